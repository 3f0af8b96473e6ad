/*
 * Shows one partition as a tree node, with its icon and caption taken from the partition, and
 * keeps the node in step with removal of that partition. The constructor registers listeners on
 * the source and target databases that PartitionFunctionHelper finds, and on the owning database
 * when it is neither of those. When any of them reports that this exact partition was removed, the
 * node takes itself out of its parent and detaches that listener. Both menus and a double-click
 * first check whether the source is dangling or the user check fails, then offer either the full
 * set of partition actions or only delete and repair. Every action passes the partition to
 * PartitionFunctionHelper.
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

public class DatabaseSrcPartitionNode extends RalnetiaTreeNode
{
    /**
     * Resource-key stems: getContextMenuItems appends "2" to each to make the item text it then
     * localizes, while getActionMenuItems repeats the same strings as literals with no suffix.
     */
    private static final String EDIT_KEY = "DatabasePartitionsNodeEdit";
    private static final String DELETE_KEY = "DatabasePartitionsNodeDelete";
    private static final String VALIDATE_KEY = "DatabasePartitionsNodeValidate";
    private static final String REPLICATE_KEY = "DatabasePartitionsNodeReplicateDataFrom";
    private static final String EXPORT_KEY = "DatabasePartitionsNodeExport";
    private static final String SYNC_OUTLINE_KEY = "DatabasePartitionsSyncOutline";
    private static final String LOCK_KEY = "DatabasePartitionsLockPart";
    private static final String UNLOCK_KEY = "DatabasePartitionsUnlockPart";
    private static final String COPY_KEY = "DatabasePartitionsCopyPart";
    private static final String REPAIR_KEY = "DatabasePartitionRepair";

    /**
     * action to edit partition
     */
    private AbstractAction editAction = new AbstractAction("editPartition") {
        public void actionPerformed(ActionEvent e) {
            editPartition();
        }
    };
    /**
     * action to delete partition
     */
    private AbstractAction deleteAction = new AbstractAction("deletePartition") {
        public void actionPerformed(ActionEvent e) {
            deletePartition();
        }
    };
    /**
     * action to validate partition
     */
    private AbstractAction validateAction = new AbstractAction("validatePartition") {
        public void actionPerformed(ActionEvent e) {
            validatePartition();
        }
    };
    /**
     * action to replicate from partition
     */
    private AbstractAction replicateFromAction = new AbstractAction("replicateFromPartition") {
        public void actionPerformed(ActionEvent e) {
            replicatePartition();
        }
    };
    /**
     * action to export partition
     */
    private AbstractAction exportAction = new AbstractAction("exportPartition") {
        public void actionPerformed(ActionEvent e) {
            exportPartition();
        }
    };
    /**
     * action to copy partition
     */
    private AbstractAction copyAction = new AbstractAction("copyPartition") {
        public void actionPerformed(ActionEvent e) {
            copyPartition();
        }
    };
    /**
     * action to synchronize the outline
     */
    private AbstractAction syncOutlineAction = new AbstractAction("syncoutline") {
        public void actionPerformed(ActionEvent e) {
            synchOutline();
        }
    };
    /**
     * action to lock partition
     */
    private AbstractAction lockAction = new AbstractAction("lockPartition") {
        public void actionPerformed(ActionEvent e) {
            lockPartition();
        }
    };
    /**
     * action to unlock partition
     */
    private AbstractAction unlockAction = new AbstractAction("unlockPartition") {
        public void actionPerformed(ActionEvent e) {
            unlockPartition();
        }
    };
    /**
     * action to repair partition
     */
    private AbstractAction repairAction = new AbstractAction("repairPartition") {
        public void actionPerformed(ActionEvent e) {
            repairPartition();
        }
    };

    /**
     * The partition is also the node's user object, and the removal listeners match it by
     * reference against the event's auxiliary object.
     */
    DefaultPartition    partition = null;
    /**
     * Adapters are kept so they can be detached later; each is set back to null once removed so it
     * is not detached twice.
     */
    DatabaseAdapter     srcAdapter = null;
    DatabaseAdapter     tgtAdapter = null;
    DatabaseAdapter     dbAdapter = null;
    
    /**
     * srcdb and tgtdb are null when the helper finds no such database; database is the owner
     * passed to the constructor.
     */
    Database            srcdb = null;
    Database            tgtdb = null;
    Database            database = null;

    /**
     * Replicated is checked before linked, so a partition reporting both gets the replicated icon;
     * any other partition gets the transparent icon.
     */
    private static Integer getImage(DefaultPartition partition)
    {
        if ( partition.isReplicated() )
            return ImageManager.DATABASE_REPLICATEDPART16;
        else if ( partition.isLinked() )
            return ImageManager.DATABASE_LINKEDPART16;
        return ImageManager.DATABASE_TRANSPARENTPART16;
    }

    /**
     * Builds the caption as source string, then type in brackets; for a source string "A" and type
     * "B" the result is "A [ B ]".
     */
    static String getPartString(DefaultPartition partition)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(partition.getSrcString());
        sb.append(" [ ");
        sb.append(partition.getStringType());
        sb.append(" ]");
        return sb.toString();
    }
    
    /**
     * Create a new <code>DatabaseSrcPartitionNode</code>
     */
    public DatabaseSrcPartitionNode(Database db, DefaultPartition partition)
    {
        // Icon and caption come from static helpers because instance methods cannot be called
        // before super runs.
        super(partition, getPartString(partition), false, getImage(partition));

        this.partition = partition;

        database = db;
        
        // if there exists a source database, listen for partitions removed on that database
        srcdb = PartitionFunctionHelper.existsSourceDatabase(partition);
        // No listener is attached on the source side when the helper returns null.
        if ( srcdb != null )
        {
            // The handler ignores removals of other partitions; on a match it removes this node,
            // detaches itself and clears both fields so nodeRemoved does not detach it again.
            srcdb.addDatabaseListener(srcAdapter = new DatabaseAdapter() {
               public void databasePartitionRemoved(DatabaseEvent e) { 
                   if ( e.getAuxilliary() == DatabaseSrcPartitionNode.this.partition ) {
                       removePartition(e.getAuxilliary());
                       // srcdb may already be cleared by nodeRemoved, so it is checked before use.
                       if ( DatabaseSrcPartitionNode.this.srcdb != null )
                           DatabaseSrcPartitionNode.this.srcdb.removeDatabaseListener(DatabaseSrcPartitionNode.this.srcAdapter);
                       DatabaseSrcPartitionNode.this.srcAdapter = null;
                       DatabaseSrcPartitionNode.this.srcdb = null;
                   }
               }});
        }
        
        // if there exists a target database, listen for partitions removed on that database
        tgtdb = PartitionFunctionHelper.existsTargetDatabase(partition);
        if ( tgtdb != null )
        {
            // Same pattern as the source listener, applied to the target database and its own pair
            // of fields.
            tgtdb.addDatabaseListener(tgtAdapter = new DatabaseAdapter() {
                public void databasePartitionRemoved(DatabaseEvent e) { 
                    if ( e.getAuxilliary() == DatabaseSrcPartitionNode.this.partition ) {
                        removePartition(e.getAuxilliary());
                        if ( DatabaseSrcPartitionNode.this.tgtdb != null )
                            DatabaseSrcPartitionNode.this.tgtdb.removeDatabaseListener(DatabaseSrcPartitionNode.this.tgtAdapter);
                        DatabaseSrcPartitionNode.this.tgtAdapter = null;
                        DatabaseSrcPartitionNode.this.tgtdb = null;
                    }
                }});
        }
        
        // listen for partitions removed on the owner if this db is not involved in the partition
        if ( (srcdb != database) && (tgtdb != database) ) 
        {
            // Attached only when the owner is neither source nor target, since otherwise one of
            // the listeners above already covers it; for example, when the owner is srcdb only the
            // source listener exists.
            database.addDatabaseListener(dbAdapter = new DatabaseAdapter() {
                    public void databasePartitionRemoved(DatabaseEvent e) { 
                        if ( e.getAuxilliary() == DatabaseSrcPartitionNode.this.partition ) {
                            removePartition(e.getAuxilliary());
                            DatabaseSrcPartitionNode.this.database.removeDatabaseListener(DatabaseSrcPartitionNode.this.dbAdapter);
                            DatabaseSrcPartitionNode.this.dbAdapter = null;
                            DatabaseSrcPartitionNode.this.database = null;
                        }
                    }});
        }
    }

    public Component[] getContextMenuItems()
    {
         // A valid source with a passing user check gives the full menu, and anything else gives
         // the repair menu; each branch returns an empty array when its edit check fails.
         boolean isInvalid = PartitionFunctionHelper.isSourceDangling(partition);

         if (!isInvalid && PartitionFunctionHelper.checkPartitionUser(partition)) {
            // Source still exists
            boolean isRealOnly = PartitionFunctionHelper.canEditPartition(partition);
            if (!isRealOnly)
            {
                return new Component[0];
            }
            
            // Item text starts as the key with the "2" suffix and is localized together with the
            // whole array below.
            AbstractButton editItem = new JMenuItem(EDIT_KEY + "2");
            AbstractButton deleteItem = new JMenuItem(DELETE_KEY + "2");
            AbstractButton validateItem = new JMenuItem(VALIDATE_KEY + "2");
            AbstractButton exportItem = new JMenuItem(EXPORT_KEY + "2");
            AbstractButton syncOutlineItem = new JMenuItem(SYNC_OUTLINE_KEY + "2");
            AbstractButton lockItem = new JMenuItem(LOCK_KEY + "2");
            AbstractButton unlockItem = new JMenuItem(UNLOCK_KEY + "2");
            AbstractButton copyItem = new JMenuItem(COPY_KEY + "2");
            
            editItem.addActionListener(editAction);
            deleteItem.addActionListener(deleteAction);            
            validateItem.addActionListener(validateAction);
            exportItem.addActionListener(exportAction);
            lockItem.addActionListener(lockAction);
            unlockItem.addActionListener(unlockAction);
            copyItem.addActionListener(copyAction);
            syncOutlineItem.addActionListener(syncOutlineAction);
            
            // Only replicated partitions get the replicate item, placed after the first separator
            // and before export.
            if ( partition.isReplicated() )
            {
                AbstractButton replicateItem = new JMenuItem(REPLICATE_KEY + "2");
                replicateItem.addActionListener(replicateFromAction);
                // The built array is stored in the inherited contextMenuItems field as well as
                // returned.
                contextMenuItems = new Component[] { editItem, deleteItem, validateItem,
                                                 new JSeparator(),
                                                 replicateItem, exportItem, copyItem, syncOutlineItem,
                                                 new JSeparator(), lockItem, unlockItem };
            }
            else
            {
                contextMenuItems = new Component[] { editItem, deleteItem, validateItem,
                                                 new JSeparator(), exportItem, copyItem, syncOutlineItem, 
                                                 new JSeparator(), lockItem, unlockItem };
            }
            
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),
                                       contextMenuItems);        
            
            return contextMenuItems;
         }
         else
         {
             // the source is dangling or not accessible, so this node only offers to delete or repair
             boolean isRealOnly = PartitionFunctionHelper.canEditTargetPartition(partition);
             if (!isRealOnly)
             {
                 return new Component[0];
             }
             
            // In this branch repair comes before delete, which is the reverse of the order used in
            // getActionMenuItems.
            AbstractButton repairItem = new JMenuItem(REPAIR_KEY + "2");
            AbstractButton deleteItem = new JMenuItem(DELETE_KEY + "2");
            
            contextMenuItems = new Component[] { repairItem, deleteItem };
            repairItem.addActionListener(repairAction);
            deleteItem.addActionListener(deleteAction);
            
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),
                                       contextMenuItems);
            
            return contextMenuItems;
         }
    }


    /**
     * After localizing, builds a flag array in which only index 0 is true, so three items give
     * {true, false, false}, and hands it to the inherited personalizeMenuItems.
     */
    public void localizeActionMenuItems(Component[] compArr)
    {
        LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),
                                   compArr);

        // Provide custom customization of menus
        boolean[] bb = new boolean[compArr.length];
        // An empty component array gives an empty flag array.
        for (int i=0; i<bb.length; i++)
        {
            bb[i] = (i==0);
        }

        personalizeMenuItems(compArr, bb);
    }


    public Component[] getActionMenuItems()
    {
         boolean isInvalid = PartitionFunctionHelper.isSourceDangling(partition);

         if (!isInvalid && PartitionFunctionHelper.checkPartitionUser(partition)) {
            // Source still exists
            boolean isRealOnly = PartitionFunctionHelper.canEditPartition(partition);
            if (!isRealOnly)
            {
                return new Component[0];
            }
            
            // The third argument fixes each item's position from 1 to 11, and the last argument
            // passes this node in.
            CMenuItem editItem = new CMenuItem("DatabasePartitionsNodeEdit", null, 1, this);
            CMenuItem deleteItem = new CMenuItem("DatabasePartitionsNodeDelete", null, 2, this);
            CMenuItem validateItem = new CMenuItem("DatabasePartitionsNodeValidate", null, 3, this);
            CSeparator sep1 = new CSeparator(4);
            // The replicate item is always created with position 5 but is placed in the array only
            // for replicated partitions, which leaves a gap between positions 4 and 6 otherwise.
            CMenuItem replicateItem = new CMenuItem("DatabasePartitionsNodeReplicateDataFrom", null, 5, this);
            CMenuItem exportItem = new CMenuItem("DatabasePartitionsNodeExport", null, 6, this);
            CMenuItem copyItem = new CMenuItem("DatabasePartitionsCopyPart", null, 7, this);
            CSeparator sep2 = new CSeparator(8);
            CMenuItem syncOutlineItem = new CMenuItem("DatabasePartitionsSyncOutline", null, 9, this);
            CMenuItem lockItem = new CMenuItem("DatabasePartitionsLockPart", null, 10, this);
            CMenuItem unlockItem = new CMenuItem("DatabasePartitionsUnlockPart", null, 11, this);
            
            editItem.addActionListener(editAction);
            deleteItem.addActionListener(deleteAction);            
            validateItem.addActionListener(validateAction);
            replicateItem.addActionListener(replicateFromAction);
            exportItem.addActionListener(exportAction);            
            lockItem.addActionListener(lockAction);
            unlockItem.addActionListener(unlockAction);
            copyItem.addActionListener(copyAction);
            syncOutlineItem.addActionListener(syncOutlineAction);
            
            // Separators are given this node as owner here, whereas the menu items receive it
            // through their constructors.
            sep1.setOwner(this);
            sep2.setOwner(this);
            if ( partition.isReplicated() )
            {
                actionMenuItems = new Component[] { editItem, deleteItem, validateItem, sep1,
                        replicateItem, exportItem, copyItem, syncOutlineItem, sep2, lockItem, unlockItem };
            }
            else
            {
                actionMenuItems = new Component[] { editItem, deleteItem, validateItem,
                                                    sep1, exportItem, copyItem, syncOutlineItem, sep2, 
                                                    lockItem, unlockItem };
            }
            
            // Unlike the context menu, these items go through localizeActionMenuItems, which also
            // personalizes them.
            localizeActionMenuItems(actionMenuItems);
            
            return actionMenuItems;
         }
         else
         {
             // the source is dangling or not accessible, so this node only offers to delete or repair
             boolean isRealOnly = PartitionFunctionHelper.canEditTargetPartition(partition);
             if (!isRealOnly)
             {
                 return new Component[0];
             }
             
            // Delete takes position 1 and repair position 2 in this reduced menu.
            CMenuItem deleteItem = new CMenuItem("DatabasePartitionsNodeDelete", null, 1, this);
            CMenuItem repairItem = new CMenuItem("DatabasePartitionRepair", null, 2, this);
            
            deleteItem.addActionListener(deleteAction);
            repairItem.addActionListener(repairAction);
            
            actionMenuItems = new Component[] { deleteItem, repairItem };
            localizeActionMenuItems(actionMenuItems);
            
            return actionMenuItems;
         }
    }

    /**
     * Drops the partition through the helper; this node is removed from the tree only when a
     * database listener later reports the removal.
     */
    public void deletePartition()
    {
        PartitionFunctionHelper.dropPartition(partition);
    }

    final void editPartition()
    {
        PartitionFunctionHelper.editPartitionFrame(partition);
    }
    void validatePartition()
    {
        PartitionFunctionHelper.validatePartition(partition);
    }
    void replicatePartition()
    {
        PartitionFunctionHelper.showReplicatePartitionDialog(partition);
    }
    void exportPartition()
    {
        PartitionFunctionHelper.exportPartition(partition);
    }

    /**
     * Follows the same branching as the menus: edit when the source is valid and the partition
     * editable, repair when the source is dangling or inaccessible but the target is editable, and
     * nothing otherwise.
     */
    public void handleDoubleClick()
    {
         if ( !PartitionFunctionHelper.isSourceDangling(partition) && PartitionFunctionHelper.checkPartitionUser(partition) ) {
             if ( PartitionFunctionHelper.canEditPartition(partition) )
                 editPartition();
         }
         else
         {
             if ( PartitionFunctionHelper.canEditTargetPartition(partition) )
                 repairPartition();
         }
    }

    /**
     * Looks up a localized string by key in the same resource bundle the menus use.
     */
    String getString(String key)
    {
        return ResourceUtilities.getStringSafely(ResourceManager.getResourceBundle(), key);
    }

    /**
     * Recomputes icon and caption from the partition's current state, then tells the tree model
     * this node changed.
     */
    void updateNode()
    {
        setIcon(getImage(partition));
        setCaption(getPartString(partition));
        getTreeModel().nodeChanged(this);
    }

    void lockPartition() {
        PartitionFunctionHelper.lockPartition(partition);
    }
    
    void unlockPartition() {
        PartitionFunctionHelper.unlockPartition(partition);
    }
    
    void copyPartition() {
        PartitionFunctionHelper.copyPartition(partition);
    }

    /**
     * Acts only when the removed object is this node's partition by reference; any exception is
     * swallowed, for example the NullPointerException thrown when the node no longer has a parent.
     */
    void removePartition(Object target)
    {
        if ( target == partition )
        {
            try {
                CTreeNode parent = (CTreeNode)getParent();
                parent.removeNodeAndNotify(this);
            }
            catch ( Exception e ) { }
        }
    }

    void synchOutline() {
        PartitionFunctionHelper.synchOutline(partition);
    }

    /**
     * Unlike the other actions, repair also passes the owning database.
     */
    void repairPartition(){
        PartitionFunctionHelper.repairPartition(database, partition);
    }
    
    /**
     * Detaches the source and target listeners only if they are still attached, clears their
     * fields, and then lets the superclass finish the removal.
     */
    public void nodeRemoved()
    {
        // need to remove any listeners we have
        if ( (srcdb != null) && (srcAdapter != null) )
        {
            srcdb.removeDatabaseListener(srcAdapter);
            srcAdapter = null;
            srcdb = null;
        }
        
        if ( (tgtdb != null) && (tgtAdapter != null) )
        {
            tgtdb.removeDatabaseListener(tgtAdapter);
            tgtAdapter = null;
            tgtdb = null;
        }
        
        super.nodeRemoved();
    }
}
