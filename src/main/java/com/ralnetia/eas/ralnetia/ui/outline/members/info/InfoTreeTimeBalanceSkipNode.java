/*
 * Shows and edits a member's time balance skip option as a child row under the time balance node.
 * Loading from a single member makes it editable, as in the sibling nodes. When its parent is a
 * time balance node, though, the final editable flag depends only on whether the parent's value is
 * something other than NONE. Editing goes through the shared TimeBalanceSkipNodeEditor, and
 * applyTransactions writes a changed value to every member through Transport.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberTimeBalanceSkipEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeNode;

public class InfoTreeTimeBalanceSkipNode extends InfoTreeNode
{
    private String workingText = "";
    private TimeBalanceSkip value = TimeBalanceSkip.NONE;
    private TimeBalanceSkip originalValue = TimeBalanceSkip.NONE;
    private boolean mixed = false;
    
    private InfoTreeTimeBalanceSkipNode()
    {
        super(false);
    }
    
    public InfoTreeTimeBalanceSkipNode(String label)
    {
        super(label, false);
    }
    
    public TimeBalanceSkip getValue()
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
            originalValue = members[0].getTimeBalanceSkipOption();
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
        
        // This check runs last and replaces the editable flag set above, whatever the member
        // count: a parent value of NONE makes the row read-only, and any other value makes it
        // editable.
        TreeNode treeNode = getParent();
        if (treeNode != null)
        {
            if (treeNode instanceof InfoTreeTimeBalanceNode)
            {
                InfoTreeTimeBalanceNode node = (InfoTreeTimeBalanceNode) treeNode;
                editable = !node.getValue().equals(TimeBalance.NONE);
            }
        }
    }
    
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
    {
        editorComponent = TimeBalanceSkipNodeEditor.getInstance(this);
        return(editorComponent);
    }
    
    public void editingStopped(ChangeEvent e)
    {
        if (editorComponent != null)
        {
            if (editorComponent instanceof TimeBalanceSkipNodeEditor)
            {
                value = ((TimeBalanceSkipNodeEditor) editorComponent).getValue();
                // Modified compares against the value loaded from the member, so choosing the
                // original again undoes the change.
                modified = !value.equals(originalValue);
                workingText = value.toString();
            }
        }
        super.editingStopped(e);
    }
    
    public boolean applyTransactions(Member[] members)
    {
        if (modified)
        {
            // Each accepted member raises a skip event and is updated locally; the first refusal
            // returns false and skips both the remaining members and the base class step.
            for (int i = 0; i < members.length; i++)
            {
                if (Transport.assignMemberTimeBalanceSkip(representation, members[i], value))
                {
                	MemberTimeBalanceSkipEvent evt =
                        MemberTimeBalanceSkipEvent.create(representation, members[i], value);
                    representation.eventTaken(evt);
                    members[i].setTimeBalanceSkipOption(value);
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
