package com.ralnetia.eas.ralnetia.api.core;

/**
 * Detailed information regarding an Ralnetia database.
 */
public class DatabaseInfo {

    /**
     *  All RalnetiaJ classes should have a public no-arg constructor.
     *  All attributes should have setters and getters.  Setters
     *  should have a return type of void.
     */

    public DatabaseInfo() {
    }


    /**
     *  Sets the type of the database.
     *
     *  @param sType The type of the database.
     */
    public void setType(short sType) {
        type = sType;
    }

    /**
     *  Returns the type of the database.
     *
     *  @return The type of the database.
     */
    public short getType() {
        return type;
    }


	/**
	 * Specifies the number of blocks that will be committed at one time.
	 * @param iCommitBlocks The number of blocks to commit at one time.
	 */
	public void setCommitBlocks(long iCommitBlocks) {
		commitBlocks = iCommitBlocks;
	}

	/**
	 * Retrieves the number of blocks committed at one time.
	 *
	 * @return The number of blocks committed at one time.
	 */
	public long getCommitBlocks() {
		return commitBlocks;
	}

	/**
	 * Specifies the number of rows that will be committed at one time.
	 * @param iCommitRows The number of rows to commit at one time.
	 */
	public void setCommitRows(long iCommitRows) {
		commitRows = iCommitRows;
	}

	/**
	 * Retrieves the number of rows committed at one time.
	 *
	 * @return The number of rows committed at one time.
	 */
	public long getCommitRows() {
		return commitRows;
	}

/**
 * Specifies the currency country dimension for a database.
 * @param sDim the Currency Country dimension.
 */
public void setCurrencyCountryDim(String sDim) {
	this.currencyCountryDim = sDim;
}

/**
 * Retrieves the currency country dimension.
 * @return String the currency country dimension.
 */
public String getCurrencyCountryDim() {
	return this.currencyCountryDim;
}

/**
 * Specifies the currency time dimension for a database.
 * @param sDim the Currency Time dimension.
 */
public void setCurrencyTimeDim(String sDim) {
	this.currencyTimeDim = sDim;
}

/**
 * Retrieves the currency time dimension.
 * @return String the currency time dimension.
 */
public String getCurrencyTimeDim() {
	return this.currencyTimeDim;
}

/**
 * Specifies the currency category dimension for a database.
 * @param sDim the Currency Category dimension.
 */
public void setCurrencyCategoryDim(String sDim) {
	this.currencyCategoryDim = sDim;
}

/**
 * Retrieves the currency category dimension.
 * @return String the currency category dimension.
 */
public String getCurrencyCategoryDim() {
	return this.currencyCategoryDim;
}

/**
 * Specifies the currency partition dimension for a database.
 * @param sDim the Currency Partition dimension.
 */
public void setCurrencyPartitionDim(String sDim) {
	this.currencyPartitionDim = sDim;
}

/**
 * Retrieves the currency partition dimension.
 * @return String the currency partition dimension.
 */
public String getCurrencyPartitionDim() {
	return this.currencyPartitionDim;
}

    /**
     * Sets the size of the database Index Cache.
     *
     * @param iSize The new index cache size.
     * @see #getIndexCacheSize()
     */
    public void setIndexCacheSize(long iSize) {
        indexCacheSize = iSize;
    }

    /**
     * Returns the size of the database Index Cache.
     *
     * @return long The index cache size.
     * @see #setIndexCacheSize(long)
     */
    public long getIndexCacheSize() {
        return indexCacheSize;
    }

    /**
     * Sets the database index page size.
     *
     * @param iSize The new index page size.
     * @see #getIndexPageSize()
     */
    public void setIndexPageSize(long iSize) {
        indexPageSize = iSize;
    }

    /**
     * Returns the database index page size.
     *
     * @return long The index page size.
     * @see #setIndexPageSize(long)
     */
    public long getIndexPageSize() {
        return indexPageSize;
    }

	/**
	 * Stored as given, like the other cache sizes here.
	 */
	public void setDataFileCacheSize(long iSize) {
		dataFileCacheSize = iSize;
	}

    public long getDataFileCacheSize() {
        return dataFileCacheSize;
    }

    /**
     * Sets the size of the database data cache.
     *
     * @param lSize The new data cache size.
     */
    public void setDataCacheSize(long lSize) {
        dataCacheSize = lSize;
    }

    /**
     * Returns the size of the database data cache.
     *
     * @return long The size of the database data cache.
     */
    public long getDataCacheSize() {
        return dataCacheSize;
    }

    /**
     * Retrieves the time the database has been loaded
     * @return TimeRecord The elapsed time the database has been loaded.
     */
    public TimeRecord getElapsedDbTime() {
        return elapsedDbTime;
    }

    /**
     * Sets the time the Database has been loaded.
     * @param tElapsedTime The elapsed load time.
     */
    public void setElapsedDbTime(TimeRecord tElapsedTime) {
        elapsedDbTime = tElapsedTime;
    }

    /**
     * Retrieves the number of users connected to the database.
     * @return int The number of users connected to the database.
     */
    public int getConnectionCount() {
        return connectionCount;
    }

    /**
     * Sets the number of users connected to the Database.
     * @param iConnectionCount The number of connected users.
     */
    public void setConnectionCount(int iConnectionCount) {
        connectionCount = iConnectionCount;
    }

    /**
     * Retrieves the database current request History.
     *
     * @return DatabaseReqInfo Array.
     */
    public DatabaseReqInfo[] getDatabaseReqInfo() {
        // Returns the stored array itself, not a copy, so changes made by a caller show up here.
        return databaseReqInfo;
    }

    /**
     * Sets the database request Information.
     *
     * @param dsReqInfo Collection of DatabaseReqInfo objects.
     */
    public void setDatabaseReqInfo(DatabaseReqInfo[] dsReqInfo) {
        // The array is kept by reference, not copied; null is accepted.
        databaseReqInfo = dsReqInfo;
    }
    
    /**
     * Zero unless it has been set.
     */
    public long getDimensionCount() {
        return dimensionCount;
    }

    /**
     * Sets the database dimension count.
     * 
     * @param dimensionCount The number of dimensions.
     */
    public void setDimensionCount(long dimensionCount) {
        this.dimensionCount = dimensionCount;
    }
     
    /**
     * Zero unless it has been set.
     */
    public short getDataState() {
        return dataState;
    }
    
    public void setDataState(short dataState) {
        this.dataState = dataState;
    }
    
    /**
     *  Attributes...
     */
	private short type;
	/**
	 * Reference fields here stay null and numeric ones stay zero until set.
	 */
	private TimeRecord elapsedDbTime;
	private DatabaseReqInfo[] databaseReqInfo;
	private int connectionCount;
	private long indexCacheSize;
	private long indexPageSize;
	private long dataFileCacheSize;
	private long dataCacheSize;
    private long dimensionCount = 0;
    private short dataState = 0;
	private String currencyCountryDim;
	private String currencyTimeDim;
	private String currencyCategoryDim;
	private String currencyPartitionDim;

    /**
     * Both commit settings are 0 until they are set.
     */
    private long commitBlocks;
	private long commitRows;

}
