package veltebex.idcmOnline.model.ltsComparison;

/**
 * Class which represents a binary relation between two states of P and Q (LTS)
 */ 
public class BinaryRelation {
	int stateSource; // state of P
	int stateDest; // state of Q
	
	BinaryRelation(int state1, int state2){
		this.stateSource = state1;
		this.stateDest=state2;
	}
	
	public String toString(){
		String s = "";
		// Prints the Q state before the P state, e.g. source 2, dest 5 gives {5,2}.
		s += "{"+this.stateDest+","+this.stateSource+"}";
		return s;
	}
}
