package com.ralnetia.eas.ui.ptable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class is use to set the alternate rows color for a table. It can also
 * set the font of the table to italics if the cell value is modified.
 */
public class PTableRowRenderer extends DefaultTableCellRenderer {

    private boolean m_changeBackground = true;
    private static Color m_bgndClr = new ColorUIResource(208, 239, 242);

    /**
     * Get the table cell render component with the background color and fonts
     * set. The rows are alternatively colored and if this cell is modified the
     * font is set to italics.
     * 
     * @param table
     *            The table instance.
     * @param value
     *            Value of the cell.
     * @param isSelected
     *            true if the cell is selected.
     * @param hasFocus
     *            true if the cell has "focus".
     * @param row
     *            The row number of the cell being rendered.
     * @param column
     *            The column number of the cell being rendered.
     * @return Component. The component used for drawing the cell.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The background is set before calling super so that super can still replace it with the
        // selection color when the cell is selected.
        if (m_changeBackground) {
            // Odd rows (1, 3, 5...) get the tinted color and even rows get white, so row 0 is
            // always white.
            if (((row % 2) == 1))
                setBackground(m_bgndClr);
            else
                setBackground(Color.white);
        }

        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (table instanceof PTable) {
            // The italic font is applied to the component returned by super, which is this
            // renderer, so the non-modified branch has to reset the font or a previous italic
            // cell's font would carry over.
            if (((PTable) table).isCellModified(row, column)) {
                Font currenFont = table.getFont();
                // The table font's existing style bits are kept, so a bold table font becomes bold
                // italic.
                Font nFont = new Font(currenFont.getName(), (currenFont.getStyle() | Font.ITALIC), currenFont.getSize());
                comp.setFont(nFont);
            } else {
                comp.setFont(table.getFont());
            }

        }
        FontMetrics fMetrics = table.getFontMetrics(comp.getFont());
        int height = fMetrics.getHeight();
        // The row height only ever grows, so that it fits the tallest font rendered so far; it is
        // never reduced here.
        if (table.getRowHeight() < height) {
            table.setRowHeight(height);
        }
        return comp;
    }

    /**
     * Set the change background flag, this will determine if the table uses
     * alternate coloring of rows.
     * 
     * @param chgBack
     *            true if the table is to have alternate coloring.
     */
    public void setChangeBackground(boolean chgBack) {
        m_changeBackground = chgBack;
    }
}
