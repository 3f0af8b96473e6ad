package com.ralnetia.eas.ralnetia.ui.editor.etree;

/**
 * Implemented by the root nodes of an ETree.  It is used to set the model
 * on the root once the root is installed in the model.
 */
public interface ETreeRootNode
{
    /**
     * Null until the node is installed as root through ETreeModel.setRoot.
     */
    public ETreeModel getModel();
    public void setModel(ETreeModel newmodel);
}
