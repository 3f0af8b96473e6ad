package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo;
import com.ralnetia.eas.ralnetia.ui.RalnetiaObject;
import com.ralnetia.eas.ralnetia.ui.calcscript.CalcEditorRequestHelper;
import com.ralnetia.eas.ralnetia.ui.editor.mtree.MTreeModel;
import com.ralnetia.eas.ralnetia.ui.editor.mtree.MTreeNode;
import com.ralnetia.eas.ralnetia.ui.editor.mtree.MTreeUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * MemberListTreeNode extends <code>MTreeNode</code>. It represents an
 * outline member in the member list tree and loads its children on demand.
 */
public class MemberListTreeNode extends MTreeNode
{

	//
	// attributes
	//

	private static String defaultCaption = "<Unknown>";
	/**
	 * Member list from the last server request, replaced each time children are loaded.
	 */
	private List mbrList = null;

	//
	// constructors
	//

	public MemberListTreeNode()
	{
		super( null, false, defaultCaption );
	}

	public MemberListTreeNode( Object userObject, boolean allowsChildren, String caption, String s1 )
	{
		super( userObject, allowsChildren, caption );
	}

	public MemberListTreeNode( Object userObject, boolean isCaption, boolean allowsChildren, String s )
	{
		super(userObject, allowsChildren, defaultCaption );
		if( isCaption && userObject instanceof RalnetiaObject ) {
			setCaption(((RalnetiaObject)userObject).getCaption());
		}
	}

	public MemberListTreeNode( Object userObject, String captionKey, boolean isDummy, String s )
	{
		super( userObject, isDummy, captionKey );
	}

	//
	// public methods
	//

	/**
	 * Returns a list of menu items that should be used when a context menu is
	 * displayed.
	 * 
	 * @return Component[] A list of menu items to be displayed in the context
	 *         menu.
	 */
	public Component[] getContextMenuItems()
	{

		// The menu is built once and cached in contextMenuItems; this expects contextMenuItems to
		// start as an empty array, not null.
		if( contextMenuItems.length == 0 )
		{

			JMenuItem expandAllItem = new JMenuItem( "Expand all" );

			JMenuItem anotherMenuItem = new JMenuItem( "Find member" );

			MemberListRootNode root = (MemberListRootNode) getRoot();
			MTreeModel model = root.getModel();
			MTreeNode treeNode = (MTreeNode) this;

			final AssociatedObject associatedObject = (AssociatedObject)root.getUserObject();
			expandAllItem.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					populateDescendants( true );
				}
			} );

			anotherMenuItem.addActionListener( new ActionListener()
			{
				// The find member item does nothing when chosen.
				public void actionPerformed( ActionEvent e )
				{
				}
			} );

			contextMenuItems = new Component[] { expandAllItem
					, anotherMenuItem
			};

		}

		return contextMenuItems;
	}

	/**
	 * Determines if this node's children are loaded and populates the children
	 * before returning so the proper value is returned. If the children are
	 * already loaded, this method does nothing, otherwise it populates the
	 * children.
	 * 
	 * @see #addChildren
	 */
	public void willExpand()
	{
		// Children are loaded lazily on first expansion; a member with no children reaches
		// addChildren again on each expansion but returns at once.
		if( getChildCount() == 0 )
		{
			addChildren();
		}
	}

	/**
	 * Requests the children from the server and then creates
	 * <code>MemberListTreeNode</code> and then adds them to the tree. This method
	 * is only called if the children are not already loaded.
	 * 
	 * @see #willExpand
	 */
	private void addChildren()
	{
		// get the model out of the tree root
		MemberListRootNode root = (MemberListRootNode) getRoot();
		MTreeModel model = root.getModel();

		AssociatedObject associatedObject = (AssociatedObject)root.getUserObject();

		// if the element has no children, don't make any
		if( ((MemberInfo) getUserObject()).getChildCount() == 0 )
		{
			return;
		}

		// Children are requested by the caption, which is the member name set by the four-argument
		// constructor.
		mbrList = CalcEditorRequestHelper.requestMemberList(associatedObject, getCaption()
					, model.getUseAliases(), model.getAliasTable() );

		if( mbrList != null )
		{
			for( int i = 0; i < mbrList.size(); i++ )
			{
				MemberInfo memberInfo = (MemberInfo) mbrList.get( i ) ;
				boolean  isDummy = false;
				// Members that have children of their own are created with the dummy flag so they
				// can load their children later.
				if( memberInfo.getChildCount() != 0)
				{
					isDummy = true;
				}
				DefaultMutableTreeNode newNode = new MemberListTreeNode( memberInfo, memberInfo.getName(), isDummy, null);
				add( newNode );
				// Registers the path under a "parent:name" key, which ShowSearchMembers uses to
				// find the node.
				model.addChild( memberInfo.getParentName() + ":" + memberInfo.getName(), new TreePath( newNode
						.getPath() ) );
			}
		}
	}

	public void populateDescendants( boolean updateExpandedState ) {
		try {
			JTree tree = ((MemberListRootNode)getRoot()).tree;
			// Firing will-expand loads this node's children before they are walked below.
			tree.fireTreeWillExpand(new TreePath(getPath()));
			MTreeUI ui = (MTreeUI)tree.getUI();
			if( updateExpandedState ) {
			    ui.updateExpandedDescendants( new TreePath(getPath()) );
			}
			for( int cnx = 0; cnx < this.getChildCount(); cnx++ ) {
				MemberListTreeNode child = (MemberListTreeNode) getChildAt(cnx);
				tree.fireTreeWillExpand(new TreePath(child.getPath()));
				if( updateExpandedState ) {
				    ui.updateExpandedDescendants( new TreePath(child.getPath()) );
				}
				// The recursion descends only into members that report children, and it loads the
				// whole subtree from the server.
				if( ((MemberInfo)child.getUserObject()).getChildCount() != 0 ) {
					child.populateDescendants( updateExpandedState );
				}
			}
		}
		catch( ExpandVetoException ev ) {}
	}

	/**
	 * This method is called to determine what to do when the user double clicks
	 * on a tree node. It inserts the caption of the tree node, enclosed in
	 * double quotes, into the text area.
	 */
	public void handleDoubleClick()
	{

		MTreeModel model = ( (MemberListRootNode) getRoot() ).getModel();

		// need to check to see if this is a leaf node and the selection is a
		// valid member type (e.g. level zero)

		String text = getCaption();
		// isOkToInsert is always false, so the caption is always inserted inside double quotes,
		// e.g. Sales becomes "Sales".
		boolean isOkToInsert = false;

		if( isOkToInsert )
		{
			model.getEditor().setSelectedText( text );
		}
		else
		{
			model.getEditor().setSelectedText("\"" + text + "\"");
		}

	}

}
