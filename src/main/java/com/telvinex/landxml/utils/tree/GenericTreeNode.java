/*
 * Implements a tree node holding data, a parent link and an ordered child list, where each child's
 * `index` mirrors its position in its parent's list. Adding through `setParentNode` or
 * `addChildNode` appends the child and records that position. Removing by position shifts later
 * siblings' indices down, which keeps lookups by `index` direct. Each node takes an `id` from a
 * static counter, used to confirm identity when a node is found by its stored index. Cloning
 * copies the data through a public `clone` method found by reflection and cached per data class in
 * a shared map.
 */
package com.telvinex.landxml.utils.tree;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GenericTreeNode<T> implements Cloneable {
    protected static HashMap<Class, Method> cloneMethods = new HashMap<>();
    protected static int ID_GEN = 0;
    protected int id;
    protected T data;
    protected GenericTreeNode<T> parent;
    protected ArrayList<GenericTreeNode<T>> children;
    protected int index;
    /**
     * Per-node cursor for the depth-first walk: the position of the next child to visit.
     */
    protected int nextindex;

    public GenericTreeNode() {
        // -1 marks a node that has no parent.
        this.index = -1;
        this.id = ++ID_GEN;
    }

    public GenericTreeNode(T data) {
        this.index = -1;
        this.setData(data);
        this.id = ++ID_GEN;
    }

    public void setData(T data) {
        this.data = data;
        this.mapCloneMethod(data);
    }

    public T getData() {
        return this.data;
    }

    public int getID() {
        return this.id;
    }

    public void setParentNode(GenericTreeNode<T> parNode) {
        // Only links the node to the new parent; it is not taken out of any earlier parent's list.
        this.parent = parNode;
        if(this.parent != null) {
            if(this.parent.children == null) {
                this.parent.children = new ArrayList<>();
            }

            this.parent.children.add(this);
            this.index = this.parent.children.size() - 1;
        }

    }

    public GenericTreeNode<T> getParentNode() {
        return this.parent;
    }

    public void addChildNode(GenericTreeNode<T> child) {
        if(child != null) {
            if(this.children == null) {
                this.children = new ArrayList<>();
            }

            this.children.add(child);
            child.parent = this;
            child.index = this.children.size() - 1;
        }

    }

    public void removeChildNode(GenericTreeNode<T> target) {
        GenericTreeNode<T> test = this.getChildNode(target.index);
        // The id check prevents a stale `index`, or a node from another parent, from removing
        // whichever child happens to sit at that position.
        if(test != null && test.id == target.id) {
            this.removeChildNode(target.index);
        }

    }

    public void removeChildNode(int index) {
        if(index >= 0 && index < this.numChildNodes()) {
            this.children.remove(index);

            // Removing position 1 from [A, B, C] leaves [A, C], and C's index drops from 2 to 1.
            // The removed node keeps its own parent and index fields.
            for(int i = index; i < this.children.size(); ++i) {
                this.children.get(i).index--;
            }
        }

    }

    public int numChildNodes() {
        return this.children != null?this.children.size():0;
    }

    public GenericTreeNode<T> getChildNode(int index) {
        if(index >= 0 && index < this.numChildNodes()) {
            return this.children.get(index);
        } else {
            return null;
        }
    }

    // Caches the public clone method of the data's class so clone() can copy the data.
    protected void mapCloneMethod(T data) {
        if(data != null) {
            Method method = cloneMethods.get(data.getClass());
            if(method == null) {
                try {
                    // `getMethod` finds only public methods, so a data class whose clone is not
                    // public stays uncached, and its nodes share their data when cloned.
                    method = data.getClass().getMethod("clone");
                    if(method != null) {
                        cloneMethods.put(data.getClass(), method);
                    }
                } catch (NoSuchMethodException e) {
                }
            }
        }

    }

    public boolean isLeafNode() {
        return this.numChildNodes() == 0;
    }

    public int indexOf(GenericTreeNode<T> target) {

        GenericTreeNode<T> test = this.getChildNode(target.index);
        // Returns the stored position only when the child found there is the same node by id.
        return test != null && test.id == target.id?target.index:-1;
    }

    public DepthFirstIterator<T> depthFirstIterator(boolean retrace) {
        return new DepthFirstIterator<>(this, retrace);
    }

    public BreadthFirstIterator<T> breadthFirstIterator() {
        return new BreadthFirstIterator<>(this);
    }

    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append(this.data + "\n");
        if(this.children != null) {
            Iterator<GenericTreeNode<T>> i = this.children.iterator();

            while(i.hasNext()) {
                // Each deeper level gets three more spaces, so A with child B holding D prints
                // "A", "   B" and "      D" on separate lines.
                out.append(i.next().toString("   "));
            }
        }

        return out.toString();
    }

    protected String toString(String prefix) {
        StringBuilder out = new StringBuilder();
        out.append(prefix + this.data + "\n");
        if(this.children != null) {
            Iterator<GenericTreeNode<T>> i = this.children.iterator();

            while(i.hasNext()) {
                out.append(i.next().toString(prefix + "   "));
            }
        }

        return out.toString();
    }

    public GenericTreeNode<T> clone() {
        GenericTreeNode<T> clone = null;
        if(this.data != null) {
            try {
                Method cloneMethod = cloneMethods.get(this.data.getClass());
                if(cloneMethod != null) {
                    clone = new GenericTreeNode<>((T) cloneMethod.invoke(this.data));
                }
            } catch (InvocationTargetException exc) {
                exc.printStackTrace();
            } catch (IllegalAccessException exc) {
                exc.printStackTrace();
            }
        }

        // When the data is null, has no cached clone method, or its clone call fails, the copy
        // shares the original data object.
        if(clone == null) {
            clone = new GenericTreeNode<>(this.data);
        }

        if(this.children != null) {
            for(GenericTreeNode<T> child : this.children) {
                // Children are cloned recursively and added again, which gives them new ids,
                // parent links and indices in the copy.
                clone.addChildNode(child.clone());
            }
        }

        return clone;
    }
}
