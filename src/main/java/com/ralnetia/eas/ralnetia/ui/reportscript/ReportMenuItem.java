/*
 * A menu item that carries the integer id ReportMenu uses to choose its action and enabled state,
 * and wires itself to that ReportMenu as owner, user object and action listener during
 * construction.
 */
package com.ralnetia.eas.ralnetia.ui.reportscript;

import com.ralnetia.eas.client.intf.CMenuItem;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ReportMenuItem extends CMenuItem
{
    /**
     * Stays -1 only until the constructor assigns the caller's id.
     */
    private int         menuId = -1;

    /**
     * For items without a mnemonic or shortcut: (char)0 and null make the full constructor skip
     * both settings.
     */
    public ReportMenuItem(ReportMenu owner,
                            String menuText,
                            int     menuId,
                            ImageIcon iconImage,
                            int     menuPosition)
    {
        this(owner, menuText, menuId, iconImage, (char)0, null, menuPosition);
    }


    public ReportMenuItem(  ReportMenu owner,
                                String menuText,
                                int    menuId,
                                ImageIcon iconImage,
                                char   mnemonic,
                                KeyStroke accelerator,
                                int menuPosition)
    {
        // Passes the names of ReportMenu's two handler methods as strings, together with the text,
        // icon and menu position.
        super(menuText, iconImage, "menuActionHandler", "menuStateHandler", menuPosition);

        // A zero character means no mnemonic, and a null accelerator means no shortcut.
        if (mnemonic != 0)        setMnemonic(mnemonic);
        if (accelerator != null)  setAccelerator(accelerator);

        setOwner(owner);
        setUserObject(owner);
        this.menuId = menuId;

        // Clicks reach the owner's actionPerformed, which dispatches on menuId.
        addActionListener(owner);
    }


    public int getMenuId()
    {
        return menuId;
    }

}
