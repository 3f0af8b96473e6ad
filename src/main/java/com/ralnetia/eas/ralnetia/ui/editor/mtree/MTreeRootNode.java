package com.ralnetia.eas.ralnetia.ui.editor.mtree;

/**
 * Implemented by roots that need to reach their model; MTreeModel.setRoot sets it.
 */
public interface MTreeRootNode {
  public MTreeModel getModel();
  public void setModel(MTreeModel model);
}
