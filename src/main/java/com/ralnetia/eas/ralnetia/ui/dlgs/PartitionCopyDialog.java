/*
 * Edits the connection details of a copy of an existing partition. The constructor clones the
 * partition, and one source/target panel edits that clone. On OK, the panel writes its fields into
 * the clone. The dialog stays open if the panel rejects the input, or if matching source and
 * target partitions both already exist on the source database. The PartitionInfo methods report a
 * new partition, give the panel's databases, and offer no target server combo.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBox;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionInfo;
import com.ralnetia.eas.ralnetia.ui.windows.partition.PartitionSourceTargetPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Frame;

/**
 * A dialog for editing the connection of a copy of a partition.
 */
public class PartitionCopyDialog extends StandardDialog implements PartitionInfo
{
    /**
     * Partition
     */
    DefaultPartition partition = null;

    /**
     * The Source Target Panel
     */
    PartitionSourceTargetPanel sourcePanel = null;
        

    /**
     * Creates the dialog for a copy of the given partition.
     */
    public PartitionCopyDialog(DefaultPartition partition)
    {
        super((Frame) null, "Title", true);
        try 
        { 
            // If cloning throws, the exception is swallowed and partition stays null, so the panel
            // is built with null.
            this.partition = (DefaultPartition) partition.clone();
        } catch (Exception e) {}
        
        init();
    }

    /**
     * Initialize the dialog.
     */
    void init()
    {
        // create the target panel
        sourcePanel = new PartitionSourceTargetPanel(this, partition);

        // position OK, CANCEL, and HELP buttons        
        this.getContentPane().setLayout(new BorderLayout(3, 3));
        this.getContentPane().add(sourcePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        LocalizeUtils.localizeWindow(resources, this, null);
        // A fixed size is used here rather than pack.
        setSize(600, 500);
    }

    /**
     * Handle ok.
     */
    public void handleOk()
    {
        // get partition to obtain info from user
        if (!sourcePanel.getInfo(partition, true))
  
            return;
    
        // The database is located from the source server, application and database the panel has
        // just written into the clone.
        Database db = UIFactory.locateDatabase(partition.getSourceServer(),
                       partition.getSourceApplication(),
                       partition.getSourceDatabase());
        
        // Both lookups must return non-null to block the copy. A match on only the source side or
        // only the target side lets OK proceed.
        if ( (db.getSourcePartition(partition.getSourceServer(), 
                partition.getSourceServerIP(),
                partition.getSourceApplication(),
                partition.getSourceDatabase(),
                partition.getType()) != null) && (db.getTargetPartition(partition.getTargetServer(), 
                        partition.getTargetServerIP(),
                        partition.getTargetApplication(),
                        partition.getTargetDatabase(),
                        partition.getType()) !=null) )
        {
                // The dialog stays open with an error, so the user can change the connection.
                this.showErrorMessage("partitionexists");
        }
        else
        {
        	super.handleOk();
        }
            
    }

    /**
     * Get a string.
     */
     private String getString(String name)
     {
        return ResourceUtilities.getStringSafely(resources, name);
     }
    
     public Database getSourceDatabase(){
          return this.sourcePanel.getSourceDatabase();
     }
     public Database getTargetDatabase(){
          return this.sourcePanel.getTargetDatabase();
     }
	 public String getMsgTitle()
	 {
		return this.getTitle();	
	 }        
     public boolean isNew()
     {
    	 // Always true, so the panel treats this copy as a new partition.
    	 return true;
     }
     public void validated()
     {
     }
     public DefaultPartition getPartition()
     {
    	 // Returns the clone, which handleOk has already filled from the panel. The caller's
    	 // original partition is never changed here.
    	 return this.partition;
     }

     public ServerComboBox getTargetServerCombo()
 	 {
        // Returns null because this dialog has no separate target server combo.
        return null;
 	 }

	
}
