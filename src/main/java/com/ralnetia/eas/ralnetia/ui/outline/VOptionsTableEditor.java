/*
 * Edits a row of painting options in a table, using either a check box for the option's visibility
 * or a combo box for its colour, depending on which component the editor was built around. The
 * combo-box constructor fills the box from the ViewerOptions colour set and installs a renderer
 * that paints each entry in its own colour. getTableCellEditorComponent then loads the current
 * option's state into whichever component the superclass holds. Cells whose value is not a
 * painting option get a plain label showing the value's text.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.Color;
import java.awt.Component;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

public class VOptionsTableEditor extends DefaultCellEditor {

    /**
     * The check box starts with no text; its caption and checked state are filled in for each cell
     * by getTableCellEditorComponent.
     */
    public VOptionsTableEditor(JCheckBox checkBox) {
        super(checkBox);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC
    ///////////////////////////////////////////////////////////////////////////////////////

    public VOptionsTableEditor(javax.swing.JComboBox comboBox) {
        super(comboBox);

        // Colours are added in the order of the colour set, and the editor later picks the
        // matching entry by scanning that same order.
        ColorOption[] colors = ViewerOptions.getColorSet();

        for (int nIndex = 0; nIndex < colors.length; nIndex++) {
            comboBox.addItem(colors[nIndex]);
        }

        // Field initializers run once super(comboBox) has returned, so comboRenderer is already
        // built when it is installed here.
        comboBox.setRenderer(comboRenderer);
    }

    /**
     * Display the value of the cell.
     *
     * @param table - The table of which this renderer is a part.
     * @param value - The cell data value to display.
     * @param isSelected - Whether the cell is currently selected.
     * @param row -- the row being displayed.
     * @param column -- the column being displayed.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof ViewerOptions.PaintingOption) {
            ViewerOptions.PaintingOption paintingOption = (ViewerOptions.PaintingOption) value;
            // getComponent returns the check box or combo box passed to the constructor, so the
            // same editor class serves both kinds of column.
            Component editor = getComponent();
            if (editor instanceof JCheckBox) {
                JCheckBox checkBox = (JCheckBox) editor;
                ResourceBundle resource = OutlineUtilities.getResourceBundle();
                String key = null;
                try {
                    // The option's key is looked up as a resource key to get a localized caption;
                    // if the bundle has no such entry, the raw key is shown instead.
                    key = resource.getString(paintingOption.getKey());
                } catch (MissingResourceException msg) {
                    key = paintingOption.getKey();
                }
                checkBox.setText(key);
                checkBox.setSelected(paintingOption.isViewable());

                return checkBox;
            } else if (editor instanceof JComboBox) {
                JComboBox comboBox = (JComboBox) editor;
                // Resetting to the first entry means that an option whose colour matches no entry
                // shows colour 0, rather than the selection left over from the previously edited
                // cell.
                comboBox.setSelectedIndex(0);

                Color color = paintingOption.getColor();
                for (int nIndex = 0; nIndex < comboBox.getItemCount(); nIndex++) {
                    // The comparison uses Color.equals, so colours match by value; if the option's
                    // colour equals the entry at index 2, index 2 is selected, and the scan stops
                    // at the first match.
                    if (((ColorOption) comboBox.getItemAt(nIndex)).getColor().equals(color)) {
                        comboBox.setSelectedIndex(nIndex);
                        break;
                    }
                }
                return comboBox;
            }
        }

        // The label only shows the value's text; it is not one of the components that
        // DefaultCellEditor reads its value from.
        label.setText(value.toString());
        return label;
    }

    /**
     * The value comes from DefaultCellEditor's delegate: a Boolean for the check box state, or the
     * selected ColorOption for the combo box, not the PaintingOption that was passed in.
     */
    public Object getCellEditorValue() {
        return super.getCellEditorValue();
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ///////////////////////////////////////////////////////////////////////////////////////
    private JLabel label = new JLabel();
    /**
     * This renderer returns itself without calling the superclass. For a ColorOption it sets the
     * background to that colour with white text; for any other value, such as null, it keeps
     * whatever text and colours it last had.
     */
    private DefaultListCellRenderer comboRenderer = new DefaultListCellRenderer() {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value instanceof ColorOption) {
                ColorOption colorOption = (ColorOption) value;
                setBackground(colorOption.getColor());
                setText(colorOption.getDescription());
                setForeground(java.awt.Color.white);
            }

            return this;
        }
    };

}
