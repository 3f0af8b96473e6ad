package com.ralnetia.eas.ui.ptable;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A JTable that reports Enter and Delete key presses to PTableListeners, passing the selected
 * rows.
 */
public class PTable extends JTable {
	
	// list used to keep track of all listeners who have registered an 
	// interest in this calss
	private List listeners = new ArrayList();
	/**
	 * Every constructor registers this listener, so each one must keep doing so.
	 */
	private TableKeyListener keyListener = new TableKeyListener();
	
	public PTable() {
		super();
		this.addKeyListener(keyListener);
	}
	
	public PTable(TableModel dm) {
		super(dm);
		this.addKeyListener(keyListener);
	}
	public PTable(TableModel dm, TableColumnModel cm) {
		super( dm, cm);
		this.addKeyListener(keyListener);
	}
	public PTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super( dm, cm, sm);
		this.addKeyListener(keyListener);
	}
	public PTable(int numRows, int numColumns) {
		super( numRows, numColumns);
		this.addKeyListener(keyListener);
	}

	public PTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
		this.addKeyListener(keyListener);
	}

	public PTable(Object[][] rowData, Object[] columnNames)
	{
		super(rowData, columnNames);
		this.addKeyListener(keyListener);
	}
	
	private void fireSetAction() {
		
		// The list is locked while listeners are notified, so adding or removing a listener from
		// inside a callback on another thread waits until notification finishes.
		synchronized (listeners) {
			int selRows = getSelectedRowCount();
			int[] rows = getSelectedRows();
			// This thing builds the event to be passed
			PTableEvent evt = new PTableEvent(this, PTableEvent.ENTER_PRESSED, rows);
			for (int i = 0; i < listeners.size(); i++) {
				Object listener = listeners.get(i);
				if (listener instanceof PTableListener) {
					PTableListener wl = (PTableListener) listener;
					wl.enterPressed(evt);
				}
			}
		}
	}
	
	private void fireDeleteAction() {
		
		synchronized (listeners) {
			int selRows = getSelectedRowCount();
			int[] rows = getSelectedRows();
			// This thing builds the event to be passed
			PTableEvent evt = new PTableEvent(this, PTableEvent.DELETE_PRESSED, rows);
			for (int i = 0; i < listeners.size(); i++) {
				Object listener = listeners.get(i);
				if (listener instanceof PTableListener) {
					PTableListener wl = (PTableListener) listener;
					wl.deletePressed(evt);
				}
			}
		}
	}
	
	public void addTableListener(PTableListener listener) {
		synchronized (listeners) {
			// Duplicates are ignored, so each listener is notified at most once per event.
			if (listeners.indexOf(listener) == -1) {
				listeners.add(listener);
			}
		}
	}
	
	public void removeTableListener(PTableListener listener) {
		
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	public void clearRowValues(int row) {
		int columnCnt = getColumnCount();
		
		for (int i = 0; i < columnCnt; i++) {
			setValueAt("", row, i);
		}
	}
	
	/**
	 * Invoked when editing is finished. The changes are saved, the
	 * editor object is discarded, and the cell is rendered once again.
	 *
	 * @see #isCellEditable
	 * @see #editCellAt
	 */	
	public void editingStopped(ChangeEvent e) {
		// Take in the new value
		CellEditor editor = getCellEditor();
		Object o = null;
		if(editor != null) {
			o = editor.getCellEditorValue();

			// An editable combo's typed text lives in its editor, not in its selection. The typed
			// text is therefore taken in preference to the selected value.
			if(editor instanceof PTableComboBoxEditor)
			{
				PTableComboBoxEditor comboEditor = (PTableComboBoxEditor)editor;
				JComboBox combo = comboEditor.getComboBox();
				if(combo.isEditable())
					o = combo.getEditor().getItem();
				
			}
			setValueAt(o, editingRow, editingColumn);
		}
		
		removeEditor();
	}
		
	/**
	 * this method clears the table and the listeners, in case da baby is
	 * done
	 */	
	public void dispose()
	{
		if(keyListener != null)
			this.removeKeyListener(keyListener);
		if(listeners != null)
			this.listeners.clear();
		if(getModel() instanceof PTableSorter)
			((PTableSorter)getModel()).dispose();
		// After dispose, the listener methods throw a NullPointerException because the list is
		// gone.
		listeners = null;
		keyListener = null;
	}
	
	/**
	 * @return true if the cell's content is modified and false otherwise.
	 */	
	
	public boolean isCellModified(int row,int column)
	{
		// Only a PTableSorter model tracks modifications. Any other model reports false.
		if(getModel() instanceof PTableSorter)
			return((PTableSorter)getModel()).isCellModified(row,column);
		else
			return false;
	}	
	private class TableKeyListener implements KeyListener {

		public TableKeyListener() {
		}
		
		public void keyTyped(KeyEvent e) {
		}
		
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();

			if(keyCode == KeyEvent.VK_ENTER) {
				// so the most recently edited cell does not get 
				// lost this makes the editor do its dirty work
				PTable.this.editingStopped(new ChangeEvent(PTable.this));
				PTable.this.fireSetAction();
				
				// With exactly one row selected, Enter is consumed so the table does not also move
				// the selection down.
				if(PTable.this.getSelectedRowCount() == 1)
					e.consume();
			} else if (keyCode == KeyEvent.VK_DELETE) {
				// so the most recently edited cell does not get 
				// lost this makes the editor do its dirty work
				PTable.this.editingStopped(new ChangeEvent(PTable.this));
				PTable.this.fireDeleteAction();					
			}						
		}
		
		public void keyReleased(KeyEvent e) {
		}
	}
}
