/*
 * Reads EAS users and their server logins from the database and writes them as one XML document to
 * dbmsUtils.JDBC_EXPORT_FILE. exportToFile opens a connection, falling back to a 6.2 connection,
 * and easVersion supplies the schema version that exportDBtoFile uses to pick table names and
 * column positions. Users are read first and fill userList, because a server row is kept only when
 * its user was exported. The document is built in memory and written only after both tables are
 * read, so an exception before that point leaves no file written by this run.
 */
package com.ralnetia.eas.server.dbms;

import com.ralnetia.eas.server.EASUser;
import com.ralnetia.eas.server.EASUserServers;
import com.ralnetia.eas.utils.PropertyManager;

import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public class ExportDB
	{

	/**
	 * Maps each exported user name to the id assigned to that user; the user loop fills it and the
	 * server loop consults it.
	 */
	private Hashtable userList = new Hashtable();
	private ArrayList serverList = new ArrayList();
	private Hashtable exportHash = new Hashtable();

/**
 * Returns column 2 of the first row of the versions table, or null if there are no rows or the
 * query fails; with the row InitDB seeds, this yields 6.5.0.
 */
public String easVersion(JDBCImplementation db)
 {
	 String version = null;
	 ResultSet rsVersion = null;

	 try {
		 rsVersion = db.getResultSet("versions", null, null);
		 if (rsVersion.next())
			version = rsVersion.getString(2);

	 } catch (Exception e) {
				 System.out.println("easVersion Exception: " + e.toString());
				 e.printStackTrace();
	 }
	 return version;
 }


public void exportDBtoFile(JDBCImplementation db, String version)
		{
		EASUser		 user 		 = null;
		EASUserServers userservers = null;

		ResultSet		rsServer	= null;
		ResultSet		rsUser		= null;
		String		   exportText  = "<EASData>";
		String		   eusers	  = "<EASUsers>";
		String		   eservers	= "<EASUserSevers>";
		String		   export 	 = null;
		String		   tabUsers	= "Authentication";
		String		   tabServers = "User_Server";

		// Only an exact 6.5.1 (ignoring case) selects the newer tables; any other value, including
		// null or 6.5.0, keeps the older Authentication and User_Server layout.
		if ("6.5.1".equalsIgnoreCase(version))
		{
			tabUsers = "users";
			tabServers = "user_ralnetia_servers";
		}

		// Older tables carry no numeric id, so ids are numbered from 2 in row order, and every row
		// takes one, admin included: with rows admin then bob, admin takes 2 and bob gets 3.
		int 	   n_id 	= 2;

				try	{
				rsUser = db.getResultSet(tabUsers, null, null);

				while ( rsUser.next())
						{
						 String username		= rsUser.getString(2);
						 String password		= rsUser.getString(3);
						 String superv			= rsUser.getString(4);
						 Integer id 			= null;
						 String fullname 		= null;
						 String email 			= null;
						 String roles 			= null;
						 String external 		= null;
						 boolean supervisor = false;
						 boolean ext		= false;

						 if ("6.5.1".equalsIgnoreCase(version))
						 {
							id = new Integer(rsUser.getString(1));
							fullname = rsUser.getString(5);
							email	= rsUser.getString(6);
							roles	= rsUser.getString(7);
							external  = rsUser.getString(8);
						 }
						 else
						 {
							id  = new Integer(n_id);
							n_id++;
						 }

						 supervisor = superv.equalsIgnoreCase("true") ? true : false;
						 // older schemas have no external column
						 ext	= "true".equalsIgnoreCase(external) ? true : false;

						 // A user named admin, in any case, is kept out of the XML and out of
						 // userList, so no server rows are matched to it either.
						 if( ! username.equalsIgnoreCase("admin"))
							 {
							  userList.put(username, id);
							  user = new EASUser(id,username,password,supervisor,fullname, email, roles, ext);
							  eusers = eusers + user.toXMLString();
							  }
						}
					eusers = eusers + "</EASUsers>";

					rsServer = db.getResultSet(tabServers, null, null);

				while ( rsServer.next())
						{
						Integer id				 = null;
						String serverlogin		 = null;
						String serverpassword 	 = null ;
						String servertype 		 = null ;
						String servername		 = null ;
						int	   act 				 = 0;
						String usr				 = null;
						boolean ok				 = false;
						boolean external		 = false;
						id = null;

						// In the newer layout a server row is kept when its id equals an exported
						// user's id; in the older one it is matched by the user name in column 1
						// and takes that user's assigned id.
						if ("6.5.1".equalsIgnoreCase(version))
						{
							id = new Integer(rsServer.getString(1));
							serverlogin = rsServer.getString(2);
							serverpassword = rsServer.getString(3);
							servertype = rsServer.getString(4);
							// columns 5 and 6 are externalLogin and sessionType
							external = "true".equalsIgnoreCase(rsServer.getString(5));
							servername = rsServer.getString(6);
							ok = userList.containsValue(id);
						}
						else
						{
						   id = new Integer(0);
						   usr = rsServer.getString(1);
						   serverlogin = rsServer.getString(2);
						   serverpassword = rsServer.getString(3);
						   servertype = rsServer.getString(4);
						   servername = rsServer.getString(5);
						   ok = userList.containsKey(usr);
						   if (ok) id = (Integer) userList.get(usr);
						}

						if (ok)
						{	   	userservers = new EASUserServers(id,servername, serverlogin, serverpassword, servertype, external);
								eservers = eservers + userservers.toXMLString();
								}
							}

						eservers = eservers + "</EASUserSevers>";
						export = exportText + eusers + eservers ;
						export = export + "</EASData>";

					  // FileWriter replaces any existing export file.
					  File outFile = new File(dbmsUtils.JDBC_EXPORT_FILE);
					  FileWriter outWriter = new FileWriter(outFile);
					  outWriter.write( export );
					  outWriter.close();

				} catch (Exception e) {
				   System.out.println("extractDB Exception: " + e.toString() );
				   e.printStackTrace();
				}
		}

	public void exportToFile()
	{
		boolean nRet = false;
		JDBCImplementation db = new JDBCImplementation();
		Properties prop = PropertyManager.getPropertySet("server","dao.properties");

		prop.setProperty("eas.database", "embedded");
		// openCNX returning false is treated as an open connection; otherwise open62CNX is tried
		// and, if that returns false, the data is exported as version 6.2, which uses the older
		// tables.
		nRet = db.openCNX();
		if (!nRet)
		{
			String version = easVersion(db);

			exportDBtoFile(db, version);
			db.closeCNX();
		}
		else
		{
			nRet = db.open62CNX();
			if (!nRet)
			{
				exportDBtoFile(db, "6.2");
				db.closeCNX();
			}
		}
	}

	public static void main(String[] args)
	{
			ExportDB exportDB = new ExportDB();
			exportDB.exportToFile();
			System.exit(0);
	}
}
