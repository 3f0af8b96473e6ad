/*
 * Static request handlers that turn a console selection (a server, application or database node,
 * or plain server and user names) into frames, dialogs or server commands. The command methods put
 * "servername" and other keys into a Properties map and send it by command name through
 * EssCommandManager.sendCommandGetString. They then parse the reply XML into a message list, treat
 * a status of 0 on the first message as success and pass the messages to DisplayMessages. Most of
 * them show a WaitCursor while they run and reset it in a finally block; the email request shows
 * none. The log requests open a frame or dialog only for Server objects and otherwise show an
 * information message, and the static userObj field is shared by all callers.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultServer;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.logs.LogAnalyzerFrame;
import com.ralnetia.eas.ralnetia.ui.logs.LogAnalyzerRequestHelper;
import com.ralnetia.eas.ralnetia.ui.logs.LogChartFrame;
import com.ralnetia.eas.ralnetia.ui.logs.LogDeleteDialog;
import com.ralnetia.eas.ralnetia.ui.windows.ServerPropertiesFrame;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaServerList;
import com.ralnetia.eas.net.xml.ServerInfo;
import com.ralnetia.eas.net.xml.Version;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.email.EmailRequestHelper;
import com.ralnetia.eas.ui.email.SendEmailDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

public class ServerRequestHelper
{
    /**
     * Holds the last object passed to requestDisconnectServer, requestStartServer or
     * requestStopServer; it is static, so every caller sees the same value, and it stays null
     * until one of those methods runs.
     */
    private static Object userObj = null;

    /**
     * Returns whatever the most recent disconnect, start or stop request stored, or null if none
     * has run yet.
     */
    static public Object getUserObject()
    {
        return userObj;
    }
    
    /**
     * Only records the object in userObj; no command is sent to the server from this method.
     */
    static public void requestDisconnectServer(Object obj)
    {
        userObj = obj;
    }

    static public void requestStartServer(Object obj) // implement
    {
        userObj = obj;
    }

    static public void requestStopServer(Object obj) // implement
    {
        userObj = obj;

    }

    /**
     * For a Server, the analyzer frame is made visible and registered with the console desktop
     * pane, and only then is the log filter dialog requested for that same frame.
     */
    static public void requestViewServerLog(Object obj)
    {
        if (obj instanceof Server)
        {
            LogAnalyzerFrame analyzerFrame = new LogAnalyzerFrame(obj);
            analyzerFrame.setVisible(true);
            ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(
                    analyzerFrame);
            LogAnalyzerRequestHelper
                    .requestDisplayLogFilterDialog(analyzerFrame);
        }
        else
        {
            // Any other selection, such as an Application or Database, gets an information message
            // instead; obj must not be null here, since toString is called on it.
            JOptionPane.showMessageDialog(null, "The selected item ("
                    + obj.toString() + ") is not an Ralnetia server",
                    ConsoleManager.getConsoleInstance().getDefaultCaption(),
                    JOptionPane.INFORMATION_MESSAGE);

        }
    }

    /**
     * Same Server check as requestViewServerLog, but opens a LogChartFrame and asks for no filter
     * dialog afterwards.
     */
    static public void requestViewServerLogChart(Object obj)
    {
        if (obj instanceof Server)
        {
            LogChartFrame analyzerFrame = new LogChartFrame(obj);
            analyzerFrame.setVisible(true);
            ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(
                    analyzerFrame);
        }
        else
        {
            JOptionPane.showMessageDialog(null, "The selected item ("
                    + obj.toString() + ") is not an Ralnetia server",
                    ConsoleManager.getConsoleInstance().getDefaultCaption(),
                    JOptionPane.INFORMATION_MESSAGE);

        }
    }

    /**
     * Returns true when the server reports success; false for a failure status, an empty reply or
     * an exception.
     */
    static public boolean requestLoginSetPassword(String server, String userName,
            String userPassword, String newPassword)
    {
        // The cursor is reset in the finally block, so it is restored on the early return for an
        // empty reply and after an exception as well.
        WaitCursor wc = new WaitCursor();
        // Starts as true and is cleared only by a nonzero status or an exception; the empty-reply
        // case returns false directly instead.
        boolean isSuccess = true;
        try
        {
            Properties props = new Properties();
            props.setProperty("servername", server);
            props.setProperty("username", userName);
            props.setProperty("password", userPassword);
            // The current password is sent together with the new one, all four values as plain
            // properties of the one command.
            props.setProperty("newpassword", newPassword);

            String xml = EssCommandManager.sendCommandGetString(
                    "EssServerLoginSetPassword", props);

            RalnetiaMessageList msgList = new RalnetiaMessageList();
            msgList.importXml(xml);

            ArrayList msgs = msgList.getList();
            if (msgs == null || msgs.size() == 0)
            {
                return false;
            }
            
            RalnetiaMessage firstMessage = (RalnetiaMessage)msgs.get(0);
            // Only the first message decides the result: status 0 keeps true, while any other
            // value, e.g. 1, gives false; the messages are still displayed on failure.
            if (firstMessage.getStatus() != 0)
            {
                isSuccess = false;
            }
            
            // Messages are labelled "server:userName", e.g. "host1:admin", under the operation
            // name "RalnetiaLoginSetPassword" rather than the command string that was sent.
            DisplayMessages.displayMessages(msgs, server + ":" + userName,
                    "RalnetiaLoginSetPassword", false);
        }
        catch (Exception e)
        {
            isSuccess = false;
        }
        finally
        {
            wc.reset();
        }

        return isSuccess;
    } // end method

    static public void requestDeleteServerLog(Object obj)
    {
        if (obj instanceof Server)
        {
            Server serverNode = (Server) obj;

            LoginManager.getLoginInstance();

            LogDeleteDialog logDeleteDialog = new LogDeleteDialog(
                    ConsoleManager.getConsoleInstance().getFrameComponent(),
                    "", true, serverNode.getName(), "");

            // Compute the location of the dialog on the screen
            DialogUtils.centerInOwner(logDeleteDialog);
            // The user's choices are read below only after show() returns, and the dialog is
            // disposed before the delete call runs.
            logDeleteDialog.show();

            // Read what the user chose to delete
            boolean deleteLogFile = logDeleteDialog.getDeleteLogFile();
            boolean deleteLogDB = logDeleteDialog.getDeleteLogDb();
            // Both flags were captured first, so disposing the dialog here does not affect the
            // values passed to RalnetiaLogLogic.deleteLog.
            logDeleteDialog.dispose();

            // Delete the log
            RalnetiaLogLogic.deleteLog(obj, deleteLogFile, deleteLogDB);
        }
        else
        {
            // Unlike the two view methods, this message uses the console frame as its parent
            // instead of null.
            JOptionPane.showMessageDialog(
                    ConsoleManager.getConsoleInstance().getFrameComponent(),
                    "The selected item (" + obj.toString()
                            + ") is not an Ralnetia server",
                    ConsoleManager.getConsoleInstance().getDefaultCaption(),
                    JOptionPane.INFORMATION_MESSAGE);

        }
    }
    
    /**
     * Loads the license options of the server, unless they were already loaded.
     * @param serverNode server to inspect.
     * @return true if the license options are loaded, false otherwise.
     */
    public static boolean requestServerLicense(Server serverNode)
    {
        boolean retVal = false;
        WaitCursor wc = null;
        try
        {
            // First check to see if this was previously set
            if (((DefaultServer)serverNode).isLicenseLoaded())
            {
                // Already loaded: returns without a server round trip; wc is still null on this
                // path, which is why the finally block checks it before resetting.
                return true;
            }
            
            wc = new WaitCursor();
            
            Properties props = new Properties();
            String server = serverNode.getName();
            props.setProperty("servername", server);
            // Asks for properties subset 1 only; requestServerProperties sends this same key only
            // when its subset argument is zero or more.
            props.setProperty("serverPropertiesSubset", String.valueOf(1));

            String xml = EssCommandManager.sendCommandGetString("EssServerGetProperties", props);

            // Parse the xml
            RalnetiaServerList ralnetiaServerList = new RalnetiaServerList();
            ralnetiaServerList.importXml(xml);

            ArrayList msgList = (ArrayList) ralnetiaServerList.getMsgList();
            if (msgList == null || msgList.size() == 0)
            {
                return false; // Error from the server

            }
            RalnetiaMessage loginRalnetiaMessage = (RalnetiaMessage) msgList.get(0);

            // A nonzero status returns false without displaying the server's messages, unlike
            // requestServerProperties, which shows them.
            if (loginRalnetiaMessage.getStatus() != 0 )
            {
                return false;
            }
            else
            {
                // Store every licensed option on the server node
                ServerInfo serverInfo = (ServerInfo)ralnetiaServerList.getServerInfoList().get(0);
                // Only the first ServerInfo entry is read; each licensed option is added to the
                // node as its toString() text, so an entry with three options makes three
                // addLicense calls.
                for (Iterator iter = serverInfo.getProperties().getLicenseInfo().getOptions().iterator(); iter.hasNext();)
                {
                    serverNode.addLicense(iter.next().toString());
                }
                retVal = true;
            }

            return retVal;
        }
        catch (Exception  e)
        {
            // Any exception, including a parse failure or a failed cast, is logged to standard
            // error and turns into a false result.
            System.err.println("Unable to import XML " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        finally
        {
            // wc is null when the cached-license path returned before it was created.
            if (wc != null)
            {
                wc.reset();
            }
        }
    }    
    
    
    /**
     * Get the Ralnetia properties of a specified Ralnetia server.
     * 
     * @param   obj    The selected server object
     * @param   doNotDisplayPopup Should the dialog NOT be displayed?
     * @param   propertiesSubset  the subset of properties to get, or a negative value for all
     */
    static public void requestServerProperties(Object obj,
                                               boolean doNotDisplayPopup, int propertiesSubset)
    {
        /** Get the Ralnetia Server properties */

        WaitCursor wc = new WaitCursor();
        try
        {
            Properties props = null;

            if (obj instanceof Server)
            {
                Server serverNode = (Server) obj;
                props = new Properties();
                String server = serverNode.getName();
                props.setProperty("servername", server);
                // A subset of 0 is still sent; only a value below zero leaves the key out of the
                // request.
                if ( propertiesSubset >= 0)
                {
                    props.setProperty("serverPropertiesSubset", String.valueOf(propertiesSubset));
                }
       
                String xml = EssCommandManager.sendCommandGetString("EssServerGetProperties", props);

                // Parse the xml
                RalnetiaServerList ralnetiaServerList = new RalnetiaServerList();
                // A parse failure logs and returns at once; the outer finally block still resets
                // the wait cursor.
                try
                {
                    ralnetiaServerList.importXml(xml);
                } catch (Exception e)
                {
                    System.err.println("Unable to import XML " + e.getMessage());
                    e.printStackTrace();
                    return;
                }

                ArrayList msgList = (ArrayList) ralnetiaServerList.getMsgList();
                if (msgList == null || msgList.size() == 0)
                {
                    // An empty reply ends the request silently, with no message shown and the node
                    // left unchanged.
                    return; // Error from the server

                }

                RalnetiaMessage loginRalnetiaMessage = (RalnetiaMessage) msgList.get(0);

                if (loginRalnetiaMessage.getStatus() != 0)
                {// error
                    // On an error status the server's messages are shown under the command name
                    // and the node keeps its previous properties.
                    DisplayMessages.displayMessages(msgList, server,
                            "EssServerGetProperties", false);
                }
                else
                {
                    ServerInfo serverInfo = (ServerInfo)ralnetiaServerList.getServerInfoList().get(0);
                    // Properties are stored on the node before the popup check, so the node is
                    // updated even when doNotDisplayPopup is true.
                    serverNode.setProperties(serverInfo.getProperties());

                    if (!doNotDisplayPopup)
                    {
                        ServerPropertiesFrame.showFrame(serverNode);
                    }
                    
                }

            } else
            {
                // A non-Server object only produces a line on standard output; no dialog is shown
                // and no command is sent.
                System.out.println("Object obj (" + obj.toString() + ") is"
                        + " not a Database Object");
            }
        } catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        } finally
        {
            wc.reset();
        }
    } // end method


    public static void requestEmailProperties(Object userRequestObj, String frameTitle)
    {
        // Any other type, and null, since instanceof is false for it, returns without showing
        // anything.
        if (!(userRequestObj instanceof Server || userRequestObj instanceof Application || userRequestObj instanceof Database))
        {
            return;
        }
        
        // Without an SMTP server configured the request ends here, before the email dialog is
        // built.
        if (!EmailRequestHelper.isSMTPServerSet())
        {
            return;
        }

        String objectName = null;
        String server = null;
        // Application and database default to empty strings so the request always carries all
        // three keys; server is set in every branch below because the guard admits only these
        // three types.
        String application = "";
        String database = "";

        if (userRequestObj instanceof Server)
        {
            server = ((Server)userRequestObj).getName();
            // The object ID is built from one, two or three names depending on depth: server only
            // here, then server plus application, then server, application and database.
            objectName = UIUtilities.createObjectIDFromList(new String[]{server});
        }
        else if (userRequestObj instanceof Application)
        {
            application = ((Application)userRequestObj).getName();
            server = ((Application)userRequestObj).getServer().getName();
            objectName = UIUtilities.createObjectIDFromList(new String[]{server, application});
        }
        else if (userRequestObj instanceof Database)
        {
            Database db = (Database)userRequestObj;
            database = db.getName();
            application = db.getApplication().getName();
            // A database reaches its server through its application, so both parents must be set
            // on the node.
            server = db.getApplication().getServer().getName();
            objectName = UIUtilities.createObjectIDFromList(new String[]{server, application, database});
        }
        

        String operationName = "EmailProperties";

        SendEmailDialog emailDialog = new SendEmailDialog(null, frameTitle, true);

        DialogUtils.centerInOwner(emailDialog);

        // If the dialog reports false, nothing is sent to the server.
        if (!emailDialog.doModal())
        {
            return;
        }

        Properties props = new Properties();
        props.setProperty("servername", server);
        props.setProperty("appname", application);
        props.setProperty("dbname", database);
        props.setProperty("emailTo", emailDialog.getTo());
        props.setProperty("emailCc", emailDialog.getCc());
        props.setProperty("emailBcc", emailDialog.getBcc());
        props.setProperty("emailSubject", emailDialog.getSubject());
        props.setProperty("emailBodyText", emailDialog.getText());

        try
        {
            String resultXML = EssCommandManager.sendCommandGetString("EssServerEmailProperties",
                    props);

            RalnetiaMessageList msgList = new RalnetiaMessageList();
            msgList.importXml(resultXML);

            ArrayList list = msgList.getList();
            if ((list == null) || (list.size() == 0))
            {
                return;
            }
            // Messages are displayed before the status check, so the user sees the server's reply
            // even when the request failed.
            DisplayMessages.displayMessages(list, objectName, operationName, false);

            RalnetiaMessage emsg = (RalnetiaMessage)list.get(0);
            if (emsg.getStatus() == 0)
            {
                // On status 0 the first message's text is taken as a job ID and handed to a
                // ServerEmailTimer, which is started right away.
                String jobId = emsg.getMessage();
                
                ServerEmailTimer emailTimer = new ServerEmailTimer(jobId, objectName, operationName, 60000, 30000);
                emailTimer.start();
            }
        }
        catch (IOException ioe)
        {
            // IOException and every other exception are handled the same way: a "Failed" line for
            // the object plus an error dialog carrying the exception text.
            DisplayMessages.displayMessage("Failed", objectName, operationName);
            StandardMessages.showErrorMessage(operationName, ioe.toString());
        }
        catch (Exception e)
        {
            DisplayMessages.displayMessage("Failed", objectName, operationName);
            StandardMessages.showErrorMessage(operationName, e.toString());
        }
    }


    /**
     * Synchronizes the security backup of a server.
     * 
     * @param      server   the server to synchronize
     * @return     true if the server reported success
     */
    static public boolean requestSyncSecurityBackup(Server server)
    {
        String commandStr = null;
        // Set to true only when the first message has status 0; every other path, errors included,
        // leaves it false.
        boolean isSuccess = false;

        WaitCursor wc = null;
        try
        {
            wc = new WaitCursor();
            Properties props = null;
            commandStr = "EssSyncSecurityBackup";

            props = new Properties();
            props.setProperty("servername",  server.getName());

            String xml = EssCommandManager.sendCommandGetString(commandStr,
                    props);

            GenericXmlObject ralnetiaObj = new GenericXmlObject();
            ralnetiaObj.importXml(xml);
            ralnetiaObj.getData();
            ArrayList msgList = (ArrayList) ralnetiaObj.getMessages();

            // The return in the finally block replaces this false, but isSuccess is still false
            // here, so callers get the same result.
            if (msgList == null || msgList.size() <= 0)
            {
                return false;
            }
            
            RalnetiaMessage reqRalnetiaMessage = (RalnetiaMessage) msgList.get(0);

            if (reqRalnetiaMessage.getStatus() == 0)
            {
                isSuccess = true;
            }

            // Messages are shown whatever the status, labelled with the server name and the
            // command string.
            DisplayMessages.displayMessages(msgList, server.getName(), commandStr,
                    false);

        } catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        } finally
        {
            if (wc != null)
            {
                wc.reset();
            }
            // The result is returned on every path, errors included
            return isSuccess;
        }
    } // end methodrequestSyncSecurityBackup

    public static Version requestGetRalnetiaVersion(Server server)
    {
        Version version = null;

        String commandStr = null;

        WaitCursor wc = null;
        try
        {
            wc = new WaitCursor();
            Properties props = null;
            commandStr = "EssServerGetVersion";

            props = new Properties();
            props.setProperty("servername",  server.getName());

            String xml = EssCommandManager.sendCommandGetString(commandStr,
                    props);

            GenericXmlObject ralnetiaObj = new GenericXmlObject();
            ralnetiaObj.importXml(xml);
            // Data values come back in the order release, version, revision, matched by position
            // to messages 1 to 3 below.
            Object[] returnBean = ralnetiaObj.getData();
            ArrayList msgList = (ArrayList) ralnetiaObj.getMessages();

            if ((msgList != null) && (msgList.size() > 0))
            {
                RalnetiaMessage reqRalnetiaMessage = (RalnetiaMessage) msgList.get(0);

                if (reqRalnetiaMessage.getStatus() == 0)
                {
                    long majorVersion = 0;
                    long minorVersion = 0;
                    long rev = 0;
                    // Each part is parsed only when its message carries the expected label. For
                    // example, labels release, version and revision with data "11", "1" and "2"
                    // give major 11, minor 1 and revision 2, while a label that does not match
                    // leaves that part at 0.
                    if (((RalnetiaMessage)msgList.get(1)).getMessage().compareTo("release")==0)
                    {
                        majorVersion = Long.parseLong(String.valueOf(returnBean[0]));
                    }
                    if (((RalnetiaMessage)msgList.get(2)).getMessage().compareTo("version")==0)
                    {
                        minorVersion = Long.parseLong(String.valueOf(returnBean[1]));
                    }
                    if (((RalnetiaMessage)msgList.get(3)).getMessage().compareTo("revision")==0)
                    {
                        rev = Long.parseLong(String.valueOf(returnBean[2]));
                    }
                    
                    version = new Version(minorVersion,majorVersion,rev);
                    
                }
            }
            // Only the first message is displayed, under the name "EssGetRalnetiaVersion" rather
            // than the command that was sent.
            DisplayMessages.displayMessages(new Object[]{msgList.get(0)}, server.getName(), "EssGetRalnetiaVersion",
                false);

        } catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        } finally
        {
            if (wc != null)
            {
                wc.reset();
            }
            // The result is returned on every path, errors included
            return version;
        }
    } // end methodrequestGetRalnetiaVersion
    
    /**
     * Gets the list of directories a Report/LRO can be output to.
     *
     * @param  server  the server name
     * @return the directory list, or null if it could not be read
     */
    static public List requestGetExportDirectoryList(String server)
    {
        List directoryList = null;

        String commandStr = null;

        WaitCursor wc = null;
        try
        {
            wc = new WaitCursor();
            Properties props = null;
            // Sends only the server name; the directory names come back as the data values of the
            // reply.
            commandStr = "EssServerGetLroExpDirList";

            props = new Properties();
            props.setProperty("servername",  server);

            String xml = EssCommandManager.sendCommandGetString(commandStr,
                    props);

            GenericXmlObject ralnetiaObj = new GenericXmlObject();
            ralnetiaObj.importXml(xml);
            Object[] returnBean = ralnetiaObj.getData();
            ArrayList msgList = (ArrayList) ralnetiaObj.getMessages();
            
            if ((msgList != null) && (msgList.size() > 0))
            {
                RalnetiaMessage reqRalnetiaMessage = (RalnetiaMessage) msgList.get(0);

                if (reqRalnetiaMessage.getStatus() == 0)
                {
                    // Arrays.asList gives a fixed-size list backed by returnBean, so callers
                    // cannot add or remove entries; a nonzero status leaves the result null.
                    directoryList = Arrays.asList(returnBean);
                }
            }
            // Only the first message is shown, labelled with the server name and the command
            // string.
            DisplayMessages.displayMessages( new Object[]{msgList.get(0)}, server, commandStr,
                false);

        } catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        } finally
        {
            if (wc != null)
            {
                wc.reset();
            }
            // The result is returned on every path, errors included
            return directoryList;
        }
    }
    
    /**
     * Deletes the requested output directory.
     *
     * @param  server  the server name
     * @param  objectName   the directory to delete
     * @return true if the server reported success
     */
    static public boolean requestDeleteExportDirectory(String server, String objectName)
    {
        boolean isSuccess = false;
        // Used as the message label, e.g. server "srv1" and directory "reports" give "srv1:
        // reports".
        String displayName = server + ": " + objectName;

        String commandStr = null;

        WaitCursor wc = null;
        try
        {
            wc = new WaitCursor();
            Properties props = null;
            commandStr = "EssServerDeleteLroExpDir";

            props = new Properties();
            props.setProperty("servername",  server);
            // The directory to delete travels under the "objectname" key next to the server name.
            props.setProperty("objectname",  objectName);

            String xml = EssCommandManager.sendCommandGetString(commandStr,
                    props);

            GenericXmlObject ralnetiaObj = new GenericXmlObject();
            ralnetiaObj.importXml(xml);
            ArrayList msgList = (ArrayList) ralnetiaObj.getMessages();

            if ((msgList != null) && (msgList.size() > 0))
            {
                RalnetiaMessage reqRalnetiaMessage = (RalnetiaMessage) msgList
                        .get(0);

                if (reqRalnetiaMessage.getStatus() == 0)
                {
                    isSuccess = true;
                }
            }

            // Only the first message is shown, under the combined server and directory label
            // rather than the server name alone.
            DisplayMessages.displayMessages(new Object[]{msgList.get(0)}, displayName, commandStr,
                    false);

        } catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        } finally
        {
            if (wc != null)
            {
                wc.reset();
            }
            // The result is returned on every path, errors included
            return isSuccess;
        }
    }
} // end class
