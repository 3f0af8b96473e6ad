package com.ralnetia.eas.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A panel with a small empty border, optionally wrapping one component that
 * fills it.
 */
public class SimplePanel extends JPanel {

    public SimplePanel() {
        super(new BorderLayout());
        setBorder(new EmptyBorder(3, 6, 3, 6));
    }

    public SimplePanel(Component component) {
        this();
        add(component, BorderLayout.CENTER);
    }
}
