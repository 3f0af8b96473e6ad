/*
 * Holds one SQL data source description: a data source name, a name, a driver name, and two short
 * codes for type and map. It only stores values for callers to set and read.
 */
package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * Class to represent the SqlDataSource structure.
 **/
public class SqlDataSource {

    private String sqlDSName;
    private String sqlName;
    private String sqlDriverName;
    private short sqlType;
    private short sqlMap;

    /**
     * Strings start as "" and both codes as 0; setters store values without any check.
     */
    public SqlDataSource() {
        sqlDSName               = "";
        sqlName                 = "";
        sqlDriverName           = "";
        sqlType                 = 0;
        sqlMap                  = 0;
    }

    public String getSqlDSName() {
        return sqlDSName;
    }

    public void setSqlDSName(String s) {
        sqlDSName = s;
    }

    public String getSqlName() {
        return sqlName;
    }

    public void setSqlName(String s) {
        sqlName = s;
    }

    public String getSqlDriverName() {
        return sqlDriverName;
    }

    public void setSqlDriverName(String s) {
        sqlDriverName = s;
    }

    public short getSqlType() {
        return sqlType;
    }

    public void setSqlType(short s) {
        sqlType = s;
    }

    public short getSqlMap() {
        return sqlMap;
    }

    public void setSqlMap(short s) {
        sqlMap = s;
    }
}
