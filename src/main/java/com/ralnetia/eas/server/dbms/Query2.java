/*
 * Runs one SELECT through the statement of a db2xml database and turns its rows into XML, either
 * as text appended to an XMLDocument (optionally preceded by DTD declarations) or as DOM elements
 * under a parent node. The constructors fix the table and record element names, taken from a table
 * name or from properties. execute() runs the query once and caches the result set, its metadata,
 * one JDBCType per column and the field tags. The generation methods all read that cached state.
 * Paged text output continues from a static row counter shared by every instance.
 */
package com.ralnetia.eas.server.dbms;

import db2xml.xml.XMLDocument;

public class Query2 extends db2xml.jdbc.Query
{
	public static java.lang.String lineSep = System.getProperty("line.separator");
        /**
         * Incremented together with recordNumber only by the constructor that builds tags from
         * properties, and cleared by reset().
         */
        private static int tableNumber = 0;
	private static int recordNumber = 0;
	/**
	 * Static, so shared by all instances: holds the value the last text generation returned, which
	 * is -1 once the rows ran out; reset() leaves it unchanged.
	 */
	private static int lastRow = 0;

	private db2xml.jdbc.Database db;
	private java.sql.DatabaseMetaData dbMeta;
	private java.sql.Statement stmt;
	private java.sql.ResultSet resultSet;
	private java.sql.ResultSetMetaData rsMeta;

	// XML - Entities
	private java.lang.String tableTag;
	private java.lang.String recordTag;

	// name of the original table
	private java.lang.String orgTableName;

	// If this object represents an original table = true
	private boolean orgTable = false;

	private db2xml.jdbc.JDBCType[] columnTypes;

	private java.lang.String query;

	private int numberOfColumns;
	private db2xml.util.JDBCXMLProperties map;

	// local names for the fields
	private java.lang.String[] fieldTags;


	/**
	 * Always marks the object as an original table; with a non-null name each space becomes an
	 * underscore, so "order items" gives tableTag "order_items" and, without a recordExtension
	 * property, recordTag "order_items_rec"; with a null name both tags stay null.
	 */
	public Query2(java.lang.String sqlStatement, db2xml.jdbc.Database db, db2xml.util.JDBCXMLProperties map, java.lang.String orgTableName) {
		super(sqlStatement, db, map, orgTableName);
		this.query = sqlStatement;
		this.db = db;
		this.map = map;
		this.orgTable = true;
		this.orgTableName = orgTableName;

		if (orgTableName != null) {
			java.lang.StringBuffer h = new java.lang.StringBuffer();
			for (int i = 0; i < orgTableName.length(); i++) {
				char c = orgTableName.charAt(i);
				if (c == ' ') h.append('_');
				else h.append(c);
			}

			this.tableTag = h.toString();

			// "_rec" is just appended for copying e.g. the table deptno
			// the record will be deptno_rec
			java.lang.String recExt = map.getProperty("recordExtension");
			if ((recExt == null) || (recExt.length() == 0)) { recExt = "_rec"; }
			this.recordTag = new java.lang.StringBuffer().append(tableTag).append(recExt).toString();
		}
		dbMeta = db.getDbMeta();
		stmt = db.getStatement();
	}


	/**
	 * Tags still come from the first name, while the flag and the name later used for primary-key
	 * and column lookups come from orgTable and orgTableName2.
	 */
	public Query2(java.lang.String sqlStatement, db2xml.jdbc.Database db, db2xml.util.JDBCXMLProperties map, java.lang.String orgTableName, boolean orgTable, java.lang.String orgTableName2) {
		this(sqlStatement, db, map, orgTableName);
		this.orgTable = orgTable;
		this.orgTableName = orgTableName2;
	}


	/**
	 * Passing null skips tag derivation, so both tags are built here: with no properties both
	 * become "record0"; with elname.record "row" and elname.table "rows" they become "row0" and
	 * "rows0".
	 */
	public Query2(java.lang.String sqlStatement, db2xml.jdbc.Database db, db2xml.util.JDBCXMLProperties map, boolean orgTable, java.lang.String orgTableName) {
		this(sqlStatement, db, map, null, orgTable, orgTableName);

		java.lang.String recordBase = map.getProperty("elname.record");
		if ((recordBase != null) && (recordBase.length() > 0)) {
			this.recordTag = recordBase + "0";
		} else {
			this.recordTag = "record0";
		}

		java.lang.String tableBase = map.getProperty("elname.table");
		if ((tableBase != null) && (tableBase.length() > 0)) {
			this.tableTag = tableBase + "0";
		} else {
			this.tableTag = recordTag;
		}

		tableNumber++;
		recordNumber++;
	}


	public static void reset() {
		tableNumber = 0;
		recordNumber = 0;
	}


	/**
	 * Runs the query only while resultSet is null, so repeated calls reuse the first result and
	 * its cached column state.
	 */
	java.sql.ResultSet execute()
		throws db2xml.util.DB2XMLException
	{
		try {
			if (resultSet == null) {
				java.lang.String qs = query.trim().toLowerCase();
				// The check is case-insensitive and ignores surrounding whitespace; anything not
				// starting with select is rejected with code 5.
				if (qs.startsWith("select"))
				{
					try {
						// dbQueryValues, when set, holds the values of the query's ? marks in order
						java.lang.Object[] values = (java.lang.Object[]) map.get("dbQueryValues");
						if (values == null) {
							resultSet = stmt.executeQuery(query);
						} else {
							java.sql.PreparedStatement pstmt = stmt.getConnection().prepareStatement(query);
							// JDBC parameters are 1-based, so values[0] binds the first ? mark.
							for (int i = 0; i < values.length; i++)
								pstmt.setObject(i + 1, values[i]);
							resultSet = pstmt.executeQuery();
						}
					} catch (java.sql.SQLException e) {
						// With document=complete the driver error becomes a permission/catalog
						// message with code 14; otherwise it falls to the outer catch and is
						// wrapped as is.
						if (map.propertyHasValue("document", "complete")) {
							java.lang.StringBuffer errMesg = new java.lang.StringBuffer();
							errMesg.append("The query:         ").append(query).append("\n");
							errMesg.append("could not be executed! Probably ");
							errMesg.append("you have no permission to access ").append("this \n");
							errMesg.append("table or you are not connected ").append("to this catalog. Change schema or ");
							errMesg.append("catalog selection!");
							throw new db2xml.util.DB2XMLException(errMesg.toString(), 14
							);
						} else throw e;
					}

					rsMeta = resultSet.getMetaData();
					numberOfColumns = rsMeta.getColumnCount();

					// get the column descriptions
					columnTypes = new db2xml.jdbc.JDBCType[numberOfColumns];
					// Column i (1-based in JDBC) is stored at columnTypes[i-1]; with at.type set,
					// each column's local type name is also registered on attribute 0.
					db2xml.xml.XMLAttribute att = db2xml.xml.XMLAttribute.getAtt(0);

					for (int i = 1; i <= numberOfColumns; i++) {
						columnTypes[i-1] = db2xml.jdbc.JDBCType.NewJDBCType(dbMeta, rsMeta, resultSet, i, map, this.recordTag);
						if (map.getBooleanProperty("at.type")) {
							att.addType(columnTypes[i-1].getLocalTypeName());
						}
					}

					// field tags are the value of the element record.
					fieldTags = getFieldTags();
				} // query = SELECT
				else {
					throw new db2xml.util.DB2XMLException("Only select statements are allowed!", 5
					);
				}
			}
			return resultSet;
		} catch (java.sql.SQLException e) {
			throw new db2xml.util.DB2XMLException(e);
		}
	}


	public java.sql.ResultSetMetaData getResultSetMetaData()
		throws db2xml.util.DB2XMLException, java.sql.SQLException
	{
		// rsMeta is already set whenever execute() has run, so this runs the query only if nothing
		// has executed it yet.
		if (rsMeta == null) rsMeta = execute().getMetaData();
		return rsMeta;
	}


	/**
	 * Generates the DOM for the value table.
	 */
	public void generateDOM(org.w3c.dom.Document doc, org.w3c.dom.Element parent, db2xml.util.JDBCXMLProperties map)
		throws db2xml.util.DB2XMLException, java.sql.SQLException
	{
		this.map = map;
		// Runs the query if needed, writes every remaining row under parent, then closes the
		// result set.
		execute();
		generateData(doc, parent);
		resultSet.close();
	}



	/**
	 * Generates an XML document including a DTD for the value tables.
	 */
	public int generateXML(db2xml.util.JDBCXMLProperties map, XMLDocument2 xmldoc, int noOfRecords)
		throws db2xml.util.DB2XMLException, java.sql.SQLException
	{
		this.map = map;
		execute();

		// Attribute types collected by execute() are dropped unless genDTD is "extern".
		if (!map.propertyHasValue("genDTD", "extern")) {
			db2xml.xml.XMLAttribute.getAtt(0).clearTypes();
		}

		if (map.genDTD())
			generateDTD(xmldoc);

		if (map.genDocument())
			lastRow = generateData(xmldoc, lastRow, noOfRecords);

		return lastRow;
	}


	public int generateXML2(db2xml.util.JDBCXMLProperties map, XMLDocument2 xmldoc, int noOfRecords)
		throws db2xml.util.DB2XMLException, java.sql.SQLException
	{
		// Does not call execute(), so the query must already have run on this instance, normally
		// through generateXML.
		lastRow = generateData(xmldoc, lastRow, noOfRecords);
		return lastRow;
	}


	public void closeDB()
		throws db2xml.util.DB2XMLException, java.sql.SQLException
	{
		resultSet.close();
	}

        String getLocalName(java.lang.String orgName)
                throws java.sql.SQLException
        {
                // Finds the column's position in the original table and uses it as an index into
                // fieldTags, whose slot 0 is unused; the tag is only right when the query lists
                // columns in table order.
                java.sql.ResultSet rs = dbMeta.getColumns(null, null, orgTableName, orgName);
                if (rs.next()) {
                        int pos = rs.getInt("ORDINAL_POSITION");
                        return fieldTags[pos];
                } else {
                        throw new java.sql.SQLException("Method \"getColumns\" not supported");
                }
        }


	int generateData(XMLDocument doc, int fromRow, int noOfRows)
		throws db2xml.util.DB2XMLException
	{
		int i = fromRow;
		// Row numbers passed to the columns start at fromRow + 1: with fromRow 0 and noOfRows 2,
		// rows get 1 and 2, the test 2 < 2 fails after the increment and 3 is returned; if the
		// result set runs out first, -1 is returned.
		int end = fromRow + noOfRows;

		// output the start tag
		if (map.getBooleanProperty("at.query") || (orgTable && map.getBooleanProperty("pkeys"))) {
			if (map.getBooleanProperty("at.query")) {
				// The query text is encoded before being placed in the QUERY attribute value.
				doc.addToData(new java.lang.StringBuffer().append(" <").append(tableTag).append(" QUERY=\"").append(db2xml.util.Encode.encodeString(query)).append("\"").toString());
			} else {
				doc.addToData(new java.lang.StringBuffer().append(" <").append(tableTag).append(" ").toString());
			}
			if (orgTable && map.getBooleanProperty("pkeys")) {
				try {
                                        boolean firstPKey = true;
					java.sql.ResultSet pkeys = dbMeta.getPrimaryKeys(null, null, orgTableName);
					// Only the first row of getPrimaryKeys is read, so at most one column name
					// goes into PKEY.
					if (pkeys.next()) {
						if (firstPKey) {
                                                       java.lang.String fieldName = getLocalName(pkeys.getString("COLUMN_NAME"));
							doc.addToData(new java.lang.StringBuffer().append(" PKEY=\"").append(fieldName).append("\"").toString());
                                                        firstPKey = false;
						} else {
							java.lang.String fieldName = getLocalName(pkeys.getString("COLUMN_NAME"));
							doc.addToData(new java.lang.StringBuffer().append(", ").append(fieldName).append("\"").toString());
						}
					}

					pkeys.close();
				} catch (java.sql.SQLException e) {
					String errMesg = "Your driver does not support the method getPrimaryKeys. Please deselect option \"Primary key attributes\"!";
					throw new db2xml.util.DB2XMLException(errMesg, 14);
				}
			}

			doc.addToData(">");
		} else {
			doc.addToData(" <" + tableTag + ">");
		}

		try {
			while (i++ < end)
			{
				// quit if there are no more elements
				if (!resultSet.next()) {
					i = -1;
					break;
				}

				doc.addToData("  <" + recordTag + '>');
				for (int c = 1; c <= numberOfColumns; c++) {
					StringBuffer colData = new StringBuffer();
					// A column's text is appended only when genElement returns false.
					if (!columnTypes[c-1].genElement(colData, i)) {
						doc.addToData(colData.toString());
					}
				}

				// output the end tag
				doc.addToData("  </" + recordTag + '>');
			}

			// output the end tag
			doc.addToData(" </" + tableTag + '>');
		} catch (java.sql.SQLException e) {
			throw new db2xml.util.DB2XMLException(e);
		}

		return i;
	}


	/**
	 * Writes all remaining rows in one pass; rowNumber starts at 1 for the first row.
	 */
	void generateData(org.w3c.dom.Document doc, org.w3c.dom.Element parent)
		throws db2xml.util.DB2XMLException
	{
		org.w3c.dom.Element tableElement = doc.createElement(tableTag);
		parent.appendChild(tableElement);

		if (map.getBooleanProperty("at.query")) {
			tableElement.setAttribute("QUERY", query);
		}

		if (orgTable && map.getBooleanProperty("pkeys")) {
			try {
				boolean firstPKey = true;
				java.lang.StringBuffer pkeyNames = new java.lang.StringBuffer();
				java.sql.ResultSet pkeys = dbMeta.getPrimaryKeys(null, null, orgTableName);
				// As in the text output, only the first primary key row is read, and PKEY is set
				// only when such a row exists.
				if (pkeys.next()) {
					if (firstPKey) {
						pkeyNames.append(getLocalName(pkeys.getString("COLUMN_NAME")));
						firstPKey = false;
					} else {
						pkeyNames.append(getLocalName(pkeys.getString("COLUMN_NAME")));
					}
				}
				pkeys.close();

				if (firstPKey == false) {
                        		tableElement.setAttribute("PKEY", pkeyNames.toString());
				}
			} catch (java.sql.SQLException e) {
				String errMesg = "Your driver does not support the method getPrimaryKeys. Please deselect option \"Primary key attributes\"!";
				throw new db2xml.util.DB2XMLException(errMesg, 14);
			}
		}

		try {
			// generate the data
			int rowNumber = 0;
			while (resultSet.next()) {
				rowNumber++;
				org.w3c.dom.Element element = doc.createElement(recordTag);
				tableElement.appendChild(element);
				for (int i = 1; i <= numberOfColumns; i++) {
					columnTypes[i-1].genElement(doc, element, rowNumber);
				}
			}
		} catch (java.sql.SQLException e) {
			throw new db2xml.util.DB2XMLException(e);
		}
	}


	void generateDTD(db2xml.xml.XMLDocument doc)
		throws db2xml.util.DB2XMLException
	{
		// The table element holds zero or more records; its attribute list matches what
		// generateData writes: QUERY required when at.query is set, PKEY optional.
		doc.addToDTD("  <!ELEMENT " + tableTag +" (" + recordTag + ")*>");

		if (map.getBooleanProperty("at.query") || (orgTable && map.getBooleanProperty("pkeys"))) {
			doc.addToDTD("    <!ATTLIST " + tableTag);
			if (map.getBooleanProperty("at.query")) {
				doc.addToDTD("             QUERY CDATA #REQUIRED");
			}

			if (orgTable && map.getBooleanProperty("pkeys")) {
				doc.addToDTD("             PKEY CDATA #IMPLIED");
			}

			doc.addToDTD("    >");
		}

		doc.addToDTD(genRecordDTD());
		doc.addToDTD(genFieldDTD());
	}


	java.lang.String genRecordDTD()
	{
		boolean suppressNull = map.getBooleanProperty("el.suppressNull");
		StringBuffer recordDTD = new StringBuffer();
		// fieldTags[1] is written first and the first non-ignored column adds no name of its own.
		// With columns A, B, C, B nullable and el.suppressNull set, the result is (A, B?, C).
		recordDTD.append("  <!ELEMENT " + recordTag +" (" + fieldTags[1]);
		boolean first = true;
		for (int i = 1; i <= numberOfColumns; i++) {

			// ignore the ignored columns :-)
			if (columnTypes[i-1].ignore()) continue;

			if (first) {
				first = false;
			} else {
				recordDTD.append(", " + fieldTags[i]);
			}

			if (suppressNull && columnTypes[i-1].isNullable())
				recordDTD.append("?");

		}
		recordDTD.append(")>");
		return recordDTD.toString();
	}


	java.lang.String genFieldDTD()
		throws db2xml.util.DB2XMLException
	{
		StringBuffer fieldDTD = new StringBuffer();
		// Concatenates each non-ignored column's element and attribute-list declarations in column
		// order.
		for (int i = 1; i <= numberOfColumns; i++) {

			// ignore the ignored columns :-)
			if (columnTypes[i-1].ignore()) continue;

			fieldDTD.append(columnTypes[i-1].genDTDElement());
			fieldDTD.append(columnTypes[i-1].genDTDAttList());
		}

		return fieldDTD.toString();
	}


	/**
	 * Return an array of all field tags (local names) for this query. Array
	 * slot 0 is reserved.
	 */
	java.lang.String[] getFieldTags()
		throws java.sql.SQLException
	{
		// Sized one larger than the column count so that names[i] matches JDBC column index i;
		// needs columnTypes to be filled by execute() first.
		java.lang.String[] names = new java.lang.String[numberOfColumns+1];
		for (int i = 1; i <= numberOfColumns; i++)
			names[i] = columnTypes[i-1].getColumnName();
		return names;
	}


        public java.lang.String getTableTag() {
                return tableTag;
        }


	/**
	 * Replaces the properties read by later calls; generateDOM and generateXML also replace them
	 * with their argument.
	 */
	public void setJDBCXMLProperties(db2xml.util.JDBCXMLProperties map)
	{
		this.map = map;
	}
}
