package com.ralnetia.eas.ralnetia.ui.outline;

/**
 * The VTreeNode class is the currency of a VTreeModel; it represents a node in the outline viewer tree.
 * Each node may have other VTreeNodes as children, and may be a leaf itself.
 */
public class VTreeNode extends OutlineTreeNode {

private VTreeNode() {
  super();
}

public VTreeNode( Object newUserObject ) {
  super( newUserObject, true );
}

/**
 * supportsChildren decides whether the node may hold children; the one-argument constructor always
 * passes true.
 */
public VTreeNode( Object newUserObject, boolean supportsChildren ) 
{
  super( newUserObject, supportsChildren );
}
}
