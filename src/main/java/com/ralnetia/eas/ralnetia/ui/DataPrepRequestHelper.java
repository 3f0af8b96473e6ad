/*
 * Static helpers that carry out data-prep rules-object requests for the console: opening, copying,
 * renaming, locking, deleting, reading and saving rules objects, plus reading sample data, member
 * lists, aliases and SQL rows. Nearly every request follows one path: fill a Properties map with
 * server, application, database and command-specific values, send a named command through
 * EssCommandManager, import the XML reply into a response object, and read the status of the first
 * message, where 0 is treated as success. When no server name is given, several readers deflate a
 * local file and send its bytes with the command. Results come back as return values or are
 * written into caller-owned objects such as DPRecord field lists, DPAssociatedObject header
 * attributes and caller lists. No state is kept between calls.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.NamedObjectType;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPRecord;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPSqlConnectionInfo;
import com.ralnetia.eas.ralnetia.ui.dlgs.RulesObjectCopyDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.RulesObjectRenameDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.DataPrepEditorFrame;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.ApplyFieldAttributes;
import com.ralnetia.eas.net.xml.ApplyRules;
import com.ralnetia.eas.net.xml.DataPrepObject;
import com.ralnetia.eas.net.xml.DataPrepRulesObject;
import com.ralnetia.eas.net.xml.DataRecordList;
import com.ralnetia.eas.net.xml.RalnetiaDataSourceList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.net.xml.RalnetiaString;
import com.ralnetia.eas.net.xml.OutlineMemberList;
import com.ralnetia.eas.net.xml.ParseDBHeader;
import com.ralnetia.eas.net.xml.SQLDataList;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.utils.Compression;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Every member is static, so callers reach these requests through the class and no instance state
 * is shared between them.
 */
public class DataPrepRequestHelper
{
	
	/**
	 * The private constructor stops instances from being created, since all behaviour is reached
	 * through the static methods.
	 */
	private DataPrepRequestHelper()
	{
	}
    /**
     * Opens the editor window for a rules object by handing it to DataPrepEditorFrame; any other
     * kind of object is ignored.
     */
    public static void requestEdit(Object obj)
    {
        if (obj instanceof DefaultRulesObject)
        {
        	DataPrepEditorFrame.installNewFrame(obj);
        }
    }
    public static void requestExecute(Object obj)
    {
        if (obj instanceof DefaultRulesObject)
        {
        }
    }
    public static void requestCreate(Object obj)
    {
        if (obj instanceof DefaultRulesObject)
        {
            JOptionPane.showMessageDialog(null,"This feature is not implemented.","OLAP Console",JOptionPane.INFORMATION_MESSAGE);
        }
    }
    public static void requestProperties(Object obj)
    {
        if (obj instanceof DefaultRulesObject)
        {
            JOptionPane.showMessageDialog(null,"This feature is not implemented.","OLAP Console",JOptionPane.INFORMATION_MESSAGE);
        }
    }
    /**
     * Shows the copy dialog for a rules object; other objects are ignored. The overloads below
     * send the copy request itself.
     */
    public static void requestCopy(Object obj)
    {
        if (obj instanceof DefaultRulesObject) RulesObjectCopyDialog.showDialog((DefaultRulesObject)obj);
    }

    /**
     * Copies one rules object from a source application or database to a destination under a new
     * name, then adds it to the destination in the UI tree. A null srcDB or dstDB means the object
     * lives at application level. Any exception ends the method with no message and no tree
     * change.
     */
    public static void requestCopy(Application srcApp, Database srcDB, Object name, Application dstApp, Database dstDB, Object newName)
    {

        try
        {
            // Application objects and both names are needed to build the request; if any is null,
            // nothing is sent.
            if (srcApp == null || dstApp == null || name == null || newName == null) return ;

            Server srcServer = srcApp.getServer();
            Server dstServer = null;
            if( srcServer == null || srcApp == null) return;
            Properties params = new Properties();
            params.setProperty("srcservername",srcServer.getName());
            params.setProperty("srcappname",srcApp.getName());
            // An empty string is sent when there is no database, because Properties rejects null
            // values.
            if(srcDB != null) params.setProperty("srcdbname",srcDB.getName());
            else params.setProperty("srcdbname","");
            // Appending an empty string turns the name object into its string form, so callers may
            // pass any object whose toString gives the rules name.
            params.setProperty("srcobjectname",name+"");

            dstServer = dstApp.getServer();
            
            params.setProperty("destservername", dstServer.getName());
            params.setProperty("destappname",dstApp.getName());
            params.setProperty("destobjectname",newName+"");
            if(dstDB != null) params.setProperty("destdbname",dstDB.getName());
            else params.setProperty("destdbname","");


            // The server replies with an XML message list; only the status of its first entry
            // decides whether the copy worked.
            String xmlDoc = EssCommandManager.sendCommandGetString("RulesObjectCopy", params);
            RalnetiaMessageList msgList = new RalnetiaMessageList();

            msgList.importXml(xmlDoc);
            ArrayList lst = msgList.getList();
            if(lst != null)
            {
                if(lst.size() != 0)
                {
                    int status = ((RalnetiaMessage)lst.get(0)).getStatus();

                    if(status == 0)
                    {
                        // The new node is created on the client only when the server reports
                        // status 0, so a failed copy leaves the tree as it was.
                        UIFactory.createRulesObject(dstApp,dstDB,newName + "");

                    }
                }
            }// end if lst != null
            // Messages are shown whether the copy succeeded or not, labelled as
            // server:application:newName, for example "srv1:Sample:Budget".
            DisplayMessages.displayMessages(lst, dstServer.getName() + ":" + dstApp.getName() + ":"  + newName + "", "RulesObjectCopy", false);
        }
        catch(Exception e)
        {

        }

    }

    /**
     * Copies every rules object of the source database, or of the source application when srcDB is
     * null, to the destination under the same names. Each object is a separate RulesObjectCopy
     * request, so an early failure does not stop later copies.
     */
    public static void requestAllRulesCopy(Application srcApp, Database srcDB, Application dstApp, Database dstDB)
    {
        if (srcApp == null || dstApp == null) return;

        DefaultNamedObject[] list = null;
        if(srcDB != null)
        {
            list = srcDB.getRulesObjects();
        }
        else list = srcApp.getRulesObjects();

        // Each entry keeps its own name at the destination; per-object results are shown by the
        // single-object requestCopy.
        for(int i = 0; i < list.length; i++)
        {
            requestCopy(srcApp,srcDB,list[i].getName(),dstApp,dstDB,list[i].getName());
        }

    }    
    
    /**
     * Copies an existing rules-object node to a destination given by names, keeping its name. The
     * source server and application are taken from the node's owner chain, and the destination
     * Application and Database objects are looked up by name so the tree can be updated
     * afterwards.
     */
    public static void requestCopy(Object name, String dstServer, String dstApp, String dstDB)
    {

        try
        {
            Application app = null;
            Application dstapp = null;
            Database db = null;
            // Only named objects carry the owner links used below; anything else returns without
            // sending a request.
            if(!(name instanceof DefaultNamedObject)) return;
            String oldName = null;
            
            String dstName = "";
            
            // A database owner gives both the application and, through it, the server; otherwise
            // the application owner is tried, then the owning server.
            db = ((DefaultNamedObject)name).getOwnerAsDatabase();
            Server srcServer = null;
            if(db != null)
            {
                app = db.getApplication();
                srcServer = app.getServer();

            }
            else
            {
                app = ((DefaultNamedObject)name).getOwnerAsApplication();
                if(app != null) srcServer = app.getServer();
                else srcServer = ((DefaultNamedObject)name).getOwnerServer();

            }
            
            // These lookups are used only to add the new node after success; the request itself
            // sends the plain destination strings.
            dstapp = UIFactory.locateApplication(dstServer, dstApp);
            Database dstdb = UIFactory.locateDatabase(dstServer,dstApp,dstDB);
            oldName = ((DefaultNamedObject)name).getName();
            dstName = oldName;
            
            
            // When neither a database nor an application owns the object, app stays null and the
            // method returns here before sending anything.
            if(srcServer == null || app == null) return;
            Properties params = new Properties();
            params.setProperty("srcservername",srcServer.getName());
            params.setProperty("srcappname",app.getName());
            if(db != null) params.setProperty("srcdbname",db.getName());
            else params.setProperty("srcdbname","");
            params.setProperty("srcobjectname",oldName+"");
            params.setProperty("destservername",dstServer);
            params.setProperty("destappname",dstApp);
            params.setProperty("destobjectname",dstName);
            // A destination database name is sent only if the lookup found one; otherwise an empty
            // string is sent.
            if(dstdb != null) params.setProperty("destdbname",dstdb.getName());
            else params.setProperty("destdbname","");


            String xmlDoc = EssCommandManager.sendCommandGetString("RulesObjectCopy", params);
            RalnetiaMessageList msgList = new RalnetiaMessageList();

            msgList.importXml(xmlDoc);
            ArrayList lst = msgList.getList();
            if(lst != null)
            {
                if(lst.size() != 0)
                {
                    int status = ((RalnetiaMessage)lst.get(0)).getStatus();

                    if(status == 0)
                    {
                        // As in the other overload, the client-side node is added only on status 0
                        // of the first reply message.
                        UIFactory.createRulesObject(dstapp,dstdb,dstName + "");
                        
                    }
                }
            }// end if lst != null
            // The message label uses the destination strings as given, for example
            // "srv1:Sample:Budget".
            DisplayMessages.displayMessages(lst, dstServer + ":" + dstApp + ":"  + dstName, "RulesObjectCopy", false);
        }
        catch(Exception e)
        {

        }

    }
    /**
     * Shows the rename dialog for a rules object; any other object is ignored.
     */
    public static void requestRename(Object obj)
    {
        if (obj instanceof DefaultRulesObject)RulesObjectRenameDialog.showDialog((DefaultRulesObject)obj);
    }
    /**
     * Asks the server to lock a rules object and returns the status of the first reply message.
     * The value 0 is returned both for a success status and when no request is sent, the reply has
     * no messages, or an exception is caught.
     */
    public static int requestLock(Object obj)
    {
        if (obj instanceof DefaultRulesObject)
        {
         DefaultNamedObject rlo = (DefaultRulesObject)obj;
         String srvrname = "";
         String appname  = "";
         Server srv;
         srv = null;
         
         Application app = rlo.getOwnerAsApplication();
         Database db = rlo.getOwnerAsDatabase();
         // The application is taken from the database when the object belongs to one, so
         // database-level rules objects still resolve to their server.
         if(db == null) app = rlo.getOwnerAsApplication();
         else app = db.getApplication();
         if( app != null)
         {
             srv = null;
             srv = app.getServer();
         }
         else
         {
             return 0;
         }
         
         if( srv == null || app == null)
         {
             return 0;
         }
         
         try
         {

             Properties params = new Properties();
             params.setProperty("servername", srv.getName());
             params.setProperty("appname", app.getName());
             // Builds the label shown with the reply messages, for example
             // "srv1:Sample:Basic:Budget", or "srv1:Sample:Budget" without a database.
             String longName  = srv.getName() + ":" + app.getName();
             if(db != null)
             {
                params.setProperty("dbname",db.getName());
                longName += ":" + db.getName();
                
             }
             else
             {
                params.setProperty("dbname","");
             }
             params.setProperty("objectname",rlo.getName());
             longName += ":" + rlo.getName();
             
             String xmlDoc = EssCommandManager.sendCommandGetString("RulesObjectLock", params);
             RalnetiaMessageList msgList = new RalnetiaMessageList();
             
             msgList.importXml(xmlDoc);
             // Reply messages are displayed before the status is returned, so the user sees the
             // server's result even when the caller only checks the number.
             DisplayMessages.displayMessages(msgList.getList(), longName , "Lock", false);
             ArrayList lst = msgList.getList();

             if(lst != null)
             {
                 if(lst.size() != 0)
                 {
                     // A nonzero first status is passed to the caller as it is, so the caller can
                     // tell a refused lock from success.
                     return ((RalnetiaMessage)lst.get(0)).getStatus();
                 }
                 
             }
         }
         catch (IOException ioe)
         {
            System.out.println("ioexception");
         }
         catch (Exception ex)
         {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
         }       
        }
        return 0;

    }    
    

    /**
     * Asks the server to release the lock on a rules object; it resolves owners in the same way as
     * requestLock but returns nothing. The server's reply is only shown to the user.
     */
    public static void requestUnlock(Object obj)
    {
        if (obj instanceof DefaultRulesObject)
        {
         DefaultNamedObject rlo = (DefaultRulesObject)obj;
         String srvrname = "";
         String appname  = "";
         Server srv;
         srv = null;
         
         Application app = rlo.getOwnerAsApplication();
         Database db = rlo.getOwnerAsDatabase();
         if(db == null) app = rlo.getOwnerAsApplication();
         else app = db.getApplication();
         if( app != null)
         {
             srv = null;
             srv = app.getServer();
         }
         else
         {
             return;
         }
         
         if( srv == null || app == null)
         {
             return;
         }
         
         try
         {

             Properties params = new Properties();
             params.setProperty("servername", srv.getName());
             params.setProperty("appname", app.getName());
             String longName  = srv.getName() + ":" + app.getName();
             if(db != null)
             {
                params.setProperty("dbname",db.getName());
                longName += ":" + db.getName();
                
             }
             else
             {
                params.setProperty("dbname","");
             }
             params.setProperty("objectname",rlo.getName());
             longName += ":" + rlo.getName();
             
             String xmlDoc = EssCommandManager.sendCommandGetString("RulesObjectUnlock", params);
             RalnetiaMessageList msgList = new RalnetiaMessageList();

             
             msgList.importXml(xmlDoc);
             // Reply messages are displayed whatever their status; no client state changes on
             // unlock.
             DisplayMessages.displayMessages(msgList.getList(), longName , "Unlock", false);
         }
         catch (IOException ioe)
         {
            System.out.println("ioexception");
         }
         catch (Exception ex)
         {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
         }          
        }

    }

    /**
     * Shows the shared delete dialog for a rules object and, when the user confirms, removes the
     * object from its owning database, or from its application when it has no database owner.
     */
    public static void requestDelete(Object obj)
    {
        if (obj instanceof DefaultRulesObject)
        {
            DefaultRulesObject dro = (DefaultRulesObject)obj;
            Application app = dro.getOwnerAsApplication();
            Database db = dro.getOwnerAsDatabase();
            
              // The dialog helper returns whether deletion went ahead; on false the local tree is
              // left unchanged.
              boolean bdel = NamedObjectRequestHelper.requestShowDeleteDialog((DefaultRulesObject)obj);
              if(bdel)
              {
                  if(db != null) db.removeRulesObject(dro);
                  else app.removeRulesObject(dro);
              }

        }

    }
    /**
     * Reads a rules object and returns the parsed RulesObject, or null when an exception is
     * caught. A non-empty LongName makes the server read the named object; a null or empty
     * LongName deflates planFile and sends its bytes with the request. checkOut asks for a lock,
     * and the editor frame is told when the object has to be opened without one.
     */
    public static RulesObject readRulesObject(String LongName,
                                                     String appName,
                                                     String dbName,
                                                     String objectName,
                                                     boolean checkOut,
                                                     File planFile,
                                                     DataPrepEditorFrame frame)
    {
         String srvrname = "";

         String opName = "";
         try
         {

             Properties params = new Properties();
             params.setProperty("servername", LongName);
             params.setProperty("appname", appName);
             params.setProperty("dbname", dbName);
             params.setProperty("objectname", objectName);
             String srvrInfo  = LongName + ":" + appName;
             // The lock flag travels as the strings "true" or "false" rather than as a boolean.
             if (checkOut == true)
             {
                 params.setProperty("lock", "true");
             }
             else
             {
                 params.setProperty("lock", "false");
             }
             // The database part of the label is skipped when dbName is null or empty, so an
             // application-level rule gives "srv1:Sample:Budget".
             if(dbName != null && dbName.length() != 0) srvrInfo += ":" + dbName;
             srvrInfo += ":" + objectName;
             String xmlDoc = "";
             // This condition holds only for a non-null, non-empty LongName; the else branch
             // handles null or empty names by sending the local file's compressed bytes.
             if(LongName != null && (LongName == null || LongName.length() != 0))
                 xmlDoc = EssCommandManager.sendCommandGetString("ReadRulesObject", params);
             else
             {
                 // Compression.deflateToStream returns a stream whose bytes are attached to the
                 // command as its binary payload.
                 byte[] buff = Compression.deflateToStream(planFile).toByteArray();
                 xmlDoc = EssCommandManager.sendCommandGetString("ReadRulesObject", params, buff);
             }

            DataPrepRulesObject ruleObject = new DataPrepRulesObject();
            ruleObject.importXml(xmlDoc);
            ArrayList lst = (ArrayList)ruleObject.getMsgList();

            //
            //  Open the rules object without a lock if it is already locked.
            //
            if (lst != null && lst.size() != 0)
            {
              int status = ((RalnetiaMessage)lst.get(0)).getStatus();

              if(status != 0)
              {
                // Status 1053010 is the only nonzero status handled here: the user is warned with
                // the server's text and the object is read again without a lock. Other nonzero
                // statuses fall through and the first reply's object and messages are used.
                if (status == 1053010)
                {
                  JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                                                ((RalnetiaMessage)lst.get(0)).getMessage() + "\n" +
                                                "Opening the rules object without a lock.",
                                                ConsoleManager.getConsoleInstance().getDefaultCaption(), JOptionPane.WARNING_MESSAGE);
                  // Turning the lock flag off before re-sending keeps the retry from asking for
                  // the lock again, and the frame is marked unlocked so its later lock handling
                  // matches. This branch needs a non-null frame.
                  params.setProperty("lock", "false");
                  frame.setLocked(false);
                  // The retry sends the parameters only, with no file bytes, and re-imports into
                  // the same response object so the object and messages below come from the second
                  // reply.
                  xmlDoc = EssCommandManager.sendCommandGetString("ReadRulesObject", params);
                  ruleObject.importXml(xmlDoc);
                }
              }
            }

            // The object is taken from the last imported reply; displaying messages afterwards
            // does not change it.
            RulesObject rlo = ruleObject.getRulesObject();

            DisplayMessages.displayMessages(ruleObject.getMsgList(), srvrInfo, "ReadRulesObject", false);
            return rlo;

           
         }
         catch (IOException ioe)
         {
            System.out.println("ioexception");
         }
         catch (Exception ex)
         {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
         }
    
         // Reached only when an exception was caught above.
         return null;

    }
    /**
     * Reads a rules object from a local plan file alone: server, application and database are sent
     * empty and the file is sent deflated. Returns the parsed RulesObject, or null when an
     * exception is caught.
     */
    public static RulesObject readRulesObject(File planFile)
    {
         try
         {

             Properties params = new Properties();

             // No objectname parameter is set in this variant; the object comes from the attached
             // file bytes.
             params.setProperty("servername", "");
             params.setProperty("appname", "");
             params.setProperty("dbname", "");

           
             String xmlDoc = EssCommandManager.sendCommandGetString("ReadRulesObject", params, Compression.deflateToStream(planFile).toByteArray());

            DataPrepRulesObject ruleObject = new DataPrepRulesObject();
            ruleObject.importXml(xmlDoc);
 
            RulesObject rlo = ruleObject.getRulesObject();

            // The file path labels the reply messages, since there is no server:application name
            // to show.
            DisplayMessages.displayMessages(ruleObject.getMsgList(), planFile.getPath(), "ReadRulesObject", false);
            return rlo;

           
         }
         catch (IOException ioe)
         {
            System.out.println("ioexception");
         }
         catch (Exception ex)
         {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
         }
    
         return null;

    }   
    
    /**
     * Fetches the outline members under memberName for the database linked to fo, optionally with
     * aliases from aliasTableName. Returns an empty list when fo is null or has no database name,
     * the member list when the first status is 0, and otherwise the parsed list after showing the
     * messages.
     */
    public static List requestMemberList(DPAssociatedObject fo,String memberName, boolean bUseAliases, String aliasTableName)
    {
        List lst = null;

        try
        {
            if(fo == null) return new ArrayList();
            Properties params = new Properties();
            params.setProperty("servername",fo.getAssociatedServerName());
            params.setProperty("appname",fo.getAssociatedAppName());
            params.setProperty("dbname",fo.getAssociatedDbName());
            // An empty database name returns an empty list before any request; the parameters
            // already set above are discarded.
            if (fo.getAssociatedDbName().equals("")) return new ArrayList();
            params.setProperty("MemberName",memberName);
            if (bUseAliases == true)
            {
                params.setProperty("UseAliases", "TRUE");
            }
            else
            {
                params.setProperty("UseAliases", "FALSE");
            }
            // Properties rejects null values, so aliasTableName must be non-null or setProperty
            // throws and the method ends in the catch below.
            params.setProperty("AliasTableName", aliasTableName);

            String xmlDoc = EssCommandManager.sendCommandGetString("GetOutlineMemberList", params);
            OutlineMemberList mbrList = new OutlineMemberList();

            mbrList.importXml(xmlDoc);
            lst = mbrList.getMbrInfoList();
            ArrayList msgLst = (ArrayList)mbrList.getMsgList();

            if(msgLst != null && msgLst.size() != 0)
            {
                int status = ((RalnetiaMessage)msgLst.get(0)).getStatus();

                // On success the messages are not displayed; only failures reach the display call.
                if(status == 0)
                {
                    return lst;
                }
                
                // The message label drops the database part when the name is empty, for example
                // "srv1:Sample" against "srv1:Sample:Basic".
                String appInfo = fo.getAssociatedServerName() + ":" + fo.getAssociatedAppName();
                if(!fo.getAssociatedDbName().equals("")) appInfo += ":"  + fo.getAssociatedDbName() ;
                DisplayMessages.displayMessages(msgLst, appInfo, "GetOutlineMemberList", false);
            }
        }
        catch (IOException ioe)
        {
            System.out.println("ioexception");
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }

        // Reached after a failure status, after an empty message list, or after a caught
        // exception; in the last case lst stays null if the exception came before the parse.
        return lst;

    }
    
    /**
     * Reads a window of data records from a data file for display. objectname is the file name
     * minus its last four characters, the record window comes from recViewCount and the display
     * options' start record, and the file type code comes from the extension. Returns the parsed
     * records, or an empty list on null inputs or a caught exception.
     */
    public static List readDataFile(String LongName,
                                    String appName,
                                    String dbName,
                                    DPAssociatedObject dpao,
                                    File theFile,
                                    short recViewCount)
    {
        String srvrName = "";
        String opName   = "";
        
        try
        {
            if(dpao == null || theFile == null) return new ArrayList();
            StringBuffer fName = new StringBuffer(theFile.getName());
            
            // Strips a four-character suffix such as ".txt", so "sales.txt" becomes "sales"; a
            // name shorter than four characters throws and ends in the empty-list catch.
            String objName = fName.substring(0,theFile.getName().length() - 4);
            Properties params = new Properties();
            params.setProperty("servername",LongName);
            params.setProperty("appname",appName);
            params.setProperty("dbname",dbName);
            params.setProperty("objectname",objName);
            params.setProperty("RecordViewCount", Short.toString(recViewCount));
            // The start record is read from the display options, so paging through a file is
            // driven by that object rather than by an argument.
            params.setProperty("StartRecord", Short.toString(dpao.getDisplayOptionsObject().getStartRecord()));
            // getFileType maps the extension to a NamedObjectType code, for example "sales.wk4"
            // gives OBJTYPE_LOTUS4.
            params.setProperty("File_type", Integer.toString(getFileType(theFile)));
            String xmlDoc = "";
            // As in readRulesObject, a non-empty LongName reads the file on the server; otherwise
            // the local file is deflated and sent.
            if(LongName != null && (LongName == null || LongName.length() != 0))
                xmlDoc = EssCommandManager.sendCommandGetString("ReadDataFile", params);
            else
            {
                byte[] buff = Compression.deflateToStream(theFile).toByteArray();
                xmlDoc = EssCommandManager.sendCommandGetString("ReadDataFile", params, buff);
            }
            System.out.println("xmlDoc = " + xmlDoc);
            DataRecordList drList = new DataRecordList();
           
            drList.importXml(xmlDoc);
            ArrayList lst = (ArrayList)drList.getMsgList();

            if(lst != null)
            {
                if(lst.size() != 0)
                {
                    int status = ((RalnetiaMessage)lst.get(0)).getStatus();

                    // On status 0 the records return right away and no messages are shown.
                    if(status == 0)
                    {
                        return drList.getDataRecordList();
                    }
                    
                    String appInfo = dpao.getAssociatedServerName() + ":" + dpao.getAssociatedAppName();
                    if(!dpao.getAssociatedDbName().equals("")) appInfo += ":"  + dpao.getAssociatedDbName() ;
                    DisplayMessages.displayMessages(lst, appInfo, "ReadDataFile", false);
                }
                
            }
            // After a failure status, or when the reply has no messages, the parsed record list is
            // still returned, so callers get whatever the reply contained.
            return drList.getDataRecordList();
        }
        catch (IOException ioe)
        {
            System.out.println("ioexception");
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }

        return new ArrayList();

    }
    /**
     * Reads one header record from a data file and returns it as a string. The start record is the
     * header record number from the rules object's data file settings, and only one record is
     * requested. Returns an empty string on null inputs or a caught exception.
     */
    public static String readHeaderRecord(String LongName,
                                    String appName,
                                    String dbName,
                                    DPAssociatedObject dpao,
                                    File theFile)
    {
        String srvrName = "";
        String opName = "";
        

        
        try
        {
            if(dpao == null || theFile == null) return new String();
            StringBuffer fName = new StringBuffer(theFile.getName());

            // The object name drops the last four characters of the file name, as in readDataFile.
            String objName = fName.substring(0,theFile.getName().length() - 4);
            Properties params = new Properties();
            params.setProperty("servername",LongName);
            params.setProperty("appname",appName);
            params.setProperty("dbname",dbName);
            params.setProperty("objectname",objName);
            params.setProperty("RecordViewCount", "1");
            // The header record number locates the field-name row; with RecordViewCount 1 only
            // that row comes back.
            params.setProperty("StartRecord", Short.toString(dpao.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getHeaderRecordNumber()));

            String xmlDoc = "";
            // A non-empty LongName lets the server read the file; otherwise the deflated local
            // file is attached.
            if(LongName != null && (LongName == null || LongName.length() != 0))
                xmlDoc = EssCommandManager.sendCommandGetString("ReadHeaderRecord", params);
            else
            {
                byte[] buff = Compression.deflateToStream(theFile).toByteArray();
                xmlDoc = EssCommandManager.sendCommandGetString("ReadHeaderRecord", params, buff);
            }
            RalnetiaString essString = new RalnetiaString();

            essString.importXml(xmlDoc);

            ArrayList lst = (ArrayList)essString.getMsgList();

            if(lst != null)
            {
                if(lst.size() != 0)
                {
                    int status = ((RalnetiaMessage)lst.get(0)).getStatus();

                    if(status == 0)
                    {
                        return essString.getString();
                    }
                    
                    String appInfo = dpao.getAssociatedServerName() + ":" + dpao.getAssociatedAppName();
                    if(!dpao.getAssociatedDbName().equals("")) appInfo += ":"  + dpao.getAssociatedDbName() ;
                    DisplayMessages.displayMessages(lst, appInfo, "ReadHeaderRecord", false);
                }
                
            }
            // After a failure status the parsed string is still returned once the messages have
            // been shown.
            return essString.getString();
        }
        catch (IOException ioe)
        {
            System.out.println("ioexception");
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }

        
        return new String();

    }
    
    /**
     * Works like readHeaderRecord but sends ReadDLHeaderRecord and starts at the data load record
     * number from the data file settings.
     */
    public static String readDLHeaderRecord(String LongName,
                                    String appName,
                                    String dbName,
                                    DPAssociatedObject dpao,
                                    File theFile)
    {
        String srvrName = "";
        String opName = "";
        

        
        try
        {
            if(dpao == null || theFile == null) return new String();
            StringBuffer fName = new StringBuffer(theFile.getName());

            String objName = fName.substring(0,theFile.getName().length() - 4);
            Properties params = new Properties();
            params.setProperty("servername",LongName);
            params.setProperty("appname",appName);
            params.setProperty("dbname",dbName);
            params.setProperty("objectname",objName);
            params.setProperty("RecordViewCount", "1");
            // The data load record number chooses which row is read as the data-load header.
            params.setProperty("StartRecord", Short.toString(dpao.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber()));

            String xmlDoc = "";
            if(LongName != null && (LongName == null || LongName.length() != 0))
                xmlDoc = EssCommandManager.sendCommandGetString("ReadDLHeaderRecord", params);
            else
            {
                byte[] buff = Compression.deflateToStream(theFile).toByteArray();
                xmlDoc = EssCommandManager.sendCommandGetString("ReadDLHeaderRecord", params, buff);
            }
            RalnetiaString essString = new RalnetiaString();

            essString.importXml(xmlDoc);

            ArrayList lst = (ArrayList)essString.getMsgList();

            if(lst != null)
            {
                if(lst.size() != 0)
                {
                    int status = ((RalnetiaMessage)lst.get(0)).getStatus();

                    if(status == 0)
                    {
                        return essString.getString();
                    }
                    
                    String appInfo = dpao.getAssociatedServerName() + ":" + dpao.getAssociatedAppName();
                    if(!dpao.getAssociatedDbName().equals("")) appInfo += ":"  + dpao.getAssociatedDbName() ;
                    DisplayMessages.displayMessages(lst, appInfo, "ReadDLHeaderRecord", false);
                }
                
            }
            return essString.getString();
        }
        catch (IOException ioe)
        {
            System.out.println("ioexception");
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }

        
        return new String();

    }    

    /**
     * Works like readHeaderRecord but sends ReadDBHeaderRecord and starts at the dimension build
     * record number from the data file settings.
     */
    public static String readDBHeaderRecord(String LongName,
                                    String appName,
                                    String dbName,
                                    DPAssociatedObject dpao,
                                    File theFile)
    {
        String srvrName = "";
        String opName = "";
        

        
        try
        {
            if(dpao == null || theFile == null) return new String();
            StringBuffer fName = new StringBuffer(theFile.getName());

            String objName = fName.substring(0,theFile.getName().length() - 4);
            Properties params = new Properties();
            params.setProperty("servername",LongName);
            params.setProperty("appname",appName);
            params.setProperty("dbname",dbName);
            params.setProperty("objectname",objName);
            params.setProperty("RecordViewCount", "1");
            // The dimension build record number chooses which row is read as the dimension-build
            // header.
            params.setProperty("StartRecord", Short.toString(dpao.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber()));        
            String xmlDoc = "";
            if(LongName != null && (LongName == null || LongName.length() != 0))
                xmlDoc = EssCommandManager.sendCommandGetString("ReadDBHeaderRecord", params);
            else
            {
                byte[] buff = Compression.deflateToStream(theFile).toByteArray();
                xmlDoc = EssCommandManager.sendCommandGetString("ReadDBHeaderRecord", params, buff);
            }
            RalnetiaString essString = new RalnetiaString();

            essString.importXml(xmlDoc);

            ArrayList lst = (ArrayList)essString.getMsgList();

            if(lst != null)
            {
                if(lst.size() != 0)
                {
                    int status = ((RalnetiaMessage)lst.get(0)).getStatus();

                    if(status == 0)
                    {
                        return essString.getString();
                    }
                    
                    String appInfo = dpao.getAssociatedServerName() + ":" + dpao.getAssociatedAppName();
                    if(!dpao.getAssociatedDbName().equals("")) appInfo += ":"  + dpao.getAssociatedDbName() ;
                    DisplayMessages.displayMessages(lst, appInfo, "ReadDBHeaderRecord", false);
                }
                
            }
            return essString.getString();
        }
        catch (IOException ioe)
        {
            System.out.println("ioexception");
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }

        
        return new String();

    }            
   
    /**
     * Sends the given records and rule numbers to the server to apply rules, then writes the
     * returned field lists back into the caller's DPRecord objects. Returns -1 for missing inputs,
     * an empty record list, a record count mismatch or a caught exception, and 0 once the field
     * lists are replaced.
     */
    public static int requestApplyRules(ArrayList srcDPRecList, ArrayList ruleNumList, DPAssociatedObject dpao, String srvrname)
    {
        String response = "";

        // A null or empty record list or a null dpao returns -1 before any request is built.
        if(dpao == null || srcDPRecList == null || (srcDPRecList != null && srcDPRecList.size() == 0) )
        {
            return -1;
        }
        
        try
        {

            Properties params = new Properties();
            params.setProperty("servername", srvrname);
            
            ApplyRules doc = new ApplyRules();
            // The third, empty list is passed where the exported document takes messages, so the
            // request carries no messages.
            Object xmlDoc = doc.exportXml(ruleNumList, srcDPRecList, new ArrayList());

            params.setProperty("applyRules_XML",xmlDoc.toString());

            response = EssCommandManager.sendCommandGetString("ApplyRules", params);

            ApplyRules applyRulesDoc = new ApplyRules();


            applyRulesDoc.importXml(response);
            ArrayList lst = (ArrayList)applyRulesDoc.getMsgList();
            // Messages appear only for a nonzero first status; the records are still copied back
            // below.
            if(lst != null && lst.size() != 0)
            {
                int status = ((RalnetiaMessage)lst.get(0)).getStatus();

                if(status != 0 )
                {
                    String appInfo = dpao.getAssociatedServerName() + ":" + dpao.getAssociatedAppName();
                    if(!dpao.getAssociatedDbName().equals("")) appInfo += ":"  + dpao.getAssociatedDbName() ;
                    DisplayMessages.displayMessages(lst, appInfo , "ApplyRules", false);

                }
            }
            // Returned records are matched to the sources by position, so the reply must keep the
            // order and count of the request.
            ArrayList lst_new = applyRulesDoc.getDPRecordList();
            // A count mismatch returns -1 before any record is touched, so the source list is
            // updated either fully or not at all.
            if(lst_new.size() != srcDPRecList.size()) return -1;

            // Replacing each field list in place means callers keep their own DPRecord objects and
            // see the new values through them.
            for(int i = 0; i < srcDPRecList.size(); i++)
            {
                ((DPRecord)srcDPRecList.get(i)).setFieldList(((DPRecord)lst_new.get(i)).getFieldList());
            }
            return 0;
        }
        catch (IOException ioe)
        {
            System.out.println("ioexception");
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }

        return -1;

    }         
   /**
    * Splits the given records into fields on the server using the rules object's delimiter
    * settings, then writes the returned field lists back into the caller's records by position.
    * Returns -1 for missing inputs, an empty list or a record count mismatch, and 0 once the field
    * lists are replaced.
    */
   public static int requestApplyDelimiter(ArrayList srcDPRecList, DPAssociatedObject dpao, String srvrname)
    {
        String response = "";
        ArrayList dummy = new ArrayList();

        if(dpao == null || srcDPRecList == null || (srcDPRecList != null && srcDPRecList.size() == 0) )
        {
            return -1;
        }
        
        try
        {
            Properties params = new Properties();
            params.setProperty("servername", srvrname);
            
            // The delimiter type, the delimiter character and the fixed column width are sent as
            // strings; the server uses them in place of rule numbers.
            params.setProperty("delimiterType", String.valueOf(dpao.getRulesObject().getDelimiterType()));
            params.setProperty("delimiter", String.valueOf(dpao.getRulesObject().getColumnDelimiter()));
            params.setProperty("fixedColWidth", Integer.toString(dpao.getRulesObject().getColumnWidth()));
            
            ApplyRules doc = new ApplyRules();
            // An empty rule-number list is exported, so the same ApplyRules document format
            // carries only the records.
            Object xmlDoc = doc.exportXml(dummy, srcDPRecList, new ArrayList());

            params.setProperty("applyDelimiter_XML",xmlDoc.toString());
            
            response = EssCommandManager.sendCommandGetString("ApplyDelimiter", params);

            ApplyRules applyRulesDoc = new ApplyRules();


            applyRulesDoc.importXml(response);
            ArrayList lst = (ArrayList)applyRulesDoc.getMsgList();
            if(lst != null && lst.size() != 0)
            {
                int status = ((RalnetiaMessage)lst.get(0)).getStatus();

                if(status != 0 )
                {
                    String appInfo = dpao.getAssociatedServerName() + ":" + dpao.getAssociatedAppName();
                    if(!dpao.getAssociatedDbName().equals("")) appInfo += ":"  + dpao.getAssociatedDbName() ;
                    DisplayMessages.displayMessages(lst, appInfo , "applyDelimiter", false);

                }
            }
            // As in requestApplyRules, records are paired by position and a count mismatch leaves
            // the caller's list unchanged.
            ArrayList lst_new = applyRulesDoc.getDPRecordList();
            if(lst_new.size() != srcDPRecList.size()) return -1;
            for(int i = 0; i < srcDPRecList.size(); i++)
            {
                ((DPRecord)srcDPRecList.get(i)).setFieldList(((DPRecord)lst_new.get(i)).getFieldList());
            }
            return 0;
        }
        catch (IOException ioe)
        {
            System.out.println("ioexception");
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }

        return 0;

    }      
 
    
   /**
    * Applies the rules object's field attributes to the given records on the server and returns
    * the resulting records as a new list. Unlike requestApplyRules, the caller's records are not
    * modified. Returns an empty list for missing or empty input or a caught exception.
    */
   public static ArrayList requestApplyFieldAttributes(ArrayList srcDPRecList, DPAssociatedObject dpao, String srvrname)
    {
        String response = "";

        if(dpao == null || srcDPRecList == null || (srcDPRecList != null && srcDPRecList.size() == 0) )
        {
            return new ArrayList();
        }
        
        try
        {
            Properties params = new Properties();
            params.setProperty("servername", srvrname);

            ArrayList lst = null;
            ApplyFieldAttributes doc = new ApplyFieldAttributes();
            // The attribute list and the records are copied into new collections before export, so
            // exporting works on copies rather than the rules object's own lists.
            Object xmlDoc = doc.exportXml(new LinkedList(dpao.getRulesObject().getFieldAttributeInfoList()), new ArrayList(srcDPRecList), new ArrayList());

            params.setProperty("applyFieldAttributes_XML",xmlDoc.toString());
            
            response = EssCommandManager.sendCommandGetString("ApplyFieldAttributes", params);

            // The same document object is reused to import the reply, so its message and record
            // lists below come from the server response.
            doc.importXml(response);
            lst = (ArrayList)doc.getMsgList();
            if(lst != null && lst.size() != 0)
            {
                int status = ((RalnetiaMessage)lst.get(0)).getStatus();

                if(status != 0 )
                {
                    String appInfo = dpao.getAssociatedServerName() + ":" + dpao.getAssociatedAppName();
                    if(!dpao.getAssociatedDbName().equals("")) appInfo += ":"  + dpao.getAssociatedDbName() ;
                    DisplayMessages.displayMessages(lst, appInfo , "ApplyFieldAttributes", false);

                }
            }
            // The returned records are given back even when the first status was nonzero, after
            // the messages have been shown.
            return doc.getDPRecordList();
 
        }
        catch (IOException ioe)
        {
            System.out.println("ioexception");
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }

        return new ArrayList();

    }  
   
   /**
    * Sends the dimension-build header record with the current header field attributes to the
    * server for parsing, then replaces the header field attribute list on dpao with the parsed
    * result. Returns nothing; a caught exception leaves dpao unchanged.
    */
   public static void requestParseDBHeader(DPAssociatedObject dpao, String srvrname)
    {
        String response = "";

        if(dpao == null )
        {
            return;
        }
        
        try
        {
            Properties params = new Properties();
            ArrayList dbList = new ArrayList();
            // The single header record is wrapped in a list because the export takes a record
            // list.
            dbList.add(dpao.getDimBuildHdrRecord());
            params.setProperty("servername", srvrname);
            
            ParseDBHeader doc = new ParseDBHeader();
            // The current header attributes go out with the request and the parsed set comes back
            // in the same document type.
            Object xmlDoc = doc.exportXml(dpao.getHdrFieldAttributeInfoList(), dbList, new ArrayList());

            params.setProperty("parseDBHeader_XML",xmlDoc.toString());
            
            response = EssCommandManager.sendCommandGetString("ParseDBHeader", params);

            doc.importXml(response);
            
            ArrayList lst = (ArrayList)doc.getMsgList();
            if(lst != null && lst.size() != 0)
            {
                int status = ((RalnetiaMessage)lst.get(0)).getStatus();

                if(status != 0 )
                {
                    String appInfo = dpao.getAssociatedServerName() + ":" + dpao.getAssociatedAppName();
                    if(!dpao.getAssociatedDbName().equals("")) appInfo += ":"  + dpao.getAssociatedDbName() ;
                    DisplayMessages.displayMessages(lst, appInfo , "ParseDBHeader", false);

                }
            }
            // The attribute list is replaced even after a nonzero status, once the messages have
            // been shown.
            dpao.setHdrFieldAttributeInfoList(doc.getFieldAttributeInfoList());
 
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }

 } 

    /**
     * Searches the outline under MemberName for members matching searchStr, optionally by alias.
     * Returns the parsed member list, or null when obj is not a DPAssociatedObject or an exception
     * is caught before the parse.
     */
    public static List requestFindMembers(Object obj, String MemberName, String searchStr, boolean bUseAliases, String aliasTableName)
    {

        List lst = null;
        // Unlike requestMemberList, an empty database name is not checked here and is sent as
        // given.
        if(obj instanceof DPAssociatedObject)
        {
            try
            {
            
                DPAssociatedObject fo = (DPAssociatedObject)obj;
                Properties params = new Properties();
                params.setProperty("servername",fo.getAssociatedServerName());
                params.setProperty("appname",fo.getAssociatedAppName());
                params.setProperty("dbname",fo.getAssociatedDbName());
                params.setProperty("MemberName",MemberName);
                params.setProperty("SearchString", searchStr);
                if (bUseAliases == true)
                {
                    params.setProperty("UseAliases", "TRUE");
                }
                else
                {
                    params.setProperty("UseAliases", "FALSE");
                }
                params.setProperty("AliasTableName", aliasTableName);
                
                String xmlDoc = EssCommandManager.sendCommandGetString("GetFindMemberList", params);
                OutlineMemberList mbrList = new OutlineMemberList();

                mbrList.importXml(xmlDoc);
                // The member list is kept even when the first status is nonzero; only the messages
                // are added for failures.
                lst = mbrList.getMbrInfoList();
                ArrayList msgLst = (ArrayList)mbrList.getMsgList();

               if(msgLst != null && msgLst.size() != 0)
                {
                    int status = ((RalnetiaMessage)msgLst.get(0)).getStatus();

                    if(status != 0 )
                    {
                        String appInfo = fo.getAssociatedServerName() + ":" + fo.getAssociatedAppName();
                        if(!fo.getAssociatedDbName().equals("")) appInfo += ":"  + fo.getAssociatedDbName() ;
                        DisplayMessages.displayMessages(msgLst, appInfo, "GetFindMemberList", false);
                    }
                }
            }
            catch (IOException ioe)
            {
                System.out.println("ioexception");
                ioe.printStackTrace();
            }
            catch (Exception ex)
            {
                System.err.println("Unable to import XML " + ex.getMessage());
                ex.printStackTrace();
            }
        }

        return lst;

    }    

   /**
    * Verifies a data-prep setup on the server and returns its message list. Before sending, it
    * checks that sample data is loaded when the display options and record settings need it; if
    * not, it shows an error dialog and returns an empty list without a request.
    */
   public static ArrayList requestVerify(ResourceBundle resources, DPAssociatedObject dpao)
    {

            
        Properties params = new Properties();
        ArrayList errorMsgs = new ArrayList();
        if(dpao == null)
        {
            return errorMsgs;
        }
        // Example: data-load fields shown with header record number 2 and no data records loaded
        // stops here with the missing-data-file dialog.
        if( (dpao.getDisplayOptionsObject().getDataLoadFields() == true) && 
        (dpao.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getHeaderRecordNumber() != 0 ||
         dpao.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDataLoadRecordNumber() != 0) &&
         (dpao.getDataRecordList() == null || (dpao.getDataRecordList() != null &&(dpao.getDataRecordList().size() == 0)))
          )
          
        {
              StandardMessages.showErrorMessage(resources, "DataFileMissingTitle", "DataFileMissingMessage");
              return errorMsgs;
        }
        
         // The same check for dimension-build fields uses only the dimension build record number;
         // a value of 0 means no sample row is needed.
         if( (dpao.getDisplayOptionsObject().getDimBuildFields() == true) && 
        (dpao.getRulesObject().getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0) &&
        (dpao.getDataRecordList() == null || (dpao.getDataRecordList() != null && (dpao.getDataRecordList().size() == 0)))
        ) 

        {
              StandardMessages.showErrorMessage(resources, "DataFileMissingTitle", "DataFileMissingMessage");
              return errorMsgs;
        }
        try
        {
            
            params.setProperty("servername", dpao.getAssociatedServerName());
            params.setProperty("appname", dpao.getAssociatedAppName());
            params.setProperty("dbname", dpao.getAssociatedDbName());

            DataPrepObject doc = new DataPrepObject();
            // The whole DPAssociatedObject is exported, so the server checks the full current
            // editor state.
            Object xmlDoc = doc.exportXml(dpao, new ArrayList());

            params.setProperty("verify_XML",xmlDoc.toString());
            
            String response = EssCommandManager.sendCommandGetString("Verify", params);

            doc.importXml(response);
            // Server messages replace the empty list. Any failure shows an error dialog and returns
            // whatever list was last assigned.
            errorMsgs = (ArrayList)doc.getMsgList();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            StandardMessages.showErrorMessage("Error", e.toString());
        }
        return errorMsgs;

    }
    /**
     * Returns the alias table names of the database linked to Obj. Returns an empty list when Obj
     * is not a DPAssociatedObject or has no database name.
     */
    public static List requestDatabaseAliasesList(Object Obj)
    {
         List aliasList = new ArrayList();
         if (Obj instanceof DPAssociatedObject)
         {
             String appName = "";
              String dbName  = "";
              String serverName = "";

              DPAssociatedObject dbo = (DPAssociatedObject)Obj;
              Properties params = new Properties();
              params.setProperty("servername",dbo.getAssociatedServerName());
              params.setProperty("appname",dbo.getAssociatedAppName());
              params.setProperty("dbname",dbo.getAssociatedDbName());
              // An empty database name returns before any request; the parameters set above are
              // discarded.
              if (dbo.getAssociatedDbName().equals("")) return new ArrayList();
              
              try
              {
                  String xmlDoc = EssCommandManager.sendCommandGetString("DbListAliases", params);
                  RalnetiaNameList alist = new RalnetiaNameList();

                  alist.importXml(xmlDoc);
                  ArrayList msgList = (ArrayList)alist.getMsgList();

                  if(msgList != null && msgList.size() != 0)
                  {
                      int status = ((RalnetiaMessage)msgList.get(0)).getStatus();

                      // Status 0 takes the server's name list. Status 1013003 gives a list holding
                      // only "Default". Any other status leaves the empty list and shows no
                      // messages.
                      if(status == 0)
                      {
                          aliasList = alist.getNameList();
                      }
                      else if(status == 1013003)
                      {
                          aliasList.add("Default");
                      }
                  }
              }

              catch (Exception ex)
              {
                  System.out.println("Unable to import XML " + ex.getMessage());
              }
         }

         return aliasList;
    }
    /**
     * Saves the rules object held by dpao under the given server, application, database and object
     * names. Returns true once a request has been sent and its reply handled, whatever status the
     * server reports, and false when an exception is caught. dpao must be non-null, because its
     * rules object is exported before any check.
     */
    public static boolean saveRulesObject(String LongName,String appName, String dbName, String objectName, File theFile, DPAssociatedObject dpao)
    {

        String srvrName = "";
        String opName   = "";

        try
        {

            Properties params = new Properties();
            params.setProperty("servername",LongName);
            params.setProperty("appname",appName);
            params.setProperty("dbname",dbName);
            params.setProperty("objectname",objectName);

            // FileName is sent empty when no file is given; otherwise its full path is sent.
            if(theFile == null)
             params.setProperty("FileName","");
            else params.setProperty("FileName", theFile.getPath());
             
            DataPrepRulesObject doc = new DataPrepRulesObject();
            // The rules object is exported to XML and sent as the save_XML parameter, so the saved
            // content is the editor's current state.
            Object xmlDoc = doc.exportXml(dpao.getRulesObject(), new ArrayList());

            params.setProperty("save_XML",xmlDoc.toString());
       
            // Label for the reply messages, for example "srv1:Sample:Basic:Budget".
            String srvrInfo  = LongName + ":" + appName;
            if(dbName != null && dbName.length() != 0) srvrInfo += ":" + dbName;
            srvrInfo += ":" + objectName;

            
            // Rules object type 0 uses the binary command, whose reply carries files as well as
            // XML messages; other types use the plain string command.
            if(dpao.getRulesObjectType() == 0)
            {
                
                BinaryMessage output = EssCommandManager.sendCommand("SaveRulesObject",params);
                String msg = output.getXmlMessages();
            
                RalnetiaMessageList messageObject = new RalnetiaMessageList();
                messageObject.importXml(msg);
            
                ArrayList messages = messageObject.getList();
                if(messages != null && messages.size() != 0)
                {
                    int status = ((RalnetiaMessage)messages.get(0)).getStatus();
                
                    if(status == 0)
                    {
                        // On success the reply files are walked in order: files ending in
                        // "easmsgs.xml" are deleted, and the first other file is renamed to
                        // theFile.
                        File [] temp = output.getMessageFiles();
                        for(int i = 0; i < temp.length; i++)
                        {
                                    
                            if(!(temp[i].getName().endsWith("easmsgs.xml")))
                            {
                                FileUtilities.renameFile(temp[i],theFile);
                                // Stopping after the first rename means files listed after it are
                                // left untouched.
                                break;
                            }
                            else temp[i].delete();
                        }
                    }
                    // The messages are shown for success and failure alike, but only when the
                    // reply holds at least one message.
                    DisplayMessages.displayMessages(messages, srvrInfo, "SaveRulesObject", false);
                }
            }
            else
            {
                // The string-reply path sends the same parameters and only shows the returned
                // messages; no files are written locally.
                String response = EssCommandManager.sendCommandGetString("SaveRulesObject", params);
                DataPrepRulesObject service = new DataPrepRulesObject();
                service.importXml(response);

                DisplayMessages.displayMessages(service.getMsgList(), srvrInfo, "SaveRulesObject", false);
            }
            // true here means the request finished without an exception, not that the server
            // accepted the save.
            return true;

        }
        catch (IOException ioe)
        {
            System.out.println("ioexception");
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }
        return false;

    }

    /**
     * Fetches the data source names configured on serverName. Returns the parsed list even when
     * the first status is nonzero, and null when an exception is caught before the parse.
     */
    public static List requestDSNList(String serverName)
    {

        List lst = null;
       
        try
        {
            Properties params = new Properties();
            params.setProperty("servername",serverName);
            
            String xmlDoc = EssCommandManager.sendCommandGetString("GetDSNList", params);
            RalnetiaDataSourceList dslist = new RalnetiaDataSourceList();

            dslist.importXml(xmlDoc);
            ArrayList msgLst = (ArrayList)dslist.getMsgList();
            lst = dslist.getDataSourceList();
            if(msgLst != null && msgLst.size() != 0)
            {
                int status = ((RalnetiaMessage)msgLst.get(0)).getStatus();
                
                // Failure messages are shown with an empty label, since only a server name is
                // involved.
                if(status != 0 )
                {
                    DisplayMessages.displayMessages(msgLst, "", "GetDSNList", false);
                }
            }
        }
        catch (IOException ioe)
        {
            System.out.println("ioexception");
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }

        return lst;

    }
    
    /**
     * Reads a page of rows from an SQL source described by fo, appending column names to colList
     * and records to dRecList. Returns 0 on success and -1 on a nonzero first status or a caught
     * exception. The caller's lists are appended to, not cleared, so they should be empty on entry
     * if only this page is wanted.
     */
    public static int readSQLData(DPSqlConnectionInfo fo, short StartRecord, short RecordViewCount, ArrayList colList, ArrayList dRecList)
    {

        String response = "";
        String opName   = "";
        
        try
        {
            Properties params = new Properties();
            params.setProperty("RecordViewCount", Short.toString(RecordViewCount));
            params.setProperty("StartRecord", Short.toString(StartRecord));
            params.setProperty("username", fo.getUserName());
            params.setProperty("password", fo.getPassword());
            params.setProperty("from",fo.getSqlFrom());
            params.setProperty("select", fo.getSqlSelect());
            params.setProperty("where", fo.getSqlWhere());
            params.setProperty("dataSourceName", fo.getSqlDataSourceName());
            params.setProperty("servername",fo.getServer());
            params.setProperty("appname",fo.getApplication());
            params.setProperty("dbname",fo.getDatabase());
            // The whole map is also sent as a number, next to the per-field choices made below.
            params.setProperty("sqlMap", Short.toString(fo.getSqlDataSourceMap()));

            // Each flag set in the map means the value is sent empty
            short sqlMap = fo.getSqlDataSourceMap();
            // Example: sqlMap 12 has bits 8 and 4 set, so sqlServerName and sqlDbName go empty
            // while sqlAppName and dictionary carry fo's values.
            if((sqlMap & 8) == 0)
                params.setProperty("sqlServerName", fo.getSqlServer());
            else
                params.setProperty("sqlServerName","");

            if((sqlMap & 0x10) == 0)
                params.setProperty("sqlAppName", fo.getSqlApplication());
            else
                params.setProperty("sqlAppName","");


            if((sqlMap & 4) == 0)
                params.setProperty("sqlDbName", fo.getSqlDatabase());
            else
                params.setProperty("sqlDbName","");

            if((sqlMap & 0x20) == 0)
                params.setProperty("dictionary", fo.getSqlDictionary());
            else
                params.setProperty("dictionary","");
            
            String xmlDoc = EssCommandManager.sendCommandGetString("ReadSQLRecords", params);
            SQLDataList sqlDataList = new SQLDataList();

            sqlDataList.importXml(xmlDoc);
            ArrayList msgLst = (ArrayList)sqlDataList.getMsgList();


            // A failure shows the first message's text in an error dialog, then the full message
            // list, and returns -1 before either caller list is touched.
            if(msgLst != null && msgLst.size() != 0)
            {
                int status = ((RalnetiaMessage)msgLst.get(0)).getStatus();

                if(status != 0 )
                {
                    StandardMessages.showErrorMessage("Error", ((RalnetiaMessage)msgLst.get(0)).getMessage());
                    
                    DisplayMessages.displayMessages(msgLst, "", "ReadSQLRecords", false);
                    
                    return -1;
                }
                
            }
            // Both lists are filled only after a successful status, so on -1 the caller's lists
            // keep their earlier contents.
            colList.addAll(sqlDataList.getColumnNameList());
            dRecList.addAll(sqlDataList.getDataRecordList());
            return 0;

            
        }
        catch (IOException ioe)
        {
            System.out.println("ioexception");
        }
        catch (Exception ex)
        {
            System.err.println("Unable to import XML " + ex.getMessage());
            ex.printStackTrace();
        }
        return -1;

    }

    
    /**
     * Maps a file's last three name characters, ignoring case, to a NamedObjectType code. A name
     * shorter than three characters makes substring throw StringIndexOutOfBoundsException, which
     * is not caught here.
     */
    public static int getFileType(File inFile)
    {
        int fileType;
        String fileExt = null;
        StringBuffer buffer = new StringBuffer(inFile.getName());
        
        // File type codes by extension; unknown extensions are treated as text
        fileExt = buffer.substring(inFile.getName().length() - 3, inFile.getName().length());
        // Example: "Budget.XLS" ends in "XLS", matches "xls" without regard to case, and gives
        // OBJTYPE_EXCEL, while "data.csv" matches nothing and gives OBJTYPE_TEXT.
        if(fileExt.compareToIgnoreCase("txt") == 0)
        {
            fileType = NamedObjectType.OBJTYPE_TEXT;
        }
        else if(fileExt.compareToIgnoreCase("wk4") == 0)
        {
            fileType = NamedObjectType.OBJTYPE_LOTUS4;
        }
        else if(fileExt.compareToIgnoreCase("wk3") == 0)
        {
            fileType = NamedObjectType.OBJTYPE_LOTUS3;
        }
        else if(fileExt.compareToIgnoreCase("wk1") == 0)
        {
            fileType = NamedObjectType.OBJTYPE_LOTUS2;
        }
        else
            if(fileExt.compareToIgnoreCase("xls") == 0)
            {
                fileType = NamedObjectType.OBJTYPE_EXCEL;
            }
            else
                fileType = NamedObjectType.OBJTYPE_TEXT;
        return fileType;
    }        

}
