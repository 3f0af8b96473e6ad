/*
 * Holds the details of one parsed log as a serializable value: message count, source machine,
 * application, file name and three dates kept as text. The constructor fills every field except
 * logId and username, and only getters and toString read them back, so logId stays null unless
 * same-package or subclass code assigns it.
 */
package com.ralnetia.eas.server;

import java.io.Serializable;

public class EASLogID implements Serializable
{

	protected Integer  logId;    
	protected Integer  msgCount;
	protected String   username;
	protected String   machineName;
	protected String   appName;
	protected String   filename;
	protected String   startDate;
	protected String   endDate;
	protected String   parseDate;
	
    
    /**
     * Dates are stored exactly as passed, with no parsing or format check, so callers choose the
     * text form.
     */
    public EASLogID(Integer msgCount,
                     String machineName,
                     String appName,
                     String filename,
                     String startDate,
                     String endDate,
                     String parseDate)
    {
        this.msgCount = msgCount;
        this.machineName = machineName;
        this.appName = appName;
        this.filename = filename;
        this.startDate = startDate;
        this.endDate = endDate;
        this.parseDate = parseDate;
    }

    public Integer getLogId()
    {
        return  logId;
    }
    
    public Integer getMsgCount()
    {
        return  msgCount;
    }
    
    public String getMachineName()
    {
        return  machineName;
    }
    
    public String getAppName()
    {
        return  appName;
    }
    
    public String getFilename()
    {
        return  filename;
    }
    
    public String getStartDate()
    {
        return  startDate;
    }
    
    public String getEndDate()
    {
        return  endDate;
    }
    
    public String getParseDate()
    {
        return  parseDate;
    }

    public String toString()
    {
        // logId and msgCount are separated by a space only, while later pairs use a comma and a
        // space; an unset logId prints as "logId=null".
        return "logId=" + logId
            + " msgCount=" + msgCount
            + ", machineName=" + machineName
            + ", appName=" + appName
            + ", filename=" + filename
            + ", startDate=" + startDate
            + ", endDate=" + endDate
            + ", parseDate=" + parseDate;
    }
}
