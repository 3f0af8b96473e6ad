/*
 * Holds a file size, an amount transferred and a location string, each set and read independently
 * with no checks between them; the numbers start at 0 and the location starts empty.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

public class SaveAsFileStatus {
	private int fileSize = 0;

	private int amountTransferred = 0;

	private String location = "";

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getFileSize() {
		return this.fileSize;
	}

	public void setAmountTransferred(int amountTransferred) {
		this.amountTransferred = amountTransferred;
	}

	public int getAmountTransferred() {
		return amountTransferred;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return this.location;
	}
}
