/*
 * Shows a member's name and renames it when exactly one member is selected. membersChanged sets
 * the display text and the original name, and makes the node editable only for a single member.
 * When an edit stops, editingStopped takes the edited text from the NameNodeEditor and marks the
 * node modified if it differs from the original. applyTransactions renames each member through
 * Transport, posts a rename event, sets the local name and clears the flag once all succeed.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberNameException;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberRenameEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

public class InfoTreeNameNode extends InfoTreeNode
{
    private String        workingText = "";
    /**
     * The name captured in membersChanged; edits are compared against it.
     */
    private String        original = "";
    private String        newText = "";

    private InfoTreeNameNode()
    {
        super( false );
    }

    public InfoTreeNameNode( String key )
    {
        super( key, false );
    }

    public String getValueText()
    {
        return workingText;
    }

    protected void membersChanged( Member[] members )
    {
        super.membersChanged( members );

        if( members.length == 0 )
        {
            // With no member the node shows the not-available text, whereas the hybrid node shows
            // a blank.
            workingText = super.getNotAvailableIndicator();
            editable = false;
        }
        else if( members.length == 1 )
        {
            workingText = members[0].getName();
            original = workingText;
            editable = true;
        }
        else
        {
            workingText = super.getMultipleMemberIndicator();
            editable = false;
        }
    }

    public Component getTreeCellEditorComponent( JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row )
    {
        editorComponent = NameNodeEditor.getInstance( this, tree );
        return editorComponent;
    }

    public void editingStopped( ChangeEvent event )
    {
        if( editorComponent != null && editorComponent instanceof NameNodeEditor )
        {
            workingText = ((NameNodeEditor)editorComponent).getValueText();
            // The comparison is exact, so "Sales" edited to "Sales " counts as modified.
            modified = ! workingText.equals( original );
        }
        // The superclass drops the editor reference, so the edited text must be read first.
        super.editingStopped( event );
    }

    public boolean applyTransactions( Member[] members )
    {
        if( modified )
        {
            for( int i = 0; i < members.length; ++i )
            {
                if( ! Transport.renameMember( representation, members[i], workingText ) )
                {
                    // Returns without clearing modified, so the model's hasTransactions still
                    // reports this node.
                    return false;
                }

                MemberRenameEvent event = MemberRenameEvent.create( representation, members[i], workingText );
                representation.eventTaken( event );

                try
                {
                    // The remote rename has already succeeded here. A MemberNameException from the
                    // local setter is swallowed so the loop goes on to the next member.
                    members[i].setName( workingText );
                }
                catch( MemberNameException ex )
                {
                    // a rejected local name is ignored
                }
            }

            // Cleared only after every member was renamed.
            modified = false;
            return true;
        }

        return true;
    }
}
