/*
 * Represents one alias table as a node in the settings outline tree, with a context menu that runs
 * per-table commands. Each menu item is wired to an action that calls the matching method here.
 * Clear and delete first ask for confirmation, then call Transport, and on success report an event
 * to the node's Representation. Creating and copying are handed to the parent AliasTablesNode,
 * which owns the list of sibling nodes. The active flag is shared across siblings: making one node
 * active clears it on the others. Detaching the node from its parent tears down its menu and table
 * reference.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.console.OpenDialog;
import com.ralnetia.eas.ralnetia.defs.FileTypeAliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.dlgs.AliasTableExportDialog;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.RepresentationEvent;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableClearEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableCreateEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableDeleteEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableImportEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableRenameEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class AliasNode extends SettingsTreeNode
{
  /**
   * Resource keys for the suffixes that generateLabelText appends after the table name, each
   * preceded by BLANK_STRING.
   */
  private static final String DEFAULT_ALIAS_TABLE_KEY = "<DefaultTable>";
  private static final String ACTIVE_ALIAS_TABLE_KEY = "<ActiveTable>";
  private static final String BLANK_STRING = " ";

  private static final String DEFAULT_KEY             = "Default";
  private static final String DELETE_WARNING_KEY      = "DeleteAliasTableWarning";
  private static final String DELETE_MESSAGE_KEY      = "DeleteAliasTableMessage";
  private static final String CLEAR_WARNING_KEY       = "ClearAliasTableWarning";
  private static final String CLEAR_MESSAGE_KEY       = "ClearAliasTableMessage";
  private static final String CREATE_KEY              = "CreateAliasTable";
  private static final String RENAME_KEY              = "RenameAliasTable";
  private static final String COPY_KEY                = "CopyAliasTable";
  private static final String DELETE_KEY              = "DeleteAliasTable";
  private static final String CLEAR_KEY               = "ClearAliasTable";
  private static final String IMPORT_KEY              = "ImportAliasTable";
  private static final String EXPORT_KEY              = "ExportAliasTable";
  private static final String SETACTIVE_KEY           = "SetAliasTableAsActive";

  /**
   * The items are built with resource keys as their text; the constructor passes the whole
   * contextItems array to LocalizeUtils.localizeMenu with the settings resources.
   */
  private JMenuItem renameItem   = new JMenuItem(RENAME_KEY);
  private JMenuItem setItem      = new JMenuItem(SETACTIVE_KEY);
  private JMenuItem copyItem     = new JMenuItem(COPY_KEY);
  private JMenuItem createItem   = new JMenuItem(CREATE_KEY);
  private JMenuItem deleteItem   = new JMenuItem(DELETE_KEY);
  private JMenuItem clearItem    = new JMenuItem(CLEAR_KEY);
  private JMenuItem importItem   = new JMenuItem(IMPORT_KEY);
  private JMenuItem exportItem   = new JMenuItem(EXPORT_KEY);

  /**
   * Replaced by the constructor's table argument, so this initial instance is only a placeholder
   * until construction finishes.
   */
  private AliasTable table = new AliasTable();
  private boolean    active = false;

  /**
   * Gives the order of the context menu. The same array is returned on every call, so
   * getContextMenuItems changes the enabled state of these shared items in place.
   */
  private Component[] contextItems = 
  { 
     setItem, new JSeparator(), createItem, new JSeparator(), 
     renameItem, copyItem, clearItem, new JSeparator(), 
     deleteItem, new JSeparator(), importItem, exportItem 
  };

  /**
   * Does nothing when this node is already active. Otherwise it queues SetActiveRunnable on the
   * Swing event thread, so the tree updates run after the menu event has finished.
   */
  private final AbstractAction setAction     = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
        {
          if (!isActiveTable())
          {
            SwingUtilities.invokeLater(new SetActiveRunnable());
          }
        }
    };

  private final AbstractAction renameAction  = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        renameAliasTable();
      }
    };

  private final AbstractAction copyAction    = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        copyAliasTable();
      }
    };

  private final AbstractAction createAction  = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        createAliasTable();
      }
    };

  private final AbstractAction deleteAction  = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        deleteAliasTable();
      }
    };

  private final AbstractAction clearAction   = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        clearAliasTable();
      }
    };

  private final AbstractAction importAction  = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        importAliasTable();
      }
    };

  private final AbstractAction exportAction  = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        exportAliasTable();
      }
    };

  /**
   * The table argument must be non-null, because it is read immediately. A default table starts
   * out marked active here, whatever the Representation reports, and the label is built last so
   * that it shows that flag.
   */
  public AliasNode(Representation rep, AliasTable t) 
  {
    super(rep, false);

    LocalizeUtils.localizeMenu(SettingsStrings.getResources(), contextItems);

    setItem.addActionListener(setAction);
    renameItem.addActionListener(renameAction);
    copyItem.addActionListener(copyAction);
    createItem.addActionListener(createAction);
    deleteItem.addActionListener(deleteAction);
    clearItem.addActionListener(clearAction);
    importItem.addActionListener(importAction);
    exportItem.addActionListener(exportAction);

    table = t;

    if ( table.isDefaultTable() )
    {
      setActiveTable(true);
    }

    generateLabelText();
  }

  /**
   * The default table cannot be deleted or renamed, so those items are disabled for it. The node
   * must already have a parent when the menu is requested.
   */
  public Component[] getContextMenuItems()
  {
    deleteItem.setEnabled(!table.isDefaultTable());
    renameItem.setEnabled(!table.isDefaultTable());

    // creation is delegated to the parent node and allowed only while fewer than 10 alias tables exist
    createItem.setEnabled(getParent().getChildCount() < 10);

    return contextItems;
  }

  public boolean isActiveTable()
  {
    return active;
  }

  public void setActiveTable(boolean active)
  {
    this.active = active;
    generateLabelText();
  }

  public AliasTable getAliasTable()
  {
    return table;
  }

  public boolean isDefaultTable()
  {
    return table.isDefaultTable();
  }


  /**
   * Only has an effect when the parent is an AliasTablesNode. Otherwise the request is silently
   * dropped.
   */
  public void createAliasTable()
  {
    TreeNode parent = getParent();
    if ( parent != null && parent instanceof AliasTablesNode )
    {
      ((AliasTablesNode)parent).createAliasTable();
    }
  }

  /**
   * RenameAliasDialog edits the table object in place, so the name is captured beforehand. The
   * label and tree are refreshed only if the name actually changed, for example from "Main" to
   * "Main2".
   */
  public void renameAliasTable()
  {
    Representation rep = getUserObjectAsRepresentation(); 
    String prevName = table.getName();

    RenameAliasDialog.showDialog(rep, table);

    if ( !prevName.equals(table.getName()) )
    {
      generateLabelText();
      getModel().nodeChanged(this);
    }
  }

  /**
   * The dialog returns null when no copy was made. The parent's createAliasNodeFor also skips the
   * copy if a node with the same name already exists.
   */
  public void copyAliasTable()
  {
    AliasTable copy = CopyAliasDialog.showDialog(getUserObjectAsRepresentation(), table);

    if ( copy != null )
    {
      TreeNode parent = getParent();
      if ( parent != null && parent instanceof AliasTablesNode )
      {
        ((AliasTablesNode)parent).createAliasNodeFor(copy);
      }
    }
  }

  /**
   * The dialog uses YES_NO_OPTION but is tested against OK_OPTION; in JOptionPane, YES_OPTION and
   * OK_OPTION share the value 0, so answering Yes proceeds. The local table is cleared only
   * through Transport, and the event is reported only if that call succeeds.
   */
  public void clearAliasTable()
  {
    int choice = StandardMessages.showMessage(SettingsStrings.getResources(), 
                                      "DialogTitle",
                                      CLEAR_WARNING_KEY, 
                                      JOptionPane.YES_NO_OPTION,              
                                      JOptionPane.WARNING_MESSAGE);

    if ( choice == JOptionPane.OK_OPTION )
    {
      Representation rep = getUserObjectAsRepresentation(); 
      if ( rep != null )
      {
        if ( Transport.clearAliasTable(rep,table) )
        {
          rep.eventTaken(AliasTableClearEvent.create(rep,table));
        }
      }
    }
  }

  /**
   * The order matters. Transport deletes first, then the settings and Representation are updated,
   * and only then is the node removed from the tree.
   */
  public void deleteAliasTable()
  {
    int choice = StandardMessages.showConfirmDelete(SettingsStrings.getResources(), 
                                                    "DialogTitle",
                                                    DELETE_WARNING_KEY,
                                                    new String[] {table.getName()},
                                                    JOptionPane.OK_CANCEL_OPTION);

    if ( choice == JOptionPane.OK_OPTION )
    {
      Representation rep = getUserObjectAsRepresentation(); 
      if ( rep != null )
      {
        if ( Transport.deleteAliasTable(rep,table) )
        {
          rep.getSettings().removeAliasTable(table);

          rep.eventTaken(AliasTableDeleteEvent.create(rep,table));

          DefaultTreeModel model = getModel();
          // The parent is captured before removal, because removeNodeFromParent detaches this node
          // and getParent would no longer reach the siblings.
          TreeNode parent = getParent();

          model.removeNodeFromParent(this);

          setUserObject(null);
          table = null;

          // If the deleted table was active, the first remaining sibling takes over. The default
          // table cannot be deleted through the menu, so the parent still has at least one child
          // at this point.
          if ( active )
          {
            AliasNode newActiveTable = (AliasNode)parent.getChildAt(0);

            newActiveTable.setActiveTable(true);
            model.nodeChanged(newActiveTable);
          }
        }
      }
    }
  }

  /**
   * Builds "name", then adds the default suffix, then the active suffix. For example, a default,
   * active table named "Main" becomes "Main", a space, the default text, a space, and the active
   * text.
   */
  private void generateLabelText()
  {
    StringBuffer labelText = new StringBuffer(table.getName());

    if( isDefaultTable() )
    {
      labelText.append(BLANK_STRING);
      labelText.append(SettingsStrings.getString(DEFAULT_ALIAS_TABLE_KEY));
    }

    if( isActiveTable() )
    {
      labelText.append(BLANK_STRING);
      labelText.append(SettingsStrings.getString(ACTIVE_ALIAS_TABLE_KEY));
    }

    setLabelText(labelText.toString());
  }

  /** 
   * Makes this node's alias table the active one and clears the active
   * flag on the sibling alias table nodes.
   */
  class SetActiveRunnable implements Runnable
  {
    /**
     * This node is marked active before its siblings are cleared. When there is no Representation,
     * only the flag and label change and the tree model is not notified.
     */
    public void run()
    {
      setActiveTable(true);

      Representation rep = getUserObjectAsRepresentation(); 
      if ( rep != null )
      {
        rep.setActiveAliasTable(table.getName());
        DefaultTreeModel model = getModel();

        // go through the sibling alias table nodes.
        TreeNode parent = getParent();
        if ( parent != null )
        {
          Enumeration nodes = parent.children();
          while ( nodes.hasMoreElements() )
          {
            Object node = nodes.nextElement();

            if ( node instanceof AliasNode )
            {
              AliasNode a = (AliasNode)node;
              // Skips this node itself, and only touches siblings that were active, so each one
              // that changes is repainted exactly once.
              if ( a != AliasNode.this && a.isActiveTable() )
              {
                a.setActiveTable(false);
                model.nodeChanged((AliasNode)node);
              }
            }
          }
        }
        model.nodeChanged(AliasNode.this);
      }
    }
  }

  /**
   * The selected location is passed to Transport even when the dialog was cancelled. Transport
   * fills name with the imported table's name.
   */
  public void importAliasTable()
  {
    OpenDialog dlg = new OpenDialog(FileTypeAliasTable.class);
    DialogUtils.centerDialog(dlg);
    dlg.setVisible(true);
    Object location = dlg.getSelectedObject();

    Representation rep = getUserObjectAsRepresentation(); 
    StringBuffer name = new StringBuffer();
    if (Transport.importAliasTable(rep, location, name))
    {
      // A name that is empty after trimming marks the new table as the default one. The table is
      // then announced only through the import event and not added to the tree here.
      AliasTable temp= new AliasTable(name.toString());
      // check if it is a default name
      if (name.toString().trim().length() == 0)
          temp.setDefaultTable(true);
      rep.eventTaken(AliasTableImportEvent.create(rep,temp));
    }
  }

  public void exportAliasTable()
  {
    AliasTableExportDialog.showDialog(getUserObjectAsRepresentation(), table);
  }

  /**
   * Rendering is delegated to the single shared AliasNodeRenderer instance, so every alias node is
   * drawn by the same component.
   */
  public Component getTreeCellRendererComponent(JTree tree, Object node, 
               boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    return AliasNodeRenderer.getInstance().getTreeCellRendererComponent(
                                 tree, node, selected, expanded, leaf, row, hasFocus);
  }

  /**
   * Undoing a rename gives the original name back to the node whose table holds the event's new
   * name, and refreshes its label. Undoing a create removes the node that matches the created
   * table's name.
   */
  public void eventUndone(RepresentationEvent evt)
  {
    // Only rename and create events are undone here; any other edit event leaves the node
    // unchanged.
    EditEvent event = evt.getEditEvent();

    if ( event instanceof AliasTableRenameEvent )
    {
      AliasTableRenameEvent rename = (AliasTableRenameEvent)event;
      // Matching by name ensures that only the node whose table currently carries the renamed name
      // reverts. For example, undoing "A" to "B" restores "A" on the node showing "B".
      if ( table.getName().equals(rename.getNewName()) )
      {
        table.setName(rename.getOriginalName());
        generateLabelText();
        getModel().nodeChanged(AliasNode.this);
      }
    }
    else if ( event instanceof AliasTableCreateEvent )
    {
      AliasTableCreateEvent create = (AliasTableCreateEvent)event;
      if ( table.getName().equals(create.getAliasTable().getName()))
      {
        getModel().removeNodeFromParent(AliasNode.this);
      }
    }
  }

  /**
   * Only import events are handled; all other events taken are ignored by this node.
   */
  public void eventTaken(RepresentationEvent evt)
  {
    EditEvent event = evt.getEditEvent();

    if ( event instanceof AliasTableImportEvent )
    {
      handleAliasTableImportEvent((AliasTableImportEvent)event);
    }
  }

  /**
   * An empty name stops here, so an imported default-named table gets no new node. If several
   * sibling nodes handle the same event, createAliasNodeFor's name check means only the first call
   * adds a node.
   */
  public void handleAliasTableImportEvent(AliasTableImportEvent event)
  {
    String name = event.getAliasTable().getName();
    if ( name.length() == 0 )
      return;

    TreeNode parent = getParent();
    if ( parent != null && parent instanceof AliasTablesNode )
    {
      AliasTable imported = event.getAliasTable();
      // create and insert a new alias node to display this alias table
      ((AliasTablesNode)parent).createAliasNodeFor(imported);
    }
  }
  /**
   * Once this node is detached, its label is blanked, the action listeners are removed, and the
   * menu items and table are dropped. After that the node must not be asked for its menu or label
   * again, because those fields are now null.
   */
  public void setParent(MutableTreeNode newParent)
  {
    super.setParent(newParent);

    if ( newParent == null )
    {
      setLabelText("");
      setValueText("");

      contextItems = null;

      setItem.removeActionListener(setAction);
      renameItem.removeActionListener(renameAction);
      copyItem.removeActionListener(copyAction);
      createItem.removeActionListener(createAction);
      deleteItem.removeActionListener(deleteAction);
      clearItem.removeActionListener(clearAction);
      importItem.removeActionListener(importAction);
      exportItem.removeActionListener(exportAction);

      setItem = null;
      renameItem = null;
      copyItem = null;
      createItem = null;
      deleteItem = null;
      clearItem = null;
      importItem = null;
      exportItem = null;

      table = null;
    }
  }
}
