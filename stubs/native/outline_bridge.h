/*
 * Stand-in for the OLAP server's outline and data-prep libraries (see README.md, "Stand-ins"):
 * the natives of OutlineJni and DataPrepJni (outline_jni.c, dataprep_jni.c) are handed to the
 * static methods of the Java side in stubs/java (package essserver), which keeps the outline model
 * and the loaded cells. outline_bridge.c links that side to the shared server state (essserver.h).
 */
#ifndef OUTLINE_BRIDGE_H
#define OUTLINE_BRIDGE_H

#include "essserver.h"

/* Calls the static method name(sig) of cls with the native's arguments; an exception thrown
   there, or a missing method, gives ESS_ERR_FAILED (false, null). */
jint bridge_fwd_int(JNIEnv *env, const char *cls, const char *name, const char *sig, ...);
jboolean bridge_fwd_bool(JNIEnv *env, const char *cls, const char *name, const char *sig, ...);
jobject bridge_fwd_obj(JNIEnv *env, const char *cls, const char *name, const char *sig, ...);

/* MaxL's data import (maxl.c, under the lock): the records of file loaded into d for the user of s as a
   data load without rules (essserver.DataPrepServer.importFile); 0 or the load's status. */
int ess_cells_import(ess_session *s, ess_db *d, const char *file, int abort_on_error, const char *error_file);

#endif
