/*
 * Builds a window for one Database's substitution variables by putting a DatabaseVariablesPanel in
 * the centre of its content pane and forwarding printing, open and listener-removal calls to that
 * panel. The frame's inherited buttons are handed to the panel so they sit in the panel's button
 * row. Emailing produces one HTML attachment: a bold italic level-2 heading with the window title,
 * a line break, then the panel's database variables table.
 */
package com.ralnetia.eas.ralnetia.ui.windows.variables;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.windows.SubstitutionVariablesFrame;
import com.ralnetia.eas.ui.email.EmailAttachment;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;
import com.ralnetia.eas.utils.TableUtilities;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;

public class DatabaseVariablesFrame extends SubstitutionVariablesFrame {

    DatabaseVariablesPanel dbPanel = null;

    /**
     * Create a DatabaseVariables window
     */

    public DatabaseVariablesFrame(Database db) {
        super(db);
        // getVarPanel reads bundle and userObj, so it can only run after super(db) returns; it
        // also assigns dbPanel, which every other method here dereferences.
        getContentPane().add(getVarPanel(), BorderLayout.CENTER);
    }

    /*
     * Return the content panel
     */
    JPanel getVarPanel() {
        dbPanel = new DatabaseVariablesPanel(bundle, (Database)userObj);
        dbPanel.addButtons(getButtons());
        return dbPanel;
    }

    public void startPrinting(CPrintable jobs) {
        super.startPrinting(jobs);
        dbPanel.startPrinting(jobs);
    }

    public void handleOpened() {
        // Opening sets the divider and registers the panel's event listeners, so removeListener
        // must be called when the window goes away.
        dbPanel.frameOpened();
    }

    public void removeListener() {
        dbPanel.removeListener();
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
        // The HTML table is built from the model the panel's sorter wraps, not from the sorted
        // view.
        html.addObject(TableUtilities.getHTML(dbPanel.getOrignalModel()));
        return new Object[] { new EmailAttachment(html.toString(), "DatabaseVariables.htm", "text/html", "", "attachment") };
    }
}
