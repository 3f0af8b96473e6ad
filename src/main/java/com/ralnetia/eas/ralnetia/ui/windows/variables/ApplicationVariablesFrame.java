/*
 * Shows an application's variables in a window by putting an ApplicationVariablesPanel in the
 * centre of the content pane and adding the frame's own buttons to that panel. Printing, opening
 * and listener removal are passed on to the panel. Email sends the panel's underlying table model
 * as an HTML page attachment.
 */
package com.ralnetia.eas.ralnetia.ui.windows.variables;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.ui.windows.SubstitutionVariablesFrame;
import com.ralnetia.eas.ui.email.EmailAttachment;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.utils.HTMLDoc;
import com.ralnetia.eas.utils.TableUtilities;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * Display the Application's Variables table.<br>
 * 
 */
public class ApplicationVariablesFrame extends SubstitutionVariablesFrame {
    public ApplicationVariablesFrame(Application application) {
        super(application);
        getContentPane().add(getVarPanel(), BorderLayout.CENTER);
    }

    JPanel getVarPanel() {
        // Relies on the bundle and user object that the superclass holds after super(application),
        // and casts the user object back to the Application.
        appPanel = new ApplicationVariablesPanel(bundle, (Application) userObj);

        appPanel.addButtons(getButtons());

        return appPanel;
    }

    @Override
    public void startPrinting(CPrintable caller) {
        super.startPrinting(caller);
        appPanel.startPrinting(caller);
    }

    /**
     * The panel registers its variable listeners only here, and removeListener detaches them
     * again.
     */
    public void handleOpened() {
        appPanel.frameOpened();
    }

    public void removeListener() {
        appPanel.removeListener();
    }

    @Override
    public boolean isEmailable() {
        return true;
    }

    @Override
    public Object[] getObjectsToEmail() {
        HTMLDoc doc = new HTMLDoc();
        doc.setTitle(getTitle());
        doc.addObject(HTMLDoc.getHeading(2, HTMLDoc.getStyleText(getTitle(), Font.BOLD | Font.ITALIC), 0));
        doc.addObject("<br>");
        // The table HTML comes from the model beneath the sorter, not from the sorted view.
        doc.addObject(TableUtilities.getHTML(appPanel.getOrignalModel()));

        EmailAttachment att = new EmailAttachment(doc.toString(), "ApplicationVariables.htm", "text/html", "", "attachment");
        return new Object[] { att };
    }

    ApplicationVariablesPanel appPanel = null;
}
