/*
 * Provides a tree node that shows and edits the attribute type of an attribute dimension.
 * membersChanged loads the type from a single attribute-dimension member and sets whether the node
 * can be edited. A parent dimension-type node then decides the outcome: the node is editable only
 * while that parent's value is the attribute category. The shared AttributeTypeNodeEditor edits
 * the value, and editingStopped records it and whether it differs from the loaded one. setEditable
 * clears the value when editing is turned off, or picks STRING when it is turned on with no type.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.Member;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class InfoTreeAttributeTypeNode
    extends    InfoTreeNode
{
    private String          workingText = "";
    /**
     * NONE until a single attribute-dimension member is loaded; setEditable sets it to null when
     * editing is turned off.
     */
    private AttributeType   value       = AttributeType.NONE;
    /**
     * Type loaded from the member; editingStopped compares the chosen value with it to set
     * modified.
     */
    private AttributeType   originalValue = AttributeType.NONE;
    private boolean         mixed       = false;

    // -------------------------------------------------------------------------
    
    private InfoTreeAttributeTypeNode() {
        super(true);
    }
    
    public InfoTreeAttributeTypeNode(String key) {
        super(key,true);
    }

    // -------------------------------------------------------------------------
    
    public AttributeType getValue() {
        return value;
    }
    
    // -------------------------------------------------------------------------
    
    public String    getValueText() {
        return workingText;
    }
    
    // -------------------------------------------------------------------------
    
    protected void membersChanged(Member[] members) {
        super.membersChanged(members);
        // For zero members and for a single non-attribute member the text is cleared, but value
        // keeps whatever was loaded before.
        if (members.length == 0) {
            workingText = "";
            editable = false;
        }
        else if (members.length == 1) {
            if (members[0].isAttributeDimension()) {
                // Both originalValue and value are loaded from the member here.
                originalValue = members[0].getAttributeType();
                value = originalValue;
                workingText = originalValue.toString();
                mixed = false;
                editable = true;
            } else {
                workingText = "";
                editable = false;
            }
        }
        else {
            // With several members only the indicator is shown; value and originalValue keep their
            // earlier contents.
            workingText = super.getMultipleMemberIndicator();
            editable = false;
        }

        // only editable while the parent dimension type is "attribute"
        TreeNode tn = getParent();
        // This check runs last, so under a dimension-type parent it decides editability in every
        // case above. Example: several members under a parent set to ATTRIBUTE leave the node
        // editable while its text is the indicator.
        if ((tn != null)
                && (tn instanceof InfoTreeDimensionTypeNode)) {
            editable = ((InfoTreeDimensionTypeNode) tn).getValue().equals(
                    DimensionCategory.ATTRIBUTE);
        }
    }
    
    // -------------------------------------------------------------------------
    
    public Component getTreeCellEditorComponent(JTree t, Object value, boolean selected,boolean expanded, boolean leaf, int row) {
        editorComponent = AttributeTypeNodeEditor.getInstance(this);
        return editorComponent;
    }
    
    public void editingStopped(ChangeEvent e) {
        if (editorComponent != null && editorComponent instanceof AttributeTypeNodeEditor) {
            AttributeTypeNodeEditor editor = (AttributeTypeNodeEditor)editorComponent;
            value       = editor.getValue();
            // Example: loaded NONE and chosen STRING set modified to true; choosing NONE again
            // sets it back to false.
            modified    = !value.equals(originalValue);
            workingText = value.toString();
        }
        super.editingStopped(e);
    }

  
    // -------------------------------------------------------------------------
    
    public boolean applyTransactions(Member[] members) {
        // Adds nothing to InfoTreeNode's applyTransactions for this node.
        return super.applyTransactions(members);
    }
    
    // -------------------------------------------------------------------------
    
    public void setEditable(boolean b) {
        super.setEditable(b);
        if (editable) {
            // Turning editing on with no type, or with NONE, selects STRING. Example: value NONE
            // and setEditable(true) leave value STRING and its text shown.
            if (value == null || value.equals(AttributeType.NONE)) {
                value = AttributeType.STRING;
                workingText = value.toString();
            }
        } else {
            // Turning editing off clears the value, so getValue returns null until membersChanged
            // or an edit sets it again.
            value = null;
            workingText = "";
        }

        // Has the tree model redraw this node so the new text appears; this is skipped when the
        // node is not attached to a model.
        DefaultTreeModel dtm = getModel();
        if (dtm != null) {
            dtm.nodeChanged(this);
        }
    }
    
    // ------------------------------------------------------------------------- 
}
