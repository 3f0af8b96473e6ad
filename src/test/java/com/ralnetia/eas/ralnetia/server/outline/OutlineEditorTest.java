/*
 * Drives the outline editor and viewer commands through the server on databases of a throwaway
 * application, which is created before the tests and dropped with cascade after them. Every
 * request is a Properties map from params, with defaults for server, application and database.
 * Edit requests also carry the open outline's Identifier as XML. Replies are parsed into a
 * GenericXmlObject, and the data array is scanned by type for Member, CallError, MemberVerifyError
 * and the like. An outline has to be opened with OutlineEditOpen to get that Identifier, and
 * members are then addressed by name plus the handle that create returned. Each server test works
 * on a database of its own; the last test only checks cloning of in-memory objects.
 */
package com.ralnetia.eas.ralnetia.server.outline;

import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.ralnetia.defs.DefinedGeneration;
import com.ralnetia.eas.ralnetia.defs.outline.CallError;
import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultMember;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultSettings;
import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.defs.outline.FindRequest;
import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.Identifier;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberVerifyError;
import com.ralnetia.eas.ralnetia.defs.outline.OutlineType;
import com.ralnetia.eas.ralnetia.defs.outline.RestructureOption;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.testsupport.EasTestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.*;

/** The outline editor and viewer commands, through the server's handlers, on a database of its own. */
class OutlineEditorTest
{
    /**
     * Name of the application that holds every database used here; dropping it removes them all.
     */
    static final String APP = "OtlSrv";
    static EasTestServer srv;
    static CommandRequestor c;
    static EssSession ess;

    @BeforeAll
    static void up() throws Exception
    {
        srv = EasTestServer.get();
        c = srv.loginAdmin();
        ess = srv.plantOlapSession(EasTestServer.ADMIN_USER);
        // Db and four more databases are made up front; the currency test creates Cur and Nrm
        // itself.
        ess.execute("create application " + APP);
        ess.execute("create database " + APP + ".Db");
        for (String db : new String[] {"Copy", "Dup", "Shr", "Attr"})
            ess.execute("create database " + APP + "." + db);
    }

    @AfterAll
    static void down() throws Exception
    {
        // cascade also removes the databases that tests created on their own.
        ess.execute("drop application " + APP + " cascade");
    }

    /**
     * Defaults point at APP.Db; kv pairs are alternating keys and values, and a later pair
     * overrides a default, as params("dbname", "Copy") does.
     */
    static Properties params(String... kv)
    {
        Properties p = new Properties();
        p.setProperty("servername", EasTestServer.OLAP_SERVER);
        p.setProperty("appname", APP);
        p.setProperty("dbname", "Db");
        for (int i = 0; i < kv.length; i += 2)
            p.setProperty(kv[i], kv[i + 1]);
        return p;
    }

    /**
     * Wraps one object in a GenericXmlObject and exports it as text, so identifiers, enum values,
     * formulas and find requests can travel as property strings.
     */
    static String xml(Object o) throws Exception
    {
        GenericXmlObject g = new GenericXmlObject();
        g.add(o);
        return g.exportXmlAsString();
    }

    static GenericXmlObject send(String command, Properties p) throws Exception
    {
        GenericXmlObject g = new GenericXmlObject();
        g.importXml(c.sendCommandGetString(command, p));
        return g;
    }

    /** An edit command on the open outline; fails when the server reports a CallError. */
    static Object[] edit(Identifier id, String command, String... kv) throws Exception
    {
        // The identifier is set after params, so it always wins over any "identifier" pair passed
        // in kv.
        Properties p = params(kv);
        p.setProperty("identifier", xml(id));
        Object[] data = send(command, p).getData();
        // Any CallError in the reply fails the test, and its code goes into the message.
        for (Object o : data)
            assertFalse(o instanceof CallError, command + " failed: " + ((o instanceof CallError) ? ((CallError) o).getCode() : 0));
        return data;
    }

    /**
     * Sends the same request as edit but collects the CallErrors instead of failing, so tests can
     * count the refusals they expect.
     */
    static List<CallError> errorsOf(Identifier id, String command, String... kv) throws Exception
    {
        Properties p = params(kv);
        p.setProperty("identifier", xml(id));
        List<CallError> list = new ArrayList<CallError>();
        for (Object o : send(command, p).getData())
            if (o instanceof CallError)
                list.add((CallError) o);
        return list;
    }

    /**
     * Returns the first Member in the reply, or null when there is none.
     */
    static Member member(Object[] data)
    {
        for (Object o : data)
            if (o instanceof Member)
                return (Member) o;
        return null;
    }

    /**
     * Member names, in the order the reply lists them.
     */
    static List<String> names(Object[] data)
    {
        List<String> list = new ArrayList<String>();
        for (Object o : data)
            if (o instanceof Member)
                list.add(((Member) o).getName());
        return list;
    }

    static Identifier open(String db) throws Exception
    {
        // The first datum of the reply must be the Identifier that every later edit on this
        // outline sends back.
        Object[] data = send("OutlineEditOpen", params("dbname", db)).getData();
        assertTrue(data.length > 0 && data[0] instanceof Identifier, "open");
        return (Identifier) data[0];
    }

    static Member create(Identifier id, Member parent, Member after, String name) throws Exception
    {
        // A null parent is sent as an empty name with handle 0, which makes the member a
        // dimension. A null sibling is sent the same way. The tests expect the new member to go
        // after the named sibling: create(id, year, q1, "Qtr2") gives Year the children Qtr1 then
        // Qtr2.
        Member m = member(edit(id, "OutlineEditCreateMember", "parentname", parent == null ? "" : parent.getName(),
                               "parenthandle", "" + (parent == null ? 0 : parent.getHandle()), "sibling",
                               after == null ? "" : after.getName(), "siblingHandle", "" + (after == null ? 0 : after.getHandle()),
                               "newname", name));
        assertNotNull(m, name);
        return m;
    }

    static String h(Member m)
    {
        // Handles travel as decimal strings.
        return "" + m.getHandle();
    }

    @Test
    void editWriteAndView() throws Exception
    {
        Identifier id = open("Db");
        Member year = create(id, null, null, "Year");
        Member q1 = create(id, year, null, "Qtr1");
        Member q2 = create(id, year, q1, "Qtr2");
        Member product = create(id, null, year, "Product");
        Member cola = create(id, product, null, "Cola");
        Member soda = create(id, product, cola, "Soda");
        // Product was created with Year as its sibling, so the dimensions list Year first.
        assertEquals(Arrays.asList("Year", "Product"), names(edit(id, "OutlineEditGetDimensions")));
        assertEquals(Arrays.asList("Qtr1", "Qtr2"), names(edit(id, "OutlineEditGetChildren", "parentname", "Year", "parenthandle", h(year))));

        // rename, move, copy (as a shared member), delete, sort
        edit(id, "OutlineEditRenameMember", "membername", "Soda", "memberhandle", h(soda), "newname", "Root Beer");
        // movememberassibling=false makes Qtr2 a child of Qtr1, which the next assertion checks.
        edit(id, "OutlineEditMoveMember", "movemembertarget", "Qtr1", "movemembertargethandle", h(q1),
             "movemembersource", "Qtr2", "movemembersourcehandle", h(q2), "movememberassibling", "false");
        assertEquals(Arrays.asList("Qtr2"), names(edit(id, "OutlineEditGetChildren", "parentname", "Qtr1", "parenthandle", h(q1))));
        // Copying Qtr2 under Year gives a second member named Qtr2 with a handle of its own.
        Member copy = member(edit(id, "OutlineEditCopyMember", "copymembertarget", "Year", "copymembertargethandle", h(year),
                                  "copymembersource", "Qtr2", "copymembersourcehandle", h(q2), "copymemberassibling", "false"));
        assertEquals("Qtr2", copy.getName());
        // Deleting by the copy's handle removes only the copy; the Qtr2 under Qtr1 stays, because
        // the handle picks between members with the same name.
        edit(id, "OutlineEditDeleteMember", "membername", "Qtr2", "memberhandle", h(copy));
        // Sorting descending puts Root Beer ahead of Cola.
        edit(id, "OutlineEditSortChildren", "membername", "Product", "memberhandle", h(product), "sortascending", "false");
        assertEquals(Arrays.asList("Root Beer", "Cola"), names(edit(id, "OutlineEditGetChildren", "parentname", "Product", "parenthandle", h(product))));

        // properties, formula, UDAs, aliases and alias tables
        edit(id, "OutlineEditAssignMemberConsolidation", "membername", "Cola", "memberhandle", h(cola),
             "consolidation", xml(Consolidation.SUBTRACTION));
        // The formula of Qtr1 refers to Qtr2; it is read back after the outline is written and
        // reopened.
        edit(id, "OutlineEditUpdateMemberFormula", "membername", "Qtr1", "memberhandle", h(q1), "objectvalue", xml(new Formula("Qtr2 * 2;")));
        edit(id, "OutlineEditSetMemberUDA", "membername", "Cola", "memberhandle", h(cola), "udavalue", "Caffeine");
        edit(id, "OutlineEditCreateAliasTable", "newname", "Long");
        edit(id, "OutlineEditAssignMemberAlias", "membername", "Cola", "memberhandle", h(cola), "tablename", "Long", "aliasvalue", "Cola Classic");
        // Short is made as a copy of Long without merging and then renamed to Brief, so Cola's
        // alias must appear in both tables, Long first.
        edit(id, "OutlineEditCopyAliasTable", "source", "Long", "target", "Short", "merge", "false");
        edit(id, "OutlineEditRenameAliasTable", "currentname", "Short", "newname", "Brief");
        Object[] aliases = edit(id, "OutlineEditGetMemberAliases", "membername", "Cola", "memberhandle", h(cola));
        List<String> tables = new ArrayList<String>();
        for (Object o : aliases)
            if (o instanceof MemberAlias)
                tables.add(((MemberAlias) o).getTableName() + "=" + ((MemberAlias) o).getAliasName());
        assertEquals(Arrays.asList("Long=Cola Classic", "Brief=Cola Classic"), tables);
        // Brief is cleared and then deleted, which leaves two alias tables in the settings.
        edit(id, "OutlineEditClearAliasTable", "target", "Brief");
        edit(id, "OutlineEditDeleteAliasTable", "target", "Brief");
        DefaultSettings settings = (DefaultSettings) edit(id, "OutlineEditGetSettings")[0];
        assertEquals(2, settings.getAliasTables().length);


        // alias table export to an alias object of the database, and import from it into another table
        Properties ex = params("aliasTable", "Long", "fileName", "longalt");
        ex.setProperty("identifier", xml(id));
        c.sendCommand("OutlineEditExportAliasTable", ex).close();
        Object[] imported = edit(id, "OutlineEditImportAliasTable", "fileName", "longalt", "tablename", "Imported", "overwrite", "true");
        // The import reply carries the new table's name among its data.
        assertTrue(Arrays.asList(imported).contains("Imported"), Arrays.toString(imported));
        boolean found = false;
        // found accumulates across every alias of Cola, so the Imported entry can sit anywhere in
        // the reply.
        for (Object o : edit(id, "OutlineEditGetMemberAliases", "membername", "Cola", "memberhandle", h(cola)))
            found |= o instanceof MemberAlias && ((MemberAlias) o).getTableName().equals("Imported")
                     && ((MemberAlias) o).getAliasName().equals("Cola Classic");
        assertTrue(found);

        // generations, levels, dynamic time series
        edit(id, "OutlineEditAssignMemberDimensionCategory", "membername", "Year", "memberhandle", h(year),
             "dimensioncategory", xml(DimensionCategory.TIME), "attributetype", "");
        // Year is made a time dimension first. Generation 2 of Year is then named Quarters, and
        // level 0 of Product is named SKU.
        edit(id, "OutlineEditCreateGeneration", "dimensionname", "Year", "generationname", "Quarters", "generationnumber", "2");
        edit(id, "OutlineEditCreateLevel", "dimensionname", "Product", "levelname", "SKU", "levelnumber", "0");
        boolean quarters = false;
        for (Object o : edit(id, "OutlineEditGetGenerations"))
            quarters |= o instanceof DefinedGeneration && ((DefinedGeneration) o).getName().equals("Quarters");
        assertTrue(quarters);
        // Q-T-D is enabled at generation 2; the loop below passes if any dynamic time series entry
        // is enabled at that generation.
        edit(id, "OutlineEditEnableDTSMember", "dtsmember", "Q-T-D", "dtsgeneration", "2", "dtsenabled", "true");
        boolean qtd = false;
        for (Object o : edit(id, "OutlineEditGetDTSMembers"))
            qtd |= o instanceof DynamicTimeSeries && ((DynamicTimeSeries) o).getEnabled() && ((DynamicTimeSeries) o).getGeneration() == 2;
        assertTrue(qtd);

        // find
        FindRequest find = new FindRequest();
        // The lower-case text still finds Cola by member name.
        find.setText("cola");
        find.setSearchMemberNames(true);
        Object[] hits = edit(id, "OutlineEditFindRequest", "request", xml(find));
        assertEquals(Arrays.asList("Cola"), names(hits));
        // the search reached the end: no handle to go on from
        assertEquals(0, ((FindRequest) hits[hits.length - 1]).getLastHandle());

        // verify, write, restructure, save as another database's outline, close
        assertEquals(0, verifyErrors(id).size());
        edit(id, "OutlineEditWrite");
        edit(id, "OutlineEditRestructure", "restructure", xml(RestructureOption.ALL_DATA));
        edit(id, "OutlineEditSaveAsObject", "saveasserver", EasTestServer.OLAP_SERVER, "saveasapplication", APP, "saveasdatabase", "Copy");
        edit(id, "OutlineEditClose");

        // the viewer reads what was written, in the other database too
        Identifier view = new Identifier(EasTestServer.OLAP_SERVER, APP, "Copy", null);
        view.setEditMode(false);
        Properties vp = params("identifier", xml(view));
        assertEquals(Arrays.asList("Year", "Product"), names(send("OutlineViewGetDimensions", vp).getData()));
        // This request uses the default database Db and must list the UDA set on Cola.
        String props = c.sendCommandGetString("OutlineViewGetMemberProperties", params("MemberName", "Cola"));
        assertTrue(props.contains("Caffeine"), props);
        Identifier again = open("Db");
        // Handles taken before the write still address the same members after the outline is
        // reopened.
        assertEquals(Arrays.asList("Root Beer", "Cola"), names(edit(again, "OutlineEditGetChildren", "parentname", "Product", "parenthandle", h(product))));
        Formula f = null;
        for (Object o : edit(again, "OutlineEditGetMemberFormula", "membername", "Qtr1", "memberhandle", h(q1)))
            if (o instanceof Formula)
                f = (Formula) o;
        // f stays null if the reply holds no Formula, and this line then throws.
        assertEquals("Qtr2 * 2;", f.getFormula());
        edit(again, "OutlineEditClose");
    }

    @Test
    void aCurrencyOutlineKeepsItsTypeWhenANormalOutlineIsRead() throws Exception
    {
        ess.execute("create database " + APP + ".Cur");
        ess.execute("create database " + APP + ".Nrm");
        Identifier src = open("Nrm");
        // The currency outline is generated from Nrm into the new database Cur.
        edit(src, "OutlineEditGenerateCurrencyDB", "currencyservername", EasTestServer.OLAP_SERVER,
             "currencyappname", APP, "currencydbname", "Cur");
        Identifier cur = open("Cur");
        DefaultSettings currency = (DefaultSettings) edit(cur, "OutlineEditGetSettings")[0];
        DefaultSettings normal = (DefaultSettings) edit(src, "OutlineEditGetSettings")[0];
        // Reading the normal outline must not change the type of the currency outline.
        assertEquals(OutlineType.CURRENCY, currency.getOutlineType());
        assertEquals(OutlineType.NORMAL, normal.getOutlineType());
        edit(cur, "OutlineEditClose");
        edit(src, "OutlineEditClose");
    }

    /**
     * Like errorsOf, but collects the MemberVerifyError entries from OutlineEditVerify instead of
     * CallErrors.
     */
    static List<MemberVerifyError> verifyErrors(Identifier id) throws Exception
    {
        Properties p = params();
        p.setProperty("identifier", xml(id));
        List<MemberVerifyError> list = new ArrayList<MemberVerifyError>();
        for (Object o : send("OutlineEditVerify", p).getData())
            if (o instanceof MemberVerifyError)
                list.add((MemberVerifyError) o);
        return list;
    }

    @Test
    void verifyReportsDuplicateNamesAndRefusesToWrite() throws Exception
    {
        Identifier id = open("Dup");
        // With case sensitivity on, East and EAST are distinct names.
        edit(id, "OutlineEditUpdateCaseSensitivity", "casesensitivity", "true");
        Member market = create(id, null, null, "Market");
        Member east = create(id, market, null, "East");
        create(id, market, east, "EAST");
        // A second East under Market is refused with exactly one CallError.
        assertEquals(1, errorsOf(id, "OutlineEditCreateMember", "parentname", "Market", "parenthandle", h(market),
                                 "sibling", "", "siblingHandle", "0", "newname", "East").size());
        assertEquals(0, verifyErrors(id).size());
        // both spellings are one name once the outline is not case sensitive
        edit(id, "OutlineEditUpdateCaseSensitivity", "casesensitivity", "false");
        List<MemberVerifyError> errors = verifyErrors(id);
        // Exactly one error is reported, and it is on EAST, the member made second.
        assertEquals(1, errors.size());
        assertEquals("EAST", errors.get(0).getName());
        // The error portion is a bit set, so DUPLICATE_NAME is tested with a mask.
        assertTrue((errors.get(0).getErrorPortion() & MemberVerifyError.DUPLICATE_NAME) != 0);
        // Write is refused while the duplicate stands.
        assertFalse(errorsOf(id, "OutlineEditWrite").isEmpty());
        edit(id, "OutlineEditClose");
    }

    @Test
    void attributesFormulasAndRefusedEdits() throws Exception
    {
        Identifier id = open("Attr");
        Member product = create(id, null, null, "Product");
        Member cola = create(id, product, null, "Cola");
        Member diet = create(id, cola, null, "Diet Cola");
        Member caffeinated = create(id, null, product, "Caffeinated");
        Member yes = create(id, caffeinated, null, "Yes");
        // Caffeinated becomes an attribute dimension, but it is not yet tied to Product.
        edit(id, "OutlineEditAssignMemberDimensionCategory", "membername", "Caffeinated", "memberhandle", h(caffeinated),
             "dimensioncategory", xml(DimensionCategory.ATTRIBUTE), "attributetype", "");
        // an attribute member needs its dimension associated with the base dimension first
        assertEquals(1, errorsOf(id, "OutlineEditAssignAttributeMember", "basemember", "Diet Cola", "basehandle", h(diet),
                                 "attrmember", "Yes").size());
        // Once Caffeinated is associated with Product, the same assignment goes through and is
        // read back as dimension=member.
        edit(id, "OutlineEditAssignAttributeDimension", "basedim", "Product", "basehandle", h(product),
             "attrdim", "Caffeinated", "attrhandle", h(caffeinated));
        edit(id, "OutlineEditAssignAttributeMember", "basemember", "Diet Cola", "basehandle", h(diet), "attrmember", "Yes");
        List<String> attrs = new ArrayList<String>();
        for (Object o : edit(id, "OutlineEditGetMemberAttributes", "membername", "Diet Cola", "memberhandle", h(diet)))
            if (o instanceof com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute)
                attrs.add(((com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute) o).getDimension() + "="
                          + ((com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute) o).getMemberName());
        assertEquals(Arrays.asList("Caffeinated=Yes"), attrs);
        edit(id, "OutlineEditUnassignAttributeMember", "basemember", "Diet Cola", "basehandle", h(diet), "attrmember", "Yes");

        // a member can't move below itself, nor be renamed to a name in use
        assertEquals(1, errorsOf(id, "OutlineEditMoveMember", "movemembertarget", "Diet Cola", "movemembertargethandle", h(diet),
                                 "movemembersource", "Cola", "movemembersourcehandle", h(cola), "movememberassibling", "false").size());
        // "cola" differs from Cola only in case, and the rename is still refused.
        assertEquals(1, errorsOf(id, "OutlineEditRenameMember", "membername", "Diet Cola", "memberhandle", h(diet),
                                 "newname", "cola").size());

        // formulas are verified by the server's calculator
        assertTrue(errorsOf(id, "OutlineEditVerifyFormula", "appname", APP, "dbname", "Attr",
                            "objectvalue", xml(new Formula("Cola * 2;"))).isEmpty());
        assertFalse(errorsOf(id, "OutlineEditVerifyFormula", "appname", APP, "dbname", "Attr",
                             "objectvalue", xml(new Formula("(Cola * 2;"))).isEmpty());
        edit(id, "OutlineEditClose");
    }

    @Test
    void aSharedMemberNeedsAStoredOne() throws Exception
    {
        Identifier id = open("Shr");
        Member scenario = create(id, null, null, "Scenario");
        Member actual = create(id, scenario, null, "Actual");
        // Actual is marked shared although no stored member of that name exists.
        edit(id, "OutlineEditAssignMemberShare", "membername", "Actual", "memberhandle", h(actual),
             "share", xml(com.ralnetia.eas.ralnetia.defs.outline.Share.SHARE));
        List<MemberVerifyError> errors = verifyErrors(id);
        assertEquals(1, errors.size());
        // Verify reports one error with the NO_SHARE_PROTO bit set.
        assertTrue((errors.get(0).getErrorPortion() & MemberVerifyError.NO_SHARE_PROTO) != 0);
        edit(id, "OutlineEditClose");
    }

    @Test
    void aCloneKeepsItsAliasesAndUdasWhenTheOriginalChanges() throws Exception
    {
        DynamicTimeSeries ytd = new DynamicTimeSeries(DynamicTimeSeries.YTD_VALUE);
        ytd.setAliases(new MemberAlias[] {new MemberAlias("Default", "YearToDate")});
        // Changing the original's alias and then nulling its alias array must leave the clone's
        // single YearToDate alias as it was.
        DynamicTimeSeries ytdCopy = (DynamicTimeSeries) ytd.clone();
        ytd.setAlias("Default", "Ytd");
        assertEquals("YearToDate", ytdCopy.getAlias("Default").getAliasName());
        ytd.setAliases(null);
        assertEquals(1, ytdCopy.getAliases().length);

        DefaultMember east = new DefaultMember("East");
        east.setAlias("Default", "Eastern");
        east.setUDAs(new String[] {"Big"});
        // Replacing the original's aliases with a Long-only array and its UDAs with an empty array
        // leaves the clone's Default alias and its Big UDA.
        DefaultMember eastCopy = (DefaultMember) east.clone();
        east.setAliases(new MemberAlias[] {new MemberAlias("Long", "Eastern region")});
        east.setUDAs(new String[0]);
        assertEquals("Eastern", eastCopy.getAlias("Default").getAliasName());
        assertEquals(1, eastCopy.getAliases().length);
        assertEquals(Arrays.asList("Big"), Arrays.asList(eastCopy.getUDAs()));
    }
}
