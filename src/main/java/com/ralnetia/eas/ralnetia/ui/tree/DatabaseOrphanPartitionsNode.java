package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ui.ctree.CTreeNode;

/**
 *  Node grouping the orphan partitions of a database.
 *
 */
public class DatabaseOrphanPartitionsNode extends RalnetiaTreeNode {

	/**
	 * Container for orphan partition nodes; it is created lazily by DatabasePartitionsNode.
	 */
	public DatabaseOrphanPartitionsNode(Object userObject) {
		super(userObject, true, "OrphanCubes", ImageManager.DATABASE_SRCPART16);
	}

	/**
	 * Removes the child and removes this node too once it has no children left.
	 */
	public void removeNodeAndNotify(CTreeNode child) {
		super.removeNodeAndNotify(child);

		// Once the last orphan is gone, the group node removes itself, which also clears the
		// parent's orphansNode reference.
		if (getChildCount() < 1) {
			try {
				((CTreeNode)getParent()).removeNodeAndNotify(this);
			} catch (Exception e) {}
		}
	}

}
