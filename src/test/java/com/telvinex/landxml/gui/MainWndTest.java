/*
 * Drives the window through actionPerformed with the same commands its buttons send, after typing
 * into the matching input fields. Every test starts from a new window with sample.xml loaded. The
 * tests cover how each fix replaces the one before, how bad input is refused by colouring its
 * field red and changing nothing, and how Reset brings back the loaded values and the hint texts.
 * The start-up and Exit paths are checked through main and the File menu.
 */
package com.telvinex.landxml.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvinex.landxml.io.LandFileLoader;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.security.Permission;

import javax.swing.JMenu;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The window's buttons on a fresh copy of sample.xml: points 100 (IP) and 101 (FENCE), parcels
 * "Lot 1" and "Lot 2", alignment "Main Road".
 */
public class MainWndTest {
    MainWnd wnd;

    @Before
    public void load() throws Exception {
        wnd = new MainWnd();
        new LandFileLoader().loadFile(new File(getClass().getResource("/sample.xml").toURI()));
    }

    @After
    public void close() {
        wnd.dispose();
    }

    /**
     * Sends the command straight to the listener, so no button has to be visible or clicked.
     */
    void apply(JTextField field, String text, String command) {
        field.setText(text);
        wnd.actionPerformed(new ActionEvent(wnd, ActionEvent.ACTION_PERFORMED, command));
    }

    @Test
    public void mainShowsTheWindowWithItsFileMenu() {
        // main creates its own window, which then becomes MainWnd.instance; that window, not the
        // one made in load, is the one checked and disposed here.
        MainWnd.main(new String[0]);
        MainWnd started = MainWnd.instance;
        try {
            assertTrue(started.isShowing());
            assertEquals("API LandXML Editor v1.0 : Copyright 2007 Example Survey Co.", started.getTitle());
            JMenu file = started.getJMenuBar().getMenu(0);
            assertEquals("File", file.getText());
            // Three items: Open, Save and Exit, in that order.
            assertEquals(3, file.getItemCount());
            assertEquals("Open LandXML File", file.getItem(0).getText());
            assertEquals("Save LandXMLFile", file.getItem(1).getText());
            assertEquals("Exit", file.getItem(2).getText());
        } finally {
            started.dispose();
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void exitEndsTheProgram() {
        // Allows every permission but turns System.exit into an exception carrying the status, so
        // the test JVM keeps running and can read which status Exit used.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            wnd.getJMenuBar().getMenu(0).getItem(2).doClick();
            fail("Exit did not end the program");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed again even if the assertions fail, so later tests can exit normally.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void offsetReplacesTheOneBeforeAndRefusesText() {
        apply(wnd.pointOffset, "5", "OFFSET");
        apply(wnd.pointOffset, "3", "OFFSET");
        // 100 + 3 = 103, not 108: each offset is applied to the loaded numbers, not added to the
        // offset before it.
        assertEquals("POINTS: \n   Number: 103  Code: IP\n   Number: 104  Code: FENCE\n", wnd.modPointArea.getText());

        apply(wnd.pointOffset, "", "OFFSET");
        assertEquals(wnd.originalPointArea.getText(), wnd.modPointArea.getText());
        // Empty input clears the offset and puts the hint text back into the field.
        assertEquals("<Enter Number>", wnd.pointOffset.getText());

        apply(wnd.pointOffset, "abc", "OFFSET");
        assertEquals(Color.red, wnd.pointOffset.getBackground());
        // Text that is not a number marks the field red and leaves the points as they were after
        // the clear above.
        assertEquals(wnd.originalPointArea.getText(), wnd.modPointArea.getText());
    }

    @Test
    public void codeSuffixReplacesThePrefix() {
        apply(wnd.codeFix, "X-", "CODEAPPLY");
        assertTrue(wnd.modPointArea.getText().contains("Code: X-IP\n"));
        wnd.codeSuffix.setSelected(true);
        apply(wnd.codeFix, "-Z", "CODEAPPLY");
        // With the suffix box ticked, "-Z" gives "IP-Z", not "X-IP-Z", so the earlier prefix is
        // removed first.
        assertTrue(wnd.modPointArea.getText().contains("Code: IP-Z\n"));
        assertTrue(wnd.modPointArea.getText().contains("Code: FENCE-Z\n"));
    }

    @Test
    public void parcelAndAlignmentFixesRefuseMarkup() {
        apply(wnd.parcelFix, "N", "PARCEL");
        assertEquals("PARCELS: \n   Name: NLot 1  Area: 450.5\n   Name: NLot 2  Area: 512.0\n", wnd.modParcelArea.getText());
        // Markup characters are refused: the field turns red and the names keep the prefix applied
        // before.
        apply(wnd.parcelFix, "<b>", "PARCEL");
        assertEquals(Color.red, wnd.parcelFix.getBackground());
        assertTrue(wnd.modParcelArea.getText().contains("Name: NLot 1 "));

        wnd.alignSuffix.setSelected(true);
        apply(wnd.alignmentFix, " 2", "ALIGNMENT");
        assertEquals("ALIGNMENTS: \n   Name: Main Road 2\n", wnd.modAlignArea.getText());
        // A double quote is refused as well, and the alignment keeps its earlier suffix.
        apply(wnd.alignmentFix, "\"", "ALIGNMENT");
        assertEquals(Color.red, wnd.alignmentFix.getBackground());
        assertEquals("ALIGNMENTS: \n   Name: Main Road 2\n", wnd.modAlignArea.getText());
    }

    @Test
    public void resetBringsBackTheLoadedDocument() {
        apply(wnd.pointOffset, "5", "OFFSET");
        apply(wnd.codeFix, "X-", "CODEAPPLY");
        apply(wnd.parcelFix, "N", "PARCEL");
        apply(wnd.alignmentFix, "R ", "ALIGNMENT");
        // Reset runs after one fix of every kind, so each list and each hint text is checked
        // below.
        wnd.actionPerformed(new ActionEvent(wnd, ActionEvent.ACTION_PERFORMED, "RESET"));

        assertEquals(wnd.originalPointArea.getText(), wnd.modPointArea.getText());
        assertEquals(wnd.originalParcelArea.getText(), wnd.modParcelArea.getText());
        assertEquals(wnd.originalAlignArea.getText(), wnd.modAlignArea.getText());
        assertEquals("<Enter Number>", wnd.pointOffset.getText());
        assertEquals("<Enter Code Pre/Suf-fix>", wnd.codeFix.getText());
        assertEquals("<Enter Parcel Pre/Suf-fix>", wnd.parcelFix.getText());
        assertEquals("<Enter Alignment Pre/Suf-fix>", wnd.alignmentFix.getText());

        // Nothing is left for the next Apply to strip.
        apply(wnd.pointOffset, "3", "OFFSET");
        // 100 + 3 = 103 shows the offset of 5 was cleared by Reset.
        assertTrue(wnd.modPointArea.getText().contains("Number: 103  Code: IP\n"));
    }
}
