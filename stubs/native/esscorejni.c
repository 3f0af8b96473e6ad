/*
 * Stand-in for the OLAP server (see README.md, "Stand-ins"): the natives of the core library
 * esscorejni (com.ralnetia.eas.ralnetia.api.jni.EssCoreJni), answered from the in-memory server
 * of essserver.c. The context handle is the session made by the MaxL login.
 * Licence: hasAppManOption always answers that the server is not licensed for the
 * administration service, and getLicenseInfo lists no options.
 */
#define _GNU_SOURCE
#include "essserver.h"

#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/statvfs.h>
#include <sys/sysinfo.h>
#include <sys/utsname.h>
#include <unistd.h>

#define JFN(name) JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_EssCoreJni_##name


static ess_session *ctx_session(JNIEnv *env, jobject ctx)
{
    return ess_session_get(ess_handle_value(env, ctx));
}

#define BEGIN(ret) ess_session *s; ess_lock(); s = ctx_session(env, ctx); if (!s) { ess_unlock(); return ret; }
#define END(v) do { int e_ = (v); ess_session_error(s, e_, NULL); ess_unlock(); return e_; } while (0)

static char *S(JNIEnv *env, jstring j) { return ess_jstr(env, j); }

static const char *setting(ess_kv *l, const char *name, const char *def)
{
    ess_kv *k = ess_kv_find(l, name);
    return k ? k->value : def;
}

static int on(ess_kv *l, const char *name, const char *def)
{
    const char *v = setting(l, name, def);
    return ess_eq(v, "TRUE") || ess_eq(v, "1") || ess_eq(v, "enabled");
}

static int num(ess_kv *l, const char *name, int def)
{
    const char *v = setting(l, name, NULL);
    return v && *v && (v[0] == '-' || (v[0] >= '0' && v[0] <= '9')) ? atoi(v) : def;
}

/* A TimeRecord filled as it reads its fields: a date (the month from 0, as GregorianCalendar), or a duration. */
static jobject time_into(JNIEnv *env, jobject tr, time_t t, long elapsed)
{
    struct tm tm;
    localtime_r(&t, &tm);
    if (elapsed >= 0) {
        ess_set_long(env, tr, "setTimeValue", elapsed);
        ess_set_short(env, tr, "setSeconds", (jshort) (elapsed % 60));
        ess_set_short(env, tr, "setMinutes", (jshort) (elapsed / 60 % 60));
        ess_set_short(env, tr, "setHours", (jshort) (elapsed / 3600 % 24));
        ess_set_short(env, tr, "setDay", (jshort) (elapsed / 86400));
        return tr;
    }
    ess_set_long(env, tr, "setTimeValue", (jlong) t);
    ess_set_short(env, tr, "setSeconds", tm.tm_sec);
    ess_set_short(env, tr, "setMinutes", tm.tm_min);
    ess_set_short(env, tr, "setHours", tm.tm_hour);
    ess_set_short(env, tr, "setDay", tm.tm_mday);
    ess_set_short(env, tr, "setMonth", tm.tm_mon);
    ess_set_short(env, tr, "setYear", tm.tm_year + 1900);
    ess_set_short(env, tr, "setWeekday", tm.tm_wday);
    return tr;
}

static jobject time_record(JNIEnv *env, time_t t, long elapsed)
{
    return time_into(env, ess_new(env, "com/ralnetia/eas/ralnetia/api/core/TimeRecord"), t, elapsed);
}

static jobject new_list(JNIEnv *env)
{
    return ess_new(env, "java/util/ArrayList");
}

static int has_db(const char *app, const char *db)
{
    if (!ess_app_find(app)) return ESS_ERR_NOAPP;
    if (db && *db && !ess_db_find(app, db)) return ESS_ERR_NODB;
    return ESS_OK;
}

/* ---------------------------------------------------------------- lifecycle */

JNIEXPORT void JFN(initialize)(JNIEnv *env, jclass c, jshort max)
{
    ess_lock();
    ess_unlock();
}

JNIEXPORT void JFN(release)(JNIEnv *env, jclass c)
{
}

JNIEXPORT jobject JFN(getInstanceHandle)(JNIEnv *env, jclass c)
{
    jobject h = ess_new(env, "com/ralnetia/eas/ralnetia/api/core/InstanceHandle");
    ess_handle_set(env, h, 1);
    return h;
}

JNIEXPORT void JFN(createLocalContext)(JNIEnv *env, jclass c, jobject inst, jobject ctx)
{
    ess_session *s;
    int id;
    ess_lock();
    s = ess_session_new("");
    s->local = 1;
    id = s->id;
    ess_unlock();
    ess_handle_set(env, ctx, id);
}

JNIEXPORT jboolean JFN(isValidContext)(JNIEnv *env, jclass c, jobject ctx)
{
    jboolean ok;
    ess_lock();
    ok = ctx_session(env, ctx) != NULL;
    ess_unlock();
    return ok;
}

JNIEXPORT jboolean JFN(hasAppManOption)(JNIEnv *env, jclass c, jobject ctx)
{
    /* This server is not licensed for the administration service. */
    return JNI_FALSE;
}

JNIEXPORT void JFN(logout)(JNIEnv *env, jclass c, jobject ctx)
{
    int id = ess_handle_value(env, ctx);
    ess_lock();
    ess_session_end(id);
    ess_unlock();
    ess_handle_set(env, ctx, -1);
}

JNIEXPORT jint JFN(loginSetPassword)(JNIEnv *env, jclass c, jobject inst, jstring user, jstring oldp,
                                     jstring newp, jstring confirm, jint tries, jobject methods, jobject ctx)
{
    char *u = S(env, user), *o = S(env, oldp), *n = S(env, newp), *cf = S(env, confirm);
    int rc;
    ess_lock();
    rc = ess_login_check(u, o);
    if (rc == ESS_OK && strcmp(n, cf) != 0) rc = 1051133;
    if (rc == ESS_OK && !*n) rc = 1051134;
    if (rc == ESS_OK) {
        ess_user *x = ess_user_find(u, 0);
        ess_session *s = ess_session_new(u);
        ess_copy(x->password, n);
        x->key[0] = 0;
        x->change_password = 0;
        ess_handle_set(env, ctx, s->id);
    }
    ess_unlock();
    free(u); free(o); free(n); free(cf);
    return rc;
}

JNIEXPORT jint JFN(setActive)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jobject access)
{
    char *a = S(env, app), *d = S(env, db);
    int rc, acc;
    BEGIN(ESS_ERR_BADCTX)
    rc = has_db(a, d);
    acc = ess_access_of(s->user, a, d);
    if (rc == ESS_OK && !acc) rc = ESS_ERR_NOACCESS;
    if (rc == ESS_OK) {
        ess_app *ap = ess_app_find(a);
        ess_db *dp = *d ? ess_db_find(a, d) : NULL;
        ess_copy(s->app, ap->name);
        ess_copy(s->db, dp ? dp->name : "");
        if (!ap->loaded) ess_app_load(ap, 1);
        if (dp) dp->loaded = 1;
    }
    ess_session_error(s, rc, NULL);
    ess_unlock();
    if (rc == ESS_OK) ess_set_long(env, access, "setValue", acc);
    free(a); free(d);
    return rc;
}

/* ---------------------------------------------------------------- server */

JNIEXPORT jint JFN(getGlobalState)(JNIEnv *env, jclass c, jobject ctx, jobject st)
{
    int reset, invalid, inactive, idle;
    BEGIN(ESS_ERR_BADCTX)
    reset = num(ess.settings, "password_reset_days", 0);
    invalid = num(ess.settings, "invalid_login_limit", 0);
    inactive = num(ess.settings, "inactive_user_days", 0);
    idle = num(ess.settings, "session_idle_limit", 0);
    ess_set_bool(env, st, "setSecurityEnabled", JNI_TRUE);
    ess_set_bool(env, st, "setLoginsEnabled", !on(ess.settings, "logins_disabled", "FALSE"));
    ess_set_bool(env, st, "setCurrencyEnabled", JNI_TRUE);
    ess_set_short(env, st, "setPasswordDuration", reset);
    ess_set_short(env, st, "setPasswordMinLength", num(ess.settings, "password_min_length", 0));
    ess_set_long(env, st, "setInactiveTime", idle);
    ess_set_long(env, st, "setInactiveCheck", num(ess.settings, "session_idle_poll_interval", 300));
    ess_set_short(env, st, "setInactiveLockout", inactive);
    ess_set_short(env, st, "setInvalidAttempts", invalid);
    ess_set_short(env, st, "setCountWarnings", num(ess.settings, "count_warnings", 0));
    ess_set_short(env, st, "setStoredNumber", num(ess.settings, "password_stored", 0));
    END(ESS_OK);
}

static jint call_int(JNIEnv *env, jobject o, const char *name, const char *sig)
{
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    jint v = 0;
    (*env)->DeleteLocalRef(env, c);
    if (!m) { (*env)->ExceptionClear(env); return 0; }
    if (sig[2] == 'Z') v = (*env)->CallBooleanMethod(env, o, m);
    else if (sig[2] == 'S') v = (*env)->CallShortMethod(env, o, m);
    else if (sig[2] == 'J') v = (jint) (*env)->CallLongMethod(env, o, m);
    else v = (*env)->CallIntMethod(env, o, m);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); v = 0; }
    return v;
}

JNIEXPORT void JFN(setGlobalState)(JNIEnv *env, jclass c, jobject ctx, jobject st)
{
    char b[32];
    int logins = call_int(env, st, "getLoginsEnabled", "()Z");
    int minlen = call_int(env, st, "getPasswordMinLength", "()S");
    int count = call_int(env, st, "getCountWarnings", "()S");
    int stored = call_int(env, st, "getStoredNumber", "()S");
    int check = call_int(env, st, "getInactiveCheck", "()J");
    ess_session *s;
    ess_lock();
    s = ctx_session(env, ctx);
    if (s && (ess_access_of(s->user, "", "") & ESS_ACC_SUPER) == ESS_ACC_SUPER) {
        ess_kv_set(&ess.settings, "logins_disabled", logins ? "FALSE" : "TRUE");
        sprintf(b, "%d", minlen); ess_kv_set(&ess.settings, "password_min_length", b);
        sprintf(b, "%d", count); ess_kv_set(&ess.settings, "count_warnings", b);
        sprintf(b, "%d", stored); ess_kv_set(&ess.settings, "password_stored", b);
        sprintf(b, "%d", check); ess_kv_set(&ess.settings, "session_idle_poll_interval", b);
    }
    ess_unlock();
}

/* Fills v from the version setting: the first number is the release, the second the version, as
   the code reads them. */
static jobject fill_version(JNIEnv *env, jobject v)
{
    int a = 0, b = 0, d = 0;
    ess_lock();
    sscanf(setting(ess.settings, "version", "0.0.0"), "%d.%d.%d", &a, &b, &d);
    ess_unlock();
    ess_set_short(env, v, "setRelease", a);
    ess_set_short(env, v, "setVersion", b);
    ess_set_short(env, v, "setRevision", d);
    return v;
}

static jobject version_obj(JNIEnv *env)
{
    return fill_version(env, ess_new(env, "com/ralnetia/eas/ralnetia/api/core/Version"));
}

JNIEXPORT jint JFN(getLicenseInfo)(JNIEnv *env, jclass c, jobject ctx, jobject info)
{
    int sessions = 0;
    ess_session *x;
    BEGIN(ESS_ERR_BADCTX)
    for (x = ess.sessions; x; x = x->next) if (!x->local && !x->killed) sessions++;
    ess_unlock();
    ess_call_set(env, info, "setVersion", "(Lcom/ralnetia/eas/ralnetia/api/core/Version;)V", version_obj(env));
    ess_set_str(env, info, "setLicenseNumber", "");
    ess_set_str(env, info, "setLicenseExpDate", "");
    ess_set_int(env, info, "setNumPorts", 0);
    ess_set_int(env, info, "setPortsInUse", sessions);
    ess_set_str(env, info, "setProtocolInstalled", "TCP/IP");
    /* No licensed options. */
    ess_call_set(env, info, "setOptions", "(Ljava/util/ArrayList;)V", new_list(env));
    {
        /* the stand-in's own library is its one system file */
        jobject files = new_list(env), file = ess_new(env, "com/ralnetia/eas/net/xml/RalnetiaFile");
        ess_set_str(env, file, "setName", "libessserver.so");
        ess_set_str(env, file, "setVersion", setting(ess.settings, "version", "0.0.0"));
        ess_list_add(env, files, file);
        ess_call_set(env, info, "setSystemFiles", "(Ljava/util/ArrayList;)V", files);
    }
    return ESS_OK;
}

JNIEXPORT jint JFN(getOSResources)(JNIEnv *env, jclass c, jobject ctx, jobject info)
{
    struct utsname u;
    struct sysinfo si;
    struct statvfs vf;
    jobject drives = new_list(env), drive;
    time_t now = time(NULL);
    long up;
    BEGIN(ESS_ERR_BADCTX)
    up = (long) (now - ess.started);
    ess_unlock();
    uname(&u);
    sysinfo(&si);
    ess_set_str(env, info, "setCpuType", u.machine);
    ess_set_int(env, info, "setCpuCount", (jint) sysconf(_SC_NPROCESSORS_ONLN));
    ess_set_int(env, info, "setMemTotal", (jint) (si.totalram / 1024 * si.mem_unit / 1024));
    ess_set_int(env, info, "setMemUsed", (jint) ((si.totalram - si.freeram) / 1024 * si.mem_unit / 1024));
    ess_set_int(env, info, "setMemFree", (jint) (si.freeram / 1024 * si.mem_unit / 1024));
    ess_set_int(env, info, "setSwapTotal", (jint) (si.totalswap / 1024 * si.mem_unit / 1024));
    ess_set_int(env, info, "setSwapUsed", (jint) ((si.totalswap - si.freeswap) / 1024 * si.mem_unit / 1024));
    ess_set_int(env, info, "setSwapFree", (jint) (si.freeswap / 1024 * si.mem_unit / 1024));
    ess_set_bool(env, info, "setSwapStatus", si.totalswap > 0);
    ess_set_str(env, info, "setSwapPath", "");
    ess_set_str(env, info, "setOsName", u.sysname);
    ess_set_str(env, info, "setOsVersion", u.release);
    {
        /* the OS time records count the year from 1900 */
        struct tm tm;
        jobject cur = time_record(env, now, -1);
        localtime_r(&now, &tm);
        ess_set_short(env, cur, "setYear", tm.tm_year);
        ess_call_set(env, info, "setOsTimeCurrent", "(Lcom/ralnetia/eas/ralnetia/api/core/TimeRecord;)V", cur);
    }
    ess_call_set(env, info, "setOsTimeElapsed", "(Lcom/ralnetia/eas/ralnetia/api/core/TimeRecord;)V", time_record(env, now, up));
    if (statvfs("/", &vf) == 0 && (drive = ess_new(env, "com/ralnetia/eas/ralnetia/api/core/DriveInfo"))) {
        long total = (long) (vf.f_blocks * (vf.f_frsize / 1024) / 1024), fr = (long) (vf.f_bavail * (vf.f_frsize / 1024) / 1024);
        ess_set_str(env, drive, "setCaption", "/");
        ess_set_str(env, drive, "setVolumeLabel", "/");
        ess_set_str(env, drive, "setType", "fixed");
        ess_set_str(env, drive, "setFileSystem", "");
        ess_set_int(env, drive, "setTotalSpace", (jint) total);
        ess_set_int(env, drive, "setUsedSpace", (jint) (total - fr));
        ess_set_int(env, drive, "setFreeSpace", (jint) fr);
        ess_list_add(env, drives, drive);
    }
    ess_call_set(env, info, "setDriveInfos", "(Ljava/util/ArrayList;)V", drives);
    return ESS_OK;
}

static jobject value_pair(JNIEnv *env, const char *n, const char *v)
{
    jclass c = (*env)->FindClass(env, "com/ralnetia/eas/net/xml/ValuePair");
    jmethodID m;
    jstring a, b;
    jobject o;
    if (!c) { (*env)->ExceptionClear(env); return NULL; }
    m = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;Ljava/lang/String;Z)V");
    if (!m) { (*env)->ExceptionClear(env); return NULL; }
    a = ess_newstr(env, n);
    b = ess_newstr(env, v);
    o = (*env)->NewObject(env, c, m, a, b, JNI_TRUE);
    (*env)->DeleteLocalRef(env, a);
    (*env)->DeleteLocalRef(env, b);
    return o;
}

JNIEXPORT jint JFN(getConfigValues)(JNIEnv *env, jclass c, jobject ctx, jobject info)
{
    jobject cfg = new_list(env), envs = new_list(env);
    ess_kv *k;
    long up;
    static const char *vars[] = {"PATH", "HOME", "LANG", "EAS_HOME", NULL};
    int i;
    BEGIN(ESS_ERR_BADCTX)
    up = (long) (time(NULL) - ess.started);
    for (k = ess.settings; k; k = k->next)
        if (!strchr(k->name, ':')) ess_list_add(env, cfg, value_pair(env, k->name, k->value));
    ess_unlock();
    for (i = 0; vars[i]; i++)
        if (getenv(vars[i])) ess_list_add(env, envs, value_pair(env, vars[i], getenv(vars[i])));
    ess_call_set(env, info, "setElapsedTime", "(Lcom/ralnetia/eas/ralnetia/api/core/TimeRecord;)V", time_record(env, time(NULL), up));
    ess_call_set(env, info, "setCfgSettings", "(Ljava/util/ArrayList;)V", cfg);
    ess_call_set(env, info, "setEnvSettings", "(Ljava/util/ArrayList;)V", envs);
    return ESS_OK;
}

JNIEXPORT jint JFN(getAllowedStorageTypes)(JNIEnv *env, jclass c, jobject ctx, jobject info)
{
    BEGIN(ESS_ERR_BADCTX)
    ess_unlock();
    ess_set_short(env, info, "setDefaultType", 1);
    ess_set_bool(env, info, "setMultidimensionalAllowed", JNI_TRUE);
    ess_set_bool(env, info, "setOracleRelationalAllowed", JNI_FALSE);
    return ESS_OK;
}

JNIEXPORT void JFN(getVersion)(JNIEnv *env, jclass c, jobject ctx, jobject v)
{
    fill_version(env, v);
}

/* Writes the server log (appName null or "") or the lines of one application, from 'since'
   (seconds since 1970; 0 = all) to outPath. */
JNIEXPORT jint JFN(getLogFile)(JNIEnv *env, jclass c, jobject ctx, jstring app, jlong since, jstring out)
{
    char *a = S(env, app), *o = S(env, out);
    FILE *f;
    int rc = ESS_OK;
    BEGIN(ESS_ERR_BADCTX)
    if (*a && !ess_app_find(a)) rc = ESS_ERR_NOAPP;
    else if (!(f = fopen(o, "w"))) rc = ESS_ERR_FAILED;
    else {
        const char *p = ess.log ? ess.log : "";
        char tag[ESS_NAME + 8];
        snprintf(tag, sizeof tag, "]Local/%s/", a);
        /* entries are "[stamp]Local/app/db/user/level(num)\ntext\n\n" */
        while (*p) {
            const char *e = strstr(p, "\n\n");
            size_t n = e ? (size_t) (e - p) + 2 : strlen(p);
            int keep = !*a || (memmem(p, n, tag, strlen(tag)) != NULL);
            if (keep && since > 0) {
                struct tm tm;
                memset(&tm, 0, sizeof tm);
                if (strptime(p + 1, "%a %b %d %H:%M:%S %Y", &tm) && mktime(&tm) < since) keep = 0;
            }
            if (keep) fwrite(p, 1, n, f);
            p += n;
        }
        fclose(f);
    }
    ess_unlock();
    free(a); free(o);
    return rc;
}

/* ---------------------------------------------------------------- applications */

JNIEXPORT jint JFN(createStorageTypedApplication)(JNIEnv *env, jclass c, jobject ctx, jstring app, jshort type)
{
    char *a = S(env, app);
    int rc = ESS_OK;
    BEGIN(ESS_ERR_BADCTX)
    if ((ess_access_of(s->user, "", "") & ESS_ACC_APPDESIGN) != ESS_ACC_APPDESIGN) rc = ESS_ERR_NOACCESS;
    else if (!ess_app_create(a, type)) rc = ESS_ERR_EXISTS;
    else ess_log(a, "", s->user, 0, 1051061, "Application %s created", a);
    ess_session_error(s, rc, NULL);
    ess_unlock();
    free(a);
    return rc;
}

JNIEXPORT jint JFN(getApplicationState)(JNIEnv *env, jclass c, jobject ctx, jstring app, jobject st)
{
    char *a = S(env, app);
    ess_app *ap;
    const char *lro;
    BEGIN(ESS_ERR_BADCTX)
    if (!(ap = ess_app_find(a))) { free(a); END(ESS_ERR_NOAPP); }
    ess_set_str(env, st, "setDescription", setting(ap->settings, "comment", ""));
    ess_set_bool(env, st, "setIsLoadable", on(ap->settings, "startup", "TRUE"));
    ess_set_bool(env, st, "setIsAutoLoadEnabled", on(ap->settings, "autostartup", "TRUE"));
    ess_set_int(env, st, "setAccess", ess_access_of(s->user, a, ""));
    ess_set_bool(env, st, "setCanConnect", on(ap->settings, "connects", "TRUE"));
    ess_set_bool(env, st, "setAcceptsCommands", on(ap->settings, "commands", "TRUE"));
    ess_set_bool(env, st, "setAcceptsUpdates", on(ap->settings, "updates", "TRUE"));
    ess_set_bool(env, st, "setIsSecurityOn", on(ap->settings, "security", "TRUE"));
    ess_set_int(env, st, "setLockTimeout", num(ap->settings, "lock_timeout", 3600));
    lro = setting(ap->settings, "max_lro_file_size", "unlimited");
    ess_set_int(env, st, "setLroSizeLimit", ess_eq(lro, "unlimited") ? 0 : atoi(lro));
    free(a);
    END(ESS_OK);
}

JNIEXPORT jint JFN(getApplicationInfoEx)(JNIEnv *env, jclass c, jobject ctx, jstring app, jobject info)
{
    char *a = S(env, app);
    ess_app *ap;
    ess_session *x;
    int conns = 0;
    long up;
    short status, type;
    BEGIN(ESS_ERR_BADCTX)
    if (!(ap = ess_app_find(a))) { free(a); END(ESS_ERR_NOAPP); }
    for (x = ess.sessions; x; x = x->next) if (!x->killed && ess_eq(x->app, ap->name)) conns++;
    status = ap->loaded ? 2 : 0;
    type = ap->storage_type;
    up = ap->loaded ? (long) (time(NULL) - ap->started) : 0;
    ess_unlock();
    ess_set_short(env, info, "setStatus", status);
    ess_set_short(env, info, "setConnections", conns);
    ess_call_set(env, info, "setElapsedTime", "(Lcom/ralnetia/eas/ralnetia/api/core/TimeRecord;)V", time_record(env, time(NULL), up));
    ess_set_short(env, info, "setStorageType", type);
    free(a);
    return ESS_OK;
}

JNIEXPORT jint JFN(listApplications)(JNIEnv *env, jclass c, jobject ctx, jobject list)
{
    ess_app *a;
    BEGIN(ESS_ERR_BADCTX)
    for (a = ess.apps; a; a = a->next)
        if (ess_access_of(s->user, a->name, "") || a->dbs) ess_list_add_str(env, list, a->name);
    END(ESS_OK);
}

/* ---------------------------------------------------------------- databases */

JNIEXPORT jint JFN(listDatabases)(JNIEnv *env, jclass c, jobject ctx, jstring app, jobject list)
{
    char *a = S(env, app);
    ess_app *ap;
    ess_db *d;
    BEGIN(ESS_ERR_BADCTX)
    if (!(ap = ess_app_find(a))) { free(a); END(ESS_ERR_NOAPP); }
    for (d = ap->dbs; d; d = d->next)
        if (ess_access_of(s->user, ap->name, d->name)) ess_list_add_str(env, list, d->name);
    free(a);
    END(ESS_OK);
}

#define DB_BEGIN(ret) char *a = S(env, app), *dn = S(env, db); ess_db *d; BEGIN(ret) \
    if (!(d = ess_db_find(a, dn))) { int rc_ = ess_app_find(a) ? ESS_ERR_NODB : ESS_ERR_NOAPP; free(a); free(dn); END(rc_); }
#define DB_END(v) do { int v_ = (v); free(a); free(dn); END(v_); } while (0)

JNIEXPORT jint JFN(getDatabaseInfo)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jobject info)
{
    ess_session *x;
    int conns = 0;
    DB_BEGIN(ESS_ERR_BADCTX)
    for (x = ess.sessions; x; x = x->next) if (!x->killed && ess_eq(x->app, d->app->name) && ess_eq(x->db, d->name)) conns++;
    ess_set_short(env, info, "setType", d->type);
    ess_set_long(env, info, "setCommitBlocks", num(d->settings, "commit_blocks", 3000));
    ess_set_long(env, info, "setCommitRows", num(d->settings, "commit_rows", 0));
    /* the sizes in effect, in KB */
    ess_set_long(env, info, "setIndexCacheSize", num(d->settings, "index_cache_size", 1024));
    ess_set_long(env, info, "setIndexPageSize", num(d->settings, "index_page_size", 8));
    ess_set_long(env, info, "setDataFileCacheSize", num(d->settings, "data_file_cache_size", 32768));
    ess_set_long(env, info, "setDataCacheSize", num(d->settings, "data_cache_size", 3072));
    ess_call_set(env, info, "setElapsedDbTime", "(Lcom/ralnetia/eas/ralnetia/api/core/TimeRecord;)V",
                 time_record(env, time(NULL), d->loaded ? (long) (time(NULL) - d->app->started) : 0));
    ess_set_int(env, info, "setConnectionCount", conns);
    {
        /* the last request of each kind (0 data load, 1 calculation, 2 outline update) */
        jclass rc = (*env)->FindClass(env, "com/ralnetia/eas/ralnetia/api/core/DatabaseReqInfo");
        jobjectArray reqs;
        ess_kv *k;
        int n = 0, i = 0;
        for (k = d->settings; k; k = k->next) if (strncmp(k->name, "request:", 8) == 0) n++;
        reqs = rc ? (*env)->NewObjectArray(env, n, rc, NULL) : NULL;
        for (k = d->settings; reqs && k; k = k->next) {
            char user[ESS_NAME] = "";
            long start = 0, end = 0;
            jobject r;
            if (strncmp(k->name, "request:", 8) != 0) continue;
            sscanf(k->value, "%255[^\t]\t%ld\t%ld", user, &start, &end);
            r = ess_new(env, "com/ralnetia/eas/ralnetia/api/core/DatabaseReqInfo");
            ess_set_long(env, r, "setDbReqType", atol(k->name + 8));
            ess_set_str(env, r, "setUserName", user);
            ess_call_set(env, r, "setStartTime", "(Lcom/ralnetia/eas/ralnetia/api/core/TimeRecord;)V", time_record(env, (time_t) start, -1));
            ess_call_set(env, r, "setEndTime", "(Lcom/ralnetia/eas/ralnetia/api/core/TimeRecord;)V", time_record(env, (time_t) end, -1));
            ess_set_long(env, r, "setDbReqFlags", 0);
            (*env)->SetObjectArrayElement(env, reqs, i++, r);
        }
        if (reqs) ess_call_set(env, info, "setDatabaseReqInfo", "([Lcom/ralnetia/eas/ralnetia/api/core/DatabaseReqInfo;)V", reqs);
        else (*env)->ExceptionClear(env);
    }
    ess_set_short(env, info, "setDataState", d->data_loaded);
    DB_END(ESS_OK);
}

JNIEXPORT jint JFN(getDatabaseState)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jobject st)
{
    const char *comp, *conv;
    ess_kv *k;
    DB_BEGIN(ESS_ERR_BADCTX)
    comp = setting(d->settings, "compression", "bitmap");
    conv = setting(d->settings, "currency_conversion", "division");
    ess_set_str(env, st, "setDescription", setting(d->settings, "comment", ""));
    ess_set_bool(env, st, "setIsLoadable", on(d->settings, "startup", "TRUE"));
    ess_set_bool(env, st, "setIsAutoLoadEnabled", on(d->settings, "autostartup", "TRUE"));
    ess_set_int(env, st, "setAccess", ess_access_of(s->user, a, dn));
    ess_set_short(env, st, "setIndexType", 1);
    ess_set_int(env, st, "setMaxMem", num(d->settings, "data_cache_size", 3072) * 1024);
    ess_set_int(env, st, "setMaxMemDataFileCache", num(d->settings, "data_file_cache_size", 32768) * 1024);
    ess_set_bool(env, st, "setCaclNoAggMissing", on(d->settings, "aggregate_missing", "FALSE"));
    ess_set_bool(env, st, "setCalcNoAvgMissing", JNI_FALSE);
    ess_set_bool(env, st, "setCalcTwoPass", on(d->settings, "two_pass_calc", "TRUE"));
    ess_set_bool(env, st, "setCalcCreateBlock", on(d->settings, "create_blocks", "FALSE"));
    ess_set_str(env, st, "setCrDbName", setting(d->settings, "currency_database", ""));
    ess_set_str(env, st, "setCrTypeMember", setting(d->settings, "currency_member", ""));
    ess_set_short(env, st, "setCrConvType", ess_eq(conv, "multiplication") ? 1 : 0);
    ess_set_long(env, st, "setMaxMemIndex", num(d->settings, "index_cache_size", 1024) * 1024L);
    ess_set_long(env, st, "setIndexPageSize", num(d->settings, "index_page_size", 8) * 1024L);
    ess_set_bool(env, st, "setCacheMemLocking", on(d->settings, "cache_pinning", "FALSE"));
    ess_set_bool(env, st, "setDataCompress", !ess_eq(comp, "none"));
    ess_set_short(env, st, "setDataCompressType", ess_eq(comp, "rle") ? 1 : ess_eq(comp, "zlib") ? 3 : 2);
    ess_set_int(env, st, "setRetrievalBuffer", num(d->settings, "retrieve_buffer_size", 10240));
    ess_set_int(env, st, "setRetrievalSortBuffer", num(d->settings, "retrieve_sort_buffer_size", 10240));
    ess_set_short(env, st, "setIsolationLevel", on(d->settings, "committed_mode", "FALSE") ? 0 : 1);
    ess_set_bool(env, st, "setPreImage", on(d->settings, "pre_image_access", "TRUE"));
    ess_set_int(env, st, "setTimeOut", num(d->settings, "lock_timeout", 20));
    ess_set_int(env, st, "setCommitBlocks", num(d->settings, "commit_blocks", 3000));
    ess_set_int(env, st, "setCommitRows", num(d->settings, "commit_rows", 0));
    for (k = d->settings; k; k = k->next) {
        if (strncmp(k->name, "volume:", 7) == 0) {
            jobject v = ess_new(env, "com/ralnetia/eas/ralnetia/api/core/DatabaseVolume");
            long size = 0, max = 2097152;
            int type = 3;
            sscanf(k->value, "%ld\t%d\t%ld", &size, &type, &max);
            ess_set_str(env, v, "setPartitionName", k->name + 7);
            ess_set_double(env, v, "setPartitionSize", (double) size);
            ess_set_short(env, v, "setFileType", (jshort) type);
            ess_set_int(env, v, "setMaxFileSize", (jint) max);
            ess_call_set(env, st, "addVolume", "(Lcom/ralnetia/eas/ralnetia/api/core/DatabaseVolume;)V", v);
        }
    }
    DB_END(ESS_OK);
}

/* Dimensions come from the outline part when it keeps one (weak hook), else none. */
JNIEXPORT jint JFN(getDatabaseStats)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jobject st, jobject dims)
{
    char names[64][ESS_NAME];
    int sizes[64], n = 0, i;
    double maxblocks = 1;
    long cells = 0;
    char *rec, *p;
    DB_BEGIN(ESS_ERR_BADCTX)
    if (ess_outline_dimensions) n = ess_outline_dimensions(d, names, sizes, 64);
    /* the stored cells, one export record each */
    rec = ess_cells_export ? ess_cells_export(d, 0) : NULL;
    for (p = rec; p && *p; p++) cells += *p == '\n';
    free(rec);
    for (i = 0; i < n; i++) {
        jobject dd = ess_new(env, "com/ralnetia/eas/ralnetia/api/core/DatabaseDimension");
        ess_set_str(env, dd, "setName", names[i]);
        ess_set_short(env, dd, "setDimType", i < 2 ? 0 : 1);
        ess_set_int(env, dd, "setDeclaredSize", sizes[i]);
        ess_set_int(env, dd, "setActualSize", sizes[i]);
        ess_list_add(env, dims, dd);
        if (i >= 2) maxblocks *= sizes[i] > 0 ? sizes[i] : 1;
    }
    ess_set_short(env, st, "setType", d->type);
    ess_set_short(env, st, "setIndexType", 1);
    ess_set_int(env, st, "setDeclaredBlockSize", n >= 2 ? sizes[0] * sizes[1] * 8 : 8);
    ess_set_int(env, st, "setActualBlockSize", n >= 2 ? sizes[0] * sizes[1] * 8 : 8);
    ess_set_double(env, st, "setDeclaredMaxBlocks", maxblocks);
    ess_set_double(env, st, "setActualMaxBlocks", maxblocks);
    ess_set_double(env, st, "setNonMissingLeafBlocks", (double) (d->blocks - d->upper_blocks));
    ess_set_double(env, st, "setNonMissingNonLeafBlocks", (double) d->upper_blocks);
    ess_set_double(env, st, "setTotalBlocks", (double) d->blocks);
    ess_set_double(env, st, "setTotalMemBlocks", (double) d->blocks);
    ess_set_double(env, st, "setTotalMemIndex", (double) d->blocks * 112);
    ess_set_double(env, st, "setBlockDensity", d->blocks ? 100.0 * cells / ((double) d->blocks * (n >= 2 ? sizes[0] * sizes[1] : 1)) : 0);
    ess_set_double(env, st, "setSparseDensity", maxblocks > 0 ? 100.0 * d->blocks / maxblocks : 0);
    ess_set_double(env, st, "setCompressionRatio", 1.0);
    ess_set_double(env, st, "setClusterRatio", 1.0);
    DB_END(ESS_OK);
}

static jobject stat_pair(JNIEnv *env, const char *n, double v)
{
    jclass c = (*env)->FindClass(env, "com/ralnetia/eas/ralnetia/api/core/ValuePair");
    jmethodID m;
    jstring s;
    jobject o;
    if (!c) { (*env)->ExceptionClear(env); return NULL; }
    m = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;D)V");
    if (!m) { (*env)->ExceptionClear(env); return NULL; }
    s = ess_newstr(env, n);
    o = (*env)->NewObject(env, c, m, s, v);
    (*env)->DeleteLocalRef(env, s);
    return o;
}

JNIEXPORT void JFN(getSMStats)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jobject tr, jobject stats)
{
    char *a = S(env, app), *dn = S(env, db);
    ess_db *d;
    double blocks = 0, hits = 0;
    int found;
    ess_lock();
    found = ctx_session(env, ctx) && (d = ess_db_find(a, dn));
    if (found) { blocks = (double) d->blocks; hits = d->loaded ? 1.0 : 0.0; }
    ess_unlock();
    free(a); free(dn);
    if (!found) return;
    time_into(env, tr, time(NULL), -1);
    ess_list_add(env, stats, stat_pair(env, "Index cache hit ratio", hits));
    ess_list_add(env, stats, stat_pair(env, "Data cache hit ratio", hits));
    ess_list_add(env, stats, stat_pair(env, "Blocks", blocks));
}

JNIEXPORT void JFN(listDbFiles)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jshort type, jobject files)
{
    char *a = S(env, app), *dn = S(env, db), path[3 * ESS_NAME];
    ess_db *d;
    long blocks = 0;
    int i, found;
    ess_lock();
    found = ctx_session(env, ctx) && (d = ess_db_find(a, dn));
    if (found) blocks = d->blocks;
    ess_unlock();
    /* one index file (type 1) and one data file (type 2); type 3 asks for both */
    for (i = 1; found && i <= 2; i++) {
        jobject f;
        if (type != 0 && !(type & i)) continue;
        f = ess_new(env, "com/ralnetia/eas/ralnetia/api/core/DatabaseFileInfo");
        snprintf(path, sizeof path, "%s/%s/%s%05d.%s", a, dn, i == 1 ? "ess" : "ess", 1, i == 1 ? "ind" : "pag");
        ess_set_str(env, f, "setAppName", a);
        ess_set_str(env, f, "setDbName", dn);
        ess_set_str(env, f, "setFilePath", path);
        ess_set_long(env, f, "setFileSize", i == 1 ? 8192 + blocks * 112 : 8192 + blocks * 8);
        ess_set_short(env, f, "setFileSequenceNum", 1);
        ess_set_short(env, f, "setFileCount", 1);
        ess_set_short(env, f, "setFileType", i);
        ess_set_bool(env, f, "setFileOpen", JNI_FALSE);
        ess_list_add(env, files, f);
    }
    free(a); free(dn);
}

JNIEXPORT jint JFN(getDatabaseStatus)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jobject list)
{
    char *a = S(env, app), *dn = S(env, db);
    ess_app *ap;
    ess_db *d;
    int rc = ESS_OK;
    BEGIN(ESS_ERR_BADCTX)
    if (*a && !ess_app_find(a)) rc = ESS_ERR_NOAPP;
    else if (*a && *dn && !ess_db_find(a, dn)) rc = ESS_ERR_NODB;
    for (ap = ess.apps; rc == ESS_OK && ap; ap = ap->next) {
        int any = 0;
        if (*a && !ess_eq(a, ap->name)) continue;
        for (d = ap->dbs; ; d = d->next) {
            jobject st;
            if (d && *dn && !ess_eq(dn, d->name)) continue;
            if (!d && any) break;
            st = ess_new(env, "com/ralnetia/eas/ralnetia/api/core/DatabaseStatus");
            ess_set_str(env, st, "setAppName", ap->name);
            ess_set_str(env, st, "setDbName", d ? d->name : "");
            ess_set_short(env, st, "setAppStatus", ap->loaded ? 2 : 0);
            ess_set_short(env, st, "setDbStatus", d && d->loaded ? 2 : 0);
            ess_list_add(env, list, st);
            any = 1;
            if (!d) break;
        }
    }
    free(a); free(dn);
    END(rc);
}

JNIEXPORT jint JFN(getDatabaseNote)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jobject sb)
{
    DB_BEGIN(ESS_ERR_BADCTX)
    ess_sb_append(env, sb, d->note ? d->note : "");
    DB_END(ESS_OK);
}

JNIEXPORT jint JFN(setDatabaseNote)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jstring note)
{
    char *n = S(env, note);
    DB_BEGIN(ESS_ERR_BADCTX)
    if ((ess_access_of(s->user, a, dn) & ESS_ACC_DBDESIGN) != ESS_ACC_DBDESIGN) { free(n); DB_END(ESS_ERR_NOACCESS); }
    free(d->note);
    d->note = n;
    DB_END(ESS_OK);
}

/* The calls below work on the session's active database (setActive). */
static ess_db *active_db(ess_session *s)
{
    return *s->db ? ess_db_find(s->app, s->db) : NULL;
}

JNIEXPORT jint JFN(setDefaultCalc)(JNIEnv *env, jclass c, jobject ctx, jstring text)
{
    char *t = S(env, text), err[512];
    ess_db *d;
    int rc;
    BEGIN(ESS_ERR_BADCTX)
    if (!(d = active_db(s))) { free(t); END(ESS_ERR_NODB); }
    if ((rc = ess_calc_verify(t, err, sizeof err))) { free(t); END(rc); }
    free(d->default_calc);
    d->default_calc = t;
    END(ESS_OK);
}

JNIEXPORT jint JFN(setDefaultCalcFile)(JNIEnv *env, jclass c, jobject ctx, jobject fctx, jstring app, jstring db, jstring calc)
{
    char *cn = S(env, calc);
    ess_object *o;
    int rc = ESS_OK;
    DB_BEGIN(ESS_ERR_BADCTX)
    o = ess_object_find(ESS_OBJ_CALCSCRIPT, a, dn, cn);
    if (!o) o = ess_object_find(ESS_OBJ_CALCSCRIPT, a, "", cn);
    if (!o) rc = ESS_ERR_NOOBJ;
    else {
        ess_db *target = active_db(s);
        if (!target) target = d;
        free(target->default_calc);
        target->default_calc = ess_strdup(o->data);
    }
    free(cn);
    DB_END(rc);
}

JNIEXPORT jint JFN(getDefaultCalc)(JNIEnv *env, jclass c, jobject ctx, jobject sb)
{
    ess_db *d;
    BEGIN(ESS_ERR_BADCTX)
    if (!(d = active_db(s))) END(ESS_ERR_NODB);
    ess_sb_append(env, sb, d->default_calc ? d->default_calc : "CALC ALL;");
    END(ESS_OK);
}

/* Alias tables: the active one is the setting "alias_table"; the list is d->aliases. */
JNIEXPORT jint JFN(setAlias)(JNIEnv *env, jclass c, jobject ctx, jstring table)
{
    char *t = S(env, table);
    ess_db *d;
    int rc = ESS_OK;
    BEGIN(ESS_ERR_BADCTX)
    if (!(d = active_db(s))) rc = ESS_ERR_NODB;
    else if (!ess_kv_find(d->aliases, t)) rc = ESS_ERR_NOOBJ;
    else ess_kv_set(&d->settings, "alias_table", t);
    free(t);
    END(rc);
}

JNIEXPORT jint JFN(getAlias)(JNIEnv *env, jclass c, jobject ctx, jobject sb)
{
    ess_db *d;
    BEGIN(ESS_ERR_BADCTX)
    if (!(d = active_db(s))) END(ESS_ERR_NODB);
    ess_sb_append(env, sb, setting(d->settings, "alias_table", "Default"));
    END(ESS_OK);
}

JNIEXPORT jint JFN(listAliases)(JNIEnv *env, jclass c, jobject ctx, jobject list)
{
    ess_db *d;
    ess_kv *k;
    BEGIN(ESS_ERR_BADCTX)
    if (!(d = active_db(s))) END(ESS_ERR_NODB);
    for (k = d->aliases; k; k = k->next) ess_list_add_str(env, list, k->name);
    END(ESS_OK);
}

JNIEXPORT jint JFN(clearDatabase)(JNIEnv *env, jclass c, jobject ctx)
{
    ess_db *d;
    BEGIN(ESS_ERR_BADCTX)
    if (!(d = active_db(s))) END(ESS_ERR_NODB);
    if ((ess_access_of(s->user, s->app, s->db) & ESS_ACC_WRITE) != ESS_ACC_WRITE) END(ESS_ERR_NOACCESS);
    ess_db_clear(d);
    ess_log(s->app, s->db, s->user, 0, 1013210, "Database %s.%s cleared", s->app, s->db);
    END(ESS_OK);
}

/* ---------------------------------------------------------------- named objects */

/* The objects of one database, or of the application itself when db is empty. */
static void object_list(JNIEnv *env, ess_session *s, int type, const char *app, const char *db, jobject list, int info)
{
    ess_object **l, *o;
    ess_db *d = *db ? ess_db_find(app, db) : NULL;
    if (*db && !d) return;
    if (d && (type & ESS_OBJ_OUTLINE) && ess_outline_to_object) ess_outline_to_object(d);
    if (!(l = ess_objects_of(app, db))) return;
    for (o = *l; o; o = o->next) {
        if (!(o->type & type)) continue;
        if (!info) {
            ess_list_add_str(env, list, o->name);
        } else {
            jobject x = ess_new(env, "com/ralnetia/eas/ralnetia/defs/NamedObjectInfo");
            ess_set_str(env, x, "setObjectName", o->name);
            ess_set_int(env, x, "setObjectType", o->type);
            ess_set_str(env, x, "setApplicationName", d ? d->app->name : ess_app_find(app)->name);
            ess_set_str(env, x, "setDatabaseName", d ? d->name : "");
            ess_set_long(env, x, "setFileSize", (jlong) o->len);
            ess_set_bool(env, x, "setLocked", o->locked_by[0] != 0);
            ess_set_str(env, x, "setUserName", o->locked_by);
            ess_set_long(env, x, "setLockTime", (jlong) o->lock_time);
            ess_set_long(env, x, "setModifiedTime", (jlong) o->modified);
            ess_list_add(env, list, x);
            (*env)->DeleteLocalRef(env, x);
        }
    }
}

JNIEXPORT void JFN(listObjects)(JNIEnv *env, jclass c, jobject ctx, jint type, jstring app, jstring db, jobject list)
{
    char *a = S(env, app), *dn = S(env, db);
    ess_session *s;
    ess_lock();
    if ((s = ctx_session(env, ctx))) object_list(env, s, type, a, dn, list, 0);
    ess_unlock();
    free(a); free(dn);
}

JNIEXPORT void JFN(listObjectsInfo)(JNIEnv *env, jclass c, jobject ctx, jint type, jstring app, jstring db, jobject list)
{
    char *a = S(env, app), *dn = S(env, db);
    ess_session *s;
    ess_lock();
    if ((s = ctx_session(env, ctx))) object_list(env, s, type, a, dn, list, 1);
    ess_unlock();
    free(a); free(dn);
}

#define OBJ_BEGIN(ret) char *a = S(env, app), *dn = S(env, db), *on_ = S(env, name); BEGIN(ret)
#define OBJ_END(v) do { int v_ = (v); free(a); free(dn); free(on_); END(v_); } while (0)

static int obj_where(const char *a, const char *dn)
{
    if (!ess_app_find(a)) return ESS_ERR_NOAPP;
    if (*dn && !ess_db_find(a, dn)) return ESS_ERR_NODB;
    return ESS_OK;
}

JNIEXPORT jint JFN(getObjectInfo)(JNIEnv *env, jclass c, jobject ctx, jint type, jstring app, jstring db, jstring name, jobject x)
{
    ess_object *o;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if (!(o = ess_object_find(type, a, dn, on_))) OBJ_END(obj_where(a, dn) ? obj_where(a, dn) : ESS_ERR_NOOBJ);
    ess_set_str(env, x, "setObjectName", o->name);
    ess_set_int(env, x, "setObjectType", o->type);
    ess_set_str(env, x, "setApplicationName", a);
    ess_set_str(env, x, "setDatabaseName", dn);
    ess_set_long(env, x, "setFileSize", (jlong) o->len);
    ess_set_bool(env, x, "setLocked", o->locked_by[0] != 0);
    ess_set_str(env, x, "setUserName", o->locked_by);
    ess_set_long(env, x, "setLockTime", (jlong) o->lock_time);
    ess_set_long(env, x, "setModifiedTime", (jlong) o->modified);
    OBJ_END(ESS_OK);
}

static int lock_check(ess_session *s, ess_object *o)
{
    return o->locked_by[0] && !ess_eq(o->locked_by, s->user) ? ESS_ERR_LOCKED : ESS_OK;
}

JNIEXPORT jint JFN(getObject)(JNIEnv *env, jclass c, jobject ctx, jint type, jstring app, jstring db, jstring name,
                              jstring file, jboolean lock)
{
    char *f = S(env, file);
    ess_object *o;
    int rc;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if ((rc = obj_where(a, dn))) { free(f); OBJ_END(rc); }
    if ((type & ESS_OBJ_OUTLINE) && *dn && ess_outline_to_object) ess_outline_to_object(ess_db_find(a, dn));
    if (!(o = ess_object_find(type, a, dn, on_))) { free(f); OBJ_END(ESS_ERR_NOOBJ); }
    if (!ess_access_of(s->user, a, dn)) { free(f); OBJ_END(ESS_ERR_NOACCESS); }
    if (lock && (rc = lock_check(s, o))) { free(f); OBJ_END(rc); }
    if ((rc = ess_object_write_file(f, o->data, o->len))) { free(f); OBJ_END(rc); }
    if (lock) {
        ess_copy(o->locked_by, s->user);
        o->lock_time = time(NULL);
    }
    free(f);
    OBJ_END(ESS_OK);
}

static int put_object(ess_session *s, int type, const char *a, const char *dn, const char *name, const char *file, int unlock)
{
    ess_object *o;
    char *data;
    size_t len;
    int rc;
    if ((rc = obj_where(a, dn))) return rc;
    if ((ess_access_of(s->user, a, dn) & ESS_ACC_DBDESIGN) != ESS_ACC_DBDESIGN) return ESS_ERR_NOACCESS;
    o = ess_object_find(type, a, dn, name);
    if (o && (rc = lock_check(s, o))) return rc;
    if ((rc = ess_object_read_file(file, &data, &len))) return rc;
    o = ess_object_put(type, a, dn, name, data, len, s->user);
    free(data);
    if (unlock) o->locked_by[0] = 0;
    if ((type & ESS_OBJ_OUTLINE) && *dn && ess_outline_from_object) ess_outline_from_object(ess_db_find(a, dn), o);
    return ESS_OK;
}

JNIEXPORT jint JFN(putObject)(JNIEnv *env, jclass c, jobject ctx, jint type, jstring app, jstring db, jstring name,
                              jstring file, jboolean unlock)
{
    char *f = S(env, file);
    int rc;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    rc = put_object(s, type, a, dn, on_, f, unlock);
    free(f);
    OBJ_END(rc);
}

JNIEXPORT jint JFN(putOutlineObject)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jstring file, jboolean unlock)
{
    char *a = S(env, app), *dn = S(env, db), *f = S(env, file);
    int rc;
    BEGIN(ESS_ERR_BADCTX)
    rc = put_object(s, ESS_OBJ_OUTLINE, a, dn, dn, f, unlock);
    free(a); free(dn); free(f);
    END(rc);
}

JNIEXPORT jint JFN(deleteObject)(JNIEnv *env, jclass c, jobject ctx, jint type, jstring app, jstring db, jstring name)
{
    ess_object *o;
    int rc;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if ((rc = obj_where(a, dn))) OBJ_END(rc);
    if ((ess_access_of(s->user, a, dn) & ESS_ACC_DBDESIGN) != ESS_ACC_DBDESIGN) OBJ_END(ESS_ERR_NOACCESS);
    if (!(o = ess_object_find(type, a, dn, on_))) OBJ_END(ESS_ERR_NOOBJ);
    if ((rc = lock_check(s, o))) OBJ_END(rc);
    o->locked_by[0] = 0;
    OBJ_END(ess_object_delete(type, a, dn, on_));
}

JNIEXPORT jint JFN(lockObject)(JNIEnv *env, jclass c, jobject ctx, jint type, jstring app, jstring db, jstring name)
{
    ess_object *o;
    int rc;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if ((rc = obj_where(a, dn))) OBJ_END(rc);
    if (!(o = ess_object_find(type, a, dn, on_))) {
        /* Locking a new name reserves it: an empty object locked by the caller, which putObject fills. */
        if ((ess_access_of(s->user, a, dn) & ESS_ACC_DBDESIGN) != ESS_ACC_DBDESIGN) OBJ_END(ESS_ERR_NOACCESS);
        o = ess_object_put(type, a, dn, on_, "", 0, s->user);
    } else if (o->locked_by[0]) {
        OBJ_END(ess_eq(o->locked_by, s->user) ? ESS_ERR_SELFLOCKED : ESS_ERR_LOCKED);
    }
    ess_copy(o->locked_by, s->user);
    o->lock_time = time(NULL);
    OBJ_END(ESS_OK);
}

JNIEXPORT jint JFN(unlockObject)(JNIEnv *env, jclass c, jobject ctx, jint type, jstring app, jstring db, jstring name)
{
    ess_object *o;
    int rc;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if ((rc = obj_where(a, dn))) OBJ_END(rc);
    if (!(o = ess_object_find(type, a, dn, on_))) OBJ_END(ESS_ERR_NOOBJ);
    if (!o->locked_by[0]) OBJ_END(ESS_ERR_NOTLOCKED);
    /* Another user's lock can only be removed by a supervisor. */
    if (!ess_eq(o->locked_by, s->user) && (ess_access_of(s->user, "", "") & ESS_ACC_SUPER) != ESS_ACC_SUPER)
        OBJ_END(ESS_ERR_LOCKED);
    o->locked_by[0] = 0;
    OBJ_END(ESS_OK);
}

JNIEXPORT jint JFN(renameObject)(JNIEnv *env, jclass c, jobject ctx, jint type, jstring app, jstring db, jstring name, jstring to)
{
    char *t = S(env, to);
    ess_object *o;
    int rc;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if ((rc = obj_where(a, dn))) { free(t); OBJ_END(rc); }
    if ((ess_access_of(s->user, a, dn) & ESS_ACC_DBDESIGN) != ESS_ACC_DBDESIGN) { free(t); OBJ_END(ESS_ERR_NOACCESS); }
    if (!(o = ess_object_find(type, a, dn, on_))) { free(t); OBJ_END(ESS_ERR_NOOBJ); }
    if ((rc = lock_check(s, o))) { free(t); OBJ_END(rc); }
    if (ess_object_find(type, a, dn, t) && !ess_eq(on_, t)) { free(t); OBJ_END(ESS_ERR_EXISTS); }
    ess_copy(o->name, t);
    free(t);
    OBJ_END(ESS_OK);
}

/* The names come in pairs, source before destination. */
JNIEXPORT jint JFN(copyObject)(JNIEnv *env, jclass c, jobject ctx, jint type, jstring app, jstring app2, jstring db,
                               jstring db2, jstring name, jstring name2)
{
    char *a2 = S(env, app2), *d2 = S(env, db2), *n2 = S(env, name2);
    ess_object *o;
    int rc = ESS_OK;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if ((rc = obj_where(a, dn)) || (rc = obj_where(a2, d2))) ;
    else if ((ess_access_of(s->user, a2, d2) & ESS_ACC_DBDESIGN) != ESS_ACC_DBDESIGN) rc = ESS_ERR_NOACCESS;
    else if (!(o = ess_object_find(type, a, dn, on_))) rc = ESS_ERR_NOOBJ;
    else if ((o = ess_object_find(type, a2, d2, n2)) && (rc = lock_check(s, o))) ;
    else {
        o = ess_object_find(type, a, dn, on_);
        ess_object_put(o->type, a2, d2, n2, o->data, o->len, s->user);
    }
    free(a2); free(d2); free(n2);
    OBJ_END(rc);
}

JNIEXPORT jint JFN(getLockInfo)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jobject list)
{
    ess_block_lock *l;
    time_t now = time(NULL);
    DB_BEGIN(ESS_ERR_BADCTX)
    for (l = d->locks; l; l = l->next) {
        jobject x = ess_new(env, "com/ralnetia/eas/ralnetia/api/core/LockInfo");
        ess_set_str(env, x, "setUserName", l->user);
        ess_set_str(env, x, "setAppName", d->app->name);
        ess_set_str(env, x, "setDbName", d->name);
        ess_set_int(env, x, "setNumOfLocks", l->blocks);
        ess_set_int(env, x, "setMaxiTimeLocked", (jint) (now - l->since));
        ess_set_long(env, x, "setLoginId", l->login_id);
        ess_list_add(env, list, x);
    }
    DB_END(ESS_OK);
}

JNIEXPORT jint JFN(removeLock)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jstring login)
{
    char *lg = S(env, login);
    ess_block_lock **p;
    int id = atoi(lg), rc = ESS_ERR_NOOBJ;
    DB_BEGIN(ESS_ERR_BADCTX)
    free(lg);
    if ((ess_access_of(s->user, "", "") & ESS_ACC_SUPER) != ESS_ACC_SUPER) DB_END(ESS_ERR_NOACCESS);
    for (p = &d->locks; *p; ) {
        if ((*p)->login_id == id) {
            ess_block_lock *l = *p;
            *p = l->next;
            free(l);
            rc = ESS_OK;
        } else {
            p = &(*p)->next;
        }
    }
    DB_END(rc);
}

/* ---------------------------------------------------------------- scripts */

JNIEXPORT jint JFN(calcScriptVerify)(JNIEnv *env, jclass c, jobject ctx, jstring script)
{
    char *t = S(env, script), err[512];
    int rc;
    BEGIN(ESS_ERR_BADCTX)
    rc = ess_calc_verify(t, err, sizeof err);
    if (rc) ess_log(s->app, s->db, s->user, 2, rc, "%s", err);
    free(t);
    END(rc);
}

JNIEXPORT jint JFN(calcScriptVerifyFile)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jstring name)
{
    ess_object *o;
    char err[512];
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if (!(o = ess_object_find(ESS_OBJ_CALCSCRIPT, a, dn, on_))) OBJ_END(ESS_ERR_NOOBJ);
    OBJ_END(ess_calc_verify(o->data, err, sizeof err));
}

/*
 * Report scripts: the stand-in checks that every '<' command word is one it knows and that the
 * script ends with '!'; executing it writes the members that the script names, one a line, as
 * the report output (there are no cell values in the stand-in).
 */
static int report_check(const char *t)
{
    static const char *cmds[] = {"PAGE", "COLUMN", "ROW", "ICHILD", "CHILD", "IDESC", "DESC", "LINK",
                                 "SUPALL", "SUPMISSINGROWS", "SUPEMPTYROWS", "SORTASC", "SORTDESC", "TOP",
                                 "BOTTOM", "ALLINSAMEROW", "ASYM", "SYM", "SPARSE", "OUTALT", "OUTMBRNAMES",
                                 "NOINDENTGEN", "INDENTGEN", "PRINTROW", "QUOTEMBRNAMES", "ACCON", "ACCOFF",
                                 "SETROWOP", "ORDER", "DIMBOTTOM", "LEAVES", "GEN", "LEV", "UDA", "ATTRIBUTE",
                                 "MATCH", "TODATE", "WITHATTR", "SUPFORMATS", "SUPBRACKETS", "SUPCOMMAS",
                                 "SUPHEADING", "SUPPAGEHEADING", "DECIMAL", "PAGEHEADING", "SKIP", "NEWPAGE",
                                 "PAGELENGTH", "LINELENGTH", "BLOCKHEADERS", "ENDEXP", NULL};
    const char *p = t, *end;
    int bang = 0;
    for (; *p; p++) {
        if (*p == '"') { const char *e = strchr(p + 1, '"'); if (!e) return 1051510; p = e; continue; }
        if (*p == '!') bang = 1;
        else if (*p == '<') {
            char w[32];
            int n = 0, i, ok = 0;
            for (end = p + 1; *end && (isalnum((unsigned char) *end) || *end == '_') && n < 31; end++) w[n++] = toupper((unsigned char) *end);
            w[n] = 0;
            for (i = 0; cmds[i]; i++) if (strcmp(w, cmds[i]) == 0) ok = 1;
            if (!ok) return 1051511;
        } else if (!isspace((unsigned char) *p)) bang = 0;
    }
    return bang ? ESS_OK : 1051512;
}

static int report_run(ess_session *s, const char *t)
{
    double t0 = ess_clock();
    int rc = report_check(t);
    const char *p = t;
    size_t cap = strlen(t) + 64, len = 0;
    char *out;
    ess_db *d;
    if (rc) return rc;
    if (!(d = active_db(s))) return ESS_ERR_NODB;
    out = malloc(cap);
    /* the non-command words (members), each on a line */
    while (*p) {
        while (*p && (isspace((unsigned char) *p) || *p == '!' || *p == ',')) p++;
        if (*p == '<') { while (*p && !isspace((unsigned char) *p)) p++; continue; }
        if (*p == '"') {
            const char *e = strchr(p + 1, '"');
            len += sprintf(out + len, "%.*s\n", (int) (e - p - 1), p + 1);
            p = e + 1;
            continue;
        }
        if (*p) {
            const char *e = p;
            while (*e && !isspace((unsigned char) *e) && *e != '!' && *e != ',') e++;
            len += sprintf(out + len, "%.*s\n", (int) (e - p), p);
            p = e;
        }
    }
    out[len] = 0;
    free(s->output);
    s->output = out;
    ess_log(d->app->name, d->name, s->user, 0, 1020010, "Report run on %s.%s. Time : [%.6f] seconds",
            d->app->name, d->name, ess_clock() - t0);
    return ESS_OK;
}

JNIEXPORT jint JFN(reportScriptVerify)(JNIEnv *env, jclass c, jobject ctx, jstring script)
{
    char *t = S(env, script);
    int rc;
    BEGIN(ESS_ERR_BADCTX)
    rc = report_check(t);
    free(t);
    END(rc);
}

JNIEXPORT jint JFN(reportScriptVerifyFile)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jstring name)
{
    ess_object *o;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if (!(o = ess_object_find(ESS_OBJ_REPORT, a, dn, on_))) OBJ_END(ESS_ERR_NOOBJ);
    OBJ_END(report_check(o->data));
}

JNIEXPORT jint JFN(reportScriptExecute)(JNIEnv *env, jclass c, jobject ctx, jstring script)
{
    char *t = S(env, script);
    int rc;
    BEGIN(ESS_ERR_BADCTX)
    rc = report_run(s, t);
    free(t);
    END(rc);
}

JNIEXPORT jint JFN(reportScriptExecuteFile)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jstring name)
{
    ess_object *o;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if (!(o = ess_object_find(ESS_OBJ_REPORT, a, dn, on_))) OBJ_END(ESS_ERR_NOOBJ);
    OBJ_END(report_run(s, o->data));
}

JNIEXPORT jint JFN(getOutputString)(JNIEnv *env, jclass c, jobject ctx, jobject sb)
{
    BEGIN(ESS_ERR_BADCTX)
    if (!s->output) END(1051513);
    ess_sb_append(env, sb, s->output);
    free(s->output);
    s->output = NULL;
    END(ESS_OK);
}

JNIEXPORT jint JFN(verifyFormula)(JNIEnv *env, jclass c, jobject ctx, jstring formula)
{
    char *t = S(env, formula), err[512];
    int rc;
    BEGIN(ESS_ERR_BADCTX)
    rc = ess_calc_verify(t, err, sizeof err);
    free(t);
    END(rc);
}

/* ---------------------------------------------------------------- security */

static jint get_field_short(JNIEnv *env, jobject o, const char *getter)
{
    return call_int(env, o, getter, "()S");
}

static char *get_str(JNIEnv *env, jobject o, const char *getter)
{
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, getter, "()Ljava/lang/String;");
    jstring j;
    char *r;
    (*env)->DeleteLocalRef(env, c);
    if (!m) { (*env)->ExceptionClear(env); return strdup(""); }
    j = (*env)->CallObjectMethod(env, o, m);
    r = ess_jstr(env, j);
    if (j) (*env)->DeleteLocalRef(env, j);
    return r;
}

static int list_size(JNIEnv *env, jobject list)
{
    jclass c = (*env)->FindClass(env, "java/util/List");
    jmethodID m = (*env)->GetMethodID(env, c, "size", "()I");
    int n = list ? (*env)->CallIntMethod(env, list, m) : 0;
    (*env)->DeleteLocalRef(env, c);
    return n;
}

static jobject list_get(JNIEnv *env, jobject list, int i)
{
    jclass c = (*env)->FindClass(env, "java/util/List");
    jmethodID m = (*env)->GetMethodID(env, c, "get", "(I)Ljava/lang/Object;");
    jobject o = (*env)->CallObjectMethod(env, list, m, i);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static int user_matches(ess_user *u, const char *who)
{
    return !*who || ess_eq(who, u->name);
}

JNIEXPORT jint JFN(getApplicationAccess)(JNIEnv *env, jclass c, jobject ctx, jstring user, jstring app, jobject list)
{
    char *un = S(env, user), *a = S(env, app);
    ess_user *u;
    int rc = ESS_OK;
    BEGIN(ESS_ERR_BADCTX)
    if (*a && !ess_app_find(a)) rc = ESS_ERR_NOAPP;
    else if (*un && !ess_user_find(un, -1)) rc = ESS_ERR_NOUSER;
    for (u = ess.users; rc == ESS_OK && u; u = u->next) {
        ess_app *ap;
        if (!user_matches(u, un)) continue;
        for (ap = ess.apps; ap; ap = ap->next) {
            ess_access *x;
            jobject o;
            int acc;
            if (*a && !ess_eq(a, ap->name)) continue;
            x = ess_access_get(u, ap->name, "", 0);
            acc = u->access | (x ? x->access : 0);
            o = ess_new(env, "com/ralnetia/eas/ralnetia/api/core/UserApp");
            ess_set_str(env, o, "setUserName", u->name);
            ess_set_str(env, o, "setAppName", ap->name);
            ess_set_short(env, o, "setAccess", x ? x->access : 0);
            ess_set_short(env, o, "setMaxAccess", u->is_group ? acc : ess_access_of(u->name, ap->name, ""));
            ess_list_add(env, list, o);
            (*env)->DeleteLocalRef(env, o);
        }
    }
    free(un); free(a);
    END(rc);
}

JNIEXPORT jint JFN(setApplicationAccess)(JNIEnv *env, jclass c, jobject ctx, jobject list)
{
    int n = list_size(env, list), i, rc = ESS_OK;
    BEGIN(ESS_ERR_BADCTX)
    if ((ess_access_of(s->user, "", "") & ESS_ACC_SUPER) != ESS_ACC_SUPER) END(ESS_ERR_NOACCESS);
    for (i = 0; i < n && rc == ESS_OK; i++) {
        jobject o = list_get(env, list, i);
        char *un = get_str(env, o, "getUserName"), *a = get_str(env, o, "getAppName");
        ess_user *u = ess_user_find(un, -1);
        if (!u) rc = ESS_ERR_NOUSER;
        else if (!ess_app_find(a)) rc = ESS_ERR_NOAPP;
        else ess_access_get(u, a, "", 1)->access = get_field_short(env, o, "getAccess");
        free(un); free(a);
        (*env)->DeleteLocalRef(env, o);
    }
    END(rc);
}

JNIEXPORT jint JFN(getDatabaseAccess)(JNIEnv *env, jclass c, jobject ctx, jstring user, jstring app, jstring db, jobject list)
{
    char *un = S(env, user), *a = S(env, app), *dn = S(env, db);
    ess_user *u;
    int rc = ESS_OK;
    BEGIN(ESS_ERR_BADCTX)
    if (!ess_app_find(a)) rc = ESS_ERR_NOAPP;
    else if (*dn && !ess_db_find(a, dn)) rc = ESS_ERR_NODB;
    else if (*un && !ess_user_find(un, -1)) rc = ESS_ERR_NOUSER;
    for (u = ess.users; rc == ESS_OK && u; u = u->next) {
        ess_db *d;
        if (!user_matches(u, un)) continue;
        for (d = ess_app_find(a)->dbs; d; d = d->next) {
            ess_access *x;
            jobject o;
            if (*dn && !ess_eq(dn, d->name)) continue;
            x = ess_access_get(u, a, d->name, 0);
            o = ess_new(env, "com/ralnetia/eas/ralnetia/api/core/UserDb");
            ess_set_str(env, o, "setUserName", u->name);
            ess_set_str(env, o, "setAppName", d->app->name);
            ess_set_str(env, o, "setDbName", d->name);
            ess_set_short(env, o, "setAccess", x ? x->access : 0);
            ess_set_short(env, o, "setMaxAccess", u->is_group ? (x ? x->access : 0) | u->access : ess_access_of(u->name, a, d->name));
            ess_set_str(env, o, "setFilterName", x ? x->filter : "");
            ess_list_add(env, list, o);
            (*env)->DeleteLocalRef(env, o);
        }
    }
    free(un); free(a); free(dn);
    END(rc);
}

JNIEXPORT jint JFN(setDatabaseAccess)(JNIEnv *env, jclass c, jobject ctx, jobject list)
{
    int n = list_size(env, list), i, rc = ESS_OK;
    BEGIN(ESS_ERR_BADCTX)
    if ((ess_access_of(s->user, "", "") & ESS_ACC_SUPER) != ESS_ACC_SUPER) END(ESS_ERR_NOACCESS);
    for (i = 0; i < n && rc == ESS_OK; i++) {
        jobject o = list_get(env, list, i);
        char *un = get_str(env, o, "getUserName"), *a = get_str(env, o, "getAppName"), *dn = get_str(env, o, "getDbName");
        char *f = get_str(env, o, "getFilterName");
        ess_user *u = ess_user_find(un, -1);
        if (!u) rc = ESS_ERR_NOUSER;
        else if (!ess_db_find(a, dn)) rc = ess_app_find(a) ? ESS_ERR_NODB : ESS_ERR_NOAPP;
        else {
            ess_access *x = ess_access_get(u, a, dn, 1);
            x->access = get_field_short(env, o, "getAccess");
            ess_copy(x->filter, f);
        }
        free(un); free(a); free(dn); free(f);
        (*env)->DeleteLocalRef(env, o);
    }
    END(rc);
}

JNIEXPORT jint JFN(getCalcList)(JNIEnv *env, jclass c, jobject ctx, jobject cl)
{
    char *un = get_str(env, cl, "getUserName"), *a = get_str(env, cl, "getAppName"), *dn = get_str(env, cl, "getDbName");
    ess_user *u;
    ess_access *x;
    jobject list = new_list(env);
    int all = 0, rc = ESS_OK;
    BEGIN(ESS_ERR_BADCTX)
    if (!(u = ess_user_find(un, -1))) rc = ESS_ERR_NOUSER;
    else if (!ess_db_find(a, dn)) rc = ess_app_find(a) ? ESS_ERR_NODB : ESS_ERR_NOAPP;
    else {
        x = ess_access_get(u, a, dn, 0);
        all = (ess_access_of(u->name, a, dn) & ESS_ACC_DBDESIGN) == ESS_ACC_DBDESIGN || (x && strcmp(x->calcs, "*") == 0);
        if (x && !all && *x->calcs) {
            char buf[1024], *t, *sv;
            snprintf(buf, sizeof buf, "%s", x->calcs);
            for (t = strtok_r(buf, ",", &sv); t; t = strtok_r(NULL, ",", &sv)) ess_list_add_str(env, list, t);
        }
    }
    ess_session_error(s, rc, NULL);
    ess_unlock();
    if (rc == ESS_OK) {
        ess_set_bool(env, cl, "setAllowAllCalcs", all);
        ess_call_set(env, cl, "setCalcList", "(Ljava/util/ArrayList;)V", list);
    }
    free(un); free(a); free(dn);
    return rc;
}

/* A user key stands for the user's stored password (a hash), so that a migrated user keeps it. */
static long long pw_key(const char *pw)
{
    unsigned long long h = 1469598103934665603ULL;
    for (; *pw; pw++) h = (h ^ (unsigned char) *pw) * 1099511628211ULL;
    return (long long) (h >> 1);
}

JNIEXPORT jint JFN(getUserKey)(JNIEnv *env, jclass c, jobject ctx, jstring user, jobject key)
{
    char *un = S(env, user);
    ess_user *u;
    long long k;
    BEGIN(ESS_ERR_BADCTX)
    if (!(u = ess_user_find(un, 0))) { free(un); END(ESS_ERR_NOUSER); }
    k = u->key[0] ? atoll(u->key) : pw_key(u->password);
    ess_unlock();
    ess_set_long(env, key, "setUserKey", k);
    ess_set_short(env, key, "setPlatform", 1);
    free(un);
    return ESS_OK;
}

static int set_key(JNIEnv *env, jobject ctx, jstring user, jobject key, int create)
{
    char *un = S(env, user);
    long long k = 0;
    ess_user *u;
    int rc = ESS_OK;
    {
        jclass c = (*env)->GetObjectClass(env, key);
        jmethodID m = (*env)->GetMethodID(env, c, "getUserKey", "()J");
        if (m) k = (*env)->CallLongMethod(env, key, m); else (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, c);
    }
    {
        BEGIN(ESS_ERR_BADCTX)
        if ((ess_access_of(s->user, "", "") & ESS_ACC_SUPER) != ESS_ACC_SUPER) rc = ESS_ERR_NOACCESS;
        else {
            u = ess_user_find(un, 0);
            if (create && u) rc = ESS_ERR_EXISTS;
            else if (!create && !u) rc = ESS_ERR_NOUSER;
            else {
                if (!u) u = ess_user_create(un, 0, "");
                if (!u) rc = ESS_ERR_EXISTS;
                else {
                    snprintf(u->key, ESS_NAME, "%lld", k);
                    u->password[0] = 0;
                }
            }
        }
        ess_session_error(s, rc, NULL);
    ess_unlock();
    }
    free(un);
    return rc;
}

JNIEXPORT jint JFN(createUserKey)(JNIEnv *env, jclass c, jobject ctx, jstring user, jobject key)
{
    return set_key(env, ctx, user, key, 1);
}

JNIEXPORT jint JFN(setUserKey)(JNIEnv *env, jclass c, jobject ctx, jstring user, jobject key)
{
    return set_key(env, ctx, user, key, 0);
}

/* Filter rows: "read|write|none|meta_read on 'spec'"; verifyFilterRows checks one row's member
   spec against the active database (quotes and parentheses balanced, names non-empty). */
static int spec_check(const char *spec)
{
    int depth = 0, q = 0, any = 0;
    const char *p;
    for (p = spec; *p; p++) {
        if (*p == '"') q = !q;
        else if (!q && *p == '(') depth++;
        else if (!q && *p == ')' && --depth < 0) return 1051505;
        else if (!isspace((unsigned char) *p) && *p != ',') any = 1;
    }
    return (q || depth || !any) ? 1051505 : ESS_OK;
}

JNIEXPORT jint JFN(verifyFilter)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db)
{
    char *a = S(env, app), *dn = S(env, db);
    int rc;
    BEGIN(ESS_ERR_BADCTX)
    rc = ess_db_find(a, dn) ? ESS_OK : (ess_app_find(a) ? ESS_ERR_NODB : ESS_ERR_NOAPP);
    if (rc == ESS_OK) { ess_copy(s->app, ess_db_find(a, dn)->app->name); ess_copy(s->db, ess_db_find(a, dn)->name); }
    s->verify_status = ESS_OK;
    free(a); free(dn);
    END(rc);
}

JNIEXPORT jint JFN(verifyFilterRows)(JNIEnv *env, jclass c, jobject ctx, jstring row)
{
    char *r = S(env, row);
    int rc;
    BEGIN(ESS_ERR_BADCTX)
    /* Rows are checked one by one; a null row ends the verification and answers for the whole
       filter (the first row error, if any). */
    if (row) {
        rc = spec_check(r);
        if (rc && !s->verify_status) s->verify_status = rc;
    } else {
        rc = s->verify_status;
        s->verify_status = ESS_OK;
    }
    free(r);
    END(rc);
}

static ess_filter *filter_find(ess_db *d, const char *name)
{
    ess_filter *f;
    for (f = d->filters; f; f = f->next) if (ess_eq(f->name, name)) return f;
    return NULL;
}

JNIEXPORT jint JFN(setFilterList)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jstring name, jobject list)
{
    ess_filter *f;
    ess_user *u;
    int n = list_size(env, list), i, rc = ESS_OK;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if ((rc = obj_where(a, dn)) || !*dn) OBJ_END(rc ? rc : ESS_ERR_NODB);
    if (!(f = filter_find(ess_db_find(a, dn), on_))) OBJ_END(1051067);
    if ((ess_access_of(s->user, a, dn) & ESS_ACC_DBDESIGN) != ESS_ACC_DBDESIGN) OBJ_END(ESS_ERR_NOACCESS);
    for (i = 0; i < n && rc == ESS_OK; i++) {
        jobject o = list_get(env, list, i);
        char *un = ess_jstr(env, (jstring) o);
        if (!ess_user_find(un, -1)) rc = ESS_ERR_NOUSER;
        free(un);
        (*env)->DeleteLocalRef(env, o);
    }
    if (rc) OBJ_END(rc);
    /* the list replaces the filter's assignments */
    for (u = ess.users; u; u = u->next) {
        ess_access *x = ess_access_get(u, a, dn, 0);
        if (x && ess_eq(x->filter, f->name)) x->filter[0] = 0;
    }
    ess_kv_free(&f->assigned);
    for (i = 0; i < n; i++) {
        jobject o = list_get(env, list, i);
        char *un = ess_jstr(env, (jstring) o);
        u = ess_user_find(un, -1);
        ess_copy(ess_access_get(u, a, dn, 1)->filter, f->name);
        ess_kv_set(&f->assigned, u->name, "");
        free(un);
        (*env)->DeleteLocalRef(env, o);
    }
    OBJ_END(ESS_OK);
}

JNIEXPORT void JFN(getFilterList)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jstring name, jobject list)
{
    char *a = S(env, app), *dn = S(env, db), *n = S(env, name);
    ess_db *d;
    ess_user *u;
    ess_lock();
    if (ctx_session(env, ctx) && (d = ess_db_find(a, dn)) && filter_find(d, n))
        for (u = ess.users; u; u = u->next) {
            ess_access *x = ess_access_get(u, a, dn, 0);
            if (x && ess_eq(x->filter, n)) ess_list_add_str(env, list, u->name);
        }
    ess_unlock();
    free(a); free(dn); free(n);
}

JNIEXPORT jint JFN(renameFilter)(JNIEnv *env, jclass c, jobject ctx, jstring app, jstring db, jstring name, jstring to)
{
    char *t = S(env, to);
    ess_filter *f;
    ess_user *u;
    ess_db *d;
    OBJ_BEGIN(ESS_ERR_BADCTX)
    if (!(d = ess_db_find(a, dn))) { free(t); OBJ_END(ess_app_find(a) ? ESS_ERR_NODB : ESS_ERR_NOAPP); }
    if ((ess_access_of(s->user, a, dn) & ESS_ACC_DBDESIGN) != ESS_ACC_DBDESIGN) { free(t); OBJ_END(ESS_ERR_NOACCESS); }
    if (!(f = filter_find(d, on_))) { free(t); OBJ_END(1051067); }
    if (filter_find(d, t) && !ess_eq(on_, t)) { free(t); OBJ_END(ESS_ERR_EXISTS); }
    for (u = ess.users; u; u = u->next) {
        ess_access *x = ess_access_get(u, a, dn, 0);
        if (x && ess_eq(x->filter, f->name)) ess_copy(x->filter, t);
    }
    ess_copy(f->name, t);
    free(t);
    OBJ_END(ESS_OK);
}

/* ---------------------------------------------------------------- linked reporting objects */

static long handle_id(JNIEnv *env, jobject h)
{
    jclass c;
    jmethodID m;
    jlong v;
    if (!h) return -1;
    c = (*env)->GetObjectClass(env, h);
    m = (*env)->GetMethodID(env, c, "getInternalObjectHandle", "()J");
    (*env)->DeleteLocalRef(env, c);
    if (!m) { (*env)->ExceptionClear(env); return -1; }
    v = (*env)->CallLongMethod(env, h, m);
    return (long) v;
}

static jobject lro_info(JNIEnv *env, ess_lro *l, jobject info)
{
    jobject h = ess_new(env, "com/ralnetia/eas/ralnetia/defs/LroHandle");
    char buf[sizeof l->members], *t, *sv;
    if (!info) info = ess_new(env, "com/ralnetia/eas/ralnetia/defs/LroInfo");
    ess_set_long(env, h, "setInternalObjectHandle", l->id);
    ess_set_long(env, h, "setCellOffset", 0);
    ess_set_double(env, h, "setBlockOffset", 0);
    ess_set_double(env, h, "setSegmentNumber", 0);
    ess_set_short(env, info, "setObjectType", l->type);
    ess_call_set(env, info, "setLroHandle", "(Lcom/ralnetia/eas/ralnetia/defs/LroHandle;)V", h);
    ess_set_str(env, info, "setUserName", l->user);
    ess_set_long(env, info, "setUpdateDate", (jlong) l->updated);
    ess_call_set(env, info, "setMemberList", "(Ljava/util/ArrayList;)V", new_list(env));
    snprintf(buf, sizeof buf, "%s", l->members);
    for (t = strtok_r(buf, ",", &sv); t; t = strtok_r(NULL, ",", &sv)) {
        while (*t == ' ') t++;
        ess_set_str(env, info, "addToMemberList", t);
    }
    ess_set_str(env, info, "setLroObject", l->type == 0 ? (l->note ? l->note : "") : l->object);
    ess_set_str(env, info, "setDescription", l->desc);
    return info;
}

JNIEXPORT void JFN(lroListObjects)(JNIEnv *env, jclass c, jobject ctx, jstring user, jlong date, jobject list)
{
    char *un = S(env, user);
    ess_session *s;
    ess_db *d;
    ess_lro *l;
    ess_lock();
    if ((s = ctx_session(env, ctx)) && (d = active_db(s)))
        for (l = d->lros; l; l = l->next)
            if ((!*un || ess_eq(un, l->user)) && (date <= 0 || l->updated <= date)) ess_list_add(env, list, lro_info(env, l, NULL));
    ess_unlock();
    free(un);
}

static ess_lro *lro_find(ess_db *d, long id)
{
    ess_lro *l;
    for (l = d->lros; l; l = l->next) if (l->id == id) return l;
    return NULL;
}

JNIEXPORT jint JFN(lroGetObject)(JNIEnv *env, jclass c, jobject ctx, jobject handle, jstring file, jshort option, jobject info)
{
    char *f = S(env, file);
    long id = handle_id(env, handle);
    ess_db *d;
    ess_lro *l;
    int rc = ESS_OK;
    BEGIN(ESS_ERR_BADCTX)
    if (!(d = active_db(s))) rc = ESS_ERR_NODB;
    else if (!(l = lro_find(d, id))) rc = ESS_ERR_NOOBJ;
    else {
        lro_info(env, l, info);
        /* a file object is written to the given local file when one is named */
        if (l->type == 1 && *f && l->data) rc = ess_object_write_file(f, l->data, l->len);
    }
    free(f);
    END(rc);
}

static char *lro_getstr(JNIEnv *env, jobject info, const char *getter)
{
    return get_str(env, info, getter);
}

JNIEXPORT jint JFN(lroUpdateObject)(JNIEnv *env, jclass c, jobject ctx, jobject handle, jshort option, jobject info)
{
    long id = handle_id(env, handle);
    char *user = lro_getstr(env, info, "getUserName"), *obj = lro_getstr(env, info, "getLroObject"),
         *desc = lro_getstr(env, info, "getDescription");
    short type = (short) call_int(env, info, "getObjectType", "()S");
    char members[1024] = "";
    ess_db *d;
    ess_lro *l, **p;
    int rc = ESS_OK;
    {
        /* member list */
        jclass cl = (*env)->GetObjectClass(env, info);
        jmethodID gm = (*env)->GetMethodID(env, cl, "getMemberList", "()Ljava/util/ArrayList;");
        (*env)->ExceptionClear(env);
        if (gm) {
            jobject ml = (*env)->CallObjectMethod(env, info, gm);
            int n = ml ? list_size(env, ml) : 0, i;
            size_t len = 0;
            for (i = 0; i < n; i++) {
                char *m = ess_jstr(env, (jstring) list_get(env, ml, i));
                len += snprintf(members + len, len < sizeof members ? sizeof members - len : 0, "%s%s", i ? ", " : "", m);
                free(m);
            }
        }
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, cl);
    }
    {
        BEGIN(ESS_ERR_BADCTX)
        if (!(d = active_db(s))) rc = ESS_ERR_NODB;
        else if ((ess_access_of(s->user, s->app, s->db) & ESS_ACC_WRITE) != ESS_ACC_WRITE) rc = ESS_ERR_NOACCESS;
        else {
            l = id > 0 ? lro_find(d, id) : NULL;
            if (id > 0 && !l) rc = ESS_ERR_NOOBJ;
            else {
                if (!l) {
                    l = calloc(1, sizeof *l);
                    l->id = ess.next_lro++;
                    for (p = &d->lros; *p; p = &(*p)->next) ;
                    *p = l;
                }
                l->type = type;
                ess_copy(l->user, *user ? user : s->user);
                ess_copy(l->desc, desc);
                if (*members) snprintf(l->members, sizeof l->members, "%s", members);
                free(l->note);
                l->note = NULL;
                if (type == 0) l->note = ess_strdup(obj);
                else ess_copy(l->object, obj);
                /* a file object stored on the server (option 3) is read from the file the object names */
                if (type == 1 && option == 3) {
                    free(l->data);
                    l->data = NULL;
                    ess_object_read_file(obj, &l->data, &l->len);
                }
                l->updated = time(NULL);
                ess_set_long(env, handle, "setInternalObjectHandle", l->id);
            }
        }
        ess_session_error(s, rc, NULL);
    ess_unlock();
    }
    free(user); free(obj); free(desc);
    return rc;
}

JNIEXPORT jint JFN(lroDeleteObject)(JNIEnv *env, jclass c, jobject ctx, jobject handle)
{
    long id = handle_id(env, handle);
    ess_db *d;
    ess_lro **p;
    BEGIN(ESS_ERR_BADCTX)
    if (!(d = active_db(s))) END(ESS_ERR_NODB);
    for (p = &d->lros; *p; p = &(*p)->next) {
        if ((*p)->id == id) {
            ess_lro *l = *p;
            *p = l->next;
            free(l->note); free(l->data); free(l);
            END(ESS_OK);
        }
    }
    END(ESS_ERR_NOOBJ);
}

JNIEXPORT jint JFN(lroPurgeObjects)(JNIEnv *env, jclass c, jobject ctx, jstring user, jlong date)
{
    char *un = S(env, user);
    ess_db *d;
    ess_lro **p;
    BEGIN(ESS_ERR_BADCTX)
    if (!(d = active_db(s))) { free(un); END(ESS_ERR_NODB); }
    for (p = &d->lros; *p; ) {
        ess_lro *l = *p;
        if ((!*un || ess_eq(un, l->user)) && (date <= 0 || l->updated <= date)) {
            *p = l->next;
            free(l->note); free(l->data); free(l);
        } else {
            p = &l->next;
        }
    }
    free(un);
    END(ESS_OK);
}
