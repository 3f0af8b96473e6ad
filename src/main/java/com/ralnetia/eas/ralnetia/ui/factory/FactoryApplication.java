/*
 * Application whose object lists load lazily. Each public getter asks UIFactory to refresh one
 * list the first time it is called, sets that list's flag, then returns the list stored in
 * DefaultApplication. None of the flags is ever cleared here, so later calls return the stored
 * list without another refresh. The package-private ForInternalUsage getters read the stored list
 * directly and never trigger a refresh.
 */
package com.ralnetia.eas.ralnetia.ui.factory;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultAliasTableFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultApplication;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultExcelFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultLotusFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.DefaultTextFileObject;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.defs.Variable;

class FactoryApplication extends DefaultApplication {
	/**
	 * Where a flag is set before its refresh, the refresh runs once even if it calls the getter
	 * again or throws. Where it is set after, a throwing refresh leaves the flag false, so the
	 * next call tries again.
	 */
	private boolean dbsRetrieved = false;
	private boolean calcsRetrieved = false;
	private boolean reportsRetrieved = false;
	private boolean rulesObjectsRetrieved = false;
	private boolean macrosRetrieved = false;
	private boolean functionsRetrieved = false;
	private boolean variablesRetrieved = false;
	private boolean textFileObjectsRetrieved = false;
	private boolean lotus4FileObjectsRetrieved = false;
	private boolean lotus3FileObjectsRetrieved = false;
	private boolean lotus2FileObjectsRetrieved = false;
	private boolean excelFileObjectsRetrieved = false;
	private boolean aliasTableFileObjectsRetrieved = false;	

	FactoryApplication() {
		super();
	}
	
	FactoryApplication(String name) {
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

	/**
	 * Returns the stored report scripts as they are, without the first-call refresh.
	 */
	DefaultReportScript[] getReportScriptsForInternalUsage() {
		return super.getReportScripts();
	}

	public Macro[] getMacros() {
		if (!macrosRetrieved) {
			macrosRetrieved = true;
			UIFactory.refreshMacros(this);
		}

		return super.getMacros();
	}

	public Variable[] getVariables() {
		if (!variablesRetrieved) {
			variablesRetrieved = true;
			UIFactory.refreshVariables(this);
		}
		return super.getVariables();
	}

	public Function[] getFunctions() {
		if (!functionsRetrieved) {
			functionsRetrieved = true;
			UIFactory.refreshFunctions(this);
		}
		return super.getFunctions();
	}

	Macro[] getMacrosForInternalUsage() {
		return super.getMacros();
	}

	Variable[] getVariablesForInternalUsage() {
		return super.getVariables();
	}

	Function[] getFunctionsForInternalUsage() {
		return super.getFunctions();
	}

	public DefaultCalcScript[] getCalcScripts() {
		if (!calcsRetrieved) {
			calcsRetrieved = true;
			UIFactory.refreshCalcScripts(this);
		}
		return super.getCalcScripts();
	}

	DefaultCalcScript[] getCalcScriptsForInternalUsage() {
		return super.getCalcScripts();
	}

	public Database[] getDatabases() {
		if (!dbsRetrieved) {
			dbsRetrieved = true;
			UIFactory.refreshDatabases(this);
		}
		return super.getDatabases();
	}

	Database[] getDatabasesForInternalUsage() {
		return super.getDatabases();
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

	public DefaultTextFileObject[] getTextFileObjects() {
		if (!textFileObjectsRetrieved) {
			UIFactory.refreshTextFileObjects(this);
			textFileObjectsRetrieved = true;
		}
		return super.getTextFileObjects();
	}
	
	/**
	 * Each of versions 4, 3 and 2 has its own flag. Any other version is never refreshed and only
	 * returns the stored list.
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
}
