/*
 * Presents the inherited data-values panel as a wizard page with a blue titled border. Its
 * navigation checks all return true. handleOutline calls the inherited outline action only when
 * DataLoadWizardUtil.handleOutlineButton returns true for this page's resources and associated
 * object.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPDataLoadDataValuesPanel;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Color;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

public class DataLoadDataValuesPanel extends DPDataLoadDataValuesPanel implements DataLoadWizardPanel {

    private ResourceBundle resources  = null;

    public DataLoadDataValuesPanel(DPAssociatedObject associatedObject) {
        super(associatedObject, true);
        // Loaded after the super constructor, so it is null during that call.
        resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue), "Data Values"));
    }

    public boolean handleNextPanel() {
	return true;
    }

    public boolean handleBackPanel() {
	return true;
    }
    
    public boolean handleCancelPanel() {
	return true;
    }

    public void handleOutline() {
        if (DataLoadWizardUtil.handleOutlineButton(resources, associatedObject)) {
            super.handleOutlineButton();
        }
    }
}
