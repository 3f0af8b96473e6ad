/*
 * Puts an outline's bucketing type in the settings tree as an editable leaf. The node keeps the
 * current type and hands it to the shared combo-box editor when editing starts. When editing
 * stops, it sends the chosen type through Transport. Only if Transport reports a change does it
 * update the representation's attribute specs, raise a BucketingEvent and refresh its value text.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.BucketingType;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.BucketingEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

public class NumericRangeTreeNode extends SettingsTreeNode
{
    private static final String CAPTION_KEY = "NumericRanges";
    /**
     * The constructor replaces this default with the representation's current type, and it is what
     * primes the editor.
     */
    BucketingType setting = BucketingType.UPPER_INCLUSIVE;

    public NumericRangeTreeNode(Representation rep)
    {
        super(rep, CAPTION_KEY, rep.getAttributeSpecs().getBucketingType().toString(), false);
        setting = rep.getAttributeSpecs().getBucketingType();
        super.setLabelOnly(false);
        super.setEditable(true);
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
        boolean leaf, int row)
    {
        // The editor is one shared instance, so it is primed again with this node's label and
        // setting on every edit.
        editorComponent = NumericRangeTreeNodeEditor.getInstance(getLabelText(), setting);
        return editorComponent;
    }

    public void editingStopped(ChangeEvent event)
    {
        if ((editorComponent != null) && (editorComponent instanceof NumericRangeTreeNodeEditor))
        {
            NumericRangeTreeNodeEditor editor = (NumericRangeTreeNodeEditor) editorComponent;

            Representation rep = getUserObjectAsRepresentation();

            if (rep != null)
            {
                BucketingType newSetting = editor.getSelection();
                // Read before the update so that the event carries the previous type.
                BucketingType oldSetting = rep.getAttributeSpecs().getBucketingType();
                boolean changed = Transport.updateBucketingType(rep, newSetting);

                if (changed)
                {
                    BucketingEvent bucketingEvent = BucketingEvent.create(rep, oldSetting, newSetting);

                    rep.getAttributeSpecs().setBucketingType(newSetting);
                    rep.eventTaken(bucketingEvent);

                    setting = newSetting;
                    setValueText(setting.toString());
                }
            }
        }

        // Called on every path, including when there is no matching editor, no representation or
        // no change.
        super.editingStopped(event);
    }
}
