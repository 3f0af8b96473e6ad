/*
 * Shows the functions defined for either a server or an application, depending on the type of the
 * user object the frame was built with. For an Application it shows two tables in a vertical
 * split, with the owning server's functions above the application's own. For a Server it shows one
 * table. Construction lays out the name panel, tables and buttons, sets the title and then fills
 * the tables. Later, the objectAdded, objectRemoved and objectModified handlers insert, rewrite or
 * delete single rows matched by name. Edit, Delete, printing and the button state all work on
 * tblFunctions, and the size of the last closed frame is reused by the next one.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.FunctionsRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ctable.CTable;
import com.ralnetia.eas.ui.ctable.CTableModel;
import com.ralnetia.eas.ui.ctable.PTreeTableRowColorAdapter;
import com.ralnetia.eas.ui.email.EmailAttachment;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;
import com.ralnetia.eas.utils.TableUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class FunctionsFrame extends EInternalFrame {

    /**
     * Created only in the application view, so it stays null for a server; frameOpened checks it
     * before setting the divider.
     */
    JSplitPane pane = null;
    /**
     * Upper table for the server's functions, created only when the user object is an Application;
     * a null value marks the single-table layout, and getObjectsToEmail branches on that.
     */
    CTable serverFunctions = null;
    /**
     * The table the buttons act on: application functions in the application view, server
     * functions in the server view.
     */
    CTable tblFunctions = new CTable();

    JButton newBtn = new JButton("New");
    JButton edtBtn = new JButton("Edit");
    JButton delBtn = new JButton("Delete");
    JButton refBtn = new JButton("Refresh");

    /**
     * Holds the server name shown in the header; printing and email read their server text back
     * from this label.
     */
    JLabel servers = new JLabel("", SwingConstants.LEFT);
    JLabel apps = new JLabel("", SwingConstants.LEFT);

    boolean bIgnore = false;

    /**
     * Static, so it is shared by every FunctionsFrame; null until the first frame closes, so the
     * first frame keeps its default size.
     */
    static Dimension curSize = null;

    public FunctionsFrame(Object userObject) {
        // The superclass keeps the user object that getApp and getServer inspect, so it must be
        // set before init builds anything from it.
        super(userObject);
        init();
    }

    /////////////
    //
    // UI elements and management

    // component initialization
    public void init() {
        try {
            jbInit();
        }
        catch (Exception se) {
        }

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(getNamePanel(), BorderLayout.NORTH);
        // getTablePanel must run before getFunctions, because in the application view it is what
        // creates serverFunctions, and fillFunctions would otherwise get a null table.
        getContentPane().add(getTablePanel(), BorderLayout.CENTER);
        getContentPane().add(createBtnPanel(), BorderLayout.SOUTH);

        setTitle();
        addToDesktop();
        // Filling happens after the layout so both tables and the buttons already exist when
        // enableButtons runs.
        getFunctions();
        
        // The saved size is applied last, after the content is added, so it overrides the default
        // size.
        if (curSize != null)
        {
            setSize(curSize);
        }
    }

    /**
     * Gives each table the same name, localization, row colouring, read-only state and sorting, so
     * both tables in the application view show identical columns.
     */
    void setTable(CTable t) {
        t.setName("Functions");
        LocalizeUtils.localizeTable(bundle, t);
        t.setRowColor(new PTreeTableRowColorAdapter());
        t.setEditable(false);
        t.setSortable(true);
    }

    JComponent getTablePanel() {

        // For a server, there will be one table; for an app, there will be two.

        if (getApp() != null) {
            serverFunctions = new CTable();
            setTable(serverFunctions);
        }
        setTable(tblFunctions);
        // Only selection changes in tblFunctions update the buttons; selecting a row in
        // serverFunctions leaves Edit and Delete as they were.
        tblFunctions.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                enableButtons();
            }
        });

        if (serverFunctions != null) {
            JLabel lbl1 = new JLabel("ServerFunctions", SwingConstants.LEFT);
            JLabel lbl2 = new JLabel("AppFunctions", SwingConstants.LEFT);
            LocalizeUtils.localizeComponent(bundle, lbl1);
            LocalizeUtils.localizeComponent(bundle, lbl2);

            // In a vertical split the left component is placed on top and the right one below, so
            // the server table ends up above the application table.
            pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            pane.setContinuousLayout(true);
            pane.setOneTouchExpandable(true);

            JPanel cont1 = new JPanel(new BorderLayout());
            cont1.add(new FlowPanel(lbl1, 0), BorderLayout.NORTH);
            cont1.add(new JScrollPane(serverFunctions), BorderLayout.CENTER);
            pane.setLeftComponent(cont1);

            JPanel cont2 = new JPanel(new BorderLayout());
            cont2.add(new FlowPanel(lbl2, 0), BorderLayout.NORTH);
            cont2.add(new JScrollPane(tblFunctions), BorderLayout.CENTER);
            pane.setRightComponent(cont2);
            
            pane.setBorder(null);
            return pane;
        }
        else {
            // Server view: a single scrolling table with no labels or split pane.
            return new JScrollPane(tblFunctions);
        }
    }

    JPanel getNamePanel() {
        JPanel namePanel = new JPanel();
        // Horizontal box layout: the server label sits at the left, and in the application view
        // glue pushes the application label to the right edge.
        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
        namePanel.add(getServerPanel());
        if (getApp() != null) {
            namePanel.add(Box.createHorizontalGlue());
            namePanel.add(getAppPanel());
        }
        return namePanel;
    }

    JPanel getServerPanel() {
        JPanel serverPanel = new JPanel();

        JLabel lblServers = new JLabel("Server", SwingConstants.LEFT);
        LocalizeUtils.localizeComponent(bundle, lblServers);
        serverPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 3));
        serverPanel.add(lblServers);
        serverPanel.add(servers);
        // The same label text is set again by setTitle, so a rename is picked up through
        // sourceRenamed.
        servers.setText(getServer().getName());
        return serverPanel;
    }

    JPanel getAppPanel() {
        JPanel appPanel = new JPanel();
        JLabel lblApps = new JLabel("Application", SwingConstants.LEFT);
        LocalizeUtils.localizeComponent(bundle, lblApps);
        appPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 3));
        appPanel.add(lblApps);
        appPanel.add(apps);
        apps.setText(getApp().getName());
        return appPanel;
    }


    /**
     * The action listeners are attached here, so calling this more than once would run each action
     * twice per click; init calls it once.
     */
    JPanel createBtnPanel() {

        // Help button
        HelpButton helpBtn = new HelpButton(getString("FunctionManagerHelpUrl"));

        // Add button listeners
        newBtn.addActionListener(newAction);
        edtBtn.addActionListener(editAction);
        delBtn.addActionListener(delAction);
        refBtn.addActionListener(refreshAction);

    	final Component[] components = { newBtn, edtBtn, delBtn, refBtn };
    	// The buttons are localized after creation, which replaces their literal English captions
    	// with bundle text keyed by component.
    	LocalizeUtils.localizeComponents(bundle, components);
    	
        CloseButton closeButton = new CloseButton(false);
        ButtonPanel exitButtons = new ButtonPanel(new JButton[] { newBtn, edtBtn, delBtn, refBtn, closeButton,
                helpBtn });

        return exitButtons;
    }


    ////////////
    //
    // UI logic
    //

    void fillFunctions(CTable t, Function[] funcs) {
        // Clear the table, insert the items, then sort them by name
        t.clearData();
        // An empty array leaves the cleared table empty and skips the sort.
        if (funcs.length < 1)
            return;

        // Passing row -1 makes updateFunction append each function as a new row; the rows are then
        // sorted ascending on column 0, the name.
        for (int i = 0; i < funcs.length; i++)
            updateFunction(t, -1, funcs[i]);

        ((CTableModel) t.getModel()).sort(0, true);
        ((CTableModel) t.getModel()).setColSortMode(0, true);
    }

    void getFunctions() {
        // The busy cursor is set around the reload and cleared once the button state has been
        // recomputed.
        setCursor(true);

        // Application view: the upper table gets the server's functions and tblFunctions gets the
        // application's; otherwise tblFunctions gets the server's.
        if (getApp() != null) {
            fillFunctions(serverFunctions, getServer().getFunctions());
            fillFunctions(tblFunctions, getApp().getFunctions());
        }
        else {
            fillFunctions(tblFunctions, getServer().getFunctions());
        }
        enableButtons();
        setCursor(false);
    }

    
    /**
     * A negative row appends a new row and uses the index returned by addRow; any other value
     * overwrites that row in place. The columns are name, class, method, spec, comment, runtime
     * and state.
     */
    void updateFunction(CTable t, int row, Function fn)
    {
        String strYes = getString("yes");
        String strNo = getString("no");

        if (row < 0) {
            row = t.addRow();
        }

        t.setCellData(row, 0, fn.getName());
        t.setCellData(row, 1, fn.getClassName());
        t.setCellData(row, 2, fn.getMethodName());
        t.setCellData(row, 3, fn.getSpec());
        t.setCellData(row, 4, fn.getComment());
        // The boolean runtime flag is shown as the localized yes or no string rather than true or
        // false.
        t.setCellData(row, 5, (fn.getRuntime()? strYes : strNo));
        t.setCellData(row, 6, (fn.getState()));
    }

    
    /**
     * Column 0 holds the name, which objectRemoved and objectModified use as the key for finding a
     * row.
     */
    String getFunctionName(CTable t, int row) {
        return t.getCellData(row, 0).toString();
    }

    /**
     * Reads tblFunctions only, which is why Edit and Delete cannot act on the server table.
     */
    String getFunctionName(int row) {
        return tblFunctions.getCellData(row, 0).toString();
    }

    /**
     * Looks in the application when there is one, otherwise in the server, matching what
     * tblFunctions holds in each view.
     */
    Function getFunction(String sname) {
        Function fn = null;
        if (getApp() != null) {
            fn = getApp().getFunction(sname);
        }
        else {
            fn = getServer().getFunction(sname);
        }
        return fn;
    }

    // Button actions

    Action newAction = new AbstractAction("new") {
        public void actionPerformed(ActionEvent e) {
            onNew();
        }
    };

    void onNew() {
        // Passes the user object itself, so the new function is created for whichever application
        // or server this frame shows.
        FunctionsRequestHelper.showNewFunctionDialog(getUserObject());
    }

    Action editAction = new AbstractAction("edit") {
        public void actionPerformed(ActionEvent e) {
            onEdit();
        }
    };

    void onEdit() {
        // Returns -1 when nothing is selected, and in that case nothing happens.
        int n = tblFunctions.getSelectedRow();
        if(n >=0) {
            Function fn = getFunction(getFunctionName(n));
            // The row is rewritten from the same Function object only when the dialog returns
            // true.
            if(FunctionsRequestHelper.showNewFunctionDialog(fn)) {
                updateFunction(tblFunctions, n, fn);
            }
        }
    }    

    Action delAction = new AbstractAction("del") {
        public void actionPerformed(ActionEvent e) {
            onDelete();
        }
    };

    final void onDelete()
    {
        // Only requests the deletion; this method does not touch the table, and the row is dropped
        // by objectRemoved.
        int n = tblFunctions.getSelectedRow();
        if(n >=0) {
            Function fn = getFunction(getFunctionName(n));
            FunctionsRequestHelper.deleteFunction(fn);
        }
    }

    Action refreshAction = new AbstractAction("refresh") {
        public void actionPerformed(ActionEvent e) {
            onRefresh();
        }
    };

    final void onRefresh() {
        setCursor(true);
        // The application view refreshes both the server list and the application list, because it
        // displays both, and then reloads the tables.
        if (getApp() != null) {
            FunctionsRequestHelper.refreshFunctions(getApp().getServer());
            FunctionsRequestHelper.refreshFunctions(getApp());
        }
        else {
            FunctionsRequestHelper.refreshFunctions(getUserObject());
        }
        getFunctions();
        setCursor(false);
    }
    
    private String getString(String key)
    {
        // Keys are looked up in the frame's bundle, and every localized caption, title and yes/no
        // string in this class comes through here.
        return ResourceUtilities.getStringSafely(bundle, key);
    }

    public boolean isPrintable() {
        return true;
    }

    /**
     * Prints the server name, the application name when present, and then the tblFunctions model;
     * in the application view that model holds the application functions only.
     */
    public void startPrinting(CPrintable p) {
        p.addKeyValue(getString("Server"), servers.getText());
        if (getApp() != null) {
            p.addKeyValue(getString("Application"), apps.getText());
        }
        p.addObject(tblFunctions.getModel());
    }

    private void setTitle() {
    	
        servers.setText(getServer().getName());

        if (getApp() != null) {
            apps.setText(getApp().getName());
            // Application view: the title is the localized title followed by the label built for
            // the application. In the server view a server named alpha gives the localized title
            // plus " [alpha]".
            setTitle(getString("title") + " " + RalnetiaUtilities.constructApplicationLabel(getApp()));
        }
        else {
            setTitle(getString("title") + " [" + getServer().getName() + "]");
        }
    }

    /**
     * Re-reads the names into the labels and title, then reloads both tables.
     */
    public void sourceRenamed() {
        setTitle();
        getFunctions();
    }

    /////////////
    //
    // Change handlers
    //

    Application getApp() {
        if (getUserObject() instanceof Application)
            return (Application) getUserObject();
        else
            return null;
    }

    Server getServer() {
        // For an application, the server is the one that owns it; any other kind of user object
        // yields null.
        if (getUserObject() instanceof Application)
            return ((Application) getUserObject()).getServer();
        else if (getUserObject() instanceof Server)
            return (Server) getUserObject();
        else
            return null;
    }

    /**
     * Chooses the table a changed function belongs in by comparing owners by identity. Example: in
     * the application view, a server function from the same server goes to serverFunctions, while
     * a function of a different application gives null, which the handlers ignore.
     */
    CTable getFunctionTable(Function fn) {
        if (fn.getApplication() != null) {
            if (fn.getApplication() == getApp()) {
                return tblFunctions;
            }
        }
        else {
            // Server functions go to the separate server table when this
            // frame shows an application.
            if (fn.getServer() == getServer()) {
                if (getApp() != null) {
                    return serverFunctions;
                }
                else {
                    return tblFunctions;
                }
            }
        }
        return null;
    }

    public void objectAdded(Object added) {
        if (added instanceof Function) {
            CTable t = getFunctionTable((Function) added);
            if (t != null) {
                // The row is appended at the end and the table is not sorted again.
                updateFunction(t, -1, (Function) added);
                enableButtons();
            }
        }
    }

    public void objectRemoved(Object removed) {
        if (removed instanceof Function) {
            CTable t = getFunctionTable((Function) removed);
            if (t != null) {
                // Linear scan that compares column 0 with removed.toString() ignoring case; only
                // the first match is deleted before returning.
                int rows = t.getRowCount();
                for (int i = 0; i < rows; i++) {
                    if (getFunctionName(t, i).equalsIgnoreCase(removed.toString())) {
                        t.delRow(i);
                        enableButtons();
                        return;
                    }
                }
            }
        }
    }

    void enableButtons() {
        // Edit and Delete need both a non-empty table and a selection, while New and Refresh stay
        // enabled at all times.
        boolean val = (tblFunctions.getRowCount() > 0 && tblFunctions.getSelectedRow() >= 0);
        newBtn.setEnabled(true);
        edtBtn.setEnabled(val);
        delBtn.setEnabled(val);
        refBtn.setEnabled(true);
    }

    public void objectModified(Object modified) {
        if (modified instanceof Function) {
            CTable t = getFunctionTable((Function) modified);
            if (t != null) {
                int rows = t.getRowCount();
                for (int i = 0; i < rows; i++) {
                    // Same case-insensitive name match as objectRemoved; the matching row is
                    // rewritten in place from the modified Function.
                    if (getFunctionName(t, i).equalsIgnoreCase(modified.toString())) {
                        updateFunction(t, i, (Function) modified);
                        enableButtons();
                        return;
                    }
                }
            }
        }
    }

    ////////////
    //
    // Email

    public boolean isEmailable() {
        return true;
    }

    public Object[] getObjectsToEmail() {
        // Builds an HTML page with the frame title as a heading, the server and application names,
        // and then one HTML table per function table.
        HTMLDoc doc = new HTMLDoc();
        doc.setTitle(getTitle());
        doc.addObject(HTMLDoc.getHeading(2, HTMLDoc.getStyleText(getTitle(), 1 | 2), 0));
        doc.addObject("\n" + "<br>"
                + HTMLDoc.getStyleText(getString("Server") + servers.getText(), 1));
        if (getApp() != null) {
            doc.addObject("\n" + "<br>"
                    + HTMLDoc.getStyleText(getString("Application") + apps.getText(), 1) + "<br>");
        }
        doc.addObject("<br>" + "<br>");
        // In the application view both tables are exported under their own headings; in the server
        // view tblFunctions appears under the ServerFunctions heading.
        if (serverFunctions != null) {
            doc.addObject("\n" + "<br>"
                    + HTMLDoc.getStyleText(getString("ServerFunctions"), 1 | 2) + "<br>"
                    + "<br>");
            doc.addObject(TableUtilities.getHTML((DefaultTableModel) serverFunctions.getModel()));
            doc.addObject("<br>");
            doc.addObject("\n" + "<br>"
                    + HTMLDoc.getStyleText(getString("AppFunctions"), 1 | 2) + "<br>"
                    + "<br>");
            doc.addObject(TableUtilities.getHTML((DefaultTableModel) tblFunctions.getModel()));
        }
        else {
            doc.addObject("\n" + "<br>"
                    + HTMLDoc.getStyleText(getString("ServerFunctions"), 1 | 2) + "<br>"
                    + "<br>");
            doc.addObject(TableUtilities.getHTML((DefaultTableModel) tblFunctions.getModel()));
        }

        // The whole page is sent as a single HTML attachment named Functions.htm.
        EmailAttachment att = new EmailAttachment(doc.toString(), "Functions.htm", "text/html", "", "attachment");

        Object[] objs = new Object[1];
        objs[0] = att;
        return objs;
    }

    ////////////
    //
    // Lifecycle

    public void frameOpened() {
    	if (pane != null) {
    		// Gives 40% of the height to the server table; a proportional location only takes
    		// effect once the split pane has a size, which is why it is set when the frame opens.
    		pane.setDividerLocation(0.4);
    	}
    }

    public void frameClosed() {
        // save the size for the next time it opens
        curSize = getSize();
        super.frameClosed();
    }
}
