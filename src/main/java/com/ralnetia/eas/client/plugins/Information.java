/*
 * Describes one plugin by archive path and package name, and loads its description on first
 * request and caches it. The copy constructor copies only the two names, so a copy loads its own
 * description.
 */
package com.ralnetia.eas.client.plugins;

/** information about a plugin */
public class Information
{
	private Description description = null;
	private String packageName = "";
	private String archiveName = "";
	
	public Information()
	{
	}
	
	public Information(String path, String pkg)
	{
		archiveName = path;
		packageName = pkg;
	}
	
	public Information(Information rhs)
	{
		archiveName = rhs.archiveName;
		packageName = rhs.packageName;
	}
	
	public Description getDescription()
	{
		if (description == null)
		{
			description = Description.getDescriptionFromPackage(archiveName, packageName);
		}
		
		return description;
	}
	
	public void setDescription(Description desc)
	{
		description = desc;
	}
	
	/**
	 * A null archive name is reported as an empty string, so callers can compare it without a null
	 * check.
	 */
	public String getArchiveName()
	{
		if (archiveName == null)
		{
			return "";
		}
		
		return archiveName;
	}
	
	public String getPackageName()
	{
		return packageName;
	}
}
