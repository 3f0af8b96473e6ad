package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.EditorFrame;
import com.ralnetia.eas.ui.tree.StandardTreeCellEditor;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell editor that tells the owning editor frame when a settings tree cell is about to be edited.
 */
public class SettingsTreeEditor extends StandardTreeCellEditor
{

    /**
     * Constructs a new SettingsTreeEditor.
     * 
     * @param tree
     *        The tree to associate with this editor.
     * @param renderer
     *        The renderer associated with this editor.
     */
    protected SettingsTreeEditor(JTree tree, DefaultTreeCellRenderer renderer)
    {
        super(tree, renderer);
    }

    /**
     * Constructs a new SettingsTreeEditor.
     * 
     * @param tree
     *        The tree to associate with this editor.
     * @param renderer
     *        The settings renderer associated with this editor.
     */
    public SettingsTreeEditor(JTree tree, SettingsTreeCellRenderer renderer)
    {
        super(tree, renderer);
    }

    /**
     * Invoked to determine whether the specified event will trigger editing for
     * the current cell under the event's location. Overridden to let the owning
     * EditorFrame know that editing is underway.
     * 
     * @param event
     *        The affected event.
     * @return TRUE if the event will cause editing of the cell's contents;
     *         FALSE otherwise.
     */
    public boolean isCellEditable(EventObject event)
    {
        boolean canEdit = super.isCellEditable(event);

        // The frame is only told when editing will actually begin and the event came from a
        // settings tree.
        if (canEdit == true && event.getSource() instanceof SettingsTree)
        {
            SettingsTree source = (SettingsTree) event.getSource();
            EditorFrame owner = EditorFrame.locateEditorAncestor(source);

            // Let the owning frame know that a tree editing is underway
            if (owner != null)
            {
                owner.setEditingControl(source);
            }
        }

        return canEdit;
    }
}
