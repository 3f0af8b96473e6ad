package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * User interface event object for setting the two pass calculation flag of a member.
 *
 */

public class MemberTwoPassEvent extends MemberEditEvent {
    private final static String UPDATE_KEY = "MemberTwoPassSet";
    private final static String UNDO_KEY = "MemberTwoPassSetUndo";

    private boolean value = false;
    private boolean original = false;

    public static MemberTwoPassEvent create(Representation r, Member m, boolean val) {
        return new MemberTwoPassEvent(r,m,val);
    }

    private MemberTwoPassEvent() {
        super();
    }

    private MemberTwoPassEvent(Representation r, Member m, boolean val) {
        super(r,0,true,false,m);

        value = val;
        original = m.isTwoPassCalculation();
    }

    public boolean getValue() {
        return value;
    }

    public String getTransactionLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY),
                                    member.getName(),
                                    new Boolean(value));
    }

    public String getUndoLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UNDO_KEY),
                                    member.getName(),
                                    new Boolean(value));
    }

    /**
     * Undo sets the flag back to the member's state when the event was built, before the edit was
     * applied.
     */
    public boolean performUndo() {
        if (Transport.assignMemberTwoPass(representation, member, original)) {
            member.setTwoPassCalculation(original);
        }

        return super.performUndo();
    }

}
