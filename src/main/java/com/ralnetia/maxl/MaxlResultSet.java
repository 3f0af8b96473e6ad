package com.ralnetia.maxl;

/**
 * The output of a MaxL statement, read one record at a time.
 * <p>
 * A ResultSet object maintains a cursor pointing to its current row of data. Initially the cursor is
 * positioned before the first row. The next method moves the cursor to the next row, and since it returns
 * false when there are no more rows in the ResultSet object, it can be used in a while loop to iterate
 * through the result set.
 * 
 * <pre>
 * <code>
 * def stmt = maxl.createStatement()
 * if ( stmt.execute( "display query" ) )
 * {
 *     def rs = stmt.getResultSet()
 * }
 * </code>
 * </pre>
 */
public interface MaxlResultSet {

    /**
     * Retrieves the statement object that produced this ResultSet object.
     */
    MaxlStatement getStatement();

    /**
     * Moves the cursor down one row from its current position. A ResultSet cursor is initially
     * positioned before the first row; the first call to the method next makes the first row the current
     * row; the second call makes the second row the current row, and so on.
     * 
     * @return true if the new current row is valid; false if there are no more rows
     */
    boolean next();

    /**
     * Retrieves the number and names of this ResultSet object's columns.
     * 
     * @return the description of this ResultSet object's columns
     */
    ResultMetaData getMetaData();

    /**
     * Gets the value of a column in the current row as a Java String.
     * 
     * @param columnName -
     *            the name of the column
     * @return the column value
     */
    String getString(String columnName);

    /**
     * Gets the value of a column in the current row as a Java String.
     * 
     * @param index -
     *            the column number, starting at 1
     * @return the column value
     */
    public String getString(int index);

    /**
     * Gets the value of a column in the current row as a Java boolean.
     * 
     * @param columnName -
     *            the name of the column
     * @return the column value
     */
    boolean getBoolean(String columnName);

    /**
     * Gets the value of a column in the current row as a Java boolean.
     * 
     * @param index -
     *            the column number, starting at 1
     * @return the column value
     */
    boolean getBoolean(int index);

    /**
     * Gets the value of a column in the current row as a Java double.
     * 
     * @param columnName -
     *            the name of the column
     * @return the column value
     */
    double getDouble(String columnName);

    /**
     * Gets the value of a column in the current row as a Java double.
     * 
     * @param index -
     *            the column number, starting at 1
     * @return the column value
     */
    double getDouble(int index);

    /**
     * Gets the value of a column in the current row as a Java long.
     * 
     * @param columnName -
     *            the name of the column
     * @return the column value
     */
    long getLong(String columnName);

    /**
     * Gets the value of a column in the current row as a Java long.
     * 
     * @param index -
     *            the column number, starting at 1
     * @return the column value
     */
    long getLong(int index);

    /**
     * Gets the value of a column in the current row as a Java Object.
     * 
     * @param columnName -
     *            the name of the column
     * @return the column value
     */
    Object getObject(String columnName);

    /**
     * Gets the value of a column in the current row as a Java Object.
     * 
     * @param index -
     *            the column number, starting at 1
     * @return the column value
     */
    Object getObject(int index);
}
