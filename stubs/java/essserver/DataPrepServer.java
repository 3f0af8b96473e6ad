/* Stand-in for the OLAP server (see README.md, "Stand-ins"); the class comment below says which part. */
package essserver;

import com.ralnetia.eas.net.xml.DataPrepRulesObject;
import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.RalnetiaObject;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreate;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreateText;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionJoin;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionMove;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionSplit;
import com.ralnetia.eas.ralnetia.api.dataprep.DataFileSettings;
import com.ralnetia.eas.ralnetia.api.dataprep.DimBuildSettings;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ReplaceRuleInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.RuleInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.SqlConnectionInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.SqlDataSource;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPSqlConnectionInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the OLAP server (see README.md, "Stand-ins"): the data-prep calls of DataPrepJni,
 * handed on by the native library (stubs/native/dataprep_jni.c). Rules objects are kept as the
 * XML of the project's own rules object message; records are split and changed as the rules say;
 * a data load stores cells in the database, a dimension build adds members to its outline. SQL
 * sources are read through JDBC from the server named by the system property essserver.sql.url,
 * the MariaDB server of this machine by default.
 */
public final class DataPrepServer
{
    static final int OK = 0;
    static final int ERR_FILE = 1003011;
    static final int ERR_RECORDS = 1003050;
    static final int ERR_SQL = 1021001;
    static final int ERR_RULES = 1003014;
    static final int SQL_SOURCE = 16384;

    private DataPrepServer()
    {
    }

    // ---------------------------------------------------------------- rules objects

    /** Fills ro from a rules file (the XML written by saveRulesObject). */
    public static int readRulesObject(ContextHandle context, String file, RulesObject ro)
    {
        try
        {
            RulesObject r = parseRules(Files.readAllBytes(new File(file).toPath()));
            ro.setNumFields(r.getNumFields());
            ro.setDelimiterType(r.getDelimiterType());
            ro.setColumnDelimiter(r.getColumnDelimiter());
            ro.setColumnWidth(r.getColumnWidth());
            ro.setDPEInfoObject(r.getDPEInfoObject());
            ro.setFileHeaderObject(r.getFileHeaderObject());
            ro.setGlobalInfoObject(r.getGlobalInfoObject());
            ro.setFieldAttributeInfoList(r.getFieldAttributeInfoList());
            ro.setRuleInfoList(r.getRuleInfoList());
            ro.setSqlConnectionInfoObj(r.getSqlConnectionInfoObj());
            return OK;
        }
        catch (IOException e)
        {
            return ERR_FILE;
        }
        catch (Exception e)
        {
            return ERR_RULES;
        }
    }

    static RulesObject parseRules(byte[] data) throws Exception
    {
        DataPrepRulesObject xml = new DataPrepRulesObject();
        xml.importXml(new String(data, StandardCharsets.UTF_8));
        if (xml.getRulesObject() == null)
            throw new IOException("not a rules object");
        return xml.getRulesObject();
    }

    /** Writes ro to a rules file, its header stamped with the session's user and database and the time. */
    public static int saveRulesObject(ContextHandle context, String file, RulesObject ro)
    {
        try
        {
            String[] s = context == null ? null : ServerState.session(context.getValue());
            if (s != null && ro.getFileHeaderObject() != null)
            {
                ro.getFileHeaderObject().setUserName(s[0]);
                ro.getFileHeaderObject().setAppName(s[1]);
                ro.getFileHeaderObject().setDbName(s[2]);
                ro.getFileHeaderObject().setTime(System.currentTimeMillis() / 1000);
            }
            byte[] data = new DataPrepRulesObject().exportXml(ro, new ArrayList()).toByteArray();
            Files.write(new File(file).toPath(), data);
            return OK;
        }
        catch (Exception e)
        {
            return ERR_FILE;
        }
    }

    // ---------------------------------------------------------------- data files

    /** The lines of a data file object of app/db, or of a file on this machine. */
    static List<String> lines(int type, String app, String db, String name) throws IOException
    {
        byte[] data = null;
        if (app != null && app.length() > 0)
            data = ServerState.getObject(type == 0 || type == SQL_SOURCE ? ServerState.OBJ_TEXT : type, app, db, name, null);
        if (data == null)
        {
            File f = new File(name);
            if (!f.isFile())
                throw new IOException("no data file " + name);
            data = Files.readAllBytes(f.toPath());
        }
        List<String> list = new ArrayList<String>(Arrays.asList(new String(data, StandardCharsets.UTF_8).split("\r?\n")));
        while (!list.isEmpty() && list.get(list.size() - 1).length() == 0)
            list.remove(list.size() - 1);
        return list;
    }

    /**
     * Adds count records (0: all) of the file from record number start (1 = the first) to records and
     * returns how many it added (0 also when the file can't be read).
     */
    public static int readDataFile(ContextHandle context, int type, String app, String db, String name, short count,
                                   short start, ArrayList records)
    {
        try
        {
            List<String> all = lines(type, app, db, name);
            for (int i = Math.max(0, start - 1); i < all.size() && (count <= 0 || records.size() < count); i++)
                records.add(all.get(i));
            return records.size();
        }
        catch (IOException e)
        {
            return 0;
        }
    }

    /** Splits record into fields by delimiter type (0 comma, 1 tab, 2 white space, 3 the given char, 4 width). */
    public static int applyDelimiter(ContextHandle context, String record, short type, char delimiter, int width,
                                     ArrayList fields)
    {
        fields.addAll(split(record, type, delimiter, width));
        return OK;
    }

    static List<String> split(String record, short type, char delimiter, int width)
    {
        List<String> out = new ArrayList<String>();
        if (type == 4)
        {
            int w = Math.max(1, width);
            for (int i = 0; i < record.length(); i += w)
                out.add(record.substring(i, Math.min(record.length(), i + w)).trim());
            return out;
        }
        if (type == 2)
            return OutlineServer.tokens(record.trim());
        char d = type == 0 ? ',' : type == 1 ? '\t' : delimiter;
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char c : record.toCharArray())
        {
            if (c == '"')
                quoted = !quoted;
            else if (c == d && !quoted)
            {
                out.add(cur.toString());
                cur.setLength(0);
            }
            else
                cur.append(c);
        }
        out.add(cur.toString());
        return out;
    }

    private static final Pattern HEADER = Pattern.compile(
        "(?i)\\s*(DUPGENALIAS|DUPLEVELALIAS|DUPGEN|DUPLEVEL|GEN|LEVEL|ALIAS|PROPERTY|FORMULA|PARENT|CHILD|CURNAME|CURCAT|UDA)(\\d+)\\s*,\\s*(.+)");
    private static final String[] FIELD_TYPES = {"", "GEN", "DUPGEN", "ALIAS", "PROPERTY", "FORMULA", "LEVEL", "DUPLEVEL",
                                                 "PARENT", "CHILD", "DUPGENALIAS", "DUPLEVELALIAS", "CURNAME", "CURCAT", "UDA"};

    /** Reads a dimension build header ("GEN2,Product") or a data load one (a member name) into fai. */
    public static int parseDBHeader(ContextHandle context, String column, FieldAttributeInfo fai)
    {
        Matcher m = HEADER.matcher(column == null ? "" : column);
        if (m.matches())
        {
            fai.setGenerationType((short) Arrays.asList(FIELD_TYPES).indexOf(m.group(1).toUpperCase()));
            fai.setGenerationValue(Short.parseShort(m.group(2)));
            fai.setDimensionName(m.group(3).trim());
        }
        else
            fai.setName(column == null ? "" : column.trim());
        return OK;
    }

    // ---------------------------------------------------------------- field actions (1-based columns)

    private static int at(List f, int column)
    {
        return column < 1 || column > f.size() ? -1 : column - 1;
    }

    /** Field column is cut after count characters; the rest becomes the next field. */
    public static int actionSplit(ContextHandle context, String record, short column, short count, ArrayList fields)
    {
        int i = at(fields, column);
        if (i < 0 || count < 0)
            return ERR_RECORDS;
        String s = String.valueOf(fields.get(i));
        int n = Math.min(count, s.length());
        fields.set(i, s.substring(0, n));
        fields.add(i + 1, s.substring(n));
        return OK;
    }

    public static int actionMove(ContextHandle context, String record, short column, short to, ArrayList fields)
    {
        int i = at(fields, column);
        if (i < 0 || to < 1 || to > fields.size())
            return ERR_RECORDS;
        fields.add(to - 1, fields.remove(i));
        return OK;
    }

    /** The listed fields become one (their text joined), in the place of the first. */
    public static int actionJoin(ContextHandle context, String record, short count, short[] columns, ArrayList fields)
    {
        StringBuilder sb = new StringBuilder();
        List<Integer> idx = new ArrayList<Integer>();
        for (int k = 0; k < Math.min(count, columns.length); k++)
        {
            int i = at(fields, columns[k]);
            if (i < 0)
                return ERR_RECORDS;
            sb.append(fields.get(i));
            idx.add(i);
        }
        if (idx.isEmpty())
            return ERR_RECORDS;
        int first = idx.get(0);
        fields.set(first, sb.toString());
        idx.sort(null);
        for (int k = idx.size() - 1; k >= 0; k--)
            if (idx.get(k) != first)
                fields.remove((int) idx.get(k));
        return OK;
    }

    /** A new field, the listed fields' text joined, at position column; they stay. */
    public static int actionCreate(ContextHandle context, String record, short column, short count, short[] columns,
                                   ArrayList fields)
    {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < Math.min(count, columns.length); k++)
        {
            int i = at(fields, columns[k]);
            if (i < 0)
                return ERR_RECORDS;
            sb.append(fields.get(i));
        }
        if (column < 1 || column > fields.size() + 1)
            return ERR_RECORDS;
        fields.add(column - 1, sb.toString());
        return OK;
    }

    public static int actionCreateText(ContextHandle context, String record, short column, String text, ArrayList fields)
    {
        if (column < 1 || column > fields.size() + 1)
            return ERR_RECORDS;
        fields.add(column - 1, text == null ? "" : text);
        return OK;
    }

    /** Replaces find by replace in value (all occurrences, or the first). */
    public static String replaceSubString(ContextHandle context, String value, boolean matchCase, boolean wholeWord,
                                          boolean all, String find, String replace)
    {
        return replace(value, matchCase, false, all, find, replace);
    }

    public static String replaceWholeWord(ContextHandle context, String value, boolean matchCase, boolean wholeWord,
                                          boolean all, String find, String replace)
    {
        return replace(value, matchCase, true, all, find, replace);
    }

    static String replace(String value, boolean matchCase, boolean word, boolean all, String find, String replace)
    {
        if (value == null || find == null || find.length() == 0)
            return value;
        String re = (word ? "(?<![\\p{L}\\p{N}_])" : "") + Pattern.quote(find) + (word ? "(?![\\p{L}\\p{N}_])" : "");
        Matcher m = Pattern.compile(re, matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(value);
        String r = Matcher.quoteReplacement(replace == null ? "" : replace);
        return all ? m.replaceAll(r) : m.replaceFirst(r);
    }

    // ---------------------------------------------------------------- SQL sources

    static String sqlUrl()
    {
        return System.getProperty("essserver.sql.url", "jdbc:mariadb://localhost:3306/");
    }

    static Connection connect(String dsn, String user, String password) throws Exception
    {
        String url = sqlUrl();
        if (url.startsWith("jdbc:mariadb:"))
            Class.forName("org.mariadb.jdbc.Driver");
        if (dsn != null && dsn.length() > 0)
            url = url.endsWith("/") ? url + dsn : url + "/" + dsn;
        return DriverManager.getConnection(url, user == null || user.length() == 0 ? "root" : user,
                                           password == null ? "" : password);
    }

    /** The data sources (the databases of the SQL server), of the given type; each asks for a sign-on (map bits 1, 2). */
    public static int getDSNList(ContextHandle context, int type, ArrayList sources)
    {
        try (Connection c = connect(null, null, null); ResultSet rs = c.getMetaData().getCatalogs())
        {
            while (rs.next())
            {
                SqlDataSource ds = new SqlDataSource();
                ds.setSqlDSName(rs.getString(1));
                ds.setSqlName(rs.getString(1));
                ds.setSqlDriverName(c.getMetaData().getDriverName());
                ds.setSqlType((short) type);
                ds.setSqlMap((short) 3);
                sources.add(ds);
            }
            return OK;
        }
        catch (Exception e)
        {
            return ERR_SQL;
        }
    }

    static String query(SqlConnectionInfo info)
    {
        String select = info.getSqlSelect() == null || info.getSqlSelect().trim().length() == 0 ? "*" : info.getSqlSelect();
        if (select.trim().toLowerCase().startsWith("select "))
            return select;
        String q = "SELECT " + select + " FROM " + info.getSqlFrom();
        if (info.getSqlWhere() != null && info.getSqlWhere().trim().length() > 0)
            q += " WHERE " + info.getSqlWhere();
        return q;
    }

    /**
     * Runs the source's query; columns gets the column names, rows the records (fields tab-joined) from
     * record start on, counted from 1 (0 is the first record too).
     */
    static void sql(SqlConnectionInfo info, String user, String password, int start, int count, List columns,
                    List rows) throws Exception
    {
        try (Connection c = connect(info.getSqlDataSourceName(), user, password); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery(query(info)))
        {
            ResultSetMetaData md = rs.getMetaData();
            if (columns != null)
                for (int i = 1; i <= md.getColumnCount(); i++)
                    columns.add(md.getColumnLabel(i));
            for (int r = 0; rs.next() && (count <= 0 || rows.size() < count); r++)
            {
                if (r < start - 1)
                    continue;
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= md.getColumnCount(); i++)
                    sb.append(i > 1 ? "\t" : "").append(rs.getString(i) == null ? "" : rs.getString(i));
                rows.add(sb.toString());
            }
        }
    }

    public static int readSQLRecords(ContextHandle context, DPSqlConnectionInfo info, short start, short count,
                                     ArrayList columns, ArrayList records)
    {
        try
        {
            sql(info, info.getUserName(), info.getPassword(), start, count, columns, records);
            return OK;
        }
        catch (Exception e)
        {
            ServerState.error(context.getValue(), ERR_SQL, e.getMessage());
            return ERR_SQL;
        }
    }

    // ---------------------------------------------------------------- data load and dimension build

    /** The rules of a load: a rules object of app/db or a rules file on this machine; null: none named. */
    static RulesObject rules(RalnetiaObject r) throws Exception
    {
        if (r == null || r.getFileName() == null || r.getFileName().length() == 0)
            return null;
        byte[] data = null;
        if (r.getAppName() != null && r.getAppName().length() > 0)
            data = ServerState.getObject(ServerState.OBJ_RULES, r.getAppName(), r.getDbName(), r.getFileName(), null);
        if (data == null)
            data = Files.readAllBytes(new File(r.getFileName()).toPath());
        return parseRules(data);
    }

    /** The records of the source, split into fields and changed as the rules say. */
    static List<List<String>> records(RulesObject rules, RalnetiaObject source, String user, String password)
        throws Exception
    {
        List<String> raw = new ArrayList<String>();
        boolean sql = source.getObjType() == SQL_SOURCE;
        if (sql)
            sql(rules.getSqlConnectionInfoObj(), user, password, 0, 0, null, raw);
        else
            raw = lines(source.getObjType(), source.getAppName(), source.getDbName(), source.getFileName());
        int skip = 0;
        DataFileSettings fs = rules == null ? null : rules.getGlobalInfoObject().getDataFileSettingsObject();
        if (fs != null && !sql)
            skip = Math.max(fs.getNumSkipLines(), Math.max(fs.getDataLoadRecordNumber(), fs.getDimBuildRecordNumber()));
        List<List<String>> out = new ArrayList<List<String>>();
        for (int i = skip; i < raw.size(); i++)
        {
            if (raw.get(i).trim().length() == 0)
                continue;
            ArrayList fields = new ArrayList();
            if (rules == null)
                fields.addAll(OutlineServer.tokens(raw.get(i)));
            else
            {
                fields.addAll(split(raw.get(i), sql ? 1 : rules.getDelimiterType(), rules.getColumnDelimiter(),
                                    rules.getColumnWidth()));
                for (Object o : rules.getRuleInfoList())
                    act(((RuleInfo) o).getRuleAction(), raw.get(i), fields);
                attributes(rules, fields);
            }
            List<String> f = new ArrayList<String>();
            for (Object o : fields)
                f.add(o == null ? "" : o.toString());
            out.add(f);
        }
        return out;
    }

    static void act(ActionInfo a, String record, ArrayList v)
    {
        if (a instanceof ActionSplit)
            actionSplit(null, record, ((ActionSplit) a).getColumn(), ((ActionSplit) a).getNumChars(), v);
        else if (a instanceof ActionMove)
            actionMove(null, record, ((ActionMove) a).getColumn(), ((ActionMove) a).getNewColumn(), v);
        else if (a instanceof ActionJoin)
            actionJoin(null, record, ((ActionJoin) a).getNumColumns(), ((ActionJoin) a).getColumnList(), v);
        else if (a instanceof ActionCreate)
            actionCreate(null, record, ((ActionCreate) a).getNewColumn(), ((ActionCreate) a).getNumColumns(),
                         ((ActionCreate) a).getColumnList(), v);
        else if (a instanceof ActionCreateText)
            actionCreateText(null, record, ((ActionCreateText) a).getNewColumn(), ((ActionCreateText) a).getText(), v);
    }

    /** The field edits of the rules: replacements, white space, prefix, suffix, scale, case. */
    static void attributes(RulesObject rules, ArrayList v)
    {
        LinkedList fais = rules.getFieldAttributeInfoList();
        for (int j = 0; j < v.size() && j < fais.size(); j++)
        {
            FieldAttributeInfo fai = (FieldAttributeInfo) fais.get(j);
            if (fai == null)
                continue;
            String s = String.valueOf(v.get(j));
            if (fai.getReplaceInfoList() != null)
                for (Object o : fai.getReplaceInfoList())
                {
                    ReplaceRuleInfo r = (ReplaceRuleInfo) o;
                    s = replace(s, r.getCaseSensitive(), r.getMatchWholeWord(), r.getReplaceAllOccurances(),
                                r.getFindStr(), r.getReplaceStr());
                }
            if (fai.getDropWhite())
                s = s.trim();
            if (fai.getReplaceSpaces())
                s = s.replace(' ', '_');
            if (fai.getPrefix() != null)
                s = fai.getPrefix() + s;
            if (fai.getSuffix() != null && s.length() > 0)
                s = s + fai.getSuffix();
            if (fai.getScale() && fai.getScaleValue() != 0)
                try
                {
                    s = "" + Double.parseDouble(s) * fai.getScaleValue();
                }
                catch (NumberFormatException e)
                {
                }
            if (fai.getFieldCase() == 1)
                s = s.toLowerCase();
            else if (fai.getFieldCase() == 2)
                s = s.toUpperCase();
            v.set(j, s);
        }
    }

    static FieldAttributeInfo fai(RulesObject rules, int j)
    {
        if (rules == null || j >= rules.getFieldAttributeInfoList().size())
            return null;
        return (FieldAttributeInfo) rules.getFieldAttributeInfoList().get(j);
    }

    static Double number(String s)
    {
        try
        {
            return s.trim().equals("#MI") || s.trim().equals("#MISSING") ? null : Double.valueOf(s.trim());
        }
        catch (NumberFormatException e)
        {
            return Double.NaN;
        }
    }

    /**
     * Loads the records of the data source into the session's active database: each record names
     * one member of each dimension (in its fields, the rules' field names or header) and a value;
     * rejected records go to the error file.
     */
    public static int importData(ContextHandle context, RalnetiaObject rulesObject, RalnetiaObject data, String user,
                                 String password, boolean abortOnError, String errorFile)
    {
        long start = System.currentTimeMillis() / 1000;
        String[] s = context == null ? null : ServerState.session(context.getValue());
        if (s == null)
            return ServerState.ERR_BADCTX;
        synchronized (OutlineServer.class)
        {
            Outline o = OutlineServer.load(s[1], s[2]);
            Cells cells = ServerState.cells(s[1], s[2]);
            if (o == null || cells == null)
                return failed(context, ServerState.ERR_NODB, null);
            StringBuilder errors = new StringBuilder();
            int rc = OK;
            String reason = null;
            try
            {
                RulesObject rules = rules(rulesObject);
                short mode = rules == null ? 0 : rules.getGlobalInfoObject().getDataLoadSettingsObject().getDataLoadValues();
                List<String> header = new ArrayList<String>();
                if (rules != null && rules.getGlobalInfoObject().getHeaderString() != null)
                    header.addAll(OutlineServer.tokens(rules.getGlobalInfoObject().getHeaderString()));
                Cells next = cells.copy();
                int loaded = 0;
                for (List<String> rec : records(rules, data, user, password))
                {
                    String[] key = new String[o.dims.size()];
                    List<Object[]> values = new ArrayList<Object[]>();
                    String why = null;
                    for (String h : header)
                        why = why != null ? why : place(o, key, h);
                    for (int j = 0; j < rec.size() && why == null; j++)
                    {
                        FieldAttributeInfo f = fai(rules, j);
                        if (f != null && f.getIgnoreField())
                            continue;
                        String v = rec.get(j).trim();
                        String name = f == null ? null : f.getName();
                        Outline.Mbr named = name == null || name.length() == 0 ? null : o.byName(name);
                        if (f != null && f.getDataField() || (named != null && named.parent != null))
                            values.add(new Object[] {named, number(v)});
                        else if (v.length() > 0 && o.byNameOrAlias(v) == null && number(v) != null && !number(v).isNaN())
                            values.add(new Object[] {null, number(v)});
                        else if (v.length() > 0)
                            why = place(o, key, v);
                    }
                    if (why == null && values.isEmpty())
                        why = "no data value";
                    for (Object[] val : values)
                    {
                        if (why != null)
                            break;
                        String[] k = key.clone();
                        if (val[0] != null)
                            k[o.dims.indexOf(((Outline.Mbr) val[0]).dimension())] = ((Outline.Mbr) val[0]).name;
                        for (int d = 0; d < k.length && why == null; d++)
                            if (k[d] == null)
                                why = "no member of dimension " + o.dims.get(d).name;
                        if (why == null && val[1] != null && ((Double) val[1]).isNaN())
                            why = "not a number";
                        if (why != null)
                            break;
                        List<String> cell = Arrays.asList(k);
                        Double old = next.values.get(cell);
                        Double v = (Double) val[1];
                        if (v == null)
                            next.values.remove(cell);
                        else
                            next.values.put(cell, mode == 1 && old != null ? old + v : mode == 2 && old != null ? old - v : v);
                    }
                    if (why != null)
                    {
                        errors.append("\\\\ ").append(why).append('\n').append(String.join("\t", rec)).append('\n');
                        rc = ERR_RECORDS;
                        if (abortOnError)
                        {
                            reason = "Data load aborted at record " + (loaded + 1) + ": " + why;
                            break;
                        }
                    }
                    else
                        loaded++;
                }
                ServerState.storeCells(s[1], s[2], next);
                ServerState.loadRequest(s[1], s[2], s[0], start);
                ServerState.log(s[1], s[2], s[0], 0, 1003037, "Data load updated " + loaded + " records");
                if (rc != OK && !abortOnError)
                    rc = OK;
            }
            catch (IOException e)
            {
                errors.append(e.getMessage()).append('\n');
                rc = ERR_FILE;
                reason = why(e);
            }
            catch (Exception e)
            {
                errors.append(e).append('\n');
                rc = e instanceof java.sql.SQLException ? ERR_SQL : ERR_RULES;
                reason = why(e);
            }
            writeErrors(errorFile, errors);
            return failed(context, rc, reason);
        }
    }

    /** Puts member (a name or an alias) in its dimension's slot of key; the reason when it can't. */
    static String place(Outline o, String[] key, String member)
    {
        Outline.Mbr m = o.byNameOrAlias(member);
        if (m == null)
            return "unknown member " + member;
        int d = o.dims.indexOf(m.dimension());
        if (key[d] != null && !o.same(key[d], m.name))
            return "two members of dimension " + o.dims.get(d).name;
        key[d] = m.name;
        return null;
    }

    /** Why a load or a build failed with e: the file that can't be read, the database's message, or the rules. */
    static String why(Exception e)
    {
        return e instanceof IOException ? "The file can't be read (" + e.getMessage() + ")"
            : e instanceof java.sql.SQLException ? e.getMessage() : "The rules can't be used (" + e + ")";
    }

    /** Queues a failed load's or build's reason (null: the status's own text) where the client reads it; rc. */
    static int failed(ContextHandle context, int rc, String reason)
    {
        if (rc != OK)
            ServerState.error(context.getValue(), rc, reason);
        return rc;
    }

    static void writeErrors(String file, StringBuilder errors)
    {
        if (file == null || file.length() == 0 || errors.length() == 0)
            return;
        try
        {
            Files.write(new File(file).toPath(), errors.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Adds the members named by the records to the outline of the session's active database, by
     * the build method each dimension has in the rules: generation (GEN n fields), level (LEVEL n)
     * or parent-child (PARENT/CHILD) references, or as children of a member; ALIAS, PROPERTY,
     * FORMULA and UDA fields set the member of the same number.
     */
    public static int buildDimension(ContextHandle context, RalnetiaObject rulesObject, RalnetiaObject data, String user,
                                     String password, String errorFile)
    {
        String[] s = context == null ? null : ServerState.session(context.getValue());
        if (s == null)
            return ServerState.ERR_BADCTX;
        synchronized (OutlineServer.class)
        {
            Outline stored = OutlineServer.load(s[1], s[2]);
            if (stored == null)
                return failed(context, ServerState.ERR_NODB, null);
            String[] lock = new String[1];
            if (ServerState.getObject(ServerState.OBJ_OUTLINE, s[1], s[2], s[2], lock) != null && lock[0] != null
                && lock[0].length() > 0 && !lock[0].equalsIgnoreCase(s[0]))
                return failed(context, ServerState.ERR_LOCKED, null);
            StringBuilder errors = new StringBuilder();
            int rc = OK;
            String reason = null;
            try
            {
                RulesObject rules = rules(rulesObject);
                if (rules == null)
                    return failed(context, ERR_RULES, "No rules are named for the dimension build");
                Outline o = stored.copy();
                DimBuildSettings dbs = rules.getGlobalInfoObject().getDimBuildSettingsObject();
                String table = dbs.getAliasTable() == null || dbs.getAliasTable().length() == 0 ? Outline.DEFAULT_TABLE
                                                                                                : dbs.getAliasTable();
                for (Object x : dbs.getOutlineUpdateInfoList())
                {
                    OutlineUpdateInfo u = (OutlineUpdateInfo) x;
                    if (o.dimension(u.getDimName()) == null && u.getDimName() != null && u.getDimName().length() > 0)
                        o.add(null, o.dims.isEmpty() ? null : o.dims.get(o.dims.size() - 1), u.getDimName());
                }
                int added = 0;
                for (List<String> rec : records(rules, data, user, password))
                {
                    String why = build(o, rules, dbs, table, rec);
                    if (why == null)
                        added++;
                    else
                    {
                        errors.append("\\\\ ").append(why).append('\n').append(String.join("\t", rec)).append('\n');
                        rc = ERR_RECORDS;
                    }
                }
                List verify = new ArrayList();
                OutlineServer.verify(o, verify);
                if (!verify.isEmpty())
                {
                    errors.append("\\\\ the outline does not verify\n");
                    rc = OutlineServer.ERR_VERIFY;
                    reason = "The outline does not verify after the dimension build";
                }
                else
                {
                    int st = OutlineServer.store(s[1], s[2], o, s[0]);
                    if (st != OK)
                        rc = st;
                    else
                    {
                        ServerState.storeCells(s[1], s[2], ServerState.cells(s[1], s[2]).restructured(o, false));
                        ServerState.log(s[1], s[2], s[0], 0, 1007042, "Dimension build processed " + added + " records");
                        if (rc == ERR_RECORDS)
                            rc = OK;
                    }
                }
            }
            catch (IOException e)
            {
                errors.append(e.getMessage()).append('\n');
                rc = ERR_FILE;
                reason = why(e);
            }
            catch (Exception e)
            {
                errors.append(e).append('\n');
                rc = e instanceof java.sql.SQLException ? ERR_SQL : ERR_RULES;
                reason = why(e);
            }
            writeErrors(errorFile, errors);
            return failed(context, rc, reason);
        }
    }

    private static OutlineUpdateInfo update(DimBuildSettings dbs, String dim)
    {
        for (Object x : dbs.getOutlineUpdateInfoList())
            if (((OutlineUpdateInfo) x).getDimName() != null && ((OutlineUpdateInfo) x).getDimName().equalsIgnoreCase(dim))
                return (OutlineUpdateInfo) x;
        return null;
    }

    /** Adds the members of one record; the reason when it is rejected. */
    static String build(Outline o, RulesObject rules, DimBuildSettings dbs, String table, List<String> rec)
    {
        Map<String, java.util.TreeMap<Integer, String>> gens = new java.util.LinkedHashMap<String, java.util.TreeMap<Integer, String>>();
        Map<String, Outline.Mbr> byNumber = new java.util.HashMap<String, Outline.Mbr>();
        List<Object[]> extras = new ArrayList<Object[]>();
        for (int j = 0; j < rec.size(); j++)
        {
            FieldAttributeInfo f = fai(rules, j);
            if (f == null || f.getIgnoreField() || f.getDimensionName() == null || f.getDimensionName().length() == 0)
                continue;
            String v = rec.get(j).trim();
            if (v.length() == 0)
                continue;
            short t = f.getGenerationType();
            if (t == 1 || t == 2 || t == 6 || t == 7 || t == 8 || t == 9)
            {
                java.util.TreeMap<Integer, String> m = gens.get(f.getDimensionName());
                if (m == null)
                    gens.put(f.getDimensionName(), m = new java.util.TreeMap<Integer, String>());
                int n = t == 8 ? 0 : t == 9 ? 1 : t == 6 || t == 7 ? -f.getGenerationValue() : f.getGenerationValue();
                m.put(n, v);
            }
            else
                extras.add(new Object[] {f, v});
        }
        for (Map.Entry<String, java.util.TreeMap<Integer, String>> e : gens.entrySet())
        {
            Outline.Mbr dim = o.dimension(e.getKey());
            if (dim == null)
                return "no dimension " + e.getKey();
            OutlineUpdateInfo u = update(dbs, e.getKey());
            Outline.Mbr parent = dim;
            if (u != null && u.getAddMbrOption() == 3 && u.getMemberName() != null && o.byName(u.getMemberName()) != null)
                parent = o.byName(u.getMemberName());
            java.util.TreeMap<Integer, String> chain = e.getValue();
            boolean first = true;
            for (Map.Entry<Integer, String> g : chain.entrySet())
            {
                String name = g.getValue();
                boolean top = first;
                first = false;
                if (g.getKey() == 1 && chain.size() > 1 && o.same(name, dim.name))
                    continue;
                Outline.Mbr m = o.byName(name);
                if (m == null)
                {
                    Outline.Mbr last = parent.children.isEmpty() ? null : parent.children.get(parent.children.size() - 1);
                    m = o.add(parent, last, name);
                }
                else if (m.dimension() != dim)
                    return "member " + name + " is in dimension " + m.dimension().name;
                else if (!top && m.parent != parent && m != dim && m.parent != null)
                {
                    boolean shareOk = u == null || !u.getDoNotShare();
                    if (u != null && u.getAllowMoves() != 0)
                    {
                        o.remove(m);
                        m.parent = parent;
                        parent.children.add(m);
                    }
                    else if (shareOk && m.children.isEmpty() && parent != m)
                    {
                        Outline.Mbr last = parent.children.isEmpty() ? null : parent.children.get(parent.children.size() - 1);
                        boolean there = false;
                        for (Outline.Mbr c : parent.children)
                            there |= o.same(c.name, name);
                        if (!there)
                            o.add(parent, last, name).share = 3;
                    }
                }
                byNumber.put(e.getKey() + "\u0001" + Math.abs(g.getKey()), m);
                parent = m;
            }
            if (!chain.isEmpty())
                byNumber.put(e.getKey() + "\u0001last", parent);
        }
        for (Object[] x : extras)
        {
            FieldAttributeInfo f = (FieldAttributeInfo) x[0];
            String v = (String) x[1];
            Outline.Mbr m = byNumber.get(f.getDimensionName() + "\u0001" + f.getGenerationValue());
            if (m == null)
                m = byNumber.get(f.getDimensionName() + "\u0001last");
            if (m == null)
                return "no member for field " + f.getDimensionName();
            switch (f.getGenerationType())
            {
                case 3:
                case 10:
                case 11:
                    if (!o.aliasTables.contains(table))
                        o.aliasTables.add(table);
                    m.aliases.put(table, v);
                    break;
                case 4:
                    property(m, v);
                    break;
                case 5:
                    m.formula = v;
                    break;
                case 13:
                    m.currencyCategory = v;
                    break;
                case 14:
                    if (!m.udas.contains(v))
                        m.udas.add(v);
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    /** Property codes: + - * / % ~ consolidation, X dynamic calc, V dynamic calc and store, N never share, O label only, S stored, T two pass, E expense. */
    static void property(Outline.Mbr m, String codes)
    {
        for (char c : codes.toUpperCase().toCharArray())
        {
            int con = "+-*/%~".indexOf(c);
            if (con >= 0)
                m.consolidation = (short) con;
            else if (c == 'X')
                m.share = 5;
            else if (c == 'V')
                m.share = 4;
            else if (c == 'N')
                m.share = 1;
            else if (c == 'O')
                m.share = 2;
            else if (c == 'S')
                m.share = 0;
            else if (c == 'T')
                m.twoPass = true;
            else if (c == 'E')
                m.expense = true;
        }
    }

    /**
     * A MaxL data import (stubs/native/maxl.c): the records of a data file loaded, as a data load
     * without rules, into the active database of a context.
     */
    static int importFile(int context, String file, boolean abortOnError, String errorFile)
    {
        RalnetiaObject rules = new RalnetiaObject(), source = new RalnetiaObject();
        source.setFileName(file);
        source.setObjType(ServerState.OBJ_TEXT);
        return importData(new ContextHandle(context), rules, source, "", "", abortOnError, errorFile);
    }
}
