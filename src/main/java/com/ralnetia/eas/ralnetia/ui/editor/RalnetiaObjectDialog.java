/*
 * A modal Swing dialog that picks where a calc or report script is saved or opened: either an
 * object in a server, application and database tree, or a local file. The five-argument
 * constructor stores the editor, current object, mode and scriptMode, then initialize lays out the
 * dialog, fills the tree, preselects the current object and shows the dialog, which blocks until
 * it is hidden. mode decides whether OK and File System save (CALCSCRIPT_MODE) or open (any other
 * value), while scriptMode decides the tree type, the file extension and which request helper or
 * editor frame does the work. Results are left in isCancelled, objType, savedObj and savedFile for
 * the caller to read once the constructor returns.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.DuplicateCalcScriptException;
import com.ralnetia.eas.ralnetia.defs.DuplicateReportScriptException;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ObjectFactory;
import com.ralnetia.eas.ralnetia.ui.calcscript.CalcEditorRequestHelper;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETree;
import com.ralnetia.eas.ralnetia.ui.editor.etree.ETreeModel;
import com.ralnetia.eas.ralnetia.ui.reportscript.ReportEditorRequestHelper;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

/**
 * Listens to its own buttons through actionPerformed and to the two radio buttons through
 * itemStateChanged.
 */
public class RalnetiaObjectDialog extends javax.swing.JDialog implements ActionListener, ItemListener
{
  // Note that CALCSCRIPT_MODE, REPORTSCRIPT_MODE, and DATAPREP_MODE are used for determining how
  // the RalnetiaObject dialog box will be displayed and its behavior, these modes are
  // used to seed the mode variable.
  // Note also they are used to set this.scriptMode that determines how RalnetiaObjectTree will
  // be displayed
  public static final int CALCSCRIPT_MODE = 0;
  public static final int REPORTSCRIPT_MODE = 1;
  public static final int DATAPREP_MODE = 2;

  /**
   * Values reported by getSelectedObjType: CLIENTOBJECT for a local file, SERVEROBJECT for an
   * object picked in the tree.
   */
  public static final int CLIENTOBJECT = 0;
  public static final int SERVEROBJECT = 1;

  /**
   * Its ETreeModel tracks the selected server, application and database that the save path and
   * setSelection read.
   */
  private ETree ralnetiaObjectTree = new ETree();
  private JScrollPane treePane = new JScrollPane();

  private JButton btnOk = new JButton();
  private JButton btnCancel = new JButton();
  private JButton btnFileSystem = new JButton();
  private HelpButton btnHelp = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "RalnetiaObjectsDialogBox");
  /**
   * Supplies the text written on save; it stays null with the no-argument constructor.
   */
  private TextEditorFrame editor = null;

  private JRadioButton clientRB = new JRadioButton("Client");
  private JRadioButton serverRB = new JRadioButton("Server");
  private JLabel objectNameLabel = new JLabel("Object Name:");
  private JTextField objectNameTF = new JTextField("", 8);
  /**
   * Shows the server:app:db selection string built by setSelection.
   */
  private JLabel selectionLabel = new JLabel("");

  private Frame parent = null;
  /**
   * Only CALCSCRIPT_MODE makes OK and File System save; this default and every other value make
   * them open.
   */
  private int mode = REPORTSCRIPT_MODE;
  private int scriptMode = CALCSCRIPT_MODE;
  private ResourceBundle resources = null;
  /**
   * Starts true and is cleared only by a successful server or file save; the open paths never
   * clear it.
   */
  private boolean isCancelled = true;
  private int objType = SERVEROBJECT;
  /**
   * Set only by handleSaveAsClientObject, to the chosen file with the extension appended if
   * missing.
   */
  private File savedFile = null;
  /**
   * Set by handleSaveAsServerObject before the update request, so it holds the object even when
   * that request fails.
   */
  private DefaultNamedObject savedObj = null;
  private AssociatedObject currentObj = null;

  /**
   * Uses JDialog's non-modal default, keeps the default modes and leaves editor and currentObj
   * null.
   */
  public RalnetiaObjectDialog()
  {
    initialize();
  }

  /**
   * The fields must be stored before initialize, because initialize reads mode, scriptMode and
   * currentObj to build the layout and preselect the tree.
   */
  public RalnetiaObjectDialog(Frame parent, TextEditorFrame editor, AssociatedObject currentObj, int mode, int scriptMode)
  {
    super(parent, true);
    this.parent = parent;
    this.editor = editor;
    this.mode = mode;
    this.scriptMode = scriptMode;
    this.currentObj = currentObj;
    // initialize ends by showing the modal dialog, so this constructor returns only after the
    // dialog is hidden.
    initialize();

  }

  /**
   * True unless a save succeeded, including when the user closed the window or only opened an
   * object.
   */
  public boolean isCancelled()
  {
    return isCancelled;
  }

  public int getSelectedObjType()
  {
    return objType;
  }

  public DefaultNamedObject getSavedObject()
  {
    return savedObj;
  }

  public File getSavedFile()
  {
    return savedFile;
  }

  /**
   * Initialize the class.  Construct the layout.
   */
  public void initialize()
  {
    getContentPane().setSize(500, 800);
    getContentPane().setLayout(new GridBagLayout());
    // This bundle supplies the root label, the title and the localized component text used below.
    resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
    treePane.getViewport().setBackground(Color.white);
    treePane.setOpaque(true);
    treePane.setPreferredSize(new Dimension(250, 250));
    treePane.getViewport().add(ralnetiaObjectTree,  null);

    JPanel radioPanel = new JPanel();
    radioPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    radioPanel.add(serverRB);
    radioPanel.add(clientRB);

    // The group keeps the radio buttons exclusive; server starts selected, which matches the tree
    // being enabled and File System disabled.
    ButtonGroup bg = new ButtonGroup();
    bg.add(serverRB);
    bg.add(clientRB);
    serverRB.setSelected(true);

    JPanel selPanel = new JPanel();
    selPanel.setLayout(new GridBagLayout());
    selectionLabel.setForeground(Color.blue);
    selPanel.add(selectionLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.NORTHWEST,
                                                        new Insets(0, 0, 0, 0), 0, 0));

    // The name label and field are laid out only in REPORTSCRIPT_MODE; setObjectName can still
    // fill the field in other modes.
    if (mode == REPORTSCRIPT_MODE) {
      selPanel.add(objectNameLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                                           GridBagConstraints.WEST, GridBagConstraints.NORTHWEST,
                                                           new Insets(0, 0, 0, 0), 0, 0));

      selPanel.add(objectNameTF, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.NORTHWEST,
                                                        new Insets(0, 0, 0, 0), 0, 0));
    }
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new GridBagLayout());
    topPanel.add(radioPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                    new Insets(5, 5, 0, 0), 0, 0));

    topPanel.add(selPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                                  GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                  new Insets(5, 5, 0, 0), 0, 0));

    getContentPane().add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                          GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                          new Insets(5, 5, 0, 0), 0, 0));

    ETreeModel treeModel = new ETreeModel();
    // scriptMode picks the tree type given to the model; any other value leaves the model's own
    // default.
    if (scriptMode == CALCSCRIPT_MODE) {
      treeModel.setTreeType(1);
    }
    else if (scriptMode == REPORTSCRIPT_MODE) {
      treeModel.setTreeType(2);
    }
    else if (scriptMode == DATAPREP_MODE) {
      treeModel.setTreeType(3);
    }

    // The root gets the tree itself so showSelectedObjectInTree can select and scroll through
    // root.tree.
    RalnetiaObjectRootNode root = new RalnetiaObjectRootNode(null, true, resources.getString("Enterprise_root"),
                                                           0, "", ralnetiaObjectTree);
    treeModel.setRoot(root);
    treeModel.setParent(this);

    // Servers are added before the model is installed, and row 1 is then selected as the starting
    // selection.
    root.addServers();
    ralnetiaObjectTree.setModel(treeModel);
    ralnetiaObjectTree.setSelectionRow(1);

    // The tree sits at grid row 1 and spans two rows, so the button panel goes at row 3.
    getContentPane().add(treePane, new GridBagConstraints(0, 1, 2, 2,
                                                          1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                          new Insets(5, 5, 0, 0), 0, 0));
    // These buttons are in a single panel
    JPanel btnPanel = new JPanel();
    btnPanel.setLayout(new FlowLayout());

    btnOk.setMinimumSize(new Dimension(65, 27));
    // Focus moves OK, Cancel, File System, Help, then back to the server radio button.
    btnOk.setNextFocusableComponent(btnCancel);
    btnOk.setPreferredSize(new Dimension(68, 27));
    btnOk.setActionCommand("okBtn");
    btnOk.setText("OK");
    btnOk.addActionListener(this);

    btnPanel.add(btnOk);
    // Pressing Enter triggers OK.
    getRootPane().setDefaultButton(btnOk);

    btnCancel.setMinimumSize(new Dimension(65, 27));
    btnCancel.setNextFocusableComponent(btnFileSystem);
    btnCancel.setPreferredSize(new Dimension(75, 27));
    btnCancel.setActionCommand("cancelBtn");
    btnCancel.setHorizontalTextPosition(SwingConstants.CENTER);
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(this);

    btnPanel.add(btnCancel);

    btnFileSystem.setMinimumSize(new Dimension(95, 27));
    btnFileSystem.setNextFocusableComponent(btnHelp);
    btnFileSystem.setPreferredSize(new Dimension(98, 27));
    btnFileSystem.setActionCommand("FileSystem");
    btnFileSystem.setText("File_System");
    btnFileSystem.addActionListener(this);
    // Stays disabled until the client radio button is chosen in itemStateChanged.
    btnFileSystem.setEnabled(false);

    btnPanel.add(btnFileSystem);

    btnHelp.setMinimumSize(new Dimension(65, 27));
    btnHelp.setNextFocusableComponent(serverRB);
    btnHelp.setPreferredSize(new Dimension(65, 27));
    btnHelp.setActionCommand("helpBtn");
    btnHelp.setText("Help");
    btnHelp.addActionListener(this);
    btnPanel.add(btnHelp);

    getContentPane().add(btnPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                                                          GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                          new Insets(5, 5, 0, 0), 0, 0));

    // Closing the window only hides the dialog and leaves the results untouched, which the
    // constructor's caller reads as a cancel while isCancelled is still true.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    this.addKeyListener(new EscapeDisposer(this));
    addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosing(WindowEvent e) {
                          setVisible(false);
                        }
                      });

    // Add item listener
    serverRB.addItemListener(this);
    clientRB.addItemListener(this);

    LocalizeUtils.localizeWindow(resources, this,
                                 new Component[] { btnOk, btnCancel, btnHelp, btnFileSystem, clientRB, serverRB });

    // pack comes before centering so the dialog's size is known when it is placed over its owner.
    pack();
    DialogUtils.centerInOwner(this);
    setTitle(resources.getString("Title"));
    // The preselection has to happen before show, because show blocks on a modal dialog.
    showSelectedObjectInTree(currentObj);
    show();
  }

  public void actionPerformed(ActionEvent e)
  {
    // Cancel hides without changing results; OK and File System each split on mode into save or
    // open; Help is not dispatched here.
    Object source = e.getSource();
    if (source == btnCancel) {
      this.setVisible(false);
      return;
    }
    if (source == btnOk) {
      if (mode == CALCSCRIPT_MODE) {
        // Save
        handleSaveAsServerObject();
      }
      else {
        // Open
        handleOpenServerObject();
      }
    }
    else if (source == btnFileSystem) {
      if (mode == CALCSCRIPT_MODE) {
        // Save As
        handleSaveAsClientObject();
      }
      else {
        handleOpenClientObject();
      }
    }
  }

  public void handleSaveAsServerObject()
  {
    // The lead selection is used only when the typed name already exists, to pick which existing
    // script to overwrite.
    RalnetiaObjectTreeNode selected = (RalnetiaObjectTreeNode)ralnetiaObjectTree.getLeadSelectionPath().getLastPathComponent();
    ETreeModel model = (ETreeModel)ralnetiaObjectTree.getModel();
    // Checks run in order: name not empty, an application or database selected, name at most 8
    // characters, so for example a 10-character name is rejected with the dialog left open.
    if (!objectNameTF.getText().equals("")) {
      if (model.getSelectedApp() != null || model.getSelectedDb() != null) {
        if (objectNameTF.getText().length() > 8) {
          String msg = resources.getString("ObjectNameLengthMessage");
          msg += "\n" + objectNameTF.getText();
          JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance()
                                        .getFrameComponent(), msg, resources.getString("Title"),
                                        JOptionPane.ERROR_MESSAGE);
          return;
        }
        if (scriptMode == CALCSCRIPT_MODE) {

          DefaultCalcScript calcScript = null;
          try {
            // The factory throws a duplicate exception when the name already exists in the
            // selected application or database.
            calcScript = ObjectFactory.createCalcScript(objectNameTF.getText(),
                                                        model.getSelectedApp(), model.getSelectedDb());
          }
          catch (DuplicateCalcScriptException e) {

            // Check to see if the source object is the same as node object
            if (selected.getUserObject() instanceof DefaultCalcScript) {
              // A highlighted calc script node is reused even if its name differs from the typed
              // one; otherwise the script is looked up by the typed name.
              calcScript = (DefaultCalcScript)selected.getUserObject();
            }
            else {
              calcScript = locateCalcObject(model, objectNameTF.getText());
            }

            // Confirm overwrite of the existing object
            if (StandardMessages.showConfirmDelete(resources, "ConfirmOverwriteTitle", "ConfirmOverwriteMessage",
                                                   new String []{ objectNameTF.getText()}, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
              return;
            }
          }
          savedObj = calcScript;
          AssociatedObject assocCalcScript = new AssociatedObject(calcScript);
          // Sends the editor's text to the server; only a true result clears isCancelled, but the
          // dialog hides afterwards either way.
          boolean results = CalcEditorRequestHelper.requestUpdate(assocCalcScript, editor.getText());
          if (results) {
            isCancelled = false;
            objType = SERVEROBJECT;
          }
        }
        else {
          // Starts as an empty report script and is replaced by the factory's new object or by the
          // existing one on a duplicate.
          DefaultNamedObject report = new DefaultReportScript();
          try {
            report = ObjectFactory.createReportScript(objectNameTF.getText(),
                                                      model.getSelectedApp(), model.getSelectedDb());
          }
          catch (DuplicateReportScriptException e) {
            if (selected.getUserObject() instanceof DefaultReportScript) {
              report = (DefaultReportScript)selected.getUserObject();
            }
            else {
              report = locateReportObject(model, objectNameTF.getText());
            }

            // Confirm overwrite of the existing object
            if (StandardMessages.showConfirmDelete(resources, "ConfirmOverwriteTitle", "ConfirmOverwriteMessage",
                                                   new String []{ report.getName()}, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
              return;
            }
          }
          savedObj = report;
          AssociatedObject assocReportScript = new AssociatedObject(report);
          boolean results = ReportEditorRequestHelper.requestUpdate(assocReportScript, editor.getText());
          if (results) {
            isCancelled = false;
            objType = SERVEROBJECT;
          }
        }
      }
      else {
        // Pop up message here -- at least one application must be chosen
        JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                                      resources.getString("SelectAppDbMessage"), resources.
                                      getString("Title"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    else {
      // Pop up message
      JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                                    "Please enter an object name", "Ralnetia Objects",
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }

    this.setVisible(false);
  }

  public void handleSaveAsClientObject()
  {
    File file = null;
    // Calc scripts use the csc extension and report scripts rep; DATAPREP_MODE falls back to csc.
    String extension = "csc";
    if (scriptMode == REPORTSCRIPT_MODE) {
      extension = "rep";
    }
    FileChooser fileChooser = new FileChooser(parent, 2, extension);

    // A false result means the user backed out of the chooser, which keeps this dialog open.
    if (!fileChooser.doModal(true)) {
      return;
    }

    file = fileChooser.getSelectedFile();
    if ((file == null) || file.isDirectory()) {
      return;
    }
    // objType is set before the write, so it stays CLIENTOBJECT even if the write then fails.
    objType = CLIENTOBJECT;

    String defaultExt = "." + extension;
    String fileName = file.getName();
    // The extension is appended only when missing: "budget" becomes "budget.csc", "budget.csc"
    // stays, and "budget.txt" becomes "budget.txt.csc".
    if ((fileName == null) || fileName.endsWith(defaultExt)) {
      savedFile = file;
    }
    else {
      savedFile = new File(file.getParent(), fileName + defaultExt);
    }
    try {
      // The whole editor text is written, then the editor's status is reset; any exception returns
      // with the dialog open and isCancelled still true.
      FileWriter out = new FileWriter(savedFile);
      out.write(editor.getText());
      out.close();
      editor.resetStatus(editor.getTextArea());
      isCancelled = false;
    }
    catch (Exception e) {
      return; // if the csc or rep file can't be saved for some reason
    }

    this.setVisible(false);
  }

  public void handleOpenServerObject()
  {
    // The lead path is read before hiding, and hiding first lets the new editor frame appear after
    // this modal dialog has closed.
    TreePath leadPath = ralnetiaObjectTree.getLeadSelectionPath();
    this.setVisible(false);
    RalnetiaObjectTreeNode selected = (RalnetiaObjectTreeNode)leadPath.getLastPathComponent();
    // Server, application or database nodes just close the dialog without opening anything.
    if (!(selected.getUserObject() instanceof DefaultCalcScript ||
          selected.getUserObject() instanceof DefaultReportScript)) {
      return;
    }
    objType = SERVEROBJECT;
    // The cast follows scriptMode, so a report frame expects a report script node and a calc frame
    // a calc script node.
    if (scriptMode == REPORTSCRIPT_MODE) {
      ReportEditorFrame.installNewFrame((DefaultReportScript)selected.getUserObject());
    }
    else if (scriptMode == CALCSCRIPT_MODE) {
      CalcEditorFrame.installNewFrame((DefaultCalcScript)selected.getUserObject());
    }
    return;
  }

  public void handleOpenClientObject()
  {
    // The dialog is hidden before the chooser opens, so backing out of the chooser also leaves the
    // dialog closed with isCancelled true.
    this.setVisible(false);
    File file = null;
    // Anything other than CALCSCRIPT_MODE, including DATAPREP_MODE, takes the report branch and
    // filters on rep files.
    if (scriptMode == CALCSCRIPT_MODE) {
      FileChooser fileChooser = new FileChooser(parent, 0, "csc");
      if (!fileChooser.doModal(true)) {
        return;
      }
      file = fileChooser.getSelectedFile();
      if ((file == null) || file.isDirectory()) {
        return;
      }
      objType = CLIENTOBJECT;
      CalcEditorFrame.installNewFrame(file);
    }
    else {
      FileChooser fileChooser = new FileChooser(parent, 0, "rep");

      if (!fileChooser.doModal(true)) {
        return;
      }
      file = fileChooser.getSelectedFile();
      if ((file == null) || file.isDirectory()) {
        return;
      }
      objType = CLIENTOBJECT;
      ReportEditorFrame.installNewFrame(file);
    }
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Reads the current radio state rather than the event, so the deselect and select events from
    // one click leave the same result: client enables File System and disables the tree, server
    // the reverse.
    if (clientRB.isSelected()) {
      btnFileSystem.setEnabled(true);
      ralnetiaObjectTree.setEnabled(false);
      treePane.setEnabled(false);
    }
    else {
      btnFileSystem.setEnabled(false);
      ralnetiaObjectTree.setEnabled(true);
      treePane.setEnabled(true);
    }
  }

  public void setObjectName(String name)
  {
    // Prefills the name that handleSaveAsServerObject validates and saves under.
    objectNameTF.setText(name);
  }

  public void setSelection()
  {
    // Builds the label from the model's selection, adding each level only when its parent exists,
    // for example "srv1:Sample:Basic", or "srv1" with no application selected.
    String selection = "";
    ETreeModel model = (ETreeModel)ralnetiaObjectTree.getModel();
    if (model.getSelectedServer() != null) {
      selection = model.getSelectedServer().getName();

      if (model.getSelectedApp() != null) {
        selection += (":" + model.getSelectedApp().getName());

        if (model.getSelectedDb() != null) {
          selection += (":" + model.getSelectedDb().getName());
        }
      }
    }

    // The label is set and the dialog repainted at once instead of waiting for the next paint
    // cycle.
    selectionLabel.setText(selection);

    // Update this graphics
    update(getGraphics());
  }

  public void showSelectedObjectInTree(AssociatedObject currentObj)
  {
    // A null object means there is nothing to preselect and the tree keeps its initial row.
    if (currentObj == null) {
      return;
    }

    String path = "";

    // The wait cursor covers populateDescendants, which loads the nodes along the object's path so
    // the key lookup below can find them.
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // The key is server:app, plus :db when a database name is set, plus :name when an object name
    // is set; server "s1", app "A", empty db and name "calc1" give "s1:A:calc1".
    if (currentObj.getDbName() == null || currentObj.getDbName().equals("")) {
      path = currentObj.getServerName() + ":" + currentObj.getAppName();
    }
    else {
      path = currentObj.getServerName() + ":" + currentObj.getAppName() + ":" +
             currentObj.getDbName();
    }

    if (currentObj.getName() != null && !currentObj.getName().equals("")) {
      path += (":" + currentObj.getName());
    }
    RalnetiaObjectRootNode root = (RalnetiaObjectRootNode)((ETreeModel)ralnetiaObjectTree.getModel()).getRoot();

    // Populate the nodes to see the object
    root.populateDescendants(currentObj);
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    if (!path.equals("")) {
      // The key is resolved through the root's model to a TreePath, which is then selected and
      // scrolled into view through the tree the root holds.
      TreePath treePath = root.getModel().getPathFromKey(path);
      root.tree.setSelectionPath(treePath);
      root.tree.scrollPathToVisible(treePath);
    }
  }


  private DefaultCalcScript locateCalcObject(ETreeModel model, String name)
  {
    // Searches the selected database's scripts if one is selected, otherwise the application's,
    // which the caller ensures is set in that case.
    Application app = model.getSelectedApp();
    Database db = model.getSelectedDb();

    if (db == null) {
      DefaultCalcScript calcScriptList[] = app.getCalcScripts();

      for (int i = 0; i < calcScriptList.length; i++) {
        // compareTo equal to zero is an exact, case-sensitive name match; the first match wins and
        // null is returned when there is none.
        if (name.compareTo(calcScriptList[i].getName()) == 0) {
          return calcScriptList[i];
        }
      }
      return null;
    }
    else {

      DefaultCalcScript calcScriptList[] = db.getCalcScripts();
      for (int i = 0; i < calcScriptList.length; i++) {
        if (name.compareTo(calcScriptList[i].getName()) == 0) {
          return calcScriptList[i];
        }
      }
      return null;
    }
  }

  private DefaultReportScript locateReportObject(ETreeModel model, String name)
  {
    // Same search as locateCalcObject, over report scripts of the selected database or else the
    // application.
    Application app = model.getSelectedApp();
    Database db = model.getSelectedDb();

    if (db == null) {
      DefaultReportScript rptScriptList[] = app.getReportScripts();

      for (int i = 0; i < rptScriptList.length; i++) {
        if (name.compareTo(rptScriptList[i].getName()) == 0) {
          return rptScriptList[i];
        }
      }
      return null;
    }
    else {

      DefaultReportScript rptScriptList[] = db.getReportScripts();
      for (int i = 0; i < rptScriptList.length; i++) {
        if (name.compareTo(rptScriptList[i].getName()) == 0) {
          return rptScriptList[i];
        }
      }
      return null;
    }
  }
}
