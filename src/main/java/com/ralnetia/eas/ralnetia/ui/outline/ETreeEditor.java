package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ui.cell.CellEditorUtilities;
import com.ralnetia.eas.ui.cell.TextFieldEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This class is the editor for use with the <code>ETree</code> when editing in
 * place on the tree.
 */
public class ETreeEditor extends DefaultTreeCellEditor {
  private TextFieldEditor editor = new TextFieldEditor(20, this); // the editor
  private JPanel       panel = new JPanel();
  private OutlineTreeNode currentNode = null; // the current node
  private Member       currentMember = null; // the current member based on the node

  /**
   * Constructs a new instance of the editor.
   *
   * @param tree      The parent tree.
   * @param renderer  The tree cell renderer used to construct the underlying real editor.
   */
  public ETreeEditor(ETree tree, DefaultTreeCellRenderer renderer) {
    super(tree, renderer);
    // The caret is placed at the end of the name so typing extends it rather than replacing it.
    CellEditorUtilities.connectCellEditorForFocus(editor);
    editor.setEmptyOk(false);

    panel.setBorder(new EmptyBorder(0, 0, 0, 0));
    panel.setLayout(new BorderLayout(6, 0));
    panel.add(editor);
  }

  /**
   * Returns the current node that is being edited.
   */
  public OutlineTreeNode getCurrentNode() { return currentNode; }

  /**
   * Returns the current member being edited.
   */
  public Member getCurrentMember() { return currentMember; }

  /**
   * Returns the updated string value of the member name.
   */
  public String getUpdatedTextValue() { return editor.getText(); }

  /**
   * Method to retrieve the component being used as the cell editor.
   */
  public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
    // Outline nodes are edited in the text field wrapped in a panel; any other value falls back to
    // the default tree editor.
    if (value instanceof OutlineTreeNode) {
      currentNode = (OutlineTreeNode)value;
      currentMember = currentNode.getUserObjectAsMember();
      // A node with no member may start empty; a real member must keep a non-empty name.
      if (currentMember != null) {
        editor.setText(currentMember.getName());
        editor.setCaretPosition(editor.getText().length());
        editor.setEmptyOk(false);
      } else {
        editor.setText("");
        editor.setEmptyOk(true);
      }
      // The panel is laid out now so the text field has its size before it is shown.
      panel.getLayout().layoutContainer(panel);
      return panel;
    }
    return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
  }

  /**
   * Called to determine if a cell is editable.
   */
  public boolean isCellEditable(EventObject ev) {
    // A null event is how a programmatic startEditingAtPath arrives, so editing can begin only
    // from code; mouse and key events never start it.
    if (ev == null)
      return true;

	if (ev instanceof MouseEvent)
      return false; // a MouseEvent never starts editing
    return false;
  }

  /**
   * Called to determine if the cell should be selected.
   */
  public boolean shouldSelectCell(EventObject ev) {
    // While an edit is in progress, the click that ends it does not change the selection.
    if (tree.isEditing())
      return false;
    return super.shouldSelectCell(ev);
  }

  /**
   * Tell the editor to cancel editing and not accept any partially
   * edited value.
   */
  public void cancelCellEditing() {
    super.cancelCellEditing();
  }

  /**
   * Selects the row if nesessary.
   */
  public void valueChanged(TreeSelectionEvent ev) {
    super.valueChanged(ev);
  }

  /**
   * Stop editing and accept any partially edited value.
   */
  public boolean stopCellEditing() {
    return super.stopCellEditing();
  }

  /**
   * Returns the edited value as an object.
   */
  public Object getCellEditorValue() {
    // Returns the member, not the typed text; callers read the new name through
    // getUpdatedTextValue.
    return currentMember;
  }

}
