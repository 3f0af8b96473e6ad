package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.MacrosRequestHelper;
import com.ralnetia.eas.ralnetia.ui.wizards.SrcDestAppDbInfo;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import javax.swing.Icon;

/**
 * <code>MacroTreeNode</code> is the in-memory representation of the tree node
 * displayed in the Object Search Results JTree when the Macros node is
 * selected as the Objects Per Node tag.
 *
 */
public class MacroTreeNode extends PTreeCheckBoxNode
{
/**
 * Default constructor
 */
  public MacroTreeNode()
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
  public MacroTreeNode(Object userObject,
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
  public MacroTreeNode(Object  userObject,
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
  public MacroTreeNode(Object userObject,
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
    // Only a Macro user object is copied. Anything else returns before createDatabase is called.
    if ( ! ( userObject instanceof Macro ))
    {
      return;
    }
    // Only the destination application is taken from dbInfo, because macros are copied per
    // application.
    SrcDestAppDbInfo dbInfo = WizardTreeHelper.createDatabase( userObject,
                                                               dstServer,
                                                               dstIP );
    // The result of getCaption is ignored.
    getCaption();

     // cast the userObject to the type defined.
     if ( userObject instanceof Macro )
     {
        Macro dstObj = (Macro)userObject;
        // The macro is sent to the destination application with the flag fixed to true.
        MacrosRequestHelper.copyMacro( dstObj, dbInfo.getDestinationApp(), true );
     }
  }
/**
 * willExpand - Method invoked when tree node is expanded.
 *
 */
  public void willExpand()
  {
  }
}
