/*
 * Loads sample.xml and other files through LandFileLoader and checks what the window shows
 * afterwards. Saving is checked by reloading the saved file, and the chooser filter is checked on
 * file names and a real folder. Each test builds its own MainWnd and disposes every window
 * afterwards.
 */
package com.telvinex.landxml.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telvinex.landxml.io.LandFileFilter;
import com.telvinex.landxml.io.LandFileLoader;
import com.telvinex.landxml.io.LandFileSaver;
import com.telvinex.landxml.utils.debug.ErrorDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * File > Open and File > Save through the loader, the saver and the chooser's filter.
 */
public class LandFileTest {
    /**
     * Gives each test an empty folder of its own for the files it writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    MainWnd wnd;
    File sample;

    @Before
    public void open() throws Exception {
        // The loader and saver reach the window only through MainWnd.instance, so the checks on
        // wnd rely on this window being that instance.
        wnd = new MainWnd();
        // Read from the test classpath.
        sample = new File(getClass().getResource("/sample.xml").toURI());
    }

    @After
    public void close() {
        // Disposes error dialogs as well as the main window, so a later test that searches for a
        // showing ErrorDialog finds only its own.
        for (Window w : Window.getWindows())
            w.dispose();
    }

    @Test
    public void openListsPointsParcelsAndAlignments() {
        new LandFileLoader().loadFile(sample);
        // Each list starts with a title line and gives one indented line per element. Right after
        // a load, the original and modified areas hold the same text.
        String points = "POINTS: \n   Number: 100  Code: IP\n   Number: 101  Code: FENCE\n";
        String parcels = "PARCELS: \n   Name: Lot 1  Area: 450.5\n   Name: Lot 2  Area: 512.0\n";
        String aligns = "ALIGNMENTS: \n   Name: Main Road\n";
        assertEquals(points, wnd.originalPointArea.getText());
        assertEquals(parcels, wnd.originalParcelArea.getText());
        assertEquals(aligns, wnd.originalAlignArea.getText());
        assertEquals(points, wnd.modPointArea.getText());
        assertEquals(parcels, wnd.modParcelArea.getText());
        assertEquals(aligns, wnd.modAlignArea.getText());
    }

    @Test
    public void aFileThatIsNotXMLShowsAnErrorAndKeepsTheDocument() throws Exception {
        new LandFileLoader().loadFile(sample);
        Document loaded = wnd.getDOM();
        // The .xml name passes the chooser filter, so the failure comes from the content alone.
        File notes = folder.newFile("notes.xml");
        Files.writeString(notes.toPath(), "survey notes, not XML");

        new LandFileLoader().loadFile(notes);
        // The same Document object, not just equal content, must stay in the window.
        assertSame(loaded, wnd.getDOM());
        boolean shown = false;
        for (Window w : Window.getWindows())
            shown |= w instanceof ErrorDialog && w.isShowing();
        assertTrue(shown);
    }

    @Test
    public void savedEditsOpenAgain() throws Exception {
        new LandFileLoader().loadFile(sample);
        // Offset 5 turns points 100 and 101 into 105 and 106 in the modified document only.
        wnd.pointOffset.setText("5");
        wnd.actionPerformed(new ActionEvent(wnd, ActionEvent.ACTION_PERFORMED, "OFFSET"));
        File saved = new File(folder.getRoot(), "saved.xml");
        new LandFileSaver().saveFile(saved);

        new LandFileLoader().loadFile(saved);
        // After reloading, 105 and 106 appear as the original, which shows that the saved file
        // held the modified document.
        assertEquals("POINTS: \n   Number: 105  Code: IP\n   Number: 106  Code: FENCE\n", wnd.originalPointArea.getText());
    }

    @Test
    public void filterShowsFoldersAndXMLFiles() {
        LandFileFilter filter = new LandFileFilter();
        assertTrue(filter.accept(new File("a.xml")));
        assertTrue(filter.accept(new File("B.XML")));
        // A folder passes even though its name has no .xml ending.
        assertTrue(filter.accept(folder.getRoot()));
        assertFalse(filter.accept(new File("a.txt")));
    }

    @Test
    public void aNewDocumentStartsWithoutTheLastOffset() throws Exception {
        new LandFileLoader().loadFile(sample);
        wnd.pointOffset.setText("5");
        wnd.actionPerformed(new ActionEvent(wnd, ActionEvent.ACTION_PERFORMED, "OFFSET"));
        File second = folder.newFile("second.xml");
        Files.writeString(second.toPath(), "<LandXML><CgPoints><CgPoint name=\"200\" code=\"A\"/>"
                + "<CgPoint name=\"201\" code=\"B\"/></CgPoints></LandXML>");
        new LandFileLoader().loadFile(second);

        wnd.pointOffset.setText("3");
        wnd.actionPerformed(new ActionEvent(wnd, ActionEvent.ACTION_PERFORMED, "OFFSET"));
        // 200 + 3 = 203 and 201 + 3 = 204. Had the earlier offset of 5 carried over to the new
        // document, the numbers would be 208 and 209.
        assertEquals("POINTS: \n   Number: 203  Code: A\n   Number: 204  Code: B\n", wnd.modPointArea.getText());
    }
}
