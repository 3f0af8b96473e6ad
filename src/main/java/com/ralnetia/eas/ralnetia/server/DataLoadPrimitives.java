package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.BitField;
import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.RalnetiaObject;
import com.ralnetia.eas.ralnetia.api.jni.DataPrepJni;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.server.manager.EssJniManager;

/**
 * This class serves as a wrapper for ralnetia server Jni data preparation functions.
 */

public class DataLoadPrimitives 
{
   /*
    * Passes in all of the contexts and RalnetiaObjects to the Jni class call to DataPrepJni.buildDimension
    */
   public static int buildDimension(com.ralnetia.eas.ralnetia.server.EssSession session, String appName, 
                                    String dbName, RalnetiaObject rulesObject, RalnetiaObject dataObject, 
                                    String userName, String password, String errorFileName) 
   {
      EssCoreJni coreJni = EssJniManager.getEssCoreJni();
      ContextHandle ctx = null;

      // With no session, a local context on the shared core instance is used and released after the call.
      if ( session != null ) 
         ctx = EssJniManager.getContextHandle(session); 
      else
      {
         ctx = new ContextHandle();
         EssCoreJni.createLocalContext(coreJni.getInstanceHandle(), ctx);
      }
      // App and database must be set active on the context before the JNI call, which acts on the
      // active database.
      EssCoreJni.setActive(ctx, appName, dbName, new BitField());

      // object type 16384: data object without app, db or file name
      if ( dataObject.getObjType() == 16384)
      { 
         dataObject.setAppName("");
         dataObject.setDbName("");
         dataObject.setFileName("");
      } 
      DataPrepJni jni = new DataPrepJni();
      int ret = jni.buildDimension(ctx, rulesObject, dataObject, userName, password, errorFileName);
      if ( session == null )
         EssCoreJni.logout(ctx);
      return ret;
   }

   /**
    * Gather all the required contexts and RalnetiaObjects to pass in to the name Jni classes importData method
    */
   public static int importData(com.ralnetia.eas.ralnetia.server.EssSession session, String appName,
                                String dbName, RalnetiaObject rulesObject, RalnetiaObject dataObject, 
                                String userName, String password, boolean abortOnError, String errorFileName)
   {
      EssCoreJni coreJni = EssJniManager.getEssCoreJni();
      ContextHandle ctx = null;

      if ( session != null ) 
         ctx = EssJniManager.getContextHandle(session); 
      else
      {
         ctx = new ContextHandle();
         EssCoreJni.createLocalContext(coreJni.getInstanceHandle(), ctx);
      }
      EssCoreJni.setActive(ctx, appName, dbName, new BitField());

      // object type 16384: data object without app, db or file name
      if ( dataObject.getObjType() == 16384)
      { 
         dataObject.setAppName("");
         dataObject.setDbName("");
         dataObject.setFileName("");
      } 
      DataPrepJni jni = new DataPrepJni();
      // abortOnError is passed as a primitive boolean, so DataLoadLogic passing a null Boolean
      // would throw.
      int ret = jni.importData(ctx, rulesObject, dataObject, userName, password, abortOnError, errorFileName);
      if ( session == null )
         EssCoreJni.logout(ctx);
      return ret;
   }
}
