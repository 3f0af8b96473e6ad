package com.ralnetia.maxl;

import com.brinera.ralnetia.maxl.MaxlJni;
import com.brinera.ralnetia.maxl.MaxlMessage;
import com.brinera.ralnetia.maxl.MaxlSession;

/**
 * Connects and logs on to Ralnetia through the MaxL JNI API.
 */
public class MaxlJniConnection implements MaxlConnection {

    MaxlSession session = null;
    MaxlJniStatement stmt = null;
    Message message = null;
    boolean connected = false;

    String server;
    String user;
    String pwd;

    public MaxlJniConnection(String server, String user, String pwd, MaxlSession session)
        throws MaxLException {
        this.session = session;
        this.server = server;
        this.user = user;
        this.pwd = pwd;

        // Drains every message reported at login; the first at level 4 or higher aborts
        // construction.
        Message msg = getPrivateMessage();
        while (msg != null) {
            if (msg.getLevel() >= 4) {
                // cleanup the session if it fails to connect.
                MaxlJni.sessionDestroy(session);
                this.session = null;
                int code = msg.getNumber();
                switch (code) {
                    // Number 2 is remapped to the same invalid password code DriverManager uses;
                    // other numbers pass through unchanged.
                    case 2:
                    {
                        code = DriverManager.AD_AMSG_IPW;
                        break;
                    }
                    default: {
                        code = msg.getNumber();
                        break;
                    }
                }
                throw new MaxLException(code, msg.getText());

            }
            msg = getPrivateMessage();
        }
        // Leftover lower-level login messages are discarded before the connection is marked
        // usable.
        clearMessage();
        connected = true;
    }

    /**
     * Opens a new session with the cached credentials.
     * 
     * @return true if a new session was created
     */
    boolean reconnect() {
        // MaxlJni takes user, password, server, unlike DriverManager.sessionCreate's server-first
        // order.
        MaxlSession session = MaxlJni.sessionCreate(user, pwd, server);
        if (session != null) {
            message = null;
            System.out.println("Reconnected to " + server + " as " + user);
            System.out.flush();
            this.session = session;
            connected = true;
            return true;
        }
        return false;
    }

    /**
     * @return the current Ralnetia session, or null if there is none
     */
    MaxlSession getSession() {
        return session;
    }

    /**
     * Destroys the session with the host and releases any associated resources.
     * <p>
     * After closing, the instance is unusable.
     */
    public void close() {
        if (session != null) {
            System.out.println("Disconnecting from " + server + " [" + user + "]");
            System.out.flush();
            // The statement is closed first, which also closes its result set, before the session
            // is destroyed.
            if (stmt != null) {
                stmt.close();
            }
            MaxlJni.sessionDestroy(session);
            session = null;
            stmt = null;
            connected = false;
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
     * @return the statement, or null if not connected
     */
    public MaxlStatement createStatement() {
        // Returns null when not connected, so execute() checks isConnected() before calling it.
        if (isConnected() == false) {
            return null;
        }
        if (stmt == null || stmt.getConnection() == null) {
            stmt = new MaxlJniStatement(this, session);
            return stmt;
        }
        return stmt;
    }

    public int getNativeContext() {
        if (session != null) {
            return session.getAPICtx();
        }
        return -1;
    }

    public int getNativeInstance() {
        if (session != null) {
            return session.getAPIInst();
        }
        return -1;
    }

    Message getPrivateMessage() {
        // clear the message cache
        this.message = null;
        // fetch new message and return
        message = getMessage();
        return message;
    }

    public Message getMessage() {
        // release the cached message to the caller
        if (this.message != null) {
            Message msg = this.message;
            this.message = null;
            return msg;
        }
        if (session != null) {
            MaxlMessage m = MaxlJni.messageFetch(session);
            if (m == null) {
                return null;
            }
            // Each fetch builds a new Message; the level is used as reported, with no shift.
            return new Message(m.getLevel(), m.getNumber(), m.getText());
        }
        return null;
    }

    /**
     * Same as getMessage(); this class has no separate queue.
     */
    public Message getNextMessage() {
        return getMessage();
    }

    /**
     * Drops the cached message and drains all pending session messages.
     */
    void clearMessage() {
        this.message = null;
        if (session != null) {
            MaxlMessage msg = MaxlJni.messageFetch(session);
            while (msg != null) {
                msg = MaxlJni.messageFetch(session);
            }
        }
    }

    public boolean execute(String stmt) {
        if (isConnected()) {
            return createStatement().execute(stmt);
        }
        return false;
    }

    public boolean isConnected() {
        return session != null && connected;
    }

    /**
     * Stops at the first null, which may be the cached message being handed back rather than an
     * empty session.
     */
    public void clearErrors() {
        try {
            Message msg = getMessage();
            while (msg != null) {
                msg = getNextMessage();
            }
        } catch (Exception ex) {}
    }
}
