package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.net.xml.CDataObject;

import java.util.ArrayList;

/**
 * Holds one user's or group's server-level flags, access levels, description and per-application
 * access list.
 */
public class UsrGrpProperties{
    private boolean supervisor = false;
    private boolean createDeleteUsersGroups = false;
    private boolean createDeleteApps = false;

    private ArrayList apps = null;
    private ArrayList dbAccessList = null;
    private short access = 0;
    private short maxAccess = 0;
    private CDataObject description = new CDataObject();

    /**
     * Stores the caller's list as given, so later changes by either side are visible to both.
     */
    public void setApps(ArrayList apps)
    {
        this.apps = apps;
    }

    /**
     * Adds the AppAccess object, replacing an existing entry with the same app name
     */
    public void setApp(AppAccess appaccess)
    {
        // A null entry is ignored, so the list is never created just to hold nothing.
        if (appaccess == null) return;
        if (apps == null)
        {
            apps = new ArrayList();
            apps.add(appaccess);
        }
        else
        {
            // App names are compared with compareTo, so the match is exact and case-sensitive; at
            // most one entry per name is replaced.
            boolean found = false;
            for (int i=0; i<apps.size(); i++)
            {
                AppAccess aa = (AppAccess)apps.get(i);
                if (aa.getAppName().compareTo(appaccess.getAppName()) == 0)
                {
                    apps.set(i, appaccess);
                    found = true;
                    break;
                }
            }
            if (found == true) return;
            // A new name is appended at the end, so the list keeps insertion order.
            apps.add(appaccess);
        }
    }

    /**
     * returns the ArrayList of apps represented as AppAccess objects
     * @return the ArrayList if there are apps, else returns null
     */
    public ArrayList getApps()
    {
        return (apps);
    }

    /**
     * getApp: get the AppAccess object based on the name passed in
     * @param appName the name of the app to get the info for
     * @return the AppAccess object that represents the app. null if the app cannot be found
     */
    public AppAccess getApp(String appName)
    {
        // Both a null list and an empty list mean that no app can be found.
        if (apps == null) return (null);
        if (apps.size() == 0) return (null);
        AppAccess aa = null;
        for (int i=0; i<apps.size(); i++)
        {
            aa = (AppAccess)apps.get(i);
            // Only the first entry whose name matches exactly is returned.
            if (aa.getAppName().compareTo(appName) == 0)
            {
                return aa;
            }
        }
        return (null);
    }

    /**
     * setter method for the db access
     * @param dbAccessList
     */
    public void setDbAccessList(ArrayList dbAccessList)
    {
        this.dbAccessList = dbAccessList;
    }

    /**
     * getter for the db access list
     */
    public ArrayList getDbAccessList()
    {
        return (dbAccessList);
    }

    /**
     * getDbs: get the list of dbs for an app, if any
     * @param appName
     * @return a list of dbs
     */
    public ArrayList getDbs(String appName)
    {
        // Returns null both when the app is absent and when its own db list is null.
        if (apps == null) return null;
        if (apps.size() == 0) return null;
        AppAccess aa = null;
        for (int i=0; i<apps.size(); i++)
        {
            aa = (AppAccess)apps.get(i);
            if (aa.getAppName().compareTo(appName) == 0)
            {
                return aa.getDbs();
            }
        }
        return (null);
    }

    /**
     * set the list of Db
     * @param appName the app for which this db access is to be set
     * @param dbs the list of db corresponding to the app
     */
    public void setDbs(String appName, ArrayList dbs)
    {
        // Does nothing if the app has no entry; setApp must add the app first.
        if (apps == null) return;
        if (apps.size() == 0) return;
        AppAccess aa = null;
        for (int i=0; i<apps.size(); i++)
        {
            aa = (AppAccess)apps.get(i);
            if (aa.getAppName().compareTo(appName) == 0)
            {
                aa.setDbs(dbs);
                break;
            }
        }
    }

    public void setSupervisor(boolean supervisor)
    {
        this.supervisor = supervisor;
    }

    public boolean isSupervisor()
    {
        return this.supervisor;
    }

    public void setCreateDeleteUsersGroups(boolean createDeleteUsersGroups)
    {
        this.createDeleteUsersGroups = createDeleteUsersGroups;
    }

    public void setCreateDeleteApps(boolean createDeleteApps)
    {
        this.createDeleteApps = createDeleteApps;
    }

    public boolean getCreateDeleteUsersGroups()
    {
        return createDeleteUsersGroups;
    }

    public boolean getCreateDeleteApps()
    {
        return createDeleteApps;
    }

    public void setDescription(String description)
    {
        this.description.setData(description);
    }

    public String getDescription()
    {
        return this.description.getData();
    }

    public void setAccess(short access)
    {
        this.access = access;
    }

    public short getAccess()
    {
        return this.access;
    }

    public void setMaxAccess(short maxAccess)
    {
        this.maxAccess = maxAccess;
    }

    public short getMaxAccess()
    {
        return this.maxAccess;
    }

    /**
     * Access levels and the app lists are left out of this text.
     */
    public String toString()
    {
        return ("Supervisor: " + supervisor + " createDeleteUsersGroups: " + createDeleteUsersGroups +
                " createDeleteApps: " + createDeleteApps + " description: " + description);
    }

    /**
     * Compares only the three boolean flags; description, access levels and app lists do not
     * affect the result.
     */
    public boolean matches(UsrGrpProperties other)
    {
        return ((supervisor == other.supervisor) &&
                (createDeleteUsersGroups == other.createDeleteUsersGroups) &&
                (createDeleteApps == other.createDeleteApps));
    }
}
