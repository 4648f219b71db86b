package veltebex.idcmOnline.model.nfa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class NFA implements Cloneable {
    
    public String name;
    
    /** The initial state of the NFA. */
    NFAState initialState;

    
    /** The list of the states in the NFA. */
    ArrayList<NFAState> arlStates = null;
    
    /** The list of actions in the NFA. */
    ArrayList<String> arlActions;
    
    boolean deterministic = false;
    
    /** Whether traces are in debugging mode. */
    final static boolean trace = false;

    /**
     * Constructs an empty NFA. After construction, the NFA consists of a
     * single, rejecting state.
     */
    public NFA() {
        initialState = new NFAState();
    }

    /**
     * Constructs an NFA with the given initial state. The NFA does nothing
     * more than start from the given state; the user is responsible for
     * connecting it further.
     * @param initSt the initial state of the NFA
     */
    public NFA(NFAState initSt) {
        initialState = initSt;
    }

    /**
     * Returns the set of states of this NFA.
     * @return the set of states of this NFA
     */
    public Set<NFAState> getStates() {
        Set<NFAState> visited = new HashSet<NFAState>();
        LinkedList<NFAState> worklist = new LinkedList<NFAState>();
        worklist.add(initialState);
        visited.add(initialState);
        while (worklist.size() > 0) {
            NFAState s = worklist.removeFirst();
            Collection<NFATransition> tr = s.transitions;
            for (NFATransition t : tr) {
                if (visited.contains(t.dstState)==false) {
                    visited.add(t.dstState);
                    worklist.add(t.dstState);
                }
            }
        }
        return visited;
    }

    /**
     * Returns the set of accept states of this NFA.
     * @return the set of accept states of this NFA
     */
    public Set<NFAState> getAcceptStates() {
        HashSet<NFAState> accepts = new HashSet<NFAState>();
        HashSet<NFAState> visited = new HashSet<NFAState>();
        LinkedList<NFAState> worklist = new LinkedList<NFAState>();
        worklist.add(initialState);
        visited.add(initialState);
        while (worklist.size() > 0) {
            NFAState s = worklist.removeFirst();
            if (s.isAccept) {
                accepts.add(s);
            }
            for (NFATransition t : s.transitions) {
                if (visited.contains(t.dstState) == false) {
                    visited.add(t.dstState);
                    worklist.add(t.dstState);
                }
            }
        }
        return accepts;
    }

    /**
     * Gets the number of states in this NFA.
     * @return the number of states
     */
    public int getNumberOfStates() {
        return getStates().size();
    }

    /**
     * Gets the number of transitions in this NFA.
     * @return the number of transitions
     */
    public int getNumberOfTransitions() {
        int c = 0;
        for (NFAState s : getStates()) {
            c += s.transitions.size();
        }
        return c;
    }
    
    /**
     * Assigns numbers to the given set of states.
     * @param states the set of states
     */
    static void setStateNumbers(Set<NFAState> states) {
        int number = 0;
        for (NFAState s : states) {
            s.id = number++;
        }
    }

    /**
     * Returns a readable representation of the NFA.
     * @return readable representation of the NFA
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        Set<NFAState> states = getStates();
        b.append(name).append("\n");
        b.append("initial state: ").append(initialState.id).append("\n");
        for (NFAState s : states) {
            b.append(s.toString());
        }
        return b.toString();
    }

    /**
     * Returns a version of this NFA in "dot" format, e.g. using Graphviz.
     * The automaton is represented using a state diagram; initial states are
     * represented using a path from an invisible node, accepting states by
     * double concentric circles. State numbers are connected with
     * transitions on the action labels.
     * @return "dot"-format version
     */
    public String toDot() {
        StringBuilder b = new StringBuilder("digraph Automaton {\n");
        b.append("  rankdir = LR;\n");
        Set<NFAState> states = getStates();
        for (NFAState s : states) {
            // output the state
            b.append("  ").append(s.id);
            if (s.isAccept) {
                b.append(" [shape=doublecircle,label=\"\"];\n");
            } else {
                b.append(" [shape=circle,label=\"\"];\n");
            }
            if (s == initialState) {
                b.append("  initial [shape=plaintext,label=\"\"];\n");
                b.append("  initial -> ").append(s.id).append("\n");
            }
            // output its transitions
            for (NFATransition t : s.transitions) {
                b.append("  ").append(s.id);
                t.appendDot(b);
            }
        }
        return b.append("}\n").toString();
    }

    public void setInitialState(NFAState s) {
        initialState = s;
    }
        
   
    public boolean isPreorderShould(NFA nfa1) {
        boolean result = false;
        Set<String> actionSet = nfa1.getActions();
        actionSet.addAll(this.getActions());     
        
        DFA dfa1 = nfa1.determinize();        
        DFA dfa2 = this.determinize();
        
        if(dfa2.isLangugeInclusionOf(dfa1)){
            this.buildNFAOfAutomata(actionSet);
            dfa1.buildDFAOfAutomata(nfa1,actionSet);

            ProductAutomatonS paS = new ProductAutomatonS();
            paS.constructProductS(this, dfa1);
            result = paS.isShould();

            if(result){
                System.out.println("substitution is guaranteed");
            }
            else
                System.out.println("substitution is not guaranteed");
            return result;
        }
        else{
            System.out.println("Language inclusion between two lts is not satistied, so substitution is not guaranteed!");
            return false;
        }        
    }
    
    public void printRefusalTrees(){
        Set<NFAState> states = getStates();
        for (NFAState s : states) {
            s.printRefusalTree();
        }
    }
    
    public boolean isFPlusInclusion(NFA nfa1) {
        boolean result = false;
        Set<String> actionSet = nfa1.getActions();
        actionSet.addAll(this.getActions());     
        
        DFA dfa1 = nfa1.determinize();        
        DFA dfa2 = this.determinize();
        
        if(dfa2.isLangugeInclusionOf(dfa1)){
            this.buildNFAOfAutomata(actionSet);
            dfa1.buildDFAOfAutomata(nfa1,actionSet);

            ProductAutomatonS paS = new ProductAutomatonS();
            paS.constructProductS(this, dfa1);
            result = paS.isFPlusInclusion();

            if(result){
                System.out.println("Fplus-Inclusion is guaranteed");
            }
            else
                System.out.println("FPlus-Inclusion is not guaranteed");
            return result;
        }
        else{
            System.out.println("Language inclusion between two lts is not satistied, so FPlus-Inclusion is not guaranteed!");
            return false;
        }        
    }
    
    public NFA getSubAutomatonFromState(NFAState initialState){
        NFA nfaResult = new NFA();        
        nfaResult.setInitialState(initialState);
         
        return nfaResult;
    }
        
    public DFA determinize() {
        Set<NFAState> initialStateSet = eClosure(this.initialState);
        
        int dfaStateID = 0;
        DFAState dfaInitState =  new DFAState(dfaStateID++, initialStateSet);             
        
        DFA resultDFA = new DFA();
        resultDFA.setInitialState(dfaInitState);
        resultDFA.setName("DFA of "+this.getName());
        
        Queue<Set<NFAState>> unmarkedStateSet = new LinkedList<Set<NFAState>>();
        unmarkedStateSet.add(initialStateSet);
        
        Map<Set<NFAState>,DFAState> mapSubsetState = new HashMap<Set<NFAState>,DFAState> ();
        mapSubsetState.put(initialStateSet,dfaInitState);
        
        Set<NFAState> currentSet = null;
        
        while(!unmarkedStateSet.isEmpty()){
            currentSet = unmarkedStateSet.poll();
            DFAState currentDFAState = mapSubsetState.get(currentSet);
            
            for(NFAState q:currentSet){
                if(q.isFinal()){
                    currentDFAState.setAccept(true);
                    break;
                }
            }
            
            Set<NFAState> newStateSet = new HashSet<NFAState>();
                        
            for(NFAState st:currentSet){
                for (NFATransition tr : st.transitions) {
                    String action = tr.getLabel();
                    if(!tr.isEpsilon){
                        newStateSet = move(currentSet, action);
                        if(!mapSubsetState.containsKey(newStateSet)) {
                            unmarkedStateSet.add(newStateSet);
                            DFAState newDFAState = new DFAState(dfaStateID++, newStateSet);
                            DFATransition newDFATran = new DFATransition(currentDFAState, newDFAState, action);
                            currentDFAState.addTransition(newDFATran);
                            mapSubsetState.put(newStateSet,newDFAState);
                        }
                        else{
                            DFAState existDFAstate = mapSubsetState.get(newStateSet);
                            boolean tranExist = false;
                            for(DFATransition t: currentDFAState.getTransitions()){ 
                                if(t.getDstState().equals(existDFAstate)&&(t.getLabel().equals(action)) ) {                           
                                    tranExist=true;
                                    break;
                                } 
                            }   
                            if(!tranExist){
                                DFATransition dfaTran = new DFATransition(currentDFAState,existDFAstate,action);
                                currentDFAState.addTransition(dfaTran);
                            }
                        }
                    }
                }
            }
        }
        return resultDFA;
    }
        
    @Override
    public NFA clone() {
        try {
            NFA copy = (NFA) super.clone();
            HashMap<NFAState,NFAState> stateMap =
                new HashMap<NFAState,NFAState>();
            Set<NFAState> states = getStates();
            for (NFAState s : states) {
                stateMap.put(s, new NFAState());
            }
            for (NFAState s : states) {
                NFAState newState = stateMap.get(s);
                newState.isAccept = s.isAccept;
                if (s == initialState) {
                    copy.initialState = newState;
                }
                for (NFATransition t : s.transitions) {
                    newState.transitions.add(new NFATransition(newState,
                                    stateMap.get(t.dstState), t.label,t.isEpsilon));
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public void removeDeadTransitions() {
        Set<NFAState> states = this.getStates();
        Set<NFAState> live = getLiveStates(states);
        for (NFAState s : states) {
            Set<NFATransition> st = s.transitions;
            s.resetTransitions();
            for (NFATransition t : st) {
                if (live.contains(t.dstState)) {
                    s.transitions.add(t);
                }
            }
        }
    }

    /**
     * Returns the set of live states. A state is live if an accept state
     * can be reached from it.
     * @return the set of live states
     */
    public Set<NFAState> getLiveStates() 
    {
        return getLiveStates(getStates());
    }

    private Set<NFAState> getLiveStates(Set<NFAState> states) 
    {
        HashMap<NFAState,Set<NFAState>> map =
                new HashMap<NFAState,Set<NFAState>>();
        for (NFAState s : states) {
            map.put(s, new HashSet<NFAState>());
        }
        for (NFAState s : states) {
            for (NFATransition t : s.transitions) {
                map.get(t.dstState).add(s);
            }
        }
        Set<NFAState> live = new HashSet<NFAState>(getAcceptStates());
        LinkedList<NFAState> worklist = new LinkedList<NFAState>(live);
        while (worklist.size() > 0) {
            NFAState s = worklist.removeFirst();
            for (NFAState p : map.get(s)) {
                if (!live.contains(p)) {
                    live.add(p);
                    worklist.add(p);
                }
            }
        }
        return live;
    }
    
    /**
     * Returns the epsilon closure CL(q) of a given state q. CL(q) consists of any
     * states q' reachable from q by transitions labeled "i"
     * 
     * @param currentState the given nfa state q
     * @return the epsilon closure CL(q)
     */
    Set<NFAState> eClosure(NFAState currentState){
        Set<NFAState> eClosureSet = new  HashSet<NFAState>();
        eClosureSet.add(currentState);
        Queue<NFAState> stateQueue = new LinkedList<NFAState>();
        
        if(!(isStable(currentState))){
            stateQueue.add(currentState);
            ArrayList<NFAState> markedStates =  new ArrayList<NFAState>();
            markedStates.add(currentState);
            while(!stateQueue.isEmpty()){
                NFAState s =  stateQueue.poll();
                if(!s.transitions.isEmpty()){
                    for(NFATransition t:s.transitions){
                        if(t.label.compareTo("i")==0){
                            if(t.dstState ==t.srcState){
                                if(!markedStates.contains(t.dstState)){
                                    markedStates.add(t.dstState);
                                }
                            }
                            else{
                                if(!markedStates.contains(t.dstState)){
                                    stateQueue.add(t.dstState);
                                    markedStates.add(t.dstState);
                                    if(!eClosureSet.contains(t.dstState)){
                                        eClosureSet.add(t.dstState);
                                    }
                                } 
                            }
                        }                        
                    }                     
                } 
            }
            return eClosureSet;
        }
            return eClosureSet;       
    }
           
    /**
     * Determines whether this state is stable. A state is stable if it has no transitions
     * labeled by the internal action "i"
     * 
     * @param nfaState the state to check
     * @return whether the state is stable
     */
    boolean isStable(NFAState nfaState){
        if(nfaState==null)
             throw new IllegalArgumentException("State is null: "+ nfaState);
        if(!nfaState.transitions.isEmpty()){
            for(NFATransition t:nfaState.transitions){
                if(t.label.compareTo("i")==0)
                   return false;
            }
        }
        return true;
    }

    /**
     * Get the CL(q, a) of a set of state CL(q) is uniquely determined by its state set and a label
     * 
     * @param stateSet a set of state CL(q)
     * @param action given action
     * @return the set of CL(q, a)
     */
    Set<NFAState> move(Set<NFAState> stateSet, String action){
        if(stateSet.size()==0)
            throw new IllegalArgumentException("State set is empty: "+ stateSet);
        Set<NFAState> resultSet = new HashSet<NFAState>();
        for(NFAState state: stateSet){
            if(!(state.getTransitions().isEmpty())){
                for(NFATransition t:state.transitions){
                    if((t.getLabel().compareTo(action)==0)&&!resultSet.contains(t.dstState)){
                        resultSet.addAll(eClosure(t.dstState));
                    }
                }
            }
        }
        return resultSet;        
    }
   
    public void buildNFAOfAutomata(Set<String> actionSet){
        for(NFAState currentState: this.getStates()){
            NFA nfa1 = getSubAutomatonFromState(currentState);
            DFA dfa1 = nfa1.determinize();
            dfa1.setName("DFA of "+this.getName());
            dfa1.complement(actionSet);
            currentState.setRefusalTree(dfa1);            
        }
    }
    
    public void setName(String nameOfNFA){
        this.name = nameOfNFA;
    }
    
    public String getName(){
        return this.name;
    }
 
    public Set<String> getActions(){
        Set<String> actionSet = new HashSet<String>();
        for(NFAState st:this.getStates()){
            for(NFATransition tr:st.getTransitions()){
                String label = tr.getLabel();
                if(label.compareTo("i")!=0)
                    if (!actionSet.contains(label))
                        actionSet.add(label);
            }
        }        
        return actionSet;
    }    
}
