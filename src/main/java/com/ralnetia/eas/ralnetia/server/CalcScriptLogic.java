package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.utils.FileUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Calculation script operations on a session
 */
@SuppressWarnings({
        "rawtypes"
})
public class CalcScriptLogic {
    /**
     * Retrieves all calculation scripts in the specified database
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * @return List of calculation scripts
     */
    public List getList(EssSession session, String appName, String dbName) {
        return CalcScriptPrimitives.getList(session, appName, dbName);
    }

    /**
     * Retrieve calculation script
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * @param script Request script name
     * @param bAccess Script access indicator
     * 
     * @return Calculation script or null
     */
    public String get(EssSession session, String appName, String dbName, String script,
            boolean bAccess) {
        // Workspace file that the script is downloaded into. It is read back into memory and then
        // deleted.
        String worksSpace = ObjectHelper.generateTmpFileName();
        String returnCalcScript = null;

        // bAccess is forwarded as the lock flag of the download. If the download fails, nothing is
        // read and null is returned.
        if (CalcScriptPrimitives.get(session, appName, dbName, script, worksSpace, bAccess)) {
            try {
                File f = new File(worksSpace);
                // The file's byte length sets the buffer size. The loop below also stops at end of
                // file, so the text can end up shorter than the buffer.
                int length = (int) f.length();
                char[] charContent = new char[length];
                BufferedReader reader = new BufferedReader(new FileReader(f));
                int total = 0;
                int n;
                // A single read may return fewer chars than requested. Keep reading until the
                // buffer is full or read returns 0 or -1.
                while (total < length
                        && (n = reader.read(charContent, total, length - total)) > 0) {
                    total += n;
                }
                reader.close();
                // Only the chars actually read are used, so unused buffer slots never reach the
                // result.
                returnCalcScript = new String(charContent, 0, total);
            } catch (Exception e) {
            } finally {
                // The workspace file is removed whether or not reading succeeded.
                ObjectHelper.deleteFile(worksSpace);
            }
        }

        return returnCalcScript;
    }

    /**
     * Creates a new calculation script in the data source using the content passed.
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * @param script Create script name
     * @param content Script content
     * 
     * @return whether script was created successfully
     */
    public boolean create(EssSession session, String appName, String dbName, String script,
            String content) {
        return CalcScriptPrimitives.create(session, appName, dbName, script, content);
    }

    /**
     * Updates an existing calculation script in the data source using the contents of the file
     * passed.
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * @param script Update script name
     * @param content Script content
     * 
     * @return whether script was updated successfully
     */
    public boolean update(EssSession session, String appName, String dbName, String script,
            String content) {
        return CalcScriptPrimitives.update(session, appName, dbName, script, content);
    }

    /**
     * Creates a new calculation script in the data source by downloading an existing calculation
     * sript on a remote server using the content from the script name passed
     * 
     * @param session Target EssSession context
     * @param targetAppName Target application name
     * @param targetDbName Target database name
     * @param targetCalcScript Target script name
     * @param srcSession Source EssSession context
     * @param srcAppName Source application name
     * @param srcDbName Source database name
     * @param srcCalcScript Source script name
     * 
     * @return whether script was copied successfully
     */
    public boolean copy(EssSession session, String targetAppName, String targetDbName,
            String targetCalcScript, EssSession srcSession, String srcAppName, String srcDbName,
            String srcCalcScript) {
        // Reference equality is used here. Only the very same session object takes the single
        // server-side copy command. Any other pair goes through a temporary file.
        if (session == srcSession) {
            return CalcScriptPrimitives.copy(session, targetAppName, targetDbName,
                targetCalcScript, srcAppName, srcDbName, srcCalcScript);
        }
        // Cross-session path: download from the source session, then upload through the target
        // session.
        String tmpFile = ObjectHelper.generateTmpFileName();
        boolean bSuccess = false;

        // The source script is fetched without locking it.
        if (CalcScriptPrimitives.get(srcSession, srcAppName, srcDbName, srcCalcScript, tmpFile,
            false)) {
            // The upload passes true as the unlock flag. It runs only if the download succeeded.
            if (CalcScriptPrimitives.put(session, targetAppName, targetDbName, targetCalcScript,
                tmpFile, true)) {
                bSuccess = true;
            }
        }
        // The temporary file is removed on every outcome, including when the download failed.
        ObjectHelper.deleteFile(tmpFile);

        return bSuccess;
    }

    /**
     * Deletes an existing calculation script in the data source
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * @param script Delete script name
     * 
     * @return whether script was deleted successfully
     */
    public boolean delete(EssSession session, String appName, String dbName, String script) {
        return CalcScriptPrimitives.delete(session, appName, dbName, script);
    }

    /**
     * Locks (checks out) an existing calculation script object
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * @param script Lock script name
     * 
     * @return lock status
     */
    public int lock(EssSession session, String appName, String dbName, String script) {
        return CalcScriptPrimitives.lock(session, appName, dbName, script);
    }

    /**
     * Unlocks (checks in) an existing calculation script object
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * @param script Unlock script name
     * 
     * @return whether script was unlocked successfully
     */
    public boolean unlock(EssSession session, String appName, String dbName, String script) {
        return CalcScriptPrimitives.unlock(session, appName, dbName, script);
    }

    /**
     * Get the current status of whether a copy of the specified calc script has been updated on the
     * server.
     * 
     * @param session EssSession context
     * @param appName application name
     * @param dbName database name
     * @param script script name
     * 
     * @return whether script is updated
     */
    public int verifyFile(EssSession session, String appName, String dbName, String script) {
        return CalcScriptPrimitives.verifyFile(session, appName, dbName, script);
    }

    /**
     * Get the sync status of a copy of teh specified calc script on the client with the one on the
     * server
     * 
     * @param session EssSession context
     * @param appName application name
     * @param dbName database name
     * @param script script name
     * 
     * @return whether script is in sync
     */
    public int verify(EssSession session, String appName, String dbName, String script) {
        return CalcScriptPrimitives.verify(session, appName, dbName, script);
    }

    /**
     * Renames an existing calculation script on the data source with a new name. The old name is
     * required for the purpose of identifying the calculation script object requested and the new
     * name is the target name for renaming
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * @param script Old script name
     * @param newScript New script name
     * 
     * @return whether script was renamed successfully
     */
    public boolean rename(EssSession session, String appName, String dbName, String script,
            String newScript) {
        return CalcScriptPrimitives.rename(session, appName, dbName, script, newScript);
    }

    /**
     * Runs the script name passed
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * @param script Executed script name
     * @param options Calc script options
     * 
     * @return whether script was executed successfully
     */
    public boolean execute(EssSession session, String appName, String dbName, String script,
            String options) {
        return CalcScriptPrimitives.execute(session, appName, dbName, script, options);
    }

    // Runs the named script. On failure, the session's error text is written to logName + ".txt"
    // and then thrown. A normal return therefore always returns true.
    public boolean executeFAF(String logName, EssSession session, String appName, String dbName, String script, String options) throws Exception
    {
        boolean ok = CalcScriptPrimitives.execute(session, appName, dbName, script, options);

        if(!ok)
        {
            String strMsg = PrimitivesHelper.getErrorText(session);
            try
            {
                // Example: a logName of "calc1" writes "calc1.txt". A failure to write the log is
                // ignored, so the exception below is still thrown.
                FileUtilities.stringToFile(strMsg, logName + ".txt");
            }
            catch(IOException ioe)
            {
                
            }
            // The exception message is the same text that was written to the log file.
            throw new Exception(strMsg);
            
        }
        return ok;
    }

    /**
     * Default calculation of the data source specified
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * 
     * @return whether default calculation was successful
     */
    public boolean executeDefault(EssSession session, String appName, String dbName) {
        // A null script selects the default calculation. Null options keep execution in dbName
        // itself.
        return execute(session, appName, dbName, null, null);
    }

    /*
     * Fire&Forget Version
     */
    public boolean executeDefaultFAF(String logName, EssSession session, String appName, String dbName) throws Exception 
    {
        // Same null script and null options as executeDefault, but called directly so that a
        // failure can be logged and thrown.
        boolean ok = CalcScriptPrimitives.execute(session, appName, dbName, null, null);

        if(!ok)
        {
            String strMsg = PrimitivesHelper.getErrorText(session);
            try
            {
                FileUtilities.stringToFile(strMsg, logName + ".txt");
            }
            catch(IOException ioe)
            {
                
            }
            throw new Exception(strMsg);
            
        }
        return ok;
    }

    /**
     * Verifies the contents of the calculation script passed and runs the script if successfully
     * verified. The script will not be saved to the server.
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * @param content Calc script content
     * 
     * @return whether calc script was executed
     */
    public boolean executeString(EssSession session, String appName, String dbName, String content) {
        return CalcScriptPrimitives.executeString(session, appName, dbName, content);
    }

    // Runs inline script text without saving it. A failure writes the error text to logName +
    // ".txt" and then throws.
    public boolean executeStringFAF(String logName,
            EssSession session,
            String appName,
            String dbName,
            String content) throws Exception 
    {
        boolean ok= CalcScriptPrimitives.executeString(session, appName, dbName, content);

        if(!ok)
        {
            String strMsg = PrimitivesHelper.getErrorText(session);
            try
            {
                FileUtilities.stringToFile(strMsg, logName + ".txt");
            }
            catch(IOException ioe)
            {
                
            }
            // Thrown after the log attempt, whether or not the log file could be written.
            throw new Exception(strMsg);
            
        }
        return ok;
    }

    /**
     * Uploads the file specified to the server as a calculation script
     * 
     * @param session EssSession context
     * @param appName Request application name
     * @param dbName Request database name
     * @param script Uploaded script name
     * @param fileName Local file name
     * @param overwrite Overwrite existing file
     * 
     * @return whether script was uploaded successfully
     */
    public boolean put(EssSession session, String appName, String dbName, String script,
            String fileName, boolean overwrite) {
        return CalcScriptPrimitives.put(session, appName, dbName, script, fileName, overwrite);
    }
}
