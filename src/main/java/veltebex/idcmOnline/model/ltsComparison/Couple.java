/*
 * Mutable pair of a state number and an action label; State.getRemoveMin and getRemoveMax choose
 * among these pairs by comparing getnumState.
 */
package veltebex.idcmOnline.model.ltsComparison;

/**
Class which represents a couple (numState, Action).
*/
public class Couple {
    private int numState;
    private String action;

    Couple(int state, String action){
       this.numState = state;
	   this.action = action;
    }

    public int getnumState(){
        return this.numState;
    }

    public String getAction(){
        return this.action;
    }

	public void setnumState(int n){
        this.numState = n;
    }

    public void setAction(String action){
        this.action = action;
    }
}
