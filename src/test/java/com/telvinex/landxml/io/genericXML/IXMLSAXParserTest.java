/*
 * Parses the same two-element document from a file, a gzip file, a zip entry, a string and an XML
 * object with IXMLSAXParser. A handler records the name of each start element. Other tests check
 * early stop with endParse, reporting of malformed input, and the refusals for a missing zip or
 * missing handler.
 */
package com.telvinex.landxml.io.genericXML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvinex.landxml.utils.debug.Error;
import com.telvinex.landxml.utils.debug.ErrorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IXMLSAXParserTest {
    static final String XML = "<CgPoints><CgPoint name=\"1\">1 2</CgPoint></CgPoints>";
    /**
     * Start tags in document order.
     */
    static final List<String> ELEMENTS = Arrays.asList("CgPoints", "CgPoint");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    List<String> seen = new ArrayList<String>();
    /**
     * JUnit makes a new test instance per test, so each test has its own parser and list.
     */
    IXMLSAXParser parser = new IXMLSAXParser();

    @Before
    public void recordElements() {
        // Records the qualified name of each start tag and ignores everything else.
        parser.setHandler(new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                seen.add(qName);
            }
        });
    }

    void assertParsed(boolean result) {
        assertTrue(result);
        assertEquals(ELEMENTS, seen);
        // Cleared so the next input is checked on its own.
        seen.clear();
    }

    @Test
    public void everyInputKindReachesTheHandler() throws Exception {
        File file = folder.newFile("points.xml");
        Files.writeString(file.toPath(), XML);
        assertParsed(parser.parseFile(file));

        File gzip = folder.newFile("points.xml.gz");
        // Unlike the processor test, this is real gzip data, so the parse succeeds.
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gzip))) {
            out.write(XML.getBytes("UTF-8"));
        }
        assertParsed(parser.parseGZipFile(gzip));

        File zip = folder.newFile("points.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // An entry inside a subfolder is named by its full path.
            out.putNextEntry(new ZipEntry("survey/points.xml"));
            out.write(XML.getBytes("UTF-8"));
        }
        int open = IXMLDefaultProcessorTest.openFiles();
        assertParsed(parser.parseZipFile(zip, "survey/points.xml"));
        assertParsed(parser.parseZipFile(zip.getPath(), "survey/points.xml"));
        // Both zip overloads must close the archive they open.
        assertEquals(open, IXMLDefaultProcessorTest.openFiles());

        assertParsed(parser.parseString(XML));
        // TestXMLObject with one name yields CgPoints holding one CgPoint, the same tags as XML.
        assertParsed(parser.parseObject(new TestXMLObject("1")));
    }

    @Test
    public void endParseStopsWithSuccess() throws Exception {
        parser.setHandler(new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
                seen.add(qName);
                // Called from inside the handler after the first start tag.
                IXMLSAXParser.endParse();
            }
        });
        assertTrue(parser.parseString(XML));
        // Only the root was seen, yet the parse still returns true.
        assertEquals(Arrays.asList("CgPoints"), seen);
        seen.clear();
        assertTrue(parser.parseDom(IXMLStreamsTest.parse(XML)));
        assertEquals(Arrays.asList("CgPoints"), seen);
    }

    @Test
    public void malformedInputIsReportedAndFails() {
        final List<Error> reported = new ArrayList<Error>();
        // Collects reported errors instead of showing them.
        ErrorManager.setErrorHandler(e -> reported.add(e));
        assertFalse(parser.parseString("<CgPoints><CgPoint></CgPoints>"));
        // The missing end tag gives false and exactly one reported error.
        assertEquals(1, reported.size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingZipFileIsRefused() {
        // A zip that does not exist is refused with an exception instead of a false return.
        parser.parseZipFile(new File(folder.getRoot(), "none.zip"), "points.xml");
    }

    @Test(expected = NullPointerException.class)
    public void noHandlerIsRefused() {
        new IXMLSAXParser().parseString(XML);
    }
}
