/*
 * Leaves user, profile and user-server storage abstract and supplies XML text renderings for users
 * and for user-server entries. A user listing places each user's seven fields under one USERS
 * element inside an Authentication root. A server-entry listing looks up each entry's owning user
 * through RegistryDAOFactory and groups consecutive entries of the same user under U_USER elements
 * inside a User_Server root. Each rendering builds a DOM, serializes it with a default
 * transformer, and drops any exception, returning whatever text was written.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASUser;
import com.ralnetia.eas.server.EASUserProfile;
import com.ralnetia.eas.server.EASUserServers;

import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class XMLUserDAO implements UserDAO {

    public abstract boolean  createUser(EASUser user) throws DataAccessException;
    public abstract EASUser retrieveUser(Integer id) throws DataAccessException;
    public abstract EASUser retrieveUser(String name) throws DataAccessException;
    public abstract EASUser retrieveUserFromIdentity(String name) throws DataAccessException;
    public abstract ArrayList retrieveAllUsers() throws DataAccessException;
    public abstract String  displayUser(String name) throws DataAccessException;
    public abstract String  displayAllUsers() throws DataAccessException;
    public abstract void updateUser(EASUser oldUser, EASUser newUser) throws DataAccessException;
    public abstract void deleteUser(String userID) throws DataAccessException;
    public abstract void addUserProfile(EASUser user, EASUserProfile profile) throws DataAccessException;
    public abstract EASUserProfile retrieveUserProfile(EASUser user, String profileName) throws DataAccessException;
    public abstract ArrayList retrieveUserProfiles(EASUser user) throws DataAccessException;
    public abstract void updateUserProfile(EASUserProfile oldProfile, EASUserProfile newProfile) throws DataAccessException;
    public abstract void deleteUserProfile(EASUserProfile profile) throws DataAccessException;
    public abstract void addUserServers(EASUser user, EASUserServers servers) throws DataAccessException;
    public abstract ArrayList retrieveUserServers(EASUser user, String userID) throws DataAccessException;
    public abstract String  displayUserServers(EASUser eUser) throws DataAccessException;
    public abstract String  displayUserServers(EASUser eUser, String profileName) throws DataAccessException;
    public abstract void updateUserServers(EASUserServers oldServers, EASUserServers newServers) throws DataAccessException;
    public abstract void deleteUserServers(EASUserServers servers) throws DataAccessException;


    /**
     * These constants are the element names each user's fields are written under in the listing.
     */
    public static final String USER_USERNAME  = "USERNAME";
    public static final String USER_PASSWORD  = "PASSWORD";
	public static final String USER_SUPERVISOR = "SUPERVISOR";
	public static final String USER_FULLNAME = "FULLNAME";
	public static final String USER_EMAIL  = "EMAIL";
	public static final String USER_ROLES  = "ROLES";
	public static final String USER_EXTERNAL  = "EXTERNAL";
	
	/**
	 * USERNAME, PASSWORD, SUPERVISOR, FULLNAME, EMAIL, ROLES and EXTERNAL are all attached
	 * to the parent.
	 */
	private void addUserElement(Document document, Element element, EASUser user)
	{
		// Fields are added flat and in a fixed order, with USERNAME first. With two users, USERS
		// holds fourteen sibling children, so a reader can tell users apart only by that order.
		Node nuser = document.createElement(USER_USERNAME);
		nuser.appendChild(document.createTextNode(user.getName()));
		
		Node ntype = document.createElement(USER_PASSWORD);
		ntype.appendChild(document.createTextNode(user.getPassword()));

		Node nsupervisor = document.createElement(USER_SUPERVISOR);
		// Flags are written as the literal strings true or false.
		nsupervisor.appendChild(document.createTextNode(user.isSupervisor()?"true":"false"));

		Node nFullName = document.createElement(USER_FULLNAME);
		nFullName.appendChild(document.createTextNode(user.getFullName()));

		Node nEmail = document.createElement(USER_EMAIL);
		nEmail.appendChild(document.createTextNode(user.getEmail()));

		Node nRoles = document.createElement(USER_ROLES);
		nRoles.appendChild(document.createTextNode(user.getRoles()));

		Node nExt = document.createElement(USER_EXTERNAL);
		nExt.appendChild(document.createTextNode(user.isExternal()?"true":"false"));

		element.appendChild(nuser);
		element.appendChild(ntype);
		element.appendChild(nsupervisor);
		element.appendChild(nFullName);
		element.appendChild(nEmail);
		element.appendChild(nRoles);
		element.appendChild(nExt);
	}
	
	/**
	 * A null user gives an empty list, which renders as Authentication with a single No_Elements
	 * child.
	 */
	public  String  displayUser(EASUser user) throws DataAccessException 
	{
		ArrayList users = new ArrayList();
		
		if (user != null)
			users.add(user);

		return listXMLUsers(users);
	}

	/**
	 * The root is Authentication, and a USERS element is created only when the list has entries.
	 * For example, one user gives Authentication, then USERS, then the seven field elements in
	 * order.
	 */
	public  String listXMLUsers(ArrayList users) throws DataAccessException 
	{
		StringWriter stw = new StringWriter();
		Transformer serializer;
		try {
				DocumentBuilderFactory domFactory = DocumentBuilderFactory.newDefaultInstance();
                DocumentBuilder builder = domFactory.newDocumentBuilder();
				Document document = builder.newDocument();
	
				Node authentication = document.createElement("Authentication");
				document.appendChild(authentication);

				domFactory.setValidating(false);
				domFactory.setNamespaceAware(true);
				
				// A null list makes size throw inside the try, so the result is an empty string
				// rather than No_Elements.
				if (users.size() !=0)  
				{
				Element element = document.createElement("USERS");
				authentication.appendChild(element);
				for (int i=0; i<users.size();i++)
					addUserElement(document, element,  ( EASUser ) users.get(i) );
				}
					else
				authentication.appendChild ( document.createElement("No_Elements") );

				TransformerFactory tFactory = TransformerFactory.newInstance();
				serializer = tFactory.newTransformer();
				DOMSource ds = new DOMSource( document );

				StreamResult sr = new StreamResult(stw);
				serializer.transform(ds,sr);
		
		} catch (Exception e) { //serious parser error
		}
		return stw.toString();
	}
	
	// User Servers

	private void addServerElement(Document document, Element element, EASUserServers server)
	{
		Node nType = document.createElement("U_MACHINENAME");
		nType.appendChild(document.createTextNode(server.getServerName()));

		Node nSessionType = document.createElement("SESSIONTYPE");
		nSessionType.appendChild(document.createTextNode(server.getSessionType()));

		Node nServerLogin = document.createElement("MACHINEUSERNAME");
		nServerLogin.appendChild(document.createTextNode(server.getServerLogin()));
		
		Node nPassword = document.createElement("MACHINEPASSWORD");
		nPassword.appendChild(document.createTextNode(server.getPassword()));

		Node nExt = document.createElement("EXTERNALLOGIN");
		nExt.appendChild(document.createTextNode(server.isExternal()?"true":"false"));

		element.appendChild(nType);
		nType.appendChild(nServerLogin);
		nType.appendChild(nPassword);
		nType.appendChild(nSessionType);
		nType.appendChild(nExt);
	}

	/**
	 * A null entry gives an empty list, which renders as User_Server with a single No_Elements
	 * child.
	 */
	public  String  displayUserServers(EASUserServers server) throws DataAccessException 
	{
		ArrayList aServers = new ArrayList();

		if (server != null)
			aServers.add(server);

		return listXMLServers(aServers);
	}

	/**
	 * Resolves the owning user by passing the entry's id to retrieveUser. Any exception, including
	 * the one getName throws when retrieveUser returns null, is printed to standard output and
	 * turned into null, which the caller treats as a skip.
	 */
	private String getUsername(EASUserServers server)
	{
		try
		{
			// This goes through createFactory on every call; after the first success createFactory
			// returns the cached factory, but a new user DAO is requested each time.
			return RegistryDAOFactory.createFactory().createUserDAO().retrieveUser(server.getId()).getName();
		}
		catch (Exception e)
		{
			System.out.println("adminCreateUser: " + e.toString());
			return null;
		}
	}

	/**
	 * Groups entries, in list order, under U_USER elements named after their owner. Only
	 * consecutive entries are merged, so a caller that wants one group per user must pass the list
	 * sorted by owner.
	 */
	public  String listXMLServers(ArrayList allServers) throws DataAccessException 
	{
		StringWriter stw = new StringWriter();
		Transformer serializer;
		try {
				DocumentBuilderFactory domFactory = DocumentBuilderFactory.newDefaultInstance();
                DocumentBuilder builder = domFactory.newDocumentBuilder();
				Document document = builder.newDocument();
	
				Node vUserServer = document.createElement("User_Server");
				document.appendChild(vUserServer);

				domFactory.setValidating(false);
				domFactory.setNamespaceAware(true);
				
				// Only a non-empty list is walked, and a null list makes size throw, giving an
				// empty string. If every entry is skipped, User_Server ends up with no children
				// and no No_Elements marker.
				if (allServers.size() !=0)  
				{
				// tmpUserName holds the owner of the current group and uUser holds its element.
				// Starting with null makes the first kept entry always open a group, because
				// equalsIgnoreCase(null) returns false.
				String tmpUserName = null;
				Element uUser = null;
				EASUserServers tmpUserServer = null;
				String userName = null;
				for (int i=0; i<allServers.size();i++)
				{
					tmpUserServer = (EASUserServers ) allServers.get(i);
					// An entry whose owning user cannot be looked up is left out of the listing.
					userName = getUsername(tmpUserServer);
					if (userName == null)
						continue;

					// start a new U_USER group whenever the owning user changes
					if (! userName.equalsIgnoreCase(tmpUserName))
					{
						uUser = document.createElement("U_USER");
						tmpUserName= userName;
						uUser.appendChild( document.createTextNode(tmpUserName) );
						vUserServer.appendChild(uUser);
					}

					// uUser is never null here, because the first kept entry always opens a group
					// above.
					addServerElement(document, uUser, tmpUserServer);
				}
				}
					else
				vUserServer.appendChild ( document.createElement("No_Elements") );

				TransformerFactory tFactory = TransformerFactory.newInstance();
				serializer = tFactory.newTransformer();
				DOMSource ds = new DOMSource( document );

				StreamResult sr = new StreamResult(stw);
				serializer.transform(ds,sr);
		
		} catch (Exception e) { // serious parser error
		}
		// Exceptions from casting or serialization are not reported; the method then returns the
		// writer's content, usually an empty string.
		return stw.toString();
	}
}
