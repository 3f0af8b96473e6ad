package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.ImageManager;

/**
 * Grouping node under which the source partition nodes of a database are listed.
 */
public class DatabaseSrcPartitionsNode extends RalnetiaTreeNode
{
    /**
     * Create a new
     * <code>DatabaseSrcPartitionsNode</code>
     */
    public DatabaseSrcPartitionsNode(Object userObject)
    {
        // The true flag, the caption key "SourceCubes" and the source-partition icon are passed to
        // RalnetiaTreeNode.
        super(userObject, true, "SourceCubes", ImageManager.DATABASE_SRCPART16);
    }
}
