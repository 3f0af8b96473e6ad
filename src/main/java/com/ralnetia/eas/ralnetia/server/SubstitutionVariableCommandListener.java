/*
 * Handles substitution-variable commands by reading server, application, database and variable
 * parameters and delegating to SubstitutionVariableLogic with an EssSession from SessionManager.
 * Empty application or database names become null, so the lower layer picks server, application or
 * database scope. Each working handler clears the session's error list first and then builds a
 * list of CommandStatus messages: the session's collected errors on failure, otherwise one Info
 * status with code 0. The exported XML is stored under "theResult" in request scope, and a handler
 * returns false only when it catches an exception.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.SubstitutionVariableList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;

/**
 * Substitution Variable Command Listener
 *
 *
 */
public class SubstitutionVariableCommandListener extends AppManCommandListener
{
	/**
    * Get the substitution variable.
    *
    * @param event CommandEvent
    * @return boolean
    */
    public boolean get(CommandEvent event)
    {
        return true;
    }

    /**
     * Get the list of substitution variables
     *
     * @param event CommandEvent
     * @return boolean
     */
    public boolean getList(CommandEvent event)
    {
        EssSession session = null;
        ArrayList variables = null;

        boolean problem = false;

        // get context parameters
        ServiceContext context = event.getServiceContext();

        String serverName    = (String) event.getRawParameter("servername");
        String appName       = (String) event.getRawParameter("appname");
        // Empty appname becomes null because the primitives choose scope by null checks. Both null
        // means server level, only an application means application level, and both set means
        // database level.
        if(appName.equalsIgnoreCase(""))
            appName = null;
        String dbName        = (String) event.getRawParameter("dbname");
        if(dbName.equalsIgnoreCase(""))
            dbName = null;
        String variableName  = (String) event.getRawParameter("variablename");

        try
        {
            session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, context);
            SubstitutionVariableLogic logic = new SubstitutionVariableLogic();

            // Clearing first makes getErrors later return only the errors raised by this request's
            // command.
            PrimitivesHelper.clearErrors(session);

            variables = logic.getList(session, appName, dbName, variableName);
            ArrayList statusMessages;

            // if no variables were found
            if(variables.size() == 0)
            {
                // An empty list may mean the display command failed, so the session's collected
                // errors are reported. If there are none, the empty result is a normal outcome and
                // gets a single Info status with code 0.
                statusMessages = (ArrayList)PrimitivesHelper.getErrors(session);
                if(statusMessages.size() == 0)
                {
                    statusMessages = new ArrayList();
                    statusMessages.add(new CommandStatus("", "Info", 0));
                }
            }
            else
            {
                statusMessages = new ArrayList();
                statusMessages.add(new CommandStatus("", "Info", 0));
            }

            SubstitutionVariableList sList = new SubstitutionVariableList();

            // The variables and status messages are exported together, so the client gets data and
            // status in one reply.
            storeService.set(context,
                         DefaultScopeType.REQUEST_SCOPE,
                         "theResult", sList.exportXml(variables, statusMessages));

        }
        catch(MessageException e)
        {
            // Either catch sets problem so the handler returns false; if the exception came before
            // storeService.set, no reply was stored.
            problem = true;
            e.printStackTrace();
            System.out.println("Caught message exception: " + e.toString());
        }
        catch(Exception e)
        {
            problem = true;
            System.err.println("Unable to import XML:SubstitutionVariableList " + e.getMessage());
            e.printStackTrace();
        }
        return !problem;
    }

    /**
     * Create the substitution variable
     *
     * @param  event CommandEvent
     * @return boolean
     */
    public boolean create(CommandEvent event)
    {
        EssSession session = null;
        boolean problem = false;

        // get context parameters
        ServiceContext context = event.getServiceContext();
        String serverName    = (String) event.getRawParameter("servername");
        String appName       = (String) event.getRawParameter("appname");
        if(appName.equalsIgnoreCase(""))
            appName = null;
        String dbName        = (String) event.getRawParameter("dbname");
        if(dbName.equalsIgnoreCase(""))
            dbName = null;
        // Name and value are passed on as received; the primitives layer escapes them before
        // quoting them into the MaxL command.
        String variableName  = (String) event.getRawParameter("variablename");
        String variableValue = (String) event.getRawParameter("variablevalue");

        RalnetiaMessageList sList = new RalnetiaMessageList();

        try
        {
            session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, context);
            SubstitutionVariableLogic logic = new SubstitutionVariableLogic();

            PrimitivesHelper.clearErrors(session);

            ArrayList statusMessages;
            // On failure, the errors collected on the session during create replace the default
            // status. On success the reply holds a single Info status with code 0.
            if(!logic.create(session, appName, dbName, variableName, variableValue))
            {
                // error occured
                statusMessages = (ArrayList)PrimitivesHelper.getErrors(session);
            }
            else
            {
                statusMessages = new ArrayList();
                statusMessages.add(new CommandStatus("", "Info", 0));
            }

            storeService.set(context,
                             DefaultScopeType.REQUEST_SCOPE,
                             "theResult", sList.exportXml(statusMessages));

        }
        catch(MessageException e)
        {
            problem = true;
            System.out.println("Caught message exception: " + e.toString());
            e.printStackTrace();
        }
        catch(Exception e)
        {
            problem = true;
            e.printStackTrace();
        }
        return !problem;
    }

    /**
     * Delete the substitution variable
     *
     * @param event CommandEvent
     * @return boolean
     */
    public boolean delete(CommandEvent event)
    {
        EssSession session = null;

        boolean problem = false;
        // get context parameters
        ServiceContext context = event.getServiceContext();

        String serverName    = (String) event.getRawParameter("servername");
        String appName       = (String) event.getRawParameter("appname");
        if(appName.equalsIgnoreCase(""))
            appName = null;
        String dbName        = (String) event.getRawParameter("dbname");
        if(dbName.equalsIgnoreCase(""))
            dbName = null;
        String variableName  = (String) event.getRawParameter("variablename");

        RalnetiaMessageList sList = new RalnetiaMessageList();

        try
        {
            session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, context);
            SubstitutionVariableLogic logic = new SubstitutionVariableLogic();

            PrimitivesHelper.clearErrors(session);

            ArrayList statusMessages;
            // Delete follows the same pattern as create: success gives one Info status, failure
            // gives the session's collected errors.
            boolean deleted = logic.delete(session, appName, dbName, variableName);
            if(!deleted)
            {
                // error occured
                statusMessages = (ArrayList)PrimitivesHelper.getErrors(session);
            }
            else
            {
                statusMessages = new ArrayList();
                statusMessages.add(new CommandStatus("", "Info", 0));
            }

            storeService.set(context,
                             DefaultScopeType.REQUEST_SCOPE,
                             "theResult", sList.exportXml(statusMessages));


        }
        catch(MessageException e)
        {
            problem = true;
            System.out.println("Caught message exception: " + e.toString());
            e.printStackTrace();
        }
        catch(Exception e)
        {
            problem = true;
            e.printStackTrace();
        }

        // True whenever the reply was built, even if it reports a failed delete; false only after
        // a caught exception.
        return !problem;
    }

}
