package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.NamedObjectInfo;
import com.ralnetia.eas.ralnetia.defs.NamedObjectLockedException;
import com.ralnetia.eas.ralnetia.server.DatabaseCopyFiles;
import com.ralnetia.eas.ralnetia.ui.dlgs.DbCopyDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.DbCreateDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.DbDataLoadDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.DbExecuteDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.DbExportDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.DbRenameDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.DbSetDefaultCalcDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.DbSetNoteDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.LockedObjectsUnlockDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.DatabasePropertiesFrame;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.net.xml.DatabaseInfo;
import com.ralnetia.eas.net.xml.RalnetiaDbList;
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

public class DatabaseRequestHelper
{
    // save off object for possible subsequent actions.
    private static Object   userObj            = null;

    public static Object getUserObject ()
    {
        return userObj;
    }

 /**
	 * Request Database Properties
	 * 
	 * @param  obj      Database obj
	 * @param  suppress suppress db properties window when refreshing DB node
	 * @param	itemSet itemParameter : only provides partial set of db properties
	 */
	public static void requestDatabaseProperties(Object obj, boolean suppress, int itemSet)
	{
    // The cast happens before the instanceof test further down, so a non-Database argument fails
    // here. That failure is caught as an exception, logged, and the method returns.
    Database db = (Database) obj;
    Cursor cursor = setCursor ();
    try
    {
      Properties clientInfo = new Properties ();
      clientInfo.setProperty ( "servername", db.getApplication ().getServer ().getName () );
      clientInfo.setProperty ( "appname", db.getApplication ().getName () );
      clientInfo.setProperty ( "dbname", db.getName () );
      
      // A negative itemSet requests the full property set. A value of 0 or more is sent as its
      // decimal string, for example 3 becomes "3", and only that subset is stored.
      if (itemSet >=0 ){
      	String dbPropertiesSubset = new String ();
      	dbPropertiesSubset = String.valueOf(itemSet);
      	clientInfo.setProperty ( "dbPropertiesSubset", dbPropertiesSubset );
      }
      
     
      // Run cmd in client space
      String data = EssCommandManager.sendCommandGetString ( "DbGetProperties", clientInfo );

      RalnetiaDbList dbList = new RalnetiaDbList ();
      dbList.importXml ( data );
      ArrayList messageList = (ArrayList) dbList.getMsgList ();

      // Only the first message's status is checked. On failure the messages are shown and the
      // method returns without opening the properties frame. An empty message list skips the
      // property update, but the frame can still be shown.
      if ( (messageList != null) && (messageList.size () != 0) )
      {
        RalnetiaMessage msg = (RalnetiaMessage) messageList.get ( 0 );
        if ( msg.getStatus () == 0 )
        {
          List dbInfoList = dbList.getDbInfoList ();
          // Only the first DatabaseInfo is used, because the request names a single database.
          DatabaseInfo dbInfo = (DatabaseInfo) dbInfoList.get ( 0 );
       	  // The subset is stored only when itemSet is not -1. A negative value other than -1
       	  // requests the full set, yet is still passed to setPropertiesSubset.
       	  if (itemSet!=-1){
       	    db.setPropertiesSubset(dbInfo.getProperties(), itemSet);
       	  }else{
            db.setProperties ( dbInfo.getProperties () );
       	  }
        }
        else
        {
          DisplayMessages.displayMessages ( messageList,
                                            db.getApplication ().getServer ().getName () + ":" + db.getApplication ().getName () + ":" + db.getName (),
                                            "DbGetProperties", false );
          return;
        }
      }

    }
    catch (Exception e)
    {
      System.err.println ( "Unable to import XML " + e.getMessage () );
      e.printStackTrace ();
      return;
    }
    finally
    {
      resetCursor ( cursor );
    }

    // When suppress is true, the properties are refreshed into the Database object without opening
    // the window.
    if ( suppress == false )
    {
      if ( obj instanceof Database )
      {
        DatabasePropertiesFrame.showFrame ( (Database)obj );
      }
      else
      {
      	System.out.println("Object obj (" + obj.toString() + ") is not a Database Object");
      }
    }
	}

	/**
	 * Request the creation of a new Database.
	 * 
	 * Shows the DbCreateDialog without a predefined Application pick.
	 */
	public static void requestCreateDatabase()
	{
		DbCreateDialog.showDialog(null);
	}

	/**
	 * Request the creation of a new Database.
	 * 
	 */
	public static void requestCreateDatabase(Object obj)
	{
		if (obj instanceof Application)
		{
			DbCreateDialog.showDialog((Application)obj);
		}
	}

	/**
	 * Request the creation of a new Database, providing all the information so the dialog isn't shown.
	 */
	public static void requestCreateDatabase(Application app, String dbName, boolean asCd)
	{
		try
		{
		  String appName = app.getName();
		  String serverName = app.getServer().getName();
		  // The currency database flag is sent as the string "true" or "false".
		  String bIsCurrencyDb = new Boolean(asCd).toString();

      Properties requestProp = new Properties();
      requestProp.setProperty("servername", serverName);
      requestProp.setProperty("appname", appName);
      requestProp.setProperty("dbname", dbName);
      requestProp.setProperty("currencydb", bIsCurrencyDb);

		  // run cmd in client space
		  String output = EssCommandManager.sendCommandGetString("DbCreate", requestProp);
		  RalnetiaMessageList eml = new RalnetiaMessageList();
		  eml.importXml(output);
		  ArrayList msgList = eml.getList();

		  if ((msgList == null) || (msgList.size() == 0))
		  {
		    //nothing to do.  leave now.
		    return;
		  }
		  
		  RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
		  int status = msg.getStatus();
		  // The database node is added to the UI tree only on status 0. Messages are displayed
		  // whether or not the creation succeeded.
		  if (status == 0)
		  {
			  // Create a database in the UI tree
			  UIFactory.createDatabase(app, dbName);
		  }
		  DisplayMessages.displayMessages(msgList, serverName + ":" + appName
        + ":" + dbName, "", false);
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Request the creation of a new Database, providing all the information so the dialog isn't shown.
	 */
	public static void requestCreateDatabase(Application app, String dbName)
	{
		requestCreateDatabase(app, dbName, false /*asCd*/);
	}

	/**
	 * Display Copy Database Dialog
	 * 
	 * @param  obj      Database obj
	 */
	public static void requestCopyDatabase(Object obj)
	{
    if ( obj instanceof Database )
    {
      DbCopyDialog.showDialog((Database)obj);
    }
    else
    {
    	System.out.println("Object obj (" + obj.toString() + ") is not an Database Object");
    }
	}

	/**
	 * Display Rename Database Dialog
	 * 
	 * @param  obj      Database obj
	 */
	public static void requestShowRenameDatabaseDialog(Object obj)
	{
    if ( obj instanceof Database )
    {
      DbRenameDialog.showDialog((Database)obj);
    }
    else
    {
      System.out.println ( "Object obj (" + obj.toString () + ") is not an Database Object" );
    }
	}
	
	/**
   * Rename Database
   * 
   * This is the first step.  We set the wait cursor and then call into the common method
   * that does the work.
   * 
   * @param  obj      Database obj
   * @param  newName  Database new name
   * @return list of objects impacted by lock failures, empty list otherwise.
   */
  public static List tryRenamingDatabase(Object obj, String newName)
  {
    // Returns an empty list unless the rename throws NamedObjectLockedException. Other errors are
    // logged and also give an empty list, so callers cannot tell them apart from success.
    List lockList = new ArrayList ();
    Cursor cursor = setCursor();
    try
    {
      requestRenameDatabase(obj, newName);
    }
    catch ( NamedObjectLockedException nole )
    {
      lockList = nole.getLockedObjects ();
    }
    catch (IOException ioe)
    {
      System.out.println ( "ioexception" );
    }
    catch (Exception e)
    {
      System.err.println ( "Unable to import XML " + e.getMessage () );
      e.printStackTrace ();
    }
    finally
    {
      resetCursor ( cursor );
    }

    return lockList;
  }
  
  /**
	 * Rename Database
	 * 
   * This does the work of renaming the database, either from lock db retry case or
   * from first request.
	 * 
	 * @param  obj      Database obj
	 * @param  newName  Database new name
	 */
  public static void requestRenameDatabase(Object obj, String newName) throws Exception
  {
    Database db = (Database) obj;
    String oldName = db.getName ();
    Properties requestProp = new Properties ();
    requestProp.setProperty ( "servername", db.getApplication ().getServer ().getName () );
    requestProp.setProperty ( "oldappname", db.getApplication ().getName () );
    requestProp.setProperty ( "olddbname", oldName );
    requestProp.setProperty ( "newdbname", newName );

    // run cmd in client space
    String output = EssCommandManager.sendCommandGetString ( "DbRename", requestProp );
    GenericXmlObject xmlObj = new GenericXmlObject ();
    xmlObj.importXml ( output );
    Object[] xmlObjData = xmlObj.getData ();
    ArrayList msgList = (ArrayList) xmlObj.getMessages ();

    // The first message decides the outcome. On status 0 the local Database is renamed and
    // PartitionFunctionHelper.renamePartitions is given the old name, so it runs after setName. An
    // empty or missing message list leaves the local object unchanged.
    if ( (msgList != null) && (msgList.size () != 0) )
    {
      RalnetiaMessage msg = (RalnetiaMessage) msgList.get ( 0 );
      int status = msg.getStatus ();

      if ( status == 0 ) 
      {
        db.setName ( newName );
        PartitionFunctionHelper.renamePartitions ( db , oldName );
      }
      else
      {
        if ( msg.getMessage ().compareTo ( "ObjectLocked" ) == 0 ) //$NON-NLS-1$
        {
          // Generate the list of locked objects
          // and enable retry logic at higher level.
          List lockedObjs = new ArrayList ();
          for ( int i = 0; i < xmlObjData.length; i++ )
          {
            if ( xmlObjData[i] instanceof NamedObjectInfo )
            {
              lockedObjs.add ( xmlObjData[i] );
            }
          }
          // Every NamedObjectInfo entry in the reply data is treated as a locked object.
          // tryRenamingDatabase catches this exception and returns the list, so its caller can
          // offer to unlock the objects and retry. No messages are displayed on this path.
          throw new NamedObjectLockedException ( "", lockedObjs );
        }
      }
      // After a successful rename, db.getName() already returns the new name, so the context
      // string shows the database under its new name.
      DisplayMessages.displayMessages ( msgList, db.getApplication ().getServer ().getName () + ":" + db.getApplication ().getName () + ":" + db.getName (), "DbRename", false );
    }
  }

	/**
	 * Display Delete Database Dialog
	 * 
	 * @param  obj      Database obj
	 */
  public static void requestShowDeleteDatabaseDialog(Object obj)
  {
    Database db = null;
    String dbName = "";
    if ( obj instanceof Database )
    {
      db = (Database) obj;
    }
    else
    {
      return;
    }

    // save user object for possible subsequent operations
    userObj = obj;

    // centralized the prompt logic
    int dialogResult = response ( obj, "DatabaseConfirmDeleteTitle", "DatabaseConfirmDeleteMessage" );

    if ( dialogResult != JOptionPane.YES_OPTION )
    {
      return;
    }

    // JOptionPane.YES_OPTION
    // run cmd in client space
    List lockedList = tryDeletingDatabase ( obj );
    // If the delete comes back with locked objects, the user may unlock them and try once more.
    // Any objects still locked after that single retry produce an error message, with no further
    // attempts.
    if ( !lockedList.isEmpty () )
    {
      LockedObjectsUnlockDialog dlg = new LockedObjectsUnlockDialog ( lockedList );
      DialogUtils.centerInOwner ( dlg );
      dlg.show ();
      // A dialog result of 0 is the answer that goes ahead with the unlock and retry. Any other
      // result drops the delete and leaves the database as it is.
      if ( dlg.getDialogResult () == 0 )
      {
        if ( NamedObjectRequestHelper.requestUnlockObjects ( obj, lockedList ) == true )
        {
          // The retry goes through tryDeletingDatabase again, so a second lock failure comes back
          // as a non-empty list and is reported below, not thrown.
          if ( tryDeletingDatabase ( obj ).isEmpty () == false )
          {
            StandardMessages.showMessage ( RalnetiaUtilities.getMessagesResources (), "DatabaseConfirmDeleteTitle", "DatabaseUnabletoRemoveLocks", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
          }
        }
        else
        {
          StandardMessages.showMessage ( RalnetiaUtilities.getMessagesResources (), "DatabaseConfirmDeleteTitle", "DatabaseUnabletoRemoveLocks", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
        }
      }
    }
  }
	
  /**
   * This is the first step.  We set the wait cursor and then call into the common method
   * that does the work.
   * 
   * @param  obj      Database obj
   * @return list of objects impacted by lock failures, empty list otherwise.
   */
  public static List tryDeletingDatabase(Object obj)
  {
    // An empty result also covers IOExceptions and other failures, which are only logged here.
    List lockList = new ArrayList ();
    Cursor cursor = setCursor();
    try
    {
      requestDeleteDatabase(obj);
    }
    catch ( NamedObjectLockedException nole )
    {
      lockList = nole.getLockedObjects ();
    }
    catch (IOException ioe)
    {
      System.out.println ( "ioexception" );
    }
    catch (Exception e)
    {
      System.err.println ( "Unable to import XML " + e.getMessage () );
      e.printStackTrace ();
    }
    finally
    {
      resetCursor ( cursor );
    }

    return lockList;
  }

  /**
   * Delete Database
   * 
   * Method that does the actual work of deleting the database.  This method is called
   * both for the primary request, and for the locked object retry.
   * 
   * @param  obj      Database obj
   */
  public static void requestDeleteDatabase(Object obj) throws Exception
  {
    Database db = (Database) obj;
    String dbName = "";

    Properties requestProp = new Properties();
    requestProp.setProperty("servername", db.getApplication().getServer().getName());
    requestProp.setProperty("appname", db.getApplication().getName());
    requestProp.setProperty("dbname", db.getName());

    // run cmd in client space
    String output = EssCommandManager.sendCommandGetString("DbDelete", requestProp);
    GenericXmlObject xmlObj = new GenericXmlObject ();
    xmlObj.importXml ( output );
    Object[] xmlObjData = xmlObj.getData ();
    ArrayList msgList = (ArrayList) xmlObj.getMessages ();

    if ((msgList == null) || (msgList.size() == 0))
    {
      //nothing to do.  leave now.
      return;
    }
    RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
    int status = msg.getStatus();
    // The database is removed from the local Application only when the server reports status 0. A
    // null application is skipped, and messages are still displayed afterwards.
    if (status == 0)
    {
      // Remove the database in the UI tree
      Application app = db.getApplication();
      if (app != null)
      {
      	app.removeDatabase(db);
      }
    }
    else
    {
      if ( msg.getMessage ().compareTo ( "ObjectLocked" ) == 0 ) //$NON-NLS-1$
      {
        // Generate the list of locked objects
        // and enable retry logic at higher level.
        List lockedObjs = new ArrayList ();
        for ( int i = 0; i < xmlObjData.length; i++ )
        {
          if ( xmlObjData[i] instanceof NamedObjectInfo )
          {
            lockedObjs.add ( xmlObjData[i] );
          }
        }
        // Throwing here skips the DisplayMessages call at the end of the method. The locked list
        // reaches the user only through LockedObjectsUnlockDialog, opened by the caller.
        throw new NamedObjectLockedException ( "", lockedObjs );
      }
      else
      {
        String errMsg = msg.getMessage ();
        // Errors other than ObjectLocked are shown twice to the user: first as a modal dialog
        // containing the first message's text, then through displayMessages below.
        JOptionPane.showMessageDialog ( ConsoleManager.getConsoleInstance ().getFrameComponent (), errMsg, ConsoleManager.getConsoleInstance ().getDefaultCaption (),
                                        JOptionPane.ERROR_MESSAGE );
      }
    }

    DisplayMessages.displayMessages ( msgList, 
        db.getApplication().getServer().getName() + ":" + db.getApplication().getName() + ":" + db.getName(), 
        "DbDelete", 
        false); 
  }

	/**
	 * Start a database
	 * 
	 * @param  obj      Database obj
	 */
	public static void requestStartDatabase(Object obj)
	{
		Database db = (Database) obj;
		String dbName = "";

		//centralized the prompt logic
		int dialogResult = response(obj, "DatabaseConfirmStartTitle", "DatabaseConfirmStartMessage");
		if (dialogResult != JOptionPane.YES_OPTION)
		{
			return;
		}

		// JOptionPane.YES_OPTION
		Cursor cursor = setCursor();
		try
		{
			// Build message data
			Properties requestProp = new Properties();
			requestProp.setProperty("servername", db.getApplication().getServer().getName());
			requestProp.setProperty("appname", db.getApplication().getName());
			requestProp.setProperty("dbname", db.getName());

			// Run cmd in client space
			String output = EssCommandManager.sendCommandGetString("DbStart", requestProp);
			RalnetiaMessageList eml = new RalnetiaMessageList();
			eml.importXml(output);
			ArrayList msgList = eml.getList();

			if ((msgList == null) || (msgList.size() == 0))
			{
			  //nothing to do.  leave now.
			  return;
			}
			
			// The cursor goes back to normal before the server messages are shown, so the wait
			// cursor is not left up while the user reads them. The finally block resets it a
			// second time to the same value.
			resetCursor(cursor); //restore cursor before showing warning messages

			DisplayMessages.displayMessages(msgList, db.getApplication().getServer().getName() + ":" + db.getApplication().getName() + ":" + db.getName(), "DbStart", false);
		}
		catch (IOException ioe)
		{
			System.out.println("ioexception");
		}
		catch(Exception e)
		{
			System.err.println("Unable to import XML " + e.getMessage());
		}
		finally
		{
			resetCursor(cursor);
		}
	}

	/**
	 * Stop a database
	 * 
	 * @param  obj      Database obj
	 */
	public static void requestStopDatabase(Object obj)
	{
		Database db = (Database) obj;
		String dbName = "";

		//centralized the prompt logic
		int dialogResult = response(obj, "DatabaseConfirmStopTitle", "DatabaseConfirmStopMessage");
		if (dialogResult != JOptionPane.YES_OPTION)
		{
			return;
		}

		// JOptionPane.YES_OPTION
		Cursor cursor = setCursor();
		try
		{
			// Build message data
			Properties requestProp = new Properties();
			requestProp.setProperty("servername", db.getApplication().getServer().getName());
			requestProp.setProperty("appname", db.getApplication().getName());
			requestProp.setProperty("dbname", db.getName());

			// Run cmd in client space
			String output = EssCommandManager.sendCommandGetString("DbStop", requestProp);
			RalnetiaMessageList eml = new RalnetiaMessageList();
			eml.importXml(output);
			ArrayList msgList = eml.getList();

			if ((msgList == null) || (msgList.size() == 0))
			{
			  //nothing to do.  leave now.
			  return;
			}
			
			resetCursor(cursor); //restore cursor before showing warning messages

			// This passes "Stop" as the command label, unlike the "Db"-prefixed labels used by the
			// other requests.
			DisplayMessages.displayMessages(msgList, db.getApplication().getServer().getName() + ":" + db.getApplication().getName() + ":" + db.getName(), "Stop", false);
		}
		catch (IOException ioe)
		{
			System.out.println("ioexception");
		}
		catch (Exception e)
		{
			System.err.println("Unable to import XML " + e.getMessage());
		}
		finally
		{
			resetCursor(cursor);
		}
	}

	/**
	 * Start ALL Database
	 * 
	 * @param obj Application obj
	 */
	public static void requestStartAllDbs(Object obj)
	{
		Application app = (Application)obj;
		String appName = "";

		//centralized the prompt logic
		int dialogResult = response(obj, "DatabaseConfirmStartAllTitle", "DatabaseConfirmStartAllMessage");
		if (dialogResult != JOptionPane.YES_OPTION)
		{
			return;
		}

		// JOptionPane.YES_OPTION
		Cursor cursor = setCursor();
		try
		{
			// Build message data
			Properties requestProp = new Properties();
			requestProp.setProperty("servername", app.getServer().getName());
			requestProp.setProperty("appname", app.getName());

			// Run cmd in client space
			String output = EssCommandManager.sendCommandGetString("DbStartAllDbs", requestProp);
			RalnetiaMessageList eml = new RalnetiaMessageList();
			eml.importXml(output);
			ArrayList msgList = eml.getList();

			if ((msgList == null) || (msgList.size() == 0))
			{
			  //nothing to do.  leave now.
			  return;
			}
			
			resetCursor(cursor); //restore cursor before showing warning messages

			DisplayMessages.displayMessages(msgList, app.getServer().getName() + ":" + app.getName(), "DbStartAllDbs", false);
		}
		catch (IOException ioe)
		{
			System.out.println("ioexception");
		}
		catch(Exception e)
		{
			System.err.println("Unable to import XML " + e.getMessage());
		}
		finally
		{
			resetCursor(cursor);
		}
	}

	/**
	 * Stop ALL Database
	 * 
	 * @param  obj      Application obj
	 */
	public static void requestStopAllDbs(Object obj)
	{
		Application app = (Application) obj;
		String appName = "";

		//centralized the prompt logic
		int dialogResult = response(obj, "DatabaseConfirmStopAllTitle", "DatabaseConfirmStopAllMessage");
		if (dialogResult != JOptionPane.YES_OPTION)
		{
			return;
		}

		// JOptionPane.YES_OPTION
		Cursor cursor = setCursor();
		try
		{
			// Build message data
			Properties requestProp = new Properties();
			requestProp.setProperty("servername", app.getServer().getName());
			requestProp.setProperty("appname", app.getName());

			// Run cmd in client space
			String output = EssCommandManager.sendCommandGetString("DbStopAllDbs", requestProp);
			RalnetiaMessageList eml = new RalnetiaMessageList();
			eml.importXml(output);
			ArrayList msgList = eml.getList();

			if ((msgList == null) || (msgList.size() == 0))
			{
			  //nothing to do.  leave now.
			  return;
			}
			
			resetCursor(cursor); //restore cursor before showing warning messages

			DisplayMessages.displayMessages(msgList, app.getServer().getName() + ":" + app.getName(), "DbStopAllDbs", false);
		}
		catch (IOException ioe)
		{
			System.out.println("ioexception");
		}
		catch(Exception e)
		{
			System.err.println("Unable to import XML " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			resetCursor(cursor);
		}
	}
	
  /**
   * Display Delete All Databases Dialog
   * 
   * @param obj Application obj
   */
  public static void requestShowDeleteAllDbsDialog(Object obj)
  {
    Application app = (Application) obj;
    // centralized the prompt logic
    int dialogResult = response ( obj, "DatabaseConfirmDeleteAllTitle", "DatabaseConfirmDeleteAllMessage" );
    if ( dialogResult != JOptionPane.YES_OPTION )
    {
      return;
    }
    
    // JOptionPane.YES_OPTION
    // run cmd in client space
    List lockedList = tryDeletingAllDbs ( obj );
    // This is the same unlock and retry flow as the single-database delete, applied to all
    // databases of the application in one request. The retry happens at most once.
    if ( !lockedList.isEmpty () )
    {
      LockedObjectsUnlockDialog dlg = new LockedObjectsUnlockDialog ( lockedList );
      DialogUtils.centerInOwner ( dlg );
      dlg.show ();
      if ( dlg.getDialogResult () == 0 )
      {
        if ( NamedObjectRequestHelper.requestUnlockObjects ( obj, lockedList ) == true )
        {
          // Locks that remain after the retry are reported with the single-database delete title
          // and message keys.
          if ( tryDeletingAllDbs ( obj ).isEmpty () == false )
          {
            StandardMessages.showMessage ( RalnetiaUtilities.getMessagesResources (), "DatabaseConfirmDeleteTitle", "DatabaseUnabletoRemoveLocks", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
          }
        }
        else
        {
          StandardMessages.showMessage ( RalnetiaUtilities.getMessagesResources (), "DatabaseConfirmDeleteTitle", "DatabaseUnabletoRemoveLocks", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE );
        }
      }
    }
  }

  /**
   * This is the first step. We set the wait cursor and then call into the common
   * method that does the work.
   * 
   * @param obj
   *          Application obj
   * @return list of objects impacted by lock failures, empty list otherwise.
   */
  public static List tryDeletingAllDbs(Object obj)
  {
    // An empty result also covers IOExceptions and other failures, which are only logged here.
    List lockList = new ArrayList ();
    Cursor cursor = setCursor ();
    try
    {
      requestDeleteAllDbs(obj);
    }
    catch ( NamedObjectLockedException nole )
    {
      lockList = nole.getLockedObjects ();
    }
    catch (IOException ioe)
    {
      System.out.println ( "ioexception" );
    }
    catch (Exception e)
    {
      System.err.println ( "Unable to import XML " + e.getMessage () );
      e.printStackTrace ();
    }
    finally
    {
      resetCursor ( cursor );
    }

    return lockList;
  }

  /**
   * Delete All Databases
   * 
   * @param  obj      Application obj
   */
  public static void requestDeleteAllDbs(Object obj) throws Exception
  {
    Application app = (Application) obj;
    String appName = "";

    // Build message data
    Properties requestProp = new Properties();
    requestProp.setProperty("servername", app.getServer().getName());
    requestProp.setProperty("appname", app.getName());

    // Run cmd in client space
    String output = EssCommandManager.sendCommandGetString("DbDeleteAllDbs", requestProp);
    GenericXmlObject xmlObj = new GenericXmlObject ();
    xmlObj.importXml ( output );
    Object[] xmlObjData = xmlObj.getData ();
    ArrayList msgList = (ArrayList) xmlObj.getMessages ();

    if ((msgList == null) || (msgList.size() == 0))
    {
      //nothing to do.  leave now.
      return;
    }
    RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
    int status = msg.getStatus();
    // Status 0 clears every database from the local Application. Other failures that are not
    // ObjectLocked fall through to the message display.
    if (status == 0)
    {
      // Remove all databases from the UI tree
      if (app != null)
      {
      	app.removeAllDatabases();
      }
    }
    else
    {
      if ( msg.getMessage ().compareTo ( "ObjectLocked" ) == 0 ) //$NON-NLS-1$
      {
        // Generate the list of locked objects
        // and enable retry logic at higher level.
        List lockedObjs = new ArrayList ();
        for ( int i = 0; i < xmlObjData.length; i++ )
        {
          if ( xmlObjData[i] instanceof NamedObjectInfo )
          {
            lockedObjs.add ( xmlObjData[i] );
          }
        }
        // As in requestDeleteDatabase, a lock failure raises NamedObjectLockedException instead of
        // showing messages. tryDeletingAllDbs turns that exception into the list used for the
        // unlock and retry dialog.
        throw new NamedObjectLockedException ( "", lockedObjs );
      }
    }

    DisplayMessages.displayMessages ( msgList, app.getServer().getName() + ":" + app.getName(), "DbDeleteAllDbs", false);
  }

	/**
	 * Sets the default calc script for a database.
	 * 
	 */
	public static void requestSetDefaultCalc(Object obj)
	{
    if ( obj instanceof Database )
    {
      DbSetDefaultCalcDialog.showDialog((Database)obj);
    }
    else
    {
    	System.out.println("Object obj (" + obj.toString() + ") is not an Database Object");
    }
	}
	
  /**
   * Display Set Database Note Dialog
   * @param obj
   */
  public static void requestSetDatabaseNote(Object obj)
  {
    if (obj instanceof Database)
    {
      DbSetNoteDialog.showDialog((Database) obj);
    }
  }

	/**
	 * Clears all data from a database.
	 * 
	 */
	public static void requestClearDatabase(Object obj)
	{
		if (!(obj instanceof Database))
		{
			return;
		}
    //centralized the prompt logic
    int dialogResult = response(obj, "DatabaseConfirmClearTitle", "DatabaseConfirmClearMessage");
    if (dialogResult != JOptionPane.YES_OPTION)
    {
      return;
    }

		String dbName = "";
		Cursor cursor = setCursor();
		try
		{
			Database db = (Database) obj;
			Properties requestProp = new Properties();
			requestProp.setProperty("servername", db.getApplication().getServer().getName());
			requestProp.setProperty("appname", db.getApplication().getName());
			requestProp.setProperty("dbname", db.getName());

			// run cmd in client space
			String output = EssCommandManager.sendCommandGetString("DbClearData", requestProp);
			RalnetiaMessageList eml = new RalnetiaMessageList();
			eml.importXml(output);
			ArrayList msgList = eml.getList();

			if ((msgList == null) || (msgList.size() == 0))
			{
			  //nothing to do.  leave now.
			  return;
			}
			
			resetCursor(cursor); //restore cursor before showing warning messages

			DisplayMessages.displayMessages(msgList, db.getApplication().getServer().getName() + ":" + db.getApplication().getName() + ":" + db.getName(), "DbClearData", false);
		}
		catch (IOException ioe)
		{
			System.out.println("ioexception");
		}
		catch(Exception e)
		{
			System.err.println("Unable to import XML " + e.getMessage());
		}
		finally
		{
			resetCursor(cursor);
		}
	}

	/**
	 * Clears all upper-level blocks from a database.
	 * 
	 */
	public static void requestClearUpperBlocks(Object obj)
	{
		if (!(obj instanceof Database))
		{
			return;
		}
    //centralized the prompt logic
    int dialogResult = response(obj, "DatabaseConfirmClearUpperTitle", "DatabaseConfirmClearUpperMessage");
    if (dialogResult != JOptionPane.YES_OPTION)
    {
      return;
    }

		String dbName = "";
		Cursor cursor = setCursor();
		try
		{
			Database db = (Database) obj;
			Properties requestProp = new Properties();
			requestProp.setProperty("servername", db.getApplication().getServer().getName());
			requestProp.setProperty("appname", db.getApplication().getName());
			requestProp.setProperty("dbname", db.getName());

			// run cmd in client space
			String output = EssCommandManager.sendCommandGetString("DbClearUpperLevel", requestProp);
			RalnetiaMessageList eml = new RalnetiaMessageList();
			eml.importXml(output);
			ArrayList msgList = eml.getList();

			if ((msgList == null) || (msgList.size() == 0))
			{
			  //nothing to do.  leave now.
			  return;
			}
			
			resetCursor(cursor); //restore cursor before showing warning messages

			DisplayMessages.displayMessages(msgList, db.getApplication().getServer().getName() + ":" + db.getApplication().getName() + ":" + db.getName(), "DbClearUpperLevel", false);
		}
		catch (IOException ioe)
		{
			System.out.println("ioexception");
		}
		catch(Exception e)
		{
			System.err.println("Unable to import XML " + e.getMessage());
		}
		finally
		{
			resetCursor(cursor);
		}
	}

	/**
	 * Clears all non-input blocks from a database.
	 * 
	 */
	public static void requestClearNonInputBlocks(Object obj)
	{
		if (!(obj instanceof Database))
		{
			return;
		}
    //centralized the prompt logic
    int dialogResult = response(obj, "DatabaseConfirmClearNonInputTitle", "DatabaseConfirmClearNonInputMessage");
    if (dialogResult != JOptionPane.YES_OPTION)
    {
      return;
    }

		String dbName = "";
		Cursor cursor = setCursor();
		try
		{
			Database db = (Database) obj;
			Properties requestProp = new Properties();
			requestProp.setProperty("servername", db.getApplication().getServer().getName());
			requestProp.setProperty("appname", db.getApplication().getName());
			requestProp.setProperty("dbname", db.getName());

			// run cmd in client space
			String output = EssCommandManager.sendCommandGetString("DbClearNonInput", requestProp);
			RalnetiaMessageList eml = new RalnetiaMessageList();
			eml.importXml(output);
			ArrayList msgList = eml.getList();

			if ((msgList == null) || (msgList.size() == 0))
			{
			  //nothing to do.  leave now.
			  return;
			}
			
			resetCursor(cursor); //restore cursor before showing warning messages

			DisplayMessages.displayMessages(msgList, db.getApplication().getServer().getName() + ":" + db.getApplication().getName() + ":" + db.getName(), "DbClearNonInput", false);
		}
		catch (IOException ioe)
		{
			System.out.println("ioexception");
		}
		catch(Exception e)
		{
			System.err.println("Unable to import XML " + e.getMessage());
		}
		finally
		{
			resetCursor(cursor);
		}
	}



	/**
	 * Display Execute Calc Script Dialog
	 * 
	 * @param  obj      Database obj
	 */
	public static void requestExecute(Object obj)
	{
    if ( obj instanceof Database )
    {
      DbExecuteDialog.showDialog((Database)obj);
    }
	}

  /**
   * Display data load Dialog
   * 
   * @param obj Database obj
   */
  public static void requestLoadData(Object obj)
  {
    if (obj instanceof Database)
    {
      DbDataLoadDialog.showDialog ( (Database) obj );
    }
  }

	/**
	 * Display Export data Dialog
	 * 
	 * @param  obj      Database obj
	 */
	public static void requestExport(Object obj)
	{
    if ( obj instanceof Database )
    {
      DbExportDialog.showDialog((Database)obj);
    }
	}

  /**
   * This is the first step.  We set the wait cursor and then call into the common method
   * that does the work.
   * 
   * @param  obj      Database obj
   */
  public static void tryExportingDatabase(Object obj, String fileName, String dataLevel ,boolean columnFormat)
  {
    // Export failures, including IOExceptions, are only logged. The caller does not learn whether
    // the export succeeded.
    Cursor cursor = setCursor();
    try
    {
      requestExportDatabase(obj, fileName, dataLevel , columnFormat);
    }
    catch (IOException ioe)
    {
      System.out.println ( "ioexception" );
    }
    catch (Exception e)
    {
      System.err.println ( "Unable to import XML " + e.getMessage () );
      e.printStackTrace ();
    }
    finally
    {
      resetCursor ( cursor );
    }
  }

  /**
	 * Export database data file.
   * 
	 * @param  obj      Database obj
	 * @param  fileName Database export fileName
	 */
  public static void requestExportDatabase(Object obj , String fileName, String dataLevel ,boolean columnFormat) throws Exception
  {
    Database db = (Database) obj;
    String dbName = "";
    Properties requestProp = new Properties();
    requestProp.setProperty("servername", db.getApplication().getServer().getName());
    requestProp.setProperty("appname", db.getApplication().getName());
    requestProp.setProperty("dbname", db.getName());
    requestProp.setProperty("FileName",fileName );
    requestProp.setProperty("dataLevel",dataLevel );
    
    // The flag is always sent, as either "true" or "false".
    if(columnFormat) {
      requestProp.setProperty("columnFormat","true" );  
    } else {
      requestProp.setProperty("columnFormat","false" );
    }

    // run cmd in client space
    String output = EssCommandManager.sendCommandGetString("DbExport", requestProp);
    GenericXmlObject xmlObj = new GenericXmlObject ();
    xmlObj.importXml ( output );
    ArrayList msgList = (ArrayList) xmlObj.getMessages ();
    
    if ( (msgList != null) && (msgList.size () != 0) )
    {
      RalnetiaMessage msg = (RalnetiaMessage) msgList.get ( 0 );
      int status = msg.getStatus ();
      if ( status != 0 )
      {
        // An ObjectLocked status gets no special handling in this method. It reaches the user only
        // as an ordinary message through the displayMessages call below.
        if ( msg.getMessage ().compareTo ( "ObjectLocked" ) == 0 ) //$NON-NLS-1$
        {
          // locked objects are not handled here
        }
      }
    }
    DisplayMessages.displayMessages ( msgList, db.getApplication ().getServer ().getName () + ":" + db.getApplication ().getName () + ":" + db.getName (), "DbExport", false );
  }

	/**
	 * Retrieve Currency database query
	 * 
	 * @param  obj      Database obj
	 */
	public static String requestCurrencyDatabaseLink(Object obj)
	{
		Database db = (Database) obj;
		String dbName = "";

    // save user object for possible subsequent operations
    userObj = obj;

		Cursor cursor = setCursor();
		try
		{
			// Build message data
			Properties requestProp = new Properties();
			requestProp.setProperty("servername", db.getApplication().getServer().getName());
			requestProp.setProperty("appname", db.getApplication().getName());
			requestProp.setProperty("dbname", db.getName());

			// run cmd in client space
			String output = EssCommandManager.sendCommandGetString("DbGetCurrencyDb", requestProp);
			RalnetiaMessageList eml = new RalnetiaMessageList();
			eml.importXml(output);
			ArrayList msgList = eml.getList();

			if ((msgList == null) || (msgList.size() == 0))
			{
			  //nothing to do.  leave now.
			  return null;
			}
			RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
			int status = msg.getStatus();
			// On success, the first message's text is the name of the linked currency database. A
			// null return means an empty reply, a failure status, or an exception.
			if (status == 0)
			{
				// Query successful
				dbName = msg.getMessage();
			}
			else
			{
		    resetCursor(cursor); //restore cursor before showing warning messages
				DisplayMessages.displayMessages(msgList, db.getApplication().getServer().getName() + ":" + db.getApplication().getName() + ":" + db.getName(), "DbGetCurrencyDb", false);
				return null;
			}
		}
		catch (IOException ioe)
		{
			System.out.println("ioexception");
      return null;
		}
		catch(Exception e)
		{
			System.err.println("Unable to import XML " + e.getMessage());
      e.printStackTrace();
      return null;
		}
		finally
		{
			resetCursor(cursor);
		}

    return dbName;
	}

	/**
	 * Show a confirmation dialog and return the answer
	 */
	private static int response(Object obj, String dialogTitleStr, String dialogMessageStr)
	{
		// Assemble the proper data into the message
		String dbName = "";
		if (obj instanceof Database)
		{
			Database db = (Database) obj;
			// The server part comes from the server object's toString, not getName as in the
			// request helpers, so the prompt text depends on that method.
			dbName = db.getApplication().getServer() + ":" + db.getApplication().getName() + ":" + db.getName();
		}
		else if (obj instanceof Application)
		{
			Application app = (Application)obj;
			dbName = app.getServer() + ":" + app.getName();
		}
		// Every confirmation, including start, stop and clear, goes through the delete-style
		// confirmation dialog with yes and no buttons. The name built above is its only argument.
		int dialogResult = StandardMessages.showConfirmDelete(RalnetiaUtilities.getMessagesResources(), dialogTitleStr, dialogMessageStr, new String[] { dbName }, JOptionPane.YES_NO_OPTION);
		return dialogResult;
	}
	
  /**
   * Copies a database into the given application, possibly on another server. The choices for
   * which related files to copy are sent as strings from DatabaseCopyFiles. Background processing
   * and currency database copying are always off.
   */
  public static void requestDatabaseCopy(Database database,
      Application application, String newDBName, DatabaseCopyFiles files)
  {
  	try
  	{
      // assemble the proper data into the message.
      Properties data = new Properties();
      data.setProperty("srcservername", database.getApplication().getServer()
        .getName());
      data.setProperty("srcappname", database.getApplication().getName());
      data.setProperty("srcdbname", database.getName());
      data.setProperty("destservername", application.getServer().getName());
      data.setProperty("destappname", application.getName());
      data.setProperty("destdbname", newDBName);
      data.setProperty("calcscripts", files.getCalcScripts());
      data.setProperty("reportscripts", files.getRepScripts());
      data.setProperty("loadRules", files.getLoadRules());
      data.setProperty("eqdfiles", files.getEqdFiles());
      data.setProperty("memberselectionfiles", files.getMemberSelectionFiles());
      data.setProperty("filters", files.getFilters());
      data.setProperty("securities", files.getSecurities());
      data.setProperty("backgroundprocess", "false");
      data.setProperty("copyCurrencydb", "false");
      data.setProperty("variables",files.getVariables());
      data.setProperty("partitions",files.getPartition());

      // run cmd in client space
      String output = EssCommandManager.sendCommandGetString("DbCopy", data);
      RalnetiaMessageList eml = new RalnetiaMessageList();
      eml.importXml(output);
      ArrayList msgList = eml.getList();
      if ((msgList == null) || (msgList.size() == 0))
      {
        //nothing to do.  leave now.
      }
      else
      {
        RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
        int status = msg.getStatus();
        // The new database node is added to the UI only on status 0. No messages are displayed,
        // and exceptions are swallowed, so failures are silent.
        if ( status == 0 )
        {
  				// Create a new database in the UI.
  				String serverName = application.getServer().getName();
  				String appName = application.getName();
  				UIFactory.createDatabase(serverName, appName, newDBName);
        }
      }
  	}
  	catch(IOException ioe)
  	{
  	}
  	catch(Exception e)
  	{
  	}
  }

	/**
	 * Private method that sets the frame to the wait cursor.
	 * 
	 * Returns the previous cursor so it can be restored with resetCursor.
	 */
	private static Cursor setCursor()
	{
		// Puts the console frame into the wait cursor and returns the cursor it had before.
		// Callers must pass that value to resetCursor, normally from a finally block, or the frame
		// keeps the wait cursor after the request ends.
		JFrame frame = ConsoleManager.getConsoleFrame();
		Cursor cursor = frame.getCursor();
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		return cursor;
	}

	/**
	 * Reset the frame from the wait cursor to the previously established cursor.
	 */
	private static void resetCursor(Cursor cursor)
	{
		// Restores the cursor saved by setCursor. Calling it twice is harmless, which is why the
		// start, stop and clear requests can call it early before showing messages and again in
		// finally.
		JFrame frame = ConsoleManager.getConsoleFrame();
		frame.setCursor(cursor);
	}

	/**
	 * Sets a database active.
	 * 
	 */
	public static boolean requestSetActive(String serverName, String appName, String dbName)
	{
		// Returns true only when the first message has status 0. An empty reply, a failure status
		// or an exception returns false, and none of these shows a message.
		try
		{
	    Properties requestProp = new Properties();
	    requestProp.setProperty("servername", serverName);
	    requestProp.setProperty("appname", appName);
	    requestProp.setProperty("dbname", dbName);

		  // run cmd in client space
		  String output = EssCommandManager.sendCommandGetString("DbSetActive", requestProp);
		  RalnetiaMessageList eml = new RalnetiaMessageList();
		  eml.importXml(output);
		  ArrayList msgList = eml.getList();

		  if ((msgList == null) || (msgList.size() == 0))
		  {
		    //nothing to do.  leave now.
		    return false;
		  }
		  
		  RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
		  int status = msg.getStatus();
		  if (status == 0)
		  {
			  return true;
		  }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	  return false;		
	}
}
