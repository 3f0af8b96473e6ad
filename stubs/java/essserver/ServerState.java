/* Stand-in for the OLAP server (see README.md, "Stand-ins"); the class comment below says which part. */
package essserver;

/**
 * Stand-in for the OLAP server (see README.md, "Stand-ins"): the Java side's view of the shared
 * in-memory server of libessserver.so (stubs/native/outline_bridge.c). It reads the sessions and
 * keeps, for each database, its outline and its cells as objects that are replaced, never changed.
 */
final class ServerState
{
    static final int OBJ_OUTLINE = 0x00000001;
    static final int OBJ_RULES = 0x00000008;
    static final int OBJ_ALIAS = 0x00000010;
    static final int OBJ_TEXT = 0x00000800;

    static final int ERR_NOAPP = 1051030;
    static final int ERR_NODB = 1051031;
    static final int ERR_EXISTS = 1051080;
    static final int ERR_NOOBJ = 1053005;
    static final int ERR_LOCKED = 1053010;
    static final int ERR_BADCTX = 1051020;
    static final int ERR_FAILED = 1241101;

    static
    {
        // The natives live in libessserver.so, which the outline library links.
        System.loadLibrary("outlinejni");
    }

    private ServerState()
    {
    }

    /** {user, active application, active database} of a context, null if it is not valid. */
    static native String[] session(int context);

    static native Object get(String app, String db, int which, boolean[] exists);

    static native int set(String app, String db, int which, Object value, long blocks);

    static native byte[] getObject(int type, String app, String db, String name, String[] lockedBy);

    static native int putObject(int type, String app, String db, String name, byte[] data, String user);

    /** Locks (or unlocks) a named object for a user; 0 or the status. */
    static native int lockObject(int type, String app, String db, String name, String user, boolean lock);

    /** Makes the database's alias tables those named. */
    static native int setAliasTables(String app, String db, String[] tables);

    static native void log(String app, String db, String user, int level, int num, String message);

    /** Records a data load by user from start (seconds) to now as the database's last one. */
    static native void loadRequest(String app, String db, String user, long start);

    /** Queues a failed call's message on the session of a context, where the client reads its errors. */
    static native void error(int context, int status, String message);

    /** The cells of a database (never null for a database), null: no database. */
    static Cells cells(String app, String db)
    {
        boolean[] exists = new boolean[1];
        Object o = get(app, db, 1, exists);
        if (!exists[0])
            return null;
        return o == null ? new Cells() : (Cells) o;
    }

    static int storeCells(String app, String db, Cells cells)
    {
        return set(app, db, 1, cells, cells.blocks());
    }
}
