/*
 * Loads the jmaxl native library once, opens native sessions and turns their error reports into
 * MaxLException. getConnection first calls start(), which loads the library and runs init(). It
 * then calls sessionCreate and checks the message number and then the status. If either is
 * nonzero, it destroys the session and throws; otherwise it wraps the session in a Connection. A
 * failed load clears canLoad for good, so every later call returns null without retrying, and
 * MaxlManager reads canLoad() to choose another connection path.
 */
package com.ralnetia.maxl;

/**
 * Interface for making database connections.
 */
public class DriverManager {

    /**
     * Read and replaced inside start(); it becomes true once the library has loaded and init() has
     * returned without throwing.
     */
    private static Boolean isInited = new Boolean(false);
    /**
     * Set false only by a failed start() and never set back to true.
     */
    private static boolean canLoad = true;

    /**
     * Package-visible so MaxlJniConnection can map its own bad-password code to the same number.
     */
    static final int AD_AMSG_IPW = 1051005;
    static final int AD_AMSG_USER_LOCKEDOUT = 1051091;
    static final int AD_AMSG_PASSWORD_EXPIRE = 1051093;
    //
    // MAXL API session level messages
    //
    private static final int MAXL_MSGLVL_OUT_OF_SESSIONS = 101;
    private static final int MAXL_MSGLVL_BAD_INIT = 102;
    private static final int MAXL_MSGLVL_ESSAPI_ERROR = 103;
    private static final int MAXL_MSGLVL_BAD_PASSWORD = 104;
    private static final int MAXL_MSGLVL_BAD_HOSTNAME = 105;
    private static final int MAXL_MSGLVL_ACCOUNT_LOCKEDOUT = 106;
    private static final int MAXL_MSGLVL_ACCOUNT_EXPIRED = 107;
    private static final int MAXL_MSGLVL_END_OF_DATA = 108;
    private static final int MAXL_MSGLVL_BAD_INST = 109;
    private static final int MAXL_MSGLVL_BAD_SSNID = 110;
    private static final int MAXL_MSGLVL_BAD_CONNECT = 111;

    /**
     * Opens a native JMaxl session.
     * 
     * @return the connection, or null if the native library is unavailable or no session was created
     * @throws MaxLException if the session reports an error
     */
    public static MaxlConnection getConnection(String server, String user, String pwd) throws MaxLException {
        // Short-circuit evaluation: once canLoad is false, start() is not called again.
        if (canLoad && start()) {
            SsnInfo ssnInfo = sessionCreate(server, user, pwd);
            if (ssnInfo != null) {
                // The message number is checked before the status, so a nonzero message number
                // throws even when the status is zero.
                int msgNum = ssnInfo.getMessageNumber();
                String msgText = "";
                if (msgNum != 0) {
                    // Any number other than these three keeps its value and an empty text; for
                    // example, 105 here becomes MaxLException(105, "").
                    switch (msgNum) {
                        case MAXL_MSGLVL_BAD_PASSWORD:
                            msgNum = AD_AMSG_IPW;
                            msgText = "Invalid username or password.";
                            break;
                        case MAXL_MSGLVL_ACCOUNT_LOCKEDOUT:
                            msgNum = AD_AMSG_USER_LOCKEDOUT;
                            msgText = "User has been locked out. Please contact your system administrator.";
                            break;
                        case MAXL_MSGLVL_ACCOUNT_EXPIRED:
                            msgNum = AD_AMSG_PASSWORD_EXPIRE;
                            msgText = "Please change the password now.";
                            break;
                    }
                    // The exception is built first and the session destroyed before throwing, so
                    // the caller never gets a session that failed to log on.
                    MaxLException sx = new MaxLException(msgNum, msgText);
                    Connection.sessionDestroy(ssnInfo);
                    throw sx;
                }
                int status = ssnInfo.getStatus();
                if (status != 0) {
                    // Only the three account cases swap status for an AD_AMSG number; the rest
                    // keep the MaxL value as the exception number, so 111 gives MaxLException(111,
                    // "Unable to connect to host").
                    switch (status) {
                        case MAXL_MSGLVL_OUT_OF_SESSIONS:
                            msgText = "All available maxl sessions are in use.\n"
                                + "Either log off an active session or reinitialize MaxL API with a larger session table.";
                            break;
                        case MAXL_MSGLVL_BAD_INIT:
                            msgText = "Bad or missing session initialization structure";
                            break;
                        case MAXL_MSGLVL_ESSAPI_ERROR:
                            msgText = "Unexpected EssAPI related error.";
                            break;
                        case MAXL_MSGLVL_BAD_PASSWORD:
                            status = AD_AMSG_IPW;
                            msgText = "Invalid username or password.";
                            break;
                        case MAXL_MSGLVL_BAD_HOSTNAME:
                            msgText = "Unknown host name.";
                            break;
                        case MAXL_MSGLVL_ACCOUNT_LOCKEDOUT:
                            status = AD_AMSG_USER_LOCKEDOUT;
                            msgText = "User has been locked out. Please contact your system administrator.";
                            break;
                        case MAXL_MSGLVL_ACCOUNT_EXPIRED:
                            status = AD_AMSG_PASSWORD_EXPIRE;
                            msgText = "Please change the password now.";
                            break;
                        case MAXL_MSGLVL_BAD_INST:
                            msgText = "MaxL API instance is not active.";
                            break;
                        case MAXL_MSGLVL_BAD_SSNID:
                            msgText = "Invalid session ID passed to a MaxL API function.";
                            break;
                        case MAXL_MSGLVL_BAD_CONNECT:
                            msgText = "Unable to connect to host";
                            break;
                    }
                    MaxLException sx = new MaxLException(status, msgText);
                    Connection.sessionDestroy(ssnInfo);
                    throw sx;
                }
                System.out.println("Connect to " + server + " as " + user);
                System.out.flush();
                // The credentials are kept in the Connection so its reconnect() can open a new
                // session later.
                return new Connection(server, user, pwd, ssnInfo);
            }
            // Returned when sessionCreate gives null; MaxlManager then records DriverManager for
            // that host and passes the null on.
            return null;
        }
        return null;
    }

    static boolean canLoad() {
        return canLoad;
    }

    public native int term();

    /**
     * @param server - host to connect to
     * @param user - available user name
     * @param pwd - associated password
     * @return session state variables
     */
    public static native SsnInfo sessionCreate(String server, String user, String pwd);

    public static native int init();

    /**
     * Runs only when a DriverManager instance is collected; the static connection methods do not
     * create one.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        synchronized (this) {
            term();
            System.out.println("JMaxl Stopped...");
            System.out.flush();
        }
    }

    /**
     * Initializes the JMaxl connectivity.
     * @return true if successful
     */
    static boolean start() {
        // initialization is done only once
        synchronized (isInited) {
            // Checked inside the lock so two threads that call start() together see one
            // initialization.
            if (isInited.booleanValue() == false) {
                try {
                    // A missing library raises UnsatisfiedLinkError, which is an Error rather than
                    // an Exception, so it needs its own catch.
                    System.loadLibrary("jmaxl");
                    DriverManager.init();
                    isInited = new Boolean(true);
                    System.out.println("JMaxl "
                        + Package.getPackage("com.ralnetia.maxl").getImplementationVersion().toLowerCase()
                        + " initialized...");
                    System.out.flush();
                } catch (UnsatisfiedLinkError ex) {
                    // Failing here makes getConnection and MaxlManager skip the native path for
                    // the rest of the process.
                    canLoad = false;
                    return false;
                } catch (Exception ex) {
                    canLoad = false;
                    return false;
                }
            }
        }
        // Also reached when a previous call has already initialized the library, so repeat calls
        // cost only the lock.
        return true;
    }

}
