package com.ralnetia.eas.client.intf;

import com.ralnetia.eas.utils.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JMenuItem;


/**
 * Action listener for HTML Help item from the Help menu
 */
public class HtmlActionListener implements ActionListener
{
	private URL		url			= null;
	private String	file		= null;

    private HtmlActionListener()
    {
    }

	/**
	 * Create a listener for the menu item
	 * @param itemToAppendTo	the menu item that will open the HTML Help
	 * @param helpURL			the URI of the help location
	 */
    public HtmlActionListener( JMenuItem itemToAppendTo, URL helpURL )
    {
		// With a null URL no listener is registered, so the menu item does nothing.
		if ( helpURL != null )
		{
			this.url = helpURL;
			itemToAppendTo.addActionListener( this );
		}
    } // constructor

	/**
	 * Create a listener for the menu item
	 * @param itemToAppendTo	the menu item that will open the HTML Help
	 * @param helpFile			the location of the file to open
	 */
    public HtmlActionListener( JMenuItem itemToAppendTo, String helpFile )
    {
		if ( helpFile != null )
		{
			this.file = helpFile;
			itemToAppendTo.addActionListener( this );
		}
    } // constructor

    // implement the ActionListener
    public void actionPerformed( ActionEvent ae )
    {
		// Both fields null only when a constructor skipped registration.
		if ( this.url == null && this.file == null )
			return;

		{
			String	filename	= this.file;
			// A URL takes priority over a file name.
			if ( this.url != null )
				filename = this.url.toString();
			if ( filename == null )
				filename = "http://www.vendor.example";

			try
			{
				BrowserLauncher.openURL( filename );
			}
			catch( IOException ioe )
			{
				// Failures to launch the browser are only printed, not shown to the user.
				ioe.printStackTrace(System.err);
			}
		}
    } // actionPerformed

} // HtmlActionListener
