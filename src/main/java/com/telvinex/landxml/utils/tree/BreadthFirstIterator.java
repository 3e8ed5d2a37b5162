/*
 * Walks a tree level by level from a tree's root or any node. Only the current level is kept in
 * `breadth`, with `breadthIndex` as a cursor into it. Each advance takes the next node of that
 * level; once the level is used up, it is rebuilt from the children of every node on it. `next`
 * always holds the node the following call will return, so callers must check `hasNext` before
 * `next` or `nextNode`, and must call one of those before `current`.
 */
package com.telvinex.landxml.utils.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BreadthFirstIterator<T> implements Iterator<T> {
    protected GenericTreeNode<T> current;
    protected GenericTreeNode<T> next;
    protected ArrayList<GenericTreeNode<T>> breadth;
    protected int breadthIndex;

    public BreadthFirstIterator(GenericTree<T> tree) {
        // A null start leaves `next` null, so the walk is empty from the outset.
        this.next = tree.root;
        this.breadth = new ArrayList<>();
        this.breadth.add(this.next);
        // The start node already sits in `next`, so the cursor begins at 1. The first advance then
        // finds the one-node level used up and loads the start node's children.
        ++this.breadthIndex;
    }

    public BreadthFirstIterator(GenericTreeNode<T> node) {
        this.next = node;
        this.breadth = new ArrayList<>();
        this.breadth.add(this.next);
        ++this.breadthIndex;
    }

    public boolean hasNext() {
        return this.next != null;
    }



    public T next() {
        this.current = this.next;
        moveNext();
        return this.current.data;
    }

    public T peekNext() {
        return this.next != null?this.next.data:null;
    }

    public GenericTreeNode<T> nextNode() {
        this.current = this.next;
        moveNext();
        return this.current;
    }

    public GenericTreeNode<T> peekNextNode() {
        return this.next;
    }

    public T current() {
        return this.current.data;
    }

    public GenericTreeNode<T> currentNode() {
        return this.current;
    }

    public void remove() {
    }

    public boolean isLeaf() {
        // Only a null children list counts as a leaf here, so a node whose children were all
        // removed is not reported as one.
        return this.current != null?this.current.children == null:false;
    }

    private void moveNext() {
        // For root A with children B and C, and D under B, the walk yields A, then the level [B,
        // C], then [D]; the empty level after that leaves `next` null and ends it.
        this.next = this.getFirstAvailableBreadthNode();
        if(this.next == null) {
            this.nextBreadthLevel();
            this.next = this.getFirstAvailableBreadthNode();
        }

    }

    // Replaces the current level with all children of its nodes.
    private void nextBreadthLevel() {
        ArrayList<GenericTreeNode<T>> swap = new ArrayList<>();
        Iterator<GenericTreeNode<T>> iter = this.breadth.iterator();

        while(iter.hasNext()) {
            GenericTreeNode<T> node = iter.next();
            List<GenericTreeNode<T>> children = node.children;
            if(children != null) {
                swap.addAll(children);
            }
        }

        this.breadth.clear();
        this.breadth.addAll(swap);
        this.breadthIndex = 0;
    }

    private GenericTreeNode<T> getFirstAvailableBreadthNode() {
        return this.breadthIndex < this.breadth.size()?this.breadth.get(this.breadthIndex++):null;
    }
}
