/*
 * Wraps the LRO calls of the native core API and the MaxL LRO export and import commands. List,
 * get, update, delete and purge each first make the given application and database active through
 * PrimitivesHelper.setActive; if that fails, the native call is skipped and an empty list, an
 * unfilled object or false comes back. Export and import build a MaxL statement from the
 * application and database names and run it through the session. Dates go to the server in
 * seconds, and the listed update dates are scaled back to milliseconds.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.LroHandle;
import com.ralnetia.eas.ralnetia.defs.LroInfo;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class contains the primitives to access all the LRO support. 
 *
 */

public final class LroPrimitives
{
	
	private final static String MAXL_LROEXPORT_FROMDATABASE = "export database ";
	private final static String MAXL_LROEXPORT_TOLOCATION = "lro to ";
	private final static String MAXL_LROIMPORT_TODATABASE = "import database ";
	private final static String MAXL_LROIMPORT_FROMLOCATION = "lro from ";
	private final static String MAXL_LRO_SERVER = "server ";
	private final static String MAXL_LRO_LOCAL = "local ";
	private final static String MAXL_LRO_DIRECTORY = "directory ";
	

	public static List getListObjects(EssSession session, String appName, 
		String dbName, String userName, long date) 
	{
		// The native call fills this list with LroInfo entries; when the database cannot be made
		// active it is returned empty.
		ArrayList result = new ArrayList();

		EssCoreJni core = EssJniManager.getEssCoreJni();

		ContextHandle context = EssJniManager.getContextHandle(session);

		if (PrimitivesHelper.setActive(session, appName, dbName)) {
			// The user name becomes "" when null, and the date goes from milliseconds to seconds,
			// with 0 meaning the current time.
			core.lroListObjects(context, translateUserName(userName),
					translateDate(date), result);
			// the server reports update dates in seconds, convert to milliseconds
			for (int i = 0; i < result.size(); i++) {
				((LroInfo) result.get(i)).setUpdateDate(
					((LroInfo)result.get(i)).getUpdateDate() * 1000L
				);
			}
			return result;
		}
		return result;		
	}
	
  
	public static LroInfo getObject(EssSession session, String appName, 
        String dbName, LroHandle handle, String userName, short type) 
	{	
		LroInfo lro = new LroInfo();
		
		if (PrimitivesHelper.setActive(session, appName, dbName)) {
			EssCoreJni core = EssJniManager.getEssCoreJni();
		
			ContextHandle context = EssJniManager.getContextHandle(session);
				
			// A non-zero return code yields null, and on success lro holds what the native call
			// wrote. The user name is passed unchanged here, not through translateUserName.
			int rc = core.lroGetObject(context, handle, userName, type, lro);
			
			if (rc != 0) {
				return null;
			}
		}
		
		return lro;			
	}


	public static boolean updateObject(EssSession session, String appName, 
		String dbName, LroHandle handle, short type, LroInfo object)  
	{
		// Stays false when the database cannot be activated or when the native update returns a
		// non-zero code.
		boolean result = false;
		
		if (PrimitivesHelper.setActive(session, appName, dbName)) {
			EssCoreJni core = EssJniManager.getEssCoreJni();

			ContextHandle context = EssJniManager.getContextHandle(session);
						
			int rc = core.lroUpdateObject(context, handle, type, object);

			if (rc == 0) {
				result = true;
			}
		}

		return result;				
	}


	public static boolean deleteObject(EssSession session, String appName, 
		String dbName, LroHandle handle) 
	{
		boolean result = false;

		if (PrimitivesHelper.setActive(session, appName, dbName)) {
			EssCoreJni core = EssJniManager.getEssCoreJni();

			ContextHandle context = EssJniManager.getContextHandle(session);

			int rc = core.lroDeleteObject(context, handle);

			if (rc == 0) {
				result = true;
			}
		}

		return result;		
	}


	public static boolean purgeObjects(EssSession session, String appName,
		String dbName, String user, long date) 
	{
		boolean result = false;

		if (PrimitivesHelper.setActive(session, appName, dbName)) {
			EssCoreJni core = EssJniManager.getEssCoreJni();
		
			ContextHandle context = EssJniManager.getContextHandle(session);

			// The null user and zero date are replaced here, not by translateUserName and
			// translateDate: 0 becomes -1, and any other date goes through as given, without the
			// millisecond-to-second conversion used when listing.
			if (user == null) {
				user = "";
			}

			if (date == 0) {
				date = -1L;
			}

			int rc = core.lroPurgeObjects(context, user, date);

			if (rc == 0) {
				result = true;
			}
		}

		return result;
	}


	public static File exportObjects(EssSession session, String appName, String dbName,
		boolean exportToServer, String locationName) 
	{
		File tempDir = null;

		// Example: appName "Sample", dbName "Basic", a server export and locationName "lrodir"
		// give: export database 'Sample'.'Basic' lro to server directory 'lrodir'.
		StringBuffer str = new StringBuffer(MAXL_LROEXPORT_FROMDATABASE);
		str.append("'").append(appName).append("'.'").append(dbName).append("' ");
		str.append(MAXL_LROEXPORT_TOLOCATION);

		if (exportToServer) {
			str.append(MAXL_LRO_SERVER);
		} else {
			str.append(MAXL_LRO_LOCAL);
			// For a local export the caller's locationName is replaced by a fresh temp directory,
			// escaped by specialCharacterFix. That directory is returned so the caller can find
			// the exported files, while a server export returns null.
			tempDir = FileUtilities.allocateTempDirectory();
			locationName = 
				PrimitivesHelper.specialCharacterFix(tempDir.getPath());
		}
		
		str.append(MAXL_LRO_DIRECTORY).append("'").append(locationName).append("'");
		
		session.execute(str.toString());
		
		return tempDir;
	}


	public static boolean importObjects(EssSession session, String appName, String dbName,
		boolean importFromServer, String locationName)
	{
		File tempDir = null;		
		
		// this is the text to send to MaxL to do the lro import
		StringBuffer str = new StringBuffer(MAXL_LROIMPORT_TODATABASE);
		str.append("'").append(appName).append("'.'").append(dbName).append("' ");
		str.append(MAXL_LROIMPORT_FROMLOCATION);

		if (importFromServer) {
			str.append(MAXL_LRO_SERVER);
		} else {
			str.append(MAXL_LRO_LOCAL);
		}		
			
		str.append(MAXL_LRO_DIRECTORY);
		// Unlike export, the caller's locationName is used for both server and local imports and
		// is always passed through specialCharacterFix.
		str.append("'").append(PrimitivesHelper.specialCharacterFix(locationName)).append("'");
		
		String txt = str.toString();
		
		boolean result = session.execute(txt);

		return result;
	}


	/**
	 * translateUserName - translate the user name to an empty string
	 *  if the UserName input is null.
	 * 
	 * @param user - [IN] the user name
	 */
	private static String translateUserName(String user) 
	{
		if (user == null) {
			user = "";
		}
		return user;
	}


  private static long translateDate(long date) 
  {
	long result;
  	
  	// Example: 90000 ms becomes 90 s. For 0 the clock is read and truncated to whole seconds.
  	if (date == 0) {
  		// Return now in seconds
  		Date now = new Date();
  		result = now.getTime() / 1000;
  	} else {
  		result = date / 1000;
  	}
  	
	return result;
  }

}
