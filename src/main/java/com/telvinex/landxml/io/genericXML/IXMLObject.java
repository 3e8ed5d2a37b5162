package com.telvinex.landxml.io.genericXML;

import com.telvinex.landxml.io.genericXML.tools.IXMLElement;
import com.telvinex.landxml.utils.tree.GenericPath;
import com.telvinex.landxml.utils.tree.GenericTree;

import java.util.Collection;

/**
 * This interface outlines the requirements of an object willing to be stored
 * in an XML structure.
 */
public interface IXMLObject {

	
	/**
	 * IXMLInputStream and transformObject call only getXML. Its tree must be non-null, since a
	 * depth-first iterator is taken from it directly.
	 */
	public abstract IXMLElement getXMLDescription();
	public abstract Object[] getXMLParameters();
	/**
	 * Gets the IXMLElement Tree representation of this
	 * IXMLObject and all of its children.
	 */
	
	public abstract GenericTree<IXMLElement> getXML();
	
	/**
	 * Specifies an IXMLElement Tree path.
	 */
	
	public abstract void setXML(GenericPath<IXMLElement> path);
	
	public abstract void preXMLRestore();
	
	public abstract void postXMLRestore();
	
	public abstract boolean hasXMLIdentifier();
	public abstract String getXMLIdentifier();
	
	public abstract boolean hasXMLAssociations();
	public abstract Collection<String> getXMLAssociations();
	/**
	 * Indicates association with another IXMLObject.
	 * @param obj Associated IXMLObject
	 */
	
	public abstract void associateXML(IXMLObject obj);
	
	public abstract boolean isSurroundedXML();
	public abstract IXMLObject getSurroundingXML();
	/**
	 * Indicates an enclosing IXMLObject.
	 * @param obj Enclosing IXMLObject
	 */
	
	public abstract void surroundXML(IXMLObject obj);
	
	public abstract boolean hasEmbeddedXML();
	
	public abstract Collection<? extends IXMLObject> getEmbeddedXML();
	/**
	 * Add another IXMLObject to be embedded in this
	 * IXMLObject's tree representation.
	 * @param obj Embedded object
	 */
	
	public abstract void embedXML(IXMLObject obj);
}
