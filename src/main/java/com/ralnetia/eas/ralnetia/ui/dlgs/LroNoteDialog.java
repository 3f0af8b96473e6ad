/*
 * Builds a modal dialog that shows a read-only, comma-joined list of an LroInfo's members above a
 * note text area, and records whether the note was edited. The static showDialog constructs,
 * centers and shows the dialog, and because the dialog is modal, show returns only after it is
 * hidden, so the caller then reads getNewCellNote. The constructor stores lro and dialogType
 * before jbInit, which lays out the window and then calls localize and initialize in that order.
 * initialize copies the current note into oldNoteText, which handleOk later compares with the
 * edited text.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.LroInfo;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal dialog for viewing or editing a cell note attached to a member combination.
 */
public class LroNoteDialog extends StandardDialog
{
  /**
   * Values for dialogType, passed to the constructor, which pick the title, the buttons and
   * whether the note area is editable.
   */
  public final static int OPTION_EDIT = 0;
  public final static int OPTION_VIEW = 1;

  LroInfo lro = null;
  /**
   * Note text as loaded from lro in initialize, and the baseline handleOk compares against.
   */
  String oldNoteText = null;
  String newNoteText = null;
  int dialogType = OPTION_EDIT;

  VerticalPairPanel memberCombo = new VerticalPairPanel(new JLabel("member_combination"), new JTextField());
  JTextArea noteText = new JTextArea();
  VerticalPairPanel noteArea = new VerticalPairPanel(new JLabel("note"), new JScrollPane(noteText));

  OkButton btnOk = new OkButton();
  CancelButton btnCancel = new CancelButton();
  HelpButton btnHelp = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "LRONoteDialogBox");
  ButtonPanel buttonPanel = null;

  
  public static LroNoteDialog showDialog(LroInfo lro, int dialogType)
  {
    LroNoteDialog dialog = new LroNoteDialog(lro, dialogType);
    DialogUtils.centerInOwner(dialog);
    // show on a modal dialog blocks here until the dialog is hidden, so the returned dialog
    // already holds its result.
    dialog.show();
    return dialog;
  }

  public LroNoteDialog(LroInfo lro, int dialogType)
  {
    // The owner is null, and jbInit replaces the placeholder title through setTitle for
    // OPTION_EDIT and OPTION_VIEW.
    super((Frame)null, "title", true);
    this.dialogType = dialogType;
    this.lro = lro;
    jbInit();
  }

  public void jbInit()
  {
    // OPTION_EDIT gets OK and Cancel; OPTION_VIEW gets only OK and Help, and any other value
    // leaves buttonPanel null.
    if(dialogType == OPTION_EDIT)
    {
      setTitle("title_edit");
      buttonPanel = new ButtonPanel(btnOk, btnCancel, btnHelp);
    }

    if(dialogType == OPTION_VIEW)
    {
      setTitle("title_view");
      buttonPanel = new ButtonPanel(new JButton[] {btnOk, btnHelp});
    }

    ((JTextField)memberCombo.getSecondComponent()).setEditable(false);
    // Five rows by 32 columns set the text area's preferred size, and so the size pack uses below,
    // whatever note text is loaded later.
    noteText.setRows(5);
    noteText.setColumns(32);
    noteText.setLineWrap(true);
    if(dialogType == OPTION_VIEW)
      noteText.setEditable(false);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(memberCombo, "North");
    getContentPane().add(noteArea, "Center");
    getContentPane().add(buttonPanel, "South");

    pack();
    localize();
    initialize();
    initListeners();
  }
  
  private void localize()
  {
    try
    {
      // resources is an inherited field; a failure here is only printed, and initialize and
      // initListeners still run afterwards.
      resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
      LocalizeUtils.localizeWindow(resources, this, new Component[] {memberCombo.getLabel(),
                                                                     noteArea.getLabel()});
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initialize()
  {
    String members = "";

    // Members are joined with commas and no trailing separator, e.g. three members give "A,B,C";
    // an empty list gives "".
    for(int i = 0; i < lro.getMemberList().size(); i++)
    {
      if( i != lro.getMemberList().size() -1)
        members += lro.getMemberList().get(i).toString() + ",";
      else
        members += lro.getMemberList().get(i).toString();
    }

    ( (JTextField)memberCombo.getSecondComponent()).setText(members);
    // For this dialog the LRO object value is the note text itself.
    oldNoteText = lro.getLroObject();
    noteText.setText(oldNoteText);
  }


  private void initListeners()
  {
  }

  /**
   * newNoteText stays null when the text is unchanged, so callers read null from getNewCellNote as
   * "no change".
   */
  public void handleOk()
  {
    // A null old note counts any text as new, including an empty string.
    if(oldNoteText == null && noteText.getText() != null)
      newNoteText = noteText.getText();
    else
    {
      // compareTo is exact and case-sensitive, so an old note "Note" edited to "note" gives a
      // nonzero result and is recorded as new.
      if(oldNoteText.compareTo(noteText.getText()) != 0)
        newNoteText = noteText.getText();
    }
    // Hiding the modal dialog ends the blocking show call in showDialog.
    setVisible(false);
  }

  /**
   * Returns null if handleOk never ran or found no change; otherwise it returns the edited text,
   * which may be empty.
   */
  public String getNewCellNote()
  {
    return newNoteText;
  }

}
