/*
 * Stand-in for the DB2XML library, which no package registry serves: only the members that
 * the repository's server-log code calls, turning SQL results into XML for real.
 */
package db2xml.util;

import java.sql.SQLException;

/**
 * An error of the XML generation, with a number that tells its kind.
 */
public class DB2XMLException extends Exception {
	private final int code;

	public DB2XMLException(String message, int code) {
		super(message);
		this.code = code;
	}

	public DB2XMLException(int code) {
		this("DB2XML error " + code, code);
	}

	public DB2XMLException(SQLException e) {
		super(e.getMessage(), e);
		this.code = e.getErrorCode();
	}

	public int getCode() {
		return code;
	}
}
