/*
 * Tree node for a server's locks with a single lock-display command. The action menu item, the
 * context menu item and a double-click all call LocksRequestHelper.requestDisplayLocks with this
 * node's user object.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.LocksRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

public class ServerLocksNode extends RalnetiaTreeNode
{
	private static String	captionKey	= "ServerLocks";

	public ServerLocksNode()
	{
		super( null, false, captionKey, ImageManager.SERVER_LOCKS_16 );
	}

	public ServerLocksNode( Object userObject )
	{
		// Both constructors pass false as the second argument, whereas the groups node passes
		// whether a user object is present.
		super( userObject, false, captionKey, ImageManager.SERVER_LOCKS_16 );
	}

	public Component[] getActionMenuItems()
	{
		// The item is built once, while the inherited array is empty. Only the action menu copy
		// goes through personalizeMenuItems, with one flag for its one item.
		if( actionMenuItems.length == 0 )
		{
			// Create the components
			AbstractButton edit = new CMenuItem( "ServerLocksNodeEdit2", null, 6, this );
			edit.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					LocksRequestHelper.requestDisplayLocks( getUserObject() );
				}

			} );
			actionMenuItems = new Component[] {
					edit};
			LocalizeUtils.localizeMenu( ResourceManager.getResourceBundle(), actionMenuItems );
			personalizeMenuItems( actionMenuItems, new boolean[] {false} );
		}
		return actionMenuItems;
	}

	public Component[] getContextMenuItems()
	{
		if( contextMenuItems.length == 0 )
		{
			// Create the components
			JMenuItem edit = new JMenuItem( "ServerLocksNodeEdit" );
			edit.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					LocksRequestHelper.requestDisplayLocks( getUserObject() );
				}

			} );
			contextMenuItems = new Component[] {
					edit};
			LocalizeUtils.localizeMenu( ResourceManager.getResourceBundle(), contextMenuItems );
		}
		return contextMenuItems;
	}

	public void handleDoubleClick()
	{
		LocksRequestHelper.requestDisplayLocks( getUserObject() );
	}
}
