/*
 * Shows and edits the hybrid-analysis flag of a selected dimension member in the member
 * information tree. membersChanged reads the flag from the member and makes the node editable only
 * when exactly one member is selected, it is a dimension, and it has hybrid descendants. When a
 * cell edit ends, editingStopped reads the new value back from the editor and marks the node
 * modified if that value differs from the one first read. applyTransactions then sends the value
 * through Transport for each member, posts an event and updates the member locally.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberHybridEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

public class InfoTreeHybridDimensionNode extends InfoTreeNode
{
    private String        workingText = "";
    private boolean       value = false;
    /**
     * The value read in membersChanged. editingStopped compares against it, so toggling the flag
     * and back leaves the node unmodified.
     */
    private boolean       originalValue = false;
    /**
     * Set to true only when more than one member is shown.
     */
    private boolean       mixed = false;

    private InfoTreeHybridDimensionNode()
    {
        super( false );
    }

    public InfoTreeHybridDimensionNode( String key )
    {
        super( key, false );
    }

    public boolean getValue()
    {
         return value;
    }

    public String getValueText()
    {
        return workingText;
    }

    private void setWorkingText()
    {
        if( value== true )
        {
            workingText = super.getEnabledIndicator();
        }
        else
        {
            workingText = super.getDisabledIndicator();
        }
    }

    protected void membersChanged( Member[] members )
    {
        super.membersChanged( members );
        // Reset before the branches so only the single hybrid dimension case ends up editable. In
        // the other cases value and originalValue keep whatever they held before.
        editable = false;
        mixed = false;

        if( members.length == 0 )
        {
            workingText = "";
        }
        else if( members.length == 1 )
        {
            if( ! members[0].isDimension() )
            {
                workingText = super.getNotAvailableIndicator();
            }
            else if( members[0].getHasHybridDescendants() )
            {
                value = members[0].isHybridAnalysisEnabled();
                originalValue = value;
                setWorkingText();
                editable = true;
            }
            else
            {
                workingText = "";
            }
        }
        else
        {
            workingText = super.getMultipleMemberIndicator();
            mixed = true;
        }
    }

    public Component getTreeCellEditorComponent( JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row )
    {
        // Kept in editorComponent so editingStopped can read the chosen value back.
        editorComponent = HybridDimensionNodeEditor.getInstance( this );
        return editorComponent;
    }

    public void editingStopped( ChangeEvent event )
    {
        if( editorComponent != null && editorComponent instanceof HybridDimensionNodeEditor )
        {
            value = ((HybridDimensionNodeEditor)editorComponent).getValue();
            // For example, original true and editor false gives modified true. Choosing true again
            // sets modified back to false.
            modified = (value != originalValue);
            setWorkingText();
        }
        // The superclass clears editorComponent, so the editor must be read before this call.
        super.editingStopped( event );
    }

    public boolean applyTransactions( Member[] members )
    {
        if( modified )
        {
            for( int i = 0; i < members.length; ++i )
            {
                // Stops at the first failed assignment. Members earlier in the array are already
                // updated and later ones are left untouched.
                if( ! Transport.assignDimensionHybridAnalysis( representation, members[i], value ) )
                {
                    return false;
                }

                MemberHybridEvent event = MemberHybridEvent.create( representation, members[i], value );
                representation.eventTaken( event );
                // The local member changes only after the remote assignment has succeeded and the
                // event has been posted.
                members[i].setHybridAnalysisEnabled( value );
            }
        }

        return super.applyTransactions( members );
    }
}
