package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

/**
 * User interface object for saving the outline.
 *
 */

public class SaveEvent  extends EditEvent  {
    private final static String UPDATE_KEY = "OutlineSaved";

    /**
     * Creates a new instance.
     *
     * @param r com.ralnetia.eas.ralnetia.ui.outline.Representation
     * @return SaveEvent object
     */
    public static SaveEvent create(Representation r)
    {
        return new SaveEvent(r);
    }

    private SaveEvent() {
        super();
    }

    /**
     * @param r Representation
     */
    private SaveEvent(Representation r) {
        // The base flags differ from the edit events, and the save never marks a restructure.
        super(r,0,false,true);
        fRestructure = false;
    }

    /**
     * The label is a fixed string with no arguments, so MessageFormat is not used.
     */
    public String getTransactionLabel() {
        return ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),

                                                 UPDATE_KEY);
    }

}
