package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.SubstitutionVariableRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Node which represents the database substitution variables.
 *
 */
public class DatabaseVariablesNode extends RalnetiaTreeNode {
    private static String captionKey = "DatabaseVariables";

    public DatabaseVariablesNode() {
	super(null, false, captionKey, ImageManager.DATABASE_VARIABLES_16);
    }

    public DatabaseVariablesNode(Object userObject) {
	super(userObject, false, captionKey, ImageManager.DATABASE_VARIABLES_16);
    }

    /**
     * Returns the actions/menuItems for this node, to be displayed in the
     * action manager menu. */
  public Component[] getActionMenuItems() {
      // Menu items are built once, on the first call while the inherited array is still empty, and
      // the same array is returned after that.
      if (actionMenuItems.length==0) {
          // The numeric argument orders the items in the action manager menu: open first, then
          // copy.
          AbstractButton open = new CMenuItem("DatabaseVariablesNodeOpen2", null, 1, this);
          AbstractButton copy = new CMenuItem("DatabaseVariablesNodeCopy2", null, 2, this);

          open.addActionListener(editAction);
          copy.addActionListener(copyAction);

          actionMenuItems = new Component [] { open, copy };
          LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
          // One flag per item, in the same order as actionMenuItems; the array lengths must stay
          // equal.
          this.personalizeMenuItems(actionMenuItems, new boolean[] { false, false });
      }

      return actionMenuItems;
  }

    /**
     * Returns the context menu items for this node. This covers all items
     * for this node, and will assume that sensitivity checks for those
     * items has been done by the context menu in the tree.
     */
    public Component [] getContextMenuItems()	{
      // Built lazily like the action menu; the constructor strings are resource keys until
      // localizeMenu replaces them.
      if (contextMenuItems.length==0) {
          AbstractButton open = new JMenuItem("DatabaseVariablesNodeOpen");
          AbstractButton copy = new JMenuItem("DatabaseVariablesNodeCopy");
          open.addActionListener(editAction);
          copy.addActionListener(copyAction);
          contextMenuItems = new Component [] { open, copy };
          LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
      }
	return contextMenuItems;
    }

    /** 
     * Create an action object for the purpose of opening the variable
     * management window. */
    Action editAction = new AbstractAction("edit") {
	public void actionPerformed(ActionEvent e) {
	    SubstitutionVariableRequestHelper.requestDisplayVariablesDialog(getUserObject());
	}
    };

    Action copyAction = new AbstractAction("copy") {
	public void actionPerformed(ActionEvent e) {
	    SubstitutionVariableRequestHelper.requestCopyDialog(getUserObject());
	}
    };

    public void handleDoubleClick() {
	SubstitutionVariableRequestHelper.requestDisplayVariablesDialog(getUserObject());
    }
}
