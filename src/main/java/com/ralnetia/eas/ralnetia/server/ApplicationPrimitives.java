/*
 * Builds MaxL command text for application-level operations (list, create, copy, rename, drop,
 * load, unload, alter) and runs it through PrimitivesHelper, while access lists, storage-typed
 * creation, state and extended info go through static EssCoreJni calls on the session's context
 * handle. Every application name placed inside a MaxL quoted literal first passes through
 * escapeMaxlString. getProperties reads one row of "display application" output and then lets two
 * native lookups overwrite or add fields. setProperties loads the application if its status reads
 * 0, then sends one alter command per property and gathers server errors in a list instead of
 * stopping. getUserGroupList builds an AppAccess tree of users, their databases and their calc
 * scripts from three kinds of native call.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ApplicationInfoEx;
import com.ralnetia.eas.ralnetia.api.core.ApplicationState;
import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.DatabaseStatus;
import com.ralnetia.eas.ralnetia.api.core.UserApp;
import com.ralnetia.eas.ralnetia.api.core.UserCalcList;
import com.ralnetia.eas.ralnetia.api.core.UserDb;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.ApplicationProperties;
import com.ralnetia.eas.net.xml.ApplicationInfo;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.maxl.MaxlResultSet;

import java.util.ArrayList;
import java.util.List;

/**
 * MaxL and API based operations on applications.
 */
public final class ApplicationPrimitives {
    /**
     * Only static helpers are offered; the private constructor keeps the class from being
     * instantiated.
     */
    private ApplicationPrimitives() {}

    private final static String MAXLCMD_DISPLAY_APPLICATIONS = "display application all";
    /**
     * The trailing space lets a quoted name follow directly, giving text such as display
     * application 'Sample'.
     */
    private final static String MAXLCMD_DISPLAY_APPLICATION = "display application ";

    /**
     * Column read from display output to collect application names.
     */
    private final static String MAXLCOL_APPLICATION_NAME = "application";

    /**
     * These column names are used both to find values in display output (getProperties) and as
     * keywords in alter commands (setProperties); for example "autostartup" is looked up and also
     * sent as "enable autostartup".
     */
    private final static String column_comment = "comment";
    private final static String column_startup = "startup";
    private final static String column_autoload = "autostartup";
    private final static String column_commands = "commands";
    private final static String column_connects = "connects";
    private final static String column_updates = "updates";
    private final static String column_security = "security";
    private final static String column_locktimeout = "lock_timeout";
    private final static String column_maxattachment = "max_lro_file_size";
    private final static String column_permission = "minimum permission";

    /**
     * Each fragment carries its own surrounding spaces, so callers simply concatenate them.
     */
    private final static String command_after = " after ";
    private final static String command_alter = "alter application ";
    private final static String command_set = " set ";
    private final static String command_enable = " enable ";
    private final static String command_disable = " disable ";
    /**
     * getBoolean accepts either of these two words, ignoring case, as a true flag.
     */
    private final static String value_enabled = "enabled";
    private final static String value_true = "true";
    private final static String value_unlimited = " unlimited ";
    private final static String value_kb = " kb ";
    private final static String value_seconds = " seconds ";

    // doubles every backslash in the given string
    private static String takeCareofBackslash(String str) {
        StringBuffer sb = new StringBuffer(str);
        int index = str.indexOf('\\');
        if (index < 0)
            return str;

        sb.insert(index, '\\');
        int pos = 1;
        int nextIndex = 0;
        while ((nextIndex = str.indexOf('\\', index + 1)) > 0) {
            index = nextIndex;
            sb.insert(index + pos++, '\\');
        }
        return new String(sb);
    }

    // escapes backslashes and single quotes for use inside a quoted MaxL string
    private static String escapeMaxlString(String str) {
        if (str == null)
            return null;
        // The extra 8 characters only presize the builder for a few escapes; it grows if more are
        // needed.
        StringBuilder sb = new StringBuilder(str.length() + 8);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Each source character is examined once, so the inserted escape characters are never
            // escaped again.
            if (c == '\\' || c == '\'')
                sb.append('\\');
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 
     * @param session
     *            - EssSession
     * 
     * @return List - a list sting of application names
     */
    public static List getList(ISession session) {
        // getColumnValues appends the "application" column of every row; its boolean result is
        // ignored here, so a failed command shows only as whatever the list holds.
        List list = new ArrayList();
        PrimitivesHelper.getColumnValues(session, MAXLCMD_DISPLAY_APPLICATIONS,
            MAXLCOL_APPLICATION_NAME, list);
        return list;
    }

    /**
     * get a boolean value which indicates where the SSession is connected to an existing application
     * 
     * @param session
     *            - EssSession
     * 
     * @param appName -
     *            a string denoting the application name
     * 
     * @return boolean - true or false
     */
    public static boolean hasApplication(ISession session, String appName) {
        // The collected names are discarded; only the boolean reported by getColumnValues for the
        // single-application display is returned.
        List list = new ArrayList();
        return PrimitivesHelper.getColumnValues(session, new StringBuffer(
            MAXLCMD_DISPLAY_APPLICATION).append("'").append(escapeMaxlString(appName)).append("'").toString(),
            MAXLCOL_APPLICATION_NAME, list);
    }

    /**
     * Copy existing application to a new application.
     * 
     * @param session
     * @param appName
     *            , name of the new application
     * @param srcAppName
     *            , name of the original application
     * @return - boolean result
     */
    public static boolean copy(ISession session, String appName, String srcAppName) {
        String desName = escapeMaxlString(appName);
        // Produces, for example, create application 'New' as 'Src', with both names escaped.
        return PrimitivesHelper.execCommand(session, new StringBuffer("create application '")
            .append(desName).append("' as '").append(escapeMaxlString(srcAppName)).append("'").toString());
    }

    /**
     * Copy access permission from one Application to another.
     * 
     * @param session
     * @param desAppname
     *            , name of the target application
     * @param srcAppname
     *            , name of the original application
     * @return - boolean result indicates success or failure of the operation
     */
    public static boolean copyAccess(EssSession session, String desAppname, String srcAppname) {
        // Called before the native calls, as in the other native-backed methods here; its return
        // value is not kept because the calls below are static on EssCoreJni.
        EssJniManager.getEssCoreJni();
        ArrayList appAccess = new ArrayList();
        ContextHandle cntHandle = session.getContextHandle();
        // With no context handle nothing is read or written and the copy reports failure.
        if (cntHandle == null)
            return false;

        // A zero return is treated as success; the source application's UserApp entries are placed
        // in appAccess.
        if (EssCoreJni.getApplicationAccess(cntHandle, "", srcAppname, appAccess) == 0) {
            int sz = appAccess.size();
            for (int i = 0; i < sz; i++) {
                UserApp userApp = (UserApp) appAccess.get(i);
                // Entries are retargeted in place to the destination application, keeping each
                // user and access level, and the same list is then written back.
                userApp.setAppName(desAppname);
            }
            if (EssCoreJni.setApplicationAccess(cntHandle, appAccess) == 0)
                return true;
        }
        return false;
    }

    /**
     * Rename the Name of an Existing application
     * 
     * @param session
     * @param appName
     *            , the new application name
     * @param oldName
     *            , the old application name
     * @return boolean - true or false
     */
    public static boolean rename(ISession session, String appName, String oldName) {
        String desName = escapeMaxlString(appName);
        // Produces alter application 'Old' rename to 'New'; note the argument order is new name
        // first, old name second.
        return PrimitivesHelper.execCommand(session, new StringBuffer("alter application '")
            .append(escapeMaxlString(oldName)).append("' rename to '").append(desName).append("'").toString());
    }

    /**
     * Create an application object in the server based on the information in the parameter.
     * 
     * @param session
     * @param appName
     * @param replace
     * @return boolean - true or false
     */
    public static boolean create(ISession session, String appName, boolean replace) {
        String command = "create";
        String name = escapeMaxlString(appName);
        // replace true yields create or replace application 'X'; false yields create application
        // 'X'.
        if (replace == true)
            command = new StringBuffer(command).append(" or replace application '").append(name)
                .append("'").toString();
        else
            command = new StringBuffer(command).append(" application '").append(name).append("'")
                .toString();
        return PrimitivesHelper.execCommand(session, command);
    }

    /**
     * Create an application object in the server based on the information in the parameter.
     * 
     * @param session
     * @param name
     * @param replace
     * @param storageType
     * @return boolean - true or false
     */
    public static boolean create(EssSession session, String name, boolean replace,
        short storageType) {
        EssJniManager.getEssCoreJni();
        ContextHandle cntHandle = session.getContextHandle();
        if (cntHandle == null)
            return false;

        // The name goes straight to the native call with no MaxL quoting, together with the
        // caller's storage type; only a zero return counts as success.
        if (EssCoreJni.createStorageTypedApplication(cntHandle, name, storageType) == 0)
            return true;
        else
            return false;
    }

    /**
     * Delete an existing application from the server.
     * 
     * @param session
     * @param name
     * @return boolean - true or false
     */
    public static boolean delete(ISession session, String name) {
        // Produces drop application 'X' cascade force.
        return PrimitivesHelper.execCommand(session, new StringBuffer("drop application '").append(
            escapeMaxlString(name)).append("' cascade force").toString());
    }

    /**
     * Start an application given its name.
     * 
     * @param session
     * @param name
     * @return boolean - can be true or false
     */
    public static boolean start(ISession session, String name) {
        // Produces alter system load application 'X'; the result is the MaxL command's success
        // flag.
        return PrimitivesHelper.execCommand(session, new StringBuffer(
            "alter system load application '").append(escapeMaxlString(name)).append("'").toString());
    }

    /**
     * Stop an application given its name.
     * 
     * @param session
     * @param name
     * @return boolean - can be true or false
     */
    public static boolean stop(ISession session, String name) {
        // Produces alter system unload application 'X'.
        return PrimitivesHelper.execCommand(session, new StringBuffer(
            "alter system unload application '").append(escapeMaxlString(name)).append("'").toString());
    }

    /**
     * Fill the application properties with changeable state information from the server
     * 
     * @param session
     * @param name
     * @param apps
     */

    private static void getAPIBasedStateProperties(EssSession session, String name,
        ApplicationProperties apps) {
        // Runs after the MaxL read in getProperties, so when the native call succeeds its
        // canConnect value replaces the "connects" flag taken from display output.
        ApplicationState appState = new ApplicationState();
        EssJniManager.getEssCoreJni();
        ContextHandle cntHandle = session.getContextHandle();

        // No handle or a nonzero native return leaves apps unchanged.
        if (cntHandle == null)
            return;
        if (EssCoreJni.getApplicationState(cntHandle, name, appState) == 0) {
            apps.setAllowToConnect(appState.getCanConnect());
        }
        return;
    }

    /**
     * Fill the application properties with extended information from the server
     * 
     * @param session
     * @param name
     * @param apps
     */

    private static void getAPIBasedExtendedProperties(EssSession session, String name,
        ApplicationProperties apps) {
        // Adds status, elapsed time, connection count and storage type; on a nonzero native return
        // these keep whatever apps already held.
        ApplicationInfoEx appInfoEx = new ApplicationInfoEx();
        EssJniManager.getEssCoreJni();
        ContextHandle cntHandle = session.getContextHandle();
        if (cntHandle == null)
            return;

        if (EssCoreJni.getApplicationInfoEx(cntHandle, name, appInfoEx) == 0) {
            apps.setStatus(appInfoEx.getStatus());
            apps.setElapsedTime(appInfoEx.getElapsedTime());
            apps.setNumConnects(appInfoEx.getConnections());
            apps.setStorageType(appInfoEx.getStorageType());
        }
        return;
    }

    /**
     * Get the properties of an application from the server
     * 
     * @param session
     * @param name
     * @return ApplicationProperties
     */
    public static ApplicationProperties getProperties(ISession session, String name) {
        ApplicationProperties apps = new ApplicationProperties();
        // Any other session type gets default-constructed properties without a server call.
        if (!(session instanceof EssSession))
            return apps;
        MaxlResultSet result = PrimitivesHelper.getResult(session, new StringBuffer(
            MAXLCMD_DISPLAY_APPLICATION).append("'").append(escapeMaxlString(name)).append("'").toString());
        // A missing result or metadata returns early, so the two native lookups below are also
        // skipped.
        if (result == null || result.getMetaData() == null)
            return apps;

        if (result.getMetaData().getColumnCount() > 0) {
            // Only the first row of the display output is read.
            if (result.next()) {
                // This order fixes the vals indexes below: vals[4] is updates and vals[6] is
                // connects, which differs from the order the constants are declared in.
                String columns[] = { column_comment, column_startup, column_autoload,
                    column_commands, column_updates, column_security, column_connects,
                    column_locktimeout, column_maxattachment, column_permission };
                int colIndices[] = PrimitivesHelper.getColumnIndexes(result, columns);
                Object vals[] = PrimitivesHelper.getColumnObjects(result, colIndices);
                apps.setDescription(vals[0].toString());
                // Each flag goes through getBoolean, so only "enabled" or "true" (any case) yields
                // true.
                apps.setLoadable(getBoolean(vals[1].toString()));
                apps.setAutoLoad(getBoolean(vals[2].toString()));
                apps.setAllowCommands(getBoolean(vals[3].toString()));
                apps.setAllowToUpdate(getBoolean(vals[4].toString()));
                apps.setSecurity(getBoolean(vals[5].toString()));
                apps.setAllowToConnect(getBoolean(vals[6].toString()));
                try {
                    apps.setLockTimeOut((Long.parseLong(vals[7].toString())));
                } catch (NumberFormatException nfe) {
                    // Any non-numeric lock timeout text falls back to 3600.
                    apps.setLockTimeOut(3600L);
                }

                try {
                    apps.setAttachmentFileSize((Integer.parseInt(vals[8].toString())));
                } catch (NumberFormatException nfe) {
                    // Any text that is not an integer maps to UNLIMITEDLROSIZE, which
                    // setProperties turns back into the "unlimited" keyword.
                    apps.setAttachmentFileSize(ApplicationProperties.UNLIMITEDLROSIZE);
                }

                // Stored as shown by the server; setProperties later maps "dbdesign" to "designer"
                // when writing it back.
                apps.setAccessLevel(vals[9].toString());

                vals = null;
                colIndices = null;
                columns = null;
            }
        }

        // Order matters: state then extended info, each overwriting what the MaxL row set.
        getAPIBasedStateProperties((EssSession) session, name, apps);
        getAPIBasedExtendedProperties((EssSession) session, name, apps);

        return apps;
    }

    static boolean getBoolean(String str) {
        // For example "Enabled" and "TRUE" give true, while "yes" or "disabled" give false.
        return (str.equalsIgnoreCase(value_enabled) || str.equalsIgnoreCase(value_true));
    }

    static List execCommand(EssSession session, String command, List list) {
        // Clearing first ensures getErrors returns only the errors of this one command.
        PrimitivesHelper.clearErrors(session);
        // On success the list is returned untouched; on failure the errors are appended, or the
        // helper's own error list is returned when list is null.
        if (!PrimitivesHelper.execCommand(session, command)) {
            List errors = PrimitivesHelper.getErrors(session);
            if (list == null)
                list = errors;
            else
                list.addAll(errors);
        }
        return list;
    }

    /**
     * Set an application properties
     * 
     * @param session
     * @param name
     * @param apps
     * @return an array of Maxl Exceptions which contains the information about the error that may
     *         have happened during the setting of the application changeable properties
     */
    public static List setProperties(ISession session, String name, ApplicationProperties apps) {
        List exceptions = new ArrayList();
        // Nothing is sent for a non-EssSession or null properties; an empty list is returned.
        if (!(session instanceof EssSession) || apps == null)
        {
            return exceptions;
        }
        EssSession essSession = (EssSession)session;
        // The empty database name asks for application-level status; only the first entry is
        // checked.
        ArrayList appStatus = DatabaseStatusPrimitives.getStatus(essSession, name, "");
        if ((appStatus != null) && (appStatus.size() != 0))
        {
            // load the application first if it is not loaded
            if (((DatabaseStatus)appStatus.get(0)).getAppStatus() == 0){
            	start(session, name);
            }
        }
        // Yields text such as alter application  'Sample' , used directly for comment and
        // enable/disable commands.
        String cmdStart = new StringBuffer(command_alter).append(" '").append(escapeMaxlString(name)).append("' ")
            .toString();
        // Adds " set " for the lock timeout, file size and permission commands.
        String cmdStartSet = new StringBuffer(cmdStart).append(command_set).toString();
        try {
            String description = apps.getDescription();
            String commandName;
            // A null description is sent as an empty quoted comment, clearing it on the server.
            if (description == null)
                commandName = new StringBuffer(cmdStart).append(" ").append(column_comment).append(
                    " ").append("'' ").toString();
            else
                commandName = new StringBuffer(cmdStart).append(" ").append(column_comment).append(
                    " ").append("'").append(escapeMaxlString(description)).append("' ").toString();

            // Each command runs on its own; a failure does not stop the rest, and errors
            // accumulate in command order.
            exceptions = execCommand(essSession, commandName, exceptions);
            // With a timeout of 3600 this sends roughly alter application 'Sample' set
            // lock_timeout after 3600 seconds.
            commandName = new StringBuffer(cmdStartSet).append(" ").append(column_locktimeout)
                .append(" ").append(command_after).append(apps.getLockTimeOut()).append(
                    value_seconds).toString();
            exceptions = execCommand(essSession, commandName, exceptions);
            int fsize = apps.getAttachmentFileSize();
            // UNLIMITEDLROSIZE sends the "unlimited" keyword; any other size, e.g. 1024, sends
            // max_lro_file_size 1024 kb.
            if (fsize == ApplicationProperties.UNLIMITEDLROSIZE)
                commandName = new StringBuffer(cmdStartSet).append(" ").append(
                    column_maxattachment).append(" ").append(value_unlimited).toString();
            else
                commandName = new StringBuffer(cmdStartSet).append(" ").append(
                    column_maxattachment).append(" ").append(fsize).append(value_kb).toString();
            exceptions = execCommand(essSession, commandName, exceptions);
            String access = apps.getAccessLevel();
            String access_real = access;
            // The value "dbdesign" (any case) is sent as "designer"; all other levels are sent
            // unchanged.
            if (access.equalsIgnoreCase("dbdesign"))
                access_real = "designer";
            commandName = new StringBuffer(cmdStartSet).append(" ").append(column_permission)
                .append(" ").append(access_real).toString();

            exceptions = execCommand(essSession, commandName, exceptions);
            // Each boolean chooses enable or disable for its keyword, e.g. loadable true sends ...
            // 'Sample' enable startup; connects is the last command sent.
            commandName = new StringBuffer(cmdStart).append(
                (apps.getLoadable()) ? command_enable : command_disable).append(column_startup)
                .toString();
            exceptions = execCommand(essSession, commandName, exceptions);
            commandName = new StringBuffer(cmdStart).append(
                (apps.getAutoLoad()) ? command_enable : command_disable).append(column_autoload)
                .toString();
            exceptions = execCommand(essSession, commandName, exceptions);
            commandName = new StringBuffer(cmdStart).append(
                (apps.getAllowCommands()) ? command_enable : command_disable).append(column_commands)
                .toString();
            exceptions = execCommand(essSession, commandName, exceptions);
            commandName = new StringBuffer(cmdStart).append(
                (apps.getAllowToUpdate()) ? command_enable : command_disable).append(column_updates)
                .toString();
            exceptions = execCommand(essSession, commandName, exceptions);
            commandName = new StringBuffer(cmdStart).append(
                (apps.getSecurity()) ? command_enable : command_disable).append(column_security)
                .toString();
            exceptions = execCommand(essSession, commandName, exceptions);
            commandName = new StringBuffer(cmdStart).append(
                (apps.getAllowToConnect()) ? command_enable : command_disable).append(
                column_connects).toString();
            exceptions = execCommand(essSession, commandName, exceptions);
        } catch (Exception mee) {
            // this command should not throw an exception as it is only built upon the setting of its
            // properties
            mee.printStackTrace();
        }
        // Holds only errors from commands that failed; empty when all succeeded.
        return exceptions;
    }

    /**
     * Get all security information about all user groups of a given application.
     * 
     * @param session
     * @param appName
     * @return List
     */
    public static List getUserGroupList(EssSession session, String appName) {
        ContextHandle cntHandle = session.getContextHandle();
        EssJniManager.getEssCoreJni();
        ApplicationInfo appInfo = new ApplicationInfo();
        List list = new ArrayList();
        ArrayList userApps = new ArrayList();

        ArrayList userDbs = null;
        // On a nonzero return the method returns the empty list created above.
        if (EssCoreJni.getApplicationAccess(cntHandle, null, appName, userApps) == 0) {
            list = new ArrayList();
            // One AppAccess is built per UserApp in the same index order, which lets the second
            // pass use list.get(i) for the matching user.
            for (int i = 0; i < userApps.size(); i++) {
                AppAccess ua = new AppAccess();
                ua.setUserName(((UserApp) userApps.get(i)).getUserName());
                ua.setAppName(appName);
                ua.setAccess(((UserApp) userApps.get(i)).getAccess());
                list.add(ua);
            }
            appInfo.setUserInfo(list);
            // loop the list, get db information for each user
            for (int i = 0; i < userApps.size(); i++) {
                UserApp userApp = (UserApp) userApps.get(i);
                // A fresh list per user, so database entries never carry over between users.
                userDbs = new ArrayList();
                // If this lookup fails the user's AppAccess keeps no database list.
                if (EssCoreJni.getDatabaseAccess(cntHandle, userApp.getUserName(),
                    appName, null, userDbs) == 0) {
                    AppAccess.DbAccess ud;
                    ArrayList udList = new ArrayList();
                    for (int j = 0; j < userDbs.size(); j++) {
                        ud = new AppAccess.DbAccess();
                        String dbName = ((UserDb) userDbs.get(j)).getDbName();
                        ud.setAppName(appName);
                        ud.setAccess(((UserDb) userDbs.get(j)).getAccess());
                        ud.setDbName(dbName);
                        ud.setFilterName(((UserDb) userDbs.get(j)).getFilterName());
                        // Calc scripts are fetched only when the database access value is 0x17 or
                        // more; entries below that keep no calc information.
                        if (ud.getAccess() >= 0x17) {
                            // Starts with the false flag and an empty list, which getCalcList
                            // fills in.
                            UserCalcList ucl = new UserCalcList(userApp.getUserName(), appName,
                                dbName, false, new ArrayList());
                            if (EssCoreJni.getCalcList(cntHandle, ucl) == 0) {
                                ud.setAllowAllCalcs(ucl.getAllowAllCalcs());
                                ArrayList calcNames = ucl.getCalcList();
                                int sz = calcNames.size();
                                // With no calc names the calcs list is left unset, though
                                // allowAllCalcs is still copied.
                                if (sz > 0) {
                                    ArrayList calcs = new ArrayList();
                                    for (int k = 0; k < sz; k++) {
                                        AppAccess.DbAccess.CalcAccess ca = new AppAccess.DbAccess.CalcAccess();
                                        // Appending to an empty buffer turns each list element
                                        // into its string form.
                                        ca.setCalcname((new StringBuffer()).append(calcNames.get(k))
                                            .toString());
                                        // Every calc name returned by the server is marked
                                        // enabled.
                                        ca.setEnabled(true);
                                        calcs.add(ca);
                                    }
                                    ud.setCalcs(calcs);
                                }
                            }
                        }
                        // The entry is added even when the calc lookup failed or was skipped.
                        udList.add(ud);
                    }
                    ((AppAccess) list.get(i)).setDbs(udList);
                }
            }
        }
        // Each element is an AppAccess for one user, with database entries attached where those
        // lookups succeeded.
        return list;
    }
}
