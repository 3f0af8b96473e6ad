/*
 * Pairs an application name and a database name with a short status code for each, filled through
 * the four-argument constructor or the setters.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class DatabaseStatus
{
	String appName = null;
	String dbName = null;
	short appStatus = 0;
	short dbStatus = 0;

	/**
	 * Leaves both names null rather than empty and both status codes at 0, so callers should check
	 * for null before using the names.
	 */
	public DatabaseStatus()
	{
	}

	public DatabaseStatus(String appName, String dbName, short appStatus, short dbStatus)
	{
		this.appName = appName;
		this.dbName = dbName;
		this.appStatus = appStatus;
		this.dbStatus = dbStatus;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public String getAppName()
	{
		return appName;
	}

	public void setDbName(String dbName)
	{
		this.dbName = dbName;
	}

	public String getDbName()
	{
		return dbName;
	}

	public void setDbStatus(short dbStatus)
	{
		this.dbStatus = dbStatus;
	}

	public short getDbStatus()
	{
		return dbStatus;
	}

	public void setAppStatus(short appStatus)
	{
		this.appStatus = appStatus;
	}

	public short getAppStatus()
	{
		return appStatus;
	}
}
