package com.ralnetia.eas.ui.ctree;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base node carrying caption, icon, menus and drag data; it is also its own Transferable and a
 * drop target that rejects every drop.
 */
public abstract class CTreeNode extends DefaultMutableTreeNode
                                implements Transferable, DropTargetListener
{

  protected String         caption;

  protected Icon           icon;
  protected Component[]    contextMenuItems;
  protected Component[]    actionMenuItems;

  protected boolean        customViewEnabled;
  protected boolean        draggable;

  /**
   * Filled lazily by initFlavors the first time flavors are requested.
   */
  protected List   flavors;

  /**
   * Set after removeChildrenNodeAndNotify empties this node, and cleared by any later add.
   */
  protected boolean        allChildrenRemoved;

  protected boolean        expanded;

  protected String[][]     restoredContext;

  protected CTreeNode()
  {
    caption = "";
    icon = null;
    contextMenuItems = new Component[0];
    actionMenuItems = new Component[0];
    customViewEnabled = false;
    draggable = false;
    flavors = new ArrayList();
    allChildrenRemoved = false;
    expanded = false;
  }

  protected CTreeNode(Object ref, boolean leaf, String caption)
  {
    super(ref, leaf);
    this.caption = caption;
    icon = null;
    contextMenuItems = new Component[0];
    actionMenuItems = new Component[0];
    customViewEnabled = false;
    draggable = false;
    flavors = new ArrayList();
    allChildrenRemoved = false;
    expanded = false;
  }

  //willExpand method to be overridden in the children (by CTreeNodes)
  //when action needs to be taken just before a node expands.
  public void willExpand()
  {
  }

  public Component[] getActionMenuItems()
  {
    return actionMenuItems;
  }

  public Component[] getContextMenuItems()
  {
    return contextMenuItems;
  }

  public String[][] getContextInformation()
  {
    return new String[0][0];
  }

  public void setContextInformation(String[][] context)
  {
  }

  /**
   * The context a custom view was restored with. It is saved again while no object is found for
   * the node, as when the views were restored before the server's objects were listed.
   */
  public String[][] getRestoredContext()
  {
    return restoredContext;
  }

  public void setRestoredContext(String[][] context)
  {
    restoredContext = context;
  }

  /**
   * ellipsis must have at least as many entries as menuItems; a shorter array throws
   * ArrayIndexOutOfBoundsException. The suffix is appended to the current text, so calling this
   * twice doubles it.
   */
  public void personalizeMenuItems(Component[] menuItems, boolean[] ellipsis)
  {
    // personalize the menu items to match this node
    // add the name of the node to the menu items
    String suffix = "";
    Object userObject = getUserObject();
    if (userObject != null)
    {
      suffix = " \"" + userObject.toString() + "\"";
    }
    else
    {
      suffix = " \"" + caption + "\"";
    }

    for (int i = 0; i < menuItems.length; i++)
    {
      if (menuItems[i] instanceof JMenuItem)
      {
        JMenuItem menuItem = (JMenuItem)menuItems[i];
        if (ellipsis[i])
        {
          menuItem.setText(menuItem.getText() + suffix + "...");
        }
        else
        {
          menuItem.setText(menuItem.getText() + suffix);
        }
      }
    }
  }

  public void localizeMenuItems(Component[] menuItems, ResourceBundle bundle)
  {
    // this routine will be implemented by specific nodes
  }

  public String toString()
  {
    return this.caption;
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    return null;
  }

  public String getContextCaption()
  {
    return "";
  }

  public Icon getIcon()
  {
    return this.icon;
  }

  protected void setIcon(Icon icon)
  {
    this.icon = icon;
  }

  public String getCaption()
  {
    return caption;
  }

  public void setCaption(String caption)
  {
    this.caption = caption;
  }

  /**
   * Searches from the last child to the first and compares by identity, so among duplicate user
   * objects the last match wins.
   */
  public CTreeNode getChildForUserObject(Object userObject)
  {
    // return the child node that contains the specified
    // user object.  Return null if no child matches.
    CTreeNode child = null;
    int count = getChildCount();

    for (int i = count - 1; i >= 0; i--)
    {
      TreeNode thisChild = getChildAt(i);
      if (thisChild instanceof CTreeNode)
      {
        CTreeNode childNode = (CTreeNode)thisChild;
        if (childNode.getUserObject() == userObject)
        {
          child = childNode;
          break;
        }
      }
    }

    return child;
  }

  public void setCustomViewEnabled(boolean enabled)
  {
    customViewEnabled = enabled;
  }

  public boolean getCustomViewEnabled()
  {
    return customViewEnabled;
  }

  public boolean getDraggable()
  {
    return draggable;
  }

  public boolean getAllChildrenRemoved()
  {
    return allChildrenRemoved;
  }

  public void setAllChildrenRemoved(boolean state)
  {
    allChildrenRemoved = state;
  }

  /**
   * The copy shares the user object, so listeners are installed for it on the clone as well.
   */
  public Object clone()
  {
    Object node = super.clone();

    // install listeners if its a node
    if (node instanceof CTreeNode)
    {
      ((CTreeNode)node).installListeners();
    }
    return node;
  }

  public void handleDoubleClick()
  {
    // overridden by nodes that handle double clicks
  }

  protected void installListeners()
  {
    // implement in CTreeNode subclasses
  }

  /**
   * The user object is read before the base call so listeners are reinstalled only when the
   * reference actually changes.
   */
  public void setUserObject(Object ref)
  {
    Object oldObject = userObject;
    super.setUserObject(ref);

    // re-install listeners if the user object changes
    if (oldObject != ref)
    {
      installListeners();
    }
  }

  // implement datatransfer interface functions
  protected void initFlavors()
  {
    // The MIME type names the runtime subclass, so each node class gets its own flavor for local
    // object transfer within the same JVM.
    flavors.add(new CTreeDataFlavor("application/x-java-jvm-local-objectref; class=" + this.getClass().getName(),
                                     "Console Tree Node"));
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    if (flavors.size() == 0)
      initFlavors();

    DataFlavor[] dataflavors = new DataFlavor[flavors.size()];

    for (int i = 0; i < flavors.size(); i++)
    {
      dataflavors[i] = (DataFlavor)flavors.get(i);
    }

    return dataflavors;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    if (flavors.size() == 0)
      initFlavors();

    for (int i = 0; i < flavors.size(); i++)
    {
      if (((DataFlavor)flavors.get(i)).equals(flavor))
      {
        return true;
      }
    }
    return false;
  }

  public Object getTransferData(DataFlavor dataflavor)
        throws UnsupportedFlavorException, IOException
  {
    // Any CTreeDataFlavor is accepted, even one not listed by getTransferDataFlavors.
    if (dataflavor instanceof CTreeDataFlavor)
      return this;
    else
      throw new UnsupportedFlavorException(dataflavor);
  }

  // implement drop target listener interface functions
  public void dragEnter(DropTargetDragEvent dropTargetDragEvent)
  {
    dropTargetDragEvent.rejectDrag();
  }

  public void dragOver(DropTargetDragEvent dropTargetDragEvent)
  {
    dropTargetDragEvent.rejectDrag();
  }

  public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent)
  {
  }

  public void dragExit(DropTargetEvent dropTargetEvent)
  {
  }

  public void drop(DropTargetDropEvent dropTargetDropEvent)
  {
    // dropComplete(false) tells the source the transfer did not happen.
    dropTargetDropEvent.rejectDrop();
    dropTargetDropEvent.dropComplete(false);
  }

  /**
   * Inserts before the first child whose caption collates after the new one, so equal captions go
   * after existing ones; the model is notified only if a root model is reachable.
   */
  public void addSortedChild(CTreeNode newNode)
  {
    DefaultTreeModel model = getTreeModel();
    int count = getChildCount();
    boolean added = false;

    // insert the new node before the first child that sorts after it
    if (count != 0)
    {
      Collator collator = Collator.getInstance();

      for (int i = 0; i < count; i++)
      {
        TreeNode node = getChildAt(i);
        if (node instanceof CTreeNode)
        {
          CTreeNode childNode = (CTreeNode)node;
          String childString = childNode.getCaption();
          String thisString = newNode.getCaption();
          if (collator.compare(childString, thisString) > 0)
          {
            insert(newNode, i);
            if (model != null)
            {
              model.nodesWereInserted(this, new int[]{i});
            }
            added = true;
            break;
          }
        }
      }
    }

    if (!added)
    {
      // if the new node did not interleave; add it to the end
      this.add(newNode);
      if (model != null)
      {
        model.nodesWereInserted(this, new int[]{getChildCount() - 1});
      }
    }
  }

  // override me if you do a child collation of areChildrenCollated
  public boolean areChildrenCollated()
  {
    return false;
  }

  protected void broadcastNodeChanged()
  {
    CTreeModel model = getTreeModel();
    if (model != null)
    {
      model.nodeChanged(this);
    }
  }

  protected void addNodeAndNotify(CTreeNode node)
  {
    add(node);
    DefaultTreeModel model = getTreeModel();
    if (model != null)
    {
      model.nodesWereInserted(this, new int[]{getIndex(node)});
    }
  }
  
  /**
   * Every add path clears allChildrenRemoved, including insertions done through addNodeAndNotify.
   */
  public void add(MutableTreeNode newChild)
  {
    // call super first
    super.add(newChild);
    
    // reset the allChildrenremoved field
    setAllChildrenRemoved(false);
  }

  public void addNodeAndNotify(Object userObject)
  {
    if (userObject != null && (userObject instanceof CTreeNode))
    {
      addNodeAndNotify((CTreeNode)userObject);
    }
  }

  /**
   * A node that is no longer a child is silently ignored, with no model notification.
   */
  public void removeNodeAndNotify(CTreeNode node, boolean fromTabs)
  {
    if (node != null)
    {
      // remove the node from our list
      // and notify the model of the change
      int index = getIndex(node);

      /* the node may no longer be a child of this node */
      if (index < 0)
        return;

      remove(node);
      CTreeModel model = getTreeModel();
      if (model != null)
      {
        model.nodesWereRemoved(this, new int[]{index}, new Object[]{node}, fromTabs);
      }
    }
  }

  public void removeNodeAndNotify(CTreeNode node)
  {
    removeNodeAndNotify(node, true);
  }

  public void removeNodeAndNotify(Object userObject)
  {
    CTreeNode child = getChildForUserObject(userObject);
    removeNodeAndNotify(child);
  }

  /**
   * If any child has no index the method returns before removing anything, leaving the node
   * unchanged.
   */
  public void removeChildrenNodeAndNotify(boolean fromTabs)
  {
    // get an array so we don't trip over ourself
    CTreeNode[] children = getChildrenAsArray();
    int[] indexes = new int[children.length];
    for (int i = 0; i < children.length; i++)
    {
      indexes[i] = getIndex(children[i]);
      if (indexes[i] < 0)
        return;
    }

    // if you did this in the sep loop above
    // indexes will change
    for (int i = 0; i < children.length; i++)
    {
      remove(children[i]);
    }

    CTreeModel model = getTreeModel();
    if (model != null)
    {
      model.childNodesWereRemoved(this, indexes, children, fromTabs);
      
      setAllChildrenRemoved(true);
      
      
      CTree tree = model.getTree();
      // tree is used without a null check, so a model with no attached tree throws
      // NullPointerException here.
      TreePath path = new TreePath( model.getPathToRoot(this) );
      tree.fireTreeCollapsed(path);
    }
  }

  /**
   * Children that are not CTreeNode instances are skipped, so the result can be shorter than
   * getChildCount.
   */
  protected CTreeNode[] getChildrenAsArray()
  {
    int count = getChildCount();
    int validChildCount = 0;
    CTreeNode[] temp = new CTreeNode[count];

    for (int i = 0; i < count; i++)
    {
      Object child = getChildAt(i);
      if (child instanceof CTreeNode)
      {
        temp[validChildCount] = (CTreeNode)child;
        validChildCount++;
      }
    }
    CTreeNode[] children = new CTreeNode[validChildCount];
    for (int i = 0; i < validChildCount; i++)
    {
      children[i] = temp[i];
    }
    return children;
  }

  protected Object[] getChildUserObjects()
  {
    CTreeNode[] children = getChildrenAsArray();
    Object[] userObjects = new Object[children.length];
    for (int i = 0; i < userObjects.length; i++)
    {
      userObjects[i] = children[i].getUserObject();
    }
    return userObjects;
  }

  protected List getChildUserObjectsAsList()
  {
    return Arrays.asList(getChildUserObjects());
  }

  /**
   * Matching uses equals via indexOf, unlike the identity checks elsewhere; childClass needs a
   * public constructor taking Object or no children are added.
   */
  protected void updateChildrenToMatch(Object[] nodes, Class childClass)
  {
    List newUserObjectList = Arrays.asList(nodes);

    // remove any children that are not in the list of objects
    // we were passed
    CTreeNode[] children = getChildrenAsArray();
    for (int i = 0; i < children.length; i++)
    {
      // Only children whose user object is absent from nodes are removed.
      int index = newUserObjectList.indexOf(children[i].getUserObject());
      if (index == -1)
      {
        // remove this node
        removeNodeAndNotify(children[i]);
      }
    }

    // now add any missing objects
    try
    {
      Class[] parameterTypes = new Class[]{Object.class};
      Object[] parameters = new Object[1];

      Constructor ctor = childClass.getConstructor(parameterTypes);
      List childUserObjects = getChildUserObjectsAsList();
      for (int i = 0; i < nodes.length; i++)
      {
        int index = childUserObjects.indexOf(nodes[i]);
        if (index == -1)
        {
          // add the node for this user object
          Object temp = null;
          parameters[0] = nodes[i];
          try
          {
            temp = ctor.newInstance(parameters);
            if (temp != null)
            {
              addNodeAndNotify(temp);
            }
          }
          catch (InvocationTargetException e)
          {
          }
          catch (IllegalAccessException e)
          {
          }
          catch (InstantiationException e)
          {
          }

        }
      }
    }
    catch (NoSuchMethodException e)
    {
    }
  }

  public Object[] getPrintableObjects()
  {
    return new Object[]{this.toString()};
  }

  /**
   * Returns null when the root is not a CTreeRootNode or has no model set.
   */
  public CTreeModel getTreeModel()
  {
    TreeNode root = getRoot();
    if (root != null && (root instanceof CTreeRootNode))
    {
      return ((CTreeRootNode)root).getModel();
    }
    return null;
  }

  // callback for nodeRemove
  public void nodeRemoved()
  {
    // implemented in subclasses
  }

  /**
   * Returns true only when the node was moved and the model told of the removal and reinsertion.
   */
  public boolean updateChildOrder(CTreeNode node)
  {
    int index = getIndex(node);

    // this node is no longer in this list
    // so get out
    if (index < 0) return false;
    
    if (getChildCount() == 1) return false;

    // take this node out of the list
    children.removeElementAt(index);

    // get the sort position in our current list exclusive of this
    // node
    int sortedIndex = getSortedChildIndex(node);
    if (sortedIndex == index)
    {
      // no need to reorder.
      // get out
      // put the node back in the list
      children.insertElementAt(node, index);
      return false;
    }

    // we have to remove this node and reinsert it;)
    // otherwise the ui will lose track of updates
    // fire the nodes were removed message for updates
    if (getTreeModel() != null)
    {
      getTreeModel().nodesWereRemoved(this, new int[]{index},
                                      new Object[]{node});
    }

    // The parent is cleared so insert and add do not try to detach the node from this parent
    // again.
    node.parent = null;

    // reinsert the node
    // and let the delegate know about it
    DefaultTreeModel model = getTreeModel();
    // -1 means no sibling collates after the node, so it goes at the end.
    if (sortedIndex >= 0)
    {
      insert(node, sortedIndex);
      if (model != null)
      {
        model.nodesWereInserted(this, new int[]{sortedIndex});
      }
    }
    else
    {
      add(node);
      if (model != null)
      {
        model.nodesWereInserted(this, new int[]{getChildCount() - 1});
      }
    }
    return true;
  }

  public boolean getExpandedState()
  {
    return expanded;
  }

  public void setExpandedState(boolean expanded)
  {
    this.expanded = expanded;
  }

  // method to determine where a node fits in alphabetical order
  // relative to its peers
  // returns the index of the first peer that sorts after the node,
  // or -1 if the node belongs at the end
  public int getSortedChildIndex(CTreeNode node)
  {
    int count = getChildCount();

    if (count != 0)
    {
      Collator collator = Collator.getInstance();

      for (int i = 0; i < count; i++)
      {
        TreeNode dummyNode = getChildAt(i);
        if (dummyNode instanceof CTreeNode)
        {
          CTreeNode checkNode = (CTreeNode)dummyNode;

          if (checkNode != node)
          {
            String dummyString = checkNode.getCaption();
            if (collator.compare(dummyString, node.getCaption()) > 0)
            {
              // we found the first larger than the node to implant
              // so let the listener know that the node should go here
              return i;
            }
          }
        }
      }
    }

    return -1;
  }

  protected void dispose()
  {
    userObject = null;
    icon = null;
    contextMenuItems = null;
    actionMenuItems = null;
    flavors = null;
  }

}
