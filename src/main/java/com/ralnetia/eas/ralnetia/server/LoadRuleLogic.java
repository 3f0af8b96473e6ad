package com.ralnetia.eas.ralnetia.server;

import java.util.List;

/*******************************************************************************
 *
 * The LoadRuleLogic class provides access to Ralnetia load rule objects. These
 * load rule objects can be assigned to an outline to control how data is added,
 * or updated within the database.
 *
 *******************************************************************************/

public class LoadRuleLogic
{

    /***************************************************************************
     * Retrieve a list of the load rules in the database.
     * 
     * @param session (<code>EssSession</code>): A logged in
     *            <code>EssSession</code> object.
     * 
     * @param applicationName (<code>String</code>): The name of the application
     * 
     * @param databaseName (<code>String</code>): The name of the database
     * 
     * @return (<code>List</code>): A list of load rule names.
     **************************************************************************/
    public List getList(EssSession session, String applicationName,
        String databaseName)
    {

        // This passes straight through to LoadRulePrimitives.
        return LoadRulePrimitives.getList(session, applicationName,
            databaseName);

    }

    /***************************************************************************
     * Delete the load rule from the specified database.
     * 
     * @param session (<code>EssSession</code>): A logged in
     *            <code>EssSession</code> object.
     * 
     * @param applicationName (<code>String</code>): The name of the application
     * 
     * @param databaseName (<code>String</code>): The name of the database
     * 
     * @param loadRuleName (<code>String</code>): The name of the load rule
     * 
     * @return (<code>boolean</code>): <code>true</code> if the rule deleted,
     *         otherwise <code>false</code>.
     **************************************************************************/
    public boolean delete(EssSession session, String applicationName,
        String databaseName, String loadRuleName)
    {

        // The result reflects only the native return code.
        return LoadRulePrimitives.delete(session, applicationName, databaseName,
            loadRuleName);

    }

    /***************************************************************************
     * Makes a copy of the load rule between databases.
     * 
     * @param destinationSession (<code>EssSession</code>): A logged in
     *            <code>EssSession</code> object.
     * 
     * @param destinationApplication (<code>String</code>): The name of the
     *            target application
     * 
     * @param destinationDatabase (<code>String</code>): The name of the target
     *            database
     * 
     * @param destinationRuleName (<code>String</code>): The name of the target
     *            rule
     * 
     * @param sourceSession (<code>EssSession</code>): A logged in
     *            <code>EssSession</code> object for the source app/database
     * 
     * @param sourceApplication (<code>String</code>): The name of the source
     *            application
     * 
     * @param sourceDatabase (<code>String</code>): The name of the source
     *            database
     * 
     * @param sourceRuleName (<code>String</code>) The name of the source rule.
     * 
     * @return (<code>boolean</code>): <code>true</code> if the files were
     *         copied, otherwise <code>false</code>.
     **************************************************************************/
    public boolean copy(EssSession destinationSession,
        String destinationApplication, String destinationDatabase,
        String destinationRuleName, EssSession sourceSession,
        String sourceApplication, String sourceDatabase, String sourceRuleName)
    {

        // This stays false unless both the download and the upload succeed.
        boolean retval = false;

        // Check if target == source
        if (destinationSession == sourceSession)
        {
            // The check compares object identity. When the same session object is used for both
            // sides, the method returns false and nothing is copied, even if the names differ.
            return false;
        }
        // The rule goes through a temporary local file, because get writes a file and put reads
        // one.
        String targetFile = ObjectHelper.generateTmpFileName();
        // Download from the source into a temporary file, then upload it
        if (LoadRulePrimitives.get(sourceSession, sourceApplication,
            sourceDatabase, sourceRuleName, targetFile, false)
            && LoadRulePrimitives.put(destinationSession, destinationApplication,
                destinationDatabase, destinationRuleName, targetFile, true))
        {
            // The put runs only if the get succeeded, because && evaluates left to right and stops
            // at the first false.
            retval = true;
        }

        // The temporary file is removed on both the success and failure paths.
        ObjectHelper.deleteFile(targetFile);

        return retval;
    }
}
