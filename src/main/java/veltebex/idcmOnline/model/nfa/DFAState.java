/*
 * State of a DFA that holds its outgoing transitions, an accept flag and, for states made by
 * subset construction, the set of NFA states it stands for. DFA.complement flips the accept flag
 * and adds edges to a dump state. DFA.buildDFAOfAutomata fills the refusal-tree set and then sets
 * the flag that printRefusalTree checks. Every constructor starts with an empty transition set and
 * sets accept to true, except the three-argument one, which takes the value it is given.
 */
package veltebex.idcmOnline.model.nfa;

import java.util.HashSet;
import java.util.Set;

public class DFAState {
	boolean isAccept = false;
	Set<DFATransition> transitions = null;
	/** Refusal Tree */
	Set<DFA> setRefusalTree = null;
	int id;
	static int  next_id;
	
	/** Attributes for subset construction */
	Set<NFAState> nfaStates = null;
	boolean isDump;
	boolean isDummyStar; //Indicates whether this state is *
	boolean bUsingRefusalTree = false;

	/**
	 * 	Constructor for initial state
	 * @param stateID
	 * @param states
	 */
	public  DFAState(int stateID, Set<NFAState> states) {
		resetTransitions();
		id = stateID;
		isAccept = true;

		bUsingRefusalTree = false;
		isDump = false;
		isDummyStar = false;
		// Copies the given set, so later changes to the caller's set do not reach this state.
		nfaStates = new HashSet<NFAState>(states);
		setRefusalTree = new HashSet<DFA>();
	}

	public DFAState(int stateID) {
		resetTransitions();
		id = stateID;
		isAccept = true;

		bUsingRefusalTree = false;
		nfaStates = null;
		isDump = false;
		isDummyStar = false;
		setRefusalTree = new HashSet<DFA>();
	}

	/**
	 * 	Constructor
	 * @param stateID
	 * @param bDump
	 * @param bFinal
	 */
	public  DFAState(int stateID, boolean bDump, boolean bFinal) {
		resetTransitions();
		id = stateID;
		isAccept = bFinal;

		bUsingRefusalTree=false;
		nfaStates = null;
		isDump = bDump;
		isDummyStar = false;
		setRefusalTree = new HashSet<DFA>();
	}

	/**
	 * 
	 * Constructor
	 */
	public DFAState() {
		// The id is left at 0 here; DFA.resetStateNumbers or setId assign the real numbers later.
		resetTransitions();
		nfaStates = null;
		isDump = false;
		bUsingRefusalTree = false;
        isAccept = true;
        isDummyStar = false;
        setRefusalTree = new HashSet<DFA>();
    }
	
	final void resetTransitions() {
		transitions = new HashSet<DFATransition>();
	}
	
	/**
	 * Each added object is stored separately, even one with the same label and target as an
	 * existing edge, because DFATransition uses identity equality.
	 */
	public void addTransition(DFATransition t) {
		transitions.add(t);
    }
	
	public void setId(int stateId) {
		this.id = stateId;
	}
	
	public int getId() {
		return this.id;
	}

	public void setAccept(boolean bFinal) {
		this.isAccept = bFinal;
	}

	public boolean isFinal() {
		return this.isAccept; 
	}
		
    public Set<DFATransition> getTransitions() {
        return transitions;
    }
    
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("\nState ").append(this.id);
        if (isAccept) b.append(" [accept]");
        if (isDump)   b.append(" [dump]");
        b.append(":\n");
        for (DFATransition t : transitions) {
            b.append("  ").append(t.toString()).append("\n");
        }
       
        return b.toString();
    }
    
    /**
     * Prints only once the refusal flag is on. It reads refusalTree from each NFA state, which
     * buildDFAOfAutomata sets for every NFA state before raising the flag, and it needs nfaStates
     * to be non-null.
     */
    public void  printRefusalTree() {
    	if (bUsingRefusalTree) {//A # state does not use refusal trees!
    		System.out.println("State " + this.id + " contains " + this.nfaStates.size() + " refusal tree(s)\n");
    		int i = 1;
    		for (NFAState nfast : nfaStates) {	      
        		System.out.println("\n\t[Begin of RefusalTree no " + i +" of state "+ nfast.id +"]:\n" );
        		System.out.println(nfast.refusalTree.toString());
        		System.out.println("\t[End of RefusalTree no " + i +" of state "+ nfast.id +"]\n");
        		i++;
        	}
        }
    }
    
    /**
     * Collects the distinct labels of outgoing edges, leaving out "i"; DFA.complement subtracts
     * these from the full action set to find the moves that lead to the dump state.
     */
    public Set<String> getActions() {
    	Set<String> actionSet = new HashSet<String>();
    	
    	for (DFATransition tr : this.getTransitions()) {
    		String label = tr.getLabel();
    		if (label.compareTo("i")!=0 && !(actionSet.contains(label))) {
    			actionSet.add(label);
    		}
    	}
    	return actionSet;
    }
    
    /**
     * Stores the given set itself and turns on printing; the boolean overload only changes the
     * flag and leaves the set as it is.
     */
    public void setRefusalTree(Set<DFA> setRefTr) {
    	this.setRefusalTree = setRefTr;
    	bUsingRefusalTree = true;
    }
    
    public void setRefusalTree(boolean b) {
    	bUsingRefusalTree= b;
    }
    
    public void addRefusalTree(DFA refTree) {
    	this.setRefusalTree.add(refTree);
    }
    
    public void setDummyStar(boolean dumstar) {
		this.isDummyStar = dumstar;
	}
	
	public boolean isDummyStar() {
		return this.isDummyStar;
	}
}
