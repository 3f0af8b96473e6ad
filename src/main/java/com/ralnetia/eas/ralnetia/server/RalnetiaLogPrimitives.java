package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.server.parser.serverlog.ParseServerLog;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.dbms.ServerLogJDBC;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 *  <code>RalnetiaLogPrimitives</code> provides methods that allow the user to
 *  perform Ralnetia Log operations.
 *
 */
public class RalnetiaLogPrimitives{

    /**
     * All the query methods share this one static instance. deleteLogDbRecords creates its own.
     */
    private static ServerLogJDBC pLogic = new ServerLogJDBC();

    /**
     *  Retreives the Application log.
     *  If passing "Application Server" log then set appName to null.
     *  @param esssession EssSession object for the connection to the server
     *  @param appName name of the application
     *  @param lastUpdateTime Only return log entries that occur after or greater
     *      than this time.  Set to 0 to get ALL log entries.
     *  @returns String containing log entries
     */

    public String getLog(EssSession esssession, String appName, long lastUpdateTime) {
        // This stays null only when reading the temp file throws. Every other path sets either the
        // log text or a message.
        String retVal = null;

        StringBuffer bufFilepath = new StringBuffer(20);
        String sep = System.getProperty("file.separator");
        // The result is EAS_HOME/eas/temp/. If EAS_HOME is unset, StringBuffer appends the text
        // "null" in its place.
        bufFilepath.append(System.getProperty("EAS_HOME")).append(sep).append("eas").append(sep).append("temp").append(sep);

        File tempPath = new File(bufFilepath.toString());
        if (!tempPath.exists())
            tempPath.mkdirs();

        File tempFile;
        try {
            // createTempFile picks a unique name, so concurrent calls do not overwrite each
            // other's files.
            tempFile = File.createTempFile("elg",".tmp", tempPath);
        } catch (java.io.IOException tempFileerr) {
            retVal = "ERROR: Unable to create temporary file.";
            return retVal;
        }

        int returnCode = EssJniManager.getEssCoreJni().getLogFile(EssJniManager.getContextHandle(esssession), appName, lastUpdateTime, tempFile.getPath());
        if (returnCode == 0) {
            FileReader tempFileReader = null;
            try {
                tempFileReader = new FileReader(tempFile);

                // The buffer is sized from the file's length in bytes. If the decoded text has
                // fewer characters than that, the loop ends early on -1.
                int len = (int)tempFile.length();
                if (len != 0) {
                    char[] cbuf = new char[len];
                    int n=0;
                    while (n < len) {   // loops to fill cbuf completely
                        int read = tempFileReader.read(cbuf, n, len-n);
                        if (read < 0)   // fewer characters than bytes in the file
                            break;
                        n += read;
                    }
                    // Only the n characters actually read are used, so unfilled slots at the end
                    // of cbuf are dropped.
                    retVal = new String(cbuf, 0, n);
                } else {
                    // An empty log file gives this message rather than an empty string.
                    retVal = "ERROR: No log entries found.";
                }
            } catch (IOException readerror) {
                // not a lot we can do here?!
            } finally {
                try {
                    if (tempFileReader != null)
                        tempFileReader.close();
                } catch (IOException close) { }
            }
        } else {
            // A non-zero native return code is shown to the caller as part of the message.
            retVal = "Log file could not be retrieved. \nRalnetia ERROR: " + String.valueOf(returnCode);
        }

        // Clean up the temporary file
        if (tempFile.exists())
            tempFile.delete();

        return retVal;
    }


    /**
     *  parses a log file into the log database.
     *  @param esssession EssSession object for the connection to the server
     *  @param appName name of the application
     *  @param lastUpdateTime date/time of the last update performed on the log for this appName
     *  @param uniqueId serial ID of the entries previously parsed. This will be updated with uniqueId for new entries if parsed successfully.
     *         Call first time with 0 to get a valid uniqueId returned.
     *  @return the uniqueId of the parsed entries,
     *          -1 if the log file could not be retrieved.
     */
    public int parseLog(EssSession esssession, String appName, long lastUpdateTime, int uniqueId) {
        int parseError = -1;

        // A null file means it could not be created or the log could not be fetched. Both cases
        // return -1.
        File tempFile = getLogTempFile(esssession, appName, lastUpdateTime);
        if (tempFile == null) {
            return parseError;
        } else if (tempFile.length() == 0) {
            if (tempFile.exists())
                tempFile.delete();
            return uniqueId; // pass back ID of existing logs and return
        }

        String appLastUpdate = null;
        // When lastUpdateTime is 0 there is no lower bound, and appLastUpdate is left null.
        if(lastUpdateTime != 0) {
            Date last = new Date(lastUpdateTime);
            // This formats in the JVM's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            appLastUpdate = formatter.format(last);
        }

        ParseServerLog parser = new ParseServerLog(esssession.getUserName(), esssession.getServerName(), appName, tempFile.getPath(), appLastUpdate);
        // A uniqueId of 0 or less starts a fresh parse and takes its id from the parser. A
        // positive id adds the new entries under that existing id.
        if (uniqueId <= 0) {
            parser.parse();
            uniqueId = parser.getLogId();
        } else {
            parser.parseLogUpdate(uniqueId);
        }

        if (tempFile.exists())
            tempFile.delete();

        return uniqueId;
    }


    /* Helper function for parseLog to get the temp log file */
    private File getLogTempFile(EssSession esssession, String appName, long lastUpdateTime) {

        StringBuffer bufFilepath = new StringBuffer(20);
        String sep = System.getProperty("file.separator");
        bufFilepath.append(System.getProperty("EAS_HOME")).append(sep).append("eas").append(sep).append("temp").append(sep);

        File tempPath = new File(bufFilepath.toString());
        if (!tempPath.exists())
            tempPath.mkdirs();

        File tempFile;
        try {
            tempFile = File.createTempFile("elg",".tmp", tempPath);
        } catch (java.io.IOException tempFileerr) {
            System.out.println("ERROR: Unable to create temporary file.");
            System.out.println(tempFileerr.getMessage());
            tempFileerr.printStackTrace();
            return null;
        }

        EssJniManager.getEssCoreJni();
        ContextHandle context = EssJniManager.getContextHandle(esssession);

        long correctTime = lastUpdateTime;
        // correctTime needs to be in seconds past the epoch.
        if(correctTime != 0){
            // lastUpdateTime is in milliseconds, and the native call expects seconds. The default
            // zone's raw offset is added first, without daylight saving, and then the total is
            // divided by 1000. For example, 1,000,000,000,000 ms in a zone at +3,600,000 ms
            // becomes 1,000,003,600 s. A value of 0 is left as is, so it still means all entries.
            correctTime += Calendar.getInstance(TimeZone.getDefault()).get( Calendar.ZONE_OFFSET );
            correctTime /= 1000;
        }

        int returnCode = EssCoreJni.getLogFile(context, appName, correctTime, tempFile.getPath());
        if (returnCode == 0) {
            return tempFile;
        } else {
            // The temp file is removed on failure, so a null return never leaves a file behind.
            if (tempFile.exists())
                tempFile.delete();
            return null;
        }
    }

    /**
     * executes a select query against the loaded log files
     * @param keys
     * @param means
     * @param values
     * @return the log info requested
     */

    public String queryLogDbRecords(String keys[], String means[], String values[]){

        String retrieved = null;
        // Each index i forms one criterion from keys[i], means[i] and values[i], so all three
        // arrays must be the same length.
        if (keys.length != means.length || means.length != values.length)
            return "ERROR: Log Database queries must have the same number of criteria, operators and constraints.";

        try {
            retrieved = getServerLogDetail(keys, means, values );
        } catch(Exception e){
            retrieved = "ERROR: Log records could not be retrieved.";
        }
        return retrieved;
    }

    /**
     * executes a select query against the loaded log files
     * @param keys
     * @param means
     * @param values
     * @return the log info requested in html format
     */

    public String queryLogDbRecords(String keys[], String means[], String values[], boolean useHTML){

        String retrieved = null;
        if (keys.length != means.length || means.length != values.length)
            return "ERROR: Log Database queries must have the same number of criteria, operators and constraints.";

        try {
            retrieved = pLogic.getServerLogInfoAsHtml("ServerLogDetail", keys, means, values );
        } catch(Exception e){
            retrieved = "ERROR: Log records could not be retrieved.";
        }
        return retrieved;
    }

    /**
     * executes a select query against the loaded log files
     * @param keys
     * @param means
     * @param values
     * @return the log info requested
     */

    public String queryLogDbRecords(StoreService ss, ServiceContext sc, String keys[], String means[], String values[]){

        String retrieved = null;
        if (keys.length != means.length || means.length != values.length)
            return "ERROR: Log Database queries must have the same number of criteria, operators and constraints.";

        try {
            retrieved = getServerLogDetail(ss, sc, keys, means, values);
        } catch(Exception e){
            retrieved = "ERROR: Log records could not be retrieved.";
        }
        return retrieved;
    }


    /**
     * clears the application log
     * @param es ISession object for the connection to the server
     * @returns boolean reflecting success/failure of the operation
     */

    public static boolean deleteLog(ISession es, String appName){

        String hsql = null;
        // The name is placed inside single quotes in the command, so a name containing a quote is
        // refused and nothing runs.
        if (appName != null && appName.indexOf('\'') >= 0)
            return false;
        // A null appName clears the server-wide log instead of one application's log.
        if (appName != null)
            hsql = "alter application '" + appName + "' clear logfile";
        else
            hsql = "alter system clear logfile";

        boolean retval = PrimitivesHelper.execCommand(es, hsql);

        return retval;
    }

    /**
     * deletes parsed entries from the log database
     * @param log_id unique identifier for entries
     * @returns boolean reflecting success/failure of the operation
     */

    public static boolean deleteLogDbRecords(int log_id){

        // This stays true unless deleteLogSession throws.
        boolean da = true;
        ServerLogJDBC logData = new ServerLogJDBC();

        try{
            logData.deleteLogSession(log_id);
        }catch(Exception err){
            da = false;
        }

        return da;
    }

    /**
     * executes a select query against the loaded log files
     * @param keys
     * @param means
     * @param values
     * @return the log info requested
     */

    public static String getServerLogDetail(String keys[], String means[], String values[]){
        return pLogic.getServerLogInfo("ServerLogDetail", keys, means, values );
    }


    /**
     * executes a select query against the loaded log files
     * @param keys
     * @param means
     * @param values
     * @return the log info requested
     */

    public static String getServerLogDetail(StoreService ss, ServiceContext sc, String keys[], String means[], String values[]){
        return pLogic.getFirstServerLogDetailSet(ss, sc, keys, means, values );
    }
    /**
     * returns the next batch of log info
     * @param StoreService ss - the path information, required to formulate the logical query.
     * @param ServiceContext sc - Client context information
     * @return the log info requested
     */
    public static String getNextLogDetail(StoreService ss, ServiceContext sc) {
        return pLogic.getNextServerLogDetailSet(ss, sc);
    }


    /**
     * executes a select query for log ids against the loaded log files
     * @param keys
     * @param means
     * @param values
     * @return the log info requested
     */
    public static String getServerLogId(String keys[], String means[], String values[]){
        return pLogic.getServerLogInfo("ServerLogID", keys, means, values );
    }

    /**
     * executes a select query against the loaded log files
     * @param sql statement
     * @return the log info requested
     */
    public static String runSQLQuery(String sql){
        return pLogic.runSelectSQL( sql );
    }
}
