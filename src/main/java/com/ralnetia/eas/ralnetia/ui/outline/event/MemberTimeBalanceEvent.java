/*
 * Records a change to a member's time balance option as an undoable outline edit. The constructor
 * captures the member's current option as the undo target and leaves fRestructure as the base
 * class set it. performUndo sends that option through Transport and applies it to the member only
 * on success.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * User interface event object for setting the time balance option of a member.
 *
 */

public class MemberTimeBalanceEvent extends MemberEditEvent {
    private final static String UPDATE_KEY = "MemberTimeBalanceSet";
    private final static String UNDO_KEY = "MemberTimeBalanceSetUndo";

    /**
     * The factory path overwrites these NONE defaults; they remain only after the private no-arg
     * constructor.
     */
    private TimeBalance value = TimeBalance.NONE;
    private TimeBalance original = TimeBalance.NONE;

    public static MemberTimeBalanceEvent create(Representation r, Member m, TimeBalance value) {
        return new MemberTimeBalanceEvent(r,m,value);
    }

    private MemberTimeBalanceEvent() {
        super();
    }

    private MemberTimeBalanceEvent(Representation r, Member m, TimeBalance tb) {
        super(r,0,true,false,m);

        value = tb;
        // This is read before the change applies, so undo returns the member to this value.
        original = m.getTimeBalanceOption();
    }

    public TimeBalance getValue() {
        return value;
    }

    public String getTransactionLabel() {
        // The pattern gets the member name as {0} and the new value as {1}; the undo label uses
        // the same two arguments.
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY),
                                    member.getName(),
                                    value.toString());
    }

    public String getUndoLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UNDO_KEY),
                                    member.getName(),
                                    value.toString());
    }

    public void dispose() {
        // After this, the label methods would fail on value.toString().
        value = null;
        original = null;

        super.dispose();
    }

    public boolean performUndo() {
        // The member is updated only when Transport reports success, and the base undo result is
        // returned either way.
        if (Transport.assignMemberTimeBalance(representation, member, original)) {
            member.setTimeBalanceOption(original);
        }

        return super.performUndo();
    }

}
