/* Stand-in for the OLAP server (see README.md, "Stand-ins"); the class comment below says which part. */
package essserver;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the OLAP server (see README.md, "Stand-ins"): the data of one database, a value for
 * each combination of members (one of each dimension, in outline order) that was loaded. Once
 * stored for a database it is not changed: a load or a restructure stores a new one.
 */
final class Cells implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Member names (in the order of the outline's dimensions) to value. */
    final Map<List<String>, Double> values = new LinkedHashMap<List<String>, Double>();

    Cells copy()
    {
        Cells c = new Cells();
        c.values.putAll(values);
        return c;
    }

    /** The blocks: the combinations of the sparse members (those after the first two dimensions) that hold cells. */
    long blocks()
    {
        return values.keySet().stream().map(k -> k.subList(Math.min(2, k.size()), k.size())).distinct().count();
    }

    /**
     * The upper-level blocks that a calculation makes: the combinations of the blocks' sparse members
     * or their ancestors in the outline, less the blocks themselves.
     */
    static long upperBlocks(Object cells, byte[] outline)
    {
        Cells c = cells == null ? new Cells() : (Cells) cells;
        Outline o = outline == null ? new Outline() : Outline.fromBytes(outline);
        Set<List<String>> all = new HashSet<List<String>>();
        for (List<String> key : c.values.keySet())
        {
            List<List<String>> combos = new ArrayList<List<String>>();
            combos.add(new ArrayList<String>());
            for (String name : key.subList(Math.min(2, key.size()), key.size()))
            {
                List<String> line = new ArrayList<String>();
                line.add(name);
                for (Outline.Mbr m = o.byName(name); m != null && m.parent != null; m = m.parent)
                    line.add(m.parent.name);
                List<List<String>> longer = new ArrayList<List<String>>();
                for (String up : line)
                    for (List<String> combo : combos)
                    {
                        List<String> l = new ArrayList<String>(combo);
                        l.add(up);
                        longer.add(l);
                    }
                combos = longer;
            }
            all.addAll(combos);
        }
        return all.size() - c.blocks();
    }

    /** The cells holding member (all of them when member is empty). */
    long count(String member)
    {
        if (member == null || member.length() == 0)
            return values.size();
        long n = 0;
        for (List<String> key : values.keySet())
            for (String m : key)
                if (m.equalsIgnoreCase(member))
                {
                    n++;
                    break;
                }
        return n;
    }

    /** The cells whose members are all still in outline o (level 0 members only, with level0). */
    Cells restructured(Outline o, boolean level0)
    {
        Cells c = new Cells();
        for (Map.Entry<List<String>, Double> e : values.entrySet())
        {
            if (e.getKey().size() != o.dims.size())
                continue;
            boolean keep = true;
            for (int i = 0; i < e.getKey().size() && keep; i++)
            {
                Outline.Mbr m = o.byName(e.getKey().get(i));
                keep = m != null && m.dimension() == o.dims.get(i) && (!level0 || m.children.isEmpty());
            }
            if (keep)
                c.values.put(new ArrayList<String>(e.getKey()), e.getValue());
        }
        return c;
    }

    /**
     * The cells as records that a data load without rules reads back, one a line: the members in
     * quotes, then the value. what: 0 all data, 1 level 0 (the cells of level 0 members only), 2
     * input data (every cell kept here is a loaded one).
     */
    static String exported(Object cells, byte[] outline, int what)
    {
        Cells c = cells == null ? new Cells() : (Cells) cells;
        if (what == 1 && outline != null)
            c = c.restructured(Outline.fromBytes(outline), true);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<List<String>, Double> e : c.values.entrySet())
        {
            for (String m : e.getKey())
                sb.append('"').append(m).append("\" ");
            sb.append(BigDecimal.valueOf(e.getValue()).stripTrailingZeros().toPlainString()).append('\n');
        }
        return sb.toString();
    }

    /**
     * The target's cells after a replication: for each pair of areas (source and target areas
     * '\n'-joined, paired by position), the cells of the target area are replaced by those of the
     * source area, each source member mapped (by the area's mappings, then the global ones, lines
     * of "area number (0 global) \x1f source \x1f target") to the target member of that name; a
     * target dimension that no source member fills takes the one member the target area names of
     * it. copied[0] gets the count of cells copied.
     */
    static Cells replicated(Object srcCells, byte[] srcOutline, Object tgtCells, byte[] tgtOutline, String srcAreas,
                            String tgtAreas, String mappings, long[] copied)
    {
        Cells src = srcCells == null ? new Cells() : (Cells) srcCells;
        Cells out = tgtCells == null ? new Cells() : ((Cells) tgtCells).copy();
        Outline so = srcOutline == null ? new Outline() : Outline.fromBytes(srcOutline);
        Outline to = tgtOutline == null ? new Outline() : Outline.fromBytes(tgtOutline);
        String[] sa = srcAreas.split("\n", -1), ta = tgtAreas.split("\n", -1);
        for (int a = 0; a < sa.length && a < ta.length; a++)
        {
            final List<Set<String>> from = so.area(sa[a]), into = to.area(ta[a]);
            if (from == null || into == null)
                continue;
            Map<String, String> map = new HashMap<String, String>();
            for (String area : new String[] {"" + (a + 1), "0"})
                for (String line : mappings.split("\n"))
                {
                    String[] f = line.split("\u001f", -1);
                    if (f.length == 3 && f[0].equals(area) && !map.containsKey(Outline.unquote(f[1]).toLowerCase()))
                        map.put(Outline.unquote(f[1]).toLowerCase(), Outline.unquote(f[2]));
                }
            out.values.keySet().removeIf(k -> in(k, into));
            for (Map.Entry<List<String>, Double> e : src.values.entrySet())
            {
                if (!in(e.getKey(), from))
                    continue;
                String[] k = new String[to.dims.size()];
                boolean ok = true;
                for (String m : e.getKey())
                {
                    String t = map.containsKey(m.toLowerCase()) ? map.get(m.toLowerCase()) : m;
                    Outline.Mbr x = t.length() == 0 ? null : to.byName(t);
                    if (x == null)
                    {
                        ok = t.length() == 0;
                        if (!ok)
                            break;
                        continue;
                    }
                    int d = to.dims.indexOf(x.dimension());
                    ok = k[d] == null;
                    if (!ok)
                        break;
                    k[d] = x.name;
                }
                for (int d = 0; ok && d < k.length; d++)
                    if (k[d] == null)
                    {
                        ok = into.get(d) != null && into.get(d).size() == 1;
                        if (ok)
                            k[d] = into.get(d).iterator().next();
                    }
                if (ok && in(Arrays.asList(k), into))
                {
                    out.values.put(new ArrayList<String>(Arrays.asList(k)), e.getValue());
                    copied[0]++;
                }
            }
        }
        return out;
    }

    /** Whether a cell lies in an area (the members it names, by dimension; null: any). */
    static boolean in(List<String> key, List<Set<String>> area)
    {
        if (key.size() != area.size())
            return false;
        for (int d = 0; d < key.size(); d++)
            if (area.get(d) != null && !area.get(d).contains(key.get(d)))
                return false;
        return true;
    }
}
