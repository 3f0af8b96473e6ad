package com.ralnetia.eas.server;

import com.ralnetia.eas.utils.PropertyManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC Driver registered with DriverManager that forwards every connection request to the JDBC
 * driver named in dao.properties, loaded through its own class loader.
 */
public class EASDriver implements Driver
{
    /**
     * Class loaders keyed by jar path, so each jar is opened by one URLClassLoader and reused on
     * later calls.
     */
    private static HashMap loaders = new HashMap();
    private static Driver jdbcDriver = null;

    static
    {
        Properties props = PropertyManager.getPropertySet("server", "dao.properties");

        String driver = props.getProperty("eas.driver");
        String jarFile = props.getProperty("eas.jarArchive");

        // A missing eas.database property throws a NullPointerException here, which escapes the
        // static block and makes class initialization fail.
        if (props.getProperty("eas.database").equalsIgnoreCase("embedded"))
        {
            driver = "com.pointbase.jdbc.jdbcUniversalDriver";
            jarFile = null; //for Pointbase, driver is on our classpath
        }

        // This wrapper is registered only once the real driver is loaded, so if loading fails no
        // wrapper with a null jdbcDriver is left registered.
        try
        {
            // The driver class is loaded from the configured jar rather than the classpath;
            // DriverManager only hands connections to drivers visible to the caller's class
            // loader, which is why this wrapper exists.
            jdbcDriver = (Driver)Class.forName(driver, true, getLoaderForDriver(jarFile)).newInstance();
            DriverManager.registerDriver(new EASDriver());
        }
        catch (Exception e)
        {
            // A failure is only printed; DriverManager then finds no driver for the configured URL.
            System.out.println(e.toString());
        }
    }

    /**
     * Returns a cached class loader for the given jar file, or the system
     * class loader if no jar file is given or its URL is malformed.
     */
    public static ClassLoader getLoaderForDriver(String jarFile)
    {
        if (jarFile == null || jarFile.length() == 0)
        {
            return ClassLoader.getSystemClassLoader();
        }

        Object loader = loaders.get(jarFile);

        // A cache hit returns the stored loader; a miss or any non-URLClassLoader entry builds a
        // new one.
        if (loader != null && loader instanceof URLClassLoader)
        {
            return (URLClassLoader)loader;
        }

        try 
        {
            // The path is used as given after "file:", so a relative path resolves against the
            // working directory.
            URL classPath = new URL("file:" + jarFile);
            URLClassLoader cl = new URLClassLoader(new URL[] {classPath});

            // The map is not synchronized, so concurrent first calls for the same jar may each
            // build a loader and the last one stored wins.
            loaders.put(jarFile, cl);
            return cl;
        }
        catch (MalformedURLException e)
        {
            return ClassLoader.getSystemClassLoader();
        }
    }

    /**
     * Private so that only the static initializer creates and registers an instance.
     */
    private EASDriver()
    {
    }


    /**
    * Delegates the connection request to the configured JDBC driver.
    * @param url the JDBC URL
    * @param properties the connection properties
    * @return the connection opened by the configured driver
    * @exception SQLException if the configured driver fails to connect
    */
    public Connection connect (String url, Properties properties) throws SQLException
    {
        // Every URL is passed on unchanged, so the configured driver decides whether it accepts
        // it; it returns null for URLs it does not handle.
        return jdbcDriver.connect(url, properties);
    }

    /**
     * Always returns <code>true</code>
     *
     * @return true
     * @exception SQLException UNUSED 
     */
    public boolean acceptsURL(String url) throws SQLException
    {
        // Claiming every URL means DriverManager may choose this driver for any connection string.
        return true;
    }
    
    /**
     * Always returns no property info
     *
     * @return null
     * @exception SQLException UNUSED 
     */
    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties properties) throws SQLException
    {
        return null; // no property info to return
    }
    
    /** 
     * Always returns major version 1
     * @return major version 1
     */
    public int getMajorVersion()
    {
        return 1; // Always major version 1.
    }

    /** 
     * Always returns minor version 0
     * @return minor version 0
     */
    public int getMinorVersion()
    {
        return 0; // Always minor version 0.
    }

    /** 
     * Always returns <code>true</code> since this driver simply directs calls
     * to the configured JDBC driver.
     * @return true
     */
    @Override
    public boolean jdbcCompliant()
    {
        return true; // Always compliant.
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
