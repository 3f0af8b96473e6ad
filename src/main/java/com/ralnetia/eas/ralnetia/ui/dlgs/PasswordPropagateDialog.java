/*
 * Collects a new password twice and a set of target servers, then asks the server to set that
 * password for one user on every chosen server. The constructor builds the form: a header naming
 * the user, two password fields, and a mover panel whose available side is filled from
 * UIFactory.getServers(). handleOk checks the input in order: both fields filled, at least six
 * characters, fields identical, and at least one server selected. It then sends a single
 * "SecuritySetPassword" command with every selected server name, parses the XML reply into
 * messages, reports the outcome and hides the dialog.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.ListMoverPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 *  Modal dialog which propagates a user's password to the selected servers.
 */
public class PasswordPropagateDialog extends StandardDialog
{
    //property keys
    private static final String HELPREFERENCE_KEY                   = "HelpReference";
    private static final String TITLE_KEY                           = "Title";
    private static final String USER_KEY                            = "User";
    private static final String PASSWORD_KEY                        = "Password";
    private static final String CONFIRM_KEY                         = "Confirm";
    private static final String PWD_REQUIRED_KEY                    = "EnterPassword";
    private static final String CONFIRM_REQUIRED_KEY                = "EnterConfirmPassword";
    private static final String PWD_MATCH_KEY                       = "PasswordNoMatch";
    private static final String MIN_PWD_LENGTH_KEY                  = "MinPasswordLength";
    private static final String SERVERS_SELECTED_KEY                = "NoServersSelected";

    /**
     * Set only by the public constructor; its name is used for the header label and sent as
     * "username", so it must be non-null before initialization runs.
     */
    private User          user             = null;
    private ListMoverPanel     moverPanel       = new ListMoverPanel();
    private CPasswordField passwordField    = new CPasswordField();
    private CPasswordField confirmField     = new CPasswordField();


    /**
     * Leaves user null and never calls initialization, so an instance built this way has no form
     * content.
     */
    private PasswordPropagateDialog()
    {
        //do nothing
    }

    /**
     * Builds the dialog with no parent frame and centers it; because initialization makes the
     * dialog modal, show() blocks until the dialog is hidden or disposed.
     */
    public static void showDialog(User user)
    {
        PasswordPropagateDialog dlg  = new PasswordPropagateDialog(null, user);
        DialogUtils.centerInOwner(dlg);
        dlg.show();
    }


    public PasswordPropagateDialog(Frame parent, User user)
    {
        super(parent, TITLE_KEY, true);
        this.user = user;
        initialization();
    }

    private void initialization()
    {
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Makes Enter in either password field trigger handleOk through the OK button.
        this.getRootPane().setDefaultButton(okBtn);
        this.setTitle(TITLE_KEY);
        this.setModal(true);
        this.setResizable(false);

    	JLabel label = new JLabel();
    	// The header reads the localized "User" text, a space, then the user name, for example
    	// "User admin".
    	label.setText(ResourceUtilities.getStringSafely(resources, USER_KEY) +
                    ' ' +
                    user.getName());

    	LabelPanel labelPanel     = new LabelPanel(label);
        // These labels are created with resource keys as their text and passed in lcomps to
        // LocalizeUtils.localizeWindow below.
        JLabel passwordLabel      = new JLabel(PASSWORD_KEY);
        VerticalPairPanel passwordPanel   = new VerticalPairPanel(
                                            passwordLabel, passwordField);
        JLabel confirmLabel       = new JLabel(CONFIRM_KEY);
        VerticalPairPanel confirmPanel    = new VerticalPairPanel(confirmLabel, confirmField);
        
        // Every known server is copied into the mover panel's available list; handleOk reads only
        // the servers the user has moved to the selected side.
        Server[] serverArray = UIFactory.getServers();
        List  list  = new ArrayList();
        for (int ii = 0; ii < serverArray.length; ++ii) {
        	list.add(serverArray[ii]);
        }
        moverPanel.setAvailableItems(list);

        Component[] comps    = { labelPanel, passwordPanel, confirmPanel, moverPanel,  buttons };
        DialogUtils.addComponentsToContainer(this.getContentPane(), comps);
        Component[] lcomps = {passwordLabel, confirmLabel};
        LocalizeUtils.localizeWindow(resources, this, lcomps);

        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
        this.pack();
        
    }
    //-------------------------------------------------
    // Display Array of String in a single line
    //-------------------------------------------------
    public static String getArrayString(Object[] strArray)
    {
    	String returnStr = "[ ";
    	for( int i=0 ; i<strArray.length ; i++ )
    	{
    		returnStr += strArray[i].toString() + " " ;
    	}
    	returnStr += "]";
    	return returnStr ;
    }

    //-------------------------------------------
    // Validates the entered passwords and sets
    // the password on every selected server.
    //-------------------------------------------
    public void handleOk()
    {
        // Saved here so that the finally block can put it back after the wait cursor has been
        // shown during the send.
        Cursor origCursor    = this.getCursor();
     	String message = "", status = "";
        /*
    	 * Check Fields before sending to server
         */
        String password, confirmPassword;
    	try
    	{
    		// Both fields go through the same required-field check with their own message keys; if
    		// either throws TextFieldEmptyException, the method returns and the dialog stays open
    		// for correction.
    		password        = UIUtilities.checkRequiredTextField(passwordField,
                    true,
                    resources,
                    TITLE_KEY,
                    PWD_REQUIRED_KEY);
    		confirmPassword = UIUtilities.checkRequiredTextField(confirmField,
                    true,
                    resources,
                    TITLE_KEY,
                    CONFIRM_REQUIRED_KEY);
    	}
    	catch ( TextFieldEmptyException e )
        {
            return ;
        }
        // Enforces a minimum of six characters, so "abc12" (5) is rejected with the
        // MinPasswordLength message and focus goes back to the password field.
        if (password.length() < 6) {
            StandardMessages.showMessage(resources,
                    TITLE_KEY,
                    MIN_PWD_LENGTH_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            passwordField.grabFocus();
            return ;
        }
        // compareTo is zero only for identical strings, so any difference in case or length counts
        // as a mismatch.
        if (password.compareTo(confirmPassword) != 0 ) {
            StandardMessages.showMessage(resources,
                    TITLE_KEY,
                    PWD_MATCH_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            passwordField.grabFocus();
            return ;
        }
        // With no servers on the selected side, the user is told and focus moves to the mover
        // panel's list, and nothing is sent.
        Object[]  selectedServers    = moverPanel.getSelectedItems();
        if (selectedServers.length == 0) {
            StandardMessages.showMessage(resources,
                    TITLE_KEY,
                    SERVERS_SELECTED_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            moverPanel.setFocusToList(false);
            return ;
        }

        /*
    	* Pass on request to the server
         */
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Set to true by a non-zero reply status or by an IOException, and controls whether the
        // summary status dialog appears after the cursor is restored.
        boolean displayErrorDialog  = false;
        ArrayList                       messageList = null;
        String                          errorMessage = "";
    	try
    	{
            // Construct the properties data
            Properties  props    = new Properties();
            // For two selected servers the request carries username, password, destservername0 and
            // destservername1; the index suffix lets one command target any number of servers.
            props.setProperty("username", user.getName());
            props.setProperty("password", password);
            for (int ii = 0; ii<selectedServers.length; ++ii) {
                String propName = "destservername" + ii;
                props.setProperty(propName,
                        ((com.ralnetia.eas.ralnetia.defs.Server)selectedServers[ii])
                        .getName());
            }
            //now send the data with EssCommandManager
            String str = EssCommandManager.sendCommandGetString("SecuritySetPassword", props);
    		// The command's reply string is XML that RalnetiaMessageList imports into a list of
    		// messages.
    		RalnetiaMessageList msgs = new RalnetiaMessageList();
    		msgs.importXml(str);
    		messageList = msgs.getList();
            //-------------------------------------------
    		// Display results to the user
    		//-------------------------------------------
    		if( messageList != null && messageList.size() != 0 )
    		{
    			// Only the first message's status decides success; zero shows a single
    			// "Successful" line for the server list, and anything else shows every message and
    			// requests the error dialog. An empty or null list shows nothing.
    			if( ((RalnetiaMessage)messageList.get(0)).getStatus() == 0 )
    			{
                    DisplayMessages.displayMessage("Successful", getArrayString(selectedServers),
                            "SecuritySetPassword");
    			}
    			else
    			{
                    DisplayMessages.displayMessages(messageList, getArrayString(selectedServers),
                            "SecuritySetPassword", false);
                    displayErrorDialog  = true;
    			}
    		}
    	}
    	catch (IOException e)
    	{
            // A communication failure is reported as "Failed" for the whole server list, and its
            // text is kept for the status dialog.
            DisplayMessages.displayMessage("Failed", getArrayString(selectedServers), 
                    "SecuritySetPassword");
            displayErrorDialog  = true;
            errorMessage += e.toString() + "\n";
    	}
        catch ( Exception e )
        {
            // Any other exception is printed to standard output, reported as "Failed", and
            // appended to errorMessage, but displayErrorDialog is not changed here.
            System.out.println(e);
    		 DisplayMessages.displayMessage("Failed", getArrayString(selectedServers),
                    "SecuritySetPassword");            
            errorMessage += e.toString() + "\n";
        }
    	finally
    	{
            this.setCursor(origCursor);
        }
        // The status text is the localized failure message followed by any collected exception
        // text, one exception per line.
        if (displayErrorDialog)
        {
            StandardMessages.showStatus(resources, 
                    "PasswordMessagePropagateStatusTitle", 
                    resources.getString("PasswordMessagePropagateFailureMessage") + "\n" + errorMessage, false);
        }
        // Once input validation has passed, the dialog is hidden whatever the send produced.
        this.setVisible(false);
    }
}
