package com.ralnetia.maxl;

/**
 * Enumeration of MaxL data types, based on the data types supported by 
 * Ralnetia.
 */
public class Types {

	/**
	 * Used to designate that a column is a boolean.
	 */
	public static final int BOOLEAN = 1;
	
	/**
	 * Used to designate that a column is a number.
	 */
	public static final int NUMBER  = 2;

	/**
	 * Used to designate that a column is text.
	 */
	public static final int CHAR    = 3;
}
