/*
 * Manages calculation scripts on a server in two ways. Some methods build a MaxL statement, with
 * each name single-quoted and passed through escape, and hand it to PrimitivesHelper, which either
 * runs it or reads one result column. The rest call the native EssCoreJni layer directly with the
 * session's context handle and the calc-script object type. Each native-backed method fetches the
 * context handle first and returns a failure value if it is null; the boolean ones also treat a
 * nonzero native return as failure. execute starts the database before it runs a script, and
 * verify and verifyFile set the application and database active before they check one.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.BitField;
import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.NamedObjectType;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.List;

public final class CalcScriptPrimitives
{
    /**
     * Statement prefixes for getList: the application form is followed by one quoted name, and the
     * database form by a quoted 'app'.'db' pair.
     */
    private static final String MAXLCMD_DISPLAY_CALCSCRIPT_APP = "display calculation on application ";
    private static final String MAXLCMD_DISPLAY_CALCSCRIPT_DB = "display calculation on database ";
    private static final String MAXLCOL_APPLICATION_NAME = "application";
    private static final String MAXLCOL_DATABASE_NAME = "database";
    /**
     * Name of the result column whose values getList collects from the display output.
     */
    private static final String MAXLCOL_CALCSCRIPT_NAME = "calculation";

    /**
     * Only static members are used, so no instances are created.
     */
    private CalcScriptPrimitives()
    {
    }

    // escapes backslashes and single quotes for use inside a quoted MaxL string
    private static String escape(String value)
    {
        // Null is returned unchanged rather than escaped.
        return (value == null) ? null : PrimitivesHelper.specialCharacterFix(value);
    }

    /**
     * A null or empty dbName lists scripts for the whole application. Otherwise, for example,
     * appName Sample and dbName Basic give display calculation on database 'Sample'.'Basic'. The
     * result may be an empty list.
     */
    public static List getList(ISession session, String appName,
                               String dbName)
    {
        String cmdinto = "";
        java.util.ArrayList calcscriptlist = new java.util.ArrayList();
        String cmd = "";

        if (dbName == null || dbName.length() == 0)
        {
            cmd = MAXLCMD_DISPLAY_CALCSCRIPT_APP + "'" + escape(appName) + "'";
        } else
        {
            cmd = MAXLCMD_DISPLAY_CALCSCRIPT_DB + "'" + escape(appName) + "'" + '.' + "'" + escape(dbName) + "'";
        }
        // Appends the values of the calculation column to calcscriptlist in place, which is why
        // the list is created before the call.
        PrimitivesHelper.getColumnValues(session, cmd, MAXLCOL_CALCSCRIPT_NAME, calcscriptlist);
        return calcscriptlist;
    }

    public static boolean copy(ISession session, String appName,
                               String dbName, String calcscriptName, String destAppName,
                               String destDbName, String destCalcscriptName)
    {
        // Produces create calculation 'a'.'d'.'s' as 'a2'.'d2'.'s2' and returns whatever success
        // flag execCommand reports.
        String cmd = "create calculation '" + escape(appName) + "'" + '.' + "'" + escape(dbName) + "'" + '.' + "'" + escape(calcscriptName) + "' " + "as " + "'" + escape(destAppName) + "'" + '.' + "'" + escape(destDbName) + "'" + '.' + "'" + escape(destCalcscriptName) + "'";
        return PrimitivesHelper.execCommand(session, cmd);
    }

    public static boolean create(ISession session, String appName,
                                 String dbName, String calcscriptName, String scriptText)
    {
        // The script body follows the name as its own quoted literal, so escaping it keeps quotes
        // inside the script from closing that literal.
        String cmd = "create calculation '" + escape(appName) + "'" + '.' + "'" + escape(dbName) + "'" + '.' + "'" + escape(calcscriptName) + "' " + "'" + escape(scriptText) + "'";
        return PrimitivesHelper.execCommand(session, cmd);
    }

    public static boolean update(ISession session, String appName,
                                 String dbName, String calcscriptName, String scriptText)
    {
        // Differs from create only by "or replace", so an existing script of that name is
        // overwritten instead of the statement failing.
        String cmd = "create or replace calculation '" + escape(appName) + "'" + '.' + "'" + escape(dbName) + "'" + '.' + "'" + escape(calcscriptName) + "' " + "'" + escape(scriptText) + "'";
        System.out.println(cmd);
        return PrimitivesHelper.execCommand(session, cmd);
    }

    public static boolean delete(ISession session, String appName,
                                 String dbName, String calcscriptName)
    {
        String cmd = "drop calculation '" + escape(appName) + "'" + '.' + "'" + escape(dbName) + "'" + '.' + "'" + escape(calcscriptName) + "'";
        return PrimitivesHelper.execCommand(session, cmd);
    }

    /**
     * Two modes are chosen by destDbName. A null or empty value runs the script in dbName itself,
     * and any other value runs it against destDbName. Either way, the target database must start
     * before the command is sent.
     */
    public static boolean execute(EssSession session, String appName,
                                  String dbName,
                                  String calcscriptName,
                                  String destDbName)
    {
        String cmd;
        if ((destDbName == null) || (destDbName.length() == 0))
        {
//            Execution of script within the same database.
            if (!DatabasePrimitives.start(session, appName, dbName))
            {
                return false;
            }
            // A null script name runs the database's default calculation instead of a named
            // script.
            if (calcscriptName != null)
            {
                cmd = "execute calculation '" + escape(appName) + "'" + '.' + "'" + escape(dbName) + "'" + '.' + "'" + escape(calcscriptName) + "'";
            } else
            {
                cmd = "execute calculation default on '" + escape(appName) + "'" + '.' + "'" + escape(dbName) + "'";
            }
        } else
        {
            // In this mode destDbName is started instead of dbName, and dbName does not appear in
            // the command.
            if (!DatabasePrimitives.start(session, appName, destDbName))
            {
                return false;
            }
//            Cross-database script execution.
            cmd = "execute calculation '" + escape(appName) + "'" + '.' + "'" + escape(calcscriptName) + "'" + " on " + "database " + destDbName;
        }

        return PrimitivesHelper.execCommand(session, cmd);
    }

    public static boolean executeString(EssSession session, String appName, String dbName, String scriptText)
    {
        String cmd;
        // The script text itself is the quoted literal here, so no stored script is needed; the
        // 'app'.'db' pair after "on" picks where it runs.
        cmd = "execute calculation '" + escape(scriptText) + "'" + " on " + "'" + escape(appName) + "'" + '.' + "'" + escape(dbName) + "'";
        return PrimitivesHelper.execCommand(session, cmd);
    }

    /**
     * Copies the stored script into fileName through the native getObject; lock asks the server to
     * lock the object in the same call. Returns true only when the native code is 0.
     */
    public static boolean get(EssSession session, String appName, String dbName, String calcscriptName, String fileName, boolean lock)
    {
        int err;
        EssCoreJni essJni = EssJniManager.getEssCoreJni();
        ContextHandle ctx = session.getContextHandle();
        if (ctx == null)
        {
            return false;
        }
        err = essJni.getObject(ctx, NamedObjectType.OBJTYPE_CALCSCRIPT, appName, dbName, calcscriptName, fileName, lock);
        if (err != 0)
        {
            return false;
        }
        return true;
    }

    /**
     * Reverse of get: sends fileName back as the stored script, and unlock asks the server to
     * release the lock in the same call.
     */
    public static boolean put(EssSession session, String appName, String dbName, String calcscriptName, String fileName, boolean unlock)
    {
        int err;
        EssCoreJni essJni = EssJniManager.getEssCoreJni();
        ContextHandle ctx = session.getContextHandle();
        if (ctx == null)
        {
            return false;
        }
        err = essJni.putObject(ctx, NamedObjectType.OBJTYPE_CALCSCRIPT, appName, dbName, calcscriptName, fileName, unlock);
        if (err != 0)
        {
            return false;
        }
        return true;
    }

    /**
     * Returns the native result code unchanged; with no context handle it returns 0 without
     * calling the native layer.
     */
    public static int lock(EssSession session, String appName,
                           String dbName, String objectname)
    {
        EssCoreJni essJni = EssJniManager.getEssCoreJni();
        ContextHandle ctx = session.getContextHandle();
        if (ctx == null)
        {
            return 0;
        }
        return essJni.lockObject(ctx, NamedObjectType.OBJTYPE_CALCSCRIPT, appName, dbName, objectname);
    }

    public static boolean unlock(EssSession session, String appName,
                                 String dbName, String objectname)
    {
        EssCoreJni essJni = EssJniManager.getEssCoreJni();
        ContextHandle ctx = session.getContextHandle();
        if (ctx == null)
        {
            return false;
        }

        int err = essJni.unlockObject(ctx, NamedObjectType.OBJTYPE_CALCSCRIPT, appName, dbName, objectname);
        if (err != 0)
        {
            return false;
        }
        return true;
    }

    /**
     * Returns -1 if there is no context or setActive fails, and otherwise the raw code from
     * calcScriptVerify.
     */
    public static int verify(EssSession session, String appName,
                             String dbName, String calcscriptName)
    {
        EssCoreJni essJni = EssJniManager.getEssCoreJni();
        ContextHandle ctx = session.getContextHandle();
        if (ctx == null)
        {
            return -1;
        }
        // calcScriptVerify receives only the context and the script name, so the application and
        // database made active here, with an empty option BitField, are the only database
        // information the check gets.
        int err = essJni.setActive(ctx, appName, dbName, new BitField());
        if (err != 0)
        {
            return -1;
        }
        return essJni.calcScriptVerify(ctx, calcscriptName);
    }

    /**
     * Follows the same steps as verify, but also passes appName and dbName to
     * calcScriptVerifyFile.
     */
    public static int verifyFile(EssSession session, String appName,
                                 String dbName, String calcscriptName)
    {
        EssCoreJni essJni = EssJniManager.getEssCoreJni();
        ContextHandle ctx = session.getContextHandle();
        if (ctx == null)
        {
            return -1;
        }
        int err = essJni.setActive(ctx, appName, dbName, new BitField());
        if (err != 0)
        {
            return -1;
        }
        return essJni.calcScriptVerifyFile(ctx, appName, dbName, calcscriptName);
    }

    /**
     * Takes the new name before the old one, but renameObject receives them as old then new; the
     * argument order must be kept when either signature is edited.
     */
    public static boolean rename(EssSession session, String appName,
                                 String dbName, String newScriptName, String oldScriptName)
    {
        EssCoreJni essJni = EssJniManager.getEssCoreJni();
        ContextHandle ctx = session.getContextHandle();
        if (ctx == null)
        {
            return false;
        }
        int err = essJni.renameObject(ctx, NamedObjectType.OBJTYPE_CALCSCRIPT, appName, dbName, oldScriptName, newScriptName);
        if (err != 0)
        {
            return false;
        }
        return true;
    }

}
