/*
 * Action that renames the tree's selected item through its ETree, enabled only while the tree
 * reports renaming available.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

class RenameAction extends ETreeAction {
    public RenameAction(ETree source) {
        super("renameMember", source);
    }

    /**
     * Availability is re-read on each query. A null source keeps the last state.
     */
    public boolean isEnabled() {
        if (source!=null) {
            setEnabled(source.isRenameAvailable());
        }
        return super.isEnabled();
    }

    public void actionPerformed(ActionEvent e) {
        if (source !=null){
            source.renameSelectedItem();
        }
    }

}
