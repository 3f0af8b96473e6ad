/*
 * Associates a user with one application and database, recording access and maxAccess levels and a
 * filter name. Values are set through the constructor or plain setters with no checks between
 * them.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class UserDb {
    private String userName;
    private String appName;
    private String dbName;
    private short access;
    private short maxAccess;
    private String filterName;

    /**
     * Defaults are empty strings for the three names and the filter, and zero for both access
     * levels.
     */
    public UserDb() {
        this.userName = "";
        this.appName = "";
        this.dbName = "";
        this.access = 0;
        this.maxAccess = 0;
        this.filterName = "";
    }

    /**
     * Defaults are written first and then overwritten by every argument, so null strings passed in
     * stay null rather than falling back to empty.
     */
    public UserDb(String userName, String appName, String dbName, short access, short maxAccess, String filterName) {
        this.userName = "";
        this.appName = "";
        this.dbName = "";
        this.access = 0;
        this.maxAccess = 0;
        this.filterName = "";
        this.userName = userName;
        this.appName = appName;
        this.dbName = dbName;
        this.access = access;
        this.maxAccess = maxAccess;
        this.filterName = filterName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getDbName() {
        return this.dbName;
    }

    public void setAccess(short access) {
        this.access = access;
    }

    public short getAccess() {
        return this.access;
    }

    /**
     * maxAccess is not checked against access; either may be set to any short value.
     */
    public void setMaxAccess(short maxAccess) {
        this.maxAccess = maxAccess;
    }

    public short getMaxAccess() {
        return this.maxAccess;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterName() {
        return this.filterName;
    }
}
