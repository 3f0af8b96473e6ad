/*
 * Collects a server and a name for a new application and asks the server side to create it. The
 * constructor records a Server context before it builds the layout, because initialization uses
 * that server to preselect it. When OK is pressed, handleOk checks the chosen server's platform
 * and may open AppStorageTypeDialog modally to get a storage type. It then validates the name and
 * passes a DefaultApplication plus the storage type to ApplicationRequestHelper. Only a successful
 * request closes the dialog; the other outcomes leave it open for another try.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.DefaultApplication;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.ServerPlatform;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class AppCreateDialog extends StandardDialog
{
    private final static String   HELPREFERENCE_KEY    = "HelpReference";
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  RESOURCE KEYS
    //
    //////////////////////////////////////////////////////////////////////////
 
    private final static String   TITLE_KEY            = "CreateApplication";
    /**
     * Keys looked up in resources: the label of the name row and the three error messages that
     * handleOk can show.
     */
    private final static String   NEWNAME_KEY          = "ApplicationName";
    private final static String   NAME_REQUIRED_KEY    = "appNameRequired";
    private final static String   SERVER_DISCONNECT_KEY= "serverDisconnected";
    private final static String   CREATE_FAILED_KEY    = "createFailed";
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  MEMBERS
    //
    //////////////////////////////////////////////////////////////////////////
    
    private Server                server               = null;
    /**
     * Its combo box supplies the target server, and handleOk casts the selected item straight to
     * Server.
     */
    private ServerComboBoxPanel   serversPanel         = new ServerComboBoxPanel();
    /**
     * Name entry row with the application icon; initialization later swaps its text field's
     * document for a CStyledDocument.
     */
    private DestinationNamePanel  appPanel             = new DestinationNamePanel(NEWNAME_KEY, ImageManager.getIcon(
                                                      ImageManager.APPLICATION_16),
                                                      resources);
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  CONSTRUCTORS
    //
    //////////////////////////////////////////////////////////////////////////
    //
    //  'owner' parameter is the context in which this dialog was invoked.
    //  If it is a Server, that server is preselected in the dialog.
    //
    //////////////////////////////////////////////////////////////////////////
    public AppCreateDialog(Object owner)
    {
        // Modal dialog with no owner frame; initialization resolves the title key again through
        // getStringSafely.
        super((Frame)null,TITLE_KEY,true);

        // Any other context, including null from the no-argument constructor, leaves server null,
        // so nothing is preselected.
        if(owner instanceof Server)
            this.server = (Server)owner;

        // Must come after the server assignment, because initialization reads server to make the
        // preselection.
        initialization();
        initListeners();
    }
    
    public AppCreateDialog()
    { this(null); }

    //////////////////////////////////////////////////////////////////////////
    //
    //  DIALOG MANAGEMENT
    //
    //////////////////////////////////////////////////////////////////////////
   
    public static void showDialog(Object context)
    {
        // The dialog is modal, so show blocks here until handleOk disposes it or the user closes
        // the window.
        StandardDialog d = new AppCreateDialog(context);
        
        DialogUtils.centerInOwner(d);
        d.show();
    }    
    
    //////////////////////////////////////////////////////////////////////////
    //
    //  INITIALIZATION
    //
    //////////////////////////////////////////////////////////////////////////
    
    private void initialization()
    {
        // Closing the window disposes the dialog rather than only hiding it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        // Pressing Enter anywhere in the dialog fires OK, and so handleOk.
        getRootPane().setDefaultButton(okBtn);
        
        setTitle(getStringSafely(TITLE_KEY));
        setModal(true);
        setResizable(false);
        
        LabelPanel title = new LabelPanel(new JLabel());
        
        // The title row wraps a label with no text, and the button row comes from StandardDialog.
        Component[] comps = new Component[] { title, serversPanel, appPanel, buttons };
        DialogUtils.addComponentsToContainer(getContentPane(),comps);

        // GROUP THE PANEL ITEMS VERTICALLY
        JPanel[] items = {serversPanel,appPanel};
        com.ralnetia.eas.ui.UIUtilities.groupPanelsVertically(items);

        // SETUP THE LIMITED CHAR SET
        CStyledDocument doc = new CStyledDocument(8);
        // The document is replaced before the user can type, so every entry goes through the new
        // document's rules.
        appPanel.getTextField().setDocument(doc);
        
     
        // Preselects the context server, for example the server node the dialog was opened from.
        if(server != null)
            serversPanel.getServerComboBox().setSelectedItem(server);

        // Sizes the window only after all rows and the new document are in place.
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
        // The cursor is saved so that the early error exits and the finally block can put it back.
        Cursor curCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
        Server srv = (Server)serversPanel.getServerComboBox().getSelectedItem();
        ServerPlatform platform = srv.getPlatform();
        // A null platform is treated as a lost connection: an error is shown and the dialog stays
        // open.
        if (platform == null)
        {
            // SHOW THAT ITEM CANNOT BE FOUND ON SERVER
            StandardMessages.showMessage(resources, TITLE_KEY,SERVER_DISCONNECT_KEY,JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
            setCursor(curCursor);
            return;
        }
        
        String name;
        // Zero is sent as the storage type whenever the platform allows neither relational option,
        // so the extra dialog is skipped.
        short storageType = 0; // not applicable
        
        // Check if DB_2 or Oracle storage is allowed on this platform
        // before popping up storage type dialog.
        if (platform.getStorageTypes().getDB2RelationalAllowed() || platform.getStorageTypes().getOracleRelationalAllowed())
        {
               // The storage dialog is modal, so its choice is read only after the user has closed
               // it.
               AppStorageTypeDialog stDialog = 
                    new AppStorageTypeDialog (srv);
               com.ralnetia.eas.ui.DialogUtils.centerInOwner(stDialog);
               stDialog.show();
               storageType = stDialog.getStorageTypeChoice();
               // AppStorageTypeDialog keeps -1 unless its OK was pressed, so any negative value
               // cancels the whole create.
               if (storageType < 0) {   // if user selected 'Cancel' 
                    handleCancel();
                    return;
               } 
               stDialog.dispose();
        }
        
        // The name is checked only after the storage type step, so a blank name is reported after
        // that dialog has been answered.
        Application app = new DefaultApplication();
        
        app.setServer(srv);
        
        // GET THE NEW APPLICATION NAME
        try 
        {
            // An empty field raises TextFieldEmptyException; the catch restores the cursor and
            // returns with the dialog still open.
            name = UIUtilities.checkRequiredTextField(appPanel.getTextField(), true, resources, TITLE_KEY,NAME_REQUIRED_KEY);
        }
        catch(TextFieldEmptyException tfe) { setCursor(curCursor); return; }  
        app.setName(name);
    
        try 
        {
            // On true the dialog hides and disposes; on false an error is shown and focus returns
            // to the name field so the user can edit it and retry.
            boolean created = ApplicationRequestHelper.requestCreateApplication(app, storageType);
            
            if (created)
            {
                setVisible(false);
                dispose();
            }
            else
            {
                StandardMessages.showMessage(resources,TITLE_KEY,CREATE_FAILED_KEY,JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
                appPanel.getTextField().requestFocus();
            }
        }
        finally
        {
            setCursor(curCursor);
        }
    }
    
    // Provided to support default focus
    public void handleWindowOpened()
    {
        // Focus is requested once the window has opened, so the caret lands in the name field.
        appPanel.getTextField().requestFocus();
    }
}
