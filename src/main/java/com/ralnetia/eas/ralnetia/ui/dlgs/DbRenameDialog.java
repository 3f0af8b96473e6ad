/*
 * Builds a modal dialog that renames one database, with the name field prefilled with its current
 * name. handleOk validates the new name and calls DatabaseRequestHelper.tryRenamingDatabase, which
 * returns a list; a non-empty list means some objects blocked the rename. The user is then shown
 * LockedObjectsUnlockDialog, and on choosing to unlock,
 * NamedObjectRequestHelper.requestUnlockObjects is called and the rename is retried once. Either
 * failure shows an error and returns with the dialog still open. When no database is given, the OK
 * button is disabled from the start.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.NamedObjectRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.Component;
import java.awt.Frame;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class DbRenameDialog extends StandardDialog
{
    /*
     * Resource keys
     */
    private static final String HELPREFERENCE_KEY = "HelpReference";
    /**
     * Used as the window title and as the title key for the messages handleOk shows.
     */
    private static final String TITLE_KEY         = "RenameDatabase";
    private static final String RENAMETO_KEY      = "RenameTo";
    private static final String NAME_REQUIRED_KEY = "NameRequired";
    private static final String RENAME_FAILED_KEY = "renameFailed";
    private static final String REMOVE_LOCKS_FAILED_KEY = "UnabletoRemoveLocks";


    private Database database = null;
    /**
     * Field initializers run after the StandardDialog constructor returns, so this panel sees
     * whatever resources that constructor set.
     */
    private DestinationNamePanel destPanel =
        new DestinationNamePanel(RENAMETO_KEY,
            ImageManager.getIcon(ImageManager.DATABASE_16),
            resources);



    public DbRenameDialog(Database database)
    {
        // No owner frame, modal, with TITLE_KEY as the title.
        super((Frame) null, TITLE_KEY, true);
        // Set before initialize(), which reads the database for the label and the prefilled name.
        this.database = database;
        initialize();
    }



    private void initialize()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.getRootPane().setDefaultButton(okBtn);
        this.setResizable(false);

        // Display the name of the database with its parent application
        LabelPanel topLabelPanel = new LabelPanel(new JLabel());
        JLabel dbLabel = new JLabel();
        dbLabel.setText(RalnetiaUtilities.constructDatabaseLabel(database));
        LabelPanel dbLabelPanel = new LabelPanel(dbLabel);

        Component[] components =
        new Component[]
        {
            topLabelPanel,
            dbLabelPanel,
            destPanel,
            buttons
        };
        DialogUtils.addComponentsToContainer(getContentPane(), components);

        // No extra widgets need their texts localized, but the call still localizes the window
        // itself.
        Component[] stringComponents =
        new Component[]
        {

        };
        LocalizeUtils.localizeWindow(resources, this, stringComponents);

        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        // The document must be replaced before setText below, because setting a new document
        // discards any text already in the field.
        destPanel.getTextField().setDocument(new CStyledDocument(8));

        if (database != null)
        {
            // Prefills the current name, so an unchanged OK submits the same name back.
            destPanel.getTextField().setText(this.database.getName());
        }
        else
        {
            // Without a database there is nothing to rename, so OK is disabled; handleOk reads the
            // database without a null check.
            this.okBtn.setEnabled(false);
        }

        pack();

    }



    /**
     * Get the name of the destination, call the request helper and hide
     * the dialog (if successful)
     */
    public void handleOk()
    {
        String destinationName = "";
        String errorText = "";

        try
        {
            destinationName = UIUtilities.checkRequiredTextField(
                destPanel.getTextField(), true,
                resources, TITLE_KEY, NAME_REQUIRED_KEY);
        }
        catch (TextFieldEmptyException e)
        {
            return;
        }

        // A non-empty result lists the objects that kept the rename from going ahead.
        List unableList =
            DatabaseRequestHelper.tryRenamingDatabase(
                database, destinationName);

        if (unableList.isEmpty() == false)
        {
            // There are objects that are locked. Prompt for unlocking.
            LockedObjectsUnlockDialog lockedDlg =
                new LockedObjectsUnlockDialog(unableList);
            DialogUtils.centerInOwner(lockedDlg);
            lockedDlg.show();
            // A result of 0 means the user chose to unlock; any other result skips unlocking and
            // falls through to hide the dialog without renaming.
            int i_result = lockedDlg.getDialogResult();
            if (i_result == 0)
            {
                // The user chose to unlock. Try and unlock the objects.
                boolean b_success =
                    NamedObjectRequestHelper.requestUnlockObjects(
                        database, unableList);
                // If unlocking fails, an error is shown and the dialog stays open.
                if (b_success == false)
                {
                    // We couldn't rename so bail
                    StandardMessages.showMessage(resources, TITLE_KEY,
                        REMOVE_LOCKS_FAILED_KEY,
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // All objects unlocked so try and rename again.
                unableList = DatabaseRequestHelper.tryRenamingDatabase(
                    database, destinationName);
                if (unableList.isEmpty() == false)
                {
                    // Something happened, just bail.
                    StandardMessages.showMessage(resources, TITLE_KEY,
                        REMOVE_LOCKS_FAILED_KEY,
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

        }

        if (database.getName().compareTo(destinationName) != 0)
        {
    	}

        // Reached when the rename returned an empty list, or when the user declined to unlock.
        setVisible(false);
    }



    public void handleWindowOpened()
    {

        // Puts the cursor in the new-name field as soon as the window opens.
        destPanel.getTextField().requestFocus();
    }

   /**
     * Creates a new DbRenameDialog window with the given
     * Db
     *
     * @param database the Ralnetia.Database object to rename
     */
    public static void showDialog(Database database)
    {
        // The dialog is modal, so show() blocks until it is hidden or closed.
        StandardDialog dlg = new DbRenameDialog(database);
        DialogUtils.centerInOwner(dlg);
        dlg.show();
    }


}
