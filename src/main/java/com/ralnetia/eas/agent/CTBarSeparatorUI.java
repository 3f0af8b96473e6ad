/*
 * Paints a toolbar separator as two adjacent one-pixel vertical lines, a dark shadow and then a
 * light highlight, at the horizontal center.
 */
package com.ralnetia.eas.agent;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class CTBarSeparatorUI extends BasicToolBarSeparatorUI {
    public CTBarSeparatorUI() {
        // Both colors are read from the current look and feel when each UI instance is created.
        shadow = UIManager.getColor("controlDkShadow");
        highlight = UIManager.getColor("controlLtHighlight");
    }

    public static ComponentUI createUI(JComponent jcomponent) {
        return new CTBarSeparatorUI();
    }

    public void paint(Graphics g, JComponent jc) {
        Dimension size = jc.getSize();
        // For example, a separator 10 pixels wide gets the shadow line at x=5 and the highlight at
        // x=6.
        int x = size.width / 2;
        g.setColor(shadow);
        g.drawLine(x, 0, x, size.height);
        g.setColor(highlight);
        g.drawLine(x + 1, 0, x + 1, size.height);
    }
}
