/*
 * Declares native methods bound to the dataprepjni library, plus a console driver that calls two
 * of them. Every native method takes a ContextHandle first, and all but the two replace methods
 * return an int. The class holds no fields, so any state lives only in the handles, result objects
 * and lists that callers pass in. The static block loads the library when the class is
 * initialized, which happens before main or any native call can run. The driver connects, wraps
 * the native context, reads a rules object by name, exports it as XML and saves it under a new
 * name.
 */
package com.ralnetia.eas.ralnetia.api.jni;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.RalnetiaObject;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPSqlConnectionInfo;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.maxl.DriverManager;
import com.ralnetia.maxl.MaxLException;

import java.util.ArrayList;

public final class DataPrepJni {

    static {
        // The name is mapped per platform, for example to libdataprepjni.so or dataprepjni.dll,
        // and searched on java.library.path; if it cannot be loaded, an UnsatisfiedLinkError stops
        // class initialization.
        System.loadLibrary("dataprepjni");
    }

    public DataPrepJni(){}

    public native int readRulesObject(ContextHandle context, String objName,
                                      RulesObject rObject);

    /**
     * fieldNumber and noOfRows are shorts, limited to -32768..32767; an int narrowed to fit wraps,
     * so 40000 arrives as -25536.
     */
    public native int readDataFile(ContextHandle context, int sourceType,
                                   String connString, String userId, String password,
                                   short fieldNumber, short noOfRows,
                                   ArrayList fields);

    /**
     * quoteCharacter is a single UTF-16 code unit, so a quote character outside the Basic
     * Multilingual Plane cannot be passed.
     */
    public native int applyDelimiter(ContextHandle context, java.lang.String delimiterString,
                                     short delimiterType, char quoteCharacter, int startRecord,
                                     java.util.ArrayList records);

    public native int parseDBHeader(ContextHandle contextHandle,
                                    String recordString, FieldAttributeInfo fieldAttributeInfo);

    public native int actionSplit(ContextHandle context, String recordString,
                                  short fieldNumber, short fieldStart, ArrayList records);

    public native int actionMove(ContextHandle context, String recordString,
                                 short fieldNumber, short fieldStart, ArrayList records);

    public native int actionJoin(ContextHandle context, String recordString,
                                 short fieldNumber, short fieldCount[], ArrayList records);

    public native int actionCreate(ContextHandle context, String recordString,
                                   short fieldNumber, short fieldStart, short fieldCount[],
                                   ArrayList records);

    public native int actionCreateText(ContextHandle context, String recordString,
                                       short fieldNumber, String newString, ArrayList records);

    /**
     * These two return their text as a String instead of an int; Java strings are immutable, so
     * the result can come back only through this return value and never through the String
     * arguments.
     */
    public native String replaceSubString(ContextHandle context,
                                          String searchString, boolean matchCase, boolean matchStart,
                                          boolean matchEnd, String replaceString, String replaceByString);

    public native String replaceWholeWord(ContextHandle context, String searchString,
                                          boolean matchCase, boolean matchStart, boolean matchEnd,
                                          String replaceString, String replaceByString);

    public native int saveRulesObject(ContextHandle contextHandle,
                                      String objName, RulesObject rObject);

    public native int getDSNList(ContextHandle context, int sourceType,
                                 ArrayList dsnNames);

    public native int readSQLRecords(ContextHandle context, DPSqlConnectionInfo connectionInfo,
                                     short fieldNumber, short noOfRows, ArrayList fields,
                                     ArrayList records);

    public native int buildDimension(ContextHandle context, RalnetiaObject database,
                                     RalnetiaObject rulesObject, String dataFile, String userName,
                                     String errorFile);

    public native int importData(ContextHandle context, RalnetiaObject database,
                                 RalnetiaObject rulesObject, String dataFile, String userName,
                                 boolean abortOnError, String errorFile);
    

    public static void main(String[] args) {

        // Any count other than four prints the usage line and exits with status 0, the same status
        // as a normal run.
        if (args.length != 4) {
            System.out.println(
            "Usage: java com.ralnetia.eas.ralnetia.api.jni.DataPrepJni <host> <user> <password> <filename>");
            System.exit(0);
        }

        // Only MaxLException is caught and printed; any unchecked exception or error raised below,
        // such as an UnsatisfiedLinkError from a native call, leaves main.
        try {
            int pConnection = DriverManager.getConnection(
                args[0], args[1], args[2]).getNativeContext();

            // A native context of 0 is treated as no connection, so the whole sequence is skipped
            // and main ends with no further output.
            if (pConnection != 0) {
                DataPrepJni dataPrepJni = new DataPrepJni();
                ContextHandle contextHandle = new ContextHandle(pConnection);
                System.out.println("Start API calls...");
                RulesObject rObject = new RulesObject();
                // main does not look at the int returned by readRulesObject or saveRulesObject, so
                // the export and the save run whatever the read reports. args[3] names both the
                // object read and, with .new appended, the one saved: sales becomes sales.new.
                dataPrepJni.readRulesObject(contextHandle, args[3], rObject);
                GenericXmlObject xRulesObject = new GenericXmlObject();
                xRulesObject.add(rObject);
                System.out.println("Calling save rules object");
                // XML export errors, to the console or the file, are only printed so that the save
                // still runs.
                try {
                    System.out.println(xRulesObject.exportXmlAsString());
                    xRulesObject.exportXmlToFile("d:\\test\\out.xml");
                } catch (Exception e) {
                    System.out.println(e);
                }
                dataPrepJni.saveRulesObject(contextHandle, args[3] + ".new", rObject);
                System.out.println();
            }
        } catch(MaxLException e) { System.out.println(e); }
    }
}
