/*
 * Cuts a LandXML document into sub-streams at CgPoints with IXMLUtils.getSubStreams and reads them
 * back as text. It covers the start tag kept, the children merged under a generated root, and one
 * stream per child. IXMLInputStream is checked by serialising TestXMLObject instances and parsing
 * the result with a DOM builder.
 */
package com.telvinex.landxml.io.genericXML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvinex.landxml.io.genericXML.tools.IXMLElement;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * getSubStreams and IXMLInputStream, read back as text.
 */
public class IXMLStreamsTest {
    /**
     * One CgPoints holding two CgPoint children. The single-quoted attributes come back unchanged
     * in the expected text, so the streams carry the input's own characters.
     */
    static final String XML = "<LandXML><CgPoints><CgPoint name='1'>10 20</CgPoint><CgPoint name='2'>30 40</CgPoint></CgPoints></LandXML>";
    /**
     * The same text IXMLConstants.HEADER returns for UTF-8, put at the front of every stream
     * below.
     */
    static final String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
    static final String POINT1 = "<CgPoint name='1'>10 20</CgPoint>";
    static final String POINT2 = "<CgPoint name='2'>30 40</CgPoint>";

    static InputStream input() {
        return new ByteArrayInputStream(XML.getBytes());
    }

    static String text(Object stream) throws Exception {
        return new String(((InputStream)stream).readAllBytes(), "UTF-8");
    }

    /**
     * Also used by the processor and parser tests.
     */
    static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void startTagIncluded() throws Exception {
        List streams = IXMLUtils.getSubStreams(input(), "CgPoints", true);
        assertEquals(1, streams.size());
        // With the start tag kept, the match comes back whole as one stream.
        assertEquals(HEADER + "<CgPoints>" + POINT1 + POINT2 + "</CgPoints>", text(streams.get(0)));
    }

    @Test
    public void startTagExcludedMergesTheRoots() throws Exception {
        List streams = IXMLUtils.getSubStreams(input(), "CgPoints", false);
        assertEquals(1, streams.size());
        // Without the start tag, the two children are wrapped in a generated root so the stream is
        // still one well-formed document.
        assertEquals(HEADER + "<root>" + POINT1 + POINT2 + "</root>", text(streams.get(0)));
    }

    @Test
    public void unmergedRootsGetAStreamEach() throws Exception {
        // The extra false keeps the children apart: the outer list has one entry per match, and
        // each entry is a list with one stream per child.
        List matches = IXMLUtils.getSubStreams(input(), "CgPoints", false, false);
        assertEquals(1, matches.size());
        List streams = (List)matches.get(0);
        assertEquals(2, streams.size());
        assertEquals(HEADER + POINT1, text(streams.get(0)));
        assertEquals(HEADER + POINT2, text(streams.get(1)));
    }

    @Test
    public void whitespaceBetweenRootsMakesNoRoot() throws Exception {
        String xml = "<LandXML>\n <CgPoints>\n  " + POINT1 + "\n </CgPoints>\n</LandXML>";
        List streams = IXMLUtils.getSubStreams(new ByteArrayInputStream(xml.getBytes()), "CgPoints", false);
        // Whitespace between the tags does not count as a child, so the single CgPoint comes back
        // without a generated root.
        assertEquals(HEADER + POINT1, text(streams.get(0)));
        List matches = IXMLUtils.getSubStreams(new ByteArrayInputStream(xml.getBytes()), "CgPoints", false, false);
        // For the same reason the unmerged list holds one stream, not several.
        assertEquals(1, ((List)matches.get(0)).size());
    }

    @Test
    public void commentsStayComments() throws Exception {
        String xml = "<LandXML><CgPoints><CgPoint name='1'>10 20<!-- checked --></CgPoint></CgPoints></LandXML>";
        List streams = IXMLUtils.getSubStreams(new ByteArrayInputStream(xml.getBytes()), "CgPoints", true);
        // The comment is passed through as a comment, not as element text.
        assertEquals(HEADER + "<CgPoints><CgPoint name='1'>10 20<!-- checked --></CgPoint></CgPoints>", text(streams.get(0)));
    }

    @Test
    public void documentGivesTheSameStreams() throws Exception {
        List streams = IXMLUtils.getSubStreams(parse(XML), "CgPoints", false);
        // A parsed Document gives the same merged stream as the raw bytes.
        assertEquals(HEADER + "<root>" + POINT1 + POINT2 + "</root>", text(streams.get(0)));
    }

    @Test
    public void objectStreamWithHeaderParsesBack() throws Exception {
        // A non-ASCII name must survive the UTF-8 encoding and parse back unchanged.
        String xml = text(new IXMLInputStream(new TestXMLObject("1", "Ω"), true));
        assertTrue(xml.startsWith(HEADER + "<CgPoints"));
        Element root = parse(xml).getDocumentElement();
        assertEquals("CgPoints", root.getTagName());
        // The object with names "1" and the non-ASCII one yields two CgPoint elements.
        assertEquals(2, root.getElementsByTagName("CgPoint").getLength());
        assertEquals("Ω", ((Element)root.getElementsByTagName("CgPoint").item(1)).getAttribute("name"));
        assertEquals("1 2", root.getElementsByTagName("CgPoint").item(0).getTextContent());
    }

    @Test
    public void objectsUnderAWrappingRootMakeOneDocument() throws Exception {
        // Without headers of their own, the two objects' CgPoints sit under the given LandXML
        // element as one document.
        String xml = text(new IXMLInputStream(Arrays.asList(new TestXMLObject("1"), new TestXMLObject("2", "3")), false,
                new IXMLElement(null, null, "LandXML")));
        Element root = parse(xml).getDocumentElement();
        assertEquals("LandXML", root.getTagName());
        assertEquals(2, root.getElementsByTagName("CgPoints").getLength());
        // 1 + 2 = 3: each object gives one CgPoint per name it was built with.
        assertEquals(3, root.getElementsByTagName("CgPoint").getLength());
    }
}
