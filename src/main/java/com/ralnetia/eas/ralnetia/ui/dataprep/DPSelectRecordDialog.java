/*
 * Declares a StandardDialog subclass whose only constructor takes an int record number.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.StandardDialog;

public class DPSelectRecordDialog extends StandardDialog {

    /**
     * Constructor for DPSelectRecordDialog.
     * 
     * @param recordNumber
     */
    public DPSelectRecordDialog(int recordNumber) {
    }
}
