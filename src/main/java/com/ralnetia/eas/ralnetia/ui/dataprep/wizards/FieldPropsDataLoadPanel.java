/*
 * Wraps the shared field data-load values editor as one step of the data-load wizard. Moving
 * forward or back to another panel runs the inherited OK handling first. It then has the server
 * named by the associated object apply the field attributes to the data records, and reloads the
 * table from the returned list. Prev and next save the current column, shift the table selection
 * by one column and refresh the same way. Every refresh keeps the selected column and the stored
 * column widths, and marks the associated object as modified.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPFieldPropsDataLoadPanel;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPTable;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

public class FieldPropsDataLoadPanel extends DPFieldPropsDataLoadPanel implements DataLoadWizardPanel
{
  private ResourceBundle resources=null;
  
  public FieldPropsDataLoadPanel(DPAssociatedObject  assocObject
                         ,DPTable             table
                         ,LinkedList          origFieldAttributeInfoList
                         ,LinkedList          origHdrFieldAttributeInfoList
                          )
  {
    super(assocObject, table, origFieldAttributeInfoList, origHdrFieldAttributeInfoList, true);
    
    resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
    this.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createLineBorder(
            Color.blue), "Field Data Load Values"));
    
  }
  
  public boolean handleNextPanel()
  {
   // The inherited OK handling runs before the refresh, so the server request works from the state
   // it leaves behind.
   super.handleOkButton();
   refreshTable();
   // Returns true whatever the OK handling or the refresh produced.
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
  
  public void handleOutline()
  {
    // The outline dialog opens only when the wizard utility returns true for this associated
    // object; otherwise nothing happens.
    if(DataLoadWizardUtil.handleOutlineButton(resources, associatedObject)==true)
    {
      super.handleOutlineButton();
    }
  }

  public void handlePrev()
  {
    // The current column is saved before the selection moves, so the move does not start from
    // unsaved values.
    super.saveData();
    // Shifts the selection one column left, for example from column 3 to 2, before the base prev
    // handling and the refresh run.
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
    ArrayList            dataRecList  = associatedObject.getDataRecordList();
    ArrayList            newDataRecList;

    // Sends the whole record list to the associated server and takes back a new list with the
    // field attributes applied; the table is rebuilt from that new list.
    newDataRecList= DataPrepRequestHelper.requestApplyFieldAttributes(dataRecList
                                                     , associatedObject
                                                     , associatedObject.getAssociatedServerName());
    
    // The column is read before setFileData replaces the table data, so row 0 of the same column
    // can be selected again afterwards.
    int col = super.table.getSelectedColumn();
    super.table.setFileData(associatedObject, newDataRecList);
    super.table.changeSelection(0,col,false,false);
    super.table.restoreColumnWidths(associatedObject);
    // Marks the object modified on every refresh, even when no attribute changed.
    associatedObject.setModified(true);
  }
}
