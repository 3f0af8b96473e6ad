package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

/**
 * The <b>Close</b> button: pressing it calls <code>handleClose</code> on the
 * first parent that has that method; without one it closes the internal frame
 * or window that holds it, as its own close box would.
 */
public class CloseButton extends JButton {

    /**
     * When no parent has handleClose, this walks up from the button and closes only the nearest
     * internal frame or window. The internal frame is tested first in the same walk, so a button
     * inside a JInternalFrame closes that frame and leaves the outer window open.
     */
    private HandlerAction action = new HandlerAction("handleClose", this) {
        void notHandled() {
            for (Component parent = getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof JInternalFrame) {
                    ((JInternalFrame) parent).doDefaultCloseAction();
                    return;
                }
                if (parent instanceof Window) {
                    // WINDOW_CLOSING is sent instead of hiding or disposing the window, so its
                    // listeners and default close operation decide what happens, as with the title
                    // bar's close box.
                    parent.dispatchEvent(new WindowEvent((Window) parent, WindowEvent.WINDOW_CLOSING));
                    return;
                }
            }
        }
    };

    public CloseButton() {
        this(true);
    }

    /**
     * @param bind true to bind Escape in the window and Enter on the button
     */
    public CloseButton(boolean bind) {
        ResourceBundle res = ResourceUtilities.getBundle(CloseButton.class.getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
        setText(ResourceUtilities.getStringSafely(res, "CloseButtonCaption"));
        // The action is registered under its name so that the Enter and Escape input-map entries
        // resolve to it.
        getActionMap().put(action.getValue(Action.NAME), action);
        if (bind) {
            setDialogButton(true);
            getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), action.getValue(Action.NAME));
        }
        // A mouse click runs the same action as the keys.
        addActionListener(action);
    }

    /** Binds (or unbinds) Escape in the window to this button. */
    public void setDialogButton(boolean dialogButton) {
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        if (dialogButton)
            getInputMap(WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, action.getValue(Action.NAME));
        else
            getInputMap(WHEN_IN_FOCUSED_WINDOW).remove(escapeKeyStroke);
    }
}
