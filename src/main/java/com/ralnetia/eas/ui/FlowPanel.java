package com.ralnetia.eas.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A panel that shows one component at its preferred size, aligned as a
 * <code>FlowLayout</code> aligns (<code>FlowLayout.LEFT</code>, ...).
 */
public class FlowPanel extends JPanel {

    public FlowPanel(Component component) {
        this(component, FlowLayout.LEFT, null);
    }

    public FlowPanel(Component component, int align) {
        this(component, align, null);
    }

    /**
     * @param insets the empty border around the component; null for none
     */
    public FlowPanel(Component component, int align, Insets insets) {
        // Zero gaps mean the panel adds no space beyond the optional border. FlowLayout keeps the
        // component at its preferred size instead of stretching it.
        super(new FlowLayout(align, 0, 0));
        if (insets != null)
            setBorder(new EmptyBorder(insets));
        add(component);
    }
}
