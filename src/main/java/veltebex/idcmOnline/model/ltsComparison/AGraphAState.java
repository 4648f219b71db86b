package veltebex.idcmOnline.model.ltsComparison;

/**
Class which represents a state of a A-Graph
*/
public class AGraphAState {
	/**
	 * Pairs a state number with the A-Graph that the state belongs to.
	 */
	int state;
	AGraph agraph;
}
