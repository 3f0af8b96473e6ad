/*
 * Paints a toolbar separator as a two-pixel vertical ridge: a dark shadow line at the horizontal
 * center, with a highlight line one pixel to its right. Both colors are read from UIManager when
 * each delegate is built.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class CTBarSeparatorUI extends BasicToolBarSeparatorUI
{
	public CTBarSeparatorUI()
	{
    		shadow = UIManager.getColor("controlDkShadow");
    		highlight = UIManager.getColor("controlLtHighlight");
	}

    /**
     * Returns a new delegate for each component; UIManager calls this static method to create it.
     */
    public static ComponentUI createUI(JComponent c) 
    {
		return new CTBarSeparatorUI();
    }

    public void paint(Graphics g, JComponent c) 
    {
    	Dimension size = c.getSize();
			// Integer half of the width; a width of 7 puts the shadow at x 3 and the highlight at
			// x 4.
			int x = size.width/2;
    // Paint dkShadow line
    		g.setColor(shadow);
    		g.drawLine(x,0,x,size.height);
    // Paint hilite one line over
    		g.setColor(highlight);
    		g.drawLine(x+1,0,x+1,size.height);
    }
}
