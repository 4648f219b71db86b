package veltebex.idcmOnline.model.ltsComparison;

import java.util.Set;

/**
Class which represents a state of an AGraph
*/
public class AState extends State{
	Set<Integer> ltsStates; /*set of states of P concerned by the state*/
	boolean intersect;
	Set<Set<String>> acc;
	String incomingAction;
	BinaryRelation binRel; // binary relation sigma* -> sigma' which must be conserved in the state
	
	public AState(int state, Set<Integer> states, Set<Set<String>> acc){
		super(state);
		// The given sets are stored as they are, so later changes by the caller show here.
		// intersect and incomingAction keep Java defaults.
		this.ltsStates = states;
		this.acc = acc;
		this.binRel = null;
	}
}
