package com.ralnetia.eas.ui;

import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * This class is used to render a JLabel control above another component in a
 * Box Layout.  The panel is set with a loose border to associate the label with
 * the component.
 */

public class VerticalPairPanel extends JPanel {

    /**
     * A label stacked above a component with a small padding border.
     */
    protected JLabel label = null;
    protected JComponent component = null;

    public VerticalPairPanel() {
        setBorder(new EmptyBorder(3, 6, 3, 6));
    }

    /**
     * Constructor for creating a vertical pairing between a JLabel and another
     * JComponent.  This panel is given a vertical BoxLayout housing the label
     * above the component.  The JLabel is set as the label for the component
     * (or for the view of a JScrollPane).
     *
     * @param lb JLabel instance
     * @param c JComponent instance
     */
    public VerticalPairPanel(JLabel lb, JComponent c) {

        label = lb;
        component = c;
        setBorder(new EmptyBorder(3, 6, 3, 6));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel lbP = new JPanel();
        // A 1x1 grid stretches the label to the panel's width, instead of leaving it at its
        // preferred size.
        lbP.setLayout(new GridLayout(1, 1)); // keeps sized-together
        lbP.setBorder(new EmptyBorder(0, 0, 2, 0));
        lbP.add(lb);
        add(lbP);
        add(c);

        // loosely associate label with component below
        if (c instanceof JScrollPane) {
            // An empty viewport throws here; in that case the label is left with no target.
            try {
                lb.setLabelFor(
                        ((JScrollPane) c).getViewport().getComponent(0));
            } catch (Exception ex) {
                // ignore, do nothing
            }
        } else {
            lb.setLabelFor(c);
        }
    }

    /**
     * Only the paired component takes focus, never the label.
     */
    public JComponent[] getFocusControls() {
        return new JComponent[]{component};
    }

    public JLabel getLabel() {
        return label;
    }

    public JComponent getSecondComponent() {
        return component;
    }

    /**
     * Drops the references once the panel is finalized.
     */
    protected void finalize() throws Throwable {

        super.finalize();

        label = null;
        component = null;
    }
}
