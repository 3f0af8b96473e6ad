package com.ralnetia.eas.ui.ctree;

/**
 *  All custom tree root nodes must conform to this interface
 *  this interface allow the custom tree view manager to gain
 *  access to the tree model that is using the custom root node
 */
public interface CTreeRootNode
{
  public CTreeModel getModel();
  public void       setModel(CTreeModel model);
}
