/*
 * Stand-in for the OLAP server (see README.md, "Stand-ins"): the natives of the MaxL JNI library
 * maxljni (com.brinera.ralnetia.maxl.MaxlJni), over the same in-memory server and MaxL
 * interpreter as jmaxl. Message levels are reported on the client's scale (2 info, 3 warning,
 * 4 error); the session status is 0 (no error) or 4 (end of data) after each fetch.
 */
#include "essserver.h"

#include <stdlib.h>
#include <string.h>

#define MAXL_NOERR 0
#define MAXL_ERROR 1
#define MAXL_BAD_SID 2
#define MAXL_END_OF_DATA 4

#define MAXL_STRTYPE 6
#define MAXL_LONGTYPE 1

static int mj_sid(JNIEnv *env, jobject mh)
{
    jclass c;
    jfieldID f;
    if (!mh) return -1;
    c = (*env)->GetObjectClass(env, mh);
    f = (*env)->GetFieldID(env, c, "sessionId", "I");
    (*env)->DeleteLocalRef(env, c);
    if (!f) { (*env)->ExceptionClear(env); return -1; }
    return (*env)->GetIntField(env, mh, f);
}

static jobject mj_message(JNIEnv *env, ess_msg *m)
{
    jobject o = ess_new(env, "com/brinera/ralnetia/maxl/MaxlMessage");
    ess_field_int(env, o, "msgLvl", m->level + 2);
    ess_field_int(env, o, "msgNum", m->num);
    ess_field_str(env, o, "msgText", m->text);
    return o;
}

/* Fills the output shape of the session's last result into the MaxlSession. */
static void mj_shape(JNIEnv *env, jobject mh, ess_result *r)
{
    jclass sc = (*env)->FindClass(env, "java/lang/String");
    int n = r ? r->ncols : 0, i;
    jobjectArray names = (*env)->NewObjectArray(env, n, sc, NULL);
    jintArray types = (*env)->NewIntArray(env, n);
    for (i = 0; i < n; i++) {
        jstring s = ess_newstr(env, r->names[i]);
        jint t = r->types[i] == ESS_COL_NUM ? MAXL_LONGTYPE : MAXL_STRTYPE;
        (*env)->SetObjectArrayElement(env, names, i, s);
        (*env)->SetIntArrayRegion(env, types, i, 1, &t);
        (*env)->DeleteLocalRef(env, s);
    }
    ess_field_obj(env, mh, "colName", "[Ljava/lang/String;", names);
    ess_field_obj(env, mh, "colType", "[I", types);
    ess_field_int(env, mh, "outputCols", n);
    ess_field_int(env, mh, "outputRows", r ? r->nrows : 0);
    (*env)->DeleteLocalRef(env, sc);
}

static jstring mj_cell(JNIEnv *env, ess_result *r, int row, int col)
{
    const char *v = r->rows[row][col];
    if (r->types[col] == ESS_COL_BOOL) v = (strcmp(v, "1") == 0 || ess_eq(v, "true")) ? "TRUE" : "FALSE";
    return ess_newstr(env, v);
}

JNIEXPORT jint JNICALL Java_com_brinera_ralnetia_maxl_MaxlJni_start(JNIEnv *env, jclass cls)
{
    ess_lock();
    ess_unlock();
    return 0;
}

JNIEXPORT void JNICALL Java_com_brinera_ralnetia_maxl_MaxlJni_stop(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_brinera_ralnetia_maxl_MaxlJni_die(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jobject JNICALL Java_com_brinera_ralnetia_maxl_MaxlJni_sessionCreate(JNIEnv *env, jclass cls,
        jstring user, jstring pwd, jstring server)
{
    char *u = ess_jstr(env, user), *p = ess_jstr(env, pwd);
    jobject mh = ess_new(env, "com/brinera/ralnetia/maxl/MaxlSession");
    ess_session *s;
    int rc;
    if (!mh) { free(u); free(p); return NULL; }
    ess_lock();
    rc = ess_login_check(u, p);
    /* A refused login still makes a session (context 0) whose message says why. */
    s = ess_session_new(rc == ESS_OK ? u : "");
    if (rc == ESS_OK) {
        ess_field_int(env, mh, "essCtxHdl", s->id);
        ess_field_int(env, mh, "essInstHdl", s->inst);
        s->result = calloc(1, sizeof *s->result);
        ess_result_msg(s->result, 0, 1051001, "User %s logged in", u);
        ess_log("", "", u, 0, 1051001, "Logging in user %s", u);
    } else {
        s->killed = 1;
        s->result = calloc(1, sizeof *s->result);
        ess_result_msg(s->result, 2, rc, rc == ESS_ERR_BADPWD ? "Invalid username or password" :
                       "User has been locked out");
    }
    s->msgpos = -1;
    ess_field_int(env, mh, "sessionId", s->id);
    ess_unlock();
    free(u);
    free(p);
    return mh;
}

JNIEXPORT jint JNICALL Java_com_brinera_ralnetia_maxl_MaxlJni_sessionDestroy(JNIEnv *env, jclass cls, jobject mh)
{
    int sid = mj_sid(env, mh);
    ess_lock();
    if (sid > 0) ess_session_end(sid);
    ess_unlock();
    return 0;
}

/* The session behind mh, killed ones included (their messages are still read). */
static ess_session *mj_session(int sid)
{
    ess_session *s;
    for (s = ess.sessions; s; s = s->next)
        if (s->id == sid) return s;
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_brinera_ralnetia_maxl_MaxlJni_exec(JNIEnv *env, jclass cls, jobject mh, jstring sql)
{
    int sid = mj_sid(env, mh), status;
    char *c = ess_jstr(env, sql);
    ess_session *s;
    ess_lock();
    s = mj_session(sid);
    if (!s) {
        ess_unlock();
        free(c);
        ess_field_int(env, mh, "status", MAXL_BAD_SID);
        return MAXL_BAD_SID;
    }
    ess_result_free(s->result);
    s->result = ess_maxl_exec(s->killed ? NULL : s, c);
    if (s->killed) {
        s->result->msgs[0].num = 1013220;
    }
    s->msgpos = -1;
    s->rowpos = 0;
    status = s->result->status ? MAXL_ERROR : MAXL_NOERR;
    mj_shape(env, mh, s->result);
    ess_unlock();
    free(c);
    ess_field_int(env, mh, "status", status);
    return status;
}

JNIEXPORT jobject JNICALL Java_com_brinera_ralnetia_maxl_MaxlJni_messageFetch(JNIEnv *env, jclass cls, jobject mh)
{
    int sid = mj_sid(env, mh);
    ess_session *s;
    jobject m = NULL;
    ess_lock();
    s = mj_session(sid);
    if (s && s->result && s->msgpos + 1 < s->result->nmsgs) {
        s->msgpos++;
        m = mj_message(env, &s->result->msgs[s->msgpos]);
    }
    ess_unlock();
    ess_field_int(env, mh, "status", m ? MAXL_NOERR : MAXL_END_OF_DATA);
    return m;
}

JNIEXPORT jobjectArray JNICALL Java_com_brinera_ralnetia_maxl_MaxlJni_outputColumn(JNIEnv *env, jclass cls,
        jobject mh, jint col)
{
    int sid = mj_sid(env, mh), i;
    ess_session *s;
    jobjectArray a = NULL;
    jclass oc = (*env)->FindClass(env, "java/lang/Object");
    ess_lock();
    s = mj_session(sid);
    if (s && s->result && col >= 0 && col < s->result->ncols) {
        a = (*env)->NewObjectArray(env, s->result->nrows, oc, NULL);
        for (i = 0; i < s->result->nrows; i++) {
            jstring v = mj_cell(env, s->result, i, col);
            (*env)->SetObjectArrayElement(env, a, i, v);
            (*env)->DeleteLocalRef(env, v);
        }
    }
    ess_unlock();
    ess_field_int(env, mh, "status", a ? MAXL_NOERR : MAXL_ERROR);
    return a;
}

JNIEXPORT jobjectArray JNICALL Java_com_brinera_ralnetia_maxl_MaxlJni_outputNextRecord(JNIEnv *env, jclass cls, jobject mh)
{
    int sid = mj_sid(env, mh), j;
    ess_session *s;
    jobjectArray a = NULL;
    jclass oc = (*env)->FindClass(env, "java/lang/Object");
    ess_lock();
    s = mj_session(sid);
    if (s && s->result && s->rowpos < s->result->nrows) {
        a = (*env)->NewObjectArray(env, s->result->ncols, oc, NULL);
        for (j = 0; j < s->result->ncols; j++) {
            jstring v = mj_cell(env, s->result, s->rowpos, j);
            (*env)->SetObjectArrayElement(env, a, j, v);
            (*env)->DeleteLocalRef(env, v);
        }
        s->rowpos++;
    }
    ess_unlock();
    ess_field_int(env, mh, "status", a ? MAXL_NOERR : MAXL_END_OF_DATA);
    return a;
}
