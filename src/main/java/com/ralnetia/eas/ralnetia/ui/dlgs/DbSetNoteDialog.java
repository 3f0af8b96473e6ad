/*
 * Modal Swing dialog that shows one database's note and lets the user edit it, addressing the
 * database by server, application and database names taken from sourceObj. The constructor builds
 * the layout in jbInit, which calls getDatabaseNote to send a DbGetNote command and put the reply
 * into the text area. The header label is filled in and help is wired after that. On OK, handleOk
 * normalises line breaks and sends the text with DbSetNote. Both replies are parsed into a
 * RalnetiaMessageList, and only the status of the first message decides success.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.OkButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A dialog for modifying the note attached to a specific Ralnetia database. 
 * 
 * The database whose note should be modified is a constructor parameter. 
 * Example construction: 
 * DbSetNoteDialog dlg = new DbSetNoteDialog( null, "Set Database Note", true, sDbObj );
 * dlg.show(); 
 * The constructed dialog is modal and parent frame is null. Oftentimes, however, 
 * it is useful to construct the dialog specifying a parent frame. 
 * 
 * The note value is loaded from the server upon construction; the edited text
 * is sent back to the server when the user confirms the dialog.
 * 
 */ 
public class DbSetNoteDialog extends JDialog implements ModalDialog
{
    /**
     * Key given to the help button together with the context help resources to form its default
     * URL.
     */
    private static final String HELP_KEY = "SetDatabaseNoteDialog";
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jLabel1 = new JLabel();
	/**
	 * Read by jbInit, getDatabaseNote and handleOk to build the server, application and database
	 * names, so it has to be set before jbInit runs.
	 */
	Database sourceObj;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea jTextArea1 = new JTextArea();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	JLabel jLabel2 = new JLabel();
	/**
	 * Left null when the bundle lookup or window localisation throws.
	 */
	ResourceBundle resources = null;

	private OkButton            okBtn = new OkButton(); 
	private CancelButton     cancelBtn = new CancelButton(); 
	private HelpButton         helpBtn = new HelpButton(); 
	private ButtonPanel        buttons = new ButtonPanel( okBtn, cancelBtn, helpBtn ); 
	
	
// Constructors
	
	public DbSetNoteDialog()
	{
		this( null, "SetDatabaseNote", true, null ) ; 
	}

	public DbSetNoteDialog( Frame frame, String title, boolean modal, Database sObj )
	{
		// Any exception from jbInit is printed and swallowed, so construction still finishes,
		// possibly with a partly built layout.
		super( frame, title, modal );
		sourceObj = sObj;
		try
		{
			jbInit();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

	}
// Constructor Utilities: 

	private void jbInit() throws Exception
	{
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		// Forces modality whatever value was passed to the constructor.
		setModal( true );
		setSize( 300, 320 );
		this.getContentPane().setLayout( flowLayout1 );
		jPanel1.setMinimumSize( new Dimension( 200, 200 ) );
		jPanel1.setPreferredSize( new Dimension( 250, 300 ) );
		jPanel1.setLayout( gridBagLayout1 );
        jPanel2.setPreferredSize(new Dimension(200, 20));
        jPanel2.setLayout(borderLayout1);
		jPanel3.setPreferredSize( new Dimension( 200, 200 ) );
		jPanel3.setLayout( gridBagLayout2 );
		jLabel1.setText("[]");
		// The server round trip happens here, during layout; on an IOException or parse failure
		// getDatabaseNote disables okBtn and the text area starts empty.
		jTextArea1.setText( getDatabaseNote() );
		jLabel2.setText( "Note" );
		jLabel2.setLabelFor( jTextArea1 );
		this.getContentPane().add( jPanel1, null );
		// jPanel1 stacks three rows by gridy: the header label panel (0), the note panel (1) and
		// the buttons (2).
		jPanel1.add( jPanel2, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0
				, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		jPanel2.add( jLabel1, BorderLayout.WEST );
		jPanel1.add( jPanel3, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 4, 0 ) );
		// Added before the label but placed at gridy 1, so the "Note" label at gridy 0 sits above
		// the scrolling text area.
		jPanel3.add( jScrollPane1, 
		              new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0
				     ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        jScrollPane1.getViewport().add( jTextArea1, null );
		jPanel3.add( jLabel2, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		jPanel1.add( buttons, new GridBagConstraints( 0, 2, 1, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		
		try
		{
		    resources = ResourceUtilities.getBundle( this.getClass(), Locale.getDefault() );
		    LocalizeUtils.localizeWindow( resources, this, new Component [] { jLabel1, jLabel2 } );
        }
        catch ( Exception exc )
        {
            exc.printStackTrace();
            resources = null; 
        }
        
		// Set after localizeWindow, so this server:application:database path is the header text
		// that remains.
		jLabel1.setText( "["+sourceObj.getApplication().getServer().getName()
		             +":"+sourceObj.getApplication().getName()+":"+sourceObj.getName() +"]");

        // Tab order runs from the text area to the button panel's focus controls.
        DialogUtils.setFocusOrder( new JComponent [][] { { jTextArea1 }, 
                                                        buttons.getFocusControls() } );

        this.getRootPane().setDefaultButton( okBtn );
        helpBtn.setDefaultURL( RalnetiaUtilities.getContextHelpResources( this ), HELP_KEY ) ; 
	}

	
	public static void showDialog( Database db )
	{
	   // Initialize new Set Note Dialog Box for specified 
	   // database
	   DbSetNoteDialog setNoteDlg;
	   Console mgrObj = ConsoleManager.getConsoleInstance();
       // The console's frame component is the owner, so centerInOwner can place the dialog over
       // it.
       setNoteDlg = new DbSetNoteDialog( mgrObj.getFrameComponent(), "SetDatabaseNote", true, db );
	   DialogUtils.centerInOwner( setNoteDlg );
	   setNoteDlg.show();
	}
	   
	/**
	 * Returns the first message's text when its status is 0, after showing a success message. Any
	 * other status shows every message and yields "". An empty or null list also leaves "".
	 */
	String getDatabaseNote()
	{
		String dbName = sourceObj.getName();
		String appName = sourceObj.getApplication().getName();
		String serverName = sourceObj.getApplication().getServer().getName();
		String databaseNote = "";
		String xmlResponse;

		Properties props = new Properties();
		props.setProperty( "servername", serverName );
		props.setProperty( "appname", appName );
		props.setProperty( "dbname", dbName );

		try
		{
			// Send the DbGetNote message to get the note for the database.
			xmlResponse = EssCommandManager.sendCommandGetString( "DbGetNote", props );

            // Parsed the returned XML  into an arraylist
            RalnetiaMessageList emlResponse = new RalnetiaMessageList();
            emlResponse.importXml( xmlResponse );
            ArrayList messagesList = emlResponse.getList();

			// Take the first message from the list.
            if ( messagesList != null && messagesList.size() != 0 )
            {
                RalnetiaMessage message;
				String heading = serverName + ":" + appName + ":" + dbName;
				message = ( RalnetiaMessage ) messagesList.get( 0 );
	
				if ( message.getStatus() == 0 )
				{
					DisplayMessages.displayMessage( "Successful", heading, "DbGetNote" );
					// The element at index 0 is read again here, which is the same object as
					// message.
					databaseNote = ( ( RalnetiaMessage ) messagesList.get( 0 ) ).getMessage();
				}
				else
				{
					DisplayMessages.displayMessages( messagesList, heading, "DbGetNote", false );
					databaseNote = "";
				}
			}
		}
		catch ( IOException e )
		{
			System.out.println( "IOException" );
			okBtn.setEnabled( false );
		}
		catch ( Exception e2 )
		{
			System.out.println( "Unable to import XML " + e2.getMessage() );
			e2.printStackTrace();
			okBtn.setEnabled( false );
		}
		finally
		{
			// A return inside finally takes effect even if an exception escapes a catch block. A
			// null note, or the literal text "null" from the server, comes back as "", so the text
			// area never shows "null".
			return ( ( databaseNote == null || databaseNote.compareTo( "null" ) == 0 ) ? "" : databaseNote );
		}
	}

	/**
	 * Strips every carriage return, then replaces each line feed with the platform's
	 * line.separator. Example with separator "\r\n": "a\r\nb\n" becomes "a\nb\n", then
	 * "a\r\nb\r\n".
	 */
	private String replaceLineSeparator( String note )
	{
		int start = 0, end = 0;
		String token = "";
		String dbNote = "";
		String value = "";
		String separator = System.getProperty( "line.separator" );

		// Remove all carriage returns from the note.
		StringTokenizer st = new StringTokenizer( note, "\r" );

		while ( st.hasMoreTokens() )
		{
			token = st.nextToken();
			value = value + token;
		}

		// Substitute the user's line separator for the new line in the note.
		dbNote = value;
		value = "";

		// start stays 0; dbNote is cut just past each line feed instead, so indexOf always
		// searches from the front of what is left.
		while ( ( end = dbNote.indexOf( "\n", start ) ) != -1 )
		{
			value = value + dbNote.substring( start, end ) + separator;
			dbNote = dbNote.substring( end + 1, dbNote.length() );
		}

		// Appends any text after the last line feed, or the whole note if it has none.
		value = value + dbNote;
		dbNote = value;

		return ( dbNote );
	}

	// change the database's notes.

	public void handleOk()
	{
        String dbName = sourceObj.getName();
        String appName = sourceObj.getApplication().getName();
        String serverName = sourceObj.getApplication().getServer().getName();
		String xmlResponse;

		Properties props = new Properties();
		props.setProperty( "servername", serverName );
		props.setProperty( "appname", appName );
		props.setProperty( "dbname", dbName );

		String note = jTextArea1.getText();
		props.setProperty( "dbnote", replaceLineSeparator( note ) );

		try
		{
			// Send the DbSetNote XML message to change the database note.
			xmlResponse = EssCommandManager.sendCommandGetString( "DbSetNote", props );


	        // Parsed the returned XML  into an arraylist
	        RalnetiaMessageList emlResponse = new RalnetiaMessageList();
	        emlResponse.importXml( xmlResponse );
	        ArrayList messagesList = emlResponse.getList();
			
	        if ( messagesList != null && messagesList.size() != 0 )
	        {

		        RalnetiaMessage message;
				message = ( RalnetiaMessage ) messagesList.get( 0 );
				// The dialog hides only when the first message's status is 0; on any other status
				// it stays open so the user can edit and retry.
				if ( message.getStatus() == 0 )
				{
					setVisible( false );
				}
                // Messages are shown on success and on failure alike, as long as the reply list is
                // non-empty.
                DisplayMessages.displayMessages( messagesList, serverName + ":" + appName + ":" + dbName, "DbSetNote", false );
	        }
      	}
		catch ( IOException e )
		{
			// IO and parse failures are only printed; the dialog stays open with its text
			// unchanged.
			System.out.println( "IOException" );
		}
		catch ( Exception e2 )
		{
			System.out.println( "Unable to import XML " + e2.getMessage() );
		}
	}

}
