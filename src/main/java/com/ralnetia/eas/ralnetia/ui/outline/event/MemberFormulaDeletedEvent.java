package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * An event representing deleting a member's formula.
 *
 * @see MemberEditEvent
 */
public class MemberFormulaDeletedEvent extends MemberEditEvent {

    private static final String UPDATE_KEY = "MemberFormulaDeleted";

    private static final String UNDO_KEY = "MemberFormulaDeletedUndo";

    private String oldValue = "";

    /**
     * Factory constructor.
     *
     * @param rep    representation being modified.
     * @param member source member.
     * @return new instance
     */
    public static MemberFormulaDeletedEvent create(Representation rep, Member member) {
        return new MemberFormulaDeletedEvent(rep, member);
    }

    /**
     * no-op constructor.
     */
    private MemberFormulaDeletedEvent() {
    }

    /**
     * Creates a formula deleted event.
     *
     * @param rep      representation being modified.
     * @param member   source member.
     */
    private MemberFormulaDeletedEvent(Representation rep, Member member) {
        super(rep, 0, true, false, member);
        // The deleted formula is kept so undo can restore it.
        oldValue = member.getFormula();
    }

    /**
     * gets the old formula.
     *
     * @return old formula
     */
    public String getOldValue() {
        return oldValue;
    }

    /**
     * Gets the user presentation of this event
     *
     * @return display name for event
     */
    public String getTransactionLabel() {
        // The label names the member only, as {0}.
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY), member.getName());
    }

    /**
     * Gets the label to use for the Undo menu item.
     *
     * @return label
     */
    public String getUndoLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UNDO_KEY), member.getName());
    }

    /**
     * releases any resources or temporary structures of this event.
     */
    public void dispose() {
        oldValue = null;
        super.dispose();
    }

    /**
     * Performs the undo action for an edit event.
     *
     * @return returns whether it is able to undo the op.
     */
    public boolean performUndo() {
        // Undo reuses updateMemberFormula with the saved text rather than a separate re-create
        // call.
        if (Transport.updateMemberFormula(representation, member, new Formula(oldValue))) {
            member.setFormula(oldValue);
        }
        // Always reached, even if the server refused the restore.
        return super.performUndo();
    }

}
