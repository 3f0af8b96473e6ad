/*
 * Text frame for editing one calculation script. The constructor turns on "calcscript" colouring,
 * makes the text area editable, and, when an object is given, loads its text through
 * CalcEditorRequestHelper.requestCalcObject, which also sets the CalcEditorFrame's lock flag.
 * initializeEditor then resets the editor state and applies the frame's font.
 */
package com.ralnetia.eas.ralnetia.ui.calcscript;

import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

// Text frame for the calculation editor, derived from TextEditorFrame.
public
class CalcEditorTextFrame extends TextEditorFrame
{
    private AssociatedObject associatedObj = null;

    public
    CalcEditorTextFrame( AssociatedObject args, CalcEditorFrame aFrame )
    {
        associatedObj = args;
        setColorizing( "calcscript" );
        setBlockCaretEnabled( false );
        getTextArea().setEditable( true );
        if( associatedObj != null )
        {
            String msg = null;
            msg = CalcEditorRequestHelper.requestCalcObject(
                associatedObj, aFrame );
            // A null result, from a failure or a non-success reply, leaves the text area as it
            // was.
            if( msg != null )
                setText( msg );
        }
        // This runs after the text is loaded, so the reset, discard and caret move apply to the
        // loaded script.
        initializeEditor( aFrame );
    }

    public void
    initializeEditor( CalcEditorFrame aFrame )
    {
        setBlockCaretEnabled( false );

        clean();
        resetStatus( getTextArea() );
        getTextArea().discard();

        getTextArea().requestFocus();
        getTextArea().setCaretPosition( 0 );
        setStatus( getTextArea() );

        // The frame's font is applied only when it has one; otherwise the painter keeps its
        // current font.
        if( aFrame.getEditorFont() != null )
            getTextArea().getPainter().setFont( aFrame.getEditorFont() );
    }
}
