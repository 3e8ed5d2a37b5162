/*
 * Serialises the window's modified DOM into the chosen file through IXMLDefaultProcessor, with the
 * file itself as the transform's result.
 */
package com.telvinex.landxml.io;

import com.telvinex.landxml.gui.MainWnd;
import com.telvinex.landxml.io.genericXML.IXMLDefaultProcessor;
import com.telvinex.landxml.utils.debug.Error;
import com.telvinex.landxml.utils.debug.ErrorManager;

import java.io.File;

import org.w3c.dom.Document;

public class LandFileSaver {

    /**
     * Writes the window's modified document to the file. With no document loaded nothing is
     * written.
     */
    public void saveFile(File file) {
        Document landDOM = MainWnd.instance.getDOM();
        if(landDOM == null)
            return;
        IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
        processor.setResult(file);
        // A false return from transformDOM is the only failure reported; the user gets a
        // medium-severity error dialog naming the path.
        if(!processor.transformDOM(landDOM))
            ErrorManager.showError(MainWnd.instance, new Error("Save LandXML File",
                    "The file " + file.getPath() + " could not be written.", Error.Severity.MEDIUM));
    }
}
