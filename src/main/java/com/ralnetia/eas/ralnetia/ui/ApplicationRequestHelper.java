/*
 * Static helpers turn console actions on applications and servers into named commands for
 * EssCommandManager, read the XML reply, update the local Application or Server objects and show
 * the reply messages. Each request puts server and application names into a Properties map, sends
 * it under a command name such as "AppCreate" and imports the reply into a message list type.
 * Status 0 in the first message counts as success. Rename and delete run in two layers: request
 * methods throw NamedObjectLockedException carrying the locked objects, try methods catch it and
 * return that list, and the delete dialogs offer to unlock and retry once. Many requests record
 * the selected object in the shared userObj and swap the console frame to a wait cursor for the
 * server call.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.ApplicationProperties;
import com.ralnetia.eas.ralnetia.defs.NamedObjectInfo;
import com.ralnetia.eas.ralnetia.defs.NamedObjectLockedException;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.dlgs.AppCopyDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.AppCreateDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.AppRenameDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.LockedObjectsUnlockDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.logs.LogAnalyzerFrame;
import com.ralnetia.eas.ralnetia.ui.logs.LogAnalyzerRequestHelper;
import com.ralnetia.eas.ralnetia.ui.logs.LogChartFrame;
import com.ralnetia.eas.ralnetia.ui.logs.LogDeleteDialog;
import com.ralnetia.eas.ralnetia.ui.windows.ApplicationPropertiesFrame;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.net.xml.ApplicationInfo;
import com.ralnetia.eas.net.xml.RalnetiaAppAccessList;
import com.ralnetia.eas.net.xml.RalnetiaAppList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Cursor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Holds no instance state; every member is static, so the userObj field is shared by all callers
 * of these helpers.
 */
public class ApplicationRequestHelper {

	/**
	 * Set by rename, single delete, start, stop, start-all and stop-all requests before they
	 * contact the server, and never cleared here, so it keeps the most recent such selection until
	 * the next one replaces it.
	 */
	private static Object userObj=null;

	/**
	 * Returns null until one of the requests that record the selection has run.
	 */
	public static Object getUserObject(){
		return userObj;
	}

	
    /**
     * The server argument is handed unchanged to the create dialog.
     */
    public static void requestShowCreateApplicationDialog(Object server){
        AppCreateDialog.showDialog(server);
    }

    /**
     * Opens the same dialog with null, so no server is given to it.
     */
    public static void requestShowCreateApplicationDialog(){
        AppCreateDialog.showDialog(null);
    }


    /**
     * copyFromServer is sent as destservername, and on success the new local application is
     * created under that server with the name dest, while srcservername comes from the source
     * application's own server.
     */
    public static void requestCopyApplication(Application source, Server copyFromServer, String dest){

        try {
            Properties props = new Properties();
            props.setProperty("srcservername",source.getServer().getName());
            props.setProperty("srcappname",source.getName());
            props.setProperty("destappname",dest);
            props.setProperty("destservername",copyFromServer.getName());

            // The reply is an XML string that is parsed below into a list of RalnetiaMessage
            // entries.
            String reply = EssCommandManager.sendCommandGetString("AppCopy",props);

            RalnetiaMessageList imp = new RalnetiaMessageList();
            imp.importXml(reply);
            ArrayList msgs = imp.getList();

            // An empty or missing message list leaves the local model unchanged and shows nothing.
            if (msgs == null || msgs.size() == 0){   // add message for no msgs

            } else {   // just display messages for now

                // add new application if so successful
                if (((RalnetiaMessage)msgs.get(0)).getStatus() == 0)
                {
                    // The local application is added before the messages are displayed, and only
                    // when the first message reports status 0; later messages do not affect this
                    // decision.
                    UIFactory.createApplication( copyFromServer,dest);
                }

                // The caption joins source and destination, for example a copy of Sample on S1 to
                // Copy on S2 is shown as "S1:Sample->S2:Copy".
                DisplayMessages.displayMessages(msgs,source.getServer().getName()+":"+source.getName()+"->"+copyFromServer.getName()+":"+dest,"RalnetiaAppCopy",false);
            }
        } catch(Exception e) {

        }
    }
    /**
     * Creates an application by the given name.
     *
     *
     *
     * @return boolean indicating success (false for failure)
     */
    public static boolean requestCreateApplication(Application app,short storageType) {

        // Stays false unless the first reply message has status 0, so an empty reply or any
        // exception gives false.
        boolean retVal = false;

        try {
            Properties props = new Properties();
            props.setProperty("servername",app.getServer().getName());
            props.setProperty("appname",app.getName());
            // The short is sent as its decimal text, for example storage type 1 becomes "1".
            props.setProperty("appStorageType",Short.toString(storageType));

            String reply = EssCommandManager.sendCommandGetString("AppCreate",props);

            RalnetiaMessageList imp = new RalnetiaMessageList();
            imp.importXml(reply);
            ArrayList msgs = imp.getList();

            if (msgs == null || msgs.size() == 0){   // add message for no msgs

            } else {   // just display messages for now

            	if (((RalnetiaMessage)msgs.get(0)).getStatus() == 0) {
                    // The local application object is added under its server only after the server
                    // confirms creation.
                    UIFactory.createApplication( app.getServer() ,app.getName());
                    retVal = true;
                }

                // Messages are shown whether creation succeeded or not, so the user also sees
                // error replies.
                DisplayMessages.displayMessages(msgs,app.getServer().getName()+":"+app.getName(),"Create Application",false);

            }
        } catch(Exception e) {
            // Send and parse failures end up here and the method returns false.
            System.err.println("Unable to import XML, AppCreate: "+e.getMessage());
            e.printStackTrace();
        }

        return retVal;

    }

    
    /**
     * Only Application selections open the copy dialog; any other object is ignored without a
     * message.
     */
    public static void requestCopyApplication(Object source){

        if(source instanceof Application) {
            AppCopyDialog.showDialog((Application) source);
        }
    }



    /**
     * As with copy, a selection that is not an Application does nothing.
     */
    public static void requestShowRenameApplicationDialog(Object source){
        if(source instanceof Application) {
            AppRenameDialog.showDialog((Application) source);
        }
    }



    /**
     * Renames an application by the given name.
     *
     *
     *
     * @return List - list of locked objects - an empty list implies no locked objects
     */
    public static List tryRenamingApplication(Object source, String newName) {

        // An empty list is also returned when the command fails with an I/O or other error, so an
        // empty result does not by itself show that the rename succeeded.
        List retList = new ArrayList();  // List containing objects locked
        // setCursor returns the cursor in use before the wait cursor, and the finally block puts
        // it back on every path.
        Cursor cur = setCursor();

        try {
            requestRenameApplication(source, newName);
        } catch(NamedObjectLockedException nole) {
            // The locked objects from the exception replace the empty list.
            retList = nole.getLockedObjects();
        } catch (IOException e) {
            System.out.println("ioexception");
        } catch (Exception e) {
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
        } finally {
            resetCursor(cur);
        }

        return retList;
    }

    /**
     * Renames an application by the given name.
     * Throws NamedObjectLockedException when objects of the application are locked.
     */
    private static void requestRenameApplication(Object source, String newName) throws Exception
    {
        // A non-Application source throws ClassCastException here, which tryRenamingApplication
        // catches as a general exception.
        Application app = (Application) source;

        // The selection is recorded before the command is sent, so it is set even if the rename
        // fails.
        userObj = source;

        Properties props = new Properties();
        props.setProperty("servername",app.getServer().getName());
        props.setProperty("oldappname",app.getName());
        props.setProperty("newappname",newName);

        
        String reply = EssCommandManager.sendCommandGetString("AppRename" ,props);
        GenericXmlObject gxo = new GenericXmlObject();
        gxo.importXml(reply);
        // The reply payload can hold objects of several kinds; only NamedObjectInfo entries are
        // treated as locked objects below.
        Object[] lockedObjects = gxo.getData();
        ArrayList msgs  = (ArrayList) gxo.getMessages();

        if (msgs != null && msgs.size() > 0){
            if(((RalnetiaMessage) msgs.get(0)).getStatus() == 0) {
                // The old name is captured before setName so renamePartitions receives both the
                // renamed application and its former name.
                String oldName = app.getName();
                app.setName(newName);
                PartitionFunctionHelper.renamePartitions(app, oldName);
            } else if (((RalnetiaMessage)msgs.get(0)).getMessage().compareTo("ObjectLocked") == 0) {
                ArrayList messages = new ArrayList();

                for (int i=0; i < lockedObjects.length; i++) {
                    if (lockedObjects[i] instanceof NamedObjectInfo) {
                        messages.add(lockedObjects[i]);
                    }
                }

                // Throwing here skips the message display, so the caller presents the locked
                // objects instead of the raw reply.
                throw new NamedObjectLockedException("", messages);
            }

                // just display messages for now
                DisplayMessages.displayMessages(msgs,app.getServer().getName() + ":"+app.getName(),"AppRename",false);
        }
    }


    public static List requestRestrictedUserList(Object app){

        // The wait cursor is created before the type check below.
        WaitCursor waitCursor = new WaitCursor();
        // A non-Application argument gives an empty list, while the failure cases below give null.
        if(!(app instanceof Application))
            return new ArrayList();

        // Stays null unless the first message has status 0, so an empty reply, an error status or
        // an exception all give null.
        List list = null;
        try {
            Properties props = new Properties();
            props.setProperty("servername",((Application)app).getServer().getName());
            props.setProperty("appname",((Application)app).getName());

            String cmdRes = EssCommandManager.sendCommandGetString("AppGetRestrictedUserList",props);

            RalnetiaAppAccessList imp = new RalnetiaAppAccessList();
            imp.importXml(cmdRes);
            ArrayList msgs = (ArrayList) imp.getMsgList();

            if (msgs == null || msgs.size() == 0){   // add message for no msgs

            } else {
                if (((RalnetiaMessage)msgs.get(0)).getStatus() == 0) {
                    list = imp.getAppInfoList();

                } else {
                    // Messages are shown only on failure; a successful lookup returns the list
                    // silently.
                    DisplayMessages.displayMessages(msgs,((Application)app).getServer().getName()+":"+((Application)app).getName(),"AppGetRestrictedUserList",false);
                }
            }
        } catch(Exception e) {
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();

        } finally {
            waitCursor.reset();
            // A return inside finally means the method returns normally with the current list
            // value even after an exception has been caught.
            return list;
        }
    }


    /**
     * With mask true the properties are only fetched and stored on the application; with mask
     * false the properties window also opens after a successful fetch.
     */
    public static boolean requestApplicationProperties(Object obj, boolean mask){
        Cursor cur = setCursor();
        // The cast happens before the try block, so a non-Application argument throws out of this
        // method.
        Application app = (Application) obj;
        boolean noErrors = false;

        try {
            Properties props = new Properties();
            props.setProperty("servername",app.getServer().getName());
            props.setProperty("appname",app.getName());


            String reply = EssCommandManager.sendCommandGetString("AppGetProperties",props);
            
            RalnetiaAppList imp = new RalnetiaAppList();
            imp.importXml(reply);
            ArrayList msgs = (ArrayList) imp.getMsgList();

            if (msgs == null || msgs.size() == 0){   // add message for no msgs
            } else {   // just display messages for now
            	int status = ((RalnetiaMessage)msgs.get(0)).getStatus();
                if (status == 0)
                {
                    // Only the first ApplicationInfo in the reply is used.
                    Object[] apps = imp.getAppInfoList().toArray();
                    ApplicationInfo appinfo = (ApplicationInfo) apps[0];
                    ApplicationProperties myprops = appinfo.getProperties();
                    // The fetched properties are stored on the Application object before any
                    // window opens, so the window shows the values just read.
                    app.setProperties(myprops);
                    noErrors = true;
                }
                else
                {
                DisplayMessages.displayMessages(msgs,app.getServer().getName()+":"+app.getName(),"AppGetProperties",false);
                }
            }
            // The window opens only after a successful fetch and only when mask is false.
            if (noErrors && !mask) {
                if(obj instanceof Application) {
                    ApplicationPropertiesFrame.showFrame( (Application)obj);
                    noErrors = true;
                } else {
                    System.out.println("Object obj ("+obj.toString()+") is not an Application Object");
                }
            }

        } catch(Exception e) {
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
        } finally {
            resetCursor(cur);
            // Returning from finally makes the method return the flag even after a caught
            // exception; it is true only when the fetch succeeded.
            return noErrors;
        }
    }



    /**
     * Flow: confirm, try the delete, and if objects are locked, show them; if the user agrees,
     * unlock them and retry the delete once.
     */
    public static void requestShowDeleteApplicationDialog(Object source){

        Application app = (Application) source;
        String txt = "";
        // The selection is recorded before the confirmation, so it is updated even if the user
        // cancels.
        userObj = source;
        // Anything other than Yes in the confirmation ends the request before any command is sent.
        if(!response(source,"ApplicationConfirmDeleteTitle","ApplicationConfirmDeleteMessage"))
            return;

        // An empty result means no locked objects were reported; the delete outcome was already
        // shown by requestDeleteApplication.
        List lockedObjects = ApplicationRequestHelper.tryDeletingApplication(source);

        if (!lockedObjects.isEmpty()) {


            LockedObjectsUnlockDialog dlg = new LockedObjectsUnlockDialog(lockedObjects);
            DialogUtils.centerInOwner(dlg);
            dlg.show();
            // Result 0 is taken as the choice to unlock; any other result ends the request with
            // nothing further shown.
            if (dlg.getDialogResult() == 0) {
                if (NamedObjectRequestHelper.requestUnlockObjects (source, lockedObjects)) {
                    // A second non-empty result means the locks were still held, so the delete is
                    // not retried again.
                    List retObjects = ApplicationRequestHelper.tryDeletingApplication(source);

                    // if the retObject is not empty, then could not remove locks
                    if(!retObjects.isEmpty()) {
                        // The same error message is used whether the retry found locks or the
                        // unlock request failed.
                        StandardMessages.showMessage(RalnetiaUtilities.getMessagesResources(), "ApplicationConfirmDeleteTitle","ApplicationUnabletoRemoveLocks",JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    }
                }
                else {
                    StandardMessages.showMessage(RalnetiaUtilities.getMessagesResources(), "ApplicationConfirmDeleteTitle","ApplicationUnabletoRemoveLocks",JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }
            }
        }


    }


    /**
     * Mirrors tryRenamingApplication: locked objects are returned, other failures are logged and
     * give an empty list.
     */
    public static List tryDeletingApplication(Object source) {

        List retList = new ArrayList();  // List containing objects locked
        Cursor cur = setCursor();

        try {
            requestDeleteApplication(source);
        } catch(NamedObjectLockedException nole) {
            retList = nole.getLockedObjects();
        } catch (IOException e) {
            System.out.println("ioexception");
        } catch (Exception e) {
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
        } finally {
            resetCursor(cur);
        }

        return retList;
    }


    /**
     * Public and throwing, so direct callers must handle NamedObjectLockedException themselves.
     */
    public static void requestDeleteApplication(Object source) throws Exception{

        Application app = (Application) source;

        userObj = source;

        Properties props = new Properties();
        props.setProperty("servername",app.getServer().getName());
        props.setProperty("appname",app.getName());

        String reply = EssCommandManager.sendCommandGetString("AppDelete",props);

        GenericXmlObject gxo = new GenericXmlObject();
        gxo.importXml(reply);

        Object[] lockedObjects = gxo.getData();

        ArrayList msgs  = (ArrayList) gxo.getMessages();
        if (msgs != null && msgs.size() > 0){

            // On success the application is removed from its Server in the local model; a null
            // server skips this step.
            if(((RalnetiaMessage) msgs.get(0)).getStatus() == 0){
                Server server = app.getServer();
                if(server != null) {
                    server.removeApplication(app);
                }

            } else if (((RalnetiaMessage)msgs.get(0)).getMessage().compareTo("ObjectLocked") == 0) {
                ArrayList messages = new ArrayList();

                for (int i=0; i < lockedObjects.length; i++) {
                    if (lockedObjects[i] instanceof NamedObjectInfo) {
                        messages.add(lockedObjects[i]);
                    }
                }

                // Carries only the NamedObjectInfo entries from the reply payload.
                throw new NamedObjectLockedException("", messages);
            }

            // just display messages for now
            DisplayMessages.displayMessages(msgs,app.getServer().getName()+":"+app.getName(),"AppDelete",false);


        }
    }

    /**
     * Same confirm, try, unlock and retry flow as the single delete, applied to every application
     * of a Server.
     */
    public static void requestShowDeleteAllAppsDialog(Object source){
        if(!response(source,"ApplicationConfirmDeleteAllTitle","ApplicationConfirmDeleteAllMessage"))
            return;

        // Unlike the single delete, this path leaves userObj unchanged.
        List lockedObjects = ApplicationRequestHelper.tryDeletingAllApps(source);

        if (!lockedObjects.isEmpty()) {

            LockedObjectsUnlockDialog dlg = new LockedObjectsUnlockDialog(lockedObjects);
            DialogUtils.centerInOwner(dlg);
            dlg.show();
            // Result 0 is taken as the choice to unlock; other results end the request.
            if (dlg.getDialogResult() == 0) {
                if (NamedObjectRequestHelper.requestUnlockObjects(source, lockedObjects)) {
                    List retObjects = ApplicationRequestHelper.tryDeletingAllApps(source);

                    // if the retObject is not empty, then could not remove locks
                    if(!retObjects.isEmpty()) {
                        StandardMessages.showMessage(RalnetiaUtilities.getMessagesResources(), "ApplicationConfirmDeleteAllTitle","ApplicationUnabletoRemoveLocks",JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    }
                }
                else {
                    StandardMessages.showMessage(RalnetiaUtilities.getMessagesResources(), "ApplicationConfirmDeleteAllTitle","ApplicationUnabletoRemoveLocks",JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                }
            }

        }
    }


    /**
     * Returns the locked objects reported for the whole server, or an empty list on success or on
     * any other failure.
     */
    public static List tryDeletingAllApps(Object source) {

        List retList = new ArrayList();  // List containing objects locked
        Cursor cur = setCursor();

        try {
            requestDeleteAllApps(source);
        } catch(NamedObjectLockedException nole) {
            retList = nole.getLockedObjects();
        } catch (IOException e) {
            System.out.println("ioexception");
        } catch (Exception e) {
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
        } finally {
            resetCursor(cur);
        }

        return retList;
    }


    /**
     * The source must be a Server; other objects throw ClassCastException, which the try method
     * catches.
     */
    public static void requestDeleteAllApps(Object source) throws Exception{

        Server server = (Server) source;

        Properties props = new Properties();
        props.setProperty("servername",server.getName());

        String reply = EssCommandManager.sendCommandGetString("AppDeleteAllApps",props);

        GenericXmlObject gxo = new GenericXmlObject();
        gxo.importXml(reply);

        Object[] lockedObjects = gxo.getData();
        ArrayList msgs  = (ArrayList) gxo.getMessages();

        if (msgs!= null && msgs.size() != 0){
            if(((RalnetiaMessage) msgs.get(0)).getStatus() == 0) {
                // The local server loses all its applications only after the first message reports
                // status 0.
                if (server != null)
                    server.removeAllApplications();

            } else if (((RalnetiaMessage)msgs.get(0)).getMessage().compareTo("ObjectLocked") == 0) {
                ArrayList messages = new ArrayList();

                for (int i=0; i < lockedObjects.length; i++) {
                    if (lockedObjects[i] instanceof NamedObjectInfo) {
                        messages.add(lockedObjects[i]);
                    }
                }

                // The locked case throws before the messages are displayed, and the caller shows
                // the locked objects.
                throw new NamedObjectLockedException("", messages);
            }


            // just display messages for now
            DisplayMessages.displayMessages(msgs,server.getName(),"AppDeleteAllApps",false);

        }
    }

   
    /**
     * The one-argument form is verbose, so it asks for confirmation and shows the success popup.
     */
    public static boolean requestStartApplication(Object obj){
        return requestStartApplication(obj,true);    
    }
    
    /**
     * With verbose false there is no confirmation and no success popup, but replies other than the
     * started message still go to DisplayMessages.
     */
    public static boolean requestStartApplication(Object source, boolean verbose){

            Application app = (Application) source;
            String txt = "";
            userObj = source;

            if(verbose && !response(source,"ApplicationConfirmStartTitle","ApplicationConfirmStartMessage"))
                return false;

            WaitCursor waitCursor = new WaitCursor();

            try {
                Properties props = new Properties();
                props.setProperty("servername",app.getServer().getName());
                props.setProperty("appname",app.getName());

                String reply = EssCommandManager.sendCommandGetString("AppStart",props);

                RalnetiaMessageList imp = new RalnetiaMessageList();
                imp.importXml(reply);
                ArrayList msgs = imp.getList();

                // An empty reply gives false without showing anything.
                if (msgs == null || msgs.size() == 0)  { // add message for no msgs
                    return false; 
                }

                RalnetiaMessage message = (RalnetiaMessage)msgs.get(0);
                String context = app.getServer().getName()+":"+app.getName();
                // just display messages for now
                if (message.getMessage() != null && verbose && message.getMessage().compareToIgnoreCase("application started") == 0) {
                    // This popup is used only when verbose and the first message text equals
                    // "application started" ignoring case, for example "Application Started";
                    // every other reply is passed to DisplayMessages.
                    StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(), "ApplicationStarted", RalnetiaUtilities.getMessagesResources().getString("ApplicationStartedMessage") + "\n" + context, true);
                } else {
                     DisplayMessages.displayMessages(msgs,context,"AppStart",false);
                }
                
                // The result depends only on the first message's status, not on its text.
                return (message.getStatus() == 0);
 
            } catch(IOException e) {
                System.out.println("ioexception");
            } catch(Exception e) {
                System.err.println("Unable to import XML "+e.getMessage());
                e.printStackTrace();
            } finally {
                    waitCursor.reset();
            }
            // Reached only after a caught exception.
            return false;
        }


    public static void requestStopApplication(Object source){

        Application app = (Application) source;
        String txt = "";
        userObj = source;
        // Cancelling the confirmation returns before the wait cursor is set.
        if(!response(source,"ApplicationConfirmStopTitle","ApplicationConfirmStopMessage"))
            return;

        //setCursor
        Cursor cur = setCursor();

        try {
            Properties props = new Properties();
            props.setProperty("servername",app.getServer().getName());
            props.setProperty("appname",app.getName());

            String reply = EssCommandManager.sendCommandGetString("AppStop",props);

            RalnetiaMessageList imp = new RalnetiaMessageList();
            imp.importXml(reply);
            ArrayList msgs = imp.getList();

            if (msgs == null || msgs.size() == 0){   // add message for no msgs

            } else {   // just display messages for now

                // reset cursor before showing messages
                resetCursor(cur);

                // The saved cursor was already restored just above so the message dialog does not
                // appear under a wait cursor; the finally block sets the same cursor again.
                DisplayMessages.displayMessages(msgs,app.getServer().getName()+":"+app.getName(),"AppStop",false);
            }
        } catch(IOException e) {
            System.out.println("ioexception");
        } catch(Exception e) {
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
        } finally {
            resetCursor(cur);
        }

    }


    /**
     * Same pattern as stopping a single application, but sends only the server name and records
     * the Server as userObj.
     */
    public static void requestStartAllApps(Object source){

        Server server = (Server) source;
        String txt = "";
        userObj = source;
        if(!response(source,"ApplicationConfirmStartAllTitle","ApplicationConfirmStartAllMessage"))
            return;

        //setCursor
        Cursor cur = setCursor();

        try {
            Properties props = new Properties();
            props.setProperty("servername",server.getName());

            String reply = EssCommandManager.sendCommandGetString("AppStartAllApps",props);

            RalnetiaMessageList imp = new RalnetiaMessageList();
            imp.importXml(reply);
            ArrayList msgs = imp.getList();

            if (msgs == null || msgs.size() == 0) {   // add message for no msgs

            } else {   // just display messages for now

                // reset cursor before showing messages
                resetCursor(cur);

                // Messages are captioned with the server name alone.
                DisplayMessages.displayMessages(msgs,server.getName(),"AppStartAllApps",false);
            }
        } catch(IOException e) {
            System.out.println("ioexception");
        } catch(Exception e) {
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
        } finally {
            resetCursor(cur);
        }

    }


    /**
     * Counterpart of requestStartAllApps, using the AppStopAllApps command and its own
     * confirmation texts.
     */
    public static void requestStopAllApps(Object source){
        Server server = (Server) source;
        String txt = "";
        userObj = source;
        if(!response(source,"ApplicationConfirmStopAllTitle","ApplicationConfirmStopAllMessage"))
            return;

        //setCursor
        Cursor cur = setCursor();

        try {
            Properties props = new Properties();
            props.setProperty("servername",server.getName());

            String reply = EssCommandManager.sendCommandGetString("AppStopAllApps",props);

            RalnetiaMessageList imp = new RalnetiaMessageList();
            imp.importXml(reply);
            ArrayList msgs = imp.getList();

            if (msgs == null || msgs.size() == 0){   // add message for no msgs

            } else {   // just display messages for now

                // reset cursor before showing messages
                resetCursor(cur);

                // As in the other start and stop requests, the cursor is restored before these
                // messages appear and again in finally.
                DisplayMessages.displayMessages(msgs,server.getName(),"AppStopAllApps",false);
            }
        } catch(IOException e) {
            System.out.println("ioexception");
        } catch(Exception e) {
            System.err.println("Unable to import XML "+e.getMessage());
            e.printStackTrace();
        } finally {
            resetCursor(cur);
        }
    }



    /**
     * The log frame is made visible and added to the console desktop before the filter dialog is
     * requested for it.
     */
    public static void requestViewApplicationLog(Object source){
        if(source instanceof Application)
        {
            LogAnalyzerFrame frame = new LogAnalyzerFrame(source);
            frame.setVisible(true);
            ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(frame);
            LogAnalyzerRequestHelper.requestDisplayLogFilterDialog(frame);
        }
        else {
            // Any other selection gets an information box naming the selected item instead.
            JOptionPane.showMessageDialog(null, "The selected item ("+source.toString()+") is not an Application object", ConsoleManager.getConsoleInstance().getDefaultCaption(),JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public static void requestViewApplicationLogChart(Object source) {
        if(source instanceof Application)
        {
            // Unlike the log viewer, the chart frame opens without a filter dialog.
            LogChartFrame frame = new LogChartFrame(source);
            frame.setVisible(true);
            ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(frame);
        }
        else {
            JOptionPane.showMessageDialog(null, "The selected item ("+source.toString()+") is not an Ralnetia application", ConsoleManager.getConsoleInstance().getDefaultCaption(),JOptionPane.INFORMATION_MESSAGE);
        }
    }


    public static void requestDeleteApplicationLog(Object source) {
        if(source instanceof Application)
        {
            Application app = (Application) source;
            // The dialog receives the server and application names and is shown over the console
            // frame.
            LogDeleteDialog dlg = new LogDeleteDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), "", true, app.getServer().getName(), app.getName());
            DialogUtils.centerInOwner(dlg);
            dlg.show();
            // The two choices are read after show returns and before the dialog is disposed, then
            // passed to RalnetiaLogLogic.deleteLog.
            boolean deleteLogFile = dlg.getDeleteLogFile();
            boolean deleteLogDb = dlg.getDeleteLogDb();
            dlg.dispose();
            RalnetiaLogLogic.deleteLog(source, deleteLogFile, deleteLogDb);
        }
        else {
            JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), "The selected item ("+source.toString()+") is not an Ralnetia application", ConsoleManager.getConsoleInstance().getDefaultCaption(),JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Returns true only when the user answers Yes; the item name fills the single argument of the
     * confirmation text.
     */
    private static boolean response(Object source, String title, String message) {

        String nameTxt = "";
        if(source instanceof Application) {
            Application app = (Application) source;
            // The Server object itself is concatenated, so its string form, not getName, appears
            // before the colon; a source that is neither type leaves the name empty.
            nameTxt = app.getServer()+":"+app.getName();
        } else if (source instanceof Server)
            nameTxt = ((Server) source).getName();


        int confirm;
        confirm = StandardMessages.showConfirmDelete(RalnetiaUtilities.getMessagesResources(), title, message, new String[] {nameTxt}, JOptionPane.YES_NO_OPTION);

        // Only Yes counts as confirmation; closing the dialog or choosing any other
        // option cancels the request.
        if(confirm != JOptionPane.YES_OPTION)
            return false;
        else return true;

    }





    /**
     * The caller must keep the returned cursor and pass it to resetCursor, normally in a finally
     * block, or the console frame stays in the wait cursor.
     */
    private static Cursor setCursor() {
        JFrame consoleFrame = ConsoleManager.getConsoleFrame();
        Cursor cursor = consoleFrame.getCursor();
        consoleFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        return cursor;
    }


    /**
     * Applies the saved cursor to the current console frame; calling it twice with the same cursor
     * is what the stop and start requests do.
     */
    private static void resetCursor(Cursor cur) {
        ConsoleManager.getConsoleFrame().setCursor(cur);
    }


}
