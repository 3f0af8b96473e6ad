/*
 * Gives one shared spelling for the names of outline commands and the keys of their parameters, so
 * callers use these public static final constants instead of repeating string literals. Command
 * values fall into two families: those beginning "OutlineEdit" and those beginning "OutlineView".
 * Parameter keys are mostly short lowercase words, with a few in mixed case. The class holds no
 * state and has no methods; its constructor is private.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

public class CommandKeys
{
    /**
     * Being private, and the only constructor declared, it keeps code outside the class from
     * creating instances of a class that only carries constants.
     */
    private CommandKeys()
    {
    }

    // Outline Edit Commands
    public static final String CMD_EDIT_OPEN                           = "OutlineEditOpen";
    public static final String CMD_EDIT_CLOSE                          = "OutlineEditClose";
    public static final String CMD_EDIT_SAVE                           = "OutlineEditSave";
    public static final String CMD_EDIT_VERIFY                         = "OutlineEditVerify";
    public static final String CMD_EDIT_WRITE                          = "OutlineEditWrite";
    /**
     * The value "OutlineEditRestructure" is a command and is separate from the parameter key
     * "restructure" in PARAM_RESTRUCTURE further down. Changing one of these strings leaves the
     * other unchanged.
     */
    public static final String CMD_EDIT_RESTRUCTURE                    = "OutlineEditRestructure";
    /**
     * The four "Block" commands (aliases, formula, attributes and UDAs) share their suffixes with
     * four "OutlineView...Block" constants further down. By name they go with the key
     * PARAM_BLOCK_MEMBER_REQUEST.
     */
    public static final String CMD_EDIT_GET_MEMBER_ALIASES_BLOCK       = "OutlineEditGetMemberAliasesBlock";
    public static final String CMD_EDIT_GET_MEMBER_FORMULA_BLOCK       = "OutlineEditGetMemberFormulaBlock";
    public static final String CMD_EDIT_GET_MEMBER_ATTRIBUTES_BLOCK    = "OutlineEditGetMemberAttributesBlock";
    public static final String CMD_EDIT_GET_MEMBER_UDAS_BLOCK          = "OutlineEditGetMemberUDASBlock";
    /**
     * The identifier has no underscore between GET and SETTINGS, but the value still reads
     * "OutlineEditGetSettings". The View counterpart is spelled CMD_VIEW_GET_SETTINGS.
     */
    public static final String CMD_EDIT_GETSETTINGS                    = "OutlineEditGetSettings";
    public static final String CMD_EDIT_GETDATALOADED                  = "OutlineEditGetDataLoaded";
    public static final String CMD_EDIT_GETLOCKEDSTATE                 = "OutlineEditGetLockedState";
    public static final String CMD_EDIT_GETATTRIBUTE_SPECS             = "OutlineEditGetAttributeSpecs";
    /**
     * These seven alias-table commands all end in "AliasTable" or "AliasTables". The two "All"
     * values use the plural form, so the singular and plural spellings are distinct strings.
     */
    public static final String CMD_EDIT_RENAME_ALIAS_TABLE             = "OutlineEditRenameAliasTable";
    public static final String CMD_EDIT_CREATE_ALIAS_TABLE             = "OutlineEditCreateAliasTable";
    public static final String CMD_EDIT_CLEAR_ALIAS_TABLE              = "OutlineEditClearAliasTable";
    public static final String CMD_EDIT_CLEAR_ALL_ALIAS_TABLES         = "OutlineEditClearAllAliasTables";
    public static final String CMD_EDIT_DELETE_ALIAS_TABLE             = "OutlineEditDeleteAliasTable";
    public static final String CMD_EDIT_DELETE_ALL_ALIAS_TABLES        = "OutlineEditDeleteAllAliasTables";
    public static final String CMD_EDIT_COPY_ALIAS_TABLE               = "OutlineEditCopyAliasTable";
    /**
     * Each of the setting-update values starts with "OutlineEditUpdate" and is followed by the
     * setting's name in full.
     */
    public static final String CMD_EDIT_UPDATE_AUTO_CONFIGURE          = "OutlineEditUpdateAutoConfigure";
    public static final String CMD_EDIT_UPDATE_CASE_SENSITIVITY        = "OutlineEditUpdateCaseSensitivity";
    public static final String CMD_EDIT_UPDATE_LONGNAME_SOURCE         = "OutlineEditUpdateLongnameSource";
    public static final String CMD_EDIT_UPDATE_LONGNAME_DELIMITER      = "OutlineEditUpdateLongnameDelimiter";
    public static final String CMD_EDIT_UPDATE_LONGNAME_CONSTRUCTOR    = "OutlineEditUpdateLongnameConstructor";
    public static final String CMD_EDIT_UPDATE_SUM_MEMBER_NAME         = "OutlineEditUpdateSumMemberName";
    public static final String CMD_EDIT_UPDATE_AVERAGE_MEMBER_NAME     = "OutlineEditUpdateAverageMemberName";
    public static final String CMD_EDIT_UPDATE_MINIMUM_MEMBER_NAME     = "OutlineEditUpdateMinimumMemberName";
    public static final String CMD_EDIT_UPDATE_MAXIMUM_MEMBER_NAME     = "OutlineEditUpdateMaximumMemberName";
    public static final String CMD_EDIT_UPDATE_COUNT_MEMBER_NAME       = "OutlineEditUpdateCountMemberName";
    /**
     * The identifier shortens the words, but the value spells out
     * "OutlineEditUpdateCalculationDimensionName" in full.
     */
    public static final String CMD_EDIT_UPDATE_CALC_DIM_NAME           = "OutlineEditUpdateCalculationDimensionName";
    public static final String CMD_EDIT_UPDATE_BUCKETING_TYPE          = "OutlineEditUpdateBucketingType";
    /**
     * The FALSE and TRUE constants carry the values "OutlineEditUpdateBooleanNameFalse" and
     * "OutlineEditUpdateBooleanNameTrue". The word "Name" appears in the values but not in the
     * identifiers.
     */
    public static final String CMD_EDIT_UPDATE_BOOLEAN_FALSE           = "OutlineEditUpdateBooleanNameFalse";
    public static final String CMD_EDIT_UPDATE_BOOLEAN_TRUE            = "OutlineEditUpdateBooleanNameTrue";
    public static final String CMD_EDIT_UPDATE_DATE_FORMAT             = "OutlineEditUpdateDateFormat";
    /**
     * The lookup commands begin here. Each value reads "OutlineEditGet" followed by what is
     * fetched, and most have an "OutlineViewGet" twin with the same suffix.
     */
    public static final String CMD_EDIT_GET_DIMENSIONS                 = "OutlineEditGetDimensions";
    public static final String CMD_EDIT_GET_CHILDREN                   = "OutlineEditGetChildren";
    public static final String CMD_EDIT_GET_MEMBER_ALIASES             = "OutlineEditGetMemberAliases";
    /**
     * This is the only alias lookup with the "ForTable" suffix. By name it goes with the table
     * keys PARAM_TABLE_NAME ("tablename") and PARAM_ALIAS_TABLE ("aliasTable").
     */
    public static final String CMD_EDIT_GET_MEMBER_ALIASES_FOR_TABLE   = "OutlineEditGetMemberAliasesForTable";
    public static final String CMD_EDIT_GET_MEMBER_ANCESTORS           = "OutlineEditGetMemberAncestors";
    public static final String CMD_EDIT_GET_MEMBER_CHILDCOUNT          = "OutlineEditGetMemberChildCount";
    public static final String CMD_EDIT_GET_MEMBER_FORMULA             = "OutlineEditGetMemberFormula";
    public static final String CMD_EDIT_GET_MEMBER_LEVEL               = "OutlineEditGetMemberLevel";
    public static final String CMD_EDIT_GET_MEMBER_ATTRIBUTES          = "OutlineEditGetMemberAttributes";
    /**
     * This value ends in "UDAS" with a capital S, while CMD_VIEW_GET_MEMBER_UDAS ends in "UDAs".
     * String.equals is case-sensitive, so the two suffixes do not match each other.
     */
    public static final String CMD_EDIT_GET_MEMBER_UDAS                = "OutlineEditGetMemberUDAS";
    public static final String CMD_EDIT_GET_DIMENSION_UDAS             = "OutlineEditGetDimensionUDAS";
    /**
     * The set and delete commands for a single UDA share the key PARAM_UDA_VALUE, whose value is
     * "udavalue".
     */
    public static final String CMD_EDIT_SET_MEMBER_UDA                 = "OutlineEditSetMemberUDA";
    public static final String CMD_EDIT_DELETE_MEMBER_UDA              = "OutlineEditDeleteMemberUDA";
    /**
     * The attribute commands come in two pairs, at dimension level and at member level. The
     * parameter keys include "basedim", "attrdim", "basemember" and "attrmember", and "basehandle"
     * and "attrhandle" exist beside the dimension keys.
     */
    public static final String CMD_EDIT_ASSIGN_ATTRIBUTE_DIMENSION     = "OutlineEditAssignAttributeDimension";
    public static final String CMD_EDIT_UNASSIGN_ATTRIBUTE_DIMENSION   = "OutlineEditUnassignAttributeDimension";
    public static final String CMD_EDIT_ASSIGN_ATTRIBUTE_MEMBER        = "OutlineEditAssignAttributeMember";
    public static final String CMD_EDIT_UNASSIGN_ATTRIBUTE_MEMBER      = "OutlineEditUnassignAttributeMember";
    /**
     * The identifiers read MEMBER_ASSIGN, but the values put the verb first, as
     * "OutlineEditAssignMember...". Search by the value when tracing a command.
     */
    public static final String CMD_EDIT_MEMBER_ASSIGN_CATEGORY         = "OutlineEditAssignMemberCategory";
    public static final String CMD_EDIT_MEMBER_ASSIGN_COMMENT          = "OutlineEditAssignMemberComment";
    public static final String CMD_EDIT_MEMBER_ASSIGN_CONVERSION       = "OutlineEditAssignMemberConversion";
    public static final String CMD_EDIT_MEMBER_ASSIGN_TWOPASS          = "OutlineEditAssignMemberTwoPass";
    public static final String CMD_EDIT_MEMBER_ASSIGN_SHARE            = "OutlineEditAssignMemberShare";
    public static final String CMD_EDIT_MEMBER_ASSIGN_CONSOLIDATION    = "OutlineEditAssignMemberConsolidation";
    public static final String CMD_EDIT_MEMBER_ASSIGN_ALIAS            = "OutlineEditAssignMemberAlias";
    public static final String CMD_EDIT_MEMBER_ASSIGN_TIMEBALANCE      = "OutlineEditAssignMemberTimeBalance";
    public static final String CMD_EDIT_MEMBER_ASSIGN_TIMEBALANCE_SKIP = "OutlineEditAssignMemberTimeBalanceSkip";
    public static final String CMD_EDIT_MEMBER_ASSIGN_VARIANCE         = "OutlineEditAssignMemberVariance";
    /**
     * This value is "OutlineEditAssignMemberDimensionCategory". By name it goes with the key
     * PARAM_DIMCATEGORY, whose value is "dimensioncategory".
     */
    public static final String CMD_EDIT_MEMBER_ASSIGN_DIMTYPE
        = "OutlineEditAssignMemberDimensionCategory";
    /**
     * Unlike its neighbours, this value names a dimension:
     * "OutlineEditAssignDimensionStorageType". Its key by name is PARAM_STORAGE_TYPE, whose value
     * is "storagetype".
     */
    public static final String CMD_EDIT_MEMBER_ASSIGN_STORAGE_TYPE = "OutlineEditAssignDimensionStorageType";
    public static final String CMD_EDIT_RENAME_MEMBER              = "OutlineEditRenameMember";
    public static final String CMD_EDIT_CREATE_MEMBER              = "OutlineEditCreateMember";
    public static final String CMD_EDIT_DELETE_MEMBER              = "OutlineEditDeleteMember";
    /**
     * Generations and levels each have three commands: get, delete and create. The keys with
     * matching names come in name and number pairs: "generationname" and "generationnumber",
     * "levelname" and "levelnumber".
     */
    public static final String CMD_EDIT_GET_GENERATIONS            = "OutlineEditGetGenerations";
    public static final String CMD_EDIT_DELETE_GENERATION          = "OutlineEditDeleteGeneration";
    public static final String CMD_EDIT_CREATE_GENERATION          = "OutlineEditCreateGeneration";
    public static final String CMD_EDIT_GET_LEVELS                 = "OutlineEditGetLevels";
    public static final String CMD_EDIT_DELETE_LEVEL               = "OutlineEditDeleteLevel";
    public static final String CMD_EDIT_CREATE_LEVEL               = "OutlineEditCreateLevel";
    /**
     * Five commands act on DTS members. Their key names all start with "dts": "dtsmember",
     * "dtsgeneration", "dtsenabled", "dtsaliastable" and "dtsaliasname".
     */
    public static final String CMD_EDIT_GET_DTS_MEMBERS            = "OutlineEditGetDTSMembers";
    public static final String CMD_EDIT_ENABLE_DTS_MEMBER          = "OutlineEditEnableDTSMember";
    public static final String CMD_EDIT_UPDATE_DTS_MEMBER_GEN      = "OutlineEditUpdateDTSMemberGen";
    public static final String CMD_EDIT_DELETE_DTS_MEMBER_ALIAS    = "OutlineEditDeleteDTSMemberAlias";
    public static final String CMD_EDIT_SET_DTS_MEMBER_ALIAS       = "OutlineEditSetDTSMemberAlias";
    public static final String CMD_EDIT_VERIFY_FORMULA             = "OutlineEditVerifyFormula";
    /**
     * The identifier says UPDATE_FORMULA, but the value includes "Member":
     * "OutlineEditUpdateMemberFormula". The formula key PARAM_FORMULA is likewise "memberformula".
     */
    public static final String CMD_EDIT_UPDATE_FORMULA             = "OutlineEditUpdateMemberFormula";
    /**
     * By name this goes with PARAM_SORT_ASCENDING, whose value is "sortascending".
     */
    public static final String CMD_EDIT_SORT_CHILDREN              = "OutlineEditSortChildren";
    /**
     * The Edit find command ends in "FindRequest", and its key PARAM_FIND_REQUEST is just
     * "request". The View find value is "OutlineViewFindMember", so the two find commands do not
     * share a suffix.
     */
    public static final String CMD_EDIT_FIND_REQUEST               = "OutlineEditFindRequest";
    /**
     * The value ends in the letters "HA", while the identifier uses a different word, so search by
     * the value.
     */
    public static final String CMD_EDIT_DIM_ASSIGN_HYBRID = "OutlineEditAssignDimensionHA";
    /**
     * This value ends in "CurrencyDB". The keys with matching names are "currencyservername",
     * "currencyappname" and "currencydbname".
     */
    public static final String CMD_EDIT_GENERATE_CURRENCY         = "OutlineEditGenerateCurrencyDB";
    /**
     * The move and copy keys each come in name and handle pairs for source and target. Each group
     * also has an "assibling" key.
     */
    public static final String CMD_EDIT_MOVE_MEMBER               = "OutlineEditMoveMember";
    public static final String CMD_EDIT_COPY_MEMBER               = "OutlineEditCopyMember";
    /**
     * "OutlineEditCopyContinue" is a separate command from "OutlineEditCopyMember". A key named
     * "copymemberstatus" exists among the copy parameters.
     */
    public static final String CMD_EDIT_COPY_CONTINUE             = "OutlineEditCopyContinue";
    /**
     * Alias-table export and import go with the mixed-case keys "aliasTable" and "fileName" by
     * name. These differ in case from the lowercase "tablename".
     */
    public static final String CMD_EDIT_EXPORT_ALIAS_TABLE        = "OutlineEditExportAliasTable";
    public static final String CMD_EDIT_IMPORT_ALIAS_TABLE        = "OutlineEditImportAliasTable";
    /**
     * Besides the single save-as-object command, saving to a file is split into three values
     * ending Begin, Continue and End.
     */
    public static final String CMD_EDIT_SAVEAS_OBJECT              = "OutlineEditSaveAsObject";
    public static final String CMD_EDIT_SAVEAS_FILE_BEGIN          = "OutlineEditSaveAsFileBegin";
    public static final String CMD_EDIT_SAVEAS_FILE_CONTINUE       = "OutlineEditSaveAsFileContinue";
    public static final String CMD_EDIT_SAVEAS_FILE_END            = "OutlineEditSaveAsFileEnd";
    /**
     * Every value from here on starts with "OutlineView", and each is either a Get or a Find; none
     * of them has a create, update or delete verb.
     */
    public static final String CMD_VIEW_GET_MEMBER_ALIASES_BLOCK       = "OutlineViewGetMemberAliasesBlock";
    public static final String CMD_VIEW_GET_MEMBER_FORMULA_BLOCK       = "OutlineViewGetMemberFormulaBlock";
    public static final String CMD_VIEW_GET_MEMBER_ATTRIBUTES_BLOCK    = "OutlineViewGetMemberAttributesBlock";
    public static final String CMD_VIEW_GET_MEMBER_UDAS_BLOCK          = "OutlineViewGetMemberUDASBlock";
    public static final String CMD_VIEW_GET_SETTINGS                   = "OutlineViewGetSettings";
    public static final String CMD_VIEW_GET_ATTRIBUTE_SPECS            = "OutlineViewGetAttributeSpecs";
    public static final String CMD_VIEW_GET_DIMENSIONS                 = "OutlineViewGetDimensions";
    public static final String CMD_VIEW_GET_CHILDREN                   = "OutlineViewGetChildren";
    public static final String CMD_VIEW_GET_MEMBER_FORMULA             = "OutlineViewGetMemberFormula";
    public static final String CMD_VIEW_GET_MEMBER_ALIASES             = "OutlineViewGetMemberAliases";
    public static final String CMD_VIEW_GET_MEMBER_ATTRIBUTES          = "OutlineViewGetMemberAttributes";
    /**
     * The suffix is "UDAs" with a lowercase s, unlike the Edit value "OutlineEditGetMemberUDAS"
     * and the View block value "OutlineViewGetMemberUDASBlock".
     */
    public static final String CMD_VIEW_GET_MEMBER_UDAS                = "OutlineViewGetMemberUDAs";
    public static final String CMD_VIEW_GET_DIMENSION_UDAS             = "OutlineViewGetDimensionUDAs";
    public static final String CMD_VIEW_GET_GENERATIONS                = "OutlineViewGetGenerations";
    public static final String CMD_VIEW_GET_LEVELS                     = "OutlineViewGetLevels";
    /**
     * The View value asks for enabled DTS members ("GetEnabledDTSMembers"). The Edit value is just
     * "OutlineEditGetDTSMembers".
     */
    public static final String CMD_VIEW_GET_ENABLED_DTS_MEMBERS        = "OutlineViewGetEnabledDTSMembers";
    public static final String CMD_VIEW_FIND_MEMBER                    = "OutlineViewFindMember";
    
    // ---------------------------------------------------
    // For Command Parameters
    public static final String PARAM_DBNAME                       = "dbname";
    public static final String PARAM_APPNAME                      = "appname";
    public static final String PARAM_SERVERNAME                   = "servername";
    /**
     * Unlike the other keys, this value is the fully qualified name of the class EssSession in the
     * com.ralnetia.eas.ralnetia.server package, not a short word.
     */
    public static final String PARAM_SERVERTYPE                   = "com.ralnetia.eas.ralnetia.server.EssSession";
    public static final String PARAM_IDENTIFIER                   = "identifier";
    /**
     * "currentname" and "newname" form a pair, as the rename command names suggest. "source" and
     * "target" below are a separate generic pair.
     */
    public static final String PARAM_CURRENT_NAME                 = "currentname";
    public static final String PARAM_NEW_NAME                     = "newname";
    public static final String PARAM_SOURCE                       = "source";
    public static final String PARAM_TARGET                       = "target";
    public static final String PARAM_MERGE                        = "merge";
    public static final String PARAM_BLOCK_MEMBER_REQUEST         = "blockmemberrequest";
    public static final String PARAM_AUTO_CONFIGURE               = "autoconfigure";
    public static final String PARAM_CASE_SENSITIVITY             = "casesensitivity";
    /**
     * "objectvalue" and "newvalue" are two distinct keys, so code reading one will not find data
     * stored under the other.
     */
    public static final String PARAM_OBJECT_VALUE                 = "objectvalue";
    public static final String PARAM_NEW_VALUE                    = "newvalue";
    public static final String PARAM_DIMENSION_NAME               = "dimensionname";
    public static final String PARAM_PARENT_NAME                  = "parentname";
    /**
     * Parent, member, sibling, base, attribute, move and copy keys come in name and handle pairs,
     * such as "parentname" and "parenthandle".
     */
    public static final String PARAM_PARENT_HANDLE                = "parenthandle";
    public static final String PARAM_MEMBER_NAME                  = "membername";
    public static final String PARAM_MEMBER_HANDLE                = "memberhandle";
    public static final String PARAM_RESTRUCTURE                  = "restructure";
    public static final String PARAM_UDA_VALUE                    = "udavalue";
    public static final String PARAM_BASE_DIMENSION               = "basedim";
    public static final String PARAM_BASE_HANDLE               = "basehandle";
    public static final String PARAM_ATTR_DIMENSION               = "attrdim";
    public static final String PARAM_ATTR_HANDLE               = "attrhandle";
    public static final String PARAM_BASE_MEMBER                    = "basemember";
    public static final String PARAM_ATTR_MEMBER                = "attrmember";
    public static final String PARAM_COMMENT                       = "comment";
    public static final String PARAM_CONVERSION                    = "conversion";
    /**
     * "setting" is a generic key, unlike the specific keys around it such as "consolidation",
     * "timebalance" and "share".
     */
    public static final String PARAM_SETTING                    = "setting";
    public static final String PARAM_CONSOLIDATION                    = "consolidation";
    public static final String PARAM_TIMEBALANCE                    = "timebalance";
    public static final String PARAM_TIMEBALANCE_SKIP                = "timebalanceskip";    
    public static final String PARAM_SHARE                    = "share";
    public static final String PARAM_TABLE_NAME                   = "tablename";
    /**
     * The identifier says NAME, but the key is "aliasvalue".
     */
    public static final String PARAM_ALIAS_NAME                   = "aliasvalue";
    public static final String PARAM_SIBLING_NAME                 = "sibling";
    /**
     * This key is camel case ("siblingHandle"), while the other handle keys such as "parenthandle"
     * and "memberhandle" are all lowercase.
     */
    public static final String PARAM_SIBLING_HANDLE               = "siblingHandle";
    public static final String PARAM_GENERATION_NAME              = "generationname";
    public static final String PARAM_LEVEL_NAME                   = "levelname";
    public static final String PARAM_GENERATION_NUMBER            = "generationnumber";
    public static final String PARAM_LEVEL_NUMBER                 = "levelnumber";
    public static final String PARAM_DTS_MEMBER                   = "dtsmember";
    public static final String PARAM_DTS_GENERATION               = "dtsgeneration";
    public static final String PARAM_DTS_ENABLED                  = "dtsenabled";
    public static final String PARAM_DTS_ALIAS_TABLE              = "dtsaliastable";
    public static final String PARAM_DTS_ALIAS_NAME               = "dtsaliasname";
    public static final String PARAM_FORMULA                      = "memberformula";
    public static final String PARAM_SORT_ASCENDING               = "sortascending";
    public static final String PARAM_FIND_REQUEST                 = "request";
    public static final String PARAM_DIMCATEGORY         = "dimensioncategory";    
    /**
     * The identifier is ATTRTYPE, but the key is spelled out as "attributetype".
     */
    public static final String PARAM_ATTRTYPE                     = "attributetype";
    public static final String PARAM_STORAGE_TYPE                 = "storagetype";
    public static final String PARAM_CURRENCY_SERVER              = "currencyservername";
    public static final String PARAM_CURRENCY_APP                 = "currencyappname";
    public static final String PARAM_CURRENCY_DB                  = "currencydbname";
    public static final String PARAM_MOVE_TARGET                  = "movemembertarget";
    public static final String PARAM_MOVE_TARGET_HANDLE           = "movemembertargethandle";
    public static final String PARAM_MOVE_SOURCE                  = "movemembersource";
    public static final String PARAM_MOVE_SOURCE_HANDLE           = "movemembersourcehandle";
    public static final String PARAM_MOVE_ASSIBLING               = "movememberassibling";
    public static final String PARAM_COPY_SOURCE                  = "copymembersource";
    public static final String PARAM_COPY_SOURCE_HANDLE           = "copymembersourcehandle";
    public static final String PARAM_COPY_TARGET                  = "copymembertarget";
    public static final String PARAM_COPY_TARGET_HANDLE           = "copymembertargethandle";
    public static final String PARAM_COPY_ASSIBLING               = "copymemberassibling";
    public static final String PARAM_COPY_STATUS                  = "copymemberstatus";
    /**
     * "aliasTable" is a separate key from "tablename". The two differ in both wording and case.
     */
    public static final String PARAM_ALIAS_TABLE                  = "aliasTable";
    public static final String PARAM_FILENAME                     = "fileName";
    public static final String PARAM_NAME_LIST                    = "nameList";
    public static final String PARAM_MATCH_CASE                   = "matchCase";
    public static final String PARAM_MATCH_WORD                   = "matchWord";
    /**
     * Unlike its neighbours, this is a value, not a key. It equals the string that
     * Boolean.toString(true) returns.
     */
    public static final String PARAM_TRUE                         = "true";
    public static final String PARAM_SAVEAS_SERVER                = "saveasserver";
    public static final String PARAM_SAVEAS_APPLICATION           = "saveasapplication";
    public static final String PARAM_SAVEAS_DATABASE              = "saveasdatabase";
    public static final String PARAM_SAVEAS_STATUS                = "saveasstatus";
    public static final String PARAM_OVERWRITE                    = "overwrite";
    /**
     * "isdefaulttable" is the last key and follows the all-lowercase pattern.
     */
    public static final String PARAM_IS_DEFAULT_TABLE             = "isdefaulttable";
    
    
}
