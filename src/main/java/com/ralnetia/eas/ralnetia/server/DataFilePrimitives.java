/*
 * Lists the names of data files of one numeric type for an application and database through the
 * native listObjects call. That call fills the list passed in, so the method returns whatever it
 * added, possibly nothing. The context handle comes from EssJniManager rather than from the
 * session itself.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;
import java.util.List;

public class DataFilePrimitives
{
   public static List getList(EssSession essSession, String appName,
                              String dbName, int fileType)
    {
        List fileList = new ArrayList();
        EssCoreJni essJni = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(essSession);

        essJni.listObjects(ctx, fileType, appName, dbName, fileList);

        return fileList;
    }
}
