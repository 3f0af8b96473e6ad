/*
 * Holds the account details for one named group: the application and database it applies to, a
 * login flag, type and access codes, expiration, login timestamps and counts, description, e-mail
 * id, and lock-out and password-change flags. Values enter through the sixteen-argument
 * constructor or one setter per field and come back unchanged through the matching getter. No
 * field is derived from another.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class GroupInfo
{
	/**
	 * Strings start empty rather than null, and numbers and flags start at zero or false. The full
	 * constructor and the setters accept null, so the empty default only holds for fields never
	 * touched.
	 */
	private String name = "";
	private String appName = "";
	private String dbName = "";
	private boolean login = false;
	private short type = 0;
	/**
	 * access and maxAccess are independent shorts that no setter compares, so access can be stored
	 * above maxAccess.
	 */
	private short access = 0;
	private short maxAccess = 0;
	private short expiration = 0;
	/**
	 * lastLogin, dbConnectTime and loginId are longs, while failCount is a short that tops out at
	 * 32767. The setters store values as is, so any counting happens in the caller.
	 */
	private long lastLogin = 0;
	private long dbConnectTime = 0;
	private short failCount = 0;
	private long loginId = 0;
	private String description = "";
	private String eMailId = "";
	private boolean lockedOut = false;
	private boolean pwdChgNow = false;

	public GroupInfo()
	{
	}

	/**
	 * Arguments are assigned field by field in declaration order. Several neighbours share a type,
	 * such as the three leading strings, the four shorts from type to expiration and the two
	 * trailing booleans, so swapped arguments still compile.
	 */
	public GroupInfo(String name, String appName, String dbName, boolean login, short type, short access, short maxAccess, short expiration, long lastLogin, long dbConnectTime, short failCount, long loginId, String description, String eMailId, boolean lockedOut, boolean pwdChgNow)
	{
		this.name = name;
		this.appName = appName;
		this.dbName = dbName;
		this.login = login;
		this.type = type;
		this.access = access;
		this.maxAccess = maxAccess;
		this.expiration = expiration;
		this.lastLogin = lastLogin;
		this.dbConnectTime = dbConnectTime;
		this.failCount = failCount;
		this.loginId = loginId;
		this.description = description;
		this.eMailId = eMailId;
		this.lockedOut = lockedOut;
		this.pwdChgNow = pwdChgNow;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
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

	public void setLogin(boolean login)
	{
		this.login = login;
	}

	public boolean getLogin()
	{
		return login;
	}

	public void setType(short type)
	{
		this.type = type;
	}

	public short getType()
	{
		return type;
	}

	public void setAccess(short access)
	{
		this.access = access;
	}

	public short getAccess()
	{
		return access;
	}

	public void setMaxAccess(short maxAccess)
	{
		this.maxAccess = maxAccess;
	}

	public short getMaxAccess()
	{
		return maxAccess;
	}

	public void setExpiration(short expiration)
	{
		this.expiration = expiration;
	}

	public short getExpiration()
	{
		return expiration;
	}

	public void setLastLogin(long lastLogin)
	{
		this.lastLogin = lastLogin;
	}

	public long getLastLogin()
	{
		return lastLogin;
	}

	public void setDbConnectTime(long dbConnectTime)
	{
		this.dbConnectTime = dbConnectTime;
	}

	public long getDbConnectTime()
	{
		return dbConnectTime;
	}

	public void setFailCount(short failCount)
	{
		this.failCount = failCount;
	}

	public short getFailCount()
	{
		return failCount;
	}

	public void setLoginId(long loginId)
	{
		this.loginId = loginId;
	}

	public long getLoginId()
	{
		return loginId;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

	public void setEMailId(String eMailId)
	{
		this.eMailId = eMailId;
	}

	public String getEMailId()
	{
		return eMailId;
	}

	public void setLockedOut(boolean lockedOut)
	{
		this.lockedOut = lockedOut;
	}

	public boolean getLockedOut()
	{
		return lockedOut;
	}

	public void setPwdChgNow(boolean pwdChgNow)
	{
		this.pwdChgNow = pwdChgNow;
	}

	public boolean getPwdChgNow()
	{
		return pwdChgNow;
	}
}
