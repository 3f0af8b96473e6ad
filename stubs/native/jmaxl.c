/*
 * Stand-in for the OLAP server (see README.md, "Stand-ins"): the natives of the thin MaxL client
 * library jmaxl (com.ralnetia.maxl.DriverManager, Connection, Statement, ResultSet,
 * ResultSetMetaData). A session here is a session of the in-memory server; its id is the
 * context handle (SsnInfo.hCtx) that EssCoreJni and the outline/data-prep libraries take.
 */
#include "essserver.h"

#include <stdlib.h>
#include <string.h>

#define MAXL_MSGLVL_BAD_PASSWORD 104
#define MAXL_MSGLVL_ACCOUNT_LOCKEDOUT 106
#define MAXL_MSGLVL_END_OF_DATA 108
#define MAXL_MSGLVL_BAD_SSNID 110

static int jm_sid(JNIEnv *env, jobject info)
{
    jclass c;
    jfieldID f;
    jint v;
    if (!info) return -1;
    c = (*env)->GetObjectClass(env, info);
    f = (*env)->GetFieldID(env, c, "sid", "I");
    (*env)->DeleteLocalRef(env, c);
    if (!f) { (*env)->ExceptionClear(env); return -1; }
    v = (*env)->GetIntField(env, info, f);
    return v;
}

static int jm_int_field(JNIEnv *env, jobject obj, const char *name)
{
    jclass c = (*env)->GetObjectClass(env, obj);
    jfieldID f = (*env)->GetFieldID(env, c, name, "I");
    (*env)->DeleteLocalRef(env, c);
    if (!f) { (*env)->ExceptionClear(env); return 0; }
    return (*env)->GetIntField(env, obj, f);
}

static jobject jm_message(JNIEnv *env, ess_msg *m)
{
    jclass c = (*env)->FindClass(env, "com/ralnetia/maxl/Message");
    jmethodID k;
    jstring t;
    jobject o;
    if (!c) { (*env)->ExceptionClear(env); return NULL; }
    k = (*env)->GetMethodID(env, c, "<init>", "(IILjava/lang/String;)V");
    t = ess_newstr(env, m->text);
    o = (*env)->NewObject(env, c, k, m->level, m->num, t);
    (*env)->DeleteLocalRef(env, t);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static void jm_set_message(JNIEnv *env, jobject info, ess_session *s)
{
    jobject m = NULL;
    if (s && s->result && s->msgpos < s->result->nmsgs) m = jm_message(env, &s->result->msgs[s->msgpos]);
    ess_field_obj(env, info, "message", "Lcom/ralnetia/maxl/Message;", m);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_maxl_DriverManager_init(JNIEnv *env, jclass cls)
{
    ess_lock();
    ess_unlock();
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralnetia_maxl_DriverManager_term(JNIEnv *env, jobject self)
{
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_ralnetia_maxl_DriverManager_sessionCreate(JNIEnv *env, jclass cls,
        jstring server, jstring user, jstring pwd)
{
    char *u = ess_jstr(env, user), *p = ess_jstr(env, pwd);
    jobject info = ess_new(env, "com/ralnetia/maxl/SsnInfo");
    int rc;
    if (!info) { free(u); free(p); return NULL; }
    ess_lock();
    rc = ess_login_check(u, p);
    if (rc == ESS_OK) {
        ess_session *s = ess_session_new(u);
        ess_field_int(env, info, "sid", s->id);
        ess_field_int(env, info, "hCtx", s->id);
        ess_field_int(env, info, "hInst", s->inst);
        ess_field_int(env, info, "pSsnInit", 1);
        ess_log("", "", u, 0, 1051001, "Logging in user %s", u);
    } else {
        ess_field_int(env, info, "msgnum", rc == ESS_ERR_BADPWD ? MAXL_MSGLVL_BAD_PASSWORD : MAXL_MSGLVL_ACCOUNT_LOCKEDOUT);
        ess_log("", "", u, 1, rc, "Login of %s refused", u);
    }
    ess_unlock();
    free(u);
    free(p);
    return info;
}

JNIEXPORT jint JNICALL Java_com_ralnetia_maxl_Connection_sessionDestroy(JNIEnv *env, jclass cls, jobject info)
{
    int sid = jm_sid(env, info);
    ess_lock();
    if (sid > 0) ess_session_end(sid);
    ess_unlock();
    ess_field_int(env, info, "sid", -1);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralnetia_maxl_Statement_exec(JNIEnv *env, jobject self, jobject info,
        jstring cmd, jint opmode)
{
    int sid = jm_sid(env, info), status, arity;
    char *c = ess_jstr(env, cmd);
    ess_session *s;
    ess_result *r;
    ess_lock();
    s = ess_session_get(sid);
    if (!s) {
        /* A session logged off by another one reports that, so that the client logs in again. */
        ess_msg off = {2, 1013220, "Your session was logged off by the administrator"};
        ess_unlock();
        free(c);
        ess_field_obj(env, info, "message", "Lcom/ralnetia/maxl/Message;", jm_message(env, &off));
        ess_field_int(env, info, "arity", 0);
        ess_field_int(env, info, "status", 2);
        return 2;
    }
    if (opmode == 1) {
        /* parse only: nothing runs */
        ess_unlock();
        free(c);
        return 0;
    }
    ess_result_free(s->result);
    s->result = r = ess_maxl_exec(s, c);
    s->msgpos = 0;
    s->rowpos = 0;
    status = r->status;
    arity = r->ncols;
    jm_set_message(env, info, s);
    ess_unlock();
    free(c);
    ess_field_int(env, info, "arity", arity);
    ess_field_int(env, info, "status", status);
    ess_field_int(env, info, "verb", 0);
    return status;
}

JNIEXPORT jobject JNICALL Java_com_ralnetia_maxl_ResultSet_describe(JNIEnv *env, jobject self, jobject info)
{
    int sid = jm_sid(env, info), i;
    ess_session *s;
    jclass colc, mdc;
    jmethodID colk, mdk;
    jobjectArray arr;
    jobject md;
    colc = (*env)->FindClass(env, "com/ralnetia/maxl/Column");
    mdc = (*env)->FindClass(env, "com/ralnetia/maxl/ResultSetMetaData");
    if (!colc || !mdc) { (*env)->ExceptionClear(env); return NULL; }
    colk = (*env)->GetMethodID(env, colc, "<init>", "(Ljava/lang/String;II)V");
    mdk = (*env)->GetMethodID(env, mdc, "<init>", "([Lcom/ralnetia/maxl/Column;)V");
    if (!colk || !mdk) { (*env)->ExceptionClear(env); return NULL; }
    ess_lock();
    s = ess_session_get(sid);
    if (!s || !s->result) { ess_unlock(); return NULL; }
    arr = (*env)->NewObjectArray(env, s->result->ncols, colc, NULL);
    for (i = 0; i < s->result->ncols; i++) {
        jstring n = ess_newstr(env, s->result->names[i]);
        jobject col = (*env)->NewObject(env, colc, colk, n, s->result->types[i], s->result->widths[i]);
        (*env)->SetObjectArrayElement(env, arr, i, col);
        (*env)->DeleteLocalRef(env, col);
        (*env)->DeleteLocalRef(env, n);
    }
    ess_unlock();
    md = (*env)->NewObject(env, mdc, mdk, arr);
    ess_field_int(env, md, "pHeader", sid);
    return md;
}

JNIEXPORT jint JNICALL Java_com_ralnetia_maxl_ResultSet_fetch(JNIEnv *env, jobject self, jobject info,
        jint fetchSize, jint maxFieldSize, jobject rsmd)
{
    int sid = jm_sid(env, info), n;
    ess_session *s;
    ess_lock();
    s = ess_session_get(sid);
    if (!s || !s->result) { ess_unlock(); return MAXL_MSGLVL_END_OF_DATA; }
    n = s->result->nrows - s->rowpos;
    if (n > fetchSize) n = fetchSize;
    if (n <= 0) { ess_unlock(); return MAXL_MSGLVL_END_OF_DATA; }
    ess_field_int(env, rsmd, "pRows", s->rowpos);
    s->rowpos += n;
    ess_unlock();
    ess_field_int(env, self, "rowsFetched", n);
    return 0;
}

/* The cell of the fetched chunk: rsmd.pHeader = session, rsmd.pRows = first row of the chunk. */
static const char *jm_cell(JNIEnv *env, jobject rsmd, int fetchIndex, int colIndex, int *type)
{
    int sid = jm_int_field(env, rsmd, "pHeader"), row = jm_int_field(env, rsmd, "pRows") + fetchIndex;
    ess_session *s = ess_session_get(sid);
    if (!s || !s->result || row < 0 || row >= s->result->nrows || colIndex < 1 || colIndex > s->result->ncols)
        return NULL;
    if (type) *type = s->result->types[colIndex - 1];
    return s->result->rows[row][colIndex - 1];
}

JNIEXPORT jboolean JNICALL Java_com_ralnetia_maxl_ResultSet_getBooleanData(JNIEnv *env, jobject self,
        jobject rsmd, jint fetchIndex, jint colIndex)
{
    const char *v;
    jboolean b;
    ess_lock();
    v = jm_cell(env, rsmd, fetchIndex, colIndex, NULL);
    b = v && (strcmp(v, "1") == 0 || ess_eq(v, "true") || ess_eq(v, "yes"));
    ess_unlock();
    return b;
}

JNIEXPORT jdouble JNICALL Java_com_ralnetia_maxl_ResultSet_getDoubleData(JNIEnv *env, jobject self,
        jobject rsmd, jint fetchIndex, jint colIndex)
{
    const char *v;
    double d;
    ess_lock();
    v = jm_cell(env, rsmd, fetchIndex, colIndex, NULL);
    d = v ? atof(v) : 0;
    ess_unlock();
    return d;
}

JNIEXPORT jstring JNICALL Java_com_ralnetia_maxl_ResultSet_getStringData(JNIEnv *env, jobject self,
        jobject rsmd, jint maxFieldSize, jint fetchIndex, jint colIndex)
{
    const char *v;
    char *copy;
    jstring j;
    ess_lock();
    v = jm_cell(env, rsmd, fetchIndex, colIndex, NULL);
    copy = strdup(v ? v : "");
    ess_unlock();
    if (maxFieldSize > 0 && (int) strlen(copy) > maxFieldSize) copy[maxFieldSize] = 0;
    j = ess_newstr(env, copy);
    free(copy);
    return j;
}

JNIEXPORT jobject JNICALL Java_com_ralnetia_maxl_ResultSet_messageFetch(JNIEnv *env, jclass cls, jobject info)
{
    int sid = jm_sid(env, info);
    ess_session *s;
    jobject m = NULL;
    ess_lock();
    s = ess_session_get(sid);
    if (s && s->result && s->msgpos < s->result->nmsgs) {
        s->msgpos++;
        if (s->msgpos < s->result->nmsgs) m = jm_message(env, &s->result->msgs[s->msgpos]);
    }
    ess_unlock();
    return m;
}

JNIEXPORT jobject JNICALL Java_com_ralnetia_maxl_ResultSet_updateMaxlContext(JNIEnv *env, jclass cls, jobject info)
{
    int sid = jm_sid(env, info);
    ess_session *s;
    jobject m = NULL;
    ess_lock();
    s = ess_session_get(sid);
    if (!s && sid > 0) {
        /* The session was logged off by another one. */
        ess_msg off = {2, 1013220, "Your session was logged off by the administrator"};
        ess_session *x;
        for (x = ess.sessions; x; x = x->next) if (x->id == sid) break;
        if (x) m = jm_message(env, &off);
        ess_field_obj(env, info, "message", "Lcom/ralnetia/maxl/Message;", NULL);
    } else {
        jm_set_message(env, info, s);
    }
    ess_unlock();
    return m;
}

JNIEXPORT void JNICALL Java_com_ralnetia_maxl_ResultSetMetaData_freeMemory(JNIEnv *env, jobject self)
{
}
