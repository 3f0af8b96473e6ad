package com.ralnetia.eas.server;

import com.ralnetia.eas.net.xml.RalnetiaXmlObject;
import com.ralnetia.eas.server.dbms.dbmsUtils;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	
 * <b> PersistentObjects </b> performs as a utility class for providing data 
 * to XML data files that are persistent on a SQL system. Table fields are
 * determined from the returned SQL data.
 *
 */
public class PersistentObjects {
	public ResultSet rs = null;
	public Connection con = null;
	public Statement stmt = null;
	public PreparedStatement pstmt = null;

	/**
	 *
	 * <b> getXML </b> is the function that returns the xml data set based
	 * on the table name, column names, and column values. The xml returns
	 * values in the columns and handles multiple flat and hierarchical
	 * levels. The last three characters of each column name give the
	 * nesting level of that field.
	 *
	 */
	public String getXML(String tableName, String columnNames[], String columnValues[]) {
		String singleValue = null;
		rs = getResultSet(tableName, columnNames, columnValues);
		ResultSetMetaData rsMeta = null;
		Integer numMetas = null;
		StringWriter writer;
		writer = new StringWriter();
		
		// Build the XML
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			factory.setValidating( false );
			factory.setNamespaceAware( true );
			Document document = builder.newDocument();
			XmlDocument doc = (XmlDocument) document;
			RalnetiaXmlObject ralnetiaXmlObject = new RalnetiaXmlObject();
			
			ArrayList DTDList = new ArrayList();
			DTDList.add("PersistentObjects.dtd");
			
			ralnetiaXmlObject.setDocType(doc,DTDList);
			
			Node tableRoot = document.createElement(tableName);
			document.appendChild(tableRoot);
			if (rs == null) {
				Node nameNode = document.createElement("Error");
				tableRoot.appendChild(nameNode);
				nameNode.appendChild(
				document.createTextNode("Table "+tableName+" does not exist"));
			} else {
				if (rs.next()) {
					try {
						//build tree of record
						rsMeta = rs.getMetaData();
						numMetas = new Integer(rsMeta.getColumnCount());
					} catch (SQLException sqle) {
						System.out.println( ">>>>> " + sqle.toString());
					}
					Integer fieldToAccess = null;
					Integer fieldPriority = null;
					Node node = null;
					Node rootlet = null;
					ArrayList previousRow =  null;
					Node priNode = null;
					String tagName = null;
					int priority =0;
	
					do {
						boolean done = false;
						if (previousRow == null) {
							//first row
							fieldPriority = new Integer(0);
							rootlet = tableRoot;
							priNode = tableRoot;
							fieldToAccess = new Integer(1);
						}
						else {
	                            if (previousRow.size() == numMetas.intValue()){
							for (int i=1; i<=numMetas.intValue() && done==false; i++) {
								try {
									if (previousRow.get(i-1) != null && !((String)previousRow.get(i-1)).equals(rs.getObject(i).toString())) {
										if (i==1) {
											rootlet = document.getElementsByTagName(tableName).item(0);
											priNode = rootlet;
											fieldToAccess = new Integer(1);
											fieldPriority = new Integer(1);
											done=true;
										} else {
											tagName = rsMeta.getColumnName(i);
											fieldPriority = new Integer(tagName.substring(tagName.length()-3));
												for (int j=i; j>=1 && done==false; j--) {
												tagName = rsMeta.getColumnName(j);
													if (Integer.parseInt(tagName.substring(tagName.length()-3)) == fieldPriority.intValue()-1) {
														NodeList tempNodeList = document.getElementsByTagName(tagName.substring(0,tagName.length()-3));
														rootlet = tempNodeList.item(tempNodeList.getLength()-1);
														priNode = rootlet;
														fieldToAccess = new Integer(i);
														done=true;
													}
												}
										}
									}
								} catch (Exception exc) {
									System.out.println(exc.toString());
								}
							}
					    } 
						else {
					    	System.out.println("Data rows are mismatched in size");
					    }
					
		
		
						}
					//pass information to recursive program
					parseNextNode(fieldToAccess, numMetas, rootlet, priNode, fieldPriority, rs, rsMeta, document);	
					previousRow = new ArrayList();
					for (int i=1; i<=numMetas.intValue(); i++) {						
						Object value = rs.getObject(i);
						previousRow.add(value == null ? null : value.toString());
					}
						
					} while (rs.next());		
					
				} else {
					tableRoot.appendChild(document.createElement("No_Elements"));
				}			
			} // end of if resultSet isn't null

			// write document to memory
			doc.write(writer);

		} catch (SQLException sql) {
			System.out.println("SQL error: "+ sql.toString());
		} catch (Exception e) {
			System.out.println("XML error: "+ e.toString());
		}
		
		return writer.toString();
	}
	

	public void parseNextNode(
		Integer startingPoint,	Integer numMetas,
		Node priorRootlet,
		Node priorNode,
		Integer priorFieldPriority,
		ResultSet rs,
		ResultSetMetaData rsMeta,
		Document document)
	{
		String fieldName = null;
		Integer fieldPriority, newFieldPriority;

		try {
			fieldName = rsMeta.getColumnName(startingPoint);
		} catch (SQLException sql) {
			System.out.println("Column Name: " + sql.toString());
		}

		fieldPriority = Integer.parseInt(fieldName.substring(fieldName.length()-3));

		Node fieldNode = document.createElement(fieldName.substring(0,fieldName.length()-3));
		try {	
			Object value = rs.getObject(startingPoint.intValue());
			if (value != null && value.toString() != "") {
				fieldNode.appendChild(document.createTextNode(value.toString()));
			}
		} catch (SQLException sql) {
			System.out.println("SQL: " + sql.toString());
		}
	
		if (priorFieldPriority.intValue()+1 == fieldPriority.intValue()) {
			//got a child
			newFieldPriority = new Integer(fieldPriority);

			priorNode.appendChild(fieldNode);
			Integer increment = new Integer(startingPoint.intValue()+1);
			if (increment.intValue() <= numMetas.intValue()) {
				parseNextNode(increment, numMetas, priorNode, fieldNode, newFieldPriority, rs, rsMeta, document);
			} else {
				return;
			}
		} else if (priorFieldPriority.intValue() == fieldPriority.intValue())  {
			//sibling of previous node
			priorRootlet.appendChild(fieldNode);
			Integer increment = new Integer(startingPoint.intValue()+1);
			if (increment.intValue() <= numMetas.intValue()) {
				parseNextNode(increment, numMetas, priorRootlet, fieldNode, priorFieldPriority, rs, rsMeta, document);
			} else {
				return;
			}
		} else {
			Element el = (Element) fieldNode;
			newFieldPriority = new Integer(fieldPriority);
		}
	}

	/**
	 *
	 * <b> escapeSqlValue </b> doubles single quotes so a value can be placed
	 * inside a quoted SQL string literal.
	 *
	 */
	private static String escapeSqlValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 *
	 * <b> getResultSet </b> is the function that creates a query string out of
	 * the table and equivalent arrays of column field names and column field
	 * values which precondition on certain values, and executes it.
	 *
	 */
	public ResultSet
	getResultSet( String tableName, String columnNames[], String columnValues[] ) {
		String query = "";
		try {
			if (columnNames == null || columnNames[0] == null || columnValues == null || columnValues[0] == null) {
				query = "select * from " + tableName;
			} else {
				query = "select * from " + tableName + " where ";
				for (int i=0; i< columnNames.length; i++) {
					if (i > 0 && columnNames[i] != null && columnValues[i] != null) {
						query = query + " AND ";
					}
					if (columnNames[i] != null && columnValues[i] != null) {
						query = query + columnNames[i] + " = '" + escapeSqlValue(columnValues[i]) + "'";
					}
				}
			}
			this.rs = stmt.executeQuery( query );
		} catch ( SQLException sql ) {
				System.out.println( ">>> SQL execution failed. \r\n" + sql.toString() );
				this.rs = null;
		}
			
		return this.rs;
	}


	/**
	 *
	 * <b> getResultSet </b> is the function that executes the given query
	 * string.
	 *
	 */
	public ResultSet getResultSet( String query ){
		try {
			System.out.println( "getResultSet: query = " + query );
			this.rs = stmt.executeQuery( query );
		} catch ( SQLException sql ) {
				System.out.println(">>> SQL execution failed. \r\n" + sql.toString());
				this.rs = null;
		}
		
		return this.rs;
	}
	
	/**
	 *
	 * <b> getReplicationXML </b> is the function that replicates the data for
	 * a particular table of a database as an XML document of records and
	 * fields.
	 *
	 */
	public String 
	getReplicationXML(String tableName, String columnNames[], String columnValues[]) {
		String singleValue = null;
		rs = getResultSet(tableName, columnNames, columnValues);
		ResultSetMetaData rsMeta = null;
		int numMetas = 0;
		StringWriter writer;
		writer = new StringWriter();
		
		// Build the XML
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();			
			factory.setValidating( false );
			factory.setNamespaceAware( true );
			Document document = builder.newDocument();
			XmlDocument doc = (XmlDocument) document;
			RalnetiaXmlObject ralnetiaXmlObject = new RalnetiaXmlObject();
			ArrayList DTDList = new ArrayList();
			DTDList.add("PersistentObjects.dtd");
			ralnetiaXmlObject.setDocType(doc,DTDList);
			
			Node rootReplicated = document.createElement("Replicated");
			document.appendChild(rootReplicated);
			
			if (rs == null) {
				Node nameNode = document.createElement("Error");
				rootReplicated.appendChild(nameNode);
				nameNode.appendChild(
				document.createTextNode("Table "+tableName+" does not exist"));
			} else {
				if (rs.next()) {
					Node initialNode = document.createElement("Table");
					initialNode.appendChild(document.createTextNode(tableName));
					rootReplicated.appendChild(initialNode);
					Node node = null;
					Node rootlet = null;
					String tagName = null;
	
					try {
						//build tree of record
						rsMeta = rs.getMetaData();
						numMetas = rsMeta.getColumnCount();
					} catch (SQLException sqle) {
						System.out.println( ">>>>> " + sqle.toString());
					}
					do {
						node = document.createElement("Record");
						for ( int i = 1 ; i <= numMetas; i++ ) {
							Node fieldNode = document.createElement("Field");
							Object value = rs.getObject(i);
							if (value != null) {
								fieldNode.appendChild(document.createTextNode(value.toString()));
							}
							node.appendChild(fieldNode);
						}
						// append the record to the table node
						initialNode.appendChild(node);		
					} while (rs.next());		
					
				} else {
					rootReplicated.appendChild(document.createElement("No_Elements"));
				}			
			} // end of if resultSet isn't null

			// write document to memory
			doc.write(writer);

		} catch (SQLException sql) {
			System.out.println("SQL error: "+ sql.toString());
		} catch (Exception e) {
			System.out.println("XML error: "+ e.toString());
		}
		
		return writer.toString();
	}
	
	
	
	/**
	 *
	 * <b> execSQL </b> is the function that executes a single SQL string
	 * through the stmt SQL statement, a value that is global to the class.
	 *
	 */
	 public boolean execSQL(String SQLString) {
		boolean output = false;
		try {
			System.out.println("execSQL: " + SQLString);
			output = stmt.execute(SQLString);
		}
		catch (SQLException sql) {
			System.out.println("Problems executing SQL: "+ SQLString +"\r\n"+ sql.toString());
		} catch (java.lang.Exception e) {
			System.out.println("execSQL: "+e.toString());
		}
		return output;
	}


	/**
	 *
	 * <b> execPreparedStmt </b> executes the current prepared statement.
	 *
	 */
	 public boolean execPreparedStmt()
	 {
		 boolean output = false;

		 try {
			 output = pstmt.execute();
		 }
		 catch (SQLException sql)
		 {
			 System.out.println("Problems executing SQL:\r\n"+ sql.toString());
		 }
		 catch (java.lang.Exception e) {
			 System.out.println("execPreparedStmt: "+e.toString());
		 }

		 return output;
	 }

	/**
	 *
	 * <b> setData </b> is the function that adds, updates or deletes rows of
	 * a table, depending on the process type ("ADD", "UPDATE" or "DELETE").
	 * For an update the first column name and value select the row.
	 *
	 */
	public boolean setData(String tableName,String columnNames[],String columnValues[],String processType) {

		Locale loc = Locale.getDefault();
		String SQLString = "";
		boolean output = false;
		Integer num;
		try {
			if (processType.equalsIgnoreCase("ADD")) {
				SQLString = "INSERT INTO " + tableName + " VALUES(";
				if (columnValues != null) {
					for (int i = 0; i < columnValues.length; i++ ){
						if (i > 0) {
							SQLString = SQLString + ", ";
						}
						SQLString = SQLString + "'" + escapeSqlValue(columnValues[i]) + "'";
					}
					SQLString = SQLString + ")";
				} else {
					System.out.println("Null values to add");
					SQLString = "";
				}
			} else if (processType.equalsIgnoreCase("UPDATE")) {
				SQLString = "UPDATE " + tableName + " SET ";
				if (columnValues != null) {
					for (int i = 1; i<columnValues.length; i++) {
						if (i > 1) {
							SQLString = SQLString + ", ";
						}
						SQLString = SQLString + columnNames[i] + "= '" + escapeSqlValue(columnValues[i]) + "' ";
					} //for
				}
				SQLString = SQLString + " WHERE " + columnNames[0] + "= '" + escapeSqlValue(columnValues[0]) + "' ";
			} else if (processType.equalsIgnoreCase("DELETE")) {
				SQLString = "DELETE FROM "+ tableName;
				if (columnValues != null) {
					// A null first value names no row, so nothing is deleted.
					if (columnValues[0] == null) {
						return output;
					}
					SQLString = SQLString + " WHERE ";
					for (int i = 0; i < columnValues.length; i++) {
						if (i > 0 && columnValues[i] != null) {
							SQLString = SQLString + " AND ";
						}
						if (columnValues[i] != null) {
							SQLString = SQLString + columnNames[i] + "= '" + escapeSqlValue(columnValues[i]) + "' ";
						}
					}
				}
			} else {
			   SQLString = "";
			   System.out.println("Request did not match any action");
			} 
			output = execSQL(SQLString);
		} catch (Exception e) {
			System.out.println("SetData: "+e.toString());
		}
		return output;
	}

	/**
	 *
	 * <b> createPreparedStatement </b> is the function that creates a prepared 
	 * statement that is to be executed within the given database frame,
	 * closing any previous one.
	 *
	 */
	 public boolean createPreparedStmt(String StmtString)
	 {
		 try {
			 if (pstmt != null)
			 {
				 pstmt.close();
			 }
			 pstmt = con.prepareStatement(StmtString);
		 }
		 catch (Exception e) {
			 System.out.println("Failed to create JDBC PreparedStatement");
			 return true;
		 }
	
		 return false;
	 }


	 /**
	  *
	  * <b> bindString </b> is used to bind a string value to a parameter
	  * of the prepared statement.
	  *
	  */
	 public boolean bindString(int index, String theString)
	 {
		 try {
			 pstmt.setString(index, theString);
		 }
		 catch (Exception e) {
			 System.out.println("Failed to bind a String type.");
			 return true;
		 }

		 return false;
	 }


	 /**
	  *
	  * <b> bindInt </b> is used to bind an integer value to a parameter
	  * of the prepared statement.
	  *
	  */
	 public boolean bindInt(int index, int theInt)
	 {
		 try {
			 pstmt.setInt(index, theInt);
		 }
		 catch (Exception e) {
			 System.out.println("Failed to bind an Int type.");
			 return true;
		 }

		 return false;
	 }


	 /**
	  *
	  * <b> bindTimestamp </b> is used to bind a timestamp value to a parameter
	  * of the prepared statement.
	  *
	  */
	 public boolean bindTimestamp(int index, Timestamp theDate)
	 {
		 try {
			 pstmt.setTimestamp(index, theDate);
		 }
		 catch (Exception e) {
			 System.out.println("Failed to bind a Date type.");
			 return true;
		 }
 		  
		 return false;
	 }


	/**
	 *
	 * <b> openCNX </b> opens a JDBC CNX to a PointBase SQL server.
	 *
	 */
	 public boolean openCNX()
	 {
		 if (this.con != null)
		 {
			 return false;
		 }
		 
		 try {
			 Class.forName ( "com.pointbase.jdbc.jdbcUniversalDriver" ).newInstance();
			 this.con = DriverManager.getConnection ( dbmsUtils.JDBC_URL_BASIC, "eas", "<password>" );
			 this.con.setAutoCommit(true);
			 this.stmt = con.createStatement();
			 this.stmt.setEscapeProcessing(false);
		 }
		 catch (Exception theException)
		 {		  
			 System.out.println(">>> Can't open JDBC cnx.\r\n"+theException.toString());
			 return true;
		 }
		
		 return false;
	 }

	/**
	 *
	 * <b> createDB </b> creates the actual database on the PointBase server.
	 * To do this, connect to the server as public public and the database
	 * will be created. 
	 *
	 */
	 public boolean createDB() 
	 {
		 if (this.con != null)
		 {
			 return false;
		 }
		 
		 try {
			 Class.forName ( "com.pointbase.jdbc.jdbcUniversalDriver" ).newInstance();
			 this.con = DriverManager.getConnection ( dbmsUtils.JDBC_URL_NEW_DB, "public", "public" );
			 this.stmt = con.createStatement();
			 this.stmt.setEscapeProcessing(false);
		 }
		 catch (Exception theException)
		 {		  
			 System.out.println(">>> Can't open JDBC cnx.\r\n"+theException.toString());
			 return true;
		 }
		
		 return false;	 
	 }
	

	 /**
	  *
	  * <b> commit </b> is the procedure which tells the server to commit the
	  * current transaction.
	  *
	  */
	 public void commit()
	 {
		 try {
			 this.con.commit();
		 }
		 catch (SQLException e)
		 {
			 System.out.println(">>> Error during jdbc commit().\r\n"+e.toString());
		 }

	 }

	 /**
	  *
	  * <b> setAutoCommit </b> sets the auto commit mode of the connection.
	  *
	  */
	 public void setAutoCommit(boolean value)
	 {
		 try {
			 this.con.setAutoCommit(value);
		 }
		 catch (SQLException e)
		 {
			 System.out.println(">>> Error trying to set jdbc auto commit().\r\n"+e.toString());
		 }
	 }

	
	/**
	 *
	 * <b> closeCNX </b> closes the result set, statements and connection.
	 *
	 */
	 public void closeCNX()
	 {
		 try {
			 if (this.rs != null )
			 {
				 this.rs.close();
				 this.rs = null;
			 }
			 if (this.stmt != null )
			 {
				 this.stmt.close();
				 this.stmt = null;
			 }
			 if (this.pstmt != null )
			 {
				 this.pstmt.close();
				 this.pstmt = null;
			 }
			 if (this.con != null )
			 {
				 this.con.close();
				 this.con = null;
			 }
		 }
		 catch (SQLException sql)
		 {
			 System.out.println(">>> Error when closing JDBC cnx.\r\n"+sql.toString());
		 }
	 }
	 

	/**
	 *
	 * <b> main </b> is the main method created for the test purposes of this 
	 * class so that testing can be conducted in a repeatable way.
	 *
	 */
	public static void main(String[] args) {
	
		String columnNames[] = null;
		String columnValues[] = null;
		String xmlString = null;
		PersistentObjects po = new PersistentObjects();
		
		po.openCNX();
		
		columnNames = null;
		columnValues = new String[6];
		columnValues[0] = "BGaul";
		columnValues[1] = "2001";
		columnValues[2] = "Babble";
		columnValues[3] = "9:00";
		columnValues[4] = "10:00";
		columnValues[5] = "On Fire";
		
		po.setData("Work_Status",columnNames,columnValues,"ADD");
		xmlString = po.getXML("Work_Status",new String[]{"W_User001"},new String[]{"BGaul"});
		System.out.println("XML OUTPUT BEGINS ON NEXT LINE\n" + xmlString);
	
			
		columnNames = new String[3];
		columnValues = new String[3];
		columnNames[0] = "ObjectID002";
		columnNames[1] = "EndTime003";
		columnNames[2] = "Status003";
		columnValues[0] = "2001";
		columnValues[1] = "11:00";
		columnValues[2] = "Scorching";

		po.setData("Work_Status",columnNames,columnValues,"UPDATE");
		xmlString = po.getXML("Work_Status",new String[]{"W_User001"},new String[]{"BGaul"});
		System.out.println("XML OUTPUT BEGINS ON NEXT LINE\n" + xmlString);

		columnNames = new String[1];
		columnValues = new String[1];
		columnNames[0] = "ObjectID002";
		columnValues[0] = "2001";
		
		po.setData("Work_Status", columnNames, columnValues, "DELETE");
		xmlString = po.getXML("Work_Status",new String[]{"W_User001"},new String[]{"BGaul"});
		System.out.println("XML OUTPUT BEGINS ON NEXT LINE\n" + xmlString);
		
		po.closeCNX();
		
	}
	
}
