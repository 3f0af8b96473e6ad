package com.ralnetia.eas.client.intf;

import java.awt.Component;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

//
//	Class:		MenuUtils
//
//		Contains functionality for menus.
//

public class MenuUtils
	 {
	/**
	 * Loaded once per class; used for items whose icon key maps to an empty string.
	 */
	private static ImageIcon	emptyImage		=
				 new ImageIcon( MenuUtils.class.getResource("emptyMenu.gif") );

	private MenuUtils()
		{
		} //MenuUtils()


	public static ImageIcon getEmptyImage()
		{
		return emptyImage;
		} //getEmptyImage()


	//	The item's current text is used as the resource key for all lookups.
	public static void localizeMenuItem( JMenuItem item,
										 ResourceBundle  bundle,
										 Class resourceLoader )
		{
		if( bundle == null )
			return ;

		ImageIcon	icon;
		String		value;
		// The text before localization is the key for every lookup, so all four lookups use the
		// same base key.
		String		text		= item.getText();

		try
			{
			value = bundle.getString( text );
			item.setText( value );
			} //try
		catch( MissingResourceException me )
			{
			// Fails to localize -- keep the original
			}

		char		mnemonic	= 0;
		try
			{
			value = bundle.getString( text+"_Mnemonic" );
			// Only the first character of the value is used; an empty value throws
			// StringIndexOutOfBoundsException, which is not caught here.
			mnemonic = value.charAt( 0 );
			item.setMnemonic( mnemonic );
			} //try
		catch( MissingResourceException me )
			{
			// Do not need to process non-existent mnemonics
			}

		try
			{
			value = bundle.getString( text+"_Icon" );
			if( value.length() != 0 )
				{
				icon = null;
				// Tries the images/ subfolder first, then the bare name relative to
				// resourceLoader.
				try { icon = new ImageIcon(resourceLoader.getResource("images/"+value)); }
				catch( Exception e ) {}
				if( icon == null )
					icon = new ImageIcon( resourceLoader.getResource(value) );
				item.setIcon( icon );
				} //if
			else
				item.setIcon( emptyImage );
			} //try
		catch( MissingResourceException me )
			{
			// Fails to localize -- keep the original
			}

		try
			{
			value = bundle.getString( text+"_Accelerator" );
			if( value.length() > 0 )
				item.setAccelerator( KeyStroke.getKeyStroke( value ) );
			} //try
		catch( MissingResourceException me )
			{
			// Fails to localize -- keep the original
			}
		} //localizeMenuItem()


	public static void localizeMenu( JMenu menu,
									 ResourceBundle bundle,
									 Class resourceLoader )
		{
		if( bundle == null )
			return ;

		// Only direct children are localized; submenus get their own text localized but not their
		// items.
		localizeMenuItem( menu, bundle, resourceLoader );
		int				i;
		Component		comp;
		Component[]		comps = menu.getMenuComponents();
		for( i = 0; i < comps.length; i++ )
			{
			comp = comps[i];
			if( comp instanceof JMenuItem )
				localizeMenuItem( (JMenuItem)comp, bundle, resourceLoader );
			} //for

		} //localizeMenu()


	} //MenuUtils


//	MenuUtils.java
//	EOF
