package veltebex.idcmOnline.model.ltsComparison;

/**
Class which represents an unit in the vector used in computing simulations
*/
public class Triplet {
    /**
     * numAction and actionName are kept side by side. getAction and getNumAction both return
     * numAction.
     */
    private int numState; // State in P
    private int numAction;
    private int nbPred;
    private String actionName;
	
	public Triplet(int numState, int numAction, int nbPred, String name){
		this.numState = numState;
		this.numAction = numAction;
		this.nbPred = nbPred;
		this.actionName = name;
	}
	
	public int getState(){
		return this.numState;
	}
	
	public int getAction(){
		return this.numAction;
	}
	
	public int getnbPred(){
		return this.nbPred;
	}
	
	public String getActionName(){
		return this.actionName;
	}
	
	public int getNumAction(){
		return this.numAction;
	}
}
