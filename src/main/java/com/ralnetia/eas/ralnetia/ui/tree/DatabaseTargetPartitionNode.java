/*
 * Shows one partition as a tree node whose icon and caption come from the partition's kind. It
 * offers popup and action menus whose entries forward to PartitionFunctionHelper. The constructor
 * registers up to three database listeners: one on the source database, one on the target
 * database, and one on the owning database when that is neither of them. Each listener removes
 * this node from its parent when its database reports this exact partition removed, then
 * unregisters itself. nodeRemoved unregisters whatever listeners remain. The menus take a full
 * form when the target is not dangling and checkPartitionUser passes, and otherwise offer only
 * repair and delete.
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
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class DatabaseTargetPartitionNode extends RalnetiaTreeNode {
    /**
     * These keys serve as resource keys: the popup menu appends "2" to each one before localizing,
     * while the action menu items use the bare key.
     */
    private static final String EDIT_KEY = "DatabasePartitionsNodeEdit";
    private static final String DELETE_KEY = "DatabasePartitionsNodeDelete";
    private static final String VALIDATE_KEY = "DatabasePartitionsNodeValidate";
    private static final String REPLICATE_KEY = "DatabasePartitionsNodeReplicateDataTo";
    private static final String EXPORT_KEY = "DatabasePartitionsNodeExport";
    private static final String SYNC_OUTLINE_KEY = "DatabasePartitionsSyncOutline";
    private static final String LOCK_KEY = "DatabasePartitionsLockPart";
    private static final String UNLOCK_KEY = "DatabasePartitionsUnlockPart";
    private static final String COPY_KEY = "DatabasePartitionsCopyPart";
    private static final String REPAIR_KEY = "DatabasePartitionRepair";

    /**
     * Replicated is checked first, so a partition that reports both replicated and linked gets the
     * replicated icon; one that reports neither gets the transparent icon.
     */
    private static Integer getImage(DefaultPartition partition) {
        if (partition.isReplicated()) {
            return ImageManager.DATABASE_REPLICATEDPART16;
        }
        if (partition.isLinked()) {
            return ImageManager.DATABASE_LINKEDPART16;
        }
        return ImageManager.DATABASE_TRANSPARENTPART16;
    }

    /**
     * Builds the caption as the target string followed by the type in brackets, so target "tgt" of
     * type "type" gives "tgt [ type ]"; it is static because the constructor needs it before super
     * returns.
     */
    static String getPartString(DefaultPartition partition) {
        return new StringBuffer().append(partition.getTgtString())
            .append(" [ ").append(partition.getStringType()).append(" ]")
            .toString();
    }

    /**
     * Each action holds no state and only calls the matching method on this node, so one instance
     * can serve the items that both menus build on every call.
     */
    private AbstractAction editAction = new AbstractAction("editPartition") {
        public void actionPerformed(ActionEvent event) {
            editPartition();
        }
    };

    private AbstractAction deleteAction = new AbstractAction("deletePartition") {
        public void actionPerformed(ActionEvent event) {
            deletePartition();
        }
    };

    private AbstractAction validateAction = 
        new AbstractAction("validatePartition") {
            public void actionPerformed(ActionEvent event) {
                validatePartition();
            }
        };

    private AbstractAction replicateToAction = 
        new AbstractAction("replicateToPartition") {
            public void actionPerformed(ActionEvent event) {
                replicatePartition();
            }
        };

    private AbstractAction exportAction = 
        new AbstractAction("exportPartition") {
            public void actionPerformed(ActionEvent event) {
                exportPartition();
            }
        };

    private AbstractAction copyAction = 
        new AbstractAction("copyPartition") {
            public void actionPerformed(ActionEvent event) {
                copyPartition();
            }
        };

    private AbstractAction syncOutlineAction = 
        new AbstractAction("syncoutline") {
            public void actionPerformed(ActionEvent event) {
                synchOutline();
            }
        };

    private AbstractAction lockAction = 
        new AbstractAction("lockPartition") {
            public void actionPerformed(ActionEvent event) {
                lockPartition();
            }
        };

    private AbstractAction unlockAction = 
        new AbstractAction("unlockPartition") {
            public void actionPerformed(ActionEvent event) {
                unlockPartition();
            }
        };

    private AbstractAction repairAction = 
        new AbstractAction("repairPartition") {
            public void actionPerformed(ActionEvent event) {
                repairPartition();
            }
        };

    /**
     * The listeners compare event payloads against this reference with ==, so it must be the same
     * instance the databases report on removal.
     */
    DefaultPartition partition = null;

    DatabaseAdapter srcAdapter = null;

    DatabaseAdapter tgtAdapter = null;

    DatabaseAdapter dbAdapter = null;
    
    /**
     * Each database field is set to null once its listener is removed, which is how nodeRemoved
     * tells which listeners are still registered.
     */
    Database srcdb = null;

    Database tgtdb = null;

    Database database = null;

    public DatabaseTargetPartitionNode(final Database database, 
                                       final DefaultPartition partition) {
        // getImage and getPartString are static so they can run inside the super call; partition
        // must be non-null because both read it straight away.
        super(partition, getPartString(partition), false, getImage(partition));
        this.partition = partition;
        this.database = database;
        // A null result means no source database was found, and no source listener is registered.
        srcdb = PartitionFunctionHelper.existsSourceDatabase(partition);
        if (srcdb != null) {
            srcdb.addDatabaseListener(srcAdapter = new DatabaseAdapter() {
                public void databasePartitionRemoved(DatabaseEvent event) {
                    // This is an identity check, so a different partition removed from the same
                    // database leaves this node alone.
                    if (event.getAuxilliary() == DatabaseTargetPartitionNode.this.partition) {
                        removePartition(event.getAuxilliary());
                        if (srcdb != null) {
                            srcdb.removeDatabaseListener(srcAdapter);
                        }
                        // Clearing both fields makes nodeRemoved skip this listener later instead
                        // of removing it a second time.
                        srcAdapter = null;
                        srcdb = null;
                    }
                }
            });
        }

        tgtdb = PartitionFunctionHelper.existsTargetDatabase(partition);
        if (tgtdb != null) {
            tgtdb.addDatabaseListener(tgtAdapter = new DatabaseAdapter() {
                public void databasePartitionRemoved(DatabaseEvent event) {
                    if (event.getAuxilliary() == DatabaseTargetPartitionNode.this.partition) {
                        removePartition(event.getAuxilliary());
                        if (tgtdb != null) {
                            tgtdb.removeDatabaseListener(tgtAdapter);
                        }
                        tgtAdapter = null;
                        tgtdb = null;
                    }
                }
            });
        }

        // listen on the owning database only when it is neither the source nor the target
        if (srcdb != this.database && tgtdb != this.database) {
            // This registers only when the owning database differs from both srcdb and tgtdb, so
            // one database never carries two of this node's listeners; this.database is
            // dereferenced here and must be non-null.
            this.database.addDatabaseListener(dbAdapter = new DatabaseAdapter() {
                public void databasePartitionRemoved(DatabaseEvent event) {
                    if (event.getAuxilliary() == DatabaseTargetPartitionNode.this.partition) {
                        removePartition(event.getAuxilliary());
                        // Unregistering and then nulling the field makes nodeRemoved skip this
                        // listener later.
                        DatabaseTargetPartitionNode.this.database.removeDatabaseListener(dbAdapter);
                        dbAdapter = null;
                        DatabaseTargetPartitionNode.this.database = null;
                    }
                }
            });
        }
    }

    /**
     * Returns an empty array when the relevant edit check fails. Otherwise it stores the new items
     * in contextMenuItems and also returns them. Fresh JMenuItem and JSeparator objects are built
     * on every call.
     */
    public Component [] getContextMenuItems() {
        if (!PartitionFunctionHelper.isTargetDangling(partition) && PartitionFunctionHelper.checkPartitionUser(partition)) {

            if (!PartitionFunctionHelper.canEditPartition(partition)) {
                return new Component [] {};
            }

            // The "2" suffix selects the popup variant of each resource key, for example
            // "DatabasePartitionsNodeEdit2", before localizeMenu resolves it.
            JMenuItem editItem = new JMenuItem(EDIT_KEY + "2");
            JMenuItem deleteItem = new JMenuItem(DELETE_KEY + "2");
            JMenuItem validateItem = new JMenuItem(VALIDATE_KEY + "2");
            JMenuItem exportItem = new JMenuItem(EXPORT_KEY + "2");
            JMenuItem syncOutlineItem = new JMenuItem(SYNC_OUTLINE_KEY + "2");
            JMenuItem lockItem = new JMenuItem(LOCK_KEY + "2");
            JMenuItem unlockItem = new JMenuItem(UNLOCK_KEY + "2");
            JMenuItem copyItem = new JMenuItem(COPY_KEY + "2");

            editItem.addActionListener(editAction);
            deleteItem.addActionListener(deleteAction);
            validateItem.addActionListener(validateAction);
            exportItem.addActionListener(exportAction);
            syncOutlineItem.addActionListener(syncOutlineAction);
            lockItem.addActionListener(lockAction);
            unlockItem.addActionListener(unlockAction);
            copyItem.addActionListener(copyAction);

            // Only a replicated partition gets the replicate item, so this layout has 11 entries
            // against 10 in the else branch; the separators stay after validate and after
            // syncOutline in both.
            if (partition.isReplicated()) {
                JMenuItem replicateItem = new JMenuItem(REPLICATE_KEY + "2");
                replicateItem.addActionListener(replicateToAction);

                contextMenuItems = new Component [] {
                            editItem,
                            deleteItem,
                            validateItem,
                            new JSeparator(),
                            replicateItem,
                            exportItem,
                            copyItem,
                            syncOutlineItem,
                            new JSeparator(),
                            lockItem,
                            unlockItem
                        };
            } else {
                contextMenuItems = new Component [] {
                            editItem,
                            deleteItem,
                            validateItem,
                            new JSeparator(),
                            exportItem,
                            copyItem,
                            syncOutlineItem,
                            new JSeparator(),
                            lockItem,
                            unlockItem
                        };
            }
    
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),
                                       contextMenuItems);
            return contextMenuItems;
        } else {
            // This branch runs when the target is dangling or the user check fails, and it offers
            // only repair and delete, gated by the source-side edit check.
            if (!PartitionFunctionHelper.canEditSourcePartition(partition)) {
                return new Component [] {};
            }
            JMenuItem repairItem = new JMenuItem(REPAIR_KEY + "2");
            JMenuItem deleteItem = new JMenuItem(DELETE_KEY + "2");

            contextMenuItems = new Component [] {
                    repairItem,
                    deleteItem
            };
    
            repairItem.addActionListener(repairAction);
            deleteItem.addActionListener(deleteAction);

            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),
                                       contextMenuItems);
           return contextMenuItems;
        }
    }

    /**
     * Localizes the items, then marks only index 0 for personalizeMenuItems; for an array of 11
     * items the flags are true followed by ten false.
     */
    public void localizeActionMenuItems(Component [] actionMenuItems) {
        LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), 
                                   actionMenuItems);

        boolean [] personalize = new boolean [ actionMenuItems.length ];

        for (int i = 0; i < personalize.length; i++) {
            personalize[i] = (i == 0);
        }

        personalizeMenuItems(actionMenuItems, personalize);
    }

    /**
     * Uses the same gating as the popup menu, but builds CMenuItem and CSeparator objects, each
     * with a distinct number from 1 to 11. The replicate item is always built and wired, but it is
     * placed in the array only for replicated partitions.
     */
    public Component [] getActionMenuItems() {
        
        if (!PartitionFunctionHelper.isTargetDangling(partition) && PartitionFunctionHelper.checkPartitionUser(partition)) {
  
            if (!PartitionFunctionHelper.canEditPartition(partition)) {
                return new Component [] {};
            }

            CMenuItem editItem = new CMenuItem(EDIT_KEY, null, 1, this);
            CMenuItem deleteItem = new CMenuItem(DELETE_KEY, null, 2, this);
            CMenuItem validateItem = new CMenuItem(VALIDATE_KEY, null, 3, this);
            CSeparator separator = new CSeparator(4);
            CMenuItem replicateItem = new CMenuItem(REPLICATE_KEY, null, 5, this);
            CMenuItem exportItem = new CMenuItem(EXPORT_KEY, null, 6, this);
            CMenuItem copyItem = new CMenuItem(COPY_KEY, null, 7, this);
            CSeparator separator2 = new CSeparator(8);
            CMenuItem syncOutlineItem = new CMenuItem(SYNC_OUTLINE_KEY, null, 9, this);
            CMenuItem lockItem = new CMenuItem(LOCK_KEY, null, 10, this);
            CMenuItem unlockItem = new CMenuItem(UNLOCK_KEY, null, 11, this);

            editItem.addActionListener(editAction);
            deleteItem.addActionListener(deleteAction);
            validateItem.addActionListener(validateAction);
            replicateItem.addActionListener(replicateToAction);
            exportItem.addActionListener(exportAction);
            syncOutlineItem.addActionListener(syncOutlineAction);
            lockItem.addActionListener(lockAction);
            unlockItem.addActionListener(unlockAction);
            copyItem.addActionListener(copyAction);

            // The separators get this node as owner, just as the menu items receive this in their
            // constructors.
            separator.setOwner(this);
            separator2.setOwner(this);

            if (partition.isReplicated()) {
                actionMenuItems = new Component [] {
                            editItem,
                            deleteItem,
                            validateItem,
                            separator,
                            replicateItem,
                            exportItem,
                            copyItem,
                            syncOutlineItem,
                            separator2,
                            lockItem,
                            unlockItem
                        };
            } else {
                // In the non-replicated layout the number 5 is skipped, because the replicate item
                // built with it is left out.
                actionMenuItems = new Component [] {
                            editItem,
                            deleteItem,
                            validateItem,
                            separator,
                            exportItem,
                            copyItem,
                            syncOutlineItem,
                            separator2,
                            lockItem,
                            unlockItem
                        };
            }

            localizeActionMenuItems(actionMenuItems);
            return actionMenuItems;
        } else {
            if (!PartitionFunctionHelper.canEditSourcePartition(partition)) {
                return new Component [] {};
            }
            // Here delete comes before repair, the reverse of the popup menu's order.
            CMenuItem deleteItem = new CMenuItem(DELETE_KEY, null, 1, this);
            CMenuItem repairItem = new CMenuItem(REPAIR_KEY, null, 2, this);
            deleteItem.addActionListener(deleteAction);
            repairItem.addActionListener(repairAction);

            actionMenuItems = new Component [] {
                deleteItem,
                repairItem
            };
            localizeActionMenuItems(actionMenuItems);
            return actionMenuItems;
        }
    }

    public void deletePartition() {
        PartitionFunctionHelper.dropPartition(partition);
    }

    final void editPartition() {
        PartitionFunctionHelper.editPartitionFrame(partition);
    }

    void validatePartition() {
        PartitionFunctionHelper.validatePartition(partition);
    }

    void replicatePartition() {
        PartitionFunctionHelper.showReplicatePartitionDialog(partition);
    }

    void exportPartition() {
        PartitionFunctionHelper.exportPartition(partition);
    }

    void copyPartition() {
        PartitionFunctionHelper.copyPartition(partition);
    }

    /**
     * Applies the same conditions as the menus: it edits in the normal case and repairs in the
     * dangling or foreign-user case, and does nothing when the matching permission check fails.
     */
    public void handleDoubleClick() {
        if (!PartitionFunctionHelper.isTargetDangling(partition) && PartitionFunctionHelper.checkPartitionUser(partition)) {
            if (PartitionFunctionHelper.canEditPartition(partition)) {
                editPartition();
            } 
        } else {
            if (PartitionFunctionHelper.canEditSourcePartition(partition)) {
                repairPartition();
            }
        }
    }

    String getString(String key) {
        return ResourceUtilities.getStringSafely(
            ResourceManager.getResourceBundle(), key);
    }

    /**
     * Recomputes the icon and caption from the partition's current state and tells the tree model
     * the node changed so the view redraws; call it after the partition's kind or target changes.
     */
    void updateNode() {
        setIcon(getImage(partition));
        setCaption(getPartString(partition));
        getTreeModel().nodeChanged(this);
    }

    void synchOutline() {
        PartitionFunctionHelper.synchOutline(partition);
    }

    void lockPartition() {
        PartitionFunctionHelper.lockPartition(partition);
    }

    void unlockPartition() {
        PartitionFunctionHelper.unlockPartition(partition);
    }

    /**
     * Removes this node only when the argument is this node's partition instance. Any exception,
     * such as a null parent or one that is not a CTreeNode, is swallowed, and the node then stays
     * in place.
     */
    void removePartition(Object removed) {
        if (removed == partition) {
            try{
                ((CTreeNode)getParent()).removeNodeAndNotify(this);
            } catch (Exception E) {}
        }       
    }

    /**
     * Repair is the only action that passes the owning database along with the partition.
     */
    void repairPartition() {
        PartitionFunctionHelper.repairPartition(database, partition);
    }

    /**
     * Each block requires both the database and its adapter to be non-null, so listeners that have
     * already unregistered themselves are skipped; the superclass cleanup runs last.
     */
    public void nodeRemoved() {
        if (srcdb != null && srcAdapter != null) {
            srcdb.removeDatabaseListener(srcAdapter);
            srcAdapter = null;
            srcdb = null;
        }
        if (tgtdb != null && tgtAdapter != null) {
            tgtdb.removeDatabaseListener(tgtAdapter);
            tgtAdapter = null;
            tgtdb = null;
        }
        if (database != null && dbAdapter != null ) {
            database.removeDatabaseListener(dbAdapter);
            dbAdapter = null;
            database = null;
        }
        super.nodeRemoved();
    }
}
