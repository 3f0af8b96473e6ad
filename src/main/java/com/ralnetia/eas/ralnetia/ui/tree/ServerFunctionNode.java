/*
 * Tree node for a single server or application function. Its context and action menus route
 * through five Action fields, and each calls back into one of this node's package-private methods.
 * Those methods hand the function, or its owning application or server, to FunctionsRequestHelper.
 * Double-click calls the edit method directly. The action menu is personalized against the
 * function's owner rather than the function itself.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.ui.FunctionsRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class ServerFunctionNode extends RalnetiaTreeNode
{
	/**
	 * Any non-Function argument throws ClassCastException here.
	 */
	public ServerFunctionNode(Object userObject)
	{
		this((Function) userObject);
	}

	public ServerFunctionNode(Function function)
	{
		super(function, function.getName(), false, ImageManager.SERVER_FUNCTIONS_16);
	}

	public Component[] getActionMenuItems()
	{
		if (actionMenuItems.length == 0)
		{
			CMenuItem jmNew = new CMenuItem("ServerFunctionNodeNew2", null,
					1, this);
			CMenuItem jmEdit = new CMenuItem("ServerFunctionNodeEdit2", null,
					2, this);
			CMenuItem jmDelete = new CMenuItem("ServerFunctionNodeDelete2", null,
					3, this);
			CMenuItem jmCopy = new CMenuItem("ServerFunctionNodeCopy2", null,
					4, this);
			CMenuItem jmRename = new CMenuItem("ServerFunctionNodeRename2", null,
					5, this);

			jmNew.addActionListener(newAction);
			jmEdit.addActionListener(editAction);
			jmDelete.addActionListener(this.delAction);
			jmCopy.addActionListener(this.copyAction);
			jmRename.addActionListener(this.renAction);

			actionMenuItems = new Component[] { jmNew, jmEdit, jmDelete, jmCopy, jmRename };

			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);

			// personalize against the owning application or server, then restore the function
			Function fun = (Function) getUserObject();
			if (fun.getApplication() != null)
			{
				setUserObject(fun.getApplication());
			}
			else
			{
				setUserObject(fun.getServer());
			}

			// All five action items are passed to personalizeMenuItems as enabled.
			boolean enables[] = new boolean[5];
			enables[0] = true;
			enables[1] = true;
			enables[2] = true;
			enables[3] = true;
			enables[4] = true;
			personalizeMenuItems(actionMenuItems, enables);
			// The restore must follow personalizeMenuItems. Without it, getUserObject would keep
			// returning the owner, and every later request from this node would receive the owner
			// instead of the function.
			setUserObject(fun);
		}

		return actionMenuItems;
	}

	/**
	 * Get the context menu items for this node
	 * 
	 * @return Component[] array of menu items
	 */
	public Component[] getContextMenuItems()
	{
		if (contextMenuItems.length == 0)
		{
			JMenuItem jmNew = new JMenuItem("ServerFunctionNodeNew");
			JMenuItem jmEdit = new JMenuItem("ServerFunctionNodeEdit");
			JMenuItem jmDelete = new JMenuItem("ServerFunctionNodeDelete");
			JMenuItem jmCopy = new JMenuItem("ServerFunctionNodeCopy");
			JMenuItem jmRename = new JMenuItem("ServerFunctionNodeRename");

			jmNew.addActionListener(newAction);
			jmEdit.addActionListener(editAction);
			jmDelete.addActionListener(this.delAction);
			jmCopy.addActionListener(this.copyAction);
			jmRename.addActionListener(this.renAction);

			// The context menu places Rename before Delete and Copy, unlike the action menu's
			// order of New, Edit, Delete, Copy, Rename.
			contextMenuItems = new Component[] { jmNew, jmEdit, jmRename, jmDelete, jmCopy };
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
		}
		return contextMenuItems;
	}

	/**
	 * The action fields are created during construction and shared by both menus. They are added
	 * only as listeners, so their names do not set any menu text.
	 */
	Action newAction = new NewFunctionAction(this, "new");

	void newFunction()
	{
		// New uses the owning application when there is one, otherwise the server.
		Function fun = (Function) getUserObject();
		if (fun.getApplication() != null)
		{
			FunctionsRequestHelper.showNewFunctionDialog(fun.getApplication());
		}
		else
		{
			FunctionsRequestHelper.showNewFunctionDialog(fun.getServer());
		}
	}

	Action editAction = new EditFunctionAction(this, "edit");

	void editFunction()
	{
		// Edit reuses the new-function dialog, passing the function itself.
		FunctionsRequestHelper.showNewFunctionDialog(getUserObject());
	}

	Action renAction = new RenameFunctionAction(this, "ren");

	void renameFunction()
	{
		FunctionsRequestHelper.showRenameDialog(getUserObject());
	}

	Action delAction = new DeleteFunctionAction(this, "del");

	void deleteFunction()
	{
		FunctionsRequestHelper.deleteFunction(getUserObject());
	}

	Action copyAction = new CopyFunctionAction(this, "copy");

	void copyFunction()
	{
		FunctionsRequestHelper.showCopyDialog(getUserObject());
	}

	public void handleDoubleClick()
	{
		editFunction();
	}
}
