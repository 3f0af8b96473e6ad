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

    /**
     * No original is stored; undo takes the opposite of this value as the old state.
     */
    private boolean value = false;

    public static MemberTwoPassEvent create(Representation r, Member m, boolean val) {
        return new MemberTwoPassEvent(r,m,val);
    }

    private MemberTwoPassEvent() {
        super();
    }

    private MemberTwoPassEvent(Representation r, Member m, boolean val) {
        super(r,0,true,false,m);

        value = val;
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
     * Undo sets the flag to !value, which only matches the old state if the edit really flipped
     * it; true set over true would undo to false.
     */
    public boolean performUndo() {
        if (Transport.assignMemberTwoPass(representation, member, !value)) {
            member.setTwoPassCalculation(!value);
        }

        return super.performUndo();
    }

}
