/*
 * Handles location alias commands for one server: each handler reads raw request parameters from
 * the CommandEvent, gets the EssSession for the named server through SessionManager, and passes
 * the work to LocationAliasLogic. Before each call the session's error list is cleared, so that
 * after a failure PrimitivesHelper.getErrors returns only errors from this operation. The outcome
 * becomes CommandStatus messages, which are exported as XML and stored in request scope under
 * theResult through the inherited storeService. A handler returns true whenever that XML is
 * stored, even if the operation failed, and returns false only when an exception stops it.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.LocationAlias;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaLocationAliasList;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 *
 * Listener for location alias commands.
 * 
 *******************************************************************************/
public class LocationAliasCommandListener extends AppManCommandListener 
{
    /**
     * <code>getList</code>
     */
    public boolean getList(CommandEvent event)
    {
        String serverName;
        String appName;
        String dbName;
        List locationAliases = null;

        ArrayList messages = null;

        String exportedXML = null;
        ServiceContext serviceContext = event.getServiceContext();

        // servername picks the session; appname and dbname name the database whose aliases are
        // listed.
        serverName = (String) event.getRawParameter("servername");
        appName = (String) event.getRawParameter("appname");
        dbName = (String) event.getRawParameter("dbname");

        try 
        {

            // The cast requires SessionManager to hand back an EssSession; a MessageException
            // raised while getting it is caught below and makes the handler return false.
            EssSession session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",serverName,storeService,serviceContext);

            LocationAliasLogic locationAliasLogic = new LocationAliasLogic();

            // Clearing first keeps errors left on the shared session by earlier commands out of
            // this response.
            PrimitivesHelper.clearErrors(session);
            locationAliases = locationAliasLogic.getList(session, serverName, appName, dbName);
            
            // A null or empty list is handled like a failure: the session's recorded errors, if
            // any, become the messages.
            if ((locationAliases == null) || (locationAliases.size() == 0))
            {
            	
            	// Because we didn't get any messages or results, we'll
            	// check for errors.  If there are none, we'll create
            	// a fake message so we can display something to the user.
            	
            	messages = (ArrayList) PrimitivesHelper.getErrors(session);
            	
            	if (messages.size() == 0)
            	{

            		messages = new ArrayList();
            		// This placeholder has an empty command name and code 0, so the XML still
            		// carries one message; for example, a database with no aliases and no errors
            		// yields a single Info entry.
            		messages.add(new CommandStatus("", "Info", 0));

            	}

            }
            else
            {

                messages = new ArrayList();	
                messages.add(new CommandStatus("getList", "Info", 0));

            }

            RalnetiaLocationAliasList locationAliasList = new RalnetiaLocationAliasList();
            // The alias list and the messages go into one exported document.
            exportedXML = locationAliasList.exportXml(locationAliases, messages).toString();

            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", exportedXML);

            // True means the response was stored, not that any aliases were found.
            return true;
        }
        catch (MessageException me) 
        {
            // Message exceptions are printed to standard output; any other exception goes to
            // standard error with a stack trace.
            System.out.println("Caught message exception: " + me.toString());
            return false;
        }
        catch (Exception ex) 
        {
            System.err.println("Unable to export XML:" + "EssLocationAliasList " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * <code>create</code>
     */
    public boolean create(CommandEvent event)
    {
        String serverName;
        String appName;
        String dbName;
        LocationAlias locationAlias = new LocationAlias();
        boolean status;
        RalnetiaMessageList ml;
        LocationAliasLogic locationAliasLogic;
        EssSession session;
        ArrayList messages;

        String exportedXML = null;        
        ServiceContext serviceContext = event.getServiceContext();

        serverName = (String) event.getRawParameter("servername");
        appName = (String) event.getRawParameter("appname");
        dbName = (String) event.getRawParameter("dbname");

        // The alias target comes from the new* parameters, while servername, appname and dbname
        // choose the session and the database the alias is created in.
        locationAlias.setAliasName((String) event.getRawParameter("alias"));
        locationAlias.setServerName((String) event.getRawParameter("newservername"));
        locationAlias.setApplicationName((String) event.getRawParameter("newappname"));
        locationAlias.setDatabaseName((String) event.getRawParameter("newdbname"));
        locationAlias.setUserName((String) event.getRawParameter("username"));
        locationAlias.setPassword((String) event.getRawParameter("password"));

        ml = new RalnetiaMessageList();

        try 
        {
            session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",serverName,storeService,serviceContext);

            locationAliasLogic = new LocationAliasLogic();

            PrimitivesHelper.clearErrors(session);
            // LocationAliasLogic.create does not forward serverName; only appName, dbName and the
            // alias reach the primitives.
            status = locationAliasLogic.create(session, serverName, appName, dbName, locationAlias);

            if (!status)
            {
            	
                // On failure the errors collected on the session become the response; the cast
                // requires getErrors to return an ArrayList.
                messages = (ArrayList) PrimitivesHelper.getErrors(session);
                
            	if (messages.size() == 0)
            	{

            		messages = new ArrayList();
            		// When a failure left no errors, one Info entry with code 0 is exported; its
            		// name ends in a colon, unlike the success entry.
            		messages.add(new CommandStatus("createLocationAlias:", "Info", 0));
            	}

            }
            else
            {

                messages = new ArrayList();	
                messages.add(new CommandStatus("createLocationAlias", "Info", 0));

            }


            // Unlike getList, only the messages are exported here, through RalnetiaMessageList.
            exportedXML = ml.exportXml(messages).toString();
            
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", exportedXML);

            return true;
        }
        catch (MessageException me) 
        {
            System.out.println("Caught message exception: " + me.toString());
            return false;
        }
        catch (Exception ex) 
        {
            System.err.println("Unable to export XML:" + "createLocationAlias " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * <code>delete</code>
     */
    public boolean delete(CommandEvent event)
    {
        String serverName;
        String appName;
        String dbName;
        String alias;
        boolean status;
        RalnetiaMessageList ml;
        LocationAliasLogic locationAliasLogic = null;
        EssSession session = null;
        ArrayList messages;

        String exportedXML = null;
        ServiceContext serviceContext = event.getServiceContext();

        serverName = (String) event.getRawParameter("servername");
        appName = (String) event.getRawParameter("appname");
        dbName = (String) event.getRawParameter("dbname");
        alias = (String) event.getRawParameter("alias");

        ml = new RalnetiaMessageList();

        try 
        {
            session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",serverName,storeService,serviceContext);

            locationAliasLogic = new LocationAliasLogic();

            PrimitivesHelper.clearErrors(session);
            // serverName only chooses the session; delete takes the application, database and
            // alias names.
            status = locationAliasLogic.delete(session, appName, dbName, alias);

            if (!status)
            {
            	
                messages = (ArrayList) PrimitivesHelper.getErrors(session);
                
            	if (messages.size() == 0)
            	{

            		messages = new ArrayList();
            		// A failure with no recorded errors and a success both export the same single
            		// Info entry with code 0; only a non-empty error list differs.
            		messages.add(new CommandStatus("deleteLocationAlias", "Info", 0));

            	}

            }
            else
            {

                messages = new ArrayList();	
                messages.add(new CommandStatus("deleteLocationAlias", "Info", 0));

            }

            exportedXML = ml.exportXml(messages).toString();
            
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", exportedXML);

            return true;
        }
        catch (MessageException me) 
        {
            System.out.println("Caught message exception: " + me.toString());
            return false;
        }
        catch (Exception ex) 
        {
            System.err.println("Unable to export XML:" + "deleteLocationAlias " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * <code>verify</code>
     */
    public boolean verify(CommandEvent event)
    {
    	
        String serverName;
        String appName;
        String dbName;
        LocationAlias locationAlias = new LocationAlias();
        int status;
        RalnetiaMessageList ml;
        LocationAliasLogic locationAliasLogic;
        EssSession session;
        ArrayList messages;
        String exportedXML = null;

        String message = null;

        ServiceContext serviceContext = event.getServiceContext();

        serverName = (String) event.getRawParameter("servername");
        appName = (String) event.getRawParameter("appname");
        dbName = (String) event.getRawParameter("dbname");

        // The alias is filled from the same parameters as in create.
        locationAlias.setAliasName((String) event.getRawParameter("alias"));
        locationAlias.setServerName((String) event.getRawParameter("newservername"));
        locationAlias.setApplicationName((String) event.getRawParameter("newappname"));
        locationAlias.setDatabaseName((String) event.getRawParameter("newdbname"));
        locationAlias.setUserName((String) event.getRawParameter("username"));
        locationAlias.setPassword((String) event.getRawParameter("password"));

        ml = new RalnetiaMessageList();

        try 
        {
            session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",serverName,storeService,serviceContext);

            locationAliasLogic = new LocationAliasLogic();

            PrimitivesHelper.clearErrors(session);
            // LocationAliasLogic.verify connects with a new EssSession built from the alias's
            // server, user and password, so the session fetched above serves only for its error
            // list here; the result is 0 on success or one of the VERIFY_ERROR codes.
            status = locationAliasLogic.verify(serviceContext, storeService, locationAlias);

            // Any non-zero code counts as a failure; if the session recorded errors, those are
            // sent instead of the mapped text.
            if (status != 0)
            {
            	messages = (ArrayList) PrimitivesHelper.getErrors(session);
            	
            	if (messages.size() == 0)
            	{
            		
            		messages = new ArrayList();
            		
            		// Maps each code to user text. For example, 3 means the application matched
            		// case-insensitively but no database did, and 4 means an exception was thrown
            		// while connecting or listing.
            		switch (status)
            		{
            		
            			case LocationAliasLogic.VERIFY_ERROR_SERVER:	
            				message = "Unable to connect to the specified server using the specified username and password.";
            				break;

            			case LocationAliasLogic.VERIFY_ERROR_APP:
            				message = "Specifed application name could not be found.";
            				break;
            				
            			case LocationAliasLogic.VERIFY_ERROR_DB:
            				message = "Specifed database name could not be found.";
            				break;
            				
            			case LocationAliasLogic.VERIFY_ERROR_USER_PSWD:
            				message = "Invalid username or password.";
            				break;
            				
            				
            		}
            		
            		// The status code is kept in the Error entry, so the client can tell which
            		// check failed.
            		messages.add(new CommandStatus("verifyLocationAlias: " + message, "Error", status));
            		
            		
            	}
            }
            else
            {
            
                messages = new ArrayList();	
                messages.add(new CommandStatus("verifyLocationAlias", "Info", 0));
                
            }
            exportedXML = ml.exportXml(messages).toString();
            
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", exportedXML);

            return true;
        }
        catch (MessageException me) 
        {
            System.out.println("Caught message exception: " + me.toString());
            return false;
        }
        catch (Exception ex) 
        {
            // An exception thrown while exporting or storing the XML also lands here and makes the
            // handler return false.
            System.err.println("Unable to export XML:" + "verifyLocationAlias " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }
}
