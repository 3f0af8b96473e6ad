/*
 * Turns database query results into XML, either as text built up in an XMLDocument2 or as nodes in
 * a DOM Document, following the settings in a JDBCXMLProperties map. generateXML runs the text
 * path in order: prepareXML checks settings, prepares the database and builds the query list;
 * beginDTD writes the declaration, stylesheet, info comment, DOCTYPE and opening root tag; each
 * Query2 writes its rows; and endDTD adds entities and the closing tag. generateXML2 repeats only
 * the row output for the queries already built, so it needs an earlier generateXML. generateDOM
 * does the same preparation but appends nodes to the Document given at construction.
 */
package com.ralnetia.eas.server.dbms;

import db2xml.jdbc.Database;
import db2xml.jdbc.Query;
import db2xml.util.DB2XMLException;
import db2xml.util.Encode;
import db2xml.util.JDBCXMLProperties;
import db2xml.util.XMLOutput;
import db2xml.xml.JDBCXML;
import db2xml.xml.XMLAttribute;
import db2xml.xml.XMLDocument;
import db2xml.xml.XSLParser;

import java.io.BufferedWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ProcessingInstruction;

public class JDBCXML2 extends JDBCXML {
	/**
	 * Platform line separator, used to split the info comment and the DTD lines.
	 */
	public static String lineSep = System.getProperty("line.separator");
	
	private Database db;
	private JDBCXMLProperties map;
	/**
	 * Set only by the constructors that take a Document, so generateDOM and beginDOM need one of
	 * those constructors.
	 */
	private Document document;
	private Element databaseElement;
	/**
	 * Set only by the constructors that do not take a Document; the text generation methods write
	 * into it.
	 */
	private XMLDocument2 xmldoc;
	/**
	 * Filled by generateQueries and reused by generateXML2, genDatabaseDTD and the per-query
	 * loops.
	 */
	private Vector queries;
	/**
	 * Stays "database" until beginDTD or beginDOM replaces it with getDatabaseTag().
	 */
	private String databaseTag = "database";

	public JDBCXML2(Database db, JDBCXMLProperties map) throws DB2XMLException {
		super(db, map);
		this.db = db;
		this.map = map;
		// Each constructor calls initAttributes before any query can use the XMLAttribute table.
		XMLAttribute.initAttributes();
		xmldoc = new XMLDocument2(map);
	}

	public JDBCXML2(Database db, JDBCXMLProperties map, XMLDocument2 doc) throws DB2XMLException {
		super(db, map, doc);
		this.db = db;
		this.map = map;
		XMLAttribute.initAttributes();
		this.xmldoc = doc;
	}

	public JDBCXML2(Database db, JDBCXMLProperties map, Document doc) {
		super(db, map, doc);
		this.document = doc;
		this.db = db;
		this.map = map;
		XMLAttribute.initAttributes();
	}

	public JDBCXML2(JDBCXMLProperties map, Document doc) {
		// Builds the Database from the same properties, so connection settings come from the map.
		this(new Database(map), map, doc);
	}

	public JDBCXML2(JDBCXMLProperties map) throws DB2XMLException {
		this(new Database(map), map);
	}
	
	/**
	 * An explicit "elname.database" wins; otherwise the text after the last colon of dbURL is
	 * used, so "jdbc:x:sample" gives "sample". A URL with no colon is returned whole, and
	 * "database" is used when dbURL is unset.
	 */
	String getDatabaseTag() {
		String elname = map.getProperty("elname.database");
		if (elname != null && elname.length() > 0) {
			return elname;
		}
		String jdbcurl = map.getProperty("dbURL");
		if (jdbcurl != null) {
			return jdbcurl.substring(jdbcurl.lastIndexOf(':') + 1);
		}
		else {
			return "database";
		}
	}
	
	void generateQueries() throws DB2XMLException {
		queries = new Vector();
		// With document=complete, every table the database reports becomes a query; otherwise the
		// "dbQuery" string is parsed.
		if (map.propertyHasValue("document", "complete")) {
			queries = db.getTableQueries();
		}
		else {
			queries = new Parser2(map, db).parseQueries();
		}
		// An empty list is rejected here, which genDatabaseDTD relies on when it reads the last
		// element.
		if (queries.size() == 0) {
			if (map.propertyHasValue("document", "complete")) {
				throw new DB2XMLException("No tables found,  change settings for schema or catalog (e.g. specify catalog or schema or drop them)", 0);
			}
			else {
				throw new DB2XMLException("No queries specified, specify query!", 0);
			}
		}
		// Type data on the first attribute and Query's static state are reset after the list is
		// built, before any output.
		XMLAttribute.getAtt(0).clearTypes();
		Query.reset();
	}
	void prepareXML() throws DB2XMLException {
		// The database must be prepared before generateQueries, because complete mode reads its
		// table list from it.
		map.checkConstraints();
		db.prepareDatabase(); 
		generateQueries();
	}
	
	
	public void generateXML() throws DB2XMLException {
		try {
			prepareXML();
			beginDTD();
			// Each element is cast to Query2, as Parser2 builds; 200 is passed through unchanged
			// to each query.
			int len=queries.size();
			for (int i = 0; i < len; i++) {
				((Query2)queries.elementAt(i)).generateXML(map, xmldoc, 200);
			}
			endDTD();
			xmldoc.close();
		}
		catch (SQLException ex) {
			throw new DB2XMLException(ex);
		}
		catch (DB2XMLException ex) {
			// Rethrown as is so the generic catch below does not rewrap it and drop its error
			// code.
			throw ex;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new DB2XMLException(ex.getMessage(), 0);
		}
	}
	
	/**
	 * Needs queries and databaseTag from an earlier generateXML. Only the last query's return
	 * value survives the loop, and main keeps calling this until it gets -1.
	 */
	public int generateXML2() throws DB2XMLException {
		int theLastFetchedSetIndx = 0;
		try {
			xmldoc.openData();
			// The opening root tag is written here whatever genDocument says, since beginDTD is
			// not called again.
			xmldoc.addToData(genDatabaseElement());
			int len=queries.size();
			for (int i = 0; i < len; i++) {
				theLastFetchedSetIndx = ((Query2)queries.elementAt(i)).generateXML2(map, xmldoc, 200);
			}
			endDTD();
			xmldoc.close();
		}
		catch (SQLException ex) {
			throw new DB2XMLException(ex);
		}
		catch (DB2XMLException ex) {
			throw ex;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new DB2XMLException(ex.getMessage(), 0);
		}
		return theLastFetchedSetIndx;
	}
	
	public void generateDOM() throws DB2XMLException {
		// DOM output is refused unless "out" is "dom", before any database work is done.
		if (!map.propertyHasValue("out", "dom")) {
			throw new DB2XMLException("Please set property 'out' to dom", 0);
		}
		try {
			prepareXML();
			beginDOM();
			int len = queries.size();
			for (int i = 0; i < len; i++) {
				((Query)queries.elementAt(i)).generateDOM(document, databaseElement, map);
			}
		} 
		catch (SQLException ex) {
			throw new DB2XMLException(ex);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new DB2XMLException(ex.getMessage(), 0);
		}
	}
	
	//-------------------------------------------------------------
	// creation of XML document, database tag
	//-------------------------------------------------------------
	String genDatabaseElement() throws SQLException {
		//-----------------
		// Database element
		//-----------------
		StringBuffer buf = new StringBuffer();
		// With at.url, the driver's URL is encoded and added as a URL attribute, giving for
		// example <sample URL="...">.
		if (map.getBooleanProperty("at.url")) {
			buf.append('<').append(databaseTag).append(" URL=\"");
			buf.append(Encode.encodeString(db.getDbMeta().getURL()));
			buf.append("\">");
		}
		else {
			buf.append('<').append(databaseTag).append('>');
		}
		return buf.toString();
	}
	
	String genStyleSheetElement() {
		String stylesheetURL = map.getProperty("stylesheetURL");
		// usedefaultStylesheet takes precedence over stylesheetURL. The default sheet is always
		// typed text/xsl, and null means no stylesheet instruction.
		if (map.getBooleanProperty("usedefaultStylesheet")) {
				return "<?xml-stylesheet href=\"" + 
								map.getProperty("defaultStylesheet") + 
									"\" type=\"text/xsl\"?>";
		}
		else if (stylesheetURL != null && stylesheetURL.length() > 0) {
				return "<?xml-stylesheet href=\"" + 
								stylesheetURL + 
									"\" type=\"" + map.getProperty("stylesheetType") + "\"?>";
		}
		else {
				return null;
		}
	}
	
	public static String getVersion() {
		return "1.3";
	}
	
	public void closeDatabase() throws DB2XMLException {
		try {
			db.close();
		}
		catch (SQLException ex) {
			throw new DB2XMLException(ex);
		}
	}
	String aboutDB2XML() throws SQLException {
		DatabaseMetaData dbmeta = db.getDbMeta();
		// Shared text used as the XML comment in both output paths and as the XSL prolog. It needs
		// live metadata, hence the SQLException.
		return "   Generated with DB2XML version " + getVersion() +
				lineSep + 
				"   http://docs.example/DB2XML/index.html" +
				lineSep +
				"   Database: " + map.getProperty("dbURL") +
				lineSep +
				"   Date: " + new Date() +
				lineSep +
				"   Driver: " + dbmeta.getDriverName() + " " + dbmeta.getDriverVersion() + 
				lineSep +
				"   Database system: " + 
				dbmeta.getDatabaseProductName() + "  " + 
				dbmeta.getDatabaseProductVersion();
	}

  void beginDTD() throws SQLException, DB2XMLException {
  	// The tag is fixed here, so the DOCTYPE, DTD, opening tag and endDTD's closing tag all use the
  	// same name.
  	databaseTag = getDatabaseTag();
		xmldoc.setDeclaration("<?xml version=\"1.0\" encoding=\"" +
											map.getMimeEncoding() + 
											"\"?>");
		//
		// external style sheet
		//
		xmldoc.setStyleSheet(genStyleSheetElement());
		xmldoc.setComment(aboutDB2XML());
		// "intern" wraps the DTD in brackets inside the DOCTYPE; "extern" instead points the
		// DOCTYPE at the DTD file and sets no footer.
		if (map.propertyHasValue("genDTD", "intern")) {
			xmldoc.setDocTypeHead("<!DOCTYPE " + databaseTag + " [");
			xmldoc.setDocTypeFoot("]>");
			xmldoc.addToDTD("  " + genDatabaseDTD());
		}
		if (map.propertyHasValue("genDTD", "extern")) {
			xmldoc.setDocTypeHead("<!DOCTYPE " + databaseTag + 
																" SYSTEM \"" + 
															 	map.getDtdFileName() + "\">");
			xmldoc.setDocTypeFoot(null);
			xmldoc.addToDTD("  " + genDatabaseDTD()); 
		}
		// The opening tag is written only when a full document is wanted, matching the closing tag
		// in endDTD.
		if (map.genDocument()) {
			xmldoc.addToData(genDatabaseElement());
		}
	}

  void beginDOM() throws SQLException, DB2XMLException {
  	databaseTag = getDatabaseTag();
		//
		// external style sheet
		//
		String stylesheetURL = map.getProperty("stylesheetURL");
		if (stylesheetURL != null && stylesheetURL.length() > 0) {
			// The same stylesheet is added as two processing instructions, named "xml:stylesheet"
			// and "xml-stylesheet".
			ProcessingInstruction pi = document.createProcessingInstruction("xml:stylesheet", 
			"href=\"" + stylesheetURL + "\" type=\"" + map.getProperty("stylesheetType") + "\"");
			document.appendChild(pi);
			pi = document.createProcessingInstruction("xml-stylesheet", 
		  	"href=\"" + stylesheetURL + "\" type=\"" + map.getProperty("stylesheetType") + "\"");
			document.appendChild(pi);
		}
		//
		//  comment: DB2XML version, date and database info
		//
		Comment comment = document.createComment(aboutDB2XML());
		// The stylesheet instructions and the comment are appended before the root element, so
		// they come before it in the document.
		document.appendChild(comment);
		// database element
		databaseElement = document.createElement(databaseTag); 
		if (map.getBooleanProperty("at.url")) {
			databaseElement.setAttribute("URL", Encode.encodeString(db.getDbMeta().getURL()));
		}
		document.appendChild(databaseElement);
	}

	void endDTD() throws DB2XMLException {
		if (map.propertyHasValue("genDTD", "extern")) {
			// Entity declarations are added only for an external DTD, because the attribute lists
			// written there use them.
			xmldoc.addEntity(genEntities());
		}
		if (map.genDocument()) {
			xmldoc.addToData("</" + databaseTag + '>');
		}
	}
	
	//-------------------------------------------------------------------
	//           generation of DTD
	//-------------------------------------------------------------------

	String genDatabaseDTD() {
		StringBuffer buf = new StringBuffer();

		// The content model is a sequence of the table tags in query order; for tags a, b and c
		// this gives "<!ELEMENT sample (a, b, c)>".
		buf.append("<!ELEMENT ").append(databaseTag).append(" (");
		int len = queries.size();
		for (int i = 0; i < len - 1; i++) {
			buf.append(((Query)queries.elementAt(i)).getTableTag()).append(", ");
		}
	 	// The last tag is added outside the loop so it gets no trailing comma; this needs at least
	 	// one query.
	 	buf.append(((Query)queries.elementAt(len - 1)).getTableTag());
		buf.append(")>");
		// attributes of database element: URL
		if (map.getBooleanProperty("at.url")) {
			buf.append(lineSep).append("    <!ATTLIST " + 
										databaseTag + " URL CDATA #REQUIRED>");
		}
		return buf.toString();
	}
	

	protected String genEntities() {
		StringBuffer buf = new StringBuffer();
		if (map.getBooleanProperty("at.type")) {
			// The types entity takes its range from the first XMLAttribute, whose types
			// generateQueries cleared.
			String range = XMLAttribute.getAtt(0).getRange();
			buf.append("  <!ENTITY % types '" + range + "'>" + lineSep);
		}
		if (map.getBooleanProperty("at.access")) {
			buf.append("  <!ENTITY % access '(R|RW)'>" + lineSep);
		}
		// One shared bool entity is declared if any of the five boolean attribute flags is on.
		if (map.getBooleanProperty("at.caseSen") || 
				map.getBooleanProperty("at.autincr") || 
				map.getBooleanProperty("at.isCur") || 
			 	map.getBooleanProperty("at.signed") || 
			 		map.getBooleanProperty("at.nullable")) {
			buf.append("  <!ENTITY % bool '(true|false)'>" + lineSep);
		}
		return buf.toString();
	}
	public Document getDocument() {
		return document;
	}

	public XSLParser getXSLParser(XMLOutput xmlOut) throws DB2XMLException {
		String processor = map.getProperty("xslparserclass");
		try {
			// The processor class is named by "xslparserclass" and created by reflection, so it
			// needs a public no-argument constructor.
			XSLParser pro = (XSLParser)Class.forName(processor).newInstance();
			pro.setProlog(aboutDB2XML());
			pro.setStylesheetTarget(map.getProperty("stylesheetTarget"));
			pro.setJavaEncoding(map.getJavaEncoding());
			pro.setStylesheetURL(map.getProperty("stylesheetURL"));
			pro.setXMLOuput(xmlOut);
			// The value checked is "stout".
			pro.setStdout(map.propertyHasValue("out", "stout"));
			return pro;
		}
		catch (SQLException ex) {
			throw new DB2XMLException(ex);
		}
		catch (ClassNotFoundException ex) {
			throw new DB2XMLException("Parser class: " + 
																processor + " not found", 0);
		}
		catch (Exception ex) {
			throw new DB2XMLException("Could not create XML Processor", 0);
		}
	}
	
	/**
	 * Same as the overload above, except that no XMLOutput is set.
	 */
	public XSLParser getXSLParser() throws DB2XMLException {
		String processor = map.getProperty("xslparserclass");
		try {
			XSLParser pro = (XSLParser)Class.forName(processor).newInstance();
			pro.setProlog(aboutDB2XML());
			pro.setStylesheetTarget(map.getProperty("stylesheetTarget"));
			pro.setJavaEncoding(map.getJavaEncoding());
			pro.setStylesheetURL(map.getProperty("stylesheetURL"));
			pro.setStdout(map.propertyHasValue("out", "stout"));
			return pro;
		}
		catch (SQLException ex) {
			throw new DB2XMLException(ex);
		}
		catch (ClassNotFoundException ex) {
			throw new DB2XMLException("Parser class: " + 
																processor + " not found", 0);
		}
		catch (Exception ex) {
			throw new DB2XMLException("Could not create XML Processor", 0);
		}
	}

  public XMLDocument getXMLDocument() {
  	return xmldoc;
  }
  
	public static void main(String[] args) {
		String query = "select * from test";

		String propFilePath = "c:\\db2xml\\db2xml\\ServerlogXML.properties";

		String output = null;
		String result = null;
        java.io.Writer w = null;
        StringWriter strw = new StringWriter();
        PrintWriter pw = new PrintWriter(new BufferedWriter(strw));

        StringWriter strw1 = new StringWriter();
        PrintWriter pw1 = new PrintWriter(new BufferedWriter(strw1));

        StringWriter strw2 = new StringWriter();
        PrintWriter pw2 = new PrintWriter(new BufferedWriter(strw2));
    
        String result1 = "";
		XMLDocument doc = null;

		try
		{
			System.out.println("runSelectSQL >>> query =  " + query);
			JDBCXMLProperties map = new JDBCXMLProperties(propFilePath);
			map.setProperty("dbQuery", query);
			map.setProperty("dbURL", dbmsUtils.JDBC_URL_BASIC);
			map.setProperty("driverClass", "com.pointbase.jdbc.jdbcUniversalDriver");
			map.setProperty("user", "eas");
			map.setProperty("password", "<password>");
			// Builds the query list, DTD and first data pass from the properties set just above.
			JDBCXML2  xml = new JDBCXML2(map);
			xml.generateXML();
			doc = xml.getXMLDocument();
			doc.writeDocWithInternalDTD(pw);
	        result1 = strw.toString();
			System.out.println("runSelectSQL >>> result 1 = " + result1);

			int theLastFetchedSetIndx = 0;
	        
	        // -1 marks the last fetched set
	        while (theLastFetchedSetIndx != -1){
	            // Each pass writes into the same StringWriter, so result grows with every set
	            // until -1 is returned.
	            theLastFetchedSetIndx = xml.generateXML2();
	            doc.writeDocWithInternalDTD(pw);
	            result = strw.toString();
	            System.out.println("runSelectSQL >>> last set = " + theLastFetchedSetIndx + ";  result = " + result);
	        }
	        xml.closeDatabase();
		}
		catch (Exception ex){
			System.out.println("runSelectSQL >>> " + ex.toString());
		} finally {
			// Temporary files are removed whether or not generation failed, as long as a document
			// was obtained.
			if (doc != null)
				doc.deleteTmpFiles();
		}
	}
}
