/*
 * Builds a vertical split with a read-only, sortable table of server-wide variables on top and an
 * editable table of application and database variables below, plus Set, Delete and Refresh
 * buttons. Each row of the editable table holds database, name and value, and the AllDbs label
 * marks an application-level variable. Row 0 is a blank entry row for new variables. Enter or Set
 * creates or replaces variables through SubstitutionVariableRequestHelper, and Delete removes
 * them. Visible rows change only when listeners added by frameOpened report variable add and
 * remove events, or when the tables are rebuilt.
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
import com.ralnetia.eas.ui.ptable.PTableComboBoxEditor;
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

/**
 * Class ApplicationVariablesPanel.<br>
 * 
 */
public class ApplicationVariablesPanel extends JPanel {
    /**
     * The bundle and the application are stored before jbInit because building the tables reads
     * localized strings and the application's databases.
     */
    public ApplicationVariablesPanel(ResourceBundle b, Application app) {
        super(new BorderLayout());
        bundle = b;
        application = app;
        jbInit();
    }

    /**
     * method: jbInit
     */
    public void jbInit() {
        // The table panel has to be built before initialize, because getAppPanel creates the
        // sorter model that initialize and initTableValues write into.
        add(getTablePanel(), BorderLayout.CENTER);
        add(getBtnPanel(), BorderLayout.SOUTH);

        initialize();
    }

    /**
     * method: addAdapters
     */
    void addAdapters() {
        srvrAdpater = new ServerAdapter() {
            public void serverVariableAdded(ServerEvent evt) {
                objectAdded(evt.getAuxilliary());
            }

            public void serverVariableRemoved(ServerEvent evt) {
                objectRemoved(evt.getAuxilliary());
            }
        };
        application.getServer().addServerListener(srvrAdpater);

        adpater = new ApplicationAdapter() {
            public void applicationVariableAdded(ApplicationEvent evt) {
                objectAdded(evt.getAuxilliary());
            }

            public void applicationVariableRemoved(ApplicationEvent evt) {
                objectRemoved(evt.getAuxilliary());
            }
        };
        application.addApplicationListener(adpater);

        dbAdpater = new DatabaseAdapter() {
            public void databaseVariableAdded(DatabaseEvent evt) {
                objectAdded(evt.getAuxilliary());
            }

            public void databaseVariableRemoved(DatabaseEvent evt) {
                objectRemoved(evt.getAuxilliary());
            }
        };
        // Only the databases the application returns at this moment are subscribed.
        Database[] databases = application.getDatabases();
        for (int i = 0; i < databases.length; i++) {
            databases[i].addDatabaseListener(dbAdpater);
        }
    }

    /**
     * method: onlyVariableValueDiffers
     * 
     * @param originalCellData
     * @param newCellData
     * @return
     */
    boolean onlyVariableValueDiffers(String[] originalCellData, String[] newCellData) {
        if (!originalCellData[0].equalsIgnoreCase(newCellData[0]))
            return false;
        if (!originalCellData[1].equalsIgnoreCase(newCellData[1]))
            return false;
        if (!originalCellData[2].equals(newCellData[2]))
            return true;
        return false;
    }

    /**
     * method: setAction
     * 
     * @param event
     */
    private void setAction(PTableEvent event) {
        // For each selected row, row 0 creates a new variable from its cells. Any other changed
        // row replaces its variable: the original is deleted and the edited one is created. The
        // method returns early on a name clash or a failed create, which leaves later rows
        // unprocessed.
        WaitCursor wc = null;
        String[] deletedCellData = null;
        // With no selected rows, nothing happens and no wait cursor is shown.
        int length = event.getRows().length;
        if (length < 1)
            return;
        try {
            wc = new WaitCursor(this);
            boolean editNew = false;
            int[] rows = event.getRows();

            for (int k = 0; k < length; k++) {
                // Row 0 is the blank entry row that initTableValues adds before any variable.
                if (rows[k] == 0) {
                    if (createRow(rows[k])) {
                        editNew = true;
                    } else {
                        StandardMessages.showStatus(bundle, getTitle(), getString("CreateVarFail") + " " + String.valueOf(rows[k]), false);
                    }
                } else {
                    Vector originalRowVector = model.getOriginalRow(rows[k]);
                    Vector rowVector = model.getRow(rows[k]);
                    // Rows whose cells still equal their original values are skipped.
                    if (!originalRowVector.equals(rowVector)) {
                        String[] oldCellData = new String[] { originalRowVector.get(0).toString(),
                                originalRowVector.get(1).toString(), originalRowVector.get(2).toString() };

                        String[] newCellData = new String[] { rowVector.get(0).toString(), rowVector.get(1).toString(),
                                rowVector.get(2).toString() };

                        // The duplicate check runs only when database or name changed. A
                        // value-only edit would otherwise find its own variable and be refused.
                        if (onlyVariableValueDiffers(oldCellData, newCellData) == false) {
                            Variable v = getVariable(newCellData[0], newCellData[1]);
                            if (v != null) {
                                StandardMessages.showStatus(bundle, getTitle(), bundle.getString("VariableAreadyExists") + newCellData[0]
                                        + "." + newCellData[1], false);
                                // Selects the row and reopens its name cell for editing so the
                                // user can choose a different name.
                                SubsVarTable.setRowSelectionInterval(rows[k], rows[k]);
                                SubsVarTable.editCellAt(rows[k], 1, new ChangeEvent(SubsVarTable));
                                return;
                            }
                        }
                        // deletedCellData records that the original variable is gone, so the catch
                        // block can recreate it if an exception hits before the replacement
                        // exists.
                        if (deleteOriginalRow(oldCellData))
                            deletedCellData = oldCellData;
                        if (createRow(newCellData)) {
                            deletedCellData = null;
                        } else {
                            // The replacement failed, so the old variable is recreated and
                            // deletedCellData is cleared to stop the catch block from creating it
                            // a second time.
                            createRow(oldCellData);
                            deletedCellData = null;
                            SubsVarTable.setValueAt(newCellData[1], rows[k], 1);
                            StandardMessages.showStatus(bundle, getTitle(), getString("CreateVarFail") + " " + String.valueOf(rows[k]), false);
                            SubsVarTable.setRowSelectionInterval(rows[k], rows[k]);
                            SubsVarTable.editCellAt(rows[k], 1, new ChangeEvent(SubsVarTable));
                            return;
                        }
                    }
                }
            }
            // After a successful create, the entry row is reset and its edit cancelled. The new
            // variable's own row arrives through the add event.
            if (editNew) {
                // Reset the last row so it is no longer in edit mode
                model.resetEditRow();
                SubsVarTable.editingCanceled(new ChangeEvent(SubsVarTable));
            }
            // Re-sorts by database and then by name, as sortCols gives.
            model.sort(sortCols, SubsVarTable);
        } catch (Exception e) {
            StandardMessages.showStatus(bundle, getTitle(), getString("CreateVarFail") + " " + e, false);
            // Restores the original variable when the exception came after its deletion but before
            // a replacement was created.
            if (deletedCellData != null)
                createRow(deletedCellData);
        } finally {
            if (wc != null)
                wc.reset();
        }
    }

    /**
     * method: deleteAction
     * 
     * @param event
     */
    private void deleteAction(PTableEvent event) {
        // Row 0 is skipped because it holds no variable. Table rows are not removed here but by
        // objectRemoved when the delete event arrives.
        WaitCursor wc = null;
        int length = event.getRows().length;
        if (length < 1)
            return;

        try {
            wc = new WaitCursor(this);
            int[] rows = event.getRows();
            for (int k = 0; k < length; k++) {
                if (rows[k] != 0) {
                    if (deleteRow(rows[k])) {
                    } else {
                        StandardMessages.showStatus(bundle, getTitle(), getString("DeleteVarFail") + " " + String.valueOf(rows[k]), false);
                    }
                }
            }
            SubsVarTable.editingCanceled(new ChangeEvent(SubsVarTable));
        } catch (Exception e) {
        } finally {
            if (wc != null)
                wc.reset();
        }
    }

    /**
     * method: getVariable
     * 
     * @param dbName
     * @param varName
     * @return
     */
    Variable getVariable(String dbName, String varName) {
        // An empty database name or the AllDbs label (case-insensitive) means an application-level
        // lookup. For example, ("Db1","x") asks database Db1 for x, and ("","x") asks the
        // application.
        if (dbName.length() > 0 && dbName.compareToIgnoreCase(getString("AllDbs")) != 0) {
            Database d = application.getDatabase(dbName);
            return d.getVariable(varName);
        }
        return application.getVariable(varName);
    }

    /**
     * method: deleteOriginalRow
     * 
     * @param oldCellData
     * @return
     */
    private boolean deleteOriginalRow(String[] oldCellData) {
        // Returns false when no such variable exists; otherwise it returns the result of the
        // delete request.
        Variable var = getVariable(oldCellData[0], oldCellData[1]);
        if (var == null)
            return false;
        return SubstitutionVariableRequestHelper.requestDeleteVariable(var);
    }

    /**
     * method: getValues
     * 
     * @param rowNum
     * @return
     */
    private String[] getValues(int rowNum) {
        // The cast expects every cell to hold a String or null.
        String[] rtn = new String[SubsVarTable.getColumnCount()];
        for (int i = 0; i < rtn.length; i++) {
            rtn[i] = (String) SubsVarTable.getValueAt(rowNum, i);
        }
        return rtn;
    }

    /**
     * method: deleteRow.
     * <p>
     * 
     * @param rowNum
     */
    private boolean deleteRow(int rowNum) {
        // Reads the original row, so the variable deleted is the one stored, even if the cells
        // have been edited since.
        Object[] data = model.getOriginalRow(rowNum).toArray();
        Variable var = getVariable(data[0].toString(), data[1].toString());
        if (var == null)
            return false;
        return SubstitutionVariableRequestHelper.requestDeleteVariable(var);
    }

    /**
     * method: createRow.
     * <p>
     * 
     * @param rowNum
     */
    boolean createRow(int rowNum) {
        // Nulls are kept rather than turned into text, so createRow(String[]) can name the column
        // that is still unset, such as any blank cell of the entry row.
        Object[] datasrc = model.getRow(rowNum).toArray();
        String[] data = new String[datasrc.length];
        for (int i = 0; i < datasrc.length; i++) {
            if (datasrc[i] != null) {
                data[i] = datasrc[i].toString();
            } else {
                data[i] = null;
            }
        }
        return createRow(data);
    }

    boolean createRow(String[] data) {
        // A null in any column stops the create and reports that column's name.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == null) {
                StandardMessages.showStatus(bundle, getTitle(), getString("Column") + " " + SubsVarTable.getColumnName(i) + " "
                        + getString("notSet"), false);
                return false;
            }
        }
        // Maps the AllDbs label to an empty database, which makes an application-level variable.
        // For example, {"AllDbs","x","1"} creates x=1 with no database set.
        if (data[0].equalsIgnoreCase(getString("AllDbs"))) {
            data[0] = "";
        }

        Variable var = new DefaultVariable();
        var.setApplication(application);

        if (data[0].length() > 0) {
            var.setDatabase(application.getDatabase(data[0]));
        }

        var.setName(data[1]);
        var.setValue(data[2]);
        return SubstitutionVariableRequestHelper.requestCreateVariable(var);
    }

    /**
     * method: fillGlobalVaribales()
     */
    void fillGlobalVaribales() {
        // Server-wide variables have no database column, so they fill the two-column server table
        // instead.
        Variable[] vars = application.getServer().getVariables();
        addGlobalVariables(vars);
        sortGlobalVariables();
    }

    /**
     * method: addGlobalVariables
     * 
     * @param vars
     */
    void addGlobalVariables(Variable[] vars) {
        for (int i = 0; i < vars.length; i++) {
            addGlobalVariable(vars[i]);
        }
    }

    /**
     * method: addGlobalVariable
     * 
     * @param var
     */
    void addGlobalVariable(Variable var) {
        int i = serverTable.addRow();
        serverTable.setCellData(i, 0, var.getName());
        serverTable.setCellData(i, 1, var.getValue());
    }

    /**
     * method: sortGlobalVariables
     */
    void sortGlobalVariables() {
        // Keeps whatever sort direction column 0 already has rather than forcing ascending.
        boolean ascending = ((CTableModel) serverTable.getModel()).getColSortMode(0);
        ((CTableModel) serverTable.getModel()).sort(0, ascending);
    }

    /**
     * method: initTableValues
     */
    private void initTableValues() {
        // Rebuilds both tables from scratch. Clearing to zero rows before adding the blank entry
        // row keeps that row at index 0, and database variables are added before application
        // variables, with the final sort deciding the visible order.
        serverTable.clearData();
        fillGlobalVaribales();

        // first row is kept empty for entering a new variable
        model.setNumRows(0);
        model.addRow(new Object[] {});
        Database[] dbvars = application.getDatabases();
        for (int i = 0; i < dbvars.length; i++) {
            addVariables(dbvars[i].getVariables());
        }
        addVariables(application.getVariables());
        model.sort(sortCols, SubsVarTable);
    }

    /**
     * method: addVariables
     * 
     * @param vars
     */
    void addVariables(Variable[] vars) {
        for (int i = 0; i < vars.length; i++) {
            addVariable(vars[i]);
        }
    }

    /**
     * method: addVariable
     * 
     * @param var
     */
    void addVariable(Variable var) {
        // A null or empty database name is shown as the AllDbs label, which getVariable and
        // createRow map back to an application-level variable. For example, x in Db1 gives
        // {"Db1","x",value}.
        String dbname = getString("AllDbs");

        if (var.getDatabaseName() != null && var.getDatabaseName().compareTo("") != 0) {
            dbname = var.getDatabaseName();
        }
        model.addRow(new Object[] { dbname, var.getName(), var.getValue() });
    }

    /**
     * method: initialize
     */
    private void initialize() {
        // Name and value columns get text-field editors and the database column gets a combo of
        // AllDbs plus each database name, all drawn with the edit-row renderer. The data loads
        // only after the editors are set.
        SubsVarTable.getTableHeader().setReorderingAllowed(false);

        TableColumn col = SubsVarTable.getColumn(SubsVarTable.getColumnName(1));
        CTextField varField = new CTextField();

        col.setCellEditor(new PTableTextFieldEditor(varField));

        PTableEditRowRenderer r = new PTableEditRowRenderer();
        col.setCellRenderer(r);

        TableColumn col2 = SubsVarTable.getColumn(SubsVarTable.getColumnName(2));
        CTextField varField2 = new CTextField();

        col2.setCellEditor(new PTableTextFieldEditor(varField2));

        r = new PTableEditRowRenderer();
        col2.setCellRenderer(r);

        col = SubsVarTable.getColumn(SubsVarTable.getColumnName(0));

        dbsCombo = new DBComboBox();
        populateDBsCombo();
        PTableComboBoxEditor editor = new PTableComboBoxEditor(dbsCombo);
        r = new PTableEditRowRenderer();
        col.setCellRenderer(r);
        col.setCellEditor(editor);

        initTableValues();
    }

    /**
     * method: getServerPanel()
     * 
     * @return JPanel
     */
    JPanel getServerPanel() {
        // The server table has two columns, variable and value, and its cells cannot be edited.
        JPanel p = new JPanel(new BorderLayout());
        // create label and add it to the panel
        JLabel titleLabel = new JLabel(getString("ServerVariables"), SwingConstants.LEFT);

        serverTable.setMaxColumns(2);
        serverTable.setColumnName(0, getString("Variable"));
        serverTable.setColumnName(1, getString("Value"));
        serverTable.setEditable(false);
        serverTable.setRowColor(new PTreeTableRowColorAdapter());
        serverTable.setSortable(true);

        p.add(new SimplePanel(titleLabel), BorderLayout.NORTH);
        p.add(new JScrollPane(serverTable), BorderLayout.CENTER);

        return p;
    }

    /**
     * method: getAppPanel()
     * 
     * @return JPanel
     */
    JPanel getAppPanel() {
        JPanel p = new JPanel(new BorderLayout());
        // create label and add it to the panel
        JLabel titleLabel = new JLabel(getString("ApplicationVariables"), SwingConstants.LEFT);

        JScrollPane scrollPane = new JScrollPane();
        SubsVarTable.setShowHorizontalLines(false);
        SubsVarTable.setShowVerticalLines(false);

        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setOpaque(true);

        scrollPane.getViewport().add(SubsVarTable, null);
        p.add(new SimplePanel(titleLabel), BorderLayout.NORTH);
        p.add(scrollPane, BorderLayout.CENTER);

        // The sorter wraps the table's existing model and replaces it, giving sorting plus the
        // original-row tracking used by getOriginalRow and getOriginalValue. Column names are set
        // on the sorter afterwards.
        model = new PTableSorter(SubsVarTable.getModel());
        SubsVarTable.setModel(model);

        model.setColumnIdentifiers(new String[] { getString("Database"), getString("Variable"), getString("Value") });
        model.setEditable(true);

        // Enter runs setAction and Delete runs deleteAction on the rows in the event, which are
        // the same actions the Set and Delete buttons start for the selected rows.
        SubsVarTable.addTableListener(new PTableAdapter() {
            public void enterPressed(PTableEvent evt) {
                setAction(evt);
            }

            public void deletePressed(PTableEvent evt) {
                deleteAction(evt);
            }
        });
        return p;
    }

    /**
     * method: getTablePanel() use a split pane to create the final panel
     * 
     * @return JComponent
     */
    private JComponent getTablePanel() {
        // In a vertical split the left component sits on top and the right one below.
        pane.setLeftComponent(getServerPanel());
        pane.setRightComponent(getAppPanel());
        pane.setBorder(null);
        return pane;
    }

    /**
     * method: getString
     * 
     * @param id
     * @return String.
     */
    String getString(String id) {
        return ResourceUtilities.getStringSafely(bundle, id);
    }

    /**
     * method: startPrinting
     * 
     * @param caller
     */
    public void startPrinting(CPrintable caller) {
        // Only the editable variables table is printed, not the server table.
        caller.addObject(SubsVarTable);
    }

    /**
     * method: objectAdded<br>
     * 
     * @param auxilliary
     */
    public void objectAdded(Object auxilliary) {
        // Variables whose application is this exact application instance go to the editable table,
        // which is then re-sorted. Variables with no application and no database go to the server
        // table, and all other variables are ignored.
        if (auxilliary instanceof Variable) {
            Variable var = (Variable) auxilliary;
            if (var.getApplication() == application) {
                addVariable(var);
                model.sort(sortCols, SubsVarTable);
            } else if (var.getApplication() == null && var.getDatabase() == null) {
                addGlobalVariable(var);
                sortGlobalVariables();
            }
        }
    }

    /**
     * method: objectRemoved
     * 
     * @param auxilliary
     */
    public void objectRemoved(Object auxilliary) {
        if (auxilliary instanceof Variable) {
            Variable var = (Variable) auxilliary;
            if (var.getApplication() == application) {
                // The search starts at row 1 so the blank entry row is never matched. The server
                // table has no such row and starts at 0.
                deleteRow(model, var.getName(), 1);
            } else if (var.getApplication() == null && var.getDatabase() == null) {
                deleteRow((DefaultTableModel) serverTable.getModel(), var.getName(), 0);
            }
        }
    }

    /**
     * method: deleteRow
     * 
     * @param model
     * @param nm
     */
    void deleteRow(DefaultTableModel model, String nm, int startRow) {
        // Removes the first row whose name matches nm ignoring case, then stops, so later indices
        // never shift during the loop. The database column is not compared. For a sorter the name
        // comes from original column 1.
        int rows = model.getRowCount();
        for (int i = startRow; i < rows; i++) {
            Object o = null;
            if (model instanceof PTableSorter) {
                o = ((PTableSorter) model).getOriginalValue(i, 1);
            } else {
                // the server table holds the variable name in its first column
                o = model.getValueAt(i, 0);
            }
            if (o != null) {
                if (o.toString().equalsIgnoreCase(nm)) {
                    // Found variable so remove it
                    model.removeRow(i);
                    return;
                }
            }
        }
    }

    /**
     * method: refresh
     */
    public void refresh() {
        // Cancels any edit in progress, has UIFactory reload the application's and the server's
        // variables, then rebuilds both tables.
        SubsVarTable.editingCanceled(null);
        UIFactory.refreshVariables(application, true);
        UIFactory.refreshVariables(application.getServer());
        initTableValues();
    }

    /**
     * method: delete
     */
    public void delete() {
        // editingStopped writes the cell still being edited into the model, so deleteAction sees
        // the current selection state.
        int rePos[] = SubsVarTable.getSelectedRows();
        PTableEvent event = new PTableEvent(this, PTableEvent.DELETE_PRESSED, rePos);
        SubsVarTable.editingStopped(new ChangeEvent(SubsVarTable));
        deleteAction(event);
    }

    /**
     * method: set
     */
    public void set() {
        // Committing the open edit first lets setAction compare the typed value against the
        // original row.
        int rePos[] = SubsVarTable.getSelectedRows();
        PTableEvent event = new PTableEvent(this, PTableEvent.ENTER_PRESSED, rePos);
        SubsVarTable.editingStopped(new ChangeEvent(SubsVarTable));
        setAction(event);
    }

    /**
     * method: getBtnPanel
     * 
     * @return
     */
    JPanel getBtnPanel() {
        btnPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        setBtn.setActionCommand("setBtn");

        // Labels are localized before the refresh button's size is read, so the shared size fits
        // the translated text.
        LocalizeUtils.localizeWindow(bundle, this, new Component[] { deleteBtn, setBtn, refreshBtn });

        btnPanel.add(setBtn);
        btnPanel.add(deleteBtn);
        btnPanel.add(refreshBtn);

        // Set and Delete take the Refresh button's preferred size so that all three buttons match.
        Dimension bSize = refreshBtn.getPreferredSize();

        setBtn.setPreferredSize(bSize);
        deleteBtn.setPreferredSize(bSize);

        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refresh();
            }
        });

        deleteBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delete();
            }
        });

        setBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                set();
            }
        });

        return btnPanel;
    }

    /**
     * method: addButtons
     * 
     * @param bs
     */
    public void addButtons(JButton[] bs) {
        // Extra buttons from the frame take the same size and are placed after Set, Delete and
        // Refresh.
        Dimension bSize = refreshBtn.getPreferredSize();

        for (int i = 0; i < bs.length; i++) {
            bs[i].setPreferredSize(bSize);
            btnPanel.add(bs[i]);
        }
    }

    /**
     * method: removeListener
     */
    public void removeListener() {
        // Each adapter is removed only if present and then cleared, so a repeated call does
        // nothing. The database adapter is removed from the databases the application returns now.
        if (adpater != null) {
            application.removeApplicationListener(adpater);
            adpater = null;
        }
        if (srvrAdpater != null) {
            application.getServer().removeServerListener(srvrAdpater);
            srvrAdpater = null;
        }
        if (dbAdpater != null) {
            Database[] databases = application.getDatabases();
            for (int i = 0; i < databases.length; i++) {
                databases[i].removeDatabaseListener(dbAdpater);
            }
            dbAdpater = null;
        }
    }

    /**
     * method: frameOpened
     */
    public void frameOpened() {
        // A proportional divider location depends on the pane already having a size, so it is set
        // when the frame opens: top 40%, bottom 60%.
        pane.setDividerLocation(.4);
        addAdapters();
    }

    /**
     * method: getTitle
     * 
     * @return
     */
    String getTitle() {
        // Status messages use the console's default caption as their title.
        return ConsoleManager.getConsoleInstance().getDefaultCaption();
    }

    /**
     * method: getOrignalModel
     * 
     * @return
     */
    public DefaultTableModel getOrignalModel() {
        return model.getOrignalModel();
    }

    /**
     * method: populateDBsCombo
     */
    void populateDBsCombo() {
        // The AllDbs label comes first, then each database name, which are the values that
        // getVariable and createRow understand.
        dbsCombo.removeAllItems();
        dbsCombo.addItem(getString("AllDbs"));

        Database[] databases = application.getDatabases();
        for (int i = 0; i < databases.length; i++) {
            dbsCombo.addItem(databases[i].getName());
        }
    }

    /**
     * method: dispose
     */
    public void dispose() {
        // Listeners are removed before the fields are cleared, because removeListener reads the
        // application to reach the server and the databases.
        removeListener();
        model = null;
        SubsVarTable = null;
        serverTable = null;
        application = null;
        bundle = null;
        btnPanel = null;
        adpater = null;
        srvrAdpater = null;
        dbAdpater = null;
        refreshBtn = null;
        deleteBtn = null;
        setBtn = null;
        pane = null;
        dbsCombo = null;
    }

    /**
     * Created by getAppPanel; it is null until the table panel is built.
     */
    PTableSorter model = null;
    PTable SubsVarTable = new PTable();
    CTable serverTable = new CTable();
    Application application = null;
    /**
     * Sort by database column first, then by name column.
     */
    private static int[] sortCols = new int[] { 0, 1 };
    ResourceBundle bundle;

    JPanel btnPanel = new JPanel(new FlowLayout());

    ApplicationAdapter adpater = null;
    ServerAdapter srvrAdpater = null;
    DatabaseAdapter dbAdpater = null;

    JButton refreshBtn = new JButton("Refresh");
    JButton deleteBtn = new JButton("Delete");
    JButton setBtn = new JButton("Set");
    JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    DBComboBox dbsCombo = null;

}
