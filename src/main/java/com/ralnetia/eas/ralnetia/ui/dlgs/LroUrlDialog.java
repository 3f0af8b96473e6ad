/*
 * Builds a modal dialog for one LroInfo that shows a read-only, comma-joined member list, an
 * editable URL field and a description text area, and reports which of the URL and description the
 * user changed. showDialog constructs, centers and shows it, and since the dialog is modal, show
 * returns once it is hidden and the caller reads getNewUrl and getNewDescription. The constructor
 * stores lro before jbInit, which lays out the window and then runs localize and initialize.
 * initialize loads oldUrl and oldDescription from lro, and handleOk compares the edited fields
 * against them.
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

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal dialog for editing the URL and description of a URL linked reporting object.
 */
public class LroUrlDialog extends StandardDialog
{
  /**
   * Set in the constructor and read by initialize, which calls getMemberList on it, so it must be
   * non-null before jbInit runs.
   */
  LroInfo lro = null;
  String   oldUrl = null;
  /**
   * newUrl and newDescription stay null until handleOk finds a difference.
   */
  String   newUrl = null;
  String   oldDescription = null;
  String   newDescription = null;

  VerticalPairPanel memberCombo = new VerticalPairPanel(new JLabel("member_combination"), new JTextField());
  /**
   * Unlike the member field, this text field is left editable so the URL can be changed.
   */
  VerticalPairPanel urlPanel = new VerticalPairPanel(new JLabel("url"), new JTextField());
  JTextArea noteText = new JTextArea();
  VerticalPairPanel noteArea = new VerticalPairPanel(new JLabel("description"), new JScrollPane(noteText));

  OkButton btnOk = new OkButton();
  CancelButton btnCancel = new CancelButton();
  HelpButton btnHelp = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "LROURLDialogBox");
  /**
   * Built at field initialization with OK, Cancel and Help; this dialog has no view-only variant.
   */
  ButtonPanel buttonPanel = new ButtonPanel(btnOk, btnCancel, btnHelp);

  
  public static LroUrlDialog showDialog(LroInfo lro)
  {
    LroUrlDialog dialog = new LroUrlDialog(lro);
    DialogUtils.centerInOwner(dialog);
    dialog.show();
    return dialog;
  }

  public LroUrlDialog(LroInfo lro)
  {
    super((Frame)null, "title", true);

    this.lro = lro;

    jbInit();
  }

  public void jbInit()
  {
    ((JTextField)memberCombo.getSecondComponent()).setEditable(false);

    // A vertical BoxLayout stacks the member field over the URL field so both share the North
    // region of the BorderLayout.
    JPanel urlPanelJPanel = new JPanel();
    urlPanelJPanel.setLayout(new BoxLayout(urlPanelJPanel, BoxLayout.Y_AXIS));
    urlPanelJPanel.add(memberCombo);
    urlPanelJPanel.add(urlPanel);

    noteText.setRows(5);
    noteText.setColumns(32);
    noteText.setLineWrap(true);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(urlPanelJPanel, "North");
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
      // A failure to load or apply resources is only printed; initialize and initListeners still
      // run afterwards.
      resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
      LocalizeUtils.localizeWindow(resources, this, new Component[] {memberCombo.getLabel(),
                                                                     urlPanel.getLabel(),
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

    // Members are joined with commas and no trailing separator, e.g. "A,B,C"; an empty list gives
    // "".
    for(int i = 0; i < lro.getMemberList().size(); i++)
    {
      if( i != lro.getMemberList().size() -1)
        members += lro.getMemberList().get(i).toString() + ",";
      else
        members += lro.getMemberList().get(i).toString();
    }

    ( (JTextField)memberCombo.getSecondComponent()).setText(members);
    // Here the LRO object value holds the URL, while the description comes from a separate getter.
    oldUrl = lro.getLroObject();
    ((JTextField)urlPanel.getSecondComponent()).setText(oldUrl);
    oldDescription = lro.getDescription();
    noteText.setText(oldDescription);
  }


  private void initListeners()
  {
  }

  /**
   * Each of newUrl and newDescription is set only when its value differs from the original; null
   * from a getter means that field is unchanged.
   */
  public void handleOk()
  {
    // A null original description counts any text in the area as a new description.
    if(oldDescription == null && noteText.getText() != null)
      newDescription = noteText.getText();
    else
    {
      // Descriptions are compared case-sensitively, unlike URLs below, so "Sales" edited to
      // "sales" is reported as a new description.
      if(oldDescription.compareTo(noteText.getText()) != 0)
      {
        newDescription = noteText.getText();
        if(noteText.getText() == null)
          newDescription = "";
      }
    }

    // URLs are compared ignoring case, so a change only in letter case is not reported as a new
    // URL.
    if(oldUrl == null && ( (JTextField)urlPanel.getSecondComponent()).getText() != null)
      newUrl = ( (JTextField)urlPanel.getSecondComponent()).getText();
    else
    {
      // With an old URL "Path/A", typing "PATH/a" makes compareToIgnoreCase return 0, so newUrl
      // stays null.
      if(oldUrl.compareToIgnoreCase(((JTextField)urlPanel.getSecondComponent()).getText()) != 0)
        newUrl = ( (JTextField)urlPanel.getSecondComponent()).getText();
    }
    // Hiding the dialog ends the modal show call in showDialog.
    setVisible(false);
  }

  /**
   * Null means the URL was unchanged ignoring case, or that handleOk never ran.
   */
  public String getNewUrl()
  {
    return newUrl;
  }

  /**
   * Null means the description was unchanged, or that handleOk never ran.
   */
  public String getNewDescription()
  {
    return newDescription;
  }
}
