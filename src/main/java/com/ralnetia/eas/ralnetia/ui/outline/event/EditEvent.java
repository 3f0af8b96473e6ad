/*
 * Abstract base for outline edit events. Each event uses its representation as the event source
 * and records its creation time, an id, and flags for whether it can be undone, whether it is
 * transparent and whether it triggered a restructure. Subclasses override performUndo and the two
 * label methods, whose base versions return true and empty strings.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;

import java.util.Date;
import java.util.EventObject;

public abstract class EditEvent extends EventObject {
    /**
     * Set as the object is built, so it holds the time the event was created.
     */
    protected Date when = new Date();
    protected int id = 0;
    protected Representation representation = null;
    protected boolean fUndoable = true;
    protected boolean fTransparent = false;
    /**
     * Starts false; inside this class only clearRestructureFlag writes it.
     */
    protected boolean fRestructure = false;

    protected EditEvent() {
        super(null);
    }

    protected EditEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    protected EditEvent(Representation representation, int id, boolean fUndoable) {
        super(representation);
        this.id = id;
        this.fUndoable = fUndoable;
        this.representation = representation;
    }

    protected EditEvent(Representation representation, int id,
            boolean fUndoable, boolean fTransparent) {
        this(representation, id, fUndoable);
        // Adds only the transparent flag, because the three-argument constructor has already set
        // the id, the undo flag and the representation.
        this.fTransparent = fTransparent;
        this.representation = representation;
    }

    public int getID() {
        return id;
    }

    public Representation getRepresentation() {
        return representation;
    }

    public boolean isTransparent() {
        return fTransparent;
    }

    public boolean isUndoable() {
        return fUndoable;
    }

    public boolean performUndo() {
        return true;
    }

    public String getUndoLabel() {
        return "";
    }

    public String getTransactionLabel() {
        return "";
    }

    public Date getWhenOccured() {
        return when;
    }

    public void clearRestructureFlag() {
        fRestructure = false;
    }

    public boolean isRestructureTriggered() {
        return fRestructure;
    }

    public void dispose() {
        representation = null;
        when = null;
        // Also clears EventObject's protected source field, so getSource returns null after
        // dispose.
        source = null;
    }
}
