/*
 * A modal dialog that holds the three dimension-build tabs and routes its OK, Cancel and outline
 * actions to the panels. The panels are reached by tab index, so this dialog relies on the order
 * in which DPDimBuildSettingsTabbedPane adds them: global settings at 0, build settings at 1 and
 * dimension definition at 2. showDialog creates the dialog over the console frame, centres it and
 * blocks until it is hidden.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;

import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/**
 * The Dim. Build Settings dialog
 *
 */
public class DPDimBuildSettingsDialog extends JDialog
{
    private DPAssociatedObject associatedObject = null;
    private JTabbedPane tabbedPane = null;
    
    private ResourceBundle resources = null;

    private static final String TITLE_KEY = "DimensionBuildSettings";

    /**
     * Constructor.
     */
    public DPDimBuildSettingsDialog(Frame parent, boolean modal,
                                             DPAssociatedObject associatedObject)
    {
        // The raw key serves as a temporary title until the bundle is loaded, and it is then
        // replaced by the localized string.
        super(parent,TITLE_KEY,modal);
        
        resources = ResourceUtilities.getBundle(this.getClass(),Locale.getDefault());
        setTitle(ResourceUtilities.getStringSafely(resources,TITLE_KEY));
        
        this.associatedObject = associatedObject;
        initialize();
    }

    /**
     * The tabbed pane is given this dialog's bundle, which it uses for the tab titles.
     */
    private boolean initialize()
    {
        this.setSize(450, 450);

        tabbedPane = new DPDimBuildSettingsTabbedPane(associatedObject,resources);
        getContentPane().add(tabbedPane);
        return true;
    }

    /**
     * Because the dialog is modal, show() returns only after handleOk or handleCancel hides it.
     */
    public static void showDialog(DPAssociatedObject associatedObject)
    {

        DPDimBuildSettingsDialog dimBuildSettingsDialog =
            new DPDimBuildSettingsDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), true,associatedObject);
        DialogUtils.centerInOwner(dimBuildSettingsDialog);
        dimBuildSettingsDialog.show();
    }
    
    /**
     * Only the dimension definition panel is told about the cancel. The other panels write to the
     * rules object only through handleOkButton, so here they leave it unchanged.
     */
    public void handleCancel()
    {
        ((DPDimBuildDimDefinitionPanel)tabbedPane.getComponentAt(2)).handleCancelButton();
        setVisible(false);        
    }
    
    /**
     * While the rules-file dimensions field on the dimension definition tab has focus, OK only
     * commits that field and the dialog stays open. Otherwise each panel saves in tab order, and
     * the object is marked modified before the dialog is hidden.
     */
    public void handleOk()
    {
        if((tabbedPane.getSelectedComponent() instanceof DPDimBuildDimDefinitionPanel))
        {
            DPDimBuildDimDefinitionPanel dimDefinitionPanel =
                (DPDimBuildDimDefinitionPanel)tabbedPane.getSelectedComponent();
                if(dimDefinitionPanel.isRulesFileDimsTFFocused())
                {
                    dimDefinitionPanel.handleEnterOnRulesFileDimsTF();
                    return;
                }
        }
        ((DPDimBuildGlobalSettingsPanel)tabbedPane.getComponentAt(0)).handleOkButton();
        ((DPDimBuildSettingsPanel)tabbedPane.getComponentAt(1)).handleOkButton();
        ((DPDimBuildDimDefinitionPanel)tabbedPane.getComponentAt(2)).handleOkButton();
        
        associatedObject.setModified(true);
        setVisible(false);
    }
    

    /**
     * Opens the modal association dialog. If the user picks no database, nothing changes.
     */
    public void handleOutline()
    {
        DPAssociateOutlineDialog associateOutlineDialog =
            new DPAssociateOutlineDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                                    ResourceUtilities.getStringSafely(resources,"AssociateOutline"),
                                    true,associatedObject
            );
        
        DialogUtils.centerInOwner(associateOutlineDialog);        
        associateOutlineDialog.show();
        if(associateOutlineDialog.getSelectedDatabase() != null)
        {
            associatedObject.setAssociatedDatabase(associateOutlineDialog.getSelectedDatabase());            
            // The outline update info list is resynchronized with the new database before the
            // panels refresh, so they see the current in-outline flags and member info.
            DPDimBuildUtil.setAssociationWithDb(associatedObject);
            
            DPDimBuildGlobalSettingsPanel globalSettingsPanel =
                (DPDimBuildGlobalSettingsPanel)tabbedPane.getComponent(0);
            
            DPDimBuildSettingsPanel settingsPanel =
                (DPDimBuildSettingsPanel)tabbedPane.getComponent(1);
            
            DPDimBuildDimDefinitionPanel dimDefitionPanel = 
                (DPDimBuildDimDefinitionPanel)tabbedPane.getComponent(2);
            
        globalSettingsPanel.handleOutlineButton();
        settingsPanel.handleOutlineButton();
        dimDefitionPanel.handleOutlineButton();
        }
        
    }
}
