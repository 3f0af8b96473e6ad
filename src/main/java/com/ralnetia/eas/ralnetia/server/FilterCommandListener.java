package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.FilterProperties;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaFilterList;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Ralnetia's command listener for Commands on filters
 * 
 * @see com.ralnetia.eas.framework.server.defs.event.CommandEvent
 */
public class FilterCommandListener extends AppManCommandListener {

	/**
	 * Retrieve a list of filters from an Ralnetia database
	 * 
	 * <code>param  name="servername"</code> is the name of the server<br>
	 * <code>param  name="appname"</code> is the name of the application<br>
	 * <code>param  name="dbname"</code> is the name of the database<br>
	 * <code>result</code> is an RalnetiaNameList
	 *  
	 * @param cmdEvent must contain the above named parameters
	 * @return always true
	 */
	public boolean getList(CommandEvent cmdEvent) 
	{
		ArrayList resultWarnings = null;
		ServiceContext ctx = cmdEvent.getServiceContext();

		String serverName = (String) cmdEvent.getRawParameter("servername");
        String appName = (String) cmdEvent.getRawParameter("appname");

        // Only the application and database names are normalized here: an empty string becomes
        // null before the lookup, while a missing parameter would throw on equalsIgnoreCase and
        // land in the generic catch.
        if (appName.equalsIgnoreCase(""))
            appName = null;

        String dbName = (String) cmdEvent.getRawParameter("dbname");
        if (dbName.equalsIgnoreCase(""))
            dbName = null;

		try 
		{
			List filterList = null;
			
			EssSession essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
				serverName, storeService, ctx);

			FilterLogic filterLogic = new FilterLogic();

			// Clear previous error messages from session
			PrimitivesHelper.clearErrors(essSession);
			// Get list of filters
			filterList	= filterLogic.getList(essSession, appName, dbName);
            
            // An empty list is not by itself a failure; it is reported as an error only when the
            // session recorded one during the call, otherwise the empty list goes back with an
            // Info status.
            if (filterList.size() == 0) {
                // The session's errors were cleared just before the call, so anything found here
                // was raised by this getList call and not by an earlier command on the same
                // session.
                ArrayList errorMsg = (ArrayList)PrimitivesHelper.getErrors(essSession);
                if (errorMsg.size() == 0) {
                    resultWarnings = new ArrayList();
                    resultWarnings.add(new CommandStatus("getList", "Info", 0));
                } else
                    resultWarnings = errorMsg;
            } else {
            	// Prepare result message.
                resultWarnings = new ArrayList();
                resultWarnings.add(new CommandStatus("getList", "Info", 0));
            }

            String theResult = null;
            RalnetiaNameList nameList = new RalnetiaNameList();
            // The list and the status messages travel together in one XML document; on an empty
            // result the warnings may be the session's error list instead of a CommandStatus.
            theResult = nameList.exportXml(filterList, resultWarnings).toString();
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", theResult);

		} catch (MessageException e)
		{
			// Failures are only logged; no result is stored, and the method still returns true, so
			// callers cannot tell a failed lookup by the return value.
			e.printStackTrace();
			System.out.println("Caught message exception: " + e.toString());
		} catch (Exception ex) {
			System.err.println("Unable to import XML:FilterList "
					+ ex.getMessage());
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * Retrieve a filter from an Ralnetia database
	 * 
	 * <code>param  name="servername"</code> is the name of the server<br>
	 * <code>param  name="appname"</code> is the name of the application<br>
	 * <code>param  name="dbname"</code> is the name of the database<br>
     * <code>param  name="filterName"</code> is the name of the filter<br>
	 * <code>result</code> is an RalnetiaFilterList
	 *  
	 * @param cmdEvent must contain the above named parameters
	 * @return false if an exception occurred
	 */
    public boolean getFilter (CommandEvent cmdEvent) 
	{
		boolean result = true;
		ArrayList resultWarnings = null;
		ServiceContext ctx = cmdEvent.getServiceContext();

		String serverName = (String) cmdEvent.getRawParameter("servername");
		String appName = (String) cmdEvent.getRawParameter("appname");
		String dbName = (String) cmdEvent.getRawParameter("dbname");
        String filterName = (String)cmdEvent.getRawParameter("filterName");

		try 
		{
			FilterProperties filterProperties = null;
			
			EssSession essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
				serverName, storeService, ctx);

			FilterLogic filterLogic = new FilterLogic();

			// Clear previous error messages from session
			PrimitivesHelper.clearErrors(essSession);
			// Get the filter
			filterProperties = filterLogic.getFilter(essSession, appName, 
                dbName, filterName);
            
            // A null filter means the lookup failed; with no session error recorded a generic
            // Error status is sent so the client still sees the failure.
            if (filterProperties == null) {
                ArrayList errorMsg = (ArrayList)PrimitivesHelper.getErrors(essSession);
                if (errorMsg.size() == 0) {
                    resultWarnings = new ArrayList();
                    resultWarnings.add(new CommandStatus("getFilter", "Error", 0));
                } else
                    resultWarnings = errorMsg;
            } else {
            	// Prepare result message.
                resultWarnings = new ArrayList();
                resultWarnings.add(new CommandStatus("getFilter", "Info", 0));
            }

            String theResult = null;
            RalnetiaFilterList filterList = new RalnetiaFilterList();
            ArrayList filterArray = new ArrayList();
            // The list holds one element even when the lookup failed, so the exported list may
            // carry a single null entry next to the error messages.
            filterArray.add(filterProperties);
            theResult = filterList.exportXml(filterArray, resultWarnings).toString();
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", theResult);

		} catch (MessageException e)
		{
			e.printStackTrace();
			System.out.println("Caught message exception: " + e.toString());
			result = false;
		} catch (Exception ex) {
			// This message reads as a delete failure although it comes from getFilter; match on
			// the filter name rather than the wording when searching logs.
			System.err.println("Unable to delete filter: '" 
                + filterName + "' " 
                + ex.getMessage());
			ex.printStackTrace();

			result = false;
		}
		return result;
	}

	/**
	 * Create a filter on an Ralnetia database
	 * 
	 * <code>param  name="servername"</code> is the name of the server<br>
	 * <code>param  name="appname"</code> is the name of the application<br>
	 * <code>param  name="dbname"</code> is the name of the database<br>
	 * <code>param  name="filterDefinition"</code> is a FilterProperties definition<br>
	 * 
	 * @param cmdEvent must contain the above named parameters
	 * @return false if the definition is empty or an exception occurred
	 */
    public boolean create (CommandEvent cmdEvent) 
	{
		boolean result = true;
		ArrayList resultWarnings = null;
		ServiceContext ctx = cmdEvent.getServiceContext();

		String serverName = (String) cmdEvent.getRawParameter("servername");
		String appName = (String) cmdEvent.getRawParameter("appname");
		String dbName = (String) cmdEvent.getRawParameter("dbname");
        String theFilterDefinition = (String)cmdEvent.getRawParameter("filterDefinition");

		try 
		{
			FilterProperties filterProperties = null;
            RalnetiaFilterList filterDef = new RalnetiaFilterList();
            // The definition arrives as XML and is parsed before any session is opened, so a
            // malformed definition fails here without touching the server.
            filterDef.importXml(theFilterDefinition);
            
            // An empty definition returns false straight away, leaving no result in the request
            // scope for the client.
            if (filterDef.getFilterList().isEmpty())
                return false;
            
            // Only the first filter in the definition is created; any further entries are ignored.
            filterProperties = (FilterProperties) filterDef.getFilterList().get(0);
			
			EssSession essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
				serverName, storeService, ctx);

			FilterLogic filterLogic = new FilterLogic();

			// Clear previous error messages from session
			PrimitivesHelper.clearErrors(essSession);
			// Create the filter
			if (!filterLogic.create(essSession, appName, 
                dbName, filterProperties)) {
                ArrayList errorMsg = (ArrayList)PrimitivesHelper.getErrors(essSession);
                if (errorMsg.size() == 0) {
                    resultWarnings = new ArrayList();
                    // When creation fails without a session error, a numeric status is sent
                    // instead of a named level, and this one differs from the other commands in
                    // its last argument (1 rather than 0).
                    resultWarnings.add(new CommandStatus("createFilter", 
                        1, 
                        1));
                } else
                    resultWarnings = errorMsg;
            } else {
                resultWarnings = new ArrayList();
                resultWarnings.add(new CommandStatus("createFilter", "Info", 0));
            }

            // Prepare message to send to client.
            String theResult = null;
            RalnetiaMessageList msgList = new RalnetiaMessageList();
            // Create, update, copy, delete, rename, verify and assign reply with messages only,
            // not with the filter data.
            theResult = msgList.exportXml(resultWarnings).toString();

            // Store converted contents of message into ServiceContext
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", theResult);
		} catch (MessageException e)
		{
			e.printStackTrace();
			System.out.println("Caught message exception: " + e.toString());
			result = false;
		} catch (Exception ex) {
			System.err.println("Unable to create filter: " + ex.getMessage());
			ex.printStackTrace();

			result = false;
		}
		return result;
	}

	/**
	 * Update a filter on an Ralnetia database
	 * 
	 * <code>param  name="servername"</code> is the name of the server<br>
	 * <code>param  name="appname"</code> is the name of the application<br>
	 * <code>param  name="dbname"</code> is the name of the database<br>
	 * <code>param  name="filterDefinition"</code> is a FilterProperties definition<br>
	 * <code>result</code> is a message list
	 *  
	 * @param cmdEvent must contain the above named parameters
	 * @return false if the definition is empty or an exception occurred
	 */
    public boolean update (CommandEvent cmdEvent) 
	{
		boolean result = true;
		ArrayList resultWarnings = null;
		ServiceContext ctx = cmdEvent.getServiceContext();

		String serverName = (String) cmdEvent.getRawParameter("servername");
		String appName = (String) cmdEvent.getRawParameter("appname");
		String dbName = (String) cmdEvent.getRawParameter("dbname");
        String theFilterDefinition = (String)cmdEvent.getRawParameter("filterDefinition");

		try 
		{
			FilterProperties filterProperties = null;

            RalnetiaFilterList filterDef = new RalnetiaFilterList();
            filterDef.importXml(theFilterDefinition);
            
            if (filterDef.getFilterList().isEmpty())
                return false;
            
            // As with create, only the first filter of the parsed definition is applied.
            filterProperties = (FilterProperties) filterDef.getFilterList().get(0);
			
			EssSession essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
				serverName, storeService, ctx);

			FilterLogic filterLogic = new FilterLogic();

			// Clear previous error messages from session
			PrimitivesHelper.clearErrors(essSession);
			// Update the filter
			if (!filterLogic.update(essSession, appName, 
                dbName, filterProperties)) {
                ArrayList errorMsg = (ArrayList)PrimitivesHelper.getErrors(essSession);
                if (errorMsg.size() == 0) {
                    resultWarnings = new ArrayList();
                    resultWarnings.add(new CommandStatus("updateFilter", 
                        1, 
                        0));
                } else
                    resultWarnings = errorMsg;
            } else {
                resultWarnings = new ArrayList();
                resultWarnings.add(new CommandStatus("updateFilter", "Info", 0));
            }
            // Prepare message to send to client.
            String theResult = null;
            RalnetiaMessageList msgList = new RalnetiaMessageList();
            theResult = msgList.exportXml(resultWarnings).toString();

            // Store converted contents of message into ServiceContext
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", theResult);
		} catch (MessageException e)
		{
			e.printStackTrace();
			System.out.println("Caught message exception: " + e.toString());
			result = false;
		} catch (Exception ex) {
			// This log text says create although the failure came from update.
			System.err.println("Unable to create filter: " + ex.getMessage());
			ex.printStackTrace();

			result = false;
		}
		return result;
	}
    /**
     * Copy a filter  on an Ralnetia database to another
     * 
     * <code>param  name="srcservername"</code> is the name of the source server<br>
     * <code>param  name="destservername"</code> is the name of the destination server<br>
     * <code>param  name="srcappname"</code> is the name of the source application<br>
     * <code>param  name="srcdbname"</code> is the name of the source database<br>
     * <code>param  name="destappname"</code> is the name of the destination application<br>
     * <code>param  name="destdbname"</code> is the name of the destination database<br>
 	 * <code>param  name="oldName"</code> is the name of the Filter to copy<br>
 	 * <code>param  name="newName"</code> is the new name of the destination Filter<br>
     * <code>result</code> is a status array of messages (CommandStatus)
     *  
     * @param cmdEvent must contain the above named parameters
     * @return false if an exception occurred
     */
    public boolean copy (CommandEvent cmdEvent) 
    {
        boolean result = true;
        ArrayList resultWarnings = null;
        ServiceContext ctx = cmdEvent.getServiceContext();

        String srcServerName = (String) cmdEvent.getRawParameter("srcservername");
        String destServerName = (String) cmdEvent.getRawParameter("destservername");
        String srcAppName = (String) cmdEvent.getRawParameter("srcappname");
        String srcDbName = (String) cmdEvent.getRawParameter("srcdbname");
        String destAppName = (String) cmdEvent.getRawParameter("destappname");
        String destDbName = (String) cmdEvent.getRawParameter("destdbname");
        
        String oldName = (String)cmdEvent.getRawParameter("oldName");
        String newName = (String)cmdEvent.getRawParameter("newName");

        try 
        {
            // The source session is opened first and is the only one whose errors are cleared and
            // read, even when the work runs on a destination session.
            EssSession srcEssSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", srcServerName, storeService, ctx);
            
            boolean success = false;
            
            FilterLogic filterLogic = new FilterLogic();

            // Clear previous error messages from session
            PrimitivesHelper.clearErrors(srcEssSession);
            // Copy filter

            int status = 0;
            
            // same server: copy within the source session
            if (srcServerName.compareTo(destServerName) == 0)
                success = filterLogic.copy(srcEssSession, 
                    destAppName, destDbName, newName,
                    srcAppName, srcDbName, oldName);
            else {
                // A second session is opened only when the destination server differs from the
                // source.
                EssSession destEssSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", destServerName, storeService, ctx);
                    success = filterLogic.copy(destEssSession, 
                    destAppName, destDbName, newName, 
                    srcEssSession, 
                    srcAppName, srcDbName, oldName);
            }
            if (!success) {
                // Errors are read from the source session alone; a failure recorded on a separate
                // destination session is not picked up and falls back to the generic status.
                ArrayList errorMsg = (ArrayList)PrimitivesHelper.getErrors(srcEssSession);
                if (errorMsg.size() == 0) {
                    resultWarnings = new ArrayList();
                    resultWarnings.add(new CommandStatus("copyFilter", 
                        1, 
                        0));
                } else
                    resultWarnings = errorMsg;
            } else {
                resultWarnings = new ArrayList();
                resultWarnings.add(new CommandStatus("copyFilter", "Info", 0));
            }
            // Prepare message to send to client.
            String theResult = null;
            RalnetiaMessageList msgList = new RalnetiaMessageList();
            theResult = msgList.exportXml(resultWarnings).toString();
            
            // Store converted contents of message into ServiceContext
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", theResult);

        } catch (MessageException e)
        {
            e.printStackTrace();
            System.out.println("Caught message exception: " + e.toString());
            result = false;
        } catch (Exception ex) {
            System.err.println("Unable to copy filter: " + ex.getMessage());
            ex.printStackTrace();

            result = false;
        }
        return result;
    }

	/**
	 * Delete a filter on an Ralnetia database
	 * 
	 * <code>param  name="servername"</code> is the name of the server<br>
	 * <code>param  name="appname"</code> is the name of the application<br>
	 * <code>param  name="dbname"</code> is the name of the database<br>
     * <code>param  name="filterName"</code> is the name of the filter<br>
	 * <code>result</code> is a status array of messages (CommandStatus)
	 *  
	 * @param cmdEvent must contain the above named parameters
	 * @return false if an exception occurred
	 */
    public boolean delete (CommandEvent cmdEvent) 
	{
		boolean result = true;
		ArrayList resultWarnings = null;
		ServiceContext ctx = cmdEvent.getServiceContext();

		String serverName = (String) cmdEvent.getRawParameter("servername");
		String appName = (String) cmdEvent.getRawParameter("appname");
		String dbName = (String) cmdEvent.getRawParameter("dbname");
        String filterName = (String)cmdEvent.getRawParameter("filterName");

		try 
		{
			FilterProperties filterProperties = null;
			
			EssSession essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
				serverName, storeService, ctx);

			FilterLogic filterLogic = new FilterLogic();

			// Clear previous error messages from session
			PrimitivesHelper.clearErrors(essSession);
			// Delete the filter
			if (!filterLogic.delete(essSession, appName, 
                dbName, filterName)) {
                ArrayList errorMsg = (ArrayList)PrimitivesHelper.getErrors(essSession);
                if (errorMsg.size() == 0) {
                    resultWarnings = new ArrayList();
                    resultWarnings.add(new CommandStatus("deleteFilter", 
                        1, 
                        0));
                } else
                    resultWarnings = errorMsg;
            } else {
                resultWarnings = new ArrayList();
                resultWarnings.add(new CommandStatus("deleteFilter", "Info", 0));
            }

            // Prepare message to send to client.
            String theResult = null;
            RalnetiaMessageList msgList = new RalnetiaMessageList();
            theResult = msgList.exportXml(resultWarnings).toString();

            // Store converted contents of message into ServiceContext
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", theResult);
		} catch (MessageException e)
		{
			e.printStackTrace();
			System.out.println("Caught message exception: " + e.toString());
			result = false;
		} catch (Exception ex) {
			System.err.println("Unable to delete filter: '" 
                + filterName + "' " 
                + ex.getMessage());
			ex.printStackTrace();

			result = false;
		}
		return result;
	}
	
	/**
	 * Rename a filter on an Ralnetia database
	 * 
	 * <code>param  name="servername"</code> is the name of the server<br>
	 * <code>param  name="appname"</code> is the name of the application<br>
	 * <code>param  name="dbname"</code> is the name of the database<br>
 	 * <code>param  name="oldName"</code> is the name of the Filter to rename<br>
 	 * <code>param  name="newName"</code> is the new name of the Filter<br>
	 * <code>result</code> is a status array of messages (CommandStatus)
	 *  
	 * @param cmdEvent must contain the above named parameters
	 * @return false if an exception occurred
	 */
	public boolean rename (CommandEvent cmdEvent) 
	{
		boolean result = true;
		ArrayList resultWarnings = null;
		ServiceContext ctx = cmdEvent.getServiceContext();

		String serverName = (String) cmdEvent.getRawParameter("servername");
		String appName = (String) cmdEvent.getRawParameter("appname");
		String dbName = (String) cmdEvent.getRawParameter("dbname");
        String oldName = (String)cmdEvent.getRawParameter("oldName");
        String newName = (String)cmdEvent.getRawParameter("newName");

		try 
		{
			FilterProperties filterProperties = null;
			
			EssSession essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
				serverName, storeService, ctx);

			FilterLogic filterLogic = new FilterLogic();

			// Clear previous error messages from session
			PrimitivesHelper.clearErrors(essSession);
			// Rename the filter
			if (!filterLogic.rename(essSession, appName, 
                dbName, oldName, newName)) {
                ArrayList errorMsg = (ArrayList)PrimitivesHelper.getErrors(essSession);
                if (errorMsg.size() == 0) {
                    resultWarnings = new ArrayList();
                    resultWarnings.add(new CommandStatus("renameFilter", 
                        1, 
                        0));
                } else
                    resultWarnings = errorMsg;
            } else {
                resultWarnings = new ArrayList();
                resultWarnings.add(new CommandStatus("renameFilter", "Info", 0));
            }

            // Prepare message to send to client.
            String theResult = null;
            RalnetiaMessageList msgList = new RalnetiaMessageList();
            theResult = msgList.exportXml(resultWarnings).toString();

            // Store converted contents of message into ServiceContext
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", theResult);
		} catch (MessageException e)
		{
			e.printStackTrace();
			System.out.println("Caught message exception: " + e.toString());
			result = false;
		} catch (Exception ex) {
			System.err.println("Unable to rename filter: '" 
                + oldName + "' " 
                + ex.getMessage());
			ex.printStackTrace();

			result = false;
		}
		return result;
	}

	/**
	 * Verify filter contents
	 * 
	 * <code>param  name="servername"</code> is the name of the server<br>
	 * <code>param  name="appname"</code> is the name of the application<br>
	 * <code>param  name="dbname"</code> is the name of the database<br>
     * <code>param  name="filterDefinition"</code> is a FilterProperties definition<br>
	 */
	public boolean verify (CommandEvent cmdEvent) 
	{
		boolean result = true;

		ServiceContext ctx = cmdEvent.getServiceContext();

		String serverName = (String) cmdEvent.getRawParameter("servername");
        String appName = (String) cmdEvent.getRawParameter("appname");
		String dbName = (String) cmdEvent.getRawParameter("dbname");
        String theFilterDefinition = (String)cmdEvent.getRawParameter("filterDefinition");

		try 
		{
            ArrayList resultWarnings = null;

			FilterProperties filterProperties = null;
			
            RalnetiaFilterList filterDef = new RalnetiaFilterList();
            filterDef.importXml(theFilterDefinition);
            
            if (filterDef.getFilterList().isEmpty())
                return false;
            
            filterProperties = (FilterProperties) filterDef.getFilterList().get(0);

            // Get ralnetia session
			EssSession essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
				serverName, storeService, ctx);

			FilterLogic filterLogic = new FilterLogic();

			// Clear previous error messages from session
			PrimitivesHelper.clearErrors(essSession);

			// verify filter
			if (!filterLogic.verify(essSession, appName, 
                dbName, filterProperties)) {
                // Verify collects errors through getErrorsAny rather than getErrors, so its reply
                // can carry messages the other commands would not include.
                ArrayList errorMsg = (ArrayList)PrimitivesHelper.getErrorsAny(essSession);
                if (errorMsg.size() == 0) {
                    resultWarnings = new ArrayList();
                    resultWarnings.add(new CommandStatus("verifyFilter", 
                        1, 
                        0));
                } else
                    resultWarnings = errorMsg;
            } else {
                resultWarnings = new ArrayList();
                resultWarnings.add(new CommandStatus("verifyFilter", "Info", 0));
            }

            // Prepare message to send to client.
            String theResult = null;
            RalnetiaMessageList msgList = new RalnetiaMessageList();
            theResult = msgList.exportXml(resultWarnings).toString();

            // Store converted contents of message into ServiceContext
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", theResult);

		} catch (MessageException e)
		{
			e.printStackTrace();
			System.out.println("Caught message exception: " + e.toString());
			result = false;
		} catch (Exception ex) {
			System.err.println("Unable to verify filter: " + ex.getMessage());
			ex.printStackTrace();

			result = false;
		}
		return result;
	}

	/**
	 * Assign a filter 
	 * 
	 * <code>param  name="servername"</code> is the name of the server<br>
	 * <code>param  name="appname"</code> is the name of the application<br>
	 * <code>param  name="dbname"</code> is the name of the database<br>
 	 * <code>param  name="filterName"</code> is the name of the filter to assign<br>
 	 * <code>param  name="nameList"</code> is the list of Users and Groups<br>
	 * <code>result</code> is a list of messages
	 *  
	 * @param cmdEvent must contain the above named parameters
	 * @return false if an exception occurred
	 */
	public boolean assign (CommandEvent cmdEvent) 
	{
		boolean result = true;
		ArrayList resultWarnings = null;
		ServiceContext ctx = cmdEvent.getServiceContext();

		String serverName = (String) cmdEvent.getRawParameter("servername");
		String appName = (String) cmdEvent.getRawParameter("appname");
		String dbName = (String) cmdEvent.getRawParameter("dbname");
        String filterName = (String)cmdEvent.getRawParameter("filterName");
        String theNameListString = (String)cmdEvent.getRawParameter("nameList");

        RalnetiaNameList nameList = new RalnetiaNameList();

		try 
		{
            // The users and groups arrive as an XML name list and are parsed before the session is
            // opened; a parse failure ends in the generic catch.
            nameList.importXml(theNameListString);
            
            ArrayList userList = (ArrayList) nameList.getNameList();

			EssSession essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
				serverName, storeService, ctx);

			FilterLogic filterLogic = new FilterLogic();

			// Clear previous error messages from session
			PrimitivesHelper.clearErrors(essSession);
			// Assign the filter to the users and groups
			if (!filterLogic.assign(essSession, appName, 
                dbName, filterName, userList)) {
                ArrayList errorMsg = (ArrayList)PrimitivesHelper.getErrors(essSession);
                if (errorMsg.size() == 0) {
                    resultWarnings = new ArrayList();
                    resultWarnings.add(new CommandStatus("assignFilter", 
                        1, 
                        0));
                } else
                    resultWarnings = errorMsg;
            } else {
                resultWarnings = new ArrayList();
                resultWarnings.add(new CommandStatus("assignFilter", "Info", 0));
            }

            // Prepare message to send to client.
            String theResult = null;
            RalnetiaMessageList msgList = new RalnetiaMessageList();
            theResult = msgList.exportXml(resultWarnings).toString();

            // Store converted contents of message into ServiceContext
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", theResult);
		} catch (MessageException e)
		{
			e.printStackTrace();
			System.out.println("Caught message exception: " + e.toString());
			result = false;
		} catch (Exception ex) {
			// This log text says delete although the failure came from assign.
			System.err.println("Unable to delete filter: '" 
                + filterName + "' " 
                + ex.getMessage());
			ex.printStackTrace();

			result = false;
		}
		return result;
	}

    /**
	 * Retrieve a list of users/groups that are assigned an Ralnetia filter 
	 * 
	 * <code>param  name="servername"</code> is the name of the server<br>
	 * <code>param  name="appname"</code> is the name of the application<br>
	 * <code>param  name="dbname"</code> is the name of the database<br>
     * <code>param  name="filterName"</code> is the filter name<br>
	 * <code>result</code> is an RalnetiaNameList
	 *  
	 * @param cmdEvent must contain the above named parameters
	 * @return always true
	 */
    public boolean getAssignedList (CommandEvent cmdEvent) 
    {
        ArrayList resultWarnings = null;
        ServiceContext ctx = cmdEvent.getServiceContext();

        String serverName = (String) cmdEvent.getRawParameter("servername");
        String appName = (String) cmdEvent.getRawParameter("appname");
        String dbName = (String) cmdEvent.getRawParameter("dbname");
        String filterName = (String)cmdEvent.getRawParameter("filterName");

        try 
        {
            List filterList = null;
            
            EssSession essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                serverName, storeService, ctx);

            FilterLogic filterLogic = new FilterLogic();

            // Clear previous error messages from session
            PrimitivesHelper.clearErrors(essSession);
            // Get users and groups assigned to the filter
            filterList  = filterLogic.getAssignedList(essSession, appName, dbName, filterName);
            
            // As in getList, an empty assignment list counts as success unless the session
            // recorded an error during the call.
            if (filterList.size() == 0) {
                ArrayList errorMsg = (ArrayList)PrimitivesHelper.getErrors(essSession);
                if (errorMsg.size() == 0) {
                    resultWarnings = new ArrayList();
                    resultWarnings.add(new CommandStatus("FilterGetAssignedList", "Info", 0));
                } else
                    resultWarnings = errorMsg;
            } else {
                // Prepare result message.
                resultWarnings = new ArrayList();
                resultWarnings.add(new CommandStatus("FilterGetAssignedList", "Info", 0));
            }

            String theResult = null;
            RalnetiaNameList nameList = new RalnetiaNameList();
            theResult = nameList.exportXml(filterList, resultWarnings).toString();
            storeService.set(ctx, DefaultScopeType.REQUEST_SCOPE, "theResult", theResult);

        } catch (MessageException e)
        {
            e.printStackTrace();
            System.out.println("Caught message exception: " + e.toString());
        } catch (Exception ex) {
            System.err.println("Unable to import XML:FilterGetAssignedList "
                    + ex.getMessage());
            ex.printStackTrace();
        }
        // Like getList, this always returns true; failures show up only in the log and by the
        // missing request result.
        return true;
    }

}
