package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

/**
 * DatabaseListener is the definition of an interface to receive notification of events that occur
 * on a specific Database.
 *
 * @see DatabaseEvent
 *
 */
public interface DatabaseListener extends EventListener {
	/**
	 * Called when a database is created on the server.
	 *
	 * @param evt the {@link DatabaseEvent} associated with this notification
	 */
	public void databaseCreated(DatabaseEvent evt);
	/**
	 * Called when a database is renamed on the server.
	 *
	 * @param evt the {@link DatabaseEvent} associated with this notification
	 */
	public void databaseRenamed(DatabaseEvent evt);
	/**
	 * Called when a database is deleted on the server.
	 *
	 * @param evt the {@link DatabaseEvent} associated with this notification
	 */
	public void databaseDeleted(DatabaseEvent evt);
	/**
	 * Called when a database is started on the server.
	 *
	 * @param evt the {@link DatabaseEvent} associated with this notification
	 */
	public void databaseStarted(DatabaseEvent evt);
	/**
	 * Called when a database is stopped on the server.
	 *
	 * @param evt the {@link DatabaseEvent} associated with this notification
	 */
	public void databaseStopped(DatabaseEvent evt);
	/**
	 * Called when something altered the state of the database.
	 *
	 * @param evt the {@link DatabaseEvent} associated with this notification
	 */
	public void databaseUpdated(DatabaseEvent evt);
	/**
	 * Called when a database is removed.
	 *
	 * @param evt the {@link DatabaseEvent} associated with this notification
	 */
	public void databaseRemoved(DatabaseEvent evt);
	/**
	 * Called when a database adds a Calculation Script.
	 *
	 * @param evt the {@link DatabaseEvent} associated with this notification
	 */
	public void databaseCalcScriptAdded(DatabaseEvent evt);
	/**
	 * Called when a database removes a Calculation Script.
	 *
	 * @param evt the {@link DatabaseEvent} associated with this notification
	 */
	public void databaseCalcScriptRemoved(DatabaseEvent evt);
	/**
	 * Called when a database creates a Partition association
	 *
	 *
	 */
	public void databasePartitionAdded(DatabaseEvent evt);

	/**
	 * Called when a database drops a partition association.
	 */
	public void databasePartitionRemoved(DatabaseEvent evt);

	/**
	 * Called when a partition association of the database changes.
	 */
	public void databasePartitionUpdated(DatabaseEvent evt);

	/**
	 * Called when a report script is added to or removed from the database.
	 */
	public void databaseReportScriptAdded(DatabaseEvent evt);

	public void databaseReportScriptRemoved(DatabaseEvent evt);

	/**
	 * Called when a rules object is added to or removed from the database.
	 */
	public void databaseRulesObjectAdded(DatabaseEvent evt);

	public void databaseRulesObjectRemoved(DatabaseEvent evt);

	/**
	 * Called when a database variable is added, removed or changed.
	 */
	public void databaseVariableAdded(DatabaseEvent evt);

	public void databaseVariableRemoved(DatabaseEvent evt);

	public void databaseVariableModified(DatabaseEvent evt);

	/**
	 * Called when a filter is added to or removed from the database.
	 */
	public void databaseFilterAdded(DatabaseEvent evt);

	public void databaseFilterRemoved(DatabaseEvent evt);
}
