/*
 * Holds a root node, possibly null, and provides depth-first and breadth-first iterators, node
 * counting, printing and deep copies, all reached through the root. `size` counts nodes with a
 * non-retrace depth-first walk, so it needs a root and uses the nodes' shared `nextindex` state.
 */
package com.telvinex.landxml.utils.tree;

public class GenericTree<T> implements Cloneable {
    public GenericTreeNode<T> root = null;

    public GenericTree() {
    }

    public GenericTree(GenericTreeNode<T> root) {
        this.root = root;
    }

    public GenericTree(T data) {
        this.root = new GenericTreeNode<>(data);
    }

    public void setRoot(GenericTreeNode<T> root) {
        this.root = root;
    }

    public void setRoot(T data) {
        this.root = new GenericTreeNode<>(data);
    }

    public GenericTreeNode<T> getRoot() {
        return this.root;
    }

    public DepthFirstIterator<T> depthFirstIterator(boolean retrace) {
        return new DepthFirstIterator<>(this, retrace);
    }

    public BreadthFirstIterator<T> breadthFirstIterator() {
        return new BreadthFirstIterator<>(this);
    }

    public int size() {
        int count = 0;

        for(DepthFirstIterator<T> iter = this.depthFirstIterator(false); iter.hasNext(); iter.next()) {
            ++count;
        }

        return count;
    }

    public String toString() {
        return this.root != null?this.root.toString():"";
    }

    public GenericTree<T> clone() {
        // Copies the whole node structure through the root's recursive clone; an empty tree gives
        // another empty tree.
        return this.root != null?new GenericTree<>(this.root.clone()):new GenericTree<>();
    }
}
