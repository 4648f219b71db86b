/*
 * Pairs an NFA state with a DFA state as a value whose equality and hash depend only on which two
 * state objects it holds.
 */
package veltebex.idcmOnline.model.nfa;

public class NFADFAPairState {
    NFAState s1;
    DFAState s2;

    public NFADFAPairState(NFAState s1,DFAState s2){
        this.s1 = s1;
        this.s2 = s2;
    }
    
    public NFAState getFirstState(){
        return s1;
    }
    
    public DFAState getSecondState(){
        return s2;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NFADFAPairState) {
            NFADFAPairState p = (NFADFAPairState) obj;
            // Compares by identity, so pairs holding equal but distinct state objects are unequal.
            return p.s1 == s1 && p.s2 == s2;
        } else
            return false;
    }
    
    @Override
    public int hashCode() {
        return s1.hashCode() + s2.hashCode();
    }   
}
