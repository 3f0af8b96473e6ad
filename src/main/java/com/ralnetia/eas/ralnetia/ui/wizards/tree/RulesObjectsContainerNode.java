package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import javax.swing.Icon;

/**
 * <code>RulesObjectsContainerNode</code> is the in-memory representation of
 * the tree node displayed in the Object Search Results JTree when the
 * Rules Objects node is selected as the Objects Per Node tag.
 *
 */
public class RulesObjectsContainerNode extends PTreeCheckBoxNode
{
/**
 * Default constructor
 */
  public RulesObjectsContainerNode()
  {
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
  public RulesObjectsContainerNode(Object userObject,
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
  public RulesObjectsContainerNode(Object  userObject,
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
  public RulesObjectsContainerNode(Object               userObject,
                               String               caption,
                               boolean              hasChildren,
                               int                  tag,
                               Icon                 nodeIcon)
  {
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
    // This method does not call super.willExpand(), unlike the other containers. Children are
    // built on the first expansion only.
    if ( getChildCount() != 0 )
    {
      return;
    }

    // Application owners are tested first and Database owners second. Any other user object gives
    // no children.
    if ( userObject instanceof Application )
    {
      DefaultRulesObject[] rulesObjects =
          ((Application)userObject).getRulesObjects();

      for ( int i = 0; i < rulesObjects.length; i++ )
      {
        // These children get no checkbox state, so they do not inherit the container's check the
        // way other child nodes do.
        add( new RulesObjectTreeNode(rulesObjects[i],
               rulesObjects[i].getName(),
               false,
               nodeTag,
               ImageManager.getIcon( ImageManager.RULESOBJECTS_16 ) ));
      }

    }
    else if ( userObject instanceof Database )
    {
      DefaultRulesObject[] rulesObjects =
          ((Database)userObject).getRulesObjects();

      for ( int i = 0; i < rulesObjects.length; i++ )
      {
        add( new RulesObjectTreeNode(rulesObjects[i],
               rulesObjects[i].getName(),
               false,
               nodeTag,
               ImageManager.getIcon( ImageManager.RULESOBJECTS_16 ) ));
      }
    }
  }
}
