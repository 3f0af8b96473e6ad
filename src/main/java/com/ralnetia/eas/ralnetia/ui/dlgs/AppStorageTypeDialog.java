/*
 * Asks the user to pick a storage type for a server and exposes the choice as a short. A Server
 * context fills the storage type list during initialization. handleOk copies the panel's choice
 * into storageType and hides the dialog, and the caller then reads getStorageTypeChoice after the
 * modal show returns. If OK is never pressed, the value stays -1, which AppCreateDialog treats as
 * a cancel.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.controls.StorageTypeComboBoxPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class AppStorageTypeDialog extends StandardDialog
{
    private final static String   HELPREFERENCE_KEY    = "HelpReference";
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  RESOURCE KEYS
    //
    //////////////////////////////////////////////////////////////////////////
 
    private final static String   TITLE_KEY            = "AppStorageType";
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  MEMBERS
    //
    //////////////////////////////////////////////////////////////////////////
    
    private Server                          server      = null;
    /**
     * The list of storage types, filled from the server in initialization.
     */
    private StorageTypeComboBoxPanel        storageTypesPanel = new StorageTypeComboBoxPanel();
    /**
     * -1 marks "no choice made"; only handleOk overwrites it.
     */
    private short                           storageType = -1;
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  DIALOG MANAGEMENT
    //
    //////////////////////////////////////////////////////////////////////////
   
    public static void showDialog(Object context)
    {
        // When opened this way, nothing reads the choice back after show returns.
        StandardDialog d = new AppStorageTypeDialog(context);
        
        DialogUtils.centerInOwner(d);
        d.show();
    }    
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  CONSTRUCTORS
    //
    //////////////////////////////////////////////////////////////////////////
    //
    //  'owner' parameter is the context in which this dialog was invoked.
    //  If it is a Server, its storage types fill the storage type list.
    //
    //////////////////////////////////////////////////////////////////////////
    public AppStorageTypeDialog (Object owner)
    {
        super((Frame)null,TITLE_KEY,true);

        // Other contexts leave server null, and that null is passed as is to setStorageTypes.
        if(owner instanceof Server)
            this.server = (Server)owner;

        // Must come after the server assignment, because initialization hands server to the
        // storage type panel.
        initialization();
        initListeners();
    }
    
    public AppStorageTypeDialog ()
    { this(null); }
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  INITIALIZATION
    //
    //////////////////////////////////////////////////////////////////////////
    
    private void initialization()
    {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        getRootPane().setDefaultButton(okBtn);
        
        setTitle(getStringSafely(TITLE_KEY));
        setModal(true);
        setResizable(false);
        
        LabelPanel title = new LabelPanel(new JLabel());
        
        Component[] comps = new Component[] { title, storageTypesPanel, buttons };
        DialogUtils.addComponentsToContainer(getContentPane(),comps);
     
        // Fills the list from the server recorded by the constructor.
        storageTypesPanel.setStorageTypes(server);

        pack();
    }
    
    public void initListeners()
    {            
    }
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  WINDOW & BUTTON HANDLERS
    //
    //////////////////////////////////////////////////////////////////////////
    
    public void handleOk()
    {
        storageType = storageTypesPanel.getStorageChoice();
        // Hides without disposing, so getStorageTypeChoice still works afterwards; the caller
        // disposes the dialog.
        setVisible(false);
    }
    
    public short getStorageTypeChoice()
    {
        // Meaningful only after show has returned; -1 if the dialog was cancelled or closed.
        return storageType;
    }
}
