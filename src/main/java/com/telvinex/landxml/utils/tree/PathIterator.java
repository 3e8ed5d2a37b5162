/*
 * Replays a `GenericPath` from its root downward, one node per call, reading child positions from
 * the path's index list, which it shares rather than copies. With `includeEnd` false, the walk
 * stops one node short of the end.
 */
package com.telvinex.landxml.utils.tree;

import java.util.Iterator;
import java.util.List;

public class PathIterator<T> implements Iterator<T> {
    protected GenericTreeNode<T> current;
    protected List<Integer> indeces;
    protected int index;
    protected boolean includeEnd;

    public PathIterator(GenericPath<T> path) {
        this(path, true);
    }

    public PathIterator(GenericPath<T> path, boolean includeEnd) {
        this.index = -1;
        this.current = path.root;
        this.indeces = path.indeces;
        this.includeEnd = includeEnd;
    }

    public boolean hasNext() {
        // For the indices [2, 0], it yields three nodes with the end included and two without.
        return this.includeEnd?this.index < this.indeces.size():this.index < this.indeces.size() - 1;
    }

    // The first call returns the root; later calls descend one level along the path.
    public T next() {
        if(this.index == -1) {
            ++this.index;
        } else {
            this.current = this.current.children.get(this.indeces.get(this.index++));
        }

        return this.current.data;
    }

    public void remove() {
    }

    public T current() {
        // Before the first `next`, this already returns the root's data.
        return this.current.data;
    }

    public GenericTreeNode<T> currentNode() {
        return this.current;
    }
}
