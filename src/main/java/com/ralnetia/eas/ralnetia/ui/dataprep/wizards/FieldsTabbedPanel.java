/*
 * Groups three field-setting wizard steps as tabs: field edits, global properties and data-load
 * values. A Show Data check box above the tabs shows or hides the data area of the wizard's
 * content split pane. The global-properties tab works on copies of the field and header attribute
 * lists, while the data-load tab is given the associated object's own lists. Wizard navigation is
 * passed to each tab in tab order, so every tab component must implement DataLoadWizardPanel for
 * the casts to succeed.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class FieldsTabbedPanel extends JPanel implements DataLoadWizardPanel
{
  private ResourceBundle    resources=null;
  private JTabbedPane       tabbedPane;
  private DataLoadWizardModel wizardModel=null;
  private JScrollPane       sp;
  /**
   * These start empty and are filled once, when getFieldGlobalPropsPanel runs during initialize.
   */
  private LinkedList        copyFieldAttributeInfoList;
  private LinkedList        copyHdrFieldAttributeInfoList;
  private JButton returnMenuButton;
  private JButton saveNReturnMenuButton;
  private JCheckBox showDataArea;



  public FieldsTabbedPanel(DataLoadWizardModel wizardModel)
  {
    tabbedPane=new JTabbedPane();
    sp=new JScrollPane();
    // The lists must exist before initialize, which appends the copied entries to them.
    copyFieldAttributeInfoList=new LinkedList();
    copyHdrFieldAttributeInfoList=new LinkedList();
    returnMenuButton = new JButton("Return to Options Menu");
    saveNReturnMenuButton = new JButton("Save & Return to Options Menu");
    showDataArea=new JCheckBox("Show Data", true);
    // wizardModel is set before initialize because every tab panel and the check box listener are
    // built from it.
    this.wizardModel=wizardModel;
    initialize();
  }

  private boolean initialize()
  {
    this.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createLineBorder(
            Color.blue), "Set Fields"));

    // Tab order matters, because handleNextPanel visits tabs by index: field edits are handled
    // before the global and data-load tabs refresh the table.
    tabbedPane.addTab("Field Edits", new FilePropsFieldEditsPanel(wizardModel));
    tabbedPane.addTab("Global Properties", getFieldGlobalPropsPanel());
    tabbedPane.addTab("Data Load Values", getFieldDataLoadPropsPanel());


    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());
    p.add(showDataArea, BorderLayout.EAST);

    this.setLayout(new BorderLayout());
    this.add(p,BorderLayout.NORTH);

    this.add(tabbedPane,BorderLayout.CENTER);

    // Checked shows the data area and unchecked hides it; the check box starts checked.
    showDataArea.addItemListener(new ItemListener()
    {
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

    return(true);
  }


 /**
  * The data-load tab receives the rules object's field attribute list and the header list
  * directly, without copying.
  */
 private FieldPropsDataLoadPanel getFieldDataLoadPropsPanel()
 {
  DPAssociatedObject associatedObject = wizardModel.getAssociatedObject();
  FieldPropsDataLoadPanel fdlProp   = new FieldPropsDataLoadPanel(
                                    associatedObject
                                  , wizardModel.getTable()
                                  , associatedObject.getRulesObject().getFieldAttributeInfoList()
                                  , associatedObject.getHdrFieldAttributeInfoList()
                                   );
  return(fdlProp);
  }

 private FieldPropsGlobalSettingsPanel getFieldGlobalPropsPanel()
  {
    DPAssociatedObject associatedObject = wizardModel.getAssociatedObject();

    // Each entry is cast to FieldAttributeInfo, so any other element type throws
    // ClassCastException. A new FieldAttributeInfo is built from each entry, so the global tab's
    // lists are separate list objects from the originals.
    for(int i=0;i<associatedObject.getRulesObject().getFieldAttributeInfoList().size();i++)
    {
      copyFieldAttributeInfoList.add(new FieldAttributeInfo((FieldAttributeInfo) associatedObject.getRulesObject().getFieldAttributeInfoList().get(i)));
    }

    for(int i=0;i<associatedObject.getHdrFieldAttributeInfoList().size();i++)
    {
      copyHdrFieldAttributeInfoList.add(new FieldAttributeInfo((FieldAttributeInfo) associatedObject.getHdrFieldAttributeInfoList().get(i)));
    }


    FieldPropsGlobalSettingsPanel fdlProp   = new FieldPropsGlobalSettingsPanel(
                                    associatedObject
                                  , wizardModel.getTable()
                                  , copyFieldAttributeInfoList
                                  , copyHdrFieldAttributeInfoList
                                   );

        return(fdlProp);
  }

  public boolean handleNextPanel()
  {
    DataLoadWizardPanel currPanel = null;

    // Calls handleNextPanel on each tab in index order and ignores the results, so this method
    // always returns true.
    for(int i=0;i<tabbedPane.getComponentCount();i++)
    {
      currPanel = (DataLoadWizardPanel)tabbedPane.getComponentAt(i);
      currPanel.handleNextPanel();
    }
   return(true);
  }

  public boolean handleBackPanel()
  {
    DataLoadWizardPanel currPanel = null;

    for(int i=0;i<tabbedPane.getComponentCount();i++)
    {
      currPanel = (DataLoadWizardPanel)tabbedPane.getComponentAt(i);
      currPanel.handleNextPanel();
    }
   return(true);
  }

  public boolean handleCancelPanel()
  {
    return(true);
  }
}
