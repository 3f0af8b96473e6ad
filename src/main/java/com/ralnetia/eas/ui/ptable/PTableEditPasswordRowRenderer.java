/*
 * Draws a table cell through the parent renderer, then masks the text it shows, one '*' per
 * character of the value, so "abc" shows as "***".
 */
package com.ralnetia.eas.ui.ptable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renders a password column like <code>PTableEditRowRenderer</code>, with one
 * '*' in place of each character of the value.
 */
public class PTableEditPasswordRowRenderer extends PTableEditRowRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value,
	                                               boolean isSelected, boolean hasFocus,
	                                               int row, int column)
	{
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = value == null ? "" : value.toString();
		// Masking happens only when the parent returned this renderer itself, cast here to JLabel;
		// a null or empty value keeps whatever text the parent set.
		if (c == this && text.length() > 0)
		{
			StringBuffer mask = new StringBuffer();
			for (int i = 0; i < text.length(); i++)
				mask.append('*');
			((JLabel) c).setText(mask.toString());
		}
		return c;
	}
}
