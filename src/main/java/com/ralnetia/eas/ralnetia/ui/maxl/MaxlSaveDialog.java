/*
 * Modal dialog that asks where to save a MaxL script: either as a server object, which can be
 * shared, or as a client file. The radio buttons switch which controls are enabled, BrowseAction
 * fills the name field for the client case, and handleOk checks the name, asks before overwriting
 * and stores the outcome for getObjectName, getFileName and isShared. The checked flag records
 * that the current client path came straight from the file chooser. Editing the name or changing
 * the target clears it, so the overwrite check runs again.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.ralnetia.ui.RalnetiaEasObjectList;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MaxlSaveDialog
    extends StandardDialog {

  JRadioButton rbServer = new JRadioButton("server");
  JRadioButton rbClient = new JRadioButton("client");
  JButton      jbBrowse = new JButton("browse");
  JTextField   tfName   = new JTextField(25);
  JLabel       lbName   = new JLabel("name");
  JCheckBox    chkShared = new JCheckBox("shared");
  ButtonGroup  group    = new ButtonGroup();

  /**
   * These hold the results the caller reads after the dialog closes. handleOk sets exactly one of
   * objName and fileName and sets the other to null.
   */
  String       objName  = null;
  String       fileName = null;
  boolean      shared   = false;
  /**
   * True only while the name field holds a path just picked through browse. While it is true,
   * handleOk skips the client-side existence prompt.
   */
  boolean      checked  = false;

  AbstractAction fileSysAction;

  public MaxlSaveDialog() {
    super("Title", true);
    // The action must exist before getBtnPanel runs, because that method binds it to the browse
    // button.
    fileSysAction = new BrowseAction(this, "browse");
    WaitCursor wc = new WaitCursor(this);
    getContentPane().setLayout(new BorderLayout(2, 2));
    getContentPane().add(getTargetPanel(), BorderLayout.NORTH);
    getContentPane().add(getNamePanel(), BorderLayout.CENTER);
    getContentPane().add(getBtnPanel(), BorderLayout.SOUTH);
    getRootPane().setDefaultButton(okBtn);
    helpBtn.setDefaultURL(resources, "HelpUrl");
    LocalizeUtils.localizeWindow(resources, this, new Component[] {rbServer, rbClient, jbBrowse, lbName, chkShared});
    wc.reset();
  }

  JPanel getTargetPanel() {
    FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
    JPanel pAll = new JPanel(fl);

    pAll.add(rbClient);
    pAll.add(rbServer);

    // Choosing client enables browse and disables the shared box; choosing server does the
    // reverse. Both choices clear checked.
    rbClient.addItemListener(
      new ItemListener() {
        public void itemStateChanged(ItemEvent ie) {
          if ( ie.getStateChange() == ItemEvent.SELECTED) {
            jbBrowse.setEnabled(true);
            chkShared.setEnabled(false);
            checked = false;
          }
        }
      }
    );
    rbServer.addItemListener(
      new ItemListener() {
        public void itemStateChanged(ItemEvent ie) {
          if ( ie.getStateChange() == ItemEvent.SELECTED) {
            jbBrowse.setEnabled(false);
            chkShared.setEnabled(true);
            checked = false;
          }
        }
      }
    );
    group.add(rbClient);
    group.add(rbServer);
    // Client is the default target, so browse starts enabled and shared starts disabled.
    group.setSelected(rbClient.getModel(), true);
    jbBrowse.setEnabled(rbClient.isSelected());
    chkShared.setEnabled(!rbClient.isSelected());
    return pAll;
  }

  JPanel getNamePanel() {
    JPanel pAll = new JPanel();
    FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
    JPanel pNamePanel = new JPanel(fl);
    pNamePanel.add(lbName);
    pNamePanel.add(tfName);
    lbName.setLabelFor(tfName);

    pAll.setLayout(new BoxLayout(pAll, BoxLayout.Y_AXIS));
    pAll.add(pNamePanel);
    pAll.add(new FlowPanel(chkShared, FlowLayout.LEFT, new Insets(0, 0, 0, 0)));
    // Any insert into or removal from the name field clears checked. Attribute-only changes leave
    // it as it is.
    tfName.getDocument().addDocumentListener(new DocumentListener() {

      public void insertUpdate(DocumentEvent e) {
        checked = false;
      }

      public void removeUpdate(DocumentEvent e) {
        checked = false;
      }

       public void changedUpdate(DocumentEvent e) {
      }

    });
    return pAll;
  }

  JPanel getBtnPanel() {
    KeyStroke keyEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
    jbBrowse.getActionMap().put("browse", fileSysAction);
    // Pressing Enter while the browse button has focus runs the same action as a click.
    jbBrowse.getInputMap(JComponent.WHEN_FOCUSED).put(keyEnter, "browse");
    jbBrowse.addActionListener(fileSysAction);
    return new ButtonPanel(new JButton[] { jbBrowse, okBtn, cancelBtn, helpBtn });
  }

  public void handleOk() {
    String inName = tfName.getText();
    // An empty name keeps the dialog open and moves focus to the field.
    if (inName.length() < 1) {
      tfName.requestFocus();
      return;
    }
    // The check looks for ".mxl" anywhere in the name. "calc" becomes "calc.mxl", but "a.mxl.bak"
    // is left unchanged.
    if (inName.indexOf(".mxl") < 0) {
      inName = inName + ".mxl";
    }

    if (rbServer.isSelected()) {
      objName = inName;
      shared  = chkShared.isSelected();
      fileName = null;
      // check if exists
      if(RalnetiaEasObjectList.doesObjectExists(objName, "mxlscripts", shared)!=null) {
        // show dialog
        String sTxt = resources.getString("objectexist");
        if(JOptionPane.showConfirmDialog(getSafeOwner(null),
            sTxt, getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          tfName.requestFocus();
          return;
        }
      }
    } else {
      objName = null;
      fileName = inName;
      try {
        // Clients are asked only when the path was not just chosen through browse and the file
        // already exists. Any exception raised here is ignored, and the dialog goes on to close.
        if(!checked && new File(fileName).exists()) {
          String sTxt = resources.getString("objectexist");
          if(JOptionPane.showConfirmDialog(getSafeOwner(null),
              sTxt, getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            tfName.requestFocus();
            return;
          }
        }
      } catch(Exception _ex) {}
    }
    // This is reached only once the name has been accepted.
    super.handleOk();
  }

  public String getFileName() {
    return fileName;
  }
  public String getObjectName() {
    return objName;
  }

  public boolean isShared() {
    return shared;
  }

  /**
   * Content is removed only on the first call. After that, rbServer is null and removal is
   * skipped.
   */
  public void dispose() {
    // remove the components which have been added to this dialog
    if (rbServer != null) {
      getContentPane().removeAll();
    }
    rbServer = null;
    rbClient = null;
    jbBrowse = null;
    tfName   = null;
    chkShared = null;
    super.dispose();
  }

  protected void finalize()
      throws Throwable {
    super.finalize();
    rbServer = null;
    rbClient = null;
    jbBrowse = null;
    tfName   = null;
    chkShared = null;
  }

}
