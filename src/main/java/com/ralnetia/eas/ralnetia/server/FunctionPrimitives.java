package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.DefaultFunction;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.maxl.MaxlResultSet;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 *
 * The FunctionPrimitives class provides access to Custom Function objects.
 * These functions are able to be installed either at the server or the
 * application level and provide for logic that exists in the Java plugin
 * module.
 *
 *******************************************************************************/

public class FunctionPrimitives
{

    // Column indexes in the MaxL result set.
    static final int MAXLCOL_APPLICATION_NAME    = 1;
    /**
     * These are fixed 1-based positions in the "display function" result. If the column order
     * changes, every field read below is wrong.
     */
    static final int MAXLCOL_FUNCTION_NAME       = 2;
    static final int MAXLCOL_CLASS_NAME          = 3;
    static final int MAXLCOL_METHOD_NAME         = 4;
    static final int MAXLCOL_SPECIFICATION       = 5;
    static final int MAXLCOL_COMMENT             = 6;
    /**
     * This column is read with getBoolean, not getString.
     */
    static final int MAXLCOL_RUNTIME             = 7;

    /***************************************************************************
     * Retrieve the list of server level functions.
     * 
     * @param session
     *                (<code>EssSession</code>): A logged in
     *                <code>EssSession</code> object.
     * 
     * @return (<code>List</code>): A list of <code>Function</code> objects.
     **************************************************************************/
    public static List getServerFunctions(EssSession session)
    {
        // The caller gets an empty list, not null, when the display command fails.
        List list = new ArrayList();

        MaxlResultSet rs = PrimitivesHelper.getResult(session,
            "display function all");

        if (rs == null)
        {
            return list;
        }

        int index = 0;
        while (rs.next())
        {
            // Server-level functions are the rows with an empty application column; rows that
            // belong to an application are skipped.
            if (rs.getString(MAXLCOL_APPLICATION_NAME).length() <= 0)
            {

                Function function = new DefaultFunction();

                function.setServerName(session.getServerName());
                function.setName(rs.getString(MAXLCOL_FUNCTION_NAME));
                function.setClassName(rs.getString(MAXLCOL_CLASS_NAME));
                function.setMethodName(rs.getString(MAXLCOL_METHOD_NAME));
                function.setSpec(rs.getString(MAXLCOL_SPECIFICATION));
                function.setComment(rs.getString(MAXLCOL_COMMENT));
                function.setRuntime(rs.getBoolean(MAXLCOL_RUNTIME));
                list.add(function);

            }
            // This counter is never read.
            index++;
        }

        return list;
    }

    /***************************************************************************
     * Retrieve the list of application level functions.
     * 
     * @param session
     *                (<code>EssSession</code>): A logged in
     *                <code>EssSession</code> object.
     * 
     * @param applicationName
     *                (<code>String</code>): The name of the application
     * 
     * @return (<code>List</code>): A list of <code>Function</code> objects.
     **************************************************************************/
    public static List getApplicationFunctions(EssSession session,
        String applicationName)
    {

        // An empty list is returned if the display command fails.
        List list = new ArrayList();

        MaxlResultSet rs = PrimitivesHelper.getResult(session,
            "display function on application '"
                + PrimitivesHelper.specialCharacterFix(applicationName) + "'");
        if (rs == null)
        {
            return list;
        }

        int index = 0;
        while (rs.next())
        {
            // This value is read before the length check, so a null application column would throw
            // NullPointerException.
            String appName = rs.getString(MAXLCOL_APPLICATION_NAME);

            // Only rows that carry an application name are kept; server-level rows are left out.
            if (appName.length() >= 1)
            {

                Function function = new DefaultFunction();
                function.setApplicationName(appName);
                function.setName(rs.getString(MAXLCOL_FUNCTION_NAME));
                function.setClassName(rs.getString(MAXLCOL_CLASS_NAME));
                function.setMethodName(rs.getString(MAXLCOL_METHOD_NAME));
                function.setSpec(rs.getString(MAXLCOL_SPECIFICATION));
                function.setComment(rs.getString(MAXLCOL_COMMENT));
                function.setRuntime(rs.getBoolean(MAXLCOL_RUNTIME));
                // The application name comes from the result row, not from the argument.
                list.add(function);

            }
            index++;
        }

        return list;
    }

    /***************************************************************************
     * Create a server level function.
     * 
     * @param session
     *                (<code>EssSession</code>): A logged in
     *                <code>EssSession</code> object.
     * 
     * @param function
     *                (<code>Function</code>): The <code>Function</code> object
     * 
     * @param overwrite
     *                (<code>boolean</code>): <code>true</code> overwrites the
     *                existing function
     * 
     * @return (<code>boolean</code>): <code>true</code> if function created,
     *         otherwise <code>false</code>.
     *
     * @exception FunctionException:
     *            If the function could not be created.
     **************************************************************************/
    public static boolean createServerFunction(EssSession session,
        Function function, boolean overwrite) throws FunctionException
    {

        // With overwrite, getFunctionText is used instead of getCreateText.
        String command = null;

        if (overwrite)
        {
            command = function.getFunctionText();
        }
        else
        {
            command = function.getCreateText();
        }

        if (!PrimitivesHelper.execCommand(session, command))
        {
            // The server's error text becomes the exception message; no path through this method
            // returns false.
            throw new FunctionException(PrimitivesHelper.getErrorText(session));
        }
        else
        {
            return true;
        }

    }

    /***************************************************************************
     * Create an application level function.
     * 
     * @param session
     *                (<code>EssSession</code>): A logged in
     *                <code>EssSession</code> object.
     * 
     * @param function
     *                (<code>Function</code>): The <code>Function</code> object
     * 
     * @param overwrite
     *                (<code>boolean</code>): <code>true</code> overwrites the
     *                existing function
     * 
     * @exception FunctionException:
     *            If an exception occurs during the creation of the function
     *            then the Function exception is thrown.
     **************************************************************************/
    public static boolean createApplicationFunction(EssSession session,
        Function function, boolean overwrite) throws FunctionException
    {

        String command = null;

        if (overwrite)
        {
            // The overwrite flag chooses which text generator Function uses.
            command = function.getFunctionText();
        }
        else
        {
            command = function.getCreateText();
        }

        if (!PrimitivesHelper.execCommand(session, command))
        {
            // A failure always throws, carrying the session's error text.
            throw new FunctionException(PrimitivesHelper.getErrorText(session));
        }
        else
        {
            return true;
        }

    }

}
