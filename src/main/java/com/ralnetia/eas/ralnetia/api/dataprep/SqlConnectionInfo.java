/*
 * Stores the parts that describe an SQL source: server, application, database and dictionary
 * names; select, from and where texts; a data source name; and a short map code. It only keeps
 * these values for callers to set and read. No method joins the texts into a query or opens a
 * connection.
 */
package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * Class to represent the SqlConnectionInfo structure.
 **/
public class SqlConnectionInfo {

    private String sqlServer;
    private String sqlApplication;
    private String sqlDatabase;
    private String sqlDictionary;
    private String sqlFrom;
    private String sqlWhere;
    private String sqlSelect;
    private String sqlDataSourceName;
    private short sqlDataSourceMap;

    /**
     * All strings start as "" and the map code as 0, so a new object returns non-null values; the
     * setters accept null, and after that the getters return it.
     */
    public SqlConnectionInfo() {
        sqlServer               = "";
        sqlApplication          = "";
        sqlDatabase             = "";
        sqlDictionary           = "";
        sqlFrom                 = "";
        sqlWhere                = "";
        sqlSelect               = "";
        sqlDataSourceName       = "";
        sqlDataSourceMap        = 0;
    }

    public void setSqlServer(String s) {
        sqlServer = s;
    }
    public String getSqlServer() {
        return sqlServer;
    }

    public void setSqlDatabase(String s) {
        sqlDatabase = s;
    }
    public String getSqlDatabase() {
        return sqlDatabase;
    }

    public void setSqlApplication(String s) {
        sqlApplication = s;
    }
    public String getSqlApplication() {
        return sqlApplication;
    }

    public void setSqlDictionary(String s) {
        sqlDictionary = s;
    }
    public String getSqlDictionary() {
        return sqlDictionary;
    }

    public void setSqlSelect(String s) {
        sqlSelect = s;
    }
    public String getSqlSelect() {
        return sqlSelect;
    }

    public void setSqlWhere(String s) {
        sqlWhere = s;
    }
    public String getSqlWhere() {
        return sqlWhere;
    }

    public void setSqlFrom(String s) {
        sqlFrom = s;
    }
    public String getSqlFrom() {
        return sqlFrom;
    }

    public void setSqlDataSourceName(String s) {
        sqlDataSourceName = s;
    }
    public String getSqlDataSourceName() {
        return sqlDataSourceName;
    }

    /**
     * The map code is stored and returned unchanged; nothing here limits its range.
     */
    public void setSqlDataSourceMap(short s) {
        sqlDataSourceMap = s;
    }
    public short getSqlDataSourceMap() {
        return sqlDataSourceMap;
    }
}
