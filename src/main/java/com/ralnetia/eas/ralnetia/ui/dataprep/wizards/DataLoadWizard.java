/*
 * Wizard dialog with a single page whose content is a ContentSplitPane. One DataLoadWizardModel
 * per dialog is handed to the button panel, the page and the split pane, so they all reach the
 * same associated object. Next runs the current panel's handleNextPanel and then advances the
 * split pane; Back only steps back. Finish is forwarded only to a DataLoadPanel. Cancel closes at
 * once unless the associated object is modified, in which case the user is asked first.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.WizardDialog;

import java.awt.BorderLayout;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DataLoadWizard extends WizardDialog
{
    // ----------------------------------------------------------------------
    // Constants
    // ----------------------------------------------------------------------

    private static final String TITLE = "Title";


    private static final String HELPREFERENCE_KEY = "HelpReference";


    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    private DataLoadWizardModel wizardModel = new DataLoadWizardModel();

    /**
     * Field initialisers run before the constructor body, so init can already read this bundle.
     */
    ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    private ContentSplitPane contentPane = null;

    private DataLoadSimpleWizardPanel wizardPanel = null;

    DataLoadWizardButtonPanel wizardButtonPanel = null;

    public DataLoadWizard()
    {
        // This button panel instance is cast back to its own type in init.
        super("Data Load Wizard", new DataLoadWizardButtonPanel());
        init();
        // Set after init calls pack, so the fixed 800 by 680 size replaces the packed size.
        this.setSize(800, 680);
    }

    public void handleCancel()
    {
        // When nothing is modified, cancel closes the dialog without asking.
        if (wizardModel.getAssociatedObject().isModified())
        {
            int option = 0;
            // Yes, Cancel and closing the prompt, which returns CLOSED_OPTION, all leave the
            // dialog open.
            int bOption = JOptionPane.showConfirmDialog(
                                     ConsoleManager.getConsoleInstance().getFrameComponent(),
                                     "Do you want to save the file?",
                                     ConsoleManager.getConsoleInstance().getDefaultCaption(),
                                      JOptionPane.YES_NO_CANCEL_OPTION);

            // Only closes the wizard when the user answers No
            if (bOption == JOptionPane.NO_OPTION)
            {
                this.setVisible(false);
                this.dispose();
            }
        }
        else
        {
            this.setVisible(false);
            this.dispose();
        }
    }


    public void handleFinish()
    {
        // Finish does nothing on other panel types.
        DataLoadWizardPanel p = contentPane.getCurrentPanel();
        if ( p!= null && p instanceof DataLoadPanel ) {
            ((DataLoadPanel) p).handleFinish();
        }
    }

    public void handleHelp()
    {
    }

    public void handleNext()
    {
        // The screen advances whatever handleNextPanel returns.
        DataLoadWizardPanel p = contentPane.getCurrentPanel();
        if ( p != null ) {
          p.handleNextPanel();
        }
        contentPane.showNextScreen();
        refresh();
    }

    public void handleBack()
    {
        // Back does not call the current panel's handleBackPanel.
        contentPane.showBackScreen();
        refresh();
    }

    private void init()
    {
        setTitle(ResourceUtilities.getStringSafely(resources, TITLE));
        getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);

        // Passing this class as the resource base makes the HTML paths below resolve relative to
        // it.
        wizardPanel = new DataLoadSimpleWizardPanel(getClass());
        wizardPanel.setWizardPanelResource("resources/OpenDataFileWizardInfo.html",
            "resources/OpenDataFile.html");

        // The first screen starts with only Next enabled.
        wizardPanel.setFinishEnabled(false);
        wizardPanel.setNextEnabled(true);
        wizardPanel.setBackEnabled(false);

        // This cast holds because the constructor passed a DataLoadWizardButtonPanel to the
        // superclass.
        wizardButtonPanel = (DataLoadWizardButtonPanel) getWizardButtonPanel();
        wizardButtonPanel.setModel(wizardModel);
        wizardPanel.setWizardButtonPanel(wizardButtonPanel);

        wizardModel.setWizardPanel( wizardPanel );

        contentPane = new ContentSplitPane(wizardModel, resources);

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(contentPane, BorderLayout.CENTER);
        wizardPanel.setContentPane(p);
        this.addWizardPanel(wizardPanel);
        // Until this point the model's content split pane is null, so listeners that call
        // getContentSplitPane depend on init having finished.
        wizardModel.setConentSplitPane(contentPane);
        pack();
    }

    // ----------------------------------------------------------------------
    // Methods
    // ----------------------------------------------------------------------


    /**
     * Displays the data load wizard.
     */

    public static void showWizard()
    {
        // Builds the dialog, centres it on its owner and shows it.
        WizardDialog wizard = new DataLoadWizard();
        DialogUtils.centerInOwner(wizard);
        wizard.show();
    }
}
