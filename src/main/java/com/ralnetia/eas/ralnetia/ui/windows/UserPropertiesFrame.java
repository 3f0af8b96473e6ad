package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.Definitions;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UserProperties;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.AppDbAccessPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ApplyButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ListMoverPanel;
import com.ralnetia.eas.ui.RefreshButton;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreePasswordField;
import com.ralnetia.eas.ui.ptree.PTreePasswordFieldNode;
import com.ralnetia.eas.ui.ptree.PTreeRadioButton;
import com.ralnetia.eas.ui.ptree.PTreeRadioButtonNode;
import com.ralnetia.eas.ui.ptree.PTreeTextArea;
import com.ralnetia.eas.ui.ptree.PTreeTextAreaNode;
import com.ralnetia.eas.ui.ptree.PTreeTextField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Properties frame for a user, shown as an EInternalFrame.
 */

public class UserPropertiesFrame
        extends    EInternalFrame
	implements ChangeListener
{
       User		  user = null;
       User               sessionUser = null;

       // Define tab panel index
       private static final int	GENERAL_TAB_INDEX				= 0;
       private static final int	GROUPS_TAB_INDEX				= 1;
       private static final int	APPS_TAB_INDEX					= 2;

	   /* Access rights */
	   short maxAccess = 0;

	// Is TRUE if the user is being down-graded from a Supervisor
	private boolean downgrade=false;
	
	// Resource Keys
	private static final String TITLE_KEY				= "UserTitle";
	private static final String PASSWORD_REQUIRED_KEY		= "PasswordRequired";
	private static final String CONFIRM_REQUIRED_KEY 		= "ConfimationPasswordRequired";

	/** Holds on to the disabled change listener on the UserDisabled check box in the General Tab */
        disabledListener        disListener = null;
	/** Holds on to the tab listener on the tabbed frame in the UserPropertiesFrame */
        ChangeListener                  tabListener = null;

	private class disabledListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent ce)
		{
			enableUser();
		}
	}

	/** An object containing the properties for the user */
	UserProperties properties = null;
	UserProperties setProps = null;
	ResourceBundle resources = ResourceUtilities.getBundle(getClass(),
		Locale.getDefault());

	AppDbAccessPanel appDbAccessPanel = null;

	// UserProperties tab panel
	// -------------------------
	ListMoverPanel groupPanel = new ListMoverPanel();

	// tabbed panel
	JTabbedPane jTabbedPane = new JTabbedPane();

	// user and server name
	JLabel usernameLabel = new JLabel();
	JLabel userValueLabel = new JLabel();
	JLabel serverLabel = new JLabel();
	JLabel serverValueLabel = new JLabel();
	JButton closeBtn = new JButton();
	ApplyButton applyBtn = new ApplyButton();
	HelpButton helpBtn = new HelpButton(RalnetiaUtilities.getContextHelpResources(this),"UserPropertiesOLAPServers");  // contextHelp
	RefreshButton refreshBtn = new RefreshButton();

    // Property trees
    PTree generalPTree = null;
    JScrollPane generalTreePane = null;

	// UI Component properties trees

	// Tree Labels for General Properties Tree
    PTreeLabelNode usernameLabelNode = null;

	// Text fields for the General Properties Tree
    PTreeLabel usernameLbl = null;
    PTreePasswordField  pwdTF = null;
    PTreePasswordField  confirmPwdTF = null;

	// Check Boxes for the General Properties Tree
    PTreeCheckBox chgPwdCB = null;

	// Multi-User, Node manipulator classes
    PTreePasswordFieldNode pwdTFNode = null;
    PTreePasswordFieldNode confirmPwdTFNode = null;
    PTreeCheckBoxNode chgPwdCBNode = null;

	// Multi-User, Node manipulator classes

	private PTreeCheckBoxNode userDisabledCBNode = null;

	private PTreeRadioButtonNode supervisorRBNode = null;
	private PTreeCheckBoxNode crtDltAppsCBNode = null;
	private PTreeCheckBoxNode crtDltUsrGrpCBNode = null;
	private PTreeTextAreaNode commentTANode = null;
	private PTreeLabelNode userTypeNode = null;

	// multi-Server, Node manipulator classes
	PTreeRadioButton extUserCB = null;
	PTreeRadioButtonNode extUserCBNode = null;
	PTreeRadioButton nativeUserCB = null;
	PTreeRadioButtonNode nativeUserCBNode = null;

	PTreeTextField protocolLabel = null;
	PTreeTextFieldNode protocolLabelNode = null;
	PTreeTextField paramLabel = null;
	PTreeTextFieldNode paramLabelNode = null;

	PTreeCheckBox userDisabledCB = null;
	PTreeRadioButton supervisorRB = null;
	PTreeRadioButtonNode userRBNode = null;
	PTreeRadioButton userRB = null;
	PTreeCheckBox crtDltAppsCB = null;
	PTreeCheckBox crtDltUsrGrpCB = null;
	PTreeTextArea commentTA = null;

	// button group
	ButtonGroup userTypeGroup = new ButtonGroup();

	String dummyPassword = "~  {||||";

	boolean bNative = true;

    /**
     * Implementation of the Console Frame as per PropertiesFrame
     */
    public UserPropertiesFrame(Object sourceObject)
    {
		super(sourceObject);
		// Any exception during setup is swallowed, so the frame may end up partly built. showFrame
		// shows only frames that were not closed here.
		try {
			// save a reference to the user
			user = (User)sourceObject;

			// retrieve the user properties object
			UIFactory.refreshUserProperties(user, true);
			properties = user.getProperties();
			// When properties are missing or invalid, an error is shown and the frame closes
			// itself. showFrame checks isClosed, so such a frame is never added to the desktop.
			if (properties == null || properties.hasValidData() == false) {
				StandardMessages.showErrorMessage(resources,
					TITLE_KEY, "PropertiesFailed");
				setClosed(true);
				dispose();
				return;
			}

			appDbAccessPanel = new AppDbAccessPanel(user);

			// The base class layout must run before this class's jbInit, which fills the content
			// pane.
			super.jbInit();
			jbInit();

			// this must come after initialize
			frameIcon = ImageManager.getIcon(ImageManager.USER_16);

		} catch(Exception exception) {
		}
    }

    public void jbInit()
    	throws Exception
    {
		setTitle();
		this.setPreferredSize(new Dimension(450, 450));

		// put the elements into the window
		getContentPane().setLayout(new BorderLayout());

		// Without a session user the content pane is left empty and no listeners are attached.
		sessionUser = user.getServer().getSessionUser();
		if ( sessionUser == null )
			return;
		
		UsrGrpProperties sessionUserProps = sessionUser.getProperties();
		this.maxAccess = sessionUserProps.getMaxAccess();

		if ( sessionUserProps == null )
			return;

		getContentPane().add(getNorthPanel(), BorderLayout.NORTH);
		getContentPane().add(getTabPane(), BorderLayout.CENTER);
		getContentPane().add(getSouthPanel(), BorderLayout.SOUTH);

		getContentPane().setBackground(jTabbedPane.getBackground());

		// groups can only be managed with the user/group management right
		if ( (maxAccess & Definitions.PRIV_USERCREATE) == Definitions.PRIV_USERCREATE )
			initializeGroupLists();
		else
			jTabbedPane.setEnabledAt(GROUPS_TAB_INDEX, false);

		// set listeners
		initListeners();

		// Rows are expanded by index after pack. Indices 2 and 6 depend on the order and expansion
		// of nodes added in buildGeneralPropertiesTree.
		pack();
		generalPTree.expandRow(2);
		generalPTree.expandRow(6);
		generalPTree.repaint();
	}
	

    /**
     * Lay out the information panel
     */
    private JPanel getNorthPanel()
    {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder());
		panel.setMinimumSize(new Dimension(346, 20));
		panel.setPreferredSize(new Dimension(480, 48));
		panel.setToolTipText("");
		panel.setLayout(new GridBagLayout());

		usernameLabel.setText("User");

		// setup the server label
		serverLabel.setHorizontalAlignment(SwingConstants.LEFT);
		serverLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		serverLabel.setText("RalnetiaServer");

		// setup the server value label
		serverValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
		serverValueLabel.setIconTextGap(2);

		// set the username value
		userValueLabel.setText(user.getName());

		// set the server value
		serverValueLabel.setText(user.getServer().getName());

		// add the elements to the panel
		panel.add(usernameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE
			, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(userValueLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(5, 0, 5, 5), 0, 0));
		panel.add(serverLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(5, 5, 5, 5), 0, 0));
		panel.add(serverValueLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(5, 0, 5, 5), 0, 0));

		LocalizeUtils.localizeWindow(resources, this, new java.awt.Component[] {
			serverLabel, usernameLabel});
		
		return panel;
	}

    /**
     * Lay out the close button panel
     */
    private JPanel getSouthPanel()
    {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		panel.setPreferredSize(new Dimension(480, 40));
		panel.setLayout(new GridBagLayout());

		// Setup the close button
		closeBtn.setText("Close");

		// setup the help button
		helpBtn.setText("Help");
		
		panel.add(refreshBtn, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
			, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(closeBtn, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
			, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(helpBtn, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL
			, new Insets(5, 5, 5, 5), 5, 0));
		panel.add(applyBtn, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
			, new Insets(5, 5, 5, 5), 0, 0));

		LocalizeUtils.localizeWindow(resources, this, new Component[] {applyBtn
			, refreshBtn, helpBtn, closeBtn});
		
		return panel;
	}

	/**
	* get the tabbed panel
	*/
	private Component getTabPane()
	{
		// put the tabbed panel together
		jTabbedPane.setBorder(BorderFactory.createEmptyBorder());
		jTabbedPane.setPreferredSize(new Dimension(480, 360));

		jTabbedPane.add(getGeneralPanel(),
			resources.getString("UserInfoPanel")
			, GENERAL_TAB_INDEX);
		jTabbedPane.add(getGroupPanel()
			, resources.getString("GroupsPanel")
			, GROUPS_TAB_INDEX);
		jTabbedPane.add(appDbAccessPanel,
			resources.getString("AppDbAccessPanel")
			, APPS_TAB_INDEX);

		// enable Apps & Dbs if this user is a normal user
		enableUser();

		return jTabbedPane;
	}

	/**
	* Lay out the Groups Panel
	*/
    private Component getGroupPanel()
    {
		groupPanel.setSelectedTitle(resources.getString("MbrOfGroup"));
		groupPanel.setAvailableTitle(resources.getString("AvailGroups"));
		return groupPanel;
	}

	/**
	* Lay out the General Panel holding the general properties tree
	*/
    private JPanel getGeneralPanel()
    {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(buildGeneralPropertiesTree(),
			new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			, GridBagConstraints.NORTH, GridBagConstraints.BOTH
			, new Insets(4, 0, 0, 0), 0, 0));
		return panel;
	}

    /**
     * Establishes the logic that reacts to the object interaction
     */
    private void initListeners()
    {
		// action listeners
		// ----------------
		closeBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doDefaultCloseAction();
			}
		});

		userDisabledCB.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				enableUser();
			}
		});


		userRB.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (userRB.isSelected())
				{
					// ensure user cannot downgrade self
					// ---------------------------------
					if (sessionUser.getName().equalsIgnoreCase(user.getName()))
						userRBNode.setChildrenEnabled(false);
					else
						userRBNode.setChildrenEnabled(true);

					// Switching to a normal user marks the access as not retrieved, so enableUser
					// does not judge the Apps tab from a stale application list.
					appDbAccessPanel.setAccessRetrieved(false);
					enableUser();
				}

				repaint();
			}
		});

		supervisorRB.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (supervisorRB.isSelected())
				{
					userRBNode.setChildrenEnabled(false);
					// A supervisor has no per-application access, so the tab is turned off.
					// Selecting the normal-user button turns it back on through enableUser.
					jTabbedPane.setEnabledAt(APPS_TAB_INDEX, false);
				}

				repaint();
			}
		});

		tabListener = new ChangeListener()
		{
		    public void stateChanged(ChangeEvent ce)
		    {
				// Entering the Apps tab loads or applies the panel's access data. Failures are
				// swallowed so that changing tabs never throws.
				if (jTabbedPane.getSelectedIndex() == APPS_TAB_INDEX)
				{
					try
					{
						applyAppDbAccess();
					}
					catch (Exception e)
					{
					}

					repaint();
				}
			}
		};
		jTabbedPane.addChangeListener(tabListener);
	}

	//
	// Method name :	applyAppDbAccess
	// Description :	calls the apply from the appDbPanel to save
	// the current state of the apps & dbs panel
	// Input(s)     to: None.            Throws Exception
	//
	private void applyAppDbAccess() throws Exception
	{
		appDbAccessPanel.applyAppDbAccess();
	}

    /**
     * Builds the general properties tree inside a scroll pane
     */
    private Component buildGeneralPropertiesTree()
    {
		DefaultMutableTreeNode node = null;
		Object oldValue = null;

		// outter node
		node = new PTreeLabelNode(null, true, "general");

		// username
		usernameLbl = new PTreeLabel();
		usernameLbl.setText(user.getName());
		usernameLabelNode = new PTreeLabelNode(usernameLbl, false
			, "Username");

		//Authentication
		nativeUserCB = new PTreeRadioButton("", false);
		nativeUserCB.setSelected(properties.isInternal());
		nativeUserCBNode = new PTreeRadioButtonNode(nativeUserCB, true
			, "InternalUser");

		extUserCB = new PTreeRadioButton("", false);
		extUserCB.setSelected(!properties.isInternal());
		extUserCBNode = new PTreeRadioButtonNode(extUserCB, true
			, "ExternalUser");

		ButtonGroup authenticationGroup = new ButtonGroup();
		authenticationGroup.add(nativeUserCB);
		authenticationGroup.add(extUserCB);

		// password
		pwdTF = new PTreePasswordField();
		// The document caps the password at 100 characters; the comment field below is capped at
		// 79.
		pwdTF.setDocument(new CStyledDocument(100));
		pwdTFNode = new PTreePasswordFieldNode(pwdTF, false, "Password");
		// The fields start with dummyPassword instead of the real password so that handleApply can
		// tell whether the user typed a new one. Both fields must hold the same value, or the
		// match check in handleApply rejects an unchanged form.
		pwdTF.setText(dummyPassword);
		nativeUserCBNode.add(pwdTFNode);

		// confirm password
		confirmPwdTF = new PTreePasswordField();
		confirmPwdTF.setDocument(new CStyledDocument(100)) ;
		confirmPwdTFNode = new PTreePasswordFieldNode(confirmPwdTF, false
			, "ConfirmPassword");
		// This must equal the text in pwdTF, or Apply reports a mismatch without any edit by the
		// user.
		confirmPwdTF.setText(dummyPassword);
		nativeUserCBNode.add(confirmPwdTFNode);

		// change password next login
		chgPwdCB = new PTreeCheckBox("", false);
		chgPwdCB.setSelected(properties.getChangePasswordNextLogin());
		chgPwdCBNode = new PTreeCheckBoxNode(chgPwdCB, false
			, "ChangePassword");
		nativeUserCBNode.add(chgPwdCBNode);
		

		// protocol
		protocolLabel = new PTreeTextField(10);
		protocolLabel.setText(properties.getProtocol());
		protocolLabelNode = new PTreeTextFieldNode(protocolLabel, false, "Protocol");

		extUserCBNode.add(protocolLabelNode);
		// param
		paramLabel = new PTreeTextField(20);
		paramLabel.setText(properties.getParameter());
		paramLabelNode = new PTreeTextFieldNode(paramLabel, false, "Param");
		
		extUserCBNode.add(paramLabelNode);

		// user disabled
		userDisabledCB = new PTreeCheckBox("", false);
		userDisabledCB.setSelected(properties.isDisabled());
		userDisabledCBNode = new PTreeCheckBoxNode(userDisabledCB, false
			, "UserDisabled");
		// add listener to the userDisabledCB
		userDisabledCB.addChangeListener(disListener = new disabledListener());

		userTypeNode = new PTreeLabelNode(null, true, "UserType");

		// super visor radio button
		supervisorRB = new PTreeRadioButton("", true);
		supervisorRBNode = new PTreeRadioButtonNode(supervisorRB, false
			, "Supervisor");

		// user radio button
		userRB = new PTreeRadioButton("", true);
		userRBNode = new PTreeRadioButtonNode(userRB, true, "NormalUser");

		// crt apps cb
		crtDltAppsCB = new PTreeCheckBox("", false);
		crtDltAppsCB.setSelected(properties.getCreateDeleteApps());
		crtDltAppsCBNode = new PTreeCheckBoxNode(crtDltAppsCB, false
			, "CrtDltApp");

		// crt usr grp cb
		crtDltUsrGrpCB = new PTreeCheckBox("", false);
		crtDltUsrGrpCB.setSelected(properties.getCreateDeleteUsersGroups());
		crtDltUsrGrpCBNode = new PTreeCheckBoxNode(crtDltUsrGrpCB, false
			, "CrtDltUsrGrp");

		commentTA = new PTreeTextArea("");
		commentTA.setDocument(new CStyledDocument(79)) ;
		commentTA.setText(properties.getDescription());
		commentTANode = new PTreeTextAreaNode(commentTA, true,
			        "Comment");

		// create the tree model
		// user
		node.add(usernameLabelNode);
		// authentication settings
		node.add(nativeUserCBNode);
		node.add(extUserCBNode);
		// user disabled
		node.add(userDisabledCBNode);

		node.add(userTypeNode);
		node.add(commentTANode);

        // user type
		userTypeNode.add(supervisorRBNode);
		userTypeNode.add(userRBNode);

		// normal user can create/del apps and users/grps
		userRBNode.add(crtDltUsrGrpCBNode);
		userRBNode.add(crtDltAppsCBNode);

        // enforce selection status of user type radio buttons
        // ---------------------------------------------------
		userTypeGroup.add(supervisorRB);
		userTypeGroup.add(userRB);

		// store the tree model in a tree view
		generalPTree = new PTree(node);
		// make it editable
		generalPTree.setEditable(true);
		// have controls on the root node
		generalPTree.setShowsRootHandles(true);
		// make tree view scrollable
		generalTreePane = new JScrollPane();
		generalTreePane.getViewport().add(generalPTree);
		
		LocalizeUtils.localizeTreeNodes(resources,
			new java.lang.Object[] {
			node, usernameLabelNode,
				pwdTFNode,
				confirmPwdTFNode, chgPwdCBNode, userDisabledCBNode,
				userTypeNode, supervisorRBNode, userRBNode,
				crtDltAppsCBNode, crtDltUsrGrpCBNode, commentTANode,
				nativeUserCBNode, extUserCBNode,
				protocolLabelNode, paramLabelNode }
		);

		// Now that the tree is built we can safely select the users 
		// radio selection
		// -------------------------------------------------------------
		if (properties.isSupervisor() == true)
		{
			userTypeGroup.setSelected(supervisorRB.getModel(), true);
			userRBNode.setChildrenEnabled(false);
		}
		else {
			userTypeGroup.setSelected(userRB.getModel(), true);
		}
		
		// bNative is set before the change listeners are attached, so stateChanged reacts only to
		// real toggles and not to the initial setup.
		bNative = properties.isInternal();
		nativeUserCB.addChangeListener(this);
		extUserCB.addChangeListener(this);
		
		authenticationChanged(properties.isInternal(), false);

		// enforce user authority
		//-----------------------
		if (sessionUser.getName().equalsIgnoreCase(user.getName()))
		{
			userTypeNode.setDescendantsEnabled(false);
			chgPwdCBNode.setEnabled(false);
			userDisabledCBNode.setEnabled(false);
		}
		else if ( maxAccess != Definitions.ACCESS_SUPER )
		{
			if ( (maxAccess & Definitions.PRIV_USERCREATE) 
					!= Definitions.PRIV_USERCREATE )
				userTypeNode.setChildrenEnabled(false);
			else if ( (maxAccess & Definitions.PRIV_USERCREATE) 
							== Definitions.PRIV_USERCREATE )
			{
				supervisorRBNode.setEnabled(false);
				crtDltAppsCBNode.setEnabled( 
					(maxAccess & Definitions.PRIV_APPCREATE) == 
							  Definitions.PRIV_APPCREATE );
			}
		}

		return generalTreePane;
	}

    /**
     * Reloads the general tab controls from the current properties
     */
    private void applyGeneral() throws Exception
    {
		try {
			usernameLbl.setText(user.getName());
			pwdTF.setText(dummyPassword);
			confirmPwdTF.setText(dummyPassword);
			// now that the tree is built we can safely select the users radio selection
			// -------------------------------------------------------------------------
			if (properties.isSupervisor() == true)
			{
				userTypeGroup.setSelected(supervisorRB.getModel(), true);
				userRBNode.setChildrenEnabled(false);
			}
			else {
				userTypeGroup.setSelected(userRB.getModel(), true);
			}
    
			userDisabledCB.setSelected(properties.isDisabled());
			chgPwdCB.setSelected(properties.getChangePasswordNextLogin());
			crtDltAppsCB.setSelected(properties.getCreateDeleteApps());
			crtDltUsrGrpCB.setSelected(properties.getCreateDeleteUsersGroups());
			commentTA.setText(properties.getDescription());
			bNative = properties.isInternal();
			extUserCB.setSelected(!properties.isInternal());
			nativeUserCB.setSelected(properties.isInternal());

			protocolLabel.setText(properties.getProtocol());
			paramLabel.setText(properties.getParameter());
			
			authenticationChanged(bNative, true);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
			
    }

    /**
     * Fills the group lists with the groups the user belongs to and the rest
     */
    private void initializeGroupLists()
    {
		ArrayList groups = properties.getGroups();
		ArrayList availableGroups = new ArrayList();
		ArrayList memberGroups = new ArrayList();

		// setup the lists within properties for the tree
		for (int i=0; groups != null && i<groups.size(); i++)
		{
			UserProperties.GroupsInfo groupsInfo = (UserProperties.GroupsInfo)groups.get(i);
			String groupname = groupsInfo.getGroupname();

			boolean belongs = UsrGrpRequestHelper.requestFindUserInGroup(
				user.getServer().getName(), user.getName(), groupname);
			groupsInfo.setMember(belongs);
			if (belongs) // if user belongs to this group
			{
				memberGroups.add(groupname);
			}
			else {
				availableGroups.add(groupname);
			}

			groupPanel.setSelectedItems(memberGroups);
			groupPanel.setAvailableItems(availableGroups);
		}
	}

    /**
     * refresh handler for this window
     */
    public void handleRefresh()
    {
		try {
			// get rid to the access from memory
			appDbAccessPanel.setAccessRetrieved(false);
			UIFactory.refreshUserProperties(user, true);
			UserProperties refreshed = user.getProperties();
			// On a failed refresh the controls keep showing the earlier values.
			if (refreshed == null || refreshed.hasValidData() == false)
			{
				StandardMessages.showErrorMessage(resources, TITLE_KEY
					, "RefreshPropertiesFailed");
			}
			else {
				properties = refreshed;
				applyGeneral();
				// update the members of groups
				initializeGroupLists();

				// The Apps panel is reloaded only if it is the visible tab; otherwise it loads
				// when the tab is next entered.
				if (jTabbedPane.getSelectedIndex() == APPS_TAB_INDEX)
					applyAppDbAccess();	

				repaint();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Validates the input and sends the changed properties to the server
     */
    public void handleApply()
    {
		// The selected authentication mode decides whether the password fields are checked at all;
		// for external users the password is cleared.
		boolean bNew = nativeUserCB.isSelected();
		String newPassword = "";
		String confirmPassword = "";

		if (bNew)
		{
			// get the required text fields
			try {
				newPassword = UIUtilities.checkRequiredTextField(pwdTF, true, resources, TITLE_KEY, PASSWORD_REQUIRED_KEY);
				confirmPassword = UIUtilities.checkRequiredTextField(confirmPwdTF, true, resources, TITLE_KEY, CONFIRM_REQUIRED_KEY);
			}
			catch (TextFieldEmptyException tfee) { return; }

			// The length check runs before the match check, so a short password is reported first
			// even when the two entries also differ. The placeholder text also has to pass this
			// check for an unchanged form to be accepted.
			if ( newPassword.length() < 6 ) {
				JOptionPane.showMessageDialog(this,
					resources.getString("MinPasswordLength"),
					ConsoleManager.getConsoleInstance().getDefaultCaption(),
					JOptionPane.ERROR_MESSAGE);
					return;
			}
	
			if (newPassword.compareTo(confirmPassword) != 0)
			{
				JOptionPane.showMessageDialog(this,
					resources.getString("PasswordsDontMatch"),
					ConsoleManager.getConsoleInstance().getDefaultCaption(),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			// A field still holding dummyPassword was left untouched, so the stored password is
			// kept; only text that differs from it is sent as the new password.
			if (newPassword.compareTo(dummyPassword) != 0)
			{
				user.setPassword(String.valueOf(pwdTF.getPassword()));
			}
		}
		else user.setPassword("");

		// A new properties object is filled from the controls and replaces the user's properties
		// before the request, even if the server then rejects it.
		setProps = new UserProperties();
		setProps.setInternal(bNew);
		if ( ! bNew )
		{
			setProps.setParameter(paramLabel.getText());
			setProps.setProtocol(protocolLabel.getText());
		}
		else
		{
			setProps.setParameter("");
			setProps.setProtocol("");
		}
		setProps.setChangePasswordNextLogin(chgPwdCB.isSelected());
		setProps.setDisabled(userDisabledCB.isSelected());
		setProps.setSupervisor(supervisorRB.isSelected());

		// if not supervisor, set the create privileges
		
		boolean appPrivilegesChanged = false;
		// Create and delete privileges are set only for normal users; for a supervisor they are
		// not written.
		if (!supervisorRB.isSelected())
		{
			// before downgrading from supervisor
			// check apps can create
			if ( properties.isSupervisor() )
			{
				// then update all the apps in the apps & dbs panel
				// ------------------------------------------------
				Definitions.Permissions permissions = Definitions.createPermissions();
				
				// The prompt appears only when the Apps tab was never loaded. Without it, a
				// downgraded supervisor would be saved with no per-application access; once the
				// tab was loaded, its own edits are sent further down instead.
				if (!appDbAccessPanel.getAccessRetrieved())
				{
					String none = permissions.getString(AppAccess.ACCESS_APP_NONE);
					String read = permissions.getString(AppAccess.ACCESS_APP_DBS);
					String calc = permissions.getString(AppAccess.ACCESS_APP_DESIGN);
					Object[] options = {none, read, calc};
					Object selectedOption = StandardMessages.showInputDialog(resources
						, TITLE_KEY, "ChooseAppAccess", JOptionPane.WARNING_MESSAGE
						, null, options, null);
						
					// Cancelling the choice aborts the whole apply and switches to the Apps tab,
					// so the access can be set there by hand.
					if ( selectedOption == null )
					{
						jTabbedPane.setSelectedIndex( APPS_TAB_INDEX );
						return;
					}

					ArrayList apps = appDbAccessPanel.getAppAccessList();
					
					// Any option other than the two matched below leaves the access at none, the
					// value whose name is shown first in the dialog.
					short newAccess = AppAccess.ACCESS_APP_NONE;
					String defaltPermission = String.valueOf(selectedOption);
					
					if ( defaltPermission.equalsIgnoreCase(
						permissions.getString(AppAccess.ACCESS_APP_DESIGN)) )
						newAccess = AppAccess.ACCESS_APP_DESIGN;
					else if ( defaltPermission.equalsIgnoreCase(
						permissions.getString(AppAccess.ACCESS_APP_DBS)) )
						newAccess = AppAccess.ACCESS_APP_DBS;
					
					for ( int i = 0; i < apps.size(); ++i )
					{
						AppAccess appAccess = (AppAccess)apps.get(i);
						// Only applications whose access really differs are flagged as changed, so
						// the request carries no needless updates.
						if ( appAccess.getAccess() != newAccess )
						{
							appAccess.setChanged( true );
							appAccess.setAccess(newAccess);
						}
					}
					
					setProps.setApps(apps);
					// This keeps the setAppDbAccess call below from overwriting the list just
					// built.
					appPrivilegesChanged = true;
				}
			}

			setProps.setCreateDeleteApps(crtDltAppsCB.isSelected());
			setProps.setCreateDeleteUsersGroups(crtDltUsrGrpCB.isSelected());
		}

		setProps.setDescription(commentTA.getText());

		// setup the new group lists

		// get the items moved between the lists
		Object[] selectedItems = groupPanel.getNewlySelectedItems();
		Object[] availableItems = groupPanel.getNewlyAvailableItems();
		ArrayList groups = properties.getGroups();
		ArrayList newlySelectedGroups = new ArrayList();

		// Only groups moved in either direction since the lists were last accepted go into the
		// request, each flagged with its new membership. Groups left where they were are not sent.
		for (int k=0; groups != null && k<groups.size(); k++)
		{
			// determine if the group was moved to the selected list
			UserProperties.GroupsInfo groupsInfo = (UserProperties.GroupsInfo)groups.get(k);
			for (int i=0; selectedItems != null && i<selectedItems.length; i++)
			{
				if ( ((Comparable)groupsInfo.getGroupname()).compareTo(selectedItems[i]) == 0 )
				{
					groupsInfo.setMember(true);
					newlySelectedGroups.add(groupsInfo);
				}
			}

			// determine if the group was moved to the available list
			for (int j=0; availableItems != null && j<availableItems.length; j++)
			{
				if ( ((Comparable)groupsInfo.getGroupname()).compareTo(availableItems[j]) == 0 )
				{
					groupsInfo.setMember(false);
					newlySelectedGroups.add(groupsInfo);
				}
			}
		}

		setProps.setGroups(newlySelectedGroups);

		// setup the new app and db privileges
		try {
			// set apps & dbs privileges if not done already
			// ---------------------------------------------
			if ( (!appPrivilegesChanged) && (setProps.isSupervisor() == false) )
				appDbAccessPanel.setAppDbAccess(setProps);
		}
		catch (Exception e)
		{
		}
		// set the property object to the user
		user.setProperties(setProps);

		// apply the changes to the server
		// -------------------------------
		if (UsrGrpRequestHelper.requestUserSetProperties(user) == false)
		{
			StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
				"UserPropertiesMessagesTitle",
				"UserPropertiesApplyFailure", false);
		}
		else {
			StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
				"UserPropertiesMessagesTitle",
				"UserPropertiesApplySuccess", true);

			// The current lists become the new baseline, so a second Apply does not send the same
			// group moves again.
			groupPanel.useCurrentListsAsOriginal();
		}
    }

    public static void showFrame(Object selectedObject)
    {
		CDesktopPane desktop = ConsoleManager.getConsoleInstance().getDesktopPane();
		
		// if this frame is already showing don't show it again
		if (desktop.doesFrameExistFor( UserPropertiesFrame.class, selectedObject, true) == true)
			return;

		// show the window
		UserPropertiesFrame frame = new UserPropertiesFrame(selectedObject);
		// The constructor may have closed the frame, so only a frame that is still open is shown
		// and registered.
		if (frame.isClosed == false)
		{
		        frame.setVisible(true);
		        desktop.addFrame(frame);
		}
    }

	/** 
	* Method name : isThisYou
	* Description : returns this object pertains to the one passed in
	* Input(s)  to: source Object.
	* Output(s) by: being true
	*/
	public boolean isThisYou(Object source)
	{
		// Identity, not equality, ties this frame to its user object.
		if (source != null && source == user)
			return true;
		return false;
	}

	/** 
	* Method name : isPrintable
	* Description : returns true if this frame was asking to be printed
	* Input(s)  to: None.
	* Output(s) by: being true
	*/
	public boolean isPrintable()
	{
		return true;
	}

	/** 
	* Method name : startPrinting
	* Description : does the actual printing of the dialog
	* Input(s)  to: CPrintable printable object.
	* Output(s) by: None
	*/
	public void startPrinting(CPrintable printable)
	{
		printable.addKeyValue(usernameLabel.getText(), userValueLabel.getText());
		printable.addKeyValue(serverLabel.getText(), serverValueLabel.getText());
		printable.addObject(generalPTree);
		printable.startNewLine();
		// Index 1 is the Groups tab, and 2 below is the Apps tab.
		printable.addBoldObject(jTabbedPane.getTitleAt(1));
		printable.startNewLine();
		printable.addObjects(groupPanel.getSelectedItems());
		printable.startNewLine();
		// The Apps data is printed only when that tab is enabled; it is loaded first so the
		// printout is current.
		if(jTabbedPane.isEnabledAt(2))
		{
			try
			{
				applyAppDbAccess();
			}
			catch (Exception e) {}

			appDbAccessPanel.print(printable);
		}
	}

	/**
	* As a ChangeListener, it takes in a ChangeEvent and uses it to process the state of those objects
	* that need change listening.
	* Input(s) to: e ChangeEvent
	*/
	public void stateChanged(ChangeEvent e){
		// Both radio buttons call this method, and a single toggle fires events on both. Comparing
		// with bNative makes sure the fields are switched only once for each real change.
		if (bNative != nativeUserCB.isSelected())
		{
			bNative = nativeUserCB.isSelected();
			authenticationChanged(bNative, true);
			((DefaultTreeModel)generalPTree.getModel()).nodeChanged(extUserCBNode);
			((DefaultTreeModel)generalPTree.getModel()).nodeChanged(nativeUserCBNode);
		}
	} 


	public void sourceRenamed()
	{
		setTitle();
		usernameLbl.setText(user.getName());
		userValueLabel.setText(user.getName());
		((DefaultTreeModel)generalPTree.getModel()).nodeChanged(usernameLabelNode);
	}

	private void setTitle()
	{
		this.setTitle(new StringBuffer(resources.getString(TITLE_KEY)).append(" [ ").append(user.getServer().getName()).append(":").append(user.getName()).append(" ]").toString());
	}
	

	/**
	 * bNew selects native authentication: the password fields are enabled and the protocol and
	 * parameter fields disabled, or the other way round. bTemp tells the tree model to repaint the
	 * nodes; the initial call from the tree builder passes false because the tree has not been
	 * shown yet.
	 */
	private void authenticationChanged(boolean bNew, boolean bTemp)
	{
		protocolLabelNode.setEditable(!bNew);
		paramLabelNode.setEditable(!bNew);
		pwdTFNode.setEditable(bNew);
		confirmPwdTFNode.setEditable(bNew);
		// The change-password flag always stays locked for one's own account, whichever
		// authentication mode is chosen.
		if (sessionUser.getName().equalsIgnoreCase(user.getName()))
			chgPwdCBNode.setEditable(false);
		else chgPwdCBNode.setEditable(bNew);
		protocolLabelNode.setEnabled(!bNew);
		paramLabelNode.setEnabled(!bNew);
		pwdTFNode.setEnabled(bNew);
		confirmPwdTFNode.setEnabled(bNew);
		if (sessionUser.getName().equalsIgnoreCase(user.getName()))
			chgPwdCBNode.setEnabled(false);
		else chgPwdCBNode.setEnabled(bNew);

		if (bTemp)
		{
			DefaultTreeModel model = (DefaultTreeModel)generalPTree.getModel();
			model.nodeChanged(protocolLabelNode);
			model.nodeChanged(paramLabelNode);
			model.nodeChanged(pwdTFNode);
			model.nodeChanged(confirmPwdTFNode);
			model.nodeChanged(chgPwdCBNode);
		}
	}


    /**
     * Method name : enableUser
     * Description : enforces the behavior of the groups and apps tabs
     */
   private void enableUser()
   {
        // disable Apps/Dbs tab for self
		if (sessionUser.getName().equalsIgnoreCase(user.getName()))
		{
		   jTabbedPane.setEnabledAt(APPS_TAB_INDEX, false);
		   return;
	    }
		else // enable groups tab if not disabled
        {
		   jTabbedPane.setEnabledAt(GROUPS_TAB_INDEX, 
                                !userDisabledCB.isSelected() );
		}

        // default to having apps under this user
        boolean hasApps = true;

		// check if apps are retrieved
		// ---------------------------
		if(appDbAccessPanel.getAccessRetrieved())
		{
			// if we've retrieved apps, just use what we have
			// ----------------------------------------------
			ArrayList a = properties.getApps();
			hasApps = !((a==null)||(a.size()==0));
		}
		
		// hasApps true ? means we have apps.
		jTabbedPane.setEnabledAt(APPS_TAB_INDEX,
				userRB.isSelected()&& !userDisabledCB.isSelected() && hasApps  );
	}


	/**
	* dispose
	*/
	public void dispose()
	{
		// Listeners are removed before the fields are cleared, since after that they could not be
		// reached to detach.
		if (jTabbedPane != null && tabListener != null)
			jTabbedPane.removeChangeListener(tabListener);
		
		if (userDisabledCB != null && disListener != null)
			userDisabledCB.removeChangeListener(disListener);
	
		if (nativeUserCB != null)
			nativeUserCB.removeChangeListener(this);
			
		if (extUserCB != null)
			 extUserCB.removeChangeListener(this);

		tabListener = disListener = null;

		user = null;
		properties = null;
		setProps = null;
		resources = null;
		
		appDbAccessPanel = null;

		groupPanel = null;
		jTabbedPane = null;

		usernameLabel = userValueLabel = serverLabel = serverValueLabel = null;
		closeBtn = null;
		applyBtn = null;
		helpBtn  = null;
		refreshBtn = null;

		// Property trees
		generalPTree = null;
		generalTreePane = null;
		usernameLabelNode = null;

		usernameLbl = null;
		pwdTF = null;
		confirmPwdTF = null;
		chgPwdCB = null;

		pwdTFNode = null;
		confirmPwdTFNode = null;
		chgPwdCBNode = null;

		extUserCB = nativeUserCB = null;
		extUserCBNode = nativeUserCBNode = null;

		protocolLabel = paramLabel = null;
		protocolLabelNode = paramLabelNode = null;

		userDisabledCB = null;
		supervisorRB = null;
		userRBNode = null;
		userRB = null;
		crtDltAppsCB = crtDltUsrGrpCB = null;

		commentTA = null;
		userTypeGroup = null;
		super.dispose();
	}
}
