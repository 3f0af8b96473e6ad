/*
 * Base for edit events about a single dynamic time series member. The constructor takes the
 * member's name and generation number as they are at that moment, so subclasses build their labels
 * and undo calls from those values instead of keeping the member object.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;

/**
 *  Base class for events relating to one dynamic time series member
 */
public class DTSEvent extends EditEvent {

    protected String dtsName = "";
    protected short dtsGeneration = -1;

    protected DTSEvent() {}

    protected DTSEvent( Representation representation, boolean undoable,
        boolean transparent, DynamicTimeSeries dts ) {
        super( representation, 0, undoable, transparent );
        dtsName = dts.getName();
        dtsGeneration = dts.getGeneration();
    }

    public String getDTSName() {
        return dtsName;
    }

    public short getDTSGeneration() {
        return dtsGeneration;
    }

    public void dispose() {
        // Clears the name before the base dispose drops representation, time and source, so
        // getDTSName returns null afterwards.
        dtsName = null;
        super.dispose();
    }
}
