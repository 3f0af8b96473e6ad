package com.ralnetia.eas.ralnetia.api.core;

/**
 *
 * Traversable class that provides information about Server Requests.
 *
 */
public class DatabaseReqInfo {

    /**
     *  All RalnetiaJ classes should have a public no-arg constructor.
     *  All attributes should have setters and getters.  Setters
     *  should have a return type of void.
     */

    public DatabaseReqInfo() {
    }

    /**
     *  All RalnetiaJ classes with attributes should have a public
     *  constructor initializing all attributes.
     */

    public DatabaseReqInfo(long iDbReqType,
                           String sUserName, 
                           TimeRecord tStart, 
			   TimeRecord tEnd,
			   long iDbReqFlags) {
	// The arguments are stored as given; end time may be earlier than start, and either time may
	// be null.
	dbReqType = iDbReqType;
	userName = sUserName;
	startTime = tStart;
	endTime = tEnd;
	dbReqFlags = iDbReqFlags;
    }

    /**
     * Sets the Database Request Type flag.
     *
     * @param iDbReqType The Database Request flag.
     */
    public void setDbReqType(long iDbReqType) {
        // Stored unchanged; the type is a separate field from the request flags.
        dbReqType = iDbReqType;
    }

    /**
     * Retrieves the Database Request Type flag.
     *
     * @return The Database Request Flag.
     */
    public long getDbReqType() {
        return dbReqType;
    }

    /**
     * Sets the userName of the actor on the Database.
     *
     * @param sUserName The actor user name.
     */
    public void setUserName(String sUserName) {
        userName = sUserName;
    }

    /**
     * Retrieves the user name of the actor on the Database.
     *
     * @return String The actor user name.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the Start Time of the request.
     *
     * @param tStart The Start Time of request.
     */
    public void setStartTime(TimeRecord tStart) {
        startTime = tStart;
    }

    /**
     * Retrieves the Start Time of the request.
     *
     * @return TimeRecord The Start Time of the request.
     */
    public TimeRecord getStartTime() {
          // Returns the stored object itself, so changes made to it by a caller affect this
          // request.
          return startTime;
    }

    /**
     * Sets the End Time of the request.
     *
     * @param tEnd The End Time of the request.
     */
    public void setEndTime(TimeRecord tEnd) {
        endTime = tEnd;
    }

    /**
     * Retrieves the End Time of the request.
     *
     * @return TimeRecord The End Time of the request.
     */
    public TimeRecord getEndTime() {
	return endTime;
    }

    /**
     * Sets the Database Request Flags.
     *
     * @param iDbReqFlags The Database Request flags.
     */
    public void setDbReqFlags(long iDbReqFlags) {
	dbReqFlags = iDbReqFlags;
    }

    /**
     * Retrieves the Database Request Flags.
     *
     * @return The Database Request Flags.
     */
    public long getDbReqFlags() {
	// Returns the raw flag bits as set.
	return dbReqFlags;
    }

    // *** ATTRIBUTES ***

    /**
     *  The  Database Request flag
     */
    private long      dbReqType;

    /**
     *  The name of the actor on the Database.
     */
    private String    userName;

    /**
     *  The Start time of the request.
     */
    private TimeRecord      startTime;

    /**
     *  The End time of the request.
     */
    private TimeRecord	    endTime;

    /**
     *  The Request flags.
     */
    private long dbReqFlags;

}
