package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model whose nodes reflect one outline's settings.
 */
public class SettingsTreeModel extends DefaultTreeModel
{
    /**
     * Resource file key: caption for this node
     */
    private static final String CAPTION_KEY = "OutlinePropertiesTree";

    private Representation representation = new Representation();

    /**
     * Constructor to build a settings tree given a representation
     * 
     * @param rep
     *        Representation to build on and listen to
     */
    public SettingsTreeModel(Representation rep) throws NullPointerException
    {
        // The node passed to the superclass is replaced by the real root once initialize runs.
        super(new SettingsTreeNode(CAPTION_KEY, true), false);

        // Checked after the superclass call, since Java requires that call first.
        if (rep == null)
        {
            throw new NullPointerException();
        }

        representation = rep;
        initialize();
    }

    /**
     * Initialize the tree model.
     */
    private void initialize()
    {
        DefaultMutableTreeNode root = new SettingsTreeRootNode(this, representation);
        // The root must be installed before children are added, so they hang under the real root.
        setRoot(root);

        // These sections appear in the tree in this order.
        root.add(new CaseTreeNode(representation));
        root.add(new AliasTablesNode(representation));
        root.add(new AttributeSettingsNode(representation));
        root.add(new DataStorageNode(representation));
    }
}
