/*
 * Records a rename or renumbering of a level in a dimension, keeping the dimension name and the
 * old and new level name and number. The edit label names the new level and the dimension, and the
 * undo label names the old level. Undo goes through Transport in two ordered steps: delete the
 * level at the new number, then create one with the old name and number.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Undoable Event used to carry around and report for the changing of a
 * dimension Level name or number.
 * 
 * 
 * @see com.ralnetia.eas.ralnetia.ui.outline.Representation
 */
public class LevelChangedEvent extends EditEvent {

    private static final String UPDATE_KEY = "LevelChanged";
    private static final String UNDO_KEY = "LevelChangedUndo";

    private String dimName = null;
    private String oldName = null;
    private String newName = null;
    private short oldNumber = -1;
    /**
     * The -1 defaults remain only in events built by the no-argument constructor.
     */
    private short newNumber = -1;

    /**
     * Arguments come new before old for both the name and the number, in the same order as the
     * private constructor.
     */
    public static LevelChangedEvent create(Representation representation,
            String dimName, String newName, String oldName, short newNumber,
            short oldNumber) {
        return new LevelChangedEvent(representation, dimName, newName, oldName,
                newNumber, oldNumber);
    }

    private LevelChangedEvent() {
        super();
    }

    private LevelChangedEvent(Representation representation, String dimName,
            String newName, String oldName, short newNumber, short oldNumber) {
        super(representation, 0, true);
        this.dimName = dimName;
        this.newName = newName;
        this.oldName = oldName;
        this.newNumber = newNumber;
        this.oldNumber = oldNumber;
    }

    public String getDimensionName() {
        return dimName;
    }

    public String getNewName() {
        return newName;
    }

    public String getOldName() {
        return oldName;
    }

    public short getNewNumber() {
        return newNumber;
    }

    public short getOldNumber() {
        return oldNumber;
    }

    public String getTransactionLabel() {

        return MessageFormat.format(ResourceUtilities.getStringSafely(
                ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                        UPDATE_KEY), new Object[] { newName, dimName });

    }

    public String getUndoLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(
                ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                        UNDO_KEY), new Object[] { oldName });
    }

    public boolean performUndo() {
        // A failed delete stops here, so nothing is recreated and false is returned; fUndoable is
        // left unchanged.
        if (!Transport.deleteLevel(representation, dimName, newNumber)) {
            return false;
        }
        // Runs only after the delete has succeeded, so if this step fails the level at the new
        // number is already gone. For example, undoing a change of level 1 from Leaf to Base
        // deletes 1 and then creates Leaf as 1.
        if (!Transport.createLevel(representation, dimName, oldName, oldNumber)) {
            return false;
        }
        // Reports success only when both server calls succeeded.
        return super.performUndo();
    }

    public void dispose() {
        dimName = null;
        oldName = null;
        newName = null;
        super.dispose();
    }
}
