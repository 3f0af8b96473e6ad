package com.ralnetia.eas.ui;

import javax.swing.JPanel;

/**
 * The <code>WizardPanel</code> is a panel that is housed by the
 * WizardDialog object.  Users add components representing the
 * body of a wizard panel.  The only way to handle movement between panels
 * is to implement the setPreviousPanel/getPreviousPanel(),
 * setNextPanel/getNextPanel() methods.
 *
 * @see WizardDialog
 */

public abstract class WizardPanel extends JPanel {

    /**
     * Flags read by the button panel in refresh; all buttons start disabled.
     */
    protected boolean finishEnabled = false;
    protected boolean nextEnabled = false;
    protected boolean backEnabled = false;
    /**
     * A separate field shadows Component's name. getTitleString uses it for the title, and an
     * empty name adds no suffix.
     */
    protected String name = "";

    /**
     * Enables state for Finish button on the wizard
     *
     * @param val
     */
    public void setFinishEnabled(boolean val) {
        finishEnabled = val;
    }

    /**
     * Retrieves enabled state for Finish button on the wizard
     * for this panel.
     *
     * @return True/False for enabled finish
     */
    public boolean getFinishEnabled() {
        return finishEnabled;
    }

    /**
     * Enables state for Next button on the wizard
     *
     * @param val
     */
    public void setNextEnabled(boolean val) {
        nextEnabled = val;
    }

    /**
     * Retrieves enabled state for Next button on the wizard
     * for this panel.
     *
     * @return True/False for enabled next
     */
    public boolean getNextEnabled() {
        return nextEnabled;
    }

    /**
     * Enables state for Back button on the wizard
     *
     * @param val
     */
    public void setBackEnabled(boolean val) {
        backEnabled = val;
    }

    /**
     * Retrieves enabled state for Back button on the wizard
     * for this panel.
     *
     * @return True/False for enabled back
     */
    public boolean getBackEnabled() {
        return backEnabled;
    }

    /**
     * Sets the arbitrary name of the panel
     *
     * @param val
     */
    public void setName(String val) {
        name = val;
    }

    /**
     * Retrieves the arbitrary name of the panel
     *
     * @return String name
     */
    public String getName() {
        return name;
    }

    /**
     * Assign the previous panel wizard panel.
     *
     * @param wizardPanel
     */
    public abstract void setPreviousPanel(WizardPanel wizardPanel);

    /**
     * Retrieve the previous wizard panel
     *
     * @return wizardPanel
     */
    public abstract WizardPanel getPreviousPanel();

    /**
     * Assign the next panel wizard panel
     *
     * @param wizardPanel
     */
    public abstract void setNextPanel(WizardPanel wizardPanel);

    /**
     * Retrieve the next panel wizard panel
     *
     * @return wizardPanel
     */
    public abstract WizardPanel getNextPanel();
}
