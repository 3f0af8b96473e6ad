package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectAdapter;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectEvent;
import com.ralnetia.eas.ralnetia.ui.CalculationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The RalnetiaTreeNode class that provides support for the Ralnetia CalcScript
 */
public class CalcScriptNode extends RalnetiaTreeNode {

  /**
   * captionKey returns the default caption to display in this node
   */
  private static String captionKey = "UnknownKey";

  /**
   * Constructs an instance of CalcScriptNode with a userObject of null.
   * The caption is initialized to captionKey and the image is initialized
   * to ImageManager.CALCSCRIPT_16.
   */
  public CalcScriptNode()
  {
    // The no-argument form never installs listeners, so the caption stays captionKey until
    // setContextInformation supplies a calc script.
    super(null, captionKey, false, ImageManager.CALCSCRIPT_16);
    setCustomViewEnabled(true);
    draggable = true;
  }

  /**
   * Constructs an instance of CalcScriptNode with the given userObject and
   * userObject.toString() as its caption. If userObject is of type DefaultCalcScript, the caption
   * is set to the calc script's name and the listeners are installed.
   *
   * @param  userObject           The Object to use as this node's userObject.
   */
  public CalcScriptNode(Object userObject) {
    // userObject must be non-null: userObject.toString() is evaluated before the type check, so a null argument
    // throws.
    super(userObject, userObject.toString(), false, ImageManager.CALCSCRIPT_16);
    // For any other object type the node keeps userObject.toString() as caption, is not draggable, and
    // listens for nothing.
    if (userObject instanceof DefaultCalcScript) {
      setCaption(((DefaultCalcScript)userObject).getName());
      setCustomViewEnabled(true);
      installListeners();
      draggable = true;
    }
  }

  /**
   * Constructs an instance of CalcScriptNode with a userObject of the provided
   * DefaultCalcScript. The caption is initialized to the name of the provided
   * DefaultCalcScript and the image is initialized to ImageManager.CALCSCRIPT_16.
   *
   * @param calcScript the DefaultCalcScript to use as this node's userObject.
   */
  public CalcScriptNode(DefaultCalcScript calcScript)
  {
    // calcScript must be non-null, since its name is read for the caption.
    super(calcScript, calcScript.getName(), false, ImageManager.CALCSCRIPT_16);
    setCustomViewEnabled(true);
    installListeners();
    draggable = true;
  }

  /**
   * Returns the context menu that applies to this node. The menu items are Edit, Execute, Copy, Rename, Delete,
   * Lock, and Unlock.
   *
   * @return The context menu items.
   */
  public Component[] getContextMenuItems()
  {
    // The items are built once and cached; later calls only refresh their enabled state below.
    if(contextMenuItems.length == 0) {
      JMenuItem editItem        = new JMenuItem("CalcScriptNodeEdit");
      JMenuItem executeItem     = new JMenuItem("CalcScriptNodeExecute");
      JMenuItem createItem      = new JMenuItem("CalcScriptNodeCreate");
      JMenuItem copyItem        = new JMenuItem("CalcScriptNodeCopy");
      JMenuItem renameItem      = new JMenuItem("CalcScriptNodeRename");
      JMenuItem deleteItem      = new JMenuItem("CalcScriptNodeDelete");
      JMenuItem lockItem        = new JMenuItem("CalcScriptNodeLock");
      JMenuItem unlockItem      = new JMenuItem("CalcScriptNodeUnlock");
      editItem.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				CalculationRequestHelper.requestEdit(getUserObject());
			}
		});
      executeItem.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				CalculationRequestHelper.requestExecute(getUserObject());
			}
		});
      createItem.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				CalculationRequestHelper.requestCreate(getUserObject());
			}
		});
      copyItem.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				CalculationRequestHelper.requestCopy(getUserObject());
			}
		});
      renameItem.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				CalculationRequestHelper.requestRename(getUserObject());
			}
		});
      deleteItem.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				CalculationRequestHelper.requestDelete(getUserObject());
			}
		});
      lockItem.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				CalculationRequestHelper.requestLock(getUserObject());
			}
		});
      unlockItem.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				CalculationRequestHelper.requestUnlock(getUserObject());
			}
		});
      // The separators sit at positions 2 and 6; the enable loop covers them too. The create item
      // is built and wired but never placed in this array, so it never shows.
      contextMenuItems = new Component[] { editItem, executeItem, new JSeparator(), copyItem, renameItem,
	                                       deleteItem, new JSeparator(), lockItem, unlockItem };
      // Localization runs after the array is built because it works from the item texts, which are
      // resource keys, not display text.
      LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
      
    }
    
    // Enable the context menu items only when the userObject is a calc script
    Object userObj = getUserObject();
    // The instanceof test is already false for null, so a node with no calc script gets every item
    // disabled rather than actions on a null object.
    boolean userObjEntry = (userObj != null && userObj instanceof DefaultCalcScript);
    for(int i = 0; i < contextMenuItems.length; i++) {
      contextMenuItems[i].setEnabled(userObjEntry);
    }
    return contextMenuItems;

  }

  /**
   * handleDoubleClick is the method that is called whenever this Node is double
   * clicked. The default double-click action is edit.
   */
  public void handleDoubleClick()
  {
    CalculationRequestHelper.requestEdit(getUserObject());
  }

  /**
	 * Create a NamedObjectAdapter class to listen for NamedObjectEvents
	 */
	NamedObjectAdapter calcScriptAdapter = new NamedObjectAdapter()
	{
		/**
		 * objectRenamed is trapped to determine if the DefaultCalcScript object's
		 * name has changed. If the name has changed, update this nodes caption.
		 *
		 * @param evt  the NamedObjectEvent that occurred.
		 */
		public void objectRenamed(NamedObjectEvent evt)
		{
			DefaultCalcScript calcScript =
				(DefaultCalcScript) evt.getNamedObject();
			// An event from a calc script this node no longer holds, for example after
			// setUserObject replaced it, detaches the adapter from that old object instead of
			// changing the caption.
			if (calcScript != getUserObject())
			{
				calcScript.removeListener(this);
			}
			else
			{
				setCaption(calcScript.getName());
				// The node's parent class notifies the tree so the new caption is repainted;
				// calling it through super skips any override in this class.
				CalcScriptNode.super.broadcastNodeChanged();
			}
		}
	};

  /**
   * Only a DefaultCalcScript gets the rename adapter; for any other userObject, or null, nothing
   * is registered.
   */
  protected void installListeners() {
    Object userObj = this.userObject;
    if (userObj != null && userObj instanceof DefaultCalcScript){
      DefaultCalcScript calcScript = (DefaultCalcScript)userObj;
      calcScript.addListener(calcScriptAdapter);
    }
  }

  public String[][] getContextInformation() {
    // This assumes the userObject is a DefaultCalcScript; any other type throws
    // ClassCastException, and null throws NullPointerException on the next line.
    DefaultCalcScript calc = (DefaultCalcScript)getUserObject();
    Database      db   = calc.getOwnerAsDatabase();
    Application   app  = null;
    // A calc script owned by a database finds its application through that database; one owned
    // directly by an application has no database, and "" is reported as its database name.
    if (db != null) {
      app = db.getApplication();
    } else {
      app = calc.getOwnerAsApplication();
    }
    String dbName="";
    if (db != null) {
      dbName=db.getName();
    }
    // The order server, application, database is exactly what setContextInformation checks, so
    // both must change together.
    return new String[][] { {"server", app.getServer().getName()},
                            {"application", app.getName()},
                            {"database", dbName}};
  }

  /**
   * Input whose first three keys are not server, application and database in that order, ignoring
   * case, is silently ignored and the node stays unchanged.
   */
  public void setContextInformation(String[][] info) {
    if (info.length < 3 ||
        info[0][0].compareToIgnoreCase("server") != 0 ||
        info[1][0].compareToIgnoreCase("application") != 0 ||
        info[2][0].compareToIgnoreCase("database") != 0)
      return;
    // The calc script is looked up by its current caption, so the caption must already hold the
    // script name.
    setUserObject(UIFactory.locateCalcScriptObject(info[0][1], info[1][1], info[2][1], caption));
    // installListeners adds the adapter without removing any earlier one. The stale one detaches
    // itself on its next rename event.
    installListeners();
  }

  public void nodeRemoved() {
    Object userObj = this.userObject;
    if (userObj != null && userObj instanceof DefaultCalcScript)
      ((DefaultCalcScript)userObj).removeListener(calcScriptAdapter);
    // The adapter is detached before the parent's cleanup so a rename after removal does not
    // update a node that is gone.
    super.nodeRemoved();
  }
}
