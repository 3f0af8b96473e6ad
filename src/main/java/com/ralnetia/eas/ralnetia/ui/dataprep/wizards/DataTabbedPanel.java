/*
 * Builds the Set Data screen: three tabs made from the shared model or its associated object,
 * under a Show Data checkbox that shows or hides the data area of the model's content split pane.
 * handleNextPanel passes the call on to each tab's content, which must implement
 * DataLoadWizardPanel. The model's content split pane must be set before the checkbox is toggled.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class DataTabbedPanel  extends JPanel implements DataLoadWizardPanel
{

    private ResourceBundle resources = null;
    private JTabbedPane tabbedPane = new JTabbedPane();
    private JPanel rawDataPanel = new JPanel();
    private DataLoadWizardModel wizardModel = null;
    private JScrollPane sp = new JScrollPane();
    private JButton returnMenuButton = new JButton("Return to Options Menu");
    private JButton saveNReturnMenuButton = new JButton("Save & Return to Options Menu");
    /**
     * Starts checked; the listener fires only on changes, so the data area's initial visibility is
     * not set here.
     */
    private JCheckBox showDataArea = new JCheckBox("Show Data", true);

    public DataTabbedPanel(DataLoadWizardModel model)
    {
        wizardModel = model;
        initialize();
    }

    /**
     * Always returns true; the constructor ignores the result.
     */
    private boolean initialize()
    {
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue), "Set Data"));
        tabbedPane.addTab("Data Values", new DataLoadDataValuesPanel(wizardModel.getAssociatedObject()));
        tabbedPane.addTab("Clear Data", new DataLoadClearDataPanel(wizardModel.getAssociatedObject()));
        tabbedPane.addTab("Ignore Tokens", new FilePropsIgnoreTokensPanel(wizardModel));
        // The checkbox goes in the east of a north strip, so it sits right-aligned above the tabs.
        Container c = new JPanel();
        c.setLayout(new BorderLayout());
        c.add(showDataArea, BorderLayout.EAST);
        this.setLayout(new BorderLayout());
        this.add(c, BorderLayout.NORTH);
        this.add(tabbedPane, BorderLayout.CENTER);


        showDataArea.addItemListener(
                    new ItemListener(){
                     public void itemStateChanged(ItemEvent e) {
                         // Checking shows the data area and unchecking hides it.
                         if (e.getStateChange() == ItemEvent.SELECTED){
                             wizardModel.getContentSplitPane().showDataArea(true);
                         }
                         else {
                              wizardModel.getContentSplitPane().showDataArea(false);
                         }
                     }
                    }
        );

        return true;
    }

    public boolean handleNextPanel(){
         // getComponentCount counts the three tab contents; each is cast to DataLoadWizardPanel,
         // so a tab that does not implement it throws ClassCastException. Their results are
         // ignored and true is returned.
         for(int i = 0; i < tabbedPane.getComponentCount(); i++ ){
             ((DataLoadWizardPanel) tabbedPane.getComponentAt(i)).handleNextPanel() ;
         }
         return true;
    }

    public boolean handleBackPanel(){
        for(int i = 0; i < tabbedPane.getComponentCount(); i++ ){
            ((DataLoadWizardPanel) tabbedPane.getComponentAt(i)).handleNextPanel() ;
        }
        return true;
    }

    public boolean handleCancelPanel(){
        return true;
    }
}
