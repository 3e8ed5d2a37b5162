/*
 * Declares the parse entry points a parser offers: files, gzip files and zip entries, given by
 * File or by name, plus a URI, a string, a stream, a SAX InputSource and an IXMLObject. Each
 * returns a boolean, and the zip forms that open the archive themselves may throw
 * IllegalArgumentException.
 */
package com.telvinex.landxml.io.genericXML;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipFile;

import org.xml.sax.InputSource;

public interface IXMLParser {

	public abstract boolean parseFile(File file);
	public abstract boolean parseGZipFile(String file);
	public abstract boolean parseGZipFile(File file);
	public abstract boolean parseFile(String file);
	public abstract boolean parseZipFile(ZipFile zip, String file);
	public abstract boolean parseZipFile(File zip, String file)
											throws IllegalArgumentException;
	public abstract boolean parseZipFile(String zip, String file)
											throws IllegalArgumentException;
	public abstract boolean parseURI(String uri);
	
	public abstract boolean parseString(String str);	
	public abstract boolean parseStream(InputStream stream);
	public abstract boolean parseSource(InputSource source);

	public abstract boolean parseObject(IXMLObject obj);
	
}
