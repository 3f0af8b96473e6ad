/*
 * Carries a snapshot of block and index statistics for a database: two short type codes, declared
 * and actual block size, block counts, memory totals, density, and compression and cluster ratios.
 * Each value is set and read on its own, and the class derives nothing from the others. Callers
 * must fill every figure they later read, because unset ones read as zero.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class DatabaseStats
{
	private short type = 0;
	private short indexType = 0;
	/**
	 * Block sizes are ints, while the counts and ratios below are doubles. Very large block counts
	 * therefore fit without int overflow, though above 2^53 a count is no longer exact.
	 */
	private int declaredBlockSize = 0;
	private int actualBlockSize = 0;
	private double declaredMaxBlocks = 0;
	private double actualMaxBlocks = 0;
	private double nonMissingLeafBlocks = 0;
	private double nonMissingNonLeafBlocks = 0;
	private double nonMissingBlocks = 0;
	private double totalBlocks = 0;
	private double totalMemBlocks = 0;
	private double totalMemIndex = 0;
	/**
	 * Density and ratio values are stored as given, with no range such as 0 to 1 or 0 to 100
	 * enforced, so the unit depends on whoever calls the setter.
	 */
	private double blockDensity = 0;
	private double sparseDensity = 0;
	private double compressionRatio = 0;
	private double clusterRatio = 0;

	public short getType()
	{
		return type;
	}

	public void setType(short type)
	{
		this.type = type;
	}

	public short getIndexType()
	{
		return indexType;
	}

	public void setIndexType(short indexType)
	{
		this.indexType = indexType;
	}

	public int getDeclaredBlockSize()
	{
		return declaredBlockSize;
	}

	public void setDeclaredBlockSize(int declaredBlockSize)
	{
		this.declaredBlockSize = declaredBlockSize;
	}

	public int getActualBlockSize()
	{
		return actualBlockSize;
	}

	public void setActualBlockSize(int actualBlockSize)
	{
		this.actualBlockSize = actualBlockSize;
	}

	public double getDeclaredMaxBlocks()
	{
		return declaredMaxBlocks;
	}

	/**
	 * The parameter is named maxBlocks but fills declaredMaxBlocks; actualMaxBlocks has its own
	 * setter below.
	 */
	public void setDeclaredMaxBlocks(double maxBlocks)
	{
		this.declaredMaxBlocks = maxBlocks;
	}

	public double getActualMaxBlocks()
	{
		return actualMaxBlocks;
	}

	public void setActualMaxBlocks(double actualMaxBlocks)
	{
		this.actualMaxBlocks = actualMaxBlocks;
	}

	public double getNonMissingLeafBlocks()
	{
		return nonMissingLeafBlocks;
	}

	public void setNonMissingLeafBlocks(double nonMissingLeafBlocks)
	{
		this.nonMissingLeafBlocks = nonMissingLeafBlocks;
	}

	public double getNonMissingNonLeafBlocks()
	{
		return nonMissingNonLeafBlocks;
	}

	public void setNonMissingNonLeafBlocks(double nonMissingNonLeafBlocks)
	{
		this.nonMissingNonLeafBlocks = nonMissingNonLeafBlocks;
	}

	public double getTotalBlocks()
	{
		return totalBlocks;
	}

	public void setTotalBlocks(double totalBlocks)
	{
		this.totalBlocks = totalBlocks;
	}

	public double getTotalMemBlocks()
	{
		return totalMemBlocks;
	}

	public void setTotalMemBlocks(double totalMemBlocks)
	{
		this.totalMemBlocks = totalMemBlocks;
	}

	public double getTotalMemIndex()
	{
		return totalMemIndex;
	}

	public void setTotalMemIndex(double totalMemIndex)
	{
		this.totalMemIndex = totalMemIndex;
	}

	public double getBlockDensity()
	{
		return blockDensity;
	}

	public void setBlockDensity(double blockDensity)
	{
		this.blockDensity = blockDensity;
	}

	public double getSparseDensity()
	{
		return sparseDensity;
	}

	public void setSparseDensity(double sparseDensity)
	{
		this.sparseDensity = sparseDensity;
	}

	public double getCompressionRatio()
	{
		return compressionRatio;
	}

	public void setCompressionRatio(double compressionRatio)
	{
		this.compressionRatio = compressionRatio;
	}
	public void setClusterRatio(double clusterRatio)
	{
	    this.clusterRatio = clusterRatio;
	}
	public double getClusterRatio()
	{
	    return clusterRatio;
	}

}
