/*
 * Models a named string variable scoped to a server, application or database, and builds the
 * commands that add or drop it at that scope. The object setters fill the scope chain upward from
 * the object given and clear the narrower levels. The name setters each change one name only. Only
 * the names choose the command, with database before application and application before server.
 * Listeners are held without duplicates and are notified by fireModify.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.VariableEvent;
import com.ralnetia.eas.ralnetia.defs.event.VariableListener;

import java.util.ArrayList;
import java.util.List;

public class DefaultVariable implements Variable, java.lang.Cloneable {

    Server server = null;
    Application app = null;
    Database db = null;
    
    String serverName = null;
    String appName = null;
    String dbName = null;

    String name = "";
    String value = "";
    
    private List listeners = new ArrayList();

    /**
     * Clears application and database scope, so the create and drop strings fall to the server
     * branch. A null server throws NullPointerException at getName().
     */
    public void setServer(Server server) {
        this.server = server;
        this.serverName = server.getName();
        app = null;
        appName = null;
        db = null;
        dbName = null;
    }


    /**
     * The server is taken from the application and must be non-null, since its name is read
     * straight after. Database scope is cleared.
     */
    public void setApplication(Application app) {
        this.server = app.getServer();
        this.serverName = server.getName();
        this.app = app;
        this.appName = app.getName();
        db = null;
        dbName = null;
    }


    /**
     * Walks from database to application to server, so all three names are set and the database
     * branch of the command strings is chosen.
     */
    public void setDatabase(Database db) {
        this.app = db.getApplication();
        this.appName = app.getName();
        this.server = app.getServer();
        this.serverName = server.getName();
        this.db = db;
        this.dbName = db.getName();
    }


    public Server getServer() {
        return server;
    }


    public Application getApplication() {
        return app;
    }


    public Database getDatabase() {
        return db;
    }


    public void setServerName(String serverName) {
        this.serverName = serverName;
    }


    public void setApplicationName(String appName) {
        this.appName = appName;
    }


    public void setDatabaseName(String dbName) {
        this.dbName = dbName;
    }


    public String getServerName() {
        return serverName;
    }


    public String getApplicationName() {
        return appName;
    }


    public String getDatabaseName() {
        return dbName;
    }


    public void setName(String name) {
        this.name = name;
    }

    
    public void setValue(String value) {
        this.value = value;
    }


    public String getName() {
        return name;
    }


    public String getValue() {
        return value;
    }


    /**
     * Database scope wins over application, and application over server. For app Sample, db Basic,
     * name Yr and value 2024 this gives alter database 'Sample'.'Basic' add variable 'Yr' '2024'.
     * Returns an empty string when no scope name is set. Quotes and backslashes in the name and
     * value are escaped with a backslash.
     */
    public String getCreateString() {
        if(dbName != null) {
            return (new StringBuffer("alter database '")).append(appName).append("'.'").append(dbName).append("' add variable '").append(escape(name)).append("' '").append(escape(value)).append("'").toString();
        }
        
        if(appName != null) {
            return (new StringBuffer("alter application '")).append(appName).append("' add variable '").append(escape(name)).append("' '").append(escape(value)).append("'").toString();
        }
        
        if(serverName != null) {
            return (new StringBuffer("alter system add variable '")).append(escape(name)).append("' '").append(escape(value)).append("'").toString();
        }
        
        return "";
    }


    /**
     * Uses the same precedence as getCreateString but omits the value. For example, app Sample
     * with no database and name Yr gives alter application 'Sample' drop variable 'Yr'.
     */
    public String getDropString() {
        if(dbName != null) {
            return (new StringBuffer("alter database '")).append(appName).append("'.'").append(dbName).append("' drop variable '").append(escape(name)).append("'").toString();
        }
        
        if(appName != null) {
            return (new StringBuffer("alter application '")).append(appName).append("' drop variable '").append(escape(name)).append("'").toString();
        }
        
        if(serverName != null) {
            return (new StringBuffer("alter system drop variable '")).append(escape(name)).append("'").toString();
        }
        
        return "";
    }


    /**
     * Backslashes are doubled before quotes are prefixed, so the added backslash is not doubled
     * again: it's becomes it\'s and a\b becomes a\\b.
     */
    private static String escape(String text) {
        return text == null ? null : text.replace("\\", "\\\\").replace("'", "\\'");
    }


    /**
     * Duplicates are found with equals via indexOf, so a listener is added once. The list is
     * locked while it is checked and changed.
     */
    public void addVariableListener(VariableListener listener) {
        synchronized(listeners) {
            if(listeners.indexOf(listener) == -1) {
                listeners.add(listener);
            }
        }
    }


    public void removeVariableListener(VariableListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }


    /**
     * Walks an array copy of the list, so a listener may add or remove listeners during its
     * callback. An exception from one listener skips the rest.
     */
    protected void fireVariableUpdatedEvent() {
        VariableEvent ve = new VariableEvent(this, VariableEvent.VARIABLE_MODIFIED);
        Object lis[] = listeners.toArray();
        
        for(int i = 0; i < lis.length; i++) {
            VariableListener listener = (VariableListener)lis[i];
            listener.variableUpdated(ve);
        }
    }


    public void fireModify() {
        fireVariableUpdatedEvent();
    }


    /**
     * The name matches ignoring case, the value must match exactly, and scope is not compared. So
     * Yr/2024 equals YR/2024 but not Yr/2024 with a trailing space.
     */
    public boolean equal(Variable var) {
        return name.equalsIgnoreCase(var.getName()) && value.equals(var.getValue());
    }


    public String toString() {
        return getName();
    }


    /**
     * Object.clone makes a shallow copy, so the copy shares the listener list and scope objects
     * with this variable.
     */
    public Object clone() {
        try { 
            return super.clone();
        }
        catch (Exception e) {
        }
        
        return null;
    }

}
