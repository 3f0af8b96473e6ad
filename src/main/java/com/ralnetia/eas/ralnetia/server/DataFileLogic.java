/*
 * Passes list requests straight to DataFilePrimitives.getList with the same arguments.
 */
package com.ralnetia.eas.ralnetia.server;

import java.util.List;

public class DataFileLogic
{
    public List getList(EssSession essSession, String appName,
                        String dbName, int fileType)
    {
        return DataFilePrimitives.getList(essSession, appName, dbName, fileType);
    }
}
