/*
 * Stand-in for the JDBC driver of the embedded database that the repository code names (a
 * discontinued commercial product that no package registry serves). It takes that product's
 * URLs, jdbc:pointbase:embedded:<name>[,new][,database.home=<dir>][,<option>=<value>]..., and
 * opens the database <dir>/<name> in the embedded H2 database instead; ",new" creates it, else
 * it must exist. The other options (cache, page size, encryption key) have no counterpart and
 * are ignored. H2 reserves the name PUBLIC, so that product's owner account "public" is the H2
 * user PB_PUBLIC. SQL is passed to H2 as it is.
 */
package com.pointbase.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class jdbcUniversalDriver implements Driver {
    private static final String PREFIX = "jdbc:pointbase:";

    static {
        try {
            DriverManager.registerDriver(new jdbcUniversalDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        String[] parts = url.substring(PREFIX.length()).split(",");
        String name = parts[0].substring(parts[0].lastIndexOf(':') + 1);
        String home = System.getProperty("user.dir");
        boolean create = false;
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].trim().equalsIgnoreCase("new"))
                create = true;
            else if (parts[i].startsWith("database.home="))
                home = parts[i].substring("database.home=".length());
        }
        String user = info.getProperty("user", "");
        Properties h2 = new Properties();
        h2.setProperty("user", "public".equalsIgnoreCase(user) ? "PB_PUBLIC" : user);
        h2.setProperty("password", info.getProperty("password", ""));
        return org.h2.Driver.load().connect("jdbc:h2:file:" + new File(home, name).getAbsolutePath()
                                            + ";IFEXISTS=" + !create, h2);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
