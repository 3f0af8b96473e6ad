/*
 * Shows a read-only, sortable table of locked objects, one row for each NamedObjectInfo element in
 * the list given to the constructor or to setLockList. Construction wraps the model in a sorter,
 * replaces the column keys with localized names, puts a shared renderer on each column and then
 * fills the rows. Each fill through initialize clears all rows, skips list items that are not
 * NamedObjectInfo, turns lock times into text with the localized date pattern and resizes the
 * columns. A null list leaves the table empty.
 */
package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.defs.NamedObjectInfo;
import com.ralnetia.eas.ralnetia.defs.NamedObjectType;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.TableUtilities;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableHeaderListeners;
import com.ralnetia.eas.ui.ptable.PTableSorter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Provides the user interface for displaying locked objects.
 */
public class LockedObjectsTable extends PTable {

/**
 * The bundle is loaded when the field is initialized, which happens before the constructor body
 * runs buildTable and localize().
 */
ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

List objectsList = null;

// Localized column names
private String colAppnameLocalized = "appName";
/**
 * Each field starts as a resource key and is overwritten with its localized text in localize();
 * buildTable then finds columns by these new values.
 */
private String colDbNameLocalized = "dbName";
private String colObjectNameLocalized = "objectName";
private String colObjectTypeLocalized = "objectType";
private String colUserLocalized = "lockedBy";
private String colTimeLocalized = "lockedAt";
/**
 * After localize() this holds the SimpleDateFormat pattern used for the lock time column, not the
 * key.
 */
private String dateFormatLocalized = "dateFormat";

/**
 * Constructor
 *
 */
public LockedObjectsTable()
{
    // With no list, the table is built with its columns but no rows.
    this(null);
}

/**
 * public LockedObjectsTable(List objectsList) constructor
 *
 * @param lockList list of objects (NamedObjectInfo)
 */
public LockedObjectsTable(List lockList)
{
    super();
    this.objectsList = lockList;
    buildTable();
}

/**
 * Initializes the table.
 */
private void buildTable()
{
    PTableSorter sorter = new PTableSorter(this.getModel());

    setModel(sorter);

    // Unlike the alias table, no cell of this table can be edited.
    sorter.setEditable(false);

    // Must come before the getColumn calls, which look columns up by the localized identifiers set
    // here.
    localize();

    PTableHeaderListeners myListener = new PTableHeaderListeners(this, sorter);
    myListener.reorderHeaders(false);
    myListener.sortHeader();

    TableColumn columnAppName = this.getColumn(colAppnameLocalized);
    TableColumn columnDbName = this.getColumn(colDbNameLocalized);
    TableColumn columnObjectName = this.getColumn(colObjectNameLocalized);
    TableColumn columnObjectType = this.getColumn(colObjectTypeLocalized);
    TableColumn columnUser = this.getColumn(colUserLocalized);
    TableColumn columnTime = this.getColumn(colTimeLocalized);

    // A single renderer instance serves all six columns.
    PTableEditRowRenderer renderer = new PTableEditRowRenderer();

    columnAppName.setCellRenderer(renderer);
    columnDbName.setCellRenderer(renderer);
    columnObjectName.setCellRenderer(renderer);
    columnObjectType.setCellRenderer(renderer);
    columnUser.setCellRenderer(renderer);
    columnTime.setCellRenderer(renderer);

    this.setShowVerticalLines(false);
    this.setShowHorizontalLines(false);

    initialize();
    initListeners();
}

/**
 * Localized user-visible label
 */
private void localize()
{

    ((DefaultTableModel)getModel()).setColumnIdentifiers(
                    new String[] { colAppnameLocalized = ResourceUtilities.getStringSafely(resources, colAppnameLocalized),
                                   colDbNameLocalized = ResourceUtilities.getStringSafely(resources, colDbNameLocalized),
                                   colObjectNameLocalized = ResourceUtilities.getStringSafely(resources, colObjectNameLocalized),
                                   colObjectTypeLocalized = ResourceUtilities.getStringSafely(resources, colObjectTypeLocalized),
                                   colUserLocalized = ResourceUtilities.getStringSafely(resources, colUserLocalized),
                                   colTimeLocalized = ResourceUtilities.getStringSafely(resources, colTimeLocalized) });

    // The pattern must be set before initialize() runs, because createRowInfo builds its date
    // format from it.
    dateFormatLocalized = ResourceUtilities.getStringSafely(resources, dateFormatLocalized);
}

/**
 * Sets the list of locked objects.
 * @param lockList List of Lock Definitions implementing NamedObjectInfo.
 */
public void setLockList(List lockList) {
    // Replacing the list rebuilds every row at once; passing null empties the table.
    this.objectsList = lockList;
    initialize();
}

/**
 * Resets the table.
 */
private void initialize()
{
    DefaultTableModel tblModel = (DefaultTableModel)this.getModel();
    // All existing rows are dropped, so each call shows only the current list.
    tblModel.setNumRows(0);

    if (objectsList == null)
        return;

    for (int i = 0; i < objectsList.size(); i++)
    {
        // Items of any other type are skipped with no message.
        if (objectsList.get(i) instanceof NamedObjectInfo)
            tblModel.addRow(createRowInfo((NamedObjectInfo)objectsList.get(i)));
    }

    // Widths are recalculated on every fill, including when the list is empty.
    updateColumnWidths(this);
}

/**
 * Adds listeners.
 */
private void initListeners()
{
}

/**
 * Calculates preferred column widths based on header and cell characteristics.
 */
public void updateColumnWidths(JTable table)  {
    TableUtilities.adjustColumnWidths(table);
}

/**
 * Creates an array of values from the specified locked object info.
 */
private Object[] createRowInfo(NamedObjectInfo objectInfo)
{
    Object[] rows = null;

    // The type code is converted to text by NamedObjectType.
    NamedObjectType type = new NamedObjectType(objectInfo.getObjectType());
    // The lock time is taken as seconds and turned into milliseconds for Date: a value of 1,000
    // becomes 1,000,000 ms.
    Date date = new Date(objectInfo.getLockTime() * 1000L);
    // A new formatter is created for every row from the localized pattern.
    DateFormat df = new SimpleDateFormat(dateFormatLocalized);

    rows = new Object[] {
                    objectInfo.getApplicationName(),    // application name
                    objectInfo.getDatabaseName(),       // database name
                    objectInfo.getObjectName(),         // object name
                    type.toString(),                    // object type
                    objectInfo.getUserName(),           // user name
                    df.format(date)                     // lock time
                };

    return rows;
}

/**
 * dispose method, frees up memory utilized by this object.
 */
public void dispose()
{
    // Set all ResourceBundles and lists to null
    resources = null;
    // The list reference is dropped before the base class disposes of the table.
    objectsList = null;

    super.dispose();
}

} // End of Class
