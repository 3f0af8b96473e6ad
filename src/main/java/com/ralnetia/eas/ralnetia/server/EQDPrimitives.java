/*
 * Wraps JNI core object calls for EQD objects, passing the same numeric object type to list, get,
 * put and delete. Each boolean method reports success only when the JNI call returns 0.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;
import java.util.List;

public final class EQDPrimitives
{
    /**
     * Static class - prevent instantiations
     */
    private EQDPrimitives()
    {
    }

    public static List getList( EssSession sess, String appName, String dbName )
    {
    	List eqdsList = new ArrayList();
    	// get the EQD list
    	EssJniManager.getEssCoreJni().listObjects( EssJniManager.getContextHandle(sess), 268435456, appName, dbName, eqdsList);
    	
    	return eqdsList;
    }
    
    public static boolean get( EssSession sess, String appName, String dbName, String eqdName, String tempFilename,
                        boolean asFileNameListedHere)
    {
    	// asFileNameListedHere and moveFile are forwarded unchanged; EQDLogic.copy passes false to
    	// get and true to put.
    	return ( EssJniManager.getEssCoreJni().getObject(
            EssJniManager.getContextHandle(sess), 268435456, appName, dbName, eqdName,
            tempFilename, asFileNameListedHere) == 0 );
    }
    
    public static boolean put( EssSession sess, String appName, String dbName, String eqdName, String tempFilename,
                         boolean moveFile)
    {
    	return ( EssJniManager.getEssCoreJni().putObject(
            EssJniManager.getContextHandle(sess), 268435456, appName, dbName, eqdName,
            tempFilename, moveFile) == 0 );
    }
    
    public static boolean delete(EssSession essSession, String appName, String dbName, String eqdName)
    {
    	return ( EssJniManager.getEssCoreJni().deleteObject(
    		EssJniManager.getContextHandle(essSession), 268435456, appName,
    		dbName, eqdName) == 0 );
    }
}
