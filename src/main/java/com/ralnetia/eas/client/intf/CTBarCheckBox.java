/*
 * Builds a toolbar check box with a border that is always painted, a gray copy of its ImageIcon
 * while disabled, and a single forwarded action listener. Each constructor repeats the same setup:
 * it reuses the plain icon as the pressed and selected icon, paints the border, and registers an
 * internal listener. That listener forwards to the stored listener only while the class's own
 * enabled flag is true. setEnabled updates the graying before that flag, and processMouseEvent
 * drops presses, releases and clicks while the flag is false.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

public class CTBarCheckBox extends JCheckBox
{
    private ImageIcon grayedIcon;
    private ImageIcon coloredIcon;

    private int m_iMenuID;
	private boolean enabled = true;

    private ActionListener listener = null;

	public CTBarCheckBox()
    {
		super();
		// The pressed and selected icons equal the plain one, so the icon alone does not show the
		// checked state. With no icon, as in this constructor, the block is skipped.
		if (getIcon() != null)
		{
			
			setPressedIcon(getIcon());
			setSelectedIcon(getIcon());
		}
		setBorderPainted(true);

		// Registered on the superclass directly, since this class's addActionListener only stores
		// the listener.
		super.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent ae)
		    {
			if (enabled)
			    {
				if (listener!=null)
				    listener.actionPerformed(ae);
			    }
		    }
		});
    }        

    public CTBarCheckBox(Icon icon) 
    {
		super(icon);
		if (getIcon() != null)
		{
			
			setPressedIcon(getIcon());
			setSelectedIcon(getIcon());
		}
		setBorderPainted(true);

		super.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent ae)
		    {
			if (enabled)
			    {
				if (listener!=null)
				    listener.actionPerformed(ae);
			    }
		    }
		});
    }

    public CTBarCheckBox(String text) 
    {
		super(text);
		if (getIcon() != null)
		{
			
			setPressedIcon(getIcon());
			setSelectedIcon(getIcon());
		}
		setBorderPainted(true);

		super.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent ae)
		    {
			if (enabled)
			    {
				if (listener!=null)
				    listener.actionPerformed(ae);
			    }
		    }
		});
    }

    public CTBarCheckBox(String text, Icon icon) 
    {
		super(text, icon);
		if (getIcon() != null)
		{
			
			setPressedIcon(getIcon());
			setSelectedIcon(getIcon());
		}
		setBorderPainted(true);

		super.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent ae)
		    {
			if (enabled)
			    {
				if (listener!=null)
				    listener.actionPerformed(ae);
			    }
		    }
		});
    }

	public void setEnabled(boolean enable) 
	{
		super.setEnabled(enable);
		// Runs before enabled is updated; a check box without an ImageIcon keeps its icon as it is.
		setGrayed(!enable);
		this.enabled = enable;
	}

	/**
	 * The border is painted again after every selection change, checked or not.
	 */
	public void setSelected(boolean bool)
	{
		super.setSelected(bool);
		setBorderPainted(true);
	}

	public void setGrayed(boolean grayed)
    {
		// The first ImageIcon found is kept as the colored original for all later graying.
		if (coloredIcon == null && getIcon() instanceof ImageIcon)
	    	coloredIcon = (ImageIcon)getIcon();
		if (coloredIcon == null)
			return;

		// After the first graying, the rollover icon holds the colored icon, so later grayed calls
		// reuse grayedIcon instead of filtering again.
		if (grayed && (getRolloverIcon() == null))
	    {// only create the grayedIcon if rollover == null
			GrayFilter filter = new GrayFilter(true, 35);
			Image img = 
				Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(coloredIcon.getImage().getSource(), filter));
			grayedIcon = new ImageIcon(img);
			setRolloverIcon(coloredIcon);
	    }

		// The selected and pressed icons follow the plain icon, so a grayed box looks the same
		// whether it is checked or pressed.
		Icon icon = (grayed) ? grayedIcon : coloredIcon;
		setIcon(icon);
		setSelectedIcon(icon);
		setPressedIcon(icon);
		setRolloverEnabled(grayed);
    }

    /**
     * Replaces any earlier listener; only one is ever forwarded.
     */
    public void addActionListener(ActionListener l) {
        listener = l;
    }

	protected void processMouseEvent(MouseEvent e)
	{
		switch (e.getID())
	    {
			// Dropped while the class's flag is false, so a click cannot toggle a disabled box.
			case MouseEvent.MOUSE_PRESSED: case
					MouseEvent.MOUSE_RELEASED: case
					MouseEvent.MOUSE_CLICKED: 
				if (!enabled)
					return;
				break;
			default:
		    	break;
	    }
		super.processMouseEvent(e);
	}
}
