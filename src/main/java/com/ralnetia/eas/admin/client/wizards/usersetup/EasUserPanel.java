package com.ralnetia.eas.admin.client.wizards.usersetup;

import com.ralnetia.eas.admin.AdminUser;
import com.ralnetia.eas.admin.DefaultAdminServer;
import com.ralnetia.eas.admin.DefaultAdminUser;
import com.ralnetia.eas.admin.client.AdminUserHelper;
import com.ralnetia.eas.admin.client.Server;
import com.ralnetia.eas.admin.client.User;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.ui.WizardPanel;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Wizard panel in which the administration server user name is entered.
 */
public class EasUserPanel extends EasSetupPanel
{
	// RESOURCES
    private static final String HELPREFERENCE_KEY = "HelpReference"; //$NON-NLS-1$
    /**
     * Keys looked up in this panel's resource bundle; the values are localized text or resource
     * paths, not the text itself.
     */
    private static final String TITLE_KEY = "Title"; //$NON-NLS-1$
    private static final String USERNAME_KEY = "User_Name"; //$NON-NLS-1$
    private static final String SERVER_KEY = "AdministrationServer"; //$NON-NLS-1$
    private static final String NAME_REQUIRED_KEY = "EnterUsername"; //$NON-NLS-1$
    private static final String DUPLICATE_ERROR_KEY = "DuplicateUser"; //$NON-NLS-1$
    private static final String SUCCESS_KEY = "SuccessMessage"; //$NON-NLS-1$
    private static final String ERROR_KEY = "GenericErrorMessage"; //$NON-NLS-1$
    private static final String LONG_USERNAME = "LongUserName"; //$NON-NLS-1$
    private static final String INVALID_USERNAME = "InvalidUserName"; //$NON-NLS-1$
    private static final String WEST_PANE = "easUserInfoPanel_westPane"; //$NON-NLS-1$
    private static final String NORTH_PANE = "easUserInfoPanel_northPane"; //$NON-NLS-1$
    /**
     * Kept as a constant only; no shown code in this panel reads it.
     */
    private static final String DEFAULT_ADMIN_USERNAME = "admin"; //$NON-NLS-1$
    // UI Components
    private JLabel serverLabel = new JLabel();
    /**
     * The label starts with the raw key as its text; localizeWindow in buildPanel replaces it with
     * the bundle value.
     */
    private JLabel userLabel = new JLabel(USERNAME_KEY);
    private JComboBox serverCbField = new JComboBox();
    private CTextField nameField = new CTextField();
    // MISC
    ResourceBundle resources = ResourceUtilities.getBundle(getClass(),
            Locale.getDefault());
    /**
     * Kept as a field only; the new or updated user is handed to the next panel through setUser
     * instead.
     */
    private AdminUser newUser = null;
    private boolean isPreFilled = false;

    // Constructor
    public EasUserPanel()
    {
        // The no-argument form relies on the base class to supply the server; buildPanel reads
        // getServer() and fails if it is null.
        this.buildPanel();
    }

    // Constructor
    public EasUserPanel(DefaultAdminServer server)
    {
        super(server);
        buildPanel();
    }

    /**
     * Build this panel's UI.
     */
    public void buildPanel()
    {
        // First panel of the wizard: there is nothing to go back to, and it cannot finish the
        // wizard by itself.
        this.finishEnabled = false;
        this.nextEnabled = true;
        this.backEnabled = false;
        // Create a JPanel.
        JPanel jp =
                new JPanel();
        jp.setLayout(new BoxLayout(jp, BoxLayout.Y_AXIS));
        try
        {
            // If a resource path does not resolve, getResource returns null and only the
            // IOException case is caught here.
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
        // The server label reads as "<localized prefix> <server name>", with one space between
        // them.
        this.serverLabel.setText(new StringBuffer().append(
                ResourceUtilities.getStringSafely(this.resources, SERVER_KEY))
                .append(" ").append(this.getServer().getName()).toString()); //$NON-NLS-1$
        LabelPanel serverLabelPanel =
                new LabelPanel(this.serverLabel);
        VerticalPairPanel userPairPanel =
                new VerticalPairPanel(this.userLabel, this.nameField);
        // Grouping a single panel still applies the shared vertical sizing used by other wizard
        // pages.
        UIUtilities.groupPanelsVertically(new JPanel[] { userPairPanel });
        Component container =
                UIUtilities.createVerticalStackPanel(new Component[] { serverLabelPanel,
                        userPairPanel });
        jp.add(container);
        Component[] validate =
                new Component[] { this.userLabel };
        // Swaps the key text on userLabel for its localized value, so this must run after the
        // label is created and before the page is shown.
        LocalizeUtils.localizeWindow(this.resources, this, validate);
        this.setContentPane(jp);
    }

    /**
     * Retrieve the next panel in this wizards sequence of panels. The return
     * value is ignored if this panel is not part of a wizard.
     */
    @Override
    public WizardPanel getNextPanel()
    {
        // Validation has side effects: on success it has already given the next panel its server
        // and user.
        if (this.validatePanel())
        {
            // return the Ralnetia panel in the wizard
            return this.next;
        }
        // this will force the panel to display again because the validation
        // failed
        return this;
    }

    /**
     * Returns true only when the name is non-empty, has valid characters and is at most 30
     * characters long. On success the next panel gets an existing or new user; on failure a
     * message is shown and focus goes back to the name field.
     */
    public boolean validatePanel()
    {
        @SuppressWarnings("unused")
        Object testObj =
                null;
        boolean rc = false ;
        String value = null ;
        try
        {
            value = UIUtilities.checkRequiredTextField(this.nameField, true,
                    this.resources, TITLE_KEY, NAME_REQUIRED_KEY);
        }
        catch (TextFieldEmptyException tfe)
        {
            // checkRequiredTextField has already told the user about the empty field, so the panel
            // just stays put.
            return rc;
        }
        // Surrounding spaces are dropped before any comparison, so " admin " matches "admin".
        value = value.trim();
        AdminUser currentUser = this.getUser();
        // Re-entering the current name, ignoring case, skips the server lookup so the user object
        // passed on earlier stays as it is.
        if (currentUser != null &&
                currentUser.getName().equalsIgnoreCase(value))
        {
            // The user has entered the same admin server user name.
            rc =
                    true;
        }
        else
        {
            // Validating that the name contains valid characters
            if (!AdminUserHelper.requestVerifyUserName(value))
            {
                StandardMessages.showMessage(this.resources, TITLE_KEY,
                        INVALID_USERNAME,
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                this.nameField.grabFocus();
            }
            else
            {
                // this makes sure no one enters in a really long user name
                if (value.length() <= 30)
                {
                    // Check the server's list of users against the name entered
                    // in
                    // the dialog. If the same the admin user object for the
                    // next panel is updated with the admin user object from
                    // the list to support update.
                    ArrayList alist =
                            this.getServer().getUserList();
                    boolean found =
                            false ;
                    for (int i =
                            0 ; i < alist.size() ; i++)
                    {
                        DefaultAdminUser user =
                                (User) alist.get(i);
                        // This lookup is case-sensitive, unlike the check above that skips it. A
                        // name that differs only in case is treated as a new user.
                        if (user.getName().compareTo(value) == 0)
                        {
                            found =
                                    true;
                            ((EasSetupPanel) this.next).setUser(user, true);
                            // Stops at the first match, so if names are duplicated the earlier
                            // list entry is used.
                            break;
                        }
                    }
                    if (!found)
                    {
                        // there was no existing user in this server's user list
                        // so create a new admin user object
                        DefaultAdminUser user =
                                this.getUser();
                        if (user != null)
                        {
                            // Renames the user object that is already held instead of replacing
                            // it, so anything else holding that object sees the new name.
                            user.setName(value);
                            // clear the existing password so the user knows to
                            // enter an appropriate password for the new user
                        	user.setPassword(""); //$NON-NLS-1$
                            user.setServer(this.getServer());
                            // Admin privilege is always passed as the string "false" for users set
                            // up here.
                            user.setAdminPriv("false"); //$NON-NLS-1$
                            ((EasSetupPanel) this.next).setUser(user, false);
                        }
                        else
                        {
                            user =
                                    new DefaultAdminUser(value,
                                            "", //$NON-NLS-1$
                                            this.getServer(), "false"); //$NON-NLS-1$
                            // Update the next panel with the server and user
                            ((EasSetupPanel) this.next).setServer(this.adminServer);
                            ((EasSetupPanel) this.next).setUser(user, false);
                            // This panel keeps the new user too, so a later pass through
                            // validatePanel goes to the reuse path above.
                            this.setUser(user, false);
                        }
                    }
                    // even if the admin login info was found and given to the
                    // next panel, still validate it
                    rc =
                            true;
                }
                else
                {
                    StandardMessages.showMessage(this.resources, TITLE_KEY,
                            LONG_USERNAME, JOptionPane.DEFAULT_OPTION,
                            JOptionPane.ERROR_MESSAGE);
                    this.nameField.grabFocus();
                }
            }
        }
        return rc;
    }

    /**
     * Like validatePanel, but it lowercases the name instead of trimming it, skips the character
     * check, and always builds a new user object when no match is found.
     */
    public boolean validateUserInfo()
    {
        boolean rc =
                false ;
        String value = "" ; //$NON-NLS-1$
        try
        {
            value = UIUtilities.checkRequiredTextField(this.nameField, true,
                    this.resources, TITLE_KEY, NAME_REQUIRED_KEY);
        }
        catch (TextFieldEmptyException tfe)
        {
            return rc;
        }
        // Checks length on the raw value, before lowercasing, with the same 30-character limit.
        if (value.length() > 30)
        {
            StandardMessages.showMessage(this.resources, TITLE_KEY,
                    LONG_USERNAME, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
            this.nameField.grabFocus();
            return rc;
        }
        // Lowercased, so only server users whose stored names are lowercase can match in the
        // case-sensitive comparison below.
        value = value.toLowerCase();
        // Check the server's list of users against the name entered in
        // the dialog. If the same the admin user object for the
        // next panel is updated with the admin user object from
        // the list to support update.
        ArrayList alist =
                this.getServer().getUserList();
        boolean found =
                false ;
        for (int i =
                0 ; i < alist.size() ; i++)
        {
            DefaultAdminUser user =
                    (User) alist.get(i);
            if (user.getName().compareTo(value) == 0)
            {
                found =
                        true;
                ((EasSetupPanel) this.next).setUser(user, true);
                break;
            }
        }
        if (!found)
        {
            DefaultAdminUser user =
                    new DefaultAdminUser(value, "", //$NON-NLS-1$
                            this.getServer(), "false"); //$NON-NLS-1$
            ((EasSetupPanel) this.next).setServer((Server) this.adminServer);
            ((EasSetupPanel) this.next).setUser(user, false);
        }
        // even if the admin login info was found and given to the
        // next panel, still validate it
        rc =
                true;
        // When the name passes the empty and length checks, the result is always true, whether the
        // user was found or newly created.
        return rc;
    }
}
