package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

//The cell editor, which at first is the default, but is then replaced by an actual editor.
class InfoTreeEditor extends DefaultTreeCellEditor
{
  /**
   * currentNode is the node last handed the editor. It is registered as a cell editor listener, so
   * it receives the stop and cancel callbacks for its own edit.
   */
  private InfoTreeNode currentNode = null;
  private Component currentEditor = null;

  public InfoTreeEditor(JTree argTree, DefaultTreeCellRenderer argRenderer)
  {
    super(argTree, argRenderer);
  }

  public Component getTreeCellEditorComponent(JTree argTree,
                                              Object argValue, boolean argIsSelected,
                                              boolean argIsExpanded,
                                              boolean argIsLeaf, int argRow)
  {
    // The previous node is unregistered first, so only the node now being edited is notified when
    // editing ends.
    if (currentNode != null)
    {
      removeCellEditorListener(currentNode);
    } //if
    if (argValue instanceof InfoTreeNode)
    {
      currentNode = (InfoTreeNode)argValue;
      currentEditor = currentNode.getTreeCellEditorComponent(argTree, argValue, argIsSelected, argIsExpanded, argIsLeaf, argRow);
      // When the node supplies no component, the default text editor is used and the node is not
      // registered as a listener.
      if (currentEditor != null)
      {
        addCellEditorListener(currentNode);
        return currentEditor;
      } //if
    } //if

    currentEditor = super.getTreeCellEditorComponent(argTree, argValue, argIsSelected, argIsExpanded, argIsLeaf, argRow);
    return currentEditor;
  }

  //Ensure that the user must click directly on the TopLabel to get the editor to appear.
  public boolean isCellEditable(EventObject argEvent)
  {
    // Non-mouse events never start editing, and neither do clicks off a row or on a non-editable
    // node.
    if (argEvent instanceof MouseEvent)
    {
      MouseEvent mouseEvent = (MouseEvent) argEvent;
      if (argEvent.getSource() instanceof InfoTree)
      {
        final InfoTree tree = (InfoTree) argEvent.getSource();
        TreePath path = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
        Rectangle pathBounds = tree.getPathBounds(path);
        if (path != null)
        {
          Object pathComponent = path.getLastPathComponent();
          if (pathComponent != null && pathComponent instanceof InfoTreeNode)
          {
            final InfoTreeNode node = (InfoTreeNode) pathComponent;
            if (node.isEditable())
            {
              final int startEditing = node.getEditStartPosition();
              // The edit start position is an offset from the row's left edge. For a row at x=20
              // with start 100, a click at x=130 edits at once, while a click at x=110 needs a
              // double-click.
              if (mouseEvent.getX() > (startEditing + pathBounds.x))
              {
                //this click is in the zone and will therefore start edit
                return true;
              } //if
              else
              {
                //this click is not in the zone and must be a double-click to start edit
                return (mouseEvent.getClickCount() >= 2);
              } //else
            } //if
          } //if
        } //if
      } //if
    } //if
    return false;
  }

  public boolean shouldSelectCell(EventObject event)
  {
    return super.shouldSelectCell(event);
  }

  public void cancelCellEditing()
  {
    super.cancelCellEditing();
  }

  public void valueChanged(TreeSelectionEvent argEvent)
  {
    super.valueChanged(argEvent);
  }

  public boolean stopCellEditing()
  {
    return super.stopCellEditing();
  }
}
