package com.ralnetia.eas.ui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * A label to the left of a component, the horizontal form of
 * <code>VerticalPairPanel</code>.
 */
public class HorizontalPairPanel extends VerticalPairPanel {

    public HorizontalPairPanel(JLabel lb, JComponent c) {
        label = lb;
        component = c;
        setBorder(new EmptyBorder(3, 6, 3, 6));
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(lb);
        // Leaves a 6-pixel gap between the label and the component.
        add(Box.createHorizontalStrut(6));
        add(c);
        // Lets the label's mnemonic move the focus to the component.
        lb.setLabelFor(c);
    }
}
