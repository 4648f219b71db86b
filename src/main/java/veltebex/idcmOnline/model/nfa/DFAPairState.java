/*
 * Pairs one state from each of two DFAs and serves as the node of the worklist and visited set in
 * DFA.isLangugeInclusionOf. Equality and hashing go only by the identity of the two member states,
 * so id, acceptance and transitions play no part in lookups. Two pairs built separately over the
 * same states therefore count as one visited node. Outgoing edges to other pairs are kept in a
 * set, which toString prints.
 */
package veltebex.idcmOnline.model.nfa;

import java.util.HashSet;
import java.util.Set;

public class DFAPairState {
	int id;
	DFAState s1, s2;
	boolean isAccept;
	Set<DFAPairTransition> transitions = null;

	
	public DFAPairState(DFAState stdfa1, DFAState stdfa2,  int stId) {
		id = stId;
		s1 = stdfa1;
		s2 = stdfa2;
		isAccept = false;
	    transitions = new HashSet<DFAPairTransition>();
	}
	
	public DFAPairState(DFAState stdfa1, DFAState stdfa2,  int stId, boolean bfinal) {
		id = stId;
		s1 = stdfa1;
		s2 = stdfa2;
		isAccept = bfinal;
		
	    transitions = new HashSet<DFAPairTransition>();
	}
	
	/**
	 * This form sets id to -1 and is the one the inclusion check uses.
	 */
	public DFAPairState(DFAState stdfa1, DFAState stdfa2) {
		s1 = stdfa1;
		s2 = stdfa2;
		id = -1;
		isAccept = false;
		transitions = new HashSet<DFAPairTransition>();
	}
	
	public DFAState getFirstState() {
		return this.s1; 
	}
	
	public DFAState getSecondState() {
		return this.s2; 
	}
	
	/**
	 * Compares the member states with ==, so (a,b) and (b,a) are different pairs even though they
	 * get the same hash code.
	 */
	public boolean equals(Object obj) {
		 if (obj instanceof DFAPairState) {
			 DFAPairState p = (DFAPairState) obj;
			 return p.s1 == this.s1 && p.s2 == this.s2;
		 }
		 return false;
	}
	
	/**
	 * Sum of the member hashes, which agrees with equals because equal pairs hold the same two
	 * objects.
	 */
	public int hashCode() {
		return s1.hashCode() + s2.hashCode();
	}
	
	public void setAccept(boolean bfinal) {
		this.isAccept = bfinal;
	}
	
	public boolean isFinal() {
		return this.isAccept; 
	}
		
	
	public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("\nState " + this.id+" (p" + this.s1.id+", Q"+this.s2.id+")");
        if (this.isAccept) b.append(" [final]");
        b.append(":\n");

        for (DFAPairTransition t : transitions) {
            b.append("  ").append(t.toString()).append("\n");
        }
        return b.toString();
    }
	
    public Set<DFAPairTransition> getTransitions() {
        return transitions;
    }

    final void resetTransitions() {
        transitions = new HashSet<DFAPairTransition>();
    }
}
