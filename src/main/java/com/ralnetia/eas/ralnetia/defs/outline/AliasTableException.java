/*
 * Exception that carries a short error-type code chosen from the constants declared here, read
 * back through getErrorType.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

public class AliasTableException extends Exception {
	public static final short GENERIC = -1;
	public static final short DUPLICATE_NAME = 0;
	public static final short DEFAULT_TABLE_OPERATION = 1;
	public static final short TABLE_NOT_FOUND = 2;

	/**
	 * Stays GENERIC unless the short-code constructor is used; the no-argument and message
	 * constructors never set it.
	 */
	private short error = GENERIC;

	public AliasTableException() {
		super();
	}

	public AliasTableException(short error) {
		super();
		this.error = error;
	}

	public AliasTableException(String message) {
		super(message);
	}

	public short getErrorType() {
		return error;
	}
}
