package com.telvinex.landxml.io.genericXML;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <b>IXMLStringWriter</b> is a default implementation of the XMLWriter
 * interface, to write XML to a String. It provides several method to get the
 * inputted information.
 */
public class IXMLStringWriter extends IXMLWriterAdapter {
	/** the writer to write to */
	protected StringWriter writer = null;

	/** constructor */
	public IXMLStringWriter() {
		super();
	}

	/**
	 * Returns the StringBuffer of the written information.
	 *
	 * @return StringBuffer String buffer the writer to write to.
	 */
	public StringBuffer getStringBuffer() {
		// The writer stays null until the first write, so every getter returns null before then.
		if (this.writer != null) {
			// getBuffer hands out the writer's own buffer rather than a copy. Edits to it show up
			// in getString until the next write replaces the writer.
			return (this.writer.getBuffer());
		} else {
			return (null);
		}
	}

	/**
	 * Returns the String of the written information.
	 * 
	 * @return String String written to so far.
	 */
	public String getString() {
		if (this.writer != null) {
			return (this.writer.toString());
		} else {
			return (null);
		}
	}

	/**
	 * Returns the char[] of the written information.
	 * 
	 * @return char[] the writer to write to.
	 */
	public char[] getCharArray() {
		if (this.writer != null) {
			// make a char[] from the contained String
			return (this.writer.toString().toCharArray());
		} else {
			return (null);
		}
	}

	/**
	 * Returns the byte[] of the written information, using the indicated
	 * encoding.
	 * 
	 * @param encoding
	 *            The encoding of the byte[].
	 * @return byte[] the writer to write to, or null if the encoding is not
	 *         supported.
	 */
	public byte[] getByteArray(String encoding) {
		if (this.writer != null) {
			try {
				// make a byte[] from the contained String
				return (this.writer.toString().getBytes(encoding));
			} catch (UnsupportedEncodingException e) {
				// An unsupported encoding is printed to System.err, not passed to ErrorManager.
				// The resulting null looks the same as "nothing written yet".
				e.printStackTrace(System.err);
				return (null);
			}
		} else {
			return (null);
		}
	}

	/**
	 * Get the String output by this IXMLStringWriter.
	 * 
	 * @return String String written to so far.
	 */
	public String toString() {
		// Returns null before the first write, unlike Object.toString.
		return (getString());
	}

	/**
	 * Write a DOM to the String.
	 * 
	 * @param xmlDom
	 *            DOM to be processed into the outStream.
	 * @return boolean True if the DOM was written; False otherwise.
	 * @throws NullPointerException
	 *             The DOM was null.
	 */
	public boolean write(Document xmlDom) {
		if (checkWriter()) {
			return (this.processor.transformDOM(xmlDom));
		} else {
			return (false);
		}
	}

	/**
	 * Write a DOM or Node to the String.
	 * 
	 * @param xmlRoot
	 *            Root Node to be processed into the OutputStream.
	 * @return boolean True if the Node was written; False otherwise.
	 * @throws NullPointerException
	 *             The Node was null.
	 */
	public boolean write(Node xmlRoot) {
		if (checkWriter()) {
			return (this.processor.transformDOM(xmlRoot));
		} else {
			return (false);
		}
	}

	/**
	 * Parse a String to the String.
	 * 
	 * @param string
	 *            String to be processed into the String.
	 * @return boolean True if the String was written; False otherwise.
	 * @throws NullPointerException
	 *             The String was null.
	 */
	public boolean write(String string) {
		if (checkWriter()) {
			return (this.processor.transformString(string));
		} else {

			return (false);
		}
	}

	/**
	 * Write a DOMResult to the String.
	 * 
	 * @param domResult
	 *            DOMResult to be processed into the OutputStream.
	 * @return boolean True if the DOMResult was written; False otherwise.
	 * @throws NullPointerException
	 *             The DOMResult was null.
	 */
	public boolean write(DOMResult domResult) {
		if (checkWriter()) {
			return (this.processor.transformDOM(domResult));
		} else {
			return (false);
		}
	}

	/**
	 * Write an IXMLObject to the String.
	 * 
	 * @param inObject
	 *            IXMLObject to be processed into the OutputStream.
	 * @return boolean True if the IXMLObject was written; False otherwise.
	 * @throws NullPointerException
	 *             The Object provided was null.
	 */
	public boolean write(IXMLObject inObject) {
		if (checkWriter()) {
			return (this.processor.transformObject(inObject));
		} else {
			return (false);
		}
	}

	/**
	 * Write an InputStream to the String.
	 * 
	 * @param inStream
	 *            InputStream to be parsed to the String.
	 * @return boolean True if the InputStream was written; False otherwise.
	 * @throws NullPointerException
	 *             The InputStream was null.
	 */
	public boolean write(InputStream inStream) {
		if (checkWriter()) {
			return (this.processor.transformStream(inStream));
		} else {
			return (false);
		}
	}

	/**
	 * Write a Reader to the String.
	 * 
	 * @param reader
	 *            Reader to be processed into the OutputStream.
	 * @return boolean True if the Reader was written; False otherwise.
	 * @throws NullPointerException
	 *             The Reader was null.
	 */
	public boolean write(Reader reader) {
		if (checkWriter()) {
			return (this.processor.transformReader(reader));
		} else {
			return (false);
		}
	}

	/**
	 * Write a Source to the String.
	 * 
	 * @param source
	 *            Source to be processed into the OutputStream.
	 * @return boolean True if the Source was written; False otherwise.
	 * @throws NullPointerException
	 *             The Source was null.
	 */
	public boolean write(Source source) {
		if (checkWriter()) {
			return (this.processor.transformSource(source));
		} else {
			return (false);
		}
	}

	/**
	 * Check to make sure a StringWriter is created.
	 * 
	 * @return boolean True if the StringWriter is created; False otherwise.
	 */
	protected boolean checkWriter() {
		// Each write replaces the StringWriter. Only the text from the most recent write is kept,
		// and earlier output is dropped.
		this.writer = new StringWriter();
		return (setResult(new StreamResult(this.writer)));
	}
}
