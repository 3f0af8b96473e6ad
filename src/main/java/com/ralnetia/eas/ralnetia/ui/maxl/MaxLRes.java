package com.ralnetia.eas.ralnetia.ui.maxl;

import java.util.Locale;
import java.util.ResourceBundle;

/**
* This class retrieves resource entries for the UI components  
* of the MaxL Shell package.
*/
public class MaxLRes 
{
	private static String resourcePackage = "com.ralnetia.eas.ralnetia.ui.resources";
	private static ResourceBundle resources = null;

	public static String getString(String key)
	{
		if (resources == null)
		{
			try
			{
				// The bundle is loaded once on first use; if loading fails, every call returns
				// null and the next call tries again.
				resources = ResourceBundle.getBundle(resourcePackage+".MaxL", Locale.getDefault());
			}
			catch (Exception e)
			{
				return null;
			}
		}

		try
		{
			return resources.getString(key);
		}
		catch (Exception e)
		{
			// A missing key gives null, not an exception.
			return null;
		}
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
	}
}

// eof "MaxLRes.java"
