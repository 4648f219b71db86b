/*
 * Holds one NFA state: its accept flag, its outgoing transitions in a hash set, a numeric id, and
 * an optional DFA attached as its refusal tree. Ids come from a shared static counter or from the
 * caller, so states built both ways can end up with the same id.
 */
package veltebex.idcmOnline.model.nfa;

import java.util.HashSet;
import java.util.Set;

public class NFAState {
    boolean isAccept = false;
    boolean  bUsingRefusalTree = false;
    Set<NFATransition> transitions;
    DFA refusalTree;
    int id;
    /**
     * Shared by all states and never reset here, so ids from the no-argument constructor keep
     * rising.
     */
    static int next_id;
    
    public NFAState(){
        resetTransitions();
        this.id = next_id++;
    }
    
    /**
     * Unlike the other constructors, this one makes the state accepting.
     */
    public NFAState(int stateID){
        resetTransitions();
        this.id = stateID;
        this.isAccept = true;
    }

    public NFAState(int stateID, boolean bFinal){
        resetTransitions();
        this.id = stateID;
        this.isAccept = bFinal;
    }
    
    public void setId(int stateId){
        this.id=stateId;
    }
    
    public int getId(){
        return id;
    }
    
    public void setAccept(boolean bFinal){
        this.isAccept = bFinal;
    }
    
    public boolean isFinal(){
        return this.isAccept;
    }
        
    /**
     * Replaces the set instead of clearing it, so a set fetched earlier keeps its old transitions.
     */
    final void resetTransitions() {
        transitions = new HashSet<NFATransition>();
    }
    
    /**
     * Returns the state's own set, so adding to it changes this state.
     */
    public Set<NFATransition> getTransitions(){
        return transitions;
    }
    
    public void addTransition(NFATransition t){
        transitions.add(t);
    }

    @Override
    public String toString() {
         StringBuilder b = new StringBuilder();
        b.append("state ").append(id);
        if (isAccept) {
            b.append(" [accept]");
        } else {
            b.append(" [reject]");
        }
        b.append(":\n");
        for (NFATransition t : transitions) {
            b.append("  ").append(t.toString()).append("\n");
        }
        return b.toString();
    }
    
    public void printRefusalTree(){        
        // Prints nothing until setRefusalTree has been called.
        if(bUsingRefusalTree){
                System.out.println("\t[begin refusalTree of state "+this.id+"]:\n");
                System.out.println(refusalTree.toString());
                System.out.println("\t[end refusalTree of state "+this.id+"]\n");
        }
    }
    
    public void setRefusalTree(DFA refTr){
        this.refusalTree = refTr;
        bUsingRefusalTree = true;        
    }
}
