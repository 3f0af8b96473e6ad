/*
 * Borderless scroll pane whose view is a VMemberPropertyTree. setSource passes a VTree on to that
 * view.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import javax.swing.JScrollPane;

public class VPropertyScrollPane extends JScrollPane {


    /**
     * Constructor for VPropertyScrollPane
     */
    public VPropertyScrollPane() {
        super();
        setBorder(null);
        getViewport().setView(new VMemberPropertyTree());
    }

    public void setSource(VTree tree) {
        // The cast depends on the view set in the constructor; if the view is replaced with
        // another type, this throws ClassCastException.
        VMemberPropertyTree pTree = (VMemberPropertyTree) getViewport().getView();

        pTree.setSource(tree);
    }
}
