/*
 * Builds a Swing panel that shows and edits a database's storage settings: access, pending and
 * wait modes, data compression, an editable table of disk volumes and a read-only table of data
 * and index files. setProperties fills everything from a DatabaseProperties, rebuilding the top
 * grid through populateStoragePanel, and getProperties writes compression, pending mode and the
 * volume rows back into one. Row 0 of the volume table is a permanent entry row: Set validates it
 * through createRow and appends its values as a new volume, and Delete removes any selected row
 * except row 0. The constructor must run before setProperties, because building the files table is
 * what assigns fileModel. The fileTableChanged flag records accepted edits for isModified.
 */
package com.ralnetia.eas.ralnetia.ui.windows.database;

import com.ralnetia.eas.client.intf.CComboBoxEditor;
import com.ralnetia.eas.client.intf.CRestrictedNumericTextField;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.ralnetia.ui.DatabaseCompressionTypes;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptable.PTable;
import com.ralnetia.eas.ui.ptable.PTableAdapter;
import com.ralnetia.eas.ui.ptable.PTableComboBox;
import com.ralnetia.eas.ui.ptable.PTableComboBoxEditor;
import com.ralnetia.eas.ui.ptable.PTableEditRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableEvent;
import com.ralnetia.eas.ui.ptable.PTableHeaderListeners;
import com.ralnetia.eas.ui.ptable.PTableRowRenderer;
import com.ralnetia.eas.ui.ptable.PTableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

public class StoragePanel extends JPanel
{

    /**
     * Bundle used by getString and LocalizeUtils for every label, unit name and file-type name
     * shown here.
     */
    ResourceBundle resources;
    JLabel dataCompressionLabel;
    JPanel compPanel;
    JLabel accessLabel;
    JLabel pendingLabel;
    JLabel waitLabel;
    /**
     * Holds the compression names from dbCompressTypes; getProperties maps the selected name back
     * to its numeric value.
     */
    JComboBox dataCompressionCB;
    /**
     * Label showing the current access mode. startPrinting treats non-empty text as the sign that
     * the mode rows are present.
     */
    JLabel accessCB;
    /**
     * Offers the buffered and direct I/O names when the access mode is known; its selected index
     * decides the pending mode written by getProperties.
     */
    JComboBox pendingCB;
    JLabel waitCB;
    JButton setBtn;
    JButton deleteBtn;
    /**
     * Editable volume table whose row 0 is the entry row for a new volume. Existing volumes start
     * at row 1.
     */
    PTable filesTable;
    /**
     * Read-only, header-sortable table listing the database's data and index files.
     */
    PTable pageIndexTable;
    /**
     * Sorter wrapping filesTable's model. It stays null until getFilesTable runs during
     * construction, and every volume row read or write goes through it.
     */
    PTableSorter fileModel;
    DatabaseCompressionTypes dbCompressTypes;
    Database database;
    /**
     * Set only by setFileTableAction when a row is created or an existing row differs from its
     * original values; cleared only through setModified.
     */
    boolean fileTableChanged;
    static final int oneK = 1024;

    /**
     * Creates the widgets, localizes the mode labels, loads the compression choices and stacks the
     * grid, the volume table and the file table vertically. The grid stays empty until
     * populateStoragePanel fills it.
     */
    public StoragePanel(Database database, ResourceBundle resources)
    {
        dataCompressionLabel = new JLabel();
        accessLabel = new JLabel();
        pendingLabel = new JLabel();
        waitLabel = new JLabel();
        dataCompressionCB = new JComboBox();
        accessCB = new JLabel();
        pendingCB = new JComboBox();
        waitCB = new JLabel();
        setBtn = new JButton();
        deleteBtn = new JButton();
        filesTable = new PTable();
        pageIndexTable = new PTable();
        fileModel = null;
        dbCompressTypes = new DatabaseCompressionTypes();
        this.resources = resources;
        this.database = database;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new EmptyBorder(3, 6, 3, 6));
        compPanel = new JPanel(new GridBagLayout());
        dataCompressionLabel.setText("DataCompression");
        accessLabel.setText("accessmode");
        pendingLabel.setText("pendingmode");
        waitLabel.setText("waitmode");
        // The texts set just above act as resource keys that this call replaces with localized
        // text.
        LocalizeUtils.localizeComponents(resources, new Component[] {
            dataCompressionLabel, accessLabel, pendingLabel, waitLabel
        });
        // The compression names offered depend on the version reported by the server's platform,
        // so different servers can list different choices.
        String compStrings[] = dbCompressTypes.getStringList(database.getApplication().getServer().getPlatform().getVersion());
        for(int i = 0; i < compStrings.length; i++)
            dataCompressionCB.addItem(compStrings[i]);

        add(compPanel);
        // getFileRootPanel builds the volume table and assigns fileModel, which setProperties and
        // getProperties rely on later.
        add(getFileRootPanel());
        add(getIndexRootPanel());
    }

    /**
     * Fills the panel from dbProps. The mode grid is rebuilt first, then the file table is cleared
     * and refilled, and then the volume table is reset to an empty entry row followed by one row
     * for each non-null disk volume.
     */
    public void setProperties(DatabaseProperties dbProps)
    {
        populateStoragePanel(dbProps);
        dataCompressionCB.setSelectedItem(getCompressionType(dbProps));
        ArrayList dbFileInfo = dbProps.getDbFileInfo();
        ArrayList diskVolumeInfo = dbProps.getDiskVolumeInfo();
        ((PTableSorter)pageIndexTable.getModel()).setNumRows(0);
        String fileTypes[] = getFileTypes();
        for(int i = 0; dbFileInfo != null && i < dbFileInfo.size(); i++)
        {
            DatabaseProperties.DbFileInfo dfi = (DatabaseProperties.DbFileInfo)dbFileInfo.get(i);
            if(dfi == null)
                continue;
            String sType = "";
            String dType = "" + fileTypes[dfi.getFileType() % 2];
            String fSize = "" + dfi.getFileSize();
            String isOpen = "";
            if(dfi.getFileOpen())
                isOpen = getString("FileOpen");
            else
                isOpen = getString("FileClose");
            ((PTableSorter)pageIndexTable.getModel()).addRow(new Object[] {
                dType, fSize, isOpen, dfi.getFilePath()
            });
        }

        ((PTableSorter)filesTable.getModel()).setNumRows(0);
        // Puts back the blank entry row at index 0, so loaded volumes occupy rows 1 and later.
        // getProperties and setFileTableAction depend on this layout.
        fileModel.addRow(new Object[0]);
        if(diskVolumeInfo != null)
        {
            for(int i = 0; i < diskVolumeInfo.size(); i++)
            {
                DatabaseProperties.DiskVolume current = (DatabaseProperties.DiskVolume)diskVolumeInfo.get(i);
                if(current == null)
                    continue;
                String name = "";
                // A zero partition size is shown as the word "Unlimited", the same word
                // getProperties turns back into 0.
                String size = current.getPartitionSize() != (double)0 ? String.valueOf(current.getPartitionSize()) : "Unlimited";
                String unit = "";
                // File type 1 shows as index, 2 as data and any other value as index plus data.
                // getProperties applies the reverse mapping: data gives 2, index gives 1 and
                // anything else gives 3.
                String type = current.getFileType() != 1 ? current.getFileType() != 2 ? getString("DiskVolIndexData") : getString("DiskVolData") : getString("DiskVolIndex");
                String fileSize = "" + current.getMaxFileSize();
                // Both units are shown as K because getProperties stores both sizes converted to
                // K.
                Object rowData[] = {
                    current.getDiskPartitionName(), size, getString("UnitK"), type, fileSize, getString("UnitK")
                };
                ((PTableSorter)filesTable.getModel()).addRow(rowData);
            }

        }
    }

    /**
     * Copies the editor state into dbProps. Compression and pending mode are always written; disk
     * volumes are written only when at least one row exists beyond the entry row, otherwise the
     * volume list in dbProps is left as it was.
     */
    public void getProperties(DatabaseProperties dbProps)
    {
        // The selected compression name is mapped back to its value and parsed as a short.
        dbProps.setDataCompressionType(Short.parseShort(dbCompressTypes.getValueForString(dataCompressionCB.getSelectedItem().toString()).toString()));
        // Index 0 is the buffered I/O item (1) and index 1 is direct I/O (2). When the access mode
        // is -1 the combo has no items, the index is -1 and -1 is written.
        switch(pendingCB.getSelectedIndex())
        {
        case 0:
            dbProps.setPendingAccessMode(1);
            break;

        case 1:
            dbProps.setPendingAccessMode(2);
            break;

        default:
            dbProps.setPendingAccessMode(-1);
            break;
        }
        // Row 0, the entry row, is skipped by starting at 1, so a volume that has not been set
        // with Set is never saved.
        int numberRows = fileModel.getRowCount();
        if(numberRows > 1)
        {
            ArrayList diskVolumeList = new ArrayList(numberRows);
            for(int i = 1; i < numberRows; i++)
            {
                double partSize = 0.0D;
                long maxSize = 0L;
                int fileType = 0;
                // The type text is matched against localized names, ignoring case. Text that
                // matches neither data nor index is saved as type 3.
                if(((new StringBuffer()).append("").append(fileModel.getValueAt(i, 3)).toString()).equalsIgnoreCase(getString("DiskVolData")))
                    fileType = 2;
                else
                if(((new StringBuffer()).append("").append(fileModel.getValueAt(i, 3)).toString()).equalsIgnoreCase(getString("DiskVolIndex")))
                    fileType = 1;
                else
                    fileType = 3;
                // "Unlimited" and unparsable text both become 0. Other sizes are scaled to K: 2
                // with UnitM gives 2048, and 1 with UnitG gives 1048576.
                if(((new StringBuffer()).append("").append(fileModel.getValueAt(i, 1)).toString()).equalsIgnoreCase("Unlimited"))
                {
                    partSize = 0.0D;
                } else
                {
                    String partitionSize = "" + fileModel.getValueAt(i, 1);
                    try
                    {
                        partSize = Double.parseDouble(partitionSize);
                    }
                    catch(NumberFormatException e)
                    {
                        partSize = 0.0D;
                    }
                    if(((new StringBuffer()).append("").append(fileModel.getValueAt(i, 2)).toString()).equalsIgnoreCase(getString("UnitM")))
                        partSize *= 1024D;
                    else
                    if(((new StringBuffer()).append("").append(fileModel.getValueAt(i, 2)).toString()).equalsIgnoreCase(getString("UnitG")))
                        partSize = (partSize * 1024D) * 1024D;
                }
                // "Default" and unparsable text both become 2097152. Otherwise the value is scaled
                // to K the same way as the partition size, for example 512 with UnitM gives
                // 524288.
                if(((new StringBuffer()).append("").append(fileModel.getValueAt(i, 4)).toString()).equalsIgnoreCase("Default"))
                    maxSize = 2097152L;
                else
                {
                    try
                    {
                        maxSize = Long.parseLong((new StringBuffer()).append("").append(fileModel.getValueAt(i, 4)).toString());
                    }
                    catch(NumberFormatException e)
                    {
                        maxSize = 2097152L;
                    }
                    if(((new StringBuffer()).append("").append(fileModel.getValueAt(i, 5)).toString()).equalsIgnoreCase(getString("UnitM")))
                        maxSize *= 1024L;
                    else
                    if(((new StringBuffer()).append("").append(fileModel.getValueAt(i, 5)).toString()).equalsIgnoreCase(getString("UnitG")))
                        maxSize = (maxSize * 1024L) * 1024L;
                } 
                // Each row becomes a new DiskVolume built by dbProps, and the list passed to
                // setDiskVolumeInfo replaces the previous one.
                DatabaseProperties.DiskVolume dv = dbProps.createDiskVolume();
                dv.setDiskPartitionName((new StringBuffer()).append("").append(fileModel.getValueAt(i, 0)).toString());
                dv.setPartitionSize(partSize);
                dv.setFileType((short)fileType);
                dv.setMaxFileSize(maxSize);
                diskVolumeList.add(dv);
            }

            dbProps.setDiskVolumeInfo(diskVolumeList);
        }
    }

    /**
     * Writes the title, the shown settings and both tables to the printer. The mode lines are
     * printed only when the access-mode label has text, which matches the grid rows
     * populateStoragePanel adds.
     */
    public void startPrinting(String title, CPrintable printer)
    {
        printer.addBoldObject(title);
        printer.startNewLine();
        if(accessCB.getText().length() > 0)
        {
            printer.addKeyValue(accessLabel.getText(), accessCB.getText());
            printer.addKeyValue(pendingLabel.getText(), pendingCB.getSelectedItem().toString());
            printer.addKeyValue(waitLabel.getText(), waitCB.getText());
        }
        printer.addKeyValue(dataCompressionLabel.getText(), dataCompressionCB.getSelectedItem().toString());
        printer.addObject(filesTable);
        printer.startNewLine();
        printer.addObject(pageIndexTable);
        printer.startNewLine();
        printer.addObject(pageIndexTable);
        printer.startNewLine();
    }

    /**
     * Cancels any cell edit in progress in the volume table, discarding the uncommitted value
     * rather than storing it.
     */
    public void stopEditing()
    {
        filesTable.editingCanceled(null);
    }

    String getString(String stringName)
    {
        return ResourceUtilities.getStringSafely(resources, stringName);
    }

    /**
     * Wraps the volume table in a scroll pane with the Set and Delete buttons below it.
     */
    JPanel getFileRootPanel()
    {
        JPanel rootPanel = new JPanel(new BorderLayout());
        rootPanel.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)));
        rootPanel.add(new JScrollPane(getFilesTable()), "Center");
        rootPanel.add(getFileBtnPanel(), "South");
        return rootPanel;
    }

    /**
     * Sets up the volume table: six localized column headers, a non-sorting editable sorter model,
     * Enter and Delete key handling, default-filling of the entry row, and combo-box editors for
     * each column.
     */
    JTable getFilesTable()
    {
        String cols[] = new String[6];
        cols[0] = getString("DiskVolume");
        cols[1] = getString("PartSize");
        cols[2] = getString("Unit");
        cols[3] = getString("FileType");
        cols[4] = getString("FileSize");
        cols[5] = getString("Unit");
        filesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // From here on fileModel is the model every other method in this class reads and edits.
        fileModel = new PTableSorter(filesTable.getModel());
        filesTable.setModel(fileModel);
        // Sorting stays off so rows keep their positions, because row 0 must remain the entry row.
        fileModel.setSortable(false);
        fileModel.setColumnIdentifiers(cols);
        filesTable.addTableListener(new PTableAdapter() {

            public void enterPressed(PTableEvent event)
            {
                // While a partition-size or file-size cell is being edited, Enter is left to that
                // cell's editor instead of running the Set action.
                if(filesTable.getEditingColumn() != 1 && filesTable.getEditingColumn() != 4)
                    setFileTableAction(event);
            }

            public void deletePressed(PTableEvent event)
            {
                deleteFileTableAction(event);
            }

        });
        fileModel.setEditable(true);
        PTableHeaderListeners headerListeners = new PTableHeaderListeners(filesTable, fileModel);
        headerListeners.reorderHeaders(false);
        for(int i = 0; i < filesTable.getColumnCount(); i++)
            filesTable.getColumn(filesTable.getColumnName(i)).setCellRenderer(new PTableRowRenderer());

        fileModel.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent tme)
            {
                // Type 0 is TableModelEvent.UPDATE, meaning a cell value changed rather than a row
                // being inserted or deleted.
                if(tme.getType() == 0)
                {
                    int row = tme.getFirstRow();
                    int column = tme.getColumn();
                    // Defaults by column: a blank volume, "Unlimited" size in K, type index plus
                    // data, and "Default" file size in K.
                    String defaultValue[] = {
                        "", "Unlimited", getString("UnitK"), getString("DiskVolIndexData"), "Default", getString("UnitK")
                    };
                    // Fill empty cells of the entry row with defaults once a volume is chosen
                    if(row == 0 && column == 0)
                    {
                        // Only blank cells are filled, so values the user already entered survive.
                        // These setValueAt calls fire this listener again, but for columns other
                        // than 0, so they don't recurse.
                        for(int col = 1; col < 6; col++)
                        {
                            Object value = fileModel.getValueAt(0, col);
                            if(value == null || value.toString().trim().length() < 1)
                                fileModel.setValueAt(defaultValue[col], 0, col);
                        }

                    }
                }
            }

        });
        initializeFileTableColumns();
        filesTable.setShowVerticalLines(false);
        filesTable.setShowHorizontalLines(false);
        return filesTable;
    }

    /**
     * Builds the Set and Delete buttons. Each one turns the current selection into the same
     * PTableEvent that the Enter or Delete keys would produce.
     */
    JPanel getFileBtnPanel()
    {
        JPanel p = new JPanel(new FlowLayout());
        setBtn.setText("Set");
        deleteBtn.setText("Delete");
        LocalizeUtils.localizeComponents(resources, new Component[] {
            setBtn, deleteBtn
        });
        setBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                int rows[] = filesTable.getSelectedRows();
                PTableEvent pe = new PTableEvent(this, PTableEvent.ENTER_PRESSED, rows);
                // Commits any cell still being edited so the action reads the value that was just
                // typed.
                filesTable.editingStopped(null);
                setFileTableAction(pe);
            }

        });
        deleteBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                int rows[] = filesTable.getSelectedRows();
                PTableEvent pe = new PTableEvent(this, PTableEvent.DELETE_PRESSED, rows);
                filesTable.editingStopped(null);
                deleteFileTableAction(pe);
            }

        });
        p.add(setBtn, null);
        p.add(deleteBtn, null);
        return p;
    }

    JPanel getIndexRootPanel()
    {
        JPanel rootPanel = new JPanel(new BorderLayout());
        rootPanel.add(new JScrollPane(getPageIndexTable()), "Center");
        return rootPanel;
    }

    /**
     * Handles Set for the selected rows. Row 0 is validated by createRow and, if valid, copied to
     * a new volume row. Any other row has its sizes range-checked in K and is compared with its
     * original values. The first invalid row shows an error and ends processing, leaving later
     * rows unchecked.
     */
    void setFileTableAction(PTableEvent pe)
    {
        int addRow = 0;
        if(pe.getRows().length < 1)
            return;
        // Shows a wait cursor. Every exit path after this point calls reset.
        WaitCursor waitCursor = new WaitCursor(this);
        int rows[] = pe.getRows();
        for(int i = 0; i < rows.length; i++)
            // Row 0 is the entry row for a new volume
            if(rows[i] == 0)
            {
                if(createRow(rows[i]))
                {
                    addRow = 1;
                    fileTableChanged = true;
                } else
                {
                    JOptionPane.showMessageDialog(this, (new StringBuffer()).append("Create  failed for row ").append(String.valueOf(rows[i] + 1)).toString(), getCaption(), JOptionPane.ERROR_MESSAGE);
                }
            } else
            {
                double currentSize = 0.0D;
                double maxSize = 0.0D;
                if(((new StringBuffer()).append("").append(fileModel.getValueAt(rows[i], 1)).toString()).equalsIgnoreCase("Unlimited"))
                {
                    currentSize = 0.0D;
                } else
                {
                    String partitionSize = "" + fileModel.getValueAt(rows[i], 1);
                    try
                    {
                        currentSize = Double.parseDouble(partitionSize);
                    }
                    catch(NumberFormatException e)
                    {
                        currentSize = 0.0D;
                    }
                    if(((new StringBuffer()).append("").append(fileModel.getValueAt(rows[i], 2)).toString()).equalsIgnoreCase(getString("UnitM")))
                        currentSize *= 1024D;
                    else
                    if(((new StringBuffer()).append("").append(fileModel.getValueAt(rows[i], 2)).toString()).equalsIgnoreCase(getString("UnitG")))
                        currentSize = (currentSize * 1024D) * 1024D;
                    // The partition size in K must be at least 8192: 4 with UnitM gives 4096 and
                    // is rejected, while 8 with UnitM gives 8192 and is accepted. "Unlimited"
                    // skips this check.
                    if(currentSize < 8192D || currentSize > 8.796093022207E+012D)
                    {
                        JOptionPane.showMessageDialog(this, "Partition size must be between 8192.0K and 8.796093022207E12", getCaption(), JOptionPane.ERROR_MESSAGE);
                        waitCursor.reset();
                        return;
                    }
                }
                if(((new StringBuffer()).append("").append(fileModel.getValueAt(rows[i], 4)).toString()).equalsIgnoreCase("Default"))
                    maxSize = 2097152D;
                else
                {
                    try
                    {
                        maxSize = Long.parseLong((new StringBuffer()).append("").append(fileModel.getValueAt(rows[i], 4)).toString());
                    }
                    catch(NumberFormatException e)
                    {
                        maxSize = 2097152D;
                    }
                    if(((new StringBuffer()).append("").append(fileModel.getValueAt(rows[i], 5)).toString()).equalsIgnoreCase(getString("UnitM")))
                        maxSize *= 1024D;
                    else
                    if(((new StringBuffer()).append("").append(fileModel.getValueAt(rows[i], 5)).toString()).equalsIgnoreCase(getString("UnitG")))
                        maxSize = (maxSize * 1024D) * 1024D;
                    // The file size in K must be between 8192 and 2097152: 2 with UnitG gives
                    // 2097152 and passes, while 3 with UnitG gives 3145728 and fails. "Default"
                    // skips the check.
                    if(maxSize < 8192D || maxSize > 2097152D)
                    {
                        JOptionPane.showMessageDialog(this, "File size must be between 8192K and 2097152", getCaption(), JOptionPane.ERROR_MESSAGE);
                        waitCursor.reset();
                        return;
                    }
                }
                // Compares the row's vector from getRowValues with its current data vector, and
                // any difference marks the table modified. An unchanged row leaves the flag as it
                // was.
                Vector orig = (Vector)fileModel.getRowValues().elementAt(rows[i]);
                Vector current = fileModel.getDataVector().elementAt(rows[i]);
                if(!orig.equals(current))
                    fileTableChanged = true;
            }

        // After a successful create, addEditRow is called and editing is cancelled. The values
        // then found at row 1 are removed and appended, which moves that row to the bottom of the
        // table.
        if(addRow != 0)
        {
            fileModel.addEditRow(filesTable);
            filesTable.editingCanceled(new ChangeEvent(filesTable));
            String rowValues[] = getValues(1);
            fileModel.removeRow(1);
            fileModel.addRow(rowValues);
        }
        waitCursor.reset();
    }

    /**
     * Removes the selected rows, except row 0, so the entry row always survives. Cancelling
     * editing afterwards drops any editor still tied to a removed row.
     */
    void deleteFileTableAction(PTableEvent pe)
    {
        int numDeletes = pe.getRows().length;
        WaitCursor waitcursor = new WaitCursor(this);
        if(numDeletes > 0)
        {
            int rows[] = pe.getRows();
            // Remove from the bottom up so earlier removals don't shift later indices
            for(int i = numDeletes - 1; i >= 0; i--)
                if(rows[i] != 0)
                    fileModel.removeRow(rows[i]);

            filesTable.editingCanceled(new ChangeEvent(filesTable));
        }
        waitcursor.reset();
    }

    /**
     * Gives every volume-table column a combo-box editor: units (K, M, G), file types, the
     * server's disk volumes, and editable size boxes that accept numbers or a single keyword.
     */
    void initializeFileTableColumns()
    {
        TableColumn diskVolIndex = filesTable.getColumnModel().getColumn(0);
        TableColumn partitionSize = filesTable.getColumnModel().getColumn(1);
        TableColumn partitionUnit = filesTable.getColumnModel().getColumn(2);
        TableColumn fileType = filesTable.getColumnModel().getColumn(3);
        TableColumn fileSize = filesTable.getColumnModel().getColumn(4);
        TableColumn fileUnit = filesTable.getColumnModel().getColumn(5);
        // One combo instance backs the editors of both unit columns.
        JComboBox partCB = new JComboBox();
        String unitTypes[] = getUnitTypes();
        for(int i = 0; i < unitTypes.length; i++)
            partCB.addItem(unitTypes[i]);

        partitionUnit.setCellRenderer(new PTableEditRowRenderer());
        partitionUnit.setCellEditor(new PTableComboBoxEditor(partCB));
        fileUnit.setCellRenderer(new PTableEditRowRenderer());
        fileUnit.setCellEditor(new PTableComboBoxEditor(partCB));
        JComboBox fileCB = new JComboBox();
        String fileTypes[] = getFileTypes();
        for(int i = 0; i < fileTypes.length; i++)
            fileCB.addItem(fileTypes[i]);

        fileType.setCellRenderer(new PTableEditRowRenderer());
        fileType.setCellEditor(new PTableComboBoxEditor(fileCB));
        // Editable, so a volume name can be typed when the server returns no list, in which case
        // getDiskVolumes returns null and the combo starts empty.
        JComboBox volCB = new PTableComboBox();
        volCB.setEditable(true);
        volCB.setEditor(new CComboBoxEditor());
        String diskVolumes[] = getDiskVolumes();
        if(diskVolumes != null)
            for(int i = 0; i < diskVolumes.length; i++)
                volCB.addItem(diskVolumes[i]);

        diskVolIndex.setCellRenderer(new PTableEditRowRenderer());
        diskVolIndex.setCellEditor(new PTableComboBoxEditor(volCB));
        JComboBox partSizeCB = new PTableComboBox();
        partSizeCB.setEditable(true);
        CComboBoxEditor partEditor = new CComboBoxEditor();
        partSizeCB.setEditor(partEditor);
        // The editor's numeric field is given the keyword "Unlimited" so it can accept that word
        // alongside numbers; the same word is also offered in the list.
        String partitionSizes[] = getPartitionSize();
        ((CRestrictedNumericTextField)partEditor.getEditorComponent()).addList(partitionSizes);
        for(int i = 0; i < partitionSizes.length; i++)
            partSizeCB.addItem(partitionSizes[i]);

        partitionSize.setCellRenderer(new PTableEditRowRenderer());
        partitionSize.setCellEditor(new PTableComboBoxEditor(partSizeCB));
        JComboBox fileSizeCB = new PTableComboBox();
        String fileSizes[] = getFileSize();
        fileSizeCB.setEditable(true);
        CComboBoxEditor fileEditor = new CComboBoxEditor();
        fileSizeCB.setEditor(fileEditor);
        ((CRestrictedNumericTextField)fileEditor.getEditorComponent()).addList(fileSizes);
        for(int i = 0; i < fileSizes.length; i++)
            fileSizeCB.addItem(fileSizes[i]);

        fileSize.setCellRenderer(new PTableEditRowRenderer());
        fileSize.setCellEditor(new PTableComboBoxEditor(fileSizeCB));
    }

    /**
     * Sets up the read-only file table with four localized headers. Unlike the volume table,
     * clicking its header sorts it.
     */
    JTable getPageIndexTable()
    {
        String cols[] = new String[4];
        cols[0] = getString("DataIndexType");
        cols[1] = getString("DISize");
        cols[2] = getString("DIStatus");
        cols[3] = getString("DIName");
        PTableSorter sorter = new PTableSorter(pageIndexTable.getModel());
        pageIndexTable.setModel(sorter);
        sorter.setColumnIdentifiers(cols);
        sorter.setEditable(false);
        PTableHeaderListeners headerListeners = new PTableHeaderListeners(pageIndexTable, sorter);
        headerListeners.reorderHeaders(false);
        headerListeners.sortHeader();
        for(int i = 0; i < pageIndexTable.getColumnCount(); i++)
            pageIndexTable.getColumn(pageIndexTable.getColumnName(i)).setCellRenderer(new PTableRowRenderer());

        pageIndexTable.setShowHorizontalLines(false);
        pageIndexTable.setShowVerticalLines(false);
        return pageIndexTable;
    }

    /**
     * Validates the entry row without changing the model. It returns false after showing an error
     * for the first null cell or for a size outside the same K ranges that setFileTableAction
     * enforces, and true otherwise.
     */
    boolean createRow(int row)
    {
        String rowValues[] = getValues(row);
        // A cell that was never filled reads as null. Choosing a volume fills the other cells with
        // defaults, so in practice this usually means no volume was chosen.
        for(int i = 0; i < rowValues.length; i++)
            if(rowValues[i] == null)
            {
                JOptionPane.showMessageDialog(this, (new StringBuffer()).append("Field ").append(filesTable.getColumnName(i)).append(" in row ").append(String.valueOf(row + 1)).append(" has no value ").toString(), getCaption(), JOptionPane.ERROR_MESSAGE);
                return false;
            }

        double currentSize = 0.0D;
        double maxSize = 0.0D;
        if(((new StringBuffer()).append("").append(rowValues[1]).toString()).equalsIgnoreCase("Unlimited"))
        {
            currentSize = 0.0D;
        } else
        {
            String partitionSize = "" + rowValues[1];
            try
            {
                currentSize = Double.parseDouble(partitionSize);
            }
            catch(NumberFormatException e)
            {
                currentSize = 0.0D;
            }
            if(((new StringBuffer()).append("").append(rowValues[2]).toString()).equalsIgnoreCase(getString("UnitM")))
                currentSize *= 1024D;
            else
            if(((new StringBuffer()).append("").append(rowValues[2]).toString()).equalsIgnoreCase(getString("UnitG")))
                currentSize = (currentSize * 1024D) * 1024D;
            if(currentSize < 8192D || currentSize > 8.796093022207E+012D)
            {
                JOptionPane.showMessageDialog(this, "Partition size must be between 8192.0K and 8.796093022207E12", getCaption(), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        if(((new StringBuffer()).append("").append(rowValues[4]).toString()).equalsIgnoreCase("Default"))
            maxSize = 2097152D;
        else
        {
            try
            {
                maxSize = Long.parseLong((new StringBuffer()).append("").append(rowValues[4]).toString());
            }
            catch(NumberFormatException e)
            {
                maxSize = 2097152D;
            }
            if(((new StringBuffer()).append("").append(rowValues[5]).toString()).equalsIgnoreCase(getString("UnitM")))
                maxSize *= 1024D;
            else
            if(((new StringBuffer()).append("").append(rowValues[5]).toString()).equalsIgnoreCase(getString("UnitG")))
                maxSize = (maxSize * 1024D) * 1024D;
            if(maxSize < 8192D || maxSize > 2097152D)
            {
                JOptionPane.showMessageDialog(this, "File size must be between 8192K and 2097152", getCaption(), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    String getCaption()
    {
        return ConsoleManager.getConsoleInstance().getDefaultCaption();
    }

    /**
     * Reads a row's cells as strings through the table view. A cell holding a non-String object
     * would make the cast throw ClassCastException.
     */
    String[] getValues(int row)
    {
        String values[] = new String[filesTable.getColumnCount()];
        for(int i = 0; i < values.length; i++)
            values[i] = (String)filesTable.getValueAt(row, i);

        return values;
    }

    /**
     * Units in K, M, G order. getProperties and the validators scale M by 1024 and G by 1024 twice
     * to get K.
     */
    String[] getUnitTypes()
    {
        return (new String[] {
            getString("UnitK"), getString("UnitM"), getString("UnitG")
        });
    }

    /**
     * Data, index, then index plus data. These localized names are also the texts compared in
     * getProperties when mapping types to 2, 1 and 3.
     */
    String[] getFileTypes()
    {
        return (new String[] {
            getString("DiskVolData"), getString("DiskVolIndex"), getString("DiskVolIndexData")
        });
    }

    /**
     * Asks the server for its disk volumes with the DbGetSystemDiskVolumes command. The names are
     * returned only when the first reply message has status 0. Otherwise the messages are shown
     * and null is returned, and null is also returned when there are no messages or any exception
     * occurs.
     */
    String[] getDiskVolumes()
    {
        String diskVolumes[] = null;
        ArrayList diskVolumeList = null;
        try
        {
            Properties props = new Properties();
            props.setProperty("servername", database.getApplication().getServer().getName());
            String xml = "";
            xml = EssCommandManager.sendCommandGetString("DbGetSystemDiskVolumes", props);
            RalnetiaNameList nl = new RalnetiaNameList();
            nl.importXml(xml);
            ArrayList messages = (ArrayList)nl.getMsgList();
            if(messages != null && messages.size() != 0)
            {
                RalnetiaMessage em = (RalnetiaMessage)messages.get(0);
                if(em.getStatus() == 0)
                {
                    diskVolumeList = (ArrayList)nl.getNameList();
                } else
                {
                    DisplayMessages.displayMessages(messages, database.getApplication().getServer().getName(), "DbGetSystemDiskVolumes", false);
                }
            }
        }
        catch(Exception e)
        {
            System.err.println((new StringBuffer()).append("Unable to export XML:DatabasePropertiesFrame ").append(e.getMessage()).toString());
            return null;
        }
        if(diskVolumeList != null)
        {
            Object diskVolumesArr[] = diskVolumeList.toArray();
            diskVolumes = new String[diskVolumesArr.length];
            for(int i = 0; i < diskVolumesArr.length; i++)
                diskVolumes[i] = (new StringBuffer()).append("").append(diskVolumesArr[i]).toString();

            return diskVolumes;
        } else
        {
            return diskVolumes;
        }
    }

    /**
     * The only listed choice is "Default", the word the parsing code treats as the 2097152
     * default; the list and those checks must use the same text.
     */
    String[] getFileSize()
    {
        return (new String[] {
            "Default"
        });
    }

    /**
     * The only listed choice is "Unlimited", the word the parsing code reads as a partition size
     * of 0.
     */
    String[] getPartitionSize()
    {
        return (new String[] {
            "Unlimited"
        });
    }

    /**
     * Rebuilds the top grid from scratch on every call. With access mode -1 only the compression
     * row is added, and -1 is stored as the pending mode. Otherwise access and pending rows are
     * added, plus a wait row when the access mode is 2. Each ++row takes the next grid row, so
     * mode 2 puts access, wait, pending and compression on rows 0 to 3.
     */
    public void populateStoragePanel(DatabaseProperties dbProps)
    {
        String bufferedIO = "";
        String directIO = "";
        int row = -1;
        int accessmode = dbProps.getAccessMode();
        compPanel.removeAll();
        pendingCB.removeAllItems();
        // Any access mode other than 1 is shown as direct I/O, and any pending mode other than 1
        // selects direct I/O.
        if(accessmode != -1)
        {
            bufferedIO = getString("bufferedio");
            directIO = getString("directio");
            pendingCB.addItem(bufferedIO);
            pendingCB.addItem(directIO);
            if(accessmode == 1)
                accessCB.setText(bufferedIO);
            else
                accessCB.setText(directIO);
            if(dbProps.getPendingAccessMode() == 1)
                pendingCB.setSelectedItem(bufferedIO);
            else
                pendingCB.setSelectedItem(directIO);
            // Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE, so labels and values sit
            // left-aligned at their natural size.
            compPanel.add(accessLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 0, 5), 0, 0));
            compPanel.add(accessCB, new GridBagConstraints(1, row, 1, 1, 0.5D, 0.0D, 17, 0, new Insets(2, 2, 0, 0), 0, 0));
            if(dbProps.getAccessMode() == 2)
            {
                // Wait mode 0 is shown as waited; any other value is shown as no-wait.
                if(dbProps.getDirectIOWaitMode() == 0)
                    waitCB.setText(getString("waited"));
                else
                    waitCB.setText(getString("nowait"));
                compPanel.add(waitLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 0, 5), 0, 0));
                compPanel.add(waitCB, new GridBagConstraints(1, row, 1, 1, 0.5D, 0.0D, 17, 0, new Insets(2, 2, 0, 0), 0, 0));
            }
            compPanel.add(pendingLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 0, 5), 0, 0));
            compPanel.add(pendingCB, new GridBagConstraints(1, row, 1, 1, 0.5D, 0.0D, 17, 0, new Insets(2, 2, 0, 0), 0, 0));
        } else
        {
            dbProps.setPendingAccessMode(accessmode);
        }
        compPanel.add(dataCompressionLabel, new GridBagConstraints(0, ++row, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 0, 5), 0, 0));
        compPanel.add(dataCompressionCB, new GridBagConstraints(1, row, 1, 1, 0.5D, 0.0D, 17, 0, new Insets(2, 2, 0, 0), 0, 0));
    }

    /**
     * Converts the short compression code to a Long through its decimal text, since
     * dbCompressTypes looks labels up by Long value.
     */
    Object getCompressionType(DatabaseProperties dbProps)
    {
        Long type = Long.valueOf(String.valueOf(dbProps.getDataCompressionType()));
        return dbCompressTypes.getStringForValue(type);
    }

    /**
     * Reports only volume-table changes recorded by setFileTableAction. Compression and
     * pending-mode selections don't affect it.
     */
    public boolean isModified()
    {
        return fileTableChanged;
    }

    public void setModified(boolean modded)
    {
        fileTableChanged = modded;
    }
}
