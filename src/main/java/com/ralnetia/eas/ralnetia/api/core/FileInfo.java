/*
 * Holds a single long file size, zero until setFileSize is called.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class FileInfo
{
	private long fileSize;

	public FileInfo()
	{
	}

	public void setFileSize(long fileSize)
	{
		this.fileSize = fileSize;
	}

	public long getFileSize()
	{
		return fileSize;
	}
}
