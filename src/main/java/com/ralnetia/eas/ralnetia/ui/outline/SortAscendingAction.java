/*
 * Toolbar action on an ETree that sorts the selected item's children, passing true as the sort
 * flag. It is enabled only while the tree reports sorting available.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

class SortAscendingAction extends ETreeAction {
    public SortAscendingAction(ETree source) {
        super("sortAscending", source);
    }

    /**
     * Recomputes the enabled state from the tree on every query. With a null source it returns the
     * last stored state.
     */
    public boolean isEnabled() {
        if (source != null) {
            setEnabled(source.isSortingAvailable());
        }

        return super.isEnabled();
    }

    public void actionPerformed(ActionEvent event) {
        if (source != null) {
            source.sortChildrenOfSelectedItem(true);
        }
    }
}
