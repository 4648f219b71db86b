/*
 * Pairs an action label with a set of integer state numbers. The constructor stores the given set
 * itself without copying it, so changes made by the caller or through getTP show up here.
 */
package veltebex.idcmOnline.model.ltsComparison;

import java.util.Iterator;
import java.util.Set;

/**
Class which represents a couple (Action, Set of States)
 */
public class ATP {
	private String action;
	private Set<Integer> tp;

	public ATP(String action, Set<Integer> tp){
		this.action = action;
		this.tp = tp;
	}

    /**
     * Walks the set linearly and returns true at the first equal element; an empty set gives
     * false.
     */
    public boolean searchState(int state){
        boolean bFound = false;
        Iterator<Integer> it = this.tp.iterator();

        while (it.hasNext() && !bFound){
            int st = it.next();
            if (st == state){
                bFound = true;
                return bFound;
            }
        }
        return bFound;
    }

	public Set<Integer> getTP(){
		return this.tp;
	}

	public String getA(){
		return this.action;
	}
}
