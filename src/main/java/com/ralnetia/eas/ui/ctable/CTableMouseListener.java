package com.ralnetia.eas.ui.ctable;

// A simple interface for handling mouse clicks from the user
public interface CTableMouseListener 
{
	/**
	 * row and col are the table's cell coordinates for the click.
	 */
	public void cellRightClicked(int row, int col);
	public void cellClicked(int row, int col);
	public void cellDblClicked(int row, int col);
}
