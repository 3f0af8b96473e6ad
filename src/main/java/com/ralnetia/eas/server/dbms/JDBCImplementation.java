/*
 * Wraps one JDBC connection that has a plain Statement and a single reusable PreparedStatement. It
 * turns table rows into XML strings, and it applies inserts, updates and deletes built from
 * parallel arrays of column names and string values. A caller first opens a connection with
 * openCNX, open62CNX or createDB, which fill con and stmt. The query and write methods then build
 * SQL text, call createPreparedStmt, bind values with bindString and execute through the shared
 * pstmt, and closeCNX releases everything at the end. getXML nests elements by a three-digit level
 * suffix at the end of each column name, while getReplicationXML writes flat Record and Field
 * elements; failures are printed and reported as null, false, an error element or an empty string.
 */
package com.ralnetia.eas.server.dbms;

import com.ralnetia.eas.utils.Encryption;
import com.ralnetia.eas.utils.PropertyManager;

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
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JDBCImplementation {

    /**
     * Most recent result set. getXML, getReplicationXML and the free-form getResultSet overwrite
     * it, and closeCNX closes it.
     */
    public ResultSet rs = null;
    /**
     * Set by the open methods, which return early without reconnecting while it is non-null.
     * closeCNX must clear it before another connection can be opened.
     */
    public Connection con = null;
    /**
     * Plain statement used for free-form SQL in getResultSet(String) and execSQL. Each open method
     * creates it with escape processing turned off.
     */
    public Statement stmt = null;
    /**
     * The one prepared statement in use. createPreparedStmt closes the previous one before
     * replacing it, and closing a statement also closes its result set, so a result set read from
     * it ends when the next statement is prepared.
     */
    public PreparedStatement pstmt = null;
    
    public JDBCImplementation() {
    }

    // Returns an xml formatted string containing table data
    public String getXML( String tableName, String[] whereCol, String[] whereVal ) {
        // Writes the matching rows as a tree under an element named after the table, and each
        // column name must end in a three-digit level. Only each row's predecessor is compared, so
        // rows that share leading values nest together only when they are adjacent. Example:
        // columns W_User001, ObjectID002, CommandName003 and StartTime003 give a W_User element
        // containing ObjectID, which contains CommandName and StartTime as siblings.
        rs = getResultSet( tableName, whereCol, whereVal );
        ResultSetMetaData rsmd = null;            // Connection interface used for metadata
        Integer numColumns = null;                // Number of columns based on table design
        StringWriter strWriter = new StringWriter();

        try {
            // Use XML apis to create XML string
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            dbf.setValidating( false );
            dbf.setNamespaceAware( true );
            Document doc = db.newDocument();
            // The cast needs the DOM builder to return the Crimson XmlDocument class, whose write
            // method serializes the tree at the end. Any other document class throws here; the
            // exception is printed as an XML error and the method returns an empty string.
            XmlDocument xmlTree = (XmlDocument)doc;

            // tableName becomes the root tag, so it must be a valid XML name. Otherwise
            // createElement throws and the method ends in the XML error branch.
            Node root = doc.createElement( tableName );
            doc.appendChild( root );

            // A null rs means preparing or executing in getResultSet failed, and the same message
            // is written whatever the cause.
            if ( rs == null ) {
                // specifed query failed.  Unknow table name or SQL error.
                Node errorNode = doc.createElement( "Error" );
                root.appendChild( errorNode );
                errorNode.appendChild( doc.createTextNode("Table " + tableName + " does not exist" ) );
            }
            else if ( !rs.next() ) {
                // empty result set, return absence of data
                Node noElements = doc.createElement( "No_Elements" );
                root.appendChild( noElements );
            }
            else {
                // valid, non-empty result set
                try {
                    // If metadata cannot be read, rsmd and numColumns stay null and the first
                    // parseNextNode call throws. The outer catch prints that exception and the
                    // method returns an empty string.
                    rsmd = rs.getMetaData();
                    numColumns = new Integer( rsmd.getColumnCount() );
                } catch ( SQLException se ) {
                    System.out.println(">>>>> " + se.toString());
                }
                // prevData holds the previous row's values as strings, and dataIndex is the
                // 1-based column where the current row starts. curRoot receives same-level
                // columns, curNode receives the next deeper column, and curLevel is curNode's
                // level. These carry over between rows, so a row in which no column changed reuses
                // the previous row's starting point.
                ArrayList prevData = null;
                Integer dataIndex = null;
                Integer curLevel = null;
                Node curRoot = root;
                Node curNode = null;
                // The rs.next() check above already put the cursor on the first row, so the body
                // runs once before next() is called again.
                do {
                    int branchState = 0;
                    // First row: parsing starts at column 1 under the root at level 0, so the
                    // level-1 column becomes a child of the root.
                    if ( prevData == null ) {
                        // level 0 nodes
                        curLevel = new Integer( 0 );
                        curNode = root;
                        dataIndex = new Integer( 1 );
                    }
                    else if ( prevData.size() != numColumns.intValue() ) {
                        System.out.println("Data rows are mismatched in size");
                    }
                    else {
                        // branching
                        for ( int index = 1; index <= numColumns.intValue() && branchState == 0; index++ ) {
                            // Scans for the first column whose value differs from the previous
                            // row. branchState becomes 1 once a restart point is set, which ends
                            // both loops; a column whose previous value was SQL NULL never counts
                            // as changed.
                            try { 
                                // A SQL NULL in the current row makes toString() throw here. The
                                // catch below prints it and the scan moves on to the next column.
                                if ( prevData.get( index-1 ) != null && !((String)prevData.get( index-1 )).equals( rs.getObject( index ).toString()) ) {
                                    // A new first-column value restarts at the root. curLevel is 1
                                    // rather than 0, so parseNextNode treats column 1 as a sibling
                                    // and appends it to curRoot, which is the root.
                                    if ( index == 1 ) {
                                        // new root
                                        curRoot = doc.getElementsByTagName( tableName ).item(0);
                                        curNode = curRoot;
                                        dataIndex = new Integer( 1 );
                                        curLevel = new Integer( 1 );
                                        branchState = 1;
                                    }
                                    else {
                                        // level is encoded in the last three characters of the column name
                                        String name = rsmd.getColumnName( index );
                                        // Example: if StartTime003 is the first changed column,
                                        // curLevel becomes 3. The loop below walks left from that
                                        // column to the nearest level-2 column, ObjectID002, and
                                        // restarts from the most recently created ObjectID element
                                        // with dataIndex at StartTime003.
                                        curLevel = new Integer( name.substring( name.length()-3 ) );
                                        // If no column at or left of index has level curLevel-1,
                                        // branchState stays 0 and the outer loop tries the next
                                        // column. curLevel has been changed by then.
                                        for (int j=index; j >= 1 && branchState==0; j--) {
                                            name = rsmd.getColumnName( j );
                                            if ( Integer.parseInt( name.substring( name.length()-3 ) ) == curLevel.intValue()-1 ) {
                                                // get most recent instance of this element
                                                NodeList nl = doc.getElementsByTagName( name.substring( 0, name.length()-3 ) );
                                                curRoot = nl.item( nl.getLength()-1 );
                                                curNode = curRoot;
                                                dataIndex = new Integer( index );
                                                branchState = 1;
                                            }
                                        }
                                    }
                                }
                            } catch ( Exception e ) { System.out.println( e.toString() ); }
                        }
                    }
                    // General node parsing
                    parseNextNode( dataIndex, numColumns, curRoot, curNode, curLevel, rs, rsmd, doc );
                    // Values are saved as strings for the next row's comparison. A SQL NULL in any
                    // column is saved as null.
                    prevData = new ArrayList();
                    for ( int index = 1; index <= numColumns.intValue(); index++ )
                        prevData.add( rs.getObject( index ) == null ? null : rs.getObject( index ).toString() );
                } while ( rs.next() );
            }
            // Serializes the whole document, root included, into strWriter. An exception before
            // this point leaves the returned string empty.
            xmlTree.write( strWriter );
        }
        catch ( SQLException se ) {
            System.out.println( "SQL error: " + se.toString() );
        }
        catch ( Exception ex ) {
            System.out.println( "XML error: " + ex.toString() );
        }
        // An empty result set still yields the root element with a single No_Elements child; only
        // a failure produces an empty string.
        return strWriter.toString();
    }

    // General Node parsing method
    //     Parse up the table data, generic for applicability on different tables
    public void parseNextNode( Integer dataIndex, Integer numColumns, Node curRoot, Node curNode, 
        Integer curLevel, ResultSet rs, ResultSetMetaData rsmd, Document doc ) {

        // Places one column and then recurses to the next, so a single call lays out the rest of
        // the row from dataIndex onward. A level one deeper than curLevel makes the element a
        // child of curNode and the parent for later columns. A level equal to curLevel makes it a
        // sibling under curRoot. The Integer arguments are reassigned only inside each call, so
        // the caller's variables do not change.
        String name = null;
        int columnLevel = 0;
        try {
            // If the name cannot be read, name stays null and the substring call below throws to
            // the caller, since only SQLException is caught here.
            name = rsmd.getColumnName( dataIndex.intValue() );
        } catch (SQLException se) {
            System.out.println( "Column Name: " + se.toString() );
        }
        // Example: W_User001 gives level 1 and tag W_User. A name shorter than three characters or
        // without a numeric suffix throws here.
        columnLevel = (Integer.parseInt( name.substring( name.length()-3 ) ));
        Node curElement = doc.createElement( name.substring( 0, name.length()-3 ) );
        try {
            // A SQL NULL leaves the element with no text; other values are added as their
            // toString() text.
            if ( rs.getObject( dataIndex.intValue() ) != null && rs.getObject( dataIndex.intValue() ).toString() != "" ) {
                curElement.appendChild( doc.createTextNode( rs.getObject( dataIndex.intValue() ).toString() ) );
            }
        } catch( SQLException se ) { System.out.println( "SQL: " + se.toString() ); }

        // Example: with curLevel 1, column ObjectID002 (level 2) goes under curNode. In the next
        // call the old curNode becomes curRoot and the new element becomes curNode.
        if ( curLevel.intValue()+1 == columnLevel ) {
            // parent
            curLevel = new Integer( columnLevel );
            curNode.appendChild( curElement );

            // Continue parsing
            dataIndex = new Integer( dataIndex.intValue()+1 );
            if ( dataIndex.intValue() <= numColumns.intValue() )
                parseNextNode( dataIndex, numColumns, curNode, curElement, curLevel, rs, rsmd, doc );
        }
        else if ( curLevel.intValue() == columnLevel ) {
            // child/sibling
            curRoot.appendChild( curElement );

            // Continue parsing
            dataIndex = new Integer( dataIndex.intValue()+1 );
            // Siblings keep the same curRoot, while the new element becomes curNode, so a deeper
            // column that follows nests under it.
            if ( dataIndex.intValue() <= numColumns.intValue() )
                parseNextNode( dataIndex, numColumns, curRoot, curElement, curLevel, rs, rsmd, doc );
        }
        else { 
            // absurd case - should never reach here. 
            Element eTemp = (Element)curElement;
            // Any other level, such as a jump of two or a return to a shallower level, leaves the
            // element unattached and ends the recursion. The remaining columns of this row are
            // then not written.
            new Integer( columnLevel );
        }
    }

    // General method to get result set based on query passed in
    public ResultSet getResultSet( String tableName, String[] whereCol, String[] whereVal ) {
        // Builds a select * from the table, with one column = ? condition for each pair whose
        // column and value are both non-null, joined by AND. The where clause is left out when
        // either array is null or starts with null. Example: columns {U_MachineName002,
        // SessionType003} with values {machineA, null} give select * from User_Server where
        // U_MachineName002 = ?.
        StringBuffer curQuery = new StringBuffer();
        if ( ( whereCol == null || whereCol[0] == null ) || ( whereVal == null || whereVal[0] == null ) ) {
            // get all data
            curQuery.append( "select * from " );
            curQuery.append( tableName );
        }
        else {
            curQuery.append( "select * from " );
            curQuery.append( tableName );
            curQuery.append( " where " );
            // whereVal is indexed by the same i as whereCol, so a shorter whereVal throws out of
            // this method.
            for ( int i=0; i < whereCol.length; i++ ) {
                if ( i > 0 && whereCol[i] != null && whereVal[i] != null )
                    curQuery.append( " AND " );
                if ( whereCol[i] != null && whereVal[i] != null ) {
                    curQuery.append( whereCol[i] );
                    curQuery.append( " = ?" ); 
                }   
            }
        }

        ResultSet tRS = null;
        // createPreparedStmt returns true on failure. The query therefore runs only when preparing
        // succeeded; otherwise this method returns null.
        boolean bDoneErrors = createPreparedStmt( new String( curQuery ) );
        if ( !bDoneErrors ) {
            if ( whereVal != null && whereVal[0] != null ) {
                // Values are bound from parameter 1 up to the first null value. This lines up with
                // the placeholders only when the skipped pairs come at the end.
                for ( int i=0; i < whereVal.length && whereVal[i] != null; i++ )
                    bindString( i+1, whereVal[i] );
            }
            tRS = getPreparedStmtResultSet();
        }
        // Null when preparing or executing failed. Otherwise the set belongs to pstmt and lasts
        // until the next prepare.
        return tRS;
    }

    // General method to get result set based on a free-form query
    public ResultSet getResultSet( String curQuery ) {
        // Runs arbitrary SQL through the shared stmt and stores the result in the rs field as well
        // as returning it. Before a connection is open, stmt is null and the resulting
        // NullPointerException is not caught here.
        try {
            rs = stmt.executeQuery( curQuery );
        } catch (SQLException se) {
            System.out.println(">>> SQL execution failed. \r\n" + se.toString());
            rs = null;
        }
        return rs;
    }

    /**
     * Executes whatever was last prepared and bound, and prints the error and returns null on
     * failure. The local rs shadows the field, so the field is not updated.
     */
    private ResultSet getPreparedStmtResultSet() {
        ResultSet rs = null;
        try {
            // Generate the result set
            rs = pstmt.executeQuery();
        } catch (SQLException se) {
            System.out.println(">>> SQLExecute failed. \r\n" + se.toString());
        }
        return rs;
    }

    // Returns an xml formatted string containing table data
    public String getReplicationXML( String tableName, String[] whereCol, String[] whereVal ) {
        // Writes the same selection flat: a Replicated root holding one Table element, whose text
        // is the table name, followed by one Record per row. Each Record holds one Field per
        // column. Example: two rows of three columns give two Records with three Fields each.
        rs = getResultSet( tableName, whereCol, whereVal );
        ResultSetMetaData rsmd = null;            // Connection interface used for metadata
        int numColumns = 0;                       // Number of columns based on table design
        StringWriter strWriter = new StringWriter();

        try {
            // Use XML apis to create XML string
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            dbf.setValidating( false );
            dbf.setNamespaceAware( true );
            Document doc = db.newDocument();
            // As in getXML, this cast requires the Crimson document class.
            XmlDocument xmlTree = (XmlDocument)doc;

            Node root = doc.createElement( "Replicated" );
            doc.appendChild( root );

            if ( rs == null ) {
                // specifed query failed.  Unknow table name or SQL error.
                Node errorNode = doc.createElement( "Error" );
                root.appendChild( errorNode );
                errorNode.appendChild( doc.createTextNode("Table " + tableName + " does not exist" ) );
            }
            else if ( !rs.next() ) {
                // query does not return records, return empty tag
                Node noElements = doc.createElement( "No_Elements" );
                root.appendChild( noElements );
            }
            else {
                // The table name is the first child of Table as a text node, and the Record
                // elements follow it inside the same element.
                Node curTable = doc.createElement( "Table" );
                curTable.appendChild( doc.createTextNode( tableName ) );
                root.appendChild( curTable );

                try {
                    // If metadata fails, numColumns stays 0 and every row becomes an empty Record.
                    rsmd = rs.getMetaData();
                    numColumns = rsmd.getColumnCount();
                } catch (SQLException se) {
                    System.out.println(">>>>> " + se.toString());
                }
                do {
                    Node curRecord = doc.createElement( "Record" );
                    for ( int i=1; i <= numColumns; i++ ) {
                        Node curField = doc.createElement( "Field" );
                        // Every column becomes an unnamed Field in column order, so readers must
                        // rely on position. A SQL NULL in any column becomes an empty Field.
                        if ( rs.getObject( i ) != null )
                            curField.appendChild( doc.createTextNode( rs.getObject( i ).toString() ) );
                        curRecord.appendChild( curField );
                    }
                    curTable.appendChild( curRecord );

                } while ( rs.next() );
            }
            xmlTree.write( strWriter  );
        }
        catch ( SQLException se ) {
            System.out.println( "SQL error: " + se.toString() );
        }
        catch ( Exception ex ) {
            System.out.println( "XML error: " + ex.toString() );
        }
        return strWriter.toString();
    }

    // General method to execute passed in query string, returns true on success
    public boolean execSQL( String curQuery ) {
        // Runs any statement through stmt with escape processing off and returns false on failure.
        // With no connection open, the NullPointerException from a null stmt is caught by the
        // second handler, so the method also returns false.
        boolean bSuccess = false;
        try {
            // Execute the statement
            stmt.execute( curQuery );
            bSuccess = true;
        } catch ( SQLException se ) {
            System.out.println( "Problems executing SQL: " + curQuery + "\r\n" + se.toString() );
            bSuccess = false;
        } catch ( Exception ex ) {
            System.out.println( "execSQL: " + ex.toString() );
            bSuccess = false;
        }
        return bSuccess;
    }
    public boolean execPreparedStmt() {
        // Executes the statement last set up by createPreparedStmt and the bind methods. It
        // returns true only when execute completes without an exception.
        boolean retVal = false;
        try {
            // Generate the result set
            pstmt.execute();
            retVal = true;
        } catch (SQLException se) {
            System.out.println("Problems executing SQL:\r\n" + se.toString());
            retVal = false;
        } catch (Exception ex) {
            System.out.println( "execPreparedStmt: " + ex.toString() );
            retVal = false;
        }
        return retVal;	
    }

    // General method to set data in the table(s)
    public boolean setData( String tableName, String[] whereCol, String[] data, String curAction ) {
        // Chooses INSERT, UPDATE or DELETE from curAction, compared ignoring case, then builds
        // placeholders, binds the values as strings and executes. Values are read up to the first
        // null entry in data, so a null ends the list, while an empty string still counts as a
        // value.
        Locale.getDefault();
        boolean retVal = false;
        StringBuffer curQuery = new StringBuffer();

        try {
            if ( curAction.equalsIgnoreCase( "ADD" ) ) {
                curQuery.append( "INSERT INTO " );
                curQuery.append( tableName );
                // Example: six values give INSERT INTO Work_Status VALUES(?, ?, ?, ?, ?, ?) with
                // the values bound to positions 1 to 6. The data must follow the table's column
                // order.
                curQuery.append( " VALUES(" );
                if ( data != null ) {
                    for ( int i=0; i < data.length && data[i] != null; i++ ) {
                        if ( i > 0 )
                            curQuery.append( ", " );
                        curQuery.append( "?" );
                    }
                    curQuery.append( ")" );

                    boolean bDoneErrors = createPreparedStmt( new String( curQuery ) );
                    if ( !bDoneErrors ) {
                        for ( int i=0; i < data.length && data[i] != null; i++ ) {
                            bindString( i+1, data[i] );
                        }
                    }
                }
                else {
                    // A null data array returns false without preparing or executing anything.
                    System.out.println("Null values to add");
                    curQuery.append( "" );
                    return retVal;
                }
            }
            else if ( curAction.equalsIgnoreCase( "UPDATE" ) ) {
                // data[0] is the key value for whereCol[0], and data[1] onward pair with
                // whereCol[1] onward as SET columns. Example: whereCol {UserName002, UserName002}
                // with data {O'Brian, O'Callahan's} gives SET UserName002= ? WHERE UserName002= ?.
                // O'Callahan's is bound to 1 and O'Brian to 2.
                curQuery.append( "UPDATE " );
                curQuery.append( tableName );
                curQuery.append( " SET " );
                if ( data != null ) {
                    // whereCol must have an entry for each non-null data position read here, or
                    // the index throws and the catch returns false.
                    for ( int i=1; i < data.length && data[i] != null; i++ ) {
                        if ( i > 1 )
                            curQuery.append( ", " );
                        curQuery.append( whereCol[i] );
                        curQuery.append( "=" );
                        curQuery.append( " ? " );
                    }
                }
                curQuery.append( " WHERE " );
                curQuery.append( whereCol[0] );
                curQuery.append( "=" );
                curQuery.append( " ? " );

                boolean bDoneErrors = createPreparedStmt( new String( curQuery ) );
                if ( !bDoneErrors ) {
                    // Binding starts at parameter 1 with data[1], so SET value k goes to parameter
                    // k. The loop ends with i one past the last SET position.
                    int i=1;
                    for ( ; i < data.length && data[i] != null; i++ )
                        bindString( i, data[i] );
                    // the WHERE value follows the last SET value
                    bindString( i, data[0] );
                }
            }
            else if ( curAction.equalsIgnoreCase( "DELETE" ) ) {
                curQuery.append( "DELETE FROM " );
                curQuery.append( tableName );
                if ( data != null ) {
                    // Each DELETE condition pairs whereCol[i] with data[i]. A null first value
                    // names no row, so nothing is deleted. If data is null the statement has no
                    // WHERE clause, but the binding loop below then throws on data.length.
                    if (data[0] == null)
                        return retVal;
                    curQuery.append( " WHERE " );
                    for ( int i=0; i < data.length && data[i] != null; i++ ) {
                        if ( i > 0 )
                            curQuery.append( " AND " );

                        // Example: whereCol {ObjectID002} with data {2001} gives DELETE FROM
                        // Work_Status WHERE ObjectID002= ?, with 2001 bound to parameter 1.
                        curQuery.append( whereCol[i] );
                        curQuery.append( "=" );
                        curQuery.append( " ? " );
                    }
                }

                boolean bDoneErrors = createPreparedStmt( new String( curQuery ) );
                if ( !bDoneErrors ) {
                    for ( int i=0; i < data.length && data[i] != null; i++ ) {
                        bindString( i+1, data[i] );
                    }
                }
            }
            else {
                curQuery.append( "" );
                // Unknown actions return false without touching the database. A null curAction
                // throws at the first comparison and also ends in false through the catch.
                System.out.println("Request did not match any action");
                return retVal;
            }

            // retVal is true when the statement executes without error.
            retVal = execPreparedStmt();
        } catch (Exception ex ) {
            System.out.println("SetData: " + ex.toString());
        }
        return retVal;
    }

    // Updates data in the database table
    public boolean updateData( String table, String[] whereCol, String[] whereVal, String[] setCol, String[] setVal ) {
        // Builds one UPDATE from separate set and where arrays, binding all set values first and
        // then all where values to match the placeholder order. Example from main: set
        // {MachinePassword003, MachineUserName003} = {password2, userB} and where
        // {U_MachineName002, MachineUserName003} = {machineA, userA}. These give four parameters,
        // bound as password2, userB, machineA and userA.
        Locale.getDefault();
        boolean retVal = false;
        StringBuffer curQuery = new StringBuffer();

        try {
            curQuery.append( "UPDATE " );
            curQuery.append( table );
            curQuery.append( " SET " );
            if ( setCol != null && setVal != null ) {
                // Set arrays of unequal length return false before anything is prepared.
                if ( setCol.length != setVal.length ) {
                    return retVal;
                }
                else {
                    // The list stops at the first null set value, and the binding loop below stops
                    // at the same point, so the two counts agree.
                    for ( int i=0; i < setCol.length && setVal[i] != null; i++ ) {
                        if ( i > 0 )
                            curQuery.append( ", " );
                        curQuery.append( setCol[i] );
                        curQuery.append( "=" );
                        curQuery.append( " ? " );
                    }
                }
            }

            // When either where array is null, no WHERE clause is written. If whereVal is null,
            // the binding loop then throws on whereVal.length and the method returns false without
            // executing; a null setVal fails the same way.
            if ( whereCol != null && whereVal != null ) {
                curQuery.append(" WHERE ");
                // whereVal is indexed by whereCol's positions, so it must be at least as long
                // unless a null ends the list first.
                for ( int i=0; i < whereCol.length && whereVal[i] != null; i++ ) {
                    if ( i > 0 )
                        curQuery.append("AND ");
                    curQuery.append( whereCol[i] );
                    curQuery.append( "=" );
                    curQuery.append(" ? ");
                }
            }

            // Execution happens only when preparing succeeded.
            boolean bDoneErrors = createPreparedStmt( new String( curQuery ) );
            if ( !bDoneErrors ) {
                int curIndex = 1;
                for ( int i=0; ( i < setVal.length && setVal[i] != null ); i++, curIndex++ ) {
                    bindString( curIndex, setVal[i] );
                }
                for ( int i=0; ( i < whereVal.length && whereVal[i] != null ); i++, curIndex++ ) {
                    bindString( curIndex, whereVal[i] );
                }

                retVal = execPreparedStmt();
            }
        } catch (Exception ex ) {
            System.out.println("updateData: " + ex.toString());
        }
        return retVal;
    }

    // Creates sql statement
    public boolean createPreparedStmt( String xQueryString ) {
        // Replaces the single shared pstmt by closing the old statement first, then preparing the
        // new text on con. It returns true on error, the reverse of execSQL and execPreparedStmt.
        // A null con throws inside the try and is reported as an error.
        boolean bDoneErrors = true;
        try {
            if ( pstmt != null )
                pstmt.close();
            pstmt = con.prepareStatement( xQueryString );
            bDoneErrors = false;
        } catch ( Exception ex ) {
            System.out.println( "Failed to create JDBC PreparedStatement" );
            bDoneErrors = true;
        }
        return bDoneErrors;
    }
    
    // Binds string to sql statement
    public boolean bindString( int uIndex, String xValue ) {
        // Sets a 1-based parameter on the current pstmt and returns true on error. The callers in
        // this class ignore the result.
        boolean bDoneErrors = true;
        try {
            pstmt.setString( uIndex, xValue );
            bDoneErrors = false;
        } catch ( Exception ex ) {
            System.out.println( "Failed to bind a String type." );
            ex.printStackTrace();
            bDoneErrors = true;
        }
        return bDoneErrors;
    }
    
    // Binds integer to sql statement
    public boolean bindInt( int uIndex, int iValue ) {
        // Same 1-based index and true-on-error convention as bindString.
        boolean bDoneErrors = true;
        try {
            pstmt.setInt( uIndex, iValue );
            bDoneErrors = false;
        } catch ( Exception ex ) {
            System.out.println( "Failed to bind an Int type." );
            bDoneErrors = true;
        }
        return bDoneErrors;
    }

    // Binds timestamp to sql statement
    public boolean bindTimestamp( int uIndex, Timestamp tsValue ) {
        // Same convention as bindString; the value is set as a SQL TIMESTAMP.
        boolean bDoneErrors = true;
        try {
            pstmt.setTimestamp( uIndex, tsValue );
            bDoneErrors = false;
        } catch ( Exception ex ) {
            System.out.println( "Failed to bind a Date type." );
            bDoneErrors = true;
        }
        return bDoneErrors;
    }

    // Create connection
    public boolean openCNX() {
        // Returns false, meaning no error, without reconnecting when con is already set. A second
        // open therefore keeps the first connection and its settings.
        boolean bDoneErrors = true;
        if ( con != null )
            return false;

        // Reads the user, password, URL and database mode from the server's dao.properties set
        // through PropertyManager.
        Properties jdbcProp = PropertyManager.getPropertySet("server", "dao.properties");
        String username = jdbcProp.getProperty( "eas.user" );
        String password = jdbcProp.getProperty( "eas.password" );
        String url = null;

        url = jdbcProp.getProperty( "eas.url" );
        // Embedded mode, matched ignoring case, replaces all three settings with fixed credentials
        // and the URL from dbmsUtils. A missing eas.database property makes this call throw, and
        // since the call sits outside any try, the exception leaves openCNX.
        if ( jdbcProp.getProperty( "eas.database" ).equalsIgnoreCase( "embedded" ) ) {
            username = "eas";
            password = "<EMBEDDED_DB_PASSWORD>";
            url = dbmsUtils.JDBC_URL_BASIC;
        }
        else {
            // Otherwise the stored password goes through Encryption.decrypt. If that throws, the
            // property text is used as the password unchanged.
            try {
                Encryption encrypter = new Encryption();
                password = encrypter.decrypt( password );
            } catch (Exception e) {
                // no encrypted password, use plain text
            }
        }

        try {
            // Use Class.forName to load driver dynamically
            Class.forName("com.ralnetia.eas.server.EASDriver");
            con = DriverManager.getConnection( url, username, password );
            // With auto-commit on, each statement commits as it executes, so commit() matters only
            // after setAutoCommit(false).
            con.setAutoCommit( true );
            stmt = con.createStatement();
            // With escape processing off, JDBC brace escape syntax in SQL run through stmt is sent
            // as written instead of being translated by the driver. This setting is on stmt only,
            // not on the prepared statements.
            stmt.setEscapeProcessing( false );
            bDoneErrors = false;
        } catch ( Exception ex ) {
            System.out.println( ">>> Can't open JDBC cnx.\r\n" +  ex.toString() );
            bDoneErrors = true;
        }
        return bDoneErrors;
    }

    // Create connection
    public boolean open62CNX() {
        // Connects to a separate repository at dbmsUtils.JDBC_URL62_BASIC with fixed credentials,
        // using the same auto-commit and escape settings. On failure only an informational line is
        // printed, not the exception.
        boolean bDoneErrors = true;
        if ( con != null )
            return false;

        try {
            Class.forName("com.pointbase.jdbc.jdbcUniversalDriver").newInstance();
            con = DriverManager.getConnection( dbmsUtils.JDBC_URL62_BASIC, "eas", "<EMBEDDED_DB_PASSWORD>" );
            con.setAutoCommit( true );
            stmt = con.createStatement();
            stmt.setEscapeProcessing( false );
            bDoneErrors = false;
        } catch ( Exception ex ) {
            System.out.println( "INFO>>> Can't connect to eas 6.2 repository.\r\n" );
            bDoneErrors = true;
        }
        return bDoneErrors;
    }


    // Create connection
    public boolean createDB() {
        // Connects to dbmsUtils.JDBC_URL_NEW_DB as public/public and, unlike the other open
        // methods, does not call setAutoCommit. Like them, it returns false without connecting
        // when con is already set.
        boolean bDoneErrors = true;
        if ( con != null )
            return false;

        try {
            // Use Class.forName to load driver dynamically
            Class.forName("com.pointbase.jdbc.jdbcUniversalDriver").newInstance();
            con = DriverManager.getConnection( dbmsUtils.JDBC_URL_NEW_DB, "public", "public" );
            stmt = con.createStatement();
            stmt.setEscapeProcessing( false );
            bDoneErrors = false;
        } catch ( Exception ex ) {
            System.out.println( ">>> Can't open JDBC cnx.\r\n" +  ex.toString() );
            bDoneErrors = true;;
        }
        return bDoneErrors;
    }

    // Commit transaction
    public void commit() {
        try {
            // Needed only when auto-commit is off. With no open connection the
            // NullPointerException is not caught here.
            con.commit();
        } catch ( SQLException sqx ) {
            System.out.println( ">>> Error during jdbc commit().\r\n" +  sqx.toString() );
        }
    }

    // Set jdbc auto commit mode
    public void setAutoCommit( boolean bAutocommit ) {
        try {
            // Changes the mode for every later statement run through stmt and pstmt on this
            // connection; a null con throws uncaught, as in commit.
            con.setAutoCommit( bAutocommit );
        } catch ( SQLException sqx ) {
            System.out.println( ">>> Error trying to set jdbc auto commit().\r\n" +  sqx.toString() );
        }
    }

    public void closeCNX() {
        // Closes in the order result set, plain statement, prepared statement, connection,
        // clearing each field so the open methods can connect again. The first SQLException stops
        // the sequence and leaves the later resources open with their fields still set.
        try {
            if ( rs != null ) {
                rs.close();
                rs = null;
            }
            if ( stmt != null ) {
                stmt.close();
                stmt = null;
            }
            if ( pstmt != null ) {
                pstmt.close();
                pstmt = null;
            }

            if ( con != null ) {
                con.close();
                con = null;
            }
        } catch ( SQLException sqx ) {
            System.out.println( ">>> Error when closing JDBC cnx.\r\n" +  sqx.toString() );
        }
    }

    public static void main( String[] args ) {
        // TEST CASES FOR APIS:
        JDBCImplementation jdbc = new JDBCImplementation( );
        // The calls below assume this open succeeded; its return value is not checked.
        jdbc.openCNX();

        // Six values insert one Work_Status row, which getXML later nests by the 001, 002 and 003
        // suffixes of its column names.
        jdbc.setData( "Work_Status", null, new String[] { "TestUser", "2001", "Babble", "9:00", "10:00", "On Fire" }, "ADD" );
        // 1. GetData:
        ResultSet rSet = null;
        try {
            rSet = jdbc.getResultSet( "Work_Status", null, null );
            while ( rSet.next() ) {
                System.out.print( "Work_Status is: ");
                System.out.print( rSet.getString("W_User001") + " " );
                System.out.print( rSet.getString("ObjectID002") + " " );
                System.out.print( rSet.getString("CommandName003") + " ");
                System.out.print( rSet.getString("StartTime003") + " ");
                System.out.print( rSet.getString("CommandName003") + " ");
                System.out.print( rSet.getString("StartTime003") + " ");
                System.out.print( rSet.getString("EndTime003") + " ");
                System.out.println( rSet.getString("Status003") + " ");
            }
        } catch ( SQLException sqx ) { sqx.printStackTrace(); }

        // Selects only TestUser's rows, so the XML shows W_User over ObjectID over the level-3
        // siblings.
        String xmlString = jdbc.getXML( "Work_Status", new String[] { "W_User001" }, new String[] { "TestUser" } );
        System.out.println( "XML OUTPUT BEGINS ON NEXT LINE\n" + xmlString);

        // 2. UpdateData:
        jdbc.setData( "Work_Status", new String[] { "ObjectID002", "EndTime003", "Status003" }, new String[] { "2001", "11:00", "Scorching"}, "UPDATE" );
        // The setData call before this one keys on ObjectID002 = 2001 and sets EndTime003 and
        // Status003.
        xmlString = jdbc.getXML( "Work_Status", new String[] { "W_User001" }, new String[] { "TestUser" } );
        System.out.println( "XML OUTPUT BEGINS ON NEXT LINE\n" + xmlString);

        // 3. DeleteData:
        jdbc.setData( "Work_Status", new String[] { "ObjectID002" }, new String[] { "2001"}, "DELETE" );
        // If no other TestUser rows exist after the delete, the output is the root element with a
        // No_Elements child.
        xmlString = jdbc.getXML( "Work_Status", new String[] { "W_User001" }, new String[] { "TestUser" } );
        System.out.println( "XML OUTPUT BEGINS ON NEXT LINE\n" + xmlString);

        // DATA MANIPULATION TESTS:
        jdbc.setData( "Authentication", null, new String[] { "", "O'Brian", "password", "true" }, "ADD" );
        // Five values in User_Server's column order; the updateData call below changes this row's
        // password and user name.
        jdbc.setData( "User_Server", null, new String[] { "test", "machineA", "userA", "password", "test" }, "ADD" );

        try {
            // Get-1. Authentication data for user
            rSet = jdbc.getResultSet( "Authentication", new String[] { "UserName002" }, new String[] { "O''Brian" } );
            while ( rSet.next() ) {
                System.out.print( "User is: ");
                System.out.print( rSet.getString("UserName002") );
                System.out.println( rSet.getString("Password002") );
            }
            // Update-1. Try a single update
            jdbc.setData( "Authentication", new String[] { "UserName002", "UserName002" }, new String[] { "O'Brian", "O'Callahan's" }, "UPDATE" );
            // With no where arrays, every Authentication row is listed.
            rSet = jdbc.getResultSet( "Authentication", null, null );
            while ( rSet.next() ) {
                System.out.print( "User is: ");
                System.out.print( rSet.getString("UserName002") + " " );
                System.out.println( rSet.getString("Password002") );
            }
            // Update-2. Simulating password change for user
            // Get-2. Get all data from User_Server for machine name
            jdbc.updateData( "User_Server", new String[] {"U_MachineName002", "MachineUserName003" }, new String[] {"machineA", "userA" },
                new String[] { "MachinePassword003", "MachineUserName003" }, new String[] {"password2", "userB"} );
            // The null second value drops the SessionType003 condition, so only the machine name
            // is filtered.
            rSet = jdbc.getResultSet( "User_Server", new String[] {"U_MachineName002", "SessionType003" }, new String[] {"machineA", null } );
            while ( rSet.next() ) {
                System.out.print( "User_Server: ");
                System.out.print( rSet.getString("U_User001") + " " );
                System.out.print( rSet.getString("U_MachineName002") + " " );
                System.out.print( rSet.getString("MachineUserName003") + " " );
                System.out.print( rSet.getString("MachinePassword003") + " " );
                System.out.println( rSet.getString("SessionType003") );
            }
        } catch( SQLException sqx ) { sqx.printStackTrace(); }
        finally {
            // The finally block deletes the test rows even when a read above throws SQLException.
            // Each setData here prepares a new pstmt, closing the previous result set.
            jdbc.setData( "Authentication", new String[] { "UserName002" }, new String[] { "O'Callahan's" }, "DELETE" );
            jdbc.setData( "User_Server", new String[] { "U_User001" }, new String[] { "test" }, "DELETE" );
        }

        // Releases the result set, both statements and the connection.
        jdbc.closeCNX();
    }
}
