/*
 * Handles the build-dimension and import-data commands. Each command reads request parameters into
 * a rules object and a data object. When no app and database are named, it takes files from the
 * upload, gives each object a context handle, and then either schedules DataLoadLogic on the work
 * scheduler or runs it inline. Uploaded files come from the session-scope "upload" entry, which
 * getFileObjects unpacks and removes; getFileName then picks the rules file or the data file from
 * that list. Results go into the request-scope "theResult" entry as an exported status list, with
 * the log file attached when it is not empty.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.RalnetiaObject;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.net.RalnetiaBinaryMessage;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.AppManServlet;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.eas.server.fireforget.FireAndForgetCommandListener;
import com.ralnetia.eas.server.fireforget.WorkScheduler;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.eas.ui.UIUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * This class is used to implement the BuildDimension and ImportData commands. 
 */

public class DataLoadCommandListener extends AppManCommandListener
{

    /**
     * gets all the information needed to build a dimensions. 
     * @param evt  the command event carrying the request parameters
     * @return true if the request was handled, false if it failed
     */
    public boolean buildDimension(CommandEvent evt)     
    {

        ArrayList errors = null;
        ContextHandle ctx = null;

        ServiceContext serviceContext = evt.getServiceContext();

        // A background job is scheduled only when this parameter equals exactly "true"; any other
        // value, including null, runs the build inline.
        String backgroundProcess = (String)evt.getRawParameter("backgroundprocess");
        String serverName = (String)evt.getRawParameter("servername");
        String appname = (String)evt.getRawParameter("appname");
        String dbName = (String)evt.getRawParameter("dbname");
        String rulesObjectServer = (String)evt.getRawParameter("rulesObjectServer");
        String rulesObjectApp = (String)evt.getRawParameter("rulesObjectApp");
        String rulesObjectDb = (String)evt.getRawParameter("rulesObjectDb");
        String rulesObjectType = (String)evt.getRawParameter("rulesObjectType");
        String rulesObjectFile = (String)evt.getRawParameter("rulesObjectFile");
        String dataObjectServer = (String)evt.getRawParameter("dataObjectServer");
        String dataObjectApp = (String)evt.getRawParameter("dataObjectApp");
        String dataObjectDb = (String)evt.getRawParameter("dataObjectDb");
        String dataObjectType = (String)evt.getRawParameter("dataObjectType");
        String dataObjectFile = (String)evt.getRawParameter("dataObjectFile");
        String userName = (String)evt.getRawParameter("username");
        String password = (String)evt.getRawParameter("password");
        String errorFile = (String)evt.getRawParameter("errorFile");

        String currentNumberStr = (String)evt.getRawParameter("currentNumber");
        String totalNumberStr = (String)evt.getRawParameter("totalNumber");

        // Missing counters stay 0. The parsing runs before the try block, so a non-numeric value
        // throws NumberFormatException out of the method instead of returning false.
        int currentNumber = 0;
        int totalNumber = 0;
        // check null
        if (currentNumberStr != null)
           currentNumber = Integer.parseInt(currentNumberStr);
        // check null
        if (totalNumberStr != null)
           totalNumber = Integer.parseInt(totalNumberStr);
        // Object types default to 0 when the parameter is absent and are passed unchanged to
        // setObjType.
        int rulesType = 0;
        if (rulesObjectType != null)
           rulesType = Integer.parseInt(rulesObjectType);
        int dataType = 0;
        if (dataObjectType != null)
           dataType = Integer.parseInt(dataObjectType);

        RalnetiaMessageList response = new RalnetiaMessageList(); 

        // The file name set here from the parameters is kept unless the upload test below replaces
        // it.
        RalnetiaObject rulesObject = new RalnetiaObject();
        rulesObject.setAppName(rulesObjectApp);
        rulesObject.setDbName(rulesObjectDb);
        rulesObject.setFileName(rulesObjectFile);
        rulesObject.setObjType(rulesType);

        RalnetiaObject dataObject = new RalnetiaObject();
        dataObject.setAppName(dataObjectApp);
        dataObject.setDbName(dataObjectDb);
        dataObject.setFileName(dataObjectFile);
        dataObject.setObjType(dataType);

        boolean res = false;

        try
        {
            // This message holds the unpacked upload files, so the code can delete them after an
            // inline run or keep them for a background job.
            BinaryMessage upload = new BinaryMessage();
            // The list is null when nothing was uploaded or unpacking failed; getFileName treats
            // that as "no file".
            File[] list = getFileObjects(evt, upload);

            // The upload is used when app and db are both null or both empty strings. For example,
            // rulesObjectApp "" with rulesObjectDb "" looks for an uploaded name ending in "rul".
            // One null and one empty string falls through and keeps the parameter file name.
            if( (rulesObjectApp == null && rulesObjectDb == null) ||
                    (rulesObjectApp != null && rulesObjectApp.length() == 0 &&
                    rulesObjectDb != null && rulesObjectDb.length() == 0) )
            {
                // With no rules file in the upload, the method returns true without running the
                // build and without storing any result.
                String rulesFileName = getFileName(list, true);
                if( rulesFileName == null )
                    return true;
                rulesObject.setFileName(rulesFileName);
            }

            // Same test for the data object. Here the first uploaded file whose name does not end
            // in "rul" is taken.
            if( (dataObjectApp == null && dataObjectDb == null) ||
                    (dataObjectApp != null && dataObjectApp.length() == 0 &&
                    dataObjectDb != null && dataObjectDb.length() == 0) )
            {
                String fileName = getFileName(list, false);
                if( fileName == null )
                    return true;
                dataObject.setFileName(fileName);
            }

            // Set up Contexts as necessary.
            rulesObject.setContextHandle(getContextHandle(serviceContext, rulesObjectServer));
            // Each object gets its own context: a session on its named server, or a local context
            // (see getContextHandle). This happens after the file checks, so the early returns
            // above make no session calls.
            dataObject.setContextHandle(getContextHandle(serviceContext, dataObjectServer));

            // The session for the target server is looked up by its class name through
            // SessionManager.
            EssSession session = (EssSession)SessionManager.getSession(
              "com.ralnetia.eas.ralnetia.server.EssSession",
              serverName, storeService, serviceContext);

            DataLoadLogic mylogic = new DataLoadLogic();
            // Errors are cleared first so that getErrors after the run reports only errors from
            // this build.
            PrimitivesHelper.clearErrors(session);

            BinaryMessage bm = new RalnetiaBinaryMessage();

            if( (backgroundProcess != null) && backgroundProcess.equals("true")){
                // The scheduled job receives the copy returned by sessionCopy, not the request's
                // session.
                EssSession sessionCopy = FireAndForgetCommandListener.sessionCopy(session);
                WorkScheduler workScheduler = AppManServlet.getWorkScheduler(); // gets the WorkScheduler

                // This temporary name becomes the log file that buildDimensionFAF reads after the
                // build.
                String tmpFileName = ObjectHelper.generateTmpFileName();
                String str = "Build Dimension  " + UIUtilities.createObjectIDFromList(new String[]{serverName, appname, dbName});
                // With currentNumber 2 and totalNumber 5, the description gets "2 of 5" appended.
                // A totalNumber of -1 leaves the counter off, and absent parameters append "0 of
                // 0".
                if (totalNumber != -1 ){
                    str = str + currentNumber + " of " + totalNumber;
                }
                // The job reads the uploaded files later, so they stay in the temporary folder.
                upload.setDeleteMessageFiles(false);
                // The scheduler calls buildDimensionFAF on mylogic by name. The array must match
                // that method's parameters in count and order: String, EssSession, app, db, rules
                // object, data object, user, password, log file name. The final true asks for a
                // job id.
                String jobId = workScheduler.fireAndForget(SessionManager.getUserName(storeService, serviceContext), // gets user name
                                                           str, // description
                                                           mylogic, // Object to run methods
                                                           "buildDimensionFAF", // name of function to fire off
                                                            new Object[] { new String(),
                                                                           sessionCopy,
                                                                           appname,
                                                                           dbName,
                                                                           rulesObject,
                                                                           dataObject,
                                                                           userName,
                                                                           password,
                                                                           tmpFileName }, // Parameters sent to the method
                                                                           true); // True - to return a jobId
                // In this branch the client gets one CommandStatus carrying the job id with type
                // "Background", not the outcome of the build.
                ArrayList  jobStatusList = new ArrayList();
                jobStatusList.add(new CommandStatus(jobId, "Background", 0));
                // send the job id back as the result
                storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", bm.exportMessage(jobStatusList, null));

                res=true;
            } else {
                  // The inline path runs the build on the request's own session and reports its
                  // status directly.
                  String tmpFileName = ObjectHelper.generateTmpFileName();
                  int status = mylogic.buildDimension(session, appname, dbName, rulesObject,
                                                            dataObject, userName, password, tmpFileName);
                  // the build has read the uploaded files; delete them now
                  upload.deleteMessageFiles();

                  ArrayList arrList;
                  // A nonzero status is a failure. If the session holds no errors, one entry is
                  // made from the code; for example, status 5 gives CommandStatus("5", "Error",
                  // 5).
                  if( status != 0)
                  {
                     // Use the PrimitiveHelper method to get the errors from CoreJNI. If none, set an error.
                     arrList = (ArrayList)PrimitivesHelper.getErrors(session);

                     if(arrList.size() == 0)
                    	 arrList.add(new CommandStatus(status+"", "Error", status));
                  }
                  else{
                	  // On success the reply is a single "Info" entry with code 0.
                	  arrList = new ArrayList();
                	  arrList.add(new CommandStatus("", "Info", 0));
                  }
                  // File.length returns 0 for a missing file as well as an empty one, so in both
                  // cases only the status list is sent.
                  File logFile = new File(tmpFileName);

                  if(logFile.length() != 0){
                	  // send the status together with the log file
                	  storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", bm.exportMessage(arrList, new File[] {logFile}));
                  } else{
                	  // send the status only
                	  storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", bm.exportMessage(arrList, null));
                	  
                  }

                  // True is returned for both success and failure statuses; false is left for the
                  // exception paths below.
                  res = true;
            }
        }
        catch(com.ralnetia.eas.server.MessageException e)
        {
            // MessageException must be caught before the general Exception clause, or this handler
            // would never be reached.
            System.out.println("Caught message exception: " + e.toString());
            res = false;
        }
        catch (Exception e)
        {
            System.err.println("Unable to import XML:DimensionBuild " + e.getMessage());
            res = false;
        }

        return res;
    }
    /**
     * this method gets all the required fileds to perform a dataload
     * @param evt  the command event carrying the request parameters
     * @return true if the request was handled, false if it failed
     */
    public boolean importData(CommandEvent evt)     
    {
        ArrayList errors = null;
        ContextHandle ctx = null;

        ServiceContext serviceContext = evt.getServiceContext();

        String backgroundProcess = (String)evt.getRawParameter("backgroundprocess");
        String serverName = (String)evt.getRawParameter("servername");
        String appname = (String)evt.getRawParameter("appname");
        String dbName = (String)evt.getRawParameter("dbname");
        String rulesObjectServer = (String)evt.getRawParameter("rulesObjectServer");
        String rulesObjectApp = (String)evt.getRawParameter("rulesObjectApp");
        String rulesObjectDb = (String)evt.getRawParameter("rulesObjectDb");
        String rulesObjectType = (String)evt.getRawParameter("rulesObjectType");
        String rulesObjectFile = (String)evt.getRawParameter("rulesObjectFile");
        String dataObjectServer = (String)evt.getRawParameter("dataObjectServer");
        String dataObjectApp = (String)evt.getRawParameter("dataObjectApp");
        String dataObjectDb = (String)evt.getRawParameter("dataObjectDb");
        String dataObjectType = (String)evt.getRawParameter("dataObjectType");
        String dataObjectFile = (String)evt.getRawParameter("dataObjectFile");
        String userName = (String)evt.getRawParameter("username");
        String password = (String)evt.getRawParameter("password");
        String errorFile = (String)evt.getRawParameter("errorFile");

        // This value has no null check. The equals call on it runs inside the try, so a missing
        // abortOnError parameter ends in the general catch and the method returns false.
        String abortOnError = (String)evt.getRawParameter("abortOnError");

        String currentNumberStr = (String)evt.getRawParameter("currentNumber");
        String totalNumberStr = (String)evt.getRawParameter("totalNumber");

        int currentNumber = 0;
        int totalNumber = 0;
        // check null
        if (currentNumberStr != null)
           currentNumber = Integer.parseInt(currentNumberStr);
        // check null
        if (totalNumberStr != null)
           totalNumber = Integer.parseInt(totalNumberStr);
        int rulesType = 0;
        if (rulesObjectType != null)
           rulesType = Integer.parseInt(rulesObjectType);
        int dataType = 0;
        if (dataObjectType != null)
           dataType = Integer.parseInt(dataObjectType);

        RalnetiaMessageList response = new RalnetiaMessageList(); 

        RalnetiaObject rulesObject = new RalnetiaObject();
        rulesObject.setAppName(rulesObjectApp);
        rulesObject.setDbName(rulesObjectDb);
        rulesObject.setFileName(rulesObjectFile);
        rulesObject.setObjType(rulesType);

        RalnetiaObject dataObject = new RalnetiaObject();
        dataObject.setAppName(dataObjectApp);
        dataObject.setDbName(dataObjectDb);
        dataObject.setFileName(dataObjectFile);
        dataObject.setObjType(dataType);

        boolean res = false;

        try
        {
            BinaryMessage upload = new BinaryMessage();
            File[] list = getFileObjects(evt, upload);
            // Unlike buildDimension, a missing uploaded rules file is not fatal: the rules object
            // keeps the file name from the parameters.
            if( (rulesObjectApp == null && rulesObjectDb == null) ||
                    (rulesObjectApp != null && rulesObjectApp.length() == 0 &&
                    rulesObjectDb != null && rulesObjectDb.length() == 0) )
            {
                String rulesFileName = getFileName(list, true);
                if( rulesFileName != null )
                    rulesObject.setFileName(rulesFileName);
            }

            if( (dataObjectApp == null && dataObjectDb == null) ||
                    (dataObjectApp != null && dataObjectApp.length() == 0 &&
                    dataObjectDb != null && dataObjectDb.length() == 0) )
            {
                // A missing data file still ends the command with true and no stored result.
                String fileName = getFileName(list, false);
                if( fileName == null )
                    return true;
                dataObject.setFileName(fileName);
            }

            // Status stays 0 on the background path; only the inline call assigns it.
            int status = 0;
            EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                       serverName, storeService, serviceContext);
            DataLoadLogic mylogic = new DataLoadLogic();

            // Context handles are attached here after the session lookup, but still before either
            // path uses the objects.
            rulesObject.setContextHandle(getContextHandle(serviceContext, rulesObjectServer));
            dataObject.setContextHandle(getContextHandle(serviceContext, dataObjectServer));

            // Errors are cleared so the error list read after the load holds only this run's
            // errors.
            PrimitivesHelper.clearErrors(session);
            // generate a unique file name
            String tmpFileName = ObjectHelper.generateTmpFileName();
            // createing a Boolean object from abortOnError string. if abortOnError == "true"-- true or else false
            Boolean abortOnErrorBool = new Boolean(abortOnError.equals("true"));
            BinaryMessage bm = new RalnetiaBinaryMessage();
            // if backgroundProcess == true--. Run the hook up with tha job manager and launch this process in the back ground
            if( (backgroundProcess != null) && backgroundProcess.equals("true")){

                // As in buildDimension, the job is given a session copy rather than the live
                // session.
                EssSession sessionCopy = FireAndForgetCommandListener.sessionCopy(session);
                WorkScheduler workScheduler = AppManServlet.getWorkScheduler(); // gets the WorkScheduler

                String str = "Load data  " + UIUtilities.createObjectIDFromList(new String[]{serverName, appname, dbName});
                if (totalNumber != -1){
                    str = str + currentNumber + " of " + totalNumber;
                }
                // The job reads the uploaded files later, so they stay in the temporary folder.
                upload.setDeleteMessageFiles(false);
                // The array must match importDataFAF's parameters in order; here the Boolean abort
                // flag comes just before the log file name.
                String jobId = workScheduler.fireAndForget(SessionManager.getUserName(storeService, serviceContext), // gets user name
                                                           str, // description
                                                           mylogic, // Object to run methods
                                                           "importDataFAF", // name of function to fire off
                                                             new Object[] { new String(),
                                                                            sessionCopy,
                                                                            appname,
                                                                            dbName,
                                                                            rulesObject,
                                                                            dataObject,
                                                                            userName,
                                                                            password,
                                                                            abortOnErrorBool,
                                                                            tmpFileName }, // Parameters sent to the method
                                                                            true); // True - to return a jobId

                // The reply carries the job id as a "Background" status; the load result is not
                // known yet.
                ArrayList  jobStatusList = new ArrayList();
                jobStatusList.add(new CommandStatus(jobId, "Background", 0));

	            // send the job id back as the result
	            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", bm.exportMessage(jobStatusList, null));

                res = true;

            } else {
                // The abort flag goes through DataLoadLogic as a Boolean and is unboxed when
                // passed to DataLoadPrimitives.importData.
                status = mylogic.importData(session, appname, dbName, rulesObject, dataObject, userName,
                                           password, abortOnErrorBool, tmpFileName);
                // the load has read the uploaded files; delete them now
                upload.deleteMessageFiles();

                ArrayList arrList;
                // A nonzero status takes the session's errors; if there are none, one "Error"
                // entry is made from the status code.
                if( status != 0)
                {
                     // Use the PrimitiveHelper method to get the errors from CoreJNI. If none, set an error.
                     arrList = (ArrayList)PrimitivesHelper.getErrors(session);

                     if(arrList.size() == 0)
                         arrList.add(new CommandStatus(status+"", "Error", status));
                }
                else{
                	arrList = new ArrayList();
                	arrList.add(new CommandStatus("", "Info", 0));
                }

                // A missing or empty log file gives a reply without an attachment.
                File logFile = new File(tmpFileName);
                if(logFile.length() != 0){
                	// send the status together with the log file
                	storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", bm.exportMessage(arrList, new File[] {logFile}));
                } else{
                	// send the status only
                	storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", bm.exportMessage(arrList, null));	
                }
                // True means a result was stored, whether the load succeeded or failed.
                res = true;
            }
        }

        catch(com.ralnetia.eas.server.MessageException e)
        {
            System.out.println("Caught message exception: " + e.toString());
            res = false;
        }
        catch (Exception e)
        {
            System.err.println("Unable to import XML:ImportData " + e.getMessage());
            res = false;
        }

        return res;
    }

    // sets up ContextHandles: a server session context if a server is named, a local context otherwise
    public ContextHandle getContextHandle(ServiceContext serviceContext, String serverName)
    {
       // If anything below throws, the exception is printed and ctx is returned as it stands.
       // Callers set that value on the object unchecked.
       ContextHandle ctx = null;

       try 
       { 
           // A non-null, non-empty server name uses that server's session context; null or ""
           // creates a local context instead.
           if ( serverName != null && (serverName == null || serverName.length() != 0) ) 
              ctx = EssJniManager.getContextHandle((EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, 
                                                                                        storeService, serviceContext));
           else 
           { 
              // The local context is created on the instance handle of the shared core JNI object.
              EssCoreJni eju = EssJniManager.getEssCoreJni(); 
              ctx = new ContextHandle(); 
              EssCoreJni.createLocalContext(eju.getInstanceHandle(), ctx); 
           } 
       }
       catch(Exception e)
       {
           System.err.println("Unable to import XML:DimensionBuild " + e.getMessage());
       }
       return ctx;
    }



    /**
     * Retrieves the files associated with a command.
     *
     * @param evt          command to retrieve data from
     * @param message      message that unpacks and holds the files
     */
    private File[] getFileObjects(CommandEvent evt, BinaryMessage message)
    {
        // Null is returned when the session has no upload or when unpacking fails.
        File[] list  = null;

        try
        {
        	ServiceContext serviceContext = evt.getServiceContext();

			// If the "upload" entry is absent, building the stream throws, the catch below runs,
			// and null is returned.
			ByteArrayInputStream bais = new ByteArrayInputStream((byte[])storeService.get(evt.getServiceContext(), DefaultScopeType.SESSION_SCOPE, "upload"));
			// The entry is removed before unpacking, so a later command cannot reuse the same
			// upload, even if unpacking fails.
			storeService.remove(evt.getServiceContext(), DefaultScopeType.SESSION_SCOPE, "upload");
            // The unpacked files are tracked by the given message, which lets the caller delete
            // them later or keep them.
            list =  message.unpackMessage(bais);


        }
        catch (Exception e)
        {
            // no uploaded files: return null
        }

        return list;
    }

    /**
     * Gets the file object present in array files.
     *
     * @param files array of files
     * @param wantRulesFile boolean indicating if we want the rules file
     */
    private String getFileName(File[] files, boolean wantRulesFile)
    {
        // A null or empty list yields null, and both commands then return true without a result.
        if( files == null || files.length == 0 )
            return null;

        // The match is a plain, case-sensitive suffix test on the file name.
        String rulesExtension = "rul";

        if( wantRulesFile )
        {
            // Returns the path of the first name ending in "rul". For files "a.rul" and "b.txt",
            // this gives the path of "a.rul".
            for (int i = 0; i < files.length; i++ )
            {
                if( files[i].getName().endsWith(rulesExtension) )
                    return files[i].getPath();
            }
            return null;
        }
        else // data file
        {
            // Returns the first name not ending in "rul". For "a.rul" and "b.txt", this gives the
            // path of "b.txt"; a list holding only rules files returns null.
            for (int i = 0; i < files.length; i++)
            {
                if(! files[i].getName().endsWith(rulesExtension) )
                    return files[i].getPath();
            }

            return null;
        }
    }
}
