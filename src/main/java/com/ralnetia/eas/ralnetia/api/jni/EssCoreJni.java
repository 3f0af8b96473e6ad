/*
 * Exposes the native library as static methods grouped by area. A private constructor and a lazily
 * made singleton give callers an instance, though the instance holds no state. Calls that take a
 * context need a ContextHandle, which createLocalContext fills from an instance handle. Results
 * come back through the holder objects, StringBuffers and Lists passed in. Methods declared void
 * return no status code, so their outcome shows only in what they fill.
 */
package com.ralnetia.eas.ralnetia.api.jni;

import com.ralnetia.eas.ralnetia.api.core.ApplicationInfoEx;
import com.ralnetia.eas.ralnetia.api.core.ApplicationState;
import com.ralnetia.eas.ralnetia.api.core.BitField;
import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.DatabaseInfo;
import com.ralnetia.eas.ralnetia.api.core.DatabaseState;
import com.ralnetia.eas.ralnetia.api.core.DatabaseStats;
import com.ralnetia.eas.ralnetia.api.core.GlobalInfo;
import com.ralnetia.eas.ralnetia.api.core.InstanceHandle;
import com.ralnetia.eas.ralnetia.api.core.LicenseInfo;
import com.ralnetia.eas.ralnetia.api.core.ServerGlobalState;
import com.ralnetia.eas.ralnetia.api.core.ServerStorageTypesInfo;
import com.ralnetia.eas.ralnetia.api.core.SystemInfo;
import com.ralnetia.eas.ralnetia.api.core.TimeRecord;
import com.ralnetia.eas.ralnetia.api.core.UserCalcList;
import com.ralnetia.eas.ralnetia.api.core.UserKey;
import com.ralnetia.eas.ralnetia.api.core.Version;
import com.ralnetia.eas.ralnetia.defs.LroHandle;
import com.ralnetia.eas.ralnetia.defs.LroInfo;
import com.ralnetia.eas.ralnetia.defs.NamedObjectInfo;

import java.util.List;

/**
 * JNI bridge to the native core library (esscorejni): server, application, database, object,
 * security and linked-object calls on a context handle made by the MaxL login. Methods return
 * native int status codes (0 = success) and fill the holder objects and lists that the caller
 * supplies. One shared instance is handed out by EssJniManager, which loads the library.
 */
public final class EssCoreJni {

    /**
     * Made on the first call to getCoreJni and kept for the life of the class; it carries no
     * fields, since every bridge method is static.
     */
    private static EssCoreJni coreJni = null;

    /**
     * Private, so the only instance is the one getCoreJni makes.
     */
    private EssCoreJni() {
    }

    /**
     * Returns the shared instance; the library must already be loaded (EssJniManager.start).
     */
    public static synchronized EssCoreJni getCoreJni() {
        // Because the method is synchronized, two threads making the first call can't each create
        // an instance.
        if (coreJni == null) {
            coreJni = new EssCoreJni();
        }
        return coreJni;
    }

    // lifecycle and contexts
    public static native void initialize(short maxHandles);
    /**
     * Counterpart of initialize, which takes the maximum number of handles as a short.
     */
    public static native void release();
    /**
     * Returns the instance handle that createLocalContext and loginSetPassword take as their first
     * argument.
     */
    public static native InstanceHandle getInstanceHandle();
    /**
     * Fills the caller's ContextHandle in place instead of returning a new one, the way the holder
     * arguments here work.
     */
    public static native void createLocalContext(InstanceHandle instance, ContextHandle context);
    /**
     * Lets a caller check a stored context before handing it to the other calls, which take it as
     * given.
     */
    public static native boolean isValidContext(ContextHandle context);
    /**
     * Whether the server is licensed for this administration service.
     */
    public static native boolean hasAppManOption(ContextHandle context);
    public static native void logout(ContextHandle context);
    /**
     * Takes the old password, the new password and its confirmation together, with tries passed on
     * as an int, and the session's context is filled into the last argument.
     */
    public static native int loginSetPassword(InstanceHandle instance, String user, String oldPassword,
                                              String newPassword, String confirmPassword, int tries,
                                              List authMethods, ContextHandle context);
    /**
     * Sets an application and database on the context. Later calls that name neither, such as
     * clearDatabase and getDefaultCalc, take only the context.
     */
    public static native int setActive(ContextHandle context, String appName, String dbName, BitField access);

    // server
    public static native int getGlobalState(ContextHandle context, ServerGlobalState state);
    /**
     * Returns no status code, unlike getGlobalState, which reads into the same holder type.
     */
    public static native void setGlobalState(ContextHandle context, ServerGlobalState state);
    public static native int getLicenseInfo(ContextHandle context, LicenseInfo info);
    public static native int getOSResources(ContextHandle context, SystemInfo info);
    public static native int getConfigValues(ContextHandle context, GlobalInfo info);
    public static native int getAllowedStorageTypes(ContextHandle context, ServerStorageTypesInfo info);
    /**
     * Fills the Version holder and returns no status code.
     */
    public static native void getVersion(ContextHandle context, Version version);
    /**
     * The application is named, and since is passed as a long, the same type as the date that the
     * linked-object calls take.
     */
    public static native int getLogFile(ContextHandle context, String appName, long since, String outPath);

    // applications
    public static native int createStorageTypedApplication(ContextHandle context, String appName, short storageType);
    public static native int getApplicationState(ContextHandle context, String appName, ApplicationState state);
    public static native int getApplicationInfoEx(ContextHandle context, String appName, ApplicationInfoEx info);
    /**
     * Adds the names to the caller's list; the list is the output and the int is the status.
     */
    public static native int listApplications(ContextHandle context, List appNames);

    // databases
    public static native int listDatabases(ContextHandle context, String appName, List dbNames);
    public static native int getDatabaseInfo(ContextHandle context, String appName, String dbName, DatabaseInfo info);
    public static native int getDatabaseState(ContextHandle context, String appName, String dbName, DatabaseState state);
    /**
     * Fills two outputs at once: the stats holder and the caller's dimensions list.
     */
    public static native int getDatabaseStats(ContextHandle context, String appName, String dbName,
                                              DatabaseStats stats, List dimensions);
    /**
     * Both the TimeRecord holder and the stats list are filled, and no status code is returned.
     */
    public static native void getSMStats(ContextHandle context, String appName, String dbName,
                                         TimeRecord time, List stats);
    /**
     * fileType is a short that selects which database files go into the list.
     */
    public static native void listDbFiles(ContextHandle context, String appName, String dbName,
                                          short fileType, List files);
    public static native int getDatabaseStatus(ContextHandle context, String appName, String dbName, List status);
    /**
     * The note comes back in the StringBuffer, because a Java String can't be changed in place;
     * the other text outputs here work the same way.
     */
    public static native int getDatabaseNote(ContextHandle context, String appName, String dbName, StringBuffer note);
    public static native int setDatabaseNote(ContextHandle context, String appName, String dbName, String note);
    public static native int setDefaultCalc(ContextHandle context, String calcText);
    /**
     * Unlike setDefaultCalc, which takes the calc text itself, this names a stored calc script and
     * passes a second context, fileContext.
     */
    public static native int setDefaultCalcFile(ContextHandle context, ContextHandle fileContext, String appName,
                                                String dbName, String calcName);
    public static native int getDefaultCalc(ContextHandle context, StringBuffer calcText);
    public static native int setAlias(ContextHandle context, String aliasTable);
    public static native int getAlias(ContextHandle context, StringBuffer aliasTable);
    /**
     * Alias tables are set and read by name on the context alone; this call lists them into the
     * caller's list.
     */
    public static native int listAliases(ContextHandle context, List aliasTables);
    public static native int clearDatabase(ContextHandle context);

    // named objects
    public static native void listObjects(ContextHandle context, int objType, String appName, String dbName, List names);
    /**
     * Like listObjects, but the list receives info objects instead of names.
     */
    public static native void listObjectsInfo(ContextHandle context, int objType, String appName, String dbName,
                                              List infos);
    public static native int getObjectInfo(ContextHandle context, int objType, String appName, String dbName,
                                           String objName, NamedObjectInfo info);
    /**
     * getObject and putObject move a named object between the server and localFile; their boolean
     * is passed on as lock on get and unlock on put.
     */
    public static native int getObject(ContextHandle context, int objType, String appName, String dbName,
                                       String objName, String localFile, boolean lock);
    public static native int putObject(ContextHandle context, int objType, String appName, String dbName,
                                       String objName, String localFile, boolean unlock);
    /**
     * Outlines have their own put call, which takes neither objType nor an object name.
     */
    public static native int putOutlineObject(ContextHandle context, String appName, String dbName,
                                              String localFile, boolean unlock);
    public static native int deleteObject(ContextHandle context, int objType, String appName, String dbName,
                                          String objName);
    public static native int lockObject(ContextHandle context, int objType, String appName, String dbName,
                                        String objName);
    public static native int unlockObject(ContextHandle context, int objType, String appName, String dbName,
                                          String objName);
    public static native int renameObject(ContextHandle context, int objType, String appName, String dbName,
                                          String oldName, String newName);
    /**
     * The names come in pairs, source before destination: applications, databases, objects.
     */
    public static native int copyObject(ContextHandle context, int objType, String srcApp, String destApp,
                                        String srcDb, String destDb, String srcName, String destName);
    /**
     * Lock entries for the database are added to the caller's list; removeLock takes a user name
     * instead.
     */
    public static native int getLockInfo(ContextHandle context, String appName, String dbName, List locks);
    public static native int removeLock(ContextHandle context, String appName, String dbName, String userName);

    // scripts
    public static native int calcScriptVerify(ContextHandle context, String script);
    /**
     * Each script check comes in two forms: text passed in directly, or a script stored under an
     * application and database and named.
     */
    public static native int calcScriptVerifyFile(ContextHandle context, String appName, String dbName, String calcName);
    public static native int reportScriptVerify(ContextHandle context, String script);
    public static native int reportScriptVerifyFile(ContextHandle context, String appName, String dbName,
                                                    String reportName);
    public static native int reportScriptExecute(ContextHandle context, String script);
    public static native int reportScriptExecuteFile(ContextHandle context, String appName, String dbName,
                                                     String reportName);
    /**
     * The output text comes back in the StringBuffer.
     */
    public static native int getOutputString(ContextHandle context, StringBuffer output);
    public static native int verifyFormula(ContextHandle context, String formula);

    // security
    public static native int getApplicationAccess(ContextHandle context, String userName, String appName, List access);
    /**
     * The write forms take only a list, with no user or object names, unlike the read forms, which
     * name the user, application and database.
     */
    public static native int setApplicationAccess(ContextHandle context, List access);
    public static native int getDatabaseAccess(ContextHandle context, String userName, String appName,
                                               String dbName, List access);
    public static native int setDatabaseAccess(ContextHandle context, List access);
    public static native int getCalcList(ContextHandle context, UserCalcList calcList);
    /**
     * UserKey is a holder filled by the native call; get, create and set each take the user name
     * with it.
     */
    public static native int getUserKey(ContextHandle context, String userName, UserKey key);
    public static native int createUserKey(ContextHandle context, String userName, UserKey key);
    public static native int setUserKey(ContextHandle context, String userName, UserKey key);
    public static native int verifyFilter(ContextHandle context, String appName, String dbName);
    /**
     * Checks one filter row given as text, while verifyFilter names only the application and
     * database.
     */
    public static native int verifyFilterRows(ContextHandle context, String row);
    public static native int setFilterList(ContextHandle context, String appName, String dbName, String filterName,
                                           List userNames);
    /**
     * Fills the caller's list with the filter's users and returns no status, unlike setFilterList
     * above it.
     */
    public static native void getFilterList(ContextHandle context, String appName, String dbName,
                                            String filterName, List userNames);
    public static native int renameFilter(ContextHandle context, String appName, String dbName, String oldName,
                                          String newName);

    // linked reporting objects
    public static native void lroListObjects(ContextHandle context, String userName, long date, List infos);
    /**
     * Linked objects are addressed by an LroHandle, and option is a short passed on to the native
     * side.
     */
    public static native int lroGetObject(ContextHandle context, LroHandle handle, String localFile, short option,
                                          LroInfo info);
    public static native int lroUpdateObject(ContextHandle context, LroHandle handle, short option, LroInfo info);
    public static native int lroDeleteObject(ContextHandle context, LroHandle handle);
    /**
     * Takes the same user name and date as lroListObjects, but returns a status code.
     */
    public static native int lroPurgeObjects(ContextHandle context, String userName, long date);
}
