package com.ralnetia.eas.ralnetia.server.outline;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.InstanceHandle;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.api.jni.OutlineJni;
import com.ralnetia.eas.ralnetia.api.outline.OutlineHandle;
import com.ralnetia.eas.ralnetia.defs.NamedObjectType;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeDateFormat;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.BucketingType;
import com.ralnetia.eas.ralnetia.defs.outline.CallError;
import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;
import com.ralnetia.eas.ralnetia.defs.outline.CopyMemberStatus;
import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultAttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultSettings;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ralnetia.defs.outline.FindRequest;
import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameConstructor;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameDelimiter;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameSource;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequestItem;
import com.ralnetia.eas.ralnetia.defs.outline.RestructureOption;
import com.ralnetia.eas.ralnetia.defs.outline.SaveAsFileStatus;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.server.PrimitivesHelper;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Static helpers that wrap OutlineJni and EssCoreJni calls for outline editing. Most methods
 * follow one pattern: build handles from the session, make one native call, add a CallError
 * holding any non-zero result code to the caller's errors collection, and return true only when
 * the code is zero.
 */
public class EditorPrimitives
{
    /**
     * Maps a server name to the name of the default alias table for that server. It is static, so
     * every session that talks to the same server shares and overwrites one entry. getSettings
     * writes it and importAliasTable reads it. A server whose settings were never read has no
     * entry, so the lookup returns null.
     */
    private static Properties defaultAliasTableName = new Properties();

    /**
     * Only static methods are offered, so instances are not created.
     */
    private EditorPrimitives()
    {
    }

    /**
     * Wraps the session's API context in a new handle on every call. Callers that need both a
     * context and an instance handle call both helpers.
     */
    private static ContextHandle retrieveContextHandle(EssSession ess)
    {
        return new ContextHandle(ess.getAPICtx());
    }

    /**
     * Wraps the session's API instance in a new handle on every call.
     */
    private static InstanceHandle retrieveInstanceHandle(EssSession ess)
    {
        return new InstanceHandle(ess.getAPIInst());
    }

    /**
     * Opens the outline of the specified application and database for editing.
     * 
     * @param ess the session
     * @param app the application name
     * @param db the database name
     * 
     * @return OutlineHandle the opened outline, or null on failure
     */
    public static OutlineHandle open(EssSession ess, String app, String db)
    {
        ContextHandle ctx = retrieveContextHandle(ess);
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();
        OutlineHandle outline = new OutlineHandle();

        // The application and database must be made active on the session before the outline is
        // opened. If that fails, no native open is tried and null is returned.
        if (PrimitivesHelper.setActive(ess, app, db) == true)
        {
            // The database name is passed twice, as both the database argument and the outline
            // object name. The handle is filled in only when the call returns zero.
            int resultJNI = jni.openOutlineEdit(ctx, app, db, db, outline);

            if (resultJNI == 0)
            {
                return outline;
            }
        }
        // Reached when activation fails or the open call returns non-zero. Unlike most methods
        // here, no CallError is recorded, so callers can only check for null.
        return null;
    }

    /**
     * Closes an outline opened for editing.
     * 
     * @param ess the session
     * @param app the application name
     * @param db the database name
     * @param outline the outline handle
     * 
     * @return boolean true if the outline was closed
     */
    public static boolean close(EssSession ess, String app, String db,
                                OutlineHandle outline)
    {
        ContextHandle ctx = retrieveContextHandle(ess);
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // Activation must succeed before the close call is made. A failed activation and a failed
        // close both return false and record no error.
        if (PrimitivesHelper.setActive(ess, app, db) == true)
        {
            int resultJNI = jni.closeOutlineEdit(ctx, outline, app, db);

            if (resultJNI == 0)
            {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Verifies the outline being edited.
     * 
     * @param ess the session
     * @param outline the outline handle
     * @param dbStrings collection passed to the verification call
     * @param errors the error collection
     * 
     * @return boolean true if the verification succeeded
     */
    public static boolean verify(EssSession ess, OutlineHandle outline,
                                 Collection dbStrings, Collection errors)
    {
        ContextHandle ctx = retrieveContextHandle(ess);
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        // The instance handle, the context handle and the outline are all passed. Any text the
        // call produces goes into dbStrings, and its failure code goes into errors.
        resultJNI = jni.verifyOutlineEdit(inst, ctx, outline, dbStrings);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Saves the outline to the target application and database.
     * 
     * @param originatingEss the session owning the outline
     * @param outline the outline handle
     * @param targetEss the session of the target
     * @param targetApp the target application name
     * @param targetDb the target database name
     * @param errors the error collection
     * 
     * @return boolean true if the outline was saved
     */
    public static boolean saveAsObject(EssSession originatingEss,
                                       OutlineHandle outline,
                                       EssSession targetEss,
                                       String targetApp,
                                       String targetDb,
                                       Collection errors)
    {
        // Two sessions are involved. The outline is read through the originating session's
        // instance and context, and is written through the target session's context.
        ContextHandle ctxOriginatingEss = retrieveContextHandle(originatingEss);
        InstanceHandle instOriginatingEss = retrieveInstanceHandle(originatingEss);
        ContextHandle ctxTargetEss = retrieveContextHandle(targetEss);

        OutlineJni jni = new OutlineJni();
        int resultJNI;

        // Only the target session's context is passed. Its instance handle is not used by this
        // call.
        resultJNI = jni.saveAsObject(instOriginatingEss, ctxOriginatingEss,
                                     outline, ctxTargetEss, targetApp, targetDb);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Starts saving the outline to a file.
     * 
     * @param ess the session
     * @param outline the outline handle
     * @param errors the error collection
     * 
     * @return SaveAsFileStatus the status, or null on failure
     */
    public static SaveAsFileStatus saveAsFileBegin(EssSession ess,
                                                   OutlineHandle outline,
                                                   Collection errors)
    {
        // The status object is created here and filled by the native call. It is handed back only
        // on success.
        SaveAsFileStatus saveAsFileStatus = new SaveAsFileStatus();
        ContextHandle ctx = retrieveContextHandle(ess);
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.saveAsFileBegin(inst, ctx, outline, saveAsFileStatus);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        // Returns null on failure. In that case the error code has already been added to errors.
        return resultJNI == 0 ? saveAsFileStatus : null;
    }

    /**
     * Writes the outline.
     * 
     * @param ess the session
     * @param outline the outline handle
     * @param errors the error collection
     * 
     * @return boolean true if the outline was written
     */
    public static boolean write(EssSession ess, OutlineHandle outline, String db, String key,
            String fileName, Collection errors)
    {
        ContextHandle ctx = retrieveContextHandle(ess);
        OutlineJni jni = new OutlineJni();
        int resultJNI;
        // Only the context, outline, key and file name go to the call. The db parameter is not
        // passed.
        resultJNI = jni.write(ctx, outline, key, fileName);

        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Restructures the database with the specified option.
     * 
     * @param ess the session
     * @param option the restructure option
     * @param app the application name
     * @param db the database name
     * @param errors the error collection
     * 
     * @return boolean true if the restructure succeeded
     */
    public static boolean restructure(EssSession ess, RestructureOption option, String fileNamePrefix,
            String app, String db, Collection errors)
    {
        ContextHandle ctx = retrieveContextHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        // The option is passed as its numeric value. fileNamePrefix is not used by the call.
        resultJNI = jni.restructure(ctx, option.getValue(), app, db);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Retrieves the outline settings and remembers the name of the default
     * alias table for the server.
     * 
     * @param ess the session
     * @param outline the outline handle
     * @param settings receives the settings
     * @param errors the error collection
     * 
     * @return boolean true if the settings were retrieved
     */
    public static boolean getSettings(EssSession ess, OutlineHandle outline,
                                      DefaultSettings settings, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        // An instance handle is enough here; no context is needed. The settings object is filled
        // in place.
        resultJNI = jni.getSettings(inst, outline, settings);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        // The alias table scan runs even when the settings call failed, so it may see a partly
        // filled or default settings object. The method still returns false in that case.
        if (settings != null)
        {
            // The scan assumes getAliasTables returns a non-null array. With an empty array the
            // loop body never runs and the stored default is left as it was.
            AliasTable[] aliasTables = settings.getAliasTables();
            // The length check in the condition adds nothing beyond i < length. An empty array
            // already ends the loop at once.
            for (int i = 0; aliasTables.length > 0 && i < aliasTables.length; i++)
            {
                // Only the first table marked as default is stored. The break skips any later
                // ones.
                if (aliasTables[i].isDefaultTable())
                {
                    // Stores the default table name under the server name, so importAliasTable can
                    // report it later without holding the settings.
                    defaultAliasTableName.setProperty(ess.getServerName(),
                                                      aliasTables[i].getName());
                    break;
                }
            }
        }
        return resultJNI == 0;
    }

    /**
     * Gets the database data loaded indicator.
     * 
     * @param ess com.ralnetia.eas.ralnetia.server.EssSession
     * @param appName Java.lang.String
     * @param dbName Java.lang.String
     * @param errors java.util.Collection
     * 
     * @return Boolean TRUE if the call returned a non-zero code, which is
     * also added to the errors
     */
    public static Boolean getDataLoaded(EssSession ess, String appName, String dbName,
                                        Collection errors)
    {
        OutlineJni jni = new OutlineJni();
        ContextHandle hHandle = retrieveContextHandle(ess);
        // The native result is treated as an indicator, not as a plain status code. Any non-zero
        // value means "loaded".
        int dataLoaded = jni.getDataLoaded(retrieveInstanceHandle(ess), hHandle, appName, dbName);

        // A non-zero value is added to errors and also reported as TRUE. Callers may therefore
        // find an error entry even when the call only reported that data is loaded.
        if (dataLoaded != 0)
        {
            errors.add(new CallError(dataLoaded));
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Gets the locked state of the database outline.
     * 
     * @param ess com.ralnetia.eas.ralnetia.server.EssSession
     * @param appName Java.lang.String
     * @param dbName Java.lang.String
     * @param errors java.util.Collection
     * 
     * @return Boolean TRUE if the call returned a non-zero code
     */
    public static Boolean getLockedState(EssSession ess, String appName, String dbName,
                                         Collection errors)
    {
        OutlineJni jni = new OutlineJni();
        ContextHandle hHandle = retrieveContextHandle(ess);
        // Any non-zero native result is reported as locked. Nothing is added to errors, so the
        // errors parameter has no effect here.
        boolean lockedState = jni.getLockedState(retrieveInstanceHandle(ess), hHandle, appName,
                                                 dbName) != 0 ? true : false;
        return Boolean.valueOf(lockedState);
    }

    /**
     * Retrieves the attribute specifications of the outline.
     * 
     * @param ess the session
     * @param outline the outline handle
     * @param attSpecs receives the attribute specifications
     * @param errors the error collection
     */
    public static boolean getAttributeSpecs(EssSession ess, OutlineHandle outline,
                                            DefaultAttributeSpecs attSpecs, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        // This uses the extended attribute specs call and fills attSpecs in place.
        resultJNI = jni.getAttributeSpecsEx(inst, outline, attSpecs);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Generates a currency database from the outline.
     * 
     * @param ess the session owning the outline
     * @param outline the outline handle
     * @param targetSession the session of the target
     * @param errors the error collection
     */
    public static boolean generateCurrencyDB(EssSession ess, OutlineHandle outline,
            EssSession targetSession, String start, String finish, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        // The instance comes from the outline's session, but the context comes from the target
        // session. The currency database is created through the target. start and finish are
        // passed through unchanged.
        ContextHandle ctx = retrieveContextHandle(targetSession);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.generateCurrencyDB(inst, outline, ctx, start, finish);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Renames an alias table.
     * 
     * @param outline the outline handle
     * @param oldName the current name of the alias table
     * @param newName the new name of the alias table
     * @param errors the error collection
     */
    public static boolean renameAliasTable(EssSession ess, OutlineHandle outline,
                                           String oldName, String newName, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        // The rename happens in the outline being edited. The default alias table name cached by
        // getSettings is not updated, so a renamed default table keeps its old cached name until
        // getSettings runs again.
        resultJNI = jni.renameAliasTable(inst, outline, oldName, newName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Clears an alias table.
     * 
     * @param outline the outline handle
     * @param aliasTable the alias table name
     * @param errors the error collection
     */
    public static boolean clearAliasTable(EssSession ess, OutlineHandle outline,
                                          String aliasTable, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.clearAliasTable(inst, outline, aliasTable);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Creates an alias table.
     * 
     * @param outline the outline handle
     * @param aliasTable the alias table name
     * @param errors the error collection
     */
    public static boolean createAliasTable(EssSession ess, OutlineHandle outline,
                                           String aliasTable, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.createAliasTable(inst, outline, aliasTable);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Deletes an alias table.
     * 
     * @param outline the outline handle
     * @param aliasTable the alias table name
     * @param errors the error collection
     */
    public static boolean deleteAliasTable(EssSession ess, OutlineHandle outline,
                                           String aliasTable, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.deleteAliasTable(inst, outline, aliasTable);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Copies an alias table.
     * 
     * @param outline the outline handle
     * @param oldAliasTable the source alias table name
     * @param newAliasTable the destination alias table name
     * @param overwrite whether to overwrite the destination
     * @param errors the error collection
     */
    public static boolean copyAliasTable(EssSession ess, OutlineHandle outline,
                                         String oldAliasTable, String newAliasTable,
                                         boolean overwrite, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        // The overwrite flag is passed straight through. What happens when the destination table
        // already exists depends on the native call.
        resultJNI = jni.copyAliasTable(inst, outline, oldAliasTable, newAliasTable, overwrite);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Updates the auto configure setting of the outline.
     */
    public static boolean updateAutoConfigure(EssSession ess, OutlineHandle outline,
            boolean autoConfigureBoolean, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        // Each update method below changes one outline-wide setting on the edited outline. Nothing
        // is saved until the outline is saved or written.
        resultJNI = jni.updateAutoConfigure(inst, outline, autoConfigureBoolean);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Updates the name used for the boolean false value.
     */
    public static boolean updateBooleanNameFalse(EssSession ess, OutlineHandle outline,
                                                 String name, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;
        resultJNI = jni.updateBooleanNameFalse(inst, outline, name);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Updates the name used for the boolean true value.
     */
    public static boolean updateBooleanNameTrue(EssSession ess, OutlineHandle outline,
                                                String name, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;
        resultJNI = jni.updateBooleanNameTrue(inst, outline, name);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Updates the bucketing type of the outline.
     */
    public static boolean updateBucketingType(EssSession ess, OutlineHandle outline,
                                              BucketingType buckType, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;
        resultJNI = jni.updateBucketingType(inst, outline, buckType);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Updates the case sensitivity of the outline.
     */
    public static boolean updateCaseSensitivity(EssSession ess, OutlineHandle outline,
            boolean caseSensitivity, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);

        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.updateCaseSensitivity(inst, outline, caseSensitivity);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Updates the attribute date format of the outline.
     */
    public static boolean updateDateFormat(EssSession ess, OutlineHandle outline,
                                           AttributeDateFormat attrDateFormat, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.updateDateFormat(inst, outline, attrDateFormat);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * @param outline the outline handle
     * @param longnameSource The LongName Source type
     */
    public static boolean updateLongnameSource(EssSession ess, OutlineHandle outline,
                                               LongNameSource longnameSource, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.updateLongnameSource(inst, outline, longnameSource);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * @param outline the outline handle
     * @param longnameDelimiter The LongName Delimiter type
     */
    public static boolean updateLongnameDelimiter(EssSession ess, OutlineHandle outline,
                                                  LongNameDelimiter longnameDelimiter,
                                                  Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.updateLongnameDelimiter(inst, outline, longnameDelimiter);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * @param outline the outline handle
     * @param longnameConstructor The LongName Constructor type
     */
    public static boolean updateLongnameConstructor(EssSession ess, OutlineHandle outline,
                                                    LongNameConstructor longnameConstructor,
                                                    Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.updateLongnameConstructor(inst, outline, longnameConstructor);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Updates the calc dimension name.
     */
    public static boolean updateCalcDimName(EssSession ess, OutlineHandle outline,
                                            String newName, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;
        resultJNI = jni.updateCalcDimName(inst, outline, newName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Updates the average member name.
     */
    public static boolean updateAverageMemberName(EssSession ess, OutlineHandle outline,
            String newName, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;
        resultJNI = jni.updateAverageMemberName(inst, outline, newName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Updates the count member name.
     */
    public static boolean updateCountMemberName(EssSession ess, OutlineHandle outline,
                                                String newName, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.updateCountMemberName(inst, outline, newName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Updates the minimum member name.
     */
    public static boolean updateMinimumMemberName(EssSession ess, OutlineHandle outline,
                                                  String newName, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.updateMinimumMemberName(inst, outline, newName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Updates the maximum member name.
     */
    public static boolean updateMaximumMemberName(EssSession ess, OutlineHandle outline,
                                                  String newName, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.updateMaximumMemberName(inst, outline, newName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Updates the sum member name.
     */
    public static boolean updateSumMemberName(EssSession ess, OutlineHandle outline,
                                              String newName, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        resultJNI = jni.updateSumMemberName(inst, outline, newName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * @param outline the outline handle
     * @param memberIndex the member index
     * @param memberFormula the Formula object
     * @param errors the error collection
     * 
     * @return boolean true if the formula was applied
     */
    public static boolean updateMemberFormula(EssSession ess, OutlineHandle outline,
                                              String memberDimName, int memberIndex,
                                              Formula memberFormula, Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;

        // Only the formula text from the Formula object is passed. memberFormula must not be null.
        // memberDimName is not passed to the call.
        resultJNI = jni.updateMemberFormula(inst, outline, memberIndex, memberFormula
                .getFormula());
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Finds the members matching the request.
     * 
     * @param outline the outline handle
     * @param findRequest the find request
     * @param foundMembers receives the found members
     * @param errors Collection of the errors
     */
    public static boolean findRequest(EssSession ess, OutlineHandle outline,
                                      FindRequest findRequest, Collection foundMembers,
                                      Collection errors)
    {
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        int resultJNI;
        // Found members are appended to the caller's collection, which is not cleared first.
        resultJNI = jni.findRequest(inst, outline, findRequest, foundMembers);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * Enumerate the children of the specified member
     * 
     * @param outline OutlineHandle
     * @param memberName the name of the member
     * @param memberIndex the ID of the member
     * @param children is the element to receive the list of the
     * children
     * @param errors Collection of errors
     */
    public static boolean getChildren(EssSession ess, OutlineHandle outline,
                                      String dimName, String memberName, int memberIndex,
                                      Collection children, Collection errors)
    {
        OutlineJni jni = new OutlineJni();
        InstanceHandle inst = retrieveInstanceHandle(ess);

        int resultJNI = 0;

        // This uses the extended children call. Both the member name and the member index are
        // passed, and dimName is not. Children are appended to the caller's collection.
        resultJNI = jni.getChildrenEx(inst, outline, memberName, memberIndex, children);

        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Enumerate the dimensions of the outline
     * 
     * @param outline OutlineHandle
     * @param dimensionNames is the element to receive the list of the
     * dimensions
     * @param errors Collection of errors
     */
    public static boolean getDimensions(EssSession ess, OutlineHandle outline,
                                        Collection dimensionNames, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();
        // This uses the extended dimensions call. Names are appended to the caller's collection.
        resultJNI = jni.getDimensionsEx(inst, outline, dimensionNames);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        return resultJNI == 0;
    }

    /**
     * @param outline the outline handle
     * @param memberIndex the member index
     * @param aliases receives the list of the Alias objects
     * @param errors the error collection
     * 
     * @return boolean true if the aliases were retrieved
     */
    public static boolean getMemberAliases(EssSession ess, OutlineHandle outline,
                                           String memberDimName, int memberIndex,
                                           Collection aliases, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The member is identified by index alone. memberDimName is not passed.
        resultJNI = jni.getMemberAliases(inst, outline, memberIndex, aliases);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * @param outline the outline handle
     * @param requests the array of the members requested
     * @param aliases receives the list of the Alias objects
     * @param errors the error collection
     * 
     * @return boolean true if the aliases were retrieved
     */
    public static boolean getMemberAliasesBlock(EssSession ess, OutlineHandle outline,
                                                MemberRequestItem[] requests, Collection aliases,
                                                Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The request array is copied into a list because the native call takes a list. A null
        // array throws a NullPointerException before any native call. An empty array passes an
        // empty list.
        ArrayList list = new ArrayList();

        for (int i = 0; i < requests.length; i++)
        {
            list.add(requests[i]);
        }

        resultJNI = jni.getMemberAliasesBlock(inst, outline, list, aliases);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * @param outline the outline handle
     * @param aliasTable the alias table name
     * @param memberNames the member names
     * @param aliases receives the list of the Alias objects
     * @param errors the error collection
     * @param bApplyDefault whether to apply the default
     * 
     * @return boolean true if the aliases were retrieved
     */
    public static boolean getMemberAliasesForTable(EssSession ess, OutlineHandle outline,
            String aliasTable, List memberNames, Collection aliases, Collection errors,
            boolean bApplyDefault)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // bApplyDefault is passed straight through. memberNames is passed as the caller's own
        // list.
        resultJNI = jni.getMemberAliasesForTable(inst, outline, aliasTable, memberNames, aliases,
                                                 bApplyDefault);

        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * @param outline the outline handle
     * @param memberIndex the member index
     * @param attributes receives the list of the attribute names
     * @param errors the error collection
     * 
     * @return boolean true if the attributes were retrieved
     */
    public static boolean getMemberAttributes(EssSession ess, OutlineHandle outline,
                                              String memberDimName, int memberIndex,
                                              Collection attributes, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.getMemberAttributes(inst, outline, memberIndex, attributes);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * This method retrieves the member attributes for the specified members.
     * 
     * @param outline the outline handle
     * @param requests the array of the members requested
     * @param attributes receives the attributes
     * @param errors the error collection
     * 
     * @return boolean true if the attributes were retrieved
     */
    public static boolean getMemberAttributesBlock(EssSession ess, OutlineHandle outline,
                                                   MemberRequestItem[] requests,
                                                   Collection attributes, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The array is copied into a list for the native call. A null array throws before the
        // call, and an empty array passes an empty list.
        ArrayList list = new ArrayList();

        for (int i = 0; i < requests.length; i++)
        {
            list.add(requests[i]);
        }

        resultJNI = jni.getMemberAttributesBlock(inst, outline, list, attributes);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Add an assignment of an attribute dimension to the specified member
     * 
     * @param outline the outline handle
     * @param memberIndex is the member index
     * @param attDimIndex is the attribute dimension index
     * @param errors the error collection
     */
    public static boolean assignAttributeDimension(EssSession ess, OutlineHandle outline,
                                                   String memberDimName, int memberIndex,
                                                   String attDimName, int attDimIndex,
                                                   Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The member and the attribute dimension are both identified by index. The name parameters
        // are not passed.
        resultJNI = jni.assignAttributeDimension(inst, outline, memberIndex, attDimIndex);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Remove an assignment of an attribute dimension to the specified member
     * 
     * @param outline the outline handle
     * @param memberIndex is the member index
     * @param attDimName is the name of the attribute dimension
     * @param errors the error collection
     */
    public static boolean unassignAttributeDimension(EssSession ess, OutlineHandle outline,
                                                     String memberDimName, int memberIndex,
                                                     String attDimName, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // Removing an assignment identifies the attribute dimension by name, while assigning one
        // identifies it by index.
        resultJNI = jni.unassignAttributeDimension(inst, outline, memberIndex, attDimName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Add an assignment to the attribute member
     * 
     * @param outline the outline handle
     * @param memberIndex is the member index
     * @param attribMemberName is the name of the attribute member
     * @param errors the error collection
     */
    public static boolean assignAttributeMember(EssSession ess, OutlineHandle outline,
                                                String memberDimName, int memberIndex,
                                                String attribMemberName, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();
        resultJNI = jni.assignAttributeMember(inst, outline, memberIndex, attribMemberName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Removes an assignment to the attribute member.
     * 
     * @param outline the outline handle
     * @param memberIndex is the member index
     * @param attribMemberName is the name of the attribute member
     * @param errors the error collection
     */
    public static boolean unassignAttributeMember(EssSession ess, OutlineHandle outline,
                                                  String memberDimName, int memberIndex,
                                                  String attribMemberName, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();
        resultJNI = jni.unassignAttributeMember(inst, outline, memberIndex, attribMemberName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Return the ancestors of the specified member
     * 
     * @param outline OutlineHandle
     * @param memberDimName the name passed to the call
     * @param memberIndex the member index
     * @param ancestors is the element to receive the list of the ancestors
     * @param errors is the element to receive the list of the call error objects
     */
    public static boolean getMemberAncestors(EssSession ess, OutlineHandle outline,
                                             String memberDimName, int memberIndex,
                                             Collection ancestors, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // This call takes both the dimension name and the member index. Ancestors are appended to
        // the caller's collection.
        resultJNI = jni.getMemberAncestors(inst, outline, memberDimName, memberIndex, ancestors);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * @param outline OutlineHandle
     * @param memberDimName the name passed to the call
     * @param memberIndex the member index
     * @param errors is the element to receive the list of the call error objects
     * @return long the number of the children of the member in question, or -1
     */
    public static long getMemberChildCount(EssSession ess, OutlineHandle outline,
                                           String memberDimName, int memberIndex, Collection errors)
    {
        // -1 is returned whenever no count is available. That covers a failed call, an empty
        // container, or a first element that is not a Long.
        long childCount = -1;

        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();
        // The native call cannot return a long through its int status, so it places the count as
        // the first element of this list.
        ArrayList countContainer = new ArrayList();

        resultJNI = jni.getMemberChildCount(inst, outline, memberDimName, memberIndex, countContainer);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        else
        { // Extract the result of the call
            // Only the first element is read. A success code with an empty container still returns
            // -1, and nothing is added to errors.
            if (countContainer.size() > 0)
            {
                Object o = countContainer.get(0);

                // A value of any other boxed type, such as Integer, is ignored and leaves -1 in
                // place.
                if (o instanceof Long)
                {
                    childCount = ((Long) o).longValue();
                }
            }
        }
        return childCount;
    }

    /**
     * Get the formula of the specified member
     * 
     * @param outline the outline handle
     * @param memberDimName the name passed to the call
     * @param memberIndex the member index
     * @param formula a formula object
     * @param errors the error collection
     */
    public static boolean getMemberFormula(EssSession ess, OutlineHandle outline,
                                           String memberDimName, int memberIndex, Formula formula,
                                           Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.getMemberFormula(inst, outline, memberDimName, memberIndex, formula);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * This method retrieves the member formulas for the specified members.
     * 
     * @param outline the outline handle
     * @param requests the array of the members requested
     * @param formulas receives the list of the Formula objects
     * @param errors the error collection
     * 
     * @return boolean true if the formulas were retrieved
     */
    public static boolean getMemberFormulaBlock(EssSession ess, OutlineHandle outline,
                                                MemberRequestItem[] requests, Collection formulas,
                                                Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The array is copied into a list for the native call. A null array throws before the
        // call.
        ArrayList list = new ArrayList();

        for (int i = 0; i < requests.length; i++)
        {
            list.add(requests[i]);
        }

        resultJNI = jni.getMemberFormulaBlock(inst, outline, list, formulas);

        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;

    }

    /**
     * Returns the number placed by getMemberLevel, or -1 on any failure, an empty container, or a
     * first element that is not a Short. Despite the local variable name, the value comes from the
     * level call.
     */
    public static short getMemberLevel(EssSession ess, OutlineHandle outline, String memberDimName,
                                       int memberIndex, Collection errors)
    {
        short generationNumber = -1;
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();
        // The native call returns the level as the first element of this list, because its int
        // return value is the status.
        ArrayList levelContainer = new ArrayList();

        resultJNI = jni.getMemberLevel(inst, outline, memberDimName, memberIndex, levelContainer);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }
        else
        { // Extract the result of the call
            // A success code with an empty container still returns -1, and nothing is added to
            // errors.
            if (levelContainer.size() > 0)
            {
                Object o = levelContainer.get(0);

                if (o instanceof Short)
                {
                    generationNumber = ((Short) o).shortValue();
                }
            }
        }
        return generationNumber;
    }

    /**
     * This method retrieves the member udas.
     * 
     * @param outline the outline handle
     * @param memberDimName the name passed to the call
     * @param memberIndex the member index
     * @param udas receives the udas
     * @param errors the error collection
     * @return boolean
     */
    public static boolean getMemberUDAS(EssSession ess, OutlineHandle outline, String memberDimName,
                                        int memberIndex, Collection udas, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.getMemberUDAS(inst, outline, memberDimName, memberIndex, udas);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * This method retrieves the member udas for the specified members.
     * 
     * @param outline the outline handle
     * @param requests the array of the members requested
     * @param udas receives the udas
     * @param errors the error collection
     * @return boolean
     */
    public static boolean getMemberUDASBlock(EssSession ess, OutlineHandle outline,
                                             MemberRequestItem[] requests, Collection udas,
                                             Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The array is copied into a list for the native call. A null array throws before the
        // call.
        ArrayList list = new ArrayList();

        for (int i = 0; i < requests.length; i++)
        {
            list.add(requests[i]);
        }

        resultJNI = jni.getMemberUDASBlock(inst, outline, list, udas);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Add the specified UDA to the list of the assigned UDAs to the
     * specified member
     * 
     * @param outline OutlineHandle
     * @param memberIndex the member index
     * @param uda is the name of the UDA to be added
     * @param errors is the element to receive the list of the call error objects
     */
    public static boolean setMemberUDA(EssSession ess, OutlineHandle outline,
                                       String memberDimName, int memberIndex, String uda,
                                       Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The UDA is added to the member chosen by index. memberDimName is not passed.
        resultJNI = jni.setMemberUDA(inst, outline, memberIndex, uda);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Remove the specified UDA from the list of the assigned UDAs of the
     * specified member
     * 
     * @param outline OutlineHandle
     * @param memberIndex the member index
     * @param uda is the name of the UDA to be removed
     * @param errors is the element to receive the list of the call error objects
     */
    public static boolean deleteMemberUDA(EssSession ess, OutlineHandle outline,
                                          String memberDimName, int memberIndex, String uda,
                                          Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.deleteMemberUDA(inst, outline, memberIndex, uda);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * @param outline OutlineHandle
     * @param dimName the name of the dimension
     * @param memberIndex is the dimension index
     * @param udas is the element to receive the list of the UDAs
     * @param errors is the element to receive the list of the call error objects
     */
    public static boolean getDimensionUDAS(EssSession ess, OutlineHandle outline, String dimName,
                                           int memberIndex, Set udas, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // UDAs are collected into a Set, so duplicates from the call keep only one entry.
        resultJNI = jni.getDimensionUDAS(inst, outline, dimName, memberIndex, udas);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Creates a new level in a dimension for an outline.
     * 
     * @param outline outline handle
     * @param dimensionName the name of the dimension to which belongs the
     * level
     * @param levelName the name of the level being created
     * @param levelNumber the level number
     * @param errors the Collection object where to store the list of errors if any
     */
    public static boolean createLevel(EssSession ess, OutlineHandle outline, String dimensionName,
                                      String levelName, short levelNumber, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The level is identified by its number inside the named dimension. The name and number
        // are passed unchanged.
        resultJNI = jni.createLevel(inst, outline, dimensionName, levelName, levelNumber);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Deletes the level from the dimension.
     * 
     * @param outline OutlineHandle
     * @param dimensionName the name of the dimension from which is deleted the
     * level
     * @param levelNumber the level number
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean deleteLevel(EssSession ess, OutlineHandle outline, String dimensionName,
                                      short levelNumber, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.deleteLevel(inst, outline, dimensionName, levelNumber);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Gets the list of all the level names of the outline
     * 
     * @param outline OutlineHandle
     * @param levelNames receives the level names
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean getLevels(EssSession ess, OutlineHandle outline, Collection levelNames,
                                    Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.getAllLevels(inst, outline, levelNames);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Creates a new generation in a dimension for an outline.
     * 
     * @param outline outline handle
     * @param dimensionName the name of the dimension to which belongs the
     * generation
     * @param generationName the name of the generation being created
     * @param generationNumber the generation number
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean createGeneration(EssSession ess, OutlineHandle outline,
                                           String dimensionName, String generationName,
                                           short generationNumber, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The generation is identified by its number inside the named dimension.
        resultJNI = jni.createGeneration(inst, outline, dimensionName, generationName,
                                         generationNumber);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Deletes the generation from the dimension.
     * 
     * @param outline OutlineHandle
     * @param dimensionName the name of the dimension from which is deleted the
     * generation
     * @param generationNumber the generation number
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean deleteGeneration(EssSession ess, OutlineHandle outline,
                                           String dimensionName, short generationNumber,
                                           Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.deleteGeneration(inst, outline, dimensionName, generationNumber);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Gets the list of all the generation names of the outline
     * 
     * @param outline OutlineHandle
     * @param genNames receives the generation names
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean getGenerations(EssSession ess, OutlineHandle outline,
                                         Collection genNames, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.getAllGenerations(inst, outline, genNames);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Enables or disables a Dynamic Time Series member.
     * 
     * @param outline OutlineHandle
     * @param memberDimName the DTS member name
     * @param dtsMember the DTS member generation
     * @param enable true to enable, false to disable
     * @param errors the error collection
     */
    public static boolean enableDTSMember(EssSession ess, OutlineHandle outline,
                                          String memberDimName, short dtsMember, boolean enable,
                                          Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The DTS member is chosen by its generation number, and enable switches it on or off.
        // memberDimName is passed as the DTS member name.
        resultJNI = jni.enableDTSMember(inst, outline, memberDimName, dtsMember, enable);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Fills dtsMembers using the extended DTS call and records any non-zero code in errors.
     */
    public static boolean getDTSMembers(EssSession ess, OutlineHandle outline, Collection dtsMembers,
                                        Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.getDTSMembersEx(inst, outline, dtsMembers);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Deletes the alias of the specified DTS member
     * 
     * @param outline OutlineHandle
     * @param memberName the name of the member from which is deleted the
     * alias
     * @param aliasTableName the name of the alias table where the alias is being
     * deleted
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean deleteDTSMemberAlias(EssSession ess, OutlineHandle outline,
                                               String memberName, String aliasTableName,
                                               Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.deleteDTSMemberAlias(inst, outline, memberName, aliasTableName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Sets the specified alias to the DTS member.
     * 
     * @param outline OutlineHandle
     * @param dtsMemberName the name of the member to be updated
     * @param aliasTableName the name of the alias table where the alias is being
     * set
     * @param newAlias the new alias
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean setDTSMemberAlias(EssSession ess, OutlineHandle outline,
                                            String dtsMemberName, String aliasTableName,
                                            String newAlias, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.setDTSMemberAlias(inst, outline, dtsMemberName, aliasTableName, newAlias);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Set/Remove the specified alias to the member alias list
     * 
     * @param outline OutlineHandle
     * @param memberIndex the member index
     * @param aliasTableName the name of the alias table where the alias is being
     * set
     * @param newAlias the alias name to be set or empty string to remove the
     * alias
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean assignMemberAlias(EssSession ess, OutlineHandle outline,
                                            String memberDimName, int memberIndex,
                                            String aliasTableName, String newAlias,
                                            Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // Per the parameter docs, an empty newAlias removes the alias rather than setting an empty
        // one. The native call is what decides this.
        resultJNI = jni.assignMemberAlias(inst, outline, memberIndex, aliasTableName, newAlias);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * @param outline OutlineHandle
     * @param memberIndex the member index
     * @param comment the comment string
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean assignMemberComment(EssSession ess, OutlineHandle outline,
                                              String memberDimName, int memberIndex, String comment,
                                              Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.assignMemberComment(inst, outline, memberIndex, comment);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Sets the consolidation operator of the member chosen by index. memberDimName is not passed.
     */
    public static boolean assignMemberConsolidation(EssSession ess, OutlineHandle outline,
                                                    String memberDimName, int memberIndex,
                                                    Consolidation consolidation, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.assignMemberConsolidation(inst, outline, memberIndex, consolidation);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Sets the share option of the member chosen by index.
     */
    public static boolean assignMemberShare(EssSession ess, OutlineHandle outline,
                                            String memberDimName, int memberIndex, Share share,
                                            Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.assignMemberShare(inst, outline, memberIndex, share);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * twoPass is a boxed Boolean passed as is, so a null value reaches the native call.
     */
    public static boolean assignMemberTwoPass(EssSession ess, OutlineHandle outline,
                                              String memberDimName, int memberIndex,
                                              java.lang.Boolean twoPass, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.assignMemberTwoPass(inst, outline, memberIndex, twoPass);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Sets the time balance of the member chosen by index.
     */
    public static boolean assignMemberTimeBalance(EssSession ess, OutlineHandle outline,
                                                  String memberDimName, int memberIndex,
                                                  TimeBalance timeBalance, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.assignMemberTimeBalance(inst, outline, memberIndex, timeBalance);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Sets the time balance skip option of the member chosen by index.
     */
    public static boolean assignMemberTimeBalanceSkip(EssSession ess, OutlineHandle outline,
                                                      String memberDimName, int memberIndex,
                                                      TimeBalanceSkip accountsTimeBalanceSkip,
                                                      Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.assignMemberTimeBalanceSkip(inst, outline, memberIndex,
                                                    accountsTimeBalanceSkip);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * The boolean flag is passed as the variance setting, whatever its parameter name suggests.
     */
    public static boolean assignMemberVariance(EssSession ess, OutlineHandle outline,
                                               String memberDimName, int memberIndex,
                                               boolean caseSensitivity, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.assignMemberVariance(inst, outline, memberIndex, caseSensitivity);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * The category is passed as a string. This differs from assignMemberDimensionCategory, which
     * takes typed values.
     */
    public static boolean assignMemberCategory(EssSession ess, OutlineHandle outline,
                                               String memberDimName, int memberIndex, String category,
                                               Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.assignMemberCategory(inst, outline, memberIndex, category);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * The hybrid analysis flag is applied to the dimension chosen by index.
     */
    public static boolean assignDimensionHybridAnalysis(EssSession ess, OutlineHandle outline,
                                                        String memberDimName, int memberIndex,
                                                        boolean value, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.assignDimensionHybridAnalysis(inst, outline, memberIndex, value);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Sets the storage type of the dimension chosen by index.
     */
    public static boolean assignDimensionStorageType(EssSession ess, OutlineHandle outline,
                                                     String memberDimName, int memberIndex,
                                                     DimensionStorageType value, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.assignDimensionStorageType(inst, outline, memberIndex, value);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * category must not be null, because equals is called on it. attr may be null for categories
     * other than ATTRIBUTE.
     */
    public static boolean assignMemberDimensionCategory(EssSession ess, OutlineHandle outline,
                                                        String memberDimName,
                                                        int memberIndex,
                                                        DimensionCategory category,
                                                        AttributeType attr, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // attribute dimensions default to the string attribute type
        if (category.equals(DimensionCategory.ATTRIBUTE) && attr == null)
        {
            // attr is rewritten only when the category is ATTRIBUTE and no type was given. A type
            // that is supplied is always kept.
            attr = AttributeType.STRING;
        }
        resultJNI = jni.assignMemberDimensionCategory(inst, outline, memberIndex, category, attr);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Sets the currency conversion of the member chosen by index.
     */
    public static boolean assignMemberConversion(EssSession ess, OutlineHandle outline,
                                                 String memberDimName, int memberIndex,
                                                 CurrencyConversion conversion, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        resultJNI = jni.assignMemberConversion(inst, outline, memberIndex, conversion);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Adds a new member to the outline
     * 
     * @param outline OutlineHandle
     * @param parentIndex the index of the parent member
     * @param dimensionIndex the dimension index
     * @param memberName the name of the new member
     * @param nameList receives the names of the created members
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean createMember(EssSession ess, OutlineHandle outline, String parentName,
                                       int parentIndex, String dimensionName, int dimensionIndex,
                                       String memberName, Collection nameList, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The member is placed by parent and dimension index. The names of the created members are
        // appended to nameList. parentName and dimensionName are not passed.
        resultJNI = jni.createMember(inst, outline, parentIndex, dimensionIndex, memberName,
                                     nameList);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Copies the specified member from the source dimension to the
     * destination below the specified parent.
     * 
     * @param outline OutlineHandle
     * @param srcDimensionName the source dimension name
     * @param srcMemberIndex the source member index
     * @param destDimensionName the destination dimension name
     * @param destMemberIndex the destination parent index
     * @param backup indicator whether to back up the member information
     * @param copyMemberStatus the CopyMemberStatus object receiving the
     * status data
     * @param names Collection receives the list of the newly added members
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean copyMember(EssSession ess, OutlineHandle outline,
                                     String srcDimensionName, int srcMemberIndex,
                                     String destDimensionName, int destMemberIndex, boolean backup,
                                     CopyMemberStatus copyMemberStatus, Collection names,
                                     Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The copy may stop before it is done. copyMemberStatus is filled so that copyContinue can
        // pick up where it left off. Added member names are appended to names.
        resultJNI = jni.copyMember(inst, outline, srcDimensionName, srcMemberIndex,
                                   destDimensionName, destMemberIndex, backup, copyMemberStatus,
                                   names);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * This method can be called after the copyMember returns success to
     * continue the copy operation if it has not been finished.
     * 
     * @param outline OutlineHandle
     * @param copyMemberStatus the CopyMemberStatus object returned by the
     * earlier call
     * @param errors Collection of errors
     */
    public static boolean copyContinue(EssSession ess, OutlineHandle outline,
                                       CopyMemberStatus copyMemberStatus, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // This must be given the same status object that an earlier successful copyMember filled
        // in.
        resultJNI = jni.copyContinue(inst, outline, copyMemberStatus);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Moves a member below the specified parent.
     * 
     * @param outline OutlineHandle
     * @param srcMemberIndex the source member index
     * @param destParentIndex the destination parent index
     * @param backup flag passed to the move call
     * @param errors the Collection object where to store the list of
     * errors if any
     */
    public static boolean moveMember(EssSession ess, OutlineHandle outline, String srcDimensionName,
                                     int srcMemberIndex, String destParentName,
                                     int destParentIndex, boolean backup, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // Only the indexes and the backup flag are passed. The name parameters are not passed.
        resultJNI = jni.moveMember(inst, outline, srcMemberIndex, destParentIndex, backup);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Renames a member in the outline
     * 
     * @param outline OutlineHandle
     * @param memberIndex the index of the member
     * @param newName the new name of the member
     * @param errors Collection of errors
     */
    public static boolean renameMember(EssSession ess, OutlineHandle outline, String dimensionName,
                                       int memberIndex, String newName, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The member is chosen by index alone. dimensionName is not passed.
        resultJNI = jni.renameMember(inst, outline, memberIndex, newName);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Removes the member from the outline.
     * 
     * @param outline OutlineHandle
     * @param memberIndex the index of the member
     * @param errors Collection of errors
     */
    public static boolean deleteMember(EssSession ess, OutlineHandle outline, String memberName,
                                       int memberIndex, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // The member is chosen by index alone. memberName is not passed.
        resultJNI = jni.deleteMember(inst, outline, memberIndex);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Sorts the children of the member either ascending or descending
     * 
     * @param outline OutlineHandle
     * @param parentMemberIndex the index of the member to whose children the
     * sorting is applied
     * @param bAscending true if the sorting is in ascending order, false -
     * descending
     * @param errors Collection of errors
     */
    public static boolean sortChildren(EssSession ess, OutlineHandle outline, String dimName,
                                       int parentMemberIndex, boolean bAscending,
                                       Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // Only the direct children of the given parent are reordered, as the parameter docs state.
        resultJNI = jni.sortChildren(inst, outline, parentMemberIndex, bAscending);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    public static boolean verifyFormula(EssSession ess, String app, String db, String formula,
                                        Collection errors)
    {
        // verifyFormula needs the app and database to be active. When activation fails or there is
        // no context, it returns false and records no error.
        if (PrimitivesHelper.setActive(ess, app, db) == true)
        {
            // The manager is called before the static EssCoreJni calls that follow. Its return
            // value is not kept.
            EssJniManager.getEssCoreJni();
            // This uses the session's own context handle, not a new wrapper, and checks it for
            // null before use.
            ContextHandle ctx = ess.getContextHandle();

            if (ctx != null)
            {
                int resultJNI;

                // Only a failed verification adds an error code. Formula text that verifies
                // cleanly returns true.
                resultJNI = EssCoreJni.verifyFormula(ctx, formula);
                if (resultJNI != 0)
                {
                    errors.add(new CallError(resultJNI));
                }

                return resultJNI == 0;
            }
        }
        return false;
    }

    public static boolean get(EssSession ess, String app, String db, String objName,
                              boolean loadEnabled)
    {
        // The manager is called before the static EssCoreJni call. A missing context returns false
        // without any native call.
        EssJniManager.getEssCoreJni();
        ContextHandle ctx = ess.getContextHandle();
        int resultJNI = -1;

        if (ctx == null)
        {
            return false;
        }
        // The database name is passed twice, in the same way open passes it. Failures are reported
        // only through the false return; nothing records an error.
        resultJNI = EssCoreJni.getObject(ctx, NamedObjectType.OBJTYPE_OUTLINE, app, db, db, objName, loadEnabled);

        return resultJNI == 0;
    }

    public static boolean put(EssSession ess, String app, String db, String objName,
                              boolean loadEnabled)
    {
        // The manager is called before the static EssCoreJni call. A missing context returns false
        // at once.
        EssJniManager.getEssCoreJni();
        ContextHandle ctx = ess.getContextHandle();
        int resultJNI = -1;

        if (ctx == null)
        {
            return false;
        }
        // Failures are reported only through the false return. No errors collection is taken.
        resultJNI = EssCoreJni.putOutlineObject(ctx, app, db, objName, loadEnabled);

        return resultJNI == 0;
    }

    /**
     * Exports aliases from the table to the specified flat file
     * 
     * @param outline OutlineHandle
     * @param aliasTableName the name of the alias table where the aliases are
     * being extracted
     * @param filePath the file path where the aliases are extracted
     */
    public static boolean exportAliasTable(EssSession ess, OutlineHandle outline,
                                           String aliasTableName, String filePath, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();

        // Aliases from the named table are written to the file path as given.
        resultJNI = jni.exportAliasTable(inst, outline, aliasTableName, filePath);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
        }

        return resultJNI == 0;
    }

    /**
     * Adds aliases from the file to the alias table. On failure the name of
     * the alias table reported by the call, or the default alias table of the
     * server, is added to the errors.
     * 
     * @param outline OutlineHandle
     * @param aliasTableName the name of the alias table where the aliases are
     * being added
     * @param filePath the name of the existing file where the aliases are
     * @param bOverwrite whether to overwrite existing aliases
     * @param errors Collection of errors
     */
    public static boolean importAliasTable(EssSession ess, OutlineHandle outline,
                                           String aliasTableName, StringBuffer filePath,
                                           boolean bOverwrite, Collection errors)
    {
        int resultJNI = 0;
        InstanceHandle inst = retrieveInstanceHandle(ess);
        OutlineJni jni = new OutlineJni();
        // The buffer starts empty and is filled by the native call. Its content is read only on
        // failure, as a table name.
        StringBuffer errorFilePath = new StringBuffer(0);

        resultJNI = jni.importAliasTable(inst,
                                         outline,
                                         aliasTableName,
                                         filePath,
                                         bOverwrite,
                                         errorFilePath);
        if (resultJNI != 0)
        {
            errors.add(new CallError(resultJNI));
            // On failure, the text the call placed in the buffer is used as the alias table name
            // to report.
            String aliasTable = errorFilePath.toString();
            // An empty buffer falls back to the default table cached for this server by
            // getSettings. That value may be null if getSettings has not run for the server.
            if (aliasTable.length() == 0)
            {
                aliasTable = defaultAliasTableName.getProperty(ess.getServerName());
            }
            // A second CallError carries the table name with the ALIAS_TABLE_NAME code. Every
            // failure therefore adds two entries to errors: the call's code first, then the name.
            errors.add(new CallError(CallError.ALIAS_TABLE_NAME.longValue(),
                                     new Object[] { aliasTable }));
        }

        return resultJNI == 0;
    }
}
