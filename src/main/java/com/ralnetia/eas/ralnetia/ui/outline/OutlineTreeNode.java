/*
 * Tree node that wraps an outline Member and registers as its listener, so the tree redraws the
 * row when the member changes. buildDisplayString fills the pieces list through OutlineUtilities,
 * using the nearest dimension on the node's path. toString joins those pieces, and the node's own
 * renderer paints them. Change events naming this member call nodeChanged on the root's
 * DefaultTreeModel, and sorting events ask the root's ETreeModel to reorder the child nodes.
 * setUserObject moves the listener registration to the new member.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberAliasEvent;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberAttributeEvent;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberEvent;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberListener;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberUDAEvent;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class OutlineTreeNode extends DefaultMutableTreeNode implements
		MemberListener
{
	/**
	 * Each node has its own renderer bound to it, which getTreeCellRendererComponent returns.
	 */
	protected OutlineTreeCellRenderer	renderer	= new OutlineTreeCellRenderer(
														this);
	/**
	 * Display pieces, read as PaintingPiece by toString and by the renderer. The list stays empty
	 * until buildDisplayString runs.
	 */
	protected ArrayList					pieces		= new ArrayList();

	/**
	 * Registers no listener, since there is no user object yet.
	 */
	public OutlineTreeNode()
	{
		super();
	}

	public OutlineTreeNode(Object userObject)
	{
		super(userObject, true);
		registerListeners();
	}

	public OutlineTreeNode(Object userObject, boolean canHaveChildren)
	{
		super(userObject, canHaveChildren);
		registerListeners();
	}

	private void registerListeners()
	{
		Member m = getUserObjectAsMember();
		if (m != null)
		{
			m.addMemberListener(this);
		}
	}

	/**
	 * Does nothing for a non-Member user object. Otherwise it hands the member, its dimension
	 * member (null if none is found) and the pieces list to OutlineUtilities to fill.
	 */
	public void buildDisplayString(Representation r, ViewerOptions prefs)
	{
		Member m = getUserObjectAsMember();
		if (m != null)
		{
			Member dimension = null;
			OutlineTreeNode dimNode = getDimensionNode();
			if (dimNode != null)
				dimension = dimNode.getUserObjectAsMember();
			OutlineUtilities.buildMemberDisplayString(m, dimension, pieces, r,
					prefs);
		}
	}

	public String toString()
	{
		if (pieces.size() == 0)
		{
			if (userObject != null)
			{
				return userObject.toString();
			}
			else
			{
				return "";
			}
		}
		else
		{
			StringBuffer b = new StringBuffer();
			// Pieces Sales and Q1 give Sales Q1.
			for (int i = 0; i < pieces.size(); i++)
			{
				PaintingPiece p = (PaintingPiece) pieces.get(i);
				if (i != 0)
					b.append(" ");
				b.append(p.getText());
			}
			return b.toString();
		}
	}

	public Component getTreeCellRendererComponent(	JTree tree, Object value,
													boolean sel, boolean expanded,
													boolean leaf, int row, boolean hasFocus)
	{
		// A non-Member user object gets null, so the cell renderer falls back to its label. A null
		// user object still gets this renderer.
		if (userObject != null && !(userObject instanceof Member))
		{
			return null; // allow fallover to the next method
		}
		renderer.setHasFocus(hasFocus);
		renderer.setSelected(sel);
		// The text matches the joined pieces, although paint draws the pieces itself.
		renderer.setText(this.toString());
		if (hasFocus)
		{
			renderer.setTree(tree);
			renderer.setRow(row);
		}
		else
		{
			// no focus border to draw, so no tree is needed
			renderer.setTree(null);
		}
		return renderer;
	}

	/**
	 * Returns a new array on each call, so callers cannot change the list through it.
	 */
	public Object[] getPaintingPieces()
	{
		return pieces.toArray();
	}

	public OutlineTreeNode getDimensionNode()
	{

		// Walks the path from this node up to the root and returns the first node whose member is
		// a dimension, this node included. Nodes of another class, or without a member, are passed
		// over through the caught exceptions. For a path root, D, M where only D is a dimension, M
		// is checked first and D is returned.
		TreeNode[] nodes = getPath();
		if (nodes != null)
		{
			for (int i = nodes.length - 1; i >= 0; i--)
			{
				try
				{
					OutlineTreeNode node = (OutlineTreeNode) nodes[i];
					Member m = node.getUserObjectAsMember();
					if (m.isDimension())
						return node;
				}
				catch (ClassCastException ie)
				{
					// means we're probably at the root
				}
				catch (NullPointerException ne)
				{
					// means we're at the root, already
				}
			}
		} // if not null

		return null;

	}

	/** Returns the root if it is an instance of the given class, otherwise null. */
	public Object getRootAs(Class homey)
	{
		Object rtval = getRoot();
		if (rtval != null && homey.isInstance(rtval))
			return rtval;
		else
			return null;
	}

	public Member getUserObjectAsMember()
	{
		if (userObject != null && userObject instanceof Member)
			return (Member) userObject;
		else
			return null;
	}

	public void setUserObject(Object o)
	{
		// The old member loses this listener before the new one is attached, so a replaced member
		// no longer refreshes this row.
		if (userObject != null && userObject instanceof Member)
			((Member) userObject).removeMemberListener(this);
		super.setUserObject(o);
		registerListeners();
	}

	//
	//  MemberListener Implementation
	//

	protected void simpleMemberEventResponse(MemberEvent a)
	{
		// Acts only for events about this node's own member, and only when the root is an
		// OutlineTreeRootNode holding a DefaultTreeModel.
		if (a.getMember().equals(userObject))
		{
			OutlineTreeRootNode root = (OutlineTreeRootNode) getRootAs(OutlineTreeRootNode.class);
			if (root != null)
			{
				DefaultTreeModel model = (DefaultTreeModel) root
						.getModelAs(DefaultTreeModel.class);
				if (model != null)
				{
					model.nodeChanged(this);
				}
			}
		}
	}

	protected void genericMemberEventResponse(MemberEvent a)
	{
		// Reacts only to event ID 14, and only when this node's member is a time dimension. The
		// event's member is not compared with this node's member.
		if (a.getID() == 14)
		{
			Member m = getUserObjectAsMember();
			if (m != null)
			{
				if (m.isTimeDimension())
				{
					OutlineTreeRootNode root = (OutlineTreeRootNode) getRootAs(OutlineTreeRootNode.class);
					if (root != null)
					{
						DefaultTreeModel model = (DefaultTreeModel) root
								.getModelAs(DefaultTreeModel.class);
						if (model != null)
						{
							model.nodeChanged(this);
						}
					}
				}
			}
		}
	}

	public void childrenSorted(MemberEvent event)
	{
		if (getChildCount() == 0)
		{
			// nothing to reorder
			return;
		}

		if (event.getMember().equals(userObject))
		{
			OutlineTreeRootNode root = (OutlineTreeRootNode) getRootAs(OutlineTreeRootNode.class);
			if (root != null)
			{
				// Needs the root's model to be an ETreeModel. Any other model leaves the children
				// as they are.
				ETreeModel model = (ETreeModel) root.getModelAs(ETreeModel.class);
				if (model != null)
				{
					model.updateNodesAfterSorting(this);
				}
			}

		}
	}

	/**
	 * Every callback from here on, except genericEvent, goes through simpleMemberEventResponse.
	 */
	public void childCountChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void commentChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void consolidationChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void currencyConversionChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void currencyMemberChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void dimensionCategoryChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void dimensionStorageChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void expenseChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void formulaChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void generationChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void genericEvent(MemberEvent a)
	{
		genericMemberEventResponse(a);
	}

	public void twopassCalculationChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void hybridAnalysisSettingChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void hybridAnalysisDescendantChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void levelChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberAliasChanged(MemberAliasEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberAliasSet(MemberAliasEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberAliasRemoved(MemberAliasEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberAliasAll(MemberAliasEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberAttributeCreated(MemberAttributeEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberAttributeRemoved(MemberAttributeEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberAttributeChanged(MemberAttributeEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberAttributeAll(MemberAttributeEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberRenamed(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberUDASet(MemberUDAEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberUDACreated(MemberUDAEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void memberUDARemoved(MemberUDAEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void shareChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void timeBalanceChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

	public void timeBalanceSkipChanged(MemberEvent a)
	{
		simpleMemberEventResponse(a);
	}

}
