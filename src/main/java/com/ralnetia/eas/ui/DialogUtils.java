package com.ralnetia.eas.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

/**
 * Static helpers for laying out, placing and chaining the focus of dialogs.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Centers the window over its owner, or on the screen when it has no
     * visible owner.
     */
    public static void centerInOwner(Window window) {
        Window owner = window.getOwner();
        // The owner is used only while showing, because getLocationOnScreen throws for a component
        // that is not on screen.
        if (owner != null && owner.isShowing())
            centerDialog(window, owner);
        else
            centerDialog(window);
    }

    /** Centers the window on the screen. */
    public static void centerDialog(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        center(window, new Rectangle(0, 0, screen.width, screen.height));
    }

    /** Centers the component over another one (on the screen when that is null). */
    public static void centerDialog(Component component, Component over) {
        // Same rule as centerInOwner: a hidden component has no screen location to center over.
        if (over == null || !over.isShowing()) {
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            center(component, new Rectangle(0, 0, screen.width, screen.height));
        } else {
            Point p = over.getLocationOnScreen();
            center(component, new Rectangle(p, over.getSize()));
        }
    }

    private static void center(Component component, Rectangle area) {
        Dimension size = component.getSize();
        // A window that has not been packed yet can be 0 wide or high, so its preferred size is
        // used instead.
        if (size.width == 0 || size.height == 0)
            size = component.getPreferredSize();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a 400x300 window over area (0, 0, 1280x1024) gets x = 440 and y = 362.
        int x = area.x + (area.width - size.width) / 2;
        int y = area.y + (area.height - size.height) / 2;
        // keep the window on the screen
        x = Math.max(0, Math.min(x, screen.width - size.width));
        // max is applied after min, so a window larger than the screen ends at 0 and runs off the
        // right or bottom edge rather than the top-left.
        y = Math.max(0, Math.min(y, screen.height - size.height));
        component.setLocation(x, y);
    }

    /**
     * Adds the components in order. A container (or the content pane of a
     * window) that still has its default FlowLayout or BorderLayout is given a
     * vertical BoxLayout first; any other layout the caller set is kept.
     */
    public static void addComponentsToContainer(Container container, Component[] components) {
        Container target = container;
        // For a window, components go into its content pane.
        if (target instanceof RootPaneContainer)
            target = ((RootPaneContainer) target).getContentPane();
        // Only the default layouts are replaced. A layout the caller chose on purpose is kept.
        if (target.getLayout() instanceof FlowLayout || target.getLayout() instanceof BorderLayout)
            target.setLayout(new BoxLayout(target, BoxLayout.Y_AXIS));
        for (int i = 0; i < components.length; i++) {
            // Null entries are skipped, so callers can leave optional slots empty.
            if (components[i] != null)
                target.add(components[i]);
        }
    }

    /**
     * Chains the focus through the groups in order: the components of each
     * group one after another, the last one back to the first.
     */
    public static void setFocusOrder(JComponent[][] groups) {
        // Null groups and null components are skipped, so they leave no gap in the chain.
        ArrayList list = new ArrayList();
        for (int i = 0; i < groups.length; i++) {
            if (groups[i] == null)
                continue;
            for (int j = 0; j < groups[i].length; j++) {
                if (groups[i][j] != null)
                    list.add(groups[i][j]);
            }
        }
        int n = list.size();
        // (i + 1) % n links the last component back to the first. With n = 0 the loop never runs,
        // and a single component points to itself.
        for (int i = 0; i < n; i++)
            ((JComponent) list.get(i)).setNextFocusableComponent((JComponent) list.get((i + 1) % n));
    }
}
