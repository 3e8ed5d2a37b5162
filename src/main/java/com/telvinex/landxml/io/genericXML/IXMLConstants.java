package com.telvinex.landxml.io.genericXML;

/**
 * Constant markup shared by the XML streams.
 */
public class IXMLConstants {

    /**
     * The XML declaration for the given encoding, followed by a line break.
     */
    public static String HEADER(String encoding) {
        return "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n";
    }
}
