/*
 * Records a change to a member's variance (expense) flag as an undoable outline edit. The
 * constructor captures the member's current flag so performUndo can send it back through Transport
 * and, on success, to the member. Both fields are primitives, so no dispose override is needed to
 * release them.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * User interface event object for setting the variance (expense) flag of a member.
 *
 */

public class MemberVarianceEvent extends MemberEditEvent {
    private final static String UPDATE_KEY = "MemberVarianceSet";
    private final static String UNDO_KEY = "MemberVarianceSetUndo";

    private boolean value = false;
    private boolean original = false;

    public static MemberVarianceEvent create(Representation r, Member m, boolean val) {
        return new MemberVarianceEvent(r,m,val);
    }

    private MemberVarianceEvent() {
        super();
    }

    private MemberVarianceEvent(Representation r, Member m, boolean val) {
        super(r,0,true,false,m);

        value = val;
        // This is read before the edit applies, so it holds the flag that undo restores.
        original = m.isExpenseMember();
    }

    public boolean getValue() {
        return value;
    }

    public String getTransactionLabel() {
        // new Boolean(value).toString() yields "true" or "false", which becomes argument {1} after
        // the member name.
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY),
                                    member.getName(),
                                    new Boolean(value).toString());
    }

    public String getUndoLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UNDO_KEY),
                                    member.getName(),
                                    new Boolean(value).toString());
    }

    public boolean performUndo() {
        // The member flag changes only when Transport reports success; the base undo result is
        // returned regardless.
        if (Transport.assignMemberVariance(representation, member, original)) {
            member.setExpenseMember(original);
        }

        return super.performUndo();
    }

}
