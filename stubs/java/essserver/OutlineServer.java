/* Stand-in for the OLAP server (see README.md, "Stand-ins"); the class comment below says which part. */
package essserver;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.Handle;
import com.ralnetia.eas.ralnetia.api.core.InstanceHandle;
import com.ralnetia.eas.ralnetia.api.outline.GenerationOrLevel;
import com.ralnetia.eas.ralnetia.api.outline.MemberInfo;
import com.ralnetia.eas.ralnetia.api.outline.OutlineHandle;
import com.ralnetia.eas.ralnetia.api.outline.OutlineInfo;
import com.ralnetia.eas.ralnetia.defs.DefinedGeneration;
import com.ralnetia.eas.ralnetia.defs.DefinedLevel;
import com.ralnetia.eas.ralnetia.defs.OutlineMemberProperties;
import com.ralnetia.eas.ralnetia.defs.OutlineProperties;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeDateFormat;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.BucketingType;
import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;
import com.ralnetia.eas.ralnetia.defs.outline.CopyMemberStatus;
import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultAttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultMember;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.defs.outline.FindRequest;
import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.GlobalVerifyError;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameConstructor;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameDelimiter;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameSource;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.MemberPath;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequestItem;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequestResult;
import com.ralnetia.eas.ralnetia.defs.outline.MemberVerifyError;
import com.ralnetia.eas.ralnetia.defs.outline.OutlineType;
import com.ralnetia.eas.ralnetia.defs.outline.SaveAsFileStatus;
import com.ralnetia.eas.ralnetia.defs.outline.Settings;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the OLAP server (see README.md, "Stand-ins"): the outline calls of OutlineJni,
 * handed on by the native library (stubs/native/outline_jni.c), answered from the outline that each
 * database keeps as its outline object. A query handle reads the stored outline; an edit handle
 * works on a copy, locked for its user, that write stores back.
 */
public final class OutlineServer
{
    static final int OK = 0;
    static final int ERR_HANDLE = 1060001;
    static final int ERR_NOMEMBER = 1060002;
    static final int ERR_NOTATTRIBUTE = 1060008;
    static final int ERR_VERIFY = 1060009;
    // codes that the client knows (defs.outline.CallError)
    static final int ERR_BADNAME = 1060010;
    static final int ERR_BADMOVE = 1060013;
    static final int ERR_DUPLICATE = 1060051;
    static final int ERR_RENAME_DUPLICATE = 1060050;
    static final int ERR_TABLEMAX = 1060038;
    static final int ERR_NOTABLE = 1060039;
    static final int ERR_TABLEEXISTS = 1060040;
    static final int ERR_GENLEVEL_NAME = 1060065;

    /** An open outline: the stored one (query) or the edit copy. */
    static final class Open
    {
        Outline outline;
        String app, db, user;
        boolean edit;
    }

    private static final Map<Integer, Open> opens = new HashMap<Integer, Open>();
    private static int nextOpen = 1;
    private static final Map<String, Object[]> cache = new HashMap<String, Object[]>();

    private OutlineServer()
    {
    }

    // ---------------------------------------------------------------- storage

    /** The outline of a database, read from its outline object (empty if none), null if no database. */
    static synchronized Outline load(String app, String db)
    {
        byte[] data = ServerState.getObject(ServerState.OBJ_OUTLINE, app, db, db, null);
        if (data == null)
            return ServerState.cells(app, db) == null ? null : new Outline();
        String key = (app + "/" + db).toLowerCase();
        Object[] c = cache.get(key);
        if (c != null && java.util.Arrays.equals((byte[]) c[0], data))
            return (Outline) c[1];
        Outline o = Outline.fromBytes(data);
        cache.put(key, new Object[] {data, o});
        return o;
    }

    /** Stores o as the database's outline; its alias tables become the database's. */
    static int store(String app, String db, Outline o, String user)
    {
        int rc = ServerState.putObject(ServerState.OBJ_OUTLINE, app, db, db, o.toBytes(), user);
        if (rc == OK)
            ServerState.setAliasTables(app, db, o.aliasTables.toArray(new String[0]));
        return rc;
    }

    private static Open open(Handle h)
    {
        return h == null ? null : opens.get(h.getValue());
    }

    private static Outline outline(Handle h)
    {
        Open o = open(h);
        return o == null ? null : o.outline;
    }

    private static String[] session(Handle ctx)
    {
        return ctx == null ? null : ServerState.session(ctx.getValue());
    }

    private static int register(Open o, Handle h)
    {
        int id = nextOpen++;
        opens.put(id, o);
        h.setValue(id);
        return OK;
    }

    // ---------------------------------------------------------------- open and close

    public static synchronized int openOutlineQuery(ContextHandle context, OutlineHandle outline)
    {
        String[] s = session(context);
        if (s == null)
            return ServerState.ERR_BADCTX;
        Outline o = load(s[1], s[2]);
        if (o == null)
            return ServerState.ERR_NODB;
        Open open = new Open();
        open.outline = o;
        open.app = s[1];
        open.db = s[2];
        open.user = s[0];
        return register(open, outline);
    }

    public static synchronized int openOutlineEdit(ContextHandle context, String app, String db, String name,
                                                   OutlineHandle outline)
    {
        String[] s = session(context);
        if (s == null)
            return ServerState.ERR_BADCTX;
        Outline o = load(app, db);
        if (o == null)
            return ServerState.ERR_NODB;
        String[] lock = new String[1];
        if (ServerState.getObject(ServerState.OBJ_OUTLINE, app, db, db, lock) == null)
        {
            int rc = store(app, db, o, s[0]);
            if (rc != OK)
                return rc;
        }
        else if (lock[0] != null && lock[0].length() > 0 && !lock[0].equalsIgnoreCase(s[0]))
            return ServerState.ERR_LOCKED;
        ServerState.lockObject(ServerState.OBJ_OUTLINE, app, db, db, s[0], true);
        Open open = new Open();
        open.outline = o.copy();
        open.app = app;
        open.db = db;
        open.user = s[0];
        open.edit = true;
        return register(open, outline);
    }

    public static synchronized int closeOutlineQuery(OutlineHandle outline)
    {
        return opens.remove(outline.getValue()) == null ? ERR_HANDLE : OK;
    }

    public static synchronized int closeOutlineEdit(ContextHandle context, OutlineHandle outline, String app, String db)
    {
        Open o = opens.remove(outline.getValue());
        if (o == null)
            return ERR_HANDLE;
        ServerState.lockObject(ServerState.OBJ_OUTLINE, o.app, o.db, o.db, o.user, false);
        outline.invalidate();
        return OK;
    }

    public static synchronized int getLockedState(InstanceHandle inst, ContextHandle context, String app, String db)
    {
        String[] s = session(context);
        String[] lock = new String[1];
        if (ServerState.getObject(ServerState.OBJ_OUTLINE, app, db, db, lock) == null)
            return 0;
        return lock[0] != null && lock[0].length() > 0 && (s == null || !lock[0].equalsIgnoreCase(s[0])) ? 1 : 0;
    }

    /** Nonzero when the database holds data. */
    public static synchronized int getDataLoaded(InstanceHandle inst, ContextHandle context, String app, String db)
    {
        Cells c = ServerState.cells(app, db);
        return c != null && c.blocks() > 0 ? 1 : 0;
    }

    // ---------------------------------------------------------------- verify, write, restructure

    public static synchronized int verifyOutlineEdit(InstanceHandle inst, ContextHandle context, OutlineHandle outline,
                                                     Collection errors)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        int before = errors.size();
        verify(o, errors);
        return errors.size() == before ? OK : ERR_VERIFY;
    }

    /** Adds a MemberVerifyError for each fault found, a GlobalVerifyError for outline-wide ones. */
    static void verify(Outline o, Collection errors)
    {
        Map<String, Outline.Mbr> seen = new HashMap<String, Outline.Mbr>();
        Map<String, String> aliasSeen = new HashMap<String, String>();
        boolean time = false;
        for (Outline.Mbr m : o.all())
        {
            long fault = 0;
            String key = o.caseSensitive ? m.name : m.name.toLowerCase();
            if (m.name.trim().length() == 0 || m.name.length() > 80 || m.name.startsWith("@") || m.name.startsWith("\""))
                fault |= MemberVerifyError.ILLEGAL_NAME;
            if (m.share == 3)
            {
                Outline.Mbr proto = null;
                for (Outline.Mbr x : o.all())
                    if (x != m && x.share != 3 && o.same(x.name, m.name))
                        proto = x;
                if (proto == null)
                    fault |= MemberVerifyError.NO_SHARE_PROTO;
                if (!m.children.isEmpty())
                    fault |= MemberVerifyError.SHARE_NOT_LEVEL0;
                if (m.formula.length() > 0)
                    fault |= MemberVerifyError.SHARE_MEMBER_FORMULA;
            }
            else if (seen.containsKey(key))
                fault |= MemberVerifyError.DUPLICATE_NAME;
            else
                seen.put(key, m);
            if (m.share == 2 && m.children.isEmpty())
                fault |= MemberVerifyError.LEAF_LABEL;
            for (Map.Entry<String, String> a : m.aliases.entrySet())
            {
                String ak = a.getKey() + "\u0001" + (o.caseSensitive ? a.getValue() : a.getValue().toLowerCase());
                if (aliasSeen.containsKey(ak) && m.share != 3)
                    fault |= MemberVerifyError.DUPLICATE_ALIAS;
                aliasSeen.put(ak, m.name);
            }
            if (m.parent == null && m.dimCategory == 2)
            {
                if (time)
                    fault |= MemberVerifyError.BAD_CATEGORY;
                time = true;
            }
            if (fault != 0)
            {
                List<String> ancestors = new ArrayList<String>();
                for (Outline.Mbr p = m.parent; p != null; p = p.parent)
                    ancestors.add(0, p.name);
                MemberVerifyError e = new MemberVerifyError(m.name, ancestors.toArray(new String[0]), (int) fault, 0);
                e.setHandle(m.handle);
                e.setErrorPortion(fault);
                errors.add(e);
            }
        }
        Set<String> names = new HashSet<String>();
        for (Map<Integer, String> gens : o.generationNames.values())
            for (String g : gens.values())
                if (!names.add(g.toLowerCase()))
                    errors.add(new GlobalVerifyError(MemberVerifyError.DUPLICATE_GEN_LEVEL_NAME));
        for (Map<Integer, String> levs : o.levelNames.values())
            for (String l : levs.values())
                if (!names.add(l.toLowerCase()))
                    errors.add(new GlobalVerifyError(MemberVerifyError.DUPLICATE_GEN_LEVEL_NAME));
    }

    /** Stores the edit copy as the database's outline. */
    public static synchronized int write(ContextHandle context, OutlineHandle outline, String app, String db)
    {
        Open o = open(outline);
        if (o == null)
            return ERR_HANDLE;
        String[] s = session(context);
        List errors = new ArrayList();
        verify(o.outline, errors);
        if (!errors.isEmpty())
            return ERR_VERIFY;
        int rc = store(app, db, o.outline.copy(), s == null ? o.user : s[0]);
        if (rc == OK)
            ServerState.log(app, db, o.user, 0, 1007043, "Outline written");
        return rc;
    }

    /** Applies the written outline to the data: option 1 all data, 2 none, 3 level 0, 4 input. */
    public static synchronized int restructure(ContextHandle context, short option, String app, String db)
    {
        Outline o = load(app, db);
        Cells c = ServerState.cells(app, db);
        if (o == null || c == null)
            return ServerState.ERR_NODB;
        Cells kept = option == 2 ? new Cells() : c.restructured(o, option == 3);
        int rc = ServerState.storeCells(app, db, kept);
        if (rc == OK)
            ServerState.log(app, db, "", 0, 1007044, "Restructure completed");
        return rc;
    }

    public static synchronized int saveAsObject(InstanceHandle inst, ContextHandle context, OutlineHandle outline,
                                                ContextHandle target, String app, String db)
    {
        Open o = open(outline);
        if (o == null)
            return ERR_HANDLE;
        String[] s = session(target);
        if (s == null)
            return ServerState.ERR_BADCTX;
        String[] lock = new String[1];
        if (ServerState.getObject(ServerState.OBJ_OUTLINE, app, db, db, lock) != null && lock[0] != null
            && lock[0].length() > 0 && !lock[0].equalsIgnoreCase(s[0]))
            return ServerState.ERR_LOCKED;
        return store(app, db, o.outline.copy(), s[0]);
    }

    /** Writes the edit copy to a temporary file, whose name and size the status gets. */
    public static synchronized int saveAsFileBegin(InstanceHandle inst, ContextHandle context, OutlineHandle outline,
                                                   SaveAsFileStatus status)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        try
        {
            File f = File.createTempFile("otl", ".otl");
            byte[] data = o.toBytes();
            Files.write(f.toPath(), data);
            status.setLocation(f.getAbsolutePath());
            status.setFileSize(data.length);
            status.setAmountTransferred(0);
            return OK;
        }
        catch (IOException e)
        {
            return ServerState.ERR_FAILED;
        }
    }

    /** Makes a currency database from the outline's country and time dimensions. */
    public static synchronized int generateCurrencyDB(InstanceHandle inst, OutlineHandle outline, ContextHandle context,
                                                      String app, String db)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline cur = new Outline();
        for (Outline.Mbr d : o.dims)
            if (d.dimCategory == 2 || d.dimCategory == 3)
            {
                Outline.Mbr c = cur.copyTree(d, null, cur.dims.isEmpty() ? null : cur.dims.get(cur.dims.size() - 1));
                c.dimCategory = d.dimCategory;
                c.storage = d.storage;
            }
        cur.outlineType = 1;
        String[] s = session(context);
        return store(app, db, cur, s == null ? "" : s[0]);
    }

    // ---------------------------------------------------------------- Java objects from members

    static DefaultMember toMember(Outline o, Outline.Mbr m)
    {
        DefaultMember d = new DefaultMember();
        try
        {
            d.setName(m.name);
        }
        catch (Exception e)
        {
        }
        d.setHandle(m.handle);
        try
        {
            d.setLevel(m.level());
            d.setGeneration(m.generation());
        }
        catch (Exception e)
        {
        }
        Outline.Mbr dim = m.dimension();
        d.setDimensionName(dim.name);
        d.setDimensionHandle(dim.handle);
        d.setConsolidation(m.consolidation);
        d.setTwoPassCalculation(m.twoPass);
        d.setExpenseMember(m.expense);
        d.setCurrencyConversionType(m.conversion);
        try
        {
            if (m.currencyCategory.length() > 0)
                d.setCurrencyMember(m.currencyCategory);
            if (m.comment.length() > 0)
                d.setComment(m.comment);
        }
        catch (Exception e)
        {
        }
        d.setTimeBalanceOption(m.timeBalance);
        d.setTimeBalanceSkipOption(m.skip);
        d.setShare(m.share);
        d.setDimensionStorageType(dim.storage);
        d.setDimensionCategory(dim == m ? m.dimCategory : (short) 0);
        if (dim.dimCategory == 6)
            d.setAttributeType(dim.attrType);
        d.setChildCount(m.children.size());
        d.setFormula(m.formula);
        d.setUDAs(m.udas.toArray(new String[0]));
        d.setAliases(aliases(m));
        d.setMemberAttributes(attributes(o, m));
        d.setAttributed(!m.attrMembers.isEmpty() || !m.attrDims.isEmpty());
        if (dim == m)
            d.setHybridAnalysisEnabled(m.hybrid);
        return d;
    }

    static MemberAlias[] aliases(Outline.Mbr m)
    {
        List<MemberAlias> list = new ArrayList<MemberAlias>();
        for (Map.Entry<String, String> e : m.aliases.entrySet())
            list.add(new MemberAlias(e.getKey(), e.getValue()));
        return list.toArray(new MemberAlias[0]);
    }

    static MemberAttribute[] attributes(Outline o, Outline.Mbr m)
    {
        List<MemberAttribute> list = new ArrayList<MemberAttribute>();
        for (Map.Entry<String, String> e : m.attrMembers.entrySet())
            list.add(new MemberAttribute(e.getKey(), e.getValue()));
        return list.toArray(new MemberAttribute[0]);
    }

    static MemberInfo toInfo(Outline.Mbr m)
    {
        MemberInfo i = new MemberInfo();
        Outline.Mbr dim = m.dimension();
        i.setName(m.name);
        i.setLevel(m.level());
        i.setGeneration(m.generation());
        i.setConsolidation(m.consolidation);
        i.setTwoPass(m.twoPass);
        i.setExpense(m.expense);
        i.setConversion(m.conversion);
        i.setCurrencyMember(m.currencyCategory);
        i.setTimeBalance(m.timeBalance);
        i.setSkip(m.skip);
        i.setShare(m.share);
        i.setStorage(dim.storage);
        i.setCategory(dim.dimCategory);
        i.setComment(m.comment);
        i.setChildCount(m.children.size());
        i.setDimension(dim.name);
        i.setAttributes(!m.attrMembers.isEmpty());
        return i;
    }

    static com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo toListInfo(Outline.Mbr m, boolean alias, String table)
    {
        com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo i = new com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo();
        String name = m.name;
        if (alias && table != null && m.aliases.containsKey(table))
            name = m.aliases.get(table);
        i.setName(name);
        i.setParentName(m.parent == null ? "" : m.parent.name);
        i.setCategory(m.dimension().dimCategory);
        i.setChildCount(m.children.size());
        i.setAttributed(!m.attrMembers.isEmpty());
        i.setGenValue(m.generation());
        i.setStorage(m.share);
        if (m.dimension().dimCategory == 6)
            i.setAttrDimDataType(m.dimension().attrType);
        return i;
    }

    // ---------------------------------------------------------------- query calls

    public static synchronized int getOutlineInfo(OutlineHandle outline, OutlineInfo info)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        info.setCaseSensitive(o.caseSensitive);
        info.setAutoConfigure(o.autoConfigure);
        info.setOutlineType(o.outlineType);
        info.clearAliasTables();
        for (String t : o.aliasTables)
            info.addAliasTable(t);
        return OK;
    }

    public static synchronized int getDimensions(OutlineHandle outline, List names)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        for (Outline.Mbr d : o.dims)
            names.add(d.name);
        return OK;
    }

    public static synchronized int getDimensionsAlias(InstanceHandle inst, OutlineHandle outline, String table, List names)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        for (Outline.Mbr d : o.dims)
            names.add(d.aliases.containsKey(table) ? d.aliases.get(table) : d.name);
        return OK;
    }

    private static Outline.Mbr parentOf(Outline o, String dim, String member)
    {
        if (member != null && member.length() > 0)
            return o.byName(member);
        return dim != null && dim.length() > 0 ? o.dimension(dim) : null;
    }

    public static synchronized int getChildrenFor(OutlineHandle outline, String dim, String member, List names)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr p = parentOf(o, dim, member);
        if (p == null)
            return ERR_NOMEMBER;
        for (Outline.Mbr c : p.children)
            names.add(c.name);
        return OK;
    }

    public static synchronized int getChildrenAliasFor(InstanceHandle inst, OutlineHandle outline, String dim, String member,
                                                       String table, List names)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr p = parentOf(o, dim, member);
        if (p == null)
            return ERR_NOMEMBER;
        for (Outline.Mbr c : p.children)
            names.add(c.aliases.containsKey(table) ? c.aliases.get(table) : c.name);
        return OK;
    }

    public static synchronized int getMemberInfo(OutlineHandle outline, String name, MemberInfo info)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr m = o.byName(name);
        if (m == null)
            return ERR_NOMEMBER;
        MemberInfo i = toInfo(m);
        info.setName(i.getName());
        info.setLevel(i.getLevel());
        info.setGeneration(i.getGeneration());
        info.setConsolidation(i.getConsolidation());
        info.setTwoPass(i.getTwoPass());
        info.setExpense(i.getExpense());
        info.setConversion(i.getConversion());
        info.setCurrencyMember(i.getCurrencyMember());
        info.setTimeBalance(i.getTimeBalance());
        info.setSkip(i.getSkip());
        info.setShare(i.getShare());
        info.setStorage(i.getStorage());
        info.setCategory(i.getCategory());
        info.setComment(i.getComment());
        info.setChildCount(i.getChildCount());
        info.setDimension(i.getDimension());
        info.setAttributes(i.getAttributes());
        return OK;
    }

    /** The children (the dimensions when no parent is named) with their properties, count at most (0: all). */
    public static synchronized int getChildrenWithProperties(InstanceHandle inst, OutlineHandle outline, String dim,
                                                             String member, long properties, int count, List members)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        List<Outline.Mbr> list;
        if ((dim == null || dim.length() == 0) && (member == null || member.length() == 0))
            list = o.dims;
        else
        {
            Outline.Mbr p = parentOf(o, dim, member);
            if (p == null)
                return ERR_NOMEMBER;
            list = p.children;
        }
        for (Outline.Mbr m : list)
            if (count <= 0 || members.size() < count)
            {
                MemberInfo i = toInfo(m);
                OutlineMemberProperties p = new OutlineMemberProperties();
                p.setName(i.getName());
                p.setDimension(i.getDimension());
                p.setLevel(i.getLevel());
                p.setGeneration(i.getGeneration());
                p.setConsolidation(i.getConsolidation());
                p.setTwoPass(i.getTwoPass());
                p.setExpense(i.getExpense());
                p.setConversion(i.getConversion());
                p.setCurrencyMember(i.getCurrencyMember());
                p.setTimeBalance(i.getTimeBalance());
                p.setSkip(i.getSkip());
                p.setShare(i.getShare());
                p.setStorage(i.getStorage());
                p.setCategory(i.getCategory());
                p.setComment(i.getComment());
                p.setChildCount(i.getChildCount());
                p.setAttributes(!m.udas.isEmpty());
                p.setFormula(m.formula);
                for (String u : m.udas)
                    p.getAttributeTable().put(u, u);
                members.add(p);
            }
        return OK;
    }

    private static void fillSpecs(Outline o, OutlineProperties.AttributeSpecifications specs)
    {
        specs.setUseNameOf(o.longNameSource);
        specs.setGenNameBy(o.longNameConstructor);
        specs.setNameDelimiter(o.longNameDelimiter);
        specs.setCalcDimensionName(o.calcDimName);
    }

    public static synchronized int getAttributeSpecs(OutlineHandle outline, OutlineProperties.AttributeSpecifications specs)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        fillSpecs(o, specs);
        return OK;
    }

    public static synchronized int getAttributeSpecsEx(InstanceHandle inst, OutlineHandle outline, AttributeSpecs specs)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        if (specs instanceof DefaultAttributeSpecs)
        {
            DefaultAttributeSpecs d = (DefaultAttributeSpecs) specs;
            d.setLongNameSource(new LongNameSource(o.longNameSource));
            d.setLongNameDelimiter(new LongNameDelimiter(o.longNameDelimiter));
            d.setLongNameConstructor(new LongNameConstructor(o.longNameConstructor));
            d.setDateFormat(new AttributeDateFormat(o.dateFormat));
            d.setBucketingType(new BucketingType(o.bucketing));
            d.setTrueText(o.trueName);
            d.setFalseText(o.falseName);
            d.setCalculationDimension(o.calcDimName);
            d.setSum(o.sumName);
            d.setCount(o.countName);
            d.setAverage(o.averageName);
            d.setMinimum(o.minimumName);
            d.setMaximum(o.maximumName);
        }
        return OK;
    }

    public static synchronized int getSettings(InstanceHandle inst, OutlineHandle outline, Settings settings)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        settings.setCaseSensitive(o.caseSensitive);
        settings.setAutoConfigure(o.autoConfigure);
        settings.setOutlineType(new OutlineType(o.outlineType));
        List<AliasTable> tables = new ArrayList<AliasTable>();
        for (String t : o.aliasTables)
            tables.add(new AliasTable(t, t.equals(Outline.DEFAULT_TABLE)));
        try
        {
            settings.setAliasTables(tables.toArray(new AliasTable[0]));
        }
        catch (Exception e)
        {
            return ServerState.ERR_FAILED;
        }
        return OK;
    }

    /** The number of cells of the database that hold a value; the count goes into target's value. */
    public static synchronized int getCellCount(ContextHandle context, String member, ContextHandle target)
    {
        String[] s = session(context);
        if (s == null)
            return ServerState.ERR_BADCTX;
        Cells c = ServerState.cells(s[1], s[2]);
        if (c == null)
            return ServerState.ERR_NODB;
        target.setValue((int) c.count(member));
        return OK;
    }

    public static synchronized int getDimensionsExQuery(OutlineHandle outline, Collection dims)
    {
        return getDimensionsEx(null, outline, dims);
    }

    public static synchronized int getChildrenExQuery(OutlineHandle outline, String dim, String member, Collection children)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr p = parentOf(o, dim, member);
        if (p == null)
            return ERR_NOMEMBER;
        for (Outline.Mbr c : p.children)
            children.add(toMember(o, c));
        return OK;
    }

    public static synchronized int getMemberAliasesQuery(InstanceHandle inst, OutlineHandle outline, String member,
                                                         Collection aliases)
    {
        return getMemberAliasesFor(outline, member, 0, aliases);
    }

    public static synchronized int getMemberAttributesQuery(InstanceHandle inst, OutlineHandle outline, String member,
                                                            Collection attributes)
    {
        return getMemberAttributesFor(outline, member, 0, attributes);
    }

    public static synchronized int getMemberFormulaQuery(InstanceHandle inst, OutlineHandle outline, String member,
                                                         Formula formula)
    {
        return getMemberFormula(inst, outline, member, 0, formula);
    }

    public static synchronized int getMemberUDASQuery(InstanceHandle inst, OutlineHandle outline, String member,
                                                      Collection udas)
    {
        return getMemberUDAS(inst, outline, member, 0, udas);
    }

    /** Members of a dimension (all dimensions when none is named), in outline order. */
    public static synchronized int listOutlineMembers(InstanceHandle inst, OutlineHandle outline, String dim,
                                                      boolean removeAlias, String parentAlias, List names)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        List<Outline.Mbr> list = new ArrayList<Outline.Mbr>();
        if (dim == null || dim.length() == 0)
            list = o.all();
        else
        {
            Outline.Mbr d = o.dimension(dim);
            if (d == null)
                return ERR_NOMEMBER;
            Outline.collect(d, list);
        }
        for (Outline.Mbr m : list)
            names.add(toListInfo(m, false, null));
        return OK;
    }

    /**
     * The members named (or aliased, in table) name, within dimension when one is given; with
     * ignoreCase the names are matched regardless of case.
     */
    public static synchronized int listFindMembers(OutlineHandle outline, String dimension, String name, boolean ignoreCase,
                                                   String table, List names)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        if (name == null)
            return ERR_NOMEMBER;
        for (Outline.Mbr m : o.all())
        {
            if (dimension != null && dimension.length() > 0 && !o.same(m.dimension().name, dimension))
                continue;
            boolean hit = ignoreCase ? m.name.equalsIgnoreCase(name) : o.same(m.name, name);
            String alias = null;
            for (Map.Entry<String, String> a : m.aliases.entrySet())
                if ((table == null || table.length() == 0 || a.getKey().equals(table))
                    && (ignoreCase ? a.getValue().equalsIgnoreCase(name) : o.same(a.getValue(), name)))
                    alias = a.getKey();
            if (hit || alias != null)
                names.add(toListInfo(m, alias != null && !hit, alias));
        }
        return OK;
    }

    public static synchronized boolean findMember(OutlineHandle outline, String name)
    {
        Outline o = outline(outline);
        return o != null && o.byName(name) != null;
    }

    /**
     * The paths (dimension to member) of the members named name, under ancestor when one is given;
     * isMemberQuery also searches aliases, ignoreCase matches regardless of case.
     */
    public static synchronized int findMemberQuery(OutlineHandle outline, String name, String ancestor,
                                                   boolean isMemberQuery, boolean ignoreCase, Collection paths)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        for (Outline.Mbr m : o.all())
        {
            boolean hit = ignoreCase ? m.name.equalsIgnoreCase(name) : o.same(m.name, name);
            if (!hit && isMemberQuery)
                for (String a : m.aliases.values())
                    hit |= ignoreCase ? a.equalsIgnoreCase(name) : o.same(a, name);
            if (!hit)
                continue;
            MemberPath path = new MemberPath();
            boolean under = ancestor == null || ancestor.length() == 0;
            for (Outline.Mbr p = m; p != null; p = p.parent)
            {
                path.addParent(p.name);
                under |= p != m && o.same(p.name, ancestor);
            }
            if (under)
                paths.add(path);
        }
        return paths.isEmpty() ? ERR_NOMEMBER : OK;
    }

    // ---------------------------------------------------------------- generations and levels

    private static void genLev(Outline o, String dim, boolean levels, boolean actual, List out)
    {
        Outline.Mbr d = o.dimension(dim);
        if (d == null)
            return;
        int depth = 0;
        for (Outline.Mbr m : o.all())
            if (m.dimension() == d)
                depth = Math.max(depth, levels ? m.level() + 1 : m.generation());
        Map<Integer, String> named = (levels ? o.levelNames : o.generationNames).get(d.name);
        for (int n = levels ? 0 : 1; n <= (levels ? depth - 1 : depth); n++)
        {
            String name = named == null ? null : named.get(n);
            if (actual && name == null)
                continue;
            if (name == null)
                name = (levels ? "Lev" : "Gen") + n + "," + d.name;
            // the named ones as GenerationOrLevel, every one by its name otherwise
            out.add(actual ? new GenerationOrLevel((short) n, name) : (Object) name);
        }
    }

    public static synchronized int getActualGenerations(InstanceHandle inst, OutlineHandle outline, String dim, List out)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        genLev(o, dim, false, true, out);
        return OK;
    }

    public static synchronized int getGenerations(InstanceHandle inst, OutlineHandle outline, String dim, List out)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        genLev(o, dim, false, false, out);
        return OK;
    }

    public static synchronized int getActualLevels(InstanceHandle inst, OutlineHandle outline, String dim, List out)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        genLev(o, dim, true, true, out);
        return OK;
    }

    public static synchronized int getLevels(InstanceHandle inst, OutlineHandle outline, String dim, List out)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        genLev(o, dim, true, false, out);
        return OK;
    }

    public static synchronized int getAllGenerations(InstanceHandle inst, OutlineHandle outline, Collection out)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        for (Map.Entry<String, TreeMap<Integer, String>> e : o.generationNames.entrySet())
            for (Map.Entry<Integer, String> g : e.getValue().entrySet())
                out.add(new DefinedGeneration(e.getKey(), g.getKey(), g.getValue()));
        return OK;
    }

    public static synchronized int getAllGenerationsQuery(InstanceHandle inst, OutlineHandle outline, Collection out)
    {
        return getAllGenerations(inst, outline, out);
    }

    public static synchronized int getAllLevels(InstanceHandle inst, OutlineHandle outline, Collection out)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        for (Map.Entry<String, TreeMap<Integer, String>> e : o.levelNames.entrySet())
            for (Map.Entry<Integer, String> l : e.getValue().entrySet())
                out.add(new DefinedLevel(e.getKey(), l.getKey(), l.getValue()));
        return OK;
    }

    public static synchronized int getAllLevelsQuery(InstanceHandle inst, OutlineHandle outline, Collection out)
    {
        return getAllLevels(inst, outline, out);
    }

    private static int nameGenLev(OutlineHandle outline, String dim, String name, short number, boolean levels)
    {
        Open op = open(outline);
        if (op == null || !op.edit)
            return ERR_HANDLE;
        Outline o = op.outline;
        Outline.Mbr d = o.dimension(dim);
        if (d == null)
            return ERR_NOMEMBER;
        Map<String, TreeMap<Integer, String>> all = levels ? o.levelNames : o.generationNames;
        if (name == null)
        {
            TreeMap<Integer, String> names = all.get(d.name);
            return names != null && names.remove((int) number) != null ? OK : ERR_NOMEMBER;
        }
        if (name.trim().length() == 0 || number < (levels ? 0 : 1))
            return ERR_BADNAME;
        TreeMap<Integer, String> names = all.get(d.name);
        if (names == null)
            all.put(d.name, names = new TreeMap<Integer, String>());
        for (Map.Entry<Integer, String> e : names.entrySet())
            if (e.getKey() != number && e.getValue().equalsIgnoreCase(name))
                return ERR_GENLEVEL_NAME;
        names.put((int) number, name);
        return OK;
    }

    public static synchronized int createGeneration(InstanceHandle inst, OutlineHandle outline, String dim, String name,
                                                    short number)
    {
        return nameGenLev(outline, dim, name, number, false);
    }

    public static synchronized int createLevel(InstanceHandle inst, OutlineHandle outline, String dim, String name,
                                               short number)
    {
        return nameGenLev(outline, dim, name, number, true);
    }

    public static synchronized int deleteGeneration(InstanceHandle inst, OutlineHandle outline, String dim, short number)
    {
        return nameGenLev(outline, dim, null, number, false);
    }

    public static synchronized int deleteLevel(InstanceHandle inst, OutlineHandle outline, String dim, short number)
    {
        return nameGenLev(outline, dim, null, number, true);
    }

    // ---------------------------------------------------------------- dynamic time series

    private static int dtsIndex(String key)
    {
        for (int i = 0; i < Outline.DTS_KEYS.length; i++)
            if (Outline.DTS_KEYS[i].equalsIgnoreCase(key))
                return i;
        return -1;
    }

    public static synchronized int getDTSMembersEx(InstanceHandle inst, OutlineHandle outline, Collection members)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        for (int i = 0; i < Outline.DTS_KEYS.length; i++)
        {
            DynamicTimeSeries d = new DynamicTimeSeries(Outline.DTS_KEYS[i]);
            d.setGeneration(o.dtsGeneration[i]);
            d.setEnabled(o.dtsGeneration[i] > 0);
            for (Map.Entry<String, String> a : o.dtsAliases.get(i).entrySet())
                d.setAlias(a.getKey(), a.getValue());
            members.add(d);
        }
        return OK;
    }

    /** The enabled dynamic time series members, as "key,generation" text. */
    public static synchronized int getDTSMembers(InstanceHandle inst, OutlineHandle outline, List members)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        for (int i = 0; i < Outline.DTS_KEYS.length; i++)
            if (o.dtsGeneration[i] > 0)
                members.add(Outline.DTS_KEYS[i] + "," + o.dtsGeneration[i]);
        return OK;
    }

    /** The level 0 members of the time dimension (the latest members a series can end at). */
    public static synchronized int listDTSLatestMembers(InstanceHandle inst, OutlineHandle outline, String dim, List members)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        for (Outline.Mbr m : o.all())
            if (m.children.isEmpty() && m.dimension().dimCategory == 2)
                members.add(m.name);
        return OK;
    }

    public static synchronized int enableDTSMember(InstanceHandle inst, OutlineHandle outline, String key, short generation,
                                                   boolean enabled)
    {
        Outline o = edit(outline);
        int i = dtsIndex(key);
        if (o == null)
            return ERR_HANDLE;
        if (i < 0)
            return ERR_NOMEMBER;
        o.dtsGeneration[i] = enabled ? generation : 0;
        return OK;
    }

    public static synchronized int setDTSMemberAlias(InstanceHandle inst, OutlineHandle outline, String key, String table,
                                                     String alias)
    {
        Outline o = edit(outline);
        int i = dtsIndex(key);
        if (o == null)
            return ERR_HANDLE;
        if (i < 0)
            return ERR_NOMEMBER;
        if (!o.aliasTables.contains(table))
            return ERR_NOTABLE;
        o.dtsAliases.get(i).put(table, alias);
        return OK;
    }

    public static synchronized int deleteDTSMemberAlias(InstanceHandle inst, OutlineHandle outline, String key, String table)
    {
        Outline o = edit(outline);
        int i = dtsIndex(key);
        if (o == null)
            return ERR_HANDLE;
        if (i < 0)
            return ERR_NOMEMBER;
        o.dtsAliases.get(i).remove(table);
        return OK;
    }

    // ---------------------------------------------------------------- edit copy: members

    private static Outline edit(Handle h)
    {
        Open o = open(h);
        return o == null || !o.edit ? null : o.outline;
    }

    public static synchronized int getDimensionsEx(InstanceHandle inst, OutlineHandle outline, Collection dims)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        for (Outline.Mbr d : o.dims)
            dims.add(toMember(o, d));
        return OK;
    }

    public static synchronized int getChildrenEx(InstanceHandle inst, OutlineHandle outline, String name, int member,
                                                 Collection children)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr p = o.find(name, member);
        if (p == null)
            return ERR_NOMEMBER;
        for (Outline.Mbr c : p.children)
            children.add(toMember(o, c));
        return OK;
    }

    private static int getMemberAliasesFor(OutlineHandle outline, String name, int member, Collection aliases)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr m = o.find(name, member);
        if (m == null)
            return ERR_NOMEMBER;
        Collections.addAll(aliases, aliases(m));
        return OK;
    }

    public static synchronized int getMemberAliases(InstanceHandle inst, OutlineHandle outline, int member, Collection aliases)
    {
        return getMemberAliasesFor(outline, null, member, aliases);
    }

    /** One MemberRequestResult per requested member, its data made by what. */
    private static int block(OutlineHandle outline, List items, Collection results, int what)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        for (Object x : items)
        {
            MemberRequestItem item = (MemberRequestItem) x;
            Outline.Mbr m = o.find(item.getName(), item.getHandle());
            if (m == null)
                continue;
            MemberRequestResult r = new MemberRequestResult();
            r.setHandle(m.handle);
            if (what == 0)
                r.setData(aliases(m));
            else if (what == 1)
                r.setData(attributes(o, m));
            else if (what == 2)
                r.setData(m.formula.length() == 0 ? new Object[0] : new Object[] {m.formula});
            else
                r.setData(m.udas.toArray(new String[0]));
            results.add(r);
        }
        return OK;
    }

    public static synchronized int getMemberAliasesBlock(InstanceHandle inst, OutlineHandle outline, List members,
                                                         Collection aliases)
    {
        return block(outline, members, aliases, 0);
    }

    /** The alias in table of each named member; with flag, the name stands for a member without one. */
    public static synchronized int getMemberAliasesForTable(InstanceHandle inst, OutlineHandle outline, String table,
                                                            List members, Collection aliases, boolean flag)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        if (!o.aliasTables.contains(table))
            return ERR_NOTABLE;
        for (Object x : members)
        {
            Outline.Mbr m = o.byName(String.valueOf(x));
            String alias = m == null ? null : m.aliases.get(table);
            if (alias == null && flag)
                alias = String.valueOf(x);
            aliases.add(new MemberAlias(table, alias == null ? "" : alias));
        }
        return OK;
    }

    public static synchronized int getMemberAncestors(InstanceHandle inst, OutlineHandle outline, String name, int member,
                                                      Collection ancestors)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr m = o.find(name, member);
        if (m == null)
            return ERR_NOMEMBER;
        List<Outline.Mbr> path = new ArrayList<Outline.Mbr>();
        for (Outline.Mbr p = m.parent; p != null; p = p.parent)
            path.add(0, p);
        for (Outline.Mbr p : path)
            ancestors.add(toMember(o, p));
        return OK;
    }

    private static int getMemberAttributesFor(OutlineHandle outline, String name, int member, Collection attributes)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr m = o.find(name, member);
        if (m == null)
            return ERR_NOMEMBER;
        Collections.addAll(attributes, attributes(o, m));
        return OK;
    }

    public static synchronized int getMemberAttributes(InstanceHandle inst, OutlineHandle outline, int member,
                                                       Collection attributes)
    {
        return getMemberAttributesFor(outline, null, member, attributes);
    }

    public static synchronized int getMemberAttributesBlock(InstanceHandle inst, OutlineHandle outline, List members,
                                                            Collection attributes)
    {
        return block(outline, members, attributes, 1);
    }

    public static synchronized int getMemberChildCount(InstanceHandle inst, OutlineHandle outline, String name, int member,
                                                       Collection counts)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr m = o.find(name, member);
        if (m == null)
            return ERR_NOMEMBER;
        counts.add(Long.valueOf(m.children.size()));
        return OK;
    }

    public static synchronized int getMemberLevel(InstanceHandle inst, OutlineHandle outline, String name, int member,
                                                  Collection levels)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr m = o.find(name, member);
        if (m == null)
            return ERR_NOMEMBER;
        levels.add(Short.valueOf(m.level()));
        return OK;
    }

    public static synchronized int getMemberFormula(InstanceHandle inst, OutlineHandle outline, String name, int member,
                                                    Formula formula)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr m = o.find(name, member);
        if (m == null)
            return ERR_NOMEMBER;
        formula.setFormula(m.formula);
        return OK;
    }

    public static synchronized int getMemberFormulaBlock(InstanceHandle inst, OutlineHandle outline, List members,
                                                         Collection formulas)
    {
        return block(outline, members, formulas, 2);
    }

    public static synchronized int getMemberUDAS(InstanceHandle inst, OutlineHandle outline, String name, int member,
                                                 Collection udas)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr m = o.find(name, member);
        if (m == null)
            return ERR_NOMEMBER;
        udas.addAll(m.udas);
        return OK;
    }

    public static synchronized int getMemberUDASBlock(InstanceHandle inst, OutlineHandle outline, List members,
                                                      Collection udas)
    {
        return block(outline, members, udas, 3);
    }

    public static synchronized int getDimensionUDAS(InstanceHandle inst, OutlineHandle outline, String dim, int dimension,
                                                    Set udas)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr d = o.find(dim, dimension);
        if (d == null)
            return ERR_NOMEMBER;
        for (Outline.Mbr m : o.all())
            if (m.dimension() == d.dimension())
                udas.addAll(m.udas);
        return OK;
    }

    /** Runs change on the member of an edit copy. */
    private interface Change
    {
        int apply(Outline o, Outline.Mbr m);
    }

    private static int change(OutlineHandle outline, int member, Change change)
    {
        Outline o = edit(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr m = o.byHandle(member);
        if (m == null)
            return ERR_NOMEMBER;
        return change.apply(o, m);
    }

    public static synchronized int updateMemberFormula(InstanceHandle inst, OutlineHandle outline, int member,
                                                       final String formula)
    {
        return change(outline, member, (o, m) -> { m.formula = formula == null ? "" : formula; return OK; });
    }

    public static synchronized int setMemberUDA(InstanceHandle inst, OutlineHandle outline, int member, final String uda)
    {
        return change(outline, member, (o, m) -> {
            for (String u : m.udas)
                if (u.equalsIgnoreCase(uda))
                    return ERR_DUPLICATE;
            m.udas.add(uda);
            return OK;
        });
    }

    public static synchronized int deleteMemberUDA(InstanceHandle inst, OutlineHandle outline, int member, final String uda)
    {
        return change(outline, member, (o, m) -> {
            for (String u : m.udas)
                if (u.equalsIgnoreCase(uda))
                {
                    m.udas.remove(u);
                    return OK;
                }
            return ERR_NOMEMBER;
        });
    }

    public static synchronized int assignMemberAlias(InstanceHandle inst, OutlineHandle outline, int member,
                                                     final String table, final String alias)
    {
        return change(outline, member, (o, m) -> {
            if (!o.aliasTables.contains(table))
                return ERR_NOTABLE;
            if (alias == null || alias.length() == 0)
                m.aliases.remove(table);
            else
                m.aliases.put(table, alias);
            return OK;
        });
    }

    public static synchronized int assignMemberCategory(InstanceHandle inst, OutlineHandle outline, int member,
                                                        final String category)
    {
        return change(outline, member, (o, m) -> { m.currencyCategory = category == null ? "" : category; return OK; });
    }

    public static synchronized int assignMemberComment(InstanceHandle inst, OutlineHandle outline, int member,
                                                       final String comment)
    {
        return change(outline, member, (o, m) -> { m.comment = comment == null ? "" : comment; return OK; });
    }

    public static synchronized int assignMemberConsolidation(InstanceHandle inst, OutlineHandle outline, int member,
                                                             final Consolidation c)
    {
        return change(outline, member, (o, m) -> { m.consolidation = c.getValue(); return OK; });
    }

    public static synchronized int assignMemberConversion(InstanceHandle inst, OutlineHandle outline, int member,
                                                          final CurrencyConversion c)
    {
        return change(outline, member, (o, m) -> { m.conversion = c.getValue(); return OK; });
    }

    public static synchronized int assignMemberDimensionCategory(InstanceHandle inst, OutlineHandle outline, int member,
                                                                 final DimensionCategory c, final AttributeType t)
    {
        return change(outline, member, (o, m) -> {
            if (m.parent != null)
                return ERR_NOMEMBER;
            m.dimCategory = c.getValue();
            m.attrType = c.getValue() == 6 && t != null ? t.getValue() : 0;
            if (m.dimCategory == 6)
                m.storage = 1;
            return OK;
        });
    }

    public static synchronized int assignMemberShare(InstanceHandle inst, OutlineHandle outline, int member, final Share s)
    {
        return change(outline, member, (o, m) -> { m.share = s.getValue(); return OK; });
    }

    public static synchronized int assignMemberTimeBalance(InstanceHandle inst, OutlineHandle outline, int member,
                                                           final TimeBalance t)
    {
        return change(outline, member, (o, m) -> { m.timeBalance = t.getValue(); return OK; });
    }

    public static synchronized int assignMemberTimeBalanceSkip(InstanceHandle inst, OutlineHandle outline, int member,
                                                               final TimeBalanceSkip t)
    {
        return change(outline, member, (o, m) -> { m.skip = t.getValue(); return OK; });
    }

    public static synchronized int assignMemberTwoPass(InstanceHandle inst, OutlineHandle outline, int member,
                                                       final boolean twoPass)
    {
        return change(outline, member, (o, m) -> { m.twoPass = twoPass; return OK; });
    }

    public static synchronized int assignMemberVariance(InstanceHandle inst, OutlineHandle outline, int member,
                                                        final boolean variance)
    {
        return change(outline, member, (o, m) -> { m.expense = variance; return OK; });
    }

    public static synchronized int assignDimensionHybridAnalysis(InstanceHandle inst, OutlineHandle outline, int dimension,
                                                                 final boolean enabled)
    {
        return change(outline, dimension, (o, m) -> {
            if (m.parent != null)
                return ERR_NOMEMBER;
            m.hybrid = enabled;
            return OK;
        });
    }

    public static synchronized int assignDimensionStorageType(InstanceHandle inst, OutlineHandle outline, int dimension,
                                                              final DimensionStorageType t)
    {
        return change(outline, dimension, (o, m) -> {
            if (m.parent != null)
                return ERR_NOMEMBER;
            m.storage = t.getValue();
            return OK;
        });
    }

    public static synchronized int assignAttributeDimension(InstanceHandle inst, OutlineHandle outline, int dimension,
                                                            final int attributeDimension)
    {
        return change(outline, dimension, (o, m) -> {
            Outline.Mbr a = o.byHandle(attributeDimension);
            if (m.parent != null || a == null || a.parent != null)
                return ERR_NOMEMBER;
            if (a.dimCategory != 6 || m.dimCategory == 6)
                return ERR_NOTATTRIBUTE;
            if (!m.attrDims.contains(a.name))
                m.attrDims.add(a.name);
            return OK;
        });
    }

    public static synchronized int unassignAttributeDimension(InstanceHandle inst, OutlineHandle outline, int dimension,
                                                              final String attributeDimension)
    {
        return change(outline, dimension, (o, m) -> {
            if (!m.attrDims.remove(attributeDimension))
                return ERR_NOMEMBER;
            for (Outline.Mbr x : o.all())
                if (x.dimension() == m)
                    x.attrMembers.remove(attributeDimension);
            return OK;
        });
    }

    /** Associates an attribute member (a level 0 member of an attribute dimension bound to m's dimension). */
    public static synchronized int assignAttributeMember(InstanceHandle inst, OutlineHandle outline, int member,
                                                         final String attribute)
    {
        return change(outline, member, (o, m) -> {
            Outline.Mbr a = null;
            for (Outline.Mbr x : o.all())
                if (x.isAttributeDimensionMember() && x.parent != null && x.children.isEmpty() && o.same(x.name, attribute))
                    a = x;
            if (a == null)
                return ERR_NOMEMBER;
            String dim = a.dimension().name;
            if (!m.dimension().attrDims.contains(dim))
                return ERR_NOTATTRIBUTE;
            m.attrMembers.put(dim, a.name);
            return OK;
        });
    }

    public static synchronized int unassignAttributeMember(InstanceHandle inst, OutlineHandle outline, int member,
                                                           final String attribute)
    {
        return change(outline, member, (o, m) -> {
            for (Map.Entry<String, String> e : m.attrMembers.entrySet())
                if (o.same(e.getValue(), attribute))
                {
                    m.attrMembers.remove(e.getKey());
                    return OK;
                }
            return ERR_NOMEMBER;
        });
    }

    /** A new member under parent after sibling (0: first; no parent: a dimension). */
    public static synchronized int createMember(InstanceHandle inst, OutlineHandle outline, int parent, int sibling,
                                                String name, Collection members)
    {
        Outline o = edit(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr p = parent == 0 ? null : o.byHandle(parent);
        Outline.Mbr s = sibling == 0 ? null : o.byHandle(sibling);
        if ((parent != 0 && p == null) || (sibling != 0 && s == null))
            return ERR_NOMEMBER;
        if (s != null)
            p = s.parent;
        if (name == null || name.trim().length() == 0 || name.length() > 80)
            return ERR_BADNAME;
        if (o.byName(name) != null)
            return ERR_DUPLICATE;
        Outline.Mbr m = o.add(p, s, name);
        members.add(toMember(o, m));
        return OK;
    }

    public static synchronized int deleteMember(InstanceHandle inst, OutlineHandle outline, int member)
    {
        return change(outline, member, (o, m) -> {
            o.remove(m);
            return OK;
        });
    }

    public static synchronized int renameMember(InstanceHandle inst, OutlineHandle outline, int member, final String name)
    {
        return change(outline, member, (o, m) -> {
            if (name == null || name.trim().length() == 0 || name.length() > 80)
                return ERR_BADNAME;
            Outline.Mbr other = o.byName(name);
            if (other != null && other != m)
                return ERR_RENAME_DUPLICATE;
            String old = m.name;
            if (m.parent == null)
            {
                rekey(o.generationNames, old, name);
                rekey(o.levelNames, old, name);
                for (Outline.Mbr d : o.dims)
                    d.attrDims.replaceAll(x -> o.same(x, old) ? name : x);
                for (Outline.Mbr x : o.all())
                    if (x.attrMembers.containsKey(old))
                        x.attrMembers.put(name, x.attrMembers.remove(old));
            }
            m.name = name;
            return OK;
        });
    }

    private static void rekey(Map<String, TreeMap<Integer, String>> map, String from, String to)
    {
        TreeMap<Integer, String> v = map.remove(from);
        if (v != null)
            map.put(to, v);
    }

    /** Moves member under target (or after it, asSibling). */
    public static synchronized int moveMember(InstanceHandle inst, OutlineHandle outline, int member, final int target,
                                              final boolean asSibling)
    {
        return change(outline, member, (o, m) -> {
            Outline.Mbr t = target == 0 ? null : o.byHandle(target);
            if (target != 0 && t == null)
                return ERR_NOMEMBER;
            for (Outline.Mbr p = t; p != null; p = p.parent)
                if (p == m)
                    return ERR_BADMOVE;
            if (t == null && !asSibling)
                return ERR_BADMOVE;
            o.remove(m);
            Outline.Mbr parent = asSibling ? t.parent : t;
            m.parent = parent;
            List<Outline.Mbr> list = parent == null ? o.dims : parent.children;
            list.add(asSibling ? list.indexOf(t) + 1 : 0, m);
            return OK;
        });
    }

    public static synchronized int sortChildren(InstanceHandle inst, OutlineHandle outline, int member,
                                                final boolean ascending)
    {
        Outline o = edit(outline);
        if (o == null)
            return ERR_HANDLE;
        List<Outline.Mbr> list = member == 0 ? o.dims : null;
        if (list == null)
        {
            Outline.Mbr m = o.byHandle(member);
            if (m == null)
                return ERR_NOMEMBER;
            list = m.children;
        }
        Comparator<Outline.Mbr> byName = (a, b) -> o.caseSensitive ? a.name.compareTo(b.name)
                                                                  : a.name.compareToIgnoreCase(b.name);
        list.sort(ascending ? byName : byName.reversed());
        return OK;
    }

    /**
     * Copies source (with its descendants) under target, or after it with asSibling. The copy is
     * made as shared members when source's names are already in the outline, which they always
     * are; the copies are returned and the status is left finished.
     */
    public static synchronized int copyMember(InstanceHandle inst, OutlineHandle outline, String sourceName, int source,
                                              String targetName, int target, boolean asSibling, CopyMemberStatus status,
                                              Collection members)
    {
        Outline o = edit(outline);
        if (o == null)
            return ERR_HANDLE;
        Outline.Mbr s = o.byHandle(source);
        Outline.Mbr t = o.byHandle(target);
        if (s == null || t == null)
            return ERR_NOMEMBER;
        for (Outline.Mbr p = t; p != null; p = p.parent)
            if (p == s)
                return ERR_BADMOVE;
        Outline.Mbr c = o.copyTree(s, asSibling ? t.parent : t, asSibling ? t : null);
        List<Outline.Mbr> made = new ArrayList<Outline.Mbr>();
        Outline.collect(c, made);
        for (Outline.Mbr m : made)
        {
            m.share = 3;
            m.formula = "";
            m.udas.clear();
        }
        c.share = c.children.isEmpty() ? (short) 3 : 0;
        if (!c.children.isEmpty())
            c.name = uniqueName(o, c.name);
        for (Outline.Mbr m : made)
            if (!m.children.isEmpty() && m != c)
            {
                m.share = 0;
                m.name = uniqueName(o, m.name);
            }
        members.add(toMember(o, c));
        status.setTotal(made.size());
        status.setCount(made.size());
        status.setFirstSourceHandle(s.handle);
        status.setLastSourceHandle(s.handle);
        status.setFinished(true);
        return OK;
    }

    private static String uniqueName(Outline o, String name)
    {
        String n = name;
        for (int i = 1; countNamed(o, n) > (n.equals(name) ? 1 : 0); i++)
            n = name + "_" + i;
        return n;
    }

    private static int countNamed(Outline o, String name)
    {
        int n = 0;
        for (Outline.Mbr m : o.all())
            if (o.same(m.name, name))
                n++;
        return n;
    }

    /** copyMember finishes in one call, so there is nothing left to continue. */
    public static synchronized int copyContinue(InstanceHandle inst, OutlineHandle outline, CopyMemberStatus status)
    {
        status.setFinished(true);
        return edit(outline) == null ? ERR_HANDLE : OK;
    }

    /** Finds members whose name (aliases, formulas, UDAs as asked) hold the text, from lastHandle on. */
    public static synchronized int findRequest(InstanceHandle inst, OutlineHandle outline, FindRequest request,
                                               Collection results)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        String text = request.getText() == null ? "" : request.getText();
        boolean started = request.getLastHandle() == 0;
        int matches = 0, processed = 0;
        int max = request.getMaximumMatchesPerBatch() > 0 ? request.getMaximumMatchesPerBatch() : Integer.MAX_VALUE;
        for (Outline.Mbr m : o.all())
        {
            if (!started)
            {
                started = m.handle == request.getLastHandle();
                continue;
            }
            if (request.getDimensionScope() == FindRequest.USE_SINGLE_DIMENSION
                && !o.same(m.dimension().name, request.getDimensionName()))
                continue;
            processed++;
            List<String> fields = new ArrayList<String>();
            if (request.getSearchMemberNames() || (!request.getSearchFormulas() && !request.getSearchUDAS()))
                fields.add(m.name);
            if (request.getAliasTableUsage() == FindRequest.SEARCH_ALL_ALIAS_TABLES)
                fields.addAll(m.aliases.values());
            else if (request.getAliasTableUsage() == FindRequest.SEARCH_SINGLE_ALIAS_TABLE && m.aliases.containsKey(request.getAliasTable()))
                fields.add(m.aliases.get(request.getAliasTable()));
            if (request.getSearchFormulas())
                fields.add(m.formula);
            if (request.getSearchUDAS())
                fields.addAll(m.udas);
            boolean hit = false;
            for (String f : fields)
                hit |= matches(f, text, request.getMatchCaseOnly(), request.getMatchWordsOnly());
            if (hit)
            {
                results.add(toMember(o, m));
                matches++;
                if (matches >= max)
                {
                    request.setLastHandle(m.handle);
                    break;
                }
            }
        }
        // A batch that is full goes on from its last match; a search that reached the end answers 0.
        if (matches < max)
            request.setLastHandle(0);
        request.setMatchesFound(request.getMatchesFound() + matches);
        request.setMembersProcessed(request.getMembersProcessed() + processed);
        return OK;
    }

    private static boolean matches(String field, String text, boolean matchCase, boolean words)
    {
        String f = matchCase ? field : field.toLowerCase();
        String t = matchCase ? text : text.toLowerCase();
        if (!words)
            return f.contains(t);
        for (String w : f.split("[^\\p{L}\\p{N}_]+"))
            if (w.equals(t))
                return true;
        return f.equals(t);
    }

    // ---------------------------------------------------------------- settings and alias tables

    private interface SettingChange
    {
        int apply(Outline o);
    }

    private static int setting(OutlineHandle outline, SettingChange change)
    {
        Outline o = edit(outline);
        return o == null ? ERR_HANDLE : change.apply(o);
    }

    public static synchronized int createAliasTable(InstanceHandle inst, OutlineHandle outline, final String table)
    {
        return setting(outline, o -> {
            if (table == null || table.trim().length() == 0)
                return ERR_BADNAME;
            for (String t : o.aliasTables)
                if (t.equalsIgnoreCase(table))
                    return ERR_TABLEEXISTS;
            if (o.aliasTables.size() >= Settings.MAX_ALIAS_TABLES)
                return ERR_TABLEMAX;
            o.aliasTables.add(table);
            return OK;
        });
    }

    public static synchronized int deleteAliasTable(InstanceHandle inst, OutlineHandle outline, final String table)
    {
        return setting(outline, o -> {
            if (table.equals(Outline.DEFAULT_TABLE))
                return ERR_BADNAME;
            if (!o.aliasTables.remove(table))
                return ERR_NOTABLE;
            clearTable(o, table);
            return OK;
        });
    }

    private static void clearTable(Outline o, String table)
    {
        for (Outline.Mbr m : o.all())
            m.aliases.remove(table);
        for (Map<String, String> a : o.dtsAliases)
            a.remove(table);
    }

    public static synchronized int clearAliasTable(InstanceHandle inst, OutlineHandle outline, final String table)
    {
        return setting(outline, o -> {
            if (!o.aliasTables.contains(table))
                return ERR_NOTABLE;
            clearTable(o, table);
            return OK;
        });
    }

    public static synchronized int renameAliasTable(InstanceHandle inst, OutlineHandle outline, final String from,
                                                    final String to)
    {
        return setting(outline, o -> {
            int i = o.aliasTables.indexOf(from);
            if (i < 0)
                return ERR_NOTABLE;
            if (from.equals(Outline.DEFAULT_TABLE) || to == null || to.trim().length() == 0)
                return ERR_BADNAME;
            if (o.aliasTables.contains(to))
                return ERR_TABLEEXISTS;
            o.aliasTables.set(i, to);
            for (Outline.Mbr m : o.all())
                if (m.aliases.containsKey(from))
                    m.aliases.put(to, m.aliases.remove(from));
            for (Map<String, String> a : o.dtsAliases)
                if (a.containsKey(from))
                    a.put(to, a.remove(from));
            return OK;
        });
    }

    /** Copies the aliases of one table into another (made if missing); merge keeps the target's own. */
    public static synchronized int copyAliasTable(InstanceHandle inst, OutlineHandle outline, final String from,
                                                  final String to, final boolean merge)
    {
        return setting(outline, o -> {
            if (!o.aliasTables.contains(from))
                return ERR_NOTABLE;
            if (!o.aliasTables.contains(to))
            {
                if (o.aliasTables.size() >= Settings.MAX_ALIAS_TABLES)
                    return ERR_TABLEMAX;
                o.aliasTables.add(to);
            }
            else if (!merge)
                clearTable(o, to);
            for (Outline.Mbr m : o.all())
                if (m.aliases.containsKey(from) && !(merge && m.aliases.containsKey(to)))
                    m.aliases.put(to, m.aliases.get(from));
            return OK;
        });
    }

    /** Writes the table as lines "member" "alias" to a file of the server. */
    public static synchronized int exportAliasTable(InstanceHandle inst, OutlineHandle outline, String table, String file)
    {
        Outline o = outline(outline);
        if (o == null)
            return ERR_HANDLE;
        if (!o.aliasTables.contains(table))
            return ERR_NOTABLE;
        StringBuilder sb = new StringBuilder("$ALT_NAME '" + table + "'\n");
        for (Outline.Mbr m : o.all())
            if (m.aliases.containsKey(table))
                sb.append('"').append(m.name).append("\" \"").append(m.aliases.get(table)).append("\"\n");
        sb.append("$END\n");
        try (OutputStream out = new FileOutputStream(file))
        {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            return OK;
        }
        catch (IOException e)
        {
            return ServerState.ERR_FAILED;
        }
    }

    /**
     * Reads a file written by exportAliasTable (or lines of member and alias) into the table named
     * by tableName, or by the file's header when tableName is empty; replace clears it first.
     * Lines naming unknown members are reported in errors.
     */
    public static synchronized int importAliasTable(InstanceHandle inst, OutlineHandle outline, String file,
                                                    StringBuffer tableName, boolean replace, StringBuffer errors)
    {
        Outline o = edit(outline);
        if (o == null)
            return ERR_HANDLE;
        List<String> lines;
        try
        {
            lines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            return ServerState.ERR_NOOBJ;
        }
        String table = tableName.toString();
        int n = 0;
        for (String line : lines)
        {
            line = line.trim();
            if (line.startsWith("$ALT_NAME"))
            {
                if (table.length() == 0)
                    table = line.substring(9).trim().replace("'", "");
                continue;
            }
            if (line.length() == 0 || line.startsWith("$"))
                continue;
            if (n++ == 0)
            {
                if (table.length() == 0)
                    table = Outline.DEFAULT_TABLE;
                if (!o.aliasTables.contains(table))
                    o.aliasTables.add(table);
                else if (replace)
                    clearTable(o, table);
            }
            List<String> parts = tokens(line);
            Outline.Mbr m = parts.size() < 2 ? null : o.byName(parts.get(0));
            if (m == null)
                errors.append(line).append('\n');
            else
                m.aliases.put(table, parts.get(1));
        }
        tableName.setLength(0);
        tableName.append(table);
        return OK;
    }

    /** Splits a line into words, a quoted run counting as one. */
    static List<String> tokens(String line)
    {
        List<String> list = new ArrayList<String>();
        StringBuilder cur = null;
        boolean quoted = false;
        for (char c : line.toCharArray())
        {
            if (c == '"')
            {
                if (quoted)
                {
                    list.add(cur.toString());
                    cur = null;
                }
                else
                    cur = new StringBuilder();
                quoted = !quoted;
            }
            else if (!quoted && Character.isWhitespace(c))
            {
                if (cur != null)
                    list.add(cur.toString());
                cur = null;
            }
            else
            {
                if (cur == null)
                    cur = new StringBuilder();
                cur.append(c);
            }
        }
        if (cur != null)
            list.add(cur.toString());
        return list;
    }

    public static synchronized int updateAutoConfigure(InstanceHandle inst, OutlineHandle outline, final boolean value)
    {
        return setting(outline, o -> { o.autoConfigure = value; return OK; });
    }

    public static synchronized int updateCaseSensitivity(InstanceHandle inst, OutlineHandle outline, final boolean value)
    {
        return setting(outline, o -> { o.caseSensitive = value; return OK; });
    }

    public static synchronized int updateBooleanNameFalse(InstanceHandle inst, OutlineHandle outline, final String name)
    {
        return setting(outline, o -> name == null || name.equalsIgnoreCase(o.trueName) ? ERR_BADNAME : set(() -> o.falseName = name));
    }

    public static synchronized int updateBooleanNameTrue(InstanceHandle inst, OutlineHandle outline, final String name)
    {
        return setting(outline, o -> name == null || name.equalsIgnoreCase(o.falseName) ? ERR_BADNAME : set(() -> o.trueName = name));
    }

    public static synchronized int updateBucketingType(InstanceHandle inst, OutlineHandle outline, final BucketingType t)
    {
        return setting(outline, o -> { o.bucketing = t.getValue(); return OK; });
    }

    public static synchronized int updateDateFormat(InstanceHandle inst, OutlineHandle outline, final AttributeDateFormat f)
    {
        return setting(outline, o -> { o.dateFormat = f.getValue(); return OK; });
    }

    public static synchronized int updateLongnameSource(InstanceHandle inst, OutlineHandle outline, final LongNameSource s)
    {
        return setting(outline, o -> { o.longNameSource = s.getValue(); return OK; });
    }

    public static synchronized int updateLongnameDelimiter(InstanceHandle inst, OutlineHandle outline,
                                                           final LongNameDelimiter d)
    {
        return setting(outline, o -> { o.longNameDelimiter = d.getValue(); return OK; });
    }

    public static synchronized int updateLongnameConstructor(InstanceHandle inst, OutlineHandle outline,
                                                             final LongNameConstructor c)
    {
        return setting(outline, o -> { o.longNameConstructor = c.getValue(); return OK; });
    }

    private static int named(OutlineHandle outline, String name, java.util.function.BiConsumer<Outline, String> set)
    {
        return setting(outline, o -> {
            if (name == null || name.trim().length() == 0)
                return ERR_BADNAME;
            Outline.Mbr m = o.byName(name);
            if (m != null)
                return ERR_DUPLICATE;
            set.accept(o, name);
            return OK;
        });
    }

    private static int set(Runnable r)
    {
        r.run();
        return OK;
    }

    public static synchronized int updateCalcDimName(InstanceHandle inst, OutlineHandle outline, String name)
    {
        return named(outline, name, (o, n) -> o.calcDimName = n);
    }

    public static synchronized int updateAverageMemberName(InstanceHandle inst, OutlineHandle outline, String name)
    {
        return named(outline, name, (o, n) -> o.averageName = n);
    }

    public static synchronized int updateCountMemberName(InstanceHandle inst, OutlineHandle outline, String name)
    {
        return named(outline, name, (o, n) -> o.countName = n);
    }

    public static synchronized int updateMinimumMemberName(InstanceHandle inst, OutlineHandle outline, String name)
    {
        return named(outline, name, (o, n) -> o.minimumName = n);
    }

    public static synchronized int updateMaximumMemberName(InstanceHandle inst, OutlineHandle outline, String name)
    {
        return named(outline, name, (o, n) -> o.maximumName = n);
    }

    public static synchronized int updateSumMemberName(InstanceHandle inst, OutlineHandle outline, String name)
    {
        return named(outline, name, (o, n) -> o.sumName = n);
    }
}
