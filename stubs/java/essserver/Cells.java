/* Stand-in for the OLAP server (see README.md, "Stand-ins"); the class comment below says which part. */
package essserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    long blocks()
    {
        return values.size();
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
}
