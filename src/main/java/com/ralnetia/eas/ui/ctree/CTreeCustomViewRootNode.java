/*
 * Root node that holds the CTreeModel using it, so CTreeNode.getTreeModel on any descendant can
 * find the model by walking up to this root.
 */
package com.ralnetia.eas.ui.ctree;

import javax.swing.ImageIcon;

public class CTreeCustomViewRootNode extends CTreeNode implements CTreeRootNode
{
  /**
   * Set by CTreeModel.setRoot when this node becomes the root; until then it is null, and nodes
   * below it get no model notifications.
   */
  CTreeModel model = null;

  public CTreeCustomViewRootNode()
  {
    super();
  }

  /**
   * The leaf argument is not used; true is always passed up.
   */
  protected CTreeCustomViewRootNode(Object ref, boolean leaf, String caption)
  {
    super(ref, true, caption);
  }

  public CTreeCustomViewRootNode(Object ref, String caption)
  {
    super(ref, true, caption);
    setIcon(new ImageIcon(this.getClass().getResource("images/customviewroot16.gif")));
  }

  public CTreeModel getModel()
  {
    return model;
  }

  public void setModel(CTreeModel model)
  {
    this.model = model;
  }

}
