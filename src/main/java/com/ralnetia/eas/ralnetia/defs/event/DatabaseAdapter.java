/*
 * Supplies an empty body for each of the 21 DatabaseListener callbacks, letting a subclass
 * override only the database events it needs. None of the methods reads, changes or consumes the
 * event.
 */
package com.ralnetia.eas.ralnetia.defs.event;

/**
 * DatabaseAdapter is a default (null) implementation of the {@link DatabaseListener} interface.
 *
 * @see DatabaseListener
 *
 */

public class DatabaseAdapter implements DatabaseListener {
    /**
     * The class is not abstract, so it can be created as it stands and used as a listener that
     * ignores every database event.
     */
    public void databaseCreated(DatabaseEvent event) {};
    public void databaseRenamed(DatabaseEvent event) {};
    public void databaseDeleted(DatabaseEvent event) {};
    public void databaseStarted(DatabaseEvent event) {};
    public void databaseStopped(DatabaseEvent event) {};
    public void databaseUpdated(DatabaseEvent event) {};
    public void databaseRemoved(DatabaseEvent event) {};
    public void databaseCalcScriptAdded(DatabaseEvent event) {};
    public void databaseCalcScriptRemoved(DatabaseEvent event) {};
    /**
     * The partition and variable groups each have a third callback, updated or modified, beside
     * added and removed.
     */
    public void databasePartitionAdded(DatabaseEvent event) {};
    public void databasePartitionRemoved(DatabaseEvent event) {};
    public void databasePartitionUpdated(DatabaseEvent event) {};
    public void databaseReportScriptAdded(DatabaseEvent event) {};
    public void databaseReportScriptRemoved(DatabaseEvent event) {};
    public void databaseRulesObjectAdded(DatabaseEvent event){};
    public void databaseRulesObjectRemoved(DatabaseEvent event){};
    public void databaseVariableAdded(DatabaseEvent event){};
    public void databaseVariableRemoved(DatabaseEvent event){};
    public void databaseVariableModified(DatabaseEvent event){};
    public void databaseFilterAdded(DatabaseEvent event){};
    public void databaseFilterRemoved(DatabaseEvent event){};
}
