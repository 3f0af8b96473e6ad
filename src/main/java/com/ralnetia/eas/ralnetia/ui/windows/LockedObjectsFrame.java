/*
 * Lists the objects locked under a Database, Application or Server and lets the user unlock
 * selected ones or all. init lays out a name label, the lock table and a button row, sets the
 * title, adds the frame to the desktop, then fetches the locks. lockedObjs keeps the last fetched
 * list, and unlock turns selected table row numbers into entries of that list, so the table rows
 * must follow its order. Each unlock request is followed by a fresh fetch, which rebuilds the list
 * and the table. Print and email output both use the title, the name label and the table.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.LockedObjectsRequestHelper;
import com.ralnetia.eas.ralnetia.ui.NamedObjectRequestHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.controls.LockedObjectsTable;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.email.EmailAttachment;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;
import com.ralnetia.eas.utils.TableUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * <P>Title: LockedObjectsFrame.java</P>
 *
 * <P>Description: Lists locked objects and lets the user unlock them.</P>
 *
 */
public class LockedObjectsFrame extends EInternalFrame {

  LockedObjectsTable lockTable = new LockedObjectsTable();
  JLabel nameLabel = new JLabel("", SwingConstants.LEFT);

  /**
   * Replaced on each fetch; null until the first one.
   */
  List lockedObjs = null;

  /**
   * constructor
   */
  public LockedObjectsFrame(Object userobj) {
    super(userobj);
    init();
  }

  /**
   * initialization
   */
  public void init() {
    try {
      // Failures in the base setup are ignored and layout continues.
      super.jbInit();
    }
    catch (Exception ex) {}
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(getNamePanel(), BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(lockTable), BorderLayout.CENTER);
    getContentPane().add(createBtnPanel(), BorderLayout.SOUTH);

    setTitle();
    addToDesktop();

    getLockedObjects();
  }

  /**
   * Any source that is not a Database or an Application is cast to Server, e.g. an Application
   * shows "srv:app".
   */
  void setNameLabel() {

    Object userObject = getUserObject();
    if(userObject instanceof Database) {
      Database db = (Database)userObject;
      nameLabel.setText(db.getFullName());
    }

    else if(userObject instanceof Application) {
      Application app = (Application)userObject;
      nameLabel.setText((app.getServer().getName()) + ":" +  app.getName());
    }

    else {
      Server svr = (Server)userObject;
      nameLabel.setText(svr.getName());
    }
  }

  JPanel getNamePanel() {

    FlowPanel pnl = new FlowPanel(this.nameLabel, FlowLayout.LEFT);
    // The label is filled after the panel is built; the panel holds the same label, so the text
    // appears.
    setNameLabel();

    return pnl;
  }

  private JPanel createBtnPanel() {

    JButton btnRefresh = new JButton("Refresh");
    JButton btnUnlock = new JButton("Unlock");
    JButton btnUnlockAll = new JButton("UnlockAll");
    HelpButton btnHelp = new HelpButton(getString("LockedObjectsHelpUrl"));

    btnRefresh.addActionListener(refreshAction);
    btnUnlock.addActionListener(unlockAction);
    btnUnlockAll.addActionListener(unlockAllAction);

    // Only these three buttons are localized; close and help keep their own texts.
    LocalizeUtils.localizeComponents(bundle, new Component[]{btnRefresh, btnUnlock, btnUnlockAll});
    return new ButtonPanel(new JButton[]{btnRefresh, btnUnlock, btnUnlockAll,
        new CloseButton(false), btnHelp});
  }

  Database getDb() {
    if(getUserObject() instanceof Database) {
      return (Database)getUserObject();
    }
    else {
      return null;
    }
  }

  Application getApp() {
    if(getUserObject() instanceof Application) {
      return (Application)getUserObject();
    }
    else {
      return null;
    }
  }

  /**
   * Returns null for a Database source, so setTitle uses it only when neither a database nor an
   * application applies.
   */
  Server getServer() {
    if(getUserObject() instanceof Application) {
      return ((Application)getUserObject()).getServer();
    }
    else if(getUserObject() instanceof Server) {
      return (Server)getUserObject();
    }
    else {
      return null;
    }
  }

  void getLockedObjects() {
    WaitCursor wait = new WaitCursor(this);
    // The fetch is keyed on the user object, so one frame lists locks for one source.
    lockedObjs = LockedObjectsRequestHelper.getLockedObjects(getUserObject());
    lockTable.setLockList(lockedObjs);
    wait.reset();
  }

  Action refreshAction = new AbstractAction("refresh") {

    final public void actionPerformed(ActionEvent e) {
      onRefresh();
    }
  };

  final void onRefresh() {
    getLockedObjects();
  }

  Action unlockAction = new AbstractAction("unlock") {

    final public void actionPerformed(ActionEvent e) {
      unlock();
    }
  };

  Action unlockAllAction = new AbstractAction("unlockAll") {

    final public void actionPerformed(ActionEvent e) {
      unlockAll();
    }
  };

  private String getString(String key) {
    return ResourceUtilities.getStringSafely(bundle, key);
  }

  public boolean isPrintable() {
    return true;
  }

  public void startPrinting(CPrintable printable) {
    // Printed in order: bold title, bold source name, then the table.
    printable.addBoldObject(getTitle());
    printable.startNewLine();

    printable.addBoldObject(nameLabel.getText());
    printable.startNewLine();

    printable.addObject(lockTable);
  }

  private void setTitle() {

    setNameLabel();

    if(this.getDb() != null) {
      this.setTitle(getString("title") + " " + RalnetiaUtilities.constructDatabaseLabel(this.getDb()));
    }
    else if(getApp() != null) {
      this.setTitle(getString("title") + " " + RalnetiaUtilities.constructApplicationLabel(this.getApp()));
    }
    else {
      // For a Server the title is e.g. "title [srv]".
      this.setTitle(getString("title") + " [" + this.getServer().getName() + "]");
    }
  }

  /**
   * After a rename the title, name label and lock list are all rebuilt.
   */
  public void sourceRenamed() {
    setTitle();
    getLockedObjects();
  }

  public boolean isEmailable() {
    return true;
  }

  public Object[] getObjectsToEmail() {

    HTMLDoc doc = new HTMLDoc();
    doc.setTitle(getTitle());
    doc.addObject(HTMLDoc.getHeading(2,
            HTMLDoc.getStyleText(getTitle(), 1 | 2), 0));
    doc.addObject("\n" + "<br>" + HTMLDoc.getStyleText(nameLabel.getText(), 1));
    doc.addObject("<br>" + "<br>");
    // The table model is converted to HTML, so the cast requires lockTable to use a
    // DefaultTableModel.
    doc.addObject(TableUtilities.getHTML((DefaultTableModel)lockTable.getModel()));

    EmailAttachment attachment =
    new EmailAttachment(doc.toString(), "LockedObjects.htm", "text/html", "", "attachment");
    return new Object[] {attachment};
  }

  void unlockObjects(List objects) {
    WaitCursor wait = new WaitCursor(this);
    // Unlocks the given objects for the source, then refetches so the table drops what was freed.
    NamedObjectRequestHelper.requestUnlockObjects(getUserObject(), objects);
    this.getLockedObjects();
    wait.reset();
  }

  void unlockAll() {
    // Nothing is sent when no locks were fetched.
    if(lockedObjs != null && lockedObjs.size() > 0) {
     unlockObjects(lockedObjs);
    }
  }

  void unlock() {
    int[] indexes = lockTable.getSelectedRows();
    // With no rows selected, no request is made.
    if(indexes == null || indexes.length < 1) {
      return;
    }
    ArrayList objectsToUnlock = new ArrayList(indexes.length);
    for(int i=0; i<indexes.length; i++) {
      // Rows {0, 2} pick entries 0 and 2 of lockedObjs, so this depends on the table rows matching
      // that list.
      objectsToUnlock.add(lockedObjs.get(indexes[i]));
    }
    unlockObjects(objectsToUnlock);
  }
}
