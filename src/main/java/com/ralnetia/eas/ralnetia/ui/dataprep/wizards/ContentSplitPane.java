/*
 * Holds one data-load wizard page in the top half of a vertical split and a tabbed view of the
 * loaded data in the bottom half. showNextScreen and showBackScreen read the type of the current
 * top page to decide which page to build next. The order is open file, file properties, outline
 * association, records, data, fields, save, then load. Every move builds a fresh page from the
 * shared wizard model and sets the back, next and finish buttons and the page's pair of HTML help
 * resources. The bottom panel's table and text area are created once and handed to the model and
 * to each open-file page.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ui.StandardMessages;

import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class ContentSplitPane extends JSplitPane {

    /**
     * The most recent outline page built by either navigation method.
     */
    private AssociatedOutlinePanel assPanel = null;
    private DataDisplayTabbedPanel dataPanel = null;
    private DataLoadWizardModel	wizardModel = null;
    private LinkedList copyFieldAttributeInfoList	= new LinkedList();
    private LinkedList copyHdrFieldAttributeInfoList	= new LinkedList();
    private ResourceBundle resources = null;

    public ContentSplitPane(DataLoadWizardModel wizardModel, ResourceBundle resources) {
	// false turns off continuous layout, so components are resized when a divider drag ends rather
	// than during it.
	super(JSplitPane.VERTICAL_SPLIT, false);
        // Built first because the open-file page below needs its table panel and text area.
        dataPanel = new DataDisplayTabbedPanel(wizardModel);
	this.wizardModel = wizardModel;
	this.resources = resources;
        
	OpenDataFilePanel openPanel = new OpenDataFilePanel(this.wizardModel,
                        dataPanel.getTablePanel(),
                        dataPanel.getTextArea());
	setTopComponent(openPanel);
	setBottomComponent(dataPanel);
	setDividerLocation(0.6);
	// Later pages reach the bottom panel's table, table panel and text area through the model.
	this.wizardModel.setTable(dataPanel.getTablePanel().getTable());
        this.wizardModel.setTablePanel(dataPanel.getTablePanel());
        this.wizardModel.setTextArea(dataPanel.getTextArea());
    }

    /**
     * Returns null when the top component does not implement DataLoadWizardPanel.
     */
    public DataLoadWizardPanel getCurrentPanel() {
        if (getTopComponent() instanceof DataLoadWizardPanel) {
	    return (DataLoadWizardPanel) getTopComponent();
	}
	return null;
    }

    /**
     * Each branch matches the class of the current top page, and a page type not listed leaves the
     * screen as it is. A DataLoadPanel on top matches no branch, so next does nothing on the last
     * page.
     */
    public void showNextScreen() {
	try {
	    if (getTopComponent() instanceof OpenDataFilePanel) {
		FilePropsFilePanel propsPanel = new FilePropsFilePanel(wizardModel);// Details of File(1)
		setTopPanelComponent(propsPanel);
		wizardModel.getWizardPanel().setWizardPanelResource (		// wizard specific help files
		    "resources/FileDelimiterWizardInfo.html", "resources/FileDelimiter.html");
                setButtonsState(true, true, false);
	    } else if (getTopComponent() instanceof FilePropsFilePanel) {
		assPanel = new AssociatedOutlinePanel(wizardModel.getAssociatedObject()); // - associatedOutline(2)
		setButtonsState(true, true, false);		
		wizardModel.getWizardPanel().setWizardPanelResource (
		    "resources/AssociateOutlineWizardInfo.html", "resources/AssociateOutline.html");
		setTopPanelComponent(assPanel);
	    }

	    else if (getTopComponent() instanceof AssociatedOutlinePanel) {
                // Moving on from the outline page needs a verified association; without one, an
                // error message shows and the page stays.
                if (!DataLoadWizardUtil.verifyIfAssociated
                                            (wizardModel.getAssociatedObject()) ) {
                    StandardMessages.showErrorMessage (resources,
                                            "AssociateOutlineErrorTitle",
                                            "AssociateOutlineErrorMessage");
                    return;
                }           
                RecordsTabbedPanel recPanel = new RecordsTabbedPanel(wizardModel);				// edit records (3)
		setTopPanelComponent(recPanel);
		setButtonsState(true, true, false);		
		wizardModel.getWizardPanel().setWizardPanelResource (
                                                    "resources/SetupRecordsWizardInfo.html",
                                                    "resources/SetupRecords.html");
    
            } else if (getTopComponent() instanceof RecordsTabbedPanel) {
		DataTabbedPanel dataTabbedPanel = new DataTabbedPanel(wizardModel);					// set properties (4)
		setTopPanelComponent(dataTabbedPanel);
		setButtonsState(true, true, false);
		wizardModel.getWizardPanel().setWizardPanelResource (
		    "resources/SetupDataWizardInfo.html", "resources/SetupData.html");
	    } else if (getTopComponent() instanceof DataTabbedPanel) {
		FieldsTabbedPanel fieldsTabbedPnl = new FieldsTabbedPanel(wizardModel);			// edit fields (5)
		setTopPanelComponent(fieldsTabbedPnl);
		setButtonsState(true, true, false);
		wizardModel.getWizardPanel().setWizardPanelResource (
		    "resources/SetupFieldsWizardInfo.html", "resources/SetupFields.html");
	    } else if (getTopComponent() instanceof FieldsTabbedPanel) {
		SaveAsPanel sAsPanel = new SaveAsPanel(wizardModel);		
		setTopPanelComponent(sAsPanel);
		setButtonsState(true, true, false);
                wizardModel.getWizardPanel().setWizardPanelResource
                        ("resources/SaveObjectWizardInfo.html", "resources/SaveRules.html");
	    } else if (getTopComponent() instanceof SaveAsPanel) {
		DataLoadPanel dlPanel	   = new DataLoadPanel(wizardModel);		// data load panel(7)
                JPanel temp = new JPanel();
                temp.add(dlPanel);
                setTopPanelComponent(dlPanel);        
                // On the last page, next is turned off and finish on.
                setButtonsState(true, false, true);
                wizardModel.getWizardPanel().setWizardPanelResource (
		    "resources/LoadDataWizardInfo.html", "resources/LoadData.html");
                // Hides the data view while the load page is shown; going back from that page
                // restores it.
                showDataArea(false);
            
	    }
	} catch (Exception e) { 
	    e.printStackTrace();
	}
	updateUI();
    }

    /**
     * Mirrors showNextScreen in reverse. On the open-file page, or any top page not listed, it
     * does nothing but updateUI.
     */
    public void showBackScreen() {
	if (getTopComponent() instanceof OpenDataFilePanel) {
	    // do nothing we are in open data file screen.
	} else if (getTopComponent() instanceof FilePropsFilePanel) {
	    // The new open-file page reuses the bottom panel's table panel and text area, as the
	    // constructor's does.
	    OpenDataFilePanel openPanel = new OpenDataFilePanel(wizardModel,
                        dataPanel.getTablePanel(),
                        dataPanel.getTextArea());
	    setTopPanelComponent(openPanel);
	    // Back is disabled because the open-file page is the first.
	    setButtonsState(false, true, false);
	    wizardModel.getWizardPanel().setWizardPanelResource(
		"resources/OpenDataFileWizardInfo.html", "resources/OpenDataFile.html");
	} else if (getTopComponent() instanceof AssociatedOutlinePanel) {
            // Leaving the outline page backwards also needs a verified association, so the user
            // cannot return to file properties without one.
            if (!DataLoadWizardUtil.verifyIfAssociated
                                        (wizardModel.getAssociatedObject()) ) {
                StandardMessages.showErrorMessage (resources,
                                        "AssociateOutlineErrorTitle",
                                        "AssociateOutlineErrorMessage");
                return;
            }
	    FilePropsFilePanel propsPanel = new FilePropsFilePanel(wizardModel);
	    setButtonsState(true, true, false);
	    setTopPanelComponent(propsPanel);
	    wizardModel.getWizardPanel().setWizardPanelResource(
		"resources/FileDelimiterWizardInfo.html", "resources/FileDelimiter.html");
	} else if (getTopComponent() instanceof RecordsTabbedPanel) {
	    assPanel = new AssociatedOutlinePanel(wizardModel.getAssociatedObject());
	    setButtonsState(true, true, false);
	    setTopPanelComponent(assPanel);
	    wizardModel.getWizardPanel().setWizardPanelResource (
	        "resources/AssociateOutlineWizardInfo.html", "resources/AssociateOutline.html");
	} else if (getTopComponent() instanceof DataTabbedPanel) {
	    RecordsTabbedPanel recPanel = new RecordsTabbedPanel(wizardModel);
	    setButtonsState(true, true, false);
	    setTopPanelComponent(recPanel);
	    wizardModel.getWizardPanel().setWizardPanelResource (
		"resources/SetupRecordsWizardInfo.html", "resources/SetupRecords.html");
	} else if (getTopComponent() instanceof FieldsTabbedPanel) {
	    DataTabbedPanel dataTabbedPanel = new DataTabbedPanel(wizardModel);
	    setButtonsState(true, true, false);
	    setTopPanelComponent(dataTabbedPanel);
	    wizardModel.getWizardPanel().setWizardPanelResource (
		"resources/SetupDataWizardInfo.html", "resources/SetupData.html");
	} else if (getTopComponent() instanceof SaveAsPanel) {
	    FieldsTabbedPanel fieldsTabbedPnl = new FieldsTabbedPanel(wizardModel);
	    setButtonsState(true, true, false);
	    setTopPanelComponent(fieldsTabbedPnl);
	    wizardModel.getWizardPanel().setWizardPanelResource (
	        "resources/SetupFieldsWizardInfo.html", "resources/SetupFields.html");
	} else if (getTopComponent() instanceof DataLoadPanel) {
	    SaveAsPanel sAsPanel = new SaveAsPanel(wizardModel);
	    setTopPanelComponent(sAsPanel);
	    setButtonsState(true, true, false);
	    wizardModel.getWizardPanel().setWizardPanelResource (
	        "resources/SaveObjectWizardInfo.html", "resources/SaveRules.html");
            showDataArea(true);
        }
	updateUI();
    }
    
    /**
     * Takes back before next, but the utility receives next before back; keep this order when
     * calling it.
     */
    private void setButtonsState (boolean backEnabled, boolean nextEnabled, boolean finishEnabled) {
        DataLoadWizardUtil.setWizardPanelButtonState (wizardModel.getWizardPanel(), nextEnabled, backEnabled, finishEnabled);
    }
    
    /**
     * Resets the divider to give the top page 60 percent of the height each time, dropping any
     * position the user dragged to.
     */
    public void setTopPanelComponent(JPanel panel) {
	setTopComponent(panel);
	setDividerLocation(0.6);
	updateUI();
    }

    /**
     * 1.0 gives the whole height to the top page and hides the data view; true returns to the 60
     * percent split.
     */
    public void showDataArea(boolean showAreaLoc) {
	if (!showAreaLoc) {
	    setDividerLocation(1.0);
	} else {
	    setDividerLocation(0.6);
	}
        updateUI();
    }
}
