package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.DatabaseListener;

/**
 *
 *  This interface <code>Database</code> represents a single database of an Ralnetia application.
 *
 */
public interface Database {
    /**
     * Get parent application of this database.
     *
     * @return application
     */
    public Application getApplication();

    /**
     * Set parent application of this database.
     *
     * @param application
     */
    public void setApplication(Application application);

    /**
     * hasTargetPartition checks if there are target partition in this database.
     *
     * @return boolean result
     */
    public boolean hasTargetPartition();

    /**
     * getTargetPartition gets a target partition with the specified names from this database.
     *
     * @param target Server name
     * @param target app name
     * @param target db name
     * @param target partition name
     * @param partition type
     * @return partion
     */
    public DefaultPartition getTargetPartition(String serverName,
                                               String databaseName,
                                               String appName,
                                               String partitionName,
                                               int partitionType);

    /**
     * Get source partition
     *
     * @param source server name
     * @param source app name
     * @param source db name
     * @param source partition name
     * @param partition type
     * @return default partitin
     */
    public DefaultPartition getSourcePartition(String serverName,
                                               String databaseName,
                                               String appName,
                                               String partitionName, int partitionType);

    /**
     * Get partition
     *
     * @param target server name
     * @param target app name
     * @param target database name
     * @param target partition name
     * @param source server name
     * @param source app name
     * @param source database name
     * @param source partition name
     * @param partition type
     * @return default partition.
     */
    public DefaultPartition getPartition(String targetServerName,
                                         String targetDatabaseName,
                                         String targetAppName,
                                         String targetPartitionName,
                                         String sourceServerName,
                                         String sourceDatabaseName,
                                         String sourceAppName,
                                         String sourcePartitionName, int partitionType);

    /**
     * Test for existance of the specified partition defined in iPartition. If it exists, return the defined iPartition.
     * If defined iPartition does not exist, return null.
     *
     * @param partition
     * @return default partition
     */
    public DefaultPartition existPartition(DefaultPartition partition);

    /**
     * Add a partition definition. An exception occurs if an existing partition is already defined in the database.
     *
     * @param partition
     * @throws DuplicatePartitionException
     */
    public void addPartition(DefaultPartition partition) throws
            DuplicatePartitionException;

    /**
     * Indicate that a partition defined in iPartition has been updated.
     *
     * @param partition
     */
    public void partitionUpdated(DefaultPartition partition);

    /**
     * Return an array of the partition definitions associated with the database.
     *
     * @return default partition array.
     */
    public DefaultPartition[] getPartitions();

    /**
     * Remove a partition definition. An exception occurs if the partition is not defined in the database.
     *
     * @param partition
     * @throws MissingPartitionException
     */
    public void removePartition(DefaultPartition partition) throws
            MissingPartitionException;

    /** Remove all partition definitions. */
    public void removeAllPartitions();

    /**
     * Remove partitions that are not contained in provided array.
     *
     * @param partition array
     */
    public void removePartitionsNotIn(DefaultPartition[] partitions);

    /**
     * Add a calcuation script to a database.  An exception occurs if an existing script already exists in the database.
     *
     * @param calcScript
     * @throws DuplicateCalcScriptException
     */
    public void addCalcScript(DefaultCalcScript calcScript) throws
            DuplicateCalcScriptException;

    /**
     * Return an array of the calc scripts defined in the database.
     *
     * @return Array of DefaultCalcScript's
     */
    public DefaultCalcScript[] getCalcScripts();

    /**
     * Find an calculation script by the provided name. If it exists, return the defined object.
     *
     * @param Calc Script name
     * @return The found DefaultCalcScript or null if it wasn't found.
     */
    public DefaultCalcScript getCalcScript(String name);

    /**
     * Remove a calculation script definition. An exception occurs if the script is not defined in the database.
     *
     * @param calcScript
     * @throws MissingCalcScriptException
     */
    public void removeCalcScript(DefaultCalcScript calcScript) throws
            MissingCalcScriptException;

    /**
     * Remove a calculation script definition by name. An exception occurs if the script is not defined in the database.
     *
     * @param name
     * @throws MissingCalcScriptException
     */
    public void removeCalcScript(String name) throws MissingCalcScriptException;

    /**
     * Remove calcluation scripts that are not contained in provided list.
     *
     * @param calcScripts
     */
    public void removeCalcScriptsNotIn(String[] calcScripts);

    /**
     * Add a filter to a database.  An exception occurs if an existing filter already exists in the database.
     *
     * @param filter
     * @throws DuplicateFilterException
     */
    public void addFilter(Filter filter) throws DuplicateFilterException;

    /**
     * Return an array of the filters defined for the database.
     *
     * @return Array of Filters
     */
    public Filter[] getFilters();

    /**
     * Find an filter by the provided name. If it exists, return the defined object.
     *
     * @param filter name
     * @return The found Filter or null if it wasn't found.
     */
    public Filter getFilter(String name);

    /**
     * Remove a filter definition. An exception occurs if the filter is not defined in the database.
     *
     * @param filter
     * @throws MissingFilterException
     */
    public void removeFilter(Filter filter) throws MissingFilterException;

    /**
     * Remove a filter definition by name. An exception occurs if the filter is not defined in the database.
     *
     * @param name
     * @throws MissingFilterException
     */
    public void removeFilter(String name) throws MissingFilterException;

    /**
     * Remove filters that are not contained in provided list.
     *
     * @param filter names
     */
    public void removeFiltersNotIn(String[] names);

    /**
     * Get name of this database.
     *
     * @return database name.
     */
    public String getName();

    /**
     * Set name of this database.
     *
     * @param name
     */
    public void setName(String name);

    /**
     * Get database properties.
     *
     * @return properties
     */
    public DatabaseProperties getProperties();

    /**
     * Set database properties.
     *
     * @param properties;
     */
    public void setProperties(DatabaseProperties properties);

    /**
     * Register listener for database events.
     *
     * @param listener
     */
    public void addDatabaseListener(DatabaseListener listener);

    /**
     * Remove listener for database events.
     *
     * @param listener
     */
    public void removeDatabaseListener(DatabaseListener listener);

    /**
     * Add report scripts.
     *
     * @param report script
     * @throws DuplicateReportScriptException
     */
    public void addReportScript(DefaultReportScript reportScript) throws
            DuplicateReportScriptException;

    /**
     * Fetch report script with the provided name.
     *
     * @return report script or null.
     */
    public DefaultReportScript getReportScript(String name);

    /**
     * Fetch array of report scripts.
     *
     * @return report scripts.
     */
    public DefaultReportScript[] getReportScripts();

    /**
     * Remove report script.
     *
     * @param report script
     * @throws MissingCalcScriptException
     */
    public void removeReportScript(DefaultReportScript reportScript) throws
            MissingCalcScriptException;

    /**
     * Remove report script by name.
     *
     * @param report script name
     * @throws MissingReportScriptException
     */
    public void removeReportScript(String name) throws
            MissingReportScriptException;

    /**
     * Set subset of database properties.
     *
     * @param props  Properties to be set.
     * @param subset which subset of those properties to set.
     *
     */
    public void setPropertiesSubset(DatabaseProperties props, int subset);

    /**
     * Remove reportscripts not contained in provided list of names.
     *
     * @param report scripts.
     */
    public void removeReportScriptsNotIn(String[] names);

    /**
     * Return full name of database
     */
    public String getFullName();

    /**
     * Add rules object.
     *
     * @param rulesObject
     * @throws DuplicateRulesObjectException
     */
    public void addRulesObject(DefaultRulesObject rulesObject) throws
            DuplicateRulesObjectException;

    /**
     * Retrieve rules object.
     *
     * @param rules object name.
     * @return Rules object.
     */
    public DefaultRulesObject getRulesObject(String name);

    /**
     * Retrieve array of rules objects.
     *
     * @return array of Rules objects
     */
    public DefaultRulesObject[] getRulesObjects();

    /**
     * Remove rules object.
     *
     * @param rule to be removed.
     * @throws MissingRulesObjectException
     */
    public void removeRulesObject(DefaultRulesObject rulesObjects) throws
            MissingRulesObjectException;

    /**
     * Remove rules object by name.
     *
     * @param name of rule to be removed.
     * @throws MissingRulesObjectException
     */
    public void removeRulesObject(String name) throws
            MissingRulesObjectException;

    /**
     * Remove rules objects that are not contained in provided list.
     *
     * @param list of rules object names.
     */
    public void removeRulesObjectsNotIn(String[] names);

    /**
     * Variables follow the same add, list, remove and get pattern as the other named objects;
     * adding a duplicate throws DuplicateVariableException.
     */
    public void addVariable(Variable variable) throws DuplicateVariableException;

    public Variable[] getVariables();

    /**
     * Unlike most collections here, variables have no remove-by-name or removeNotIn method.
     */
    public void removeVariable(Variable variable) throws
            MissingVariableException;

    /**
     * Looks up a variable by name.
     */
    public Variable getVariable(String name);

    /**
     * Add text file object.
     *
     * @param text file object
     * @throws DuplicateTextFileObjectException
     */
    public void addTextFileObject(DefaultTextFileObject textFileObject) throws
            DuplicateTextFileObjectException;

    /**
     * Retrieve text file object.
     *
     * @param text file name.
     * @return text file object
     */
    public DefaultTextFileObject getTextFileObject(String name);

    /**
     * Retrieve array of text file objects.
     *
     * @return Array of text file objects
     */
    public DefaultTextFileObject[] getTextFileObjects();

    /**
     * Remove text file object.
     *
     * @param text file object.
     * @throws MissingTextFileObjectException
     */
    public void removeTextFileObject(DefaultTextFileObject textFileObject) throws
            MissingTextFileObjectException;

    /**
     * Remove text file object by name.
     *
     * @param text file name.
     * @throws MissingRulesObjectException
     */
    public void removeTextFileObject(String name) throws
            MissingRulesObjectException;

    /**
     * Removes every text file object whose name is not in the given array.
     */
    public void removeTextFileObjectsNotIn(String[] objects);

    /**
     * Lotus file objects are keyed by both name and a short type, so two objects with the same
     * name but different types are separate entries.
     */
    public DefaultLotusFileObject getLotusFileObject(String name, short type);

    public void addLotusFileObject(DefaultLotusFileObject lotusFileObject) throws
            DuplicateLotusFileObjectException;

    /**
     * Returns only the Lotus file objects of the given type.
     */
    public DefaultLotusFileObject[] getLotusFileObjects(short type);

    public void removeLotusFileObject(DefaultLotusFileObject lotusFileObject) throws
            MissingLotusFileObjectException;

    /**
     * Declares MissingRulesObjectException rather than MissingLotusFileObjectException, so callers
     * must catch the rules-object exception here.
     */
    public void removeLotusFileObject(String name, short type) throws
            MissingRulesObjectException;

    /**
     * The keep list applies only to objects of the given type; objects of other types are
     * untouched.
     */
    public void removeLotusFileObjectsNotIn(String[] objects, short type);

    /**
     * Looks up an Excel file object by name; unlike Lotus objects, Excel objects have no type key.
     */
    public DefaultExcelFileObject getExcelFileObject(String name);

    /**
     * Add Excel file object.
     *
     * @param excel file object
     * @throws DuplicateExcelFileObjectException
     */
    public void addExcelFileObject(DefaultExcelFileObject excelFileObject) throws
            DuplicateExcelFileObjectException;

    /**
     * Retrieve array of excel file objects.
     *
     * @return Array of excel file objects
     */
    public DefaultExcelFileObject[] getExcelFileObjects();

    /**
     * Remove excel file object.
     *
     * @param excel file object.
     * @throws MissingExcelFileObjectException
     */
    public void removeExcelFileObject(DefaultExcelFileObject excelFileObject) throws
            MissingExcelFileObjectException;

    /**
     * Remove excel file object by name.
     *
     * @param excel file name.
     * @throws MissingExcelFileObjectException
     */
    public void removeExcelFileObject(String name) throws
            MissingExcelFileObjectException;

    /**
     * Remove excel file objects not contained in provided list.
     *
     * @param excel file object names.
     */
    public void removeExcelFileObjectsNotIn(String[] objects);

    /**
     * Retrieve alias table file.
     *
     * @return alias table file
     */
    public DefaultAliasTableFileObject getAliasTableFileObject(String name);

    /**
     * Add alias table file object.
     *
     * @param file
     * @throws DuplicateAliasTableFileObjectException
     */
    public void addAliasTableFileObject(DefaultAliasTableFileObject aliasTableFileObject) throws
            DuplicateAliasTableFileObjectException;

    /**
     * Return array of alias table files.
     *
     * @return Array of alias table files
     */
    public DefaultAliasTableFileObject[] getAliasTableFileObjects();

    /**
     * Remove alias table file from a database.
     *
     * @param file to be removed.
     * @throws MissingAliasTableFileObjectException
     */
    public void removeAliasTableFileObject(DefaultAliasTableFileObject aliasTableFileObject) throws
            MissingAliasTableFileObjectException;

    /**
     * Remove alias table file by name.
     *
     * @param file name to be removed.
     * @throws MissingAliasTableFileObjectException
     */
    public void removeAliasTableFileObject(String name) throws
            MissingAliasTableFileObjectException;

    /**
     * Remove alias table files not included in provided list.
     *
     * @param list of files to keep.
     */
    public void removeAliasTableFileObjectsNotIn(String[] aliasTableFileObjects);

    /**
     * Retrieve outline file by name.
     *
     * @return named outline file.
     */
    public DefaultOutlineFileObject getOutlineFileObject(String name);

    /**
     * Add outline file.
     *
     * @param file to be added
     * @throws DuplicateOutlineFileObjectException
     */
    public void addOutlineFileObject(DefaultOutlineFileObject outlineFileObject) throws
            DuplicateOutlineFileObjectException;

    /**
     * Return array of outline files.
     *
     * @return Array of outline files.
     */
    public DefaultOutlineFileObject[] getOutlineFileObjects();

    /**
     * Remove outline file.
     *
     * @param file to be removed
     * @throws MissingOutlineFileObjectException
     */
    public void removeOutlineFileObject(DefaultOutlineFileObject outlineFileObject) throws
            MissingOutlineFileObjectException;

    /**
     * Remove outline file by name.
     *
     * @param file to be removed
     * @throws MissingOutlineFileObjectException
     */
    public void removeOutlineFileObject(String name) throws
            MissingOutlineFileObjectException;

    /**
     * Remove outline files not in provided list.
     *
     * @param file names to be kept.
     */
    public void removeOutlineFileObjectsNotIn(String[] outlineFileObjects);


}
