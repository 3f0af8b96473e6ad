/*
 * Button bar for the data load wizard that adds a Validate button ahead of back, next, finish,
 * cancel and help. The button objects and the validate listener are static, so every instance
 * shares the same six buttons, and each new instance swaps out the previous validate listener for
 * one bound to its own model. refreshButtonState copies a panel's back, next and finish flags onto
 * the shared buttons. setModel must be called before Validate is pressed.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPMenu;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.BackButton;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.FinishButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.NextButton;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.WizardButtonPanel;
import com.ralnetia.eas.ui.WizardPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * DataLoadWizardButtonPanel is a subclass of WizardButtonPanel that defines
 * validate, back, next, finish, cancel and help buttons.
 */


public class DataLoadWizardButtonPanel extends WizardButtonPanel
{
    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    private static JButton validateButton = new JButton("Validate");

    /**
     * Static like the other buttons, so every instance enables and disables the same objects.
     */
    private static BackButton backButton = new BackButton();

    private static NextButton nextButton = new NextButton();

    private static FinishButton finishButton = new FinishButton();

    private static CancelButton cancelButton = new CancelButton();

    private static HelpButton helpButton = new HelpButton();

    /**
     * Passed to the superclass in this order.
     */
    private static JButton[] buttons =
                                    {
                                        validateButton,
                                        backButton,
                                        nextButton,
                                        finishButton,
                                        cancelButton,
                                        helpButton
                                    };

    /**
     * Keeps the last listener installed so a later instance can remove it; without this, the
     * shared Validate button would gather one listener per wizard opened and validate once for
     * each stored model.
     */
    private static ActionListener validateListener = null;

    private ResourceBundle resources = null;
    private DataLoadWizardModel wizardModel = null;

    // ----------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------
    /**
     * Constructs a new DataLoadWizardButtonPanel.
     */

    public DataLoadWizardButtonPanel()
    {
        super(buttons);
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
        validateButton.setText( ResourceUtilities.getStringSafely( resources, "Validate"));
        // The key must exist and be non-empty: getString throws MissingResourceException for a
        // missing key, and only the first character becomes the mnemonic.
        String mnemonic = resources.getString( "Validate_Mnemonic" );
        validateButton.setMnemonic( mnemonic.charAt( 0 ) );
        if (validateListener != null) {
            validateButton.removeActionListener(validateListener);
        }
        validateListener = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // wizardModel is read when the button is clicked, so a null model here throws a
                // NullPointerException.
                if (DataLoadWizardUtil.verifyIfAssociated(wizardModel.getAssociatedObject()) == false){
                    StandardMessages.showErrorMessage(resources,
                        "AssociateOutlineErrorTitle",
                        "AssociateOutlineErrorMessage");
                    return;
                }
                ArrayList verifyResults = DataPrepRequestHelper.requestVerify(resources, wizardModel.getAssociatedObject());
                DPMenu.handleValidationResults( wizardModel.getAssociatedObject(),  wizardModel.getTable(), verifyResults);
            }
        };
        validateButton.addActionListener(validateListener);
    }

    public void setModel(DataLoadWizardModel model){
        this.wizardModel = model;
    }

    // ----------------------------------------------------------------------
    // Methods
    // ----------------------------------------------------------------------
    /**
     * Refreshes the state of the buttons based upon the state of the specified
     * wizard panel.
     *
     * @param panel WizardPanel to determine button state from.
     */

    public void refreshButtonState(WizardPanel panel)
    {
        // Only back, next and finish follow the panel; validate, cancel and help keep their state.
        backButton.setEnabled(panel.getBackEnabled());
        nextButton.setEnabled(panel.getNextEnabled());
        finishButton.setEnabled(panel.getFinishEnabled());
    }

    public JButton getValidateButton(){
        return validateButton;
    }
}
