package com.ralnetia.eas.ralnetia.server;

import java.util.ArrayList;

/**
 * This class is used to control API call to get information about the running status of the active Database.
 */
public class DatabaseStatusLogic
{
	public DatabaseStatusLogic()
	{
	}
	
	/**
	 * This function performs the actual API call that retrieves information about
	 * the running status of the corresponding cube.
	 *  
	 * @return ArrayList
	 */
	public ArrayList getStatus( EssSession essSession, String appName, String dbName)
	{
		// Returns null when the underlying status call reports a nonzero message id.
		return DatabaseStatusPrimitives.getStatus(essSession, appName, dbName);			
	}
}
