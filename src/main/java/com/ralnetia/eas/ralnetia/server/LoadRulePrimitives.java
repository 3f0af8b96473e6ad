package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 *
 * The LoadRulePrimitives class provides access to Ralnetia load rule objects. These
 * load rule objects can be assigned to an outline to control how data is added,
 * or updated within the database.
 *
 *******************************************************************************/

public final class LoadRulePrimitives
{

    // Object type code of load rules in the JNI object calls.
    private static final int OBJTYPE_LOADRULE = 8;

    /**
     * This class only has static methods and is not meant to be instantiated.
     */
    private LoadRulePrimitives()
    {
    }

    /***************************************************************************
     * Get the list of names for load rules by passing through to the API.
     * 
     * @param session (<code>EssSession</code>) A logged in session.
     * 
     * @param applicationName (<code>String</code>): The name of the application
     * 
     * @param databaseName (<code>String</code>): The name of the database
     * 
     * @return <code>List</code> containing the list of load rule names.
     **************************************************************************/
    public static List getList(EssSession session,
        String applicationName, String databaseName)
    {
        ContextHandle contextHandle;

        ArrayList list = new ArrayList();
        EssJniManager.getEssCoreJni();

        contextHandle = EssJniManager.getContextHandle(session);
        // The native call fills the list in place and its return code is ignored, so a failure
        // gives an empty list.
        EssCoreJni.listObjects(contextHandle, OBJTYPE_LOADRULE, applicationName,
            databaseName, list);
        return list;
    }

    /***************************************************************************
     * Download a load rule file to the current client machine by passing
     * through to the API.
     *
     * @param session
     *        (<code>EssSession</code>) A logged in session.
     * @param applicationName
     *        (<code>String</code>) Name of the Analytic Server application.
     * @param databaseName
     *        (<code>String</code>) Name of the Analytic Server database.
     * @param ruleName (<code>String</code>) Name of the rule file.
     * @param fileName (<code>String</code>) The file to be retrieved.
     * @param overWrite (<code>boolean</code>) TRUE if overwriting an existing
     *            file.
     * @return <code>boolean</code> The status - see jni call.
     **************************************************************************/
    public static boolean get(EssSession session, String applicationName,
        String databaseName, String ruleName, String fileName, boolean overWrite)
    {
        EssJniManager.getEssCoreJni();
        // Download with overWrite set to false fails rather than replacing an existing local file.
        int rc = EssCoreJni.getObject(EssJniManager.getContextHandle(session),
            OBJTYPE_LOADRULE, applicationName, databaseName, ruleName,
            fileName, overWrite);
        return rc == 0;
    }

    /***************************************************************************
     * Upload a load rule to the current database by passing through to the API.
     *
     * @param session
     *        (<code>EssSession</code>) A logged in session.
     * @param applicationName
     *        (<code>String</code>) Name of the Analytic Server application.
     * @param databaseName
     *        (<code>String</code>) Name of the Analytic Server database.
     * @param ruleName (<code>String</code>) Name of the rule file.
     * @param fileName (<code>String</code>) The file to be uploaded.
     * @param overWrite (<code>boolean</code>) TRUE if overwriting an existing
     *            file.
     * @return <code>boolean</code> The status - see jni call.
     **************************************************************************/
    public static boolean put(EssSession session, String applicationName,
        String databaseName, String ruleName, String fileName, boolean overWrite)
    {

        EssJniManager.getEssCoreJni();
        // The upload sends the local file to the server, using the same object type code as the
        // download.
        int rc = EssCoreJni.putObject(EssJniManager.getContextHandle(session),
            OBJTYPE_LOADRULE, applicationName, databaseName, ruleName,
            fileName, overWrite);
        return rc == 0;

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
     * @param ruleName (<code>String</code>): The name of the load rule
     * 
     * @return (<code>boolean</code>): <code>true</code> if the rule deleted,
     *         otherwise <code>false</code>.
     **************************************************************************/
    public static boolean delete(EssSession session,
        String applicationName, String databaseName, String ruleName)
    {

        EssJniManager.getEssCoreJni();
        // Deletion goes through the generic object call with the load rule type code.
        int rc = EssCoreJni.deleteObject(EssJniManager.getContextHandle(session),
            OBJTYPE_LOADRULE, applicationName, databaseName, ruleName);
        return rc == 0;

    }

}
