package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.LocationAlias;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;

/**
 * This class is a thin layer over LocationAliasPrimitives, plus a verify that connects to the
 * target server using the alias's own credentials.
 */
public class LocationAliasLogic
{
	// used to determine the specific error in verification
	public final static int VERIFY_ERROR_SERVER = 1;	// error connecting to server
	/**
	 * These codes are nonzero because verify returns 0 for success.
	 */
	public final static int VERIFY_ERROR_APP    = 2;	// application doesn't exist
	public final static int VERIFY_ERROR_DB     = 3;	// database doesn't exist
	public final static int VERIFY_ERROR_USER_PSWD     = 4;	// invalid username or password
	
    public java.util.List getList(EssSession session, String serverName, String appName, String dbName) 
    {
    return LocationAliasPrimitives.getList(session, serverName, appName, dbName);
    }

    /**
     * serverName is ignored; the alias is created through the given session.
     */
    public boolean create(EssSession session, String serverName, String appName, String dbName, LocationAlias locationAlias) 
    {
    return LocationAliasPrimitives.create(session, appName, dbName, locationAlias);
    }

    public boolean delete(EssSession session, String appName, String dbName, String aliasName) 
    {
    return LocationAliasPrimitives.delete(session, appName, dbName, aliasName);
    }

	//verify
	public int verify(ServiceContext serviceContext, StoreService storeService, LocationAlias data)
	{
		int result = 0;
		// A fresh session is used so that the caller's sessions stay unaffected.
		EssSession session = new EssSession();
		
		// form a session object with the location alias
		session.setServerName(data.getServerName());
		session.setUserName(data.getUserName());
		session.setPassword(data.getPassword());

		// Any exception during connect or listing is reported as bad credentials, even when the
		// real cause is something else.
		try
		{
			// try and connect to the server
			if (session.connect())				
			{
				boolean appFound = false;
				boolean dbFound = false;
				// get the list of applications and see if there is a match 
				java.util.ArrayList appList = (java.util.ArrayList)ApplicationPrimitives.getList(session);
				for (int i=0; i<appList.size(); i++)
				{
					// Names are compared case-insensitively. A null application name in the alias
					// would throw, and that ends as VERIFY_ERROR_USER_PSWD.
					if (((String)appList.get(i)).compareToIgnoreCase(data.getApplicationName()) == 0)
					{
						appFound = true;
						// found it, now do the databases exist
						java.util.ArrayList dbList = (java.util.ArrayList)DatabasePrimitives.getList(session, data.getApplicationName());

						// see if the database is there
						for (int j=0; j<dbList.size(); j++)
						{
							if (((String)dbList.get(j)).compareToIgnoreCase(data.getDatabaseName()) == 0)
							{
								dbFound = true;
								break;
							}
						}
						// The search stops at the first matching application, whether or not its
						// database was found.
						break;
					}
				}
				// A missing application is reported ahead of a missing database, and the database
				// code is possible only when the application was found.
				if (!appFound)
				{
					result = VERIFY_ERROR_APP;	
				}
				else
				{
					if  (!dbFound)
					{
						result = VERIFY_ERROR_DB;	
					}
				}
				//disconnect from the server
				session.disconnect();

			}
			else
			{
				// A connect that returns false counts as a server error rather than a credential
				// error.
				result = VERIFY_ERROR_SERVER;
			}
		}
		catch (Exception ex)
		{
			result = VERIFY_ERROR_USER_PSWD;
		}
		// The method returns 0 only when the connection, the application and the database all
		// check out.
		return result;
	}	
	
}
