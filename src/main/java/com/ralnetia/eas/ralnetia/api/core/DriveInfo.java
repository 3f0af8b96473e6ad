/*
 * Holds one drive's caption, volume label, type and file system, together with its total, used and
 * free space, set through the seven-argument constructor or the setters.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class DriveInfo
{
	String caption;
	String volumeLabel;
	String type;
	String fileSystem;
	/**
	 * Space values are ints stored as given. Nothing ties used plus free to total, and the unit is
	 * whatever the caller supplies.
	 */
	int totalSpace;
	int usedSpace;
	int freeSpace;


	/**
	 * Leaves the strings null and the space counts at 0, since the fields have no initializers.
	 */
	public DriveInfo()
	{
	}

	public DriveInfo(String caption, String volumeLabel, String type, String fileSystem, int totalSpace, int usedSpace, int freeSpace)
	{
		this.caption = caption;
		this.volumeLabel = volumeLabel;
		this.type = type;
		this.fileSystem = fileSystem;
		this.totalSpace = totalSpace;
		this.usedSpace = usedSpace;
		this.freeSpace = freeSpace;
	}

	public void setCaption(String caption)
	{
		this.caption = caption;
	}

	public String getCaption()
	{
		return caption;
	}

	public void setVolumeLabel(String volumeLabel)
	{
		this.volumeLabel = volumeLabel;
	}

	public String getVolumeLabel()
	{
		return volumeLabel;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getType()
	{
		return type;
	}

	public void setFileSystem(String fileSystem)
	{
		this.fileSystem = fileSystem;
	}

	public String getFileSystem()
	{
		return fileSystem;
	}

	public void setTotalSpace(int totalSpace)
	{
		this.totalSpace = totalSpace;
	}

	public int getTotalSpace()
	{
		return totalSpace;
	}

	public void setUsedSpace(int usedSpace)
	{
		this.usedSpace = usedSpace;
	}

	public int getUsedSpace()
	{
		return usedSpace;
	}

	public void setFreeSpace(int freeSpace)
	{
		this.freeSpace = freeSpace;
	}

	public int getFreeSpace()
	{
		return freeSpace;
	}
}
