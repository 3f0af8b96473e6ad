/*
 * A CMenuItem that carries an integer menu id. It always uses the handler names
 * "menuActionHandler" and "menuStateHandler", and stores the owner both as owner and as user
 * object.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.client.intf.CMenuItem;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ScriptMenuItem extends CMenuItem
{

	// MenuId
	private int menuId = -1;

	// Constructors
	public ScriptMenuItem( Object owner, String label, int id, ImageIcon icon, int toolTipId )
	{
		// Passes no mnemonic ((char) 0) and no accelerator (null), which the full constructor
		// treats as not set.
		this( owner, label, id, icon, /* mnemonic */(char) 0, /*
															 * accelerator
															 */null, toolTipId );
	}

	public ScriptMenuItem( Object owner, String label, int id, ImageIcon icon, char mnemonic, KeyStroke accelerator
			, int toolTipId )
	{
		super( label, icon, "menuActionHandler", "menuStateHandler", toolTipId );

		if( mnemonic != (char) 0 )
		{
			setMnemonic( mnemonic );
		}

		if( accelerator != null )
		{
			setAccelerator( accelerator );
		}
		setOwner( owner );
		setUserObject( owner );

		// Stays -1 only if never assigned; every constructor path sets it here.
		this.menuId = id;
	}

	// Getter

	public int getMenuId()
	{
		return menuId;
	}

}
