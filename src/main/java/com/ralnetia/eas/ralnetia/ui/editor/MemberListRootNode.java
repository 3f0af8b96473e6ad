package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.ralnetia.ui.editor.mtree.MTree;
import com.ralnetia.eas.ralnetia.ui.editor.mtree.MTreeModel;
import com.ralnetia.eas.ralnetia.ui.editor.mtree.MTreeNode;
import com.ralnetia.eas.ralnetia.ui.editor.mtree.MTreeRootNode;

/**
 * MemberListRootNode extends <code>MTreeNode</code> and implements
 * <code>MTreeRootNode</code>. It is the root of the member list tree and
 * holds the tree model and the tree it belongs to.
 */
public class MemberListRootNode extends MTreeNode implements MTreeRootNode
{

    //
    // attributes
    //
    MTreeModel model = null;
    /**
     * Public so that nodes can reach the JTree when firing expansion events.
     */
    public MTree tree = null;

    //
    // standard constructors
    //
    public MemberListRootNode()
    {
    }

    public MemberListRootNode( Object userObject, String contextMenuId )
    {
        // The bail flag and the tree argument are not passed to the superclass; the root always
        // allows children.
        super( userObject, true, contextMenuId );
    }

    public MemberListRootNode( Object userObject, boolean bail, String contextMenuId, MTree tree )
    {
        super( userObject, true, contextMenuId );
        this.tree = tree;
    }

    public MTreeModel getModel()
    {
        return this.model;
    }

    public void setModel(MTreeModel model)
    {
        this.model = model;
    }

}
