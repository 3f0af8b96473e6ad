/*
 * Root of the settings tree, holding a back-reference to its model that SettingsTreeNode.getModel
 * reaches through the first element of any node's path.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;

public final class SettingsTreeRootNode extends SettingsTreeNode
{
    /**
     * Resource key providing the caption for this node.
     */
    private static final String CAPTION_KEY = "OutlinePropertiesTree";

    private SettingsTreeModel model = null;

    public SettingsTreeRootNode(SettingsTreeModel m, Representation rep)
    {
        super(rep, CAPTION_KEY, "", true);
        model = m;
    }

    public SettingsTreeModel getModel()
    {
        return model;
    }
}
