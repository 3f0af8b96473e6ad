package com.ralnetia.eas.ui;

import java.io.File;

import javax.swing.Action;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for one extension (given without the dot; an empty
 * extension accepts every file), with the action that handles a file chosen
 * under it.
 */
public class DefaultFileFilter extends FileFilter {

    private String description;
    private String extension;
    private Action action;

    public DefaultFileFilter(String description, String extension, Action action) {
        this.description = description;
        // A null extension is stored as "", which accepts every file, so accept never meets a null
        // extension.
        this.extension = extension == null ? "" : extension;
        this.action = action;
    }

    public boolean accept(File f) {
        if (f == null)
            return false;
        // Directories always pass so the chooser can still open them.
        if (f.isDirectory() || extension.length() == 0)
            return true;
        // The match ignores case. With extension "xml", "Report.XML" passes, but "report.xml.bak"
        // and a file named just "xml" do not.
        return f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription() {
        return description;
    }

    /** The description, as a list of file types shows it. */
    public String toString() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtension() {
        return extension;
    }

    public Action getAction() {
        return action;
    }
}
