/*
 * Shows a logo image in a dialog; run makes it visible, waits through five one-second sleeps and
 * hides it, holding whatever thread calls run.
 */
package com.ralnetia.eas.console;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class displays a splash screen.
 */

public class SplashScreen extends JDialog implements Runnable
{
	JPanel 			panel 	  = new JPanel();
	BorderLayout	layout	  = new BorderLayout();
	JLabel			logoLabel = new JLabel();

	public SplashScreen(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		// If jbInit throws, pack is skipped and the stack trace is printed, but the dialog is
		// still built.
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

	public SplashScreen()
	{
		this(null, "", false);
	}

    void jbInit() throws Exception
    {
		// The image path is relative to the process working directory, not the classpath.
		ImageIcon icon = new ImageIcon("images/HyperionLogo.jpg");
		panel.setLayout(layout);
		logoLabel.setText("Image Label");
		logoLabel.setIcon(icon);
		getContentPane().add(panel);
		panel.add(logoLabel, BorderLayout.CENTER);
    }


	/**
	 * Blocks the calling thread for about 5000 milliseconds before hiding, and interrupts do not cut
	 * the wait short.
	 */
	public void run() 
	{
		Thread.currentThread();
		setVisible(true);
		for (int i=0; i<5000; i+=1000)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {}
		}
		setVisible(false);
	}
}
