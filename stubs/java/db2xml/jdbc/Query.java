/*
 * Stand-in for the DB2XML library (see db2xml.util.DB2XMLException).
 */
package db2xml.jdbc;

import db2xml.util.DB2XMLException;
import db2xml.util.JDBCXMLProperties;

import java.sql.SQLException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One query of an XML generation; a subclass runs it and writes its rows.
 */
public abstract class Query {

	protected Query(String sqlStatement, Database db, JDBCXMLProperties map, String orgTableName) {
	}

	/**
	 * Starts a new generation; this base keeps no counters of its own.
	 */
	public static void reset() {
	}

	public abstract void generateDOM(Document doc, Element parent, JDBCXMLProperties map)
		throws DB2XMLException, SQLException;

	public abstract String getTableTag();
}
