package com.telvinex.landxml.io.genericXML;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <b>IXMLWriter</b> is an interface to use when writing/serializing an XML
 * class/file. IXMLWriter is very similar to the IXMLParser interface, i.e. it
 * accepts several different input sources: DOMs, File, String, etc. and writes
 * them to an output stream in the specified language.<br>
 * Since there may be several different writers, the IXMLWriter defines very
 * similar functionality to the IXMLParser. If the IXMLWriter is a StringWriter,
 * then the output is stored as a String, which can be retrieved yielding a
 * String representation of the parsed XMLNode
 */
public interface IXMLWriter {
	/**
	 * Reads in an XSLT file to use to process the results. This method is
	 * tolerant of XSLT errors.
	 * 
	 * @param xsltFile
	 *            XSLT File.
	 * @throws NullPointerException
	 *             The provided File was not acceptable as an XSLT File.
	 */
	public void applyXSLT(File xsltFile)
			throws TransformerConfigurationException;

	/**
	 * Reads in an XSLT file to use to process the results. This method is
	 * tolerant of XSLT errors.
	 * 
	 * @param xsltFile
	 *            XSLT Filename.
	 * @throws NullPointerException
	 *             The provided File was not acceptable as an XSLT File.
	 */
	public void applyXSLT(String xsltFile) throws TransformerConfigurationException;

	/**
	 * Sets the XSLT source document to use when performing transformations.
	 * 
	 * @param xslt
	 *            A Source to be used for XSLT.
	 * @throws TransformerConfigurationException
	 *             The provided Source was not acceptable as an XSLT Source.
	 */
	public void applyXSLT(Source xslt) throws TransformerConfigurationException;

	/**
	 * Reads in an XSLT DOM to use to process the results. This method is
	 * tolerant of XSLT errors.
	 * 
	 * @param xsltString
	 *            XSLT in String format.
	 * @throws NullPointerException
	 *             The provided string was not acceptable as an XSLT String.
	 */
	public void applyXSLTScript(String xsltString) throws TransformerConfigurationException;

	/**
	 * Facility to disable/enable the XML header which is placed at the
	 * beginning of the outputted XML document.
	 * 
	 * @param omitXmlDecl
	 *            True if the standard XML header should be left out, false if
	 *            the XML document should start with it
	 */
	public void omitHeader(boolean omitXmlDecl);

	/**
	 * Write a DOM to the specific encoding of the subclass.
	 * 
	 * @param inDom
	 *            DOM to be processed.
	 * @return boolean True if the DOM was written; False otherwise.
	 * @throws NullPointerException
	 *             The DOM was null.
	 */
	public boolean write(Document inDom);

	/**
	 * Write a DOM or Node to the specific encoding of the subclass.
	 * 
	 * @param inNode
	 *            Root Node to be processed.
	 * @return boolean True if the Node was written; False otherwise.
	 * @throws NullPointerException
	 *             The Node was null.
	 */
	public boolean write(Node inNode);

	/**
	 * Parse a String to the specific encoding of the subclass.
	 * 
	 * @param inString
	 *            String to be processed.
	 * @return boolean True if the String was written; False otherwise.
	 * @throws NullPointerException
	 *             The String was null.
	 */
	public boolean write(String inString);

	/**
	 * Write a DOMResult to the specific encoding of the subclass.
	 * 
	 * @param inDomResult
	 *            DOMResult to be processed.
	 * @return boolean True if the DOMResult was written; False otherwise.
	 * @throws NullPointerException
	 *             The DOMResult was null.
	 */
	public boolean write(DOMResult inDomResult);

	/**
	 * Write an IXMLObject to the specific encoding of the subclass.
	 * 
	 * @param inObject
	 *            IXMLObject to be processed.
	 * @return boolean True if the IXMLObject was written; False otherwise.
	 * @throws NullPointerException
	 *             The Object provided was null.
	 */
	public boolean write(IXMLObject inObject);

	/**
	 * Write an InputStream to the specific encoding of the subclass.
	 * 
	 * @param inStream
	 *            InputStream to be processed.
	 * @return boolean True if the InputStream was written; False otherwise.
	 * @throws NullPointerException
	 *             The InputStream was null.
	 */
	public boolean write(InputStream inStream);

	/**
	 * Write a Reader to the specific encoding of the subclass.
	 * 
	 * @param reader
	 *            Reader to be processed.
	 * @return boolean True if the Reader was written; False otherwise.
	 * @throws NullPointerException
	 *             The Reader was null.
	 */
	public boolean write(Reader reader);

	/**
	 * Write a Source to the specific encoding of the subclass.
	 * 
	 * @param inSource
	 *            Source to be processed.
	 * @return boolean True if the Source was written; False otherwise.
	 * @throws NullPointerException
	 *             The Source was null.
	 */
	public boolean write(Source inSource);
}
