/*
 * Checks the text helpers of IXMLUtils: escaping of values and text, copying SAX attributes into
 * IXMLAttributes, and writing element trees or single tags out as strings and bytes. Attribute
 * strings come back escaped while getValue returns the plain text, and a cloned element tree must
 * not share attribute objects with its source.
 */
package com.telvinex.landxml.io.genericXML;

import static org.junit.Assert.assertEquals;

import com.telvinex.landxml.io.genericXML.tools.IXMLAttributes;
import com.telvinex.landxml.io.genericXML.tools.IXMLElement;
import com.telvinex.landxml.utils.tree.GenericTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The XML text helpers of IXMLUtils and the IXMLElement and IXMLAttributes they work on.
 */
public class IXMLUtilsTest {

    @Test
    public void reservedCharactersAreEscaped() {
        assertEquals("a&lt;b &amp; &quot;c&quot; &apos;d&apos;&gt;", IXMLUtils.validateValue("a<b & \"c\" 'd'>"));
        // validateText escapes only the less-than sign and the ampersand, and leaves greater-than
        // and quotes as they are, unlike validateValue.
        assertEquals("x &lt; 5 &amp; y > \"2\"", IXMLUtils.validateText("x < 5 & y > \"2\""));
    }

    @Test
    public void copiedAttributesKeepTheValuesSAXGives() {
        final List<IXMLAttributes> copies = new ArrayList<IXMLAttributes>();
        IXMLSAXParser parser = new IXMLSAXParser();
        parser.setHandler(new DefaultHandler() {
            // SAX only guarantees the Attributes object during the startElement call, so the
            // copies are made here rather than after parsing.
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                copies.add(IXMLUtils.copyAttributes(atts));
                copies.add(IXMLUtils.copyAttributes(atts, new HashMap<String, String>()));
            }
        });
        parser.parseString("<Parcel name=\"x&amp;y\"/>");
        for (IXMLAttributes copy : copies) {
            assertEquals("x&y", copy.getValue("name"));
            // getValue gives the unescaped x&y that the parser produced, while toString escapes it
            // again inside double quotes.
            assertEquals("name=\"x&amp;y\"", copy.toString());
        }
    }

    @Test
    public void treeStringHasASpaceBeforeTheAttributes() {
        GenericTree<IXMLElement> tree = new TestXMLObject("1").getXML();
        // Each element ends with a newline, and its text stays inline between its tags.
        assertEquals("<CgPoints>\n<CgPoint name=\"1\">1 2</CgPoint>\n</CgPoints>\n", IXMLUtils.buildXMLString(tree));
    }

    @Test
    public void startBytesQuoteTheValuesInApostrophes() throws Exception {
        IXMLAttributes atts = new IXMLAttributes();
        atts.addAttribute("", null, "name", "CDATA", "a'b");
        assertEquals("<Point name='a&apos;b'>", new String(IXMLUtils.createElemStartBytes("Point", atts, "UTF-8"), "UTF-8"));
        assertEquals("</Point>", new String(IXMLUtils.createElemEndBytes("Point", "UTF-8"), "UTF-8"));
    }

    @Test
    public void clonedElementTreeHasItsOwnAttributes() {
        GenericTree<IXMLElement> tree = new TestXMLObject("1").getXML();
        GenericTree<IXMLElement> copy = tree.clone();
        copy.getRoot().getChildNode(0).getData().getAttributes().replaceAttribute("", null, "name", "CDATA", "9");
        assertEquals("9", copy.getRoot().getChildNode(0).getData().getAttributes().getValue("name"));
        assertEquals("1", tree.getRoot().getChildNode(0).getData().getAttributes().getValue("name"));
    }
}
