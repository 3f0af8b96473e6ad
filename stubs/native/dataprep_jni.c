/*
 * Stand-in for the OLAP server's data-prep library (see README.md, "Stand-ins"): each native of
 * DataPrepJni is handed to the same-named static method of the stand-in's Java side,
 * essserver.DataPrepServer (stubs/java), which keeps the model; outline_bridge.c links that side to the
 * shared server state of essserver.c.
 */
#include "outline_bridge.h"

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_readRulesObject(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "readRulesObject", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;Lcom/ralnetia/eas/ralnetia/defs/RulesObject;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_readDataFile(JNIEnv *env, jobject self, jobject a0, jint a1, jobject a2, jobject a3, jobject a4, jshort a5, jshort a6, jobject a7)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "readDataFile", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;SSLjava/util/ArrayList;)I", a0, a1, a2, a3, a4, a5, a6, a7);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_applyDelimiter(JNIEnv *env, jobject self, jobject a0, jobject a1, jshort a2, jchar a3, jint a4, jobject a5)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "applyDelimiter", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;SCILjava/util/ArrayList;)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_parseDBHeader(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "parseDBHeader", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;Lcom/ralnetia/eas/ralnetia/api/dataprep/FieldAttributeInfo;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_actionSplit(JNIEnv *env, jobject self, jobject a0, jobject a1, jshort a2, jshort a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "actionSplit", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;SSLjava/util/ArrayList;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_actionMove(JNIEnv *env, jobject self, jobject a0, jobject a1, jshort a2, jshort a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "actionMove", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;SSLjava/util/ArrayList;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_actionJoin(JNIEnv *env, jobject self, jobject a0, jobject a1, jshort a2, jobject a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "actionJoin", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;S[SLjava/util/ArrayList;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_actionCreate(JNIEnv *env, jobject self, jobject a0, jobject a1, jshort a2, jshort a3, jobject a4, jobject a5)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "actionCreate", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;SS[SLjava/util/ArrayList;)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_actionCreateText(JNIEnv *env, jobject self, jobject a0, jobject a1, jshort a2, jobject a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "actionCreateText", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;SLjava/lang/String;Ljava/util/ArrayList;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jstring JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_replaceSubString(JNIEnv *env, jobject self, jobject a0, jobject a1, jboolean a2, jboolean a3, jboolean a4, jobject a5, jobject a6)
{
    return (jstring) bridge_fwd_obj(env, "essserver/DataPrepServer", "replaceSubString", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;ZZZLjava/lang/String;Ljava/lang/String;)Ljava/lang/String;", a0, a1, a2, a3, a4, a5, a6);
}

JNIEXPORT jstring JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_replaceWholeWord(JNIEnv *env, jobject self, jobject a0, jobject a1, jboolean a2, jboolean a3, jboolean a4, jobject a5, jobject a6)
{
    return (jstring) bridge_fwd_obj(env, "essserver/DataPrepServer", "replaceWholeWord", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;ZZZLjava/lang/String;Ljava/lang/String;)Ljava/lang/String;", a0, a1, a2, a3, a4, a5, a6);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_saveRulesObject(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "saveRulesObject", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;Lcom/ralnetia/eas/ralnetia/defs/RulesObject;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_getDSNList(JNIEnv *env, jobject self, jobject a0, jint a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "getDSNList", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;ILjava/util/ArrayList;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_readSQLRecords(JNIEnv *env, jobject self, jobject a0, jobject a1, jshort a2, jshort a3, jobject a4, jobject a5)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "readSQLRecords", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Lcom/ralnetia/eas/ralnetia/ui/dataprep/DPSqlConnectionInfo;SSLjava/util/ArrayList;Ljava/util/ArrayList;)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_buildDimension(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jobject a4, jobject a5)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "buildDimension", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Lcom/ralnetia/eas/ralnetia/api/core/RalnetiaObject;Lcom/ralnetia/eas/ralnetia/api/core/RalnetiaObject;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_DataPrepJni_importData(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jobject a4, jboolean a5, jobject a6)
{
    return bridge_fwd_int(env, "essserver/DataPrepServer", "importData", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Lcom/ralnetia/eas/ralnetia/api/core/RalnetiaObject;Lcom/ralnetia/eas/ralnetia/api/core/RalnetiaObject;Ljava/lang/String;Ljava/lang/String;ZLjava/lang/String;)I", a0, a1, a2, a3, a4, a5, a6);
}
