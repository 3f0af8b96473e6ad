/*
 * Holds the status record of one user: names of the user, application and database, login and
 * lockout flags, type and access levels, expiration, timestamps, failure count, login id,
 * description, e-mail id and a password-change flag. Instances are filled by the full constructor
 * or by setters and read back through getters. Each field is independent, and nothing here updates
 * one value when another changes.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class UserInfo {
    private String name;
    private String appName;
    private String dbName;
    private boolean login;
    private short type;
    private short access;
    private short maxAccess;
    private short expiration;
    private long lastLogin;
    private long dbConnectTime;
    private short failCount;
    private long loginId;
    private String description;
    private String eMailId;
    private boolean lockedOut;
    private boolean pwdChgNow;

    /**
     * A default instance has empty strings, false flags and every number zero. A zero lastLogin or
     * loginId therefore looks the same as a value that was never set.
     */
    public UserInfo() {
        this.name = "";
        this.appName = "";
        this.dbName = "";
        this.login = false;
        this.type = 0;
        this.access = 0;
        this.maxAccess = 0;
        this.expiration = 0;
        this.lastLogin = 0L;
        this.dbConnectTime = 0L;
        this.failCount = 0;
        this.loginId = 0L;
        this.description = "";
        this.eMailId = "";
        this.lockedOut = false;
        this.pwdChgNow = false;
    }

    /**
     * Every field is first reset to its default and then overwritten by the matching argument. The
     * result equals the arguments exactly, nulls included, and the reset has no lasting effect.
     */
    public UserInfo(String name, String appName, String dbName, boolean login, short type, short access, short maxAccess, short expiration, long lastLogin, long dbConnectTime, short failCount, long loginId, String description, String eMailId, boolean lockedOut, boolean pwdChgNow) {
        this.name = "";
        this.appName = "";
        this.dbName = "";
        this.login = false;
        this.type = 0;
        this.access = 0;
        this.maxAccess = 0;
        this.expiration = 0;
        this.lastLogin = 0L;
        this.dbConnectTime = 0L;
        this.failCount = 0;
        this.loginId = 0L;
        this.description = "";
        this.eMailId = "";
        this.lockedOut = false;
        this.pwdChgNow = false;
        this.name = name;
        this.appName = appName;
        this.dbName = dbName;
        this.login = login;
        this.type = type;
        this.access = access;
        this.maxAccess = maxAccess;
        this.expiration = expiration;
        this.lastLogin = lastLogin;
        this.dbConnectTime = dbConnectTime;
        this.failCount = failCount;
        this.loginId = loginId;
        this.description = description;
        this.eMailId = eMailId;
        this.lockedOut = lockedOut;
        this.pwdChgNow = pwdChgNow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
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

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean getLogin() {
        return this.login;
    }

    public void setType(short type) {
        this.type = type;
    }

    public short getType() {
        return this.type;
    }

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

    /**
     * Takes a short, so the caller must cast an int first. For example, 40000 cast to short
     * becomes -25536.
     */
    public void setExpiration(short expiration) {
        this.expiration = expiration;
    }

    public short getExpiration() {
        return this.expiration;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    public long getLastLogin() {
        return this.lastLogin;
    }

    public void setDbConnectTime(long dbConnectTime) {
        this.dbConnectTime = dbConnectTime;
    }

    public long getDbConnectTime() {
        return this.dbConnectTime;
    }

    /**
     * The failure count is stored as given. Nothing here increments it or sets lockedOut when it
     * grows.
     */
    public void setFailCount(short failCount) {
        this.failCount = failCount;
    }

    public short getFailCount() {
        return this.failCount;
    }

    /**
     * loginId is a long, while failCount, type and expiration are shorts. Values outside the short
     * range are truncated when cast by the caller.
     */
    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }

    public long getLoginId() {
        return this.loginId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setEMailId(String eMailId) {
        this.eMailId = eMailId;
    }

    public String getEMailId() {
        return this.eMailId;
    }

    /**
     * lockedOut and pwdChgNow are plain flags here; setting one changes no other field.
     */
    public void setLockedOut(boolean lockedOut) {
        this.lockedOut = lockedOut;
    }

    public boolean getLockedOut() {
        return this.lockedOut;
    }

    public void setPwdChgNow(boolean pwdChgNow) {
        this.pwdChgNow = pwdChgNow;
    }

    public boolean getPwdChgNow() {
        return this.pwdChgNow;
    }
}
