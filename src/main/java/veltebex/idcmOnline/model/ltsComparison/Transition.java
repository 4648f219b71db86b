/*
 * Labelled edge between two integer state numbers, printed as source--(label)->dest.
 */
package veltebex.idcmOnline.model.ltsComparison;

/**
Class which represents a transition in an LTS
*/
public class Transition {
	int stateSource;
	int stateDest;
	String label;

	/**
	 * Matches on destination and label only and ignores the source, so edges leaving different
	 * states can compare equal.
	 */
	boolean compareTo(Transition trans){
		return ((this.stateDest==trans.stateDest) &&
				(this.label.compareTo(trans.label)==0));
	}

	public String toString(){
		String s = "";

		s += this.stateSource + "--(" + this.label + ")->" + this.stateDest;

		return s;
	}

	public String getLabel() {
		return this.label;
	}

	public int getSource(){
		return this.stateSource;
	}

	public int getDest(){
		return this.stateDest;
	}
}
