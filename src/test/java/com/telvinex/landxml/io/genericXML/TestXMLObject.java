/*
 * Supplies an IXMLObject whose element tree is a CgPoints root with one CgPoint child per
 * constructor argument. Each child carries that argument as a CDATA name attribute and the fixed
 * text 1 2. Every other interface method either does nothing or returns null or false.
 */
package com.telvinex.landxml.io.genericXML;

import com.telvinex.landxml.io.genericXML.tools.IXMLAttributes;
import com.telvinex.landxml.io.genericXML.tools.IXMLElement;
import com.telvinex.landxml.utils.tree.GenericPath;
import com.telvinex.landxml.utils.tree.GenericTree;
import com.telvinex.landxml.utils.tree.GenericTreeNode;

import java.util.Collection;

/**
 * The IXMLObject a library caller hands in: a CgPoints element with one CgPoint per name given.
 * Only getXML is read by the library.
 */
public class TestXMLObject implements IXMLObject {
    /**
     * Built once in the constructor and handed out as the same object by getXML, so changes a
     * caller makes to it show up in later calls.
     */
    GenericTree<IXMLElement> tree;

    public TestXMLObject(String... pointNames) {
        tree = new GenericTree<IXMLElement>(new IXMLElement(null, null, "CgPoints"));
        // Children are appended in argument order, so a child's index matches its argument
        // position. No arguments leave the root without children, and repeated names give repeated
        // children.
        for (String name : pointNames) {
            IXMLAttributes atts = new IXMLAttributes();
            atts.addAttribute("", null, "name", "CDATA", name);
            tree.getRoot().addChildNode(new GenericTreeNode<IXMLElement>(new IXMLElement(null, null, "CgPoint", atts, "1 2")));
        }
    }

    public GenericTree<IXMLElement> getXML() { return tree; }
    public IXMLElement getXMLDescription() { return null; }
    public Object[] getXMLParameters() { return null; }
    public void setXML(GenericPath<IXMLElement> path) { }
    public void preXMLRestore() { }
    public void postXMLRestore() { }
    public boolean hasXMLIdentifier() { return false; }
    public String getXMLIdentifier() { return null; }
    public boolean hasXMLAssociations() { return false; }
    public Collection<String> getXMLAssociations() { return null; }
    public void associateXML(IXMLObject obj) { }
    public boolean isSurroundedXML() { return false; }
    public IXMLObject getSurroundingXML() { return null; }
    public void surroundXML(IXMLObject obj) { }
    public boolean hasEmbeddedXML() { return false; }
    public Collection<? extends IXMLObject> getEmbeddedXML() { return null; }
    public void embedXML(IXMLObject obj) { }
}
