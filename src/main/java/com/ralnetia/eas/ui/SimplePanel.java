package com.ralnetia.eas.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A panel with an empty border (small by default), optionally wrapping one
 * component that fills it.
 */
public class SimplePanel extends JPanel {

    public SimplePanel() {
        // BorderLayout so that a component added at CENTER fills the whole panel inside the
        // border.
        super(new BorderLayout());
        // The default border is 3 pixels top and bottom and 6 pixels left and right.
        setBorder(new EmptyBorder(3, 6, 3, 6));
    }

    public SimplePanel(Component component) {
        this();
        add(component, BorderLayout.CENTER);
    }

    /**
     * @param insets     the empty border around the component
     * @param background the panel's background
     */
    public SimplePanel(Component component, Insets insets, Color background) {
        this(component);
        // Replaces the default border set by this(), since the later setBorder call wins.
        setBorder(new EmptyBorder(insets));
        setBackground(background);
    }
}
