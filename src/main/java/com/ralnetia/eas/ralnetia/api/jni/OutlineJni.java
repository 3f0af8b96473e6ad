/*
 * Declares the Java side of the outlinejni native library as a flat set of native methods, with no
 * Java bodies and no fields, that work on outlines through handle objects passed on every call.
 * The static block loads the library once, when the class is initialized, and each method is then
 * linked by its JNI name the first time it is called. OutlineHandle is taken by almost every
 * method, InstanceHandle by most, and ContextHandle by a smaller group that includes the open,
 * close, save, write and restructure calls. Besides the return value, callers hand in collections,
 * lists, result objects and StringBuffers by reference, which native code can write into.
 */
package com.ralnetia.eas.ralnetia.api.jni;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.InstanceHandle;
import com.ralnetia.eas.ralnetia.api.outline.MemberInfo;
import com.ralnetia.eas.ralnetia.api.outline.OutlineHandle;
import com.ralnetia.eas.ralnetia.api.outline.OutlineInfo;
import com.ralnetia.eas.ralnetia.defs.OutlineProperties;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeDateFormat;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.BucketingType;
import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;
import com.ralnetia.eas.ralnetia.defs.outline.CopyMemberStatus;
import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ralnetia.defs.outline.FindRequest;
import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameConstructor;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameDelimiter;
import com.ralnetia.eas.ralnetia.defs.outline.LongNameSource;
import com.ralnetia.eas.ralnetia.defs.outline.SaveAsFileStatus;
import com.ralnetia.eas.ralnetia.defs.outline.Settings;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Only the implicit no-argument constructor exists; an instance is needed only because the methods
 * are not static, and it carries no state of its own.
 */
public final class OutlineJni {

    static {
	// The name is mapped per platform, for example to liboutlinejni.so or outlinejni.dll, and
	// looked up on java.library.path. An UnsatisfiedLinkError from a missing library escapes class
	// initialization, and later uses of the class then fail with NoClassDefFoundError. A native
	// library can be loaded by only one class loader at a time, so loading this class through a
	// second loader fails there.
	System.loadLibrary("outlinejni");
    }

    
    /**
     * No method name is overloaded, so each native function is found by its short JNI name,
     * Java_com_ralnetia_eas_ralnetia_api_jni_OutlineJni_ followed by the method name. Renaming a
     * method or moving the class breaks that link, and the break shows up only as an
     * UnsatisfiedLinkError at the first call, not at compile time.
     */
    public native int openOutlineQuery(ContextHandle context, OutlineHandle outline);
    /**
     * The short JNI name does not encode parameters, so changing a parameter type here without the
     * matching native change still links, but the native code then reads the argument with the
     * wrong type.
     */
    public native int openOutlineEdit(ContextHandle context, String appRef, String dbRef, String uniqueExtension, OutlineHandle outline);

    public native int closeOutlineQuery(OutlineHandle outline);
    public native int closeOutlineEdit(ContextHandle context, OutlineHandle outline, String newAppName, String newDbName);

    /**
     * dimAttrErrors is a raw Collection: Java does not restrict what goes into it, so any elements
     * put there must be cast by the caller, and a wrong cast fails only when that element is read.
     */
    public native int verifyOutlineEdit(InstanceHandle instanceHandle, ContextHandle context, OutlineHandle outline, java.util.Collection dimAttrErrors);

    public native int saveAsObject(InstanceHandle connection,
                                  ContextHandle contextHandle,
                                  OutlineHandle outlineHandle, ContextHandle targetContext,
                                  String appName, String dbName);

    public native int saveAsFileBegin(InstanceHandle connection, ContextHandle contextHandle,
                                     OutlineHandle outlineHandle,
                                     SaveAsFileStatus status);

    public native int listOutlineMembers(InstanceHandle connection, OutlineHandle outline,
			         String dimensionName,
    		                  		    boolean removeAlias, String parentAlias, List memberNames);

    public native int listFindMembers(OutlineHandle outlineHandle, String dimension, String memberName,
                                        boolean ignoreCase, String ancestorName, List memberNames);

    /**
     * findMember is the only method here that returns a boolean instead of an int, so its result
     * carries just found or not found, with no room for a separate status code.
     */
    public native boolean findMember(OutlineHandle outlineHandle, String memberName);

    public native int findMemberQuery(OutlineHandle outlineHandle, String memberName,
                                      String ancestorName, boolean isMemberQuery,
                                      boolean ignoreCase, java.util.Collection queryLevel);

    public native int getOutlineInfo(OutlineHandle outline, OutlineInfo outlineInfo);

    public native int getDimensions(OutlineHandle outline,
                                      List memberNames);

    public native int getDimensionsAlias(InstanceHandle connection, OutlineHandle outline, String aliasTableName,
                                           List memberNames);

    public native int getActualGenerations(InstanceHandle connection,
                                             OutlineHandle outline,
                                             String dimensionName,
                                             List memberNames);

    public native int getGenerations(InstanceHandle connection,
                                       OutlineHandle outline, String dimensionName,
                                       List memberNames);

    public native int getActualLevels(InstanceHandle connection,
                                        OutlineHandle outline, String dimensionName,
                                        List memberNames);

    public native int getLevels(InstanceHandle connection, OutlineHandle outline,
                                  String dimensionName,
                                  List memberNames);

    public native int getDTSMembers(InstanceHandle connection, OutlineHandle outline,
                                      java.util.List memberNames);

    /**
     * getChildrenFor takes no InstanceHandle, unlike getChildrenAliasFor and
     * getChildrenWithProperties, so it can be called with an outline handle and names alone.
     */
    public native int getChildrenFor(OutlineHandle outline, String dimName, String memberName, List names);

    public native int getChildrenAliasFor(InstanceHandle connection, OutlineHandle outline,
  	                                             String dimName, String memberName, String alias, List names);

    public native int getMemberInfo(OutlineHandle outline, String memberName, MemberInfo memberInfo);

    /**
     * properties is a 64-bit long; a value built from int constants is widened with sign
     * extension, so an int of -1 becomes all 64 bits set rather than only the low 32, while
     * 0x80000000 written as an int literal turns into 0xFFFFFFFF80000000.
     */
    public native int getChildrenWithProperties(InstanceHandle connection, OutlineHandle outline,
                                                String dimName, String memberName,
                                                long properties, int count, java.util.List members);

    /**
     * Attribute specifications can be read in two ways: this call takes
     * OutlineProperties.AttributeSpecifications and only an outline handle, while
     * getAttributeSpecsEx takes an InstanceHandle and an AttributeSpecs. The two result types
     * differ, so an object meant for one cannot be passed to the other.
     */
    public native int getAttributeSpecs(OutlineHandle outline, OutlineProperties.AttributeSpecifications specs);

    /**
     * getCellCount takes two ContextHandles and a database name but no OutlineHandle, so its
     * target is given only by contexts and name.
     */
    public native int getCellCount(ContextHandle context, String dbName,
                                   ContextHandle targetContext);

    public native int listDTSLatestMembers(InstanceHandle connection, OutlineHandle outline,
                                           String dimensionName, java.util.List memberNames);

    public native int getDimensionsExQuery(OutlineHandle outline, Collection dimensions);

    public native int getChildrenExQuery(OutlineHandle outline, String dimName,
                                         String memberName, Collection children);

    public native int getMemberAliasesQuery(InstanceHandle connection, OutlineHandle outline,
                                            String memberName, Collection aliases);

    /**
     * getDataLoaded and getLockedState have no result parameter, so whatever they report comes
     * back only through the int return value; they name the database by application and database
     * strings instead of an OutlineHandle.
     */
    public native int getDataLoaded(InstanceHandle connection, ContextHandle context,
                                                String appName, String dbName);

    public native int getLockedState(InstanceHandle connection, ContextHandle context,
                                                String appName, String dbName);
    
    public native int getSettings(InstanceHandle connection, OutlineHandle outline,
                                  Settings settings);

    public native int getAttributeSpecsEx(InstanceHandle connection, OutlineHandle outline,
                                          AttributeSpecs specs);
    
    public native int renameAliasTable(InstanceHandle connection, OutlineHandle outline,
                                       String oldName, String newName);

    public native int createAliasTable(InstanceHandle connection, OutlineHandle outline,
                                       String tableName);

    public native int deleteAliasTable(InstanceHandle connection, OutlineHandle outline,
                                       String tableName);

    public native int clearAliasTable(InstanceHandle connection, OutlineHandle outline,
                                      String tableName);

    /**
     * Among the alias-table calls only copyAliasTable takes an extra option, the merge flag;
     * rename, create, delete and clear take only table names.
     */
    public native int copyAliasTable(InstanceHandle connection, OutlineHandle outline,
                                     String sourceName, String targetName, boolean merge);
    
    public native int updateAutoConfigure(InstanceHandle connection, OutlineHandle outline,
                                          boolean autoConfigure);

    public native int updateBooleanNameFalse(InstanceHandle connection, OutlineHandle outline,
                                             String name);

    public native int updateBooleanNameTrue(InstanceHandle connection, OutlineHandle outline,
                                            String name);

    public native int updateBucketingType(InstanceHandle connection, OutlineHandle outline,
                                          BucketingType bucketingType);

    public native int updateCaseSensitivity(InstanceHandle connection, OutlineHandle outline,
                                            boolean caseSensitive);

    public native int updateDateFormat(InstanceHandle connection, OutlineHandle outline,
                                       AttributeDateFormat dateFormat);

    public native int updateLongnameSource(InstanceHandle connection, OutlineHandle outline,
                                           LongNameSource source);

    public native int updateLongnameDelimiter(InstanceHandle connection, OutlineHandle outline,
                                              LongNameDelimiter delimiter);

    public native int updateLongnameConstructor(InstanceHandle connection, OutlineHandle outline,
                                                LongNameConstructor constructor);

    public native int updateCalcDimName(InstanceHandle connection, OutlineHandle outline,
                                               String name);

    public native int updateAverageMemberName(InstanceHandle connection, OutlineHandle outline,
                                              String name);
    
    public native int updateCountMemberName(InstanceHandle connection, OutlineHandle outline,
                                             String name);
    
    public native int updateMinimumMemberName(InstanceHandle connection, OutlineHandle outline,
                                              String name);
    
    public native int updateMaximumMemberName(InstanceHandle connection, OutlineHandle outline,
                                              String name);
    
    public native int updateSumMemberName(InstanceHandle connection, OutlineHandle outline,
                                           String name);
    
    /**
     * updateMemberFormula identifies the member by an int only, whereas getMemberFormula accepts
     * both a name and an int, so a caller holding only a member name cannot use this call
     * directly.
     */
    public native int updateMemberFormula(InstanceHandle connection, OutlineHandle outline,
			                  int member, String formula);

    //Outline Interface

    public native int getDimensionsEx(InstanceHandle connection, OutlineHandle outline,
                                      Collection dimensions);

    /**
     * Many member reads come in up to three shapes: a plain form taking an int member, and in some
     * cases a name as well; a Block form taking a List of members; and a Query form taking a
     * member name and no int. getChildrenExQuery and getDimensionsExQuery also drop the
     * InstanceHandle.
     */
    public native int getChildrenEx(InstanceHandle connection, OutlineHandle outline, String memberName, int member,
                                     Collection children);

    public native int getMemberAliases(InstanceHandle connection, OutlineHandle outline,
                                        int member, Collection aliases);

    public native int getMemberAliasesBlock(InstanceHandle connection, OutlineHandle outline,
                                             List members, Collection aliases);

    /**
     * Compared with getMemberAliasesBlock, this call adds a table name and a trailing boolean,
     * with the same List of members and Collection for aliases.
     */
    public native int getMemberAliasesForTable(InstanceHandle connection, OutlineHandle outline,
                                                String tableName, List members,
                                                Collection aliases, boolean flag);
    
    public native int getMemberAncestors(InstanceHandle connection, OutlineHandle outline,
                                     String memberName, int member, Collection ancestors);

    public native int getMemberAttributes(InstanceHandle connection, OutlineHandle outline,
                                          int member, Collection attributes);

    public native int getMemberAttributesBlock(InstanceHandle connection, OutlineHandle outline,
                                          List members, Collection attributes);
    
    public native int getMemberAttributesQuery(InstanceHandle connection, OutlineHandle outline,
					       String memberName, Collection attributes);

    public native int getMemberChildCount(InstanceHandle connection, OutlineHandle outline,
                                          String memberName, int member, Collection counts);

    public native int getMemberFormula(InstanceHandle connection, OutlineHandle outline, String memberName,
                                       int member, Formula formula);

    public native int getMemberFormulaQuery(InstanceHandle connection, OutlineHandle outline,
                                            String memberName, Formula formula);

    public native int getMemberFormulaBlock(InstanceHandle connection, OutlineHandle outline,
                                            List members, Collection formulas);

    public native int getMemberLevel(InstanceHandle connection, OutlineHandle outline,
                                         String memberName, int member, Collection levels);

    /**
     * assignAttributeDimension takes both dimensions as ints, while unassignAttributeDimension
     * takes the attribute as a String, so undoing an assignment needs the attribute's name rather
     * than the int used to make it.
     */
    public native int assignAttributeDimension(InstanceHandle connection, OutlineHandle outline,
                                               int dimension, int attributeDimension);

    public native int unassignAttributeDimension(InstanceHandle connection, OutlineHandle outline,
                                                 int dimension, java.lang.String attributeName);

    public native int assignAttributeMember(InstanceHandle connection, OutlineHandle outline,
				int member, java.lang.String attributeName);

    public native int unassignAttributeMember(InstanceHandle connection, OutlineHandle outline,
				int member, java.lang.String attributeName);
    
    public native int getMemberUDAS(InstanceHandle connection, OutlineHandle outline, String memberName, int member,
                                        Collection udas);

    public native int getMemberUDASBlock(InstanceHandle connection, OutlineHandle outline,
                                        List members, Collection udas);

    public native int getMemberUDASQuery(InstanceHandle connection, OutlineHandle outline,
                                         String memberName, Collection udas);
    
    /**
     * setMemberUDA and deleteMemberUDA share the same parameters, an int member and a UDA string,
     * so a wrong call choice still compiles.
     */
    public native int setMemberUDA(InstanceHandle connection, OutlineHandle outline,
				               int member, java.lang.String uda);

    public native int deleteMemberUDA(InstanceHandle connection, OutlineHandle outline,
				               int member, java.lang.String uda);

    public native int assignDimensionHybridAnalysis(InstanceHandle connection, OutlineHandle outline,
                                   int dimension, boolean enabled);

    public native int assignDimensionStorageType(InstanceHandle connection, OutlineHandle outline,
                                   int dimension, DimensionStorageType storageType);

    public native int assignMemberAlias(InstanceHandle connection, OutlineHandle outline,
                               int member, String tableName, String alias);

    public native int assignMemberCategory(InstanceHandle connection, OutlineHandle outline,
                                    int member, String category);

    public native int assignMemberComment(InstanceHandle connection, OutlineHandle outline,
                                   int member, String comment);

    public native int assignMemberConsolidation(InstanceHandle connection, OutlineHandle outline,
                                         int member, Consolidation consolidation);

    public native int assignMemberConversion(InstanceHandle connection, OutlineHandle outline,
                                      int member, CurrencyConversion conversion);

    /**
     * This is the only assign call taking two typed values, a DimensionCategory and an
     * AttributeType, alongside the member.
     */
    public native int assignMemberDimensionCategory(InstanceHandle connection, OutlineHandle outline,
                                             int member, DimensionCategory category,
                                             AttributeType attributeType);

    public native int assignMemberShare(InstanceHandle connection, OutlineHandle outline,
                                 int member, Share share);

    public native int assignMemberTimeBalance(InstanceHandle connection, OutlineHandle outline,
                                       int member, TimeBalance timeBalance);

    public native int assignMemberTimeBalanceSkip(InstanceHandle connection, OutlineHandle outline,
                                           int member, TimeBalanceSkip timeBalanceSkip);

    public native int assignMemberTwoPass(InstanceHandle connection, OutlineHandle outline,
                                   int member, boolean twoPass);

    public native int assignMemberVariance(InstanceHandle connection, OutlineHandle outline,
                                    int member, boolean variance);

    /**
     * getDimensionUDAS is the only method taking a Set, so by the Set contract any UDA added twice
     * appears once; the other UDA reads take a Collection that, as a List, would keep duplicates.
     */
    public native int getDimensionUDAS(InstanceHandle connection,
                                       OutlineHandle outline, java.lang.String dimensionName,
                                       int dimension, java.util.Set udas);

    /**
     * Both copyContinue and copyMember take a CopyMemberStatus, and since OutlineJni keeps no
     * fields, anything carried from a copyMember call to later copyContinue calls can live only in
     * that object or on the native side.
     */
    public native int copyContinue(InstanceHandle connection, OutlineHandle outline,
                           CopyMemberStatus status);

    /**
     * copyMember takes the source and target each as a name and an int, together with asSibling,
     * the shared status object and a Collection for members.
     */
    public native int copyMember(InstanceHandle connection, OutlineHandle outline,
                           String sourceName, int source, 
                           String targetName, int target,
                           boolean asSibling,
                           CopyMemberStatus status, Collection members);

    public native int moveMember(InstanceHandle connection,
                           OutlineHandle outline, int member, int target,
                           boolean asSibling);

    public native int renameMember(InstanceHandle connection,
                           OutlineHandle outline, int member, String newName);

    /**
     * createMember places the new member by two ints, parent and sibling, and takes a Collection
     * for members in the same way copyMember does.
     */
    public native int createMember(InstanceHandle connection,
                           OutlineHandle outline, int parent,
                           int sibling, String memberName, Collection members);

    public native int deleteMember(InstanceHandle connection, OutlineHandle outline,
                           int member);

    public native int sortChildren(InstanceHandle connection, OutlineHandle outline,
                                   int member, boolean ascending);

    public native int getAllGenerations(InstanceHandle connection, OutlineHandle outline,
                                        Collection generations);

    public native int getAllGenerationsQuery(InstanceHandle connection, OutlineHandle outline,
                                        Collection generations);

    public native int getAllLevels(InstanceHandle connection, OutlineHandle outline,
                                   Collection levels);

    public native int getAllLevelsQuery(InstanceHandle connection, OutlineHandle outline,
                                   Collection levels);
    
    /**
     * Generation and level numbers here and in deleteGeneration, deleteLevel and enableDTSMember
     * are shorts, limited to -32768..32767; an int cast to short wraps, so 70000 arrives as 4464.
     */
    public native int createGeneration(InstanceHandle connection, OutlineHandle outline,
                                        String dimensionName, String name, short number);

    public native int createLevel(InstanceHandle connection, OutlineHandle outline,
                                  String dimensionName, String name, short number);

    public native int deleteGeneration(InstanceHandle connection,
                                        OutlineHandle outline, String dimensionName,
                                        short number);

    public native int deleteLevel(InstanceHandle connection, OutlineHandle outline,
                                  String dimensionName, short number);
    
    public native int getDTSMembersEx(InstanceHandle connection, OutlineHandle outline,
                                      java.util.Collection members);

    public native int enableDTSMember(InstanceHandle connection, OutlineHandle outline, String memberName,
                                      short generation, boolean enabled);

    public native int deleteDTSMemberAlias(InstanceHandle connection, OutlineHandle outline,
                                           String memberName, String tableName);

    public native int setDTSMemberAlias(InstanceHandle connection, OutlineHandle outline,
                                        String memberName, String tableName, String alias);
    
    public native int generateCurrencyDB(InstanceHandle connection, OutlineHandle outline,
                                ContextHandle context, String appName, String dbName);

    public native int exportAliasTable(InstanceHandle connection, OutlineHandle outline,
                                       String tableName, String fileName);

    /**
     * tableName and errors are StringBuffers, the only mutable text parameters in this class.
     * Native code can therefore write a table name or error text into them for the caller to read
     * after the call, which a String argument could never carry back.
     */
    public native int importAliasTable(InstanceHandle connection, OutlineHandle outline,
                                       String fileName, StringBuffer tableName, boolean replace,
                                       StringBuffer errors);

    /**
     * findRequest takes its search input as one FindRequest object and a Collection for results,
     * instead of separate name and flag arguments as in listFindMembers.
     */
    public native int findRequest(InstanceHandle connection, OutlineHandle outline,
                                  FindRequest request, Collection results);
    
    /**
     * write takes both a ContextHandle and an OutlineHandle together with application and database
     * names.
     */
    public native int write(ContextHandle context, OutlineHandle outline, String appName, String dbName);

    /**
     * restructure takes no OutlineHandle; its target is given only by the context and the two
     * names, and option is a short, limited to -32768..32767.
     */
    public native int restructure(ContextHandle context, short option, String appName, String dbName);
}
