package com.telvinex.landxml.io.genericXML;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Hashtable;
import java.util.zip.ZipFile;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * <b>IXMLXSLTProcessor</b> is a common interface for all XSLT processors. The
 * XSLT document needs to be set before transforming in order to provide a rule
 * set. IXMLXSLTProcessor recognizes several types of underlying formats for
 * input sources: DOMs, SAX, String, Stream, Reader, File, GZipFiles and
 * ZipFiles.
 */
public interface IXMLXSLTProcessor {
	/**
	 * Sets the XSLT source document to use when performing transformations.
	 * 
	 * @param xslt
	 *            A JAXP Source to be used for XSLT.
	 * @throws TransformerConfigurationException
	 *             The provided Source was not acceptable as an XSLT Source.
	 */
	public void setXSLT(Source xslt) throws TransformerConfigurationException;

	/**
	 * Reads in an XSLT file to use to process the results. This method is
	 * tolerant of XSLT errors.
	 * 
	 * @param xsltFile
	 *            XSLT File.
	 * @throws NullPointerException
	 *             The provided File was not acceptable as an XSLT File.
	 */
	public void setXSLT(File xsltFile) throws TransformerConfigurationException;

	/**
	 * Reads in an XSLT file to use to process the results. This method is
	 * tolerant of XSLT errors.
	 * 
	 * @param xsltFile
	 *            XSLT Filename.
	 * @throws NullPointerException
	 *             The provided File was not acceptable as an XSLT File.
	 */
	public void setXSLT(String xsltFile) throws TransformerConfigurationException;

	/**
	 * Reads in an XSLT DOM to use to process the results. This method is
	 * tolerant of XSLT errors.
	 * 
	 * @param xsltString
	 *            XSLT to be parsed into a DOM.
	 * @throws NullPointerException
	 *             The provided Document was not acceptable as an XSLT Document.
	 */
	public void setXSLTScript(String xsltString) throws TransformerConfigurationException;

	/**
	 * Returns the currently set XSLT source document.
	 * 
	 * @return javax.xml.transform.Source The XSLT Source.
	 */
	public Source getXSLT();

	/**
	 * Sets the values to apply to the parameters in the stylesheet.
	 * 
	 * @param params
	 *            Hashtable with the entries from the stylesheet to set
	 *            (String-entryName, String-value).
	 * @throws NullPointerException
	 *             A String value from the Hashtable was not known as a
	 *             TRAX-related object.
	 */
	public void setStyleSheetParams(Hashtable<String, String> params);

	/**
	 * Sets an output property for this processor.
	 * 
	 * @param name
	 *            Name of the property.
	 * @param value
	 *            Value to use.
	 */
	public void setOutputProperty(String name, String value);

	/**
	 * Gets an output property for this processor.
	 * 
	 * @param name
	 *            Name of the property.
	 * @return String Value of the property.
	 */
	public String getOutputProperty(String name);

	/**
	 * Sets the result of the processor.
	 * 
	 * @param result
	 *            JAXP Result.
	 */
	public void setResult(Result result);

	/**
	 * Sets the result of the processor.
	 * 
	 * @param result
	 *            JAXP DOM.
	 */
	public void setResult(Document result);

	/**
	 * Sets the result of the processor.
	 * 
	 * @param result
	 *            JAXP DOM.
	 */
	public void setResult(Node result);

	/**
	 * Sets the result of the processor.
	 * 
	 * @param result
	 *            SAX2 ContentHandler.
	 */
	public void setResult(ContentHandler result);

	/**
	 * Sets the result of the processor.
	 * 
	 * @param result
	 *            File to write to.
	 */
	public void setResult(File result);

	/**
	 * Sets the result of the processor.
	 * 
	 * @param result
	 *            Filename to write to.
	 */
	public void setResult(String result);

	/**
	 * Sets the result of the processor.
	 * 
	 * @param result
	 *            Writer to write to.
	 */
	public void setResult(Writer result);

	/**
	 * Sets the result of the processor.
	 * 
	 * @param result
	 *            java.io.OutputStream to write to.
	 */
	public void setResult(OutputStream result);

	/**
	 * Gives the results of the processor, as a Result.
	 * 
	 * @return javax.xml.transform.Result Result of the transformation.
	 */
	public Result getResult();

	/**
	 * Performs Processor on the indicated Source input.
	 * 
	 * @param source
	 *            TRAX Source, expected to have a javax.xml.transform.dom.DOMResult result
	 *            inside it, but may be other types of Sources.
	 * @return boolean True if the Source was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The Source was null.
	 */
	public boolean transformSource(Source source);

	/**
	 * Performs Processor on the indicated DOM input.
	 * 
	 * @param xmlDom
	 *            JAXP DOM.
	 * @return boolean True if the DOM was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The DOM was null.
	 */
	public boolean transformDOM(Document xmlDom);

	/**
	 * Performs Processor on the indicated DOM input.
	 * 
	 * @param xmlRoot
	 *            JAXP Node.
	 * @return boolean True if the DOM was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The Node was null.
	 */
	public boolean transformDOM(Node xmlRoot);

	/**
	 * Performs Processor on the indicated DOM input.
	 * 
	 * @param domResult
	 *            javax.xml.transform.dom.DOMResult.
	 * @return boolean True if the Result was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The DOMResult was null.
	 */
	public boolean transformDOM(DOMResult domResult);

	/**
	 * Performs Processor on the indicated SAX2 InputSource input.
	 * 
	 * @param inputSource
	 *            SAX2 InputSource.
	 * @return boolean True if the InputSource was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The InputSource was null.
	 */
	public boolean transformSAX(InputSource inputSource);

	/**
	 * Performs Processor on the indicated SAX2 InputStream input.
	 * 
	 * @param inStream
	 *            SAX2 InputStream.
	 * @return boolean True if the InputStream was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The InputStream was null.
	 */
	public boolean transformSAX(InputStream inStream);

	/**
	 * Performs Processor on the indicated SAX2 Reader input.
	 * 
	 * @param reader
	 *            SAX2 Reader.
	 * @return boolean True if the SAX-Reader was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The Reader was null.
	 */
	public boolean transformSAX(Reader reader);

	/**
	 * Performs Processor on the indicated SAX2 InputSource input with the
	 * specified reader.
	 * 
	 * @param inputSource
	 *            SAX2 InputSource.
	 * @param reader
	 *            SAX2 XMLReader.
	 * @return boolean True if the InputSource was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The InputSource was null.
	 */
	public boolean transformSAX(InputSource inputSource, XMLReader reader);

	/**
	 * Performs Processor on the indicated SAX2 InputStream input with the
	 * specified reader.
	 * 
	 * @param inStream
	 *            SAX2 InputStream.
	 * @param reader
	 *            SAX2 XMLReader
	 * @return boolean True if the InputStream was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The InputStream was null.
	 */
	public boolean transformSAX(InputStream inStream, XMLReader reader);

	/**
	 * Performs Processor on the indicated SAX2 Reader input with the specified
	 * reader.
	 * 
	 * @param reader
	 *            SAX2 Reader.
	 * @param xmlReader
	 *            SAX2 XMLReader.
	 * @return boolean True if the Reader was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The Reader was null.
	 */
	public boolean transformSAX(Reader reader, XMLReader xmlReader);

	/**
	 * Performs Processor on the indicated String input.
	 * 
	 * @param inString
	 *            String to be parsed to the processor results.
	 * @return boolean True if the String was parsed; False otherwise.
	 */
	public boolean transformString(String inString);

	/**
	 * Performs Processor on the indicated File input.
	 * 
	 * @param inFile
	 *            XML File.
	 * @return boolean True if the File was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The file was null.
	 */
	public boolean transformFile(File inFile);

	/**
	 * Performs Processor on the indicated XML filename.
	 * 
	 * @param inFile
	 *            XML Filename.
	 * @return boolean True if the file was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The file was null.
	 */
	public boolean transformFile(String inFile);

	/**
	 * Performs Processor on the indicated File input.
	 * 
	 * @param inFile
	 *            XML GZipFile.
	 * @return boolean True if the file was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The file was null.
	 */
	public boolean transformGZipFile(File inFile);

	/**
	 * Performs Processor on the indicated filename.
	 * 
	 * @param inFile
	 *            XML Filename.
	 * @return boolean True if the file was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The file was null.
	 */
	public boolean transformGZipFile(String inFile);

	/**
	 * Performs Processor on the indicated ZipFile input.
	 * 
	 * @param inFile
	 *            XML File.
	 * @param entry
	 *            Entry to be parsed.
	 * @return boolean True if the ZipFile was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The file was null.
	 */
	public boolean transformZipFile(ZipFile inFile, String entry);

	/**
	 * Performs Processor on the indicated ZipFile input.
	 * 
	 * @param inFile
	 *            XML File.
	 * @param entry
	 *            Entry to be parsed.
	 * @return boolean True if the ZipFile was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The file was null.
	 */
	public boolean transformZipFile(File inFile, String entry) throws IllegalArgumentException;

	/**
	 * Performs Processor on the indicated ZipFile input.
	 * 
	 * @param inFile
	 *            XML File.
	 * @param entry
	 *            Entry to be parsed.
	 * @return boolean True if the ZipFile was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The file was null.
	 */
	public boolean transformZipFile(String inFile, String entry) throws IllegalArgumentException;

	/**
	 * Performs Processor on the indicated java.io.InputStream input.
	 * 
	 * @param inStream
	 *            java.io.InputStream.
	 * @return boolean True if the InputStream was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The InputStream was null.
	 */
	public boolean transformStream(InputStream inStream);

	/**
	 * Performs Processor on the indicated java.io.Reader input.
	 * 
	 * @param reader
	 *            java.io.Reader.
	 * @return boolean True if the Reader was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The Reader was null.
	 */
	public boolean transformReader(Reader reader);

	/**
	 * Performs Processor on the indicated IXMLObject input.
	 * 
	 * @param xmlObj
	 *            IXMLObject to be parsed in the processor.
	 * @return boolean True if the IXMLObject was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The Object provided was null.
	 */
	public boolean transformObject(IXMLObject xmlObj);
}
