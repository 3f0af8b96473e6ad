/*
 * A Swing combo box listing alias tables, optionally preceded by localized "none" and "all"
 * entries that are plain strings rather than AliasTable objects. setAliases rebuilds the whole
 * model and selects the first entry. Callers tell the special entries apart through
 * isNoneSelected, isAllSelected and a null from getSelectedAliasTable.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class AliasesComboBox extends JComboBox {
    private static final String ALL_ALIASES_KEY = "AllAliasTables";
    private static final String NO_ALIASES_KEY = "NoAliasTables";

    private boolean includeAll = false;
    private boolean includeNone = false;

    private String allString = "";
    private String noneString = "";

    /**
     * This constructor and the flag constructor leave the model empty until setAliases is called.
     */
    public AliasesComboBox() {
        super();
    }

    public AliasesComboBox(boolean includeAll, boolean includeNone) {
        super();
        this.includeAll = includeAll;
        this.includeNone = includeNone;
    }

    public AliasesComboBox(AliasTable[] aliases, boolean includeAll, boolean includeNone) {
        super();
        this.includeAll = includeAll;
        this.includeNone = includeNone;
        setAliases(aliases);
    }

    public void setAliases(AliasTable[] aliases) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        ResourceBundle rb = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

        // Entries go in the order none, all, then tables, so index 0 is "none" when included, else
        // "all", else the first table.
        if (includeNone) {
            noneString = ResourceUtilities.getStringSafely(rb, NO_ALIASES_KEY);    
            model.addElement(noneString);
        }

        if (includeAll) {
            allString = ResourceUtilities.getStringSafely(rb, ALL_ALIASES_KEY);
            model.addElement(allString);
        }

        // aliases must not be null; it is iterated without a check.
        for (int i = 0; i < aliases.length; i++) {    
            model.addElement(aliases[i]);
        }

        setModel(model);
        // Needs at least one entry: with both flags off and an empty array, JComboBox rejects
        // index 0 with IllegalArgumentException.
        setSelectedIndex(0);
    }

    public AliasTable getSelectedAliasTable() {
        Object selected = getSelectedItem();

        if ((selected != null) && (selected instanceof AliasTable)) {
            return (AliasTable)selected;
        }
        else {
            return null; // Special case, nothing is selected or the all/none string is selected
        }

    }

    public boolean isNoneSelected() {
        Object selected = getSelectedItem();

        // Compares by equals against the label stored by the last setAliases call.
        return ((selected != null) && selected.equals(noneString));
    }

    public boolean isAllSelected() {
        Object selected = getSelectedItem();

        return ((selected != null) && selected.equals(allString));
    }
}
