/*
 * Builds a catalogue of function templates from a resource bundle chosen by type: 0 calc, 1
 * report, 2 filter, 3 formula. getList loads the bundle into the static resources field, clears
 * the shared static fnTemplateList, and calls generateList, which adds one FunctionCategory for
 * each name in the bundle's comma-separated Categories key. Two categories are filled from the
 * server instead of from the bundle: user-defined functions through addUDFList and user-defined
 * macros through addUDMList, each by running a display command on the session. Bundle entries that
 * carry a _Ver key are kept only when validVersion finds the server version at least that high.
 */
package com.ralnetia.eas.ralnetia.server.calcscript;

import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionCategory;
import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionInfo;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.server.PrimitivesHelper;
import com.ralnetia.eas.ralnetia.server.ServerPrimitives;
import com.ralnetia.eas.net.xml.Version;
import com.ralnetia.eas.server.ISession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;


public class FnTemplatePrimitives {

    /**
     * This is set by getList and read by generateList. It is reset to null when loading or
     * generation throws, and generateList then returns at once until getList loads a bundle again.
     */
    private static ResourceBundle resources = null;
    /**
     * Shared static state: every call clears and refills this one list under the class lock
     * and returns a copy of it.
     */
    private static List fnTemplateList = new ArrayList();

    public static synchronized List getList (ISession session, String appName, int type) {
        List list = new ArrayList();
        String rbName = "";

        if (type == 0) {
            rbName = "com.ralnetia.eas.ralnetia.server.calcscript.resources.CalcFnTemplates";
        } else if (type == 1) {
            rbName = "com.ralnetia.eas.ralnetia.server.calcscript.resources.ReportFnTemplates";
        } else if (type == 2) {
            rbName = "com.ralnetia.eas.ralnetia.server.calcscript.resources.FilterFnTemplates";
        } else if (type == 3) {
            rbName = "com.ralnetia.eas.ralnetia.server.calcscript.resources.FormulaFnTemplates";
        }

        try {
            // If this throws, the clear below never runs, so the copy returned at the end still
            // holds the previous call's categories.
            resources = ResourceBundle.getBundle(rbName, Locale.getDefault());
            if (fnTemplateList != null) { //cleanup
                fnTemplateList.clear();
            }
            generateList(session, appName, type);
        } catch (Exception e) {
            e.printStackTrace();
            resources = null;
        }
        // A copy is returned so that later calls, which clear and refill the shared list, do not
        // change what this caller holds.
        return new ArrayList(fnTemplateList);
    }

    /**
     * This method is public and synchronized on the class; called on its own, without getList, it
     * appends to the existing list using the last bundle loaded.
     */
    public static synchronized void generateList (ISession session, String appName, int type) {
        String category = "";

        if (resources == null)
            return;

        try {

            // Get the Categories and loop through them
            //
            String categories = resources.getString("Categories");
            StringTokenizer st = new StringTokenizer(categories,",");
            while (st.hasMoreTokens()) {
                category = st.nextToken();
                // Spaces in names become underscores for key lookups: category "Math Functions"
                // reads "Math_Functions_Type" and "Math_Functions". A missing key ends the walk at
                // the catch below, keeping the categories added so far.
                String categoryType = resources.getString(category.replace(' ','_') + "_Type");
                ArrayList fnList = new ArrayList();

                // Handle UDF or UDM separately
                if (category.replace(' ','_').equals("User_Defined_Functions")) {
                    // Without a session this category is still added, but with an empty function
                    // list.
                    if (session != null) {
                        fnList = (ArrayList)addUDFList(session,appName);
                    }
                } else if (category.replace(' ','_').equals("User_Defined_Macros")) {
                    if (session != null) {
                        fnList = (ArrayList)addUDMList(session,appName);
                    }
                } else {
                    String functions = resources.getString(category.replace(' ','_'));
                    StringTokenizer tokenizer = new StringTokenizer(functions,",");
                    while (tokenizer.hasMoreTokens()) {
                        String name = tokenizer.nextToken();
                        String prototype = "";
                        String description = "";
                        String signature = "";

                        try {
                            // A missing prototype becomes an empty string, while a missing _Args
                            // or _Ver value becomes null.
                            prototype = resources.getString(name.replace(' ','_') + "_Prototype");
                        } catch (MissingResourceException e) {
                            prototype = "";
                        }
                        try {
                             description = resources.getString(name.replace(' ','_') + "_Args");
                        } catch (MissingResourceException e) {
                             description = null;
                        }
                        try {
                             signature = resources.getString(name.replace(' ','_') + "_Ver");
                        } catch (MissingResourceException e) {
                             signature = null;
                        }

                        // Entries with no _Ver key are always listed, and validVersion accepts
                        // every entry when the session is null.
                        if (signature == null || signature == "" || validVersion(session, signature)) {
                           fnList.add(new FunctionInfo(name,prototype,description));
                        }
                    }
                }

                // A category is added even when none of its functions passed the filter.
                fnTemplateList.add(new FunctionCategory(category, categoryType, fnList));
            }
        } catch (MissingResourceException e) {
	   System.out.println("entered catch for MissingResourceException");
        }
    }

    /**
     * Parses the required version as "release.version.revision" and returns true when the server
     * version is equal or higher. Missing or non-numeric parts count as 0. Example: "7.1" gives 7,
     * 1, 0; server 7.1.2 passes on revision 2 > 0, while server 6.5.0 fails on release.
     */
    private static boolean validVersion (ISession session, String version) {
        if (session == null) {
            return true;
        }

        // Minimum version required by the template entry
        long curRel = 0;
        long curVer = 0;
        long curRev = 0;

        Version essVer = ServerPrimitives.getRalnetiaVersion((EssSession)session);
        long eRel = essVer.getRelease();
        long eVer = essVer.getVersion();
        long eRev = essVer.getRevision();

       StringTokenizer st = new StringTokenizer(version,".");
       String temp = "";

       if (st.hasMoreTokens()) {
            temp = st.nextToken();
	    try {
              curRel = Long.parseLong(temp);
	    }
	    catch (NumberFormatException e) {
              curRel = 0;
	    }

        }  if (st.hasMoreTokens()) {
            temp = st.nextToken();
	    try {
              curVer = Long.parseLong(temp);
	    }
	    catch (NumberFormatException e) {
              curVer = 0;
	    }

	} if (st.hasMoreTokens()) {
            temp = st.nextToken();
	    try {
              curRev = Long.parseLong(temp);
	    }
	    catch (NumberFormatException e) {
              curRev = 0;
	    }
       }

       // The four clauses together mean greater than or equal, comparing release first, then
       // version, then revision.
       if ((eRel > curRel) ||
	   (eRel == curRel && eVer > curVer) ||
	   (eRel == curRel && eVer == curVer && eRev > curRev) ||
	   (eRel == curRel && eVer == curVer && eRev == curRev)) {
              return true;
       }

        return false;
    }
    /**
     * Builds "display function all" when no application is given, or else names the application in
     * single quotes. An application name containing a quote returns an empty list without running
     * any command.
     */
    public static List addUDFList (ISession session, String appName) {
	String command = "display function";
        ArrayList udfList = new ArrayList();
        ArrayList functionList = new ArrayList();
        ArrayList specList = new ArrayList();

        if (appName == null || appName.length() == 0) {
           command = command + " all";
       } else {
           if (appName.indexOf('\'') != -1) {
               return udfList;
           }
           command = command + "  on application " + " '" + appName + "'";
       }

       // Execute the command to get a list of UDF
       boolean bRC = PrimitivesHelper.execCommand(session,command);
       if (!bRC) {
           return udfList;
       }
       // The two columns are paired by index: the spec at position i describes the function at
       // position i.
       PrimitivesHelper.getColumnValues(session,command,"function",functionList);
       PrimitivesHelper.getColumnValues(session,command,"spec",specList);

       for (int i=0; i<functionList.size(); i++) {
 	    String desc = (String)specList.get(i);
	    String spec = "";
	    // Keeps the text between the first "(" and the last ")". For example, "@FN(a, b)" gives
	    // "a, b". An empty spec, "()", or a spec without both brackets gives "".
	    if (desc.equals("") || desc.equals("()")) {
                spec = "";
	    } else if (desc.indexOf("(") != -1 && desc.lastIndexOf(")") != -1) {
		spec = desc.substring(desc.indexOf("(")+1,desc.lastIndexOf(")"));
	    }
            // Each user-defined function gets the fixed prototype "()", and its argument text
            // becomes the description.
            udfList.add(new FunctionInfo((String)functionList.get(i),"()",spec));
       }

	return udfList;
    }

    /**
     * Follows the same command pattern as addUDFList. It returns an empty list for a quoted
     * application name or a failed command, but null when the macro and signature columns differ
     * in length.
     */
    public static List addUDMList (ISession session, String appName) {
       String command = "display macro";
       ArrayList udmList = new ArrayList();
       ArrayList macroList = new ArrayList();
       ArrayList signatureList = new ArrayList();

       if (appName == null || appName.length() == 0) {
           command = command + " all";
       } else {
           if (appName.indexOf('\'') != -1) {
               return udmList;
           }
           command = command + "  on application " + "  '" + appName + "'";
       }

       // Execute the command to get a list of UDM
       boolean bRC = PrimitivesHelper.execCommand(session,command);
       if (!bRC) {
          return udmList;
       }
       PrimitivesHelper.getColumnValues(session,command,"macro",macroList);
       PrimitivesHelper.getColumnValues(session,command,"signature",signatureList);

       if (macroList == null || signatureList == null ||
           macroList.size() != signatureList.size()) {
           return null;
       }

       for (int i=0; i<macroList.size(); i++) {
            String signature = (String)signatureList.get(i);
            // The macro's signature serves as the prototype, and the description is left null.
            udmList.add(new FunctionInfo((String)macroList.get(i),signature,null));
       }


       return udmList;
    }
}
