/*
 * Lists the disabled users of one server in a ListMoverPanel, so users can be moved to the Enabled
 * side and applied. The constructor casts the user object to Server before building the layout.
 * initialize loads the disabled users from UIFactory into the available list and sets the title,
 * and handleRefresh repeats that. handleApply asks for confirmation, then sends one enable request
 * per selected user through UsrGrpRequestHelper. showFrame creates a frame only when the desktop
 * reports none existing for this class and object.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ApplyButton;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ListMoverPanel;
import com.ralnetia.eas.ui.RefreshButton;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * This frame lists the disabled users of a server and lets
 * selected ones be enabled again.
 *
 */
public class DisabledUsersFrame extends EInternalFrame
{
    /**
     * Cast from the user object in the constructor; the labels, the title, the user list and the
     * enable requests all read its name.
     */
    Server server = null;

    /**
     * The available side holds the disabled users; the selected side, titled Enabled, holds those
     * to be enabled on apply.
     */
    ListMoverPanel userPanel = new ListMoverPanel();
    ResourceBundle resources = null;
    // Caption and name of the server
    JLabel serverLabel = new JLabel();
    JLabel serverValueLabel = new JLabel();

    /**
     * Creates a new DisabledUsersFrame .
     */
    public DisabledUsersFrame(Object userObject)
    {
        super(userObject);

        try
        {
            // The user object must be a Server; otherwise the cast fails, the exception is printed
            // and the frame is left unbuilt.
            server = (Server) userObject;
            super.jbInit();
            jbInit();

            frameIcon = ImageManager.getIcon(ImageManager.USERS_DISABLED16);
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * The bundle loads first because the label, the user panel titles and the title all look up
     * text in it; the content sits in a scroll pane, so it stays reachable when the frame is
     * smaller than its 450 by 450 preferred size.
     */
    public void jbInit() throws Exception
    {
        resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

        setPreferredSize(new Dimension(450, 450));

        JScrollPane scrollPane = new JScrollPane(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        JPanel mainPanel = new JPanel(new BorderLayout());

        mainPanel.add(getLabelPanel(), "North");
        mainPanel.add(getUserPanel(), "Center");
        mainPanel.add(getBtnPanel(), "South");

        scrollPane.getViewport().add(mainPanel);

        getContentPane().add(scrollPane);

        initialize();
        pack();
    }

    /**
     * The caption stays at its natural size on the left; the value label has weightx 1.0, so all
     * extra width goes to it.
     */
    private JComponent getLabelPanel()
    {
        JPanel labelPanel = new JPanel(new GridBagLayout());
        labelPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        serverLabel.setText("RalnetiaServer");
        serverValueLabel.setText(server.getName());
        serverLabel.setHorizontalAlignment(SwingConstants.LEFT);
        serverValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        serverValueLabel.setIconTextGap(2);

        // Only the caption is localized; the value label shows the raw server name.
        localize(new Component[] { serverLabel });

        labelPanel.add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));

        labelPanel.add(serverValueLabel, new GridBagConstraints(1, 0, 1, 1,
                1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 5), 0, 0));

        return labelPanel;
    }

    private JComponent getBtnPanel()
    {
        JPanel btnPanel = new JPanel(new GridBagLayout());
        RefreshButton refreshBtn = new RefreshButton();
        CloseButton closeBtn = new CloseButton(false);
        ApplyButton applyButton = new ApplyButton();
        HelpButton helpBtn = new HelpButton(RalnetiaUtilities.getContextHelpResources(this),
                             				"DisabledUsernamesDialogBox");

        btnPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // Positions follow gridx, not the add order, so from left to right the buttons are Apply
        // (1), Refresh (2), Close (3) and Help (4); Help also gets 5 pixels of internal horizontal
        // padding.
        btnPanel.add(refreshBtn, new GridBagConstraints(2, 1, 1, 1, 0.0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));

        btnPanel.add(closeBtn, new GridBagConstraints(3, 1, 1, 1, 0.0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));

        btnPanel.add(helpBtn, new GridBagConstraints(4, 1, 1, 1, 0.0, 0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 5, 0));
                
        btnPanel.add(applyButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));

        return btnPanel;
    }
    
    /**
     * With nothing selected, no dialog is shown and the loop below sends nothing; with a
     * selection, any answer but Yes, including closing the dialog, stops before any request is
     * sent.
     */
    public void handleApply() {
    	Object[] selItems = userPanel.getSelectedItems();
        
        if (0 == selItems.length)
		{
			// Nothing selected, so there is nothing to confirm
		} else if (JOptionPane.showConfirmDialog(ConsoleManager.getConsoleFrame(),
        			resources.getString("SureEnable"),
        			resources.getString("Title"), 
        			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
        	return;
        }

        String serverName = server.getName();

		// Sends one request per selected item, using its string form as the user name; the lists
		// are not reloaded here, so handleRefresh is needed to see the result.
		for (int i = 0; i < selItems.length; i++)
		{
            UsrGrpRequestHelper.requestEnableUser(serverName, String.valueOf(selItems[i]));
		}
	}

    private Component getUserPanel()
    {
        userPanel.setBorder(
            BorderFactory.createLineBorder(Color.lightGray, 1));
        // These titles are looked up through getStringSafely, whereas handleApply calls
        // resources.getString directly.
        userPanel.setSelectedTitle(getString("Enabled"));
        userPanel.setAvailableTitle(getString("DisabledUsers"));

        return userPanel;
    }

    /**
     * Calls server to get all users that are currently disabled.
     */
    private void initialize() throws Exception
    {
        applyUsers();
        updateTitle();
    }

    private void applyUsers() throws Exception
    {        
        try
        {
            initializeUserLists();
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
    }

    private void initializeUserLists()
    {
        // Copies the returned array into a modifiable list for the panel.
        ArrayList disabledUsers = new ArrayList(Arrays.asList(UIFactory
                        .getDisabledUsers(server)));
        if(disabledUsers == null) disabledUsers = new ArrayList();

        ArrayList availableUsers = new ArrayList();
        ArrayList selectedUsers = new ArrayList();

        
        // every disabled user starts out in the available list
        for(int i = 0; i < disabledUsers.size(); i++)
        {
            availableUsers.add(disabledUsers.get(i));
        }

        // The selected side starts empty and every disabled user is available, so a reload drops
        // any moves that were not yet applied.
        userPanel.setSelectedItems(selectedUsers);
        userPanel.setAvailableItems(disabledUsers);
    }

    public void handleRefresh()
    {
        try
        {
            initialize();
            repaint();
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
    }

    public static void showFrame(Object userObject)
    {
        if(!ConsoleManager.getConsoleInstance().getDesktopPane()
            .doesFrameExistFor(DisabledUsersFrame.class, userObject, true))
        {
            DisabledUsersFrame frame = new DisabledUsersFrame(userObject);

            frame.setVisible(true);

            ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(frame);
        }
    }

    public void sourceRenamed()
    {
        updateTitle();
    }

    private void updateTitle()
    {
        // With server s1, the title is the localized Title text followed by " [ s1 ]".
        setTitle(getString("Title") + " [ " + server.getName() + " ]");
    }

    public boolean isPrintable()
    {
        return true;
    }

    /**
     * Prints the server caption and name, then a heading for the disabled users and the items
     * still on the available side, so users moved to Enabled but not yet applied are left out.
     */
    public void startPrinting(CPrintable printOut)
    {
        printOut.addKeyValue(serverLabel.getText(), serverValueLabel.getText());
        printOut.startNewLine();

        printOut.addKeyValue(resources.getString("DisabledUsers"), "");
        printOut.addObjects(userPanel.getAvailableItems());
        printOut.startNewLine();
    }

    /**
     * Matches only the very same Server instance; null never matches.
     */
    public boolean isThisYou(Object obj)
    {
        return ((obj != null) && (obj == server));
    }

    private String getString(String key)
    {
        return ResourceUtilities.getStringSafely(resources, key);
    }

    private void localize(Component[] components)
    {
        LocalizeUtils.localizeWindow(resources, this, components);
    }

    /**
     * Drops the references this frame holds before the base class releases its adapter and its
     * listener.
     */
    public void dispose()
    {
        server = null;
        userPanel = null;
        resources = null;
        serverLabel = null;
        serverValueLabel = null;

        super.dispose();
    }
}
