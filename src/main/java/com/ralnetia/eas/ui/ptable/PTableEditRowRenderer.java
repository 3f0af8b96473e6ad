/*
 * Text cell renderer that stripes rows, grows the table's row height to fit its font, shows a grey
 * hint in an empty first cell, and italicises cells a PTable reports as modified.
 */
package com.ralnetia.eas.ui.ptable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.DefaultTableCellRenderer;

public class PTableEditRowRenderer
		extends DefaultTableCellRenderer {
	private boolean changeBackground = true;
	private JLabel firstCell = null;
  private static  Color bgndClr = new ColorUIResource(208, 239, 242);
	public PTableEditRowRenderer() {
    
    // localized hint text, with an English fallback
    ResourceBundle prb = null;
    try
    {
      // Any failure, including a missing bundle or key, falls back to the English hint.
      prb = ResourceBundle.getBundle(getClass().getPackage().getName() + ".resources.PTablePackage",
				         Locale.getDefault());
	    firstCell = new JLabel(prb.getString("Clicktoadd"));
    }
    catch( Exception e )
    {
	    firstCell = new JLabel("Click here to add"); 
    }
    finally {
    prb = null;
    }
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus,
												   int row, int column) {
      
    setForeground(Color.black);
		// Set before the super call because DefaultTableCellRenderer keeps these as its unselected
		// colours; odd rows (1, 3, ...) get the tint, even rows white, and selected cells still
		// show selection colours.
		if(changeBackground) {
			if(row % 2 == 1)
        setBackground(bgndClr);
			else			
				setBackground(Color.white);
		}

    JLabel label = (JLabel)super.getTableCellRendererComponent(
                         table, 
                         value, 
                         isSelected, 
                         hasFocus, 
                         row, 
                         column);

    int rowHeight = table.getFontMetrics(label.getFont()).getHeight();
    if(table.getRowHeight() < rowHeight)
      table.setRowHeight(rowHeight );

		// The hint replaces the label only for cell (0, 0) with empty text, such as a null value,
		// and carries the focus border itself.
		if(row == 0 && column == 0 && (label.getText()).equalsIgnoreCase("")) {
			firstCell.setForeground(Color.lightGray);
			firstCell.setBorder(PTableHelper.getFocusCellBorder(hasFocus));
			return firstCell;
		}
		
		if(table instanceof PTable)
		{
			if(((PTable)table).isCellModified(row,column))
			{
				Font oldFont = table.getFont();
				// Keeps the table font's style bits and adds italic, so a bold table font becomes
				// bold italic.
				label.setFont(new Font(oldFont.getName(),oldFont.getStyle()|Font.ITALIC,oldFont.getSize()));
			}
			else
				label.setFont(table.getFont());
		}
    return label;
	}
	
	public void setChangeBackground(boolean change) {
		changeBackground = change;
	}
}
