package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPSqlConnectionInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Thin wrapper: every method delegates unchanged to RulesObjectPrimitives.
 */
public class RulesObjectLogic 
{
    /*
     * List the rules files.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the apPlication
     * @param dbName the name of the rules files
     * @return A list containing the rules files
     */
    public List getList(EssSession session, String appName,
                        String dbName) {
        // Delegates directly; any empty-list handling is decided in RulesObjectPrimitives.
        return RulesObjectPrimitives.getList(session,
                                          appName,
                                          dbName);
    }

    /*
     * Delete a rules object in a database if it exists.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the apPlication
     * @param dbName the name of the rules files
     * @param ruleName the name of the rules object
     * @return true for success and false for failure
     */
    public boolean delete(EssSession session,
                          String appName, String dbName,
                          String ruleName) {
        // True only if the primitive reports success.
        return RulesObjectPrimitives.delete(session,
                                         appName,
                                         dbName,
                                         ruleName);
    }

    /*
     * Copy the contents of one rules object to another.
     * When both sessions are the same the copy is done on the server,
     * otherwise the rules object is passed through a temporary file.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the source apPlication
     * @param dbName the name of the source rule files
     * @param ruleName the name of the source rules object
     * @param destSession the destination session with Ralnetia server
     * @param destAppName the name of the destination apPlication
     * @param destDbName the name of the destination rule files
     * @param destRuleName the name of the destination rules object
     * @return true for success and false for failure
     */
    public boolean copy(EssSession session,
                        String appName, String dbName, String ruleName,
                        EssSession destSession,
                        String destAppName,
                        String destDbName,
                        String destRuleName) {

        // Reference equality picks the server-side copy; different session objects force the file
        // round trip even for one server.
        if ( session == destSession ) {
            // Names are passed source then destination; any reordering is left to the primitive.
            return RulesObjectPrimitives.copy (session,
                             appName, dbName, ruleName,
                             destAppName,destDbName, destRuleName);    
        } else {
            // A fresh temporary name per copy keeps concurrent copies apart.
            String tmpFile = ObjectHelper.generateTmpFileName();
            // Set true only when both fetch and put succeed.
            boolean result = false;

            // Get the rules object from the other database to the temporary file.
            boolean code = RulesObjectPrimitives.get(destSession,
                                                destAppName,
                                                destDbName,
                                                destRuleName,
                                                tmpFile,
                                                false);                  
            //  Call Ralnetia to send copy of the rules object to source database
            if ( code == true ) {
                 // Written with the virtual-reference flag true, into the rules object named by
                 // the first session's arguments.
                 code = RulesObjectPrimitives.put(session,
                                             appName,
                                             dbName,
                                             ruleName,
                                             tmpFile,
                                             true);
            }
            // Failures of either step fall through here so cleanup still runs.
            if ( code == true )
            {
                 result = true;
            }    
            // Deleted on success and failure alike before returning.
            ObjectHelper.deleteFile (tmpFile);
            return result;
        }
    }

    /**
     * Lock the specified rules object for whole access.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the apPlication
     * @param dbName the name of the rules files
     * @param ruleName the name of the rules object
     * @return integer the Ralnetia lock ID
     */
    public int lock(EssSession session, String appName, String dbName,
                    String ruleName) {

        // The lock id is returned unchanged.
        return RulesObjectPrimitives.lock(session,
                                       appName,
                                       dbName,
                                       ruleName);
    }

    /*
     * Unlock the rules object
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the apPlication
     * @param dbName the name of the rules files
     * @param ruleName the name of the rules object
     * @return true for success and false for failure
     */
    public boolean unlock(EssSession session, String appName,
                          String dbName, String ruleName) {

        // Releases a lock taken by lock on the same names.
        return RulesObjectPrimitives.unlock(session,
                                         appName,
                                         dbName,
                                         ruleName);
    }

    /*
     * Rename the rules object
     * 
     * @param session the session with Ralnetia server
     * @param appName the name of the apPlication
     * @param dbName the name of the rules files
     * @param ruleName the name of the rules object
     * @param newRuleName the desired name
     * @return true for success and false for failure
     */
    public boolean rename(EssSession session, String appName,
                          String dbName,
                          String ruleName, String newRuleName) {

        // Old name first, then new name.
        return RulesObjectPrimitives.rename(session,
                                         appName,
                                         dbName,
                                         ruleName,
                                         newRuleName);
    }

    /*
     * Read a rules object into a RulesObject
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the apPlication
     * @param dbName the name of the rules files
     * @param ruleName the name of the rules object
     * @param skipRecords the records to skip when reading the db header
     * @param rulesObject the rules object to modify
     * @return true for success and false for failure
     */
    public boolean readRulesObject(EssSession session,
                                   String appName, String dbName,
                                   String ruleName, 
                                   boolean skipRecords,
                                   RulesObject rulesObject ) {

        // Fills the caller's rulesObject in place; the boolean only reports success.
        return RulesObjectPrimitives.readRulesObject(
                                   session,
                                   appName, dbName,
                                   ruleName, 
                                   skipRecords,
                                   rulesObject );
    }

    /*
     * Read a flat file
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the apPlication
     * @param dbName the name of the rules files
     * @param fileName the name of the file to read
     * @param skipRecords number of records to skip
     * @param numRecords maximum number of records to read
     * @param guideWidth the maximum width of the data for your operating
     *                    environment
     * @return the records read
     */
    public ArrayList readDataFile(EssSession session,
                                  String appName, String dbName,
                                  String fileName, 
                                  short skipRecords,
                                  short numRecords,
                                  int guideWidth
                                  ) {

        // The short counts cap skip and read sizes at 32767.
        return RulesObjectPrimitives.readDataFile(
                                   session,
                                   appName, dbName,
                                   fileName, 
                                   skipRecords,
                                   numRecords,
                                   guideWidth);

    }

    /*
     * Extracts a generic field header from the available DMT Simple 
     * map delimited data file.
     * 
     * @param session the session with Ralnetia server
     * @param appName the name of the apPlication
     * @param dbName  the name of the rules files
     * @param rulesfile name of the rules file
     * @param skipLines number of lines to skip
     * @param numLines first line number in the
     *                          file
     * @return generic field header
     *
     */
    public String readHeaderRecord(EssSession session,
                       String appName, 
                       String dbName,
                       String rulesfile, 
                       short skipLines,
                       short numLines) {

        // Both line counts are shorts, limited to 32767.
        return RulesObjectPrimitives.readHeaderRecord(
                                   session,
                                   appName, dbName,
                                   rulesfile, 
                                   skipLines,
                                   numLines);
    }

    /*
     * Extracts a dimension/level header from the available DMT Simple 
     * map delimited data file.
     * 
     * @param session the session with Ralnetia server
     * @param appName the name of the apPlication
     * @param dbName  the name of the rules files
     * @param rulesfile name of the rules file
     * @param skipLines number of lines to skip
     * @param numLines maximum number of lines to read
     * @return dimension/level header
     *
     */
    public String readDLHeaderRecord(EssSession session,
                             String appName, 
                             String dbName,
                             String rulesfile, 
                             short skipLines,
                             short numLines)
    {
        // Same argument order as readHeaderRecord.
        return RulesObjectPrimitives.readDLHeaderRecord(
                                   session,
                                   appName, 
                                   dbName,
                                   rulesfile, 
                                   skipLines,
                                   numLines);
    }

    /*
     * Extracts a single RulesObject Database Header from the available 
     * DMT Simple map delimited data file.
     * 
     * @param session the session with Ralnetia server
     * @param appName  the name of the apPlication
     * @param dbName   the name of the rules file
     * @param rulesfile name of the rules file
     * @param skipLines number of lines to skip
     * @param numLines maximum number of lines to read 
     * @return database header
     *
     */
    public String readDBHeaderRecord(EssSession session,
                             String appName, 
                             String dbName,
                             String rulesfile, 
                             short skipLines,
                             short numLines)
    {
        // Same argument order as the other header readers.
        return RulesObjectPrimitives.readDBHeaderRecord(
                                   session,
                                   appName, 
                                   dbName,
                                   rulesfile, 
                                   skipLines,
                                   numLines);
    }

    /*
     * Apply rules to data records
     *
     * @param session the session with Ralnetia server
     * @param records the records to use
     * @param results the list receiving the results
     * @return applied rule to data records
     */
    public int applyRules(EssSession session, 
                               ArrayList records, ArrayList results) {
                               
         // Results are added to the caller's list; the int is the primitive's status.
         return RulesObjectPrimitives.applyRules(session, 
                               records,  results);
    }

    /*
     * Apply a delimiter to a line of data
     *
     * @param session the session with Ralnetia server
     * @param delimiterType the type of delimiter
     * @param delimiter the delimiter character
     * @param dataRecord the integer index of the data record (guide)
     *                    to process
     * @param generatedFields list of generated fields
     * @return list of generated fields
     */
    public int applyDelimiter(EssSession session, 
                               short delimiterType, char delimiter, 
                               int dataRecord, ArrayList generatedFields) {
        // dataRecord is an index into the guide records, not a record's contents.
        return RulesObjectPrimitives.applyDelimiter(session, 
                                    delimiterType, delimiter, 
                                    dataRecord,  generatedFields);                           
    }

    /*
    * Execute known field types when parsing a data file with an unknown
    * format to determine the format of each field.   Recognized field
    * types are catenate, thousand's separator, scientific notation,
    * currency, dates, time zones, and negative signs.
    *
    * @param session the session with Ralnetia server
    * @param guideFields list of available fields
    * @param generatedFields list of generated fields
    * @return updated field types
    */
    public int applyFieldAttributes(EssSession session, LinkedList guideFields,
	                         ArrayList generatedFields) {
        // guideFields is a LinkedList while generatedFields is an ArrayList; the primitive's
        // parameter types must match.
        return RulesObjectPrimitives.applyFieldAttributes(session, guideFields, generatedFields);
    }

    /*
     * Parse a database header
     *
     * @param session the session with Ralnetia server
     * @param trace trace information to parse
     * @param headers the database header
     * @return parsed trace information
     */
    public int parseDBHeader(EssSession session, LinkedList trace, ArrayList headers) {

        // Parsed headers are added to the caller's headers list.
        return RulesObjectPrimitives.parseDBHeader(session, trace, headers);
    }

    
    /* Check to determine if the syntax is correct in a rules file
     * Access to the server does not lock out other users.
     *
     * Map file references must be on the EAS server and basic path
     *           (e.g. c:/hyperion/products/ralnetia/server/bin/mp01.ddn)
     * 
     * File references must be on the EAS server and basic path
     *           (e.g. C:/hyperion/product/ralnetia/server/bin/filename.ext)
     *
     * Field references must match name of an existing field in the rules
     * @param session the session with Ralnetia server
     * @param appName the name of the apPlication
     * @param dbName the name of the rules files
     * @param rule the rules object to verify
     * @param errorMessages an array containing the errors and warnings
     * @return the error code
     */
    public int verify(EssSession session, String appName, String dbName,
                      DPAssociatedObject rule, ArrayList errorMessages) {

        // Errors and warnings are appended to errorMessages; the return is the error code.
        return RulesObjectPrimitives.verify (session,appName, dbName,
                          rule, errorMessages);
    }

    /*
     * Put the contents of a rules object into the specified rules object.
     *
     * @param session the session with Ralnetia server
     * @param appName the name of the apPlication
     * @param dbName the name of the rules files
     * @param ruleName the name of the rules object
     * @param ruleObject the object used to save the rule
     * @return true for success and false for failure
     */
    public boolean saveRulesObject(EssSession session, String appName, String dbName,
                      String ruleName, RulesObject ruleObject) {

        // Saves under ruleName, replacing the target contents with ruleObject.
        return RulesObjectPrimitives.saveRulesObject (session, appName, dbName,
                          ruleName, ruleObject);
    }

    /*
     * Obtain a list of configured DSN names on the server
     *
     * @param session the session with Ralnetia server
     * @return a list of DSNs
     */
    public List getDSNList(EssSession session) {
        // The list comes from the server session, not the local machine.
        return RulesObjectPrimitives.getDSNList(session);
    }

    /*
     * Read records from a SQL (ODBC) connection
     *
     * @param session the session with Ralnetia server
     * @param connection the connection info for the SQL database
     * @param skipRecords number of records to skip
     * @param numRecords the number of records to read
     * @param records array containing the read records
     * @param guideFields array containing the recommended field formatting
     * @return the number of fields containing data
     */
    public int readSQLRecords(EssSession session, DPSqlConnectionInfo connection,
                               short skipRecords, short numRecords,
                               ArrayList records, ArrayList guideFields) {

       // records and guideFields are filled in place; the return counts fields holding data.
       return RulesObjectPrimitives.readSQLRecords(session, connection, skipRecords,
                               numRecords, records, guideFields);
    }
}
