/*
 * Tree node holding a member verify error. Its toString supplies the row text that JTree renders,
 * choosing between the error's name, a single message, or the error's own text.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.MemberVerifyError;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * TreeNode subclass used in the error list to facilitate displaying the error description when
 * this node pops itself up
 */

public class VerificationTreeMemberNode extends DefaultMutableTreeNode {
    
    /**
     * Message for a leaf built by the message constructor; it is null for nodes built with the
     * other public constructor.
     */
    private String text = null;

    private VerificationTreeMemberNode() {}
    
    private VerificationTreeMemberNode(Object userObject) {
        super(userObject, false);
    }    

    /**
     * Constructor
     * @param error A member verify error
     * @param allowsChildren Whether to accept children
     */
    public VerificationTreeMemberNode(MemberVerifyError error, boolean allowsChildren) {
        super(error, allowsChildren);
    }
    
    public VerificationTreeMemberNode(MemberVerifyError error, String messageText) {
        super(error, false);
        text = messageText;
    }

    public String toString() {
        if (userObject != null) {
            // Parent rows show the error's name. Leaves show their message when it is non-empty
            // and otherwise the error's toString, and a node whose error was cleared by dispose
            // shows an empty string.
            if (getAllowsChildren()) {
                return ((MemberVerifyError)userObject).getName();
            } else {
                if (text != null && text.length() != 0) {
                    return text;
                } else {                    
                    return ((MemberVerifyError)userObject).toString();
                }
            }
        }
        return "";
    }
    
    public void setUserObject(Object o) {
        // Any other value, null included, is ignored, which is why dispose clears the field
        // through the superclass setter.
        if (o instanceof MemberVerifyError) {
            super.setUserObject(o);
        }
    }

    public void dispose() {
        text = null;
        if (userObject != null && userObject instanceof MemberVerifyError) {
            ((MemberVerifyError)userObject).dispose();
        }

        super.setUserObject(null);
    }
    
}
