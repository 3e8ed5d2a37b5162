/*
 * Exercises ErrorManager's static state: the installed error handler, the redirection of
 * System.out and System.err into a log file, and the error dialog opened by showError. The handler
 * and streams are process-wide, so the logging test restores the streams in a finally block, while
 * the handler set here stays installed afterward. Error here is the package's own class with a
 * Severity, which shadows java.lang.Error.
 */
package com.telvinex.landxml.utils.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ErrorManagerTest {

    /**
     * Searches the component tree depth first for a button with exactly this text and returns null
     * if none matches, so a missing button shows up as a NullPointerException at doClick.
     */
    static AbstractButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))
                return (AbstractButton)c;
            if (c instanceof Container) {
                AbstractButton found = button((Container)c, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void aSetHandlerReceivesTheError() {
        final List<Error> handled = new ArrayList<Error>();
        ErrorManager.setErrorHandler(e -> handled.add(e));
        Error error = new Error("lost", Error.Severity.MINOR);
        ErrorManager.handle(error);
        assertEquals(1, handled.size());
        assertSame(error, handled.get(0));
    }

    @Test
    public void loggingGoesToDebugOutUntilDisabled() throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        File log = new File("DEBUG.out");
        try {
            ErrorManager.enableLogging();
            System.out.println("to the log");
            System.err.println("error to the log");
            ErrorManager.disableLogging();
            assertSame(out, System.out);
            assertSame(err, System.err);
            // Both streams write to the one DEBUG.out file in the working directory, in the order
            // written.
            assertEquals("to the log\nerror to the log\n", Files.readString(log.toPath()));
        } finally {
            // Runs again even after a successful pass, so a failed assertion still gets the
            // original streams back before the file is deleted.
            ErrorManager.disableLogging();
            log.delete();
        }
    }

    @Test
    public void showErrorOpensTheDialogAndSwitchesDetails() throws Exception {
        ErrorManager.showError(null, new Error("Open", new Exception("file is missing"), Error.Severity.MEDIUM));
        ErrorDialog dialog = null;
        for (Window w : Window.getWindows())
            if (w instanceof ErrorDialog && w.isShowing())
                dialog = (ErrorDialog)w;
        final ErrorDialog shown = dialog;
        try {
            assertEquals("Open", shown.getTitle());
            // The clicks go through invokeAndWait so Swing handles them on the event dispatch
            // thread, and each click has been handled before the size is read.
            SwingUtilities.invokeAndWait(() -> button(shown, "Show Details >>").doClick());
            assertEquals(new Dimension(500, 300), shown.getSize());
            assertTrue(button(shown, "Hide Details <<").isShowing());
            SwingUtilities.invokeAndWait(() -> button(shown, "Hide Details <<").doClick());
            assertEquals(new Dimension(400, 150), shown.getSize());
            assertTrue(button(shown, "Show Details >>").isShowing());
        } finally {
            shown.dispose();
        }
    }
}
