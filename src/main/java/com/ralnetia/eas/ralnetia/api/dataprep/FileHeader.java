package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * Class to represent the header of a rules object file: the server, application and database it
 * was saved for, the user who saved it and the time of the save.
 **/
public class FileHeader {

    private String serverName;
    private String appName;
    private String dbName;
    private String userName;
    private long time;

    /**
     * Every string starts as "" and the time at 0.
     */
    public FileHeader() {
        serverName = "";
        appName    = "";
        dbName     = "";
        userName   = "";
        time       = 0;
    }

    /**
     * Setters store the argument as given, so passing null replaces the "" default and the getter
     * then returns null.
     */
    public void setServerName(String s) {
        serverName = s;
    }
    public String getServerName() {
        return serverName;
    }

    public void setAppName(String s) {
        appName = s;
    }
    public String getAppName() {
        return appName;
    }

    public void setDbName(String s) {
        dbName = s;
    }
    public String getDbName() {
        return dbName;
    }

    public void setUserName(String s) {
        userName = s;
    }
    public String getUserName() {
        return userName;
    }

    /**
     * No unit or epoch is fixed here; 0 is only the starting value.
     */
    public void setTime(long t) {
        time = t;
    }
    public long getTime() {
        return time;
    }
}
