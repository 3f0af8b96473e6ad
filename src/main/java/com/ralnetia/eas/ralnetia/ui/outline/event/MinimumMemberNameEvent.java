/*
 * Records a change to the minimum member name as an outline edit that is not tied to a member. It
 * stores the old and new names, and both are placed into a localized label.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * User interface event object for changing the minimum member name.
 *
 */

public class MinimumMemberNameEvent extends EditEvent {
    private final static String UPDATE_KEY = "MinimumMemberNameUpdated";

    private String original = "";
    private String current = "";

    public static MinimumMemberNameEvent create(Representation r, String orig, String cur) {
        return new MinimumMemberNameEvent(r,orig,cur);
    }

    private MinimumMemberNameEvent() {
        super();
    }

    private MinimumMemberNameEvent(Representation r, String old, String cur) {
        // This uses the three-argument base constructor, which takes no member.
        super(r,0,true);

        original = old;
        current = cur;
    }

    public String getOriginalValue() {
        return original;
    }

    public String getCurrentValue() {
        return current;
    }

    public String getTransactionLabel() {
        // The bundle is looked up by this class rather than EditEvent, with the old name as {0}
        // and the new name as {1}.
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()), UPDATE_KEY),
                                    original, current);
    }
}
