/*
 * A DefaultTreeModel that starts with a plain "Root" placeholder node. It holds a table mapping
 * string keys to tree paths, an alias table name, a use-aliases flag and an editor, all read and
 * set by callers through the model. setRoot hands the model to any root that implements
 * MTreeRootNode.
 */
package com.ralnetia.eas.ralnetia.ui.editor.mtree;

import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaTextEditor;

import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class MTreeModel extends DefaultTreeModel {

  private Hashtable hChildren = new Hashtable();
  private String aliasTable = "";
  private boolean useAliases = false;
  private RalnetiaTextEditor textEditor = null;

  private MTreeModel (TreeNode root) {
    super( root );
  }

  private MTreeModel(MTreeNode root, boolean asksAllowsChildren) {
    super( root, asksAllowsChildren );
  }

  public MTreeModel() {
    // With asksAllowsChildren set to true, a node counts as a leaf only when it does not allow
    // children.
    super( new DefaultMutableTreeNode( "Root" ), true );
  }

  public void setRoot(TreeNode root) {
    super.setRoot(root);
    if (root instanceof MTreeRootNode) {
      ((MTreeRootNode)root).setModel(this);
    }
  }

  /**
   * A later call with the same key replaces the stored path. Hashtable throws NullPointerException
   * when the key or the path is null.
   */
  public void addChild(String key, TreePath tp) {
    hChildren.put( key, tp );
  }

  /**
   * Returns null for a key that was never added or that was removed by clear.
   */
  public TreePath getPathFromKey(String key) {
    return (TreePath)hChildren.get( key );
  }

  public void setAliasTable(String tName) {
    aliasTable = tName;
  }
  public String getAliasTable() {
    return aliasTable;
  }
  public void setUseAliases(boolean val) {
    useAliases = val;
  }
  public boolean getUseAliases() {
    return useAliases;
  }

  /**
   * Empties only the key-to-path table. The tree's nodes are left as they are.
   */
  public void clear() {
    hChildren.clear();
  }

  public void setEditor(RalnetiaTextEditor tool) {
     textEditor = tool;
  }

  public RalnetiaTextEditor getEditor() {
    return textEditor;
  }
}
