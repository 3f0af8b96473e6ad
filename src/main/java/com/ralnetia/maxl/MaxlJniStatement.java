package com.ralnetia.maxl;

import com.brinera.ralnetia.maxl.MaxlJni;
import com.brinera.ralnetia.maxl.MaxlSession;

public class MaxlJniStatement implements MaxlStatement {

    MaxlSession session;
    MaxlJniConnection connection;
    MaxlJniResultSet rs = null;

    /**
     * Stored and range-checked only; execute and the result set do not read it.
     */
    int fetchSize = 1;
    int maxFieldSize = 0;
    public static final int INACTIVE_LOGOUT = 1051021;
    public static final int FORCED_LOGOUT = 1013220;

    public MaxlJniStatement(MaxlJniConnection connection, MaxlSession session) {
        this.connection = connection;
        this.session = session;
    }

    public void close() {
        if (rs != null) {
            rs.close();
        }
        rs = null;
        connection = null;
        session = null;
    }

    /**
     * Reconnects if the last message reports a logout.
     * 
     * @return true if a new session was established
     */
    boolean checkLoggedout() {
        // Only the first pending message is checked for a logout code.
        Message msg = connection.getPrivateMessage();
        int code;
        if (msg != null && ((code = msg.getNumber()) == INACTIVE_LOGOUT || code == FORCED_LOGOUT)) {
            if (connection.reconnect()) {
                session = connection.getSession();
                return true;
            }
        }
        return false;
    }

    /**
     * Executes the MaxL statement. If the session was logged out, it reconnects and retries once.
     * 
     * <pre>
     * <code>
     * if ( stmt.execute("display user") )
     * {
     *     def rset = stmt.getResultSet()
     *     while ( rset.next() )
     *     {
     *         println( rset.getString("User Name") )
     *     }
     * }
     * </code>
     * </pre>
     * 
     * @param stmt --
     *            any SCL or MaxL statement
     * @return true if the statement executed successfully
     */
    public boolean execute(String stmt) {
        if (session != null) {
            // Old messages are drained and any previous result set is closed before running, so
            // the new output and errors stand alone.
            connection.clearMessage();
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (MaxlJni.exec(session, stmt) == 0) {
                return true;
            }
            // Retries exactly once, and only after a logout code plus a successful reconnect.
            if (checkLoggedout()) {
                if (MaxlJni.exec(session, stmt) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parsing is not supported.
     * 
     * @param stmt --
     *            any SCL or MaxL statement
     * @return always false
     */
    public boolean parse(String stmt) {
        return false;
    }

    /**
     * Cursor for result set.
     */
    public MaxlResultSet getResultSet() {
        if (session != null) {
            if (rs == null) {
                // Built lazily and kept until the next execute() or close() replaces it.
                rs = new MaxlJniResultSet(this);
            }
            return rs;
        }
        return null;
    }

    /**
     * 
     * @return MaxlConnection
     */
    public MaxlConnection getConnection() {
        return connection;
    }

    public int getFetchSize() {
        return fetchSize;
    }

    /**
     * 
     * @return int
     */
    public int getMaxFieldSize() {
        return maxFieldSize;
    }

    /**
     * Values outside 1..65535 are ignored.
     * 
     * @param rows int
     */
    public void setFetchSize(int rows) {
        // For example, 0 and 70000 leave the old value unchanged.
        if (rows > 0 && rows <= 65535) {
            fetchSize = rows;
        }
    }

    /**
     * Values below 1 are ignored.
     * 
     * @param rows int
     */
    public void setMaxFieldSize(int rows) {
        if (rows > 0) {
            maxFieldSize = rows;
        }
    }

    MaxlSession getSession() {
        return session;
    }
}
