/*
 * Brings up the eas repository over JDBC: initialize obtains a connection pool, checkEmptyDB
 * probes it with the configured test query, and setUp creates the tables and seed rows from the
 * subclass-supplied CREATE_TABLES and INSERT_TABLES only when that probe finds nothing.
 * importFromFile loads users, then their profiles and servers, from an XML export through the user
 * DAO rather than the pool. easVersion reads the stored version string. The methods that use pool
 * need initialize to have set it first, and cleanUp closes that pool again. Most failures are
 * printed rather than thrown.
 */
package com.ralnetia.eas.server.dbms;

import com.ralnetia.eas.server.EASUser;
import com.ralnetia.eas.server.EASUserProfile;
import com.ralnetia.eas.server.EASUserServers;
import com.ralnetia.eas.server.dao.DataAccessException;
import com.ralnetia.eas.server.dao.RegistryDAOFactory;
import com.ralnetia.eas.server.dao.UserDAO;
import com.ralnetia.eas.server.dao.jdbc.dbPool.DatabaseConnectionPool;
import com.ralnetia.eas.server.dao.jdbc.dbPool.PooledConnection;
import com.ralnetia.eas.utils.PropertyManager;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

abstract public class InitJDBC {

	protected DatabaseConnectionPool pool;
	protected Properties props;
	/**
	 * Statement arrays a subclass fills in its constructor; setUp runs CREATE_TABLES, then
	 * INSERT_TABLES, each in array order.
	 */
	protected String []CREATE_TABLES = null ;
	protected String []INSERT_TABLES = null ;

	/**
	 * setUp calls this from its finally block, so the pool is closed and PropertyManager cleared
	 * on success and failure alike.
	 */
	protected void cleanUp(){
		if (pool != null)
			pool.closeAll();
		PropertyManager.clear();
	}

	public void importFromFile(String path) {
		EASUser easUser = null ;
		String name = null ;
		RegistryDAOFactory dao = null ;
		// Maps the id each created user had in the XML to its user name; profiles and servers are
		// attached only to ids found here, so entries for admin or for users the DAO did not
		// create are skipped.
		Hashtable lookup = new Hashtable();
		java.io.File file = new java.io.File(path);

		// A missing file is a silent no-op: nothing is imported and no DAO factory is created.
		if (file.exists() == false)
			return ;

		try {
			dao = RegistryDAOFactory.createFactory();
			UserDAO userdao = dao.createUserDAO();

			DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
			// keep external entities and DTDs out of the imported document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder parser = factory.newDocumentBuilder();
			Document doc = parser.parse(file);

			// import users
			NodeList nodeList = doc.getElementsByTagName("EASUser");
			for (int i=0; i< nodeList.getLength(); i++)
			{
				Node node = nodeList.item(i);
				easUser = new EASUser(node);
				// The admin account is never imported, in any letter case.
				if (!easUser.getName().equalsIgnoreCase("admin")) {
	                // Only users that createUser reports as created enter the lookup.
	                if (userdao.createUser(easUser)) {
	                	lookup.put(easUser.getId(), easUser.getName());
	                }
				}
			}

			// import user profiles
			nodeList = doc.getElementsByTagName("EASUserProfile");
			for (int i=0; i<nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				EASUserProfile profile = new EASUserProfile(node);
				if (lookup.containsKey(profile.getId())) {
					String tmpName = (String) lookup.get(profile.getId());
					// name holds the user last fetched, across both loops, so consecutive entries
					// for one user reuse easUser instead of fetching it again; name starts null,
					// so the first match always fetches.
					if (!tmpName.equals(name)) {
						name = tmpName;
						easUser = userdao.retrieveUser(name);
					}
					userdao.addUserProfile(easUser, profile);
				}
			}

			// import user servers
			nodeList = doc.getElementsByTagName("EASUserServer");
			for (int i=0; i< nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				EASUserServers server = new EASUserServers(node);
				if (lookup.containsKey(server.getId())) {
					String tmpName = (String) lookup.get(server.getId());
					if (!tmpName.equals(name)) {
						name = tmpName;
						easUser = userdao.retrieveUser(name);
					}
					userdao.addUserServers(easUser, server);
				}
			}
		} catch (Exception e) {
			// Any parse or DAO failure ends the whole import at that point; items already written
			// stay, and the error is only printed.
			e = new Exception("Unable to import from XML document."
					+"  "+e);
			System.out.println("importFromFile: "+ e.toString());
		} finally {		 	
			// Once created, the factory is stopped on every path.
			if (dao != null)
				dao.stopFactory();
		}
	}

	/**
		 * Obtains the connection pool, creating one from the properties if none exists.
		 *
		 * @exception DataAccessException
		 * @see DatabaseConnectionPool
		 */
	public void initialize() throws DataAccessException {
		try {
			// An existing pool is reused; props are read only when a new pool must be built.
			pool = DatabaseConnectionPool.getDatabaseConnectionPool();
			if (pool == null)
				pool = new DatabaseConnectionPool(props, 1, 120000L);
		} catch (DataAccessException e) {
			// failed to connect to DB
			System.out.println("INFO>>> Failed to connect to DB");
			// Rethrown with only the message, so the original stack trace is not carried along.
			throw new DataAccessException(e.getMessage());
		} 
	}

	public String easVersion() {
		String dbVersion = null;
		PooledConnection connect = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			String version = "SELECT version FROM versions";
			pool.printStatus();
			connect = pool.getPooledConnection();
			stmt = connect.createStatement();
			rs = stmt.executeQuery(version);

			// Only the first row is read; with no rows, or on any error, null is returned.
			if (rs.next())
				dbVersion = rs.getString(1);

		} catch (Exception e) {
			System.out.println("easVersion Exception: "+e.toString());
			e.printStackTrace();
		} finally {
			try {
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
				// The connection goes back to the pool rather than being closed.
				if(connect != null) pool.recycleResource(connect);
			} catch (Exception e) {
				System.out.println("easVersion Exception: "+e.toString());
				e.printStackTrace();
			}
		}
		return dbVersion;
	}

	public void insertTables(String [] INSERT_TABLES) {
		try {
			// The loop sits inside the try, so the first failing statement stops all the ones
			// after it; the error is printed, not thrown.
			for (int i = 0; i < INSERT_TABLES.length; i++) {
				pool.executeSQLUpdate(INSERT_TABLES[i]);
			}
		} catch (DataAccessException e) {
			System.out.println("Exception: "+e.toString());
			e.printStackTrace();
		}
	}
	public void createTables(String [] CREATE_TABLES){
		Statement stmt = null;
		PooledConnection connect = null;
		try{

			connect = pool.getPooledConnection();
			stmt = connect.createStatement();
			// As in insertTables, one failing statement skips the rest of the array.
			for(int i = 0; i < CREATE_TABLES.length; i++)
				stmt.executeUpdate(CREATE_TABLES[i]);

		}catch(Exception e){
			System.out.println("Exception: "+e.toString());
		}finally{
			try{
				if(stmt != null) stmt.close();
				if(connect != null) pool.recycleResource(connect);
			}catch(Exception e1){
				System.out.println("Exception: "+e1.toString());
				e1.printStackTrace();
			}
		}
	}

	public boolean checkEmptyDB(){
		boolean empty = true ;
		Statement stmt = null;
		ResultSet rs = null;
		PooledConnection connect = null;
		try{
			connect = pool.getPooledConnection();
			stmt = connect.createStatement();
			// Any row from the eas.testStatement query marks the database as populated; any
			// exception, such as the queried table not existing, counts as empty.
			rs = stmt.executeQuery(props.getProperty("eas.testStatement"));
			if(rs.next())
				empty = false ;
		}catch(Exception e){
			empty = true ;
		}finally{
			try{
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
				if(connect != null) pool.recycleResource(connect);

			}catch(Exception e1){
				e1.printStackTrace();
			}
		}
		return(empty);
	}//end of checkEmptyDB()

	protected boolean setUp() throws DataAccessException{

		try {
			// Creates eas repository
			initialize();
		    // Returns true when the database already holds data, false after it has created and
		    // seeded it.
		    if (checkEmptyDB()){
		    	createTables(CREATE_TABLES);
				insertTables(INSERT_TABLES);
		    }else{
		    	System.out.println("INFO>>> eas database already exist");
		    	return (true);
		    }
		   	return(false);	
		}catch(Exception e){
			System.out.println("INFO>>> Inform your DBAdmin to create an eas repository!");
			throw new DataAccessException("Exception "+ e.getMessage());
		}finally{
			cleanUp();
		}
			
	}
}
