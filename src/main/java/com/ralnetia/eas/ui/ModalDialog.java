package com.ralnetia.eas.ui;

/**
 * Marker for dialogs that are shown modally. Buttons such as
 * <code>CancelButton</code> and <code>ActivateButton</code> stop their search
 * for a handler at the first <code>ModalDialog</code> among their parents.
 */
public interface ModalDialog {
}
