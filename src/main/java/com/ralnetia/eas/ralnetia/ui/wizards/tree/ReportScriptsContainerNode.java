package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ReportScriptRequestHelper;
import com.ralnetia.eas.ralnetia.ui.wizards.Constants;
import com.ralnetia.eas.ralnetia.ui.wizards.SrcDestAppDbInfo;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <code>ReportScriptsContainerNode</code> is the in-memory representation of
 * the tree node displayed in the Object Search Results JTree when the
 * Report Scripts node is selected as the Objects Per Node tag.
 *
 */
public class ReportScriptsContainerNode extends PTreeCheckBoxNode
{
/**
 * Default constructor
 */
  public ReportScriptsContainerNode()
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
  public ReportScriptsContainerNode(Object userObject,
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
  public ReportScriptsContainerNode(Object  userObject,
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
  public ReportScriptsContainerNode(Object               userObject,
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
  public ReportScriptsContainerNode(Object userObject,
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
    // The empty check depends on children() returning the shared EMPTY_ENUMERATION when there are
    // no children.
    if ( child.equals( DefaultMutableTreeNode.EMPTY_ENUMERATION ) )
    {
      return;
    }

    boolean anyselected = false;

    while ( child.hasMoreElements() )
    {
      // Every child must be a PTreeCheckBoxNode for this cast to succeed.
      PTreeCheckBoxNode tree = (PTreeCheckBoxNode)child.nextElement();
      if ( tree.getCheckBoxState() )
      {
        anyselected = true;
        break;
      }
    }


    // The container is checked exactly when at least one child is checked.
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
    // A bulk copy happens only for novice nodes, or advanced nodes that were never expanded.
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
      // Report scripts are copied between databases, so the source and destination application and
      // database are all passed.
      ReportScriptRequestHelper.requestAllReportScriptCopy( dbInfo.getSourceApp(),
                                   dbInfo.getSourceDb(),
                                   dbInfo.getDestinationApp(),
                                   dbInfo.getDestinationDb() );
  }

/**
 * willExpand - Method invoked when tree node is expanded.
 *
 */
  public void willExpand()
  {
    super.willExpand();

    // Children are added only on the first expansion.
    if ( getChildCount() != 0 )
    {
      return;
    }

    // A Database owner is tested before an Application owner. Children come from whichever
    // matches; with neither, the node stays empty.
    if ( userObject instanceof Database )
    {
      DefaultReportScript[] reportScripts = ((Database)userObject).getReportScripts();

      for ( int i = 0; i < reportScripts.length; i++ )
      {
        add( new ReportScriptTreeNode(reportScripts[i],
               reportScripts[i].getName(),
               false,
               nodeTag,
               ImageManager.getIcon( ImageManager.REPORTSCRIPTS_16 ),
               getCheckBoxState() ));
      }
    }
    else if ( userObject instanceof Application )
    {
      DefaultReportScript[] reportScripts = ((Application)userObject).getReportScripts();

      for ( int i = 0; i < reportScripts.length; i++ )
      {
        // Report scripts owned by an application get the same leaf nodes, each with the
        // container's checkbox state.
        add( new ReportScriptTreeNode(reportScripts[i],
               reportScripts[i].getName(),
               false,
               nodeTag,
               ImageManager.getIcon( ImageManager.REPORTSCRIPTS_16 ),
               getCheckBoxState() ));
      }
    }

  }
}
