/*
 * Shows an editable information tree for the members selected in a settings panel. pathsUpdated
 * builds a fresh model from those members, installs it, expands it and selects the first row.
 * hasTransactions first commits any open cell edit and then asks the model whether changes are
 * pending, and applyTransactions hands them to the same model.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.members.SettingsPanel;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

public class InfoPanel
    extends    SettingsPanel
{
    private InfoTree      data  = new InfoTree();
    private InfoTreeModel model = new InfoTreeModel();
    
    // -------------------------------------------------------------------------
    
    public InfoPanel() {
        add(new JScrollPane(data), BorderLayout.CENTER);
        
        data.setShowsRootHandles(true); 
        data.setRootVisible(true);
        data.setModel(model);
    }

    // -------------------------------------------------------------------------
    
    public void pathsUpdated() {
        Member[]      members = getPathsAsMembers();
        // This local model shadows the field until it is stored at the end of the method.
        InfoTreeModel model   = new InfoTreeModel(representation,this,members);
        
        data.setModel(model);
        if (data.getRowCount() != 0) {
            model.expandEntireTree(data);
            data.setSelectionRow(0);
        }
        
        // The field is replaced only after the tree shows the new model; applyTransactions and
        // hasTransactions read it.
        this.model = model;
    }
    
    public boolean applyTransactions() {
        return model.applyTransactions();
    }
    
    public boolean hasTransactions() {
        if (data.isEditing()) {
            data.stopEditing();
            // If the open edit is refused and stays open, false is returned without asking the
            // model.
            if (data.isEditing()) { // editing not stopped
                return false;
            }
        }
        return model.hasTransactions();
    }
}
