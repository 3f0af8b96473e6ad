/*
 * Shows one database's substitution variables in a vertical split pane: a read-only table of the
 * server-wide and application variables that apply to the database on top, and an editable table
 * of the database's own variables below, with Set, Delete and Refresh buttons underneath. Enter
 * and Delete in the lower table, or the Set and Delete buttons, turn edited rows into create and
 * delete requests through SubstitutionVariableRequestHelper. Both tables are then updated from
 * variable-added and variable-removed events on the database, its application and its server,
 * through listeners registered in frameOpened and dropped in removeListener. Row 0 of the database
 * table is a blank edit row for entering new variables; updates and deletions skip it.
 */
package com.ralnetia.eas.ralnetia.ui.windows.variables;

import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultVariable;
import com.ralnetia.eas.ralnetia.defs.Variable;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.SubstitutionVariableRequestHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.ctable.CTable;
import com.ralnetia.eas.ui.ctable.CTableModel;
import com.ralnetia.eas.ui.ctable.PTreeTableRowColorAdapter;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableAdapter;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableSorter;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class DatabaseVariablesPanel extends JPanel {

    /**
     * Sorting wrapper around SubsVarTable's first model, created in getDbPanel; its getRow and
     * getOriginalRow let setAction compare what the user typed with what was loaded.
     */
    PTableSorter model = null;

    PTable SubsVarTable = new PTable();

    CTable serverTable = new CTable();

    JButton refreshBtn = new JButton("Refresh");

    JButton deleteBtn = new JButton("Delete");

    JButton setBtn = new JButton("Set");

    JPanel btnPanel = new JPanel(new FlowLayout());

    JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    /**
     * The database table is sorted on name, then value, after each load, set and event-driven add.
     */
    private static int sortCols[] = { 0, 1 };

    ResourceBundle bundle;

    Database database = null;

    /**
     * The three listeners stay null until addAdapters runs and are set back to null when removed,
     * which lets removeListener run before opening or more than once.
     */
    DatabaseAdapter adpater = null;

    ServerAdapter srvrAdpater = null;

    ApplicationAdapter appAdpater = null;

    /**
     * Creates the panel with the server/application variables table, the
     * database variables table and the buttons
     */
    public DatabaseVariablesPanel(ResourceBundle b, Database server) {
        super(new BorderLayout());
        bundle = b;
        database = server;
        // getTablePanel must run before initialize, because getDbPanel creates model and the
        // column identifiers that initialize and initTableValues rely on.
        add(getTablePanel(), BorderLayout.CENTER);
        add(getBtnPanel(), BorderLayout.SOUTH);
        initialize();
    }

    String getTitle() {
        return ConsoleManager.getConsoleInstance().getDefaultCaption();
    }

    /*
     * Return true if only one value differs The first value is the variable
     * name and uniquely identifies the variable. Thus this very unusual method
     */
    boolean onlyVariableValueDiffers(String[] orignalValues, String[] values) {
        // Names are compared ignoring case and values exactly. For example, ("A","1") against
        // ("a","2") gives true; ("A","1") against ("B","1") gives false; ("A","1") against
        // ("a","1") gives false.
        if (!orignalValues[0].equalsIgnoreCase(values[0])) {
            return false;
        }
        if (!orignalValues[1].equals(values[1])) {
            return true;
        }
        return false;
    }

    /*
     * Set or update a row
     */
    private void setAction(PTableEvent ev) {
        // For each row in the event, row 0 creates a new variable from the edit row. Any other row
        // whose current contents differ from what was loaded is written as a delete of the
        // original variable followed by a create with the new name and value. The loop stops at
        // the first rename that collides or the first failed create, leaving any later rows
        // untouched.
        WaitCursor wc = null;

        int numRows = ev.getRows().length;
        // An empty selection does nothing, not even the wait cursor.
        if (numRows < 1) {
            return;
        }

        boolean editRowSet = false;
        try {
            wc = new WaitCursor(this);
            int[] rows = ev.getRows();
            for (int i = 0; i < numRows; i++) {
                if (rows[i] == 0) { // edit rows only
                    if (createRow(rows[i])) {
                        // Only a successful create marks the edit row for clearing; a failed one
                        // keeps the typed values so the user can fix them.
                        editRowSet = true;
                    } else {
                        StandardMessages.showStatus(bundle, getTitle(), getString("CreateVarFail") + " " + String.valueOf(rows[i]), false);
                    }
                } else { // update row
                    Vector orignalRow = model.getOriginalRow(rows[i]);
                    Vector row = model.getRow(rows[i]);
                    // Vector.equals compares element by element, so rows the user did not change
                    // send no requests.
                    if (!orignalRow.equals(row)) {
                        String[] orignalValues = { orignalRow.get(0).toString(), orignalRow.get(1).toString() };
                        String[] values = { row.get(0).toString(), row.get(1).toString() };

                        // The existence check runs only when the name changed: if only the value
                        // changed, the name is expected to exist already. For example, renaming
                        // "A" to "B" while "B" exists shows VariableAreadyExists, selects the row
                        // and reopens the name cell for editing.
                        if (!onlyVariableValueDiffers(orignalValues, values)) {
                            if (getVariable(values[0]) != null) { // Check for existing variable
                                StandardMessages.showStatus(bundle, getTitle(), bundle.getString("VariableAreadyExists") + values[0], false);
                                SubsVarTable.setRowSelectionInterval(rows[i], rows[i]);
                                SubsVarTable.editCellAt(rows[i], 0, new ChangeEvent(SubsVarTable));
                                return;
                            }
                        }
                        // User changed the variable name and/or the value
                        deleteOriginalRow(orignalValues);
                        if (!createRow(values)) {
                            createRow(orignalValues);
                            SubsVarTable.setValueAt(values[0], rows[i], 0);
                            StandardMessages.showStatus(bundle, getTitle(), getString("CreateVarFail") + " " + String.valueOf(rows[i]), false);
                            SubsVarTable.setRowSelectionInterval(rows[i], rows[i]);
                            SubsVarTable.editCellAt(rows[i], 0, new ChangeEvent(SubsVarTable));
                            return;
                        }
                    }
                }
            }
            // Clears the edit row and cancels any open editor only after at least one new variable
            // was created.
            if (editRowSet) {
                model.resetEditRow();
                SubsVarTable.editingCanceled(new ChangeEvent(SubsVarTable));
            }
            model.sort(sortCols, SubsVarTable);

        } catch (Exception e) {
        } finally {
            wc.reset();
        }
    }

    /*
     * Delete selected rows
     */
    private void deleteAction(PTableEvent ev) {
        // Deletes the variable behind every event row except row 0, reporting each failure in the
        // status line and carrying on with the remaining rows.
        WaitCursor wc = null;

        int numRows = ev.getRows().length;
        if (numRows < 1) {
            return;
        }

        try {
            wc = new WaitCursor(this);
            int[] rows = ev.getRows();

            for (int i = 0; i < numRows; i++) {
                if (rows[i] != 0) { // delete all rows except edit row
                    if (!deleteRow(rows[i])) {
                        StandardMessages.showStatus(bundle, getTitle(), getString("DeleteVarFail") + " " + String.valueOf(rows[i]), false);
                    }
                }
            }
            // Any open cell editor is cancelled afterwards so a half-typed value is not kept.
            SubsVarTable.editingCanceled(new ChangeEvent(SubsVarTable));

        } catch (Exception e) {
        } finally {
            wc.reset();
        }
    }

    /*
     * Get the variable object from a String. Return null if not found.
     */
    Variable getVariable(String varName) {
        return database.getVariable(varName);
    }

    /*
     * Delete the original row. Return true if succesful
     */
    private boolean deleteOriginalRow(String[] orignalValues) {
        // Returns false without a request when no variable with that name is found in the
        // database.
        String variableName = orignalValues[0];
        Variable var = getVariable(variableName);
        if (var == null) {
            return false;
        }

        return SubstitutionVariableRequestHelper.requestDeleteVariable(var);
    }

    /*
     * Return a String array for a specific row
     */
    private String[] getValues(int row) {
        // Reads the cells through the table view, one String per column, in the view's row order.
        String[] values = new String[SubsVarTable.getColumnCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = (String) SubsVarTable.getValueAt(row, i);
        }
        return values;
    }

    /*
     * Delete the variable of a row. Returns true if successful, false if the
     * variable is not found or the request fails
     */
    private boolean deleteRow(int row) {
        // The name comes from the row as first loaded, so a row whose name was edited but not yet
        // set still deletes the stored variable.
        String variableName = model.getOriginalRow(row).toArray()[0].toString();
        Variable var = getVariable(variableName);
        if (var == null) {
            return false;
        }

        return SubstitutionVariableRequestHelper.requestDeleteVariable(var);
    }

    /*
     * Create a row from a row in the table
     */
    boolean createRow(int row) {
        // Null cells are kept as null so createRow(String[]) can name the first column that is
        // still empty.
        Object[] objs = model.getRow(row).toArray();
        String[] values = new String[objs.length];
        for (int i = 0; i < objs.length; i++) {
            if (objs[i] != null) {
                values[i] = objs[i].toString();
            } else {
                values[i] = null;
            }
        }
        return createRow(values);
    }

    boolean createRow(String[] values) {
        // Any null value stops the create and shows which column is not set; no request is sent.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                StandardMessages.showStatus(bundle, getTitle(), getString("Column") + " " + SubsVarTable.getColumnName(i) + " "
                        + getString("notSet"), false);
                return false;
            }
        }
        // Only the first two values are used: the name and the value, bound to this panel's
        // database.
        Variable var = new DefaultVariable();
        var.setDatabase(database);
        var.setName(values[0]);
        var.setValue(values[1]);
        return SubstitutionVariableRequestHelper.requestCreateVariable(var);
    }

    void fillGlobalVaribales() {
        // Populate the global table with the server and app variable and sort
        addGlobalVariables(database.getApplication().getServer().getVariables());
        addGlobalVariables(database.getApplication().getVariables());
        sortGlobalVariables();
    }

    void addGlobalVariables(Variable[] variables) {
        for (int x = 0; x < variables.length; x++) {
            addGlobalVariable(variables[x]);
        }
    }

    void addGlobalVariable(Variable var) {
        int row = serverTable.addRow();
        // Variables without an application are shown as belonging to all applications. The columns
        // are application, name and value, which is why deleteRow reads the name from column 1 of
        // this table.
        String appName = var.getApplication() == null ? getString("AllApps") : var.getApplication().getName();
        serverTable.setCellData(row, 0, appName);
        serverTable.setCellData(row, 1, var.getName());
        serverTable.setCellData(row, 2, var.getValue());
    }

    /**
     * Sort the varaibles by Application by issuing a sort on the model for the
     * server table
     */
    void sortGlobalVariables() {
        // Re-sorts on the application column using that column's current sort mode, so adding a
        // row keeps the order the table already shows.
        boolean direction = ((CTableModel) serverTable.getModel()).getColSortMode(0);
        ((CTableModel) serverTable.getModel()).sort(0, direction);
    }

    /**
     * Add rows to the table for global and database variables
     */
    private void initTableValues() {
        // Both tables are emptied and rebuilt from the cached variables; refresh calls this after
        // reloading them.
        serverTable.clearData();
        fillGlobalVaribales();

        model.setNumRows(0);
        // The blank row is added first so it becomes row 0, the edit row.
        model.addRow(new Object[] {});
        addVariables(database.getVariables());
        model.sort(sortCols, SubsVarTable);
    }

    void addVariables(Variable[] variables) {
        for (int x = 0; x < variables.length; x++) {
            addVariable(variables[x]);
        }
    }

    void addVariable(Variable var) {
        model.addRow(new Object[] { var.getName(), var.getValue() });
    }

    /*
     * Initializes the component
     */
    private void initialize() {
        // Column reordering is disabled because the code reads name and value by view column index
        // 0 and 1.
        SubsVarTable.getTableHeader().setReorderingAllowed(false);

        // Var Name field
        final String VARNAME = SubsVarTable.getColumnName(0);
        // Columns are looked up by header text, which getDbPanel set from the Variable and Value
        // resource strings before this runs.
        TableColumn tc = SubsVarTable.getColumn(VARNAME);
        CTextField textfield = new CTextField();
        tc.setCellEditor(new PTableTextFieldEditor(textfield));
        tc.setCellRenderer(new PTableEditRowRenderer());

        // Var Value field
        final String VARVALUE = SubsVarTable.getColumnName(1);
        TableColumn valueColumn = SubsVarTable.getColumn(VARVALUE);
        CTextField valueField = new CTextField();
        valueColumn.setCellEditor(new PTableTextFieldEditor(valueField));
        valueColumn.setCellRenderer(new PTableEditRowRenderer());

        initTableValues();
    }

    /*
     * Create the Server application Variables panel
     */
    JPanel getServerPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        JLabel label = new JLabel(getString("ServerApplicationVariables"), SwingConstants.LEFT);

        // Three fixed, non-editable, sortable columns: application, variable, value.
        serverTable.setMaxColumns(3);
        serverTable.setColumnName(0, getString("ApplicationName"));
        serverTable.setColumnName(1, getString("Variable"));
        serverTable.setColumnName(2, getString("Value"));
        serverTable.setEditable(false);
        serverTable.setRowColor(new PTreeTableRowColorAdapter());
        serverTable.setSortable(true);

        panel.add(new SimplePanel(label), BorderLayout.NORTH);
        panel.add(new JScrollPane(serverTable), BorderLayout.CENTER);

        return panel;
    }

    /*
     * Database Varaible Panel
     */
    JPanel getDbPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        JScrollPane scrollPane = new JScrollPane();
        SubsVarTable.setShowHorizontalLines(false);
        SubsVarTable.setShowVerticalLines(false);

        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setOpaque(true);

        scrollPane.getViewport().add(SubsVarTable, null);

        panel.add(scrollPane, BorderLayout.CENTER);

        // Now set up the PTable and model
        model = new PTableSorter(SubsVarTable.getModel());
        SubsVarTable.setModel(model);
        model.setColumnIdentifiers(new String[] { getString("Variable"), getString("Value") });
        model.setEditable(true);

        // Enter in the table sets the selected rows and Delete removes them, the same handlers the
        // Set and Delete buttons use.
        SubsVarTable.addTableListener(new PTableAdapter() {
            public void enterPressed(PTableEvent ev) {
                setAction(ev);
            }

            public void deletePressed(PTableEvent ev) {
                deleteAction(ev);
            }
        });

        return panel;
    }

    private JComponent getTablePanel() {
        // In a vertical split the left component is the top and the right is the bottom.
        pane.setLeftComponent(getServerPanel());
        pane.setRightComponent(getDbPanel());
        pane.setBorder(null);
        return pane;
    }

    /*
     * Convenvience method to retrieve strings that may not be defined
     */
    String getString(String key) {
        // Used for keys that may be missing from the bundle.
        return ResourceUtilities.getStringSafely(bundle, key);
    }

    public void startPrinting(CPrintable jobs) {
        jobs.addObject(SubsVarTable);
    }

    /**
     * Method called when an object is added to the server interface
     */
    public void objectAdded(Object added) {
        // Routes a new variable by reference identity. If it belongs to this database, it goes to
        // the database table. If it has no database and either no application or this database's
        // application, it goes to the global table. Anything else, including variables of other
        // applications or databases and non-Variable objects, is ignored.
        if (added instanceof Variable) {
            Variable var = (Variable) added;
            Application app = var.getApplication();
            Database db = var.getDatabase();

            if (db == database) {
                addVariable(var);
                model.sort(sortCols, SubsVarTable);
            } else if (db == null && (app == null || app == database.getApplication())) {
                addGlobalVariable(var);
                sortGlobalVariables();
            }
        }
    }

    /**
     * Method called when an object is removed from the server interface
     */
    public void objectRemoved(Object removed) {
        if (removed instanceof Variable) {
            Variable var = (Variable) removed;
            Application app = var.getApplication();
            Database db = var.getDatabase();

            if (db == database) {
                // Searching starts at row 1 so the edit row is never removed; the server table has
                // no edit row and starts at 0.
                deleteRow(model, var.getName(), 1);
            } else if (db == null && (app == null || app == database.getApplication())) {
                deleteRow((DefaultTableModel) serverTable.getModel(), var.getName(), 0);
            }
        }
    }

    void deleteRow(DefaultTableModel model, String name, int startRow) {
        // Removes only the first row whose name matches ignoring case. Names in the sorter-backed
        // database table come from getOriginalValue on column 0; in the server table they come
        // from column 1.
        int numRows = model.getRowCount();
        for (int i = startRow; i < numRows; i++) {
            Object val = null;
            if (model instanceof PTableSorter) {
                val = ((PTableSorter) model).getOriginalValue(i, 0);
            } else {
                val = model.getValueAt(i, 1);
            }

            if (val != null && val.toString().equalsIgnoreCase(name)) {
                model.removeRow(i);
                return;
            }
        }
    }

    /**
     * Refresh the panel
     */
    public void refresh() {
        // Cancels editing so a pending cell edit is dropped, then reloads server, application and
        // database variables before rebuilding both tables.
        SubsVarTable.editingCanceled(null);
        UIFactory.refreshVariables(database.getApplication().getServer());
        UIFactory.refreshVariables(database.getApplication());
        UIFactory.refreshVariables(database);
        initTableValues();
    }

    /**
     * Delete all of the selected rows in the database table only
     */
    public void delete() {
        // Builds a delete event from the selected rows. editingStopped commits the cell being
        // edited, so its value reaches the model before deleteAction reads it.
        int[] rows = SubsVarTable.getSelectedRows();
        PTableEvent ptev = new PTableEvent(this, PTableEvent.DELETE_PRESSED, rows);
        SubsVarTable.editingStopped(new ChangeEvent(SubsVarTable));
        deleteAction(ptev);
    }

    /**
     * Set all of the selected rows in the database table only
     */
    public void set() {
        int[] rows = SubsVarTable.getSelectedRows();
        // Same pattern as delete: commit the open editor, then run setAction on the selection.
        PTableEvent ptev = new PTableEvent(this, PTableEvent.ENTER_PRESSED, rows);
        SubsVarTable.editingStopped(new ChangeEvent(SubsVarTable));
        setAction(ptev);
    }

    /*
     * Create panel with buttons for this table
     */
    JPanel getBtnPanel() {
        btnPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));

        setBtn.setActionCommand("setBtn");
        // Localization happens before the sizes are read, so all three buttons take the size of
        // the localized Refresh button.
        LocalizeUtils.localizeWindow(bundle, this, new Component[] { deleteBtn, setBtn, refreshBtn });

        btnPanel.add(setBtn);
        btnPanel.add(deleteBtn);
        btnPanel.add(refreshBtn);

        Dimension sz = refreshBtn.getPreferredSize();
        setBtn.setPreferredSize(sz);
        deleteBtn.setPreferredSize(sz);

        // Add action listeners
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                refresh();
            }
        });

        deleteBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                delete();
            }
        });
        setBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                set();
            }
        });

        return btnPanel;
    }

    /**
     * Add custom buttons to the panel
     */
    public void addButtons(JButton[] buttons) {
        // Extra buttons get the same size as Refresh and are appended after it.
        Dimension sz = refreshBtn.getPreferredSize();
        for (int x = 0; x < buttons.length; x++) {
            buttons[x].setPreferredSize(sz);
            btnPanel.add(buttons[x]);
        }
    }

    /**
     * Handle the frame opened
     */
    public void frameOpened() {
        // Places the divider at 40% of the height. The listeners are registered here, so each call
        // creates a new set and overwrites the fields holding the previous set.
        pane.setDividerLocation(.4);
        addAdapters();
    }

    /*
     * Add listenre for Variable events inside the Frame to update the table
     */
    public void addAdapters() {
        // All three listeners forward variable additions and removals to objectAdded and
        // objectRemoved, which decide whether a variable belongs to either table.
        adpater = new DatabaseAdapter() {
            public void databaseVariableAdded(DatabaseEvent dbEvent) {
                objectAdded(dbEvent.getAuxilliary());
            }

            public void databaseVariableRemoved(DatabaseEvent dbEvent) {
                objectRemoved(dbEvent.getAuxilliary());
            }
        };
        database.addDatabaseListener(adpater);

        appAdpater = new ApplicationAdapter() {
            public void applicationVariableAdded(ApplicationEvent appEvent) {
                objectAdded(appEvent.getAuxilliary());
            }

            // objectRemoved ignores anything that is not a Variable.
            public void applicationVariableRemoved(ApplicationEvent appEvent) {
                objectRemoved(appEvent.getAuxilliary());
            }
        };
        database.getApplication().addApplicationListener(appAdpater);

        srvrAdpater = new ServerAdapter() {
            public void serverVariableAdded(ServerEvent srvEvent) {
                objectAdded(srvEvent.getAuxilliary());
            }

            public void serverVariableRemoved(ServerEvent srvEvent) {
                objectRemoved(srvEvent.getAuxilliary());
            }
        };

        database.getApplication().getServer().addServerListener(srvrAdpater);
    }

    /**
     * Handle the fram closed
     */
    public void removeListener() {
        // Each listener is detached from the object it was registered on and cleared, so a second
        // call does nothing.
        if (adpater != null) {
            database.removeDatabaseListener(adpater);
            adpater = null;
        }

        if (appAdpater != null) {
            database.getApplication().removeApplicationListener(appAdpater);
            appAdpater = null;
        }

        if (srvrAdpater != null) {
            database.getApplication().getServer().removeServerListener(srvrAdpater);
            srvrAdpater = null;
        }
    }

    /**
     * Return the original model for printing or emailing.
     */
    public DefaultTableModel getOrignalModel() {
        // Returns the model the sorter wraps; the frame prints or emails it as HTML.
        return model.getOrignalModel();
    }

    public void dispose() {
        // Listeners must be removed first because removal goes through database, which is cleared
        // below; the panel cannot be used after this.
        removeListener();

        model = null;
        SubsVarTable = null;
        serverTable = null;
        refreshBtn = null;
        deleteBtn = null;
        setBtn = null;
        btnPanel = null;
        pane = null;
        bundle = null;

        database = null;
        adpater = null;
        srvrAdpater = null;
        appAdpater = null;
    }
}
