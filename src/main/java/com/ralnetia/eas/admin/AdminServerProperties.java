package com.ralnetia.eas.admin;

import com.ralnetia.eas.net.xml.Version;

import java.util.ArrayList;

/**
 * A container class for all of the properties governing
 * Administration Services.
 *
 */
 
public class AdminServerProperties 
{
	/**
	 * Both fields start null and stay so until the setters are called.
	 */
	Version version;
	
	ArrayList options;
	
	public AdminServerProperties() { }
	
	public void setVersion( Version version )
	{
		this.version = version;
	}

	public Version getVersion()
	{
		return version;
	}

	/**
	 * The list is stored as given, so later changes by the caller show through getOptions.
	 */
	public void setOptions( ArrayList options )
	{
		this.options = options;
	}

	public ArrayList getOptions( )
	{
		return options;
	}

}
