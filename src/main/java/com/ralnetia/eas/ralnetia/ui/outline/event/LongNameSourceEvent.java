/*
 * Records a change of the long-name source as an edit event with a before value and an after
 * value, each rebuilt from the arguments passed to create. getTransactionLabel renders the two
 * values through a localized pattern, and dispose clears them. Any label text must therefore be
 * taken before the event is disposed.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.LongNameSource;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class LongNameSourceEvent extends EditEvent
{
    private LongNameSource original = null;
    private LongNameSource current = null;

    private static final String UPDATE_KEY = "LongNameSourceUpdated"; //$NON-NLS-1$

    public static LongNameSourceEvent create(Representation rep, LongNameSource original, LongNameSource current)
    {
        return new LongNameSourceEvent(rep, original, current);
    }

    private LongNameSourceEvent()
    {
    }

    private LongNameSourceEvent(Representation rep, LongNameSource original, LongNameSource current)
    {
        super(rep, 0, true);
        // Both arguments must be non-null because getValue is called on each. Each field becomes a
        // new LongNameSource rather than a reference to the caller's object.
        this.original = new LongNameSource(original.getValue());
        this.current = new LongNameSource(current.getValue());
    }

    public LongNameSource getOriginalValue()
    {
        return original;
    }

    public LongNameSource getCurrentValue()
    {
        return current;
    }

    public String getTransactionLabel()
    {
        // The class's own bundle supplies the pattern for the default locale. The original value's
        // toString fills {0} and the current value's fills {1}.
        String xaction = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                                                         UPDATE_KEY);
        return MessageFormat.format(xaction, new Object[] { original.toString(), current.toString() } );
    }

    public void dispose()
    {
        // Once these are null, getTransactionLabel fails on the toString calls.
        original = null;
        current = null;

        super.dispose();
    }
}
