/*
 * Labels each item of an AttributeDimensionBox with its attribute dimension's name. On the
 * available side it appends the base dimension in parentheses when one is set, so an item B based
 * on E reads "B (E)" while an unbased C reads "C". Colours and selection come from the default
 * renderer, and any other value keeps the default text.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.attrs;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class AttributeDimensionBoxRenderer extends DefaultListCellRenderer {
    private boolean available = false;

    public AttributeDimensionBoxRenderer(boolean forAvailableList) {
        super();
        available = forAvailableList;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        final Component comp = super.getListCellRendererComponent(list, value, index,
                isSelected,
                cellHasFocus);
        if (value instanceof AttributeDimensionBox.AttrDimBoxItem) {
            final AttributeDimensionBox.AttrDimBoxItem item =
                (AttributeDimensionBox.AttrDimBoxItem)value;

            final StringBuffer sb = new StringBuffer(item.getAttrDim().getName());

            if (available && item.getBaseDim() != null) {
                sb.append(" (");
                sb.append(item.getBaseDim().getName());
                sb.append(")");
            }

            setText(sb.toString());
        }

        return comp;
    }
}
