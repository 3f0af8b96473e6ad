package com.ralnetia.eas.client.plugins;

import com.ralnetia.eas.client.manager.ComponentManager;

import java.lang.reflect.Method;

/**
 * What a plug-in tells about itself: its text (title), version, vendor and
 * copyright, as its <code>MiscellaneousHandler.getDescription()</code> gives
 * them.
 */
public class Description
{
	/**
	 * Fields start empty, so a new Description returns empty strings rather than null.
	 */
	private String text = "";
	private String version = "";
	private String vendor = "";
	private String copyright = "";

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getVendor()
	{
		return vendor;
	}

	public void setVendor(String vendor)
	{
		this.vendor = vendor;
	}

	public String getCopyright()
	{
		return copyright;
	}

	public void setCopyright(String copyright)
	{
		this.copyright = copyright;
	}

	/**
	 * Asks the plug-in's <code>MiscellaneousHandler</code>, loaded from its
	 * archive, for its description. A plug-in without one gets an empty
	 * description.
	 */
	public static Description getDescriptionFromPackage(String archiveName, String packageName)
	{
		try
		{
			Class handler = ComponentManager.getClassForComponent(new Information(archiveName, packageName), "MiscellaneousHandler");
			Method method = handler.getMethod("getDescription", (Class[]) null);
			// A null target works only for a static getDescription. An instance method makes
			// invoke throw NullPointerException, which is caught below.
			Object result = method.invoke(null, (Object[]) null);
			// A result of any other type also yields an empty description.
			if (result instanceof Description)
				return (Description) result;
		}
		catch (Exception e)
		{
			System.err.println("No description for " + packageName + ": " + e);
		}
		return new Description();
	}
}
