/*
 * Plain holder for one outline member's properties, filled through setters and read back through
 * getters with no checks or links between fields. Every field starts with a fixed default: strings
 * empty, flags false, numbers zero, except consolidation and storage. Attribute values go into a
 * table that is created with the object and has no setter, so it is filled and read in place.
 */
package com.ralnetia.eas.ralnetia.defs;

import java.util.Hashtable;

public class OutlineMemberProperties
{

    private String name = "";
    private short level = 0;
    private short generation = 0;
    /**
     * Consolidation starts at 5 and storage at 1 rather than 0. No setter checks its range, so any
     * short is kept as given, negative values included.
     */
    private short consolidation = 5;
    private boolean twoPass = false;
    private boolean expense = false;
    private short conversion = 0;
    private String currencyMember = "";
    private short timeBalance = 0;
    private short skip = 0;
    private short share = 0;
    private short storage = 1;
    private short category = 0;
    private short storageCategory = 0;
    /**
     * String fields start as empty strings, but their setters store whatever they get. After
     * setComment(null), for example, getComment returns null, not "".
     */
    private String comment = "";
    private String formula = "";
    /**
     * The count is stored as given and is never derived from or checked against any other field
     * here.
     */
    private long childCount = 0;
    private String dimension = "";
    /**
     * The flag is independent of attributeTable: nothing here sets it when the table is filled or
     * clears the table when it is set to false.
     */
    private boolean attributes = false;
    private short attributeType = 0;
    /**
     * The table exists for the life of the object and getAttributeTable returns this same
     * instance, so callers add and read entries on it directly and see each other's changes. As a
     * Hashtable it rejects null keys and values with a NullPointerException.
     */
    private Hashtable attributeTable = new Hashtable();
    private String alias = "";

    public OutlineMemberProperties()
    {
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAlias()
    {
        return this.alias;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public short getLevel()
    {
        return this.level;
    }

    public void setLevel(short level)
    {
        this.level = level;
    }

    public short getGeneration()
    {
        return this.generation;
    }

    public void setGeneration(short generation)
    {
        this.generation = generation;
    }

    public short getConsolidation()
    {
        return this.consolidation;
    }

    public void setConsolidation(short consolidation)
    {
        this.consolidation = consolidation;
    }

    public boolean getTwoPass()
    {
        return this.twoPass;
    }

    public void setTwoPass(boolean twoPass)
    {
        this.twoPass = twoPass;
    }

    public boolean getExpense()
    {
        return this.expense;
    }

    public void setExpense(boolean expense)
    {
        this.expense = expense;
    }

    public short getConversion()
    {
        return this.conversion;
    }

    public void setConversion(short conversion)
    {
        this.conversion = conversion;
    }

    public String getCurrencyMember()
    {
        return this.currencyMember;
    }

    public void setCurrencyMember(String currencyMember)
    {
        this.currencyMember = currencyMember;
    }

    public short getTimeBalance()
    {
        return this.timeBalance;
    }

    public void setTimeBalance(short timeBalance)
    {
        this.timeBalance = timeBalance;
    }

    public short getSkip()
    {
        return this.skip;
    }

    public void setSkip(short skip)
    {
        this.skip = skip;
    }

    public short getShare()
    {
        return this.share;
    }

    public void setShare(short share)
    {
        this.share = share;
    }

    public short getStorage()
    {
        return this.storage;
    }

    public void setStorage(short storage)
    {
        this.storage = storage;
    }

    public short getCategory()
    {
        return this.category;
    }

    public void setCategory(short category)
    {
        this.category = category;
    }

    public short getStorageCategory()
    {
        return this.storageCategory;
    }

    public void setStorageCategory(short storageCategory)
    {
        this.storageCategory = storageCategory;
    }

    public String getFormula()
    {
        return this.formula;
    }

    public void setFormula(String formula)
    {
        this.formula = formula;
    }

    public String getComment()
    {
        return this.comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public long getChildCount()
    {
        return this.childCount;
    }

    public void setChildCount(long childCount)
    {
        this.childCount = childCount;
    }

    public String getDimension()
    {
        return this.dimension;
    }

    public void setDimension(String dimension)
    {
        this.dimension = dimension;
    }

    public boolean getAttributes()
    {
        return this.attributes;
    }

    public void setAttributes(boolean attributes)
    {
        this.attributes = attributes;
    }

    public short getAttributeType()
    {
        return this.attributeType;
    }

    public void setAttributeType(short attributeType)
    {
        this.attributeType = attributeType;
    }

    public Hashtable getAttributeTable()
    {
        return this.attributeTable;
    }

}
