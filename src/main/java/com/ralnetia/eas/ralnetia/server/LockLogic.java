/*
 * Thin wrapper whose two methods pass their arguments, in the order received, to the same-named
 * static methods of LockPrimitives and return their boolean result.
 */
package com.ralnetia.eas.ralnetia.server;

import java.util.ArrayList;

public class LockLogic
{
	public boolean getLockInfo(EssSession eSess, String serverAddress, 
		String inAppName, String inDbName, ArrayList locks)
	{
		return LockPrimitives.getLockInfo(eSess, serverAddress, inAppName, inDbName, locks);
	}
	
	public boolean removeLock(EssSession eSess, String urlAddress, String appName, 
		String dbName)
	{
		return LockPrimitives.removeLock(eSess, urlAddress, appName, dbName);	
	}
}
