package com.ralnetia.eas.ui;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A borderless button that looks like a link. Its text is a resource key that
 * the owner localizes with its other components.
 */
public class FlatButton extends JButton {

    public FlatButton(String textKey) {
        // The key is shown as the text until the owner replaces it.
        super(textKey);
        // With no border, fill, focus ring or margin, only the text is drawn.
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setMargin(new Insets(0, 0, 0, 0));
    }
}
