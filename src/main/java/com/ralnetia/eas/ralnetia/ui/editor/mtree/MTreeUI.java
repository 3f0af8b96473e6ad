/*
 * A BasicTreeUI subclass installed by MTree. Its two overrides only call the superclass, which
 * makes those protected methods public.
 */
package com.ralnetia.eas.ralnetia.ui.editor.mtree;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

public class MTreeUI extends BasicTreeUI {
  public MTreeUI() {
  }

  public void toggleExpandState(TreePath path) {
    super.toggleExpandState( path );
  }

  public void updateExpandedDescendants(TreePath path) {
    super.updateExpandedDescendants( path );
  }
}
