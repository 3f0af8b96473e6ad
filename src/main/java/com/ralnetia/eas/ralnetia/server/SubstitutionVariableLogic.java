package com.ralnetia.eas.ralnetia.server;

import java.util.ArrayList;

/**
 * Substitution variable logic
 *
 *
 */
public class SubstitutionVariableLogic {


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
    public boolean create(EssSession  essSession, String appName, String dbName, String variableName, String variableValue)
    {
        // Passes every argument unchanged to the primitive. appName and dbName arrive as null when
        // the request left them blank.
        return SubstitutionVariablePrimitives.create(essSession, appName, dbName, variableName, variableValue);
    }

    /**
    * Delete the substitution variable
    *
    * @param  essSession the ESS session
    * @param appName the application name
    * @param dbName the database name
    * @param variableName the variable name
    * @return boolean
    */
    public boolean delete(EssSession  essSession, String appName, String dbName, String variableName)
    {
        // Passes every argument unchanged to the primitive and returns its success flag as is.
        return SubstitutionVariablePrimitives.delete(essSession, appName, dbName, variableName);
    }

    /**
    * Get substitution variable
    *
    * @param  essSession the ESS session
    * @return String
    */
    public String get(EssSession  essSession, String appName, String dbName, String variableName)
    {
        // Returns the primitive's value for the named variable unchanged, with the same
        // application and database scoping as the other calls.
        return SubstitutionVariablePrimitives.get(essSession, appName, dbName, variableName);
    }

    /**
    * Get a list of substitution variables
    *
    * @param  essSession the ESS session
    * @param appName the application name
    * @param dbName the database name
    * @param variableName the variable name
    * @return ArrayList
    */
    public ArrayList getList(EssSession essSession, String appName, String dbName, String variableName)
    {
        // The listener calls size on the returned list, so a failed lookup is expected to come
        // back as an empty list with errors left on the session.
        return SubstitutionVariablePrimitives.getList(essSession, appName, dbName, variableName);
    }
}
