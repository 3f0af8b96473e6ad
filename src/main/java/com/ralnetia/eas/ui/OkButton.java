package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.RootPaneContainer;

/**
 * The <b>OK</b> button: pressing it calls <code>handleOk</code> on the first
 * parent that has that method.
 */
public class OkButton extends JButton {

    private HandlerAction action = new HandlerAction("handleOk", this);

    /**
     * One listener instance is shared by every registered component, so all of them make this same
     * button the default.
     */
    private FocusAdapter focusHandler = new FocusAdapter() {
        // Makes this button the default button of its window while a registered
        // component has the focus.
        public void focusGained(FocusEvent e) {
            // Walks up to the nearest root pane container; while the button is not yet inside a
            // window, gaining focus does nothing.
            for (Component parent = getParent(); parent != null; parent = parent.getParent()) {
                if (parent instanceof RootPaneContainer) {
                    ((RootPaneContainer) parent).getRootPane().setDefaultButton(OkButton.this);
                    return;
                }
            }
        }
    };

    public OkButton() {
        ResourceBundle res = ResourceUtilities.getBundle(OkButton.class.getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
        setText(ResourceUtilities.getStringSafely(res, "OkButtonCaption"));
        addActionListener(action);
    }

    /**
     * While one of the components (or the editor of a combo box) has the
     * focus, Enter presses this button.
     */
    public void focusListenerFor(Component[] comps) {
        // comps must not be null; a component passed twice gets the listener twice, which only
        // repeats the same setDefaultButton call.
        for (int i = 0; i < comps.length; i++) {
            comps[i].addFocusListener(focusHandler);
            // An editable combo box takes the focus in its editor component, not in the box
            // itself, so the editor needs the listener too.
            if (comps[i] instanceof JComboBox)
                ((JComboBox) comps[i]).getEditor().getEditorComponent().addFocusListener(focusHandler);
        }
    }
}
