package veltebex.idcmOnline.model.nfa;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * States are not stored in a list. They are found by following transitions from initialState, so
 * only reachable states count.
 */
public class DFA implements Cloneable{
	String name;
	DFAState initialState;
		
	/**
	 * Set only when complement has to add a sink state, otherwise null.
	 */
	DFAState dumpState;

    public DFA() {
        initialState = new DFAState();

        dumpState = null;
    }

    public DFA(DFAState initSt) {
        initialState = initSt;
        dumpState = null;
    }
    
    public void setInitialState(DFAState state){
    	this.initialState = state;
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        
        Set<DFAState> states = this.getStates();
        
        b.append(name).append("\n");
        b.append("Initial state: ").append(initialState.id).append("\n");

        for(DFAState s : states) {
            b.append(s.toString());
        }
        return b.toString();
    }
    
    public void printRefusalTrees(){
    	 Set<DFAState> states = this.getStates();
    	 for(DFAState s : states) {
             s.printRefusalTree();
         }
    }
     
    public Set<DFAState> getStates() {
        // Breadth-first search. A state is marked visited when it is queued, so each state is
        // queued at most once, even with cycles.
        Set<DFAState> visited = new HashSet<DFAState>();
        LinkedList<DFAState> worklist = new LinkedList<DFAState>();
        
        worklist.add(this.initialState);
        visited.add(this.initialState);
        
        while(worklist.size() > 0) {
            DFAState s = worklist.removeFirst();
            Collection<DFATransition> tr = s.getTransitions();
            for (DFATransition t : tr) {
                if (!visited.contains(t.dstState)) {
                    visited.add(t.dstState);
                    worklist.add(t.dstState);
                }
            }
        }
        return visited;
    }
    

    public Set<String> getActions() {
    	Set<String> actionSet = new HashSet<String>();
    	
    	for (DFAState st : getStates()) {
        	for (DFATransition tr : st.getTransitions()) {
        		String label = tr.getLabel();
        		// Label "i" is never part of the alphabet.
        		if (label.compareTo("i")!=0 && !(actionSet.contains(label))) {
        			actionSet.add(label);
        		}
        	}
        }
        return actionSet;
    }
    
    /**
     * Turns this DFA into its complement in place. If some reachable state lacks an action of
     * actionSet, a sink state is added first so every state has a move for every action. Accepting
     * flags are then swapped. A null actionSet means the DFA's own actions, without "i".
     */
    public void complement(Set<String> actionSet) {
    	//If action set is not given, get all actions from the DFA as action set
    	if(actionSet == null) {
    		actionSet = this.getActions();
    	}

    	Set<DFAState> stateSet = getStates();
        // Renumbers the reachable states 0..n-1 in set iteration order, so a sink can take id n
        // without a clash. For example, 4 states get ids 0 to 3 and the sink gets 4.
        resetStateNumbers(stateSet);
        
        //Check whether the DFA should be make complete
        boolean bDump = false; //Is need to add a dump state?
        for (DFAState st : stateSet) {
        	Set<String> accActions = st.getActions();
        	Set<String> complementActSet = new HashSet<String>(actionSet);
        	complementActSet.removeAll(accActions);
        	
        	if(!complementActSet.isEmpty()) {
        		bDump = true;
        		break;
        	}
        }
        
        if(!bDump) {
        	//Complete the deterministic automaton with the same actions set, so just switch accepting states
        	for (DFAState st : stateSet) {
        		if(st.isFinal()) {
        			st.setAccept(false);
        		}
        		else {
        			st.setAccept(true);
        		}
        	}        	
        }
        else {
        	//Completing the deterministic automaton w.r.t action set
            int dumpID = stateSet.size();
            // The sink is created accepting and is not in stateSet, so the flip below leaves it
            // accepting. Words that leave the original automaton are then accepted.
            DFAState dump = new DFAState(dumpID, true, true);
            this.dumpState = dump;
            
            //for each additional action, add it as a transition between dump and itself
            for (String label : actionSet) {
            	DFATransition tran = new DFATransition(dump, dump, label);
            	dump.addTransition(tran);
            }
            
            
            //Calculate missing/defined action w.r.t source/target state and action set respectively, then and as transition in each state for missing action
            for (DFAState st : stateSet) {
            	Set<String> actSetOfEachState = st.getActions();            	
            	Set<String> complementActSet = new HashSet<String>(actionSet);
            	complementActSet.removeAll(actSetOfEachState);
            	
            	// Only actions missing from the state are added, so existing moves keep their
            	// targets and the automaton stays deterministic.
            	for (String act: complementActSet  ) {
            		DFATransition tran = new DFATransition(st, dump, act);
            		st.addTransition(tran);	
                }
        		
            	if(st.isFinal()) {
        			st.setAccept(false);
        		}
        		else {
        			st.setAccept(true);
        		}
            }
        }
    }
    
    public void setName(String nameOfDFA) {
    	this.name = nameOfDFA;
    }
    
    /** Building DFAs recognizing sub-language of a NFA (sub-Automaton of NFA) for refusal trees of each NFA state in each DFA state */
    public void buildDFAOfAutomata(NFA sourceNFA, Set<String> actionSet) {
    	Set<DFAState> dfaStates = new HashSet<DFAState>(this.getStates());
    	
    		for(DFAState currentDFAState : dfaStates) {
    			for(NFAState nfaSt : currentDFAState.nfaStates) {
    				NFA nfa1 = sourceNFA.getSubAutomatonFromState(nfaSt);
    				nfa1.setName("SubAut of " + sourceNFA.getName());

    				DFA dfa1 = nfa1.determinize();
    				dfa1.setName("DFA of " + nfa1.getName());
    				dfa1.complement(actionSet);
    				//dfa1 is the refusal tree of nfaSt
    				nfaSt.setRefusalTree(dfa1);
    				currentDFAState.addRefusalTree(dfa1);
    			}
    			// The flag is set even when the state holds no NFA states.
    			currentDFAState.setRefusalTree(true);
    		}
    }
    
    /**
     * The result shares its states with this DFA, so changes to either are seen in both. Its name
     * stays null.
     */
    public DFA getSubAutomatonFromState(DFAState initialState) {
    	DFA dfaResult = new DFA();
    	dfaResult.setInitialState(initialState);
    	
    	return dfaResult;
    }
    
    public String getName() {
    	return this.name;
    }

    static void resetStateNumbers(Set<DFAState> states) {
        int number = 0;
        // The numbers follow the set's iteration order, which is not tied to any earlier id.
        for (DFAState s : states) {
            s.id = number++;
        }
    }

	@Override
	public DFA clone() {
            try {
    			DFA a = (DFA) super.clone();
    			     
    	        // Build the new DFA
    	        Set<DFAState> states = this.getStates();

    	        // For each state, create an empty counterpart
    	        HashMap<DFAState,DFAState> stateMap = new HashMap<DFAState,DFAState>();
    	        for (DFAState s : states) {
    	            stateMap.put(s, new DFAState());
    	        }
    	        for (DFAState s : states) {
    	            DFAState p = stateMap.get(s);
    	            p.isAccept = s.isAccept;
    	            
    	            if (s == this.initialState) {
    	                a.initialState = p;
    	            }
    	            
    	            for (DFATransition t : s.transitions) {
    	            	DFATransition cloneTr = new DFATransition(p, stateMap.get(t.dstState), t.label);
    	                p.addTransition(cloneTr);
    	            }
    	        }
    	        
    	        return a;
    	       } catch (CloneNotSupportedException e) {
    	            // Cannot occur, since DFA implements Cloneable.
    	            throw new RuntimeException(e); // Cannot happen
    	       }
	}
	
	/**
	 * Checks the language inclusion of this DFA in a2 by exploring pairs of states of both automata.
	 * @param a2 the including DFA
	 * @return true if the inclusion holds
	 */
    public  boolean isLangugeInclusionOf(DFA a2) {
    	DFA a1 = this;
    	// An automaton includes its own language.
    	if (a1 == a2) return true;
        LinkedList<DFAPairState> worklist = new LinkedList<DFAPairState>();
        HashSet<DFAPairState> visited = new HashSet<DFAPairState>();

        // The pair is built without a number, so its id is -1. Pairs are compared only by their
        // two states.
        DFAPairState p = new DFAPairState(a1.initialState, a2.initialState);
        worklist.add(p);
        visited.add(p);
        while (worklist.size() > 0) {
            p = worklist.removeFirst();
            
            // A pair where the first state accepts and the second does not is a word of this DFA
            // outside a2.
            if (p.s1.isAccept && !p.s2.isAccept) return false;

            for (DFATransition s1tran : p.s1.getTransitions()) {
            	
            	String action1 = s1tran.getLabel();
            	DFAState dst1 = s1tran.getDstState();
            	
            	boolean foundAction1=false;
            	
            	DFAState dst2 = null;
            	
                // a2 is taken as deterministic, so the first transition with the same label gives
                // the only successor.
                for (DFATransition s2tran : p.s2.getTransitions()) {
                	if (s2tran.getLabel().compareTo(action1)==0) {
                		foundAction1=true;
                		dst2 = s2tran.getDstState();
                		break;
                	}
                }

                // An action of this DFA with no same-labelled move in a2 returns false only when
                // an accepting state can be reached through it.
                if (!foundAction1) {
                	for (DFAState s : getSubAutomatonFromState(dst1).getStates()) {
                		if (s.isAccept) return false;
                	}
                	continue;
                }

            	DFAPairState q = new DFAPairState(dst1, dst2);
            	
            	// visited compares pairs by state identity. This bounds the search to the product
            	// of both state counts, so it ends on cyclic automata.
            	if (!visited.contains(q)) {
            		worklist.add(q);
                    visited.add(q);
                }
            }
        }
        return true;
    }
}
