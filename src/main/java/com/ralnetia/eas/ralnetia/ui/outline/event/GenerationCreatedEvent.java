/*
 * Records the creation of a generation in a dimension by its name and number so the edit can be
 * listed and undone. The edit label gives the number, the name and the dimension, and the undo
 * label gives the name. Undo asks Transport to delete the generation by its number.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Undoable Event used to carry around and report for the creation of a
 * dimension generation
 * 
 * 
 * @see com.ralnetia.eas.ralnetia.ui.outline.Representation
 */
public class GenerationCreatedEvent extends EditEvent {

    private static final String UPDATE_KEY = "GenerationCreated";
    private static final String UNDO_KEY = "GenerationCreatedEventUndo";

    private String dimName = null;
    private String genName = null;
    private short genNumber = -1;

    public static GenerationCreatedEvent create(Representation representation,
            String dimName, String genName, short genNumber) {
        return new GenerationCreatedEvent(representation, dimName, genName,
                genNumber);
    }

    private GenerationCreatedEvent() {
        super();
    }

    private GenerationCreatedEvent(Representation representation,
            String dimName, String genName, short genNumber) {
        super(representation, 0, true);
        this.dimName = dimName;
        this.genName = genName;
        this.genNumber = genNumber;
    }

    public String getDimensionName() {
        return dimName;
    }

    public String getGenerationName() {
        return genName;
    }

    public short getGenerationNumber() {
        return genNumber;
    }

    public String getTransactionLabel() {
        // The number is boxed so that MessageFormat formats it as argument 0, followed by the
        // generation name and then the dimension name.
        return MessageFormat.format(ResourceUtilities.getStringSafely(
                ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                        UPDATE_KEY), new Object[] { new Short(genNumber),
                        genName, dimName });
    }

    public String getUndoLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(
                ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                        UNDO_KEY), new Object[] { genName });
    }

    public boolean performUndo() {
        // The generation to delete is chosen by number alone, and the result of the delete is not
        // checked. The value returned always comes from the base performUndo, which is true.
        Transport.deleteGeneration(representation, dimName, genNumber);
        return super.performUndo();
    }

    public void dispose() {
        dimName = null;
        genName = null;
        super.dispose();
    }
}
