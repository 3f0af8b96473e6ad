package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberNameException;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * An event representing a member rename.
 *
 * @see MemberEditEvent
 */
public class MemberRenameEvent extends MemberEditEvent {
    private static final String UPDATE_KEY = "MemberRenamed";

    private static final String UNDO_KEY = "MemberRenamedUndo";

    private String value = "";

    private String original = "";

    /**
     * Factory create
     *
     * @param rep    representation being modified.
     * @param member source member.
     * @param newName new member name.
     * @return new instance
     */
    public static MemberRenameEvent create(Representation rep, Member member, String newName) {
        return new MemberRenameEvent(rep, member, newName);
    }

    /**
     * Constructor.
     */
    private MemberRenameEvent() {
    }

    /**
     * Creates a member rename event.
     *
     * @param rep    representation being modified.
     * @param member source member.
     * @param name   new member name.
     */
    private MemberRenameEvent(Representation rep, Member member, String name) {
        super(rep, 0, true, false, member);
        value = name;
        // The name before the rename, used by undo and in both labels as {0}.
        original = member.getName();
        // Renames never restructure, whatever the superclass chose.
        fRestructure = false;
    }

    /**
     * Gets the member's new name
     *
     * @return new name
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the user presentation of this event.
     *
     * @return display name for event
     */
    public String getTransactionLabel() {
        // {0} is the old name and {1} the new one; after dispose both would be null.
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY), original, value);
    }

    /**
     * Gets the label to use for the Undo menu item.
     *
     * @return label
     */
    public String getUndoLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UNDO_KEY), original, value);
    }

    /**
     * Disposes of any resources or temporary structures of this event.
     */
    public void dispose() {
        value = null;
        original = null;
        super.dispose();
    }

    /**
     * Performs the undo action for an edit event.
     *
     * @return returns whether it is able to undo the op.
     */
    public boolean performUndo() {
        // The server rename back to the original name must succeed before the local member is
        // renamed.
        if (Transport.renameMember(representation, member, original)) {
            try {
                // A name the member rejects is ignored, leaving the local name out of step with
                // the server.
                member.setName(original);
            } catch (MemberNameException e) {
                //no-op, should not realistically happen
            }
        }
        // Always reached, whatever the transport result.
        return super.performUndo();
    }

}
