package com.ralnetia.maxl;

/**
 * A wrapper interface for the underlying API Statement object used for executing Ralnetia
 * <em>MaxL</em> statements.
 * <p>
 * A Statement object is used for executing a MaxL statement and obtaining the results produced by it.
 * <p>
 * def statement = connection.createStatement()
 */
public interface MaxlStatement {

    /**
     * Executes the MaxL statement in this Statement object. The output, if any, is read through
     * getResultSet.
     * 
     * <pre>
     * <code>
     * if ( conn.execute("display user") )
     * {
     *     def rset = conn.createStatement().getResultSet()
     *     while ( rset.next() )
     *     {
     *         println( rset.getString("User Name") )
     *     }
     * }
     * </code>
     * </pre>
     * 
     * @param stmt --
     *            any SCL or MaxL statement
     * @return true if the statement executed successfully
     */
    boolean execute(String stmt);

    /**
     * Returns True if the syntax of this MaxL statement is valid, False otherwise.
     * 
     * @param stmt --
     *            any SCL or MaxL statement
     * @return true if the statement is valid
     */
    boolean parse(String stmt);

    /**
     * Returns the output of the last executed statement as a ResultSet.
     * 
     * @return the current result as a ResultSet object or null if there is none
     */
    MaxlResultSet getResultSet();

    /**
     * 
     * @return MaxlConnection
     */
    MaxlConnection getConnection();

    /**
     * Retrieves the number of result set rows that is the default fetch size for ResultSet objects
     * generated from this Statement object.
     */
    int getFetchSize();

    /**
     * 
     * @return int
     */
    int getMaxFieldSize();

    /**
     * Sets the number of result set rows that is the default fetch size for ResultSet objects generated
     * from this Statement object.
     * 
     * @param rows int
     */
    void setFetchSize(int rows);

    /**
     * Sets the maximum field size.
     * 
     * @param rows int
     */
    void setMaxFieldSize(int rows);

}
