/*
 * Handles user and group administration commands. Each public method reads string parameters from
 * a CommandEvent, gets an EssSession from SessionManager by the session class name and the
 * "servername" parameter, and hands the work to a new UsrGrpLogic. The outcome goes into request
 * scope as XML under "theResult" through storeService. Errors that the logic records on the
 * session are read back with PrimitivesHelper.getErrors. Most commands clear them first with
 * clearErrors, so the order is clearErrors, the logic call, then getErrors. When no error is
 * present, a single CommandStatus with empty text, type "Info" and code 0 is reported instead.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.DefaultGroup;
import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.defs.ExtUserInfo;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.GroupProperties;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UserProperties;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaGroupList;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.net.xml.RalnetiaUserList;
import com.ralnetia.eas.net.xml.GroupInfo;
import com.ralnetia.eas.net.xml.UserInfo;
import com.ralnetia.eas.server.AdminBusinessLogic;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public command takes a CommandEvent and returns a boolean. The XML stored under
 * "theResult" carries the detailed outcome. In most commands false means an exception was caught,
 * and in that case nothing is stored.
 */
public class UsrGrpCommandListener extends AppManCommandListener
{
    /**
     * creates a new ralnetia user
     * 
     * @param event takes servername, username, password and the user properties
     */
    public boolean createUser(CommandEvent event)
    {	boolean bRet = true;
        ArrayList list = null;
        UserProperties props = null;

        /* get request parameters */
        ServiceContext context = event.getServiceContext();
        String serverName = (String)event.getRawParameter("servername");      
        String username = (String)event.getRawParameter("username");        
        String password = (String)event.getRawParameter("password");
        // The name and password are taken exactly as sent. A missing parameter gives null, and
        // that null is passed on to DefaultUser unchanged.
        User theUser = new DefaultUser(username, password);

        /* Properties for the ralnetia user */    	
        String changePass = (String)event.getRawParameter("changePassword");
        String params = (String)event.getRawParameter("Parameters");
        String proto = (String)event.getRawParameter("Protocol");
        String tmpInt = (String)event.getRawParameter("External");
        props = new UserProperties();    	
        // Each boolean flag here is true only when its parameter equals "true" exactly. The
        // comparison is case-sensitive, so "TRUE" or a missing parameter both give false.
        props.setChangePasswordNextLogin(changePass != null && changePass.equals("true"));
        String tmp = (String)event.getRawParameter("userDisabled");
        props.setDisabled(tmp != null && tmp.equals("true"));
        tmp = (String)event.getRawParameter("supervisor");
        props.setSupervisor(tmp != null && tmp.equals("true"));
        // A supervisor skips the next two flags, so they keep whatever value a new UserProperties
        // starts with. For example, supervisor="true" with createDelteApp="true" never calls
        // setCreateDeleteApps.
        if (!props.isSupervisor())
        {
        	// The parameter names "createDelteApp" and "createDelteUserGroup" are matched
        	// literally, so a client must send exactly these keys.
        	tmp = (String)event.getRawParameter("createDelteApp");
	        props.setCreateDeleteApps(tmp != null && tmp.equals("true"));
	        tmp = (String)event.getRawParameter("createDelteUserGroup");
	        props.setCreateDeleteUsersGroups(tmp != null && tmp.equals("true"));
        }
        // Internal is the inverse of External, and here the comparison ignores case. External
        // missing or "false" gives an internal user; "TRUE" or "true" gives an external one.
        props.setInternal(tmpInt == null || !tmpInt.equalsIgnoreCase("true"));
        // Parameters and Protocol are always read but only stored for external users. For internal
        // users both values are dropped.
        if (!props.isInternal())
        {
        	props.setParameter(params);
        	props.setProtocol(proto);
        }
        theUser.setProperties(props);
        Object[] aParam = null;
        int nNumEssParams = 0;

        RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
        
        /* try to create the user */

        try {
        	// Any exception from the session lookup goes to the catch blocks. Then no result is
        	// stored and the method returns false.
        	EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
        	UsrGrpLogic logic = new UsrGrpLogic();
        	// Clearing first means the getErrors call below reports only what this createUser call
        	// recorded, not errors left on the session by earlier commands.
        	PrimitivesHelper.clearErrors(session);
            // A false result puts the session's recorded errors in the result. The cast requires
            // getErrors to return an ArrayList; any other List type throws ClassCastException and
            // ends in the generic catch.
            if (!logic.createUser(session, theUser))
            {
            	//get exception list
            	list = (ArrayList)  PrimitivesHelper.getErrors(session);		

            } 
            else
            {
            	list = new ArrayList();
            	// This is the success marker every command here uses: empty text, "Info", code 0.
            	list.add(new CommandStatus("","Info",0));
            }
            // The stored XML is the command's only detailed output. The boolean return only tells
            // whether this point was reached.
            storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  cmdMessages.exportXml(list));
        } catch (MessageException me)
        {
        	// A MessageException returns false silently. Other exceptions are also printed to
        	// standard output before returning false.
        	bRet = false;
        } catch (Exception e)
        {
			bRet = false;
        	System.out.println("Caught  exception: " + e.toString());
        }
        
        return bRet;
    }
    
    /**
     * returns all ralnetia users
     * 
     * @param event takes servername
     */
    public boolean getUserList(CommandEvent event)
    {	boolean bRet = true;
        ArrayList list = null;
        List ll = null;

        /* get request parameters */
        ServiceContext context = event.getServiceContext();
        // A null server name is passed straight to SessionManager.getSession.
        String serverName = (String)event.getRawParameter("servername");        
        EssSession session = null;
        
        Object[] aParam = null;
        
        RalnetiaNameList appsListXML = new RalnetiaNameList();
        /* get users list */
        try
        {
        	// The session lookup is the first call that can throw. If it does, no user list is
        	// stored.
        	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            
            UsrGrpLogic logic = new UsrGrpLogic();
    
            // Errors are not cleared before this call. The getErrors below may therefore include
            // errors already on the session from earlier commands.
            ll = logic.getUserList(session);

            // Each element returned by the logic is cast to GroupProperties.UsersInfo, and only
            // its username is kept, in order. For example, three entries give a list of three
            // names. An element of another type throws ClassCastException, which is caught as a
            // failure.
            List usersList = new ArrayList(ll.size());
            for (int i = 0; i < ll.size(); i++)
            {
            	usersList.add(((GroupProperties.UsersInfo) ll.get(i)).getUsername());
            }
            // A non-empty name list is always paired with Info. An empty one is paired with the
            // session's errors, or with Info when there are none. So an empty list with no errors
            // still reports success.
            if (usersList == null || usersList.size() == 0)
            {
            	list =(ArrayList) (PrimitivesHelper.getErrors(session));
            	if (list.size() == 0)
            	{
                	list = new ArrayList();
                	list.add(new CommandStatus("","Info",0));
            	}
            }
            else
            {
            	list = new ArrayList();
            	list.add(new CommandStatus("","Info",0));
            }
            // RalnetiaNameList exports the names and the status messages together as one XML
            // document.
            storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  appsListXML.exportXml(usersList, list));
        } catch (MessageException me)
        {
        	bRet = false;
        } catch (Exception e)
        {
        	bRet = false;
            // Failures are written to standard error with only the exception message, not the
            // stack trace.
            System.err.println("Unable to get list of ralnetia users " + e.getMessage());
        }

        return bRet;
    }
    
    /**
     * returns all ralnetia groups
     * 
     * @param event takes servername
     */
    public boolean getGroupList(CommandEvent event)
    {	boolean bRet = true;
        ArrayList list = null;
        List ll = null;

        /* get request parameters */
        ServiceContext context = event.getServiceContext();
        String serverName = (String)event.getRawParameter("servername");        
        EssSession session = null;
        
        Object[] aParam = null;
        /* get groups list */
        try
        {
        	// The session comes first because clearErrors and getGroupList both act on it.
        	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            
        	UsrGrpLogic logic = new UsrGrpLogic();
    		// Unlike getUserList, errors are cleared here, so an empty group list reports only
    		// errors from this lookup.
    		PrimitivesHelper.clearErrors(session);
            // The logic's list is walked by index, and each entry must be a
            // UserProperties.GroupsInfo whose group name is copied.
            ll = logic.getGroupList(session);
            List groupsList = new ArrayList(ll.size());
            for (int i = 0; i < ll.size(); i++)
            {
               	groupsList.add(((UserProperties.GroupsInfo) ll.get(i)).getGroupname());
            }
            // The XML helper is created inside the try, after the list is built. Its construction
            // is therefore covered by the same catch blocks.
            RalnetiaNameList appsListXML = new RalnetiaNameList();
    		// Same rule as for users: names present means Info; no names means the session's
    		// errors, or Info if none were recorded.
    		if (groupsList != null && groupsList.size() != 0)
    		{
                list = new ArrayList();
                list.add(new CommandStatus("","Info",0));
    		}
    		else
    		{
	        	// The cast requires getErrors to return an ArrayList, because Info may be appended
	        	// to it below.
	        	list = (ArrayList) (PrimitivesHelper.getErrors(session));

	        	if (list.size() == 0)
	        	{
                    list = new ArrayList();
                    list.add(new CommandStatus("","Info",0));
	        	}
    		}
            storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  appsListXML.exportXml(groupsList, list));
        } catch (MessageException me)
        {
        	bRet = false;
        } catch (Exception e)
        {
        	bRet = false;
            System.err.println("Unable to get list of ralnetia groups " + e.getMessage());
        }

        return bRet;
    }

    /**
     * creates a new ralnetia group
     * 
     * @param event takes servername, groupname and the group properties
     */
    public boolean createGroup(CommandEvent event)
    {
		EssSession session = null;
		//ServiceContext
		ServiceContext context = null;
		boolean bRet = true;
		
		//request parameters
		String serverName = "";
		String groupName = "";
        ArrayList list = null;
		
		// init parameters
		context = event.getServiceContext();
    	Object[] aParam = null;
        int nNumEssParams = 0;
		
		//get request parameters
		serverName = (String)event.getRawParameter("servername");          
		// A missing groupname gives null, which is passed to the DefaultGroup constructor as-is.
		groupName = (String)event.getRawParameter("groupname");

        String tmp = (String)event.getRawParameter("changePassword");
        // The group object is created before its properties, and setProperties attaches them after
        // the flags are filled in.
        Group theGroup = new DefaultGroup(groupName);
        /* Properties for the ralnetia group */    	
    	GroupProperties props = new GroupProperties();
        // tmp is reassigned here, so the changePassword value read just above is not used for any
        // group property.
        tmp = (String)event.getRawParameter("supervisor");
        props.setSupervisor(tmp != null && tmp.equals("true"));
        // As for users, a supervisor group skips the two creation flags, leaving them at the
        // GroupProperties defaults.
        if (!props.isSupervisor())
        {
        	tmp = (String)event.getRawParameter("createDelteApp");
	        props.setCreateDeleteApps(tmp != null && tmp.equals("true"));
	        tmp = (String)event.getRawParameter("createDelteUserGroup");
	        props.setCreateDeleteUsersGroups(tmp != null && tmp.equals("true"));
        }
        theGroup.setProperties(props);

    	RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
		 //try to create the group
		try  
		{
			session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            UsrGrpLogic logic = new UsrGrpLogic();
            PrimitivesHelper.clearErrors(session);
            // A false result reports the recorded errors; true reports the Info marker.
            if (!logic.createGroup(session, theGroup))
            {
            	//get exception list
            	list = (ArrayList)  PrimitivesHelper.getErrors(session);		

            } 
            else
            {
            	list = new ArrayList();
            	list.add(new CommandStatus("","Info",0));
            }
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  cmdMessages.exportXml(list));
		} catch (MessageException me)
        {
        	bRet = false;
    		

        } catch (Exception e)
        {
            // Non-message exceptions are printed to standard output and give false, with no result
            // stored.
            System.out.println("caught exception " + e.toString());         
            bRet = false;
        }
        return bRet;
    }
    /**
     * sets info about a ralnetia user
     * 
     * @param event takes servername, username, password and the user properties as XML
     */
    public boolean setUser(CommandEvent event)
    {
		EssSession session = null;
		//ServiceContext
		ServiceContext context = null;
		boolean bRet = true;
		
		//request parameters
		String serverName = "";
        ArrayList list = null;
        UserProperties props = null;
		
		// init parameters
		context = event.getServiceContext();
    	Object[] aParam = null;
        int nNumEssParams = 0;
        
        // The user is built empty and then given its name and password. Both may be null if the
        // parameters are absent.
        User theUser = new DefaultUser();
        props = new UserProperties();
		
		//get request parameters
		serverName = (String)event.getRawParameter("servername");          
		String theName = (String)event.getRawParameter("username");          
		theUser.setName(theName);
        String theVal = (String)event.getRawParameter("password");
		// theVal is kept because, after a successful update, it also decides whether the stored
		// password and the session are updated.
		theUser.setPassword(theVal);

    	RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
		 //try to update the user
		try  
		{
			session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
			// only one user per ralnetia set user call
            String temp = (String)event.getRawParameter("UserGroupProperties");
	        RalnetiaUserList theList = new RalnetiaUserList();
	        theList.importXml(temp);
	        List users = theList.getUserInfoList();
	        // The whole properties object from the first parsed entry replaces the user's
	        // properties. The name in that XML entry is not used; the name comes from the
	        // "username" parameter.
	        theUser.setProperties(((UserInfo) users.get(0)).getProperties());
            UsrGrpLogic logic = new UsrGrpLogic();
            PrimitivesHelper.clearErrors(session);
            // setUser runs with the session's errors freshly cleared, so a false result reports
            // only this update's errors.
            if (!logic.setUser(session, theUser))
            {
            	//get exception list
            	list = (ArrayList)  PrimitivesHelper.getErrors(session);		

            } 
            else
            {
            	// store the new password and refresh the session if it belongs to this user
            	if (theVal != null && theVal.length() != 0)
            	{
            		// This branch runs only after logic.setUser succeeded and only for a non-empty
            		// password. A null or "" password leaves the stored password and the session
            		// untouched.
            		AdminBusinessLogic adminBusLogic = new AdminBusinessLogic();
	        		adminBusLogic.updateRalnetiaUserPassword(serverName, theName, theVal);
	        		// The comparison ignores case. For example, theName "Admin" matches a session
	        		// user "admin", so that session gets the new password.
	        		if (session.getUserName().equalsIgnoreCase(theName))
	        		{
	        			ArrayList att = session.getAttributes();
	        			// Position 3 of the session's attribute list is overwritten with the new
	        			// password. The same list is then handed to SessionManager. A list with
	        			// fewer than four entries throws IndexOutOfBoundsException, which is
	        			// caught as a failure after the update has already been made.
	        			att.set(3, theVal);
	        			SessionManager.updateSessionParameters("com.ralnetia.eas.ralnetia.server.EssSession", 
	        					serverName, att,  storeService, context);
	        		}
            	}
            	// The Info marker is added after the optional password refresh, so an exception
            	// during that refresh means no success result is stored.
            	list = new ArrayList();
            	list.add(new CommandStatus("","Info",0));
            }
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  cmdMessages.exportXml(list));
		} catch (MessageException me)
        {
        	bRet = false;
    		

        } catch (Exception e)
        {
            System.out.println("Caught exception: " + e.toString());         
            bRet = false;
        }
        return bRet;
    }
    
    /**
     * sets ralnetia group info
     * 
     * @param event takes servername, groupname and the group properties as XML
     */
    public boolean setGroup(CommandEvent event)
    {
		EssSession session = null;
		//ServiceContext
		ServiceContext context = null;
		boolean bRet = true;
		
		//request parameters
		String serverName = "";
        ArrayList list = null;
		
		// init parameters
		context = event.getServiceContext();
    	Object[] aParam = null;
        int nNumEssParams = 0;

        // The group starts empty, and only its name is set from the request before the XML
        // properties are applied.
        Group theGroup = new DefaultGroup();
    	GroupProperties props = new GroupProperties();
        
		//get request parameters
		serverName = (String)event.getRawParameter("servername");          
		String theName = (String)event.getRawParameter("groupname");          
		theGroup.setName(theName);

    	RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
		 //try to update the group
		try  
		{
			session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            // Group properties also come from the "UserGroupProperties" XML. Only the first parsed
            // GroupInfo is used, and an empty list makes get(0) throw, so false is returned.
            String temp = (String)event.getRawParameter("UserGroupProperties");
	        RalnetiaGroupList theList = new RalnetiaGroupList();
	        theList.importXml(temp);
	        List groups = theList.getGroupInfoList();
	        theGroup.setProperties(((GroupInfo) groups.get(0)).getProperties());
            UsrGrpLogic logic = new UsrGrpLogic();
            PrimitivesHelper.clearErrors(session);
            // Errors were cleared just before, so a false result reports only this update's
            // errors.
            if (!logic.setGroup(session, theGroup))
            {
            	//get exception list
            	list = (ArrayList)  PrimitivesHelper.getErrors(session);		

            } 
            else
            {
            	list = new ArrayList();
            	list.add(new CommandStatus("","Info",0));
            }
            storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  cmdMessages.exportXml(list));
		} catch (MessageException me)
        {
        	bRet = false;
    		

        } catch (Exception e)
        {
            // The printed text has no separator before the exception text; the return value is
            // false as in the other handlers.
            System.out.println("Caught exception" + e.toString());         
            bRet = false;
        }
        return bRet;
    }
    
    /**
     * returns the properties of an ralnetia group
     * 
     * @param event takes servername and groupname
     */
    public boolean getGroup(CommandEvent event)
    {
    	
    	boolean bRet = true;
        ArrayList list = null;

    	int nResult = 1;     
                
        EssSession session = null;
    	Object[] aParam = null;

        ServiceContext context = event.getServiceContext();

        //get request parameters
        String groupName = (String)event.getRawParameter("groupname");
        String serverName = (String)event.getRawParameter("servername");          
        // The two skip flags are passed straight to logic.getGroup. Each is true only for the
        // exact string "true".
        String tmpSkipAccess = (String)event.getRawParameter("SkipAccess");
        String tmpSkipDbAccess = (String)event.getRawParameter("SkipDbAccess");
		boolean bSkipAccess = (tmpSkipAccess != null) && tmpSkipAccess.equals("true");
		boolean bSkipDbAccess = (tmpSkipDbAccess != null) && tmpSkipDbAccess.equals("true");

        try
        {
    		// Errors are not cleared in this method, so the getErrors below can include errors
    		// left on the session earlier.
    		session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            UsrGrpLogic logic = new UsrGrpLogic();
    		GroupProperties props = logic.getGroup(session, groupName, bSkipAccess, bSkipDbAccess);
	        
            // The group's properties are exported whether or not errors were recorded. Any errors
            // are sent together with them in the same XML.
            list = (ArrayList) PrimitivesHelper.getErrors(session);
        	if (list.size() == 0)
        	{
        		list = new ArrayList();
        		list.add(new CommandStatus("","Info",0));   
        	}
            
            ArrayList xmllist = new ArrayList();
            // The GroupInfo uses the requested group name and whatever properties the logic
            // returned.
            xmllist.add(new GroupInfo(groupName, props));
            RalnetiaGroupList theXMLobj = new RalnetiaGroupList();
           
            storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", theXMLobj.exportXml(xmllist, list));
            
        } catch (Exception e)
        {
            bRet = false;
            System.err.println("Unable to export XML:" + "GetUser " + e.getMessage());
        }

        return bRet;
    	
    }
    
    /**
     * return Application access for a given user
     * 
     * @param event takes servername
     */
    public boolean getApplicationAccess(CommandEvent event)
    {
    	boolean bRet = true;
    	EssSession session = null;
    	UserProperties props = null;
        ArrayList list = null;
        
        ServiceContext context = event.getServiceContext();
        
        String userName = (String)event.getRawParameter("username");
        String groupName = (String)event.getRawParameter("groupname");     
        String serverName = (String)event.getRawParameter("servername");  
        
        // The username takes precedence over the groupname. The principal is an empty string when
        // neither parameter is present.
        String principal = "";
        if (userName != null)
        {
        	principal = userName;
        }else if (groupName != null)
        {
        	principal = groupName;
        }
        
        try
        {
        	// The session is still fetched, so an unreachable server makes the command return
        	// false instead of storing the error message below.
        	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
        	UsrGrpLogic logic = new UsrGrpLogic();

        	// application access is not looked up, an error message is always returned
        	list = new ArrayList();
        	// The message is typed "Error" with code 1, unlike the "Info" code 0 success marker
        	// used elsewhere.
        	list.add(new CommandStatus("ERROR_MESSAGE", "Error", 1));        	
        
        	ArrayList xmllist = new ArrayList();
        	// props is still null at this point, so the UserInfo carries only the requested
        	// username.
        	xmllist.add(new UserInfo(userName, props));
        	RalnetiaUserList theXMLobj = new RalnetiaUserList();
        
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", theXMLobj.exportXml(xmllist, list));
        } catch (Exception e)
        {
        	bRet = false;
            System.err.println("Unable to export XML:" + "GetUser " + e.getMessage());
			e.printStackTrace();
        }
        
        return bRet;
    }
    
    /**
     * Returns false at once, without reading the event or storing any result.
     */
    public boolean setApplicationAccess(CommandEvent event)
    {
    	return false;
    }
    
    /**
     * return information about a given ralnetia user. 
     * 
     * @param event takes servername
     */
    public boolean getUser(CommandEvent event)
    {
    	boolean bRet = true;
    	EssSession session = null;
    	UserProperties props = null;
        ArrayList list = null;
        
        ServiceContext context = event.getServiceContext();
        
        String userName = (String)event.getRawParameter("username");        
        String serverName = (String)event.getRawParameter("servername");  
        // SkipAccess and SkipDbAccess are read the same way as in getGroup and passed on
        // unchanged.
        String tmpSkipAccess = (String)event.getRawParameter("SkipAccess");
        String tmpSkipDbAccess = (String)event.getRawParameter("SkipDbAccess");
		boolean bSkipAccess = (tmpSkipAccess != null) && tmpSkipAccess.equals("true");
		boolean bSkipDbAccess = (tmpSkipDbAccess != null) && tmpSkipDbAccess.equals("true");

        try
        {
        	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
        	UsrGrpLogic logic = new UsrGrpLogic();
            // Clearing here means the error check below sees only errors from this getUser call.
            PrimitivesHelper.clearErrors(session);
        	props =logic.getUser(session, userName, bSkipAccess, bSkipDbAccess);

        	// With errors present, the list is exported as is. With none, the Info marker is used
        	// instead.
        	list = (ArrayList) PrimitivesHelper.getErrors(session);
        	/* send back info Message */
        	if (list.size() != 0)
        	{
        		/* do nothing, already have a set of errors */
        	}
        	else
        	{
				list = new ArrayList();
				list.add(new CommandStatus("","Info",0));
        	}
        
        	ArrayList xmllist = new ArrayList();
        	// The UserInfo is always built from the requested username and the returned
        	// properties, even when errors were recorded.
        	xmllist.add(new UserInfo(userName, props));
        	RalnetiaUserList theXMLobj = new RalnetiaUserList();
        
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", theXMLobj.exportXml(xmllist, list));
        } catch (Exception e)
        {
        	bRet = false;
            System.err.println("Unable to export XML:" + "GetUser " + e.getMessage());
        }
        
        return bRet;
    }
    
    
    /**
     * checks whether an ralnetia user belongs to a group
     * 
     * @param event takes servername, username and groupname
     */
    public boolean findUserInGroup(CommandEvent event)
    {
		EssSession session = null;
		//ServiceContext
		ServiceContext context = null;
		boolean bRet = true;
		
		//request parameters
		String serverName = "";
		String username = "";
        ArrayList list = null;
		
		// init parameters
		context = event.getServiceContext();
    	Object[] aParam = null;
        int nNumEssParams = 0;
		
		//get request parameters
		serverName = (String)event.getRawParameter("servername");          
		username = (String)event.getRawParameter("username");
        String groupname = (String)event.getRawParameter("groupname");     

    	RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
		 //try to lookup a user
		try  
		{
        	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            UsrGrpLogic logic = new UsrGrpLogic();
            PrimitivesHelper.clearErrors(session);
            // The logic takes the group name before the user name. A false result sends the
            // session's errors, which may be an empty list if the logic recorded none.
            if (!logic.findUserInGroup(session, groupname, username))
            {
            	//get exception list
            	list = (ArrayList)  PrimitivesHelper.getErrors(session);		

            } 
            else
            {
            	list = new ArrayList();
            	list.add(new CommandStatus("","Info",0));
            }
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  cmdMessages.exportXml(list));
		} catch (MessageException me)
        {
        	bRet = false;
        } catch (Exception e)
        {
            // Failures print to standard output and return false, with no membership result
            // stored.
            System.out.println("Caught exception: " + e.toString());         
            bRet = false;
        }
        return bRet;
    }

    /**
     * rename a ralnetia user
     * 
     * @param event takes servername, username and newusername
     */
    public boolean renameUser(CommandEvent event)
    {
		EssSession session = null;
		//ServiceContext
		ServiceContext context = null;
		boolean bRet = true;
		
		//request parameters
		String serverName = "";
		String username = "";
		String newUserName = "";
        ArrayList list = null;
		
		// init parameters
		context = event.getServiceContext();
    	Object[] aParam = null;
        int nNumEssParams = 0;
		
		//get request parameters
		serverName = (String)event.getRawParameter("servername");          
		username = (String)event.getRawParameter("username");
		newUserName = (String)event.getRawParameter("newusername");

    	RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
		 //try to rename a user
		try  
		{
        	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            UsrGrpLogic logic = new UsrGrpLogic();
            PrimitivesHelper.clearErrors(session);
            // A false rename sends the recorded errors and skips the stored-name update below.
            if (!logic.renameUser(session, username, newUserName))
            {
            	//get exception list
            	list = (ArrayList)  PrimitivesHelper.getErrors(session);		

            } 
            else
            {
            	// update the stored user name and refresh the session if it belongs to this user
        		AdminBusinessLogic adminBusLogic = new AdminBusinessLogic();
        		// The stored user name is changed only after the server-side rename succeeded,
        		// using the old and new names from the request.
        		adminBusLogic.updateRalnetiaUserName(serverName, username, newUserName);
        		// The session's user is compared with the old name, ignoring case. Only the
        		// session of the renamed user is refreshed.
        		if (session.getUserName().equalsIgnoreCase(username))
        		{
        			ArrayList att = session.getAttributes();
        			// Position 2 of the session's attribute list receives the new name before
        			// SessionManager is given the updated list. Fewer than three attributes would
        			// throw, and the command would return false after the rename already happened.
        			att.set(2, newUserName);
        			SessionManager.updateSessionParameters("com.ralnetia.eas.ralnetia.server.EssSession", 
        					serverName, att,  storeService, context);
        		}
        		list = new ArrayList();
        		list.add(new CommandStatus("","Info",0));
    		}
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  cmdMessages.exportXml(list));
		} catch (MessageException me)
        {
        	bRet = false;
        } catch (Exception e)
        {
            System.out.println("Caught  exception: " + e.toString());         
            bRet = false;
        }
        return bRet;
    }

    /**
     * rename a ralnetia group
     * 
     * @param event takes servername, groupname and newgroupname
     */
    public boolean renameGroup(CommandEvent event)
    {
		EssSession session = null;
		//ServiceContext
		ServiceContext context = null;
		boolean bRet = true;
		
		//request parameters
		String serverName = "";
		String groupname = "";
		String newGroupName = "";
        ArrayList list = null;
		
		// init parameters
		context = event.getServiceContext();
    	Object[] aParam = null;
        int nNumEssParams = 0;
		
		//get request parameters
		serverName = (String)event.getRawParameter("servername");          
		groupname = (String)event.getRawParameter("groupname");
		newGroupName = (String)event.getRawParameter("newgroupname");

    	RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
		 //try to rename a group
		try  
		{
        	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            UsrGrpLogic logic = new UsrGrpLogic();
            PrimitivesHelper.clearErrors(session);
            // Only the server-side rename is done for groups; no stored name or session attribute
            // is updated afterwards.
            if (!logic.renameGroup(session, groupname, newGroupName))
            {
            	//get exception list
            	list = (ArrayList)  PrimitivesHelper.getErrors(session);		

            } 
            else
            {
        		list = new ArrayList();
        		list.add(new CommandStatus("","Info",0));
    		}
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  cmdMessages.exportXml(list));
		} catch (MessageException me)
        {
        	bRet = false;
        } catch (Exception e)
        {
            System.out.println("Caught  exception: " + e.toString());         
            bRet = false;
        }
        return bRet;
    }
 
    
    /**
     * copies a user under a new name, possibly to another server
     * 
     * @param event takes servername, destservername, username, newusername and the login details
     */
    public boolean copyUser(CommandEvent event)
    {
		EssSession session = null;
		EssSession sessionDest = null;
		//ServiceContext
		ServiceContext context = null;
		boolean bRet = true;
        // The list starts as an empty ArrayList because the cross-server copy call receives it and
        // may add entries. On failure, the errors of both sessions are appended to whatever it
        // holds.
        List list = new ArrayList();
		
		//request parameters
		String serverName = "";
		String destServerName = "";
		String username = "";
		String newUserName = "";
		String pass = "";
		String protocol = "";
		String params = "";
		String tmp = "";
		boolean bExternal;
        boolean bUserGroup = false;
		
		//get request parameters
		context = event.getServiceContext();
		serverName = (String)event.getRawParameter("servername"); 
		destServerName = (String)event.getRawParameter("destservername");
		username = (String)event.getRawParameter("username");
		newUserName = (String)event.getRawParameter("newusername");
	    tmp = (String)event.getRawParameter("replaceUserGroup");
		// replaceUserGroup is true only for the exact string "true" and is passed to both copy
		// variants.
		bUserGroup = ((tmp != null) && (tmp.equals("true")));
		tmp = (String)event.getRawParameter("External");
		// bExternal is true exactly when External equals "false", ignoring case. In that case only
		// the password is read. Otherwise Parameters and Protocol are read, and pass stays "".
		bExternal = (tmp != null) && (tmp.compareToIgnoreCase("false") == 0);
		if (bExternal)
		{
			pass = (String)event.getRawParameter("password");
		}
		else
		{
			params = (String)event.getRawParameter("Parameters");
			protocol = (String)event.getRawParameter("Protocol");
		}
		
    	RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
		 //try to copy the user
		try  
		{
			session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
			// The cross-server path is taken only when destservername is given and differs from
			// servername, ignoring case. For example, "SRV1" and "srv1" use the single-session
			// path.
			if ((destServerName != null) && (serverName.equalsIgnoreCase(destServerName) == false))
			{
				// A second session is opened for the destination. Only the destination's errors
				// are cleared; the source session's errors are read later as they stand.
				sessionDest = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", destServerName,  storeService, context);
				UsrGrpLogic logic = new UsrGrpLogic();
				PrimitivesHelper.clearErrors(sessionDest);
	           	// This variant takes the destination session and new name first, then the
	           	// password, the source session and old name, the flags, the protocol and
	           	// parameters, and finally the shared list.
	           	if (!logic.copyUser(sessionDest, newUserName, pass, session, username, bUserGroup, bExternal, protocol, params, list))
	           	{
	            	//get exception list
	            	list.addAll(PrimitivesHelper.getErrors(session));		
	            	// Source errors are appended before destination errors, after any entries the
	            	// logic already placed in the list.
	            	list.addAll(PrimitivesHelper.getErrors(sessionDest));		
	
	            } 
	            else
	            {
		            // On success the list is replaced by a new one holding only Info. Anything the
		            // logic added to the old list is dropped from the result.
		            list = new ArrayList();
		            list.add(new CommandStatus("","Info",0));
	            }
			}
			else
			{
	            UsrGrpLogic logic = new UsrGrpLogic();
	            PrimitivesHelper.clearErrors(session);
	            // The same-server variant takes no list and puts the replace flag last. Its
	            // argument order differs from the cross-server call.
	            if (!logic.copyUser(session, newUserName, pass, username, bExternal, protocol, params, bUserGroup))
	            {
	            	//get exception list
	            	list.addAll(PrimitivesHelper.getErrors(session));		
	
	            } 
	            else
	            {
		            list = new ArrayList();
		            list.add(new CommandStatus("","Info",0));
	            }
			}	
        	// The cast holds because every assignment to list in this method creates an ArrayList.
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  cmdMessages.exportXml((ArrayList)list));
		} catch (MessageException me)
        {
        	bRet = false;

        } catch (Exception e)
        {
            System.out.println("Caught  exception: " + e.toString());         
            bRet = false;
        }
        return bRet;
    }

    /**
     * copies a group under a new name, possibly to another server
     * 
     * @param event takes servername, destservername, groupname and newgroupname
     */
    public boolean copyGroup(CommandEvent event)
    {
		EssSession session = null;
		EssSession sessionDest = null;
		//ServiceContext
		ServiceContext context = null;
		boolean bRet = true;
        // This list is handed to both copyGroup variants. On failure, the session errors are
        // appended after whatever the logic put in it.
        ArrayList list = new ArrayList();
		
		//request parameters
		String serverName = "";
		String destServerName = "";
		String groupname = "";
		String newGroupName = "";
		String tmp = "";
		boolean bUserGroup = false;
		
		//get request parameters
		context = event.getServiceContext();
		serverName = (String)event.getRawParameter("servername"); 
		destServerName = (String)event.getRawParameter("destservername");
		groupname = (String)event.getRawParameter("groupname");
		newGroupName = (String)event.getRawParameter("newgroupname");
	    tmp = (String)event.getRawParameter("replaceUserGroup");
		bUserGroup = ((tmp != null) && (tmp.equals("true")));
		
    	RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
		 //try to copy the group
		try  
		{
			session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
			// The branch rule is the same as in copyUser: a different destination name, ignoring
			// case, means a second session.
			if ((destServerName != null) && (serverName.equalsIgnoreCase(destServerName) == false))
			{
				sessionDest = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", destServerName,  storeService, context);
				UsrGrpLogic logic = new UsrGrpLogic();
	            PrimitivesHelper.clearErrors(sessionDest);

	            // The test is not negated here, so the success case comes first, but the outcome
	            // is the same as in copyUser.
	            if (logic.copyGroup(sessionDest, newGroupName, session, groupname, bUserGroup, list))
	            {
		            list = new ArrayList();
		            // Success discards the shared list and reports only the Info marker.
		            list.add(new CommandStatus("","Info",0));
	
	            } 
	            else
	            {
	            	//get exception list
	            	list.addAll(PrimitivesHelper.getErrors(session));
	            	list.addAll(PrimitivesHelper.getErrors(sessionDest));		
	            }
			}
			else
			{
	            UsrGrpLogic logic = new UsrGrpLogic();
	            PrimitivesHelper.clearErrors(session);
	            // Unlike the same-server user copy, the same-server group copy also receives the
	            // list.
	            if (logic.copyGroup(session, newGroupName, groupname, bUserGroup, list))
	            {
		            list = new ArrayList();
		            list.add(new CommandStatus("","Info",0));
	
	            } 
	            else
	            {
	            	//get exception list
	            	list.addAll(PrimitivesHelper.getErrors(session));		
	            }
			}	
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  cmdMessages.exportXml(list));
		} catch (MessageException me)
        {
        	bRet = false;

        } catch (Exception e)
        {
            System.out.println("Caught  exception: " + e.toString());         
            bRet = false;
        }
        return bRet;
    }

     
    /**
     * delete a user
     * 
     * @param event takes servername and username
     */
    public boolean deleteUser(CommandEvent event)
    {
		EssSession session = null;
		//ServiceContext
		ServiceContext context = null;
		boolean bRet = true;
		
		//request parameters
		String serverName = "";
		String username = "";
        ArrayList list = null;
		
		// init parameters
		context = event.getServiceContext();
    	Object[] aParam = null;
        int nNumEssParams = 0;
		
		//get request parameters
		serverName = (String)event.getRawParameter("servername");          
		username = (String)event.getRawParameter("username");          

    	RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
		 
		try  
		{
			session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            UsrGrpLogic logic = new UsrGrpLogic();
            PrimitivesHelper.clearErrors(session);
            // A false delete sends the recorded errors; true sends Info.
            if (!logic.deleteUser(session, username))
            {
            	//get exception list
            	list = (ArrayList)  PrimitivesHelper.getErrors(session);		

            } 
            else
            {
            	list = new ArrayList();
            	list.add(new CommandStatus("","Info",0));
            }
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", cmdMessages.exportXml(list));
		} catch (MessageException me)
        {
        	bRet = false;
        } catch (Exception e)
        {
            System.out.println("Caught  exception: " + e.toString());         
            bRet = false;
        }
        return bRet;
    }

    /**
     * delete a group
     * 
     * @param event takes servername and groupname
     */
    public boolean deleteGroup(CommandEvent event)
    {
		EssSession session = null;
		//ServiceContext
		ServiceContext context = null;
		boolean bRet = true;
		
		//request parameters
		String serverName = "";
		String groupname = "";
        ArrayList list = null;
		
		// init parameters
		context = event.getServiceContext();
    	Object[] aParam = null;
        int nNumEssParams = 0;
		
		//get request parameters
		serverName = (String)event.getRawParameter("servername");          
		groupname = (String)event.getRawParameter("groupname");          

    	RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
		 
		try  
		{
			session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            UsrGrpLogic logic = new UsrGrpLogic();
            PrimitivesHelper.clearErrors(session);
            // Same pattern as deleteUser: clear errors, call the logic, then report the errors or
            // Info.
            if (!logic.deleteGroup(session, groupname))
            {
            	//get exception list
            	list = (ArrayList)  PrimitivesHelper.getErrors(session);		

            } 
            else
            {
            	list = new ArrayList();
            	list.add(new CommandStatus("","Info",0));
            }
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", cmdMessages.exportXml(list));
		} catch (MessageException me)
        {
        	bRet = false;
        } catch (Exception e)
        {
            System.out.println("Caught  exception: " + e.toString());         
            bRet = false;
        }
        return bRet;
    }
    
    /**
     * returns all disabled users
     * 
     * @param event takes servername
     */
    public boolean getDisabledUserList(CommandEvent event)
    {	boolean bRet = true;
        ArrayList list = null;
        List ll = null;

        /* get request parameters */
        ServiceContext context = event.getServiceContext();
        String serverName = (String)event.getRawParameter("servername");        
        EssSession session = null;
        
        Object[] aParam = null;
        
        RalnetiaNameList appsListXML = new RalnetiaNameList();
        /* get disabled users list */
        try
        {
        	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            
            UsrGrpLogic logic = new UsrGrpLogic();
            // Errors are not cleared before this call, so an empty result may report errors left
            // by earlier commands on the session.
            ll = logic.getDisabledUserList(session);
            List usersList = new ArrayList(ll.size());
            for (int i = 0; i < ll.size(); i++)
            {
            	// Each entry must be a GroupProperties.UsersInfo, and only its username is
            	// exported.
            	usersList.add(((GroupProperties.UsersInfo) ll.get(i)).getUsername());
            }
    		// No disabled users and no errors still gives an empty name list with Info.
    		if (usersList != null && usersList.size() != 0)
    		{
                list = new ArrayList();
                list.add(new CommandStatus("","Info",0));
    		}
    		else
    		{
	        	list = (ArrayList) (PrimitivesHelper.getErrors(session));

	        	if (list.size() == 0)
	        	{
                    list = new ArrayList();
                    list.add(new CommandStatus("","Info",0));
	        	}
    		}
            storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult",  appsListXML.exportXml(usersList, list));
        } catch (MessageException me)
        {
        	bRet = false;
        } catch (Exception e)
        {
        	bRet = false;
            System.err.println("Unable to get list of disabled ralnetia users " + e.getMessage());
        }

        return bRet;
    }
    
    /**
     * enables a disabled user
     * 
     * @param event takes servername and username
     */
    public boolean enableUser(CommandEvent event)
    {
		EssSession session = null;
		//ServiceContext
		ServiceContext context = null;
		boolean bRet = true;
		
		//request parameters
		String serverName = "";
		String username = "";
        ArrayList list = null;
		
		// init parameters
		context = event.getServiceContext();
    	Object[] aParam = null;
        int nNumEssParams = 0;
		
		//get request parameters
		serverName = (String)event.getRawParameter("servername");          
		username = (String)event.getRawParameter("username");          

    	RalnetiaMessageList cmdMessages = new RalnetiaMessageList();
		 
		try  
		{
			session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            UsrGrpLogic logic = new UsrGrpLogic();
            PrimitivesHelper.clearErrors(session);
            // A false result reports the recorded errors; true reports Info.
            if (!logic.enableUser(session, username))
            {
            	//get exception list
            	list = (ArrayList)  PrimitivesHelper.getErrors(session);		

            } 
            else
            {
            	list = new ArrayList();
            	list.add(new CommandStatus("","Info",0));
            }
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", cmdMessages.exportXml(list));
		} catch (MessageException me)
        {
        	bRet = false;

        } catch (Exception e)
        {
            System.out.println("Caught  exception: " + e.toString());         
            bRet = false;
        }
        return bRet;
    }

    /**
     * returns a user's security and parameters
     * 
     * @param event takes servername and username
     */
    public boolean getUserAccess(CommandEvent event)
    {
    	
    	// The result starts false and turns true only after the XML is built. A MessageException
    	// therefore returns false silently, with no result stored.
    	boolean bRet = false;

        ArrayList list = null;
        
        EssSession session = null;
        Object[] aParam = null;
        
        ServiceContext context = event.getServiceContext();

        //get request parameters
        String serverName = (String)event.getRawParameter("servername");          
        String username = (String)event.getRawParameter("username");
		RalnetiaMessageList cmdMessages = new RalnetiaMessageList();

    		
        try
        {
        	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            UsrGrpLogic logic = new UsrGrpLogic();
            PrimitivesHelper.clearErrors(session);
        	// The access details are fetched first. They are read only if no errors were recorded.
        	ExtUserInfo jps = logic.getUserAccess(session, username);
	        // GenericXmlObject collects pairs in which a labelling CommandStatus is followed by
	        // the value it names.
	        GenericXmlObject xmlObj = new GenericXmlObject();
	        list = (ArrayList) PrimitivesHelper.getErrors(session);

	        // When errors exist, none of the jps fields are read and only the errors are exported.
	        if (list.size() != 0)
	        {
	        	/* do nothing, already have a set of errors */
	        }
	        else
	        {
				list = new ArrayList();
				list.add(new CommandStatus("","Info",0));
	        	// The four values go out in a fixed order: accessLevel, authentication, protocol,
	        	// parameters. Each is preceded by its label message.
	        	xmlObj.addMessage(new CommandStatus("accessLevel", "Info", 0));
	            // The value is turned into text and decoded as a Short. For example, 3 becomes "3"
	            // and then Short 3. Text outside -32768..32767 throws NumberFormatException, which
	            // ends in the generic catch with false returned.
	            xmlObj.add(Short.decode("" + jps.getAccess()));
	        	xmlObj.addMessage(new CommandStatus("authentication", "Info", 0));
	            xmlObj.add(Short.decode("" + jps.getAuthType()));
	            
	        	xmlObj.addMessage(new CommandStatus("protocol", "Info", 0));
	            xmlObj.add(jps.getProtocol());
	            
	        	xmlObj.addMessage(new CommandStatus("parameters", "Info", 0));
	            xmlObj.add(jps.getConnParameter());
	        }

            // The collected messages (the errors, or Info) are added after any value pairs, just
            // before export.
            xmlObj.addMessages(list);
	        bRet = true;
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", xmlObj.exportXml());
		} catch (MessageException me)
        {
        } catch (Exception e)
        {
            System.out.println("Caught  exception: " + e.toString());         
        }
        
        return bRet;
    	
    }
    
    /**
     * returns ralnetia users access level to a database
     *
     * @param event takes servername, username, appname and dbname
     */
    public boolean getDatabaseAccess(CommandEvent event)
    {
    	
    	// The result starts as true, so this command reports success even when errors were
    	// recorded; a caught exception reports failure.
    	boolean bRet = true;
        
        EssSession session = null;
        
        ServiceContext context = event.getServiceContext();

        //get request parameters
        String username = (String)event.getRawParameter("username");
        String serverName = (String)event.getRawParameter("servername");        
        String appName = (String)event.getRawParameter("appname");
        String dbName = (String)event.getRawParameter("dbname");          
		ArrayList listOfMsgs = null;
		GenericXmlObject xmlObj = new GenericXmlObject();
		ArrayList listOfValues = null;

    		
        try
        {
        	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            PrimitivesHelper.clearErrors(session);
            UsrGrpLogic logic = new UsrGrpLogic();
            listOfValues = new ArrayList();
            // The empty list created above is replaced by the list the logic returns. The values
            // are used only if no errors were recorded.
            listOfValues = logic.getDbAccess(session, appName, dbName, username);

	        listOfMsgs = new ArrayList();
	        listOfMsgs = (ArrayList) PrimitivesHelper.getErrors(session);

	        	
	        // Errors present means only the errors are exported. Otherwise Info comes first,
	        // followed by the entries for each database.
	        if (listOfMsgs != null && listOfMsgs.size() != 0)
	        {
	        	xmlObj.addMessages(listOfMsgs);
	        }
	        else
	        {
	            bRet = true;
	            xmlObj.addMessage(new CommandStatus("","Info",0));
	            // The helper expects every element to be an AppAccess.DbAccess. A different
	            // element type throws ClassCastException, which is caught, and false is returned.
	            addDbAccessMessages(xmlObj, listOfValues);
	        }
            
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", xmlObj.exportXml());
		} 
        catch (Exception e)
        {
            bRet = false;
            System.err.println("Unable to export XML:GetDatabaseAccess " + e.getMessage());
            e.printStackTrace();
        }
        
        return bRet;
    	
    }
    
    /** adds the access level, filter and calc script entries of each database */
	private void addDbAccessMessages(GenericXmlObject xmlObj, ArrayList listOfValues)
    {
    	// For each database, five label and value pairs are added, then one "calcname" pair for
    	// each calc. For example, two databases where the first has two calcs give 7 + 5 = 12
    	// values. An empty list adds nothing.
    	for (int i = 0; i < listOfValues.size(); i++)
    	{
    		AppAccess.DbAccess dbPropList = (AppAccess.DbAccess)listOfValues.get(i);
        	xmlObj.addMessage(new CommandStatus("accessLevel", "Info", 0));
            // Access levels go through text into Short.valueOf. A value outside the short range
            // throws NumberFormatException, which the caller catches.
            xmlObj.add(Short.valueOf(dbPropList.getAccess() + ""));
	    	xmlObj.addMessage(new CommandStatus("maxAccessLevel", "Info", 0));
	        xmlObj.add(Short.valueOf(dbPropList.getMaxAccess() + ""));
	        
	    	xmlObj.addMessage(new CommandStatus("database", "Info", 0));
	        xmlObj.add(dbPropList.getDbName());      
	            
	    	xmlObj.addMessage(new CommandStatus("filtername", "Info", 0));
	        xmlObj.add(dbPropList.getFilterName());      
	            
	    	xmlObj.addMessage(new CommandStatus("allowAllCalcs", "Info", 0));
	        // Boolean.valueOf on the text gives true only for "true" in any case and false for
	        // anything else.
	        xmlObj.add(Boolean.valueOf(dbPropList.getAllowAllCalcs() + ""));
	      
	        // The calc list is walked by index; a null list would throw NullPointerException here.
	        ArrayList calcs = dbPropList.getCalcs();
	        for (int aa = 0; aa < calcs.size(); aa++)
	        {
	    		xmlObj.addMessage(new CommandStatus("calcname", "Info", 0));
	            xmlObj.add(calcs.get(aa));
	        }
    	}
    }
    
    /**
     * returns all nonsupervisor users or groups
     * 
     * @param event takes servername
     */
    public boolean getNonSupervisors(CommandEvent event)
    {
    	
    	// Like getDatabaseAccess, this returns true whether or not errors were found, and false
    	// when an exception was caught.
    	boolean bRet = true;
        
        EssSession session = null;
        
        ServiceContext context = event.getServiceContext();

        //get request parameters
        String serverName = (String)event.getRawParameter("servername");
        String tmpIsUser = (String)event.getRawParameter("IsUser");            
        // IsUser is compared ignoring case and passed to the logic unchanged. A missing parameter
        // gives false.
        boolean bIsUser = tmpIsUser != null && tmpIsUser.equalsIgnoreCase("true");
		ArrayList listOfMsgs = null;
		GenericXmlObject xmlObj = new GenericXmlObject();

    		
        try
        {
        	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName,  storeService, context);
            PrimitivesHelper.clearErrors(session);
            UsrGrpLogic logic = new UsrGrpLogic();
            List nonSupervisors = new ArrayList();
            nonSupervisors = logic.getNonSupervisors(session, bIsUser);

	        listOfMsgs = new ArrayList();
	        listOfMsgs = (ArrayList) PrimitivesHelper.getErrors(session);

	        	
	        // Errors present means only the errors are exported. Otherwise Info is followed by
	        // every returned element.
	        if (listOfMsgs != null && listOfMsgs.size() != 0)
	        {
	        	xmlObj.addMessages(listOfMsgs);
	        }
	        else
	        {
	            bRet = true;
	            xmlObj.addMessage(new CommandStatus("","Info",0));
	            // The elements are added in the order the logic returned them, after the Info
	            // marker.
	            xmlObj.addAll(nonSupervisors.toArray());
	        }
            
        	storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", xmlObj.exportXml());
		} catch (Exception e)
        {
            bRet = false;
            System.err.println("Unable to export XML:GetSupervisors " + e.getMessage());
            e.printStackTrace();
        }
        
        return bRet;
    }
    

}
