/*
 * Tree node that wraps either a plain caption or an outline Member. A Member node allows children
 * only when the member reports some. Its label is the short name for a UIMember, the member's own
 * string for other members, and the caption otherwise.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.attrmaps;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.UIMember;

import javax.swing.tree.DefaultMutableTreeNode;

public class AttributeMemberTreeNode extends DefaultMutableTreeNode {
    private Member member = null;

    public AttributeMemberTreeNode() {
        super();
    }

    public AttributeMemberTreeNode(String val) {
        super(val, true);
    }
    public AttributeMemberTreeNode(Member val) {
        super(val, val.getChildCount() != 0);
        member = val;
    }

    public Member getMember() {
        return member;
    }

    public String toString() {
        if (member != null) {
            if (member instanceof UIMember)
                return ((UIMember)member).getShortName();

            return member.toString();
        }

        return super.toString();
    }
}
