/*
 * Groups the record settings step into four tabs: select-record and reject-record panels, which
 * share the model's associated object and table and differ only in the short flag 0 or 1, a header
 * records panel, and a header info panel. A check box above the tabs shows or hides the data area
 * in the model's content split pane. The wizard navigation calls are passed to every tab, so each
 * tab component must implement DataLoadWizardPanel.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class RecordsTabbedPanel extends JPanel implements DataLoadWizardPanel
{

  private ResourceBundle resources = null;
  private JTabbedPane tabbedPane = new JTabbedPane();
  private JPanel rawDataPanel = new JPanel();
  private DataLoadWizardModel wizardModel = null;
  private JScrollPane sp = new JScrollPane();
  private JButton returnMenuButton = new JButton("Return to Options Menu");
  private JButton saveNReturnMenuButton =
                                    new JButton("Save & Return to Options Menu");
  /**
   * Starts checked, matching a data area that is shown when the step opens.
   */
  private JCheckBox showDataArea = new JCheckBox("Show Data", true);

  public RecordsTabbedPanel(DataLoadWizardModel model)
  {
    wizardModel = model;
    initialize();
  }
  
  private boolean initialize() 
  {
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue),
     "Set Records"));
    // The order in which tabs are added fixes their indexes, which the loops below walk from 0 to
    // the tab count.
    tabbedPane.addTab("Select Record",
      new SelectRejectPanel
             ( (short) 0,
               wizardModel.getAssociatedObject(),
              wizardModel.getTable()));

    tabbedPane.addTab("Reject Record",
      new SelectRejectPanel
                 ( (short) 1,
                   wizardModel.getAssociatedObject(),
                  wizardModel.getTable()));

    tabbedPane.addTab("Header Records",
      new FilePropsHeaderPanel(wizardModel));


    tabbedPane.addTab("Header Info",
      new DataLoadHeaderPanel(wizardModel.getAssociatedObject()));

    JPanel panel = new JPanel();

    panel.setLayout(new BorderLayout());
    panel.add(showDataArea, BorderLayout.EAST);

    this.setLayout(new BorderLayout());
    this.add(panel, BorderLayout.NORTH);
    this.add(tabbedPane, BorderLayout.CENTER);
    // Show/hide the data area when the check box changes
    showDataArea.addItemListener(new ItemListener(){
      // Only the check box state is passed to the split pane; the model's split pane must exist by
      // the time the user clicks.
      public void itemStateChanged(ItemEvent e)
      {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
          wizardModel.getContentSplitPane().showDataArea(true);
        }
        else
        {
          wizardModel.getContentSplitPane().showDataArea(false);
        }
      }

    });

    return true;
  }

  /**
  * Implements interface DataLoadWizardPanel
  */
  public boolean handleNextPanel()
  {
    // Each tab is cast to DataLoadWizardPanel, so adding a tab that does not implement it would
    // throw ClassCastException; the tabs' return values are ignored and the method returns true.
    for (int i = 0; i < tabbedPane.getComponentCount(); i++)
    {
       DataLoadWizardPanel Panel =
               (DataLoadWizardPanel)tabbedPane.getComponentAt(i);
       Panel.handleNextPanel();
    }

    return true;
  } // handleNextPanel()

  public boolean handleBackPanel()
  {

    // Walks every tab with the same cast rule as handleNextPanel and returns true whatever the
    // tabs return.
    for (int i = 0; i < tabbedPane.getComponentCount(); i++)
    {
      DataLoadWizardPanel Panel =
          (DataLoadWizardPanel)tabbedPane.getComponentAt(i);
      Panel.handleNextPanel();
    }
    return true;
  }

  public boolean handleCancelPanel()
  {
    return true;
  }

}
