/*
 * Table cell renderer that puts one of four icons in a cell according to the level text it holds.
 * The icons are loaded once, from images found relative to this class, and are reused for every
 * cell.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Class's custom cell renderer displays the pretty images/icons.
 */
public class LogTableIconRenderer extends DefaultTableCellRenderer
{
	private ImageIcon errorIcon, warnIcon, infoIcon, contIcon;

	public LogTableIconRenderer()
	{
		errorIcon = new ImageIcon(getClass().getResource("images/error16.gif"));
		warnIcon = new ImageIcon(getClass().getResource("images/warning16.gif"));
		infoIcon = new ImageIcon(getClass().getResource("images/info16.gif"));
		contIcon = new ImageIcon(getClass().getResource("images/continues.gif"));
	}

	/**
	 * Casts the value to String and compares it exactly, case-sensitively, with the four level
	 * names, setting the icon of the one that matches. Only the icon is changed here, and the
	 * renderer itself is returned for each cell.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		String val = (String)value;

		if (val.compareTo("Info") == 0)
			this.setIcon(infoIcon);

		if (val.compareTo("Warning") == 0)
			this.setIcon(warnIcon);

		if (val.compareTo("Error") == 0)
			this.setIcon(errorIcon);

		if (val.compareTo("...") == 0)
			this.setIcon(contIcon);

		return this;
	}
}
