/*
 * Toolbar action on an ETree that sorts the selected item's children, passing false as the sort
 * flag. It is enabled only while the tree reports sorting available.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

class SortDescendingAction extends ETreeAction {
    public SortDescendingAction(ETree source) {
        super("sortDescending", source);
    }

    /**
     * Refreshes the enabled state from the tree each time it is queried. A null source leaves the
     * stored state unchanged.
     */
    public boolean isEnabled() {
        if (source != null) {
            setEnabled(source.isSortingAvailable());
        }

        return super.isEnabled();
    }

    public void actionPerformed(ActionEvent event) {
        if (source != null) {
            source.sortChildrenOfSelectedItem(false);
        }
    }
}
