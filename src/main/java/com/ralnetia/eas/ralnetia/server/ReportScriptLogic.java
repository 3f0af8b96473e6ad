package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.utils.FileUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
  * 
  * The API used to access an RALNETIA report script. 
  */
public class ReportScriptLogic 
{
    /*
     * List the report scripts.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @return A list containing the report scripts
     */
    public List getList(EssSession session, String appName,
                        String dbName) {
        // Pure delegation; the list is whatever the primitive fills, empty when the server reports
        // no report scripts.
        return ReportScriptPrimitives.getList(session,
                                              appName,
                                              dbName);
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
    public boolean delete(EssSession session, String appName,
                          String dbName, String scriptName) {
        return ReportScriptPrimitives.delete(session,
                                             appName,
                                             dbName,
                                             scriptName);
    }

    /*
     * Copy the contents of one report script to another.
     * When both sessions are the same the copy is done on the server,
     * otherwise the script is passed through a temporary file.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the source applicatoion
     * @param dbName the name of the source database
     * @param scriptName the name of the source report script
     * @param destSession the session with destination Ralnetia server
     * @param destAppName the name of the target applicatoion
     * @param destDbName the name of the target database
     * @param destScriptName the name of the target report script
     * @return true for success and false for failure
     */
    public boolean copy(EssSession session,
                        String appName, String dbName, String scriptName,
                        EssSession destSession,
                        String destAppName,
                        String destDbName,
                        String destScriptName) {

        // Reference equality, not equals: two distinct session objects to the same server still
        // take the temporary-file path.
        if ( session == destSession ) {
            // Server-side copy; the primitive passes the destination names before the source names
            // to the native call.
            return ReportScriptPrimitives.copy (session,
                             appName, dbName, scriptName,
                             destAppName,destDbName, destScriptName);    
        } else {
            // Create a temporary script name (just file name) to get
            // from the database on the other server
            String tmpFile = ObjectHelper.generateTmpFileName();
            // Stays false unless both the fetch and the write return true.
            boolean result = false;
            // Get the script from the other database into the temporary file.
            boolean code = ReportScriptPrimitives.get(destSession,
                                                      destAppName,
                                                      destDbName,
                                                      destScriptName,
                                                      tmpFile,
                                                      false);                  
 
            
            //  Call Ralnetia to send copy of the report script now
            if ( code == true ) {
                 // Runs only when the fetch succeeded, and writes into the script named by the
                 // first session's arguments, so data flows from the dest arguments into the
                 // source ones.
                 code = ReportScriptPrimitives.put(session,
                                                   appName,
                                                   dbName,
                                                   scriptName,
                                                   tmpFile,
                                                   true);
            }
            // Reached after a failed fetch too, so the temporary file is deleted on every path
            // through this branch.
            if ( code == true )
            {
                 result = true;
            }    
            // Deletion runs before returning, whether or not the transfer succeeded.
            ObjectHelper.deleteFile (tmpFile);
            return result;
        }
    }

    /*
     * Retrieve the report script and copy it to a string.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param scriptName the name of the report script
     * @param commentOnly the comment lines only
     * @return a String of the report script or null for error
     */
    public String get(EssSession session, String appName, String dbName,
                      String scriptName, boolean commentOnly) {
          // Each call gets its own temporary file name, so concurrent reads do not share a file.
          String tmpFile = ObjectHelper.generateTmpFileName();
          boolean code = ReportScriptPrimitives.get(session,
                                                    appName,
                                                    dbName,
                                                    scriptName,
                                                    tmpFile,
                                                    commentOnly);
          // A failed fetch returns null before any file is opened, and the temporary file is not
          // deleted here.
          if  ( code == false ) {
              return null;
          }
          File file = null;
          String result = null;
          try
          {
            // Read the result from the file
            file = new File(tmpFile);
            // The length in bytes sizes the read buffer; it is cast to int, so a file over
            // Integer.MAX_VALUE bytes wraps.
            int size = (int)file.length();
            char[] cArray = new char[size];
            BufferedReader br = new BufferedReader(new FileReader(file));
            // Read until end of file, keeping only the chars actually read.
            StringBuilder sb = new StringBuilder();
            int n;
            while ((n = br.read(cArray, 0, cArray.length)) > 0) {
                sb.append(cArray, 0, n);
            }
            br.close();
            // and put the result into string
            result = sb.toString();
          }
          catch ( Exception e )
          {
            // a file that cannot be read yields null
          }
          finally
          {
            // Runs even when reading throws, so the temporary file never outlives this call once
            // it was fetched.
            ObjectHelper.deleteFile (tmpFile);
          }
          // Null either when the fetch failed or when reading threw.
          return result;
    }

    
    /**
     * Lock the specified report script for whole access.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param scriptName the name of the report script
     * @return the lock id
     */
    public int lock(EssSession session, String appName, String dbName,
                    String scriptName) {

        // Returns the lock id from the native call unchanged; no success test is applied.
        return ReportScriptPrimitives.lock(session,
                                           appName,
                                           dbName,
                                           scriptName);
    }

    /*
     * Create a report on the server called scriptName from a file
     * located on the PE client so have virtual directory references.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param scriptName the name of the report script
     * @param script the name of a file containing the report script
     * @param virtFiles if returning any files, replace drive and path
     *             with virtual directory
     * @return true for success and false for failure
     */
     public boolean put(EssSession session, String appName, String dbName,
                        String scriptName, String script,
                        boolean virtFiles) {

        // The virtFiles flag is passed through as the primitive's virtualRef argument.
        return ReportScriptPrimitives.put(session,
                                          appName,
                                          dbName,
                                          scriptName,
                                          script,
                                          virtFiles);
    }

    /* Check to determine if the syntax is correct in a report script
     * Access to the server does not lock out other users.
     * Report file references must be on the PE client so in the 
     * context of a virtual directory reference. 
     *      E.g. A filename of "@XCD(report 1.rep)" refers to 
     *           "doc/report 1.rep" or "epm/common/doc/report 1.rep".
     *
     * param session the session with Ralnetia server
     * param scriptName the name of a text file containing the report script
     * @return an integer for success or failure
     */
     public int verifyFile(EssSession session, String appName, String dbName,
                    String scriptName) {
     
        // Returns -1 when the database could not be made active.
        return ReportScriptPrimitives.verifyFile(session, appName,
                          dbName, scriptName);
    }

    
    /* Check to determine if the syntax is correct in a report script
     * Access to the server does not lock out other users.
     * Report file references must be on the EAS server and basic path
     *           (e.g. c:/hyperion/products/ralnetia/EAS/doc/report01.rpt)
     *
     * param session the session with Ralnetia server
     * param script a buffer containing the report script
     * @return an integer for success or failure
     */
     public int verify(EssSession session, String appName, String dbName,
                       String script) {
     
        // Same contract as verifyFile: -1 means the database could not be made active.
        return ReportScriptPrimitives.verify(session, appName,
                          dbName, script);
    }
    
    /*
     * Unlock the report script
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param scriptName the name of the report script
     * @return true for success
     */
    public boolean unlock(EssSession session, String appName,
                          String dbName, String scriptName) {

        // True only when the native unlock returns 0.
        return ReportScriptPrimitives.unlock(session,
                                             appName,
                                             dbName,
                                             scriptName);
    }
    
    /*
     * Renaming a report script
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param scriptName the existing name of the report script
     * @param destScriptName the new name of the report script
     * @return true for success
     */
    public boolean rename(EssSession session, String appName,
                          String dbName,
                          String scriptName, String destScriptName) {

        // Argument order here is old name then new name; the primitive reverses them for the
        // native call.
        return ReportScriptPrimitives.rename(session,
                                             appName,
                                             dbName,
                                             scriptName,
                                             destScriptName);
    }

    /* Execute a report script on the server.  The report output is
     * returned for success and null for an error.  Remember to lock the
     * session and database if multiple caddy is used.  File locations
     * in the report script must all be valid on the server.
     *
     * param session the session with Ralnetia server
     * param script a buffer containing the report script
     * @return a String of the report or null for error
     */
    public String execute(EssSession session,
                          String appName, String dbName, String script) {
        // -1 is overwritten by the primitive's result, which is itself -1 when the database could
        // not be made active.
        int rc = -1;
        String msg= null;

        rc = ReportScriptPrimitives.execute(session,
                                     appName,
                                     dbName,
                                     script);

        // Output is fetched only after a zero return; any other code leaves msg null.
        if ( rc == 0 ) {
            msg = ReportScriptPrimitives.getReport(session,
                                      appName,
                                      dbName);
        }
        // Null signals failure; an empty string means the report ran but produced no output.
        return msg;
    }

    /* Execute a report script on the server.  The report output is
     * returned for success and null for an error.  Remember to lock the
     * session and database if multiple caddy is used.
     *
     * param session the session with Ralnetia server
     * param scriptName the name of a report script
     * @return a String of the report or null for error
     */
    public String executeFile (EssSession session,
                      String appName, String dbName,
                      String scriptName) {
        int rc = -1;
        String msg= null;

        // Same flow as execute, but the script is named rather than passed as text.
        rc = ReportScriptPrimitives.executeFile(session,
                                  appName,
                                  dbName,
                                  scriptName);

        if ( rc == 0 ) {
            msg = ReportScriptPrimitives.getReport(session,
                                      appName,
                                      dbName);
        }
        // Null on any nonzero code, matching execute.
        return msg;
    }

    /* This procedure is used by FAFv6 to execute a report
     * script and if any error occurs, the error is reported
     * via an exception
     * @param filename, filename containing the report
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param scriptName the name of a report script
     */
    public void executeFAF(String filename, EssSession session,
                      String appName, String dbName,
                      String scriptName) throws Exception {

        String msg = null;

        // The scriptName argument is passed as script text to execute, not as a script name.
        msg = execute (session,
                      appName,
                      dbName, 
                      scriptName);

	String errMsg = null;
	// On failure the server error text replaces the missing report so the output file still gets
	// content.
	if (msg == null) 
	{
	    msg = PrimitivesHelper.getErrorText(session);
	    errMsg = msg;
	}

        // Write the report output, or the error text, to the file.
        try {
            // Writes to filename with ".txt" appended; a write failure is ignored and does not
            // stop the exception below.
            FileUtilities.stringToFile (msg, filename+".txt");
        } catch (IOException e) {
        }

	// Thrown only after the file is written, so callers find the error text on disk too.
	if (errMsg != null)
	    throw new Exception (errMsg);
        return;
    }
        
    /* This procedure is used by FAFv6 to execute a report
     * script and if any error occurs, the error is reported
     * via an exception
     * @param filename, filename containing the report
     * @param session the session with Ralnetia server
     * @param appName the name of the applicatoion
     * @param dbName the name of the database
     * @param scriptFilename the name of a report script file
     */
    public void executeFileFAF(String filename, EssSession session,
                      String appName, String dbName,
                      String scriptFilename) throws Exception {

	String msg = null;

        // Named-file variant; otherwise follows executeFAF exactly.
        msg = executeFile (session,
                      appName,
                      dbName,
                      scriptFilename);

        String errMsg = null;
	// Null from executeFile is the only failure signal; the error text is read from the same
	// session.
	if (msg == null) 
	{
	    msg = PrimitivesHelper.getErrorText(session);
	    errMsg = msg;
	}
        // Write the report output, or the error text, to the file.
        try {
            // The ".txt" suffix is appended to the given name; IOException is swallowed.
            FileUtilities.stringToFile (msg, filename+".txt");
        } catch (IOException e) {
        }

	// The exception carries the same text written to the file.
	if (errMsg != null)
	    throw new Exception (errMsg);
        return;
    }
}
