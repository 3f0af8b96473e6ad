package com.ralnetia.eas.ralnetia.defs.event;

import com.ralnetia.eas.ralnetia.defs.Database;

/**
 * DatabaseEvent is the event object that is routed to any registered DatabaseListener
 * methods. Note that DatabaseEvent is capable of being consumed.
 *
 * @see DatabaseListener
 *
 */
public class DatabaseEvent extends RalnetiaEvent {
	/**
	 * Each id is a distinct power of two, so several ids can be combined into one int mask.
	 */
	public static final int DATABASE_CREATED = 1;
	public static final int DATABASE_RENAMED = 2;
	public static final int DATABASE_DELETED = 4;
	public static final int DATABASE_STARTED = 8;
	public static final int DATABASE_STOPPED = 16;
	public static final int DATABASE_UPDATED = 32;
	public static final int CALCSCRIPT_ADDED = 64;
	public static final int CALCSCRIPT_REMOVED = 128;
	public static final int REPORTSCRIPT_ADDED = 256;
	public static final int REPORTSCRIPT_REMOVED = 512;
	/**
	 * DATABASE_REMOVED is separate from DATABASE_DELETED.
	 */
	public static final int DATABASE_REMOVED = 1024;
	public static final int PARTITION_ADDED = 2048;
	public static final int PARTITION_REMOVED = 4096;
	public static final int PARTITION_UPDATED = 8192;
	public static final int RULESOBJECT_ADDED = 16384;
	public static final int RULESOBJECT_REMOVED = 32768;

	public static final int VARIABLE_ADDED = 65536;
	public static final int VARIABLE_REMOVED = 131072;
	public static final int VARIABLE_MODIFIED = 262144;

	public static final int FILTER_ADDED = 524288;
	public static final int FILTER_REMOVED = 1048576;

	/**
	 * Extra data that the firing code passes along with the event; it is null unless the
	 * three-argument constructor is used.
	 */
	private Object aux = null;
	private boolean consumed = false;

	private DatabaseEvent() {}

	/**
	 * Construct a DatabaseEvent from an arbitrary source and id.
	 *
	 * @see DatabaseEvent#DatabaseEvent
	 * @see RalnetiaEvent#RalnetiaEvent(Object, int)
	 */
	private DatabaseEvent(Object src, int id) { super(src, id); }

	/**
	 * Construct a DatabaseEvent for the given database and id.
	 *
	 * @see RalnetiaEvent#RalnetiaEvent(Object, int)
	 */
	public DatabaseEvent(Database db, int id) { super(db, id); }
    
	/**
	 * Construct a DatabaseEvent for the given database and id, with auxiliary data.
	 *
	 * @see RalnetiaEvent#RalnetiaEvent(Object, int)
	 */
	public DatabaseEvent(Database db, int id, Object aux) { super(db, id); this.aux = aux; }
    
	/** Returns the Database object that generated the event
	 *
	 * @return com.ralnetia.eas.ralnetia.defs.Database
	 *
	 * @see Database
	 *
	 */
	public Database getDatabase() {
		// Returns null when the source is not a Database.
		Object tmp = getSource();
		if (tmp instanceof Database)
			return (Database)tmp;
		else
			return null;
	}
	public Object getAuxilliary() { return aux; }
	public boolean isConsumed() { return this.consumed; }
	public void consume() {
		this.consumed=true;
	}
}
