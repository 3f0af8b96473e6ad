/*
 * Shows a modal dialog holding a multi-line text area, preloaded with the given member text, so
 * the user can edit it. The logicalMode flag picks the dialog title and the context-help topic.
 * showEditMemberDialog builds the dialog, blocks in doModal, and returns the edited text only when
 * the dialog was closed through handleOk; any other close returns null.
 */
package com.ralnetia.eas.ralnetia.ui.windows.partition;

import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

// =============================================================================
// == CLASS EditMemberDialog
// =============================================================================
public class EditMemberDialog extends StandardDialog
{
  /**
   * Set only by handleOk; showEditMemberDialog reads it after doModal returns to tell OK apart
   * from cancel or a window close.
   */
  boolean bCloseOK;
  String memberText;
  JTextArea editMember = null;

  // ==================
  // == Constructor ==
  // ==================
  EditMemberDialog(String text, boolean logicalMode)
  {
    // The placeholder title passed here is always replaced by one of the two setTitle calls below.
    super((Frame)null, "Title", true);
    memberText = null;
    bCloseOK = false;
    editMember = new JTextArea(5, 25);

    if (logicalMode) {
      setTitle(getStringSafely("AreaDefinition"));
      helpBtn.setDefaultURL(RalnetiaUtilities.getContextHelpResources(),
                            "EditAreaMemberDialog");
    }
    else {
      setTitle(getStringSafely("MemberName"));
      helpBtn.setDefaultURL(RalnetiaUtilities.getContextHelpResources(),
                            "EditGlobalMemberDialog");
    }

    // Put the text to field and allow user to change it.
    editMember.setText(text);

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    getRootPane().setDefaultButton(okBtn);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new JScrollPane(editMember), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);

    getRootPane().setDefaultButton(okBtn);
  }

  // --------------------------------------------------------------------------
  // METHOD: handleOk()
  // -------------------------------------------------------------------------
  public void handleOk()
  {
    bCloseOK = true;
    // The text is copied before super.handleOk runs so the static helper can still read it once
    // the modal loop has ended.
    memberText = editMember.getText();
    super.handleOk();
  }

  // ------------------------------------------------------
  // METHOD: showEditMemberDialog(text, logicalMode)
  // ------------------------------------------------------
  public static String showEditMemberDialog(String text, boolean logicalMode)
  {
    String str;
    EditMemberDialog emd;

    emd = new EditMemberDialog(text, logicalMode);
    emd.doModal();
    if (emd.bCloseOK) {
      str = emd.memberText;
    }
    else {
      str = null;
    }

    emd = null;

    return(str);
  }

  // --------------------------------------------------------------------------
  // METHOD: handleWindowOpened()
  // --------------------------------------------------------------------------
  public void handleWindowOpened()
  {
    // Places the caret at the start of the text with nothing selected, so the first keystroke does
    // not replace the preloaded text.
    editMember.requestFocus();
    editMember.setSelectionStart(0); // Move the cursor to the first
    editMember.setSelectionEnd(0);   // of the text field.
    editMember.setCaretPosition(0);  // And reset the cursor.
  }
}
