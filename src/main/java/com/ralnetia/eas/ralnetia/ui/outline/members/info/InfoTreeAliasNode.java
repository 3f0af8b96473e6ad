/*
 * Provides a tree node that shows and edits the member's alias in one named alias table.
 * membersChanged loads that alias for a single member, shows an indicator for several, and allows
 * editing only when an alias object exists. The shared AliasNodeEditor edits the text, and
 * editingStopped stores it and flags a change against the loaded original. applyTransactions then
 * sends the new name for each member, records an event and updates the member.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTableException;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberAliasEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

public class InfoTreeAliasNode
    extends    InfoTreeNode
{
    private String        tableName              = "";
    private String        workingText            = "";
    /**
     * Alias for the single loaded member; it is null for zero or several members, which also makes
     * the node read-only.
     */
    private MemberAlias   alias                  = null;
    /**
     * Text loaded by membersChanged; modified becomes true when the edited text differs from it.
     */
    private String        original               = "";

    // -------------------------------------------------------------------------
    
    private InfoTreeAliasNode() {
        super(false);
    }
    
    public InfoTreeAliasNode(String tableName) {
        super("NO_KEY",false); // no key; the table name is used as the label
        setLabelText(tableName);
        this.tableName = tableName;
    }

    // -------------------------------------------------------------------------
    
    public String    getTrueValueText() {
        return workingText;
    }
    
    // -------------------------------------------------------------------------
    
    public String    getValueText() {
        // Shows the click-to-edit indicator only for an empty value that can be edited;
        // getTrueValueText gives the editor the raw text instead.
        if (workingText.length() == 0 && editable)
            return super.getClickHereToEditIndicator();
    
        return workingText;
    }
    
    // -------------------------------------------------------------------------
    
    protected void membersChanged(Member[] members) {
        super.membersChanged(members);
        if (members.length == 0) {
            workingText = "";
            alias = null;
        }
        else if (members.length == 1) {
            try {
                alias = members[0].getAlias(tableName);
                workingText = original = alias.getAliasName();
            }
            catch (AliasTableException ate) {
                alias = new MemberAlias(tableName,"");
                workingText = original = "";
            }
        }
        else {
            // With several members the indicator replaces the text and alias is null, so the node
            // cannot be edited.
            workingText = super.getMultipleMemberIndicator();
            alias = null;
        }
        editable = alias != null;
    }
    
    // -------------------------------------------------------------------------
    
    public Component getTreeCellEditorComponent(JTree t, Object value, boolean selected,boolean expanded, boolean leaf, int row) {
        editorComponent = AliasNodeEditor.getInstance(this,t);
        return editorComponent;
    }
    
    public void editingStopped(ChangeEvent e) {
        if (editorComponent != null && editorComponent instanceof AliasNodeEditor) {
            AliasNodeEditor editor = (AliasNodeEditor)editorComponent;
            workingText = editor.getValueText();
            // Example: original "Sales" and typed "Sales" leave modified false and nothing is
            // sent; typed "Revenue" sets it true.
            modified    = !workingText.equals(original);
        }
        
        super.editingStopped(e);
    }
    
    // ------------------------------------------------------------------------
     
    public boolean applyTransactions(Member[] members) {
        if (modified) {
            for (int i=0;i<members.length;i++) {
                // Stops at the first member the transport refuses and returns false; members
                // handled before it keep their new alias.
                if (!Transport.assignMemberAlias(representation,members[i],alias,workingText)) {
                    return false; // failed: we cannot continue
                }
                // The event is recorded and the member is updated only after the transport has
                // succeeded for that member.
                MemberAliasEvent     evt = MemberAliasEvent.create(representation,members[i],alias.getTableName(),workingText);
                representation.eventTaken(evt);
                members[i].setAlias(alias.getTableName(),workingText);
            }
            
            return true;
        }
        else
            return true;
    }
    
    // -------------------------------------------------------------------------
}
