package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.FilterListener;

/**
 * An object that defines filters.
 *
 */
public interface Filter {

    /**
     * Get the name for the filter.
     *
     * @return a String representing the name of the filter.
     */
    public String getName();


    /**
     * Set the name for the filter.
     *
     * @param name the String to use as a filter name.
     */
    public void setName(String name);


    /**
     * Get the owner of this filter.
     *
     * @return the owner of this filter, either {@link Application}, {@link Database} or {@link Server}
     */
    public Object getOwner();


    /**
     * Sets the owner of the filter.
     *
     * @param owner the owner of this filter, either {@link Application}, {@link Database} or {@link Server}
     */
    public void setOwner(Object owner);


    /**
     * Convenience to get the server owner of this filter
     */
    public Server getOwnerServer();


    /**
     * Convenience to get the application owner of this filter
     */
    public Application getOwnerAsApplication();


    /**
     * Convenience to get the database owner of this filter
     */
    public Database getOwnerAsDatabase();


    /**
     * Get properties of the filter.
     *
     * @return a {@link FilterProperties} object describing the properties to the filter.
     */
    public FilterProperties getProperties();


    /**
     * Set the properties to the filter.
     *
     * @param properties the {@link FilterProperties} object describing the properties to the filter.
     */
    public void setProperties(FilterProperties properties);


    /**
     * Register interest in events that may be generated for this filter.
     *
     * @param fl The {@link FilterListener} to be notified.
     */
    public void addFilterListener(FilterListener fl);


    /**
     * Unregister interest in events that may be generated for this filter.
     *
     * @param fl The {@link FilterListener} to be removed from notification list.
     */
    public void removeFilterListener(FilterListener fl);


    /**
     * Gets the create string for this filter.
     *
     * @param migrationFormat determines if an alter create string is needed
     * @return Create string for filter
     */
    public String getCreateString(boolean migrationFormat);


    /**
     * Gets 'Alter/Drop' string for Filter.
     *
     * @return 'Drop' String
     */
    public String getDropString();
}
