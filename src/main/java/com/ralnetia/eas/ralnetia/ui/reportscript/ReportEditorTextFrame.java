/*
 * A text editor window for one report script. The constructor turns on report-script colouring and
 * fetches the script through ReportEditorRequestHelper.requestReportObject, which also sets the
 * frame's lock state. It loads the text when the result is non-null and then resets the editor
 * through initializeEditor.
 */
package com.ralnetia.eas.ralnetia.ui.reportscript;

import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

public class ReportEditorTextFrame extends TextEditorFrame {

	private AssociatedObject associatedObj = null;

	public ReportEditorTextFrame(Object source, ReportEditorFrame frame) {
		super();

		String retScript = null;
                
        setColorizing("reportscript");
        // The source must be an AssociatedObject or null; a null source opens an empty editor with
        // no server request.
        associatedObj = (AssociatedObject) source;
		setBlockCaretEnabled(false);
        getTextArea().setEditable(true);
		if (associatedObj != null) {
			retScript = ReportEditorRequestHelper.requestReportObject(associatedObj, frame);
            if (retScript != null) {
               setText(retScript);
            }
		}
		
        initializeEditor(frame);
	}

    /**
     * Call this method to reset the font, clean the textarea, reset status, etc. 
     * Called in the Constructor.
     */
    public void initializeEditor(ReportEditorFrame frame) {
		setBlockCaretEnabled(false);
        // Runs after setText in the constructor, so the cleanup and caret reset apply to the
        // loaded script.
        clean();
        resetStatus(getTextArea());
        getTextArea().discard();
        getTextArea().grabFocus();
        getTextArea().setCaretPosition(0);
        setStatus(getTextArea());
        // The frame's editor font is applied only when it is set; otherwise the text area keeps
        // its default font.
        if (frame.getEditorFont() != null)
		   getTextArea().getPainter().setFont(frame.getEditorFont());
    }
	
}
