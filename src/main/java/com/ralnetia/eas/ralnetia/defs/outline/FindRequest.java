package com.ralnetia.eas.ralnetia.defs.outline;

/******************************************************************************
*
*
*   Description:  
*   This class provides a specification for finding occurrences of a
*   word or phrase in an outline.
*
*
*
*******************************************************************************/
public class FindRequest
{
	//
	// Constants
	//
	//
	public static final short USE_ALL_DIMENSIONS				= 0;
	/**
	 * Values for dimensionScope; with USE_SINGLE_DIMENSION the search is limited to dimensionName.
	 */
	public static final short USE_SINGLE_DIMENSION			= 1;
	//
	public static final short SEARCH_NO_ALIAS_TABLES			= 0;
	/**
	 * Values for aliasTableUsage; only SEARCH_SINGLE_ALIAS_TABLE makes aliasTable relevant.
	 */
	public static final short SEARCH_ALL_ALIAS_TABLES			= 1;
	public static final short SEARCH_SINGLE_ALIAS_TABLE		= 2;
	//
	public static final int MAX_MATCHES_TOTAL					= 0;
	/**
	 * Default batch sizes. Matches and members are capped separately, so a call may end on either
	 * limit first.
	 */
	public static final int MAX_MATCHES_BATCH					= 100;
	public static final int MAX_MEMBERS_BATCH					= 1000;



   /**
    * Constructor
    */
   public FindRequest()
   {
   }

	//
	// Public methods
	//
	// The text to search for
	// 
	// 
	public String getText() {
		// Never null unless a caller sets it, because the field starts as an empty string.
		return this.text;
	}
	public void setText( String text) {
		this.text = text;
	}

	// 
	// Use all dimensions or use a single dimension
	// 
	// 
	public short getDimensionScope() {
		return this.dimensionScope;
	}
	/**
	 * Expects USE_ALL_DIMENSIONS or USE_SINGLE_DIMENSION; no check is made here.
	 */
	public void setDimensionScope( short dimensionScope) {
		this.dimensionScope = dimensionScope;
	}

	// 
	// Single dimension to be searched
	// 
	// 
	public String getDimensionName() {
		return this.dimensionName;
	}
	public void setDimensionName( String dimensionName) {
		this.dimensionName = dimensionName;
	}

	// 
	// No alias tables, all alias tables, or just one alias table
	// 
	// 
	public short getAliasTableUsage() {
		return this.aliasTableUsage;
	}
	/**
	 * Expects one of the SEARCH_* constants; no check is made here.
	 */
	public void setAliasTableUsage( short aliasTableUsage) {
		this.aliasTableUsage = aliasTableUsage;
	}

	// 
	// here to set the selected table, if only one is.
	public void setAliasTable( String aliasTable) {
		this.aliasTable = aliasTable;
	}
	public String getAliasTable() {
		return this.aliasTable;
	}

	// 
	// Find all occurrences of the specified word
	//  rather than all occurrences of the specified string
	// 
	// 
	public boolean getMatchWordsOnly() {
		return this.matchWordsOnly;
	}
	public void setMatchWordsOnly( boolean matchWordsOnly) {
		this.matchWordsOnly = matchWordsOnly;
	}

	// 
	// Find only those occurrences that match
	//  the case of the specified string.
	// 
	// 
	public boolean getMatchCaseOnly() {
		return this.matchCaseOnly;
	}
	public void setMatchCaseOnly( boolean matchCaseOnly) {
		this.matchCaseOnly = matchCaseOnly;
	}

	// 
	// Find the specified text in member names
	// 
	// 
	public boolean getSearchMemberNames() {
		return this.searchMemberNames;
	}
	public void setSearchMemberNames( boolean searchMemberNames) {
		this.searchMemberNames = searchMemberNames;
	}

	// 
	// Find the specified text in formulas
	// 
	// 
	public boolean getSearchFormulas() {
		return this.searchFormulas;
	}
	public void setSearchFormulas( boolean searchFormulas) {
		this.searchFormulas = searchFormulas;
	}

	// 
	// Find the specified text in UDAS
	// 
	// 
	public boolean getSearchUDAS() {
		return this.searchUDAS;
	}
	public void setSearchUDAS( boolean searchUDAS) {
		this.searchUDAS = searchUDAS;
	}

	// 
	// Handle of the last member processed
	// 
	// 
	public int getLastHandle() {
		return this.lastHandle;
	}
	/**
	 * Lets a search resume after this handle; 0 is the starting value.
	 */
	public void setLastHandle( int lastHandle) {
		this.lastHandle = lastHandle;
	}

	// 
	// Back: the total found thus far
	//  Fore: not used
	// 
	// 
	public int getMatchesFound() {
		return this.matchesFound;
	}
	/**
	 * Filled in on the reply and left alone on the request, so a reused request carries the last
	 * total.
	 */
	public void setMatchesFound( int matchesFound) {
		this.matchesFound = matchesFound;
	}

	// 
	// Back: Number of members processed
	//  Fore: not used
	// 
	// 
	public int getMembersProcessed() {
		return this.membersProcessed;
	}
	public void setMembersProcessed( int membersProcessed) {
		this.membersProcessed = membersProcessed;
	}

	// 
	// Fore: caller specifies the max # of match
	//  blocks that can be allocated
	//  Back: The actual number of match blocks allocated
	// 
	// 
	public int getMaximumMatchesPerBatch() {
		return this.maxMatchesPerBatch;
	}
	/**
	 * The reply may hold fewer than this, because it reports the number of match blocks actually
	 * allocated.
	 */
	public void setMaximumMatchesPerBatch( int maxMatchesPerBatch) {
		this.maxMatchesPerBatch = maxMatchesPerBatch;
	}

	// 
	// Fore: the max # of match structs to return
	//  Back: not used
	//  MAX_MATCHES_TOTAL allows searching of all members 
	//  (note that reply.lastHandle will be 0 if this is not reached).
	//  
	// 
	// 
	// 
	public int getMaximumMatchesTotal() {
		return this.maxMatchesTotal;
	}
	/**
	 * 0 (MAX_MATCHES_TOTAL) removes the cap on total matches.
	 */
	public void setMaximumMatchesTotal( int maxMatchesTotal) {
		this.maxMatchesTotal = maxMatchesTotal;
	}

	// 
	// Fore: the maximum number of members to process for this call
	//  Back: not used
	//  MAX_MEMBERS_BATCH allows searching big outlines
	//  (note that found.lastHandle will be 0 if this is not reached).
	// 
	// 
	// 
	public int getMaximumMembersPerBatch() {
		return this.maxMembersPerBatch;
	}
	/**
	 * Caps the members scanned per call so a large outline is searched over several calls.
	 */
	public void setMaximumMembersPerBatch( int maxMembersPerBatch) {
		this.maxMembersPerBatch = maxMembersPerBatch;
	}


	//
	// Private members
	//
	private String text = "";
	private short dimensionScope = USE_ALL_DIMENSIONS;
	private String dimensionName = "";
	private short aliasTableUsage = SEARCH_NO_ALIAS_TABLES;
	private String aliasTable = "";
	private boolean matchWordsOnly = false;
	private boolean matchCaseOnly = false;
	private boolean searchMemberNames = false;
	private boolean searchFormulas = false;
	private boolean searchUDAS = false;
	private int lastHandle = 0;
	private int matchesFound = 0;
	private int membersProcessed = 0;
	/**
	 * Defaults are 100 matches and 1000 members per batch, with no total cap.
	 */
	private int maxMatchesPerBatch = MAX_MATCHES_BATCH;
	private int maxMatchesTotal = MAX_MATCHES_TOTAL;
	private int maxMembersPerBatch = MAX_MEMBERS_BATCH;
};
