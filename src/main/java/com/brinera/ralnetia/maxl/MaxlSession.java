/*
 * Holds a session's state after each MaxlJni call: output size, last status, column names and
 * types, and API handles; MaxlJni keeps fetching while status stays MAXL_NOERR.
 */
package com.brinera.ralnetia.maxl;

public class MaxlSession {

    private int outputRows = 0; // output size
    private int outputCols = 0;
    /**
     * Starts at MAXL_NOERR, so a status check before any call passes.
     */
    private int status = MaxlStatusCode.MAXL_NOERR; // last status
    private String [] colName; // column names
    private int [] colType; // column data types
    /**
     * MaxlJni.main treats zero here as a failed login.
     */
    private int essCtxHdl = 0; // api context handle
    private int essInstHdl = 0; // api instance handle
    private int sessionId = -1;

    public int getRows() {
        return outputRows;
    }
    public int getCols() {
        return outputCols;
    }
    public int getStatus() {
        return status;
    }
    public int getSessionID() {
        return sessionId;
    }
    public String getColumnNameAt(int pos) {
        return colName[pos];
    }
    public int getColumnTypeAt(int pos) {
        return colType[pos];
    }
    
    public int getAPICtx() {
        return essCtxHdl;
    }
    public int getAPIInst() {
        return essInstHdl;
    }

}
