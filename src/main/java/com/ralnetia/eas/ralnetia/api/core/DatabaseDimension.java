package com.ralnetia.eas.ralnetia.api.core;

/**
 * A traversable class that provides information about a database dimension.
 */
public class DatabaseDimension {

    /**
     *  All RalnetiaJ classes should have a public no-arg constructor.
     *  All attributes should have setters and getters.  Setters
     *  should have a return type of void.
     */

    public DatabaseDimension() {
    }

    /**
     *  All RalnetiaJ classes with attributes should have a public
     *  constructor initializing all attributes.
     */

    public DatabaseDimension(String sName, short sDimType, int iDeclaredSize, int iActualSize) {
    // The values are stored as given; the declared and actual sizes are not compared.
    name = sName;
    dimType = sDimType;
    declaredSize = iDeclaredSize;
    actualSize = iActualSize;
    }

    /**
     * Retrieves the name of the dimension.
     * @return The dimension name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the dimension name.
     * @param sName The dimension name to set.
     */
    public void setName(String sName) {
        name = sName;
    }

    /**
     * Retrieves the type of dimension.
     * @return The dimension type.
     */
    public short getDimType() {
        // Returns 1 unless it has been set.
        return dimType;
    }

    /**
     * Sets the dimension type.
     * @param sDimType The dimension type to set.
     */
    public void setDimType(short sDimType) {
        dimType = sDimType;
    }

    /**
     * Retrieves the declared number of members in the dimension.
     * @return The declared number of members.
     */
    public int getDeclaredSize() {
        // Zero unless it has been set, whichever constructor was used.
        return declaredSize;
    }

    /**
     * Sets the declared number of members in the dimension.
     * @param iDeclaredSize The declared number of members.
     */
    public void setDeclaredSize(int iDeclaredSize) {
       declaredSize = iDeclaredSize;
    }

    /**
     * Retrieves the actual number of members in the dimension.
     * @return The actual number of members.
     */
    public int getActualSize() {
        return actualSize;
    }

    /**
     * Sets the actual number of members in the dimension.
     * @param iActualSize The actual number of members.
     */
    public void setActualSize(int iActualSize) {
        actualSize = iActualSize;
    }

    /**
     * A new instance has an empty name, type 1, and both sizes 0.
     */
    private String name = "";
    private short dimType = 1;
    private int declaredSize = 0;
    private int actualSize = 0;
}
