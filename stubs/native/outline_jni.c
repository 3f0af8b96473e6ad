/*
 * Stand-in for the OLAP server's outline library (see README.md, "Stand-ins"): each native of
 * OutlineJni is handed to the same-named static method of the stand-in's Java side,
 * essserver.OutlineServer (stubs/java), which keeps the model; outline_bridge.c links that side to the
 * shared server state of essserver.c.
 */
#include "outline_bridge.h"

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_openOutlineQuery(JNIEnv *env, jobject self, jobject a0, jobject a1)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "openOutlineQuery", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;)I", a0, a1);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_openOutlineEdit(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "openOutlineEdit", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_closeOutlineQuery(JNIEnv *env, jobject self, jobject a0)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "closeOutlineQuery", "(Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;)I", a0);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_closeOutlineEdit(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "closeOutlineEdit", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_verifyOutlineEdit(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "verifyOutlineEdit", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_saveAsObject(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jobject a4, jobject a5)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "saveAsObject", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_saveAsFileBegin(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "saveAsFileBegin", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/defs/outline/SaveAsFileStatus;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_listOutlineMembers(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jboolean a3, jobject a4, jobject a5)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "listOutlineMembers", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;ZLjava/lang/String;Ljava/util/List;)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_listFindMembers(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jboolean a3, jobject a4, jobject a5)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "listFindMembers", "(Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;ZLjava/lang/String;Ljava/util/List;)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jboolean JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_findMember(JNIEnv *env, jobject self, jobject a0, jobject a1)
{
    return bridge_fwd_bool(env, "essserver/OutlineServer", "findMember", "(Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)Z", a0, a1);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_findMemberQuery(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jboolean a3, jboolean a4, jobject a5)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "findMemberQuery", "(Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;ZZLjava/util/Collection;)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getOutlineInfo(JNIEnv *env, jobject self, jobject a0, jobject a1)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getOutlineInfo", "(Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineInfo;)I", a0, a1);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getDimensions(JNIEnv *env, jobject self, jobject a0, jobject a1)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getDimensions", "(Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/List;)I", a0, a1);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getDimensionsAlias(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getDimensionsAlias", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/util/List;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getActualGenerations(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getActualGenerations", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/util/List;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getGenerations(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getGenerations", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/util/List;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getActualLevels(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getActualLevels", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/util/List;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getLevels(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getLevels", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/util/List;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getDTSMembers(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getDTSMembers", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/List;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getChildrenFor(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getChildrenFor", "(Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;Ljava/util/List;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getChildrenAliasFor(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jobject a4, jobject a5)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getChildrenAliasFor", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/List;)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberInfo(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberInfo", "(Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Lcom/ralnetia/eas/ralnetia/api/outline/MemberInfo;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getChildrenWithProperties(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jlong a4, jint a5, jobject a6)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getChildrenWithProperties", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;JILjava/util/List;)I", a0, a1, a2, a3, a4, a5, a6);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getAttributeSpecs(JNIEnv *env, jobject self, jobject a0, jobject a1)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getAttributeSpecs", "(Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/defs/OutlineProperties$AttributeSpecifications;)I", a0, a1);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getCellCount(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getCellCount", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_listDTSLatestMembers(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "listDTSLatestMembers", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/util/List;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getDimensionsExQuery(JNIEnv *env, jobject self, jobject a0, jobject a1)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getDimensionsExQuery", "(Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/Collection;)I", a0, a1);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getChildrenExQuery(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getChildrenExQuery", "(Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;Ljava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberAliasesQuery(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberAliasesQuery", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getDataLoaded(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getDataLoaded", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getLockedState(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getLockedState", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getSettings(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getSettings", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/defs/outline/Settings;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getAttributeSpecsEx(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getAttributeSpecsEx", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/defs/outline/AttributeSpecs;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_renameAliasTable(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "renameAliasTable", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_createAliasTable(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "createAliasTable", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_deleteAliasTable(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "deleteAliasTable", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_clearAliasTable(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "clearAliasTable", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_copyAliasTable(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jboolean a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "copyAliasTable", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;Z)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateAutoConfigure(JNIEnv *env, jobject self, jobject a0, jobject a1, jboolean a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateAutoConfigure", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Z)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateBooleanNameFalse(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateBooleanNameFalse", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateBooleanNameTrue(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateBooleanNameTrue", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateBucketingType(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateBucketingType", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/defs/outline/BucketingType;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateCaseSensitivity(JNIEnv *env, jobject self, jobject a0, jobject a1, jboolean a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateCaseSensitivity", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Z)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateDateFormat(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateDateFormat", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/defs/outline/AttributeDateFormat;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateLongnameSource(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateLongnameSource", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/defs/outline/LongNameSource;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateLongnameDelimiter(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateLongnameDelimiter", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/defs/outline/LongNameDelimiter;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateLongnameConstructor(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateLongnameConstructor", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/defs/outline/LongNameConstructor;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateCalcDimName(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateCalcDimName", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateAverageMemberName(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateAverageMemberName", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateCountMemberName(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateCountMemberName", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateMinimumMemberName(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateMinimumMemberName", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateMaximumMemberName(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateMaximumMemberName", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateSumMemberName(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateSumMemberName", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_updateMemberFormula(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "updateMemberFormula", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getDimensionsEx(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getDimensionsEx", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/Collection;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getChildrenEx(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jint a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getChildrenEx", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;ILjava/util/Collection;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberAliases(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberAliases", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberAliasesBlock(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberAliasesBlock", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/List;Ljava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberAliasesForTable(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jobject a4, jboolean a5)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberAliasesForTable", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/util/List;Ljava/util/Collection;Z)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberAncestors(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jint a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberAncestors", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;ILjava/util/Collection;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberAttributes(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberAttributes", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberAttributesBlock(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberAttributesBlock", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/List;Ljava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberAttributesQuery(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberAttributesQuery", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberChildCount(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jint a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberChildCount", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;ILjava/util/Collection;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberFormula(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jint a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberFormula", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;ILcom/ralnetia/eas/ralnetia/defs/outline/Formula;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberFormulaQuery(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberFormulaQuery", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Lcom/ralnetia/eas/ralnetia/defs/outline/Formula;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberFormulaBlock(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberFormulaBlock", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/List;Ljava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberLevel(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jint a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberLevel", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;ILjava/util/Collection;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignAttributeDimension(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jint a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignAttributeDimension", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;II)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_unassignAttributeDimension(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "unassignAttributeDimension", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignAttributeMember(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignAttributeMember", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_unassignAttributeMember(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "unassignAttributeMember", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberUDAS(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jint a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberUDAS", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;ILjava/util/Collection;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberUDASBlock(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberUDASBlock", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/List;Ljava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getMemberUDASQuery(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getMemberUDASQuery", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_setMemberUDA(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "setMemberUDA", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_deleteMemberUDA(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "deleteMemberUDA", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignDimensionHybridAnalysis(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jboolean a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignDimensionHybridAnalysis", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;IZ)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignDimensionStorageType(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignDimensionStorageType", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILcom/ralnetia/eas/ralnetia/defs/outline/DimensionStorageType;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignMemberAlias(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignMemberAlias", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignMemberCategory(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignMemberCategory", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignMemberComment(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignMemberComment", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignMemberConsolidation(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignMemberConsolidation", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILcom/ralnetia/eas/ralnetia/defs/outline/Consolidation;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignMemberConversion(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignMemberConversion", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILcom/ralnetia/eas/ralnetia/defs/outline/CurrencyConversion;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignMemberDimensionCategory(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignMemberDimensionCategory", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILcom/ralnetia/eas/ralnetia/defs/outline/DimensionCategory;Lcom/ralnetia/eas/ralnetia/defs/outline/AttributeType;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignMemberShare(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignMemberShare", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILcom/ralnetia/eas/ralnetia/defs/outline/Share;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignMemberTimeBalance(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignMemberTimeBalance", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILcom/ralnetia/eas/ralnetia/defs/outline/TimeBalance;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignMemberTimeBalanceSkip(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignMemberTimeBalanceSkip", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILcom/ralnetia/eas/ralnetia/defs/outline/TimeBalanceSkip;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignMemberTwoPass(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jboolean a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignMemberTwoPass", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;IZ)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_assignMemberVariance(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jboolean a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "assignMemberVariance", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;IZ)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getDimensionUDAS(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jint a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getDimensionUDAS", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;ILjava/util/Set;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_copyContinue(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "copyContinue", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/defs/outline/CopyMemberStatus;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_copyMember(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jint a3, jobject a4, jint a5, jboolean a6, jobject a7, jobject a8)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "copyMember", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;ILjava/lang/String;IZLcom/ralnetia/eas/ralnetia/defs/outline/CopyMemberStatus;Ljava/util/Collection;)I", a0, a1, a2, a3, a4, a5, a6, a7, a8);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_moveMember(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jint a3, jboolean a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "moveMember", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;IIZ)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_renameMember(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "renameMember", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;ILjava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_createMember(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jint a3, jobject a4, jobject a5)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "createMember", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;IILjava/lang/String;Ljava/util/Collection;)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_deleteMember(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "deleteMember", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;I)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_sortChildren(JNIEnv *env, jobject self, jobject a0, jobject a1, jint a2, jboolean a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "sortChildren", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;IZ)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getAllGenerations(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getAllGenerations", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/Collection;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getAllGenerationsQuery(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getAllGenerationsQuery", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/Collection;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getAllLevels(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getAllLevels", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/Collection;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getAllLevelsQuery(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getAllLevelsQuery", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/Collection;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_createGeneration(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jshort a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "createGeneration", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;S)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_createLevel(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jshort a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "createLevel", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;S)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_deleteGeneration(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jshort a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "deleteGeneration", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;S)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_deleteLevel(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jshort a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "deleteLevel", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;S)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_getDTSMembersEx(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "getDTSMembersEx", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/util/Collection;)I", a0, a1, a2);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_enableDTSMember(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jshort a3, jboolean a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "enableDTSMember", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;SZ)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_deleteDTSMemberAlias(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "deleteDTSMemberAlias", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_setDTSMemberAlias(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "setDTSMemberAlias", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_generateCurrencyDB(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jobject a4)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "generateCurrencyDB", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3, a4);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_exportAliasTable(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "exportAliasTable", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_importAliasTable(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3, jboolean a4, jobject a5)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "importAliasTable", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/StringBuffer;ZLjava/lang/StringBuffer;)I", a0, a1, a2, a3, a4, a5);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_findRequest(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "findRequest", "(Lcom/ralnetia/eas/ralnetia/api/core/InstanceHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Lcom/ralnetia/eas/ralnetia/defs/outline/FindRequest;Ljava/util/Collection;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_write(JNIEnv *env, jobject self, jobject a0, jobject a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "write", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;Lcom/ralnetia/eas/ralnetia/api/outline/OutlineHandle;Ljava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3);
}

JNIEXPORT jint JNICALL Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_restructure(JNIEnv *env, jobject self, jobject a0, jshort a1, jobject a2, jobject a3)
{
    return bridge_fwd_int(env, "essserver/OutlineServer", "restructure", "(Lcom/ralnetia/eas/ralnetia/api/core/ContextHandle;SLjava/lang/String;Ljava/lang/String;)I", a0, a1, a2, a3);
}
