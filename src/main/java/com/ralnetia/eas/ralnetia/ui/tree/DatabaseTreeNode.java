/*
 * Represents one database in the tree: its child nodes are built on first expansion, after
 * connecting the server if it is not connected. Listeners keep the caption in step with renames
 * and drop the children when the server disconnects. Menus come from the shared components in
 * DatabaseTreeNodeMenu, which are handed this node as their owner. The context strings hold only
 * the server and application names, so restoring the node pairs them with the caption to find the
 * database again.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ServerRequestHelper;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.awt.Component;
import java.util.List;

public class DatabaseTreeNode extends RalnetiaTreeNode
{
    /**
     * Caption key for the no-argument constructor, where no database exists yet.
     */
    private static String captionKey = "UnknownNode"; //  NOI18N

    /**
     * Attached to the wrapped database by installListeners and detached and nulled in nodeRemoved.
     */
    private DatabaseAdapter dbAdapter = new DatabaseAdapter()
    {
        @Override
        public void databaseRenamed(DatabaseEvent event)
        {
            Database db = event.getDatabase();
            // Compared by identity, so any event from a different database detaches this adapter
            // from that database instead of changing this node.
            if (db != getUserObject())
            {
               // remove the listener if it's not from us
                db.removeDatabaseListener(this);
            }
            else
            {
                setCaption(db.getName());
                broadcastNodeChanged();
            }
            // Runs in both branches and rebuilds the shared action menu only if this node
            // currently owns it.
            DatabaseTreeNodeMenu.renameActionMenuItems(DatabaseTreeNode.this);
        }

        @Override
        public void databaseDeleted(DatabaseEvent event)
        {
            // Only detaches; the node itself is not removed here.
            event.getDatabase().removeDatabaseListener(this);
        }
    };

    /**
     * Clearing the children on disconnect leaves getChildCount at zero, so the next willExpand
     * after reconnecting builds them again.
     */
    ServerAdapter serverAdapter = new ServerAdapter()
    {
        @Override
        public void serverDisconnected(ServerEvent event)
        {
            removeChildrenNodeAndNotify(true);
        }
    };


    //---------------------------------------------------------------------
    //    C O N S T R U C T O R S
    //---------------------------------------------------------------------
    public DatabaseTreeNode()
    {
        // With a null user object installListeners attaches nothing; setContextInformation later
        // supplies the database and installs the listeners.
        super(null, captionKey, true, ImageManager.DATABASE_16);
        setCustomViewEnabled(true);
        installListeners();
        draggable = true;
    }

    public DatabaseTreeNode(Object userObject)
    {
        // The caption comes from toString, so a null argument fails here; listeners are attached
        // only if the object is a Database.
        super(userObject, userObject.toString(), true, ImageManager.DATABASE_16);
        setCustomViewEnabled(true);
        installListeners();
        draggable = true;
    }

    public DatabaseTreeNode(Database db)
    {
        super(db, db.getName(), true, ImageManager.DATABASE_16);
        setCustomViewEnabled(true);
        installListeners();
        draggable = true;
    }

    /**
     * Supervisors pass at once; otherwise the server is asked for the user's access to this
     * database and only the first list entry's maximum access is used. The user object must be a
     * Database and the list must not be empty. Example: access 0x0020 passes the second test;
     * access 0x0300 gives 0x0300 & 0x0377 = 0x0300, not 0x0377, and 0x0300 & 0x0020 = 0, so it
     * fails.
     */
    private boolean outlineAvailable(User currentUser)
    {
        boolean outlineAvail = false;
        UsrGrpProperties ugp = currentUser.getProperties();
        if(ugp != null && ugp.isSupervisor())
        {
            outlineAvail = true;
        }
        else
        {
            String serverName = ((Database) userObject).getApplication().getServer().getName();
            String applicationName = ((Database) userObject).getApplication().getName();
            String dbName = ((Database) userObject).getName();
            List dul = UsrGrpRequestHelper.requestUserDatabaseAccess(serverName, currentUser.getName(), applicationName, dbName);
            AppAccess.DbAccess dbAcc = (AppAccess.DbAccess)dul.get(0);
            short access = dbAcc.getMaxAccess();
            if ((access & 0x0377) == 0x0377 || (access & 0x0020) == 0x0020)
            {
                outlineAvail = true;
            }
         }

        return (outlineAvail);
    }

    @Override
    public void willExpand()
    {
        // server not connected we will connect it now
        if (userObject instanceof Database)
        {
            // The connection state is tested again after connectServer, so when connecting fails
            // no children are added.
            Server server = ((Database) userObject).getApplication().getServer();

            if (!server.isConnected())
            {
                UIFactory.connectServer(server.getName());
            }

            // The zero-child guard keeps repeated expansions from adding the same children twice.
            if (server.isConnected() && getChildCount() == 0) 
            { 
                User currentUser = server.getSessionUser();
                
                addNodeAndNotify(new DatabasePropertiesNode(getUserObject()));
                addNodeAndNotify(new DatabaseSessionsNode(getUserObject()));
                addNodeAndNotify(new DatabaseLocksNode(getUserObject()));
                addNodeAndNotify(new LockedObjectsNode(getUserObject()));

                // The outline node is added only when the server reports a session user with
                // enough access.
                if(currentUser != null && outlineAvailable(currentUser))
                {
                    addNodeAndNotify(new DatabaseOutlineNode(getUserObject()));
                }

                addNodeAndNotify(new DatabaseLocationAliasNode(getUserObject()));
                addNodeAndNotify(new DatabaseVariablesNode(getUserObject()));

                addNodeAndNotify(new DatabaseLroNode(getUserObject()));

                // add filters, calc scripts, report scripts and rules objects
                addNodeAndNotify(new FiltersContainerNode(getUserObject()));
                addNodeAndNotify(new CalcScriptsContainerNode(getUserObject()));
                addNodeAndNotify(new ReportScriptsContainerNode(getUserObject()));
                addNodeAndNotify(new RulesObjectsContainerNode(getUserObject()));

                // The license is requested before the check so that hasLicense reads the server's
                // current answer.
                ServerRequestHelper.requestServerLicense(server);
                if (server.hasLicense("partitioning option"))
                {
                    addNodeAndNotify(new DatabasePartitionsNode(getUserObject()));
                }
            }
        }
    }

    //---------------------------------------------------------------------
    //    M E T H O D S
    //---------------------------------------------------------------------
    @Override
    public Component[] getActionMenuItems()
    {
        return (DatabaseTreeNodeMenu.getActionMenuItems(this));
    }

    @Override
    public Component[] getContextMenuItems()
    {
        return (DatabaseTreeNodeMenu.getContextMenuItems(this));
    }

    /**
     * Install the listeners - database and server events.
     */
    protected void installListeners()
    {
        if (userObject != null && (userObject instanceof Database))
        {
            ((Database) userObject).addDatabaseListener(dbAdapter);
            ((Database) userObject).getApplication().getServer().addServerListener(serverAdapter);
        }
    }

    /**
     * Return the context information of this node. In this case, this is just an array of server and application name
     *
     * @return String[2][2] of application context information.
     */
    @Override
    public String[][] getContextInformation()
    {   
        // The database name is left out because the caption already holds it and
        // setContextInformation reads it from there.
        Application application = ((Database) getUserObject()).getApplication();
        return (new String[][] { { "server", application.getServer().getName() },
                { "application", application.getName() } });
    }

    /**
     * Set the user object of this node based on the server/application name passed
     *
     * @param context
     *            String[2][2] of server and application names
     */
    @Override
    public void setContextInformation(String[][] context)
    {
        // looking for entry of "server" on first item
        if (context.length >= 2 && context[0][0].compareToIgnoreCase("server") == 0
                // look for entry of "application" on second item
                && context[1][0].compareToIgnoreCase("application") == 0)
        {
            // get the database based on the names and this node's caption
            setUserObject(UIFactory.locateDatabase(context[0][1], context[1][1], caption));
            // Runs after setUserObject so the adapters attach to the database just located; if
            // that result is not a Database, nothing is attached.
            installListeners();
        }
    }

    /**
     * Returns node's context caption in the form server:application:database.
     *
     * @return String
     */
    @Override
    public String getContextCaption()
    {
        // For a node without a Database, the caption is the empty string.
        String separator =  ":";
        String retValue = ""; //  NOI18N
        if (userObject instanceof Database)
        {
            Database d = (Database) userObject;
            // The server part uses the server object's string form, while the other two parts use
            // getName.
            retValue = d.getApplication().getServer() + separator + d.getApplication().getName()
                    + separator + d.getName();
        }
        return (retValue);
    }

    /**
     * Removes db and server listeners
     */
    @Override
    public void nodeRemoved()
    {
        // Each adapter is removed once and then set to null, so a second call skips the removal.
        if (userObject != null && (userObject instanceof Database))
        {
            if (dbAdapter != null)
            {
                ((Database) userObject).removeDatabaseListener(dbAdapter);
                dbAdapter = null;
            }
            if (serverAdapter != null)
            {
                ((Database) userObject).getApplication().getServer().removeServerListener(serverAdapter);
                serverAdapter = null;
            }
        }

        super.nodeRemoved();
    }


    /**
     * Always answers false, whatever node is dragged.
     */
    @Override
    public boolean updateChildOrder(CTreeNode draggedNode)
    {
        return false;
    }
}
