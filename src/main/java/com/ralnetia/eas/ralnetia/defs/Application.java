/*
 * Declares the contract for an application on a server. It owns named databases, macros, functions
 * and variables, plus several families of file objects: calc scripts, report scripts, rules
 * objects, and text, Lotus, Excel, alias table and outline files. Each file family follows one
 * pattern: add, look up by name, list as an array, remove by object or by name, and remove in bulk
 * against an array of names. Adds declare a Duplicate exception and single removals a Missing
 * exception for their family. Listeners can be registered, and application settings travel as one
 * ApplicationProperties object.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.ApplicationListener;

public interface Application 
{
	public Server getServer();
	public void setServer(Server server);
	public String getName();
	public void setName(String name);
	/**
	 * Each add method declares the Duplicate exception of its own kind, so callers handle a name
	 * clash separately for each kind.
	 */
	public void addDatabase(Database db) throws DuplicateDatabaseException;
	public void addMacro(Macro macro) throws DuplicateMacroException;
	public void addFunction(Function function) throws DuplicateFunctionException;
	public void addVariable(Variable var) throws DuplicateVariableException;
	/**
	 * Two database listings are declared, one for loaded databases and one for all; both return
	 * arrays rather than lists.
	 */
	public Database[] getLoadedDatabases();
	public Database[] getDatabases();
	public Macro[] getMacros();
	public Variable[] getVariables();
	public Function[] getFunctions();

	/**
	 * Single lookups take a name and return one object; the remove methods below accept either
	 * that object or its name.
	 */
	public Database getDatabase(String name);
	/**
	 * removeAllDatabases declares MissingDatabaseException, just like the single removals.
	 */
	public void removeAllDatabases() throws MissingDatabaseException;
	public void removeDatabase(Database db) throws MissingDatabaseException;
	public void removeDatabase(String name) throws MissingDatabaseException;

    public void addCalcScript(DefaultCalcScript cs)
        throws DuplicateCalcScriptException;
    public DefaultCalcScript[] getCalcScripts();
    public DefaultCalcScript getCalcScript(String name);
    public void removeCalcScript(DefaultCalcScript cs)
        throws MissingCalcScriptException;
    public void removeCalcScript(String name)
        throws MissingCalcScriptException;
    /**
     * The bulk form takes an array of names and declares no exception, unlike the single removals.
     */
    public void removeCalcScriptsNotIn(String[] calcScripts);

    public void addApplicationListener(ApplicationListener listener);
    public void removeApplicationListener(ApplicationListener listener);

	/**
	 * Settings are exchanged as a whole ApplicationProperties object. Its equals compares only
	 * some of its fields, which matters when checking whether settings changed.
	 */
	public ApplicationProperties getProperties();
	public void setProperties(ApplicationProperties props);

    public void addReportScript(DefaultReportScript rs)
        throws DuplicateReportScriptException;
    public DefaultReportScript getReportScript(String name);
    public DefaultReportScript[] getReportScripts();
    public void removeReportScript(DefaultReportScript rs)
        throws MissingReportScriptException;
    public void removeReportScript(String name)
        throws MissingReportScriptException;
    public void removeReportScriptsNotIn(String[] reportScripts);

    public void addRulesObject(DefaultRulesObject ro)
        throws DuplicateRulesObjectException;
    public DefaultRulesObject getRulesObject(String name);
    public DefaultRulesObject[] getRulesObjects();
    public void removeRulesObject(DefaultRulesObject ro)
        throws MissingRulesObjectException;
    public void removeRulesObject(String name)
        throws MissingRulesObjectException;
    public void removeRulesObjectsNotIn(String[] rulesObjects);

    /**
     * Macros, variables and functions can be removed only by object here, while their lookups take
     * a name.
     */
    public void removeMacro(Macro macro)
        throws MissingMacroException;
    public void removeVariable(Variable var)
        throws MissingVariableException;
    public void removeFunction(Function f)
        throws MissingFunctionException;
    
    public Macro getMacro(String name);
    public Function getFunction(String name);
    public Variable getVariable(String name);

    public void addTextFileObject(DefaultTextFileObject tfo)
        throws DuplicateTextFileObjectException;

    public DefaultTextFileObject getTextFileObject(String name);

    public DefaultTextFileObject[] getTextFileObjects();

    public void removeTextFileObject(DefaultTextFileObject tfo)
        throws MissingTextFileObjectException;

    public void removeTextFileObject(String name)
        throws MissingRulesObjectException;

    public void removeTextFileObjectsNotIn(String[] textFileObjects);


    /**
     * Lotus file objects are keyed by a name together with a short type code, and listing and bulk
     * removal are also scoped by that type.
     */
    public DefaultLotusFileObject getLotusFileObject(String name, short type);

    public void addLotusFileObject(DefaultLotusFileObject lwo)
        throws DuplicateLotusFileObjectException;

    public DefaultLotusFileObject[] getLotusFileObjects(short type);

    public void removeLotusFileObject(DefaultLotusFileObject tfo)
        throws MissingLotusFileObjectException;

    public void removeLotusFileObject(String name, short type)
        throws MissingRulesObjectException;

    public void removeLotusFileObjectsNotIn(String[] lotusFileObjects, short type);


    /**
     * Excel, alias table and outline file objects follow the same add, get, list, remove and
     * bulk-remove pattern, keyed by name alone.
     */
    public DefaultExcelFileObject getExcelFileObject(String name);

    public void addExcelFileObject(DefaultExcelFileObject excelwo)
        throws DuplicateExcelFileObjectException;

    public DefaultExcelFileObject[] getExcelFileObjects();

    public void removeExcelFileObject(DefaultExcelFileObject tfo)
        throws MissingExcelFileObjectException;

    public void removeExcelFileObject(String name)
        throws MissingExcelFileObjectException;

    public void removeExcelFileObjectsNotIn(String[] textFileObjects);


    public DefaultAliasTableFileObject getAliasTableFileObject(String name);

    public void addAliasTableFileObject(DefaultAliasTableFileObject excelwo)
        throws DuplicateAliasTableFileObjectException;

    public DefaultAliasTableFileObject[] getAliasTableFileObjects();

    public void removeAliasTableFileObject(DefaultAliasTableFileObject tfo)
        throws MissingAliasTableFileObjectException;

    public void removeAliasTableFileObject(String name)
        throws MissingAliasTableFileObjectException;

    public void removeAliasTableFileObjectsNotIn(String[] textFileObjects);


    public DefaultOutlineFileObject getOutlineFileObject(String name);

    public void addOutlineFileObject(DefaultOutlineFileObject excelwo)
        throws DuplicateOutlineFileObjectException;

    public DefaultOutlineFileObject[] getOutlineFileObjects();

    public void removeOutlineFileObject(DefaultOutlineFileObject tfo)
        throws MissingOutlineFileObjectException;

    public void removeOutlineFileObject(String name)
        throws MissingOutlineFileObjectException;

    public void removeOutlineFileObjectsNotIn(String[] textFileObjects);

}
