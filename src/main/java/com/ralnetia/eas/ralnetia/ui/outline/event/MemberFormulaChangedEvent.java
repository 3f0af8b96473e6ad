package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * An event representing modifying a member's formula.
 *
 * @see MemberEditEvent
 */
public class MemberFormulaChangedEvent extends MemberEditEvent {

    private static final String UPDATE_KEY = "MemberFormulaChanged";

    private static final String UNDO_KEY = "MemberFormulaChangedUndo";

    private String oldValue = "";

    private String newValue = "";

    /**
     * Factory create
     *
     * @param rep    representation being modified.
     * @param member source member.
     * @param value  formula being applied.
     * @return new instance
     */
    public static MemberFormulaChangedEvent create(Representation rep, Member member, String value) {
        return new MemberFormulaChangedEvent(rep, member, value);
    }

    /**
     * No-op constructor.
     */
    private MemberFormulaChangedEvent() {
    }

    /**
     * Creates a formula change event.
     *
     * @param rep      representation being modified.
     * @param member   source member.
     * @param value    new formula.
     */
    private MemberFormulaChangedEvent(Representation rep, Member member, String value) {
        super(rep, 0, true, false, member);
        newValue = value;
        // The formula before the edit; undo sends this back to the server.
        oldValue = member.getFormula();
    }


    /**
     * gets the new formula.
     *
     * @return new formula
     */
    public String getNewValue() {
        return newValue;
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
     * Gets the user presentation of this event.
     *
     * @return display name for event
     */
    public String getTransactionLabel() {
        // The label names the member only; neither formula text appears in it.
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
     * Release any resources or temporary structures of this event.
     */
    public void dispose() {
        // After dispose, undo would build a Formula from null, so no event may be undone once
        // disposed.
        oldValue = null;
        newValue = null;
        super.dispose();
    }

    /**
     * Performs the undo action for an edit event.
     *
     * @return returns whether it is able to undo the op.
     */
    public boolean performUndo() {

        // The server is updated first; the local formula is only reverted if that call succeeds.
        if (Transport.updateMemberFormula(representation, member, new Formula(oldValue))) {
            member.setFormula(oldValue);
        }
        // Base undo runs even when the server call fails.
        return super.performUndo();
    }

}
