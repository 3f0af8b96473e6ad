/*
 * Wraps a dynamic time series for editing. The constructor copies the basis into the superclass
 * and keeps a separate snapshot of its name, generation, enabled state and aliases. Each
 * overridden setter sets a modified flag before delegating, and the getOriginal methods return the
 * snapshot taken at construction.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;

import java.util.Hashtable;

public class UIDynamicTimeSeries extends DynamicTimeSeries {

    protected String originalName = "";

    protected short originalGeneration = -1;

    protected boolean originalState = false;

    protected Hashtable originalAliases = new Hashtable();

    private boolean modified = false;

    /**
     * Private, so every instance has to be built from a basis.
     */
    @SuppressWarnings("unused")
    private UIDynamicTimeSeries() {
    }

    public UIDynamicTimeSeries(DynamicTimeSeries basis) {
        // These calls go straight to the superclass setters and bypass the overrides below, so
        // building the copy does not set modified; the key form is taken from the name.
        super.setName(basis.getName());
        super.setGeneration(basis.getGeneration());
        super.setAliases(basis.getAliases());
        super.setEnabled(basis.getEnabled());
        super.setKeyForm(basis.getName());
        originalName = basis.getName();
        originalGeneration = basis.getGeneration();
        originalState = basis.getEnabled();
        MemberAlias[] aliases = basis.getAliases();
        MemberAlias temp;
        // The originals hold new MemberAlias objects keyed by table name, so if a table name
        // appears twice only the last alias is kept.
        for (int idx = 0; idx < aliases.length; idx++) {
            temp = new MemberAlias(aliases[idx]);
            originalAliases.put(temp.getTableName(), temp);
        }
    }

    public void setGeneration(short generation) {
        modified = true;
        super.setGeneration(generation);
    }

    public void setAliases(MemberAlias[] aliases) {
        modified = true;
        super.setAliases(aliases);
    }

    public void setName(String name) {
        modified = true;
        super.setName(name);
    }

    public void setEnabled(boolean enabled) {
        modified = true;
        super.setEnabled(enabled);
    }

    public void setAlias(String tableName, String alias) {
        modified = true;
        super.setAlias(tableName, alias);
    }

    public short getOriginalGeneration() {
        return originalGeneration;
    }

    public MemberAlias[] getOriginalAliases() {
        if (originalAliases == null)
            return new MemberAlias[0];
        // The order follows the Hashtable's values, which is not defined, so aliases are matched
        // by table name rather than by position.
        MemberAlias[] result = new MemberAlias[originalAliases.size()];
        Object[] temp = originalAliases.values().toArray();
        for (int idx = 0; idx < temp.length; idx++) {
            result[idx] = (MemberAlias)temp[idx];
        }
        return result;
    }

    public String getOriginalName() {
        return originalName;
    }

    public boolean getOriginalEnabled() {
        return originalState;
    }

}
