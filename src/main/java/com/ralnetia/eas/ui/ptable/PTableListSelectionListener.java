/*
 * Watches a table's selection and, once a change settles on exactly one selected cell in the
 * reference column, stores that cell's row as the edit row and calls cellSelected on each
 * registered PTableListener. Listeners read the row through getEditRow, since the event carries no
 * rows.
 */
package com.ralnetia.eas.ui.ptable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PTableListSelectionListener implements ListSelectionListener {
	private PTable table = null;
	/**
	 * -1 means no reference column, so valueChanged never fires.
	 */
	private int referenceCol = -1;
	/**
	 * Keeps the last matching row; selections elsewhere leave it unchanged.
	 */
	private int editRow = -1;
	private List listeners = new ArrayList();

	public PTableListSelectionListener(PTable table) {
		this.table = table;
	}

	public PTableListSelectionListener(PTable table, int referenceCol) {
		this.referenceCol = referenceCol;
		this.table = table;
	}

	public int getEditRow() {
		return this.editRow;
	}
	
	public void setEditRow(int editRow) {
		this.editRow = editRow;
	}
	
	public void setReferenceCol(int referenceCol) {
		this.referenceCol = referenceCol;
	}

	public int getReferenceCol() {
		return this.referenceCol;
	}
	
	/** fires when a single cell of the reference column is selected */
	public void valueChanged(ListSelectionEvent e) {
		// Events while the selection is still adjusting, as during a drag, are skipped.
		if(!e.getValueIsAdjusting()) {
			DefaultListSelectionModel selModel = (DefaultListSelectionModel)e.getSource();

			// With referenceCol 2, selecting only the cell at row 5, view column 2 sets editRow to
			// 5; two cells or another column do nothing.
			if(referenceCol != -1 && table.getSelectedRowCount() == 1 &&
					 table.getSelectedColumnCount() == 1 &&
					 table.getSelectedColumn() == referenceCol) {
					// which row got selected?
					editRow	= table.getSelectedRow();
					fireCellSelected();
			}
		}
	}

	private void fireCellSelected() {
		
		synchronized (listeners) {
			// This thing builds the event to be passed
			PTableEvent evt = new PTableEvent(table, PTableEvent.CELL_SELECTED);
			for (int i = 0; i < listeners.size(); i++) {
				Object listener = listeners.get(i);
				if (listener instanceof PTableListener) {
					PTableListener wl = (PTableListener) listener;
					wl.cellSelected(evt);
				}
			}
		}
	}

	public void addTableListListener(PTableListener listener) {
		synchronized (listeners) {
			// A listener already in the list, by equals, is not added twice.
			if (listeners.indexOf(listener) == -1) {
				listeners.add(listener);
			}
		}
	}

	public void removeTableListListener(PTableListener listener) {
		
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
}
