/*
 * Reads a database's running status through the JNI core into a list.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;

/**
  * This class provides raw, straight pass-through access to Ralnetia APIs.
  */

public final class DatabaseStatusPrimitives
{
	/**
	 * Static class: prevent instantiations.
	 */
	private DatabaseStatusPrimitives() {}
	
	public static ArrayList getStatus(EssSession essSession, String appName, String dbName)
	{
		ArrayList statusList = new ArrayList();
	    int messageId = 0;
	    
	    EssCoreJni essCoreJni =	EssJniManager.getEssCoreJni();
		
	    // The session's API context is wrapped in a new ContextHandle for each call.
	    messageId = essCoreJni.getDatabaseStatus(new ContextHandle(essSession.getAPICtx()), appName, dbName, statusList);
	    
	    // Any non-zero message id returns null, so callers can tell a failure from an empty status
	    // list.
	    if (messageId != 0)
	    	statusList = null;
	    
		return statusList;
	}
}
