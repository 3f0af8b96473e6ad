/*
 * Stand-in for the DB2XML library (see db2xml.util.DB2XMLException).
 */
package db2xml.jdbc;

import db2xml.util.DB2XMLException;
import db2xml.util.JDBCXMLProperties;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * The JDBC connection of one XML generation, opened by prepareDatabase with the driverClass,
 * dbURL, user and password settings.
 */
public class Database {
	private final JDBCXMLProperties map;
	private Connection connection;

	public Database(JDBCXMLProperties map) {
		this.map = map;
	}

	public void prepareDatabase() throws DB2XMLException {
		if (connection != null)
			return;
		try {
			Class.forName(map.getProperty("driverClass"));
			connection = DriverManager.getConnection(map.getProperty("dbURL"),
				map.getProperty("user"), map.getProperty("password"));
		}
		catch (ClassNotFoundException e) {
			throw new DB2XMLException("Driver class " + map.getProperty("driverClass") + " not found", 0);
		}
		catch (SQLException e) {
			throw new DB2XMLException(e);
		}
	}

	public DatabaseMetaData getDbMeta() {
		try {
			return connection.getMetaData();
		}
		catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * A new statement, so that the result sets of several queries stay open together.
	 */
	public Statement getStatement() {
		try {
			return connection.createStatement();
		}
		catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * The queries of a complete document (one for each table) are made by the caller's own
	 * query class, which this stand-in cannot make; set dbQuery instead.
	 */
	public Vector getTableQueries() throws DB2XMLException {
		throw new DB2XMLException("document=complete is not supported; list the tables in dbQuery", 0);
	}

	public void close() throws SQLException {
		if (connection != null)
			connection.close();
		connection = null;
	}
}
