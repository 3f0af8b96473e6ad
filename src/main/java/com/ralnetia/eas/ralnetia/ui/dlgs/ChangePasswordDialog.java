/*
 * Modal dialog that takes the old password, the new password and its confirmation for a fixed
 * server and user, checks them locally, and then asks the server to change the password.
 * showDialog builds it through the five-argument constructor, which stores the server and user
 * before init writes them into the header labels. On OK, handleOk validates the fields and calls
 * ServerRequestHelper. If that succeeds, it rebuilds the stored user-list entry for the server
 * with the new password and refreshes the cached server instance and its connection.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.admin.AdminUser;
import com.ralnetia.eas.admin.DefaultAdminUser;
import com.ralnetia.eas.admin.client.RalnetiaUserHelper;
import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ServerRequestHelper;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaServerLogin;
import com.ralnetia.eas.ui.BooleanComboBox;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The dialog used for changing user's password
 */
public class ChangePasswordDialog extends StandardDialog {
    /**
     * Resource keys looked up in the dialog's resources. Several labels start with their key as
     * text, and init passes oldPwdLabel, pwdLabel and confirmLabel to
     * LocalizeUtils.localizeWindow.
     */
    private static final String HELPREFERENCE_KEY = "HelpReference";
    private static final String TITLE_KEY      = "Title";
    private static final String USERNAME_KEY   = "User_Name";
    private static final String PASSWORD_KEY   = "Password";
    private static final String CONFIRM_KEY    = "Confirm_Password";
    private static final String OLDPASSWORD_KEY  = "Old_Password";
    private static final String SERVER_KEY     = "Server";
    private static final String PRIVILEGE_KEY  = "Admin_Privilege";
    private static final String NAME_REQUIRED_KEY    = "EnterUsername";
    private static final String OLDPWD_REQUIRED_KEY= "EnterOldPassword";
    private static final String PWD_REQUIRED_KEY= "EnterPassword";
    private static final String CONFIRM_REQUIRED_KEY= "EnterConfirmPassword";
    private static final String PWD_MATCH_KEY = "PasswordNoMatch";
    private static final String DUPLICATE_ERROR_KEY = "DuplicateUser";
    private static final String SUCCESS_KEY    = "SuccessMessage";
    private static final String ERROR_KEY      = "GenericErrorMessage";
    private static final String LONG_USERNAME  = "LongUserName";
    private static final String SHORT_PASSWORD = "ShortPassword";

    /**
     * Only the five-argument constructor sets these two fields. The other constructors leave them
     * null, and init still appends them to the header labels.
     */
    private String server = null;
    private String userName = null;
    private JLabel      serverLabel   = new JLabel();
    private JLabel      userLabel     = new JLabel(USERNAME_KEY);
    private JLabel      pwdLabel      = new JLabel(PASSWORD_KEY);
    private JLabel      confirmLabel  = new JLabel(CONFIRM_KEY);
    private JLabel      privilegeLabel= new JLabel(PRIVILEGE_KEY);
    private CTextField  nameField     = new CTextField();
    private JLabel oldPwdLabel    = new JLabel(OLDPASSWORD_KEY);
    private CPasswordField oldPwdField  = new CPasswordField();
    private CPasswordField pwdField     = new CPasswordField();
    private CPasswordField confirmField = new CPasswordField();
    private BooleanComboBox privilegeBox = new BooleanComboBox(false);

    private ChangePasswordDialog(Frame parent, String title, boolean model) {
        this(parent, title, model, null, null);
    }

    public ChangePasswordDialog(Frame parent, String title, boolean model, String server, String userName) {
        // The title argument is not used; the dialog title comes from TITLE_KEY instead.
        super(parent, TITLE_KEY, model);
        
        this.server = server;
    	this.userName = userName;

        // Exceptions from init are printed and swallowed, so construction never fails and the
        // dialog may be shown partly built.
        try {
            init();
         } catch(Exception e) { e.printStackTrace(); }
    }

    private ChangePasswordDialog()
    {
    }

    private void init() throws Exception
    {
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.getRootPane().setDefaultButton(okBtn);
        this.setTitle(TITLE_KEY);
        this.setModal(true);
        this.setResizable(false);
        // pack at the end of init sets the size again from the components' preferred sizes, so
        // this 800x800 size does not last.
        this.setSize(800,800);
        // For server "alpha", the label reads the localized Server text, a space, then "alpha". A
        // null server appends the literal text "null", because StringBuffer.append does that for a
        // null String.
        serverLabel.setText(new StringBuffer().append(ResourceUtilities.getStringSafely(resources, SERVER_KEY)).append(" ").append(server).toString());
        userLabel.setText(new StringBuffer().append(ResourceUtilities.getStringSafely(resources, USERNAME_KEY)).append(" ").append(userName).toString());
        LabelPanel serverRow = new LabelPanel(serverLabel);
        LabelPanel userRow = new LabelPanel(userLabel);
        VerticalPairPanel oldPwdRow = new VerticalPairPanel(oldPwdLabel, oldPwdField);
        VerticalPairPanel pwdRow  = new VerticalPairPanel(pwdLabel, pwdField);
        VerticalPairPanel confirmRow  = new VerticalPairPanel(confirmLabel, confirmField);

        // The rows are grouped before they are added. The order of comps sets the top-to-bottom
        // order on screen, with the button panel last.
        UIUtilities.groupPanelsVertically(new JPanel [] {
            serverRow, userRow, oldPwdRow, pwdRow, confirmRow
        });

        Component [] comps = {
        	serverRow, userRow, oldPwdRow, pwdRow, confirmRow, buttons
        };

        DialogUtils.addComponentsToContainer(this.getContentPane(), comps);

        Component [] allLabels = {
        	oldPwdLabel, pwdLabel, confirmLabel 
        };

        LocalizeUtils.localizeWindow(resources, this, allLabels);
        this.pack();
    }

    public static void showDialog(String server, String userName)
    {
        // The dialog has no owner and is modal, so show blocks until handleOk or a window close
        // hides or disposes it.
        StandardDialog d = new ChangePasswordDialog(null, "", true, server, userName);
        DialogUtils.centerInOwner(d);
        d.show();
    }

    public void handleOk()
    {
        Cursor cursor     = getCursor();
        String oldPwd = "";
        String pwd = "";
        String confirmPwd = "";
        String privilege = "";
        
        try
         {
        	// The fields are checked in order: old, new, then confirm. The first empty field
        	// throws TextFieldEmptyException, which the catch turns into a silent return, so the
        	// dialog stays open.
        	oldPwd = UIUtilities.checkRequiredTextField(oldPwdField, true, resources, TITLE_KEY, OLDPWD_REQUIRED_KEY);
        	pwd = UIUtilities.checkRequiredTextField(pwdField, true, resources, TITLE_KEY, PWD_REQUIRED_KEY);
        	confirmPwd = UIUtilities.checkRequiredTextField(confirmField, true, resources, TITLE_KEY, CONFIRM_REQUIRED_KEY);

            // Length is checked before the match check. "abc12" has 5 characters and is rejected
            // even when the confirmation matches, while "abc123" goes on to the comparison.
            if(pwd.length() < 6)
            {
                StandardMessages.showMessage(resources, TITLE_KEY, SHORT_PASSWORD, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                pwdField.grabFocus();
                return;
            }
    
            // compareTo is exact and case-sensitive, so "Secret1" against "secret1" is reported as
            // a mismatch and focus goes back to the new-password field.
            if(pwd.compareTo(confirmPwd) != 0)
            {
                StandardMessages.showMessage(resources, TITLE_KEY, PWD_MATCH_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                pwdField.grabFocus();
                return;
            }
        } catch(TextFieldEmptyException exc) { return; }

        try {
        	// When the server reports failure, the message comes from the shared messages
        	// resources rather than this dialog's resources. The return keeps the dialog open for
        	// another try.
        	boolean b = ServerRequestHelper.requestLoginSetPassword(server, userName, oldPwd, pwd);
        	
            if(!b)
            {
                StandardMessages.showMessage(RalnetiaUtilities.getMessagesResources(), TITLE_KEY, "ChangePasswordFailed", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                return;
            }

            // 1. is there an instance of login manager
            if(LoginManager.getLoginInstance() == null)
                throw new Exception(ResourceUtilities.getStringSafely(resources,"NoLogin"));

            // 2. get name of current login
            String currUser = LoginManager.getLoginInstance().getUserName();
            
            // 3. change the password in userlist; the server is only added back if the removal succeeded
        	AdminUser u = new DefaultAdminUser();
        	// The user-list record is keyed by the current login's name and carries the new
        	// password.
        	u.setName(currUser);
            u.setPassword(pwd);

            boolean removed = false;
            boolean added = false;
        	// The login record uses the dialog's userName, which may differ from currUser,
        	// together with the new password.
        	RalnetiaServerLogin sl = new RalnetiaServerLogin(userName, server, pwd, "com.ralnetia.eas.ralnetia.server.EssSession");
            // The entry is replaced by removing it and adding it back. When the removal fails,
            // nothing is re-added, no reconnect happens, and the dialog still closes below.
            removed = RalnetiaUserHelper.RemoveServerToUserList(u, sl);

            if(removed == true)
            {
                // 4. drop the server instance if the current login matches the user list entry
                if(LoginManager.getLoginInstance().getUserName().compareToIgnoreCase(currUser) == 0)
                	UIFactory.removeServerInstance(server);

                // Only a successful add lets the server instance be recreated. If the add fails,
                // the instance dropped above stays gone.
                added = RalnetiaUserHelper.addServerToUserList(u, sl);

                // 5. recreate the server instance once the user list entry was added back
                if( added == true)
                    if(LoginManager.getLoginInstance().getUserName().compareToIgnoreCase(currUser) == 0)
                    	UIFactory.getServerInstance(server);
            
                // The connection is attempted whenever the removal succeeded, even if adding the
                // entry back failed.
                UIFactory.connectServer(server);
            }

        } catch(Exception exc) {
            // Any exception, including the missing-login case, is shown here. Execution then falls
            // through to setVisible(false), so errors after validation close the dialog, while
            // validation failures do not.
            StandardMessages.showExceptionMessage(resources, TITLE_KEY, new String[0], new boolean[0], exc, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }

        // This hides the dialog, which ends the blocking show in showDialog. DISPOSE_ON_CLOSE
        // applies only to closing the window, not to this call.
        setVisible(false);
    }

    public void handleWindowOpened() {
        nameField.requestFocus();
    }
}
