package com.ralnetia.maxl;

/**
* A <code>Statement</code> supports a basic execute or parse operation. Only a
* non-scrollable only forward cursor is implemented here. Data is returned
* from a <code>ResultSet</code>, which contains a <code>ResultSetMetaData</code>
* object describing each column in the result.
*<br><br>
* A result set may be restricted by specifying a fetch size, using
* {@link #setFetchSize}. This is a value that indicates the number of rows
* (including header information) fetched when next() requests more data. By
* setting this value to something higher, exist checks and data fetches can
* be reduced. If this value is greater than 0, data by default is returned a
* number of rows at a time.
*<br><br>
* The max field size for character columns can be changed using
* {@link #setMaxFieldSize}.
*/
public class Statement implements MaxlStatement {
    private Connection connection = null;
    private int fetchSize = 1;
    private int maxFieldSize = 0;
    private ResultSet rs = null;

    /**
     * Operation modes passed to exec.
     */
    public static final int MAXL_OPMODE_DEFAULT = 0;
    public static final int MAXL_OPMODE_PARSE_ONLY = 1;

    // Should these be API values as well?
    public static final int INACTIVE_LOGOUT = 1051021;
    public static final int FORCED_LOGOUT = 1013220;

    // exec status values meaning the session is unusable
    public static final int MAXL_MSGLVL_SESSION = 5;
    public static final int MAXL_MSGLVL_FATAL = 6;



    /**
     * Construct a Statement on the specified Connection.
     *
     * @param conn a connect object
     */

    public Statement(Connection conn) {

        connection = conn;
    }

    /**
     * {@inheritDoc}
     */
    public void close() {
        closeResult();
        connection = null;
    }

    void closeResult() {
        if(rs != null) {
            rs.close();
        }
        rs = null;
    }


    boolean checkLoggedout() {
        Message msg = connection.getPrivMessage();
        // Only these two numbers trigger a reconnect.
        if(msg != null && (msg.getNumber() == INACTIVE_LOGOUT || msg.getNumber() == FORCED_LOGOUT) ) {

            if(connection.reconnect()) {
                // Any result set from before the reconnect belongs to the old session, so it is
                // dropped.
                closeResult();
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean execute(String maxlCmd) {

        boolean bStat = true;
        if (getSession() == null)
            return false;

        // The previous result set is closed before exec so its native buffers are freed first.
        closeResult();

        connection.clearErrors();

        int exeStat = exec(getSession(), maxlCmd, MAXL_OPMODE_DEFAULT);
        // A non-zero status counts as failure only when no columns came back and a message exists.
        if ((exeStat != 0) && (getSession().getArity() <= 0) &&
              (getSession().getMessage() != null)) {
            // Session and fatal levels end the session with no retry and return false.
            if ((exeStat == MAXL_MSGLVL_SESSION) || (exeStat == MAXL_MSGLVL_FATAL)) {
                connection.addMessage(new Message(4, 103,
                                                   "Unexpected EssAPI related error."));
                connection.invalidateSession();
                return false;
            }
            else if ( checkLoggedout() ) {
                connection.clearErrors();
                exeStat = exec(getSession(), maxlCmd, MAXL_OPMODE_DEFAULT);
                if ((exeStat != 0) && (getSession().getArity() <= 0) &&
                     (getSession().getMessage() != null)) {
                     bStat = false;
                }
            }
            else {
                bStat = false;
            }
        }
        else {
            bStat = true;
        }

        // Runs on every path except the fatal one, so messages from exec reach the connection.
        connection.addMessages();

        return bStat;

    }

    /**
     * {@inheritDoc}
     */
    public boolean parse(String maxlCmd) {
       exec(getSession(), maxlCmd, MAXL_OPMODE_PARSE_ONLY);
       // Always returns false, whatever exec reports.
       return false;

    }

    /**
     * {@inheritDoc}
     */
    public MaxlResultSet getResultSet()
    {
        if (getSession() == null) return null;
        // The result set is built lazily once per execute, since execute clears it; repeated calls
        // return the same instance and cursor.
        if (rs == null)
        {
            rs = new ResultSet(getSession(), this, fetchSize, maxFieldSize);
        }
        return rs;
    }

    /**
     * Get the connection associated with this statement.
     *
     * @return The connection associated with the current statement.
     */
    public MaxlConnection getConnection()
    {
        return connection;
    }

    /**
     * Get the fetch size value for this statement.
     *
     * @return the current fetch size in rows
     */
    public int getFetchSize() {
        return fetchSize;
    }

    /**
     * Get the max field size value for this statement.
     *
     * @return the current max field size in chars
     */
    public int getMaxFieldSize() {
        return maxFieldSize;
    }

    /**
     * Set the fetch size value for this statement.
     *
     * @param size The fetch size for this statement
     */
    public void setFetchSize(int size) {
        // Values outside 1..65535 are ignored and the old size stays.
        if(size > 0 && size <= 65535) {
            fetchSize = size;
        }
    }

    /**
     * Set the max field size value for this statement.
     *
     * @param size The max field size in chars
     */
    public void setMaxFieldSize(int size) {
        // Zero or negative is ignored; the default 0 is passed to native code unchanged.
        if(size > 0) {
            maxFieldSize = size;
        }
    }

    SsnInfo getSession() {
        return connection.getSession();
    }

    /**
     * Native methods
     */
    public native int exec(SsnInfo info, String maxlCmd, int opmode);

};
