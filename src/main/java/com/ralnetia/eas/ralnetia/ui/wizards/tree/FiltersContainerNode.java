package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.FilterRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.wizards.Constants;
import com.ralnetia.eas.ralnetia.ui.wizards.SrcDestAppDbInfo;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <code>FiltersContainerNode</code> is the in-memory representation of the
 * tree node displayed in the Object Search Results JTree when the Filters
 * node is selected as the Objects Per Node tag.
 *
 */
public class FiltersContainerNode extends PTreeCheckBoxNode
{
/**
 * Default constructor
 */
  public FiltersContainerNode()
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
  public FiltersContainerNode(Object userObject,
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
  public FiltersContainerNode(Object  userObject,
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
  public FiltersContainerNode(Object               userObject,
                              String               caption,
                              boolean              hasChildren,
                              int                  tag,
                              javax.swing.Icon     nodeIcon)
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
  public FiltersContainerNode(Object userObject,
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
 * collapseOccured - Method invoked when tree node is collapsed.
 *
 */
    public void collapseOccured()
  {
    Enumeration child = children();
    // The empty check relies on children() handing back the shared EMPTY_ENUMERATION when there
    // are no children. If it does, the checkbox state is left as it is.
    if ( child.equals( DefaultMutableTreeNode.EMPTY_ENUMERATION ) )
    {
      return;
    }

    boolean anyselected = false;

    // The loop stops at the first checked child, so one checked child out of many is enough to
    // check this node.
    while ( child.hasMoreElements() )
    {
      // The cast assumes every child is a PTreeCheckBoxNode. Any other child type throws
      // ClassCastException.
      PTreeCheckBoxNode tree = (PTreeCheckBoxNode)child.nextElement();

      if ( tree.getCheckBoxState() )
      {
        anyselected = true;
        break;
      }

    }

    // The container ends up checked exactly when at least one child is checked. With children
    // present but none checked, it is unchecked.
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



    // Only a novice node, or an advanced node that was never expanded, copies every filter in one
    // request. An expanded advanced node copies nothing here, so per-child selection is left to
    // the children.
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

      // The source and destination application and database come from the container's user object.
      // Filters are copied at database level, so all four names are passed on.
      SrcDestAppDbInfo dbInfo = WizardTreeHelper.createDatabase( userObject,
                                                                 dstServer,
                                                                 dstIP );
      FilterRequestHelper.requestAllFiltersCopy( dbInfo.getSourceApp(),
                                   dbInfo.getSourceDb(),
                                   dbInfo.getDestinationApp(),
                                   dbInfo.getDestinationDb() );
  }
/**
 * willExpand - Method invoked when tree node is expanded.
 *
 */
  @Override
    public void willExpand()
  {
    super.willExpand();

    // Children are built only once, on the first expansion. Later expansions keep the existing
    // nodes and their checkbox states.
    if ( getChildCount() != 0 )
    {
      return;
    }

    // Only a Database user object produces filter children. Any other user object leaves the node
    // empty.
    if ( userObject instanceof Database )
    {
      Filter[] filters = ((Database)userObject).getFilters();

      for ( int i = 0; i < filters.length; i++ )
      {
        // Each child starts with the container's current checkbox state and as a leaf, so the
        // filters show up already ticked when the container was ticked.
        add( new FilterTreeNode(filters[i],
               filters[i].getName(),
               false,
               nodeTag,
               ImageManager.getIcon( ImageManager.FILTERS_16 ),
               getCheckBoxState() ));
      }
    }

  }
}
