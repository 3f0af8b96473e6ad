/*
 * Shows and edits a member's time balance option in the info tree and controls whether its time
 * balance skip child can be edited. A single selected member supplies the value and makes the node
 * editable; no selection or several members leave it read-only. When editing stops, the shared
 * TimeBalanceNodeEditor supplies the new choice and sets the modified flag. The skip child's
 * editable state is refreshed after both loading and editing. applyTransactions pushes a changed
 * value to each member through Transport and then defers to the base class.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberTimeBalanceEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeNode;

public class InfoTreeTimeBalanceNode extends InfoTreeNode
{
    private String workingText = "";
    private TimeBalance value = TimeBalance.NONE;
    private TimeBalance originalValue = TimeBalance.NONE;
    private boolean mixed = false;
    
    private InfoTreeTimeBalanceNode()
    {
        super(true);
    }
    
    public InfoTreeTimeBalanceNode(String label)
    {
        super(label, true);
    }
    
    /**
     * Passes this node's editable flag on to a skip child, narrowed by this node's value: skip
     * can be edited only under a time balance other than NONE.
     */
    private void updateChildEditable()
    {
        // Only the first child is examined, and only when one exists and is a skip node.
        if (getChildCount() == 0) return;
        
        TreeNode treeNode = getFirstChild();
        if (treeNode == null) return;
        
        if (treeNode instanceof InfoTreeTimeBalanceSkipNode)
        {
            InfoTreeNode childNode = (InfoTreeNode) treeNode;
            // Example: an editable node whose value is NONE gives the child false; switching to
            // any other value while editable gives true; a read-only node always gives false.
            childNode.setEditable(editable && !value.equals(TimeBalance.NONE));
        }
    }
    
    public TimeBalance getValue()
    {
        return(value);
    }
    
    public String getValueText()
    {
        return(workingText);
    }
    
    protected void membersChanged(Member[] members)
    {
        super.membersChanged(members);
        
        if (members.length == 0)
        {
            workingText = "";
            editable = false;
        }
        else if (members.length == 1)
        {
            originalValue = members[0].getTimeBalanceOption();
            value = originalValue;
            workingText = originalValue.toString();
            mixed = false;
            editable = true;
        }
        else
        {
            workingText = super.getMultipleMemberIndicator();
            editable = false;
        }
        
        // Runs after the branches above so the child sees both the new editable flag and the
        // freshly loaded value.
        updateChildEditable();
    }
    
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
    {
        editorComponent = TimeBalanceNodeEditor.getInstance(this);
        return(editorComponent);
    }
    
    public void editingStopped(ChangeEvent e)
    {
        if (editorComponent != null)
        {
            if (editorComponent instanceof TimeBalanceNodeEditor)
            {
                value = ((TimeBalanceNodeEditor) editorComponent).getValue();
                modified = !value.equals(originalValue);
                workingText = value.toString();
            }
        }
        super.editingStopped(e);
        
        // Refreshing after the new value is stored lets the skip row unlock or lock at once when
        // the user moves to or from NONE.
        updateChildEditable();
    }
    
    public boolean applyTransactions(Member[] members)
    {
        if (modified)
        {
            // Stops with false at the first member Transport refuses; earlier members already hold
            // the new option and their events have already gone to the representation.
            for (int i = 0; i < members.length; i++)
            {
                if (Transport.assignMemberTimeBalance(representation, members[i], value))
                {
                	MemberTimeBalanceEvent evt =
                        MemberTimeBalanceEvent.create(representation, members[i], value);
                    representation.eventTaken(evt);
                    members[i].setTimeBalanceOption(value);
                }
                else
                {
                    return(false);
                }
            }
        }
        return(super.applyTransactions(members));
    }
}
