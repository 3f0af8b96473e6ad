/*
 * Action behind the sync-security menu items. It asks for confirmation and then requests a
 * security-sync backup for the owning node's server, showing an error status when the request
 * reports failure.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ServerRequestHelper;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class SyncSecurityAction extends AbstractAction
{
    private final ServerSecurityNode owner;

    SyncSecurityAction(ServerSecurityNode owner, String key)
    {
        super(key);
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Nothing happens unless the owning node's user object is a Server, which also makes the
        // later cast safe to perform.
        if (!(owner.getUserObject() instanceof Server))
            return;

        // showConfirm box
        int choice = StandardMessages.showConfirmDelete(
                             RalnetiaUtilities.getMessagesResources(),
                             "SyncSecurityBackupTitle", 
                             "ServerSyncSecurityConfirmationMessage", 
                             null, 
                             JOptionPane.YES_NO_OPTION);
        // No cancels the operation; any other value goes on to the backup.
        if (choice == JOptionPane.NO_OPTION)
            return;

        // ok, try the backup operation
        if (!ServerRequestHelper.requestSyncSecurityBackup((Server)owner.getUserObject())) {
            // present error message
            StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                                        "SyncSecurityBackupTitle",
                                        "SyncSecurityBackupFailure", true);
      }
    }
}
