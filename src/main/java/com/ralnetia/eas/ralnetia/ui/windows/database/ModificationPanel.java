/*
 * Shows a database's modification history as a read-only, sortable table with five columns:
 * operation, user, start time, end time and note. The constructor builds the table through
 * getTable, which wraps the table's model in a PTableSorter. setProperties relies on that sorter
 * being the model: it clears it, then adds one row per entry of the properties' modification list.
 * startPrinting hands the same table to a CPrintable under a bold title.
 */
package com.ralnetia.eas.ralnetia.ui.windows.database;

import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableHeaderListeners;
import com.ralnetia.eas.ui.ptable.PTableRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableSorter;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

public class ModificationPanel extends JPanel {
    ResourceBundle resources;
    /**
     * Created by a field initializer, so it already exists when the constructor calls getTable and
     * when later calls cast its model to PTableSorter.
     */
    PTable modificationTable = new PTable();

    public ModificationPanel(ResourceBundle resources) {
        super(new BorderLayout());
        this.resources = resources;
        setBorder(new EmptyBorder(3, 6, 3, 6));
        add(new JScrollPane(getTable()), BorderLayout.CENTER);
    }

    public void setProperties(DatabaseProperties properties) {
        ArrayList vec = properties.getModifications();
        String operation = "";
        String description = "";
        ((PTableSorter) modificationTable.getModel()).setNumRows(0);

        for (int i = 0; (vec != null) && (i < vec.size()); i++) {
            DatabaseProperties.DbReqInfo reqInfo = (DatabaseProperties.DbReqInfo) vec.get(i);
            long tempLong = reqInfo.getDbReqType();

            operation = "";
            description = "";
            // Request types 0, 1 and 2 map to localized operation names, and any other type leaves
            // the operation cell blank; for example, type 1 shows the ModCalculation string.
            if (tempLong == 0L)
                operation = getString("ModDataLoad");
            else if (tempLong == 1L)
                operation = getString("ModCalculation");
            else if (tempLong == 2L) {
                operation = getString("ModOutlineUpdate");
            }
            // Flags are checked independently of the type: 1 gives the default-calculation note, 2
            // the custom one, and anything else a blank note.
            tempLong = reqInfo.getDbReqFlags();
            if (tempLong == 1L)
                description = getString("ModCalcDefault");
            else if (tempLong == 2L) {
                description = getString("ModCalcCustom");
            }

            ((PTableSorter) modificationTable.getModel())
                    .addRow(new Object[] { operation, reqInfo.getUserName(),
                                           reqInfo.getStartTime().toString(),
                                           reqInfo.getEndTime().toString(), description });
        }
    }

    public void getProperties(DatabaseProperties properties) {
    }

    public void startPrinting(String title, CPrintable p) {
        p.addBoldObject(title);
        p.startNewLine();
        p.addObject(modificationTable);
    }

    public void stopEditing() {
    }

    String getString(String target) {
        return ResourceUtilities.getStringSafely(resources, target);
    }

    JTable getTable() {
        String[] headings = { getString("ModOperation"), getString("ModUser"),
                              getString("ModStartTime"), getString("ModEndTime"), getString("ModNote") };
        // The sorter wraps the table's current model and replaces it, so every later model access
        // goes through the sorter. The column identifiers are set before the renderer loop because
        // they fix the column count at five.
        PTableSorter tableSorter = new PTableSorter(modificationTable.getModel());
        modificationTable.setModel(tableSorter);
        tableSorter.setColumnIdentifiers((Object[]) headings);
        tableSorter.setEditable(false);
        PTableHeaderListeners headerListeners = new PTableHeaderListeners(modificationTable,
                                                                          tableSorter);
        headerListeners.reorderHeaders(false);
        headerListeners.sortHeader();

        // Each column gets its own PTableRowRenderer instance, looked up by its localized heading
        // name.
        for (int i = 0; i < modificationTable.getColumnCount(); i++)
            modificationTable.getColumn(modificationTable.getColumnName(i))
                    .setCellRenderer(new PTableRowRenderer());
        modificationTable.setShowHorizontalLines(false);
        modificationTable.setShowVerticalLines(false);
        return modificationTable;
    }
}
