/*
 * Supplies the menu entries for application nodes in the tree: an ordered set of action items with
 * separators, and a context menu. Both are built once as static components and shared by every
 * application node. When a node requests the items, each item's owner is re-pointed at that node,
 * so a later click resolves through getProperEventSource to that node's user object and is passed
 * to the matching ApplicationRequestHelper or DatabaseRequestHelper call. Because the components
 * are shared, they act for whichever node requested them last; renameActionMenuItems relies on
 * this and rebuilds only when the given node is the current owner.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JSeparator;

public class ApplicationTreeNodeMenu
{
  private static final String PROPERTIES_KEY = "ApplicationTreeNodeProperties";
  private static final String PROPERTIES2_KEY = "ApplicationTreeNodeProperties2";
  private static final String CREATE_KEY = "ApplicationTreeNodeCreate";
  private static final String COPY_KEY = "ApplicationTreeNodeCopy";
  private static final String RENAME_KEY = "ApplicationTreeNodeRename";
  private static final String START_KEY = "ApplicationTreeNodeStart";
  private static final String START2_KEY = "ApplicationTreeNodeStart2";
  private static final String STOP_KEY = "ApplicationTreeNodeStop";
  private static final String STOP2_KEY = "ApplicationTreeNodeStop2";
  private static final String DELETE_KEY = "ApplicationTreeNodeDelete";
  private static final String DELETE2_KEY = "ApplicationTreeNodeDelete2";
  private static final String VIEWLOG_KEY = "ApplicationTreeNodeLogView";
  private static final String VIEWLOG2_KEY = "ApplicationTreeNodeLogView2";
  private static final String DELETELOG_KEY = "ApplicationTreeNodeLogDelete";
  private static final String DELETELOG2_KEY = "ApplicationTreeNodeLogDelete2";
  private static final String VIEWLOGCHART_KEY = "ApplicationTreeNodeLogChartView";
  private static final String VIEWLOGCHART2_KEY = "ApplicationTreeNodeLogChartView2";

  /**
   * Action-bar items are created with a null owner; getActionMenuItems assigns the owner and
   * resets the text to the matching key on every call.
   */
  private static CMenuItem propertiesActionItem = new CMenuItem(PROPERTIES2_KEY, null, 9, null);
  private static CMenuItem startActionItem = new CMenuItem(START2_KEY, null, 1, null);
  private static CMenuItem stopActionItem = new CMenuItem(STOP2_KEY, null, 2, null);
  private static CMenuItem deleteActionItem = new CMenuItem(DELETE2_KEY, null, 4, null);
  private static CMenuItem viewLogActionItem = new CMenuItem(VIEWLOG2_KEY, null, 6, null);
  private static CMenuItem deleteLogActionItem = new CMenuItem(DELETELOG2_KEY, null, 7, null);
  private static CMenuItem viewLogChartActionItem = new CMenuItem(VIEWLOGCHART2_KEY, null, 8, null);

  /**
   * Context items carry only their key; the static block localizes them once, and
   * getContextMenuItems afterwards changes only their owner, never their text.
   */
  private static CMenuItem propertiesContextItem = new CMenuItem(PROPERTIES_KEY);
  private static CMenuItem createContextItem = new CMenuItem(CREATE_KEY);
  private static CMenuItem copyContextItem = new CMenuItem(COPY_KEY);
  private static CMenuItem renameContextItem = new CMenuItem(RENAME_KEY);
  private static CMenuItem startContextItem = new CMenuItem(START_KEY);
  private static CMenuItem stopContextItem = new CMenuItem (STOP_KEY );
  private static CMenuItem deleteContextItem = new CMenuItem(DELETE_KEY);
  private static CMenuItem viewLogContextItem = new CMenuItem(VIEWLOG_KEY);
  private static CMenuItem deleteLogContextItem = new CMenuItem(DELETELOG_KEY);
  private static CMenuItem viewLogChartContextItem = new CMenuItem(VIEWLOGCHART_KEY);

  /**
   * Lists every context item so getContextMenuItems can re-point all owners in one loop; its order
   * is unrelated to the display order held in contextItems.
   */
  private static CMenuItem contextObjects[] =
  {
    propertiesContextItem, createContextItem, copyContextItem, renameContextItem,
    startContextItem, stopContextItem, deleteContextItem,
    viewLogContextItem, deleteLogContextItem, viewLogChartContextItem };

  /**
   * Display order of the context menu; getContextMenuItems returns this same array, so every
   * application node shares it, including the three JSeparator instances created here.
   */
  private static Component contextItems[] =
  {
    startContextItem, stopContextItem, new JSeparator(), copyContextItem, renameContextItem, deleteContextItem, createContextItem, new JSeparator(),
    viewLogContextItem, deleteLogContextItem, viewLogChartContextItem, new JSeparator(), propertiesContextItem
  };

  /**
   * Each row pairs a component with the text it receives before localization; separator rows hold
   * an empty string that is never applied, because only CMenuItem rows get setText.
   */
  private static Object actionObjects[][] =
  {
    { startActionItem, ApplicationTreeNodeMenu.START2_KEY },
    { stopActionItem, ApplicationTreeNodeMenu.STOP2_KEY },
    { new CSeparator(3, null), "" },
    { deleteActionItem, ApplicationTreeNodeMenu.DELETE2_KEY },
    { new CSeparator(5, null), "" },
    { viewLogActionItem, ApplicationTreeNodeMenu.VIEWLOG2_KEY },
    { deleteLogActionItem, ApplicationTreeNodeMenu.DELETELOG2_KEY },
    { viewLogChartActionItem, ApplicationTreeNodeMenu.VIEWLOGCHART2_KEY },
    { new CSeparator(9, null), "" },
    { propertiesActionItem, ApplicationTreeNodeMenu.PROPERTIES2_KEY }
  };

  /**
   * Matches actionObjects by position and is passed with the built array to personalizeMenuItems;
   * there are ten flags for ten rows, and only index 5, the view-log item, is true.
   */
  private static boolean personalize[] =
  {
    false, false, false, false, 			false, true,
    false, false, false, false
  };

  /**
   * Each action finds its target from the clicked item's owner at the moment of the click, so one
   * instance serves every application node and both menus.
   */
  private static AbstractAction propertiesAction = new AbstractAction("editApplication")
  {
    public void actionPerformed(ActionEvent ae)
    {
      ApplicationRequestHelper.requestApplicationProperties(getProperEventSource(ae), false);
    }
  };

  private static AbstractAction startAction = new AbstractAction("start")
  {
    public void actionPerformed(ActionEvent ae)
    {
      ApplicationRequestHelper.requestStartApplication(getProperEventSource(ae));
    }
  };

  private static AbstractAction stopAction = new AbstractAction("stop")
  {
    public void actionPerformed(ActionEvent ae)
    {
      ApplicationRequestHelper.requestStopApplication(getProperEventSource(ae));
    }
  };

  private static AbstractAction deleteAction = new AbstractAction("delete")
  {
    public void actionPerformed(ActionEvent ae)
    {
      ApplicationRequestHelper.requestShowDeleteApplicationDialog(getProperEventSource(ae));
    }
  };

  private static AbstractAction viewLogAction = new AbstractAction("viewLog")
  {
    public void actionPerformed(ActionEvent ae)
    {
      ApplicationRequestHelper.requestViewApplicationLog(getProperEventSource(ae));
    }
  };

  private static AbstractAction deleteLogAction = new AbstractAction("deleteLog")
  {
    public void actionPerformed(ActionEvent ae)
    {
      ApplicationRequestHelper.requestDeleteApplicationLog(getProperEventSource(ae));
    }
  };

  private static AbstractAction viewLogChartAction = new AbstractAction("viewChart")
  {
    public void actionPerformed(ActionEvent ae)
    {
      ApplicationRequestHelper.requestViewApplicationLogChart(getProperEventSource(ae));
    }
  };

  private static AbstractAction createAction = new AbstractAction("create")
  {
    public void actionPerformed(ActionEvent ae)
    {
      DatabaseRequestHelper.requestCreateDatabase(getProperEventSource(ae));
    }
  };

  private static AbstractAction copyAction = new AbstractAction("copy")
  {
    public void actionPerformed(ActionEvent ae)
    {
      ApplicationRequestHelper.requestCopyApplication(getProperEventSource(ae));
    }
  };

  private static AbstractAction renameAction = new AbstractAction("rename")
  {
    public void actionPerformed(ActionEvent ae)
    {
      ApplicationRequestHelper.requestShowRenameApplicationDialog(getProperEventSource(ae));
    }
  };

  /**
   * Static initializers run in textual order, so the action fields above are already set when the
   * listeners are attached; placed above them, this block would register null listeners. Context
   * items are localized only here, while action items are localized on every getActionMenuItems
   * call.
   */
  static
  {
    startActionItem.addActionListener(startAction);
    stopActionItem.addActionListener(stopAction);
    deleteActionItem.addActionListener(deleteAction);
    viewLogActionItem.addActionListener(viewLogAction);
    deleteLogActionItem.addActionListener(deleteLogAction);
    viewLogChartActionItem.addActionListener(viewLogChartAction);
    propertiesActionItem.addActionListener(propertiesAction);

    startContextItem.addActionListener(startAction);
    stopContextItem.addActionListener(stopAction);
    copyContextItem.addActionListener(copyAction);
    renameContextItem.addActionListener(renameAction);
    deleteContextItem.addActionListener(deleteAction);
    createContextItem.addActionListener(createAction);
    viewLogContextItem.addActionListener(viewLogAction);
    deleteLogContextItem.addActionListener(deleteLogAction);
    viewLogChartContextItem.addActionListener(viewLogChartAction);
    propertiesContextItem.addActionListener(propertiesAction);
    LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextItems);
  }

  /**
   * Walks from the firing menu item to its owning tree node and returns that node's user object;
   * it returns null when the source is not a CMenuItem or its owner is not a CTreeNode, for
   * example an item whose owner was never set.
   */
  private static Object getProperEventSource(ActionEvent ae)
  {
    Object retval = null;

    if (ae.getSource() instanceof CMenuItem)
    {
      CMenuItem menuItem = (CMenuItem) ae.getSource();
      Object owner = menuItem.getOwner();

      if (owner instanceof CTreeNode)
      {
        CTreeNode node = (CTreeNode) owner;
        retval = node.getUserObject();
      }
    }
    return retval;
  }

  private ApplicationTreeNodeMenu()
  {
  }

  static Component[] getActionMenuItems(ApplicationTreeNode node)
  {
    // A fresh array is returned on each call, but it holds the same shared components, so an array
    // handed to an earlier caller now refers to items owned by this node.
    Component[] result = new Component[actionObjects.length];

    for (int i=0; i < actionObjects.length; i++)
    {
      // Owner and text are reset on every call; resetting the text to the key before localizeMenu
      // means a repeated call, such as one from renameActionMenuItems, localizes the items again
      // for this node.
      if (actionObjects[i][0] instanceof CMenuItem)
      {
        ((CMenuItem) actionObjects[i][0]).setOwner(node);
        ((CMenuItem) actionObjects[i][0]).setText((String)actionObjects[i][1]);
      }
      else if (actionObjects[i][0] instanceof CSeparator)
        ((CSeparator) actionObjects[i][0]).setOwner(node);
      result[i] = (Component) actionObjects[i][0];
    }
    LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), result);
    node.personalizeMenuItems(result, personalize);
    return result;
  }

  static Component[] getContextMenuItems(ApplicationTreeNode node)
  {
    // Only owners change here; the items keep the text localized in the static block, and the
    // returned array is the shared contextItems itself, so changing it alters the menu for every
    // application node.
    for (int i=0; i < contextObjects.length; i++)
    {
      if (contextObjects[i] instanceof CMenuItem)
        contextObjects[i].setOwner(node);
    }
    return contextItems;
  }

  static void renameActionMenuItems(ApplicationTreeNode node)
  {
    // The start item stands in for the whole shared set: if this node made the last request for
    // the action items, they are rebuilt for it; otherwise nothing is done, and a later
    // getActionMenuItems call for this node sets owner and text anyway.
    if (startActionItem.getOwner() == node)
      ApplicationTreeNodeMenu.getActionMenuItems(node);
  }
}
