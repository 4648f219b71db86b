/*
 * Decides whether a second LTS stands in a chosen relation to a first one and packs the verdict
 * into a Result. checkRelation is the entry point: it fills in the file names, the relation and
 * any load errors, then dispatches on the relation name to one private checker. Most checkers
 * build two AGraph objects from the two LTS, tagged "y" and "z" and seeded with each initial
 * state, then call one AGraph comparison method; substitution converts both to NFA instead. Each
 * checker records a verdict, the elapsed milliseconds, a message naming the second file first, and
 * for some relations a failure explanation.
 */
package veltebex.idcmOnline.model;

import java.util.HashSet;
import java.util.Set;

import veltebex.idcmOnline.model.ltsComparison.AGraph;
import veltebex.idcmOnline.model.ltsComparison.LTS;
import veltebex.idcmOnline.model.nfa.NFA;

import org.bson.types.Binary;

public class Idcm {

	private LTS lts1;
	private LTS lts2;

	/**
	 * Creates an LTS named after the file and fills it from the BSON binary content; it does not
	 * inspect the load-error flag itself, which checkRelation later copies into the Result.
	 */
	public static LTS createGraph(String filename, Binary file) {
		
	        LTS graph = new LTS(filename, 0, false);
		graph.readInputStream(file, filename);
		
		return graph;
	}
	
			
	public static Result checkRelation(String relation, LTS lts1, LTS lts2, boolean trace){
		
		Result resultat = new Result();
		resultat.setFile1(lts1.name);
		resultat.setFile2(lts2.name);
		resultat.setRelation(relation);
		// Both inputs are checked so that a failure in either file is reported; each failing file
		// appends its own name-prefixed message, and the relation check below still runs
		// afterwards.
		for (LTS lts : new LTS[] {lts1, lts2}) {
			if (lts.getLoadError()) {
				resultat.setloadError(true);
				resultat.setloadErrorMessage(lts.name + ":\n" + lts.getLoadErrorMessage());
			}
		}

		// compareTo(...)==0 is an exact, case-sensitive match, so "conformance" falls to the
		// not-found branch; a null relation throws NullPointerException here.
		if (relation.compareTo(Constantes.CONF)==0) { //CONF
			conformance(lts1,lts2,trace,resultat);
		}else if (relation.compareTo(Constantes.RED)==0) { //RED
			red(lts1,lts2,trace,resultat);
		}else if (relation.compareTo(Constantes.EXT)==0){  //Ext
			ext(lts1,lts2,trace,resultat);
		}else if (relation.compareTo(Constantes.INC)==0){  //Inc
			increment(lts1,lts2,trace,resultat);
		}else if (relation.compareTo(Constantes.REF)==0){  //Ref
			ref(lts1,lts2,trace,resultat);
		}else if (relation.compareTo(Constantes.SUBSTI)==0){  //Substitution
			substitute(lts1, lts2, trace, resultat);
		}else if (relation.compareTo(Constantes.MAY)==0){  //MAY
			may(lts1,lts2,trace,resultat);
		
		}else{
			// Unknown relation: no check runs, only this error text is set.
			resultat.setloadErrorMessage(Constantes.ERROR_RelationNotFound); 
		}
		
		// For an unknown relation diag stays false and diagMessage stays empty, as set by the
		// Result constructor.
		return(resultat);
		
	}
	
	/**
	 * Checks lts2 against the merge of both acceptance graphs rather than against ag1 alone, which
	 * is what separates it from red; the elapsed time covers building, merging and the check.
	 */
	private static void conformance(LTS lts1, LTS lts2, boolean trace, Result resultat){
		long start = System.currentTimeMillis(); 

		//Build "Y" graph
		AGraph ag1=new AGraph(Constantes._AG+lts1.name,0,trace);
                // The set holds only the initial state and is passed to anotherBuild as the
                // starting set of states.
                Set<Integer> setStates1 = new HashSet<Integer>();
                setStates1.add(lts1.getInitialState());
		ag1.anotherBuild("y",lts1,ag1,setStates1);

		//Build Z graph
		AGraph ag2=new AGraph(Constantes._AG+lts2.name,0,trace);
		Set<Integer> setStates2 = new HashSet<Integer>();
                setStates2.add(lts2.initialState);
		ag2.anotherBuild("z",lts2,ag2, setStates2);

		//Build Merging AG
		AGraph mergingAG=new AGraph("",0,trace);
		mergingAG=ag1.merge(ag1,ag2);
		
		// The merged graph, built from the "y" and "z" graphs, is both the receiver and the second
		// argument, with ag2 as the first argument.
		if (mergingAG.prebisimulationRed(ag2,mergingAG)==true){
			long stop = System.currentTimeMillis() - start;
			
			resultat.setcomputationTime(stop);

			resultat.setdiag(true);
		}
		else {
			long stop = System.currentTimeMillis() - start;
			resultat.setcomputationTime(stop);

			resultat.setdiag(false);
			
			// The explanation is taken from mergingAG because the check ran on it;
			// setfailureExplanation appends to any text already stored.
			resultat.setfailureExplanation(mergingAG.getFailureExplanation());		

		}
		
		if (resultat.getdiag()==true)
			resultat.setDiagMessage(lts2.name+" conforms "+lts1.name);
		else
			resultat.setDiagMessage(lts2.name+" does not conform "+lts1.name);

	}
	
	/**
	 * Compares directly without merging: ag2 is the receiver and first argument and ag1 the
	 * second, so lts2 is tested against lts1, and any explanation comes from ag2.
	 */
	private static void red(LTS lts1, LTS lts2, boolean trace, Result resultat){

		long start = System.currentTimeMillis();
		
		//Build "Y" graph
		AGraph ag1=new AGraph("Acceptance Graph"+lts1.name,0,trace);
		Set<Integer> setStates1 = new HashSet<Integer>();
		setStates1.add(lts1.getInitialState());
		ag1.anotherBuild("y",lts1,ag1,setStates1);

		//Build Z graph
		AGraph ag2=new AGraph("Acceptance Graph"+lts2.name,0, trace);
		Set<Integer> setStates2 = new HashSet<Integer>();
		setStates2.add(lts2.initialState);
		ag2.anotherBuild("z",lts2,ag2,setStates2);

		
		//Check if ag2 reduces ag1

		if(ag2.prebisimulationRed(ag2,ag1)==true){
			long stop = System.currentTimeMillis() - start;
			resultat.setcomputationTime(stop);
			resultat.setdiag(true);      
		}
		else {
			long stop = System.currentTimeMillis() - start;

			resultat.setcomputationTime(stop);
			resultat.setdiag(false);
			resultat.setfailureExplanation(ag2.getFailureExplanation());

		}
		if (resultat.getdiag()==true)
			resultat.setDiagMessage(lts2.name+" reduces "+lts1.name);
		else
			resultat.setDiagMessage(lts2.name+" does not reduce "+lts1.name);
	}
	
	/**
	 * Builds the graphs the same way as red but calls prebisimulationExt; on failure no
	 * explanation is recorded, so failureExplanation stays empty.
	 */
	private static void ext(LTS lts1, LTS lts2, boolean trace, Result resultat){
		long start = System.currentTimeMillis(); 
		
		//Build "Y" graph
		AGraph ag1=new AGraph("Acceptance Graph"+lts1.name,0,trace);
                Set<Integer> setStates1 = new HashSet<Integer>();
                setStates1.add(lts1.getInitialState());
		ag1.anotherBuild("y",lts1,ag1,setStates1);

		//Build Z graph
		AGraph ag2=new AGraph("Acceptance Graph"+lts2.name,0,trace);
                Set<Integer> setStates2 = new HashSet<Integer>();
                setStates2.add(lts2.initialState);
		ag2.anotherBuild("z",lts2,ag2, setStates2);

		//Check if ag2 extends ag1
		if(ag2.prebisimulationExt(ag2,ag1)==true){
			long stop = System.currentTimeMillis() - start;
			resultat.setcomputationTime(stop);
			resultat.setdiag(true);    
		}
		else {
			long stop = System.currentTimeMillis() - start;
			resultat.setcomputationTime(stop);
			resultat.setdiag(false);
		}
		
		if (resultat.getdiag()==true)
			resultat.setDiagMessage(lts2.name+" extends "+lts1.name);
		else
			resultat.setDiagMessage(lts2.name+" does not extend "+lts1.name);

	}
	
	
	/**
	 * Runs two stages: a reduction test as in red, then isRedRestr with ag1, ag2 and lts1 only if
	 * that test passes. The verdict is true only when both stages pass, and either failure takes
	 * its explanation from ag2.
	 */
	private static void ref(LTS lts1, LTS lts2, boolean trace, Result resultat){

		long start = System.currentTimeMillis();
		
		
		//Build "Y" graph
		AGraph ag1=new AGraph("Acceptance Graph"+lts1.name,0,trace);
                Set<Integer> setStates1 = new HashSet<Integer>();
                setStates1.add(lts1.getInitialState());
		ag1.anotherBuild("y",lts1,ag1,setStates1);

		//Build Z graph
		AGraph ag2=new AGraph("Acceptance Graph"+lts2.name,0,trace);
                Set<Integer> setStates2 = new HashSet<Integer>();
                setStates2.add(lts2.initialState);
		ag2.anotherBuild("z",lts2,ag2, setStates2);

		//Check if ag2 reduces ag1
		long stop;
		if(ag2.prebisimulationRed(ag2,ag1)==true){
			if(ag2.isRedRestr(ag1,ag2,lts1)==true){

				stop =System.currentTimeMillis() - start;
				resultat.setcomputationTime(stop);
				resultat.setdiag(true);
			}
			else { 
				stop = System.currentTimeMillis() - start;

				resultat.setcomputationTime(stop);
				resultat.setdiag(false);
				resultat.setfailureExplanation(ag2.getFailureExplanation());

			}
		}
		else { 
			stop = System.currentTimeMillis() - start;
			resultat.setcomputationTime(stop);
			resultat.setdiag(false);

			resultat.setfailureExplanation(ag2.getFailureExplanation());
		}

		if (resultat.getdiag()==true)
			resultat.setDiagMessage(lts2.name+" refines "+lts1.name);
		else
			resultat.setDiagMessage(lts2.name+" does not refine "+lts1.name);
	}
	
	/**
	 * Builds with build instead of anotherBuild and uses raw Sets, merges as conformance does,
	 * and, if the reduction check on the merge passes, also requires isConfRestrOld; no failure
	 * explanation is recorded.
	 */
	private static void increment(LTS lts1, LTS lts2, boolean trace, Result resultat){

		long start = System.currentTimeMillis();
				
		//Build "Y" graph
		AGraph ag1=new AGraph("AG:"+lts1.name,0,trace);
                Set setStates1 = new HashSet<Integer>();
                setStates1.add(lts1.initialState);
		ag1.build("y",lts1,ag1,setStates1);

		//Build Z graph
		AGraph ag2=new AGraph("AG:"+lts2.name,0,trace);
                Set setStates2 = new HashSet<Integer>();
                setStates2.add(lts2.initialState);
		ag2.build("z",lts2,ag2,setStates2);

		//Build Merging AG
		AGraph mergingAG=new AGraph("Merging Agraphs",0,trace);
		//**** Merging ****
		mergingAG=ag1.merge(ag1,ag2);

		// start is reset here, so computationTime for this relation covers only the checks, not
		// the graph building and merging that the other relations include.
		start = System.currentTimeMillis(); 
		if(mergingAG.prebisimulationRed(ag2,mergingAG)==true){
			if (mergingAG.isConfRestrOld(ag1, ag2,mergingAG,lts1) == true){
				long stop = System.currentTimeMillis() - start;
				resultat.setcomputationTime(stop);
				resultat.setdiag(true);
			}
			else{
				long stop = System.currentTimeMillis() - start;
				resultat.setcomputationTime(stop);
				resultat.setdiag(false);
			}
		}
		else {
			long stop = System.currentTimeMillis() - start;
			resultat.setcomputationTime(stop);
			resultat.setdiag(false);


		}

		if (resultat.getdiag()==true)
			resultat.setDiagMessage(lts2.name+" increments "+lts1.name);
		else
			resultat.setDiagMessage(lts2.name+" does not increment "+lts1.name);
	}
	
	/**
	 * Uses NFA conversions instead of acceptance graphs; the time covers both conversions and the
	 * isPreorderShould test, with nfa2 as the receiver and nfa1 as the argument.
	 */
	private static void substitute(LTS lts1, LTS lts2, boolean trace, Result resultat){

		long start = System.currentTimeMillis();
				
		NFA nfa1=lts1.toNFA();
		NFA nfa2=lts2.toNFA();

		
		if ((nfa2.isPreorderShould(nfa1))) {
			resultat.setdiag(true);
		}
		else {
			resultat.setdiag(false);
		}
		long stop = System.currentTimeMillis() - start;
		resultat.setcomputationTime(stop);

		if (resultat.getdiag()==true){
			resultat.setDiagMessage(lts2.name+" may substitute "+lts1.name);
		}
		else {
			resultat.setDiagMessage(lts2.name+" cannot substitute "+lts1.name);
		}	
	}


	/**
	 * Built like red but compared with prebisimulationMay; as in ext, no failure explanation is
	 * recorded.
	 */
	private static void may(LTS lts1, LTS lts2, boolean trace, Result resultat){

		long start = System.currentTimeMillis();
		
		
		//Build "Y" graph
		AGraph ag1=new AGraph("Acceptance Graph"+lts1.name,0,trace);
                Set<Integer> setStates1 = new HashSet<Integer>();
                setStates1.add(lts1.getInitialState());
		ag1.anotherBuild("y",lts1,ag1,setStates1);

		//Build Z graph
		AGraph ag2=new AGraph("Acceptance Graph"+lts2.name,0,trace);
                Set<Integer> setStates2 = new HashSet<Integer>();
                setStates2.add(lts2.initialState);
		ag2.anotherBuild("z",lts2,ag2,setStates2);

		if(ag2.prebisimulationMay(ag2,ag1)==true){
			resultat.setdiag(true);
		}
		else {
			resultat.setdiag(false);
		}
		long stop = System.currentTimeMillis() - start;
		resultat.setcomputationTime(stop);
	
		if (resultat.getdiag()==true)
		resultat.setDiagMessage(lts2.name+" may "+lts1.name);
		else
		resultat.setDiagMessage(lts2.name+" may not "+lts1.name);
	}

}
