/*
 * Describes one storage volume as added to DatabaseState's volume list: a partition name, size,
 * file type code and maximum file size, with a one-line text form.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class DatabaseVolume
{
	private String partitionName = "";
	private double partitionSize = 0;
	/**
	 * Defaults to 3 under the no-argument constructor; the four-argument constructor replaces it.
	 */
	private short fileType = 3;
	private long maxFileSize = 0;

	public DatabaseVolume()
	{
	}

	public DatabaseVolume(String partitionName, double partitionSize, short fileType, long maxFileSize)
	{
		this.partitionName = partitionName;
		this.partitionSize = partitionSize;
		this.fileType = fileType;
		this.maxFileSize = maxFileSize;
	}

	public String getPartitionName()
	{
		return partitionName;
	}

	public void setPartitionName(String partitionName)
	{
		this.partitionName = partitionName;
	}

	public double getPartitionSize()
	{
		return partitionSize;
	}

	public void setPartitionSize(double partitionSize)
	{
		this.partitionSize = partitionSize;
	}

	public short getFileType()
	{
		return fileType;
	}

	public void setFileType(short fileType)
	{
		this.fileType = fileType;
	}

	public long getMaxFileSize()
	{
		return maxFileSize;
	}

	/**
	 * Takes an int and widens it into the long field, so sizes above Integer.MAX_VALUE can only be
	 * set through the constructor.
	 */
	public void setMaxFileSize(int maxFileSize)
	{
		this.maxFileSize = maxFileSize;
	}

	/**
	 * Builds, for example, "PartitionName: p PartitionSize: 10.0 FileType: 3 Max File Size: 0".
	 * The size prints as a double, so it always shows a decimal point.
	 */
	public String toString()
	{
		return new StringBuffer().append("PartitionName: ")
				.append(partitionName)
				.append(" PartitionSize: ")
				.append(partitionSize)
				.append(" FileType: ")
				.append(fileType)
				.append(" Max File Size: ")
				.append(maxFileSize)
				.toString();
	}
}
