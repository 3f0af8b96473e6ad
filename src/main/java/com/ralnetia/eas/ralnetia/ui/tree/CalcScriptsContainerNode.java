package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The RalnetiaTreeNode class that provides support for Ralnetia CalcScripts
 */
public class CalcScriptsContainerNode extends RalnetiaTreeNode {

  /**
   * captionKey returns the default caption to display in this node
   */
  private static String captionKey = "CalcScriptsContainer";

  /**
   * Constructs an instance of CalcScriptsContainerNode with a userObject of null.
   * The caption is intialized to captionKey and image is initialized to
   * ImageManager.CALCSCRIPTS_16. The children of this node are sorted in alphabetical
   * order.
   *
   */
  public CalcScriptsContainerNode()
  {
    // Unlike the other constructor, this one passes false as the second argument and registers no
    // listener, so nothing updates this node's children.
    super(null, false, captionKey, ImageManager.CALCSCRIPTS_16);
  }

  /**
   * Constructs an instance of CalcScriptsContainerNode. The caption is initialized to
   * captionKey and the image is initialized to ImageManager.CALCSCRIPTS_16.
   *
   * @param  userObject           The Object to use as this node's userObject.
   */
  public CalcScriptsContainerNode(Object userObject)
  {
    super(userObject, true, captionKey, ImageManager.CALCSCRIPTS_16);

    // Only an Application or a Database is listened to for added and removed calc scripts; any
    // other userObject gets no live updates.
    if (userObject instanceof Application)
      ((Application)userObject).addApplicationListener(appAdapter);
    else if (userObject instanceof com.ralnetia.eas.ralnetia.defs.Database)
    {
      ((com.ralnetia.eas.ralnetia.defs.Database)userObject).addDatabaseListener(dbAdapter);
    }
  }

  /**
   * Returns the action menu items that will be placed in the main menu.
   * The menu items are Refresh and Create.
   *
   * @return The main menu items.
   */
  public Component[] getActionMenuItems()
  {
    if(actionMenuItems.length == 0) {
      // The numeric arguments 1 and 2 differ between the two items, and the enabled flags passed
      // to personalizeMenuItems below match the order of actionMenuItems.
      final CMenuItem refreshItem     = new CMenuItem("CalcScriptsContainerNodeRefresh2",     null, 1, this);
      final CMenuItem newCalcScriptItem  = new CMenuItem("CalcScriptsContainerNewCalcScript2",  null, 2, this);
      refreshItem.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				UIFactory.refreshCalcScripts(getUserObject());
			}
		});
      final ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// userObject is read when the item is clicked, not when the menu is built, so a
				// later setUserObject changes which editor form opens.
				if (userObject instanceof Database)
					CalcEditorFrame.installNewFrame(userObject);
				else
					CalcEditorFrame.installNewFrame();
			}
		};
      newCalcScriptItem.addActionListener(listener);
      actionMenuItems = new Component[] { refreshItem, newCalcScriptItem };
      LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);

      // One flag per entry of actionMenuItems, in the same order.
      boolean[] enabled = new boolean[] { true, true };
      personalizeMenuItems(actionMenuItems, enabled);
    } 

    return actionMenuItems;
  }

  /**
   * Returns the context menu that applies to this node.
   * The menu items are Refresh and Create.
   *
   * @return The context menu items.
   */
  public Component[] getContextMenuItems()
  {
    if(contextMenuItems.length == 0) {
      final JMenuItem refreshItem     = new JMenuItem("CalcScriptsContainerNodeRefresh");
      refreshItem.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent evt)
          {
            UIFactory.refreshCalcScripts(getUserObject());
          }
        });
      final JMenuItem newCalcScriptItem  = new JMenuItem("CalcScriptsContainerNewCalcScript");
      final ActionListener listener2 = new ActionListener()
        {
          public void actionPerformed(ActionEvent evt)
          {
            if (userObject instanceof Database)
              CalcEditorFrame.installNewFrame(userObject);
            else
              CalcEditorFrame.installNewFrame();
          }
        };
      newCalcScriptItem.addActionListener(listener2);
      contextMenuItems = new Component[] { refreshItem, newCalcScriptItem };
      LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
    }
    return contextMenuItems;
  }

  /**
   * areChildrenCollated is called to determine if the children of this
   * node should be displayed in sorted order. This method always
   * returns true.
   *
   * @return true.
   */
  public boolean areChildrenCollated() { return true; }

  public void willExpand()
  {
    // Starts as an empty array, so a null or unrecognised userObject makes updateChildrenToMatch
    // get zero calc scripts rather than null.
    DefaultCalcScript calcScripts[] = new DefaultCalcScript[0];

    Object owner = getUserObject();

    if (owner != null)
    {
      if (owner instanceof Application)
        calcScripts = ((Application)owner).getCalcScripts();
      else if (owner instanceof Database)
        calcScripts = ((Database)owner).getCalcScripts();
    }
    // Children are matched against the current calc scripts on every expansion, with
    // CalcScriptNode used for new entries.
    updateChildrenToMatch(calcScripts, CalcScriptNode.class);
  }

  /**
   * Create an ApplicationListener to manage CalcScripts
   */
  ApplicationAdapter appAdapter = new ApplicationAdapter()
  {
    /**
     * applicationCalcScriptAdded is called to informed this node when
     * a new CalcScript is added. To process the event, a CalcScriptNode
     * is created and added to the children of this node.
     *
     * @param evt  the ApplicationEvent that occurred.
     */
    public void applicationCalcScriptAdded(ApplicationEvent evt)
    {
      // Events whose auxiliary object is not a DefaultCalcScript are ignored.
      Object added = evt.getAuxilliary();
      if (added instanceof DefaultCalcScript)
      {
        CalcScriptNode calcScriptNode = new CalcScriptNode((DefaultCalcScript) added);
        // addSortedChild keeps the alphabetical order promised by areChildrenCollated.
        addSortedChild(calcScriptNode);
      }
    }

    /**
     * applicationCalcScriptRemoved is called to informed this node when
     * a CalcScript is removed. To process the event, a search is made
     * to locate the CalcScript node in the children. The node is removed
     * if it is found.
     *
     * @param evt  the ApplicationEvent that occurred.
     */
    public void applicationCalcScriptRemoved(ApplicationEvent evt)
    {
      // Removes the child for this calc script, if there is one.
      removeNodeAndNotify(evt.getAuxilliary());

    }
  };

  /**
   * Create a DatabaseListener to manage CalcScripts
   */
    DatabaseAdapter dbAdapter = new DatabaseAdapter()
  {
    /**
     * databaseCalcScriptAdded is called to informed this node when
     * a new CalcScript is added. To process the event, a CalcScriptNode
     * is created and added to the children of this node.
     *
     * @param evt  the DatabaseEvent that occurred.
     */
    public void databaseCalcScriptAdded(DatabaseEvent evt)
    {
      Object added = evt.getAuxilliary();
      if (added instanceof DefaultCalcScript)
      {
        CalcScriptNode calcScriptNode = new CalcScriptNode((DefaultCalcScript) added);
        addSortedChild(calcScriptNode);
      }
    }

    /**
     * databaseCalcScriptRemoved is called to informed this node when
     * a CalcScript is removed. To process the event, a search is made
     * to locate the CalcScript node in the children. The node is removed
     * if it is found.
     *
     * @param evt  the DatabaseEvent that occurred.
     */
    public void databaseCalcScriptRemoved(DatabaseEvent evt)
    {
      removeNodeAndNotify(evt.getAuxilliary());
    }
  };

  /**
   * nodeRemoved is called to uninstall any event listeners installed
   * by this node.
   */
  public void nodeRemoved()
  {
    // The adapter field is set to null after removal so a second nodeRemoved call does not try to
    // detach it again.
    Object owner = this.userObject;
    if (owner != null)
    {
      if (owner instanceof Application && appAdapter != null)
      {
        ((Application)owner).removeApplicationListener(appAdapter);
        appAdapter = null;
      }
      else if (owner instanceof com.ralnetia.eas.ralnetia.defs.Database && dbAdapter != null)
      {
        ((com.ralnetia.eas.ralnetia.defs.Database)owner).removeDatabaseListener(dbAdapter);
        dbAdapter = null;
      }
    }
    super.nodeRemoved();
  }
}
