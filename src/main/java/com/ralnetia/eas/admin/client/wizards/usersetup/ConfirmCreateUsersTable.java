/*
 * Four-column table that lists, per user, the server name, user name, a save check box and a
 * create check box, all backed by a DefaultTableModel. buildTable sets the localized column
 * identifiers first, then finds each column by that identifier and installs check box editors on
 * the two flag columns and read-only text editors on the name columns. addRow fills each new row
 * with save set to true and, for FactoryServer users only, create set to true; other users get a
 * String in the create cell, which CreateUserCheckBoxRenderer draws as the not-applicable text,
 * and that cell's editor is then locked.
 */
package com.ralnetia.eas.admin.client.wizards.usersetup;

import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryServer;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableCheckBoxEditor;
import com.ralnetia.eas.ui.ptable.PTableCheckBoxRenderer;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableTextFieldEditor;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Table of users on the specified servers for which an
 * administration user needs to be created on the servers.
 *
 */
public class ConfirmCreateUsersTable extends PTable {
    private static final String COLNAME_SERVER_KEY = "server";
    private static final String COLNAME_USERNAME_KEY = "userName";
    private static final String COLNAME_SAVE_KEY = "save";
    private static final String COLNAME_CREATE_KEY = "create";

    /**
     * Holds a resource key until localize replaces it with the looked-up text, before buildTable
     * hands it to the create column's renderer.
     */
    private String notApplicable = "cannotCreate";

    // Resource bundle for localization
    private ResourceBundle resources =
        ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    /**
     * Constructor
     */
    public ConfirmCreateUsersTable() {
        buildTable();
    }

    /**
     * Building layout and cell editors, renderers.
     */
    private void buildTable() {
        // Must run first: the getColumn lookups below match columns by identifier, so the
        // localized names must already be set, and notApplicable must already be translated when
        // it reaches the renderer.
        localize();

        // columns
        TableColumn servCol   = this.getColumn(getColumnName(0));
        TableColumn userCol   = this.getColumn(getColumnName(1));
        TableColumn saveCol   = this.getColumn(getColumnName(2));
        TableColumn createCol = this.getColumn(getColumnName(3));

        // save column cell editors/renderers
        JCheckBox editPanel = new JCheckBox();
        editPanel.setHorizontalAlignment(JCheckBox.CENTER);
        saveCol.setCellEditor(new PTableCheckBoxEditor(editPanel));

        PTableCheckBoxRenderer renderPanel = new PTableCheckBoxRenderer();
        renderPanel.setChangeBackground(false);
        saveCol.setCellRenderer(renderPanel);

        // create column cell editors/renderers
        JCheckBox createEditPanel = new JCheckBox();
        createEditPanel.setHorizontalAlignment(JCheckBox.CENTER);
        createCol.setCellEditor(new PTableCheckBoxEditor(createEditPanel));

        CreateUserCheckBoxRenderer createRenderPanel =
            new CreateUserCheckBoxRenderer();
        createRenderPanel.setExceptionMessage(notApplicable);
        createCol.setCellRenderer(createRenderPanel);

        // server column cell editors/renderers
        PTableTextFieldEditor textEditor =
            new PTableTextFieldEditor(new JTextField());
        // Read-only, so server and user names cannot be changed in place.
        textEditor.setEditable(false);
        servCol.setCellEditor(textEditor);

        PTableEditRowRenderer rowPanel = new PTableEditRowRenderer();
        rowPanel.setChangeBackground(false);
        // Text columns take the default background of a fresh check box.
        rowPanel.setBackground(editPanel.getBackground());
        servCol.setCellRenderer(rowPanel);

        // user column cell editors/renderers
        textEditor = new PTableTextFieldEditor(new JTextField());
        textEditor.setEditable(false);
        userCol.setCellEditor(textEditor);

        rowPanel = new PTableEditRowRenderer();
        rowPanel.setChangeBackground(false);
        rowPanel.setBackground(editPanel.getBackground());
        userCol.setCellRenderer(rowPanel);

        setShowVerticalLines(false);
        setShowHorizontalLines(false);

        // initialize is empty, so this call has no effect.
        initialize();
    }

    /**
     * Localize the column names and the not-applicable message.
     */
    private void localize() {
        // Column order fixes the indices: ConfirmCreateUsersPanel reads the save flag at column 2
        // and the create flag at column 3.
        String[] columnNames =
            new String[] {ResourceUtilities.getStringSafely(resources, COLNAME_SERVER_KEY),
                          ResourceUtilities.getStringSafely(resources, COLNAME_USERNAME_KEY),
                          ResourceUtilities.getStringSafely(resources, COLNAME_SAVE_KEY),
                          ResourceUtilities.getStringSafely(resources, COLNAME_CREATE_KEY)};

        ((DefaultTableModel)getModel()).setColumnIdentifiers(columnNames);

        notApplicable = ResourceUtilities.getStringSafely(resources, notApplicable);
    }

    /**
     * One-time setup
     */
    private void initialize() {}

    /**
     * Save a row of data to the table
     */
    public void addRow(User user) {
        DefaultTableModel model = (DefaultTableModel)getModel();

        // Example: a user on a FactoryServer gives the row {server name, user name, true, true};
        // any other gives {server name, user name, true, "false"}. The String is not a Boolean, so
        // ConfirmCreateUsersPanel never counts that row as one to create.
        Object saveLogin = new Boolean(true);
        Object createAdmin = null;
        boolean cantCreate = false;
        if (user.getServer() instanceof FactoryServer) {
            createAdmin = new Boolean(true);
        } else {
            createAdmin = new String("false");  // a String marks a cell where no
                                                // user can be created
            cantCreate = true;
        }

        model.addRow(new Object[] { user.getServer().getName(),
                                    user.getName(),
                                    saveLogin,
                                    createAdmin });
        if (cantCreate) {
            // The row just added is the last one, at rowCount - 1; column 3 is the create column.
            setCellNotEditable(model.getRowCount()-1, 3);
        }
    }

    /**
     * Set the Boolean cell to non-editable.
     *
     * @param row
     * @param col
     */
    public void setCellNotEditable(int row, int col) {
        // JTable returns the editor installed on the column in buildTable; only a
        // PTableCheckBoxEditor is changed, and any other editor is left alone.
        TableCellEditor cellEditor = getCellEditor(row, col);

        if (cellEditor instanceof PTableCheckBoxEditor) {
            ((PTableCheckBoxEditor)cellEditor).setEditable (false);
        }
    }

    /**
     * Remove all rows from the user table
     */
    public void removeAllRows() {
        DefaultTableModel model = (DefaultTableModel)getModel();

        // Removes from the last row down so the remaining indices stay valid; on an empty model i
        // starts at -1 and the loop body never runs.
        for (int i=model.getRowCount()-1; model.getRowCount() != 0  && i > -1; i--) {
            model.removeRow(i);
        }
    }
}
