package com.ralnetia.eas.ui;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A row holding one label (or other component), aligned to the left.
 */
public class LabelPanel extends JPanel {

    public LabelPanel(JComponent label) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The border is the same 3/6 as the pair panels, so their rows line up.
        setBorder(new EmptyBorder(3, 6, 3, 6));
        add(label);
    }
}
