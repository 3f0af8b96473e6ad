package com.ralnetia.eas.ui;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * The buttons of a <code>WizardDialog</code>: by default <b>Back</b>,
 * <b>Next</b>, <b>Finish</b>, <b>Cancel</b> and <b>Help</b>. Back, Next and
 * Finish follow the flags of the page shown.
 */
public class WizardButtonPanel extends ButtonPanel {

    public WizardButtonPanel() {
        this(new JButton[] { new BackButton(), new NextButton(), new FinishButton(), new CancelButton(), new HelpButton() });
    }

    public WizardButtonPanel(JButton[] buttons) {
        super(buttons);
    }

    /** Enables Back, Next and Finish as the page allows. */
    public void refreshButtonState(WizardPanel panel) {
        // Controls are matched by type. If a custom button array lacks one of these buttons, that
        // button is skipped. Cancel and Help are never changed here.
        JComponent[] controls = getFocusControls();
        for (int i = 0; i < controls.length; i++) {
            // A null page disables Back, Next and Finish.
            if (controls[i] instanceof BackButton)
                controls[i].setEnabled(panel != null && panel.getBackEnabled());
            else if (controls[i] instanceof NextButton)
                controls[i].setEnabled(panel != null && panel.getNextEnabled());
            else if (controls[i] instanceof FinishButton)
                controls[i].setEnabled(panel != null && panel.getFinishEnabled());
        }
    }

    /** The help button of the panel, or null when it has none. */
    public HelpButton getHelpButton() {
        JComponent[] controls = getFocusControls();
        for (int i = 0; i < controls.length; i++) {
            // If there are several help buttons, the first one found is returned.
            if (controls[i] instanceof HelpButton)
                return (HelpButton) controls[i];
        }
        return null;
    }
}
