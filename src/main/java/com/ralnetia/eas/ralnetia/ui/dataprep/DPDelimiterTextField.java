/*
 * Text field for entering a delimiter, which limits input-method text to a single character. When
 * a text-changed event arrives while the field holds exactly one character that is not the
 * selected text, the event is consumed before it reaches the superclass.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.ptree.PTreeTextField;

import java.awt.event.InputMethodEvent;

public class DPDelimiterTextField extends PTreeTextField
{

    public DPDelimiterTextField()
    {
    }

    public DPDelimiterTextField(String text) 
    {
        super(text);
    }

    public DPDelimiterTextField(int columns)
    {
        super(columns);
    }

    public DPDelimiterTextField(String text, int columns)
    {
        super(text, columns);
    }

    protected synchronized void processInputMethodEvent(InputMethodEvent e) 
    {
        switch (e.getID()) 
        {
            case InputMethodEvent.INPUT_METHOD_TEXT_CHANGED:

                // Get the current text; a single character that is not
                // selected for replacement blocks further input
                String aStr = this.getText();

                // Example: if the field holds "," with nothing selected, new composed text is
                // consumed; if that "," is selected, the event passes through so it can replace
                // it. An empty field always accepts input.
                if ( (aStr.length() == 1) && 
                     ((this.getSelectedText() == null) || 
                      !(this.getSelectedText().equals(aStr))) )
                {
                    e.consume();
                }
                break;

            default:
                break;

        }    
        // Called for every event, so the superclass also sees consumed events, already marked as
        // consumed.
        super.processInputMethodEvent(e);
    }
}
