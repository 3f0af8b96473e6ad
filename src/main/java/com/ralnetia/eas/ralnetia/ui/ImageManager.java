/*
 * Serves Swing icons by integer key from a single shared cache. The supported table pairs each key
 * constant with a GIF file name. The static getIcon delegates to one private instance. That
 * instance is itself a Hashtable from key to loaded ImageIcon, so each file is read from the
 * classpath on the first request for its key and the cached icon is returned after that. dispose
 * empties the cache and drops both static references, so it must be the last call: getIcon
 * afterwards dereferences a null manager and throws NullPointerException.
 */
package com.ralnetia.eas.ralnetia.ui;

import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Manages a list of Images (icons), loaded from the images directory next to
 * this class and cached once loaded.
 */
public class ImageManager extends Hashtable
{
    /**
     * Keys are separate Integer objects, but both the table scan and the Hashtable compare with
     * equals, so any Integer of the same value works as a key; for example, getIcon(new
     * Integer(2)) finds the DATABASE_16 entry.
     */
    public static final Integer OUTLINE_16               = new Integer(1);
    public static final Integer DATABASE_16              = new Integer(2);
    public static final Integer SERVER_16                = new Integer(3);
    public static final Integer APPLICATION_16           = new Integer(4);
    public static final Integer GROUP_16                 = new Integer(5);
    public static final Integer CALCSCRIPT_16            = new Integer(6);
    public static final Integer APPLICATION_32           = new Integer(7);
    public static final Integer DATABASE_32              = new Integer(8);
    public static final Integer USER_32                  = new Integer(9);
    public static final Integer GROUP_32                 = new Integer(10);
    public static final Integer FILTER_32                = new Integer(11);
    public static final Integer REPORT_32                = new Integer(12);
    public static final Integer CALC_32                  = new Integer(13);
    public static final Integer MAXL_32                  = new Integer(14);
    public static final Integer SERVERS_16               = new Integer(15);
    public static final Integer APPLICATION_LOCKS_16     = new Integer(16);
    public static final Integer APPLICATION_PROPERTIES_16 = new Integer(17);
    public static final Integer APPLICATION_SESSIONS_16  = new Integer(18);
    public static final Integer APPLICATION_VARIABLES_16 = new Integer(19);
    public static final Integer APPLICATIONS_16          = new Integer(20);
    public static final Integer CALCSCRIPTS_16           = new Integer(21);
    public static final Integer DATABASE_LOCKS_16        = new Integer(22);
    public static final Integer DATABASE_PROPERTIES_16   = new Integer(23);
    public static final Integer DATABASES_16             = new Integer(24);
    public static final Integer DATABASE_SESSIONS_16     = new Integer(25);
    public static final Integer DATABASE_VARIABLES_16    = new Integer(26);
    public static final Integer DATALOADS_16             = new Integer(27);
    public static final Integer FILTERS_16               = new Integer(28);
    public static final Integer REPORTSCRIPT_16          = new Integer(29);
    public static final Integer REPORTSCRIPTS_16         = new Integer(30);
    public static final Integer SERVER_FUNCTIONS_16      = new Integer(31);
    public static final Integer SERVER_LOCKS_16          = new Integer(32);
    public static final Integer SERVER_MACROS_16         = new Integer(33);
    public static final Integer SERVER_PROPERTIES_16     = new Integer(34);
    public static final Integer SERVER_SECURITY_16       = new Integer(35);
    public static final Integer SERVER_SESSIONS_16       = new Integer(36);
    public static final Integer USER_16                  = new Integer(37);
    public static final Integer SERVER_VARIABLES_16      = new Integer(38);
    public static final Integer SPREADSHEETS_16          = new Integer(39);
    public static final Integer GROUPS_16                = new Integer(40);
    public static final Integer USERS_16                 = new Integer(41);
    public static final Integer SERVER_GRP_16            = new Integer(42);
    public static final Integer CLEAR_16                 = new Integer(43);
    public static final Integer COPY_16                  = new Integer(44);
    public static final Integer CUT_16                   = new Integer(45);
    public static final Integer ESSCMDSCRIPT_32          = new Integer(46);
    public static final Integer EXECUTE_16               = new Integer(47);
    public static final Integer EXPAND_SCRIPT_16         = new Integer(48);
    public static final Integer INCLUDE_FILE_16          = new Integer(49);
    public static final Integer LOADRULES_32             = new Integer(50);
    public static final Integer MAXL_OPT_16              = new Integer(51);
    public static final Integer MAXL_SCRIPT_32           = new Integer(52);
    public static final Integer MAXL_VAR_16              = new Integer(53);
    public static final Integer PASTE_16                 = new Integer(54);
    public static final Integer REDO_16                  = new Integer(55);
    public static final Integer UNDO_16                  = new Integer(56);
    public static final Integer APPLICATION_START_16     = new Integer(57);
    public static final Integer APPLICATION_STOP_16      = new Integer(58);
    public static final Integer APPLICATION_CREATE_16    = new Integer(59);
    public static final Integer DATABASE_CREATE_16       = new Integer(60);
    public static final Integer DATABASE_START_16        = new Integer(61);
    public static final Integer DATABASE_STOP_16         = new Integer(62);
    public static final Integer REFRESH_16               = new Integer(63);
    public static final Integer START_16                 = new Integer(64);
    public static final Integer STOP_16                  = new Integer(65);
    public static final Integer USER_CREATE_16           = new Integer(66);
    public static final Integer DATABASE_PART16          = new Integer(67);
    public static final Integer DATABASE_SRCPART16       = new Integer(68);
    public static final Integer DATABASE_DTNPART16       = new Integer(69);
    public static final Integer DATABASE_LRO_16          = new Integer(70);
    public static final Integer RULESOBJECT_16           = new Integer(71);
    public static final Integer RULESOBJECTS_16          = new Integer(72);
    public static final Integer DATABASE_ALIAS_16        = new Integer(73);
    public static final Integer FILTER_16                = new Integer(74);
    public static final Integer MAXLSCRIPT_16            = new Integer(75);
    /**
     * No constant uses 76. Keys need not be contiguous, because lookup matches by value and never
     * indexes by key.
     */
    public static final Integer APPLICATION_WIZARD_32    = new Integer(77);
    public static final Integer DATABASE_REPLICATEDPART16 = new Integer(78);
    public static final Integer DATABASE_LINKEDPART16    = new Integer(79);
    public static final Integer DATABASE_TRANSPARENTPART16= new Integer(80);
    public static final Integer DATABASE_WIZARD_32       = new Integer(81);
    public static final Integer USER_DISABLED16          = new Integer(82);
    public static final Integer USERS_DISABLED16         = new Integer(83);
    public static final Integer LOCKED_OBJECTS16         = new Integer(84);
    public static final Integer UP_DIRECTORY16            = new Integer(85);
    public static final Integer BROWSE_DIRECTORY          = new Integer(86);


    /**
     * Key-to-file table searched in order by getImageName; table order is not tied to key order
     * (FILTER_16 appears before FILTERS_16 though its key is larger). If a key were listed twice,
     * the first row would win. MAXL_32 and MAXL_SCRIPT_32 name the same file, but they are cached
     * under separate keys, so each loads its own ImageIcon.
     */
    private static Object[][] supported = {
        {OUTLINE_16,"outline16.gif"},
        {DATABASE_16,"database16.gif"},
        {SERVER_16,"server16.gif"},
        {APPLICATION_16,"application16.gif"},
        {GROUP_16,"group16.gif"},
        {CALCSCRIPT_16,"calcscript16.gif"},
        {APPLICATION_32,"Application_Color32.gif"},
        {DATABASE_32,"Database_Color32.gif"},
        {USER_32,"User_Color32.gif"},
        {GROUP_32,"Group_Color32.gif"},
        {FILTER_32,"Filter_Color32.gif"},
        {REPORT_32,"Report_Color32.gif"},
        {CALC_32,"Calculation_Color32.gif"},
        {MAXL_32,"MaxlScript_Color32.gif"},
        {SERVERS_16,"servers16.gif"},
        {APPLICATION_LOCKS_16,"applicationlocks16.gif"},
        {APPLICATION_PROPERTIES_16,"applicationproperties16.gif"},
        {APPLICATION_SESSIONS_16,"applicationsessions16.gif"},
        {APPLICATION_VARIABLES_16,"applicationvariables16.gif"},
        {APPLICATIONS_16,"applicationscontainer16.gif"},
        {CALCSCRIPTS_16,"calcscriptscontainer16.gif"},
        {DATABASE_LOCKS_16,"databaselocks16.gif"},
        {DATABASE_PROPERTIES_16,"databaseproperties16.gif"},
        {DATABASES_16,"databasescontainer16.gif"},
        {DATABASE_SESSIONS_16,"databasesessions16.gif"},
        {DATABASE_VARIABLES_16,"databasevariables16.gif"},
        {DATALOADS_16,"dataloadcontainer16.gif"},
        {FILTER_16,"filter16.gif"},
        {FILTERS_16,"filterscontainer16.gif"},
        {REPORTSCRIPT_16,"reportscript16.gif"},
        {REPORTSCRIPTS_16,"reportscriptscontainer16.gif"},
        {SERVER_FUNCTIONS_16,"serverfunctions16.gif"},
        {SERVER_LOCKS_16,"serverlocks16.gif"},
        {SERVER_MACROS_16,"servermacros16.gif"},
        {SERVER_PROPERTIES_16,"serverproperties16.gif"},
        {SERVER_SECURITY_16,"serversecurity16.gif"},
        {SERVER_SESSIONS_16,"serversessions16.gif"},
        {USER_16,"user16.gif"},
        {USER_DISABLED16,"user_disabled16.gif"},
        {USERS_DISABLED16,"users_disabled16.gif"},
        {SERVER_VARIABLES_16,"servervariables16.gif"},
        {SPREADSHEETS_16,"spreadsheetcontainer16.gif"},
        {GROUPS_16,"servergroups16.gif"},
        {USERS_16,"users16.gif"},
        {CLEAR_16, "clear16.gif"},
        {COPY_16, "copy16.gif"},
        {CUT_16, "cut16.gif"},
        {ESSCMDSCRIPT_32, "EsscmdScript_Color32.gif"},
        {EXECUTE_16, "ExecuteScript16.gif"},
        {EXPAND_SCRIPT_16, "ExpandFile16.gif"},
        {INCLUDE_FILE_16, "IncludeFile16.gif"},
        {LOADRULES_32, "LoadRules_Color32.gif"},
        {MAXL_OPT_16, "MaxlOptions16.gif"},
        {MAXL_SCRIPT_32, "MaxlScript_Color32.gif"},
        {MAXL_VAR_16, "MaxlVariables16.gif"},
        {PASTE_16, "paste16.gif"},
        {REDO_16, "redo16.gif"},
        {UNDO_16, "undo16.gif"},
        {SERVER_GRP_16, "servergroup16.gif"},
        {APPLICATION_START_16, "applicationstart16.gif"},
        {APPLICATION_STOP_16, "applicationstop16.gif"},
        {APPLICATION_CREATE_16, "applicationcreate16.gif"},
        {DATABASE_CREATE_16, "databasecreate16.gif"},
        {DATABASE_START_16, "databasestart16.gif"},
        {DATABASE_STOP_16, "databasestop16.gif"},
        {REFRESH_16, "refresh16.gif"},
        {START_16, "start16.gif"},
        {STOP_16, "stop16.gif"},
        {USER_CREATE_16, "usercreate16.gif"},
        {DATABASE_PART16, "partition.gif"},
        {DATABASE_SRCPART16, "source_partition.gif"},
        {DATABASE_DTNPART16, "target_partition.gif"},
        {DATABASE_LRO_16, "databaselro16.gif"},
        {DATABASE_ALIAS_16, "databasealias16.gif"},
        {RULESOBJECT_16, "rulesobject16.gif"},
        {RULESOBJECTS_16, "rulesobjectscontainer16.gif"},
        {MAXLSCRIPT_16, "MaxlScript_Color16.gif"},
        {APPLICATION_WIZARD_32, "application_wizard_32.gif"},
        {DATABASE_WIZARD_32, "database_wizard_32.gif"},
        {DATABASE_REPLICATEDPART16,  "replicated-partition.gif" },
        {DATABASE_LINKEDPART16,      "linked-partition.gif" },
        {DATABASE_TRANSPARENTPART16, "transparent_partition.gif" },
        {LOCKED_OBJECTS16, "ObjectLocks16.gif"},
        {UP_DIRECTORY16, "up_directory16.gif"},
        {BROWSE_DIRECTORY, "browse_directory.gif"}
    };

    /**
     * Created during class initialisation, so the static table above is already set when the
     * constructor reads its length. Reassigned only to null, by dispose or finalize.
     */
    private static ImageManager theManager = new ImageManager();

    /**
     * Entry point for callers: returns the cached or newly loaded icon for the key, or null for an
     * unknown key. Throws NullPointerException once dispose has run, since theManager is then
     * null.
     */
    public static ImageIcon getIcon(Integer type)
    {

        return theManager.getIconFor(type);
    }

    /**
     * Private so the static instance stays the only cache. The initial capacity equals the number
     * of table rows (85), enough to hold every icon at once.
     */
    private ImageManager()
    {
        super(supported.length);

    }

    /**
     * Linear scan over the table, used only on a cache miss. Returns the file name of the first
     * row whose key equals type, or null if no row matches, including when type is null.
     */
    private String getImageName(Integer type)
    {
        for(int i = 0; i < supported.length; i++)
        {
            if (supported[i][0].equals(type))
            {
                return (String)supported[i][1];
            }
        }
        return null;
    }

    /**
     * Loads lazily: a hit returns the stored icon without touching the table. On a miss the file
     * name is resolved and the icon is loaded and stored. Hashtable locks each get and put
     * separately, so two threads missing on the same key can both load it; the later put replaces
     * the earlier one.
     */
    private ImageIcon getIconFor(Integer type)
    {
        // Hashtable.get throws NullPointerException for a null key, so a null type never reaches
        // the table scan.
        Object obj = get(type);
        if(obj != null)
        {
            // The Hashtable methods are public through inheritance, so a caller could store a
            // non-icon value under a key; such an entry yields null and is never reloaded from
            // file.
            if ( obj instanceof ImageIcon )
                 return (ImageIcon)obj;
            return null;
        }
        String theImage = getImageName(type);
        if ((theImage != null) && (theImage.length() != 0 ) )
        {
            // The path is resolved relative to this class's package, so the GIFs must sit in an
            // images folder beside the class on the classpath. For example, key 3 resolves to
            // images/server16.gif.
            ImageIcon ic = new ImageIcon(getClass().getResource("images/" + theImage));
            if (ic != null)
            {
                put(type, ic);
                return ic;
            }
        }
        return null;
    }

    /**
     * Empties the cache, then nulls every key and file name in the table and both static fields.
     * The supported != null guard means a second call skips the loops and only re-assigns the
     * nulls.
     */
    public static void dispose()
    {

        if(supported != null)
        {
            theManager.clear();
            for (int i = 0; i < supported.length; i++)
            {
                supported[i][0] = null;
                supported[i][1] = null;
            }
        }
        supported=null;
        theManager=null;



    }
    /**
     * Nulls both static fields when the garbage collector finalises the instance. theManager is
     * static and holds that instance, so this normally runs only after dispose has already cleared
     * the reference.
     */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        supported=null;
        theManager=null;
    }
}
