package com.ralnetia.maxl;

import java.util.Vector;

/**
 * Connects and logs on to Ralnetia through the native JMaxl library.
 */
public class Connection implements MaxlConnection {

    SsnInfo session = null;
    /**
     * Starts true, so isConnected() hinges on session being non-null until close() clears this
     * flag.
     */
    boolean isConnected = true;
    Statement stmt = null;

    String server;
    String user;
    String pwd;
    Vector errors = new Vector();

    public Connection(String server, String user, String pwd, SsnInfo session) {
        this.session = session;
        this.server = server;
        this.user = user;
        this.pwd = pwd;
    }

    /**
     * Opens a new session with the cached credentials.
     * 
     * @return true if a new session was created
     */
    boolean reconnect() {
        // Reuses the server, user and password held since construction; on failure the old session
        // and queued messages stay as they are.
        SsnInfo ssnInfo = DriverManager.sessionCreate(server, user, pwd);
        if (ssnInfo != null) {
            System.out.println("Reconnected to " + server + " as " + user);
            System.out.flush();
            session = ssnInfo;
            isConnected = true;
            // Messages queued from the old session are dropped so callers see only what the new
            // session reports.
            errors.removeAllElements();
            return true;
        }
        return false;
    }

    /**
     * @return the current Ralnetia session, or null if there is none
     */
    SsnInfo getSession() {
        return session;
    }

    void invalidateSession() {
        session = null;
    }

    /**
     * Destroys the session with the host and releases any associated resources.
     * <p>
     * After closing, the instance is unusable.
     */
    public void close() {
        // A second close() is a no-op because session is null after the first.
        if (session != null) {
            System.out.println("Disconnecting from " + server + " [" + user + "]");
            System.out.flush();
            errors.removeAllElements();
            // The statement is closed before the session it runs on is destroyed.
            if (stmt != null) {
                stmt.close();
            }
            sessionDestroy(session);
            isConnected = false;
            session = null;
            stmt = null;
        }
    }

    /**
     * Inverse of isConnected
     * 
     * @return
     */
    public boolean isClosed() {
        return !isConnected();
    }

    /**
     * Returns the Statement object of this connection, creating it on first use and again after
     * it was closed.
     * 
     * @return
     */
    public MaxlStatement createStatement() {
        if (stmt == null || stmt.getConnection() == null) {
            stmt = new Statement(this);
            // Set only when a statement is created; later calls return that same object without
            // resetting it.
            stmt.setMaxFieldSize(4096);
        }
        return stmt;
    }

    public int getNativeContext() {
        if (session != null) {
            return session.getNativeContext();
        }
        return -1;
    }

    public int getNativeInstance() {
        if (session != null) {
            return session.getNativeInstance();
        }
        return -1;
    }

    /**
     * Returns the next queued message, collecting new messages from the session if the queue is empty.
     * 
     * @return
     */
    public Message getMessage() {
        // Pulls from the session only when the queue is empty, so queued messages are returned in
        // order before any new ones.
        if (errors.size() < 1) {
            addMessages();
        }
        if (errors.size() > 0) {
            return (Message)errors.remove(0);
        }
        return null;
    }

    /**
     * Reads only the queue and never fetches from the session, unlike getMessage().
     */
    public Message getNextMessage() {
        if (errors.size() > 0) {
            return (Message)errors.remove(0);
        }
        return null;
    }

    Message getPrivMessage() {
        if (session != null) {
            // update the error message
            Message message = ResultSet.updateMaxlContext(session);
            // A non-null result here wins over any message pending on the active context.
            if (message != null) {
                return message; // detected a disconnect from host
            }
            // check for any messages on the active maxl context
            return session.getMessage();
        }
        return null;
    }

    Message getPrivNextMessage() {
        if (session != null) {
            return ResultSet.messageFetch(session);
        }
        return null;
    }

    void clearMessages() {
        // With no session the queue is kept, so messages gathered before close are not cleared
        // here.
        if (session != null) {
            errors.removeAllElements();
        }
    }

    void addMessage(Message message) {
        errors.add(message);
    }

    void addMessages() {
        Message message = getPrivMessage();
        // Falls back to fetching when the context has no current message, so the loop starts from
        // whichever source has one.
        if (message == null) {
            message = getPrivNextMessage();
        }
        while (message != null) {
            // adjust messages for JMaxl
            message.msgLvl = message.msgLvl + 2;
            System.out.flush();
            errors.add(message);
            message = getPrivNextMessage();
        }
    }

    public boolean execute(String stmt) {
        return createStatement().execute(stmt);
    }

    public boolean isConnected() {
        return session != null && isConnected;
    }

    public static native int sessionDestroy(SsnInfo session);

    /**
     * Drains all pending session messages and empties the message queue.
     */
    public void clearErrors() {
        // Exceptions while draining are swallowed so the queue below is always emptied.
        try {
            Message message = getPrivMessage();
            if (message == null) {
                message = getPrivNextMessage();
            }
            while (message != null) {
                message = getPrivNextMessage();
            }
        } catch (Exception ex) {}
        errors.removeAllElements();
    }
}
