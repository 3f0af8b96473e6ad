/*
 * Static bridge from the server layer to the native EssCoreJni calls for named objects: list,
 * info, fetch to file, upload from file, delete, lock, unlock, copy and rename. Every method gets
 * the shared JNI object and the session's context handle from EssJniManager, forwards its
 * arguments, and treats a native return code of zero as success. The list calls give the native
 * side a new ArrayList to fill and return it, and the info call gives it an empty NamedObjectInfo
 * to fill.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.NamedObjectInfo;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;
import java.util.List;

public class NamedObjectPrimitives
{
    /**
     * The private constructor means the class is only used through its static methods, never as an
     * instance.
     */
    private NamedObjectPrimitives() { }

    /**
     * The list starts empty and holds whatever listObjects adds to it; the element types come from
     * the native side.
     */
    public static List getList(EssSession essSession, int objectType, String application, String database)
    {
        List HandlerObjectList = new ArrayList();
          EssCoreJni ecj = EssJniManager.getEssCoreJni();
          ecj.listObjects(EssJniManager.getContextHandle(essSession), objectType, application, database, HandlerObjectList);

        return (HandlerObjectList);
    }

    /**
     * Same out-parameter pattern as getList, but asks listObjectsInfo for info records, which
     * NamedObjectLogic casts to NamedObjectInfo.
     */
    public static List getInfoList(EssSession essSession, int objectType, String application, String database)
    {
        List HandlerObjectInfoList = new ArrayList();
          EssCoreJni ecj = EssJniManager.getEssCoreJni();
          ecj.listObjectsInfo(EssJniManager.getContextHandle(essSession), objectType, application, database, HandlerObjectInfoList);

        return (HandlerObjectInfoList);
    }
    public static NamedObjectInfo getInfo(EssSession essSession, int objectType, String application, String database, String objectName)
    {
        NamedObjectInfo namedObjectInfo = new NamedObjectInfo();
          EssCoreJni ecj = EssJniManager.getEssCoreJni();
           // The native call fills namedObjectInfo in place and returns a status code.
           int rc = ecj.getObjectInfo(EssJniManager.getContextHandle(essSession), objectType, application, database, objectName, namedObjectInfo);              

        // Any nonzero code gives null rather than a partly filled object.
        return (rc == 0) ? namedObjectInfo : null;
    }

    /**
     * Passes objectName, fileName and isRename unchanged to getObject; returns true only for code
     * zero.
     */
    public static boolean get(EssSession essSession, int objectType, String application, String database, String objectName,
                              String fileName, boolean isRename)
    {
          EssCoreJni ecj = EssJniManager.getEssCoreJni();
       return( ecj.getObject(EssJniManager.getContextHandle(essSession), objectType, application, database, objectName, fileName, isRename)==0);
    }

    /**
     * Mirror of get using putObject, with the same arguments and the same rule that zero means
     * true.
     */
    public static boolean put(EssSession essSession, int objectType, String application, String database, String objectName,
                              String fileName, boolean isRename)
    {
           EssCoreJni ecj = EssJniManager.getEssCoreJni();
           return(ecj.putObject(EssJniManager.getContextHandle(essSession), objectType, application, database, objectName, fileName, isRename)==0);  
    }


    public static boolean delete(EssSession essSession, int objectType, String application, String database, String objectName)
    {
         EssCoreJni  ecj = EssJniManager.getEssCoreJni();
         return(ecj.deleteObject(EssJniManager.getContextHandle(essSession), objectType, application, database, objectName)==0);  
    }

    public static boolean lock(EssSession essSession, int objectType, String application, String database, String objectName)
    {
          EssCoreJni ecj = EssJniManager.getEssCoreJni();
          return(ecj.lockObject(EssJniManager.getContextHandle(essSession), objectType, application, database, objectName)==0);  
    }

    public static boolean unlock(EssSession essSession, int objectType, String application, String database, String objectName)
    {
         EssCoreJni ecj = EssJniManager.getEssCoreJni();
         return(ecj.unlockObject(EssJniManager.getContextHandle(essSession), objectType, application, database, objectName)==0);  
    }

    public static boolean copy(EssSession essSession, int objectType,
                               String srcApp, String srcDb, String srcObjName, 
                               String destApp, String destDb, String destObjName)
    {
          EssCoreJni ecj = EssJniManager.getEssCoreJni();
          // The native call takes source before destination for each of application, database and
          // object name, in pairs rather than in this method's parameter order.
          return(ecj.copyObject(EssJniManager.getContextHandle(essSession), objectType, srcApp, destApp, srcDb, destDb, srcObjName, destObjName)==0);  
    }       

    /**
     * Renames within one application and database, from oldName to newName.
     */
    public static boolean rename(EssSession essSession, int objectType,
                                 String application, String database, String oldName, String newName)
    {
        EssCoreJni ecj = EssJniManager.getEssCoreJni();
        return(ecj.renameObject(EssJniManager.getContextHandle(essSession), objectType, application, database, oldName, newName)==0);  
    }


}
