/*
 * A settings tree node that stores a short code and shows it as text: 0 shows "prefix", 1 shows
 * "suffix", and any other code shows empty text. To edit it, the node hands itself to the shared
 * AttrNamesPrefixTreeNodeEditor, which writes the chosen code back through setSetting.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import java.awt.Component;

import javax.swing.JTree;

public class AttrNamesPrefixTreeNode extends SettingsTreeNode
{

    short setting = 0;

    /**
     * The editable argument is not read here. The node passes false to the superclass and then
     * marks itself as a value node rather than label only.
     */
    public AttrNamesPrefixTreeNode(String labelText, short attrNamePrefix, boolean editable)
    {
        super(labelText, false);
        setting = attrNamePrefix;
        updateText();
        setLabelOnly(false);
    }

    private void updateText()
    {
        switch (setting)
        {
            case 0:
                setValueText("prefix");
                break;

            case 1:
                setValueText("suffix");
                break;

            default:
                setValueText("");
                break;
        }
    }

    /**
     * Any short is stored as given, and the shown text is refreshed to match. For example, 5 is
     * kept but shows empty text.
     */
    public void setSetting(short attrNamesPrefix)
    {
        setting = attrNamesPrefix;
        updateText();
    }

    public short getSetting()
    {
        return this.setting;
    }

    /*
     * Overrides
     *  This implementation returns AttrNamesPrefixTreeNodeEditor.getInstance(this)
     */
    public Component getTreeCellEditorComponent(JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row)
    {

        // The tree arguments are ignored. The shared editor is pointed at this node and returned,
        // so later combo-box choices land in this node's setting.
        return AttrNamesPrefixTreeNodeEditor.getInstance(this);

    }

}
