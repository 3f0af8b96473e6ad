/*
 * Records the creation of a level in a dimension by its name and number so the edit can be listed
 * and undone. The edit label gives the number, the name and the dimension, and the undo label
 * gives the name. Undo asks Transport to delete the level by its number.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Undoable Event used to carry around and report for the creation of a
 * dimension Level
 * 
 * 
 * @see com.ralnetia.eas.ralnetia.ui.outline.Representation
 */
public class LevelCreatedEvent extends EditEvent {

    private static final String UPDATE_KEY = "LevelCreated";
    private static final String UNDO_KEY = "LevelCreatedEventUndo";

    private String dimName = null;
    private String levelName = null;
    private short levelNumber = -1;

    public static LevelCreatedEvent create(Representation representation,
            String dimName, String levelName, short levelNumber) {
        return new LevelCreatedEvent(representation, dimName, levelName,
                levelNumber);
    }

    private LevelCreatedEvent() {
        super();
    }

    private LevelCreatedEvent(Representation representation, String dimName,
            String levelName, short levelNumber) {
        super(representation, 0, true);
        this.dimName = dimName;
        this.levelName = levelName;
        this.levelNumber = levelNumber;
    }

    public String getDimensionName() {
        return dimName;
    }

    public String getLevelName() {
        return levelName;
    }

    public short getLevelNumber() {
        return levelNumber;
    }

    public String getTransactionLabel() {
        // The number is boxed so that MessageFormat formats it as argument 0, followed by the
        // level name and then the dimension name.
        return MessageFormat.format(ResourceUtilities.getStringSafely(
                ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                        UPDATE_KEY), new Object[] { new Short(levelNumber),
                        levelName, dimName });
    }

    public String getUndoLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(
                ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                        UNDO_KEY), new Object[] { levelName });
    }

    public boolean performUndo() {
        // The level to delete is chosen by number alone, and the result of the delete is not
        // checked. The value returned always comes from the base performUndo, which is true.
        Transport.deleteLevel(representation, dimName, levelNumber);
        return super.performUndo();
    }

    public void dispose() {
        dimName = null;
        levelName = null;
        super.dispose();
    }
}
