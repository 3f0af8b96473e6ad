/*
 * Holds outline-wide settings: a case flag, a type code, an auto-configure flag, a list of alias
 * table names, per-dimension generation and level names, and one AttributeSpecifications with the
 * attribute calculation names. Generation and level entries are keyed by dimension plus number.
 * Remove, rename and renumber scan the list from the end and act only on the first match, then
 * return. Methods that take an ImposedName pass its dimension and number to the string-and-int
 * form. The getters hand out new arrays, so changes to a returned array leave the stored lists
 * untouched.
 */
package com.ralnetia.eas.ralnetia.defs;

import java.util.ArrayList;
import java.util.List;

public class OutlineProperties
{

    private boolean caseSensitive = false;
    private short outlineType = 0;
    private boolean autoConfigure = false;
    /**
     * These are raw lists. The getters cast their elements: alias tables are read through
     * toString, generations as DefinedGeneration and levels as DefinedLevel, so any other element
     * type fails there with a ClassCastException.
     */
    private List aliasTables = new ArrayList();
    private List generations = new ArrayList();
    private List levels = new ArrayList();
    /**
     * One instance is created with the outline and never replaced. getAttributeSpecifications
     * returns it live, so callers change the settings in place.
     */
    private AttributeSpecifications attributeSpecs = new AttributeSpecifications();

    /**
     * Inner, non-static class: an instance exists only through an enclosing OutlineProperties. The
     * short codes start at 0 and the names start with the defaults below; no setter checks its
     * argument, so null or empty names are kept.
     */
    public class AttributeSpecifications
    {
        private short useNameOf = 0;
        private short genNameBy = 0;
        private short nameDelimiter = 0;
        private String calcDimensionName = "Attribute Calculation";
        private String calcSumName = "Sum";
        private String calcCountName = "Count";
        private String calcMinimumName = "Min";
        private String calcMaximumName = "Max";
        private String calcAverageName = "Avg";
        private String booleanNameTrue = "True";
        private String booleanNameFalse = "False";
        private short dateMemberName = 0;
        private short numericBound = 0;

        public short getUseNameOf()
        {
            return this.useNameOf;
        }

        public void setUseNameOf(short useNameOf)
        {
            this.useNameOf = useNameOf;
        }

        public short getGenNameBy()
        {
            return this.genNameBy;
        }

        public void setGenNameBy(short genNameBy)
        {
            this.genNameBy = genNameBy;
        }

        public short getNameDelimiter()
        {
            return this.nameDelimiter;
        }

        public void setNameDelimiter(short nameDelimiter)
        {
            this.nameDelimiter = nameDelimiter;
        }

        public String getCalcDimensionName()
        {
            return this.calcDimensionName;
        }

        public void setCalcDimensionName(String calcDimensionName)
        {
            this.calcDimensionName = calcDimensionName;
        }

        public String getCalcSumName()
        {
            return this.calcSumName;
        }

        public void setCalcSumName(String calcSumName)
        {
            this.calcSumName = calcSumName;
        }

        public String getCalcCountName()
        {
            return this.calcCountName;
        }

        public void setCalcCountName(String calcCountName)
        {
            this.calcCountName = calcCountName;
        }

        public String getCalcMinimumName()
        {
            return this.calcMinimumName;
        }

        public void setCalcMinimumName(String calcMinimumName)
        {
            this.calcMinimumName = calcMinimumName;
        }

        public String getCalcMaximumName()
        {
            return this.calcMaximumName;
        }

        public void setCalcMaximumName(String calcMaximumName)
        {
            this.calcMaximumName = calcMaximumName;
        }

        public String getCalcAverageName()
        {
            return this.calcAverageName;
        }

        public void setCalcAverageName(String calcAverageName)
        {
            this.calcAverageName = calcAverageName;
        }

        public String getBooleanNameTrue()
        {
            return this.booleanNameTrue;
        }

        public void setBooleanNameTrue(String booleanNameTrue)
        {
            this.booleanNameTrue = booleanNameTrue;
        }

        public String getBooleanNameFalse()
        {
            return this.booleanNameFalse;
        }

        public void setBooleanNameFalse(String booleanNameFalse)
        {
            this.booleanNameFalse = booleanNameFalse;
        }

        public short getDateMemberName()
        {
            return this.dateMemberName;
        }

        public void setDateMemberName(short dateMemberName)
        {
            this.dateMemberName = dateMemberName;
        }

        public short getNumericBound()
        {
            return this.numericBound;
        }

        public void setNumericBound(short numericBound)
        {
            this.numericBound = numericBound;
        }

    }

    public OutlineProperties()
    {
    }

    public boolean getCaseSensitive()
    {
        return this.caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive)
    {
        this.caseSensitive = caseSensitive;
    }

    public short getOutlineType()
    {
        return this.outlineType;
    }

    public String getOutlineTypeAsString()
    {
        // Calls Definitions.createDatabaseTypes() on each call and looks up the current
        // outlineType there. What comes back for an unknown code is up to that lookup.
        return Definitions.createDatabaseTypes().getString(this.outlineType);
    }

    public void setOutlineType(short outlineType)
    {
        this.outlineType = outlineType;
    }

    public boolean getAutoConfigure()
    {
        return this.autoConfigure;
    }

    public void setAutoConfigure(boolean autoConfigure)
    {
        this.autoConfigure = autoConfigure;
    }

    public void addAliastTable(String aliasTable)
    {
        // new String(aliasTable) throws a NullPointerException for null input. Duplicates are not
        // checked, and this list is not locked the way generations and levels are.
        this.aliasTables.add(new String(aliasTable));
    }

    public void addGeneration(String dimension, int number, String name)
    {
        // Add, remove, rename and renumber all lock the list itself, so those edits do not
        // interleave. The clear methods and the array getters take no lock.
        synchronized (generations)
        {
            // There is no duplicate check. After addGeneration("Time", 2, "Quarter") and
            // addGeneration("Time", 2, "Qtr"), both entries stay. Because lookups scan from the
            // end, a later removeGeneration("Time", 2) removes "Qtr" and leaves "Quarter".
            DefinedGeneration genName = new DefinedGeneration(dimension, number, name);
            this.generations.add(genName);
        }
    }

    public void addLevel(String dimension, int number, String name)
    {
        synchronized (levels)
        {
            // Duplicates behave as they do for generations: the entry added last is the one later
            // edits find first.
            DefinedLevel levelName = new DefinedLevel(dimension, number, name);
            this.levels.add(levelName);
        }
    }

    public void removeGeneration(String dimension, int number)
    {
        synchronized (generations)
        {
            // Scanning backwards means remove(i) cannot shift an element that has not been checked
            // yet. Only the first match from the end is removed; if nothing matches, the method
            // returns silently.
            for (int i = generations.size() -1; i >= 0; i--)
            {
                DefinedGeneration genName = (DefinedGeneration)generations.get(i);
                // The match is exact and case-sensitive whatever caseSensitive holds. A null
                // dimension argument, or a stored null dimension, throws a NullPointerException.
                if (dimension.compareTo(genName.getDimension()) == 0)
                {
                    if (number == genName.getNumber())
                    {
                        generations.remove(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Only the dimension and number of the argument are used; its name plays no part in the match.
     */
    public void removeGeneration(ImposedName imposedName)
    {
        this.removeGeneration(imposedName.getDimension(), imposedName.getNumber());
    }

    public void removeLevel(String dimension, int number)
    {
        synchronized (levels)
        {
            // Same backward scan as removeGeneration: one removal at most, and no error when
            // nothing matches.
            for (int i = levels.size() -1; i >= 0; i--)
            {
                DefinedLevel levelName = (DefinedLevel)levels.get(i);
                if (dimension.compareTo(levelName.getDimension()) == 0)
                {
                    if (number == levelName.getNumber())
                    {
                        levels.remove(i);
                        return;
                    }
                }
            }
        }
    }

    public void removeLevel(ImposedName imposedName)
    {
        this.removeLevel(imposedName.getDimension(), imposedName.getNumber());
    }

    public void renameGeneration(String dimension, int number, String name)
    {
        synchronized (generations)
        {
            for (int i = generations.size() -1; i >= 0; i--)
            {
                DefinedGeneration genName = (DefinedGeneration)generations.get(i);
                if (dimension.compareTo(genName.getDimension()) == 0)
                {
                    if (number == genName.getNumber())
                    {
                        // The stored entry is changed in place. Arrays already returned by
                        // getGenerations hold their own ArtificialName objects and keep the old
                        // name.
                        genName.setName(name);
                        return;
                    }
                }
            }
        }
    }

    public void renameGeneration(ImposedName imposedName, String name)
    {
        this.renameGeneration(imposedName.getDimension(), imposedName.getNumber(), name);
    }

    public void renameLevel(String dimension, int number, String name)
    {
        synchronized (levels)
        {
            for (int i = levels.size() -1; i >= 0; i--)
            {
                DefinedLevel levelName = (DefinedLevel)levels.get(i);
                if (dimension.compareTo(levelName.getDimension()) == 0)
                {
                    if (number == levelName.getNumber())
                    {
                        levelName.setName(name);
                        return;
                    }
                }
            }
        }
    }

    public void renameLevel(ImposedName imposedName, String name)
    {
        this.renameLevel(imposedName.getDimension(), imposedName.getNumber(), name);
    }

    public void changeGenerationNumber(String dimension, int number, int newNumber)
    {
        synchronized (generations)
        {
            // There is no check that newNumber is free. Changing ("Time", 3) to 2 when ("Time", 2)
            // exists leaves two entries numbered 2, and later lookups for 2 hit whichever sits
            // later in the list.
            for (int i = generations.size() -1; i >= 0; i--)
            {
                DefinedGeneration genName = (DefinedGeneration)generations.get(i);
                if (dimension.compareTo(genName.getDimension()) == 0)
                {
                    if (number == genName.getNumber())
                    {
                        genName.setNumber(newNumber);
                        return;
                    }
                }
            }
        }
    }

    public void changeGenerationNumber(ImposedName imposedName, int newNumber)
    {
        this.changeGenerationNumber(imposedName.getDimension(), imposedName.getNumber(), newNumber);
    }

    public void changeLevelNumber(String dimension, int number, int newNumber)
    {
        synchronized (levels)
        {
            // Same single-match backward scan as changeGenerationNumber, with the same lack of a
            // clash check on newNumber.
            for (int i = levels.size() -1; i >= 0; i--)
            {
                DefinedLevel genName = (DefinedLevel)levels.get(i);
                if (dimension.compareTo(genName.getDimension()) == 0)
                {
                    if (number == genName.getNumber())
                    {
                        genName.setNumber(newNumber);
                        return;
                    }
                }
            }
        }
    }

    public void changeLevelNumber(ImposedName imposedName, int newNumber)
    {
        this.changeLevelNumber(imposedName.getDimension(), imposedName.getNumber(), newNumber);
    }

    /**
     * The clear methods take no lock, unlike the add and remove methods on the same lists.
     */
    public void clearGenerations()
    {
        this.generations.clear();
    }

    public void clearLevels()
    {
        this.levels.clear();
    }

    public void clearAliasTables()
    {
        this.aliasTables.clear();
    }

    public String[] getAliasTables()
    {
        // Builds a fresh array in the order the tables were added. An empty list yields a
        // zero-length array, never null.
        Object[] nameObjs = this.aliasTables.toArray();
        String[] aliasStrings = new String[nameObjs.length];

        for (int k = 0; k < nameObjs.length; k++)
        {
            aliasStrings[k] = nameObjs[k].toString();
        }
        return aliasStrings;
    }

    public AttributeSpecifications getAttributeSpecifications()
    {
        return this.attributeSpecs;
    }

    public ArtificialName[] getGenerations()
    {
        // Each entry is wrapped in a new ArtificialName built from its dimension, number and name.
        // Renaming a returned element therefore does not touch the stored entry, and each
        // element's toString shows only its name.
        Object[] nameObjs = this.generations.toArray();
        ArtificialName[] names = new ArtificialName[nameObjs.length];

        for (int i = 0; i < nameObjs.length; i++)
        {
            names[i] = new ArtificialName((DefinedGeneration)nameObjs[i]);
        }
        return names;
    }

    public DefinedGeneration[] getDefinedGenerations()
    {
        DefinedGeneration[] genNames = new DefinedGeneration[this.generations.size()];

        // The loop runs backwards but fills the same index it reads, so the array keeps list
        // order. Each element is built through DefinedGeneration's constructor rather than being
        // the stored object itself.
        for (int j = this.generations.size() - 1; j >= 0; j--)
        {
            genNames[j] = new DefinedGeneration((DefinedGeneration)this.generations.get(j));
        }
        return genNames;
    }


    /**
     * Same wrapping as getGenerations, applied to the level entries.
     */
    public ArtificialName[] getLevels()
    {
        Object[] nameObjs = this.levels.toArray();
        ArtificialName[] names = new ArtificialName[nameObjs.length];

        for (int i = 0; i < nameObjs.length; i++)
        {
            names[i] = new ArtificialName((DefinedLevel)nameObjs[i]);
        }
        return names;
    }

    public DefinedLevel[] getDefinedLevels()
    {
        DefinedLevel[] levelNames = new DefinedLevel[this.levels.size()];

        for (int j = this.levels.size() - 1; j >= 0; j--)
        {
            levelNames[j] = new DefinedLevel((DefinedLevel)this.levels.get(j));
        }
        return levelNames;
    }

    /**
     * Display form of a generation or level entry: it keeps dimension, number and name, but
     * toString returns only the name. As an inner class it is created through an OutlineProperties
     * instance.
     */
    public class ArtificialName extends ImposedName
    {
        public ArtificialName(String dimension, int number, String name)
        {
            super(dimension, number, name);
        }

        public ArtificialName(ImposedName imposedName)
        {
            super(imposedName.getDimension(), imposedName.getNumber(), imposedName.getName());

        }

        public String toString()
        {
            return this.getName();
        }
    }

}
