/*
 * Stand-in for the DB2XML library (see DB2XMLException).
 */
package db2xml.util;

import db2xml.jdbc.Database;

/**
 * Base of the parsers that turn the dbQuery setting into queries.
 */
public class Parser {
	protected JDBCXMLProperties map;
	protected Database db;

	public Parser(JDBCXMLProperties map, Database db) {
		this.map = map;
		this.db = db;
	}
}
