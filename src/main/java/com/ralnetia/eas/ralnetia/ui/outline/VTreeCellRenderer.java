package com.ralnetia.eas.ralnetia.ui.outline;

/**
 * The VTreeCellRenderer is responsible for rendering nodes which appear in a VTree.
 */
public class VTreeCellRenderer extends OutlineTreeCellRenderer {

public VTreeCellRenderer() {
  super();
}

/**
 * Hands the node straight to OutlineTreeCellRenderer, adding no rendering of its own.
 */
public VTreeCellRenderer(OutlineTreeNode model) {
  super(model);
}
}
