/*
 * When its frame closes, this listener unregisters itself and sets the frame's user object to
 * null, which releases the frame's source adapter.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class FrameCloseListener extends InternalFrameAdapter
{
    private final EInternalFrame frame;

    FrameCloseListener(EInternalFrame frame)
    {
        this.frame = frame;
    }

    public void internalFrameClosed(InternalFrameEvent ev)
    {
        ev.getInternalFrame().removeInternalFrameListener(this);
        frame.setUserObject(null);
    }
}
