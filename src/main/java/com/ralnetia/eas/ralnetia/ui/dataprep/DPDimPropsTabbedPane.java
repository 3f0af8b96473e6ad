/*
 * Groups four dimension-property panels as tabs, all built around the same OutlineUpdateInfo. They
 * sit under a border titled with the localized word for dimension followed by the dimension name.
 * Each tab title comes from the given bundle through getStringSafely.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

public class DPDimPropsTabbedPane extends JTabbedPane
{
    public DPDimPropsTabbedPane(OutlineUpdateInfo outlineUpdateInfo, DPAssociatedObject dpAssociatedObject, ResourceBundle _resources)
    {
        initialize(outlineUpdateInfo, dpAssociatedObject, _resources);
    }

    private boolean initialize(OutlineUpdateInfo outlineUpdateInfo, DPAssociatedObject dpAssociatedObject, ResourceBundle _resources)
    {
        // The title joins the bundle's Dimension string, a space and getDimName; a dimension named
        // Market reads as the localized word, then " Market".
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), ResourceUtilities.getStringSafely(_resources, "Dimension") + " " + outlineUpdateInfo.getDimName()));

        addTab(ResourceUtilities.getStringSafely(_resources, "DimensionProperties"), new DPDimPropertiesPanel(outlineUpdateInfo, true));
        addTab(ResourceUtilities.getStringSafely(_resources, "AccountDimensionProperties"), new DPDimPropsACDimPropsPanel(outlineUpdateInfo, true));
        addTab(ResourceUtilities.getStringSafely(_resources, "GenerationLevelNames"), new DPDimPropsGenLevelNamesPanel(outlineUpdateInfo, true));
        addTab(ResourceUtilities.getStringSafely(_resources, "DefineAttributeDimensions"), new DPDimPropsAttributeDimsPanel(outlineUpdateInfo, dpAssociatedObject));
        return true;
    }
}
