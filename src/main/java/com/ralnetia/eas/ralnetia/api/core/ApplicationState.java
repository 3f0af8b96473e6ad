package com.ralnetia.eas.ralnetia.api.core;

/**
 * Provides a snapshot of the current state of an application.
 * Combines elements of several constants into a once stop shopping object.
 */
public class ApplicationState {

    /**
     *  All RalnetiaJ classes should have a public no-arg constructor.
     *  All attributes should have setters and getters.  Setters
     *  should have a return type of void.
     */

    public ApplicationState() {
    }

    /**
     * The application access mode constant.
     * @see #setAccess(int)
     * @see #getAccess()
     */
    public static final int PRIVILEGE_NONE = 0;
    /**
     * These values are single bits, 1, 2, 4 and 32, matching PRIV_READ, PRIV_WRITE, PRIV_CALC and
     * PRIV_DBDESIGN in AccessBitField, so they can be combined as flags.
     */
    public static final int PRIVILEGE_READ = 1;
    public static final int PRIVILEGE_WRITE = 2;
    public static final int PRIVILEGE_CALC = 4;
    /**
     * 32 is 0x20, the same bit as AccessBitField.PRIV_DBDESIGN.
     */
    public static final int PRIVILEGE_DBDESIGN = 32;

    /**
     * Retrieves the description of the application.
     * @return String The application description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of the application.
     * @param sDesc The application description.
     */
    public void setDescription(String sDesc) {
        description = sDesc;
    }

    /**
     * Specifies whether the Application is loadable.
     * @return boolean <b>True</b> if the application is loadable, <b>false</b> if it's not.
     */
    public boolean getIsLoadable() {
        return isLoadable;
    }

    /**
     * Specifies whether the application is loadable.
     * @param bIsLoadable <b>True</b> if the application is loadable, <b>false</b> if it's not.
     */
    public void setIsLoadable(boolean bIsLoadable) {
        isLoadable = bIsLoadable;
    }

    /**
     * Specifies whether the application can auto load.
     * @return boolean <b>True</b> if the application can auto load, <b>false</b> if it can't.
     */
    public boolean getIsAutoLoadEnabled() {
        return isAutoLoadEnabled;
    }

    /**
     * Specifies whether the application can auto load.
     * @param bIsAutoLoadEnabled <b>True</b> if the application can auto load, <b>false</b> if it cannot.
     */
    public void setIsAutoLoadEnabled(boolean bIsAutoLoadEnabled) {
        isAutoLoadEnabled = bIsAutoLoadEnabled;
    }

    /**
     * Retrieves the access mode of the application.
     * @return int The access mode.
     *
     * @see #PRIVILEGE_NONE
     * @see #PRIVILEGE_READ
     * @see #PRIVILEGE_WRITE
     * @see #PRIVILEGE_CALC
     * @see #PRIVILEGE_DBDESIGN
     */
    public int getAccess() {
        return access;
    }

    /**
     * Sets the access mode of the application to one of the following values:
     * <p><code>PRIVILEGE_NONE, PRIVILEGE_READ, PRIVILEGE_WRITE, PRIVILEGE_CALC, or PRIVILEGE_DBDESIGN</code>.
     * @param sAccess The application access mode.
     *
     * @see #PRIVILEGE_NONE
     * @see #PRIVILEGE_READ
     * @see #PRIVILEGE_WRITE
     * @see #PRIVILEGE_CALC
     * @see #PRIVILEGE_DBDESIGN
     */
    public void setAccess(int sAccess) {
        // Any int is accepted; the value is not checked against the PRIVILEGE_ constants.
        access = sAccess;
    }

    /**
     * Specifies whether the application accepts connections.
     * @return boolean <b>True</b> if the application accepts connections, <b>false</b> if it doesn't.
     */
    public boolean getCanConnect() {
        return canConnect;
    }

    /**
     * Specifies whether the application accepts connections.
     * @param bCanConnect <b>True</b> if the application accepts connections, <b>false</b> if it doesn't.
     */
    public void setCanConnect(boolean bCanConnect) {
        canConnect = bCanConnect;
    }

    /**
     * Specifies whether the application accepts commands.
     * @return boolean <b>True</b> if the application accepts commands, <b>false</b> if it doesn't.
     */
    public boolean getAcceptsCommands() {
        return acceptsCommands;
    }

    /**
     * Specifies whether the application accepts commands.
     * @param bAcceptsCommands <b>True</b> if the application accepts commands, <b>false</b> if it doesn't.
     */
    public void setAcceptsCommands(boolean bAcceptsCommands) {
        acceptsCommands = bAcceptsCommands;
    }

    /**
     * Specifies whether the application accepts updates from clients.
     * @return boolean <b>True</b> if the application accepts updates, <b>false</b> if it does not.
     */
    public boolean getAcceptsUpdates() {
        return acceptsUpdates;
    }

    /**
     * Specifies whether the application accepts updates from clients.
     * @param bAcceptsUpdates <b>True</b> if the application accepts updates, <b>false</b> if it does not.
     */
    public void setAcceptsUpdates(boolean bAcceptsUpdates) {
        acceptsUpdates = bAcceptsUpdates;
    }

    /**
     * Specifies whether security is on for the application.
     * @return boolean <b>True</b> if security is on, <b>false</b> if it is not.
     */
    public boolean getIsSecurityOn() {
        return isSecurityOn;
    }

    /**
     * Specifies whether security is on for the application.
     * @param bIsSecurityOn <b>True</b> if security is on, <b>false</b> if it is not.
     */
    public void setIsSecurityOn(boolean bIsSecurityOn) {
        isSecurityOn = bIsSecurityOn;
    }

    /**
     * Retrieves the lock time out value for the application.
     * @return int The lock time out value.
     */
    public int getLockTimeout() {
        // Returns 3600 unless it has been set.
        return lockTimeout;
    }

    /**
     * Sets the lock time out value for the application.
     * @param sLockTimeout The lock time out value.
     */
    public void setLockTimeout(int sLockTimeout) {
        lockTimeout = sLockTimeout;
    }

    /**
     * Retrieves the Large Result Object size.
     * @return int The Large Result Object size.
     */
    public int getLroSizeLimit() {
        // Returns -1 unless it has been set.
        return lroSizeLimit;
    }

    /**
     * Sets the Large Result Object size.
     * @param sSize The Large Result Object size.
     */
    public void setLroSizeLimit(int sSize) {
        // Stored as given; negative values are not rejected.
        lroSizeLimit = sSize;
    }

    /**
     * The defaults describe an application with no description that is loadable, not auto-loaded,
     * open to connections, commands and updates, and has security on.
     */
    private String description = "";
    private boolean isLoadable = true;
    private boolean isAutoLoadEnabled = false;
    /**
     * No access until setAccess is called.
     */
    private int access = PRIVILEGE_NONE;
    private boolean canConnect = true;
    private boolean acceptsCommands = true;
    private boolean acceptsUpdates = true;
    private boolean isSecurityOn = true;
    /**
     * The default lock timeout is 3600; the unit is not set here.
     */
    private int lockTimeout = 3600;
    /**
     * -1 marks a size limit that has not been set.
     */
    private int lroSizeLimit = -1;
}
