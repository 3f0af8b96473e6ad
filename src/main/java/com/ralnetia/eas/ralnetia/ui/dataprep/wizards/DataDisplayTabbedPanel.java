/*
 * Shows the wizard's data in two tabs: a table panel for the modified data and a scrolled text
 * area for the raw data. The constructor lays out the tabs first and then fills the table from the
 * model's associated object. ContentSplitPane hands the table panel and text area on to the wizard
 * model and the open-file page.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.dataprep.DPTablePanel;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class DataDisplayTabbedPanel extends JPanel {
    private ResourceBundle resources = null;
    private JTabbedPane tabbedPane = new JTabbedPane();
    private JPanel rawDataPanel = new JPanel();
    private DataLoadWizardModel wizardModel = null;
    private DPTextArea textArea = new DPTextArea();
    private DPTablePanel tablePanel = new DPTablePanel();
    private JScrollPane sp = new JScrollPane();

    public DataDisplayTabbedPanel(DataLoadWizardModel wizardModel) {
        this.wizardModel = wizardModel;
        initialize();
        // The table is filled after initialize has placed it in its tab.
        tablePanel.setTableData(wizardModel.getAssociatedObject());
    }

    private boolean initialize() {

        initializeTextPanel();

        tabbedPane.addTab("Modified Data", tablePanel);
        tabbedPane.addTab("Raw Data", sp);
        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
        return true;
    }

    private void initializeTextPanel() {

        sp.setBackground(Color.white);
        sp.getViewport().setPreferredSize(new Dimension(200, 100));
        sp.getViewport().add(textArea);
    }

    public DPTextArea getTextArea() {
        return textArea;
    }

    /**
     * Replaces only the field; the component already placed in the Raw Data tab is not swapped.
     */
    public void setTextArea(DPTextArea textArea) {
        this.textArea = textArea;
    }

    public DPTablePanel getTablePanel() {
        return tablePanel;
    }

    /**
     * Like setTextArea, this leaves the Modified Data tab showing the original table panel.
     */
    public void setTablePanel(DPTablePanel tablePanel) {
        this.tablePanel = tablePanel;
    }

}
