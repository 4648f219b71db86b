package veltebex.idcmOnline.model.ltsComparison;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;

/**
 * Acceptance graph over an LTS: each node (AState) stands for a set of LTS states completed by
 * statesConstruct, carries its acceptance sets, and has one edge per observable action. This class
 * also merges two graphs and runs the compatibility, inclusion and failure-trace checks between
 * them.
 */
public class AGraph extends LTS {
	
	//The id of the last node added 
	public int id =-1;
	
	// debug counter
	static int dbg = 0;
	
	//Acceptance states of the graph
	Vector<AState> aStates;
	
	// "true" if we display all traces of computing in case that acceptance graph is compatible 
	private boolean traceAgraph = false;
	
	FileOutputStream fos;

	DataOutputStream dos;
	
	File file;
	
	//This table contains the states and actions of the path which labels a diagnosis
	ArrayList<Couple> diagPath = new ArrayList<Couple>();
	  	  
	//Constructor
    public AGraph(String name, int initialState,boolean trace) {
		// trace drives both the LTS tracing and traceAgraph; modifyTrace later changes only
		// traceAgraph.
		super(name,initialState,trace);
		this.aStates=new Vector<AState>();
		this.traceAgraph = trace;
	}
    
    // Take "true" if we want display the trace of computing in case that 2 corresponding acceptance graph are compatible,
	// Otherwise  "false"
	@Override
	public void modifyTrace(boolean trace) {
	   this.traceAgraph = trace;
	}
    
    //Verify the acceptance sets of two states, 
	// The first is of the graph this (AG1) and the second is of the graph AG2
	// return true if all pair is true
	boolean verifyAcceptanceSet(int s1,int s2,AGraph ag1,AGraph ag2){
		// s1 is looked up in this graph and s2 in ag2; both must exist, since searchAState returns
		// null otherwise and reading acc then throws.
		AState as1=searchAState(s1);
		AState as2=ag2.searchAState(s2);
		if (traceAgraph) {
			 displayBinaryRelations();
			 System.out.println(s1);
			 displayAccAction(as1);
			 System.out.println(s2);
			 displayAccAction(as2);
		}				
		if(setOfset(as1.acc,as2.acc)==true) return true;
		return false;
	}
	
	/**
	 * Reuses an existing node: if some node already stands for exactly the same set of LTS states,
	 * its number is copied into astate.name. This lookup is what ends the recursion of build on
	 * cycles. It is linear in the number of nodes, with one set comparison per node.
	 */
	boolean environment(AState astate) {
		
		for(int i=0;i<aStates.size();i++) {
				AState a=aStates.get(i);
				if(a.ltsStates.equals(astate.ltsStates))
				{
					astate.name=a.name;
					return true;
				}
		}
		return false;
	}
	
	//build the acceptance graph
		public AGraphAState build(String stateName,LTS lts,AGraph agraph,Set<Integer>states) {
			// if states have some elements of tau-set then put them together
			states = statesConstruct(states,lts);
			
			// Temporary node with name 0, used only for the lookup below; its name is replaced
			// either by the existing node's number or by the new id.
			AState astate =new AState(0,states,null); 
			
			Set<Set<Integer>> accState= new HashSet<Set<Integer>>();
			
			AGraphAState agas=new AGraphAState();
  			
			// A set that is already a node consumes no id and adds no node; the existing number is
			// returned.
			if(environment(astate)) {
				agas.agraph=agraph;
				agas.state=astate.name;
				return agas;
			}
			
			Vector<Integer> markedStates=new Vector<Integer>();
						
	        // id starts at -1, so the first node built gets 0 and later ones 1, 2, ... in
	        // depth-first order, since each descendant is built before the next action is tried.
	        id++;
			int s=id;
			
			astate.ltsStates=states;
			astate.name=s;
						
			Set<Set<String>> acc= new HashSet<Set<String>>();
			//Find the acceptance sets in the state "states" : searching for T stable descendants of "states"
			acc=acceptance(states,lts,acc,accState,markedStates);
			astate.acc=acc;
			
			// The node must be in aStates before recursing: a path that loops back to this same
			// set then finds it through environment instead of rebuilding it forever.
			aStates.add(astate);
			Set<Integer> statesSet=new HashSet<Integer>();
			
			// For each state s that belongs to "states" do
			for (Iterator<Integer> it1=states.iterator(); it1.hasNext(); ) {   
				 int st = it1.next();
				 dbg++;
				 // actionSet is fresh for each member st, so an action offered by two members
				 // calls descendant and build again for each of them.
				 Set<String> actionSet=new HashSet<String>();
				 addState(s);
				 // Find the state with the current id 
				 State st1= lts.searchState(st);
				 // For each transition of the state "st" do
				 if(!st1.transitions.isEmpty()) {
						for (Iterator<Transition> it2=st1.transitions.iterator(); it2.hasNext(); ) {
						Transition t=it2.next();
						String a=t.label;
						// if this action is not internal then do
						if(a.compareTo("i")!=0) { 
							statesSet= new HashSet<Integer>();
							// if the actionSet not contains the action "a" then
							if(!actionSet.contains(a)) {
								actionSet.add(a);
								// Now an additional set of states, that is reachable by the action "a" from "states", is created
								statesSet= descendant(states,a,lts);
								// agas is overwritten by the recursive call and reset to this node
								// at the end, so the caller always gets this node's number, not
								// the last child's.
								agas=build(stateName,lts,agraph,statesSet);
    							int state2=agas.state;
								addState(state2);
								Transition newTrans=addTransition(s,a,state2);
								astate.transitions.add((newTrans));
							 
								//Search the state "state2" and change the value of the parameter incomingAction to the action "a"
					  				AState tempAS=searchAState(state2); 
					  				if(tempAS!=null) {
					  				tempAS.incomingAction=a; //action coming to the state "state2" 
									  }
							} // end if
						} // end if
					} // end for
			      } // end if
			  } //end for 

		agas.agraph=agraph;
		agas.state=s;
		
		return agas;
		}
	
		
		// same as build, without returning the reached state
		public void anotherBuild(String stateName,LTS lts,AGraph agraph,Set<Integer>states) {
			// if states have some elements of tau-set then put them together
			states = statesConstruct(states,lts);
			
			AState astate =new AState(0,states,null); 
			
			Set<Set<Integer>> accState= new HashSet<Set<Integer>>();
			
			AGraphAState agas=new AGraphAState();
  			
			// A set already known just ends the call here; otherwise the steps are those of build,
			// and children are built through build.
			if(environment(astate)) {
				agas.agraph=agraph;
				agas.state=astate.name;
			}
			else {
					Vector<Integer> markedStates=new Vector<Integer>();
								
					id++;
					int s=id;
					
					astate.ltsStates=states;
					astate.name=s;
								
					Set<Set<String>> acc= new HashSet<Set<String>>();
					//Find the acceptance sets in the state "states" : searching for T stable descendants of "states"
					acc=acceptance(states,lts,acc,accState,markedStates);
					astate.acc=acc;
					
					aStates.add(astate);
					Set<Integer> statesSet=new HashSet<Integer>();
					
					// For each state s that belongs to "states" do
					for (Iterator<Integer> it1=states.iterator(); it1.hasNext(); ) {   
						 int st = it1.next();
						 dbg++;
						 Set<String> actionSet=new HashSet<String>();
						 addState(s);
						 // Find the state with the current id 
						 State st1= lts.searchState(st);
						 // For each transition of the state "st" do
						 if(!st1.transitions.isEmpty()) {
								for (Iterator<Transition> it2=st1.transitions.iterator(); it2.hasNext(); ) {
								Transition t=it2.next();
								String a=t.label;
								// if this action is not internal then do
								if(a.compareTo("i")!=0) { 
									statesSet= new HashSet<Integer>();
									// if the actionSet not contains the action "a" then
									if(!actionSet.contains(a)) {
										actionSet.add(a);
										// Now an additional set of states, that is reachable by the action "a" from "states", is created
										statesSet= descendant(states,a,lts);
										agas=build(stateName,lts,agraph,statesSet);
			    							int state2=agas.state;
											addState(state2);
											Transition newTrans=addTransition(s,a,state2);
											astate.transitions.add((newTrans));
									 
											//Search the state "state2" and change the value of the parameter incomingAction to the action "a"
							  				AState tempAS=searchAState(state2); 
							  				if(tempAS!=null) {
							  				tempAS.incomingAction=a; //action coming to the state "state2" 
											  }
									} // end if
								} // end if
							} // end for
					      } // end if
					  }	 // end for 
					agas.agraph=agraph;
					agas.state=s;
		      } //end else
		}
	//**********************************************************************
		
	AGraphAState build2(String stateName,LTS lts,AGraph agraph,Set<Integer>states) {
		// if states have some elements of tau-set then put them together
		states = statesConstruct(states,lts);
		
		 //The queue ensures that we traverse the lts in Breadth First Search way
	    Queue<Set<Integer>> unmarkedStates= new LinkedList<Set<Integer>>();
	    // Breadth-first variant: sets wait in unmarkedStates, and a set is queued only if it is
	    // neither a node's set nor already waiting.
	    unmarkedStates.add(states);
		
		AState astate =new AState(0,states,null); 
		
		Set<Set<Integer>> accState= new HashSet<Set<Integer>>();
		
		AGraphAState agas=new AGraphAState();
		
		Vector<Integer> markedStates=new Vector<Integer>();
        // The first node takes the next id and is recorded before the queue is drained.
        id++;
        
        Set<Set<String>> acc= new HashSet<Set<String>>();
        //Find the acceptance sets in the state "states" : searching for T stable descendants of "states"
        acc=acceptance(states,lts,acc,accState,markedStates);

        int prevState = id;
    	
    	astate=new AState(prevState,states,acc);
        addState(prevState);
        aStates.add(astate);
			
	    //While there are unmarked states, repeat this, otherwise stop 
        while(!unmarkedStates.isEmpty()) {

	        states = unmarkedStates.poll();
	        
	        // Edges leave the node of the dequeued set.
	        astate = new AState(0,states,null);
	        environment(astate);
	        prevState = astate.name;
			Set<Integer> statesSet=new HashSet<Integer>();
			
			// For each state s that belongs to "states" do
			for (Iterator<Integer> it1=states.iterator(); it1.hasNext(); ) {   
				 int st = it1.next();
				 dbg++;
				 Set<String> actionSet=new HashSet<String>();
				 // Find the state with the current id 
				 State st1= lts.searchState(st);
				 // For each transition of the state "st" do
				 if(!st1.transitions.isEmpty()) {
						for (Iterator<Transition> it2=st1.transitions.iterator(); it2.hasNext(); ) {
						Transition t=it2.next();
						String a=t.label;
						// if this action is not internal then do
						if(a.compareTo("i")!=0) { 
							// if the actionSet not contains the action "a" then
							if(!actionSet.contains(a)) {
								actionSet.add(a);
								
								// Now an additional set of states, that is reachable by the action "a" from "states", is created
								statesSet= descendant(states,a,lts);
								
								// a new state is only created if this set of states is not already known
				                if(inStates(statesSet,this)==false && unmarkedStates.contains(statesSet)==false)
				                {
								unmarkedStates.add(statesSet); // always adds the states jet unmarked in the queue
								id++;
								int nextState = id; 
								
								acc= new HashSet<Set<String>>();
								//Find the acceptance sets in the state "statesSet" : searching for T stable descendants of "statesSet"
								acc=acceptance(statesSet,lts,acc,accState,markedStates);
								
								astate=new AState(nextState,statesSet,acc);
						        addState(nextState);
						        aStates.add(astate);
									
								//Now we are ready to fill transtions to the just created ith states
								addTransition(prevState,a,nextState);
								
								//Search the state "prevState" and change the value of the parameter incomingAction to the action "a"
				  				astate=searchAState(prevState); 
				  				if(astate!=null) {
				  					astate.incomingAction=a;
								}
				              }
				              else {
				            	// A known set gets an edge to its node.
				            	AState known = new AState(0,statesSet,null);
				            	environment(known);
				            	addTransition(prevState,a,known.name);
				              }
				            } // end if
						} // end if
					} // end for
			      } // end if
			  } //end for
      } // end while
	  agas.agraph=agraph;
	  agas.state=astate.name;
		return agas;
	}
		
		//test if a state "states" belongs to the graph ag or not
		boolean inStates(Set<Integer>states,AGraph ag){
			// Linear scan comparing the whole state set of each node of ag; true on the first
			// equal set.
			int i=0;
			boolean bTerminated = false;
			while(i<ag.aStates.size() && bTerminated==false){
				AState as=ag.aStates.get(i);
				i++;
				if(as.ltsStates.equals(states)) {
					bTerminated = true;
				}	
			}
			return bTerminated;
		}
		
		//find the next acceptance state to "state" labeled with action "action" 
		AState nextAState(int state,String action,AGraph aGraph){
			// Returns the node reached by the first edge of state labelled action, or null when no
			// edge carries that label. state must exist in aGraph, otherwise reading its
			// transitions throws.
			AState astSource=aGraph.searchAState(state);
			if(!astSource.transitions.isEmpty()) {
				for(Iterator<Transition> it1=astSource.transitions.iterator();it1.hasNext();){
					Transition t=it1.next();
					if(t.label.compareTo(action)==0){
						AState astNext = aGraph.searchAState(t.stateDest);
						return astNext;
					}
				}
			} else {
			return null;
			}
		return null;
		}
		
	// Take "true" if the number of internal actions of state "state" of "LTS" equals the number of total actions, otherwise "false"
	
		boolean hasAllInternalAction(String state,LTS lts) {
	 		// state must hold a decimal integer, or Integer.parseInt throws NumberFormatException.
	 		// A state with no transitions counts as all-internal here and as all-observable below.
	 		int iS=Integer.parseInt(state);
			State s= lts.searchState(iS);
			if(!s.transitions.isEmpty()){
				for(Iterator<Transition> it1=s.transitions.iterator();it1.hasNext();){
					Transition t=it1.next();
					if(t.label.compareTo("i")!=0){
						return false;
					}
				}
			}
			return true;
		}
		
	// Take "true" if the number of observable actions of state "state" of "LTS" equals the number of total actions, otherwise "false"

		boolean hasAllObservableAction(String state,LTS lts) {
	 		int iS=Integer.parseInt(state);
			State s= lts.searchState(iS);
			if(!s.transitions.isEmpty()){
				for(Iterator<Transition> it1=s.transitions.iterator();it1.hasNext();){
					Transition t=it1.next();
					if(t.label.compareTo("i")==0){
						return false;
					}
				 }
			  }
			return true;
			}	
		
	// Construct a set that contains all elements of "states" and the T stabled reachable ones
	Set<Integer> statesConstruct(Set<Integer>states, LTS lts){
		// The result is a new set; every member of states is added even if reachableState does not
		// add it, so the result always contains states.
		Set<Integer> stableStates = new HashSet<Integer>();
        
        for(Iterator<Integer> it1 = states.iterator();it1.hasNext();){
        	int s = it1.next();
        	// stableStates is handed back in and replaced each time, so the result accumulates
        	// over all members.
        	stableStates = reachableState(s,lts,stableStates);
        	if(stableStates.contains(s)==false) {
        		stableStates.add(s);
        	}
        }
		return stableStates;
	}
		
	
		// return true if the divergence exists
		boolean isDivergence(int state,LTS lts,Vector<Integer> markedStates) {
			// markedStates holds the states of the current path of internal moves, so only a
			// state reached again on that path, through a cycle, returns true.
			boolean bDivergence=false;
			Vector<Transition> transSet=new Vector<Transition>();
		 	if(markedStates.contains(state)==false){
		 		markedStates.add(state);
		 	} else {
		 		// i-set and cycle
		 		return true;
		 	}
		 	searchTransition1(state,lts,transSet,true); 
		 	//for tau-transitions only
		 	for(Iterator<Transition> it1=transSet.iterator();it1.hasNext();){
		 		Transition t=it1.next();
		 		// Only internal "i" transitions are followed.
		 		if(t.label.compareTo("i")==0) {
		 			if(isDivergence(t.stateDest,lts,markedStates)==true) {
		 				return true;
		 			}
		 		}
		 	}
		 	markedStates.remove(Integer.valueOf(state));
			return bDivergence;
		}
		
		// Display all elements of acceptance set of a node(state) n
		void displayAccAction(AState as){
			// Prints for example {{a,b},{c}}; element order follows HashSet iteration.
			System.out.print("{");
			for(Iterator<Set<String>> it1=as.acc.iterator();it1.hasNext();){
				Set<String> subset1=it1.next();
				System.out.print("{");
				for(Iterator<String> it2=subset1.iterator();it2.hasNext();){
					System.out.print(it2.next());
					if(it2.hasNext()){
						System.out.print(",");  
					}
				}
				System.out.print("}");
				if(it1.hasNext()){
					System.out.print(","); 
				}
			}
			System.out.println("}");
		}
		
	    // Display the refusal set of a node(state) n
		void displayRefusalSet(AState as){
			 // Refusals are computed against the alphabet field.
			 Set<Set<String>> refusalSet=as.acc;
			 refusalSet=toRefusalSet(refusalSet,alphabet);
			System.out.print("{");
			for(Iterator<Set<String>> it1=refusalSet.iterator();it1.hasNext();){
				Set<String> subset1=it1.next();
				System.out.print("{");
				for(Iterator<String> it2=subset1.iterator();it2.hasNext();){
					String s=it2.next();
					System.out.print(s+", ");
				}
				System.out.print("}");
			}
			System.out.println("}");
		}
			
		// Display the acceptance graph
		public void displayAcceptanceGraph(){
			displayLTS();
			for(int i=0;i<aStates.size();i++){
				AState es=aStates.get(i);
				System.out.print(es.name+"<->");
				for(Iterator<Integer>it1=es.ltsStates.iterator();it1.hasNext();){
					int st=it1.next();
					System.out.print(st+",");
				}
				displayAccAction(aStates.get(i));
			}
			System.out.println();	
		}
		
		// Search for deadlock in the acceptance graph and display the result
		public boolean isDeadlock(){
			int numState=-1;
			System.out.print("Search for deadlock in component " + getShortNameWithoutSuffix());
			boolean bDeadlock=false;
			// A node with an empty acceptance subset accepts nothing there, which is reported as a
			// deadlock. If several nodes have one, numState names the last in aStates order. The
			// message is printed even without tracing.
			for(int i=0;i<aStates.size();i++){
				AState as=aStates.get(i);
				for(Iterator<Set<String>> it1=as.acc.iterator();it1.hasNext();){
					Set<String> subset1=it1.next();
					if(subset1.isEmpty()){
						bDeadlock=true;
						numState=as.name;
					}
				}
			}
			if (bDeadlock==false) {
				System.out.println("--> no deadlock");
			} 
			else {
				System.out.println("---> deadlock found - see node "+numState+" on acceptance graph");
			}
			return bDeadlock;
		}
		
		//Get a trace of an acceptance graph from the initial state to the state of deadlock 
		String getAGTrace(AGraph ag,int st){
			// Walks backwards from node st through incomingAction and the first state of the
			// matching ATP until node 0 is reached, prepending each action. Example: 0 -a-> 3 -b->
			// 5 with st=5 builds ".b", then ".a.b", and returns "a.b"; st=0 returns an empty
			// string.
			String trace="",tmp="";
			State state=ag.searchState(st);
			AState astate=ag.searchAState(st);
			String a=astate.incomingAction;
			ATP atp=state.searchATP(a);
			while(st!=0){			
				// only the first state of the ATP is followed
				Iterator<Integer> it=atp.getTP().iterator();
				st=it.next();
				tmp="."+a+tmp;
				state = ag.searchState(st);
				astate=ag.searchAState(st);
				a=astate.incomingAction;
				atp=state.searchATP(a);
			}
			// Drops the leading dot; an empty tmp leaves trace empty.
			if(tmp.length()>1){
				trace=tmp.substring(1, tmp.length());
			}	
			return trace;
		}
		
		// Check, for every binary relation, that the acceptance set of one graph includes the one of the other graph
		// (bInverse gives the direction); the failing state is stored in ag1.pbStateNum
		boolean isAllInclude(AGraph ag1,boolean bInverse) {
			if(traceAgraph){
				System.out.println("\n*********** acceptance graph examin\u00e9: " + name);
				displayAcceptanceGraph();
				System.out.println("*********** acceptance graph 2: " + ag1.name);
				ag1.displayAcceptanceGraph();
			}
			String agsource="";
			String agdest="";
			boolean isInclude=true;
			String trace="";
			// pbStateNum stays -1 unless a pair fails, and then holds the source node of the first
			// failing pair.
			ag1.pbStateNum=-1;
			if(traceAgraph==true){
				displayBinaryRelations();
			}
			// Stops at the first failing pair. bInverse=true reads the source node from this graph
			// and the destination from ag1; false swaps them. The traced and untraced branches
			// perform the same check.
			for(int i=0;i<binaryRelations.size()&& isInclude==true;i++){
				BinaryRelation br=binaryRelations.get(i);
				AState es1=null;
				AState es2=null;
				
				if(bInverse==true){ 	
					agsource=this.name;
					agdest=ag1.name;
					es1=this.searchAState(br.stateSource);
					es2=ag1.searchAState(br.stateDest);
				} else {
					agsource=ag1.name;
					agdest=this.name;
					es1=ag1.searchAState(br.stateSource);
					es2=this.searchAState(br.stateDest);
				}
				if(traceAgraph){
					System.out.println("verification of ("+br.stateDest+","+br.stateSource+"):");
					System.out.print("\t");
				}
				if(traceAgraph==true){
					System.out.println("-----Begin of pair "+i+"-----");
					System.out.println("Trace: {"+trace+"}");
					System.out.print("SourceState (of "+agsource+") "+br.stateSource+" with Acceptance set: ");
					displayAccAction(es1);
					System.out.println();
					System.out.print("DestState (of "+agdest+") "+br.stateDest+" with Acceptance set: ");
					displayAccAction(es2);
					System.out.println();
					if(bInverse==true){ 
						// check if acceptance set of AG_1 include op. equal to that one of AG_2.
						isInclude=isInclude && setOfset(es1.acc, es2.acc); 
						if (isInclude==false) {				
							ag1.pbStateNum = es1.getName();
						}	
					} 
					else
					{
						// check if acceptance set of AG_2 include op. equal to that one of AG_1.
						isInclude=isInclude && setOfset(es2.acc, es1.acc);	
						if (isInclude==false) {	
							ag1.pbStateNum = es1.getName();							
						}						
					} 
					System.out.println("-----End of pair-----");
					System.out.println();
				} 
				else {
					if(bInverse==true) {
						isInclude= isInclude && setOfset(es1.acc, es2.acc);
						if (isInclude==false) {				
							ag1.pbStateNum = es1.getName();
						}	
					} 
					else {
						isInclude=isInclude && setOfset(es2.acc, es1.acc);	
						if (isInclude==false) {	
							ag1.pbStateNum = es1.getName();							
						}
					}
				} 	
			}
			return isInclude;
		}
		
		  //check rule 1 two subsets U1 and U2 are "compatible" about intersection 
		boolean isCompatibleAccSet(Set<Set<String>> acs1, Set<Set<String>> acs2) {
			// each v1 (in acs1) should intersect with any v2 (in acs2)
			// except if {} in both acs
			boolean bContinue1 = true;
			// Rule: every subset of acs1 must share an action with every subset of acs2. Example:
			// {{a},{a,b}} and {{a,c}} are compatible; {{a},{b}} and {{a}} are not, since {b}
			// misses {a}. The result is always printed.
			boolean result = true;
			int j = 0;
			Iterator<Set<String>> it1 = acs1.iterator();
			for(int i=0; (i<acs1.size()) && bContinue1; i++) {								
					// An empty subset ends the check with true only when it is the first element
					// its iterator returns; anywhere else it is intersected like any other subset.
					Set<String> v1 = it1.next();
					// no match for empty sets						
					if (v1.isEmpty() && i==0) {
						bContinue1 = false;
						result = true;
					} else {
					j = 0;
					boolean bContinue2 = true;
					Iterator<Set<String>> it2 = acs2.iterator();
					while ( j<acs2.size() && bContinue1 && bContinue2 ) {
					
						Set<String> v2 = it2.next();
						// no match for empty sets						
						if (v2.isEmpty() && j==0) {
							bContinue2 = false;
							bContinue1 = false;
							result = true;
						} else {
							Set<String> intSet = intersectionSet(v1,v2);
							if (!intSet.isEmpty())
								j++; 
							else {
								bContinue2 = false;
								bContinue1 = false;
								result = false;
						}
					 }
					}
				}
			}	
			if(result==true) {
				System.out.println(acs1+" and "+acs2+" are compatible");
			} else {
		    System.out.println(acs1+" and "+acs2+" are not compatible");	
			}
			return result;
		}
	
		
		//check rule 2 of two acceptance sets that their intersection is not empty
		boolean isWeakCompatibleAccSets(Set<Set<String>> acs1, Set<Set<String>> acs2) {
			
			// If both are exactly {{}}, result stays false and only a trace line is printed. If
			// both hold {} next to other subsets, the result is false as well. Otherwise it is
			// true as soon as one pair of subsets intersects, or one pair is two empty subsets.
			boolean result = false;
			int i = 0;
			int j = 0;
			if(traceAgraph){
				System.out.println("acs1 = "+acs1+ " and acs2 ="+acs2);
			}
			// The asserts run only with -ea; with an empty acs1 or acs2 and asserts off,
			// AccSetContainsOnlyOneEmptySet still calls next() and throws NoSuchElementException.
			assert(acs1.isEmpty()==false);
			assert(acs2.isEmpty()==false);

			if(AccSetContainsOnlyOneEmptySet(acs1) && AccSetContainsOnlyOneEmptySet(acs2)) {
				if (traceAgraph){
					System.out.println("acs1 (" + acs1 + " ) = acs2 ("+acs2+") = empty set!");
				}
			} else {
				if (AccSetContainsNotOnlyEmptySet(acs1) && AccSetContainsNotOnlyEmptySet(acs2)) {
					if (traceAgraph){
						System.out.println("Both acs1 (" + acs1+" ) and acs2 ("+acs2+") contains empty set!");
					}	
				} else {   //v1, v2 (elem of some action of acc1, acc2 ) or at least one of accc1 or acc2 != empty set && !="" 
					Iterator<Set<String>> it1 = acs1.iterator();
					for(i=0;  i<acs1.size(); i++) {								
							Set<String> v1 = it1.next();
									
							j = 0;
							Iterator<Set<String>> it2 = acs2.iterator();
							while ( j<acs2.size()) {
							
								Set<String> v2 = it2.next();
								Set<String> intSet = intersectionSet(v1,v2);	
								if (!intSet.isEmpty()){
									if (traceAgraph){
									System.out.println("v1 (" + v1 + ") intersects v2 (" + v2 +") is not empty set!");
									}
									result = true; 
								} else {
									if (v1.isEmpty() && v2.isEmpty()) {
										if (traceAgraph){
											System.out.println("v1 (" + v1 + ") is empty set and v2 (" + v2 +") is empty set also!");
										}
										result = true;
									}
								}	
								j++;
							}
						}
					}
				}
			if (traceAgraph){
				if (result){
					System.out.println("acs1 (" + acs1 +" and acs2 ("+acs2+") are weak-compatible"); 
				} else {
					System.out.println("acs1 (" + acs1 +") and acs2 ("+acs2+") are not weak-compatible"); 
				}	
			}
			return result;					
		}
		
		//check rule 3 of two acceptance sets that either neither two of them are empty set that their intersection is not empty
		// 0 = Compatible, 1 = May-compatible, -1 = NOT may
		int isMayCompatibleAccSets(Set<Set<String>> acs1, Set<Set<String>> acs2) {
			// Returns 0 when both are exactly {{}}, 1 when at least one subset of acs1 meets one
			// of acs2, and -1 otherwise. An empty acs1 or acs2 fails in
			// AccSetContainsOnlyOneEmptySet.
			int result = -1;
			int i = 0;
			int j = 0;
			if(traceAgraph){
				System.out.println("acs1 = "+acs1+ " and acs2 ="+acs2);
			}

			if(AccSetContainsOnlyOneEmptySet(acs1) && AccSetContainsOnlyOneEmptySet(acs2)) {
				if (traceAgraph){
					System.out.println("acs1 (" + acs1 + " ) = acs2 ("+acs2+") = empty set!");
				}
				result = 0;
			} else {    //v1, v2 (elem of some action of acc1, acc2 ) and acc1, acc2 != of empty set
				Iterator<Set<String>> it1 = acs1.iterator();
				for(i=0;  i<acs1.size(); i++) {								
						Set<String> v1 = it1.next();
								
						j = 0;
						Iterator<Set<String>> it2 = acs2.iterator();
						while ( j<acs2.size()) {
						
							Set<String> v2 = it2.next();
							Set<String> intSet = intersectionSet(v1,v2);	
							if (!intSet.isEmpty()){
								if (traceAgraph){
								System.out.println("v1 (" + v1 + ") intersects v2 (" + v2 +") is not empty set!");
								}
								result = 1; 
							} 
							j++;
						}
					}
				}		
			if (traceAgraph){
				if (result==0 || result==1){
					System.out.println("acs1 (" + acs1 +" and acs2 ("+acs2+") are may-compatible"); 
				} else {
					System.out.println("acs1 (" + acs1 +") and acs2 ("+acs2+") are not may-compatible"); 
				}	
			}
			return result;					
		}
		
		// 0 = Compatible, 1 = strong-compatible, -1 = NOT strong
		//check rule 4 of two acceptance sets that either neither of them is empty set or their intersection is not empty
		int isStrongCompatibleAccSets(Set<Set<String>> acs1, Set<Set<String>> acs2) {
			// Starts at 1 and drops to -1 on any pair of subsets with no common action, including
			// a pair containing an empty subset; both exactly {{}} gives 0. Example: {{a,b}} and
			// {{b},{a}} give 1; {{a}} and {{b},{a}} give -1.
			int result = 1;
			int i = 0;
			int j = 0;
			if(traceAgraph){
				System.out.println("acs1 = "+acs1+ " and acs2 ="+acs2);
			}
			assert(acs1.isEmpty()==false);
			assert(acs2.isEmpty()==false);

			if(AccSetContainsOnlyOneEmptySet(acs1) && AccSetContainsOnlyOneEmptySet(acs2)) {
				if (traceAgraph){
					System.out.println("acs1 (" + acs1 + " ) = acs2 ("+acs2+") = empty set!");
				}
				result = 0;
			} else {    //v1, v2 (elem of some action of acc1, acc2 ) and neither acc1 nor acc2 is empty set
					Iterator<Set<String>> it1 = acs1.iterator();
					for(i=0;  i<acs1.size(); i++) {								
							Set<String> v1 = it1.next();
									
							j = 0;
							Iterator<Set<String>> it2 = acs2.iterator();
							while ( j<acs2.size()) {
							
								Set<String> v2 = it2.next();
								Set<String> intSet = intersectionSet(v1,v2);	
								if (!intSet.isEmpty()){
									if (traceAgraph){
									System.out.println("v1 (" + v1 + ") intersects v2 (" + v2 +") != empty set!");
									}
								} else {
										if (traceAgraph){
											System.out.println("v1 (" + v1 + ") intersects v2 (" + v2 +") = empty set!");
										}
										result = -1;
									}	
								j++;
							}
						}
					}
				
			if (traceAgraph){
				if (result==0 || result==1){
					System.out.println("acs1 (" + acs1 +") and acs2 ("+acs2+") are strong-compatible!"); 
				} else {
					System.out.println("acs1 (" + acs1 +") and acs2 ("+acs2+") are not strong-compatible!"); 
				}	
			}
			return result;					
		}
		
	// detect two corresponding AGs are weak compatible ? (call isWeakCompatibleAccStates() for detail)
	    public boolean isWeakCompatibleAccGraphs(AGraph ag2) {
			Vector<AState> checkedAStateV1 = new Vector<AState>();
			Vector<AState> checkedAStateV2 = new Vector<AState>();
			// AState is the type of current AGraph 
			AState initAS1 = searchAState(initialState);
			AState initAS2 = ag2.searchAState(ag2.initialState);
			if(traceAgraph){
				System.out.println("-----Start of computing WEAK-compatible of "+ name + " and "+ag2.name+"-----");
			}
			boolean result = isWeakCompatibleAccStates(initAS1,this,checkedAStateV1,initAS2,ag2,checkedAStateV2);
			
			if(traceAgraph){
				System.out.println("-----End of computing WEAK-compatible of "+ name + " and "+ag2.name+"-----");
			}
			return result;
	     }
	    
	  // for consistency testing of prebisimulation: 
	    public boolean isMayCompatibleAccGraphs(AGraph ag2) {
			Vector<AState> checkedAStateV1 = new Vector<AState>();
			Vector<AState> checkedAStateV2 = new Vector<AState>();
			// AState is the type of current AGraph 
			AState initAS1 = searchAState(initialState);
			AState initAS2 = ag2.searchAState(ag2.initialState);
		
			boolean result = isMayCompatibleAccStates(initAS1,this,checkedAStateV1,initAS2,ag2,checkedAStateV2);		
			return result;
	     }
	    
	  // for prebisimulation: 
	    public boolean isStrongCompatibleAccGraphs(AGraph ag2) {
			Vector<AState> checkedAStateV1 = new Vector<AState>();
			Vector<AState> checkedAStateV2 = new Vector<AState>();
			// AState is the type of current AGraph 
			AState initAS1 = searchAState(initialState);
			AState initAS2 = ag2.searchAState(ag2.initialState);
			if(traceAgraph){
				System.out.println("-----Start of computing STRONG-compatible of "+ name + " and "+ag2.name+"-----");
			}
			boolean result = isStrongCompatibleAccStates(initAS1,this,checkedAStateV1,initAS2,ag2,checkedAStateV2);		
			if(traceAgraph){
				System.out.println("-----End of computing STRONG-compatible of "+ name + " and "+ag2.name+"-----");
			}
			return result;
	     }
    
  //To verify, , is it true :  "compatibility" of all pairs of X-binaryRelation of two AGs is verified (each two Acceptance sets U1 & U2 are "compatible") 
	// if yes, then the two corresponding AGs are weak compatible, it checks for example not only (1,1),(2,3) but also acceptance sets of all {(2,3),(4,6),(6,2)}.... 
	// true : if two corresponding acceptance graphs are compatible
	// otherwise false
	    boolean isCompatibleAccGraph2(AGraph ag2) {
	    	Vector<AState> checkedAStateV1 = new Vector<AState>();
			Vector<AState> checkedAStateV2 = new Vector<AState>();
			// AState is the type of current AGraph 
			AState initAS1 = searchAState(initialState);
			AState initAS2 = ag2.searchAState(ag2.initialState);
			boolean result = isCompatibleTwoAccStates(initAS1,this,checkedAStateV1,initAS2,ag2,checkedAStateV2);		
			return result;
		}

	    
		// for RE (prebisimulation), where we assume ag1 as spec. and ag2 as system
		boolean isWeakCompatibleAccStates(AState as1, AGraph ag1, Vector<AState> checkedASV1, AState as2, AGraph ag2, Vector<AState> checkedASV2) {
							
			// check rule 2, if two acceptance states of AG1 and AG2 are weak compatible and have common transitions 
			// (if a sub. exec. of sys. enables two diff. "v2" s.t. at least one of them also (ac-compati.) enabled by the spec.)
					
			  if ( isWeakCompatibleAccSets(as1.acc, as2.acc) ) {					   
			  
			  // Nodes are marked before recursing so a cycle of common actions ends. Marks are
			  // never removed, so a node reached again through another path is not rechecked.
			  checkedASV1.add(as1);
			  checkedASV2.add(as2);
			  // With no common action, the two nodes are compatible on their own.
			  Set<String> commonAct = getCommonActionSetOfTwoAState(as1, as2);
			  if (commonAct.size()==0) 
				 return true;
			  else {
				  boolean existaction = false;
				  for(Iterator<String> iter1 = commonAct.iterator(); iter1.hasNext();) {
						String action =  iter1.next();
						if (traceAgraph){	   
							System.out.println("\nTake action = "+ action); 
						}
						AState nextAS1 = ag1.nextAState(as1.name, action, ag1);
						AState nextAS2 = ag2.nextAState(as2.name, action, ag2);
					    // A pair is skipped if either node was already checked, and a skipped pair
					    // does not count as success: when every common action leads to checked
					    // nodes, the result is false.
					    if ( !checkedASV1.contains(nextAS1) && !checkedASV2.contains(nextAS2) ) {
							if( isWeakCompatibleAccStates(nextAS1, ag1, checkedASV1, nextAS2, ag2, checkedASV2 ) )  {
									existaction = true;
							}		
						}			
					}
				  // true if at least one common action leads to a weak-compatible pair, not
				  // necessarily all of them.
				  return existaction;
			    }
			  } else {
					return false;	  
				}					
		}
		

		//  for consistency testing of prebisimulation
		boolean isMayCompatibleAccStates(AState as1, AGraph ag1, Vector<AState> checkedASV1, AState as2, AGraph ag2, Vector<AState> checkedASV2) {
			int resultAccSets = 3;  //dummy value
			
			// check rule 2, if two acceptance states of AG1 and AG2 are may compatible and have common transitions 
			// (if a sub. exec. of sys. enables some "v2" s.t. at least one of them also (ac-compati.) enabled by the spec.)
					
			resultAccSets = isMayCompatibleAccSets(as1.acc, as2.acc); 
			// either the two acceptance sets are equal to an empty set
			if (resultAccSets==0)
				return true;
			// or both of them are different from an empty set and their intersection is not empty						   
			if (resultAccSets==1) { 
				 // Same marking and search as isWeakCompatibleAccStates: one compatible successor
				 // pair is enough.
				 checkedASV1.add(as1);
				 checkedASV2.add(as2);
				 // if there are common transitions from current node
				 Set<String> commonAct = getCommonActionSetOfTwoAState(as1, as2);
				 // Result 1 means some subsets intersect, so the acceptance sets share an action
				 // and commonAct cannot be empty.
				 assert(commonAct.size()!=0);    
				 
					  boolean existaction = false;
					  for(Iterator<String> iter1 = commonAct.iterator(); iter1.hasNext();) {
							String action =  iter1.next();
							if (traceAgraph){	   
								System.out.println("\nTake action = "+ action); 
							}
							AState nextAS1 = ag1.nextAState(as1.name, action, ag1);
							AState nextAS2 = ag2.nextAState(as2.name, action, ag2);
							
							if ( !checkedASV1.contains(nextAS1) && !checkedASV2.contains(nextAS2)) {
									if( isMayCompatibleAccStates(nextAS1, ag1, checkedASV1, nextAS2, ag2, checkedASV2 ) )  {
										existaction = true;
									}	
							} 	
					   }
					  // all actions are iterated before returning
					  return existaction;
						
				} else {
				    return false;
				  }					
        }
		
		//for forkLTS (prebisimulation)
		//for a pair of "compatible" AG, does all  U1&U2 (of s.t s = s1 = s2) respect strong-compatibility
		boolean isStrongCompatibleAccStates(AState as1, AGraph ag1, Vector<AState> checkedASV1, AState as2, AGraph ag2, Vector<AState> checkedASV2) {
			
			int resultCompatibleAccSets;
			
			resultCompatibleAccSets = isStrongCompatibleAccSets(as1.acc, as2.acc); 
			if (resultCompatibleAccSets==0)
				return true;
			if (resultCompatibleAccSets ==1) {
				   checkedASV1.add(as1);
				   checkedASV2.add(as2);
				
				  boolean allActionsCompatible = true;
				  Set<String> commonAct = getCommonActionSetOfTwoAState(as1, as2);
				  for(Iterator<String> iter1 = commonAct.iterator(); iter1.hasNext();) {
					String action =  iter1.next();
					if (traceAgraph){	   
						System.out.println("\nTake action = "+ action); 
					}
					AState nextAS1 = ag1.nextAState(as1.name, action, ag1);
					AState nextAS2 = ag2.nextAState(as2.name, action, ag2);
									
					// Unlike the weak and may checks, a pair is skipped only when both nodes were
					// already checked, and every common action must lead to a strong-compatible
					// pair.
					if ( !(checkedASV1.contains(nextAS1) && checkedASV2.contains(nextAS2))) {
							if(!( isStrongCompatibleAccStates(nextAS1, ag1, checkedASV1, nextAS2, ag2, checkedASV2 )) ) 
									allActionsCompatible = false;					
					} 
				 }
			   return allActionsCompatible;
			 } else {
				 return false;
			 }
		}
							
	//verify if two acceptance sets U1 and U2, belonging respectively to two diff. acceptance graphs, but correspond to 
		// the same pair of states, are compatible
		boolean isCompatibleTwoAccStates(AState as1, AGraph ag1, Vector<AState> checkedASV1, AState as2, AGraph ag2, Vector<AState> checkedASV2) {
							
			
			  // Every common action must lead to a compatible pair, and the first failure returns
			  // false. Checked nodes are skipped as in the weak check.
			  if ( isCompatibleAccSet(as1.acc, as2.acc) ) {					   
			  
			  checkedASV1.add(as1);
			  checkedASV2.add(as2);
			  Set<String> commonAct = getCommonActionSetOfTwoAState(as1, as2);
					  for(Iterator<String> iter1 = commonAct.iterator(); iter1.hasNext();) {
							String action =  iter1.next();
							AState nextAS1 = ag1.nextAState(as1.name, action, ag1);
							AState nextAS2 = ag2.nextAState(as2.name, action, ag2);
					
							if ( !checkedASV1.contains(nextAS1) && !checkedASV2.contains(nextAS2)) {
									if(!( isCompatibleTwoAccStates(nextAS1, ag1, checkedASV1, nextAS2, ag2, checkedASV2 )) )  {
									    return false;
									}						
							} 
				   }
					return true;
				} else {
					return false;	  
				}					
		}
		
		
		
		//get the set of common exit actions of two acceptance states as1 (of AGraph ag1), and as2 of (AGraph ag2)
		Set<String> getCommonActionSetOfTwoAState(AState as1, AState as2) {
			// Example: {{a,b},{c}} and {{b,c,d}} give {b,c}, the actions both nodes can take next,
			// used to step the two graphs in parallel.
			Set<String> actSet1 = AccSet2SetUniqueActions(as1.acc); 
			Set<String> actSet2 = AccSet2SetUniqueActions(as2.acc);
			Set<String> commonActSet = intersectionSet(actSet1, actSet2);
					
			return commonActSet; 
		}
		
		//get the set of common exit actions of two acceptance sets acs1 (of AGraph ag1), and acs2 of (AGraph ag2)
				Set<String> getCommonActionSetOfTwoAccSet(Set<Set<String>> acs1,Set<Set<String>> acs2) {
					Set<String> actSet1 = AccSet2SetUniqueActions(acs1); 
					Set<String> actSet2 = AccSet2SetUniqueActions(acs2);
					Set<String> commonActSet = intersectionSet(actSet1, actSet2);
							
					return commonActSet; 
				}
				
				
		//get all unique elements in all Acceptance Set  (Set of Set of String) : e.g. "{{a,b,c},{a,b,d},{b,e}} -> {a,b,c,d,e}
		Set<String> AccSet2SetUniqueActions(Set<Set<String>> accSet) {
			Set<String> actionSet = new HashSet<String>();
			for(Iterator<Set<String>> iter1 = accSet.iterator(); iter1.hasNext();) {
				Set<String> setElement = iter1.next();
				for(Iterator<String> iter2 = setElement.iterator(); iter2.hasNext();) {
				   String action = iter2.next();
				   if (!actionSet.contains(action)) {
					   actionSet.add(action);
				   }						
				}	
			}
			return actionSet;
		}
		
		// Check that for every binary relation the acceptance sets of the two corresponding states are compatible
		// bInverse: checking of compatibility in forth direction OR in back direction (inverted)
		boolean isCompatibleAccGraph(AGraph ag2,boolean bInverse) {
			String trace="";
			for(int i=0;i<binaryRelations.size();i++){
				BinaryRelation br=binaryRelations.get(i);
				AState es1=null;
				AState es2=null;
				
				// bInverse=true reads the source from this graph and the destination from ag2;
				// otherwise source from ag2 and destination from this. The compatibility call
				// below puts this graph's node first in both cases and stops at the first
				// incompatible pair.
				if(bInverse==true){  //inverted !
					es1=this.searchAState(br.stateSource);
					es2=ag2.searchAState(br.stateDest);
				} else {   // same direction
					es1=ag2.searchAState(br.stateSource);
					es2=this.searchAState(br.stateDest);
				}
				if(traceAgraph==true){
					displayBinaryRelations();
					System.out.println("Trace: {"+trace+"}");
					System.out.println(br.stateSource);
					System.out.print("Acceptance set:");
					displayAccAction(es1);
					System.out.println(br.stateDest);
					System.out.print("Acceptance set:");
					displayAccAction(es2);
					System.out.println("\n------------------------End of pair----------------------------------------");
				}
				if(bInverse==true){ 	  // if checking inverted version
					if (isCompatibleAccSet(es1.acc, es2.acc)==false)
						return false;
				} else  {
					if (isCompatibleAccSet(es2.acc, es1.acc)==false)   
					    return false;
				}
			}
			return true;
		}
		
		// return false if a stable state of lts1 corresponds to an unstable state of lts2
		boolean hasStability(LTS lts2, LTS lts1, AGraph ag2,AGraph ag1) {
			
			for(int i=0;i<ag1.binaryRelations.size();i++){
				BinaryRelation br=binaryRelations.get(i);
				AState es1=ag1.searchAState(br.stateSource);
				AState es2=ag2.searchAState(br.stateDest);
				// Node numbers are used as LTS state numbers for the stability test; returns false
				// at the first relation whose lts1 state is stable while the lts2 state is not.
				if(lts1.isStable(es1.name,lts1)==true && lts2.isStable(es2.name,lts2)==false){
					System.out.println("The LTS: "+lts2.name+" has the unstable state "+es2.name+" corresponding to the stable state "+es1.name +  " of LTS: "+lts1.name);
					return false;
				}
			}
			return true;
		}
	
		AState searchAState(int s){
			boolean b=false;
		 	// Linear scan by node number; returns the first match, or null when there is none.
		 	for(int i=0;b==false && i<aStates.size();i++){
				AState as=aStates.get(i);
				if(as.name==s){
					return as;
				}
			}
			return null;
		}
		
		// result after bisimulation and inclusion testing
		boolean prebisimulationTest(AGraph ag2) {
			// Inclusion is checked only when ag2 passes the bisimulation test; isAllInclude sets
			// ag2's pbStateNum.
			if (isBisimulatedBy(ag2)) {
				return isAllInclude(ag2, true);
			}
			return false;
		}
		
		// Display the trace of actions that is no more available on the new model
		public void giveSuppressedActions (AGraph ag) {
			 // traceSimulation is reset before the simulation check so it starts empty for this
			 // run.
			 ag.traceSimulation= new ArrayList<Duo>();
			 if(ag.isStrongSimulatedBy(this)==false){
				 ArrayList<String> trace = ag.Dijkstra(ag.pbStateNum);
				 if(traceAgraph==true){
					 for(int i =0;i<trace.size(); i++) {
							System.out.println("\t" + i + "." + trace.get(i) + " ");
					 }
				 }
				 // Traces with _R/_E actions are reduced to their prefixes, and failedAction is
				 // reduced the same way so the last printed step matches them.
				 if (isTraceSimpleSynchrone(trace)) {							
					 trace = removePrefixeTraceSimple(trace);
					 ag.failedAction =  getPrefixe(ag.failedAction);
				 }
				 // no diagnosis any more, only a trace of suppressed actions
				 System.out.println("Note that the following trace is no more available on the new model: ");
				 for(int i =0;i<trace.size(); i++) {
						System.out.println("\t" + i + "." + trace.get(i) + " ");
				 }	
				 System.out.println("\t" + trace.size() + "." + ag.failedAction);
			 }

		}
		// result after pre-bisimulation testing for some deadlock
		// the trace of failure is given back to the user in failureExplanation
		public boolean prebisimulationRed(AGraph ag2, AGraph ag1) {
			// failureExplanation is overwritten on each call, not appended to.
			ag2.traceSimulation= new ArrayList<Duo>();
			 failureExplanation="";
			 if(ag2.isStrongSimulatedBy(ag1)) {
					boolean resultInclusion=ag2.isAllInclude(ag1,true);				
               
					if (resultInclusion==false) {
						 failureExplanation = "Diagnosis: no trace inclusion\n";
						
						// isAllInclude stored the failing node in ag1.pbStateNum; it is copied to
						// ag2 here.
						ag2.pbStateNum = ag1.pbStateNum;
						ArrayList<String> trace;												
						trace = Dijkstra(ag2.pbStateNum);	

						if(this.traceAgraph) {
							for(int i =0;i<trace.size(); i++) {	
								failureExplanation = failureExplanation.concat("\t" + i + "." + trace.get(i) + " ");		
							}
						}
						if (isTraceSimpleSynchrone(trace)) {
							trace = removePrefixeTraceSimple(trace);
						}
						failureExplanation = failureExplanation.concat("\n Possible trace of failure: ");
						// The trace is repeated once for each refused action of ag2, each copy
						// ending with that action's prefix; with no refused actions only the
						// header lines remain.
						for (int j=0;j<ag2.refusedActions.size(); j++) {
							for(int i =0;i<trace.size(); i++) {
								failureExplanation = failureExplanation.concat("\t" + i + "." + trace.get(i) + " ");
							}	
							failureExplanation = failureExplanation.concat("\t" + trace.size() + "." + getPrefixe(ag2.refusedActions.get(j)));
							failureExplanation = failureExplanation.concat("\n");
						}
					}
					return resultInclusion;
				}//End isStrongSimulatedBy	
			 
				 failureExplanation = failureExplanation.concat("\nDiagnosis:"+ag1.name+" does not simulate "+ag2.name);
				 
				  if(traceAgraph==true){  
					  System.out.println("trace Couple Simulee ");
					  // display loop of state
					  for (int i =0;i<ag2.traceSimulation.size();i++) 
							System.out.println("("+ag2.traceSimulation.get(i).getnumStateSource()+","+ag2.traceSimulation.get(i).getnumStateDest()+")" );
				  }
								  
				 ArrayList<String> trace;
				  trace = ag2.Dijkstra(ag2.pbStateNum);
				  if(traceAgraph) {
					   for(int i =0;i<trace.size(); i++) {
							System.out.println("\t" + i + "." + trace.get(i) + " ");
					   }				
				  }
				  if (isTraceSimpleSynchrone(trace)) {							
						 trace = removePrefixeTraceSimple(trace);
						 ag2.failedAction =  getPrefixe(ag2.failedAction);
				   }
				  failureExplanation = failureExplanation.concat("\nPossible trace of failure: ");			
				  for(int i =0;i<trace.size(); i++)
				  {
					  failureExplanation = failureExplanation.concat("\t" + i + "." + trace.get(i) + " ");		
				  }	
				  failureExplanation = failureExplanation.concat("\t" + trace.size() + "." + ag2.failedAction);
				  failureExplanation = failureExplanation.concat("\n");				  	
			return false;	
	    }
	
		
		// true if an action of the trace has the suffix "_R" or "_E"
		private boolean isTraceSimpleSynchrone(ArrayList<String> trace) {
			boolean trouve=false;
			// Stops on the first action whose suffix is _R or _E.
			for(int i=0;i<trace.size() && !trouve ;i++) {
				if(getSuffixe(trace.get(i)).compareTo("_R")==0 || getSuffixe(trace.get(i)).compareTo("_E")==0) { 
					trouve=true;
				}else {
					trouve=false;
				}	
				}
				return trouve;
			}
		
		
		/**
		 * Index of the earliest processed action with the same prefix and the opposite suffix, or
		 * -1. Any suffix other than _E is paired with _E.
		 */
		private int searchIndice(String actionName,ArrayList<String> actionsTraitees) {
			int indice=-1;
			String suffixeComplementaire;
			String suffixe=getSuffixe(actionName);
			if(suffixe.compareTo("_E")==0) {
				suffixeComplementaire="_R";
			}else {
				suffixeComplementaire="_E";
			}
			for(int i=0;i<actionsTraitees.size() && (indice==-1);i++) {
				if(getPrefixe(actionsTraitees.get(i)).compareTo(getPrefixe(actionName))==0 && getSuffixe(actionsTraitees.get(i)).compareTo(suffixeComplementaire)==0){ 
							 indice=i;
					}
				}			
				return indice;
			}
		
		
		/**
		 * Pairs each _E/_R action with its earlier complement: the first of a pair adds its prefix
		 * to the result, and the second only removes the pending first. Example: [x_E, x_R, y_E]
		 * gives [prefix of x_E, prefix of y_E]. trace must not be empty because of get(0); callers
		 * only reach this after isTraceSimpleSynchrone returned true, which needs a non-empty
		 * trace.
		 */
		private ArrayList<String> removePrefixeTraceSimple(ArrayList<String> trace) {		
			ArrayList<String> actionsTraitees=new ArrayList<String>();
			ArrayList<String> result=new ArrayList<String>();
			String actionName;
			int indiceActionComplementaire;
			actionsTraitees.add(trace.get(0));
			result.add(getPrefixe(trace.get(0)));
			for(int i=1;i<trace.size();i++) {			
				actionName=trace.get(i);
				if(actionsTraitees.size()==0) {
					result.add(getPrefixe(actionName));
					actionsTraitees.add(actionName);
				}else {
					indiceActionComplementaire=searchIndice(actionName,actionsTraitees);
					if(indiceActionComplementaire!=-1) {	
						actionsTraitees.remove(indiceActionComplementaire);
					}else {
						result.add(getPrefixe(actionName));
						actionsTraitees.add(actionName);
					}
				}
				
			}
			return result;
		}
		
		
		/**
		 * Predecessors of etat: every transition in states that ends at etat's number, with its
		 * source node and label. Each call scans all transitions.
		 */
		private ArrayList<CoupleState> getPred(AState etat) {
			ArrayList<CoupleState> result=new ArrayList<CoupleState>();
			for(int i=0;i<states.size();i++) {
				State s=states.get(i);
				if(!s.transitions.isEmpty()) {
					for (Iterator<Transition> it1=s.transitions.iterator(); it1.hasNext(); ) {  
						Transition trans=it1.next();
						if(trans.stateDest==etat.getName()) {
							CoupleState c=new CoupleState(searchAState(trans.stateSource),trans.getLabel());
							result.add(c);				
						}
					}
				}	
		}		
		return result;
	
		}
		
		// pre-bisimulation (red) followed by the stability check; displays the trace of failure otherwise
		public boolean prebisimulationCred(LTS lts2,LTS lts1,AGraph ag2,AGraph ag1) {
			boolean result=false;
						
			// Stability is checked only when the pre-bisimulation succeeds; otherwise the failure
			// trace is printed from ag1's pbStateNum.
			if(ag2.prebisimulationRed(ag2, ag1)==true) {	 
				result= ag2.hasStability(lts2,lts1,ag2,ag1);
			}	
			else {
				 ArrayList<String> trace = ag1.Dijkstra(ag1.pbStateNum);
				 if(traceAgraph==true){
					 for(int i =0;i<trace.size(); i++) {						
							System.out.println("\t" + i + "." + trace.get(i) + " ");
					 }
				 }
				 if (isTraceSimpleSynchrone(trace)) {							
					trace = removePrefixeTraceSimple(trace);
					ag1.failedAction = getPrefixe(ag1.failedAction);
				 } 
				 System.out.println("TRACE OF FAILURE : ");
				 for(int i =0;i<trace.size(); i++) {
						System.out.println("\t" + i + "." + trace.get(i) + " ");
				 }
				 	
				 System.out.println("\t" + trace.size() + "." + ag1.failedAction);
				 result=false;
			}
			return result;
		}
		
		// pre-bisimulation (ext) followed by prebisimulationCred; displays the trace of failure otherwise
		public boolean prebisimulationCext(LTS lts2,LTS lts1,AGraph ag1,AGraph ag2) {
			boolean result=false;
						
			// ag1 and ag2 are passed to prebisimulationCred in the positions that method names ag2
			// and ag1.
			if(ag2.prebisimulationExt(ag2, ag1)) {	 
				result= ag2.prebisimulationCred(lts2,lts1,ag1,ag2);
			}	
			else {
				 ArrayList<String> trace = ag1.Dijkstra(ag1.pbStateNum);
				 if(traceAgraph==true){
					 for(int i =0;i<trace.size(); i++) {						
							System.out.println("\t" + i + "." + trace.get(i) + " ");
					 }
				 }
				 if (isTraceSimpleSynchrone(trace)) {							
					trace = removePrefixeTraceSimple(trace);
					ag1.failedAction=getPrefixe(ag1.failedAction);
				 } 
				 System.out.println("TRACE OF FAILURE : ");
				 for(int i =0;i<trace.size(); i++) {
						System.out.println("\t" + i + "." + trace.get(i) + " ");
				 }
				 	
				 System.out.println("\t" + trace.size() + "." + ag1.failedAction);
				 result=false;
			}
			return result;
		}

		
		// result after pre-bisimulation testing for some deadlock
		public boolean prebisimulationExt(AGraph ag2, AGraph ag1) {
			boolean resultInclusion= false;
			 ag1.traceSimulation= new ArrayList<Duo>();
			if(ag1.isStrongSimulatedBy(ag2)==true) {
				// This is a reference assignment: ag2 and ag1 now share one binaryRelations
				// vector, so later changes made through either graph are seen by both.
				ag2.binaryRelations=ag1.binaryRelations;
				resultInclusion=ag2.isAllInclude(ag1,false);
				if (resultInclusion==false) {
					// there is interference
					ArrayList<String> trace;
					trace = ag1.Dijkstra(ag1.pbStateNum);
					if(traceAgraph==true){
						for(int i =0;i<trace.size(); i++) {						
							System.out.println("\t" + i + "." + trace.get(i) + " ");
						}
					}
					if (isTraceSimpleSynchrone(trace)) {							
						trace = removePrefixeTraceSimple(trace);
					}
					
					System.out.println("TRACE OF FAILURE:");
					
					for(int i =0;i<trace.size(); i++) {
						System.out.println("\t" + i + "." + trace.get(i) + " ");
					} 
					
					System.out.println();
				}
				return resultInclusion;
			}//End isStrongSimulatedBy	
			System.out.println("\n"+ag2.name+" does not simulate "+ag1.name);
			 ArrayList<String> trace;
			 
			 trace = ag1.Dijkstra(ag1.pbStateNum);
			 if(traceAgraph==true){
				  for(int i =0;i<trace.size(); i++) {
						System.out.println("\t" + i + "." + trace.get(i) + " ");
				  }				
			 }
			 if (isTraceSimpleSynchrone(trace)) {							
				 trace = removePrefixeTraceSimple(trace);
				 ag1.failedAction =  getPrefixe(ag1.failedAction);
			  }
			 System.out.println(ag2.name+"cannot perform action: "+ag1.failedAction +" after trace:");
			 for(int i =0;i<trace.size(); i++)
			 {
				System.out.println("\t" + i + "." + trace.get(i) + " ");
			 }									
		return false;
		}
		
		public boolean prebisimulationMay(AGraph ag2, AGraph ag1) {
			// Only simulation is checked here; there is no acceptance inclusion.
			ag1.traceSimulation= new ArrayList<Duo>();
			if(ag1.isStrongSimulatedBy(ag2) == true) {
				return true;
			} //End isStrongSimulatedBy	
			System.out.println("\n"+ag2.name+" does not simulate "+ag1.name);
			    ArrayList<String> trace;
				trace = ag1.Dijkstra(ag1.pbStateNum);
				 if(traceAgraph==true){
					  for(int i =0;i<trace.size(); i++) {
							System.out.println("\t" + i + "." + trace.get(i) + " ");
					  }				
				 }
				 if (isTraceSimpleSynchrone(trace)) {							
				 	 trace = removePrefixeTraceSimple(trace);
					 ag1.failedAction =  getPrefixe(ag1.failedAction);
				 } 
				System.out.println("\n " + ag2.getName() + " cannot perform action:" + ag1.failedAction + " after trace :\n ");
				for(int i =0; i<trace.size(); i++) {
					System.out.println("\t" + i + "." + trace.get(i) + " ");
				}						
			return false;
	    }
			
		/**
		 * In searchAState(br, ag), b means found. In addAState, b means newly added, and false
		 * means the pair already existed with astate pointing to the existing node.
		 */
		class AStateBoolean{
			AState astate; // the state calculated from binaryRelation
			boolean b;  	//the boolean b determines if the binaryRelation was already added (true) or not (false)
		}
		
		
		AStateBoolean searchAState(BinaryRelation br,AGraph ag) {
			// Matches on both ends of the relation; the first node with that pair wins.
			AStateBoolean esb=new AStateBoolean();
			for(int i=0;i<ag.aStates.size();i++){
				AState as=ag.aStates.get(i);
				if(as.binRel.stateDest==br.stateDest && as.binRel.stateSource==br.stateSource){
					esb.b=true;
					esb.astate=as;
					return esb;
				}
			}
			esb.astate=null;
			esb.b=false;
			return esb;
		}
		
		// add only ONE state to ag of type AGraph which is associated to a Binary Relation (st1,st2) given thought parameters, 
		// if this state does not exists in ag
		//In this case intsect means  if st1 is in intersect with st2

		AStateBoolean addAState(AGraph ag,int index,Set<Set<String>> acc,int st1,int st2, boolean intsect) {
			// index becomes the node number; the caller must pass an unused number, which is
			// consumed only when the pair is new.
			AStateBoolean asb=new AStateBoolean();
			// Creation a state from st1 and st2
			AState as=new AState(index, null, acc);
			as.binRel=new BinaryRelation(st1,st2);
 			as.intersect=intsect;
			// Search if the binary relation of the state "as" is already exists
			asb=searchAState(as.binRel,ag);
			// Addition of the binary relation "as.binRel"
			if(asb.b==false) {
				ag.binaryRelations.add(as.binRel); 
				ag.addState(index);
				as.ltsStates=new HashSet<Integer>();
				// ltsStates holds the two numbers taken from the two source graphs, with -1 for a
				// missing side; equal numbers collapse into one element.
				as.ltsStates.add(st1);
				as.ltsStates.add(st2);
				ag.aStates.add(as);
				asb.b=true;
				asb.astate=as;
				return asb;
			} 
			asb.b=false;
			return asb;
		}
		
		
		
		// merge two acceptance graphs into a new one whose states are pairs of states of ag1 and ag2
		public AGraph merge(AGraph ag1,AGraph ag2){
			// Result nodes stand for pairs (state of ag1, state of ag2), explored breadth first
			// from the pair of initial states. A node's acceptance is unionAcc of both sides, or
			// one side's acceptance when the other is -1. Node 0 is the initial pair, and new
			// pairs get consecutive numbers from 1.
			dbg = 0;
			String name="Merging "+ag1.getName()+"/"+ag2.getName(); 
			AGraph ag3=new AGraph(name,0,traceAgraph);
			ag3.binaryRelations=new Vector<BinaryRelation>(); 
			// Creation of the binary relation br with the paremters from "ag1" and "ag2" describing initial states
			BinaryRelation br=new BinaryRelation(ag1.initialState,ag2.initialState);
			// Search the initial state as1 in ag1
			AState es1=ag1.searchAState(ag1.initialState);
			// Search the initial state as2 in ag2
			AState es2=ag2.searchAState(ag2.initialState);

			// as3 = intialstate(ag1) x initialstate(ag2)
			AState es3=new AState(0,null,unionAcc(es1.acc,es2.acc));
			es3.binRel=br;
			// Addition first binary relation in ag3
			ag3.binaryRelations.add(br);
			es3.ltsStates= new HashSet<Integer>();
			// Addition of initial state es1x es2 in ag3
			addAState(ag3,0,unionAcc(es1.acc,es2.acc),ag1.initialState,ag2.initialState, true); 
			// Set of states found in Lts1 and Lts2 
			Queue<AState> queueState=new LinkedList<AState>();
			queueState.add(es3);
			int stateIndex=0;
			AState asTemp;
			while(!queueState.isEmpty()) {
				asTemp=queueState.poll();
				int st1=asTemp.binRel.stateSource;
				int st2=asTemp.binRel.stateDest;
				// Get all actions of the acceptance of the current node of ag3
				Set<String> accSet3=getAcc(asTemp.acc);
				Iterator<String> Ac = accSet3.iterator(); 
				while(Ac.hasNext()) {	
					String a =Ac.next();
					
					// one of the two states does not exist
					if(st1==-1 || st2==-1) {				
						Vector<Transition> trans1= new Vector<Transition>(); 
						Vector<Transition> trans2= new Vector<Transition>();
						stateIndex++;
						if(st1==-1) {
							ag2.searchTransition2(st2,a,ag2,trans2);
						    if(trans2.size()!=0) {	
										Transition t2=trans2.get(0);
										int stdst2=t2.stateDest;
										if(stdst2==ag2.initialState) {
												ag3.addTransition(asTemp.name,a,ag3.initialState);
												stateIndex--;
										}else {
												boolean bSt2=addStateTransition(ag3,ag1,ag2,-1,stdst2,stateIndex,a,false,queueState,asTemp);
												if(bSt2==false) {stateIndex--;} 
										}
							} 
						}
						else {						
							ag1.searchTransition2(st1,a,ag1,trans1);
							if(trans1.size()!=0) {
								Transition t1=trans1.get(0);
								int stdst1=t1.stateDest;
								if(stdst1==ag1.initialState) {
								    ag3.addTransition(asTemp.name,a,ag3.initialState);
								    stateIndex--;
								}else {
								   boolean bSt1=addStateTransition(ag3,ag1,ag2,stdst1,-1,stateIndex,a,false,queueState,asTemp);
								   if(bSt1==false) {stateIndex--;} 
								}					} 
						 }
					}
					else {
					
						    // find the transitions of P and Q
						Vector<Transition> trans1= new Vector<Transition>();
						Vector<Transition> trans2= new Vector<Transition>();
						
						
						// Only the first transition labelled a is followed on each side; stdst
						// stays 0 on a side that has none.
						boolean b1=ag1.searchTransition2(st1,a,ag1,trans1);
						boolean b2=ag2.searchTransition2(st2,a,ag2,trans2);

						
						int stdst1=0;
						int stdst2=0;
						if(trans1.size()!=0) {
							Transition t1=trans1.get(0);
							stdst1=t1.stateDest;
						}	 
						 if(trans2.size()!=0) {	
							Transition t2=trans2.get(0);
							stdst2=t2.stateDest;
						 } 
						 
						if(b1==true && b2==true) {
							// stateIndex is raised before trying to add and lowered back when the
							// pair already exists, so node numbers stay consecutive.
							stateIndex++;
							boolean bStBoth=addStateTransition(ag3,ag1,ag2,stdst1,stdst2,stateIndex,a,true,queueState,asTemp);
							if(bStBoth==false) {stateIndex--;} 
						} 
						if(b1==true && b2==false) {
							// An action of one side only that leads back to that side's initial
							// state becomes an edge back to ag3's node 0 rather than a new
							// one-sided node.
							if(stdst1==ag1.initialState) {
							    ag3.addTransition(asTemp.name,a,ag3.initialState);
							}else {
								stateIndex++;
								boolean bSt1=addStateTransition(ag3,ag1,ag2,stdst1,-1,stateIndex,a,false,queueState,asTemp);
								if(bSt1==false) {stateIndex--;} 
							}
						}
						if(b1==false && b2==true) {
							//Si dans ce cas l'état est initial, l'action est récursive pour Q mais pas pour P
							if(stdst2==ag2.initialState) {
								ag3.addTransition(asTemp.name,a,ag3.initialState);
								 
							}else {					
								stateIndex++;						
								boolean bSt2=addStateTransition(ag3,ag1,ag2,-1,stdst2,stateIndex,a,false,queueState,asTemp);
								if(bSt2==false) {stateIndex--;}
							}
						 }
					  }					
				   } 			
				}
			return ag3;
		}	
		


		boolean addStateTransition(AGraph ag3,AGraph ag1, AGraph ag2,int stdst1,int stdst2,int iState,String a,boolean intsect,Queue<AState> queueState,AState asTemp) {
			AStateBoolean esb=new AStateBoolean();
			// A side passed as -1 finds no node, so only the other side's acceptance is used; at
			// least one side must exist.
			AState es1=ag1.searchAState(stdst1);
			AState es2=ag2.searchAState(stdst2);
			
			Set<Set<String>> acc= new HashSet<Set<String>>();
			if(es1==null) {
				acc=es2.acc;
			}else if(es2==null) {
				acc=es1.acc;
			}else {
			   acc=unionAcc(es1.acc,es2.acc);
			  }
			esb=addAState(ag3,iState,acc,stdst1,stdst2,intsect);
			if(esb.b) {
			  AState  es3 = esb.astate; 
			  queueState.add(es3);
			}
			// The edge goes to the new node or, when the pair already existed, to the existing
			// one.
			ag3.addTransition(asTemp.name,a,esb.astate.name);
			return esb.b;
			  
		}
		
		
		// Union of two acceptance sets: each element is the union of one subset of acc1 with one subset of acc2.
		// If one of them is empty, the other one is returned.
		Set<Set<String>> unionAcc(Set<Set<String>> acc1,Set<Set<String>> acc2) {
			// When the other argument is null or empty, one of the arguments itself is returned,
			// not a copy, so later changes to the result change that argument.
			if(acc1==null || acc1.isEmpty()) {
			 	return acc2;
			}
			if(acc2==null || acc2.isEmpty()) {
			 	return acc1;
			} 
			Set<Set<String>> ua = new HashSet<Set<String>>();
			if(acc1.size()==0) {
				return acc2;
			}
			// Pairwise union of subsets. Example: {{a},{b}} and {{c}} give {{a,c},{b,c}}; {{a}}
			// and {{a},{b}} give {{a},{a,b}}.
			for(Iterator<Set<String>> it1=acc1.iterator();it1.hasNext();){
				Set<String> a1=it1.next();
				for(Iterator<Set<String>> it2=acc2.iterator();it2.hasNext();){
					Set<String> a2=it2.next();
					Set<String> x=unionSet(a1,a2);
					if(ua.contains(x)==false) {
						ua.add(x);
					}
				}
			}
			return ua;
		}
		
		//find out if set contains only one element which is empty set  (assume: 1st call in acc is false otherwise null pointer exc.)
		boolean AccSetContainsOnlyOneEmptySet(Set<Set<String>> accSet) {
			
			// accSet must not be empty: the assert runs only with -ea, and next() throws
			// NoSuchElementException otherwise. Example: {{}} gives true, while {{},{a}} and {{a}}
			// give false.
			assert(accSet.size() != 0);
			Iterator<Set<String>> it1=accSet.iterator();
			Set<String> subset = it1.next();
			if (subset.isEmpty() && !it1.hasNext()) { 
			 return true;
			}
			return false;
		}
		// to detect : {{},{a}},  {},... )
		boolean AccSetContainsNotOnlyEmptySet(Set<Set<String>> accSet) {
			
			assert(accSet.size() != 0);
			boolean emptysetFound = false;
			// Example: {{},{e}} gives true; {{}} and {{a},{b}} give false.
			int i = 0;
			for(Iterator<Set<String>> it1=accSet.iterator();it1.hasNext();){
				Set<String> subset = it1.next();
				if (subset.isEmpty())
					emptysetFound = true;
				i++;
			}
			if (emptysetFound && i>1) { // EXA: "{}, {e} " or "{}, {}, {b}" conatains more than a {}
			 return true;
			}
			return false;
		}
				
		
		//find out if set contains empty set 
		boolean AccSetContainsEmptySet(Set<Set<String>> accSet) {
			
			assert(accSet.size() != 0);
			boolean emptysetFound = false;
			for(Iterator<Set<String>> it1=accSet.iterator();it1.hasNext();){
				Set<String> subset = it1.next();
				if (subset.isEmpty())
					emptysetFound = true;
			}
			if (emptysetFound) {
			 return true;
			}
			return false;
		}
		

		
		Set<String> unionSet(Set<String> set1, Set<String> set2) {
			// When set1 is empty, set2 itself is returned, so the result may alias an acceptance
			// subset.
			Set<String> ua = new HashSet<String>();
			if(set1.size()==0) {
				return set2;
			}
			for(Iterator<String> it1=set1.iterator();it1.hasNext();){
				String a1=it1.next();
				if(ua.contains(a1)==false) {
					ua.add(a1);
				}
				for(Iterator<String> it2=set2.iterator();it2.hasNext();){
					String a2=it2.next();
					if(ua.contains(a2)==false) {
						ua.add(a2);
					}	
				}
			}
			return ua;
		}	
		
		Set<String> intersectionSet(Set<String> set1, Set<String> set2) {	
			Set<String> intSet = new HashSet<String> ();
			for(Iterator<String> iter = set1.iterator(); iter.hasNext();) {
				   String element = iter.next();
				   if (set2.contains(element))
				      intSet.add(element);
			}
			return intSet;
		}
		
		
		// Get all elements of the acceptance set of a node(state)
		Set<String> getAcc(Set<Set<String>> accSet) {
			Set<String> acc = new HashSet<String>();
			for(Iterator<Set<String>> it1=accSet.iterator();it1.hasNext();){
				Set<String> subset1=it1.next();
				for(Iterator<String> it2=subset1.iterator();it2.hasNext();){
					String a=it2.next();
					if(acc.contains(a)==false) {
						acc.add(a);
				}
			}
		}
		return acc;
	}
		
		// Convert an acceptance set to a refusal set
		// alphabet is a Set of unique set of action of both acceptance 
		Set<Set<String>> toRefusalSet(Set<Set<String>> accSet,Set<String> alphabet) {
			
			Set<Set<String>> refusalSet=new HashSet<Set<String>>();
			for(Iterator<Set<String>> it1=accSet.iterator();it1.hasNext();){
				Set<String> acc=it1.next();
				
				// Each refusal is the alphabet minus one accepted subset. Example: alphabet
				// {a,b,c} with {{a},{b,c}} gives {b,c} and {a} before subsetOfSet runs; the empty
				// refusal is always added at the end.
				Set<String> refus=new HashSet<String>();
				refus.addAll(alphabet);
				refus.removeAll(acc);
				refusalSet.add(refus);
				subsetOfSet(refus,refusalSet);
			}
			Set<String> emptySet=new HashSet<String>();
			refusalSet.add(emptySet);
			return refusalSet;
		}
		
		// Direct verification of Conf-Restr of states of ag3 that are not destination states of ag2:
		// every constituent state of lts1 must be a final state
		// obsolete
		public boolean isConfRestrOld(AGraph ag1,AGraph ag2,AGraph ag3,LTS lts1) {
			
			// Collects the numbers that appear as stateDest in ag2's relations; nodes of ag3 with
			// other numbers are checked below.
			Vector<Integer> statesSources = new Vector<Integer>();
			for(int i=0;i<ag2.binaryRelations.size();i++){
				BinaryRelation br = ag2.binaryRelations.get(i);
				if(statesSources.contains(br.stateDest)==false) {
					statesSources.add(br.stateDest);
				}
			}
			
			//difference of two states sets
			Vector<Integer> states3 = new Vector<Integer>();
			for(int i=0;i<ag3.aStates.size();i++){
				AState st = ag3.aStates.get(i);
				if(states3.contains(st.name)==false) {
					states3.add(st.name);
				}
			}
			states3.removeAll(statesSources);
			
			for(int i=0;i<states3.size();i++) {
				int state = states3.get(i);
				AState as = ag3.searchAState(state);
				for(Iterator<Integer> it = as.ltsStates.iterator(); it.hasNext();){
					int s =it.next();
					// -1 marks a side with no state in a merged pair and is skipped.
					if(s!=-1) {
			        AState as1 = ag1.searchAState(s);
				   for(Iterator<Integer> it1 = as1.ltsStates.iterator(); it1.hasNext();){
					 int s1 =it1.next();
					 //verification of non existence of deadlock states in the set difference of states of AG1 -AG2
					 if(!lts1.isStop(s1)) {
					     System.out.println("Conf-restr is not verified because the state: "+ s1 + " of LTS: "+  lts1.name+" is not final state" );
						 return false; }
					} 
					}
				}
			   }
			return true;
		  }
		// verify if the system represented by AG3 is "conf-restr": every state of AG3 that is not in the intersection
		// must be a stop state
		boolean isConfRestr(AGraph ag1,AGraph ag2,AGraph ag3,LTS lts1) {
			boolean bFound = false;
			int i;
			// true when every node of ag3 built from one side only (intersect false) is a stop
			// state in ag3; returns false at the first node that is not.
			for(i=0;i<ag3.aStates.size() && bFound==false;i++){
				AState as = ag3.aStates.get(i);
				if(as.intersect==false)  { 
					if(ag3.isStop(as.name)==false)							
					   return bFound;
				   }
				}
			return !bFound;
			}
		
		
		
		// just verify that each node of AG1 that does not exist in AG2 only has final states of lts1
		public boolean isRedRestr(AGraph ag1,AGraph ag2,LTS lts1) {
			
			// Node numbers of ag1 that never appear as stateDest in ag2's relations are the nodes
			// with no counterpart; every LTS state in them must be a stop state of lts1.
			Vector<Integer> statesSources = new Vector<Integer>();
			for(int i=0;i<ag2.binaryRelations.size();i++){
				BinaryRelation br = ag2.binaryRelations.get(i);
				if(statesSources.contains(br.stateDest)==false) {
					statesSources.add(br.stateDest);
				}
			}
			
			Vector<Integer> states1 = new Vector<Integer>();
			for(int i=0;i<ag1.aStates.size();i++){
				AState st = ag1.aStates.get(i);
				if(states1.contains(st.name)==false) { 
					states1.add(st.name); 
				
				} 
			}
			states1.removeAll(statesSources);
				
				for(int i=0;i<states1.size();i++) { 	
					int state = states1.get(i);
					AState as = ag1.searchAState(state); 
					
					for(Iterator<Integer> it = as.ltsStates.iterator(); it.hasNext();){   
						
						int s1 =it.next();
						if(lts1.isStop(s1)==false) {
							return false;
						} 
					}
				}
				
				return true;	
			}
		
		
    // Retourne la dernière lettre d'un mot.
	String getLastIndex(String s) {
		// Returns the last character as a string; an empty s makes substring throw
		// StringIndexOutOfBoundsException.
		return s.substring(s.length()-1,s.length());
	}

	
	private void majDistance(State s1, CoupleState voisin) {
		State s2 = voisin.getState();
		// Relaxation with weight 1 per edge. s1 was picked by searchMin, so its distance is below
		// Integer.MAX_VALUE and the +1 cannot overflow. The predecessor's prec points forward to
		// s1, together with the action leading from it to s1.
		if(s2.getDistance()>s1.getDistance()+1) {
			s2.setDistance(s1.getDistance()+1);
			s2.setPrec(s1,voisin.getAction());
		}
	}
	
	
	
	//Cette fonction cherche un Sommet en dehors de p tel que le poids de celui-ci
	//soit minimum
	//p est aussi un AState
	private AState searchMin(ArrayList<AState> sousGrapheP) {
		AState sommet =null;
		// A node at Integer.MAX_VALUE is never picked, since the test is strict; null means every
		// node not yet settled is unreached.
		int min =Integer.MAX_VALUE;
		for(int i=0;i<aStates.size();i++){
			
			if(sousGrapheP.isEmpty()) {
				if(aStates.get(i).getDistance()<min) {
					min =aStates.get(i).getDistance();		
					sommet =aStates.get(i);
				}
					
			}else if(!sousGrapheP.contains(aStates.get(i))) {
				if(aStates.get(i).getDistance()<min) {
					min =aStates.get(i).getDistance();		
					sommet =aStates.get(i);
				}
			}
		}
		return sommet;
	}
	
	
	private ArrayList<String> Dijkstra(int pbNum) {
		// Shortest path in unit steps, searched backwards from node pbNum over incoming edges
		// until the initial node is settled. An unknown pbNum returns an empty trace.
		AState startState = this.searchAState(pbNum);
		ArrayList<AState> sousGrapheP=new ArrayList<AState>();
		ArrayList<CoupleState> voisin=new ArrayList<CoupleState>();
		ArrayList<String> trace=new ArrayList<String>();
		AState s1;

		if(startState!=null) {
			// Distances and links are reset on every call, so earlier searches do not carry into
			// this one.
			for(int i=0;i<aStates.size();i++){
				aStates.get(i).setDistance(Integer.MAX_VALUE);
				aStates.get(i).setPrec(null, "");
			}	
			startState.setDistance(0);
			do {
				s1=searchMin(sousGrapheP);
				if(s1!=null) {
					sousGrapheP.add(s1);
					voisin=getPred(s1);
					for(int j=0;j<voisin.size();j++) {
						majDistance(s1,voisin.get(j));
					}
				}else {
					System.out.println("search for a trace has failed");	
				}
				
			}while(s1.name!= this.initialState);
			
			if(traceAgraph){
				System.out.println("A trace explaining relation failure can be : ");
				State s = searchAState(this.initialState);
				while(s.getPrec() != null) {
					System.out.println(s.name  + " - " + s.precAction);
					s = s.getPrec();
				}
			}
			
			// Following prec from the initial node walks toward pbNum, so the trace lists actions
			// in forward order. Example: 0 -a-> 2 -b-> 4 with pbNum 4 gives [a, b].
			State s=searchAState(this.initialState);
			while(s.getPrec() != null) {
				trace.add(s.precAction);
				s=s.getPrec();
			}
		}
		return trace;
	}
}
