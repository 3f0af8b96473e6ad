package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.Settings;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.RepresentationEvent;
import com.ralnetia.eas.ralnetia.ui.outline.RepresentationListener;
import com.ralnetia.eas.ui.tree.StandardTreeNode;

import java.awt.Component;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node for application settings
 */
public class SettingsTreeNode extends StandardTreeNode implements RepresentationListener
{
    /**
     * Constructs a SettingsTreeNode with no arguments.
     */
    public SettingsTreeNode()
    {
        if ((userObject != null) && (userObject instanceof Representation))
        {
            ((Representation) userObject).addEventListener(this);
        }
    }

    /**
     * Creates a SettingsTreeNode with the specified base properties. Any node whose children constructor is called with false as an argument,
     * will become a leaf node
     * 
     * @param userObject
     *        object to be re-presented by this SettingsTreeNode
     */
    public SettingsTreeNode(Object userObject)
    {
        super(userObject, true);

        if ((this.userObject != null) && (this.userObject instanceof Representation))
        {
            ((Representation) this.userObject).addEventListener(this);
        }

        // Throws on a null user object, even though the listener check above allows null.
        labelText = userObject.toString();
    }

    public SettingsTreeNode(Object userObject, boolean allowsChildren)
    {
        super(userObject, allowsChildren);

        if ((this.userObject != null) && (this.userObject instanceof Representation))
        {
            ((Representation) this.userObject).addEventListener(this);
        }

        labelText = userObject.toString();
    }

    public SettingsTreeNode(String labelKey, String vText, boolean allowsChildren)
    {
        super(labelKey, allowsChildren);

        if ((this.userObject != null) && (this.userObject instanceof Representation))
        {
            ((Representation) this.userObject).addEventListener(this);
        }

        // Label keys are resolved through the settings strings; value text is shown as given.
        labelText = SettingsStrings.getString(labelKey);
        valueText = vText;
    }

    /** Creates a SettingsTreeNode with the specified base properties. Any node
     * whose children constructor is called with false as an argument, will become
     * a leaf node
     * @param userObject object to be re-presented by this SettingsTreeNode
     */
    public SettingsTreeNode(Object userObject, String labelKey, String vText, boolean allowsChildren)
    {
        super(userObject, allowsChildren);

        if ((this.userObject != null) && (this.userObject instanceof Representation))
        {
            ((Representation) this.userObject).addEventListener(this);
        }

        labelText = SettingsStrings.getString(labelKey);
        valueText = vText;
    }

    /**
     * Gets the context menu items for this node; none by default.
     * 
     * @return the context menu items
     */
    public Component[] getContextMenuItems()
    {
        return new Component[0];
    }

    /**
     * Gets the user object stored by this node as a Settings. As a convenience it will return null if the user object is not a Settings
     * object.
     * 
     * @return the user object as a Settings, or null if not applicable
     */
    public Settings getUserObjectAsSettings()
    {
        // Returns null rather than throwing when the user object is some other type.
        return ((Settings) super.getUserObjectAs(Settings.class));
    }

    /**
     * Gets the user object stored by this node as an Representation. As a convenience it will return null if the user object is not an
     * Representation object.
     * 
     * @return the user object as an Representation, or null if not applicable
     */
    public Representation getUserObjectAsRepresentation()
    {
        return ((Representation) super.getUserObjectAs(Representation.class));
    }

    public SettingsTreeModel getModel()
    {
        SettingsTreeModel model = null;
        // The model is found through the root of this node's path, so a detached node or one under
        // a different root returns null.
        TreeNode[] nodes = getPath();

        if ((nodes != null) && (nodes.length > 0) && (nodes[0] instanceof SettingsTreeRootNode))
        {
            model = ((SettingsTreeRootNode) nodes[0]).getModel();
        }

        return model;
    }

    // RepresentationListener implementation
    //
    public void eventTaken(RepresentationEvent event)
    {
        /**
         * no-op here
         */
    }

    public void activeAliasTableChanged(RepresentationEvent event)
    {
        /**
         * no-op here
         */
    }

    public void eventUndone(RepresentationEvent event)
    {
        /**
         * no-op here
         */
    }

    /**
     * Sets the parent of this node; if the new parent is null, then disconnects this node as a listener from its represented outline.
     */
    public void setParent(MutableTreeNode parent)
    {
        // Read before reparenting so the outline can still be found after detaching.
        Representation rep = getUserObjectAsRepresentation();

        super.setParent(parent);

        // Only a full detach unregisters the node; moving it to another parent keeps it listening.
        if ((parent == null) && (rep != null))
        {
            rep.removeEventListener(this);
        }
    }


}
