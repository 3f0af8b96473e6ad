/*
 * Records lock use for one login: the user, application and database names, the number of locks
 * held, the longest lock time and the login id. Each is set and read on its own.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class LockInfo
{
	/**
	 * Names default to null and the counts to 0, so an instance filled in only part way returns
	 * null for any name never set.
	 */
	private String userName = null;
	private String appName = null;
	private String dbName = null;

	private int numOfLocks = 0;
	private int maxiTimeLocked = 0;
	private long loginId = 0;

	public LockInfo()
	{
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public void setDbName(String dbName)
	{
		this.dbName = dbName;
	}

	public void setNumOfLocks(int numOfLocks)
	{
		this.numOfLocks = numOfLocks;
	}

	public void setMaxiTimeLocked(int maxiTimeLocked)
	{
		this.maxiTimeLocked = maxiTimeLocked;
	}

	public void setLoginId(long loginId)
	{
		this.loginId = loginId;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getAppName()
	{
		return appName;
	}

	public String getDbName()
	{
		return dbName;
	}

	public int getNumOfLocks()
	{
		return numOfLocks;
	}

	public int getMaxiTimeLocked()
	{
		return maxiTimeLocked;
	}

	public long getLoginId()
	{
		return loginId;
	}
}
