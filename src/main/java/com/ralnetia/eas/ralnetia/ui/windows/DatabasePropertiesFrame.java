/*
 * Shows one database's properties in an internal frame with eight tabs, lets the user edit some of
 * them and sends the edits back to the server. The constructor builds the label, tab and button
 * panels, fills every tab panel from the database object's current DatabaseProperties and, unless
 * the frame reads from a file, asks the server for the load status. Tabs are loaded lazily:
 * per-tab flags record which tabs hold fetched data, and selecting a stale tab or pressing Refresh
 * requests that tab's subset and reloads its panel. Apply and the close checks gather values from
 * the general, cache, transaction, currency and storage panels into a new DatabaseProperties,
 * which is either compared against the stored baseline or exported as XML in a DbSetProperties
 * command. The properties field is that shared baseline: initialize reads it from the database
 * object and a successful apply replaces it.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.api.core.DatabaseStatus;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.ralnetia.defs.Definitions;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.DatabaseStatusRequestHelper;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ServerRequestHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.windows.database.CachePanel;
import com.ralnetia.eas.ralnetia.ui.windows.database.CurrencyPanel;
import com.ralnetia.eas.ralnetia.ui.windows.database.DimensionPanel;
import com.ralnetia.eas.ralnetia.ui.windows.database.GeneralPanel;
import com.ralnetia.eas.ralnetia.ui.windows.database.ModificationPanel;
import com.ralnetia.eas.ralnetia.ui.windows.database.StatisticsPanel;
import com.ralnetia.eas.ralnetia.ui.windows.database.StoragePanel;
import com.ralnetia.eas.ralnetia.ui.windows.database.TransactionPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.DatabaseInfo;
import com.ralnetia.eas.net.xml.RalnetiaDbList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Internal frame bound to one Database; the server and application are taken from it in the
 * constructor and used for the title, status requests and commands. The panel fields are filled
 * during jbInit and released in dispose.
 */
public class DatabasePropertiesFrame extends EInternalFrame {
    //tab indices
    private static final int TAB_GENERAL             = 0;
    /**
     * Each tab constant is the tab's position as added in getTabPane and, through
     * tabIndexToPropertiesSubset, the same number as its properties subset, so TAB_STORAGE 5
     * selects subset 5.
     */
    private static final int TAB_DIMENSIONS          = 1;
    private static final int TAB_STATISTICS          = 2;
    private static final int TAB_CACHES              = 3;
    private static final int TAB_TRANSACTIONS        = 4;
    private static final int TAB_STORAGE             = 5;
    private static final int TAB_CURRENCY            = 6;
    private static final int TAB_MODIFICATIONS       = 7;

    /**
     * TAB_ALL stands for every tab in initialize, refreshProperties and setTabIsRefreshed;
     * tabIndexToPropertiesSubset maps it to -1 and getTabIsRefreshed returns false for it.
     */
    private static final int TAB_ALL                 = -1;

    //labels
    JLabel                         statusLabel = new JLabel();
    /**
     * setDBStatus fills this label; jbInit skips that call for a frame read from a file.
     */
    JLabel                         statusValueLabel = new JLabel();
    JLabel                         databaseLabel = new JLabel();
    /**
     * Holds server:application:database, set by updateTitle.
     */
    JLabel                         dbValueLabel = new JLabel();

    /**
     * Kept in a field so dispose can remove it from the tab pane.
     */
    ChangeListener       changeListener = null;

    // Current states of tabs.
    boolean        generalTab_IsCurrent = true;
    /**
     * Together with generalTab_IsCurrent, these flags tell whether each tab's panel shows data
     * fetched by refreshProperties; only the general tab starts current, so the others are
     * requested the first time they are selected. getSubsetsLoaded copies them into the
     * subset-loaded marks sent with an apply.
     */
    boolean        dimensionsTab_IsCurrent = false;
    boolean        statisticsTab_IsCurrent = false;
    boolean        cachesTab_IsCurrent = false;
    boolean        transactionsTab_IsCurrent = false;
    boolean        storageTab_IsCurrent = false;
    boolean        currencyTab_IsCurrent = false;
    boolean        modificationsTab_IsCurrent = false;

    // The server, application, and database of the database being viewed or edited (if any).

    Server                         server = null;
    /**
     * Set in the constructor from the database before jbInit, because the title, the panel
     * constructors and the status request read them.
     */
    Application                    application = null;
    Database                       database = null;
    /**
     * Baseline properties: initialize reads them from the database object, hasChanges compares
     * panel values against them, and a successful setProperties replaces them with the applied
     * values.
     */
    DatabaseProperties   properties = null;
    ResourceBundle       resources = null;

    //tab pane
    JTabbedPane            tab = new JTabbedPane();

    //tabbed panels
    GeneralPanel               generalPanel = null;
    /**
     * Each panel field is set by its getter while getTabPane builds the tabs; initialize,
     * hasChanges, setProperties and startPrinting use them without null checks, so the tabs must
     * be built first.
     */
    DimensionPanel       dimPanel = null;
    StatisticsPanel      statPanel = null;
    CachePanel           cachePanel = null;
    TransactionPanel     transPanel = null;
    StoragePanel         stoPanel = null;
    CurrencyPanel        curPanel = null;
    ModificationPanel    modPanel = null;

    /**
     * When true, Apply and Refresh are disabled, jbInit skips the status request, hasChanges
     * always reports no changes and the window cannot be emailed.
     */
    boolean readFromFile = false;

    // Constructor
    public DatabasePropertiesFrame(Database db, boolean readFromFile) {
        // super.jbInit runs first, and database, application and server are assigned before this
        // class's jbInit because the panel getters, updateTitle and setDBStatus dereference them.
        // Any exception, including one from a null application or server, is printed and
        // swallowed, so construction returns normally to the caller.
        super(db);
        this.readFromFile = readFromFile;
        try {
            super.jbInit();
            database = db;
            application = database.getApplication();
            server = application.getServer();
            jbInit();
            // The icon is set only after the layout has been built.
            frameIcon = ImageManager.getIcon(ImageManager.DATABASE_16);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    // GUI laying-out of the frame
    public void jbInit() throws Exception {
        // The panels exist only after getTabPane runs; initialize(TAB_ALL) then fills all eight
        // from the database object's current properties without a server request.
        Dimension           separatorSize = new Dimension(25,15);

        // Loaded before any panel is built, since the tab titles and the localize calls read from
        // this bundle.
        resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

        this.setPreferredSize(new Dimension(500, 450));
        this.setBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,
                                                new Color(134, 134, 134)));
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(getLabelPanel(), BorderLayout.NORTH);
        this.getContentPane().add(getTabPane(), BorderLayout.CENTER);
        this.getContentPane().add(getBtnPanel(), BorderLayout.SOUTH);
        // The content pane copies the tab pane's background, which getTabPane set to the first
        // tab's color, so the label and button strips match the tabs.
        this.getContentPane().setBackground(tab.getBackground());

        pack();

        // The listener is attached only after the tabs are added and filled, so selecting the
        // first tab while building the pane does not start a lazy refresh.
        initListeners();
        initialize(TAB_ALL);

        // A frame read from a file does not query the server for load status.
        if(!readFromFile)
            setDBStatus();
    }


	// status and database label panel
    private JPanel getLabelPanel()
    {
        // Two-by-two grid: the database caption sits above its value in column 0 and the status
        // caption above its value in column 1; every cell has weight 1.0, so the columns share
        // extra width evenly.
        JPanel              panel = new JPanel(new GridBagLayout());

            panel.setPreferredSize(new Dimension(480, 48));
            panel.setMinimumSize(new Dimension(346, 20));
            panel.setBorder(BorderFactory.createEmptyBorder(2,4,6,8));

            databaseLabel.setHorizontalAlignment(SwingConstants.LEFT);
            databaseLabel.setHorizontalTextPosition(SwingConstants.LEFT);
            databaseLabel.setText("Database:");

            statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
            statusLabel.setIconTextGap(2);
            statusLabel.setText("Status:");

            panel.add(databaseLabel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            panel.add(dbValueLabel,
               new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

             panel.add(statusLabel,
                 new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                 GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

             panel.add(statusValueLabel,
                 new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Only the two caption labels are handed to localize; the value labels get their text from
        // updateTitle and setDBStatus.
        localize(new Component[] { databaseLabel, statusLabel});
        return panel;
    }


    // Button panel
    private JPanel getBtnPanel()
    {
        // Buttons end up in one row ordered by gridx, Apply 1, Refresh 2, Close 3, Help 4,
        // whatever order they are added in.
        JPanel              panel = new JPanel(new GridBagLayout());
        AbstractButton      btnApply = new JButton();
        AbstractButton      btnRefresh = new JButton();
        CloseButton         btnClose = new CloseButton(false);
        HelpButton          btnHelp = new HelpButton(RalnetiaUtilities.getContextHelpResources(this),
                                                         "DatabasePropertiesWin");

        btnApply.setText("Apply");
        btnRefresh.setText("Refresh");

        // Refresh marks every tab stale but fetches only the selected one; the change listener
        // fetches each other tab when it is next selected.
        btnRefresh.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent ae) {
                    setTabIsRefreshed(DatabasePropertiesFrame.TAB_ALL, false);
                    refreshProperties(tab.getSelectedIndex());
                }
            });

        // Apply asks the storage panel to stop editing before values are gathered, then applies
        // all editable panels, not only the storage settings.
        btnApply.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent ae) {
                    stopEditing();
                    setProperties(false);
                }
            });

            // In file mode the two buttons that talk to the server are disabled; Close and Help
            // stay active.
            if(readFromFile){
            	btnRefresh.setEnabled(false);
            	btnApply.setEnabled(false);
            }

            panel.setPreferredSize(new Dimension(480, 40));
            panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));

            panel.add(btnRefresh,
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(3, 10, 3, 10), 10, 0));

            panel.add(btnClose,
               new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
               GridBagConstraints.NONE, new Insets(3, 10, 3, 10), 12, 0));

            panel.add(btnHelp,
               new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
               GridBagConstraints.NONE, new Insets(3, 10, 3, 10), 12, 0));

            panel.add(btnApply,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(2, 15, 4, 14), 12, 0));

        localize(new Component[] { btnApply, btnRefresh});
        return panel;
    }


    // Tabbed pane
    private Component getTabPane()
    {
        // Panels are added in the order of the TAB_ constants, and later code addresses tabs by
        // those numbers through getTitleAt and getSelectedIndex, so the two orders must stay in
        // step.
        tab.setBorder(BorderFactory.createEmptyBorder());
        tab.setMinimumSize(new Dimension(50,28));
        tab.setPreferredSize(new Dimension(500,360));

        tab.add(getGeneralPanel(), getString("GeneralPanel"));
        tab.add(getDimPanel(), getString("DimPanel"));
        tab.add(getStatPanel(), getString("StatisticsPanel"));
        tab.add(getCachePanel(), getString("cachesPanel"));
        tab.add(getTransactionPanel(), getString("transactionsPanel"));
        tab.add(getStoragePanel(), getString("storagePanel"));
        tab.add(getCurrencyPanel(), getString("currencyPanel"));
        tab.add(getModificationPanel(), getString("modificationPanel"));

        // The pane takes the first tab's background color, which jbInit then copies to the content
        // pane.
        tab.setBackground(tab.getBackgroundAt(0));

        return tab;
    }

    //General Tab
    JPanel getGeneralPanel() {
        // Each getter creates a new panel and stores it in its field, so calling one again
        // replaces the panel the rest of the class works with; all panels get their text from the
        // bundle field.
        generalPanel = new GeneralPanel(bundle);
        return generalPanel;
    }

    //Dimension Tab
    JPanel getDimPanel() {
        dimPanel = new DimensionPanel(bundle);
        return dimPanel;
    }

    //Statistics Tab
    JPanel getStatPanel() {
        statPanel = new StatisticsPanel(bundle);
        return statPanel;
    }

    //Caches Tab
    JPanel getCachePanel() {
        // The cache, storage and currency panels also receive the database object, which the
        // constructor must have set before jbInit.
        cachePanel = new CachePanel(bundle, getDatabaseObject());
        return cachePanel;
    }

    //Transactions Tab
    JPanel getTransactionPanel() {
        transPanel = new TransactionPanel(bundle);
        return transPanel;
    }

    //Storage Tab
    JPanel getStoragePanel() {
        stoPanel = new StoragePanel(getDatabaseObject(), bundle);
        return stoPanel;
    }

    //Currency Tab
    JPanel getCurrencyPanel() {
        curPanel = new CurrencyPanel(getDatabaseObject(), bundle);
        return curPanel;
    }

    //Modifications Tab
    JPanel getModificationPanel() {
        modPanel = new ModificationPanel(bundle);
        return modPanel;
    }

    //initialize storage panel
    private void initializeStorage() {
        // Storage is loaded through this helper, while the other tabs call setProperties directly
        // in initialize.
        stoPanel.setProperties(properties);
    }

    //initialize the tab specified by the parameter.
    //initialize all tabs if the parameter is set to TAB_ALL.
    private void initialize(int tabIndex){
        // Rereads the properties from the database object on every call, so after
        // refreshProperties has stored fresh values there the chosen panel shows them; the title
        // is rebuilt each time too. For example initialize(3) updates only the cache panel, while
        // initialize(-1) updates all eight.
        updateTitle();

        properties = getDatabaseObject().getProperties();

        if (tabIndex == TAB_ALL || tabIndex == TAB_GENERAL)
            generalPanel.setProperties(properties);

        if (tabIndex == TAB_ALL || tabIndex == TAB_DIMENSIONS)
            dimPanel.setProperties(properties);

        if (tabIndex == TAB_ALL || tabIndex == TAB_STATISTICS)
            statPanel.setProperties(properties);

        if (tabIndex == TAB_ALL || tabIndex == TAB_CACHES) {
            cachePanel.setProperties(properties);
        }

        if (tabIndex == TAB_ALL || tabIndex == TAB_TRANSACTIONS)
            transPanel.setProperties(properties);

        if (tabIndex == TAB_ALL || tabIndex == TAB_STORAGE)
            initializeStorage();

        if (tabIndex == TAB_ALL || tabIndex == TAB_CURRENCY)
            curPanel.setProperties(properties);

        if (tabIndex == TAB_ALL || tabIndex == TAB_MODIFICATIONS)
            modPanel.setProperties(properties);
    }


    //formats d with the given pattern, or with "0.00" if no pattern is given
    private String customDecimalFormat(String pattern, double d) {
        // With a null pattern it falls back to two decimals, so in a locale using a period
        // customDecimalFormat(null, 3.14159) gives "3.14" and with pattern "0.0" it gives "3.1".
        NumberFormat    nf = null;

        if(null==pattern){
            nf = new DecimalFormat("0.00");
        }
        else{
             nf = new DecimalFormat(pattern);
        }

        return nf.format(d);
    }

    public Database getDatabaseObject() {
        return database;
    }


    void initListeners() {

         // Runs on every tab switch, and the selected tab is fetched only when its flag says it is
         // stale. After Refresh on the general tab, switching to Caches finds cachesTab_IsCurrent
         // false and calls refreshProperties(3), which sets it true so switching back and forth
         // does not fetch again.
         changeListener = new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                if(!getTabIsRefreshed(tab.getSelectedIndex()))
                    refreshProperties(tab.getSelectedIndex());
            }
        };
        tab.addChangeListener(changeListener);
    }


    /**
     * Closing is abandoned when checkModified returns false, that is when the user cancels the
     * prompt or the apply fails.
     */
    public void doDefaultCloseAction() {
        // check if modified
        if (!checkModified())
            return;

        super.doDefaultCloseAction();
    }

    /**
     * Same guard as doDefaultCloseAction for closes made through setClosed; returning without
     * calling super leaves the frame open without throwing a veto.
     */
    public void setClosed(boolean b) throws PropertyVetoException {
        // check if modified
        if (!checkModified())
            return;

        super.setClosed(b);
    }


    /**
	 * Checks to see if the generated DatabaseProperties object is different
     * from the initially provided DatabaseProperties object.
	 *
	 * @return  true if there are any modifications.
     */
    public boolean hasChanges() {
        // Builds a fresh DatabaseProperties from the editable panels and compares it with the
        // baseline. The dimension, statistics and modification panels are not read, and their
        // subsets 1, 2 and 7 are marked not loaded, as in setProperties.
        DatabaseProperties  newProperties = null;

        if(readFromFile)
            return false;

        //create a DatabaseProperties object to populate
        newProperties = new DatabaseProperties();

        //mark the subsets that no panel writes back as not loaded
        newProperties.setPropertiesSubsetLoaded(1,
                                false);
        newProperties.setPropertiesSubsetLoaded(2,
                                        false);
        newProperties.setPropertiesSubsetLoaded(7,
                                                    false);

        //have each editable panel in the tab set its value(s).
        generalPanel.getProperties(newProperties);
        cachePanel.getProperties(newProperties);
        transPanel.getProperties(newProperties);
        curPanel.getProperties(newProperties);
        stoPanel.getProperties(newProperties);

        //compare the two objects to see if they differ
        if (!properties.equals(newProperties))
            return true;

        return false;
    }


    /**
     * Returns true when the window may close. With no changes the prompt is skipped and opt stays
     * NO_OPTION; Yes applies and keeps the window open if the apply fails; No closes and drops the
     * edits; Cancel or dismissing the dialog keeps it open.
     */
    boolean checkModified() {
        int     opt = JOptionPane.NO_OPTION;

        // check any modifications
        if (hasChanges())
            opt = JOptionPane.showConfirmDialog(this, getString("ValuesChangedWarning2"),
                                    getCaption(), JOptionPane.YES_NO_CANCEL_OPTION);

        if (opt == JOptionPane.YES_OPTION) {
            if (!setProperties(false))
                return false;
        }
        else if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
            return false;

        return true;
    }

    // refresh properties
    void refreshProperties() {
        // Refreshes every tab by passing TAB_ALL (-1).
        refreshProperties(TAB_ALL);
    }


    //check whether the storage panel has been modified and ask the user
    //if they wish to commit the change.
    boolean checkStorage() {
        // Prompts only when the storage panel reports a modification and returns false only for
        // Cancel or a dismissed dialog. Yes applies the storage settings alone through
        // setProperties(true); after Yes or No the storage panel's modified flag is cleared so the
        // same edit is not asked about again.
        int     opt = JOptionPane.NO_OPTION;

        // check if storage panel has been modified
        if (stoPanel.isModified()) {
            opt = JOptionPane.showConfirmDialog(this, getString("ValuesChangedWarning"),
                                getCaption(), JOptionPane.YES_NO_CANCEL_OPTION);

            if (opt == JOptionPane.YES_OPTION)
                setProperties(true);
            else if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION)
                return false;

            // turn off modified flag
            stoPanel.setModified(false);
        }
        return true;
    }


    //refresh the tab specified by the parameter.
    //refresh all tabs if the parameter is set to TAB_ALL.
    void refreshProperties(int tabIndex) {
        // Asks the server for the tab's properties, then marks the tab current, reloads its panel
        // from the database object and refreshes the load status. If the request throws, the
        // exception is printed and the flag stays as it was, so a stale tab is requested again the
        // next time it is selected.
        try {
            DatabaseRequestHelper.requestDatabaseProperties(getDatabaseObject(), true, tabIndex);

            setTabIsRefreshed(tabIndex, true);
            initialize(tabIndex);
            setDBStatus();
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }


    /**
	 * Sends the values shown in the panels to the server and reports the result.
	 * On success the sent values become the current properties.
     * @param storageOnly whether only the storage settings are applied
     * @return false if sending the properties failed with an exception or the server reported a failure
     */
    boolean setProperties(boolean storageOnly) {
        //used to set the settings modified in this dialog
        DatabaseProperties    dbProps = null;
        // The wait cursor stays on from here until the finally block resets it, covering the
        // command round trip.
        WaitCursor  waitCursor = new WaitCursor(this);
        String              Dbproperties_xml = "";
        ArrayList           messageList;
        boolean             applyFailed = false;

        // Subsets start marked loaded according to the tab flags, then 1, 2 and 7 are forced off
        // because their panels contribute no values. Right after opening only generalTab_IsCurrent
        // is true, so only subset 0 is marked loaded, though the cache, transaction, currency and
        // storage panels still write their values.
        dbProps = getSubsetsLoaded(new DatabaseProperties());

        //mark the subsets that no panel writes back as not loaded
        dbProps.setPropertiesSubsetLoaded(1,
                                  false);
        dbProps.setPropertiesSubsetLoaded(2,
                                  false);
        dbProps.setPropertiesSubsetLoaded(7,
                                  false);

        //have each editable panel in the tab set its value(s).
        generalPanel.getProperties(dbProps);
        cachePanel.getProperties(dbProps);
        transPanel.getProperties(dbProps);
        curPanel.getProperties(dbProps);
        stoPanel.getProperties(dbProps);

        // set properties in the server
        try {
            // The properties are wrapped as a single DatabaseInfo entry named after the database
            // and exported as XML for the command's DbProperties_xml argument.
            RalnetiaDbList      dbList = new RalnetiaDbList();
            ArrayList          list = new ArrayList();

            list.add(new DatabaseInfo(getDatabaseObject().getName(), dbProps));

            Dbproperties_xml = dbList.exportXml(list, null).toString();

            // The command addresses the database by server, application and database names;
            // storageOnly is sent as the text true or false.
            Properties args = new Properties();

            args.setProperty("servername",
                             getDatabaseObject().getApplication().getServer().getName());
            args.setProperty("appname",
                             getDatabaseObject().getApplication().getName());
            args.setProperty("dbname", getDatabaseObject().getName());

            if(storageOnly){
                args.setProperty("storageOnly", "true");
            }
            else{
                args.setProperty("storageOnly", "false");
            }
            args.setProperty("DbProperties_xml", Dbproperties_xml);

            String                 response = EssCommandManager.
                    sendCommandGetString("DbSetProperties", args);

            // The storage panel's modified flag is cleared as soon as the command returns a
            // response, whatever that response says.
            stoPanel.setModified(false);

            RalnetiaMessageList  messages = new RalnetiaMessageList();

            messages.importXml(response);
            messageList = messages.getList();

            // Only the first message's status decides the outcome: 0 shows success, anything else
            // failure. A null or empty list shows nothing and leaves applyFailed false, so the
            // apply counts as successful.
            if (null!=messageList && messageList.size() != 0) {
                if (((RalnetiaMessage) messageList.get(0)).getStatus() ==
                    0) {
                    StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                                                "DatabasePropertiesMessagesTitle",
                                                "DatabasePropertiesApplySuccess", true);
                }
                else {
                    applyFailed = true;
                    StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                                                "DatabasePropertiesMessagesTitle",
                                                "DatabasePropertiesApplyFailure", false);
                }

                // After the summary status, every returned message is shown under the server's
                // name.
                DisplayMessages.displayMessages(messageList,
                                                getDatabaseObject().getApplication().
                                                getServer().getName(),
                                                "DbSetProperties", false);
            }
        }
        catch (Exception e) {
            // Any exception from export, send or parsing is shown with its text appended to the
            // failure key, and the database object and baseline keep their old values.
            StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                    "DatabasePropertiesMessagesTitle",
                    "DatabasePropertiesApplyFailure" + "\n" + e.toString(),
                    false);
            System.err.println("Unable to export XML:" +
                               "DatabasePropertiesFrame " + e.getMessage());
            return false;
        }
        finally {
            waitCursor.reset();
        }

        // A server-reported failure also keeps the old values; otherwise dbProps becomes both the
        // database's properties and the baseline, so hasChanges compares later edits against what
        // was sent.
        if (applyFailed)
            return false;

        //replace the database's old properties with the new ones.
        getDatabaseObject().setProperties(dbProps);

        // the applied values are now the current ones
        properties = dbProps;

        return true;
    }

     /**
      * Opens at most one frame per database: when the desktop already has one for db, nothing new
      * is created. The wait cursor covers construction, which fills the panels and queries the
      * load status.
      */
     public static void showFrame(Database db) {
        CDesktopPane        desktop = ConsoleManager.getConsoleInstance().getDesktopPane();

        if (desktop.doesFrameExistFor(DatabasePropertiesFrame.class, db, true)) {
            return;
        }

        WaitCursor    waitCursor = new WaitCursor();

        try {
            DatabasePropertiesFrame frame = new DatabasePropertiesFrame(db, false);
            frame.setVisible(true);
            desktop.addFrame(frame);
        }
        finally {
            waitCursor.reset();
        }
    }

    /**
     * Same as showFrame(db) but passes readFromFile on; if showing or adding the frame throws, the
     * frame is hidden and not added.
     */
    public static void showFrame(Database db, boolean readFromFile) {
        CDesktopPane        desktop = ConsoleManager.getConsoleInstance().getDesktopPane();

        if (desktop.doesFrameExistFor(DatabasePropertiesFrame.class, db, true)) {
            return;
        }

        WaitCursor    waitCursor = new WaitCursor();
        DatabasePropertiesFrame frame = null;
        try {
            frame = new DatabasePropertiesFrame(db, readFromFile);
            frame.setVisible(true);
            desktop.addFrame(frame);
        }
        catch (Exception e) {
            frame.setVisible(false);
            return;
        }
        finally {
            waitCursor.reset();
        }
    }


    //This needs updating in the event that the tab ordering is changed.
    //Returns -1 if the tabIndex does not have a match.
    int tabIndexToPropertiesSubset(int tabIndex) {
        // Identity mapping for the eight tab constants, so TAB_CURRENCY 6 gives subset 6; TAB_ALL
        // and any other value give -1.
        switch(tabIndex) {
        case TAB_GENERAL:
            return 0;
        case TAB_DIMENSIONS:
            return 1;
        case TAB_STATISTICS:
            return 2;
        case TAB_CACHES:
            return 3;
        case TAB_TRANSACTIONS:
            return 4;
        case TAB_STORAGE:
            return 5;
        case TAB_CURRENCY:
            return 6;
        case TAB_MODIFICATIONS:
            return 7;
        default:
            return -1;
        }
    }

    //sets the value corresponding to the tab specified to the value
    //specified by the associated isRefreshed argument.
    void setTabIsRefreshed(int tabIndex, boolean isRefreshed) {
        // TAB_ALL sets all eight flags; an unknown index changes none.
        switch(tabIndex) {
        case TAB_ALL:
            generalTab_IsCurrent = isRefreshed;
            dimensionsTab_IsCurrent = isRefreshed;
            statisticsTab_IsCurrent = isRefreshed;
            cachesTab_IsCurrent = isRefreshed;
            transactionsTab_IsCurrent = isRefreshed;
            storageTab_IsCurrent = isRefreshed;
            currencyTab_IsCurrent = isRefreshed;
            modificationsTab_IsCurrent = isRefreshed;
            break;
        case TAB_GENERAL:
            generalTab_IsCurrent = isRefreshed;
            break;
        case TAB_DIMENSIONS:
            dimensionsTab_IsCurrent = isRefreshed;
            break;
        case TAB_STATISTICS:
            statisticsTab_IsCurrent = isRefreshed;
            break;
        case TAB_CACHES:
            cachesTab_IsCurrent = isRefreshed;
            break;
        case TAB_TRANSACTIONS:
            transactionsTab_IsCurrent = isRefreshed;
            break;
        case TAB_STORAGE:
            storageTab_IsCurrent = isRefreshed;
            break;
        case TAB_CURRENCY:
            currencyTab_IsCurrent = isRefreshed;
            break;
        case TAB_MODIFICATIONS:
            modificationsTab_IsCurrent = isRefreshed;
            break;
        default:
            break;
        }
    }

    //returns the is refreshed value for the tab specified.
    //returns false if there is an error in the tab index.
    boolean getTabIsRefreshed(int tabIndex) {
        // TAB_ALL (-1), which is also what JTabbedPane.getSelectedIndex returns with no tab
        // selected, falls to the default and reads as stale.
        switch(tabIndex) {
        case TAB_GENERAL:
            return generalTab_IsCurrent;
        case TAB_DIMENSIONS:
            return dimensionsTab_IsCurrent;
        case TAB_STATISTICS:
            return statisticsTab_IsCurrent;
        case TAB_CACHES:
            return cachesTab_IsCurrent;
        case TAB_TRANSACTIONS:
            return transactionsTab_IsCurrent;
        case TAB_STORAGE:
            return storageTab_IsCurrent;
        case TAB_CURRENCY:
            return currencyTab_IsCurrent;
        case TAB_MODIFICATIONS:
            return modificationsTab_IsCurrent;
        default:
            return false;
        }
    }

    //marks each subset of the given DatabaseProperties object as loaded or not,
    //according to whether its tab is current, and returns that object.
    DatabaseProperties getSubsetsLoaded(DatabaseProperties msgProps) {
        // Subset n is set from the flag of tab n, following tabIndexToPropertiesSubset; the same
        // object is returned so the call can be nested as in setProperties.
        msgProps.setPropertiesSubsetLoaded(0,
                                        generalTab_IsCurrent);
        msgProps.setPropertiesSubsetLoaded(1,
                                        dimensionsTab_IsCurrent);
        msgProps.setPropertiesSubsetLoaded(2,
                                        statisticsTab_IsCurrent);
        msgProps.setPropertiesSubsetLoaded(3,
                                        cachesTab_IsCurrent);
        msgProps.setPropertiesSubsetLoaded(4,
                                        transactionsTab_IsCurrent);
        msgProps.setPropertiesSubsetLoaded(5,
                                        storageTab_IsCurrent);
        msgProps.setPropertiesSubsetLoaded(6,
                                        currencyTab_IsCurrent);
        msgProps.setPropertiesSubsetLoaded(7,
                                        modificationsTab_IsCurrent);
        return msgProps;
    }



    /**
     * Called by Apply before values are gathered; only the storage panel is asked to stop editing.
     */
    void stopEditing() {
        stoPanel.stopEditing();
    }


    // Printing

        public boolean isPrintable() {
            // Printing is offered in every mode, including a frame read from a file.
            return true;
        }


        public void startPrinting(CPrintable cp) {
            // Every tab except the general tab is refreshed first, one request each, counting
            // down: with eight tabs that is indices 7 down to 1. Each refresh also rereads the
            // load status.
            int     nTabCount = tab.getTabCount();

            //refresh every tab except the first
            // so the printout is complete
            for (int nCount=nTabCount-1; nCount>0; nCount--)
                refreshProperties(nCount);

            // The header lines pair each caption label's current text with its value label's text.
            cp.addKeyValue(databaseLabel.getText(), dbValueLabel.getText());
            cp.addKeyValue(statusLabel.getText(), statusValueLabel.getText());

            // let each tab print its own stuff
            generalPanel.startPrinting(cp);
            // The dimension, storage and modification panels take their tab title as a section
            // heading; the others print without one.
            dimPanel.startPrinting(tab.getTitleAt(TAB_DIMENSIONS), cp);
            statPanel.startPrinting(cp);
            cachePanel.startPrinting(cp);
            transPanel.startPrinting(cp);
            stoPanel.startPrinting(tab.getTitleAt(TAB_STORAGE), cp);
            curPanel.startPrinting(cp);
            modPanel.startPrinting(tab.getTitleAt(TAB_MODIFICATIONS), cp);
        }

    // Email

    /**
     * Determines whether or not the window can be emailed.
     *
     * @return true if email is allowed; false otherwise
     */
    public boolean isEmailable()
    {
        // Emailing needs a database and is off for a frame read from a file; emailWindow then
        // sends the request with a subject of the bundle's Properties text followed by
        // [server:application:database].
        return (database != null) && !readFromFile;
    }

    /**
     * Email the window.
     */
    public void emailWindow()
    {
        // send email
        ServerRequestHelper.requestEmailProperties(database,
                                                   getString("Properties") + " [" +
                                                   server.getName() + ":" +
                                                   application.getName() + ":" +
                                                   database.getName() + "]");
    }

    // Sets the title and the database name label
    void updateTitle() {
        // With server srv1, application Sample and database Basic, the title is the bundle's Title
        // text followed by [srv1:Sample:Basic] and the label shows srv1:Sample:Basic.
        setTitle(getString("Title") + " [" + server.getName() + ":" + application.getName() + ":" + database.getName() + "]");
        dbValueLabel.setText(server.getName() + ":" + application.getName() + ":" + database.getName());
    }

    // Renamed
    public void sourceRenamed() {
        // Called after a rename so the title and label pick up the new names.
        updateTitle();
    }

    // Check to see whether a specified object is this one
    public boolean isThisYou(Object object) {
        // Reference equality: only the exact Database instance this frame was opened with matches;
        // an equal but distinct object does not.
        if ((object != null) && (object == database))
            return true;

        return false;
    }

    private String getString(String key)
    {
        // Every resource lookup in the frame goes through getStringSafely on the bundle loaded in
        // jbInit.
        return ResourceUtilities.getStringSafely(resources, key);
    }

    private void localize(Component[] localizables)
    {
        // Localizes the window and the listed components with the frame's bundle.
        LocalizeUtils.localizeWindow( resources, this, localizables );
    }

    /**
     * Requests the status list for this server, application and database; a null application or
     * database sends an empty name. Each entry whose application and database names match
     * case-insensitively sets the label through LoadStatus, so with several matches the last wins,
     * and with none or a null list the label keeps its text.
     */
    void setDBStatus() {
        ArrayList       dbStatusList;
        DatabaseStatus  dbStatus;

        dbStatusList = DatabaseStatusRequestHelper.requestGetStatus(server.getName(),
                         application != null ? application.getName() : "",
                         database != null ? database.getName() : "");

        for (int i = 0; ((dbStatusList != null) && (i < dbStatusList.size())); i++) {
            dbStatus = (DatabaseStatus) dbStatusList.get(i);

            if ((dbStatus.getAppName().compareToIgnoreCase(application.getName())
                                                                    == 0)
             && (dbStatus.getDbName().compareToIgnoreCase(database.getName())
                                                                    == 0)) {
                Definitions.LoadStatus status = Definitions.createLoadStatus();
                statusValueLabel.setText(status.getString(dbStatus.getDbStatus()));
            }
        }
    }

    String getCaption() {
        // Confirmation dialogs use the console's default caption as their title.
        return ConsoleManager.getConsoleInstance().getDefaultCaption();
    }

    // prepare for disposal
    public void dispose() {
        // Removes the tab listener first so the tab pane no longer calls back into this frame,
        // then drops every reference to the model objects and panels before the superclass
        // disposes the frame.
        if (tab != null && changeListener != null)
            tab.removeChangeListener(changeListener);
        changeListener = null;

        statusLabel        = null;
        statusValueLabel   = null;
        databaseLabel      = null;
        dbValueLabel       = null;
        server             = null;
        application        = null;
        database           = null;
        properties         = null;
        resources          = null;
        tab                = null;
        generalPanel       = null;
        dimPanel           = null;
        statPanel          = null;
        cachePanel         = null;
        transPanel         = null;
        stoPanel           = null;
        curPanel           = null;
        modPanel           = null;

        super.dispose();
    }
}
