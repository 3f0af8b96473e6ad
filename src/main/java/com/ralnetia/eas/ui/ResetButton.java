package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * The <b>Reset</b> button: pressing it calls <code>handleReset</code> on the first
 * parent that has that method.
 */
public class ResetButton extends JButton {

    public ResetButton() {
        ResourceBundle res = ResourceUtilities.getBundle(ResetButton.class.getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
        setText(ResourceUtilities.getStringSafely(res, "ResetButtonCaption"));
        // The handler is named by the string handleReset, so renaming that method in a parent
        // stops the button from reaching it.
        addActionListener(new HandlerAction("handleReset", this));
    }
}
