package com.ralnetia.eas.admin.client.wizards.usersetup;

import com.ralnetia.eas.admin.DefaultAdminServer;
import com.ralnetia.eas.admin.DefaultAdminUser;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ui.SimpleWizardPanel;

/**
 * These are abstract wizard panels containing infrastructure specific
 * functionality for the User Setup wizard. Subclasses are expected to
 * provide any specific methods required for the functionality required.
 * Servers and users being used for the creation logic of the wizard
 * are managed via this set of setup panels.
 *
 */
public abstract class EasSetupPanel extends SimpleWizardPanel {
    protected DefaultAdminUser adminUser   = null;
    protected DefaultAdminServer adminServer = null;
    protected boolean  existingUser = false;

    /**
     * Constructor that can be used by subclasses
     */
    public EasSetupPanel() {
    }

    /**
     * Constructor
     *
     * @param server Current Server entity that admin user is created for
     */
    public EasSetupPanel(DefaultAdminServer server) {
        // Runs the no-argument constructor before the server is stored.
        this();
        setServer(server);
    }

    public void setServer(DefaultAdminServer server) {
        adminServer = server;
    }

    public void setUser(DefaultAdminUser user, boolean existing) {
        adminUser = user;
        existingUser = existing;
    }

    protected DefaultAdminServer getServer() {
        return adminServer;
    }

    protected DefaultAdminUser getUser() {
        return adminUser;
    }

    protected boolean isExistingUser() {
        return existingUser;
    }

    /**
     * Only panels that take a list of users to create override this.
     */
    protected void setUsersToCreate(User[] usersToCreate) {
        // default does nothing; the getNextPanel of the ConfirmCreateUsersPanel
        // uses this for setting the arrays for the RalnetiaUserInfoPanel
    }

    /**
     * Returns false by default, so a subclass that doesn't override it never passes validation.
     */
    protected boolean validatePanel() {
        return false;
    }

    /**
     * Finish succeeds by default; subclasses that do server work override this.
     */
    public boolean finishAction() {
        return true;
    }

}
