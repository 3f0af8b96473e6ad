/*
 * Gathers the string keys used by the XML code: element and attribute names, property and subset
 * names, and three file names. It also holds two int result codes. The class has no behaviour:
 * every field is a public static final constant, and the private constructor stops instances from
 * being made. The String fields are initialised with literals, so they are compile-time constants
 * that Java copies into calling classes when those compile; callers must be recompiled after any
 * value changes. Several constants share a value and many differ only in letter case, so lookups
 * must use exact, case-sensitive equality.
 */
package com.ralnetia.eas.net.xml;

/**
 * Holds constants only, with no mutable field and no method. Callers reach each value statically,
 * such as XmlKeys.XML_NAME, never through an instance.
 */
public class XmlKeys {
   // messages
   public static final int XML_RALNETIA_SUCCESS                     = 0x0;
   /**
    * Together with XML_RALNETIA_SUCCESS (0x0), this is one of the two int constants here; 0x0 and
    * 0x1 are simply 0 and 1 in hexadecimal, and they are compared with ==. Every other constant is
    * a String, and strings read from a parsed document are separate objects, so those keys must be
    * compared with equals rather than ==.
    */
   public static final int XML_RALNETIA_FAILURE                     = 0x1;

   /**
    * Message category tags are capitalized, unlike most property keys. In two of them the value
    * does not follow the name: XML_MAXL_ERROR is "MaxL" and XML_RALNETIA_LOCKEDOBJECT is
    * "ObjectLocked". Match on the value.
    */
   public static final String XML_MAXL_ERROR                       = "MaxL";
   /**
    * The category strings are distinct but overlap as text: "FatalError".endsWith("Error") is
    * true, so a suffix or contains test would treat a fatal error as a plain error. Compare each
    * category with equals.
    */
   public static final String XML_RALNETIA_ERROR                    = "Error";
   public static final String XML_RALNETIA_INFO                     = "Info";
   public static final String XML_RALNETIA_WARNING                  = "Warning";
   public static final String XML_RALNETIA_FATALERROR               = "FatalError";
   public static final String XML_RALNETIA_EXCEPTION                = "Exception";
   /**
    * "Background" is one of the eight category values in this group (MaxL, Error, Info, Warning,
    * FatalError, Exception, Background, ObjectLocked); no two of them are equal.
    */
   public static final String XML_RALNETIA_BACKGROUND               = "Background";
   public static final String XML_RALNETIA_LOCKEDOBJECT             = "ObjectLocked";
   // end of messages

   // properties multi-component Subset comparable and Full
   public static final String XML_NAME                             = "name";
   /**
    * verInfo and version are two different keys, and code that reads one will not find the other;
    * release and revision further down are separate keys again.
    */
   public static final String XML_VERSIONINFO                      = "verInfo";
   public static final String XML_VERSION                          = "version";
   /**
    * A boolean-style key with an "is" prefix; XML_ISMBRGROUP ("isMemberOfGroup") follows the same
    * form.
    */
   public static final String XML_ISREADONLY                       = "isReadOnly";
   public static final String XML_VALUE                            = "value";
   public static final String XML_MINVALUE                         = "minValue";
   public static final String XML_MAXVALUE                         = "maxValue";

   /**
    * Top-level object tags share a capitalized "Ralnetia" prefix: "RalnetiaServer",
    * "RalnetiaApplication", "RalnetiaDatabase", "RalnetiaLro", "RalnetiaLocationAlias". They differ
    * from the lower-case keys with similar names, such as XML_DATABASE ("database") and XML_DBNAME
    * ("dbName").
    */
   public static final String XML_ESSBASESERVER                     = "RalnetiaServer";

   /**
    * Property-group names contain a dot, which XML allows inside a name; application.properties,
    * database.properties and user.properties have the same form. Code that splits a key on dots
    * would break these names apart.
    */
   public static final String XML_SERVER_PROPERTIES                = "server.properties";  // sVal1 sVal2
   public static final String XML_SERVER_STATUS                    = "server.status";      // sVal1 iVal1

   /**
    * Begins with lower-case "ralnetia", as does XML_ESSBASESYSTEMFILE ("ralnetiaSystemFile"),
    * unlike the capitalized object tags such as "RalnetiaServer"; a case-sensitive match keeps the
    * two families apart.
    */
   public static final String XML_PLATFORM                         = "ralnetiaPlatform";   // esspf_t

   public static final String XML_LOGININFO                        = "loginInfo";          // elxmt_s_prop_login_info
   public static final String XML_LOGINTIME                        = "loginTime";

   public static final String XML_LICENSEINFO                      = "licenseInfo";        // elxmt_s_prop_license_info
   public static final String XML_SYSTEMINFO                       = "systemInfo";         // elxmt_s_prop_ralnetia_system

   public static final String XML_DRIVEINFO                        = "driveInfo";          // elxmt_s_prop_drive_info
   public static final String XML_GLOBALINFO                       = "globalInfo";

   /**
    * Written with a capital L and a capital O ("autoLogOff"); a lookup for any other casing will
    * not find it.
    */
   public static final String XML_AUTOLOGOFF                       = "autoLogOff";         // elxmt_l_prop_auto_logoff
   public static final String XML_PASSWORDINFO                     = "passwordInfo";       // elxmt_s_prop_password_info

   /**
    * Both inActiveLimit and inActiveDays put a capital A after "in", while checkLimit and
    * loginAttempts follow plain camel case; the exact casing is part of each key.
    */
   public static final String XML_INACTIVELIMIT                    = "inActiveLimit";
   public static final String XML_CHECKLIMIT                       = "checkLimit";

   public static final String XML_LOGINATTEMPTS                    = "loginAttempts";      // elxmt_i_prop_login_attempts
   public static final String XML_INACTIVEDAYS                     = "inActiveDays";       // elxmt_i_prop_inactive_days
   public static final String XML_DAYSTOCHANGE                     = "daysToChange";       // elxmt_i_prop_days_to_change
   public static final String XML_MODULEINSTALLED                  = "moduleInstalled";    // elxmt_b_prop_mod_insalled

   public static final String XML_ESSBASESYSTEMFILE                = "ralnetiaSystemFile";   //elxmt_s_prop_ralnetia_system_file
   public static final String XML_LICENSENUMBER                    = "licenseNumber";      // elxmt_s_prop_license_number
   public static final String XML_LICENSEEXPDATE                   = "licenseExpDate";     // elxmt_s_prop_license_exp_date

   public static final String XML_MAXPORTS                         = "maxPorts";          // elxmt_i_prop_max_ports
   public static final String XML_NETWORKPROTOCOL                  = "networkProtocol";   // elxmt_s_prop_network_protocol
   public static final String XML_ELAPSEDTIME                      = "elapsedTime";       // elxmt_s_prop_elapsed_time
   public static final String XML_PORTSINUSE                       = "portsInUse";        // elxmt_i_prop_ports_in_use

   public static final String XML_ENVVARIABLE                      = "envVariable";        //envvar
   public static final String XML_CFGVARIABLE                      = "cfgVariable";

   public static final String XML_CPUTYPE                          = "cpuType";           // elxmt_s_prop_cpu_type
   public static final String XML_CPUCOUNT                         = "cpuCount";          // elxmt_i_prop_cpu_count
   /**
    * Memory and swap sizes use prefix plus Total/Used/Free (memTotal, swapUsed), but the drive
    * keys put the word first (totalSpace, usedSpace, freeSpace). A name built as prefix + "Total"
    * therefore works for "mem" and "swap" but not for drives.
    */
   public static final String XML_MEMTOTAL                         = "memTotal";          // elxmt_d_prop_mem_total
   public static final String XML_MEMUSED                          = "memUsed";           // elxmt_d_prop_mem_used
   public static final String XML_MEMFREE                          = "memFree";           // elxmt_d_prop_mem_free

   public static final String XML_SWAPTOTAL                        = "swapTotal";        // elxmt_d_prop_swap_total
   public static final String XML_SWAPUSED                         = "swapUsed";         // elxmt_d_prop_swap_used
   public static final String XML_SWAPFREE                         = "swapFree";         // elxmt_d_prop_swap_free
   public static final String XML_SWAPSTATUS                       = "swapStatus";       // elxmt_s_prop_swap_status
   public static final String XML_SWAPPATH                         = "swapPath";         // elxmt_s_prop_swap_path

   public static final String XML_OSNAME                           = "osName";           // elxmt_s_prop_os_name
   public static final String XML_OSVERSION                        = "osVersion";        // elxmt_s_prop_os_version

   public static final String XML_OSTIMEELAPSED                    = "osTimeElapsed";    //elxmt_s_prop_os_time_elapsed
   /**
    * Unlike osName, osVersion and osTimeElapsed, this value begins with upper-case "OS" and spells
    * out CurrentTime, so a key built as "os" plus a suffix will not produce it.
    */
   public static final String XML_OSCURTIME                        = "OSCurrentTime";    // elxmt_s_prop_os_current_time

   public static final String XML_DRIVENAME                        = "driveName";        // elxmt_s_prop_drive_name
   public static final String XML_VOLUME                           = "volume";           // elxmt_s_prop_drive_volume
   public static final String XML_DRIVETYPE                        = "driveType";        // elxmt_s_prop_drive_type
   public static final String XML_FILESYSTEM                       = "fileSystem";       // elxmt_s_prop_drive_filesystem
   public static final String XML_TOTALSPACE                       = "totalSpace";       // elxmt_d_prop_drive_space_total
   public static final String XML_USEDSPACE                        = "usedSpace";        // elxmt_d_prop_drive_space_used
   public static final String XML_FREESPACE                        = "freeSpace";        // elxmt_d_prop_drive_space_free

   public static final String XML_RELEASE                          = "release";                  // elxmt_i_prop_server_version_release
   public static final String XML_REVISION                         = "revision";                 // elxmt_i_prop_server_version_revision

   /**
    * The lock keys from here to LockList use capitalized camel case (NamedObject, NumberOfLocks,
    * LoginId), unlike the lower-case property keys above. "LoginId" therefore never equals
    * "loginInfo" or "loginTime".
    */
   public static final String XML_NAMEDOBJECT                      = "NamedObject";              // elxmt_s_prop_obj_name
   public static final String XML_NUMBEROFLOCKS                    = "NumberOfLocks";            // elxmt_i_prop_num_of_locks
   public static final String XML_MAXIMUMTIMELOCKED                = "MaximumTimeLocked";        // elxmt_s_prop_max_time_locked
   public static final String XML_LOCK                             = "Lock";                     // elxmt_s_prop_lock
   public static final String XML_LOGINID                          = "LoginId";                  // elxmt_s_prop_login_id
   public static final String XML_LOCKLIST                         = "LockList";

   // application properties multi-component subset comparable
   public static final String XML_APPSTORAGETYPES                  = "appStorageTypes";          // elxmt_i_prop_app_app_storage_type (esbproentity.h : elxmt_i_prop_app_storage_type)*
   /**
    * defaultStorageType is singular, and it differs from appStorageTypes above and from
    * XML_STORAGETYPE ("storageType") further down; each of the three is matched on its own.
    */
   public static final String XML_DEFAULTSTORAGETYPE               = "defaultStorageType";       // elxmt_i_prop_app_default_storage_type*
   /**
    * The three storage flags share the StorageAllowed suffix; multiDim, db2 and oracle are the
    * only prefixes defined with it in this class.
    */
   public static final String XML_MULTIDIM_ALLOWED                 = "multiDimStorageAllowed";   // elxmt_b_prop_app_multi_dim_storage_allowed*
   public static final String XML_DB2_ALLOWED                      = "db2StorageAllowed";        // elxmt_b_prop_app_db2_storage_allowed*
   public static final String XML_ORACLE_ALLOWED                   = "oracleStorageAllowed";     // elxmt_b_prop_app_oracle_storage_allowed*
   /**
    * A plain description key; group descriptions use the separate XML_GROUPDESCRIPTION
    * ("groupDescription").
    */
   public static final String XML_DESCRIPTION                      = "description";              // elxmt_s_prop_app_description

   // database properties multi-component subset comparable
   // dimensions 001
   public static final String XML_DATABLOCKLOCKTIME                = "dataBlockLockTime";

   // cache 003
   public static final String XML_ATTACHMENTFILESIZE               = "attachmentFileSize";

   // transaction 004
   public static final String XML_CONNECTIONINFO                   = "connectionInfo";     //sVal3 iVal3
   /**
    * The plural "connections" is not XML_CONNECTIONINFO ("connectionInfo"), nor the capitalized
    * XML_SQLCONNECTIONINFO ("SqlConnectionInfo").
    */
   public static final String XML_CONNECTIONS                      = "connections";
   public static final String XML_STORAGETYPE                      = "storageType";

   // security subsets
   public static final String XML_OPTIONS                          = "options";
   /**
    * loadable is a separate key from XML_AUTOLOAD ("autoLoad"), and the two cannot stand in for
    * each other in a lookup.
    */
   public static final String XML_LOADABLE                         = "loadable";
   /**
    * The security flags allowCommands, allowConnects and allowUpdates share the "allow" prefix
    * with the import keys allowMoves, allowPropertyChanges, allowFormulaChanges and
    * allowAssociationChanges, and with allowAllCalcs. A startsWith("allow") test would match all
    * of these groups at once.
    */
   public static final String XML_ALLOWCOMMANDS                    = "allowCommands";
   public static final String XML_ALLOWCONNECTS                    = "allowConnects";
   public static final String XML_ALLOWUPDATES                     = "allowUpdates";
   public static final String XML_SECURITYENABLED                  = "securityEnabled";
   /**
    * dbAccess, appDbAccess and appAccess are three distinct keys. Case separates the first two:
    * "appDbAccess".contains("dbAccess") is false because that value holds "DbAccess".
    */
   public static final String XML_DBACCESS                         = "dbAccess";           //sVal4 iVal4 bVal
   /**
    * maxAccessLevel and userAccessLevel share the suffix "AccessLevel", while this key starts with
    * lower-case "access"; "maxAccessLevel".endsWith("accessLevel") is therefore false, and only
    * equals gives a reliable match.
    */
   public static final String XML_ACCESSLEVEL                      = "accessLevel";
   public static final String XML_MAXACCESSLEVEL                   = "maxAccessLevel";

   // End of Multi

   public static final String XML_ESSBASEAPPLICATION               = "RalnetiaApplication";

   public static final String XML_APPLICATION_PROPERTIES           = "application.properties";   // sVal1 sVal2 bVal1 iVal1
   public static final String XML_AUTOLOAD                         = "autoLoad";                 // esxmt_b_prop_app_auto_load
   /**
    * Lower-case "authentication" and XML_ADMINAUTHENTICATION ("Authentication") differ only in
    * their first letter, and with case-sensitive XML names they are two different keys.
    */
   public static final String XML_AUTHENTICATION                   = "authentication";           // esxmt_s_prop_app_auth_info
   /**
    * The value carries a "db" prefix that the constant name lacks, so match on
    * "dbCompressionType". As text it is unrelated to XML_COMPRESSIONRATIO ("compressionRatio").
    */
   public static final String XML_COMPRESSIONTYPE                  = "dbCompressionType";

   //////////// database.properties /////////////////
   public static final String XML_ESSBASEDATABASE                  = "RalnetiaDatabase";

   public static final String XML_DATABASE_PROPERTIES              = "database.properties";        // sVal1 bVal1 bVal2 sVal2 dVal
   /**
    * The value spells out "database" where the constant name says DB. It differs from XML_DATABASE
    * ("database") and XML_DBNAME ("dbName").
    */
   public static final String XML_DBCONNECTTIME                    = "databaseConnectTime";
   /**
    * The seven section keys from general to modification are singular, but some subset names are
    * plural (propsCachesSubset, propsTransactionsSubset, propsModificationsSubset). Building
    * "props" + capitalized section + "Subset" from "cache" gives "propsCacheSubset", which is not
    * defined, so take subset names from their own constants.
    */
   public static final String XML_GENERAL                          = "general";
   public static final String XML_STATISTICS                       = "statistics";               // dims
   public static final String XML_CACHE                            = "cache";
   public static final String XML_TRANSACTION                      = "transaction";
   public static final String XML_STORAGE                          = "storage";
   public static final String XML_CURRENCY                         = "currency";
   public static final String XML_MODIFICATION                     = "modification";
   public static final String XML_STARTUP                          = "startup";                  // startup command
   public static final String XML_CALC                             = "calc";
   /**
    * aggregateMissing and averageMissing share the "Missing" suffix and differ only in their first
    * word.
    */
   public static final String XML_AGGREGATEMISSING                 = "aggregateMissing";
   public static final String XML_AVERAGEMISSING                   = "averageMissing";
   public static final String XML_CREATEBLOCK                      = "createBlock";
   /**
    * twoPass is distinct from XML_TWOPASSCALC ("twoPassCalc") in the import settings; a
    * startsWith("twoPass") test matches both.
    */
   public static final String XML_TWOPASS                          = "twoPass";
   /**
    * This has the same value as XML_MEMBERCOUNT ("members"). Equal literals are one interned
    * String in Java, so even == between the two constants is true; a string switch cannot list
    * both as case labels, because duplicate labels do not compile.
    */
   public static final String XML_MEMBERS                          = "members";                  // bggmt_i_prop_database_members
   /**
    * This shares the value "storedMembers" with XML_STOREDMEMBERCOUNT, so a matched string cannot
    * show which of the two constants it was written under.
    */
   public static final String XML_STOREDMEMBERS                    = "storedMembers";            // bggmt_i_prop_database_stored_members
   /**
    * resetDate is its own key; it does not contain the plain XML_DATE ("date") as a whole word
    * because of its capital D.
    */
   public static final String XML_RESETDATE                        = "resetDate";                  // bggmt_s_prop_database_reset_date*
   public static final String XML_BLOCKINFO                        = "blockInfo";
   public static final String XML_RUNTIMEINFO                      = "runTimeInfo";
   /**
    * blockSize, fileSize, bufferSize and the bare XML_SIZE ("size") are four separate keys. Only
    * "size" itself passes endsWith("size"), because the others have a capital S.
    */
   public static final String XML_BLOCKSIZE                        = "blockSize";                  // bggmt_d_prop_database_block_size

   public static final String XML_EXISTINGBLOCKS                   = "existingBlocks";           // bggmt_d_prop_existing_blocks
   public static final String XML_POTENTIALBLOCKS                  = "potentialBlocks";          // bggmt_d_prop_potential_blocks
   /**
    * "nonMissingLeafBlocks" and "nonMissingNonLeafBlocks" both end in "LeafBlocks" and both start
    * with "nonMissing", so only equals tells them apart.
    */
   public static final String XML_NONMISSINGLEAFBLOCKS             = "nonMissingLeafBlocks";     // bggmt_d_prop_non_missing_leaf_blocks
   public static final String XML_NONMISSINGNONLEAFBLOCKS          = "nonMissingNonLeafBlocks";  // bggmt_d_prop_non_missing_non_leaf_blocks

   public static final String XML_BLOCKDENSITY                     = "blockDensity";             // bggmt_d_prop_block_density
   public static final String XML_SPARSEDENSITY                    = "sparseDensity";            // bggmt_d_prop_sparse_density
   public static final String XML_COMPRESSIONRATIO                 = "compressionRatio";         // bggmt_d_prop_compression_ratio
   public static final String XML_CLUSTERRATIO                     = "clusterRatio";             // bggmt_d_prop_cluster_ratio *

   /**
    * The cache keys cacheSettings, dataCache, indexCache, dataFileCache and memoryLock are
    * separate from XML_CACHE ("cache") and XML_CACHEMEMLOCKING ("cacheMemLocking").
    * "cacheSettings".startsWith("cache") is true, so prefix tests mix these keys together.
    */
   public static final String XML_CACHESETTINGS                    = "cacheSettings";
   public static final String XML_DATACACHE                        = "dataCache";
   public static final String XML_MEMORYLOCK                       = "memoryLock";
   public static final String XML_INDEXCACHE                       = "indexCache";
   public static final String XML_INDEXPAGE                        = "indexPage";
   public static final String XML_DATAFILECACHE                    = "dataFileCache";
   /**
    * The generic words "setting" and "current" name no cache. If several caches are written with
    * them, the surrounding element is what distinguishes one cache from another.
    */
   public static final String XML_SETTING                          = "setting";                  //bggmt_?_prop_cache_?_setting
   public static final String XML_CURRENT                          = "current";                  //bggmt_?_prop_cache_?_current *

   public static final String XML_RETRIEVAL                        = "retrieval";                //args to esscti_syst_command
   /**
    * bufferSize and sortBufferSize differ in case at the join:
    * "sortBufferSize".endsWith("bufferSize") is false, so compare whole values.
    */
   public static final String XML_BUFFERSIZE                       = "bufferSize";               // bggmt_i_prop_db_retrieval_buffer_size
   public static final String XML_SORTBUFFERSIZE                   = "sortBufferSize";           // bggmt_i_prop_db_retrieval_sort_buffer_size

   public static final String XML_ISOLATIONLEVEL                   = "isolationLevel";           // bggmt_i_prop_db_isolation_level *
   public static final String XML_COMMITBLOCKS                     = "commitBlocks";             // bggmt_i_prop_db_commit_blocks *
   public static final String XML_COMMITROWS                       = "commitRows";               // bggmt_i_prop_db_commit_rows *
   /**
    * The value is written "timeOut" with a capital O.
    */
   public static final String XML_TIMEOUT                          = "timeOut";                  // bggmt_i_prop_db_timeout
   public static final String XML_PREIMAGEACCESS                   = "preImageAccess";

   public static final String XML_DISK                             = "disk";                     // bggmt_i_prop_db_data_file_volume_settings
   /**
    * partitionSize and fileSize are separate from the bare XML_SIZE ("size") and from XML_TYPE
    * ("type") a few entries on.
    */
   public static final String XML_PARTITIONSIZE                    = "partitionSize";            // bggmt_i_prop_db_data_file_prtn_size
   public static final String XML_FILESIZE                         = "fileSize";                 // bggmt_i_prop_db_data_file_size
   /**
    * fileType is distinct from XML_DATAFILETYPE ("DataFileType") and from the bare XML_TYPE
    * ("type").
    */
   public static final String XML_FILETYPE                         = "fileType";
   public static final String XML_TYPE                             = "type";
   public static final String XML_SIZE                             = "size";
   /**
    * XML_FILEOPEN has the same value, "status", so a string switch cannot carry both as case
    * labels, and a parsed "status" fits either constant equally.
    */
   public static final String XML_STATUS                           = "status";

   /**
    * The singular "database" differs from XML_DATABASES ("databases"), XML_DBNAME ("dbName"),
    * XML_DATABASESTATUS ("databaseStatus") and the object tag "RalnetiaDatabase"; each needs its
    * own match.
    */
   public static final String XML_DATABASE                         = "database";                  // bggmt_s_prop_database_name *

   public static final String XML_CONVERSIONOPTION                 = "conversionOption";           // bggmt_i_prop_database_conv_opt *
   public static final String XML_DIMENSION                        = "dimension";                  // bggmt_s_prop_database_conv_dim *
   public static final String XML_DEFAULTTYPEMEMBER                = "defaultTypeMember";          // bggmt_s_prop_database_default_type_meb *

   public static final String XML_COUNTRY                          = "country";                    // bggmt_s_prop_dimension_conv

   /**
    * The bare "time" is not a prefix or suffix of startTime, endTime or loginTime under
    * case-sensitive matching, because those keys capitalize the T.
    */
   public static final String XML_TIME                             = "time";                       // bggmt_s_prop_database_time_dim *
   public static final String XML_CATEGORY                         = "category";                   // bggmt_s_prop_database_category
   public static final String XML_CURRENCYPARTITION                = "currencyPartition";

   public static final String XML_OPERATION                        = "operation";                  // bggmt_s_prop_database_operation

   /**
    * "user" is one of several distinct user keys: XML_UUSER is "U_USER", XML_USERNAME is
    * "username", XML_ADMINUSERNAME is "USERNAME" and XML_ESSBASEUSER is "RalnetiaUser".
    */
   public static final String XML_USER                             = "user";

   /////////// user.properties
   public static final String XML_USER_PROPERTIES                  = "user.properties";    // sVal1 bVal1 sVal2 sVal2 sVal3 sVal iVal
   /**
    * startTime and endTime use camel case, while XML_REQUESTTIME is the upper-case "REQUESTTIME";
    * the spellings cannot stand in for each other.
    */
   public static final String XML_STARTTIME                        = "startTime";
   public static final String XML_ENDTIME                          = "endTime";
   public static final String XML_NOTE                             = "note";
   /**
    * The bare "alias" differs from XML_ALIASTABLENAME ("aliasTableName") and from the object tag
    * "RalnetiaLocationAlias".
    */
   public static final String XML_ALIAS                            = "alias";
   /**
    * The lower-case "file" is distinct from XML_FILENAME ("FileName"), XML_FILETYPE ("fileType")
    * and XML_FILESIZE ("fileSize").
    */
   public static final String XML_FILE                             = "file";

   // end of dbs properties

   // availalbe via multi-component subsets
   public static final String XML_MEMBERCOUNT                      = "members";
   public static final String XML_STOREDMEMBERCOUNT                = "storedMembers";
   public static final String XML_CURRENCYDIM                      = "currenctyDim";
   public static final String XML_CACHEMEMLOCKING                  = "cacheMemLocking";

   ///////////////////////////////////////////

   public static final String XML_FILEOPEN                         = "status";
   /**
    * The bare "path" differs from XML_SWAPPATH ("swapPath"); a swap path is not read under this
    * key.
    */
   public static final String XML_FILEPATH                         = "path";
   public static final String XML_DATASTATE                        = "dataState";                  // esxmt_i_prop_database_data_state
   // hierarchical property subsets Same as dbprop
   public static final String XML_DB_PROPERTIES_SUBSET             = "dbPropsSubset";
   public static final String XML_PROPERTIES_SUBSET_GENERAL        = "propsGeneralSubset";
   public static final String XML_PROPERTIES_SUBSET_DIMENSIONS     = "propsDimensionsSubset";
   /**
    * This shares its value "propsStatisticsSubset" with XML_SUBSET_STATISTICS in the server
    * request group, so the string alone does not tell a database statistics subset from a server
    * one.
    */
   public static final String XML_PROPERTIES_SUBSET_STATISTICS     = "propsStatisticsSubset";
   public static final String XML_PROPERTIES_SUBSET_CACHES         = "propsCachesSubset";
   public static final String XML_PROPERTIES_SUBSET_TRANSACTIONS   = "propsTransactionsSubset";
   public static final String XML_PROPERTIES_SUBSET_STORAGE        = "propsStorageSubset";
   public static final String XML_PROPERTIES_SUBSET_CURRENCY       = "propsCurrencySubset";
   public static final String XML_PROPERTIES_SUBSET_MODIFICATIONS  = "propsModificationsSubset";

   /////////////////////////////////

   public static final String XML_MONTH                            = "month";
   public static final String XML_DAY                              = "day";
   public static final String XML_YEAR                             = "year";
   public static final String XML_HOURS                            = "hours";
   public static final String XML_SECONDS                          = "seconds";
   public static final String XML_MINUTES                          = "minutes";

   //////////////////////////////////
   /////////////////////////////////
   // property requests
   public static final String XML_SERVER_PROPERTIES_SUBSETS        = "serverPropsSubsets";
   /**
    * The server subset names follow the same "props...Subset" pattern as the database ones above.
    * Security, License, Environment, Os and Drives occur only in this group, and Statistics occurs
    * in both.
    */
   public static final String XML_SUBSET_SECURITY                  = "propsSecuritySubset";
   public static final String XML_SUBSET_LICENSE                   = "propsLicenseSubset";
   public static final String XML_SUBSET_STATISTICS                = "propsStatisticsSubset";
   public static final String XML_SUBSET_ENVIRONMENT               = "propsEnvironmentSubset";
   /**
    * Written "propsOsSubset", with "Os" rather than the "OS" found in XML_OSCURTIME
    * ("OSCurrentTime").
    */
   public static final String XML_SUBSET_OS                        = "propsOsSubset";
   public static final String XML_SUBSET_DRIVES                    = "propsDrivesSubset";

   // end of property requests
   /////////////////////////////////

   public static final String XML_ADMINAUTHENTICATION              = "Authentication";
   public static final String XML_ADMINUSERS                       = "USERS";
   public static final String XML_ADMINUSERNAME                    = "USERNAME";
   public static final String XML_ADMINUSERPWD                     = "PASSWORD";
   public static final String XML_ADMINUSERSUPERVISOR              = "SUPERVISOR";
   public static final String XML_USERSERVER                       = "USER_SERVER";
   public static final String XML_UUSER                            = "U_USER";
   /**
    * U_MACHINENAME carries the "U_" prefix, like U_USER, but MACHINEUSERNAME and MACHINEPASSWORD
    * do not, and USER_SERVER puts its underscore in the middle.
    */
   public static final String XML_MACHINENAME                      = "U_MACHINENAME";
   public static final String XML_MACHINEUSERNAME                  = "MACHINEUSERNAME";
   public static final String XML_MACHINEPASSWORD                  = "MACHINEPASSWORD";

   ////////////////////////////////
   public static final String XML_REQUEST                          = "REQUEST";
   public static final String XML_REQUESTTIME                      = "REQUESTTIME";
   public static final String XML_SESSIONTYPE                      = "SESSIONTYPE";
   public static final String XML_SESSIONINFO                      = "SESSIONINFO";
   public static final String XML_SESSIONINFOLIST                  = "SESSIONINFOLIST";
   /**
    * OutlineMemberList through ParentName use capitalized camel case, and "OutlineMember" is a
    * prefix of "OutlineMemberList", so startsWith("OutlineMember") matches both.
    */
   public static final String XML_OUTLINEMEMBERLIST                = "OutlineMemberList";
   public static final String XML_OUTLINEMEMBER                    = "OutlineMember";
   public static final String XML_ATTRIBUTED                       = "Attributed";
   public static final String XML_CHILDCOUNT                       = "ChildCount";
   public static final String XML_PARENTNAME                       = "ParentName";
   ////////////////////////////////

   // Login Request & Response properties
   public static final String XML_APPNAME                          = "appName";
   public static final String XML_DBNAME                           = "dbName";
   /**
    * appStatus and dbStatus abbreviate their object words, while XML_DATABASESTATUS spells out
    * "databaseStatus"; these are separate keys.
    */
   public static final String XML_APPSTATUS                        = "appStatus";
   public static final String XML_DBSTATUS                         = "dbStatus";
   /**
    * Part of the capitalized "Ralnetia" family of list and object tags, like RalnetiaUserList and
    * RalnetiaDataSourceList.
    */
   public static final String XML_ESSBASESTATUSLIST                = "RalnetiaStatusList";
   public static final String XML_DATABASESTATUS                   = "databaseStatus";

   ///////////////////////////////
   // Admin Requests
   /* User Request & Response properties */
   public static final String XML_ESSBASEUSERLIST                  = "RalnetiaUserList";
   /**
    * "RalnetiaUser" is a prefix of "RalnetiaUserList", so a startsWith test on it selects both
    * tags.
    */
   public static final String XML_ESSBASEUSER                      = "RalnetiaUser";
   public static final String XML_CHANGEPASSWORD                   = "changePassword";
   public static final String XML_USERDISABLED                     = "userDisabled";
   public static final String XML_USERTYPE                         = "userType";
   public static final String XML_USERACCESSLEVEL                  = "userAccessLevel";
   public static final String XML_CTRLDLTAPPS                      = "ctrlDltApps";
   public static final String XML_CTRLDLTUSRGRPS                   = "ctrlDltUsrGrps";
   /**
    * The value spells out "isMemberOfGroup", though the constant name abbreviates it.
    */
   public static final String XML_ISMBRGROUP                       = "isMemberOfGroup";
   public static final String XML_GROUPTYPE                        = "groupType";
   /**
    * The plural "groups" is separate from XML_GROUPTYPE ("groupType") and XML_GROUPNAME
    * ("groupname").
    */
   public static final String XML_GROUPS                           = "groups";
   /* Group Request & Response properties */
   public static final String XML_USERNAME                         = "username";
   /**
    * groupname, filtername, calcname and calcenabled are wholly lower case, unlike
    * groupDescription and the camel-case keys around them, so "groupName" would not match.
    */
   public static final String XML_GROUPNAME                        = "groupname";
   public static final String XML_GROUPDESCRIPTION                 = "groupDescription";
   public static final String XML_APPDBACCESS                   = "appDbAccess";
   public static final String XML_APPLICATIONS                     = "applications";
   /**
    * applicationChanged and databaseChanged spell out their object words, while appAccess and
    * appDbAccess abbreviate them; the two styles cannot be derived from each other.
    */
   public static final String XML_APPLICATIONCHANGED               = "applicationChanged";
   public static final String XML_DATABASECHANGED                  = "databaseChanged";
   public static final String XML_APPACCESS                        = "appAccess";
   public static final String XML_DATABASES                        = "databases";
   public static final String XML_CALCULATIONS                     = "calculations";
   /**
    * allowAllCalcs is distinct from XML_CALCULATIONS ("calculations") and XML_CALCENABLED
    * ("calcenabled").
    */
   public static final String XML_ALLOWALLCALCS                    = "allowAllCalcs";
   public static final String XML_FILTERNAME                       = "filtername";
   public static final String XML_CALCNAME                         = "calcname";
   public static final String XML_CALCENABLED                      = "calcenabled";

   // end of ADMIN Requests
   ///////////////////////////////

   public static final String XML_USER_TYPE                        = "internal";
   public static final String XML_PROTOCOL                         = "protocol";
   /**
    * The value is the plural "parameters", although the constant name is singular.
    */
   public static final String XML_PARAMETER                        = "parameters";

   //LRO properties
   public static final String XML_LRO                              = "RalnetiaLro";

   //Required LRO Attributes
   public static final String XML_HANDLE                           = "handle";
   /**
    * internalHandle differs from XML_HANDLE ("handle") by its prefix, and
    * "internalHandle".endsWith("handle") is false because of the capital H.
    */
   public static final String XML_INTERNALHANDLE                   = "internalHandle";
   public static final String XML_CELLOFFSET                       = "cellOffset";
   public static final String XML_BLOCKOFFSET                      = "blockOffset";
   /**
    * The value is "segmentNumber", while the constant name stops at SEGMENT.
    */
   public static final String XML_SEGMENT                          = "segmentNumber";

   //Required LRO Elements
   public static final String XML_MEMBERLIST                       = "memberList";
   /**
    * The singular "member" differs from XML_MEMBERS ("members"), XML_MEMBERNAME ("memberName") and
    * XML_OUTLINEMEMBER ("OutlineMember").
    */
   public static final String XML_MEMBER                           = "member";
   public static final String XML_OBJECT                           = "object";
   public static final String XML_DATE                             = "date";

   //LocationAlias properties
   public static final String XML_LOCATIONALIAS                    = "RalnetiaLocationAlias";

   //Properties additional properties
   public static final String XML_MESSAGESFILE                     = "easmsgs.xml";
   /**
    * These constants are file names, not element or attribute names; XML_REPORTFILENAME names a
    * plain text file.
    */
   public static final String XML_REPORTFILENAME                   = "report.txt";
   /**
    * A log file name, distinct from XML_MESSAGESFILE ("easmsgs.xml") above.
    */
   public static final String XML_LOGFILENAME                      = "esslog.xml";

   //Import/Export elements and attributes
   public static final String XML_FILEHEADERINFO                   = "fileHeaderInfo";
   public static final String XML_HEADERSTRING                     = "headerString";
   public static final String XML_GLOBALSELECTREJECT               = "globalSelectReject";
   public static final String XML_DATAFILESETTINGS                 = "dataFileSettings";
   public static final String XML_NUMSKIPLINES                     = "numSkipLines";
   /**
    * headerRecordNumber, dataLoadRecordNumber and dimBuildRecordNumber share the "RecordNumber"
    * suffix, while XML_RECORDNUM uses the short form "recordNum".
    */
   public static final String XML_HEADERRECORDNUMBER               = "headerRecordNumber";
   public static final String XML_DATALOADRECORDNUMBER             = "dataLoadRecordNumber";
   public static final String XML_DIMBUILDRECORDNUMBER             = "dimBuildRecordNumber";
   public static final String XML_IGNORETOKEN                      = "ignoreToken";

   public static final String XML_DATALOADSETTINGS                 = "dataLoadSettings";
   public static final String XML_DATALOADVALUESOPTION             = "dataLoadValuesOption";
   /**
    * signFlip is a prefix of signFlipInfo, signFlipUDA and signFlipDimension, so
    * startsWith("signFlip") matches all four keys.
    */
   public static final String XML_SIGNFLIPINFO                     = "signFlipInfo";
   public static final String XML_SIGNFLIP                         = "signFlip";
   public static final String XML_SIGNFLIPUDA                      = "signFlipUDA";
   public static final String XML_SIGNFLIPDIMENSION                = "signFlipDimension";
   public static final String XML_CLEARCOMBINATION                 = "clearCombination";

   /**
    * dimBuildSettings, globalSettings, dataLoadSettings and dataFileSettings all end in "Settings"
    * and differ only in their first word.
    */
   public static final String XML_DIMBUILDSETTINGS                 = "dimBuildSettings";
   public static final String XML_GLOBALSETTINGS                   = "globalSettings";
   public static final String XML_ALIASTABLENAME                   = "aliasTableName";
   public static final String XML_AUTOCONFIG                       = "autoConfig";

   public static final String XML_DIMENSIONSETTINGS                = "dimensionSettings";
   public static final String XML_DIMENSIONNAME                    = "dimensionName";
   public static final String XML_ADDMEMBEROPTION                  = "addMemberOption";
   public static final String XML_EXISTINGMEMBERINFO               = "existingMemberInfo";
   public static final String XML_ALLOWMOVES                       = "allowMoves";
   public static final String XML_ALLOWPROPERTYCHANGES             = "allowPropertyChanges";
   public static final String XML_ALLOWFORMULACHANGES              = "allowFormulaChanges";
   public static final String XML_DONOTSHARE                       = "doNotShare";
   public static final String XML_SORTOPTION                       = "sortOption";

   /**
    * attributeInfo and XML_ATTRIBUTESINFO ("attributesInfo") differ by a single "s", and
    * XML_HDRATTRIBUTESINFO is a third key.
    */
   public static final String XML_ATTRIBUTEINFO                    = "attributeInfo";
   public static final String XML_ALLOWASSOCIATIONCHANGES          = "allowAssociationChanges";
   public static final String XML_DONOTCREATEATTRMEMBERS           = "doNotCreateAttrMembers";
   public static final String XML_UPDATEDIMENSIONOPTION            = "updateDimensionOption";
   public static final String XML_DIMENSIONPROPERTIES              = "dimensionProperties";

   public static final String XML_ATTRIBUTEDIMENSIONINFO           = "attributeDimensionInfo";
   /**
    * The value is "baseDimension", without the Name that the constant name carries.
    */
   public static final String XML_BASEDIMENSIONNAME                = "baseDimension";
   public static final String XML_ATTRIBUTEDIMENSIONTYPEOPTION     = "attributeDimensionTypeOption";

   /**
    * inOutline, ifAdded and ifModified are plain camel-case keys with no prefix in common.
    */
   public static final String XML_INOUTLINE                        = "inOutline";
   public static final String XML_IFADDED                          = "ifAdded";
   public static final String XML_IFMODIFIED                       = "ifModified";

   public static final String XML_DIMENSIONINFO                    = "dimensionInfo";
   /**
    * "attributeDimensionTypeOption".endsWith("dimensionTypeOption") is false, because that value
    * holds "DimensionTypeOption", so the two keys never collide under exact matching.
    */
   public static final String XML_DIMENSIONTYPEOPTION              = "dimensionTypeOption";

   public static final String XML_CURRENCYNAME                     = "currencyName";
   public static final String XML_CONFIGOPTION                     = "configOption";
   public static final String XML_STORAGEOPTION                    = "storageOption";
   public static final String XML_TWOPASSCALC                      = "twoPassCalc";

   /**
    * accountDimensionInfo, attributeDimensionInfo and dimensionInfo all end in "DimensionInfo" or
    * equal "dimensionInfo", so a suffix test must respect case.
    */
   public static final String XML_ACCOUNTDIMENSIONINFO            = "accountDimensionInfo";
   public static final String XML_TIMEBALANCEOPTION                = "timeBalanceOption";
   public static final String XML_SKIPOPTION                       = "skipOption";

   public static final String XML_CURRENCYCATEGORY                 = "currencyCategory";
   public static final String XML_VARIANCEREPORTINGOPTION          = "varianceReportingOption";

   public static final String XML_GENERATIONINFO                   = "generationInfo";
   public static final String XML_GENERATIONNAME                   = "generationName";
   public static final String XML_GENERATIONNUMBER                 = "generationNumber";

   /**
    * The level keys mirror the generation keys: replacing "generation" with "level" in each
    * generation value gives levelInfo, levelName and levelNumber.
    */
   public static final String XML_LEVELINFO                        = "levelInfo";
   public static final String XML_LEVELNAME                        = "levelName";
   public static final String XML_LEVELNUMBER                      = "levelNumber";

   public static final String XML_RULESINFO                        = "rulesInfo";
   /**
    * columnDelimiter differs from XML_DELIMITER ("delimiter") and the capitalized
    * XML_DELIMITERTYPE ("DelimiterType").
    */
   public static final String XML_COLUMNDELIMITER                  = "columnDelimiter";

   public static final String XML_ATTRIBUTESINFO                   = "attributesInfo";
   public static final String XML_COLUMN                           = "column";

   public static final String XML_FIELDNAME                        = "fieldName";
   public static final String XML_IGNOREFIELD                      = "ignoreField";
   /**
    * ignoreUpdate, ignoreField, ignoreToken and XML_IGNOREFIELDS ("ignoreFields") all share the
    * "ignore" prefix, and "ignoreField" is a prefix of "ignoreFields".
    */
   public static final String XML_IGNOREUPDATE                     = "ignoreUpdate";
   public static final String XML_DATAFIELD                        = "dataField";
   public static final String XML_DROPWHITE                        = "dropWhite";
   public static final String XML_REPLACESPACES                    = "replaceSpaces";
   public static final String XML_SUFFIX                           = "suffix";
   public static final String XML_PREFIX                           = "prefix";

   public static final String XML_SCALE                            = "scale";
   public static final String XML_SCALEVALUE                       = "scaleVlaue";
   /**
    * caseOption is separate from XML_CASESENSITIVE ("caseSensitive") and XML_CONDITIONCASE
    * ("conditionCase").
    */
   public static final String XML_CASEOPTION                       = "caseOption";

   public static final String XML_REPLACEINFO                      = "replaceInfo";
   /**
    * "replace" is a prefix of replaceInfo, replaceSpaces and XML_REPLACEALLOCCURANCES, so
    * startsWith("replace") matches four keys.
    */
   public static final String XML_FIND                             = "find";
   public static final String XML_REPLACE                          = "replace";
   public static final String XML_CASESENSITIVE                    = "caseSensitive";
   public static final String XML_MATCHWHOLEWORD                   = "matchWholeWord";
   public static final String XML_REPLACEALLOCCURANCES             = "replaceAllOccurances";

   public static final String XML_FIELDEDITSRULEINFO               = "fieldEditsRuleInfo";
   public static final String XML_CRITERIAINFO                     = "criteriaInfo";
   public static final String XML_ACTIONINFO                       = "actionInfo";

   /**
    * The action keys share the "action" prefix: actionInfo, actionSplit, actionType, actionMove,
    * actionCreateText, actionJoin and actionCreate.
    */
   public static final String XML_ACTIONSPLIT                      = "actionSplit";
   public static final String XML_ACTIONTYPE                       = "actionType";
   public static final String XML_NUMCHARS                         = "numChars";

   public static final String XML_ACTIONMOVE                       = "actionMove";
   public static final String XML_NEWCOLUMN                        = "newColumn";

   public static final String XML_TEXTTOCREATEWITH                 = "textToCreateWith";
   /**
    * "actionCreate" (XML_ACTIONCREATE) is a prefix of "actionCreateText", so startsWith tests on
    * it select both.
    */
   public static final String XML_ACTIONCREATETEXT                 = "actionCreateText";

   public static final String XML_SERVERNAME                       = "serverName";
   public static final String XML_MEMBERNAME                       = "memberName";
   public static final String XML_DIMENSIONUPDATEINFO              = "dimensionUpdateInfo";

   /**
    * accept and reject each have an Info form, acceptInfo and rejectInfo, kept under separate
    * keys.
    */
   public static final String XML_ACCEPT                           = "accept";
   public static final String XML_REJECT                           = "reject";
   public static final String XML_ACCEPTINFO                       = "acceptInfo";
   public static final String XML_REJECTINFO                       = "rejectInfo";
   public static final String XML_BOOLTYPE                         = "boolType";
   public static final String XML_CONDITION                        = "condition";
   public static final String XML_DATA                             = "data";

   public static final String XML_CONDITIONCASE                    = "conditionCase";
   public static final String XML_CONDITIONOPERATOR                = "conditionOperator";
   public static final String XML_ACTIONJOIN                       = "actionJoin";

   public static final String XML_ACTIONCREATE                     = "actionCreate";

   /**
    * columnNumber is distinct from XML_COLUMN ("column") and XML_NEWCOLUMN ("newColumn").
    */
   public static final String XML_COLUMNNUMBER                     = "columnNumber";

   //Data Load elements and attributes
   public static final String XML_NUMCOLUMNS                       = "numColumns";
   /**
    * numFields and XML_NUMCOLUMNS ("numColumns") are separate keys that differ after the shared
    * "num" prefix.
    */
   public static final String XML_NUMFIELDS                        = "numFields";
   /**
    * fieldWidth is lower camel case and differs from the capitalized XML_COLWIDTH ("ColWidth").
    */
   public static final String XML_FIELDWIDTH                       = "fieldWidth";
   /**
    * dataRecords, dataRecord and dataRecordElement share the prefix "dataRecord", so only equals
    * separates them.
    */
   public static final String XML_DATARECORDS                      = "dataRecords";
   public static final String XML_DATARECORD                       = "dataRecord";
   public static final String XML_DATARECORDELEMENT                = "dataRecordElement";
   public static final String XML_APPLYRULES                       = "applyRules";
   public static final String XML_FIELDSINFO                       = "fieldsInfo";

   public static final String XML_FIELD                            = "field";
   /**
    * "recordNum" is unrelated by text to the capitalized XML_RECORD ("Record").
    */
   public static final String XML_RECORDNUM                        = "recordNum";
   public static final String XML_DELIMITER                        = "delimiter";
   public static final String XML_APPLYFIELDATTRIBUTES             = "applyFieldAttributes";
   public static final String XML_PARSEDBHEADER                    = "parseDBHeader";
   public static final String XML_ATTRDIMDATATYPE                  = "attrDimDataType";
   /**
    * genValue and genType abbreviate the word that generationName and generationNumber spell out.
    */
   public static final String XML_GENVALUE                         = "genValue";
   /**
    * "string" is a prefix of "stringList".
    */
   public static final String XML_STRINGLIST                       = "stringList";
   public static final String XML_STRING                           = "string";
   /**
    * attrDimName and attrDimDataType abbreviate, while XML_ATTRDIMRANGESINFO spells out
    * "AttributeDimRangesInfo" in capitalized form.
    */
   public static final String XML_ATTRDIMNAME                      = "attrDimName";
   public static final String XML_GENTYPE                          = "genType";

   //Custom messages
   public static final String XML_HDRHEADERRECORD                  = "hdrHeaderRecord";
   public static final String XML_DATALOADHEADERRECORD             = "dataLoadHeaderRecord";
   public static final String XML_DIMBUILDHEADERRECORD             = "dimBuildHeaderRecord";
   public static final String XML_DISPLAYOPTIONS                   = "displayOptions";
   public static final String XML_DATALOADFIELDS                   = "dataLoadFields";
   public static final String XML_DIMBUILDFIELDS                   = "dimBuildFields";
   /**
    * The plural "ignoreFields" is separate from XML_IGNOREFIELD ("ignoreField").
    */
   public static final String XML_IGNOREFIELDS                     = "ignoreFields";
   public static final String XML_GRIDLINES                        = "gridLines";
   public static final String XML_RAWDATA                          = "rawData";
   public static final String XML_HDRATTRIBUTESINFO                = "hdrAttributesInfo";

   /**
    * RalnetiaDataSourceList starts the capitalized data-source tags; "DataSource" is a prefix of
    * "DataSourceName".
    */
   public static final String XML_ESSBASEDATASOURCELIST            = "RalnetiaDataSourceList";
   public static final String XML_DATASOURCE                       = "DataSource";

   /**
    * From DataSourceName to ColWidth the values use capitalized camel case, unlike the lower camel
    * case import keys above.
    */
   public static final String XML_DATASOURCENAME                   = "DataSourceName";
   public static final String XML_SQLNAME                          = "SqlName";
   public static final String XML_SQLDRIVERNAME                    = "SqlDriverName";
   public static final String XML_SQLTYPE                          = "SqlType";
   public static final String XML_SQLMAP                           = "SqlMap";
   public static final String XML_RECORD                           = "Record";

   /**
    * DataFileInfo is capitalized, and it differs from XML_DATAFILESETTINGS ("dataFileSettings")
    * and XML_DATAFILECACHE ("dataFileCache").
    */
   public static final String XML_DATAFILEINFO                     = "DataFileInfo";
   public static final String XML_ASSOCIATEDOUTLINEINFO           = "AssociatedOutlineInfo";

   public static final String XML_DATAFILETYPE                     = "DataFileType";
   public static final String XML_OBJECTNAME                       = "ObjectName";
   /**
    * "FileName" is a key, while XML_LOGFILENAME and XML_REPORTFILENAME hold file names themselves.
    */
   public static final String XML_FILENAME                         = "FileName";

   public static final String XML_SQLCONNECTIONINFO                = "SqlConnectionInfo";
   public static final String XML_DICTIONARY                       = "Dictionary";
   /**
    * From, Where and Select are capitalized single words; a lower-case "select" would not match.
    */
   public static final String XML_FROM                             = "From";
   public static final String XML_WHERE                            = "Where";
   public static final String XML_SELECT                           = "Select";
   public static final String XML_TOOLBAR                          = "ToolBar";
   public static final String XML_DELIMITERTYPE                    = "DelimiterType";
   public static final String XML_COLWIDTH                         = "ColWidth";

   /**
    * StartValue and IncrementValue use capitalized camel case, so "StartValue" does not equal
    * XML_STARTRECORD's "startRecord" style.
    */
   public static final String XML_STARTVALUE                       = "StartValue";
   public static final String XML_INCREMENTVALUE                   = "IncrementValue";
   public static final String XML_USERANGES                        = "UseRanges";
   public static final String XML_DELETEALLMEMBERS                 = "DeleteAllMembers";

   /**
    * The value spells out "AttributeDimRangesInfo", though the constant name abbreviates it.
    */
   public static final String XML_ATTRDIMRANGESINFO                = "AttributeDimRangesInfo";
   /**
    * The filter list and filter tags carry the "Ralnetia" prefix in their values, while
    * XML_FILTERROWS ("filterRows") and XML_ROW ("row") do not. XML_FILTERNAME ("filtername") is a
    * separate key.
    */
   public static final String XML_FILTERLIST                       = "RalnetiaFilterList";
   public static final String XML_FILTER                           = "RalnetiaFilter";
   public static final String XML_FILTERROWS                       = "filterRows";
   public static final String XML_ROW                              = "row";

   /**
    * memberSpec through startRecord return to lower camel case after the capitalized data-source
    * and filter tags.
    */
   public static final String XML_MEMBERSPEC                       = "memberSpec";
   public static final String XML_DPEINFO                          = "dpeInfo";
   public static final String XML_VIEWCOUNT                        = "viewCount";
   public static final String XML_STARTRECORD                      = "startRecord";

   /**
    * The private constructor stops instances being created from outside, and because it is the
    * only constructor, no subclass can be declared elsewhere.
    */
   private XmlKeys() {
   }
}
