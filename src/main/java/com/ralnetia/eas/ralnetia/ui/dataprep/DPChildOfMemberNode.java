/*
 * Tree node for a member, labelled in green when its user object is a JLabel. Its children are
 * loaded only on the first expand. It asks DataPrepRequestHelper for the members under its own
 * label text, in the context of the shared associated object. Each returned member becomes another
 * DPChildOfMemberNode carrying the same associated object, so the tree can be expanded level by
 * level.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;

import java.awt.Color;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

/******************************************************************************
 * A DPChildOfMemberNode displays
 * a child of MemberNode on its UI.
 *
 ******************************************************************************/
public class DPChildOfMemberNode extends PTreeLabelNode
{
	/**
	 * One color instance is shared by all nodes of this class.
	 */
	private static Color foreColor = new ColorUIResource( 0, 128, 0 );
    private DPAssociatedObject associatedObject = null;
    
    /**
     * Construct new default node
     */
    public DPChildOfMemberNode()
    { super(); }

    /**
     * Constructs node with user supplied userobject data
     */
    public DPChildOfMemberNode(Object userobject, boolean isFolder, String toolTip, DPAssociatedObject associatedObject)
    {
        super(userobject, isFolder, toolTip);
        this.associatedObject = associatedObject;
		if ( userobject instanceof JLabel )
			((JLabel) userobject).setForeground(foreColor);   		
    }

    /**
     * Loads only while the node has no children, so repeated expands do not add duplicates. A node
     * whose request returned nothing asks again on each expand.
     */
    public void willExpand()
    {
        //If we are being expanded for the first time, add the folder's contents
        if(getChildCount() == 0)
            addChildren();            
    }    

    private void addChildren()
    {
        String fullAttributeRef = "";
        List attributeList = null;
        
        if(this.getUserObject() instanceof JLabel)
            fullAttributeRef = ((JLabel)this.getUserObject()).getText();
        
        // The label text is the member reference, or "" when the user object is not a JLabel. A
        // null result adds no children.
        attributeList = DataPrepRequestHelper.requestMemberList(this.associatedObject, fullAttributeRef, false, "");
        if(attributeList != null)
        { for(int i = 0; i < attributeList.size(); i++)
          { MemberInfo mInfo = (MemberInfo)attributeList.get(i);
            boolean isNodeLeaf = false;
            // The flag is passed as isFolder, so a member that reports a nonzero child count
            // becomes a folder node.
            if(mInfo.getChildCount() != 0L)
                isNodeLeaf = true;
            PTreeLabel pTL = new PTreeLabel(mInfo.getName());
            this.add(new DPChildOfMemberNode(pTL, isNodeLeaf, "", this.associatedObject));
          }
        }
    }
}
