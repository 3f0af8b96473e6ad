package com.ralnetia.maxl;

/**
 * An object that can be used to get information about the columns in a ResultSet object.
 * <p>
 * println( rs.getMetaData().getColumnCount() );
 */
public interface ResultMetaData {

    /**
     * Returns the number of columns in this ResultSet object.
     * 
     * @return the number of columns
     */
    int getColumnCount();

    /**
     * Retrieves the specified column's size.
     * 
     * @param index -
     *            the first column is 1, the second is 2, ...
     * @return the column size
     */
    int getColumnWidth(int index);

    /**
     * Retrieves the designated column's name.
     * 
     * @param column -
     *            the first column is 1, the second is 2, ...
     * @return the column name
     */
    String getColumnName(int column);

    /**
     * Retrieves the designated column's type.
     * 
     * @param column -
     *            the first column is 1, the second is 2, ...
     */
    int getColumnType(int column);

}
