/*
 * Pairs a user name with an application name and two short access values, access and maxAccess,
 * with plain accessors.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class UserApp {
    private String userName;
    private String appName;
    private short access;
    private short maxAccess;

    public UserApp() {
        this.userName = "";
        this.appName = "";
        this.access = 0;
        this.maxAccess = 0;
    }

    /**
     * The empty-string and zero defaults are overwritten by the arguments at once, so a null name
     * passed here stays null rather than becoming empty.
     */
    public UserApp(String userName, String appName, short access, short maxAccess) {
        this.userName = "";
        this.appName = "";
        this.access = 0;
        this.maxAccess = 0;
        this.userName = userName;
        this.appName = appName;
        this.access = access;
        this.maxAccess = maxAccess;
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

    /**
     * Nothing ties access to maxAccess, so a value above maxAccess is stored as given.
     */
    public void setAccess(short access) {
        this.access = access;
    }

    public short getAccess() {
        return this.access;
    }

    public void setMaxAccess(short maxAccess) {
        this.maxAccess = maxAccess;
    }

    public short getMaxAccess() {
        return this.maxAccess;
    }
}
