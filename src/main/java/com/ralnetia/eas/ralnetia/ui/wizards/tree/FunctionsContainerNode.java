package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.FunctionsRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.wizards.Constants;
import com.ralnetia.eas.ralnetia.ui.wizards.SrcDestAppDbInfo;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <code>FunctionsContainerNode</code> is the in-memory representation of the
 * tree node displayed in the Object Search Results JTree when the Functions
 * node is selected as the Objects Per Node tag.
 *
 */
public class FunctionsContainerNode extends PTreeCheckBoxNode
{
/**
 * Default constructor
 */
  public FunctionsContainerNode()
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
  public FunctionsContainerNode(Object userObject,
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
  public FunctionsContainerNode(Object  userObject,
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
  public FunctionsContainerNode(Object               userObject,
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
  public FunctionsContainerNode(Object userObject,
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
 * collapseOccured - Method invoked when tree node is collapsed
 *
 */  
  public void collapseOccured()
  {
    Enumeration child = children();
    // The empty check relies on children() handing back the shared EMPTY_ENUMERATION when the node
    // has no children.
    if ( child.equals( DefaultMutableTreeNode.EMPTY_ENUMERATION ) )
    {
      return;
    }

    boolean anyselected = false;

    while ( child.hasMoreElements() )
    {
      // Every child must be a PTreeCheckBoxNode, or the cast throws.
      PTreeCheckBoxNode tree = (PTreeCheckBoxNode)child.nextElement();
      if ( tree.getCheckBoxState() )
      {
        anyselected = true;
        break;
      }

    }

    // The container is checked exactly when at least one child is checked, and unchecked
    // otherwise.
    if ( anyselected )
    {
      setCheckBoxState( true );
    }
    else
    {
      setCheckBoxState( false );
    }


  }
/**
 * copyObject is invoked when Transfer Wizard's Transfer Objects button
 * is pressed. Determines whether tree should be traversed to locate any
 * selected items to copy; or, if all of the node's children are to be 
 * copied.
 *
 * @param dstServer Server object of the destination to copy to
 * @param dstIP IP address of the destination server.
 */
  public void copyObject(Server dstServer,
                         String dstIP )
  {
    // Only a novice node, or an advanced node that was never expanded, copies all functions
    // together. An expanded advanced node relies on its children's own copyObject.
    if ( nodeTag == Constants.NOVICE || (nodeTag == Constants.ADVANCED && !this.expanded) )
    {
      copyAllObjects( userObject, dstServer, dstIP );
    }
    
  }
/**
 * copyAllObjects should create necessary source/destination objects
 * and then invoke xfer wizard helper method.
 * 
 * 
 * @param userObject  Container node's object which should be an application 
 *                    or database object. Used to create source database
 *                    object for copying.
 * @param dstServer Server object of the destination to copy to
 * @param dstIP IP address of the destination server.
 */
  public static void copyAllObjects(Object userObject,
                                    Server dstServer,
                                    String dstIP )
  {
      SrcDestAppDbInfo dbInfo = WizardTreeHelper.createDatabase( userObject,
                                                                 dstServer,
                                                                 dstIP );
      // Functions are copied per application. The source is the raw user object and only the
      // destination application is used.
      FunctionsRequestHelper.requestAllFunctionsCopy( userObject,
                                               dbInfo.getDestinationApp(), true );
  }
/**
 * willExpand - Method invoked when tree node is expanded.
 *
 */
  public void willExpand()
  {
    super.willExpand();

    // Children are built on the first expansion only, so repeated expansions do not add
    // duplicates.
    if ( getChildCount() != 0 )
    {
      return;
    }

    // Only an Application user object yields function children.
    if ( userObject instanceof Application )
    {
        Function[] functions = ((Application)userObject).getFunctions();

        for ( int i = 0; i < functions.length; i++ )
        {
            // Each child is a leaf that inherits the container's checkbox state at the moment of
            // expansion.
            add( new FunctionTreeNode(functions[i],
                   functions[i].getName(),
                   false,
                   nodeTag,
                   ImageManager.getIcon( ImageManager.SERVER_FUNCTIONS_16 ),
                   getCheckBoxState() ));
        }
      
    }
    
  }
}
