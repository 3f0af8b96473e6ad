/*
 * A tab pane that creates the three dimension-build panels on one shared associated object and
 * takes its tab titles from the caller's bundle. The order of the addTab calls fixes the indexes
 * that DPDimBuildSettingsDialog casts by: 0 is global settings, 1 is build settings and 2 is
 * dimension definition.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class DPDimBuildSettingsTabbedPane extends JTabbedPane
{
    private ResourceBundle resources = null; 
    
    
    public DPDimBuildSettingsTabbedPane(DPAssociatedObject associatedObject,ResourceBundle resources)
    {
        this.resources = resources;
        initialize(associatedObject);
    }
    
    private boolean initialize(DPAssociatedObject associatedObject)
    {
        addTab(ResourceUtilities.getStringSafely(resources,"GlobalSettings"),
                      new DPDimBuildGlobalSettingsPanel(associatedObject));
        
        addTab(ResourceUtilities.getStringSafely(resources,"DimensionBuildSettings"),
                        new DPDimBuildSettingsPanel(associatedObject));
        
        addTab(ResourceUtilities.getStringSafely(resources,"DimensionDefinition"),
                        new DPDimBuildDimDefinitionPanel(associatedObject));
        
        return true;
    }

}
