package com.telvinex.landxml.io;

import com.telvinex.landxml.gui.MainWnd;
import com.telvinex.landxml.io.genericXML.IXMLDefaultProcessor;
import com.telvinex.landxml.utils.debug.Error;
import com.telvinex.landxml.utils.debug.ErrorManager;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class LandFileLoader {

    /**
     * Reads the file into a new DOM and hands it to the window together with an independent copy,
     * which Reset clones from. On failure the window keeps the document it had.
     */
    public void loadFile(File file) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document landDOM = builder.newDocument();
            IXMLDefaultProcessor processor = new IXMLDefaultProcessor();
            processor.setResult(landDOM);
            if(processor.transformFile(file)){
                Document originalDOM = builder.newDocument();
                originalDOM.appendChild(originalDOM.importNode(landDOM.getDocumentElement(), true));
                MainWnd.instance.putDOM(landDOM, originalDOM);
                return;
            }
        }
        catch(Exception exc){
            exc.printStackTrace();
        }
        ErrorManager.showError(MainWnd.instance, new Error("Open LandXML File",
                "The file " + file.getPath() + " could not be read as LandXML.", Error.Severity.MEDIUM));
    }
}
