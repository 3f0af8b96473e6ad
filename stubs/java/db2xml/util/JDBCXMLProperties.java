/*
 * Stand-in for the DB2XML library (see DB2XMLException).
 */
package db2xml.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * The settings of one XML generation: the connection (driverClass, dbURL, user, password),
 * the queries (dbQuery), what is written (document: data or complete; genDTD: intern, extern
 * or none) and how (encoding, elname.*, at.*, el.suppressNull, tempfiles, tmpDir, dtdFile).
 */
public class JDBCXMLProperties extends Properties {

	public JDBCXMLProperties(String path) throws DB2XMLException {
		try (InputStream in = new FileInputStream(path)) {
			load(in);
		}
		catch (IOException e) {
			throw new DB2XMLException("Cannot read the property file " + path + ": " + e.getMessage(), 0);
		}
	}

	public boolean getBooleanProperty(String key) {
		return "true".equalsIgnoreCase(getProperty(key));
	}

	public void setBooleanProperty(String key, boolean value) {
		setProperty(key, String.valueOf(value));
	}

	public boolean propertyHasValue(String key, String value) {
		return value.equalsIgnoreCase(getProperty(key));
	}

	/**
	 * Checks that the settings are enough to connect and to know what to query.
	 */
	public void checkConstraints() throws DB2XMLException {
		String[] required = propertyHasValue("document", "complete")
			? new String[] { "driverClass", "dbURL" }
			: new String[] { "driverClass", "dbURL", "dbQuery" };
		for (int i = 0; i < required.length; i++) {
			String v = getProperty(required[i]);
			if (v == null || v.length() == 0)
				throw new DB2XMLException("Property " + required[i] + " is not set", 0);
		}
		if (getProperty("encoding") != null && !Charset.isSupported(getProperty("encoding")))
			throw new DB2XMLException("Unknown encoding " + getProperty("encoding"), 0);
	}

	/** The encoding named in the XML declaration. */
	public String getMimeEncoding() {
		return getProperty("encoding", "UTF-8");
	}

	/** Java's name of the same encoding. */
	public String getJavaEncoding() {
		return Charset.forName(getMimeEncoding()).name();
	}

	public String getDtdFileName() {
		return getProperty("dtdFile", "db2xml.dtd");
	}

	/** Whether the data are written (all but document=dtd). */
	public boolean genDocument() {
		return !propertyHasValue("document", "dtd");
	}

	/** Whether a DTD is written. */
	public boolean genDTD() {
		return propertyHasValue("genDTD", "intern") || propertyHasValue("genDTD", "extern");
	}
}
