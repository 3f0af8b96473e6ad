/*
 * Splits the "dbQuery" property on "|" into Query2 objects. Each piece is either "[tag]rest" or
 * plain text, and text that does not start with "select" (case ignored) is treated as a table name
 * and read with "select * from". For example, "[emp]employees | select id from t" gives tag emp
 * with table employees, then a plain select with no table name.
 */
package com.ralnetia.eas.server.dbms;

import db2xml.jdbc.Database;
import db2xml.util.DB2XMLException;
import db2xml.util.JDBCXMLProperties;
import db2xml.util.Parser;

import java.util.StringTokenizer;
import java.util.Vector;

public class Parser2 extends Parser {
	private Database db;
	private JDBCXMLProperties map;
	private String lex;
	private final String QUERYSEPARATOR = "|";
	private final String TAGBEGIN = "[";
	private final String TAGEND = "]";

	public Parser2(JDBCXMLProperties map, Database db) {
		super(map, db);		
		this.map = map;
		this.db = db;
		lex = map.getProperty("dbQuery");
	}

	public Vector parseQueries() throws DB2XMLException {
		Vector v = new Vector();
		String aTable;
		String tag;
		int i;
		boolean table;
		// StringTokenizer drops empty pieces, so "a||b" gives two queries.
		StringTokenizer tokenalt = new StringTokenizer(lex, QUERYSEPARATOR, false);
		while (tokenalt.hasMoreTokens()) {
			aTable = tokenalt.nextToken().trim();
			// tablename as tag in XML document
			if (aTable.startsWith(TAGBEGIN)) {
				i = aTable.indexOf(TAGEND);
				// A bracketed tag with no "]" fails with error code 11.
				if (i == -1) {
					throw new DB2XMLException(11);
				}
				tag = aTable.substring(1, i);
				aTable = aTable.substring(i + 1);
				// The "select" test runs on the text after "]", so "[t]select ..." stays a query
				// rather than a table name.
				table = !aTable.trim().toLowerCase().startsWith("select");
				String tableName = table ? aTable.trim() : null;
				v.addElement(new Query2(makeSQLQuery(aTable), db, map, tag, table, tableName));
			}
			else { // pure query in query string
				table = !aTable.trim().toLowerCase().startsWith("select");
				// For a plain table name, the name itself is passed as the tag; for a select, null
				// is passed.
				tag = table ? aTable.trim() : null;
				aTable = makeSQLQuery(aTable);
				v.addElement(new Query2(aTable, db, map, table, tag));
			}
		} // while
		return v;
	}

	String makeSQLQuery(String aTable) {
		if (aTable.trim().toLowerCase().startsWith("select")) {
			return aTable.trim();
		}
		else {
			return "select * from " + aTable.trim();
		}
	}
}
