package com.ralnetia.maxl;

/**
 * Connects and logs on to Ralnetia and allows you to execute MaxL statements on the host.
 */
public interface MaxlConnection {

    /**
     * Destroys the session with the host and releases any associated resources.
     * <p>
     * After closing, the instance is unusable.
     * <p>
     * connection.close()
     */
    void close();

    /**
     * Retrieves whether the connection has been closed.
     */
    boolean isClosed();

    /**
     * Retrieves whether the connection is established.
     */
    boolean isConnected();

    /**
     * Returns a Statement object for sending MaxL statements to Ralnetia.
     */
    MaxlStatement createStatement();

    /**
     * Retrieves the native context ID of the session, or -1 if there is no session.
     */
    int getNativeContext();

    /**
     * Retrieves the native instance ID of the session, or -1 if there is no session.
     */
    int getNativeInstance();

    /**
     * Discards all pending messages.
     */
    void clearErrors();

    /**
     * Retrieves the first message reported on the connection. If there is none, null is returned.
     */
    Message getMessage();

    /**
     * Retrieves the next message reported on the connection. If there is none, null is returned.
     */
    Message getNextMessage();

    /**
     * Executes the MaxL statement on this connection's statement object.
     * <p>
     * <pre>
     * <code>
     * if ( conn.execute("display user") )
     * {
     *     def rset = conn.createStatement().getResultSet()
     *     while ( rset.next() )
     *     {
     *         println( rset.getString("User Name") )
     *     }
     * }
     * </code>
     * </pre>
     *  
     */
    boolean execute(String stmt);

}
