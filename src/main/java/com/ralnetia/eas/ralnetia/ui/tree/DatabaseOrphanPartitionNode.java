/*
 * Shows one orphan partition of a database as a tree leaf whose icon reflects the partition kind.
 * It offers repair and delete through both the context menu and the action menu, and double-click
 * also repairs. Repair and delete pass the stored database and partition to
 * PartitionFunctionHelper. A listener registered on the database in the constructor removes this
 * node from its parent when the database reports this exact partition removed, then unregisters
 * itself and clears the database and partition fields. nodeRemoved unregisters the listener only
 * if that has not already happened.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.PartitionFunctionHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 *  Node representing an orphan partition.
 *
 */
public class DatabaseOrphanPartitionNode extends RalnetiaTreeNode {
	private static final String REPAIR_KEY = "DatabasePartitionRepair";
	private static final String DELETE_KEY = "DatabasePartitionsNodeDelete";

	private AbstractAction repairAction = new AbstractAction("repairPartition") {
			public void actionPerformed(ActionEvent event) {
				repairPartition();
			}
		};
	private AbstractAction deleteAction = new AbstractAction("deletePartition") {
			public void actionPerformed(ActionEvent event) {
				deletePartition();
			}
		};

	DefaultPartition partition = null;
	DatabaseAdapter dbAdapter = null;
	Database database = null;

	/**
	 * Replicated is tested before linked, so a partition for which both checks are true gets the
	 * replicated icon, and one matching neither gets the transparent icon.
	 */
	private static Integer getImage(DefaultPartition partition) {
		if (partition.isReplicated()) {
			return ImageManager.DATABASE_REPLICATEDPART16;
		}
		else if (partition.isLinked()) {
			return ImageManager.DATABASE_LINKEDPART16;
		}
		else {
			return ImageManager.DATABASE_TRANSPARENTPART16;
		}
	}

	public DatabaseOrphanPartitionNode(Database db, DefaultPartition partition) {
		super(partition, partition.toString(), false, getImage(partition));

		this.partition = partition;

		this.database = db;
		this.database.addDatabaseListener(dbAdapter =
			new DatabaseAdapter() {
				public void databasePartitionRemoved(DatabaseEvent event) {
					// Compared by reference, so an equal but distinct partition object does not
					// remove this node.
					if (event.getAuxilliary() == DatabaseOrphanPartitionNode.this.partition) {
						removePartition(event.getAuxilliary());
						// Unregistering here and clearing the fields lets nodeRemoved see a null
						// database and skip a second removal.
						DatabaseOrphanPartitionNode.this.database.removeDatabaseListener(dbAdapter);
						DatabaseOrphanPartitionNode.this.dbAdapter = null;
						DatabaseOrphanPartitionNode.this.database = null;
						DatabaseOrphanPartitionNode.this.partition = null;
					}
				}
		});
	}

	/**
	 * Builds fresh items on every call and reassigns the inherited contextMenuItems field each
	 * time; these menu keys carry a "2" suffix that the action-menu keys lack.
	 */
	public Component[] getContextMenuItems() {
		JMenuItem repair = null;
		JMenuItem delete = null;

		repair = new JMenuItem(REPAIR_KEY + "2");
		delete = new JMenuItem(DELETE_KEY + "2");

		contextMenuItems = new Component[] { repair, delete };
		repair.addActionListener(repairAction);
		delete.addActionListener(deleteAction);

		LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);

		return contextMenuItems;
	}

	public void localizeActionMenuItems(Component[] components) {
		LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), components);
		boolean[] bEnableFlags = new boolean[components.length];
		// Only the first component, repair, gets a true flag, so the two action items get the
		// flags {true, false}.
		for (int i=0; i<bEnableFlags.length; i++)
			bEnableFlags[i] = (i == 0);
		personalizeMenuItems(components, bEnableFlags);
	}

	/**
	 * Recreated on each call like the context menu, but with the plain keys instead of the
	 * suffixed ones.
	 */
	public Component[] getActionMenuItems() {
		CMenuItem repair = null;
		CMenuItem delete = null;

		repair = new CMenuItem(REPAIR_KEY, null, 1, this);
		delete = new CMenuItem(DELETE_KEY, null, 2, this);

		repair.addActionListener(repairAction);
		delete.addActionListener(deleteAction);

		actionMenuItems = new Component[] { repair, delete };

		localizeActionMenuItems(actionMenuItems);

		return actionMenuItems;
	}

	public void handleDoubleClick() {
		repairPartition();
	}

	String getString(String key) {
		return  ResourceUtilities.getStringSafely(ResourceManager.getResourceBundle(), key);
	}

	void removePartition(Object auxilliary) {
		if (auxilliary == this.partition) {
			// Failures are swallowed: a null parent or a parent that is not a CTreeNode leaves the
			// node in place without any error.
			try {
				((CTreeNode)getParent()).removeNodeAndNotify(this);
			} catch (Exception e) {}
		}
	}

	void repairPartition() {
		PartitionFunctionHelper.repairPartition(database, partition);
	}

	void deletePartition() {
		PartitionFunctionHelper.dropOrphanPartition(database, partition, true);
	}

	public void nodeRemoved() {
		if (database != null && dbAdapter != null) {
			database.removeDatabaseListener(dbAdapter);
			dbAdapter = null;
		}
		super.nodeRemoved();
	}
}
