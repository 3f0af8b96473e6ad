package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.intf.CMenuItem;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * DPMenuItem
 * Class to be used by the DataPrep Editor for menu items. Actions and
 * states are handled by the owning DPMenu.
 */
public class DPMenuItem extends CMenuItem {
	
    /**
     * Stays -1 until the constructor sets it; DPMenu uses it to choose the action and the state
     * update.
     */
    private int menuId = -1;

    /**
    * This constructor takes 5 paramaters and will abstract away the passing
    * of a null value into other constructors that require it.
    *
    * @param owner       DPMenu to which this item will be attached (sort of)
    * @param name        Name of the menu item
    * @param id          An ID integer
    * @param icon        The icon to use
    * @param parameterId Value passed on to the CMenuItem constructor
    */
    public DPMenuItem(DPMenu owner, String name, int id, ImageIcon icon,int parameterId) {
	this(owner, name, id, icon, (char) 0, null,parameterId);
    }

    /**
    * This constructor wraps the CMenuItem constructor (somewhat) and 
    * relegates
    * menu handling to the parent.
    *
    * @param owner           DPMenu to which this item will be attached (sort
    *                        of)
    * @param name            Name of the menu item
    * @param id              An ID integer
    * @param icon            The icon to use
    * @param mnemonic        The mnemonic to bind, or 0 for none
    * @param acceleratorKey  The keyboard shortcut key
    * @param parameterId     Value passed on to the CMenuItem constructor
    */
    public DPMenuItem(DPMenu owner, String name, int id, ImageIcon icon, 
			 char mnemonic, KeyStroke acceleratorKey,int parameterId) {

	// The two strings name the DPMenu methods that handle this item's action and its state.
	super(name, icon, "menuActionHandler", "menuStateHandler",parameterId);

	// A zero mnemonic means none, which is what DPMenu.getMnemonic returns for an empty resource.
	if (mnemonic != 0)
	    setMnemonic(mnemonic);

	if (acceleratorKey != null)
	    setAccelerator(acceleratorKey);

	setOwner(owner);
	setUserObject(owner);

	menuId = id;
        // DPMenu is also the action listener, so every click goes through its menuActionHandler().
        addActionListener(owner); 
    }

    /**
     * return the menuId
     * @return this Menu Item's ID
     */
    public int getMenuId() {
	return menuId;
    }
}
