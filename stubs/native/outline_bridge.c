/*
 * Stand-in for the OLAP server's outline and data-prep libraries (see README.md, "Stand-ins"):
 * the forwarding of the natives to the Java side (essserver.OutlineServer, DataPrepServer), and
 * the natives of essserver.ServerState, through which that side reads the sessions, keeps each
 * database's outline as its outline object (named as the database) and its cells in
 * ess_db.dataprep (a JNI global reference to a Java object that is never changed once stored).
 */
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include "outline_bridge.h"

static JavaVM *bridge_vm;

static jclass bridge_find(JNIEnv *env, const char *cls, const char *name, const char *sig, jmethodID *m)
{
    jclass c;
    if (!bridge_vm) (*env)->GetJavaVM(env, &bridge_vm);
    c = (*env)->FindClass(env, cls);
    if (!c) { (*env)->ExceptionClear(env); return NULL; }
    *m = (*env)->GetStaticMethodID(env, c, name, sig);
    if (!*m) { (*env)->ExceptionClear(env); (*env)->DeleteLocalRef(env, c); return NULL; }
    return c;
}

static int bridge_failed(JNIEnv *env)
{
    if (!(*env)->ExceptionCheck(env)) return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

jint bridge_fwd_int(JNIEnv *env, const char *cls, const char *name, const char *sig, ...)
{
    jmethodID m; va_list ap; jint r;
    jclass c = bridge_find(env, cls, name, sig, &m);
    if (!c) return ESS_ERR_FAILED;
    va_start(ap, sig);
    r = (*env)->CallStaticIntMethodV(env, c, m, ap);
    va_end(ap);
    (*env)->DeleteLocalRef(env, c);
    return bridge_failed(env) ? ESS_ERR_FAILED : r;
}

jboolean bridge_fwd_bool(JNIEnv *env, const char *cls, const char *name, const char *sig, ...)
{
    jmethodID m; va_list ap; jboolean r;
    jclass c = bridge_find(env, cls, name, sig, &m);
    if (!c) return JNI_FALSE;
    va_start(ap, sig);
    r = (*env)->CallStaticBooleanMethodV(env, c, m, ap);
    va_end(ap);
    (*env)->DeleteLocalRef(env, c);
    return bridge_failed(env) ? JNI_FALSE : r;
}

jobject bridge_fwd_obj(JNIEnv *env, const char *cls, const char *name, const char *sig, ...)
{
    jmethodID m; va_list ap; jobject r;
    jclass c = bridge_find(env, cls, name, sig, &m);
    if (!c) return NULL;
    va_start(ap, sig);
    r = (*env)->CallStaticObjectMethodV(env, c, m, ap);
    va_end(ap);
    (*env)->DeleteLocalRef(env, c);
    return bridge_failed(env) ? NULL : r;
}

/* --- global references kept in ess_db --- */

static JNIEnv *bridge_env(void)
{
    JNIEnv *env = NULL;
    jsize n = 0;
    if (!bridge_vm && (JNI_GetCreatedJavaVMs(&bridge_vm, 1, &n) != JNI_OK || n < 1)) bridge_vm = NULL;
    if (bridge_vm && (*bridge_vm)->GetEnv(bridge_vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) env = NULL;
    return env;
}

/* essserver.h hook (database statistics): the dimensions of d's outline and their member counts,
   read from its outline object by essserver.Outline.dimensions, which takes no lock. */
int ess_outline_dimensions(ess_db *d, char names[][ESS_NAME], int *sizes, int max)
{
    JNIEnv *env = bridge_env();
    ess_object *o;
    jclass c; jmethodID m; jbyteArray data; jobjectArray dims; jsize i, n = 0;
    if (!env || !d || !d->app) return 0;
    o = ess_object_find(ESS_OBJ_OUTLINE, d->app->name, d->name, d->name);
    if (!o || !o->len) return 0;
    c = (*env)->FindClass(env, "essserver/Outline");
    if (!c) { (*env)->ExceptionClear(env); return 0; }
    m = (*env)->GetStaticMethodID(env, c, "dimensions", "([B)[Ljava/lang/String;");
    if (!m) { (*env)->ExceptionClear(env); return 0; }
    data = (*env)->NewByteArray(env, (jsize) o->len);
    (*env)->SetByteArrayRegion(env, data, 0, (jsize) o->len, (const jbyte *) o->data);
    dims = (jobjectArray) (*env)->CallStaticObjectMethod(env, c, m, data);
    if (bridge_failed(env) || !dims) return 0;
    for (i = 0; i < (*env)->GetArrayLength(env, dims) && n < max; i++, n++) {
        char *t = ess_jstr(env, (jstring) (*env)->GetObjectArrayElement(env, dims, i));
        char *tab = strchr(t, '\t');
        if (tab) *tab++ = 0;
        ess_copy(names[n], t);
        sizes[n] = tab ? atoi(tab) : 0;
        free(t);
    }
    return (int) n;
}

static void bridge_ref_free(void *ref)
{
    JNIEnv *env = bridge_env();
    if (env && ref) (*env)->DeleteGlobalRef(env, (jobject) ref);
}

static void bridge_ref_set(JNIEnv *env, void **slot, void (**freer)(void *), jobject value)
{
    if (*slot && *freer) (*freer)(*slot);
    *slot = value ? (void *) (*env)->NewGlobalRef(env, value) : NULL;
    *freer = bridge_ref_free;
}

/* The outline object of d as a byte[], NULL if it has none. */
static jbyteArray bridge_outline_bytes(JNIEnv *env, ess_db *d)
{
    ess_object *o = ess_object_find(ESS_OBJ_OUTLINE, d->app->name, d->name, d->name);
    jbyteArray data;
    if (!o || !o->len) return NULL;
    data = (*env)->NewByteArray(env, (jsize) o->len);
    (*env)->SetByteArrayRegion(env, data, 0, (jsize) o->len, (const jbyte *) o->data);
    return data;
}

static void bridge_outline_put(JNIEnv *env, ess_db *d, jbyteArray data, const char *user)
{
    jsize n = (*env)->GetArrayLength(env, data);
    char *buf = malloc((size_t) n + 1);
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) buf);
    buf[n] = 0;
    ess_object_put(ESS_OBJ_OUTLINE, d->app->name, d->name, d->name, buf, (size_t) n, user);
    free(buf);
}

/* essserver.h hook: a database whose outline was never written gets the empty outline's object,
   which is what essserver.OutlineServer reads for it, so that the outline can be read as an object. */
void ess_outline_to_object(ess_db *d)
{
    JNIEnv *env = bridge_env();
    jclass c; jmethodID m; jbyteArray data;
    if (!env || !d || !d->app || ess_object_find(ESS_OBJ_OUTLINE, d->app->name, d->name, d->name)) return;
    if (!(c = bridge_find(env, "essserver/Outline", "empty", "()[B", &m))) return;
    data = (jbyteArray) (*env)->CallStaticObjectMethod(env, c, m);
    if (!bridge_failed(env) && data) bridge_outline_put(env, d, data, "");
}

/* essserver.h hook: an outline object put in place (a copy from another database) makes the
   database's alias tables its outline's. */
void ess_outline_from_object(ess_db *d, ess_object *o)
{
    JNIEnv *env = bridge_env();
    jclass c; jmethodID m; jbyteArray data; jobjectArray tables; jsize i;
    if (!env || !d || !d->app || !o || !o->len) return;
    if (!(c = bridge_find(env, "essserver/Outline", "aliasTables", "([B)[Ljava/lang/String;", &m))) return;
    data = (*env)->NewByteArray(env, (jsize) o->len);
    (*env)->SetByteArrayRegion(env, data, 0, (jsize) o->len, (const jbyte *) o->data);
    tables = (jobjectArray) (*env)->CallStaticObjectMethod(env, c, m, data);
    if (bridge_failed(env) || !tables) return;
    ess_kv_free(&d->aliases);
    for (i = 0; i < (*env)->GetArrayLength(env, tables); i++) {
        char *t = ess_jstr(env, (jstring) (*env)->GetObjectArrayElement(env, tables, i));
        ess_kv_set(&d->aliases, t, "");
        free(t);
    }
}

/* essserver.h hook: the outline of to brought up to that of from (essserver.Outline.refreshed). */
int ess_outline_refresh(ess_db *from, ess_db *to, const char *options, const char *user)
{
    JNIEnv *env = bridge_env();
    jclass c; jmethodID m; jbyteArray src, data;
    if (!env) return ESS_ERR_FAILED;
    if (!(src = bridge_outline_bytes(env, from))) return ESS_OK;   /* nothing written, nothing to bring */
    if (!(c = bridge_find(env, "essserver/Outline", "refreshed", "([B[BLjava/lang/String;)[B", &m))) return ESS_ERR_FAILED;
    data = (jbyteArray) (*env)->CallStaticObjectMethod(env, c, m, src, bridge_outline_bytes(env, to), ess_newstr(env, options));
    if (bridge_failed(env) || !data) return ESS_ERR_FAILED;
    bridge_outline_put(env, to, data, user);
    ess_outline_from_object(to, ess_object_find(ESS_OBJ_OUTLINE, to->app->name, to->name, to->name));
    return ESS_OK;
}

/* essserver.h hook: the cells of d as data load records (essserver.Cells.exported). */
char *ess_cells_export(ess_db *d, int what)
{
    JNIEnv *env = bridge_env();
    jclass c; jmethodID m; jstring text;
    if (!env || !(c = bridge_find(env, "essserver/Cells", "exported", "(Ljava/lang/Object;[BI)Ljava/lang/String;", &m)))
        return NULL;
    text = (jstring) (*env)->CallStaticObjectMethod(env, c, m, (jobject) d->dataprep, bridge_outline_bytes(env, d), what);
    if (bridge_failed(env) || !text) return NULL;
    return ess_jstr(env, text);
}

/* essserver.h hook: the upper-level blocks a calculation of d makes (essserver.Cells.upperBlocks); 0 if it failed. */
long ess_cells_upper_blocks(ess_db *d)
{
    JNIEnv *env = bridge_env();
    jclass c; jmethodID m; jlong n;
    if (!env || !(c = bridge_find(env, "essserver/Cells", "upperBlocks", "(Ljava/lang/Object;[B)J", &m)))
        return 0;
    n = (*env)->CallStaticLongMethod(env, c, m, (jobject) d->dataprep, bridge_outline_bytes(env, d));
    return bridge_failed(env) ? 0 : (long) n;
}

/* essserver.h hook: the source areas' cells of from copied to the target areas of to
   (essserver.Cells.replicated); the count copied, -1 if it failed. */
long ess_cells_replicate(ess_db *from, ess_db *to, const char *srcareas, const char *tgtareas, const char *mappings)
{
    JNIEnv *env = bridge_env();
    jclass c; jmethodID m, blocks; jobject cells; jlongArray copied; jlong n = 0;
    if (!env || !(c = bridge_find(env, "essserver/Cells", "replicated",
                              "(Ljava/lang/Object;[BLjava/lang/Object;[BLjava/lang/String;Ljava/lang/String;"
                              "Ljava/lang/String;[J)Lessserver/Cells;", &m)))
        return -1;
    copied = (*env)->NewLongArray(env, 1);
    cells = (*env)->CallStaticObjectMethod(env, c, m, (jobject) from->dataprep, bridge_outline_bytes(env, from),
                                           (jobject) to->dataprep, bridge_outline_bytes(env, to), ess_newstr(env, srcareas),
                                           ess_newstr(env, tgtareas), ess_newstr(env, mappings), copied);
    if (bridge_failed(env) || !cells) return -1;
    blocks = (*env)->GetMethodID(env, c, "blocks", "()J");
    (*env)->GetLongArrayRegion(env, copied, 0, 1, &n);
    bridge_ref_set(env, &to->dataprep, &to->dataprep_free, cells);
    to->blocks = (long) (*env)->CallLongMethod(env, cells, blocks);
    to->data_loaded = to->blocks > 0;
    to->blocks += to->noninput_blocks;
    return (long) n;
}

/* The load runs on a session of its own whose active database is d, as the console's runs on the
   one it made active; the lock is let go meanwhile, since the load takes it as it stores. */
int ess_cells_import(ess_session *s, ess_db *d, const char *file, int abort_on_error, const char *error_file)
{
    JNIEnv *env = bridge_env();
    ess_session *t;
    int id, rc;
    if (!env) return ESS_ERR_FAILED;
    t = ess_session_new(s->user);
    ess_copy(t->app, d->app->name);
    ess_copy(t->db, d->name);
    id = t->id;
    ess_unlock();
    rc = bridge_fwd_int(env, "essserver/DataPrepServer", "importFile", "(ILjava/lang/String;ZLjava/lang/String;)I", (jint) id,
                    ess_newstr(env, file), (jboolean) (abort_on_error != 0), ess_newstr(env, error_file));
    ess_lock();
    ess_session_end(id);
    return rc;
}

#define JSTATE(name) Java_essserver_ServerState_##name

/* String[] {user, app, db} of a session, null if the context is not valid. */
JNIEXPORT jobjectArray JNICALL JSTATE(session)(JNIEnv *env, jclass cls, jint ctx)
{
    ess_session *s; jobjectArray a = NULL; char user[ESS_NAME], app[ESS_NAME], db[ESS_NAME];
    if (!bridge_vm) (*env)->GetJavaVM(env, &bridge_vm);
    ess_lock();
    s = ess_session_get(ctx);
    if (s) { ess_copy(user, s->user); ess_copy(app, s->app); ess_copy(db, s->db); }
    ess_unlock();
    if (!s) return NULL;
    a = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, a, 0, ess_newstr(env, user));
    (*env)->SetObjectArrayElement(env, a, 1, ess_newstr(env, app));
    (*env)->SetObjectArrayElement(env, a, 2, ess_newstr(env, db));
    return a;
}

/* which 1: the cells (0 would be ess_db.outline). exists[0] tells whether the database is there. */
JNIEXPORT jobject JNICALL JSTATE(get)(JNIEnv *env, jclass cls, jstring japp, jstring jdb, jint which,
                                      jbooleanArray exists)
{
    char *app = ess_jstr(env, japp), *db = ess_jstr(env, jdb);
    jobject r = NULL; jboolean found;
    ess_db *d;
    ess_lock();
    d = ess_db_find(app, db);
    found = d != NULL;
    if (d) {
        void *ref = which == 0 ? d->outline : d->dataprep;
        if (ref) r = (*env)->NewLocalRef(env, (jobject) ref);
    }
    ess_unlock();
    free(app); free(db);
    if (exists) (*env)->SetBooleanArrayRegion(env, exists, 0, 1, &found);
    return r;
}

/* Stores the cells (which 1, with the count of input blocks, to which the non-input blocks of the
   last calculation add; 0 would be ess_db.outline). */
JNIEXPORT jint JNICALL JSTATE(set)(JNIEnv *env, jclass cls, jstring japp, jstring jdb, jint which,
                                   jobject value, jlong blocks)
{
    char *app = ess_jstr(env, japp), *db = ess_jstr(env, jdb);
    ess_db *d; int rc = ESS_OK;
    if (!bridge_vm) (*env)->GetJavaVM(env, &bridge_vm);
    ess_lock();
    d = ess_db_find(app, db);
    if (!d) rc = ess_app_find(app) ? ESS_ERR_NODB : ESS_ERR_NOAPP;
    else if (which == 0) bridge_ref_set(env, &d->outline, &d->outline_free, value);
    else {
        bridge_ref_set(env, &d->dataprep, &d->dataprep_free, value);
        d->blocks = blocks + d->noninput_blocks;
        d->data_loaded = blocks > 0;
    }
    ess_unlock();
    free(app); free(db);
    return rc;
}

/* The contents of a named object, null if there is none; lock[0] gets who locked it ("" none). */
JNIEXPORT jbyteArray JNICALL JSTATE(getObject)(JNIEnv *env, jclass cls, jint type, jstring japp,
                                               jstring jdb, jstring jname, jobjectArray lock)
{
    char *app = ess_jstr(env, japp), *db = ess_jstr(env, jdb), *name = ess_jstr(env, jname);
    ess_object *o; jbyteArray r = NULL; char by[ESS_NAME];
    ess_lock();
    o = ess_object_find(type, app, db, name);
    if (o) {
        r = (*env)->NewByteArray(env, (jsize) o->len);
        (*env)->SetByteArrayRegion(env, r, 0, (jsize) o->len, (const jbyte *) o->data);
        ess_copy(by, o->locked_by);
    }
    ess_unlock();
    free(app); free(db); free(name);
    if (o && lock && (*env)->GetArrayLength(env, lock) > 0)
        (*env)->SetObjectArrayElement(env, lock, 0, ess_newstr(env, by));
    return r;
}

JNIEXPORT jint JNICALL JSTATE(putObject)(JNIEnv *env, jclass cls, jint type, jstring japp, jstring jdb,
                                         jstring jname, jbyteArray data, jstring juser)
{
    char *app = ess_jstr(env, japp), *db = ess_jstr(env, jdb), *name = ess_jstr(env, jname);
    char *user = ess_jstr(env, juser);
    jsize n = (*env)->GetArrayLength(env, data);
    char *buf = malloc((size_t) n + 1);
    int rc;
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) buf);
    buf[n] = 0;
    ess_lock();
    rc = ess_object_put(type, app, db, name, buf, (size_t) n, user) ? ESS_OK
         : (ess_app_find(app) ? ESS_ERR_NODB : ESS_ERR_NOAPP);
    ess_unlock();
    free(buf); free(app); free(db); free(name); free(user);
    return rc;
}

/* Locks (lock true) or unlocks a named object for user; 0 or the status. */
JNIEXPORT jint JNICALL JSTATE(lockObject)(JNIEnv *env, jclass cls, jint type, jstring japp, jstring jdb,
                                          jstring jname, jstring juser, jboolean lock)
{
    char *app = ess_jstr(env, japp), *db = ess_jstr(env, jdb), *name = ess_jstr(env, jname);
    char *user = ess_jstr(env, juser);
    ess_object *o; int rc = ESS_OK;
    ess_lock();
    o = ess_object_find(type, app, db, name);
    if (!o) rc = ESS_ERR_NOOBJ;
    else if (lock) {
        if (o->locked_by[0] && !ess_eq(o->locked_by, user)) rc = ESS_ERR_LOCKED;
        else { ess_copy(o->locked_by, user); o->lock_time = time(NULL); }
    } else if (!o->locked_by[0]) rc = ESS_ERR_NOTLOCKED;
    else o->locked_by[0] = 0;
    ess_unlock();
    free(app); free(db); free(name); free(user);
    return rc;
}

/* Makes the database's alias tables (ess_db.aliases) those of its outline. */
JNIEXPORT jint JNICALL JSTATE(setAliasTables)(JNIEnv *env, jclass cls, jstring japp, jstring jdb, jobjectArray names)
{
    char *app = ess_jstr(env, japp), *db = ess_jstr(env, jdb);
    jsize i, n = (*env)->GetArrayLength(env, names);
    char **t = calloc((size_t) n + 1, sizeof(char *));
    ess_db *d; int rc = ESS_OK;
    for (i = 0; i < n; i++) t[i] = ess_jstr(env, (jstring) (*env)->GetObjectArrayElement(env, names, i));
    ess_lock();
    d = ess_db_find(app, db);
    if (!d) rc = ESS_ERR_NODB;
    else {
        ess_kv_free(&d->aliases);
        for (i = 0; i < n; i++) ess_kv_set(&d->aliases, t[i], "");
    }
    ess_unlock();
    for (i = 0; i < n; i++) free(t[i]);
    free(t); free(app); free(db);
    return rc;
}

/* A failed call's message (ess_session_error) on the session of a context. */
JNIEXPORT void JNICALL JSTATE(error)(JNIEnv *env, jclass cls, jint ctx, jint status, jstring jmsg)
{
    char *msg = ess_jstr(env, jmsg);
    ess_lock();
    ess_session_error(ess_session_get(ctx), status, msg);
    ess_unlock();
    free(msg);
}

/* Records a data load on the database as its last request:0 (EssCoreJni.getDatabaseInfo), by user
   from start to now, as maxl.c records an import. */
JNIEXPORT void JNICALL JSTATE(loadRequest)(JNIEnv *env, jclass cls, jstring japp, jstring jdb, jstring juser,
                                           jlong start)
{
    char *app = ess_jstr(env, japp), *db = ess_jstr(env, jdb), *user = ess_jstr(env, juser);
    char req[ESS_NAME + 48];
    ess_db *d;
    snprintf(req, sizeof req, "%s\t%ld\t%ld", user, (long) start, (long) time(NULL));
    ess_lock();
    if ((d = ess_db_find(app, db))) ess_kv_set(&d->settings, "request:0", req);
    ess_unlock();
    free(app); free(db); free(user);
}

JNIEXPORT void JNICALL JSTATE(log)(JNIEnv *env, jclass cls, jstring japp, jstring jdb, jstring juser,
                                   jint level, jint num, jstring jmsg)
{
    char *app = ess_jstr(env, japp), *db = ess_jstr(env, jdb), *user = ess_jstr(env, juser);
    char *msg = ess_jstr(env, jmsg);
    ess_lock();
    ess_log(app, db, user, level, num, "%s", msg);
    ess_unlock();
    free(app); free(db); free(user); free(msg);
}

