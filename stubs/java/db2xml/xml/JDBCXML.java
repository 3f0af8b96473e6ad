/*
 * Stand-in for the DB2XML library (see db2xml.util.DB2XMLException).
 */
package db2xml.xml;

import db2xml.jdbc.Database;
import db2xml.util.DB2XMLException;
import db2xml.util.JDBCXMLProperties;

import org.w3c.dom.Document;

/**
 * Base of the generators that write query results as XML or into a DOM.
 */
public abstract class JDBCXML {

	protected JDBCXML(Database db, JDBCXMLProperties map) throws DB2XMLException {
	}

	protected JDBCXML(Database db, JDBCXMLProperties map, XMLDocument doc) throws DB2XMLException {
	}

	protected JDBCXML(Database db, JDBCXMLProperties map, Document doc) {
	}
}
