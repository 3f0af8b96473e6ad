package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.DatabaseStatus;
import com.ralnetia.eas.ralnetia.defs.ApplicationProperties;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.net.xml.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * A Logic class is responsible for enforcing the business rules in
 * Ralnetia. Each object has its own Logic class, which has a set of
 * methods for each operation (create, delete, etc.) that must be 
 * performed on each object type.
 *
 * This is the Application Logic class. It provides methods to 
 * perform various operations on applications
 */
public class ApplicationLogic
{    
    public ApplicationLogic()
    {
    }

    /**
     * Gets a list of applications
     * 
     * @return           A list of applications
     * 
     */
    public List getList(EssSession session)
    {
        return(ApplicationPrimitives.getList(session));
    }

    /**
     * Creates an application
     * 
     * @param name       The name of the application to create
     * @param force      Passed on to ApplicationPrimitives.create
     * @return           True, if the application is successfully created
     * 
     */
    public boolean create(EssSession session, String name, boolean force)
    {
        return(ApplicationPrimitives.create(session, name, force));
    }

    /**
     * Creates an application with a user data action
     * 
     * @param name       The name of the application to create
     * @param force      Passed on to ApplicationPrimitives.create
     * @param ugmDataAction Type of action to take on user data files
     * @return           True, if the application is successfully created
     * 
     */
    public boolean create(EssSession session, String name, boolean force, short ugmDataAction)
    {
        return(ApplicationPrimitives.create(session, name, force, ugmDataAction));
    }

    /**
     * Copies an application to a target application
     * 
     * @param tarSession The session of the target application
     * @param tarApp     The name of the target application 
     * @param srcSession The session of the application to copy
     * @param srcApp     The name of the application to copy
     * @return           True if the application is successfully copied
     */
    public boolean copy(EssSession tarSession, String tarApp, EssSession srcSession, String srcApp)
    {
        // This count is always 1, so the administrative-object copy block below always runs.
        int numAdminObj = 1; // number of administrative objects

        // Sessions are compared by reference, not with equals. Only the exact same session object
        // takes the server-side copy path.
        if (srcSession == tarSession) // copying within same session
        {
            boolean ok = ApplicationPrimitives.copy(tarSession, tarApp, srcApp);
            if (!ok) return(ok);

            // The result of copyAccess is ignored, so a failed access copy does not stop the
            // application copy.
            ApplicationPrimitives.copyAccess(tarSession, tarApp, srcApp);

            // srcSession is passed as both source and target here, which only works because this
            // branch requires the two sessions to be the same object.
            ok = copySubstitutionVariables(srcSession, srcSession, srcApp, tarApp);

            if (ok) // copy db security
            {
                List dbList = DatabasePrimitives.getList(srcSession, srcApp);
                // A null database list is allowed here and is treated the same as an empty one.
                for (int j = 0; dbList != null && j < dbList.size(); j++)
                {
                    String db = (String)dbList.get(j);
                    ok = new SecurityLogic().copyDatabaseAccess(tarSession
                                                              , tarApp
                                                              , db
                                                              , srcSession
                                                              , srcApp
                                                              , db);
                    if (!ok) break;

                    // copy db level variables
                    DatabaseLogic DBlogic = new DatabaseLogic();
                    ok = DBlogic.copySubstitutionVariables(srcSession
                                                         , tarSession
                                                         , srcApp
                                                         , tarApp
                                                         , db
                                                         , db);
                    if (!ok) break;
                }
            }

            // On any failure the partly built target application is deleted. On success the target
            // is stopped instead.
            if (!ok)
                ApplicationPrimitives.delete(tarSession, tarApp);
            else
                ApplicationPrimitives.stop(tarSession, tarApp);

            return(ok);
        }
        else // copying over to a different session
        {
            // With force set to false, creation fails rather than overwriting an existing target
            // application.
            boolean ok = ApplicationPrimitives.create(tarSession, tarApp, false);
            if (!ok) return(ok);

            ApplicationPrimitives
              .setProperties(tarSession, tarApp, ApplicationPrimitives.getProperties(srcSession, srcApp));
            // Unlike the same-session branch, this list is not checked for null, so a null here
            // throws NullPointerException.
            List srcDbList = DatabasePrimitives.getList(srcSession, srcApp);

            // copy the noncurrency databases first,
            // followed by currency databases
            List ccyDbList = new ArrayList();
            // Every non-currency database is copied before any database that names a currency
            // database. The currency databases are collected in ccyDbList and copied in the second
            // loop.
            for (int j = 0; j < srcDbList.size() && ok; j++)
            {
                String db = (String)srcDbList.get(j);
                String ccyDbName = 
                    DatabasePrimitives.getCurrencyDb(srcSession, srcApp, db);
                // A null or empty currency database name means the database is not tied to a
                // currency database.
                if ((ccyDbName == null) || (ccyDbName.length() == 0))
                {
                    DatabaseLogic DBlogic = new DatabaseLogic();
                    // copy this database
                    ok = DBlogic.copy(tarSession
                                    , tarApp
                                    , db
                                    , srcSession
                                    , srcApp
                                    , db
                                    , new DatabaseCopyFiles()
                                    , Boolean.FALSE
                                    , null
                                    , false);
                }
                else
                {
                    ccyDbList.add(db);
                }
            }

            // copy the currency databases
            for (int j = 0; j < ccyDbList.size() && ok; j++)
            {
                String db = (String)ccyDbList.get(j);
                DatabaseLogic DBlogic = new DatabaseLogic();
                // copy this database
                ok = DBlogic.copy(tarSession
                                , tarApp
                                , db
                                , srcSession
                                , srcApp
                                , db
                                , new DatabaseCopyFiles()
                                , Boolean.FALSE
                                , null
                                , false);
            }

            int j;
            EssSession tempSession = null;
            // Each loop below stops as soon as ok becomes false, so once one copy fails, no more
            // objects are copied.
            if (numAdminObj > 0)
            {
                // let us copy all calc scripts
                List srcCalcScriptList = CalcScriptPrimitives.getList(srcSession, srcApp, null);
                for (j = 0; j < srcCalcScriptList.size() && ok; j++)
                {
                    String script = (String)srcCalcScriptList.get(j);
                    ok = new CalcScriptLogic().copy(tarSession
                                                  , tarApp
                                                  , null
                                                  , script
                                                  , srcSession
                                                  , srcApp
                                                  , null
                                                  , script);
                }

                // let us copy all report scripts
                List srcReportScriptList = ReportScriptPrimitives.getList(srcSession, srcApp, null);
                for (j = 0; j < srcReportScriptList.size() && ok; j++)
                {
                    String script = (String)srcReportScriptList.get(j);
                    ok = new ReportScriptLogic().copy(tarSession
                                                    , tarApp
                                                    , null
                                                    , script
                                                    , srcSession
                                                    , srcApp
                                                    , null
                                                    , script);
                }

                // let us copy all load rules
                List srcLoadRuleList = LoadRulePrimitives.getList(srcSession, srcApp, null);
                for (j = 0; j < srcLoadRuleList.size() && ok; j++)
                {
                    String rule = (String)srcLoadRuleList.get(j);
                    ok = new LoadRuleLogic().copy(tarSession
                                                , tarApp
                                                , null
                                                , rule
                                                , srcSession
                                                , srcApp
                                                , null
                                                , rule);
                }

                // let us copy all extended query definitions
                List srcEQDList = EQDPrimitives.getList(srcSession, srcApp, null);
                for (j = 0; j < srcEQDList.size() && ok; j++)
                {
                    String eqd = (String)srcEQDList.get(j);
                    ok = new EQDLogic().copy(tarSession
                                           , tarApp
                                           , null
                                           , eqd
                                           , srcSession
                                           , srcApp
                                           , null
                                           , eqd);
                }

                // let us copy all substitution Variables
                ok = ok && copySubstitutionVariables(srcSession, tarSession, srcApp, tarApp); 

                // let us copy all member selections
                List srcMemberSelectionList = MemberSelectionPrimitives.getList(srcSession, srcApp, null);
                for (j = 0; j < srcMemberSelectionList.size() && ok; j++)
                {
                    String memberSelection = (String)srcMemberSelectionList.get(j);
                    ok = new MemberSelectionLogic().copy(tarSession
                                                       , tarApp
                                                       , null
                                                       , memberSelection
                                                       , srcSession
                                                       , srcApp
                                                       , null
                                                       , memberSelection);
                }
            }

            if (!ok)
                ApplicationPrimitives.delete(tarSession, tarApp);
            else
                ApplicationPrimitives.stop(tarSession, tarApp);

            return(ok);
        }
    }

    /**
     * Deletes an application with the given name
     * 
     * @param name  The name of the application to delete
     * @return      True if the application is successfully deleted.
     * 
     */
    public boolean delete(EssSession session, String name)
    {
        return(ApplicationPrimitives.delete(session, name));
    }

    /**
     * Renames an application with the given name to another name
     * 
     * @param oldname  The current name of the application
     * @param tgtname  The new name of the application 
     * @return	       true if the application is successfully renamed
     * 
     */
    public boolean rename(EssSession session, String oldname, String tgtname)
    {
        return(ApplicationPrimitives.rename(session, oldname, tgtname));
    }

    /**
     * Starts an application
     * 
     * @param appName  The name of the application to start
     * @return         True if the operation is successful, else false.
     * 
     */
    public boolean start(EssSession session, String appName)
    {
        // can't start an application if it is already started
        ArrayList v = DatabaseStatusPrimitives.getStatus(session, appName, "");
        // Returns false if the first status entry reports a nonzero application status. A null or
        // empty status list lets the start attempt go ahead.
        if (v != null && v.size() != 0 && ((DatabaseStatus)v.get(0)).getAppStatus() != 0)
            return(false);
        return(ApplicationPrimitives.start(session, appName));
    }

    /**
     * Stops an application
     * 
     * @param appName  The name of the application to stop
     * @return         True if the operation is successful, else false.
     * 
     */
    public boolean stop(EssSession session, String appName)
    {
        return(ApplicationPrimitives.stop(session, appName));
    }

    /**
     * Handles an application copy request. Not supported; always
     * returns false.
     * 
     * @param service     The store service
     * @param context     Service context related to this request 
     * 
     */
    public boolean copyRequest(EssSession session, StoreService service, ServiceContext context)
    {
        return(false);
    }

    /**
     * Gets the properties of the specified application.
     * 
     * @param name The name of the application to get information about.
     * @return <code>ApplicationProperties</code> object.
     */
    public ApplicationProperties getProperties(EssSession session, String name)
    {
    	return(ApplicationPrimitives.getProperties(session, name
    		));
    }

    /**
     * Sets the properties of the specified application.
     * 
     * @param appName The name of the application.
     * @param properties <code>ApplicationProperties</code> object with the properties to set.
     * @return <code>List</code> object returned by ApplicationPrimitives.setProperties.
     */  
    public List setProperties(EssSession session, String appName, ApplicationProperties properties)
    {
        return(ApplicationPrimitives.setProperties(session, appName, properties));
    }

    /**
     * Get a list of user group names belonging to this application.
     * 
     * @param appName The name of the application.
     * @return <code>List</code> object with the user group names.
     */
    public List getUserGroupList(EssSession session, String appName)
    {
        return(ApplicationPrimitives.getUserGroupList(session, appName));
    }

    /**
     * Copies the application-level substitution variables, stopping at the first create that
     * fails. An empty list returns true.
     */
    private boolean copySubstitutionVariables(EssSession src
                                            , EssSession tar
                                            , String srcApp
                                            , String tarApp)
    {
        List subvarList = SubstitutionVariablePrimitives.getList(src, srcApp, null, "");
        boolean ok = true;
        for (int i = 0; i < subvarList.size() && ok; i++)
        {
            Variable var = (Variable)subvarList.get(i);
            ok = SubstitutionVariablePrimitives.create(tar, tarApp, null, var.getVarName(), var.getVarValue());
        }
        return(ok);
    }
}
