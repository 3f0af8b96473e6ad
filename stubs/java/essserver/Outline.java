/* Stand-in for the OLAP server (see README.md, "Stand-ins"); the class comment below says which part. */
package essserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the OLAP server (see README.md, "Stand-ins"): the outline of one database, its
 * dimensions and members with their properties, the alias tables, the generation and level names,
 * the dynamic time series and the outline settings. Once stored for a database it is not changed:
 * an edit works on a copy, and writing stores the copy.
 */
final class Outline implements Serializable
{
    private static final long serialVersionUID = 1L;

    static final String DEFAULT_TABLE = "Default";
    static final String[] DTS_KEYS = {"H-T-D", "Y-T-D", "S-T-D", "P-T-D", "Q-T-D", "M-T-D", "W-T-D", "D-T-D"};

    /** A member (a dimension is a member without parent). Property codes are those of defs.outline. */
    static final class Mbr implements Serializable
    {
        private static final long serialVersionUID = 1L;
        int handle;
        String name;
        Mbr parent;
        final List<Mbr> children = new ArrayList<Mbr>();
        final Map<String, String> aliases = new LinkedHashMap<String, String>();
        String formula = "";
        String comment = "";
        final List<String> udas = new ArrayList<String>();
        short consolidation = 0;           // addition
        short share = 0;                   // store data
        short timeBalance = 0;
        short skip = 0;
        boolean twoPass;
        boolean expense;
        short conversion = 0;
        String currencyCategory = "";
        short dimCategory = 0;             // none
        short storage = 1;                 // sparse
        short attrType = 0;
        boolean hybrid;
        /** For a base dimension: the attribute dimensions associated with it. */
        final List<String> attrDims = new ArrayList<String>();
        /** For a base member: attribute dimension to attribute member. */
        final Map<String, String> attrMembers = new LinkedHashMap<String, String>();

        Mbr dimension()
        {
            Mbr m = this;
            while (m.parent != null)
                m = m.parent;
            return m;
        }

        short generation()
        {
            short g = 1;
            for (Mbr m = parent; m != null; m = m.parent)
                g++;
            return g;
        }

        short level()
        {
            short l = 0;
            for (Mbr c : children)
                l = (short) Math.max(l, c.level() + 1);
            return l;
        }

        boolean isAttributeDimensionMember()
        {
            return dimension().dimCategory == 6;
        }
    }

    final List<Mbr> dims = new ArrayList<Mbr>();
    int nextHandle = 1;
    boolean caseSensitive;
    boolean autoConfigure;
    short outlineType;
    final List<String> aliasTables = new ArrayList<String>();
    String trueName = "True";
    String falseName = "False";
    String calcDimName = "Attribute Calculations";
    String sumName = "Sum";
    String countName = "Count";
    String averageName = "Avg";
    String minimumName = "Min";
    String maximumName = "Max";
    short dateFormat;
    short bucketing;
    short longNameSource;
    short longNameDelimiter;
    short longNameConstructor;
    /** Dimension name to (number to name). */
    final Map<String, TreeMap<Integer, String>> generationNames = new LinkedHashMap<String, TreeMap<Integer, String>>();
    final Map<String, TreeMap<Integer, String>> levelNames = new LinkedHashMap<String, TreeMap<Integer, String>>();
    /** Generation of each dynamic time series member (0 = not enabled) and its aliases by table. */
    final short[] dtsGeneration = new short[DTS_KEYS.length];
    final List<Map<String, String>> dtsAliases = new ArrayList<Map<String, String>>();

    Outline()
    {
        aliasTables.add(DEFAULT_TABLE);
        for (int i = 0; i < DTS_KEYS.length; i++)
            dtsAliases.add(new LinkedHashMap<String, String>());
    }

    /** A deep copy (the edit copy, or the one stored on write). */
    Outline copy()
    {
        return fromBytes(toBytes());
    }

    /** The contents of the database's outline object. */
    byte[] toBytes()
    {
        try
        {
            // The bytes are Java serialization of this class, which the real server's outline
            // files are not, so they read back only through fromBytes with this class and its
            // serialVersionUID.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return bytes.toByteArray();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    static Outline fromBytes(byte[] data)
    {
        try
        {
            return (Outline) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** "name TAB member count" of each dimension of a stored outline (for the database statistics). */
    static String[] dimensions(byte[] data)
    {
        Outline o = fromBytes(data);
        String[] out = new String[o.dims.size()];
        for (int i = 0; i < out.length; i++)
        {
            List<Mbr> members = new ArrayList<Mbr>();
            collect(o.dims.get(i), members);
            int stored = 0;
            for (Mbr m : members)
                if (m.share != 3)
                    stored++;
            out[i] = o.dims.get(i).name + "\t" + stored;
        }
        return out;
    }

    boolean same(String a, String b)
    {
        if (a == null || b == null)
            return a == b;
        return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
    }

    /** Every member, depth first, in outline order. */
    List<Mbr> all()
    {
        List<Mbr> list = new ArrayList<Mbr>();
        for (Mbr d : dims)
            collect(d, list);
        return list;
    }

    static void collect(Mbr m, List<Mbr> list)
    {
        list.add(m);
        for (Mbr c : m.children)
            collect(c, list);
    }

    Mbr byHandle(int handle)
    {
        for (Mbr m : all())
            if (m.handle == handle)
                return m;
        return null;
    }

    /** The first member of that name (a stored one before a shared one), null if none. */
    Mbr byName(String name)
    {
        Mbr shared = null;
        for (Mbr m : all())
            if (same(m.name, name))
            {
                if (m.share != 3)
                    return m;
                if (shared == null)
                    shared = m;
            }
        return shared;
    }

    /** By name or, when no name is given or known, by handle. */
    Mbr find(String name, int handle)
    {
        Mbr m = name == null || name.length() == 0 ? null : byName(name);
        return m != null ? m : (handle != 0 ? byHandle(handle) : null);
    }

    Mbr dimension(String name)
    {
        for (Mbr d : dims)
            if (same(d.name, name))
                return d;
        return null;
    }

    /** A member by name or by alias in any table. */
    Mbr byNameOrAlias(String name)
    {
        Mbr m = byName(name);
        if (m != null)
            return m;
        for (Mbr x : all())
            for (String a : x.aliases.values())
                if (same(a, name))
                    return x;
        return null;
    }

    /** Adds a member under parent (null: a dimension) after sibling (null: first). */
    Mbr add(Mbr parent, Mbr sibling, String name)
    {
        Mbr m = new Mbr();
        m.handle = nextHandle++;
        m.name = name;
        m.parent = parent;
        List<Mbr> list = parent == null ? dims : parent.children;
        int at = sibling == null ? (parent == null ? list.size() : 0) : list.indexOf(sibling) + 1;
        list.add(at, m);
        return m;
    }

    void remove(Mbr m)
    {
        (m.parent == null ? dims : m.parent.children).remove(m);
        m.parent = null;
    }

    List<Mbr> siblings(Mbr m)
    {
        return m.parent == null ? dims : m.parent.children;
    }

    /** A copy of the subtree of m (new handles) under parent after sibling. */
    Mbr copyTree(Mbr m, Mbr parent, Mbr sibling)
    {
        Mbr c = add(parent, sibling, m.name);
        c.aliases.putAll(m.aliases);
        c.formula = m.formula;
        c.comment = m.comment;
        c.udas.addAll(m.udas);
        c.consolidation = m.consolidation;
        c.share = m.share;
        c.timeBalance = m.timeBalance;
        c.skip = m.skip;
        c.twoPass = m.twoPass;
        c.expense = m.expense;
        c.conversion = m.conversion;
        c.currencyCategory = m.currencyCategory;
        c.attrMembers.putAll(m.attrMembers);
        Mbr last = null;
        for (Mbr child : new ArrayList<Mbr>(m.children))
            last = copyTree(child, c, last);
        return c;
    }

    /** The contents of an empty outline's object (a database whose outline was never written). */
    static byte[] empty()
    {
        return new Outline().toBytes();
    }

    /** The alias tables of a stored outline. */
    static String[] aliasTables(byte[] data)
    {
        return fromBytes(data).aliasTables.toArray(new String[0]);
    }

    /**
     * The members that an area names, by dimension (null: the area does not name that dimension),
     * null when it names none of this outline: its items are members (names or aliases, quoted or
     * not) and @IDESCENDANTS, @DESCENDANTS, @ICHILDREN, @CHILDREN of a member, @LEVMBRS and
     * @GENMBRS of a dimension and a number, separated by commas.
     */
    List<Set<String>> area(String spec)
    {
        List<Set<String>> sets = new ArrayList<Set<String>>();
        for (int i = 0; i < dims.size(); i++)
            sets.add(null);
        boolean any = false;
        for (String item : items(spec))
        {
            List<Mbr> found = new ArrayList<Mbr>();
            int open = item.indexOf('(');
            if (item.startsWith("@") && open > 0 && item.endsWith(")"))
            {
                String fn = item.substring(1, open).trim().toUpperCase();
                List<String> args = items(item.substring(open + 1, item.length() - 1));
                Mbr m = args.isEmpty() ? null : byNameOrAlias(unquote(args.get(0)));
                if (m != null && (fn.equals("IDESCENDANTS") || fn.equals("DESCENDANTS")))
                {
                    collect(m, found);
                    found.remove(fn.startsWith("I") ? null : m);
                }
                else if (m != null && (fn.equals("ICHILDREN") || fn.equals("CHILDREN")))
                {
                    if (fn.startsWith("I"))
                        found.add(m);
                    found.addAll(m.children);
                }
                else if (m != null && args.size() == 2 && (fn.equals("LEVMBRS") || fn.equals("GENMBRS")))
                {
                    List<Mbr> all = new ArrayList<Mbr>();
                    collect(m.dimension(), all);
                    for (Mbr x : all)
                        if (unquote(args.get(1)).equals("" + (fn.equals("LEVMBRS") ? x.level() : x.generation())))
                            found.add(x);
                }
            }
            else if (byNameOrAlias(unquote(item)) != null)
                found.add(byNameOrAlias(unquote(item)));
            for (Mbr m : found)
            {
                int d = dims.indexOf(m.dimension());
                if (sets.get(d) == null)
                    sets.set(d, new java.util.HashSet<String>());
                sets.get(d).add(m.name);
                any = true;
            }
        }
        return any ? sets : null;
    }

    /** The items of a list separated by commas outside quotes and parentheses, trimmed. */
    static List<String> items(String spec)
    {
        List<String> list = new ArrayList<String>();
        int depth = 0, from = 0;
        boolean quoted = false;
        for (int i = 0; i <= spec.length(); i++)
        {
            char c = i < spec.length() ? spec.charAt(i) : ',';
            if (c == '"')
                quoted = !quoted;
            else if (!quoted && c == '(')
                depth++;
            else if (!quoted && c == ')')
                depth--;
            else if (!quoted && depth == 0 && c == ',')
            {
                if (spec.substring(from, Math.min(i, spec.length())).trim().length() > 0)
                    list.add(spec.substring(from, Math.min(i, spec.length())).trim());
                from = i + 1;
            }
        }
        return list;
    }

    static String unquote(String s)
    {
        s = s.trim();
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    /**
     * The outline to, brought up to from as the options ("dimension:add", "member:move",
     * "property:alias", ...) say: dimensions and members of from that to lacks are added, those of
     * to that from lacks are deleted, members are moved under their parent in from, and the
     * properties named are copied from the member of the same name. Renames can't be told from a
     * delete and an add, since no change file is kept.
     */
    static byte[] refreshed(byte[] fromData, byte[] toData, String options)
    {
        Outline from = fromBytes(fromData);
        Outline to = toData == null ? new Outline() : fromBytes(toData);
        Set<String> opt = new java.util.HashSet<String>(java.util.Arrays.asList(options.toLowerCase().split(",")));
        if (opt.contains("dimension:delete"))
            for (Mbr d : new ArrayList<Mbr>(to.dims))
                if (from.dimension(d.name) == null)
                    to.remove(d);
        if (opt.contains("dimension:add"))
            for (Mbr d : from.dims)
                if (to.dimension(d.name) == null)
                {
                    Mbr c = to.copyTree(d, null, to.dims.isEmpty() ? null : to.dims.get(to.dims.size() - 1));
                    c.dimCategory = d.dimCategory;
                    c.storage = d.storage;
                }
        if (opt.contains("dimension:move"))
        {
            List<Mbr> order = new ArrayList<Mbr>();
            for (Mbr d : from.dims)
                if (to.dimension(d.name) != null)
                    order.add(to.dimension(d.name));
            for (Mbr d : to.dims)
                if (!order.contains(d))
                    order.add(d);
            to.dims.clear();
            to.dims.addAll(order);
        }
        if (opt.contains("dimension:update"))
            for (Mbr d : from.dims)
                if (to.dimension(d.name) != null)
                {
                    to.dimension(d.name).dimCategory = d.dimCategory;
                    to.dimension(d.name).storage = d.storage;
                }
        for (Mbr m : from.all())
        {
            if (m.parent == null || to.dimension(m.dimension().name) == null)
                continue;
            Mbr t = to.byName(m.name);
            Mbr parent = to.byName(m.parent.name);
            if (t == null && parent != null && opt.contains("member:add"))
            {
                int at = m.parent.children.indexOf(m);
                Mbr after = at > 0 ? to.byName(m.parent.children.get(at - 1).name) : null;
                t = to.copyTree(m, parent, after != null && after.parent == parent ? after : null);
                to.removeChildren(t);
            }
            else if (t != null && parent != null && t.parent != parent && opt.contains("member:move"))
            {
                to.remove(t);
                t.parent = parent;
                parent.children.add(t);
            }
            if (t == null)
                continue;
            if (opt.contains("property:alias"))
            {
                t.aliases.clear();
                t.aliases.putAll(m.aliases);
            }
            if (opt.contains("property:calc_formula"))
                t.formula = m.formula;
            if (opt.contains("property:consolidation"))
                t.consolidation = m.consolidation;
            if (opt.contains("property:data_storage"))
                t.share = m.share;
            if (opt.contains("property:uda"))
            {
                t.udas.clear();
                t.udas.addAll(m.udas);
            }
            if (opt.contains("property:account_type"))
            {
                t.timeBalance = m.timeBalance;
                t.skip = m.skip;
                t.expense = m.expense;
            }
            if (opt.contains("property:currency_conversion"))
                t.conversion = m.conversion;
            if (opt.contains("property:currency_category"))
                t.currencyCategory = m.currencyCategory;
        }
        if (opt.contains("member:delete"))
            for (Mbr t : to.all())
                if (t.parent != null && from.dimension(t.dimension().name) != null && from.byName(t.name) == null
                    && to.byHandle(t.handle) != null)
                    to.remove(t);
        for (String table : from.aliasTables)
            if (opt.contains("property:alias") && !to.aliasTables.contains(table))
                to.aliasTables.add(table);
        return to.toBytes();
    }

    /** Drops the children that copyTree gave m (a member is added on its own; its children follow). */
    void removeChildren(Mbr m)
    {
        for (Mbr c : new ArrayList<Mbr>(m.children))
            remove(c);
    }
}
