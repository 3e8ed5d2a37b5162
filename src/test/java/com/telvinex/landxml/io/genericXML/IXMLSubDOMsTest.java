/*
 * Cuts LandXML input into standalone DOM Documents with IXMLUtils.getSubDOMs and checks their
 * roots and CgPoint contents. The third argument decides whether the matched tag itself becomes
 * the document root or only its children are kept, gathered under an element named root. A fourth
 * argument of false instead gives each child its own Document, with one list per match. The map
 * form takes parallel arrays of tags and flags and keys its lists by tag name.
 */
package com.telvinex.landxml.io.genericXML;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * getSubDOMs on the LandXML of IXMLStreamsTest: CgPoints holding CgPoint 1 "10 20" and 2 "30 40".
 */
public class IXMLSubDOMsTest {

    static void assertPoint(Element point, String name, String text) {
        assertEquals("CgPoint", point.getTagName());
        assertEquals(name, point.getAttribute("name"));
        assertEquals(text, point.getTextContent());
    }

    /**
     * getElementsByTagName searches every descendant in document order, so indexes 0 and 1 are the
     * first and second CgPoint at any depth; an out-of-range index yields null and assertPoint
     * then throws.
     */
    static Element child(Element parent, int index) {
        return (Element)parent.getElementsByTagName("CgPoint").item(index);
    }

    @Test
    public void startTagIncludedKeepsTheText() {
        List docs = IXMLUtils.getSubDOMs(IXMLStreamsTest.input(), "CgPoints", true);
        assertEquals(1, docs.size());
        Element root = ((Document)docs.get(0)).getDocumentElement();
        assertEquals("CgPoints", root.getTagName());
        assertPoint(child(root, 0), "1", "10 20");
        assertPoint(child(root, 1), "2", "30 40");
    }

    @Test
    public void startTagExcludedWrapsTheRoots() {
        // With false the CgPoints tag is left out, so the two CgPoint children need the wrapping
        // root element to share one Document.
        List docs = IXMLUtils.getSubDOMs(IXMLStreamsTest.input(), "CgPoints", false);
        Element root = ((Document)docs.get(0)).getDocumentElement();
        assertEquals("root", root.getTagName());
        assertPoint(child(root, 0), "1", "10 20");
        assertPoint(child(root, 1), "2", "30 40");
    }

    @Test
    public void excludedTagWithoutChildrenEndsItsMatch() {
        // Parcels is empty, so the expected empty list shows that its match ends at that element
        // and does not take in the CgPoints that follow.
        List docs = IXMLUtils.getSubDOMs(new ByteArrayInputStream(
                "<LandXML><Parcels/><CgPoints><CgPoint name='1'/></CgPoints></LandXML>".getBytes()), "Parcels", false);
        assertEquals(0, docs.size());
    }

    @Test
    public void unmergedRootsGetADocumentEach() {
        List matches = IXMLUtils.getSubDOMs(IXMLStreamsTest.input(), "CgPoints", false, false);
        List docs = (List)matches.get(0);
        assertEquals(2, docs.size());
        assertPoint(((Document)docs.get(0)).getDocumentElement(), "1", "10 20");
        assertPoint(((Document)docs.get(1)).getDocumentElement(), "2", "30 40");
    }

    @Test
    public void eachTagGetsItsOwnList() throws Exception {
        Document doc = IXMLStreamsTest.parse("<LandXML><CgPoints><CgPoint name='1'>10 20</CgPoint></CgPoints>"
                + "<Parcels><Parcel name='Lot 1'/></Parcels><Parcels><Parcel name='Lot 2'/></Parcels></LandXML>");
        Map map = IXMLUtils.getSubDOMs(doc, new String[] { "CgPoints", "Parcels" }, new boolean[] { true, false },
                new boolean[] { true, true });
        List points = (List)map.get("CgPoints");
        assertPoint(child(((Document)points.get(0)).getDocumentElement(), 0), "1", "10 20");
        // Each of the two Parcels elements is its own match, so the list holds one Document per
        // match in document order.
        List parcels = (List)map.get("Parcels");
        assertEquals(2, parcels.size());
        assertEquals("Lot 2", ((Document)parcels.get(1)).getDocumentElement().getAttribute("name"));
    }
}
