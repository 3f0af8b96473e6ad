package com.ralnetia.eas.ui.ptable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableCellRenderer;

public class PTableCheckBoxRenderer
  extends JCheckBox
  implements TableCellRenderer {
	/**
	 * When false, the background is left as the caller set it, with no row striping.
	 */
	private boolean changeBackground = true;
  public PTableCheckBoxRenderer() {
  }
  
  public Component getTableCellRendererComponent
    ( JTable table,
      Object value,
      boolean isSelected,
      boolean hasfocus,
      int row,
      int col ) {
      
    // reset the FG color of the check box renderer, since it may have
    // just been used by an editor
    setHorizontalAlignment(CENTER);
    setForeground(Color.black);
		if(changeBackground) {
			// Odd rows get the tinted stripe and even rows are white.
			if(row % 2 == 1)
				setBackground(new ColorUIResource(208, 239, 242));
			else			
				setBackground(Color.white);
		}
    if(value instanceof Boolean)
      setSelected(((Boolean)value).booleanValue());
    else
      setSelected(false);
    
    // reset the rowHeight if unsufficient on space
    int rowHeight = table.getFontMetrics(getFont()).getHeight(); 
    if(table.getRowHeight() < rowHeight)
      table.setRowHeight(rowHeight );
    return this;
  }
	public void setChangeBackground(boolean change) {
		changeBackground = change;
	}
}
