/*
 * Tree node for one Macro, labelled with its name. It offers new, edit, delete, copy and rename
 * through both menus, and edit on double-click. Each command goes through a small action back to a
 * package-private method here. That method hands MacrosRequestHelper the macro, or, for new, the
 * macro's application or else its server.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.MacrosRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;

public class ServerMacroNode extends RalnetiaTreeNode
{
	/**
	 * Each action is created once per node and shared by the action menu items and the context
	 * menu items.
	 */
	Action	newAction		= new NewMacroAction( this, "new" );
	Action	editAction		= new EditMacroAction( this, "edit" );
	Action	copyAction		= new CopyMacroAction( this, "copy" );
	Action	delAction		= new DeleteMacroAction( this, "del" );
	Action	renAction		= new RenameMacroAction( this, "ren" );

	public ServerMacroNode( Object userObject )
	{
		// The direct cast means a user object that is not a Macro throws ClassCastException, and
		// null fails on getName.
		this( ( Macro )userObject );
	}

	public ServerMacroNode( Macro macro )
	{
		super( macro, macro.getName(), false, ImageManager.SERVER_MACROS_16 );
	}

	public Component[] getActionMenuItems()
	{
		// Built only on the first call, while the inherited array is still empty.
		if( actionMenuItems.length == 0 )
		{
			// Create the components
			AbstractButton mNew = new CMenuItem( "ServerMacroNodeNew2", null, 1, this );
			AbstractButton mEdit = new CMenuItem( "ServerMacroNodeEdit2", null, 2, this );
			AbstractButton mDel = new CMenuItem( "ServerMacroNodeDelete2", null, 3, this );
			AbstractButton mCopy = new CMenuItem( "ServerMacroNodeCopy2", null, 4, this );
			AbstractButton mRen = new CMenuItem( "ServerMacroNodeRename2", null, 5, this );

			// add the action listeners
			mNew.addActionListener( newAction );
			mEdit.addActionListener( editAction );
			mDel.addActionListener( delAction );
			mCopy.addActionListener( copyAction );
			mRen.addActionListener( renAction );

			// set the menu items
			actionMenuItems = new Component[] {
					mNew,
					mEdit,
					mDel,
					mCopy,
					mRen};
			LocalizeUtils.localizeMenu( ResourceManager.getResourceBundle(), actionMenuItems );

			// personalize against the owning application or server, then restore the macro
			Macro macro = ( Macro )getUserObject();
			if( macro.getApplication() != null )
				this.setUserObject( macro.getApplication() );
			else
				this.setUserObject( macro.getServer() );

			personalizeMenuItems( actionMenuItems, new boolean[] { true, true, true, true, true } );
			this.setUserObject( macro );
		}
		return actionMenuItems;
	}

	public Component[] getContextMenuItems()
	{
		if( contextMenuItems.length == 0 )
		{
			// Create the components
			AbstractButton mNew = new JMenuItem( "ServerMacroNodeNew" );
			AbstractButton mEdit = new JMenuItem( "ServerMacroNodeEdit" );
			AbstractButton mDel = new JMenuItem( "ServerMacroNodeDelete" );
			AbstractButton mCopy = new JMenuItem( "ServerMacroNodeCopy" );
			AbstractButton mRen = new JMenuItem( "ServerMacroNodeRename" );

			// add the action listeners
			mNew.addActionListener( newAction );
			mEdit.addActionListener( editAction );
			mDel.addActionListener( delAction );
			mCopy.addActionListener( copyAction );
			mRen.addActionListener( renAction );

			// set the menu items
			contextMenuItems = new Component[] {
					mNew,
					mEdit,
					mRen,
					mDel,
					mCopy};
			LocalizeUtils.localizeMenu( ResourceManager.getResourceBundle(), contextMenuItems );
		}
		return contextMenuItems;
	}

	void newMacro()
	{
		Macro macro = ( Macro )getUserObject();
		// A macro with an application opens the new-macro dialog for that application. Otherwise
		// the dialog opens for the macro's server.
		if( macro.getApplication() != null )
			MacrosRequestHelper.showNewMacroDialog( macro.getApplication() );
		else
			MacrosRequestHelper.showNewMacroDialog( macro.getServer() );
	}

	void editMacro()
	{
		// Editing reuses the new-macro dialog but passes the macro itself instead of its owner.
		MacrosRequestHelper.showNewMacroDialog( getUserObject() );
	}

	void renameMacro()
	{
		MacrosRequestHelper.renameMacro( getUserObject() );
	}

	void deleteMacro()
	{
		MacrosRequestHelper.deleteMacro( getUserObject() );
	}

	void copyMacro()
	{
		MacrosRequestHelper.copyMacro( getUserObject() );
	}

	public void handleDoubleClick()
	{
		editMacro();
	}
}
