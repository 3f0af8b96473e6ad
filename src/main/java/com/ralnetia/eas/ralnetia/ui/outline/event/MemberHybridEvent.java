package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * An event representing Tagging/un-tagging a member as Hybrid Analysis-enabled.
 *
 * @see MemberEditEvent
 */
public class MemberHybridEvent extends MemberEditEvent {

    private static final String DISABLED_KEY = "MemberHybridAnalysisDisabled";

    private static final String ENABLED_KEY = "MemberHybridAnalysisEnabled";

    /**
     * True for enabled, false for disabled; it only picks the label key.
     */
    private boolean value = false;

    /**
     * Factory create
     *
     * @param rep      representation being modified.
     * @param member   source member.
     * @param enabled  toggle value.
     * @return new instance
     */
    public static MemberHybridEvent create(Representation rep, Member member, boolean enabled) {
        return new MemberHybridEvent(rep, member, enabled);
    }

    /**
     * no-op constructor.
     */
    private MemberHybridEvent() {
    }

    /**
     * Creates a member hybrid event.
     *
     * @param rep      representation being modified.
     * @param member   source member.
     * @param enabled  new status.
     */
    private MemberHybridEvent(Representation rep, Member member, boolean enabled) {
        // This event records the toggle and labels it; undo is left to the superclass.
        super(rep, 0, true, false, member);
        value = enabled;
    }

    /**
     * gets the newly defined status.
     *
     * @return availability
     */
    public boolean getValue() {
        return value;
    }

    /**
     * Gets the user presentation of this event
     *
     * @return display name for event
     */
    public String getTransactionLabel() {
        // The chosen key decides the message; both are formatted with only the member name.
        String key = null;
        if (value) {
            key = ENABLED_KEY;
        } else {
            key = DISABLED_KEY;
        }
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), key), member.getName());
    }

}
