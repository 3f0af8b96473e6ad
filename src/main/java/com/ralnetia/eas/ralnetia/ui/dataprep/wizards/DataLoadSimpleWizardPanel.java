package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ui.SimpleWizardPanel;
import com.ralnetia.eas.ui.WizardButtonPanel;
import com.ralnetia.eas.ui.WizardPanel;

/**
 * DataLoadSimpleWizardPanel is a SimpleWizardPanel that also keeps a
 * reference to the wizard's button panel.
 */


public class DataLoadSimpleWizardPanel extends SimpleWizardPanel
{

    /**
     * Stays null until setWizardButtonPanel is called;
     * DataLoadWizardUtil.setWizardPanelButtonState dereferences it, so it has to be set before any
     * button state change.
     */
    private WizardButtonPanel wizardButtonPanel = null;
    // ----------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------

    /**
     * Constructs a WizardPanel.
     */

    public DataLoadSimpleWizardPanel()
    {
        super();
    }


    /**
     * Constructs a WizardPanel.
     *
     * @param resourceBaseClass
     *            Resource base class.
     */

    public DataLoadSimpleWizardPanel(Class resourceBaseClass)
    {
        super(resourceBaseClass);
    }


    /**
     * Constructs a WizardPanel.
     *
     * @param resourceBaseClass
     *            Resource base class.
     * @param infoResource
     *            Title panel resource.
     * @param contentResource
     *            Content area resource.
     */

    public DataLoadSimpleWizardPanel(Class resourceBaseClass,
            String infoResource,
            String contentResource)
    {
        super(resourceBaseClass, infoResource, contentResource);
    }


    /**
     * Constructs a WizardPanel.
     *
     * @param resourceBaseClass
     *            Resource base class.
     * @param infoResource
     *            Title panel resource.
     * @param contentResource
     *            Content area resource.
     * @param help
     *            Help area resource.
     * @param nextPanel
     *            Next wizard panel.
     * @param backPanel
     *            Back wizard panel.
     * @param enableFinish
     *            True to enable the finish button; false to disable it.
     */

    public DataLoadSimpleWizardPanel(Class resourceBaseClass,
            String infoResource,
            String contentResource,
            String help,
            WizardPanel nextPanel,
            WizardPanel backPanel,
            boolean enableFinish)
    {
        super(resourceBaseClass, infoResource, contentResource, help, nextPanel, backPanel, enableFinish);
    }

    /**
     * Links this panel to the button panel whose buttons reflect its next, back and finish flags.
     */
    public void setWizardButtonPanel(WizardButtonPanel panel){

        wizardButtonPanel = panel;
    }

    public WizardButtonPanel getWizardButtonPanel(){
        return wizardButtonPanel;
    }
}
