/*
 * Info tree row that shows the names of the selected members, labelled from the member properties
 * bundle under the key "Name", and editable only when exactly one member is selected.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.OutlineUtilities;
import com.ralnetia.eas.i18n.ResourceUtilities;

public class NameNode extends InfoTreeNode
{	
    private static final String NAME_KEY = "Name";
    
    public NameNode()
    {
        super();
        setLabelText(ResourceUtilities.getStringSafely(OutlineUtilities.getMemberPropertiesBundle(), NAME_KEY));
        setAllowsChildren(false);               // Doesn't need children
    }
    
    public NameNode(Member[] members)
    {
        super(members, false);
        setLabelText(ResourceUtilities.getStringSafely(OutlineUtilities.getMemberPropertiesBundle(), NAME_KEY));
        setAllowsChildren(false);               // Doesn't need children
    }
    
    public String getValueText()
    {
        // Return the concatenation of all the members names.
        
        StringBuffer buf = new StringBuffer(256);
        
        Member[] members = getMembers();        
        // Example: members A and B give "A, B"; a single member gives just its name; no members
        // give an empty string.
        for (int i = 0; i < members.length; i++)
        {
            if (i > 0) buf.append(", ");
            buf.append(members[i].getName());
        }
        
        return(buf.toString());
    }
    
    protected void membersChanged(Member[] members)
    {
        // Zero or several members leave the row non-editable.
        setEditable(members.length == 1);
    }
}
