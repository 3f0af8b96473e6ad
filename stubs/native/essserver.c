/*
 * Stand-in for the OLAP server (see README.md, "Stand-ins"): the one in-memory server that the
 * five JNI libraries share, with its state, its log and the JNI helpers. See essserver.h.
 */
#include "essserver.h"

#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

ess_server ess;

static pthread_mutex_t ess_mutex;
static pthread_once_t ess_once = PTHREAD_ONCE_INIT;
static int ess_inited = 0;

static void ess_mutex_init(void)
{
    pthread_mutexattr_t a;
    pthread_mutexattr_init(&a);
    pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&ess_mutex, &a);
}

void ess_lock(void)
{
    pthread_once(&ess_once, ess_mutex_init);
    pthread_mutex_lock(&ess_mutex);
    ess_init();
}

void ess_unlock(void)
{
    pthread_mutex_unlock(&ess_mutex);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}

void ess_init(void)
{
    ess_user *u;
    ess_app *a;
    if (ess_inited) return;
    ess_inited = 1;
    ess_copy(ess.name, "localhost");
    ess.started = time(NULL);
    ess.next_session = 1;
    ess.next_lro = 1;
    u = ess_user_create("admin", 0, "password");
    u->access = ESS_ACC_SUPER;
    ess_kv_set(&ess.settings, "version", "7.1.0");
    ess_kv_set(&ess.settings, "session_idle_poll_interval", "300");
    a = ess_app_create("Sample", 0);
    ess_db_create("Sample", "Basic", 0);
    (void) a;
    ess_log("", "", "", 0, 1051051, "Server started");
}

/* ---------------------------------------------------------------- strings */

char *ess_strdup(const char *s)
{
    return strdup(s ? s : "");
}

int ess_eq(const char *a, const char *b)
{
    if (!a) a = "";
    if (!b) b = "";
    return strcasecmp(a, b) == 0;
}

void ess_copy(char *dst, const char *src)
{
    snprintf(dst, ESS_NAME, "%s", src ? src : "");
}

/* ---------------------------------------------------------------- log */

void ess_log(const char *app, const char *db, const char *user, int level, int num, const char *fmt, ...)
{
    char text[2048], line[2600], stamp[64];
    va_list ap;
    time_t now = time(NULL);
    size_t n;
    static const char *lv[] = {"Info", "Warning", "Error"};
    va_start(ap, fmt);
    vsnprintf(text, sizeof text, fmt, ap);
    va_end(ap);
    strftime(stamp, sizeof stamp, "%a %b %d %H:%M:%S %Y", localtime(&now));
    snprintf(line, sizeof line, "[%s]Local/%s/%s/%s/%s(%d)\n%s\n\n", stamp,
             app && *app ? app : ess.name, db && *db ? db : "", user && *user ? user : "",
             lv[level < 0 || level > 2 ? 0 : level], num, text);
    n = strlen(line);
    if (ess.log_len + n + 1 > ess.log_cap) {
        ess.log_cap = (ess.log_len + n + 1) * 2;
        ess.log = realloc(ess.log, ess.log_cap);
    }
    memcpy(ess.log + ess.log_len, line, n + 1);
    ess.log_len += n;
}

double ess_clock(void)
{
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec + t.tv_nsec / 1e9;
}

/* ---------------------------------------------------------------- name/value lists */

ess_kv *ess_kv_find(ess_kv *list, const char *name)
{
    for (; list; list = list->next)
        if (ess_eq(list->name, name)) return list;
    return NULL;
}

void ess_kv_set(ess_kv **list, const char *name, const char *value)
{
    ess_kv *k = ess_kv_find(*list, name), **p;
    if (k) {
        free(k->value);
        k->value = ess_strdup(value);
        return;
    }
    k = calloc(1, sizeof *k);
    k->name = ess_strdup(name);
    k->value = ess_strdup(value);
    for (p = list; *p; p = &(*p)->next) ;
    *p = k;
}

int ess_kv_del(ess_kv **list, const char *name)
{
    ess_kv **p;
    for (p = list; *p; p = &(*p)->next) {
        if (ess_eq((*p)->name, name)) {
            ess_kv *k = *p;
            *p = k->next;
            free(k->name); free(k->value); free(k);
            return 1;
        }
    }
    return 0;
}

void ess_kv_free(ess_kv **list)
{
    while (*list) ess_kv_del(list, (*list)->name);
}

ess_kv *ess_kv_copy(ess_kv *list)
{
    ess_kv *out = NULL;
    for (; list; list = list->next) ess_kv_set(&out, list->name, list->value);
    return out;
}

/* ---------------------------------------------------------------- objects */

static ess_object *object_copy_list(ess_object *o)
{
    ess_object *out = NULL, **p = &out;
    for (; o; o = o->next) {
        ess_object *c = malloc(sizeof *c);
        *c = *o;
        c->data = malloc(o->len + 1);
        memcpy(c->data, o->data, o->len + 1);
        c->locked_by[0] = 0;
        c->next = NULL;
        *p = c;
        p = &c->next;
    }
    return out;
}

static void object_free_list(ess_object **l)
{
    while (*l) {
        ess_object *o = *l;
        *l = o->next;
        free(o->data);
        free(o);
    }
}

ess_object **ess_objects_of(const char *app, const char *db)
{
    if (db && *db) {
        ess_db *d = ess_db_find(app, db);
        return d ? &d->objects : NULL;
    } else {
        ess_app *a = ess_app_find(app);
        return a ? &a->objects : NULL;
    }
}

ess_object *ess_object_find(int type, const char *app, const char *db, const char *name)
{
    ess_object **l = ess_objects_of(app, db), *o;
    if (!l) return NULL;
    for (o = *l; o; o = o->next)
        if ((o->type & type) && ess_eq(o->name, name)) return o;
    return NULL;
}

ess_object *ess_object_put(int type, const char *app, const char *db, const char *name,
                           const char *data, size_t len, const char *user)
{
    ess_object **l = ess_objects_of(app, db), *o;
    if (!l) return NULL;
    o = ess_object_find(type, app, db, name);
    if (!o) {
        ess_object **p;
        o = calloc(1, sizeof *o);
        o->type = type;
        ess_copy(o->name, name);
        for (p = l; *p; p = &(*p)->next) ;
        *p = o;
    } else {
        free(o->data);
    }
    o->data = malloc(len + 1);
    if (len) memcpy(o->data, data, len);
    o->data[len] = 0;
    o->len = len;
    o->modified = time(NULL);
    ess_copy(o->modified_by, user);
    return o;
}

int ess_object_delete(int type, const char *app, const char *db, const char *name)
{
    ess_object **l = ess_objects_of(app, db), **p;
    if (!l) return db && *db ? ESS_ERR_NODB : ESS_ERR_NOAPP;
    for (p = l; *p; p = &(*p)->next) {
        if (((*p)->type & type) && ess_eq((*p)->name, name)) {
            ess_object *o = *p;
            if (o->locked_by[0]) return ESS_ERR_LOCKED;
            *p = o->next;
            free(o->data);
            free(o);
            return ESS_OK;
        }
    }
    return ESS_ERR_NOOBJ;
}

int ess_object_read_file(const char *path, char **data, size_t *len)
{
    FILE *f = fopen(path, "rb");
    long n;
    if (!f) return ESS_ERR_NOOBJ;
    fseek(f, 0, SEEK_END);
    n = ftell(f);
    fseek(f, 0, SEEK_SET);
    *data = malloc(n + 1);
    *len = fread(*data, 1, n, f);
    (*data)[*len] = 0;
    fclose(f);
    return ESS_OK;
}

int ess_object_write_file(const char *path, const char *data, size_t len)
{
    FILE *f = fopen(path, "wb");
    if (!f) return ESS_ERR_FAILED;
    if (len) fwrite(data, 1, len, f);
    fclose(f);
    return ESS_OK;
}

/* ---------------------------------------------------------------- applications and databases */

ess_app *ess_app_find(const char *name)
{
    ess_app *a;
    for (a = ess.apps; a; a = a->next)
        if (ess_eq(a->name, name)) return a;
    return NULL;
}

ess_app *ess_app_create(const char *name, short storage_type)
{
    ess_app *a, **p;
    if (!name || !*name || ess_app_find(name)) return NULL;
    a = calloc(1, sizeof *a);
    ess_copy(a->name, name);
    a->storage_type = storage_type;
    for (p = &ess.apps; *p; p = &(*p)->next) ;
    *p = a;
    return a;
}

static void db_free(ess_db *d)
{
    ess_filter *f;
    ess_lro *l;
    ess_block_lock *bl;
    if (d->outline && d->outline_free) d->outline_free(d->outline);
    if (d->dataprep && d->dataprep_free) d->dataprep_free(d->dataprep);
    free(d->note);
    free(d->default_calc);
    ess_kv_free(&d->settings);
    ess_kv_free(&d->variables);
    ess_kv_free(&d->aliases);
    object_free_list(&d->objects);
    while ((f = d->filters)) {
        d->filters = f->next;
        ess_kv_free(&f->rows);
        ess_kv_free(&f->assigned);
        free(f);
    }
    while ((l = d->lros)) {
        d->lros = l->next;
        free(l->note); free(l->data); free(l);
    }
    while ((bl = d->locks)) {
        d->locks = bl->next;
        free(bl);
    }
    free(d);
}

static void access_drop(const char *app, const char *db)
{
    ess_user *u;
    for (u = ess.users; u; u = u->next) {
        ess_access **p = &u->accesses;
        while (*p) {
            ess_access *x = *p;
            if (ess_eq(x->app, app) && (db == NULL || ess_eq(x->db, db))) {
                *p = x->next;
                free(x);
            } else {
                p = &x->next;
            }
        }
    }
}

static void access_rename(const char *app, const char *db, const char *toapp, const char *todb)
{
    ess_user *u;
    ess_access *x;
    for (u = ess.users; u; u = u->next)
        for (x = u->accesses; x; x = x->next)
            if (ess_eq(x->app, app) && (db == NULL || ess_eq(x->db, db))) {
                ess_copy(x->app, toapp);
                if (db) ess_copy(x->db, todb);
            }
}

int ess_app_delete(const char *name)
{
    ess_app **p;
    for (p = &ess.apps; *p; p = &(*p)->next) {
        if (ess_eq((*p)->name, name)) {
            ess_app *a = *p;
            ess_db *d;
            ess_object *o;
            for (o = a->objects; o; o = o->next) if (o->locked_by[0]) return ESS_ERR_LOCKED;
            *p = a->next;
            while ((d = a->dbs)) {
                a->dbs = d->next;
                db_free(d);
            }
            access_drop(a->name, NULL);
            object_free_list(&a->objects);
            ess_kv_free(&a->settings);
            ess_kv_free(&a->variables);
            ess_kv_free(&a->macros);
            ess_kv_free(&a->functions);
            free(a);
            return ESS_OK;
        }
    }
    return ESS_ERR_NOAPP;
}

int ess_app_rename(const char *name, const char *to)
{
    ess_app *a = ess_app_find(name);
    ess_session *s;
    if (!a) return ESS_ERR_NOAPP;
    if (ess_app_find(to) && !ess_eq(name, to)) return ESS_ERR_EXISTS;
    access_rename(a->name, NULL, to, NULL);
    for (s = ess.sessions; s; s = s->next)
        if (ess_eq(s->app, a->name)) ess_copy(s->app, to);
    ess_copy(a->name, to);
    return ESS_OK;
}

static ess_db *db_clone(ess_db *d, ess_app *to, const char *name)
{
    ess_db *c = calloc(1, sizeof *c);
    ess_filter *f, **fp = &c->filters;
    ess_copy(c->name, name);
    c->app = to;
    c->type = d->type;
    c->data_loaded = d->data_loaded;
    c->blocks = d->blocks;
    c->upper_blocks = d->upper_blocks;
    c->noninput_blocks = d->noninput_blocks;
    c->note = d->note ? ess_strdup(d->note) : NULL;
    c->default_calc = d->default_calc ? ess_strdup(d->default_calc) : NULL;
    c->settings = ess_kv_copy(d->settings);
    c->variables = ess_kv_copy(d->variables);
    c->aliases = ess_kv_copy(d->aliases);
    c->objects = object_copy_list(d->objects);
    for (f = d->filters; f; f = f->next) {
        ess_filter *g = calloc(1, sizeof *g);
        ess_copy(g->name, f->name);
        g->rows = ess_kv_copy(f->rows);
        *fp = g;
        fp = &g->next;
    }
    c->outline_free = d->outline_free;
    c->outline_copy = d->outline_copy;
    c->dataprep_free = d->dataprep_free;
    c->dataprep_copy = d->dataprep_copy;
    if (d->outline && d->outline_copy) c->outline = d->outline_copy(d->outline);
    if (d->dataprep && d->dataprep_copy) c->dataprep = d->dataprep_copy(d->dataprep);
    return c;
}

int ess_app_copy(const char *name, const char *to)
{
    ess_app *a = ess_app_find(name), *b;
    ess_db *d, **p;
    if (!a) return ESS_ERR_NOAPP;
    b = ess_app_create(to, a->storage_type);
    if (!b) return ESS_ERR_EXISTS;
    b->settings = ess_kv_copy(a->settings);
    b->variables = ess_kv_copy(a->variables);
    b->macros = ess_kv_copy(a->macros);
    b->functions = ess_kv_copy(a->functions);
    b->objects = object_copy_list(a->objects);
    p = &b->dbs;
    for (d = a->dbs; d; d = d->next) {
        *p = db_clone(d, b, d->name);
        p = &(*p)->next;
    }
    return ESS_OK;
}

ess_db *ess_db_find(const char *app, const char *db)
{
    ess_app *a = ess_app_find(app);
    ess_db *d;
    if (!a) return NULL;
    for (d = a->dbs; d; d = d->next)
        if (ess_eq(d->name, db)) return d;
    return NULL;
}

ess_db *ess_db_create(const char *app, const char *db, int type)
{
    ess_app *a = ess_app_find(app);
    ess_db *d, **p;
    if (!a || !db || !*db || ess_db_find(app, db)) return NULL;
    d = calloc(1, sizeof *d);
    ess_copy(d->name, db);
    d->app = a;
    d->type = type;
    ess_kv_set(&d->aliases, "Default", "");
    for (p = &a->dbs; *p; p = &(*p)->next) ;
    *p = d;
    return d;
}

int ess_db_delete(const char *app, const char *db)
{
    ess_app *a = ess_app_find(app);
    ess_db **p;
    if (!a) return ESS_ERR_NOAPP;
    for (p = &a->dbs; *p; p = &(*p)->next) {
        if (ess_eq((*p)->name, db)) {
            ess_db *d = *p;
            ess_object *o;
            for (o = d->objects; o; o = o->next) if (o->locked_by[0]) return ESS_ERR_LOCKED;
            *p = d->next;
            access_drop(a->name, d->name);
            db_free(d);
            return ESS_OK;
        }
    }
    return ESS_ERR_NODB;
}

/* The database's outline is its outline object named as the database: it follows the name. */
static void outline_object_rename(ess_db *d, const char *to)
{
    ess_object *o;
    for (o = d->objects; o; o = o->next)
        if (o->type == ESS_OBJ_OUTLINE && ess_eq(o->name, d->name)) ess_copy(o->name, to);
}

int ess_db_rename(const char *app, const char *db, const char *to)
{
    ess_db *d = ess_db_find(app, db);
    ess_session *s;
    if (!d) return ess_app_find(app) ? ESS_ERR_NODB : ESS_ERR_NOAPP;
    if (ess_db_find(app, to) && !ess_eq(db, to)) return ESS_ERR_EXISTS;
    access_rename(d->app->name, d->name, d->app->name, to);
    for (s = ess.sessions; s; s = s->next)
        if (ess_eq(s->app, app) && ess_eq(s->db, d->name)) ess_copy(s->db, to);
    outline_object_rename(d, to);
    ess_copy(d->name, to);
    return ESS_OK;
}

int ess_db_copy(const char *app, const char *db, const char *toapp, const char *todb)
{
    ess_db *d = ess_db_find(app, db), **p;
    ess_app *b = ess_app_find(toapp);
    if (!d) return ess_app_find(app) ? ESS_ERR_NODB : ESS_ERR_NOAPP;
    if (!b) return ESS_ERR_NOAPP;
    if (ess_db_find(toapp, todb)) return ESS_ERR_EXISTS;
    for (p = &b->dbs; *p; p = &(*p)->next) ;
    *p = db_clone(d, b, todb);
    {
        /* the clone still carries the source's name on its outline object */
        ess_object *o;
        for (o = (*p)->objects; o; o = o->next)
            if (o->type == ESS_OBJ_OUTLINE && ess_eq(o->name, d->name)) ess_copy(o->name, todb);
    }
    return ESS_OK;
}

void ess_db_clear(ess_db *d)
{
    d->data_loaded = 0;
    d->blocks = d->upper_blocks = d->noninput_blocks = 0;
    if (d->dataprep && d->dataprep_free) d->dataprep_free(d->dataprep);
    d->dataprep = NULL;
}

void ess_app_load(ess_app *a, int load)
{
    ess_db *d;
    a->loaded = load;
    if (load) {
        a->started = time(NULL);
    } else {
        for (d = a->dbs; d; d = d->next) d->loaded = 0;
    }
}

/* ---------------------------------------------------------------- users and groups */

ess_user *ess_user_find(const char *name, int is_group)
{
    ess_user *u;
    for (u = ess.users; u; u = u->next)
        if ((is_group < 0 || u->is_group == is_group) && ess_eq(u->name, name)) return u;
    return NULL;
}

ess_user *ess_user_create(const char *name, int is_group, const char *password)
{
    ess_user *u, **p;
    if (!name || !*name || ess_user_find(name, -1)) return NULL;
    u = calloc(1, sizeof *u);
    ess_copy(u->name, name);
    u->is_group = is_group;
    ess_copy(u->password, password);
    for (p = &ess.users; *p; p = &(*p)->next) ;
    *p = u;
    return u;
}

int ess_user_delete(const char *name, int is_group)
{
    ess_user **p, *v;
    for (p = &ess.users; *p; p = &(*p)->next) {
        if ((*p)->is_group == is_group && ess_eq((*p)->name, name)) {
            ess_user *u = *p;
            ess_access *x;
            *p = u->next;
            for (v = ess.users; v; v = v->next) ess_kv_del(&v->groups, u->name);
            ess_kv_free(&u->groups);
            while ((x = u->accesses)) {
                u->accesses = x->next;
                free(x);
            }
            free(u);
            return ESS_OK;
        }
    }
    return ESS_ERR_NOUSER;
}

ess_access *ess_access_get(ess_user *u, const char *app, const char *db, int create)
{
    ess_access *x, **p;
    for (x = u->accesses; x; x = x->next)
        if (ess_eq(x->app, app) && ess_eq(x->db, db)) return x;
    if (!create) return NULL;
    x = calloc(1, sizeof *x);
    ess_copy(x->app, app);
    ess_copy(x->db, db);
    for (p = &u->accesses; *p; p = &(*p)->next) ;
    *p = x;
    return x;
}

int ess_access_of(const char *user, const char *app, const char *db)
{
    ess_user *u = ess_user_find(user, 0);
    ess_access *x;
    ess_kv *g;
    int acc = 0;
    if (!u) return 0;
    if (u->access == ESS_ACC_SUPER) return ESS_ACC_SUPER;
    acc = u->access;
    if ((x = ess_access_get(u, app, "", 0))) acc |= x->access;
    if (db && *db && (x = ess_access_get(u, app, db, 0))) acc |= x->access;
    for (g = u->groups; g; g = g->next) {
        ess_user *gr = ess_user_find(g->name, 1);
        if (!gr) continue;
        acc |= gr->access;
        if ((x = ess_access_get(gr, app, "", 0))) acc |= x->access;
        if (db && *db && (x = ess_access_get(gr, app, db, 0))) acc |= x->access;
    }
    return acc;
}

/* ---------------------------------------------------------------- sessions */

ess_session *ess_session_new(const char *user)
{
    ess_session *s = calloc(1, sizeof *s), **p;
    s->id = ess.next_session++;
    s->inst = 1;
    ess_copy(s->user, user);
    s->login_time = s->request_time = time(NULL);
    for (p = &ess.sessions; *p; p = &(*p)->next) ;
    *p = s;
    return s;
}

ess_session *ess_session_get(int ctx)
{
    ess_session *s;
    for (s = ess.sessions; s; s = s->next)
        if (s->id == ctx && !s->killed) return s;
    return NULL;
}

void ess_session_end(int ctx)
{
    ess_session **p;
    for (p = &ess.sessions; *p; p = &(*p)->next) {
        if ((*p)->id == ctx) {
            ess_session *s = *p;
            *p = s->next;
            ess_result_free(s->result);
            free(s->output);
            free(s);
            return;
        }
    }
}

/* A migrated user has only a key (a hash of its password, see esscorejni.c). */
static int ess_password_ok(ess_user *u, const char *password)
{
    if (u->key[0] && !u->password[0]) {
        unsigned long long h = 1469598103934665603ULL;
        const char *p;
        for (p = password ? password : ""; *p; p++) h = (h ^ (unsigned char) *p) * 1099511628211ULL;
        return (long long) (h >> 1) == atoll(u->key);
    }
    return strcmp(u->password, password ? password : "") == 0;
}

int ess_login_check(const char *user, const char *password)
{
    ess_user *u = ess_user_find(user, 0);
    const char *max = ess_kv_find(ess.settings, "invalid_login_limit") ?
                      ess_kv_find(ess.settings, "invalid_login_limit")->value : "none";
    if (!u) return ESS_ERR_BADPWD;
    if (u->disabled) return 1051091;
    if (!ess_password_ok(u, password)) {
        u->failed_logins++;
        if (atoi(max) > 0 && u->failed_logins >= atoi(max)) u->disabled = 1;
        return ESS_ERR_BADPWD;
    }
    u->failed_logins = 0;
    u->last_login = time(NULL);
    return ESS_OK;
}

/* ---------------------------------------------------------------- JNI helpers */

char *ess_jstr(JNIEnv *env, jstring s)
{
    const char *c;
    char *r;
    if (!s) return strdup("");
    c = (*env)->GetStringUTFChars(env, s, NULL);
    r = strdup(c ? c : "");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

jstring ess_newstr(JNIEnv *env, const char *s)
{
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

int ess_handle_value(JNIEnv *env, jobject handle)
{
    jclass c;
    jmethodID m;
    if (!handle) return -1;
    c = (*env)->GetObjectClass(env, handle);
    m = (*env)->GetMethodID(env, c, "getValue", "()I");
    (*env)->DeleteLocalRef(env, c);
    if (!m) { (*env)->ExceptionClear(env); return -1; }
    return (*env)->CallIntMethod(env, handle, m);
}

void ess_handle_set(JNIEnv *env, jobject handle, int value)
{
    ess_set_int(env, handle, "setValue", value);
}

void ess_call_set(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
    jclass c;
    jmethodID m;
    va_list ap;
    if (!obj) return;
    c = (*env)->GetObjectClass(env, obj);
    m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    if (!m) { (*env)->ExceptionClear(env); return; }
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, obj, m, ap);
    va_end(ap);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

void ess_set_str(JNIEnv *env, jobject obj, const char *setter, const char *value)
{
    jstring s = ess_newstr(env, value);
    ess_call_set(env, obj, setter, "(Ljava/lang/String;)V", s);
    if (s) (*env)->DeleteLocalRef(env, s);
}

void ess_set_int(JNIEnv *env, jobject obj, const char *setter, jint value)
{
    ess_call_set(env, obj, setter, "(I)V", value);
}

void ess_set_short(JNIEnv *env, jobject obj, const char *setter, jshort value)
{
    ess_call_set(env, obj, setter, "(S)V", (jint) value);
}

void ess_set_long(JNIEnv *env, jobject obj, const char *setter, jlong value)
{
    ess_call_set(env, obj, setter, "(J)V", value);
}

void ess_set_bool(JNIEnv *env, jobject obj, const char *setter, jboolean value)
{
    ess_call_set(env, obj, setter, "(Z)V", (jint) value);
}

void ess_set_double(JNIEnv *env, jobject obj, const char *setter, jdouble value)
{
    ess_call_set(env, obj, setter, "(D)V", value);
}

static jfieldID field_id(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
    jclass c = (*env)->GetObjectClass(env, obj);
    jfieldID f = NULL;
    while (c) {
        jclass s;
        f = (*env)->GetFieldID(env, c, name, sig);
        if (f) break;
        (*env)->ExceptionClear(env);
        s = (*env)->GetSuperclass(env, c);
        (*env)->DeleteLocalRef(env, c);
        c = s;
    }
    if (c) (*env)->DeleteLocalRef(env, c);
    return f;
}

void ess_field_int(JNIEnv *env, jobject obj, const char *name, jint value)
{
    jfieldID f;
    if (!obj || !(f = field_id(env, obj, name, "I"))) return;
    (*env)->SetIntField(env, obj, f, value);
}

void ess_field_str(JNIEnv *env, jobject obj, const char *name, const char *value)
{
    jfieldID f;
    jstring s;
    if (!obj || !(f = field_id(env, obj, name, "Ljava/lang/String;"))) return;
    s = ess_newstr(env, value);
    (*env)->SetObjectField(env, obj, f, s);
    if (s) (*env)->DeleteLocalRef(env, s);
}

void ess_field_obj(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject value)
{
    jfieldID f;
    if (!obj || !(f = field_id(env, obj, name, sig))) return;
    (*env)->SetObjectField(env, obj, f, value);
}

void ess_list_add(JNIEnv *env, jobject list, jobject item)
{
    jclass c;
    jmethodID m;
    if (!list) return;
    c = (*env)->FindClass(env, "java/util/Collection");
    m = (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z");
    (*env)->CallBooleanMethod(env, list, m, item);
    (*env)->DeleteLocalRef(env, c);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

void ess_list_add_str(JNIEnv *env, jobject list, const char *s)
{
    jstring j = ess_newstr(env, s);
    ess_list_add(env, list, j);
    if (j) (*env)->DeleteLocalRef(env, j);
}

void ess_list_clear(JNIEnv *env, jobject list)
{
    jclass c;
    jmethodID m;
    if (!list) return;
    c = (*env)->FindClass(env, "java/util/Collection");
    m = (*env)->GetMethodID(env, c, "clear", "()V");
    (*env)->CallVoidMethod(env, list, m);
    (*env)->DeleteLocalRef(env, c);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

jobject ess_new(JNIEnv *env, const char *cls)
{
    jclass c = (*env)->FindClass(env, cls);
    jmethodID m;
    jobject o;
    if (!c) { (*env)->ExceptionClear(env); return NULL; }
    m = (*env)->GetMethodID(env, c, "<init>", "()V");
    if (!m) { (*env)->ExceptionClear(env); (*env)->DeleteLocalRef(env, c); return NULL; }
    o = (*env)->NewObject(env, c, m);
    (*env)->DeleteLocalRef(env, c);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return NULL; }
    return o;
}

void ess_sb_append(JNIEnv *env, jobject sb, const char *s)
{
    jclass c;
    jmethodID m;
    jstring j;
    if (!sb) return;
    c = (*env)->GetObjectClass(env, sb);
    m = (*env)->GetMethodID(env, c, "append", "(Ljava/lang/String;)Ljava/lang/StringBuffer;");
    if (!m) {
        (*env)->ExceptionClear(env);
        m = (*env)->GetMethodID(env, c, "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
    }
    (*env)->DeleteLocalRef(env, c);
    if (!m) { (*env)->ExceptionClear(env); return; }
    j = ess_newstr(env, s ? s : "");
    (*env)->CallObjectMethod(env, sb, m, j);
    (*env)->DeleteLocalRef(env, j);
}

/* ---------------------------------------------------------------- status messages */

const char *ess_status_text(int status)
{
    switch (status) {
    case ESS_ERR_NOAPP: return "Application does not exist";
    case ESS_ERR_NODB: return "Database does not exist";
    case ESS_ERR_EXISTS: return "Object already exists";
    case ESS_ERR_NOOBJ: return "Object does not exist";
    case ESS_ERR_LOCKED: return "Object is locked by another user";
    case ESS_ERR_NOTLOCKED: return "Object is not locked";
    case ESS_ERR_SELFLOCKED: return "Object is already locked by you";
    case ESS_ERR_NOUSER: return "User or group does not exist";
    case ESS_ERR_NOACCESS: return "Insufficient privilege for this operation";
    case ESS_ERR_BADCTX: return "Invalid context handle";
    case ESS_ERR_BADPWD: return "Invalid username or password";
    default: return "The operation failed";
    }
}

void ess_session_error(ess_session *s, int status, const char *text)
{
    if (!s || status == ESS_OK) return;
    if (!s->result) {
        s->result = calloc(1, sizeof *s->result);
        s->msgpos = 0;
    }
    ess_result_msg(s->result, 2, status, "%s", text ? text : ess_status_text(status));
}
