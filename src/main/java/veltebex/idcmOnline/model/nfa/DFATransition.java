/*
 * Labelled, mutable edge between two DFAState objects. States keep these edges in their transition
 * sets, and DFA walks them through getDstState and getLabel for reachability, completion, cloning
 * and the inclusion check.
 */
package veltebex.idcmOnline.model.nfa;

public class DFATransition implements Cloneable {
	DFAState srcState;
	DFAState dstState;
	String label;
		
	public DFATransition(DFAState fromState, DFAState toState, String action) {
		srcState = fromState;
		dstState = toState;
		label = action;
	}
	
	public void setLabel(String strLabel) {
		label = strLabel;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setSrcState(DFAState sourceState) {
		srcState = sourceState;
	}
	
	public DFAState getSrcState() {
		return srcState;
	}
	
	public void setDstState(DFAState destinationState) {
		dstState = destinationState;
	}
	
	public DFAState getDstState() {
		return dstState;
	}
	
	/**
	 * Prints the label followed by " -> " and the destination id, so the destination must not be
	 * null.
	 */
	public String toString() {
        StringBuilder b = new StringBuilder();
        
        b.append(label);
        
        b.append(" -> ").append(dstState.id);
        return b.toString();
    }
	
    /**
     * Writes only the tail of a DOT edge line, starting with " -> ", so the caller must already
     * have written the source id.
     */
    void appendDot(StringBuilder b) {
        b.append(" -> ").append(dstState.id).append(" [label=\"");
        b.append(label);
        b.append("\"]\n");
    }
	
	/**
	 * Shallow copy: the clone refers to the same source and destination states, which is why
	 * DFA.clone builds new transitions itself instead of calling this.
	 */
	public DFATransition clone() {
		try {
			return (DFATransition) super.clone();
       } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
       }
	}
	
}
