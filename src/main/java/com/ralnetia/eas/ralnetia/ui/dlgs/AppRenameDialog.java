/*
 * Lets the user enter a new name for an existing application and carries out the rename, clearing
 * the user's own locks when they block it. The constructor stores the Application before
 * initialize builds the layout, because initialize reads its label and current name. handleOk
 * validates the entered name and asks ApplicationRequestHelper to rename. If that returns a
 * non-empty list of locked objects, it shows LockedObjectsUnlockDialog, and on agreement it
 * unlocks them and retries once. Success is judged at the end by comparing the application's name
 * with the requested one.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.NamedObjectRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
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
import javax.swing.WindowConstants;

/**
 * AppRenameDialog -- The dialog used for renaming applications
 *
 */
public class AppRenameDialog extends StandardDialog
{
    //////////////////////////////////////////////////////////////////////////
    //
    //  RESOURCE KEYS
    //
    //////////////////////////////////////////////////////////////////////////

    private final static String   TITLE_KEY           = "RenameApplication";
    private final static String   HELP_KEY            = "RenameApplicationDialog";
    private final static String   HELPREFERENCE_KEY   = "HelpReference";
    /**
     * Label key for the single name row.
     */
    private final static String   APPLICATIONNAME_KEY = "ApplicationName";
    private final static String   NAME_REQUIRED_KEY   = "NameRequired";
    private final static String   FAILEDCREATE_KEY    = "FailedCreate";
    /**
     * Unlike the other keys, this one is looked up in RalnetiaUtilities.getMessagesResources(),
     * not in this dialog's resources.
     */
    private final static String   REMOVELOCKSFAILED_KEY = "ApplicationUnabletoRemoveLocks";

    //////////////////////////////////////////////////////////////////////////
    //
    //  MEMBERS
    //
    //////////////////////////////////////////////////////////////////////////
    private DestinationNamePanel  destPanel           = new DestinationNamePanel(APPLICATIONNAME_KEY,
                                                        ImageManager.getIcon(ImageManager.APPLICATION_16), resources);
    /**
     * The application being renamed; handleOk reads its name after the request to decide whether
     * the rename took effect.
     */
    private Application           application         = null;

    ///////////////////////////////////////////////////////////////////////////
    //
    //  CONSTRUCTOR
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Constructs an instance of this dialog for renaming Applications.
     * @param origApp The Application to rename.
     */
    public AppRenameDialog(Application origApp)
    {
        super((Frame)null,TITLE_KEY,true);

        // Stored before initialize, which needs it for the title label and for the field's
        // starting text.
        application = origApp;

        initialize();
    }

    /**
     * Builds only the bare StandardDialog without initialize, so it has no name row and no
     * application.
     */
    private AppRenameDialog()
    { super((Frame)null,TITLE_KEY,true); }

    //////////////////////////////////////////////////////////////////////////
    //
    //  INITIALIZATION
    //
    //////////////////////////////////////////////////////////////////////////

    private void initialize()
    {
        getContentPane();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        getRootPane().setDefaultButton(okBtn);

        setTitle(getStringSafely(TITLE_KEY));

        setResizable(false);

        // The title row shows a label built from the application being renamed.
        JLabel applabel = new JLabel(RalnetiaUtilities.constructApplicationLabel(application));
        LabelPanel title = new LabelPanel(applabel);

        Component[] comps = new Component[] { title, destPanel, buttons };
        DialogUtils.addComponentsToContainer(getContentPane(),comps);

        //SETUP THE LIMITED CHAR SET.
        CStyledDocument doc = new CStyledDocument(8);
        // The document is installed before the current name is set as text; setting the text first
        // would lose it when the document is replaced.
        destPanel.getTextField().setDocument(doc);

        // SETUP THE INITIAL TEXT ITEM
        destPanel.getTextField().setText(application.getName());

        pack();
    }

    //////////////////////////////////////////////////////////////////////////
    //
    //  EVENT HANDLING
    //
    //////////////////////////////////////////////////////////////////////////

    public void handleOk()
    {
        String appName = "";
        String newName = "";

        // An empty field raises TextFieldEmptyException, and the return leaves the dialog open.
        try {newName = UIUtilities.checkRequiredTextField(destPanel.getTextField(), true, resources, TITLE_KEY, NAME_REQUIRED_KEY); }
        catch(TextFieldEmptyException tfe) { return;}

        // TRY RENAMING THE APPLICATION
        String message="";
        // A non-empty result is treated as objects locked by the user that block the rename; an
        // empty list skips the whole unlock branch.
        List objectsLockedByUser = ApplicationRequestHelper.tryRenamingApplication(application, newName);
        
        if(objectsLockedByUser.isEmpty() == false)
        {
            LockedObjectsUnlockDialog locksDialog = new LockedObjectsUnlockDialog(objectsLockedByUser);
            com.ralnetia.eas.ui.DialogUtils.centerInOwner(locksDialog);
            locksDialog.show();
            
            // USER CANCELLED THE UNLOCK DIALOG
            if(locksDialog.getDialogResult() == -1)
                return;
            
            // Zero means the user chose to unlock; any result other than -1 or 0 skips unlocking
            // and falls through to the name check.
            if (locksDialog.getDialogResult() == 0)
            {
                // The rename is retried only if the unlock succeeds; a failed unlock and a still
                // non-empty list after the retry both show the same locks error.
                if (NamedObjectRequestHelper.requestUnlockObjects(application, objectsLockedByUser))
                {
                    List relockedObjects = ApplicationRequestHelper.tryRenamingApplication(application, newName);
                    
                    if(!relockedObjects.isEmpty())
                        StandardMessages.showMessage(RalnetiaUtilities.getMessagesResources(), TITLE_KEY, REMOVELOCKSFAILED_KEY,
                            JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    StandardMessages.showMessage(RalnetiaUtilities.getMessagesResources(), TITLE_KEY, REMOVELOCKSFAILED_KEY, 
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }

            }
        }
        
        // Success test: if the name still differs, for example still "Sample" after asking for
        // "Budget", an error is shown and the dialog stays open.
        if (application.getName().compareTo(newName) != 0)
        {
            StandardMessages.showComplexMessage(resources,TITLE_KEY,new String[]{FAILEDCREATE_KEY},new boolean[]{true},JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Hides on success, which ends the modal show in showDialog.
        setVisible(false);
    }

    public void handleWindowOpened()
    {
        // Puts the caret in the name field once the window is open.
        destPanel.getTextField().requestFocus();
    }

    static public void showDialog(Application origApp)
    {

        // Modal, so show blocks until handleOk hides the dialog or the user closes it.
        StandardDialog d = new AppRenameDialog(origApp);
        com.ralnetia.eas.ui.DialogUtils.centerInOwner(d);
        d.show();
    }
}
