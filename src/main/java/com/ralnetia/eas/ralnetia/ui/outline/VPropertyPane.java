/*
 * Scroll pane that shows one VPropertyTree. On printing, it passes that same tree to the
 * printable.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ui.print.CPrintable;

import javax.swing.JScrollPane;

/**
 * Viewer property pane.
 */
public class VPropertyPane extends JScrollPane {
    public VPropertyPane() {
        super();
        // The tree is kept in a field so that startPrinting hands the printable the tree actually
        // being shown.
        getViewport().add(tree = new VPropertyTree());
    }

    public void startPrinting(CPrintable printable) {
        printable.addObject(tree);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ////////////////////////////////////////////////////////////////////////////////////////
    VPropertyTree tree = null;
}
