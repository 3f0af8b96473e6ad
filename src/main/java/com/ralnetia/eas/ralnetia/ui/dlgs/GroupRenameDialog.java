/*
 * Builds a modal dialog that shows the server and current name of one group and asks for a new
 * name. The constructor keeps the selection only when it is a Group. init then lays out the server
 * line, the current-name line and the rename field, and fills that field with the current name.
 * showDialog creates and centers the dialog. handleOk checks that the new name is not empty and
 * sends the rename through UsrGrpRequestHelper; on success it hides the dialog, otherwise it shows
 * an error and leaves the dialog open.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class GroupRenameDialog extends StandardDialog
{

   /**
    * Each constant is a key into the dialog's resources, used for the title, labels, help link and
    * messages rather than shown as literal text.
    */
   private static final String HELPREFERENCE_KEY = "HelpReference";
   private static final String TITLE_KEY         = "Title";
   private static final String UNKNOWN_KEY       = "UnknownServer";
   private static final String CURRENT_KEY       = "Current";
   private static final String RENAMETO_KEY      = "RenameTo";
   private static final String NAME_REQUIRED_KEY = "EnterGroupName";
   private static final String ERROR_KEY         = "GenericErrorMessage";

   //-------------------------------------------------------------------------
   // Fields
   //-------------------------------------------------------------------------

   private Group group = null;

   /**
    * The user edits this field and handleOk reads it; init fills it with the group's current name,
    * or leaves it empty when there is no group.
    */
   private CTextField renameToField = new CTextField();

   /**
    * Any selection that is not a Group, null included, leaves group null, so the dialog falls back
    * to the unknown-server label and an empty current name.
    */
   public GroupRenameDialog(Frame frame, String title, boolean modal,
                            Object selectedVector)
   {
      super(frame, TITLE_KEY, modal);

      if (selectedVector instanceof Group)
         group = (Group) selectedVector;

      init();
   }

   public GroupRenameDialog()
   {
      // This constructor always passes a null selection, so group is null and init() builds the
      // dialog with an empty current name.
      this(null, "", true, null);
   }


   //-------------------------------------------------------------------------
   // Initialization
   //-------------------------------------------------------------------------
   private void init()
   {

      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      getRootPane().setDefaultButton(okBtn);
      setTitle(TITLE_KEY);
      setModal(true);
      setResizable(false);

      JLabel serverLabel = new JLabel();
      // The null check here covers only the server label; the name lines after it check group
      // themselves.
      if (group != null)
      {
         serverLabel.setText("[" + group.getServer().getName() + "]");
      }
      else
      {
         serverLabel.setText(ResourceUtilities.getStringSafely(resources, UNKNOWN_KEY));
      }

      LabelPanel serverPanel = new LabelPanel(serverLabel);

      JLabel currentLabel = new JLabel();
      // The resource text for CURRENT_KEY is followed by a space and then the group name, so with
      // no group the label ends in a trailing space.
      currentLabel.setText(ResourceUtilities.getStringSafely(resources, CURRENT_KEY) + " " +
            (group != null ? group.getName() : ""));

      LabelPanel currentPanel = new LabelPanel(currentLabel);

      // The label starts with its resource key as its text; listing it in locComponents below lets
      // localizeWindow set its text from the resources file.
      JLabel renameToLabel = new JLabel(RENAMETO_KEY);
      renameToLabel.setIcon(ImageManager.getIcon(ImageManager.GROUP_16));
      VerticalPairPanel renameToPanel = new VerticalPairPanel(renameToLabel, renameToField);

      Component[] components =
      {
         serverPanel,
         currentPanel,
         renameToPanel,
         buttons
      };
      DialogUtils.addComponentsToContainer(getContentPane(), components);

      Component[] locComponents =
      {
         renameToLabel
      };

      // Set all localizable labels/text from the resources file.
      LocalizeUtils.localizeWindow(resources, this, locComponents);

      helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

      // The document is swapped in before setText because setDocument replaces the field's content
      // model, so any text set earlier would be dropped.
      renameToField.setDocument(new CStyledDocument(30));
      renameToField.setText(group != null ? group.getName() : "");
      
      pack();
   }


   //-------------------------------------------------------------------------
   // Public Methods
   //-------------------------------------------------------------------------
   public static void showDialog(Object selectedVector)
   {
      // No owner frame is passed; because the dialog is modal, show returns only after the dialog
      // is hidden or disposed.
      StandardDialog dlg = new GroupRenameDialog(null, "", true, selectedVector);

      DialogUtils.centerInOwner(dlg);
      dlg.show();
   }



   //-------------------------------------------------------------------------
   // Member Methods
   //-------------------------------------------------------------------------

   public void handleOk()
   {
      String user = "";
      String newName = "";
      int i = 0;

      try
      {
         // An empty field throws TextFieldEmptyException, and the catch returns at once, so the
         // dialog stays open and nothing is sent.
         newName = UIUtilities.checkRequiredTextField(renameToField,
                                                      true,
                                                      resources,
                                                      TITLE_KEY,
                                                      NAME_REQUIRED_KEY);
      }
      catch (TextFieldEmptyException tfee)
      {
         return;
      }

      Cursor prevCursor = getCursor();
      boolean result;
      try
      {
         // The wait cursor is set inside the try so that the finally block restores the previous
         // cursor even if the request throws.
         setCursor(new Cursor(Cursor.WAIT_CURSOR));
         result = UsrGrpRequestHelper.requestRenameGroup(group, newName);
      }
      finally
      {
         setCursor(prevCursor);
      }

      // Close the dialog if the rename succeeded, otherwise bring up an
      // error message and keep the dialog open.
      if (result)
      {
         setVisible(false);
      }
      else
      {
         // On failure the dialog stays open with the typed name so the user can try again; the
         // message is built from ERROR_KEY and the group's current name, which is empty when no
         // group was given.
         StandardMessages.showComplexMessage(resources,
                                             TITLE_KEY,
                                             new String[] {ERROR_KEY, group != null ? group.getName() : ""},
                                             new boolean[] {true, false},
                                             JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      }
   }
}
