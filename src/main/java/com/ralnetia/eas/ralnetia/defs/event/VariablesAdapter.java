/*
 * Forwards variable add, remove and modify events from a server and its loaded applications and
 * databases to any target object, by reflectively calling the target's objectAdded, objectRemoved
 * or objectModified method with the affected variable. The constructor climbs from the installer
 * (server, application or database) to its server. It then registers the server adapter there, and
 * the application and database adapters on every application and database loaded at that moment.
 * Applications and databases added later are picked up through the adapters' own callbacks.
 * release() unhooks from the saved server.
 */
package com.ralnetia.eas.ralnetia.defs.event;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import java.lang.reflect.Method;

public class VariablesAdapter
{
  private Object target; // Target object to deliver events

  private Server server = null;

  /**
   * A newly added application re-enters addServerListener through the application's server, so the
   * server adapter is registered again and every loaded application is walked again.
   */
  ServerAdapter serverAdapter = new ServerAdapter()
  {
      public void serverApplicationAdded(ServerEvent evt)
      {
        addServerListener((Application) evt.getAuxilliary());
      }

      public void serverVariableAdded(ServerEvent evt)
      {
        notifyTarget("objectAdded", evt.getAuxilliary());
      }
      public void serverVariableRemoved(ServerEvent evt)
      {
        notifyTarget("objectRemoved", evt.getAuxilliary());
      }
      public void serverVariableModified(ServerEvent evt)
      {
        notifyTarget("objectModified", evt.getAuxilliary());
      }
  };

  /**
   * Attaches dbAdapter to each database added afterwards, so its variable events reach the target
   * as well.
   */
  ApplicationAdapter appAdapter = new ApplicationAdapter()
  {
      public void applicationVariableAdded(ApplicationEvent evt)
      {
        notifyTarget("objectAdded", evt.getAuxilliary());
      }
      public void applicationVariableRemoved(ApplicationEvent evt)
      {
        notifyTarget("objectRemoved", evt.getAuxilliary());
      }
      public void applicationVariableModified(ApplicationEvent evt)
      {
        notifyTarget("objectModified", evt.getAuxilliary());
      }
      public void applicationDatabaseAdded(ApplicationEvent evt)
      {
        ((Database) evt.getAuxilliary()).addDatabaseListener(dbAdapter);
      }
  };

  DatabaseAdapter dbAdapter = new DatabaseAdapter()
  {
      public void databaseVariableAdded(DatabaseEvent evt)
      {
        notifyTarget("objectAdded", evt.getAuxilliary());
      }
      public void databaseVariableRemoved(DatabaseEvent evt)
      {
        notifyTarget("objectRemoved", evt.getAuxilliary());
      }
      public void databaseVariableModified(DatabaseEvent evt)
      {
        notifyTarget("objectModified", evt.getAuxilliary());
      }
  };

  /**
   * Resolves the database's server and re-runs the full registration from there, like the
   * application case above.
   */
  public void applicationDatabaseAdded(ApplicationEvent event)
  {
    addServerListener((Database)event.getAuxilliary());
  }

  public VariablesAdapter(Object t, Object installer)
  {
    target = t;
    installListeners(installer);
  }

  public void release()
  {
    removeListeners();
  }

  /**
   * An installer of any other type, or null, registers nothing and leaves server unset.
   */
  private void installListeners(Object installer)
  {
    if(installer instanceof Server)
    {
       addServerListener((Server)installer);
    }
    else if(installer instanceof Application)
    {
       addServerListener((Application)installer);
    }
    else if(installer instanceof Database)
    {
       addServerListener((Database)installer);
    }
  }

  private void addServerListener(Application app)
  {
    addServerListener(app.getServer());
  }

  private void addServerListener(Database db)
  {
    addServerListener(db.getApplication().getServer());
  }

  private void addServerListener(Server svr)
  {
    // release() detaches only from this saved server; if registration runs more than once, the
    // last server wins.
    server = svr; // save server for later
    svr.addServerListener(serverAdapter);
    Application[] apps = svr.getLoadedApplications();
    for (int i=0; i<apps.length; i++)
       addApplicationListener(apps[i]);
  }

  private void addApplicationListener(Application app)
  {
    app.addApplicationListener(appAdapter);
    Database[] dbs = app.getLoadedDatabases();
    for (int i=0; i<dbs.length; i++)
       dbs[i].addDatabaseListener(dbAdapter);
  }

  private void removeServerListener(Server svr)
  {
    svr.removeServerListener(serverAdapter);
    removeApplicationListener(svr);
  }

  /**
   * Only applications loaded at release time, and their currently loaded databases, lose their
   * adapters.
   */
  private void removeApplicationListener(Server svr)
  {
    Application[] apps = svr.getLoadedApplications();
    for (int i=0; i<apps.length; i++)
       removeDatabaseListener(apps[i]);
  }

  private void removeDatabaseListener(Application app)
  {
    app.removeApplicationListener(appAdapter);
    Database[] dbs = app.getLoadedDatabases();
    for (int i=0; i<dbs.length; i++)
       dbs[i].removeDatabaseListener(dbAdapter);
  }

  private void removeListeners()
  {
       removeServerListener(server);
  }

  // Invokes the named one-argument method on the target by reflection; failures are ignored
  void notifyTarget(String method, Object arg)
  {
    Class targetClass;
    Class[] methodArgTypes = new Class[1];
    Object[] methodArgValues = new Object[1];
    Method m;

    try
    {

          targetClass = target.getClass();
          methodArgTypes[0] = Object.class;
          methodArgValues[0] = arg;
          // getMethod needs a public method taking exactly one Object, e.g. public void
          // objectAdded(Object o). A method declared with a narrower parameter type is not found,
          // and the event is silently dropped.
          m = targetClass.getMethod(method, methodArgTypes);
          m.invoke(target, methodArgValues);

    }
    catch (Exception e)
    {
    }
  }

}
