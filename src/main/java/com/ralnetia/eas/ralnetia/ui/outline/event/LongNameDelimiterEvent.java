/*
 * Records a change of a long-name delimiter as an edit event that keeps the value before and after
 * the change. create is the only public way to build one. The event stores fresh LongNameDelimiter
 * instances built from the arguments' values. getTransactionLabel turns the pair into a localized
 * message, and dispose drops both values, so the label has to be read before dispose.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.LongNameDelimiter;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class LongNameDelimiterEvent extends EditEvent
{
    private LongNameDelimiter original = null;
    private LongNameDelimiter current = null;

    private static final String UPDATE_KEY = "LongNameDelimiterUpdated"; //$NON-NLS-1$

    public static LongNameDelimiterEvent create(Representation rep, LongNameDelimiter original, LongNameDelimiter current)
    {
        return new LongNameDelimiterEvent(rep, original, current);
    }

    private LongNameDelimiterEvent()
    {
    }

    private LongNameDelimiterEvent(Representation rep, LongNameDelimiter original, LongNameDelimiter current)
    {
        super(rep, 0, true);
        // Both arguments must be non-null because getValue is called on each. The event holds new
        // instances rather than the caller's objects.
        this.original = new LongNameDelimiter(original.getValue());
        this.current = new LongNameDelimiter(current.getValue());
    }

    public LongNameDelimiter getOriginalValue()
    {
        return original;
    }

    public LongNameDelimiter getCurrentValue()
    {
        return current;
    }

    public String getTransactionLabel()
    {
        // The pattern is read from the bundle tied to this class for the default locale. {0}
        // receives the original text and {1} the current one, so a pattern "{0} -> {1}" with
        // values A and B gives "A -> B".
        String xaction = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                                                         UPDATE_KEY);
        return MessageFormat.format(xaction, new Object[] { original.toString(), current.toString() } );
    }

    public void dispose()
    {
        // After this, getTransactionLabel would throw NullPointerException, since it calls
        // toString on both fields.
        original = null;
        current = null;

        super.dispose();
    }
}
