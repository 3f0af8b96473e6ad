/*
 * Stand-in for the DB2XML library (see db2xml.util.DB2XMLException).
 */
package db2xml.xml;

import db2xml.util.DB2XMLException;
import db2xml.util.JDBCXMLProperties;

import java.io.PrintWriter;

/**
 * A generated XML document, its DTD and its data; a subclass keeps and writes them.
 */
public abstract class XMLDocument {

	protected XMLDocument(JDBCXMLProperties map) throws DB2XMLException {
	}

	public abstract void addToData(String data);

	public abstract void addToDTD(String dtd);

	public abstract void writeDocWithInternalDTD(PrintWriter output) throws DB2XMLException;

	public abstract void deleteTmpFiles();
}
