/*
 * Action that asks its ETree to paste as a child, enabled only while the tree reports that paste
 * available.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

class PasteChildAction extends ETreeAction {
    public PasteChildAction(ETree source) {
        super("pasteChild", source);
    }

    /**
     * Availability is re-read on each query. A null source keeps the last state.
     */
    public boolean isEnabled() {
        if (source!=null) {
            setEnabled(source.isPasteChildAvailable());
        }
        return super.isEnabled();
    }

    public void actionPerformed(ActionEvent e) {
        if (source !=null){
            source.performPasteAsChild();
        }
    }

}
