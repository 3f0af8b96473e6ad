/*
 * Static helpers that query and remove locks through EssCoreJni, using a ContextHandle built from
 * the session's API context. getLockInfo picks its scope from which names are empty, gathers
 * LockInfo records over the listed applications and databases, then converts each record into a
 * Lock with an hh:mm:ss lock time. Every JNI call returns an integer code where zero means
 * success. A non-zero code is printed to standard error and becomes a false return.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.LockInfo;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.net.xml.Lock;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;

public final class LockPrimitives
{
	private LockPrimitives() {}

	/**
	 * Appends to the caller's locks list. serverAddress is not read; the session's context decides
	 * which server is asked. A null name throws NullPointerException. A database name given
	 * without an application name matches no branch, so locks stays unchanged and true is
	 * returned.
	 */
	static public boolean getLockInfo(EssSession eSess, String serverAddress, 
		String inAppName, String inDbName, ArrayList locks)
	{
		// error reported?
		int errCode = 0;
		
		// Counters
		int p, q;
		
		// Lists for application, database and lock info objects
		ArrayList applications = new ArrayList();
		ArrayList lockedDatabases = new ArrayList();
		// Shared by all the getLockInfo calls below, so it gathers the records of every database
		// visited.
		ArrayList lockedAppDbs = new ArrayList();
		
		// Get Core API Context
		EssJniManager.getEssCoreJni();
		ContextHandle context = new ContextHandle(eSess.getAPICtx());
		
		// If both the application name and database name are empty
		if (inAppName.equalsIgnoreCase("") && inDbName.equalsIgnoreCase(""))
		{
			// Get all application information
			errCode = EssCoreJni.listApplications(context, applications);
			if (errCode != 0)
			{	
				System.err.println("ListApplications Error# " + errCode);
				return false;
			}
			
			// for each application
			for (p = 0; p < applications.size(); p++)
			{
				String nextApp = (String)applications.get(p);
				
				// Get all database names of the application
				lockedDatabases.clear();
				
				// The list was emptied just above, so the previous application's database names do
				// not reach this application's loop.
				errCode = EssCoreJni.listDatabases(context, nextApp, lockedDatabases);
				if (errCode != 0)
				{	
					System.err.println("ListDatabases Error# " + errCode);
					return false;
				}

				for (q = 0; q < lockedDatabases.size(); q++)
				{
					// Get lock information
					errCode = EssCoreJni.getLockInfo(context, nextApp, (String)lockedDatabases.get(q), lockedAppDbs);
					
					if (errCode != 0)
					{	
						System.err.println("getLockInfo Error# " + errCode);
						// One failing database ends the whole scan before conversion, so locks
						// receives nothing from this call.
						return false;
					}
				}

			}
		}
		// If the user set the application name, but not the database name
		else if (!inAppName.equalsIgnoreCase("") && inDbName.equalsIgnoreCase(""))
		{
			// Retrieve list of databases under the application
			errCode = EssCoreJni.listDatabases(context, inAppName, lockedDatabases);
			
			if (errCode != 0)
			{	
				System.err.println("ListDatabases Error# " + errCode);
				return false;
			}
			
			// for each database
			for (q = 0; q < lockedDatabases.size(); q++)
			{
				// Get lock information
				errCode = EssCoreJni.getLockInfo(context, inAppName, (String)lockedDatabases.get(q), lockedAppDbs);
				
				if (errCode != 0)
				{
					System.err.println("getLockInfo Error# " + errCode);
					return false;
				}
			}
		}
		else if (!inAppName.equalsIgnoreCase("") && !inDbName.equalsIgnoreCase(""))
		{
			// Retrieve single lock info
			// Get lock information
			errCode = EssCoreJni.getLockInfo(context, inAppName, inDbName, lockedAppDbs);
		}
		
	// Convert the LockInfo objects into Lock objects
		for (int r = 0; r < lockedAppDbs.size(); r++)
		{
			// In the single-database case the error code is not checked before this loop. Any
			// gathered records are converted first, and the code is judged afterwards.
			LockInfo token = (LockInfo)lockedAppDbs.get(r);
			
			locks.add(new Lock(token.getUserName(), token.getAppName(),
				token.getDbName(),  "" + token.getNumOfLocks(), 
				convertTimeString(token.getMaxiTimeLocked()), "" + token.getLoginId() ));
		}
		
		if (errCode == 0)
			return true;
		else
		{
			System.err.println("getLockInfo Error# " + errCode);
			return false;
		}
	}

	static public boolean removeLock(EssSession eSess, String appName, 
		String dbName, String loginId)
	{
		int errCode = 0;
		EssJniManager.getEssCoreJni();
		ContextHandle context = new ContextHandle(eSess.getAPICtx());
		
		errCode = EssCoreJni.removeLock(context, appName, dbName, loginId);
		
		if (errCode == 0)
			return true;
		else
		{
			System.err.println("In LockPrimitives, removeLock error# " + errCode);
			return false;
		}
	}

	/**
	 * For a non-negative count, 3725 gives 3725 / 3600 = 1 hour, then 125 / 60 = 2 minutes and 5
	 * seconds, so "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
	 */
	static public String convertTimeString(int time_in_seconds)
	{
		int hours = 0, minutes = 0, seconds = 0;
		String hour_string = null;
		String minute_string = null;
		String seconds_string = null;
		String formatted_string = null;
		
		hours = (time_in_seconds / 3600);
		minutes = (time_in_seconds % 3600) / 60;
		seconds = (time_in_seconds % 3600) % 60;
		
		if (hours < 10)
			hour_string = "0" + hours;
		else
			hour_string = "" + hours;
		
		if (minutes < 10)
			minute_string = "0" + minutes;
		else
			minute_string = "" + minutes;
		
		if (seconds < 10)
			seconds_string = "0" + seconds;
		else
			seconds_string = "" + seconds;
		
		formatted_string = hour_string + ":" + minute_string + ":" + seconds_string;
		
		return formatted_string;
	}
}
