/*
 * Wraps a database data-load panel for the associated database as the wizard's final page. On
 * construction, it preselects the associated object's default rules object and the data object
 * opened earlier in the wizard. handleFinish starts the load through the wrapped panel and always
 * reports success.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.dlgs.DbDataLoadPanel;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DataLoadPanel extends JPanel implements DataLoadWizardPanel {

    private DataLoadWizardModel     wizardModel = null;
    private DbDataLoadPanel         dataLoadPanel = null;
    private ResourceBundle resources = null;

	
	public DataLoadPanel(DataLoadWizardModel wizardModel){
    resources  =  ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
	// Reads the associated database when the page is built, so it must be set beforehand.
	dataLoadPanel = new DbDataLoadPanel(wizardModel.getAssociatedObject()                                             .getAssociatedDatabase(), null, true);
	setLayout(new BorderLayout());
        add(dataLoadPanel, BorderLayout.CENTER);
        // Must be assigned before setDefaultObjects, which reads the model.
        this.wizardModel = wizardModel;
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue), "Data Load"));
        setDefaultObjects();

    }

    /**
     * Returns true whatever handleLoadData does.
     */
    public boolean handleFinish() {
	dataLoadPanel.handleLoadData();
        return true;

    }
        
    public void setDefaultObjects () {
        dataLoadPanel.setSelectedRulesObject(wizardModel.getAssociatedObject().getDefaultRulesObject());
        dataLoadPanel.addSelectedDataObject(wizardModel.getOpenedDataObject());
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
    
}
