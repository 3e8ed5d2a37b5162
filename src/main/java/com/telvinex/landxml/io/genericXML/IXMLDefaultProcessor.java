/*
 * Runs XSLT transformations through JAXP: a stylesheet, stylesheet parameters, output properties
 * and one output Result are stored on the object, and each transform method wraps its input as a
 * Source and passes it to a Transformer. Every transform calls checkTransform first. That method
 * refuses an unset result, then has buildTransform create the factory once and a transformer from
 * the stored settings. The result stays set across calls until it is replaced or cleared, so
 * several inputs can be sent to one destination in turn. The zip and gzip variants open or
 * decompress the file themselves, and transformObject streams an IXMLObject tree through
 * IXMLInputStream.
 */
package com.telvinex.landxml.io.genericXML;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipFile;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Builds a new Transformer from the stored stylesheet, parameters and output properties on every
 * transform call, and drops it after a successful one. Settings made between calls therefore apply
 * to the next call. Transform failures are printed and reported as false, except a stop asked
 * for with IXMLSAXParser.endParse during transformDOM, which is true. Most transform methods
 * let an unset result escape as NullPointerException.
 */
public class IXMLDefaultProcessor implements IXMLXSLTProcessor {
    /**
     * Stays set across transforms, and buildTransform compiles it anew on each build.
     */
    protected Source xslt = null;
    /**
     * Output target shared by every transform call. It must be non-null before a transform, or
     * checkTransform throws NullPointerException.
     */
    protected Result result = null;
    /**
     * Created on the first build and reused for every later one.
     */
    protected TransformerFactory factory = null;
    /**
     * Set by buildTransform. A successful transform sets it back to null, while a failed one
     * leaves it in place.
     */
    protected Transformer transformer = null;
    /**
     * Read on each build. The caller's map itself is kept, so changes made to it later reach the
     * next transform.
     */
    protected Hashtable<String, String> paramMap = null;
    /**
     * Created in the constructor, so getOutputProperty and buildTransform read it without a null
     * check.
     */
    protected Hashtable<String, String> propsMap = null;


    public IXMLDefaultProcessor() {
        propsMap = new Hashtable<String, String>();
    }


    public void setXSLT(Source xslt) {
        this.xslt = xslt;
    }

    public void setXSLT(File file) {
        this.xslt = new StreamSource(file);
    }

    /**
     * The name is a file path; a relative one is resolved against the working directory.
     */
    public void setXSLT(String file) {
        this.xslt = new StreamSource(new File(file));
    }

    /**
     * Each build reads the script through a new reader, so it serves every transform until it is
     * replaced.
     */
    public void setXSLTScript(final String script) {
        this.xslt = new StreamSource() {
            public Reader getReader() {
                return new StringReader(script);
            }
        };
    }

    public Source getXSLT() {
        return this.xslt;
    }

	/**
	 * Stores the map for the next build and returns at once when no transformer is held. A
	 * transformer is held, for example, after a failed transform. In that case its parameters are
	 * cleared and replaced by the map's entries. A null map clears them and leaves no parameters
	 * for later builds.
	 */
	public void setStyleSheetParams(Hashtable<String, String> hash) {
	    this.paramMap = hash;
	    if (this.transformer != null) {
	        this.transformer.clearParameters();
	    } else {
	        return;
	    }
	    if (hash != null) {
	        Set<String> keys = hash.keySet();
	        for (String key : keys){
	            this.transformer.setParameter(key, hash.get(key));
	        }
	    }
	}

	/**
	 * Reads the live transformer, which is null before the first transform and after each
	 * successful one. Without it, the value stored with setOutputProperty is given.
	 */
	public String getOutputProperty(String name) {
	    String retVal = this.propsMap.get(name);
	    if (this.transformer != null) {
	        retVal = this.transformer.getOutputProperty(name);
	    }
	    return retVal;
	}

	/**
	 * The stored value is applied on every later build, after the default indentation. A held
	 * transformer is updated at once as well.
	 */
	public void setOutputProperty(String name, String value) {
	    this.propsMap.put(name, value);
	    if (this.transformer != null) {
	        this.transformer.setOutputProperty(name, value);
	    }
	}


	public void setResult(Result result) {
	    this.result = result;
	}

	public void setResult(Document document) {
	    this.result = new DOMResult(document);
	}

	public void setResult(Node node) {
	    this.result = new DOMResult(node);
	}

	public void setResult(ContentHandler handler) {
	    this.result = new SAXResult(handler);
	}

	/**
	 * The absolute path becomes the result's system ID, so a relative name is resolved when this
	 * is called, not at transform time.
	 */
	public void setResult(File file) {
	    this.result = new StreamResult(file.getAbsolutePath());
	}

	/**
	 * The string is used as the result's system ID.
	 */
	public void setResult(String file) {
	    this.result = new StreamResult(file);
	}

	public void setResult(Writer writer) {
	    this.result = new StreamResult(writer);
	}

	public void setResult(OutputStream stream) {
	    this.result = new StreamResult(stream);
	}

	public Result getResult() {
	    return this.result;
	}

	/**
	 * After this, transforms throw NullPointerException from checkTransform until a result is set
	 * again. transformObject and the File form of transformZipFile catch that exception instead.
	 */
	public void clearResult() {
	    this.result = null;
	}


	/**
	 * Every transform method follows this pattern. It builds, transforms into the stored result
	 * and drops the transformer on success. Any Throwable from the transform, errors included, is
	 * printed and gives false. A false from checkTransform skips the transform.
	 */
	public boolean transformSource(Source source) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
	            this.transformer.transform(source, this.result);
	            // Dropping the transformer makes getOutputProperty fall back to the stored values,
	            // and the next call builds afresh.
	            this.transformer = null;
	            retVal = true;
	        } catch (Throwable t) {
	            t.printStackTrace();
	        }
	    }
		return retVal;
	}

	/**
	 * Both node forms of transformDOM send failures through parseEnded. The DOMResult form below
	 * prints them instead.
	 */
	public boolean transformDOM(Document document) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                DOMSource source = new DOMSource(document);
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                retVal = this.parseEnded(t);
            }
	    }
		return retVal;
	}

	public boolean transformDOM(Node root) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                DOMSource source = new DOMSource(root);
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                retVal = this.parseEnded(t);
            }
	    }
		return retVal;
	}

	/**
	 * The argument only supplies its node as the source. The output still goes to the stored
	 * result, not to this DOMResult.
	 */
	public boolean transformDOM(DOMResult result) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                DOMSource source = new DOMSource(result.getNode());
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
		return retVal;
	}

	/**
	 * With no XMLReader given, the transformer supplies its own parser for the input.
	 */
	public boolean transformSAX(InputSource source) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                SAXSource sax = new SAXSource(source);
                this.transformer.transform(sax, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
		return retVal;
	}

	public boolean transformSAX(InputStream file) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                SAXSource source = new SAXSource(new InputSource(file));
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
		return retVal;
	}

	public boolean transformSAX(Reader reader) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                SAXSource source = new SAXSource(new InputSource(reader));
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
		return retVal;
	}

	/**
	 * The caller's XMLReader parses the input, so its own features and settings apply.
	 */
	public boolean transformSAX(InputSource source, XMLReader reader) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                SAXSource sax = new SAXSource(reader, source);
                this.transformer.transform(sax, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
	    return retVal;
	}

	public boolean transformSAX(InputStream xml, XMLReader reader) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                SAXSource source = new SAXSource(reader, new InputSource(xml));
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
	    return retVal;
	}

	public boolean transformSAX(Reader xml, XMLReader reader) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                SAXSource source = new SAXSource(reader, new InputSource(xml));
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
	    return retVal;
	}

	/**
	 * The string holds the XML text itself, not a file name.
	 */
	public boolean transformString(String xml) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                StringReader reader = new StringReader(xml);
                StreamSource source = new StreamSource(reader);
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
	    return retVal;
	}

	public boolean transformFile(File file) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                StreamSource source = new StreamSource(file);
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
	    return retVal;
	}

	/**
	 * A relative name is resolved against the working directory.
	 */
	public boolean transformFile(String file) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                StreamSource source = new StreamSource(new File(file));
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
	    return retVal;
	}

	public boolean transformGZipFile(File file) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try (FileInputStream fileStream = new FileInputStream(file)) {
                // The file must be gzip-compressed XML. A file that is not gzip fails in the
                // GZIPInputStream constructor and yields false. The file is closed either way.
                GZIPInputStream inStream = new GZIPInputStream(new BufferedInputStream(fileStream));
                StreamSource source = new StreamSource(inStream);
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
	    return retVal;
	}

	public boolean transformGZipFile(String file) throws NullPointerException {
	    boolean retVal = false;
        if (this.checkTransform()) {
            try (FileInputStream fileStream = new FileInputStream(file)) {
                GZIPInputStream inStream = new GZIPInputStream(new BufferedInputStream(fileStream));
                StreamSource source = new StreamSource(inStream);
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return retVal;
	}

	/**
	 * Opens the archive and closes it in every case. Anything thrown is printed and rethrown as
	 * IllegalArgumentException, including the NullPointerException for an unset result. A failed
	 * transform inside the archive still returns false.
	 */
	public boolean transformZipFile(File file, String internalPath) throws IllegalArgumentException, 
													NullPointerException {
	    boolean retVal = false;
	    try (ZipFile zipFile = new ZipFile(file)) {
	        retVal = transformZipFile(zipFile, internalPath);
	    } catch (Throwable t) {
	        t.printStackTrace();
	        throw new IllegalArgumentException("The passed in File could not be used in the ZipFile");
	    }
	    return retVal;
	}

	/**
	 * Only IOException becomes IllegalArgumentException here, as when the file is missing or is
	 * not a zip archive. The NullPointerException for an unset result passes through.
	 */
	public boolean transformZipFile(String file, String internalPath) throws IllegalArgumentException,
													NullPointerException {
	    boolean retVal = false;
	    try (ZipFile zipFile = new ZipFile(file)) {
            retVal = transformZipFile(zipFile, internalPath);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("The specified File could not be used in the ZipFile");
        }
	    return retVal;
	}

	/**
	 * The caller keeps the ZipFile and must close it. Only the entry's stream is closed here.
	 */
	public boolean transformZipFile(ZipFile file, String internalPath) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        // getEntry returns null for a path not in the archive. getInputStream then throws,
	        // and the call returns false. The entry's stream is closed either way.
	        try (InputStream inStream = file.getInputStream(file.getEntry(internalPath))) {
	            BufferedInputStream bufInStream = new BufferedInputStream(inStream);
	            StreamSource source = new StreamSource(bufInStream);
	            this.transformer.transform(source, this.result);
	            this.transformer = null;
	            retVal = true;
	        } catch (Throwable t) {
	            t.printStackTrace();
	        }
	    }
	    return retVal;
	}

	/**
	 * The stream is not closed by this method.
	 */
	public boolean transformStream(InputStream xml) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                StreamSource source = new StreamSource(xml);
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
	    return retVal;
	}

	public boolean transformReader(Reader xml) throws NullPointerException {
	    boolean retVal = false;
	    if (this.checkTransform()) {
	        try {
                StreamSource source = new StreamSource(xml);
                this.transformer.transform(source, this.result);
                this.transformer = null;
                retVal = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
	    }
	    return retVal;
	}

	/**
	 * Streams the object's XML, with a header, through transformStream. Failures building that
	 * stream and the NullPointerException for an unset result are caught, printed and give false,
	 * so this method does not throw.
	 */
	public boolean transformObject(IXMLObject xmlObj) {
	    boolean retVal = false;
	    try {
            retVal = this.transformStream(new IXMLInputStream(xmlObj, true));
        } catch (Throwable t) {
            t.printStackTrace();
        }
		return retVal;
	}


	/**
	 * IXMLSAXParser.parseDom comes through transformDOM. A stop asked for there with
	 * IXMLSAXParser.endParse arrives as the cause of the failure and counts as success, as in
	 * every parse method. Any other failure is printed and gives false.
	 */
	private boolean parseEnded(Throwable t) {
	    // The stop signal can sit at any depth of the cause chain, so each cause is tested in
	    // turn, starting with t itself.
	    for (Throwable cause = t; cause != null; cause = cause.getCause()) {
	        if (cause instanceof IXMLSAXParser.IXMLSAXParseDoneException) {
	            // A stopped parse counts as done, so the transformer is dropped just as after a
	            // success.
	            this.transformer = null;
	            return true;
	        }
	    }
	    t.printStackTrace();
	    return false;
	}

	/**
	 * The result check comes first, so an unset result throws even when the stylesheet is broken.
	 * A stylesheet that fails to compile is printed and gives false, and the caller then skips its
	 * transform.
	 */
	protected boolean checkTransform() throws NullPointerException {
	    if (this.result == null) {
	        throw new NullPointerException("The Result has not been set");
	    }
	    try {
            return this.buildTransform();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        }
	    return false;
	}

	/**
	 * With no stylesheet, newTransformer() gives the identity transform, so the result receives a
	 * copy of the input with the output properties applied.
	 */
	protected boolean buildTransform() throws TransformerConfigurationException {
        if (this.factory == null) {
            this.factory = TransformerFactory.newInstance();
            try {
                this.factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            } catch (IllegalArgumentException e) {
                // attribute not supported by this TransformerFactory implementation
            }
        }
        if (this.xslt != null) {
            this.transformer = this.factory.newTransformer(this.xslt);
        } else {
            this.transformer = this.factory.newTransformer();
        }
        if (this.paramMap != null) {
            // Each value reaches the stylesheet as a String object.
            Enumeration<String> paramNames = this.paramMap.keys();
            while (paramNames.hasMoreElements()) {
                String key = paramNames.nextElement();
                this.transformer.setParameter(key, this.paramMap.get(key));
            }
        }
        // Indentation is on by default. It is set first, so an INDENT value given to
        // setOutputProperty overrides it.
        this.transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // Hashtable iteration order is unspecified. Each key is set only once, though, so the
        // order does not change the outcome.
        Set<String> keys = this.propsMap.keySet();
        for (String key : keys) {
            String value = this.propsMap.get(key);
            this.transformer.setOutputProperty(key, value);
        }

        return true;
	}
}
