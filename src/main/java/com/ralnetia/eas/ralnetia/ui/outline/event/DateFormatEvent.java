/*
 * Records a change of the attribute date format from an original value to a current value for the
 * undo list, and builds a label from the two. performUndo is not overridden, so undo returns the
 * base result true and calls Transport for nothing.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.AttributeDateFormat;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * undoable Event used to carry around and report changes to the
 * attribute DATE format
 * 
 * 
 * @see com.ralnetia.eas.ralnetia.ui.outline.Representation
 */
public class DateFormatEvent extends EditEvent {

    private static final String UPDATE_KEY = "AttributeDateFormatUpdated";

    /**
     * Both default to MONTH_FIRST, which is what an event built by the no-argument constructor
     * reports.
     */
    private AttributeDateFormat original = AttributeDateFormat.MONTH_FIRST, current = AttributeDateFormat.MONTH_FIRST;

    public static DateFormatEvent create( Representation representation,
        AttributeDateFormat org, AttributeDateFormat current ) {
        return new DateFormatEvent( representation, org, current );
    }

    private DateFormatEvent() {
        super();
    }

    private DateFormatEvent( Representation representation, AttributeDateFormat org, AttributeDateFormat current ) {
        super( representation, 0, true );
        original = org;
        this.current = current;
    }

    public AttributeDateFormat getOriginalValue() {
        return original;
    }

    public AttributeDateFormat getCurrentValue() {
        return current;
    }

    public String getTransactionLabel() {
        // The bundle is looked up by the runtime class; the original format is the first argument
        // and the current format the second.
        return MessageFormat.format( ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( this.getClass(), Locale.getDefault()), UPDATE_KEY),
            new Object[] { original.toString(), current.toString() });
    }
}
