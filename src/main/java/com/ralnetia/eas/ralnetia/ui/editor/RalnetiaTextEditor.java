package com.ralnetia.eas.ralnetia.ui.editor;

/**
 * RalnetiaTextEditor is an Interface for the methods, which are used 
 * throughout the calc editor and report editor.
 */
public interface RalnetiaTextEditor {
    /**
     * Sets the selected text
     *
     * @param text the text
     */
    public void setSelectedText(String text);
}
