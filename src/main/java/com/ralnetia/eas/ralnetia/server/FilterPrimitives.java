package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.FilterProperties;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.maxl.MaxlResultSet;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 *
 * The FilterPrimitives class provides access to database filter objects. This
 * access is provided via a comprehensive set of methods that allows the
 * developer to create and delete filter objects as well as manage the
 * assignments of the filter objects to the database in which they exist.
 *
 *******************************************************************************/

public final class FilterPrimitives
{

    /*
     * ===========================================================================
     * Constants
     * ===========================================================================
     */

    private static final String MAXLCMD_DISPLAY_FILTER      = "display filter all";

    /**
     * These are column headings in the result of "display filter all", looked up by name rather
     * than by position.
     */
    private static final String MAXLCOL_APPLICATION_NAME    = "application";
    private static final String MAXLCOL_DATABASE_NAME       = "database";
    private static final String MAXLCOL_FILTER_NAME         = "filter";
    private static final String MAXLCOL_PRIVILEGE_NAME      = "privilege";
    /**
     * The filter row's member specification comes back under the "area" heading.
     */
    private static final String MAXLCOL_SPECIFICATION_NAME  = "area";

    /*
     * ===========================================================================
     * Constructors
     * ===========================================================================
     */

    private FilterPrimitives()
    {
    }

    /*
     * Returns the names of the filters defined in the given application and
     * database.
     */
    public static List getList(ISession session, String applicationName,
        String databaseName)
    {
        // The list starts empty, so the caller gets an empty list, not null, when the lookup finds
        // nothing.
        ArrayList list = new ArrayList();
        // This keeps only the filter-column values of rows whose application and database columns
        // match the given names, and appends them to the list.
        PrimitivesHelper.getRestrictedColumnValues(session,
            MAXLCMD_DISPLAY_FILTER, MAXLCOL_FILTER_NAME,
            MAXLCOL_APPLICATION_NAME, applicationName, MAXLCOL_DATABASE_NAME,
            databaseName, list);
        return list;
    }

    /*
     * Copies the source filter under a new name into the target database.
     * 
     * MAXL Command Template:
     * 
     * create filter '<appSrc>'.'<dbSrc>'.'<filterSrc>' as
     * '<appTgt>'.'<dbTgt>'.'<filterTgt>';
     * 
     * return true if the command gets executed without error.
     */
    public static boolean copy(ISession session,
        String source_applicationName, String source_databaseName,
        String source_filterName, String target_applicationName,
        String target_databaseName, String target_filterName)
    {
        // Each name passes through specialCharacterFix before it goes between the single quotes,
        // so a quote inside a name cannot end the quoted MaxL identifier early.
        String statement = "create filter '"
            + PrimitivesHelper.specialCharacterFix(source_applicationName) + "'.'"
            + PrimitivesHelper.specialCharacterFix(source_databaseName) + "'.'"
            + PrimitivesHelper.specialCharacterFix(source_filterName) + "' as '"
            + PrimitivesHelper.specialCharacterFix(target_applicationName) + "'.'"
            + PrimitivesHelper.specialCharacterFix(target_databaseName) + "'.'"
            + PrimitivesHelper.specialCharacterFix(target_filterName) + "'";
        // Only success or failure is reported; any server error text stays with the session.
        return PrimitivesHelper.execCommand(session, statement);
    }

    /**
     * <code>create</code> creates a filter from the given filter properties
     * by executing a MaxL <code>create filter</code> statement.
     * 
     * @param session
     *                <code>ISession</code> a logged in session
     * @param applicationName
     *                <code>String</code> name of the application
     * @param databaseName
     *                <code>String</code> name of the database
     * @param filter
     *                <code>FilterProperties</code> Filter properties - name,
     *                and a list of filter rows.
     * 
     * @return <code>boolean</code> returns the status
     */
    public static boolean create(ISession session, String applicationName,
        String databaseName, FilterProperties filter)
    {
        return createOrUpdate(session, applicationName, databaseName, filter,
            false);
    }

    // update
    public static boolean update(ISession session, String applicationName,
        String databaseName, FilterProperties filter)
    {
        return createOrUpdate(session, applicationName, databaseName, filter,
            true);
    }

    /**
     * This is shared by create and update, and the two differ only in "create" versus "create or
     * replace". Without the replace form, updating a filter that already exists would fail.
     */
    private static boolean createOrUpdate(ISession session,
        String applicationName, String databaseName, FilterProperties filter,
        boolean isOverwrite)
    {
        String filterName = filter.getName();

        // A filter with no name cannot be addressed in MaxL, so the method returns false before
        // any command is sent.
        if (filterName == null || filterName.equals(""))
        {
            return false;
        }

        // The command is built as: create [or replace] filter 'app'.'db'.'name' followed by the
        // rows. For example, two rows give "... 'name' read on 'spec1', write on 'spec2'".
        String cmd = "create ";
        if (isOverwrite)
        {
            cmd = cmd + "or replace ";
        }
        cmd = cmd + "filter '"
            + PrimitivesHelper.specialCharacterFix(applicationName) + "'.'"
            + PrimitivesHelper.specialCharacterFix(databaseName) + "'.'"
            + PrimitivesHelper.specialCharacterFix(filterName) + "' ";

        // With zero rows, the statement ends straight after the filter name and is sent as is.
        for (int i = 0; i < filter.getNumRows(); i++)
        {
            // A comma goes before every row except the first, so the list has no trailing
            // separator.
            if (i != 0)
            {
                cmd += ", ";
            }

            FilterProperties.Row filterRows = filter.getRow(i);
            // The privilege is added as unquoted text and only the specification is quoted, so the
            // privilege must already be a valid MaxL keyword.
            cmd += filterRows.getPrivilege() + " on '"
                + PrimitivesHelper.specialCharacterFix(filterRows
                    .getSpecification()) + "'";
        }

        return PrimitivesHelper.execCommand(session, cmd);
    }

    // return true for success, false for failure
    public static boolean delete(ISession session, String applicationName,
        String databaseName, String filterName)
    {
        // The names are quoted and escaped the same way as in create and copy.
        String statement = "drop filter '"
            + PrimitivesHelper.specialCharacterFix(applicationName) + "'.'"
            + PrimitivesHelper.specialCharacterFix(databaseName) + "'.'"
            + PrimitivesHelper.specialCharacterFix(filterName) + "'";
        return PrimitivesHelper.execCommand(session, statement);
    }

    /**
     * The result always holds the requested name. On any failure it simply has no rows, so callers
     * cannot tell an empty filter from a failed lookup.
     */
    public static FilterProperties getFilter(EssSession session,
        String applicationName, String databaseName, String filterName)
    {
        FilterProperties filter = new FilterProperties(filterName);

        String statement = "display filter row '"
            + PrimitivesHelper.specialCharacterFix(applicationName) + "'.'"
            + PrimitivesHelper.specialCharacterFix(databaseName) + "'.'"
            + PrimitivesHelper.specialCharacterFix(filterName) + "'";
        // A null result set means the display command did not run; the filter is returned with no
        // rows.
        MaxlResultSet rs = PrimitivesHelper.getResult(session, statement);

        if (rs == null)
        {
            return filter;
        }

        int colPrivilege = PrimitivesHelper.getColumnIndex(rs,
            MAXLCOL_PRIVILEGE_NAME);
        int colArea = PrimitivesHelper.getColumnIndex(rs,
            MAXLCOL_SPECIFICATION_NAME);
        // If either expected column is missing, the rows cannot be read reliably, so the filter is
        // returned empty.
        if (colPrivilege == -1 || colArea == -1)
        {
            return filter;
        }

        while (rs.next())
        {
            // Each result row becomes one privilege/area row, in the order the server returns
            // them.
            filter.addRow(filter.new Row(rs.getString(colPrivilege), rs
                .getString(colArea)));
        }

        return filter;
    }

    /***************************************************************************
     * Verify a filter without writing it.
     * 
     * <br>
     * Sample MaxL for verifying a filter during creation: <br>
     * create or replace filter '<application_name>'.'<database_name>'.'<filter_name>'
     * <br>
     * (<br>
     * Read on '<spec>' , <br>
     * Write on '<spec>' , <br>
     * Execute on '<spec>' <br>
     * );
     * 
     * @param session
     *                (<code>EssSession</code>): A logged in
     *                <code>EssSession</code> object.
     * @param applicationName
     *                (<code>String</code>) The name of the application
     * @param databaseName
     *                (<code>String</code>) The name of the database
     * @param filterProps
     *                (<code>FilterProperties</code>) The filter properties
     *                object
     */
    public static boolean verify(ISession session, String applicationName,
        String databaseName, FilterProperties filterProps)
    {
        // This call runs before any EssCoreJni call here, and its return value is not used.
        EssJniManager.getEssCoreJni();
        ContextHandle contextHandle = EssJniManager.getContextHandle(
            (EssSession) session);

        // The result is true only if the app/db can be made active and every check returns 0.
        boolean status = true;
        int rc;

        // Set the app/db active before verifying the spec.
        if (PrimitivesHelper.setActive((EssSession) session,
            applicationName, databaseName))
        {
            // Verify the filter "unit" without the rows.
            rc = EssCoreJni.verifyFilter(contextHandle, applicationName, databaseName);

            // The per-row checks run only if the filter unit itself checks out. Any row whose
            // return code is non-zero marks the filter as invalid.
            if (rc == 0)
            {
                // Verify all the rows used in the filter.
                for (int i = 0; i < filterProps.getNumRows(); i++)
                {
                    // Only the row's specification is passed; its privilege is not part of this
                    // check.
                    rc = EssCoreJni.verifyFilterRows(contextHandle, filterProps
                        .getRow(i).getSpecification());
                    if (rc != 0)
                    {
                        status = false;
                    }
                }
            }
            else
            {
                status = false;
            }
            // Verify the whole filter by passing it in.
            rc = EssCoreJni.verifyFilterRows(contextHandle, null);
            // The whole-filter pass, made with a null specification, must also return 0.
            if (rc != 0)
            {
                status = false;
            }
        }
        else
        {
            // If the app/db cannot be made active, no verification is attempted.
            status = false;
        }

        return status;
    }

    /***************************************************************************
     * Assign a filter to an application or database. The filter must exist
     * before its assigned but an assignment does not have to exist already.
     * 
     * @param session the logged in session
     * @param applicationName the name of the application
     * @param databaseName the name of the database
     * @param filterName the name of the filter
     * @param nameList the names to assign the filter to
     * @return true if successful, otherwise false.
     **************************************************************************/
    public static boolean assign(ISession session, String applicationName,
        String databaseName, String filterName, java.util.ArrayList nameList)
    {
        // As in verify, this call comes before the native call, and its return value is not used.
        EssJniManager.getEssCoreJni();

        ContextHandle contextHandle = EssJniManager.getContextHandle(
            (EssSession) session);

        // Have to set active to app/db first.
        if (!PrimitivesHelper.setActive((EssSession) session, applicationName,
            databaseName))
        {
            // The native assignment is never attempted unless the app/db is active.
            return false;
        }

        int rc = EssCoreJni.setFilterList(contextHandle, applicationName,
            databaseName, filterName, nameList);
        // A native return code of 0 means success; any other value is reported as false.
        return rc == 0;
    }

    /***************************************************************************
     * <code>getAssignedList</code> returns the list of names the filter is
     * assigned to.
     * 
     * @param applicationName (<code>String</code>) Name of the application
     * @param databaseName (<code>String</code>) Name of the database
     * @param filterName (<code>String</code>) Name of the filter
     * @return <code>List</code> returns the assigned list
     **************************************************************************/
    public static java.util.List getAssignedList(ISession session,
        String applicationName, String databaseName, String filterName)
    {
        // The native call fills this list in place. If it finds nothing or fails, the caller gets
        // an empty list, because the return code is ignored.
        java.util.ArrayList assignedList = new java.util.ArrayList();

        ContextHandle contextHandle;
        EssJniManager.getEssCoreJni();
        // The session must be an EssSession, otherwise the cast throws ClassCastException.
        contextHandle = EssJniManager.getContextHandle((EssSession) session);
        EssCoreJni.getFilterList(contextHandle, applicationName, databaseName,
            filterName, assignedList);
        return assignedList;
    }

    public static boolean renameFilter (EssSession session,
        String applicationName, String databaseName, String oldFilterName,
        String newFilterName)
    {
        int rc;
        ContextHandle contextHandle;
        EssJniManager.getEssCoreJni();
        // Unlike the other methods, this one builds a context handle straight from the session's
        // API context instead of asking EssJniManager for it.
        contextHandle = new ContextHandle(session.getAPICtx());
        rc = EssCoreJni.renameFilter (contextHandle, applicationName, databaseName,
            oldFilterName, newFilterName);
        // A return code of 0 means the rename succeeded.
        return rc == 0;
    }
}
