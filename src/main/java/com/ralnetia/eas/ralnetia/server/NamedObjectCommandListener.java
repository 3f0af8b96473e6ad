/*
 * Handles client commands that unlock, delete and list named objects on a server. Each handler
 * looks up the EssSession for the "servername" parameter, clears its error map, runs
 * NamedObjectLogic, and stores an XML message list under "theResult" in request scope. The boolean
 * return is false only when an exception escapes the work. An operation that fails without
 * throwing still returns true, and its failure shows only in the stored messages.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.NamedObjectInfo;
import com.ralnetia.eas.ralnetia.defs.NamedObjectLockedException;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ObjectName Command Listener.
 * 
 *
 */

public class NamedObjectCommandListener extends AppManCommandListener {

    public NamedObjectCommandListener() {
    }

    /**
     * removeLocks - unlocks the named objects passed in the "objectList" parameter.
     */
    public boolean removeLocks(CommandEvent ev) {
        boolean retVal = true;
        ServiceContext sc = ev.getServiceContext();
        String serverName = (String)ev.getRawParameter("servername");
        String o = (String)ev.getRawParameter("objectList");
        RalnetiaMessageList errMsgs = new RalnetiaMessageList();
        ArrayList fbMsgs = null;

        try {
            EssSession essSess = (EssSession)SessionManager.
                                    getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                               serverName,
                                               storeService,
                                               sc);
            NamedObjectLogic logic = new NamedObjectLogic();
            // Clearing first means getErrors below returns only the errors from this request.
            PrimitivesHelper.clearErrors(essSess); //Clear the error map, just in case.
            GenericXmlObject objIn = new GenericXmlObject();
            objIn.importXml(o);
            Object[] theObs = objIn.getData();
            ArrayList objs = new ArrayList();
            // Entries of any type other than NamedObjectInfo are dropped silently, so an empty or
            // mixed list still reaches unlock.
            if (theObs != null && theObs.length > 0) {
                for (int i = 0; i < theObs.length; i++) {
                    if (theObs[i] instanceof NamedObjectInfo) {
                        objs.add(theObs[i]);
                    }
                }
            }
            
            if (!logic.unlock(essSess, objs)) {
                // The operation failed, pass back any possible errors.
                fbMsgs = (ArrayList)PrimitivesHelper.getErrors(essSess);
                // A failure with no recorded errors still sends one Info status with empty text,
                // so the exported list is never empty.
                if (fbMsgs.size() == 0) {
                    fbMsgs = new ArrayList();
                    fbMsgs.add(new CommandStatus("", "Info", 0));
                }
            } else {
                fbMsgs = new ArrayList();
                fbMsgs.add(new CommandStatus("NamedObjectRemoveLocks", "Info", 0));
            }

            String theXML = errMsgs.exportXml(fbMsgs).toString();
            storeService.set(sc, DefaultScopeType.REQUEST_SCOPE, "theResult", theXML);
        } catch (MessageException ex) {
            retVal = false;
            System.err.println("Caught message exception: "+ex.toString());
        } catch (Exception ex) {
            retVal = false;
            System.err.println("Unable to get list of objects to unlock"+ex.getMessage());
        }
        // After a failed unlock this is still true; false means no result XML was stored.
        return retVal;
    }
    
    /**
     * delete - delete a named object, unlocking it first if requested.
     * @param ev
     * @return
     */
    public boolean delete(CommandEvent ev) {
        boolean retVal = true;
        ServiceContext sc = ev.getServiceContext();
        String serverName = (String)ev.getRawParameter("servername");
        String appName = (String)ev.getRawParameter("appname");
        String dbName = (String)ev.getRawParameter("dbname");
        String objName = (String)ev.getRawParameter("objectname");
        String tString = (String)ev.getRawParameter("ObjectType");
        // Parsed before the try block, so a missing or non-numeric ObjectType throws
        // NumberFormatException out of this method instead of being caught below.
        int objType = Integer.parseInt(tString);
        String uString = (String)ev.getRawParameter("unlock");
        boolean doUnlock = false;
        // Only a case-insensitive "true" turns unlocking on; null or any other text leaves it off.
        if (uString != null) {
            if (uString.compareToIgnoreCase("true") == 0) {
                doUnlock = true;
            }
        }
        RalnetiaMessageList errMsgs = new RalnetiaMessageList();
        ArrayList fbMsgs = null;
        
        try {
            EssSession essSess = (EssSession)SessionManager.
                                    getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                               serverName,
                                               storeService,
                                               sc);

            PrimitivesHelper.clearErrors(essSess); //Clear the error map, just in case.
            NamedObjectLogic logic = new NamedObjectLogic();
            // The unlock outcome is ignored, so delete is tried even if the object stayed locked.
            if (doUnlock) {
            	logic.unlock(essSess, objType, appName, dbName, objName);
            }
            // On failure the recorded errors are sent as they are, which can be an empty list,
            // unlike removeLocks.
            if (!logic.delete(essSess, objType, appName, dbName, objName)) {
                // The operation failed, pass back any possible errors.
                fbMsgs = (ArrayList)PrimitivesHelper.getErrors(essSess);
            } else {
                fbMsgs = new ArrayList();
                CommandStatus cs = new CommandStatus("", "Info", 0);
                fbMsgs.add(cs);
            }

            String theXML = errMsgs.exportXml(fbMsgs).toString();
            storeService.set(sc, DefaultScopeType.REQUEST_SCOPE, "theResult", theXML);
        } catch (NamedObjectLockedException ex) {
            retVal = true;
            ArrayList list = new ArrayList();
            CommandStatus cs = new CommandStatus("ObjectLocked", "Error", 1);
            list.add(cs);
            try {
                String theXML = errMsgs.exportXml(list).toString();
                storeService.set(sc, DefaultScopeType.REQUEST_SCOPE, "theResult", theXML);
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            retVal = false;
        }
        return retVal;
    }

    public boolean getList(CommandEvent ev) {
        boolean retVal = true;
        ServiceContext sc = ev.getServiceContext();
        String serverName = (String)ev.getRawParameter("servername");
        String appName = (String)ev.getRawParameter("appname");
        String dbName = (String)ev.getRawParameter("dbname");
        String tString = (String)ev.getRawParameter("ObjectType");
        int objType = Integer.parseInt(tString);
        RalnetiaMessageList errMsgs = new RalnetiaMessageList();
        ArrayList fbMsgs = null;

        try {
            EssSession essSess = (EssSession)SessionManager.
                                    getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                               serverName,
                                               storeService,
                                               sc);
            NamedObjectLogic logic = new NamedObjectLogic();
            PrimitivesHelper.clearErrors(essSess); //Clear the error map, just in case.
            GenericXmlObject data = new GenericXmlObject();
            List objList = logic.getList(essSess, objType, appName, dbName);
            for (int i = 0; i < objList.size(); i++) {
                data.add(objList.get(i));
            }
            fbMsgs= (ArrayList)PrimitivesHelper.getErrors(essSess);
            // Messages are added after the objects. When no errors were recorded a single Info
            // status marks success, and otherwise the errors replace it.
            if (fbMsgs.size() == 0) {
                data.addMessage(new CommandStatus("NamedObjectGetList", "Info", 0));
            } else {
                data.addMessages(fbMsgs);
            }

            String theXML = data.exportXml().toString();
            storeService.set(sc, DefaultScopeType.REQUEST_SCOPE, "theResult", theXML);
        } catch (MessageException ex) {
            retVal = false;
            System.err.println("Caught message exception: "+ex.toString());
        } catch (Exception ex) {
            retVal = false;
            System.err.println("Unable to get list of objects"+ex.getMessage());
        }
        return retVal;
    }

}
