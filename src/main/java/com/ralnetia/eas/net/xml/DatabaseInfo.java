package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;

/*******************************************************************
* 
* Class to hold DatabaseInfo data
*
* Exposed convenience constructor
* 
* DatabaseInfo(String dbName, DatabaseProperties dbProps)
*
* Exposed convenience methods:
* 
* void setName(String dbName)
* void setProperties(DatabaseProperties dbProps)
* String getName()
* DatabaseProperties getProperties()
*
*****************************************************************/
public class DatabaseInfo
{
	private String					dbName = "";
	private DatabaseProperties		dbProps = null;
	
	public DatabaseInfo(String dbName, DatabaseProperties dbProps)
	{
		this.dbName = dbName;
		this.dbProps = dbProps;
	}
	public void setName(String dbName) { this.dbName = dbName; }
	public void setProperties(DatabaseProperties dbProps) { this.dbProps = dbProps; }
	public String getName() { return dbName; }
	public DatabaseProperties getProperties() { return dbProps; }
}
