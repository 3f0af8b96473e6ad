/*
 * Handles a database status command. The server, application and database names come from the
 * command's raw parameters, a session is obtained from SessionManager, and DatabaseStatusLogic is
 * asked for the status list. The result is stored as an XML status document under "theResult" in
 * request scope through the inherited storeService. The document's messages come from the
 * session's error list when the status call fails, and otherwise hold one Info status.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaStatusList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;

/**
 * Processes various Ralnetia and database commands.<br>
 * 
 */
public class DatabaseStatusCommandListener extends AppManCommandListener {


    /**
     * retrieves the database status and stores it in the request scope as an
     *  XML-based status list document;<br>
     * server, application and database names are taken from the command's
     *  raw parameters;
     *  
     * @param se
     * @return true on success, false if an exception occurred
     */
    public boolean getStatus(CommandEvent se)
    {
    	boolean           rc = true;
    	ArrayList         theResultFileInfo;
    	ArrayList         messages = null;
    	RalnetiaStatusList theResult = null;
    	EssSession        essSession;

    	ServiceContext serviceContext = se.getServiceContext();
    	String serverName = (String) se.getRawParameter("servername");
    	String appName    = (String) se.getRawParameter("appname");
        // A missing parameter throws NullPointerException here, outside the try block; an empty
        // name becomes null before it is passed on.
        if (appName.equalsIgnoreCase("")) appName = null;
    	String dbName     = (String) se.getRawParameter("dbname");
        if (dbName.equalsIgnoreCase("")) dbName = null;


    	try
        {
        	essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, serviceContext);
        	DatabaseStatusLogic db = new DatabaseStatusLogic();

    		// Earlier errors are cleared so that, on failure, getErrors holds only errors from
    		// this status call.
    		PrimitivesHelper.clearErrors(essSession);
        	theResultFileInfo = db.getStatus(essSession, appName, dbName);
        	if (theResultFileInfo == null)
            {
        		messages = (ArrayList) PrimitivesHelper.getErrors(essSession);

        		// With no recorded error a placeholder Info status with code 0 is added, so the
        		// document carries at least one message.
        		if (messages.size() == 0)
                {
        			messages = new ArrayList();
        			messages.add(new CommandStatus("", "Info", 0));
                }
            }
        	else
            {
        		messages = new ArrayList();
    			messages.add(new CommandStatus("", "Info", 0));
            }
       		
       		theResult = new RalnetiaStatusList();
            // exportXml receives a null list when the status call failed.
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theResult.exportXml(theResultFileInfo, messages));
    	}
        catch (MessageException me)
        {
        	System.out.println("Caught message exception: " + me.toString());
        	// Either caught exception returns false; this one is printed to standard output and
        	// the general one to standard error.
        	rc = false;
        }
        catch (Exception xcp)
        {
            System.err.println("Unable to import XML:" + "SubstitutionVariableList " + xcp.getMessage());
            rc = false;
        }    	

    	return rc;
    }

}
