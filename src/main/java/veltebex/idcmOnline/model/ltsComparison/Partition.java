package veltebex.idcmOnline.model.ltsComparison;

import java.util.HashSet;
import java.util.Set;

/**
Class which represents a partition P = (A, K)
*/
public class Partition {
    Set<Integer> Kernel = new HashSet<Integer>();
    Set<Integer> Auxiliary = new HashSet<Integer>();

    public Partition(){}

    /**
     * Both sets are copied into this partition's own sets, so later changes to the arguments do
     * not reach it.
     */
    Partition(Set<Integer> kernel, Set<Integer> aux){
        this.Kernel.addAll(kernel);
        this.Auxiliary.addAll(aux);
    }
}
