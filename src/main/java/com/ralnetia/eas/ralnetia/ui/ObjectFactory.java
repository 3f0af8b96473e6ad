package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryListener;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaNameList;

import java.util.List;
import java.util.Properties;

/**
 * Static facade over UIFactory for server, application and database objects, plus a filter-list
 * request.
 */
public class ObjectFactory
{
  private ObjectFactory()
  {
  }

  /**
   * Adds a FactoryListener to listen for FactoryEvents
   * @param fl FactoryListener to add
   */
  public static void addFactoryListener(FactoryListener fl)
  {
    UIFactory.addFactoryListener(fl);
  }

  /**
   * Removes a FactoryListener from listening for FactoryEvents
   * @param fl FactoryListener to remove
   */
  public static void removeFactoryListener(FactoryListener fl)
  {
    UIFactory.removeFactoryListener(fl);
  }

  /**
   * Notification that a Server has been added
   * @param servername Name of the Server
   * @param user Name of the User that added the server
   */
  public static void serverAdded(String servername, String user)
  {
    // only add if you can
    String currentUser = LoginManager.getLoginInstance().getUserName();
    // The notification is ignored unless it came from the logged-in user, compared
    // case-insensitively, so other users' sessions do not add servers to this tree.
    if(currentUser.compareToIgnoreCase(user) != 0)
      return;

    UIFactory.getServerInstance(servername);
  }

  /**
   * Notification that a Server has been removed
   * @param servername Name of the Server
   * @param user Name of the User that removed the server
   */
  public static void serverRemoved(String servername, String user)
  {
    // only remove if you could
    String currentUser = LoginManager.getLoginInstance().getUserName();
    // Same user check as serverAdded. A removal made by another user leaves this console's tree
    // unchanged.
    if(currentUser.compareToIgnoreCase(user) != 0)
      return;

    UIFactory.removeServerInstance(servername);
  }

  /**
   * Remove the Server from caches and tree
   * @param servername The name of the Server to remove
   * @return always true
   */
  public static boolean removeServer(String servername)
  {
    UIFactory.removeServerInstance(servername);
    return true;
  }

  /**
   * Get or create the Server object with the given name
   * @param servername Name of Server to create
   * @return Server object
   */
  public static Server createServer(String servername)
  {
    return UIFactory.getServerInstance(servername);
  }

  /**
   * Create a new DefaultCalcScript object
   * @param name Name of DefaultCalcScript object to create
   * @param app Application object of the object to create
   * @param db Database object of the object to create
   * @return DefaultCalcScript object created
   */
  public static DefaultCalcScript createCalcScript(String name,
                                                   Application app,
                                                   Database db)
  {
    return UIFactory.createCalcScript(app, db, name);
  }

  /**
   * Create a new DefaultReportScript object
   * @param name Name of DefaultReportScript object to create
   * @param app Application object of the object to create
   * @param db Database object of the object to create
   * @return DefaultReportScript object created
   */
  public static DefaultReportScript createReportScript(String name,
                                                       Application app,
                                                       Database db)
  {
    return UIFactory.createReportScript(app, db, name);
  }

  /**
   * Get all of the Server objects that have been created
   * @return All of the Server objects that have been created
   */
  public static Server[] getServers()
  {
    return UIFactory.getServers();
  }

  /**
   * Get an Application object given a Server and Application name
   * @param servername Name of the Server to use
   * @param appname Name of the application to use
   * @return Application object requested
   */
  public static Application getApplication(String servername, String appname)
  {
    return UIFactory.locateApplication(servername, appname);
  }

  /**
   * Get a Server object given a Server name
   * @param servername Name of the Server to use
   * @return Server object requested
   */
  public static Server getServer(String servername)
  {
    return UIFactory.locateServerByName(servername);
  }

  /**
   * Get an Application object given a Server and Application name
   * @param servername Name of the Server to use
   * @param appname Name of the Application to use
   * @param refresh unused
   * @param allowdiscon unused
   * @return Application object requested
   */
  public static Application locateApplication(String servername,
                                              String appname,
                                              boolean refresh,
                                              boolean allowdiscon)
  {
    return UIFactory.locateApplication(servername, appname);
  }

  /**
   * Refresh the Applications list from a Server
   * @param server Server of which to use
   */
  public static void refreshApplicationsList(Server server)
  {
    UIFactory.refreshApplications(server);
  }

  /**
   * Get Application objects from a Server, optionally refreshing the list first
   * @param server Server object
   * @param refresh Refresh the list of Applications from the server
   * @return Array of Application objects
   */
  public static Application[] getApplications(Server server, boolean refresh)
  {
    // When refresh is set, the list is reloaded from the server before server.getApplications()
    // reads it.
    if(refresh)
      UIFactory.refreshApplications(server);
    return server.getApplications();
  }

  /**
   * Get the Database object requested
   * @param servername Name of the Server to use
   * @param appname Name of the Application to use
   * @param dbname Name of the Database to use
   * @return Database object requested
   */
  public static Database getDatabase(String servername,
                                     String appname,
                                     String dbname)
  {
    return UIFactory.locateDatabase(servername, appname, dbname);
  }

  /**
   * Get the Filters associated with an Application or Database
   * @param servername Name of the Server
   * @param appname Name of the Application
   * @param dbname Name of the Database
   * @return List of Filter names, or null on error
   */
  public static List getFilters(String servername, String appname, String dbname)
  {
    if(appname == null)
      return null;

    List list = null;
    try
    {
      Properties p = new Properties();
      p.setProperty("servername", servername);
      p.setProperty("appname", appname);

      // An empty dbname requests the application-level filters.
      if(dbname != null)
        p.setProperty("dbname", dbname);
      else
        p.setProperty("dbname", "");

      String xmldata = EssCommandManager.sendCommandGetString("FilterGetList", p);

      RalnetiaNameList nameList = new RalnetiaNameList();
      nameList.importXml(xmldata);

      if(checkForErrors(nameList.getMsgList()))
        return null;

      list = nameList.getNameList();
    }
    catch (Exception xex)
    {
      System.err.println("Unable to import XML " + xex.getMessage());
      xex.printStackTrace(System.err);
      return null;
    }

    return list;
  }

  /**
   * Get the Filters associated with an Application
   * @param servername Name of the Server
   * @param appname Name of the Application
   * @return List of Filter names, or null on error
   */
  public static List getFilters(String servername, String appname)
  {
    return getFilters(servername, appname, null);
  }

  /**
   * Check for errors from a List
   * @param errors List of RalnetiaMessage objects
   * @return true if the first message reports an error
   */
  public static boolean checkForErrors(List errors)
  {
    boolean bReturn = false;

    if(errors != null && errors.size() != 0)
    {
      if(((RalnetiaMessage) errors.get(0)).getStatus() != 0)
      {
        DisplayMessages.displayMessages(errors, "", "getList", false);
        bReturn = true;
      }
    }
    return bReturn;
  }
}
