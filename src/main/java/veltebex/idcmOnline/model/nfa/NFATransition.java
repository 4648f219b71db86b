/*
 * Holds one labelled NFA edge from a source to a destination state, with a flag marking it as an
 * epsilon move. The flag is set only through the constructor or setEpsilon, independently of the
 * label.
 */
package veltebex.idcmOnline.model.nfa;

public class NFATransition implements Cloneable {
    NFAState srcState;
    NFAState dstState;
    String label;
    boolean isEpsilon = false;
    
    public NFATransition(NFAState fromState, NFAState toState, String action, boolean bEps){
        this.srcState = fromState;
        this.dstState = toState;
        this.label = action;
        this.isEpsilon  = bEps;
    }
    
    public void setEpsilon(boolean bEpsilon){
        isEpsilon = bEpsilon;
    }
    
    public boolean isEpsilon(){
        return this.isEpsilon;
    }
    
    public void setLabel(String strLabel){
        label = strLabel;
    }
    
    public String getLabel(){
        return this.label;
    }
    
    public void setSrcState(NFAState sourceState){
        srcState = sourceState;
    }
    
    public NFAState getSrcState(){
        return srcState;
    }
    
    public void setDstState(NFAState destinationState){
        dstState = destinationState;
    }
    
    public NFAState getDstState(){
        return this.dstState;
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(label);
        // Shows the destination only by its id, and omits the source.
        b.append(" -> ").append(dstState.id);
        return b.toString();
    }
    
    /** Appends to b a dot entry for this transition */
    void appendDot(StringBuilder b) {
        // Writes only the tail of a dot edge, so the caller must append the source id first.
        b.append(" -> ").append(dstState.id).append(" [label=\"");
        b.append(label);
        b.append("\"]\n");
    }
    
    @Override
    public NFATransition clone() {
        try {
            // Makes a shallow copy that shares the same source and destination state objects.
            return (NFATransition)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

}
