package com.telvinex.landxml.io.genericXML;

import com.telvinex.landxml.utils.debug.Error;
import com.telvinex.landxml.utils.debug.ErrorManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <b>IXMLSAXParser</b> is a default implementation of the XMLParser interface,
 * to read in XML files to SAX2 events. The type of SAX2 event handler used is
 * based on the org.xml.sax.helpers.DefaultHandler class. This default
 * implementation can read XML files and streams of any character
 * encoding/format that is supported via the javax.xml.parsers.SAXParser class. It
 * uses the javax.xml.parsers.SAXParser class for parsing and any implementation of
 * the org.xml.sax.helpers.DefaultHandler class for receiving the results of the
 * parsing, meaning that a user/developer can provide their own implementation
 * of a org.xml.sax.helpers.DefaultHandler class.<br>
 * <br>
 * The endParse method lets users safely quit parsing with an Exception that
 * is internal to the IXMLSAXParser class.<br>
 */
public class IXMLSAXParser implements IXMLParser {
	/**
	 * instance of IXMLSAXParser used to access the protected embedded class
	 */
	private static IXMLSAXParser instance = new IXMLSAXParser();

	/**
	 * SAX handler
	 */
	protected DefaultHandler handler = null;

	/**
	 * SAX parser
	 */
	protected SAXParser parser = null;

	/**
	 * Creates a new instance of IXMLSAXParser.
	 */
	public IXMLSAXParser() {
		// The constructor leaves the parser unset; the first parse call creates it through
		// checkParser.
		super();
	}

	/**
	 * Sets the SAX handler to use.
	 * 
	 * @param saxHandler
	 *            SAX event handler.
	 */
	public void setHandler(DefaultHandler saxHandler) {
		this.handler = saxHandler;
	}

	/**
	 * Returns the SAX event handler.
	 * 
	 * @return DefaultHandler SAX handler
	 */
	public DefaultHandler getHandler() {
		return this.handler;
	}

	/**
	 * Parses an XML file.
	 * 
	 * @param xmlFile
	 *            XML File.
	 * @return boolean True if the file was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The handler has not been set.
	 */
	public boolean parseFile(File xmlFile) throws NullPointerException {
		// check if handler and parser exist, throws an exception if not
		if (checkHandler() && checkParser()) {
			try {
				// now try to parse the file
				this.parser.parse(xmlFile, this.handler);
				return (true);
			} catch (IXMLSAXParseDoneException parseDone) {
				// A stop requested through endParse counts as a successful parse. This catch must
				// stay ahead of the SAXException catch, because Java rejects a subclass catch
				// placed after its superclass.
				return (true);
			} catch (SAXException e) {
				// handle SAX exceptions
				ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
				return (false);
			} catch (IOException ioEx) {
				// handle IO exceptions
				ErrorManager.handle(new Error(ioEx, Error.Severity.MEDIUM));
				return (false);
			}
		} else {
			// something wrong
			return (false);
		}
	}

	/**
	 * Parses an XML file.
	 * 
	 * @param xmlFile
	 *            XML filename.
	 * @return boolean True if the file was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The handler has not been set.
	 */
	public boolean parseFile(String xmlFile) throws NullPointerException {
		// A null name makes the File constructor throw NullPointerException before the handler
		// check runs.
		return (parseFile(new File(xmlFile)));
	}

	/**
	 * Reads in a compressed GZIP file.
	 * 
	 * @param xmlFile
	 *            XML GZIP file.
	 * @return boolean True if the GZIP file was parsed; False otherwise.
	 */
	public boolean parseGZipFile(File xmlFile) {
		// check if handler and parser exist, throws an exception if not
		if (checkHandler() && checkParser()) {
			try (FileInputStream fileStream = new FileInputStream(xmlFile)) {
				// GZIPInputStream reads the gzip header in its constructor. A file that is not
				// gzip fails here with an IOException, so the method returns false. The file is
				// closed either way.
				GZIPInputStream inStream = new GZIPInputStream(
						new BufferedInputStream(fileStream));
				this.parser.parse(inStream, this.handler);
				return (true);
			} catch (IXMLSAXParseDoneException parseDone) {
				return (true);
			} catch (SAXException e) {
				// handle SAX exceptions
				ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
				return (false);
			} catch (IOException ioEx) {
				// handle IO exceptions
				ErrorManager.handle(new Error(ioEx, Error.Severity.MEDIUM));
				return (false);
			}
		} else {
			// something wrong
			return (false);
		}
	}

	/**
	 * Reads in a compressed GZIP file.
	 * 
	 * @param xmlFile
	 *            GZIP XML filename.
	 * @return boolean True if the GZIP file was parsed; False otherwise.
	 */
	public boolean parseGZipFile(String xmlFile) {
		return (parseGZipFile(new File(xmlFile)));
	}

	/**
	 * Parses an entry in a compressed ZIP file.
	 * 
	 * @param zipFile
	 *            ZIP file.
	 * @param entryName
	 *            Entry name in the ZIP file
	 * @return boolean True if the entry was parsed; False otherwise.
	 * @throws IllegalArgumentException
	 *             If the file could not be used.
	 */
	public boolean parseZipFile(File zipFile, String entryName)
			throws IllegalArgumentException, NullPointerException {
		try (ZipFile archive = new ZipFile(zipFile)) {
			// Opening the archive can fail. That failure is logged and then reported as
			// IllegalArgumentException, not as a false result.
			return (parseZipFile(archive, entryName));
		} catch (ZipException e) {
			// ZipException is a subclass of IOException, so it has to be caught first to get its
			// own branch.
			ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
		} catch (IOException ioEx) {
			ErrorManager.handle(new Error(ioEx, Error.Severity.MEDIUM));
		}
		throw new IllegalArgumentException(
				"The passed in File could not be used in the ZipFile");
	}

	/**
	 * Parses an entry in a compressed ZIP file.
	 * 
	 * @param zipFile
	 *            ZIP filename.
	 * @param entryName
	 *            Entry name in the ZIP file
	 * @return boolean True if the entry was parsed; False otherwise.
	 * @throws IllegalArgumentException
	 *             If the file could not be used.
	 */
	public boolean parseZipFile(String zipFile, String entryName)
			throws IllegalArgumentException, NullPointerException {
		try (ZipFile archive = new ZipFile(zipFile)) {
			return (parseZipFile(archive, entryName));
		} catch (IOException e) {
			ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
		}
		throw new IllegalArgumentException(
				"The specified File could not be used in the ZipFile");
	}

	/**
	 * Parses an entry in a compressed ZIP file.
	 * 
	 * @param zipFile
	 *            ZIP file.
	 * @param entryName
	 *            Entry name in the ZIP file
	 * @return boolean True if the entry was parsed; False otherwise.
	 * @throws NullPointerException
	 *             If the file could not be used.
	 */
	public boolean parseZipFile(ZipFile zipFile, String entryName)
			throws NullPointerException {
		// check if handler and parser exist, throws an exception if not
		if (checkHandler() && checkParser()) {
			try {
				// getEntry returns null when the archive has no entry with this name.
				ZipEntry entry = zipFile.getEntry(entryName);
				InputStream inStream = zipFile.getInputStream(entry);
				BufferedInputStream bufInStream = new BufferedInputStream(
						inStream);
				this.parser.parse(bufInStream, this.handler);
				return (true);
			} catch (IXMLSAXParseDoneException parseDone) {
				return (true);
			} catch (IOException ioEx) {
				// handle IO exceptions
				ErrorManager.handle(new Error(ioEx, Error.Severity.MEDIUM));
				return (false);
			} catch (SAXException e) {
				// handle SAX exceptions
				ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
				return (false);
			}
		}
		return (false);
	}

	/**
	 * Parses a SAX2 InputSource.
	 * 
	 * @param inputSource
	 *            XML InputSource.
	 * @return boolean True if the InputSource was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The handler has not been set.
	 */
	public boolean parseSource(InputSource inputSource)
			throws NullPointerException {
		// check if handler and parser exist, throws an exception if not
		if (checkHandler() && checkParser()) {
			try {
				// now try to parse the inputSource
				this.parser.parse(inputSource, this.handler);
				return (true);
			} catch (IXMLSAXParseDoneException parseDone) {
				return (true);
			} catch (SAXException e) {
				// handle SAX exceptions
				ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
				return (false);
			} catch (IOException ioEx) {
				// handle IO exceptions
				ErrorManager.handle(new Error(ioEx, Error.Severity.MEDIUM));
				return (false);
			}
		} else {
			// something wrong
			return (false);
		}
	}

	/**
	 * Parses a DOM to SAX2 events.
	 * 
	 * @param xmlDom
	 *            DOM.
	 * @return boolean True if the DOM was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The handler has not been set.
	 */
	public boolean parseDom(Document xmlDom) throws NullPointerException {
		// use a processor to parse the DOM
		IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
		// Unlike the other parse methods, this does not call checkHandler or checkParser. The DOM
		// is fed to the handler by the processor, and the SAXParser is not used.
		processor.setResult(this.handler);

		return (processor.transformDOM(xmlDom));
	}

	/**
	 * Parses a DOM to SAX2 events.
	 * 
	 * @param xmlDom
	 *            DOM.
	 * @return boolean True if the DOM was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The handler has not been set.
	 */
	public boolean parseDom(Node xmlDom) throws NullPointerException {
		// use a processor to parse the DOM
		IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
		processor.setResult(this.handler);

		return (processor.transformDOM(xmlDom));
	}

	/**
	 * Reads in a java.io.InputStream to SAX2 events.
	 * 
	 * @param inStream
	 *            InputStream.
	 * @return boolean True if the stream was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The handler has not been set.
	 */
	public boolean parseStream(InputStream inStream)
			throws NullPointerException {
		// check if handler and parser exist, throws an exception if not
		if (checkHandler() && checkParser()) {
			try {
				// now try to parse the stream
				this.parser.parse(inStream, this.handler);
				return (true);
			} catch (IXMLSAXParseDoneException parseDone) {
				return (true);
			} catch (SAXException e) {
				// handle SAX exceptions
				ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
				return (false);
			} catch (IOException ioEx) {
				// handle IO exceptions
				ErrorManager.handle(new Error(ioEx, Error.Severity.MEDIUM));
				return (false);
			}
		} else {
			// something wrong
			return (false);
		}
	}

	/**
	 * Parses a String to SAX2 events.
	 * 
	 * @param inString
	 *            String to be parsed.
	 * @return boolean True if the string was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The handler has not been set.
	 */
	public boolean parseString(String inString) throws NullPointerException {
		// check if handler and parser exist, throws an exception if not
		if (checkHandler() && checkParser()) {
			try {
				// make a StringReader to read from the String
				StringReader reader = new StringReader(inString);
				// The parser receives characters rather than bytes, so any encoding named in the
				// string's XML declaration is not used for decoding.
				InputSource source = new InputSource(reader);

				// now try to parse the string
				this.parser.parse(source, this.handler);
				return (true);
			} catch (IXMLSAXParseDoneException parseDone) {
				return (true);
			} catch (SAXException e) {
				// handle SAX exceptions
				ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
				return (false);
			} catch (IOException ioEx) {
				// handle IO exceptions
				ErrorManager.handle(new Error(ioEx, Error.Severity.MEDIUM));
				return (false);
			}
		} else {
			// something wrong
			return (false);
		}
	}

	/**
	 * Parses a system ID or public ID to SAX2 events
	 * 
	 * @param systemID
	 *            The system ID or public ID for the URI.
	 * @return boolean True if the URI was parsed; False otherwise.
	 * @throws NullPointerException
	 *             The handler has not been set.
	 */
	public boolean parseURI(String systemID) throws NullPointerException {
		// check if handler and parser exist, throws an exception if not
		if (checkHandler() && checkParser()) {
			try {
				// now try to parse the file
				this.parser.parse(systemID, this.handler);
				return (true);
			} catch (IXMLSAXParseDoneException parseDone) {
				return (true);
			} catch (SAXException e) {
				// handle SAX exceptions
				ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
				return (false);
			} catch (IOException ioEx) {
				// handle IO exceptions
				ErrorManager.handle(new Error(ioEx, Error.Severity.MEDIUM));
				return (false);
			}
		} else {
			// something wrong
			return (false);
		}
	}

	/**
	 * Parses an Object to SAX2 events.
	 * 
	 * @param inObject
	 *            IXMLObject to be parsed.
	 * @return boolean True if the object was parsed; False otherwise.
	 */
	public boolean parseObject(IXMLObject inObject) {
		// parseStream's NullPointerException for a missing handler is caught below. This method
		// therefore reports false instead of throwing.
		try {
			// try to parse the IXMLObject
			return (parseStream(new IXMLInputStream(inObject, true)));
		} catch (NullPointerException e) {
			// handle null pointer exceptions
			ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
		} catch (IOException ioEx) {
			// handle I/O exceptions
			ErrorManager.handle(new Error(ioEx, Error.Severity.MEDIUM));
		}
		// something wrong
		return (false);
	}

	/**
	 * show the user that no SAX handler has been set
	 * 
	 * @return boolean True if the handler does exist; False otherwise.
	 * @throws NullPointerException
	 *             The handler has not been set.
	 */
	protected boolean checkHandler() throws NullPointerException {
		// This never returns false: a missing handler always throws. The else branches in the
		// parse methods are therefore reached only when checkParser fails.
		if (this.handler == null) {
			// something wrong
			throw new NullPointerException("The handler has not been set");
		}
		return (true);
	}

	/**
	 * Creates the SAX parser if it hasn't been loaded yet
	 * 
	 * @return boolean True if the parser does exist; False otherwise.
	 */
	protected boolean checkParser() {
		// The parser is created once and reused by every later parse on this instance, so the
		// feature settings below apply to all of them.
		if (this.parser == null) {
			try {
				// try to create a SAXParser that does not resolve external entities
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// If the factory does not recognise either feature, setFeature throws. checkParser
				// then logs the error and returns false, and no parse runs.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				this.parser = factory.newSAXParser();
			} catch (ParserConfigurationException e) {
				// handle parser configuration exceptions
				ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
				return (false);
			} catch (SAXException e) {
				// handle SAX exceptions
				ErrorManager.handle(new Error(e, Error.Severity.MEDIUM));
				return (false);
			} catch (FactoryConfigurationError e) {
				// handle factory configuration errors
				ErrorManager.handle(new Error(e.getMessage(), Error.Severity.MEDIUM));
				return (false);
			}
		}
		return (true);
	}

	/**
	 * <br>
	 * End the SAXParsing. This is different to the SAX2 'endDocument' call, in
	 * that it uses an internal embedded exception for the current
	 * IXMLSAXParser, so users won't have to write many try-catches all over the
	 * place, or write a specific class of exception. <br>
	 * <br>
	 * 
	 * @throws IXMLSAXParseDoneException
	 */
	public static void endParse() throws IXMLSAXParseDoneException {
		// IXMLSAXParseDoneException is a non-static inner class, so it needs an enclosing object.
		// The shared static instance supplies one, which means the thrown exception is never tied
		// to the parser that is running. A handler may call this from any callback. Being a
		// SAXException, it passes out of SAXParser.parse, and every parse method here turns it
		// into a true result.
		throw instance.new IXMLSAXParseDoneException();
	}

	/**
	 * Internal class to throw when the SAX parsing needs to be stopped.
	 */
	protected class IXMLSAXParseDoneException extends SAXException {
	}
}
