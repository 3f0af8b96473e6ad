/*
 * Event recording that one alias table was deleted, or all of them when the table is null; like
 * the clear event, it chooses its label by that null check.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class AliasTableDeleteEvent extends EditEvent
{
    private static final String SINGLE_KEY = "AliasTableDeleted";
    private static final String ALL_KEY = "AliasTableAllDeleted";

    private AliasTable table = null;

    //
    // static factory.
    //
    public static AliasTableDeleteEvent create(Representation repr,
                                               AliasTable table)
    {
        return new AliasTableDeleteEvent(repr, table);
    }

    private AliasTableDeleteEvent() { ; }

    private AliasTableDeleteEvent(Representation repr, AliasTable table)
    {
        super(repr, 0, false);

        this.table = table;
    }

    public AliasTable getTable()
    {
        return table;
    }

    public String getTransactionLabel()
    {
        ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

        // Unlike the clear event, the single-table text formats the table object itself as {0},
        // not its name; the all-tables text is returned unformatted.
        if (this.table != null)
        {
            String msg = ResourceUtilities.getStringSafely(bundle, SINGLE_KEY);
            return MessageFormat.format(msg, new Object[] { this.table });
        }
        else
        {
            return ResourceUtilities.getStringSafely(bundle, ALL_KEY);
        }
    }

    /**
     * Drops the table reference after the base class has disposed.
     */
    public void dispose()
    {
        super.dispose();

        this.table = null;
    }
}
