/*
 * When the save dialog's window first opens, it lets the tab pane hand focus to the requestor.
 */
package com.ralnetia.eas.console;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowListener
    extends WindowAdapter {

    private final SaveAsDialog dialog;
    MainWindowListener(SaveAsDialog sad) {
        dialog = sad;
    }

    public void windowOpened(WindowEvent evt) {
        dialog.mainPanel.doStateChanged();
    }
}
