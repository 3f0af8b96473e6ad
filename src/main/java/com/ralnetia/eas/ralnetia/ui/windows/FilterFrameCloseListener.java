/*
 * Forwards an internal frame's closing request to FilterFrame.handleClose, which decides whether
 * the frame actually closes.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class FilterFrameCloseListener extends InternalFrameAdapter {
  private final FilterFrame frame;

  FilterFrameCloseListener(FilterFrame frame) {
    super();
    this.frame = frame;
  }

  public void internalFrameClosing(InternalFrameEvent e) {
    frame.handleClose();
  }
}
