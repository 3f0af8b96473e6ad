/*
 * Shows a database's location aliases in an editable, sortable table whose first row is a blank
 * entry row, and sends create, delete and verify requests for the selected rows through
 * LocationAliasRequestHelper. The constructor builds the table: it wraps the model in a sorter,
 * localizes the column identifiers, attaches an editor and renderer to each column, then loads the
 * aliases. Pressing Enter runs setAction and Delete runs deleteAction, while validateAction takes
 * row indices from its caller. Each of these commits any open edit first, checks rows with
 * validateRow and reads cells by fixed position, with columns 0 to 5 forming a LocationAlias and
 * column 6 holding the verified flag.
 */
package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.LocationAlias;
import com.ralnetia.eas.ralnetia.ui.LocationAliasRequestHelper;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableAdapter;
import com.ralnetia.eas.ui.ptable.PTableApplicationListEditor;
import com.ralnetia.eas.ui.ptable.PTableCheckBoxEditor;
import com.ralnetia.eas.ui.ptable.PTableCheckBoxRenderer;
import com.ralnetia.eas.ui.ptable.PTableComboBoxEditor;
import com.ralnetia.eas.ui.ptable.PTableEditPasswordRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableHeaderListeners;
import com.ralnetia.eas.ui.ptable.PTableSorter;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Provides the user interface for maintaining the location aliases of a database.
 */
public class LocationAliasTable extends PTable {

ResourceBundle resources = null;
/**
 * Replaced by each call to getLocationAliasList; it can become null if the request returns null,
 * in which case only the blank row is shown.
 */
ArrayList aliasList = new ArrayList();
Database database = null;

boolean serverCbSelected = false;
boolean appsCbSelected = false;
boolean dbCbSelected = false;

// Localized column names
private String colAliasLocalized = "alias";
/**
 * These start as resource keys; localize() overwrites each one with its localized text, which then
 * serves as the column identifier that buildTable passes to getColumn.
 */
private String colServerLocalized = "server";
private String colApplicationLocalized = "application";
private String colDatabaseLocalized = "database";
private String colUserLocalized = "user";
private String colPasswordLocalized = "password";
private String colVerifiedLocalized = "verified";

/**
 * public LocationAliasTable(Database) constructor
 *
 */
public LocationAliasTable(Database inDb)
{
    super();
    // The database must be stored before buildTable, because buildTable ends by loading this
    // database's aliases.
    database = inDb;
    buildTable();
}

/**
 * Initializes the table.
 */
private void buildTable()
{
    // The sorter wraps the current model; localize() and the row helpers later cast getModel() to
    // DefaultTableModel.
    PTableSorter sorter = new PTableSorter(this.getModel());

    setModel(sorter);
    addTableListener(new PTableAdapter() {
        public void enterPressed(PTableEvent e) {
            setAction(e);
        }
        public void deletePressed(PTableEvent e) {
            deleteAction(e);
        }
    });

    sorter.setEditable(true);

    // Must run before the getColumn calls below, since getColumn finds columns by the localized
    // identifiers this call assigns.
    localize();

    PTableHeaderListeners myListener = new PTableHeaderListeners(this, sorter);
    myListener.reorderHeaders(false);
    myListener.sortHeader();

    TableColumn columnAlias = this.getColumn(colAliasLocalized);
    TableColumn columnServer = this.getColumn(colServerLocalized);
    TableColumn columnApplication = this.getColumn(colApplicationLocalized);
    TableColumn columnDatabase = this.getColumn(colDatabaseLocalized);
    TableColumn columnUser = this.getColumn(colUserLocalized);
    TableColumn columnPassword = this.getColumn(colPasswordLocalized);
    TableColumn columnVerified = this.getColumn(colVerifiedLocalized);

    CTextField nameTextField = new CTextField();
    ServerComboBox serverCombo = new ServerComboBox();
    serverCombo.setEditable(true);
    AppComboBox applicationCombo = new AppComboBox();
    // The combos are chained server to application to database, and PTableDatabaseListEditor reads
    // the application one cell and the server two cells to the left of the edited cell, so the
    // column order alias, server, application, database must stay as set in localize().
    applicationCombo.setServerComboBox(serverCombo);
    applicationCombo.setEditable(true);
    DatabaseComboBox databaseCombo = new DatabaseComboBox();
    databaseCombo.setAppComboBox(applicationCombo);
    databaseCombo.setEditable(true);
    databaseCombo.setPermitAll(false);
    CTextField userTextField = new CTextField();
    CPasswordField passwordTextField = new CPasswordField();
    JCheckBox verifiedCheckBox = new javax.swing.JCheckBox();

    columnAlias.setCellEditor(new PTableTextFieldEditor(nameTextField));
    columnAlias.setCellRenderer(new PTableEditRowRenderer());
    columnServer.setCellEditor(new PTableComboBoxEditor(serverCombo));
    columnServer.setCellRenderer(new PTableEditRowRenderer());
    columnApplication.setCellEditor(new PTableApplicationListEditor(applicationCombo));
    columnApplication.setCellRenderer(new PTableEditRowRenderer());
    columnDatabase.setCellEditor(new PTableDatabaseListEditor(databaseCombo));
    columnDatabase.setCellRenderer(new PTableEditRowRenderer());
    columnUser.setCellEditor(new PTableTextFieldEditor(userTextField));
    columnUser.setCellRenderer(new PTableEditRowRenderer());
    columnPassword.setCellEditor(new PTableTextFieldEditor(passwordTextField));
    // The password column uses its own renderer, unlike the plain text columns.
    columnPassword.setCellRenderer(new PTableEditPasswordRowRenderer());

    PTableCheckBoxEditor verifiedCheckBoxEditor = new PTableCheckBoxEditor(verifiedCheckBox);
    // The verified flag cannot be edited by the user; only validateAction sets it.
    verifiedCheckBoxEditor.setEditable(false);
    columnVerified.setCellEditor(verifiedCheckBoxEditor);
    columnVerified.setCellRenderer(new PTableCheckBoxRenderer());

    this.setShowVerticalLines(false);
    this.setShowHorizontalLines(false);

    // Rows are loaded only after the editors and renderers are attached.
    initialize();
    initListeners();
}

/**
 * Localized user-visible labels
 */
private void localize()
{
    try
    {
        // If the bundle cannot be loaded, the exception is printed and resources stays null; that
        // null is then passed to getStringSafely and to every message shown by this table.
        resources = ResourceBundle.getBundle("com.ralnetia.eas.ralnetia.ui.windows.resources.LocationAliasFrame", Locale.getDefault());
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }

    ((DefaultTableModel)getModel()).setColumnIdentifiers(
                 new String[] { colAliasLocalized = ResourceUtilities.getStringSafely(resources, colAliasLocalized),
                                colServerLocalized = ResourceUtilities.getStringSafely(resources, colServerLocalized),
                                colApplicationLocalized = ResourceUtilities.getStringSafely(resources, colApplicationLocalized),
                                colDatabaseLocalized = ResourceUtilities.getStringSafely(resources, colDatabaseLocalized),
                                colUserLocalized = ResourceUtilities.getStringSafely(resources, colUserLocalized),
                                colPasswordLocalized = ResourceUtilities.getStringSafely(resources, colPasswordLocalized),
                                colVerifiedLocalized = ResourceUtilities.getStringSafely(resources, colVerifiedLocalized) });
}

/**
 * Gets the location alias list and configures the table.
 */
private void initialize()
{
    // Populate Alias  table
    getLocationAliasList();

    // update column widths
    if (this.getRowCount() > 1)
        updateColumnWidths(this);
}

/**
 * Adds listeners.
 */
private void initListeners()
{
}

/**
 * Creates or updates the location aliases of the selected rows.
 */
public void setAction(com.ralnetia.eas.ui.ptable.PTableEvent e)
{
    // No selected rows means nothing to create or update.
    if (e.getRows().length < 1)
        return;

    // Prevent being left in edit mode
    editingStopped(null);

    /** For multiple selections don't exit if updating an alias results in an error.	*/
    int[] selectedRows = e.getRows().clone();
    // selectedRows is a copy, so the index adjustments made below do not alter the event's array.
    int nbrSelectedRows = e.getRows().length;

    boolean success = true;

    for (int row = 0; row < nbrSelectedRows; row++)
    {
        /**	Exit loop if one of the rows are *not* valid.  */
        if (validateRow(selectedRows[row]) == true)
        {
            LocationAlias alias = getLocationAliasFromRowData(selectedRows[row]);
            // A request failure does not stop the loop; the remaining rows are still tried and one
            // message is shown at the end.
            if (LocationAliasRequestHelper.requestCreateLocationAlias(database, alias))
            {
                // Row 0 is the blank entry row; once it has been saved, a new blank row is
                // inserted above it, which pushes every row down by one.
                if (selectedRows[row] == 0)
                {
                    insertFirstBlankRow();
                    // Because of the shift, the saved alias is now at row 1, and every later
                    // selected index is incremented: selection {0, 3} becomes {0, 4} after the
                    // insert.
                    this.changeSelection(selectedRows[row] + 1, 0, false, false);
                    for (int j = row + 1; j < nbrSelectedRows; j++)
                        selectedRows[j]++;
                }
            }
            else {
                success = false;
            }
        } else {
            // validateRow has already shown its own message, so the loop simply stops and rows
            // after the invalid one are not sent.
            break;	// bad row terminate loop
        }
    }  // for

    if (success == false) {
        StandardMessages.showMessage(resources, "title", "addUpdateAliasFailed", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
    }

}

/**
 * Deletes the location aliases of the selected rows.
 */
public void deleteAction(com.ralnetia.eas.ui.ptable.PTableEvent e)
{
    // The copy is needed because later indices are decremented as rows are removed.
    int[] arrayRows = e.getRows().clone();
    int arrayLength = e.getRows().length;

    if (arrayLength < 1)
        return;

    // Prevent being left in edit mode
    editingStopped(null);

    for (int i = 0; i < arrayLength; i++)
    {
        // The blank entry row is cleared instead of removed, so an entry row is kept and no server
        // request is made for it.
        if (arrayRows[i] == 0)  // Empty first row
            blankRow(arrayRows[i]);

        else if (LocationAliasRequestHelper.requestDeleteLocationAlias(database,
                                                                       this.getValueAt(arrayRows[i], 0).toString()))
        {
            // Only a successful request removes the row; on failure the row stays and no message
            // is shown. Later indices above the removed row drop by one, so selection {2, 5}
            // becomes {2, 4} after row 2 goes.
            removeRow(arrayRows[i]);
            for (int j = i + 1; j < arrayLength; j++)
                if (arrayRows[j] > arrayRows[i])
                    arrayRows[j]--;
        }
    }
}

/**
 * Validate and verify location alias settings.
 */
public void validateAction(int[] arrayRows)
{
    int arrayLength = arrayRows.length;

    if (arrayLength < 1)
        return;

    // Prevent being left in edit mode
    editingStopped(null);

    for (int i = 0; i < arrayLength; i++)
    {
        // Column 6 is the verified flag; it is reset to false before checking, so a row that fails
        // validation or verification never keeps an earlier true.
        Boolean rowVerified = (Boolean)this.getValueAt(arrayRows[i], 6);
        if (rowVerified == null || rowVerified.booleanValue() == true)
            this.setValueAt(new Boolean(false), arrayRows[i], 6);

        if (validateRow(arrayRows[i]))
        {
            LocationAlias alias = getLocationAliasFromRowData(arrayRows[i]);

            if (LocationAliasRequestHelper.requestVerifyLocationAlias(database, alias))
                this.setValueAt(new Boolean(true), arrayRows[i], 6);

            else
            {
                this.changeSelection(arrayRows[i], 0, false, false);
                StandardMessages.showMessage(resources, "title", "unVerified", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                    // Verification stops at the first unverified row, which is selected so the
                    // user sees which one failed.
                    break;  // Break for loop because the current row is not verified
            }
        }
        else
            break;
    }
}

/**
 * Calculates the preferred column widths based on header and cell characteristics.
 */
public void updateColumnWidths( JTable table )  {
    int pfWidth = 0;  // preferred width

    // Each column gets the larger of its header width and its widest cell, plus 2 pixels: a header
    // of 60 and a widest cell of 85 give 87.
    for (int i = 0; i < table.getColumnCount(); i++)  {
        String colName = table.getColumnName(i);
        TableColumn col = table.getColumn(colName);

        pfWidth  = getColumnPreferredWidth(col, table);

        // Set with a little regard for margins.
        col.setPreferredWidth(pfWidth + 2);
    }
}

/**
 * Returns whichever of the header width and the widest sampled cell width is larger.
 */
private int getColumnPreferredWidth(TableColumn tblCol, JTable table)  {
    int hdrWidth = columnHeaderWidth(tblCol, table); // header width
    int colWidth = widestCellInColumn(tblCol, table);  // widest in column

    return ( hdrWidth > colWidth ) ? hdrWidth : colWidth;
}

/**
 * Measures the header by asking the header's default renderer for a component holding the header
 * value and reading that component's preferred width.
 */
private int columnHeaderWidth(TableColumn tblCol, JTable table) {
    Object value = tblCol.getHeaderValue();

    TableCellRenderer rend = table.getTableHeader().getDefaultRenderer();

    Component comp = rend.getTableCellRendererComponent(table, value, false, false, 0, 0);

    return comp.getPreferredSize().width;
}

/**
 * Find the widest row component in the specified column.
 */
private int widestCellInColumn(TableColumn tblCol, JTable table) {
    int cMaxWidth = 0;
    int cWidth = 0;
    Component comp;

    int columnIndex = tblCol.getModelIndex();
    TableModel tm = table.getModel();

    // At most the first 30 rows are measured; with fewer rows, every row is measured, and an empty
    // table yields width 0.
    int rowLimit = 30; // limit the # of rows to compare

    if (table.getRowCount() < 30)
        rowLimit = table.getRowCount();

    for (int row = 0; row < rowLimit; row++)  {
        TableCellRenderer cRend = table.getCellRenderer(row, columnIndex);
        Object value = tm.getValueAt(row, columnIndex);

        comp = cRend.getTableCellRendererComponent(table, value, false, false, row, columnIndex);

        cWidth = comp.getPreferredSize().width;

        cMaxWidth = (cWidth > cMaxWidth) ? cWidth : cMaxWidth;
    }

    return cMaxWidth;
}

/**
 * Fetches the location alias list
 */
public void getLocationAliasList()
{
    // Reloading replaces every row: old rows are removed and the blank entry row is put back
    // before the fetched aliases are appended after it.
    aliasList = LocationAliasRequestHelper.requestGetLocationAliasList(database);

    DefaultTableModel tblModel = (DefaultTableModel)this.getModel();
    while (tblModel.getRowCount() != 0)
        tblModel.removeRow(0);

    insertFirstBlankRow();

    if (aliasList == null)
        return;

    for (int i = 0; aliasList != null && i < aliasList.size(); i++)
        tblModel.addRow(getLocationAliasToRow((LocationAlias)aliasList.get(i)));
}

/**
 * Builds a location alias from the table row with the specified index
 */
private LocationAlias getLocationAliasFromRowData(int index)
{
    // Each of cells 0 to 5 is converted with toString, so a null cell would throw; callers run
    // validateRow first, which rejects null or empty cells.
    LocationAlias alias = new LocationAlias();
    DefaultTableModel tableModel = (DefaultTableModel)this.getModel();

    alias.setAliasName(tableModel.getValueAt(index, 0).toString());
    alias.setServerName(tableModel.getValueAt(index, 1).toString());
    alias.setApplicationName(tableModel.getValueAt(index, 2).toString());
    alias.setDatabaseName(tableModel.getValueAt(index, 3).toString());
    alias.setUserName(tableModel.getValueAt(index, 4).toString());
    alias.setPassword(tableModel.getValueAt(index, 5).toString());

    return alias;
}

/**
 * Returns a Java Object[] based on the specified LocationAlias access object model
 */
private Object[] getLocationAliasToRow(LocationAlias alias)
{
    Object[] rows = null;

    // Element order must match the column identifiers set in localize(); new rows start
    // unverified.
    rows = new Object[] {
                    alias.getAliasName(),           // 0 - location alias
                    alias.getServerName(),          // 1 - server
                    alias.getApplicationName(),     // 2 - application name
                    alias.getDatabaseName(),        // 3 - database name
                    alias.getUserName(),            // 4 - user name
                    alias.getPassword(),            // 5 - user password
                    Boolean.FALSE,                  // 6 - validity
                };

    return rows;
}

/**
 * Removes the specified row from the table.
 */
public void removeRow(int index)
{
    DefaultTableModel tableModel = (DefaultTableModel)this.getModel();
    // The index is passed straight to the model.
    tableModel.removeRow(index);
}

/**
 * Validates the LocationAlias data for the specifed row.
 */
private boolean validateRow(int rowIndex)
{
    boolean ok = true;
    DefaultTableModel model = (DefaultTableModel)this.getModel();
    Object[] rowData = new Object[model.getColumnCount() - 1]; // Ignore validity

    // The last column, the verified flag, is skipped: with 7 columns, indices 0 to 5 are checked,
    // and the first failing cell is selected and reported.
    for (int i = 0; i < model.getColumnCount() - 1; i++)
    {
        String sValue = null;
        Object oValue = model.getValueAt(rowIndex, i);

        if (oValue != null)
            sValue = oValue.toString();

        // The duplicate check only applies to column 0, the alias name, and only when that cell
        // holds text.
        if (sValue != null && i == 0 && checkDuplicateAliasName(sValue, rowIndex))
        {
            this.changeSelection(rowIndex, 0, false, false);
            StandardMessages.showMessage(resources, "title", "duplicateAlias", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            ok = false;
            break;  // Break for loop because we found a duplicate value
        }

        // Null and empty cells are rejected alike with the blankFields message.
        if (sValue == null || sValue.length() == 0)
        {
            this.changeSelection(rowIndex, i, false, false);
            StandardMessages.showMessage(resources, "title", "blankFields", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            ok = false;
            break;  // Break for loop because we encountered a null value
        }
    }

    return ok;
}

/**
 * Checks for a duplicate name scheme.
 */
private boolean checkDuplicateAliasName(String newName, int row)
{
    boolean foundMatch = false;

    DefaultTableModel model = (DefaultTableModel)this.getModel();

    for (int i = 0; i < model.getRowCount(); i++)
    {
        // The row being validated is skipped so it does not match itself.
        if (i != row)
        {
            String name = (String)model.getValueAt(i, 0);
            // Case is ignored, so "Sales" clashes with an existing "SALES"; rows with no name,
            // such as the blank entry row, are skipped.
            if (name != null && newName.compareToIgnoreCase(name) == 0)
                return true; // break
        }
    }

    return foundMatch;
}

/**
 * adds a blank row to the current table.
 */
private void insertFirstBlankRow()
{
    DefaultTableModel model = (DefaultTableModel)this.getModel();
    // An empty array gives a row whose cells are all null, since DefaultTableModel pads rows to
    // the column count.
    model.insertRow(0, new Object[] {});
}

/**
 * Resets the values of the specified row and inserts a blank row.
 */
private void blankRow(int row)
{
    DefaultTableModel model = (DefaultTableModel)this.getModel();
    // Removing and reinserting at the same index discards any values typed into that row.
    model.removeRow(row);
    model.insertRow(row, new Object[] {});// blank the first row
}

/**
 * dispose method, frees up memory utilized by this object.
 */
public void dispose()
{
    // Set all ResourceBundles and lists to null
    resources = null;
    aliasList = null;
    database = null;

    // References are cleared before the base class disposes of the table.
    super.dispose();
}

} // End of Class
