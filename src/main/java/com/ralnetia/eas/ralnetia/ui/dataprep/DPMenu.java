/*
 * Builds the six menus of the data preparation editor frame (File, Edit, View, Field, Record,
 * Options) and carries out what their items ask for. Each item holds an integer menu id.
 * DPMenuItem registers this object as its action listener and names "menuActionHandler" and
 * "menuStateHandler" to the CMenuItem base, so clicks and state refreshes come back here and
 * branch on that id. Display choices are kept in the display options object of the frame's
 * associated object; the handlers read and write those flags and then reload the table. The
 * constructor loads the resource bundle, and getFrameMenus must run before the handlers, because
 * it assigns the check box and undo fields that the handlers use.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.intf.CMenu;
import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.dlgs.SetActiveDialog;
import com.ralnetia.eas.ralnetia.ui.windows.DataPrepEditorFrame;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/** 
 *  DPMenu
 *  Class for the Data Preparation Editor Menus
 */
public class DPMenu implements ActionListener, ItemListener {

   /**
    * Menu ids compared in the switch statements of menuActionHandler, menuStateHandler and
    * itemStateChanged. Used as case labels, they must stay distinct from each other and from the
    * literal ids 1, 2 and 3 that those switches also handle.
    */
   private static final int MENU_EDIT_UNDO = 90;
   private static final int MENU_FIELD = 101;
   private static final int MENU_FIELD_PROPERTIES = 102;
   private static final int MENU_FIELD_MOVE = 103;
   private static final int MENU_FIELD_SPLIT = 104;
   private static final int MENU_FIELD_JOIN = 105;
   private static final int MENU_FIELD_CREATE_FROM_JOIN = 106;
   private static final int MENU_FIELD_CREATE_FROM_TEXT = 107;
   private static final int MENU_RECORD = 120;
   private static final int MENU_RECORD_SELECT = 121;
   private static final int MENU_RECORD_REJECT = 122;
   private static final int MENU_OPTIONS = 130;
   private static final int MENU_OPTIONS_DATAFILE_PROPERTIES = 131;
   private static final int MENU_OPTIONS_DATALOAD_SETTINGS = 132;
   private static final int MENU_OPTIONS_DIMBUILD_SETTINGS = 133;
   private static final int MENU_OPTIONS_CHECKSYNTAX = 134;
   private static final int MENU_OPTIONS_ASSOCIATEOUTLINE = 135;
   private static final int MENU_OPTIONS_LOCK = 136;
   private static final int MENU_OPEN_DATAFILE = 140;
   private static final int MENU_OPEN_SQL = 141;
   private static final int MENU_OPEN_OBJECT = 142;
   private static final int MENU_DATALOAD_FIELDS = 143;
   private static final int MENU_DIMBUILD_FIELDS = 144;
   private static final int MENU_IGNORE_FIELDS = 145;
   private static final int MENU_GRIDLINES = 146;
   private static final int MENU_RAWDATA = 147;
   private static final int MENU_RECORD_VIEWCOUNT = 148;

   /**
    * Editor frame that owns these menus; every handler reaches the associated object, table, split
    * pane and undo edit through it.
    */
   private DataPrepEditorFrame parent = null;
   /**
    * Stays null if bundle loading fails in the constructor; every later getString call in
    * getFrameMenus and getMnemonic then ends in a NullPointerException.
    */
   private ResourceBundle resources = null;


   // Declare checkbox menu items here so that we can refer to them later
   // from itemStateChanged()
   // data load fields
   private DPCheckBoxMenuItem dataLoadCBMenuItem = null;

   // dim build fields
   private DPCheckBoxMenuItem dimBuildCBMenuItem = null;

   // ignore fields
   private DPCheckBoxMenuItem ignoreFieldsCBMenuItem = null;

   // grid lines
   private DPCheckBoxMenuItem gridLinesCBMenuItem = null;

   // raw data
   private DPCheckBoxMenuItem rawDataCBMenuItem = null;

   // undo
   private DPMenuItem undoMenuItem = null;

   /**
    * Constructor.
    * @param editor reference to the parent Data Preparation Editor
    */
   public DPMenu(DataPrepEditorFrame editor) {
      // Assigned first because the bundle lookup is keyed on the editor's class, not on this menu
      // class.
      parent = editor;
      try {
         resources =
            ResourceUtilities.getBundle(parent.getClass(), Locale.getDefault());

      } catch (Exception e) {
         // The failure is only printed, so the menu is still constructed, with resources left
         // null.
         e.printStackTrace();
      }
   }

   /**
    * This method builds the Menu at the top of the frame. It will always be
    * visible and will be needed in order to perform actions while fields
    * are selected and whatnot.
    *
    * @return Component[] The array of menus to set on the frame
    */
   public java.awt.Component[] getFrameMenus() {

      // Defaults used when there is no associated object or it has no display options: data load
      // fields and grid lines on, the other three off. They seed the initial state of the View
      // menu check boxes.
      boolean dataLoadFields = true;
      boolean dimBuildFields = false;
      boolean rawData = false;
      boolean ignoreFields = false;
      boolean gridLines = true;
      DPDisplayOptions displayOptionsObject = null;

      // Check the associated object for the display options
      if (parent.getAssociatedObject() != null) {
         // The options object may be null even when an associated object exists, so the flags are
         // copied only after both checks pass.
         displayOptionsObject =
            parent.getAssociatedObject().getDisplayOptionsObject();
         
         // If the options object exists, attach its values to
         // our local checkbox controls 
         if (displayOptionsObject != null) {
            dataLoadFields = displayOptionsObject.getDataLoadFields();
            dimBuildFields = displayOptionsObject.getDimBuildFields();
            rawData = displayOptionsObject.getRawData();
            ignoreFields = displayOptionsObject.getIgnoreFields();
            gridLines = displayOptionsObject.getGridLines();
         }
      }

      // Each menu's label comes from the bundle, and its mnemonic is the first character of a
      // separate key ending in "_Mnemonic", read through getMnemonic.
      CMenu fieldMenu =
         new CMenu(resources.getString("Field"), 3);
      fieldMenu.setMnemonic(getMnemonic("Field_Mnemonic"));

      CMenu recordMenu =
         new CMenu(resources.getString("Record"), 4);
      recordMenu.setMnemonic(getMnemonic("Record_Mnemonic"));

      CMenu optionsMenu =
         new CMenu(resources.getString("Options"), 12);
      optionsMenu.setMnemonic(getMnemonic("Options_Mnemonic"));

      // Create the File, View and Edit Menus
      CMenu fileMenu =
         new CMenu(resources.getString("File"), 0);
      fileMenu.setMnemonic(getMnemonic("File_Mnemonic"));

      CMenu viewMenu =
         new CMenu(resources.getString("View"), 2);
      viewMenu.setMnemonic(getMnemonic("View_Mnemonic"));

      CMenu editMenu =
         new CMenu(resources.getString("Edit"), 1);
      editMenu.setMnemonic(getMnemonic("Edit_Mnemonic"));

      // The frame is set as owner of all six menus, and of every item below that is kept in a
      // variable, in addition to the owner each DPMenuItem sets for itself.
      fileMenu.setOwner(parent);
      viewMenu.setOwner(parent);
      editMenu.setOwner(parent);
      fieldMenu.setOwner(parent);
      recordMenu.setOwner(parent);
      optionsMenu.setOwner(parent);

      // File menu's actions
      resources.getString("OpenDataFile_Mnemonic");

      // the File menu items use ids 2 and 3, handled in menuActionHandler()
      CMenuItem openDataFileMenuItem = new DPMenuItem(
            this,
            resources.getString("OpenDataFile"),
            2,
            getImage("openDataFile"),
            getMnemonic("OpenDataFile_Mnemonic"),
            null,1);
      // Id 3 leads to case 3 in menuActionHandler, which first asks for an active server and only
      // then opens the SQL dialog.
      CMenuItem openSqlMenuItem = new DPMenuItem(
            this,
            resources.getString("OpenSQL"),
            3,
            getImage("openSQL"),
            getMnemonic("OpenSQL_Mnemonic"),
            null,1);

      // File holds just these two items, in this order.
      fileMenu.add(openDataFileMenuItem);
      fileMenu.add(openSqlMenuItem);
      openDataFileMenuItem.setOwner(parent);
      openSqlMenuItem.setOwner(parent);

      // Edit Menu
      undoMenuItem= new DPMenuItem(
            this,
            "Undo",
            DPMenu.MENU_EDIT_UNDO,
            getImage("openDataFile"),
            getMnemonic("OpenDataFile_Mnemonic"), null, 1);
      
      // Kept in a field so that menuStateHandler can later replace the literal "Undo" text with
      // the presentation name of the frame's undo edit.
      editMenu.add(undoMenuItem);
      undoMenuItem.setOwner(parent);

      // View Menu
      dataLoadCBMenuItem =
         new DPCheckBoxMenuItem(
            this,
            resources.getString("DataLoadFields"),
            DPMenu.MENU_DATALOAD_FIELDS,
            getImage("dlFields"),
            getMnemonic("DataLoadFields_Mnemonic"),
            null,
            1,dataLoadFields);
      // Each check box starts from the flag read above, so a reopened editor shows the saved
      // display choices.
      dimBuildCBMenuItem =
         new DPCheckBoxMenuItem(
            this,
            resources.getString("DimBuildFields"),
            DPMenu.MENU_DIMBUILD_FIELDS,
            getImage("dbFields"),
            getMnemonic("DimBuildFields_Mnemonic"),
            null,
            1,
            dimBuildFields);
      // Grid lines defaults to true when no display options exist.
      gridLinesCBMenuItem = 
         new DPCheckBoxMenuItem(
            this,
            resources.getString("GridLines"),
            DPMenu.MENU_GRIDLINES,
            getImage("gridLines"),
            getMnemonic("GridLines_Mnemonic"),
            null,
            1,gridLines);
      // Ignore fields defaults to false.
      ignoreFieldsCBMenuItem =
         new DPCheckBoxMenuItem(
            this,
            resources.getString("IgnoreFields"),
            DPMenu.MENU_IGNORE_FIELDS,
            getImage("ignoreFields"),
            getMnemonic("IgnoreFields_Mnemonic"),
            null,
            1,ignoreFields);
      // Raw data defaults to false, so the raw text area is not requested at start.
      rawDataCBMenuItem =
         new DPCheckBoxMenuItem(
            this,
            resources.getString("RawData"),
            DPMenu.MENU_RAWDATA,
            getImage("rawData"),
            getMnemonic("RawData_Mnemonic"),
            null,
            1,rawData);     

      // Add everything to the menu
      viewMenu.add(dataLoadCBMenuItem);
      // Items are added in this order (data load, dim build, ignore fields, grid lines, raw data),
      // which differs from the order they are created in.
      viewMenu.add(dimBuildCBMenuItem);
      viewMenu.add(ignoreFieldsCBMenuItem);
      viewMenu.add(gridLinesCBMenuItem);
      viewMenu.add(rawDataCBMenuItem);

      // Display Options Listeners
      dataLoadCBMenuItem.addItemListener(this);
      // Only these two boxes get this object as item listener, because itemStateChanged keeps
      // their two flags opposite. The other three boxes are handled only by id in
      // menuActionHandler and menuStateHandler.
      dimBuildCBMenuItem.addItemListener(this);

      // Owners are set after the items are added to the View menu.
      dataLoadCBMenuItem.setOwner(parent);
      dimBuildCBMenuItem.setOwner(parent);
      ignoreFieldsCBMenuItem.setOwner(parent);
      gridLinesCBMenuItem.setOwner(parent);
      rawDataCBMenuItem.setOwner(parent);

      // Record Menu's Items
      recordMenu.add(
         new DPMenuItem(
            this,
            resources.getString("Select"),
            DPMenu.MENU_RECORD_SELECT,
            getImage("select"),
            getMnemonic("Select_Mnemonic"),
            null,0));

      // Select and Reject open the same DPSelectRejectDialog; menuActionHandler tells them apart
      // with the short mode 0 for select and 1 for reject.
      recordMenu.add(
         new DPMenuItem(
            this,
            resources.getString("Reject"),
            DPMenu.MENU_RECORD_REJECT,
            getImage("reject"),
            getMnemonic("Reject_Mnemonic"),
            null,
            1));

      // Record view count receives the split pane as well as the associated object when it is
      // handled.
      recordMenu.add(
         new DPMenuItem(
            this,
            resources.getString("RecordViewCount"),
            DPMenu.MENU_RECORD_VIEWCOUNT,
            getImage("recordView"),
            getMnemonic("RecordViewCount_Mnemonic"),
            null,2));

      // Field Menu's Items
      fieldMenu.add(
         new DPMenuItem(
            this,
            resources.getString("Properties"),
            DPMenu.MENU_FIELD_PROPERTIES,
            getImage("fieldProps"),
            getMnemonic("Properties_Mnemonic"),
            null,0));

      // The separator sets Properties apart from the items that change field layout.
      fieldMenu.add(new CSeparator());

      fieldMenu.add(
         new DPMenuItem(
            this,
            resources.getString("Move"),
            DPMenu.MENU_FIELD_MOVE,
            getImage("move"),
            getMnemonic("Move_Mnemonic"),
            null,
            1));

      fieldMenu.add(
         new DPMenuItem(
            this,
            resources.getString("Split"),
            DPMenu.MENU_FIELD_SPLIT,
            getImage("split"),
            getMnemonic("Split_Mnemonic"),
            null,2));

      fieldMenu.add(
         new DPMenuItem(
            this,
            resources.getString("Join"),
            DPMenu.MENU_FIELD_JOIN,
            getImage("join"),
            getMnemonic("Join_Mnemonic"),
            null,
            3));

      // Create from join and Create from text each open their own dialog, and both receive the
      // undo edit.
      fieldMenu.add(
         new DPMenuItem(
            this,
            resources.getString("Create_Join"),
            DPMenu.MENU_FIELD_CREATE_FROM_JOIN,
            getImage("createJoin"),
            getMnemonic("Create_Join_Mnemonic"),
            null,
            4));

      fieldMenu.add(
         new DPMenuItem(
            this,
            resources.getString("Create_Text"),
            DPMenu.MENU_FIELD_CREATE_FROM_TEXT,
            getImage("createText"),
            getMnemonic("Create_Text_Mnemonic"),
            null,5));

      // Options Menu's Items
      optionsMenu.add(
         new DPMenuItem(
            this,
            resources.getString("DataFileProperties"),
            DPMenu.MENU_OPTIONS_DATAFILE_PROPERTIES,
            getImage("dataFileProperties"),
            getMnemonic("DataFileProperties_Mnemonic"),
            null,
            0));

      optionsMenu.add(
         new DPMenuItem(
            this,
            resources.getString("DataLoadSettings"),
            DPMenu.MENU_OPTIONS_DATALOAD_SETTINGS,
            getImage("dataLoadSettings"),
            getMnemonic("DataLoadSettings_Mnemonic"),
            null,
            1));

      optionsMenu.add(
         new DPMenuItem(
            this,
            resources.getString("DimBuildSettings"),
            DPMenu.MENU_OPTIONS_DIMBUILD_SETTINGS,
            getImage("dimBuildSettings"),
            getMnemonic("DimBuildSettings_Mnemonic"),
            null,
            2));

      // The separator sets the settings dialogs apart from Check syntax and Associate outline.
      optionsMenu.add(new CSeparator());

      optionsMenu.add(
         new DPMenuItem(
            this,
            resources.getString("CheckSyntax"),
            DPMenu.MENU_OPTIONS_CHECKSYNTAX,
            getImage("syntax"),
            getMnemonic("CheckSyntax_Mnemonic"),
            null,
            3));

      optionsMenu.add(
         new DPMenuItem(
            this,
            resources.getString("AssociateOutline"),
            DPMenu.MENU_OPTIONS_ASSOCIATEOUTLINE,
            getImage("assOutline"),
            getMnemonic("AssociateOutline_Mnemonic"),
            null,
            4));

      // Array order fixes the menu order File, Edit, View, Field, Record, Options, whatever order
      // the menus were created in.
      Component[] menuArray = new Component[6];

      menuArray[0] = fileMenu;
      menuArray[1] = editMenu;
      menuArray[2] = viewMenu;
      menuArray[3] = fieldMenu;
      menuArray[4] = recordMenu;
      menuArray[5] = optionsMenu;


      // A new set of menus and check boxes is built on each call, and the fields then refer to the
      // latest set.
      return menuArray;

   } // end of getFrameMenus()

   /**
    * Method which loads Image resources from the "images" folder next to
    * this class.
    *
    * @param name Name Name of the image to load. Generally a single word of
    *               the anticipated icon name. All our loaded icons are 16x16
    *               gif images.
    * @return Icon
    */
   protected ImageIcon getImage(String name) {

      // Stays null if loading fails, so callers may get a null icon.
      ImageIcon iconToLoad = null;
      try {

         // The path is resolved against this class's package. For example, getImage("split") asks
         // for "images/split16.gif". A missing file makes getResource return null and the
         // ImageIcon constructor throw, and that exception is caught below.
         iconToLoad =
            new ImageIcon(
               getClass().getResource(
                  new StringBuffer().append(
                     "images/").append(name).append("16.gif").toString()));

      } catch (Exception e) {
         // The error is printed and the method still returns null instead of throwing.
         e.printStackTrace();
      }

      // A null return means the menu item is built without an icon.
      return (iconToLoad);

   } // end of getImage(String)

   /**
    * handles action events
    * @param e the event to be handled
    */
   public void actionPerformed(ActionEvent e) {
      // Every DPMenuItem adds its owning DPMenu as action listener, so clicks on those items
      // arrive here and go straight to the id dispatch.
      menuActionHandler(e);
   }

   /**
    * Performs the action of the DPMenu item that fired the event, selected
    * by its menu id.
    *
    * @param e An event whose source is a DPMenuItem or DPCheckBoxMenuItem
    */
   public void menuActionHandler(ActionEvent e) {

      // Replaced below by the source's own id; the guard that follows means -1 never reaches the
      // switch.
      int menuId = -1;

      // Events from other sources are ignored, because only these two item types carry a menu id.
      if (!((e.getSource() instanceof DPMenuItem)
         || (e.getSource() instanceof DPCheckBoxMenuItem))) {
         return;
      }

      if (e.getSource() instanceof DPMenuItem) {
         DPMenuItem source = (DPMenuItem) e.getSource();
         menuId = source.getMenuId();
      } else {
         DPCheckBoxMenuItem source = (DPCheckBoxMenuItem) e.getSource();
         menuId = source.getMenuId();
      }

      // Ids with no matching case, such as the menu ids 101, 120 and 130, fall through and do
      // nothing, since there is no default branch.
      switch (menuId) {
         // open data file
         case 2 :
            // Id 2 is the File menu's Open data file item.
            DPOpenDataFileDialog.showDialog(parent);
            break;

         // open SQL
         case 3 :
            // The server chooser starts from the server, application and database of the
            // associated object, so an associated object must exist here.
            SetActiveDialog setActiveDialog =
               new SetActiveDialog(
                  parent.getAssociatedObject().getAssociatedServerName(),
                  parent.getAssociatedObject().getAssociatedAppName(),
                  parent.getAssociatedObject().getAssociatedDbName());
            DialogUtils.centerInOwner(setActiveDialog);
            setActiveDialog.show();
            // The SQL dialog opens only when the chooser was not cancelled, and it is given the
            // server chosen there.
            if (!setActiveDialog.isCancelled()) {
               DPOpenSqlDialog.showDialog(parent,
                            setActiveDialog.getSelectedServerName());
            }

            break;

         case MENU_EDIT_UNDO:
            
            // The same undo edit object is passed to the field editing dialogs below, so undo
            // reverses what they recorded.
            parent.getUndoFieldEdit().undoEdit();	
            break;

         // Properties gets no undo edit, unlike move, split, join and the two create dialogs.
         case MENU_FIELD_PROPERTIES :
            DPFieldPropsDialog.showDialog(
               parent.getAssociatedObject(),
               parent.getTable());
            break;

         case MENU_FIELD_MOVE :
            DPFieldMoveDialog.showDialog(
               parent.getAssociatedObject(),
               parent.getTable(), parent.getUndoFieldEdit());
            break;

         case MENU_FIELD_SPLIT :
            DPFieldSplitDialog.showDialog(
               parent.getAssociatedObject(),
               parent.getTable(), parent.getUndoFieldEdit());
            break;

         case MENU_FIELD_JOIN :
            DPFieldJoinDialog.showDialog(
               parent.getAssociatedObject(),
               parent.getTable(), parent.getUndoFieldEdit());
            break;

         case MENU_FIELD_CREATE_FROM_JOIN :
            DPFieldCreateFromJoinDialog.showDialog(
               parent.getAssociatedObject(),
               parent.getTable(), parent.getUndoFieldEdit());
            break;

         case MENU_FIELD_CREATE_FROM_TEXT :
            DPFieldCreateFromTextDialog.showDialog(
               parent.getAssociatedObject(),
               parent.getTable(), parent.getUndoFieldEdit());
            break;

         case MENU_RECORD_SELECT :
            // Mode 0 marks a select operation; the reject case below passes 1 to the same dialog.
            DPSelectRejectDialog.showDialog(
               (short) 0,
               parent.getAssociatedObject(),
               parent.getTable());
            break;

         case MENU_RECORD_REJECT :
            DPSelectRejectDialog.showDialog(
               (short) 1,
               parent.getAssociatedObject(),
               parent.getTable());
            break;

         case MENU_OPTIONS_DATAFILE_PROPERTIES :
            // File properties receives the split pane and the undo edit, not the table.
            DPFilePropsDialog.showDialog(
               parent.getAssociatedObject(),
               parent.getSplitPane(), parent.getUndoFieldEdit());
            break;

         case MENU_OPTIONS_DATALOAD_SETTINGS :
            DPDataLoadSettingsDialog.showDialog(parent.getAssociatedObject());
            break;

         case MENU_OPTIONS_DIMBUILD_SETTINGS :
            DPDimBuildSettingsDialog.showDialog(parent.getAssociatedObject());
            break;

         case MENU_OPTIONS_CHECKSYNTAX :
            // Verification needs an outline association; without one an error message is shown and
            // the handler returns before any request is sent.
            if (!parent.verifyIfAssociated()) {
               StandardMessages.showErrorMessage(
                  resources,
                  "AssociateOutlineErrorTitle",
                  "AssociateOutlineErrorMessage");
               return;
            }
            // The server's verify messages are handed to handleValidationResults, which does
            // nothing for a null or empty list.
            ArrayList results =
               DataPrepRequestHelper.requestVerify(
                  resources,
                  parent.getAssociatedObject());
            handleValidationResults(
               parent.getAssociatedObject(),
               parent.getTable(),
               results);
            break;

         case MENU_OPTIONS_ASSOCIATEOUTLINE :
            // The dialog is owned by the console frame and has a fixed English title rather than a
            // bundle string.
            DPAssociateOutlineDialog associateOutlineDialog =
               new DPAssociateOutlineDialog(
                  ConsoleManager
                     .getConsoleInstance()
                     .getFrameComponent(),
                  "Associate Outline",
                  true,
                  parent.getAssociatedObject());
            DialogUtils.centerInOwner(associateOutlineDialog);
            associateOutlineDialog.show();

            // if a database was selected, attach it
            if (associateOutlineDialog.getSelectedDatabase() != null) {
               parent.getAssociatedObject().setAssociatedDatabase(
                  associateOutlineDialog.getSelectedDatabase());
               // Runs only after the new database is set, so the dim build utility sees the new
               // association.
               DPDimBuildUtil.setAssociationWithDb(parent.getAssociatedObject());
            }
            break;

         case MENU_OPTIONS_LOCK :
            // Locking is attempted only when the editor is not already locked. A return value of 0
            // from requestLock marks the frame locked and the associated object editable; any
            // other value changes nothing.
            if (!parent.getLocked()) {
               if (DataPrepRequestHelper
                  .requestLock(
                     parent.getAssociatedObject().getDefaultRulesObject())
                  == 0) {
                  parent.setLocked(true);
                  parent.getAssociatedObject().setEditable(true);
               }
            }
            break;

         case MENU_DATALOAD_FIELDS :
            // Both boxes are set back from the display options flags, which itemStateChanged keeps
            // opposite. For example, once data load is true and dim build false, the dim build box
            // is cleared here.
            dataLoadCBMenuItem.setSelected(
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .getDataLoadFields());
            dimBuildCBMenuItem.setSelected(
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .getDimBuildFields());
            // Reloading the table with the associated record list makes it show the newly chosen
            // field kind.
            parent.getTable().setFileData(
               parent.getAssociatedObject(),
               parent.getAssociatedObject().getDataRecordList());
            break;

         // Same resync as the data load case, since either box changes both flags.
         case MENU_DIMBUILD_FIELDS :
            dataLoadCBMenuItem.setSelected(
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .getDataLoadFields());
            dimBuildCBMenuItem.setSelected(
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .getDimBuildFields());
            parent.getTable().setFileData(
               parent.getAssociatedObject(),
               parent.getAssociatedObject().getDataRecordList());
            break;

         case MENU_IGNORE_FIELDS :
            // The flag mirrors the box's selection, then the table is reloaded so that ignored
            // fields are shown or hidden.
            if (ignoreFieldsCBMenuItem.isSelected()) {
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .setIgnoreFields(
                  true);
            } else {
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .setIgnoreFields(
                  false);
            }
            parent.getTable().setFileData(
               parent.getAssociatedObject(),
               parent.getAssociatedObject().getDataRecordList());
            break;

         case MENU_GRIDLINES :
            // Besides storing the flag, this toggles horizontal lines directly on the table inside
            // the split pane, then reloads the table data.
            if (gridLinesCBMenuItem.isSelected()) {
               parent.getAssociatedObject().getDisplayOptionsObject().setGridLines(
                  true);

               // show the horizontal grid lines
               parent.getSplitPane().getTablePanel().getTable().setShowHorizontalLines(true);
            } else {
               parent.getAssociatedObject().getDisplayOptionsObject().setGridLines(
                  false);
               parent.getSplitPane().getTablePanel().getTable().setShowHorizontalLines(false);
            }
            parent.getTable().setFileData(
               parent.getAssociatedObject(),
               parent.getAssociatedObject().getDataRecordList());
            break;

         case MENU_RAWDATA :
            // Raw data only shows or hides the split pane's text area; the table is not reloaded.
            if (rawDataCBMenuItem.isSelected()) {
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .setRawData(
                  true);
               parent.getSplitPane().showTextArea();
            } else {
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .setRawData(
                  false);
               parent.getSplitPane().hideTextArea();
            }
            break;

         case MENU_RECORD_VIEWCOUNT :
            // The view count dialog receives the split pane along with the associated object.
            DPRecordViewCountDialog.showDialog(parent.getAssociatedObject(), parent.getSplitPane());
            break;
      }
   }

   /**
    * Handles the setting of DPMenu item states, usually called by the parent
    * class
    *
    * @param source A DPMenuItem or DPCheckBoxMenuItem whose state is to be set
    */
   public void menuStateHandler(Object source) {

      // Replaced below by the source's own id; the guard that follows means -1 never reaches the
      // switch.
      int menuId = -1;

      // Objects that are neither item type are ignored, because they carry no menu id.
      if (!((source instanceof DPMenuItem)
         || (source instanceof DPCheckBoxMenuItem))) {
         return;
      }

      if (source instanceof DPMenuItem) {
         DPMenuItem cSource = (DPMenuItem) source;
         menuId = cSource.getMenuId();
      } else {
         DPCheckBoxMenuItem cSource = (DPCheckBoxMenuItem) source;
         menuId = cSource.getMenuId();
      }

      switch (menuId) {
         // Edit menu
         case 1:
            // Id 1 only retitles the undo item with the current presentation name of the undo
            // edit; it does not change the item's name.
            undoMenuItem.setText(parent.getUndoFieldEdit().getPresentationName());            	
            break;
            
         case MENU_EDIT_UNDO :
            undoMenuItem.setText(parent.getUndoFieldEdit().getPresentationName());
            // Besides the text, the component name is set to the same presentation name.
            undoMenuItem.setName(parent.getUndoFieldEdit().getPresentationName());
            break;

         case MENU_DATALOAD_FIELDS :
            // Both boxes are refreshed together because a change to either one changes both flags.
            dataLoadCBMenuItem.setState(
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .getDataLoadFields());
            dimBuildCBMenuItem.setState(
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .getDimBuildFields());
            break;

         case MENU_DIMBUILD_FIELDS :
            dataLoadCBMenuItem.setState(
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .getDataLoadFields());
            dimBuildCBMenuItem.setState(
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .getDimBuildFields());
            break;

         case MENU_IGNORE_FIELDS :
            // Each of the remaining three boxes is refreshed only from its own flag.
            ignoreFieldsCBMenuItem.setState(
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .getIgnoreFields());
            break;

         case MENU_GRIDLINES :
            gridLinesCBMenuItem.setState(
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .getGridLines());
            break;

         case MENU_RAWDATA :
            rawDataCBMenuItem.setState(
               parent
                  .getAssociatedObject()
                  .getDisplayOptionsObject()
                  .getRawData());
            break;

         // Any other id simply enables the source item, with no condition checked.
         default :
            ((DPMenuItem) source).setEnabled(
               true);
      }
   }

   /**
    * Because the DataLoadFields and DimBuildFields Checkboxes are mutually
    * exclusive
    */
   public void itemStateChanged(ItemEvent e) {

      // Events from other sources are ignored, because only check box items carry an id here.
      if (!(e.getSource() instanceof DPCheckBoxMenuItem)) {
         return;
      }

      DPCheckBoxMenuItem source = (DPCheckBoxMenuItem) e.getSource();

      // The chosen flag takes the box's state and the other flag takes its inverse. For example,
      // checking dim build gives dim build true and data load false, and unchecking data load
      // gives data load false and dim build true. After either event exactly one of the two flags
      // is true.
      switch (source.getMenuId()) {
         case MENU_DATALOAD_FIELDS :
            parent.getAssociatedObject().getDisplayOptionsObject().setDataLoadFields(
               source.getState());
            parent
               .getAssociatedObject()
               .getDisplayOptionsObject()
               .setDimBuildFields(
                  !source.getState());
            break;

         case MENU_DIMBUILD_FIELDS :
            parent
               .getAssociatedObject()
               .getDisplayOptionsObject()
               .setDimBuildFields(
                  source.getState());
            parent
               .getAssociatedObject()
               .getDisplayOptionsObject()
               .setDataLoadFields(
                  !source.getState());
            break;

         default :
            // The other check boxes are not registered with this listener, so any such event is
            // ignored.
            break;
      }
   }

   /**
    * Method which handles the results sent back from a Verify call to the
    * Ralnetia server.
    *
    * @param associatedObject A DPAssociatedObject
    * @param table The DPTable being operated on
    * @param messageList An ArrayList of results
    */
   public static void handleValidationResults(
      DPAssociatedObject associatedObject,
      DPTable table,
      ArrayList messageList) {

      // Used only in the success branch; the error branch shows a dialog instead.
      String verifyTitleKey = null;
      String verifyMessageKey = null;

      // A null or empty list shows nothing, not even a success message.
      if ((messageList == null) || (messageList.size() == 0)) {
         return;
      }

      // if the results aren't okay, show us some verify results
      if (((RalnetiaMessage) messageList.get(0)).getStatus() != 0) {
         // Only the first message's status decides the outcome; a nonzero status opens the results
         // dialog with the table's column count, all messages and the data load flag.
         DPVerifyResultsDialog.showDialog(
            table.getColumnCount(),
            messageList,
            associatedObject.getDisplayOptionsObject().getDataLoadFields());

      }
      // everything is okay
      else {
         // A zero status picks the success text by mode: "DataLoadVerifyMessage" when data load
         // fields are on, otherwise "DimBuildVerifyMessage".
         verifyTitleKey = "RulesFileVerifyTitle";
         verifyMessageKey =
            associatedObject.getDisplayOptionsObject().getDataLoadFields()
               ? "DataLoadVerifyMessage"
               : "DimBuildVerifyMessage";
         // The text comes from ResourceManager's bundle, since this static method has no access to
         // the instance bundle.
         StandardMessages.showMessage(
            ResourceManager.getResourceBundle(),
            verifyTitleKey,
            verifyMessageKey,           
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.INFORMATION_MESSAGE);
      }

   }

   /**
    * Retrieving converted mnemonics from the resource bundle could be stored
    * as a JMenuItem extension. This utility does the same.
    *
    * @param resourceKey Key to search the resource bundle for
    * @return the first character of the resource, or '\0' if it is empty
    */
   private char getMnemonic(String resourceKey) {
      // '\0' is returned for an empty string; DPMenuItem treats 0 as no mnemonic and sets none.
      char mnemonic = '\0';
      // ResourceBundle.getString throws MissingResourceException for an absent key, so a missing
      // key fails here rather than giving '\0'.
      String mnemonicString = resources.getString(resourceKey);

      if ((mnemonicString != null) && (mnemonicString.length() != 0)) {
         // Only the first character is used; for example, a value of "File" gives the mnemonic
         // 'F'.
         mnemonic = mnemonicString.charAt(0);
      }

      // The caller passes this character straight to setMnemonic or to a menu item constructor.
      return mnemonic;
   }

   
}
