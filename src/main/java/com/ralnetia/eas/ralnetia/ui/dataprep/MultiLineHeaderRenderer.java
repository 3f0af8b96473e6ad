package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * This renderer is a JList used to handle multi-line table headers.
 *
 * The renderer can be used with any number of lines and no specific width
 * whitespace requirements are made.
 *
 * To set this as the renderer of the columns, use the following code:
 * <pre>
 *   JTableHeader th = getTableHeader();
 *   th.setDefaultRenderer((TableCellRenderer)new MultiLineHeaderRenderer());
 * </pre>
 */
public class MultiLineHeaderRenderer extends JList implements TableCellRenderer
{
  public MultiLineHeaderRenderer()
  {
    setOpaque(true);
    setForeground(UIManager.getColor("TableHeader.foreground"));
    setBackground(UIManager.getColor("TableHeader.background"));
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    // This assumes the default list cell renderer is a JLabel; otherwise the cast throws.
    ListCellRenderer renderer = getCellRenderer();
    ((JLabel) renderer).setHorizontalAlignment(JLabel.CENTER);
    setCellRenderer(renderer);
  }

  /**
   * Splits the header value at line breaks into list rows, so "Min\nValue" shows as two centred
   * lines. A null value gives an empty string and no rows.
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                  boolean isSelected, boolean hasFocus,
                                                  int row, int column)
  {
    // Uses the table's font so the header text matches the body.
    setFont(table.getFont());
    String str = (value == null) ? "" : value.toString();
    BufferedReader br = new BufferedReader(new StringReader(str));
    String line = null;
    Vector v = new Vector();
    try
    {
      while ( (line = br.readLine()) != null)
      {
        v.addElement(line);
      }
    }
    catch (IOException ex)
    {
      // A StringReader is not expected to throw here; if it does, the lines read so far are still
      // shown.
      ex.printStackTrace();
    }
    setListData(v);
    return this;
  }
}
