package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.Window;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * The <b>Done</b> button: pressing it calls <code>handleDone</code> on the
 * first parent that has that method; without one it hides the window that
 * holds it.
 */
public class DoneButton extends JButton {

    public DoneButton() {
        ResourceBundle res = ResourceUtilities.getBundle(DoneButton.class.getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
        setText(ResourceUtilities.getStringSafely(res, "DoneButtonCaption"));
        // Without a handleDone parent, the nearest ModalDialog or window is hidden, not disposed,
        // so it keeps its state and can be shown again.
        addActionListener(new HandlerAction("handleDone", this) {
            void notHandled() {
                for (Component parent = getParent(); parent != null; parent = parent.getParent()) {
                    if (parent instanceof ModalDialog || parent instanceof Window) {
                        parent.setVisible(false);
                        return;
                    }
                }
            }
        });
    }
}
