package com.ralnetia.eas.testsupport;

import com.ralnetia.eas.ralnetia.api.core.RalnetiaObject;
import com.ralnetia.eas.ralnetia.api.outline.OutlineHandle;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.server.DataLoadPrimitives;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.server.outline.EditorPrimitives;
import com.ralnetia.maxl.MaxlManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Outlines and data for the tests of OLAP jobs, made through the program's own outline and data
 * load primitives on a MaxL login made directly (behind the licence check).
 */
public final class OlapCubes {

    private OlapCubes() {
    }

    /** A session of the stand-in's admin under the server name given. */
    public static EssSession session(String server) throws Exception {
        EssSession s = new EssSession();
        s.setServerName(server);
        s.setUserName(EasTestServer.OLAP_USER);
        s.setPassword(EasTestServer.OLAP_PASSWORD);
        s.setConnection(MaxlManager.getConnection(EasTestServer.OLAP_USER, EasTestServer.OLAP_PASSWORD, server));
        return s;
    }

    /** Writes the outline of app.db: each dimension given as "Name:member,member,...". */
    public static void outline(EssSession s, String app, String db, String... dims) {
        OutlineHandle h = EditorPrimitives.open(s, app, db);
        // A null handle means the outline could not be opened.
        if (h == null)
            throw new IllegalStateException("the outline of " + app + "." + db + " does not open");
        List errors = new ArrayList();
        // Handle of the dimension made last. Each new dimension goes at the top level after it,
        // and 0 means first.
        int last = 0;
        for (String dim : dims) {
            // A dimension with no colon gets no members.
            String[] parts = dim.split(":");
            last = create(s, h, 0, last, parts[0], errors);
            int after = 0;
            // Members go under their dimension, each after the one made before it.
            for (String m : parts.length > 1 ? parts[1].split(",") : new String[0])
                after = create(s, h, last, after, m, errors);
        }
        // The outline is closed whether or not the write succeeded. A failed write or any
        // collected error then throws.
        boolean written = EditorPrimitives.write(s, h, db, app, db, errors);
        EditorPrimitives.close(s, app, db, h);
        if (!written || !errors.isEmpty())
            throw new IllegalStateException("the outline of " + app + "." + db + " is not written: " + errors);
    }

    private static int create(EssSession s, OutlineHandle h, int parent, int sibling, String name, List errors) {
        List made = new ArrayList();
        EditorPrimitives.createMember(s, h, "", parent, "", sibling, name, made, errors);
        // 0 when nothing was made. The reason is then in errors, and outline throws after the
        // write.
        return made.isEmpty() ? 0 : ((Member) made.get(0)).getHandle();
    }

    /** Loads records (lines of members and a value) into app.db without rules; the load's status. */
    public static int load(EssSession s, String app, String db, String records) throws Exception {
        File data = File.createTempFile("olapcubes", ".txt");
        File errors = File.createTempFile("olapcubes", ".err");
        try {
            Files.write(data.toPath(), records.getBytes("UTF-8"));
            RalnetiaObject rules = new RalnetiaObject();
            // An empty rules file name: the records are loaded without rules.
            rules.setFileName("");
            RalnetiaObject source = new RalnetiaObject();
            source.setAppName("");
            source.setFileName(data.getPath());
            source.setObjType(0x800);
            return DataLoadPrimitives.importData(s, app, db, rules, source, "", "", true, errors.getPath());
        } finally {
            data.delete();
            errors.delete();
        }
    }
}
