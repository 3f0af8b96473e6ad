package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.ServerListener;

/**
 * Interface representing an Ralnetia Server
 * that will store applications to be deployed.
 *
 */
public interface Server {
    /**
     * Returns the name of the Ralnetia Server.
     * @return The name of this server object.
     * @see com.ralnetia.eas.ralnetia.defs.Server#setName
     */
    public String getName();

    /**
     * Sets the name of this Ralnetia Server.
     * @param name The name to set for this server object.
     * @see com.ralnetia.eas.ralnetia.defs.Server#getName
     */
    public void setName(String name);
    /**
     * Adds an application to this Ralnetia
     * Server.
   * @param app The application to be added to the server.
   * @throws DuplicateApplicationException If the application already exists.
     */
    public void addApplication(Application app) throws DuplicateApplicationException;

    /**
     * Adds a user to this Ralnetia Server.
     * If a user already exists, and you attempt to add it again,
     * an Exception will be thrown.
     * @param user The user to be added.
      * @throws DuplicateUserException If a user already exists with the given name.
     */
    public void addUser(User user, boolean isAdministrator) throws DuplicateUserException;

    /**
    * Adds a user to this Ralnetia Server.
    * If a user already exists, and you attempt to add it again,
    * an Exception will be thrown.
    * @param user The user to be added.
    * @throws DuplicateUserException If a user already exists with the
    given name.
    */
    public void addUser(User user) throws DuplicateUserException;

    /**
        * Adds a group to this Ralnetia Server.
     * If a group already exists, and you attempt to add it again,
     * an Exception will be thrown.
        * @param group The group to be added.
        */
    public void addGroup(Group group, boolean isAdministrator) throws DuplicateGroupException;

    /**
     * Adds a group to this Ralnetia Server.
     * If a group already exists, and you attempt to add it again,
     * an Exception will be thrown.
     * @param group The group to be added.
     */
    public void addGroup(Group group) throws DuplicateGroupException;

    /**
     * Adds a macro to this Ralnetia Server.
     * If a macro already exists, and you attempt to add it again,
     * an Exception will be thrown.
     * @param macro The macro to be added.
     */
    public void addMacro(Macro macro) throws DuplicateGroupException;

    /**
     * Adds a function to this Ralnetia Server.
     * If a function already exists, and you attempt to add it again,
     * an Exception will be thrown.
     * @param function The function to be added.
     */
    public void addFunction(Function function) throws DuplicateGroupException;

    /**
     * Adds a variable to this Ralnetia Server.
     * @param var The variable definition to be added to this server.
     * @throws DuplicateVariableException If a variable already exists with the same name.
     */
    public void addVariable(Variable var) throws DuplicateVariableException;

    /**
     *
     * Provides access to all of the applications for this server.
     *
     * @return An array of applications for this server, or null if no applications exist.
     */
    public Application[]getApplications();

    /**
     * Gives access to the loaded applications for this server.
* <br> This is a convenience method for determining which applications are
* currently loaded or unloaded without having to iterate through the entire list.
     *
     * @return Array of applications if their are loaded application objects.  If no applications
     * are loaded, null is returned.
     */
    public Application[]getLoadedApplications();


    /**
        * @param name The name of the application to access.
        *
        * @return The application by the given name, or null if the application
        * is not found on the server.
        */
    public Application getApplication(String name);

    /**
        * Provides access to the list of users associated with this server.
        *
        * @return An array of users.
        */
    public User[] getUsers();

    /**
     * @param name The name of the user to extract from the server.
     *
     * @return The user specified by the name given, or null if the user
     * was not found.
     */
    public User getUser(String name);

    /**
        * Provides access to the list of groups associated with this server.
        *
        * @return An array of groups.
        */
    public Group[] getGroups();

    /**
     * @param name The name of the group to extract from the server.
     *
     * @return The group specified by the name given, or null if the group
     * was not found.
     */
    public Group getGroup(String name);

    /**
     * Provides access to the list of macros associated with this server.
     *
     * @return An array of macros.
     */
    public Macro[] getMacros();

    /**
     * @param name The name of the macro to extract from the server.
     *
     * @return The macro specified by the name given, or null if the macro
     * was not found.
     */
    public Macro getMacro(String name);

    /**
     * Provides access to the list of functions associated with this server.
     *
     * @return An array of functions.
     */
    public Function[] getFunctions();

    /**
     * @param name The name of the function to extract from the server.
     *
     * @return The function specified by the name given, or null if
     * the function was not found.
     */
    public Function getFunction(String name);

    /**
     * Provides access to the list of variables associated with this server.
     *
     * @return An array of Variable objects for this server, or null if there
     * are no variables.
     */
    public Variable[] getVariables();

    /**
     * Retrieves the variable by the given name.
     *
     * @param name The name of the variable to retrieve.
     *
     * @return The variable by the given name, or null if it was not found.
     */
    public Variable getVariable(String name);

    /**
     * Retrieves the known server properties.
     *
     * @return The server properties object if already loaded, or null if the properties
     * haven't been loaded yet.
     *
     */
    public ServerProperties getProperties();

    /**
     * Sets the server properties for the object.  This gives the ability to maintain
     * the object for later viewing.
     *
     */
    public void setProperties(ServerProperties props);

    /**
     * Sets the server platform object.
     *
     * @param plat The server platform object.
     */
    public void setPlatform(ServerPlatform plat);

    /**
     * Retrieves the server platform object.
     *
     * @return The server platform object.
     */
    public ServerPlatform getPlatform();
    /**
     * Allows the ability to remove all the applications in the server.
     *
     * @exception MissingApplicationException Invalid definition of the application.
     */
    public void removeAllApplications() throws MissingApplicationException;

    /**
     * Removes the specified application.
     *
     * @param app The application to be removed.
     *
     * @exception MissingApplicationException Invalid definition of the application.
     */
    public void removeApplication( Application app) throws MissingApplicationException;

    /**
     * Removes the specified user.
     *
     * @param user The user to be removed.
     *
     * @exception MissingUserException Invalid definition of the user.
     */
    public void removeUser(User user) throws MissingUserException;

    /**
    * Removes the specified group.
    *
    * @param group The group to be removed.
    * @exception MissingGroupException Invalid definition of the group.
    */
    public void removeGroup(Group group) throws MissingGroupException;

    /**
     * Allows the ability to remove all the macros in the server.
     *
     * @exception MissingMacroException Invalid definition of the macro.
     */
    public void removeAllMacros() throws MissingMacroException;

    /**
    * Removes the specified macro.
    *
    * @param macro The macro to be removed.
    * @exception MissingMacroException Invalid definition of the macro.
    */
    public void removeMacro(Macro macro) throws MissingMacroException;

    /**
     * Allows the ability to remove all the functions in the server.
     *
     * @exception MissingFunctionException Invalid definition of the function.
     */
    public void removeAllFunctions() throws MissingFunctionException;
    /**
    * Removes the specified function.
    *
    * @param function The function to be removed.
    * @exception MissingFunctionException Invalid definition of the function.
    */
    public void removeFunction(Function function) throws MissingFunctionException;

    /**
     * Allows the ability to remove all the variables in the server.
     *
     * @exception MissingVariableException Invalid definition of the variable.
     */
    public void removeAllVariables() throws MissingVariableException;

    /**
     * Removes the specified variable.
     *
     * @param var
     *            The variable definition to be removed.
     *
     * @exception MissingVariableException
     *                Invalid definition of the variable.
     */
    public void removeVariable(Variable var) throws MissingVariableException;


    /**
     * Adds a listener for events which originate from this object.
     *
     * @param listener ServerListener to add.
     */
    public void addServerListener(ServerListener listener);

    /**
     * Removes the specified listener from this object.
     *
     * @param listener ServerListener to remove.
     */
    public void removeServerListener(ServerListener listener);

    /**
     * Indicates whether this server is currently connected to an Ralnetia Server.
     *
     * @return boolean true this server is connected, and false otherwise.
     */
    public boolean isConnected();

    /**
     * Sets the connected state of this server based on the given value.
     *
     * @param value boolean true to specify this server is connected, and false otherwise.
     */
    public void setConnected(boolean value);

    /**
     * Sets indicator notifying the enclosed server that disconnect is about to occur
     *
     */
    public void isDisconnecting();


    /**
     * Get the user for this session.
     *
     * @return Returns the user that was used to login, or <B>null</B> if no login attempted or successful.
     */
    public User getSessionUser();

    /**
     * Sets the user for this session.
     *
     * @param user User obtained from a succesful login
     */
    public void setSessionUser(User user);

    /**
     * Checks to see if this server has a license.
     *
     * @return True if the server has the license
     */
    public boolean hasLicense(String seek);

    /**
     * Adds a license to the server.
     */
    public void addLicense(String license);

    /**
     * Reset this server.
     */
    public void resetServer();

}
