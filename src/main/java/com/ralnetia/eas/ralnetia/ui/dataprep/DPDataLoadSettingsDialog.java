/*
 * Modal dialog that edits the data load settings of an associated object through a three-tab pane.
 * showDialog creates it over the console frame, centers it and shows it. handleOk asks each panel
 * to save in tab order, disposes the dialog and marks the object modified; handleCancel only
 * disposes. handleOutline lets the user pick a database and, if one is chosen, stores it and asks
 * every panel to rebuild its outline tree. The panels are found by tab index, so the order set in
 * DPDataLoadSettingsTabbedPane must match the casts used here.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;

import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

public class DPDataLoadSettingsDialog extends JDialog {

    // constants preferences
    private static final String TITLE_KEY = "DataLoadSettings";

    private ResourceBundle runtimeRB = null;
    private JTabbedPane tabbedPane = null;
    private DPAssociatedObject associatedObject = null;

    public DPDataLoadSettingsDialog (Frame   parent,
                                     boolean modal,
                                     DPAssociatedObject associatedObject) {
        // The title starts out as the raw key and is replaced by the localized string in
        // initialize.
        super (parent, TITLE_KEY, modal);
        this.associatedObject = associatedObject;

        //This method call retrieves the
        //resource bundle for this object
        //using its containing package name
        //and the locale info
        runtimeRB = ResourceUtilities.getBundle (this.getClass(),
                                                 Locale.getDefault ());
        // Must run after the bundle lookup, because both the title and the tab labels are read
        // from runtimeRB.
        initialize();
    }

    private boolean initialize () {
        //Localize this component by using runtime
        //resource bundle and the I18n key
        setSize (450, 450);
        setTitle (ResourceUtilities.getStringSafely (runtimeRB, TITLE_KEY));
        tabbedPane = new DPDataLoadSettingsTabbedPane(associatedObject,runtimeRB);
        getContentPane().add (tabbedPane);
        //return the method to indicate successful run
        return true;
    }
 
    /**
     * The dialog is modal, so show blocks until handleOk or handleCancel disposes it.
     */
    public static void showDialog(DPAssociatedObject associatedObject) {

        DPDataLoadSettingsDialog dlg = new DPDataLoadSettingsDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                                                                    true, associatedObject);

        // center the dialog in the owning frame
        DialogUtils.centerInOwner(dlg);

        // show the dialog
        dlg.show();
    }

    //===============================================
    // DPRules Button handler Methods
    //===============================================

    public void handleCancel ()
    {
      // Closes without calling any panel, so edits made in the tabs are not saved.
      this.dispose ();
    }


    /**
     * Index 0 must be the data values panel, 1 the clear data panel and 2 the header panel, or the
     * casts fail. The object is marked modified after the panels save, even when nothing was
     * changed.
     */
    public void handleOk ()
    {
        ((DPDataLoadDataValuesPanel)tabbedPane.getComponentAt(0)).handleOkButton();
        ((DPDataLoadClearDataPanel)tabbedPane.getComponentAt(1)).handleOkButton();
        ((DPDataLoadHeaderPanel)tabbedPane.getComponentAt(2)).handleOkButton();
        this.dispose ();
        associatedObject.setModified(true);

    }

    public void handleOutline ()
    {
        DPAssociateOutlineDialog assocatedOutlineDlg=
                new DPAssociateOutlineDialog (ConsoleManager.getConsoleInstance ().getFrameComponent (),
                                              ResourceUtilities.getStringSafely (runtimeRB, "AssociateOutline"),
                                              true,
                                              associatedObject);

        DialogUtils.centerInOwner (assocatedOutlineDlg);

        assocatedOutlineDlg.show ();

        // A null selection leaves the association and all three panels as they were.
        if (assocatedOutlineDlg.getSelectedDatabase() != null)
        {
            associatedObject.setAssociatedDatabase(assocatedOutlineDlg.getSelectedDatabase());
            // The association is updated before the panels rebuild, so their outline trees read
            // the newly chosen database.
            DPDimBuildUtil.setAssociationWithDb(associatedObject);
            ((DPDataLoadDataValuesPanel)tabbedPane.getComponent(0)).handleOutlineButton();
            ((DPDataLoadClearDataPanel)tabbedPane.getComponent(1)).handleOutlineButton();
            ((DPDataLoadHeaderPanel)tabbedPane.getComponent(2)).handleOutlineButton();
        }
    }
}
