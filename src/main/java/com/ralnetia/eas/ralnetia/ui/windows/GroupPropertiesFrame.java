/*
 * Shows and edits one server group's properties in a desktop internal frame. The frame has a
 * header with the group and server names, and a tabbed pane holding a general property tree, a
 * member/non-member user mover and an application database access panel. Apply, refresh, close and
 * help buttons sit at the bottom. The constructor refreshes the group's properties from the
 * server; jbInit then builds the panels, attaches listeners and copies the properties into the
 * controls through initialize. The session user's access bitmask limits what can be edited, and
 * the group-type radio buttons decide whether the applications tab is enabled. handleApply gathers
 * the controls into a new properties object, stores it on the group and sends it to the server,
 * while handleRefresh reloads from the server and repopulates the controls.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.Definitions;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.GroupProperties;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.AppDbAccessPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ApplyButton;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ListMoverPanel;
import com.ralnetia.eas.ui.RefreshButton;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeRadioButton;
import com.ralnetia.eas.ui.ptree.PTreeRadioButtonNode;
import com.ralnetia.eas.ui.ptree.PTreeTextArea;
import com.ralnetia.eas.ui.ptree.PTreeTextAreaNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * Provides the Group Properties user interface and functionality.
 */
public class GroupPropertiesFrame extends EInternalFrame
{
    // group properites object (ralnetia object)
    Server               server            = null;
    /**
     * The group shown by this frame; isThisYou compares against it by reference, and its name
     * fills the header, the tree label and the title.
     */
    Group                groupObj          = null;
    /**
     * Properties last fetched from the server, replaced on every refresh; handleApply reads it as
     * the baseline, for example to know whether the group was a supervisor group before the edit.
     */
    GroupProperties      properties        = null;
    /**
     * Built anew by each handleApply from the controls' current state, then handed to the group
     * before the server request.
     */
    GroupProperties      setProps          = null;
    /**
     * User of the current server session; its properties supply maxAccess, and if either is null
     * jbInit stops before building any content.
     */
    User                 sessionUser       = null;
    // tab indecies
    private static final int GENERAL_TAB_INDEX  = 0;
    /**
     * These positions must match the order in which getTabPane adds the tabs, because enabling and
     * selecting tabs goes by position.
     */
    private static final int USERS_TAB_INDEX    = 1;
    private static final int APPS_TAB_INDEX     = 2;

    /**
     * Privilege bitmask of the session user, tested with bitwise AND against the Definitions
     * constants; it stays 0 if jbInit returns before reading it.
     */
    short maxAccess = 0;
    /*
     * Tabbed pane object for GroupProperties. Can have:
     *    general, userlist, myapplist tabs
     */
    JTabbedPane          jTabbedPane       = new JTabbedPane();
    /*
     * Panel containing the user list
     */
    ListMoverPanel userPanel = new ListMoverPanel();
    /*
     * Panel containing the app db access table/grid.
     */
    AppDbAccessPanel appDbAccessPanel = null;

    /*
     * Standard localization support.
     */
    ResourceBundle resources = null;
    /*
     * Labels in LabelPanel.
     */
    JLabel groupnameLabel    = new JLabel(),
    groupValueLabel = new JLabel(),
    serverLabel     = new JLabel(),
    serverValueLabel= new JLabel();

    // listener for the jTabbedPlane change state listener
    ChangeListener listener        = null;
    // message box title
    String       mesgBoxTitle      = "";

    // objects used to represent permission values
    Definitions.Permissions permissions = null;
    /*
     * PTree fields and objects for the general tab
     */
    PTree generalPTree = null;

    // general properites root node
    PTreeLabelNode generalLabelNode = null;
    // defines: group Name
    PTreeLabelNode groupnameLabelNode = null;
    /**
     * Label inside the group-name tree node; applyGeneral and updateTitle write the group's name
     * into it.
     */
    PTreeLabel     groupnameLbl       = null;
    // defines: group Type
    PTreeLabelNode groupTypeNode = null;
    /**
     * Both type buttons join groupTypeGroup, so selecting one clears the other; the normal-user
     * node becomes the parent of the two create/delete check-box nodes.
     */
    PTreeRadioButtonNode   supervisorRBNode      = null;
    PTreeRadioButton       supervisorRB          = null;
    PTreeRadioButtonNode   userRBNode      = null;
    PTreeRadioButton       userRB          = null;
    // defines: access rights
    PTreeCheckBoxNode      crtDltAppsCBNode      = null;
    /**
     * The states of these check boxes are copied into setProps only when the normal-user type is
     * selected at apply time.
     */
    PTreeCheckBox          crtDltAppsCB          = null;
    PTreeCheckBoxNode      crtDltUsrGrpCBNode    = null;
    PTreeCheckBox          crtDltUsrGrpCB        = null;
    // defines: comment
    PTreeTextAreaNode      commentTANode         = null;
    /**
     * Holds the group description; handleApply reads its text back into setProps.
     */
    PTreeTextArea          commentTA             = null;
    /*
     *  groupType buttonGroup
     */
    ButtonGroup    groupTypeGroup = new ButtonGroup();
    /**
     * Constructs the frame.
     */
    public GroupPropertiesFrame(Object par)
    {
        super(par);
        try
        {
            // Anything other than a Group ends construction here, before any layout is built, so
            // the frame has no content.
            if (!(par instanceof Group)) return;
            groupObj = (Group) par;
            server = groupObj.getServer();

            /********************************
             * Refreshes the group properties.
             *******************************/
            UIFactory.refreshGroupProperties(groupObj, true);
            /*
             * Retrieves the group's current properties
             */
            properties = groupObj.getProperties();
            // Both layout passes run only after properties is set, because the general tree and
            // tabs read from it while being built.
            super.jbInit();
            jbInit();
            frameIcon = ImageManager.getIcon(ImageManager.GROUP_16);
        }
        catch (Exception e)
        {
            // Any failure during construction is printed, and the frame is left in whatever state
            // it had reached.
            e.printStackTrace();
        }
    }
    /**
     * Builds frame's layout.
     */
    public void jbInit() throws Exception
    {
        Locale locale = Locale.getDefault();
        // The bundle must be loaded before any panel is built, since tab titles, labels and tree
        // nodes are looked up from it.
        resources = ResourceUtilities.getBundle(getClass(), locale);
        setPreferredSize(new Dimension(450,450));

        getContentPane().setLayout(new BorderLayout());
        sessionUser = groupObj.getServer().getSessionUser();

        // Without a session user or its properties, nothing is added to the content pane and no
        // listeners are attached.
        if (sessionUser == null)
            return;

        UsrGrpProperties p = sessionUser.getProperties();

        if (p == null)
            return;

        maxAccess = p.getMaxAccess();


        // Order matters: getTabPane builds the general tree that initialize later fills, and it
        // creates appDbAccessPanel before enableGroup reads it.
        getContentPane().add(getLabelPanel(), BorderLayout.NORTH);
        getContentPane().add(getTabPane(),    BorderLayout.CENTER);
        getContentPane().add(getBtnPanel(),   BorderLayout.SOUTH);
        getContentPane().setBackground(jTabbedPane.getBackground());
        mesgBoxTitle = ConsoleManager.getConsoleInstance().getDefaultCaption();

        // Listeners are attached before initialize, so any item event raised when applyGeneral
        // selects the normal-user button already reaches the listener.
        initListeners();
        initialize();
        pack();
    }
    /**
     * Retrieves the label panel
     */
    private JPanel getLabelPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        panel.setMinimumSize(new Dimension(346,20));
        panel.setPreferredSize(new Dimension(480,48));

        // Default caption texts; both labels are then passed to localize with this frame's
        // resource bundle.
        groupnameLabel.setText("Group");
        serverLabel.setText("RalnetiaServer");

        groupValueLabel.setText(groupObj.getName());
        serverValueLabel.setText(server.getName());

        serverLabel.setHorizontalAlignment(JLabel.LEFT);
        serverValueLabel.setHorizontalAlignment(JLabel.LEFT);
        serverValueLabel.setIconTextGap(2);

        localize(new Component[] {serverLabel, groupnameLabel});

        // Four columns on one row (caption, value, caption, value); only the value columns carry
        // horizontal weight, so extra width goes to them.
        panel.add(groupnameLabel,    new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,   new Insets(5,5,5,5),    0,0));
        panel.add(groupValueLabel,   new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,   new Insets(5,0,5,5),    0,0));
        panel.add(serverLabel,       new GridBagConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,   new Insets(5,5,5,5),    0,0));
        panel.add(serverValueLabel,  new GridBagConstraints(3,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,   new Insets(5,0,5,5),    0,0));

        return panel;
    }
    /**
     * Retrieves the button panel for the window.
     */
    private JPanel getBtnPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        CloseButton  closeButton  = new CloseButton(false);
        ApplyButton  applyButton  = new ApplyButton();
        RefreshButton refreshButton = new RefreshButton();
        // The help button opens the context help topic keyed by this string.
        HelpButton   helpButton = new HelpButton(RalnetiaUtilities.getContextHelpResources(this),
                                                 "GroupPropertiesOLAPServer");
        localize(new Component[] {applyButton, refreshButton});

        panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));

        // The gridx values order the buttons apply, refresh, close, help from left to right,
        // whatever order they are added in.
        panel.add(refreshButton,   new GridBagConstraints(2,1,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,   new Insets(5,5,5,5),    0,0));
        panel.add(closeButton,     new GridBagConstraints(3,1,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,   new Insets(5,5,5,5),    0,0));
        panel.add(helpButton,      new GridBagConstraints(4,1,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5),    5,0));
        panel.add(applyButton,     new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,   new Insets(5,5,5,5),    0,0));

        return panel;
    }
    /**
     * Retrieves the TabbedPane object for the dialog.
     */
    private Component getTabPane()
    {
        jTabbedPane.setBorder(BorderFactory.createEmptyBorder());
        jTabbedPane.setPreferredSize(new Dimension(480,360));
        // Tabs are added at their index constants, so titles and positions stay in line with the
        // enable/disable calls.
        jTabbedPane.add(getGeneralPanel(), getString("GroupInfoPanel"), GENERAL_TAB_INDEX);
        jTabbedPane.add(getUserPanel(),    getString("UsersPanel"),     USERS_TAB_INDEX);
        jTabbedPane.add(getAppDbAccessPanel(), getString("AppDbAccessPanel"),     APPS_TAB_INDEX);

        properties.getApps();
        // Called only after the general tree (which creates userRB) and appDbAccessPanel exist,
        // since enableGroup reads both.
        enableGroup();
        return jTabbedPane;
    }
    /**
     * Retrieves the general panel for the tabbed pane.
     */
    private JPanel getGeneralPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
        panel.setPreferredSize(new Dimension(480,290));
        panel.add(buildGeneralPropertiesTree(), new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTH,GridBagConstraints.BOTH, new Insets(4,0,0,0),0,0));
        return panel;
    }
    /**
     * Retrieves the user panel for the tabbed pane.
     */
    private Component getUserPanel()
    {
        userPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
        userPanel.setPreferredSize(new Dimension(480,290));
        // The selected list holds group members and the available list holds non-members;
        // initializeUserLists and handleApply rely on that split.
        userPanel.setSelectedTitle(getString("groupMembers"));
        userPanel.setAvailableTitle(getString("nonGroupMembers"));

        return userPanel;
    }
    /**
     * Retrieves the application database access panel for the tabbed pane.
     */
    private Component getAppDbAccessPanel()
    {
        appDbAccessPanel = new AppDbAccessPanel(groupObj);
        return appDbAccessPanel;
    }
    /**
     * This method updates the visible ui components with the correct state
     *  of the dialog. It should be called after every time the dialog should
     *  be repainted (initialization, refresh, etc)
     */
    private void initialize() throws Exception
    {
        // Used both at build time and on refresh, so each step overwrites the controls from the
        // current properties.
        applyGeneral();

        // check to see if we can display user list
        if ((maxAccess & Definitions.PRIV_USERCREATE) == Definitions.PRIV_USERCREATE)
        {
            // The member lists are loaded only when the PRIV_USERCREATE bit is set; for example, a
            // mask that includes that bit ANDs back to the constant itself.
            applyUsers();
        }
        else
        {
            // Index 1 is USERS_TAB_INDEX; without the user-create bit the lists stay empty and the
            // tab cannot be selected.
            jTabbedPane.setEnabledAt(1, false);
        }


        // Runs last so the title and name labels show the group's current name after a refresh.
        updateTitle();
    }
    /**
     * Applies the application database access settings in the access panel.
     */
    private void applyAppDbAccess()  throws Exception
    {
        // Delegates to the panel, which holds its own application access data and retrieved flag.
        appDbAccessPanel.applyAppDbAccess();
    }
    /**
     * Sets up the lists for the users tab.
     */
    private void applyUsers()  throws Exception
    {
        try
        {
            // Any failure while filling the lists is printed and swallowed, so initialize still
            // reaches updateTitle.
            initializeUserLists();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Applies property settings for the general panel.
     */
    private void applyGeneral() throws Exception
    {
        try
        {
            groupnameLbl.setText(groupObj.getName());

            // A supervisor group greys out the normal-user rights and disables the applications
            // tab; otherwise only the normal-user button is selected, and enableGroup decides the
            // tab's state.
            if (properties.isSupervisor())
            {
                supervisorRB.setSelected(true);
                userRBNode.setChildrenEnabled(false);
                jTabbedPane.setEnabledAt(APPS_TAB_INDEX, false);
           }
           else
           {
               userRB.setSelected(true);
           }

           // The check boxes are set for both group types; for a supervisor group they simply stay
           // disabled under the greyed-out node.
           crtDltAppsCB.setSelected(properties.getCreateDeleteApps());
           crtDltUsrGrpCB.setSelected(properties.getCreateDeleteUsersGroups());
           commentTA.setText(properties.getDescription());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Constructs PTree model for the PTree object.
     * Starts with a root, then first layer and
     * second layer nodes are built, and added to
     * the tree.
     */
    private Component buildGeneralPropertiesTree()
    {
        // The string given to each node here is passed through localizeTreeNodes below along with
        // the resource bundle.
        generalLabelNode      = new PTreeLabelNode(null, true, "general");

        groupnameLbl = new PTreeLabel();
        groupnameLabelNode    = new PTreeLabelNode(groupnameLbl, false, "Groupname");
        // group type tree node and children
        groupTypeNode         = new PTreeLabelNode(null, true, "GroupType");

        supervisorRB = new PTreeRadioButton("", true);
        supervisorRBNode      = new PTreeRadioButtonNode(supervisorRB, false, "Supervisor");
        userRB = new PTreeRadioButton("", true);
        // The normal-user node receives the two check-box nodes as children, so one
        // setChildrenEnabled call on it greys or enables both together.
        userRBNode      = new PTreeRadioButtonNode(userRB, true, "NormalUser");
        // group type access settings tree nodes/children
        crtDltAppsCB = new PTreeCheckBox("", false);
        crtDltAppsCBNode      = new PTreeCheckBoxNode(crtDltAppsCB, false, "CrtDltApp");
        crtDltUsrGrpCB = new PTreeCheckBox("", false);
        crtDltUsrGrpCBNode    = new PTreeCheckBoxNode(crtDltUsrGrpCB, false, "CrtDltUsrGrp");

        commentTA = new PTreeTextArea("");
        commentTA.setDocument(new CStyledDocument(79));
        commentTANode = new PTreeTextAreaNode(commentTA,      true, "Comment");

        // Resulting shape: general → group name, group type (supervisor; normal user →
        // create/delete users/groups, create/delete apps), comment.
        generalLabelNode.add(groupnameLabelNode);
        generalLabelNode.add(groupTypeNode);
        generalLabelNode.add(commentTANode);
        userRBNode.add(crtDltUsrGrpCBNode);
        userRBNode.add(crtDltAppsCBNode);
        groupTypeNode.add(supervisorRBNode);
        groupTypeNode.add(userRBNode);

        // Grouping the two buttons makes the type choice exclusive, which the item listener on
        // userRB relies on to see deselection as well.
        groupTypeGroup.add(supervisorRB);
        groupTypeGroup.add(userRB);

        generalPTree = new PTree(generalLabelNode);
        generalPTree.setEditable(true);
        generalPTree.setShowsRootHandles(true);

        LocalizeUtils.localizeTreeNodes(resources,
                                        new Object[]{generalLabelNode,
                                                     groupnameLabelNode, groupTypeNode,
                                                     supervisorRBNode, userRBNode,
                                                     crtDltAppsCBNode, crtDltUsrGrpCBNode,
                                                     commentTANode});

        // setup appropriate enable/disable of node children
        if ((maxAccess & ~0) != Definitions.ACCESS_SUPER)
        {
            // Without the user-create privilege the group type and everything under it stays
            // read-only. With it, only the supervisor choice is locked and the
            // create/delete-applications box depends on the application-create privilege.
            if ((maxAccess & Definitions.PRIV_USERCREATE) != Definitions.PRIV_USERCREATE)
            {
                // Reached only when maxAccess, unchanged by an AND with ~0, differs from
                // ACCESS_SUPER; a session user whose mask equals ACCESS_SUPER keeps every node
                // enabled as built.
                groupTypeNode.setChildrenEnabled(false);
            }
            else if ((maxAccess & Definitions.PRIV_USERCREATE) == Definitions.PRIV_USERCREATE)
            {
                // The supervisor choice is locked even for user creators, so such a user cannot
                // pick supervisor from this tree.
                supervisorRBNode.setEnabled(false);
                // creating/deleting applications needs the create privilege
                crtDltAppsCBNode.setEnabled( (maxAccess & Definitions.PRIV_APPCREATE) == Definitions.PRIV_APPCREATE );
            }
        }
        // Wrapped in a scroll pane so the expanded tree can scroll within the general tab's
        // preferred size.
        return new JScrollPane(generalPTree);
    }
    /**
     * Initializes the user lists from the data source.
     */
    private void initializeUserLists()
    {
        ArrayList users = properties.getUsers();

        // A null list is treated as empty, which leaves both mover lists blank.
        if (users == null)           users = new ArrayList();

        GroupProperties.UsersInfo info      = null;
        ArrayList   leftList  = new ArrayList();
        ArrayList   rightList = new ArrayList();

        for (int i = 0; i < users.size(); i++)
        {
            info = (GroupProperties.UsersInfo)users.get(i);
            // Members go to the selected list and everyone else to the available list; for
            // example, users a (member) and b (not) give selected [a] and available [b].
            if (info.isMember())
                leftList.add(info.getUsername());
            else
                rightList.add(info.getUsername());
        }

        userPanel.setSelectedItems(leftList);
        userPanel.setAvailableItems(rightList);
    }
    /**
     * Responsible for all listener setup within the frame.
     */
    private void initListeners()
    {
        // action listener for the group type buttons
        userRB.addItemListener
        (
        	 new ItemListener()
          {
                public void itemStateChanged(ItemEvent e)
                {
                    // The create/delete check boxes are enabled exactly while the normal-user
                    // button is selected.
                    userRBNode.setChildrenEnabled(userRB.isSelected());

                    properties.getApps();
                    enableGroup();
                    // The cached access data is marked stale, so the panel reloads the next time
                    // the applications tab is shown.
                    appDbAccessPanel.setAccessRetrieved(false);
                    repaint();
                }
        	  }
        );

        /*
         * Applies changes to the app db access list when going to the tab
         *   via the tabbed pane.
         */
        listener = new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
               // Index 2 is APPS_TAB_INDEX; the access panel is reloaded every time that tab
               // becomes selected, and any exception from the reload is discarded.
               if (jTabbedPane.getSelectedIndex() == 2)
               {
                   try
                   {
                       applyAppDbAccess();
                   }
                   catch(Exception ex)
                   {
                   }
                   repaint();
               }
           }
        };
        // Kept in a field so dispose can remove this exact listener.
        jTabbedPane.addChangeListener(listener);
    }
    /**
     * Enables / disables the group tab, based on user or supervisor privileges, and group's applications
     */
    private void enableGroup()
    {
          // Until the access panel reports its data as retrieved, the group is assumed to have
          // applications.
          boolean known = true;
          if (appDbAccessPanel.getAccessRetrieved())
          {
              ArrayList appVec = properties.getApps();
              // Example: data retrieved and getApps returns null or an empty list gives known
              // false, which disables the tab.
              known = ((appVec == null || appVec.size() == 0) ? false : true);
          }
          // The tab is enabled only for a normal-user group whose applications are either not yet
          // checked or present; with supervisor selected it is always disabled.
          jTabbedPane.setEnabledAt(APPS_TAB_INDEX, ((userRB.isSelected()) && (known)));
    }
    /**
     * Refreshes the GroupProperty and Server objects.
     */
    public void handleRefresh()
    {
        try
        {
            // dont worry about application access right now
            appDbAccessPanel.setAccessRetrieved(false);

            /********************************
             * Refreshes the GroupProperties object.
             *******************************/
            UIFactory.refreshGroupProperties(groupObj, true);
            /********************************
             * Retrieves the new GroupProperties object.
             *******************************/
            properties = groupObj.getProperties();

            // re init lists, applications, etc.
            initialize();

            // Cleared again after initialize so the next visit to the applications tab reloads
            // against the new properties.
            appDbAccessPanel.setAccessRetrieved(false);

            // If the applications tab is already showing, no change event will fire, so it is
            // reloaded here directly.
            if (jTabbedPane.getSelectedIndex() == APPS_TAB_INDEX)
              applyAppDbAccess();

            repaint();

        }
        catch (Exception ex)
        {
            // A failed refresh is printed, and the controls keep whatever state they had reached.
            ex.printStackTrace();
        }
    }
    /**
     * Applies changes to property object, then applied the changes to the server.
     */
    public void handleApply()
    {
        /*
         * Sets properties.
         */
        boolean appAccessSet = false;
        // A fresh object each time, so values from an earlier apply never carry over.
        setProps = new GroupProperties();

        setProps.setSupervisor(supervisorRB.isSelected());

        // Rights, and application access when needed, are collected only for a normal-user group;
        // a supervisor group sends just its type, description and member list.
        if (!supervisorRB.isSelected())
        {
            // When a group that was supervisor becomes a normal-user group and the access panel
            // has not loaded its data, one access level is asked for and applied to every
            // application in the panel's list.
            if (properties.isSupervisor())
            {
                Definitions.Permissions permissions = Definitions.createPermissions();
                // ask for an application access only if it hasn't been retrieved
                if (!appDbAccessPanel.getAccessRetrieved())
                {
                    String no             = permissions.getString(AppAccess.ACCESS_APP_NONE);
                    String appManager     = permissions.getString(AppAccess.ACCESS_APP_DBS);
                    String superuser      = permissions.getString(AppAccess.ACCESS_APP_DESIGN);

                    Object[] selectionValues = { no, appManager,superuser};

                    Object choice = StandardMessages.showInputDialog(
                                    resources,
                                    "title",
                                    "ChooseAppAccess",
                                    JOptionPane.INFORMATION_MESSAGE,
                                     null, selectionValues, no);

                    // Cancelling the choice aborts the whole apply and switches to the
                    // applications tab, where access can be set instead.
                    if ( choice == null )
                    {
                        jTabbedPane.setSelectedIndex(APPS_TAB_INDEX);
                        return;
                    }


                    ArrayList appvector = appDbAccessPanel.getAppAccessList();
                    // The choice is matched back to its label without regard to case; the first
                    // option, or anything that matches neither of the other labels, gives access
                    // none.
                    int access = AppAccess.ACCESS_APP_NONE;

                    if (choice.toString().equalsIgnoreCase(permissions.getString (AppAccess.ACCESS_APP_DESIGN))) {
                        access = AppAccess.ACCESS_APP_DESIGN;
                    }
                    else if (choice.toString().equalsIgnoreCase(permissions.getString (AppAccess.ACCESS_APP_DBS))) {
                        access = AppAccess.ACCESS_APP_DBS;
                    }

                    AppAccess aa;
                    // Only entries whose level differs are changed and flagged; for example,
                    // choosing the DBS label turns an entry at ACCESS_APP_NONE into ACCESS_APP_DBS
                    // and marks it changed, while an entry already at ACCESS_APP_DBS is left
                    // alone.
                    for (int i = 0; i < appvector.size(); i++)
                    {
                        aa = (AppAccess) appvector.get(i);
                        if (aa.getAccess() != access)
                        {
                            aa.setChanged(true);
                            aa.setAccess((short) access);
                        }
                    }
                    setProps.setApps(appvector);
                    // Recorded so that the access panel's own settings are not written into
                    // setProps further down.
                    appAccessSet = true;
                }
            }

            setProps.setCreateDeleteApps(crtDltAppsCB.isSelected());
            setProps.setCreateDeleteUsersGroups(crtDltUsrGrpCB.isSelected());
        }

        // The description is sent for both group types.
        setProps.setDescription(commentTA.getText());

        // Membership is rebuilt from the server's user list: a user whose name matches an item in
        // the selected list becomes a member, one matching the available list a non-member, and a
        // name in neither list is left out of the result.
        Object[] selectedItems     = userPanel.getSelectedItems();
        Object[] availableItems     = userPanel.getAvailableItems();
        ArrayList users =  properties.getUsers();
        ArrayList resVec = new ArrayList();
        GroupProperties.UsersInfo info = null;

        for (int i = 0; ((users != null) && (i < users.size())); i++)
        {
            info = (GroupProperties.UsersInfo)users.get(i);
            for (int j = 0; ((selectedItems != null) && (j < selectedItems.length)); j++ )
            {
                // Names are compared through Comparable, so compareTo must accept the list items'
                // type; a result of 0 counts as a match.
                if  ( ((Comparable)info.getUsername()).compareTo(selectedItems[j])  == 0 )
                {
                    info.setMember(true);
                    resVec.add(info);
                }
            }

            for (int j = 0; ((availableItems != null) && (j < availableItems.length)); j++ )
            {
                if  ( ((Comparable)info.getUsername()).compareTo(availableItems[j]) == 0 )
                {
                    info.setMember(false);
                    resVec.add(info);
                }
            }
        }

        // Only users found in one of the two mover lists are sent back.
        setProps.setUsers(resVec);

        try
        {
            // The access panel writes its settings into setProps only for a normal-user group
            // whose access was not already set by the dialog above; any exception from it is
            // discarded.
            if (!appAccessSet && !setProps.isSupervisor())
                appDbAccessPanel.setAppDbAccess(setProps);
        }
        catch (Exception ex){}

        // copy over property settings to group object
        groupObj.setProperties(setProps);

        /********************************
         * Applies the changes to the properties objects via the server.
         *******************************/
        if (!UsrGrpRequestHelper.requestGroupSetProperties(groupObj))
        {
            // A failed request shows the failure status message; the group still holds setProps.
            StandardMessages.showStatus
                    (
                            RalnetiaUtilities.getMessagesResources(),
                            "GroupPropertiesMessagesTitle",
                            "GroupPropertiesApplyFailure",
                            false
                    );
        }
        else
        {
            // A successful request shows the success status message.
            StandardMessages.showStatus
                    (
                            RalnetiaUtilities.getMessagesResources(),
                            "GroupPropertiesMessagesTitle",
                            "GroupPropertiesApplySuccess",
                            true
                    );
        }
        /*
         * Current incarnation of user list must now be set to original, so changes can be applied more than once.
         **/
        userPanel.useCurrentListsAsOriginal();
    }
    /**
     * External access to create the dialog.
     */
    public static void showFrame(Object userObject)
    {
        // One frame per object: a new frame is built, shown and registered on the desktop only
        // when the desktop reports no GroupPropertiesFrame for this object.
        if (!ConsoleManager.getConsoleInstance().getDesktopPane().doesFrameExistFor(
        		GroupPropertiesFrame.class, userObject, true))
        {
            GroupPropertiesFrame frame = null;
            frame = new GroupPropertiesFrame(userObject);
            // Shown before it is added to the desktop pane.
            frame.setVisible(true);
            ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(frame);
        }
    }

    public void sourceRenamed() {
        // Re-reads the group's current name into the title, header and tree label.
        updateTitle();
    }

    private void updateTitle()  {
        // Example: server s1 and group g1 give the localized GroupTitle text followed by " [ s1:g1
        // ]".
        setTitle(getString("GroupTitle") + " [ " + server.getName() + ":" + groupObj.getName() + " ]");

        // Both the tree label and the header value are updated, and then the tree model is told
        // the node changed so it is repainted.
        groupnameLbl.setText(groupObj.getName());
        groupValueLabel.setText(groupObj.getName());

        ((DefaultTreeModel) generalPTree.getModel()).nodeChanged(groupnameLabelNode);
    }

    /**
     * Lets the frame be exported through startPrinting below.
     */
    public boolean isPrintable() {
        return true;
    }

    /**
     * Retrieves the export data for the current active frame.
     * @param printable the printable object used to construct export output.
     */
    public void startPrinting(CPrintable printable)
    {
        // Output order: header captions with their values, then each tab title in bold, followed
        // by that tab's content.
        printable.addKeyValue(groupnameLabel.getText(),
                              groupValueLabel.getText());
        printable.addKeyValue(serverLabel.getText(),
                              serverValueLabel.getText());

        printable.addBoldObject(jTabbedPane.getTitleAt(0));
        printable.startNewLine();
        printable.addObject(generalPTree);

        printable.startNewLine();
        printable.addBoldObject(jTabbedPane.getTitleAt(1));
        printable.startNewLine();
        // Only the group members, the selected list, are printed for the users tab.
        printable.addObjects(userPanel.getSelectedItems());

        printable.startNewLine();
        printable.addBoldObject(jTabbedPane.getTitleAt(2));
        printable.startNewLine();
        // The access panel writes its own table content into the same printable.
        appDbAccessPanel.print(printable);
    }
    /**
     * Tells whether the given object is the group shown by this frame.
     */
    public boolean isThisYou(Object obj)
    {
        // Compares by reference, not equals: a different object describing the same group returns
        // false, and so does null.
        return ((obj == null) ? false : (obj==groupObj ? true : false));
    }
    /**
     * Aquires a resource string for the
     * given key.
     */
    private String getString(String key)
    {
        // All resource lookups go through this bundle, loaded in jbInit.
        return ResourceUtilities.getStringSafely(resources, key);
    }
    /**
     * This method is responsible for implementing the localization of
     *  of the components within this frame.
     */
    private void localize(Component[] components)
    {
        // Passes this frame and the given components, with the bundle, to the shared localization
        // helper.
        LocalizeUtils.localizeWindow( resources, this, components );
    }

    /**
     * Disposes the frame.
     */
    public void dispose()
    {
        // The change listener is removed before the pane reference is dropped.
        if (jTabbedPane != null && listener != null)
            jTabbedPane.removeChangeListener(listener);

        // References to the group, properties, controls and tree nodes are cleared before the
        // superclass disposes the frame.
        server = null;
        groupObj = null;
        properties = null;
        setProps = null;
        jTabbedPane = null;
        userPanel = null;
        appDbAccessPanel = null;

        resources = null;
        groupnameLabel = null;
        groupValueLabel = null;
        serverLabel = null;
        serverValueLabel = null;

        listener = null;
        mesgBoxTitle = null;
        permissions = null;
        generalPTree = null;
        generalLabelNode = null;
        groupnameLabelNode = null;
        groupnameLbl = null;
        groupTypeNode = null;
        supervisorRBNode = null;
        supervisorRB = null;
        userRBNode = null;
        userRB = null;
        crtDltAppsCBNode = null;
        crtDltAppsCB = null;
        crtDltUsrGrpCBNode = null;
        crtDltUsrGrpCB = null;
        commentTANode = null;
        commentTA = null;
        groupTypeGroup = null;

        // Superclass disposal runs last, after this frame's own references are released.
        super.dispose();
    }
}
