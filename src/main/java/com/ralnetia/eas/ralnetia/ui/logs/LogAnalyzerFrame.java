package com.ralnetia.eas.ralnetia.ui.logs;

import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.LogQuery;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.TableUtilities;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * This class servers up the UI for the JTablePanelUI The basic things this
 * class is responsible for are : UI formatting for the table rows and columns
 * applying attributes to a row that gets added to the table such as icons, text
 * color, etc. Handling all of the mouse and keysets
 */
public class LogAnalyzerFrame extends CInternalFrame implements ModalDialog
{
    // Added to handle automatic Localization
    ResourceBundle resources = null;

    // This is the object that this JTablePanelUI is running under
    Object userObject = null;

    // These will be set depending on the userObject passed to the constructor
    // and will be used to dertermine if the window was NON-Application Level or
    // an Application Level
    Server serverObj = null;
    Application appObj = null;

    // This query was built based on the UI entries selected by user(level, time
    // period)
    LogQuery currentLogTableQuery = null;

    // This is used to indicate if the current table has more data available
    // remaining
    boolean moreDataAvailable = false;

    // Basic UI stuff
    JPanel basePanel = new JPanel();
    JPanel buttonPanel = new JPanel();

    CancelButton closeBtn = new CancelButton();
    HelpButton helpBtn = new HelpButton(RalnetiaUtilities
            .getContextHelpResources(this), "LogAnalyzerTableWindow");
    JPanel logAnalyzerBasePanel = new JPanel();

    
   /**
    * Uses the LogModel subclass so that no cell is ever editable.
    */
   LogModel logmodel  = new LogModel( this ); 

    JTable logTable = new JTable(logmodel); // This is the JTable object that
                                            // gets
                                            // added to the UI window

    JScrollPane scrollPane = new JScrollPane(logTable);

    // This is a special row that gets added to indicate that more data is
    // available
    Object [] moreMessagesRow = null;

    // This is the popup menu that gets shown when user right clicks on the
    // table
    JPopupMenu logPopupMenu = new JPopupMenu();

    // This class is used for all the queries which happen on
    // this table
    LogQueryLogic lQueryLogic = new LogQueryLogic();

    // Cursor buffered for this window
    Cursor cursorBuffer = null;

    // Set once the column widths have been adjusted for the first data set
    boolean aretableColumnWidthsSet = false;

    // By default only show Messages
    boolean showMessagesOnly = true;

    public LogAnalyzerFrame(Object userObject)
    {
        this.userObject = userObject;

        // Check to see what type of object is being passed in to
        // set up the 'serverObj' and 'appObj'
        if (userObject instanceof Server)
        {
            serverObj = (Server) userObject;
        }
        else if (userObject instanceof Application)
        {
            appObj = (Application) userObject;
            serverObj = appObj.getServer();
        }

        try
        {
            // Both init steps share one catch, so a failure leaves the frame partly built and only
            // prints the trace.
            super.jbInit();
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is responsible for doing all of the UI set up
     * 
     * @exception Exception
     */
    public void jbInit() throws Exception
    {

        // This is a resource key; localizeWindow in localize() turns it into the real title, and
        // the server/app suffix is added after that.
        this.setTitle("LogAnalyzer");

        // Set these objects to have GridBagLayouts
        basePanel.setLayout(new GridBagLayout());
        logAnalyzerBasePanel.setLayout(new GridBagLayout());

        // Now to set up some UI details of the table

        // Auto resize none, since we'll call adjust column widths when data is
        // loaded
        logTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Set the horizontal and vertical lines to show
        logTable.setShowHorizontalLines(true);
        logTable.setShowVerticalLines(true);

        // Set the table such that it allows rows to be selected, but not
        // columns
        logTable.setRowSelectionAllowed(true);
        logTable.setColumnSelectionAllowed(false);

        // Make sure the table is enabled
        logTable.setEnabled(true);

        buttonPanel.setLayout(new GridBagLayout());
        closeBtn.setText("close");

        helpBtn.setPreferredSize(new Dimension(80, 30));
        closeBtn.setPreferredSize(new Dimension(80, 30));

        // Add the logAnalyzerBasePanel panel to the main window
        // Add the button panel below the logAnalyzerBasePanel panel
        this.getContentPane().add(basePanel, BorderLayout.CENTER);
        basePanel.add(logAnalyzerBasePanel, new GridBagConstraints(0, 0, 1,
                1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        // gridwidth and gridheight of 0 mean RELATIVE, so the button panel takes the remaining
        // space under the log panel.
        basePanel.add(buttonPanel, new GridBagConstraints(0, 1, 0, 0, 0.0,
                0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        // Add the buttons to the button panel
        buttonPanel.add(helpBtn, new GridBagConstraints(2, 0, 0, 0, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        5, 5, 5, 5), 0, 0));
        buttonPanel.add(closeBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        5, 5, 5, 5), 0, 0));

        // Add a scroll pane to the logAnalyzerBasePanel
        logAnalyzerBasePanel.add(scrollPane, new GridBagConstraints(0, 0, 1,
                1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Add the items to the right click menu
        Component[] menuItems = getContextMenuItems();
        for (int i = 0; i < menuItems.length; i++)
            logPopupMenu.add(menuItems[i]);

        // pack runs before localization, so the size is based on the unlocalized key texts.
        pack();

        // Add all of the listeners for this UI component
        initListeners();

        // Set the initial table state
        initialize();

        // Localize the window
        localize();
    }

    /**
     * This method is responsible for setting up anything which must happen
     * after the base UI has been set up
     */
    private void initialize()
    {
    }

    /**
     * This method is responsible for localizing anything which resides on this
     * UI compone
     */
    private void localize()
    {
        try
        {
            // The bundle is loaded again here, although getContextMenuItems already did so during
            // jbInit.
            resources = ResourceUtilities.getBundle(getClass(), Locale
                    .getDefault());

            LocalizeUtils.localizeWindow(resources, this, new Component[]
            { closeBtn, helpBtn });

            // Assumes serverObj is set, which holds only when the constructor got a Server or an
            // Application.
            if (appObj == null)
            {
                setTitle(getTitle() + " [" + serverObj.getName() + "]");
            }
            else
            {
                setTitle(getTitle() + " [" + serverObj.getName() + ":"
                        + appObj.getName() + "]");
            }

            ((DefaultTableModel) logTable.getModel())
                    .setColumnIdentifiers(new String[]
                    { ResourceUtilities.getStringSafely(resources,
                            "type"),
                            ResourceUtilities.getStringSafely(resources,
                                    "Date_Time"),
                            ResourceUtilities.getStringSafely(resources,
                                    "Message"),
                            ResourceUtilities.getStringSafely(resources,
                                    "Server"),
                            ResourceUtilities.getStringSafely(resources,
                                    "Application"),
                            ResourceUtilities.getStringSafely(resources,
                                    "Database"),
                            ResourceUtilities.getStringSafely(resources,
                                    "User"),
                            ResourceUtilities.getStringSafely(resources,
                                    "Description") });
                        
            // The end-of-page marker row has eight cells, one per column above; its first cell
            // shows "...".
            moreMessagesRow = new Object[]
                                         { "...", ResourceUtilities.getStringSafely(resources,
                                                 "moreMessagesText"), "", "", "", "", "", ""}; 
                        
            // Set Icon UI for the Type column
            logTable.getColumn(logTable.getColumnName(0)).setCellRenderer(
                    new LogTableIconRenderer());

            // Disable the cell editor for the entire table
            for (int i = 0; i < logTable.getModel().getColumnCount(); i++)
            {
                // Cell editors are cleared for every column, as a second guard besides
                // LogModel.isCellEditable.
                logTable.getColumn(logTable.getColumnName(i))
                        .setCellEditor(null);
            }

            setTableUI();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is responsible for adding all of the listeners to this UI
     * component
     */
    private void initListeners()
    {

        // Set up listeners for Help button
        ResourceBundle rb = null;
        try
        {
            // If the bundle cannot be loaded, rb stays null and the next line throws a
            // NullPointerException.
            rb = ResourceBundle
                    .getBundle(
                            "com.ralnetia.eas.ralnetia.ui.resources.ContextHelpReferences",
                            Locale.getDefault());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        helpAction.setDefaultURL(rb.getString("LogAnalyzerTableWindow"));

        // Adding mouse and key listeners to the table's InputActionMap (A class
        // that translates
        // KeyStrokes to Objects more helpful to the Action)

        // Add 'Copy' keystroke (Ctrl+C) to the table's ActionMap
        AbstractAction copyAction = new AbstractAction("copySelection")
        {
            public void actionPerformed(ActionEvent ae)
            {
                LogAnalyzerRequestHelper.requestTableSelectionCopy(LogAnalyzerFrame.this);
            }
        };
        // true means the action fires when the key is released, and WHEN_IN_FOCUSED_WINDOW makes
        // Ctrl+C work from anywhere in the frame.
        KeyStroke copyAccelKey = KeyStroke.getKeyStroke(KeyEvent.VK_C,
                KeyEvent.CTRL_MASK, true); // Ctrl+C
        logTable.getActionMap().put(copyAction.getValue(Action.NAME),
                copyAction);
        logTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(copyAccelKey, "copySelection");

        // Add listeners to the JTable
        logTable.addMouseListener(new MouseAdapter()
        {
            // Every mouse phase is checked, because which event is the popup trigger depends on
            // the platform.
            public void mousePressed(MouseEvent e)
            {
                showLogContextMenu(e, logTable);
            }

            public void mouseClicked(MouseEvent e)
            {
                showLogContextMenu(e, logTable);
            }

            public void mouseReleased(MouseEvent e)
            {
                showLogContextMenu(e, logTable);
            }
        });

        // Add listeners to the scroll pane
        scrollPane.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                showLogContextMenu(e, scrollPane);
            }

            public void mouseClicked(MouseEvent e)
            {
                showLogContextMenu(e, scrollPane);
            }

            public void mouseReleased(MouseEvent e)
            {
                showLogContextMenu(e, scrollPane);
            }
        });

        // Add listeners to the table cell selection
        logTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener()
                {
                    // This method handles the case where user clicks on the
                    // last row of the table and there is more data available
                    public void valueChanged(ListSelectionEvent e)
                    {
                        // Paging happens only when more data is flagged, the selection is final,
                        // and exactly the last row, which is the marker, is chosen.
                        if (moreDataAvailable
                                && !e.getValueIsAdjusting()
                                && logTable.getSelectedRowCount() == 1
                                && logTable.getSelectedRow() == (logTable
                                        .getRowCount() - 1))
                        {
                            // Get More Data
                            getMoreTableData();
                        }
                    }
                });

    }

    /**
     * This method is responsible for displaying the right click popup only for
     * certain AWT classes specified in 'initListeners' on the mouse event of
     * the specified window.
     * 
     * @param e
     *            MouseEvent which triggered the popup event
     * @param win
     *            The AWT class that the popup will appear on
     */
    void showLogContextMenu(MouseEvent e, java.awt.Component win)
    {
        if (e.isPopupTrigger())
            logPopupMenu.show(win, e.getX(), e.getY());
    }

    /**
     * This method is responsible for returning the components that should be
     * added to the right click menu
     * 
     * @return An array of AWT components to be added to the right click menu
     */
    public java.awt.Component[] getContextMenuItems()
    {
        // Build the view menu
        JMenuItem showMessageDetails = new JMenuItem("showMessageDetails");
        JMenuItem copy = new JMenuItem("copy");
        JMenuItem selectAll = new JMenuItem("selectAll");

        JMenuItem filterLog = new JMenuItem("filterLogEntries");
        JMenuItem searchLog = new JMenuItem("searchLogEntries");
        JMenuItem refreshLog = new JMenuItem("showAllLogEntries");

        // Set up listeners for each of the items
        showMessageDetails.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                LogAnalyzerRequestHelper
                        .requestDisplayLogDetails(LogAnalyzerFrame.this);
            }
        });

        copy.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                LogAnalyzerRequestHelper
                        .requestTableSelectionCopy(LogAnalyzerFrame.this);
            }
        });

        selectAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                LogAnalyzerRequestHelper
                        .requestTableSelectAll(LogAnalyzerFrame.this);
            }
        });

        filterLog.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                LogAnalyzerRequestHelper
                        .requestDisplayLogFilterDialog(LogAnalyzerFrame.this);
            }
        });

        searchLog.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                LogAnalyzerRequestHelper
                        .requestDisplayLogSearchDialog(LogAnalyzerFrame.this);
            }
        });

        refreshLog.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showAllMessages();
            }
        });

        // The separators split the menu into copy/select, filter/search/refresh, and details.
        Component[] menu =
        { copy, selectAll, new JSeparator(), filterLog, 
                searchLog,
                refreshLog,
                new JSeparator(), showMessageDetails };

        // Localize the menu items
        resources = ResourceUtilities.getBundle(getClass(), Locale
                .getDefault());
        LocalizeUtils.localizeMenu(resources, menu);

        return menu;
    }

    /**
     * @return the JTable associated with this object
     */
    public JTable getTable()
    {
        return this.logTable;
    }

    /**
     * @return the table model associated with this object
     */
    public TableModel getTableModel()
    {
        return this.logTable.getModel();
    }

    /**
     * @return the server object associated with this UI
     */
    public Server getServerObject()
    {
        return this.serverObj;
    }

    /**
     * @return the application object associated with this UI
     */
    public Application getApplicationObject()
    {
        return this.appObj;
    }

    /**
     * @return CurrentRowData information about the currently selected row.
     *         <code>null</code> is returned if no row is currently selected.
     */
    public CurrentRowData getSelectedRowData()
    {
        // If a row is selected
        if (logTable.getSelectedRow() != -1)
        {
            // Get data from each of the columns associated with the this table
            Object[] data = new Object[logTable.getModel().getColumnCount()];
            for (int i = 0; i < logTable.getModel().getColumnCount(); i++)
            {
                data[i] = logTable.getModel().getValueAt(
                        logTable.getSelectedRow(), i);
            }

            // return the CurrentRowData object
            return new CurrentRowData(logTable.getSelectedRow(), data);
        }
        else
        // If no row is selected return null
        {
            return null;
        }
    }

    /**
     * This method stores the cursor passed in
     * 
     * @param cursor
     *            Cursor to be buffered
     */
    public void setCursorBuffer(Cursor cursor)
    {
        this.cursorBuffer = cursor;
    }

    /**
     * @return Cursor currently being buffered
     */
    public Cursor getCursorBuffer()
    {
        return this.cursorBuffer;
    }

    // END OF GENERAL METHODS
    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // BEGIN LOG MENU REQUEST METHODS

    /**
     * This method is responsible for retrieving all of the messages for the
     * currently associated server/application
     */
    public void showAllMessages()
    {

        LogQuery query = new LogQuery();

        // Set the server/application that the message set is being retrieved
        // based on
        if (appObj == null)
        {
            // The server name is always set, and the application name is added only for an
            // application-level window.
            query.setServerName(serverObj.getName());
        }
        else
        {
            query.setServerName(serverObj.getName());
            query.setAppName(appObj.getName());
        }

        // Set the table query using the built query object
        boolean result = setTableQuery(query);

        if (!result)
        {
            JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance()
                    .getFrameComponent(), "The log you requested is not available.", "Log Analyzer",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * This method is responsible for setting the query associated with this
     * table based on the LogQuery parameter passed in
     * 
     * @param query
     *            a LogQuery object to be used in search
     */
    public void setLogFilters(LogQuery query)
    {
        // Set server and application information
        query.setServerName(serverObj.getName());
        if (appObj != null)
        {
            query.setAppName(appObj.getName());
        }

        // Set the table query to this user built query
        boolean result = setTableQuery(query);

        if (!result)
        {
            JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance()
                    .getFrameComponent(), "Your filter did not return any messages.",
                    "Log Analyzer", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    // END OF LOG MENU REQUEST METHODS

    // BEGIN OF TABLE ADD/UPDATE METHODS
    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * This method is responsible for clearing the current table model of all
     * data and getting a new set of data based on the new query specified as a
     * parameter passed in
     * 
     * @param query
     *            a LogQuery object which is to be used as the basis for the new
     *            table set returned
     * 
     * @return status of whether it was successful or not
     */
    private boolean setTableQuery(LogQuery query)
    {
        // Returns false only when the query gives null data; an empty array counts as success and
        // clears the table.
        boolean hasLogData = false;

        // Set this class's instance variable for tracking the query being run
        this.currentLogTableQuery = query;

        // Set the cursor to look like a wait cursor
        LogAnalyzerRequestHelper.setWaitCursor(this, true);

        // Retrieve the set of data based on the new query constructed
        Object[][] logData = lQueryLogic.getLogData(query);
        DefaultTableModel model = (DefaultTableModel) logTable.getModel();

        if (logData != null)
        {
            hasLogData = true;

            // Remove all of the rows which exist in the current model
            for (int i = model.getRowCount() - 1; ((model.getRowCount() != 0) && (i > -1)); i--)
            {
                model.removeRow(i);
            }

            // Add each of the retrieved rows to the model
            for (int i = 0; i < logData.length; i++)
            {
                model.addRow(logData[i]);
            }

            // Set the column properties of the table
            if (!aretableColumnWidthsSet)
            {
                setTableUI();
                aretableColumnWidthsSet = true;
            }

            moreDataAvailable = false;

            // If more data is available that hasn't been retrieved, add a row
            // indicating that more data is available
            if (logData.length == 200)
            {
                moreDataAvailable = true;
                model.addRow(moreMessagesRow);
            }

        }

        logTable.revalidate();

        // Set cursor back to normal
        LogAnalyzerRequestHelper.setWaitCursor(this, false);

        return hasLogData;
    }

    /**
     * This method is responsible for retrieving more data to be shown for this
     * table, indicating that the last row selected was the special moreData
     * row.
     */
    private void getMoreTableData()
    {
        // Set the cursor to look like a wait cursor
        LogAnalyzerRequestHelper.setWaitCursor(this, true);

        // Retrieve the next set of data for the current query
        Object[][] logData = lQueryLogic.getNextLogData();
        // The flag is cleared before fetching; if the fetch returns null, the marker row stays but
        // paging stops.
        moreDataAvailable = false;

        if (logData != null)
        {
            // Remove the "more messages" row at the end of the model
            DefaultTableModel model = (DefaultTableModel) logTable.getModel();
            // This assumes the last row is the marker, which holds because the fetch runs only
            // when that row is selected.
            model.removeRow(model.getRowCount() - 1);

            // Add each of the retrieved rows to the model
            for (int i = 0; i < logData.length; i++)
            {
                model.addRow(logData[i]);
            }

            // If more data is available that hasn't been retrieved, add a row
            // indicating that more data is available
            if (logData.length == 200)
            {
                moreDataAvailable = true;
                model.addRow(moreMessagesRow);
            }
        }
        logTable.revalidate();

        // Set cursor back to normal
        LogAnalyzerRequestHelper.setWaitCursor(this, false);

    }

    // END OF TABLE ADD/UPDATE METHODS

    // BEGIN OF TABLE HELPER METHODS
    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * This method sets the row with the given row number to be the selected row
     * 
     * @param rowNumber
     *            row number to be set as selected
     */
    public void setSelectedRow(int rowNumber)
    {
        // Return if row doesn't exist
        if (rowNumber > logTable.getRowCount() - 1)
        {
            return;
        }
        // Return if row number is less than 0
        else if (rowNumber < 0)
        {
            return;
        }
        else
        {
            // Set the row as selected (give it focus)
            logTable.changeSelection(rowNumber, 0, false, false);
        }
    }

    /**
     * This method is responsible for setting the table's UI
     */
    public void setTableUI()
    {
        // This runs from localize and on the first data load only; later loads keep the widths.
        TableUtilities.adjustColumnWidths(logTable);
    }

    public boolean isPrintable()
    {
        return true;
    }

    public void startPrinting(CPrintable printer)
    {
        printer.addObject(getTable());
    }

    public boolean isEmailable()
    {
        return true;
    }

    public void emailWindow()
    {
        LogAnalyzerRequestHelper.setWaitCursor(this, true);
        // The mail uses the current query, which is null until a query has run.
        LogAnalyzerRequestHelper.requestEmailLog(this,
                this.currentLogTableQuery);
        LogAnalyzerRequestHelper.setWaitCursor(this, false);
    }

    // END OF TABLE HELPER METHODS

    public void handleCancel()
    {
        this.setVisible(false);
        this.dispose();
    }
    
    static class LogModel extends DefaultTableModel {
       
       /**
        * This holds a back reference to the owning frame.
        */
       LogAnalyzerFrame frame = null;
       
       LogModel( LogAnalyzerFrame analyzerFrame)
       {
          frame = analyzerFrame;
       }
       

       /*
        * @see TableModel#isCellEditable(int, int)
        */
       public boolean isCellEditable( int row, int col)
       {
          return false;
       }

    }

}
