/*
 * Shows the location aliases of a Database in a scrolling table inside an internal window, with
 * test, set, delete, help and close buttons under it. The constructor runs the base setup and
 * takes the database, its application and its server from the user object. It then builds the
 * table, localizes the texts and wires the buttons. Each button handler reads the table's current
 * selection and passes it back to the table's own test, set or delete handling. showFrame opens a
 * new frame only when the desktop pane reports none for that source.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.controls.LocationAliasTable;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.ptable.PTableEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * <P>Title: LocationAliasFrame.java</P>
 *
 * <P>Description: Displays the Eas Database Aliases.</P>
 *
 */
public class LocationAliasFrame extends EInternalFrame implements ModalDialog {

  /**
   * Filled by localize from the bundle for this class and the default locale.
   */
  ResourceBundle resources = null;

  Server server = null;
  Application application = null;
  Database database = null;
  ArrayList aliasList = null;

  //UI
  LocationAliasTable aliasTable = null;
  JButton btnTest = new JButton("test");
  JButton btnSet = new JButton("set");
  JButton btnDelete = new JButton("delete");
  /**
   * Opens the help topic keyed "LocationAliasesDialog" from the context help resources.
   */
  HelpButton btnHelp = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "LocationAliasesDialog");
  CancelButton btnClose = new CancelButton();
  /**
   * The buttons appear in this order along the bottom of the frame.
   */
  ButtonPanel buttonPanel = new ButtonPanel(
      new JButton[]
      {
        btnTest, btnSet, btnDelete, btnHelp, btnClose
      });

  /**
   * constructor
   *
   * @param userObject Object
   */
  public LocationAliasFrame(Object userObject) {
    super(userObject);
    // Any setup failure is only printed, so the frame can still be created and shown half built.
    try {
      super.jbInit();
      // Only a Database user object fills these three fields; any other source leaves them null,
      // so the table gets a null database and the title gets no suffix.
      if (userObject instanceof Database) {
        database = (Database) userObject;
        application = database.getApplication();
        server = application.getServer();
      }
      // Must run after the fields are set, because the table is built from database.
      this.jbInit();
      this.frameIcon = ImageManager.getIcon(ImageManager.DATABASE_ALIAS_16);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * initialization
   */
  public void jbInit() throws Exception {

    // intialize frame
    getContentPane().setLayout(new BorderLayout());

    aliasTable = new LocationAliasTable(database);
    aliasTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Focus leaving the table moves to the set button.
    aliasTable.setNextFocusableComponent(btnSet);

    JScrollPane sp = new JScrollPane(aliasTable);

    getContentPane().add(sp, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    this.localize();

    this.initialize();

    this.initListeners();
  }

  /**
   * localize components
   */
  private void localize() {

    // These texts remain if loading or applying the bundle fails, since the catch below only
    // prints the trace.
    btnClose.setText("close");
    setTitle("title");

    try {

      resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

      LocalizeUtils.localizeWindow(resources, this,
          new Component[]
          {
            btnTest, btnSet, btnDelete, btnHelp, btnClose
          });

      // server is non-null only for a Database source, e.g. "title" becomes "title [srv:app:db]".
      if (server != null) {
        setTitle(getTitle() + " [" + server.getName() + ":" + application.getName() +
          ":" + database.getName() + "]");
      }

    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * values initialization
   */
  private void initialize() {

  }

  /**
   * initialize listeners
   */
  private void initListeners() {

    btnTest.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The selected rows are checked by the table itself, even when none are selected.
        int[] rows = aliasTable.getSelectedRows();
        aliasTable.validateAction(rows);
      }
    });

    btnSet.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int[] rows = aliasTable.getSelectedRows();
        // The table receives the raw selected rows, which may be empty.
        PTableEvent te = new PTableEvent(this, PTableEvent.ENTER_PRESSED, rows);
        aliasTable.setAction(te);
      }
    });

    btnDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int[] rows = aliasTable.getSelectedRows();
        PTableEvent te = new PTableEvent(this, PTableEvent.DELETE_PRESSED, rows);
        aliasTable.deleteAction(te);
      }
    });

  }

  /**
  * hide and dispose this window
  */
  public void handleCancel() {

    // The ModalDialog cancel path hides the frame and then releases it.
    this.setVisible(false);
    dispose();
  }

  //window helper methods

  /**
   * show existing frame or create a new one and show it
   * @param source Object
   */
  public static void showFrame(Object source) {
    CDesktopPane desktopPane = ConsoleManager.getConsoleInstance().getDesktopPane();

    // If a frame already exists for this source, no second one is opened.
    if (!desktopPane.doesFrameExistFor(LocationAliasFrame.class, source, true)){
      final LocationAliasFrame dlg = new LocationAliasFrame(source);
      desktopPane.addFrame(dlg);
      dlg.setVisible(true);
    }
  }
}
