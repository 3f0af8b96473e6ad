package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * A standard ServerComboBox's label and text field panel.
 */
public class ServerComboBoxPanel extends VerticalPairPanel {

/**
 * Used as a placeholder label text; localizeWindow replaces it with the localized text found under
 * this key.
 */
private static final String LABEL_KEY = "ServerComboBoxLabel"; // NOI18N

/**
 * Creates a ServerComboBox and the label. The text key used is ServerComboBoxLabel.
 */
public ServerComboBoxPanel() {

    super(new JLabel(LABEL_KEY), new ServerComboBox());
    ResourceBundle resMgr =
                    ResourceManager.getResourceBundle();
    label.setIcon(ImageManager.getIcon(ImageManager.SERVER_16));
    // Only the first constructor localizes its label; a label passed in by the caller is used as
    // given.
    LocalizeUtils.localizeWindow(resMgr,
                                    this,
                                    new Component[] {label});
}

/**
 * Creates a ServerComboBox with the specified label.
 */
public ServerComboBoxPanel(JLabel label) {
    super(label, new ServerComboBox());
    this.label.setIcon(ImageManager.getIcon(ImageManager.SERVER_16));
}

/**
 * Returns the ServerComboBox.
 */
public ServerComboBox getServerComboBox() {
    return (ServerComboBox)component;
}

/**
 * Finalizes the panel.
 */
protected void finalize() throws Throwable
{
    super.finalize();
}

} // end class
