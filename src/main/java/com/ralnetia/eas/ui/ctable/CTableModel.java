/*
 * Extends DefaultTableModel with per-column settings (type, alignment, sort direction) held in
 * m_colTypes, one entry per model column. An optional leading header column shifts every caller
 * column index by one through getActualCol, and caller column -1 then means the header itself.
 * Cells read through getCellData come back as "" instead of null unless setCanReturnNull(true) is
 * set. setMaxColumns must run before the column-type, sort-mode and alignment methods, because
 * m_colTypes starts out null. Cell editability can be handed to a method on another object, which
 * is looked up by reflection.
 */
package com.ralnetia.eas.ui.ctable;

import java.text.Collator;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

// A quickie subclass of DefaultTableModel for limiting the column editors
// based on the column the editors are on
public class CTableModel extends DefaultTableModel
{
	/**
	 * Type codes stored in TableCols.type; getColumnClass maps each one to the class that JTable
	 * uses to choose a renderer and an editor.
	 */
	public final static int ColTypeString			= 0;
	public final static int ColTypeInteger			= 1;
	public final static int ColTypeNumber			= 2;
	public final static int ColTypeDate				= 3;
	public final static int ColTypeCheck			= 4;
	public final static int ColTypeOption			= 5;

	/**
	 * Global switch, checked before any other rule in isCellEditable.
	 */
	private boolean m_bEditable = true;
	// The type of data for each column
	private TableCols []m_colTypes = null;

	/**
	 * Object and public method name used by isCellEditable; the method must take (Integer row,
	 * Integer col), and any non-null return value marks the cell editable.
	 */
	private Object m_editParent = null;
	private String m_editName = null;

	/**
	 * When true, model column 0 is an extra header column that the caller's column indices skip
	 * over.
	 */
	private boolean m_bShowColHeader = false;
	private boolean m_bCanReturnNull = false;
	
	/**
	 * nCol is a model index, so it counts the header column; before setMaxColumns, or past the
	 * typed columns, every column reports String.
	 */
	public Class getColumnClass(int nCol)
	{
		if ((m_colTypes == null) || nCol >= m_colTypes.length) {
			return String.class;
		}

		switch(m_colTypes[nCol].type) {
		case ColTypeString:{
				return String.class;
						  }
		case ColTypeInteger:{
				return Long.class;
						  }
		case ColTypeNumber:{
				return Double.class;
						  }
		case ColTypeDate:{
				return java.sql.Date.class;
							  }
		case ColTypeCheck:{
				return Boolean.class;
						  }
						  
		case ColTypeOption: {
			return java.lang.reflect.Array.class;
				   
		}
		default:
			return Object.class;
		}
	}


	/**
	 * Starting value for a new cell: null for non-string types, and "" for string columns unless
	 * nulls are allowed; m_colTypes must already cover nCol.
	 */
	private Object getDefColumn(int nCol)
	{
		Object oColumn = null;
		switch(m_colTypes[nCol].type) {
		case ColTypeInteger:
		case ColTypeNumber:
		case ColTypeDate:
		case ColTypeCheck:
		case ColTypeOption:
			oColumn = null;
			break;
			
		default:
		case ColTypeString:
			oColumn = (m_bCanReturnNull) ? null : "";
			break;
		}
		return oColumn;
	}

	/**
	 * Rebuilds the column set with every type reset to String; with the header shown, nCols 3
	 * gives 4 model columns.
	 */
	public void setMaxColumns(int nCols)
	{
		columnIdentifiers.removeAllElements();

		if (m_bShowColHeader) {
			nCols++;
		}
		m_colTypes = new TableCols [nCols];
		int i;
		for (i = nCols - 1; i >= 0; i--) {
			m_colTypes[i] = new TableCols();
			m_colTypes[i].type = ColTypeString;
		}

		for (i = 0; i < nCols; i++) {
			// DefaultTableModel.addColumn takes the column name as its first argument, so each
			// heading starts as the default cell value ("" or null) until setColumnName sets it.
			super.addColumn(getDefColumn(i), (Vector)null);
	  	}
	}

	/**
	 * Maps a caller column to a model column: 2 becomes 3 when the header column is shown, and is
	 * unchanged otherwise.
	 */
	private int getActualCol(int row)
	{
		int actualCol = row;
		if (m_bShowColHeader) {
			actualCol++;
		}
		return actualCol;
	}

	public void setColumnType(int col, int nType)
	{
		// With the header shown, a negative column means the header column, whose type is fixed as
		// String.
		if (m_bShowColHeader && col < 0) {
			return;
		}
		m_colTypes[getActualCol(col)].type = nType;
	}

	public void setColumnName(int col, String name)
	{
		if (m_bShowColHeader && col < 0)  {
			return;
		}
		col = getActualCol(col);
		columnIdentifiers.setElementAt(name, col);
		// A structure event makes the JTable rebuild its columns, so the new heading appears.
		super.fireTableStructureChanged();
	}

	/**
	 * For the header column this returns the row number as text; a missing row vector, a short row
	 * or a null cell all give "" or null, depending on m_bCanReturnNull.
	 */
	public Object getCellData(int row, int col)
	{
		if (m_bShowColHeader && col < 0)  {
			return Integer.toString(row);
		}
		Vector v = dataVector.get(row);
		if (v == null) {
			return (m_bCanReturnNull) ? null : "";

		}
		int actualCol = getActualCol(col);
		if (actualCol >= v.size()) {
			return (m_bCanReturnNull) ? null : "";
		}
		Object o = v.get(actualCol);
		if (o == null) {
			return (m_bCanReturnNull) ? null : "";
		}
		return o;
	}

	/**
	 * Appends one row filled with the per-column defaults and returns its index; with bFireEvents
	 * false the caller is responsible for announcing the insert.
	 */
	public int addNewRow(boolean bFireEvents)
	{
		int row = getRowCount();
		Vector v = new Vector(getColumnCount());
		dataVector.addElement(v);
		int nCols = getColumnCount();
		for (int i = 0; i < nCols; i++) {
			v.add(getDefColumn(i));
		}
		if (bFireEvents) {
			newRowsAdded(new TableModelEvent(this, getRowCount() - 1,
				getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}
		return row;
	}

	public void setCellData(int row, int col, Object value)
	{
		boolean bAddRow = false;
		// Any row at or past the end appends exactly one row, so with 3 rows a write to row 10
		// lands in row 3.
		if (row >= getRowCount()) {
			if ((row = addNewRow(false)) < 0) {
				return;
			}
			bAddRow = true;
		}

		Vector v = dataVector.get(row);
		if (!m_bShowColHeader || col >= 0) {
			v.set(getActualCol(col), value);
		}


		// The insert event is fired after the value is stored, so listeners see the row already
		// filled.
		if (bAddRow) {
			newRowsAdded(new TableModelEvent(this, getRowCount() - 1,
				getRowCount() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}

	 	// With the header shown and col -1, getActualCol gives 0, so the event names the header
	 	// column.
	 	fireTableChanged(new TableModelEvent(this, row, row, getActualCol(col)));
	}



	// Sort the whole data table
	public void sort(int nCol, boolean bSortAsc)
	{
		sort(nCol, -1, -1, bSortAsc);
	}

	public void sort(int nCol, int startRow, boolean bSortAsc)
	{
		sort(nCol, startRow, -1, bSortAsc);
	}

	/**
	 * Negative bounds mean the whole table, and endRow is exclusive and clamped to the row count.
	 * This is a selection-style sort: rowX always holds the current winner at position x, so it
	 * must be updated after each swap.
	 */
	public void sort(int nCol, int startRow, int endRow, boolean bSortAsc)
	{
		// nCol indexes the row vectors directly and is not shifted for the header. Ascending trace
		// over B,A,C: at x=0, B against A swaps to A,B,C and rowX becomes A; A against C keeps the
		// order; at x=1, B against C keeps it.
		int cnt = getRowCount();
		int colCount = getColumnCount();
		if (startRow < 0) {
			startRow = 0;
		}

		if (endRow> cnt) {
			endRow = cnt;
		} else if (endRow < 0) {
			endRow = cnt;
		}
		int x, y;
		Vector rowX, rowY;
		Object comparison;
		for (x = startRow; x < endRow; x++) {
		    rowX = dataVector.get(x);
		    for (y = x + 1; y < endRow; y++) {
		        rowY = dataVector.get(y);
				comparison = compare(rowX.get(nCol), rowY.get(nCol));
				// compare returns an int that is boxed into comparison and unboxed here; ascending
				// swaps when the current winner sorts after row y, descending when it sorts
				// before.
				if ((bSortAsc && ((Integer)comparison).intValue() > 0) ||
					(!bSortAsc && ((Integer)comparison).intValue() < 0)) {
					dataVector.set(x, rowY);
					dataVector.set(y, rowX);
					rowX = rowY;
				}
			}
		}
		fireTableChanged(new TableModelEvent(this, startRow, endRow, nCol));
	}

	/**
	 * Nulls sort after every non-null value in ascending order. Other values are compared by
	 * toString using the default-locale Collator, so numbers compare as text and "10" sorts before
	 * "9".
	 */
	protected int compare(Object o1, Object o2)
	{
		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) {
			return 1;
		} else if (o2 == null) {
			return -1;
		}
		int result = 0;

		result = Collator.getInstance().compare(o1.toString(), o2.toString());

		if (result < 0) {
			return -1;
		} else if (result > 0) {
			return 1;
		} else {
			return 0;
		}
	}

	// Clear out the entire table
	public void clearData()
	{
		int cnt = getRowCount();
		// An empty table fires no event.
		if (cnt < 1) return;
		dataVector.removeAllElements();
		super.fireTableRowsDeleted(0, cnt);
	}

	// Del a given row
	public void delRow(int nRow)
	{
		removeRow(nRow);
	}

	public void setEditable(boolean bEditable)
	{
		m_bEditable = bEditable;
	}
	
	public boolean isEditable()
	{
		return m_bEditable;
	}

	// Checks if cell is editable
	public boolean isCellEditable(int rowCnt, int colCnt)
	{
		// Rules apply in order: the global switch, then the header column, then the reflective
		// callback, then DefaultTableModel's default.
		if (!m_bEditable) return false;

		if (m_bShowColHeader && colCnt == 0) {
			return false;
		}
		if (m_editParent == null || m_editName == null) {
			return super.isCellEditable(rowCnt, colCnt);
		}
		Integer row = new Integer(rowCnt);
		// The callback receives the caller's column index, with the header column excluded.
		Integer col = new Integer((m_bShowColHeader ? colCnt - 1  : colCnt));

		Class parmTypes [] = { row.getClass(), col.getClass()};
		Object args[] = { row, col};

		try {
			// getMethod only finds a public method with exactly (Integer, Integer) parameters. Any
			// exception, including one thrown by the callback, falls back to the default; any
			// non-null return, even Boolean.FALSE, counts as editable.
			Object retObj = m_editParent.getClass().getMethod(m_editName, parmTypes).invoke(m_editParent, args);
			return (retObj == null) ? false : true;
		} catch (Exception exp) {
		}

		return super.isCellEditable(rowCnt, colCnt);
	}

	public void setCellEditableClass(Object parent, String method)
	{
		m_editParent = parent;
		m_editName = method;
	}

	public void setValueAt(Object value, int row, int col)
	{
		if (m_bShowColHeader && col == 0) {
			return;
		}

		// Null is stored unchanged; any other value is converted, and it is dropped without notice
		// when conversion fails.
		if (value == null) {
			super.setValueAt(value, row, col);
			return;
		}
		Object newVal	=	null;
		if ((newVal = checkValue(value, col)) != null) {
			super.setValueAt(newVal, row, col);
		}
	}

	// Do a sanity check here to make sure the data matches the type of the column
	private Object checkValue(Object o, int col)
	{
		// Values are converted by parsing their toString for the column type. For example, "42" in
		// an Integer column becomes Long 42, while "abc" throws, so null is returned and
		// setValueAt discards the edit. Any text other than "true", ignoring case, becomes false
		// in a Check column. Date and Option values are kept as they are.
		if (o == null) {
			return o;
		}

		// Simple check
		if (o.getClass().getName().compareTo(getColumnClass(col).getName()) == 0) {
			return o;
		}

		try {
			switch(m_colTypes[col].type) {
			case ColTypeString:
				return o.toString();

			case ColTypeInteger:
				return new Long(o.toString());

			case ColTypeNumber:
				return new Double(o.toString());

			case ColTypeCheck:
				return new Boolean(o.toString());

			default:
				break;

			}
		} catch (Exception exp) {
			return null;
		}
		return o;
	}

	public void showColHeader(boolean bShowColHeader)
	{
		// Before setMaxColumns only the flag is recorded; setMaxColumns then adds the extra column
		// itself.
		if (m_bShowColHeader == bShowColHeader) {
			return;
		}
		m_bShowColHeader = bShowColHeader;
		if (m_colTypes == null) {
			return;
		}

		TableCols []tmpCols = null;
		int i;

		// The type array is rebuilt shifted by one. Type and sort mode are copied across, but
		// alignment goes back to LEFT.
		if (m_bShowColHeader) {
			tmpCols = new TableCols [m_colTypes.length + 1];
			tmpCols[0] = new TableCols();
			tmpCols[0].type = ColTypeString;
			for (i = 0; i < m_colTypes.length; i++) {
				tmpCols[i + 1] = new TableCols();
				tmpCols[i + 1].type = m_colTypes[i].type;
				tmpCols[i + 1].bSortAsc = m_colTypes[i].bSortAsc;
			}
		} else {
			tmpCols = new TableCols [m_colTypes.length - 1];
			for (i = 0; i < tmpCols.length; i++) {
				tmpCols[i] = new TableCols();
				tmpCols[i].type = m_colTypes[i + 1].type;
				tmpCols[i].bSortAsc = m_colTypes[i + 1].bSortAsc;
			}
		}
		m_colTypes = tmpCols;
		if (m_bShowColHeader) {
			// The new header column is named with the String default, "" or null.
			columnIdentifiers.insertElementAt(getDefColumn(0), 0);
		} else {
			columnIdentifiers.removeElementAt(0);
		}
		// All rows are discarded, since their cells would no longer line up with the shifted
		// columns.
		clearData();
		super.fireTableStructureChanged();
	}

	public void setCanReturnNull(boolean bCanReturnNull)
	{
		m_bCanReturnNull = bCanReturnNull;
	}

	/**
	 * This index and the ones in the alignment methods below are model indices and are not shifted
	 * for the header.
	 */
	public boolean getColSortMode(int nCol)
	{
		return m_colTypes[nCol].bSortAsc;
	}

	public void setColSortMode(int nCol, boolean bSortAsc)
	{
		m_colTypes[nCol].bSortAsc = bSortAsc;
	}

	public int getColumnAlignment(int col)
	{
		return m_colTypes[col].alignment;
	}

	public void setColumnAlignment(int col, int alignment)
	{
		m_colTypes[col].alignment = alignment;
	}

	/**
	 * Per-column settings; entries are created by setMaxColumns and rebuilt by showColHeader.
	 */
	class TableCols
	{
		public int type = ColTypeString;
		public int alignment = SwingConstants.LEFT;
		public boolean bSortAsc = true;
	}

	/**
	 * Copies the column count and names, then adopts the other model's own data Vector, so row
	 * changes through either model show up in both.
	 */
	public void useTableModel(DefaultTableModel model)
	{
		int cnt = model.getColumnCount();
		setMaxColumns(cnt);
		for (int i = 0; i < cnt; i++) {
			setColumnName(i, model.getColumnName(i));
		}
		dataVector = model.getDataVector();
		super.fireTableStructureChanged();
	}

	/**
	 * Leaves the model unusable. Clearing dataVector also empties the rows of any model shared
	 * through useTableModel.
	 */
	public void dispose()
	{
		if (dataVector != null) {
			dataVector.removeAllElements();
			dataVector = null;
		}

		if (columnIdentifiers != null) {
			columnIdentifiers.removeAllElements();
			columnIdentifiers = null;
		}
		m_colTypes = null;
		m_editParent = null;
	}

	/**
	 * Indices must be ascending, because each deletion moves later rows up by one. [2,5] deletes
	 * row 2 and then row 4; negative entries are skipped and not counted.
	 */
	public void delRows(int []indices)
	{
		int i, cnt = 0;
		for (i = 0; i < indices.length; i++) {
			if (indices[i] < 0) continue;
			delRow(indices[i] - cnt);
			cnt++;
		}
	}

	

}
