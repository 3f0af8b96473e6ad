/*
 * Shows one administration-server user in an internal frame with three areas: a header with the
 * user and server names, a tab for editing the user's account details, and a tab whose table lists
 * the server logins linked to the user. The constructor stores the user before jbInit runs,
 * because jbInit builds the layout, localizes the text, builds the table, wires the listeners and
 * then fills every area from that user. In the table, row 0 is a blank entry row. Set or Enter
 * checks the selected rows and stores them through RalnetiaUserHelper, and Delete removes them.
 * ObjectFactory is told when a server is added or removed. The Edit, Apply and Revert buttons
 * switch the account panel between viewing and editing.
 */
package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.admin.AdminServer;
import com.ralnetia.eas.admin.AdminUser;
import com.ralnetia.eas.admin.DefaultAdminServer;
import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.ralnetia.defs.DefaultServer;
import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaServerLogin;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.email.EmailRequestHelper;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableAdapter;
import com.ralnetia.eas.ui.ptable.PTableEditPasswordRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableHeaderListeners;
import com.ralnetia.eas.ui.ptable.PTableSorter;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 *
 * <code>UserPropertiesFrame</code> shows the properties of an administration
 * server user and the Ralnetia servers linked to that user.
 *
 **/
public class UserPropertiesFrame extends CInternalFrame
{
	/**
	 * Session type given to every RalnetiaServerLogin built in this frame; it is also the only
	 * entry that getSessionTypes returns.
	 */
	public static final String RALNETIA_SESSION_TYPE = "com.ralnetia.eas.ralnetia.server.EssSession";

	/**
	 * The user shown by this frame. It is read by the initializers, the caption and every table
	 * action, so it must be set before jbInit runs.
	 */
	private AdminUser user = null;

	/**
	 * Wraps the table's own model and is installed by buildTable. setAction compares its
	 * getRowValues against its getDataVector to find edited rows, and calls changeRowValues after
	 * a row is stored.
	 */
	private PTableSorter serverModel = null;

	/**
	 * Editor components for the four table columns. They stay null until buildTable creates them.
	 */
	private CTextField userTF = null;

	private CTextField serverTF = null;

	private JComboBox sessionBeanCB = null;

	private CPasswordField pwdTF = null;

	private CPasswordField confirmPwdTF = null;

	/**
	 * Loaded in jbInit. If loading throws, the exception is only printed and this stays null.
	 */
	private ResourceBundle resources = null;

	/**
	 * Created by getGeneralPanel. Its items are enabled only between a press of Edit and a press
	 * of Apply or Revert.
	 */
	private AdminUserPanel userPanel = null;

	JTabbedPane jTabbedPane = new JTabbedPane();

	JLabel usernameLabel = new JLabel();

	JLabel userValueLabel = new JLabel();

	JLabel serverLabel = new JLabel();
	JLabel serverValueLabel = new JLabel();

	CloseButton closeBtn = new CloseButton( false );

	HelpButton helpBtn = new HelpButton( RalnetiaUtilities
			.getContextHelpResources( this ), "UserPropertiesWin" );

	JButton refreshBtn = new JButton();

	JScrollPane generalTreePane = null;

	/**
	 * Tab titles read from the resources. They stay empty if loading the resources fails.
	 */
	String generalPanelString = "";

	String ralnetiaPanelString = "";

	/**
	 * Headers for the server, user name, password and confirm-password columns. The record indices
	 * 0 to 3 used throughout this frame follow this order.
	 */
	String[] columnNamesServer = new String[4];

	final int user_server_max_col = 5;

	JScrollPane ralnetiaTreePane = null;
	JPanel ralnetiaPanel = new JPanel();

	PTable serverTable = new PTable();

	JScrollPane serverScrollPane = null;
	JPanel jPanel1 = new JPanel();
	JButton deleteBtn = new JButton();
	JButton setBtn = new JButton();
	JPanel jPanel2 = new JPanel();
	String[] bool = { "true", "false" };
	JButton editBtn = new JButton();
	JButton okBtn = new JButton();
	JButton cancelBtn = new JButton();

	String oldUserName = "";

	/**
	 * Localized caption. Apply uses it to rebuild the frame title after a rename.
	 */
	String title = "";

	/**
	 * Console caption used as the title of the message boxes opened from the Apply button.
	 */
	String mesgBoxTitle = "";

	/**
	 * Passed to the AdminUserPanel so that it can be built for a supervisor.
	 */
	boolean isSupervisor = false;

	/**
	 * Assigns the user between super.jbInit and jbInit because jbInit reads the user for the
	 * caption and the initial data. Any exception is only printed, which can leave the frame
	 * partly built.
	 */
	public UserPropertiesFrame( AdminUser user,
			boolean isSupervisor )
	{
		super();

		try
		{
			super.jbInit();
			this.user = user;
			this.isSupervisor = isSupervisor;
			jbInit();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

	}

	private void buildTable()
	{
		// Wraps the model the table already has, then installs the sorter so that sorting and row
		// tracking act on the same rows the table shows.
		serverModel = new PTableSorter( serverTable.getModel() );
		serverTable.setModel( serverModel );

		// columnNamesServer must already be filled; jbInit localizes it before it calls
		// buildTable.
		serverModel.setColumnIdentifiers( columnNamesServer );

		// The Enter and Delete keys in the table take the same paths as the Set and Delete
		// buttons.
		serverTable.addTableListener( new PTableAdapter()
		{
			public void enterPressed( PTableEvent evt )
			{
				// store the selected server logins for the user
				setAction( evt );
			}

			public void deletePressed( PTableEvent evt )
			{
				// remove the selected server logins from the user
				deleteAction( evt );
			}
		} );

		serverModel.setEditable( true );

		PTableHeaderListeners sortListeners = new PTableHeaderListeners(
				serverTable, serverModel );
		sortListeners.reorderHeaders( false );
		sortListeners.sortHeader();

		// Columns are looked up by header name, so the four identifiers set above must be present
		// and different from one another.
		TableColumn tableColumn = serverTable.getColumn( serverTable
				.getColumnName( 0 ) );

		// Set the editor for the user names
		TableColumn userTableColumn = serverTable.getColumn( serverTable
				.getColumnName( 1 ) );

		serverTF = new CTextField();
		userTF = new CTextField();

		// Set the editor for the password
		TableColumn pwdTableColumn = serverTable.getColumn( serverTable.getColumnName( 2 ) );

		pwdTF = new CPasswordField();

		// set the confirmPassword column
		TableColumn confirmPwdTableColumn = serverTable.getColumn( serverTable.getColumnName( 3 ) );

		confirmPwdTF = new CPasswordField();

		// Columns 0 and 1 get plain text editors. Columns 2 and 3 get password-field editors and
		// the password row renderer.
		tableColumn.setCellRenderer( new PTableEditRowRenderer() );
		tableColumn.setCellEditor( new PTableTextFieldEditor( serverTF ) );

		userTableColumn.setCellEditor( new PTableTextFieldEditor( userTF ) );
		userTableColumn.setCellRenderer( new PTableEditRowRenderer() );

		pwdTableColumn.setCellEditor( new PTableTextFieldEditor( pwdTF ) );
		pwdTableColumn.setCellRenderer( new PTableEditPasswordRowRenderer() );

		confirmPwdTableColumn.setCellEditor( new PTableTextFieldEditor( confirmPwdTF ) );
		confirmPwdTableColumn.setCellRenderer( new PTableEditPasswordRowRenderer() );

		serverTable.setShowVerticalLines( false );
		serverTable.setShowHorizontalLines( false );

	}

	/**
	 * Order matters here: localization fills the column names before buildTable, getGeneralPanel
	 * creates userPanel before initializeGeneral, and buildTable creates serverModel before
	 * initializeServerTable.
	 */
	public void jbInit() throws Exception
	{
		mesgBoxTitle = ConsoleManager.getConsoleInstance().getDefaultCaption();

		setTitle( "UserProperties" );

		setPreferredSize( new Dimension( 500, 440 ) );
		getContentPane().setLayout( new BorderLayout() );

		usernameLabel.setHorizontalAlignment( SwingConstants.LEFT );
		usernameLabel.setHorizontalTextPosition( SwingConstants.LEFT );
		usernameLabel.setText( "UserName" );

		serverScrollPane = new JScrollPane( serverTable );
		serverScrollPane.setAutoscrolls( true );

		deleteBtn.setPreferredSize( new Dimension( 87, 27 ) );
		deleteBtn.setText( "Delete" );
		setBtn.setPreferredSize( new Dimension( 87, 27 ) );
		setBtn.setActionCommand( "Set" );
		setBtn.setText( "Set" );
		jPanel1.setLayout( new FlowLayout() );
		jPanel2.setLayout( new GridBagLayout() );
		editBtn.setText( "EditUser" );
		editBtn.setPreferredSize( new Dimension( 87, 27 ) );
		okBtn.setNextFocusableComponent( cancelBtn );
		okBtn.setPreferredSize( new Dimension( 87, 27 ) );

		okBtn.setText( "Apply" );
		// Apply and Revert start disabled; only the Edit button enables them.
		okBtn.setEnabled( false );
		cancelBtn.setText( "Revert" );
		cancelBtn.setEnabled( false );
		cancelBtn.setPreferredSize( new Dimension( 87, 27 ) );
		serverLabel.setHorizontalAlignment( SwingConstants.LEFT );
		serverLabel.setHorizontalTextPosition( SwingConstants.LEFT );
		serverLabel.setText( "TServer" );
		refreshBtn.setPreferredSize( new Dimension( 83, 27 ) );
		closeBtn.setPreferredSize( new Dimension( 83, 27 ) );
		helpBtn.setPreferredSize( new Dimension( 83, 27 ) );
		jTabbedPane.setMinimumSize( new Dimension( 50, 28 ) );
		jTabbedPane.setPreferredSize( new Dimension( 500, 280 ) );
		ralnetiaPanel.setBorder( ( BorderFactory.createEmptyBorder() ) );
		ralnetiaPanel.setPreferredSize( new Dimension( 490, 350 ) );

		ralnetiaPanel.setLayout( new GridBagLayout() );
		serverScrollPane.getViewport().setBackground( Color.white );
		serverScrollPane
				.setBorder( BorderFactory
						.createCompoundBorder(
								BorderFactory
										.createBevelBorder( BevelBorder.LOWERED,
												Color.white, Color.white,
												new Color( 134, 134, 134 ),
												new Color( 93, 93, 93 ) ),
								BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) ) );

		serverScrollPane.setBackground( Color.white );

		serverScrollPane.setOpaque( true );
		serverScrollPane.getViewport().setOpaque( true );
		serverTable.setPreferredScrollableViewportSize( new Dimension( 490,
				310 ) );
		serverTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		// The scroll pane takes all spare space (weights 1.0, 1.0). The Set/Delete button row
		// below it only stretches sideways.
		ralnetiaPanel.add( serverScrollPane, new GridBagConstraints( 0, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets( 2, 2, 2, 2 ), 0, 0 ) );
		ralnetiaPanel.add( jPanel1, new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 2, 2, 2, 2 ), 0, 0 ) );
		jPanel1.add( setBtn, null );
		jPanel1.add( deleteBtn, null );
		refreshBtn.setText( "Refresh" );

		getContentPane().setBackground( this.jTabbedPane.getBackground() );

		// get resources
		try
		{
			// A failure here is only printed. The column names are then left null and the tab
			// titles empty, and the rest of the setup continues.
			resources = ResourceUtilities.getBundle( getClass(), Locale
					.getDefault() );
			// localize labels
			LocalizeUtils.localizeWindow( resources, this, new Component[]
			{ this.serverLabel, this.usernameLabel, this.okBtn, this.cancelBtn,
					this.editBtn, this.setBtn, this.deleteBtn, this.refreshBtn } );

			columnNamesServer[0] = resources.getString( "ColEssServer" );
			columnNamesServer[1] = resources.getString( "ColUserName" );
			columnNamesServer[2] = resources.getString( "ColPassword" );
			columnNamesServer[3] = resources.getString( "ColConfirmPwd" );

			generalPanelString = resources.getString( "UserInfo" );
			ralnetiaPanelString = resources.getString( "RalnetiaServers" );
			title = resources.getString( "UserProperties" );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		getContentPane().add( getNorthPanel(), BorderLayout.NORTH );
		getContentPane().add( jTabbedPane, BorderLayout.CENTER );
		getContentPane().add( getSouthPanel(), BorderLayout.SOUTH );

		// set caption
		this.setTitle( getTitle() + " " + user.getName() + "@"
				+ user.getServer() );

		// pack window
		pack();

		// add tab panel
		jTabbedPane.add( getGeneralPanel(), generalPanelString );
		jTabbedPane.add( ralnetiaPanel, ralnetiaPanelString );

		// The table is built only after both tabs exist. Listeners are added before the data is
		// loaded.
		this.buildTable();
		// set up initialization
		this.initListeners();
		this.initializeTopNorthPanel();
		this.initializeGeneral();
		this.initializeServerTable();
	}

	/**
	 * Bottom row holding the Refresh, Close and Help buttons, in that order.
	 */
	JPanel getSouthPanel()
	{
		JPanel southPanel = new JPanel();
		southPanel.setLayout( new FlowLayout() );
		southPanel.setPreferredSize( new Dimension( 480, 40 ) );
		southPanel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );

		southPanel.add( this.refreshBtn );
		southPanel.add( this.closeBtn );
		southPanel.add( this.helpBtn );

		return southPanel;
	}

	/**
	 * One grid row with user label, user value, server label and server value. The two value cells
	 * have weight 1.0, so they take the spare width.
	 */
	JPanel getNorthPanel()
	{
		JPanel northPanel = new JPanel();

		northPanel.setLayout( new GridBagLayout() );

		northPanel.setMinimumSize( new Dimension( 125, 25 ) );
		northPanel.setPreferredSize( new Dimension( 125, 25 ) );
		northPanel
				.add( usernameLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0,
						0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0,
						0 ) );

		northPanel
				.add( userValueLabel, new GridBagConstraints( 1, 0, 1, 1, 1.0,
						0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets( 5, 0, 5, 5 ), 0,
						0 ) );
		northPanel
				.add( serverLabel, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		northPanel
				.add( serverValueLabel, new GridBagConstraints( 3, 0, 1, 1,
						1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets( 5, 0, 5, 5 ), 0,
						0 ) );

		return northPanel;
	}

	/**
	 * Edit, Apply and Revert buttons for the account tab.
	 */
	JPanel getUserBtnPanel()
	{
		JPanel btnPanel = new JPanel( new FlowLayout() );
		btnPanel.add( editBtn );
		btnPanel.add( okBtn );
		btnPanel.add( cancelBtn );
		return btnPanel;
	}

	/**
	 * Each call replaces the userPanel field. The panel starts without a user and disabled;
	 * initializeGeneral fills it later.
	 */
	JPanel getGeneralPanel()
	{
		JPanel generalPanel = new JPanel( new BorderLayout() );

		Container p = new JPanel( new FlowLayout( FlowLayout.LEFT ) );

		userPanel = new AdminUserPanel( null, false, this.isSupervisor );
		userPanel.enableItems( false );

		p.add( userPanel );

		generalPanel.add( p, BorderLayout.CENTER );
		generalPanel.add( getUserBtnPanel(), BorderLayout.SOUTH );

		return generalPanel;
	}

	private void initializeTopNorthPanel()
	{
		// The header shows the server's name, while the caption uses the server object itself.
		serverValueLabel.setText( user.getServer().getName() );
		userValueLabel.setText( user.getName() );
	}

	private void initializeGeneral()
	{
		// Email settings are fetched again on every call, so Revert and Refresh also reload them.
		userPanel.setInfo( user, EmailRequestHelper
				.requestEmailSettingsGet( user.getName() ) );
	}

	private void initializeServerTable()
	{
		// Clears the table, then adds the blank entry row at index 0. Logins follow from row 1 in
		// list order. A null list leaves only the blank row.
		serverModel.setNumRows( 0 );
		// row 0 is the blank row for entering a new server login
		serverModel.addRow( new Object[0] );

		ArrayList list = RalnetiaUserHelper.getRalnetiaUserServerList( user );

		for ( int i = 0; ( list != null ) && ( i < list.size() ); i++ )
		{
			RalnetiaServerLogin login = (RalnetiaServerLogin) list.get( i );
			// The stored password is put in both password columns, so a loaded row passes
			// checkPassword unchanged.
			serverModel.addRow( new Object[]
			{ login.getServerName(), login.getUserName(), login.getPassword(),
					login.getPassword() } );
		}
	}

	/**
	 * Returns the user.
	 * 
	 * @return AdminUser
	 */
	public AdminUser getUser()
	{
		return user;
	}

	/**
	 * Sets the user.
	 * 
	 * @param user
	 *            The user to set
	 */
	public void setUser( AdminUser user )
	{
		this.user = user;
	}

	/**
	 * Builds a new one-element array on each call.
	 */
	public String[] getSessionTypes()
	{
		String[] types =
		{ RALNETIA_SESSION_TYPE };

		return types;
	}

	/**
	 * Creates and adds a frame only when the desktop pane reports none existing for this class and
	 * user.
	 */
	public static void showFrame( AdminUser user,
			boolean isSupervisor )
	{
		if ( !ConsoleManager.getConsoleInstance().getDesktopPane()
				.doesFrameExistFor( UserPropertiesFrame.class, user, true ) )
		{
			// create a new property sheet frame
			CInternalFrame screen = new UserPropertiesFrame(
					user, isSupervisor );
			screen.setVisible( true );
			ConsoleManager.getConsoleInstance().getDesktopPane().addFrame( screen );
		}
	}

	/**
	 * Returns true when the row's current cell values equal a stored row in getRowValues.
	 * Vector.indexOf uses equals, so a match means every column is identical. For example, an
	 * untouched row 2 matches its own stored values, and setAction then skips it. Members are cast
	 * to String.
	 */
	private boolean checkDuplicateUser(int row)
    {
        ArrayList dataVector = new ArrayList(serverModel.getRowValues());
        Vector value = serverModel.getDataVector().elementAt(row);
        int index = dataVector.indexOf(value);
        if (index >= 0)
        {
            Vector dupValue = (Vector)dataVector.get(index);
            for (Enumeration members = value.elements(); members.hasMoreElements();)
            {
                String member = (String)members.nextElement();
                if (dupValue.indexOf(member) >= 0)
                    continue;
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * For each selected row: row 0 is a new login, so it is validated, stored with notification
     * and marked for a new entry row. Any other row is skipped if it is unchanged. If it was
     * changed, its old login is replaced. Failures report the 1-based row number.
     */
    private void setAction(PTableEvent evt)
    {
        int selsLen = evt.getRows().length;
        if (selsLen < 1)
            return;
        // Commits any cell edit in progress so that getValueAt returns the typed text.
        serverTable.editingStopped(null);
        boolean addNewRow = false;
        int selections[] = evt.getRows();
        for (int i = 0; i < selsLen; i++)
            if (selections[i] == 0)
            {
                if (validateRow(selections[i]))
                    if (createRow(selections[i], true))
                        addNewRow = true;
                    else
                        StandardMessages.showFormattedMessage(resources, null, "SetFailed", new Object[] {
                            String.valueOf(selections[i] + 1)
                        }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            } else
            if (!checkDuplicateUser(selections[i]))
            {
                Vector rowValue = (Vector)serverModel.getRowValues().elementAt(selections[i]);
                Vector modelValues = serverModel.getDataVector().elementAt(selections[i]);
                String rserver = null;
                String dserver = null;
                boolean changeServerName = false;
                try
                {
                    // Exceptions are ignored. When either value cannot be read it stays null, and
                    // the rename check below is skipped.
                    rserver = (String)rowValue.get(0);
                    dserver = (String)modelValues.get(0);
                }
                catch (Exception e) { }
                // The server column was changed (ignoring case). The new name must not be in any
                // other row, otherwise the row is skipped; checkDupServer has already shown the
                // message.
                if (rserver != null && dserver != null && rserver.compareToIgnoreCase(dserver) != 0)
                {
                    if (checkDupServer(selections[i], dserver))
                        changeServerName = true;
                    else
                        continue;
                }
                if (validateRow(selections[i]))
                {
                    // Removes the stored login before the new one is added, using the stored
                    // values. createRow runs whatever the removal returns.
                    if (!rowValue.equals(modelValues))
                        deleteOriginalRow(selections[i], changeServerName);
                    // ObjectFactory is notified only when the server name changed. Only a
                    // successful store commits the row's values through changeRowValues.
                    if (createRow(selections[i], changeServerName))
                        serverModel.changeRowValues(selections[i]);
                    else
                        StandardMessages.showFormattedMessage(resources, null, "SetFailed", new Object[] {
                            String.valueOf(selections[i] + 1)
                        }, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }
            }

        // After a new login is stored, addEditRow supplies a fresh entry row. Row 1, just below
        // it, then has its values committed.
        if (addNewRow)
        {
            serverModel.addEditRow(serverTable);
            serverModel.changeRowValues(1);
            serverTable.editingCanceled(new ChangeEvent(serverTable));
        }
    }

	/**
	 * Row 0 is only cleared. Other rows are removed from the user first, and only the rows whose
	 * removal succeeded are then taken out of the model.
	 */
	private void deleteAction( PTableEvent evt )
	{
		int selsLen = evt.getRows().length;
		if ( selsLen < 1 )
		{
			return;
		}
		serverTable.editingStopped( null );

		Vector val = new Vector();
		// go through the rows: the blank entry row is only cleared,
		// the other rows are removed from the user
		int selections[] = evt.getRows();

		String essServer;
		String userName;

		for ( int i = 0; i < selsLen; i++ )
		{
			if ( selections[i] == 0 )
			{
				serverTable.clearRowValues( selections[i] );
			}
			else
			{
				// delete non blank rows
				if ( deleteRow( selections[i] ) )
				{
					val.add( new Integer( selections[i] ) );
					essServer = (String) serverTable.getValueAt( selections[i],
							0 );
					userName = (String) serverTable.getValueAt( selections[i],
							1 );
				}
				else
				{
					StandardMessages.showFormattedMessage( resources, null,
							"DeleteFailed", new Object[]
							{ String.valueOf( selections[i] + 1 ) },
							JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
				}
			}
		}

		// now delete the client selection from the client model
		int k = 0;
		// Each removal moves later rows up by one, so k already-removed rows are subtracted. For
		// example, with rows 2 and 5, row 2 is removed and then row 5-1=4. This relies on val
		// being in ascending order, which JTable.getSelectedRows provides.
		for ( int i = 0; i < val.size(); i++ )
		{
			serverModel.removeRow( ( ( (Integer) val.get( i ) ).intValue() - k++ ) );
		}
		// Cancels editing after the rows shift, so that no editor stays on a row that has moved.
		serverTable.editingCanceled( new ChangeEvent( serverTable ) );
	}

	/**
	 * Reads the stored values (fromModel true), meaning the login as it was before the edit, and
	 * removes it from the user. It returns false if a value is missing, the passwords differ, or
	 * the removal fails.
	 */
	private boolean deleteOriginalRow( int rowNum,
			boolean notifyObjects )
	{
		String[] record = new String[serverTable.getColumnCount()];
		if ( !getValues( rowNum, record, true ) )
		{
			return false;
		}

		// check to make sure the password and confirm password are the same
		if ( !checkPassword( record[2], record[3], rowNum ) )
		{
			return false;
		}

		// The login is built from column 1, column 0 and the confirm-password column 3, in that
		// order. createRow and deleteRow build it the same way.
		RalnetiaServerLogin originalServerLogin = new RalnetiaServerLogin(
				record[1], record[0], record[3], RALNETIA_SESSION_TYPE );

		if ( RalnetiaUserHelper.RemoveServerToUserList( user,
				originalServerLogin ) )
		{
			if ( notifyObjects )
			{
				com.ralnetia.eas.ralnetia.ui.ObjectFactory.serverRemoved( record[0], user.getName() );
			}
			return true;
		}

		return false;
	}

	/**
	 * First tries the current cell values without a message. It falls back to the stored values
	 * with a message, so a row whose cells were blanked can still be removed. Unlike
	 * deleteOriginalRow, it always notifies ObjectFactory on success.
	 */
	private boolean deleteRow( int rowNum )
	{
		String[] record = new String[serverTable.getColumnCount()];
		// try the table values first, then fall back to the stored row values
		if ( !getValues( rowNum, record, false, false ) )
		{
			if ( !getValues( rowNum, record, true ) )
			{
				return false;
			}
		}

		// check to make sure the password and confirm password are the same
		if ( !checkPassword( record[2], record[3], rowNum ) )
		{
			return false;
		}

		RalnetiaServerLogin originalServerLogin = new RalnetiaServerLogin(
				record[1], record[0], record[3], RALNETIA_SESSION_TYPE );

		// remove the login from the user's server list
		if ( RalnetiaUserHelper.RemoveServerToUserList( user,
				originalServerLogin ) )
		{
			// Go ahead and tell the objects in this server are getting deleted
			com.ralnetia.eas.ralnetia.ui.ObjectFactory.serverRemoved( record[0], user.getName() );
			return true;
		}

		return false;
	}

	/**
	 * Stores the login from the current cell values. notifyObjects is true for the entry row and
	 * for renamed servers. A change to only the user or password on the same server sends no
	 * serverAdded.
	 */
	private boolean createRow( int rowNum,
			boolean notifyObjects )
	{
		String[] record = new String[serverTable.getColumnCount()];
		serverTable.editingStopped( null );
		if ( !getValues( rowNum, record, false ) )
		{
			return false;
		}

		RalnetiaServerLogin serverLogin = new RalnetiaServerLogin( record[1],
				record[0], record[3], RALNETIA_SESSION_TYPE );

		if ( RalnetiaUserHelper.addServerToUserList( user, serverLogin ) )
		{
			if ( notifyObjects )
			{
				com.ralnetia.eas.ralnetia.ui.ObjectFactory.serverAdded( record[0], user.getName() );
			}
			return true;
		}

		return false;
	}

	/**
	 * Closes the frame through the default close action.
	 */
	public void handleClose()
	{
		this.doDefaultCloseAction();
	}

	/**
	 * Set and Delete wrap the table's selected rows in a PTableEvent, so the buttons and the keys
	 * share setAction and deleteAction.
	 */
	private void initListeners()
	{
		setBtn.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// get the selected rows from the server table
				int[] selections = serverTable.getSelectedRows();

				PTableEvent evt = new PTableEvent( this, PTableEvent.ENTER_PRESSED, selections );
				// store the selected server logins for the user
				setAction( evt );

			}
		} );

		deleteBtn.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// delete the selected rows from the server table
				int[] selections = serverTable.getSelectedRows();
				PTableEvent evt = new PTableEvent( this, PTableEvent.DELETE_PRESSED, selections );
				deleteAction( evt );
			}
		} );

		refreshBtn.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// reload the user information and the server list
				refreshProperties();
			}
		} );

		editBtn.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// Enters edit mode: unlocks the panel and enables Apply and Revert.
				editBtn.setEnabled( false );

				okBtn.setEnabled( true );
				cancelBtn.setEnabled( true );

				userPanel.enableItems( true );

			}
		} );

		cancelBtn.addActionListener( new java.awt.event.ActionListener()
		{
			// Drops the panel edits by reloading the user and the email settings from the server.
			public void actionPerformed( ActionEvent e )
			{
				// disable the items and reload the user information
				setNonEditMode();
				editBtn.setEnabled( true );

				okBtn.setEnabled( false );
				cancelBtn.setEnabled( false );

				initializeGeneral();
			}
		} );

		okBtn.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// set the information in the user object

				// if the user entered a bad email address
				// the validate data will notify the user
				if ( !userPanel.validateData() )
				{
					return;
				}

				String userName = userPanel.getUserName();
				String password = userPanel.getPassword();
				String priviledge = userPanel.getPrivilege();

				// don't allow the logged in user to change his own privilege
				if ( ( !priviledge.equalsIgnoreCase( user
						.getAdminPriv() ) )
						&& ( LoginManager.getLoginInstance().getUserName()
								.equalsIgnoreCase( user.getName() ) ) )
				{
					JOptionPane.showMessageDialog( UserPropertiesFrame.this,
							resources.getString( "CantChangeOwnAccess" ),
							mesgBoxTitle, JOptionPane.ERROR_MESSAGE );
					userPanel.setPrivilegeFocus();
					return;
				}

				// check to see if the user has also changed his or her username
				if ( !userName.equalsIgnoreCase( user.getName() ) )
				{
					if ( !RalnetiaUserHelper.renameUser( user, userName ) )
					{
						StandardMessages.showErrorMessage( resources,
								mesgBoxTitle, "RenameFailed" );
						return;
					}

					// let the admin server know about the new user name
					AdminServer server = user.getServer();
					// Only a DefaultAdminServer is told about the new name.
					if ( server instanceof DefaultAdminServer )
					{
						( (DefaultAdminServer) server ).renameUser( user,
								userName );
					}

					// The local name is updated so that editUser below, the header and the caption
					// all use the new name.
					user.setName( userName );
					initializeTopNorthPanel();

					setTitle( UserPropertiesFrame.this.title + " "
							+ UserPropertiesFrame.this.user.getName() + "@"
							+ UserPropertiesFrame.this.user.getServer() );
				}

				// if saving the user fails there is no need to change the email
				if ( RalnetiaUserHelper.editUser( new User(
						user.getName(), password, user.getServer(), priviledge
								.toLowerCase() ) ) )
				{
					EmailRequestHelper.requestEmailSettingsSave( user.getName(),
							userPanel.getEmailAddress(), userPanel
									.getEmailName() );

					// update the user object
					user.setPassword( password );
					user.setAdminPriv( priviledge );

				}

				setNonEditMode();
				okBtn.setEnabled( false );
				cancelBtn.setEnabled( false );
				editBtn.setEnabled( true );

			}
		} );

	}

	/**
	 * Locks the account panel; callers set the button states themselves.
	 */
	private void setNonEditMode()
	{
		userPanel.enableItems( false );
	}

	/**
	 * Commits any table edit, then reloads the header, the account tab and the server table.
	 * Exceptions are only printed.
	 */
	private void refreshProperties()
	{
		try
		{
			serverTable.editingStopped( null );
			initializeTopNorthPanel();
			initializeGeneral();
			initializeServerTable();
			this.repaint();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the current cells with messages, then requires all four values, matching passwords and
	 * a server name not used in other rows. If the connection test fails, it asks a yes/no
	 * question and returns true only on Yes, so a login can be stored without a working
	 * connection.
	 */
	private boolean validateRow( int rowNum )
	{
		String[] record = new String[serverTable.getColumnCount()];

		serverTable.editingStopped( null );

		if ( !getValues( rowNum, record, false ) )
		{
			return false;
		}

		// check to make sure the password and confirm password are the same

		if ( !checkPassword( record[2], record[3], rowNum ) )
		{
			return false;
		}

		if ( !checkDupServer( rowNum, record[0] ) )
		{
			return false;
		}

		DefaultServer server = new DefaultServer();
		// The test server has only its name set. The test user gets column 1 and the password from
		// column 2.
		server.setName( record[0] );

		if ( !RalnetiaUserHelper.validateRalnetiaConnection( new DefaultUser(
				record[1], record[2], server ) ) )
		{
			int answer = StandardMessages.showFormattedMessage( resources,
					null, "ValidationFailed", new Object[]
					{ record[1], String.valueOf( rowNum + 1 ), record[0] },
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE );

			if ( answer == JOptionPane.YES_OPTION )
			{
				// create
				return true;
			}
			else
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Callers pass entries that getValues has already found non-null and non-blank. A mismatch
	 * shows a message with the 1-based row number.
	 */
	private boolean checkPassword( String password,
			String confirmPassword,
			int rowNum )
	{
		// check to make sure the password and confirm password are the same
		if ( password.compareToIgnoreCase( confirmPassword ) != 0 )
		{
			StandardMessages.showFormattedMessage( resources, null,
					"PasswordsNotMatch", new Object[]
					{ String.valueOf( rowNum + 1 ) },
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );

			return false;
		}

		return true;
	}

	/**
	 * The message names the column header and the 1-based row, for example column 2 of row 3 gives
	 * the password header and "4".
	 */
	private void noValue( int rowNum,
			int colNum )
	{
		StandardMessages.showFormattedMessage( resources, null, "NoValue",
				new Object[]
				{ serverTable.getColumnName( colNum ),
						String.valueOf( rowNum + 1 ) },
				JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );

		return;
	}

	/**
	 * Scans every row except selRow, including any text typed in entry row 0, skipping null cells
	 * and ignoring case. For example, checking "SRV1" when row 3 holds "srv1" shows ServerExists
	 * with row "4" and returns false.
	 */
	private boolean checkDupServer( int selRow,
			String server )
	{
		int count = serverTable.getRowCount();

		String otherServer = null;

		for ( int i = 0; i < count; i++ )
		{
			// don't check selected row
			if ( i == selRow )
			{
				continue;
			}
			otherServer = (String) serverTable.getValueAt( i, 0 );
			if ( otherServer == null )
			{
				continue;
			}
			if ( otherServer.compareToIgnoreCase( server ) == 0 )
			{
				StandardMessages.showFormattedMessage( resources, null,
						"ServerExists", new Object[]
						{ server, String.valueOf( i + 1 ) },
						JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );

				return false;
			}
		}

		return true;
	}

	/**
	 * Always shows a message when a value is missing.
	 */
	private boolean getValues( int selectedRow,
			String[] record,
			boolean fromModel )
	{
		return getValues( selectedRow, record, fromModel, true );
	}

	/**
	 * Fills record from either the stored row values or the current cells, trimming each value. It
	 * stops at the first null or blank value, leaving i at that column; for example, a blank
	 * password gives i=2. The stored row is fetched even when fromModel is false, so it must exist
	 * for selectedRow.
	 */
	private boolean getValues( int selectedRow,
			String[] record,
			boolean fromModel,
			boolean notify )
	{
		// make sure the row has at least an entry for Ralnetia Name, username,
		// password, and confirm password
		int len = serverTable.getColumnCount();
		int i = 0;

		Vector rec = (Vector) serverModel.getRowValues().elementAt(
				selectedRow );

		for ( i = 0; i < len; i++ )
		{
			if ( fromModel )
			{
				record[i] = (String) rec.elementAt( i );
			}
			else
			{
				record[i] = (String) serverTable.getValueAt( selectedRow, i );
			}
			if ( record[i] == null )
			{
				break;
			}
			record[i] = record[i].trim();

			if ( record[i].length() < 1 )
			{
				break;
			}
		}
		if ( i < len )
		{
			// missing a value
			if ( notify )
			{
				noValue( selectedRow, i );
			}
			return false;
		}

		return true;
	}

	/**
	 * Compares by identity: true only for the same AdminUser instance this frame holds, false for
	 * null or for an equal but different object.
	 */
	public boolean isThisYou( Object object )
	{
		if ( object == null )
		{
			return false;
		}

		if ( object == user )
		{
			return true;
		}
		return false;
	}
}
