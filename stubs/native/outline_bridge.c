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

static JavaVM *h7_vm;

static jclass h7_find(JNIEnv *env, const char *cls, const char *name, const char *sig, jmethodID *m)
{
    jclass c;
    if (!h7_vm) (*env)->GetJavaVM(env, &h7_vm);
    c = (*env)->FindClass(env, cls);
    if (!c) { (*env)->ExceptionClear(env); return NULL; }
    *m = (*env)->GetStaticMethodID(env, c, name, sig);
    if (!*m) { (*env)->ExceptionClear(env); (*env)->DeleteLocalRef(env, c); return NULL; }
    return c;
}

static int h7_failed(JNIEnv *env)
{
    if (!(*env)->ExceptionCheck(env)) return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

jint h7_fwd_int(JNIEnv *env, const char *cls, const char *name, const char *sig, ...)
{
    jmethodID m; va_list ap; jint r;
    jclass c = h7_find(env, cls, name, sig, &m);
    if (!c) return ESS_ERR_FAILED;
    va_start(ap, sig);
    r = (*env)->CallStaticIntMethodV(env, c, m, ap);
    va_end(ap);
    (*env)->DeleteLocalRef(env, c);
    return h7_failed(env) ? ESS_ERR_FAILED : r;
}

jboolean h7_fwd_bool(JNIEnv *env, const char *cls, const char *name, const char *sig, ...)
{
    jmethodID m; va_list ap; jboolean r;
    jclass c = h7_find(env, cls, name, sig, &m);
    if (!c) return JNI_FALSE;
    va_start(ap, sig);
    r = (*env)->CallStaticBooleanMethodV(env, c, m, ap);
    va_end(ap);
    (*env)->DeleteLocalRef(env, c);
    return h7_failed(env) ? JNI_FALSE : r;
}

jobject h7_fwd_obj(JNIEnv *env, const char *cls, const char *name, const char *sig, ...)
{
    jmethodID m; va_list ap; jobject r;
    jclass c = h7_find(env, cls, name, sig, &m);
    if (!c) return NULL;
    va_start(ap, sig);
    r = (*env)->CallStaticObjectMethodV(env, c, m, ap);
    va_end(ap);
    (*env)->DeleteLocalRef(env, c);
    return h7_failed(env) ? NULL : r;
}

/* --- global references kept in ess_db --- */

static JNIEnv *h7_env(void)
{
    JNIEnv *env = NULL;
    if (h7_vm && (*h7_vm)->GetEnv(h7_vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) env = NULL;
    return env;
}

static void h7_ref_free(void *ref)
{
    JNIEnv *env = h7_env();
    if (env && ref) (*env)->DeleteGlobalRef(env, (jobject) ref);
}

static void h7_ref_set(JNIEnv *env, void **slot, void (**freer)(void *), jobject value)
{
    if (*slot && *freer) (*freer)(*slot);
    *slot = value ? (void *) (*env)->NewGlobalRef(env, value) : NULL;
    *freer = h7_ref_free;
}

#define JSTATE(name) Java_essserver_ServerState_##name

/* String[] {user, app, db} of a session, null if the context is not valid. */
JNIEXPORT jobjectArray JNICALL JSTATE(session)(JNIEnv *env, jclass cls, jint ctx)
{
    ess_session *s; jobjectArray a = NULL; char user[ESS_NAME], app[ESS_NAME], db[ESS_NAME];
    if (!h7_vm) (*env)->GetJavaVM(env, &h7_vm);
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

/* Stores the cells (which 1, with the count of input blocks; 0 would be ess_db.outline). */
JNIEXPORT jint JNICALL JSTATE(set)(JNIEnv *env, jclass cls, jstring japp, jstring jdb, jint which,
                                   jobject value, jlong blocks)
{
    char *app = ess_jstr(env, japp), *db = ess_jstr(env, jdb);
    ess_db *d; int rc = ESS_OK;
    if (!h7_vm) (*env)->GetJavaVM(env, &h7_vm);
    ess_lock();
    d = ess_db_find(app, db);
    if (!d) rc = ess_app_find(app) ? ESS_ERR_NODB : ESS_ERR_NOAPP;
    else if (which == 0) h7_ref_set(env, &d->outline, &d->outline_free, value);
    else {
        h7_ref_set(env, &d->dataprep, &d->dataprep_free, value);
        d->blocks = blocks;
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

