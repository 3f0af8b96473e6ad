/*
 * Reads macro definitions from a server through MaxL "display macro" queries and recreates macros
 * on a target session by running their stored text. Each row's six columns become a DefaultMacro.
 * Server and application queries share the row layout and differ only in whether column 1, the
 * application name, must be empty or filled.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.DefaultMacro;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.maxl.MaxlResultSet;

import java.util.ArrayList;
import java.util.List;

public class MacroPrimitives {

    public static List getServerMacros(EssSession broker) {
        List list = new ArrayList();

        // A null result set gives an empty list rather than an exception.
        MaxlResultSet res = PrimitivesHelper.getResult(broker, "display macro all");

        if (res == null) {
            return list;
        }
        int cnt = 0;
        while (res.next() == true) {
            //  Column 1 is app name.
            String aString = res.getString(1);
            // Only rows with an empty application column are server-level macros; the server name
            // is taken from the session, not from the row.
            if (aString.length() <= 0) {
                Macro aMacro = new DefaultMacro();
                aMacro.setServerName(broker.getServerName());
                aMacro.setName(res.getString(2));
                aMacro.setSignature(res.getString(3));
                aMacro.setExpansion(res.getString(4));
                aMacro.setSpec(res.getString(5));
                aMacro.setComment(res.getString(6));
                list.add(aMacro);
            }
            cnt++;
        }
        return list;
    }

    public static List getApplicationMacros(EssSession server, String application) {
        List list = new ArrayList();

        MaxlResultSet res = PrimitivesHelper.getResult(server, 
                "display macro on application '" + application + "'");

        if (res == null) {
            return list;
        }
        int cnt = 0;
        while (res.next() == true) {
            //  Column 1 is app name.
            String aString = res.getString(1);
            // Keeps only rows that carry an application name, and stores that name on the macro.
            if (aString.length() >= 1) {
                Macro aMacro = new DefaultMacro();
                aMacro.setApplicationName(aString);
                aMacro.setName(res.getString(2));
                aMacro.setSignature(res.getString(3));
                aMacro.setExpansion(res.getString(4));
                aMacro.setSpec(res.getString(5));
                aMacro.setComment(res.getString(6));
                list.add(aMacro);
            }
            cnt++;
        }
        return list;
    }

    public static boolean createServerMacro(EssSession destServer, Macro originalMacro, boolean copyMacroText) 
                                     throws MacroException {
        String aString = null;
        // Never returns false: success gives true and failure throws MacroException with the
        // session's error text. createApplicationMacro follows the same rule.
        if (copyMacroText) {
            aString = originalMacro.getMacroText();
        } else {
            aString = originalMacro.getCreateText();
        }
        if (PrimitivesHelper.execCommand(destServer, aString)) {
            return true;
        }
        throw new MacroException(PrimitivesHelper.getErrorText(destServer));
    }

    public static boolean createApplicationMacro(EssSession destServer, 
            Macro originalMacro,
            boolean copyMacroText) throws MacroException {
        String aString = null;
        if (copyMacroText) {
            aString = originalMacro.getMacroText();
        } else {
            aString = originalMacro.getCreateText();
        }
        if (PrimitivesHelper.execCommand(destServer, aString)) {
            return true;
        }
        throw new MacroException(PrimitivesHelper.getErrorText(destServer));
    }


}
