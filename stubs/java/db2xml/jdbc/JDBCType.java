/*
 * Stand-in for the DB2XML library (see db2xml.util.DB2XMLException).
 */
package db2xml.jdbc;

import db2xml.util.Encode;
import db2xml.util.JDBCXMLProperties;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One column of a query result: its element name, its type, and the element that holds its
 * value in the current row. Binary columns are left out of the XML. With el.suppressNull a
 * null value gives no element; else an empty one. With at.type the DTD fixes each element's
 * TYPE attribute to the column's type name.
 */
public class JDBCType {
	public static String lineSep = System.getProperty("line.separator");

	private final ResultSet resultSet;
	private final int column;
	private final String name;
	private final String typeName;
	private final boolean nullable;
	private final boolean binary;
	private final boolean suppressNull;
	private final boolean typeAttribute;

	private JDBCType(ResultSetMetaData rsMeta, ResultSet resultSet, int column, JDBCXMLProperties map)
		throws SQLException {
		this.resultSet = resultSet;
		this.column = column;
		this.name = rsMeta.getColumnLabel(column).replace(' ', '_');
		this.typeName = rsMeta.getColumnTypeName(column);
		this.nullable = rsMeta.isNullable(column) != ResultSetMetaData.columnNoNulls;
		int type = rsMeta.getColumnType(column);
		this.binary = type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY
			|| type == Types.BLOB;
		this.suppressNull = map.getBooleanProperty("el.suppressNull");
		this.typeAttribute = map.getBooleanProperty("at.type");
	}

	public static JDBCType NewJDBCType(DatabaseMetaData dbMeta, ResultSetMetaData rsMeta, ResultSet resultSet,
		int column, JDBCXMLProperties map, String recordTag) throws SQLException {
		return new JDBCType(rsMeta, resultSet, column, map);
	}

	public String getColumnName() {
		return name;
	}

	public String getLocalTypeName() {
		return typeName;
	}

	public boolean isNullable() {
		return nullable;
	}

	public boolean ignore() {
		return binary;
	}

	/**
	 * Writes the column's element of the current row into buf.
	 * @return true when there is nothing to write
	 */
	public boolean genElement(StringBuffer buf, int row) throws SQLException {
		if (binary)
			return true;
		String value = resultSet.getString(column);
		if (value == null) {
			if (suppressNull)
				return true;
			buf.append("   <").append(name).append("/>");
			return false;
		}
		buf.append("   <").append(name).append('>').append(Encode.encodeString(value))
			.append("</").append(name).append('>');
		return false;
	}

	/**
	 * Adds the column's element of the current row to parent.
	 */
	public void genElement(Document doc, Element parent, int row) throws SQLException {
		if (binary)
			return;
		String value = resultSet.getString(column);
		if (value == null && suppressNull)
			return;
		Element e = doc.createElement(name);
		if (value != null)
			e.appendChild(doc.createTextNode(value));
		parent.appendChild(e);
	}

	public String genDTDElement() {
		return "  <!ELEMENT " + name + " (#PCDATA)>" + lineSep;
	}

	public String genDTDAttList() {
		if (!typeAttribute)
			return "";
		return "    <!ATTLIST " + name + " TYPE CDATA #FIXED \"" + Encode.encodeString(typeName) + "\">" + lineSep;
	}
}
