/*
 * Lists the messages from validating the current partition in a single-selection list and can
 * print them. validatePartition passes the list's model, together with the partition, to
 * PartitionFunctionHelper.validatePartition and reports the outcome; startPrinting writes whatever
 * entries the model holds.
 */
package com.ralnetia.eas.ralnetia.ui.windows.partition;

import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.ui.PartitionFunctionHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class PartitionValidationPanel extends JPanel {

    /**
     * validatePartition and startPrinting both cast this model to DefaultListModel, so it must
     * stay one.
     */
    JList list = new JList(new DefaultListModel());
    PartitionInfo info;
    ResourceBundle bundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());


    public PartitionValidationPanel(PartitionInfo info) {
        this.info = info;
        setLayout(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }


    String getKey(String key) {
        return ResourceUtilities.getStringSafely(bundle, key);
    }


    // result codes: 2 = invalid, 1 = valid with warnings, otherwise valid
    public int validatePartition(boolean isOk) {
        DefaultListModel lModel = (DefaultListModel) list.getModel();
        // Both the cursor reset and info.validated() run in finally, so they happen on every exit,
        // including the early return for a missing partition and any exception.
        WaitCursor w = new WaitCursor(this);
        try {
            DefaultPartition currentPartition = info.getPartition();
            // A missing partition counts as invalid, and no error message is shown.
            if (currentPartition == null)
                return 2;
            int validate = PartitionFunctionHelper.validatePartition(currentPartition,
                    lModel);
            if (validate == 2) {
                StandardMessages.showErrorMessage(getKey("validation"),
                        getKey("validationunsuccess"));
                return 2;
            }
            // isOk controls only the success or warning status; a result of 2 shows its error in
            // every case.
            if (isOk) {
                if (validate == 1)
                    StandardMessages.showStatus(bundle, "validation",
                            "validationwarnings", true);
                else
                    StandardMessages.showStatus(bundle, "validation",
                            "validationsuccess", true);
            }
            return validate;
        } finally {
            info.validated();
            w.reset();
            w = null;
        }
    }


    /**
     * Prints nothing, not even the title, when the list is empty; otherwise each entry is printed
     * through its toString.
     */
    public void startPrinting(CPrintable printFile, String printTitle) {
        DefaultListModel lModel = (DefaultListModel) list.getModel();

        int vSize = lModel.getSize();

        if (vSize < 1)
            return;

        printFile.addBoldObject(printTitle);
        printFile.startNewLine();

        for (int i = 0; i < vSize; i++) // once through the validation model
        {
            printFile.addObject(lModel.get(i).toString());
        }
    }

}
