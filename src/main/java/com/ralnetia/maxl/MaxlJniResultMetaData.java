package com.ralnetia.maxl;

import com.brinera.ralnetia.maxl.MaxlSession;

/**
 * Provides information about the columns of a MaxlJniResultSet.
 */
public class MaxlJniResultMetaData implements ResultMetaData {

    MaxlSession session;

    /**
     * 
     * @param session
     */
    public MaxlJniResultMetaData(MaxlSession session) {
        this.session = session;
    }

    public void close() {
        session = null;
    }

    public int getColumnCount() {
        // Throws NullPointerException after close(), since the session is then null.
        return session.getCols();
    }

    /**
     * Column widths are not available through this API.
     * 
     * @param column -
     *            the first column is 1, the second is 2, ...
     * @return always -1
     */
    public int getColumnWidth(int column) {
        return -1;
    }

    /**
     * Retrieves the designated column's name.
     * 
     * @param column -
     *            the first column is 1, the second is 2, ...
     * @return the column name
     */
    public String getColumnName(int column) {
        // Column numbers start at 1 here and at 0 in the session; for example, column 1 reads
        // index 0.
        return session.getColumnNameAt(column - 1);
    }

    public int getColumnType(int column) {
        // Every column reports type CHAR.
        return Types.CHAR;
    }
}
