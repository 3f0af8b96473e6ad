/*
 * Holds the displayed properties of one outline member. A new instance starts from fixed defaults
 * with defaultInfo true, and initialize copies each property from an OutlineMemberProperties, then
 * clears that flag. Getters and setters expose each numeric code. The AsString methods turn codes
 * into localized labels by passing the code, a pair of OutlineConstants value and key tables, and
 * the resource bundle from OutlineUtilities to getStringForValue. Generation 1 marks a dimension,
 * and together with category it gates the dimension tests, the dimension tag and the attribute
 * type getters.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.OutlineMemberProperties;

import java.util.Enumeration;
import java.util.Hashtable;

class MemberInformation
{
    /**
     * True while the values are the constructor defaults; initialize sets it false as its last
     * step, and setDefaultInfo can change it directly.
     */
    private boolean         defaultInfo;
    private short           level;
    /**
     * A value of 1 is what isDimension and the other dimension tests check, and it decides whether
     * getDimensionTagAsString and the attribute type getters return anything.
     */
    private short           generation;
    private short           consolidation;
    private boolean         twoPass;
    private boolean         expense;
    private short           conversion;
    /**
     * Only shown by getConversionAsString, and only when conversion equals 1.
     */
    private String          currencyMember;
    private short           timeBalance;
    private short           skip;
    private short           share;
    private short           storage;
    private short           category;
    private short           storageCategory;
    private String          comment;
    private long            childCount;
    private String          dimension;
    private String          alias;
    private boolean         attributes;
    /**
     * Raw Hashtable created once in the constructor and never replaced; initialize adds to it and
     * getAttributeTable hands out this same instance.
     */
    private Hashtable       attributeTable;
    private short           attributeType;

    public MemberInformation()
    {
        this.defaultInfo = true;
        this.level = 0;
        this.generation = 0;
        this.consolidation = 0;
        this.twoPass = false;
        this.expense = false;
        this.conversion = 0;
        this.currencyMember = "";
        this.timeBalance = 0;
        this.skip = 0;
        this.share = 0;
        // Storage is the one short field that starts at 1 rather than 0, and the string fields
        // start empty rather than null.
        this.storage = 1;
        this.category = 0;
        this.storageCategory = 0;
        this.comment = "";
        this.childCount = 0;
        this.dimension = "";
        this.alias = "";
        this.attributes = false;
        this.attributeType = 0;
        this.attributeTable = new Hashtable();
    }


    /**
     * Overwrites each scalar field from omp, then copies omp's attribute entries into the table
     * this object already holds.
     */
    public void initialize(OutlineMemberProperties omp)
    {
        this.level           = omp.getLevel();
        this.generation      = omp.getGeneration();
        this.consolidation   = omp.getConsolidation();
        this.twoPass         = omp.getTwoPass();
        this.expense         = omp.getExpense();
        this.conversion      = omp.getConversion();
        this.currencyMember  = omp.getCurrencyMember();
        this.timeBalance     = omp.getTimeBalance();
        this.skip            = omp.getSkip();
        this.share           = omp.getShare();
        this.storage         = omp.getStorage();
        this.category        = omp.getCategory();
        this.storageCategory = omp.getStorageCategory();
        this.comment         = omp.getComment();
        this.childCount      = omp.getChildCount();
        this.dimension       = omp.getDimension();
        this.attributes      = omp.getAttributes();
        this.attributeType = omp.getAttributeType();
        this.alias = omp.getAlias();

        // Entries are put one by one into the existing table, so keys left from an earlier call
        // that omp lacks stay, and a key present in both ends with omp's value.
        Hashtable cht = omp.getAttributeTable();
        Enumeration e = cht.keys();
        while (e.hasMoreElements())
        {
            Object key = e.nextElement();
            Object aMember = cht.get(key);
            attributeTable.put(key, aMember);
        }


        // Cleared only after every copy above has run, so if a getter on omp throws partway the
        // object still reports default info.
        this.defaultInfo = false;
    }


    public short getConsolidation()
    {
        return consolidation;
    }
    public void setConsolidation(short consolidation)
    {
        this.consolidation = consolidation;
    }
    /**
     * Long-form label for the consolidation code; getConsolidationAsShortString below uses the
     * same values table with the short key table.
     */
    public String getConsolidationAsString()
    {
        return OutlineConstants.getStringForValue(OutlineUtilities.getResourceBundle(),
                                                  OutlineConstants.CONSOLIDATION_VALUES,
                                                  OutlineConstants.CONSOLIDATION_KEYS,
                                                  consolidation);
    }
    public String getConsolidationAsShortString()
    {
        return OutlineConstants.getStringForValue(OutlineUtilities.getResourceBundle(),
                                                  OutlineConstants.CONSOLIDATION_VALUES,
                                                  OutlineConstants.CONSOLIDATION_KEYS_SHORT,
                                                  consolidation);
    }
    /**
     * isDefaultInfo and getDefaultInfo return the same flag.
     */
    public boolean isDefaultInfo()
    {
        return defaultInfo;
    }

    public boolean getDefaultInfo()
    {
        return defaultInfo;
    }

    public void setDefaultInfo(boolean defaultInfo)
    {
        this.defaultInfo = defaultInfo;
    }

    public short getLevel()
    {
        return level;
    }
    public void setLevel(short level)
    {
        this.level = level;
    }
    public short getGeneration()
    {
        return generation;
    }
    public void setGeneration(short generation)
    {
        this.generation = generation;
    }
    /**
     * Returns the same bundle string whatever twoPass holds; callers must test getTwoPass to know
     * whether the label applies.
     */
    public String getTwoPassAsString()
    {
        return OutlineUtilities.getResourceBundle().
            getString(OutlineConstants.TWOPASSCALC_KEY);
    }
    public boolean getTwoPass()
    {
        return twoPass;
    }
    public void setTwoPass(boolean twoPass)
    {
        this.twoPass = twoPass;
    }
    public boolean getExpense()
    {
        return expense;
    }
    public void setExpense(boolean expense)
    {
        this.expense = expense;
    }
    public short getConversion()
    {
        return conversion;
    }
    /**
     * Builds the label from the CURCONV tables; for conversion 1 and a currencyMember of X the
     * result is that label followed by " = X", while any other code returns the label alone.
     */
    public String getConversionAsString()
    {
        String curconvString = OutlineConstants.getStringForValue(OutlineUtilities.getResourceBundle(),
                                                                  OutlineConstants.CURCONV_VALUES,
                                                                  OutlineConstants.CURCONV_KEYS,
                                                                  conversion);

        // conversion type 1 names a currency member
        if (conversion == 1)
        {
            curconvString += " = " + currencyMember;
        }
        return curconvString;
    }
    public void setConversion(short conversion)
    {
        this.conversion = conversion;
    }
    public String getCurrencyMember()
    {
        return currencyMember;
    }
    public void setCurrencyMember(String currencyMember)
    {
        this.currencyMember = currencyMember;
    }
    public short getTimeBalance()
    {
        return timeBalance;
    }
    /**
     * Label for the time balance code, looked up in the TIMEBAL tables.
     */
    public String getTimeBalanceAsString()
    {
        return OutlineConstants.getStringForValue(OutlineUtilities.getResourceBundle(),
                                                  OutlineConstants.TIMEBAL_VALUES,
                                                  OutlineConstants.TIMEBAL_KEYS,
                                                  timeBalance);
    }
    public void setTimeBalance(short timeBalance)
    {
        this.timeBalance = timeBalance;
    }
    public short getSkip()
    {
        return skip;
    }
    public String getSkipAsString()
    {
        return OutlineConstants.getStringForValue(OutlineUtilities.getResourceBundle(),
                                                  OutlineConstants.SKIP_VALUES,
                                                  OutlineConstants.SKIP_KEYS,
                                                  skip);
    }
    public void setSkip(short skip)
    {
        this.skip = skip;
    }
    public short getShare()
    {
        return share;
    }
    /**
     * The share code is looked up in the MBRSTORAGE tables, while getStorageAsString below uses
     * the DIMSTORAGE tables, so the two lookups are not interchangeable.
     */
    public String getShareAsString()
    {
        return OutlineConstants.getStringForValue(OutlineUtilities.getResourceBundle(),
                                                  OutlineConstants.MBRSTORAGE_VALUES,
                                                  OutlineConstants.MBRSTORAGE_KEYS,
                                                  share);
    }
    public void setShare(short share)
    {
        this.share = share;
    }
    public short getStorage()
    {
        return storage;
    }
    public String getStorageAsString()
    {
        return OutlineConstants.getStringForValue(OutlineUtilities.getResourceBundle(),
                                                  OutlineConstants.DIMSTORAGE_VALUES,
                                                  OutlineConstants.DIMSTORAGE_KEYS,
                                                  storage);
    }
    public void setStorage(short storage)
    {
        this.storage = storage;
    }
    public short getCategory()
    {
        return category;
    }
    /**
     * Same DIMCATEGORY lookup that getDimensionTagAsString applies, but without its generation
     * check, so it returns a label for members at any generation.
     */
    public String getCategoryAsString()
    {
        return OutlineConstants.getStringForValue(OutlineUtilities.getResourceBundle(),
                                                  OutlineConstants.DIMCATEGORY_VALUES,
                                                  OutlineConstants.DIMCATEGORY_KEYS,
                                                  category);
    }
    public void setCategory(short category)
    {
        this.category = category;
    }
    public short getStorageCategory()
    {
        return storageCategory;
    }
    public void setStorageCategory(short storageCategory)
    {
        this.storageCategory = storageCategory;
    }
    public String getComment()
    {
        return comment;
    }
    public void setComment(String comment)
    {
        this.comment = comment;
    }
    public long getChildCount()
    {
        return childCount;
    }
    public void setChildCount(long childCount)
    {
        this.childCount = childCount;
    }
    public String getDimension()
    {
        return dimension;
    }

    /**
     * For generation 2 the tag is an empty string even if category is set; only generation 1 gets
     * the category label.
     */
    public String getDimensionTagAsString()
    {
        String dimTag;
        if (generation != 1)
        {   // Not a dimension
            dimTag = "";
        }
        else // it is a dimension
        {
            dimTag = OutlineConstants.getStringForValue(OutlineUtilities.getResourceBundle(),
                                                        OutlineConstants.DIMCATEGORY_VALUES,
                                                        OutlineConstants.DIMCATEGORY_KEYS,
                                                        category);
        }
        return dimTag;
    }

    public void setDimension(String dimension)
    {
        this.dimension = dimension;
    }
    public String getAlias()
    {
        return alias;
    }
    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    /**
     * Flag read from omp or setAttributes; it is kept apart from attributeTable and is not derived
     * from whether the table has entries.
     */
    public boolean getAttributes()
    {
        return attributes;

    }
    /**
     * Hides the stored type unless this is an attribute dimension: with generation 1 and category
     * 6 the field is returned, but with generation 2 the result is 0 even after setAttributeType.
     */
    public short getAttributeType()
    {
        if (!isAttributeDimension())
            return 0;
        return attributeType;
    }

    /**
     * Same gate as getAttributeType, returning an empty string where that method returns 0.
     */
    public String getAttributeTypeAsString()
    {
        if (!isAttributeDimension())
            return "";
        return OutlineConstants.getStringForValue(OutlineUtilities.getResourceBundle(),
                                                  OutlineConstants.ATTR_DT_VALUES,
                                                  OutlineConstants.ATTR_DT_KEYS,
                                                  attributeType);
    }


    /**
     * Stores the value unconditionally; whether it is visible depends on generation and category
     * at read time.
     */
    public void setAttributeType(short attrType)
    {
        this.attributeType = attrType;
    }

    /**
     * Sets only the flag; the attribute table is left untouched.
     */
    public void setAttributes(boolean attr)
    {
        this.attributes = attr;

    }
    /**
     * Returns the live table, so changes made by a caller show up here and in later initialize
     * merges.
     */
    public Hashtable getAttributeTable()
    {
        return attributeTable;
    }

    public boolean isDimension()
    {
        return (this.generation == 1);
    }

    // categories 6 and 7 mark attribute dimensions
    public boolean isAttributeDimension()
    {
        return (this.generation == 1) &&
            (this.category == 6 || this.category == 7);
    }

    /**
     * Like the other dimension tests, requires generation 1 and matches one category code: 1 here,
     * 2 for time and 3 for country.
     */
    public boolean isAccountsDimension()
    {
        return (this.generation == 1) && (this.category == 1);
    }

    public boolean isCountryDimension()
    {
        return (this.generation == 1) && (this.category == 3);
    }

    public boolean isTimeDimension()
    {
        return (this.generation == 1) && (this.category == 2);
    }

}
