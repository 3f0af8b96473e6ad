/*
 * A tree node showing a label with an editable text value; each time Swing asks for a cell editor
 * it builds one from the node's current label and value and keeps it in editorComponent, which
 * subclasses read when editing stops.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ui.tree.TextNodeEditor;

import java.awt.Component;

import javax.swing.JTree;

public class TextTreeNode extends SettingsTreeNode {
    public TextTreeNode(Representation rep, String label, String value, boolean unique){
        super(rep, label, value, false);
        setLabelOnly(false);
        setEditable(true);
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row){
        editorComponent = TextNodeEditor.getInstance(getLabelText(), getValueText());
        return editorComponent;
    }
}
