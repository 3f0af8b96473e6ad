/*
 * Describes, for one user, application and database, whether all calcs are allowed, plus a
 * separate list of calc entries. The flag and the list are stored independently, and neither is
 * derived from the other.
 */
package com.ralnetia.eas.ralnetia.api.core;

import java.util.ArrayList;

public class UserCalcList {
    private String userName;
    private String appName;
    private String dbName;
    private boolean allowAllCalcs;
    private ArrayList calcList;

    /**
     * Starts with empty names, allowAllCalcs false and a fresh empty list. A default instance
     * therefore returns a non-null list until setCalcList(null) is called.
     */
    public UserCalcList() {
        this.userName = "";
        this.appName = "";
        this.dbName = "";
        this.allowAllCalcs = false;
        this.calcList = new ArrayList();
    }

    /**
     * The fresh list created here is discarded when the argument replaces it, so passing null
     * leaves calcList null.
     */
    public UserCalcList(String userName, String appName, String dbName, boolean allowAllCalcs, ArrayList calcList) {
        this.userName = "";
        this.appName = "";
        this.dbName = "";
        this.allowAllCalcs = false;
        this.calcList = new ArrayList();
        this.userName = userName;
        this.appName = appName;
        this.dbName = dbName;
        this.allowAllCalcs = allowAllCalcs;
        this.calcList = calcList;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getDbName() {
        return this.dbName;
    }

    public void setAllowAllCalcs(boolean allowAllCalcs) {
        this.allowAllCalcs = allowAllCalcs;
    }

    public boolean getAllowAllCalcs() {
        return this.allowAllCalcs;
    }

    public void setCalcList(ArrayList calcList) {
        this.calcList = calcList;
    }

    /**
     * Returns the held raw list itself, so callers share it and can modify it.
     */
    public ArrayList getCalcList() {
        return this.calcList;
    }
}
