/*
 * Snapshot of one unit of work: its id, the user who ran it, the command, the start and end times
 * and the status. All are strings set once in the constructor and returned unchanged by the
 * getters.
 */
package com.ralnetia.eas.server;

import java.io.Serializable;

public class EASWorkStatus implements Serializable
{

	protected String  workId;    
	protected String   username;
	protected String   command;
	protected String   startTime;
	protected String   endTime;
	protected String   status;
	
    
    public EASWorkStatus(String workId,
            String username,
            String command,
            String startTime,
            String endTime,
            String status)
    {
        this.workId = workId;
        this.username = username;
        this.command = command;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    public String getUsername()
    {
        return  username;
    }
	
	public String getWorkId()
	{
		return  workId;
	}
	
	
	public String getCommand()
	{
		return  command;
	}
	
	
	public String getStartTime()
	{
		return  startTime;
	}
	
	
	public String getEndTime()
	{
		return  endTime;
	}
	
	
	public String getStatus()
	{
		return  status;
	}
	
	
	public String toString()
	{
		// workId and username are separated by a space only; the other pairs use a comma and a
		// space, and null values print as "null".
		return "workId=" + workId
	    + " username=" + username
		+ ", command=" + command
		+ ", startTime=" + startTime
		+ ", endTime=" + endTime
		+ ", status=" + status;
	}
}
