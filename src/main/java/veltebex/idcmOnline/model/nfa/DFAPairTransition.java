/*
 * Labelled, mutable edge between two DFAPairState nodes. toString and appendDot print only the
 * label and the destination id, because the edge is printed from inside its source state.
 */
package veltebex.idcmOnline.model.nfa;

public class DFAPairTransition implements Cloneable {
	DFAPairState srcState;
	DFAPairState dstState;
	String label;
		
	public DFAPairTransition(DFAPairState fromState, DFAPairState toState, String action) {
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
	
	public void setSrcState(DFAPairState sourceState) {
		srcState = sourceState;
	}
	
	public DFAPairState getSrcState() {
		return srcState;
	}
	
	public void setDstState(DFAPairState destinationState) {
		dstState = destinationState;
	}
	
	public DFAPairState getDstState() {
		return dstState;
	}
	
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
	 * Shallow copy: the clone points to the same source and destination pairs. The catch cannot
	 * fire because the class implements Cloneable.
	 */
	public DFAPairTransition clone() {
		try {
			return (DFAPairTransition) super.clone();
       } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
       }
	}
	
	
}
