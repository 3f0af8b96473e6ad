/*
 * Stand-in for the OLAP server (see README.md, "Stand-ins"): the MaxL statement interpreter.
 * It runs the statements that the administration service sends against the in-memory server
 * of essserver.c and answers with a result table (columns named as the service reads them)
 * and messages. Both MaxL libraries (jmaxl.c, maxljni.c) call ess_maxl_exec.
 */
#define _GNU_SOURCE
#include "essserver.h"
#include "outline_bridge.h"

#include <ctype.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

/* ---------------------------------------------------------------- results */

void ess_result_msg(ess_result *r, int level, int num, const char *fmt, ...)
{
    char buf[2048];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    if (r->nmsgs == r->msgcap) {
        r->msgcap = r->msgcap ? r->msgcap * 2 : 4;
        r->msgs = realloc(r->msgs, r->msgcap * sizeof *r->msgs);
    }
    r->msgs[r->nmsgs].level = level;
    r->msgs[r->nmsgs].num = num;
    r->msgs[r->nmsgs].text = strdup(buf);
    r->nmsgs++;
    if (level >= 2) r->status = 2;
}

void ess_result_free(ess_result *r)
{
    int i, j;
    if (!r) return;
    for (i = 0; i < r->nrows; i++) {
        for (j = 0; j < r->ncols; j++) free(r->rows[i][j]);
        free(r->rows[i]);
    }
    for (j = 0; j < r->ncols; j++) free(r->names[j]);
    for (i = 0; i < r->nmsgs; i++) free(r->msgs[i].text);
    free(r->rows); free(r->names); free(r->types); free(r->widths); free(r->msgs);
    free(r);
}

/* Declares the columns: "name:T" with T = s (text), b (boolean) or n (number). */
static void cols(ess_result *r, const char *spec)
{
    char buf[2048], *tok, *save;
    snprintf(buf, sizeof buf, "%s", spec);
    for (tok = strtok_r(buf, ",", &save); tok; tok = strtok_r(NULL, ",", &save)) {
        char *c = strrchr(tok, ':');
        int t = ESS_COL_CHAR;
        if (c) {
            t = c[1] == 'b' ? ESS_COL_BOOL : c[1] == 'n' ? ESS_COL_NUM : ESS_COL_CHAR;
            *c = 0;
        }
        r->names = realloc(r->names, (r->ncols + 1) * sizeof *r->names);
        r->types = realloc(r->types, (r->ncols + 1) * sizeof *r->types);
        r->widths = realloc(r->widths, (r->ncols + 1) * sizeof *r->widths);
        r->names[r->ncols] = strdup(tok);
        r->types[r->ncols] = t;
        r->widths[r->ncols] = t == ESS_COL_CHAR ? 256 : 8;
        r->ncols++;
    }
}

static void add_col(ess_result *r, const char *name, int type)
{
    char spec[ESS_NAME + 4];
    snprintf(spec, sizeof spec, "%s:%c", name, type == ESS_COL_BOOL ? 'b' : type == ESS_COL_NUM ? 'n' : 's');
    cols(r, spec);
}

/* Adds a row of r->ncols values. */
static void row(ess_result *r, ...)
{
    va_list ap;
    int j;
    char **v;
    if (r->nrows == r->cap) {
        r->cap = r->cap ? r->cap * 2 : 8;
        r->rows = realloc(r->rows, r->cap * sizeof *r->rows);
    }
    v = malloc(r->ncols * sizeof *v);
    va_start(ap, r);
    for (j = 0; j < r->ncols; j++) {
        const char *s = va_arg(ap, const char *);
        v[j] = strdup(s ? s : "");
    }
    va_end(ap);
    r->rows[r->nrows++] = v;
}

static void row_v(ess_result *r, char **vals)
{
    int j;
    char **v;
    if (r->nrows == r->cap) {
        r->cap = r->cap ? r->cap * 2 : 8;
        r->rows = realloc(r->rows, r->cap * sizeof *r->rows);
    }
    v = malloc(r->ncols * sizeof *v);
    for (j = 0; j < r->ncols; j++) v[j] = strdup(vals[j] ? vals[j] : "");
    r->rows[r->nrows++] = v;
}

static const char *tf(int b) { return b ? "1" : "0"; }
static char *itoa_(int n, char *buf) { sprintf(buf, "%d", n); return buf; }

/* ---------------------------------------------------------------- tokens */

#define MAXTOK 256
typedef struct { char *t[MAXTOK]; int q[MAXTOK]; int n, i; } toks;

static void tokenize(const char *s, toks *k)
{
    k->n = k->i = 0;
    while (*s && k->n < MAXTOK - 1) {
        char buf[8192];
        int len = 0;
        if (isspace((unsigned char) *s)) { s++; continue; }
        if (*s == '\'' || *s == '"') {
            char qc = *s++;
            while (*s && *s != qc && len < (int) sizeof buf - 1) {
                if (*s == '\\' && s[1]) s++;
                buf[len++] = *s++;
            }
            if (*s) s++;
            buf[len] = 0;
            k->q[k->n] = 1;
        } else if (strchr(".,();", *s)) {
            buf[len++] = *s++;
            buf[len] = 0;
            k->q[k->n] = 0;
        } else {
            while (*s && !isspace((unsigned char) *s) && !strchr(".,();'\"", *s) && len < (int) sizeof buf - 1)
                buf[len++] = *s++;
            buf[len] = 0;
            k->q[k->n] = 0;
        }
        k->t[k->n++] = strdup(buf);
    }
    /* A trailing ';' ends the statement. */
    if (k->n && !k->q[k->n - 1] && strcmp(k->t[k->n - 1], ";") == 0) free(k->t[--k->n]);
}

static void tokfree(toks *k)
{
    int i;
    for (i = 0; i < k->n; i++) free(k->t[i]);
}

static const char *peek(toks *k) { return k->i < k->n ? k->t[k->i] : ""; }
static int at_end(toks *k) { return k->i >= k->n; }
/* Consumes the word w (case-insensitive, unquoted) if it is next. */
static int accept(toks *k, const char *w)
{
    if (k->i < k->n && !k->q[k->i] && ess_eq(k->t[k->i], w)) { k->i++; return 1; }
    return 0;
}
static const char *next(toks *k) { return k->i < k->n ? k->t[k->i++] : NULL; }

/* Reads a dotted name of up to 3 parts: 'a'.'b'.'c'; returns the count (0 if none). */
static int dotted(toks *k, char out[3][ESS_NAME])
{
    int n = 0;
    out[0][0] = out[1][0] = out[2][0] = 0;
    while (k->i < k->n && n < 3) {
        const char *t = k->t[k->i];
        if (!k->q[k->i] && (strchr(".,();", t[0]) && t[1] == 0)) break;
        ess_copy(out[n++], t);
        k->i++;
        if (!(k->i < k->n && !k->q[k->i] && strcmp(k->t[k->i], ".") == 0)) break;
        k->i++;
    }
    return n;
}

/* ---------------------------------------------------------------- errors and access */

static int syntax(ess_result *r, toks *k)
{
    ess_result_msg(r, 2, 1242021, "Syntax error near ['%s'].", at_end(k) ? "$end" : peek(k));
    return 0;
}

static int noapp(ess_result *r, const char *a)
{
    ess_result_msg(r, 2, ESS_ERR_NOAPP, "Application %s does not exist", a);
    return 0;
}

static int nodb(ess_result *r, const char *a, const char *d)
{
    if (!ess_app_find(a)) return noapp(r, a);
    ess_result_msg(r, 2, ESS_ERR_NODB, "Database %s.%s does not exist", a, d);
    return 0;
}

/* 1 if the session's user has at least level on app/db, else an error message and 0. */
static int need(ess_result *r, ess_session *s, const char *app, const char *db, int level)
{
    if ((ess_access_of(s->user, app ? app : "", db ? db : "") & level) == level) return 1;
    ess_result_msg(r, 2, ESS_ERR_NOACCESS, "User %s does not have the privilege to do this", s->user);
    return 0;
}

static const char *kv(ess_kv *l, const char *name, const char *def)
{
    ess_kv *k = ess_kv_find(l, name);
    return k ? k->value : def;
}

static const char *access_name(int acc)
{
    if (acc >= ESS_ACC_SUPER) return "supervisor";
    if ((acc & ESS_ACC_APPDESIGN) == ESS_ACC_APPDESIGN) return "designer";
    if ((acc & ESS_ACC_DBDESIGN) == ESS_ACC_DBDESIGN) return "manager";
    if ((acc & ESS_ACC_CALC) == ESS_ACC_CALC) return "execute";
    if ((acc & ESS_ACC_WRITE) == ESS_ACC_WRITE) return "write";
    if (acc & ESS_ACC_READ) return "read";
    if (acc & ESS_ACC_FILTER) return "filter";
    return "no_access";
}

static int access_value(const char *name)
{
    if (ess_eq(name, "supervisor")) return ESS_ACC_SUPER;
    if (ess_eq(name, "designer") || ess_eq(name, "application_manager") || ess_eq(name, "create_application")) return ESS_ACC_APPDESIGN;
    if (ess_eq(name, "manager") || ess_eq(name, "dbdesign") || ess_eq(name, "database_manager")) return ESS_ACC_DBDESIGN;
    if (ess_eq(name, "execute") || ess_eq(name, "calc")) return ESS_ACC_CALC;
    if (ess_eq(name, "write")) return ESS_ACC_WRITE;
    if (ess_eq(name, "read")) return ESS_ACC_READ;
    if (ess_eq(name, "filter")) return ESS_ACC_FILTER;
    if (ess_eq(name, "no_access") || ess_eq(name, "none")) return ESS_ACC_NONE;
    return -1;
}

/* ---------------------------------------------------------------- settings */

static const char *app_defaults[][2] = {
    {"comment", ""}, {"startup", "TRUE"}, {"autostartup", "TRUE"}, {"commands", "TRUE"},
    {"updates", "TRUE"}, {"security", "TRUE"}, {"connects", "TRUE"}, {"lock_timeout", "3600"},
    {"max_lro_file_size", "unlimited"}, {"minimum permission", "no_access"}, {NULL, NULL}};

static const char *db_defaults[][2] = {
    {"comment", ""}, {"startup", "TRUE"}, {"autostartup", "TRUE"}, {"minimum permission", "no_access"},
    {"aggregate_missing", "FALSE"}, {"two_pass_calc", "TRUE"}, {"create_blocks", "FALSE"},
    {"data_cache_size", "3072"}, {"file_cache_size", "32768"}, {"data_file_cache_size", "32768"},
    {"index_cache_size", "1024"}, {"index_page_size", "8"}, {"cache_pinning", "FALSE"},
    {"retrieve_buffer_size", "10240"}, {"retrieve_sort_buffer_size", "10240"}, {"compression", "bitmap"},
    {"committed_mode", "FALSE"}, {"pre_image_access", "TRUE"}, {"lock_timeout", "20"},
    {"commit_blocks", "3000"}, {"commit_rows", "0"}, {"io_access_mode", "buffered"},
    {"pending_io_access_mode", "buffered"}, {"no_wait", "FALSE"}, {"currency_database", ""},
    {"currency_member", ""}, {"currency_conversion", "division"}, {NULL, NULL}};

static const char *sys_defaults[][2] = {
    {"session_idle_limit", "none"}, {"invalid_login_limit", "none"}, {"inactive_user_days", "none"},
    {"password_reset_days", "none"}, {NULL, NULL}};

/*
 * display of one object's settings: fixed columns first, then the settings in default order.
 * Cache and page sizes, kept in KB, are listed in bytes (file_cache_size is the data file cache;
 * the retrieval buffers are kept in bytes, as set); the I/O access mode set, in effect at once and
 * so also the pending one, as 1 buffered or 2 direct.
 */
static void settings_row(ess_result *r, ess_kv *set, const char *(*defs)[2], char **first, int nfirst)
{
    char *vals[64], bytes[64][24];
    int i, n = 0;
    for (i = 0; i < nfirst; i++) vals[n++] = first[i];
    for (i = 0; defs[i][0]; i++) {
        const char *name = defs[i][0], *v;
        if (ess_eq(name, "file_cache_size")) name = "data_file_cache_size";
        if (ess_eq(name, "pending_io_access_mode")) name = "io_access_mode";
        v = kv(set, name, defs[i][1]);
        if (strstr(name, "cache_size") || ess_eq(name, "index_page_size"))
            snprintf(bytes[i], sizeof bytes[i], "%ld", atol(v) * 1024L), v = bytes[i];
        else if (ess_eq(name, "io_access_mode"))
            v = ess_eq(v, "direct") ? "2" : "1";
        vals[n++] = (char *) v;
    }
    row_v(r, vals);
}

static void settings_cols(ess_result *r, const char *first, const char *(*defs)[2])
{
    int i;
    cols(r, first);
    for (i = 0; defs[i][0]; i++) {
        const char *v = defs[i][1];
        int t = (ess_eq(v, "TRUE") || ess_eq(v, "FALSE")) ? ESS_COL_BOOL : ESS_COL_CHAR;
        add_col(r, defs[i][0], t);
    }
}

/*
 * alter <object> set <setting> <value> / enable <setting> / disable <setting> / comment '<text>'.
 * The words after the setting are normalised: "after 30 seconds" -> 30, "100 blocks" ->
 * commit_blocks, "512kb" -> 512, "unlimited"/"none"/"never"/"immediate" kept as words.
 */
static int alter_setting(ess_result *r, toks *k, ess_kv **set)
{
    char name[ESS_NAME], value[1024];
    if (accept(k, "enable") || accept(k, "disable")) {
        int on = ess_eq(k->t[k->i - 1], "enable");
        if (at_end(k)) return syntax(r, k);
        ess_copy(name, next(k));
        ess_kv_set(set, name, on ? "TRUE" : "FALSE");
        return 1;
    }
    if (accept(k, "comment")) {
        if (at_end(k)) return syntax(r, k);
        ess_kv_set(set, "comment", next(k));
        return 1;
    }
    if (!accept(k, "set")) return syntax(r, k);
    if (at_end(k)) return syntax(r, k);
    ess_copy(name, next(k));
    if (ess_eq(name, "minimum") && accept(k, "permission")) ess_copy(name, "minimum permission");
    if (ess_eq(name, "implicit_commit") && accept(k, "after")) {
        const char *n = next(k);
        if (!n) return syntax(r, k);
        ess_copy(value, n);
        if (accept(k, "rows")) ess_kv_set(set, "commit_rows", value);
        else if (accept(k, "blocks")) ess_kv_set(set, "commit_blocks", value);
        else return syntax(r, k);
        return 1;
    }
    accept(k, "after");
    if (at_end(k)) return syntax(r, k);
    ess_copy(value, next(k));
    {
        size_t l = strlen(value);
        if (l > 2 && (ess_eq(value + l - 2, "kb") || ess_eq(value + l - 2, "mb"))) value[l - 2] = 0;
    }
    while (!at_end(k) && (accept(k, "kb") || accept(k, "mb") || accept(k, "seconds") || accept(k, "minutes"))) ;
    if (!at_end(k)) return syntax(r, k);
    ess_kv_set(set, name, value);
    return 1;
}

/* ---------------------------------------------------------------- display */

static void display_apps(ess_result *r, ess_session *s, const char *only)
{
    ess_app *a;
    settings_cols(r, "application,loaded:b,storage_type:n", app_defaults);
    for (a = ess.apps; a; a = a->next) {
        char st[16];
        char *first[3];
        if (only && !ess_eq(only, a->name)) continue;
        if (!ess_access_of(s->user, a->name, "") && !(ess_access_of(s->user, "", "") & ESS_ACC_READ)) {
            ess_db *d;
            int any = 0;
            for (d = a->dbs; d; d = d->next) any |= ess_access_of(s->user, a->name, d->name);
            if (!any) continue;
        }
        first[0] = a->name;
        first[1] = (char *) tf(a->loaded);
        first[2] = itoa_(a->storage_type, st);
        settings_row(r, a->settings, app_defaults, first, 3);
    }
}

static void display_dbs(ess_result *r, ess_session *s, const char *app, const char *db)
{
    ess_app *a;
    ess_db *d;
    settings_cols(r, "application,database,loaded:b,type", db_defaults);
    for (a = ess.apps; a; a = a->next) {
        if (app && !ess_eq(app, a->name)) continue;
        for (d = a->dbs; d; d = d->next) {
            char *first[4];
            if (db && !ess_eq(db, d->name)) continue;
            if (!ess_access_of(s->user, a->name, d->name)) continue;
            first[0] = a->name;
            first[1] = d->name;
            first[2] = (char *) tf(d->loaded);
            first[3] = d->type ? "currency" : "normal";
            settings_row(r, d->settings, db_defaults, first, 4);
        }
    }
}

static void display_users(ess_result *r, int groups, const char *only, const char *in_group)
{
    ess_user *u;
    char acc[16], days[16], fails[16];
    if (groups)
        cols(r, "group,description,access:n,type");
    else
        cols(r, "user,description,logged in:b,password_reset_days:n,change_password:b,access:n,type,protocol,conn param,disabled:b,failed_login_attempts:n,email");
    for (u = ess.users; u; u = u->next) {
        ess_session *x;
        int logged = 0;
        if (u->is_group != groups) continue;
        if (only && !ess_eq(only, u->name)) continue;
        if (in_group && !ess_kv_find(u->groups, in_group)) continue;
        for (x = ess.sessions; x; x = x->next) if (!x->local && ess_eq(x->user, u->name)) logged = 1;
        itoa_(u->access, acc);
        if (groups) {
            row(r, u->name, u->description, acc, "native");
        } else {
            row(r, u->name, u->description, tf(logged), itoa_(u->password_reset_days, days),
                tf(u->change_password), acc, u->protocol ? "external" : "native",
                u->protocol ? "external" : "native", u->conn_param, tf(u->disabled),
                itoa_(u->failed_logins, fails), u->email);
        }
    }
}

static void display_privileges(ess_result *r, int groups, const char *only)
{
    ess_user *u;
    ess_access *x;
    cols(r, groups ? "group,object,type,privilege" : "user,object,type,privilege");
    for (u = ess.users; u; u = u->next) {
        if (u->is_group != groups || (only && !ess_eq(only, u->name))) continue;
        row(r, u->name, "", "system", access_name(u->access));
        for (x = u->accesses; x; x = x->next) {
            char obj[2 * ESS_NAME + 2];
            snprintf(obj, sizeof obj, "%s%s%s", x->app, *x->db ? "." : "", x->db);
            row(r, u->name, obj, *x->db ? "database" : "application", access_name(x->access));
        }
    }
}

static void display_sessions(ess_result *r, const char *app, const char *db, const char *user)
{
    ess_session *x;
    time_t now = time(NULL);
    cols(r, "user,session:n,login_time:n,application,database,db_connect_time:n,request,request_time:n,connection_source,request_state");
    for (x = ess.sessions; x; x = x->next) {
        char id[16], lt[16], rt[16];
        if (x->local || x->killed) continue;
        if (app && !ess_eq(app, x->app)) continue;
        if (db && !ess_eq(db, x->db)) continue;
        if (user && !ess_eq(user, x->user)) continue;
        row(r, x->user, itoa_(x->id, id), itoa_((int) (now - x->login_time), lt), x->app, x->db,
            *x->app ? lt : "0", x->request[0] ? x->request : "none",
            itoa_(x->request[0] ? (int) (now - x->request_time) : 0, rt), "localhost",
            x->request[0] ? "in_progress" : "");
    }
}

static void display_vars(ess_result *r, const char *app, const char *db, int all)
{
    ess_kv *v;
    ess_app *a;
    ess_db *d;
    cols(r, "application,database,variable,value");
    if (!app || all)
        for (v = ess.variables; v; v = v->next) row(r, "", "", v->name, v->value);
    for (a = ess.apps; a; a = a->next) {
        if (app && !ess_eq(app, a->name)) continue;
        if (!db || all) for (v = a->variables; v; v = v->next) row(r, a->name, "", v->name, v->value);
        for (d = a->dbs; d; d = d->next) {
            if (db && !ess_eq(db, d->name)) continue;
            if (!app && !all) continue;
            for (v = d->variables; v; v = v->next) row(r, a->name, d->name, v->name, v->value);
        }
    }
}

/* macro value: "signature\ndefinition\nspec\ncomment"; function value: "class\nmethod\nspec\ncomment\nruntime" */
static void split4(const char *v, char out[5][1024])
{
    int i;
    const char *p = v;
    for (i = 0; i < 5; i++) {
        const char *e = p ? strchr(p, '\n') : NULL;
        size_t n = p ? (e ? (size_t) (e - p) : strlen(p)) : 0;
        if (n > 1023) n = 1023;
        if (p) memcpy(out[i], p, n);
        out[i][n] = 0;
        p = e ? e + 1 : NULL;
    }
}

static void display_macros(ess_result *r, int functions, const char *app, int all)
{
    ess_kv *m;
    ess_app *a;
    char f[5][1024];
    if (functions) cols(r, "application,function,class,method,spec,comment,runtime,state");
    else cols(r, "application,macro,signature,definition,spec,comment,state");
    for (a = NULL; ; a = a ? a->next : ess.apps) {
        const char *an = a ? a->name : "";
        if (a && ((app && !ess_eq(app, a->name)) || (!app && !all))) { if (!a->next) break; continue; }
        if (!a && app && !all) { if (!ess.apps) break; continue; }
        for (m = a ? (functions ? a->functions : a->macros) : (functions ? ess.functions : ess.macros); m; m = m->next) {
            split4(m->value, f);
            if (functions) row(r, an, m->name, f[0], f[1], f[2], f[3], strcmp(f[4], "1") == 0 ? "yes" : "no", "enabled");
            else row(r, an, m->name, f[0], f[1], f[2], f[3], "enabled");
        }
        if (a ? !a->next : !ess.apps) break;
    }
}

static void display_filters(ess_result *r, const char *app, const char *db, const char *name, int rows)
{
    ess_app *a;
    ess_db *d;
    ess_filter *f;
    ess_kv *x;
    if (rows) cols(r, "application,database,filter,privilege,area");
    else cols(r, "application,database,filter,active:b");
    for (a = ess.apps; a; a = a->next) {
        if (app && !ess_eq(app, a->name)) continue;
        for (d = a->dbs; d; d = d->next) {
            if (db && !ess_eq(db, d->name)) continue;
            for (f = d->filters; f; f = f->next) {
                if (name && !ess_eq(name, f->name)) continue;
                if (!rows) row(r, a->name, d->name, f->name, "1");
                else for (x = f->rows; x; x = x->next) row(r, a->name, d->name, f->name, x->value, x->name);
            }
        }
    }
}

/* on application: that application's own scripts; on database: the database's; all: every one */
static void display_calcs(ess_result *r, const char *app, const char *db, int all)
{
    ess_app *a;
    ess_db *d;
    ess_object *o;
    cols(r, "application,database,calculation");
    for (a = ess.apps; a; a = a->next) {
        if (app && !ess_eq(app, a->name)) continue;
        if (!db) for (o = a->objects; o; o = o->next)
            if (o->type == ESS_OBJ_CALCSCRIPT) row(r, a->name, "", o->name);
        for (d = a->dbs; d; d = d->next) {
            if (!all && (!db || !ess_eq(db, d->name))) continue;
            for (o = d->objects; o; o = o->next)
                if (o->type == ESS_OBJ_CALCSCRIPT) row(r, a->name, d->name, o->name);
        }
    }
}

static void display_location_aliases(ess_result *r, const char *app, const char *db)
{
    ess_kv *x;
    cols(r, "application,database,alias,to host,to application,to database,user");
    for (x = ess.location_aliases; x; x = x->next) {
        char n[3][1024], v[5][1024];
        const char *p = x->name, *q;
        int i;
        for (i = 0; i < 3; i++) {
            q = strchr(p, '\t');
            snprintf(n[i], sizeof n[i], "%.*s", q ? (int) (q - p) : (int) strlen(p), p);
            p = q ? q + 1 : "";
        }
        if (app && !ess_eq(app, n[0])) continue;
        if (db && !ess_eq(db, n[1])) continue;
        split4(x->value, v);
        row(r, n[0], n[1], n[2], v[0], v[1], v[2], v[3]);
    }
}

/* Partitions: see ess_server.partitions (essserver.h) for the name and value. */
static void split_tabs(const char *s, char out[][1024], int n)
{
    int i;
    for (i = 0; i < n; i++) {
        const char *q = s ? strchr(s, '\t') : NULL;
        size_t l = s ? (q ? (size_t) (q - s) : strlen(s)) : 0;
        if (l > 1023) l = 1023;
        if (s) memcpy(out[i], s, l);
        out[i][l] = 0;
        s = q ? q + 1 : NULL;
    }
}

/* Field i (from 0) of a tab-joined value, malloc'd whatever its length. */
static char *part_field(const char *value, int i)
{
    for (; i > 0 && value; i--) value = strchr(value, '\t') ? strchr(value, '\t') + 1 : NULL;
    if (!value) return strdup("");
    return strndup(value, strchr(value, '\t') ? (size_t) (strchr(value, '\t') - value) : strlen(value));
}

/* Line i (from 0) of a '\n'-joined list into out; 0 if there is none. */
static int part_line(const char *list, int i, char *out, size_t cap, char sep)
{
    const char *e;
    for (; i > 0 && list; i--) list = strchr(list, sep) ? strchr(list, sep) + 1 : NULL;
    if (!list || !*list) return 0;
    e = strchr(list, sep);
    snprintf(out, cap, "%.*s", e ? (int) (e - list) : (int) strlen(list), list);
    return 1;
}

/* The time (seconds) of the last change of d's outline, 0 if it was never written. */
static long outline_time(ess_db *d)
{
    ess_object *o = d ? ess_object_find(ESS_OBJ_OUTLINE, d->app->name, d->name, d->name) : NULL;
    return o ? (long) o->modified : 0;
}

/* display partition [on database 'a'.'d' [advanced [private]]]: a row for each partition; advanced,
   a row for each area and for each mapping (an area's with its area, a global one typed GLOBAL), with
   the passwords when private; the side that gives outline changes has its outline's last change as its
   time, the other the time of that outline it last took. */
static void display_partitions(ess_result *r, const char *app, const char *db, int advanced, int private)
{
    ess_kv *x;
    cols(r, "source host,source app,source db,target host,target app,target db,type,outline direction,"
            "local comment,update allowed,default login,remote partition user,valid partition,local partition user,"
            "remote comment,source slice,source cell count,target slice,target cell count,map type,source mbr,"
            "target mbr,time source updated,time target updated,remote partition pwd,default password,"
            "local partition pwd,source host ip,target host ip");
    for (x = ess.partitions; x; x = x->next) {
        char n[6][1024], v[13][1024], *areas[2], *maps;
        char sa[1024] = "", ta[1024] = "", line[3 * 1024], m[3][1024], times[2][1024];
        int a, i, give;
        split_tabs(x->name, n, 6);
        split_tabs(x->value, v, 13);
        if (app && !((ess_eq(app, n[1]) && ess_eq(db, n[2])) || (ess_eq(app, n[4]) && ess_eq(db, n[5]))))
            continue;
        give = ess_eq(v[4], "source");
        snprintf(times[give], sizeof times[0], "%ld", outline_time(ess_db_find(n[give ? 4 : 1], n[give ? 5 : 2])));
        snprintf(times[!give], sizeof times[0], "%s", v[12]);
        /* the areas and mappings may be longer than a field of v */
        areas[0] = part_field(x->value, 0);
        areas[1] = part_field(x->value, 1);
        maps = part_field(x->value, 7);
        for (a = -1; ; a++) {
            /* a = -1: the partition's own row (when it has no area and no mapping, or not advanced) */
            char *vals[29] = {"localhost", n[1], n[2], n[3], n[4], n[5], n[0], v[4], v[3], v[5],
                              v[6], v[2], "yes", v[8], "", sa, "", ta, "", "", "", "", times[0], times[1],
                              private ? v[10] : "", private ? v[11] : "", private ? v[9] : "", "127.0.0.1", "127.0.0.1"};
            if (a == -1) {
                if (!advanced || (!*areas[0] && !*maps)) row_v(r, vals);
                if (!advanced) break;
                continue;
            }
            if (!part_line(areas[0], a, sa, sizeof sa, '\n') || !part_line(areas[1], a, ta, sizeof ta, '\n')) break;
            row_v(r, vals);
            for (i = 0; part_line(maps, i, line, sizeof line, '\n'); i++) {
                part_line(line, 0, m[0], sizeof m[0], '\x1f');
                part_line(line, 1, m[1], sizeof m[1], '\x1f');
                part_line(line, 2, m[2], sizeof m[2], '\x1f');
                if (atoi(m[0]) != a + 1) continue;
                vals[19] = "AREA"; vals[20] = m[1]; vals[21] = m[2];
                row_v(r, vals);
            }
        }
        if (advanced) {
            char *vals[29] = {"localhost", n[1], n[2], n[3], n[4], n[5], n[0], v[4], v[3], v[5],
                              v[6], v[2], "yes", v[8], "", "", "", "", "", "GLOBAL", "", "", "", "",
                              private ? v[10] : "", private ? v[11] : "", private ? v[9] : "", "127.0.0.1", "127.0.0.1"};
            for (i = 0; part_line(maps, i, line, sizeof line, '\n'); i++) {
                part_line(line, 0, m[0], sizeof m[0], '\x1f');
                part_line(line, 1, m[1], sizeof m[1], '\x1f');
                part_line(line, 2, m[2], sizeof m[2], '\x1f');
                if (atoi(m[0]) != 0) continue;
                vals[20] = m[1]; vals[21] = m[2];
                row_v(r, vals);
            }
        }
        free(areas[0]);
        free(areas[1]);
        free(maps);
    }
}

static int do_display(ess_result *r, ess_session *s, toks *k)
{
    char n[3][ESS_NAME];
    if (accept(k, "system")) {
        char *first[3];
        char up[32];
        if (accept(k, "export_directory")) {
            ess_kv *x;
            cols(r, "export_directory");
            for (x = ess.settings; x; x = x->next)
                if (strncmp(x->name, "export_directory:", 17) == 0) row(r, x->name + 17);
            return 1;
        }
        settings_cols(r, "server,version,uptime:n", sys_defaults);
        first[0] = ess.name;
        first[1] = (char *) kv(ess.settings, "version", "");
        first[2] = itoa_((int) (time(NULL) - ess.started), up);
        settings_row(r, ess.settings, sys_defaults, first, 3);
        return 1;
    }
    if (accept(k, "application")) {
        if (accept(k, "all") || at_end(k)) { display_apps(r, s, NULL); return 1; }
        if (dotted(k, n) != 1) return syntax(r, k);
        if (!ess_app_find(n[0])) return noapp(r, n[0]);
        display_apps(r, s, n[0]);
        return 1;
    }
    if (accept(k, "database")) {
        if (accept(k, "all") || at_end(k)) { display_dbs(r, s, NULL, NULL); return 1; }
        if (accept(k, "on") && accept(k, "application")) {
            if (dotted(k, n) != 1) return syntax(r, k);
            if (!ess_app_find(n[0])) return noapp(r, n[0]);
            display_dbs(r, s, n[0], NULL);
            return 1;
        }
        if (dotted(k, n) != 2) return syntax(r, k);
        if (!ess_db_find(n[0], n[1])) return nodb(r, n[0], n[1]);
        display_dbs(r, s, n[0], n[1]);
        return 1;
    }
    if (accept(k, "user") || accept(k, "group")) {
        int g = ess_eq(k->t[k->i - 1], "group");
        if (accept(k, "all") || at_end(k)) { display_users(r, g, NULL, NULL); return 1; }
        if (accept(k, "in")) {
            if (!accept(k, "group") || dotted(k, n) != 1) return syntax(r, k);
            display_users(r, 0, NULL, n[0]);
            return 1;
        }
        if (dotted(k, n) != 1) return syntax(r, k);
        if (!ess_user_find(n[0], g)) {
            ess_result_msg(r, 2, ESS_ERR_NOUSER, "%s %s does not exist", g ? "Group" : "User", n[0]);
            return 0;
        }
        display_users(r, g, n[0], NULL);
        return 1;
    }
    if (accept(k, "privilege")) {
        int g;
        if (accept(k, "user")) g = 0; else if (accept(k, "group")) g = 1; else return syntax(r, k);
        if (accept(k, "all") || at_end(k)) { display_privileges(r, g, NULL); return 1; }
        if (dotted(k, n) != 1) return syntax(r, k);
        display_privileges(r, g, n[0]);
        return 1;
    }
    if (accept(k, "session")) {
        if (accept(k, "all") || at_end(k)) { display_sessions(r, NULL, NULL, NULL); return 1; }
        if (accept(k, "by")) {
            if (!accept(k, "user") || dotted(k, n) != 1) return syntax(r, k);
            display_sessions(r, NULL, NULL, n[0]);
            return 1;
        }
        if (accept(k, "on")) {
            if (accept(k, "application")) {
                if (dotted(k, n) != 1) return syntax(r, k);
                display_sessions(r, n[0], NULL, NULL);
                return 1;
            }
            if (accept(k, "database")) {
                if (dotted(k, n) != 2) return syntax(r, k);
                display_sessions(r, n[0], n[1], NULL);
                return 1;
            }
        }
        return syntax(r, k);
    }
    if (accept(k, "variable")) {
        if (accept(k, "all")) { display_vars(r, NULL, NULL, 1); return 1; }
        if (at_end(k)) { display_vars(r, NULL, NULL, 0); return 1; }
        if (accept(k, "on")) {
            if (accept(k, "application")) {
                if (dotted(k, n) != 1) return syntax(r, k);
                if (!ess_app_find(n[0])) return noapp(r, n[0]);
                display_vars(r, n[0], NULL, 0);
                return 1;
            }
            if (accept(k, "database")) {
                if (dotted(k, n) != 2) return syntax(r, k);
                if (!ess_db_find(n[0], n[1])) return nodb(r, n[0], n[1]);
                display_vars(r, n[0], n[1], 0);
                return 1;
            }
        }
        return syntax(r, k);
    }
    if (accept(k, "macro") || accept(k, "function")) {
        int f = ess_eq(k->t[k->i - 1], "function");
        if (accept(k, "all")) { display_macros(r, f, NULL, 1); return 1; }
        if (at_end(k)) { display_macros(r, f, NULL, 0); return 1; }
        if (accept(k, "on") && accept(k, "application")) {
            if (dotted(k, n) != 1) return syntax(r, k);
            if (!ess_app_find(n[0])) return noapp(r, n[0]);
            display_macros(r, f, n[0], 0);
            return 1;
        }
        return syntax(r, k);
    }
    if (accept(k, "filter")) {
        int rows = accept(k, "row");
        if (accept(k, "all") || at_end(k)) { display_filters(r, NULL, NULL, NULL, rows); return 1; }
        if (accept(k, "on") && accept(k, "database")) {
            if (dotted(k, n) != 2) return syntax(r, k);
            display_filters(r, n[0], n[1], NULL, rows);
            return 1;
        }
        if (dotted(k, n) != 3) return syntax(r, k);
        display_filters(r, n[0], n[1], n[2], rows);
        return 1;
    }
    if (accept(k, "calculation")) {
        if (accept(k, "all") || at_end(k)) { display_calcs(r, NULL, NULL, 1); return 1; }
        if (accept(k, "on")) {
            if (accept(k, "application")) {
                if (dotted(k, n) != 1) return syntax(r, k);
                if (!ess_app_find(n[0])) return noapp(r, n[0]);
                display_calcs(r, n[0], NULL, 0);
                return 1;
            }
            if (accept(k, "database")) {
                if (dotted(k, n) != 2) return syntax(r, k);
                if (!ess_db_find(n[0], n[1])) return nodb(r, n[0], n[1]);
                display_calcs(r, n[0], n[1], 0);
                return 1;
            }
        }
        return syntax(r, k);
    }
    if (accept(k, "location")) {
        if (!accept(k, "alias")) return syntax(r, k);
        if (accept(k, "all") || at_end(k)) { display_location_aliases(r, NULL, NULL); return 1; }
        if (accept(k, "on") && accept(k, "database")) {
            if (dotted(k, n) != 2) return syntax(r, k);
            display_location_aliases(r, n[0], n[1]);
            return 1;
        }
        if (dotted(k, n) != 3) return syntax(r, k);
        display_location_aliases(r, n[0], n[1]);
        return 1;
    }
    if (accept(k, "partition")) {
        if (accept(k, "all") || at_end(k)) { display_partitions(r, NULL, NULL, 0, 0); return 1; }
        if (accept(k, "on") && accept(k, "database")) {
            if (dotted(k, n) != 2) return syntax(r, k);
            {
                int advanced = accept(k, "advanced"), private = advanced && accept(k, "private");
                if (!at_end(k)) return syntax(r, k);
                display_partitions(r, n[0], n[1], advanced, private);
            }
            return 1;
        }
        return syntax(r, k);
    }
    return syntax(r, k);
}

/* ---------------------------------------------------------------- create */

static int create_user(ess_result *r, ess_session *s, toks *k, int group, int replace)
{
    char n[3][ESS_NAME];
    ess_user *u, *src = NULL;
    if (!need(r, s, "", "", ESS_ACC_SUPER)) return 0;
    if (dotted(k, n) != 1) return syntax(r, k);
    u = ess_user_find(n[0], group);
    if (u && !replace) {
        ess_result_msg(r, 2, ESS_ERR_EXISTS, "%s %s already exists", group ? "Group" : "User", n[0]);
        return 0;
    }
    if (!u && ess_user_find(n[0], !group)) {
        ess_result_msg(r, 2, ESS_ERR_EXISTS, "%s already exists as a %s", n[0], group ? "user" : "group");
        return 0;
    }
    if (u) {
        /* or replace: the user starts anew */
        ess_user_delete(n[0], group);
    }
    u = ess_user_create(n[0], group, "");
    while (!at_end(k)) {
        char m[3][ESS_NAME];
        if (accept(k, "identified")) {
            accept(k, "by");
            if (at_end(k)) return syntax(r, k);
            ess_copy(u->password, next(k));
        } else if (accept(k, "password")) {
            if (at_end(k)) return syntax(r, k);
            ess_copy(u->password, next(k));
        } else if (accept(k, "as")) {
            if (dotted(k, m) != 1) return syntax(r, k);
            src = ess_user_find(m[0], group);
            if (!src) {
                ess_user_delete(u->name, group);
                ess_result_msg(r, 2, ESS_ERR_NOUSER, "%s %s does not exist", group ? "Group" : "User", m[0]);
                return 0;
            }
        } else if (accept(k, "member")) {
            if (!accept(k, "of") || !accept(k, "group") || dotted(k, m) != 1) return syntax(r, k);
            if (!ess_user_find(m[0], 1)) {
                ess_result_msg(r, 2, ESS_ERR_NOUSER, "Group %s does not exist", m[0]);
                return 0;
            }
            ess_kv_set(&u->groups, m[0], "");
            ess_kv_set(&ess_user_find(m[0], 1)->groups, u->name, "");
        } else if (accept(k, "type") || accept(k, "using")) {
            if (at_end(k)) return syntax(r, k);
            u->protocol = !ess_eq(next(k), "native");
        } else if (accept(k, "comment") || accept(k, "description")) {
            if (at_end(k)) return syntax(r, k);
            ess_copy(u->description, next(k));
        } else if (accept(k, ",")) {
        } else {
            return syntax(r, k);
        }
    }
    if (src) {
        ess_access *x, *y;
        ess_kv *g;
        u->access = src->access;
        ess_copy(u->description, src->description);
        if (!*u->password) ess_copy(u->password, src->password);
        for (x = src->accesses; x; x = x->next) {
            y = ess_access_get(u, x->app, x->db, 1);
            y->access = x->access;
            ess_copy(y->filter, x->filter);
            ess_copy(y->calcs, x->calcs);
        }
        for (g = src->groups; g; g = g->next) {
            ess_user *gr = ess_user_find(g->name, !group);
            ess_kv_set(&u->groups, g->name, "");
            if (gr) ess_kv_set(&gr->groups, u->name, "");
        }
    }
    ess_log("", "", s->user, 0, 1051008, "%s %s created", group ? "Group" : "User", u->name);
    return 1;
}

static int create_filter(ess_result *r, ess_session *s, toks *k, int replace)
{
    char n[3][ESS_NAME], m[3][ESS_NAME];
    ess_db *d;
    ess_filter *f, *src = NULL, **p;
    ess_kv *rows = NULL;
    if (dotted(k, n) != 3) return syntax(r, k);
    if (!(d = ess_db_find(n[0], n[1]))) return nodb(r, n[0], n[1]);
    if (!need(r, s, n[0], n[1], ESS_ACC_DBDESIGN)) return 0;
    if (accept(k, "as")) {
        ess_db *d2;
        if (dotted(k, m) != 3) return syntax(r, k);
        for (src = d->filters; src && !ess_eq(src->name, n[2]); src = src->next) ;
        if (!src) {
            ess_result_msg(r, 2, 1051067, "Filter %s does not exist", n[2]);
            return 0;
        }
        if (!(d2 = ess_db_find(m[0], m[1]))) return nodb(r, m[0], m[1]);
        for (f = d2->filters; f && !ess_eq(f->name, m[2]); f = f->next) ;
        if (f) {
            ess_result_msg(r, 2, ESS_ERR_EXISTS, "Filter %s already exists", m[2]);
            return 0;
        }
        f = calloc(1, sizeof *f);
        ess_copy(f->name, m[2]);
        f->rows = ess_kv_copy(src->rows);
        for (p = &d2->filters; *p; p = &(*p)->next) ;
        *p = f;
        return 1;
    }
    while (!at_end(k)) {
        char priv[ESS_NAME];
        if (accept(k, ",")) continue;
        ess_copy(priv, next(k));
        if (!ess_eq(priv, "read") && !ess_eq(priv, "write") && !ess_eq(priv, "none") &&
            !ess_eq(priv, "meta_read") && !ess_eq(priv, "no_access")) {
            k->i--;
            ess_kv_free(&rows);
            return syntax(r, k);
        }
        if (!accept(k, "on") || at_end(k) || !k->q[k->i]) { ess_kv_free(&rows); return syntax(r, k); }
        {
            char *lp = priv;
            for (; *lp; lp++) *lp = tolower((unsigned char) *lp);
        }
        /* A row's area must name members: an empty area is refused. */
        if (!*peek(k)) {
            ess_result_msg(r, 2, 1051505, "Filter row has an empty member specification");
            ess_kv_free(&rows);
            return 0;
        }
        ess_kv_set(&rows, next(k), priv);
    }
    for (f = d->filters; f && !ess_eq(f->name, n[2]); f = f->next) ;
    if (f && !replace) {
        ess_kv_free(&rows);
        ess_result_msg(r, 2, ESS_ERR_EXISTS, "Filter %s already exists", n[2]);
        return 0;
    }
    if (!f) {
        f = calloc(1, sizeof *f);
        ess_copy(f->name, n[2]);
        for (p = &d->filters; *p; p = &(*p)->next) ;
        *p = f;
    }
    ess_kv_free(&f->rows);
    f->rows = rows;
    return 1;
}

static int do_create(ess_result *r, ess_session *s, toks *k)
{
    char n[3][ESS_NAME], m[3][ESS_NAME];
    int replace = 0;
    if (accept(k, "or")) {
        if (!accept(k, "replace")) return syntax(r, k);
        replace = 1;
    }
    if (accept(k, "application")) {
        short type = 0;
        if (dotted(k, n) != 1) return syntax(r, k);
        if (!need(r, s, "", "", ESS_ACC_APPDESIGN)) return 0;
        if (accept(k, "as")) {
            int rc;
            if (dotted(k, m) != 1) return syntax(r, k);
            rc = ess_app_copy(m[0], n[0]);
            if (rc == ESS_ERR_NOAPP) return noapp(r, m[0]);
            if (rc) { ess_result_msg(r, 2, rc, "Application %s already exists", n[0]); return 0; }
            ess_log(n[0], "", s->user, 0, 1051061, "Application %s copied from %s", n[0], m[0]);
            return 1;
        }
        if (accept(k, "type")) {
            const char *t = next(k);
            if (!t) return syntax(r, k);
            type = ess_eq(t, "aggregate") || ess_eq(t, "aso") ? 2 : 1;
            accept(k, "storage");
        }
        if (!at_end(k)) return syntax(r, k);
        if (ess_app_find(n[0])) {
            if (!replace) { ess_result_msg(r, 2, ESS_ERR_EXISTS, "Application %s already exists", n[0]); return 0; }
            ess_app_delete(n[0]);
        }
        ess_app_create(n[0], type);
        ess_log(n[0], "", s->user, 0, 1051061, "Application %s created", n[0]);
        ess_result_msg(r, 0, 1051061, "Application %s created", n[0]);
        return 1;
    }
    if (accept(k, "currency") || accept(k, "database")) {
        int currency = ess_eq(k->t[k->i - 1], "currency");
        if (currency && !accept(k, "database")) return syntax(r, k);
        if (dotted(k, n) != 2) return syntax(r, k);
        if (!ess_app_find(n[0])) return noapp(r, n[0]);
        if (!need(r, s, n[0], "", ESS_ACC_APPDESIGN)) return 0;
        if (accept(k, "as")) {
            int rc;
            if (dotted(k, m) != 2) return syntax(r, k);
            /* create database 'new' as 'source': copy source onto the new name. */
            rc = ess_db_copy(m[0], m[1], n[0], n[1]);
            if (rc == ESS_ERR_NODB || rc == ESS_ERR_NOAPP) return nodb(r, m[0], m[1]);
            if (rc) { ess_result_msg(r, 2, rc, "Database %s.%s already exists", n[0], n[1]); return 0; }
            return 1;
        }
        if (!at_end(k)) return syntax(r, k);
        if (ess_db_find(n[0], n[1])) {
            if (!replace) { ess_result_msg(r, 2, ESS_ERR_EXISTS, "Database %s.%s already exists", n[0], n[1]); return 0; }
            ess_db_delete(n[0], n[1]);
        }
        ess_db_create(n[0], n[1], currency);
        ess_log(n[0], n[1], s->user, 0, 1056013, "Database %s created", n[1]);
        return 1;
    }
    if (accept(k, "user")) return create_user(r, s, k, 0, replace);
    if (accept(k, "group")) return create_user(r, s, k, 1, replace);
    if (accept(k, "filter")) return create_filter(r, s, k, replace);
    if (accept(k, "calculation")) {
        int c = dotted(k, n);
        const char *app = n[0], *db = c == 3 ? n[1] : "", *name = c == 3 ? n[2] : n[1];
        if (c < 2) return syntax(r, k);
        if (!ess_objects_of(app, db)) return c == 3 ? nodb(r, app, db) : noapp(r, app);
        if (!need(r, s, app, db, ESS_ACC_DBDESIGN)) return 0;
        if (accept(k, "as")) {
            int c2 = dotted(k, m);
            ess_object *o = ess_object_find(ESS_OBJ_CALCSCRIPT, app, db, name);
            if (c2 < 2) return syntax(r, k);
            if (!o) { ess_result_msg(r, 2, ESS_ERR_NOOBJ, "Calculation %s does not exist", name); return 0; }
            if (!ess_objects_of(m[0], c2 == 3 ? m[1] : "")) return c2 == 3 ? nodb(r, m[0], m[1]) : noapp(r, m[0]);
            if (ess_object_find(ESS_OBJ_CALCSCRIPT, m[0], c2 == 3 ? m[1] : "", c2 == 3 ? m[2] : m[1]) && !replace) {
                ess_result_msg(r, 2, ESS_ERR_EXISTS, "Calculation %s already exists", c2 == 3 ? m[2] : m[1]);
                return 0;
            }
            ess_object_put(ESS_OBJ_CALCSCRIPT, m[0], c2 == 3 ? m[1] : "", c2 == 3 ? m[2] : m[1], o->data, o->len, s->user);
            return 1;
        }
        if (at_end(k)) return syntax(r, k);
        if (ess_object_find(ESS_OBJ_CALCSCRIPT, app, db, name) && !replace) {
            ess_result_msg(r, 2, ESS_ERR_EXISTS, "Calculation %s already exists", name);
            return 0;
        }
        {
            const char *text = next(k);
            ess_object_put(ESS_OBJ_CALCSCRIPT, app, db, name, text, strlen(text), s->user);
        }
        return 1;
    }
    if (accept(k, "location")) {
        char t[3][ESS_NAME], host[ESS_NAME] = "", user[ESS_NAME] = "", pwd[ESS_NAME] = "", key[3 * ESS_NAME + 3], val[5 * ESS_NAME];
        if (!accept(k, "alias")) return syntax(r, k);
        if (dotted(k, n) != 1 || !accept(k, "from") || dotted(k, m) != 2 || !accept(k, "to") || dotted(k, t) != 2)
            return syntax(r, k);
        if (accept(k, "at")) { if (at_end(k)) return syntax(r, k); ess_copy(host, next(k)); }
        if (accept(k, "as")) { if (at_end(k)) return syntax(r, k); ess_copy(user, next(k)); }
        if (accept(k, "identified")) { accept(k, "by"); if (at_end(k)) return syntax(r, k); ess_copy(pwd, next(k)); }
        if (!at_end(k)) return syntax(r, k);
        if (!ess_db_find(m[0], m[1])) return nodb(r, m[0], m[1]);
        snprintf(key, sizeof key, "%s\t%s\t%s", m[0], m[1], n[0]);
        if (ess_kv_find(ess.location_aliases, key) && !replace) {
            ess_result_msg(r, 2, ESS_ERR_EXISTS, "Location alias %s already exists", n[0]);
            return 0;
        }
        snprintf(val, sizeof val, "%s\n%s\n%s\n%s\n%s", host, t[0], t[1], user, pwd);
        ess_kv_set(&ess.location_aliases, key, val);
        return 1;
    }
    if (accept(k, "macro") || accept(k, "function")) {
        int f = ess_eq(k->t[k->i - 1], "function");
        int c = dotted(k, n);
        ess_kv **list;
        char name[ESS_NAME], val[4 * 1024 + 8], a1[1024] = "", a2[1024] = "", spec[1024] = "", comment[1024] = "";
        int runtime = 0;
        if (c < 1) return syntax(r, k);
        if (c == 2) {
            ess_app *a = ess_app_find(n[0]);
            if (!a) return noapp(r, n[0]);
            list = f ? &a->functions : &a->macros;
            ess_copy(name, n[1]);
        } else {
            list = f ? &ess.functions : &ess.macros;
            ess_copy(name, n[0]);
        }
        if (!need(r, s, c == 2 ? n[0] : "", "", c == 2 ? ESS_ACC_APPDESIGN : ESS_ACC_SUPER)) return 0;
        if (!f) {
            /* create macro 'name'(signature) as 'definition' spec '...' comment '...' */
            if (accept(k, "(")) {
                size_t l = 0;
                while (!at_end(k) && !accept(k, ")") && l < sizeof a1) l += snprintf(a1 + l, sizeof a1 - l, "%s", next(k));
            }
            if (accept(k, "as")) {
                if (at_end(k)) return syntax(r, k);
                snprintf(a2, sizeof a2, "%s", next(k));
            }
        } else {
            /* create function 'name' as 'class.method' spec '...' comment '...' */
            if (!accept(k, "as") || at_end(k)) return syntax(r, k);
            snprintf(a1, sizeof a1, "%s", next(k));
            {
                char *dot = strrchr(a1, '.');
                if (dot) { snprintf(a2, sizeof a2, "%s", dot + 1); *dot = 0; }
            }
        }
        while (!at_end(k)) {
            if (accept(k, "spec")) { if (at_end(k)) return syntax(r, k); snprintf(spec, sizeof spec, "%s", next(k)); }
            else if (accept(k, "comment")) { if (at_end(k)) return syntax(r, k); snprintf(comment, sizeof comment, "%s", next(k)); }
            else if (accept(k, "with")) { if (!accept(k, "property") || !accept(k, "runtime")) return syntax(r, k); runtime = 1; }
            else return syntax(r, k);
        }
        if (ess_kv_find(*list, name) && !replace) {
            ess_result_msg(r, 2, ESS_ERR_EXISTS, "%s %s already exists", f ? "Function" : "Macro", name);
            return 0;
        }
        if (f) snprintf(val, sizeof val, "%s\n%s\n%s\n%s\n%d", a1, a2, spec, comment, runtime);
        else snprintf(val, sizeof val, "%s\n%s\n%s\n%s", a1, a2, spec, comment);
        ess_kv_set(list, name, val);
        return 1;
    }
    if (accept(k, "replicated") || accept(k, "transparent") || accept(k, "linked")) {
        /* create <type> partition 'a'.'d' [area 'spec' [alias] ...] to|from 'ta'.'td' at 'host' as 'user'
           identified by 'pwd' [area 'spec' [alias] ...] [mapped [alias|globally] (members) to (members) ...]
           [outline direct|reverse] [comment 'c'] [update allow|disallow]
           [default login as 'u' identified by 'p'] [validate only]: the areas named first belong to the
           first database; a mapping names the alias of its area (either side's) or is global. */
        char type[ESS_NAME], t[3][ESS_NAME], host[ESS_NAME] = "localhost", user[ESS_NAME] = "", pwd[ESS_NAME] = "";
        char comment[1024] = "", dir[16] = "target", upd[8] = "no", defuser[ESS_NAME] = "", defpwd[ESS_NAME] = "";
        char areas[2][16][1024], aliases[2][16][ESS_NAME], key[6 * ESS_NAME + 8], *val, maps[16384] = "";
        char *joined[2] = {NULL, NULL};
        int na[2] = {0, 0}, to = 1, side = 0, validate = 0, i;
        ess_user *me = ess_user_find(s->user, 0);
        ess_db *give;
        ess_copy(type, k->t[k->i - 1]);
        if (!accept(k, "partition") || dotted(k, n) != 2) return syntax(r, k);
        if (!ess_db_find(n[0], n[1])) return nodb(r, n[0], n[1]);
        if (!need(r, s, n[0], n[1], ESS_ACC_DBDESIGN)) return 0;
        while (!at_end(k)) {
            if (accept(k, "to") || accept(k, "from")) {
                to = ess_eq(k->t[k->i - 1], "to");
                if (dotted(k, t) != 2) return syntax(r, k);
                side = 1;
            } else if (accept(k, "at")) {
                if (at_end(k)) return syntax(r, k);
                ess_copy(host, next(k));
            } else if (accept(k, "as")) {
                if (at_end(k)) return syntax(r, k);
                ess_copy(user, next(k));
            } else if (accept(k, "identified")) {
                accept(k, "by");
                if (at_end(k)) return syntax(r, k);
                ess_copy(pwd, next(k));
            } else if (accept(k, "area")) {
                if (at_end(k) || na[side] == 16) return syntax(r, k);
                snprintf(areas[side][na[side]], sizeof areas[side][0], "%.1000s", next(k));
                aliases[side][na[side]][0] = 0;
                if (!at_end(k) && (k->q[k->i] || !strchr(".,();", peek(k)[0])) && !ess_eq(peek(k), "to") &&
                    !ess_eq(peek(k), "from") && !ess_eq(peek(k), "area") && !ess_eq(peek(k), "mapped") &&
                    !ess_eq(peek(k), "outline") && !ess_eq(peek(k), "comment") && !ess_eq(peek(k), "update") &&
                    !ess_eq(peek(k), "default") && !ess_eq(peek(k), "validate"))
                    ess_copy(aliases[side][na[side]], next(k));
                na[side]++;
            } else if (accept(k, "mapped")) {
                /* mapped globally|<area alias> (members) to (members): member i maps to member i */
                char list[2][64][ESS_NAME];
                int g, cnt[2] = {0, 0}, area = 0, j;
                if (!accept(k, "globally")) {
                    if (at_end(k) || strcmp(peek(k), "(") == 0) return syntax(r, k);
                    for (j = 0; j < 2 && !area; j++)
                        for (i = 0; i < na[j] && !area; i++)
                            if (ess_eq(aliases[j][i], peek(k))) area = i + 1;
                    if (!area) {
                        ess_result_msg(r, 2, 1023042, "Area %s of the mapping is not defined", peek(k));
                        return 0;
                    }
                    next(k);
                }
                for (g = 0; g < 2; g++) {
                    if (g && !accept(k, "to")) return syntax(r, k);
                    if (!accept(k, "(")) return syntax(r, k);
                    while (!accept(k, ")")) {
                        if (at_end(k) || cnt[g] == 64) return syntax(r, k);
                        if (!accept(k, ",")) ess_copy(list[g][cnt[g]++], next(k));
                    }
                }
                if (cnt[0] != cnt[1]) {
                    ess_result_msg(r, 2, 1023043, "The mapping's member lists differ in length");
                    return 0;
                }
                for (i = 0; i < cnt[0]; i++) {
                    size_t l = strlen(maps);
                    if (snprintf(maps + l, sizeof maps - l, "%s%d\x1f%s\x1f%s", l ? "\n" : "", area, list[0][i],
                                 list[1][i]) >= (int) (sizeof maps - l))
                        return syntax(r, k);
                }
            } else if (accept(k, "outline")) {
                if (at_end(k)) return syntax(r, k);
                /* the side whose outline takes the changes: direct = as the data goes */
                snprintf(dir, sizeof dir, "%s", ess_eq(next(k), "reverse") ? "source" : "target");
            } else if (accept(k, "comment")) {
                if (at_end(k)) return syntax(r, k);
                snprintf(comment, sizeof comment, "%.1000s", next(k));
            } else if (accept(k, "update")) {
                if (accept(k, "allow")) strcpy(upd, "yes"); else if (accept(k, "disallow")) strcpy(upd, "no"); else return syntax(r, k);
            } else if (accept(k, "default")) {
                if (!accept(k, "login") || !accept(k, "as") || at_end(k)) return syntax(r, k);
                ess_copy(defuser, next(k));
                if (accept(k, "identified")) { accept(k, "by"); if (at_end(k)) return syntax(r, k); ess_copy(defpwd, next(k)); }
            } else if (accept(k, "validate")) {
                if (!accept(k, "only") || !at_end(k)) return syntax(r, k);
                validate = 1;
            } else {
                return syntax(r, k);
            }
        }
        if (!side) return syntax(r, k);
        if (!ess_eq(host, "localhost") && !ess_eq(host, ess.name) && !ess_eq(host, "127.0.0.1")) {
            ess_result_msg(r, 2, 1023040, "Remote server %s is not reachable", host);
            return 0;
        }
        if (!ess_db_find(t[0], t[1])) return nodb(r, t[0], t[1]);
        if (na[0] != na[1]) {
            ess_result_msg(r, 2, 1023044, "The partition has %d source and %d target areas", na[to ? 0 : 1], na[to ? 1 : 0]);
            return 0;
        }
        if (to) snprintf(key, sizeof key, "%s\t%s\t%s\t%s\t%s\t%s", type, n[0], n[1], host, t[0], t[1]);
        else snprintf(key, sizeof key, "%s\t%s\t%s\t%s\t%s\t%s", type, t[0], t[1], host, n[0], n[1]);
        if (validate) {
            ess_result_msg(r, 0, 1023045, "Partition validated");
            return 1;
        }
        if (ess_kv_find(ess.partitions, key) && !replace) {
            ess_result_msg(r, 2, ESS_ERR_EXISTS, "Partition already exists");
            return 0;
        }
        for (i = 0; i < 2; i++) {
            int j;
            size_t len = 0;
            joined[i] = calloc(16, sizeof areas[i][0] + 1);
            for (j = 0; j < na[i]; j++)
                len += snprintf(joined[i] + len, 16 * (sizeof areas[i][0] + 1) - len, "%s%s", j ? "\n" : "", areas[i][j]);
        }
        /* the taking side has the giving outline as it is now (one never written gets its empty outline) */
        give = to == ess_eq(dir, "target") ? ess_db_find(n[0], n[1]) : ess_db_find(t[0], t[1]);
        if (ess_outline_to_object) ess_outline_to_object(give);
        /* the given login is the second database's; the first is reached as the session's user */
        if (asprintf(&val, "%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%ld", joined[to ? 0 : 1], joined[to ? 1 : 0],
                     to ? user : s->user, comment, dir, upd, defuser, maps, to ? s->user : user,
                     to ? (me ? me->password : "") : pwd, to ? pwd : (me ? me->password : ""), defpwd,
                     outline_time(give)) >= 0) {
            ess_kv_set(&ess.partitions, key, val);
            free(val);
        }
        free(joined[0]); free(joined[1]);
        return 1;
    }
    return syntax(r, k);
}

/* ---------------------------------------------------------------- drop */

static int do_drop(ess_result *r, ess_session *s, toks *k)
{
    char n[3][ESS_NAME];
    int c;
    if (accept(k, "application")) {
        int rc;
        if (dotted(k, n) != 1) return syntax(r, k);
        if (!ess_app_find(n[0])) return noapp(r, n[0]);
        if (!need(r, s, n[0], "", ESS_ACC_APPDESIGN)) return 0;
        accept(k, "cascade");
        accept(k, "force");
        if (!at_end(k)) return syntax(r, k);
        rc = ess_app_delete(n[0]);
        if (rc) { ess_result_msg(r, 2, rc, "Application %s has locked objects", n[0]); return 0; }
        ess_log("", "", s->user, 0, 1051062, "Application %s deleted", n[0]);
        return 1;
    }
    if (accept(k, "database")) {
        int rc;
        if (dotted(k, n) != 2) return syntax(r, k);
        if (!ess_db_find(n[0], n[1])) return nodb(r, n[0], n[1]);
        if (!need(r, s, n[0], "", ESS_ACC_APPDESIGN)) return 0;
        accept(k, "force");
        rc = ess_db_delete(n[0], n[1]);
        if (rc) { ess_result_msg(r, 2, rc, "Database %s.%s has locked objects", n[0], n[1]); return 0; }
        return 1;
    }
    if (accept(k, "user") || accept(k, "group")) {
        int g = ess_eq(k->t[k->i - 1], "group");
        if (dotted(k, n) != 1) return syntax(r, k);
        if (!need(r, s, "", "", ESS_ACC_SUPER)) return 0;
        if (!g && ess_eq(n[0], s->user)) {
            ess_result_msg(r, 2, 1051049, "User %s cannot drop itself", n[0]);
            return 0;
        }
        if (ess_user_delete(n[0], g)) {
            ess_result_msg(r, 2, ESS_ERR_NOUSER, "%s %s does not exist", g ? "Group" : "User", n[0]);
            return 0;
        }
        return 1;
    }
    if (accept(k, "filter")) {
        ess_db *d;
        ess_filter **p;
        if (dotted(k, n) != 3) return syntax(r, k);
        if (!(d = ess_db_find(n[0], n[1]))) return nodb(r, n[0], n[1]);
        if (!need(r, s, n[0], n[1], ESS_ACC_DBDESIGN)) return 0;
        for (p = &d->filters; *p; p = &(*p)->next) {
            if (ess_eq((*p)->name, n[2])) {
                ess_filter *f = *p;
                ess_user *u;
                ess_access *x;
                *p = f->next;
                for (u = ess.users; u; u = u->next)
                    for (x = u->accesses; x; x = x->next)
                        if (ess_eq(x->app, n[0]) && ess_eq(x->db, n[1]) && ess_eq(x->filter, f->name)) x->filter[0] = 0;
                ess_kv_free(&f->rows);
                ess_kv_free(&f->assigned);
                free(f);
                return 1;
            }
        }
        ess_result_msg(r, 2, 1051067, "Filter %s does not exist", n[2]);
        return 0;
    }
    if (accept(k, "calculation")) {
        int rc;
        c = dotted(k, n);
        if (c < 2) return syntax(r, k);
        if (!need(r, s, n[0], c == 3 ? n[1] : "", ESS_ACC_DBDESIGN)) return 0;
        rc = ess_object_delete(ESS_OBJ_CALCSCRIPT, n[0], c == 3 ? n[1] : "", c == 3 ? n[2] : n[1]);
        if (rc) { ess_result_msg(r, 2, rc, "Calculation %s could not be dropped", c == 3 ? n[2] : n[1]); return 0; }
        return 1;
    }
    if (accept(k, "location")) {
        char key[3 * ESS_NAME + 3];
        if (!accept(k, "alias") || dotted(k, n) != 3) return syntax(r, k);
        snprintf(key, sizeof key, "%s\t%s\t%s", n[0], n[1], n[2]);
        if (!ess_kv_del(&ess.location_aliases, key)) {
            ess_result_msg(r, 2, 1051080, "Location alias %s does not exist", n[2]);
            return 0;
        }
        return 1;
    }
    if (accept(k, "macro") || accept(k, "function")) {
        int f = ess_eq(k->t[k->i - 1], "function");
        ess_kv **list;
        const char *name;
        c = dotted(k, n);
        if (c < 1) return syntax(r, k);
        if (c == 2) {
            ess_app *a = ess_app_find(n[0]);
            if (!a) return noapp(r, n[0]);
            list = f ? &a->functions : &a->macros;
            name = n[1];
        } else {
            list = f ? &ess.functions : &ess.macros;
            name = n[0];
        }
        accept(k, "cascade");
        if (!ess_kv_del(list, name)) {
            ess_result_msg(r, 2, ESS_ERR_NOOBJ, "%s %s does not exist", f ? "Function" : "Macro", name);
            return 0;
        }
        return 1;
    }
    if (accept(k, "replicated") || accept(k, "transparent") || accept(k, "linked")) {
        /* drop <type> partition 'a'.'d' to|from 'ta'.'td' [at 'host'] [force] */
        char type[ESS_NAME], t[3][ESS_NAME], host[ESS_NAME] = "localhost", key[6 * ESS_NAME + 8];
        int to;
        ess_copy(type, k->t[k->i - 1]);
        if (!accept(k, "partition") || dotted(k, n) != 2) return syntax(r, k);
        if (accept(k, "to")) to = 1; else if (accept(k, "from")) to = 0; else return syntax(r, k);
        if (dotted(k, t) != 2) return syntax(r, k);
        if (accept(k, "at")) { if (at_end(k)) return syntax(r, k); ess_copy(host, next(k)); }
        accept(k, "force");
        if (!at_end(k)) return syntax(r, k);
        if (to) snprintf(key, sizeof key, "%s\t%s\t%s\t%s\t%s\t%s", type, n[0], n[1], host, t[0], t[1]);
        else snprintf(key, sizeof key, "%s\t%s\t%s\t%s\t%s\t%s", type, t[0], t[1], host, n[0], n[1]);
        if (!ess_kv_del(&ess.partitions, key)) {
            ess_result_msg(r, 2, 1023041, "Partition does not exist");
            return 0;
        }
        return 1;
    }
    return syntax(r, k);
}

/* ---------------------------------------------------------------- alter */

/* logout session / kill request: all | <id> | by user 'u' [on ...] | on application 'a' | on database 'a'.'d' */
static int sessions_act(ess_result *r, ess_session *s, toks *k, int kill)
{
    char user[ESS_NAME] = "", app[ESS_NAME] = "", db[ESS_NAME] = "", n[3][ESS_NAME];
    int id = -1, all = 0, count = 0;
    ess_session *x;
    if (!need(r, s, "", "", ESS_ACC_SUPER)) return 0;
    if (accept(k, "all")) all = 1;
    else if (!at_end(k) && isdigit((unsigned char) peek(k)[0])) id = atoi(next(k));
    else {
        if (accept(k, "by")) {
            if (!accept(k, "user") || dotted(k, n) != 1) return syntax(r, k);
            ess_copy(user, n[0]);
        }
        if (accept(k, "on")) {
            if (accept(k, "application")) {
                if (dotted(k, n) != 1) return syntax(r, k);
                ess_copy(app, n[0]);
            } else if (accept(k, "database")) {
                if (dotted(k, n) != 2) return syntax(r, k);
                ess_copy(app, n[0]);
                ess_copy(db, n[1]);
            } else return syntax(r, k);
        }
        if (!*user && !*app) return syntax(r, k);
    }
    accept(k, "force");
    if (!at_end(k)) return syntax(r, k);
    for (x = ess.sessions; x; x = x->next) {
        if (x->local || x->killed) continue;
        if (id >= 0 && x->id != id) continue;
        if (*user && !ess_eq(user, x->user)) continue;
        if (*app && !ess_eq(app, x->app)) continue;
        if (*db && !ess_eq(db, x->db)) continue;
        if (!all && id < 0 && !*user && !*app) continue;
        if (kill) {
            x->request[0] = 0;
        } else {
            if (x == s) continue;   /* a session does not log itself off */
            x->killed = 1;
        }
        count++;
    }
    if (id >= 0 && !count) {
        ess_result_msg(r, 2, 1051150, "Session %d does not exist", id);
        return 0;
    }
    ess_result_msg(r, 0, 1051151, "%d session(s) %s", count, kill ? "had their requests terminated" : "logged off");
    return 1;
}

static int do_alter_system(ess_result *r, ess_session *s, toks *k)
{
    char n[3][ESS_NAME];
    if (accept(k, "load") || accept(k, "unload")) {
        int load = ess_eq(k->t[k->i - 1], "load");
        ess_app *a;
        if (!accept(k, "application")) return syntax(r, k);
        if (accept(k, "all")) {
            for (a = ess.apps; a; a = a->next) ess_app_load(a, load);
            return 1;
        }
        if (dotted(k, n) != 1) return syntax(r, k);
        if (!(a = ess_app_find(n[0]))) return noapp(r, n[0]);
        if (!need(r, s, n[0], "", ESS_ACC_READ)) return 0;
        if (load && ess_eq(kv(a->settings, "startup", "TRUE"), "FALSE")) {
            ess_result_msg(r, 2, 1051070, "Application %s is not allowed to start", n[0]);
            return 0;
        }
        ess_app_load(a, load);
        ess_log(n[0], "", s->user, 0, load ? 1054014 : 1054005, "Application %s %s", n[0], load ? "loaded" : "unloaded");
        return 1;
    }
    if (accept(k, "logout")) {
        if (!accept(k, "session")) return syntax(r, k);
        return sessions_act(r, s, k, 0);
    }
    if (accept(k, "kill")) {
        if (!accept(k, "request")) return syntax(r, k);
        return sessions_act(r, s, k, 1);
    }
    if (!need(r, s, "", "", ESS_ACC_SUPER)) return 0;
    if (accept(k, "add") || accept(k, "drop")) {
        int add = ess_eq(k->t[k->i - 1], "add");
        if (!accept(k, "variable") || at_end(k)) return syntax(r, k);
        ess_copy(n[0], next(k));
        if (add) {
            if (at_end(k)) return syntax(r, k);
            ess_kv_set(&ess.variables, n[0], next(k));
        } else if (!ess_kv_del(&ess.variables, n[0])) {
            ess_result_msg(r, 2, 1051140, "Variable %s does not exist", n[0]);
            return 0;
        }
        return 1;
    }
    if (accept(k, "set")) {
        char name[ESS_NAME];
        if (accept(k, "variable")) {
            if (at_end(k)) return syntax(r, k);
            ess_copy(name, next(k));
            if (!ess_kv_find(ess.variables, name)) {
                ess_result_msg(r, 2, 1051140, "Variable %s does not exist", name);
                return 0;
            }
            if (at_end(k)) return syntax(r, k);
            ess_kv_set(&ess.variables, name, next(k));
            return 1;
        }
        k->i--;
        return alter_setting(r, k, &ess.settings);
    }
    if (accept(k, "clear")) {
        if (!accept(k, "logfile")) return syntax(r, k);
        ess.log_len = 0;
        if (ess.log) ess.log[0] = 0;
        return 1;
    }
    if (accept(k, "sync")) {
        if (!accept(k, "security_backup")) return syntax(r, k);
        ess.security_sync++;
        return 1;
    }
    if (accept(k, "delete")) {
        char key[ESS_NAME + 20];
        if (!accept(k, "export_directory") || at_end(k)) return syntax(r, k);
        snprintf(key, sizeof key, "export_directory:%s", next(k));
        if (!ess_kv_del(&ess.settings, key)) {
            ess_result_msg(r, 2, ESS_ERR_NOOBJ, "Export directory %s does not exist", key + 17);
            return 0;
        }
        return 1;
    }
    return syntax(r, k);
}

/* value with its tab-joined field i replaced by v, malloc'd. */
static char *part_with(const char *value, int i, const char *v)
{
    const char *b = value, *e;
    char *out = NULL;
    for (; i > 0 && b; i--) b = strchr(b, '\t') ? strchr(b, '\t') + 1 : NULL;
    if (!b) return strdup(value);
    e = strchr(b, '\t');
    if (asprintf(&out, "%.*s%s%s", (int) (b - value), value, v, e ? e : "") < 0) return strdup(value);
    return out;
}

/* alter <type> partition 'a'.'d' to|from 'ta'.'td' [at 'host'] set hostname|application|database as 'new'
   instead of 'old' [direction single|all] | set connect as 'u' identified by 'p': application and database
   are the first database's side (the source when to), hostname the partition's host; the partition the
   statement names, with the old value on that side, takes the new one (direction all: on each of its
   sides naming the old value); connect sets the login to the second database. For application and
   hostname the databases named may already be the new ones: the partition with the type, host and
   applications named is meant, the one naming the most of the databases named when several are. */
static int alter_partition(ess_result *r, ess_session *s, toks *k)
{
    char n[3][ESS_NAME], t[3][ESS_NAME], type[ESS_NAME], host[ESS_NAME] = "localhost", now[ESS_NAME], old[ESS_NAME];
    char f[6][1024], g[6][1024], key[6 * 1024 + 8];
    int to, slot = -1, all = 0, best = -1, m, i;
    ess_kv *x, *y, *p = NULL;
    ess_copy(type, k->t[k->i - 1]);
    if (!accept(k, "partition") || dotted(k, n) != 2) return syntax(r, k);
    if (accept(k, "to")) to = 1; else if (accept(k, "from")) to = 0; else return syntax(r, k);
    if (dotted(k, t) != 2) return syntax(r, k);
    if (accept(k, "at")) { if (at_end(k)) return syntax(r, k); ess_copy(host, next(k)); }
    if (!accept(k, "set")) return syntax(r, k);
    if (accept(k, "connect")) {
        if (!accept(k, "as") || at_end(k)) return syntax(r, k);
        ess_copy(now, next(k));
        if (!accept(k, "identified")) return syntax(r, k);
        accept(k, "by");
        if (at_end(k)) return syntax(r, k);
        ess_copy(old, next(k));
    } else {
        if (accept(k, "hostname")) slot = 3;
        else if (accept(k, "application")) slot = to ? 1 : 4;
        else if (accept(k, "database")) slot = to ? 2 : 5;
        else return syntax(r, k);
        if (!accept(k, "as") || at_end(k)) return syntax(r, k);
        ess_copy(now, next(k));
        if (!accept(k, "instead") || !accept(k, "of") || at_end(k)) return syntax(r, k);
        ess_copy(old, next(k));
        if (accept(k, "direction") && !accept(k, "single")) { if (!accept(k, "all")) return syntax(r, k); all = 1; }
    }
    if (!at_end(k)) return syntax(r, k);
    if (!ess_db_find(n[0], n[1])) return nodb(r, n[0], n[1]);
    if (!need(r, s, n[0], n[1], ESS_ACC_DBDESIGN)) return 0;
    snprintf(key, sizeof key, "%s\t%s\t%s\t%s\t%s\t%s", type, to ? n[0] : t[0], to ? n[1] : t[1], host,
             to ? t[0] : n[0], to ? t[1] : n[1]);
    split_tabs(key, f, 6);
    if (slot >= 0) snprintf(f[slot], sizeof f[slot], "%s", old);
    for (x = ess.partitions; x; x = x->next) {
        split_tabs(x->name, g, 6);
        for (m = 0, i = 0; i < 6; i++) m += ess_eq(f[i], g[i]);
        if (m > best && (m == 6 || ((slot == 1 || slot == 3 || slot == 4) && ess_eq(f[0], g[0]) &&
                                     ess_eq(f[1], g[1]) && ess_eq(f[3], g[3]) && ess_eq(f[4], g[4])))) {
            best = m;
            p = x;
        }
    }
    if (p && slot < 0) {
        char *v = part_with(p->value, to ? 2 : 8, now);
        free(p->value);
        p->value = part_with(v, to ? 10 : 9, old);
        free(v);
        return 1;
    }
    if (p) {
        /* the key's fields: 1 2 source app and db, 3 host, 4 5 target app and db */
        split_tabs(p->name, f, 6);
        for (i = 1; i < 6; i++)
            if (all ? i % 3 == slot % 3 && ess_eq(f[i], old) : i == slot) snprintf(f[i], sizeof f[i], "%s", now);
        snprintf(key, sizeof key, "%s\t%s\t%s\t%s\t%s\t%s", f[0], f[1], f[2], f[3], f[4], f[5]);
    }
    if (!p || (all && ess_eq(key, p->name))) {
        ess_result_msg(r, 2, 1023041, "Partition does not exist");
        return 0;
    }
    if ((y = ess_kv_find(ess.partitions, key)) && y != p) {
        ess_result_msg(r, 2, ESS_ERR_EXISTS, "Partition already exists");
        return 0;
    }
    free(p->name);
    p->name = strdup(key);
    return 1;
}

static int do_alter(ess_result *r, ess_session *s, toks *k)
{
    char n[3][ESS_NAME], m[3][ESS_NAME];
    if (accept(k, "system")) return do_alter_system(r, s, k);
    if (accept(k, "replicated") || accept(k, "transparent") || accept(k, "linked")) return alter_partition(r, s, k);
    if (accept(k, "application")) {
        ess_app *a;
        if (dotted(k, n) != 1) return syntax(r, k);
        if (!(a = ess_app_find(n[0]))) return noapp(r, n[0]);
        if (!need(r, s, n[0], "", ESS_ACC_APPDESIGN)) return 0;
        if (accept(k, "rename")) {
            int rc;
            if (!accept(k, "to") || dotted(k, m) != 1) return syntax(r, k);
            rc = ess_app_rename(n[0], m[0]);
            if (rc) { ess_result_msg(r, 2, rc, "Application %s already exists", m[0]); return 0; }
            return 1;
        }
        if (accept(k, "load") || accept(k, "unload")) {
            int load = ess_eq(k->t[k->i - 1], "load");
            ess_db *d;
            if (!accept(k, "database")) return syntax(r, k);
            if (accept(k, "all")) {
                for (d = a->dbs; d; d = d->next) d->loaded = load;
                if (load) ess_app_load(a, 1);
                return 1;
            }
            if (dotted(k, m) != 1) return syntax(r, k);
            if (!(d = ess_db_find(n[0], m[0]))) return nodb(r, n[0], m[0]);
            if (load) {
                if (ess_eq(kv(d->settings, "startup", "TRUE"), "FALSE")) {
                    ess_result_msg(r, 2, 1051070, "Database %s is not allowed to start", m[0]);
                    return 0;
                }
                if (!a->loaded) ess_app_load(a, 1);
            }
            d->loaded = load;
            return 1;
        }
        if (accept(k, "add") || accept(k, "drop")) {
            int add = ess_eq(k->t[k->i - 1], "add");
            if (!accept(k, "variable") || at_end(k)) return syntax(r, k);
            ess_copy(m[0], next(k));
            if (add) {
                if (at_end(k)) return syntax(r, k);
                ess_kv_set(&a->variables, m[0], next(k));
            } else if (!ess_kv_del(&a->variables, m[0])) {
                ess_result_msg(r, 2, 1051140, "Variable %s does not exist", m[0]);
                return 0;
            }
            return 1;
        }
        if (accept(k, "clear")) {
            /* drops the application's entries from the log */
            char tag[ESS_NAME + 8];
            const char *p;
            size_t w = 0;
            if (!accept(k, "logfile")) return syntax(r, k);
            snprintf(tag, sizeof tag, "]Local/%s/", a->name);
            for (p = ess.log ? ess.log : ""; *p; ) {
                const char *e = strstr(p, "\n\n");
                size_t n = e ? (size_t) (e - p) + 2 : strlen(p);
                if (!memmem(p, n, tag, strlen(tag))) {
                    memmove(ess.log + w, p, n);
                    w += n;
                }
                p += n;
            }
            if (ess.log) ess.log[w] = 0;
            ess.log_len = w;
            return 1;
        }
        return alter_setting(r, k, &a->settings);
    }
    if (accept(k, "database")) {
        ess_db *d;
        if (dotted(k, n) != 2) return syntax(r, k);
        if (!(d = ess_db_find(n[0], n[1]))) return nodb(r, n[0], n[1]);
        if (!need(r, s, n[0], n[1], ESS_ACC_DBDESIGN)) return 0;
        if (accept(k, "rename")) {
            int rc;
            if (!accept(k, "to") || dotted(k, m) != 1) return syntax(r, k);
            rc = ess_db_rename(n[0], n[1], m[0]);
            if (rc) { ess_result_msg(r, 2, rc, "Database %s already exists", m[0]); return 0; }
            return 1;
        }
        if (accept(k, "add") || accept(k, "drop")) {
            int add = ess_eq(k->t[k->i - 1], "add");
            if (accept(k, "variable")) {
                if (at_end(k)) return syntax(r, k);
                ess_copy(m[0], next(k));
                if (add) {
                    if (at_end(k)) return syntax(r, k);
                    ess_kv_set(&d->variables, m[0], next(k));
                } else if (!ess_kv_del(&d->variables, m[0])) {
                    ess_result_msg(r, 2, 1051140, "Variable %s does not exist", m[0]);
                    return 0;
                }
                return 1;
            }
            if (accept(k, "disk")) {
                char key[ESS_NAME + 8];
                if (!accept(k, "volume") || at_end(k)) return syntax(r, k);
                snprintf(key, sizeof key, "volume:%s", next(k));
                if (add) ess_kv_set(&d->settings, key, "0\t3\t2097152");
                else ess_kv_del(&d->settings, key);
                return 1;
            }
            return syntax(r, k);
        }
        if (accept(k, "set") && accept(k, "disk")) {
            /* a volume's value: "partition size kb (0 unlimited)\tfile type (1 index, 2 data, 3 both)\tmax file size kb" */
            char key[ESS_NAME + 8], val[64];
            long size = 0, max = 2097152;
            int type = 3;
            ess_kv *v;
            if (!accept(k, "volume") || at_end(k)) return syntax(r, k);
            snprintf(key, sizeof key, "volume:%s", next(k));
            if ((v = ess_kv_find(d->settings, key))) sscanf(v->value, "%ld\t%d\t%ld", &size, &type, &max);
            while (!at_end(k)) {
                if (accept(k, "partition_size")) {
                    if (accept(k, "unlimited")) size = 0; else if (at_end(k)) return syntax(r, k); else size = atol(next(k));
                } else if (accept(k, "file_type")) {
                    if (accept(k, "index")) type = 1; else if (accept(k, "data")) type = 2;
                    else if (accept(k, "index_data")) type = 3; else return syntax(r, k);
                } else if (accept(k, "file_size")) {
                    if (at_end(k)) return syntax(r, k);
                    max = atol(next(k));
                } else if (!(accept(k, "kb") || accept(k, "mb"))) {
                    return syntax(r, k);
                }
            }
            snprintf(val, sizeof val, "%ld\t%d\t%ld", size, type, max);
            ess_kv_set(&d->settings, key, val);
            return 1;
        } else if (ess_eq(k->t[k->i - 1], "set")) {
            k->i--;
        }
        if (accept(k, "enable") || accept(k, "disable")) {
            k->i--;
            return alter_setting(r, k, &d->settings);
        }
        return alter_setting(r, k, &d->settings);
    }
    if (accept(k, "user") || accept(k, "group")) {
        int g = ess_eq(k->t[k->i - 1], "group");
        ess_user *u;
        if (dotted(k, n) != 1) return syntax(r, k);
        if (!(u = ess_user_find(n[0], g))) {
            ess_result_msg(r, 2, ESS_ERR_NOUSER, "%s %s does not exist", g ? "Group" : "User", n[0]);
            return 0;
        }
        /* Users may change their own password; all else needs a supervisor. */
        if (!(ess_eq(n[0], s->user) && !g && ess_eq(peek(k), "set") && k->i + 1 < k->n && ess_eq(k->t[k->i + 1], "password"))
            && !need(r, s, "", "", ESS_ACC_SUPER)) return 0;
        while (!at_end(k)) {
            if (accept(k, "set")) {
                if (accept(k, "password")) {
                    if (at_end(k)) return syntax(r, k);
                    ess_copy(u->password, next(k));
                    u->change_password = 0;
                } else if (accept(k, "password_reset_days")) {
                    if (accept(k, "immediate")) u->change_password = 1;
                    else if (at_end(k)) return syntax(r, k);
                    else u->password_reset_days = atoi(next(k));
                } else if (accept(k, "comment") || accept(k, "description")) {
                    if (at_end(k)) return syntax(r, k);
                    ess_copy(u->description, next(k));
                } else if (accept(k, "type")) {
                    /* set type native | external [protocol 'p'] [identified by 'connection parameter'] */
                    if (at_end(k)) return syntax(r, k);
                    u->protocol = !ess_eq(next(k), "native");
                    if (accept(k, "protocol")) { if (at_end(k)) return syntax(r, k); next(k); }
                    if (accept(k, "identified")) {
                        accept(k, "by");
                        if (at_end(k)) return syntax(r, k);
                        ess_copy(u->conn_param, next(k));
                    }
                } else if (accept(k, "email")) {
                    if (at_end(k)) return syntax(r, k);
                    ess_copy(u->email, next(k));
                } else return syntax(r, k);
            } else if (accept(k, "enable")) {
                u->disabled = 0;
                u->failed_logins = 0;
            } else if (accept(k, "disable")) {
                u->disabled = 1;
            } else if (accept(k, "add") || accept(k, "drop")) {
                int add = ess_eq(k->t[k->i - 1], "add");
                ess_user *o;
                if (accept(k, "to") || accept(k, "from")) ;
                if (accept(k, "group")) {
                    if (dotted(k, m) != 1) return syntax(r, k);
                    o = ess_user_find(m[0], 1);
                } else if (accept(k, "user")) {
                    if (dotted(k, m) != 1) return syntax(r, k);
                    o = ess_user_find(m[0], 0);
                } else return syntax(r, k);
                if (!o) {
                    ess_result_msg(r, 2, ESS_ERR_NOUSER, "%s does not exist", m[0]);
                    return 0;
                }
                if (add) {
                    ess_kv_set(&u->groups, o->name, "");
                    ess_kv_set(&o->groups, u->name, "");
                } else {
                    ess_kv_del(&u->groups, o->name);
                    ess_kv_del(&o->groups, u->name);
                }
            } else if (accept(k, "rename")) {
                ess_user *v;
                if (!accept(k, "to") || dotted(k, m) != 1) return syntax(r, k);
                if (ess_user_find(m[0], -1)) {
                    ess_result_msg(r, 2, ESS_ERR_EXISTS, "%s already exists", m[0]);
                    return 0;
                }
                for (v = ess.users; v; v = v->next) {
                    ess_kv *x = ess_kv_find(v->groups, u->name);
                    if (x) { free(x->name); x->name = strdup(m[0]); }
                }
                {
                    ess_session *x;
                    for (x = ess.sessions; x; x = x->next) if (ess_eq(x->user, u->name)) ess_copy(x->user, m[0]);
                }
                ess_copy(u->name, m[0]);
            } else if (accept(k, ",")) {
            } else return syntax(r, k);
        }
        return 1;
    }
    return syntax(r, k);
}

/* ---------------------------------------------------------------- grant */

/* grant <access> on system|application 'a'|database 'a'.'d' to 'u'; grant filter 'a'.'d'.'f' to 'u';
   grant execute 'a'.'d'.'c' / execute any on database 'a'.'d' to 'u' */
static int do_grant(ess_result *r, ess_session *s, toks *k)
{
    char n[3][ESS_NAME], who[ESS_NAME], app[ESS_NAME] = "", db[ESS_NAME] = "", filter[ESS_NAME] = "", calc[ESS_NAME] = "";
    int acc = -1, sys = 0;
    ess_user *u;
    ess_access *x;
    if (!need(r, s, "", "", ESS_ACC_SUPER)) return 0;
    if (accept(k, "filter")) {
        if (dotted(k, n) != 3) return syntax(r, k);
        ess_copy(app, n[0]); ess_copy(db, n[1]); ess_copy(filter, n[2]);
        {
            ess_db *d = ess_db_find(app, db);
            ess_filter *f;
            if (!d) return nodb(r, app, db);
            for (f = d->filters; f && !ess_eq(f->name, filter); f = f->next) ;
            if (!f) { ess_result_msg(r, 2, 1051067, "Filter %s does not exist", filter); return 0; }
        }
    } else {
        if (at_end(k)) return syntax(r, k);
        acc = access_value(peek(k));
        if (acc < 0) return syntax(r, k);
        next(k);
        if (ess_eq(k->t[k->i - 1], "execute") && !ess_eq(peek(k), "on")) {
            if (accept(k, "any")) ess_copy(calc, "*");
            else if (dotted(k, n) == 3) { ess_copy(calc, n[2]); ess_copy(app, n[0]); ess_copy(db, n[1]); }
            else return syntax(r, k);
        }
        if (accept(k, "on")) {
            if (accept(k, "system")) sys = 1;
            else if (accept(k, "application")) { if (dotted(k, n) != 1) return syntax(r, k); ess_copy(app, n[0]); }
            else if (accept(k, "database")) { if (dotted(k, n) != 2) return syntax(r, k); ess_copy(app, n[0]); ess_copy(db, n[1]); }
            else return syntax(r, k);
        } else if (!*calc) {
            sys = 1;
        }
        if (*app && !ess_app_find(app)) return noapp(r, app);
        if (*db && !ess_db_find(app, db)) return nodb(r, app, db);
    }
    if (!accept(k, "to") || dotted(k, n) != 1) return syntax(r, k);
    ess_copy(who, n[0]);
    if (!(u = ess_user_find(who, -1))) {
        ess_result_msg(r, 2, ESS_ERR_NOUSER, "User or group %s does not exist", who);
        return 0;
    }
    if (sys) { u->access = acc; return 1; }
    x = ess_access_get(u, app, db, 1);
    if (*filter) ess_copy(x->filter, filter);
    else if (*calc) ess_copy(x->calcs, calc);
    else x->access = acc;
    return 1;
}

/* ---------------------------------------------------------------- execute, export, import */

/* A calc script is checked for balanced parentheses and FIX/ENDFIX pairs, and each statement
   must end with ';'. Returns 0 if fine, else an error message in r. */
static int calc_check(ess_result *r, const char *text)
{
    int depth = 0, fix = 0;
    const char *p;
    char last = ';';
    for (p = text; *p; p++) {
        if (*p == '/' && p[1] == '*') {
            const char *e = strstr(p + 2, "*/");
            if (!e) break;
            p = e + 1;
            continue;
        }
        if (*p == '"') {
            const char *e = strchr(p + 1, '"');
            if (!e) { ess_result_msg(r, 2, 1200315, "Unterminated string in calc script"); return 1; }
            p = e;
            last = '"';
            continue;
        }
        if (*p == '(') depth++;
        else if (*p == ')') { if (--depth < 0) break; }
        if (!isspace((unsigned char) *p)) last = *p;
        if ((p == text || !isalnum((unsigned char) p[-1])) && strncasecmp(p, "ENDFIX", 6) == 0) fix--;
        else if ((p == text || !isalnum((unsigned char) p[-1])) && strncasecmp(p, "FIX", 3) == 0 && !isalnum((unsigned char) p[3])) fix++;
    }
    if (depth != 0) { ess_result_msg(r, 2, 1200316, "Unbalanced parentheses in calc script"); return 1; }
    if (fix != 0) { ess_result_msg(r, 2, 1200317, "FIX without matching ENDFIX in calc script"); return 1; }
    if (last != ';' && last != ')' ) {
        /* A statement that is not ended by ';'. ENDFIX itself needs none. */
        size_t l = strlen(text);
        while (l && isspace((unsigned char) text[l - 1])) l--;
        if (!(l >= 6 && strncasecmp(text + l - 6, "ENDFIX", 6) == 0)) {
            ess_result_msg(r, 2, 1200318, "Statement not terminated by ';' in calc script");
            return 1;
        }
    }
    return 0;
}

int ess_calc_verify(const char *text, char *err, size_t cap)
{
    ess_result *r = calloc(1, sizeof *r);
    int rc = calc_check(r, text);
    if (rc && err) snprintf(err, cap, "%s", r->msgs[0].text);
    ess_result_free(r);
    return rc ? 1200316 : 0;
}

/* Runs calc text on a database: CLEARBLOCK and CLEARDATA change the blocks; all else calculates. */
static int run_calc(ess_result *r, ess_session *s, ess_db *d, const char *text)
{
    char up[8192];
    size_t i;
    double t0 = ess_clock();
    if (calc_check(r, text)) return 0;
    if (!d->loaded) { d->loaded = 1; if (!d->app->loaded) ess_app_load(d->app, 1); }
    for (i = 0; text[i] && i < sizeof up - 1; i++) up[i] = toupper((unsigned char) text[i]);
    up[i] = 0;
    /* The blocks are the input blocks (those of the stored cells) and the non-input blocks, the
       upper-level ones that the last calculation made. */
    if (strstr(up, "CLEARBLOCK UPPER")) { d->blocks -= d->upper_blocks; d->noninput_blocks -= d->upper_blocks; d->upper_blocks = 0; }
    else if (strstr(up, "CLEARBLOCK NONINPUT")) { d->blocks -= d->noninput_blocks; d->noninput_blocks = 0; d->upper_blocks = 0; }
    else if (strstr(up, "CLEARBLOCK ALL") || strstr(up, "CLEARDATA")) { ess_db_clear(d); }
    else if (strstr(up, "CLEARBLOCK EMPTY")) { /* every block kept holds cells */ }
    else if (d->data_loaded) {
        /* A calculation makes the upper-level blocks above the input blocks, in addition to them. */
        d->blocks -= d->noninput_blocks;
        d->upper_blocks = d->noninput_blocks = ess_cells_upper_blocks ? ess_cells_upper_blocks(d) : 0;
        d->blocks += d->upper_blocks;
        d->data_loaded = 2;
    }
    {
        /* the database's last calculation request (EssCoreJni.getDatabaseInfo) */
        char req[ESS_NAME + 48];
        snprintf(req, sizeof req, "%s\t%ld\t%ld", s->user, (long) s->request_time, (long) time(NULL));
        ess_kv_set(&d->settings, "request:1", req);
    }
    ess_log(d->app->name, d->name, s->user, 0, 1012555, "Calculation executed on %s.%s. Time : [%.6f] seconds",
            d->app->name, d->name, ess_clock() - t0);
    ess_result_msg(r, 0, 1012555, "Calculation executed");
    return 1;
}

static int do_execute(ess_result *r, ess_session *s, toks *k)
{
    char n[3][ESS_NAME], m[3][ESS_NAME];
    int c;
    ess_db *d;
    if (!accept(k, "calculation")) return syntax(r, k);
    if (accept(k, "default")) {
        if (!accept(k, "on") || (accept(k, "database"), dotted(k, n)) != 2) return syntax(r, k);
        if (!(d = ess_db_find(n[0], n[1]))) return nodb(r, n[0], n[1]);
        if (!need(r, s, n[0], n[1], ESS_ACC_CALC)) return 0;
        return run_calc(r, s, d, d->default_calc ? d->default_calc : "CALC ALL;");
    }
    if (at_end(k)) return syntax(r, k);
    /* 'text' on 'a'.'d' (a single quoted token followed by on), or 'a'.'d'.'calc' / 'a'.'calc' on database d */
    if (k->i + 1 < k->n && ess_eq(k->t[k->i + 1], "on")) {
        const char *text = next(k);
        accept(k, "on");
        accept(k, "database");
        if (dotted(k, n) != 2) return syntax(r, k);
        if (!(d = ess_db_find(n[0], n[1]))) return nodb(r, n[0], n[1]);
        if (!need(r, s, n[0], n[1], ESS_ACC_CALC)) return 0;
        return run_calc(r, s, d, text);
    }
    c = dotted(k, n);
    if (c == 3) {
        ess_object *o;
        if (!(d = ess_db_find(n[0], n[1]))) return nodb(r, n[0], n[1]);
        if (!need(r, s, n[0], n[1], ESS_ACC_CALC)) return 0;
        o = ess_object_find(ESS_OBJ_CALCSCRIPT, n[0], n[1], n[2]);
        if (!o) { ess_result_msg(r, 2, ESS_ERR_NOOBJ, "Calculation %s does not exist", n[2]); return 0; }
        return run_calc(r, s, d, o->data);
    }
    if (c == 2 && accept(k, "on")) {
        ess_object *o;
        accept(k, "database");
        if (at_end(k)) return syntax(r, k);
        ess_copy(m[0], next(k));
        if (!(d = ess_db_find(n[0], m[0]))) return nodb(r, n[0], m[0]);
        if (!need(r, s, n[0], m[0], ESS_ACC_CALC)) return 0;
        o = ess_object_find(ESS_OBJ_CALCSCRIPT, n[0], "", n[1]);
        if (!o) { ess_result_msg(r, 2, ESS_ERR_NOOBJ, "Calculation %s does not exist", n[1]); return 0; }
        return run_calc(r, s, d, o->data);
    }
    return syntax(r, k);
}

/* An LRO export directory: an absolute path as given, else under the server's export directory. */
static void lro_dir(const char *name, char *out, size_t cap)
{
    if (name[0] == '/') {
        snprintf(out, cap, "%s", name);
    } else {
        snprintf(out, cap, "%s/essserver-export", getenv("TMPDIR") ? getenv("TMPDIR") : "/tmp");
        mkdir(out, 0777);
        snprintf(out + strlen(out), cap - strlen(out), "/%s", name);
    }
    mkdir(out, 0777);
}

/* A data file: an absolute path as given, else a plain name in the server's export directory, which is
   then listed. */
static void data_file(const char *name, char *out, size_t cap)
{
    char key[560];
    if (name[0] == '/') {
        snprintf(out, cap, "%s", name);
        return;
    }
    snprintf(out, cap, "%s/essserver-export", getenv("TMPDIR") ? getenv("TMPDIR") : "/tmp");
    mkdir(out, 0777);
    snprintf(key, sizeof key, "export_directory:%s", out);
    ess_kv_set(&ess.settings, key, "");
    snprintf(out + strlen(out), cap - strlen(out), "/%s", name);
}

static int do_export(ess_result *r, ess_session *s, toks *k)
{
    char n[3][ESS_NAME], file[2200], *cells;
    ess_db *d;
    FILE *f;
    int what;
    if (!accept(k, "database") || dotted(k, n) != 2) return syntax(r, k);
    if (!(d = ess_db_find(n[0], n[1]))) return nodb(r, n[0], n[1]);
    if (!need(r, s, n[0], n[1], ESS_ACC_READ)) return 0;
    if (accept(k, "lro")) {
        /* export database 'a'.'d' lro to server|local directory 'dir': an index file plus one file per file object */
        ess_lro *l;
        char dir[1024];
        if (!accept(k, "to") || !(accept(k, "server") || accept(k, "local")) || !accept(k, "directory") || at_end(k))
            return syntax(r, k);
        lro_dir(next(k), dir, sizeof dir);
        snprintf(file, sizeof file, "%s/lro.exp", dir);
        f = fopen(file, "w");
        if (!f) { ess_result_msg(r, 2, ESS_ERR_FAILED, "Cannot write %s", file); return 0; }
        for (l = d->lros; l; l = l->next) {
            char data[64] = "";
            if (l->type == 1 && l->data) {
                snprintf(data, sizeof data, "lro%d.dat", l->id);
                snprintf(file, sizeof file, "%s/%s", dir, data);
                ess_object_write_file(file, l->data, l->len);
            }
            fprintf(f, "%d\t%d\t%s\t%s\t%s\t%s\t%s\t%s\n", l->id, l->type, l->user, l->members, l->object,
                    l->desc, data, l->note ? l->note : "");
        }
        fclose(f);
        return 1;
    }
    /* export database 'a'.'d' all|level0|input data [in columns] to data_file 'f': the cells, as records
       that a data load reads back (the same in columns) */
    if (!(accept(k, "all") || accept(k, "level0") || accept(k, "input"))) return syntax(r, k);
    what = ess_eq(k->t[k->i - 1], "level0") ? 1 : ess_eq(k->t[k->i - 1], "input") ? 2 : 0;
    if (!accept(k, "data")) return syntax(r, k);
    if (accept(k, "in")) { if (!accept(k, "columns")) return syntax(r, k); }
    if (!accept(k, "to") || !accept(k, "data_file") || at_end(k)) return syntax(r, k);
    data_file(next(k), file, sizeof file);
    cells = ess_cells_export ? ess_cells_export(d, what) : NULL;
    if (!cells) { ess_result_msg(r, 2, ESS_ERR_FAILED, "Cannot read the cells of %s.%s", n[0], n[1]); return 0; }
    f = fopen(file, "w");
    if (!f) { free(cells); ess_result_msg(r, 2, ESS_ERR_FAILED, "Cannot write export file %s", file); return 0; }
    fputs(cells, f);
    fclose(f);
    free(cells);
    ess_result_msg(r, 0, 1019023, "Database %s.%s exported", n[0], n[1]);
    return 1;
}

static int do_import(ess_result *r, ess_session *s, toks *k)
{
    char n[3][ESS_NAME], file[2200], line[4096];
    ess_db *d;
    FILE *f;
    int stop = 0, rc;
    if (!accept(k, "database") || dotted(k, n) != 2) return syntax(r, k);
    if (!(d = ess_db_find(n[0], n[1]))) return nodb(r, n[0], n[1]);
    if (!need(r, s, n[0], n[1], ESS_ACC_WRITE)) return 0;
    if (accept(k, "lro")) {
        char dir[1024];
        if (!accept(k, "from") || !(accept(k, "server") || accept(k, "local")) || !accept(k, "directory") || at_end(k))
            return syntax(r, k);
        lro_dir(next(k), dir, sizeof dir);
        snprintf(file, sizeof file, "%s/lro.exp", dir);
        f = fopen(file, "r");
        if (!f) { ess_result_msg(r, 2, ESS_ERR_NOOBJ, "Cannot read %s", file); return 0; }
        while (fgets(line, sizeof line, f)) {
            ess_lro *l = calloc(1, sizeof *l), **p;
            char *t[8], *q = line;
            int i;
            line[strcspn(line, "\n")] = 0;
            for (i = 0; i < 8; i++) {
                t[i] = q;
                q = q ? strchr(q, '\t') : NULL;
                if (q) *q++ = 0;
            }
            l->id = ess.next_lro++;
            l->type = t[1] ? atoi(t[1]) : 0;
            ess_copy(l->user, t[2]);
            snprintf(l->members, sizeof l->members, "%s", t[3] ? t[3] : "");
            ess_copy(l->object, t[4]);
            ess_copy(l->desc, t[5]);
            if (t[6] && *t[6]) {
                char path[2200];
                snprintf(path, sizeof path, "%s/%s", dir, t[6]);
                ess_object_read_file(path, &l->data, &l->len);
            }
            l->note = ess_strdup(t[7]);
            l->updated = time(NULL);
            for (p = &d->lros; *p; p = &(*p)->next) ;
            *p = l;
        }
        fclose(f);
        return 1;
    }
    /* import database 'a'.'d' data from [local|server] [text] data_file 'f' (read where the export writes it) [on error abort|write to 'e'|
       append to 'e']: the file's records are loaded as a data load without rules, which stores their cells
       and records the load as the last one when it loaded. */
    if (!accept(k, "data") || !accept(k, "from")) return syntax(r, k);
    if (!accept(k, "local")) accept(k, "server");
    accept(k, "text");
    if (!accept(k, "data_file") || at_end(k)) return syntax(r, k);
    data_file(next(k), file, sizeof file);
    line[0] = 0;
    if (accept(k, "on")) {
        if (!accept(k, "error")) return syntax(r, k);
        if (accept(k, "abort")) stop = 1;
        else if (!(accept(k, "write") || accept(k, "append")) || !accept(k, "to") || at_end(k)) return syntax(r, k);
        else snprintf(line, sizeof line, "%s", next(k));
    }
    if (!at_end(k)) return syntax(r, k);
    d->loaded = 1;
    if ((rc = ess_cells_import(s, d, file, stop, line))) {
        ess_result_msg(r, 2, rc, "Data load of %s into %s.%s failed", file, n[0], n[1]);
        return 0;
    }
    return 1;
}

/* ---------------------------------------------------------------- refresh */

/* The partition of type between 'a'.'d' and 't'.'u' (the first named is the source when to); NULL with
   an error message when there is none. */
static ess_kv *partition_of(ess_result *r, const char *type, char n[3][ESS_NAME], int to, char t[3][ESS_NAME],
                            const char *host)
{
    char key[6 * ESS_NAME + 8];
    ess_kv *p;
    if (to) snprintf(key, sizeof key, "%s\t%s\t%s\t%s\t%s\t%s", type, n[0], n[1], host, t[0], t[1]);
    else snprintf(key, sizeof key, "%s\t%s\t%s\t%s\t%s\t%s", type, t[0], t[1], host, n[0], n[1]);
    if (!(p = ess_kv_find(ess.partitions, key))) ess_result_msg(r, 2, 1023041, "Partition does not exist");
    return p;
}

/* refresh replicated partition 'a'.'d' to|from 'ta'.'td' [at 'host'] all|updated data: the source areas'
   cells are copied to the target areas (every cell: no change log is kept);
   refresh outline on <type> partition 'ta'.'td' from|to 'sa'.'sd' [at 'host'] apply all | apply nothing |
   apply on dimension <what>|nothing, apply on member <what>|nothing, apply on member_property <what>|nothing |
   purge outline change_file: the outline changes go to the side the partition's outline direction names;
   refresh custom definitions [on application 'a']: the macros and functions are taken up again. */
static int do_refresh(ess_result *r, ess_session *s, toks *k)
{
    char n[3][ESS_NAME], t[3][ESS_NAME], type[ESS_NAME], host[ESS_NAME] = "localhost", v[13][1024];
    int to;
    ess_kv *p;
    if (accept(k, "custom")) {
        ess_app *a = NULL;
        if (!accept(k, "definitions")) return syntax(r, k);
        if (accept(k, "on")) {
            if (!accept(k, "application") || dotted(k, n) != 1) return syntax(r, k);
            if (!(a = ess_app_find(n[0]))) return noapp(r, n[0]);
        }
        if (!at_end(k)) return syntax(r, k);
        if (a && !need(r, s, a->name, "", ESS_ACC_READ)) return 0;
        {
            int macros = 0, functions = 0;
            ess_kv *m;
            for (m = a ? a->macros : ess.macros; m; m = m->next) macros++;
            for (m = a ? a->functions : ess.functions; m; m = m->next) functions++;
            ess_log(a ? a->name : "", "", s->user, 0, 1200445, "Custom definitions refreshed: %d macros, %d functions",
                    macros, functions);
        }
        return 1;
    }
    if (accept(k, "outline")) {
        int apply = 1;
        char options[1024] = "", *val;
        ess_db *from, *into;
        if (!accept(k, "on")) return syntax(r, k);
        if (!(accept(k, "replicated") || accept(k, "transparent") || accept(k, "linked"))) return syntax(r, k);
        ess_copy(type, k->t[k->i - 1]);
        if (!accept(k, "partition") || dotted(k, n) != 2) return syntax(r, k);
        if (accept(k, "to")) to = 1; else if (accept(k, "from")) to = 0; else return syntax(r, k);
        if (dotted(k, t) != 2) return syntax(r, k);
        if (accept(k, "at")) { if (at_end(k)) return syntax(r, k); ess_copy(host, next(k)); }
        if (accept(k, "purge")) {
            if (!accept(k, "outline") || !accept(k, "change_file")) return syntax(r, k);
            apply = 0;
        } else if (k->i + 1 < k->n && ess_eq(peek(k), "apply") && ess_eq(k->t[k->i + 1], "all")) {
            k->i += 2;
            snprintf(options, sizeof options, "dimension:add,dimension:delete,dimension:update,dimension:move,"
                     "member:add,member:delete,member:move,property:account_type,property:alias,property:calc_formula,"
                     "property:consolidation,property:currency_conversion,property:currency_category,"
                     "property:data_storage,property:uda");
        } else if (k->i + 1 < k->n && ess_eq(peek(k), "apply") && ess_eq(k->t[k->i + 1], "nothing")) {
            k->i += 2;
            apply = 0;
        } else {
            /* apply on dimension|member|member_property <words>|nothing [, apply on ...] */
            while (accept(k, "apply")) {
                char what[ESS_NAME];
                if (!accept(k, "on") || at_end(k)) return syntax(r, k);
                snprintf(what, sizeof what, "%s", ess_eq(peek(k), "member_property") ? "property" : peek(k));
                if (!accept(k, "dimension") && !accept(k, "member") && !accept(k, "member_property")) return syntax(r, k);
                while (!at_end(k) && !ess_eq(peek(k), "apply")) {
                    const char *w = next(k);
                    size_t l = strlen(options);
                    if (strcmp(w, ",") == 0 || ess_eq(w, "nothing")) continue;
                    snprintf(options + l, sizeof options - l, "%s%s:%s", l ? "," : "", what, w);
                }
            }
        }
        if (!at_end(k)) return syntax(r, k);
        if (!ess_db_find(n[0], n[1])) return nodb(r, n[0], n[1]);
        if (!ess_db_find(t[0], t[1])) return nodb(r, t[0], t[1]);
        if (!(p = partition_of(r, type, n, to, t, host))) return 0;
        split_tabs(p->value, v, 13);
        from = ess_db_find(to ? n[0] : t[0], to ? n[1] : t[1]);
        into = ess_db_find(to ? t[0] : n[0], to ? t[1] : n[1]);
        if (ess_eq(v[4], "source")) { ess_db *x = from; from = into; into = x; }
        if (!need(r, s, into->app->name, into->name, ESS_ACC_DBDESIGN)) return 0;
        if (apply && *options) {
            int rc = ess_outline_refresh ? ess_outline_refresh(from, into, options, s->user) : ESS_ERR_FAILED;
            if (rc) { ess_result_msg(r, 2, rc, "The outline of %s.%s was not refreshed", into->app->name, into->name); return 0; }
            ess_log(into->app->name, into->name, s->user, 0, 1023050, "Outline refreshed from %s.%s", from->app->name, from->name);
        }
        /* the taking side has now taken the giving outline as it is (the value's last field) */
        if (asprintf(&val, "%.*s\t%ld", (int) (strrchr(p->value, '\t') - p->value), p->value, outline_time(from)) >= 0) {
            ess_kv_set(&ess.partitions, p->name, val);
            free(val);
        }
        return 1;
    }
    if (accept(k, "replicated")) {
        ess_db *src, *tgt;
        long copied;
        char *areas[2], *maps;
        if (!accept(k, "partition") || dotted(k, n) != 2) return syntax(r, k);
        if (accept(k, "to")) to = 1; else if (accept(k, "from")) to = 0; else return syntax(r, k);
        if (dotted(k, t) != 2) return syntax(r, k);
        if (accept(k, "at")) { if (at_end(k)) return syntax(r, k); ess_copy(host, next(k)); }
        if (!(accept(k, "all") || accept(k, "updated")) || !accept(k, "data") || !at_end(k)) return syntax(r, k);
        if (!(src = ess_db_find(to ? n[0] : t[0], to ? n[1] : t[1]))) return nodb(r, to ? n[0] : t[0], to ? n[1] : t[1]);
        if (!(tgt = ess_db_find(to ? t[0] : n[0], to ? t[1] : n[1]))) return nodb(r, to ? t[0] : n[0], to ? t[1] : n[1]);
        if (!(p = partition_of(r, "replicated", n, to, t, host))) return 0;
        if (!need(r, s, src->app->name, src->name, ESS_ACC_READ) || !need(r, s, tgt->app->name, tgt->name, ESS_ACC_WRITE))
            return 0;
        areas[0] = part_field(p->value, 0);
        areas[1] = part_field(p->value, 1);
        maps = part_field(p->value, 7);
        copied = ess_cells_replicate ? ess_cells_replicate(src, tgt, areas[0], areas[1], maps) : -1;
        free(areas[0]);
        free(areas[1]);
        free(maps);
        if (copied < 0) {
            ess_result_msg(r, 2, ESS_ERR_FAILED, "Partition %s.%s to %s.%s was not replicated", src->app->name, src->name,
                           tgt->app->name, tgt->name);
            return 0;
        }
        ess_log(tgt->app->name, tgt->name, s->user, 0, 1023051, "%ld cells replicated from %s.%s", copied,
                src->app->name, src->name);
        ess_result_msg(r, 0, 1023051, "%ld cells replicated from %s.%s", copied, src->app->name, src->name);
        return 1;
    }
    return syntax(r, k);
}

/* ---------------------------------------------------------------- entry */

ess_result *ess_maxl_exec(ess_session *s, const char *stmt)
{
    ess_result *r = calloc(1, sizeof *r);
    toks k;
    int ok;
    tokenize(stmt ? stmt : "", &k);
    if (!s || s->killed) {
        ess_result_msg(r, 2, 1051021, "Your session was logged off");
        tokfree(&k);
        return r;
    }
    s->request_time = time(NULL);
    if (accept(&k, "display") || accept(&k, "query")) ok = do_display(r, s, &k);
    else if (accept(&k, "create")) ok = do_create(r, s, &k);
    else if (accept(&k, "drop")) ok = do_drop(r, s, &k);
    else if (accept(&k, "alter")) ok = do_alter(r, s, &k);
    else if (accept(&k, "grant")) ok = do_grant(r, s, &k);
    else if (accept(&k, "execute")) ok = do_execute(r, s, &k);
    else if (accept(&k, "export")) ok = do_export(r, s, &k);
    else if (accept(&k, "import")) ok = do_import(r, s, &k);
    else if (accept(&k, "refresh")) ok = do_refresh(r, s, &k);
    else ok = syntax(r, &k);
    if (ok && r->nmsgs == 0) ess_result_msg(r, 0, 1241022, "Statement executed successfully");
    tokfree(&k);
    return r;
}
