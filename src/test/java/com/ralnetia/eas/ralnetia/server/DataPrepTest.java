/*
 * Exercises the data preparation handlers of the EAS server end to end. Setup creates one
 * application with databases Text, Sql and Rules, uploads small text data objects, and fills a
 * MariaDB database with a sales table. Each test sends named commands with Properties through the
 * admin's CommandRequestor and reads the replies, either with the matching XML classes or by
 * searching the reply text. All tests share the application, so a test that needs outline members
 * runs its own dimension build first.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.ApplyFieldAttributes;
import com.ralnetia.eas.net.xml.ApplyRules;
import com.ralnetia.eas.net.xml.DataPrepObject;
import com.ralnetia.eas.net.xml.DataPrepRulesObject;
import com.ralnetia.eas.net.xml.DataRecordList;
import com.ralnetia.eas.net.xml.ParseDBHeader;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.SQLDataList;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionSplit;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ReplaceRuleInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.RuleInfo;
import com.ralnetia.eas.ralnetia.api.core.RalnetiaObject;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.RestructureOption;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPRecord;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.server.AppManServlet;
import com.ralnetia.maxl.MaxlManager;
import com.ralnetia.eas.testsupport.EasTestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

/** Rules objects, data files, data load and dimension build, through the server's handlers. */
class DataPrepTest
{
    static final String APP = "DataPrep";
    static final String SQL_DB = "prepsql";
    /**
     * srv and c serve the EAS side of the tests; ess is an OLAP session of the admin, used for
     * MaxL statements and object uploads.
     */
    static EasTestServer srv;
    static CommandRequestor c;
    static EssSession ess;

    @BeforeAll
    static void up() throws Exception
    {
        srv = EasTestServer.get();
        c = srv.loginAdmin();
        ess = srv.plantOlapSession(EasTestServer.ADMIN_USER);
        // The application must exist before its databases, and the databases before any object is
        // put into them.
        ess.execute("create application " + APP);
        for (String db : new String[] {"Text", "Sql", "Rules"})
            ess.execute("create database " + APP + "." + db);
        // Each record gives family, product, alias and market, in the field order of buildRules.
        // The Root Beer and Chips records leave the alias field empty.
        putText("Text", "dims", "Drinks,Cola,Cola Classic,East\nDrinks,Root Beer,,West\nSnacks,Chips,,East\n");
        // A free-form load without rules: fields are separated by spaces, so the quotes keep "Root
        // Beer" as one member name. Gum matches no member.
        putText("Text", "sales", "Cola East 100\nChips West 7\nGum East 3\n\"Root Beer\" East 20\n");
        // Two comma records whose first field holds a dash, used by the split tests.
        putText("Rules", "raw", "100-East,Cola\n200-West,Chips\n");
        try (Connection sql = DriverManager.getConnection("jdbc:mariadb://localhost:3306/", "root", "");
             Statement st = sql.createStatement())
        {
            // Dropping first lets the setup run again after an earlier run left the database
            // behind.
            st.execute("DROP DATABASE IF EXISTS " + SQL_DB);
            st.execute("CREATE DATABASE " + SQL_DB);
            st.execute("CREATE TABLE " + SQL_DB + ".sales (family VARCHAR(20), product VARCHAR(20), market VARCHAR(20), amount DOUBLE)");
            // East rows are Cola 5 and Chips 7, and the single West row is Cola 6; the SQL test
            // filters on these amounts.
            st.execute("INSERT INTO " + SQL_DB + ".sales VALUES ('Drinks','Cola','East',5),('Drinks','Cola','West',6),('Snacks','Chips','East',7)");
        }
    }

    @AfterAll
    static void down() throws Exception
    {
        // Cascade also removes the three databases and every object put into them.
        ess.execute("drop application " + APP + " cascade");
        try (Connection sql = DriverManager.getConnection("jdbc:mariadb://localhost:3306/", "root", "");
             Statement st = sql.createStatement())
        {
            st.execute("DROP DATABASE IF EXISTS " + SQL_DB);
        }
    }

    static void putText(String db, String name, String text) throws Exception
    {
        File f = File.createTempFile("textdata", ".txt");
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        // 0x800 is the type given to uploaded text objects; the same value appears below as
        // dataObjectType and, in decimal, as File_type 2048. A nonzero return fails the test
        // before the temporary file is deleted.
        assertEquals(0, EssCoreJni.putObject(ess.getContextHandle(), 0x800, APP, db, name, f.getPath(), false));
        f.delete();
    }

    static Properties params(String db, String... kv)
    {
        // Every handler needs the server, application and database. Further arguments come as
        // name, value pairs, so kv must have an even length, and a later pair replaces an earlier
        // setting of the same name.
        Properties p = new Properties();
        p.setProperty("servername", EasTestServer.OLAP_SERVER);
        p.setProperty("appname", APP);
        p.setProperty("dbname", db);
        for (int i = 0; i < kv.length; i += 2)
            p.setProperty(kv[i], kv[i + 1]);
        return p;
    }

    static FieldAttributeInfo field(int type, int number, String dim)
    {
        FieldAttributeInfo f = new FieldAttributeInfo();
        f.setGenerationType((short) type);
        f.setGenerationValue((short) number);
        f.setDimensionName(dim);
        return f;
    }

    /** Rules of a generation-reference build of Product (family, product, alias) and Market. */
    static RulesObject buildRules(short delimiter)
    {
        RulesObject r = new RulesObject();
        r.setDelimiterType(delimiter);
        LinkedList fields = new LinkedList();
        // Following the comment above: generation 2 and 3 of Product for family and product, then
        // the alias of generation 3, then generation 2 of Market. The field count set below
        // matches these four entries.
        fields.add(field(1, 2, "Product"));
        fields.add(field(1, 3, "Product"));
        fields.add(field(3, 3, "Product"));
        fields.add(field(1, 2, "Market"));
        r.setFieldAttributeInfoList(fields);
        r.setNumFields((short) 4);
        ArrayList updates = new ArrayList();
        for (String dim : new String[] {"Product", "Market"})
        {
            OutlineUpdateInfo u = new OutlineUpdateInfo();
            u.setDimName(dim);
            u.setAddMbrOption((short) 1);
            updates.add(u);
        }
        // Gives each of the two dimensions an OutlineUpdateInfo with add option 1, so the build
        // may change both.
        r.getGlobalInfoObject().getDimBuildSettingsObject().setOutlineUpdateInfoList(updates);
        return r;
    }

    static void saveRules(String db, String name, RulesObject r) throws Exception
    {
        // FileName is empty and the rules travel as exported XML in save_XML. A reply whose text
        // contains status="0" counts as success.
        String reply = c.sendCommandGetString("SaveRulesObject", params(db, "objectname", name, "FileName", "",
            "save_XML", new DataPrepRulesObject().exportXml(r, new ArrayList()).toString()));
        assertTrue(reply.contains("status=\"0\""), reply);
    }

    static RulesObject readRules(String db, String name) throws Exception
    {
        DataPrepRulesObject x = new DataPrepRulesObject();
        // lock false reads the rules without locking them, so a later rename, delete or lock in
        // the same test is not blocked.
        x.importXml(c.sendCommandGetString("ReadRulesObject", params(db, "objectname", name, "lock", "false")));
        return x.getRulesObject();
    }

    static String xml(Object o) throws Exception
    {
        // Wraps a single object in a GenericXmlObject so it can be passed as a string parameter,
        // such as the outline identifier or the restructure option.
        GenericXmlObject g = new GenericXmlObject();
        g.add(o);
        return g.exportXmlAsString();
    }

    static String members(String db, String dim) throws Exception
    {
        // The reply is raw text; callers only check whether member names appear in it.
        return c.sendCommandGetString("GetOutlineMemberList", params(db, "MemberName", dim, "AliasTableName", "",
                                                                     "UseAliases", "FALSE"));
    }

    static int cells(String db) throws Exception
    {
        String reply = c.sendCommandGetString("OutlineViewGetCellCount", params(db, "CellReference", ""));
        // The count may come either as element text or as a quoted attribute value, and the first
        // match of either form is used. For example, a reply holding >  3  < gives group 1 = "3",
        // and count="2" gives group 2 = "2".
        Matcher m = Pattern.compile(">\\s*(\\d+)\\s*<|\"(\\d+)\"").matcher(reply);
        assertTrue(m.find(), reply);
        return Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(2));
    }

    /** Runs a load or build through its handler (more: further parameters); the first message of the reply. */
    static RalnetiaMessage load(String command, String db, String rules, int dataType, String data, boolean background,
                                String... more) throws Exception
    {
        // rules == null leaves the rules location empty, which runs a free-form load. The database
        // login is root with an empty password, errors go to no file, and abortOnError is false
        // unless more overrides it.
        Properties p = params(db, "backgroundprocess", "" + background, "rulesObjectServer", EasTestServer.OLAP_SERVER,
                              "rulesObjectApp", rules == null ? "" : APP, "rulesObjectDb", rules == null ? "" : db,
                              "rulesObjectType", "8", "rulesObjectFile", rules == null ? "" : rules,
                              "dataObjectServer", EasTestServer.OLAP_SERVER, "dataObjectApp", APP,
                              "dataObjectDb", db, "dataObjectType", "" + dataType,
                              "dataObjectFile", data, "username", "root", "password", "", "errorFile", "",
                              "abortOnError", "false");
        for (int i = 0; i < more.length; i += 2)
            p.setProperty(more[i], more[i + 1]);
        BinaryMessage reply = new BinaryMessage();
        // The reply arrives as a binary message. Its XML messages are imported before
        // deleteMessageFiles, which removes the files they were read from. Only the first message
        // is returned, and a reply with no messages makes get(0) throw.
        reply.unpackMessage(c.sendCommand(command, p));
        RalnetiaMessageList list = new RalnetiaMessageList();
        list.importXml(reply.getXmlMessages());
        reply.deleteMessageFiles();
        return (RalnetiaMessage) list.getList().get(0);
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception
    {
        // Polls up to 100 times at 100 ms, so about ten seconds. The final call is asserted
        // separately, so a condition that becomes true only at the last moment still passes.
        for (int i = 0; i < 100 && !done.call(); i++)
            Thread.sleep(100);
        assertTrue(done.call());
    }

    @Test
    void rulesObjectsAreKeptOnTheServer() throws Exception
    {
        // A round trip through the server: the delimiter and the third field's alias setting (type
        // 3 on Product) must survive saving and reading.
        saveRules("Rules", "build", buildRules(RulesObject.COMMA_DELIMITER));
        RulesObject back = readRules("Rules", "build");
        assertEquals(RulesObject.COMMA_DELIMITER, back.getDelimiterType());
        FieldAttributeInfo third = (FieldAttributeInfo) back.getFieldAttributeInfoList().get(2);
        assertEquals(3, third.getGenerationType());
        assertEquals("Product", third.getDimensionName());

        // The copy goes from database Rules to Text under a new name. The rename that follows is
        // then checked through the list, which must hold only the new name.
        c.sendCommandGetString("RulesObjectCopy", params("Rules", "srcservername", EasTestServer.OLAP_SERVER,
            "srcappname", APP, "srcdbname", "Rules", "srcobjectname", "build", "destservername", EasTestServer.OLAP_SERVER,
            "destappname", APP, "destdbname", "Text", "destobjectname", "build2"));
        c.sendCommandGetString("RulesObjectRename", params("Text", "oldobjectname", "build2", "newobjectname", "build3"));
        String list = c.sendCommandGetString("RulesObjectGetList", params("Text"));
        assertTrue(list.contains("build3") && !list.contains("build2"), list);
        assertEquals(4, readRules("Text", "build3").getFieldAttributeInfoList().size());

        String locked = c.sendCommandGetString("RulesObjectLock", params("Text", "objectname", "build3"));
        assertTrue(locked.contains("status=\"0\""), locked);
        String unlocked = c.sendCommandGetString("RulesObjectUnlock", params("Text", "objectname", "build3"));
        assertTrue(unlocked.contains("status=\"0\""), unlocked);
        // ObjectType 8 is the rules type used in load as well; unlock false deletes without a
        // separate unlock step.
        c.sendCommandGetString("NamedObjectDelete", params("Text", "objectname", "build3", "ObjectType", "8", "unlock", "false"));
        assertFalse(c.sendCommandGetString("RulesObjectGetList", params("Text")).contains("build3"));
    }

    @Test
    void aDataFileIsReadSplitAndChangedByTheRules() throws Exception
    {
        DataRecordList records = new DataRecordList();
        // A RecordViewCount of 10 from record 1 covers both records of raw, and they come back as
        // whole lines without any splitting.
        records.importXml(c.sendCommandGetString("ReadDataFile", params("Rules", "objectname", "raw",
            "RecordViewCount", "10", "StartRecord", "1", "File_type", "2048")));
        assertEquals(Arrays.asList("100-East,Cola", "200-West,Chips"), records.getDataRecordList());

        ArrayList dp = new ArrayList();
        for (Object r : records.getDataRecordList())
            dp.add(new DPRecord((String) r, new ArrayList()));
        ApplyRules split = new ApplyRules();
        // delimiterType 0 with delimiter "," splits each record at commas, so "100-East,Cola"
        // becomes the two fields "100-East" and "Cola".
        split.importXml(c.sendCommandGetString("ApplyDelimiter", params("Rules", "delimiterType", "0", "delimiter", ",",
            "fixedColWidth", "0", "applyDelimiter_XML", new ApplyRules().exportXml(new ArrayList(), dp, new ArrayList()).toString())));
        assertEquals(Arrays.asList("100-East", "Cola"), ((DPRecord) split.getDPRecordList().get(0)).getFieldList());

        RuleInfo rule = new RuleInfo();
        ActionSplit cut = rule.createActionSplitObject();
        // Column 1 is the first field, as the result shows: cutting 3 characters turns "200-West"
        // into "200" and "-West", so the record grows from two fields to three.
        cut.setColumn((short) 1);
        cut.setNumChars((short) 3);
        rule.setRuleAction(cut);
        ArrayList rules = new ArrayList(Arrays.asList(rule));
        ApplyRules applied = new ApplyRules();
        applied.importXml(c.sendCommandGetString("ApplyRules", params("Rules",
            "applyRules_XML", new ApplyRules().exportXml(rules, split.getDPRecordList(), new ArrayList()).toString())));
        assertEquals(Arrays.asList("200", "-West", "Chips"), ((DPRecord) applied.getDPRecordList().get(1)).getFieldList());

        // a field edit replaces whole words only, regardless of case
        ReplaceRuleInfo west = new ReplaceRuleInfo();
        west.setFindStr("west");
        west.setReplaceStr("East");
        west.setMatchWholeWord(true);
        west.setReplaceAllOccurances(true);
        FieldAttributeInfo second = new FieldAttributeInfo();
        second.setReplaceInfoList(new ArrayList(Arrays.asList(west)));
        // One record with two fields. The first attribute is empty, so only the second field is
        // edited.
        ArrayList twoFields = new ArrayList(Arrays.asList(new DPRecord("x", new ArrayList(Arrays.asList("a", "-West Westerly")))));
        ApplyFieldAttributes edited = new ApplyFieldAttributes();
        edited.importXml(c.sendCommandGetString("ApplyFieldAttributes", params("Rules", "applyFieldAttributes_XML",
            new ApplyFieldAttributes().exportXml(new LinkedList(Arrays.asList(new FieldAttributeInfo(), second)), twoFields,
                                                 new ArrayList()).toString())));
        // In "-West Westerly", the lower-case find string matches "West" after the dash, while
        // "Westerly" is not a whole word match and stays as it is.
        assertEquals("-East Westerly", ((DPRecord) edited.getDPRecordList().get(0)).getFieldList().get(1));

        ParseDBHeader parsed = new ParseDBHeader();
        ArrayList headerRecord = new ArrayList(Arrays.asList(new DPRecord("", new ArrayList(Arrays.asList("GEN2,Product", "Sales")))));
        // The header field "GEN2,Product" becomes a generation reference, type 1 and value 2 on
        // Product, and the plain field "Sales" becomes the name of the second attribute.
        parsed.importXml(c.sendCommandGetString("ParseDBHeader", params("Rules", "parseDBHeader_XML",
            new ParseDBHeader().exportXml(new LinkedList(), headerRecord, new ArrayList()).toString())));
        FieldAttributeInfo gen = (FieldAttributeInfo) parsed.getFieldAttributeInfoList().get(0);
        assertEquals(1, gen.getGenerationType());
        assertEquals(2, gen.getGenerationValue());
        assertEquals("Product", gen.getDimensionName());
        assertEquals("Sales", ((FieldAttributeInfo) parsed.getFieldAttributeInfoList().get(1)).getName());

        // Asks for one record from the start of raw, which is its first line.
        String header = c.sendCommandGetString("ReadHeaderRecord", params("Rules", "objectname", "raw",
            "RecordViewCount", "1", "StartRecord", "1"));
        assertTrue(header.contains("100-East,Cola"), header);
        assertTrue(c.sendCommandGetString("TextFileGetList", params("Rules")).contains("raw"));
    }

    @Test
    void aRecordBeginningWithAnEmptyFieldKeepsItsColumns() throws Exception
    {
        // The record starts with a tab, so its first field is empty.
        putText("Rules", "lead", "\tCola\t5\n");
        DataRecordList records = new DataRecordList();
        records.importXml(c.sendCommandGetString("ReadDataFile", params("Rules", "objectname", "lead",
            "RecordViewCount", "10", "StartRecord", "1", "File_type", "2048")));
        // The record comes back unchanged, including the leading tab, so the empty first field is
        // not dropped.
        assertEquals(Arrays.asList("\tCola\t5"), records.getDataRecordList());
    }

    @Test
    void aParsedHeaderGivesOneFieldAttributePerField() throws Exception
    {
        ParseDBHeader parsed = new ParseDBHeader();
        ArrayList headerRecord = new ArrayList(Arrays.asList(new DPRecord("", new ArrayList(Arrays.asList("GEN2,Product", "Sales")))));
        parsed.importXml(c.sendCommandGetString("ParseDBHeader", params("Rules", "parseDBHeader_XML",
            new ParseDBHeader().exportXml(new LinkedList(), headerRecord, new ArrayList()).toString())));
        // Two header fields give exactly two attributes, so the comma inside "GEN2,Product" does
        // not make a field of its own.
        assertEquals(2, parsed.getFieldAttributeInfoList().size());
    }

    @Test
    void dimensionBuildAndDataLoadFromATextFile() throws Exception
    {
        saveRules("Text", "dimbld", buildRules(RulesObject.COMMA_DELIMITER));
        // Adds the families, products, aliases and markets of dims to the Text outline. The member
        // checks below depend on this build.
        load("BuildDimension", "Text", "dimbld", 0x800, "dims", false);
        String products = members("Text", "Product");
        assertTrue(products.contains("Drinks") && products.contains("Root Beer") && products.contains("Chips"), products);
        assertTrue(members("Text", "Market").contains("West"));
        // a build whose data file can't be read: the reply names the file
        RalnetiaMessage unread = load("BuildDimension", "Text", "dimbld", 0x800, "nodims", false);
        assertTrue(unread.getStatus() != 0 && unread.getMessage().contains("nodims"), unread.getMessage());

        // with rules and abort on error, a load stops at the record naming Gum: the record before it
        // is kept, the load is the last one, and the reply names the reason
        RulesObject comma = new RulesObject();
        comma.setDelimiterType(RulesObject.COMMA_DELIMITER);
        saveRules("Text", "dataload", comma);
        putText("Text", "abort", "Cola,East,1\nGum,East,3\nChips,West,7\n");
        // The abortOnError pair overrides the false default that load sets.
        RalnetiaMessage aborted = load("ImportData", "Text", "dataload", 0x800, "abort", false, "abortOnError", "true");
        assertTrue(aborted.getStatus() != 0 && aborted.getMessage().contains("Gum"), aborted.getMessage());
        // Only Cola,East,1 was loaded before the load stopped at Gum, which leaves one cell.
        assertEquals(1, cells("Text"));
        assertTrue(DatabasePrimitives.getProperties(ess, APP, "Text").getModifications().stream()
                       .anyMatch(r -> ((DatabaseProperties.DbReqInfo) r).getDbReqType() == 0), "the aborted load is listed");

        // free-form load without rules; the record naming Gum (no such member) is rejected
        long before = System.currentTimeMillis() / 1000;
        load("ImportData", "Text", null, 0x800, "sales", false);
        // Cola East (now 100), Chips West 7 and Root Beer East 20 are loaded and Gum is rejected.
        // Cola East replaces the cell from the aborted load, so the count goes from 1 to 3 and not
        // to 4.
        assertEquals(3, cells("Text"));
        // the database properties' Modifications list the load with its user and times
        DatabaseProperties.DbReqInfo loaded = null;
        // Request type 0 marks data loads, as the check above it shows. The loop keeps the last
        // such entry in the list.
        for (Object r : DatabasePrimitives.getProperties(ess, APP, "Text").getModifications())
            if (((DatabaseProperties.DbReqInfo) r).getDbReqType() == 0)
                loaded = (DatabaseProperties.DbReqInfo) r;
        assertNotNull(loaded, "the data load is listed");
        assertEquals(EasTestServer.OLAP_USER, loaded.getUserName());
        long start = loaded.getStartTime().getTimeValue(), end = loaded.getEndTime().getTimeValue();
        assertTrue(before <= start && start <= end && end <= System.currentTimeMillis() / 1000, start + " " + end);

        // a member dropped from the outline takes its data with it at the restructure
        GenericXmlObject opened = new GenericXmlObject();
        opened.importXml(c.sendCommandGetString("OutlineEditOpen", params("Text")));
        // The identifier is the XML of the handle returned by OutlineEditOpen, and every later
        // edit command must carry it. The same Properties object is reused and extended.
        Properties edit = params("Text", "identifier", xml(opened.getData()[0]), "dimensionname", "Product", "parentname", "Snacks");
        GenericXmlObject snacks = new GenericXmlObject();
        snacks.importXml(c.sendCommandGetString("OutlineEditGetChildren", edit));
        // In dims, Snacks has only Chips as a child, so the first child returned is Chips.
        Member chips = (Member) snacks.getData()[0];
        edit.setProperty("membername", "Chips");
        edit.setProperty("memberhandle", "" + chips.getHandle());
        c.sendCommandGetString("OutlineEditDeleteMember", edit);
        // The deletion is written to the outline before the restructure, and the restructure
        // option ALL_DATA is passed as its XML.
        c.sendCommandGetString("OutlineEditWrite", edit);
        edit.setProperty("restructure", xml(RestructureOption.ALL_DATA));
        c.sendCommandGetString("OutlineEditRestructure", edit);
        c.sendCommandGetString("OutlineEditClose", edit);
        // Removing Chips takes its Chips West cell with it, so the count drops from 3 to 2.
        assertEquals(2, cells("Text"));
    }

    @Test
    void aSqlSourceIsListedReadBuiltAndLoadedInTheBackground() throws Exception
    {
        String dsns = c.sendCommandGetString("GetDSNList", params("Sql"));
        assertTrue(dsns.contains(SQL_DB), dsns);
        Properties read = params("Sql", "sqlServerName", "", "sqlAppName", "",
            "sqlDbName", "", "select", "product, amount", "from", "sales", "where", "market = 'East'",
            "dataSourceName", SQL_DB, "username", "root", "password", "", "dictionary", "", "RecordViewCount", "10",
            "StartRecord", "0", "sqlMap", "0");
        String rows = c.sendCommandGetString("ReadSQLRecords", read);
        // The header names the amount column and the East rows include Chips. The West amount 6
        // does not appear, which shows that the where clause was applied.
        assertTrue(rows.contains("amount") && rows.contains("Chips") && !rows.contains("6.0"), rows);
        // a wrong password: an error status with the database's message
        read.setProperty("password", "wrong");
        SQLDataList denied = new SQLDataList();
        denied.importXml(c.sendCommandGetString("ReadSQLRecords", read));
        RalnetiaMessage m = (RalnetiaMessage) denied.getMsgList().get(0);
        // The failure comes back as the first message of the reply, with a nonzero status and the
        // database's message naming the user root.
        assertTrue(m.getStatus() != 0 && m.getMessage().contains("root"), m.getMessage());

        RulesObject build = buildRules(RulesObject.TAB_DELIMITER);
        // the query's columns: family, product, market (no alias column)
        build.getFieldAttributeInfoList().remove(2);
        build.getSqlConnectionInfoObj().setSqlDataSourceName(SQL_DB);
        build.getSqlConnectionInfoObj().setSqlSelect("family, product, market");
        build.getSqlConnectionInfoObj().setSqlFrom("sales");
        saveRules("Sql", "sqlbld", build);
        // 16384 is the source type used for an SQL source, given here with an empty data file name
        // and again in the background load below.
        load("BuildDimension", "Sql", "sqlbld", 16384, "", false);
        assertTrue(members("Sql", "Product").contains("Chips"));

        RulesObject data = new RulesObject();
        data.setDelimiterType(RulesObject.TAB_DELIMITER);
        data.getSqlConnectionInfoObj().setSqlDataSourceName(SQL_DB);
        data.getSqlConnectionInfoObj().setSqlSelect("product, market, amount");
        data.getSqlConnectionInfoObj().setSqlFrom("sales");
        // amount > 5 keeps Cola West 6 and Chips East 7 and drops Cola East 5, so two cells are
        // expected.
        data.getSqlConnectionInfoObj().setSqlWhere("amount > 5");
        saveRules("Sql", "sqlload", data);
        // The handler's background branch copies the session by a new login, which the licence
        // check refuses; the background work itself runs here on a session of a direct MaxL login.
        RalnetiaObject rules = new RalnetiaObject();
        rules.setAppName(APP);
        rules.setDbName("Sql");
        rules.setFileName("sqlload");
        rules.setObjType(8);
        RalnetiaObject source = new RalnetiaObject();
        source.setObjType(16384);
        File errors = File.createTempFile("loaderrors", ".err");
        EssSession own = new EssSession();
        // The session gets its attributes and a MaxL connection of the OLAP user by hand, so it
        // works without an EAS login.
        own.setAttributes(new ArrayList(Arrays.asList(EssSession.class.getName(), EasTestServer.OLAP_SERVER.toUpperCase(),
            EasTestServer.OLAP_USER, EasTestServer.OLAP_PASSWORD, EasTestServer.OLAP_SERVER)));
        own.setConnection(MaxlManager.getConnection(EasTestServer.OLAP_USER, EasTestServer.OLAP_PASSWORD, EasTestServer.OLAP_SERVER));
        AppManServlet.getWorkScheduler().fireAndForget(EasTestServer.ADMIN_USER, "Load data", new DataLoadLogic(), "importDataFAF",
            new Object[] {"loadjob", own, APP, "Sql", rules, source, "root", "", Boolean.TRUE, errors.getPath()}, true);
        // fireAndForget returns before the load finishes, so the test polls the cell count instead
        // of checking it once.
        waitFor(() -> cells("Sql") == 2);
        errors.delete();
    }

    @Test
    void verifyReportsAFieldNamingNoMember() throws Exception
    {
        saveRules("Text", "dimbld2", buildRules(RulesObject.COMMA_DELIMITER));
        // The build provides Cola, so only Lemonade is unknown to the outline.
        load("BuildDimension", "Text", "dimbld2", 0x800, "dims", false);
        RulesObject r = new RulesObject();
        LinkedList fields = new LinkedList();
        FieldAttributeInfo known = new FieldAttributeInfo();
        known.setName("Cola");
        FieldAttributeInfo unknown = new FieldAttributeInfo();
        unknown.setName("Lemonade");
        fields.add(known);
        fields.add(unknown);
        r.setFieldAttributeInfoList(fields);
        r.setNumFields((short) 2);
        DPAssociatedObject dpao = new DPAssociatedObject(new com.ralnetia.eas.ralnetia.defs.DefaultRulesObject());
        dpao.setRulesObject(r);
        // Verification checks the fields as data-load fields, whose names must match members.
        dpao.getDisplayOptionsObject().setDataLoadFields(true);
        String reply = c.sendCommandGetString("Verify", params("Text", "verify_XML",
            new DataPrepObject().exportXml(dpao, new ArrayList()).toString()));
        assertTrue(reply.contains("unknown+member") || reply.contains("unknown member"), reply);
        // Splitting around every "unknown" gives one piece more than there are occurrences; for
        // example, "a unknown b" gives two pieces. So exactly one field is reported, and Cola is
        // not.
        assertEquals(1, reply.split("unknown").length - 1, reply);
    }
}
