package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableClearEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableDeleteEvent;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Parent node that holds one AliasNode per alias table in the representation's settings. Every
 * child is assumed to be an AliasNode.
 */
public final class AliasTablesNode extends SettingsTreeNode
{
  private static final String CAPTION_KEY       = "AliasTables";

  private static final String CREATE_KEY              = "CreateAliasTable";
  private static final String DELETE_ALL_KEY          = "DeleteAllAliasTables";
  private static final String CLEAR_ALL_KEY           = "ClearAllAliasTables";
  private static final String DELETE_WARNING_KEY      = "DeleteAllAliasTablesWarning";
  private static final String DELETE_MESSAGE_KEY      = "DeleteAllAliasTablesMessage";
  private static final String CLEAR_WARNING_KEY       = "ClearAllAliasTablesWarning";
  private static final String CLEAR_MESSAGE_KEY       = "ClearAllAliasTablesMessage";
  

  private JMenuItem  createItem    = new JMenuItem(CREATE_KEY);
  private JMenuItem  deleteAllItem = new JMenuItem(DELETE_ALL_KEY);
  private JMenuItem  clearAllItem  = new JMenuItem(CLEAR_ALL_KEY);
  
  private Component[] contextItems = 
  { 
    createItem,
    new JSeparator(),
    clearAllItem,
    deleteAllItem
  };

  private final AbstractAction createAction = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e) { createAliasTable();     }
    };

  private final AbstractAction deleteAllAction = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e) { deleteAllAliasTables(); }
    };

  private final AbstractAction clearAllAction = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e) { clearAllAliasTables();  }
    };

  public AliasTablesNode(Representation rep)
  {
    // The trailing true is passed to SettingsTreeNode, and AliasNode passes false in the same
    // position.
    super(rep, CAPTION_KEY, "", true);

    LocalizeUtils.localizeMenu(SettingsStrings.getResources(), contextItems);
    
    AliasTable[] tables = rep.getSettings().getAliasTables();

    // Child order follows the settings array. AliasNode.deleteAliasTable relies on child 0
    // remaining after any delete.
    for ( int i=0; i<tables.length; i++ )
    {
      add(new AliasNode(rep, tables[i]));
    }

    createItem.addActionListener(createAction);
    deleteAllItem.addActionListener(deleteAllAction);
    clearAllItem.addActionListener(clearAllAction);
  }

  public Component[] getContextMenuItems()
  {
    // No more than 10 alias tables can be created from the menu. AliasNode applies the same limit
    // through its parent.
    createItem.setEnabled(getChildCount() < 10);
    return contextItems;
  } 

  public void createAliasTable()
  {
    Representation rep = getUserObjectAsRepresentation(); 
    if ( rep != null )
    {
      AliasTable alias = CreateAliasDialog.showDialog(rep);
      if ( alias != null )
      {
        // The new table is not checked against existing names here, unlike in createAliasNodeFor.
        add(new AliasNode(rep, alias));
        getModel().nodeStructureChanged(this);
      }
    }
  }

  /* Create a new alias node for the alias table passed in. 
    Does the same thing as createAliasTable() except doesn't
    go through the creation dialog. It uses the passed in alias 
    table information to create an alias table node
    @param table - The alias table used to create the node   */
  public void createAliasNodeFor(AliasTable table)
  {
    // A null table is ignored, and so is a name that already has a node, so repeated import or
    // copy events do not add duplicate nodes.
    if (table == null)
       return;

    // check if alias node has already been created for this table first.
    if(checkAliasTableExists(table))
       return;

    Representation rep = getUserObjectAsRepresentation();

    add(new AliasNode(rep, table));
    getModel().nodeStructureChanged(this);
  }

  public void clearAllAliasTables()
  {
    int choice = StandardMessages.showMessage(SettingsStrings.getResources(), 
                                      "DialogTitle",
                                      CLEAR_WARNING_KEY, 
                                      JOptionPane.YES_NO_OPTION,              
                                      JOptionPane.WARNING_MESSAGE);

    if ( choice == JOptionPane.OK_OPTION )
    {
      Representation rep = getUserObjectAsRepresentation();

      // A null table in the event stands for every table.
      if ( Transport.clearAllAliasTables(rep) )
      {
        // add new event to clear
        rep.eventTaken(AliasTableClearEvent.create(rep,null));
      } 
    }
  }

  public void deleteAllAliasTables()
  {
    int choice = StandardMessages.showMessage(SettingsStrings.getResources(), 
                                      "DialogTitle",
                                      DELETE_WARNING_KEY, 
                                      JOptionPane.YES_NO_OPTION,              
                                      JOptionPane.WARNING_MESSAGE);

    if ( choice == JOptionPane.OK_OPTION )
    {
      Representation rep = getUserObjectAsRepresentation();

      if ( Transport.deleteAllAliasTables(rep) )
      {
        // add new event to delete all
        rep.eventTaken(AliasTableDeleteEvent.create(rep,null));

        DefaultTreeModel model = getModel();
        // With no model, nothing is removed from the tree, even though the server delete has
        // already succeeded.
        if (model != null)
        {
          int numNodes = getChildCount();
          // Children are copied into an array first, because removing nodes while indexing live
          // children would shift the indices.
          TreeNode nodeArray[] = new TreeNode[numNodes];
          int k = 0;
          for(int i = 0; i < numNodes; i++)
          {
            nodeArray[k] = getChildAt(i);
            k++;
          }
           // remove all nodes but the default alias table
          for (int i= nodeArray.length-1; i>=0; i--)
          {
            if (nodeArray[i] != null && nodeArray[i] instanceof AliasNode)
            {
              AliasNode node = (AliasNode) nodeArray[i];
              if (node.isDefaultTable())
                continue;
              else
              {
                model.removeNodeFromParent(node);
              }
            }
          }
        }       
      } 
    }
  }
  /* This is a helper method used to determine if an alias node has already been created for
     the passed in alias table.
     @param table - alias table to compare the existing nodes alias table to.
     @return boolean - true if an equivalent alias table node exists.*/
  public boolean checkAliasTableExists(AliasTable table)
  {
    DefaultTreeModel model = getModel();
    if (model != null)
       {
        int numNodes = getChildCount();
        TreeNode nodeArray[] = new TreeNode[numNodes];
        int k = 0;
        for(int i = 0; i < numNodes; i++)
         {
            nodeArray[k] = getChildAt(i);
            k++;
         }

        // check through all the existing alias node for an equivalent alias table.
        for (int i= 0; i< nodeArray.length; i++)
        {
            if (nodeArray[i] != null && nodeArray[i] instanceof AliasNode)
            {
               AliasNode node = (AliasNode) nodeArray[i];
               // returns true if table already exists.
               if((node.getAliasTable().getName()).compareTo(table.getName()) == 0)
                    return true;
            }
        }
        // doesn't have a table equivalent to the passed in one, return false
        return false;
      }   
     else
        return false;
  }
}
