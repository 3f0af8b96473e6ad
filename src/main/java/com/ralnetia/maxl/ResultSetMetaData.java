package com.ralnetia.maxl;

/**
* Describes the columns (name, type and width) of a <code>ResultSet</code>
* and holds the native buffers used for the fetched rows.
*/
public class ResultSetMetaData implements ResultMetaData {
	private Column[] columns = null;

	// uninitialized field and row pointers
	private int pHeader = 0;
	/**
	 * Zero means no native buffer is held; close() frees only when pHeader is non-zero, so calling
	 * it twice frees once.
	 */
	private int pRows = 0;
	private int len = 0;

	public ResultSetMetaData(Column[] cols) {
		columns = cols;
		len = columns.length;
	}

	/**
	* {@inheritDoc}
	*/
	public void close() {
		if (pHeader != 0) {
			freeMemory();
		}

		pHeader = 0;
		pRows = 0;

		// After close(), getColumnCount() returns 0 and the column getters throw.
		columns = null;
		len = 0;
	}

	/**
	* {@inheritDoc}
	*/
	public int getColumnCount()
	{
		return len;
	}

	/**
	* {@inheritDoc}
	*/
	public int getColumnWidth(int colIndex)
	{
        // Callers pass 1-based indexes; 0 or -1 throws ArrayIndexOutOfBoundsException.
        return columns[colIndex-1].getWidth();
	}

	/**
	* {@inheritDoc}
	*/
	public String getColumnName(int colIndex)
	{
        return columns[colIndex-1].getName();
	}

	/**
	* {@inheritDoc}
	*/
	public int getColumnType(int colIndex)
	{
        return columns[colIndex-1].getType();
	}

	public native void freeMemory();
}
