package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Table cell editor listing the databases of an application.
 */
public class PTableDatabaseListEditor extends DefaultCellEditor {

/**
 * These offsets assume the server column sits two places and the application column one place to
 * the left of the database column in the view.
 */
private int SERVER_VALUE_RELATIVE_CELL_LOCATION = -2;           // Server name value is obtained 2 cells to the left of the currently selected cell
private int APP_VALUE_RELATIVE_CELL_LOCATION = -1;              // Application name value is obtained 1 cell to the left of the currently selected cell

/**
 * Creates an object.
 * @param cb a DatabaseComboBox object
 */
public PTableDatabaseListEditor(DatabaseComboBox cb) {
    super(cb);
}

/**
 * Overrides the base class method. Returns true, by default.
 */
public boolean isCellEditable(EventObject who)   {
    // Editing starts on any event, including a single click.
    return true;
}

/**
 * Overrides the base class method.  Populates the database list
 * and returns the editor component.
 */
public Component getTableCellEditorComponent(JTable table,
                                             Object value,
                                             boolean inSelected,
                                             int row,
                                             int column)  {
    // Initialize the ComboBox with a valid list
    if (editorComponent instanceof DatabaseComboBox) {
        DatabaseComboBox cb = (DatabaseComboBox)editorComponent;

        // >> Get the server/app names from the cells preceding this edited cell and pass them to Database list editor
        Application appImpl = null;
        // A value in the application cell can be an Application object or a plain String name,
        // depending on how it was entered.
        Object selectedApp = table.getValueAt(row, column + APP_VALUE_RELATIVE_CELL_LOCATION);
        // Always assumes that the object before the cuurently selected cell is a app

        if (selectedApp instanceof Application)
        {
            appImpl = (Application)selectedApp;
        }
        else
        {
            // Otherwise look up the app by server and app names
            Object selectedServer = table.getValueAt(row, column + SERVER_VALUE_RELATIVE_CELL_LOCATION);

            // When either value is not a String, appImpl stays null and the combo is populated
            // with null.
            if (selectedServer != null && selectedServer instanceof String && selectedApp != null && selectedApp instanceof String)
            {
                appImpl = UIFactory.locateApplication(selectedServer.toString(), selectedApp.toString());
            }
        }
        // The list is filled again every time editing starts, so it follows the current server and
        // application cells.
        cb.populate(appImpl);
    }

    // Sets Table row height when editing.
    int height = table.getFontMetrics(editorComponent.getFont()).getHeight();
    if (table.getRowHeight() < height)
        table.setRowHeight(height);

    return  super.getTableCellEditorComponent(table, value, inSelected, row, column);
}

/**
 * Method for directly getting the JComboBox
 */
public JComboBox getComboBox() {
    return (JComboBox)editorComponent;
}

} // End of Class
