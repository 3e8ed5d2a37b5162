/*
 * Walks the subtree under a start node in depth-first pre-order, optionally returning to each
 * parent after it finishes every child. Progress is stored on the nodes themselves: each node's
 * `nextindex` says which child to visit next and is reset to 0 when the node is entered, so two
 * depth-first walks over the same nodes at once disturb each other. `cap`, the start node's
 * parent, bounds the climb so the walk stays inside the subtree. `next` is worked out one step
 * ahead, and each advance moves `nextPreviouslyVisited` into `previouslyVisited`.
 */
package com.telvinex.landxml.utils.tree;

import java.util.Iterator;

public class DepthFirstIterator<T> implements Iterator<T> {
    protected GenericTreeNode<T> cap;
    protected GenericTreeNode<T> current;
    protected GenericTreeNode<T> next;
    protected boolean retrace;
    protected boolean previouslyVisited;
    protected boolean nextPreviouslyVisited;

    public DepthFirstIterator(GenericTree<T> tree, boolean retrace) {
        this.next = tree.root;
        // The start node must be non-null; a tree with no root fails here.
        this.next.nextindex = 0;
        this.cap = this.next.getParentNode();
        this.retrace = retrace;
    }

    public DepthFirstIterator(GenericTreeNode<T> node, boolean retrace) {
        this.next = node;
        this.next.nextindex = 0;
        this.cap = this.next.getParentNode();
        this.retrace = retrace;
    }

    public boolean hasNext() {
        return this.next != null;
    }

    public T next() {
        this.current = this.next;
        this.previouslyVisited = this.nextPreviouslyVisited;
        this.moveNext();
        return this.current.data;
    }

    public T peekNext() {
        return this.next != null?this.next.data:null;
    }

    public GenericTreeNode<T> nextNode() {
        this.current = this.next;
        this.previouslyVisited = this.nextPreviouslyVisited;
        this.moveNext();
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
        return this.current != null?this.current.isLeafNode():false;
    }

    public boolean isPreviouslyVisited() {
        // True only in retrace mode, for a node reached again by climbing back from one of its
        // children.
        return this.retrace && this.previouslyVisited;
    }

    public boolean isNextPreviouslyVisited() {
        return this.retrace && this.nextPreviouslyVisited;
    }

    // In retrace mode the parent is revisited after each child; otherwise climb
    // towards the cap until an ancestor with an unvisited child is found.
    private void moveNext() {
        this.next = this.getFirstAvailableChild(this.current);
        GenericTreeNode<T> parent;
        if(this.next == null) {
            parent = this.current.getParentNode();
            if(this.retrace) {
                // In retrace mode the parent comes back as `next` after each finished child. Its
                // `nextindex` then selects the following child, or sends the walk up another
                // level. The walk ends at the cap, like the climb below.
                if(parent != this.cap)
                    this.next = parent;
                // For A with children B (holding D) and C, retrace yields A, B, D, B, A, C, A with
                // the repeats flagged; without retrace the order is A, B, D, C.
                this.nextPreviouslyVisited = true;
            } else {
                // Each step asks an ancestor for its next unvisited child; because its `nextindex`
                // was already advanced, finished branches are skipped.
                while(this.next == null && parent != null && (this.cap == null || parent != this.cap)) {
                    this.next = this.getFirstAvailableChild(parent);
                    parent = parent.getParentNode();
                }

                this.nextPreviouslyVisited = false;
            }
        } else {
            this.nextPreviouslyVisited = false;
        }

    }

    private GenericTreeNode<T> getFirstAvailableChild(GenericTreeNode<T> node) {
        GenericTreeNode<T> next = null;
        if(node.children != null && node.nextindex < node.children.size()) {
            next = node.children.get(node.nextindex++);
            next.nextindex = 0;
        }

        return next;
    }
}
