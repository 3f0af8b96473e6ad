package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import javax.swing.Icon;

/**
 * <code>PartitionTreeNode</code> is the in-memory representation of the tree
 * node displayed in the Object Search Result JTree when the Partition node is
 * selected as the Objects Per Node tag.
 *
 */
public class PartitionTreeNode extends PTreeCheckBoxNode
{
/**
 * Default PartitionTreeNode constructor.
 */
  public PartitionTreeNode()
  {
    // This node defines no copyObject and no child loading. Partitions are only shown here, not
    // copied by this class.
    super();
  }
/**
 * Constructs a PartitionTreeNode object with given parameters.
 *
 * @param    userObject  User object of tree node; may be null.
 * @param    hasChildren Whether node generally has children
 * @param    caption     Caption to be displayed for the tree node.
 */
  public PartitionTreeNode(Object userObject,
                           boolean hasChildren,
                           String  caption)
  {
    super(userObject,
          hasChildren,
          caption);
  }
/**
 *  Constructs a PartitionTreeNode object with given parameters.
 *
 * @param     userObject    User object of tree node; may be null
 * @param     caption       Caption to be displayed for the tree node
 * @param     hasChildren   Whether node generally has children
 */
  public PartitionTreeNode(Object  userObject,
                           String  caption,
                           boolean hasChildren)
  {
    super(userObject,
          caption,
          hasChildren);
  }
/**
 *  Constructs a PartitionTreeNode object with given parameters.
 *  Simply calls super constructor with provided info.
 *
 * @param     userObject    User object of tree node; may be null
 * @param     caption       Caption to be displayed for the tree node
 * @param     hasChildren   Whether node generally has children
 * @param     nodeTag       Node tag indicating type of node (advanced/novice) 
 * @param     nodeIcon      Icon to be associated with the tree node 
 */
  public PartitionTreeNode(Object userObject,
                           String caption,
                           boolean hasChildren,
                           int tag,
                           Icon  nodeIcon)
  {
    super(userObject,
          caption,
          hasChildren,
          tag,
          nodeIcon);
  }
/**
*  Constructs a PartitionTreeNode object with given parameters.
*  Simply calls super constructor with provided info.
 *
 * @param     userObject    User object of tree node; may be null
 * @param     caption       Caption to be displayed for the tree node
 * @param     hasChildren   Whether node generally has children
 * @param     nodeTag       Node tag indicating type of node (advanced/novice) 
 * @param     nodeIcon      Icon to be associated with the tree node 
 * @param     newCheckBoxState Whether checkbox part of tree node is to be checked
 */
  public PartitionTreeNode(Object userObject,
                           String caption,
                           boolean hasChildren,
                           int tag,
                           Icon  nodeIcon,
                           boolean newCheckBoxState )
  {
    // This uses the five-argument superclass constructor and then applies the checkbox state
    // separately.
    super(userObject,
          caption,
          hasChildren,
          tag,
          nodeIcon);

      // Setting the state after super() overrides the superclass's default checkbox state.
      setCheckBoxState(newCheckBoxState);

  }
/**
 * willExpand is invoked before the partition node expands.
 * PartitionTreeNode does not have anything to do here.
 */
  public void willExpand()
  {
  }
}
