/*
 * Root label node of the info tree that keeps the InfoTreeModel handed to its public constructor
 * and returns it on request.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

public class InfoTreeRootNode extends InfoTreeLabelNode
{
    private InfoTreeModel model = null;
       
    private InfoTreeRootNode()
    {
    }
    
    public InfoTreeRootNode(String label, InfoTreeModel model)
    {
        super(label);
        this.model = model;
    }

    public InfoTreeModel getModel()
    {
        return(model);
    }
}
