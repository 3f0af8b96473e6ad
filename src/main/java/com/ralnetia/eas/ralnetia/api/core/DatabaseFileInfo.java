/*
 * Holds facts about one database file: the names of its application and database, its path and
 * size, its sequence number within a file count, a type code, and whether it is open. Values come
 * from the eight-argument constructor or from the setters. Nothing is checked or derived.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class DatabaseFileInfo {
    
    public 	void setAppName(String sAppName) {
        this.appName = sAppName;
    }
    
    public String getAppName() {
        return this.appName;
    }

    public 	void setDbName(String sDbName) {
        this.dbName = sDbName;
    }
    
    public String getDbName() {
        return this.dbName;
    }
    
    public 	void setFilePath(String sFilePath) {
        
        this.filePath = sFilePath;
    }
    
    public String getFilePath() {
        return this.filePath;
    }
    

    public 	void setFileSize(long lSize) {
        this.fileSize = lSize;
    }
    
    public long getFileSize() {
        return this.fileSize;
    }

    /**
     * The sequence number and the count are shorts, so neither can hold a value above 32767.
     */
    public 	void setFileSequenceNum(short sSeqNumber) {
        this.fileSequenceNum = sSeqNumber;
    }
    
    public short getFileSequenceNum() {
        return this.fileSequenceNum;
    }

    public 	void setFileCount(short sCount) {
        this.fileCount = sCount;
    }
    
    public short getFileCount() {
        return this.fileCount;
    }

    public 	void setFileType(short sType) {
        this.fileType = sType;
    }
    
    public short getFileType() {
        return this.fileType;
    }

    public 	void setFileOpen(boolean bOpen) {
        this.fileOpen = bOpen;
    }
    
    public boolean getFileOpen() {
        return this.fileOpen;
    }

    /**
     * Leaves the strings null, the numbers zero and fileOpen false until the setters are called.
     */
    public DatabaseFileInfo() {
    }

    /**
     * Each argument goes to the field of the same position. Three short parameters sit side by
     * side, so swapping sSeqNumber, sCount and sType still compiles.
     */
    public DatabaseFileInfo(String sAppName, 
                            String sDbName, 
                            String sFilePath,
                            long lSize, 
                            short sSeqNumber, 
                            short sCount,
                            short sType,  
                            boolean bOpen ) {
                                
        this.appName = sAppName;
        this.dbName = sDbName;
        this.filePath = sFilePath;
        this.fileSize = lSize;
        this.fileSequenceNum = sSeqNumber;
        this.fileCount = sCount;
        this.fileType = sType;
        this.fileOpen = bOpen; 
    }


    private String  appName;
    private String  dbName;
    private String  filePath;
    private long	fileSize;
    private short   fileSequenceNum;
    private short	fileCount;
    private short	fileType;
    private boolean	fileOpen;

}
