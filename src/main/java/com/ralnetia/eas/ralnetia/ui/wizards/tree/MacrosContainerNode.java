package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.MacrosRequestHelper;
import com.ralnetia.eas.ralnetia.ui.wizards.Constants;
import com.ralnetia.eas.ralnetia.ui.wizards.SrcDestAppDbInfo;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import javax.swing.Icon;

/**
 * <code>MacrosContainerNode</code> is the in-memory representation of the
 * tree node displayed in the Object Search Results JTree when the Macros node is
 * selected as the Objects Per Node tag.
 *
 *
 */
public class MacrosContainerNode extends PTreeCheckBoxNode
{
/**
 * Default constructor
 */
  public MacrosContainerNode()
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
  public MacrosContainerNode(Object userObject,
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
  public MacrosContainerNode(Object  userObject,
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
  public MacrosContainerNode(Object               userObject,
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
  public MacrosContainerNode(Object userObject,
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
    // A bulk copy happens only for novice nodes, or for advanced nodes that were never expanded.
    // An expanded advanced node leaves copying to its children.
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
      // All macros are copied to the destination application. The source is the raw user object.
      MacrosRequestHelper.requestAllMacrosCopy( userObject,
                                                dbInfo.getDestinationApp(),
                                                true );
  }
/**
 * willExpand - Method invoked when tree node is expanded.
 *
 */
  public void willExpand()
  {
    super.willExpand();

    // Children are built on the first expansion only.
    if ( getChildCount() != 0 )
    {
      return;
    }

    // Only an Application user object yields macro children.
    if ( userObject instanceof Application )
    {
      Macro[] macros = ((Application)userObject).getMacros();

      for ( int i = 0; i < macros.length; i++ )
      {
        // Each child is a leaf that inherits the container's checkbox state.
        add( new MacroTreeNode(macros[i],
               macros[i].getName(),
               false,
               nodeTag,
               ImageManager.getIcon( ImageManager.SERVER_MACROS_16 ),
               getCheckBoxState() ));
      }

    }

  }
}
