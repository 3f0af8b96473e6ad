/*
 * Models one database under an application in memory: its name, properties, partitions, calc and
 * report scripts, rules objects, filters, variables and several kinds of file objects, each kept
 * in its own list. Add methods check for duplicates by name (by equals for partitions) and attach
 * the item to this database. For scripts, partitions, filters, rules objects and variables they
 * also notify registered DatabaseListeners, while file-object lists change silently. Getters hand
 * out array copies, sorted with the StringCollator comparator for everything except partitions.
 * Adapters hooked in by setApplication turn application database-removal and server-disconnect
 * events into propagateRemoval, which empties every list after firing DATABASE_REMOVED.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseListener;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.defs.event.VariableAdapter;
import com.ralnetia.eas.ralnetia.defs.event.VariableEvent;
import com.ralnetia.eas.i18n.StringCollator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Every child collection is a plain ArrayList. Reads copy it with toArray before looping, and some
 * insertions and removals run inside a synchronized block on the list itself.
 */
public class DefaultDatabase implements Database
{
    /**
     * Starts as an empty string rather than null, so the equals call in setName and the toString
     * override work before any name is assigned.
     */
    private String name = "";
    /**
     * Field initialisation does not go through setApplication, so neither adapter below is
     * registered on this initial application or its server until setApplication is called with a
     * different one.
     */
    private Application application = new DefaultApplication();
    /**
     * Each list holds raw objects of one kind, and its getter casts every element back to that
     * kind, so only the matching type may be stored in each list.
     */
    private List calcScripts = new ArrayList();
    private List reportScripts = new ArrayList();
    private List rulesObjects = new ArrayList();
    private List partitions = new ArrayList();
    private List variables = new ArrayList();
    private List filters = new ArrayList();
    /**
     * The five file-object lists are changed without firing any DatabaseEvent, unlike the script,
     * partition, filter, rules and variable lists.
     */
    private List lotusFileObjects = new ArrayList();
    private List excelFileObjects = new ArrayList();
    private List textFileObjects = new ArrayList();
    private List aliasTableFileObjects = new ArrayList();
    private List outlineFileObjects = new ArrayList();
    /**
     * Registered DatabaseListeners in registration order. addDatabaseListener keeps entries unique
     * by equals, and propagateRemoval clears the list after the final DATABASE_REMOVED event.
     */
    private List listeners = new ArrayList();
    /**
     * setProperties replaces this reference outright, while setPropertiesSubset keeps it and
     * updates one group of settings inside it.
     */
    private DatabaseProperties properties = new DatabaseProperties();

    /**
     * Added as a listener to every variable accepted by addVariable and detached in
     * removeVariable. It forwards each update to variableUpdated, so database listeners receive
     * VARIABLE_MODIFIED without subscribing to each variable themselves.
     */
    VariableAdapter varAdapt = new VariableAdapter() {
        public void variableUpdated(VariableEvent e) {
            DefaultDatabase.this.variableUpdated(e);
        }
    };

    private ApplicationAdapter applicationAdapter = new ApplicationAdapter() {
        public void applicationDatabaseRemoved(ApplicationEvent event)
        {
            // Both identity checks must hold: the removed database must be this very object, and
            // the event must come from the current application. Events naming another database, or
            // from an application this one no longer belongs to, are ignored.
            if ( (event.getAuxilliary() == DefaultDatabase.this) &&
                 (event.getApplication() == DefaultDatabase.this.application))
            {
                // propagate the removal of this database to the listeners of the database
                propagateRemoval();
            }
        }
    };

    private ServerAdapter serverAdapter = new ServerAdapter() {
        public void serverDisconnected(ServerEvent event)
        {
            // Identity comparison against the current application's server, so a disconnect
            // reported for any other server leaves this database untouched.
            if (event.getServer() == DefaultDatabase.this.application.getServer())
            {
                // propagate the removal of this database to the listeners of the database
                propagateRemoval();
            }
        }
    };

    /**
     * Leaves the database with an empty name, a default application and empty properties; removal
     * events are only heard after setApplication hooks the adapters.
     */
    public DefaultDatabase() {
    }

    public Application getApplication()
    {
        return application;
    }

    public void setApplication(Application application)
    {
        // Identity check: passing the current application again does nothing, which keeps the
        // adapters from being registered twice on the same application and server.
        if (application != this.application)
        {
            // remove listeners from old application/server
            if (this.application != null)
            {
                // Unhooking before the swap stops events from the old application or its server
                // from tearing down this database once it belongs elsewhere.
                this.application.removeApplicationListener(applicationAdapter);
                // getServer() is dereferenced without a check, so the old application is expected
                // to return a non-null server.
                this.application.getServer().removeServerListener(serverAdapter);
            }

            // null is accepted and leaves the database unhooked. getFullName copes with a null
            // application, but hasTargetPartition needs one.
            this.application = application;

            // add listeners if application is not null
            if (this.application != null)
            {
                this.application.addApplicationListener(applicationAdapter);
                // Same requirement as on removal: the new application must return a non-null
                // server here.
                this.application.getServer().addServerListener(serverAdapter);
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // name must not be null, since equals is called on it. The comparison is case-sensitive,
        // so renaming "Basic" to "Basic" fires nothing while "Basic" to "basic" fires
        // DATABASE_RENAMED.
        if (!name.equals(this.name))
        {
            this.name = name;
            fireDatabaseRenamedEvent();
        }
    }

    public DatabaseProperties getProperties()
    {
        return properties;
    }

    public void setProperties(DatabaseProperties properties)
    {
        // Swaps the whole object without firing any event.
        this.properties = properties;
    }

    public void setPropertiesSubset(DatabaseProperties properties, int prop)
    {
        // prop picks the group handed to the held properties object: 0 general, 1 dimensions, 2
        // statistics, 3 caches, 4 transactions, 5 storage, 6 currency, 7 modifications. Any other
        // value matches no case and changes nothing. For example, prop 3 calls setCachesProperties
        // on the held object with the argument and leaves the reference in this.properties
        // unchanged.
        switch (prop)
        {
            case 0:
                this.properties.setGeneralProperties(properties);
                break;

            case 1:
                this.properties.setDimensionsProperties(properties);
                break;

            case 2:
                this.properties.setStatisticsProperties(properties);
                break;

            case 3:
                this.properties.setCachesProperties(properties);
                break;

            case 4:
                this.properties.setTransactionsProperties(properties);
                break;

            case 5:
                this.properties.setStorageProperties(properties);
                break;

            case 6:
                this.properties.setCurrencyProperties(properties);
                break;

            case 7:
                this.properties.setModificationsProperties(properties);
                break;
        }
    }

    public void addPartition(DefaultPartition partition) throws DuplicatePartitionException {
        // see if this object is a duplicate
        Object[] partitionArr = partitions.toArray();
        // The duplicate test uses DefaultPartition.equals over a snapshot of the list, so an equal
        // partition is refused even if it is a different instance.
        for (int i=0; i<partitionArr.length; ++i) {
            if (partition.equals((DefaultPartition)partitionArr[i])) {
                throw new DuplicatePartitionException();
            }
        }
        // The insertion and the back-link partition.addDatabase(this) happen together under the
        // list's lock, and the event is fired after the lock is released, so listeners never run
        // while it is held.
        synchronized(partitions) {
            partitions.add(partition);
            partition.addDatabase(this);
        }

        firePartitionAddedEvent(partition);
    }

    public void addCalcScript(DefaultCalcScript script) throws DuplicateCalcScriptException {
        // see if this object is a duplicate
        Object[] scriptArr = calcScripts.toArray();
        for (int i=0; i<scriptArr.length; ++i) {
            // Names are compared ignoring case, so "CalcAll" is refused when "calcall" is already
            // present, and DuplicateCalcScriptException leaves the list unchanged.
            if (((script.getName()).compareToIgnoreCase(((DefaultCalcScript)scriptArr[i]).getName())) == 0) {
                throw new DuplicateCalcScriptException();
            }
        }
        // The owner is set before insertion, so listeners notified below already see the script
        // attached to this database.
        script.setOwner(this);
        synchronized(calcScripts) {
            calcScripts.add(script);
        }

        fireCalcScriptAddedEvent(script);
    }

    public DefaultPartition[] getPartitions() {
        // Unlike the other getters this copy is not sorted, so getTargetPartition,
        // hasTargetPartition and getPartition scan partitions in the order they were added.
        Object[] partitionArr = partitions.toArray();
        DefaultPartition[] returnPartitions = new DefaultPartition[partitionArr.length];
        for (int i=0; i<returnPartitions.length; ++i) {
            returnPartitions[i] = (DefaultPartition)partitionArr[i];
        }
        return returnPartitions;
    }

    public DefaultCalcScript[] getCalcScripts() {
        Object[] scriptArr = calcScripts.toArray();
        DefaultCalcScript[] returnScripts = new DefaultCalcScript[scriptArr.length];
        for (int i=0; i<returnScripts.length; ++i) {
            returnScripts[i] = (DefaultCalcScript)scriptArr[i];
        }
        // Sorting a fresh copy orders the scripts for callers without touching the live list.
        Arrays.sort(returnScripts, StringCollator.getCollator());
        return returnScripts;
    }

    public DefaultCalcScript getCalcScript(String name)
    {
        DefaultCalcScript[] scripts = getCalcScripts();
        for (int i=0; i<scripts.length; ++i)
        {
            // A null name never matches, because equalsIgnoreCase returns false for null, so the
            // method then returns null. Since addCalcScript refuses names equal ignoring case, at
            // most one script normally matches.
            if (scripts[i].getName().equalsIgnoreCase(name))
            {
                return scripts[i];
            }
        }
        return null;
    }

    public void removePartition(DefaultPartition partition) throws MissingPartitionException {
        // Membership is decided by equals through indexOf. remove then drops the first equal
        // element, which need not be the same instance as the argument.
        if (partitions.indexOf(partition) == -1) {
            throw new MissingPartitionException();
        }
        partitions.remove(partition);
        // The back-link set by addPartition is undone before listeners hear of the removal.
        partition.removeDatabase(this);
        firePartitionsRemovedEvent(partition);
    }

    public void removeCalcScript(DefaultCalcScript script) throws MissingCalcScriptException {
        if (calcScripts.indexOf(script) == -1) {
            throw new MissingCalcScriptException();
        }
        // Same equals-based removal as for partitions. The owner set by addCalcScript is not reset
        // here.
        calcScripts.remove(script);
        fireCalcScriptRemovedEvent(script);
    }

    public void removeAllPartitions()
    {
        // Always removes index 0 until the list is empty. Each pass shrinks the list by one, so
        // the loop ends, and every partition fires its own PARTITION_REMOVED event.
        while (partitions.size() != 0)
        {
            removePartition((DefaultPartition) partitions.get(0));
        }
    }

    public void removeAllCalcScripts() throws MissingCalcScriptException
    {
        // Same index-0 loop as for partitions, firing one CALCSCRIPT_REMOVED per script.
        while (calcScripts.size() != 0)
        {
            removeCalcScript((DefaultCalcScript)calcScripts.get(0));
        }
    }

    public void removeCalcScript(String name) throws MissingCalcScriptException
    {
        // Scans a snapshot so that the removal inside the loop does not disturb the scan.
        Object[] scriptArr = calcScripts.toArray();
        for (int i=0; i<scriptArr.length; ++i)
        {
            // Only the first script whose name matches ignoring case is removed. With no match,
            // MissingCalcScriptException is thrown after the whole scan.
            if (name.compareToIgnoreCase(((DefaultCalcScript)scriptArr[i]).getName()) == 0)
            {
                removeCalcScript((DefaultCalcScript)scriptArr[i]);
                return;
            }
        }
        throw new MissingCalcScriptException();
    }

    public void removePartitionsNotIn(DefaultPartition [] partitionsNotToRemove)
    {
        // loop through partitions
        Object[] partitionsInDatabase = partitions.toArray();
        // Iterates a snapshot because removePartition shrinks the live list. Matching uses
        // DefaultPartition.equals, and an empty keep array removes every partition. For example,
        // with partitions A, B, C and keep {B}, A and C are removed, each firing
        // PARTITION_REMOVED.
        for (int i=0; i<partitionsInDatabase.length;++i)
        {
            boolean found=false;
            for (int j=0; j<partitionsNotToRemove.length; ++j)
            {
                if (((DefaultPartition)partitionsInDatabase[i]).equals(partitionsNotToRemove[j]))
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                removePartition((DefaultPartition)partitionsInDatabase[i]);
            }
        }
    }

    public void removeCalcScriptsNotIn(String[] scriptsNotToRemove)
    {
        // loop through calc scripts in the database
        Object[] scriptsInDatabase = calcScripts.toArray();
        for (int i=0; i<scriptsInDatabase.length; ++i)
        {
            // find the calc script in the not to remove array
            String name = scriptsInDatabase[i].toString();
            boolean found = false;
            for (int j=0; j<scriptsNotToRemove.length; ++j)
            {
                // Names are compared ignoring case, so keeping "calcall" also keeps a script
                // reporting "CalcAll".
                if (name.compareToIgnoreCase(scriptsNotToRemove[j]) == 0)
                {
                    found = true;
                    break;
                }
            }

            // if the calc script was not found in the not to remove array then remove it
            if (!found)
            {
                removeCalcScript((DefaultCalcScript)scriptsInDatabase[i]);
            }
        }
    }

    public void addFilter(Filter filter) throws DuplicateFilterException {
        // see if this object is a duplicate
        Object[] filterArr = filters.toArray();
        for (int i=0; i<filterArr.length; ++i) {
            // Filter names are compared case-sensitively here, while getFilter ignores case. So
            // "Read" and "read" can both be added, and getFilter("read") returns whichever of them
            // sorts first.
            if (filter.getName().compareTo(((Filter)filterArr[i]).getName()) == 0) {
                throw new DuplicateFilterException();
            }
        }
        // The owner is set before insertion, matching the order used for scripts, so FILTER_ADDED
        // listeners see an attached filter.
        filter.setOwner(this);
        synchronized(filters) {
            filters.add(filter);
        }

        fireFilterAddedEvent(filter);
    }

    public Filter[] getFilters() {
        Object[] filterArr = filters.toArray();
        // The array's runtime type is DefaultFilter[], so every stored filter must be a
        // DefaultFilter for the element stores below to succeed.
        Filter[] returnFilters = new DefaultFilter[filterArr.length];
        for (int i=0; i<returnFilters.length; ++i) {
            returnFilters[i] = (Filter)filterArr[i];
        }
        Arrays.sort(returnFilters, StringCollator.getCollator());
        return returnFilters;
    }

    public Filter getFilter(String name)
    {
        Filter[] filters = getFilters();
        for (int i=0; i<filters.length; ++i)
        {
            // Case-insensitive, first match in sorted order, null if none; a null name never
            // matches.
            if (filters[i].getName().equalsIgnoreCase(name))
            {
                return filters[i];
            }
        }
        return null;
    }

    public void removeFilter(Filter filter) throws MissingFilterException {
        // Membership by equals; removal fires FILTER_REMOVED.
        if (filters.indexOf(filter) == -1) {
            throw new MissingFilterException();
        }
        filters.remove(filter);
        fireFilterRemovedEvent(filter);
    }

    public void removeFilter(String filterName) throws MissingFilterException {
        Object[] filterArr = filters.toArray();
        for (int i=0; i<filterArr.length; ++i) {
            // An exact, case-sensitive match is required here, unlike the case-insensitive lookup
            // in getFilter.
            if (filterName.compareTo(((Filter)filterArr[i]).getName()) == 0) {
                removeFilter((Filter)filterArr[i]);
                return;
            }
        }
        throw new MissingFilterException();
    }

    public void removeFiltersNotIn(String[] filtersNotToRemove)
    {
        // loop through filters in the database
        Object[] filtersInDatabase = filters.toArray();
        for (int i=0; i<filtersInDatabase.length; ++i)
        {
            // find the filter in the not to remove array
            String name = filtersInDatabase[i].toString();
            boolean found = false;
            for (int j=0; j<filtersNotToRemove.length; ++j)
            {
                if (name.compareTo(filtersNotToRemove[j]) == 0)
                {
                    found = true;
                    break;
                }
            }

            // if the filter was not found in the not to remove array then remove it
            if (!found)
            {
                removeFilter((Filter)filtersInDatabase[i]);
            }
        }
    }

    public void addDatabaseListener(DatabaseListener listener) {
        synchronized(listeners) {
            // Because indexOf uses equals, registering the same listener twice keeps one entry,
            // and it is notified once per event.
            if (listeners.indexOf(listener) == -1) {
                listeners.add(listener);
            }
        }
    }

    public void removeDatabaseListener(DatabaseListener listener) {
        synchronized(listeners) {
            // Removes the first equal entry; an unregistered listener leaves the list unchanged.
            listeners.remove(listener);
        }
    }

    /**
     * Called from the application and server adapters when this database is removed from its
     * application or its server disconnects.
     */
    protected void propagateRemoval()
    {
        // Scripts and partitions go first, one by one, so listeners get individual removal events
        // and partitions drop their back-link before the database-level event.
        removeAllCalcScripts();
        removeAllReportScripts();
        removeAllPartitions();

        // Must run while listeners are still registered; moving the clear of listeners above this
        // call would silence the event.
        fireDatabaseRemovedEvent();

        // The lists emptied above are cleared again alongside those that fire no per-item event
        // here: rules objects, variables, filters and all file objects are dropped without
        // notifications.
        calcScripts.clear();
        reportScripts.clear();
        rulesObjects.clear();
        partitions.clear();
        variables.clear();
        filters.clear();
        lotusFileObjects.clear();
        excelFileObjects.clear();
        textFileObjects.clear();
        aliasTableFileObjects.clear();
        outlineFileObjects.clear();
        // Cleared last, so nothing fired by this object after removal reaches earlier subscribers.
        listeners.clear();
    }

    protected void fireDatabaseRenamedEvent() {
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.DATABASE_RENAMED);
        // Dispatch runs over a toArray snapshot, so a listener may add or remove listeners during
        // the callback without a ConcurrentModificationException and without changing who receives
        // this event.
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseRenamed(e);
        }
    }

    protected void firePartitionAddedEvent(DefaultPartition partition) {
        // The partition rides along as the event's third argument so listeners can tell which one
        // was added.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.PARTITION_ADDED, partition);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databasePartitionAdded(e);
        }
    }

    protected void firePartitionsRemovedEvent(DefaultPartition partition) {
        // Fired by removePartition after the back-link has been dropped, so listeners see the
        // partition already detached.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.PARTITION_REMOVED, partition);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databasePartitionRemoved(e);
        }
    }

    /**
     * Public hook through which a partition change is relayed to database listeners as
     * PARTITION_UPDATED.
     */
    public void partitionUpdated(DefaultPartition partition)
    {
        firePartitionUpdatedEvent(partition);
    }

    protected void firePartitionUpdatedEvent(DefaultPartition partition)
    {
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.PARTITION_UPDATED, partition);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databasePartitionUpdated(e);
        }
    }

    protected void fireCalcScriptAddedEvent(DefaultCalcScript script) {
        // Fired after the script is in the list, so a listener calling getCalcScripts sees it.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.CALCSCRIPT_ADDED, script);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseCalcScriptAdded(e);
        }
    }

    protected void fireCalcScriptRemovedEvent(DefaultCalcScript script) {
        // Fired after the script has left the list, so getCalcScripts no longer returns it.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.CALCSCRIPT_REMOVED, script);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseCalcScriptRemoved(e);
        }
    }

    protected void fireFilterAddedEvent(Filter filter) {
        // Payload is the filter just added, with its owner already set to this database.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.FILTER_ADDED, filter);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseFilterAdded(e);
        }
    }

    protected void fireFilterRemovedEvent(Filter filter) {
        // Payload is the filter removed from the list.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.FILTER_REMOVED, filter);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseFilterRemoved(e);
        }
    }

    public String toString() {
        // Returns the bare name, not getFullName().
        return getName();
    }

    public void addReportScript(DefaultReportScript script) throws DuplicateReportScriptException
    {
        // see if this object is a duplicate
        Object[] scriptArr = reportScripts.toArray();
        for (int i=0; i<scriptArr.length; ++i) {
            // Same case-insensitive duplicate rule as calc scripts; the exception leaves the list
            // unchanged.
            if (((script.getName()).compareToIgnoreCase(((DefaultReportScript)scriptArr[i]).getName())) == 0) {
                throw new DuplicateReportScriptException();
            }
        }
        // Owner set before insertion and before REPORTSCRIPT_ADDED, so listeners see an attached
        // script.
        script.setOwner(this);
        reportScripts.add(script);

        fireReportScriptAddedEvent(script);
    }

    public DefaultReportScript getReportScript(String name)
    {
        DefaultReportScript[] scripts = getReportScripts();
        for (int i=0; i<scripts.length; ++i)
        {
            // Case-insensitive lookup over the sorted copy; null when nothing matches or name is
            // null.
            if (scripts[i].getName().equalsIgnoreCase(name))
            {
                return scripts[i];
            }
        }
        return null;
    }

    public DefaultReportScript[] getReportScripts()
    {
        Object[] scriptArr = reportScripts.toArray();
        DefaultReportScript[] returnScripts = new DefaultReportScript[scriptArr.length];
        for (int i=0; i<returnScripts.length; ++i) {
            returnScripts[i] = (DefaultReportScript)scriptArr[i];
        }
        // Sorted copy, so callers iterating it cannot disturb the live list.
        Arrays.sort(returnScripts, StringCollator.getCollator());
        return returnScripts;
    }

    public void removeReportScript(DefaultReportScript script) throws MissingReportScriptException
    {
        // Membership and removal both use equals, and a successful removal fires
        // REPORTSCRIPT_REMOVED.
        if (reportScripts.indexOf(script) == -1) {
            throw new MissingReportScriptException();
        }
        reportScripts.remove(script);
        fireReportScriptRemovedEvent(script);
    }

    public void removeReportScript(String name) throws MissingReportScriptException
    {
        Object[] scriptArr = reportScripts.toArray();
        for (int i=0; i<scriptArr.length; ++i)
        {
            // First case-insensitive match wins; MissingReportScriptException when none matches.
            if (name.compareToIgnoreCase(((DefaultReportScript)scriptArr[i]).getName()) == 0)
            {
                removeReportScript((DefaultReportScript)scriptArr[i]);
                return;
            }
        }
        throw new MissingReportScriptException();
    }

    public void removeAllReportScripts() throws MissingReportScriptException
    {
        // Removes index 0 repeatedly until empty, one REPORTSCRIPT_REMOVED per script;
        // propagateRemoval relies on this.
        while (reportScripts.size() != 0)
        {
            removeReportScript((DefaultReportScript) reportScripts.get(0));
        }
    }

    public void removeReportScriptsNotIn(String[] scriptsNotToRemove)
    {
        // loop through report scripts in the database
        Object[] scriptsInDatabase = reportScripts.toArray();
        for (int i=0; i<scriptsInDatabase.length; ++i)
        {
            // find the report script in the not to remove array
            String name = scriptsInDatabase[i].toString();
            boolean found = false;
            for (int j=0; j<scriptsNotToRemove.length; ++j)
            {
                // Case-insensitive keep test; an empty keep array removes every report script.
                if (name.compareToIgnoreCase(scriptsNotToRemove[j]) == 0)
                {
                    found = true;
                    break;
                }
            }

            // if the report script was not found in the not to remove array then remove it
            if (!found)
            {
                removeReportScript((DefaultReportScript)scriptsInDatabase[i]);
            }
        }
    }

    protected void fireReportScriptAddedEvent(DefaultReportScript script)
    {
        // Payload is the script just added.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.REPORTSCRIPT_ADDED, script);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseReportScriptAdded(e);
        }
    }

    protected void fireReportScriptRemovedEvent(DefaultReportScript script) {
        // Payload is the script just removed.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.REPORTSCRIPT_REMOVED, script);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseReportScriptRemoved(e);
        }
    }

    protected void fireDatabaseRemovedEvent()
    {
        // Carries no payload; listeners identify the database through the event source.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.DATABASE_REMOVED);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseRemoved(e);
        }
    }

    public String getFullName()
    {
        // Built from whichever parts exist: server "srv1", application "Sample" and database
        // "Basic" give "srv1.Sample.Basic". With no application it is just "Basic", and with an
        // application whose server is null it is "Sample.Basic".
        Application app = getApplication();
        Server server = (app != null) ? app.getServer() : null;

        String fullname = "";
        if (server != null)
        {
            fullname += server.getName() + ".";
        }
        if (app != null)
        {
            fullname += app.getName() + ".";
        }
        fullname += getName();

        return fullname;
    }

    public void addRulesObject(DefaultRulesObject rulesObj) throws DuplicateRulesObjectException {
        // see if this object is a duplicate
        Object[] rulesObjArr = rulesObjects.toArray();
        for (int i=0; i<rulesObjArr.length; ++i) {
            // Case-insensitive duplicate rule, as for scripts; the exception leaves the list
            // unchanged.
            if (((rulesObj.getName()).compareToIgnoreCase(((DefaultRulesObject)rulesObjArr[i]).getName())) == 0) {
                throw new DuplicateRulesObjectException();
            }
        }
        // Owner set before insertion and before RULESOBJECT_ADDED fires.
        rulesObj.setOwner(this);
        rulesObjects.add(rulesObj);

        fireRulesObjectAddedEvent(rulesObj);
    }

    public DefaultRulesObject getRulesObjects(String name)
    {
        DefaultRulesObject[] objects = getRulesObjects();
        for (int i=0; i<objects.length; ++i)
        {
            // Case-insensitive match over the sorted copy, returning the first hit or null.
            if (objects[i].getName().equalsIgnoreCase(name))
            {
                return objects[i];
            }
        }
        return null;
    }

    public DefaultRulesObject getRulesObject(String name)
    {
        DefaultRulesObject[] objects = getRulesObjects();
        for (int i=0; i<objects.length; ++i)
        {
            // Same case-insensitive search over the sorted copy; null when nothing matches.
            if (objects[i].getName().equalsIgnoreCase(name))
            {
                return objects[i];
            }
        }
        return null;
    }

    public DefaultRulesObject[] getRulesObjects() {
        Object[] rulesObjArr = rulesObjects.toArray();
        DefaultRulesObject[] returnRulesObjects = new DefaultRulesObject[rulesObjArr.length];
        for (int i=0; i<returnRulesObjects.length; ++i) {
            returnRulesObjects[i] = (DefaultRulesObject)rulesObjArr[i];
        }
        // Sorted copy with the StringCollator comparator.
        Arrays.sort(returnRulesObjects, StringCollator.getCollator());
        return returnRulesObjects;
    }

    public void removeRulesObject(DefaultRulesObject rulesObject) throws MissingRulesObjectException {
        // equals-based membership and removal; fires RULESOBJECT_REMOVED on success.
        if (rulesObjects.indexOf(rulesObject) == -1) {
            throw new MissingRulesObjectException();
        }
        rulesObjects.remove(rulesObject);
        fireRulesObjectRemovedEvent(rulesObject);
    }

    public void removeRulesObject(String rulesObjectName) throws MissingRulesObjectException {
        Object[] rulesObjArr = rulesObjects.toArray();
        for (int i=0; i<rulesObjArr.length; ++i) {
            // First case-insensitive name match is removed; none matching throws
            // MissingRulesObjectException.
            if (rulesObjectName.compareToIgnoreCase(((DefaultRulesObject)rulesObjArr[i]).getName()) == 0) {
                removeRulesObject((DefaultRulesObject)rulesObjArr[i]);
                return;
            }
        }
        throw new MissingRulesObjectException();
    }

    public void removeAllRulesObjects() throws MissingRulesObjectException
    {
        // Index-0 removal loop; each object fires its own removal event. propagateRemoval does not
        // call this, so it clears rules objects silently instead.
        while (rulesObjects.size() != 0)
        {
            removeRulesObject((DefaultRulesObject) rulesObjects.get(0));
        }
    }

    public void removeRulesObjectsNotIn(String[] rulesObjectsNotToRemove)
    {
        // loop through rules files in the database
        Object[] rulesObjectsInDatabase = rulesObjects.toArray();
        for (int i=0; i<rulesObjectsInDatabase.length; ++i)
        {
            // find the rules file in the not to remove array
            String name = rulesObjectsInDatabase[i].toString();
            boolean found = false;
            for (int j=0; j<rulesObjectsNotToRemove.length; ++j)
            {
                if (name.compareToIgnoreCase(rulesObjectsNotToRemove[j]) == 0)
                {
                    found = true;
                    break;
                }
            }

            // if the rules file was not found in the not to remove array then remove it
            if (!found)
            {
                removeRulesObject((DefaultRulesObject)rulesObjectsInDatabase[i]);
            }
        }
    }

    protected void fireRulesObjectAddedEvent(DefaultRulesObject object) {
        // Payload is the rules object just added.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.RULESOBJECT_ADDED, object);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseRulesObjectAdded(e);
        }
    }

    protected void fireRulesObjectRemovedEvent(DefaultRulesObject object) {
        // Payload is the rules object just removed.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.RULESOBJECT_REMOVED, object);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseRulesObjectRemoved(e);
        }
    }

    public boolean hasTargetPartition()
    {
        // loop through partitions
        DefaultPartition[] partitions = getPartitions();
        for (int i=0; i<partitions.length; ++i )
        {
            DefaultPartition partition = partitions[i];
            // Needs an application with a non-null server, since both are dereferenced. The server
            // name goes to isTgtServer, while the target application and database names must equal
            // this database's ignoring case; the first partition satisfying all three returns
            // true.
            if (partition.isTgtServer(getApplication().getServer().getName()))
            {
                if (partition.getTargetApplication().equalsIgnoreCase(getApplication().getName()))
                {
                    if (partition.getTargetDatabase().equalsIgnoreCase(getName()))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public DefaultPartition getTargetPartition(String SourceServer, String SourceServerIP, String SourceApplication, String SourceDatabase, int PartOption)
    {
        // loop through partitions
        DefaultPartition[] parts = getPartitions();
        for (int i=0; i<parts.length; ++i)
        {
            DefaultPartition part = parts[i];

            // if the partition was found
            if (part.isTarget(SourceServer, SourceApplication, SourceDatabase, PartOption))
            {
                return part;
            }
            else if (part.isTarget(SourceServerIP, SourceApplication, SourceDatabase, PartOption))
            {
                return part;
            }
        }

        // the partition was not found
        return null;
    }

    public DefaultPartition getSourcePartition(String targetServer, String targetServerIP, String targetApplication, String targetDatabase, int partitionType)
    {
        // loop through partitions
        for (Iterator partitionIterator = partitions.iterator(); partitionIterator.hasNext();)
        {
            // Iterates the live list directly; the loop only reads it and returns on the first
            // hit.
            DefaultPartition part = (DefaultPartition) partitionIterator.next();

            // if the partition was found
            if (part.isSource(targetServer, targetApplication, targetDatabase, partitionType))
            {
                return part;
            }
            else if (part.isSource(targetServerIP, targetApplication, targetDatabase, partitionType))
            {
                return part;
            }
        }

        // the partition was not found
        return null;
    }

    public DefaultPartition existPartition(DefaultPartition objectPartition )
    {
        // Gathers the full source and target key of the given partition, both names and IPs, plus
        // its type, for getPartition.
        String partitionSourceServer = objectPartition.getSourceServer();
        String partitionSourceServerIP = objectPartition.getSourceServerIP();
        String partitionSourceApplication= objectPartition.getSourceApplication();
        String partitionSourceDatabase = objectPartition.getSourceDatabase();
        String partitionTargetServer = objectPartition.getTargetServer();
        String partitionTargetServerIP = objectPartition.getTargetServerIP();
        String partitionTargetApplication=objectPartition.getTargetApplication();
        String partitionTargetDatabase=objectPartition.getTargetDatabase();
        int partitionType=objectPartition.getType();

        return getPartition(partitionSourceServer, partitionSourceServerIP, partitionSourceApplication,
                partitionSourceDatabase, partitionTargetServer, partitionTargetServerIP,
                partitionTargetApplication, partitionTargetDatabase, partitionType);

    }


    public DefaultPartition getPartition(String partitionSourceServer, String partitionSourceServerIP, String partitionSourceApplication,
                                         String partitionSourceDatabase, String partitionTargetServer, String partitionTargetServerIP,
                                         String partitionTargetApplication, String partitionTargetDatabase, int partitionType)
    {
        // loop through existing partitions
        DefaultPartition[] existingPartitions = getPartitions();
        for (int i=0; i<existingPartitions.length; ++i)
        {
            // if this part is the same as the one we are looking for
            DefaultPartition part = existingPartitions[i];
            // A partition matches only when its source side matches by server name or IP and its
            // target side also matches by server name or IP, with the same type. For example, a
            // source given by name and a target given by IP still match.
            if ((part.isSource(partitionSourceServer, partitionSourceApplication, partitionSourceDatabase, partitionType)
                 || part.isSource(partitionSourceServerIP, partitionSourceApplication, partitionSourceDatabase, partitionType)
                )
                &&
                ((part.isTarget(partitionTargetServer, partitionTargetApplication, partitionTargetDatabase, partitionType)
                  || part.isTarget(partitionTargetServerIP, partitionTargetApplication, partitionTargetDatabase, partitionType)
                 )
                )
               )
            {
                return part;
            }
        }

        return null;
    }

    public void addVariable(Variable var) throws DuplicateVariableException
    {
        // see if this object is a duplicate and set the value if duplicate
        Object[] varArr = variables.toArray();
            String varName = var.getName();
            for (int i=0; i<varArr.length; ++i)
            {
                Variable testVar = (Variable)varArr[i];
                // Names are compared case-sensitively here, although getVariable ignores case.
                if ((varName.compareTo(testVar.getName())) == 0)
                {
                    // Same name and equal value counts as a duplicate. For example, with
                    // "Scenario" = "Actual" stored, adding "Scenario" = "Actual" throws, while
                    // "Scenario" = "Budget" updates the stored value instead.
                    if (var.getValue().compareTo(testVar.getValue()) == 0)
                    {
                        throw new DuplicateVariableException();
                    }
                    else
                    {
                        // The update path leaves the passed var unattached and unstored; the
                        // existing variable keeps its identity and listeners, and no
                        // VARIABLE_ADDED fires.
                        testVar.setValue(var.getValue());
                        return;
                    }
                }
            }
            // The variable is attached to this database and hooked to varAdapt before it enters
            // the list, so any later change to it is relayed as VARIABLE_MODIFIED.
            var.setDatabase(this);
            var.addVariableListener(varAdapt);
            synchronized(variables)
            {
                variables.add(var);
            }
            fireVariableAddedEvent(var);
    }

    public Variable[] getVariables() {
        Object[] varArr = variables.toArray();
        Variable[] returnVars = new Variable[varArr.length];
        for (int i=0; i<returnVars.length; ++i) {
            returnVars[i] = (Variable)varArr[i];
        }
        // Sorted copy, as with the other named items.
        Arrays.sort(returnVars, StringCollator.getCollator());
        return returnVars;
    }

    public void removeVariable(Variable var) throws MissingVariableException {
        // The presence check and the removal happen under one lock on the list.
        synchronized(variables) {
            if (variables.indexOf(var) == -1) {
                throw new MissingVariableException();
            }
            variables.remove(var);
        }
        // Unhooking varAdapt stops changes to a removed variable from reaching database listeners.
        var.removeVariableListener(varAdapt);
        fireVariableRemovedEvent(var);
    }

    public Variable getVariable(String name)
    {
        // Searches the unsorted list in insertion order, ignoring case; the first match is
        // returned, or null.
        Object[] varArr = variables.toArray();
        for (int i=0; i<varArr.length; ++i)
        {
            if (((Variable)varArr[i]).getName().compareToIgnoreCase(name)  == 0)
            {
                return (Variable)varArr[i];
            }
        }
        return null;
    }

    protected void fireVariableAddedEvent(Variable var) {
        // Payload is the variable just attached and stored.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.VARIABLE_ADDED, var);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseVariableAdded(e);
        }
    }

    protected void fireVariableRemovedEvent(Variable var) {
        // Payload is the variable just removed and unhooked.
        DatabaseEvent e = new DatabaseEvent(this, DatabaseEvent.VARIABLE_REMOVED, var);
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseVariableRemoved(e);
        }
    }

    public void variableUpdated(VariableEvent e) {
        // Reached through varAdapt. The source of the VariableEvent becomes the payload of
        // VARIABLE_MODIFIED.
        DatabaseEvent dbe = new DatabaseEvent(this, DatabaseEvent.VARIABLE_MODIFIED, e.getSource());
        Object[] listenerArr = listeners.toArray();
        for (int i=0; i<listenerArr.length; ++i) {
            ((DatabaseListener)listenerArr[i]).databaseVariableModified(dbe);
        }
    }

    public void addTextFileObject(DefaultTextFileObject tf) throws DuplicateTextFileObjectException
    {
        // make sure the object is not a duplicate
        Object[] textObjs = textFileObjects.toArray();
        for (int i=0; i<textObjs.length; ++i)
        {
            // Duplicates need an exact, case-sensitive name match, while getTextFileObject below
            // matches ignoring case.
            if (tf.getName().compareTo(((DefaultTextFileObject)textObjs[i]).getName()) == 0)
            {
                throw new DuplicateTextFileObjectException();
            }
        }
        // Only the owner is set; text file objects fire no DatabaseEvent on add or remove.
        tf.setOwner(this);

        // add the object
        synchronized(textFileObjects)
        {
            textFileObjects.add(tf);
        }
    }

    public DefaultTextFileObject getTextFileObject(String name)
    {
        DefaultTextFileObject[] textFileObjects = getTextFileObjects();
        for (int i=0; i<textFileObjects.length; ++i)
        {
            // Case-insensitive, first match in sorted order, null if none.
            if (textFileObjects[i].getName().compareToIgnoreCase(name) == 0)
            {
                return textFileObjects[i];
            }
        }
        return null;
    }

    public DefaultTextFileObject[] getTextFileObjects()
    {
        Object[] textFileObjs = textFileObjects.toArray();
        DefaultTextFileObject[] returnTextFileObjects = new DefaultTextFileObject[textFileObjs.length];
        for (int i=0; i<returnTextFileObjects.length; ++i)
        {
            returnTextFileObjects[i] = (DefaultTextFileObject)textFileObjs[i];
        }
        // Sorted copy of the list.
        Arrays.sort(returnTextFileObjects, StringCollator.getCollator());
        return returnTextFileObjects;
    }

    public void removeTextFileObject(DefaultTextFileObject tf) throws MissingTextFileObjectException
    {
        // equals-based check; removal is silent, with no event fired.
        if (textFileObjects.indexOf(tf) == -1)
        {
            throw new MissingTextFileObjectException();
        }
        textFileObjects.remove(tf);
    }

    public void removeTextFileObject(String tablename) throws MissingTextFileObjectException
    {
        Object[] textFileObjs = textFileObjects.toArray();
        for (int i=0; i<textFileObjs.length; ++i)
        {
            // Exact, case-sensitive name match; MissingTextFileObjectException when nothing
            // matches.
            if (tablename.compareTo(((DefaultTextFileObject)textFileObjs[i]).getName()) == 0)
            {
                removeTextFileObject((DefaultTextFileObject)textFileObjs[i]);
                return;
            }
        }
        throw new MissingTextFileObjectException();
    }

    public void removeTextFileObjectsNotIn(String[] tableNamesArray)
    {
        // loop through text file objects in the database
        Object[] textObjects = textFileObjects.toArray();
        for (int i=0; i<textObjects.length; ++i)
        {
            // Elements of another type are skipped, so they are neither cast nor removed.
            if (!(textObjects[i] instanceof DefaultTextFileObject))
            {
                continue;
            }
            String name = ((DefaultTextFileObject)textObjects[i]).getName();

            // see if the text file object was in the list of textfile object to keep (...go through the list)
            boolean found = false;
            for (int j=0; j<tableNamesArray.length; ++j)
            {
                // Case-sensitive keep test; an empty array removes every text file object.
                if (name.compareTo(tableNamesArray[j]) == 0)
                {
                    found = true;
                    break;
                }
            }

            // remove the text file object from the database if it is not to be kept
            if (!found)
            {
                removeTextFileObject((DefaultTextFileObject)textObjects[i]);
            }
        }
    }

    public DefaultLotusFileObject getLotusFileObject(String name, short version)
    {
        // Searches only the objects of the given version, matching names ignoring case.
        DefaultLotusFileObject[] lotusFileObjects = getLotusFileObjects(version);
        for (int i=0; i<lotusFileObjects.length; ++i)
        {
            if (lotusFileObjects[i].getName().compareToIgnoreCase(name) == 0)
            {
                return lotusFileObjects[i];
            }
        }
        return null;
    }

    public void addLotusFileObject(DefaultLotusFileObject lotusFileObject) throws DuplicateLotusFileObjectException
    {
        // make sure the object is not a duplicate
        Object[] lotusObjs = lotusFileObjects.toArray();
        for (int i=0; i<lotusObjs.length; ++i)
        {
            // A duplicate needs both the same case-sensitive name and the same version, so
            // "Budget" at version 1 and "Budget" at version 2 can coexist.
            if ((lotusFileObject.getName().compareTo(((DefaultLotusFileObject)lotusObjs[i]).getName()) == 0) &&
                    (lotusFileObject.getVersion() == ((DefaultLotusFileObject)lotusObjs[i]).getVersion()))
            {
                throw new DuplicateLotusFileObjectException();
            }
        }
        // Owner set before insertion; Lotus file objects fire no events.
        lotusFileObject.setOwner(this);

        // add the object
        synchronized(lotusFileObjects)
        {
            lotusFileObjects.add(lotusFileObject);
        }
    }

    public DefaultLotusFileObject[] getLotusFileObjects(short version)
    {
        Object[] lotusFileObjs = lotusFileObjects.toArray();
        List matchingObjs = new ArrayList();
        for (int i=0; i<lotusFileObjs.length; ++i)
        {
            // Keeps only objects whose version equals the argument, so asking for a version nobody
            // has yields an empty array.
            if (((DefaultLotusFileObject)lotusFileObjs[i]).getVersion() == version)
            {
                matchingObjs.add(lotusFileObjs[i]);
            }
        }
        DefaultLotusFileObject[] returnLotusFileObjects = new DefaultLotusFileObject[matchingObjs.size()];
        matchingObjs.toArray(returnLotusFileObjects);
        // Sorted after filtering, so the order covers just the matching version.
        Arrays.sort(returnLotusFileObjects, StringCollator.getCollator());
        return returnLotusFileObjects;
    }

    public void removeLotusFileObject(DefaultLotusFileObject lotusFileObject) throws MissingLotusFileObjectException
    {
        // equals-based check; removal is silent.
        if (lotusFileObjects.indexOf(lotusFileObject) == -1)
        {
            throw new MissingLotusFileObjectException();
        }
        lotusFileObjects.remove(lotusFileObject);
    }

    public void removeLotusFileObject(String tablename, short version) throws MissingLotusFileObjectException
    {
        Object[] lotusFileObjs = lotusFileObjects.toArray();
        for (int i=0; i<lotusFileObjs.length; ++i)
        {
            // Name (case-sensitive) and version must both match; the first such object is removed.
            if (tablename.compareTo(((DefaultLotusFileObject)lotusFileObjs[i]).getName()) == 0 &&
                    ((DefaultLotusFileObject)lotusFileObjs[i]).getVersion() == version)
            {
                removeLotusFileObject((DefaultLotusFileObject)lotusFileObjs[i]);
                return;
            }
        }
        throw new MissingLotusFileObjectException();
    }

    /**
     * An object of version fileVersion is kept only if its name is in the array. Objects of any
     * other version are kept.
     */
    public void removeLotusFileObjectsNotIn(String[] tableNamesArray, short fileVersion)
    {
        // loop through lotus file objects in the database
        Object[] lotusObjects = lotusFileObjects.toArray();
        for (int i=0; i<lotusObjects.length; ++i)
        {
            if (!(lotusObjects[i] instanceof DefaultLotusFileObject))
            {
                continue;
            }
            String name = ((DefaultLotusFileObject)lotusObjects[i]).getName();
            short version = ((DefaultLotusFileObject)lotusObjects[i]).getVersion();

            // see if the lotus file object was in the list of lotus file object to keep (...go through the list)
            boolean found = false;
            for (int j=0; j<tableNamesArray.length; ++j)
            {
                // An object counts as kept only when its name matches exactly and its version is
                // the one being pruned.
                if ((name.compareTo(tableNamesArray[j]) == 0) && (fileVersion == version))
                {
                    found = true;
                    break;
                }
            }

            // remove the lotus file object from the database if it is not to be kept
            if (!found && fileVersion == version)
            {
                removeLotusFileObject((DefaultLotusFileObject)lotusObjects[i]);
            }
        }
    }

    public DefaultExcelFileObject getExcelFileObject(String name)
    {
        DefaultExcelFileObject[] excelFileObjects = getExcelFileObjects();
        for (int i=0; i<excelFileObjects.length; ++i)
        {
            // Case-insensitive, first match in sorted order, null if none.
            if (excelFileObjects[i].getName().compareToIgnoreCase(name) == 0)
            {
                return excelFileObjects[i];
            }
        }
        return null;
    }

    public void addExcelFileObject(DefaultExcelFileObject excelFileObject) throws DuplicateExcelFileObjectException
    {
        // make sure the object is not a duplicate
        Object[] excelObjs = excelFileObjects.toArray();
        for (int i=0; i<excelObjs.length; ++i)
        {
            // Duplicates need an exact, case-sensitive name match.
            if ((excelFileObject.getName().compareTo(((DefaultExcelFileObject)excelObjs[i]).getName()) == 0))
            {
                throw new DuplicateExcelFileObjectException();
            }
        }
        // Owner set before insertion; Excel file objects fire no events.
        excelFileObject.setOwner(this);

        // add the object
        synchronized(excelFileObjects)
        {
            excelFileObjects.add(excelFileObject);
        }
    }

    public DefaultExcelFileObject[] getExcelFileObjects()
    {
        Object[] excelFileObjs = excelFileObjects.toArray();
        DefaultExcelFileObject[] returnExcelFileObjects = new DefaultExcelFileObject[excelFileObjs.length];
        for (int i=0; i<returnExcelFileObjects.length; ++i)
        {
            returnExcelFileObjects[i] = (DefaultExcelFileObject)excelFileObjs[i];
        }
        // Sorted copy of the list.
        Arrays.sort(returnExcelFileObjects, StringCollator.getCollator());
        return returnExcelFileObjects;
    }

    public void removeExcelFileObject(DefaultExcelFileObject excelFileObject) throws MissingExcelFileObjectException
    {
        // equals-based check; removal fires no event.
        if (excelFileObjects.indexOf(excelFileObject) == -1)
        {
            throw new MissingExcelFileObjectException();
        }
        excelFileObjects.remove(excelFileObject);
    }

    public void removeExcelFileObject(String tablename) throws MissingExcelFileObjectException
    {
        Object[] excelFileObjs = excelFileObjects.toArray();
        for (int i=0; i<excelFileObjs.length; ++i)
        {
            // Exact name match; MissingExcelFileObjectException when nothing matches.
            if (tablename.compareTo(((DefaultExcelFileObject)excelFileObjs[i]).getName()) == 0)
            {
                removeExcelFileObject((DefaultExcelFileObject)excelFileObjs[i]);
                return;
            }
        }
        throw new MissingExcelFileObjectException();
    }

    public void removeExcelFileObjectsNotIn(String[] tableNamesArray)
    {
        // loop through excel file objects in the database
        Object[] excelObjects = excelFileObjects.toArray();
        for (int i=0; i<excelObjects.length; ++i)
        {
            // Elements of another type are skipped rather than cast.
            if (!(excelObjects[i] instanceof DefaultExcelFileObject))
            {
                continue;
            }
            String name = ((DefaultExcelFileObject)excelObjects[i]).getName();

            // see if the excel file object was in the list of excel file object to keep (...go through the list)
            boolean found = false;
            for (int j=0; j<tableNamesArray.length; ++j)
            {
                // Case-sensitive keep test; an empty array removes every Excel file object.
                if ((name.compareTo(tableNamesArray[j]) == 0))
                {
                    found = true;
                    break;
                }
            }

            // remove the excel file object from the database if it is not to be kept
            if (!found)
            {
                removeExcelFileObject((DefaultExcelFileObject)excelObjects[i]);
            }
        }
    }

    public DefaultAliasTableFileObject getAliasTableFileObject(String name)
    {
        DefaultAliasTableFileObject[] aliasTableFileObjects = getAliasTableFileObjects();
        for (int i=0; i<aliasTableFileObjects.length; ++i)
        {
            // Case-insensitive lookup over the sorted copy; null if none.
            if (aliasTableFileObjects[i].getName().compareToIgnoreCase(name) == 0)
            {
                return aliasTableFileObjects[i];
            }
        }
        return null;
    }

    public void addAliasTableFileObject(DefaultAliasTableFileObject aliasTableFileObject) throws DuplicateAliasTableFileObjectException
    {
        // make sure the object is not a duplicate
        Object[] aliasTableObjs = aliasTableFileObjects.toArray();
        for (int i=0; i<aliasTableObjs.length; ++i)
        {
            // Duplicates need an exact, case-sensitive name match.
            if ((aliasTableFileObject.getName().compareTo(((DefaultAliasTableFileObject)aliasTableObjs[i]).getName()) == 0))
            {
                throw new DuplicateAliasTableFileObjectException();
            }
        }
        // Owner set before insertion; alias table file objects fire no events.
        aliasTableFileObject.setOwner(this);

        // add the object
        synchronized(aliasTableFileObjects)
        {
            aliasTableFileObjects.add(aliasTableFileObject);
        }
    }

    public DefaultAliasTableFileObject[] getAliasTableFileObjects()
    {
        Object[] aliasTableFileObjs = aliasTableFileObjects.toArray();
        DefaultAliasTableFileObject[] returnAliasTableFileObjects = new DefaultAliasTableFileObject[aliasTableFileObjs.length];
        for (int i=0; i<returnAliasTableFileObjects.length; ++i)
        {
            returnAliasTableFileObjects[i] = (DefaultAliasTableFileObject)aliasTableFileObjs[i];
        }
        // Sorted copy of the list.
        Arrays.sort(returnAliasTableFileObjects, StringCollator.getCollator());
        return returnAliasTableFileObjects;
    }

    public void removeAliasTableFileObject(DefaultAliasTableFileObject aliasTableFileObject) throws MissingAliasTableFileObjectException
    {
        // equals-based check; removal fires no event.
        if (aliasTableFileObjects.indexOf(aliasTableFileObject) == -1)
        {
            throw new MissingAliasTableFileObjectException();
        }
        aliasTableFileObjects.remove(aliasTableFileObject);
    }

    public void removeAliasTableFileObject(String tablename) throws MissingAliasTableFileObjectException
    {
        Object[] aliasTableFileObjs = aliasTableFileObjects.toArray();
        for (int i=0; i<aliasTableFileObjs.length; ++i)
        {
            // Exact name match; MissingAliasTableFileObjectException when nothing matches.
            if (tablename.compareTo(((DefaultAliasTableFileObject)aliasTableFileObjs[i]).getName()) == 0)
            {
                removeAliasTableFileObject((DefaultAliasTableFileObject)aliasTableFileObjs[i]);
                return;
            }
        }
        throw new MissingAliasTableFileObjectException();
    }

    public void removeAliasTableFileObjectsNotIn(String[] tableNamesArray)
    {
        // loop through alias table file objects in the database
        Object[] aliasTableObjects = aliasTableFileObjects.toArray();
        for (int i=0; i<aliasTableObjects.length; ++i)
        {
            // Elements of another type are skipped rather than cast.
            if (!(aliasTableObjects[i] instanceof DefaultAliasTableFileObject))
            {
                continue;
            }
            String name = ((DefaultAliasTableFileObject)aliasTableObjects[i]).getName();

            // see if the alias table file object was in the list of alias table file object to keep (...go through the list)
            boolean found = false;
            for (int j=0; j<tableNamesArray.length; ++j)
            {
                // Case-sensitive keep test; an empty array removes every alias table file object.
                if ((name.compareTo(tableNamesArray[j]) == 0))
                {
                    found = true;
                    break;
                }
            }

            // remove the alias table file object from the database if it is not to be kept
            if (!found)
            {
                removeAliasTableFileObject((DefaultAliasTableFileObject)aliasTableObjects[i]);
            }
        }
    }

    public DefaultOutlineFileObject getOutlineFileObject(String name)
    {
        DefaultOutlineFileObject[] outlineFileObjects = getOutlineFileObjects();
        for (int i=0; i<outlineFileObjects.length; ++i)
        {
            // Case-insensitive lookup over the sorted copy; null if none.
            if (outlineFileObjects[i].getName().compareToIgnoreCase(name) == 0)
            {
                return outlineFileObjects[i];
            }
        }
        return null;
    }

    public void addOutlineFileObject(DefaultOutlineFileObject o) throws DuplicateOutlineFileObjectException
    {
        // make sure the object is not a duplicate
        Object[] outlineObjs = outlineFileObjects.toArray();
        for (int i=0; i<outlineObjs.length; ++i)
        {
            // Duplicates need an exact, case-sensitive name match.
            if ((o.getName().compareTo(((DefaultOutlineFileObject)outlineObjs[i]).getName()) == 0))
            {
                throw new DuplicateOutlineFileObjectException();
            }
        }
        // Owner set before insertion; outline file objects fire no events.
        o.setOwner(this);

        // add the object
        synchronized(outlineFileObjects)
        {
            outlineFileObjects.add(o);
        }
    }

    public DefaultOutlineFileObject[] getOutlineFileObjects()
    {
        Object[] outlineFileObjs = outlineFileObjects.toArray();
        DefaultOutlineFileObject[] returnOutlineFileObjects = new DefaultOutlineFileObject[outlineFileObjs.length];
        for (int i=0; i<returnOutlineFileObjects.length; ++i)
        {
            returnOutlineFileObjects[i] = (DefaultOutlineFileObject)outlineFileObjs[i];
        }
        // Sorted copy of the list.
        Arrays.sort(returnOutlineFileObjects, StringCollator.getCollator());
        return returnOutlineFileObjects;
    }

    public void removeOutlineFileObject(DefaultOutlineFileObject o) throws MissingOutlineFileObjectException
    {
        // equals-based check; removal fires no event.
        if (outlineFileObjects.indexOf(o) == -1)
        {
            throw new MissingOutlineFileObjectException();
        }
        outlineFileObjects.remove(o);
    }

    public void removeOutlineFileObject(String tablename) throws MissingOutlineFileObjectException
    {
        Object[] outlineFileObjs = outlineFileObjects.toArray();
        for (int i=0; i<outlineFileObjs.length; ++i)
        {
            // Exact name match; MissingOutlineFileObjectException when nothing matches.
            if (tablename.compareTo(((DefaultOutlineFileObject)outlineFileObjs[i]).getName()) == 0)
            {
                removeOutlineFileObject((DefaultOutlineFileObject)outlineFileObjs[i]);
                return;
            }
        }
        throw new MissingOutlineFileObjectException();
    }

    public void removeOutlineFileObjectsNotIn(String[] tableNamesArray)
    {
        // loop through outline file objects in the database
        Object[] outlineObjects = outlineFileObjects.toArray();
        for (int i=0; i<outlineObjects.length; ++i)
        {
            // Elements of another type are skipped rather than cast.
            if (!(outlineObjects[i] instanceof DefaultOutlineFileObject))
            {
                continue;
            }
            String name = ((DefaultOutlineFileObject)outlineObjects[i]).getName();

            // see if the outline file object was in the list of outline file object to keep (...go through the list)
            boolean found = false;
            for (int j=0; j<tableNamesArray.length; ++j)
            {
                // Case-sensitive keep test; an empty array removes every outline file object.
                if ((name.compareTo(tableNamesArray[j]) == 0))
                {
                    found = true;
                    break;
                }
            }

            // remove the outline file object from the database if it is not to be kept
            if (!found)
            {
                removeOutlineFileObject((DefaultOutlineFileObject)outlineObjects[i]);
            }
        }
    }
}
