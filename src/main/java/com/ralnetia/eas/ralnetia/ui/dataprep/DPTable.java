/*
 * Shows a data file's records in a grid whose columns are built from the field attribute lists
 * held by a DPAssociatedObject. setFileData drives each refresh: it snapshots the column
 * selection, then clears and rebuilds the DefaultTableModel's columns and blank rows, and copies
 * record fields into cells. setFieldAttributes then removes hidden columns from the view and greys
 * ignored ones, and the saved selection is reapplied. Hidden columns stay in the model, so view
 * and model column indices can differ; saveColumnWidths and restoreColumnWidths go through
 * getModelIndex for that reason. A header mouse listener turns clicks on a column title into
 * whole-column selection.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DPTable extends JTable

{

	/**
	 * The table's own model, cached by initialize. JTable's no-argument constructor supplies a
	 * DefaultTableModel, which is what makes the cast hold. setFileData rebuilds its rows and
	 * columns on every call.
	 */
	DefaultTableModel tableModel = null;

	private int[] selectedRows = null;

	/**
	 * View column indices captured by saveCurrentTableSettings before the rebuild;
	 * restoreCurrentTableSetings reselects them afterwards.
	 */
	private int[] selectedCols = null;

	private int[] columnWidths = null;

	/** Default Constructor */

	public DPTable() {

		super();

		// Must run after super() so that getModel and getTableHeader return the objects JTable has
		// just created.
		initialize();

	}

	/** This method is automatically called when a new instance of this class is created */

	public boolean initialize() {

		setShowHorizontalLines(true);

		setShowVerticalLines(true);

		this.setColumnSelectionAllowed(true);

		this.getTableHeader().setReorderingAllowed(false);

		this.setAutoscrolls(true);

		tableModel = (DefaultTableModel) this.getModel();

		addListeners();

		return true;

	}

	public boolean setFileData(DPAssociatedObject assoc, ArrayList dataRecordArrayList) {

		boolean showDataLoadFields = assoc.getDisplayOptionsObject().getDataLoadFields();
		boolean showDimBuildFields = assoc.getDisplayOptionsObject().getDimBuildFields();
		boolean showIgnoreFields = assoc.getDisplayOptionsObject().getIgnoreFields();
		boolean showGridLines = assoc.getDisplayOptionsObject().getGridLines();
		boolean showRawData = assoc.getDisplayOptionsObject().getRawData();
		short displayOffset = assoc.getDisplayOptionsObject().getStartRecord();
		short displayCount = assoc.getDisplayOptionsObject().getViewCount();
		short dataLoadRecordNum = assoc.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber();
		short dimBuildRecordNum = assoc.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber();
		String data;

		int numFields;

		FieldAttributeInfo fieldAttributeInfo;

		DPRecord currentRecord;

		ArrayList fields;

		boolean ignorableField = false;

		int selectedColumn = 0;

		// The selection is captured before the model is emptied below, while the old columns still
		// exist.
		saveCurrentTableSettings(assoc);

		// Rows and columns are both cleared, so the columns and rows rebuilt below start from
		// index 0.
		tableModel.setRowCount(0);
		tableModel.setColumnCount(0);

		numFields = getNumColumns(dataRecordArrayList);
		selectedColumn = getSelectedColumn();

		LinkedList fieldAttributeInfoList = assoc.getRulesObject().getFieldAttributeInfoList();
		LinkedList hdrFieldAttributeInfoList = assoc.getHdrFieldAttributeInfoList();

		// the widest data record decides the column count
		numFields = getNumFieldsFromDataRecords(assoc);
		// With no data records loaded, the column count falls back to the rules' field count, so
		// an empty file still shows one column per defined field.
		if (numFields == 0)
			numFields = assoc.getRulesObject().getNumFields();

		for (int k = 0; k < numFields; k++) {
			fieldAttributeInfo = null;
			FieldAttributeInfo hdrFieldAttributeInfo = null;
			String columnName = "";
			int fieldIndex = 0;
			// Either attribute list may be shorter than numFields; a missing entry stays null, and
			// that column falls through to the generic name.
			if (fieldAttributeInfoList.size() > k)
				fieldAttributeInfo = (FieldAttributeInfo) fieldAttributeInfoList.get(k);
			if (hdrFieldAttributeInfoList.size() > k)
				hdrFieldAttributeInfo = (FieldAttributeInfo) hdrFieldAttributeInfoList.get(k);

			ignorableField = false;

			// set the ignorable boolean flag
			if (fieldAttributeInfo != null) {

				if (showIgnoreFields || (!fieldAttributeInfo.getIgnoreField() && showDataLoadFields) || (showDimBuildFields && !fieldAttributeInfo.getIgnoreUpdate())) {

				}
				else
					ignorableField = true;
			}

			// change Field column names if necessary
			if (fieldAttributeInfo != null && showDataLoadFields && fieldAttributeInfo.getDataField())
				columnName = "*Data*";
			else if (fieldAttributeInfo != null && dataLoadRecordNum == 0 && fieldAttributeInfo.getName() != null && fieldAttributeInfo.getName().length() != 0 && showDataLoadFields)
				columnName = fieldAttributeInfo.getName();
			else if (hdrFieldAttributeInfo != null && showDataLoadFields && dataLoadRecordNum != 0 && hdrFieldAttributeInfo.getName() != null && hdrFieldAttributeInfo.getName().length() != 0)
				columnName = hdrFieldAttributeInfo.getName();
			else if (fieldAttributeInfo != null && dimBuildRecordNum == 0 && fieldAttributeInfo.getDimensionName() != null && fieldAttributeInfo.getDimensionName().length() != 0 && showDimBuildFields)
				columnName = this.getDBFieldName(fieldAttributeInfo);
			else if (hdrFieldAttributeInfo != null && dimBuildRecordNum != 0 && showDimBuildFields && hdrFieldAttributeInfo.getDimensionName() != null && hdrFieldAttributeInfo.getDimensionName().length() != 0)
				columnName = this.getDBFieldName(hdrFieldAttributeInfo);
			else
				columnName = "Field" + String.valueOf((k + 1));

			// The name is the first match in the chain above. A data field in data-load view gets
			// "*Data*". Otherwise the rules' name is used when the data-load record number is 0,
			// or the header-record name when it is not. The same two sources are tried next for a
			// dimension-build name via getDBFieldName. The last resort is "Field" plus the 1-based
			// index, so k = 0 with no usable attributes gives "Field1".
			tableModel.addColumn(columnName);
			fieldIndex++;
		}

		// DefaultTableModel pads each new row to the current column count, so the cells set below
		// already exist. Each record index must be below displayCount and each field index below
		// the column count, because setValueAt on a missing row or column throws.
		addRows(displayOffset, displayCount);

		// get each record
		for (int i = 0; i < dataRecordArrayList.size(); i++) {
			currentRecord = (DPRecord) dataRecordArrayList.get(i);
			// getting the fields from the current record
			fields = currentRecord.getFieldList();

			// Filling the columns

			for (int j = 0; j < fields.size(); j++) {

				// Data
				data = (String) fields.get(j);
				tableModel.setValueAt(data, i, j);

			}// end of columns

		}// end rows

		// Runs after the cells are filled, so hidden columns leave the view while their data stays
		// in the model.
		setFieldAttributes(assoc);

		// Puts the lead selection on row 0 of the remembered column, or of column 0 when none was
		// selected; restoreCurrentTableSetings then reapplies the full saved column set.
		if (selectedColumn != -1)
			changeSelection(0, selectedColumn, false, false);
		else
			changeSelection(0, 0, false, false);

		restoreCurrentTableSetings(assoc);

		return true;

	}

	/**
	 * k walks all fields in model order and columnIndex walks the view columns still present.
	 * Removing a column shifts later ones left, so columnIndex advances only for kept columns.
	 * With fields 0 to 2 and field 1 hidden, k=0 uses view 0, k=1 removes view 1, and k=2 finds
	 * field 2 at view 1. This needs the column model to match the model's columns, as it does
	 * straight after setFileData adds them.
	 */
	private void setFieldAttributes(DPAssociatedObject assoc) {

		boolean showDataLoadFields = assoc.getDisplayOptionsObject().getDataLoadFields();
		boolean showDimBuildFields = assoc.getDisplayOptionsObject().getDimBuildFields();
		boolean showIgnoreFields = assoc.getDisplayOptionsObject().getIgnoreFields();
		boolean showGridLines = assoc.getDisplayOptionsObject().getGridLines();
		boolean showRawData = assoc.getDisplayOptionsObject().getRawData();
		int columnIndex = 0;
		int numFields;

		FieldAttributeInfo fieldAttributeInfo;

		boolean ignorableField = false;

		LinkedList fieldAttributeInfoList = assoc.getRulesObject().getFieldAttributeInfoList();
		LinkedList hdrFieldAttributeInfoList = assoc.getHdrFieldAttributeInfoList();

		// the widest data record decides the column count
		numFields = getNumFieldsFromDataRecords(assoc);
		if (numFields == 0)
			numFields = assoc.getRulesObject().getNumFields();

		for (int k = 0; k < numFields; k++) {
			fieldAttributeInfo = null;
			Object fieldAttributeEntered = null;
			int fieldIndex = 0;
			ignorableField = false;
			Color textColor = Color.black;
			if (fieldAttributeInfoList.size() > k)
				fieldAttributeInfo = (FieldAttributeInfo) fieldAttributeInfoList.get(k);

			// set the ignorable field flag
			if (fieldAttributeInfo != null) {

				// A field with attributes is hidden unless ignored fields are shown, or it is not
				// ignored in data-load view, or it is not ignore-update in dimension-build view. A
				// field with no attribute entry is always kept.
				if (showIgnoreFields || (!fieldAttributeInfo.getIgnoreField() && showDataLoadFields) || (showDimBuildFields && !fieldAttributeInfo.getIgnoreUpdate())) {

				}
				else
					ignorableField = true;
			}
			// show the color of the field if necessary
			if (fieldAttributeInfo != null && showDataLoadFields && fieldAttributeInfo.getIgnoreField())
				textColor = Color.lightGray;
			// Grey marks an ignored field in data-load view, or an ignore-update field when
			// data-load view is off; every other kept column uses black text.
			if (fieldAttributeInfo != null && !showDataLoadFields && fieldAttributeInfo.getIgnoreUpdate())
				textColor = Color.lightGray;

			if (ignorableField == true) {
				TableColumn tc = getColumnModel().getColumn(columnIndex);
				getColumnModel().removeColumn(tc);
			}

			else {
				TableColumn tc = getColumnModel().getColumn(columnIndex);
				// Each kept column needs its own renderer, because the foreground set here applies
				// to every cell that renderer draws.
				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
				renderer.setForeground(textColor);
				tc.setCellRenderer(renderer);
				tc.getCellRenderer().getTableCellRendererComponent(this, tc.getHeaderValue(), false, false, 0, 0);
				columnIndex++;
			}

		}

	}

	/**
	 * Returns the largest field count among the given records, or 0 for an empty list; every
	 * record must have a non-null field list.
	 */
	private int getNumColumns(ArrayList dataRecordArrayList) {

		ArrayList fields;

		DPRecord currentRecord;

		int maxFields = 0;

		for (int i = 0; i < dataRecordArrayList.size(); i++) {

			currentRecord = (DPRecord) dataRecordArrayList.get(i);

			fields = currentRecord.getFieldList();

			if (maxFields < fields.size())
				maxFields = fields.size();
		}

		return maxFields;

	}

	/**
	 * Appends displayCount blank rows; a count of 0 or less adds none.
	 */
	private boolean addRows(int displayOffset, int displayCount) {

		for (int i = 0; i < displayCount; i++)

			tableModel.addRow(new Object[] {});

		return true;

	}

	// Set the column header as a listener to mouse clicks
	private void addListeners() {

		// Cell selection with multiple intervals is what lets a header click select a full column
		// and add further column ranges.
		final JTableHeader header = this.getTableHeader();
		header.setReorderingAllowed(false);
		this.setColumnSelectionAllowed(true);
		this.setCellSelectionEnabled(true);
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// handle column header selections.
		header.addMouseListener(new MouseAdapter() {
			// changeSelection picks the clicked column: Ctrl toggles it into the existing
			// selection, Shift extends from the anchor, and a plain press replaces the selection.
			// The row interval from 0 to the row count then marks every row, so the whole column
			// appears selected.
			public void mousePressed(MouseEvent e) {

				Point p = e.getPoint();

				JTableHeader h = (JTableHeader) e.getSource();
				int mt = h.columnAtPoint(p);

				if (e.isControlDown()) {

					h.getTable().changeSelection(1, mt, true, false);
					h.getTable().getSelectionModel().addSelectionInterval(0, h.getTable().getModel().getRowCount());

				}

				else if (e.isShiftDown()) {

					h.getTable().changeSelection(1, mt, false, true);
					h.getTable().getSelectionModel().addSelectionInterval(0, h.getTable().getModel().getRowCount());

				}

				else {

					h.getTable().changeSelection(1, mt, false, false);
					h.getTable().getSelectionModel().addSelectionInterval(0, h.getTable().getModel().getRowCount());

				}

			}

		});

	}

	/**
	 * The switch maps the generation type code to a keyword, and the generation value and
	 * dimension name follow it. For example, code 1 with value 2 and dimension "Year" gives
	 * "GEN2,Year". Codes not listed add no keyword, so the title is just the dimension name. Code
	 * 16 uses the attribute dimension name as its keyword.
	 */
	private String getDBFieldName(FieldAttributeInfo info) {
		StringBuffer sb = new StringBuffer();
		switch (info.getGenerationType()) {

			case 9:
				sb.append("CHILD");
				break;
			case 8:
				sb.append("PARENT");
				break;
			case 1:
				sb.append("GEN");
				break;
			case 6:
				sb.append("LEVEL");
				break;
			case 2:
				sb.append("DUPGEN");
				break;
			case 7:
				sb.append("DUPLEVEL");
				break;
			case 5:
				sb.append("FORMULA");
				break;
			case 13:
				sb.append("CURCAT");
				break;
			case 12:
				sb.append("CURNAME");
				break;
			case 3:
				sb.append("ALIAS");
				break;
			case 10:
				sb.append("DUPGENALIAS");
				break;
			case 11:
				sb.append("DUPLEVELALIAS");
				break;
			case 4:
				sb.append("PROPERTY");
				break;
			case 14:
				sb.append("UDA");
				break;
			case 17:
				sb.append("ATTRPARENT");
				break;
			case 16:
				sb.append(info.getAttributeDimName());
				break;
			default:
				sb.append("");

		}

		if (sb.length() != 0)
			sb.append(info.getGenerationValue() + "," + info.getDimensionName());

		else
			sb.append(info.getDimensionName());

		return sb.toString();
	}

	/**
	 * Precondition: the column has a header renderer of its own, since TableColumn returns null
	 * here unless one was set.
	 */
	private int getColumnHeaderWidth(TableColumn tc) {

		TableCellRenderer r = tc.getHeaderRenderer();

		Component comp = r.getTableCellRendererComponent(this, tc.getHeaderValue(), false, false, 0, 0);

		return comp.getPreferredSize().width;

	}

	/**
	 * Returns the largest preferred width among the rendered cells of this column across all rows,
	 * or 0 when the table has no rows.
	 */
	private int getWidestCellInColumn(TableColumn tc) {

		int width = 0, temp = 0;

		int col = tc.getModelIndex();

		for (int j = 0; j < this.getRowCount(); j++) {

			TableCellRenderer r = this.getCellRenderer(j, col);

			Component comp = r.getTableCellRendererComponent(this, this.getValueAt(j, col), false, false, j, col);

			temp = comp.getPreferredSize().width;

			width = temp > width ? temp : width;

		}

		return width;

	}

	public void setColumnSelected(int col)

	{

		TableColumnModel colModel = getColumnModel();

		// Replaces the column selection with col alone and leaves the row selection as it is.
		colModel.getSelectionModel().setSelectionInterval(col, col);

	}

	/**
	 * Skips records whose field list is null. Returns 0 when the associated object has no records,
	 * which callers take as the cue to use the rules' field count.
	 */
	public int getNumFieldsFromDataRecords(DPAssociatedObject assoc)

	{

		ArrayList dataRecordList = assoc.getDataRecordList();

		if (dataRecordList == null || dataRecordList.size() == 0)
			return 0;

		int maxfields = 0;

		for (int i = 0; i < dataRecordList.size(); i++) {

			DPRecord dpRecord = (DPRecord) dataRecordList.get(i);

			ArrayList fieldList = dpRecord.getFieldList();
			if (fieldList != null)

				if (fieldList.size() > maxfields)

					maxfields = fieldList.size();

		}

		return maxfields;

	}

	public void selectColumn(int col)

	{

		setColumnSelected(col);

		// Scrolling to row 0 of col has an effect only when the table sits in a scroll pane.
		scrollRectToVisible(getCellRect(0, col, true));

	}

	public void saveCurrentTableSettings(DPAssociatedObject assoc) {

		selectedRows = this.getSelectedRows();

		selectedCols = this.getSelectedColumns();

	}

	public void restoreCurrentTableSetings(DPAssociatedObject assoc) {

		// Any exception while reselecting is caught and dropped, so setFileData still completes.
		try {

			int numRows = getRowCount();

			int numCols = getColumnCount();

			int sc = 0, ec = 0;

			if (selectedCols != null && selectedCols.length > 0 && numCols > 0) {

				sc = Math.min(selectedCols[0], numCols - 1);

				// ec is clamped to the last column so the scroll target exists; for example, saved
				// columns {3, 7} in a rebuilt table of 5 columns scroll to column 4.
				ec = Math.min(selectedCols[selectedCols.length - 1], numCols - 1);

				// Clearing first makes the saved set replace the single-column selection that
				// setFileData has just made, instead of adding to it.
				getColumnModel().getSelectionModel().clearSelection();

				for (int i = 0; i < selectedCols.length; i++) {

					getColumnModel().getSelectionModel().addSelectionInterval(selectedCols[i], selectedCols[i]);

				}

				scrollRectToVisible(getCellRect(0, ec, true));

			}

		}

		catch (Exception e) {

		}

	}

	/**
	 * Stores each visible column's current width on its field attribute, looked up by model index
	 * because hidden columns shift view positions. When both lists have an entry, the header
	 * list's entry is the one updated. At least one list must have an entry for every visible
	 * column.
	 */
	public void saveColumnWidths(DPAssociatedObject assoc) {

		LinkedList fieldAttributeInfoList = assoc.getRulesObject().getFieldAttributeInfoList();
		LinkedList hdrFieldAttributeInfoList = assoc.getHdrFieldAttributeInfoList();
		// get columns
		for (int i = 0; i < this.getColumnCount(); i++) {
			int modelIndex = this.getColumnModel().getColumn(i).getModelIndex();
			FieldAttributeInfo fieldAttributeInfo = null;
			String columnName = "";
			int fieldIndex = 0;
			if (fieldAttributeInfoList.size() > modelIndex)
				fieldAttributeInfo = (FieldAttributeInfo) fieldAttributeInfoList.get(modelIndex);
			if (hdrFieldAttributeInfoList.size() > modelIndex)
				fieldAttributeInfo = (FieldAttributeInfo) hdrFieldAttributeInfoList.get(modelIndex);
			fieldAttributeInfo.setFieldColSize(this.getColumnModel().getColumn(i).getWidth());
		}

	}

	/**
	 * Applies each field attribute's saved size as the column's preferred width, picking the entry
	 * the same way saveColumnWidths does, so the two calls pair up.
	 */
	public void restoreColumnWidths(DPAssociatedObject assoc) {

		LinkedList fieldAttributeInfoList = assoc.getRulesObject().getFieldAttributeInfoList();
		LinkedList hdrFieldAttributeInfoList = assoc.getHdrFieldAttributeInfoList();
		// get columns
		for (int i = 0; i < this.getColumnCount(); i++) {
			int modelIndex = this.getColumnModel().getColumn(i).getModelIndex();
			FieldAttributeInfo fieldAttributeInfo = null;
			String columnName = "";
			int fieldIndex = 0;
			if (fieldAttributeInfoList.size() > modelIndex)
				fieldAttributeInfo = (FieldAttributeInfo) fieldAttributeInfoList.get(modelIndex);
			if (hdrFieldAttributeInfoList.size() > modelIndex)
				fieldAttributeInfo = (FieldAttributeInfo) hdrFieldAttributeInfoList.get(modelIndex);
			this.getColumnModel().getColumn(i).setPreferredWidth(fieldAttributeInfo.getFieldColSize());
		}

	}

}
