/*
 * Declares what any variable object must offer: links to a server, application and database, each
 * settable either as an object or by name, plus a name and value, create and drop strings, and
 * registration of VariableListener callbacks.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.VariableListener;

public interface Variable {
    public void setServer(Server svrObj);
    public void setApplication(Application appObj);
    public void setDatabase(Database dbObj);

    public Server getServer();
    public Application getApplication();
    public Database getDatabase();

    /**
     * The name setters stand apart from the object setters above, and nothing in this interface
     * requires an implementation to keep a name and its matching object in step.
     */
    public void setServerName(String serverName);
    public void setApplicationName(String appName);
    public void setDatabaseName(String dbName);

    public String getServerName();
    public String getApplicationName();
    public String getDatabaseName();

    public void setName(String varName);
    public void setValue(String value);

    public String getName();
    public String getValue();

    public String getCreateString();
    public String getDropString();

    public void fireModify();

    /**
     * equal is a separate method from Object.equals, so collections that rely on equals and
     * hashCode never call it.
     */
    public boolean equal(Variable src);

    public void addVariableListener(VariableListener var);
    public void removeVariableListener(VariableListener var);
}
