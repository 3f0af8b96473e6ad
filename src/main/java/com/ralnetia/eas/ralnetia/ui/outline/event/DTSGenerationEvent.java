/*
 * Records a change to a dynamic time series member's generation so that it can be undone. The
 * factory takes the new generation from the member and the previous one from the caller. The
 * labels show the member name with the new generation. Undo asks Transport to restore the previous
 * generation and then refreshes the outline model's time series.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class DTSGenerationEvent extends DTSEvent {

    private static final String UPDATE_KEY = "DTSGenerationChange";
    private static final String UNDO_KEY = "DTSGenerationChangeUndo";

    /**
     * Holds the member's generation as it is when create runs; only the labels use it, while undo
     * uses dtsOriginalGen.
     */
    private short dtsGen = -1;
    private short dtsOriginalGen = -1;

    public static DTSGenerationEvent create( Representation representation,
        DynamicTimeSeries dts, short originalGen ) {
        return new DTSGenerationEvent( representation, dts, originalGen );
    }

    protected DTSGenerationEvent() {}

    protected DTSGenerationEvent( Representation representation, DynamicTimeSeries dts, short originalGen ) {
        super( representation, true, false, dts );
        dtsGen = dts.getGeneration();
        dtsOriginalGen = originalGen;
    }

    public String getTransactionLabel() {

        // Both labels use the bundle tied to EditEvent rather than this class, and they box the
        // generation so that MessageFormat formats it as a number.
        return MessageFormat.format( ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class, Locale.getDefault()), UPDATE_KEY),
            dtsName, new Short( dtsGen ) );
    }

    public String getUndoLabel() {
        return MessageFormat.format( ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class, Locale.getDefault()), UNDO_KEY),
            dtsName, new Short( dtsGen ) );
    }

    public boolean performUndo() {
        if ( Transport.changeDTSGeneration( representation, dtsName, dtsOriginalGen ) ) {
            representation.getOutlineModel().updateDynamicTimeSeries();
            return true;
        } else {
            // A failed restore skips the model refresh and marks the event as no longer undoable,
            // so isUndoable then returns false.
            fUndoable = false;
            return false;
        }
    }

}
