/*
 * Builds a flat toolbar button whose border shows only while the pointer is over it and it is
 * enabled, and which shows a gray copy of its ImageIcon while disabled. The class keeps its own
 * enabled flag, set by setEnabled after the graying. processMouseEvent, the hover handler and the
 * internal action listener all read that flag to drop input, keep the border hidden and hold back
 * actions. Only one outside listener is kept: addActionListener replaces it, and the listener
 * registered in init forwards to it.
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
import javax.swing.JButton;

public class CTBarButton extends JButton 
{
    private ImageIcon grayedIcon;
    private ImageIcon coloredIcon;

    private int m_iMenuID;
	private boolean enabled = true;

    /**
     * The single outside listener; while null, actions go nowhere.
     */
    private ActionListener listener = null;

    public CTBarButton()
    {
		super();
		init();
    }        

    public CTBarButton(Icon icon) 
    {
		super(icon);
		init();
    }

    public CTBarButton(String text) 
    {
		super(text);
		init();
    }

    public CTBarButton(String text, Icon icon) 
    {
		super(text, icon);
		init();
    }

	private void init()
	{
		setBorderPainted(false);

		addMouseListener(new MouseHandler(this));
		
		// Registered on the superclass directly, because this class's addActionListener only
		// stores a listener and would not hook into the button.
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
		// Called before enabled is updated; setGrayed reads the current icon, and a button with no
		// ImageIcon keeps its icon as it is.
		setGrayed(!enable);
		this.enabled = enable;
	}

    public void setGrayed(boolean grayed)
    {
		// The first call that finds an ImageIcon keeps it as the colored original, so later calls
		// gray from it and not from an already grayed icon.
		if (coloredIcon == null && getIcon() instanceof ImageIcon)
	    	coloredIcon = (ImageIcon)getIcon();
		if (coloredIcon == null)
			return;

		// The rollover icon also serves as a marker. After the first graying it holds the colored
		// icon, so later grayed calls reuse grayedIcon instead of filtering again. The filter is a
		// brightened GrayFilter with percentage 35.
		if (grayed && (getRolloverIcon() == null))
	    {// only create the grayedIcon if rollover == null
			GrayFilter filter = new GrayFilter(true, 35);
			Image img = 
				Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(coloredIcon.getImage().getSource(), filter));
			grayedIcon = new ImageIcon(img);

			setRolloverIcon(coloredIcon);
	    }

		Icon icon = (grayed) ? grayedIcon : coloredIcon;
	
		setIcon(icon);
		// Rollover is on only while grayed; in the normal state hovering changes no icon.
		setRolloverEnabled(grayed);
    }

    /**
     * Replaces any earlier listener instead of adding one; listeners given here never reach the
     * superclass's own list.
     */
    public void addActionListener(ActionListener l) {
        listener = l;
    }

	protected void processMouseEvent(MouseEvent e)
	{
		switch (e.getID())
	    {
			// While the flag is false, presses, releases and clicks are dropped so no press or
			// action can start; enter and exit still reach MouseHandler.
			case MouseEvent.MOUSE_PRESSED: case
					MouseEvent.MOUSE_RELEASED: case
					MouseEvent.MOUSE_CLICKED: 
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
		private final CTBarButton owner;

		MouseHandler(CTBarButton button)
	    {
			owner = button;
	    }
		public void mouseEntered(final MouseEvent me)
	    {
			// The hover border follows the class's flag, so a disabled button never shows it.
			if (owner.enabled)
		    	owner.setBorderPainted(true);
	    }
		
		public void mouseExited(final MouseEvent me)
	    {
			if (owner.enabled)
		    	owner.setBorderPainted(false);
	    }
    } // end MouseHandler
}
