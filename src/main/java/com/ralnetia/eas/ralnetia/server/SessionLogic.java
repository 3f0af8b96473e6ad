package com.ralnetia.eas.ralnetia.server;

import java.util.ArrayList;

/**
 * Class to manage database specific business logic for the web application models
 */
public class SessionLogic
{
    /**
     * Get session information
     *
     * @param essSession the ESS session
     * @param serverName the ess server
     * @param appName the application name
     * @param dbName the database name
     * @param result the returned info: session information
     *
     * @return boolean
     */
    public boolean getSessionInfo(EssSession essSession, String serverName, String appName, String dbName, ArrayList  result)
    {
        // The result list is filled by the primitive, and its boolean is returned unchanged.
        return SessionInfoPrimitives.getSessionInfo(essSession, serverName, appName, dbName, result);
    }

    /**
     * terminate a  Request
     *
     * @param essSession the ESS session
     * @param loginId the loginID
     * @return boolean
     */
    public boolean terminateRequest(EssSession essSession, String loginId)
    {
        // Passes the session and login id straight through and returns the primitive's outcome.
        return SessionInfoPrimitives.terminateRequest(essSession, loginId);
    }

    /**
     * logoff a session
     *
     * @param essSession the ESS session
     * @param loginId the loginID
     * @return boolean
     */
    public boolean logoffSession(EssSession essSession, String loginId)
    {
        // Passes the session and login id straight through and returns the primitive's outcome.
        return SessionInfoPrimitives.logoffSession(essSession, loginId);
    }
}
