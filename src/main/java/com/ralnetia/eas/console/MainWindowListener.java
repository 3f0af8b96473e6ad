package com.ralnetia.eas.console;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowListener
    extends WindowAdapter {

    private final SaveAsDialog this$0;
    MainWindowListener(SaveAsDialog sad) {
        this$0 = sad;
    }

    /**
     * The focus component is set on first open as well as on each tab change.
     */
    public void windowOpened(WindowEvent evt) {
        this$0.mainPanel.doStateChanged();
    }
}
