/*
 * Holds license details: a Version, a license number, an expiry date as text, the total ports and
 * ports in use, the installed protocol, and two raw lists of options and system files. It is
 * filled through the eight-argument constructor or the setters and read back unchanged.
 */
package com.ralnetia.eas.ralnetia.api.core;

import java.util.ArrayList;

public class LicenseInfo
{
	Version version;
	String licenseNumber;
	/**
	 * The expiry date is stored as a plain String and never parsed, so its format is whatever the
	 * caller provides.
	 */
	String licenseExpDate;
	/**
	 * numPorts and portsInUse are independent ints; nothing here keeps ports in use at or below
	 * the total.
	 */
	int numPorts;
	int portsInUse;
	String protocolInstalled;
	/**
	 * Lists are stored by reference, not copied, and stay null after the no-argument constructor.
	 */
	ArrayList options;
	ArrayList systemFiles;

	public LicenseInfo()
	{
	}

	public LicenseInfo(Version version, String licenseNumber, String licenseExpDate, int numPorts, int portsInUse, String protocolInstalled, ArrayList options, ArrayList systemFiles)
	{
		this.version = version;
		this.licenseNumber = licenseNumber;
		this.licenseExpDate = licenseExpDate;
		this.numPorts = numPorts;
		this.portsInUse = portsInUse;
		this.protocolInstalled = protocolInstalled;
		this.options = options;
		this.systemFiles = systemFiles;
	}

	public void setVersion(Version version)
	{
		this.version = version;
	}

	public Version getVersion()
	{
		return version;
	}

	public void setLicenseNumber(String licenseNumber)
	{
		this.licenseNumber = licenseNumber;
	}

	public String getLicenseNumber()
	{
		return licenseNumber;
	}

	public void setLicenseExpDate(String licenseExpDate)
	{
		this.licenseExpDate = licenseExpDate;
	}

	public String getLicenseExpDate()
	{
		return licenseExpDate;
	}

	public void setNumPorts(int numPorts)
	{
		this.numPorts = numPorts;
	}

	public int getNumPorts()
	{
		return numPorts;
	}

	public void setPortsInUse(int portsInUse)
	{
		this.portsInUse = portsInUse;
	}

	public int getPortsInUse()
	{
		return portsInUse;
	}

	public void setProtocolInstalled(String protocolInstalled)
	{
		this.protocolInstalled = protocolInstalled;
	}

	public String getProtocolInstalled()
	{
		return protocolInstalled;
	}

	public void setOptions(ArrayList options)
	{
		this.options = options;
	}

	public ArrayList getOptions()
	{
		return options;
	}

	public void setSystemFiles(ArrayList systemFiles)
	{
		this.systemFiles = systemFiles;
	}

	public ArrayList getSystemFiles()
	{
		return systemFiles;
	}
}
