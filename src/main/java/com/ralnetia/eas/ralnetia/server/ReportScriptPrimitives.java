package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.BitField;
import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.NamedObjectType;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;
import java.util.List;

/** 
 * The API used to access an RALNETIA report script. 
 */
public final class ReportScriptPrimitives
{
    /**
     * Static helpers only; the private constructor prevents instances.
     */
    private ReportScriptPrimitives () {
    }

    /*
     * List the report scripts.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @return A list containing the report scripts
     */
    public static List getList(EssSession session, String appName,
                        String dbName) {
        // Filled in place by the native call, then returned even if that call left it empty.
        ArrayList list = new ArrayList();
        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);
        core.listObjects(ctx, NamedObjectType.OBJTYPE_REPORT,
                         appName, dbName,
                         list);
        return list;
    }

    /*
     * Retrieve the report script and return it to a file.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param scriptName the name of the report script
     * @param fileName name of file to return report script
     * @param commentOnly just the comment lines only
     * @return true for success and false for failure
     */
    public static boolean get(EssSession session, String appName, String dbName,
                       String scriptName, String fileName, boolean commentOnly) {
        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);
        // Every call here passes the report script object type.
        int code = core.getObject(ctx, NamedObjectType.OBJTYPE_REPORT,
                                  appName, dbName,
                                  scriptName, fileName, commentOnly);
        // Only a native return of 0 counts as success.
        return (code == 0);
    }

    /*
     * Copy a report script to the server called scriptName from a file
     * located on the PE client so have virtual directory references.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param scriptName the name of the report script
     * @param fileName the name of a file containing the report script or
     *             a buffer containing the actual script.
     * @param virtualRef the file contains virtual references
     *             (true=yes; false=no)
     * @return true for success and false for failure
     */
    public static boolean put(EssSession session, String appName, String dbName,
                        String scriptName, String fileName,
                        boolean virtualRef)
    {
        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);
        // fileName may be a file path or the script text itself; virtualRef tells the native side
        // which path form is used.
        int code = core.putObject(ctx, NamedObjectType.OBJTYPE_REPORT,
                                  appName, dbName,
                                  scriptName, fileName, virtualRef);
        return (code == 0);
    }

    /*
     * Delete a report script in a database if it exists.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param scriptName the name of the report script
     * @return true for success and false for failure
     */
    public static boolean delete(EssSession session, String appName, String dbName,
                          String scriptName)
    {
        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);
        int result = core.deleteObject(ctx, NamedObjectType.OBJTYPE_REPORT,
                                       appName, dbName, scriptName);
        return (result == 0);
    }
    
    /**
     * Lock the specified report script for whole access.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param scriptName the name of the report script
     * @return integer Ralnetia lock id
     */
    public static int lock(EssSession session, String appName, String dbName,
                    String scriptName) {
        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);

        // The native value is returned raw, so callers cannot tell a lock id from an error code
        // here.
        int result = core.lockObject(ctx, NamedObjectType.OBJTYPE_REPORT,
                           appName, dbName,
                           scriptName);
        return result;
    }
    
    /*
    * Unlock the report script
    *
    * @param session the session with Ralnetia server
    * @param appName the name of the applicatoion
    * @param dbName the name of the database
    * @param scriptName the name of the report script
    * @return true for success and false for failure
    */
    public static boolean unlock(EssSession session, String appName,
                          String dbName, String scriptName) {

        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);
        int result = core.unlockObject(ctx, NamedObjectType.OBJTYPE_REPORT,
                                       appName, dbName,
                                       scriptName);
        return (result == 0);
    }

    /*
    * Check to determine if the syntax is correct in a report script
    * Report file references must be on the EAS server and basic path
    *
    * param session the session with Ralnetia server
    * param script a buffer containing the report script
    * @return integer Ralnetia sucess/error status, -1 if the database
    *         could not be made active
    */
    public static int verify(EssSession session, String appName, String dbName,
                      String script) {

        // -1 remains when setActive fails, letting callers tell this apart from a native code.
        int rc = -1;

        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);

        BitField opt = new BitField ();

        // Setting the active database must come first; verification runs against that database.
        if (core.setActive(ctx, appName, dbName, opt) == 0) {
            rc = core.reportScriptVerify(ctx, script);
        }
        return  rc;
    }

    /*
    * Check to determine if the syntax is correct in a report script
    * Report file references must be on the PE client so 
    * in the context of a virtual directory reference.
    *      E.g. A filename of "@XCD(report1.rep)" refers to
    *           "doc/report1.rep" or 
    *           "epm/common/doc/report1.rep"
    *
    * param session the session with Ralnetia server
    * @param scriptName a text file containing the report script
    * @return integer Ralnetia sucess/error status, -1 if the database
    *         could not be made active
    */
    public static int verifyFile(EssSession session, String appName, String dbName,
                      String scriptName) {

        // Same default as verify: -1 on a failed setActive.
        int rc = -1;

        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);

        BitField opt = new BitField ();

        if (core.setActive(ctx, appName, dbName, opt) == 0) {
            rc = core.reportScriptVerifyFile(ctx, appName, dbName, scriptName);
        }
        return  rc;
    }


    /*
     * Copy the contents of one report script to another.
     * Both database must reside on the same
     * Ralnetia Server that are specified on the connection.
     *
     * @param session  the session with Ralnetia server
     * @param fromAppName the source application name
     * @param fromDbName  the source database name
     * @param fromScriptName the source report script name
     * @param toAppName   the target application name
     * @param toDbName    the target database name
     * @param toScriptName the target report script name
     * @return true for success and false for failure
     */
    public static boolean copy(EssSession session, String fromAppName, String  fromDbName,
                        String fromScriptName, String toAppName, String  toDbName,
                        String toScriptName)
    {
        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);
        // The native call takes each target name before its source name.
        int result = core.copyObject(ctx, NamedObjectType.OBJTYPE_REPORT,
                              toAppName,   fromAppName, toDbName,
                              fromDbName,  toScriptName, fromScriptName);
        return (result == 0);
    }

    /*
     * Rename a report script from a database.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param oldScriptName the old name of the report script
     * @param newScriptName the new name of the report script
     * @return true for success and false for failure
     */
    public static boolean rename(EssSession session, String appName, String dbName,
                          String oldScriptName, String newScriptName)
    {
        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);
        // The native call takes the new name before the old one.
        int result = core.renameObject(ctx, NamedObjectType.OBJTYPE_REPORT,
                                       appName, dbName, newScriptName, oldScriptName);
        return (result == 0);
    }

    /**
    * Executes a report script against a database.
    *
    * @param  session   (IN)         - the session with the Ralnetia Server
    * @param  appName   (IN)         - the application name on the session with
                                       the Ralnetia Server
    * @param  dbName    (IN)         - the database name of <dbName> on the
    *                                  application <appName>
    * @param  script    (IN)         - the report script definition
    *
    * @return Ralnetia error code, -1 if the database could not be made active
    */
      public static int execute(EssSession session, String appName, String dbName,    
                      String script) {
      
        // -1 remains when setActive fails, letting callers tell this apart from a native code.
        int rc = -1;

        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);
        BitField opt = new BitField ();

        if (core.setActive(ctx, appName, dbName, opt) == 0) {
            rc = core.reportScriptExecute(ctx,  script);
        }
        return rc;
    }

    /**
     *  This is used to execute report scripts.
     * @param session
     *       The session with the Ralnetia Server
     * @param appName
     *       Application name
     * @param dbName 
     *       Database name
     * @param fileName
     *       report script name
     * @return Ralnetia error code, -1 if the database could not be made active
     */
   public static int executeFile(EssSession session, String appName, String dbName,
                      String fileName) {

        int rc = -1;
        // Not read anywhere.
        String msg = new String ();

        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);
        BitField opt = new BitField ();
      
        // Execution needs the database made active first.
        if (core.setActive(ctx, appName, dbName, opt) == 0) {
            rc = core.reportScriptExecuteFile(ctx, appName, dbName, fileName);
        }
        return rc;
    }


    /**
     * Concatenates output chunks until the native call returns nonzero or yields an empty chunk.
     */
    public  static String getReport (EssSession session, String appName, String dbName) {

        String msgBuf = new String ();

        EssCoreJni core = EssJniManager.getEssCoreJni();
        ContextHandle ctx = EssJniManager.getContextHandle(session);

        int getStatus = 0;
        // Stops on the first empty chunk even if the status is still 0, so an empty piece ends the
        // report early.
        while (getStatus == 0) {
            StringBuffer buffer = new StringBuffer();
            getStatus = core.getOutputString(ctx, buffer);
            if (buffer.length() == 0) {
                break;
            }
            // Repeated string concatenation copies everything read so far on each chunk, so a
            // report of n chunks costs O(n squared) characters.
            msgBuf = msgBuf + buffer.toString();
        }
        return msgBuf;
    }
}
