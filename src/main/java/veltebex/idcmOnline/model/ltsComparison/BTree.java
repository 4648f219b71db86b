package veltebex.idcmOnline.model.ltsComparison;

import java.util.LinkedList;

    /**
     *  A binary tree is a list of partitions within which a node is a partition and two children denoted by leftChild and rightChild
     */
    public class BTree extends LinkedList<Partition>{
    private static final long serialVersionUID = 1L;
    /**
     * The tree shape is held in value and the three links, not in the inherited list contents.
     */
    Partition value;
    BTree parent;
    BTree leftChild;
    BTree rightChild;
    BTree(){
        this.value = null;
        this.parent = null;
        this.leftChild = null;
        this.rightChild = null;
    }

    BTree(Partition p){
        this.parent = null;
        this.leftChild = null;
        this.rightChild = null;
        this.value = p;
    }

    Partition getValue(){
        return this.value;
    }

    /**
     * Replaces any existing left child. The old subtree still keeps this node as its parent.
     */
    void addLeftChild(Partition p){
        BTree bLT = new BTree(p);
        bLT.parent = this;
        this.leftChild = bLT;
    }

    void addRightChild(Partition p){
        BTree bRT = new BTree(p);
        bRT.parent = this;
        this.rightChild = bRT;
    }

    BTree getLeftChild(){
        return this.leftChild;
    }

    BTree getRightChild(){
        return this.rightChild;
    }

    BTree getParent(){
        return this.parent;
    }
}
