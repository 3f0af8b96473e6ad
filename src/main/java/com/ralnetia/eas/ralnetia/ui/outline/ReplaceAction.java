/*
 * Action registered as replaceMembers. Its isEnabled always returns false, and triggering it only
 * calls the superclass handler.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

class ReplaceAction extends ETreeAction {
    // currently disabled
    public ReplaceAction(ETree source) {
        super("replaceMembers", source);
    }

    public boolean isEnabled() {
        return false;
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
    }

}
