package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.Variable;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.SubstitutionVariableRequestHelper;
import com.ralnetia.eas.ralnetia.ui.wizards.SrcDestAppDbInfo;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <code>VariablesContainerNode</code> is the in-memory representation of 
 * the tree node displayed in the Object Search Results JTree when the
 * Variables node is selected as the Objects Per Node tag.
 *
 */
public class VariablesContainerNode extends PTreeCheckBoxNode
{
/**
 * Default constructor
 */
  public VariablesContainerNode()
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
  public VariablesContainerNode(Object userObject,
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
  public VariablesContainerNode(Object  userObject,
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
  public VariablesContainerNode(Object               userObject,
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
  public VariablesContainerNode(Object userObject,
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
 * collapseOccured - Method invoked when tree node is collapsed
 *
 */
  public void collapseOccured()
  {
    Enumeration child = children();
    
    // The empty check depends on children() returning the shared EMPTY_ENUMERATION when there are
    // no children.
    if(child.equals(DefaultMutableTreeNode.EMPTY_ENUMERATION))
    {
      return;
    }
    
    boolean anyselected = false;
    while(child.hasMoreElements())
    {
      // Every child must be a PTreeCheckBoxNode for this cast to succeed.
      PTreeCheckBoxNode tree = (PTreeCheckBoxNode)child.nextElement();
      
      if(tree.getCheckBoxState())
      {
        anyselected = true;
        break;
      }
    }
    
    // The container is checked exactly when at least one child is checked.
    if(anyselected)
    {
      setCheckBoxState(true);
    }
    else
    {
      setCheckBoxState(false);
    }
  }
/**
 * copyObject is invoked when Transfer Wizard's Transfer Objects button
 * is pressed; copies all of the node's children.
 *
 * @param dstServer Server object of the destination to copy to
 * @param dstIP IP address of the destination server.
 */
  public void copyObject(Server dstServer,
                         String dstIP )
  {
    // Unlike the other containers, this one always bulk-copies, whatever the node tag or expanded
    // state.
    copyAllObjects( userObject, dstServer, dstIP );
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
      
      // Application-level variables go to the destination application and database-level ones to
      // the destination database. Any other user object copies nothing.
      if(userObject instanceof Application)
      {
        SubstitutionVariableRequestHelper.requestAllVariablesCopy( userObject,
                                        dbInfo.getDestinationApp(), true );
      }
      else if(userObject instanceof Database)
      {
        SubstitutionVariableRequestHelper.requestAllVariablesCopy( userObject,
                                        dbInfo.getDestinationDb(), true );
      }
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

    // Application owners are tested before Database owners. Each child is a leaf carrying the
    // container's checkbox state.
    if ( userObject instanceof Application )
    {
      Variable[] variables = ((Application)userObject).getVariables();
      
      for ( int i = 0; i < variables.length; i++ )
      {
        add( new VariableTreeNode(variables[i], 
               variables[i].getName(), 
               false, 
               nodeTag,
               ImageManager.getIcon( ImageManager.SERVER_VARIABLES_16 ),
               getCheckBoxState() ));
      }
      
    }
    else if ( userObject instanceof Database )
    {
      Variable[] variables = ((Database)userObject).getVariables();
      
      for ( int i = 0; i < variables.length; i++ )
      {
        add( new VariableTreeNode(variables[i], 
               variables[i].getName(),
               false, 
               nodeTag,
               ImageManager.getIcon( ImageManager.SERVER_VARIABLES_16 ),
               getCheckBoxState() ));
      }
    }
  }
}
