package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.ui.maxl.MaxlOptionPanel;
import com.ralnetia.eas.ralnetia.ui.outline.VOptionsPanel;
import com.ralnetia.eas.ui.HelpButton;

import javax.swing.JTabbedPane;

/**
 *  <p><b>Description:</b> <br>
 *  Handles editor options dialog</p>
 */
public class OptionsDialogHandler {

    /**
     * Adds the panels to the tabbed pane and installs the options dialog help topic
     * @param tabPane the tabbed pane to fill
     * @param helpControl the help button, may be null
     */
    public void populateOptionPanel(JTabbedPane tabPane, HelpButton helpControl) {

        // The help button is optional. Panels are added whether or not it is present.
        if (helpControl != null) {
        	
            helpControl.setDefaultURL(RalnetiaUtilities
                    .getContextHelpResources(this), "OptionsDialogBox");
            
        }

        // Tab order in the options dialog follows this call order.
        EOptionsPanel.populateOptionPanel(tabPane);
        VOptionsPanel.populateOptionPanel(tabPane);
        MaxlOptionPanel.populateOptionPanel(tabPane);
    }
}
