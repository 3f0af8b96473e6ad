/*
 * Records a default storage type code and three independent flags for multidimensional, DB2
 * relational and Oracle relational storage. Each has a plain setter and getter.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class ServerStorageTypesInfo {
    private short defaultType;
    private boolean multidimstorage;
    private boolean db2storage;
    private boolean oraclestorage;

    /**
     * All three flags start false. defaultType is not assigned here, so it stays 0 until
     * setDefaultType is called.
     */
    public ServerStorageTypesInfo() {
        this.multidimstorage = false;
        this.db2storage = false;
        this.oraclestorage = false;
    }

    public void setDefaultType(short defaultType) {
        this.defaultType = defaultType;
    }

    public void setMultidimensionalAllowed(boolean multidimstorage) {
        this.multidimstorage = multidimstorage;
    }

    public void setDB2RelationalAllowed(boolean db2storage) {
        this.db2storage = db2storage;
    }

    public void setOracleRelationalAllowed(boolean oraclestorage) {
        this.oraclestorage = oraclestorage;
    }

    public short getDefaultType() {
        return this.defaultType;
    }

    public boolean getMultidimensionalAllowed() {
        return this.multidimstorage;
    }

    public boolean getDB2RelationalAllowed() {
        return this.db2storage;
    }

    public boolean getOracleRelationalAllowed() {
        return this.oraclestorage;
    }
}
