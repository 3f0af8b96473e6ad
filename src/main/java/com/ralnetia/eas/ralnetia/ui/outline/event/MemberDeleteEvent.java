package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * An event representing deleting a member.
 *
 * @see MemberEditEvent
 */
public class MemberDeleteEvent extends MemberEditEvent {

    private static final String UPDATE_KEY = "MemberDeleted";

    /**
     * Factory create
     *
     * @param rep    representation being modified.
     * @param member member to delete.
     * @return new instance
     */
    public static MemberDeleteEvent create(Representation rep, Member member) {
        return new MemberDeleteEvent(rep, member);

    }

    /**
     * No-op default constructor.
     */
    private MemberDeleteEvent() {
    }

    /**
     * Creates a delete event.
     *
     * @param rep      representation being modified.
     * @param member   member to delete.
     */
    private MemberDeleteEvent(Representation rep, Member member) {
        // Deletes are not undoable; the restructure flag is set right after from the member's
        // kind.
        super(rep, 0, false, false, member);
        fRestructure = true;
        if (member.isAttributeDimension()) {
            fRestructure = false;
        } else if (member.getShare().equals(Share.SHARE)) {
            fRestructure = false;
        } else {
            // A regular member inside an attribute dimension also skips the restructure; with no
            // dimension found, the flag stays true.
            Member dim = rep.getOutlineModel().getDimensionFor(member);
            if (dim != null && dim.isAttributeDimension()) {
                fRestructure = false;
            }
        }
    }

    /**
     * Gets the user presentation of this event
     *
     * @return display name for event
     */
    public String getTransactionLabel() {
        // Only the member name is passed, as {0}.
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY), member.getName());
    }

}
