/*
 * Builds a window for one Server's substitution variables by putting a SubstitutionVariablesPanel
 * in the centre of its content pane and forwarding printing, open and listener-removal calls to
 * that panel. The frame's inherited buttons are appended to the panel's button row. Emailing
 * produces one HTML attachment: a bold italic heading with the window title, a line break, then
 * the panel's table.
 */
package com.ralnetia.eas.ralnetia.ui.windows.variables;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.windows.SubstitutionVariablesFrame;
import com.ralnetia.eas.ui.email.EmailAttachment;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;
import com.ralnetia.eas.utils.TableUtilities;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;

public class ServerVariablesFrame extends SubstitutionVariablesFrame {

    SubstitutionVariablesPanel varPanel = null;

    /**
     * Create a ServerVariables window
     */

    public ServerVariablesFrame(Server server) {
        super(server);
        getContentPane().add(getVarPanel(), BorderLayout.CENTER);
    }

    /*
     * Return the content panel
     */
    JPanel getVarPanel() {
        // Runs inside the constructor after super(server), which must already have set bundle and
        // userObj; varPanel is used by every forwarding method below.
        varPanel = new SubstitutionVariablesPanel(bundle, (Server)userObj);
        varPanel.addButtons(getButtons());
        return varPanel;
    }

    public void startPrinting(CPrintable jobs) {
        super.startPrinting(jobs);
        varPanel.startPrinting(jobs);
    }

    public void frameOpened() {
        varPanel.frameOpened();
    }

    public void removeListener() {
        varPanel.removeListener();
    }

    /**
     * Return true to show the eMail Button
     */
    public boolean isEmailable() {
        return true;
    }

    /**
     * Return a list of attachments for the email
     */
    public Object[] getObjectsToEmail() {
        HTMLDoc html = new HTMLDoc();
        html.setTitle(getTitle());
        html.addObject(HTMLDoc.getHeading(2, HTMLDoc.getStyleText(getTitle(), Font.BOLD | Font.ITALIC), 0));
        html.addObject("<br>");
        // The table HTML is built from the panel's getOrignalModel, the same source used for the
        // database window.
        html.addObject(TableUtilities.getHTML(varPanel.getOrignalModel()));
        return new Object[] { new EmailAttachment(html.toString(), "ServerVariables.htm", "text/html", "", "attachment") };
    }
}
