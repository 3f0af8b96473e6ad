package com.ralnetia.eas.ralnetia.defs;

import java.util.ArrayList;

/**
 * Settings for one data prep field: casing, replace rules, accept and reject rules, and attribute
 * ranges.
 */
public class DataPrepFieldAttribute
{
    /**
     Indicates the field casing option has no official 
     string option supported by Ralnetia.
    */
    public final static int FIELDCASE_ASIS                          = 0;
    
    /**
     An official Ralnetia notation for setting a field casing option.
     This option changes all characters to lower-case.
    */
    public final static int FIELDCASE_TOLOWER                          = 1;
    
    /**
     An official Ralnetia notation for setting a field casing option. 
     This option changes all characters to upper-case.
    */    
    public final static int FIELDCASE_TOUPPER                          = 2;
    
    /**
     Specifies for the casing of fields or the case of a field
     name remains as-is, lower-case, or upper-case.
    */
    private int fieldCase = FIELDCASE_ASIS;
    
    /**
     * Left at 0 unless set.
     */
    private int generationType;
    private int generationValue;

    /**
     * Inner, non-static classes, so each instance needs an enclosing DataPrepFieldAttribute.
     */
    public class RuleReplace
    {
        private String      findStr;
        private String      replaceStr;
        private boolean     isCaseSensitive = false;
        private boolean     isMatchWholeWord = false;
        private boolean     isReplaceAllOccurances = false;
    }

    public class RuleAcceptReject
    {
        public final static int SELECTREJECT_EQ					= 1;
        public final static int SELECTREJECT_NE					= 2;
        public final static int SELECTREJECT_GT					= 3;
        public final static int SELECTREJECT_LT					= 4;
        public final static int SELECTREJECT_GE					= 5;
        public final static int SELECTREJECT_LE					= 6;
        public final static int SELECTREJECT_HASSTR				= 7;
        public final static int SELECTREJECT_HASNTSTR			= 8;
        public final static int SELECTREJECT_HASSTRPREFIX		= 9;
        public final static int SELECTREJECT_HASNTSTRPREFIX		= 10;
        public final static int SELECTREJECT_HASSTRSUFFIX		= 11;
        public final static int SELECTREJECT_HASNTSTRSUFFIX		= 12;


        /**
         * Conditions are codes 1 to 12. The default is equality.
         */
        private int         condition = SELECTREJECT_EQ; //default is '='
        private boolean     isCaseSensitive = false;
        private String	    data;
    }

    public class AttributeDimensionRanges
    {
    }
    
    private String          name = null;  // name of field
    private String      dimensionName;
    private String      attributeDimName; // name of field's Attribute dimension
    private String      suffix;
    private String      prefix;
    private boolean     isDataField = false;
    private boolean     isIgnoreField = false;
    private boolean     isIgnoreUpdate = false;
    
    private boolean     isDropWhite = false;
    private boolean	isReplaceSpaces = false;
    private boolean     isScale = false;
    private double      scaleValue = 0;
    private boolean	isAccept = false;
    private boolean	isReject = false;
    /**
     * Replacements are kept in list order, so the order may change the result.
     */
    private ArrayList   replaceList =  new ArrayList();  // list of RuleReplace() in order
    private ArrayList   acceptList = new ArrayList();  // list of RuleAcceptReject()
    private ArrayList   rejectList = new ArrayList();
    private ArrayList   attrDimRangesList = new ArrayList();  // list of AttributeDimensionRanges()
}
