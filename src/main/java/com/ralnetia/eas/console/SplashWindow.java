/*
 * Shows an undecorated window holding a splash image loaded from the classpath next to this class.
 * showSplashScreen centres it on the screen, shows it and holds the caller for two seconds before
 * returning it. Disposing clears the label and its icon, and dispose also runs from finalize.
 */
package com.ralnetia.eas.console;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * This class is the Console application's splash window.
 */

public class SplashWindow extends JWindow
{
    JLabel iconLabel = new JLabel();

    //Construct the window
    public SplashWindow()
    {
        try
        {
            jbInit();
	        pack();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception
    {
        iconLabel.setRequestFocusEnabled(false);
        iconLabel.setIcon(new ImageIcon(getClass().getResource("images/ConsoleSplash.gif")));
        this.getContentPane().add(iconLabel, BorderLayout.CENTER);
    }

    public static JWindow showSplashScreen() {
		SplashWindow splashWindow = new SplashWindow();
		Toolkit toolkit;
	  	Dimension screenSize;

		if ((toolkit = Toolkit.getDefaultToolkit()) != null) {
			if ((screenSize = toolkit.getScreenSize()) != null) {
		 		// Centres by halving the spare space: a 400-pixel-wide window on a 1920-pixel
		 		// screen gets x = 760.
		 		splashWindow.setBounds((int)(screenSize.getWidth() - splashWindow.getWidth()) / 2,
									   (int)(screenSize.getHeight() - splashWindow.getHeight()) / 2,
									   splashWindow.getWidth(),
								   	   splashWindow.getHeight()
							   		  );
			}

		}
		splashWindow.setVisible(true);

		try {
			// An interrupt ends the wait early and is swallowed.
			Thread.sleep(2000);
		} catch (InterruptedException ie) {}

		return splashWindow;
    }

    protected void finalize() throws Throwable
    {
	    super.finalize();
	    dispose();
    }

    public void dispose()
    {
	    // dispose can run twice, directly and again from finalize, so the null check lets the
	    // second call skip the label.
	    if(iconLabel != null) {
		    getContentPane().remove(iconLabel);
		    iconLabel.setIcon(null);
	    }
		iconLabel = null;
		super.dispose();
	}

}
