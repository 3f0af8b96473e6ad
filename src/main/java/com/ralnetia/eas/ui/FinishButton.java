package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * The <b>Finish</b> button: pressing it calls <code>handleFinish</code> on the first
 * parent that has that method.
 */
public class FinishButton extends JButton {

    public FinishButton() {
        ResourceBundle res = ResourceUtilities.getBundle(FinishButton.class.getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
        setText(ResourceUtilities.getStringSafely(res, "FinishButtonCaption"));
        // charAt(0) needs a non-empty string. An empty mnemonic throws
        // StringIndexOutOfBoundsException while the button is built.
        setMnemonic(ResourceUtilities.getStringSafely(res, "FinishButtonCaption_Mnemonic").charAt(0));
        addActionListener(new HandlerAction("handleFinish", this));
    }
}
