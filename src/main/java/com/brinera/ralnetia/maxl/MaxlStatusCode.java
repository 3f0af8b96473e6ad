/*
 * Status codes read through MaxlSession.getStatus; MaxlJni's fetch loops run while it is
 * MAXL_NOERR and stop at any other code.
 */
package com.brinera.ralnetia.maxl;

public interface MaxlStatusCode {
    public static final int MAXL_NOERR             = 0;
    public static final int MAXL_ERROR             = 1;
    public static final int MAXL_BAD_SID           = 2;
    public static final int MAXL_OUT_OF_SESSIONS   = 3;
    public static final int MAXL_END_OF_DATA       = 4;
    public static final int MAXL_FATAL_ERROR       = 5;
}
