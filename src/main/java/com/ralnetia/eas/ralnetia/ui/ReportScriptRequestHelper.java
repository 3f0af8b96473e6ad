package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.dlgs.ReportCopyDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.ReportExecuteDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.ReportRenameDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.ralnetia.ui.windows.ReportViewerFrame;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Static entry points that turn console requests on report scripts into dialogs, frames or server
 * commands. Each public method acts only when its argument is a DefaultReportScript or when its
 * required owners are non-null, and otherwise returns silently.
 */
public class ReportScriptRequestHelper
{
    /**
     * Private Constructor since all methods are static.
     */
    private ReportScriptRequestHelper()
    {
    }
    
    
    /**
     * Request the user interface to edit the supplied report script.
     *
     * @param   objectToEdit  Object that is to be edited.
     */
    public static void requestEdit(Object objectToEdit)
    {
        // Check that we have a report script to work with.
        if (objectToEdit instanceof DefaultReportScript) {
            // The whole object is passed on, so the frame receives the report script itself and
            // not a copy or a name.
            ReportEditorFrame.installNewFrame(objectToEdit);
        }
    }
    
    
    /**
     * Request the execution of the supplied report script.
     *
     * @param   objectToExecute  Object that is to be executed.
     */
    public static void requestExecute(Object objectToExecute)
    {
        // Check that we have a report script to work with.
        if (objectToExecute instanceof DefaultReportScript) {
            // The cast cannot fail here because the instanceof check above has already matched.
            DefaultReportScript reportScript = (DefaultReportScript) objectToExecute;

            ReportExecuteDialog.showDialog(reportScript);
        }
    }
    
    
    /***
     * Request the display of the report scripts output.
     *
     * @param   objectToExecute  Report Script object that was executed.
     * @param   reportOutputFile Results of the report script execution.
     */
    public static void requestDisplayReport(String objectToExecute, String reportOutputFile )
    {
        // Nothing is checked here; both strings go straight to the viewer, whether they are null
        // or empty.
        ReportViewerFrame.showFrame( objectToExecute, reportOutputFile);
    }
    
    
    /**
     * Request the creation of a report script.
     *
     * @param   parentObject  Parent owner of the report script to create.
     */
    public static void requestCreate(Object parentObject)
    {
        // Check that we have a report script to work with.
        if (parentObject instanceof DefaultReportScript) {
            // NOT IMPLEMENTED
            JOptionPane.showMessageDialog(null,
                                          "This feature is not implemented.",
                                          "OLAP Console",
                                          JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    
    /**
     * Request the properties for a report script.
     *
     * @param   objectToEdit  Object for which the properties are required.
     */
    public static void requestProperties(Object objectToEdit)
    {
        // Check that we have a report script to work with.
        if (objectToEdit instanceof DefaultReportScript) {
            // NOT IMPLEMENTED
            JOptionPane.showMessageDialog(null,
                                          "This feature is not implemented.",
                                          "OLAP Console",
                                          JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    
    /**
     * Request a copy of all the reportscripts copied to the destination
     * application/database.
     *
     * @param   srcApplication  Application that contain the actual reportscript.
     * @param   srcDatabase     Database that contain the actual reportscript.
     * @param   destApplication Application that contain the record container to be copied over.
     * @param   destDatabase    Database that contain the record container to be copied over.
     */
    public static void requestAllReportScriptCopy(Application srcApplication, Database srcDatabase,
                                             Application destApplication, Database destDatabase)
    {
        // This holds the name from the latest pass of the loop and is reused on every pass.
        Object srcObjectName = null;
        
        // Check that we have a source and destination record container to work with.
        if ((srcApplication != null) && (destApplication != null)) {
            // The database list wins when a source database is given; otherwise the application's
            // own report scripts are copied.
            DefaultReportScript[] reportScripts = null;
            if (srcDatabase != null)
                reportScripts = srcDatabase.getReportScripts();
            else
                reportScripts = srcApplication.getReportScripts();
            // No null check is made on the array, and an empty array copies nothing. Each script
            // keeps its source name at the destination.
            for (int i = 0 ; i < reportScripts.length ; i++) {
                srcObjectName = reportScripts[i].getName();
                Object destObjectName = srcObjectName;
                // Each script goes out as its own server command, so one failing copy does not
                // stop the ones after it.
                ReportScriptRequestHelper.requestReportScriptCopy(srcApplication, srcDatabase, srcObjectName,
                                                                  destApplication, destDatabase, destObjectName);
            }
        }
    }


    /**
     * Request a copy of the reportscript to the destination application/database.
     *
     * @param   srcApplication  Application that contain the actual reportscript.
     * @param   srcDatabase     Database that contain the actual reportscript.
     * @param   srcObjectName   Actual object name for the reportscript.
     * @param   destApplication Application that contain the record container to be copied over.
     * @param   destDatabase    Database that contain the record container to be copied over.
     * @param   destObjectName  Actual object name for the destination reportscript.
     */
    public static void requestReportScriptCopy(Application srcApplication, Database srcDatabase, Object srcObjectName,
                                             Application destApplication, Database destDatabase, Object destObjectName)
    {
        // Check that we have a report script to work with.
        if ((srcApplication != null) && (destApplication != null) && (srcObjectName != null) && (destObjectName != null)) {
            
            // Retrieve the server object if possible from the source application.
            Server server = srcApplication.getServer();
            
            // This text labels the result dialog. It is built as
            // server:app[:db]:object->destserver:destapp:(db or "(all dbs)").
            String strMsg = "";
            
            // Check that the source object contains a server object.
            if (server != null) {
                // Each catch below prints to the console only, so a failed copy shows no dialog to
                // the user.
                try {
                    String commandName = "ReportScriptCopy";
                    Properties p = new Properties();
                    
                    // The source and destination are identified by server, application and
                    // database names, not by object references.
                    p.setProperty("srcservername", server.getName());
                    p.setProperty("srcappname", srcApplication.getName());
                    
                    // Example: server "srv", app "Sample", db "Basic", script "r1" gives
                    // "srv:Sample:Basic:r1".
                    strMsg = server.getName() + ":" + srcApplication.getName();
                    
                    if (srcDatabase != null) {
                        p.setProperty("srcdbname", srcDatabase.getName());
                        strMsg += ":" + srcDatabase.getName();
                    } else {
                        // An empty database name stands for a script held at application level.
                        p.setProperty("srcdbname", "");
                    }
                    
                    // Appending "" turns an Object name into a String, which setProperty requires.
                    p.setProperty("srcobjectname", srcObjectName + "");
                    
                    strMsg += ":" + srcObjectName + "";
                    
                    // The destination server may differ from the source server. It is not
                    // null-checked, so a missing one lands in the generic Exception catch.
                    Server destServer = destApplication.getServer();
                    
                    p.setProperty("destservername", destServer.getName());
                    p.setProperty("destappname", destApplication.getName());
                    
                    if (destDatabase != null)
                        p.setProperty("destdbname", destDatabase.getName());
                    else
                        p.setProperty("destdbname", "");
                    
                    p.setProperty("destobjectname", destObjectName + "");
                    
                    // This is a blocking round trip to the server. The reply is an XML message
                    // list.
                    String xml = EssCommandManager.sendCommandGetString(commandName, p);
                    
                    RalnetiaMessageList essMsgList = new RalnetiaMessageList();
                    
                    // Bad XML raises an exception here, which the generic catch reports.
                    essMsgList.importXml(xml);
                    
                    ArrayList messageList = essMsgList.getList();
                    // Only the first message's status is checked, and 0 means success. On success
                    // the new script is created in the local tree so it shows at the destination.
                    // An empty list makes get(0) throw, and that is caught below.
                    if ((messageList != null) && (((RalnetiaMessage)messageList.get(0)).getStatus() == 0))
                        UIFactory.createReportScript(destApplication, destDatabase, destObjectName + "");
                    
                    // The destination part is appended after the command runs, so the label covers
                    // both ends of the copy.
                    strMsg += "->" + destServer.getName() + ":" + destApplication.getName();
                    
                    if (destDatabase == null)
                        strMsg += ":" + "(all dbs)";
                    else
                        strMsg += ":" + destDatabase.getName();
                    
                    // The messages are shown whether or not the copy succeeded.
                    DisplayMessages.displayMessages(messageList, strMsg, commandName, false);
                    
                } catch (IOException e) {
                    // This IOException branch covers failures from the command round trip, such as
                    // a lost connection.
                    System.out.println("ioexception");
                } catch (Exception e) {
                    // Any other failure is written to stderr with a stack trace and is not shown
                    // to the user.
                    System.err.println("Unable to import XML " + e.getMessage());
                    e.printStackTrace();
                }
                
            }
        }
    }
    
    
    /**
     * Request the user interface to copy the supplied report script.
     *
     * @param   objectToCopy  Object that is to be copied.
     */
    public static void requestCopy(Object objectToCopy)
    {
        // Check that we have a report script to work with.
        if (objectToCopy instanceof DefaultReportScript) {
            // The dialog collects the destination and then performs the copy.
            DefaultReportScript reportScript = (DefaultReportScript)objectToCopy;
            ReportCopyDialog.showDialog(reportScript);
        }
    }


    /**
     * Request the user interface to rename the supplied report script.
     *
     * @param   objectToRename  Object that is to be renamed.
     */
    public static void requestRename(Object objectToRename)
    {
        // Check that we have a report script to work with.
        if (objectToRename instanceof DefaultReportScript) {
            // The rename is done through the dialog; this method only opens it.
            DefaultReportScript reportScript = (DefaultReportScript)objectToRename;
            ReportRenameDialog.showDialog(reportScript);
        }
    }


    /**
     * Request the removal of the object.
     *
     * @param   objectToRemove  Object that is to be removed.
     */
    public static void requestDelete(Object objectToRemove)
    {
        // Check that we have a report script to work with.
        if (objectToRemove instanceof DefaultReportScript) {
            // A script belongs to either a database or an application. The database owner is tried
            // first.
            DefaultReportScript reportScript = (DefaultReportScript)objectToRemove;
            
            // Retrieve the application or database owner object if possible.
            Application ownerApplication = reportScript.getOwnerAsApplication();
            // When the script has no database owner, the application owner is assumed to be
            // non-null below.
            Database ownerDatabase = reportScript.getOwnerAsDatabase();
            
            // Request user confirmation to delete the object.
            boolean confirmDelete = NamedObjectRequestHelper.requestShowDeleteDialog(reportScript);
            // Nothing is removed unless the user confirms in the dialog.
            if (confirmDelete == true) {
                // The script is removed from whichever owner holds it, so the database list is
                // used first when both are set.
                if (ownerDatabase != null)
                    ownerDatabase.removeReportScript(reportScript);
                else
                    ownerApplication.removeReportScript(reportScript);
            }
        }
    }


    /**
     * Request the lock of a report script.
     *
     * @param   objectToLock  Object that is to be locked.
     */
    public static void requestLock(Object objectToLock)
    {
        // Lock and unlock build the same properties and differ only in the command name.
        if (objectToLock instanceof DefaultReportScript) {
            DefaultNamedObject namedObject = null;

            String command = "";
            String argument = "";
            Server server = null;
            Application application = null;
            String strMessage = null;

            // This uses the general named-object API for owner lookups and the name.
            namedObject = (DefaultReportScript) objectToLock;

            namedObject.getOwnerAsApplication();
            // The database is read first because its application is used ahead of the script's
            // direct application owner.
            Database thisDatabase = namedObject.getOwnerAsDatabase();

            // A script at application level has no database, so its application owner is used
            // instead.
            if (thisDatabase == null)
                application = namedObject.getOwnerAsApplication();
            else
                application = thisDatabase.getApplication();

            if (application != null)
                server = application.getServer();

            // The command is skipped silently if the owning application or server cannot be
            // resolved.
            if ((server != null) && (application != null)) {
                try {
                    Properties p = new Properties();
                    p.setProperty("servername", server.getName());
                    p.setProperty("appname", application.getName());
                    strMessage = server.getName() +  ":" +  application.getName();

                    if (thisDatabase != null) {
                        p.setProperty("dbname", thisDatabase.getName());
                        strMessage += ":" + thisDatabase.getName();
                    } else {
                        // An empty database name marks a lock on an application-level script.
                        p.setProperty("dbname", "");
                    }

                    p.setProperty("objectname", namedObject.getName());
                    strMessage += ":" + namedObject.getName();

                    // The server performs the lock, and its messages report whether it succeeded.
                    String xml = EssCommandManager.sendCommandGetString("ReportScriptLock",p);

                    RalnetiaMessageList essMsgList = new RalnetiaMessageList();

                    essMsgList.importXml(xml);

                    ArrayList msgList = essMsgList.getList();

                    // The label has the form server:app[:db]:object.
                    DisplayMessages.displayMessages(msgList, strMessage,"ReportScriptLock",false);

                }
                catch (IOException e) {
                    System.out.println("ioexception");
                }
                catch (Exception e) {
                    System.err.println("Unable to import XML " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Request the removal of a report script lock.
     *
     * @param   objectToUnlock  Object that is to be unlocked.
     */
    public static void requestUnlock(Object objectToUnlock)
    {
        // This mirrors requestLock but sends "ReportScriptUnlock".
        if (objectToUnlock instanceof DefaultReportScript) {
            DefaultNamedObject namedObject = null;

            String command = "";
            String argument = "";
            Server server = null;
            Application application = null;
            String strMessage = null;

            namedObject = (DefaultReportScript) objectToUnlock;

            namedObject.getOwnerAsApplication();
            // The database owner is checked first, as in requestLock.
            Database thisDatabase = namedObject.getOwnerAsDatabase();

            if (thisDatabase == null)
                application = namedObject.getOwnerAsApplication();
            else
                application = thisDatabase.getApplication();

            if (application != null)
                server = application.getServer();

            // Without both the server and the application nothing is sent to the server.
            if ((server != null) && (application != null)) {
                try {
                    Properties p = new Properties();
                    p.setProperty("servername", server.getName());
                    p.setProperty("appname", application.getName());
                    strMessage = server.getName() +  ":" +  application.getName();

                    if (thisDatabase != null) {
                        p.setProperty("dbname", thisDatabase.getName());
                        strMessage += ":" + thisDatabase.getName();
                    } else {
                        // An empty database name marks an application-level script.
                        p.setProperty("dbname", "");
                    }

                    p.setProperty("objectname", namedObject.getName());
                    strMessage += ":" + namedObject.getName();

                    // The unlock runs on the server; its results are shown to the user below.
                    String xml = EssCommandManager.sendCommandGetString("ReportScriptUnlock", p);

                    RalnetiaMessageList essMsgList = new RalnetiaMessageList();

                    essMsgList.importXml(xml);

                    ArrayList msgList = essMsgList.getList();

                    DisplayMessages.displayMessages(msgList, strMessage, "ReportScriptUnlock", false);

                }
                catch (IOException e) {
                    System.out.println("ioexception");
                }
                catch (Exception e) {
                    System.err.println("Unable to import XML " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
}
