package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * The <b>Next</b> button: pressing it calls <code>handleNext</code> on the first
 * parent that has that method.
 */
public class NextButton extends JButton {

    public NextButton() {
        ResourceBundle res = ResourceUtilities.getBundle(NextButton.class.getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
        setText(ResourceUtilities.getStringSafely(res, "NextButtonCaption"));
        // Only the first character of the mnemonic text is used, so that resource text must not be
        // empty or charAt(0) throws.
        setMnemonic(ResourceUtilities.getStringSafely(res, "NextButtonCaption_Mnemonic").charAt(0));
        addActionListener(new HandlerAction("handleNext", this));
    }
}
