package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import javax.swing.Icon;

/**
 * <code>ReportScriptTreeNode</code> is the in-memory representation of
 * the tree node displayed in the Object Search Results JTree when the
 * Report Scripts node is selected as the Objects Per Node tag.
 *
 */
public class ReportScriptTreeNode extends PTreeCheckBoxNode
{
/**
 * Default constructor
 */
  public ReportScriptTreeNode()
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
  public ReportScriptTreeNode(Object userObject,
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
  public ReportScriptTreeNode(Object  userObject,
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
  public ReportScriptTreeNode(Object userObject,
                              String caption,
                              boolean hasChildren,
                              int tag,
                              Icon  nodeIcon,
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
 * willExpand - Method invoked when tree node is expanded.
 *
 */
  public void willExpand()
  {
    // No children to work with here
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
    // The SrcDestAppDbInfo result is thrown away. Only the side effects of createDatabase, if any,
    // matter here.
    WizardTreeHelper.createDatabase( userObject,
                                     dstServer,
                                     dstIP );
    getCaption();
    
    // The cast assumes the user object is a DefaultNamedObject; anything else throws
    // ClassCastException.
    Database userDB = ((DefaultNamedObject)userObject).getOwnerAsDatabase();
    // If the report script has no owning database, the request is sent with an empty database
    // name.
    String userDBName = "";
 
    if ( userDB != null )
    {
      userDBName = userDB.getName();
    }
    
    // The copy request names the destination server, IP and database, together with the two fixed
    // operation names it passes.
    WizardTreeHelper.requestCopyObject( userObject,
                                        dstServer.getName(),
                                        dstIP,
                                        userDBName,
                                        "ReportScriptCopy",
                                        "createReportScript" );
  }
}
