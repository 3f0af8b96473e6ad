/*
 * Collects the name, email name and address, password with confirmation and admin privilege of one
 * user on one administration server, then creates or edits that user. setUser fills the fields
 * from a DefaultAdminUser and, for an existing user, fetches its email settings; getNextPanel runs
 * validatePanel, which checks the passwords, writes password and privilege into adminUser, records
 * what changed and passes adminUser to the next panel. finishAction then creates the user, or
 * edits an existing one only when password or privilege changed, and saves email settings when
 * flagged. setUser must come before validatePanel, which dereferences adminUser and, for existing
 * users, emailSettings.
 */
package com.ralnetia.eas.admin.client.wizards.usersetup;

import com.ralnetia.eas.admin.DefaultAdminServer;
import com.ralnetia.eas.admin.DefaultAdminUser;
import com.ralnetia.eas.admin.client.AdminUserHelper;
import com.ralnetia.eas.admin.client.RalnetiaUserHelper;
import com.ralnetia.eas.admin.client.Server;
import com.ralnetia.eas.admin.client.tree.UserRequestHelper;
import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.EmailSettings;
import com.ralnetia.eas.ui.BooleanComboBox;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.ui.WizardPanel;
import com.ralnetia.eas.ui.email.EmailRequestHelper;

import java.awt.Component;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Ralnetia Administration Server specific panel for collecting information about users
 * being setup.
 *
 */
public class EasUserInfoPanel extends EasSetupPanel {
    private static final String HELPREFERENCE_KEY = "HelpReference";
    private static final String TITLE_KEY = "Title";

    // Labels
    private static final String USERNAME_KEY = "User_Name";
    private static final String EMAILNAME_KEY = "Email_Name";
    private static final String EMAILADDRESS_KEY = "Email_Address";
    private static final String PASSWORD_KEY = "Password";
    private static final String CONFIRM_KEY = "Confirm_Password";
    private static final String SERVER_KEY = "AdministrationServer";
    private static final String PRIVILEGE_KEY = "Admin_Privilege";

    // Resource Keys for error messages
    private static final String NAME_REQUIRED_KEY = "EnterUsername";
    private static final String PWD_REQUIRED_KEY = "EnterPassword";
    private static final String CONFIRM_REQUIRED_KEY = "EnterConfirmPassword";
    private static final String PWD_MATCH_KEY = "PasswordNoMatch";
    private static final String DUPLICATE_ERROR_KEY = "DuplicateUser";
    private static final String SUCCESS_KEY = "SuccessMessage";
    private static final String ERROR_KEY = "GenericErrorMessage";
    private static final String LONG_USERNAME = "LongUserName";
    private static final String SHORT_PASSWORD = "ShortPassword";
    private static final String CANT_CHANGE_KEY = "CantChangeOwn_Tooltip";

    /**
     * Keys whose bundle values are the resource paths of the two help pages.
     */
    private static final String WEST_PANE = "easUserInfoPanel_westPane";
    private static final String NORTH_PANE = "easUserInfoPanel_northPane";

    private static final String DEFAULT_ADMIN_USERNAME = "admin"; // Ralnetia Default Administrator Name

    /**
     * Its text is set in buildPanel from the SERVER_KEY string and the server name, not through
     * localizeWindow.
     */
    private JLabel serverLabel      = new JLabel();
    /**
     * These labels start with their resource key as text and are passed to
     * LocalizeUtils.localizeWindow in buildPanel.
     */
    private JLabel userLabel        = new JLabel(USERNAME_KEY);
    private JLabel nameLabel        = new JLabel(EMAILNAME_KEY);
    private JLabel addressLabel     = new JLabel(EMAILADDRESS_KEY);
    private JLabel pwdLabel         = new JLabel(PASSWORD_KEY);
    private JLabel confirmLabel     = new JLabel(CONFIRM_KEY);
    private JLabel privilegeLabel   = new JLabel(PRIVILEGE_KEY);

    private JComboBox serverCbField         = new JComboBox();
    private CTextField nameField            = new CTextField();
    private CTextField emailNameField       = new CTextField();
    private CTextField emailAddressField    = new CTextField();
    private CPasswordField pwdField         = new CPasswordField();
    private CPasswordField confirmField     = new CPasswordField();
    private BooleanComboBox privilegeBox    = new BooleanComboBox(false);

    ResourceBundle resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

    /**
     * Set in buildPanel from UserRequestHelper.requestIsSupervisor().
     */
    private boolean isSupervisor = false;
    /**
     * Set by validatePanel for an existing user whose password or privilege differs; finishAction
     * calls editUser only when it is true.
     */
    private boolean easPropertiesChanged = false;
    /**
     * Set by validatePanel for every new user and for an existing user whose email fields differ
     * from emailSettings; finishAction saves email settings only when it is true.
     */
    private boolean emailPropertiesChanged = false;
    /**
     * Loaded by setUser for an existing user and kept, so later new-user calls can prefill the
     * email fields from it.
     */
    private EmailSettings emailSettings = null;

    /**
     * No server is set here, so the server label shows only the localized prefix.
     */
    public EasUserInfoPanel() {
        buildPanel();
    }

    public EasUserInfoPanel(DefaultAdminServer server, boolean existingUser) {
        super(server);
        // Assigned before buildPanel so the Back flag computed there reflects it.
        this.existingUser = existingUser;
        buildPanel();
    }

    public void buildPanel() {
        finishEnabled = true;
        nextEnabled   = true;
        backEnabled   = !existingUser;

        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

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

        // Server Information
        String serverName = "";
        // With no server the name stays empty; with one named srv1 the label reads the SERVER_KEY
        // text, a space, then srv1.
        if (getServer() != null) {
            serverName = getServer().getName();
        }
        serverLabel.setText(new StringBuffer().append(
            ResourceUtilities.getStringSafely(resources, SERVER_KEY))
            .append(" ").append(serverName).toString());

        LabelPanel serverPanel = new LabelPanel(serverLabel);

        VerticalPairPanel userPanel          = new VerticalPairPanel(userLabel, nameField);
        VerticalPairPanel namePanel          = new VerticalPairPanel(nameLabel, emailNameField);
        VerticalPairPanel addressPanel       = new VerticalPairPanel(addressLabel, emailAddressField);
        VerticalPairPanel pwdPanel           = new VerticalPairPanel(pwdLabel, pwdField);
        VerticalPairPanel confirmPanel       = new VerticalPairPanel(confirmLabel, confirmField);
        VerticalPairPanel privilegePanel     = new VerticalPairPanel(privilegeLabel, privilegeBox);

        // Only the six pair panels are grouped; the server panel is added to the stack without
        // being grouped.
        UIUtilities.groupPanelsVertically(new JPanel[] {
            userPanel,
            namePanel,
            addressPanel,
            pwdPanel,
            confirmPanel,
            privilegePanel
        });

        panel.add(UIUtilities.createVerticalStackPanel(new Component[]{
            serverPanel,
            userPanel,
            namePanel,
            addressPanel,
            pwdPanel,
            confirmPanel,
            privilegePanel}));

        Component[] compon = new Component[] {userLabel, nameLabel, addressLabel,
                                              pwdLabel, confirmLabel,
                                              privilegeLabel                      };

        LocalizeUtils.localizeWindow(resources, this, compon);

        setContentPane(panel);

        // Non-supervisors lose the first privilege choice, so they see one option fewer.
        isSupervisor = UserRequestHelper.requestIsSupervisor();
        if (!isSupervisor) {
            privilegeBox.removeItemAt(0);
        }
    }

    /**
     * Save user and server information to the wizard for future
     * processing and continue to the next panel of wizard.
     */
    public WizardPanel getNextPanel() {
        // Returning this panel instead of next keeps the wizard here after a failed check.
        if (validatePanel()) {
            return next;
        } else {
            return this;
        }
    }

    public boolean validatePanel() {
        String name = "";
        String email = "";
        String pwd  = "";
        String cpwd = "";
        // The selection as "true" or "false", the form compared with and stored in adminUser.
        String priv = new Boolean(privilegeBox.getSelection()).toString();

        // An empty password or confirmation ends validation through TextFieldEmptyException; the
        // passwords are checked before anything is written to adminUser.
        try {
            // check passwords
            pwd  = UIUtilities.checkRequiredTextField(pwdField,true,resources, TITLE_KEY, PWD_REQUIRED_KEY);
            cpwd = UIUtilities.checkRequiredTextField(confirmField,true,resources, TITLE_KEY, CONFIRM_REQUIRED_KEY);
        } catch (TextFieldEmptyException tfe) {
            return false;
        }

        // Length is tested before the match, so a 5-character password is rejected as too short
        // even when the confirmation differs; 6 characters is the minimum.
        if (pwd.length() < 6) {
            StandardMessages.showMessage(resources,TITLE_KEY,SHORT_PASSWORD, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            pwdField.grabFocus();
            return false;
        } else if (pwd.compareTo(cpwd) != 0) {
            StandardMessages.showMessage(resources,TITLE_KEY,PWD_MATCH_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            pwdField.grabFocus();
            return false;
        }

        // An existing user is changed only where values differ, and the privilege is compared
        // ignoring case. next must be an EasSetupPanel, since it is cast to one to receive
        // adminUser.
        if (isExistingUser()) {
            if (!adminUser.getPassword().equals(pwd)) {
                easPropertiesChanged = true;
                adminUser.setPassword(pwd);
            }
            if (!adminUser.getAdminPriv().equalsIgnoreCase(priv)) {
                easPropertiesChanged = true;
                adminUser.setAdminPriv(priv);
            }
            // emailSettings must already have been set by setUser with existing true, or this
            // dereference fails.
            if (!emailAddressField.getText().equals(emailSettings.getAddress()) ||
                !emailNameField.getText().equals(emailSettings.getName())) {
                emailPropertiesChanged = true;
            }
            ((EasSetupPanel)next).setUser(adminUser, true);
        } else {
            // A new user always takes the entered password and privilege, and its email settings
            // are always marked for saving.
            adminUser.setPassword(pwd);
            adminUser.setAdminPriv(priv);
            ((EasSetupPanel)next).setUser(adminUser, false);
            emailPropertiesChanged = true;
        }

        return true;
    }

    public boolean finishAction() {
        int result = 0;
        boolean success;

        DefaultAdminUser user = getUser();

        // An existing user with nothing changed counts as success without a server call; a new
        // user is created on getServer(), which must also be a Server for the cast.
        if (isExistingUser()) {
            if (easPropertiesChanged) {
                success = RalnetiaUserHelper.editUser(user);
            } else {
                success = true;
            }
        } else {
            success = AdminUserHelper.requestCreateAdminUser((Server)getServer(), user);
        }

        // Email settings are saved only after the user step succeeds, using the field text at
        // finish time.
        if (success && emailPropertiesChanged) {
            EmailRequestHelper.requestEmailSettingsSave(getUser().getName(), emailAddressField.getText(), emailNameField.getText());
        }

        return success;
    }

    public void setUser(DefaultAdminUser user, boolean existing) {
        super.setUser(user, existing);

        // The name is shown but disabled, so this page never changes it.
        nameField.setText(user.getName());
        nameField.setEnabled(false);
        // Both password fields get the stored password, so an untouched page passes the match
        // check.
        pwdField.setText(user.getPassword());
        confirmField.setText(user.getPassword());
        // new Boolean(String) is true only for "true" in any case; any other string gives false.
        privilegeBox.setSelection(new Boolean(user.getAdminPriv()));

        // A user editing their own account, matched against the login name ignoring case, cannot
        // change their own privilege.
        if (LoginManager.getLoginInstance().getUserName().equalsIgnoreCase(user.getName())) {
            privilegeBox.setEnabled(false);
            privilegeBox.setToolTipText(ResourceUtilities.getStringSafely(resources, CANT_CHANGE_KEY));
        }

        // An existing user's settings are fetched through EmailRequestHelper; a new user reuses
        // settings loaded by an earlier call, or gets empty fields.
        if (existing) {
            emailSettings = EmailRequestHelper.requestEmailSettingsGet(user.getName());
            emailAddressField.setText(emailSettings.getAddress());
            emailNameField.setText(emailSettings.getName());
        } else {
            if (emailSettings != null) {
                emailAddressField.setText(emailSettings.getAddress());
                emailNameField.setText(emailSettings.getName());
            } else {
                emailAddressField.setText("");
                emailNameField.setText("");
            }
        }
        // Back is off for existing users, matching buildPanel.
        setBackEnabled(!existing);
    }

}
