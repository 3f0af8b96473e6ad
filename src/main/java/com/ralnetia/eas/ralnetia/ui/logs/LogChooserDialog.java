/*
 * Builds a modal dialog for picking a new log source from a combo box or already loaded logs from
 * a list, with a checkbox and OK, Cancel and Help buttons. Both lists are filled with fixed
 * entries of the form "server" or "server:application". jbInit lays out the controls, packs,
 * attaches listeners and then passes the placeholder texts with the components to
 * LocalizeUtils.localizeWindow using this class's resource bundle. Escape and Cancel dispose of
 * the dialog, and OK only shows a message box.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LogChooserDialog extends JDialog {

  JPanel controlsPanel = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel labelNewLog = new JLabel();
  JLabel labelLoadedLogs = new JLabel();
  ButtonGroup btnGroupSearchRange = new ButtonGroup();
  JPanel buttonPanel = new JPanel();
  JButton btnHelp = new JButton();
  JButton btnCancel = new JButton();
  JButton btnOK = new JButton();

  ResourceBundle resources = null;
  JComboBox newLogComboBox = new JComboBox();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList loadedLogsList = new JList();
  JCheckBox updateLoadDbChkBox = new JCheckBox();

  /**
   * jbInit already packs once; packing again here sizes the dialog after localization may have
   * changed the texts. Exceptions are printed and swallowed.
   */
  public LogChooserDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      this.jbInit();
      this.pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * jbInit later overwrites this empty title and forces the dialog modal, so only the null owner
   * takes effect.
   */
  public LogChooserDialog() {
    this(null, "", false);
  }

  void jbInit() throws Exception {
    // This title replaces the one passed to the constructor.
    this.setTitle("titleLogChooser");
    this.setModal(true);
    controlsPanel.setLayout(gridBagLayout1);
    labelNewLog.setText("NewLog");
    labelLoadedLogs.setText("LoadedLogs");
    // Entries use "server" or "server:application", a form this class does not parse.
    newLogComboBox.addItem("newServer");
    newLogComboBox.addItem("newServer:newApplication");
    newLogComboBox.addItem("newServer2");
    newLogComboBox.addItem("newServer2:newApplicationA");
    newLogComboBox.addItem("newServer2:newApplicationB");
    newLogComboBox.addItem("newServer3");
    newLogComboBox.addItem("newServer3:newApplicationC");
    loadedLogsList.setListData(new Object[] {
                               "Server", "Server:Application", "Server2", "Server2:ApplicationA",
                               "Server2:ApplicationB", "Server3",
                               "Server3:ApplicationC"});
    // Tab order runs combo box, list, checkbox, OK, Cancel, Help and back to the combo box.
    updateLoadDbChkBox.setNextFocusableComponent(btnOK);
    updateLoadDbChkBox.setSelected(true);
    updateLoadDbChkBox.setText("updateSelectedLogDb");
    btnOK.setNextFocusableComponent(btnCancel);
    btnOK.setText("OK");
    btnCancel.setNextFocusableComponent(btnHelp);
    btnCancel.setText("Cancel");
    btnHelp.setNextFocusableComponent(newLogComboBox);
    btnHelp.setText("Help");
    buttonPanel.setMinimumSize(new Dimension(100, 37));
    buttonPanel.setPreferredSize(new Dimension(100, 37));
    controlsPanel.setMinimumSize(new Dimension(310, 205));
    controlsPanel.setPreferredSize(new Dimension(310, 205));
    controlsPanel.setToolTipText("");
    jScrollPane1.setPreferredSize(new Dimension(170, 170));
    newLogComboBox.setNextFocusableComponent(loadedLogsList);
    loadedLogsList.setNextFocusableComponent(updateLoadDbChkBox);
    // The controls sit in NORTH and the buttons fill CENTER below them.
    this.getContentPane().add(controlsPanel, BorderLayout.NORTH);
    controlsPanel.add(labelLoadedLogs,
                      new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 0, 0, 0), 0, 0));
    controlsPanel.add(labelNewLog,
                      new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                                             GridBagConstraints.SOUTHWEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 0, 0, 0), 0, 0));
    controlsPanel.add(newLogComboBox,
                      new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 118, 0));
    // The list's scroll pane spans grid rows 3 and 4, fills horizontally and gets 74 pixels of
    // extra height.
    controlsPanel.add(jScrollPane1,
                      new GridBagConstraints(1, 3, 2, 2, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 74));
    controlsPanel.add(updateLoadDbChkBox,
                      new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 5, 0), 0, 0));
    jScrollPane1.getViewport().add(loadedLogsList, null);
    this.getContentPane().add(buttonPanel, BorderLayout.CENTER);
    buttonPanel.add(btnOK, null);
    buttonPanel.add(btnCancel, null);
    buttonPanel.add(btnHelp, null);
    // The first pack happens before localization; the constructor packs again afterwards.
    this.pack();
    // Listeners are attached before localization, so they are in place even if the bundle lookup
    // fails.
    initListeners();
    initialize();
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
          labelNewLog, labelLoadedLogs, updateLoadDbChkBox,
          btnOK, btnCancel, btnHelp});

    }
    catch (Exception e) {
      // With resources null, the controls keep the placeholder texts set above.
      e.printStackTrace();
      resources = null;
    }
  }

  private void initialize() {
  };

  private void initListeners() {

    // Escape disposes of the dialog directly without hiding it first.
    this.addKeyListener(new KeyListener() {

      public void keyTyped(KeyEvent e) {
      }

      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          dispose();
        }
      }

      public void keyReleased(KeyEvent e) {
      }
    });

    // OK only shows an information box; the dialog stays open and no choice is read.
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
    	  JOptionPane.showMessageDialog(null, "Not implemented.", null, JOptionPane.INFORMATION_MESSAGE);
      }
    });

    // Cancel hides and then disposes, so nothing chosen in the dialog is kept.
    btnCancel.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        LogChooserDialog.this.setVisible(false);
        LogChooserDialog.this.dispose();
      }
    });

    btnHelp.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
      }
    });
  }

}
