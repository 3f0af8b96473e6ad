package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import javax.swing.Icon;

/**
 * <code>LroTreeNode</code> is the in-memory representation of the tree node
 * displayed in the Object Search Result JTree when the LRO node is selected
 * as the Objects Per Node tag.
 *
 */
public class LroTreeNode extends PTreeCheckBoxNode
{
/**
 * Default constructor
 */
  public LroTreeNode()
  {
    // This node has no copyObject of its own, so any copy behaviour comes from PTreeCheckBoxNode.
    super();
  }
/**
 *  Constructor which merely calls super-class constructor with given
 *  parameters
 *
 * @param     userObject    User object of tree node; may be null
 * @param     hasChildren   Whether node generally has children
 * @param     caption       Caption to be displayed for the tree node
 */
  public LroTreeNode(Object userObject,
                      boolean hasChildren,
                      String  caption)
  {
    super(userObject,
          hasChildren,
          caption);
  }
/**
 *  Constructor which merely calls super-class constructor with given
 *  parameters
 *
 * @param     userObject    User object of tree node; may be null
 * @param     caption       Caption to be displayed for the tree node
 * @param     hasChildren   Whether node generally has children
 */
  public LroTreeNode(Object  userObject,
                      String  caption,
                      boolean hasChildren)
  {
    super(userObject,
          caption,
          hasChildren);
  }
/**
 *  Constructor which merely calls super-class constructor with given
 *  parameters
 *
 * @param     userObject    User object of tree node; may be null
 * @param     caption       Caption to be displayed for the tree node
 * @param     hasChildren   Whether node generally has children
 * @param     nodeTag       Node tag indicating type of node (advanced/novice)
 * @param     nodeIcon      Icon to be associated with the tree node
 */
  public LroTreeNode(Object userObject,
                      String caption,
                      boolean hasChildren,
                      int tag,
                      Icon  nodeIcon)
  {
    // This constructor has no checkbox argument, so the checkbox keeps whatever default the
    // superclass gives it.
    super(userObject,
          caption,
          hasChildren,
          tag,
          nodeIcon);
  }
/**
 * willExpand - Method invoked when tree node is expanded.
 *
 */
  public void willExpand()
  {
    // Nothing to do here
  }
}
