/*
 * Action that asks its ETree to paste as a sibling, enabled only while the tree reports that paste
 * available.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

class PasteSiblingAction extends ETreeAction {
    public PasteSiblingAction(ETree source) {
        super("pasteSibling", source);
    }

    /**
     * Availability is re-read on each query. A null source keeps the last state.
     */
    public boolean isEnabled() {
        if (source!=null) {
            setEnabled(source.isPasteSiblingAvailable());
        }
        return super.isEnabled();
    }

    public void actionPerformed(ActionEvent e) {
        if (source !=null){
            source.performPasteAsSibling();
        }
    }

}
