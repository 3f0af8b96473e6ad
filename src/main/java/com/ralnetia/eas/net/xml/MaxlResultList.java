/*
 * Holds the result of a MaxL statement as a table model, plus a success flag and a message list,
 * and converts it to and from XML. For export, exportXml stores the model and messages and calls
 * generateXmlDocument. exportData, marked abstract, writes a MaxLResultList element holding
 * Rows/Cols attributes, a ReturnCode child, one ColumnHeader per column and one Row of Column
 * values per table row. For import, importXml hands the string to extractData. importData builds a
 * fresh MaxLTableModel, then reads the return code, the headings and the rows in that order,
 * because row reading sizes itself from the header count.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the result data of a MaxL statement as a table model and converts
 * it to and from xml.
 */
public class MaxlResultList extends RalnetiaXmlObject {

    // --
    // --  Instance Data --
    // --
    private DefaultTableModel        model   = null;
    private List                     msgList = null;
    private boolean                  bRetCode = false;
    /**
     * Read only by getColumnHeaders during import, so convertHeadings must be called before
     * importXml to have any effect; it defaults to converting.
     */
    private boolean                  bConevrtHeadings  = true;

    // -- Xml tags --
    static final String MAXLRESULTLIST       = "MaxLResultList";
    static final String ROWS                 = "Rows";
    static final String COLS                 = "Cols";
    static final String COL_HEADER           = "ColumnHeader";
    static final String NAME                 = "Name";
    static final String ROW                  = "Row";
    static final String COL                  = "Column";
    static final String VALUE                = "Value";
    static final String RETRNCODE            = "ReturnCode";

    /**
     *  Access methods
     */
    public DefaultTableModel getResult() {
        return model;
    }

    public void convertHeadings( boolean bCovert ) {
        bConevrtHeadings = bCovert;
    }

    /** Helper for getting number of rows.
     */
    public int getRowCount() {
        if ( model != null )
            return model.getRowCount();
        else
            return 0;
    }

    /** Helper for getting value in a given row-col field.
     */
    public Object getValueAt(
        int row,
        int col) {

        if ( model != null )
            return model.getValueAt( row, col );
        else
            return null;
    }

    /** getValue() - Helper for getting value in a given row-col field.
     */
    public Object getValue(
        int row,
        int col) {

        // Imported cells are always Strings, so the cast holds for data filled by getRowValues; it
        // still returns null when no model exists.
        return (String)getValueAt( row, col );
    }

    public List getMsgList() {
        return msgList;
    }

    public void setMsgList( List msgList ) {
        this.msgList = msgList;
    }

    public boolean getExecResult() {
        return bRetCode;
    }

    public void setExecResult( boolean b ) {
        bRetCode = b;
    }

    /**
     *  RalnetiaXmlObject
     */
    public List getDTDList() {
        ArrayList dtdList = new ArrayList();
        dtdList.add("MaxlResult.dtd");
        dtdList.add("RalnetiaMessage.dtd");

        return dtdList;
    }
    public ByteArrayOutputStream exportXml(
        DefaultTableModel model,
        List msgList)
        throws Exception {

        this.model = model;
        this.msgList = msgList;

        return generateXmlDocument( getDTDList() );
    }
    public void importXml( String xmlDoc )
        throws Exception {

        extractData( xmlDoc );
    }

    /**
     *  Creates the main element carrying the row and column counts.
     */
    Element addRowsCols(
        Element parent,
        int row,
        int col) {

        Element main = parent.getOwnerDocument().
                           createElement( MAXLRESULTLIST );
        // Counts are written as decimal text, e.g. a 3x2 table gives Rows="3" Cols="2"; import
        // ignores them and counts the child elements instead.
        main.setAttribute( ROWS, "" + row );
        main.setAttribute( COLS, "" + col );
        parent.appendChild( main );

        return main;
    }
    void addExecResult( Element parent ) {
        Element result = parent.getOwnerDocument().createElement( RETRNCODE );
        // getExecResult reads this back case-insensitively, so only "true" restores a true flag.
        result.setAttribute( VALUE, bRetCode ? "true" : "false" );
        parent.appendChild( result );
    }
    void addColumnHeaders(
        Element parent,
        int col) {

        Element coli = null;
        int c;
        for (c = 0; c < col; c++) {
            coli = parent.getOwnerDocument().createElement( COL_HEADER );
            // model is non-null here whenever col > 0, because exportData passes 0 columns for a
            // missing model.
            coli.setAttribute( NAME, model.getColumnName( c ) );
            parent.appendChild( coli );
        }
    }
    void addRowValues(
        Element parent,
        int row,
        int col) {

        Node rowi = null;
        Element coli = null;
        int r = 0, c;

        for (r = 0; r < row; r++) {
            rowi = parent.getOwnerDocument().createElement( ROW );
            parent.appendChild( rowi );
            for (c = 0; c < col; c++) {
                coli = rowi.getOwnerDocument().createElement( COL );

                // We use a blank character in place of null value.
                Object o = model.getValueAt( r, c );
                // A null cell is written as a single blank, so after a round trip it comes back as
                // " ", not null.
                coli.setAttribute(
                    VALUE,
                    (o == null) ? " " : o.toString() );
                rowi.appendChild( coli );
            }
        }
    }
    // abstract
    public void exportData( Element parent )
        throws Exception {

        // With no model both counts are 0, so only the main element and ReturnCode are written.
        int col = (model == null) ? 0 : model.getColumnCount();
        int row = (model == null) ? 0 : model.getRowCount();
        Element rowCol = addRowsCols( parent, row, col );
        addExecResult( rowCol );
        addColumnHeaders( rowCol, col );
        addRowValues( rowCol, row, col );
        // Messages are appended to parent, beside the MaxLResultList element rather than inside
        // it.
        if ( msgList != null )
            XmlUtil.exportMessages( parent, msgList );
    }

    // helpers
    Element getMain( Document doc ) {
        NodeList nodes = doc.getElementsByTagName( MAXLRESULTLIST );
        // Takes the first MaxLResultList anywhere in the document; null if there is none, which
        // makes getExecResult throw, and importData wraps that failure.
        return (Element)nodes.item( 0 );
    }

    void getExecResult( Element main ) {
        NodeList nodes = main.getElementsByTagName( RETRNCODE );

        Element item = (Element)nodes.item( 0 );
        // A missing ReturnCode leaves item null and throws; any value other than "true" in any
        // case sets the flag to false.
        bRetCode = item.getAttribute( VALUE ).equalsIgnoreCase( "true" );
    }

    void getColumnHeaders( Element main ) {
        NodeList nodes = main.getElementsByTagName( COL_HEADER );
        int col = (nodes != null) ? nodes.getLength() : 0;
        int c;
        // With no headers the model keeps zero columns, and getRowValues then adds no rows.
        if ( col < 1 )
            return;

        String[] coli = new String[col];
        for (c = 0; c < col; c++){
            if( bConevrtHeadings )
                coli[c] = convertColumnHeading(((Element)nodes.item( c )).getAttribute( NAME ));
            else
                coli[c] = ((Element)nodes.item( c )).getAttribute( NAME );
        }
        // This also sets the model's column count to the number of headers.
        model.setColumnIdentifiers( coli );  // name the columns
        coli = null;
    }

    void getRowValues(
        Element main) {

        NodeList rows = main.getElementsByTagName( ROW );
        int row = (rows != null) ? rows.getLength() : 0;
        NodeList cols = null;

        // -- Rows --
        int r, c;  // -- row, column --
        // Each Row must hold at least this many Column children, or item returns null and the cast
        // or getAttribute fails; extra columns are ignored.
        int col =  model.getColumnCount();
        String[] coli = new String[col];
        if ( col < 1 ) {
            coli = null;
            return;
        }

        for (r = 0; r < row; r++) {
            cols = ((Element)rows.item( r )).getElementsByTagName( COL );
            // -- Columns --
            for (c = 0; c < col; c++)
                coli[c] = ((Element)cols.item( c )).getAttribute( VALUE );

            model.addRow(coli);   // add this row to the model;
        }
        coli = null;
    }

    public void importData( Document doc ) throws Exception {
        try {
            // The previous model is replaced before parsing starts, so a failed import leaves a
            // partly filled model behind.
            model = new MaxLTableModel( this );
            Element main = getMain( doc );
            getExecResult( main );
            getColumnHeaders( main );
            getRowValues( main );

            msgList = XmlUtil.importMessages( doc );
        }
        catch ( Exception e ) {
            // The cause is folded into the message text only; its stack trace is not attached.
            Exception se = new Exception(
                               "Import of MaxlResultList failed.  " + e );
            se.fillInStackTrace();
            throw se;
        }
    }

    /**
     * Uppercases the first character and the one after each underscore or space, and turns
     * underscores into spaces. Example: "app_name" gives 'A', then "pp", '_' becomes ' ' and
     * raises the flag, 'n' becomes 'N', so the result is "App Name". Two separators in a row use
     * up the flag: "a__b" becomes "A _b". An empty string is returned empty.
     */
    public static String convertColumnHeading(String heading) {

        boolean uppercase = true;
        char[] characters = heading.toCharArray();

        for (int i = 0; i < characters.length; i++) {
            if (uppercase == true) {
                characters[i] = Character.toUpperCase(characters[i]);
                uppercase = false;
                continue;
            }

            char currentChar = characters[i];
            if (currentChar == '_') {
                characters[i] = ' ';
                uppercase = true;
            } else if (currentChar == ' ') {
                uppercase = true;
            }
        }

        return new String(characters);
    }

    // -------------------------------------------
    // -- small helper class
    static class MaxLTableModel extends DefaultTableModel {
        MaxlResultList owner = null;

        MaxLTableModel( MaxlResultList owner ) {
            super();
            this.owner = owner;
        }

        /**
         *  Renames a column and notifies listeners of the structure change.
         */
        public void setColumnName(
            int columnIndex,
            String columnName ) {

            // columnIdentifiers is DefaultTableModel's protected vector of names; the structure
            // event makes listeners such as a JTable rebuild their columns.
            columnIdentifiers.set( columnIndex, columnName );
            super.fireTableStructureChanged();
        }

    }  // -- end of MaxLTableModel --

}  // -- end of class MaxlResultList --
