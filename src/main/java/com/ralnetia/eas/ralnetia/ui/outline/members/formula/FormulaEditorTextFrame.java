/*
 * Sets up an editable formula editor frame with calc-script colorizing and no block caret. It then
 * runs initializeEditor, which resets the text area's state and status and puts the caret at the
 * start.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.formula;

import com.ralnetia.eas.ui.editor.TextEditorFrame;

/**
 * Editable text frame for member formulas, using calc script colorizing.
 */

public class FormulaEditorTextFrame extends TextEditorFrame {

    public FormulaEditorTextFrame () {
        super();
        //set the colorizing
        setColorizing("calcscript");
        setBlockCaretEnabled( false );

        getTextArea().setEditable(true);
        initializeEditor();
    } // FormulaEditorTextFrame(), constructor



    /**
     * Called by the constructor and callable again to reset; after clean and the status reset, the
     * text area takes focus with the caret at position 0.
     */
    public void initializeEditor()
    {
        setBlockCaretEnabled( false );
        getTextArea().setEditable(true);
        clean();
        resetStatus( getTextArea() );
        getTextArea().discard();
        getTextArea().requestFocus();
        getTextArea().setCaretPosition( 0 );
        setStatus( getTextArea() );
    }
}
