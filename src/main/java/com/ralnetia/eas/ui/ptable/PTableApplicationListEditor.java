package com.ralnetia.eas.ui.ptable;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBox;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

// displays only the valid apps of the server
// specified in the cell just to its left
public class PTableApplicationListEditor
	extends DefaultCellEditor 
{

	/**
	 * The server name is read from the cell one column to the left of the edited cell.
	 */
	private int SERVER_VALUE_RELATIVE_CELL_LOCATION = -1;

	public PTableApplicationListEditor(AppComboBox comboBox) { 
		super(comboBox);
	}

	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, 
							boolean isSelected, int row, int column) {
		// for combos, this may need to be changed to reflect it in the 
		// combo's items
		if (editorComponent instanceof AppComboBox)
		{
				// For column 0 this gives -1, and getValueAt would fail on it.
				int		theServerCol = column + SERVER_VALUE_RELATIVE_CELL_LOCATION;
				Server	theServer = null;
				
				AppComboBox theComboBox = (AppComboBox)editorComponent;

				Object	theServerValue = table.getValueAt(row, theServerCol);
				
				// If the cell holds no String, the combo is populated with a null server.
				if (theServerValue != null && theServerValue instanceof String)
				{
					theServer = UIFactory.locateServerByName(theServerValue.toString());
				}
				
				theComboBox.populate(theServer);
		}
		// reset the rowHeight if unsufficient on space
		int rowHeight = table.getFontMetrics(editorComponent.getFont()).getHeight(); 
		if(table.getRowHeight() < rowHeight)
			table.setRowHeight(rowHeight );	

		// Let the superclass's method revert the editor's appearance.
		return super.getTableCellEditorComponent(table, value, isSelected,
												 row, column);
	}
    
	public JComboBox getComboBox() {
    // cast this to a combo
		return (JComboBox)editorComponent;
	}
}
