/*
 * Builds an options tab whose four drop-down lists choose the open, calc, report and data load
 * methods held by the Settings singleton. The constructor fills each list from Settings,
 * preselects and remembers the entry matching the stored method, localizes the labels, and stacks
 * the four label and list pairs at the top. Apply writes the selected IDs back to Settings and
 * requests a save, reset reselects the remembered entries, and default selects the entries
 * Settings reports as defaults.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.intf.COptionDialogComponent;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
public class EOptionsPanel extends JPanel
        implements COptionDialogComponent {
    private static final String TITLE_KEY = "Ralnetia";
    private static final String TOOLTIP_KEY = "RalnetiaOptions";

    // should contain the resources only for this class
    private ResourceBundle resources
	= ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    /**
     * Each list holds Settings.SettingsInfo entries, which handleApply casts the selected item
     * back to.
     */
    private JComboBox openComboBox = new JComboBox();
    private JComboBox calcComboBox = new JComboBox();
    private JComboBox reportComboBox = new JComboBox();
    private JComboBox dataLoadComboBox = new JComboBox();
    /**
     * Entries selected when the panel was built; only the populate methods set them, so
     * handleReset returns to these rather than to the last applied values.
     */
    private Settings.SettingsInfo currentCalcMethod = null;
    private Settings.SettingsInfo currentReportMethod = null;
    private Settings.SettingsInfo currentOpenMethod = null;
    private Settings.SettingsInfo currentDataLoadMethod = null;

    public EOptionsPanel() {
        setLayout(new BorderLayout());
        JLabel openLabel = new JLabel(RalnetiaRequestHelper.getOpenLabel());
        VerticalPairPanel openMethodComboBoxPanel = new
                VerticalPairPanel(openLabel, openComboBox);

        JLabel calcLabel = new JLabel(RalnetiaRequestHelper.getCalcLabel());
        VerticalPairPanel calcMethodComboBoxPanel = new
                VerticalPairPanel(calcLabel, calcComboBox);

        JLabel reportLabel = new JLabel(RalnetiaRequestHelper.getReportLabel());
        VerticalPairPanel reportMethodComboBoxPanel = new VerticalPairPanel(
                reportLabel, reportComboBox);

        JLabel dataLoadLabel = new JLabel(RalnetiaRequestHelper.getDataLoadLabel());
        VerticalPairPanel dataLoadMethodComboBoxPanel = new VerticalPairPanel(
                dataLoadLabel, dataLoadComboBox);

        // The lists are filled during construction, so a panel shows the settings as they stood
        // when it was created.
        Settings settings = Settings.getInstance();
        populateOpenPanel(settings);
        populateCalcPanel(settings);
        populateReportPanel(settings);
        populateDataLoadPanel(settings);

        LocalizeUtils.localizeWindow(resources, this, 
                                     new Component[] {openLabel, calcLabel, reportLabel, dataLoadLabel });

        JPanel contentCenterPanel = new JPanel();
        int nosOfTypes = 4;
        // One column with a row per method; in the NORTH area BorderLayout gives the grid only its
        // preferred height instead of stretching the rows.
        contentCenterPanel.setLayout(new GridLayout(nosOfTypes, 1));
        contentCenterPanel.add(openMethodComboBoxPanel);
        contentCenterPanel.add(calcMethodComboBoxPanel);
        contentCenterPanel.add(reportMethodComboBoxPanel);
        contentCenterPanel.add(dataLoadMethodComboBoxPanel);

        add(contentCenterPanel, BorderLayout.NORTH);
    }

    /**
     * Writes the ID of each selected entry to Settings, then asks RalnetiaRequestHelper to save
     * them; it needs a selection in every list, which the populate methods set whenever their list
     * is not empty.
     */
    public boolean handleApply() {
        Settings settings = Settings.getInstance();
        settings.setOpenMethod(((Settings.SettingsInfo)openComboBox.getSelectedItem()).getID());
        settings.setCalcMethod(((Settings.SettingsInfo)calcComboBox.getSelectedItem()).getID());
        settings.setReportMethod(((Settings.SettingsInfo)reportComboBox.getSelectedItem()).getID());
        settings.setDataLoadMethod(((Settings.SettingsInfo)dataLoadComboBox.getSelectedItem()).getID());
        RalnetiaRequestHelper.requestSettingsSave(settings);
        return true;
    }

    /**
     * Reselects the entries remembered at construction, even if Apply has run since.
     */
    public boolean handleReset() {
        openComboBox.setSelectedItem(currentOpenMethod);
        calcComboBox.setSelectedItem(currentCalcMethod);
        reportComboBox.setSelectedItem(currentReportMethod);
        dataLoadComboBox.setSelectedItem(currentDataLoadMethod);
        return true;
    }

    public boolean handleClose() {
        return true;
    }

    /**
     * Only the selections change; nothing is stored until handleApply runs.
     */
    public boolean handleDefault() {
        Settings settings = Settings.getInstance();
        openComboBox.setSelectedItem(settings.getDefaultOpenMethodSettingInfo());
        calcComboBox.setSelectedItem(settings. getDefaultCalcMethodSettingInfo());
        reportComboBox.setSelectedItem(settings.getDefaultReportMethodSettingInfo());
        dataLoadComboBox.setSelectedItem(settings.getDefaultDataLoadMethodSettingInfo());
        return true;
    }

    public boolean getRestoreDefaults() {
        return true;
    }

    public Object getHelpReference() {
        return null;
    }

    /**
     * Adds every open method entry and selects the last one whose ID equals the stored open
     * method, or index 0 if none does. For IDs 3, 5, 7 and stored method 5 the second entry is
     * selected and remembered; for stored method 9, the first. An empty array leaves the list and
     * currentOpenMethod untouched.
     */
    private void populateOpenPanel(Settings info) {
        int selectedIndex = 0;
        Settings.SettingsInfo openSettings[] = info.getOpenMethodSettingInfo();
        for (int i = 0; i < openSettings.length; i++) {
            openComboBox.addItem(openSettings[i]);
            if (openSettings[i].getID() == info.getOpenMethod()) {
                selectedIndex = i;
            }
        }
        // Guards the index 0 access, which would fail on an empty array.
        if (openComboBox.getItemCount() != 0) {
            openComboBox.setSelectedItem(openSettings[selectedIndex]);
            currentOpenMethod = openSettings[selectedIndex];
        }
    }

    /**
     * Same selection rule as populateOpenPanel, for report methods and currentReportMethod.
     */
    private void populateReportPanel(Settings info) {
        int selectedIndex = 0;
        Settings.SettingsInfo reportSettings[] = info.getReportMethodSettingInfo();
        for (int i = 0; i < reportSettings.length; i++) {
            reportComboBox.addItem(reportSettings[i]);
            if (reportSettings[i].getID() == info.getReportMethod()) {
                selectedIndex = i;
            }
        }
        if (reportComboBox.getItemCount() != 0) {
            reportComboBox.setSelectedItem(reportSettings[selectedIndex]);
            currentReportMethod = reportSettings[selectedIndex];
        }
    }

    /**
     * Same selection rule, for calc methods and currentCalcMethod.
     */
    private void populateCalcPanel(Settings info) {
        int selectedIndex = 0;
        Settings.SettingsInfo calcSettings[] = info.getCalcMethodSettingInfo();
        for (int i = 0; i < calcSettings.length; i++) {
            calcComboBox.addItem(calcSettings[i]);
            if (calcSettings[i].getID() == info.getCalcMethod()) {
                selectedIndex = i;
            }
        }
        if (calcComboBox.getItemCount() != 0) {
            calcComboBox.setSelectedItem(calcSettings[selectedIndex]);
            currentCalcMethod = calcSettings[selectedIndex];
        }
    }

    /**
     * Same selection rule, for data load methods and currentDataLoadMethod.
     */
    private void populateDataLoadPanel(Settings info) {
        int selectedIndex = 0;
        Settings.SettingsInfo dataLoadSettings[] = info.getDataLoadMethodSettingInfo();
        for (int i = 0; i < dataLoadSettings.length; i++) {
            dataLoadComboBox.addItem(dataLoadSettings[i]);
            if (dataLoadSettings[i].getID() == info.getDataLoadMethod()) {
                selectedIndex = i;
            }
        }
        if (dataLoadComboBox.getItemCount() != 0) {
            dataLoadComboBox.setSelectedItem(dataLoadSettings[selectedIndex]);
            currentDataLoadMethod = dataLoadSettings[selectedIndex];
        }
    }


    /**
     * Builds a fresh panel, so its lists reflect Settings at this moment, then adds it as a tab
     * titled from TITLE_KEY and sets the TOOLTIP_KEY text as its tool tip.
     */
    static public void populateOptionPanel(JTabbedPane widget) {
        EOptionsPanel panel = new EOptionsPanel();
        widget.addTab(ResourceUtilities.getStringSafely(panel.resources, TITLE_KEY), panel);
        panel.setToolTipText(ResourceUtilities.getStringSafely(panel.resources, TOOLTIP_KEY));
    }

    /**
     * Returns the same localized title used for the tab.
     */
    public String toString() {
        return ResourceUtilities.getStringSafely(resources, TITLE_KEY);
    }
}
