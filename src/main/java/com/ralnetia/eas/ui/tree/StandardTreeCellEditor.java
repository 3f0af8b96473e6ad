package com.ralnetia.eas.ui.tree;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
    Common class(es) for handling JTree cells.
 */
public class StandardTreeCellEditor
        extends DefaultTreeCellEditor
{

private StandardTreeNode currentNode = null;
private Component currentEditor = null;

protected StandardTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer)
{
  super(tree, renderer);
}

public StandardTreeCellEditor(JTree tree, StandardTreeCellRenderer renderer)
{
  super(tree, renderer);
}


// ****************** public methods ******************

/**
 * Sets an initial <I>value</I> for the editor.
 */
public Component getTreeCellEditorComponent(JTree tree, Object value,
                                boolean isSelected,
                                boolean expanded,
                                boolean leaf, int row) {
  if(currentNode!=null)
  {
    // The previous node stops receiving editor events so only the node being edited is notified.
    removeCellEditorListener(currentNode);
  }

  if(value instanceof StandardTreeNode)
  {
    currentNode = (StandardTreeNode)value;
    // A node may decline to supply an editor by returning null; the default editor is used then.
    currentEditor = currentNode.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
    if(currentEditor!=null)
    {
      addCellEditorListener(currentNode);
      return currentEditor;
    }
  }
  currentEditor = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
  return currentEditor;
}


/**
 * Returns true if the node is editable and the user clicked past its edit start position
 * or double clicked on it
 */
public boolean isCellEditable(EventObject event) {
    if (event instanceof MouseEvent) {
      MouseEvent mouseEvent = (MouseEvent)event;
      if(event.getSource() instanceof JTree)
      {
        JTree tree = ((JTree)event.getSource());
        TreePath path = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
        if(path!=null)
        {
          Rectangle r = tree.getPathBounds( path );
          Object node = path.getLastPathComponent();
          if(node!=null && node instanceof StandardTreeNode)
          {
            StandardTreeNode stn = (StandardTreeNode)node;
            if(stn.isEditable())
            {
              // A single click past the edit start position opens the editor; otherwise a double click is needed
              if(mouseEvent.getX() > (stn.getEditStartPosition() + r.x) )
              {
                return true;
              }
              else if(mouseEvent.getClickCount()>=2)
              {
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

  public boolean shouldSelectCell(EventObject event)
  {
    // The tree asks this only once editing has begun on the clicked row, so that row is selected.
    return( super.shouldSelectCell( event));
  }

  public void cancelCellEditing()
  {
    super.cancelCellEditing();

  }
  public void valueChanged(TreeSelectionEvent e)
  {
    super.valueChanged(e);
  }

  public boolean stopCellEditing()
  {
    return( super.stopCellEditing());
  }

}
