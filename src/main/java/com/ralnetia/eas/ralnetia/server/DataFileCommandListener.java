/*
 * Handles three command events that each list one kind of data file for an application and
 * database. Each handler reads the servername, appname and dbname parameters, gets an EssSession
 * from SessionManager, clears the session's errors and asks DataFileLogic for names of one numeric
 * file-type code. It then wraps the names and status messages into RalnetiaNameList XML and stores
 * them in request scope under "theResult". A handler returns true once that result is stored, or
 * logs to stderr and returns false when an exception is caught. The handlers differ only in
 * file-type code and status label, and lotusFileGetList picks its code from a version parameter.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Input commands for listing data files are handled by this class.
 */
public class DataFileCommandListener extends AppManCommandListener
{
    public DataFileCommandListener()
    {
    }

    /**
     * Lists text data files, using file-type code 2048.
     */
    public boolean textFileGetList(CommandEvent event)
    {
        boolean result = false;
        EssSession essSession = null;

        // Extract the service context
        ServiceContext ctx = event.getServiceContext();

        // Extract the parameters from the event
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");

        List resultList = null;

        // Any exception thrown inside, including a failed session lookup, makes the handler return
        // false without storing "theResult".
        try
        {
            // Get a session
            essSession = (EssSession) SessionManager.getSession(EssSession.class.getName(), serverName, storeService, ctx);

            // Instance logic class
            DataFileLogic logic = new DataFileLogic();

            // Clear any previous errors
            PrimitivesHelper.clearErrors(essSession);

            // Make the call to the logic class
            resultList = logic.getList(essSession, appName, dbName, 2048);

            // Holds the status messages exported alongside the names.
            java.util.ArrayList messageList;
            // Check for any errors
            if (resultList.size() == 0)
            {
                // With no names returned, the errors recorded on the session become the messages.
                // Because they were cleared just before the call, only this call's errors appear.
                // The cast requires getErrors to return an ArrayList; any other type throws and is
                // caught below.
                messageList = (java.util.ArrayList) PrimitivesHelper.getErrors(essSession);
                // Report an empty info status when no errors were recorded
                if (messageList.size() == 0)
                {
                    // With no names and no errors, a single Info status with a blank command name
                    // and code 0 is sent, so the response always carries at least one message.
                    messageList = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messageList.add(status);
                }
            } else
            {
                // When names were found, any recorded errors are left out and a single Info status
                // labelled with the command name is sent.
                messageList = new ArrayList();
                CommandStatus status = new CommandStatus("textFileGetList", "Info", 0);
                messageList.add(status);
            }

            RalnetiaNameList eNameList = new RalnetiaNameList();
            // Names and messages go into one XML document, which is stored as a string.
            String results = eNameList.exportXml(resultList, messageList).toString();
            // Set up the response
            storeService.set(ctx, com.ralnetia.eas.framework.server.application.DefaultScopeType.REQUEST_SCOPE, "theResult", results);
            // We're done
            result = true;
        }
        catch (MessageException me)
        {
            System.err.println("Caught message exception: " + me.toString());
            result = false;
        }
        catch (Exception ex)
        {
            System.err.println("Unable to get list of text file objects " + ex.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * Lists spreadsheet files in the Lotus format, with the file-type code chosen from the version
     * parameter.
     */
    public boolean lotusFileGetList(CommandEvent event)
    {
        boolean result = false;
        EssSession essSession = null;

        // Extract the service context
        ServiceContext ctx = event.getServiceContext();

        // Extract the parameters from the event
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String sVersion = (String) event.getRawParameter("version");
        // Used when the version parameter is missing or empty, which selects code 32768.
        short version = 4;

        if ((sVersion != null) && (sVersion.length() != 0))
        {
            // This parse sits outside the try, so a non-numeric version throws
            // NumberFormatException to the caller instead of returning false.
            version = Short.parseShort(sVersion);
        }

        List resultList = null;

        try
        {
            // Get a session
            essSession = (EssSession) SessionManager.getSession(EssSession.class.getName(), serverName, storeService, ctx);

            // Instance logic class
            DataFileLogic logic = new DataFileLogic();

            // Clear any previous errors
            PrimitivesHelper.clearErrors(essSession);

            // Make the call to the logic class
            switch (version)
            {
                // Version 2 maps to 512, 3 to 1024 and 4 to 32768, so "3" gives 1024. Any other
                // number leaves resultList null; the size check below then throws, the general
                // catch takes it, and the handler returns false.
                case 2:
                    resultList = logic.getList(essSession, appName, dbName, 512);
                    break;
                case 3:
                    resultList = logic.getList(essSession, appName, dbName, 1024);
                    break;
                case 4:
                    resultList = logic.getList(essSession, appName, dbName, 32768);
                    break;
            }

            java.util.ArrayList messageList;
            // Check for any errors
            if (resultList.size() == 0)
            {
                messageList = (java.util.ArrayList) PrimitivesHelper.getErrors(essSession);
                // Report an empty info status when no errors were recorded
                if (messageList.size() == 0)
                {
                    messageList = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messageList.add(status);
                }
            } else
            {
                messageList = new ArrayList();
                CommandStatus status = new CommandStatus("lotusFileGetList", "Info", 0);
                messageList.add(status);
            }

            RalnetiaNameList eNameList = new RalnetiaNameList();
            String results = eNameList.exportXml(resultList, messageList).toString();
            // Set up the response
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", results);
            // We're done
            result = true;
        }
        catch (MessageException me)
        {
            System.err.println("Caught message exception: " + me.toString());
            result = false;
        }
        catch (Exception ex)
        {
            System.err.println("Unable to get list of lotus file objects " + ex.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * Lists Excel data files, using file-type code 256.
     */
    public boolean excelFileGetList(CommandEvent event)
    {
        boolean result = false;
        EssSession essSession = null;

        // Extract the service context
        ServiceContext ctx = event.getServiceContext();

        // Extract the parameters from the event
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");

        List resultList = null;

        try
        {
            // Get a session
            essSession = (EssSession) SessionManager.getSession(EssSession.class.getName(), serverName, storeService, ctx);

            // Instance logic class
            DataFileLogic logic = new DataFileLogic();

            // Clear any previous errors
            PrimitivesHelper.clearErrors(essSession);

            // Make the call to the logic class
            resultList = logic.getList(essSession, appName, dbName, 256);

            java.util.ArrayList messageList;
            // Check for any errors
            if (resultList.size() == 0)
            {
                messageList = (java.util.ArrayList) PrimitivesHelper.getErrors(essSession);
                // Report an empty info status when no errors were recorded
                if (messageList.size() == 0)
                {
                    messageList = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messageList.add(status);
                }
            } else
            {
                messageList = new ArrayList();
                CommandStatus status = new CommandStatus("excelFileGetList", "Info", 0);
                messageList.add(status);
            }

            RalnetiaNameList eNameList = new RalnetiaNameList();
            String results = eNameList.exportXml(resultList, messageList).toString();
            // Set up the response
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", results);
            // We're done
            result = true;
        }
        catch (MessageException me)
        {
            System.err.println("Caught message exception: " + me.toString());
            result = false;
        }
        catch (Exception ex)
        {
            System.err.println("Unable to get list of excel file objects " + ex.getMessage());
            result = false;
        }
        return result;
    }
}
