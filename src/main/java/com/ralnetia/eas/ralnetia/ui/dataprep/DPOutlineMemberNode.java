/*
 * Outline tree node, drawn in green, that loads its child members lazily. On the first expansion
 * it asks DataPrepRequestHelper for the members under its own label text and adds one child node
 * of the same type for each member. Each child shares the parent's DPAssociatedObject and is
 * marked expandable when the member reports children.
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

public class DPOutlineMemberNode
    extends PTreeLabelNode
{
    /**
     * Dark green in a ColorUIResource, shared by every node; it is applied only when the user
     * object is a JLabel.
     */
    static private Color foreColor = new ColorUIResource(0x0, 0x80, 0x0);

    /**
     * Passed on to every child node and to each member-list request.
     */
    private DPAssociatedObject associatedObject = null;

    public DPOutlineMemberNode()
    {
    }

    public DPOutlineMemberNode(Object  userObject,
                               boolean  hasChildren,
                               String   toolTipText,
                          DPAssociatedObject asocObj)
    {
        super(userObject, hasChildren, toolTipText);

        associatedObject = asocObj;

        if (userObject instanceof JLabel)
        {
            ((JLabel)userObject).setForeground(foreColor);
        }
    } // DPOutlineMemberNode(Object, boolean, String, DPAssociatedObject)

    /*-----------------------------------------------------------------------*
     * Loads the children on first expansion.
     *-----------------------------------------------------------------------*/
    public void willExpand()
    {
        // Members are fetched only while the node has no children, so expanding the node again
        // does not fetch them again. If a fetch returned null, the next expansion tries again.
        if (getChildCount() == 0)
        {
            addChildren();
        }

        // A disabled node disables the whole subtree, including any children just added.
        if (!isEnabled())
        {
            setDescendantsEnabled(false);
        }
    } // willExpand()

    /*-----------------------------------------------------------------------*
     * Helps with the lazy evaluation.
     *-----------------------------------------------------------------------*/
    private void addChildren()
    {
        // The label text is used as the name in the member request; a user object that is not a
        // JLabel sends an empty name.
        String dimName = "";

        if (getUserObject() instanceof JLabel)
        {
            dimName = ((JLabel)getUserObject()).getText();
        } // if (getUserObject() instanceof JLabel)

        List memberList =
          DataPrepRequestHelper.requestMemberList(associatedObject, dimName, false, "");

        // A null member list leaves the node without children.
        if (memberList == null)
        {
            return;
        }

        for (int ii = 0; ii < memberList.size(); ii++)
        {
            MemberInfo memberInfo = (MemberInfo)memberList.get(ii);

            boolean hasChildren = false;

            // A child shows an expansion handle only when the member reports a non-zero child
            // count, so leaf members cannot be expanded.
            if (memberInfo.getChildCount() != 0)
            {
                hasChildren = true;
            }

            PTreeLabel treeLabel = new PTreeLabel(memberInfo.getName());

            add(new DPOutlineMemberNode(treeLabel, hasChildren, "", associatedObject));
        }
    }
} // class DPOutlineMemberNode
