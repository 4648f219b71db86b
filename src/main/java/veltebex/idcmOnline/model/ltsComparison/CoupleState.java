package veltebex.idcmOnline.model.ltsComparison;

/**
Class which represents a couple (State, Action): a neighbour state and the action of the edge between them.
*/
public class CoupleState {
    private State state;
    private String action;

    CoupleState(State state, String action){
        this.state = state;
        this.action = action;
    }

    public State getState(){
        return this.state;
    }

    public String getAction(){
        return this.action;
    }
}
