/*
 * Holds a mutable set of server-wide settings: flags for security, logins and currency, an access
 * bit field, and numeric password and inactivity limits. The no-argument constructor gives every
 * field a default, and each getter and setter reads or writes one field with no range or
 * consistency check. The access field works differently: it is a single owned instance whose value
 * is copied in and out, so callers never hold a reference to it.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class ServerGlobalState {
    private boolean securityEnabled;
    private boolean loginsEnabled;
    private boolean currencyEnabled;
    private AccessBitField access;
    private short pwdMinLength;
    private short passwordDuration;
    private long inactiveTime;
    private long inactiveCheck;
    private short inactiveLockout;
    private short invalidAttempts;
    private short countWarnings;
    private short pwdStoredNumber;

    /**
     * Security and logins start enabled and currency disabled, with a fresh access field and the
     * numeric limits 365, 6, 3600 and 300. The other four counters start at zero.
     */
    public ServerGlobalState() {
        this.securityEnabled = true;
        this.loginsEnabled = true;
        this.currencyEnabled = false;
        this.access = new AccessBitField();
        this.passwordDuration = 365;
        this.pwdMinLength = 6;
        this.inactiveTime = 3600;
        this.inactiveCheck = 300;
        this.inactiveLockout = 0;
        this.invalidAttempts = 0;
        this.countWarnings = 0;
        this.pwdStoredNumber = 0;
    }

    public boolean getSecurityEnabled() {
        return this.securityEnabled;
    }

    public void setSecurityEnabled(boolean securityEnabled) {
        this.securityEnabled = securityEnabled;
    }

    public boolean getLoginsEnabled() {
        return this.loginsEnabled;
    }

    public void setLoginsEnabled(boolean loginsEnabled) {
        this.loginsEnabled = loginsEnabled;
    }

    public boolean getCurrencyEnabled() {
        return this.currencyEnabled;
    }

    public void setCurrencyEnabled(boolean currencyEnabled) {
        this.currencyEnabled = currencyEnabled;
    }

    /**
     * Returns a new AccessBitField built from the stored value, so changing the returned object
     * leaves this state unchanged.
     */
    public AccessBitField getAccess() {
        return new AccessBitField(this.access.getValue());
    }

    /**
     * Copies only the argument's value into the held instance and keeps no reference to the
     * argument. A null argument throws NullPointerException.
     */
    public void setAccess(AccessBitField access) {
        this.access.setValue(access.getValue());
    }

    public short getPasswordDuration() {
        return this.passwordDuration;
    }

    public void setPasswordDuration(short passwordDuration) {
        this.passwordDuration = passwordDuration;
    }

    /**
     * Reads the pwdMinLength field, whose name differs from the accessor's.
     */
    public short getPasswordMinLength() {
        return this.pwdMinLength;
    }

    public void setPasswordMinLength(short pwdMinLength) {
        this.pwdMinLength = pwdMinLength;
    }

    public long getInactiveTime() {
        return this.inactiveTime;
    }

    public void setInactiveTime(long inactiveTime) {
        this.inactiveTime = inactiveTime;
    }

    public long getInactiveCheck() {
        return this.inactiveCheck;
    }

    public void setInactiveCheck(long inactiveCheck) {
        this.inactiveCheck = inactiveCheck;
    }

    public short getInactiveLockout() {
        return this.inactiveLockout;
    }

    public void setInactiveLockout(short inactiveLockout) {
        this.inactiveLockout = inactiveLockout;
    }

    public short getInvalidAttempts() {
        return this.invalidAttempts;
    }

    public void setInvalidAttempts(short invalidAttempts) {
        this.invalidAttempts = invalidAttempts;
    }

    public short getCountWarnings() {
        return this.countWarnings;
    }

    public void setCountWarnings(short countWarnings) {
        this.countWarnings = countWarnings;
    }

    /**
     * Reads pwdStoredNumber, though the accessor name drops the password prefix.
     */
    public short getStoredNumber() {
        return this.pwdStoredNumber;
    }

    public void setStoredNumber(short pwdStoredNumber) {
        this.pwdStoredNumber = pwdStoredNumber;
    }
}
