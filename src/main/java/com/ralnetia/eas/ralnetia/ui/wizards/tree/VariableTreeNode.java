package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import javax.swing.Icon;

/**
 * <code>VariableTreeNode</code> is the in-memory representation of the 
 * tree node displayed in the Object Search Results JTree when the 
 * Variables node is selected as the Objects Per Node tag.
 *
 */
public class VariableTreeNode extends PTreeCheckBoxNode
{
/**
 * Default constructor
 */
  public VariableTreeNode()
  {
    // This node defines no copyObject, so copying a single variable goes through the superclass.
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
  public VariableTreeNode(Object userObject,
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
  public VariableTreeNode(Object  userObject,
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
 * @param     checkBoxState Whether checkbox part of tree node is to be checked
 *                          (true = checked, false = unchecked)
 */
  public VariableTreeNode(Object userObject,
                              String caption,
                              boolean hasChildren,
                              int                  tag,
                              Icon                 nodeIcon,
                              boolean              checkBoxState )
  {
    super(userObject,
          caption,
          hasChildren,
          tag,
          nodeIcon);

    setCheckBoxState(checkBoxState);
  }
/**
 * willExpand - Method invoked when tree node is expanded.
 *              A variable node has no children to add.
 */ 
  public void willExpand()
  {
    // The check returns in both branches, so this method never adds children.
    if ( getChildCount() != 0 )
    {
      return;
    }
  }
}
