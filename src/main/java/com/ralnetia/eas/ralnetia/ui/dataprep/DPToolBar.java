/*
 * Builds the Data Preparation editor's toolbar and turns each button press into an action on the
 * owning editor frame. The constructor loads a resource bundle keyed on the frame's class and then
 * adds four separated groups of icon buttons. Each button is tied to one integer command constant,
 * with this object as its listener. onToolbarCommand switches on that same constant and then does
 * one of three things: opens a dialog fed with the frame's associated object, table or split pane
 * and undo handler; switches the field display mode; or runs a syntax check. Icons are loaded by
 * name from an images folder beside the class.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.intf.CToolBar;
import com.ralnetia.eas.client.intf.ToolbarListener;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.windows.DataPrepEditorFrame;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardMessages;

import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Toolbar implementation for Data Preparation
 */
public class DPToolBar extends CToolBar implements ToolbarListener
{

    //reference to the parent frame
 private DataPrepEditorFrame parent = null;

 // constants
    private final static int MENU_FIELDMOVE          = 1;
    /**
     * The ids are grouped by tens per toolbar section: 1-5, 11-13, 21-22 and 31-35. The value
     * passed to addButton in initToolBar is the value onToolbarCommand receives and matches in its
     * switch.
     */
    private static final int MENU_FIELDSPLIT         = 2;
    private final static int MENU_FIELDJOIN          = 3;
    private final static int MENU_FIELDCREATEJOIN    = 4;
    private final static int MENU_FIELDCREATETEXT    = 5;
    private static final int MENU_FIELDPROPS         = 11;
    private final static int MENU_SELECTRECORD       = 12;
    private final static int MENU_REJECTRECORD       = 13;
    private final static int MENU_DATALOADMODE       = 21;
 private final static int MENU_DIMBUILDMODE       = 22;
 private final static int MENU_ASSOCIATEOUTLINE   = 31;
 private final static int MENU_DATAFILESETTINGS   = 32;
 private final static int MENU_DATALOADSETTINGS   = 33;
 private final static int MENU_DIMBUILDSETTINGS   = 34;
 private final static int MENU_CHECKSYNTAX        = 35;

    /**
     * Shared by the button texts in initToolBar and the check-syntax error message in
     * onToolbarCommand; stays null if loading fails in the constructor.
     */
    private ResourceBundle resources = null;
    /**
     * constructor
     */
    public DPToolBar(DataPrepEditorFrame parent)
    {
     this.parent = parent;
        try
        {
         // The bundle is looked up against the parent frame's class, not this toolbar's, so the
         // toolbar's texts come from the frame's bundle.
         resources = ResourceUtilities.getBundle(this.parent.getClass(), Locale.getDefault());
        } catch (Exception e)
        {
         e.printStackTrace();
        }
        // Called before any button is added.
        doDefaultButtonAction();
        // If the bundle failed to load, resources is still null here, so the first getString call
        // throws. The catch in initToolBar then stops adding buttons, leaving only the first
        // separator on the toolbar.
        initToolBar();
    }



    /**
     * initialize the toolbar with the buttons
     */
    private void initToolBar()
    {
        try
        {

         // field menu
         addSeparator();
         // Each call passes the icon, the command id that later reaches onToolbarCommand, the
         // localised text for that key, and this toolbar as the listener.
         addButton(getImage("move"), MENU_FIELDMOVE, resources.getString("ToolBarMove"), this);
         addButton(getImage("split"), MENU_FIELDSPLIT, resources.getString("ToolBarSplit"), this);
         addButton(getImage("join"), MENU_FIELDJOIN, resources.getString("ToolBarJoin"), this);
         addButton(getImage("createJoin"), MENU_FIELDCREATEJOIN, resources.getString("ToolBarCreate_Join"), this);
         addButton(getImage("createText"), MENU_FIELDCREATETEXT, resources.getString("ToolBarCreate_Text"), this);

         // field props
         addSeparator();
         addButton(getImage("fieldProps"), MENU_FIELDPROPS, resources.getString("FieldProperties"), this);
         addButton(getImage("select"), MENU_SELECTRECORD, resources.getString("SelectRecord"), this);
         addButton(getImage("reject"), MENU_REJECTRECORD, resources.getString("RejectRecord"), this);

         // data load/dimension build options menu
            addSeparator();
         addButton(getImage("dlFields"), MENU_DATALOADMODE, resources.getString("DataLoadFields"), this);
         addButton(getImage("dbFields"), MENU_DIMBUILDMODE, resources.getString("DimBuildFields"), this);

         // tools menu
            addSeparator();
            addButton(getImage("assOutline"), MENU_ASSOCIATEOUTLINE, resources.getString("AssociateOutline"), this);
            addButton(getImage("dataFileProperties"), MENU_DATAFILESETTINGS, resources.getString("DataFileProperties"), this);
            addButton(getImage("dataLoadSettings"), MENU_DATALOADSETTINGS, resources.getString("DataLoadSettings"), this);
            addButton(getImage("dimBuildSettings"), MENU_DIMBUILDSETTINGS, resources.getString("DimBuildSettings"), this);
            addButton(getImage("syntax"), MENU_CHECKSYNTAX, resources.getString("CheckSyntax"), this);

        }
        catch(Exception e)
        {
           e.printStackTrace();
        }
    }

    /**
     * toolbar command handler
     */
    public void onToolbarCommand(int command, Object data)
 {
  switch(command)
     {

   //Field Menu Action
         case MENU_FIELDMOVE:
             // The five field-edit dialogs are each handed the frame's DPUndoFieldEdit, so a
             // single undo object is shared by every edit started from here.
             DPFieldMoveDialog.showDialog(parent.getAssociatedObject(), parent.getTable(), parent.getUndoFieldEdit());
             break;

         case MENU_FIELDSPLIT:
             DPFieldSplitDialog.showDialog(parent.getAssociatedObject(), parent.getTable(), parent.getUndoFieldEdit());
             break;

         case MENU_FIELDJOIN:
             DPFieldJoinDialog.showDialog(parent.getAssociatedObject(), parent.getTable(), parent.getUndoFieldEdit());
             break;

         case MENU_FIELDCREATEJOIN:
             DPFieldCreateFromJoinDialog.showDialog(parent.getAssociatedObject(), parent.getTable(), parent.getUndoFieldEdit());
             break;

         case MENU_FIELDCREATETEXT:
             DPFieldCreateFromTextDialog.showDialog(parent.getAssociatedObject(), parent.getTable(), parent.getUndoFieldEdit());
             break;

   //Field Properties
         case MENU_FIELDPROPS:
          // Unlike the edit dialogs, the field-properties and select/reject dialogs receive no
          // undo handler.
          DPFieldPropsDialog.showDialog(parent.getAssociatedObject(), parent.getTable());
         break;

         case MENU_SELECTRECORD:
          // Select and reject share one dialog; the first argument is 0 for the select button and
          // 1 for the reject button.
          DPSelectRejectDialog.showDialog( (short) 0, parent.getAssociatedObject(), parent.getTable());
         break;

         case MENU_REJECTRECORD:
          DPSelectRejectDialog.showDialog( (short) 1, parent.getAssociatedObject(), parent.getTable());
         break;

   //Options Menu
         case MENU_DATALOADMODE:
          // Both display flags are set on every press, so only one mode is on at a time. The table
          // is then refilled from the current record list so that it redraws in the chosen mode.
          parent.getAssociatedObject().getDisplayOptionsObject().setDataLoadFields(true);
          parent.getAssociatedObject().getDisplayOptionsObject().setDimBuildFields(false);
          parent.getTable().setFileData( parent.getAssociatedObject(), parent.getAssociatedObject().getDataRecordList());
            break;

         case MENU_DIMBUILDMODE:
          parent.getAssociatedObject().getDisplayOptionsObject().setDataLoadFields(false);
          parent.getAssociatedObject().getDisplayOptionsObject().setDimBuildFields(true);
          parent.getTable().setFileData( parent.getAssociatedObject(), parent.getAssociatedObject().getDataRecordList());
            break;

   //Tool Menu
            case MENU_ASSOCIATEOUTLINE:
             // The dialog is modal and owned by the console frame, so show() returns only after
             // the user closes it.
             DPAssociateOutlineDialog dialog = new DPAssociateOutlineDialog(
              ConsoleManager.getConsoleInstance().getFrameComponent(), "Associate Outline", true, parent.getAssociatedObject());
             DialogUtils.centerInOwner(dialog);
          dialog.show();
          // A null selection, such as after a cancel, leaves the current association untouched.
          // Otherwise the database is stored on the object before
          // DPDimBuildUtil.setAssociationWithDb reads it.
          if (dialog.getSelectedDatabase()!= null)
          {
              parent.getAssociatedObject().setAssociatedDatabase(dialog.getSelectedDatabase());
           DPDimBuildUtil.setAssociationWithDb(parent.getAssociatedObject());
            }
            break;

         case MENU_DATAFILESETTINGS:
             // This dialog receives the frame's split pane rather than its table.
             DPFilePropsDialog.showDialog( parent.getAssociatedObject(), parent.getSplitPane(), parent.getUndoFieldEdit());
            break;

         case MENU_DATALOADSETTINGS:
          DPDataLoadSettingsDialog.showDialog( parent.getAssociatedObject());
            break;

         case MENU_DIMBUILDSETTINGS:
          DPDimBuildSettingsDialog.showDialog(parent.getAssociatedObject());
            break;

         case MENU_CHECKSYNTAX:
          // Uses return rather than break, so no verification request is sent while the frame has
          // no associated outline.
          if (!parent.verifyIfAssociated())
          {
           StandardMessages.showErrorMessage( resources, "AssociateOutlineErrorTitle", "AssociateOutlineErrorMessage");
           return;
          }
                    // The list returned by requestVerify is passed together with the table to
                    // DPMenu.handleValidationResults, which handles the display of the results.
                    ArrayList list = DataPrepRequestHelper.requestVerify(resources, parent.getAssociatedObject());
                    DPMenu.handleValidationResults( parent.getAssociatedObject(), parent.getTable(), list);
            break;

         // Ids not listed above are ignored.
         default: break;
     }
 }



    /**
     * enable/disable toolbar buttons
     */
    public void onUpdateToolbar(int command, Object data)
 {
     // Only the default case exists, so no button is enabled or disabled here.
     switch(command)
     {
         default: break;
     }
 }


    /**
     * get image for the tool button
     */
    protected ImageIcon getImage(String name)
    {
        ImageIcon icon = null;
        try
        {
            // The path is built from the name. For example, "move" becomes images/move16.gif,
            // resolved relative to the package of the runtime class. If the file is missing,
            // getResource returns null and the ImageIcon constructor throws. The catch then leaves
            // icon null, and addButton receives a null icon.
            icon = new ImageIcon(getClass().getResource("images/"+name+"16.gif"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return icon;
    }
}
