/*
 * Starts the administration console. It applies the cross-platform look and feel and reads the
 * command-line options. It then sets the default locale from a locale property set and shows a
 * splash window unless told not to. Next it runs the login dialog, then opens and centers the main
 * ConsoleFrame, and only then disposes of the splash. The splash therefore stays up through the
 * whole login step.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.utils.PropertyManager;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JWindow;
import javax.swing.UIManager;

public class EasConsole
{
	/**
	 * Name of the property set, read under the console category, that picks the default locale.
	 */
	private static String localeFile = "Locale.properties";

	
	/**
	 * These are key prefixes, not exact keys: any key starting with country or language counts, so
	 * countryCode=US would also be taken.
	 */
	private static String countryKey = "country";
	private static String languageKey = "language";

	
	/**
	 * Chooses pack over validate in createWindow; false keeps the frame's own preset size.
	 */
	private boolean packFrame = false;
    ConsoleFrame  frame = null;
  
	public EasConsole()
	{
	}

	/**
	 * Application entry point.
	 *
	 * @param args String[]
	 */
	public static void main(String[] args)
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		new EasConsole().go(args);
	}

	/**
	 * A LoginImpl is registered with LoginManager before the dialog is built, because the dialog
	 * stores the credentials and the supervisor flag on that shared login instance. setInformation
	 * either logs in directly with the given values or shows the modal dialog and blocks until it
	 * is hidden or the process exits.
	 */
	private boolean doLogin(String server, String username, String password)
	{
    	LoginManager.setLoginInstance( new LoginImpl() );
    	
        LoginDialog loginFrame = new LoginDialog(null, "Ralnetia Administration Login", true );
        DialogUtils.centerDialog( loginFrame );
        loginFrame.setInformation( server, username, password );
        return true;
	}

	/**
	 * Options are matched by prefix, ignoring case, with the value joined to the option. So
	 * -uadmin gives the user name admin and -Sserver1 gives the server server1; a value in a
	 * separate argument is not picked up.
	 */
	private void go(String[] args)
	{
		String usernameParam = null;
		String passwordParam = null;
		String serverParatemter = null;
        boolean splash = true;

		Properties props = new Properties();

		for( int i=0; i<args.length; ++i )
		{
			if( args[i].regionMatches(true, 0, "-u", 0, 2) )
				usernameParam = args[i].substring(2);
			else if( args[i].regionMatches(true, 0, "-p", 0, 2) )
				passwordParam = args[i].substring(2);
			else if( args[i].regionMatches(true, 0, "-s", 0, 2) )
                serverParatemter = args[i].substring(2);
            else if( args[i].regionMatches(true, 0, "-nosplash", 0, 9) )
				splash = false;
            else if( args[i].charAt(0)=='-' )
            {
            	// look for ::; delimited param
            	int sep = args[i].indexOf( "::" );
            	
            	if( sep != -1 )
            		props.setProperty( args[i].substring( 1, sep ), args[i].substring( sep + 2 ) );
            }
		}
        
//-----------Start Locale.properties Code
    // set up local from locale file
    // comment out whole block if you want to use the system default locale
		Properties p = PropertyManager.getPropertySet("console", localeFile, false);
            String country = null, language = null;
             if (p != null) {
                // Keys come from Properties.keys(), whose order is unspecified, so when several
                // keys share a prefix the one enumerated last wins; blank values are skipped.
                Enumeration enumeration = p.keys();
                while(enumeration.hasMoreElements()) {
                    Object obj = enumeration.nextElement();
                    if(obj instanceof String) {
                        String key = (String)obj;
                        if(key.startsWith(countryKey)) {
                            obj = p.getProperty(key);
                            if(obj != null && obj instanceof String) {
                                String value = ((String)obj).trim();
                                    if( value.length() != 0 )
                                     country = value;
                            }
                        } else
                        if(key.startsWith(languageKey)) {
                            obj = p.getProperty(key);
                            if(obj != null && obj instanceof String) {
                                String value = ((String)obj).trim();
                                    if( value.length() != 0 )
                                     language = value;
                            }
                        }
                    }
                }
                // Only a language changes the locale; a country on its own is ignored. Language fr
                // with no country gives a Locale of fr with an empty country.
                if(language != null) {
                    if(country == null)
                        country = "";
                    Locale.setDefault(new Locale(language, country));
                }
            }
//-----------------End Locale.properties Code

		JWindow w = null;
		if( splash==true )
			w = SplashWindow.showSplashScreen();
		
	// If the login fails, exit
	if( !doLogin( serverParatemter, usernameParam, passwordParam ) )
	{
		System.exit(0);
	}

		// create the window
		createWindow();

		if( w!=null )
        {
			 w.setVisible(false);
			 w.dispose();
			 w = null;
            }

        }

	private void createWindow()
	{
		if (frame == null)
		{
			frame = new ConsoleFrame();
		}

		// Validate frames that have preset sizes
		// Pack frames that have useful preferred size info, e.g. from their layout
		if (packFrame)
		{
			frame.pack();
		}
		else
		{
			frame.validate();
		}

		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();

		// The frame is created only on the first call and reused after that. Its size is clamped
		// to the screen before centering so the offsets never go negative: on a 1280x1024 screen a
		// 1400x600 frame gets x 0 and y (1024-600)/2 = 212.
		if (frameSize.height > screenSize.height)
		{
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width)
		{
			frameSize.width = screenSize.width;
		}

		frame.setLocation((screenSize.width - frameSize.width) / 2,
						  (screenSize.height - frameSize.height) / 2);

		frame.setVisible(true);
	}
}
