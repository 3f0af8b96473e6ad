package com.ralnetia.eas.net.xml;

/**
 * A substitution variable: its name and value, and the application and database it belongs to
 * (empty for a server-wide or application-wide variable).
 */
public class Variable
{
    /**
     * All four fields start as empty strings rather than null, so an object from the no-argument
     * constructor returns "" from every getter until a setter or the other constructor stores
     * something else.
     */
    private String appName = "";
    private String dbName = "";
    private String varName = "";
    private String varValue = "";

    public Variable() { }

    public Variable( String appName, String dbName, String varName, String varValue )
    {
        this.appName = appName;
        this.dbName = dbName;
        this.varName = varName;
        this.varValue = varValue;
    }

    public String getAppName() { return appName; }
    public void setAppName( String appName ) { this.appName = appName; }
    public String getDbName() { return dbName; }
    public void setDbName( String dbName ) { this.dbName = dbName; }
    public String getVarName() { return varName; }
    public void setVarName( String varName ) { this.varName = varName; }
    public String getVarValue() { return varValue; }
    public void setVarValue( String varValue ) { this.varValue = varValue; }
}
