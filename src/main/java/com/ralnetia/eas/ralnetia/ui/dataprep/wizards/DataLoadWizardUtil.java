/*
 * Static helpers for the wizard panels: a modal dialog to tie the associated object to a database,
 * a helper that sets next, back and finish on a page and pushes them to its button bar at once,
 * and a test of whether the object names any server, application or database.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociateOutlineDialog;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPDimBuildUtil;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;

import java.util.ResourceBundle;

public class DataLoadWizardUtil
{

    /**
     * The dialog is modal, so show blocks until it closes. With a selected database the object is
     * updated and true is returned; with none, the object is left unchanged and false is returned.
     */
    public static boolean handleOutlineButton(ResourceBundle resources, DPAssociatedObject associatedObject){

        DPAssociateOutlineDialog outlineDialog = new DPAssociateOutlineDialog(
                        ConsoleManager.getConsoleInstance().getFrameComponent(),
                        ResourceUtilities.getStringSafely( resources, "AssociateOutline"),
                        true,
                        associatedObject);
        DialogUtils.centerInOwner(outlineDialog);
        outlineDialog.show();
        if (outlineDialog.getSelectedDatabase() != null){
            associatedObject.setAssociatedDatabase(outlineDialog.getSelectedDatabase());
            DPDimBuildUtil.setAssociationWithDb(associatedObject);

            return true;
        }
        return false;
    }

    /**
     * The panel must already have its button panel set, or the refresh call throws a
     * NullPointerException.
     */
    public static void setWizardPanelButtonState(DataLoadSimpleWizardPanel panel, boolean nextStatus,
                     boolean backStatus, boolean finishStatus)
    {
        panel.setNextEnabled(nextStatus);
        panel.setBackEnabled(backStatus);
        panel.setFinishEnabled(finishStatus);
        (panel.getWizardButtonPanel()).refreshButtonState(panel);
    }

    /**
     * Any single non-empty name is enough, for example a database name with no server or
     * application name; only all three null or empty give false.
     */
    public static boolean verifyIfAssociated(DPAssociatedObject aObject){
           String aServer = aObject.getAssociatedServerName();
           String aApp = aObject.getAssociatedAppName();
           String aDB = aObject.getAssociatedDbName();


           if ((aServer != null && aServer.length() != 0) ||
               (aApp != null && aApp.length() != 0) ||
               (aDB != null && aDB.length() != 0))
                   return true;
           else
               return false;
    }

}
