/*
 * Makes a toolbar separator draw with CTBarSeparatorUI. A static block registers that class name
 * in UIManager under the key that getUIClassID returns, so UIManager.getUI finds it in updateUI.
 */
package com.ralnetia.eas.client.intf;

import javax.swing.JToolBar;
import javax.swing.UIManager;

public class CTBarSeparator extends JToolBar.Separator
{
    static 
    {
	// Runs when the class is initialised, before any instance calls updateUI, so the key is always
	// registered first.
	UIManager.getDefaults().put("CTBarSeparatorUI", new StringBuffer()
				    .append(CTBarSeparator.class
					    .getPackage().getName()).append(".")
				    .append("CTBarSeparatorUI").toString());
    }

    private static final String uiClassID = "CTBarSeparatorUI";

    public String getUIClassID()
    {
	return uiClassID;
    }

    public void updateUI()
    {
	// The cast assumes the key still names CTBarSeparatorUI.
	CTBarSeparatorUI ui = (CTBarSeparatorUI) UIManager.getUI(this);
	setUI(ui);
    }
}
