package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.intf.CCheckBoxMenuItem;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Class that extends UI managed menu item to call
 * a particular method that uses a menu id to perform
 * a specific task.
 */
public class DPCheckBoxMenuItem extends CCheckBoxMenuItem
{
    /**
     * -1 until the constructor sets it; tells apart the items that share one DPMenu listener.
     */
    private int menuId = -1;

    public DPCheckBoxMenuItem( DPMenu menu, String text, int id,
                               ImageIcon image, int actionId )
    { this( menu, text, id, image, '\0', null, actionId, false ); }

    /**
     * '\0' means no mnemonic and null means no accelerator. The menu is owner, user object and
     * action listener, so it receives the action and can tell items apart by getMenuId.
     */
    public DPCheckBoxMenuItem( DPMenu menu, String text, int id,
                               ImageIcon image, char mnemonic, KeyStroke accel,
                               int actionId, boolean selected )
    {
        super( text, image, selected, "menuActionHandler", "menuStateHandler", actionId );
        if( mnemonic != '\0' )
            setMnemonic( mnemonic );

        if( accel != null )
            setAccelerator( accel );
        
        setOwner( menu );
        setUserObject( menu );
        
        menuId = id;
        addActionListener( menu );
    }

    public int getMenuId()
    { return menuId; }

    
}
