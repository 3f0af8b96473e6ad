/*
 * Swing panel holding the editable fields of an admin user: name, email name and address, password
 * with confirmation, and an admin privilege choice. The constructor picks a stacked or a
 * three-by-two grid layout and localizes the labels from the resource bundle. Callers read values
 * through the package-private getters once validateData returns true. setInfo fills the fields
 * from an existing user and marks the panel as the logged-in user's own, which enableItems then
 * uses to keep the name read-only.
 */
package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.admin.AdminUser;
import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.EmailSettings;
import com.ralnetia.eas.ui.BooleanComboBox;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The Admin User Panel. A container with fields for all user 
 * information.
 *
 */
public class AdminUserPanel extends JPanel
{
	/**
	 * Keys into the resource bundle: the label keys are also the labels' initial text until
	 * localizeComponents replaces it, and the rest name validation messages.
	 */
	private static final String TITLE_KEY = "Title";
	private static final String USERNAME_KEY = "User_Name";
	private static final String EMAILNAME_KEY = "Email_Name";
	private static final String EMAILADDRESS_KEY = "Email_Address";
	private static final String PASSWORD_KEY = "Password";
	private static final String CONFIRM_KEY = "Confirm_Password";
	private static final String PRIVILEGE_KEY = "Admin_Privilege";	
	private static final String NAME_REQUIRED_KEY = "EnterUsername";
	private static final String PWD_REQUIRED_KEY = "EnterPassword";
	private static final String CONFIRM_REQUIRED_KEY = "EnterConfirmPassword";
	private static final String PWD_MATCH_KEY = "PasswordNoMatch";
	private static final String LONG_USERNAME = "LongUserName";
	private static final String INVALID_USERNAME = "InvalidUserName";
	private static final String SHORT_PASSWORD = "ShortPassword";
	
	private JLabel userLabel = new JLabel( USERNAME_KEY );
	private JLabel nameLabel = new JLabel( EMAILNAME_KEY );
	private JLabel addressLabel = new JLabel( EMAILADDRESS_KEY );
	private JLabel pwdLabel = new JLabel( PASSWORD_KEY );
	private JLabel confirmLabel = new JLabel( CONFIRM_KEY );
	private JLabel privilegeLabel = new JLabel( PRIVILEGE_KEY );

	private CTextField nameField = new CTextField();
	private CTextField emailNameField = new CTextField();
	private CTextField emailAddressField = new CTextField();
	private CPasswordField pwdField = new CPasswordField();
	private CPasswordField confirmField = new CPasswordField();

	private BooleanComboBox privilegeBox = new BooleanComboBox( false );

	/**
	 * Set only by setInfo and never cleared, so once the panel has shown the logged-in user, the
	 * name field stays locked for the panel's lifetime.
	 */
	private boolean self = false;

	ResourceBundle resources;


	public AdminUserPanel( ResourceBundle res, boolean stackedLayout, boolean isAdmin )
	{
    // A null bundle falls back to UserPropertiesFrame's bundle for the default locale, so labels
    // and messages still resolve.
    if (res == null) {
      res = ResourceUtilities.getBundle(UserPropertiesFrame.class, Locale.getDefault());
    }

		this.resources = res;

		// Stack the fields vertically, or lay them out in a grid
		if ( stackedLayout ) {
			setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
		}
		else {
			setLayout( new GridLayout( 3, 2 ) );
			// Only the grid layout trims the privilege list for non-admins by removing its first
			// entry; the stacked layout keeps every entry whatever isAdmin says.
			if ( !isAdmin ) {
				privilegeBox.removeItemAt( 0 );
			}
		}
		
		VerticalPairPanel namePanel = new VerticalPairPanel( userLabel, nameField );		
		VerticalPairPanel enamePanel = new VerticalPairPanel( nameLabel, emailNameField );		
		VerticalPairPanel addressPanel = new VerticalPairPanel( addressLabel, emailAddressField );		
		VerticalPairPanel pwdPanel = new VerticalPairPanel( pwdLabel, pwdField );		
		VerticalPairPanel cpwdPanel = new VerticalPairPanel( confirmLabel, confirmField );		
		VerticalPairPanel privilegePanel = new VerticalPairPanel( privilegeLabel, privilegeBox );		
		
		privilegeBox.setEditable( false );
		
		Component[] components;
		
		// The grid fills rows left to right, so its order pairs name with password, email name
		// with confirm, and address with privilege.
		if ( stackedLayout ) 
			components = new Component[] { namePanel,   enamePanel, addressPanel, pwdPanel, cpwdPanel, privilegePanel };
		else
			components = new Component[] { namePanel, pwdPanel, enamePanel, cpwdPanel, addressPanel, privilegePanel };
		
		DialogUtils.addComponentsToContainer( this, components );

		LocalizeUtils.localizeComponents( resources, new Component[] {	
							userLabel,
							nameLabel,
							addressLabel,
							pwdLabel,
							confirmLabel,
							privilegeLabel
							} );
		
	}

	String getUserName() { return nameField.getText(); }

	String getPassword() { return new String( pwdField.getPassword() ); }

	/**
	 * Yields "true" or "false", the form that the supervisor command parameter and setInfo's
	 * Boolean parsing both use.
	 */
	String getPrivilege() { return new Boolean( privilegeBox.getSelection() ).toString(); }
	
	String getEmailName() { return emailNameField.getText(); }
	
	String getEmailAddress() { return emailAddressField.getText(); }

	/** 
	 * Checks the validity of the information currently present in the
	 * panel.
	 *
	 * @return <code>true</code> if the data is valid, <code>false</code> otherwise
	 */
	boolean validateData()
	{
		String userName = "", password = "", confirm = "", privilegeStr = "";

		privilegeStr = new Boolean( privilegeBox.getSelection() ).toString();
				
		try {
			// Each check shows its own message and throws when its field is empty, so the first
			// empty field among name, password and confirm stops validation with false.
			userName = UIUtilities.checkRequiredTextField( nameField, true, resources, TITLE_KEY, NAME_REQUIRED_KEY );
			password = UIUtilities.checkRequiredTextField( pwdField, true, resources, TITLE_KEY, PWD_REQUIRED_KEY );
			confirm  = UIUtilities.checkRequiredTextField( confirmField, true, resources, TITLE_KEY, CONFIRM_REQUIRED_KEY );
		} catch( TextFieldEmptyException e ) {
			return false;
		}

		// Test the password length
		if ( password.length() < 6 ) {
			// Passwords need at least 6 characters: "abc12" (length 5) fails here, while "abc123"
			// passes.
			StandardMessages.showMessage( resources, TITLE_KEY, SHORT_PASSWORD, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
			pwdField.requestFocus();
			return false;
		}

		// Test if password and confirm are the same
		if ( password.compareTo( confirm ) != 0 ) {
			// The match is exact and case-sensitive, and focus goes back to the password field
			// rather than the confirm field.
			StandardMessages.showMessage( resources, TITLE_KEY, PWD_MATCH_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
			pwdField.requestFocus();
			return false;
		}

		// Names of up to 30 characters pass and 31 fail; this runs after the password checks, so a
		// bad password is reported first.
		if ( userName.length() > 30 ) {
			StandardMessages.showMessage( resources, TITLE_KEY, LONG_USERNAME, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
			nameField.requestFocus();
			return false;
		}
  
		// Valid user name?
		if ( AdminUserHelper.requestVerifyUserName( userName ) == false ) {
			StandardMessages.showMessage( resources, TITLE_KEY, INVALID_USERNAME, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
			nameField.requestFocus();
			return false;
		}

		return true;
	}	

	/**
	 * Enables/disables <code>JComponents</code> given the enabled flag.
	 */
	void enableItems( boolean enabled )
	{
		// Disabling makes the text fields read-only and transparent rather than disabled; only the
		// privilege box is actually disabled.
		emailNameField.setEditable( enabled );
		emailAddressField.setEditable( enabled );
		pwdField.setEditable( enabled );
		confirmField.setEditable( enabled );

		emailNameField.setOpaque( enabled );
		emailAddressField.setOpaque( enabled );
		pwdField.setOpaque( enabled );
		confirmField.setOpaque( enabled );		
		privilegeBox.setEnabled( enabled );
		
		// You can't change your own name
		if ( self ) {
			// For the logged-in user's own record, the name stays locked even when enabled is
			// true.
			nameField.setEditable( false );
			nameField.setOpaque( false );
		}
		else {
			nameField.setEditable( enabled );
			nameField.setOpaque( enabled );

			// Focus moves to the name field whenever the panel is not the user's own, including
			// when items are being disabled.
			nameField.requestFocus();
		}
	}

	void setInfo( AdminUser user, EmailSettings email )
	{
		pwdField.setText( user.getPassword() );
		confirmField.setText( user.getPassword() );
		nameField.setText( user.getName() );
		// new Boolean(String) is true only for "true" in any letter case; any other value,
		// including null, selects false.
		privilegeBox.setSelection( new Boolean( user.getAdminPriv() ).booleanValue() );

		// email must be non-null, because its getters are called directly.
		emailNameField.setText( email.getName() );
		emailAddressField.setText( email.getAddress() );

		// A case-insensitive match with the logged-in name sets self; setInfo has to run before
		// enableItems for the name lock to apply.
		if ( LoginManager.getLoginInstance().getUserName().equalsIgnoreCase( user.getName() ) ) {
			self = true;
		}
	}

	void setNameFocus() 
	{
		nameField.requestFocus();
	}

	void setPrivilegeFocus() 
	{
		privilegeBox.requestFocus();		
	}
}
