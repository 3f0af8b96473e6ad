/*
 * Every method hands its arguments unchanged to the matching static call in FilterPrimitives and
 * returns that result, so success flags, nulls and empty lists come straight from there. Only the
 * two-session copy adds steps of its own, by reading the filter through one session and creating
 * it through another.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.FilterProperties;
import com.ralnetia.eas.server.ISession;

import java.util.ArrayList;
import java.util.List;

public class FilterLogic {

	public List getList (EssSession session, String appName, String dbName) {
		return FilterPrimitives.getList(session, appName, dbName);
	}

	public boolean create (EssSession session, String appName, String dbName, FilterProperties filterProperties) {
		return FilterPrimitives.create(session, appName, dbName, filterProperties);
	}
	
	public boolean update (EssSession session, String appName, String dbName, FilterProperties filterProperties) {
		return FilterPrimitives.update(session, appName, dbName, filterProperties);
	}

	public boolean rename (EssSession session, String appName, String dbName, String oldName, String newName) {
		return FilterPrimitives.renameFilter(session, appName, dbName, oldName, newName);
	}

	public boolean delete (EssSession session, String appName, String dbName, String filterName) {
		return FilterPrimitives.delete(session, appName, dbName, filterName);
	}

    /**
     * Sessions are compared by reference, so two distinct session objects take the
     * read-then-create path even if they reach the same server. Example: if getFilter on the
     * source returns null, create is never called and false is returned.
     */
    public boolean copy (EssSession destSession, String destAppName, String destDbName, String newName, EssSession srcSession, String srcAppName, String srcDbName, String oldName) {           
        // same session: copy within it
        if (destSession == srcSession)
            return copy(destSession, destAppName, destDbName, newName, srcAppName, srcDbName, oldName);
        else {
            // different sessions: read the source filter and create it under the new name
            FilterProperties srcFp = FilterPrimitives.getFilter(srcSession, srcAppName, srcDbName, oldName);
            if (srcFp == null)
                return false;
            // Renaming the fetched properties before create makes the destination filter appear
            // under newName rather than oldName.
            srcFp.setName(newName);
            return FilterPrimitives.create(destSession, destAppName, destDbName, srcFp);
        }
    }

    /**
     * Both source and destination are reached through the one session given, so the work is done
     * by FilterPrimitives.copy.
     */
    public boolean copy (EssSession session, String destAppName, String destDbName, String newName, String srcAppName, String srcDbName, String oldName) {           
        return FilterPrimitives.copy(session, destAppName, destDbName, newName, srcAppName, srcDbName, oldName);        
    }
    
	public FilterProperties getFilter (EssSession session, String appName, String dbName, String filterName) {
		return FilterPrimitives.getFilter(session, appName, dbName, filterName);
	}
	
	public boolean verify (EssSession session, String appName, String dbName, FilterProperties filterProperties) {
		return FilterPrimitives.verify(session, appName, dbName, filterProperties);
	}
	
	public boolean assign (EssSession session, String appName, String dbName, String filterName, ArrayList userList) {
		return FilterPrimitives.assign(session, appName, dbName, filterName, userList);
	}

    /**
     * Unlike the other methods this one is static and accepts any ISession, not only an
     * EssSession.
     */
    public static List getAssignedList (ISession session, String appName, String dbName, String filterName) {
        return FilterPrimitives.getAssignedList(session, appName, dbName, filterName);
    }
}
