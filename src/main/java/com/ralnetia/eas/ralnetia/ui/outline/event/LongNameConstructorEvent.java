/*
 * Records a change of the long name constructor from an original value to a current value. The
 * event holds its own instances, each built from the value of the one passed in, rather than the
 * caller's objects. Undo is the base performUndo, which returns true and calls nothing.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.LongNameConstructor;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * undoable Event used to carry around and report changes to the
 * long name constructor
 * 
 * 
 * @see com.ralnetia.eas.ralnetia.ui.outline.Representation
 */
public class LongNameConstructorEvent extends EditEvent {

    private static final String UPDATE_KEY = "LongNameConstructorUpdated";

    private LongNameConstructor original = null, current = null;

    public static LongNameConstructorEvent create( Representation representation,
        LongNameConstructor org, LongNameConstructor current ) {
        return new LongNameConstructorEvent( representation, org, current );
    }

    private LongNameConstructorEvent() {
        super();
    }

    private LongNameConstructorEvent( Representation representation,
        LongNameConstructor org, LongNameConstructor current ) {
        super( representation, 0, true );
        // A null original or current fails here, because getValue is called on it.
        original = new LongNameConstructor( org.getValue() );
        this.current = new LongNameConstructor( current.getValue() );
    }

    public LongNameConstructor getOriginalValue() {
        return original;
    }

    public LongNameConstructor getCurrentValue() {
        return current;
    }

    public String getTransactionLabel() {
        // Needs both values; after dispose they are null and their toString cannot be called.
        return MessageFormat.format( ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( this.getClass(), Locale.getDefault()), UPDATE_KEY),
            new Object[] { original.toString(), current.toString() });
    }

    public void dispose() {
        original = null;
        current = null;
        super.dispose();
    }
}
