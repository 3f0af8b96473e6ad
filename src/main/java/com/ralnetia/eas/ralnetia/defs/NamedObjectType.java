package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

/**
 * Wraps one int from the OBJTYPE_ bit values below; combined masks such as BACKUP, DATA and ALL
 * are values too, so one instance can stand for several types at once.
 */
public final class NamedObjectType implements
        Cloneable
{
    /**
     * Value representing no type of object.</p>
     */
   public static final int OBJTYPE_NONE 		= 0x00000000;

    /**
     * Value representing an Outline type of object.</p>
     */
   public static final int OBJTYPE_OUTLINE 		= 0x00000001;

    /**
     * Value representing a Calculation Script type of object.</p>
     */
   public static final int OBJTYPE_CALCSCRIPT 	= 0x00000002;

    /**
     * Value representing a Report type of Object.</p>
     */
   public static final int OBJTYPE_REPORT 		= 0x00000004;

    /**
     * Value representing a Rules type of object.</p>
     */
   public static final int OBJTYPE_RULES 		= 0x00000008;

    /**
     * Value representing an Alias type of object.</p>
     */
   public static final int OBJTYPE_ALIAS 		= 0x00000010;

    /**
     * Value representing a type of object with the structure deleted.</p>
     */
   public static final int OBJTYPE_STRUCTURE 	= 0x00000020;

    /**
     * Value representing a type of object as an ASCII Backup.
     * </p>
     */
   public static final int OBJTYPE_ASCBACKUP 	= 0x00000040;

    /**
     * Value representing a type of object as Binary Backup.</p>
     */
   public static final int OBJTYPE_BINBACKUP 	= 0x00000080;

    /**
     * Value representing a type of object as an Excel data source file.
     * </p>
     */
   public static final int OBJTYPE_EXCEL 		= 0x00000100;

    /**
     * Value representing a type of object as a Lotus 2 data source file.
     * </p>
     */
   public static final int OBJTYPE_LOTUS2 		= 0x00000200;

    /**
     * Value representing a type of object as a Lotus 3 data source file.
     * </p>
     */
   public static final int OBJTYPE_LOTUS3 		= 0x00000400;

    /**
     * Value representing a type of object as a text data source file.
     * </p>
     */
   public static final int OBJTYPE_TEXT 		= 0x00000800;

    /**
     * Value representing a type of object as a Lotus 4 data source file.
     * </p>
     */
   public static final int OBJTYPE_LOTUS4 		= 0x00008000;

    /**
     * Value representing a type of object as a database wizard file.</p>
     */
   public static final int OBJTYPE_WIZARD 		= 0x00010000;

    /**
     * Value representing a type of object as a Partition file.</p>
     */
   public static final int OBJTYPE_PARTITION 	= 0x00100000;

    /**
     * Value representing a type of object as a Selection file.</p>
     */
   public static final int OBJTYPE_SELECTION 	= 0x04000000;

    /**
     * Value representing a type of object as a LRO  file.</p>
     */
   public static final int OBJTYPE_LRO 		= 0x08000000;

    /**
     * Value representing a type of object as a spreadsheet extractor.</p>
     */
   public static final int OBJTYPE_EQD 		= 0x10000000;

    /**
     * For internal use.</p>
     */
   public static final int OBJTYPE_MAX 		= 0x10000000;

    /**
     * Value representing a type of object as a backup file.</p>
     */
   public static final int OBJTYPE_BACKUP 		= (OBJTYPE_ASCBACKUP | OBJTYPE_BINBACKUP);

    /**
     * Value representing a type of object as a worksheet file.</p>
     */
   public static final int OBJTYPE_WORKSHEET 	= (OBJTYPE_EXCEL | OBJTYPE_LOTUS2 | OBJTYPE_LOTUS3 |
                                    OBJTYPE_LOTUS4 );

    /**
     * Value representing a type of object as a data source file.</p>
     */
   public static final int OBJTYPE_DATA 		= (OBJTYPE_EXCEL | OBJTYPE_LOTUS2 | OBJTYPE_LOTUS3 |
                                    OBJTYPE_LOTUS4 | OBJTYPE_TEXT | OBJTYPE_ASCBACKUP | OBJTYPE_BINBACKUP);

        /**
         * Value representing a type of object as All.</p>
         */
   public static final int OBJTYPE_ALL 		= 0x1FFFFFFF;

    /**
     * Outline Index file type for internal use.</p>
     */
   public static final int FILETYPE_INDEX 		= 0x00000001;

    /**
     * Value representing Outline Data file type for internal use.</p>
     */
   public static final int FILETYPE_DATA 		= 0x00000002;

    /**
     * Represents no type of object.</p>
     */
   public static final NamedObjectType NONE = new NamedObjectType(OBJTYPE_NONE);

    /**
     * Represents an Outline type of object.</p>
     */
   public static final NamedObjectType OUTLINE = new NamedObjectType(OBJTYPE_OUTLINE);

    /**
     * Represents a Calculation Script type of object.</p>
     */
   public static final NamedObjectType CALCSCRIPT = new NamedObjectType(OBJTYPE_CALCSCRIPT);

    /**
     * Represents a Report type of object.</p>
     */
   public static final NamedObjectType REPORT = new NamedObjectType(OBJTYPE_REPORT);

    /**
     * Represents a Rules type of object.</p>
     */
   public static final NamedObjectType RULES = new NamedObjectType(OBJTYPE_RULES);

    /**
     * Represents an Alias type of object.</p>
     */
   public static final NamedObjectType ALIAS = new NamedObjectType(OBJTYPE_ALIAS);

    /**
     * Represents a type of object with the structure deleted.</p>
     */
   public static final NamedObjectType STRUCTURE = new NamedObjectType(OBJTYPE_STRUCTURE);

    /**
     * Represents a type of object as an ASCII Backup.
     * </p>
     */
   public static final NamedObjectType ASCBACKUP = new NamedObjectType(OBJTYPE_ASCBACKUP);

    /**
     * Represents a type of object as Binary Backup.</p>
     */
   public static final NamedObjectType BINBACKUP = new NamedObjectType(OBJTYPE_BINBACKUP);

    /**
     * Represents a type of object as an Excel data source file.
     * </p>
     */
   public static final NamedObjectType EXCEL = new NamedObjectType(OBJTYPE_EXCEL);

    /**
     * Represents a type of object as a Lotus 2 data source file.
     * </p>
     */
   public static final NamedObjectType LOTUS2 = new NamedObjectType(OBJTYPE_LOTUS2);

    /**
     * Represents a type of object as a Lotus 3 data source file.
     * </p>
     */
   public static final NamedObjectType LOTUS3 = new NamedObjectType(OBJTYPE_LOTUS3);

    /**
     * Represents a type of object as a text data source file.
     * </p>
     */
   public static final NamedObjectType TEXT = new NamedObjectType(OBJTYPE_TEXT);

    /**
     * Represents a type of object as a Lotus 4 data source file.
     * </p>
     */
   public static final NamedObjectType LOTUS4 = new NamedObjectType(OBJTYPE_LOTUS4);

    /**
     * Represents a type of object as a database wizard file.</p>
     */
   public static final NamedObjectType WIZARD = new NamedObjectType(OBJTYPE_WIZARD);

    /**
     * Represents a type of object as a Partition file.</p>
     */
   public static final NamedObjectType PARTITION = new NamedObjectType(OBJTYPE_PARTITION);

    /**
     * Value representing a type of object as a Selection file.</p>
     */
   public static final NamedObjectType SELECTION = new NamedObjectType(OBJTYPE_SELECTION);

    /**
     * Value representing a type of object as a LRO file.</p>
     */
   public static final NamedObjectType LRO = new NamedObjectType(OBJTYPE_LRO);

    /**
     * Value representing a type of object as a spreadsheet extractor.</p>
     */
   public static final NamedObjectType EQD = new NamedObjectType(OBJTYPE_EQD);

    /**
     * For internal use.</p>
     */
   public static final NamedObjectType MAX = new NamedObjectType(OBJTYPE_MAX);

    /**
     * Represents a type of object as a backup file.</p>
     */
   public static final NamedObjectType BACKUP = new NamedObjectType(OBJTYPE_BACKUP);

    /**
     * Represents a type of object as a worksheet file.</p>
     */
   public static final NamedObjectType WORKSHEET = new NamedObjectType(OBJTYPE_WORKSHEET);

    /**
     * Represents a type of object as a data source file.</p>
     */
   public static final NamedObjectType DATA = new NamedObjectType(OBJTYPE_DATA);

        /**
         * Represents a type of object as All.</p>
         */
   public static final NamedObjectType ALL = new NamedObjectType(OBJTYPE_ALL);

    /**
     * Lower bound for setValue; anything below it, including any negative int, collapses to NONE.
     */
    private static final int MINIMUM_VALUE = OBJTYPE_NONE;  //0;
    /**
     * Upper bound for setValue, equal to ALL (0x1FFFFFFF), so every single type and every
     * combination of them, including ALL itself, is kept as given.
     */
    private static final int MAXIMUM_VALUE = OBJTYPE_ALL;   // 0x1FFFFFFF;

    /**
     * Starts at NONE so every constructor path leaves a defined value even when parsing fails.
     */
    private int value = MINIMUM_VALUE;

    /**
     * Order matters to toString: the first entry whose value matches wins, so MAX never prints
     * because EQD has the same value and comes first.
     */
    private static Object[][] keys =  {
        { NONE,  "none" },
        { OUTLINE,  "outline" },
        { CALCSCRIPT,  "calcscript" },
        { REPORT,  "report" },
        { RULES,  "rules" },
        { ALIAS,  "alias" },
        { STRUCTURE,  "structure" },
        { ASCBACKUP,  "ascbackup" },
        { BINBACKUP,  "binbackup" },
        { EXCEL,  "excel" },
        { LOTUS2,  "lotus2" },
        { LOTUS3,  "lotus3" },
        { TEXT,  "text" },
        { LOTUS4,  "lotus4" },
        { WIZARD,  "wizard" },
        { PARTITION,  "partition" },
        { SELECTION, "selection"},
        { LRO, "lro"},
        { EQD, "eqd" },
        { MAX, "max" },
        { BACKUP, "backup"},
        { WORKSHEET, "worksheet"},
        { DATA,"data" },
        { ALL, "all" }
    };

    /**
     * Builds a NONE instance.
     */
    public NamedObjectType()
    {
        this(MINIMUM_VALUE);
    }

    /**
     * Out-of-range ints do not throw; setValue replaces them with NONE.
     */
    public NamedObjectType(int value)
    {
        setValue(value);
    }

    /**
     * Parses a decimal string such as "4" into REPORT; text that does not parse, or is null, gives
     * NONE instead of an exception, and hex text such as "0x4" also does not parse.
     */
    public NamedObjectType(String value)
    {
            try
            {
                setValue((new Integer(value)).intValue());
            }
            catch (NumberFormatException e)
            {
                // Sets the field directly because the parse failed before setValue ran.
                this.value = MINIMUM_VALUE;
            }

    }

    public int getValue()
    {
        return value;
    }

    /**
     * Silently clamps to NONE rather than rejecting input, so a caller cannot tell 0 from a
     * rejected value; for example 0x20000000 is stored as 0.
     */
    public void setValue(int value)
    {
        if (value > MAXIMUM_VALUE || value < MINIMUM_VALUE)
        {
            this.value = MINIMUM_VALUE;
        }
        else
            this.value = value;
    }

    /**
     * Compares only the int value, so separate instances with the same bits are equal; hashCode is
     * not overridden to match.
     */
    public boolean equals(Object obj)
    {
        if ( obj instanceof NamedObjectType && ((NamedObjectType)obj).value == value)
            return true;

        return false;
    }

    /**
     * Looks up a localized name for an exact value only; a combination not listed in keys, such as
     * OUTLINE|REPORT, falls back to Object.toString.
     */
    public String toString()
    {
        for (int x = 0; x < keys.length; x++ )
            if (this.equals(keys[x][0]))
                return ResourceUtilities.getStringSafely(
				        ResourceUtilities.getBundle(getClass(), Locale.getDefault()),
				        keys[x][1].toString());

        return super.toString();
    }

    /**
     * Shallow clone is enough because the only state is one int.
     */
    public Object clone()
            throws CloneNotSupportedException
    {
        return super.clone();
    }

}
