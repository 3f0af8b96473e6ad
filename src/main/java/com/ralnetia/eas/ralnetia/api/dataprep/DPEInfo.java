/*
 * Holds the display switches, paging values, data-file location, associated-object location and
 * field widths for one Data Prep Editor spreadsheet as plain mutable fields. The constructor gives
 * every field a usable default, so a fresh instance can be read before any setter runs: the six
 * display flags, 50 and 1 for the two paging shorts, empty strings for the eight location names, 0
 * for the file type and an empty width list. Each setter stores its argument unchecked and each
 * getter returns the stored value, so no call order is required.
 */
package com.ralnetia.eas.ralnetia.api.dataprep;

import java.util.ArrayList;

/**
 * The <code>DPEInfo</code> class provides a container for view and pivot settings for
 * an Ralnetia Data Prep Editor spreadsheet
 */
public class DPEInfo
{
    /** Indicates whether data load fields are visible. 
      * The default value is true. */
    private boolean dataLoadFields;
    /** Indicates whether dimension build fields are visible. 
      * The default value is false. */
    private boolean dimBuildFields;
    /** Indicates whether ignore fields are visible. 
      * The default value is true. */
    private boolean ignoreFields;
    /** Indicates whether gridlines are visible. 
      * The default value is true. */
    private boolean gridLines;
    /** Indicates whether raw datafile is shown, as opposed to formatting by tabs. 
      * The default value is true. */
    private boolean rawData;
    /** Indicates whether to show a tool bar for display options. 
      * The default value is true. */
    private boolean toolBar;

    /**
     * Set to 50 by the constructor; as a short it cannot exceed 32767.
     */
    private short viewCount;
    /**
     * Set to 1 by the constructor, not 0 like the other numeric defaults here.
     */
    private short startRecord;

    /**
     * These four strings together locate the data file by server, application, database and file
     * name, each starting as "" rather than null.
     */
    private String dataFileServer;
    private String dataFileApp;
    private String dataFileDb;
    private String dataFile;

    /**
     * No constants for this value are declared in this class; the constructor starts it at 0.
     */
    private int dataFileType;

    /**
     * This group mirrors the data-file group, naming an object instead of a file, and also starts
     * as empty strings.
     */
    private String associatedServer;
    private String associatedApp;
    private String associatedDb;
    private String associatedObject;

    /**
     * A raw list, so the element type of each width is not enforced here.
     */
    private ArrayList fieldWidthList;

    /** 
     *  Default constructor.
     */
    public DPEInfo()
    {
        dataLoadFields = true;
        dimBuildFields = false;
        ignoreFields = true;
        gridLines = true;
        rawData = true;
        toolBar = true;

        viewCount = 50;
        startRecord = 1;

        dataFileServer = "";
        dataFileApp = "";
        dataFileDb = "";
        dataFile = "";

        dataFileType = 0;

        associatedServer = "";
        associatedApp = "";
        associatedDb = "";
        associatedObject = "";

        // An empty list rather than null, so getFieldWidthList can be iterated straight after
        // construction.
        fieldWidthList = new ArrayList();
    }

    public void setDataLoadFields
    (
        boolean dataLoadFields
    )
    {
        this.dataLoadFields = dataLoadFields;
    }

    public boolean getDataLoadFields()
    {
         return this.dataLoadFields;
    }

    public void setDimBuildFields
    (
        boolean dimBuildFields
    )
    {
        this.dimBuildFields = dimBuildFields;
    }

    public boolean getDimBuildFields()
    {
         return this.dimBuildFields;
    }

    public void setIgnoreFields
    (
        boolean ignoreFields
    )
    {
        this.ignoreFields = ignoreFields;
    }

    public boolean getIgnoreFields()
    {
         return this.ignoreFields;
    }

    public void setGridLines
    (
        boolean gridLines
    )
    {
        this.gridLines = gridLines;
    }

    public boolean getGridLines()
    {
         return this.gridLines;
    }

    public void setRawData
    (
        boolean rawData
    )
    {
        this.rawData = rawData;
    }

    public boolean getRawData()
    {
         return this.rawData;
    }

    public void setToolBar
    (
        boolean toolBar
    )
    {
        this.toolBar = toolBar;
    }

    public boolean getToolBar()
    {
         return this.toolBar;
    }

    /**
     * No range check is made, so zero or negative counts are stored as given.
     */
    public void setViewCount
    (
        short viewCount
    )
    {
        this.viewCount = viewCount;
    }

    public short getViewCount()
    {
         return this.viewCount;
    }

    public void setStartRecord
    (
        short startRecord
    )
    {
        this.startRecord = startRecord;
    }

    public short getStartRecord()
    {
         return this.startRecord;
    }

    /**
     * Null is accepted, after which getDataFileServer returns null instead of the empty-string
     * default; the other string setters behave the same way.
     */
    public void setDataFileServer
    (
        String dataFileServer
    )
    {
        this.dataFileServer = dataFileServer;
    }

    public void setDataFileApp
    (
        String dataFileApp
    )
    {
        this.dataFileApp = dataFileApp;
    }

    public void setDataFileDb
    (
        String dataFileDb
    )
    {
        this.dataFileDb = dataFileDb;
    }

    public void setDataFile
    (
        String dataFile
    )
    {
        this.dataFile = dataFile;
    }

    /**
     * Any int is stored; nothing here limits it to known file types.
     */
    public void setDataFileType
    (
        int dataFileType
    )
    {
        this.dataFileType = dataFileType;
    }

    public String getDataFileServer()
    {
         return this.dataFileServer;
    }

    public String getDataFileApp()
    {
         return this.dataFileApp;
    }

    public String getDataFileDb()
    {
         return this.dataFileDb;
    }

    public String getDataFile()
    {
         return this.dataFile;
    }

    public int getDataFileType()
    {
         return this.dataFileType;
    }


    public void setAssociatedServer
    (
        String associatedServer
    )
    {
        this.associatedServer = associatedServer;
    }

    public void setAssociatedApp
    (
        String associatedApp
    )
    {
        this.associatedApp = associatedApp;
    }

    public void setAssociatedDb
    (
        String associatedDb
    )
    {
        this.associatedDb = associatedDb;
    }

    public void setAssociatedObject
    (
        String associatedObject
    )
    {
        this.associatedObject = associatedObject;
    }

    public String getAssociatedServer()
    {
         return this.associatedServer;
    }

    public String getAssociatedApp()
    {
         return this.associatedApp;
    }

    public String getAssociatedDb()
    {
         return this.associatedDb;
    }

    public String getAssociatedObject()
    {
         return this.associatedObject;
    }

    /**
     * Keeps the caller's list by reference, so later changes made through that list or through the
     * one getFieldWidthList returns are seen by both sides.
     */
    public void setFieldWidthList
    (
        ArrayList fieldWidthList
    )
    {
        this.fieldWidthList = fieldWidthList;
    }

    public ArrayList getFieldWidthList()
    {
        return this.fieldWidthList;
    }
}
