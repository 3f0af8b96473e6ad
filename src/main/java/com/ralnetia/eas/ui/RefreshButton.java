package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * The <b>Refresh</b> button: pressing it calls <code>handleRefresh</code> on the first
 * parent that has that method.
 */
public class RefreshButton extends JButton {

    public RefreshButton() {
        ResourceBundle res = ResourceUtilities.getBundle(RefreshButton.class.getPackage().getName() + ".resources.UIPackage", Locale.getDefault());
        setText(ResourceUtilities.getStringSafely(res, "RefreshButtonCaption"));
        // The handler is named by the string handleRefresh, so renaming that method in a parent
        // stops the button from reaching it.
        addActionListener(new HandlerAction("handleRefresh", this));
    }
}
