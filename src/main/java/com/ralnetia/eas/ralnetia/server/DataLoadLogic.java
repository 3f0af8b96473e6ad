package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.RalnetiaObject;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.File;
import java.io.IOException;

/**
 * Instance methods so the work scheduler can call the FAF methods by name on a DataLoadLogic
 * object.
 */
public class DataLoadLogic
{
   /*
    *  Calls the primitive DataLoadPrimitives.buildDimension
    */
   public int buildDimension(com.ralnetia.eas.ralnetia.server.EssSession session,
                             String appName, String dbName,
                             com.ralnetia.eas.ralnetia.api.core.RalnetiaObject rulesObject,
                             com.ralnetia.eas.ralnetia.api.core.RalnetiaObject dataObject,
                             String userName, String password, String errorFileName)
   {
      return DataLoadPrimitives.buildDimension(session, appName, dbName, rulesObject, dataObject, userName, password, errorFileName);
   }

   /**
    * Calls the primitive DataLoadPrimitives.importData to perform actual dataload
    */
   public int importData(com.ralnetia.eas.ralnetia.server.EssSession session, String appName,
                         String dbName,
                         com.ralnetia.eas.ralnetia.api.core.RalnetiaObject rulesObject,
                         com.ralnetia.eas.ralnetia.api.core.RalnetiaObject dataObject,
                         String userName, String password, Boolean abortOnError,
                         String logFileName)
   {
      return DataLoadPrimitives.importData(session, appName, dbName, rulesObject, dataObject, userName, password, abortOnError, logFileName);
   }
   /**
    * Background (fire-and-forget) entry point for importData. Copies the log into a temp file named
    * after the job id and throws with the log content if the load failed or produced a log.
    */
   public int importDataFAF(String id,
                            EssSession session, // real session
                            String appName,
                            String dbName,
                            RalnetiaObject rulesObject,
                            RalnetiaObject dataObject,
                            String userName,
                            String password,
                            Boolean abortOnError,
                            String errFileName )
     throws Exception
   {
      int status = this.importData(session, appName, dbName, rulesObject, dataObject, userName, password, abortOnError, errFileName);

     File logFile = new File(errFileName);
     // The copy is named after the id, e.g. id "" gives ".txt".
     File logFile2 = FileUtilities.createNamedTempFile(id + ".txt");

      try {
          // The log is copied only on failure or when it has content; if copying fails, the
          // original log text becomes the exception message.
          if(status != 0 || logFile.length() != 0) {
              FileUtilities.copyFile(logFile, logFile2);
          }
      } catch (IOException error) {
          throw new Exception(FileUtilities.readFile(logFile));
      }
      // The job fails when the status is nonzero or the copied log is not empty, so warnings in
      // the log also fail a job whose status is 0. The log text becomes the exception message.
      if (status != 0 || logFile2.length() != 0) {
          throw new Exception(FileUtilities.readFile(logFile2));
      }
      return status;
   }

   /**
    * Background (fire-and-forget) entry point for buildDimension. Copies the log into a temp file named
    * after the job id and throws with the log content if the build failed or produced a log.
    */
   public int buildDimensionFAF(String id,
                                EssSession session, // real session
                                String appName,
                                String dbName,
                                RalnetiaObject rulesObject,
                                RalnetiaObject dataObject,
                                String userName,
                                String password,
                                String errFileName )
   throws Exception
   {
      int status = this.buildDimension(session, appName, dbName, rulesObject, dataObject, userName, password, errFileName);

      File logFile = new File(errFileName);
      File logFile2 = FileUtilities.createNamedTempFile(id + ".txt");

      try {
          if(status != 0 || logFile.length() != 0) {
              FileUtilities.copyFile(logFile, logFile2);
          }
      } catch (IOException error) {
          throw new Exception(FileUtilities.readFile(logFile));
      }
      // A build that returns 0 but wrote a log still fails, with the log text as its message.
      if (status != 0 || logFile2.length() != 0) {
          throw new Exception(FileUtilities.readFile(logFile2));
      }
      return status;
   }

}
