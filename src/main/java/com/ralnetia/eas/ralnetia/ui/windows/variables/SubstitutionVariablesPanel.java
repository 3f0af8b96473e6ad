/*
 * Shows a server's substitution variables in an editable four-column table of application,
 * database, name and value, and writes changes back through SubstitutionVariableRequestHelper. By
 * default only server-level variables are listed; the show-all checkbox also loads application and
 * database variables and attaches listeners so their add and remove events reach objectAdded and
 * objectRemoved. Row 0 is an empty entry row for creating a variable. Enter or Set applies edits
 * by deleting and re-creating variables, and the Delete key or button removes them. Callers use
 * frameOpened to load the table and listen, and dispose or removeListener to detach.
 */
package com.ralnetia.eas.ralnetia.ui.windows.variables;

import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultVariable;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.Variable;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.defs.event.VariablesAdapter;
import com.ralnetia.eas.ralnetia.ui.SubstitutionVariableRequestHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableAdapter;
import com.ralnetia.eas.ui.ptable.PTableComboBoxEditor;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableListSelectionListener;
import com.ralnetia.eas.ui.ptable.PTableSorter;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class SubstitutionVariablesPanel extends JPanel {

  /**
   * Sorting wrapper around the table's own model, created in getTablePanel; original rows are read
   * through it to find the variable a row showed when loaded.
   */
  PTableSorter model = null;
  PTable SubsVarTable = new PTable();

  /**
   * Holds the databases of one application at a time; its app name records which one, and is null
   * when it holds only the all-databases label.
   */
  DBComboBox dbsCombo = null;
  JComboBox appsCombo = null;
  Server server = null;
  ResourceBundle bundle;
  JPanel btnPanel = new JPanel(new FlowLayout());
  /**
   * Created in frameOpened with this panel and the server, and released in removeListener.
   */
  VariablesAdapter adpater = null;

  JButton refreshBtn = new JButton("Refresh");
  JButton deleteBtn = new JButton("Delete");
  JButton setBtn = new JButton("Set");
  JCheckBox chkShowAll = new JCheckBox("ShowAllVariables");
  /**
   * When false only server-level variables are listed and application or database events are
   * ignored.
   */
  boolean bShowAll = false;
  /**
   * Variable objects already shown in the table, so addVariable can skip duplicates; cleared on
   * each reload and pruned in objectRemoved.
   */
  private ArrayList variables = new ArrayList();

  /**
   * Registered on each database in showAll, so variable changes in any database of the server
   * update the table while all variables are shown.
   */
  private DatabaseAdapter dbAdpater = new DatabaseAdapter() {
    public void databaseVariableAdded(DatabaseEvent databaseEvent) {
      objectAdded(databaseEvent.getAuxilliary());
    }

    public void databaseVariableRemoved(DatabaseEvent databaseEvent) {
      objectRemoved(databaseEvent.getAuxilliary());
    }
  };
  /**
   * Registered on each application in showAll, so application-level variable changes update the
   * table while all variables are shown.
   */
  private ApplicationAdapter appAdapter = new ApplicationAdapter() {
    public void applicationVariableAdded(ApplicationEvent applicationEvent) {
      objectAdded(applicationEvent.getAuxilliary());
    }

    public void applicationVariableRemoved(ApplicationEvent applicationEvent) {
      objectRemoved(applicationEvent.getAuxilliary());
    }
  };
  /**
   * All four columns, passed as the sort key on every re-sort.
   */
  private static int[] sortCols = new int[]{0, 1, 2, 3};

  /**
   * Constructor for Variables Panel
   *
   * @param b resource bundle
   * @param s Ralnetia Server
   */
  public SubstitutionVariablesPanel(ResourceBundle b, Server s) {
    super(new BorderLayout());
    // Bundle and server must be set before jbInit, because building the table and combos reads
    // labels and applications through them.
    bundle = b;
    server = s;
    jbInit();
  }

  /**
   * Initilaize the table
   */
  public void jbInit() {
    // getTablePanel must run before initialize, since it installs the model whose column names
    // initialize uses to find each column.
    add(new SimplePanel(chkShowAll), BorderLayout.NORTH);
    add(getTablePanel(), BorderLayout.CENTER);
    add(getBtnPanel(), BorderLayout.SOUTH);
    chkShowAll.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Any checkbox change reloads the table with the new scope and switches the event
        // listeners.
        showAll(e.getStateChange() == ItemEvent.SELECTED);
      }
    });
    LocalizeUtils.localizeComponent(bundle, chkShowAll);
    initialize();
  }

  /**
   * @return true if only the last (value) column differs
   */
  boolean onlyVariableValueDiffers(String oldRow[], String newRow[]) {
    // Compares the first three columns without regard to case and the last one exactly. Example:
    // old {App, Db, x, 1} and new {app, Db, x, 2} gives true; new {App, Db, y, 2} gives false, and
    // so do rows that match in every column.
    int i = 0;
    for (i = 0; i < oldRow.length - 1; i++) {
      if (!oldRow[i].equalsIgnoreCase(newRow[i])) {
        return false;
      }
    }
    if (!oldRow[i].equals(newRow[i])) {
      return true;
    }
    return false;
  }

  /**
   * Applies the edits of the given rows
   *
   * @param pEvt event source
   */
  private void setAction(final PTableEvent pEvt) {

    WaitCursor cur = null;
    // Rows come from the table event, either the Enter key or the Set button through set().
    final int size = pEvt.getRows().length;
    boolean bVariableWasModified = false;

    if (size < 1)
      return;
    try {
      cur = new WaitCursor(this);
      final int[] rows = pEvt.getRows();
      for (int i = 0; i < size; i++) {
        // Row 0 is the entry row; its values create a new variable rather than replace one.
        if (rows[i] == 0) {
          if (createRow(rows[i])) {
            // Only a successful creation from the entry row sets this flag, so the entry row is
            // cleared only then.
            bVariableWasModified = true;
          } else {
            StandardMessages.showStatus(bundle, getTitle(),
                                        getString("CreateVarFail") + " "
                                        + rows[i], false);
          }
        } else {
          // The original row is the row as loaded; an unchanged row is skipped and sends no
          // request.
          Vector oldRow = model.getOriginalRow(rows[i]);
          Vector newRow = model.getRow(rows[i]);
          if (!oldRow.equals(newRow)) {
            String[] oldRowString = {oldRow.get(0).toString(),
                                     oldRow.get(1).toString(),
                                     oldRow.get(2).toString(),
                                     oldRow.get(3).toString()
          };
            String[] newRowString = {newRow.get(0).toString(),
                                     newRow.get(1).toString(),
                                     newRow.get(2).toString(),
                                     newRow.get(3).toString()
          };

            /* If the user has modified the variable value only
             and the other fields are not modified, delete the original row and go ahead
             to recreate the variable.*/
            if (!onlyVariableValueDiffers(oldRowString, newRowString) &&
                getVariable(newRowString[0].equalsIgnoreCase(getString("AllApps")) ? "" : newRowString[0],
                            newRowString[1].equalsIgnoreCase(getString("AllDbs")) ? "" : newRowString[1],
                            newRowString[2]) != null) {
              StandardMessages.showStatus(bundle, getTitle(),
                                          bundle.getString(
                  "VariableAreadyExists") +
                                          newRowString[0] + "." +
                                          newRowString[1] + "." +
                                          newRowString[2],
                                          false);
              // Selects the row and puts its name cell back into editing so the user can correct
              // it; rows after this one are not processed.
              SubsVarTable.setRowSelectionInterval(rows[i], rows[i]);
              SubsVarTable.editCellAt(rows[i], 2,
                                      new ChangeEvent(SubsVarTable));
              return;
            } else {
              // A change is applied as delete then create. deleteOriginalRow and createRow turn
              // the all-apps and all-dbs labels in their arrays into empty names in place.
              deleteOriginalRow(oldRowString);
              if (!createRowOrFail(newRowString)) {
                // When the new variable cannot be created, the old one is created again from its
                // values so the server keeps the variable that was deleted.
                createRow(oldRowString); // RollBack!!!!
                //if Ralnetia server thown error - display the msg on the screen
                //and set the table cell editable again
                SubsVarTable.setValueAt(newRowString[2], rows[i], 2);
                StandardMessages.showStatus(bundle, getTitle(),
                                            getString("CreateVarFail") + " "
                                            + rows[i], false);
                SubsVarTable.setRowSelectionInterval(rows[i], rows[i]);
                SubsVarTable.editCellAt(rows[i], 2,
                                        new ChangeEvent(SubsVarTable));
                return;
              }
            }
          }
        }
      }
      if (bVariableWasModified) {
        // Clears the entry row after a new variable was created and ends any cell edit.
        model.resetEditRow();
        SubsVarTable.editingCanceled(new ChangeEvent(SubsVarTable));
      }

      // re-sort the table after the changes
      model.sort(sortCols, SubsVarTable);

    } catch (Exception ge) {
      return;
    } finally {
      cur.reset();
    }
  }

  /** Deletes the variables of the given rows */

  private void deleteAction(final PTableEvent pEvt) {
    WaitCursor cur = null;
    final int size = pEvt.getRows().length;

    if (size < 1)
      return;
    try {
      cur = new WaitCursor(this);
      final int[] rows = pEvt.getRows();
      for (int i = 0; i < size; i++) {
        // The entry row holds no stored variable, so it is never deleted.
        if (rows[i] == 0)
          continue;
        // A failed delete shows a status message with the row number and the loop goes on with the
        // next row.
        if (!deleteRow(rows[i])) {
          StandardMessages.showStatus(bundle, getTitle(),
                                      getString("DeleteVarFail") + " " +
                                      rows[i], false);
        }
      }
      // Cancelling the edit drops any unapplied text in the edited cell.
      SubsVarTable.editingCanceled(new ChangeEvent(SubsVarTable));
    } catch (Exception ge) {
      ;
    } finally {
      cur.reset();
    }
  }

  /**
   * Picks the scope from which names are empty: a database name looks in that database of the
   * named application, an application name alone looks in the application, and two empty names
   * look at the server. Example: ("Sample", "Basic", "x") searches database Basic, ("", "", "x")
   * searches the server. Any exception during the lookup returns null.
   */
  Variable getVariable(String appName, String dbName, String varName) {
    try {
      Variable var = null;
      if (dbName.length() > 0) {
        var = server.getApplication(appName).getDatabase(dbName).getVariable(
            varName);
      } else if (appName.length() > 0) {
        var = server.getApplication(appName).getVariable(varName);
      } else {
        var = server.getVariable(varName);
      }
      return var;
    } catch (Exception ge) {
      ;
      return null;
    }
  }

  /** delete original row when a new variable is created and old one changed*/

  private boolean deleteOriginalRow(String[] oldRowString) {
    // Display labels for all applications and all databases become empty names, which getVariable
    // reads as a wider scope.
    if (oldRowString[0].equalsIgnoreCase(getString("AllApps"))) {
      oldRowString[0] = "";
    }
    if (oldRowString[1].equalsIgnoreCase(getString("AllDbs"))) {
      oldRowString[1] = "";
    }
    Variable var = getVariable(oldRowString[0], oldRowString[1],
                               oldRowString[2]);
    if (var == null) {
      return false;
    }
    // Returns false when no variable matches the old values, otherwise the result of the delete
    // request.
    return SubstitutionVariableRequestHelper.requestDeleteVariable(var);
  }

  private String[] getValues(int iRow) {
    // Reads every column of the row, casting each cell to String.
    String[] rowValues = new String[SubsVarTable.getColumnCount()];
    for (int i = 0; i < rowValues.length; i++)
      rowValues[i] = (String)SubsVarTable.getValueAt(iRow, i);
    return rowValues;

  }

  private boolean deleteRow(int iRow) {

    // Uses the original row, so a row edited but not yet applied still deletes the variable it
    // showed when loaded.
    Object[] vars = model.getOriginalRow(iRow).toArray();
    if (vars[0].toString().equalsIgnoreCase(getString("AllApps")))
      vars[0] = "";
    if (vars[1].toString().equalsIgnoreCase(getString("AllDbs")))
      vars[1] = "";
    Variable var = getVariable(vars[0].toString(), vars[1].toString(),
                               vars[2].toString());
    if (var == null) {
      return false;
    }
    return SubstitutionVariableRequestHelper.requestDeleteVariable(var);
  }

  /**
   * Copies the current (edited) row into strings, keeping empty cells as null so the overload
   * below can report them.
   */
  boolean createRow(int iRow) {
    Object[] vars = model.getRow(iRow).toArray();
    String[] varString = new String[vars.length];
    for (int i = 0; i < vars.length; i++) {
      if (vars[i] != null)
        varString[i] = vars[i].toString();
      else
        varString[i] = null;
    }
    return createRow(varString);
  }

  /** creates a row, reporting any thrown error as a failed create */
  private boolean createRowOrFail(String rowValues[]) {
    try {
      // Any exception from the lookup or request counts as a failed create, which lets setAction
      // run its rollback.
      return createRow(rowValues);
    } catch (Exception ge) {
      return false;
    }
  }

  /** create a row in substitution variables table **/
  boolean createRow(String rowValues[]) {
    // Every column must be filled; the first empty one is named in a status message and nothing is
    // sent.
    for (int i = 0; i < rowValues.length; i++) {
      if (rowValues[i] == null) {
        StandardMessages.showStatus(bundle, getTitle(),
                                    getString("Column") + " " +
                                    SubsVarTable.getColumnName(i) + " " +
                                    getString("notSet"), false);
        return false;
      }
    }
    if (rowValues[0].equalsIgnoreCase(getString("AllApps"))) {
      rowValues[0] = "";
    }
    if (rowValues[1].equalsIgnoreCase(getString("AllDbs"))) {
      rowValues[1] = "";
    }
    Variable var = new DefaultVariable();
    // A database is used only when both names are set; with an application alone the variable
    // belongs to the application, and otherwise to the server. Example: application empty and
    // database Basic still gives a server variable.
    if (rowValues[0].length() > 0 && rowValues[1].length() > 0) {
      var.setDatabase(server.getApplication(rowValues[0]).getDatabase(rowValues[1]));
    } else if (rowValues[0].length() > 0) {
      var.setApplication(server.getApplication(rowValues[0]));
    } else
      var.setServer(server);
    var.setName(rowValues[2]);
    var.setValue(rowValues[3]);
    // The result of the create request is the result of this method.
    return SubstitutionVariableRequestHelper.requestCreateVariable(var);
  }

  /** Render table */
  public void initServerTableValues() {
    // Emptying the model and adding a blank row first places the entry row at index 0, which
    // setAction, deleteAction and objectRemoved depend on.
    model.setNumRows(0);
    model.addRow(new Object[] {});
    // Clearing the shown list lets addVariable re-add every variable after a reload.
    variables.clear();
    addVariables(server.getVariables());
    // Application and database variables are loaded only in show-all mode, after the server's own
    // variables.
    if (bShowAll) {
      Application[] apps = server.getApplications();
      for (int i = 0; i < apps.length; i++) {
        addVariables(apps[i].getVariables());
        Database[] dbs = apps[i].getDatabases();
        for (int j = 0; j < dbs.length; j++) {
          addVariables(dbs[j].getVariables());
        }
      }
    }
    model.sort(sortCols, SubsVarTable);
  }

  void addVariables(Variable[] vars) {
    for (int i = 0; i < vars.length; i++) {
      addVariable(vars[i]);
    }
  }

  void addVariable(Variable var) { // check for variable existence
    // Duplicates are judged by the list's contains check, so a variable already shown adds no
    // second row.
    int index = variables.indexOf(var);
    boolean isExist = variables.contains(var);
    if (isExist)
      return;
    variables.add(var);
    String app = getString("AllApps");
    String db = getString("AllDbs");
    // A missing application or database is shown as the localized all-apps or all-dbs label, which
    // the create and delete code turns back into empty names.
    String appText = var.getApplication() != null ?
        var.getApplication().getName() : app;
    String dbText = var.getDatabase() != null ? var.getDatabase().getName() : db;
    model.addRow(new Object[] {appText, dbText, var.getName(), var.getValue()});
  }

  /*
   Initialize the table
  */
  private void initialize() {

    // Keeping columns in place matters because every method reads columns by fixed index: 0
    // application, 1 database, 2 name, 3 value.
    SubsVarTable.getTableHeader().setReorderingAllowed(false);
    final TableColumn varCol = SubsVarTable.getColumn(SubsVarTable
        .getColumnName(2));
    // Name and value cells are edited with text fields.
    CTextField textField2 = new CTextField();
    varCol.setCellEditor(new PTableTextFieldEditor(textField2));
    varCol.setCellRenderer(new PTableEditRowRenderer());
    final TableColumn valCol = SubsVarTable.getColumn(SubsVarTable
        .getColumnName(3));
    CTextField textField3 = new CTextField();
    valCol.setCellEditor(new PTableTextFieldEditor(textField3));
    valCol.setCellRenderer(new PTableEditRowRenderer());
    final TableColumn appCol = SubsVarTable.getColumn(SubsVarTable
        .getColumnName(0));
    final TableColumn dbCol = SubsVarTable.getColumn(SubsVarTable
        .getColumnName(1));
    // Application and database cells are edited with combo boxes; the database combo's items
    // depend on the application chosen.
    dbsCombo = new DBComboBox();
    appsCombo = new JComboBox();
    populateAppsCombo();
    appCol.setCellRenderer(new PTableEditRowRenderer());
    appCol.setCellEditor(new PTableComboBoxEditor(appsCombo));
    dbCol.setCellRenderer(new PTableEditRowRenderer());
    dbCol.setCellEditor(new PTableComboBoxEditor(dbsCombo));
    appsCombo.addActionListener(new ActionListener() {

         /**
          * Fills the database combo with the databases of the selected
          * application, or only <All Dbs> when no application is selected
          */
        public void actionPerformed(ActionEvent e) {
          // Concatenating with an empty string turns a null selection into the text "null", which
          // is handled like the all-apps label.
          String appName = "" + appsCombo.getSelectedItem();
          if (appName.equalsIgnoreCase("null") ||
              appName.equalsIgnoreCase(getString("AllApps"))) {
            dbsCombo.removeAllItems();
            dbsCombo.addItem(getString("AllDbs"));
            dbsCombo.setAppName(null);
            return;
          }
          // When the combo already holds this application's databases the lookup is skipped.
          if (dbsCombo.getAppName() != null &&
              dbsCombo.getAppName().equalsIgnoreCase(appName)) {
            return;
          }
          WaitCursor cur = null;
          try {
            cur = new WaitCursor(SubstitutionVariablesPanel.this);
            dbsCombo.removeAllItems();
            // The application is found through UIFactory by server and application name, and its
            // databases follow the all-dbs label.
            Application app = UIFactory.locateApplication(server.getName(),
                appName);
            Database[] dbs = app.getDatabases();
            dbsCombo.addItem(getString("AllDbs"));
            dbsCombo.setAppName(appName);
            for (int i = 0; i < dbs.length; i++) {
              dbsCombo.addItem(dbs[i].getName());
            }
          } finally {
            cur.reset();
          }
        }
      });
  }

  /** create the scroll pane for the table */

  private JPanel getTablePanel() {
    JPanel panel = new JPanel(new BorderLayout());
    JScrollPane listScroller = new JScrollPane();
    // Table layout
    SubsVarTable.setShowHorizontalLines(false);
    SubsVarTable.setShowVerticalLines(false);
    listScroller.getViewport().setBackground(Color.white);
    listScroller.setOpaque(true);
    listScroller.getViewport().add(SubsVarTable, null);
    panel.add(listScroller, BorderLayout.CENTER);
    // Selection changes in the table are routed through this listener to refresh the database
    // combo for the selected row.
    PTableListSelectionListener listener = new PTableListSelectionListener(
        SubsVarTable, 1);
    SubsVarTable.getSelectionModel().addListSelectionListener(listener);
    // Below table listener listens to the row selection event
    // to show and retrieve databases without clickng on list
    listener.addTableListListener(new PTableAdapter() {
      public void cellSelected(PTableEvent e) {
        updateDatabaseCombo();
      }
    });
    // The sorter wraps the table's model and becomes the table's model, so every later row read
    // goes through it.
    model = new PTableSorter(SubsVarTable.getModel());
    SubsVarTable.setModel(model); // attach new model with the table
    // Column Values
    model.setColumnIdentifiers(new String[] {
                               getString("Application"), getString("Database"),
                               getString("Variable"), getString("Value")});
    model.setEditable(true);
    // Enter applies edits of the rows in the event; the Delete key deletes their variables.
    SubsVarTable.addTableListener(new PTableAdapter() {
      public void enterPressed(PTableEvent event) {
        setAction(event);
      }

      public void deletePressed(PTableEvent event) {
        deleteAction(event);
      }
    });
    return panel;
  }

  /*
   Updates the dbs combo box on accepting the table editor,
   as the databases belong to the application shown in the table
   */
  private void updateDatabaseCombo() {
    // The combo reports which table row it belongs to; nothing happens when that row is out of
    // range.
    int rsRow = dbsCombo.getTableRow();
    String appName = "";
    String dbName;
    String allDbs = getString("AllDbs");
    // Also it makes sense to update the db combo only when own row
    // is selected.
    if (rsRow >= 0 && rsRow < SubsVarTable.getRowCount()) {
      appName = "" + SubsVarTable.getValueAt(rsRow, 0);
      dbName = "" + SubsVarTable.getValueAt(rsRow, 1);
      // An all-apps row, or the empty entry row whose blank cell reads as "null", may only choose
      // the all-dbs label.
      if (appName.equalsIgnoreCase(getString("AllApps")) ||
          (appName.equalsIgnoreCase("null") && rsRow == 0)) {
        dbsCombo.removeAllItems();
        dbsCombo.addItem(getString("AllDbs"));
        dbsCombo.setSelectedIndex(0);
        dbsCombo.setAppName(null);
      } else {
        if (dbsCombo.getAppName() != null &&
            dbsCombo.getAppName().equalsIgnoreCase(appName)) return;
        WaitCursor cur = null;
        try {
          cur = new WaitCursor(this);
          dbsCombo.removeAllItems();
          dbsCombo.addItem(getString("AllDbs"));
          Application app = UIFactory.locateApplication(server.getName(),
              appName);
          Database[] dbs = app.getDatabases();
          for (int j = 0; j < dbs.length; j++) {
            dbsCombo.addItem(dbs[j].getName());
          }
          // Reselects the database the row showed after the combo was refilled, then marks which
          // application it now holds.
          dbsCombo.setSelectedItem(dbName);
          dbsCombo.setAppName(appName);
        } finally {
          cur.reset();
        }
      }
      // Writes the database name read at the start back into column 1, unless the cell was empty.
      if (!dbName.equalsIgnoreCase("null"))
        SubsVarTable.setValueAt(dbName, rsRow, 1);
    }
  }

  /**
   *  Method to send the message to ResourceUtilities
   */
  String getString(String key) {
    // Every label and message in the panel is looked up through this method.
    return ResourceUtilities.getStringSafely(bundle, key);
  }

  /** handles printing */

  public void startPrinting(CPrintable printable) {
    // The table itself is what gets printed.
    printable.addObject(SubsVarTable);
  }

  public void objectAdded(Object e) {
    // New applications are offered in the application combo only in show-all mode, matching
    // populateAppsCombo.
    if (e instanceof Application) {
      if (bShowAll)
        appsCombo.addItem(((Application)e).getName());
    } else if (e instanceof Variable) {
      Variable var = (Variable)e;
      // application and database variables are only shown when
      // viewing all variables
      if (bShowAll || (var.getApplication() == null && var.getDatabase() == null)) {
        addVariable(var);
        model.sort(sortCols, SubsVarTable);
      }
    }
  }

  public void objectRemoved(Object e) {
    if (e instanceof Application) {
      int count = appsCombo.getItemCount();
      String appName = ((Application)e).getName();
      // Scans the combo from the end and removes the first item whose name matches without regard
      // to case.
      while (--count >= 0) {
        if (appsCombo.getItemAt(count).toString().equalsIgnoreCase(
            appName)) {
          appsCombo.removeItemAt(count);
          break;
        }
      }
    } else if (e instanceof Variable) {
      Variable var = (Variable)e;
      String appName = null;
      String dbName = null;
      // Application and database variables are not listed unless all are shown, so there is no row
      // to remove for them.
      if (var.getDatabase() != null) {
        if (!bShowAll)
          return;
        appName = var.getDatabase().getApplication().getName();
        dbName = var.getDatabase().getName();
      } else if (var.getApplication() != null) {
        if (!bShowAll)
          return;
        appName = var.getApplication().getName();
      }
      int count = model.getRowCount();
      // Starts at 1 to skip the entry row and matches on the original values; a null application
      // or database name matches any row. Only the first matching row is removed, and the variable
      // is dropped from the shown list.
      for (int i = 1; i < count; i++) {
        if ((appName == null ||
             model.getOriginalValue(i, 0).toString().
             equalsIgnoreCase(appName)) &&
            (dbName == null ||
             model.getOriginalValue(i, 1).toString().
             equalsIgnoreCase(dbName)) &&
            (model.getOriginalValue(i, 2).toString().
             equalsIgnoreCase(var.getName()))) {
          model.removeRow(i);
          variables.remove(e);
          break;
        }
      }
    }
  }

  public void refresh() {
    // Ends any edit and clears the entry row's four cells before reloading.
    SubsVarTable.editingCanceled(null);
    SubsVarTable.setValueAt(null, 0, 0);
    SubsVarTable.setValueAt(null, 0, 1);
    SubsVarTable.setValueAt(null, 0, 2);
    SubsVarTable.setValueAt(null, 0, 3);
    // Asks UIFactory to refresh the server's variables, including application and database ones
    // when the checkbox is on, then rebuilds the table from the server.
    UIFactory.refreshVariables(server, chkShowAll.isSelected());
    initServerTableValues();
  }

  public void delete() {
    int[] rows = SubsVarTable.getSelectedRows();
    PTableEvent e = new PTableEvent(this, PTableEvent.DELETE_PRESSED, rows);
    // Ends the current cell edit before the rows are read, then runs the same action as the Delete
    // key.
    SubsVarTable.editingStopped(new ChangeEvent(SubsVarTable));
    deleteAction(e);
  }

  public void set() {
    int[] rows = SubsVarTable.getSelectedRows();
    PTableEvent e = new PTableEvent(this, PTableEvent.ENTER_PRESSED, rows);
    // Ends the current cell edit before the rows are read, then runs the same action as the Enter
    // key.
    SubsVarTable.editingStopped(new ChangeEvent(SubsVarTable));
    setAction(e);
  }

  JPanel getBtnPanel() {
    btnPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    setBtn.setActionCommand("setBtn");
    // Localizing before the sizes are read lets the button widths follow the translated text.
    LocalizeUtils.localizeWindow(bundle, this,
                                 new Component[] {deleteBtn, setBtn, refreshBtn
                                 });
    btnPanel.add(setBtn);
    btnPanel.add(deleteBtn);
    btnPanel.add(refreshBtn);
    // The Set and Delete buttons take the Refresh button's preferred size so all three match.
    Dimension prefd = refreshBtn.getPreferredSize();
    setBtn.setPreferredSize(prefd);
    deleteBtn.setPreferredSize(prefd);
    refreshBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refresh();
      }
    });
    deleteBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        delete();
      }
    });

    setBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        set();
      }
    });
    return btnPanel;
  }

  public void addButtons(JButton buttons[]) {
    // Extra buttons take the same size as Refresh and go after the three standard buttons.
    Dimension prefd = refreshBtn.getPreferredSize();
    for (int i = 0; i < buttons.length; i++) {
      buttons[i].setPreferredSize(prefd);
      btnPanel.add(buttons[i]);
    }
  }

  public void removeListener() {
    // Releasing and nulling the adapter makes a second call skip this step.
    if (adpater != null) {
      adpater.release();
      adpater = null;
    }
    if (appAdapter != null) {
      // Detaches the application and database listeners from every current application and
      // database, then nulls them so a later call skips the loops.
      Application[] apps = server.getApplications();
      for (int i = 0; i < apps.length; i++) {
        apps[i].removeApplicationListener(appAdapter);
        if (dbAdpater != null) {
          Database[] dbs = apps[i].getDatabases();
          for (int j = 0; j < dbs.length; j++) {
            dbs[j].removeDatabaseListener(dbAdpater);
          }
        }
      }
      dbAdpater = null;
      appAdapter = null;
    }
  }

  public void frameOpened() {
    // Loads the table before the variables adapter is created.
    initServerTableValues();
    adpater = new VariablesAdapter(this, server);
  }

  String getTitle() {
    // Status messages use the console's default caption as their title.
    return ConsoleManager.getConsoleInstance().getDefaultCaption();
  }

  void populateAppsCombo() {
    appsCombo.removeAllItems();
    // The all-apps label is always the first item; application names follow only in show-all mode.
    appsCombo.addItem(getString("AllApps"));
    if (bShowAll) {
      Application[] apps = server.getApplications();
      for (int i = 0; i < apps.length; i++) {
        appsCombo.addItem(apps[i].getName());
      }
    }
  }

  void showAll(boolean show) {
    WaitCursor cur = new WaitCursor(this);
    // The flag must be set before reloading, since initServerTableValues and populateAppsCombo
    // both read it.
    bShowAll = show;
    initServerTableValues();
    populateAppsCombo();
    // Attaching the listeners in show-all mode and removing them otherwise keeps application and
    // database events flowing only while those variables are shown.
    if (bShowAll) {
      Application[] apps = server.getApplications();
      for (int i = 0; i < apps.length; i++) {
        if (apps[i] != null) {
          apps[i].addApplicationListener(appAdapter);
          Database[] dbs = apps[i].getDatabases();
          for (int j = 0; j < dbs.length; j++) {
            if (dbs[j] != null)
              dbs[j].addDatabaseListener(dbAdpater);
          }
        }
      }
    } else {
      Application[] apps = server.getApplications();
      for (int i = 0; i < apps.length; i++) {
        if (apps[i] != null) {
          apps[i].removeApplicationListener(appAdapter);
          Database[] dbs = apps[i].getDatabases();
          for (int j = 0; j < dbs.length; j++) {
            if (dbs[j] != null)
              dbs[j].removeDatabaseListener(dbAdpater);
          }
        }
      }
    }
    // Ends with a full refresh from the server, which reloads the table for the new scope.
    refresh();
    cur.reset();
  }

  public DefaultTableModel getOrignalModel() {
    // Returns the model the sorter wraps, with rows in their unsorted order.
    return model.getOrignalModel();
  }

  public void dispose() {
    // Listeners are removed first, because that step still needs the server and the adapters that
    // are nulled below.
    removeListener();
    model = null;
    SubsVarTable = null;
    dbsCombo = null;
    appsCombo = null;
    server = null;
    bundle = null;
    btnPanel = null;
    adpater = null;
    refreshBtn = null;
    deleteBtn = null;
    setBtn = null;
    chkShowAll = null;
    dbAdpater = null;
    appAdapter = null;
    variables = null;
  }

}
