package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.UserKey;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;

/**
 * Static class that provides access to methods which 
 * perform Ralnetia security primitives.<p>
 *
 * This class wraps some of the primitive Ralnetia security
 * calls made through MaxL commands and the core JNI layer.
 * <p>
 *
 * @see EssSession
 */
public class SecurityPrimitives {

    private static final String MAXLCMD_ALTER_USER      = "alter user";

    /**
     * Set a password for a given user.
     *
     * @param session Ralnetia session
     * @param userName user
     * @param password the password
     *
     * @ess.terse Sets the password for a given user.
     *
     * @return true if successful
     *
     * @ess.requiredService server:cmd
     */
    public static boolean setPassword(EssSession session, String userName, String password) {

        // Both the user name and the password are escaped, so a quote or backslash inside either
        // value stays within its quoted token instead of ending it and changing the command.
        String command = MAXLCMD_ALTER_USER + " '" + escapeMaxlString(userName) + "' set password '" + escapeMaxlString(password) + "'";

        return PrimitivesHelper.execCommand(session, command);
    }

    /**
     * Escapes backslashes and single quotes so the value can be placed
     * inside a single-quoted MaxL string token.
     *
     * @param value the raw value
     *
     * @return the escaped value, or null if value is null
     */
    private static String escapeMaxlString(String value) {
        // A null value stays null, so the command text then carries the literal word null between
        // the quotes.
        if (value == null) {
            return null;
        }
        // The extra 8 characters leave room for a few escape backslashes before the buffer has to
        // grow.
        StringBuffer sb = new StringBuffer(value.length() + 8);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each backslash is escaped as well as each quote; otherwise a value ending in a
            // backslash would escape the closing quote. For example, it\'s becomes it\\\'s.
            if (c == '\\' || c == '\'') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
    
    
    /**
     * Get the application access for the given application, listing
     * all users (an empty user name is passed to the API).
     * 
     * @param session Ralnetia session
     * @param app Application name
     * 
     * @return list of application access objects, or an empty list on failure
     */
    public static ArrayList getApplicationAccess(EssSession session, String app) {
    	
    	// Need this to instantiate the core jni objs
    	EssJniManager.getEssCoreJni();
    	ArrayList returnList = new ArrayList();
    	
    	// The empty user name asks for the access entries of all users on the application. On a
    	// nonzero return a fresh list is returned, so entries the call added before failing are
    	// dropped.
    	if (EssCoreJni.getApplicationAccess(new ContextHandle(session.getAPICtx()), "", app, returnList) != 0) {
    		return new ArrayList();
    	}
    	
		return returnList;
    }

    /**
     * Sets the application access for the given application and a user
     *
     * @param session Ralnetia session
     * @param accessList List of Application access element needed for the API call
     *
     * @return boolean if operation given input could be executed successfully.
     */
    public static boolean setApplicationAccess(EssSession session, ArrayList accessList) {
    	
    	// Need this to instantiate the core jni objs
    	EssJniManager.getEssCoreJni();
    	
    	// Any nonzero return code from the core call counts as failure, and the code itself is not
    	// passed on.
    	if (EssCoreJni.setApplicationAccess(new ContextHandle(session.getAPICtx()), accessList) != 0) {
    		return false;
    	}
    	
    	return true;
    }
 
    /**
     * Get the database access for the given application and database, listing
     * all users (an empty user name is passed to the API).
     * 
     * @param session Ralnetia session
     * @param app Application name
     * @param database Database name
     * 
     * @return list of database access objects, or an empty list on failure
     */
    public static ArrayList getDatabaseAccess(EssSession session, String app, String database) {
    	
    	// Need this to instantiate the core jni objs
    	EssJniManager.getEssCoreJni();
    	ArrayList returnList = new ArrayList();
    	
    	// As with application access, the empty user name lists all users, and a failed call
    	// yields an empty list rather than a partly filled one.
    	if (EssCoreJni.getDatabaseAccess(new ContextHandle(session.getAPICtx()), "", app, database, returnList) != 0) {
    		return new ArrayList();
    	}
    	
		return returnList;
    }
    

    /**
     * Sets the database access for the given db and a user
     *
     * @param session Ralnetia session
     * @param accessList list of DatabaseAccess objects
     *
     * @return boolean if operation given input could be executed successfully.
     */
    public static boolean setDatabaseAccess(EssSession session, ArrayList accessList) {
    	
    	// Need this to instantiate the core jni objs
    	EssJniManager.getEssCoreJni();
    	
    	if (EssCoreJni.setDatabaseAccess(new ContextHandle(session.getAPICtx()), accessList) != 0) {
    		return false;
    	}
    	
    	return true;
    }

    
    
    
    /**
     * Migrate a user from a session and set him in another session.  
     *
     * @param sessionTgt Target session. Can be olap server or olap metadata server.
     * @param sessionSrc Source session. Can be olap server or olap metadata server.
     * @param user user.
     * @param bReplace Replace if user already exists.
     *
     * @return boolean if operation given input could be executed successfully.
     */
    public static boolean migrateUser(EssSession sessionTgt, EssSession sessionSrc, String user, boolean bReplace) {
    	
    	// needed for initialize core jni objects.
    	EssJniManager.getEssCoreJni();
    	
    	ContextHandle tgtCtx = new ContextHandle(sessionTgt.getAPICtx());
    	ContextHandle srcCtx = new ContextHandle(sessionSrc.getAPICtx());
    	
    	int rc;
    	
    	UserKey key = new UserKey();
    	// The key is read from the source session first; if that fails, nothing is written to the
    	// target.
    	if ((rc = EssCoreJni.getUserKey(srcCtx, user, key)) != 0) {
    		return false;
    	}
    	
    	// create it if it does not exist or it is replace flag.
    	if (!bReplace) {
    		// Without the replace flag the user is only created, so the call fails when the user
    		// already exists on the target. With the flag the existing key is overwritten.
    		rc = EssCoreJni.createUserKey(tgtCtx, user, key);
    	} else {
    		rc = EssCoreJni.setUserKey(tgtCtx, user, key);
    	}
    	
    	return (rc == 0);
    }

    
    
    
    /**
     * Migrate an application user from a session and set him in another session.  
     *
     * @param sessionTgt Target session. Can be olap server or olap metadata server.
     * @param sessionSrc Source session. Can be olap server or olap metadata server.
     * @param appUser user.
     * @param bReplace Replace if user already exists.
     *
     * @return boolean if operation given input could be executed successfully.
     */
    public static boolean migrateAppUser(EssSession sessionTgt, EssSession sessionSrc, String appUser, boolean bReplace) {
    	
    	// needed for initialize core jni objects.
    	EssJniManager.getEssCoreJni();
    	
    	ContextHandle tgtCtx = new ContextHandle(sessionTgt.getAPICtx());
    	ContextHandle srcCtx = new ContextHandle(sessionSrc.getAPICtx());
    	
    	int rc;
    	
    	UserKey key = new UserKey();
    	// Same flow as migrateUser: read the key from the source, then create it on the target or
    	// overwrite it there.
    	if ((rc = EssCoreJni.getUserKey(srcCtx, appUser, key)) != 0) {
    		return false;
    	}
    	
    	// create it if it does not exist or it is replace flag.
    	if (!bReplace) {
    		rc = EssCoreJni.createUserKey(tgtCtx, appUser, key);
    	} else {
    		rc = EssCoreJni.setUserKey(tgtCtx, appUser, key);
    	}
    	
    	return (rc == 0);
    }
   
   
}
