/*
 * Deletes, unlocks and lists named objects on a server, and reports the server's replies in the
 * console message panel. Each request method resolves the server, application and database names
 * from the object or its owner and puts them in a Properties set. It sends a named command through
 * EssCommandManager and parses the XML reply, then judges success only by the status of the first
 * reply message. requestShowDeleteDialog wraps requestDelete in confirmation dialogs, retrying
 * once with an unlock flag when the server answers that the object is locked.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.intf.MessagePanel;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.NamedObject;
import com.ralnetia.eas.ralnetia.defs.NamedObjectType;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.StandardMessages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

public class NamedObjectRequestHelper
{
	/**
	 * Status codes returned by requestDelete; any other outcome is reported as -1.
	 */
	public static final int OBJECT_DELETED = 0;
	public static final int OBJECT_LOCKED = 1;

	/**
	 * Only static helpers are offered, so instances are never created.
	 */
	private NamedObjectRequestHelper()
	{
	}

	/**
	 * Returns true only when the object was deleted, on the first try or on the unlock retry. A
	 * non-NamedObject, a NO answer, or a -1 result from requestDelete gives false.
	 */
	public static boolean requestShowDeleteDialog(Object o)
	{
	    boolean bobjectdeleted = false;

	    if (o instanceof NamedObject)
	    {
		NamedObject obj = (NamedObject)o;

		int retValue = StandardMessages.showConfirmDelete(
		    RalnetiaUtilities.getMessagesResources(),
		    "NamedObjectConfirmDeleteTitle","NamedObjectConfirmDeleteMessage",
		    new String[] {obj.getName()},
		    JOptionPane.YES_NO_OPTION);

		/* return false if user clicks NO */
		if (retValue != JOptionPane.YES_OPTION)
		   return false;

		/* User clicks YES */

		int requestDeleteReturn = requestDelete(o, false);

		/* Delete is successful -- no need to display a separate dialog */
		if (requestDeleteReturn == OBJECT_DELETED)
		   return true;

                /* Object is locked */ 
		if (requestDeleteReturn == OBJECT_LOCKED)
                {
		   // A second confirmation, worded for unlocking, is shown because the server refused the
		   // plain delete with ObjectLocked.
		   retValue = StandardMessages.showConfirmDelete(
		     RalnetiaUtilities.getMessagesResources(),
		     "NamedObjectConfirmDeleteTitle","NamedObjectConfirmUnlockDeleteMessage",
		     new String[] {obj.getName()},
		     JOptionPane.YES_NO_OPTION);

                   // Declining here leaves the object locked and undeleted.
                   if (retValue != JOptionPane.YES_OPTION)
		      return false;

                   /* User clicks YES */
                   requestDeleteReturn = requestDelete(o, true);

                   /* Successfully deleted */
                   if (requestDeleteReturn == OBJECT_DELETED)
                      return true;

	           /* Delete failed, display unable to unlock message */
		   if (requestDeleteReturn == OBJECT_LOCKED)
                   {
			 // The object still reported as locked after the unlock request, so the failure gets
			 // its own error dialog before returning false.
			 StandardMessages.showMessage(
			     RalnetiaUtilities.getMessagesResources(),
			     "NamedObjectConfirmDeleteTitle","NamedObjectUnableToUnlockMessage", 
			      JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			 return false;
                   }

                }

	    }

        return bobjectdeleted;
    }


    /**
     * Returns OBJECT_DELETED, OBJECT_LOCKED or -1. The -1 covers a non-NamedObject, no resolvable
     * application or server, a null message list, an unrecognised error status and any exception.
     */
    public static int requestDelete(Object o, boolean sendUnlock)
    {
	if (o instanceof NamedObject)
	{
	    NamedObject obj = (NamedObject)o;

	    Server serverObj;
	
	    Application app = obj.getOwnerAsApplication();
	
	    Database db = obj.getOwnerAsDatabase();
	
	    String path = obj.getName();
	    
            // A database owner takes precedence, because its application is read from the database
            // rather than from the object itself.
            if (db == null)
		 app = obj.getOwnerAsApplication();
		else 
	         app = db.getApplication();


	     if ( app != null )
                serverObj = app.getServer();
	     else serverObj = null;

	    if ( serverObj != null && app != null )
	    {
	    try
	    {
                    Properties p = new Properties();
		 
                    p.setProperty("servername", serverObj.getName());

		    p.setProperty("appname", app.getName());
		   
                    // The path becomes the label for the reply in the message panel. For example,
                    // server s1, app a, db d and object x give "s1:a:d:x"; without a database it
                    // is "s1:a:x".
                    path = serverObj.getName()+":"+app.getName();

		    if (db != null)
		    {
                        p.setProperty("dbname", db.getName());
			path += ":"+db.getName();
		    }
		    else
			p.setProperty("dbname", "");

		    p.setProperty("objectname",obj.getName());
		   
		    path += ":"+obj.getName();

		    // The type is sent as its numeric value, not as its name.
		    p.setProperty("ObjectType", Integer.toString(obj.getType().getValue()));

                    // The unlock property is set only on the retry; otherwise it is absent rather
                    // than "false".
                    if (sendUnlock)
			p.setProperty("unlock", "true");
		    
                    String result = EssCommandManager.sendCommandGetString(
                        "NamedObjectDelete", p);
   
		    RalnetiaMessageList essMessageList = new RalnetiaMessageList();
		    essMessageList.importXml(result);
		    ArrayList msgs = essMessageList.getList();
		    
		    if ( msgs != null )
		    {
			int status = -1;
			
			// Only the first message decides the outcome. A non-zero status counts as locked only
			// when its text is exactly "ObjectLocked"; any other error leaves status at -1.
			if ( ((RalnetiaMessage)msgs.get(0)).getStatus() != 0 )
			{
			    String msgStr = ((RalnetiaMessage)msgs.get(0)).getMessage();
                            if (msgStr != null && msgStr.compareTo("ObjectLocked") == 0)
			       status = OBJECT_LOCKED;
			}

			if ( ((RalnetiaMessage)msgs.get(0)).getStatus()==0 )
			{
			    status = OBJECT_DELETED;
			}
			
			
			// Every reply is echoed to the console, including successes and errors, before the
			// status is returned.
			displayMessages ( msgs, path, "Delete" );
			return status;
		    }
	    
		}
		catch (IOException ex)
		{
		    System.out.println("ioexception");
		}
	        catch ( Exception xex )
                {
		    System.err.println("Unable to import XML "+xex.getMessage());
		    xex.printStackTrace();
                }
	    }
    }
    	return -1;
    }

    /**
     * owner is the Server, Application or Database whose server receives the request. lockedObjects
     * holds the lock entries to clear. Returns true only if the first reply message has status 0.
     */
    public static boolean requestUnlockObjects(Object owner, List lockedObjects)
    {

	Application app;
        Database db;
	// Stays null only for an owner that is not a Server, Application or Database, and that case
	// returns false right away.
	Server server = null;
	boolean return_status = false;


	if (owner instanceof Server)
	    server = (Server) owner;
	else if(owner instanceof Application)
	     server = ((Application)owner).getServer();
        else if(owner instanceof Database)
	     server = ((Database)owner).getApplication()
			.getServer();
      else
	  return false;

	// Every lock entry is packed into a single XML document, so one command clears all of them.
	GenericXmlObject objGenXML = new GenericXmlObject();
	for (int i=0; i<lockedObjects.size(); i++)
	{
            objGenXML.add(lockedObjects.get(i));
	}

	try
	{
	    Properties p = new Properties();

            p.setProperty("servername",		server.getName());
            p.setProperty("objectList", objGenXML.exportXmlAsString());

    	    //send the command to the Server
	    String result = EssCommandManager.sendCommandGetString("NamedObjectRemoveLocks", p);

	    // Create an empty List. This will be filled up with RalnetiaMessages
	    RalnetiaMessageList essMessageList = new RalnetiaMessageList();

	    //parse Result XML
	    essMessageList.importXml(result);

	    ArrayList msglist = essMessageList.getList();

	    /* Display Error messages if any */
	    if ( msglist != null && msglist.size() != 0 )
	    {
		// Success depends on the first message only. An empty or null message list keeps
		// return_status false and shows nothing.
		if ( ((RalnetiaMessage)msglist.get(0)).getStatus() == 0 ) 
		    return_status = true;
		String context = "";

		// The label matches the scope of owner, e.g. "srv:app" for an Application.
		if(owner instanceof Server)
		   context = server.getName();
		else if(owner instanceof Application)
		{
		   app = (Application)owner;
		   context = app.getServer().getName()+":"+app.getName();
		}
		else if(owner instanceof Database)
		{
		   db = (Database)owner;
		   context = db.getApplication().getServer().getName()+":"+
		         db.getApplication().getName()+":"+db.getName();
	        }

		// The label built above tags the replies in the message panel.
		DisplayMessages.displayMessages(msglist, context, "NamedObjectRemoveLocks", false);
	    }

	}
	catch ( Exception xex )
	{
	    System.err.println("Unable to import XML " +xex.getMessage());
	    xex.printStackTrace();
	    return_status = false;
	}

	return return_status;
   }


  /**
   * Appends matching object names to toPopulate without clearing it first. Returns true only when
   * the first reply message has status 0; non-string data entries are skipped.
   */
  public static boolean requestList(Object selectedObject,
        NamedObjectType objectType, List toPopulate)
  {
        Server serverObject = null;
        String appName = null;
        String dbName = null;
        String servername = null; 
        // if selectedObject is a server object set the server
        if (selectedObject instanceof Server)
        {
            servername = ((Server)selectedObject).getName();
        }
        else if(selectedObject instanceof Application)
        {
            serverObject = ((Application)selectedObject).getServer();
            servername = serverObject.getName();
            appName = ((Application)selectedObject).getName();
        }
        else if(selectedObject instanceof Database)
        {
            serverObject = ((Database)selectedObject).getApplication()
                .getServer();  
            servername = serverObject.getName();
            appName = ((Database)selectedObject).getApplication().getName();
            dbName = ((Database)selectedObject).getName();
        }
        else
            return false;

      try
      {
	   Properties p = new Properties();
	   p.setProperty("servername", servername);

           // Unlike requestDelete, appname and dbname are left out entirely when the selection
           // sits at server or application level.
           if (appName != null)
           {
	           p.setProperty("appname", appName);
           }

           if (dbName != null)
           {
	           p.setProperty("dbname", dbName);
           }

	   p.setProperty("ObjectType", String.valueOf(objectType.getValue()));
           String result=EssCommandManager.sendCommandGetString(
                   "NamedObjectGetList", p);

           GenericXmlObject genXmlObj = new GenericXmlObject();
           genXmlObj.importXml(result);
           // Messages are read from the same parsed object that holds the data. A reply with no
           // messages gives false even if it carries data.
           ArrayList msgs = (ArrayList)genXmlObj.getMessages();

           if ( msgs != null && msgs.size() != 0 )
           {
             // An error in the first message is shown under the selection's label, and no names
             // are added.
             if ( ((RalnetiaMessage)msgs.get(0)).getStatus() !=0 ) 
             {
               DisplayMessages.displayMessages(msgs,
               RalnetiaUtilities.constructObjectLabel(selectedObject,""),
               "NamedObjectGetList", false);
               return false;
            }
            else if ( ((RalnetiaMessage)msgs.get(0)).getStatus() ==0 ) 
            {
               Object[] data =  genXmlObj.getData();
              for ( int i=0; i< data.length; i++)
              {
                if (data[i] instanceof String)
                     toPopulate.add(data[i]);
              } 
              return true;
            }
         } 

    }
    catch ( Exception xex )
    {
             System.err.println("Unable to import XML "+xex.getMessage());
             xex.printStackTrace();
    }
    return false;
  }

    /**
     * Opens the message panel and writes a header line with the path, a tab and the current time.
     * It then writes one line per message: "ERROR:<status>  :  <text>" for a non-zero status,
     * otherwise "<operation> is successful". A null list writes only the header.
     */
    public static void displayMessages( ArrayList msgs, String path, String operation )
    {
      //open the Info window  
      MessagePanel tempPane = ConsoleManager.getConsoleInstance().getMessagePane();

      // The panel is made visible before text is added so the user sees the result.
      ConsoleManager.getConsoleInstance().showMessagePanel(true);

      tempPane.addMessageText(path + "\t" + (new Date().toString()));
      if ( msgs != null )
      {
         for ( int i = 0; i < msgs.size(); i++ )
         {
           String line = "";
	   RalnetiaMessage msg = ((RalnetiaMessage)msgs.get(i));
           if ( msg.getStatus() != 0 )
           {
             line = "ERROR:" +msg.getStatus()+"  :  "+
              msg.getMessage();
           }
           else
           {
               line = operation+" is successful";
           }
	   tempPane.addMessageText(line);
          }
       }
    }
}
