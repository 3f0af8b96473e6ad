/*
 * Checks a report script against the outline it is associated with and writes the outcome to the
 * console message panel. Unsaved editor text is saved first through
 * ReportEditorRequestHelper.doSave, and the call stops if that save does not go through. An
 * association naming a database is then required before ReportEditorRequestHelper.requestVerify is
 * sent. The panel gets one header line followed by one line per returned message.
 */
package com.ralnetia.eas.ralnetia.ui.reportscript;

import com.ralnetia.eas.client.intf.MessagePanel;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

public class ReportVerify {

    public void verifyScript(ReportEditorFrame frame, AssociatedObject associatedObject, TextEditorFrame textEditorFrame) {
        int status = 0;

        // unsaved changes must be saved before verifying
        if (textEditorFrame.getTextArea().isDirty()) {
            status = ReportEditorRequestHelper.doSave(frame);
            // Only saved text is verified, so a status of 0 that leaves the text dirty ends the
            // call here.
            if (status == 0 && textEditorFrame.getTextArea().isDirty()) {
                return;
            }
        }

        // A save status of 2 also ends the call. The status stays 0 when nothing needed saving, so
        // that path goes on to the association check.
        if (status == 2) {
            return;
        }

        if (associatedObject == null || associatedObject.getName() == null || associatedObject.getDbName().equals("")) {
            JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                    "Please associate the report script with an outline", "Report Editor",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        List result = ReportEditorRequestHelper.requestVerify(associatedObject, textEditorFrame);

        // A null result ends the call without opening the message panel.
        if (result == null) {
            return;
        }

        MessagePanel messages = ConsoleManager.getConsoleInstance().getMessagePane();
        ConsoleManager.getConsoleInstance().showMessagePanel(true);
        // Header example: server s1, application Sample, database Basic and editor name q1 give
        // "s1:Sample:Basic", two tabs, "q1.rep", a tab, then the current date. A name already
        // ending in .rep is not given the suffix twice.
        String stringBuff = associatedObject.getServerName() + ":" + associatedObject.getAppName() + ":" +
                associatedObject.getDbName() + "\t\t";
        stringBuff += textEditorFrame.getName();
        if (!stringBuff.endsWith(".rep"))
            stringBuff += ".rep";
        messages.addMessageText(stringBuff + "\t" + new Date().toString());
        for (int ii = 0; ii < result.size(); ii++) {
            String text = "";
            RalnetiaMessage item = (RalnetiaMessage) result.get(ii);
            // Each result entry is cast to RalnetiaMessage. Status 0 prints NO ERRORS, and any
            // other status, say 1005 with message x, prints "ERROR:1005  :  x".
            if (item.getStatus() == 0) {
                text += "NO ERRORS";
            } else {
                text += "ERROR:" + item.getStatus() + "  :  " + item.getMessage();
            }
            messages.addMessageText(text);
        }
    }
}
