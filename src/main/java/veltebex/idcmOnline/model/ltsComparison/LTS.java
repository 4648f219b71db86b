/*
 * Models a labelled transition system whose states are numbered from 0, loads it from .aut text,
 * and checks how it relates to another LTS. addTransition keeps three views in step: each state's
 * outgoing list, a global duplicate-free transition list, and per-label successor (ETP) and
 * predecessor (ATP) sets that the partition checks query. Simulation checks run a recursive pair
 * search that fills the shared binaryRelations, visitedStates and traceSimulation fields, so
 * traceSimulation must exist before isStrongSimulatedBy runs. Partition checks split pairs of
 * state sets and finish with acceptance-set inclusion; the AGraph-based checks build and compare
 * acceptance graphs and print the verdict.
 */
package veltebex.idcmOnline.model.ltsComparison;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;

import veltebex.idcmOnline.model.nfa.NFA;
import veltebex.idcmOnline.model.nfa.NFAState;
import veltebex.idcmOnline.model.nfa.NFATransition;

import org.bson.types.Binary;

/**
 * Classe qui permet de construire les systemes des transitions etiquetes (LTS)
 **/

public class LTS 
{
	/**
	 * Label that marks internal (tau) transitions: addTransition keeps it out of listActions and
	 * the Red, Ext and efficient refinement loops skip it, while reachableState, isStable, toNFA
	 * and successorStates test the literal "i" themselves.
	 */
	public static final String internalAction = "i"; // for internal transition (tau)
	public static final String suffixeMinimisedfile = "min_";
	public String name;
	/**
	 * When true, loading and most comparison steps print progress, partitions and acceptance sets
	 * to standard output; modifyTrace switches it after construction.
	 */
	public boolean trace;
	/**
	 * Minimised copy of this LTS; stays null until initLTSmin builds it.
	 */
	private LTSmin ltsMin;
	/**
	 * Reason of the last acceptance-inclusion failure, rewritten by explainFailure; empty until
	 * such a failure occurs.
	 */
	protected String failureExplanation;
	/**
	 * Newline-terminated messages appended while loading; addTransition and readInputStream add to
	 * it without clearing earlier text.
	 */
	private String loadErrorMessage;
	/**
	 * Set to true by any load problem; only the constructor sets it back to false.
	 */
	private boolean loadError;
	
	/**
	 * Number of the start state; it is the root of the simulation searches and the state that must
	 * share a partition with the other LTS's initial state in the refinement checks.
	 */
	public int initialState; 
	/**
	 * States in ascending number order: searchState returns the element at position n for number
	 * n, so a state's number must equal its index.
	 */
	Vector<State> states;
	/**
	 * Distinct labels in first-seen order, internal label included; the refinement algorithms
	 * iterate over it as the set of actions to split by.
	 */
	Vector<String> actions;
	/**
	 * Pairs (state of one LTS, state of the other) found by the last comparison;
	 * isStrongSimulatedBy replaces the list, the other checks append to it.
	 */
	Vector<BinaryRelation> binaryRelations;
	/**
	 * Pairs already explored by verifySimulation and verifySimulationNew; stays null until
	 * isStrongSimulatedBy creates it.
	 */
	Vector<BinaryRelation> visitedStates;
	/**
	 * Every distinct (source, label, destination) triple in insertion order; getNbtrans and the
	 * header written by writeAUT count it.
	 */
	Vector<Transition> transitions;
	
	/**
	 * Label-to-character table; null until initTableTrans2Char creates its 52 rows.
	 */
	Vector<Trans2Char> tableTrans2Char;
	/**
	 * Visible labels only, in first-seen order and without duplicates; getListActions hands out
	 * this list itself.
	 */
	ArrayList<String> listActions;
	
	
	/**
	 * Pairs visited by verifySimulation in visiting order, state of this LTS first; entries are
	 * never removed on backtracking, and setTraceSimulation turns them into an action trace.
	 */
	ArrayList<Duo> traceSimulation;
	/**
	 * First label of this LTS that a candidate state could not match; isStrongSimulatedBy resets
	 * it to empty and verifySimulation writes it only while it is still empty.
	 */
	String failedAction;
	State failedState;
	int pbStateNum;
	/**
	 * Labels that explainFailure found missing from the examined acceptance set, rebuilt on each
	 * call.
	 */
	ArrayList<String> refusedActions;
	
	/**
	 * Where writeAUT prints stack traces; when null they go to standard error.
	 */
	private PrintStream psLog=null;
	
	/**
	 * Same labels as actions, held as a set for membership tests.
	 */
	Set<String> alphabet;	

	/** Cette classe modélise les paires d'états atteignables par une même séquence de transitions
		use to cristalise the simulation trace (sequence of transitions)
	*/
	public class Duo {
		
		/**
		 * State of the simulated LTS in this pair; setTraceSimulation looks it up in this LTS to
		 * find the next step's label.
		 */
		private int numStateSource;
		/**
		 * State of the simulating LTS reached with the same actions; for the last pair
		 * setTraceSimulation reads its transitions in the other LTS.
		 */
		private int numStateDest;

		Duo(int numStateSource, int numStateDest){
			this.numStateSource = numStateSource;
			this.numStateDest = numStateDest;
		} 
		
		public int getnumStateSource(){
			return numStateSource;
		}
		public int getnumStateDest(){
			return numStateDest;
		}
		
		public void setnumStateSource(int n){
			numStateSource = n;
		}
		public void setnumStateDest(int n){
			numStateDest = n;
		}
		
	}	
	
	/* strucuture utilisee pour memoriser une partition et le calcul dans l'algo de bisimulation */
	class BPart {
		Partition part;
		boolean b;

		BPart(){
			part= new Partition();
			b = false;
		}		
	}
	
	/* get l'alphabet d'actions du LTS*/
	Set<String> getAlphabet() {
		return alphabet;
	}
  
	/**
	 * Working list of partitions plus a flag; the no-argument form starts with b true, and simTC
	 * keeps scanning only while b stays true.
	 */
	class BSet
	{
		Vector<Partition> set;
		boolean b;
		
		BSet()
		{
			set = new  Vector<Partition>();
			b = true;
		}
		
		BSet(boolean b,  Vector<Partition> pTree)
		{
			set = pTree;
			this.b = b;
		}
	}
	
	class Sim
	{
		State state;
		Vector<State> states;
	}
	
	/**
	 * Pairs a transition label with one character; rows start without a label and
	 * updateTableTrans2Char fills the first free row.
	 */
	class Trans2Char
		{
			String strTransLabel;
			
			char chTrans;
			
			Trans2Char(String label, char ch){
				strTransLabel = label;
				chTrans = ch;
			}
			
			void setLabel(String label)
			{
				strTransLabel = label;
			}
			
			void setChar(char ch)
			{
				chTrans = ch;
			}
			
			String getLabel()
			{
				return strTransLabel;
			}
			
			char getChar()
			{
				return chTrans;
			}
		}
	
	/* constructeur d'un LTS
	/* @param name nom du LTS    
	/* @param initialState etat initial
	/* @param trace boolean pour activer la visualisation des informations approfondies 
	 */ 
	public LTS(String name, int initialState, boolean trace)
	{
		this.trace = trace;
		this.name = name;
		failureExplanation = "";
		loadError = false;
		loadErrorMessage = "";
		states = new Vector<State>();
		this.initialState = initialState;
    	// The initial state is registered before anything else, so on the empty states vector it
    	// lands at position 0; with initialState 0 this matches the positional lookup of
    	// searchState.
    	addState(this.initialState);		
		transitions = new Vector<Transition>();
		actions = new Vector<String>();
		binaryRelations = new Vector<BinaryRelation>();
		alphabet = new HashSet<String>();
		listActions = new ArrayList<String>();
		// traceSimulation, visitedStates and failedAction are left null here; isStrongSimulatedBy
		// sets visitedStates and failedAction but only appends to traceSimulation.
		ltsMin = null;
		if (trace) {
			System.out.println("chargement du LTS : " + name);
		}
				
	}

	public String getFailureExplanation()
	{
		return failureExplanation;
	}

	public void printInfo(){
		System.out.println(getShortName() + " has " + getNbStates() + " states and " + getNbtrans() + " transitions");		
	}

	/**
	 * Builds the minimised LTS with the same name, initial state and trace flag, then lets it read
	 * this LTS's states and transitions.
	 */
	public void initLTSmin(){
		ltsMin = new LTSmin( getName(), initialState, trace );
		ltsMin.computeLTSmin(this);
	}

	public LTSmin getLTSmin(){
		return ltsMin;
	}
	public void modifyTrace(boolean trace){
		this.trace = trace;
	}
	public String getName()
	{
		return name;
	}
	public String getShortName()
	{
		// Cuts the name at its last ".aut" unless that occurrence starts the name: "spec.aut"
		// gives "spec", while ".aut" stays ".aut" because index 0 is not above zero.
		String shortName = name;
		int index = name.lastIndexOf(".aut");
		if (index > 0) {
			shortName = name.substring(0, index);
		}
		return shortName;
	}
	
	public String getShortNameWithoutSuffix()
	{
		String shortName = name;
		int index = name.lastIndexOf(".aut");
		// Unlike getShortName, an ".aut" at index 0 is cut too, so ".aut" becomes empty.
		if (index >= 0) {
			/* avec suffixe */
			shortName = name.substring(0, index);
		}
		else {
			shortName = name;
		}
		// When "Acceptance Graph" occurs, its 16-character length is dropped from the start of the
		// name: "Acceptance Graphspec.aut" becomes "spec", the form produced by the AGraph names
		// built in ext, red and similar methods.
		index = shortName.indexOf("Acceptance Graph");
		if (index >= 0){
			/* on supprime l'eventuel prefixe */
			shortName = shortName.substring("Acceptance Graph".length());
		}
			
		return shortName;
	}
	
	public int getInitialState()
	{
		return initialState;
	}

	
	public  ArrayList<String>  getListActions() 
	{
		return listActions;	
	}
	
	void setName(String name)
	{
		this.name = name;
	}
	
	void setState(int name, int number)
	{
		states.set(0, new State(0));
	}
	void setInitialState(int initialState)
	{
		this.initialState = initialState;  
		setState(initialState,0);	
	}
	
	/* addState
	/* Ajout d'un etat dans le LTS s'il n'existe pas deja
	/* @param stateName : numero de l'etat 
	*/
	protected void addState(int stateName)
	{
		State state;
		// Skips numbers that searchState already finds; because that lookup is positional, a
		// number counts as present whenever it is below the current count, so states must be added
		// as 0, 1, 2 and so on for numbers to match positions.
		if (searchState(stateName)==null)
		{
    	 state = new State(stateName);
    	 states.add(state); 
		}
	}

	/* addStateInialise
	/* Ajout d'un etat s dans le LTS s'il n'existe pas deja
	/* @param s : etat 
	*/
	
	protected void addStateInialise(State s)
	{
		// Same positional presence test, applied to the number of a prebuilt state.
		if (searchState(s.name) == null)
		{
    	 states.add(s); 
		}
	}
	
	/* searchState
	/* Recherche si un etat est deja existant
	/* @param state : numero de l'etat 
	 * @return l'etat trouve, null sinon 
	*/
	public State searchState(int state)
	{
		// Number n is read as position n; numbers at or past the end give null, and a negative
		// number reaches Vector.get, which throws.
		if (states.isEmpty()||(state >= states.size()))
		{
			return null;
		}
		else
		{
			return states.get(state);
		}
	}

	/* searchAutState
	/* Recherche un etat de l'automate par son numero
	/* @param listAutStates : la liste des etats de l'automate 
		 * @param autStateID : numero de l'etat 
		 * @return l'etat trouve, null sinon 
	*/
	NFAState searchAutState(ArrayList<NFAState> listAutStates, int autStateID)
	{
		// Linear search by id, so each of toNFA's two calls per transition costs time proportional
		// to the number of states.
		if (listAutStates.size() == 0) {
			   return null;
		}
		else {
			for (int i = 0; i < listAutStates.size(); i++) {
				 NFAState tempState = listAutStates.get(i);
				 if (tempState.getId() == autStateID) {
				    return tempState;
				 }
			}
			return null;
		}
	}


	/* deleteState
	/* Suppression d'un etat du LTS
		 * @param state : numero de l'etat 
		 * @return vrai si l'etat est supprime 
	*/
	boolean deleteState(int state)
	{
		State s = searchState(state);
		if (s != null)
		{
			if (states.remove(s)) return true;
			else return false;
		}
		else
			return false;
	}
	
	/* searchAction
	/* Recherche si une action est existante 
	/* @param action : nom de l'action 
	 * @return entier : l'indice de l'action dans la liste des actions, -1 sinon  
	*/
	int searchAction(String action)
	{
		// Linear, case-sensitive exact match; addTransition only uses the index to tell whether
		// the label is new.
		int n = actions.size();
		int i = 0;
		while (i < n){
			String s = actions.get(i);
			if (s.compareTo(action) == 0) return i;
			else i++;
		}
		return -1;
	}
	
	
	/* addTransition
	/* Ajout dune transition dans l'LTS
	 * @return la transition creee, null si un etat n'est pas declare  
	*/
	
	protected  Transition addTransition(int stateSource, String label, int stateDest)
	{
		
	  // The destination is checked first, so when both ends are undeclared only the destination
	  // message is recorded; either failure returns null before any list or set changes.
	  State stDest = searchState(stateDest);
		if (stDest == null)
		{
			loadErrorMessage = loadErrorMessage.concat("- State destination: " + stateDest + " is not declared in state set\n");
			loadError = true;
			return null;
		}
	  State stSource = searchState(stateSource);
		if (stSource == null)
		{
			loadErrorMessage = loadErrorMessage.concat("- State source:" + stateSource + " is not declared in state set\n");
			loadError = true;
			return null;
		}
		else
		{
			// A label seen for the first time is registered in actions and alphabet, and in
			// listActions unless it is the internal label.
			int i = searchAction(label);
			if (i==-1) {
				 actions.add(label);
				 alphabet.add(label);
				 if ((label.compareTo(LTS.internalAction) != 0) && (!listActions.contains(label))) {
					 listActions.add(label);
				 }
			}
					 
			// One Transition object is built and, when new, the same object goes into both the
			// source state's list and the global list.
			Transition trans = new Transition();
			trans.stateSource = stateSource;
			trans.stateDest = stateDest;
			trans.label = label;
			// look for the same transition in currentState
			int j=0;
			boolean bFound = false;
			// Skips the add when the source already has an edge with this label to this
			// destination; adding (0,a,1) twice leaves state 0 with one such edge.
			while ((j < stSource.transitions.size()) && !bFound) {
				 Transition t = stSource.transitions.get(j);
				 if ((t.label.compareTo(label) == 0) && (t.stateDest == stateDest)) 
				 { bFound = true; }
				 else
				 {j++;}
			}
			if (!bFound) {
					stSource.transitions.add(trans);
			}
			
			j=0;
			bFound = false;
			// Separate duplicate check over the global list comparing all three fields; it scans
			// every transition, so loading n transitions takes time quadratic in n.
			while ((j < transitions.size()) && !bFound) {
				 Transition t = transitions.get(j);
				 if ((t.stateSource == stateSource) && (t.label.compareTo(label) == 0) && (t.stateDest == stateDest)) 
				 { bFound = true; }
				 else
				 {j++;}
			}
			if (!bFound) {
				transitions.add(trans);
			}
			
		// Successor sets per label on the source: after (0,a,1) and (0,a,2), state 0's ETP entry
		// for a is {1,2}; count and descendant1 read these.
		ATP etp = stSource.searchETP(label);
		if (etp == null)
		{
			Set<Integer> v = new HashSet<Integer>();
			v.add(stateDest);
			etp = new ATP(label,v);
			stSource.etp.add(etp);
		}
		else
		{	
			if (!etp.searchState(stateDest))
				{etp.getTP().add(stateDest);
				}
		}		

		// Predecessor sets per label on the destination, the mirror of the ETP update; A_minus_1,
		// post_pre and computeInfo read them.
		ATP atp = stDest.searchATP(label);
		if (atp == null)
		{
			Set<Integer> v = new HashSet<Integer>();
			v.add(stateSource);
			atp = new ATP(label,v);
			stDest.atp.add(atp);
		}
		else
		{	
			if (!atp.searchState(stateSource))
				{atp.getTP().add(stateSource);
				}
		}		

		 // The returned object is the freshly built one even for a duplicate, in which case it is
		 // stored in neither list.
		 return trans;
		}
	}
	
	
	/* parseElementsFromStringLine
	/* cette fonction permet de recupérer les trois éléments d'une transition (firstMember, label ,second Memeber)
	/* @param elements contient un tableau de trois chaines de characteres elements=(firstMember, label ,second Memeber)
	/* @param b non utilise    
	 * @return a table contenant les trois elements d'une transition
	 */
	String[] parseElementsFromStringLine(String[] elements, boolean b)
	{	
		String [] el = new String[3];
		// Drops everything up to and including the first "(" of the first field, so "des (0" and
		// "(3" both keep just their number; the other two fields are trimmed in place in the
		// caller's array.
		int nLength = elements[0].length(); 
		int i = 0;		
		String c = ""+ elements[0].charAt(i);
		
		// A first field without "(" runs i to its length and the next charAt throws
		// StringIndexOutOfBoundsException, which readInputStream records as a load error.
		while ((i<nLength) && (c.compareTo("(")!=0)) 
			{ i++; c = "" + elements[0].charAt(i); }
			
		// The remainder is not trimmed, so "( 3" keeps " 3" and the later Integer.parseInt fails.
		el[0] = elements[0].substring(i+1);
	
	    elements[1] = elements[1].trim();
		el[1] = elements[1];
		
		elements[2] = elements[2].trim();
		el[2] = elements[2];
		
		return el;
				
	}
	
	/* getElementsFromStringLine
	/* cette fonction decoupe une ligne en elements separes par des virgules
	/* @param line la ligne a decouper
	/* @param nElement le nombre d'elements attendus    
	 * @return a table contenant les elements de la ligne
	 */
	String[] getElementsFromStringLine(String line, int nElement)
	{	
		// Splits at the first nElement-1 commas and drops the last character of the line, taken as
		// the closing parenthesis: "(0, a, 1)" gives "(0", " a", " 1".
		line = line.trim();
		int nLength = line.length(); 
		int count = 0, oldPos = 0;
		// Fixed size 3, so nElement must not exceed 3; a line with fewer commas leaves the
		// trailing cells null.
		String [] el = new String[3];
		int i = 0;		
		String c;
		while ((i<nLength) && (count < nElement-1)) 
			{
				c = "" + line.charAt(i);
				if (c.compareTo(",")==0)
				{
				   el[count] = line.substring(oldPos, i);
				   oldPos = i+1;
				   count++;
				 }
				i++;
			}

	    // An empty line makes this substring(0, -1), which throws; a label containing a comma is
	    // cut at that comma, and the destination field then holds the rest of the label too.
	    el[count] = line.substring(oldPos, nLength-1);

		return el;		
	}
	
	/* readInputStream
	 *  recevoir un flux .aut et le charger dans le LTS   
	/* @param inputStream : contient le flux .aut 
    */
	public void readInputStream (Binary inputStream, String ltsName)
	{
		
		byte[] bytes = inputStream.getData(); 
		// Bytes are decoded with the platform default charset.
		String bytesToString = new String(bytes);
		
		BufferedReader br = new BufferedReader(new StringReader(bytesToString));
	    // Lecture du fichier texte
	    try {
	        // Declarations
	       	String desc = br.readLine();
	       	int nStates=0, nTrans=0, i;
	       	// Header "des (first, transitions, states)": only the two counts are used, so the
	       	// initial state stays the one given to the constructor.
	       	String[] el = getElementsFromStringLine(desc, 3);
			String[] parsed = parseElementsFromStringLine(el, true );
			// For "des (0, 5, 3)" this reads 3 states and 5 transitions; states 0, 1, 2 are then
			// added in order so each number equals its position.
			nStates = Integer.parseInt(el[2]);
			nTrans = Integer.parseInt(el[1]);
			for (i = 0; i < nStates; i++) {
				addState(i);		
			}

				
			i = 0;
			String line = br.readLine();
			// Reads at most nTrans lines; lines beyond the count are ignored, and running out of
			// lines ends the loop early.
			while (line != null && i < nTrans)	{
						el = getElementsFromStringLine(line, 3);
						parsed = parseElementsFromStringLine(el, false);
						int st1 = Integer.parseInt(parsed[0]);
						int st2 = Integer.parseInt(parsed[2]);
	       	            // An undeclared state makes addTransition record a message and return
	       	            // null; loading continues with the next line.
	       	            addTransition(st1, parsed[1], st2);
	   		        	line = br.readLine();
	   		        	i++;
			}
			br.close();
				       	
			// Fewer transition lines than declared is reported as a load error after reading.
			if (i != nTrans) {
			  loadError = true;
			  setLoadErrorMessage("- Number of declared transitions does not fit with LTS definition\n");
			}
	    } 
	    catch (FileNotFoundException e) {
	            setLoadErrorMessage(e.getMessage());
	            loadError = true;
	    } 
	    catch (IOException e) {
	            setLoadErrorMessage(e.getMessage());
	            loadError = true;
	    }
	    catch (RuntimeException e) {
	            // Catches NumberFormatException and index errors from malformed lines; loading
	            // stops there, keeping the states and transitions added so far.
	            setLoadErrorMessage("- " + e + "\n");
	            loadError = true;
	    }

    }
    
	/*   getLoadFailureExplanation
	/*    getter de l'erreur de chargement. 
	*/
	public String getLoadFailureExplanation()
	{
		return loadErrorMessage;
	}
	
	/*   setLoadErrorMessage
	/*      ajoute un message a l'erreur de chargement.
	*/
	public void setLoadErrorMessage(String message)
	{
		// Appends to the accumulated message; the empty check only avoids a concat for the first
		// message.
		if (loadErrorMessage.length()==0)
		{
			loadErrorMessage =  message;
		}
		else
		{
			loadErrorMessage = getLoadErrorMessage().concat(message);
		}
	}
	
	/*   getLoadErrorMessage
	/*   getter de l'erreur de chargement. 
	*/
	public String getLoadErrorMessage()
	{
		return loadErrorMessage;
	}
	
	/*   getLoadError
	/*      getter de l'erreur de chargement. 
	*/
	public boolean getLoadError()
	{
		return loadError;
	}
	
	/*   getTransitions
	/*      getter des transitions 
	*/
	public Vector<Transition> getTransitions()
	{
		return transitions;
	}
	
	/*   getStates
	/*      getter des états 
	*/
	public Vector<State> getStates()
	{
		return states;
	}
	
	/*   writeAUT
	/*     Ecrire le LTS dans un ficher .aut
	*/
	public void writeAUT(String filename)
	{
		filename = filename + "";
		File file = new File(filename);
		try {
		        FileOutputStream fos = new FileOutputStream(file);
		        PrintStream p = new PrintStream(fos);
		        // The header names 0 as initial state and takes its counts from the global
		        // transition list and the state vector; transitions are then written grouped by
		        // source from each state's own list, so their order can differ from the global
		        // list.
		        p.println("des (0, " + transitions.size() + ", " + states.size() + ")");
		        for (int i = 0; i < states.size(); i++) {
		        	State s = states.get(i);
				if (!s.transitions.isEmpty()) {
				    Iterator<Transition> it1 = s.transitions.iterator();
				    while (it1.hasNext()) {
				        Transition trans = it1.next();
				        p.println("(" + trans.stateSource + "," + trans.label + "," + trans.stateDest + ")");
				    }
				}
			}
	        p.close();
		        fos.close();
		} catch (FileNotFoundException e) {
			// Errors are printed, not thrown; the method returns normally either way.
			if (psLog==null) {
				e.printStackTrace();
			} else {
				e.printStackTrace(psLog);
			}
		} catch (IOException e) {
			if (psLog==null) {
				e.printStackTrace();
			} else {
				e.printStackTrace(psLog);
			}
		}	
	}
	
	/*   getNbtrans()
	/*   getter du nombre de transition dans le LTS
	*/
	public int getNbtrans()
	{
		return transitions.size();
	}
	
	/*   getNbStates()
	/*   getter du nombre d'etats dans le LTS
	*/
	public int getNbStates()
	{
		return states.size();
	}
		
	/*   afficher un LTS transcrit 
	*/ 
	public void displayLTS()
	{
		// Prints the counts and then every transition grouped by source, using Transition's own
		// string form.
		System.out.println("LTS: " + getShortName());
		System.out.println("number of transitions : " + transitions.size());
		System.out.println("number of states : " + states.size());
		for (int i = 0; i < states.size(); i++)
			{
				State s = states.get(i);
				if (!s.transitions.isEmpty()) 
				{
					Iterator<Transition> it1 = s.transitions.iterator();
					while (it1.hasNext()) {
						Transition trans = it1.next();
						System.out.println(trans);
					}
				}
			}
		System.out.println();
	}
	
	/*   recherche des transitions sortantes d'un etat
	 * @return vrai si des transitions sont trouvees 
	*/		
	boolean searchTransition1(int pattern, LTS lts, Vector<Transition> transSet, boolean bMode) {
		 State s;
		 boolean bFound = false;
		 int i;
		 // Only acts when bMode is true: all outgoing transitions of pattern in lts are then
		 // appended to transSet; with bMode false nothing is added and the result is false.
		 if (bMode){
			s = lts.searchState(pattern);
			if ((s != null) && (!s.transitions.isEmpty())) {
		            for (i=0; i < s.transitions.size(); i++){
		               transSet.add(s.transitions.get(i));

		            }
		            bFound = true;
				}
		} 
			return bFound;
		}
	

	Vector<Transition> reorder(Vector<Transition> transSet) {
		Vector<Transition> transSet1 = new Vector<Transition>();
		int j;
		for (j = 0; j < transSet.size(); j++){
			Transition trans = transSet.get(j);
			if (trans.stateSource == trans.stateDest) {
				transSet1.add(trans);
				transSet.remove(trans);
	    	}
		}
		
		for (j = 0; j < transSet.size(); j++){
			Transition trans = transSet.get(j);
			transSet1.add(trans);
		}
		return transSet1;
	}

	/** 
	/*  recherche des transitions sortantes d'un etat etiquetees par une action donnee
	 * @return vrai si au moins une transition est trouvee 
	*/		
	boolean searchTransition2(int state, String label, LTS lts, Vector<Transition> transSet) {
		 // Appends every outgoing transition of state in lts whose label equals label exactly;
		 // transSet is added to, not cleared, and a missing state gives false.
		 boolean bFound = false;
		 State s = lts.searchState(state);
		 if ((s != null) && (!s.transitions.isEmpty())) {
			 Iterator<Transition> it1 = s.transitions.iterator();
			 while (it1.hasNext()) {
				 Transition trans = it1.next();
				 if (label.compareTo(trans.label) == 0) {
					 transSet.add(trans);
					 bFound = true;
				 }
			 }
		 }
		 return bFound;
	}

	/** 
	/*  recherche des transitions sortantes d'un etat, les boucles en premier
	 * @return les transitions trouvees 
	*/		
	Vector<Transition> searchTransition3(int pattern, LTS lts, boolean bMode) {
		 Vector<Transition> transSet = new Vector<Transition>();
		 Vector<Transition> transSet1 = new Vector<Transition>();
		 // Scans the global list of lts rather than the state's own list; with bMode false the
		 // result is always empty.
		 int size = lts.transitions.size();
		 for (int i=0; i < size; i++) {
			 Transition trans = lts.transitions.get(i);
			 if (bMode && (pattern == trans.stateSource)) {
				 transSet.add(trans);
			 }
		 }
		 if (transSet.size() > 1) {
			 transSet1 = (Vector<Transition>) transSet.clone();
			 transSet = reorder(transSet1);
		 }
		 return transSet;
	}

	/** 
	/*  recherche une paire d'etats dans une relation binaire
	/*  (bMode : meme sens, sinon sens inverse)
	 * @return vrai si la paire est trouvee 
	*/		
	boolean searchBinaryRelation(BinaryRelation statepair, Vector<BinaryRelation> vec, boolean bMode) {
		 // Linear scan; bMode true matches the pair as given, false matches it reversed, so with
		 // (2,1) stored, (1,2) is found only in reversed mode.
		 BinaryRelation stateTemp;
		 boolean bFound = false;
		 int i=0;
		 while ((i < vec.size()) && (!bFound)) {
			 stateTemp = vec.elementAt(i);
			 i++;
			 if (bMode) {
				 if ((stateTemp.stateDest == statepair.stateDest) && (stateTemp.stateSource == statepair.stateSource)) 
					 bFound = true;
			 }
			 else {
				 if ((stateTemp.stateDest == statepair.stateSource) && (stateTemp.stateSource == statepair.stateDest)) 
					 bFound = true;
			 }
		 }
			return bFound;
		}
	
	/** 
	/*  affiche la relation binaire
	*/		
	void displayBinaryRelations() {
		 BinaryRelation binRel;
		 System.out.println("\n");
		 System.out.print("Binary Relations with " + binaryRelations.size() + " pairs: ");
		 System.out.print(" {");
		 for (int i=0; i < binaryRelations.size(); i++) {
			 binRel = binaryRelations.get(i);
			 System.out.print(binRel + "  ");
		 }
		 System.out.println("}");
	 }
		

	/** 
	/*  verifie que chaque paire de la relation de lts2 existe en sens inverse dans la relation de ce LTS
	*/		
	boolean compareBinaryRelation(LTS lts2) {
		 // True when every pair of lts2's relation appears reversed in this one; an empty relation
		 // in lts2 gives true. isBisimulatedBy runs it in both directions.
		 BinaryRelation binRel;
		 int i=0;
		 while (i < lts2.binaryRelations.size()) {
			 binRel = lts2.binaryRelations.elementAt(i);
			 if (!searchBinaryRelation( binRel, binaryRelations, false))
				 return false;
			 i++;
		 }
		return true;
	}
	

	/** 
	/*  verifie si un etat est source d'une paire de la relation binaire
	*/		
	boolean searchStateInBinaryRelation(int state, Vector<BinaryRelation> binaryRelations) {
		 BinaryRelation binRel;
		 // True when some pair in this.binaryRelations has state as its source.
		 for (int i=0; i < this.binaryRelations.size(); i++) {
			 binRel = this.binaryRelations.elementAt(i);
			 if (state == binRel.stateSource)
				 return true;
		 }
		return false;
	}



	
	/** 
	/*  verifie que tous les etats apparaissent dans la relation binaire
	*/		
	boolean checkAllStates() {
		 int j=0;
		 boolean bVerified = true;
		 State state;
		 // Stops at the first state that is not a source of any pair; each check is a linear scan,
		 // so the cost is states times pairs.
		 while ((j < states.size()) && (bVerified)) {
			 state = this.states.get(j);
			 if (!searchStateInBinaryRelation(state.name, binaryRelations)) {
						 bVerified = false;
					 }
			 else {
					j++;
			 }
		 }
		 if (trace) displayBinaryRelations();
		 return bVerified;
	}
	
	//Remove duplicate vectors
	void removeDuplicate(Vector<Vector<Integer>> v)
	{
		// Keeps the first of each group of vectors equal element by element under Objects.equals:
		// [[1,2],[3],[1,2]] becomes [[1,2],[3]].
		for (int i = 0; i < v.size(); i++)
		{
			Vector<Integer> v1 = v.elementAt(i);
			for (int j = i; j < v.size(); j++)
			{
				Vector<Integer> v2 = v.elementAt(j);
				
				if (v1.size() == v2.size())
				{
					if (i != j)
					{
						int k;
						for (k = 0; (k < v1.size()) && Objects.equals(v1.get(k), v2.get(k)); k++);
						if (k == v1.size())
						{
							v.removeElementAt(j);
							// After a removal the next vector has moved to index j, so j is
							// stepped back to test it.
							j--;
						}
					}
				}
			}
		}
		v.trimToSize();
	}
	
	// Remove duplication
	Vector<Integer> removeDuplicate1(Vector<Integer> v) {
		// Keeps first occurrences in their original order; each contains call is linear, so the
		// cost is quadratic.
		Vector<Integer> result = new Vector<Integer>();

    	for (int i = 0; i < v.size(); i++) {
    		if (! result.contains(v.get(i))) {
    			result.add(v.get(i));
    		}
    	}
		return result;
	}
	
	/**  get suffixe of an action
	/* eg., if action = "D_R", the function returns "_R"
	*/
	protected String getSuffixe(String action) {
		// "_R" is tested first and with contains, not endsWith, so "A_E_R" and "X_Ry" both give
		// "_R".
		if (action.contains("_R")) return "_R";
		else {
    			if (action.contains("_E")) return "_E";
		else return "";
		}
	}
	/**  get prefixe of an action
	/* eg., if action = "D_R", the function returns "D"
	*/
	protected String getPrefixe(String action) {
		String result = "";
		int index = -1;	
		// Cuts at the first "_R", or else at the first "_E"; when the marker is absent or starts
		// the string at index 0 the whole action is returned, so "_R" stays "_R".
		if (action.contains("_R")) {
			index = action.indexOf("_R");
		}
    	else {
    			if (action.contains("_E")) index = action.indexOf("_E");
    	}
    	if (index > 0) result = action.substring(0, index);
    	else result = action;
    	return result;    	
		}

	/**  
	// verify if a trace simul is synchronous
	// a trace is synchronous if a suffixe is "_R" or "_E"
	*/
	protected boolean isTraceSimulSynchrone(ArrayList<String> trace) {
    	// True as soon as one action carries either suffix; an empty trace gives false.
    	boolean trouve = false;
    	int i = 0;
    	while ((i < trace.size()) && (!trouve)) {
    		if (getSuffixe(trace.get(i)).compareTo("_R") == 0) trouve = true;
    		else if (getSuffixe(trace.get(i)).compareTo("_E") == 0) trouve = true;
    			else trouve = false;
    		i++;
    	}
    	return trouve;
	}
	
	/**  
	// Suppression des suffixes "_E" et "_R"
	// la fonction supprime le suffixe si cela abouti à "D_E" et "D_R"
	*/
	protected ArrayList<String> removePrefixeListAction(ArrayList<String> trace) {
		// Walks the trace from last to first and returns prefixes in that reversed order; an
		// action whose prefix matches the last kept action and whose suffix is the opposite one
		// cancels it instead of being added. For ["D_E","D_R"]: D_R is kept, giving [D], then D_E
		// meets the kept D_R, which is popped, so the result stays [D].
		int i;
		ArrayList<String> actionsTraitees = new ArrayList<String>(); /* liste des actions traitees */
		ArrayList<String> result = new ArrayList<String>(); 
		// An empty trace would fail here; printTraceSimulation calls this only after
		// isTraceSimulSynchrone found a suffix, so the trace is non-empty.
		actionsTraitees.add(trace.get(trace.size() - 1));
		result.add(getPrefixe(trace.get(trace.size() - 1)));

		for (i = trace.size() - 2; i >= 0; i--) {
			String actionName = trace.get(i);
			// The kept list empties after a cancellation, and the next action is then kept
			// unconditionally.
			if (actionsTraitees.size() == 0){ 
				result.add(getPrefixe(actionName));
				actionsTraitees.add(actionName);
			}
			else {
				String lastAction = actionsTraitees.get(actionsTraitees.size() - 1);
				if ((getPrefixe(actionName).compareTo(getPrefixe(actionsTraitees.get(actionsTraitees.size()-1))) == 0)) {
					if (getSuffixe(actionName).compareTo("_E") == 0) {
						if (getSuffixe(lastAction).compareTo("_R") == 0) {
							 actionsTraitees.remove(actionsTraitees.size() - 1);
						}
						else {
							result.add(getPrefixe(actionName));
							actionsTraitees.add(actionName);
						}
					}
					else { //getSuffixe(actionName).compareTo("_E") != 0

						if (getSuffixe(lastAction).compareTo("_E") == 0) {
							 actionsTraitees.remove(actionsTraitees.size() - 1);
						}
						else {
								result.add(getPrefixe(actionName));
								actionsTraitees.add(actionName);
						}
					}
				}
				else {
					 result.add(getPrefixe(actionName));
					 actionsTraitees.add(actionName);
				}
			}
		}
	return result;
	}
	
	
	/** 
	/*  construit la trace des actions menant a l'echec de la simulation
	 * @return la liste des actions de la trace 
	*/		
	protected ArrayList<String> setTraceSimulation(LTS ag2) {
		// Rebuilds the failing action trace from traceSimulation: between consecutive entries it
		// takes the label of a transition of this LTS from one source state to the next, stopping
		// at the first step with none. For the last entry it adds the first label of this LTS's
		// state that the paired ag2 state offers on none of its transitions; if all match, nothing
		// is added. With entries (0/0),(2/1) and 0 -a-> 2, the trace starts with a.
		if (trace) {
			System.out.println("traceSimulation en entrée de setTraceSimulation" );
			for (int i = 0; i < traceSimulation.size(); i++){
				System.out.println(searchState(traceSimulation.get(i).getnumStateSource()).name + "/" + searchState(traceSimulation.get(i).getnumStateDest()).name +"  ; " );
			}
		}
	    State s1source;
	    Vector<Transition> transSet1 = new Vector<Transition>();
		Vector<Transition> transSet2 = new Vector<Transition>();
		 Transition trans1, trans2;
		 boolean trouve=true;
	     int i=0;
	     ArrayList<String> result = new ArrayList<String>();
	     
	     while ((i < traceSimulation.size()) && (trouve))
	     {
	    	int sourceLTS1 = traceSimulation.get(i).getnumStateSource(); 
	    	s1source = /*AUT1*/ searchState(sourceLTS1);
	    	int destLTS1 = -1;
            if (i < (traceSimulation.size()-1)) 
			{
            	// The next entry's source is the target: a step is kept only if this LTS has a
            	// direct transition to it.
            	destLTS1 = traceSimulation.get(i + 1).getnumStateSource(); //get the next element
            	trouve = false;
                if (!s1source.transitions.isEmpty()) 
    			{
                	transSet1 = s1source.transitions;
                	Iterator<Transition> it1 = transSet1.iterator();
            		String label = "";
                	while (it1.hasNext() && (!trouve))
                	{
                		trans1 = it1.next();
                		trouve = (trans1.stateDest == destLTS1);
                		label =  trans1.getLabel();
                		// When several transitions lead to the next state, the first in the list
                		// supplies the label.
                		if (trouve) result.add(label);
                	}                	
            
    			}	
            }
            else { //pour traiter le dernier element
    			if (!s1source.transitions.isEmpty()) 
    			{
    				trouve = true;
                	transSet1 = s1source.transitions;
                	Iterator<Transition> it1 = transSet1.iterator();
            		String label = "";
                	while (it1.hasNext() && (trouve))
                	{
                		trouve = false;
                		trans1 = it1.next();
                		label =  trans1.getLabel();
                		// The ag2 state paired with the last source; it must exist in ag2, since
                		// its transitions are read directly.
                		int sourceLTS2 = traceSimulation.get(i).numStateDest; 
                    	/*AUT2*/ State s2source = ag2.searchState(sourceLTS2);
                    	transSet2 = s2source.transitions;
                    	Iterator<Transition> it2 = transSet2.iterator();
                    	while (it2.hasNext() && (!trouve))
                    	{
                    		trans2 = it2.next();
                    		if (Objects.equals(label, trans2.getLabel())) trouve = true;
    					}
    				}
                	if (!trouve){
                		result.add(label);
    				}
    			}
    		}
			i++;
		} 
		return result;
	}	
	
	/** 
	 * Searches each transition of the current state s and then for each transition from state s  
	 * move over the state s’ and t  
	 * where s’ and t are the new states, obtained by applying the transition. 
	 * @return vrai si state2 de lts2 simule state1 de lts1 
	*/		
	boolean verifySimulation(int state1, int state2, LTS lts1, LTS lts2){
		// Depth-first search over pairs. The pair is marked visited before its successors are
		// explored, so cycles end when they come back to a visited pair.
		BinaryRelation statepair = new BinaryRelation(state1, state2);
	    visitedStates.add(statepair);
	    boolean isSimulation = false;
	    Vector<Transition> transSet1 = new Vector<Transition>();
	    State s1 = /*AUT1*/ lts1.searchState(state1);
	    if (s1 != null){
	    	// A state with no outgoing transitions, or a number not present in lts1, is simulated
	    	// by anything and returns true.
	    	if (!s1.transitions.isEmpty()) 
			{
	            transSet1 = s1.transitions;
			}
	        else
	        {
	        	return true;
	        }
	    }
	    else return true;

        Iterator<Transition> it1 = transSet1.iterator();
		while (it1.hasNext())
        	{
            Transition trans = it1.next();
            Vector<Transition> transSet2 = new Vector<Transition>();
            // Candidates are all of state2's transitions with the same label; a state2 lacking the
            // label fails the pair at once.
            if (searchTransition2(state2, trans.label, /*AUT2*/ lts2, transSet2) )
            	{
            	    for (int j=0; j < transSet2.size(); j++){
            	    	Transition trans2 = transSet2.get(j);
            	        BinaryRelation statepair1 = new BinaryRelation(trans.stateDest, trans2.stateDest);
            	        // A successor pair already visited is taken as simulated, which lets
            	        // recursion through cycles succeed.
            	        if (!searchBinaryRelation(statepair1, visitedStates, true)) {
            	        	// Each newly explored pair is appended to lts1's trace before
            	        	// recursing and stays there if the branch fails.
            	        	lts1.traceSimulation.add(new Duo(trans.stateDest, trans2.stateDest));
            	        	if (verifySimulation(trans.stateDest, trans2.stateDest, lts1, lts2)) {
            	        		isSimulation = true;
            	        		// Only the successful successor pair enters binaryRelations here;
            	        		// the starting pair is added by isStrongSimulatedBy.
            	        		binaryRelations.add(statepair1);
            	        		break;
            	        	}
            	        	isSimulation = false;
            	        } 
            	        else {
            	        	isSimulation = true;
            	        }
            	    }
            	    if (!isSimulation){
        			   return false;
            	    }
            	}
					else {
							// Only the first mismatch of a whole search is kept; failedAction must
							// already hold a string, as isStrongSimulatedBy ensures.
							if (failedAction.compareTo("") == 0) 
							{ 
								failedState = lts1.searchState(state1); failedAction = trans.getLabel(); pbStateNum = state1;}
								return false;
						}
			}
        return isSimulation;
	}
	
	/** 
	 * Searches each transition of the current state s and then for each transition from state s   
	 * @return vrai si state2 de lts2 simule state1 de lts1 
	*/
	boolean verifySimulationNew(int state1, int state2, LTS lts1, LTS lts2)
	{
		// Variant of the pair search that returns true for an already visited pair before
		// exploring, and records the pair itself in binaryRelations.
		BinaryRelation statepair = new BinaryRelation(state1, state2);
		boolean isSimulation = false;
	    // end if the pair is already visited
	    if (searchBinaryRelation( statepair, visitedStates, true)) return true;
	    visitedStates.add(statepair);
	    
	    Vector<Transition> transSet1 = new Vector<Transition>();
	    State s1 = lts1.searchState(state1);
	    if (s1 != null){
	    	if (!s1.transitions.isEmpty()) 
			{
	            transSet1 = s1.transitions;
	            int j=0;
	            boolean  bSimulated2 ;
	            
	        	while ((j < transSet1.size()) && (!isSimulation)) {
	        		Transition trans = transSet1.get(j);
	        		j++; // move to the next transition
	                 Vector<Transition> transSet2 = new Vector<Transition>();
	                 if (searchTransition2(state2, trans.label, lts2, transSet2) )
	                 {
	                     int i=0;
	                     bSimulated2 = false;
	                     while (i < transSet2.size() && !bSimulated2){
	                     		Transition trans2 = transSet2.get(i);
	                     		i++;
	                     		if (verifySimulationNew(trans.stateDest, trans2.stateDest, lts1, lts2)) {
	                     			// j already points past the current transition, so
	                     			// isSimulation becomes true only once the last transition of
	                     			// state1 has been matched.
	                     			if ((j >= transSet1.size()))
	                     				isSimulation = true;
	                     			// The duplicate check keeps binaryRelations free of repeated
	                     			// pairs.
	                     			if (!searchBinaryRelation(statepair, binaryRelations, true)) binaryRelations.add(statepair); 
	                     			bSimulated2 = true;
	                     		}
	                     }      
	                     if (!bSimulated2 && (i >= transSet2.size())) isSimulation = false;
	                 }
	                 else {
	                	 isSimulation = false;
	                 } 
	        	}
			}
	    	else {
	    		// A state1 with no outgoing transitions is simulated by state2 and recorded as
	    		// such.
	    		if (!searchBinaryRelation(statepair, binaryRelations, true)) binaryRelations.add(statepair); 
	    		isSimulation = true;
	    	}
	    }
		return (isSimulation);
	}

	/** 
	/*  verify if this LTS is strongly simulated by lts2
	*/		
	public boolean isStrongSimulatedBy(LTS lts2){
		// Resets the relation, the visited pairs and the failure label, but only appends to
		// traceSimulation, which must already exist.
		binaryRelations = new Vector<BinaryRelation>();
		visitedStates = new Vector<BinaryRelation>();
		failedAction="";
		// The seed pair is (0, 0) whatever the initial state numbers are.
		traceSimulation.add(new Duo(0, 0));
		// Every state of lts2, not only its initial state, is tried as partner of this initial
		// state; visitedStates is kept across candidates, so pairs explored for one candidate
		// count as visited for the next.
		for (int i = 0; i < lts2.states.size(); i++) {
			State st2 = lts2.states.get(i);
		    if (verifySimulation(initialState, st2.name, this, lts2)) {
			    BinaryRelation statepair = new BinaryRelation(initialState, st2.name); 
			    if (!searchBinaryRelation(statepair, binaryRelations, true)) binaryRelations.add(statepair); 
		    	// A candidate is accepted only when every state of this LTS then appears as a
		    	// source in binaryRelations.
		    	if (checkAllStates()) {
		    		return true;
		    	}
		    	
		    }
		}
			if (trace) {
				System.out.println("\n" + lts2.getShortName() + " does not simulate " + this.getShortName());
				System.out.println("\nfailed state " + failedState.name  + " of LTS : " + lts2.getShortName());
				System.out.println("failed action " + failedAction);
			}
		return false;
	}


	/** 
	/*  print that lts2 does not simulate this LTS and the trace of simulation
  /* @remarks : this is just for the visualisation
	*/		
	public void printResultStrongSimulatedBy(LTS lts2) {
			System.out.println(lts2.name + " does not simulate " + this.name);
			// The trace is rebuilt from this LTS's traceSimulation, so it is only meaningful after
			// a simulation check has filled it.
			ArrayList<String> traceSimul = setTraceSimulation(lts2);
			printTraceSimulation(traceSimul);	
	}
	
	boolean isInclude(Vector<String> trace1, Vector<String> trace2) {
		// Set membership only: order and repeats in either vector are ignored.
		return trace2.containsAll(trace1);
	}
	
	/** 
	/*  
	/*  @param lts2 the LTS simulating this.LTS
	*/		
	void displayEfficientSimulationResult(LTS lts2) {
		// efficientSimilarity also appends pairs to binaryRelations, so printing the verdict
		// changes that list.
		if (efficientSimilarity(lts2)) System.out.println(/*AUT1*/ name + " is strongly simulated by " + lts2.name);
	    else  System.out.println(/*AUT1*/ name + " is not strongly simulated by " + lts2.name);
	}
	
	
	/** 
	/*  
	/*  @param lts2 the LTS simulating this.LTS
	*/		
	public boolean isBisimulatedBy(LTS lts2) {
			// Mutual simulation: this by lts2, then lts2 by this with a fresh trace on lts2, then
			// each relation must contain the other reversed. Each failing branch prints which
			// check failed, numbered 1 to 4, and a trace built from this LTS's traceSimulation.
			traceSimulation= new ArrayList<Duo>();
			if (isStrongSimulatedBy(lts2))
			{
				lts2.traceSimulation = new ArrayList<Duo>();
				
				// Running the check on lts2 replaces lts2's relation, visited pairs and failure
				// fields.
				if (lts2.isStrongSimulatedBy(this))
				{
					if (compareBinaryRelation(lts2))
					{
						if (lts2.compareBinaryRelation(this)) {
								return true;									
						}
						else {
							System.out.println(lts2.name + " does not simulate (1) " + name);
							ArrayList<String> traceSimul = setTraceSimulation(lts2);
							printTraceSimulation(traceSimul);
						}
					}
					else {
					   System.out.println(lts2.name + " does not simulate (2)" + name );
					   ArrayList<String> traceSimul = setTraceSimulation(lts2);
					   printTraceSimulation(traceSimul);
					}
				}
				else {
					System.out.println(lts2.name + " does not simulate (3)" + name );
					ArrayList<String> traceSimul = setTraceSimulation(lts2);
					printTraceSimulation(traceSimul);
				}
			}
			else {
			   System.out.println(lts2.name + " does not simulate (4)" + name );
				ArrayList<String> traceSimul = setTraceSimulation(lts2);
				printTraceSimulation(traceSimul);
		  }
		return false;
	}
	
	
	/** 
	/*  
	/*  reset the trace of simulation
	*/		
	public void initTraceSimulation(){
		// Must run before isStrongSimulatedBy when that method is called on its own, since it
		// appends to the trace without creating it.
		traceSimulation = new ArrayList<Duo>();   
	} 
	 
	/** 
	/*  
	/*  print trace bisimulation
	*/		
	protected void printTraceSimulation(ArrayList<String> traceSimul) {

			// Synchronous traces are collapsed and printed in the reversed order
			// removePrefixeListAction returns; others are printed as recorded.
			if (isTraceSimulSynchrone(traceSimul)) {
				System.out.println("\n\nA trace of failure is : ");
				ArrayList<String> traceSimulSansPrefixe = removePrefixeListAction(traceSimul); //Suppression des suffixes "_E" et "_R" eg., "D_E;D_R" == D
				for (int i = 0; i < traceSimulSansPrefixe.size(); i++){
					System.out.println("	" + i + "." + traceSimulSansPrefixe.get(i) + " ");
				}
				System.out.println();
			} else {
				 	System.out.println("\n\nA trace of failure is :");
					for (int i = 0; i < traceSimul.size(); i++){
						System.out.println("	" + i + "." + traceSimul.get(i) + " ");
					}
					System.out.println();
				}
	}
	
	void displayBisimulationResult(LTS lts2)
	{
		if (isBisimulatedBy(lts2)) System.out.println(/*AUT1*/ name + " is strongly bisimulated by " + lts2.name);
	    else  System.out.println(/*AUT1*/ name + " is not strongly bisimulated by " + lts2.name);
	}

	/** 
	/*  
	/*  @param- - states is set of states - lts is LTS
	/*  @ret	 - all predecessors (bMode) or all successors of the states
	*/
	Vector<Integer> prepost(Vector<Integer> states, LTS lts, boolean bMode)
	{
		// bMode false gives successors of each given state from its outgoing list; bMode true
		// gives predecessors, found by scanning every transition of lts once per given state.
		// Duplicates are dropped, keeping first discovery order: with 0 -a-> 1 and 2 -b-> 1,
		// predecessors of [1] are [0, 2].
		Vector<Integer> statesSet = new Vector<Integer>();
		int length1 = states.size();
		for (int i=0; i < length1; i++) {
			int st = states.get(i);
			// Each given number must exist in lts; a missing one gives null and the successor
			// branch then throws.
			State state = lts.searchState(st);
			if (!bMode) {
				if (!state.transitions.isEmpty()) {
					for (int j=0; j < state.transitions.size(); j++){
						Transition t = state.transitions.get(j);
						statesSet.add(t.stateDest);
					}
				}
			}
			else {
				for (int j=0; j < lts.states.size(); j++){
					State st2 = lts.states.get(j);
					if (!st2.transitions.isEmpty()) {
						for (int k=0; k < st2.transitions.size(); k++){
							Transition t = st2.transitions.get(k);
							if (t.stateDest == st) statesSet.add(t.stateSource);
						}
					}
				}				
			}
		}
		statesSet = removeDuplicate1(statesSet);
		return (statesSet);
	}
	
	boolean isLabelsIncludeVectord(int st1, LTS lts1, int st2, LTS lts2) {
		// True when every outgoing label of st1 in lts1 is also one of st2 in lts2: {a,b} against
		// {a,b,c} is true, {a,d} against it is false. A st1 without transitions passes even
		// against a stop state, while a st1 with transitions fails against a stop st2.
		Vector<String> vt1 = new Vector<String>();
		Vector<String> vt2 = new Vector<String>();
		Transition t;
		int i;
		boolean b;
		State st = lts1.searchState(st1);
		if (st.transitions.isEmpty()) return true;
		for (i=0; i < st.transitions.size(); i++){
			 t = st.transitions.get(i);
			 if (t.stateSource == st1) vt1.add(t.label);
		}
		st = lts2.searchState(st2);
		if (st.transitions.isEmpty()) return false;
		for (i=0; i < st.transitions.size(); i++){
			 t = st.transitions.get(i);
			 if (t.stateSource == st2) vt2.add(t.label);
		}
		String label;
		i=0; b=true;
		while ((i < vt1.size()) && (b)) {
			label = vt1.get(i);
		    if (vt2.contains(label)) {
		    	b = true;
		    	i++;
		    }
		    else b = false; 
		}
		return b;
	}
	
 	Vector<Integer> sim(int v, LTS lts){
 		// States of lts offering at least every label that v offers in this LTS; a v without
 		// successors gets an empty vector, which makes efficientSimilarity return false.
 		Vector<Integer> u = new Vector<Integer>();
 		int j;
 		Vector<Integer> vv = new Vector<Integer>();
 		vv.add(v);
 		Vector<Integer> postv = prepost(vv, this,false);
 		if (!postv.isEmpty()) {
 		for (j = 0; j < lts.states.size(); j++) {
 	 		
 			State st = lts.states.get(j);
			if ((isLabelsIncludeVectord(v, this, st.name, lts))) u.add(st.name);

		}
	}
	   return u;
	}		

 	
 	boolean containsBR(BinaryRelation br){
 		// Exact (source, dest) match in binaryRelations, used to keep that list free of repeated
 		// pairs.
 		BinaryRelation br1;
 		for (int i = 0; i < binaryRelations.size(); i++){
 			br1 = binaryRelations.get(i);
 			if ((br1.stateDest == br.stateDest) && (br1.stateSource == br.stateSource))
 				return true;
 		}
 		return false;
 	}
 	
 	boolean efficientSimilarity(LTS lts) {
		// For each state v of this LTS, at its position, it starts with sim(v), the full state
		// list of lts as prevsim, and as remove the states of lts that are not predecessors of
		// sim(v). It then prunes simulators through predecessors in this LTS and finally records
		// every remaining (v, simulator) pair. The vectors are indexed by position, while sim.set
		// and remove.get use state numbers, so numbers must equal positions.
		Vector<Vector<Integer>> prevsim = new Vector<Vector<Integer>>();
		Vector<Vector<Integer>> sim = new Vector<Vector<Integer>>();
		Vector<Vector<Integer>> remove = new Vector<Vector<Integer>>();
		int i;
		 i=0;
		while (i < states.size()) {
			 State v = states.get(i);
			 Vector<Integer> ps = new Vector<Integer>();
			 Vector<Integer> s = sim(v.name, lts);
			 sim.add(s);
			 for (int j=0; j < lts.states.size(); j++) {
			      State u = lts.states.get(j);
			      ps.add(u.name);
			 }
			 prevsim.add(ps);
			 Vector<Integer> rm = (Vector<Integer>) ps.clone(); 
			 Vector<Integer> presim = prepost(s, lts, true);
			 rm.removeAll(presim);
			 remove.add(rm);
			 i++;
		}
		i=0;
		Vector<Integer> rm = remove.get(i);
		// Refinement stops when the current remove set is empty or every state has been processed.
		while ((!rm.isEmpty()) && (i < states.size())) {
			 for (int j = 0; j < states.size(); j++) {
				 Vector<Integer> s = sim.get(j);
				 Vector<Integer> presim = prepost(s, lts, true);
			     Vector<Integer> temp = prepost(prevsim.get(j), lts, true);
			     temp.removeAll(presim);
			     rm = remove.get(j);
			     assert(rm==temp);
			 }
			 State st1 = searchState(i);
			 Vector<Integer> v = new Vector<Integer>();
			 v.add(st1.name);
			 Vector<Integer> pre_v = prepost(v, this, true);
			 for (int j = 0; j < pre_v.size(); j++) {
			     int u = pre_v.get(j);
			     Vector<Integer> simu = sim(u, lts);
			     rm = remove.get(i);
			     for (int k = 0; k < rm.size(); k++) {
			         int w = rm.get(k);
			         // Pruning w from sim(u) can leave predecessors of w with no successor inside
			         // sim(u); each such predecessor is added to u's remove set.
			         if (simu.contains(w)) {
			             simu.remove(Integer.valueOf(w));
			             sim.set(u, simu);
			            Vector<Integer> vw = new Vector<Integer>();
			            vw.add(w);
			            Vector<Integer> prew = prepost(vw, lts, true);
			            for (int l = 0; l < prew.size(); l++) {
			                 int wguillmet = prew.get(l);
			                 Vector<Integer> vwguillmet = new Vector<Integer>();
			                 vwguillmet.add(wguillmet);
			                 Vector<Integer> postwguillmet = prepost(vwguillmet, lts,false);
			                 Vector<Integer> subtract = (Vector<Integer>) postwguillmet.clone();
			                 subtract.removeAll(simu);
			                 if (subtract.containsAll(postwguillmet)){
			                             Vector<Integer> rmu = remove.get(u);
			                             rmu.add(wguillmet);
			                             remove.set(u, rmu);
			                 }
			             }
			         }
			     }
		     }
		     // The processed state's previous set becomes its current set and its remove set is
		     // emptied.
		     prevsim.set(i, sim.get(i));
		     remove.set(i, new Vector<Integer>());
		     i++;
		     if (i < states.size())
		        rm = remove.get(i);
		 }
		 for (int j = 0; j < sim.size(); j++) {
			  Vector<Integer> s = sim.get(j);
			  // Fails as soon as a state of this LTS has no simulator; otherwise all (state,
			  // simulator) pairs are appended without repeats.
			  if (s.isEmpty()) return false;
			  State st1 = states.get(j);
			  for (int k = 0; k < s.size(); k++) {
				 BinaryRelation sp = new BinaryRelation(st1.name, s.get(k));
				 if (!containsBR(sp)) binaryRelations.add(sp);
			  }
		}
		return true;
	}
 	
	/**
	 * 
	 * Splits bx based on bxprime. Two cases here. First, bxprime is based on y%\phi_i$;
	 *  second, bxprime is based on z%\phi_i$. Note that $A^{-1}$ stands for the same thing as pre_a 
	*/
	Set<Partition> split(Partition bx, Partition bxprime, String action, LTS lts1, LTS lts2)
	{
		//(Kernel, auxiliary)
		Set<Partition> bxSet = new HashSet<Partition>(); 
		//b splits with B1 /B2
		Set<Integer> b = bx.Kernel;
		// Splits (B, X) into (B1, X1) and the remainder (B minus B1, X minus X1), so each side is
		// shared between the two results. B1 keeps members of B in the union of the
		// action-descendants of B minus B' and the action-predecessors of B'; X1 is built the same
		// way in lts2. With B = {1,2,3} and that union {2,5}, the parts are {2} and {1,3}.
		Set<Integer> x = bx.Auxiliary;
		
		//B1' / B2'
		Set<Integer> bprime = bxprime.Kernel;
		Set<Integer> xprime = bxprime.Auxiliary;
		
		Set<Integer> x1 = new HashSet<Integer>();
		Set<Integer> x2 = new HashSet<Integer>();
		Set<Integer> b2 = new HashSet<Integer>();
		//(1)E(B1/\B2')
		Set<Integer> b1Temp = new HashSet<Integer>();
		b1Temp.addAll(b);
		b1Temp.removeAll(bprime);//b1temp = B1/\B2'
		Set<Integer> x1Temp = new HashSet<Integer>();
		x1Temp.addAll(x);
		x1Temp.removeAll(xprime);//x1temp = X1/\X2'
		Set<Integer> EB1 = descendant(b1Temp,action,lts1);// b1 = E(B1/\B2')
		Set<Integer> EX2 = descendant(x1Temp,action,lts2);// x1 = E(X2/\X1')
		
		//(2)E(B2/\B1')
		Set<Integer> EB11 = A_minus_1(bprime,action,lts1);
		Set<Integer> EX22 = A_minus_1(xprime,action,lts2);

		//(3)b_1 = B1/\E(B1/\B2')\/E(B2/\B1')
		Set<Integer> b1 = new HashSet<Integer>();
		b1.addAll(b);
		Set<Integer> uni1 = new HashSet<Integer>();
		uni1.addAll(EB1);
		uni1.addAll(EB11);
		b1.retainAll(uni1);// b1 = Intersection E(B1/\B2')\/E(B2/\B1') and B
		
		//(4)x_1 = X1/\E(X1/\X2')\/E(X2/\X1')
		Set<Integer> uni2 = new HashSet<Integer>();
		uni2.addAll(EX2);
		uni2.addAll(EX22);
		x1.addAll(x);
		x1.retainAll(uni2);// x1 = E(X1/\X2')\/E(X2/\X1') and B
		
		//(5)create new partition<B1,X1>
		Partition bx1 = new Partition(b1,x1);
		bxSet.add(bx1);
		
		//(6)split b_1 into b_1 and b_2
		b2.addAll(b);
		b2.removeAll(b1);
		
		//(6)split x_1 into x_1 and x_2
		x2.addAll(x);
		x2.removeAll(x1);
		
		//(8)create new partition<B2,X2>
		Partition bx2 = new Partition(b2,x2);
		bxSet.add(bx2);

		return (bxSet);
	}
	
	
	
	/**
	 * B1 keeps the members of B that are action-predecessors of B', or that post_pre reaches from
	 * them, that is, states entered with the same label from a predecessor of such a state, plus
	 * internal closure; X1 is built alike in lts2, and (B minus B1, X minus X1) is the second
	 * part. Ext1 treats the split as trivial when either part has an empty kernel.
	 */
	Set<Partition> split(Partition bx, Partition bxprime, String action, LTS lts1, LTS lts2, Vector<Partition> gamma)
	{
		//(Kernel, auxiliary)
		Set<Partition> bxSet = new HashSet<Partition>(); 
		//b splits with B1 /B2
		Set<Integer> b = bx.Kernel;
		Set<Integer> x = bx.Auxiliary;
		
		//B1' / B2'
		Set<Integer> bprime = bxprime.Kernel;
		Set<Integer> xprime = bxprime.Auxiliary;
		
		Set<Integer> x1 = new HashSet<Integer>();
		Set<Integer> x2 = new HashSet<Integer>();
		Set<Integer> b2 = new HashSet<Integer>();
		Set<Integer> b1Temp = new HashSet<Integer>();
		b1Temp.addAll(bprime);
		Set<Integer> x1Temp = new HashSet<Integer>();
		x1Temp.addAll(xprime);
		
		Set<Integer> EB1 = A_minus_1(b1Temp,action,lts1);
		Set<Integer> EX2 = A_minus_1(x1Temp,action,lts2);

		Set<Integer> b1 = new HashSet<Integer>();
		b1.addAll(b);
		Set<Integer> uni1 = post_pre(EB1 ,lts1);
		uni1.addAll(EB1);
		
		b1.retainAll(uni1);
		
		Set<Integer> uni2 = post_pre(EX2 ,lts2);
		uni2.addAll(EX2);
		x1.addAll(x);
		x1.retainAll(uni2);
		
		//create new partition<B1,X1>
		Partition bx1 = new Partition(b1,x1);
		bxSet.add(bx1);
		
		//split b_1 into b_1 and b_2
		b2.addAll(b);
		b2.removeAll(b1);
		
		//split x_1 into x_1 and x_2
		x2.addAll(x);
		x2.removeAll(x1);
		
		//create new partition<B2,X2>
		Partition bx2 = new Partition(b2,x2);
		bxSet.add(bx2);

		return (bxSet);
	}
		
	BSet split(Partition bx, Partition bxprime, Vector<Partition> p, String action, LTS lts1, LTS lts2)
	{
		// Works on a copy of p, and the returned flag keeps BSet's initial true.
		BSet bset = new BSet();

		Set<Integer> b = bx.Kernel;
		Set<Integer> x = bx.Auxiliary;
		
		Set<Integer> bprime = bxprime.Kernel;
		Set<Integer> xprime = bxprime.Auxiliary;
		
		bset.set.addAll(p);
		
		Set<Integer> x1 = new HashSet<Integer>();
		Set<Integer> x2 = new HashSet<Integer>();
		
		Set<Integer> b1 = new HashSet<Integer>();
		Set<Integer> b2 = new HashSet<Integer>();
		
		//(1)E(B1)
		Set<Integer> EB1 = A_minus_1(bprime,action,lts1);
		Set<Integer> EX2 = A_minus_1(xprime,action,lts2);
		
		Set<Integer> b1IntEB2 = new HashSet<Integer>();
		b1IntEB2.addAll(b);
		b1IntEB2.retainAll(EB1);
		
		// When no state of B is an action-predecessor of B', (B, X) is added again unchanged.
		if (!b1IntEB2.isEmpty())
		{
			// When the predecessors do not contain every state of B', bx is replaced by (B ∩
			// pre(B'), X ∩ pre(X')) plus (B minus pre(B'), that same X1); when they do, (B, X ∩
			// pre(X')) is added beside bx.
			if (!EB1.containsAll(bprime))
			{
				// B1 intersect E(B1)
				b1.addAll(b);
				b1.retainAll(EB1);
				
				// X1 intersect E(X1)
				x1.addAll(x);
				x1.retainAll(EX2);
				
				Partition bx1 = new Partition(b1,x1);
				bset.set.remove(bx);
				bset.set.add(bx1);
				
				// B1 not intersect E(B1)
				b2.addAll(b); 
				b2.removeAll(EB1);
				x2.addAll(x1); 
				
				//create partition
				Partition bx2 = new Partition(b2,x2);
				bset.set.add(bx2);
			}
			else 
			{

				// B1
				b1.addAll(b);

				// X1 intersect E(X1)
				x1.addAll(x);
				x1.retainAll(EX2);

				//create partition<B1,X1>
				Partition bx1 = new Partition(b1,x1);
				bset.set.add(bx1);
			}
		}
		else
		{
			bx = new Partition(b,x);
			bset.set.add(bx);
		}
		
		return bset;
	}
	
	/** 
	/*  simtc algoritm for verifiying simulation relation between two LTS
	*/
	boolean simTC(LTS lts) 
	{
		// Starts from one partition pairing all states of this LTS with all of lts and uses each
		// partition in turn as splitter: for every action, the first partition unstable against it
		// is split by the BSet form of split. When the list grows, iteration restarts at its first
		// partition, so the loop ends after a pass without growth.
		Vector<Partition> gamma = new Vector<Partition>();
		Partition g = new Partition();
		
		g.Kernel.addAll(getStatesIndex());
		g.Auxiliary.addAll(lts.getStatesIndex());
		gamma.add(g);
		
		Partition bxprime = new Partition();
		Iterator<Partition> itbx = gamma.iterator();
		BSet bset = new BSet();
		bset.set = gamma;
		
		int oldSize = gamma.size();
		// Continues while partitions remain and the flag from the last split is true.
		while (itbx.hasNext() && (bset.b == true))
		{
			bxprime = itbx.next();						
			for (Iterator<String> ita = actions.iterator(); ita.hasNext();)
			{
				String action = ita.next();

				//is gamma stable??
				BPart bpart = isPartitionStable(gamma, bxprime, action, this, lts); 

				if (bpart.b==false) // =false => not stable
				{
					//split bx wrt action
					bset = split(bpart.part, bxprime, gamma, action, this, lts); 
					//because we change gamma
					if (oldSize < bset.set.size()) 
					{ 
						// The split result is a new vector, so the restart takes a fresh iterator
						// instead of advancing one over a changed collection.
						itbx = bset.set.iterator();
						oldSize = bset.set.size();
						gamma = new Vector<Partition>();
				 		gamma.addAll(bset.set);
					}						
				}
			}	
		}
	   displayPartition(gamma);
		// The flag set by the last split, or BSet's initial true when no split happened.
		return bset.b;
	}
	

	/* returns the states having an action-transition to a state of s
	* @param s : a set of states
	  @param action
	  @param lts
	*/		
	Set<Integer> A_minus_1(Set<Integer> s, String action, LTS lts) 
	{
		// Union of the action-predecessor sets stored in each state's ATP list: s = {2} with 0
		// -a-> 2 and 1 -a-> 2 gives {0, 1}. Every number in s must exist in lts.
		Set<Integer> s1 = new HashSet<Integer>();
		
		for (Iterator<Integer> it = s.iterator();it.hasNext();)
		{
			int st = it.next();
			
			State state = lts.searchState(st);
			
			ATP atp = state.searchATP(action);
			if (atp != null)
			{
			  s1.addAll(atp.getTP());	
			}
		}
		
		return s1;
	}
	
	/* for each state of s, the descendants of its predecessors (state 0 is kept as is)
	* @param s : a set of states
	  @param lts
	*/
	Set<Integer> post_pre(Set<Integer> s, LTS lts) 
	{
		// State 0 is passed through as itself. For any other state, each (label, predecessors)
		// entry of its ATP list contributes the label-descendants of those predecessors, so with 0
		// -a-> 1 and 0 -a-> 3, post_pre({1}) holds 1 and 3, each with its internal closure.
		Set<Integer> postpre = new HashSet<Integer>();
		for (Iterator<Integer> it = s.iterator();it.hasNext();)
		{
			int st = it.next();
			
			if (st==0)
			{
				postpre.add(st);	
			}
			else
			{
				State state = lts.searchState(st);
	
				for (int i = 0; i < state.atp.size(); i++)
				{
					ATP atp = state.atp.get(i);
					Set<Integer> post = descendant(atp.getTP(),atp.getA(),lts);
					postpre.addAll(post);
					
				}
			}
		}
		
		return postpre;
	}
	

	
	/* states reachable from states by an action-transition followed by tau transitions
	* @param states : a set of states
	  @param action
	  @param lts
	*/
	Set<Integer> descendant(Set<Integer> states, String action, LTS lts) 
	{
		int state;
		Transition t;
		// States reached by one action transition followed by any number of internal ones;
		// internal steps before the action are not taken. With 0 -a-> 1 and 1 -i-> 2,
		// descendant({0}, "a") is {1, 2}.
		Set<Integer> statesSet = new HashSet<Integer>();
		for (Iterator<Integer> it = states.iterator();it.hasNext();)
		{
			state = it.next();
			
			State s = lts.searchState(state);
			if ((!s.transitions.isEmpty())) 
			{	
				for (Iterator<Transition> it2 = s.transitions.iterator();it2.hasNext();)
				{
					t = it2.next();
					// A destination already collected is skipped, since its closure was added when
					// it first entered.
					if ((t.label.compareTo(action) == 0) && (!statesSet.contains(t.stateDest)))
					{
						 statesSet = reachableState(t.stateDest, lts, statesSet);
					}
				}
			}
		}
		return statesSet;
	}
	
	/* like descendant, but stop states are kept in the result
	* @param states : a set of states
	  @param action
	  @param lts
	*/
	Set<Integer> descendant2(Set<Integer> states, String action, LTS lts) 
	{
		// Like descendant, but a state without outgoing transitions, as isStop judges it in this
		// LTS, is put in the result as itself.
		Set<Integer> statesSet = new HashSet<Integer>();
		for (Iterator<Integer> it1 = states.iterator();it1.hasNext();)
		{
			int state = it1.next();
			if (isStop(state))
			{
				statesSet.add(state);
			}
			else
			{
				State s = lts.searchState(state);
				
				if ((!s.transitions.isEmpty())) 
				{	
					Iterator<Transition> it2 = s.transitions.iterator();
					while(it2.hasNext())
					{
						Transition t = it2.next();
						if ((t.label.compareTo(action) == 0))
						{
							if (!statesSet.contains(t.stateDest))
								statesSet = reachableState(t.stateDest, lts, statesSet);
							if (!statesSet.contains(t.stateDest))
							{
								statesSet.add(t.stateDest);
							}
						}
					}
				}
			}
		}
		return statesSet;
	}

	
	/**
	 * 
	 * @param state: find all tau-reachable states (including the input state)
	 * @param lts: target LTS
	 * @param states: reference to collection of states
	 * @return: reachable states
	 */	
	Set<Integer> reachableState(int state, LTS lts, Set<Integer> states)
	{		
		// Breadth-first search over internal transitions; a stable state is just added. The given
		// set is filled in place and returned, so callers can gather several closures in one set.
		// From 1 with 1 -i-> 2, 2 -i-> 3 and 2 -i-> 1, the set gains {1, 2, 3}.
		Queue<Integer> stateQueue = new LinkedList<Integer>();
				
		if (!isStable(state, lts))
		{
			stateQueue.add(state);
			int st;
			State nextState;		
			Transition t1;
			
			Vector<Integer> markedState = new Vector<Integer>();
			
			markedState.add(state);//mark
			
			states.add(state);
			
			while (!stateQueue.isEmpty())
			{
				st = stateQueue.poll();
				nextState = lts.searchState(st);
				if (!nextState.transitions.isEmpty()) 
				{
					for (Iterator<Transition> it1 = nextState.transitions.iterator();it1.hasNext();)
					{
						t1 = it1.next();
						if ((t1.label.compareTo("i")==0))
						{
							// An internal self-loop leads nowhere new, so its state is only
							// marked, not queued.
							if (t1.stateDest == t1.stateSource)
							{
								if (!markedState.contains(t1.stateDest))
								{
									markedState.add(t1.stateDest);	
								}
							}
							else
							{
								if (!markedState.contains(t1.stateDest))
								{
									stateQueue.add(t1.stateDest);
									markedState.add(t1.stateDest);
									
									if (!states.contains(t1.stateDest))
									{
										states.add(t1.stateDest);
									}
								}
							}	
						}
					}
				}
			}
			
			return states;
		}
		else
		{
			if (!states.contains(state))
			{
				states.add(state);
			}
			return states;
		}
	}
	
	Set<Integer> descendant1(Set<Integer> states, String action, LTS lts)
	{
		// For a stable state this adds its action-successors from the ETP list; for a state with
		// an internal transition it adds the internal closure instead of any action successor.
		Set<Integer> s1 = new HashSet<Integer>();
		
		for (Iterator<Integer> it = states.iterator();it.hasNext();)
		{
			int st = it.next();
			
			State state = lts.searchState(st);
				
			if (isStable(st, lts))
			{
				ATP etp = state.searchETP(action);
				if (etp != null)
				{
					s1.addAll(etp.getTP());	
				}
			}
			else
			{
				Set<Integer> statesSet = new HashSet<Integer>();
				statesSet.add(st);
				s1.addAll(reachableState(st, lts, statesSet));
			}
		}
		
		return s1;
	}
	
	boolean isPartitionStable(Partition bx, Partition bxprime, String action, LTS lts1, LTS lts2) 
	{
		// (B, X) is stable for splitter (B', X') and an action when no state of B has an
		// action-transition into B', or when every state of B has one and every state of X has one
		// into X'. With B = {0,1} and only 0 -a-> B', the partition is unstable.
		Set<Integer> b = bx.Kernel;
		Set<Integer> x = bx.Auxiliary;
		
		Set<Integer> bprime = bxprime.Kernel;
		Set<Integer> xprime = bxprime.Auxiliary;
		
		boolean bStable = false;
		
		//E(B)
		Set<Integer> b1IntEB2 = new HashSet<Integer>();
		b1IntEB2.addAll(b);
		Set<Integer> E1BPrime = A_minus_1(bprime,action,lts1);
		b1IntEB2.retainAll(E1BPrime);//b1IntE2B2 = B/\E(B')
		
		//E(X)
		Set<Integer> E2X = A_minus_1(xprime,action,lts2);
		
		if ((b1IntEB2.isEmpty()) || ((E1BPrime.containsAll(b)) && (E2X.containsAll(x))))
			bStable = true;
		else
			bStable = false;
		
		return bStable;
	}
	

	boolean isPartitionStable(Partition bx, Collection<Partition> splitter, String action, LTS lts1, LTS lts2) 
	{
		// Only the first partition of the splitter is tested; an empty splitter throws
		// NoSuchElementException.
		Iterator<Partition> itbx = splitter.iterator();
		Partition bxprime = itbx.next();
		return isPartitionStable(bx, bxprime, action, lts1, lts2);
	}

		
	
	BPart isPartitionStable(Collection<Partition> p, Partition bxprime, 
			String action, LTS lts1, LTS lts2) 
	{
		// Returns at the first unstable partition; for an empty collection the result has b false
		// and an empty part.
		BPart bpart = new BPart();
		Partition bx = new Partition();
		for (Iterator<Partition> it = p.iterator();it.hasNext();)
		{
			bx = it.next();
			
			bpart.b = isPartitionStable(bx,bxprime,action,lts1,lts2);
			
			if (bpart.b==false)
			{
				bpart.part = bx;
				return bpart;
			}
		}
		return bpart;
	}
	
	
	boolean isPartitionStableConf(Partition bx, Partition bxprime, String action, LTS lts1, LTS lts2) 
	{
		// Same test as isPartitionStable but with forward descendants, states reached from B' and
		// X' by the action plus internal closure, instead of predecessors; in addition every
		// acceptance set of B must contain some acceptance set of X, as setOfset checks.
		Set<Integer> b = bx.Kernel;
		Set<Integer> x = bx.Auxiliary;
		
		Set<Integer> bprime = bxprime.Kernel;
		Set<Integer> xprime = bxprime.Auxiliary;
		
		boolean bStable = false;
		
		//E(B)
		Set<Integer> b1IntEB2 = new HashSet<Integer>();
		b1IntEB2.addAll(b);
		Set<Integer> E1BPrime = descendant(bprime,action,lts1);
		b1IntEB2.retainAll(E1BPrime);//b1IntE2B2 = B/\E(B')
		
		//E(X)
		Set<Integer> E2X = descendant(xprime,action,lts2);
		
		//Xintersect E(X)
		Set<Integer> XIntEX2 = new HashSet<Integer>();
		XIntEX2.addAll(x);
		XIntEX2.retainAll(E2X);
		
		
		//ACC(B,y)
		Set<Set<String>> Acc1 = new HashSet<Set<String>>();
		Vector<Integer> markedStates1 = new Vector<Integer>();
		Set<Set<Integer>> acceptState1 = new HashSet<Set<Integer>>();
		
		// ACC(X,z)
		Set<Set<String>> Acc2 = new HashSet<Set<String>>();
		Vector<Integer> markedStates2 = new Vector<Integer>();
		Set<Set<Integer>> acceptState2 = new HashSet<Set<Integer>>();
		
		Acc1 = acceptance(b, lts1, Acc1,acceptState1,markedStates1);
		Acc2 = acceptance(x, lts2, Acc2, acceptState2,markedStates2);	 
		
		if (((b1IntEB2.isEmpty()) || ((E1BPrime.containsAll(b)) && (E2X.containsAll(x)))) && (setOfset(Acc1,Acc2)))
			bStable = true;
		else
			bStable = false;
		
		return bStable;
	}
	
	BPart isPartitionStableConf(Collection<Partition> p, Partition bxprime, 
			String action, LTS lts1, LTS lts2) 
	{
		// Stops at the first unstable partition, which is returned in part.
		BPart bpart = new BPart();
		Partition bx = new Partition();
		for (Iterator<Partition> it = p.iterator();it.hasNext();)
		{
			bx = it.next();
			
			bpart.b = isPartitionStableConf(bx,bxprime,action,lts1,lts2);
			
			if (bpart.b==false)
			{	
				bpart.part = bx;
				break;
			}
		}
		return bpart;
	}
	
	BPart isPartitionStable(LinkedList<Partition> p, Partition bxprime, 
			String action, LTS lts1, LTS lts2) 
	{
		// Tests only the second half of the list, from index size/2: for five partitions, indices
		// 2 to 4. Overload resolution selects this version only for a LinkedList argument; the
		// callers here pass vectors and so get the Collection version.
		BPart bpart = new BPart();
		Partition bx = new Partition();
		for (int i=p.size()/2;i<p.size();i++)
		{
			bx = p.get(i);
			
			bpart.b = isPartitionStable(bx,bxprime,action,lts1,lts2);
			
			if (bpart.b==false)
			{	
				bpart.part = bx;
				break;
			}
		}
		return bpart;
	}
	
	/** 
	/*  simtc for verifying the simulation relation between two LTS
	*/
			
	boolean isSimTCby(LTS lts)
	{
		// Each partition serves in turn as splitter; for the first action making some partition
		// unstable, that partition is replaced by (B ∩ pre(B'), X ∩ pre(X')) and (B minus pre(B'),
		// X minus that X1), and scanning restarts at the first partition. The check fails once the
		// two initial states no longer share a partition; on success every (Auxiliary, Kernel)
		// pair goes into binaryRelations.
		Vector<Partition> gamma = new Vector<Partition>();
		Partition g = new Partition();
		
		g.Kernel.addAll(getStatesIndex());
		g.Auxiliary.addAll(lts.getStatesIndex());
		gamma.add(g);
		
		Partition bx;
		
		Partition bxprime = new Partition();
		Iterator<Partition> itbx = gamma.iterator();
		
		BSet bset = new BSet();
		bset.set = gamma;

		boolean bUpdate = false;
		while (itbx.hasNext())
		{
		   bxprime = itbx.next();
		   		  
		   // bUpdate ends the action loop after the first split, so the changed gamma is rescanned
		   // from its start.
		   for (Iterator<String> ita = actions.iterator(); ita.hasNext() && (!bUpdate);)
		   {
			 String action = ita.next();

			 //is gamma stable??
			 BPart bpart = isPartitionStable(gamma, bxprime, action, this, lts);

			 if (bpart.b==false) // =false => not stable
			 {
				 bx = new Partition(bpart.part.Kernel,bpart.part.Auxiliary);	

				 //1st split
				 gamma.remove(bpart.part);//delete old partition which is not stable

				 Set<Integer> b1 = new HashSet<Integer>();
				 b1.addAll(bx.Kernel);
				 Set<Integer> x1 = new HashSet<Integer>();
				 x1.addAll(bx.Auxiliary);

				 Set<Integer> bprime = new HashSet<Integer>();
				 bprime.addAll(bxprime.Kernel);
				 Set<Integer> xprime = new HashSet<Integer>();
				 xprime.addAll(bxprime.Auxiliary);

				 Set<Integer> EB1 = A_minus_1(bprime,action,this);
				 Set<Integer> EX2 = A_minus_1(xprime,action,lts);

				 b1.retainAll(EB1);

				 x1.retainAll(EX2);

				 Partition b1x1 = new Partition(b1,x1);
				 gamma.add(b1x1);

				 //2nd split
				 Set<Integer> b2 = new HashSet<Integer>();
				 b2.addAll(bx.Kernel);
				 b2.removeAll(EB1);

				 Set<Integer> x2 = new HashSet<Integer>();		
				 x2.addAll(bx.Auxiliary);
				 x2.removeAll(x1);

				 //create partition		  
				 Partition bx2 = new Partition(b2,x2);
				 gamma.add(bx2);			  				 
				 bUpdate = true;
			 }
		 }

		 if (bUpdate)
		 {				
			 //we change gamma
			 bUpdate = false;
			 itbx = gamma.iterator();
			 displayPartition(gamma);
		 }
		 // Checked after every splitter, whether or not it caused a split.
		 if (isInThePartition(initialState, lts.initialState, gamma)==false) 
		 {
			displayPartition(gamma);
			return false;
		 }
			
		}
		toBinaryRelations(gamma);
		
		System.out.println("OK");
		// bset is only read here, so the result is BSet's initial true.
		return bset.b;
	}
	
	/** 
	/*  simtc for verifying the simulation relation between two LTS
	*/	
	boolean isSimTCby1(LTS lts)
	{		
		// Treats pTree as a binary tree stored in a vector: the loop starts at index size/2 and
		// re-reads the size each pass, so partitions appended by splits are visited later. Each
		// split appends (B ∩ pre(B'), X ∩ pre(X')) and (B minus pre(B'), X); when index 2i+1
		// exists and (B, X) tests stable, the second part is replaced by the three parts from
		// count. The unstable partition itself stays in pTree.
		Vector<Partition> pTree = new Vector<Partition>(); //p
		Partition g = new Partition();
		
		g.Kernel.addAll(getStatesIndex());
		g.Auxiliary.addAll(lts.getStatesIndex());
		pTree.add(g);
				
		Partition bxprime = new Partition();
		for (int i = (int) Math.floor(pTree.size() / 2); i < pTree.size(); i++)
		{
			bxprime = pTree.get(i);
						  
			for (Iterator<String> ita = actions.iterator(); ita.hasNext();)
			{
				String action = ita.next();

				//is gamma stable??
				BPart bpart = isPartitionStable(pTree, bxprime, action, this, lts);
						
				if (bpart.b==false) // =false => !stable
				{
					Partition bx = new Partition(bpart.part.Kernel,bpart.part.Auxiliary);	
					
					//1st split
					Set<Integer> b1 = new HashSet<Integer>();
					b1.addAll(bx.Kernel);
					Set<Integer> x1 = new HashSet<Integer>();
					x1.addAll(bx.Auxiliary);
					
					Set<Integer> bprime = new HashSet<Integer>();
					bprime.addAll(bxprime.Kernel);
					Set<Integer> xprime = new HashSet<Integer>();
					xprime.addAll(bxprime.Auxiliary);
					
					Set<Integer> EB1 = A_minus_1(bprime,action,this);
					Set<Integer> EX2 = A_minus_1(xprime,action,lts);
					
					b1.retainAll(EB1);// both b1 and x1 split
					
					x1.retainAll(EX2);
					
					Partition b1x1 = new Partition(b1,x1);
					pTree.add(b1x1);
					
					
					//2nd split
					Set<Integer> b2 = new HashSet<Integer>();
					b2.addAll(bx.Kernel);
					b2.removeAll(EB1);
					
					Set<Integer> x2 = new HashSet<Integer>();		
					x2.addAll(bx.Auxiliary);
					
					//create partition		  
					Partition bx2 = new Partition(b2,x2);
					pTree.add(bx2);
										
					//three partitions are generated
					if ((2*i+1<pTree.size()) && (isPartitionStable(bx, bxprime, action, this, lts) == true) )
					{
						// The partitions at these indices supply C1 and C2; count itself picks the
						// one with the smaller kernel.
						Partition big = pTree.get(2*i+1);
						Partition small = pTree.get(2*i+2);					
						
						//Count(B,a,C1,C2,D)
						B3 b3 = count(bx.Kernel,action,big.Kernel,small.Kernel,bxprime.Kernel,this);
						
						Partition b11x1 = new Partition(b3.B11,x1);
						Partition b12x1 = new Partition(b3.B12,x1);
						Partition b2x = new Partition(b3.B2,bx.Auxiliary);

						pTree.remove(bx2);

						pTree.add(b11x1);
						pTree.add(b12x1);
						pTree.add(b2x);
					}
				}
			}
			   
			   if (!isInThePartition(initialState, lts.initialState, pTree))
			   {
		   			displayPartition(pTree);
		   			return false;
			   }
			
		}	
		
		toBinaryRelations(pTree);
		displayPartition(pTree);
		return true;
	}
	

	/** 
	/* for verifying the simulation relation between two LTS
	*/
	boolean isSimTCby2(LTS lts)
	{
		// splitter holds sets of partitions. A partition unstable against the first member of some
		// set, with more than one kernel state, is split as in isSimTCby, and if that set
		// contained it the parts join the set, which is queued again. A stable partition whose set
		// has over two members is split three ways by count. After any change the partition scan
		// and splitter scan restart.
		Vector<Partition> gamma = new Vector<Partition>();
		Partition g = new Partition();
		
		g.Kernel.addAll(getStatesIndex());
		g.Auxiliary.addAll(lts.getStatesIndex());
		gamma.add(g);
		
		LinkedList<Set<Partition>> splitter = new LinkedList<Set<Partition>>();

		Set<Partition> delta = new HashSet<Partition>();
		delta.add(g);
		splitter.add(delta);
		
		BSet bset = new BSet();
		bset.set = gamma;
		boolean bUpdate = false;
		
		for (Iterator<Partition> itbx = gamma.iterator(); itbx.hasNext();)
		{
		   Partition bx = itbx.next();
		   
		   for (Iterator<String> ita = actions.iterator(); ita.hasNext();)
		   {
			   Iterator<Set<Partition>> itsplitter = splitter.iterator();
			   String action = ita.next();
			   while (itsplitter.hasNext() && (bUpdate ==false))
			   {
			 	 Set<Partition> sp = itsplitter.next();
			 	 Iterator<Partition> itsp = sp.iterator();
			 	 if (isPartitionStable(bx,sp,action,this,lts)==false)
				 {
					 // Partitions with a single kernel state are never split.
					 if ((itsp.hasNext())&&(bx.Kernel.size()>1))
					 {
						 Partition bxprime = itsp.next();
						 
						 //split bx
						 gamma.remove(bx);//delete old partition which is not stable
						  
						 Set<Integer> b1 = new HashSet<Integer>();
						 b1.addAll(bx.Kernel);
						 Set<Integer> x1 = new HashSet<Integer>();
						 x1.addAll(bx.Auxiliary);
						  
						 Set<Integer> bprime = new HashSet<Integer>();
						 bprime.addAll(bxprime.Kernel);
						 Set<Integer> xprime = new HashSet<Integer>();
						 xprime.addAll(bxprime.Auxiliary);
						 
						 //E(B')
						 Set<Integer> EB1 = A_minus_1(bprime,action,this);
						 Set<Integer> EX2 = A_minus_1(xprime,action,lts);
						 
						 b1.retainAll(EB1);
						 
						 x1.retainAll(EX2);
						 
						 Partition b1x1 = new Partition(b1,x1);
						 gamma.add(b1x1);
						 
						 Set<Integer> b2 = new HashSet<Integer>();
						 b2.addAll(bx.Kernel);
						 b2.removeAll(EB1);
						 
						 Set<Integer> x2 = new HashSet<Integer>();		
						 x2.addAll(bx.Auxiliary);
						 x2.removeAll(x1);
						 
						 Partition bx2 = new Partition(b2,x2);
						 gamma.add(bx2);
						 if (sp.contains(bx))
						 {
							 sp.add(b1x1);
							 sp.add(bx2);
							 splitter.add(sp);
						 }
						 bUpdate = true;
					 } 
				 }
				 else if ((sp.size()>2)&&(bx.Kernel.size()>1))
				 {
					 Partition bxprime = itsp.next();
					 
					 Set<Integer> x1 = new HashSet<Integer>();
					 x1.addAll(bx.Auxiliary);
					  
					 Set<Integer> xprime = new HashSet<Integer>();
					 xprime.addAll(bxprime.Auxiliary);
					 
					 Set<Integer> EX2 = A_minus_1(xprime,action,lts);
					 x1.retainAll(EX2);
					 //2nd split
					 Partition C1 = itsp.next();
					 Partition C2 = itsp.next();
					 
					 // The first three members of the set, in iteration order, act as B', C1 and
					 // C2.
					 B3 b3 = count(bx.Kernel,action,C1.Kernel,C2.Kernel,bxprime.Kernel,this);
					 							 
					 //3 partitions are created newly
					 Partition b11x1 = new Partition(b3.B11,x1);
					 Partition b12x1 = new Partition(b3.B12,x1);
					 Partition b2x = new Partition(b3.B2,bx.Auxiliary);
					 
					 gamma.remove(bx);
					 
					 gamma.add(b11x1);
					 gamma.add(b12x1);
					 gamma.add(b2x);
					 
					 splitter.remove(sp);
					 if (sp.contains(bx))
					 {
						 sp = new HashSet<Partition>();
						 sp.add(bx);
						 sp.add(b11x1);
						 sp.add(b12x1);
						 splitter.add(sp);
					 }
					 bUpdate = true; 
				 }
				 
				 if (bUpdate)
				 {
					 //we change gamma
					 bUpdate = false;
					 itbx = gamma.iterator();
					 bx = itbx.next();
					 itsplitter = splitter.iterator();
				 }		
			   }
  	       displayPartition(gamma);
		   }
		  if (!isInThePartition(initialState, lts.initialState, gamma)) 
			{
		   	   	displayPartition(gamma);
		   	   	return false;
			}
		}
		toBinaryRelations(gamma);
		return true;
	}
	
	/**	
	* @ret the number of ATP of state p contained in B
	*/
	int computeInfo(Collection<ATP> B, String action, int p, LTS lts)
	{
		// Number of p's ATP entries (label with predecessor set) that also occur in B, by set
		// intersection under ATP equality.
		Set<ATP> set = new HashSet<ATP>();
		State state = lts.searchState(p);
		set.addAll(state.atp);
		set.retainAll(B);
		
		return set.size();
	}
	
	
	/**
	 * Three-way result of count.
	 */
	class B3
	{
		Set<Integer> B11;
		Set<Integer> B12;
		Set<Integer> B2;
		
		B3()
		{
			this.B11 = new HashSet<Integer>();
			this.B12 = new HashSet<Integer>();
			this.B2 = new HashSet<Integer>();			
		}
	}
	
	/**	
	* count(B, action, C1, C2, C) : splits B into B11, B12 and B2
	*/
	B3 count(Collection<Integer> B, String action, Set<Integer> C1, Set<Integer> C2, Set<Integer> C, LTS lts)
	{
		// For each state of B, size1 counts its action-successors in the smaller of C1 and C2 (C2
		// on a tie) and size2 those in C. B11 takes 0 < size1 < size2, B12 takes size1 = 0, B2
		// takes size1 = size2; the tests are independent, so a state without action-successors
		// lands in both B12 and B2. Successors {4,5} with Csmall {4} and C {4,5} give 1 and 2, so
		// B11.
		B3 b3 = new B3();
		
		Set<Integer> Csmall = new HashSet<Integer>();
		if (C1.size()<C2.size()) Csmall.addAll(C1);
		else Csmall.addAll(C2);
		
		for (Iterator<Integer> itb = B.iterator();itb.hasNext();)
		{	
			int i = itb.next();
			State s = lts.searchState(i);
			Set<Integer> ES1 = new HashSet<Integer>();
			ATP etp = s.searchETP(action);
			if (etp != null)
			{
				ES1.addAll(etp.getTP());
			}
			
			ES1.retainAll(Csmall);
			Set<Integer> ES2 = new HashSet<Integer>();
			if (etp != null)
			{
				ES2.addAll(etp.getTP());
			}
			ES2.retainAll(C);
			
			int size1 = ES1.size();
			int size2 = ES2.size();
			
			if ((0< size1)&&(size1<size2))
			{
				b3.B11.add(i);
			 }
			if (size1 == 0)
			{
				b3.B12.add(i);
			 }
			if (size1 == size2)
			{
				b3.B2.add(i);
			}
		}
		
		return b3;
	}
	
	
		
	/**	
	* @ret the NFA built from this LTS
	*/
	public NFA toNFA()
	{
		// Instantiate an Automaton object.
		NFA autNFA = new NFA();
		autNFA.setName("NFA of LTS " + name);
				
		// A vector of visited autState.
		ArrayList<NFAState> visitedAUTStates = new ArrayList<NFAState>();
		NFAState currentAutState = null;
		
		// State in automaton
		State s;
		int ltsId;
		// One NFA state per LTS state with the same id, in vector order; the NFA start state is
		// the element at position 0 of states.
		for (int i = 0; i < states.size(); i++) {
			 s = states.get(i);
			 ltsId = s.getName();
			 currentAutState = new NFAState(ltsId);
			 visitedAUTStates.add(currentAutState);
		}
		autNFA.setInitialState(visitedAUTStates.get(0));
		
		// Generate transitions in automaton
		NFATransition autTrans;
		NFAState srcAutState;
		NFAState destAutState;
		Transition curLTSTrans;
		int srcLTSStateId;
		int destLTSStateId;
		String tempAction;
		Iterator<Transition> it1 = transitions.iterator();
		while ( it1.hasNext() ){
			curLTSTrans = it1.next();
			tempAction = curLTSTrans.getLabel();
			srcLTSStateId = curLTSTrans.stateSource;
			srcAutState = searchAutState(visitedAUTStates, srcLTSStateId);
			destLTSStateId = curLTSTrans.stateDest;
			destAutState = searchAutState(visitedAUTStates, destLTSStateId);
			autTrans = null;
		   
		  // Only the internal label gets true as the last constructor argument.
		  if (tempAction.compareTo("i") == 0) {
		     autTrans = new NFATransition(srcAutState, destAutState,tempAction, true);
		  }
		  else {
		    autTrans = new NFATransition(srcAutState, destAutState,tempAction, false);
		  }
		  // Each transition is attached to its source NFA state; both ends were found by linear id
		  // search.
		  srcAutState.addTransition(autTrans);
		}
		return autNFA;
	}
	
	 int getIndexOfLastLabelInTableTrans2Char(Vector<Trans2Char> tableT2C)
     {
		// Index of the first row that has not yet received a label, or -1 when all 52 rows are
		// taken.
		for (int i = 0; i < tableT2C.size(); i++)
		{
		   Trans2Char tempT2C = tableT2C.get(i);
		   if(tempT2C.getLabel()=="")
		       return i;
		
		}
		return -1;
     }
	
	
	 void updateTableTrans2Char(Vector<Trans2Char> tableT2C, String labelTrans)
     {
		// -1 from the search means an empty table and nothing is stored; -2 means the label is new
		// and it goes into the first free row, so a fresh table maps its first label to 'a'; an
		// index means the label is already present.
		int result = searchTableTrans2Char(tableT2C, labelTrans);
		if (result==-1)
        {
		   System.out.println("TableTrans2Char is not initialized!");
        	
        }
		else if (result==-2) //Vector is there but not found the labelTrans
		{
			int lastIndex = getIndexOfLastLabelInTableTrans2Char(tableT2C);
			if (lastIndex==-1)
				System.out.println("TableTrans2Char is full, try another solution for expand this table!");
			else
			{
				System.out.println("Update TableTrans2Char with index = " + lastIndex + " and label = " + labelTrans);
				
				tableT2C.get(lastIndex).setLabel(labelTrans);
			}
		
		}
		else if ( (result>=0) && (result<52))
		{
           System.out.println("label: " + labelTrans + "is already in TableTrans2Char!"); 	
		}
		
     }
	
	 public void printTableTrans2Char()
     {
		// Requires initTableTrans2Char to have run; before that the table is null.
		for (int i = 0; i < tableTrans2Char.size(); i++)
		{
		   Trans2Char tempT2C = tableTrans2Char.get(i);
		   System.out.println("Row " + i +" contains label: " + tempT2C.getLabel() + "\t char: " + tempT2C.getChar() );
		}	
     }
	
	/**	
	* adds the pairs of each partition to the binary relation
	*/
	void toBinaryRelations(Collection<Partition> set)
	{
		// Adds every (Auxiliary state, Kernel state) pair of every partition, skipping pairs
		// already present; a partition with an empty side adds nothing. Kernel {1,2} with
		// Auxiliary {5} adds (5,1) and (5,2), the other LTS's state first.
		for (Iterator<Partition> it = set.iterator();it.hasNext();)
		{
			Partition bx = it.next();
			
			Set<Integer> b = bx.Kernel;
			Set<Integer> x = bx.Auxiliary;
			
			for (Iterator<Integer> itb = b.iterator();itb.hasNext();)
			{
				int ib = itb.next();
				
				for (Iterator<Integer> itx = x.iterator();itx.hasNext();)
				{
					int ix = itx.next();
				
					BinaryRelation sp = new BinaryRelation(ix, ib); 
					if (!containsBR(sp)) binaryRelations.add(sp); 
				}
			}
		}
	}
	
	/**	
	* adds the pairs of the odd-indexed partitions to the binary relation
	*/
	void toBinaryRelations(LinkedList<Partition> set)
	{
		// Uses only the partitions at odd indices 1, 3, 5 and so on; only a LinkedList argument
		// selects this version, vectors go to the Collection version.
		for (int i=0; i < set.size()/2; i++)
		{
			Partition bx = set.get(i*2+1);
			
			Set<Integer> b = bx.Kernel;
			Set<Integer> x = bx.Auxiliary;
			
			for (Iterator<Integer> itb = b.iterator();itb.hasNext();)
			{
				int ib = itb.next();
				
				for (Iterator<Integer> itx = x.iterator();itx.hasNext();)
				{
					int ix = itx.next();
				
					BinaryRelation sp = new BinaryRelation(ix, ib); 
					if (!containsBR(sp)) binaryRelations.add(sp); 
				}
			}
		}
	}
	
	
	/**	
	* prints a set of partitions
	*/
	void displayPartition(Collection<Partition> set)
	{
		// Prints like "{(1,2/5),(3/6)}": kernel states, a slash, then auxiliary states for each
		// partition.
		System.out.print("{");
		for (Iterator<Partition> it = set.iterator();it.hasNext();)
		{
			Partition bx = it.next();
			Set<Integer> b = bx.Kernel;
			Set<Integer> x = bx.Auxiliary;
			System.out.print("(");
			for (Iterator<Integer> itbx = b.iterator();itbx.hasNext();)
			{
				int ib = itbx.next();
				System.out.print(ib + "");
				if (itbx.hasNext()) System.out.print(",");
			}
			System.out.print("/");
			for (Iterator<Integer> itbx = x.iterator();itbx.hasNext();)
			{
				int ib = itbx.next();
				System.out.print(ib + "");
				if (itbx.hasNext()) System.out.print(",");
			}
			if (it.hasNext()) System.out.print("),");
		}
		System.out.println(")}");
	}
	
	boolean isInThePartition(int s1, int s2, Collection<Partition> set)
	{
		// True when one partition holds s1 in its Kernel and s2 in its Auxiliary.
		boolean bFound = false;
		
		for (Iterator<Partition> it = set.iterator();it.hasNext() && (!bFound);)
		{
			Partition p = it.next();
			
			if (p.Kernel.contains(s1) && p.Auxiliary.contains(s2)) bFound = true;
		}
		return bFound;
	}
		
	Set<Integer> getStatesIndex()
	{
		// Numbers of all states of this LTS, used to seed the single starting partition of the
		// refinement checks.
		Set<Integer> s = new HashSet<Integer>();
		
		for (Iterator<State> it = states.iterator();it.hasNext();)
		{
			State st = it.next();
			s.add(st.name);
		}
		return s;
	}
	
	
	/** 
	/* for verifying the red relation between two LTS
	*/
	boolean efficientRed(LTS lts)
	{
		// Same shape as isSimTCby, but stability is tested with isPartitionStableConf, internal
		// actions are skipped and splits use forward descendants: (B ∩ desc(B'), X ∩ desc(X')) and
		// (B minus desc(B'), X minus desc(X')). Success needs the initial states in one partition
		// and checkInclusion passing with bMode true.
		Vector<Partition> gamma = new Vector<Partition>();
		Partition g = new Partition();
		
		g.Kernel.addAll(getStatesIndex());
		g.Auxiliary.addAll(lts.getStatesIndex());
		gamma.add(g);
		
		Partition bxprime = new Partition();
		Iterator<Partition> itbx = gamma.iterator();
		
		BSet bset = new BSet();
		bset.set = gamma;
		
		boolean bUpdate = false;
		while (itbx.hasNext()) 
		{
		   bxprime = itbx.next();
		   Iterator<String> ita = actions.iterator(); 
		   
		   while (ita.hasNext() && (bUpdate ==false))
		   {
			 String action = ita.next();
			 
			 if (action.compareTo(LTS.internalAction) != 0) {
				//is gamma stable??
				BPart bpart = isPartitionStableConf(gamma, bxprime, action, this, lts); 
	
				if (bpart.b==false) // =false => not stable
				{
					Partition bx = new Partition(bpart.part.Kernel,bpart.part.Auxiliary);	
					
					//1st split
					gamma.remove(bpart.part);//delete old partition which is not stable
					
					Set<Integer> b1 = new HashSet<Integer>();
					b1.addAll(bx.Kernel);
					Set<Integer> x1 = new HashSet<Integer>();
					x1.addAll(bx.Auxiliary);
					
					Set<Integer> bprime = new HashSet<Integer>();
					bprime.addAll(bxprime.Kernel);
					Set<Integer> xprime = new HashSet<Integer>();
					xprime.addAll(bxprime.Auxiliary);
					
					Set<Integer> EB1 = descendant(bprime,action,this);
					
					Set<Integer> EX2 = descendant(xprime,action,lts);
					
					b1.retainAll(EB1);
					
					x1.retainAll(EX2);
					
					Partition b1x1 = new Partition(b1,x1);
					gamma.add(b1x1);
					
					//2nd split
					Set<Integer> b2 = new HashSet<Integer>();
					b2.addAll(bx.Kernel);
					b2.removeAll(EB1);
					
					Set<Integer> x2 = new HashSet<Integer>();		
					x2.addAll(bx.Auxiliary);
					x2.removeAll(EX2);
					
					Partition bx2 = new Partition(b2,x2);
					gamma.add(bx2);
										
					bUpdate = true;
				 }
			}
		}
		
		// After a change the splitter scan restarts from the first partition.
		if (bUpdate)
		{
			//we change gamma
			bUpdate = false;
			itbx = gamma.iterator();
			displayPartition(gamma);
		}
		}
	    
	    if ((isInThePartition(initialState, lts.initialState, gamma)) 
	    		&& (checkInclusion(gamma, this, lts, true)==true) )	    	 
	    	{ 
		        toBinaryRelations(gamma);
		        System.out.println("OK");
				return bset.b;
	    	}
	    else
	    	return false;
	}
	
	/** 
	/* for verifying the red relation between two LTS
	*/
	boolean Red(LTS lts)
	{
		// For each splitter and visible action, scans the partitions directly and splits the first
		// one where B meets desc(B') but B and X are not both covered by desc(B') and desc(X').
		// The parts are (B ∩ desc(B'), X ∩ desc(X')) and (B minus desc(B'), X minus X ∩ desc(X'));
		// the final check matches efficientRed.
		Vector<Partition> gamma = new Vector<Partition>();
		Partition g = new Partition();
		
		g.Kernel.addAll(getStatesIndex());
		g.Auxiliary.addAll(lts.getStatesIndex());
		gamma.add(g);
		
		Partition bxprime = new Partition();
		Iterator<Partition> itbxprime = gamma.iterator();
		
		BSet bset = new BSet();
		bset.set = gamma;
		
		boolean bUpdate = false;
		while ((itbxprime.hasNext())) 
		{
		   bxprime = itbxprime.next();
		   Iterator<String> ita = actions.iterator(); 
		   
		   while ((ita.hasNext() && (bUpdate ==false)))
		   {
			 String action = ita.next();
			 
			 if (action.compareTo(LTS.internalAction) != 0) {
					Partition bx = new Partition();
					Iterator<Partition> itbx = gamma.iterator();
					while (itbx.hasNext() && (bUpdate ==false))
					{
						bx = itbx.next();
						
						Set<Integer> b1IntEB2 = new HashSet<Integer>();
						b1IntEB2.addAll(bx.Kernel);
						Set<Integer> E1BPrime = descendant(bxprime.Kernel,action,this);
						b1IntEB2.retainAll(E1BPrime);
						
						Set<Integer> E2X = descendant(bxprime.Auxiliary, action,lts);
						
						Set<Integer> XIntEX2 = new HashSet<Integer>();
						XIntEX2.addAll(bx.Auxiliary);
						XIntEX2.retainAll(E2X);//XIntE2X2 = X1\/E(X2)
						
						if ((!b1IntEB2.isEmpty())&&(!(E1BPrime.containsAll(bx.Kernel) && E2X.containsAll(bx.Auxiliary))))
						{
							//1st split
							gamma.remove(bx);//delete old partition which is not stable
							Partition b1x1 = new Partition(b1IntEB2,XIntEX2);
							gamma.add(b1x1);
							
							//2nd split
							Set<Integer> b2 = new HashSet<Integer>();
							b2.addAll(bx.Kernel);
							b2.removeAll(E1BPrime);
							
							
							Set<Integer> x2 = new HashSet<Integer>();		
							x2.addAll(bx.Auxiliary);
							x2.removeAll(XIntEX2);
											
							Partition bx2 = new Partition(b2,x2);
							gamma.add(bx2);
												
							bUpdate = true;
					}
				}
				
				if (bUpdate)
				{
					//we change gamma
					bUpdate = false;
					itbx = gamma.iterator();
					// Both iterators restart over the changed gamma, so splitters are taken again
					// from the first partition.
					itbxprime = gamma.iterator();
					displayPartition(gamma);
				}
			    }
				 }
		}		
		
		if ( (isInThePartition(initialState, lts.initialState, gamma)) 
	    			&& (checkInclusion(gamma, this, lts, true)==true) )	    	 
		    	{ 
			        toBinaryRelations(gamma);
			        System.out.println("OK");			        
					return bset.b;
		    	}
		else return false;
	}
	
	/** 
	/* for verifying the red relation between two LTS
	*/
	boolean Red1(LTS lts)
	{
		// Same split rule as Red, but splitters come from a worklist W that starts with the single
		// initial partition; the outer loop restarts over W after each change.
		Vector<Partition> gamma = new Vector<Partition>();
		Partition g = new Partition();
		
		g.Kernel.addAll(getStatesIndex());
		g.Auxiliary.addAll(lts.getStatesIndex());
		gamma.add(g);
		
		Set<Partition> W = new HashSet<Partition>();
		W.add(g);
		
	    Partition bx = new Partition();
		Partition bxprime = new Partition();
		Iterator<Partition> itbxprime = W.iterator();

		boolean bUpdate = false;

		while (itbxprime.hasNext()) 	//for each Z \in W do
		{
		   bxprime = itbxprime.next();
		   Iterator<String> ita = actions.iterator(); 
		   while ((ita.hasNext() && (bUpdate ==false)))//for each a
		   {
			   String action = ita.next();
			 
				 if (action.compareTo(LTS.internalAction) != 0) {
						Iterator<Partition> itbx = gamma.iterator();
						while (itbx.hasNext() && bUpdate==false) //for each B \in gamma do
						{
							bx = itbx.next();						
							Set<Integer> b1IntEB2 = new HashSet<Integer>();
							b1IntEB2.addAll(bx.Kernel);
							Set<Integer> E1BPrime = descendant(bxprime.Kernel,action,this);
							b1IntEB2.retainAll(E1BPrime);
							Set<Integer> E2X = descendant(bxprime.Auxiliary, action,lts);
							Set<Integer> XIntEX2 = new HashSet<Integer>();
							XIntEX2.addAll(bx.Auxiliary);
							XIntEX2.retainAll(E2X);//XIntE2X2 = X1\/E(X2)						
							
							if ((!b1IntEB2.isEmpty())&&
									(!(E1BPrime.containsAll(bx.Kernel) 
											&& E2X.containsAll(bx.Auxiliary))))
							{
								Partition b1x1 = new Partition(b1IntEB2,XIntEX2);
								
								Set<Integer> b2 = new HashSet<Integer>();
								b2.addAll(bx.Kernel);
								b2.removeAll(E1BPrime);
								
								
								Set<Integer> x2 = new HashSet<Integer>();		
								x2.addAll(bx.Auxiliary);
								x2.removeAll(XIntEX2);
								
								Partition bx2 = new Partition(b2,x2);
								
								Set<Partition> splitter = new HashSet<Partition>();
								splitter.add(b1x1); splitter.add(bx2);
								
								Set<Partition> splitter1 = new HashSet<Partition>();
								splitter1.addAll(splitter);
								Set<Partition> splitter2 = new HashSet<Partition>();
								splitter2.addAll(splitter);
								
								// New parts are compared with gamma before gamma is updated, so W
								// becomes the parts not yet in gamma plus those already in W.
								splitter1.removeAll(gamma);
								splitter2.retainAll(W);
								W = new HashSet<Partition>(); 
								W.addAll(splitter1); W.addAll(splitter2);
								W.remove(splitter);
								
								gamma.remove(bx);
								gamma.addAll(splitter);
								bUpdate = true;								
							}
						}
						if (bUpdate)
						{
							//we change gamma
							bUpdate = false;
							itbx = gamma.iterator();
							itbxprime = W.iterator();
							displayPartition(gamma);
						}
				 }
		   }
		}
		if ( (isInThePartition(initialState, lts.initialState, gamma)) 
    			&& (checkInclusion(gamma, this, lts, true)==true) )	      
		{ 
	        toBinaryRelations(gamma);
			return true;
		}
		else return false;
	}

/** 
/* for verifying the ext relation between two LTS
*/
boolean Ext(LTS lts)
{
	// Roles are swapped relative to Red1: kernels hold states of lts, auxiliaries states of this
	// LTS, and actions come from lts. A partition is split when B meets desc(B') or X meets
	// desc(X'), and neither side is fully covered. Success needs the initial states together and,
	// in every partition, each acceptance set of this LTS's states containing one of lts's.
	Vector<Partition> gamma = new Vector<Partition>();
	Partition g = new Partition();
	
	g.Kernel.addAll(lts.getStatesIndex());
	g.Auxiliary.addAll(getStatesIndex());
	
	gamma.add(g);
	
	Set<Partition> W = new HashSet<Partition>();
	W.add(g);
	
    Partition bx = new Partition();
	Partition bxprime = new Partition();
	Iterator<Partition> itbxprime = W.iterator();

	boolean bUpdate = false;

	while (itbxprime.hasNext()) 	//for each Z \in W do
	{
	   bxprime = itbxprime.next();
	   Iterator<String> ita = lts.actions.iterator(); 
	   while ((ita.hasNext() && (bUpdate ==false)))//for each a
	   {
		   String action = ita.next();

			 if (action.compareTo(LTS.internalAction) != 0) {
					
					Iterator<Partition> itbx = gamma.iterator();
					while (itbx.hasNext() && bUpdate==false) //for each B \in gamma do
					{
						bx = itbx.next();						
						Set<Integer> b1IntEB2 = new HashSet<Integer>();
						b1IntEB2.addAll(bx.Kernel);
						Set<Integer> E1BPrime = descendant(bxprime.Kernel,action,lts);
						b1IntEB2.retainAll(E1BPrime);
						Set<Integer> E2X = descendant(bxprime.Auxiliary, action,this);
						Set<Integer> XIntEX2 = new HashSet<Integer>();
						XIntEX2.addAll(bx.Auxiliary);
						XIntEX2.retainAll(E2X);//XIntE2X2 = X1\/E(X2)						
						
						// ACC(B,y)
						Set<Set<String>> Acc1 = new HashSet<Set<String>>();
						Vector<Integer> markedStates1 = new Vector<Integer>();
						Set<Set<Integer>> acceptState1 = new HashSet<Set<Integer>>();
						
						// ACC(X,z)
						Set<Set<String>> Acc2 = new HashSet<Set<String>>();
						Vector<Integer> markedStates2 = new Vector<Integer>();
						Set<Set<Integer>> acceptState2 = new HashSet<Set<Integer>>();
						
						Acc1 = acceptance(bx.Kernel, lts, Acc1 ,acceptState1,markedStates1);
						Acc2 = acceptance(bx.Auxiliary, this, Acc2, acceptState2,markedStates2);		
						
						
						if ((!b1IntEB2.isEmpty()) || (!XIntEX2.isEmpty()))
						{
							if	 (!(E1BPrime.containsAll(bx.Kernel)) && !(E2X.containsAll(bx.Auxiliary)))
							{
								
									Partition b1x1 = new Partition(b1IntEB2,XIntEX2);
									
									Set<Integer> b2 = new HashSet<Integer>();
									b2.addAll(bx.Kernel);
									b2.removeAll(E1BPrime);
									
									
									Set<Integer> x2 = new HashSet<Integer>();		
									x2.addAll(bx.Auxiliary);
									x2.removeAll(XIntEX2);
									
									Partition bx2 = new Partition(b2,x2);
									
									Set<Partition> splitter = new HashSet<Partition>();
									splitter.add(b1x1); splitter.add(bx2);
									
									Set<Partition> splitter1 = new HashSet<Partition>();
									splitter1.addAll(splitter);
									Set<Partition> splitter2 = new HashSet<Partition>();
									splitter2.addAll(splitter);
									
									splitter1.removeAll(gamma);
									splitter2.retainAll(W);
									W = new HashSet<Partition>(); 
									W.addAll(splitter1); W.addAll(splitter2);
									W.remove(splitter);
									
									gamma.remove(bx);
									gamma.addAll(splitter);
									
									bUpdate = true;	
								
							}
						}
					}
					if (bUpdate)
					{
						//we change gamma
						bUpdate = false;
						itbx = gamma.iterator();
						itbxprime = W.iterator();
						displayPartition(gamma);
					}
			 }
	   }
	}
	if ( (isInThePartition(lts.initialState, initialState, gamma)) 
			&& (checkInclusion(gamma, lts, this, false)==true) 
			)	      
	{ 
        toBinaryRelations(gamma);
		return true;
	}
	else return false;
}


/** 
/* for verifying the simulation relation for Ext relation
*/
boolean Ext1(LTS lts)
{
	// Like Ext, but each candidate partition is divided by the six-argument split; the split
	// counts as trivial when either part has an empty kernel, and otherwise bx is replaced by both
	// parts and W is rebuilt as in Red1.
	Vector<Partition> gamma = new Vector<Partition>();
	Partition g = new Partition();
	
	g.Kernel.addAll(lts.getStatesIndex());
	g.Auxiliary.addAll(getStatesIndex());
	
	gamma.add(g);
	
	Set<Partition> W = new HashSet<Partition>();
	W.add(g);
	
    Partition bx = new Partition();
	Partition bxprime = new Partition();
	Iterator<Partition> itbxprime = W.iterator();

	boolean bUpdate = false;

	while (itbxprime.hasNext()) 	//for each Z \in W do
	{
	   bxprime = itbxprime.next();
	   Iterator<String> ita = lts.actions.iterator(); 
	   while ((ita.hasNext() && (bUpdate ==false)))//for each a
	   {
		   String action = ita.next();

			 if (action.compareTo(LTS.internalAction) != 0) {
					
					Iterator<Partition> itbx = gamma.iterator();
					while (itbx.hasNext() && bUpdate==false) //for each B \in gamma do
					{
						bx = itbx.next();						
						
						Set<Partition> bxSet = split(bx, bxprime, action, lts, this,gamma);
						
						Set<Partition> splitter = new HashSet<Partition>(); 
						boolean bStable  = false;
						if (!bxSet.isEmpty()) {
						    Iterator<Partition> it = bxSet.iterator();
						    // The split result is expected to hold two partitions, and both are
						    // read here.
						    Partition bx1 = it.next();
						    Partition bx2 = it.next();
						    splitter.add(bx1);splitter.add(bx2);
						    bStable = ((bx1.Kernel.isEmpty()) || (bx2.Kernel.isEmpty())); 
						}
						if (bStable == false) {
								    Set<Partition> splitter1 = new HashSet<Partition>();
									splitter1.addAll(splitter);
									Set<Partition> splitter2 = new HashSet<Partition>();
									splitter2.addAll(splitter);
									
									splitter1.removeAll(gamma);
									splitter2.retainAll(W);
									W = new HashSet<Partition>(); 
									W.addAll(splitter1); W.addAll(splitter2);
									W.remove(splitter);
									
									gamma.remove(bx);
									gamma.addAll(bxSet);
									bUpdate = true;				
						}
						if (bUpdate)
						{
							//we change gamma
							bUpdate = false;
							itbx = gamma.iterator();
							itbxprime = W.iterator();
							// After a change the partition, splitter and action iterators all
							// restart.
							ita = lts.actions.iterator();
							displayPartition(gamma);
						}
					}
			 }
	   }
	}
	if ( (isInThePartition(lts.initialState, initialState, gamma)) 
			&& (checkInclusion(gamma, lts, this, false)==true) 
			)	      
	{ 
        toBinaryRelations(gamma);
		return true;
	}
	else return false;
}



boolean efficientExt(LTS lts)
{
	// Counterpart of efficientRed with roles swapped: kernels hold lts's states, auxiliaries this
	// LTS's, and stability uses isPartitionStableConf with lts first, while actions still come
	// from this LTS. The final check matches Ext, but binaryRelations is left unchanged.
	Vector<Partition> gamma = new Vector<Partition>();
	Partition g = new Partition();
	
	g.Kernel.addAll(lts.getStatesIndex());
	g.Auxiliary.addAll(getStatesIndex());
	gamma.add(g);
	
	Partition bxprime = new Partition();
	Iterator<Partition> itbx = gamma.iterator();
	
	BSet bset = new BSet();
	bset.set = gamma;
	
	boolean bUpdate = false;
	while (itbx.hasNext()) 
	{
	   bxprime = itbx.next();
	   Iterator<String> ita = actions.iterator(); 
	   
	   while (ita.hasNext() && (bUpdate ==false))
	   {

		 String action = ita.next();
		 
		 if (action.compareTo(LTS.internalAction) != 0) {
			BPart bpart = isPartitionStableConf(gamma, bxprime, action, lts, this); 

			if (bpart.b==false) // =false => not stable
			{
				Partition bx = new Partition(bpart.part.Kernel,bpart.part.Auxiliary);	
				
				//1st split
				gamma.remove(bpart.part);//delete old partition which is not stable
				
				Set<Integer> b1 = new HashSet<Integer>();
				b1.addAll(bx.Kernel);
				Set<Integer> x1 = new HashSet<Integer>();
				x1.addAll(bx.Auxiliary);
				
				Set<Integer> bprime = new HashSet<Integer>();
				bprime.addAll(bxprime.Kernel);
				Set<Integer> xprime = new HashSet<Integer>();
				xprime.addAll(bxprime.Auxiliary);
				
				Set<Integer> EB1 = descendant(bprime,action,lts);
				
				Set<Integer> EX2 = descendant(xprime,action,this);
				
				b1.retainAll(EB1);
				
				x1.retainAll(EX2);
				
				Partition b1x1 = new Partition(b1,x1);
				gamma.add(b1x1);
				
				//2nd split
				Set<Integer> b2 = new HashSet<Integer>();
				b2.addAll(bx.Kernel);
				b2.removeAll(EB1);
				
				Set<Integer> x2 = new HashSet<Integer>();		
				x2.addAll(bx.Auxiliary);
				x2.removeAll(EX2);
				
				Partition bx2 = new Partition(b2,x2);
				gamma.add(bx2);
									
				bUpdate = true;
			}
		}
	}
			
		if (bUpdate)
		{
			//we change gamma
			bUpdate = false;
			itbx = gamma.iterator();
		}
	
	}
	
	if ((isInThePartition(lts.initialState, initialState, gamma)) && (checkInclusion(gamma, lts, this, false)==true))	    	 
    	{ 
	        System.out.println("OK");
			return bset.b;
    	}
    else
    	return false;
}


/**
 * check inclusion of two acceptance graph
 * @param gamma
 * @param lts1
 * @param lts2
 * @param bMode
 * @return
 */
boolean checkInclusion(Vector< Partition> gamma, LTS lts1, LTS lts2, boolean bMode)
{		
	
	// For each partition, computes acceptance sets of its Kernel states in lts1 and Auxiliary
	// states in lts2; bMode true requires each Kernel set to contain some Auxiliary set, false the
	// reverse. A kernel offering {a,b} against auxiliaries offering {a} and {c} passes with bMode
	// true, since {a,b} contains {a}.
	Iterator<Partition> itbx = gamma.iterator();
	while (itbx.hasNext()) 
	{
		Partition bx = itbx.next();
		Set<Integer> b = new HashSet<Integer>();
		Set<Integer> x = new HashSet<Integer>();
		b.addAll(bx.Kernel);
		x.addAll(bx.Auxiliary);
		// ACC(B,y)
		Set<Set<String>> Acc1 = new HashSet<Set<String>>();
		Vector<Integer> markedStates1 = new Vector<Integer>();
		Set<Set<Integer>> acceptState1 = new HashSet<Set<Integer>>();
		Acc1 = acceptance(b, lts1, Acc1, acceptState1,markedStates1);
		
		// ACC(X,z)
		Set<Set<String>> Acc2 = new HashSet<Set<String>>();
		Vector<Integer> markedStates2 = new Vector<Integer>();
		Set<Set<Integer>> acceptState2 = new HashSet<Set<Integer>>();
		Acc2 = acceptance(x, lts2, Acc2, acceptState2,markedStates2);	 
		
		if (bMode)
		{
			if (setOfset(Acc1,Acc2)==false) return false;
	    }
		else
	    {
			if (setOfset(Acc2,Acc1)==false) return false;				
	    }
		// setOfset returns true when either family is empty, so without this test a partition with
		// no auxiliary states would always pass.
		if (x.isEmpty()) return false;
	}
	return true;
}

	
	int searchTableTrans2Char(Vector<Trans2Char> tableT2C, String labelTrans)
	{
		// -1 for an empty table, -2 when no row holds the label, else the row index; the
		// comparison tolerates null labels.
		if (tableT2C.size()==0) return -1;
		else
		{
			for (int i = 0; i < tableT2C.size(); i++)
			{
			   Trans2Char tempT2C = tableT2C.get(i);
			   if (Objects.equals(tempT2C.getLabel(), labelTrans))
			       return i;
			}
		}
		return -2;
	}

	
	/** 
	/*  recherche des transitions sortantes d'un etat, a travers les boucles tau
	 * @return vrai si une transition visible est trouvee ou si l'etat est deja marque 
	*/		
	boolean searchTransition(int pattern, LTS lts, Set<Transition> transSet, Vector<Integer> markedStates) {
		 Transition trans;
		 State s;
		 boolean bFound = false;
		 int i;
		 // Marks pattern and collects its outgoing transitions: visible ones and internal ones to
		 // other states are added, while an internal self-loop recurses on the same, already
		 // marked, state. Returns true when a visible transition was found or pattern was marked
		 // before; a missing state gives false.
		 if (!markedStates.contains(pattern)) {
		    markedStates.add(pattern);
		    s = lts.searchState(pattern);
            if (s == null) return false;
    		if (!s.transitions.isEmpty()) {
    				for (i=0; i < s.transitions.size(); i++) {
    					trans = s.transitions.get(i);
        				if (trans.label.compareTo(LTS.internalAction) == 0) {
        					if (trans.stateDest == trans.stateSource) {
        					   // The recursive call finds the state already marked and returns
        					   // true, so a self-loop alone makes the result true.
        					   bFound = searchTransition(trans.stateDest, lts, transSet, markedStates);
        					}
        					else {
        					   transSet.add(trans);
        					}
        				}
        				else {
                            transSet.add(trans);
        			   	    bFound = true;
        		       	}
        			}
			  }
			return bFound;
		 }
		 return true;
	}
	
	/** 
	/* computes the set of accepted actions of each state
	/* @return the set of acceptance sets
	*/		
	Set<Set<String>> acceptance(Set<Integer> states, LTS lts, Set<Set<String>> acceptAction, Set<Set<Integer>> accState,Vector<Integer> markedStates) {
		int s;
		Set<String> accAction= new HashSet<String>();
	
		// One acceptance set per state, each computed with fresh marks so states are explored
		// independently; equal sets collapse in the outer set, so two states offering {a} give
		// {{a}}. The markedStates argument is replaced, not filled.
		for (Iterator <Integer> it1=states.iterator();it1.hasNext();)
		{
			s = it1.next();
			accAction= new HashSet<String>();
			markedStates=new Vector<Integer>();
			accAction = out(s, lts, markedStates);
			
			acceptAction.add(accAction);
		} 
		 return acceptAction;
	
	}
	
	
	
	/** 
	/* @param state : state the should be begin with 
	 * @return the visible actions reachable from state through tau transitions
	*/		
	Set<String> out(int state, LTS lts, Vector<Integer> markedStates) {
		Transition t;
		Set<Transition> transSet = new HashSet<Transition>();
		Set<String> accAction= new HashSet<String>();
		Set<String> acceptAction= new HashSet<String>();
		// Visible labels a state offers directly or after internal steps: with 0 -i-> 1, 0 -a-> 2
		// and 1 -b-> 3, out(0) is {a, b}. Internal transitions collected by searchTransition are
		// followed recursively with the shared marks, so each state is explored at most once per
		// call.
		searchTransition(state, lts, transSet, markedStates);
		for (Iterator<Transition> it1=transSet.iterator();it1.hasNext();) {
			t = it1.next();
			if (t.label.compareTo(LTS.internalAction) != 0){
				 if (!accAction.contains(t.label))
					 accAction.add(t.label);
			}
			else {
				acceptAction = out(t.stateDest, lts, markedStates);
				for (Iterator<String> it2=acceptAction.iterator();it2.hasNext();) {
				   String a = it2.next();
				   if (!accAction.contains(a)) accAction.add(a);
				}
			}
		}

		return accAction;
	}
	
	 void initTableTrans2Char()
	{
			// Rows 0 to 25 hold 'a' to 'z' and rows 26 to 51 'A' to 'Z', all without labels;
			// rebuilding discards earlier assignments.
			tableTrans2Char = new Vector<Trans2Char>();
			
			for (int i = 0; i < 26; i++)
			{
			   Trans2Char tempT2C = new Trans2Char("", (char)(97 + i));
			   tableTrans2Char.add(tempT2C);
			}
			
			for (int j = 0; j < 26; j++)
			{
			   Trans2Char tempT2C = new Trans2Char("", (char)(65 + j));
			   tableTrans2Char.add(tempT2C);
			} 
	}
	
	
	/** 
	/* check V1 include V2 
	/* @param V1 V2
	*/		
	boolean include(Set<String> v1, Set<String> v2) {
		// True when v1 holds every element of v2; an empty v2 is always included.
		if (v2.isEmpty()) return true;
		Iterator<String> it = v2.iterator();
		while(it.hasNext()) {
		   Object subset = it.next();
		   if (!v1.contains(subset)) return false;
		}
		return true;
	}
	
	/** 
	/* adds to containSet all the subsets of set obtained by removing elements
	*/		
	void subsetOfSet(Set<String> set, Set<Set<String>> containSet) {
		// Removes one element at a time and recurses, so containSet gains every proper subset, the
		// empty set included: {a,b} adds {b}, {a} and {}. Each subset is reached along many
		// removal orders, so the work grows far faster than the number of results.
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			Set<String> temp = new HashSet<String>();
			temp.addAll(set);
			String action = it.next();
			temp.remove(action);
			containSet.add(temp);
			subsetOfSet(temp, containSet);
		}
	}

	void printSetofSet(Set<Set<String>> set) {
		int i, j;
		System.out.print("{");
		Set<String> subset;
		Iterator<Set<String>> itset = set.iterator();
		for (i=0;i<set.size();i++) {
			subset = itset.next();
			Iterator<String> itSubset = subset.iterator();
			System.out.print("{");
			for (j=0;j<subset.size()-1;j++) {
			    System.out.print(itSubset.next() + ",");
			}
			if (subset.size()==0)
			    System.out.print("}");
			else
			    System.out.print(itSubset.next() + "}");
			if (i==set.size()-1)
				System.out.print("}");
			else
				System.out.print(",");
		}
	}
	
	void printSet(Set<String> set) {
		Iterator<String> itset = set.iterator();
		System.out.print("{");
		for (int i = 0; i < set.size() - 1; i++) {
		    System.out.print(itset.next() + ",");
		}
		if (set.size()==0)
		     System.out.print("}");
		else
			 System.out.print(itset.next() + "}");
	}
	
	/** 
	/* evaluer la raison du refus 
	*/		
	void explainFailure(Set<Set<String>> setOfset, Set<String> set) {
		if (trace) {
			System.out.print("\nRECHERCHE DU REFUS entre l'ensemble : ");
		    printSet(set);
		    System.out.print("\n et l'ensemble : ");
	        printSetofSet(setOfset);
		}
        String item;
        // Collects every label that occurs in some set of setOfset but not in set: with set {a}
        // and family {{a,b},{c}} the refused labels are b and c. setOfset calls this only when
        // each set of the family has an element outside set, so the list is never empty here.
        Iterator<Set<String>> itSubset = setOfset.iterator();
		refusedActions = new ArrayList<String>();
        for (int k = 0; k < setOfset.size(); k++) {
	            Set<String> subset = itSubset.next();

    			Iterator<String> itSet = subset.iterator();
    			for (int j = 0; j < subset.size(); j++) {
    				  item = itSet.next();
    				  if ((!set.contains(item)) && (!refusedActions.contains(item))) {
    					  refusedActions.add(item);
    				  }
    			}
		}	
		failureExplanation = "";
		// One label gives the singular sentence; several are joined by commas and end with a
		// newline, each shown through getPrefixe.
		if (refusedActions.size() == 1) 
			failureExplanation = "\n\nThe relation is not verified because action " + getPrefixe(refusedActions.get(0)) +
				" can be refused by " + getShortNameWithoutSuffix();
		else {
			failureExplanation = "\n\nThe relation is not verified because the following actions can be refused by " +
				getShortNameWithoutSuffix();
			for (int k = 0; k < refusedActions.size()-1; k++) {
				failureExplanation = failureExplanation.concat(getPrefixe(refusedActions.get(k)) + ",");
			}
			failureExplanation = failureExplanation.concat(getPrefixe(refusedActions.get(refusedActions.size()-1)) + "\n");
		}
	}

		
	
	/** 
	/* check Acc1 include Acc2 
	/* @param Acc1, Acc2
	*/		
	boolean setOfset(Set<Set<String>> set1, Set<Set<String>> set2) {
		// True when every set v1 of set1 contains at least one set of set2; the first v1 with none
		// stops the scan, prints in trace mode and calls explainFailure. An empty set1 gives true,
		// and so does an empty set2, because the inner loop then never runs.
		boolean bContinue1 = true, bContinue2, result = true;
		int i, j;
		
		if (set1.isEmpty()) return true;
		Iterator<Set<String>> it1 = set1.iterator();
		
		for (i = 0;i<set1.size() && (bContinue1);i++) {
			Set<String> v1 = it1.next();
			j=0;
			bContinue2 = true;
			Iterator<Set<String>> it2 = set2.iterator();
			while ((j<set2.size()) && bContinue2) {
				 Set<String> v2 = it2.next();
			     if (!include(v1, v2)) {
							j++;
			     }
			     else bContinue2 = false;
						    	        
			    // j reaches the size only after every set of set2 failed the inclusion test for
			    // v1.
			    if (j == set2.size() && bContinue2) {
				   bContinue1 = false; bContinue2 = false; result = false;
	   		       if (trace) {
					   System.out.print("\nno set of :");
					   printSetofSet(set2);
					   System.out.print("\nis included into : ");
					   printSet(v1);
					   System.out.println();
	   		       }
	   		       explainFailure(set2, v1);
   		        }
			 }
		}
		
		if (result)
		   if (trace) {
			   System.out.print("\n\t\t");
			   printSetofSet(set1);
			   System.out.println("\n\tis subset-included into ");
		       System.out.print("\t\t");
			   printSetofSet(set2);
			   System.out.println("\n");
		   }
			
		return result;
	}
	
	// check if a state is stop i.e has no outcoming transition
	boolean isStop(int state) {
		// Looks the state up in this LTS; a number not present gives null and throws.
		State s = searchState(state);
		if (s.transitions.isEmpty()) return true;
		return false;
	}

	/** Stable
	/* check if a state has no outcoming transition labelled by tau 
	/* @param state : state to check
	 * @param lts : the LTS including the state
	 * @return false if the state has a transition labelled by tau
	*/
	boolean isStable(int state, LTS lts){
		// A missing state, or one without transitions, counts as stable; the scan stops at the
		// first internal transition.
		boolean bFound = true;
		State s = lts.searchState(state);
		if ((s != null) && (!s.transitions.isEmpty())) 
		{	
			for (Iterator<Transition> it1=s.transitions.iterator();it1.hasNext();) 
			{
				Transition t = it1.next();
				if (t.label.compareTo("i") == 0) 
				{
					bFound = false;
					return bFound;
				}
			}
		}
		return bFound;
	}

	void ext(LTS lts) {
		// Builds acceptance graphs from the initial states, ag1 for lts and ag2 for this LTS, and
		// prints whether prebisimulationExt relates ag2 to ag1; nothing is returned or stored.
		AGraph ag1 = new AGraph("Acceptance Graph" + lts.name, 0, trace);
		Set<Integer> setStates1 = new HashSet<Integer>();
		setStates1.add(lts.initialState);
		ag1.build2("y", lts, ag1, setStates1);
		AGraph ag2 = new AGraph("Acceptance Graph" + name, 0, trace);
		Set<Integer> setStates2 = new HashSet<Integer>();
		setStates2.add(initialState);
		ag2.build2("z", this, ag2, setStates2);
		if (trace) {
			ag1.displayAcceptanceGraph();
			ag2.displayAcceptanceGraph();
		}
		if (ag2.prebisimulationExt(ag2, ag1)) {
			System.out.println(name + " ext " + lts.name + "\n");
		} else {
			System.out.println(name + " not ext " + lts.name + "\n");
		}
	}

	void red(LTS lts) {
		// Same construction as ext, decided by prebisimulationRed.
		AGraph ag1 = new AGraph("Acceptance Graph" + lts.name, 0, trace);
		Set<Integer> setStates1 = new HashSet<Integer>();
		setStates1.add(lts.initialState);
		ag1.build2("y", lts, ag1, setStates1);
		AGraph ag2 = new AGraph("Acceptance Graph" + name, 0, trace);
		Set<Integer> setStates2 = new HashSet<Integer>();
		setStates2.add(initialState);
		ag2.build2("z", this, ag2, setStates2);
		if (trace) {
			ag1.displayAcceptanceGraph();
			ag2.displayAcceptanceGraph();
		}
		if (ag2.prebisimulationRed(ag2, ag1)) {
			System.out.println(name + " red " + lts.name + "\n");
		} else {
			System.out.println(name + " not red " + lts.name + "\n");
		}
	}

	void cred(LTS lts) {
		// Same graphs as ext; the deciding call also receives both LTSs.
		AGraph ag1 = new AGraph("Acceptance Graph" + lts.name, 0, trace);
		Set<Integer> setStates1 = new HashSet<Integer>();
		setStates1.add(lts.initialState);
		ag1.build2("y", lts, ag1, setStates1);
		AGraph ag2 = new AGraph("Acceptance Graph" + name, 0, trace);
		Set<Integer> setStates2 = new HashSet<Integer>();
		setStates2.add(initialState);
		ag2.build2("z", this, ag2, setStates2);
		if (trace) {
			ag1.displayAcceptanceGraph();
			ag2.displayAcceptanceGraph();
		}
		if (ag2.prebisimulationCred(this, lts, ag1, ag2)) {
			System.out.println(name + " cred " + lts.name + "\n");
		} else {
			System.out.println(name + " not cred " + lts.name + "\n");
		}
	}

	void cext(LTS lts) {
		// Same graphs as ext; the deciding call also receives both LTSs.
		AGraph ag1 = new AGraph("Acceptance Graph" + lts.name, 0, trace);
		Set<Integer> setStates1 = new HashSet<Integer>();
		setStates1.add(lts.initialState);
		ag1.build2("y", lts, ag1, setStates1);
		AGraph ag2 = new AGraph("Acceptance Graph" + name, 0, trace);
		Set<Integer> setStates2 = new HashSet<Integer>();
		setStates2.add(initialState);
		ag2.build2("z", this, ag2, setStates2);
		if (trace) {
			ag1.displayAcceptanceGraph();
			ag2.displayAcceptanceGraph();
		}
		if (ag2.prebisimulationCext(this, lts, ag1, ag2)) {
			System.out.println(name + " cext " + lts.name + "\n");
		} else {
			System.out.println(name + " not cext " + lts.name + "\n");
		}
	}

	void conf(LTS lts) {
		// Builds both graphs with an empty tag, merges them and tests the merged graph against ag2
		// with prebisimulationRed; the verdict is only printed.
		AGraph ag1 = new AGraph("Acceptance Graph of " + lts.name, 0, trace);
		Set<Integer> setStates1 = new HashSet<Integer>();
		setStates1.add(lts.initialState);
		ag1.build2("", lts, ag1, setStates1);
		AGraph ag2 = new AGraph("Acceptance Graph of " + name, 0, trace);
		Set<Integer> setStates2 = new HashSet<Integer>();
		setStates2.add(initialState);
		ag2.build2("", this, ag2, setStates2);
		AGraph ag3 = new AGraph("", 0, trace);
		ag3 = ag1.merge(ag1, ag2);
		if (trace) {
			ag1.displayAcceptanceGraph();
			ag2.displayAcceptanceGraph();
			ag3.displayAcceptanceGraph();
		}
		if (ag3.prebisimulationRed(ag2, ag3)) {
			System.out.println(name + " conf " + lts.name + "\n");
		} else {
			System.out.println(name + " not conf " + lts.name + "\n");
		}
	}

	public boolean conf_restr(LTS lts2) {
		// Here ag1 comes from this LTS and ag2 from lts2; the merged graph must pass
		// prebisimulationRed against ag2 before isConfRestrOld decides, otherwise the answer is
		// false.
		AGraph ag1 = new AGraph("AG of " + name, 0, trace);
		Set<Integer> setStates1 = new HashSet<Integer>();
		setStates1.add(initialState);
		ag1.build2("y", this, ag1, setStates1);
		AGraph ag2 = new AGraph("AG of " + lts2.name, 0, trace);
		Set<Integer> setStates2 = new HashSet<Integer>();
		setStates2.add(lts2.initialState);
		ag2.build2("z", lts2, ag2, setStates2);
		AGraph ag3 = new AGraph("Merging Agraph", 0, trace);
		ag3 = ag1.merge(ag1, ag2);
		if (trace) {
			ag1.displayAcceptanceGraph();
			ag2.displayAcceptanceGraph();
			ag3.displayAcceptanceGraph();
		}
		if (ag3.prebisimulationRed(ag2, ag3)) {
			return ag3.isConfRestrOld(ag1, ag2, ag3, this);
		}
		return false;
	}

	void confRestr(LTS lts2, LTS lts1) {
		// Delegates to lts1.conf_restr(lts2) and prints with lts2's name first.
		if (lts1.conf_restr(lts2)) {
			System.out.println(lts2.name + " conf_restr " + lts1.name + "\n");
		} else {
			System.out.println(lts2.name + " not conf_restr " + lts1.name + "\n");
		}
	}

	void redRestr(LTS lts) {
		// ag1 is built from this LTS and ag2 from lts, the reverse of red; both prebisimulationRed
		// and isRedRestr must hold.
		AGraph ag1 = new AGraph("AG of " + name, 0, trace);
		Set<Integer> setStates1 = new HashSet<Integer>();
		setStates1.add(initialState);
		ag1.build2("y", this, ag1, setStates1);
		AGraph ag2 = new AGraph("AG of " + lts.name, 0, trace);
		Set<Integer> setStates2 = new HashSet<Integer>();
		setStates2.add(lts.initialState);
		ag2.build2("z", lts, ag2, setStates2);
		if (trace) {
			ag1.displayAcceptanceGraph();
			ag2.displayAcceptanceGraph();
		}
		if (ag2.prebisimulationRed(ag2, ag1)) {
			if (ag2.isRedRestr(ag1, ag2, this)) {
				System.out.println(lts.name + " red_restr " + name + "\n");
			} else {
				System.out.println(lts.name + " not red_restr " + name + "\n");
			}
		} else {
			System.out.println(lts.name + " not red_restr " + name + "\n");
		}
	}

	void confEq(LTS lts2, LTS lts1) {
		// conf_restr must hold in both directions; the second direction is evaluated only when the
		// first holds.
		if (lts1.conf_restr(lts2)) {
			if (lts2.conf_restr(lts1)) {
				System.out.println(lts2.name + " conf_eq " + lts1.name + "\n");
			} else {
				System.out.println(lts2.name + " not conf_eq " + lts1.name + "\n");
			}
		} else {
			System.out.println(lts2.name + " not conf_eq " + lts1.name + "\n");
		}
	}

	void may(LTS lts) {
		// Same graphs as ext, decided by prebisimulationMay.
		AGraph ag1 = new AGraph("Acceptance Graph" + lts.name, 0, trace);
		Set<Integer> setStates1 = new HashSet<Integer>();
		setStates1.add(lts.initialState);
		ag1.build2("y", lts, ag1, setStates1);
		AGraph ag2 = new AGraph("Acceptance Graph" + name, 0, trace);
		Set<Integer> setStates2 = new HashSet<Integer>();
		setStates2.add(initialState);
		ag2.build2("z", this, ag2, setStates2);
		if (trace) {
			ag1.displayAcceptanceGraph();
			ag2.displayAcceptanceGraph();
		}
		if (ag2.prebisimulationMay(ag2, ag1)) {
			System.out.println(name + " may " + lts.name + "\n");
		} else {
			System.out.println(name + " not may " + lts.name + "\n");
		}
	}

	/** Successor : all states reachable from st by tau transitions (including st)
	  */
	Set<State> successorStates(State st, LTS lts, Set<State> states)
	{		
		// Same breadth-first internal closure as reachableState, on State objects: a stable st
		// adds only itself, and the given set is filled in place and returned.
		Queue<State> stateQueue = new LinkedList<State>();
		
		if (!isStable(st.name, lts))
		{
			stateQueue.add(st);
			
			Vector<State> markedState = new Vector<State>();
			
			markedState.add(st);//mark
			
			states.add(st);
			
			while (!stateQueue.isEmpty())
			{
				State stTemp = stateQueue.poll();
				State nextState = lts.searchState(stTemp.name);
				if (!nextState.transitions.isEmpty()) 
				{
					for (Iterator<Transition> it1 = nextState.transitions.iterator();it1.hasNext();)
					{
						Transition t = it1.next();
						if (t.label.compareTo("i")==0)
						{
							State destState = lts.searchState(t.stateDest);
							if (t.stateDest == t.stateSource)
								{
									if (!markedState.contains(destState))
									{
										markedState.add(destState);
									}
								}
							else 
								{
									if (!markedState.contains(destState))
									{
										stateQueue.add(destState);
										markedState.add(destState);
										if (!states.contains(destState))
											{
											states.add(destState);											
										}
									}
							}
						}
					}
				}
			}
			return states;
		}
		else
		{
				if (!states.contains(st))
				{
					states.add(st);
				}
				return states;
		}
	}
}
