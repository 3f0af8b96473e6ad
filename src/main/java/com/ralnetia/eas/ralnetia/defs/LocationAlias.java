/*
 * Holds one location alias as six string properties: the alias name and the server, application,
 * database, user name and password it stands for. Each property has a plain getter and setter with
 * no checks. A new object returns empty strings, not null, until a setter stores a value.
 */
package com.ralnetia.eas.ralnetia.defs;

/**
 * A location alias of a database: a name standing for a server, application and database,
 * with the user and password that reach them.
 */
public class LocationAlias {
    /**
     * The empty-string defaults let callers concatenate or compare these fields without null
     * checks, unless a setter was given null.
     */
    private String aliasName = "";
    private String serverName = "";
    private String applicationName = "";
    private String databaseName = "";
    private String userName = "";
    private String password = "";

    public String getAliasName() { return aliasName; }
    public void setAliasName(String aliasName) { this.aliasName = aliasName; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getApplicationName() { return applicationName; }
    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }
    public String getDatabaseName() { return databaseName; }
    public void setDatabaseName(String databaseName) { this.databaseName = databaseName; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
