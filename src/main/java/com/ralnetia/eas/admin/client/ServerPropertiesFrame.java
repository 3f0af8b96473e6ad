/*
 * Shows an internal console window with one Server's properties, arranged as trees of captions and
 * value labels above a row of Apply, Refresh, Close and Help buttons. The constructor stores the
 * server, then jbInit lays out the panels, builds each tree through its build method, wires the
 * Close button and calls initialize, which writes placeholder text into the value labels. The
 * build methods must run before initialize because they create the label and node objects that
 * initialize writes to; until then those fields are null. showFrame creates the window and
 * registers it with the console's desktop pane.
 */
package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.admin.client.tree.ServerRequestHelper;
import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNumericField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class ServerPropertiesFrame extends CInternalFrame   {
    /**
     * Server whose name goes into the title and the top label; it must be non-null before jbInit
     * runs, since jbInit reads server.getName().
     */
    private Server server = null;

    /**
     * Seven disk-drive column headers; the table model in jbInit is built from them, and
     * initializeDriveInfo writes exactly seven cells per row to match.
     */
    final String columnNamesDiskDrives[] = {
            "Drive","Volume Label","Type", "File System", "Total Space (K bytes)","Used Space (K bytes)","Free Space (K bytes)"
    };
    /**
     * Outer scroll pane that holds topPanel in its viewport, so the whole content can scroll when
     * the frame is smaller than topPanel's preferred size.
     */
    JScrollPane topJScrollPane = new JScrollPane();
    GridLayout gridLayout1 = new GridLayout();
    JPanel topPanel = new JPanel();
    JPanel topNorthPanel = new JPanel();
    JPanel topSouthPanel = new JPanel();
    JTabbedPane jTabbedPane = new JTabbedPane();
    JButton closeBtn = new JButton();
    JButton applyBtn = new JButton();
    JButton helpBtn = new JButton();
    JButton refreshBtn = new JButton();
    JScrollPane diskDriveScrollPane = new JScrollPane();
    JTable diskDriveTable = new JTable();
    JPanel diskDriveTopPanel = new JPanel();
    JPanel diskDriveBottomPanel = new JPanel();
    JPanel generalPanel = new JPanel();
    JPanel licensePanel = new JPanel();
    JPanel statisticsPanel = new JPanel();
    JPanel environmentPanel = new JPanel();
    JPanel osPanel = new JPanel();
    JPanel diskDrivesPanel = new JPanel();
    GridBagLayout gridBagLayout15 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel serverLabel = new JLabel();
    JLabel numDrivesLabel = new JLabel();
    JLabel numDrivesValueLabel = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    GridLayout gridLayout2 = new GridLayout();
    GridBagLayout generalGBLayout = new GridBagLayout();
    GridBagLayout licenseGBLayout = new GridBagLayout();
    GridBagLayout statisticsGBLayout = new GridBagLayout();
    GridBagLayout envGBLayout = new GridBagLayout();
    GridBagLayout osGBLayout = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();

    /**
     * These tree nodes and their value labels below stay null until the matching build method
     * called from jbInit creates them; initialize dereferences them and would throw if it ran
     * first.
     */
    PTreeLabelNode propertiesLabelNode = null;
    PTreeLabelNode loginLabelNode = null;
    PTreeLabelNode licenseLabelNode = null;
    PTreeLabelNode statisticsLabelNode = null;
    PTreeLabelNode envLabelNode = null;
    PTreeLabelNode systemLabelNode = null;

    PTreeLabelNode passwordManagementLabelNode = null;
    PTreeLabelNode autoLogoffLabelNode = null;

    PTreeTextFieldNode loginAttemptsTFNode = null;
    PTreeTextFieldNode inActiveDaysTFNode = null;
    PTreeTextFieldNode passwordChangeTFNode = null;
    PTreeTextFieldNode inActiveTimeLimitTFNode = null;
    PTreeTextFieldNode inActiveTimeIntervalTFNode = null;
    PTreeLabelNode ralnetiaVersionLabelNode = null;
    PTreeLabelNode licenseNumberLabelNode = null;
    PTreeLabelNode licenseExpDateLabelNode = null;
    PTreeLabelNode numPortsEnabledLabelNode = null;
    PTreeLabelNode protocolInstalledLabelNode = null;
    PTreeLabelNode installedOptionsLabelNode = null;
    PTreeLabelNode systemFilesLabelNode = null;

    PTreeLabelNode elapsedTimeLabelNode = null;
    PTreeLabelNode numPortsInUseLabelNode = null;

    PTreeLabelNode envSettingsLabelNode = null;
    PTreeLabelNode configSettingsLabelNode = null;

    PTreeLabelNode operatingSystemLabelNode = null;
    PTreeLabelNode osElapsedTimeLabelNode = null;
    PTreeLabelNode currentTimeLabelNode = null;
    PTreeLabelNode cpuLabelNode = null;
    PTreeLabelNode cpuCountLabelNode = null;
    PTreeLabelNode cpuTypeLabelNode = null;

    PTreeLabelNode memoryLabelNode = null;
    PTreeLabelNode totalMemoryLabelNode = null;
    PTreeLabelNode usedMemoryLabelNode = null;
    PTreeLabelNode freeMemoryLabelNode = null;


    PTreeCheckBoxNode swapCBNode = null;

    PTreeLabelNode swapFilePathLabelNode = null;
    PTreeLabelNode totalSwapSpaceLabelNode = null;
    PTreeLabelNode usedSwapSpaceLabelNode = null;
    PTreeLabelNode freeSwapSpaceLabelNode = null;

    /**
     * One scroll pane and one PTree per category, each created and placed into its panel by that
     * category's build method.
     */
    JScrollPane generalTreePane = null;
    JScrollPane statisticsTreePane = null;
    JScrollPane licenseTreePane = null;
    JScrollPane envTreePane = null;
    JScrollPane osTreePane = null;

    PTree generalPTree = null;
    PTree licensePTree = null;
    PTree statisticsPTree = null;
    PTree envPTree = null;
    PTree osPTree = null;

    PTreeLabel passwordManagementLabel = null;
    PTreeLabel autoLogoffLabel = null;

    /**
     * Numeric editors shown under the password-management node; the values they are constructed
     * with are set in buildGeneralPropertiesTree.
     */
    PTreeNumericField loginAttemptsTF = null;
    PTreeNumericField inActiveDaysTF = null;
    PTreeNumericField passwordChangeTF = null;
    PTreeNumericField inActiveTimeLimitTF = null;
    PTreeNumericField inActiveTimeIntervalTF = null;

    PTreeLabel ralnetiaVersionLabel = null;
    PTreeLabel licenseNumberLabel = null;
    PTreeLabel licenseExpDateLabel = null;
    PTreeLabel numPortsEnabledLabel = null;
    PTreeLabel protocolInstalledLabel = null;
    PTreeLabel installedOptionsLabel = null;
    PTreeLabel systemFilesLabel = null;

    PTreeLabel elapsedTimeLabel = null;
    PTreeLabel numPortsInUseLabel = null;

    PTreeLabel envSettingsLabel = null;
    PTreeLabel configSettingsLabel = null;

    PTreeLabel operatingSystemLabel = null;
    PTreeLabel osElapsedTimeLabel = null;
    PTreeLabel currentTimeLabel = null;
    PTreeLabel cpuLabel = null;
    PTreeLabel cpuCountLabel = null;
    PTreeLabel cpuTypeLabel = null;

    PTreeLabel memoryLabel = null;
    PTreeLabel totalMemoryLabel = null;
    PTreeLabel usedMemoryLabel = null;
    PTreeLabel freeMemoryLabel = null;


    PTreeCheckBox swapCB = null;

    PTreeLabel swapFilePathLabel = null;
    PTreeLabel totalSwapSpaceLabel = null;
    PTreeLabel usedSwapSpaceLabel = null;
    PTreeLabel freeSwapSpaceLabel = null;


    /**
     * Calls the parent's jbInit explicitly through super so the base frame is set up first, then
     * stores the server before this class's jbInit, which reads the server's name for the title.
     * Any exception, including one from a null server, is printed and swallowed, leaving the frame
     * only partly built.
     */
    public ServerPropertiesFrame(Server server)
    {
        try {
            super.jbInit();
            this.server = server;
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void jbInit() throws Exception   {
        setTitle("Ralnetia Administration Server Properties - "+server.getName());
        setPreferredSize(new Dimension(500, 440));
        setBorder(BorderFactory.createLineBorder(Color.darkGray , 1));
        getContentPane().setLayout(gridLayout1);
        topPanel.setMinimumSize(new Dimension(125, 25));
        topPanel.setPreferredSize(new Dimension(500, 400));
        topPanel.setLayout(borderLayout1);
        topNorthPanel.setLayout(gridLayout2);
        topNorthPanel.setMinimumSize(new Dimension(125, 25));
        topNorthPanel.setPreferredSize(new Dimension(125, 25));
        serverLabel.setHorizontalAlignment(SwingConstants.LEFT);
        serverLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        serverLabel.setText("          Server: "+server.getName());
        topNorthPanel.add(serverLabel, null);
        jTabbedPane.setMinimumSize(new Dimension(50, 28));
        jTabbedPane.setPreferredSize(new Dimension(500, 280));
        // Each panel gets its GridBagLayout before its build method runs, because the build
        // methods add their tree pane with GridBagConstraints, which only a GridBagLayout honours.
        jTabbedPane.add(generalPanel, "General");
        generalPanel.setPreferredSize(new Dimension(490, 210));
        generalPanel.setLayout(generalGBLayout);
        buildGeneralPropertiesTree();

        licensePanel.setPreferredSize(new Dimension(490, 210));
        licensePanel.setLayout(licenseGBLayout);
        buildLicensePropertiesTree();

        statisticsPanel.setPreferredSize(new Dimension(490, 210));
        statisticsPanel.setLayout(statisticsGBLayout);
        buildStatisticsPropertiesTree();

        environmentPanel.setPreferredSize(new Dimension(490, 210));
        environmentPanel.setLayout(envGBLayout);
        buildEnvPropertiesTree();

        osPanel.setPreferredSize(new Dimension(490, 210));
        osPanel.setLayout(osGBLayout);
        buildOsPropertiesTree();

        diskDrivesPanel.setLayout(gridBagLayout15);
        diskDrivesPanel.setPreferredSize(new Dimension(490, 210));
        diskDriveScrollPane.setBorder(null);
        diskDriveScrollPane.setPreferredSize(new Dimension(490, 60));
        // Five empty rows under the seven headers; initializeDriveInfo relies on these five rows
        // existing, since setValueAt on a row the model lacks throws.
        diskDriveTable.setModel(new DefaultTableModel(columnNamesDiskDrives, 5));
        diskDriveTable.setShowHorizontalLines(false);
        diskDriveTable.setShowVerticalLines(false);
                // Weights of 1.0 in both directions with fill BOTH let the table's scroll pane
                // take all the panel's space, less the 10-pixel insets on each side.
                diskDrivesPanel.add(diskDriveScrollPane,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
                diskDriveScrollPane.getViewport().add(diskDriveTable, null);
        topSouthPanel.setLayout(gridBagLayout2);
        topSouthPanel.setPreferredSize(new Dimension(480, 40));
        topSouthPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        closeBtn.setText("Close");
        applyBtn.setText("Apply");
        helpBtn.setText("Help");
        refreshBtn.setText("Refresh");

        topPanel.add(topSouthPanel,  "South");
        // The gridx values, not the order of the add calls, fix the left-to-right order: Apply at
        // 1, Refresh at 2, Close at 3, Help at 4, all in row 1. The ipadx of 10 or 12 widens each
        // button past its text.
        topSouthPanel.add(refreshBtn,  new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 10, 3, 10), 10, 0));
        topSouthPanel.add(closeBtn,  new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 10, 3, 10), 12, 0));
        topSouthPanel.add(helpBtn, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 10, 3, 10), 12, 0));
        topSouthPanel.add(applyBtn,  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 15, 4, 14), 12, 0));
        topJScrollPane.setPreferredSize(new Dimension(550,440));
        getContentPane().add(topJScrollPane, null);
        // topPanel sits in the outer scroll pane's viewport; the BorderLayout positions put the
        // server label on top, the tabs in the centre and the buttons at the bottom.
        topJScrollPane.getViewport().add(topPanel, null);
        topPanel.add(topNorthPanel,  "North");
        topPanel.add(jTabbedPane, "Center");

        // pack sizes the frame from the preferred sizes set above; listeners and initial values
        // come after it, and initialize must follow the five build calls because it writes into
        // the labels they create.
        pack();
        initListeners();
        initialize();
    }

    /**
     * Sets every value label to the same placeholder text and appends placeholder child nodes:
     * five under installed options, six under system files, and five each under environment
     * variables and config settings. The current-time label is the one entry filled with a real
     * value.
     */
    private void initialize()   {
        int i = 0;
        server.getProperties();

        ralnetiaVersionLabel.setText(" hvo");
        licenseNumberLabel.setText(" hvo");
        licenseExpDateLabel.setText(" hvo");
        numPortsEnabledLabel.setText(" hvo");
        protocolInstalledLabel.setText(" hvo");

        for(i=0; i < 5 ; i++)  {
            // Installed-option children are created with a null label component, whereas the
            // system-file, environment and config children below each get their own new
            // PTreeLabel.
            PTreeLabelNode node = new PTreeLabelNode(null, false, " hvo");
            installedOptionsLabelNode.add(node);
        }

        for(i=0; i < 6 ; i++)  {
            PTreeLabelNode node = new PTreeLabelNode(new PTreeLabel(" hvo"), false, " hvo");
            systemFilesLabelNode.add(node);
        }
        elapsedTimeLabel.setText(" hvo");
        numPortsInUseLabel.setText(" hvo");
        for(i=0; i < 5 ; i++)  {
            PTreeLabelNode node = new PTreeLabelNode(new PTreeLabel(" hvo"), false, " hvo");
            envSettingsLabelNode.add(node);
        }
        for(i=0; i < 5 ; i++)  {
            PTreeLabelNode node = new PTreeLabelNode(new PTreeLabel(" hvo"), false, " hvo");
            configSettingsLabelNode.add(node);
        }
        operatingSystemLabel.setText(" hvo");
        osElapsedTimeLabel.setText(" hvo");
        // new Date() holds the client's clock at the moment of this call, and toString formats it
        // in the default time zone, so the label shows when initialize last ran.
        Date date = new Date();
        currentTimeLabel.setText(date.toString());
        cpuCountLabel.setText(" hvo");
        cpuTypeLabel.setText(" hvo");

        totalMemoryLabel.setText(" hvo");
        usedMemoryLabel.setText(" hvo");
        freeMemoryLabel.setText(" hvo");

        swapFilePathLabel.setText(" hvo");
        totalSwapSpaceLabel.setText(" hvo");
        usedSwapSpaceLabel.setText(" hvo");
        freeSwapSpaceLabel.setText(" hvo");
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    /**
     * Builds the frame, which has already laid itself out and filled its labels during
     * construction, makes it visible, then hands it to the desktop pane of the console instance
     * from ConsoleManager.
     */
    public static void showFrame(Server server) {
        ServerPropertiesFrame frame = new ServerPropertiesFrame(server);
        frame.setVisible(true);
        ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(frame);
    }

    /**
     * Writes the placeholder into all 35 cells of the disk-drive table: the outer loop visits rows
     * 0 to 4, and j steps through columns 0 to 6 with one setValueAt per column. Both bounds must
     * match the model from jbInit, five rows and seven headers, or setValueAt goes out of range.
     */
    private void initializeDriveInfo()  {
        int i = 0;
        for(i=0; i < 5 ; i++)  {
            int j =  0;
            diskDriveTable.setValueAt(" hvo", i, j++);
            diskDriveTable.setValueAt(" hvo", i, j++);
            diskDriveTable.setValueAt(" hvo", i, j++);
            diskDriveTable.setValueAt(" hvo", i, j++);
            diskDriveTable.setValueAt(" hvo", i, j++);
            diskDriveTable.setValueAt(" hvo", i, j++);
            diskDriveTable.setValueAt(" hvo", i, j++);
        }
    }

    /**
     * Only the Close button gets a listener here; dispose makes the internal frame invisible and
     * closed.
     */
    private void initListeners()    {
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)  {
                dispose();
            }
        });

    }

    /**
     * Asks ServerRequestHelper for this server's properties with the flag true, then reruns
     * initialize to reset the labels and repaints. An exception from the request skips initialize
     * and repaint and is only printed.
     */
    private void refreshProperties()   {
        try {
                ServerRequestHelper.requestServerProperties(getServer(), true);
                initialize();
                repaint();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
    }

    private void setProperties()    {
    String passwd = "";
    }

    /**
     * Builds the General tree: a root node, one child node with an empty label, and under that
     * child five numeric-field nodes. The fields are constructed with (0, 99999), (0, 365), (0,
     * 365), and twice (0, 86400), where 86400 is 60*60*24.
     */
    private void buildGeneralPropertiesTree()   {
        loginLabelNode = new PTreeLabelNode(null, true, "Ralnetia Administration Server");

        passwordManagementLabel = new PTreeLabel("");
        passwordManagementLabelNode = new PTreeLabelNode(passwordManagementLabel, true, "Version Information");

        loginAttemptsTF = new PTreeNumericField(0, 99999);
        loginAttemptsTFNode = new PTreeTextFieldNode(loginAttemptsTF, true, "testing");
        // inactive days
        inActiveDaysTF = new PTreeNumericField(0, 365);
        inActiveDaysTFNode = new PTreeTextFieldNode(inActiveDaysTF, true, "testing");
        passwordChangeTF = new PTreeNumericField(0, 365);
        passwordChangeTFNode = new PTreeTextFieldNode(passwordChangeTF, true, "testing");
        // inactive timelimit
        inActiveTimeLimitTF = new PTreeNumericField(0, 60*60*24);
        inActiveTimeLimitTFNode = new PTreeTextFieldNode(inActiveTimeLimitTF, true, "testing");
        //inactive timeinterval
        inActiveTimeIntervalTF = new PTreeNumericField(0, 60*60*24);
        inActiveTimeIntervalTFNode = new PTreeTextFieldNode(inActiveTimeIntervalTF, true, "testing");

        // The password-management node is attached to the root and the five field nodes to it,
        // giving a three-level tree with the fields as leaves.
        loginLabelNode.add(passwordManagementLabelNode);
        passwordManagementLabelNode.add(loginAttemptsTFNode);
        passwordManagementLabelNode.add(inActiveDaysTFNode);
        passwordManagementLabelNode.add(passwordChangeTFNode);
        passwordManagementLabelNode.add(inActiveTimeLimitTFNode);
        passwordManagementLabelNode.add(inActiveTimeIntervalTFNode);


        // The tree is rooted at loginLabelNode and made editable; setShowsRootHandles(true) gives
        // the top-level node an expand handle.
        generalPTree = new PTree(loginLabelNode);
        generalPTree.setEditable(true);
        generalPTree.setShowsRootHandles(true);

        generalTreePane = new JScrollPane();
        generalTreePane.getViewport().add(generalPTree);

        // Placed at grid row 1 with fill HORIZONTAL, so the tree pane stretches across the panel's
        // width but keeps its preferred height; every build method adds its pane with these same
        // constraints.
        generalPanel.add(generalTreePane,  new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5,
         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

    }

    /**
     * Builds the License tree: seven children under the License root, each pairing a caption with
     * an empty PTreeLabel that initialize later fills. The installed-options and system-files
     * nodes also serve as group headers, and initialize appends their placeholder children.
     */
    private void buildLicensePropertiesTree()   {
        licenseLabelNode = new PTreeLabelNode(null, true, "License");

        ralnetiaVersionLabel = new PTreeLabel("");
        ralnetiaVersionLabelNode = new PTreeLabelNode(ralnetiaVersionLabel, true, "Version:");
        licenseNumberLabel = new PTreeLabel("");
        licenseNumberLabelNode = new PTreeLabelNode(licenseNumberLabel, true, "License Number:");
        licenseExpDateLabel = new PTreeLabel("");
        licenseExpDateLabelNode = new PTreeLabelNode(licenseExpDateLabel, true,
         "License Expiration Date:");
        numPortsEnabledLabel = new PTreeLabel("");
        numPortsEnabledLabelNode = new PTreeLabelNode(numPortsEnabledLabel, true,
         "Number of ports:");
        protocolInstalledLabel = new PTreeLabel("");
        protocolInstalledLabelNode = new PTreeLabelNode(protocolInstalledLabel, true,
         "Network Protocol:");
        installedOptionsLabel = new PTreeLabel("");
        installedOptionsLabelNode = new PTreeLabelNode(installedOptionsLabel, true,
        "Installed options");
        systemFilesLabel = new PTreeLabel("");
        systemFilesLabelNode = new PTreeLabelNode(systemFilesLabel, true,
        "Ralnetia System files");

        licenseLabelNode.add(ralnetiaVersionLabelNode);
        licenseLabelNode.add(licenseNumberLabelNode);
        licenseLabelNode.add(licenseExpDateLabelNode);
        licenseLabelNode.add(numPortsEnabledLabelNode);
        licenseLabelNode.add(protocolInstalledLabelNode);
        licenseLabelNode.add(installedOptionsLabelNode);
        licenseLabelNode.add(systemFilesLabelNode);

        // Like the other trees, this one is editable with root handles and is shown through its
        // own scroll pane.
        licensePTree = new PTree(licenseLabelNode);
        licensePTree.setEditable(true);
        licensePTree.setShowsRootHandles(true);

        licenseTreePane = new JScrollPane();
        licenseTreePane.getViewport().add(licensePTree);

        licensePanel.add(licenseTreePane,  new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5,
         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

    }

    /**
     * Builds the Statistics tree with two entries, elapsed time and ports, whose empty labels
     * initialize later fills.
     */
    private void buildStatisticsPropertiesTree()    {
        statisticsLabelNode = new PTreeLabelNode(null, true, "Statistics");
        elapsedTimeLabel = new PTreeLabel("");
        elapsedTimeLabelNode = new PTreeLabelNode(elapsedTimeLabel, true, "Elapsed time:");
        numPortsInUseLabel = new PTreeLabel("");
        numPortsInUseLabelNode = new PTreeLabelNode(numPortsInUseLabel, true, "Ports:");

        statisticsLabelNode.add(elapsedTimeLabelNode);
        statisticsLabelNode.add(numPortsInUseLabelNode);

        statisticsPTree = new PTree(statisticsLabelNode);
        statisticsPTree.setEditable(true);
        statisticsPTree.setShowsRootHandles(true);

        statisticsTreePane = new JScrollPane();
        statisticsTreePane.getViewport().add(statisticsPTree);

        statisticsPanel.add(statisticsTreePane,  new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5,
         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
    }

    /**
     * Builds the Environment tree with two group nodes, environment variables and config settings,
     * each of which initialize populates with five placeholder children.
     */
    private void buildEnvPropertiesTree()   {
        envLabelNode = new PTreeLabelNode(null, true, "Environment");

        envSettingsLabel = new PTreeLabel("");
        envSettingsLabelNode = new PTreeLabelNode(envSettingsLabel, true, "Environment Variables");
        configSettingsLabel = new PTreeLabel("");
        configSettingsLabelNode = new PTreeLabelNode(configSettingsLabel, true, "Ralnetia Config Settings");

        envLabelNode.add(envSettingsLabelNode);
        envLabelNode.add(configSettingsLabelNode);

        envPTree = new PTree(envLabelNode);
        envPTree.setEditable(true);
        envPTree.setShowsRootHandles(true);

        envTreePane = new JScrollPane();
        envTreePane.getViewport().add(envPTree);

        environmentPanel.add(envTreePane,  new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5,
         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
    }

    /**
     * Builds a three-level OS tree: operating system with elapsed and current time, CPU with count
     * and type, memory with total, used and free, and a swap group with path, total, used and
     * free. The swap header is a checkbox node built from a PTreeCheckBox constructed with "" and
     * true, while the other headers are label nodes.
     */
    private void buildOsPropertiesTree()    {
        systemLabelNode = new PTreeLabelNode(null, true, "OS");

        operatingSystemLabel = new PTreeLabel("");
        operatingSystemLabelNode = new PTreeLabelNode(operatingSystemLabel, true, "Operating system:");
        osElapsedTimeLabel = new PTreeLabel("");
        osElapsedTimeLabelNode = new PTreeLabelNode(osElapsedTimeLabel, true, "Elapsed time:");
        currentTimeLabel = new PTreeLabel("");
        currentTimeLabelNode = new PTreeLabelNode(currentTimeLabel, true, "Current time:");

        cpuLabel = new PTreeLabel("");
        cpuLabelNode = new PTreeLabelNode(cpuLabel, true, "CPU:");
        cpuCountLabel = new PTreeLabel("");
        cpuCountLabelNode = new PTreeLabelNode(cpuCountLabel, true, "Count:");
        cpuTypeLabel = new PTreeLabel("");
        cpuTypeLabelNode = new PTreeLabelNode(cpuTypeLabel, true, "Type:");

        memoryLabel = new PTreeLabel("");
        memoryLabelNode = new PTreeLabelNode(memoryLabel, true, "Memory");
        totalMemoryLabel = new PTreeLabel("");
        totalMemoryLabelNode = new PTreeLabelNode(totalMemoryLabel, true, "Total:");
        usedMemoryLabel = new PTreeLabel("");
        usedMemoryLabelNode = new PTreeLabelNode(usedMemoryLabel, true, "Used:");
        freeMemoryLabel = new PTreeLabel("");
        freeMemoryLabelNode = new PTreeLabelNode(freeMemoryLabel, true, "Free:");

        swapCB = new PTreeCheckBox("", true);
        swapCBNode = new PTreeCheckBoxNode(swapCB, true, "Swap");
        swapFilePathLabel = new PTreeLabel("");
        swapFilePathLabelNode = new PTreeLabelNode(swapFilePathLabel, true, "Path:");
        totalSwapSpaceLabel = new PTreeLabel("");
        totalSwapSpaceLabelNode = new PTreeLabelNode(totalSwapSpaceLabel, true, "Total:");
        usedSwapSpaceLabel = new PTreeLabel("");
        usedSwapSpaceLabelNode = new PTreeLabelNode(usedSwapSpaceLabel, true, "Used:");
        freeSwapSpaceLabel = new PTreeLabel("");
        freeSwapSpaceLabelNode = new PTreeLabelNode(freeSwapSpaceLabel, true, "Free:");


        // Each group header is attached to the OS root and its leaves to that header, and the
        // header fields keep the nodes reachable so initialize can set their labels.
        systemLabelNode.add(operatingSystemLabelNode);
        operatingSystemLabelNode.add(osElapsedTimeLabelNode);
        operatingSystemLabelNode.add(currentTimeLabelNode);

        systemLabelNode.add(cpuLabelNode);
        cpuLabelNode.add(cpuCountLabelNode);
        cpuLabelNode.add(cpuTypeLabelNode);

        systemLabelNode.add(memoryLabelNode);
        memoryLabelNode.add(totalMemoryLabelNode);
        memoryLabelNode.add(usedMemoryLabelNode);
        memoryLabelNode.add(freeMemoryLabelNode);

        // The swap leaves hang under the checkbox node rather than a label node, so they sit
        // beneath the checkbox in the tree.
        systemLabelNode.add(swapCBNode);
        swapCBNode.add(swapFilePathLabelNode);
        swapCBNode.add(totalSwapSpaceLabelNode);
        swapCBNode.add(usedSwapSpaceLabelNode);
        swapCBNode.add(freeSwapSpaceLabelNode);

        // The OS tree is editable with root handles, like the other trees, and its scroll pane
        // goes into osPanel with the shared constraints.
        osPTree = new PTree(systemLabelNode);
        osPTree.setEditable(true);
        osPTree.setShowsRootHandles(true);

        osTreePane = new JScrollPane();
        osTreePane.getViewport().add(osPTree);

        osPanel.add(osTreePane,  new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5,
         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
    }
}
