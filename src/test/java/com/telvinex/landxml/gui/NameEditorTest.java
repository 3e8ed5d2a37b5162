/*
 * Opens NameEditor on parcel names in a two-parcel document and presses OK or Cancel the way a
 * user would. The modal constructor is run on its own thread while the test finds the shown dialog
 * and presses a button on the event thread. The last test mixes the editor with the window's
 * parcel prefix.
 */
package com.telvinex.landxml.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

public class NameEditorTest {
    MainWnd wnd;
    Document dom;

    @Before
    public void open() throws Exception {
        wnd = new MainWnd();
        String xml = "<LandXML><Parcels><Parcel name=\"Lot 1\" area=\"1\"/><Parcel name=\"Lot 2\" area=\"2\"/></Parcels></LandXML>";
        dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // A deep clone becomes the original, so edits made through dom change only the modified
        // side.
        wnd.putDOM(dom, (Document)dom.cloneNode(true));
    }

    @After
    public void close() {
        wnd.dispose();
    }

    /** Opens the modal editor on its own thread, renames the second parcel and presses the button. */
    void editSecondName(String choice, String shownName) throws Exception {
        // The modal constructor blocks until the dialog closes, so it cannot run on the test
        // thread.
        Thread opener = new Thread(() -> new NameEditor("Parcel", dom, wnd));
        opener.start();
        NameEditor editor = null;
        // Checks every 50 ms, up to 100 times, about five seconds, for the editor to show.
        for (int i = 0; editor == null && i < 100; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof NameEditor && w.isShowing())
                    editor = (NameEditor)w;
        }
        final NameEditor shown = editor;
        assertEquals("Edit Parcel Names", shown.getTitle());
        // Field 1 must show the second parcel's name as the editor found it.
        assertEquals(shownName, shown.nameFields.get(1).getText());
        // Typing and clicking happen on the event thread; doClick sends the button's action
        // command to actionPerformed.
        SwingUtilities.invokeAndWait(() -> {
            shown.nameFields.get(1).setText("Park");
            JButton button = "OK".equals(choice) ? shown.okButton : shown.cancelButton;
            button.doClick();
        });
        // Lets the constructor return once the button has disposed the dialog.
        opener.join(5000);
    }

    @Test
    public void okWritesTheNamesAndRefreshesTheList() throws Exception {
        editSecondName("OK", "Lot 2");
        assertEquals("Park", dom.getElementsByTagName("Parcel").item(1).getAttributes().getNamedItem("name").getNodeValue());
        assertEquals("PARCELS: \n   Name: Lot 1  Area: 1\n   Name: Park  Area: 2\n", wnd.modParcelArea.getText());
    }

    @Test
    public void cancelChangesNothing() throws Exception {
        editSecondName("CANCEL", "Lot 2");
        assertEquals("Lot 2", dom.getElementsByTagName("Parcel").item(1).getAttributes().getNamedItem("name").getNodeValue());
        assertEquals("PARCELS: \n   Name: Lot 1  Area: 1\n   Name: Lot 2  Area: 2\n", wnd.modParcelArea.getText());
    }

    @Test
    public void aNameEditedWithoutTheFixKeepsItsText() throws Exception {
        wnd.parcelFix.setText("N");
        wnd.actionPerformed(new ActionEvent(wnd, ActionEvent.ACTION_PERFORMED, "PARCEL"));
        editSecondName("OK", "NLot 2");
        wnd.parcelFix.setText("M");
        wnd.actionPerformed(new ActionEvent(wnd, ActionEvent.ACTION_PERFORMED, "PARCEL"));
        // The old prefix N is stripped from "NLot 1" before M is added. "Park" was typed after N
        // was applied, so it has no prefix to strip and just gains M.
        assertEquals("PARCELS: \n   Name: MLot 1  Area: 1\n   Name: MPark  Area: 2\n", wnd.modParcelArea.getText());
    }
}
