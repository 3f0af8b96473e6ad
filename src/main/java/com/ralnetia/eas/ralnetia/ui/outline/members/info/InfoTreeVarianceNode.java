/*
 * Shows and edits a member's variance setting, which is stored on the member as its expense flag.
 * A single selected member makes the node editable and supplies the loaded value. An empty
 * selection leaves it read-only with empty text, and several members leave it read-only with an
 * indicator text. The shared VarianceNodeEditor gives the chosen boolean when editing stops.
 * applyTransactions sends a changed value to each member through Transport and returns true
 * directly when nothing changed.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberVarianceEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

public class InfoTreeVarianceNode extends InfoTreeNode
{
    private String workingText = "";
    /**
     * Current choice; equals originalValue until an edit changes it.
     */
    private boolean value = false;
    private boolean originalValue = false;
    @SuppressWarnings("unused")
	private boolean mixed = false;
    
    private InfoTreeVarianceNode()
    {
        super(false);
    }
    
    public InfoTreeVarianceNode(String label)
    {
        super(label, false);
    }
    
    public boolean isSet()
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
            originalValue = members[0].isExpenseMember();
            value = originalValue;
            workingText = new Boolean(originalValue).toString();
            mixed = false;
            editable = true;
        }
        else
        {
            workingText = super.getMultipleMemberIndicator();
            editable = false;
        }
    }
    
    public void editingStopped(ChangeEvent e)
    {
        if (editorComponent != null)
        {
            if (editorComponent instanceof VarianceNodeEditor)
            {
                value = ((VarianceNodeEditor) editorComponent).getValue();
                workingText = new Boolean(value).toString();
                // Example: loaded false, user picks true, so modified becomes true; picking false
                // again sets it back to false.
                modified = (value != originalValue);
            }
        }
        super.editingStopped(e);
    }
    
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
    {
        editorComponent = VarianceNodeEditor.getInstance(this);
        return(editorComponent);
    }
    
    public boolean applyTransactions(Member[] members)
    {
        if (modified)
        {
            // Each member Transport accepts gets a variance event and its expense flag set; a
            // refusal returns false at once and leaves the remaining members unchanged.
            for (int i = 0; i < members.length; i++)
            {
                if (Transport.assignMemberVariance(representation, members[i], value))
                {
                	MemberVarianceEvent evt =
                        MemberVarianceEvent.create(representation, members[i], value);
                    representation.eventTaken(evt);
                    members[i].setExpenseMember(value);
                }
                else
                {
                    return(false);
                }
            }
            return(true);
        }
        else
        {
            return(true);
        }
    }
}
