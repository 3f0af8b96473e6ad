package com.ralnetia.eas.ui.ctable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *
 * @see CTableModel
 */
public class CTable extends JTable {

    /**
     * Kept beside the JTable model so the CTableModel-only methods can be called without casting.
     * dispose sets it to null, after which those methods cannot be used.
     */
    protected CTableModel model;

    protected boolean bShowRowHeader = false;
    /**
     * Set once the user resizes the row header column by dragging. After that, reshape stops
     * auto-sizing the column so the user's width is kept.
     */
    protected boolean bHeaderAdjusted = false;
    protected boolean bSortable = false;
    protected Color rowHeaderBColor = Color.gray;
    protected Color rowHeaderFColor = Color.blue;
    protected TableRowColor rowColor = null;
    protected TableCellEditorListener cellEditorListener = null;
    protected CTableMouseListener mouseListener = null;
    protected MouseAdapter mouseAdapter = null;
    protected MouseAdapter mouseHdrAdapter = null;
    protected static HeaderRenderer headRender = null;
    protected static RowHeaderRenderer rowHeaderRenderer = null;

    public CTable() {
        this(new CTableModel());
    }

    /**
     * Creates a new CTable which displays, edits and manages tabular data.
     *
     * @param model the table model holding the data
     */

    public CTable(CTableModel model) {
        // The field is assigned before setModel so that the field and JTable's model always refer
        // to the same object.
        this.model = model;
        this.setModel(model);
        setTableHeader(createDefaultTableHeader());
        createDefRenderers();

        mouseAdapter = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                handleMouseClick(e);
            }
        };

        // Compares the row header width at press and at release. Any change means the user resized
        // it by hand.
        mouseHdrAdapter = new MouseAdapter() {
            // width of the row header column when the mouse was pressed
            private int width;
            public void mousePressed(MouseEvent e) {
                handleHeaderClick(e);
                if (bShowRowHeader) {
                    width = getColumnModel().getColumn(0).getWidth();
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (bShowRowHeader) {
                    if (width != getColumnModel().getColumn(0).getWidth()) {
                        bHeaderAdjusted = true;
                    }
                }
            }
        };

        addMouseListener(mouseAdapter);
        getTableHeader().addMouseListener(mouseHdrAdapter);

        setGridColor(Color.black);
        getTableHeader().setForeground(Color.blue);
    }

    /**
     * Sets the maximum number of columns which can be added to a table.
     *
     * @param cols the maximum number of columns
     * @see #getColumnCount
     * @see #setColumnName
     */

    public void setColumnCount(int cols) {
        setMaxColumns(cols);
    }

    /**
     * Sets the maximum number of columns of the table and rebuilds the
     * columns from the model.
     *
     * @param r the maximum number of columns
     */
    public void setMaxColumns(int r) {
        // Changing the column limit rebuilds the columns. setupRowHeaders must follow so the row
        // header settings are applied to the new column 0.
        model.setMaxColumns(r);
        setupRowHeaders();     // re-add row header

        if (bShowRowHeader) {
            // Passes true so width and preferred width are reset even if the column would
            // otherwise stay wider.
            sizeHeaderWidthToFit(true);
        }
    }

    /**
     * createDefaultColumnsFromModel replaces every TableColumn, so the row header renderer, fixed
     * width and lack of an editor have to be set again after each rebuild. When the model has no
     * columns, nothing is applied.
     */
    protected void setupRowHeaders() {
        createDefaultColumnsFromModel();
        if (bShowRowHeader) {
            TableColumnModel tcm = getColumnModel();

            if (tcm.getColumnCount() < 1) return;
            TableColumn col = tcm.getColumn(0);
            col.setMaxWidth(1000);
            col.setCellEditor(null);
            col.setResizable(false);
            col.setCellRenderer(rowHeaderRenderer);
            col.setHeaderRenderer(headRender);
        }
    }
    /**
     * Sets the name of the specified column. Column indexing starts at zero.
     *
     * @param col column index
     * @param name name of this column
     */
    public void setColumnName(int col, String name) {
        model.setColumnName(col, name);
    }

    /**
     * Returns the name of indexed column
     *
     * @param col column Number to return
     * @return name of this column
     */

    public String getColumnName(int col) {
        if (this.getModel() != null) {
            return super.getColumnName(col);
        } else  {
            return "";
        }
    }
    /**
     * Adds a new row into the table.
     *
     * @return the row index of the new row
     */

    public int addRow() {
        return model.addNewRow(true);
    }

    /**
     * Sets the data in the cell at the method parameter specified row and
     * column.
     *
     * @param row the row of the cell to be updated
     * @param col the column of the cell to be updated
     * @param value the new Object value for the cell
     */
    public void setCellData(int row, int col, Object value) {
        model.setCellData(row, col, value);
    }

    /**
     * Removes the data from the table's cells. There is no warning message
     * before deletion.
     */
    public void clearData() {
        model.clearData();
    }

    /**
     * Returns the cell data for indexed cell.
     *
     * @param row the requested cell's row index
     * @param col the requested cell's column index
     * @return the Object contained in the indexed cell
     */
    public Object getCellData(int row, int col) {
        return model.getCellData(row, col);
    }

    /**
     * Removes the indexed row
     *
     * @param row the index to the row to be removed
     */
    public void delRow(int row) {
        // Out-of-range indexes are ignored without any error.
        if (row < 0 || row >= getRowCount()) return;

        model.delRow(row);
    }

    /**
     * Remove the information currently located in rows from the table.
     *
     * @param rows an int array of rows to be removed.
     */
    public void delRows(int[] rows) {
        model.delRows(rows);
    }

    /**
     * Makes the table editable.
     *
     * @param state when true; table is editable -else data is uneditable
     */
    public void setEditable(boolean state) {
        model.setEditable(state);
    }

    /**
     * String cells use the row header renderer. Long and Double reuse whatever renderer is
     * registered for Number, and the Array class reuses the Object renderer. The editors are
     * installed last.
     */
    protected void createDefRenderers() {
        if (headRender == null) headRender = new HeaderRenderer(this);
        if (rowHeaderRenderer == null) rowHeaderRenderer = new RowHeaderRenderer();
        setDefaultRenderer(String.class, rowHeaderRenderer);
        setDefaultRenderer(Long.class,
                           getDefaultRenderer(Number.class));
        setDefaultRenderer(Double.class,
                           getDefaultRenderer(Number.class));
       setDefaultRenderer(java.lang.reflect.Array.class,
                           getDefaultRenderer(Object.class));
       createDefEditors();
    }

    /**
     * Every text editor gets a black line border. Number, Long and Double editors are right
     * aligned, and the Boolean check box is centered.
     */
    protected void createDefEditors() {

        JTextField tfo = new JTextField();
        tfo.setBorder(new LineBorder(Color.black));
        setDefaultEditor(Object.class, new CCellEditor(tfo));

        JTextField tfn = new JTextField();
        tfn.setHorizontalAlignment(SwingConstants.RIGHT);
        tfn.setBorder(new LineBorder(Color.black));
        setDefaultEditor(Number.class, new CCellEditor(tfn));

        JCheckBox cb = new JCheckBox();
        cb.setHorizontalAlignment(SwingConstants.CENTER);
        setDefaultEditor(Boolean.class, new CCellEditor(cb));

        CCellNumeric cl = new CCellNumeric();
        cl.setHorizontalAlignment(SwingConstants.RIGHT);
        cl.setBorder(new LineBorder(Color.black));
        setDefaultEditor(Long.class, new DefaultCellEditor(cl));

        CDoubleTextField ct = new CDoubleTextField();
        ct.setHorizontalAlignment(SwingConstants.RIGHT);
        ct.setBorder(new LineBorder(Color.black));
        setDefaultEditor(Double.class, new DefaultCellEditor(ct));
        
        setDefaultEditor(java.lang.reflect.Array.class, new ComboBoxEditRenderer());
    }

    /**
     * Sets the font of the table and of the table's header.
     *
     * @param f font to set this table to.
     */
    public void setFont(Font f) {
        super.setFont(f);
        super.getTableHeader().setFont(f);
    }

    /**
     * Builds a plain text copy of the table: a title line, a dashed underline and one line per
     * row. Every cell must hold a non-null String because each value is cast and measured. Each
     * column is padded to its widest entry plus one space. For example, title "Name" with cells
     * "Al" and "Barbara" gives width 7, so every entry in that column becomes 8 characters.
     */
    public String[] getTableText() {
        int rows = getRowCount();
        int columns = getColumnCount();
        int[] maxWidth = new int[columns];
        Vector v = new Vector();

        for (int col = 0; col < columns; col++) {
            maxWidth[col] = getColumnName(col).length();
        }

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                String e = (String)getCellData(row, col);

                if (e.length() > maxWidth[col]) {
                    maxWidth[col] = e.length();
                }
            }
        }

        String temp = "";

        for (int col = 0; col < columns; col++) {
            String colTitle = getColumnName(col);

            // This loop runs maxWidth - length + 1 times. The extra pass adds the one-space column
            // gap.
            for (int x = maxWidth[col] - colTitle.length(); x >= 0; x--) {
                colTitle = colTitle.concat(" ");

            }
            temp = temp.concat(colTitle);
        }

        v.add(temp);
        temp = "";

        for (int col = 0; col < columns; col++) {
            // Writes exactly maxWidth dashes, then a single space to line up with the padded
            // titles.
            for (int x = maxWidth[col]; x > 0; x--) {
                temp = temp.concat("-");
            }
            temp = temp.concat(" ");
        }


        v.add(temp);
        temp = "";

        for (int row = 0; row < rows; row++) {
            temp = "";

            for (int col = 0; col < columns; col++) {
                String value = (String)getCellData(row, col);

                for (int x = maxWidth[col] - value.length(); x >= 0; x--) {
                    value = value.concat(" ");
                }
                temp = temp.concat(value);
            }
            v.add(temp);
        }

        String[] a = new String[v.size()];
        Enumeration e = v.elements();

        int i = 0;
        while (e.hasMoreElements()) {
            a[i++] = (String)e.nextElement();
        }

        return a;
    }

    /**
     * Override this method to perform actions when a cell is right clicked.
     *
     * @param row the row number clicked
     * @param col the col clicked
     */
    public void doRightClick(int row, int col) {
    }

    /**
     * Override this method to perform actions when a cell is single clicked.
     *
     * @param row the row number single clicked
     * @param col the col single clicked
     */
    public void doCellClick(int row, int col) {
    }

    /**
     * Override this method to perform actions when a cell is double clicked.
     *
     * @param row the row number double clicked
     * @param col the col double clicked
     */
    public void doCellDblClick(int row, int col) {
    }

    /**
     * Sorts all rows of the table by column <code>col</code>. <code>col</code>
     * is 0 based. Each call toggles the sort direction of the column.
     *
     * @param col column index whose value is sorted.
     */
    public void doSortTable(int col) {
        // Sorts with the column's current mode, then flips it, so the next header click sorts the
        // other way.
        boolean sortMode = model.getColSortMode(col);
        model.sort(col, sortMode);
        model.setColSortMode(col, !sortMode);
    }

    /**
     * This method is called when called when action is performed on the table.
     * Normally, should only be used by the table's library.
     *
     * @param evt provided by the listener for the TableModelEvent occurred
     */
    public void tableChanged(TableModelEvent evt) {
        super.tableChanged(evt);

        if (evt == null) return;

        // Adding or removing rows can change the number of digits in the largest row number, so
        // the row header may need to be wider. Passing false only lets the column grow here, never
        // shrink.
        if (evt.getType() == TableModelEvent.INSERT ||
            evt.getType() == TableModelEvent.DELETE) {
            if (bShowRowHeader) sizeHeaderWidthToFit(false);
        }
    }

    /**
     * This is the routine responsible for calculating the minimum widths for
     * the header columns..
     *
     * @param bSet when true, the column width and preferred width are always
     * set to the calculated width
     */
    public void sizeHeaderWidthToFit(boolean bSet) {

        // Column 0 is assumed to be the row header. Callers only invoke this while bShowRowHeader
        // is true.
        TableColumn tcol = getColumnModel().getColumn(0);
        // There are always at least three digits, so small tables don't get a cramped header. For
        // example, 12345 rows gives "99999" and 40 rows gives "999".
        int max = Math.max(999, getRowCount());
        String txt = "";
        boolean changed = false;

        // one "9" per digit of the largest row number
        while (true) {
            txt = txt.concat("9");
            if (max < 10) break;
            max = max / 10;
        }

        Component tcrc = headRender.getTableCellRendererComponent(this, txt, false, false, 0, 0);   // size

        if (tcrc == null) return;

        // Five pixels of padding are added to the width the renderer would use for the sample
        // text.
        int width = tcrc.getPreferredSize().width + 5;

        // The limits are widened before setWidth so the new width is not clamped by the old
        // maximum or minimum.
        if (width > tcol.getMaxWidth()) {
            tcol.setMaxWidth(width);
            changed = true;
        }

        if (width < tcol.getMinWidth()) {
            tcol.setMinWidth(width);
            changed = true;
        }

        if (bSet || width > tcol.getWidth()) {
            tcol.setWidth(width);
            changed = true;
        }

        if (bSet) {
            tcol.setPreferredWidth(width);
        }

        if (changed) {
            // The header and table are repainted only when something actually changed.
            getTableHeader().revalidate();
            getTableHeader().repaint();
            repaint();
        }
    }

    /**
     * Sets whether the table will have a row header
     *
     * @param bShow show (true) or hide (false) row header
     */

    public void showRowHeader(boolean bShow) {
        // If the state is unchanged, the method returns early so the columns are not rebuilt for
        // nothing.
        if (bShowRowHeader == bShow) return;
        bShowRowHeader = bShow;
        model.showColHeader(bShow);
        setupRowHeaders();
    }

    /**
     * Every resize refits the row header and stretches the last column, until the user has resized
     * the header by hand.
     */
    public void reshape(int x, int y, int w, int h) {
        super.reshape(x, y, w, h);
        if (bShowRowHeader && !bHeaderAdjusted) {
            sizeHeaderWidthToFit(true);
            sizeColumnsToFit(getColumnCount() - 1);
        }
    }
    /**
     * Returns the default row header foreground color
     * for the whole table. The default is Color.blue
     *
     * @return row header foreground color
     * @see #setRowHeaderForegroundColor
     * @see #setRowHeaderBackgroundColor
     * @see #getRowHeaderBackgroundColor
     */

    public Color getRowHeaderForegroundColor() {
        return rowHeaderFColor;
    }

    /**
     * Returns the default row header background color
     * for the whole table. The default is Color.gray
     *
     * @return row header background color
     * @see #setRowHeaderBackgroundColor
     * @see #getRowHeaderForegroundColor
     * @see #setRowHeaderForegroundColor
     */

    public Color getRowHeaderBackgroundColor() {
        return rowHeaderBColor;
    }

    /**
     * Sets the default row header foreground color
     * for the whole table. The default is Color.blue
     *
     * @param c row header foreground color
     * @see #getRowHeaderForegroundColor
     * @see #setRowHeaderBackgroundColor
     * @see #getRowHeaderBackgroundColor
     */

    public void setRowHeaderForegroundColor(Color c) {
        rowHeaderFColor = c;
    }

    /**
     * Sets the default row header background color
     * for the whole table. The default is Color.gray
     *
     * @param c row header background color
     * @see #getRowHeaderBackgroundColor
     * @see #getRowHeaderForegroundColor
     * @see #setRowHeaderForegroundColor
     */

    public void setRowHeaderBackgroundColor(Color c) {
        rowHeaderBColor = c;
    }

    public void setRowColor(TableRowColor rc) {
        rowColor = rc;
    }

    public TableRowColor getRowColor() {
        return rowColor;
    }

    public void setSortable(boolean b) {
        bSortable = b;
    }

    public boolean isSortable() {
        return bSortable;
    }

    public TableCellEditorListener getCellEditorListener() {
        return cellEditorListener;
    }

    public void setCellEditorListener(TableCellEditorListener listener) {
        cellEditorListener = listener;
    }

    public TableCellEditor getCellEditor(int row, int col) {
        TableCellEditor editor = null;

        // If the listener says a cell is not editable, null is returned and no editor opens.
        // Otherwise the listener's editor is used when it supplies one, and the default editor by
        // column class is used when it does not.
        if (cellEditorListener != null) {
            if (!cellEditorListener.isCellEditable(row, col)) {
                return null;
            }

            editor = cellEditorListener.getCellEditor(row, col);

            if (editor != null) return editor;
        }

        // otherwise get default editor
        return super.getCellEditor(row, col);
    }

    public void setColumnType(int col, int type) {
        model.setColumnType(col, type);
    }

    public void editingStopped(ChangeEvent e) {
        TableCellEditor editor = getCellEditor();

        if (editor != null) {
            Object value = editor.getCellEditorValue();
            // When validateData rejects the value, it is thrown away. The editor is still removed
            // in either case.
            if (cellEditorListener != null) {   // fire listener before saving it
                if (cellEditorListener.validateData(editingRow, editingColumn, value)) {
                    setValueAt(value, editingRow, editingColumn);
                }
            } else {
                setValueAt(value, editingRow, editingColumn);
            }
            removeEditor();
        }
    }
    /**
     * return the column alignment
     */
    public int getColumnAlignment(int col) {
        return model.getColumnAlignment(col);

    }
    /**
     * set the column alignment
     */
    public void setColumnAlignment(int col, int align) {
        model.setColumnAlignment(col , align);
    }

    /**
     * While an editable table is editing, Tab is taken out of normal key processing and moves to
     * the next cell. All other keys, and all keys when the table is not editing, go through
     * JTable's normal bindings.
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {

        if (model.isEditable() && isEditing()) {
            if (pressed && ks.getKeyCode() != KeyEvent.VK_TAB) {
                return super.processKeyBinding(ks, e, condition, pressed);
            }

            if (!pressed && ks.getKeyChar() != KeyEvent.VK_TAB) {
                return super.processKeyBinding(ks, e, condition, pressed);
            }
        } else {
            return super.processKeyBinding(ks, e, condition, pressed);
        }

        int col = getEditingColumn();
        int row = getEditingRow();
        int rows = getRowCount();
        int cols = getColumnCount();
        // The current edit is committed or validated before the selection moves.
        editingStopped(null);
        col++;
        // Past the last column, the selection moves to column 0 of the next row, and past the last
        // row it returns to row 0. For example, with 2 rows and 3 columns, Tab from (1,2) selects
        // (0,0).
        if (col >= cols) {
            col = 0;
            row++;
            if (row >= rows) row = 0;
        }

        selectionModel.setSelectionInterval(row, row);
        columnModel.getSelectionModel().setSelectionInterval(col, col);
        
        return true;
    }

    void handleMouseClick(MouseEvent e) {

        Point p = e.getPoint();
        // Clicks below the last row or past the last column give -1 here. That -1 is passed on
        // unchanged to the hooks and the listener.
        int r = rowAtPoint(p);
        int c = columnAtPoint(p);

        // The overridable hook runs first, then the registered listener. Buttons other than the
        // right and left buttons are ignored.
        if (SwingUtilities.isRightMouseButton(e)) {
            doRightClick(r, c);
            if (mouseListener != null) mouseListener.cellRightClicked(r, c);
            return;
        } else if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }

        // A double click still delivers its first press as a single click before this branch sees
        // a click count of 2.
        if (e.getClickCount() > 1) {
            doCellDblClick(r, c);
            if (mouseListener != null) mouseListener.cellDblClicked(r, c);
        } else {
            doCellClick(r, c);
            if (mouseListener != null) mouseListener.cellClicked(r, c);
        }
    }

    void handleHeaderClick(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) return;
        if (!isSortable()) return;

        Point p = e.getPoint();
        int col = convertColumnIndexToModel(getColumnModel().getColumnIndexAtX(p.x));

        // A negative index means the click fell outside every column. The row header column is
        // never sorted. Dragged headers change only the view order, so the model column is sorted.
        if (col < 0) return;
        if (bShowRowHeader && col == 0) return;

        doSortTable(col);
    }

    public void setMouseListener(CTableMouseListener listener) {
        mouseListener = listener;
    }

    public boolean isRowHeaderVisible() {
        return bShowRowHeader;
    }
    /**
     * The null checks in these overrides let them return empty defaults after dispose has cleared
     * the models.
     */
    public int getRowCount() {
        if (this.getModel() != null) {
            return super.getRowCount();
        } else  {   
            return 0;
        }
    }
    public Class getColumnClass(int column){
        if (this.getModel() != null) {
            return super.getColumnClass(column);
        } else  {   
            return String.class;
        }
    }

    public Object getValueAt(int row, int column){
       if (this.getModel() != null) {
            return super.getValueAt(row, column);
        } else {
            return "";
        }
    }
    public int getColumnCount() {
        if (this.getColumnModel() != null) {
            return super.getColumnCount();
        } else {
            return 0;
        }
    }

    /**
     * Removes the mouse listeners, disposes the model and clears all
     * references held by this table.
     */
    public void dispose() {
        if (mouseAdapter != null) removeMouseListener(mouseAdapter);
        if (mouseHdrAdapter != null) getTableHeader().removeMouseListener(mouseHdrAdapter);
        if (model != null) model.dispose();
        mouseHdrAdapter = null;
        mouseAdapter = null;
        model = null;
        rowHeaderBColor = null;
        rowHeaderFColor = null;
        rowColor = null;
        cellEditorListener = null;
        mouseListener = null;
        dataModel = null;
        columnModel = null;
        selectionModel = null;
        tableHeader = null;
        gridColor = null;
        editorComp = null;
        cellEditor = null;
        defaultRenderersByColumnClass = null;
        defaultEditorsByColumnClass = null;
        selectionForeground = null;
        selectionBackground = null;
    }


    /**
     * One shared instance is created for all tables and is bound to the first table that created
     * it. It is also used to measure the row header width.
     */
    private static class HeaderRenderer extends DefaultTableCellRenderer {

        private final CTable table;

        public HeaderRenderer(CTable table) {
            this.table = table;
            setForeground(Color.blue);
            setBackground(Color.gray);
            setHorizontalAlignment(SwingConstants.CENTER);
        }

    }
}
