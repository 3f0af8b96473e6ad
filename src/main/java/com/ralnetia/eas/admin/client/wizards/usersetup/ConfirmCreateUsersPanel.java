package com.ralnetia.eas.admin.client.wizards.usersetup;

import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryServer;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.WizardPanel;

import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * This panel determines if the user wishes to save the Ralnetia login name
 * and password and whether to create an administration user.
 *
 */
public class ConfirmCreateUsersPanel extends EasSetupPanel {
    private static final String WEST_PANE = "westPane";
    private static final String NORTH_PANE = "northPane";
    private static final String SAVE_INFO_KEY = "save";
    private static final String CREATE_USER_KEY = "create";
    private static final String USER_KEY = "user";
    private static final String ON_SERVER_KEY = "onServer";

    private ResourceBundle resources =
        ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    private User[] usersToCreate = null;
    private ConfirmCreateUsersTable table = null;

    /**
     * Constructor
     */
    public ConfirmCreateUsersPanel() {
        buildPanel();
    }

    /**
     * Replacing the array rebuilds the table, so rows always match usersToCreate index for index.
     */
    public void setUsersToCreate(User[] users) {
        usersToCreate = users;
        buildConfirmUserList();
    }

    /**
     * Construct the panel
     */
    private void buildPanel() {
        finishEnabled = false;
        nextEnabled   = true;
        backEnabled   = true;

        JPanel panel = new JPanel(new GridLayout(1, 1));

        try {
            wizardInfo.setPage(
                getClass().getResource(
                    ResourceUtilities.getStringSafely(resources, WEST_PANE)));
            panelInfo.setPage(
                getClass().getResource(
                    ResourceUtilities.getStringSafely(resources, NORTH_PANE)));
        } catch (IOException e) {
            System.out.println(e);
        }

        // Create and localize components
        table = new ConfirmCreateUsersTable();
        JComponent comp = new JScrollPane(table);
        // Takes the content pane's current size, which may still be zero while the panel is being
        // built.
        comp.setPreferredSize(getContentPane().getSize());

        // Layout panel
        panel.add(comp);
        panel.setBorder(new EmptyBorder(15, 5, 50, 5));
        setContentPane(panel);
    }

    /**
     * Fill the table with the user information.
     */
    private void buildConfirmUserList() {
        // Clearing first keeps rows from a previous pass from piling up when the user goes back
        // and forward.
        table.removeAllRows();
        if (usersToCreate != null) {
            for (int i=0; i<usersToCreate.length; i++) {
                table.addRow(usersToCreate[i]);
            }
        }
    }

    /**
     * Gets the correct next panel based upon whether users need to be created at
     * the server level or not.  Does the appropriate saving of users to be
     * created on the server.
     *
     * @return next Wizard panel
     */
    public WizardPanel getNextPanel() {
        // without users to create this panel is skipped
        if (usersToCreate == null) {
            // Skips this panel by asking the following panel for its own successor.
            return next.getNextPanel();
        }

        // find users that do not wish to have their Ralnetia login saved
        User[] noSave = getNoSaveUsers();
        // Users whose Save box is unchecked are removed from the save list held by the logins
        // panel before it moves on.
        if (noSave.length != 0 && (previous instanceof RalnetiaLoginsPanel)) {
            RalnetiaLoginsPanel panel = (RalnetiaLoginsPanel)previous;
            panel.setUsersToSave(updateSavedUserList(panel.getUsersToSave(), noSave));
        }

        // find users who need to be created at the server level
        User[] createUs = getUsersToCreate();
        // When nobody needs a server-level account, the user info panel is cleared and skipped as
        // well.
        if (createUs.length == 0) {
            if (next instanceof RalnetiaUserInfoPanel) {
                RalnetiaUserInfoPanel panel = (RalnetiaUserInfoPanel)next;
                panel.setUsersToCreate(null);
            }
            return next.getNextPanel();
        } else {
            if (next instanceof RalnetiaUserInfoPanel) {
                RalnetiaUserInfoPanel panel = (RalnetiaUserInfoPanel)next;
                panel.setUsersToCreate(createUs);
            }
        }

        return next;
    }

    /**
     * Extracts a list of the users marked to be created from
     * the user interface table.
     *
     * @return array of <code>User</code> objects to be created
     */
    private User[] getUsersToCreate() {
        // Row i of the table matches usersToCreate[i] because buildConfirmUserList adds them in
        // the same order.
        ArrayList<User> list = new ArrayList<User>();

        for (int i=0; i < usersToCreate.length; i++) {
            if (usersToCreate[i].getServer() instanceof FactoryServer) {
                // Column 3 is the Create column; a String there marks a row where no user can be
                // created, so only a Boolean true counts.
                Object value = table.getValueAt(i, 3);
                if ((value instanceof Boolean) && (((Boolean)value).booleanValue())) {
                    list.add(usersToCreate[i]);
                }
            }
        }

        User[] users = new User[list.size()];
        for(int i=0; i < list.size(); i++) {
            users[i] = list.get(i);
        }

        return(users);
    }

    /**
     * Extracts a list of the users who do not wish to have their Ralnetia login
     * saved from the user interface table.
     *
     * @return array of <code>User</code> objects not to be saved
     */
    private User[] getNoSaveUsers() {
        ArrayList<User> list = new ArrayList<User>();

        for (int i=0; i < usersToCreate.length; i++) {
            // Column 2 is the Save column; only an explicit false adds the user.
            Object value = table.getValueAt(i, 2);
            if ((value instanceof Boolean) && (!(((Boolean)value).booleanValue()))) {
                list.add(usersToCreate[i]);
            }
        }

        User[] users = new User[list.size()];
        for(int i=0; i < list.size(); i++) {
            users[i] = list.get(i);
        }

        return(users);
    }

    /**
     * Creates a new array of users to be saved.  Users whose server appears in
     * the userToRemove array are removed from the userToSave array.
     *
     * @param userToSave Users to be added to the new list to be saved
     * @param userToRemove Users excluded from the list of users to be saved
     * @return new list of users to be saved
     */
    private User[] updateSavedUserList(User[] userToSave, User[] userToRemove) {
        ArrayList<User> list = new ArrayList<User>();

        for (int i=0; i < userToSave.length; i++) {
            list.add(userToSave[i]);
        }

        // Matches by server name, not by user, so every saved entry on a server named in
        // userToRemove is dropped. The index steps back after a removal so the next element is not
        // skipped.
        for (int i=0; i < list.size(); i++) {
            String nameFromList = list.get(i).getServer().getName();
            for (int j=0; j < userToRemove.length; j++) {
                String remove = userToRemove[j].getServer().getName();
                if (nameFromList.compareTo(remove) == 0) {
                    list.remove(i);
                    i--;
                    break;
                }
            }
        }

        User[] users = new User[list.size()];
        for(int i=0; i < list.size(); i++) {
            users[i] = list.get(i);
        }

        return(users);
    }
}
