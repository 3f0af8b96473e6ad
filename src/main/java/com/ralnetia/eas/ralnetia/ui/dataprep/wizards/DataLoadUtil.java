/*
 * Rebuilds the wizard's data from the current data file settings, choosing how by two radio
 * options, then restores the table's column widths and marks the associated object modified.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPDataFile;

import java.io.File;

public class DataLoadUtil
{

    /**
     * Index 1 is tested first, so it wins when both are true; when neither is, nothing is reloaded
     * but widths are still restored. The array needs at least two entries. Always returns true.
     */
    public static boolean reloadData(boolean[] radioButtons, DataLoadWizardModel model){
      DPDataFile dFile = new DPDataFile(model.getAssociatedObject(), model.getTablePanel(), model.getTextArea());
      DPAssociatedObject assocObject = model.getAssociatedObject();
      StringBuffer rSeparator= new StringBuffer();
      StringBuffer fSeparator= new StringBuffer();
      StringBuffer tQualifier= new StringBuffer();
      StringBuffer fileName= new StringBuffer();

      // The buffers are read only after this call, so their contents come from getDataFileInfo.
      dFile.getDataFileInfo(rSeparator, fSeparator, tQualifier, fileName);
      if (radioButtons[1])
      {
        // With no data records, fields are built from the server; otherwise header records are
        // read before the data file.
        if (assocObject.getDataRecordList() == null ||
              assocObject.getDataRecordList().size() == 0)
          {
            dFile.createFieldsFromRecords( assocObject.getAssociatedServerName());
          }
          else
          {
            dFile.readHeaderRecords(
                          rSeparator.toString(),
                          fSeparator.toString(),
                          tQualifier.toString(),
                          new File(fileName.toString()));
            dFile.readDataFile(
              rSeparator.toString(),
              fSeparator.toString(),
              tQualifier.toString(),
              new File(fileName.toString()));
          }
      }
      else if (radioButtons[0])
      {
          dFile.createFieldsFromRecords(assocObject.getAssociatedServerName());
      }
      model.getTable().restoreColumnWidths(assocObject);

      assocObject.setModified(true);
      return true;
    }


}
