package com.ralnetia.eas.ralnetia.api.core;

/**
 * Extended information about an Ralnetia Application.
 */
public class ApplicationInfoEx {

    /**
     *  All RalnetiaJ classes should have a public no-arg constructor.
     *  All attributes should have setters and getters.  Setters
     *  should have a return type of void.
     */

    public ApplicationInfoEx() {
    }

    /**
     * Retrieves the start up state of the application.
     * @return short The startup state of the application.
     */
    public short getStatus() {
        // Zero unless it has been set.
        return status;
    }

    /**
     * Sets the application's start up state.
     *
     * @param sStatus the Application's startup state.
     */
    public void setStatus(short sStatus) {
        status = sStatus;
    }

    /**
     * Retrieves the number of connections to the application.
     * @return short The number of connections.
     */
    public short getConnections() {
        // Short values, so counts above 32767 cannot be held.
        return connections;
    }

    /**
     * Sets the number of connections to the application.
     * @param sConnections The number of application connections.
     */
    public void setConnections(short sConnections) {
        connections = sConnections;
    }

    /**
     * Retrieves the amount of time the application has been loaded.
     * @return TimeRecord The elapsed time that the application has been loaded.
     */
    public TimeRecord getElapsedTime() {
        // Null until set; this field has no default.
        return elapsedTime;
    }

    /**
     * Sets the amount of time the application has been loaded.
     * @param tElapsedTime The elapsed time that the application has been loaded.
     */
    public void setElapsedTime(TimeRecord tElapsedTime) {
        elapsedTime = tElapsedTime;
    }
    
    
    /**
     * Retrieves the storage type of the application.
     * @return short The storage type of the application.
     */
    public short getStorageType() {
        return storageType;
    }

    /**
     * Sets the storage type of the application.
     *
     * @param sInstallStatus The storage type of the application.
     */
    public void setStorageType(short sInstallStatus) {
        // The parameter name does not match; this sets the storage type, which defaults to 1.
        storageType = sInstallStatus;
    }
    
    private short status = 0;
    private short connections = 0;
    private TimeRecord elapsedTime;
    /**
     * A new instance reports storage type 1 until it is set.
     */
    private short storageType = 1;


}
