/*
 * Groups a database's partitions into source, target and orphan child nodes, loading them lazily
 * the first time the node expands. A listener registered by the one-argument constructor adds or
 * refreshes partition nodes when the database reports changes, but only after expansion has
 * created the source group. addPartition decides where each partition goes; orphans land under a
 * group node that is created on demand and dropped when empty. removeNodeAndNotify clears the
 * matching child reference, and nodeRemoved unregisters the listener. Create, delete-all, refresh
 * and import items appear only with edit privileges; otherwise refresh alone is offered.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.PartitionFunctionHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Node representing all partitions for a Database
 */
public class DatabasePartitionsNode extends RalnetiaTreeNode {

    private static final String CREATE_KEY = "DatabasePartitionsNodeCreate";
    private static final String DELETE_KEY = "DatabasePartitionsNodeDeleteAll";
    private static final String REFRESH_KEY = "DatabasePartitionsNodeRefresh";
    private static final String IMPORT_KEY = "DatabasePartitionsNodeImport";

    /**
     * Action items are created once with the node and reused by every getActionMenuItems call,
     * which resets their owner each time.
     */
    private CMenuItem createActionItem = new CMenuItem(CREATE_KEY, null, 1, this);
    private AbstractAction createAction = new AbstractAction("createPartition") {
        public void actionPerformed(ActionEvent event) {
            Database db = (Database) getUserObject();
            PartitionFunctionHelper.createPartitionFrame(db);
        }
    };

    private CMenuItem deleteActionItem = new CMenuItem(DELETE_KEY, null, 2, this);
    private AbstractAction deleteAction = new AbstractAction("deletePartition") {
        public void actionPerformed(ActionEvent event) {
            deleteAll();
        }
    };

    private CMenuItem refreshActionItem = new CMenuItem(REFRESH_KEY, null, 3, this);
    private AbstractAction refreshAction = new AbstractAction("refreshPartition") {
        public void actionPerformed(ActionEvent event) {
            refreshPartitionList();
        }
    };
    
    private CMenuItem importActionItem = new CMenuItem(IMPORT_KEY, null, 4, this);
    private AbstractAction importAction = new AbstractAction("importPartition") {
        public void actionPerformed(ActionEvent event) {
            importPartition();
        }
    };
    
    DatabaseSrcPartitionsNode    srcCubesNode = null;
    DatabaseTargetPartitionsNode tgtCubesNode = null;
    DatabaseOrphanPartitionsNode orphansNode  = null;

    DatabaseAdapter dbAdapter = null;

    /**
     * @param userObject user object for the node.
     */
    public DatabasePartitionsNode(Object userObject) {
        // Only this constructor registers the database listener; the no-argument form leaves
        // dbAdapter null, so nodeRemoved has nothing to unregister.
        super(userObject, true, "Partitions", ImageManager.DATABASE_PART16);
        init();
    }

    public DatabasePartitionsNode() {
        super(null, true, "Partitions", ImageManager.DATABASE_PART16);
    }

    private void init() {
        // add listeners
        ((Database) getUserObject()).addDatabaseListener(dbAdapter = new
                DatabaseAdapter() {
                    public void databasePartitionAdded(DatabaseEvent event) {
                        Object added = event.getAuxilliary();
                        // Events that arrive before the first expansion are ignored because
                        // srcCubesNode is still null; willExpand then loads the full list from the
                        // database.
                        if (((added instanceof DefaultPartition)) && (srcCubesNode != null)) {
                            DefaultPartition dp = (DefaultPartition) added;
    
                            addPartition(dp);
                        }
                    }
    
                    public void databasePartitionUpdated(DatabaseEvent event) {
                        Object updated = event.getAuxilliary();
                        if (((updated instanceof DefaultPartition)) && (srcCubesNode != null)) {
                            DefaultPartition dp = (DefaultPartition) updated;
    
                            updatePartition(dp);
                        }
                    }
                });
    }

    /**
     * Loads the source and target partition nodes on first expansion.
     */
    public void willExpand() {
        // Any existing child means loading already ran, so expanding again does not duplicate
        // nodes.
        if (getChildCount() > 0) {
            return; // already loaded.
        }
        WaitCursor w = new WaitCursor(null);
        try {
            Database db = (Database) getUserObject();
            DefaultPartition[] partitions = db.getPartitions();
            // Both group nodes must exist before the loop, because addPartition drops non-orphan
            // partitions whose group reference is null.
            srcCubesNode = new DatabaseSrcPartitionsNode(db);
            add(srcCubesNode);
            tgtCubesNode = new DatabaseTargetPartitionsNode(db);
            add(tgtCubesNode);
            for (int i = 0; i < partitions.length; i++) {
                addPartition(partitions[i]);
            }
        } finally {
            // Resetting in finally restores the cursor even when getPartitions throws.
            w.reset();
            w = null;
        }
    }

    /**
     * @return menu for the node in the contextual "right mouse click" menu.
     */
    public Component[] getContextMenuItems() {
        JMenuItem create = null;
        JMenuItem delete = null;
        JMenuItem refresh = null;
        JMenuItem importPart = null;
        
        // The privilege check picks the item set only on the first build; later calls return the
        // cached array as it was.
        if (contextMenuItems.length == 0) {
            if (hasPrivs()) {
                create = new JMenuItem(CREATE_KEY + "2");
                delete = new JMenuItem(DELETE_KEY + "2");
                refresh = new JMenuItem(REFRESH_KEY + "2");
                importPart = new JMenuItem(IMPORT_KEY + "2");

                create.addActionListener(createAction);
                delete.addActionListener(deleteAction);
                refresh.addActionListener(refreshAction);
                importPart.addActionListener(importAction);
                contextMenuItems = new Component[] { create, delete, new JSeparator(), refresh, importPart };
                LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
            } else { // No edit privs so just leave the refresh action
                refresh = new JMenuItem(REFRESH_KEY + "2");
                refresh.addActionListener(refreshAction);
                contextMenuItems = new Component[] { refresh };
                LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
            }
        }
        return contextMenuItems;
    }

    public void localizeActionMenuItems() {
        if (hasPrivs()) {
            // Resets each item's text to its key before the bundle is applied, so localization
            // starts from the key on every call.
            createActionItem.setText(CREATE_KEY);
            deleteActionItem.setText(DELETE_KEY);
            refreshActionItem.setText(REFRESH_KEY);
            importActionItem.setText(IMPORT_KEY);
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
            // One flag per component, separator included: five flags for the five-entry array,
            // with only the first, create, set to true.
            boolean[] bEnableFlags = { true, false, false, false, false };
            personalizeMenuItems(actionMenuItems, bEnableFlags);
        } else {
            refreshActionItem.setText(REFRESH_KEY);
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
            // A single flag matching the one-item array built without privileges.
            boolean[] bEnableFlags = { false };
            personalizeMenuItems(actionMenuItems, bEnableFlags);
        }
    }

    public Component[] getActionMenuItems() {
        if (actionMenuItems.length == 0) {
            if (hasPrivs()) {
                createActionItem.addActionListener(createAction);
                deleteActionItem.addActionListener(deleteAction);
                refreshActionItem.addActionListener(refreshAction);
                importActionItem.addActionListener(importAction);

                actionMenuItems = new Component[] { createActionItem, deleteActionItem, new CSeparator(3, this), refreshActionItem, importActionItem  };
            } else {
                refreshActionItem.addActionListener(refreshAction);
                actionMenuItems = new Component[] { refreshActionItem };
            }
            localizeActionMenuItems();
        }
        // The owner is reassigned on every call, not just the first, for whichever items that
        // branch put in the array.
        if (hasPrivs()) {
            createActionItem.setOwner(this);
            deleteActionItem.setOwner(this);
            refreshActionItem.setOwner(this);
            importActionItem.setOwner(this);
        } else {
            refreshActionItem.setOwner(this);
        }
        return actionMenuItems;
    }

    private void addPartition(DefaultPartition partition) {
        Database db = (Database) getUserObject();
        // Orphans and partitions whose remote database cannot be located both go to the orphan
        // group; for example, a non-orphan partition for which neither locateSourceDatabase nor
        // locateTargetDatabase finds a database fails validatePartition and is listed as an
        // orphan.
        if (!partition.isOrphan() && validatePartition(partition)) {
            // When this database is the partition's target, the partition is listed under
            // srcCubesNode; when it is the source, it goes under tgtCubesNode.
            if (partition.isDBTarget(db) && (srcCubesNode != null)) {
                srcCubesNode.addSortedChild(new DatabaseSrcPartitionNode(db, partition));
            } else if (partition.isDBSource(db) && (tgtCubesNode != null)) {
                tgtCubesNode.addSortedChild(new DatabaseTargetPartitionNode(db, partition));
            } else {
                // look for source or target DBs
                Database dbSrc;

                // Fallback when neither test matches: a found source database sends the partition
                // to srcCubesNode, otherwise a found target database sends it to tgtCubesNode, and
                // if neither exists the partition is not shown.
                dbSrc = PartitionFunctionHelper.existsSourceDatabase(partition);
                if (dbSrc != null) {
                    if (srcCubesNode != null) {
                        srcCubesNode.addSortedChild(new DatabaseSrcPartitionNode(db, partition));
                    }
                } else {
                    Database dbTgt;
                    dbTgt = PartitionFunctionHelper.existsTargetDatabase(partition);
                    if (dbTgt != null) {
                        if (tgtCubesNode != null) {
                            tgtCubesNode.addSortedChild(new DatabaseTargetPartitionNode(db, partition));
                        }
                    }
                }
            }
        } else { // Orphan
            // When DatabaseOrphanPartitionsNode removes itself after its last child goes,
            // removeNodeAndNotify here resets orphansNode to null, so the next orphan recreates
            // the group.
            if (orphansNode == null) {
                orphansNode = new DatabaseOrphanPartitionsNode(db);
                this.addNodeAndNotify(orphansNode);
            }

            orphansNode.addSortedChild(new DatabaseOrphanPartitionNode(db, partition));
        }
    }

    private void updatePartition(DefaultPartition newPartition) {

        if (srcCubesNode != null) {
            // Looks the partition up by user object in both groups, since addPartition's fallback
            // rules may have placed it in either, and refreshes any found node whether it is a
            // source or a target node type.
            CTreeNode node = srcCubesNode.getChildForUserObject(newPartition);
            if (node != null) {
                if (node instanceof DatabaseSrcPartitionNode) {
                    ((DatabaseSrcPartitionNode)node).updateNode();
                }
                else if (node instanceof DatabaseTargetPartitionNode) {
                    ((DatabaseTargetPartitionNode)node).updateNode();
                }
            }
        }
        
        if (tgtCubesNode != null) {
            CTreeNode node = tgtCubesNode.getChildForUserObject(newPartition);
            if (node != null) {
                if (node instanceof DatabaseSrcPartitionNode) {
                    ((DatabaseSrcPartitionNode)node).updateNode();
                }
                else if (node instanceof DatabaseTargetPartitionNode) {
                    ((DatabaseTargetPartitionNode)node).updateNode();
                }
            }
        }
    }

    public void deleteAll() {
        PartitionFunctionHelper.deleteAllPartitions((Database) getUserObject());
    }

    public void refreshPartitionList() {
        Database db = (Database) getUserObject();
        UIFactory.refreshPartitions(db);
        // After the refresh, an orphan group left with no children is removed, which also clears
        // orphansNode through removeNodeAndNotify below.
        if (orphansNode != null && orphansNode.getChildCount() < 1) {
            this.removeNodeAndNotify(orphansNode);
        }
    }
    
    public void importPartition() {
        PartitionFunctionHelper.importPartitionFromFile();
    }

    /**
     * See if the db's partitions can be edited
     */
    boolean hasPrivs() {
        return PartitionFunctionHelper.canEditPartition((Database) getUserObject());
    }

    /**
     * See if the partition's remote DB name specifies an existing dB
     */
    boolean validatePartition(DefaultPartition partition) {
        // True when either a source or a target database is located; this uses the locate helpers,
        // while addPartition's fallback uses the exists helpers.
        return (PartitionFunctionHelper.locateSourceDatabase(partition) != null)
                || (PartitionFunctionHelper.locateTargetDatabase(partition) != null);
    }

    /**
     * remove the child node & set the reference to null if appropriate.
     */
    public void removeNodeAndNotify(CTreeNode child) {
        // Clearing these references makes addPartition skip a removed source or target group, and
        // recreate a removed orphan group rather than add to a detached node.
        if (child == orphansNode) {
            orphansNode = null;
        }
        else if (child == srcCubesNode) {
            srcCubesNode = null;
        }
        if (child == tgtCubesNode) {
            tgtCubesNode = null;
        }
        super.removeNodeAndNotify(child);
    }

    public void nodeRemoved() {
        // Guarded so that a node built without a user object, or one whose listener was already
        // removed, does not unregister a second time.
        if ((getUserObject() != null) && (dbAdapter != null)) {
            ((Database)getUserObject()).removeDatabaseListener(dbAdapter);
            dbAdapter = null;
        }
        super.nodeRemoved();
    }
}
