/*
 * Holds the settings of one database as plain fields with paired getters and setters, plus a
 * growing list of DatabaseVolume entries. Nothing is computed or checked: every setter stores its
 * argument as given, and every getter returns the stored value. A fresh instance starts with
 * loading, the four calc flags, data compression and pre-image on, and with auto-load and cache
 * memory locking off; strings start empty and numbers at zero. Volumes are only appended through
 * addVolume and read back through getVolumes.
 */
package com.ralnetia.eas.ralnetia.api.core;

import java.util.ArrayList;
import java.util.List;

public class DatabaseState
{
	/**
	 * The privilege constants are distinct single bits, so they can be combined with | and tested
	 * with &. For example, READ | WRITE is 0x03, and 0x03 & CALC is 0, so that mask has no calc
	 * bit; NONE is zero and sets no bit.
	 */
	public static final int PRIVILEGE_NONE	= 0x00;
	public static final int PRIVILEGE_READ 	= 0x01;
	public static final int PRIVILEGE_WRITE	= 0x02;
	public static final int PRIVILEGE_CALC 	= 0x04;
	public static final int PRIVILEGE_DBDESIGN	= 0x20;

	private String description = "";
	private boolean isLoadable = true;
	private boolean isAutoLoadEnabled = false;
	/**
	 * Starts at 0, which equals PRIVILEGE_NONE; setAccess stores any int without masking it to the
	 * constants above.
	 */
	private int access =0;
	private short indexType = 0;
	private int maxMem = 0;
	private int maxMemDataFileCache = 0;
	private boolean calcNoAggMissing = true;
	private boolean calcNoAvgMissing = true;
	private boolean calcTwoPass = true;
	private boolean calcCreateBlock = true;
	private String crDbName = "";
	private String crTypeMember = "";
	private short crConvType = 0;
	/**
	 * The index memory and page size are longs while maxMem and maxMemDataFileCache are ints, so
	 * only these two can hold values above Integer.MAX_VALUE.
	 */
	private long maxMemIndex = 0;
	private long indexPageSize = 0;
	private boolean cacheMemLocking = false;
	private boolean dataCompress = true;
	private short dataCompressType = 0;
	private int retrievalBuffer = 0;
	private int retrievalSortBuffer = 0;
	private short isolationLevel = 0;
	private boolean preImage = true;
	private int timeOut = 0;
	private int commitBlocks = 0;
	private int commitRows =0;
	/**
	 * Created once per instance and never replaced, so every addVolume call lands in the same list
	 * that getVolumes hands out.
	 */
	private ArrayList volumes = new ArrayList();

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String s)
	{
		description=s;
	}

	public boolean getIsLoadable()
	{
		return isLoadable;
	}

	public void setIsLoadable(boolean isLoadable)
	{
		this.isLoadable=isLoadable;
	}

	public boolean getIsAutoLoadEnabled()
	{
		return isAutoLoadEnabled;
	}

	public void setIsAutoLoadEnabled(boolean isAutoLoadEnabled)
	{
		this.isAutoLoadEnabled = isAutoLoadEnabled;
	}

	public int getAccess()
	{
		return access;
	}

	public void setAccess(int access)
	{
		this.access = access;
	}

	public short getIndexType()
	{
		return indexType;
	}

	public void setIndexType(short indexType)
	{
		this.indexType = indexType;
	}

	public int getMaxMem()
	{
		return maxMem;
	}

	public void setMaxMem(int maxMem)
	{
		this.maxMem = maxMem;
	}

	public int getMaxMemDataFileCache()
	{
		return maxMemDataFileCache;
	}

	public void setMaxMemDataFileCache(int maxMemDataFileCache)
	{
		this.maxMemDataFileCache = maxMemDataFileCache;
	}

	public boolean getCalcNoAggMissing()
	{
		return calcNoAggMissing;
	}

	public void setCaclNoAggMissing(boolean calcNoAggMissing)
	{
		this.calcNoAggMissing = calcNoAggMissing;
	}

	public boolean getCalcNoAvgMissing()
	{
		return calcNoAvgMissing;
	}

	public void setCalcNoAvgMissing(boolean calcNoAvgMissing)
	{
		this.calcNoAvgMissing = calcNoAvgMissing;
	}

	public boolean getCalcTwoPass()
	{
		return calcTwoPass;
	}

	public void setCalcTwoPass(boolean calcTwoPass)
	{
		this.calcTwoPass = calcTwoPass;
	}

	public boolean getCalcCreateBlock()
	{
		return calcCreateBlock;
	}

	public void setCalcCreateBlock(boolean calcCreateBlock)
	{
		this.calcCreateBlock = calcCreateBlock;
	}

	public String getCrDbName()
	{
		return crDbName;
	}

	public void setCrDbName(String crDbName)
	{
		this.crDbName = crDbName;
	}

	public String getCrTypeMember()
	{
		return crTypeMember;
	}

	public void setCrTypeMember(String crTypeMember)
	{
		this.crTypeMember = crTypeMember;
	}

	public short getCrConvType()
	{
		return crConvType;
	}

	public void setCrConvType(short crConvType)
	{
		this.crConvType = crConvType;
	}

	public long getMaxMemIndex()
	{
		return maxMemIndex;
	}

	public void setMaxMemIndex(long maxMemIndex)
	{
		this.maxMemIndex = maxMemIndex;
	}

	public long getIndexPageSize()
	{
		return indexPageSize;
	}

	public void setIndexPageSize(long indexPageSize)
	{
		this.indexPageSize = indexPageSize;
	}

	public boolean getCacheMemLocking()
	{
		return cacheMemLocking;
	}

	public void setCacheMemLocking(boolean cacheMemLocking)
	{
		this.cacheMemLocking = cacheMemLocking;
	}

	public boolean getDataCompress()
	{
		return dataCompress;
	}

	public void setDataCompress(boolean dataCompress)
	{
		this.dataCompress = dataCompress;
	}

	public short getDataCompressType()
	{
		return dataCompressType;
	}

	public void setDataCompressType(short dataCompressType)
	{
		this.dataCompressType = dataCompressType;
	}

	public int getRetrievalBuffer()
	{
		return retrievalBuffer;
	}

	public void setRetrievalBuffer(int retrievalBuffer)
	{
		this.retrievalBuffer = retrievalBuffer;
	}

	public int getRetrievalSortBuffer()
	{
		return retrievalSortBuffer;
	}

	public void setRetrievalSortBuffer(int retrievalSortBuffer)
	{
		this.retrievalSortBuffer = retrievalSortBuffer;
	}

	public short getIsolationLevel()
	{
		return isolationLevel;
	}

	public void setIsolationLevel(short isolationLevel)
	{
		this.isolationLevel = isolationLevel;
	}

	public boolean getPreImage()
	{
		return preImage;
	}

	public void setPreImage(boolean preImage)
	{
		this.preImage = preImage;
	}

	public int getTimeOut()
	{
		return timeOut;
	}

	public void setTimeOut(int timeOut)
	{
		this.timeOut = timeOut;
	}

	public int getCommitBlocks()
	{
		return commitBlocks;
	}

	public void setCommitBlocks(int commitBlocks)
	{
		this.commitBlocks = commitBlocks;
	}

	public int getCommitRows()
	{
		return commitRows;
	}

	public void setCommitRows(int commitRows)
	{
		this.commitRows = commitRows;
	}

	/**
	 * Returns the live list rather than a copy, so a caller that adds or removes items changes
	 * this state's volumes directly. Elements come back as Object because the list is untyped.
	 */
	public List getVolumes()
	{
		return volumes;
	}

	/**
	 * Appends at the end with no check for null or duplicates, so a volume added twice appears
	 * twice and list order follows call order.
	 */
	public void addVolume(DatabaseVolume volume)
	{
		volumes.add(volume);
	}
}
