/*
 * Identifies an object by its ContextHandle, its application, database and file names, and an int
 * type code. Each is stored and returned through one setter and getter pair.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class RalnetiaObject
{
	/**
	 * The handle starts null while the names start empty and objType starts at 0, so callers must
	 * check the handle before use.
	 */
	private ContextHandle contextHandle = null;
	private String appName = "";
	private String dbName = "";
	private String fileName = "";
	private int objType = 0;

	public void setContextHandle(ContextHandle contextHandle)
	{
		this.contextHandle = contextHandle;
	}

	public ContextHandle getContextHandle()
	{
		return contextHandle;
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

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setObjType(int objType)
	{
		this.objType = objType;
	}

	public int getObjType()
	{
		return objType;
	}
}
