/*
 * Records a change of the maximum member name setting as an edit event holding the old and new
 * strings exactly as passed to create. getTransactionLabel fills a localized pattern with the two
 * strings.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class MaximumMemberNameEvent extends EditEvent
{
    private String original = ""; //$NON-NLS-1$
    private String current = ""; //$NON-NLS-1$

    private static final String UPDATE_KEY = "MaximumMemberNameUpdated"; //$NON-NLS-1$

    public static MaximumMemberNameEvent create(Representation rep, String original, String current)
    {
        return new MaximumMemberNameEvent(rep, original, current);
    }

    private MaximumMemberNameEvent()
    {
    }

    private MaximumMemberNameEvent(Representation rep, String original, String current)
    {
        super(rep, 0, true);
        // The strings are stored as given with no check, so null is kept as null. No dispose
        // override clears them.
        this.original = original;
        this.current = current;
    }

    public String getOriginalValue()
    {
        return original;
    }

    public String getCurrentValue()
    {
        return current;
    }

    public String getTransactionLabel()
    {
        String xaction = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                                                         UPDATE_KEY);
        // MessageFormat prints a null argument as "null", so a null original or current still
        // yields a label.
        return MessageFormat.format(xaction, new Object[] { original, current });
    }
}
