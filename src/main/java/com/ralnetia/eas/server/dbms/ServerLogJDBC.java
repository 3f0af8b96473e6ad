/*
 * Stores and reads server log records through JDBC: one ServerLogID row for each log session and
 * ServerLogDetail rows for its messages, with query results returned as XML text or, through an
 * XSL stylesheet, as HTML text. Writes use the inherited connection helpers: execSQL runs SQL text
 * built inline, and a detail insert is prepared once in the constructor and bound for each
 * message. Date values in that SQL text are rendered by timeStamp for the database named in
 * dao.properties. Reads build a select with ? marks in getServerLogInfoQuery, and setMapProperties
 * hands it, its values and the connection settings to JDBCXML2. Detail reads work as a sequence:
 * getFirstServerLogDetailSet keeps the JDBCXML2 in session scope, getNextServerLogDetailSet reuses
 * it, and closeServerLogDetailSet closes its database.
 */
package com.ralnetia.eas.server.dbms;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.server.XslTransformer;
import com.ralnetia.eas.utils.Encryption;
import com.ralnetia.eas.utils.PropertyManager;

import db2xml.util.JDBCXMLProperties;
import db2xml.xml.XMLDocument;

import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Description: ServerLogJDBC stores server log entries through the JDBC
 * driver of the DBMS.  The query requests are sent back to the calling
 * program in the following formats:
 *
 * As XML text in the form of a String
 * As HTML text in the form of a String
 *
 */
public class ServerLogJDBC extends JDBCImplementation {
    
    /**
     * Nine placeholders, filled by position in insertIntoLogDetail; changing the column list here
     * means changing the bind indexes there too.
     */
    static final String INSERT_INTO_SERVERLOGDETAIL =
         "INSERT INTO ServerLogDetail VALUES(?,?,?,?,?,?,?,?,?)";
         
    /**
     * Opens the connection and prepares the detail insert up front, so insertIntoLogDetail can
     * bind and execute without preparing the statement on every message.
     */
    public ServerLogJDBC() {
    	super();
        openCNX();
        createPreparedStmt(INSERT_INTO_SERVERLOGDETAIL);
	}
	
    /**
     * Renders a date string as a SQL expression for the configured database. "now" becomes the
     * database's current-timestamp keyword (with a space for db2, an underscore otherwise). Any
     * other value is quoted as a literal, prefixed by the timestamp keyword only for embedded,
     * oracle and mysql, so X becomes timestamp'X' there and 'X' elsewhere.
     */
    private String timeStamp(String dateNTime) {
        StringBuffer timeStamp = new StringBuffer();
        // dao.properties is read again on every call, so each statement picks up the configured
        // database name.
        Properties properties = PropertyManager.getPropertySet("server","dao.properties");
        String db = properties.getProperty("eas.database");
        if (dateNTime.equalsIgnoreCase("now")) {
            if (db.equalsIgnoreCase("db2")) {
                return "CURRENT TIMESTAMP";
            } else {
                return "CURRENT_TIMESTAMP"; } }
        if (db.equalsIgnoreCase("embedded") || db.equalsIgnoreCase("oracle") || db.equalsIgnoreCase("mysql")) {
            timeStamp.append("timestamp"); }
        timeStamp.append("'");
        timeStamp.append(dateNTime);
        timeStamp.append("'");
        return timeStamp.toString(); }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal, e.g. it's becomes
     * it''s. A null input comes back as null, and callers that wrap it in quotes then produce the
     * text 'null'.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''"); }
    
	/**
	 * Inserts a session row and returns the id read back afterwards, or -1 when an exception stops
	 * the insert or the read. parseDate is set to the database's current time, not to any
	 * argument.
	 */
	public int insertIntoLogId(String userName,String machineName,String appName, String fileName,
                               String startDate, String endDate, long msgCount) {
		int row = 0;
        int logId = -1;
        String sql = null;
        try {
            sql = "INSERT INTO ServerLogID ";
            sql += "(userName, machineName, appName,fileName, startDate, endDate, parseDate, msgCount) VALUES(";
            sql = sql + "'" + escapeSql(userName) + "'";
            sql = sql + ", '" + escapeSql(machineName) + "'";
            sql = sql + ", '" + escapeSql(appName) + "'";
            sql = sql + ", '" + escapeSql(fileName) + "'";
            // A null argument or the text "null" stores a SQL null instead of passing through
            // timeStamp.
            if (startDate == null || startDate.equalsIgnoreCase("null")) {
                sql = sql + ", null";
            } else {
                sql += ", " + timeStamp(startDate); }
            if (endDate == null || endDate.equalsIgnoreCase("null")) {
                sql = sql + ", null";
            } else {
                sql += ", " + timeStamp(endDate); }
            sql += ", " + timeStamp("now");
            sql += ", " + msgCount + ")";
            execSQL(sql); 
            // The new id is taken as the highest logId for this user name; the loop keeps the
            // value from the last row read.
            sql = "select max(logId) from ServerLogID ";
            sql += "where userName = '" + escapeSql(userName) + "'";
         	ResultSet rs = getResultSet(sql);
            while (rs.next()){
                logId = rs.getInt(1); }
		}catch (SQLException e){
			System.out.println("SQLError, couldn't insert log entry into ServerLogId: "
                               + sql + "\r\n" + e.toString());
			}
		catch (Exception e){
			System.out.println("Error, couldn't insert log entry into ServerLogId: "
                               + e.toString()); }
		return logId;
		}
		
	/**
	 * With add true, msgCount is added to the stored count; with add false, it replaces the count.
	 * The end date is then set in a second statement, and the given logId is returned unchanged.
	 */
	public int updateLogId(int logId, String endDate, long msgCount, boolean add) {
		int row = 0;
        String sql = null;
        if (add) {
            sql =  "update ServerLogID set msgCount = msgCount + " + msgCount; }
        else
            sql =  "update ServerLogID set msgCount = " + msgCount;
        sql = sql + " where logId = " + logId;
        execSQL(sql);
        // endDate goes through timeStamp, so "now" sets the database's current time.
        sql =  "update ServerLogID set endDate = " + timeStamp(endDate);
        sql = sql + " where logId = " + logId;
        execSQL(sql);
        return logId; }
        
    /**
     * Adds msgCount to the stored count and returns the given logId.
     */
    public int updateMsgCount(int logId, long msgCount) {
        int row = 0;
        String sql = null;
        sql =  "update ServerLogID set msgCount = msgCount + " + msgCount;
        sql = sql + " where logId =" + logId;
        execSQL(sql);
        return logId; }
        
    /**
     * Sets the end date through timeStamp, so "now" is accepted, and returns the given logId.
     */
    public int updateEndDate(int logId, String endDate) {
        int row = 0;
        String sql = null;
        sql =  "update ServerLogID set endDate = " + timeStamp(endDate);
        sql = sql + " where logId =" + logId;
        execSQL(sql);
        return logId; }
        
	/**
	 * Reuses the statement prepared in the constructor. Values are bound by position to its nine ?
	 * marks, and then the statement runs.
	 */
	public boolean insertIntoLogDetail(int logId, String msgType, String module,
                                       String severity, String msgSource, String timeStamp,
                                       String message, String detail, String linkObject) {
        boolean success = false;
        // bound in the column order of ServerLogDetail: logId, serverName, appName, dbName,
        // userName, entryDate, msgType, msgNumber, msgText
        bindInt(1, logId);
        bindString(2, msgSource);
        bindString(3, module);
        bindString(4, detail);
        bindString(5, linkObject);
        // Timestamp.valueOf needs the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
        // IllegalArgumentException otherwise, which this method does not catch.
        bindTimestamp(6, Timestamp.valueOf(timeStamp));
        bindString(7, msgType);
        bindString(8, severity);
        bindString(9, message);
        execPreparedStmt();
        return success;
        }
		
    /**
     * The values go into params, one for each ? of the returned query, in order; the table, the
     * columns, the conditions and the value of an "is" condition are the callers' own words.
     */
    private String getServerLogInfoQuery(String table, String [] cols,
                                                      String [] conds, String [] vals, List params) {
        // If the first column or the first value is null, there is no where clause and every row
        // is returned. Otherwise each index with a non-null column and value adds one condition,
        // joined by AND. conds needs an entry at each such index, and vals must be as long as
        // cols.
        String sql = "";
        int i;
        // SQL Statement must return all columns
        if (cols == null || cols[0] == null || vals == null || vals[0] == null) {
            sql = "select * from " + table; }
        else {
            sql = "select * from " + table + " where ";
            for (i=0; i<cols.length; i++) {
                if (i > 0 && cols[i] != null && vals[i] != null) {
                    sql += " AND "; }
                if (cols[i] == null || vals[i] == null) {
                    }
                else if (conds[i].equalsIgnoreCase("is")) {
                    // An "is" condition writes its value straight into the SQL, e.g. endDate is
                    // null, and adds nothing to params.
                    sql = sql + cols[i] + " " + conds[i] + " " + vals[i]; }
                else if (cols[i].equalsIgnoreCase("logid")) {
                    // Example: cols {msgType, logId}, conds {=, >}, vals {E, 5} gives where
                    // msgType = ? AND logId > ? with params [E, 5].
                    sql = sql + cols[i] + " " + conds[i] + " ?";
                    params.add(vals[i]); }
                else if (cols[i].equalsIgnoreCase("enddate") ||
                    cols[i].equalsIgnoreCase("startdate") ||
                    cols[i].equalsIgnoreCase("entrydate") ||
                    cols[i].equalsIgnoreCase("parsedate")) {
                    sql = sql + cols[i] + " " + conds[i] + " ?";
                    // Values for the four date columns are turned into Timestamp objects, so they
                    // must be in the Timestamp.valueOf form.
                    params.add(Timestamp.valueOf(vals[i])); }
                else {
                    sql = sql + cols[i] + " " + conds[i] + " ?";
                    params.add(vals[i]); } } }
        return sql; }
		
	/**
	 * Returns the matching rows of the given table as XML text, or an empty string if the query
	 * fails.
	 */
	public String getServerLogInfo(String table, String [] cols,
                                                      String [] conds, String [] vals) {
        String results = "";	
        List params = new ArrayList();
        String sql = getServerLogInfoQuery(table, cols, conds, vals, params);
		return runSelectSQL(sql, params.toArray()); }
		
    /**
     * Queries ServerLogDetail and, unlike getServerLogInfo, leaves the result open in the session
     * so getNextServerLogDetailSet can continue from it.
     */
    public String getFirstServerLogDetailSet(StoreService service, ServiceContext ctx, String [] cols,
                                  String [] conds, String [] vals) {
        String results = "";
        String tbl = "ServerLogDetail";
        List params = new ArrayList();
        String sql = getServerLogInfoQuery(tbl, cols, conds, vals, params);
		return runSelectSQL(service, ctx, sql, params.toArray()); }
		
	/**
	 * Same query as getServerLogInfo, but the rows are rendered to HTML by transformQuery.
	 */
	public String getServerLogInfoAsHtml(String table, String [] cols,
                                                      String [] conds, String [] vals) {
        String results = "";
        List params = new ArrayList();
        String sql = getServerLogInfoQuery(table, cols, conds, vals, params);
		return transformQuery(sql, params.toArray()); }
		
	/**
	 * Runs the query into a newly built DOM document, then applies the serverlog.xsl resource
	 * found next to this class to produce HTML text. Any exception is printed and an empty string
	 * is returned.
	 */
	public String transformQuery(String sql, Object... params) {
		String easHome = System.getProperty("EAS_HOME");
		String mapProperties = easHome + File.separator
                       + "eas" + File.separator + "server"
                       + File.separator + "ServerlogXML.properties";
		InputStream is = getClass().getResourceAsStream("serverlog.xsl");
        XslTransformer xsl = null;
		String results = "";
		String header = "";
		StringWriter writer = null;
		PrintWriter pwriter = null;
		XMLDocument doc = null;

		Document document = null;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.newDocument();  // Create from whole cloth
		}
		catch (ParserConfigurationException pce)
		{
			pce.printStackTrace();
			// Parser with specified options can't be built
		}

		writer = new StringWriter();
		pwriter = new PrintWriter(new BufferedWriter(writer));

		try
		{
			JDBCXMLProperties map =
				new db2xml.util.JDBCXMLProperties(mapProperties);
			setMapProperties(map, sql, params);
			// The stylesheet is applied here by XslTransformer, so the JDBCXML2 default stylesheet
			// is turned off and its output is set to a DOM.
			map.setProperty("stylesheetURL", new URL("file", null, "serverlog.xsl").toExternalForm());
			map.setBooleanProperty("usedefaultStylesheet", false);
			map.setProperty("out", "dom");
			JDBCXML2 xml = new JDBCXML2(map, document);
			xml.generateDOM();	          // Generate as DOM to satisfy XSL processor
			// Get context and use XSL processor to generate HTML
			XslTransformer xmlxsl = new XslTransformer();
			xmlxsl.transform(xml.getDocument(), is, pwriter);
			results = writer.toString();
			xml.closeDatabase();
		}
		catch (Exception e)
		{
			System.out.println("runSelectSQL >>> " + e.toString());

		}
		finally
		{
			if (doc != null)
			{
				doc.deleteTmpFiles();
			}
		}
        return results; }		
		

	/**
	 * Runs the query once, writes the rows as XML with an internal DTD, and closes the database
	 * before returning. Any exception leaves the result empty.
	 */
	public String runSelectSQL(String sql, Object... params)
	{
		String easHome = System.getProperty("EAS_HOME");
		String mapProperties = easHome + File.separator
			+ "eas" + File.separator + "server"
			+ File.separator + "ServerlogXML.properties";

		StringWriter writer = null;
		PrintWriter pwriter = null;
        String results = "";
		XMLDocument doc = null;

		writer = new StringWriter();
		pwriter = new PrintWriter(new BufferedWriter(writer));

		try
		{
			JDBCXMLProperties map =
				new db2xml.util.JDBCXMLProperties(mapProperties);
			setMapProperties(map, sql, params);
			JDBCXML2 xml = new JDBCXML2(map);
			xml.generateXML();	          // Generate data as XML

			// Get recently created temp file and write out XML
			doc = xml.getXMLDocument();
			doc.writeDocWithInternalDTD(pwriter);
			results = writer.toString();
			xml.closeDatabase();
		}
		catch (Exception e)
		{
			System.out.println("runSelectSQL >>> " + e.toString());
		}
		finally
		{
			// Temporary files of the generated document are removed whether or not writing
			// succeeded, once the document has been obtained.
			if (doc != null)
			{
				doc.deleteTmpFiles();
			}
		}
		return results; }
		
	/**
	 * Does the same as the other runSelectSQL but does not close the database. The JDBCXML2 is
	 * stored in the session under "jdbcxml" for getNextServerLogDetailSet and
	 * closeServerLogDetailSet.
	 */
	public String runSelectSQL(StoreService service, ServiceContext context, String sql, Object... params)
	{
		String easHome = System.getProperty("EAS_HOME");
		String mapProperties = easHome + File.separator
			+ "eas" + File.separator + "server"
			+ File.separator + "ServerlogXML.properties";

		StringWriter writer = null;
		PrintWriter pwriter = null;
        String results = "";
		XMLDocument doc = null;

		writer = new StringWriter();
		pwriter = new PrintWriter(new BufferedWriter(writer));

		try {
			JDBCXMLProperties map =
				new db2xml.util.JDBCXMLProperties(mapProperties);
			setMapProperties(map, sql, params);
			JDBCXML2 xml = new JDBCXML2(map);
			xml.generateXML();	          // Generate data as XML
			// Get recently created temp file and write out XML
			doc = xml.getXMLDocument();
			doc.writeDocWithInternalDTD(pwriter);
			results = writer.toString();
            // Keep the open result set in the session for the following pages
            service.set(context, DefaultScopeType.SESSION_SCOPE, "jdbcxml", xml); }
		catch (Exception e) {
			System.out.println("runSelectSQL >>> " + e.toString()); }
		finally {
			if (doc != null) { doc.deleteTmpFiles(); } }
		return results; }
		
	/**
	 * Continues from the JDBCXML2 stored by getFirstServerLogDetailSet by calling generateXML2,
	 * and returns an empty string when the session holds none or an exception occurs.
	 */
	public String getNextServerLogDetailSet(StoreService service, ServiceContext context) {
		StringWriter writer = null;
		PrintWriter pwriter = null;
        String results = "";
		XMLDocument doc = null;
		writer = new StringWriter();
		pwriter = new PrintWriter(new BufferedWriter(writer));
		try {
            JDBCXML2 xml = (JDBCXML2)service.get(context, DefaultScopeType.SESSION_SCOPE, "jdbcxml");
            if (xml == null) { return results; }
            xml.generateXML2();	          // Generate data as XML
            // Get recently created temp file and write out XML
            doc = xml.getXMLDocument();
            doc.writeDocWithInternalDTD(pwriter);
            results = writer.toString(); }
		catch (Exception e) {
			System.out.println("runSelectSQL >>> " + e.toString()); }
		finally {
			if (doc != null) { doc.deleteTmpFiles(); } }
		return results; }
		
	/**
	 * Closes the database of the stored result set; call it after the last
	 * getNextServerLogDetailSet.
	 */
	public void closeServerLogDetailSet(StoreService service, ServiceContext context) {
        try {
            JDBCXML2 xml = (JDBCXML2)service.get(context, DefaultScopeType.SESSION_SCOPE, "jdbcxml");
            if (xml != null) {
                xml.closeDatabase(); } }
        catch (Exception e) {
            System.out.println("closeServerLogDetailSet >>> " + e.toString()); } }
		
	public void deleteLogSession(int logId){
		String userName = null;
		Locale loc = Locale.getDefault();
		int row = 0;
        String sql = null;
        // Detail rows are deleted before the ID row, so a failure of the second statement leaves
        // an ID row without details rather than details without an ID row.
        execSQL("DELETE FROM ServerLogDetail WHERE logId = "+ logId); 
        execSQL("DELETE FROM ServerLogID WHERE LogId = "+ logId); }
     
    /**
     * params are the values of the ? marks of sql, in order.
     */
    private void setMapProperties(JDBCXMLProperties map, String sql, Object[] params) {
        Properties eventLogProperties = PropertyManager.getPropertySet("server","dao.properties");
        String driver = "com.ralnetia.eas.server.EASDriver";
        String user = eventLogProperties.getProperty("eas.user");
        String password = eventLogProperties.getProperty("eas.password");
        String url = eventLogProperties.getProperty("eas.url");
        String db = eventLogProperties.getProperty("eas.database");
        String decryptPassword;
        // For the embedded database, the user, password and URL from the properties are ignored
        // and fixed values are used.
        if (db.equalsIgnoreCase("embedded")) {
            user = "eas";
            // The embedded database always uses a fixed password
		    decryptPassword = "EMBEDDED_DB_PASSWORD";
            url = dbmsUtils.JDBC_URL_BASIC; }
        else {
            try {
                decryptPassword = new Encryption().decrypt(password); }
            catch (Exception e){
                // If decryption fails, the stored password is used as it is.
                decryptPassword = password; } }
        map.setProperty("dbQuery", sql);
        // The values are an Object array, so they are stored with put rather than setProperty.
        map.put("dbQueryValues", params);
        map.setProperty("dbURL", url);
        map.setProperty("driverClass", driver);
        map.setProperty("user", user);
        map.setProperty("password", decryptPassword); }
}
