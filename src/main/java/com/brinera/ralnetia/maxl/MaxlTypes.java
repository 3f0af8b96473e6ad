/*
 * Integer codes naming column data types, one per constant.
 */
package com.brinera.ralnetia.maxl;

public interface MaxlTypes {
	/**
	 * MAXL_NOTYPE is -1, outside the 0 to 7 run of the other codes.
	 */
	public static final int MAXL_NOTYPE   = -1;
	public static final int MAXL_INTTYPE         = 0;
	public static final int MAXL_LONGTYPE        = 1;
	public static final int MAXL_ULONGTYPE       = 2;
	public static final int MAXL_SHORTTYPE       = 3;
	public static final int MAXL_USHORTTYPE      = 4;
	public static final int MAXL_FLOATTYPE       = 5;
	public static final int MAXL_STRTYPE         = 6;
	public static final int MAXL_MEMTYPE         = 7;
}
