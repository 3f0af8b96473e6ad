/*
 * Draws each painting-option row of a table. Column 0 shows a check box with the option's
 * localized caption and its visibility, and every other column shows a label naming the colour,
 * drawn in that colour. One check box and one label are reused for every cell, so each call sets
 * all of the state it shows. Values that are not painting options are shown as plain text.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.Component;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class VOptionsTableRenderer extends DefaultTableCellRenderer {

    ///////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC
    ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * Display the value of the cell.
     * 
     * @param table - The table of which this renderer is a part.
     * @param value - The cell data value to display.
     * @param isSelected - Whether the cell is currently selected.
     * @param row -- the row being displayed.
     * @param column -- the column being displayed.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column) {
        if (value instanceof ViewerOptions.PaintingOption) {
            ViewerOptions.PaintingOption paintingOption = (ViewerOptions.PaintingOption) value;

            // Only the column at index 0 gets a check box; every other column index shows the
            // colour label.
            if (column == 0) {
                return getCheckBoxValue(paintingOption);
            } else {
                return getLabelValue(paintingOption);
            }
        }

        // This is the same label that getLabelValue colours, so a plain-text cell drawn after a
        // colour cell keeps that cell's foreground colour.
        label.setText(value.toString());
        return label;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE
    ///////////////////////////////////////////////////////////////////////////////////////
    private Component getCheckBoxValue(ViewerOptions.PaintingOption paintingOption) {
        ResourceBundle resource = OutlineUtilities.getResourceBundle();
        String key = null;
        try {
            // The same lookup as in VOptionsTableEditor: a localized caption when the bundle has
            // the key, otherwise the key itself.
            key = resource.getString(paintingOption.getKey());
        } catch (MissingResourceException msg) {
            key = paintingOption.getKey();
        }
        check.setText(key);
        check.setSelected(paintingOption.isViewable());
        return check;
    }

    private Component getLabelValue(ViewerOptions.PaintingOption paintingOption) {
        // The label's text is drawn in the option's own colour, so the colour is shown both by the
        // name and by how it looks.
        label.setForeground(paintingOption.getColor());
        // The text is whatever ViewerOptions gives as the description for this colour.
        label.setText(ViewerOptions.getDescriptionFor(paintingOption.getColor()));
        label.setBackground(java.awt.Color.white);

        return label;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ///////////////////////////////////////////////////////////////////////////////////////
    private JCheckBox check = new JCheckBox();

    private JLabel label = new JLabel();
}
