/*
 * Keeps a database's properties in eight subsets: general, dimensions, statistics, caches,
 * transactions, storage, currency and modifications, each with its own loaded flag. A caller fills
 * a source object through the setters and then calls one of the set...Properties methods on a
 * target, which copies that subset's fields through the target's setters and marks the subset
 * loaded, so a flag records that a copy ran and says nothing about the values. The list and
 * TimeRecord fields are copied by reference, so source and target then share them. equals compares
 * the editable settings, treating null like empty text in most string fields, and toString writes
 * most fields as label and value lines. The inner record classes are non-static, so they are made
 * through factory methods on an existing instance.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.api.core.TimeRecord;
import com.ralnetia.eas.net.xml.CDataObject;

import java.util.ArrayList;

/**
 * <p>
 * Title: DatabaseProperties Class
 * </p>
 * <p>
 * Description: Class that holds Database Properties
 * </p>
 */
public class DatabaseProperties {
    /* Database properties subsets */
    public static final int DB_PROPERTIES_GENERAL       = 0;
    /**
     * Subset codes run from 0 to 7 with no gaps, and the same codes select a flag in
     * setPropertiesSubsetLoaded and getPropertiesSubsetLoaded.
     */
    public static final int DB_PROPERTIES_DIMENSIONS    = 1;
    public static final int DB_PROPERTIES_STATISTICS    = 2;
    public static final int DB_PROPERTIES_CACHES        = 3;
    public static final int DB_PROPERTIES_TRANSACTIONS  = 4;
    public static final int DB_PROPERTIES_STORAGE       = 5;
    public static final int DB_PROPERTIES_CURRENCY      = 6;
    public static final int DB_PROPERTIES_MODIFICATIONS = 7;

    /* Direct IO Mode */
    public static final int DB_FILE_ACEESS_UNAVAILABLE        = -1;
    /**
     * A value of -1 marks file access as unavailable, and both access mode fields start at -1, so
     * a new object reports unavailable until setStorageProperties or the setters give it a real
     * mode.
     */
    public static final int DB_FILE_ACEESS_BUFFERED           = 1;
    public static final int DB_FILE_ACEESS_DIRECT             = 2;

    /* Direct IO Wait Mode */
    public static final int WAIT_MODE           = 0;
    /**
     * The wait mode field starts at -1, which is neither of these values, so until it is set it
     * matches neither WAIT_MODE nor NOWAIT_MODE.
     */
    public static final int NOWAIT_MODE         = 1;

    /* Database Type */
    public static final int DB_TYPE_NORMAL      = 0;
    /**
     * isNormal and isCurrency compare dbType with these two values, so any other type value makes
     * both of them return false.
     */
    public static final int DB_TYPE_CURRENCY    = 1;

    /* Compression types */
    public static final short DB_COMPRESSION_DISABLED       = 0;
    /**
     * These constants are short, like the dataCompressionType field, so they can be passed
     * straight to setDataCompressionType without a cast.
     */
    public static final short DB_COMPRESSION_RLE            = 1;
    public static final short DB_COMPRESSION_BITMAP         = 2;
    public static final short DB_COMPRESSION_ZLIB           = 3;

    /**
     * Equals the number of subset codes, 0 through 7. Adding a subset means changing this count,
     * adding a flag field and adding a case to both switch statements together.
     */
    public static final int DB_PROPERTIES_SUBSET_COUNT = 8;

    /* ***********************************************************************************
     * Definitions for DB properties info
     *************************************************************************************/
    private int propsSubset  = -1;
    /**
     * Each flag starts false and is written only by setPropertiesSubsetLoaded. The
     * set...Properties copy methods set their own flag to true, and nothing in this class sets a
     * flag back to false.
     */
    private boolean isGeneralPropertiesLoaded        = false;
    private boolean isDimensionsPropertiesLoaded     = false;
    private boolean isStatisticsPropertiesLoaded     = false;
    private boolean isCachesPropertiesLoaded         = false;
    private boolean isTransactionsPropertiesLoaded   = false;
    private boolean isStoragePropertiesLoaded        = false;
    private boolean isCurrencyPropertiesLoaded       = false;
    private boolean isModificationsPropertiesLoaded  = false;

    /************************************************************************************* 
     * General database properties and their initial values
     *************************************************************************************/
    private CDataObject description  = new CDataObject();
    /**
     * Held as a short, while the type constants are int. The comparisons in isNormal and
     * isCurrency widen the short, so 0 and 1 still match.
     */
    private short dbType            = DB_TYPE_NORMAL;
    private boolean autoLoad        = true;
    private boolean loadable        = true;
    /**
     * Calculation defaults for a new object: calcNoAggMissing starts true, and the other three
     * calc flags start false.
     */
    private boolean calcNoAggMissing    = true;
    private boolean calcNoAvgMissing    = false;
    private boolean calcCreateBlock     = false;
    private boolean calcTwoPass         = false;
    private short accessLevel           = 0;

    /**
     * dimCount and dimensions have package access and no initializer, so they start at 0 and null,
     * and getDimensions returns null until a list is set.
     */
    long dimCount;
    ArrayList dimensions;

    /**
     * All three stay null or 0 until set. toString concatenates them, so a null TimeRecord prints
     * as the text null and does not throw.
     */
    TimeRecord elapsedDbTime;
    int connectionCount;
    TimeRecord statResetTime;

    /**
     * Statistics are plain doubles that start at 0, and the setters store them unchanged. The
     * field for setBlockSize is actualBlockSize, and toString prints it under the label
     * ActualBlocks.
     */
    private double totalBlocks              = 0;
    private double actualBlockSize          = 0;
    private double potentialBlocks          = 0;
    private double nonMissingLeafBlocks     = 0;
    private double nonMissingNonLeafBlocks  = 0;
    private double blockDensity             = 0;
    private double sparseDensity            = 0;
    private double compressionRatio         = 0;
    private double clusterRatio             = 0;

    /**
     * The initial 0 can only mean the value was never set, because every cache setter stores 1
     * when given 0.
     */
    private long dataFileCacheSetting   = 0;
    private long dataCacheSetting       = 0;
    private long indexCacheSetting      = 0;
    private long indexPageSetting       = 0;

    /**
     * Current cache values follow the same rule as the settings: 0 means never set, and a 0 passed
     * to a setter is stored as 1.
     */
    private long dataFileCacheCurrent   = 0;
    private long dataCacheCurrent       = 0;
    private long indexCacheCurrent      = 0;
    private long indexPageCurrent       = 0;

    /* Access mode, and wait mode, etc. */
    private int accessMode          = -1;
    /**
     * Starts at -1 like accessMode. equals compares this pending mode, but it does not compare
     * accessMode itself.
     */
    private int accessPendingMode   = -1;
    private int waitMode            = -1;
    /**
     * Copied with the caches subset and compared in equals.
     */
    private boolean cacheMemLocking = false;

    /**
     * Defaults of 2 and 10 for the retrieval buffers. Both travel with the general subset and take
     * part in equals.
     */
    private long retrievalBuffer       = 2;
    private long retrievalSortBuffer   = 10;

    /**
     * These lists are raw ArrayLists that start null, so callers must cast the elements they read.
     */
    ArrayList runTimeInfo;
    /**
     * equals casts every element of diskVolumeInfo to DiskVolume, so this list must hold only
     * DiskVolume objects, or a comparison will throw ClassCastException.
     */
    ArrayList diskVolumeInfo;
    ArrayList dbFileInfo;

    /**
     * Starts as DB_COMPRESSION_DISABLED. The setter does not check the value against the
     * compression constants.
     */
    short dataCompressionType           = DB_COMPRESSION_DISABLED;
    /**
     * Currency strings start empty rather than null, so hasCurrencyDb returns false on a new
     * object. A setter can still store null, and equals handles that case.
     */
    private String currencyDbName       = "";
    String currencyTypeMember           = "";
    private String currencyConvType     = "";
    String currencyCountryDim           = "";
    String currencyTimeDim              = "";
    String currencyCategoryDim          = "";
    String currencyPartitionDim         = "";

    /**
     * Raw list with no initializer, so it is null until setModifications or
     * setModificationsProperties assigns a list.
     */
    ArrayList modifications;

    /**
     * Isolation level 1 is the default, and equals uses it to decide which transaction fields to
     * compare: at 1 it checks timeOut and preImage, and at any other level it checks commitBlocks
     * and commitRows.
     */
    private short isolationLevel    = 1;
    /**
     * Default commit thresholds: 3000 blocks and 0 rows.
     */
    private long commitBlocks       = 3000;
    private long commitRows         = 0;
    private boolean preImage        = true;
    private long timeOut            = 0;

    /*************************************************************************************
     * Public Methods
     *************************************************************************************/
    public void setPropertiesSubset( int propsSubset) {
        // Stores any int without checking it, and changes none of the loaded flags. The field
        // starts at -1, which matches no subset code.
        this.propsSubset = propsSubset;
    }
    public int getPropertiesSubset() {
        return this.propsSubset;
    }

    public void setPropertiesSubsetLoaded( int propsSubset, boolean isLoaded) {
        // A code outside 0 through 7 falls into the empty default branch, so the call does nothing
        // and gives no error.
        switch( propsSubset) {
        case DB_PROPERTIES_GENERAL:
            this.isGeneralPropertiesLoaded = isLoaded;
            break;
        case DB_PROPERTIES_DIMENSIONS:
            this.isDimensionsPropertiesLoaded = isLoaded;
            break;
        case DB_PROPERTIES_STATISTICS:
            this.isStatisticsPropertiesLoaded = isLoaded;
            break;
        case DB_PROPERTIES_CACHES:
            this.isCachesPropertiesLoaded = isLoaded;
            break;
        case DB_PROPERTIES_TRANSACTIONS:
            this.isTransactionsPropertiesLoaded = isLoaded;
            break;
        case DB_PROPERTIES_STORAGE:
            this.isStoragePropertiesLoaded = isLoaded;
            break;
        case DB_PROPERTIES_CURRENCY:
            this.isCurrencyPropertiesLoaded = isLoaded;
            break;
        case DB_PROPERTIES_MODIFICATIONS:
            this.isModificationsPropertiesLoaded = isLoaded;
            break;
        default:
        }
    }
    /**
     * Returns false for any unknown code, for example -1 or DB_PROPERTIES_SUBSET_COUNT (8), the
     * same as for a known subset that was never loaded.
     */
    public boolean getPropertiesSubsetLoaded( int propsSubset) {
        boolean isLoaded = false;
        switch( propsSubset) {
        case DB_PROPERTIES_GENERAL:
            isLoaded = this.isGeneralPropertiesLoaded;
            break;
        case DB_PROPERTIES_DIMENSIONS:
            isLoaded = this.isDimensionsPropertiesLoaded;
            break;
        case DB_PROPERTIES_STATISTICS:
            isLoaded = this.isStatisticsPropertiesLoaded;
            break;
        case DB_PROPERTIES_CACHES:
            isLoaded = this.isCachesPropertiesLoaded;
            break;
        case DB_PROPERTIES_TRANSACTIONS:
            isLoaded = this.isTransactionsPropertiesLoaded;
            break;
        case DB_PROPERTIES_STORAGE:
            isLoaded = this.isStoragePropertiesLoaded;
            break;
        case DB_PROPERTIES_CURRENCY:
            isLoaded = this.isCurrencyPropertiesLoaded;
            break;
        case DB_PROPERTIES_MODIFICATIONS:
            isLoaded = this.isModificationsPropertiesLoaded;
            break;
        default:
        }
        return isLoaded;
    }
    public void setDescription( String description) {
        // Writes into the CDataObject created when the field was initialized. The holder object
        // itself is never replaced, only its text.
        this.description.setData( description);
    }
    public String getDescription() {
        return this.description.getData();
    }

    /**
     * Accepts any short. Only 0 and 1 are recognised by isNormal and isCurrency.
     */
    public void setType( short dbType) {
        this.dbType = dbType;
    }
    public short getType() {
        return this.dbType;
    }

    public void setAutoLoad( boolean autoLoad) {
        this.autoLoad = autoLoad;
    }
    public boolean getAutoLoad() {
        return this.autoLoad;
    }

    public void setLoadable( boolean loadable) {
        this.loadable = loadable;
    }
    public boolean getLoadable() {
        return this.loadable;
    }

    public void setCalcNoAggMissing( boolean calcNoAggMissing) {
        this.calcNoAggMissing = calcNoAggMissing;
    }
    public boolean getCalcNoAggMissing() {
        return this.calcNoAggMissing;
    }

    public void setCalcCreateBlock( boolean calcCreateBlock) {
        this.calcCreateBlock = calcCreateBlock;
    }
    public boolean getCalcCreateBlock() {
        return this.calcCreateBlock;
    }

    public void setCalcNoAvgMissing( boolean calcNoAvgMissing) {
        this.calcNoAvgMissing = calcNoAvgMissing;
    }
    public boolean getCalcNoAvgMissing() {
        return this.calcNoAvgMissing;
    }

    public void setCalcTwoPass( boolean calcTwoPass) {
        this.calcTwoPass = calcTwoPass;
    }
    public boolean getCalcTwoPass() {
        return this.calcTwoPass;
    }

    public void setAccessLevel( short accessLevel) {
        this.accessLevel = accessLevel;
    }
    public short getAccessLevel() {
        return this.accessLevel;
    }

    public void setRetrievalBuffer( long retrievalBuffer) {
        this.retrievalBuffer = retrievalBuffer;
    }
    public long getRetrievalBuffer() {
        return this.retrievalBuffer;
    }

    public void setRetrievalSortBuffer( long retrievalSortBuffer) {
        this.retrievalSortBuffer = retrievalSortBuffer;
    }
    public long getRetrievalSortBuffer() {
        return this.retrievalSortBuffer;
    }

    public void setDimCount( long dimCount) {
        this.dimCount = dimCount;
    }
    public long getDimCount() {
        return this.dimCount;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getDimensions.
     */
    public void setDimensions( ArrayList dimensions) {
        this.dimensions = dimensions;
    }
    public ArrayList getDimensions() {
        return this.dimensions;
    }
    /**
     * Dimension is a non-static inner class, so an enclosing instance is needed to create one. The
     * new object is not added to the dimensions list; the caller must add it.
     */
    public Dimension createDimension() {

        return( new Dimension());
    }

    /**
     * Stores the reference as given, and setStatisticsProperties passes the same reference on to
     * the target.
     */
    public void setElapsedDbTime( TimeRecord elapsedDbTime) {
        this.elapsedDbTime = elapsedDbTime;
    }
    public TimeRecord getElapsedDbTime() {
        return this.elapsedDbTime;
    }

    public void setConnectionCount( int connectionCount) {
        this.connectionCount = connectionCount;
    }
    public int getConnectionCount() {
        return this.connectionCount;
    }

    public void setStatResetTime( TimeRecord statResetTime) {
        this.statResetTime = statResetTime;
    }
    public TimeRecord getStatResetTime() {
        return this.statResetTime;
    }

    /**
     * Returns -1 until the mode has been set directly or copied by setStorageProperties.
     */
    public int getAccessMode() {
        return this.accessMode;
    }
    public void setAccessMode( int accessMode) {
        this.accessMode = accessMode;
    }

    /**
     * The pending mode is separate from the current access mode. It is copied with the storage
     * subset and is the only one of the two that equals compares.
     */
    public int getPendingAccessMode() {
        return this.accessPendingMode;
    }
    public void setPendingAccessMode( int accessPendingMode) {
        this.accessPendingMode = accessPendingMode;
    }

    /**
     * Returns -1 until setDirectIOWaitMode is called, because none of the set...Properties methods
     * copies the wait mode.
     */
    public int getDirectIOWaitMode() {
        return this.waitMode;
    }
    public void setDirectIOWaitMode( int waitMode) {
        this.waitMode = waitMode;
    }
    /**
     * The statistics setters store values as given, with no range checks. Negative or NaN values
     * are kept unchanged.
     */
    public void setTotalBlocks( double totalBlocks) {
        this.totalBlocks = totalBlocks;
    }
    public double getTotalBlocks() {
        return this.totalBlocks;
    }

    public void setBlockSize( double blockSize) {
        this.actualBlockSize = blockSize;
    }
    public double getBlockSize() {
        return this.actualBlockSize;
    }

    public void setPotentialBlocks( double potentialBlocks) {
        this.potentialBlocks = potentialBlocks;
    }
    public double getPotentialBlocks() {
        return this.potentialBlocks;
    }

    public void setNonMissingLeafBlocks( double nonMissingLeafBlocks) {
        this.nonMissingLeafBlocks = nonMissingLeafBlocks;
    }
    public double getNonMissingLeafBlocks() {
        return this.nonMissingLeafBlocks;
    }

    public void setNonMissingNonLeafBlocks( double nonMissingNonLeafBlocks) {
        this.nonMissingNonLeafBlocks = nonMissingNonLeafBlocks;
    }
    public double getNonMissingNonLeafBlocks() {
        return this.nonMissingNonLeafBlocks;
    }

    public void setBlockDensity( double blockDensity) {
        this.blockDensity = blockDensity;
    }
    public double getBlockDensity() {
        return this.blockDensity;
    }

    public void setSparseDensity( double sparseDensity) {
        this.sparseDensity = sparseDensity;
    }
    public double getSparseDensity() {
        return this.sparseDensity;
    }

    public void setCompressionRatio( double compressionRatio) {
        this.compressionRatio = compressionRatio;
    }
    public double getCompressionRatio() {
        return this.compressionRatio;
    }

    public void setClusterRatio( double clusterRatio) {
        this.clusterRatio = clusterRatio;
    }
    public double getClusterRatio() {
        return this.clusterRatio;
    }

    public void setRunTimeInfo( ArrayList runTimeInfo) {
        this.runTimeInfo = runTimeInfo;
    }
    public ArrayList getRunTimeInfo() {
        return this.runTimeInfo;
    }

    public void setDataFileCacheSetting( long dataFileCacheSetting) {
        // Only an exact 0 is replaced. For example, 0 is stored as 1 and -5 is stored as -5, so
        // after any call this field never holds 0.
        this.dataFileCacheSetting = (dataFileCacheSetting == 0 ? 1 : dataFileCacheSetting);
    }
    public long getDataFileCacheSetting() {
        return this.dataFileCacheSetting;
    }

    public void setDataCacheSetting( long dataCacheSetting) {
        this.dataCacheSetting = (dataCacheSetting == 0 ? 1 : dataCacheSetting);
    }
    public long getDataCacheSetting() {
        return this.dataCacheSetting;
    }

    public void setIndexCacheSetting( long indexCacheSetting) {
        this.indexCacheSetting = (indexCacheSetting == 0 ? 1 : indexCacheSetting);
    }
    public long getIndexCacheSetting() {
        return this.indexCacheSetting;
    }

    public void setIndexPageSetting( long indexPageSetting) {
        this.indexPageSetting = (indexPageSetting == 0 ? 1 : indexPageSetting);
    }
    public long getIndexPageSetting() {
        return this.indexPageSetting;
    }

    public void setDataFileCacheCurrent( long dataFileCacheCurrent) {
        // Same rule as the settings: an input of 0 becomes 1, and every other value, including
        // negatives, is kept.
        this.dataFileCacheCurrent = (dataFileCacheCurrent == 0 ? 1 : dataFileCacheCurrent);
    }
    public long getDataFileCacheCurrent() {
        return this.dataFileCacheCurrent;
    }

    public void setDataCacheCurrent( long dataCacheCurrent) {
        this.dataCacheCurrent = (dataCacheCurrent == 0 ? 1 : dataCacheCurrent);
    }
    public long getDataCacheCurrent() {
        return this.dataCacheCurrent;
    }

    public void setIndexCacheCurrent( long indexCacheCurrent) {
        this.indexCacheCurrent = (indexCacheCurrent == 0 ? 1 : indexCacheCurrent);
    }
    public long getIndexCacheCurrent() {
        return this.indexCacheCurrent;
    }

    public void setIndexPageCurrent( long indexPageCurrent) {
        this.indexPageCurrent = (indexPageCurrent == 0 ? 1 : indexPageCurrent);
    }
    public long getIndexPageCurrent() {
        return this.indexPageCurrent;
    }

    public void setCacheMemLocking( boolean cacheMemLocking) {
        this.cacheMemLocking = cacheMemLocking;
    }
    public boolean getCacheMemLocking() {
        return this.cacheMemLocking;
    }

    /**
     * No validation is done here, so a value outside 0 to 3 is stored and later compared as it is.
     */
    public void setDataCompressionType( short dataCompressionType) {
        this.dataCompressionType = dataCompressionType;
    }
    public short getDataCompressionType() {
        return this.dataCompressionType;
    }

    /**
     * Stores the reference. equals walks this list by position, so the order of the elements
     * affects equality.
     */
    public void setDiskVolumeInfo( ArrayList diskVolumeInfo) {
        this.diskVolumeInfo = diskVolumeInfo;
    }
    public ArrayList getDiskVolumeInfo() {
        return this.diskVolumeInfo;
    }

    public void setDbFileInfo( ArrayList dbFileInfo) {
        this.dbFileInfo = dbFileInfo;
    }
    public ArrayList getDbFileInfo() {
        return this.dbFileInfo;
    }

    /**
     * Returns a detached DiskVolume with default fields; the caller fills it in and adds it to the
     * list itself.
     */
    public DiskVolume createDiskVolume() {

        return( new DiskVolume());
    }

    /**
     * Like createDiskVolume, the new object has default fields and is not stored by this class.
     */
    public DbFileInfo createDbFileInfo() {

        return( new DbFileInfo());
    }

    /**
     * May store null. hasCurrencyDb and equals both check for null before they read the string.
     */
    public void setCurrencyDbName( String currencyDbName) {
        this.currencyDbName = currencyDbName;
    }
    public String getCurrencyDbName() {
        return this.currencyDbName;
    }

    public void setCurrencyTypeMember( String currencyTypeMember) {
        this.currencyTypeMember = currencyTypeMember;
    }
    public String getCurrencyTypeMember() {
        return this.currencyTypeMember;
    }

    public void setCurrencyConvType( String currencyConvType) {
        this.currencyConvType = currencyConvType;
    }
    public String getCurrencyConvType() {
        return this.currencyConvType;
    }

    public void setCurrencyCountryDim( String currencyCountryDim) {
        this.currencyCountryDim = currencyCountryDim;
    }
    public String getCurrencyCountryDim() {
        return this.currencyCountryDim;
    }

    public void setCurrencyTimeDim( String currencyTimeDim) {
        this.currencyTimeDim = currencyTimeDim;
    }
    public String getCurrencyTimeDim() {
        return this.currencyTimeDim;
    }

    public void setCurrencyCategoryDim( String currencyCategoryDim) {
        this.currencyCategoryDim = currencyCategoryDim;
    }
    public String getCurrencyCategoryDim() {
        return this.currencyCategoryDim;
    }

    public void setCurrencyPartitionDim( String currencyPartitionDim) {
        this.currencyPartitionDim = currencyPartitionDim;
    }
    public String getCurrencyPartitionDim() {
        return this.currencyPartitionDim;
    }

    /**
     * Creates a request-info record tied to this instance. This method does not store it anywhere.
     */
    public DbReqInfo createDbReqInfo() {

        return( new DbReqInfo());
    }

    public void setModifications( ArrayList modifications) {
        this.modifications = modifications;
    }
    public ArrayList getModifications() {
        return this.modifications;
    }

    /**
     * Changing the level changes which transaction fields equals compares: timeOut and preImage at
     * level 1, and the commit thresholds at any other level.
     */
    public void setIsolationLevel( short isolationLevel) {
        this.isolationLevel = isolationLevel;
    }
    public short getIsolationLevel() {
        return this.isolationLevel;
    }
    public void setCommitBlocks( long commitBlocks) {
        this.commitBlocks = commitBlocks;
    }
    public long getCommitBlocks() {
        return this.commitBlocks;
    }
    public void setCommitRows( long commitRows) {
        this.commitRows = commitRows;
    }
    public long getCommitRows() {
        return this.commitRows;
    }
    public void setPreImageAccess( boolean preImage) {
        this.preImage = preImage;
    }
    public boolean getPreImageAccess() {
        return this.preImage;
    }
    public void setTimeOut( long timeOut) {
        this.timeOut = timeOut;
    }
    public long getTimeOut() {
        return this.timeOut;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Writes most fields in label order as label, value and a line break, with no line break
        // after the final TotalBlocks value. The type, cluster ratio, access and wait modes,
        // current cache values, compression type and all lists are left out.
        return( "AccessLevel    " + getAccessLevel() + "\n" +

                "ActualBlocks   " + getBlockSize() + "\n" + "AutoLoad   " + getAutoLoad() + "\n" +

                "BlockDensity   " + getBlockDensity() + "\n" + "CacheMemLocking    " + getCacheMemLocking() + "\n" +

                "CalcCreateBlock    " + getCalcCreateBlock() + "\n" + "CalcNoAggMissing   " + getCalcNoAggMissing() + "\n" +

                "CalcNoAvgMissing   " + getCalcNoAvgMissing() + "\n" + "CalcTwoPass    " + getCalcTwoPass() + "\n" +

                "CommitBlocks   " + getCommitBlocks() + "\n" + "CommitRows " + getCommitRows() + "\n" +

                "CompressionRatio   " + getCompressionRatio() + "\n" + "ConnectionCount    " + getConnectionCount()
                + "\n" + "CurrencyCategoryDim    " + getCurrencyCategoryDim() + "\n" + "CurrencyConvType   "
                + getCurrencyConvType() + "\n" + "CurrencyCountryDim     " + getCurrencyCountryDim() + "\n" + "CurrencyDbName         "
                + getCurrencyDbName() + "\n" + "CurrencyPartitionDim   " + getCurrencyPartitionDim() + "\n" + "CurrencyTimeDim    "
                + getCurrencyTimeDim() + "\n" + "CurrencyTypeMember     " + getCurrencyTypeMember() + "\n" +

                "DataCacheSetting   " + getDataCacheSetting() + "\n" + "DataFileCacheSetting   " + getDataFileCacheSetting()
                + "\n" + "Description    " + getDescription() + "\n" +

                "DimCount   " + getDimCount() + "\n" + "ElapsedDbTime  " + getElapsedDbTime() + "\n" + "IndexCacheSetting  "
                + getIndexCacheSetting() + "\n" + "IndexPageSetting   " + getIndexPageSetting() + "\n" +

                "IsolationLevel " + getIsolationLevel() + "\n" + "Loadable   " + getLoadable() + "\n" +

                "NonMissingLeafBlocks   " + getNonMissingLeafBlocks() + "\n" + "NonMissingNonLeafBlocks    "
                + getNonMissingNonLeafBlocks() + "\n" +

                "PotentialBlocks    " + getPotentialBlocks() + "\n" + "PreImageAccess " + getPreImageAccess() + "\n" +

                "RetrievalBuffer    " + getRetrievalBuffer() + "\n" + "RetrievalSortBuffer" + getRetrievalSortBuffer() + "\n" +

                "SparseDensity      " + getSparseDensity() + "\n" + "StatResetTime  " + getStatResetTime() + "\n" +

                "TimeOut    " + getTimeOut() + "\n" + "TotalBlocks    " + getTotalBlocks());
    }

    /*************************************************************************************
     * Method Description: Sets General Properties of the Database
     * 
     * @param db: DatabaseProperties
     *************************************************************************************/
    public void setGeneralProperties( DatabaseProperties db) {
        // Copies the text of the description, not the CDataObject, so the two objects keep
        // separate holders. The flag is set last and is set even if the source's own general
        // subset was never loaded; a null argument throws NullPointerException.
        this.setDescription( db.getDescription());
        this.setType( db.getType());
        this.setLoadable( db.getLoadable());
        this.setAutoLoad( db.getAutoLoad());

        this.setCalcNoAggMissing( db.getCalcNoAggMissing());
        this.setCalcNoAvgMissing( db.getCalcNoAvgMissing());
        this.setCalcCreateBlock( db.getCalcCreateBlock());
        this.setCalcTwoPass( db.getCalcTwoPass());
        this.setAccessLevel( db.getAccessLevel());

        this.setRetrievalBuffer( db.getRetrievalBuffer());
        this.setRetrievalSortBuffer( db.getRetrievalSortBuffer());

        this.setPropertiesSubsetLoaded( DatabaseProperties.DB_PROPERTIES_GENERAL, true);
    }

    /*************************************************************************************
     * Method Description: Sets Dimensions Properties of the Database
     * 
     * @param db: DatabaseProperties
     *************************************************************************************/
    public void setDimensionsProperties( DatabaseProperties db) {
        // The target keeps the source's list reference, so a change made through either object
        // shows in both.
        this.setDimCount( db.getDimCount());
        this.setDimensions( db.getDimensions());

        this.setPropertiesSubsetLoaded( DatabaseProperties.DB_PROPERTIES_DIMENSIONS, true);
    }

    /*************************************************************************************
     * Method Description: Sets Statistics Properties of the Database
     * 
     * @param db: DatabaseProperties
     *************************************************************************************/
    public void setStatisticsProperties( DatabaseProperties db) {
        // The TimeRecord objects and the runTimeInfo list are shared by reference with the source.
        // The numeric statistics, including clusterRatio, are copied by value.
        this.setElapsedDbTime( db.getElapsedDbTime());
        this.setConnectionCount( db.getConnectionCount());
        this.setStatResetTime( db.getStatResetTime());

        this.setTotalBlocks( db.getTotalBlocks());
        this.setBlockSize( db.getBlockSize());
        this.setPotentialBlocks( db.getPotentialBlocks());
        this.setNonMissingLeafBlocks( db.getNonMissingLeafBlocks());
        this.setNonMissingNonLeafBlocks( db.getNonMissingNonLeafBlocks());

        this.setBlockDensity( db.getBlockDensity());
        this.setSparseDensity( db.getSparseDensity());
        this.setCompressionRatio( db.getCompressionRatio());
        this.setClusterRatio( db.getClusterRatio());

        this.setRunTimeInfo( db.getRunTimeInfo());

        this.setPropertiesSubsetLoaded( DatabaseProperties.DB_PROPERTIES_STATISTICS, true);
    }

    /*************************************************************************************
     * Method Description: Sets Caches Properties of the Database
     * 
     * @param db: DatabaseProperties
     *************************************************************************************/
    public void setCachesProperties( DatabaseProperties db) {
        // Each value passes through the setter again, so a source field that was never set (0)
        // arrives here as 1. For example, a source with dataCacheSetting 0 gives a target with 1.
        this.setCacheMemLocking( db.getCacheMemLocking());

        this.setIndexCacheSetting( db.getIndexCacheSetting());
        this.setIndexCacheCurrent( db.getIndexCacheCurrent());

        this.setDataFileCacheSetting( db.getDataFileCacheSetting());
        this.setDataFileCacheCurrent( db.getDataFileCacheCurrent());

        this.setDataCacheSetting( db.getDataCacheSetting());
        this.setDataCacheCurrent( db.getDataCacheCurrent());

        this.setIndexPageSetting( db.getIndexPageSetting());
        this.setIndexPageCurrent( db.getIndexPageCurrent());

        this.setPropertiesSubsetLoaded( DatabaseProperties.DB_PROPERTIES_CACHES, true);
    }

    /*************************************************************************************
     * Method Description: Sets Transactions Properties of the Database
     * 
     * @param db: DatabaseProperties
     *************************************************************************************/
    public void setTransactionsProperties( DatabaseProperties db) {
        // Copies all five transaction fields, whatever the isolation level, even though equals
        // compares only some of them at each level.
        this.setIsolationLevel( db.getIsolationLevel());
        this.setTimeOut( db.getTimeOut());
        this.setPreImageAccess( db.getPreImageAccess());
        this.setCommitBlocks( db.getCommitBlocks());
        this.setCommitRows( db.getCommitRows());

        this.setPropertiesSubsetLoaded( DatabaseProperties.DB_PROPERTIES_TRANSACTIONS, true);
    }

    /*************************************************************************************
     * Method Description: Sets Storage Properties of the Database
     * 
     * @param db: DatabaseProperties
     *************************************************************************************/
    public void setStorageProperties( DatabaseProperties db) {
        // Shares the disk volume and file info lists with the source, and copies both access modes
        // but not the wait mode.
        this.setDataCompressionType( db.getDataCompressionType());
        this.setDiskVolumeInfo( db.getDiskVolumeInfo());
        this.setDbFileInfo( db.getDbFileInfo());

        this.setAccessMode( db.getAccessMode());
        this.setPendingAccessMode( db.getPendingAccessMode());

        this.setPropertiesSubsetLoaded( DatabaseProperties.DB_PROPERTIES_STORAGE, true);
    }

    /*************************************************************************************
     * Method Description: Sets Currency Properties of the Database
     * 
     * @param db: DatabaseProperties
     *************************************************************************************/
    public void setCurrencyProperties( DatabaseProperties db) {
        // Copies only the currency strings; the database type travels with the general subset.
        this.setCurrencyDbName( db.getCurrencyDbName());
        this.setCurrencyConvType( db.getCurrencyConvType());
        this.setCurrencyTypeMember( db.getCurrencyTypeMember());

        this.setCurrencyCountryDim( db.getCurrencyCountryDim());
        this.setCurrencyTimeDim( db.getCurrencyTimeDim());
        this.setCurrencyCategoryDim( db.getCurrencyCategoryDim());
        this.setCurrencyPartitionDim( db.getCurrencyPartitionDim());

        this.setPropertiesSubsetLoaded( DatabaseProperties.DB_PROPERTIES_CURRENCY, true);
    }

    /*************************************************************************************
     * Method Description: Sets Modifications Properties of the Database
     * 
     * @param db: DatabaseProperties
     *************************************************************************************/
    public void setModificationsProperties( DatabaseProperties db) {
        // Shares the modifications list reference, then marks the subset loaded.
        this.setModifications( db.getModifications());

        this.setPropertiesSubsetLoaded( DatabaseProperties.DB_PROPERTIES_MODIFICATIONS, true);
    }

    /*************************************************************************************
     * Method Description: Checks if Currency Database exists
     * 
     * @return boolean
     *************************************************************************************/
    public boolean hasCurrencyDb() {
        // Any non-empty name counts, so "(None)" returns true here even though equals treats
        // "(None)" like an empty name.
        return ((this.currencyDbName != null) && (this.currencyDbName.length() > 0));
    }

    /*************************************************************************************
     * Method Description: Checks if the database is normal
     * 
     * @return boolean
     *************************************************************************************/
    public boolean isNormal() {
        // True only when dbType is 0.
        return (this.dbType == DB_TYPE_NORMAL);
    }

    /*************************************************************************************
     * Method Description: Checks if the database is currency
     * 
     * @return boolean
     *************************************************************************************/
    public boolean isCurrency() {
        // True only when dbType is 1.
        return (this.dbType == DB_TYPE_CURRENCY);
    }

    /*************************************************************************************
     * Method Description: Determine if an object is the same as another
     * 
     * @param obj: Object
     * @return: boolean
     *************************************************************************************/
    public boolean equals( Object obj) {
        // Two-way comparison of the editable settings, used to tell whether anything changed.
        // Runtime statistics, dimensions, db file info, the access mode and the wait mode are
        // never compared, and calcNoAvgMissing, clusterRatio, dbType and currencyCountryDim and
        // the other currency dimension names are left out as well. Objects of another type,
        // including null, are never equal.
        boolean result = (obj instanceof DatabaseProperties);
        // A comparison with itself returns true here, since this is always a DatabaseProperties.
        if( obj == this) {
            return( result);
        }

        if( obj instanceof DatabaseProperties) {
            DatabaseProperties dbObj = (DatabaseProperties) obj;

            if( result) {
                // Scalar settings are compared exactly. Cache settings take part but current cache
                // values do not, and the first mismatch makes every later check skip.
                result = ((this.accessLevel == dbObj.accessLevel) && (this.autoLoad == dbObj.autoLoad)
                        && (this.loadable == dbObj.loadable) && (this.calcNoAggMissing == dbObj.calcNoAggMissing)
                        && (this.calcCreateBlock == dbObj.calcCreateBlock) && (this.calcTwoPass == dbObj.calcTwoPass)
                        && (this.retrievalBuffer == dbObj.retrievalBuffer) && (this.retrievalSortBuffer == dbObj.retrievalSortBuffer)
                        && (this.cacheMemLocking == dbObj.cacheMemLocking) && (this.dataCacheSetting == dbObj.dataCacheSetting)
                        && (this.dataFileCacheSetting == dbObj.dataFileCacheSetting) && (this.indexCacheSetting == dbObj.indexCacheSetting)
                        && (this.indexPageSetting == dbObj.indexPageSetting) && (this.dataCompressionType == dbObj.dataCompressionType)
                        && (this.accessPendingMode == dbObj.accessPendingMode));

                if( result) {
                    // The isolation levels must be equal. At level 1, timeOut and preImage decide
                    // the result; at any other level, commitBlocks and commitRows do. For example,
                    // two level-1 objects with commitBlocks 3000 and 500 still compare equal here.
                    if( this.isolationLevel == dbObj.isolationLevel) {
                        if( this.isolationLevel == 1) {
                            result = ((this.timeOut == dbObj.timeOut) && (this.preImage == dbObj.preImage));
                        } else {
                            result = ((this.commitBlocks == dbObj.commitBlocks) && (this.commitRows == dbObj.commitRows));
                        }
                    } else {
                        result = false;
                    }
                    if( result) {
                        // Unlike the other string checks, the description text is compared
                        // case-sensitively. A missing description on one side matches empty text
                        // on the other.
                        if( this.description != null) {
                            if( dbObj.description != null) {
                                result = this.description.getData().equals( dbObj.description.getData());
                            } else {
                                result = this.description.getData().equalsIgnoreCase( "");
                            }
                        } else {
                            if( dbObj.description != null) {
                                result = dbObj.description.getData().equalsIgnoreCase( "");
                            } else {
                                result = true;
                            }
                        }
                        if( result) {
                            // The currency database name is compared, ignoring case, only when
                            // both objects are normal type. A null name matches "" or "(None)",
                            // but "" and "(None)" do not match each other, because both are
                            // non-null.
                            if( this.isNormal() && dbObj.isNormal()) {
                                if( this.currencyDbName != null) {
                                    if( dbObj.currencyDbName != null) {
                                        result = this.currencyDbName.equalsIgnoreCase( dbObj.currencyDbName);

                                    } else {
                                        result = (this.currencyDbName.equalsIgnoreCase( "") || this.currencyDbName.equalsIgnoreCase( "(None)"));
                                    }
                                } else {
                                    if( dbObj.currencyDbName != null) {
                                        result = (dbObj.currencyDbName.equalsIgnoreCase( "") || dbObj.currencyDbName.equalsIgnoreCase( "(None)"));
                                    } else {
                                        result = true;
                                    }
                                }
                            }
                            if( result) {
                                if( this.currencyConvType != null) {
                                    if( dbObj.currencyConvType != null) {
                                        String tmpStr = this.currencyConvType.toLowerCase();
                                        // Both non-null values are sorted into two families: "1"
                                        // or anything starting with "div", and "2" or anything
                                        // starting with "mul". For example, "Division" and "1"
                                        // match and "mul" and "Multiply" match; any pair that is
                                        // not in one common family gives false.
                                        boolean divBothSelf = (tmpStr.equalsIgnoreCase( "1") || tmpStr.startsWith( "div"));
                                        tmpStr = dbObj.currencyConvType.toLowerCase();
                                        boolean divBoth = (divBothSelf && (tmpStr.equalsIgnoreCase( "1") || tmpStr.startsWith( "div")));
                                        tmpStr = this.currencyConvType.toLowerCase();
                                        boolean mulBothSelf = (tmpStr.equalsIgnoreCase( "2") || tmpStr.startsWith( "mul"));
                                        tmpStr = dbObj.currencyConvType.toLowerCase();
                                        boolean mulBoth = (mulBothSelf && (tmpStr.equalsIgnoreCase( "2") || tmpStr.startsWith( "mul")));
                                        result = (divBoth || mulBoth);
                                    } else {
                                        // When only this side has a conversion type, it must be
                                        // empty for the objects to match.
                                        result = this.currencyConvType.equalsIgnoreCase( "");
                                    }
                                } else {
                                    if( dbObj.currencyConvType != null) {
                                        result = dbObj.currencyConvType.equalsIgnoreCase( "");
                                    } else {
                                        result = true;
                                    }
                                }
                                if( result) {
                                    if( this.currencyTypeMember != null) {
                                        if( dbObj.currencyTypeMember != null) {
                                            // Type member names are compared ignoring case, and a
                                            // null on one side matches empty text on the other.
                                            result = this.currencyTypeMember.equalsIgnoreCase( dbObj.currencyTypeMember);

                                        } else {
                                            result = this.currencyTypeMember.equalsIgnoreCase( "");
                                        }
                                    } else {
                                        if( dbObj.currencyTypeMember != null) {
                                            result = dbObj.currencyTypeMember.equalsIgnoreCase( "");
                                        } else {
                                            result = true;
                                        }
                                    }
                                    if( result) {

                                        // Disk volumes are compared only when at least one side
                                        // has a list. Then both lists must exist and have the same
                                        // size, and the loop compares them position by position.
                                        if( (this.diskVolumeInfo != null) || (dbObj.diskVolumeInfo != null)) {
                                            result = ((this.diskVolumeInfo != null) && (dbObj.diskVolumeInfo != null));
                                            if( result) {
                                                if( dbObj.diskVolumeInfo.size() != this.diskVolumeInfo.size()) {
                                                    result = false;
                                                } else {
                                                    ArrayList newDiskVolumeInfo = dbObj.diskVolumeInfo;
                                                    for( int i = 0; i < newDiskVolumeInfo.size(); i++) {
                                                        DiskVolume newDiskVolume = (DiskVolume) newDiskVolumeInfo.get( i);
                                                        DiskVolume oldDiskVolume = (DiskVolume) this.diskVolumeInfo.get( i);
                                                        // partitionSize is a double compared with ==, so
                                                        // values must be exactly equal. The loop stops at
                                                        // the first volume that differs.
                                                        result = ((oldDiskVolume.partitionSize == newDiskVolume.partitionSize)
                                                                && (oldDiskVolume.fileType == newDiskVolume.fileType) && (oldDiskVolume.maxFileSize == newDiskVolume.maxFileSize));
                                                        if( !result) {
                                                            break;
                                                        }

                                                        // Partition names are compared ignoring case, and a
                                                        // null name matches empty text on the other side.
                                                        if( oldDiskVolume.diskPartitionName != null) {
                                                            if( newDiskVolume.diskPartitionName != null) {
                                                                result = oldDiskVolume.diskPartitionName.equalsIgnoreCase( newDiskVolume.diskPartitionName);

                                                            } else {
                                                                result = oldDiskVolume.diskPartitionName.equalsIgnoreCase( "");
                                                            }
                                                        } else {
                                                            if( newDiskVolume.diskPartitionName != null) {
                                                                result = newDiskVolume.diskPartitionName.equalsIgnoreCase( "");
                                                            } else {
                                                                result = true;
                                                            }
                                                        }
                                                        if( !result) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // result is false for a non-matching type and otherwise holds the outcome of the last
        // check that ran.
        return( result);
    }

    /*************************************************************************************
     * Class Description: Holds Database ReqestInfo
     *************************************************************************************/
    public class DbReqInfo {
        /**
         * Fields have package access and start at 0 or null. Being a non-static inner class, each
         * record keeps a reference to the DatabaseProperties that created it.
         */
        long dbReqType;
        String userName;
        TimeRecord startTime;
        TimeRecord endTime;
        long dbReqFlags;

        /**
         * The no-argument constructor leaves every field at its default. The second constructor
         * sets all five fields in declaration order.
         */
        public DbReqInfo() {
        }  public DbReqInfo( long dbReqType, String userName, TimeRecord startTime, TimeRecord endTime, long dbReqFlags){
            this.dbReqType = dbReqType;
            this.userName = userName;
            this.startTime = startTime;
            this.endTime = endTime;
            this.dbReqFlags = dbReqFlags;
        }
        public void setDbReqType( long dbReqType) {
            this.dbReqType = dbReqType;
        }
        public long getDbReqType() {
            return this.dbReqType;
        }

        public void setUserName( String userName) {
            this.userName = userName;
        }
        public String getUserName() {
            return this.userName;
        }

        public void setStartTime( TimeRecord startTime) {
            this.startTime = startTime;
        }
        public TimeRecord getStartTime() {
            return this.startTime;
        }

        public void setEndTime( TimeRecord endTime) {
            this.endTime = endTime;
        }
        public TimeRecord getEndTime() {
            return this.endTime;
        }

        public void setDbReqFlags( long dbReqFlags) {
            this.dbReqFlags = dbReqFlags;
        }
        public long getDbReqFlags() {
            return this.dbReqFlags;
        }
    }

    /*************************************************************************************
     * Class Description: Holds Disk Volume
     *************************************************************************************/
    public class DiskVolume {
        /**
         * DatabaseProperties.equals reads these fields directly, not through the getters, to
         * compare volumes.
         */
        String diskPartitionName;
        double partitionSize;
        short fileType;
        long maxFileSize;

        /**
         * Besides the empty constructor, the full constructor takes its arguments in the same
         * order as the fields are declared.
         */
        public DiskVolume() {
        }  public DiskVolume( String diskPartitionName, double partitionSize, short fileType, long maxFileSize){
            this.diskPartitionName = diskPartitionName;
            this.partitionSize = partitionSize;
            this.fileType = fileType;
            this.maxFileSize = maxFileSize;
        }
        public void setDiskPartitionName( String diskPartitionName) {
            this.diskPartitionName = diskPartitionName;
        }
        public String getDiskPartitionName() {
            return this.diskPartitionName;
        }

        public void setPartitionSize( double partitionSize) {
            this.partitionSize = partitionSize;
        }
        public double getPartitionSize() {
            return this.partitionSize;
        }

        public void setFileType( short fileType) {
            this.fileType = fileType;
        }
        public short getFileType() {
            return this.fileType;
        }

        public void setMaxFileSize( long maxFileSize) {
            this.maxFileSize = maxFileSize;
        }
        public long getMaxFileSize() {
            return this.maxFileSize;
        }
    }

    /*************************************************************************************
     * Class Description: Holds Database File Information
     *************************************************************************************/
    public class DbFileInfo {
        /**
         * Fields have package access and start at null, 0 or false until they are set.
         */
        String filePath;
        long fileSize;
        short fileType;
        boolean fileOpen;
        String appName;
        String dbName;
        short fileSequenceNum;
        short fileCount;

        /**
         * The full constructor takes the sequence number and count before the type and open flag,
         * unlike the field order. All three are short, so arguments in the wrong order still
         * compile.
         */
        public DbFileInfo() {
        }  public DbFileInfo( String filePath, long fileSize, short fileSequenceNum, short fileCount, short fileType, boolean fileOpen){
            this.filePath = filePath;
            this.fileSize = fileSize;
            this.fileSequenceNum = fileSequenceNum;
            this.fileCount = fileCount;
            this.fileType = fileType;
            this.fileOpen = fileOpen;
        }
        public void setFilePath( String filePath) {
            this.filePath = filePath;
        }
        public String getFilePath() {
            return this.filePath;
        }

        public void setFileType( short fileType) {
            this.fileType = fileType;
        }
        public short getFileType() {
            return this.fileType;
        }

        public void setFileOpen( boolean fileOpen) {
            this.fileOpen = fileOpen;
        }
        public boolean getFileOpen() {
            return this.fileOpen;
        }

        public void setFileSize( long fileSize) {
            this.fileSize = fileSize;
        }
        public long getFileSize() {
            return this.fileSize;
        }
    }

    /*************************************************************************************
     * Class Description: Holds Dimension Information
     *************************************************************************************/
    public class Dimension {
        /**
         * name and type start null and 0, and the two counts start at 0; nothing here checks how
         * the stored count relates to the member count.
         */
        String name;
        short type;

        long memberCount;
        long storedMemberCount;

        /**
         * The full constructor assigns all four fields in declaration order.
         */
        public Dimension() {
        }  public Dimension( String name, short type, long memberCount, long storedMemberCount){
            this.name = name;
            this.type = type;
            this.memberCount = memberCount;
            this.storedMemberCount = storedMemberCount;
        }
        public void setName( String name) {
            this.name = name;
        }
        public String getName() {
            return this.name;
        }

        /**
         * This type belongs to the dimension and is separate from the database type in the outer
         * class.
         */
        public void setType( short type) {
            this.type = type;
        }
        public short getType() {
            return this.type;
        }

        public void setMemberCount( long memberCount) {
            this.memberCount = memberCount;
        }
        public long getMemberCount() {
            return this.memberCount;
        }

        public void setStoredMemberCount( long storedMemberCount) {
            this.storedMemberCount = storedMemberCount;
        }
        public long getStoredMemberCount() {
            return this.storedMemberCount;
        }
    }

}
