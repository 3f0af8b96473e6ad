/*
 * Wraps a model item as a tree node with the fixed caption key "TargetCubes" and a fixed icon.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.ImageManager;

public class DatabaseTargetPartitionsNode extends RalnetiaTreeNode {
    public DatabaseTargetPartitionsNode(Object modelItem) {
        super(modelItem, true, "TargetCubes", 
                ImageManager.DATABASE_DTNPART16);
    }
}
