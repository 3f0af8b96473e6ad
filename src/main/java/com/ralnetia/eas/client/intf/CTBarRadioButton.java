/*
 * Builds a toolbar radio button whose border marks the selected button and appears on hover while
 * enabled. Each constructor hides the border, adds the hover handler, and registers an internal
 * listener that forwards to the single stored listener while the class's enabled flag is true.
 * When an icon is set, each constructor also builds a gray copy once and assigns the colored icon
 * to the remaining states. setEnabled swaps between the two icons and then updates the flag that
 * processMouseEvent and the handler read.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

public class CTBarRadioButton extends JRadioButton 
{
    /**
     * Both icons are built in the constructors; setGrayed only switches between them.
     */
    private ImageIcon grayedIcon = null;
    private ImageIcon coloredIcon = null;
    private ImageIcon selectedIcon = null;

    private int m_iMenuID;
	private boolean enabled = true;

	private ActionListener listener = null;

    public CTBarRadioButton()
    {
		super();
		setBorderPainted(false);

		addMouseListener(new MouseHandler(this));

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

		Icon icon = getIcon();
		// The icon must be an ImageIcon, or the cast throws ClassCastException. The gray copy
		// comes from a brightened GrayFilter with percentage 35.
		if (icon != null)
		{   // only create the icons if Icon is set
			Toolkit toolkit = Toolkit.getDefaultToolkit();
	    	coloredIcon = (ImageIcon)icon;
			GrayFilter filter = new GrayFilter(true, 35);
			Image img = 
				toolkit.createImage(new FilteredImageSource(coloredIcon.getImage().getSource(), filter));

			grayedIcon = new ImageIcon(img);

			// The disabled and disabled-selected states use the gray copy. Every other state uses
			// the colored icon, so pressing or selecting does not change the picture.
			setDisabledIcon(grayedIcon);
			setDisabledSelectedIcon(grayedIcon);	
			setPressedIcon(coloredIcon);
			setSelectedIcon(coloredIcon);
			setRolloverIcon(coloredIcon);
			setRolloverSelectedIcon(coloredIcon);
		}
    }

    public CTBarRadioButton(Icon icon) 
    {
		super(icon);
		setBorderPainted(false);

		addMouseListener(new MouseHandler(this));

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

		Icon ic = getIcon();
		
		// Same icon setup as the no-argument constructor, applied to the given icon.
		if (ic != null)
		{   // only create the icons if Icon is set
			Toolkit toolkit = Toolkit.getDefaultToolkit();
	    	coloredIcon = (ImageIcon)ic;
			GrayFilter filter = new GrayFilter(true, 35);
			Image img = 
				toolkit.createImage(new FilteredImageSource(coloredIcon.getImage().getSource(), filter));
			grayedIcon = new ImageIcon(img);
			setDisabledIcon(grayedIcon);
			setDisabledSelectedIcon(grayedIcon);	
			setPressedIcon(coloredIcon);
			setSelectedIcon(coloredIcon);
			setRolloverIcon(coloredIcon);
			setRolloverSelectedIcon(coloredIcon);
		}
    }

    public CTBarRadioButton(String text) 
    {
		super(text);
		setBorderPainted(false);

		addMouseListener(new MouseHandler(this));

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

		Icon ic = getIcon();
		if (ic != null)
	    {   // only create the icons if Icon is set
			Toolkit toolkit = Toolkit.getDefaultToolkit();
	    	coloredIcon = (ImageIcon)ic;
			GrayFilter filter = new GrayFilter(true, 35);
			Image img = 
				toolkit.createImage(new FilteredImageSource(coloredIcon.getImage().getSource(), filter));
			grayedIcon = new ImageIcon(img);
			setDisabledIcon(grayedIcon);
			setDisabledSelectedIcon(grayedIcon);	
			setPressedIcon(coloredIcon);
			setSelectedIcon(coloredIcon);
			setRolloverIcon(coloredIcon);
			setRolloverSelectedIcon(coloredIcon);
	    }
    }

    public CTBarRadioButton(String text, Icon icon) 
    {
		super(text, icon);
		setBorderPainted(false);

		addMouseListener(new MouseHandler(this));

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

		Icon ic = getIcon();
		if (ic != null)
		{   // only create the icons if Icon is set
			Toolkit toolkit = Toolkit.getDefaultToolkit();
	    	coloredIcon = (ImageIcon)ic;
			GrayFilter filter = new GrayFilter(true, 35);
			Image img = 
				toolkit.createImage(new FilteredImageSource(coloredIcon.getImage().getSource(), filter));

			grayedIcon = new ImageIcon(img);
			setDisabledIcon(grayedIcon);
			setDisabledSelectedIcon(grayedIcon);	
			setPressedIcon(coloredIcon);
			setSelectedIcon(coloredIcon);
			setRolloverIcon(coloredIcon);
			setRolloverSelectedIcon(coloredIcon);
		}
    }

    public void setEnabled(boolean enable) 
    {
		super.setEnabled(enable);
		setGrayed(!enable);
		this.enabled = enable;
    }

    public void setGrayed(boolean grayed)
    {
		// An icon set after construction is taken as the colored one here, with the same ImageIcon
		// cast. grayedIcon is built only in the constructors.
		if (coloredIcon == null)
	    	coloredIcon = (ImageIcon)getIcon();

		Icon icon = (grayed) ? grayedIcon : coloredIcon;
	
		setIcon(icon);
		// Rollover is on only while grayed.
		setRolloverEnabled(grayed);
    }
 
	/**
	 * The border marks selection whatever the enabled state.
	 */
	public void setSelected(boolean bool)
	{
		super.setSelected(bool);
		setBorderPainted(bool);
	}

    /**
     * Replaces any earlier listener; only one is forwarded.
     */
    public void addActionListener(ActionListener l) 
	{
	    listener = l;
	}

    protected void processMouseEvent(MouseEvent e)
	{

		switch (e.getID())
	    {
			// Dropped while the class's flag is false, so a disabled button cannot be selected
			// with the mouse.
			case MouseEvent.MOUSE_PRESSED: 
			case MouseEvent.MOUSE_RELEASED: 
			case MouseEvent.MOUSE_CLICKED: 
				if (!enabled) return;
				break;
			default:
		    	break;
		}

		super.processMouseEvent(e);
    }

    // For MouseHandler
    static class MouseHandler extends MouseAdapter 
    {
		private final CTBarRadioButton owner;

		MouseHandler(CTBarRadioButton button)
	    {
			owner = button;
	    }

		public void mouseEntered(final MouseEvent me)
	    {
			// A selected, enabled button rolls over to its own plain and selected icons and shows
			// the border. A selected, disabled one rolls over to the disabled icon and hides the
			// border. The unselected branch does the same, except it does not touch the selected
			// rollover icon.
			if (owner.isSelected())
			{
				if (owner.enabled)
				{
					owner.setRolloverIcon(owner.getIcon());
					owner.setRolloverSelectedIcon(owner.getSelectedIcon());
					owner.setBorderPainted(true);
				}
				else if (!owner.enabled)
				{
					owner.setRolloverIcon(owner.getDisabledIcon());
					owner.setBorderPainted(false);
				}
			}
			else
			{
				if (owner.enabled)
				{
					owner.setRolloverIcon(owner.getIcon());
					if (!owner.isSelected())
						owner.setBorderPainted(true);
				}
				else if (!owner.enabled)
				{
					owner.setRolloverIcon(owner.getDisabledIcon());
					owner.setBorderPainted(false);
				}
			}
	    }
		
		public void mouseExited(final MouseEvent me)
	    {
			// On exit, the border stays only on a selected, enabled button; a hovered unselected
			// button loses it.
			owner.setBorderPainted(owner.isSelected() && owner.enabled);
	    }
    } // End MouseHandler
}
