/*
 * Asks which log items to delete for a server or a server:application pair: the log file, the log
 * database or both. The window title gets a "[server]" or "[server:app]" suffix built from the
 * constructor arguments. handleOk copies the two checkbox states into the deleteLogFile and
 * deleteLogDb flags and hides the dialog, while handleCancel only hides it. After the dialog
 * closes, the caller reads the choice through getDeleteLogFile and getDeleteLogDb.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.OkButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LogDeleteDialog extends JDialog implements ModalDialog {
  private static final String HELP_KEY = "helpReference";

  ResourceBundle resources = null;
  JPanel panel1 = new JPanel();
  JCheckBox checkBoxLogDB = new JCheckBox();
  JCheckBox checkBoxLogFile = new JCheckBox();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel labelWhichItems = new JLabel();
  JPanel panel2 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  OkButton okBtn = new OkButton();
  CancelButton cancelBtn = new CancelButton();
  /**
   * An empty app marks a server-level log and selects the shorter title suffix.
   */
  String server = "";
  String app = "";

  HelpButton helpBtn = new HelpButton();
  /**
   * Both flags start false and change only in handleOk, so a cancelled dialog reports the values
   * from the last OK, or false if OK was never pressed.
   */
  boolean deleteLogFile = false;
  boolean deleteLogDb = false;


  /**
   * server and app are stored before jbInit because it builds the title from them. A null app
   * would throw a NullPointerException at compareTo, and that exception would be caught and
   * printed here.
   */
  public LogDeleteDialog(Frame frame, String title, boolean modal, String server,
                         String app) {
    super(frame, title, modal);
    this.server = server;
    this.app = app;
    try {
      this.jbInit();
      this.pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public LogDeleteDialog() {
    this(null, "", false, "", "");
  }

  /**
   * The setters are private and are called only from handleOk.
   */
  private void setDeleteLogFile(boolean deleteLogFile) {
    this.deleteLogFile = deleteLogFile;
  }

  public boolean getDeleteLogFile() {
    return deleteLogFile;
  }

  private void setDeleteLogDb(boolean deleteLogDb) {
    this.deleteLogDb = deleteLogDb;
  }

  public boolean getDeleteLogDb() {
    return deleteLogDb;
  }

  void jbInit() throws Exception {
    this.setTitle("logDeleteTitle");
    panel1.setLayout(gridBagLayout1);
    panel2.setLayout(flowLayout1);
    labelWhichItems.setText("questionWhichLogItems");
    // Tab order runs log file, log database, OK, Cancel, Help and back to log file.
    checkBoxLogDB.setNextFocusableComponent(okBtn);
    checkBoxLogDB.setText("itemLogDatabase");
    checkBoxLogFile.setNextFocusableComponent(checkBoxLogDB);
    checkBoxLogFile.setText("itemLogFile");
    okBtn.setNextFocusableComponent(cancelBtn);
    okBtn.setPreferredSize(new Dimension(65, 27));
    cancelBtn.setNextFocusableComponent(helpBtn);
    cancelBtn.setPreferredSize(new Dimension(75, 27));
    helpBtn.setNextFocusableComponent(checkBoxLogFile);
    helpBtn.setPreferredSize(new Dimension(75, 27));
    panel2.setMinimumSize(new Dimension(30, 30));
    panel2.setPreferredSize(new Dimension(150, 35));
    // panel1 stacks the question in row 1, the two checkboxes in rows 2 and 3, and the button
    // panel in row 4.
    this.getContentPane().add(panel1);

    panel1.add(checkBoxLogFile,
               new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 10, 0, 20), 0, 0));
    panel1.add(checkBoxLogDB,
               new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.WEST,
                                      GridBagConstraints.NONE,
                                      new Insets(0, 10, 0, 20), 0, 0));
    panel1.add(labelWhichItems,
               new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.NONE,
                                      new Insets(10, 10, 0, 20), 0, 0));
    panel1.add(panel2,
               new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.CENTER,
                                      GridBagConstraints.BOTH,
                                      new Insets(5, 0, 10, 0), 0, 0));
    panel2.add(okBtn, null);
    panel2.add(cancelBtn, null);
    panel2.add(helpBtn, null);

    /*
     * set up localization resources and labels
     */
    try {
      // assign the resource bundle
      resources = ResourceUtilities.getBundle(this.getClass(),
                                              Locale.getDefault());

      /*
       * Localize the GUI
       */
      LocalizeUtils.localizeWindow(
          resources, this,
          new Component[] {
                          checkBoxLogDB, checkBoxLogFile, labelWhichItems});

      // Set up contextual help
      helpBtn.setDefaultURL(resources, HELP_KEY);

    }
    catch (Exception e) {
      // If the bundle lookup fails, the checkbox and label texts stay as placeholders, but the
      // title suffix below is still added.
      e.printStackTrace();
      resources = null;
    }
    // The suffix is appended to the title as it stands at this point. For example, server "s1"
    // gives "[s1]", and server "s1" with app "a1" gives "[s1:a1]".
    if (this.app.compareTo("") == 0) {
      setTitle(this.getTitle() + " [" + this.server + "]");
    }
    else {
      setTitle(this.getTitle() + " [" + this.server + ":" + this.app + "]");
    }

  }

  /**
   * Only hides the dialog, leaving both flags unchanged.
   */
  public void handleCancel() {
    this.setVisible(false);
  }

  /**
   * The flags are recorded before hiding, so a caller blocked on the modal dialog reads the new
   * values once it returns.
   */
  public void handleOk() {
    this.setDeleteLogFile(this.checkBoxLogFile.isSelected());
    this.setDeleteLogDb(checkBoxLogDB.isSelected());
    this.setVisible(false);
  }
}
