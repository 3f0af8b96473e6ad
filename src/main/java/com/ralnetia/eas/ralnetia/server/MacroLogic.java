package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.Macro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Macro Interface.
 * 
 *
 */
public class MacroLogic {

    /**
     * Get list of all of the server macros.
     * @param broker
     * @return List of Macro(s)
     */
    public List getServerMacros(EssSession broker) {
        return MacroPrimitives.getServerMacros(broker);
    }

    /**
     * Get a list of all of the application macros.
     * @param server
     * @param application
     * @return List of Macro(s)
     */
    public List getApplicationMacros(EssSession server, String application) {
        return MacroPrimitives.getApplicationMacros(server, application);
    }

    /**
     * Copy an existing server macro.  In other words, re-create the macro on the
     * destination server.
     * @param destBroker
     * @param originalMacro
     * @param copyMacroText If true copy the macro's macroText(), otherwise copy the macro's createText().
     * @return True if the operation was successful, otherwise an exception is thrown.
     * @throws MacroException
     */
    public boolean createServerMacro(EssSession destBroker, 
            Macro originalMacro,
            boolean copyMacroText) throws MacroException {
        // Changes the caller's macro in place: it keeps the destination server name after this
        // call.
        originalMacro.setServerName(destBroker.getServerName());
        return MacroPrimitives.createServerMacro(destBroker, originalMacro, copyMacroText);
    }

    /**
     * Copy an existing application macro.  In other words, re-create the macro
     * under the given application.
     * @param destServer
     * @param originalMacro
     * @param application
     * @param copyMacroText If true copy the macro's macroText(), otherwise copy the macro's createText().
     * @return True if the operation was successful, otherwise an exception is thrown.
     * @throws MacroException
     */
    public boolean createApplicationMacro(EssSession destServer, 
            Macro originalMacro,
            String application, 
            boolean copyMacroText) throws MacroException {
        // Changes the caller's macro in place: it keeps the given application name after this
        // call, whether or not the create succeeds.
        originalMacro.setApplicationName(application);
        return MacroPrimitives.createApplicationMacro(destServer, originalMacro, copyMacroText);
    }

    /**
     * Recreate all server macros under the destination server context.
     * @param srcBroker
     * @param destBroker
     * @param copyMacroText True if the macro should be created using the macroText(), otherwise 
     *                      use the createText().
     * @return True if all of the macros were created else a MacroException is thrown.  If some are 
     *              migrated and some fail the MacroException will contain a list of error messages.
     * @throws MacroException
     */
    public boolean migrateServerMacros(EssSession srcBroker,
            EssSession destBroker,
            boolean copyMacroText) {
        // Failures are collected rather than stopping the loop, so every source macro is attempted
        // once. MacroException is thrown here without a throws clause, so callers are not forced
        // to catch it.
        Iterator iter = getServerMacros(srcBroker).iterator();
        List errList = new ArrayList();
        while (iter.hasNext()) {
            try {
                Macro aMacro = (Macro)iter.next();
                aMacro.setServerName(destBroker.getServerName());
                createServerMacro(destBroker, aMacro, copyMacroText);
            } catch (MacroException ex) {
                errList.add(ex.getMessage());
            }
        }
        // An empty error list means every macro was created; a source with no server macros also
        // returns true.
        if (errList.size() < 1) {
            return true;
        }
        // One exception carries all messages, in the order the macros were listed.
        throw new MacroException(errList); 
    }

    /**
     * Recreate all application macros under the destination server context.
     * @param srcServer
     * @param application
     * @param destServer
     * @param copyMacroText True if the macro should be created using the macroText(), otherwise 
     *                      use the createText().
     * @return True if all of the macros were created else a MacroException is thrown.  If some are 
     *              migrated and some fail the MacroException will contain a list of error messages.
     * @throws MacroException
     */
    public boolean migrateApplicationMacros(EssSession srcServer, 
            String application, 
            EssSession destServer, 
            boolean copyMacroText) {
        // Same collect-then-throw pattern as migrateServerMacros: one exception at the end lists
        // every failed macro's message.
        Iterator iter = getApplicationMacros(srcServer, application).iterator();
        List errList = new ArrayList();
        while (iter.hasNext()) {
            try {
                Macro aMacro = (Macro)iter.next();
                // The macro is re-created under the same application name it was read from.
                createApplicationMacro(destServer, aMacro, application, copyMacroText);
            } catch (MacroException ex) {
                errList.add(ex.getMessage());
            }
        }
        if (errList.size() < 1) {
            return true;
        }
        throw new MacroException(errList); 
    }

}
