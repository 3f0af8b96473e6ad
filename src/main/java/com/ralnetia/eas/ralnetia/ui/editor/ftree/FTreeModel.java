/*
 * A DefaultTreeModel that starts with a plain "Root" placeholder node. It carries shared settings
 * that nodes read through the model: an editor, an insert-args flag and a function template list
 * control. setRoot hands the model to any root that implements FTreeRootNode, so that root can
 * reach these settings.
 */
package com.ralnetia.eas.ralnetia.ui.editor.ftree;

import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaTextEditor;
import com.ralnetia.eas.ralnetia.ui.editor.FnTemplateListControl;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class FTreeModel extends DefaultTreeModel {
  private RalnetiaTextEditor textEditor = null;
  private boolean insertArgs = false;
  private FnTemplateListControl fnTemplateListControl = null;

  private FTreeModel (TreeNode root) {
    super( root );
  }

  private FTreeModel(FTreeNode root, boolean asksAllowsChildren) {
    super( root, asksAllowsChildren );
  }

  public FTreeModel() {
    // With asksAllowsChildren set to true, the model reports a node as a leaf only when the node
    // does not allow children. An empty branch therefore still shows as expandable.
    super( new DefaultMutableTreeNode( "Root" ), true );
  }

  public void setRoot(TreeNode root) {
    super.setRoot(root);
    // The model reference is given to the root after super.setRoot has installed it, and only for
    // roots that implement FTreeRootNode.
    if (root instanceof FTreeRootNode) {
      ((FTreeRootNode)root).setModel(this);
    }
  }

  public void setEditor(RalnetiaTextEditor tool) {
     textEditor = tool;
  }

  public RalnetiaTextEditor getEditor() {
    return textEditor;
  }

  public void setInserArgs(boolean val) {
    insertArgs = val;
  }
  public boolean getInserArgs() {
    return insertArgs;
  }

  public void setFnTemplateListControl(FnTemplateListControl control) {
    fnTemplateListControl = control;
  }

  public FnTemplateListControl getFnTemplateListControl() {
    return fnTemplateListControl;
  }

}
