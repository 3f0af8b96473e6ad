package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.net.xml.Variable;
import com.ralnetia.maxl.MaxlResultSet;

import java.util.ArrayList;

/**
* Class to cover the business logic for the substitution variables
*/
public final class SubstitutionVariablePrimitives
{
    /**
     * Every command is built from these prefixes, with names and values wrapped in single quotes
     * after escaping.
     */
    private static final String MAXLCMD_DISPLAY_VARIABLE = "display variable";
    private static final String MAXLCMD_ALTER_SERVER = "alter system";
    private static final String MAXLCMD_ALTER_APPLICATION = "alter application";
    private static final String MAXLCMD_ALTER_DATABASE = "alter database";

    private static final String MAXLCOL_APPLICATION_NAME = "application";
    private static final String MAXLCOL_DATABASE_NAME = "database";
    private static final String MAXLCOL_VARIABLE_NAME = "variable";
    private static final String MAXLCOL_VALUE_NAME = "value";

    private SubstitutionVariablePrimitives()
    {
    }

    /**
     * Null stays null because the scope tests below depend on null meaning "not given". An empty
     * string counts as a given name.
     */
    private static String escape(String text)
    {
        return text == null ? null : PrimitivesHelper.specialCharacterFix(text);
    }
    /**
    * create a substitution variable
    *
    * @param essSession the ESS session
    * @param appName the application name
    * @param dbName the database name
    * @param variableName the variable name
    * @param variableValue the variable value
    * @return boolean
    */
    public static boolean create(EssSession  essSession, String appName, String dbName, String variableName, String variableValue)
    {
        String command = null;
        String baseCommand = null;

        appName = escape(appName);
        dbName = escape(dbName);
        variableName = escape(variableName);
        variableValue = escape(variableValue);

        // The scope comes from which names are null. Both null means the server, an application
        // alone means that application, and every other combination takes the database branch.
        if(appName == null && dbName == null)
        {
            baseCommand = MAXLCMD_ALTER_SERVER;
            command = baseCommand + " add variable '" + variableName + "' '" + variableValue + "'";
        }
        else if(appName != null && dbName == null)
        {
            baseCommand = MAXLCMD_ALTER_APPLICATION;
            command = baseCommand + " '" + appName + "' add variable '" + variableName + "' '" + variableValue + "'";
        }
        else
        {
            baseCommand = MAXLCMD_ALTER_DATABASE;
            command = baseCommand + " '" + appName + "'.'" + dbName + "' add variable '" + variableName + "' '" +
                                variableValue + "'";
        }
        return PrimitivesHelper.execCommand(essSession, command);
    }

    /**
     * Delete the  substitution variable
     *
     * @param  essSession the ESS session
     * @param appName the application name
     * @param dbName the database name
     * @param variableName the variable name
     * @return boolean
     */
    public static boolean delete(EssSession  essSession, String appName, String dbName, String variableName)
    {
        String command = null;
        String baseCommand = null;

        appName = escape(appName);
        dbName = escape(dbName);
        variableName = escape(variableName);

        // construct command to delete variable
        if(appName == null && dbName == null) // server level
        {
            baseCommand = MAXLCMD_ALTER_SERVER;
            command = baseCommand + " drop variable " + "'" + variableName + "'";
        }
        else if(appName != null && dbName == null)
        {
            baseCommand = MAXLCMD_ALTER_APPLICATION;
            command = baseCommand + " '" + appName + "' drop variable '" + variableName + "'";
        }
        else
        {
            baseCommand = MAXLCMD_ALTER_DATABASE;
            command = baseCommand + " '" + appName + "'.'" + dbName + "' drop variable '" + variableName + "'";
        }
        return PrimitivesHelper.execCommand(essSession, command);
    }

    /**
     * Get substitution variable; always returns null
     *
     * @param essSession the ESS session
     * @param appName the application name
     * @param dbName the database name
     * @param variableName the variable name
     * @return String
     */
    public static String get(EssSession  essSession, String appName, String dbName, String variableName)
    {
        return null;
    }

    /**
     * Get list of substitution variables
     *
     * @param essSession the ESS session
     * @param appName the application name
     * @param dbName the database name
     * @param variableName the variable name
     * @return ArrayList
     */
    public static ArrayList getList(EssSession essSession, String appName, String dbName, String variableName)
    {
        // The caller always gets a list, never null. It is empty when the command returns no
        // result set or no rows.
        ArrayList variables = new ArrayList();

        appName = escape(appName);
        dbName = escape(dbName);

        // get command
        String command = MAXLCMD_DISPLAY_VARIABLE;
        // With no application name the bare display command is sent, whatever dbName holds.
        if(appName != null && dbName == null) // application level
            command += " on application " + "'" + appName + "'";
        else if(appName != null && dbName != null) // database level
            command += " on database " + "'" + appName + "'" + "." + "'" + dbName + "'";

        // execute
        MaxlResultSet resultSet = PrimitivesHelper.getResult(essSession, command);

        if(resultSet == null)
            return variables;

        // process result
        if(resultSet.getMetaData().getColumnCount() > 0)
        {
            while(resultSet.next())
            {
                // Columns are read by position: application, database, variable, value.
                String app = resultSet.getString(1);
                String db = resultSet.getString(2);
                String var = resultSet.getString(3);
                String val = resultSet.getString(4);

                variables.add(new Variable(app, db, var, val));
            }
        }
        return variables;
    }

}
