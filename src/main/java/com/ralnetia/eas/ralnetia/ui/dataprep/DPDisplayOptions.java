/*
 * Holds display settings as plain fields, each with a getter and a setter: five booleans and two
 * short counts. Setters store values as given, with no range checks.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

public class DPDisplayOptions
{
    private boolean dataLoadFields = true;
    private boolean dimBuildFields = false;
    private boolean ignoreFields = true;
    private boolean gridLines = true;
    private boolean rawData = true;

    /**
     * By default the view shows 50 records starting at record 1; as shorts, neither field can hold
     * a value above 32767.
     */
    private short viewCount = 50;
    private short startRecord = 1;

    public void setDataLoadFields(boolean value)
    {
        dataLoadFields = value;
    }

    public boolean getDataLoadFields()
    {
        return dataLoadFields;
    }

    public void setDimBuildFields(boolean value)
    {
        dimBuildFields = value;
    }

    public boolean getDimBuildFields()
    {
        return dimBuildFields;
    }

    public void setIgnoreFields(boolean value)
    {
        ignoreFields = value;
    }

    public boolean getIgnoreFields()
    {
        return ignoreFields;
    }

    public void setGridLines(boolean value)
    {
        gridLines = value;
    }

    public boolean getGridLines()
    {
        return gridLines;
    }

    public void setRawData(boolean value)
    {
        rawData = value;
    }

    public boolean getRawData()
    {
        return rawData;
    }

    public void setViewCount(short value)
    {
        viewCount = value;
    }

    public short getViewCount()
    {
        return viewCount;
    }

    public void setStartRecord(short value)
    {
        startRecord = value;
    }

    public short getStartRecord()
    {
        return startRecord;
    }
}
