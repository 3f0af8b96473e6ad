package com.ralnetia.eas.ui.ptable;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Static helpers shared by the table renderers and editors
 *
 */
public class PTableHelper {

	// These belong to the renderes, but they need to be used by the
	// editor as well, in case the cell being edited gets to keep the
	// focus border... ugly but otherwise
	private static Border focusBorder =	UIManager.getBorder("Table.focusCellHighlightBorder");
	/**
	 * A 1-pixel empty border matches the focus border's space, so cell content does not shift when
	 * focus moves.
	 */
	private static Border noFocusBorder = BorderFactory.createEmptyBorder(1, 1,1, 1);

	/**
	 * return the border of the specified focused state
	 * @param hasFocus the focused state.
	 * @return the cell border of the specified focus state
	 */
	static Border getFocusCellBorder(boolean hasFocus) {
		if(hasFocus)
			return focusBorder;
		else
			return noFocusBorder;
	}
	
}
