/*
 * No-op CTableMouseListener, so a subclass overrides only the click callbacks it needs.
 */
package com.ralnetia.eas.ui.ctable;

// CTableMouseListener empty adapter
public class CTableMouseAdapter implements CTableMouseListener 
{
	public void cellRightClicked(int row, int col)
	{
	}
	public void cellClicked(int row, int col)
	{
	}
	public void cellDblClicked(int row, int col)
	{
	}
}
