/*
 * Checks GenericTree traversal, cloning, child removal and GenericPath on one small tree built in
 * the fields. Depth-first iteration either lists each node once in preorder or also revisits the
 * parent after each child, flagging those returns through isPreviouslyVisited. Breadth-first
 * iteration goes level by level, and an iterator started from a node stays inside that node's
 * subtree.
 */
package com.telvinex.landxml.utils.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * One tree: A with children B and C, and B with children D and E.
 */
public class GenericTreeTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from this same five-node
     * tree.
     */
    GenericTree<String> tree = new GenericTree<String>("A");
    GenericTreeNode<String> b = child(tree.getRoot(), "B");
    GenericTreeNode<String> c = child(tree.getRoot(), "C");
    GenericTreeNode<String> d = child(b, "D");
    GenericTreeNode<String> e = child(b, "E");

    static GenericTreeNode<String> child(GenericTreeNode<String> parent, String data) {
        GenericTreeNode<String> node = new GenericTreeNode<String>(data);
        parent.addChildNode(node);
        return node;
    }

    static String walk(Iterator<String> iter) {
        StringBuilder text = new StringBuilder();
        while (iter.hasNext())
            text.append(iter.next());
        return text.toString();
    }

    @Test
    public void iterationOrders() {
        assertEquals("ABDEC", walk(tree.depthFirstIterator(false)));
        // With revisits on, a parent reappears after each of its children: B after D and after E,
        // and A after B and after C.
        assertEquals("ABDBEBACA", walk(tree.depthFirstIterator(true)));
        assertEquals("ABCDE", walk(tree.breadthFirstIterator()));
        assertEquals("BDE", walk(b.depthFirstIterator(false)));
        assertEquals("BDBEB", walk(b.depthFirstIterator(true)));

        List<Boolean> revisits = new ArrayList<Boolean>();
        DepthFirstIterator<String> iter = tree.depthFirstIterator(true);
        while (iter.hasNext()) {
            iter.next();
            revisits.add(iter.isPreviouslyVisited());
        }
        assertEquals(List.of(false, false, false, true, false, true, true, false, true), revisits);
    }

    @Test
    public void cloneIsIndependent() {
        assertEquals(5, tree.size());
        GenericTree<String> copy = tree.clone();
        child(copy.getRoot(), "F");
        // Removes D from the copy's B, so adding F and dropping D leave the copy at five nodes
        // while the original keeps both.
        copy.getRoot().getChildNode(0).removeChildNode(0);
        assertEquals(5, copy.size());
        assertEquals("ABDEC", walk(tree.depthFirstIterator(false)));
        assertEquals("ABECF", walk(copy.depthFirstIterator(false)));
    }

    @Test
    public void removingAChildKeepsTheIndexes() {
        GenericTreeNode<String> f = child(b, "F");
        // Removal shifts the later children down, so E moves from index 1 to 0 and F from 2 to 1.
        b.removeChildNode(d);
        assertEquals(2, b.numChildNodes());
        assertEquals(0, b.indexOf(e));
        assertEquals(1, b.indexOf(f));
        // Another parent's child at the same index does not remove this one.
        b.removeChildNode(child(new GenericTreeNode<String>("P"), "X"));
        assertSame(e, b.getChildNode(0));
    }

    @Test
    public void pathIteratorWalksFromRootToEnd() {
        GenericPath<String> path = new GenericPath<String>(tree.getRoot(), e);
        assertEquals(3, path.length());
        assertEquals("B", path.getData(1));
        // The flag decides whether the end node E is included; both walks start at the root.
        assertEquals("ABE", walk(path.pathIterator(true)));
        assertEquals("AB", walk(path.pathIterator(false)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void pathToANodeOutsideTheRootIsRefused() {
        // C is not below B, so no path from B can reach it.
        new GenericPath<String>(b, c);
    }
}
