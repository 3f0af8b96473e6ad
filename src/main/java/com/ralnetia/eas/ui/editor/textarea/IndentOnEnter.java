/*
 * Menu action named indent_on_enter that finds the TextEditorFrame holding the event's source
 * component. It passes the system line separator to that frame's text area through
 * setSelectedText, then calls Indent.indent when the static EditorTextArea indent flag is on.
 */
package com.ralnetia.eas.ui.editor.textarea;

import com.chez.powerteam.jext.MenuAction;
import com.ralnetia.eas.ui.editor.EditorTextArea;
import com.ralnetia.eas.ui.editor.TextEditorFrame;
import com.ralnetia.eas.ui.editor.misc.Indent;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * inserts a newline at the cursor position with the indent set.
 *
 */
public final class IndentOnEnter extends MenuAction {
    
    /**
     * Creates a new instance of IndentOnEnter
     */
    public IndentOnEnter() {
        super("indent_on_enter");
    }

    public void actionPerformed(ActionEvent evt) {
        Object eventSource = evt.getSource();
        TextEditorFrame parent = null;
        if (eventSource instanceof Component) {
            Component source = (Component)eventSource;
            // Climbs the parent chain until a TextEditorFrame or the top is reached; a source that
            // is not a Component, or has no such ancestor, leaves parent null and nothing happens.
            while(true) {
                if (source instanceof TextEditorFrame) {
                    parent = ((TextEditorFrame)source);
                    break;
                    }
                source = source.getParent();
                if (source == null)
                    break;
            }
        }
            

        if(parent != null) {
            EditorTextArea textArea = parent.getTextArea();
            textArea.setSelectedText(System.getProperty("line.separator"));
            if(EditorTextArea.getIndent()) {
                Indent.indent(textArea);
            }
        }
    }
}
