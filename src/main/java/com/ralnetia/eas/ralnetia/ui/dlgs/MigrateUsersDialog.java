/*
 * Shows a dialog that migrates chosen users from a fixed source server to another server. The
 * constructor stores the source, lists its non-supervisor users for picking, and takes the source
 * out of the destination choices. handleOk packs the source name, destination name, replace flag
 * and each picked user into one "SecurityMigrateUser" command. It reads the XML reply into
 * per-user results, reports failures and successes separately, and then hides the dialog.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.ListMoverPanel;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class MigrateUsersDialog extends StandardDialog
{

    private static final String HELPREFERENCE_KEY = "HelpReference";
    private static final String TITLE_KEY = "Title";
    private static final String SERVER_KEY = "Server";
    
    /**
     * Set once by the public constructor. It must not be null, because initialization reads its
     * name and queries its users.
     */
    private Server serversource = null;
    private ServerComboBoxPanel serversPanel = new ServerComboBoxPanel();
    private ListMoverPanel moverPanel = new ListMoverPanel();
    /**
     * Its value goes into the command as replaceUserGroup.
     */
    private JCheckBox replaceCB = new JCheckBox("ReplaceUser");
    private SimplePanel replacePanel = new SimplePanel(replaceCB);
    
    /**
     * Create and show this dialog.
     */
    public static void showDialog(Server src)
    {
        StandardDialog dialog = new MigrateUsersDialog(ConsoleManager.getConsoleFrame(),src);
        DialogUtils.centerInOwner(dialog);
        dialog.show();
    }
    
    
    /**
     * Leaves serversource null and never runs initialization, so showDialog and the public
     * constructor are the only usable paths.
     */
    private MigrateUsersDialog()
    {
    }


    public MigrateUsersDialog(Frame parent, Server src)
    {
        super(parent, TITLE_KEY, true);
        serversource = src;
        initialization();
    }


    private void initialization()
    {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);
        setTitle(TITLE_KEY);
        setModal(true);
        setResizable(false);
        
        JLabel tmp_lb = new JLabel();
        tmp_lb.setText(ResourceUtilities.getStringSafely(resources,SERVER_KEY) +" "+ serversource.getName());
        LabelPanel sourcePanel = new LabelPanel(tmp_lb);
        // The source is taken out of the destination choices, so users cannot be migrated onto the
        // server they came from.
        serversPanel.getServerComboBox().removeItem(serversource);
            
        // Only non-supervisor users of the source are offered, and the list is fixed when the
        // dialog is built.
        List users = UsrGrpRequestHelper.requestNonSupervisors(serversource, true);
        moverPanel.setAvailableItems(users);
        
        Component[] comps =
        { sourcePanel, serversPanel, moverPanel,replacePanel, buttons };
        DialogUtils.addComponentsToContainer(getContentPane(), comps);

        Component[] nolocalizelist =
        { replaceCB };
        // replaceCB is passed as the list of components to leave out of localization.
        LocalizeUtils.localizeWindow(resources, this, nolocalizelist);
        
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
        pack();
    }
    
    
    public void handleOk()
    { 	
    	Cursor pcursor = this.getCursor();
    	// Set when any reply entry has a nonzero status or when anything in the try block throws,
    	// and it decides whether the failure messages appear.
    	boolean showstar = false;
    	
    	Object destserver = serversPanel.getServerComboBox().getSelectedItem();
    	Object selectedUser[] = moverPanel.getSelectedItems();
    	this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    	// Both are HashSets, so a user named twice is reported once, and the order in the
    	// displayed text is not fixed.
    	Set errlist = new HashSet();
    	Set succlist = new HashSet();
    	try
    	{
    	    Properties cmdProperties = new Properties();
			cmdProperties.setProperty("srcservername", serversource.getName());
			// If no destination is selected, the cast yields null, getName throws, and the catch
			// sends the run down the failure path.
			cmdProperties.setProperty("destservername", ((Server) destserver)
					.getName());
			cmdProperties.setProperty("replaceUserGroup", String
					.valueOf(replaceCB.isSelected()));
			// Users are numbered from zero, so two picks become username0 and username1.
			for (int i = 0; i < selectedUser.length; i++)
			{
			    String userKey = "username" + i;
			    cmdProperties.setProperty(userKey, String.valueOf(selectedUser[i]));
			    
			}
			String status = EssCommandManager.sendCommandGetString("SecurityMigrateUser",
			        cmdProperties);			        
			
			RalnetiaMessageList mlist = new RalnetiaMessageList();
			mlist.importXml(status);   
			ArrayList ocl = mlist.getList();
			Collection errors = new ArrayList();
			// A null or empty reply list fills neither set, so no message is shown and the dialog
			// just closes.
			if ( (ocl != null) && (ocl.size() != 0) )
			{			    
			    for (int i = 0; i < ocl.size(); i++)
			    {				            	
			        RalnetiaMessage oc = (RalnetiaMessage) ocl.get(i);
			        // Status 0 counts as success. Any other status marks failure, but only status
			        // 1 adds the user to the error list. For example, users a, b and c with
			        // statuses 0, 1 and 2 give successes {a}, errors {b}, and the failure message.
			        if ( oc.getStatus() != 0 )
			     	{
			       	    showstar = true;
			       	    if (oc.getStatus() == 1)
			       	    	errlist.add(oc.getUser());
			       	    errors.add(oc);
			     	}
			        else
			        {
			        	succlist.add(oc.getUser());
			     	}
			    }
			}
    	}
    	catch (Exception e)
    	{
    	    showstar = true;
    	}
    	finally
        {
           // The cursor is restored in finally, so it is reset even after an exception.
           this.setCursor(pcursor);

           if (showstar == true)
           {
        	   DisplayMessages.displayMessage("Failed",
        			   errlist.toString(),"SecurityMigrateUser");
        	   StandardMessages.showStatus(RalnetiaUtilities
                       .getMessagesResources(),
                       "UserMigrationStatusTitle",
                       "UserMigrationFailureMessage", false);
           }           
           if (succlist.isEmpty()== false)
           {
        	   DisplayMessages.displayMessage("Successful",
        			   succlist.toString(),"SecurityMigrateUser");
           }           
           // The dialog hides whether the migration succeeded, partly succeeded or failed.
           setVisible(false);
        }     
    }
}
