/*
 * Final page of the user setup wizard: it offers only Finish, loads two help pages whose paths
 * come from the resource bundle, shows a success label and a check box for creating another user,
 * and reports that check box through getCreateAnotherUser. The check box can be ticked only when
 * UserRequestHelper.requestIsSupervisor() returns true.
 */
package com.ralnetia.eas.admin.client.wizards.usersetup;

import com.ralnetia.eas.admin.client.tree.UserRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Completion panel for the User Setup Wizard
 */
public class CompletionPanel extends EasSetupPanel {
    private static final String WEST_PANE = "westPane";
    private static final String NORTH_PANE = "northPane";
    private static final String SUCCESS_KEY = "successText";
    private static final String REPEAT_KEY = "repeatLabel";

    private ResourceBundle resources =
        ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    /**
     * Created with its resource key as text; buildPanel passes it to LocalizeUtils.localizeWindow
     * with the bundle.
     */
    private JCheckBox cbRepeat = new JCheckBox(REPEAT_KEY);

    /**
     * Constructor
     */
    public CompletionPanel() {
        buildPanel();
    }

    /**
     * Configure the panel
     */
    public void buildPanel() {
        // This is the last page, so Back and Next are off and Finish is on.
        finishEnabled = true;
        nextEnabled   = false;
        backEnabled   = false;

        JPanel panel = new JPanel(new GridLayout(1, 1));

        // A help page that fails to load only prints the IOException; the rest of the panel is
        // still built.
        try {
            wizardInfo.setPage(
                getClass().getResource(
                    ResourceUtilities.getStringSafely(resources, WEST_PANE)));
            panelInfo.setPage(
                getClass().getResource(
                    ResourceUtilities.getStringSafely(resources, NORTH_PANE)));
        } catch (IOException e) {
            System.out.println(e);
        }

        // Create and localize components
        JLabel        label = new JLabel(SUCCESS_KEY);
        Component[] compon  = new Component[] {label, cbRepeat};
        LocalizeUtils.localizeWindow(resources, this, compon);

        // Non-supervisors get a disabled box, so they cannot tick it and getCreateAnotherUser
        // stays false.
        cbRepeat.setEnabled(UserRequestHelper.requestIsSupervisor());

        // Layout panel
        JComponent comp =
            UIUtilities.createVerticalStackPanel(
                new Component[] {label, cbRepeat});
        // Insets of 30 pixels on top and 5 on the left, none on the right or bottom.
        comp.setBorder(new EmptyBorder(30, 5, 0, 0));
        panel.add(comp);

        setContentPane(panel);
    }

    /**
     * Tells the wizard whether the user asked to create another user.
     */
    public boolean getCreateAnotherUser() {
        return cbRepeat.isSelected();
    }
}
