package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.FunctionsRequestHelper;
import com.ralnetia.eas.ralnetia.ui.wizards.SrcDestAppDbInfo;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import javax.swing.Icon;

/**
 * <code>FunctionTreeNode</code> is the in-memory representation of the
 * tree node displayed in the Object Search Results JTree when the Functions
 * node is selected as the Objects Per Node tag.
 *
 */
public class FunctionTreeNode extends PTreeCheckBoxNode
{
/**
 * Default constructor
 */
  public FunctionTreeNode()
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
  public FunctionTreeNode(Object userObject,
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
  public FunctionTreeNode(Object  userObject,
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
 * @param     tag           node tag indicating type of node (advanced/novice)
 * @param     nodeIcon      Icon to be associated with the tree node 
 * @param     checkBoxState Whether checkbox part of tree node is to be checked
 *                          (true = checked, false = unchecked)
 */
  public FunctionTreeNode(Object  userObject,
                              String  caption,
                              boolean hasChildren,
                              int     tag,
                              Icon    nodeIcon,
                              boolean checkBoxState)
  {
    super(userObject,
          caption,
          hasChildren,
          tag,
          nodeIcon);
          
    setCheckBoxState(checkBoxState);
  }
/**
 * willExpand - Method invoked when tree node is about to expand.
 *
 */
  public void willExpand()
  {
  }
/**
 * copyObject is invoked when Transfer Wizard's Transfer Objects button
 * is pressed; determines whether tree should be traversed to locate any
 * selected items to copy. If a selected item is located, it creates the
 * destination object and evokes a copy of the object to specified
 * destination.
 *
 * @param dstServer Server object of the destination to copy to
 * @param dstIP IP address of the destination server.
 */
  public void copyObject(Server dstServer,
                         String dstIP )
  {
    // Nothing is copied unless the user object is a Function. This also keeps createDatabase from
    // being called with other objects.
    if ( ! ( userObject instanceof Function ))
    {
      return;
    }
    // Only the destination application from dbInfo is used, because functions are copied per
    // application.
    SrcDestAppDbInfo dbInfo = WizardTreeHelper.createDatabase( userObject,
                                                               dstServer,
                                                               dstIP );
    // The return value of getCaption is discarded.
    getCaption();

    // cast the userObject to the type defined.
     if ( userObject instanceof Function )
     {
        Function dstObj = (Function)userObject;
        // The copy goes to the destination application, with the trailing flag fixed to true.
        FunctionsRequestHelper.copyFunction( dstObj, 
                                             dbInfo.getDestinationApp(), true );
     }
  }
}
