/*
 * Holds one user's access to an application and, through nested DbAccess entries, to each of its
 * databases. Access levels are short bit masks built from the constants. Both compare methods rank
 * two entries by whether one mask's bits are a subset of the other's. The changed flags are plain
 * markers that callers set and read.
 */
package com.ralnetia.eas.ralnetia.defs;

import java.util.ArrayList;

public class AppAccess
{
    public static final short ACCESS_APP_NONE        =    0x0;
    public static final short ACCESS_APP_DBS         =    0x100;
    public static final short ACCESS_APP_DESIGN      =    0x0377;

    /**
     * Each database constant is a single bit, so levels can be combined with | and tested with &;
     * for example, READ | WRITE is 0x03.
     */
    public static final short ACCESS_DB_NONE         =    0x0;
    public static final short ACCESS_DB_FILTER       =    0x10;
    public static final short ACCESS_DB_READ         =    0x01;
    public static final short ACCESS_DB_WRITE        =    0x02;
    public static final short ACCESS_DB_CALC         =    0x04;
    public static final short ACCESS_DB_DESIGN       =    0x20;

    public static class DbAccess
    {
        /**
         * Pairs a calc name with an enabled flag; a new entry has an empty name and is disabled.
         */
        public static class CalcAccess
        {
            private String calcname = "";
            private boolean enabled = false;
            public String getCalcname() { return calcname; }
            public void setCalcname(String name) { calcname = name; }
            public boolean isEnabled() { return enabled; }
            public void setEnabled(boolean enabled) { this.enabled = enabled; }
        }

        private String appName = "";
        private String dbName = "";
        private short access = ACCESS_DB_NONE;
        /**
         * access and maxAccess both start at ACCESS_DB_NONE and are stored independently; nothing
         * here keeps access within maxAccess.
         */
        private short maxAccess = ACCESS_DB_NONE;
        private String filterName = "";
        private boolean allowAllCalcs = false;
        private ArrayList calcs = new ArrayList();
        private boolean changed = false;

        public String getAppName() { return appName; }
        public void setAppName(String app) { appName = app; }
        public String getDbName() { return dbName; }
        public void setDbName(String db) { dbName = db; }
        public boolean getChanged() { return changed; }
        public void setChanged(boolean x) { changed = x; }
        public String getFilterName() { return filterName; }
        public void setFilterName(String f) { filterName = f; }
        public short getAccess() { return access; }
        public void setAccess(short access) { this.access = access; }
        public short getMaxAccess() { return maxAccess; }
        public void setMaxAccess(short a) { maxAccess = a; }
        /**
         * Stores the caller's list reference, and getCalcs returns the field itself, so edits made
         * on either side are shared.
         */
        public void setCalcs(ArrayList calcs) { this.calcs = calcs; }
        public ArrayList getCalcs() { return calcs; }

        public boolean getAllowAllCalcs() { return allowAllCalcs; }
        public void setAllowAllCalcs(boolean tf) { allowAllCalcs = tf; }

        public String toString()
        {
            return dbName;
        }

        /**
         * Yields a new empty list when calcs is null or empty or when no entry's name matches. The
         * name match uses compareTo, so it is case-sensitive, unlike getDb.
         */
        public ArrayList getCalcs(String db)
        {
            if (calcs == null || calcs.size() == 0)
                return new ArrayList();

            for (int i = 0; i < calcs.size(); i++)
            {
                DbAccess dbAccess = (DbAccess)calcs.get(i);
                if (dbAccess.getDbName().compareTo(db) == 0)
                {
                    return dbAccess.getCalcs();
                }
            }

            return new ArrayList();
        }

        /**
         * Returns 0 for equal masks, -1 when this mask is a subset of a's, and 1 otherwise. So
         * 0x03 against 0x07 gives -1, 0x07 against 0x03 gives 1, and the disjoint pair 0x10 and
         * 0x01 gives 1 from both sides.
         */
        public int compareDbAccess(DbAccess a)
        {
            short aacc = a.getAccess();

            if (access == aacc)
                return 0;
            if ((access & aacc) == access) //this all is subset of a
                return -1;
            else
                return 1;
        }


    }

    private String appName = "";
    private String userName = "";
    private short access = ACCESS_APP_NONE;
    private ArrayList dbs = new ArrayList();
    private boolean changed = false;

    public String getAppName() { return appName; }
    public void setAppName(String app) { appName = app; }
    public String getUserName() { return userName; }
    public void setUserName(String user) { userName = user; }
    public short getAccess() { return access; }
    public void setAccess(short access) { this.access = access; }
    public boolean getChanged() { return changed; }
    public void setChanged(boolean x) { changed = x; }
    /**
    @note The parameter must be of type DbAccess.
    */
    public void setDbs(ArrayList dbs) { this.dbs = dbs; }
    /**
    @note The return type is a list of DbAccess objects.
    */
    public ArrayList getDbs() { return dbs; }
    /**
     * Scans dbs in order and returns the first entry whose dbName matches ignoring case, or null
     * if dbs is null or nothing matches.
     */
    public DbAccess getDb(String dbname)
    {
        for (int i = 0; dbs != null && i < dbs.size(); i++)
        {
            if (((DbAccess)dbs.get(i)).dbName.equalsIgnoreCase(dbname))
                return (DbAccess)dbs.get(i);
        }

        return null;
    }

    public String toString()
    {
        return appName;
    }

    /**
     * Applies the same subset ranking as compareDbAccess to the application-level masks.
     */
    public int compareAppAccess(AppAccess a)
    {
        short aacc = a.getAccess();
        if (access == aacc)
            return 0;
        if ((access & aacc) == access)
            return -1;
        else
            return 1;
    }

}
