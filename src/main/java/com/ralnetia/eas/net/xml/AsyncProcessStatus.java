/*
 * Holds one asynchronous process status as plain strings, each with a getter and a setter. No
 * field is initialized, so every getter returns null until its setter has been called.
 */
package com.ralnetia.eas.net.xml;

/**
 * The status of one asynchronous process of a user, as read by
 * <code>RalnetiaAsyncProcessStatus</code>.
 */
public class AsyncProcessStatus
{
    private String userName;
    private String objectId;
    private String commandName;
    /**
     * Start and end times are kept as text, exactly as received; nothing here parses or compares
     * them.
     */
    private String startTime;
    private String endTime;
    /**
     * The status is free text; no set of allowed values is enforced here.
     */
    private String status;

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getObjectId()
    {
        return objectId;
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }

    public String getCommandName()
    {
        return commandName;
    }

    public void setCommandName(String commandName)
    {
        this.commandName = commandName;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
