/*
 * Describes a route from a root node down to one of its descendants as the list of child positions
 * taken at each level, plus direct references to both ends. `buildPath` fills the list by climbing
 * `parent` links from the end node. `getNode` resolves a position by descending from the root
 * through that list, and `PathIterator` replays the same descent. The positions come from each
 * node's `index` at build time, so later insertions or removals among the ancestors' children
 * change what `getNode` returns for middle positions, while the root and end stay fixed.
 */
package com.telvinex.landxml.utils.tree;

import java.util.ArrayList;
import java.util.List;

public class GenericPath<T> implements Cloneable {
    protected GenericTreeNode<T> root;
    protected GenericTreeNode<T> end;
    protected List<Integer> indeces;

    public GenericPath(GenericTreeNode<T> root) throws IllegalArgumentException {
        if(root == null) {
            throw new IllegalArgumentException("Cannot pass in a null root");
        } else {
            this.end = root;
            this.root = root;
        }
    }

    public GenericPath(GenericTreeNode<T> root, GenericTreeNode<T> end) throws IllegalArgumentException {
        this(root);
        if(root != end) {
            this.buildPath(end);
        }

    }

    public int length() {
        // With no recorded indices the path is the root alone, of length 1; the indices [2, 0]
        // give length 3.
        return this.indeces != null?this.indeces.size() + 1:1;
    }

    public GenericTreeNode<T> getRootNode() {
        return this.root;
    }

    public T getRootData() {
        return this.root.getData();
    }

    public GenericTreeNode<T> getEndNode() {
        return this.end;
    }

    public T getEndData() {
        return this.end.getData();
    }

    public GenericTreeNode<T> getNode(int index) throws ArrayIndexOutOfBoundsException {
        if(index == 0) {
            return this.root;
        } else {
            int lastIndex = this.length() - 1;
            if(index == lastIndex) {
                return this.end;
            } else if(index < lastIndex) {
                GenericTreeNode<T> target = this.root;

                for(int i = 1; i <= index; ++i) {
                    // For the indices [2, 0], position 1 resolves to `root.children.get(2)` and
                    // position 2 to that node's child 0.
                    target = target.children.get(this.indeces.get(i - 1));
                }

                return target;
            } else {
                throw new ArrayIndexOutOfBoundsException("Index is out of range of the path");
            }
        }
    }

    public T getData(int index) throws ArrayIndexOutOfBoundsException {
        return this.getNode(index).getData();
    }

    // Records the child indices leading from the root down to the given node.
    public void buildPath(GenericTreeNode<T> node) throws IllegalArgumentException {
        this.end = node;

        for(this.indeces = new ArrayList<>(); node != null && node != this.root; node = node.parent) {
            this.indeces.add(0, node.index);
        }

        if(node == null) {
            throw new IllegalArgumentException("The end node is not a descendent of the root");
        }
    }

    public PathIterator<T> pathIterator(boolean leaf) {
        return new PathIterator<>(this, leaf);
    }
}
