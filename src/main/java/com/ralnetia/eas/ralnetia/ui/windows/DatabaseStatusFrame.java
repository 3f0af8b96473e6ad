/*
 * Shows, in an internal frame, the load status of applications and databases under a server, an
 * application or a database, taken from the user object passed in. The constructor resolves that
 * object into the server, app and db fields. jbInit then builds the layout, and building the table
 * panel creates the sorting model that initTableValues fills from DatabaseStatusRequestHelper. The
 * Refresh button reruns that request, and the same table model feeds printing and the HTML e-mail
 * attachment.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.api.core.DatabaseStatus;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Definitions;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DatabaseStatusRequestHelper;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.email.EmailAttachment;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableHeaderListeners;
import com.ralnetia.eas.ui.ptable.PTableRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableSorter;
import com.ralnetia.eas.utils.HTMLDoc;
import com.ralnetia.eas.utils.TableUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * This frame shows the load status of the applications and databases
 * of a server, application or database.
 *
 */
public class DatabaseStatusFrame extends EInternalFrame
{
    /**
     * Bundle for this class's runtime type; jbInit loads it before any panel is built, because the
     * headers, the title and the button text read from it.
     */
    ResourceBundle resources=null;
    /**
     * Sorting model that wraps the table's own model; setupTable creates it and it is null until
     * then, so initTableValues cannot run earlier.
     */
    PTableSorter model = null;
    PTable dbStatusTable = new PTable();
    
    JLabel serverLabel = new JLabel();
    
    /**
     * The scope object as passed in; server, app and db are derived from it, and the narrower
     * levels stay null when a server or an application is given.
     */
    Object userObj = null;
    Server server = null;
    Application app = null;
    Database db = null;

    /** 
     * Creates a new DatabaseStatusFrame .
     */
    public DatabaseStatusFrame(Object userobj)
    {
        super(userobj);
        
        try
        {
            userObj = userobj;

            // A database yields all three levels by walking from database to application to
            // server; an application yields two; a server yields only itself.
            if (userobj instanceof Server)
            {
                server = (Server) userobj;
            }
            else if (userobj instanceof Application)
            {
                app = (Application) userobj;
                server = app.getServer();
            }
            else if (userobj instanceof Database)
            {
                db = (Database) userobj;
                app = db.getApplication();
                server = app.getServer();
            }
            
            // The superclass setup runs first, then this class's layout and data load; any failure
            // is printed and leaves the frame partly built.
            super.jbInit();
            jbInit();
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /*
     * Requests the application and database load status and fills the table with it
     */
    private void initTableValues()
    {
        // Empty strings stand for no application or database, so a server scope passes its name
        // followed by two empty strings.
        ArrayList statusList = DatabaseStatusRequestHelper.requestGetStatus(server.getName(),
                                                                            (app!=null)?app.getName() : "",
                                                                            (db != null)?db.getName() : "");
        String application;
        String database;
        String appStatus;
        String dbStatus;
        // Clears the earlier rows so that a refresh replaces the table content instead of
        // appending to it.
        model.setNumRows(0);
        // A null list leaves the table empty; otherwise each status becomes one row of
        // application, its status text, database and its status text.
        for (int i = 0; statusList != null && i < statusList.size(); i ++) {
            DatabaseStatus  status = (DatabaseStatus) statusList.get(i);
            application = status.getAppName();
            database = status.getDbName();
            // The load-status codes of the application and the database are turned into display
            // text through a LoadStatus from Definitions.
            Definitions.LoadStatus defStatus = Definitions.createLoadStatus();
            appStatus = defStatus.getString(status.getAppStatus());
            dbStatus = defStatus.getString(status.getDbStatus());
            model.addRow(new Object[] { application,
                                        appStatus,
                                        database,
                                        dbStatus});
        }
    }
               
    private void setupTable() throws Exception
    {
        String[] headers = new String[4];

        headers[0] = ResourceUtilities.getStringSafely(resources, "Application");
        headers[1] = ResourceUtilities.getStringSafely(resources, "AppStatus");
        headers[2] = ResourceUtilities.getStringSafely(resources, "Database");
        headers[3] = ResourceUtilities.getStringSafely(resources, "DbStatus");
        
        // Wraps whatever model the new table was created with, then installs the wrapper, so
        // sorting and the rows share one model.
        model = new com.ralnetia.eas.ui.ptable.PTableSorter(dbStatusTable.getModel());

        dbStatusTable.setModel(model);
        
        // Setting the identifiers creates the four columns, which must exist before the renderer
        // loop below looks them up by name.
        model.setColumnIdentifiers((Object[]) headers);
        model.setEditable(false);
        
        for (int i = 0; i < dbStatusTable.getColumnCount(); i++)
            dbStatusTable.getColumn(dbStatusTable.getColumnName(i)).setCellRenderer(new PTableRowRenderer());

        PTableHeaderListeners listener = new PTableHeaderListeners(dbStatusTable, model);

        listener.reorderHeaders(false);
        listener.sortHeader();
    }

    /**
     * Order matters: resources must load before getMainPanel, which builds the table model through
     * getStatusTable, and initTableValues must come after that model exists.
     */
    public void jbInit() throws Exception
    {        
        // This key text stays as the title only if updateTitle returns early for a null user
        // object; otherwise it is replaced by the localized text with the scope appended.
        setTitle("RalnetiaStatus");
        setPreferredSize(new Dimension(150, 300));
        getContentPane().setLayout(new GridLayout());
        resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
        dbStatusTable.setShowHorizontalLines(false);
        dbStatusTable.setShowVerticalLines(false);

        getContentPane().add(getMainPanel(), null);

        updateTitle();
        pack();

        initTableValues();
    }

    /**
     * Stacks the label, the table and the buttons in one column; the vertical weights .1, .8 and
     * .1 give the table most of any extra height.
     */
    private JPanel getMainPanel()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());

        // Add server label
        mainPanel.add(getServerLabelPanel(), new GridBagConstraints(0, 0, 1, 1, 0.0, .1
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        // Add table
        mainPanel.add(getTablePanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, .8
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

        // Add buttons
        mainPanel.add(getButtonPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, .1
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        return mainPanel;
    }

    private JPanel getServerLabelPanel()
    {
        JPanel serverLabelPanel = new JPanel();
        serverLabelPanel.setLayout(new GridLayout());
        
        serverLabelPanel.add(serverLabel, null);
        
        return serverLabelPanel;
    }
    
    private JPanel getButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        buttonPanel.setLayout(new FlowLayout());
        
        JButton refresh = new JButton();
        refresh.setPreferredSize(new Dimension(80, 27));
        refresh.setText("Refresh");
        CloseButton close = new CloseButton(false);
        // Makes Close the default button, so pressing Enter in the frame closes it.
        getRootPane().setDefaultButton(close);
        close.setPreferredSize(new Dimension(80, 27));
        HelpButton help = new HelpButton(RalnetiaUtilities.getContextHelpResources(this),
        							"ApplicationDatabaseStatusWindow");
        help.setPreferredSize(new Dimension(80, 27));
        // The reload runs on the event thread, so a wait cursor is shown while the request blocks,
        // and the previous cursor is put back afterwards.
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Cursor cursor = getCursor();
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                initTableValues();
                setCursor(cursor);
                }
        });  
        
        // Passes the refresh button to the window localizer with this class's bundle, which can
        // replace the text set above.
        LocalizeUtils.localizeWindow(resources, this, new Component[] {refresh});
        buttonPanel.add(refresh);
        buttonPanel.add(close);
        buttonPanel.add(help);
        
        return buttonPanel;
    }

    private JPanel getTablePanel() 
    {
        // The table spans two grid columns and takes the weight; the empty filler row below it
        // takes only extra width, since its weighty is 0.
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new GridBagLayout());
        tablePanel.setBorder(BorderFactory.createEtchedBorder());

        // Add Table
        tablePanel.add(getStatusTable(), new GridBagConstraints(0, 0, 2, 1, 1.0, .9
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

        JPanel fillerPanel = new JPanel();

        fillerPanel.setLayout(new GridBagLayout());
        tablePanel.add(fillerPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
        
        return tablePanel;
    }

    private Component getStatusTable()
    {
        JScrollPane scrollPane = new JScrollPane();
        
        try
        {
            // If the table cannot be set up, the frame is closed and null is returned instead of
            // the scroll pane.
            setupTable();
        }
        catch(Exception exc)
        {
            doDefaultCloseAction();
            return null;
        }
        // The white viewport background shows below the last row when the table is shorter than
        // the view.
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        scrollPane.setOpaque(true);
        scrollPane.getViewport().setOpaque(true);
        scrollPane.getViewport().add(dbStatusTable, null);
        
        return scrollPane;
    }

    public static void showFrame(Object userObject)
    {
        // A new frame is created on every call, even if one for the same object is already open.
        DatabaseStatusFrame frame = new DatabaseStatusFrame(userObject);
        
        frame.setVisible(true);
        
        ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(frame);
    }

    public void sourceRenamed()
    {
        updateTitle();
    }

    /**
     * Builds server[:application[:database]]; for example, server s1, application a1 and database
     * d1 give the label "   [s1:a1:d1]" and a title of the localized RalnetiaStatus text followed
     * by " [s1:a1:d1]".
     */
    private void updateTitle()
    {
        String title = "";
        
        // Without a user object, the title and the label keep their previous text.
        if(userObj == null)
            return;
        
            title = server.getName();
        
        if(app != null) 
            title += ":" + app.getName();
        
        if(db != null) 
            title += ":" + db.getName();
        
        serverLabel.setText("   [" + title + "]");
        setTitle(ResourceUtilities.getStringSafely(resources, "RalnetiaStatus")+" [" + title + "]");
    }

    public boolean isPrintable()
    {
        return true;
    }

    public void startPrinting(CPrintable printOut)
    {
        printOut.addBoldObject(serverLabel.getText());
        printOut.startNewLine();

        // Prints the sorter model as it is installed on the table, so the rows come out as the
        // model currently holds them.
        printOut.addObject(dbStatusTable.getModel());
    }

    public boolean isEmailable()
    {
        return true;
    }

    public Object[] getObjectsToEmail()
    {
        HTMLDoc doc = new HTMLDoc();

        doc.setTitle(getTitle());
        // A level 2 heading with the title styled by the flags 1 | 2, then a line break, then the
        // table rendered as HTML.
        doc.addObject(HTMLDoc.getHeading(2, HTMLDoc.getStyleText(getTitle(),
               1 | 2), 0));
        doc.addObject("<br>");

        // The cast requires the installed sorter model to be a DefaultTableModel.
        String html = TableUtilities.getHTML((DefaultTableModel) dbStatusTable.getModel());

        doc.addObject(html);

        // Returns a single HTML attachment named DbStatus.htm.
        return new Object[] { new EmailAttachment(doc.toString(), "DbStatus.htm", "text/html", "", "attachment") };    
    }
}
