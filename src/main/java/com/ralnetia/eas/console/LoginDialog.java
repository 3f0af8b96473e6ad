/*
 * Modal login dialog that asks for an administration server, user name and password, offering
 * earlier servers from a saved history. A caller builds it and calls setInformation, which tries a
 * silent login first and shows the dialog only if that fails. A successful login registers the
 * CommandRequestor with CommandManager and stores the supervisor flag on the shared Login
 * instance. When the login comes from OK, it also rewrites the server history. Static flags shared
 * by all instances decide whether closing or cancelling ends the process.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.Login;
import com.ralnetia.eas.client.manager.CommandManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaString;
import com.ralnetia.eas.ui.DefaultTextFocusAdapter;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.utils.BrowserLauncher;
import com.ralnetia.eas.utils.PropertyManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class LoginDialog extends StandardDialog  implements ModalDialog
{
    /**
     * Property set in the console category that holds the server history; it is read when the
     * combo box is filled and rewritten after a successful OK.
     */
    private static String settingsFile = "LoginDialogSettings.properties";

	/**
	 * Prefix of every history key. The selected-server key also starts with it, so that entry is
	 * both listed and chosen.
	 */
	private static String settingsKey = "ServerHistory";
	private static String settingsSelectedKey = "ServerHistorySelected";
    private static String helpKey = "HelpFileReference";
    private static String MSG_HELP_ERROR = "HelpError";
    private static String TITLE_KEY = "Title";
    private static String DESCRIPTION_KEY = "Description";
    private static String SERVER_KEY = "AdministrationServer";
    private static String NAME_KEY = "UserName";
    private static String PASSWORD_KEY =  "Password";
	
    /**
     * File name the help page is copied to, under the eas folder in EAS_HOME, before a browser
     * opens it.
     */
    private static String TEMP_NAME = "LoginDialogHelp.html";
    
    /**
     * Static, so it lasts across dialog instances. It stays false until the first successful login
     * in this JVM, and while it is false, cancelling or closing exits the process.
     */
    private static Boolean haveConnected = new Boolean( false );
    /**
     * Set true by a successful OK and false by a cancel after an earlier connection; read through
     * isLoginSucceeded.
     */
    private static boolean loginSucceeded=false;
    
    JComboBox serverComboBox = new JComboBox();
    JTextField usernameField = new JTextField();
    JPasswordField passwordField = new JPasswordField();

    /**
     * Modality is always on, because true is passed to the superclass whatever modal holds. A
     * failure in init is printed, and the dialog is still constructed.
     */
    public LoginDialog(Frame frame, String title, boolean modal )
    {
    	super(frame, title, true);
// Show initialization error
        try
        {
            init();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	
	public LoginDialog()
	{
		this(null, "", true);
	}

    void init() throws Exception
    {
        // Closing from the window frame does nothing by itself. The windowClosing listener added
        // below routes it to windowClose, which either exits or hides the dialog.
        this.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
        getRootPane().setDefaultButton( okBtn );

        setTitle(TITLE_KEY );
        setModal( true );
        setResizable(false);

        getContentPane().setBackground( Color.lightGray );
        
        ImageIcon icon = new ImageIcon( getClass().getResource("images/eas_con64.gif") );

        JPanel loginPanel = new JPanel();
        JLabel image = new JLabel();
        JLabel description = new JLabel( DESCRIPTION_KEY );
        loginPanel.setLayout( new BoxLayout( loginPanel, BoxLayout.X_AXIS ) );
        loginPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );

        image.setBackground( Color.lightGray );
        image.setBorder( BorderFactory.createEtchedBorder() );
        image.setIcon( icon );

        DialogUtils.addComponentsToContainer
        (
            loginPanel,
            new Component[]
            {
                image,
                Box.createHorizontalStrut(5),
                description
            }
        );

        JLabel serverLabel = new JLabel( SERVER_KEY );
       VerticalPairPanel serverPair = new VerticalPairPanel( serverLabel, serverComboBox );
        // Editable so that a server not in the history can be typed; handleOk then reads the typed
        // text as the selected item.
        serverComboBox.setEditable(true);

        JLabel nameLabel = new JLabel( NAME_KEY );
        VerticalPairPanel namePair = new VerticalPairPanel( nameLabel, usernameField );
        JLabel passwordLabel = new JLabel( PASSWORD_KEY );
        VerticalPairPanel passwordPair = new VerticalPairPanel( passwordLabel, passwordField );

        // Populate server combobox with history
        populateServerComboBox();

        DialogUtils.addComponentsToContainer
        (
            getContentPane(),
            new Component[]
            {
                loginPanel,
                serverPair,
                namePair,
                passwordPair,
                buttons
            }
        );

        UIUtilities.groupPanelsVertically( new JPanel[]{serverPair,
                                                        namePair,
                                                        passwordPair } );

        // Localize fields
        Component[] labels = new Component[]
        {
            description,
            serverLabel,
            nameLabel,
            passwordLabel
        };

        // The labels were created with key names as their text, and they are passed with the
        // dialog and the resource bundle to localizeWindow.
        LocalizeUtils.localizeWindow(resources, this, labels);
        
        usernameField.addFocusListener( DefaultTextFocusAdapter.getStandardAdapter() );
        passwordField.addFocusListener( DefaultTextFocusAdapter.getStandardAdapter() );
        okBtn.focusListenerFor( new Component[] {serverComboBox, usernameField, passwordField} );
        
        this.addWindowListener( new WindowAdapter(){public void windowClosing( WindowEvent evt ) { windowClose(); }} );
        pack();
    }

    /**
     * Adds every non-blank value whose key starts with the history prefix. The order follows
     * Properties.keys() rather than the number in the key, and equal values under different keys
     * each appear. The entry under the selected key is chosen if present, otherwise the first
     * item; with no property set or no entries the box stays empty.
     */
    private void populateServerComboBox( )
    {
		String lastSelected = null;
		Properties p = PropertyManager.getPropertySet( "console", settingsFile, false );
		
		if( p!=null )
		{
			java.util.Enumeration enumeration = p.keys();
			
			while( enumeration.hasMoreElements() )
			{
				Object obj = enumeration.nextElement();
				
				if( obj instanceof String )
				{
					String key = (String)obj;
					
					if( key.startsWith( settingsKey ) )
					{
						obj = p.getProperty( key );
						
						if( obj!=null && obj instanceof String )
						{
							String serverName = ((String)obj).trim();
							
							if( serverName.length()!=0 )
							{
								serverComboBox.addItem( serverName );
								if( key.startsWith( settingsSelectedKey ) )
									lastSelected = serverName;
							}
						}
					}
				}
			}
				
			if( serverComboBox.getItemCount()!=0 )
			{
				if( lastSelected!=null )
				{
					serverComboBox.setSelectedItem( lastSelected );
				}
				else
				{
					serverComboBox.setSelectedIndex( 0 );
				}
			}
        }
    }

	/**
	 * The silent login shows no error dialogs and can only succeed when all three values are
	 * non-empty. Otherwise the user name is filled in and the server is matched against the
	 * history ignoring case, keeping the stored spelling, or else added and selected. Then the
	 * modal dialog is shown, and setVisible blocks until it is hidden or the process exits.
	 */
	public boolean setInformation( String server, String username, String password )
	{
		if( attemptLogin( server, username, password, false ) )
		{
			return false;
		}
		else
		{
			if( username!=null && username.length()>0 ) usernameField.setText( username );
			
			if( server!=null && server.length()>0 )
			{
				boolean found = false;
			
				for( int i=0; i<serverComboBox.getItemCount(); ++i )
				{
					Object item = serverComboBox.getItemAt( i );
					
					if( item!=null && item instanceof String )
					{
						String sTemp = (String)item;
					
						if( sTemp.compareToIgnoreCase( server ) == 0 )
						{
							serverComboBox.setSelectedItem( sTemp );
							found = true;
							break;
						}
					}
				}
				
				if( !found )
				{
					serverComboBox.addItem( server );
					serverComboBox.setSelectedItem( server );
				}
			}
			
			this.setVisible( true );
			
			return false;
		}
	}
	
	/**
	 * Null values become empty, and any empty value returns false at once, without contacting the
	 * server or showing a dialog. The credentials are stored on the shared Login instance before
	 * the request, so they stay there even if the login fails.
	 */
	private boolean attemptLogin( String server, String username, String password, boolean handleErrors )
	{
		if( username==null ) username="";
		if( password==null ) password="";
		if( server==null ) server="";
		
		if( username.length()==0 || password.length()==0 || server.length()==0 ) return false;
		
		Login loginInfo = LoginManager.getLoginInstance();
		if( loginInfo!=null )
		{
			loginInfo.setUserName( username );
			loginInfo.setPassword( password );
			loginInfo.setServer( server );
		}
					
		Properties props = new Properties();
		
		try
		{
			CommandRequestor cr = new CommandRequestor( server );
						
			props.setProperty( "username", username );
			props.setProperty( "password", password );
						
			// The login command carries the user name and password as properties, and the XML
			// reply is parsed into a message list. A reply that cannot be parsed returns false
			// with no dialog, even when handleErrors is set.
			String xml = cr.sendCommandGetString( "login", props );
						
			RalnetiaMessageList msgList = new RalnetiaMessageList();
						
			try
			{
				msgList.importXml( xml );
			}
			catch( Exception e )
			{
				System.err.println( "Unable to import XML " + e.getMessage() ) ;
				e.printStackTrace();
				return false;
			}
						
			RalnetiaMessage msg = (RalnetiaMessage)msgList.getList().get( 0 );
						
			// Success is decided only by an exact match on the first message's text.
			if( msg.getMessage().equals( "Login Succeeded" ) )
			{				
                // Later commands go through this requestor, and haveConnected becomes true, so
                // from now on cancel and close only hide the dialog.
                CommandManager.setRequestor( cr );
                
                synchronized( haveConnected )
                {
                    haveConnected = new Boolean( true );
                }
                
                setSupervisorStatus( cr );

				return true;
			}
			else
			{
				if( handleErrors )
				JOptionPane.showMessageDialog
				(
					null,
					resources.getString("LoginFailed_Msg"),
					resources.getString("LoginFailed_Title"),
					JOptionPane.WARNING_MESSAGE
				);
			}
		}
		catch( MalformedURLException e )
		{
			if( handleErrors )
			JOptionPane.showMessageDialog
			(
				null,
				resources.getString("MisnamedServer_Msg"),
				resources.getString("MisnamedServer_Title"),
				JOptionPane.WARNING_MESSAGE
			);
		}
		catch( IOException e )
		{
			if( handleErrors )
			JOptionPane.showMessageDialog
			(
				null,
				resources.getString("IOException_Msg"),
				resources.getString("IOException_Title"),
				JOptionPane.ERROR_MESSAGE
			);
		}
		catch( MissingResourceException mre )
		{
		    mre.printStackTrace( System.out );
			if( handleErrors )
			JOptionPane.showMessageDialog
			(
				null,
				resources.getString("ResourceException_Msg"),
				resources.getString("ResourceException_Title"),
				JOptionPane.ERROR_MESSAGE
			);
		}
		
		return false;
	}

	/**
	 * Returns true when the value is missing, after showing the message for key and moving focus
	 * to the component. For the editable combo box, focus goes to its editor, the part that takes
	 * text. A true result tells the caller to stop.
	 */
	private boolean checkRequiredField
	(
	    String value,
	    Component component,
	    String key
	)
	{
	    if( value == null || value.length() == 0 )
	    {
            JOptionPane.showMessageDialog
            (
                null,
                resources.getString( key )
            );

            if( component instanceof JComboBox )
            {
                ((JComboBox)component).getEditor().getEditorComponent().requestFocus();
            }
            else
            {
                component.requestFocus();
            }

	        return true;
	    }

	    return false;
	}

    public void handleOk()
    {
        // For an edited combo box, the selected item is the typed text.
        Object selectedServer = serverComboBox.getSelectedItem();
        String server = selectedServer != null ? selectedServer.toString() : null;
        String username = null;
        String password = null;

        if( checkRequiredField( server, serverComboBox, "ServerRequired" ) )
            return;

        // An empty user name or password ends OK here and leaves the dialog open.
        try
        {
	        // Check any required text fields
            username = UIUtilities.checkRequiredTextField
            (
                usernameField,
                true,
                resources,
                TITLE_KEY,
                "UserRequired"
            );

            password = UIUtilities.checkRequiredTextField
            (
                passwordField,
                false,
                resources,
                TITLE_KEY,
                "PasswordRequired"
            );
        }
        catch( TextFieldEmptyException e )
        {
		    // Error dialog was already displayed
            return;
        }

		// The history is cleared and rebuilt: the chosen server goes under the selected key and
		// every other item under the prefix plus its index. With items a, b, c and server b this
		// gives ServerHistorySelected b, ServerHistory0 a and ServerHistory2 c.
		if( attemptLogin( server, username, password, true ) )
		{
			// Store server in history list
			Hashtable h = (Hashtable)PropertyManager.getPropertySet( "console", settingsFile, false );
		
			h.clear();
			h.put
			(
			    settingsKey + "Selected",
			    server
			);

			for( int i=0; i<serverComboBox.getItemCount(); ++i )
			{
				String st = (String)serverComboBox.getItemAt( i );
				
				if( st.compareToIgnoreCase( server )!=0 )
					h.put( settingsKey + i, st );
			}
		
            //  Hide the dialog
			loginSucceeded = true;
            this.setVisible( false );
        }
        
        // Set focus to username
        usernameField.requestFocus();
    }

    /**
     * Before any successful login in this JVM, cancelling exits with status 0; after one, it only
     * hides the dialog and clears loginSucceeded.
     */
    public void handleCancel()
    {
        if( !haveConnected.booleanValue() )
            System.exit(0);
        else
        {
        	loginSucceeded = false;
        	this.setVisible( false );
        }
    }

    /**
     * Copies the class-relative help resource named in the bundle into the eas folder under the
     * EAS_HOME system property, in 1024-byte chunks, then opens the copy in a browser. If the
     * resource is not found nothing happens. An IOException shows the help error text together
     * with the exception message.
     */
    public void handleHelp()
    {
        String filename = resources.getString( helpKey );

        InputStream in = getClass().getResourceAsStream( filename );
        if( in!=null )
        {
            String temp = System.getProperty("EAS_HOME") + File.separator + "eas" + File.separator;
            File tempFile = new File( temp );
            if( !tempFile.exists() ) tempFile.mkdir();
            
            try
            {
                int size;
                FileOutputStream out =
                    new FileOutputStream( temp + TEMP_NAME );
                
                byte data[] = new byte[1024];
                while(( size = in.read( data )) != -1 )
                    out.write( data, 0, size );
                out.flush();
                out.close();

				BrowserLauncher.openURL( temp + TEMP_NAME );             
            }
            catch( IOException e )
            {
                StandardMessages.showComplexMessage( resources, TITLE_KEY,
                    new String[] { MSG_HELP_ERROR, e.getMessage() },
                    new boolean[] { true, false }, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE );
            }
        }
    }

    /**
     * With no saved servers, focus goes to the server editor, since that value must be typed;
     * otherwise it goes to the user name.
     */
    public void handleWindowOpened()
    {
        // Set focus
        if( serverComboBox.getItemCount() == 0 )
            serverComboBox.getEditor().getEditorComponent().requestFocus();
        else
            usernameField.requestFocus();
    }

    //Overridden so we can exit when window is closed
    public void windowClose()
    {
        // Same exit rule as handleCancel, but loginSucceeded is left unchanged.
        if( !haveConnected.booleanValue() )
            System.exit(0);
        else
            this.setVisible( false );
    }

	/**
	 * Sends AdminIsSupervisor with no properties and treats any reply string containing true as
	 * supervisor; any exception leaves the flag false. The result is stored as a Boolean
	 * supervisorstatus property on the Login instance, so one must already be registered with
	 * LoginManager.
	 */
	private void setSupervisorStatus( CommandRequestor cr )
	{
		boolean isSuper = false;
		
        try
        {
			Properties p = new Properties();
			
            String rawXml = cr.sendCommandGetString( "AdminIsSupervisor", p );

            RalnetiaString eString = new RalnetiaString();

            eString.importXml( rawXml );

            if( eString.getString().indexOf( "true" ) != -1 )
			{
                isSuper = true;
			}
        }
        catch(Exception e)
        {
            System.err.println("Unable to import XML " + e.getMessage());
            e.printStackTrace();
        }
        
		LoginManager.getLoginInstance().setProperty( "supervisorstatus", new Boolean( isSuper ) );
	}

	public boolean isLoginSucceeded()
	{
		if( loginSucceeded )
			return true;
		else
			return false;
	}
}
