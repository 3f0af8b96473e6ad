/*
 * Wraps the shared field global-settings editor as a step of the data-load wizard, following the
 * same pattern as the data-load values panel. Leaving the panel in either direction runs the
 * inherited OK handling, then has the server reapply the field attributes to the data records and
 * reloads the table. Prev and next save the current column, shift the table selection by one
 * column and refresh. Each refresh marks the associated object modified.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPFieldPropsGlobalSettingsPanel;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPTable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.BorderFactory;

public class FieldPropsGlobalSettingsPanel extends DPFieldPropsGlobalSettingsPanel implements DataLoadWizardPanel
{
  
  public FieldPropsGlobalSettingsPanel(DPAssociatedObject  assocObject
                                      ,DPTable             table
                                      ,LinkedList          origFieldAttributeInfoList
                                      ,LinkedList          origHdrFieldAttributeInfoList
                                       )
  {
    // When the tabbed panel builds this panel, these attribute lists are copies and not the
    // associated object's own lists.
    super(assocObject, table, origFieldAttributeInfoList, origHdrFieldAttributeInfoList, true);
    this.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createLineBorder(
            Color.blue), "Field Global Values"));
  }
  
  public boolean handleNextPanel()
  {
   super.handleOkButton();
   refreshTable();
   return true;
  }
  
  public boolean handleBackPanel()
  {
   super.handleOkButton();
   refreshTable();
   return true;
  }
  
  public boolean handleCancelPanel()
  {
    return(true);
  }

  public void handlePrev()
  {
      super.saveData();
      // Moves the selection one column left, for example from column 2 to 1, after the current
      // column has been saved.
      super.table.selectColumn(super.table.getSelectedColumn()-1);
      super.handlePrevButton();
      this.refreshTable();
  }
  
  public void handleNext()
  {
    super.saveData();
    super.table.selectColumn(super.table.getSelectedColumn()+1);
    super.handleNextButton();
    this.refreshTable();
  }
  
  private void refreshTable()
  {
    ArrayList dataRecList     = associatedObject.getDataRecordList();
    ArrayList newDataRecList = null;

    newDataRecList= DataPrepRequestHelper.requestApplyFieldAttributes(dataRecList, associatedObject, associatedObject.getAssociatedServerName());
    // The column is read after the server call but before setFileData, so the same column can be
    // selected again at row 0 in the rebuilt table.
    int col=super.table.getSelectedColumn();
    super.table.setFileData(associatedObject, newDataRecList);
    super.table.changeSelection(0,col,false,false);
    super.table.restoreColumnWidths(associatedObject);
    associatedObject.setModified(true);
  }
}
