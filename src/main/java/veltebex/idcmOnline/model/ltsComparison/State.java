package veltebex.idcmOnline.model.ltsComparison;

import java.util.ArrayList;
import java.util.Vector;

/**
Class which represents a state of an LTS
*/
public class State {
	int name;
	Vector<Transition> transitions;
	Vector<ATP> etp;
	Vector<ATP> atp;
	/**
	 * Stays null until setListePredecessors is called. The remove methods treat null like an empty
	 * list.
	 */
	ArrayList<Couple> listePredecesseurs = null;

	/** Distance to the initial state */
	int distance;
	/** Previous state (on a shortest path to the initial state, if not the initial state)*/
	State prec;
	/** Action of the previous state (dual to a previous action or \delta) */
	String precAction;


    ArrayList<ArrayList<String>> listETactions;
	/**
	 * Not set by the constructor. printListNoeudsSynchro needs it set first.
	 */
	ArrayList<Integer> listNoeudsSynchro;

	public State(int name){
		this.name = name;
		this.transitions = new Vector<Transition>();
		this.atp = new Vector<ATP>();
		this.etp = new Vector<ATP>();
		this.listETactions = new ArrayList<ArrayList<String>>();
	}

	/**
	 * Each call appends one more inner list.
	 */
	public void addListChoixAction(ArrayList<String> listOUActions){
		this.listETactions.add(listOUActions);
	}

	public void setlistNoeudsSynchro(ArrayList<Integer> listNumNoeuds){
		this.listNoeudsSynchro = listNumNoeuds;
	}
	public ArrayList<Integer> getListNoeudsSynchro(){
		return this.listNoeudsSynchro;
	}
	public ArrayList<ArrayList<String>> getListETactions(){
		return this.listETactions;
	}
	public void printListChoixActions(){
		System.out.print("{ ");
		for (int i=0;i<this.listETactions.size();i++){
			System.out.print("{");
			ArrayList<String> listActions = this.listETactions.get(i);
			for (int j=0;j<listActions.size();j++){
				System.out.print(listActions.get(j)+" ");
			}
			System.out.print("} ");
		}
		System.out.println("}");
	}
	public void printListNoeudsSynchro(){
		System.out.print("[");
		for (int i=0;i<this.listNoeudsSynchro.size();i++){
			System.out.print(this.listNoeudsSynchro.get(i)+" - ");
		}
		System.out.println("]");
	}

	
	public Vector<Transition> getTransitions(){
		return this.transitions;
	}
	
	/**
	 * An equality test on the state number, not an ordering.
	 */
	boolean compareTo(int st){
		return this.name==st;
	}
	
	public int getName(){
		return this.name;
	}
	
	void putName(int name){
		this.name = name;
	}

	/**
	 * Returns the first ATP whose action equals the argument exactly, or null when none matches.
	 * searchETP does the same over etp.
	 */
	ATP searchATP(String action){
		for (int i=0;i<this.atp.size();i++){
			ATP atp = this.atp.get(i);
			if (atp.getA().compareTo(action)==0) return atp;
		}	
		return null;
	}
	
	ATP searchETP(String action){
		for (int i=0;i<this.etp.size();i++){
			ATP etp = this.etp.get(i);
			if (etp.getA().compareTo(action)==0) return etp;
		}	
		return null;
	}
	
    public Vector<ATP> getATP(){
        return this.atp;
    }
	
	/**
	 * Removes and returns the predecessor with the smallest state number.
	 * @return the removed couple, or null if there is no predecessor
	 */
	public Couple getRemoveMin(){
		Couple coupleMin;
		if ((this.listePredecesseurs==null) || (this.listePredecesseurs.size()==0)){
			coupleMin = null;		
		}
		else{
			coupleMin = this.listePredecesseurs.get(0); // Couple
			int indexmin = 0;
			for (int i=1;i<this.listePredecesseurs.size();i++){
				// Strict less-than keeps the earliest of equal numbers, e.g. numbers 3,1,1 remove
				// index 1.
				if (this.listePredecesseurs.get(i).getnumState()<coupleMin.getnumState()){
					coupleMin = this.listePredecesseurs.get(i);
					indexmin = i;
				}			
			}
			this.listePredecesseurs.remove(indexmin);	
		}
		return coupleMin;
	}

	/**
	 * Removes and returns the predecessor with the largest state number.
	 * @return the removed couple, or null if there is no predecessor
	 */
    public Couple getRemoveMax(){
        Couple coupleMax;
		if ((this.listePredecesseurs==null) || (this.listePredecesseurs.size()==0)){
			coupleMax = null;		
		}
		else{
			coupleMax = this.listePredecesseurs.get(0); // Couple
			int indexmax = 0;
			for (int i=1;i<this.listePredecesseurs.size();i++){
				// Strict greater-than keeps the earliest of equal numbers, e.g. 5,2,5 removes
				// index 0.
				if (this.listePredecesseurs.get(i).getnumState()>coupleMax.getnumState()){
					coupleMax = this.listePredecesseurs.get(i);
					indexmax = i;
				}
			}
			this.listePredecesseurs.remove(indexmax);
		}
		return coupleMax;
    }

	/**
	 *	
	 * @param listEtat : ArrayList<Couple>
	 */
	public void setListePredecessors(ArrayList<Couple> listEtat){
		// The list is kept by reference, so getRemoveMin and getRemoveMax also shrink the caller's
		// list.
		this.listePredecesseurs = listEtat; 
	}

    public void setDistance(int val){
        this.distance = val;
    }

    public int getDistance(){
        return this.distance;
    }

	public void setPrec(State precState,String action){
		this.prec = precState;
		this.precAction = action;
	}

	public State getPrec(){
		return this.prec;
	}
}
