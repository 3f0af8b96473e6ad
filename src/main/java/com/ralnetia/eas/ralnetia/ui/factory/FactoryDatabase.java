/*
 * Database whose object lists and properties load lazily. Each public getter triggers a refresh
 * through UIFactory, or through DatabaseRequestHelper for properties, on its first call, sets a
 * flag, then returns what DefaultDatabase stores. The flags are never cleared here. The
 * package-private ForInternalUsage getters read the stored lists without refreshing.
 */
package com.ralnetia.eas.ralnetia.ui.factory;

import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.ralnetia.defs.DefaultAliasTableFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultDatabase;
import com.ralnetia.eas.ralnetia.defs.DefaultExcelFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultLotusFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.DefaultTextFileObject;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.Variable;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;

class FactoryDatabase extends DefaultDatabase {
	private boolean calcsRetrieved = false;
	private boolean reportsRetrieved = false;
	private boolean partitionsRetrieved = false;
	private boolean rulesObjectsRetrieved = false;
	private boolean variablesRetrieved = false;
	private boolean filtersRetrieved = false;
	private boolean textFileObjectsRetrieved = false;
	private boolean lotus4FileObjectsRetrieved = false;
	private boolean lotus3FileObjectsRetrieved = false;
	private boolean lotus2FileObjectsRetrieved = false;
	private boolean excelFileObjectsRetrieved = false;
	private boolean aliasTableFileObjectsRetrieved = false;	
	private boolean propertiesRetrieved = false;	
	
	FactoryDatabase() {
		super();
	}
	
	FactoryDatabase(String name) {
		super();
		setName(name);
	}
	
	public DefaultReportScript[] getReportScripts() {
		if (!reportsRetrieved) {
			UIFactory.refreshReportScripts(this);
			reportsRetrieved = true;
		}
		return super.getReportScripts();
	}

	DefaultReportScript[] getReportScriptsForInternalUsage() {
		return super.getReportScripts();
	}

	/**
	 * Lets callers check whether partitions were already requested without triggering the request.
	 */
	public boolean isPartitionsRetrieved() {
		return partitionsRetrieved;
	}
	
	/**
	 * The flag is set before the refresh, so a call back into getPartitions during the refresh
	 * returns the stored list instead of refreshing again.
	 */
	public DefaultPartition[] getPartitions() {
		if (!partitionsRetrieved) {
			partitionsRetrieved = true;
			UIFactory.refreshPartitions(this);
		}
		return super.getPartitions();
	}
	
	/**
	 * Loads partitions first, if they are not yet loaded, so the lookup searches a filled list
	 * rather than an empty one.
	 */
	public DefaultPartition getPartition(String type, String partitionApp, String partitionDb, String srcArea, 
		String srcMap, String tarArea, String tarMap, String balResName, int deptId) {
	
		if (!partitionsRetrieved) {
			getPartitions();
		}	
		
		return super.getPartition(type, partitionApp, partitionDb, srcArea, 
			srcMap, tarArea, tarMap, balResName, deptId);
	}	
	
	public DefaultCalcScript[] getCalcScripts() {
		if (!calcsRetrieved) {
			calcsRetrieved = true;
			UIFactory.refreshCalcScripts(this);
		}
		return super.getCalcScripts();
	}

	DefaultPartition[] getPartitionsForInternalUsage() {
		return super.getPartitions();
	}	
	
	DefaultCalcScript[] getCalcScriptsForInternalUsage() {
		return super.getCalcScripts();
	}

	/**
	 * Reads stored filters without triggering the refreshFilters call that getFilters makes on
	 * first use.
	 */
	Filter[] getFiltersForInternalUsage() {
		return super.getFilters();
	}
	
	public DefaultRulesObject[] getRulesObjects() {
		if (!rulesObjectsRetrieved) {
			UIFactory.refreshRulesObjects(this);
			rulesObjectsRetrieved = true;
		}
		return super.getRulesObjects();
	}

	DefaultRulesObject[] getRulesObjectsForInternalUsage() {
		return super.getRulesObjects();
	}

	public Variable[] getVariables() {
		if (!variablesRetrieved) {
			variablesRetrieved = true;
			UIFactory.refreshVariables(this);
		}
		return super.getVariables();
	}

	Variable[] getVariablesForInternalUsage() {
		return super.getVariables();
	}

	public Filter[] getFilters() {
		if (!filtersRetrieved) {
			filtersRetrieved = true;
			UIFactory.refreshFilters(this);
		}
		return super.getFilters();
	}
	
	public DefaultTextFileObject[] getTextFileObjects() {
		if (!textFileObjectsRetrieved) {
			UIFactory.refreshTextFileObjects(this);
			textFileObjectsRetrieved = true;
		}
		return super.getTextFileObjects();
	}

	/**
	 * Each of versions 4, 3 and 2 is refreshed once through its own flag. Other versions only
	 * return the stored list.
	 */
	public DefaultLotusFileObject[] getLotusFileObjects(short version) {
		if ((version == 4) && !lotus4FileObjectsRetrieved) {
			UIFactory.refreshLotusFileObjects(this, version);
			lotus4FileObjectsRetrieved = true;
		}
		if ((version == 3) && !lotus3FileObjectsRetrieved) {
			UIFactory.refreshLotusFileObjects(this, version);
			lotus3FileObjectsRetrieved = true;
		}
		if ((version == 2) && !lotus2FileObjectsRetrieved) {
			UIFactory.refreshLotusFileObjects(this, version);
			lotus2FileObjectsRetrieved = true;
		}
		return super.getLotusFileObjects(version);
	}
	
	public DefaultExcelFileObject[] getExcelFileObjects() {
		if (!excelFileObjectsRetrieved) {
			UIFactory.refreshExcelFileObjects(this);
			excelFileObjectsRetrieved = true;
		}
		return super.getExcelFileObjects();
	}
	
	public DefaultAliasTableFileObject[] getAliasTableFileObjects() {
		if (!aliasTableFileObjectsRetrieved) {
			UIFactory.refreshAliasTableFileObjects(this);
			aliasTableFileObjectsRetrieved = true;
		}
		return super.getAliasTableFileObjects();
	}

	/**
	 * The flag is set after the request, so an exception thrown by the request leaves it false and
	 * the next call requests again.
	 */
	public DatabaseProperties getProperties() {
		if (!propertiesRetrieved) {
			DatabaseRequestHelper.requestDatabaseProperties(this, true, -1);
			propertiesRetrieved = true;
		}
		return super.getProperties();
	}
}
