/*
 * Root node that also carries the Representation and the tree model, which other nodes reach
 * through getRootAs. Its label names the active alias table.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import javax.swing.tree.DefaultTreeModel;

/**
 * Just an extended tree node that holds a lot of things that get re-used a lot
 * (the representation and the model)
 */
public class OutlineTreeRootNode extends OutlineTreeNode
{
	Representation	representation	= null;
	DefaultTreeModel model = null;
	
	protected OutlineTreeRootNode()
	{
		super();
	}

	public OutlineTreeRootNode(Object userObject, Representation r, DefaultTreeModel m,
			boolean canHaveChildren)
	{
		super(userObject, canHaveChildren);
		representation = r;
		model = m;
	}

	public Representation getRepresentation()
	{
		return representation;
	}
	
	public DefaultTreeModel getModel()
	{
		return model;
	}
	
	/**
	 * Returns the model only when it is an instance of the given class, and null otherwise, so
	 * callers can cast the result without a check.
	 */
	public Object getModelAs(Class homey)
	{
		Object rtval = model;
		if (model!=null && homey.isInstance(rtval))
			return rtval;
		else
			return null;
	}
	
	public String toString()
	{
		if (representation != null)
		{
			String aliasActiveTable = representation.getActiveAliasTable();
			// With a non-empty active alias table, the label is the user object's text, a space,
			// the alias start, the active tag, a space, the table name and the alias end.
			if (aliasActiveTable != null && aliasActiveTable.length() != 0)
			{
				StringBuffer b = new StringBuffer(256);
				b.append(userObject.toString());
				b.append(" ");
				b.append(OutlineUtilities.getAliasStart());
				b.append(OutlineUtilities.getActiveTag());
				b.append(" ");
				b.append(aliasActiveTable);
				b.append(OutlineUtilities.getAliasEnd());
				return b.toString();
			}
		}
		return super.toString();
	}
	
}
