package com.ralnetia.maxl;

/**
* A <code>ResultSet</code> is a JDBC-like wrapper for the chunk of data returned
* by a MaxL statement. This can be restricted by specifying a fetch size, using
* {@link Statement#setFetchSize}. This is a value that indicates the number of
* rows (including header information) fetched when next() requests more data.
* By setting this value to something higher, exist checks and data fetches can
* be reduced. If this value is greater than 0, data by default is returned a
* number of rows at a time.
*/
public class ResultSet implements MaxlResultSet {
	private SsnInfo session=null;
	private Statement stmt=null;
	private int fetchSize=1;
	private int fetchIndex=0;
	private int rowsFetched=0;
	private int maxFieldSize = 0;
	private ResultSetMetaData rsmd=null;

	// Should this be an API value too?
	private final static int MAXL_MSGLVL_END_OF_DATA = 108;

	public ResultSet(SsnInfo ssn, Statement stmt, int fetchSize, int maxFieldSize) {
		this.session = ssn;
		this.stmt = stmt;
		this.fetchSize = fetchSize;
		// Starting one before the first row makes the first next() call fetch, since fetchIndex+1
		// equals rowsFetched (both zero).
		fetchIndex = -1;
		rowsFetched = 0;
		this.maxFieldSize = maxFieldSize;
		// A statement that returned no columns gets no metadata, so next() returns false at once
		// and getMetaData() returns null.
		if (ssn.getArity() > 0) {
			rsmd = describe(ssn);
			// and fetch data here?
		} else {
			rsmd = null;
		}
	}

	/**
	* {@inheritDoc}
	*/
	public MaxlStatement getStatement() {
	   return stmt;
	}

	/**
	* {@inheritDoc}
	*/
	public boolean next() {
		if (rsmd == null) {
			return false;
		}
		boolean retVal = false;
		// When the cursor sits on the last buffered row, the next chunk is fetched natively and
		// the cursor resets to its first row; otherwise it only advances in the buffer.
		if (fetchIndex+1 == rowsFetched) {
			// A fetch result other than the end-of-data level counts as more data, so any other
			// status, error levels included, yields true.
			if (fetch(session, fetchSize, maxFieldSize, rsmd) != MAXL_MSGLVL_END_OF_DATA) {
				retVal = true;
				fetchIndex = 0;
			}
		} else {
			fetchIndex++;
			retVal = true;
		}

		return retVal;
	}

	/**
	* {@inheritDoc}
	*/
	public void close()  {
		if (rsmd != null) {
			rsmd.close();
		}
		session = null;
		stmt  = null;
		rsmd  = null;
	}

    /**
     * This method retrieves the {@link ResultMetaData} object describing the
     * layout and data types of the columns in the current result set.
     *
     * @return The {@link ResultMetaData} for the layout of the current result set,
     *         or <code>null</code> if the statement returned no columns.
     *
     * @see ResultMetaData
     */
	public ResultMetaData getMetaData() {
		return rsmd;
	}

	int lookupColumn(String name) {
		// Column indexes are 1-based; a name that matches nothing gives -1, which the getters pass
		// on to the metadata lookup.
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			if (rsmd.getColumnName(i).equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	* {@inheritDoc}
	*/
	public String getString(int colIndex) {
		int ctype = rsmd.getColumnType(colIndex);
		if (ctype == Types.BOOLEAN) {
			boolean boolVal = this.getBoolean(colIndex);
			return boolVal ? "TRUE" : "FALSE";
		}
		else if (ctype == Types.NUMBER) {
			double dblVal = this.getDouble(colIndex);
			// Takes the fractional part as text, e.g. 12.0 gives "0.0" and 12.5 gives "0.5"; only
			// digits 0 and dots mean a whole number, printed as "12" with no ".0".
			String backStr = dblVal-(long)dblVal+"";
			char[] chs = backStr.toCharArray();

			for (int i=0; i<chs.length; i++) {
				// A minus sign or exponent in the fraction text also counts as non-zero, so the
				// double form is kept.
				if(chs[i] != '0' && chs[i] != '.')
					return dblVal+"";
			}
			return (long)dblVal+"";
		}

		return getStringData(rsmd, maxFieldSize, fetchIndex, colIndex);
	}

	/**
	* {@inheritDoc}
	*/
	public String getString(String colName)
	{
		return getString(lookupColumn(colName));
	}


	/**
	* {@inheritDoc}
	*/
	public boolean getBoolean(int colIndex)
	{
		// CHAR columns accept "1", "yes" or "true" in any case; every other string and every
		// NUMBER column read as false.
		if (rsmd.getColumnType(colIndex) == Types.CHAR) {
			String str = getString(colIndex);
			return ( str.equalsIgnoreCase("1") ||
					 str.equalsIgnoreCase("yes") ||
					 str.equalsIgnoreCase("true") );
		}
		else if (rsmd.getColumnType(colIndex) == Types.BOOLEAN) {
			return getBooleanData( rsmd, fetchIndex, colIndex );
		}
		return false;
	}

	/**
	* {@inheritDoc}
	*/
	public boolean getBoolean(String colName)
	{
        return getBoolean(lookupColumn(colName));
	}


	/**
	* {@inheritDoc}
	*/
	public double getDouble(int colIndex)
	{
	    int ctype = rsmd.getColumnType(colIndex);

		if (ctype == Types.BOOLEAN) {
			// Goes through getBoolean so BOOLEAN converts to exactly 1.0 or 0.0.
			return Double.parseDouble( getBoolean(colIndex) ? "1" : "0" );
		}
		else if (ctype == Types.CHAR) {
			// Throws NumberFormatException when the text is not a number.
			return Double.parseDouble(getString(colIndex));
		}

		return getDoubleData(rsmd, fetchIndex, colIndex);
	}

	/**
	* {@inheritDoc}
	*/
	public double getDouble(String colName)
	{
		return getDouble(lookupColumn(colName));
	}



	/**
	* {@inheritDoc}
	*/
	public long getLong(int colIndex)
	{
		int ctype = rsmd.getColumnType(colIndex);

		if (ctype == Types.BOOLEAN)
			return getBoolean(colIndex) ? 1l : 0l;
		else if (ctype == Types.CHAR)
			return Long.parseLong( getString(colIndex) );
		else
			return (long)getDouble(colIndex);
	}

	/**
	* {@inheritDoc}
	*/
	public long getLong(String colName)
	{
		return getLong(lookupColumn(colName));
	}



	/**
	* {@inheritDoc}
	*/
	public Object getObject(int colIndex)
	{
	    int ctype = rsmd.getColumnType(colIndex);

		if (ctype == Types.BOOLEAN)
			return new Boolean( getBoolean(colIndex) );
		else if (ctype == Types.NUMBER)
			return new Double(getDouble(colIndex));
		else
			return getString(colIndex);
	}

	/**
	* {@inheritDoc}
	*/
	public Object getObject(String colName)
	{
        return getObject(lookupColumn(colName));
	}

	/**
	* generic data fetch method
	*/
	public native ResultSetMetaData describe(SsnInfo info);
	public native int fetch(SsnInfo info, int fetchSize, int maxFieldSize, ResultSetMetaData rsmd);

	public static native Message messageFetch(SsnInfo info);
	public static native Message updateMaxlContext(SsnInfo info);

	/**
	* internal get* data methods
	*/
	public native boolean getBooleanData(ResultSetMetaData rsmd, int fetchIndex, int colIndex);
	public native double getDoubleData(ResultSetMetaData rsmd, int fetchIndex, int colIndex);
	public native String getStringData(ResultSetMetaData rsmd, int maxFieldSize, int fetchIndex, int colIndex);
}
