package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.RalnetiaObject;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Base class for Ralnetia nodes to be displayed in a tree.
 * <br><br>
 * Captions are resolved through the Ralnetia resource bundle or taken from
 * the user object, and icons are resolved by path or through the image
 * manager.
 */
public class RalnetiaTreeNode extends CTreeNode {
    /**
     * Default caption. Basically avoids the need to call setCaption.
     */
    private static String defaultCaption = "<Unknown>";

    /** Constructs a node. */
    public RalnetiaTreeNode() {
	// The caption starts as the literal default; no resource lookup is done.
	super(null, false, defaultCaption);
    }

    /**
     * Constructs a node with the given user object, leaf status, and caption.
     */
    public RalnetiaTreeNode(Object userObject, boolean mayHaveChildren, String caption, String iconPath) {
	// The caption argument is a resource key; when the bundle lacks it, the key itself becomes the
	// caption. A null bundle leaves the caption the superclass set.
	super(userObject, mayHaveChildren, caption);

    try {
        ResourceBundle bundle = ResourceManager.getResourceBundle();
        if (bundle!=null) {
            this.caption = bundle.getString(caption);
        }
    } catch (MissingResourceException e) {
        this.caption = caption;
    }
	setIcon(iconPath);
    }

    /**
     * Constructs a node with the given user object, leaf status and icon path.
     * The caption is specified with the user object caption, and a default
     * value if the object caption is not defined.
     * @param userObject the underlying user object
     * @param mayHaveChildren a boolean indicating whether or not it is a leaf.
     * @param iconPath the path of the icon to display with the node.
     */
    public RalnetiaTreeNode(Object userObject, boolean useObjectCaption, boolean mayHaveChildren, String iconPath) {
	super(userObject, mayHaveChildren, defaultCaption);
	// The icon path is resolved relative to the runtime subclass, so a subclass in another package
	// finds icons next to itself.
	setIcon(new ImageIcon(this.getClass().getResource(iconPath)));

	// The object caption replaces the default only for RalnetiaObject user objects; otherwise
	// "<Unknown>" stays.
	if (useObjectCaption && (userObject instanceof RalnetiaObject)) {
	    setCaption(((RalnetiaObject)userObject).getCaption());
	}
    }

    /**
     * Constructs a node with the given user object, leaf status and icon.
     * The caption is specified with the user object caption, or with a default
     * value if the object caption is not defined.
     * @param userObject the underlying user object
     * @param mayHaveChildren a boolean indicating whether or not it is a leaf.
     * @param icon the icon to display with the node.
     */
    public RalnetiaTreeNode(Object userObject, boolean useObjectCaption, boolean mayHaveChildren, Integer icon) {
	super(userObject, mayHaveChildren, defaultCaption);
	setIcon(ImageManager.getIcon(icon));

	if (useObjectCaption && (userObject instanceof RalnetiaObject)) {
	    setCaption(((RalnetiaObject)userObject).getCaption());
	}
    }

    /**
     * Constructs a node with the given user object, leaf status and icon path.
     * @param userObject the underlying user object
     * @param caption the caption
     * @param mayHaveChildren a boolean indicating whether or not it is a leaf.
     * @param iconPath the path of the icon to display with the node.
     */
    public RalnetiaTreeNode(Object userObject, String caption, boolean mayHaveChildren, String iconPath) {
	super(userObject, mayHaveChildren, caption);

	setIcon(new ImageIcon(this.getClass().getResource(iconPath)));
    }

    /**
     * Constructs a node with the given user object, leaf status and icon path.
     * @param userObject the underlying user object
     * @param caption the caption
     * @param mayHaveChildren a boolean indicating whether or not it is a leaf.
     * @param icon the icon to be used when rendering this node
     */
    public RalnetiaTreeNode(Object userObject, String caption, boolean mayHaveChildren, Integer icon) {
	super(userObject, mayHaveChildren, caption);
	setIcon(ImageManager.getIcon(icon));
    }
    
    /**
     * The argument order (boolean, String, Integer) separates this key-based constructor from the
     * literal-caption one (String, boolean, Integer).
     */
    public RalnetiaTreeNode(Object userObject, boolean mayHaveChildren, String captionKey, Integer icon) {
        super(userObject, mayHaveChildren, captionKey);
        // getStringSafely is used instead of catching MissingResourceException here.
        caption = ResourceUtilities.getStringSafely(ResourceManager.getResourceBundle(), captionKey);
        setIcon(ImageManager.getIcon(icon));
    }

    /**
     * Assigns the icon to the specified path.
     * @param iconPath the path of the icon, relative to this class. */
    public void setIcon(String iconPath) {
	setIcon(new ImageIcon(this.getClass().getResource(iconPath)));
    }

    /**
     * Assigns the icon to the given type. Essentially an id mapping to the
     * image manager, making it easier to coordinate usage of the icon.
     * @param icon the type of icon */
    public void setIcon(Integer icon) {
	setIcon(ImageManager.getIcon(icon));
    }

}
