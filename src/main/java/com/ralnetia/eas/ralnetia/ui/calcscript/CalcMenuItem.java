/*
 * Menu item that carries a numeric id for CalcMenu to switch on. Its full constructor applies an
 * optional mnemonic and accelerator and makes the CalcMenu both owner and user object. It also
 * registers the CalcMenu as action listener, so clicks reach CalcMenu.actionPerformed, which reads
 * the id back through getMenuId.
 */
package com.ralnetia.eas.ralnetia.ui.calcscript;

import com.ralnetia.eas.client.intf.CMenuItem;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class CalcMenuItem extends CMenuItem {
    /**
     * Both constructors end in the full one, which replaces this -1 with the given id.
     */
    private int menuId = -1;

    /**
     * Short form with no mnemonic and no accelerator: it passes char 0 and null, which the full
     * constructor treats as absent.
     */
    public CalcMenuItem(CalcMenu menuItem, String menuName, int menuId, ImageIcon image, int position) {
        this(menuItem,menuName,menuId,image,(char)0,null,position);
    }

    public CalcMenuItem(CalcMenu menuItem, String menuName, int menuId, ImageIcon image,
                               char menuMnemonic, KeyStroke accelerator, int position) {
        // Passes CMenuItem the names of CalcMenu's public handler methods as strings, together
        // with the position.
        super(menuName,image,"menuActionHandler","menuStateHandler",position);

        if (menuMnemonic != (char) 0) {
            this.setMnemonic(menuMnemonic);
        }
        if (accelerator != null) {
            this.setAccelerator(accelerator);
        }
        this.setOwner(menuItem);
        this.setUserObject(menuItem);
        this.menuId = menuId;
        
        this.addActionListener(menuItem);
    }

    public int getMenuId() {
        return this.menuId;
    }
}
