/*
 * Tree node for an application's substitution variables, offering edit and copy through both an
 * action bar and a context menu, with double click opening the edit dialog. Both menus are built
 * on first request and cached in the inherited arrays. Every path passes the node's user object,
 * read at click time, to SubstitutionVariableRequestHelper.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.SubstitutionVariableRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

public class ApplicationVariablesNode extends RalnetiaTreeNode
{
  private static String captionKey = "ApplicationVariables";

  /**
   * Shared by the action item and the context item, so both menus trigger the same request; the
   * user object is read when the item is clicked, not when the action is created.
   */
  Action editAction = new AbstractAction("edit")
                 {
                   public void actionPerformed(ActionEvent ae)
                   {
                     SubstitutionVariableRequestHelper.requestDisplayVariablesDialog(getUserObject());
                   }
                 };

  Action copyAction = new AbstractAction("copy")
                 {
                   public void actionPerformed(ActionEvent ae)
                   {
                     SubstitutionVariableRequestHelper.requestCopyDialog(getUserObject());
                   }
                 };

  public ApplicationVariablesNode()
  {
    super(null, false, captionKey, ImageManager.APPLICATION_VARIABLES_16);
  }

  public ApplicationVariablesNode( Object uo )
  {
    super( uo, false, captionKey, ImageManager.APPLICATION_VARIABLES_16 );
  }

  public Component[] getActionMenuItems()
  {
    // Builds only while the inherited array is empty; later calls return the cached items, so
    // listeners are registered and localization runs once per node.
    if (actionMenuItems.length == 0)
    {
      // Unlike the shared application items, these CMenuItems are owned by this node from
      // construction, so clicks need no owner lookup.
      final CMenuItem item1 = new CMenuItem("ApplicationVariablesNodeEdit2", null, 1, this);
      final CMenuItem item2 = new CMenuItem("ApplicationVariablesNodeCopy2", null, 2, this);

      item1.addActionListener(editAction);
      item2.addActionListener(copyAction);

      actionMenuItems = new Component[2];
      actionMenuItems[0] = (Component) item1;
      actionMenuItems[1] = (Component) item2;
      LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
      this.personalizeMenuItems(actionMenuItems, new boolean[]{false, false});
    }
    return actionMenuItems;
  }
  
  public Component[] getContextMenuItems()
  {
    // Plain JMenuItems whose text starts as the resource key and is replaced by localizeMenu;
    // unlike the action items, they are not personalized.
    if (contextMenuItems.length == 0)
    {
      final JMenuItem item1 = new JMenuItem("ApplicationVariablesNodeEdit");
      final JMenuItem item2 = new JMenuItem("ApplicationVariablesNodeCopy");

      item1.addActionListener(editAction);
      item2.addActionListener(copyAction);

      contextMenuItems = new Component[2];
      contextMenuItems[0] = (Component) item1;
      contextMenuItems[1] = (Component) item2;
      LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
    }

    return contextMenuItems;
  }
  public void handleDoubleClick()
  {
    SubstitutionVariableRequestHelper.requestDisplayVariablesDialog(getUserObject());
  }
}
