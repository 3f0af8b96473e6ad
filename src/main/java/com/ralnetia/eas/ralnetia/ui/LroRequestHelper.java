/*
 * Sends LRO commands from the console to a server through EssCommandManager and turns the XML
 * replies into lists, local files or on-screen messages. Three methods only open the LRO frame and
 * the export and import dialogs. The others each build a Properties bag holding the server,
 * application and database names plus command-specific keys, send one named command, and parse the
 * reply with RalnetiaLroList or RalnetiaMessageList. A command counts as successful when the first
 * returned message has status 0; otherwise the messages go to DisplayMessages under a
 * "server:app:db" title. Each method that contacts the server sets the console frame's wait cursor
 * first and puts the saved cursor back on every return path.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.LroHandle;
import com.ralnetia.eas.ralnetia.defs.LroInfo;
import com.ralnetia.eas.ralnetia.ui.dlgs.LroExportDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.LroImportDialog;
import com.ralnetia.eas.ralnetia.ui.windows.LroFrame;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.RalnetiaLroList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.utils.FileUtilities;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Holds only static entry points that UI code calls to show LRO windows or run LRO server
 * commands; no state is kept between calls.
 */
public class LroRequestHelper
{

    /**
     * The private constructor means the class is never instantiated; callers use the static
     * methods directly.
     */
    private LroRequestHelper()
    {
    }

    /**
     * Opens the LRO frame for the given target. Any exception is printed and swallowed, so the
     * caller gets no sign that the frame failed to appear.
     */
    public static void requestDisplayLroFrame(Object target)
    {
        try
        {
            LroFrame.showFrame(target);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the export dialog for the target. Failures are printed and not rethrown, the same as
     * for the frame.
     */
    public static void requestDisplayExportDialog(Object target)
    {
        try
        {
            LroExportDialog.showDialog(target);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the import dialog for the target. Failures are printed and not rethrown.
     */
    public static void requestDisplayImportDialog(Object target)
    {
        try
        {
            LroImportDialog.showDialog(target);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the LRO info list from the server's LroGetList reply. It returns null when the reply
     * has no messages, when the first status is non-zero (after the messages are shown), or when
     * parsing throws.
     */
    public static ArrayList requestGetLroList(String serverName, String appName, String dbName, String userName, long dateTime)
    {
        // The frame may be null, for example before the console has a window, so every cursor
        // change below is guarded.
        JFrame jframe = ConsoleManager.getConsoleInstance().getFrameComponent();
        Cursor cursor = null;
        if(jframe != null)
        {
            cursor = jframe.getCursor();
            jframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try
        {
            Properties properties = new Properties();
            properties.setProperty("servername", serverName);
            properties.setProperty("appname", appName);
            properties.setProperty("dbname", dbName);
            // The user filter is sent only for a non-empty name; a null or "" userName asks for
            // objects from all users.
            if(userName != null && userName.length() != 0)
                properties.setProperty("username", userName);
            // A dateTime of 0 means no time filter. Any other value is sent as its decimal text,
            // so 42 becomes "42".
            if(dateTime != 0L)
                properties.setProperty("dateTime", Long.toString(dateTime));
            String response = EssCommandManager.sendCommandGetString("LroGetList", properties);
            RalnetiaLroList lroList = new RalnetiaLroList();
            // Both the status messages and the LRO entries come from this one XML reply, so the
            // message list is read from the same object.
            lroList.importXml(response);
            ArrayList msgList = (ArrayList)lroList.getMsgList();
            if(msgList != null && msgList.size() != 0)
                if(((RalnetiaMessage)msgList.get(0)).getStatus() == 0)
                {
                    // The cursor is restored here because the early return skips the restore at
                    // the end of the method.
                    if(jframe != null)
                        jframe.setCursor(cursor);
                    return (ArrayList)lroList.getLroInfoList();
                } else
                {
                    // The title joins the three names with colons: server "srv", app "Sample" and
                    // db "Basic" give "srv:Sample:Basic".
                    DisplayMessages.displayMessages(msgList, (new StringBuffer()).append(serverName).append(":").append(appName).append(":").append(dbName).toString(), "LroGetList", false);
                }
        }
        catch(Exception exception)
        {
            System.err.println((new StringBuffer()).append("Unable to import XML ").append(exception.getMessage()).toString());
            exception.printStackTrace();
        }
        if(jframe != null)
            jframe.setCursor(cursor);
        return null;
    }

    /**
     * Sends LroUpdate for one object. It returns true only when the reply's first message has
     * status 0. It returns false on an error status, on an empty reply, on an exception, or when a
     * local file can't be copied.
     */
    public static boolean requestUpdateLro(String serverName, String appName, String dbName, LroInfo lroinfo)
    {
        boolean updated = false;
        String response;
        JFrame jframe = ConsoleManager.getConsoleInstance().getFrameComponent();
        Cursor cursor = null;
        if(jframe != null)
        {
            cursor = jframe.getCursor();
            jframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try
        {
            String text = "";
            Properties properties = new Properties();
            properties.setProperty("servername", serverName);
            properties.setProperty("appname", appName);
            properties.setProperty("dbname", dbName);
            // These four handle values identify the object on the server. The delete and get
            // commands send the same four keys.
            properties.setProperty("internalHandle", Long.toString(lroinfo.getLroHandle().getInternalObjectHandle()));
            properties.setProperty("cellOffset", Long.toString(lroinfo.getLroHandle().getCellOffset()));
            // The block offset and segment are sent with Double.toString, so a value of 3 is sent
            // as "3.0".
            properties.setProperty("blockOffset", Double.toString(lroinfo.getLroHandle().getBlockOffset()));
            properties.setProperty("segment", Double.toString(lroinfo.getLroHandle().getSegmentNumber()));
            properties.setProperty("type", Short.toString(lroinfo.getObjectType()));
            if(lroinfo.getDescription() != null && lroinfo.getDescription().length() != 0)
                properties.setProperty("Description", lroinfo.getDescription());
            properties.setProperty("objectname", lroinfo.getLroObject());
            // A store option of -1 means none was chosen, and the key is left out.
            if(lroinfo.getStoreOption() != -1)
                properties.setProperty("storageOption", Short.toString(lroinfo.getStoreOption()));
            // File objects not stored on the server are uploaded with the request
            if(lroinfo.getObjectType() == LroInfo.LRO_TYPE_FILE && lroinfo.getStoreOption() != LroInfo.LRO_STORE_CATALOG_API)
            {
                BinaryMessage upload = new BinaryMessage();
                // The file is copied to a temp file before packing. A null result stops the update
                // before anything is sent.
                File tempFile = FileUtilities.copyToTempFile(new File(lroinfo.getLroObject()));
                if(tempFile == null)
                {
                    // The cursor is restored before this early return, because the normal restore
                    // at the end is skipped.
                    if(jframe != null)
                        jframe.setCursor(cursor);
                    return false;
                }
                // The temp copy is packed as the binary payload of the same LroUpdate request that
                // carries the properties.
                response = EssCommandManager.sendCommandGetString("LroUpdate", properties, upload.packMessage(new File[] {
                    tempFile
                }).toByteArray());
            } else
            {
                // Other objects, and files stored through the catalog API, send only the
                // properties.
                response = EssCommandManager.sendCommandGetString("LroUpdate", properties);
            }
            RalnetiaMessageList messageList = new RalnetiaMessageList();
            messageList.importXml(response);
            ArrayList msgList = messageList.getList();
            if(msgList != null && msgList.size() != 0)
                if(((RalnetiaMessage)msgList.get(0)).getStatus() == 0)
                    updated = true;
                else
                    DisplayMessages.displayMessages(msgList, (new StringBuffer()).append(serverName).append(":").append(appName).append(":").append(dbName).toString(), "LroUpdate", false);
        }
        catch(Exception exception)
        {
            System.err.println((new StringBuffer()).append("Unable to import XML LRO Update ").append(exception.getMessage()).toString());
            exception.printStackTrace();
        }
        if(jframe != null)
            jframe.setCursor(cursor);
        return updated;
    }

    /**
     * Deletes the object named by the handle's four values. It returns true only when the first
     * reply message has status 0.
     */
    public static boolean requestDeleteLro(String serverName, String appName, String dbName, LroHandle lrohandle)
    {
        boolean deleted = false;
        String response;
        JFrame jframe = ConsoleManager.getConsoleInstance().getFrameComponent();
        Cursor cursor = null;
        if(jframe != null)
        {
            cursor = jframe.getCursor();
            jframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try
        {
            String text = "";
            Properties properties = new Properties();
            properties.setProperty("servername", serverName);
            properties.setProperty("appname", appName);
            properties.setProperty("dbname", dbName);
            properties.setProperty("internalHandle", Long.toString(lrohandle.getInternalObjectHandle()));
            properties.setProperty("cellOffset", Long.toString(lrohandle.getCellOffset()));
            properties.setProperty("blockOffset", Double.toString(lrohandle.getBlockOffset()));
            properties.setProperty("segment", Double.toString(lrohandle.getSegmentNumber()));
            response = EssCommandManager.sendCommandGetString("LroDeleteObject", properties);
            RalnetiaMessageList messageList = new RalnetiaMessageList();
            messageList.importXml(response);
            ArrayList msgList = messageList.getList();
            if(msgList != null && msgList.size() != 0)
                if(((RalnetiaMessage)msgList.get(0)).getStatus() == 0)
                    deleted = true;
                else
                    DisplayMessages.displayMessages(msgList, (new StringBuffer()).append(serverName).append(":").append(appName).append(":").append(dbName).toString(), "LroDeleteObject", false);
        }
        catch(Exception exception)
        {
            System.err.println((new StringBuffer()).append("Unable to immport XML Substitution Variable Delete ").append(exception.getMessage()).toString());
            exception.printStackTrace();
        }
        if(jframe != null)
            jframe.setCursor(cursor);
        return deleted;
    }

    /**
     * Fetches a file object's contents into a local file and returns that file. It returns null
     * when there is no reply, when the server reports an error, or when anything throws.
     */
    public static File requestViewFileLro(String serverName, String appName, String dbName, LroInfo lroinfo)
    {
        File lroFile = null;
        LroHandle lrohandle = lroinfo.getLroHandle();
        JFrame jframe = ConsoleManager.getConsoleInstance().getFrameComponent();
        Cursor cursor = null;
        if(jframe != null)
        {
            cursor = jframe.getCursor();
            jframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try
        {
            String text = "";
            Properties properties = new Properties();
            properties.setProperty("servername", serverName);
            properties.setProperty("appname", appName);
            properties.setProperty("dbname", dbName);
            properties.setProperty("internalHandle", Long.toString(lrohandle.getInternalObjectHandle()));
            properties.setProperty("cellOffset", Long.toString(lrohandle.getCellOffset()));
            properties.setProperty("blockOffset", Double.toString(lrohandle.getBlockOffset()));
            properties.setProperty("segment", Double.toString(lrohandle.getSegmentNumber()));
            // sendCommand returns a binary reply that holds both the XML messages and the
            // transferred files. Null means nothing came back.
            BinaryMessage reply = EssCommandManager.sendCommand("LroGetObject", properties);
            if(reply == null)
            {
                // The cursor is restored here because this early return bypasses the end of the
                // method.
                if(jframe != null)
                    jframe.setCursor(cursor);
                return null;
            }
            String xmlMessages = reply.getXmlMessages();
            RalnetiaMessageList messageList = new RalnetiaMessageList();
            messageList.importXml(xmlMessages);
            ArrayList msgList = messageList.getList();
            if(msgList != null && msgList.size() != 0)
                if(((RalnetiaMessage)msgList.get(0)).getStatus() == 0)
                {
                    // Drop the message files; the first other file is the object, renamed to its original name
                    File messageFiles[] = reply.getMessageFiles();
                    int i;
                    // Files ending in easmsgs.xml are deleted as they are met. The first other
                    // file is renamed and the loop stops, so any files after it keep their temp
                    // names.
                    for(i = 0; i < messageFiles.length; i++)
                        if(messageFiles[i].getName().endsWith("easmsgs.xml"))
                        {
                            messageFiles[i].delete();
                        } else
                        {
                            // The target name is whatever FileUtilities.extractFileNameFromPath
                            // returns for the object's stored path. The target is placed in the
                            // directory that already holds the received file.
                            File file = new File(messageFiles[i].getParent(), FileUtilities.extractFileNameFromPath(lroinfo.getLroObject()));
                            FileUtilities.renameFile(messageFiles[i], file);
                            lroFile = file;
                            break;
                        }
                    
                } else
                {
                    DisplayMessages.displayMessages(msgList, (new StringBuffer()).append(serverName).append(":").append(appName).append(":").append(dbName).toString(), "LroGetObject", false);
                    // On failure the received files are removed so nothing is left in the temp
                    // area.
                    reply.deleteMessageFiles();
                }
        }
        catch(Exception exception)
        {
            System.err.println((new StringBuffer()).append("Unable to import XML: LroGetObject").append(exception.getMessage()).toString());
            exception.printStackTrace();
        }
        if(jframe != null)
            jframe.setCursor(cursor);
        return lroFile;
    }

    /**
     * Purges LRO objects for a Database target. Any other target returns null at once, with no
     * cursor change and no command sent.
     */
    public static ArrayList requestPurgeLros(Object target)
    {
        if(target instanceof Database)
        {
            Database database = (Database)target;
            JFrame jframe = ConsoleManager.getConsoleInstance().getFrameComponent();
            Cursor cursor = null;
            if(jframe != null)
            {
                cursor = jframe.getCursor();
                jframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            try
            {
                String response = null;
                Properties properties = new Properties();
                // The server, app and db names are read through the database's parent application
                // and server, not passed in.
                properties.setProperty("servername", database.getApplication().getServer().getName());
                properties.setProperty("appname", database.getApplication().getName());
                properties.setProperty("dbname", database.getName());
                response = EssCommandManager.sendCommandGetString("LroPurgeObjects", properties);
                RalnetiaLroList lroList = new RalnetiaLroList();
                lroList.importXml(response);
                ArrayList msgList = (ArrayList)lroList.getMsgList();
                if(msgList != null && msgList.size() != 0)
                {
                    if(((RalnetiaMessage)msgList.get(0)).getStatus() == 0)
                    {
                        ArrayList lroInfoList = (ArrayList)lroList.getLroInfoList();
                    }
                    // Unlike the other commands, the messages are shown whether the first status
                    // is 0 or not, so the user always sees the purge result.
                    DisplayMessages.displayMessages(msgList, (new StringBuffer()).append(database.getApplication().getServer().getName()).append(":").append(database.getApplication().getName()).append(":").append(database.getName()).toString(), "LroPurgeObjects", false);
                }
            }
            catch(Exception exception)
            {
                System.err.println((new StringBuffer()).append("Unable to import XML: ").append(exception.getMessage()).toString());
                exception.printStackTrace();
                return null;
            }
            finally
            {
                if(jframe != null)
                    jframe.setCursor(cursor);
            }
            // Every path returns null, so callers learn the outcome only from the displayed
            // messages.
            return null;
        } else
        {
            return null;
        }
    }

    /**
     * Exports the database's LRO objects. With serverStored the server keeps the export at path;
     * otherwise the files come back in the reply and are moved into the local directory path.
     */
    public static void requestExportLros(String serverName, String appName, String dbName, boolean serverStored, String path)
    {
        JFrame jframe = ConsoleManager.getConsoleInstance().getFrameComponent();
        Cursor cursor = null;
        if(jframe != null)
        {
            cursor = jframe.getCursor();
            jframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try
        {
            String text = "";
            Properties properties = new Properties();
            properties.setProperty("servername", serverName);
            properties.setProperty("appname", appName);
            properties.setProperty("dbname", dbName);
            // The serverStored key is sent only when true; when it is absent, the client receives
            // the files.
            if(serverStored)
                properties.setProperty("serverStored", "true");
            properties.setProperty("path", path);
            BinaryMessage reply = EssCommandManager.sendCommand("LroExportObjects", properties);
            if(reply == null)
            {
                // The cursor is restored before this early return on a null reply.
                if(jframe != null)
                    jframe.setCursor(cursor);
                return;
            }
            String xmlMessages = reply.getXmlMessages();
            RalnetiaMessageList messageList = new RalnetiaMessageList();
            messageList.importXml(xmlMessages);
            ArrayList msgList = messageList.getList();
            if(msgList != null && msgList.size() != 0)
            {
                if(((RalnetiaMessage)msgList.get(0)).getStatus() == 0)
                    if(!serverStored)
                    {
                        File directory = new File(path);
                        // mkdir creates only the last directory level and does nothing if the
                        // directory already exists. The rename target is then built inside it.
                        directory.mkdir();
                        File messageFiles[] = reply.getMessageFiles();
                        for(int i = 0; i < messageFiles.length; i++)
                            if(messageFiles[i].getName().endsWith("easmsgs.xml"))
                            {
                                messageFiles[i].delete();
                            } else
                            {
                                // Each non-message file keeps the name extractFileNameFromPath
                                // gives for its received name, so export files keep their
                                // server-side names inside the chosen directory.
                                File targetFile = new File(directory, FileUtilities.extractFileNameFromPath(messageFiles[i].getName()));
                                FileUtilities.renameFile(messageFiles[i], targetFile);
                            }

                    } else
                    {
                        // For a server-side export any files in the reply are not needed locally
                        // and are deleted.
                        reply.deleteMessageFiles();
                    }
                // The messages are shown on success and on failure, so the user always gets the
                // export report.
                DisplayMessages.displayMessages(msgList, (new StringBuffer()).append(serverName).append(":").append(appName).append(":").append(dbName).toString(), "LroExportObjects", false);
            }
        }
        catch(Exception exception)
        {
            System.err.println((new StringBuffer()).append("Unable to import XML: LroExportObjects").append(exception.getMessage()).toString());
            exception.printStackTrace();
        }
        if(jframe != null)
            jframe.setCursor(cursor);
    }

    /**
     * Imports LRO objects from path. It returns true only when the first reply message has status
     * 0.
     */
    public static boolean requestImportLros(String serverName, String appName, String dbName, boolean serverStored, String path)
    {
        boolean imported = false;
        JFrame jframe = ConsoleManager.getConsoleInstance().getFrameComponent();
        Cursor cursor = null;
        if(jframe != null)
        {
            cursor = jframe.getCursor();
            jframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        try
        {
            String text = "";
            Properties properties = new Properties();
            properties.setProperty("servername", serverName);
            properties.setProperty("appname", appName);
            properties.setProperty("dbname", dbName);
            if(serverStored)
                properties.setProperty("serverStored", "true");
            properties.setProperty("path", path);
            String response = null;
            // For a local import the file at path is read and sent as the request body. For a
            // server-side import only the path goes in the properties, and the server resolves it.
            if(!serverStored)
            {
                response = EssCommandManager.sendCommandGetString("LroImportObjects", properties, FileUtilities.filesToByteStream(new File[] {
                    new File(path)
                }).toByteArray());
            } else
            {
                response = EssCommandManager.sendCommandGetString("LroImportObjects", properties);
            }
            RalnetiaMessageList messageList = new RalnetiaMessageList();
            messageList.importXml(response);
            ArrayList msgList = messageList.getList();
            // A reply with no messages leaves imported false, but nothing is shown to the user.
            if(msgList != null && msgList.size() != 0)
                if(((RalnetiaMessage)msgList.get(0)).getStatus() == 0)
                    imported = true;
                else
                    DisplayMessages.displayMessages(msgList, (new StringBuffer()).append(serverName).append(":").append(appName).append(":").append(dbName).toString(), "LroUpdate", false);
        }
        catch(Exception exception)
        {
            System.err.println((new StringBuffer()).append("Unable to immport XML Substitution Variable Delete ").append(exception.getMessage()).toString());
            exception.printStackTrace();
        }
        if(jframe != null)
            jframe.setCursor(cursor);
        return imported;
    }
}
