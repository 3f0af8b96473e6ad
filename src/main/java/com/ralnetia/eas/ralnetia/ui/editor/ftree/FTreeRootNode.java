/*
 * Lets a root node hold the FTreeModel that installed it through setRoot.
 */
package com.ralnetia.eas.ralnetia.ui.editor.ftree;

public interface FTreeRootNode {
  public FTreeModel getModel();
  public void setModel(FTreeModel model);
}
