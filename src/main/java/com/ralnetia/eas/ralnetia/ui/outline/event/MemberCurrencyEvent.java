package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.CurrencyMemberException;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * An event representing a member's currency conversion category
 *
 * @see MemberEditEvent
 */
public class MemberCurrencyEvent extends MemberEditEvent {
    /**
     * Resource key for the transaction label; {0} is the member name and {1} the new category.
     */
    private static final String UPDATE_KEY = "MemberCurrencySet";

    /**
     * Resource key for the Undo label, formatted with the same two arguments as the transaction
     * label.
     */
    private static final String UNDO_KEY = "MemberCurrencySetUndo";

    private String value = "";

    private String original = "";

    /**
     * Factory create
     *
     * @param rep     representation being modified.
     * @param member  source member.
     * @param newName newly defined currency category.
     * @return new instance
     */
    public static MemberCurrencyEvent create(Representation rep, Member member, String newName) {
        return new MemberCurrencyEvent(rep, member, newName);
    }

    /**
     * No-op default constructor.
     */
    private MemberCurrencyEvent() {
    }

    /**
     * Creates a member currency event.
     *
     * @param rep      representation being modified.
     * @param member   source member.
     * @param category new currency category.
     */
    private MemberCurrencyEvent(Representation rep, Member member, String category) {
        super(rep, 0, true, false, member);
        value = category;
        // Captured at construction so undo can restore the category the member had before this
        // edit.
        original = member.getCurrencyMember();
    }

    /**
     * gets the newly defined currency category
     *
     * @return category
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the user presentation of this event
     *
     * @return display name for event
     */
    public String getTransactionLabel() {
        // The bundle is looked up through EditEvent's class, so every event shares its resources.
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY), member.getName(), value);
    }

    /**
     * Gets the label to use for the Undo menu item.
     *
     * @return label
     */
    public String getUndoLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UNDO_KEY), member.getName(), value);
    }

    /**
     * Performs the undo action for an edit event.
     *
     * @return returns whether it is able to undo the op.
     */
    public boolean performUndo() {

        // The local member is only changed back once the transport reports the server accepted the
        // original category.
        if (Transport.assignMemberCategory(representation, member, original)) {

            try {
                // A rejected category is swallowed here, so the local member may keep the new
                // value while undo still proceeds.
                member.setCurrencyMember(original);
            } catch (CurrencyMemberException e) {
                //should not realistically happen
            }
        }

        // Runs whether or not the transport call succeeded, so the base undo bookkeeping always
        // happens.
        return super.performUndo();
    }

    /**
     * releases any resources or temporary structures of this event.
     */
    public void dispose() {
        value = null;
        original = null;
        super.dispose();
    }

}
