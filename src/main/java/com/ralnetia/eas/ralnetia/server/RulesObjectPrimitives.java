/*
 * Wraps native calls so server code can manage rules objects and run data-preparation steps on
 * sample records. The catalog methods (list, get, put, delete, lock, unlock, copy, rename) pass a
 * session's context and the rules object type to the core native layer. Most of them turn a zero
 * status into true. The data-preparation methods share one pattern: with a session they use its
 * context, and with a null session they build a fresh local context from the core instance handle.
 * They then call a new DataPrepJni. The record-processing methods change the DPRecord objects in
 * the caller's lists in place, and no state is kept between calls.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreate;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreateText;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionJoin;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionMove;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionSplit;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ReplaceRuleInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.RuleInfo;
import com.ralnetia.eas.ralnetia.api.jni.DataPrepJni;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPRecord;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPSqlConnectionInfo;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no instance state, and every method is static and takes a session first. Most
 * data-preparation methods also accept a null session and then do their work in a local context.
 */
public class RulesObjectPrimitives {

    /** Object type passed to the core object calls for rules objects. */
    private static final int OBJECT_TYPE_RULES = 8;

    /** Record type passed to readDataFile to read the header record. */
    private static final int DATA_FILE_HEADER = 2048;

    public RulesObjectPrimitives() {
    }

    /** Get list of files in the objects catalog */
    public static List getList(EssSession session, String appName, String dbName) {

        // listObjects receives this list as its output. Its status is not checked, so the list is
        // returned as that call left it.
        List vRules = new ArrayList();

        EssCoreJni coreJni = EssJniManager.getEssCoreJni();
        coreJni.listObjects(EssJniManager.getContextHandle(session),
                OBJECT_TYPE_RULES,
                appName, dbName, vRules);

        return vRules;
    }

    /** Download a rules object from a database to EAS Client.
    *
    */
    public static boolean get(EssSession session, String appName,
            String dbName, String rulesName, String localFileName,
            boolean directIO) {

        boolean ok = false;
        EssCoreJni coreJni = EssJniManager.getEssCoreJni();
        // Only a zero status counts as success. Any other value gives false, and the status itself
        // is not passed on to the caller.
        int ret = coreJni.getObject(EssJniManager.getContextHandle(session),
            OBJECT_TYPE_RULES,
            appName, dbName, rulesName, localFileName, directIO);
        if (ret == 0) {
            ok = true;
        }
        return ok;
    }

    /** Upload a rules object from EAS Client to server
    *
    */
    public static boolean put(EssSession session, String appName,
            String dbName, String rulesName, String localFileName,
            boolean directIO) {

        boolean ok = false;
        EssCoreJni coreJni = EssJniManager.getEssCoreJni();
        // Same status rule as get(): zero becomes true and everything else becomes false.
        int ret = coreJni.putObject(EssJniManager.getContextHandle(session),
            OBJECT_TYPE_RULES,
            appName, dbName, rulesName, localFileName, directIO);
        if (ret == 0) {
            ok = true;
        }
        return ok;
    }

    public static boolean delete(EssSession session, String appName,
        String dbName, String rulesName) {

        boolean ok = false;
        EssCoreJni coreJni = EssJniManager.getEssCoreJni();
        // The object is named by application, database and rules name, and the caller sees only
        // whether the status was zero.
        int ret = coreJni.deleteObject(
            EssJniManager.getContextHandle(session),
            OBJECT_TYPE_RULES,
            appName, dbName, rulesName);
        if (ret == 0) {
            ok = true;
        }
        return ok;
    }

    /** Acquire a lock on a RulesObject.
    *
    * @return int        - status code of the lock call
    */
    public static int lock(EssSession session, String appName, String dbName, String rulesName) {

        int ret = -1;
        EssCoreJni coreJni = EssJniManager.getEssCoreJni();
        // Unlike the other catalog calls, the raw lock status is returned, so callers must test it
        // themselves. The -1 start value is always replaced by the call result.
        ret = coreJni.lockObject(EssJniManager.getContextHandle(session),
            OBJECT_TYPE_RULES,
            appName, dbName, rulesName);
        return ret;
    }

    /** unlock a RulesObject.
    *
    * @return boolean    - true if the object was unlocked
    */
    public static boolean unlock(EssSession session, String appName,
            String dbName, String rulesName) {

        boolean ok = false;
        EssCoreJni coreJni = EssJniManager.getEssCoreJni();
        // Zero from unlockObject is the only status reported as true.
        int ret = coreJni.unlockObject(
            EssJniManager.getContextHandle(session),
            OBJECT_TYPE_RULES,
            appName, dbName, rulesName);
        if (ret == 0) {
            ok = true;
        }
        return ok;
    }

    public static boolean copy(EssSession session, String appName, String dbName,
        String rulesName, String targetAppName, String targetDbName, String newName) {

        boolean ok = false;
        EssCoreJni coreJni = EssJniManager.getEssCoreJni();
        // Target and source names are interleaved here: target app, source app, target db, source
        // db, then the new name before the source rules name. Reordering them would swap which
        // object is read and which is written.
        int ret = coreJni.copyObject(
            EssJniManager.getContextHandle(session),
            OBJECT_TYPE_RULES,
            targetAppName, appName, targetDbName, dbName, newName, rulesName);
        if (ret == 0) {
            ok = true;
        }
        return ok;
    }

    public static boolean rename(EssSession session, String appName, String dbName,
        String newrulesName, String rulesName) {

        boolean ok = false;
        EssCoreJni coreJni = EssJniManager.getEssCoreJni();
        // The parameters arrive as new name then old name, but they are passed to renameObject as
        // old name then new name.
        int ret = coreJni.renameObject(
            EssJniManager.getContextHandle(session),
            OBJECT_TYPE_RULES,
            appName, dbName, rulesName, newrulesName);
        if (ret == 0) {
            ok = true;
        }
        return ok;
    }

    /** readRulesObject
    *
    * @param appName - the application name
    * @param dbName  - the database name
    * @param rulesName - the rules object name; without a session, the local file name
    * @param downloaded - passed to get() as the direct I/O flag
    * @param ro      - the RulesObject to fill
    * @return boolean - true if the rules object was read
    */
    public static boolean readRulesObject(EssSession session, String appName, String dbName,
            String rulesName, boolean downloaded, RulesObject ro) {

        String tmpfileName = "";
        boolean ok = false;
        EssCoreJni coreJni;
        ContextHandle context;

        DataPrepJni dataPrepJni = new DataPrepJni();

        // Without a session, nothing is downloaded and rulesName is read directly as a local file
        // path.
        if (session == null) {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
            tmpfileName = rulesName;
        } else {
            context = EssJniManager.getContextHandle(session);
            // With a session, the object is first copied to a generated temporary file, which is
            // read and then removed.
            tmpfileName = ObjectHelper.generateTmpFileName();
            // The downloaded parameter serves as the direct I/O flag for get() and is then
            // overwritten with its result. A failed download returns false before any read.
            downloaded = get(session, appName, dbName, rulesName, tmpfileName, downloaded);
            if (!downloaded) {
                return false;
            }
        }
        // Fills ro from the file. A zero status is the only result reported as success.
        int ret = dataPrepJni.readRulesObject(context, tmpfileName, ro);

        if (ret == 0) {
            ok = true;
        }
        // Only the temporary copy is deleted; in the local case the file belongs to the caller and
        // is left in place.
        if (session != null) {
            ObjectHelper.deleteFile(tmpfileName);
        }
        return ok;
    }

    /** readDataFile
    *
    * @param dataFileName - the filename on the server or on the client
    * @param fieldSep -- String of the field separator characters
    * @param textQual - the field qualifier character
    * @param startRow - the starting row
    * @param numRows - the number of rows to be read
    * @param recType - the record type to read
    * @return ArrayList - the records read
    */
    public static ArrayList readDataFile(EssSession session, String dataFileName,
            String fieldSep, String textQual, short startRow, short numRows,
            int recType) {

        ContextHandle context;
        EssCoreJni coreJni;

        // The context choice decides whether dataFileName is resolved on the server or on the
        // client.
        if (session != null) {
            context = EssJniManager.getContextHandle(session);
        } else {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
        }

        DataPrepJni dataPrepJni = new DataPrepJni();
        ArrayList outVec = new ArrayList();
        // recType selects which records the native reader returns. Its status is not checked, so
        // callers see only the rows placed in outVec, which may be empty.
        dataPrepJni.readDataFile(context, recType, dataFileName,
                fieldSep, textQual, startRow, numRows, outVec);

        return outVec;
    }

    /** readHeaderRecord
    *
    * @param appName - the application name
    * @param dbName  - the database name
    * @param dataFileName - the filename on the server or on the client
    * @param fieldSep
    * @param numRows
    *
    * @return String - the header string
    */
    public static String readHeaderRecord(EssSession session, String appName,
            String dbName, String dataFileName, short fieldSep,
            short numRows) {

        ContextHandle context;
        EssCoreJni coreJni;

        if (session != null) {
            context = EssJniManager.getContextHandle(session);
        } else {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
        }
        DataPrepJni dataPrepJni = new DataPrepJni();
        ArrayList outVec = new ArrayList();
        // This overload takes the header record type plus the application and database names.
        // fieldSep is a short code here, not the separator string that readDataFile's caller
        // passes.
        int ret = dataPrepJni.readDataFile(context, DATA_FILE_HEADER, appName,
                dbName, dataFileName, fieldSep, numRows, outVec);

        if (ret != 0) {
            return (String) outVec.get(0);
        } else {
            return new String();
        }
    }

    /** readDBHeaderRecord
    *
    * @param session
    * @param appName
    * @param dbName
    * @param sql
    * @param fieldSep
    * @param numRows
    * @return String - the header string
    */
    public static String readDBHeaderRecord(EssSession session, String appName,
            String dbName, String sql, short fieldSep,
            short numRows) {

        ContextHandle context;
        EssCoreJni coreJni;

        if (session != null) {
            context = EssJniManager.getContextHandle(session);
        } else {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
        }
        DataPrepJni dataPrepJni = new DataPrepJni();
        ArrayList outVec = new ArrayList();
        // Same header read as readHeaderRecord, but the SQL text takes the place of the file name
        // in the native call.
        int ret = dataPrepJni.readDataFile(context, DATA_FILE_HEADER, appName,
            dbName, sql, fieldSep, numRows, outVec);

        if (ret != 0) {
            return (String) outVec.get(0);
        } else {
            return new String();
        }
    }

    public static String readDLHeaderRecord(EssSession session, String appName,
            String dbName, String srcId, short fieldSep,
            short numRows) {

        ContextHandle context;
        EssCoreJni coreJni;

        if (session != null) {
            context = EssJniManager.getContextHandle(session);
        } else {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
        }
        DataPrepJni dataPrepJni = new DataPrepJni();
        ArrayList outVec = new ArrayList();
        // Same header read again, with srcId in the position of the file name.
        int ret = dataPrepJni.readDataFile(context, DATA_FILE_HEADER, appName,
            dbName, srcId, fieldSep, numRows, outVec);

        if (ret != 0) {
            return (String) outVec.get(0);
        } else {
            return new String();
        }
    }

    /** applyRules
    *
    * @param vecRules
    * @param vecFileData
    *
    * @return int return code
    */
    public static int applyRules(EssSession session, ArrayList vecRules, ArrayList vecFileData) {

        ArrayList v;
        int ret = 0;
        ContextHandle context;
        EssCoreJni coreJni;

        if (session != null) {
            context = EssJniManager.getContextHandle(session);
        } else {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
        }

        DataPrepJni dataPrepJni = new DataPrepJni();

        // Each record runs through the whole rule list in order before the next record starts, so
        // rules can build on columns made by earlier rules.
        for (int i = 0; i < vecFileData.size(); i++) {
            DPRecord record = (DPRecord) vecFileData.get(i);
            for (int j = 0; j < vecRules.size(); j++) {
                RuleInfo ri = (RuleInfo) vecRules.get(j);
                ActionInfo action  = ri.getRuleAction();
                // The field list is fetched again for every rule. Each action therefore sees the
                // fields that the previous rule stored back through setFieldList.
                v = record.getFieldList();
                // Only these five action classes reach a native call. Any other action leaves ret
                // at its previous value, and the record's fields are stored back unchanged.
                if (action instanceof ActionSplit) {
                    ret = dataPrepJni.actionSplit(context, record.getRecord(),
                            ((ActionSplit) action).getColumn(), ((ActionSplit) action).getNumChars(), v);
                }
                if (action instanceof ActionMove) {
                    ret = dataPrepJni.actionMove(context, record.getRecord(),
                            ((ActionMove) action).getColumn(), ((ActionMove) action).getNewColumn(), v);
                }
                if (action instanceof ActionJoin) {
                    ret = dataPrepJni.actionJoin(context, record.getRecord(),
                            ((ActionJoin) action).getNumColumns(), ((ActionJoin) action).getColumnList(), v);
                }
                if (action instanceof ActionCreate) {
                    ret = dataPrepJni.actionCreate(context, record.getRecord(), ((ActionCreate) action).getNewColumn(),
                            ((ActionCreate) action).getNumColumns(), ((ActionCreate) action).getColumnList(), v);
                }
                if (action instanceof ActionCreateText) {
                    ret = dataPrepJni.actionCreateText(context, record.getRecord(), ((ActionCreateText) action).getNewColumn(),
                            ((ActionCreateText) action).getText(), v);
                }
                // A nonzero status skips the remaining rules for this record only. The outer loop
                // still moves on, and later records can reset ret.
                if (ret != 0) {
                    break;
                }
                record.setFieldList(v);
            } // for j
        } // for i
        // The result is the status of the last native call made. For example, a failure on record
        // 1 followed by a success on record 2 returns zero.
        return ret;
    }

    public static int applyDelimiter(EssSession session, short fileType,
            char delim, int recFlags, ArrayList vecFileData) {

        int ret = 0;
        ContextHandle context;
        EssCoreJni coreJni;

        if (session != null) {
            context = EssJniManager.getContextHandle(session);
        } else {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
        }

        DataPrepJni dataPrepJni = new DataPrepJni();

        // Each record's raw text is split into a new list, which replaces its old fields.
        for (int i = 0; i < vecFileData.size(); i++) {
            DPRecord record = (DPRecord) vecFileData.get(i);
            ArrayList newVec = new ArrayList();
            ret = dataPrepJni.applyDelimiter(context, record.getRecord(), fileType, delim, recFlags, newVec);
            // Unlike applyRules, a failure stops the whole pass. Earlier records keep their new
            // fields, while the failing record and later records keep their old ones.
            if (ret != 0) {
                break;
            }
            record.setFieldList(newVec);
        }
        return ret;
    }

    /** applyFieldAttributes
    *
    * @param vecRules
    * @param vecFileData
    *
    * @return int return code
    */
    public static int applyFieldAttributes(EssSession session, LinkedList vecRules,
        ArrayList vecFileData) {

        ArrayList v = null;
        int ret = 0;
        ContextHandle context;
        EssCoreJni coreJni;

        if (session != null) {
            context = EssJniManager.getContextHandle(session);
        } else {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
        }

        DataPrepJni dataPrepJni = new DataPrepJni();

        // Field j of every record is paired with entry j of vecRules, so the attribute list works
        // as a column-by-column map. A null entry leaves that column untouched.
        for (int i = 0; i < vecFileData.size(); i++) {
            DPRecord dpr = (DPRecord) vecFileData.get(i);
            v = dpr.getFieldList();

            for (int j = 0; j < v.size(); j++) {
                FieldAttributeInfo fai = (FieldAttributeInfo) vecRules.get(j);
                if (fai == null) {
                    continue;
                }
                // Replacements run in list order, and each one works on the output of the previous
                // one.
                ArrayList repStrs = fai.getReplaceInfoList();
                if (repStrs != null) {
                    for (int k = 0; k < repStrs.size(); k++) {
                        ReplaceRuleInfo rri = (ReplaceRuleInfo) repStrs.get(k);
                        // The whole-word flag picks which native function is called. It is also
                        // passed through to that function.
                        if (!rri.getMatchWholeWord()) {
                            v.set(j, dataPrepJni.replaceSubString(context, (String) v.get(j),
                                    rri.getCaseSensitive(), rri.getMatchWholeWord(),
                                    rri.getReplaceAllOccurances(), rri.getFindStr(), rri.getReplaceStr()));
                        } else {
                            v.set(j, dataPrepJni.replaceWholeWord(context, (String) v.get(j),
                                    rri.getCaseSensitive(), rri.getMatchWholeWord(),
                                    rri.getReplaceAllOccurances(), rri.getFindStr(), rri.getReplaceStr()));
                        }
                    }
                }

                // Trimming runs before whitespace is replaced, so edge spaces are removed instead
                // of becoming underscores: " a b " becomes "a b" and then "a_b".
                if (fai.getDropWhite() && v.get(j) != null) {
                    v.set(j, ((String) v.get(j)).trim());
                }
                // Tab, carriage return, newline and space each become an underscore, so "x\ty z"
                // turns into "x_y_z".
                if (fai.getReplaceSpaces()) {
                    String fieldValue = (String) v.get(j);
                    if (fieldValue != null) {
                        v.set(j, fieldValue.
                                replace('\t', '_').
                                replace('\r', '_').
                                replace('\n', '_').replace(' ', '_'));
                    }
                }
                // The prefix is added even to an empty value, while the suffix below needs a
                // non-empty one. With prefix "P" and suffix "S", "" becomes "P", not "PS".
                if (fai.getPrefix() != null && !fai.getPrefix().equals("")) {
                    StringBuffer sb = new StringBuffer((String) v.get(j));
                    v.set(j, sb.insert(0, fai.getPrefix()).toString());
                }
                if (fai.getSuffix() != null && !fai.getSuffix().equals("")) {
                    String fieldValue = (String) v.get(j);
                    if (fieldValue != null && fieldValue.length() != 0) {
                        v.set(j, fieldValue.concat(fai.getSuffix()));
                    }
                }
                // Scaling runs after the prefix and suffix, so a prefix such as "X" makes the
                // parse fail and leaves the value unscaled. For example, "12.5" with factor 2
                // becomes "25.0".
                if (fai.getScale()) {
                    String fieldValue = (String) v.get(j);
                    if (fieldValue != null && fieldValue.length() != 0) {
                        try {
                            double dv = Double.parseDouble(fieldValue);
                            double scalFac = fai.getScaleValue();
                            // A zero factor and an unparsable value both leave the field as it
                            // was.
                            if (scalFac != 0) {
                                v.set(j, "" + (dv * scalFac));
                            }
                        } catch (Exception e) { }
                    }
                }
                // field case 1: lower case
                if (fai.getFieldCase() == 1) {
                    String fieldValue = (String) v.get(j);
                    if (fieldValue != null && fieldValue.length() != 0) {
                        v.set(j, fieldValue.toLowerCase());
                    }
                }
                // field case 2: upper case
                if (fai.getFieldCase() == 2) {
                    String fieldValue = (String) v.get(j);
                    if (fieldValue != null && fieldValue.length() != 0) {
                        v.set(j, fieldValue.toUpperCase());
                    }
                }
                if (ret != 0) {
                    break;
                }
                dpr.setFieldList(v);
            }
        }
        return ret;
    }

    public static int parseDBHeader(EssSession session, LinkedList vecFAIs, ArrayList vecColNames) {

        int ret = 0;
        ContextHandle context;
        EssCoreJni coreJni;

        if (session != null) {
            context = EssJniManager.getContextHandle(session);
        } else {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
        }

        DataPrepJni dataPrepJni = new DataPrepJni();

        // One FieldAttributeInfo is made per column name, in order, and it is appended whatever
        // status the parse gives. vecFAIs therefore lines up index for index with vecColNames.
        for (int i = 0; i < vecColNames.size(); i++) {
            String column = (String) vecColNames.get(i);
            FieldAttributeInfo fai = new FieldAttributeInfo();
            ret = dataPrepJni.parseDBHeader(context, column, fai);
            vecFAIs.add(fai);
        }
        // Only the last column's parse status is returned. An earlier failure is hidden if the
        // final column succeeds.
        return ret;
    }

  /**
   * Verify a RulesObject
   *
   * @param appName           - the application name
   * @param dbName            - the database name
   * @param dpao              - the associated object to verify
   * @param vRecords          - the data array to be used for verification support
   * @return int              - return status
   */
    public static int verify(EssSession session, String appName, String dbName,
            DPAssociatedObject dpao, ArrayList vRecords) {

        // Verification is delegated to a DataPrepVerify built around the associated object, and
        // its status is returned unchanged.
        DataPrepVerify dpv = new DataPrepVerify(dpao);
        return dpv.verify(session, appName, dbName, vRecords);
    }


  /** saveRulesObject
    *
    * @param appName - the application name
    * @param dbName  - the database name
    * @param rulesName - the filename to save the RulesObject to
    * @param ro - the RulesObject
    * @return boolean  - return status
    */
    public static boolean saveRulesObject(EssSession session, String appName,
            String dbName, String rulesName, RulesObject ro) {

        boolean ok = false;
        EssCoreJni coreJni;
        ContextHandle context;
        DataPrepJni dpj = new DataPrepJni();
        int ret = 0;

        // With no session, rulesName is written as a local file through a new local context.
        if (session == null) {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
        } else {
            context = EssJniManager.getContextHandle(session);
        }

        // The rules object is written under rulesName. A zero status is the only result reported
        // as success.
        ret = dpj.saveRulesObject(context, rulesName, ro);
        if (ret == 0) {
            ok = true;
        }
        return ok;
    }

    public static List getDSNList(EssSession session) {
        ContextHandle context = null;
        EssCoreJni coreJni;

        ArrayList hostList = new ArrayList();

        DataPrepJni dpj = new DataPrepJni();
        if (session == null) {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
        } else {
            context = EssJniManager.getContextHandle(session);
        }


        // The names are gathered into hostList. The status is not checked, so the returned list is
        // simply whatever the call placed there.
        dpj.getDSNList(context, 1, hostList);
        return hostList;
    }

        public static int readSQLRecords(EssSession session, DPSqlConnectionInfo sqlInfo,
                                         short numRecsToRead, short numRows,
                                         ArrayList  tmpVec, ArrayList webMessages)
        {
          ContextHandle context;
          EssCoreJni coreJni;

          // Uses the same context rule as the methods above: the session's context when there is
          // one, otherwise a new local one.
          if (session != null)
           context = EssJniManager.getContextHandle (session);
          else
          {
            coreJni = EssJniManager.getEssCoreJni();
            context = new ContextHandle();
            coreJni.createLocalContext(coreJni.getInstanceHandle(), context);
          }

          DataPrepJni jni= new DataPrepJni ();

          // The native status is returned directly. tmpVec and webMessages are passed through as
          // output lists for the rows and messages.
          return jni.readSQLRecords(context,  sqlInfo,
                                            numRecsToRead,
                                            numRows,
                                            tmpVec,
                                            webMessages);
	}

}
