/*
 * Grouping node in the info tree; unlike value nodes it allows children, so sections can be built
 * under it.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

public class InfoTreeLabelNode extends InfoTreeNode
{
    protected InfoTreeLabelNode()
    {
        super();
        setAllowsChildren( true );
    }

    public InfoTreeLabelNode( String key )
    {
        super( key, true );
    }
}
