/*
 * Shows and edits whether a member uses two-pass calculation. For one selected member the node is
 * editable, except for a non-dimension member that sits in an attribute dimension or has the SHARE
 * share type. Such a member gets the not-available text instead. The shared TwoPassNodeEditor
 * supplies a boolean when editing stops. applyTransactions writes a changed value to each member
 * through Transport and returns true directly instead of calling the base class.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberTwoPassEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

public class InfoTreeTwoPassNode extends InfoTreeNode
{
    /**
     * Holds "true", "false", an indicator text or an empty string.
     */
    private String workingText = "";
    private boolean value = false;
    private boolean originalValue = false;
    
    private InfoTreeTwoPassNode()
    {
        super(false);
    }
    
    public InfoTreeTwoPassNode(String label)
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
            boolean  disableTwoPass = false;
            // Dimension members skip both checks and stay editable; for other members the
            // attribute-dimension test comes first, so the share is read only for members of
            // regular dimensions.
            if (!members[0].isDimension())                  // If not dimension, check if parent dim is attribute dim
            {                                               // If attribute dim, disable TwoPass.
                Member dim = representation.getOutlineModel().getDimensionFor(members[0]);
                if (dim.isAttributeDimension())
                    disableTwoPass = true;
                else {                                      // If not attr dim, check if is a SHARE-type member.
                    Share shareVal = members[0].getShare();
                    if (shareVal.equals(Share.SHARE))
                        disableTwoPass = true;
                }   
            }
            
            // Example: a member of a regular dimension with share SHARE ends with disableTwoPass
            // true and shows the not-available text; with any other share it loads
            // isTwoPassCalculation.
            if (disableTwoPass)
            {
                workingText = super.getNotAvailableIndicator();
                editable = false;
            }
            else 
            {
                value = members[0].isTwoPassCalculation();
                originalValue = value;
                workingText = new Boolean(value).toString();
                editable = true;
            }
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
            if (editorComponent instanceof TwoPassNodeEditor)
            {
                boolean newValue = ((TwoPassNodeEditor) editorComponent).getValue();
                // The flag and text change only when the editor's choice differs from the current
                // value; modified then compares with the loaded value, so flipping back to it
                // clears the flag.
                if (newValue != value)
                {
                    value = newValue;
                    workingText = new Boolean(value).toString();  
                    modified = (value != originalValue);                  
                }
            }
        }
        super.editingStopped(e);
    }
    
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
    {
        editorComponent = TwoPassNodeEditor.getInstance(this);
        return(editorComponent);
    }
    
    public boolean applyTransactions(Member[] members)
    {
        if (modified)
        {
            // The first refused member ends the loop with false; members handled before it already
            // carry the new flag and have raised their events.
            for (int i = 0; i < members.length; i++)
            {
                if (Transport.assignMemberTwoPass(representation, members[i], value))
                {
                	MemberTwoPassEvent evt =
                        MemberTwoPassEvent.create(representation, members[i], value);
                    representation.eventTaken(evt);
                    members[i].setTwoPassCalculation(value);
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
