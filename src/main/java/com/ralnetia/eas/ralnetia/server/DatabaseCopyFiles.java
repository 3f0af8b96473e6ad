/*
 * Holds "TRUE"/"FALSE" string flags, one for each kind of database file to copy. The no-argument
 * constructor keeps the field defaults: every flag "TRUE" except partitions "FALSE". The boolean
 * constructor sets all nine flags to the same value, partitions included. Each flag has a getter
 * and setter, and toString joins them into one line.
 */
package com.ralnetia.eas.ralnetia.server;

public class DatabaseCopyFiles
{
	private String calcScripts     = "TRUE";
	private String loadRules       = "TRUE";
	private String eqdFiles        = "TRUE";
	private String variables       = "TRUE";
	private String repScripts      = "TRUE";
	private String memberSelectionFiles      = "TRUE";
	private String filters         = "TRUE";
	private String securities      = "TRUE";
	/**
	 * Partitions is the one default that is "FALSE", so it is copied only with the full
	 * constructor or setPartition.
	 */
	private String partitions      = "FALSE";

	/**
	 * This constructor relies entirely on the field initializers above.
	 */
	public DatabaseCopyFiles()
	{
	}

	/**
	 * Passing true gives "TRUE" for every flag, including partitions; false gives "FALSE" for
	 * every flag.
	 */
	public DatabaseCopyFiles(boolean full)
	{
		if( full )
		{
			calcScripts    = "TRUE";
			loadRules      = "TRUE";
			eqdFiles       = "TRUE";
			repScripts     = "TRUE";
			memberSelectionFiles     = "TRUE";
			filters        = "TRUE";
			securities     = "TRUE";
			variables      = "TRUE";
			partitions     = "TRUE";
		}
		else
		{
			calcScripts     = "FALSE";
			loadRules       = "FALSE";
			eqdFiles        = "FALSE";
			repScripts      = "FALSE";
			memberSelectionFiles      = "FALSE";
			filters         = "FALSE";
			securities      = "FALSE";
			variables       = "FALSE";
			partitions      = "FALSE";
		}
	}

	public String getCalcScripts() { return this.calcScripts; }
	public void setCalcScripts(String calcScripts) { this.calcScripts = calcScripts; }

	public String getLoadRules() { return this.loadRules; }
	public void setLoadRules(String loadRules) { this.loadRules = loadRules; }

	public String getEqdFiles() { return this.eqdFiles; }
	public void setEqdFiles(String eqdFiles) { this.eqdFiles = eqdFiles; }

	public String getMemberSelectionFiles() { return this.memberSelectionFiles; }
	public void setMemberSelectionFiles(String memberSelectionFiles) { this.memberSelectionFiles = memberSelectionFiles; }

	public String getVariables() { return this.variables; }
	public void setVariables(String variables) { this.variables = variables; }

	public String getFilters() { return this.filters; }
	public void setFilters(String filters) { this.filters = filters; }

	public String getRepScripts() { return this.repScripts; }
	public void setRepScripts(String repScripts) { this.repScripts = repScripts; }

	public String getSecurities() { return this.securities; }
	public void setSecurities(String securities) { this.securities = securities; }

	/**
	 * This getter/setter pair is singular in name but reads and writes the partitions field.
	 */
	public String getPartition() { return this.partitions; }
	public void setPartition(String partitions) { this.partitions = partitions; }

	/**
	 * Labels and values are joined with no separator; for example, the defaults begin
	 * "CalcScripts: TRUEEqdFiles: TRUE".
	 */
	public String toString()
	{
		return
			"CalcScripts: "             + calcScripts +
			"EqdFiles: "             	+ eqdFiles +
			"Filters: "                	+ filters +
			"LoadRules: "             	+ loadRules +
			"RepScripts: "          	+ repScripts +
			"Member Selection Files: "  + memberSelectionFiles +
			"Securities: "             	+ securities +
			"Partitions: "             	+ partitions;
	}
}
