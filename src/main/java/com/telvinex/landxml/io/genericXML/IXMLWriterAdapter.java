package com.telvinex.landxml.io.genericXML;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;

/**
 * <b>IXMLWriterAdapter</b> is an implementing parent for the class which
 * implements IXMLWriter. This implementation sets the result of a Result to a
 * processor.
 */
public abstract class IXMLWriterAdapter implements IXMLWriter {
	/** processor to use for transforming other formats to a result */
	protected IXMLDefaultProcessor processor = null;

	/**
	 * Creates a new instance of IXMLWriterAdapter.
	 */
	protected IXMLWriterAdapter() {
		super();
		// A single processor serves every write. XSLT and output properties set on it persist
		// across writes; only the result is swapped.
		this.processor = new IXMLDefaultProcessor();
	}

	/**
	 * Sets the result of the processor.
	 * 
	 * @param result
	 *            JAXP Result.
	 * @return boolean True if the Result was the correct type; False otherwise.
	 */
	protected boolean setResult(Result result) {
		// Any Throwable, Errors included, is swallowed here and becomes false. Callers such as
		// checkWriter get no logged cause.
		try {
			this.processor.setResult(result);
			return (true);
		} catch (Throwable t) {
			return (false);
		}
	}

	/**
	 * Sets the XSLT source document to use when performing transformations.
	 * 
	 * @param xslt
	 *            A Source to be used for XSLT.
	 * @throws TransformerConfigurationException
	 *             The provided Source was not acceptable as an XSLT Source.
	 */
	public void applyXSLT(Source xslt) throws TransformerConfigurationException {
		this.processor.setXSLT(xslt);
	}

	/**
	 * Reads in an XSLT file to use to process the results. This method is
	 * tolerant of XSLT errors.
	 * 
	 * @param xsltFile
	 *            XSLT File.
	 * @throws NullPointerException
	 *             The provided File was not acceptable as an XSLT File.
	 */
	public void applyXSLT(File xsltFile) throws TransformerConfigurationException {
		this.processor.setXSLT(xsltFile);
	}

	/**
	 * Reads in an XSLT file to use to process the results. This method is
	 * tolerant of XSLT errors.
	 * 
	 * @param xsltFile
	 *            XSLT Filename.
	 * @throws NullPointerException
	 *             The provided File was not acceptable as an XSLT File.
	 */
	public void applyXSLT(String xsltFile) throws TransformerConfigurationException {
		this.processor.setXSLT(xsltFile);
	}

	/**
	 * Reads in an XSLT DOM to use to process the results. This method is
	 * tolerant of XSLT errors.
	 * 
	 * @param xsltString
	 *            XSLT String.
	 * @throws NullPointerException
	 *             The provided String of XSLT was not acceptable as an XSLT
	 *             String.
	 */
	public void applyXSLTScript(String xsltString) throws TransformerConfigurationException {
		this.processor.setXSLTScript(xsltString);
	}

	/**
	 * Facility to disable/enable the XML header which is placed at the
	 * beginning of the outputted XML document.
	 * 
	 * @param omitXmlDecl
	 *            True if the standard XML header should be left out, false if
	 *            the XML document should start with it
	 */
	public void omitHeader(boolean omitXmlDecl) {
		// OMIT_XML_DECLARATION accepts the strings "yes" and "no". The setting remains on the
		// shared processor for all later writes.
		this.processor.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitXmlDecl ? "yes" : "no");
	}
}
