/*
 * Stand-in for the DB2XML library (see db2xml.util.DB2XMLException).
 */
package db2xml.xml;

import db2xml.util.XMLOutput;

/**
 * An XSL processor that the xslparserclass setting names.
 */
public interface XSLParser {
	void setProlog(String prolog);

	void setStylesheetTarget(String target);

	void setJavaEncoding(String encoding);

	void setStylesheetURL(String url);

	void setXMLOuput(XMLOutput output);

	void setStdout(boolean stdout);
}
