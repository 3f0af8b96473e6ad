/*
 * Presents the inherited header panel as a wizard page without a border of its own. Moving next
 * first runs the inherited OK action, then always allows the move. Outline handling is gated by
 * DataLoadWizardUtil, as on the other data-load pages.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPDataLoadHeaderPanel;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public class DataLoadHeaderPanel extends DPDataLoadHeaderPanel implements DataLoadWizardPanel {

    private ResourceBundle resources  = null;

    public DataLoadHeaderPanel(DPAssociatedObject associatedObject) {
        super(associatedObject, true);
        resources  =  ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
    }
    
    public boolean handleNextPanel() {
        // Next is allowed whatever the OK action does.
        super.handleOkButton();
	return true;
    }
    public boolean handleBackPanel() {
	return true;
    }    
    public boolean handleCancelPanel() {
	return true;
    }
    public void handleOutline () {
        if (DataLoadWizardUtil.handleOutlineButton(resources, associatedObject)) {
            super.handleOutlineButton();
        }
    }
}
