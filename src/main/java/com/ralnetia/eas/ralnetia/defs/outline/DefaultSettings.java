/*
 * Keeps outline settings: three boolean flags, an outline type held as a private copy, and a set
 * of alias tables keyed by name in a Hashtable. Every method that reads or changes the alias
 * tables locks on that Hashtable, so steps such as a rename's remove and put are not interleaved
 * with other alias-table calls. The alias tables are stored and handed out by reference, not
 * copied, so changes made to a returned table show up here. updateFrom copies the flags, type and
 * tables from another Settings.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * The DefaultSettings implemenatation is a storage object for the default
 * values to be set for an outline.
 * <p>
 * This DefaultSettings implementation holds a specific set of AliasTables,
 * keyed by table name.
 */
public class DefaultSettings
        implements
            Settings {
    private boolean autoConfigure = true;

    private boolean caseSensitive = false;

    private boolean provideWarnings = false;

    /**
     * This field starts as OutlineType.NORMAL itself. setOutlineType replaces it with a private
     * copy rather than writing into the object it holds.
     */
    private OutlineType type = OutlineType.NORMAL;

    /**
     * This maps each table's name to its AliasTable and holds at most one table per name. Adding a
     * table whose name is already present replaces the old entry.
     */
    private Hashtable aliasTables;

    /**
     * Create a new empty DefaultSettings object.
     */
    public DefaultSettings() {
        aliasTables = new Hashtable(10);
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#isCaseSensitive()
     */
    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#setCaseSensitive(boolean)
     */
    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#getOutlineType()
     */
    public OutlineType getOutlineType() {
        // A new OutlineType is built from the held value, so callers cannot change this setting
        // through the returned object.
        return new OutlineType(type.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#setOutlineType(OutlineType)
     */
    public void setOutlineType(OutlineType type) {
        this.type = new OutlineType(type.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#isAutoConfigure()
     */
    public boolean isAutoConfigure() {
        return autoConfigure;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#setAutoConfigure(boolean)
     */
    public void setAutoConfigure(boolean autoConfigure) {
        this.autoConfigure = autoConfigure;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#getProvideWarnings()
     */
    public boolean getProvideWarnings() {
        return provideWarnings;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#setProvideWarnings(boolean)
     */
    public void setProvideWarnings(boolean warn) {
        provideWarnings = warn;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#getAliasTables()
     */
    public AliasTable[] getAliasTables() {
        synchronized (aliasTables) {
            // The array is a snapshot taken under the lock, in the Hashtable's iteration order
            // rather than insertion order. The entries are the stored table objects themselves,
            // not copies.
            AliasTable[] tables = new AliasTable[aliasTables.size()];

            Iterator iter = aliasTables.values().iterator();
            for (int i = 0; iter.hasNext() && i < tables.length; i++) {
                tables[i] = ((AliasTable)iter.next());
            }

            return tables;
        }
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#setAliasTables(AliasTable[])
     */
    public void setAliasTables(AliasTable[] newTables)
            throws AliasTableException {
        synchronized (aliasTables) {
            // The map is emptied before the array is read. If a null array, or an element whose
            // name is null, makes this throw, only the tables put before the failure remain. When
            // two tables share a name, only the later one is kept.
            aliasTables.clear();
            for(int i=0; i<newTables.length; i++)
                aliasTables.put(newTables[i].getName(), newTables[i]);
        }
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#addAliasTable(AliasTable)
     */
    public void addAliasTable(AliasTable table) {
        synchronized (aliasTables) {
            aliasTables.put(table.getName(), table);
        }
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#addAliasTable(String)
     */
    public void addAliasTable(String tableName) throws AliasTableException {
        // The table is built outside the lock, so if its constructor throws, the map is left
        // unchanged.
        AliasTable table = new AliasTable(tableName);
        synchronized (aliasTables) {
            aliasTables.put(tableName, table);
        }
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#isCurrentAliasTable(String)
     */
    public boolean isCurrentAliasTable(String tableName) {
        // Each table's own name is compared on a snapshot, rather than looking up the key. A null
        // tableName therefore returns false.
        AliasTable[] aliasTables = getAliasTables();
        for (int i = 0; i < aliasTables.length; i++) {
            if (aliasTables[i].getName().equals(tableName))
                return true;
        }
        return false;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#removeAliasTable(AliasTable)
     */
    public boolean removeAliasTable(AliasTable table) {
        synchronized (aliasTables) {
            // Removal is by name, so any table stored under that name is taken out, even if it is
            // a different object. The method returns true only when an entry was actually removed.
            return aliasTables.remove(table.getName()) != null;
        }
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#removeAliasTable(String)
     */
    public boolean removeAliasTable(String aliasTableName) {
        synchronized (aliasTables) {
            return aliasTables.remove(aliasTableName) != null;
        }
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#renameAliasTable(AliasTable, String)
     */
    public void renameAliasTable(AliasTable table, String newName) {
        synchronized (aliasTables) {
            // The old key must be removed before setName changes the table's name, because the map
            // is keyed by name. Any table already stored under newName is replaced, and a table
            // that was not in the map gets added.
            aliasTables.remove(table.getName());
            table.setName(newName);
            aliasTables.put(newName, table);
        }
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#renameAliasTable(String, String)
     */
    public void renameAliasTable(String currentName, String newName) {
        synchronized (aliasTables) {
            AliasTable table = (AliasTable)aliasTables.remove(currentName);
            if (table != null) {
                table.setName(newName);
                aliasTables.put(newName, table);
            } else {
                table = new AliasTable(newName);
                aliasTables.put(newName, table);
            }
        }
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.Settings#updateFrom(Settings)
     */
    public void updateFrom(Settings source) {
        // This copies auto-configure, case sensitivity, outline type and the alias tables, while
        // provideWarnings keeps its current value. The table objects become shared with the
        // source, because its getAliasTables returns the stored objects.
        setAutoConfigure(source.isAutoConfigure());
        setCaseSensitive(source.isCaseSensitive());
        setOutlineType(source.getOutlineType());
        try {
            setAliasTables(source.getAliasTables());
        } catch (AliasTableException exj) {
            // Do nothing here
        }
    }
}
