package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.UserListener;

import java.util.Properties;

/**
 * Interface representing an Ralnetia User.
 * <P>
 * A user also has properties that define how the user should be handled.
 * <br>
 */
public interface User  {
    /**
     * Links this user back to the server that holds it; this file alone does not say whether the
     * server also lists the user.
     */
    public Server getServer();
    public void setServer(Server server);

    /**
     * Returns the name of this user.
     * @return The name of this user object.
     * @see com.ralnetia.eas.ralnetia.defs.User#setName
     */
    public String getName();

    /**
     * Sets the name of this user.
     * @param name The name to set for this user object.
     * @see com.ralnetia.eas.ralnetia.defs.User#getName
     */
    public void setName(String name);

    /**
     * Sets the password of this user.
     * @param password The password to set for this user object.
     * @see com.ralnetia.eas.ralnetia.defs.User#getPassword
     */
    public void setPassword(String password);

    /**
     * Gets the password of this user.
     * @return The password of this user object.
     * @see com.ralnetia.eas.ralnetia.defs.User#setPassword
     */
    public String getPassword();

    /**
     * Retrieves the known user properties.
     *
     * @return The properties object if already loaded, or null if the properties
     * haven't been loaded yet.
     *
     */
    public UserProperties getProperties();

    /**
     * Sets the properties for the object.  This gives the ability to maintain
     * the object for later viewing.
     *
     * @param props The instance of properties to set.
     */
    public void setProperties(UserProperties props);


    /**
     * Adds a listener for events which originate from this object.
     *
     * @param listener UserListener to add.
     */
    public void addUserListener(UserListener listener);

    /**
     * Removes the specified listener from this object.
     *
     * @param listener UserListener to remove.
     */
    public void removeUserListener(UserListener listener);


    /**
     * Builds the user information in the given Properties instance
     *
     * @param retProp
     *            A Properties instance which holds the description.
     *
     * @return
     *            A Properties instance which holds the description.
     */
    public Properties serializeProperties(Properties retProp);

    /**
     * Sets properties for this User object that are extracted from the given
     * User object.
     *
     * @param copyfrom The user to copy the properties from.
     */
    public void setProperties(User copyfrom);

}
