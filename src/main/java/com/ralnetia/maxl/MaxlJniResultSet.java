package com.ralnetia.maxl;

import com.brinera.ralnetia.maxl.MaxlJni;
import com.brinera.ralnetia.maxl.MaxlSession;

/**
 * The output of a MaxL statement, read one record at a time.
 * <p>
 * The cursor is initially positioned before the first row. The next method moves the cursor to the next
 * row and returns false when there are no more rows, so it can be used in a while loop to iterate
 * through the result set.
 */
public class MaxlJniResultSet implements MaxlResultSet {

    MaxlJniStatement statement;
    MaxlJniResultMetaData rsmd = null;
    MaxlSession session = null;

    /**
     * fetchIndex and rowsFetched are never updated here.
     */
    int fetchIndex = -1;
    int rowsFetched = 0;
    Object[] record = null;

    public MaxlJniResultSet(MaxlJniStatement statement) {
        this.statement = statement;
        session = statement.getSession();
        rsmd = new MaxlJniResultMetaData(statement.getSession());
    }

    /**
     * Retrieves the Statement object that produced this ResultSet object.
     */
    public MaxlStatement getStatement() {
        return statement;
    }

    /**
     * Moves the cursor forward one row from its current position.
     * 
     * @return true if the new current row is valid; false if there are no more rows or the result set
     *         is closed
     */
    public boolean next() {
        // A closed result set always returns false.
        if (rsmd == null) {
            return false;
        }
        record = MaxlJni.outputNextRecord(session);
        // The record is replaced before the status is checked, so after a false result it may hold
        // whatever the last fetch returned.
        if (session.getStatus() != 0) {
            return false;
        }
        return true;
    }

    /**
     * Releases this ResultSet object's resources.
     */
    public void close() {
        if (rsmd != null) {
            rsmd.close();
        }
        session = null;
        rsmd = null;
        statement = null;
        record = null;
    }

    /**
     * Retrieves the number and names of this ResultSet object's columns.
     * 
     * @return the description of this ResultSet object's columns
     */
    public ResultMetaData getMetaData() {
        return rsmd;
    }

    /**
     * @return the 1-based index of the column with the given name, ignoring case, or -1
     */
    int lookupColumn(String col) {
        // The first match wins if names repeat; columnCount is read from the session on every
        // loop.
        for (int i = 1; i <= rsmd.getColumnCount(); i++) {
            if (rsmd.getColumnName(i).equalsIgnoreCase(col)) {
                return i;
            }
        }
        return -1;
    }

    public String getString(int index) {
        // index is 1-based; an unknown name from lookupColumn gives -1 and so an
        // ArrayIndexOutOfBoundsException.
        return record[index - 1].toString();
    }

    /**
     * Gets the value of a column in the current row as a Java String.
     * 
     * @param columnName -
     *            the name of the column
     * @return the column value
     */
    public String getString(String columnName) {
        return getString(lookupColumn(columnName));
    }

    public boolean getBoolean(int index) {
        String value = record[index - 1].toString().trim();
        // Every other value, such as "0", "no" or "Y", is false.
        return value.equalsIgnoreCase("1") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true");
    }

    /**
     * Gets the value of a column in the current row as a Java boolean.
     * 
     * @param columnName -
     *            the name of the column
     * @return true if the value is "1", "yes" or "true", ignoring case
     */
    public boolean getBoolean(String columnName) {
        return getBoolean(lookupColumn(columnName));
    }

    public double getDouble(int index) {
        String value = record[index - 1].toString().trim();
        // Surrounding spaces are trimmed first; a value that isn't a number throws
        // NumberFormatException.
        return Double.parseDouble(value);
    }

    /**
     * Gets the value of a column in the current row as a Java double.
     * 
     * @param columnName -
     *            the name of the column
     * @return the column value
     */
    public double getDouble(String columnName) {
        return getDouble(lookupColumn(columnName));
    }

    public long getLong(int index) {
        String value = record[index - 1].toString().trim();
        // Cuts at the first dot rather than rounding; for example, "12.9" gives 12 and "-3.5"
        // gives -3.
        int end = value.indexOf(".");
        if (end >= 0) {
            value = value.substring(0, end);
        }
        return Long.parseLong(value);
    }

    /**
     * Gets the value of a column in the current row as a Java long. Any fractional part is dropped.
     * 
     * @param columnName -
     *            the name of the column
     * @return the column value
     */
    public long getLong(String columnName) {
        return getLong(lookupColumn(columnName));
    }

    public Object getObject(int index) {
        // Always returns the String form, never the raw record element.
        return record[index - 1].toString();
    }

    /**
     * Gets the value of a column in the current row as its String form.
     * 
     * @param columnName -
     *            the name of the column
     * @return the column value
     */
    public Object getObject(String columnName) {
        return getObject(lookupColumn(columnName));
    }

}
