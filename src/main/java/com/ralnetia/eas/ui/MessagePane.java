package com.ralnetia.eas.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A message with the icon of its kind, as in a <code>JOptionPane</code>, to be
 * placed inside a dialog.
 */
public class MessagePane extends JPanel {

    /**
     * @param resources the bundle holding the message
     * @param key       the key of the message
     * @param type      a <code>JOptionPane</code> message type (ERROR_MESSAGE, ...)
     */
    public MessagePane(ResourceBundle resources, String key, int type) {
        // Leaves a 10-pixel gap between the icon and the text.
        super(new BorderLayout(10, 0));
        setBorder(new EmptyBorder(6, 6, 6, 6));
        Icon icon = null;
        // The values are JOptionPane's ERROR_MESSAGE (0), INFORMATION_MESSAGE (1), WARNING_MESSAGE
        // (2) and QUESTION_MESSAGE (3). PLAIN_MESSAGE and any other value get no icon.
        switch (type) {
        case 0: icon = UIManager.getIcon("OptionPane.errorIcon"); break;
        case 1: icon = UIManager.getIcon("OptionPane.informationIcon"); break;
        case 2: icon = UIManager.getIcon("OptionPane.warningIcon"); break;
        case 3: icon = UIManager.getIcon("OptionPane.questionIcon"); break;
        default: break;
        }
        // If the look and feel has no such icon, only the message is shown.
        if (icon != null)
            add(new JLabel(icon), BorderLayout.WEST);
        add(new JLabel(ResourceUtilities.getStringSafely(resources, key)), BorderLayout.CENTER);
    }
}
