/*
 * Groups the rule-wide settings: a header string, a global select/reject flag, and one object each
 * for data file, data load and dimension build settings. The constructor creates all three
 * settings objects, so a new instance can be read and changed at once; setters replace each part
 * by reference.
 */
package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * Class to represent the global rules parameters
 *
 **/
public class RulesObjectGlobalInfo {

    private String              headerString;
    private boolean				globalSelectReject;
    private DataFileSettings	dataFileSettingsObject;
    private DataLoadSettings	dataLoadSettingsObject;
    private DimBuildSettings	dimBuildSettingsObject;

    /**
     * Each instance gets its own fresh settings objects, so getters return non-null values until a
     * setter is given null.
     */
    public RulesObjectGlobalInfo() {
        headerString            = "";
        globalSelectReject  = false;
        dataFileSettingsObject 	= new DataFileSettings();
        dataLoadSettingsObject 	= new DataLoadSettings();
        dimBuildSettingsObject 	= new DimBuildSettings();
    }

    public void setGlobalSelectReject(boolean b) {
        globalSelectReject = b;
    }
    public boolean getGlobalSelectReject() {
        return globalSelectReject;
    }

    public void setHeaderString(String s) {
        headerString = s;
    }
    public String getHeaderString() {
        return headerString;
    }

    /**
     * These setters store the given reference without copying it, so the caller and this object
     * share later changes to that settings object.
     */
    public void setDataFileSettingsObject(DataFileSettings object) {
        dataFileSettingsObject = object;
    }
    public DataFileSettings getDataFileSettingsObject() {
        return dataFileSettingsObject;
    }

    public void setDataLoadSettingsObject(DataLoadSettings object) {
        dataLoadSettingsObject = object;
    }
    public DataLoadSettings getDataLoadSettingsObject() {
        return dataLoadSettingsObject;
    }

    public void setDimBuildSettingsObject(DimBuildSettings object) {
        dimBuildSettingsObject = object;
    }
    public DimBuildSettings getDimBuildSettingsObject() {
        return dimBuildSettingsObject;
    }
}
