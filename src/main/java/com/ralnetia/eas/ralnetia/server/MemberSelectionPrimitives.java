/*
 * Lists, fetches, stores and deletes member selection objects through the native core API. Every
 * call uses the one object type constant and a context handle taken from the session. A return
 * code of 0 maps to true and any other code to false. The private constructor leaves only the
 * static methods in use.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;
import java.util.List;

public final class MemberSelectionPrimitives
{
	// object type passed to the core API for member selection objects
	private static final int OBJECTTYPE_MSS_LSS = 67108864;
	
	private MemberSelectionPrimitives()
	{
	}

	public static List getList(EssSession session, String appName, String dbName)
	{
		ArrayList list = new ArrayList();

		EssCoreJni core = EssJniManager.getEssCoreJni();
		ContextHandle handle = EssJniManager.getContextHandle(session);
		
		// The native call fills the list itself. Its return code is not read, so the caller sees
		// only what was added.
		core.listObjects(handle, OBJECTTYPE_MSS_LSS, 
			appName, dbName, list);

		return list;
	}

	public static boolean get(EssSession session, String appName, String dbName, 
		String sourceFilename, String targetFilename, boolean setOptimized) 
	{
		boolean result = false;
		
		EssCoreJni core = EssJniManager.getEssCoreJni();
		ContextHandle handle = EssJniManager.getContextHandle(session);
		
		// MemberSelectionLogic.copy passes its local temp file as targetFilename, so the server
		// object named sourceFilename is written there.
		int rc = core.getObject(handle, OBJECTTYPE_MSS_LSS, appName, 
			dbName, sourceFilename, targetFilename, setOptimized);

		if (rc == 0) {
			result = true;
		}
		
		return result;		
	}

	public static boolean put(EssSession session, String appName, String dbName, 
		String targetFilename, String sourceFilename, boolean overwrite) 
	{
		boolean result = false;
		
		EssCoreJni core = EssJniManager.getEssCoreJni();
		ContextHandle handle = EssJniManager.getContextHandle(session);
		
		// The order is server name first, then local file, the reverse of get.
		// MemberSelectionLogic.copy passes overwrite as true, so an existing object of that name
		// is replaced.
		int rc = core.putObject(handle, OBJECTTYPE_MSS_LSS, appName, 
			dbName, targetFilename, sourceFilename, overwrite);

		if (rc == 0) {
			result = true;
		}
		
		return result;		
	}

	public static boolean delete(EssSession session, String appName, String dbName, 
		String filename) 
	{
		boolean result = false;
		
		EssCoreJni core = EssJniManager.getEssCoreJni();
		ContextHandle handle = EssJniManager.getContextHandle(session);
		
		int rc = core.deleteObject(handle, OBJECTTYPE_MSS_LSS, appName, 
			dbName, filename);

		if (rc == 0) {
			result = true;
		}
		
		return result;		
	}

}
