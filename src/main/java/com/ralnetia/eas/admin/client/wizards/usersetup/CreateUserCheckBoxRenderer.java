package com.ralnetia.eas.admin.client.wizards.usersetup;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Specialized Boolean renderer; a String value renders a label instead
 * of a check box for cells that cannot be edited.
 *
 */
public class CreateUserCheckBoxRenderer extends JCheckBox implements TableCellRenderer {
    private String notApplicable = "cannotCreate";

    /**
     * Provides a renderer for the cells in a column of a PTable.
     *
     * @param table the table which we are rendering to
     * @param value the object which we are rendering
     * @param isSelected true if this cell is selected
     * @param hasFocus true if this cell has focus
     * @param row the row of this cell
     * @param col the column of this cell
     * @return the rendering object
    */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int col) {
        setHorizontalAlignment(JCheckBox.CENTER);
        setForeground(Color.black);
        // Boolean cells draw as a check box and String cells as a label. Anything else, such as
        // null, draws as an unchecked box.
        if (value instanceof Boolean) {
            setSelected(((Boolean)value).booleanValue());
        } else if (value instanceof String) {
            // A fresh label is returned each time, so the row height check below is skipped for
            // these cells.
            JLabel label = new JLabel(notApplicable);
            label.setBackground(getBackground());
            label.setForeground(Color.black);
            label.setHorizontalAlignment(JLabel.CENTER);

            return label;
        } else {
            setSelected(false);
        }

        // Check to see that the Height of the table is large enough,
        // given the font size of the display.
        FontMetrics fm = table.getFontMetrics(getFont());
        int fontHeight = fm.getHeight();
        // The row height only ever grows, up to the font height, so text in a larger display font
        // is not clipped.
        if (table.getRowHeight() < fontHeight) {
            table.setRowHeight( fontHeight );
        }

        return this;
    }

    /**
     * Replaces the default key text with the message shown for cells where no user can be created.
     */
    public void setExceptionMessage(String message) {
        notApplicable = message;
    }
}
