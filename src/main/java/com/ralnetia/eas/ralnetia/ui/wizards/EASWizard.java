package com.ralnetia.eas.ralnetia.ui.wizards;

import com.ralnetia.eas.ui.SimpleWizardPanel;
import com.ralnetia.eas.ui.WizardDialog;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Two-panel demo wizard; every cancel, finish and help action ends in the process exit or console
 * output.
 */
public class EASWizard extends WizardDialog {
    //Panel 1
    SimpleWizardPanel firstPanel;
    //Panel 2
    SimpleWizardPanel secondPanel;

    public EASWizard() {
        // The no-argument constructor builds the same two panels as the titled one.
        initialize();
    }

    public EASWizard(String title) {
        super(title);
        initialize();
    }

    /**
     * Cancel request implemented, just exits the application
     */
    public void handleCancel() {
        // Exits the whole JVM, so any host embedding this dialog closes with it.
        System.exit(0);
    }

    /**
     * Finish request implemented, just exits the application
     */
    public void handleFinish() {
        // Exits the whole JVM, same as cancel; nothing is saved or copied first.
        System.exit(0);
    }

    /**
     * Help request implemented, just prints to system.out
     */
    public void handleHelp() {
        // Identity comparison, so any panel other than firstPanel, including none, falls to the
        // second message.
        if (getVisiblePanel() == firstPanel) {
            System.out.println("Need to link Panel1 help here");
        } else {
            System.out.println("Need to link Panel2 help here");
        }
    }

    /**
     * Order matters: firstPanel is built while secondPanel is still null, so its next link is set
     * only after secondPanel exists.
     */
    private void initialize() {
        //Initialize first Panel
        //Initialize the panel with 
        // - a class to use for loading help files, and html for the panel
        // - the overall description html file
        // - the description and title of the panel
        // - the prev and next panel (null if none)
        // - whether it requires a finish button or next button
        firstPanel =
                new SimpleWizardPanel(getClass(), "resources/EASWizard.html", "resources/EASWizardPanel.html",
                                      "Panel Description", null, secondPanel, false);
        //Get the contentpane and just add a button somewhere
        Container containerPane = firstPanel.getContentPane();
        // The second panel keeps its content pane's default layout; only the first panel sets
        // BorderLayout.
        containerPane.setLayout(new BorderLayout());
        containerPane.add(new JButton("Button on Panel 1"), BorderLayout.CENTER);

        //Initialize second Panel
        secondPanel =
                new SimpleWizardPanel(getClass(), "resources/EASWizard.html", "resources/EASWizardPanel.html",
                                      "2 of 2 Completed", firstPanel, null, true);
        //Get the contentpane and just add a label somewhere
        containerPane = secondPanel.getContentPane();
        containerPane.add(new JLabel("Label on Panel 2"));

        //Set the next Panel of the first Panel, which did not exist yet when it was created
        firstPanel.setNextPanel(secondPanel);

        //Add both the Panels to the Wizard
        addWizardPanel(firstPanel);
        // Panels are added in display order, first then second.
        addWizardPanel(secondPanel);
    }

    /**
     * Test Driver for the wizard 
     */
    public static void main(String[] args) {
        // show() is the older Window call to make the dialog visible.
        EASWizard wiz = new EASWizard("EAS Demo Wizard");
        wiz.show();
    }
}
