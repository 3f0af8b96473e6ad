/*
 * Tree node for a server's groups. When the session user of the Server passed as user object has
 * privileges, the node listens to that server for group additions and removals, loads
 * ServerGroupNode children on expansion and enables its menu items. The menus route to the group
 * actions, which read the Server back from this node's user object. Unprivileged nodes allow no
 * children and keep every listed menu item disabled. nodeRemoved detaches the listener.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ctree.CTreeNode;
import com.ralnetia.eas.ui.ctree.CTreeRootNode;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

public class ServerGroupsNode extends RalnetiaTreeNode
{

	private static String		captionKey				= "ServerGroups";

	/**
	 * Set once in the constructor by determinePrivileges. It gates children, listener
	 * registration, expansion and the enabled state of the menu items.
	 */
	private boolean				hasPrivileges			= false;

	/**
	 * Keeps the children in step with the server's groups. It is registered only for privileged
	 * nodes and is cleared to null in nodeRemoved.
	 */
	private ServerAdapter		serverAdapter			= new ServerAdapter()
														{

															public void serverGroupAdded( ServerEvent e )
															{
																addGroupNode( e.getAuxilliary() );
															}

															public void serverGroupRemoved( ServerEvent e )
															{
																Object aux = e.getAuxilliary();
																// A removed group with no matching child node is
																// ignored. Otherwise the node is taken out through
																// the root's tree model.
																CTreeNode node = getChildForUserObject( aux );
																if( node != null )
																{
																	( ( CTreeRootNode )getRoot() ).getModel()
																			.removeNodeFromParent( node );
																}
															}
														};

	/**
	 * One instance of each action is shared by the action menu items and the context menu items.
	 */
	private AbstractAction		addAction				= new AddGroupAction( this, "addGroup" );
	private AbstractAction		migrateAction			= new MigrateGroupsAction( this, "migrateGroups" );
	private AbstractAction		refreshAction			= new RefreshGroupsAction( this, "Refresh" );
	private AbstractAction		viewTableAction			= new ViewTableAction( this, "viewTable" );

	public ServerGroupsNode()
	{
		super( null, false, captionKey, ImageManager.GROUPS_16 );
	}

	public ServerGroupsNode( Object userObject )
	{
		// A null user object leaves hasPrivileges false, and a non-Server object is never checked,
		// so in both cases children are disallowed.
		super( userObject, userObject != null, captionKey, ImageManager.GROUPS_16 );
		if( userObject instanceof Server )
		{
			determinePrivileges( ( Server )userObject );
			if( hasPrivileges )
				( ( Server )userObject ).addServerListener( serverAdapter );
		}
		this.setAllowsChildren( hasPrivileges );
	}

	private void determinePrivileges( Server server )
	{
		// Privileges need both a session user and its properties. If either is null, the flag
		// stays false.
		User sessionUser = server.getSessionUser();
		if( sessionUser != null )
		{
			UsrGrpProperties props = sessionUser.getProperties();
			if( props != null )
			{
				// Example: a max access of 0x1003 masked with 0x1000 gives 0x1000, so the second
				// test passes. 0x0FFF fails both tests, because the first test holds only for -1,
				// where every bit of the short is set.
				short access = props.getMaxAccess();

				// all access bits set, or the 0x1000 access bit set
				if( ( access & ~0 ) == -1
						|| ( access & 0x1000 ) == 0x1000 )
				{
					hasPrivileges = true;
				}
			}
		}

	}

	/**
	 * Get the action menu items associated with this element in the <i>Action</i> menu.
	 */
	public Component[] getActionMenuItems()
	{
		// Components are built only on the first call, while the inherited array is still empty.
		// Later calls return the same instances.
		if( actionMenuItems.length == 0 )
		{
			// Create the components
			CMenuItem addNode = new CMenuItem( "ServerGroupsNodeAdd2", null, 1, this );
			CMenuItem migrateNode = new CMenuItem( "ServerGroupsNodeMigrate2", null, 2, this );
			AbstractButton refresh = new CMenuItem( "ServerGroupsNodeRefresh2", null, 3, this );
			AbstractButton view = new CMenuItem( "ServerGroupsNodeView2", null, 4, this );

			// add the action listeners
			addNode.addActionListener( addAction );
			migrateNode.addActionListener( migrateAction );
			refresh.addActionListener( refreshAction );
			view.addActionListener( viewTableAction );

			// set the menu items
			actionMenuItems = new Component[] {
					addNode,
					migrateNode,
					refresh };

			addNode.setEnabled( hasPrivileges );
			migrateNode.setEnabled( hasPrivileges );
			LocalizeUtils.localizeMenu( ResourceManager.getResourceBundle(), actionMenuItems );
		}
		// This runs on every call, so the enabled state of every listed item, refresh included,
		// follows hasPrivileges.
		for( int i = 0; i < actionMenuItems.length; i++ )
			actionMenuItems[i].setEnabled( hasPrivileges );
		return actionMenuItems;
	}

	public Component[] getContextMenuItems()
	{
		if( contextMenuItems.length == 0 )
		{
			// Create the components
			JMenuItem addNode = new JMenuItem( "ServerGroupsNodeAdd" );
			JMenuItem migrateNode = new JMenuItem( "ServerGroupsNodeMigrate" );
			AbstractButton refresh = new JMenuItem( "ServerGroupsNodeRefresh" );
			AbstractButton view = new JMenuItem( "ServerGroupsNodeView" );

			// add the action listeners
			addNode.addActionListener( addAction );
			migrateNode.addActionListener( migrateAction );
			refresh.addActionListener( refreshAction );
			view.addActionListener( viewTableAction );

			addNode.setEnabled( hasPrivileges );
			migrateNode.setEnabled( hasPrivileges );

			// set the menu items
			contextMenuItems = new Component[] {
					addNode,
					migrateNode,
					refresh };
			LocalizeUtils.localizeMenu( ResourceManager.getResourceBundle(), contextMenuItems );
		}
		for( int i = 0; i < contextMenuItems.length; i++ )
			contextMenuItems[i].setEnabled( hasPrivileges );
		return contextMenuItems;
	}

	protected void addGroupNode( Object group )
	{
		// Events whose auxiliary object is not a Group add nothing.
		if( !( group instanceof Group ) )
			return;
		Group grp = ( Group )group;
		RalnetiaTreeNode node = new ServerGroupNode( group, grp.getName() );
		addSortedChild( node );
	}

	public boolean areChildrenCollated()
	{
		return true;
	}

	public void willExpand()
	{
		// Unprivileged nodes never load children. Privileged nodes with a server call
		// updateChildrenToMatch with the server's groups on each expansion.
		if( !hasPrivileges )
			return;

		Server server = ( Server )getUserObject();
		if( server != null )
		{
			updateChildrenToMatch( server.getGroups(), ServerGroupNode.class );

		}

	}

	public void nodeRemoved()
	{
		if( userObject != null )
		{
			if( userObject instanceof Server )
			{
				if( hasPrivileges )
				{
					// Nulling the adapter after unregistering means a second nodeRemoved call
					// skips the removal. The superclass cleanup runs either way.
					if( serverAdapter != null )
					{
						((Server)userObject).removeServerListener( serverAdapter );
						serverAdapter = null;
					}
				}
			}
		}

		super.nodeRemoved();
	}

}
