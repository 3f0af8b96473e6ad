/*
 * Stand-in for the OLAP server (see README.md, "Stand-ins"): the real server and its client
 * libraries can't be had, so this keeps one small in-memory server in libessserver.so that the
 * five JNI libraries (esscorejni, jmaxl, maxljni, outlinejni, dataprepjni) share.
 * It holds applications and databases, users and groups, filters, variables, macros, functions,
 * named objects with their locks, sessions (the context handles), linked objects and the log.
 * Nothing is persisted: the state lives as long as the JVM.
 *
 * Rules for every native: take ess_lock() before touching the state and ess_unlock() after.
 * Context handles: a MaxL login (jmaxl or maxljni) makes a session; its id is the int context
 * that the Java code passes to EssCoreJni, OutlineJni and DataPrepJni (ess_session_get).
 */
#ifndef ESSSERVER_H
#define ESSSERVER_H

#include <jni.h>
#include <stddef.h>
#include <time.h>

#define ESS_NAME 256

/* Named object types: the bits of com.ralnetia.eas.ralnetia.defs.NamedObjectType. */
#define ESS_OBJ_OUTLINE    0x00000001
#define ESS_OBJ_CALCSCRIPT 0x00000002
#define ESS_OBJ_REPORT     0x00000004
#define ESS_OBJ_RULES      0x00000008
#define ESS_OBJ_ALIAS      0x00000010
#define ESS_OBJ_EXCEL      0x00000100
#define ESS_OBJ_LOTUS2     0x00000200
#define ESS_OBJ_LOTUS3     0x00000400
#define ESS_OBJ_TEXT       0x00000800
#define ESS_OBJ_LOTUS4     0x00008000
#define ESS_OBJ_PARTITION  0x00100000
#define ESS_OBJ_SELECTION  0x04000000
#define ESS_OBJ_LRO        0x08000000

/* Status codes the natives return (0 = ok); the numbers are the ones the messages carry. */
#define ESS_OK              0
#define ESS_ERR_NOAPP       1051030
#define ESS_ERR_NODB        1051031
#define ESS_ERR_EXISTS      1051080
#define ESS_ERR_NOOBJ       1053005
#define ESS_ERR_LOCKED      1053010
#define ESS_ERR_NOTLOCKED   1053011
#define ESS_ERR_SELFLOCKED  1053014   /* already locked by the caller */
#define ESS_ERR_NOUSER      1051032
#define ESS_ERR_NOACCESS    1051042
#define ESS_ERR_BADCTX      1051020
#define ESS_ERR_SYNTAX      1241113
#define ESS_ERR_NOTLOADED   1013098
#define ESS_ERR_BADPWD      1051005
#define ESS_ERR_FAILED      1241101

/* Access levels (bits), as the users' and groups' application and database access. */
#define ESS_ACC_NONE      0x0000
#define ESS_ACC_READ      0x0001
#define ESS_ACC_WRITE     0x0003
#define ESS_ACC_CALC      0x0007
#define ESS_ACC_DBDESIGN  0x000F
#define ESS_ACC_FILTER    0x0010
#define ESS_ACC_APPDESIGN 0x001F
#define ESS_ACC_SUPER     0x00FF

/* A name/value list: settings, variables, notes and any other keyed text. */
typedef struct ess_kv {
    char *name;
    char *value;
    struct ess_kv *next;
} ess_kv;

/* A named object (calc and report scripts, rules, outlines, data files, ...) and its lock. */
typedef struct ess_object {
    int type;
    char name[ESS_NAME];
    char *data;          /* contents, NUL-terminated; len bytes */
    size_t len;
    char locked_by[ESS_NAME];   /* "" = not locked */
    time_t lock_time;
    time_t modified;
    char modified_by[ESS_NAME];
    struct ess_object *next;
} ess_object;

/* A data lock on a block of a database (display/remove locks). */
typedef struct ess_block_lock {
    char user[ESS_NAME];
    int login_id;                /* the session holding the locks */
    int blocks;
    time_t since;
    struct ess_block_lock *next;
} ess_block_lock;

/* A linked reporting object. */
typedef struct ess_lro {
    int id;
    short type;                  /* 0 cell note, 1 file, 2 URL */
    char user[ESS_NAME];
    char desc[ESS_NAME];
    char object[ESS_NAME];       /* file name or URL */
    char *note;
    char *data; size_t len;      /* file contents */
    char members[1024];          /* the cell's members, ", "-joined */
    time_t updated;
    struct ess_lro *next;
} ess_lro;

typedef struct ess_filter {
    char name[ESS_NAME];
    ess_kv *rows;                /* name = member spec, value = access ("read", "write", "none", "meta_read") */
    ess_kv *assigned;            /* users/groups assigned, value unused */
    struct ess_filter *next;
} ess_filter;

struct ess_app;

typedef struct ess_db {
    char name[ESS_NAME];
    struct ess_app *app;
    int loaded;
    int type;                    /* 0 normal, 1 currency */
    int data_loaded;             /* 0 no data, 1 loaded and not calculated since, 2 calculated */
    long blocks, upper_blocks, noninput_blocks;
    char *note;
    char *default_calc;
    ess_kv *settings;            /* database settings by MaxL name (e.g. "data_cache_size") */
    ess_kv *variables;           /* substitution variables of this database */
    ess_object *objects;         /* objects kept at database level */
    ess_filter *filters;
    ess_block_lock *locks;
    ess_lro *lros;
    ess_kv *aliases;             /* alias tables: name = table */
    /* Outline and data-prep state, owned by outline*.c and dataprep*.c; freed by their free. */
    void *outline;
    void (*outline_free)(void *);
    void *dataprep;
    void (*dataprep_free)(void *);
    /* Called (when set) by a database or application copy to copy that state. */
    void *(*outline_copy)(void *);
    void *(*dataprep_copy)(void *);
    struct ess_db *next;
} ess_db;

typedef struct ess_app {
    char name[ESS_NAME];
    int loaded;
    short storage_type;          /* 0 default, 1 multidimensional, 2 aggregate (ServerStorageTypes) */
    ess_kv *settings;            /* application settings by MaxL name (comment, startup, lock_timeout, ...) */
    ess_kv *variables;
    ess_kv *macros;              /* name = macro, value = "signature\ndefinition\nspec\ncomment" */
    ess_kv *functions;           /* name = function, value = "class\nmethod\nspec\ncomment\nruntime (1/0)" */
    ess_object *objects;         /* objects kept at application level */
    ess_db *dbs;
    time_t started;
    struct ess_app *next;
} ess_app;

/* Access of one user or group to one application or database (db = "" for application). */
typedef struct ess_access {
    char app[ESS_NAME];
    char db[ESS_NAME];
    int access;
    char filter[ESS_NAME];       /* filter assigned on that database, "" none */
    char calcs[1024];            /* allowed calcs, ","-joined, "*" all */
    struct ess_access *next;
} ess_access;

typedef struct ess_user {
    char name[ESS_NAME];
    int is_group;
    char password[ESS_NAME];
    char description[ESS_NAME];
    char email[ESS_NAME];
    int access;                  /* system access: ESS_ACC_SUPER for a supervisor */
    int disabled;
    int password_reset_days;
    int change_password;         /* must change at next login */
    int protocol;                /* 0 native, else external */
    char conn_param[ESS_NAME];
    int failed_logins;
    time_t last_login;
    ess_kv *groups;              /* for a user: the groups it is in; for a group: its members */
    ess_access *accesses;
    char key[ESS_NAME];          /* user key (migration), "" none */
    struct ess_user *next;
} ess_user;

struct ess_result;

/* A session: what a MaxL login makes; its id is the context handle. */
typedef struct ess_session {
    int id;                      /* the context handle, > 0 */
    int inst;                    /* the instance handle */
    int local;                   /* made by createLocalContext: no user */
    char user[ESS_NAME];
    char app[ESS_NAME];          /* active application and database ("" none) */
    char db[ESS_NAME];
    time_t login_time;
    time_t request_time;
    char request[ESS_NAME];      /* the request in progress, "" none */
    int killed;                  /* logged off by another session */
    char *output;                /* output of the last report (getOutputString) */
    struct ess_result *result;   /* MaxL: the last statement's result, its message and row cursors */
    int msgpos, rowpos;
    int verify_status;           /* filter verification in progress: first row error, 0 none */
    struct ess_session *next;
} ess_session;

/* The one server. */
typedef struct ess_server {
    char name[ESS_NAME];
    ess_app *apps;
    ess_user *users;             /* users and groups */
    ess_session *sessions;
    ess_kv *settings;            /* system settings by MaxL name */
    ess_kv *variables;           /* server-wide substitution variables */
    ess_kv *macros;              /* server-wide macros and functions (as in ess_app) */
    ess_kv *functions;
    ess_kv *location_aliases;    /* name = "app\tdb\talias", value = "host\ntarget app\ntarget db\nuser\npassword" */
    ess_kv *partitions;          /* name = "type\tsrcapp\tsrcdb\thost\ttgtapp\ttgtdb", value = "srcareas\ttgtareas\t
                                    target user\tcomment\toutline direction\tupdate\tdefault user\tmappings\tsource user\t
                                    source pwd\ttarget pwd\tdefault pwd\toutline time taken" (the time of the giving
                                    side's outline that the other last took); the areas are '\n'-joined, paired by position;
                                    a mapping line is "area number (0 global)\x1fsource member\x1ftarget member" */
    char *log;                   /* the server log text (appended) */
    size_t log_len, log_cap;
    int next_session, next_lro;
    time_t started;
    int security_sync;           /* count of sync security_backup */
} ess_server;

extern ess_server ess;

/* --- locking and start --- */
void ess_lock(void);
void ess_unlock(void);
/* Makes the server's first state (the admin user, the sample application) once; under the lock. */
void ess_init(void);

/* --- log: append a line to the server log and the application's log ("" for server) --- */
void ess_log(const char *app, const char *db, const char *user, int level, int num, const char *fmt, ...);
double ess_clock(void);                                /* seconds of a steady clock, to time a run */

/* --- strings --- */
char *ess_strdup(const char *s);
int ess_eq(const char *a, const char *b);              /* equal ignoring case, NULL-safe */
void ess_copy(char *dst, const char *src);             /* bounded copy into ESS_NAME */

/* --- name/value lists --- */
ess_kv *ess_kv_find(ess_kv *list, const char *name);
void ess_kv_set(ess_kv **list, const char *name, const char *value);   /* add or replace */
int ess_kv_del(ess_kv **list, const char *name);                     /* 1 if removed */
void ess_kv_free(ess_kv **list);
ess_kv *ess_kv_copy(ess_kv *list);

/* --- applications and databases --- */
ess_app *ess_app_find(const char *name);
ess_app *ess_app_create(const char *name, short storage_type);      /* NULL if it exists */
int ess_app_delete(const char *name);                                /* status */
int ess_app_rename(const char *name, const char *to);
int ess_app_copy(const char *name, const char *to);
ess_db *ess_db_find(const char *app, const char *db);
ess_db *ess_db_create(const char *app, const char *db, int type);   /* NULL if app missing or it exists */
int ess_db_delete(const char *app, const char *db);
int ess_db_rename(const char *app, const char *db, const char *to);
int ess_db_copy(const char *app, const char *db, const char *toapp, const char *todb);
void ess_db_clear(ess_db *d);                                        /* drops the data (and frees dataprep) */
void ess_app_load(ess_app *a, int load);                             /* start or stop (stop unloads its dbs) */

/* --- named objects: db NULL or "" = application level --- */
ess_object **ess_objects_of(const char *app, const char *db);       /* NULL if the app/db is missing */
ess_object *ess_object_find(int type, const char *app, const char *db, const char *name);
ess_object *ess_object_put(int type, const char *app, const char *db, const char *name,
                           const char *data, size_t len, const char *user);  /* add or replace */
int ess_object_delete(int type, const char *app, const char *db, const char *name);
int ess_object_read_file(const char *path, char **data, size_t *len);   /* 0 ok */
int ess_object_write_file(const char *path, const char *data, size_t len);

/* --- users and groups --- */
ess_user *ess_user_find(const char *name, int is_group);             /* is_group -1 = either */
ess_user *ess_user_create(const char *name, int is_group, const char *password);
int ess_user_delete(const char *name, int is_group);
ess_access *ess_access_get(ess_user *u, const char *app, const char *db, int create);
int ess_access_of(const char *user, const char *app, const char *db); /* effective access */

/* --- sessions (context handles) --- */
ess_session *ess_session_new(const char *user);
ess_session *ess_session_get(int ctx);                               /* NULL if not valid */
void ess_session_end(int ctx);
/* A failed call's message, queued on the session so that the client reads it with the MaxL
   messages (level error, number = status; text NULL = the standard text of the status). */
void ess_session_error(ess_session *s, int status, const char *text);
const char *ess_status_text(int status);
/* Login check: 0 ok, else the status (ESS_ERR_NOUSER, ESS_ERR_BADPWD, ...). */
int ess_login_check(const char *user, const char *password);

/* --- JNI helpers (for all libraries) --- */
char *ess_jstr(JNIEnv *env, jstring s);           /* malloc'd UTF-8 copy, "" for null; free() it */
jstring ess_newstr(JNIEnv *env, const char *s);   /* NULL -> null */
int ess_handle_value(JNIEnv *env, jobject handle); /* Handle.getValue(), -1 for null */
void ess_handle_set(JNIEnv *env, jobject handle, int value);
/* Calls obj.name(sig...) for a void setter; silently ignored when the method is missing. */
void ess_call_set(JNIEnv *env, jobject obj, const char *name, const char *sig, ...);
void ess_set_str(JNIEnv *env, jobject obj, const char *setter, const char *value);
void ess_set_int(JNIEnv *env, jobject obj, const char *setter, jint value);
void ess_set_short(JNIEnv *env, jobject obj, const char *setter, jshort value);
void ess_set_long(JNIEnv *env, jobject obj, const char *setter, jlong value);
void ess_set_bool(JNIEnv *env, jobject obj, const char *setter, jboolean value);
void ess_set_double(JNIEnv *env, jobject obj, const char *setter, jdouble value);
/* Sets a field directly (private fields included); ignored when missing. */
void ess_field_int(JNIEnv *env, jobject obj, const char *name, jint value);
void ess_field_str(JNIEnv *env, jobject obj, const char *name, const char *value);
void ess_field_obj(JNIEnv *env, jobject obj, const char *name, const char *sig, jobject value);
/* collection.add(item) */
void ess_list_add(JNIEnv *env, jobject list, jobject item);
void ess_list_add_str(JNIEnv *env, jobject list, const char *s);
void ess_list_clear(JNIEnv *env, jobject list);
/* new cls() by name ("java/lang/Foo"), NULL on failure */
jobject ess_new(JNIEnv *env, const char *cls);
void ess_sb_append(JNIEnv *env, jobject sb, const char *s);   /* StringBuffer/Builder append */

/* --- hooks the outline part (outline*.c) may define; weak, so they are optional ---
 * ess_outline_to_object: write the outline model of d into its ESS_OBJ_OUTLINE object (before it is read);
 * ess_outline_from_object: reload the model from that object (after it was replaced);
 * ess_outline_dimensions: the dimension names and member counts (database statistics);
 * ess_outline_refresh: brings the outline of from to to (options: "dimension:add,member:delete,property:alias,...");
 *   0 or a status;
 * ess_cells_export: the cells of d as data load records (what 0 all, 1 level 0, 2 input), malloc'd; NULL none;
 * ess_cells_upper_blocks: the upper-level blocks that a calculation of d makes from its cells and outline;
 * ess_cells_replicate: copies the cells of the source areas of from to the target areas of to (areas and
 *   mappings as in ess_server.partitions); the count of cells copied, or -1. */
void ess_outline_to_object(ess_db *d) __attribute__((weak));
void ess_outline_from_object(ess_db *d, ess_object *o) __attribute__((weak));
int ess_outline_dimensions(ess_db *d, char names[][ESS_NAME], int *sizes, int max) __attribute__((weak));
int ess_outline_refresh(ess_db *from, ess_db *to, const char *options, const char *user) __attribute__((weak));
char *ess_cells_export(ess_db *d, int what) __attribute__((weak));
long ess_cells_upper_blocks(ess_db *d) __attribute__((weak));
long ess_cells_replicate(ess_db *from, ess_db *to, const char *srcareas, const char *tgtareas,
                         const char *mappings) __attribute__((weak));

/* --- MaxL (maxl.c): run one statement for a session --- */
#define ESS_COL_BOOL 1
#define ESS_COL_NUM  2
#define ESS_COL_CHAR 3
typedef struct ess_msg { int level; int num; char *text; } ess_msg;  /* level 0 info, 1 warning, 2 error */
struct ess_result;
typedef struct ess_result {
    int ncols, nrows, cap;
    char **names;
    int *types;                  /* ESS_COL_* */
    int *widths;
    char ***rows;                /* rows[r][c] text ("1"/"0" for booleans) */
    ess_msg *msgs; int nmsgs, msgcap;
    int status;                  /* 0 ok, 2 error */
} ess_result;
ess_result *ess_maxl_exec(ess_session *s, const char *stmt);   /* under the lock; never NULL */
void ess_result_free(ess_result *r);
void ess_result_msg(ess_result *r, int level, int num, const char *fmt, ...);
/* Checks calc script text; 0 if fine, else a status with the message in err. */
int ess_calc_verify(const char *text, char *err, size_t cap);

#endif
