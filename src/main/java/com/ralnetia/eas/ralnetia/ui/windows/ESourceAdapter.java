/*
 * Bridges model events to an EInternalFrame. On construction it registers itself with the frame's
 * source object and, depending on the source's type, with the parent server, application or
 * database. Each listener callback then turns an event into a call on the frame such as
 * sourceRenamed, sourceRemoved, objectAdded, objectRemoved or objectModified. All callbacks share
 * the frame and source fields, and removal handlers compare the event's object to the source by
 * identity to decide whether the whole frame or only one child is affected. release unregisters
 * from the same objects installListeners registered with and then clears both references.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.NamedObject;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationListener;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseListener;
import com.ralnetia.eas.ralnetia.defs.event.GroupEvent;
import com.ralnetia.eas.ralnetia.defs.event.GroupListener;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectEvent;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectListener;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.defs.event.ServerListener;
import com.ralnetia.eas.ralnetia.defs.event.UserEvent;
import com.ralnetia.eas.ralnetia.defs.event.UserListener;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;

/**
 * One instance serves one frame and one source object; it implements six listener interfaces so
 * the same object can be added to, and later removed from, servers, applications, databases,
 * groups, users and named objects.
 */
public class ESourceAdapter implements ApplicationListener, DatabaseListener,
    GroupListener, NamedObjectListener, ServerListener, UserListener {
  /**
   * Receiver of every notification; set by both constructors and set to null by removeListeners
   * once all registrations are undone.
   */
  private EInternalFrame frame = null;
  /**
   * The watched object; its runtime type picks the branch in installListeners and removeListeners,
   * and removal handlers compare events against it with ==, not equals.
   */
  private Object source = null;
  /**
   * Databases looked up for a DefaultPartition source when listeners are installed; they are kept
   * so removeListeners detaches from exactly those instances.
   */
  private Database partSourceDb = null;
  private Database partTargetDb = null;

  /**
   * Creates a new ESourceAdapter instance. <b>Assumes</b> the source of the
   * frame is what you want to listen to!
   */
  public ESourceAdapter(EInternalFrame frame) {
    this.frame = frame;
    // The source is the frame's user object, so the frame must already hold it when the adapter is
    // built.
    source = frame.getUserObject();
    // Listening starts inside the constructor, so every adapter built must later be released.
    installListeners();
  }

  /**
   * Creates a new ESourceAdapter instance which monitors the specified source.
   */
  public ESourceAdapter(EInternalFrame frame, Object source) {
    this.frame = frame;
    this.source = source;
    installListeners();
  }

  /**
   * Call once when the frame is closed; until then the watched model objects hold this adapter,
   * and through it the frame.
   */
  public void release() {
    removeListeners();
  }

  /**
   * The code that actually adds all the necessary listeners to the thing that
   * matters.
   */
  private void installListeners() {
    // With no frame or no source nothing is registered and the adapter stays silent.
    if (frame == null || source == null) {
      return;
    }

    // The first matching instanceof branch wins, so a source of several of these types is handled
    // only by the earliest branch that matches.
    if (source instanceof Server) {
      addServerListener( (Server) source);
    }
    else if (source instanceof Application) {
      ( (Application) source).addApplicationListener(this);
      // An application source also follows its server, so server renames and connection changes
      // reach the frame.
      addServerListener( ( (Application) source).getServer());
    }
    else if (source instanceof Database) {
      ( (Database) source).addDatabaseListener(this);
      // A database source also follows its parent application, whose delete, remove and child
      // events are then passed to the frame too.
      Application parentApp = ( (Database) source).getApplication();
      if (parentApp != null) {
        parentApp.addApplicationListener(this);
      }
    }
    else if (source instanceof NamedObject) {
      ( (NamedObject) source).addListener(this);
      //Install some sort of parent listener
      Application app = ( (NamedObject) source).getOwnerAsApplication();
      // Only one owner is followed: the owning application if there is one, otherwise the owning
      // database.
      if (app != null) {
        app.addApplicationListener(this);
      }
      else {
        Database db = ( (NamedObject) source).getOwnerAsDatabase();
        if (db != null) {
          db.addDatabaseListener(this);
        }
      }
    }
    else if (source instanceof DefaultPartition) {
      DefaultPartition part = (DefaultPartition) source;
      // The partition's source database is resolved through UIFactory from its server, application
      // and database names; the chained assignment also stores it in partSourceDb, and a null
      // result skips that side.
      Database sourceDb = partSourceDb = UIFactory.locateDatabase(part.getSourceServer(),
                                                   part.getSourceApplication(),
                                                   part.getSourceDatabase());
      if (sourceDb != null) {
        sourceDb.addDatabaseListener(this);
        Application app = sourceDb.getApplication();
        if (app != null) {
          app.addApplicationListener(this);
        }
      }
      // The target side is resolved and stored the same way in partTargetDb, so a partition frame
      // can hear from two databases and their two applications.
      Database targetDb = partTargetDb = UIFactory.locateDatabase(part.getTargetServer(),
                                                   part.getTargetApplication(),
                                                   part.getTargetDatabase());
      if (targetDb != null) {
        targetDb.addDatabaseListener(this);
        Application app = targetDb.getApplication();
        if (app != null) {
          app.addApplicationListener(this);
        }
      }
    }
    else if (source instanceof Group) {
      ( (Group) source).addGroupListener(this);
      // Groups and users report their own renames; additions, removals and connection changes come
      // from their server.
      addServerListener( ( (Group) source).getServer());
    }
    else if (source instanceof User) {
      ( (User) source).addUserListener(this);
      addServerListener( ( (User) source).getServer());
    }

    return;
  }

  /**
   * Adds a listener to the specified server.
   */
  private void addServerListener(Server server) {
    // A null server is ignored, so callers can pass getServer() results straight through.
    if (server != null) {
      server.addServerListener(this);
    }
  }

  /**
   * Removes a listener from the specified server.
   */
  private void removeServerListener(Server server) {
    if (server != null) {
      server.removeServerListener(this);
    }
  }

  /**
   * This removes all of the listeners so that it doesn't inadvertently keep
   * complex objects alive too long!
   */
  private void removeListeners() {
    // Each branch undoes, on the same kind of object, the registrations made by the matching
    // branch of installListeners.
    if (source != null) {
      if (source instanceof Server) {
        removeServerListener( (Server) source);
      }
      else if (source instanceof Application) {
        ( (Application) source).removeApplicationListener(this);
        removeServerListener( ( (Application) source).getServer());
      }
      else if (source instanceof Database) {
        ( (Database) source).removeDatabaseListener(this);
        Application parentApp = ( (Database) source).getApplication();
        if (parentApp != null) {
          parentApp.removeApplicationListener(this);
        }
      }
      else if (source instanceof NamedObject) {
        ( (NamedObject) source).removeListener(this);
        //Remove some sort of parent listener
        Application app = ( (NamedObject) source).getOwnerAsApplication();
        if (app != null) {
          app.removeApplicationListener(this);
        }
        else {
          Database db = ( (NamedObject) source).getOwnerAsDatabase();
          if (db != null) {
            db.removeDatabaseListener(this);
          }
        }
      }
      else if (source instanceof Group) {
        ( (Group) source).removeGroupListener(this);
        removeServerListener( ( (Group) source).getServer());
      }
      else if (source instanceof User) {
        ( (User) source).removeUserListener(this);
        removeServerListener( ( (User) source).getServer());
      }
      else if (source instanceof DefaultPartition) {
        // The partition's databases are the ones remembered at install time, so the original
        // registrations are removed even if a new lookup would now find nothing.
        Database sourceDb = partSourceDb;
        if (sourceDb != null) {
          sourceDb.removeDatabaseListener(this);
          Application app = sourceDb.getApplication();
          if (app != null) {
            app.removeApplicationListener(this);
          }
        }
        Database targetDb = partTargetDb;
        if (targetDb != null) {
          targetDb.removeDatabaseListener(this);
          Application app = targetDb.getApplication();
          if (app != null) {
            app.removeApplicationListener(this);
          }
        }
      }
    }

    // Both references are dropped only after the removals above, which still need source to find
    // the objects to detach from.
    frame = null;
    source = null;
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationRenamed(ApplicationEvent event) {
    // Any application this adapter follows, including the parent of a database, named object or
    // partition source, is reported as a rename of the frame's source.
    frame.sourceRenamed();
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationDeleted(ApplicationEvent event) {
    // Here the event's source is compared, not its auxiliary object: if the deleted application is
    // the source, the frame itself is removed; if it is a followed parent, its auxiliary object is
    // passed on as a removed child.
    if (event.getSource() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationRemoved(ApplicationEvent event) {
    // Same dispatch as applicationDeleted.
    if (event.getSource() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationStarted(ApplicationEvent event) {
    // no implementation
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationStopped(ApplicationEvent event) {
    // no implementation
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationUpdated(ApplicationEvent event) {
    // no implementation
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationDatabaseAdded(ApplicationEvent event) {
    // The added child arrives as the event's auxiliary object and is handed to the frame
    // unchanged.
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationMacroAdded(ApplicationEvent event) {
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationMacroRemoved(ApplicationEvent event) {
    // If the removed macro is the very object this frame shows, the whole frame is affected; any
    // other macro is reported as one removed child.
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationVariableAdded(ApplicationEvent event) {
    // Variables, functions, calc scripts and report scripts below follow the same added and
    // removed pattern as macros.
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationVariableRemoved(ApplicationEvent event) {
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationFunctionAdded(ApplicationEvent event) {
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationFunctionRemoved(ApplicationEvent event) {
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationDatabaseRemoved(ApplicationEvent event) {
    // A frame whose source is a database closes when its parent application reports that database
    // removed; any other database is removed as a child.
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationCalcScriptAdded(ApplicationEvent event) {
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationCalcScriptRemoved(ApplicationEvent event) {
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationReportScriptAdded(ApplicationEvent event) {
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ApplicationListener
   */
  public void applicationReportScriptRemoved(ApplicationEvent event) {
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databaseCreated(DatabaseEvent event) {
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databaseRenamed(DatabaseEvent event) {
    // Fires for any database this adapter follows, including a partition's source or target
    // database.
    frame.sourceRenamed();
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databaseDeleted(DatabaseEvent event) {
    // Only the source database's own deletion affects the frame; deletion of a followed database
    // that is not the source gives no call.
    if (event.getSource() == source) {
      frame.sourceRemoved();
    }
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databaseStarted(DatabaseEvent event) {
    // no implementation
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databaseStopped(DatabaseEvent event) {
    // no implementation
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databaseUpdated(DatabaseEvent event) {
    // no implementation
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databaseRemoved(DatabaseEvent event) {
    // Same rule as databaseDeleted.
    if (event.getSource() == source) {
      frame.sourceRemoved();
    }
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databaseCalcScriptAdded(DatabaseEvent event) {
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databaseCalcScriptRemoved(DatabaseEvent event) {
    // If the removed calc script is the frame's own source, the whole frame is affected; otherwise
    // only a child entry is.
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databasePartitionAdded(DatabaseEvent event) {
    // Partitions added to or removed from a followed database are reported like other children.
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databasePartitionRemoved(DatabaseEvent event) {
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databasePartitionUpdated(DatabaseEvent event) {
    // no implementation
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databaseReportScriptAdded(DatabaseEvent event) {
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: DatabaseListener
   */
  public void databaseReportScriptRemoved(DatabaseEvent event) {
    // Only the source's own removal is passed on; removal of any other report script gives no call
    // to the frame.
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
  }

  /**
   * Implementation: GroupListener
   */
  public void groupRenamed(GroupEvent event) {
    frame.sourceRenamed();
  }

  /**
   * Implementation: NamedObjectListener
   */
  public void objectDeleted(NamedObjectEvent event) {
    // Only the source named object has this listener, so any deletion it reports is the source's
    // own.
    frame.sourceRemoved();
  }

  /**
   * Implementation: NamedObjectListener
   */
  public void objectRenamed(NamedObjectEvent event) {
    // The rename likewise concerns the source named object itself.
    frame.sourceRenamed();
  }

  /**
   * Implementation: ServerListener
   */
  public void serverRenamed(ServerEvent event) {
    // Fires for the server of a Server, Application, Group or User source.
    frame.sourceRenamed();
  }

  /**
   * Implementation: ServerListener
   */
  public void serverDisconnecting(ServerEvent event) {
    // Connection state changes pass straight through; the frame handles them before and after the
    // disconnect.
    frame.sourceDisconnecting();
  }

  /**
   * Implementation: ServerListener
   */
  public void serverDisconnected(ServerEvent event) {
    frame.sourceDisconnected();
  }

  /**
   * Implementation: ServerListener
   */
  public void serverConnected(ServerEvent event) {
    frame.sourceConnected();
  }

  /**
   * Implementation: ServerListener
   */
  public void serverApplicationAdded(ServerEvent event) {
    // Applications added to a followed server appear as new children of the frame.
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ServerListener
   */
  public void serverApplicationRemoved(ServerEvent event) {
    // If the removed application is the frame's own source, the whole frame is affected; otherwise
    // only a child entry is.
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      // Any other removed application is reported as a removed child.
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: ServerListener
   */
  public void serverMacroAdded(ServerEvent event) {
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ServerListener
   */
  public void serverMacroRemoved(ServerEvent event) {
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: ServerListener
   */
  public void serverVariableAdded(ServerEvent event) {
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ServerListener
   */
  public void serverVariableRemoved(ServerEvent event) {
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: ServerListener
   */
  public void serverFunctionAdded(ServerEvent event) {
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ServerListener
   */
  public void serverFunctionRemoved(ServerEvent event) {
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  /**
   * Implementation: ServerListener
   */
  public void serverUserAdded(ServerEvent event) {
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ServerListener
   */
  public void serverUserRemoved(ServerEvent event) {
    // A removed user other than the source gives no call to the frame.
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
  }

  /**
   * Implementation: ServerListener
   */
  public void serverGroupAdded(ServerEvent event) {
    frame.objectAdded(event.getAuxilliary());
  }

  /**
   * Implementation: ServerListener
   */
  public void serverGroupRemoved(ServerEvent event) {
    // As with users, only the removal of the source group itself is passed on.
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
  }

  /**
   * Implementation: UserListener
   */
  public void userRenamed(UserEvent event) {
    // Users are followed only when they are the source, so this rename is always the source's own.
    frame.sourceRenamed();
  }

  public void applicationRulesObjectAdded(ApplicationEvent event) {
    // Rules objects added to a followed application appear as new children.
    frame.objectAdded(event.getAuxilliary());
  }

  public void applicationRulesObjectRemoved(ApplicationEvent event) {
    // Only the source's own removal is passed on; other rules objects give no call.
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
  }

  public void databaseRulesObjectAdded(DatabaseEvent event) {
    // Same as applicationRulesObjectAdded, for a followed database.
    frame.objectAdded(event.getAuxilliary());
  }

  public void databaseRulesObjectRemoved(DatabaseEvent event) {
    // Only the source's own removal is passed on, as for application rules objects.
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
  }

  public void applicationFunctionModified(ApplicationEvent event) {
    // Modifications are passed on with the changed child as objectModified; there is no identity
    // check against the source.
    frame.objectModified(event.getAuxilliary());
  }

  public void applicationMacroModified(ApplicationEvent event) {
    frame.objectModified(event.getAuxilliary());
  }

  public void applicationVariableModified(ApplicationEvent event) {
    frame.objectModified(event.getAuxilliary());
  }

  public void serverVariableModified(ServerEvent event) {
    frame.objectModified(event.getAuxilliary());
  }

  public void serverFunctionModified(ServerEvent event) {
    frame.objectModified(event.getAuxilliary());
  }

  public void serverMacroModified(ServerEvent event) {
    frame.objectModified(event.getAuxilliary());
  }

  public void databaseVariableAdded(DatabaseEvent event) {
    // Database variables follow the same added, removed and modified pattern as application
    // variables.
    frame.objectAdded(event.getAuxilliary());
  }

  public void databaseVariableRemoved(DatabaseEvent event) {
    // The source variable's own removal affects the whole frame; any other variable is removed as
    // a child.
    if (event.getAuxilliary() == source) {
      frame.sourceRemoved();
    }
    else {
      frame.objectRemoved(event.getAuxilliary());
    }
  }

  public void databaseVariableModified(DatabaseEvent event) {
    frame.objectModified(event.getAuxilliary());
  }

  public void databaseFilterAdded(DatabaseEvent event) {
    // Filters added to a followed database appear as new children.
    frame.objectAdded(event.getAuxilliary());
  }

  public void databaseFilterRemoved(DatabaseEvent event) {
    // Filter removals are always reported as a child removal, even when the filter is the frame's
    // source.
    frame.objectRemoved(event.getAuxilliary());
  }

}
