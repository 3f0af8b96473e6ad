/*
 * Adds rules on top of NamedObjectPrimitives: delete refuses a locked object, the locked-object
 * query filters info lists and can cover every database of an application, and unlock works on one
 * object or on a list. Each method passes the caller's EssSession straight through to the
 * primitives.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.NamedObjectInfo;
import com.ralnetia.eas.ralnetia.defs.NamedObjectLockedException;

import java.util.List;

public class NamedObjectLogic
{
    public boolean delete(EssSession essSession, int objType, String application,
                          String database, String objName) throws NamedObjectLockedException
    {
        boolean succeeded;

        // Info comes back null when the native lookup fails; the lock check is then skipped and
        // the delete below still runs.
        NamedObjectInfo objInfo = NamedObjectPrimitives.getInfo(essSession, objType, application, database, objName);

        if (objInfo != null && objInfo.getLocked())
        {
            throw new NamedObjectLockedException();
        }

        // True only when the native delete returned code zero.
        succeeded = NamedObjectPrimitives.delete(essSession, objType, application, database, objName);

        return (succeeded);
    }


    public List getLockedObjects(EssSession essSession, String application, String database)
    {
        List dbList;
        List allObjects, objects;

        // This first list is for the given database; when the branch below runs, these entries
        // stay and each database's objects are appended after them.
        allObjects = NamedObjectPrimitives.getInfoList(essSession, 536870911, application, database);

        // no database given: collect the objects of every database in the application
        if ( database == null || database.length() == 0 )
        {
            dbList = DatabasePrimitives.getList(essSession, application);

            for (int i = 0; i < dbList.size(); i++)
            {
                objects = NamedObjectPrimitives.getInfoList(essSession, 536870911, application, (String) dbList.get(i));

                for (int j=0; j<objects.size(); j++)
                    allObjects.add(objects.get(j));
            }
        }

        // Walks backwards so that removing an entry never shifts one not yet checked; with A
        // locked and B and C unlocked, i=2 drops C, i=1 drops B, and A stays.
        for (int i=(allObjects.size()-1); i>=0; i--)
        {
            if (!((NamedObjectInfo)allObjects.get(i)).getLocked())
                allObjects.remove(i);
        }

        return (allObjects);
    }


    public boolean unlock(EssSession essSession, List objectInfo)
    {
        boolean            succeeded = true;
        boolean            stepSucceeded;
        NamedObjectInfo    objInfo;

        // Keeps going after a failed unlock so that every object is tried; an empty list returns
        // true.
        for (int i=0; i<objectInfo.size(); i++)
        {
            objInfo = (NamedObjectInfo) objectInfo.get(i);

            stepSucceeded = NamedObjectPrimitives.unlock(essSession, objInfo.getObjectType(), objInfo.getApplicationName(),
                                                          objInfo.getDatabaseName(), objInfo.getObjectName());

            if (!stepSucceeded)
                succeeded = false;
        }

        return (succeeded);
    }


    public boolean unlock(EssSession essSession, int objectType, String application, String database, String objectName)
    {
        boolean succeeded;

        succeeded = NamedObjectPrimitives.unlock(essSession, objectType, application, database, objectName);

        return (succeeded);
    }


    public List getList(EssSession essSession, int objectType, String application, String database)
    {
        return (NamedObjectPrimitives.getList(essSession, objectType, application, database));
    }
}
