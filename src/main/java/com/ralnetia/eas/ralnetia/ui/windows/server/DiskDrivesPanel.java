/*
 * Shows a read-only, sortable table of disk drives on a white panel. The constructor builds the
 * table once, updateInfo replaces all of its rows from a list of ServerProperties.DriveInfo, and
 * print writes a localized heading followed by the table model. Every method uses the shared table
 * field, so none of them may run after dispose.
 */
package com.ralnetia.eas.ralnetia.ui.windows.server;

import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptable.PTableHeaderListeners;
import com.ralnetia.eas.ui.ptable.PTableRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class DiskDrivesPanel extends JPanel {

    ResourceBundle          resource;
    /**
     * Created at field initialization, which runs before the constructor body, so
     * setDiskDrivesTable can already install its model on it.
     */
    JTable                  diskDriveTable = new JTable();

    public DiskDrivesPanel(ResourceBundle resources ) {
        super( new BorderLayout() );
        this.resource = resources;
        setBackground ( Color.white );
        add ( new JScrollPane ( setDiskDrivesTable() ), BorderLayout.CENTER );
    }

    /**
     * The order of the seven localized captions fixes the column order that the row arrays in
     * updateInfo must follow.
     */
    Component setDiskDrivesTable() {

        String columnNames[] = new String[7];
        columnNames[0] = getString ( "DriveName" );
        columnNames[1] = getString ( "VolumeLabel" );
        columnNames[2] = getString ( "DriveType" );
        columnNames[3] = getString ( "FileSystem" );
        columnNames[4] = getString ( "TotalSpace" );
        columnNames[5] = getString ( "UsedSpace" );
        columnNames[6] = getString ( "FreeSpace" );

        // The sorter wraps the table's current model and is then installed in its place, so every
        // later getModel call returns this sorter, which updateInfo and print cast to or print.
        PTableSorter    diskDriveModel = new PTableSorter( diskDriveTable.getModel() );
        diskDriveTable.setModel ( diskDriveModel );

        diskDriveModel.setColumnIdentifiers ( columnNames );
        diskDriveModel.setEditable(false);

        PTableHeaderListeners   diskDriveListeners = new PTableHeaderListeners (
                                                        diskDriveTable,
                                                        diskDriveModel );

            // Turn off drag and drop reordering.
        diskDriveListeners.reorderHeaders(false);

            // Turn On Sorting.
        diskDriveListeners.sortHeader();


            // Set the renderers.
        for (int i = 0; i < diskDriveTable.getColumnCount(); i++ ) {
            // This runs after setColumnIdentifiers so all seven columns exist; each column is
            // looked up by its localized name, so two equal captions would both resolve to one
            // column.
            diskDriveTable.getColumn
                (diskDriveTable.getColumnName(i)).setCellRenderer ( new PTableRowRenderer() );
        }

        diskDriveTable.setShowHorizontalLines ( false );
        diskDriveTable.setShowVerticalLines ( false );

        return ( diskDriveTable );
    }

    /**
     * Every column caption and the print heading pass through here with the panel's bundle.
     */
    String getString ( String key ) {
        return ( ResourceUtilities.getStringSafely ( resource, key ) );
    }

    /**
     * Update the panel information.
    */

    public void updateInfo ( ArrayList drivesInfo ) {

        ((PTableSorter)diskDriveTable.getModel()).setNumRows(0);
        // The row count was reset to zero first, so each call fully replaces the table, and a null
        // list just leaves it empty. Each element must be a DriveInfo. The "" + prefix turns a
        // null property into the text null, while the caption is stored unchanged.
        for ( int i=0; drivesInfo!=null && i<drivesInfo.size(); i++ ) {
            ServerProperties.DriveInfo         drive = (ServerProperties.DriveInfo) drivesInfo.get(i);
            ((PTableSorter)diskDriveTable.getModel()).addRow ( new Object [] {

                                                    drive.getCaption(),
                                                    "" + drive.getVolumeLabel(),
                                                    "" + drive.getType(),
                                                    "" + drive.getFileSystem(),
                                                    "" + drive.getTotalSpace(),
                                                    "" + drive.getUsedSpace(),
                                                    "" + drive.getFreeSpace() } );

        }
    }

    /**
     * Print out the this panel.
     */

    public void print(CPrintable writer) {

        writer.addBoldObject(getString("DiskDrivesPanel"));
        writer.startNewLine();
        writer.addObject(diskDriveTable.getModel());
    }

    public void dispose() {

        diskDriveTable = null;
    }
}
