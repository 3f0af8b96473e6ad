/*
 * Renders CTable cells. When the row header is shown, column 0 gets the row number in header
 * colors. Other cells take their colors from a TableCellColor value, else from the table's row
 * color, and are aligned by column.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class RowHeaderRenderer extends DefaultTableCellRenderer {


  public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
  {
    // Works only with a CTable; any other table fails this cast.
    CTable  ct = (CTable)table;

    if (ct.isRowHeaderVisible() && column == 0) {
      setForeground(ct.getRowHeaderForegroundColor());
      setBackground(ct.getRowHeaderBackgroundColor());
      setHorizontalAlignment(SwingConstants.CENTER);
      // Row 2 shows "3", and the focus border is never drawn on the header cell.
      return super.getTableCellRendererComponent(table,Integer.toString(row+1),isSelected,false,row,column);
    }

    if (value != null && value instanceof TableCellColor){
       setForeground(((TableCellColor)value).getForeground(row,column));
       setBackground(((TableCellColor)value).getBackground(row,column));
    }
    else if (ct.getRowColor() != null){
       setForeground(ct.getRowColor().getForeground(row));
       setBackground(ct.getRowColor().getBackground(row));
    }
    else{
      // Null colors make the default renderer fall back to the table's own colors.
      setForeground(null);
      setBackground(null);
    }

    // Table Alignment

    setHorizontalAlignment(ct.getColumnAlignment(column));

    return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
  }




}
