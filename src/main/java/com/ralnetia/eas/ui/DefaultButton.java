package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * The <b>Default</b> button: pressing it calls <code>handleDefault</code> on the first
 * parent that has that method.
 */
public class DefaultButton extends JButton {

    public DefaultButton() {
        ResourceBundle res = ResourceUtilities.getBundle(DefaultButton.class.getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
        setText(ResourceUtilities.getStringSafely(res, "DefaultButtonCaption"));
        // The handler is looked up on every press, so a parent added after construction is still
        // found. With no such parent, pressing does nothing.
        addActionListener(new HandlerAction("handleDefault", this));
    }
}
