package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.print.CPrintable;

import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

/**
 * <code>VTabbedPane</code> defines the <code>VTabbedPane</code> container for the 
 * tabs appearing in the Viewer mode of the EAS Outline. Viewer tabs will include
 * the Outline tab and the Property tab.
 */
public class VTabbedPane extends JTabbedPane {

    ///////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC
    ///////////////////////////////////////////////////////////////////////////////////////
    public VTabbedPane() {
        super();

        ResourceBundle resource = OutlineUtilities.getResourceBundle();

        // Tab order is relied on by startPrinting: the outline is at index 0 and the properties at
        // index 1.
        add(ResourceUtilities.getStringSafely(resource, "TabbedOutlineCaption"), new VTreePane());
        add(ResourceUtilities.getStringSafely(resource, "TabbedPropertyCaption"), new VPropertyPane());
        setTabPlacement(JTabbedPane.TOP);
    }

    /**
     * Prints the outline tab first, then the property tab; moving the tabs breaks the casts below.
     */
    public void startPrinting(CPrintable printable, boolean outlineOnly) {

        VTreePane treePane = (VTreePane) getComponentAt(0);
        treePane.startPrinting(printable, outlineOnly);

        VPropertyPane propertyPane = (VPropertyPane) getComponentAt(1);
        propertyPane.startPrinting(printable);
    }
}
