/*
 * Handles three session commands: listing sessions, killing a session's pending request and
 * logging a session off. Each handler reads raw request parameters from the command event, gets an
 * EssSession for the named server from SessionManager and delegates to SessionLogic. It then
 * stores an XML reply under "theResult" in request scope through the inherited storeService. A
 * false result from the logic layer becomes an Error CommandStatus in that reply, and the handler
 * still returns true so the client can display it; a handler returns false only when it catches an
 * exception.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.SessionInfoList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;

/**
 * Session command listener
 *
 *
 */
public class SessionCommandListener extends AppManCommandListener
{
    /**
    * Display sessions
    *
    * @param event CommandEvent
    * @return boolean
    */
    public boolean displaySession(CommandEvent event)
    {
        EssSession session = null;
        boolean result = true;

        // get context parameters
        ServiceContext context = event.getServiceContext();

        // Parameters are cast straight to String. servername selects which server's EssSession is
        // returned, and appname and dbname are passed on unchanged, so empty values leave the
        // primitives layer to choose the listing scope.
        String serverName = (String) event.getRawParameter("servername");
        String appName    = (String)event.getRawParameter("appname");
        String dbName     = (String)event.getRawParameter("dbname");

        try
        {
            // The session is looked up by class name and server name, with the request's context.
            // A failure here goes to the catch, and the method returns false without storing a
            // reply.
            session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, context);

            SessionLogic logic = new SessionLogic();
            ArrayList resultArray = new ArrayList();
            // The logic layer fills resultArray with SessionInfo objects. The boolean only says
            // whether the display command produced a result set, so success can still leave the
            // list empty when no sessions exist.
            result = logic.getSessionInfo(session, serverName, appName, dbName, resultArray);

            SessionInfoList sessionInfoList = null;

            if(result)
            {
                sessionInfoList = new SessionInfoList();
                //set result in request scope
                storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
                                                sessionInfoList.exportXml(resultArray));
            }
            else // error
            {
                // The message text is the string form of resultArray; the Error type and code 1
                // mark the reply as a failure for the client.
                CommandStatus cmdStatus = new CommandStatus(resultArray.toString(), "Error", 1); //error msg goes here
                ArrayList cmdStatusList = new ArrayList();
                cmdStatusList.add(cmdStatus);
                sessionInfoList = new SessionInfoList();
                //set result in request scope
                storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
                                                sessionInfoList.exportXml(cmdStatusList));
                // The failure is already carried in the stored XML, so true is returned. Returning
                // false would signal a handler failure instead of showing the message.
                result = true;
            }
        }
        catch(Exception e)
        {
            // Reached on any exception, including from session lookup or XML export; false is
            // returned and a reply may not have been stored.
            System.err.println("Unable to export XML:displaySession " + e.getMessage());
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * terminate a pending request
     *
     * @param event CommandEvent
     * @return boolean
     */
    public boolean terminateRequest(CommandEvent event)
    {
        EssSession session = null;
        CommandStatus cmdStatus = null;
        RalnetiaMessageList cmdStatusList = new RalnetiaMessageList();
        ArrayList messageList = new ArrayList();
        boolean result = true;

        //get context parameters
        ServiceContext context = event.getServiceContext();

        String serverName = (String) event.getRawParameter("servername");
        String loginId = (String)event.getRawParameter("loginId");

        try
        {
            session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, context);
            SessionLogic logic = new SessionLogic();

            // The primitives reject a null or non-numeric loginId before sending any command. Such
            // input therefore yields the Failed status rather than an exception.
            result =  logic.terminateRequest(session, loginId);

            if(result == true)
            {
                cmdStatus = new CommandStatus("Terminate Request Succeeded",
                                                 "Info", 0 );
            }
            else
            {
                cmdStatus = new CommandStatus("Terminate Request Failed",
                                                 "Error", 1 ); //error msg goes here
                result = true; //still need code in list to display
            }

            // The single status, Info with code 0 or Error with code 1, goes into a list because
            // RalnetiaMessageList exports a list of messages.
            messageList.add(cmdStatus);
            //set result in request scope
            storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
                                            cmdStatusList.exportXml(messageList));
        }
        catch(MessageException e)
        {
            // MessageException is caught ahead of the general handler only to log it with its own
            // prefix; both paths return false.
            System.err.println("Caught message exception in SessionCommandListener: " + e.toString());
            e.printStackTrace();
            result = false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
    * Logout a session
    *
    * @param event CommandEvent
    * @return boolean
    */
    public boolean logoffSession(CommandEvent event)
    {
        EssSession session = null;
        CommandStatus cmdStatus = null;
        RalnetiaMessageList cmdStatusList = new RalnetiaMessageList();
        ArrayList messageList = new ArrayList();
        boolean result = true;

        //get context parameters
        ServiceContext context = event.getServiceContext();

        String serverName = (String) event.getRawParameter("servername");
        String loginId = (String) event.getRawParameter("loginId");

        try
        {
            session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, context);
            SessionLogic logic = new SessionLogic();

            // Same flow as terminateRequest: a null or non-numeric loginId, or a logout command
            // that fails, produces the Failed status.
            result =  logic.logoffSession(session, loginId);

            if(result == true)
                cmdStatus = new CommandStatus("Logoff Session Succeeded",
                                                 "Info", 0 );
            else
            {
                cmdStatus = new CommandStatus("Logoff Session Failed",
                                                 "Error", 1 ); //error msg goes here
                result = true; //need code in list to display error
            }

            messageList.add(cmdStatus);
            //set result in request scope
            storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",
                                            cmdStatusList.exportXml(messageList));
        }
        catch(MessageException e)
        {
            System.err.println("Caught message exception in SessionCommandListener: " + e.toString());
            e.printStackTrace();
            result = false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

}
