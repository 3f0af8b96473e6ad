package com.ralnetia.eas.server;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 
 * ResBundleMgr assists in the calling to particular resource bundle names
 * to the given context of a Java Bean or application.
 *
 */
public class ResBundleMgr 
{
	/**
	 * All state is static. Constructors and setters write the same fields, so every instance
	 * shares one locale and one cached bundle.
	 */
	private static String languageCode = null;
	private static String countryCode = null;
	private static String resBundleName = null;
	private static ResourceBundle resBundle = null; 
	private static Locale locale = null;


	public ResBundleMgr()
	{
	}
	
	
	public ResBundleMgr(String languageCode, String countryCode, String resBundleName)
	{
		this.languageCode = languageCode;
		this.countryCode = countryCode;
		this.resBundleName = resBundleName;
	}


	public ResBundleMgr(Locale loc, String resBundleName)
	{
		// A locale set here stops getResourceBundle from building one out of the language and
		// country codes.
		this.locale = loc;
		this.resBundleName = resBundleName;
	}	
	

	public static void setLanguageCode(String languageCode)
	{
		ResBundleMgr.languageCode = languageCode;
	}
	
	
	public static String getLanguageCode()
	{
		return languageCode;
	}
	
	
	public static void setCountryCode(String countryCode)
	{
		ResBundleMgr.countryCode = countryCode;
	}
	
	
	public static String getCountryCode()
	{
		return countryCode;
	}
	
	
	public static void setResBundleName(String resBundleName)
	{
		ResBundleMgr.resBundleName = resBundleName;
	}
	
	
	public static String getResBundleName()
	{
		return resBundleName;
	}
	
	
	/**
	 * 
	 * <b> getResourceBundle </b> returns the cached resource bundle, loading
	 * it on first use.
	 * 
	 */
	public static ResourceBundle getResourceBundle()
	{
		// rule number 1:  if locale is null and language and country aren't null, then
		// try to create a Locale using the information that you do have.  if
		// that succeeds, then keep going. otherwise game over.
		if ( locale == null && countryCode != null && languageCode != null )
		{
			locale = new Locale( languageCode, countryCode );
			if ( locale == null )
			{
				System.out.println( "Locale is null" );
				return null;
			}
		}
		
		// rule number 2:  try to instantiate the default resource bundle, passing in
		// the correct Locale.
		if ( resBundle == null )
		{
			// The bundle is loaded once, and later changes to the name, codes or locale do not
			// reload it. A null resBundleName makes getBundle throw NullPointerException.
			resBundle = ResourceBundle.getBundle( resBundleName, locale != null ? locale : Locale.getDefault() );
		}
		
		return resBundle;
	}		
	

	/**
	 * 
	 * <b> getResourceBundle </b> stores the given locale and returns the
	 * named resource bundle; the first one loaded is kept as the cached default.
	 * 
	 */
	public static ResourceBundle getResourceBundle( String resBundleName, Locale loc )
	{
		if ( loc == null )
		{
			System.out.println( "Locale is null" );
			return null;
		}
		
		locale = loc;
		// Only the first bundle loaded, by either method, becomes the cached one. Later ones are
		// returned but not cached.
		ResourceBundle bundle = ResourceBundle.getBundle( resBundleName, locale );
		if ( resBundle == null )
		{
			resBundle = bundle;
		}
		
		return bundle;
	}

}
