package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.SqlConnectionInfo;

/**
 * The SQL source of a rules object together with the sign-on to it (user name and password) and
 * the server, application and database the data is read through. Swing-free: the server and the
 * data-prep natives use it too. Every string starts as "".
 */
public class DPSqlConnectionInfo extends SqlConnectionInfo {

    private String userName = "";
    private String password = "";
    private String server = "";
    private String application = "";
    private String database = "";

    public DPSqlConnectionInfo() {
        super();
    }

    /**
     * Setters store the value as given, null included, so the "" start value only holds until a
     * setter runs. Callers reading these back should not assume a non-null string.
     */
    public void setUserName(String user) {
        userName = user;
    }
    public String getUserName() {
        return userName;
    }

    public void setPassword(String pwd) {
        password = pwd;
    }
    public String getPassword() {
        return password;
    }

    public void setServer(String serverName) {
        server = serverName;
    }
    public String getServer() {
        return server;
    }

    public void setApplication(String appName) {
        application = appName;
    }
    public String getApplication() {
        return application;
    }

    public void setDatabase(String dbName) {
        database = dbName;
    }
    public String getDatabase() {
        return database;
    }
}
