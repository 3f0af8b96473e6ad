/*
 * List cell renderer for a combo box whose entries are plain strings or ImageIcons. A string entry
 * is shown as text only, and an icon entry as the icon with its description as text.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class MessageTypeComboBoxRenderer extends JLabel implements ListCellRenderer {

	public MessageTypeComboBoxRenderer() {
		// Opaque, so the background chosen for each cell, selection colour or list colour, is
		// actually painted.
		setOpaque(true);
		setHorizontalAlignment(LEFT);
		setVerticalAlignment(CENTER);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		// Any value that is not a String is cast to ImageIcon, so entries must be one of the two
		// kinds.
		if (value instanceof String) {
			setText((String)value);
			setIcon(null);
		} else {
			ImageIcon icn = (ImageIcon)value;
			setText(icn.getDescription());
			setIcon(icn);
		}

		return this;
	}
}
