/*
 * Tree node for one dimension's storage type, kept in step with the dimension in both directions.
 * A member listener refreshes the label, value and editability whenever the dimension's storage
 * changes, and tells the tree model the node changed. User edits go through editingStopped, which
 * may ask for confirmation and then sends the new type through Transport before updating the
 * dimension and notifying the representation. Editability requires a non-attribute dimension with
 * auto-configure off, and it is recomputed on auto-configure events. removeFromParent detaches the
 * listener before the node is dropped.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberAdapter;
import com.ralnetia.eas.ralnetia.defs.outline.event.MemberEvent;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.RepresentationEvent;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.AutoConfigureEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberStorageTypeEvent;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeModel;

public class DimensionStorageNode extends SettingsTreeNode
{
// *****************************************************************************
// STATIC MEMBERS
// *****************************************************************************
        
    private static final String     DEFAULT_KEY              = "Default";
    /**
     * Resource key for the confirmation shown before changing storage on a dimension that has
     * member attributes; the dimension name is passed as the message argument.
     */
    private static final String     BASE_DIMENSION_WARNING = "BaseDimensionWarning";
        
// *****************************************************************************
// INSTANCE MEMBERS
// *****************************************************************************   
    private Member                dimension               = null;
    /**
     * Runs on the dimension's storage-change notifications; the null check covers the case where
     * getModel returns no model.
     */
    private MemberAdapter memberAdapter = new MemberAdapter()    
        {
            public void dimensionStorageChanged(MemberEvent mev)
            {
                updateValues();
                DefaultTreeModel model = getModel();
                if (model != null)
                {
                    model.nodeChanged(DimensionStorageNode.this);
                }
            }
         };
    ///////////////////////
    //                   //
    // Contructors       //
    //                   //
    ///////////////////////
    public DimensionStorageNode(Representation rep, Member member)
    {
        // No caption is passed here; updateValues sets the label to the dimension name and the
        // value to its storage type right after the listener is attached.
        super(rep,false);        
        dimension = member;
        dimension.addMemberListener(memberAdapter);
        updateValues();
    }

    // Accessors
    public Member getDimension()
    {
        return dimension;
    }
    
    public DimensionStorageType getStorageType()
    {
        // Sparse is reported for a node whose dimension was cleared by removeFromParent.
        DimensionStorageType retval = DimensionStorageType.SPARSE;
        
        if (dimension != null)
        {
            retval = dimension.getDimensionStorageType();
        }
        
        return retval;
    }
    
    // Public methods
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
        boolean expanded, boolean leaf, int row)
    {
         // Keeps the editor so that editingStopped can check its type and read the chosen storage
         // type.
         editorComponent = DimensionStorageNodeEditor.getInstance(this);
         return editorComponent;
    }  
    
    /** Capture current value, and send change through the transport mechanism */
    public void editingStopped(ChangeEvent ce)
    {
        if (editorComponent != null && (editorComponent instanceof DimensionStorageNodeEditor))
        {
            DimensionStorageNodeEditor dseEditor = (DimensionStorageNodeEditor)editorComponent;
            Representation rep = getUserObjectAsRepresentation();
            if (rep != null)
            {
                DimensionStorageType newValue = dseEditor.getSelection();
                // Choosing the type already in effect skips both the warning and Transport.
                if (!newValue.equals(dimension.getDimensionStorageType()))
                {
                    MemberAttribute[] attributes = dimension.getMemberAttributes();
                    if (attributes != null && attributes.length != 0)
                    {
                        int rc = StandardMessages.showFormattedMessage(SettingsStrings.getResources(),
                            "DialogTitle", BASE_DIMENSION_WARNING, new Object[]{dimension.getName()},
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        // Only an explicit "no" answer keeps the current storage type
                        if (rc == JOptionPane.NO_OPTION)
                        {
                            // The edit is still ended through the base class before the early
                            // return.
                            super.editingStopped(ce);
                            return;
                        }
                    }
                    // Only a successful Transport call changes the local dimension: the event is
                    // created first, then the dimension is updated, and the display is set from
                    // the dimension itself before the representation is told.
                    if (Transport.assignMemberStorageType(rep, dimension, newValue))
                    {
                        MemberStorageTypeEvent memberStorageTypeEvent = 
                                MemberStorageTypeEvent.create(rep, dimension, newValue);

                        dimension.setDimensionStorageType(newValue);
                        setValueText(dimension.getDimensionStorageType().toString());
                        rep.eventTaken(memberStorageTypeEvent);
                    }
                }
            }
        }
        
        super.editingStopped(ce);
    }

    public void removeFromParent()
    {
        // After the listener is detached and the reference cleared, getStorageType reports sparse
        // and updateValues marks the node not editable.
        dimension.removeMemberListener(memberAdapter);
        dimension = null;
        super.removeFromParent();
    }
    
    /** Private method that handles AutoConfigure setting events **/
    private void handleAutoConfigureEvent()
    {
        // Same editability rule as updateValues: for example, a regular dimension becomes editable
        // once auto-configure is turned off, while an attribute dimension stays non-editable.
        editable = ( !dimension.isAttributeDimension() && 
            !getUserObjectAsRepresentation().getSettings().isAutoConfigure() );    
        
        getModel().nodeChanged(this);        
    }  
    
    public void updateValues()
    {
        if (dimension != null)
        {
            setLabelText(dimension.getName());
            setValueText(dimension.getDimensionStorageType().toString());
            editable = ( !dimension.isAttributeDimension() && 
                !getUserObjectAsRepresentation().getSettings().isAutoConfigure() );    
        }
        else
        {
            editable = false;
        }
    }
    
    // Public method from RepresentationListener
    public void eventTaken(RepresentationEvent event)
    {
        // The base class handles the event first; only an auto-configure event then recomputes
        // editability.
        super.eventTaken(event);
        
        // Auto configure setting changed?
        if (event.getEditEvent() instanceof AutoConfigureEvent)
        {
            handleAutoConfigureEvent();
        }
    }
}
