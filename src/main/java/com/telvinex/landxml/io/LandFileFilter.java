package com.telvinex.landxml.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders, so the user can move between them, and files ending in .xml in any case.
 */
public class LandFileFilter extends FileFilter {

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
    }

    public String getDescription() {
        return "LandXML Files (*.xml)";
    }
}
