/*
 * Dialog that collects a new admin user's details in an AdminUserPanel and creates that user on
 * the given server. showDialog builds it, centers it and shows it modally. handleOk validates the
 * panel, checks the server's current user list for the name, sends an AdminCreateUser command and
 * reads the status of the first returned message. On status 0 it records the user locally through
 * ObjectFactory and then saves the user's email settings, in that order.
 */
package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.admin.client.tree.UserRequestHelper;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.email.EmailRequestHelper;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * Populates an AdminUserPanel to allow for gathering
 * of common information and adds ok/cancel buttons.
 *
 */
public class AddUserDialog extends StandardDialog
{
	/**
	 * Keys into the dialog's resource bundle; TITLE_KEY also serves as the title key of every
	 * message box shown here.
	 */
	private static final String HELPREFERENCE_KEY = "HelpReference";
	private static final String TITLE_KEY = "Title";
	private static final String SERVER_KEY = "AdministrationServer";
	private static final String DUPLICATE_ERROR_KEY = "DuplicateUser";
	private static final String SUCCESS_KEY = "SuccessMessage";
	private static final String ERROR_KEY = "GenericErrorMessage";

	private Server tomcatServer = null;
	private JLabel serverLabel = new JLabel();
	private AdminUserPanel userPanel = null;
	
    private AddUserDialog( Frame frame, String title, boolean modal )
    {
	this( frame, title, modal, null );
    }

	/**
	 * tomcatServer must be non-null, because init reads its name; an exception thrown in init is
	 * only printed, leaving the dialog partly built.
	 */
	public AddUserDialog( Frame frame, String title, boolean modal, Server tomcatServer )
	{
		super( frame, TITLE_KEY, modal );
		this.tomcatServer = tomcatServer;
		
		try {
			init();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

    private AddUserDialog()
    {
    }

	private void init() throws Exception 
	{
		setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );

		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okBtn);
		setTitle( TITLE_KEY );
		setModal( true );
		setResizable( false );

		this.setSize( 800, 800 );

		serverLabel.setText(ResourceUtilities.getStringSafely(resources, SERVER_KEY) + " " + tomcatServer.getName() );
		LabelPanel serverLabelPanel = new LabelPanel( serverLabel );

		// Stacked layout, so the panel keeps every privilege entry; it only trims the list in its
		// grid layout.
		userPanel = new AdminUserPanel( resources, true, true );

		Component[] components = { serverLabelPanel, userPanel, buttons };
		DialogUtils.addComponentsToContainer( getContentPane(), components );
		LocalizeUtils.localizeWindow( resources, this, null );
		helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
		
		// pack resizes the dialog to its components' preferred sizes, replacing the fixed size set
		// above.
		pack();
    }

	public static void showDialog( Server server )
	{
		StandardDialog dialog = new AddUserDialog( null, "", true, server );
		DialogUtils.centerInOwner( dialog );
		dialog.show();
	}	

	/** 
	 * Check the validity of the data and add the user.
	 */
	public void handleOk()
	{
		String userName;
		String password;
		String privilege;

		// On invalid data the panel has already shown its message and moved focus, and the dialog
		// stays open.
		if ( !userPanel.validateData() )
			return;
						
		// Only the name is trimmed; the password is sent exactly as typed.
		userName = userPanel.getUserName().trim();
		password = userPanel.getPassword();
		privilege = userPanel.getPrivilege();
		
		Cursor cursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// The duplicate check fetches the server's current list on every OK, casts each entry
			// to User and compares names exactly and case-sensitively.
			ArrayList userList = UserRequestHelper.requestUserList( tomcatServer );

			for( int i = 0; i < userList.size(); i++ ) {
				Object item = userList.get( i );
				User userObj = (User)item;
			
				if ( userObj.getName().compareTo( userName ) == 0 ) {
					StandardMessages.showComplexMessage( resources, TITLE_KEY, new String[] { DUPLICATE_ERROR_KEY, userName }, new boolean[] {true, false}, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
					userPanel.setNameFocus();
					// Returning here keeps the dialog open for a new name; the finally block still
					// restores the cursor.
					return;
				}
			}
		
			Properties params = new Properties();
			
			params.setProperty( "username", userName );
			params.setProperty( "password", password );
			// privilege is "true" or "false", taken from the panel's boolean selection.
			params.setProperty( "supervisor", privilege );
			params.setProperty( "filluserserverlist", "false" );
			
			String tempString = null;
			
			tempString = EssCommandManager.sendCommandGetString( "AdminCreateUser", params );
	
			RalnetiaMessageList returnMessages = new RalnetiaMessageList();
			
			returnMessages.importXml(tempString);
			ArrayList list = returnMessages.getList();
			
			// A missing or empty reply shows no message at all; the dialog just closes at the end.
			if ( list != null && list.size() != 0 ) {
				// Only the first message's status decides the outcome: 0 means created, and any
				// other value shows the generic error followed by the full message list.
				int status = ((RalnetiaMessage)list.get(0)).getStatus();
				if ( status == 0 ) {
					// Add user to local list
					ObjectFactory.createUser( userName, password, tomcatServer.getName(), privilege );
					
					setVisible(false);
					
					StandardMessages.showComplexMessage( resources, TITLE_KEY, new String[] { SUCCESS_KEY, userName }, new boolean[] {true, false}, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE );
				}
				else {
	 				StandardMessages.showComplexMessage( resources, TITLE_KEY, new String[] { ERROR_KEY, userName }, new boolean[] {true, false}, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
	 				
	 				// Display additional message info
	 				DisplayMessages.displayMessages(list, userName, "AdminCreateUser", false);
				}	
	
				// Save the email settings for the user, only once the user was created
				if ( status == 0 )
					EmailRequestHelper.requestEmailSettingsSave( userName, 
						userPanel.getEmailAddress(), 
						userPanel.getEmailName() );
			}
		} catch( Exception e ) {
			// Any exception from the user list request, the command or the XML parsing ends up
			// here with its details shown; the dialog still closes below.
			StandardMessages.showExceptionMessage( resources, TITLE_KEY, new String[] { ERROR_KEY, userName }, new boolean[] {true, false}, e, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
		} finally {
			setCursor(cursor);
		}

		// Reached after success, failure or an exception, so the dialog closes in each case; only
		// invalid input and a duplicate name keep it open.
		setVisible(false);
	}

	/** 
	 * Set the focus to the username field 
	 */
    public void handleWindowOpened() 
    {
		// Puts the cursor in the name field as soon as the window opens.
		userPanel.setNameFocus();
	}
}
