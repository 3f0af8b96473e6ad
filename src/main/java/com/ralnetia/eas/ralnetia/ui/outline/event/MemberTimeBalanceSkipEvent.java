/*
 * Records a change to a member's time balance skip option as an undoable outline edit. The
 * constructor keeps the requested option and captures the member's current option for undo. The
 * labels combine the member name with the new option. performUndo sends the captured option
 * through Transport, copies it onto the member if that succeeds, and then defers to the base undo.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * User interface event object for setting the time balance skip option of a member.
 *
 */

public class MemberTimeBalanceSkipEvent extends MemberEditEvent {
    private final static String UPDATE_KEY = "MemberTimeBalanceSkipSet";
    private final static String UNDO_KEY = "MemberTimeBalanceSkipSetUndo";

    /**
     * The factory path overwrites these NONE defaults; they remain only after the private no-arg
     * constructor.
     */
    private TimeBalanceSkip value = TimeBalanceSkip.NONE;
    private TimeBalanceSkip original = TimeBalanceSkip.NONE;

    public static MemberTimeBalanceSkipEvent create(Representation r, Member m, TimeBalanceSkip value)
    {
        return new MemberTimeBalanceSkipEvent(r,m,value);
    }

    private MemberTimeBalanceSkipEvent() {
        super();
    }

    private MemberTimeBalanceSkipEvent(Representation r, Member m, TimeBalanceSkip tb) {
        super(r,0,true,false,m);

        value = tb;
        // This is read at construction, before the edit applies, so it is what undo restores.
        original = m.getTimeBalanceSkipOption();
    }

    public TimeBalanceSkip getValue() {
        return value;
    }

    public String getTransactionLabel() {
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
        // value is dereferenced by both label methods, so call them before dispose.
        value = null;
        original = null;

        super.dispose();
    }

    public boolean performUndo() {
        // A false result from Transport leaves the member unchanged, but the base undo still runs
        // and its result is returned.
        if (Transport.assignMemberTimeBalanceSkip(representation, member, original)) {
            member.setTimeBalanceSkipOption(original);
        }

        return super.performUndo();
    }

}
