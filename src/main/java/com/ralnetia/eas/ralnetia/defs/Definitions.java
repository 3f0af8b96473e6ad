package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * All defined constants
 *
 */
public class Definitions {

    /**
     * The bundle is loaded once, at class initialisation, for the default locale.
     */
    private static ResourceBundle resources =
        ResourceUtilities.getBundle(
            Definitions.class, Locale.getDefault());
    private static String unknownKey = "UNKNOWN";

    /**
     * The only instance. The static factories need it to create the inner helper classes.
     */
    private static Definitions defaultDefinitions = new Definitions();

    /**
     * Returns the label for the first entry equal to value, using key prefix+keys[i]. If that key
     * is missing, later equal entries are still tried. With arrays of unequal length, or no match,
     * it uses prefix+UNKNOWN, then the literal "Unknown". For example, prefix LOAD_STATUS_ and
     * value 2 give key LOAD_STATUS_LOADED.
     */
    public static String getDefinedString(final long values[], final String keys[], final String prefix, long value) {
        if (resources != null) {
            if (values.length == keys.length) {
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == value) {
                        try {
                            return resources.getString(prefix + keys[i]);
                        }
                        catch (MissingResourceException mre) {
                        }
                    }
                }
            }
            try {
                return resources.getString(prefix + unknownKey);
            }
            catch (MissingResourceException mre) {
            }
        }
        return "Unknown";
    }

    /**
     * Defines database calculation states.
     *
     */
    public final static short DBCALCSTATE_NONE = 0;
    /**
     * Defines database calculation states.
     *
     */
    public final static short DBCALCSTATE_LOADNOCALC = 1;
    /**
     * Defines database calculation states.
     *
     */
    public final static short DBCALCSTATE_CLEAN = 2;

    /**
     * Creates an instance of a CalculationState object.
     * @return the class to access calculation states.
     */
    public static CalculationState createCalculationState() {
        return defaultDefinitions.new CalculationState();
    }

    /**
     * Container for methods to get information about DbCalculationState values.
     *
     */
    public class CalculationState {

        private static final String STATE_PREFIX = "DBCALC_STATE_";

        /**
         * Returns a descriptive string of the calculation state.
         *
         * @param state state value to return a descriptive string for.
         * @return a descriptive string of the calculation state
         */
        public String getString(short state) {
            // The value array and key array must stay in the same order and have the same length.
            return getDefinedString(new long[]{
                DBCALCSTATE_NONE, DBCALCSTATE_LOADNOCALC,
                DBCALCSTATE_CLEAN
            }, new String[]{"NODATA", "DATAMODIFIED", "DATANOMODIFIED"}, STATE_PREFIX, state);
        }
    }

    /**
     * Defines database load statuses.
     *
     */
    public final static short STATUS_NOTLOADED = 0;
    /**
     * Defines database load statuses.
     *
     */
    public final static short STATUS_LOADING = 1;
    /**
     * Defines database load statuses.
     *
     */
    public final static short STATUS_LOADED = 2;
    /**
     * Defines database load statuses.
     *
     */
    public final static short STATUS_UNLOADING = 3;

    /**
     * Container for methods to get information about database load status.
     *
     */
    public class LoadStatus {

        private static final String STATUS_PREFIX = "LOAD_STATUS_";

        /**
         * Returns a descriptive string of the load status.
         *
         * @param status status value to return a descriptive string for.
         * @return a descriptive string of the load status
         */
        public String getString(short status) {
            // Order must match the key array. A status outside 0 to 3 gets the unknown label.
            return getDefinedString(new long[]{
                STATUS_NOTLOADED, STATUS_LOADING,
                STATUS_LOADED, STATUS_UNLOADING
            }, new String[]{"STOPPED", "LOADING", "LOADED", "UNLOADING"}, STATUS_PREFIX, status);
        }
    }

    /**
     * Creates an instance of a LoadStatus object.
     * @return the class to access load status values.
     */
    public static LoadStatus createLoadStatus() {
        return defaultDefinitions.new LoadStatus();
    }

    /**
     * Storage Types.
     *
     */
    public final static short DATA_STORAGE_MULTIDIM = 0;
    /**
     * Storage Types.
     *
     */
    public final static short DATA_STORAGE_DEFAULT = 1;
    /**
     * Storage Types.
     *
     */
    public final static short DATA_STORAGE_DB2RELATIONAL = 2;
    /**
     * Storage Types.
     *
     */
    public final static short DATA_STORAGE_ORACLERELATIONAL = 3;

    /**
     *	Undefined storage type.
     */
    public final static short DATA_STORAGE_UNDEFINED = 10000;

    /**
     * Container for methods to get information related to the data storage types.
     *
     */
    public class DataStorage {

        private static final String STATUS_PREFIX = "DATA_STORAGE_";

        /**
         * Returns a descriptive string for the storage type.
         *
         * @param storageType the storage type to return a descriptive string for.
         * @return a descriptive string of the storage type.
         */
        public String getString(short storageType) {
            // Includes the undefined value 10000, so it gets its own label rather than the unknown
            // one.
            return getDefinedString(new long[]{
                DATA_STORAGE_MULTIDIM, DATA_STORAGE_DEFAULT,
                DATA_STORAGE_DB2RELATIONAL, DATA_STORAGE_ORACLERELATIONAL, DATA_STORAGE_UNDEFINED
            }, new String[]{"MULTIDIM", "DEFAULT", "DB2RELATIONAL", "ORACLERELATIONAL", "UNDEFINED"}, STATUS_PREFIX, storageType);
        }
    }

    /**
     * Creates an instance of a DataStorage object.
     * @return the class to access data storage info.
     */
    public static DataStorage createDataStorage() {
        return defaultDefinitions.new DataStorage();
    }

    /**
     * Defines user permissions.
     *
     */
    public final static short PRIV_NONE = 0x0000;
    /**
     * Defines user permissions.
     *
     */
    public final static short PRIV_READ = 0x0001;
    /**
     * Defines user permissions.
     *
     */
    public final static short PRIV_WRITE = 0x0002;
    /**
     * Defines user permissions.
     *
     */
    public final static short PRIV_CALC = 0x0004;
    /**
     * Defines user permissions.
     *
     */
    public final static short PRIV_DBLOAD = 0x0010;
    /**
     * Defines user permissions.
     *
     */
    public final static short PRIV_DBDESIGN = 0x0020;
    /**
     * Defines user permissions.
     *
     */
    public final static short PRIV_DBCREATE = 0x0040;
    /**
     * Defines user permissions.
     *
     */
    public final static short PRIV_APPLOAD = 0x0100;
    /**
     * Defines user permissions.
     *
     */
    public final static short PRIV_APPDESIGN = 0x0200;
    /**
     * Defines user permissions.
     *
     */
    public final static short PRIV_APPCREATE = 0x0400;
    /**
     * Defines user permissions.
     *
     */
    public final static short PRIV_USERCREATE = 0x1000;

    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_NONE = 0x0000;
    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_READ = 0x0111;
    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_WRITE = 0x0113;
    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_CALC = 0x0117;
    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_DBDESIGN = 0x0137;
    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_DBCREATE = 0x0177;
    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_APPDESIGN = 0x0377;
    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_APPCREATE = 0x0777;
    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_FILTER = 0x0110;
    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_DBALL = 0x00FF;
    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_APPALL = 0x0FFF;
    /**
     * Defines user access rights.
     *
     */
    public final static short ACCESS_SUPER = (short) 0xFFFF;

    /**
     * Container for methods to get information about user permissions.
     *
     */
    public class Permissions {

        private static final String PERMISSIONS_PREFIX = "PERMISSIONS_";

        /**
         * Returns a descriptive string of the user permissions.
         *
         * @param permissions permissions value to return a descriptive string for.
         * @return a descriptive string of the user permissions
         */
        public String getString(short permissions) {
            // Only exact values get a label, so any other bit combination gets the unknown label.
            // PRIV_NONE and ACCESS_NONE are both 0, so the PRIV_NONE key is found first.
            // ACCESS_SUPER is -1 as a short and widens to -1L, so it matches.
            return getDefinedString(new long[]{
                PRIV_NONE, PRIV_READ, PRIV_WRITE, PRIV_CALC, PRIV_DBLOAD,
                PRIV_DBDESIGN, PRIV_DBCREATE, PRIV_APPLOAD,
                PRIV_APPDESIGN, PRIV_APPCREATE, PRIV_USERCREATE,
                ACCESS_NONE, ACCESS_READ, ACCESS_WRITE, ACCESS_CALC,
                ACCESS_DBDESIGN, ACCESS_DBCREATE, ACCESS_APPDESIGN,
                ACCESS_APPCREATE, ACCESS_FILTER, ACCESS_DBALL,
                ACCESS_APPALL, ACCESS_SUPER
            }, new String[]{
                "PRIV_NONE", "PRIV_READ", "PRIV_WRITE", "PRIV_CALC", "PRIV_DBLOAD",
                "PRIV_DBDESIGN", "PRIV_DBCREATE", "PRIV_APPLOAD",
                "PRIV_APPDESIGN", "PRIV_APPCREATE", "PRIV_USERCREATE",
                "ACCESS_NONE", "ACCESS_READ", "ACCESS_WRITE", "ACCESS_CALC",
                "ACCESS_DBDESIGN", "ACCESS_DBCREATE", "ACCESS_APPDESIGN",
                "ACCESS_APPCREATE", "ACCESS_FILTER", "ACCESS_DBALL",
                "ACCESS_APPALL", "ACCESS_SUPER"
            }, PERMISSIONS_PREFIX, permissions);
        }
    }

    /**
     * Creates an instance of a Permissions object.
     * @return the class to access user permissions.
     */
    public static Permissions createPermissions() {
        return defaultDefinitions.new Permissions();
    }

    /**
     * Defines the effect of the divisor weight on consolidation of its parent.
     *
     */
    public final static short CRCTYPE_DIV = 0;
    /**
     * Defines the effect of the divisor weight on consolidation of its parent.
     *
     */
    public final static short CRCTYPE_MULT = 1;

    /**
     * Defines partition min size.
     *
     */
    public final static double PARTITIONMIN_SIZE = 8192.0;
    /**
     * Defines partition max size.
     *
     */
    public final static double PARTITIONMAX_SIZE = 8.796093022207E12;
    /**
     * Defines partition unlimited size.
     *
     */
    public final static String UNLIMITED = "Unlimited";
    /**
     * Defines partition default size.
     *
     */
    public final static String DEFAULT = "Default";
    /**
     * Defines partition open state.
     *
     */
    public final static String OPEN = "Open";
    /**
     * Defines partition close state.
     *
     */
    public final static String CLOSE = "Close";

    /**
     * Defines file min size.
     *
     */
    public final static long FILEMIN_SIZE = 8192;
    /**
     * Defines file max size.
     *
     */
    public final static long FILEMAX_SIZE = 2097152;
    /**
     * Defines file types.
     *
     */
    public final static short FILETYPE_INDEX = 1;
    /**
     * Defines file types.
     *
     */
    public final static short FILETYPE_DATA = 2;

    /**
     * Defines the isolation levels for transactional databases.
     *
     */
    public final static short ISOLATION_COMMITTED = 1;
    /**
     * Defines the isolation levels for transactional databases.
     *
     */
    public final static short ISOLATION_UNCOMMITTED = 2;

    /**
     * Defines the index types for relational databases.
     *
     */
    public final static short INDEXTYPE_ARRAY = 0;
    /**
     * Defines the index types for relational databases.
     *
     */
    public final static short INDEXTYPE_AVL = 1;

    /**
     * Defines the data compression types.
     *
     */
    public final static short DBCOMPRESSIONTYPE_NONE = 0;
    /**
     * Defines the data compression types.
     *
     */
    public final static short DBCOMPRESSIONTYPE_RLE = 1;
    /**
     * Defines the data compression types.
     *
     */
    public final static short DBCOMPRESSIONTYPE_BITMAP = 2;

    /**
     * Defines the valid types of a dimension
     *
     */
    public final static short DIMTYPE_DENSE = 0;
    /**
     * Defines the valid types of a dimension
     *
     */
    public final static short DIMTYPE_SPARSE = 1;

    /**
     * Defines the valid types of a database
     *
     */
    public final static short DBTYPE_NORMAL = 0;
    /**
     * Defines the valid types of a database
     *
     */
    public final static short DBTYPE_CURRENCY = 1;

    /**
     * Defines the valid unary operators.
     *
     */
    public final static short UCALC_ADD = 0;
    /**
     * Defines the valid unary operators.
     *
     */
    public final static short UCALC_SUB = 1;
    /**
     * Defines the valid unary operators.
     *
     */
    public final static short UCALC_MULT = 2;
    /**
     * Defines the valid unary operators.
     *
     */
    public final static short UCALC_DIV = 3;
    /**
     * Defines the valid unary operators.
     *
     */
    public final static short UCALC_PERCENT = 4;
    /**
     * Defines the valid unary operators.
     *
     */
    public final static short UCALC_NOOP = 5;

    /**
     * Defines currency conversion values.
     *
     */
    public final static short CONV_NONE = 0;
    /**
     * Defines currency conversion values.
     *
     */
    public final static short CONV_CATEGORY = 1;
    /**
     * Defines currency conversion values.
     *
     */
    public final static short CONV_NOCONV = 2;

    /**
     * Defines time balance values.
     *
     */
    public final static short TIMEBAL_NONE = 0;
    /**
     * Defines time balance values.
     *
     */
    public final static short TIMEBAL_FIRST = 1;
    /**
     * Defines time balance values.
     *
     */
    public final static short TIMEBAL_LAST = 2;
    /**
     * Defines time balance values.
     *
     */
    public final static short TIMEBAL_AVG = 3;

    /**
     * Defines skip values.
     *
     */
    public final static short SKIP_NONE = 0;
    /**
     * Defines skip values.
     *
     */
    public final static short SKIP_MISSING = 1;
    /**
     * Defines skip values.
     *
     */
    public final static short SKIP_ZEROS = 2;
    /**
     * Defines skip values.
     *
     */
    public final static short SKIP_BOTH = 3;

    /**
     * Defines share options.
     *
     */
    public final static short SHARE_DATA = 0;
    /**
     * Defines share options.
     *
     */
    public final static short SHARE_NEVER = 1;
    /**
     * Defines share options.
     *
     */
    public final static short SHARE_LABEL = 2;
    /**
     * Defines share options.
     *
     */
    public final static short SHARE_SHARE = 3;
    /**
     * Defines share options.
     *
     */
    public final static short SHARE_DYNCALCSTORE = 4;
    /**
     * Defines share options.
     *
     */
    public final static short SHARE_DYNCALCNOSTORE = 5;

    /**
     * Defines category values.
     *
     */
    public final static short CAT_NONE = 0;
    /**
     * Defines category values.
     *
     */
    public final static short CAT_ACCOUNTS = 1;
    /**
     * Defines category values.
     *
     */
    public final static short CAT_TIME = 2;
    /**
     * Defines category values.
     *
     */
    public final static short CAT_COUNTRY = 3;
    /**
     * Defines category values.
     *
     */
    public final static short CAT_TYPE = 4;
    /**
     * Defines category values.
     *
     */
    public final static short CAT_CURPARTITION = 5;
    /**
     * Defines category values.
     *
     */
    public final static short CAT_ATTRIBUTE = 6;
    /**
     * Defines category values.
     *
     */
    public final static short CAT_ATTRCALC = 7;

    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_OTHER = 0;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_TIME = 1;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_UNITS = 2;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_SCENARIO = 3;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_ACCOUNTS = 4;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_PRODUCT = 5;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_ORGAN = 6;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_MARKET = 7;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_CUSTOMER = 8;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_DIST = 9;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_BUSUNIT = 10;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_GEOG = 11;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_ATTRIBUTE = 12;
    /**
     * Defines storage fields.
     *
     */
    public final static short STORECAT_ATTRCALC = 13;

    /**
     * Defines attribute member values.
     *
     */
    public final static short ATTRMBRDT_DOUBLE = 8;
    /**
     * Defines attribute member values.
     *
     */
    public final static short ATTRMBRDT_BOOL = 9;
    /**
     * Defines attribute member values.
     *
     */
    public final static short ATTRMBRDT_DATETIME = 11;
    /**
     * Defines attribute member values.
     *
     */
    public final static short ATTRMBRDT_STRING = 10;
    /**
     * Defines attribute member values.
     *
     */
    public final static short ATTRMBRDT_NONE = 0;
    /**
     * Defines attribute member values.
     *
     */
    public final static short ATTRMBRDT_AUTO = (short) 0xFF;

    /**
     * Defines database request types.
     *
     */
    public final static long DBREQTYPE_DATLOAD = 0x00000000;
    /**
     * Defines database request types.
     *
     */
    public final static long DBREQTYPE_CALC = 0x00000001;
    /**
     * Defines database request types.
     *
     */
    public final static long DBREQTYPE_OTLUPD = 0x00000002;
    /**
     * Defines database request flags.
     *
     */
    public final static long DBREQFLAG_CALCDEF = 0x00000001;
    /**
     * Defines database request flags.
     *
     */
    public final static long DBREQFLAG_CALCSCR = 0x00000002;

    /**
     * Defines compression values for data blocks in the page file.
     *
     */
    public final static short COMP_RUNLENGTH = 1;
    /**
     * Defines compression values for data blocks in the page file.
     *
     */
    public final static short COMP_BITMAP = 2;

    /**
     * Defines a maximum length (without null termination) of a
     * user name.
     *
     */
    public final static short USERNAMELEN = 30;
    /**
     * Defines a maximum length (without null termination) of a
     * user password.
     *
     */
    public final static short PASSWORDLEN = 100;
    /**
     * Defines a minimum length of a user password.
     *
     */
    public final static short MINPASSWORDLEN = 6;
    /**
     * Defines a maximum length (without null termination) of a
     * server name.
     *
     */
    public final static short SVRNAMELEN = 30;
    /**
     * Defines a maximum length (without null termination) of an
     * application name.
     *
     */
    public final static short APPNAMELEN = 8;
    /**
     * Defines a maximum length (without null termination) of a
     * database name.
     *
     */
    public final static short DBNAMELEN = 8;
    /**
     * Defines a maximum length (without null termination) of a
     * database object name.
     *
     */
    public final static short OBJNAMELEN = 8;
    /**
     * Defines a maximum length (without null termination) of an
     * outline member name.
     *
     */
    public final static short MBRNAMELEN = 80;
    /**
     * Defines a maximum length (without null termination) of an
     * administration server filter definition name.
     *
     */
    public final static short FTRNAMELEN = 30;
    /**
     * Defines a maximum length (without null termination) of an
     * alias table name.
     *
     */
    public final static short ALIASNAMELEN = 30;
    /**
     * Defines a maximum length (without null termination) of the
     * description field of various administrative objects.
     *
     */
    public final static short DESCLEN = 79;
    /**
     * Defines a maximum length (without null termination) of an
     * operating system file name.
     *
     */
    public final static short FILENAMELEN = 255;
    /**
     * Defines a maximum length (without null termination) of a
     * substitution variable value.
     *
     */
    public final static short VARVALUELEN = 255;
    /**
     * Defines a maximum length (without null termination) of a
     * member/alias comment.
     *
     */
    public final static short MBRCOMMENTLEN = 255;
    /**
     * Defines a maximum length (without null termination) of an
     * extended member/alias comment.
     *
     */
    public final static short MBRCOMMENTEXLEN = 8191;
    /**
     * Defines a maximum length (without null termination) of an
     * extended error string.
     *
     */
    public final static short ERRORSTRLEN = 79;
    /**
     * Defines the length of an attribute value.
     *
     */
    public final static short ATTRIBUTELEN = 80;

    /**
     * User kinds: 0 is internal and 1 is external.
     */
    public final static short USER_INTERNAL = 0;
    public final static short USER_EXTERNAL = 1;

    /**
     * Private, so outside code can only reach the helpers through the static factories.
     */
    private Definitions() {
    }

    /**
     * Database type class for database types 'normal' or 'currency'
     */
    public class DatabaseTypes {

        private static final String DBTYPE_PREFIX = "DATABASE_TYPE_";

        /**
         * Returns a descriptive string of database type information.
         *
         * @param dbType the db type to return a descriptive string for.
         * @return a descriptive string of the db type.
         */
        public String getString(short dbType) {
            // Order must match the key array. Any type other than 0 or 1 gets the unknown label.
            return getDefinedString(new long[]{
                DBTYPE_NORMAL,
                DBTYPE_CURRENCY
            }, new String[]{"NORMAL", "CURRENCY"}, DBTYPE_PREFIX, dbType);
        }
    }

    /**
     * Creates an instance of a DatabaseTypes object.
     * @return the class to access database types info.
     */
    public static DatabaseTypes createDatabaseTypes() {
        return defaultDefinitions.new DatabaseTypes();
    }

}
