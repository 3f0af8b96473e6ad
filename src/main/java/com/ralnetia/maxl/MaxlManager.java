package com.ralnetia.maxl;

import com.brinera.ralnetia.maxl.MaxlJni;

import java.util.Hashtable;

/**
 * Using the DriverManager, retrieves a Connection instance.
 * <p>
 * Establishing a connection to the database occurs through a call the getConnection method.
 */
public class MaxlManager {

    /** Table of drivers/data sources to delegate to */
    static Hashtable table = new Hashtable();

    /**
     * Routine to log in to Ralnetia.
     * 
     * @param user
     * @param pwd
     * @param host
     * @return Ralnetia session handle
     */
    public static MaxlConnection getConnection(String user, String pwd, String host) throws MaxLException {
        // The table is keyed by upper-cased host, so "srv1" and "SRV1" share one entry.
        Class inst = (Class)table.get(host.toUpperCase());
        if (inst != null) {
            // A host first served by the native driver is sent straight back to it, skipping the
            // probe.
            if (inst == DriverManager.class) {
                return DriverManager.getConnection(host, user, pwd);
            }
            if (inst == MaxlJni.class) {
                return MaxlJni.getConnection(host, user, pwd);
            }
        }
        // open a jmaxl thin client connection
        if (DriverManager.canLoad()) {
            try {
                MaxlConnection conn = DriverManager.getConnection(host, user, pwd);
                if (conn == null) {
                    // Caches the native driver only if the library still loads, then returns null
                    // for this host.
                    if (DriverManager.canLoad()) {
                        table.put(host.toUpperCase(), DriverManager.class);
                        return null;
                    }
                } else {
                    // Send command using native/thin client JMaxl session.
                    MaxlStatement stmt = conn.createStatement();
                    // A test command checks that the session really works before the host is tied
                    // to the native driver.
                    if (stmt.execute("display system")) {
                        table.put(host.toUpperCase(), DriverManager.class);
                        return conn;
                    }
                    // A failed probe closes the session and falls through to the JNI path.
                    conn.close();
                }
            } catch (MaxLException mx) {
                // Login errors are rethrown rather than falling back to JNI; any other exception
                // falls back silently.
                throw mx;
            } catch (Exception ex) {}
        }
        // open a jni connection
        table.put(host.toUpperCase(), MaxlJni.class);
        return MaxlJni.getConnection(host, user, pwd);
    }
}
