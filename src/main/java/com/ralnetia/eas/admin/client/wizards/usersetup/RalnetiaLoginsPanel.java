package com.ralnetia.eas.admin.client.wizards.usersetup;

import com.ralnetia.eas.admin.DefaultAdminServer;
import com.ralnetia.eas.admin.DefaultAdminUser;
import com.ralnetia.eas.admin.client.AdminUserHelper;
import com.ralnetia.eas.admin.client.RalnetiaUserHelper;
import com.ralnetia.eas.admin.client.OlapServersTable;
import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryServer;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaServerLogin;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TableUtilities;
import com.ralnetia.eas.ui.WizardPanel;
import com.ralnetia.eas.ui.ptable.PTableSorter;

import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Wizard panel showing a list of servers with the Ralnetia logon information,
 * user name and password, for each server.
 */
public class RalnetiaLoginsPanel extends EasSetupPanel
{
    // Resource Keys
    private static final String WEST_PANE = "westPane"; //$NON-NLS-1$
    /**
     * Keys and paths looked up in this panel's resource bundle.
     */
    private static final String NORTH_PANE = "northPane"; //$NON-NLS-1$
    private static final String TITLE_KEY = "title"; //$NON-NLS-1$
    private static final String ROW_KEY = "row"; //$NON-NLS-1$
    private static final String COLUMN_KEY = "column"; //$NON-NLS-1$
    private static final String MISSING_INFO_KEY = "missingInfo"; //$NON-NLS-1$
    private static final String SERVER_DUP_KEY = "serverDuplication"; //$NON-NLS-1$
    private static final String PASSWORD_MISMATCH_KEY = "passwordNoMatch"; //$NON-NLS-1$
    private static final String NO_CONNECT_TO_SERVER_KEY = "cannotConnectServer"; //$NON-NLS-1$
    /**
     * Session type passed with each RalnetiaServerLogin that deleteUsers builds.
     */
    public static final String RALNETIA_SESSION_TYPE =
            "com.ralnetia.eas.ralnetia.server.EssSession"; //$NON-NLS-1$
    // Ui Components
    private ResourceBundle resources = ResourceUtilities.getBundle(getClass(),
            Locale.getDefault());
    private OlapServersTable table =
            null ;
    // All users that will be added regardless if they are new logins
    // or they are updates of existing ones
    private ArrayList usersToSaveList =
            new ArrayList();
    // All users that dont already exist in Ralnetia
    private ArrayList usersToCreateList =
            new ArrayList();
    /**
     * Each entry is the original row Vector of a loaded login that was later edited. Each index
     * lines up with the same index in notifyServer.
     */
    private ArrayList usersToDeleteList =
            new ArrayList();
    /**
     * One Boolean per usersToDeleteList entry; true means deleteUsers also removes that server
     * instance.
     */
    private ArrayList notifyServer =
            new ArrayList();
    /**
     * Stays null until populateUserList runs.
     */
    private ArrayList existingList =
            null ;
    // Boolean indicating whether the user list has been populated.
    private boolean listPopulated =
            false ;
    // Indicator to know if the given user belong to a server that they can't
    // create a user for.
    private HashMap cantCreateUsers =
            new HashMap();

    // Constructor
    public RalnetiaLoginsPanel()
    {
        this.buildPanel();
    }

    // Constructor
    public RalnetiaLoginsPanel(DefaultAdminServer server)
    {
        super(server);
        this.buildPanel();
    }

    /**
     * Build this panel's UI.
     */
    public void buildPanel()
    {
        // This panel cannot finish the wizard directly; the Next button leads to the confirm panel
        // or past it.
        this.finishEnabled =
                false ;
        this.nextEnabled =
                true;
        this.backEnabled =
                true;
        // Create a JPanel.
        JPanel jp =
                new JPanel(new GridLayout(1, 1));
        try
        {
            wizardInfo.setPage(getClass().getResource(
                    ResourceUtilities.getStringSafely(this.resources,
                            WEST_PANE)));
            panelInfo.setPage(getClass().getResource(
                    ResourceUtilities.getStringSafely(this.resources,
                            NORTH_PANE)));
        }
        catch (IOException ioe)
        {
            System.out.println(ioe);
        }
        // Ralnetia Server Table
        table = new OlapServersTable();
        // Gives 25 empty rows to type into; empty rows are left out by getFilledRows.
        table.addBlankRows(25);
        JComponent scrpane =
                new JScrollPane(table);
        // Size is taken while the old content pane is still in place, before setContentPane swaps
        // it out.
        scrpane.setPreferredSize(this.getContentPane().getSize());
        jp.add(scrpane);
        this.setContentPane(jp);
    }

    /**
     * Return the list of user information to be saved to the Administration
     * Server for the current user. Then contents are Ralnetia server user
     * objects.
     */
    public User[] getUsersToSave()
    {
        // Returns a copy, so changes to the array do not affect the list.
        User[] users =
                new User[usersToSaveList.size()];
        for (int i =
                0 ; i < usersToSaveList.size() ; i++)
        {
            users[i] = (User) usersToSaveList.get(i);
        }
        return users;
    }

    /**
     * Set the list of Ralnetia users that are currently available
     */
    public void setUsersToSave(User[] list)
    {
        // Replaces the whole list rather than appending; a null array throws.
        this.usersToSaveList.clear();
        for (int i =
                0 ; i < list.length ; i++)
        {
            this.usersToSaveList.add(list[i]);
        }
    }

    /**
     * Return the list of Ralnetia server users that dont already exist in
     * Ralnetia but will need to be created.
     */
    public User[] getUsersToCreate()
    {
        User[] users =
                new User[usersToCreateList.size()];
        for (int i =
                0 ; i < usersToCreateList.size() ; i++)
        {
            users[i] = (User) usersToCreateList.get(i);
        }
        return users;
    }

    /**
     * Set the list of Ralnetia server users that dont already exist in Ralnetia
     * but will need to be created.
     */
    public void setUsersToCreate(User[] list)
    {
        // Replaces the whole list rather than appending; a null array throws.
        this.usersToCreateList.clear();
        for (int i =
                0 ; i < list.length ; i++)
        {
            this.usersToCreateList.add(list[i]);
        }
    }

    /**
     * Overriding this method in order to populate the server table the first
     * time an existing user is set.
     */
    @Override
    public void setUser(DefaultAdminUser user, boolean exists)
    {
        // Checks the same object, so passing the current user again does not call super.setUser a
        // second time.
        if (user != this.adminUser)
        {
            super.setUser(user, exists);
        }
        // The table is filled only once, from the first existing user, so rows loaded earlier are
        // not inserted again.
        if (exists && !this.listPopulated)
        {
            // if user exists then the list will be populated from the
            // administration server.
            this.populateUserList();
        }
    }

    /**
     * This is the method used to obtain a users existing Ralnetia servers.
     */
    private void populateUserList()
    {
        // retrieves all the servers that belong to the given user and
        // populates the table with this retrieved list.
        // Get the list....
        this.existingList = RalnetiaUserHelper.getRalnetiaUserServerList(this.adminUser);
        // Add the servers of the list to the table
        for (int j =
                0 ; (this.existingList != null) && j < this.existingList.size() ; j++)
        {
            // Each row goes in at index 0, so the loaded logins end up in reverse list order above
            // the blank rows.
            RalnetiaServerLogin server =
                    (RalnetiaServerLogin) existingList.get(j);
            // We will add the row to the begining of the table
            ((PTableSorter) table.getModel()).insertRow(
                            0,
                            new Object[] {server.getServerName(),
                                    server.getUserName(),
                                    server.getPassword(),
                                    server.getPassword() });
        }
        // MAKE THE TABLE EDITABLE AGAIN....
        if (existingList != null)
        {
            ((PTableSorter) table.getModel()).setEditable(true);
        }
        // Set even when the list came back null, so an empty result is not fetched again.
        this.listPopulated =
                true;
    }

    /**
     * Set the next panel's information and then return the next panel in this
     * wizards sequence of panels. The return value is ignored if this panel is
     * not part of a wizard.
     */
    @Override
    public WizardPanel getNextPanel()
    {
        // lets validate the entered data...
        if (!validateLoginInfo())
        {
            // the validation failed so return this panel again
            return this;
        }
        // Rebuilds the create and save lists from the table, which can take server connections,
        // before deciding which panel comes next.
        this.checkRalnetiaLoginsExist();
        // with no users to create, the next panel is skipped
        if (this.getUsersToCreate().length == 0)
        {
            // The confirm panel's list is cleared so users chosen on an earlier pass are not
            // created.
            if (this.next instanceof ConfirmCreateUsersPanel)
            {
                ((ConfirmCreateUsersPanel) this.next).setUsersToCreate(null); // update
                // the
                // ConfirmCreateUsersPanel
            }
            // Skips the confirm page by returning the panel that follows it.
            return this.next.getNextPanel();
        }
        else
        {
            if (this.next instanceof ConfirmCreateUsersPanel)
            {
                ((ConfirmCreateUsersPanel) this.next).setUsersToCreate(this.getUsersToCreate()); // update
                // ConfirmCreateUsersPanel
            }
            return this.next;
        }
    }

    /**
     * Using the data in the table, validate all its fields.
     */
    private boolean validateLoginInfo()
    {
        // Commits any cell still being edited so its value is included in validation.
        this.table.editingStopped(null);
        // be sure the rows at the top of the table are non-blank
        int[] tableRows =
                TableUtilities.getFilledRows(this.table);
        for (int i =
                0 ; i < tableRows.length ; i++)
        {
            // Passes the table index of each filled row, so filled rows need not be the first
            // rows of the table.
            if (!validateLoginRow(tableRows[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * This method will validate all the information in the same row as the one
     * specified.
     */
    private boolean validateLoginRow(int row)
    {
        // Checks run in order and stop at the first failure, so only one message shows at a time.
        if (!this.checkRowMissingValues(row))
        {
            return false;
        }
        if (!this.checkRowDuplicateServers(row))
        {
            return false;
        }
        if (!this.checkRowConfirmPassword(row))
        {
            return false;
        }
        return true;
    }

    /**
     * This method will inspect all the columns contained in the row specified by
     * the the first column. If this first column is blank, then all the other
     * columns are validated to be empty as well. On the other hand if the first
     * column is not blank, then all the other columns are validate to be
     * non-blank.
     */
    private boolean checkRowMissingValues(int row)
    {
        // isRowFilled returns -1 when the row is fine, or else the column index with the problem.
        int rc =
                TableUtilities.isRowFilled(this.table, row);
        // Problem detected. pop up the message and return false
        if (rc != -1)
        {
            // Selects the problem cell so the user can fix it right away.
            this.table.changeSelection(row, rc, false, false);
            // Row and column are shown counting from 1, so row 0 and column 2 read "<row> 1
            // <column> 3".
            String position =
                    new StringBuffer().append(
                            ResourceUtilities.getStringSafely(this.resources,
                                    ROW_KEY)).append(" ").append(row + 1).append(
                            " ").append(
                            ResourceUtilities.getStringSafely(this.resources,
                                    COLUMN_KEY)).append(" ").append(rc + 1).toString(); //$NON-NLS-1$
            StandardMessages.showComplexMessage(this.resources, TITLE_KEY, //$NON-NLS-1$
                    new String[] { MISSING_INFO_KEY, position }, new boolean[] {
                            true, false }, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Check for the specified server existing in any row other than the
     * specified one. If the same server (case-insensitive) exists in another
     * row, then this will return false.
     */
    private boolean checkDupServer(int row, String server)
    {
        // Scans every row, blank ones included; null cells are skipped.
        int rows =
                table.getRowCount();
        for (int i =
                0 ; i < rows ; i++)
        {
            if (i != row)
            {
                String serv =
                        (String) table.getValueAt(i, 0);
                if (serv != null &&
                        serv.compareToIgnoreCase(server) == 0)
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This method will check all the duplicate Ralnetia servers contained in the
     * table. If two or more servers with the same name (case-insensitive) exist
     * then a message pops up and it is selected for correction.
     */
    private boolean checkRowDuplicateServers(int row)
    {
        // perform a quadratic search
        String server =
                (String) table.getValueAt(row, 0);
        for (int i =
                0 ; i < table.getRowCount() ; i++)
        {
            if (i != row)
            {
                String otherServer =
                        (String) table.getValueAt(i, 0);
                if (otherServer != null &&
                        otherServer.compareToIgnoreCase(server) == 0)
                {
                    // found a duplicate...return false
                    table.changeSelection(i, 0, false, false);
                    // Reports the other row, counting from 1, and uses two spaces after the server
                    // name.
                    String duplicateText =
                            new StringBuffer().append(otherServer).append("  ").append(
                                    ResourceUtilities.getStringSafely(
                                            this.resources, ROW_KEY)).append(" ").append(
                                    i + 1).toString();
                    StandardMessages.showComplexMessage(this.resources,
                            TITLE_KEY, new String[] { SERVER_DUP_KEY, duplicateText }, new boolean[] {
                                            true, false },
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This is the method that is used to cross-reference the Password and
     * Confirmation password fields and make sure their values match. If they are
     * different, an error message is displayed.
     */
    private boolean checkRowConfirmPassword(int row)
    {
        // IF THE FIELDS DIDN'T MATCH, PUT UP A MESSAGE
        String password =
                (String) table.getValueAt(row, 2);
        String confirmation =
                (String) table.getValueAt(row, 3);
        // The password and confirmation are compared ignoring case, so "Abc" and "abc" count as a
        // match. A null cell throws here.
        if (password.compareToIgnoreCase(confirmation) != 0)
        {
            this.table.changeSelection(row, 2, false, false);
            String rowText =
                    new StringBuffer().append(
                            ResourceUtilities.getStringSafely(this.resources,
                                    ROW_KEY)).append(" ").append(row + 1).toString(); //$NON-NLS-1$
            StandardMessages.showComplexMessage(this.resources, TITLE_KEY, //$NON-NLS-1$
                    new String[] { PASSWORD_MISMATCH_KEY, rowText }, new boolean[] {
                            true, false }, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * this is what loads up the collection of servers and verifies their users
     * are good. first, it makes sure the servers are in place. then makes sure
     * the users exist under each server. if any fail along the way, we keep
     * creating users.
     */
    private void checkRalnetiaLoginsExist()
    {
        // Reading the table also adds edited rows to the delete lists as a side effect.
        User[] users =
                this.getRalnetiaLoginsList();
        // wipeout the current lists
        this.usersToCreateList.clear();
        this.usersToSaveList.clear();
        for (int i =
                0 ; i < users.length ; i++)
        {
            // first, check the server (connect if need be)
            if (!checkRalnetiaServerExists(users[i]))
            {
                // add to both lists so the users are created with recover
                // option turned on.
                this.usersToCreateList.add(users[i]);
                // A server that could not be reached is still saved and also marked for creation.
                this.usersToSaveList.add(users[i]);
                // mark as server not known
                this.cantCreateUsers.put(users[i], new Boolean(true));
                continue;
            }
            // ok so far so good. we know the server exists, but we need to
            // figure out what type it is. if it is a factory server, then we can
            // validate the entered user and password. on the other hand, if it
            // happens to be a jni server, then we don't have enough information
            // to validate anything. we must assume the user entered a correct
            // user and password.
            if (!(users[i].getServer() instanceof FactoryServer))
            {
                // this is a jni server. no validation. add the user onto the
                // save list
                this.usersToSaveList.add(users[i]);
                // and, we continue to the next user.
                continue;
            }
            // the user only needs to be added if it does not exist.
            else if (checkRalnetiaUserExists(users[i]))
            {
                this.usersToSaveList.add(users[i]);
                continue;
            }
            // now, we need to recover this user and add them back to the list to
            // create. we add both the create list and the save list.
            this.usersToCreateList.add(users[i]);
            // A factory server that lacks this user gets it both created and saved.
            this.usersToSaveList.add(users[i]);
        }
    }

    /**
     * This function will poll the table in search of the filled rows. These
     * filled rows are used to create an array of Ralnetia logins (DefaultUser
     * objects). Changed rows that were loaded from the administration server
     * are also queued for deletion.
     */
    private User[] getRalnetiaLoginsList()
    {
        ArrayList loginList =
                new ArrayList();
        // now populate the contents of the array list
        int[] tableRows =
                TableUtilities.getFilledRows(this.table);
        PTableSorter ptSorter =
                (PTableSorter) table.getModel();
        usersToDeleteList.clear();
        notifyServer.clear();
        for (int i =
                0 ; i < tableRows.length ; i++)
        {
            // keep track of the server, username, and password names
            Vector oldRow =
                    ptSorter.getOriginalRow(tableRows[i]);
            if (!oldRow.isEmpty() &&
                    oldRow.get(0) != null &&
                    oldRow.get(1) != null)
            {
                Vector row =
                        ptSorter.getRow(tableRows[i]);
                // Rows left unchanged are skipped completely, so they are neither deleted nor
                // saved again.
                if (row.equals(oldRow))
                {
                    continue;
                }
                String oldServer =
                        null ;
                String newServer =
                        null ;
                // An unexpected cell type leaves both names null, which means the server instance
                // is not removed.
                try
                {
                    oldServer =
                            (String) oldRow.get(0);
                    newServer =
                            (String) row.get(0);
                }
                catch (Exception e)
                { /* intentionally blank */
                }
                // don't notify zombie servers about deleted servers unless the
                // server has changed and the server is a duplicate. if we dont
                // notify, we don't delete anything from the $Ralnetia user list
                // associated with the server
                boolean notifyzombieServer =
                        false ;
                // A server instance is removed only when the name really changed, ignoring case,
                // and no other row still uses the old name.
                if ((oldServer != null) &&
                        (newServer != null) &&
                        oldServer.compareToIgnoreCase(newServer) != 0)
                {
                    // the server is lowercase. dupes are case insensitive too.
                    if (checkDupServer(tableRows[i], oldServer))
                    {
                        notifyzombieServer =
                                true;
                    }
                }
                // The whole original row is queued; deleteUsers reads the user from column 1, the
                // server from 0 and the password from 3.
                usersToDeleteList.add(oldRow);
                notifyServer.add(new Boolean(notifyzombieServer));
            }
            // Built from table columns 1 and 2 (user and password); the server name comes from
            // column 0.
            User user =
                    new DefaultUser((String) table.getValueAt(tableRows[i], 1),
                            (String) table.getValueAt(tableRows[i], 2));
            user.getServer().setName((String) table.getValueAt(tableRows[i], 0));
            // safe to add this user
            loginList.add(user);
        }
        User[] values =
                new User[loginList.size()];
        for (int i =
                0 ; i < loginList.size() ; i++)
        {
            values[i] = (User) loginList.get(i);
        }
        return values;
    }

    /**
     * Checks to see if the server is known and can be connected. If it can't be
     * connected here, the Ralnetia connection of the user is validated instead.
     */
    private boolean checkRalnetiaServerExists(User ralnetiaUser)
    {
        // now actually, we just need to try and locate a server with the given
        // name
        Server server =
                UIFactory.locateServerByName(ralnetiaUser.getServer().getName());
        boolean needsValidation =
                true;
        // Connecting is tried only for a server that is known but not connected. A server that is
        // already connected, or is unknown, still goes through validateRalnetiaConnection.
        if (server != null && !(server.isConnected()) &&
                UIFactory.connectServer(server.getName()))
        {
            // set the z-server
            ralnetiaUser.setServer(server);
            needsValidation =
                    false;
        }
        if (needsValidation &&
                !RalnetiaUserHelper.validateRalnetiaConnection(ralnetiaUser))
        {
            return false;
        }
        return true;
    }

    /**
     * checks to see if a given user exists for the given server. this can either
     * be local or remote. it is all abstracted, because the UIFactory takes care
     * of locating and connecting the server. then, once the server is
     * established, the user API can be leveraged.
     */
    private boolean checkRalnetiaUserExists(User user)
    {
        // to annex a user, the server must be a factory server. jni is not
        // supported.
        if (!(user.getServer() instanceof FactoryServer))
        {
            // A non-factory server counts as having no such user here.
            return false;
        }
        // now, we know we have a factory server, so look the user up on it.
        if (user.getServer().getUser(user.getName()) == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Overriding the method in the base class because several extra steps need
     * to be performed to finish this wizard.
     */
    @Override
    public boolean finishAction()
    {
        boolean finishAction =
                true;
        // first, delete the users that we must
        deleteUsers();
        // persist the details of the Ralnetia logins table to the administration
        // server user account.
        User[] values =
                this.getUsersToSave();
        for (int i =
                0 ; i < values.length ; i++)
        {
            User theUser =
                    values[i];
            // determine if this is a zombie server. if so, we must force the
            // recovery. if we can. for service servers, we can always override
            // the password so we can force the recovery, so long as the user
            // exists. for factory servers, we can force recovery always.
            boolean dontRecoverBadServer =
                    !(theUser.getServer() instanceof FactoryServer) &&
                            cantCreateUsers.get(theUser) != null;
            // Keeps going after a failed add, so one failure does not stop the other logins from
            // being saved. The overall result reports the failure.
            if (!AdminUserHelper.requestAddRalnetiaUserLogin(
                            this.getUser(), values[i], dontRecoverBadServer))
            {
                finishAction =
                        false;
            }
        }
        return finishAction;
    }

    /**
     * delete all the users contained in usersToDeleteList. this directly reverses
     * any user detail modifications that went on with the users in the Ralnetia
     * server table. this will get exectuted prior to adding the new users.
     * especially since we may be modifying the servers being added!
     */
    private boolean deleteUsers()
    {
        boolean fSuccesful =
                true;
        for (int i =
                0 ; i < usersToDeleteList.size() ; i++)
        {
            Vector vector =
                    (Vector) usersToDeleteList.get(i);
            // Arguments are user (column 1), server (column 0) and confirmation password (column
            // 3).
            RalnetiaServerLogin login =
                    new RalnetiaServerLogin(
                            (String) vector.get(1), (String) vector.get(0),
                            (String) vector.get(3), RALNETIA_SESSION_TYPE);
            if (!RalnetiaUserHelper.RemoveServerToUserList(this.adminUser, login))
            {
                fSuccesful =
                        false;
                // Stops at the first failed removal, leaving the rest of the queue unprocessed.
                // The lists are never cleared here.
                break;
            }
            // now it is time to notify the UI that the server assigned to this
            // user was deleted. we get a boolean value for this. if it is true,
            // then we can safely nuke it from the tree.
            if (((Boolean) notifyServer.get(i)).booleanValue())
            {
                // Runs only after the login was removed from this user's list.
                UIFactory.removeServerInstance((String) vector.get(0));
            }
        }
        return fSuccesful;
    }
}
