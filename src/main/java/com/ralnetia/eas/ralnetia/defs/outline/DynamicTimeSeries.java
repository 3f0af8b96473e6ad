package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Hashtable;
import java.util.Locale;

/**
 * The DynamicTimeSeries class represents one of the possible settings for
 * a dynamic time series (e.g. Year to Date, Month to Date, etc).
 * <p>
 * The key forms of the available dynamic time series are:
 * <p>
 * <ul>
 *   <li><b>H-T-D</b> indicating
 *   that the dynamic time series is History to Date.</li>
 *   <li><b>Y-T-D</b> indicating
 *   that the dynamic time series is Year to Date.</li>
 *   <li><b>S-T-D</b> indicating
 *   that the dynamic time series is Season to Date.</li>
 *   <li><b>P-T-D</b> indicating
 *   that the dynamic time series is Period to Date.</li>
 *   <li><b>Q-T-D</b> indicating
 *   that the dynamic time series is Quarter to Date.</li>
 *   <li><b>M-T-D</b> indicating
 *   that the dynamic time series is Month to Date.</li>
 *   <li><b>W-T-D</b> indicating
 *   that the dynamic time series is Week to Date.</li>
 *   <li><b>D-T-D</b> indicating
 *   that the dynamic time series is Day to Date.</li>
 * </ul>
 */

public class DynamicTimeSeries
        implements
            Cloneable {
    /**
     * Each key form is a resource bundle key for the display name and, with "_ToolTipText"
     * appended, for the tooltip. It is also the only field that equals compares.
     */
    public static final String HTD_VALUE = "H-T-D";
    public static final String YTD_VALUE = "Y-T-D";
    public static final String STD_VALUE = "S-T-D";
    public static final String PTD_VALUE = "P-T-D";
    public static final String QTD_VALUE = "Q-T-D";
    public static final String MTD_VALUE = "M-T-D";
    public static final String WTD_VALUE = "W-T-D";
    public static final String DTD_VALUE = "D-T-D";

    /**
     * Empty key form and name until setKeyForm runs. generation stays -1 until setGeneration is
     * called.
     */
    protected String keyForm = "";
    protected short generation = -1;
    protected boolean enabled = false;
    protected String  localizedForm = "";
    /**
     * Null means there are no aliases; setAliases returns it to null when given nothing.
     */
    protected Hashtable aliases = null;

    /**
     * Builds fresh, independent instances on every call, in the fixed order H, Y, S, P, Q, M, W,
     * D. Each constructor performs a resource bundle lookup.
     */
    public static DynamicTimeSeries [] getInstances() {
        DynamicTimeSeries [] instances = new DynamicTimeSeries [8];
        instances[0] = new DynamicTimeSeries (HTD_VALUE);
        instances[1] = new DynamicTimeSeries (YTD_VALUE);
        instances[2] = new DynamicTimeSeries (STD_VALUE);
        instances[3] = new DynamicTimeSeries (PTD_VALUE);
        instances[4] = new DynamicTimeSeries (QTD_VALUE);
        instances[5] = new DynamicTimeSeries (MTD_VALUE);
        instances[6] = new DynamicTimeSeries (WTD_VALUE);
        instances[7] = new DynamicTimeSeries (DTD_VALUE);
        return instances;
    }

    /**
     * Leaves keyForm and the name empty, so all instances made this way are equal to each other.
     */
    public DynamicTimeSeries () {
    }

    public DynamicTimeSeries (String keyForm) {
        setKeyForm (keyForm);
    }
      /**
       * Return the key form of the dynamic time series.
       *
       * @return String - the key form of the dynamic time series.
       */
    public String getKeyForm () {
        return keyForm;
    }
    /**
     * Every call overwrites the display name with the bundle text, discarding any earlier setName.
     */
    protected void setKeyForm (String keyForm) {
        this.keyForm = keyForm;
        localizedForm = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(getClass(),
                                                                    Locale.getDefault()),
                                            this.keyForm);
    }

    public void setGeneration (short g) {
       generation = g;
    }
    public short getGeneration () {
       return generation;
    }

    public void setEnabled (boolean e) {
       enabled = e;
    }
    public boolean getEnabled () {
       return enabled;
    }

    /**
     * Changes only the display text; equals still compares keyForm.
     */
    public void setName (String s) {
       localizedForm = s;
    }
    public String getName () {
       return localizedForm;
    }

    /**
     * Generation, enabled state, name and aliases are ignored; two series with the same key form
     * are equal.
     */
    public boolean equals (Object o) {
        return o instanceof DynamicTimeSeries
            && ((DynamicTimeSeries)o).keyForm.equals(keyForm);
    }

    /**
     * Return the textual representation for this object instance of the
     * dynamic time series.  This is used for display purposes and is keyed to the default
     * Locale for the machine.
     *
     * @return String - the textual form of the dynamic time series defined
     *    by this object instance
     */
    public String toString() {
       return localizedForm;
    }

    /**
     * Return the tooltip text representation for this dynamic time series.
     * The value returned is looked up using the key-form of the object with
     * an appended string '_ToolTipText'.
     *
     * @return String - the tooltip text
     */
    public String getToolTipText() {
       // For key form "Y-T-D" the lookup key is "Y-T-D_ToolTipText".
       return ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(getClass(),
                                                            Locale.getDefault()),
                                  keyForm + "_ToolTipText"); //$NON-NLS-1$
    }

    /**
     * The clone gets its own aliases table, holding copies of this object's aliases.
     */
    public Object clone () throws CloneNotSupportedException {
        DynamicTimeSeries copy = (DynamicTimeSeries) super.clone();
        if (aliases != null) {
            copy.aliases = new Hashtable(aliases.size());
            Object[] tables = aliases.keySet().toArray();
            for (int i = 0; i < tables.length; i++)
                copy.aliases.put(tables[i], new MemberAlias((MemberAlias) aliases.get(tables[i])));
        }
        return copy;
    }

    /******************************
     * Methods to access aliases. *
     ******************************/

    /**
     * Returns copies of all the aliases for this dynamic time series.
     * If no aliases are defined or set,
     * a valid object is still returned but it will be an array of length 0.
     *
     * @return MemberAlias[] - all the aliases defined for this dynamic time series
     */
    public MemberAlias[] getAliases () {
        // Returns an empty array rather than null when no aliases are set.
        if(aliases == null) {
            return new MemberAlias[0];
        } else {
            MemberAlias[] result = new MemberAlias[aliases.size()];
            Object[] values = aliases.values().toArray();
            for (int i=0; i<values.length; i++)
                result[i] = new MemberAlias((MemberAlias)values[i]);
            return result;
        }
    }

    /**
     * Sets all of the aliases on this dynamic time series, keyed by table name.
     * If <CODE>null</CODE> or a zero-length array is passed in, then all of the current aliases are
     * removed.
     *
     * @param newAliases MemberAlias[] - the complete list of member aliases to use
     */
    public void setAliases (MemberAlias[] newAliases) {
        // A null or empty argument drops the table entirely, leaving aliases null.
        if(newAliases == null || newAliases.length == 0) {
            if (aliases != null)
                aliases.clear();
            aliases = null;
        } else {
            // The existing table is reused and cleared. Entries with the same table name collapse
            // to the last one.
            if (aliases == null)
                aliases = new Hashtable(newAliases.length);

            aliases.clear();
            for(int i=0; i<newAliases.length; i++)
                aliases.put(newAliases[i].getTableName(), newAliases[i]);
        }
    }

    /**
     * Set the alias for a specified table.
     * If the alias already exists for the table specified, the name of the existing alias is
     * updated.
     *
     * @param tableName String - the name of the target table
     * @param aliasName String - the name of the new alias
     */
    public void setAlias (String tableName, String aliasName) {
        // If no aliases exist yet, go ahead and create the hashtable
        if(aliases == null)
            aliases = new Hashtable();

        // If there's already an alias in the table specified, rename it.
        MemberAlias alias = (MemberAlias)aliases.get(tableName);
        // An existing alias is renamed in place, so any holder of that MemberAlias sees the new
        // name. A null aliasName throws NullPointerException here.
        if(alias != null) {
            if(!aliasName.equals(alias.getAliasName())) {
                alias.setAliasName(aliasName);
            }
        } else {
            alias = new MemberAlias(tableName, aliasName);
            aliases.put(tableName, alias);
        }
    }

    /**
     * Removes the alias for the table specified.
     * If the alias cannot be found, a AliasTableException is thrown.
     *
     * @param tableName String - the alias table from which this method will remove the alias
     *
     * @exception {@link AliasTableException} if the alias does not exist in the specified table
     */
    public void removeAlias (String tableName) throws AliasTableException {
        // Raises the same exception as getAlias when the table has no alias.
        if(aliases == null || ((MemberAlias)aliases.get(tableName)) == null)
            throw new AliasTableException((short) 2);
        else
            aliases.remove(tableName);
    }

    /**
     * Returns the alias object for a specified table.
     * If the alias cannot be found, a AliasTableException is thrown.
     *
     * @param tableName String - name of the table to return the alias for
     *
     * @exception {@link AliasTableException} if the alias does not exist in the specified table
     */
    public MemberAlias getAlias (String tableName) throws AliasTableException {
        // Returns the stored object itself, so changes made to it alter this series.
        if(aliases != null) {
            MemberAlias alias = (MemberAlias)aliases.get(tableName);
            if(alias != null)
                return alias;
        }

        throw new AliasTableException((short) 2);
    }
}
