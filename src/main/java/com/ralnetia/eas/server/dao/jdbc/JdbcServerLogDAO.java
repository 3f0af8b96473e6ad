/*
 * Stores and reads server records in the all_servers table through JDBC, extending XMLServerLogDAO
 * so results can also be rendered as XML. One shared instance, made by createDAO, holds the
 * connection pool. Each operation borrows a pooled connection, builds one SQL string with quote()
 * escaping text values, runs it, then closes the statement and hands the connection back in
 * finally. An EASLogID's log id, machine name, filename and app name map to the serverId, name,
 * serverType and sessionType columns. The display methods chain a retrieval into the inherited XML
 * helpers.
 */
package com.ralnetia.eas.server.dao.jdbc;

import com.ralnetia.eas.server.EASLogID;
import com.ralnetia.eas.server.dao.DataAccessException;
import com.ralnetia.eas.server.dao.XMLServerLogDAO;
import com.ralnetia.eas.server.dao.jdbc.dbPool.DatabaseConnectionPool;
import com.ralnetia.eas.server.dao.jdbc.dbPool.PooledConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class JdbcServerLogDAO extends XMLServerLogDAO {

	private static JdbcServerLogDAO dao = null;
	private static final String TABLE_NAME = "all_servers";
	private static final String COLUMNS_NAMES = "serverId, name, serverType, sessionType";

	/**
	 * Source of every connection; each method returns what it borrows through recycleResource.
	 */
	protected DatabaseConnectionPool pool;

	/*
	 * createDAO is the sole means of instantiating a JdbcServerLogDAO object.
	 * Parameters: "pool" - the DatabaseConnectionPool to draw connections from
	 */
	public static JdbcServerLogDAO createDAO(DatabaseConnectionPool pool) {
		// Only the first call builds the instance; the pool given to any later call is ignored and
		// the first instance is returned.
		if (dao == null) {
			dao = new JdbcServerLogDAO(pool);
		}

		return dao;
	}

	// Constructor
	private JdbcServerLogDAO(DatabaseConnectionPool pool) {
		super();
		this.pool = pool;
	}

	// Doubles single quotes so a value can't end its SQL string literal
	private static String quote(Object value) {
		// Example: it's becomes it''s, so the value stays inside one quoted literal.
		return String.valueOf(value).replace("'", "''");
	}

	/*
	 * Adds the EASLogID "sid" to the backend store.
	 */
	public void createLogID(EASLogID sid) throws DataAccessException {
		PooledConnection conn = null;
		Statement stmt = null;
		String query = null;

		try {
			pool.printStatus();
			conn = pool.getPooledConnection();
			stmt = conn.createStatement();

			// The log id is appended unquoted as a number, while the three text fields are quoted
			// in column order, e.g. id 7 and machine web1 give VALUES (7, 'web1', ...).
			query = new StringBuffer("INSERT INTO ").append(TABLE_NAME).append(" (").append(COLUMNS_NAMES)
					.append(") VALUES (").append(sid.getLogId()).append(", ").append("'").append(quote(sid.getMachineName()))
					.append("', ").append("'").append(quote(sid.getFilename())).append("', ").append("'")
					.append(quote(sid.getAppName())).append("')").toString();

			int rowsInserted = stmt.executeUpdate(query);
			System.out.println(new StringBuffer().append(rowsInserted).append(" server added!").toString());
		}

		catch (Exception sqle) {
			// Any exception is wrapped, including a NullPointerException when sid is null.
			throw new DataAccessException(sqle);
		}

		finally {
			// If closing the statement throws, the connection is not recycled, and the wrapped
			// close error replaces any exception from the try block.
			try {
				if (stmt != null) {
					stmt.close();
				}

				if (conn != null) {
					pool.recycleResource(conn);
				}
			}

			catch (Exception sqle) {
				throw new DataAccessException(sqle);
			}
		}
	}

	/*
	 * Retrieves a EASLogID object event by Id.
	 */
	public EASLogID retrieveLogID(Integer eid) throws DataAccessException {
		EASLogID sid = null;
		Integer logid = null;
		String machineName = null;
		String filename = null;
		String appName = null;

		PooledConnection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try {
			pool.printStatus();
			conn = pool.getPooledConnection();
			stmt = conn.createStatement();

			// The Integer is appended through its string form, so a null eid yields serverId=null.
			query = new StringBuffer("SELECT ").append(COLUMNS_NAMES).append(" FROM ").append(TABLE_NAME)
					.append(" WHERE serverId=").append(eid).toString();
			rs = stmt.executeQuery(query);

			// Only the first matching row is read; with no match the method returns null.
			if (rs.next()) {
				logid = new Integer(0);
				machineName = rs.getString(2);
				filename = rs.getString(3);
				appName = rs.getString(4);

				// Columns 3 and 4 are read into filename and appName, matching how createLogID
				// writes them, and the last three constructor arguments are empty strings.
				sid = new EASLogID(logid, machineName, appName, filename, "", "", "");
			}
		}

		catch (SQLException sqle) {
			throw new DataAccessException(sqle);
		}

		finally {
			try {
				if (rs != null) {
					rs.close();
				}

				if (stmt != null) {
					stmt.close();
				}

				if (conn != null) {
					// The connection goes back to the pool only after the result set and statement
					// are closed.
					pool.recycleResource(conn);
				}
			}

			catch (Exception sqle) {
				throw new DataAccessException(sqle);
			}
		}

		return sid;
	}

	/*
	 * Retrieves a EASLogID object event by Name.
	 */
	public EASLogID retrieveLogID(String ename) throws DataAccessException {
		EASLogID sid = null;
		Integer logid = null;
		String machineName = null;
		String filename = null;
		String appName = null;

		PooledConnection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try {
			pool.printStatus();
			conn = pool.getPooledConnection();
			stmt = conn.createStatement();

			query = new StringBuffer("SELECT ").append(COLUMNS_NAMES).append(" FROM ").append(TABLE_NAME)
					.append(" WHERE name=").append("'").append(quote(ename)).append("'").toString();
			rs = stmt.executeQuery(query);

			if (rs.next()) {
				// The parsed serverId is discarded. A non-numeric value throws
				// NumberFormatException, which this method's SQLException catch does not wrap.
				new Integer(rs.getString(1));
				logid = new Integer(0);
				machineName = rs.getString(2);
				filename = rs.getString(3);
				appName = rs.getString(4);

				sid = new EASLogID(logid, machineName, appName, filename, "", "", "");
			}
		}

		catch (SQLException sqle) {
			throw new DataAccessException(sqle);
		}

		finally {
			try {
				if (rs != null) {
					rs.close();
				}

				if (stmt != null) {
					stmt.close();
				}

				if (conn != null) {
					// Same cleanup order as retrieveLogID(Integer): result set, statement, then
					// connection.
					pool.recycleResource(conn);
				}
			}

			catch (Exception sqle) {
				throw new DataAccessException(sqle);
			}
		}

		return sid;
	}

	/*
	 * Retrieves all EASLogID objects as list
	 */
	public ArrayList retrieveAllLogIDs() throws DataAccessException {
		ArrayList all = null;
		EASLogID sid = null;
		Integer logid = null;
		String machineName = null;
		String filename = null;
		String appName = null;

		PooledConnection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try {
			pool.printStatus();
			conn = pool.getPooledConnection();
			stmt = conn.createStatement();
			query = new StringBuffer("SELECT ").append(COLUMNS_NAMES).append(" FROM ").append(TABLE_NAME).toString();
			rs = stmt.executeQuery(query);

			while (rs.next()) {
				// The list is created only on the first row, so an empty table returns null rather
				// than an empty list.
				if (all == null) {
					all = new ArrayList();
				}

				// Here a non-numeric serverId is wrapped in DataAccessException, because this
				// method catches every Exception.
				new Integer(rs.getString(1));
				logid = new Integer(0);
				machineName = rs.getString(2);
				filename = rs.getString(3);
				appName = rs.getString(4);

				sid = new EASLogID(logid, machineName, appName, filename, "", "", "");
				// Rows are added in the order the database returns them; no ORDER BY is given.
				all.add(sid);
			}
		}

		catch (Exception sqle) {
			throw new DataAccessException(sqle);
		}

		finally {
			try {
				if (rs != null) {
					rs.close();
				}

				if (stmt != null) {
					stmt.close();
				}

				if (conn != null) {
					pool.recycleResource(conn);
				}
			}

			catch (Exception sqle) {
				throw new DataAccessException(sqle);
			}
		}

		return all;
	}

	/*
	 * Retrieves all EASLogID objects and lists them as XML document
	 */
	public String displayAllLogIDs() throws DataAccessException {
		String xml = null;

		// When the table is empty, this is null and is passed to listXML as is.
		ArrayList all = this.retrieveAllLogIDs();
		xml = this.listXML(all);

		return xml;
	}

	/*
	 * Retrieves EASLogID "instance" as XML document
	 */
	public String displayLogID(String ename) throws DataAccessException {
		String xml = null;

		// An unknown name gives null, which goes to the inherited displayLogID(EASLogID) overload.
		EASLogID e = this.retrieveLogID(ename);
		xml = this.displayLogID(e);

		return xml;
	}

	/*
	 * Updates the EASLogID record keyed with the same logId as "oldID" with the
	 * new values in the EASLogID new object.
	 */
	public void updateServer(EASLogID oldID, EASLogID newID) throws DataAccessException {
		PooledConnection conn = null;
		Statement stmt = null;
		String query = null;

		try {
			conn = pool.getPooledConnection();
			stmt = conn.createStatement();

			// Only oldID's log id selects the row; the new name, serverType and sessionType all
			// come from newID, and newID's own log id is not written.
			query = new StringBuffer("UPDATE ").append(TABLE_NAME).append(" SET name=").append("'")
					.append(quote(newID.getMachineName())).append("', ").append("serverType=").append("'")
					.append(quote(newID.getFilename())).append("', ").append("sessionType=").append("'")
					.append(quote(newID.getAppName())).append("'").append(" WHERE serverId=").append(oldID.getLogId())
					.toString();
			// A count of 0 means no row had that serverId; it is printed, not treated as an error.
			int rowsUpdated = stmt.executeUpdate(query);

			System.out.println(new StringBuffer().append(rowsUpdated).append(" server(s) updated!").toString());
		}

		catch (SQLException sqle) {
			throw new DataAccessException(sqle);
		}

		finally {
			try {
				if (stmt != null) {
					stmt.close();
				}

				if (conn != null) {
					// Only SQLException is caught here, so other failures from recycling escape
					// unwrapped.
					pool.recycleResource(conn);
				}
			}

			catch (SQLException sqle) {
				throw new DataAccessException(sqle);
			}
		}

		return;
	}

	/*
	 * Deletes a EASLogID record given a keys (Name, ServerType)
	 */
	public void deleteServer(String name, String serverType) throws DataAccessException {
		PooledConnection conn = null;
		Statement stmt = null;
		String query = null;

		try {
			conn = pool.getPooledConnection();
			stmt = conn.createStatement();

			// Every row matching both name and serverType is removed, so duplicates go together.
			query = new StringBuffer("DELETE FROM ").append(TABLE_NAME).append(" WHERE name=").append("'")
					.append(quote(name)).append("'").append(" AND serverType").append("='").append(quote(serverType))
					.append("'").toString();
			int rowsDeleted = stmt.executeUpdate(query);

			// The printed count may be 0 when nothing matched; no exception follows.
			System.out.println(new StringBuffer().append(rowsDeleted).append(" server(s) deleted!").toString());
		}

		catch (SQLException sqle) {
			throw new DataAccessException(sqle);
		}

		finally {
			try {
				if (stmt != null) {
					stmt.close();
				}

				if (conn != null) {
					pool.recycleResource(conn);
				}
			}

			catch (SQLException sqle) {
				throw new DataAccessException(sqle);
			}
		}
	}

}
