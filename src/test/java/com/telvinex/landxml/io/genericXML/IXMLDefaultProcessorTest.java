/*
 * Runs IXMLDefaultProcessor with a stylesheet and parameters, stored output properties, the gzip
 * and zip inputs, and without a result. It also checks that IXMLStringWriter can drop the XML
 * declaration. File-handle checks count the process's open descriptors before and after.
 */
package com.telvinex.landxml.io.genericXML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.OutputKeys;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * IXMLDefaultProcessor and the IXMLStringWriter built on it.
 */
public class IXMLDefaultProcessorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Text output: for each CgPoint, the prefix parameter, then the name attribute, then a
     * semicolon.
     */
    static final String XSLT = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
            + "<xsl:output method=\"text\"/><xsl:param name=\"prefix\"/>"
            + "<xsl:template match=\"/\"><xsl:for-each select=\"//CgPoint\"><xsl:value-of select=\"concat($prefix, @name, ';')\"/>"
            + "</xsl:for-each></xsl:template></xsl:stylesheet>";

    @Test
    public void scriptWithAParameterServesEveryTransform() {
        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        processor.setXSLTScript(XSLT);
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("prefix", "P");
        processor.setStyleSheetParams(params);
        StringWriter out = new StringWriter();
        processor.setResult(out);
        assertTrue(processor.transformString("<CgPoints><CgPoint name='1'/><CgPoint name='2'/></CgPoints>"));
        assertEquals("P1;P2;", out.toString());
        // The table is changed after setStyleSheetParams; the second transform is expected to use
        // "X".
        params.put("prefix", "X");
        assertTrue(processor.transformString("<CgPoints><CgPoint name='3'/></CgPoints>"));
        // The same writer collects both outputs, so the first result "P1;P2;" stays in front of
        // "X3;".
        assertEquals("P1;P2;X3;", out.toString());
    }

    static int openFiles() {
        // Counts the entries in the Linux per-process descriptor directory, which gives the number
        // of open files.
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void gzipAndZipFilesAreClosed() throws Exception {
        // Plain text under a .gz name, so reading it as gzip fails.
        File notGZip = folder.newFile("points.xml.gz");
        Files.writeString(notGZip.toPath(), "<CgPoints/>");
        File zip = folder.newFile("points.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("points.xml"));
            out.write("<CgPoints/>".getBytes("UTF-8"));
        }
        int open = openFiles();
        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        processor.setResult(new StringWriter());
        assertFalse(processor.transformGZipFile(notGZip));
        assertFalse(processor.transformGZipFile(notGZip.getPath()));
        assertTrue(processor.transformZipFile(zip, "points.xml"));
        assertTrue(processor.transformZipFile(zip.getPath(), "points.xml"));
        // Both failing gzip reads and both zip reads must leave no file open.
        assertEquals(open, openFiles());
    }

    @Test
    public void storedOutputPropertiesAreReadAndApplied() {
        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        processor.setOutputProperty(OutputKeys.INDENT, "no");
        processor.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        assertEquals("no", processor.getOutputProperty(OutputKeys.INDENT));
        StringWriter out = new StringWriter();
        processor.setResult(out);
        processor.transformString("<CgPoints><CgPoint name='1'/></CgPoints>");
        // No indentation and no declaration. The serialiser writes attributes in double quotes
        // even though the input used single ones.
        assertEquals("<CgPoints><CgPoint name=\"1\"/></CgPoints>", out.toString());
    }

    @Test
    public void stringWriterOmitsTheHeader() throws Exception {
        IXMLStringWriter writer = new IXMLStringWriter();
        assertTrue(writer.write(IXMLStreamsTest.parse("<CgPoints/>")));
        // Without omitHeader the output starts with the XML declaration.
        assertTrue(writer.getString().startsWith("<?xml"));
        writer.omitHeader(true);
        assertTrue(writer.write(IXMLStreamsTest.parse("<CgPoints/>")));
        // The check follows the second write, so it also expects that output from the first write
        // is not kept.
        assertFalse(writer.getString().contains("<?xml"));
        assertTrue(writer.getString().contains("<CgPoints/>"));
    }

    /**
     * A transform with no result set is expected to throw rather than return false.
     */
    @Test(expected = NullPointerException.class)
    public void noResultIsRefused() {
        new IXMLDefaultProcessor().transformString("<CgPoints/>");
    }
}
