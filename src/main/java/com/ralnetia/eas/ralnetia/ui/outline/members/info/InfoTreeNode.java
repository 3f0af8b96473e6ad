/*
 * Base node of the member information tree: a DefaultMutableTreeNode whose user object is the
 * selected Member array, with a localized label, a value text, and editable and modified flags
 * that subclasses set. setMembers stores the array and calls membersChanged, which subclasses
 * override to compute their text and editability. As a CellEditorListener the node learns when an
 * edit stops or is cancelled, and both paths drop the editor reference. The model calls
 * applyTransactions on modified nodes; here it just returns true.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class InfoTreeNode extends DefaultMutableTreeNode implements CellEditorListener
{
    protected static final String   CLICK_HERE_EDIT_KEY = "<ClickHereToEdit>";
    protected static final String   MULTIPLE_MEMBERS_KEY= "<MultipleMembers>";
    protected static final String   MIXED_VALUES_KEY = "<MixedValues>";
    protected static final String   ATTRIBUTE_MEMBER_KEY = "<AttributeMember>";
    protected static final String   NOT_AVAILABLE_KEY = "<NotAvailable>";
    protected static final String   NOT_AVAILABLE_ATTRDIM_KEY = "<NotAvailableAttributeMembers>";
    protected static final String   PRESENT_KEY = "Present";
    protected static final String   ENABLED_KEY = "Enabled";
    protected static final String   DISABLED_KEY = "Disabled";

    /**
     * A shared zero-length result for getUserObjectAsMembers, so callers never get null.
     */
    protected static Member[]       emptyMembers = new Member[0];

    protected String                labelText = "InfoTreeNode";
    protected Component             editorComponent = null;
    protected boolean               editable = false;

    protected Representation        representation = null;
    /**
     * The pixel offset where the value text starts, written by the renderer during paint; it stays
     * -1 until the node is painted.
     */
    protected int                   editStart = -1;
    protected boolean               modified = false;
    /**
     * Field initializers run before the constructor body, so the bundle is ready for the label
     * lookup in the key constructor.
     */
    protected ResourceBundle         resources =
            ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
    public InfoTreeNode()
    {
        // Delegates to the Member[] constructor with the shared empty array and no children.
        this( emptyMembers, false );
    }

    private InfoTreeNode( Object object )
    {
        super( object, false );
    }

    private InfoTreeNode( Object object, boolean allowsChildren )
    {
        super( object, allowsChildren );
    }

    public InfoTreeNode( String key, boolean allowsChildren )
    {
        // The key is stored as the user object until setMembers replaces it with a member array.
        super( key, allowsChildren );
        setLabelText( ResourceUtilities.getStringSafely(resources, key ) );
    }

    public InfoTreeNode( boolean allowsChildren )
    {
        // Starts with a null user object, so getMembers returns the empty array until setMembers
        // is called.
        super( null, allowsChildren );
    }

    public InfoTreeNode( Member[] members, boolean allowsChildren )
    {
        super( members, allowsChildren );
    }

    public InfoTreeNode( Member[] members, Representation representation, boolean allowsChildren )
    {
        super( members, allowsChildren );
        this.representation = representation;
    }

    public final void setLabelText( String labeltext )
    {
        this.labelText = labeltext;
    }


    public final String getLabelText()
    {
        return labelText;
    }


    public final Member[] getUserObjectAsMembers()
    {
        if( userObject != null && userObject instanceof Member[] )
        {
            return (Member[])userObject;
        }

        return emptyMembers;
    }


    public final Member[] getMembers()
    {
        return getUserObjectAsMembers();
    }


    public void setMembers( Member[] members )
    {
        // setUserObject ignores null, but membersChanged still receives the argument. The
        // subclasses shown read its length, so members must not be null.
        setUserObject( members );
        membersChanged( members );
    }

    public InfoTreeModel getModel()
    {
        // Element zero of the path is the root. The model is found only when that root is an
        // InfoTreeRootNode; a detached node's path holds just itself, so it gets null.
        TreeNode[] nodes = this.getPath();

        if( nodes != null && nodes.length > 0 && nodes[0] instanceof InfoTreeRootNode )
        {
            return ((InfoTreeRootNode)nodes[0]).getModel();
        }

        return null;
    }

    /**
     * The DefaultMutableTreeNode constructor assigns the user object directly, without calling
     * this method, which is why a String key set at construction survives until setMembers.
     */
    public final void setUserObject( Object object )
    {
        if( object != null && object instanceof Member[] )
        {
            super.setUserObject( object );
        }
        else
        {
            // anything other than a member array leaves the user object unchanged
        }
    }


    public final void setRepresentation( Representation representation )
    {
        this.representation = representation;
    }


    public final boolean getEditable()
    {
        return editable;
    }


    public final boolean isEditable()
    {
        return editable;
    }

    public void setEditable( boolean editable )
    {
        this.editable = editable;
    }

    public final void setEditStartPosition( int editStart )
    {
        this.editStart = editStart;
    }


    public final int getEditStartPosition()
    {
        return editStart;
    }


    public boolean isModified()
    {
        return modified;
    }


    /**
     * The renderer shows this after the label; the base node shows nothing.
     */
    public String getValueText()
    {
        return "";
    }


    /**
     * Called by setMembers after the user object is stored; subclasses compute their text and
     * editable flag here.
     */
    protected void membersChanged( Member[] members )
    {

    }


    public Component getTreeCellEditorComponent( JTree tree, Object object, boolean selected, boolean expanded, boolean leaf, int row )
    {
        // A null result means this node supplies no editor.
        return null;
    }


    public String getClickHereToEditIndicator()
    {
        return ResourceUtilities.getStringSafely(resources, CLICK_HERE_EDIT_KEY );
    }


    public String getMultipleMemberIndicator()
    {
        return ResourceUtilities.getStringSafely(resources, MULTIPLE_MEMBERS_KEY );
    }


    public String getAttributeMemberIndicator()
    {
        return ResourceUtilities.getStringSafely(resources, ATTRIBUTE_MEMBER_KEY );
    }


    public String getMixedValuesIndicator()
    {
        return ResourceUtilities.getStringSafely(resources, MIXED_VALUES_KEY );
    }


    public String getNotAvailableIndicator()
    {
        return ResourceUtilities.getStringSafely(resources, NOT_AVAILABLE_KEY );
    }


    public String getPresentIndicator()
    {
        return ResourceUtilities.getStringSafely(resources, PRESENT_KEY );
    }


    public String getEnabledIndicator()
    {
        return ResourceUtilities.getStringSafely(resources, ENABLED_KEY );
    }


    public String getDisabledIndicator()
    {
        return ResourceUtilities.getStringSafely(resources, DISABLED_KEY );
    }


    public void editingStopped( ChangeEvent event )
    {
        // Subclasses read their editor's value before calling this, since the reference is gone
        // afterwards.
        editorComponent = null;
    }


    public void editingCanceled( ChangeEvent event )
    {
        editorComponent = null;
    }


    public boolean canBeShown( Member[] members )
    {
        return true;
    }


    // return true if apply worked or no transactions
    public boolean applyTransactions( Member[] members )
    {
        // True means the apply worked or there was nothing to apply; the model stops at the first
        // false.
        return true;
    }
}
