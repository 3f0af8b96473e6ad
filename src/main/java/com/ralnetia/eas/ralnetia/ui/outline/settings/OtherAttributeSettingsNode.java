package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;

/**
 * OtherAttributeSettingsNode displays a collection of other attribute settings, including:
 * Descriptive Date Format
 * BooleanNames (For both True and False Booleans)
 * NumberRanges
 * 
 * This node is simply a container for its children (and any of their children).
 */
public final class OtherAttributeSettingsNode extends SettingsTreeNode
{
    private static final String CAPTION_KEY = "OtherAttributeSettings";

    public OtherAttributeSettingsNode(Representation rep)
    {
        // Container only: empty value text, and children are allowed.
        super(rep, CAPTION_KEY, "", true);
        // Children appear in the tree in the order they are added here.
        add(new BooleanNamesTrueNode(rep));
        add(new BooleanNamesFalseNode(rep));
        add(new DateFormTreeNode(rep));
        add(new NumericRangeTreeNode(rep));
    }
}
