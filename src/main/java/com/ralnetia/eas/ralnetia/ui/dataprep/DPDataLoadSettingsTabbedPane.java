/*
 * Holds the three data load settings panels as tabs, labelled from the bundle the dialog passes
 * in, each created with its wizard flag off. The tab order of data values, clear data and header
 * is the one DPDataLoadSettingsDialog relies on when it casts components by index.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class DPDataLoadSettingsTabbedPane extends JTabbedPane
{
  private ResourceBundle runtimeRB = null;
  private DPAssociatedObject associatedObject = null;

  public DPDataLoadSettingsTabbedPane(DPAssociatedObject associatedObject,
                                      ResourceBundle  resources)
  {
    this.runtimeRB   = resources;
    this.associatedObject = associatedObject;
    initialize();
  }

  private boolean initialize()
  {
    this.addTab(ResourceUtilities.getStringSafely(runtimeRB, "DataLoadValues"),
                new DPDataLoadDataValuesPanel(associatedObject,false));
    this.addTab(ResourceUtilities.getStringSafely(runtimeRB, "ClearDataCombinations"),
                new DPDataLoadClearDataPanel(associatedObject,false));
    this.addTab(ResourceUtilities.getStringSafely(runtimeRB, "HeaderDefinition"),
                new DPDataLoadHeaderPanel(associatedObject,false));
    return true;
  }
}
