/*
 * Shows and edits a member's share setting as a row of the info tree. When the selection changes,
 * the node loads the share from a single member and decides whether it can be edited. Any other
 * selection shows an indicator text instead. Editing uses the shared ShareNodeEditor, whose choice
 * is copied back when editing stops and marked modified if it differs from the loaded value.
 * applyTransactions later sends a changed value to each member through Transport, then hands on to
 * the base class.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberShareEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

public class InfoTreeShareNode extends InfoTreeNode
{
    /**
     * Text for the value column: the share name or one of the base class indicator texts.
     */
    private String workingText = "";
    private Share value = Share.DATA;
    private Share originalValue = Share.DATA;
    private boolean mixed = false;
    /**
     * True only when the one loaded member is not itself a dimension; ShareNodeEditor passes it on
     * to its combo box.
     */
    private boolean forMembers = false;
    
    private InfoTreeShareNode()
    {
        super(false);
    }
    
    public InfoTreeShareNode(String label)
    {
        super(label, false);
    }
    
    public Share getValue()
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
            workingText = super.getNotAvailableIndicator();
            forMembers = false;
            editable = false;
        }
        else if (members.length == 1)
        {
            Member dim = representation.getOutlineModel().getDimensionFor(members[0]);
            originalValue = members[0].getShare();
            
            // A member of an attribute dimension gets the not-available text and stays read-only,
            // even though its share was already read into originalValue.
            if (dim.isAttributeDimension())
            {
                workingText = super.getNotAvailableIndicator();
                forMembers = false;
                mixed = false;
                editable = false;
            }
            else
            {
                value = originalValue;
                workingText = value.toString();
                forMembers = !members[0].isDimension();
                mixed = false;
                editable = true;
            }
        }
        else
        {
            workingText = super.getMultipleMemberIndicator();
            forMembers = false;
            mixed = false;
            editable = false;
        }
    }
    
    public boolean isForMembers()
    {
        return(forMembers);
    }
    
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
    {
        editorComponent = ShareNodeEditor.getInstance(this);
        return(editorComponent);
    }
    
    public void editingStopped(ChangeEvent e)
    {
        if (editorComponent != null)
        {
            if (editorComponent instanceof ShareNodeEditor)
            {
                value = ((ShareNodeEditor) editorComponent).getValue();
                // Comparing with the loaded value means that picking the original share again
                // clears the modified flag.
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
            // Members are updated in order, and the loop returns false at the first member
            // Transport refuses, so earlier members keep the new share and later ones are
            // untouched.
            for (int i = 0; i < members.length; i++)
            {
                if (Transport.assignMemberShare(representation, members[i], value))
                {
                	MemberShareEvent evt =
                        MemberShareEvent.create(representation, members[i], value);
                    representation.eventTaken(evt);
                    members[i].setShare(value);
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
