/*
 * Sends location-alias list, create, delete and verify commands through EssCommandManager for one
 * database and interprets each XML reply. Every request names the database by server, application
 * and database name in a Properties object. The console frame shows a wait cursor during the call,
 * and the cursor is restored afterwards. A reply counts as successful only when its first message
 * has status 0. On any other status the messages go to DisplayMessages, labelled with the command
 * name. Exceptions from sending or parsing are printed and swallowed, so callers see only a null
 * or false result.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.LocationAlias;
import com.ralnetia.eas.ralnetia.ui.windows.LocationAliasFrame;
import com.ralnetia.eas.net.xml.RalnetiaLocationAliasList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JFrame;

public final class LocationAliasRequestHelper
{

  /**
   * Private so the class serves only as a holder for static calls.
   */
  private LocationAliasRequestHelper(){}

  /**
   * Any exception from opening the frame is printed to standard error and not passed to the
   * caller.
   */
  public static void requestDisplayLocationAliasFrame(Object obj)
  {
    try
    {
      LocationAliasFrame.showFrame(obj);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns the alias list only when the reply's first message has status 0. It returns null if
   * theObj is not a Database, if the reply has no messages, if the status is non-zero, or if
   * sending or parsing throws. A null theObj fails the instanceof test and goes to the else
   * branch.
   */
  static public ArrayList requestGetLocationAliasList(Object theObj)
  {
    RalnetiaLocationAliasList list = null;

    if ( theObj instanceof Database )
    {
        Database db = (Database)theObj;
        JFrame theFrame = ConsoleManager.getConsoleInstance().getFrameComponent();
        Cursor origCursor = null;
        if ( theFrame != null )
        {
           origCursor = theFrame.getCursor();
           theFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        Properties props = new Properties();
        // Properties, like Hashtable, rejects null values, and these calls sit outside the try.
        // The server, application and database names must therefore be non-null, or the call
        // throws with the wait cursor still set.
        props.setProperty("servername", db.getApplication().getServer().getName());
        props.setProperty("appname", db.getApplication().getName());
        props.setProperty("dbname", db.getName());

        String locationAliasString = "";
        try
        {
            locationAliasString = EssCommandManager.sendCommandGetString("LocationAliasGetList", props);

            list = new RalnetiaLocationAliasList();
            list.importXml(locationAliasString);

            ArrayList messageList = (ArrayList) list.getMsgList();
            if ( messageList != null && messageList.size() != 0 )
            {
                  if ( ((RalnetiaMessage)messageList.get(0)).getStatus() == 0 /* success */ )
                  {
                    // This return bypasses the restore at the end of the block, so the cursor has
                    // to be reset here as well.
                    if ( theFrame != null )
                      theFrame.setCursor(origCursor);
                    return (ArrayList) list.getLocationAliasList();
                  }
                  else
                  {
                      // The label joins the three names with colons; server "s1", application
                      // "Sample" and database "Basic" give "s1:Sample:Basic".
                      DisplayMessages.displayMessages(messageList,
                                                      db.getApplication().getServer().getName() + ":" +
                                                      db.getApplication().getName() + ":" +
                                                      db.getName(),
                                                      "LocationAliasGetList",
                                                      false);
                  }
            }
        } // end try
        catch(Exception e)
        {
            System.err.println("Unable to import XML: " + e.getMessage());
            e.printStackTrace();
        }

        // Reached on every path except a successful return, including failures, empty replies and
        // exceptions, so the wait cursor never stays on after a handled failure.
        if ( theFrame != null )
          theFrame.setCursor(origCursor);
    } // end db if
    else
    {
        System.out.println("ERROR: requestGetLocationAliasList, object: " + theObj.toString() + " is not an Ralnetia database");
    }

    return null;
  }

  /**
   * The alias fields supply the target server, application, database and credentials; every getter
   * must return non-null, because Properties rejects null values. Returns true only when the first
   * reply message has status 0. An empty reply returns false without showing any message.
   */
  public static boolean requestCreateLocationAlias(Database db, LocationAlias la)
  {
      boolean success = false;
      JFrame theFrame = ConsoleManager.getConsoleInstance().getFrameComponent();
      Cursor origCursor = null;
      if ( theFrame != null )
      {
        origCursor = theFrame.getCursor();
        theFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
      String locationAliasCreate = "";
      Properties props = new Properties();
      props.setProperty("servername", db.getApplication().getServer().getName());
      props.setProperty("appname", db.getApplication().getName());
      props.setProperty("dbname", db.getName());
      props.setProperty("alias", la.getAliasName());
      props.setProperty("newservername", la.getServerName());
      props.setProperty("newappname", la.getApplicationName());
      props.setProperty("newdbname", la.getDatabaseName());
      props.setProperty("username", la.getUserName());
      props.setProperty("password", la.getPassword());

      try {
          RalnetiaMessageList list = null;

          locationAliasCreate = EssCommandManager.sendCommandGetString("LocationAliasCreate", props);
          list = new RalnetiaMessageList();
          list.importXml(locationAliasCreate);
          ArrayList messageList = list.getList();
          // A null or empty message list leaves success false and shows nothing to the user.
          if ( messageList != null && messageList.size() != 0 )
          {
                if ( ((RalnetiaMessage)messageList.get(0)).getStatus() == 0 /* success */ )
                  success = true;
                else
                  DisplayMessages.displayMessages(messageList,
                                                  db.getApplication().getServer().getName() + ":" +
                                                  db.getApplication().getName() + ":" +
                                                  db.getName(),
                                                  "LocationAliasCreate",
                                                  false);
          }
      } catch (Exception e)
      {
          System.err.println("Unable to import XML: " + e.getMessage());
          e.printStackTrace();
      }
      if ( theFrame != null )
        theFrame.setCursor(origCursor);
      return success;
  }

  /**
   * Follows the same pattern as create but sends only the database identity and the alias name.
   * The result is false on failure, on an empty reply, or when an exception is caught.
   */
  public static boolean requestDeleteLocationAlias(Database db, String alias)
  {
      boolean success = false;
      JFrame theFrame = ConsoleManager.getConsoleInstance().getFrameComponent();
      Cursor origCursor = null;
      if ( theFrame != null )
      {
        origCursor = theFrame.getCursor();
        theFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
      String locationAliasString = "";
      Properties props = new Properties();
      props.setProperty("servername", db.getApplication().getServer().getName());
      props.setProperty("appname", db.getApplication().getName());
      props.setProperty("dbname", db.getName());
      props.setProperty("alias", alias);
      try
      {
        RalnetiaMessageList list = null;

        locationAliasString = EssCommandManager.sendCommandGetString("LocationAliasDelete", props);

        list = new RalnetiaMessageList();
        list.importXml(locationAliasString);
        ArrayList messageList = list.getList();
        if ( messageList != null && messageList.size() != 0 )
        {
            if ( ((RalnetiaMessage)messageList.get(0)).getStatus() == 0 /* success */ )
              success = true;
            else
              DisplayMessages.displayMessages(messageList,
                                              db.getApplication().getServer().getName() + ":" +
                                              db.getApplication().getName() + ":" +
                                              db.getName(),
                                              "LocationAliasDelete",
                                              false);
        }
      } catch (Exception e)
      {
          System.err.println("Unable to import XML: LocationAliasDelete " + e.getMessage());
          e.printStackTrace();
      }
      if ( theFrame != null )
        theFrame.setCursor(origCursor);
      return success;
  }

  /**
   * Sends the same properties as create under the LocationAliasVerify command, so the same
   * non-null rule applies to each alias field. It returns true only when the first reply message
   * has status 0.
   */
  public static boolean requestVerifyLocationAlias(Database db, LocationAlias la)
  {
      boolean success = false;
      JFrame theFrame = ConsoleManager.getConsoleInstance().getFrameComponent();
      Cursor origCursor = null;
      if ( theFrame != null )
      {
        origCursor = theFrame.getCursor();
        theFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
      String locationAliasVerify = "";
      Properties props = new Properties();
      props.setProperty("servername", db.getApplication().getServer().getName());
      props.setProperty("appname", db.getApplication().getName());
      props.setProperty("dbname", db.getName());
      props.setProperty("alias", la.getAliasName());
      props.setProperty("newservername", la.getServerName());
      props.setProperty("newappname", la.getApplicationName());
      props.setProperty("newdbname", la.getDatabaseName());
      props.setProperty("username", la.getUserName());
      props.setProperty("password", la.getPassword());

      try
      {
        RalnetiaMessageList list = null;

        locationAliasVerify = EssCommandManager.sendCommandGetString("LocationAliasVerify", props);

        list = new RalnetiaMessageList();
        list.importXml(locationAliasVerify);
        ArrayList messageList = list.getList();
        if ( messageList != null && messageList.size() != 0 )
        {
            if ( ((RalnetiaMessage)messageList.get(0)).getStatus() == 0 /* success */ )
              success = true;
            else
              DisplayMessages.displayMessages(messageList,
                                              db.getApplication().getServer().getName() + ":" +
                                              db.getApplication().getName() + ":" +
                                              db.getName(),
                                              "LocationAliasVerify",
                                              false);
        }
      } catch (Exception e)
      {
          System.err.println("Unable to import XML: " + e.getMessage());
          e.printStackTrace();
      }
      if ( theFrame != null )
        theFrame.setCursor(origCursor);
      return success;
  }



}
