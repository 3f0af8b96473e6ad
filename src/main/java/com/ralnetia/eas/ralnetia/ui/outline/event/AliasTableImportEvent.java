/*
 * Event recording that an alias table was imported, carrying the table and a localized label. It
 * passes false as the fourth constructor flag to EditEvent, where the export event passes true.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public final class AliasTableImportEvent extends EditEvent
{
    private static final String TRANSACTION_KEY = "AliasTableImported";

    private AliasTable table = null;

    //
    // static factory.
    //
    public static AliasTableImportEvent create(Representation repr, AliasTable table)
    {
        return new AliasTableImportEvent(repr, table);
    }

    private AliasTableImportEvent() { ; }

    private AliasTableImportEvent(Representation repr, AliasTable table)
    {
        super(repr, 0, false, false);

        this.table = table;
    }

    public AliasTable getAliasTable()
    {
        return this.table;
    }

    /**
     * The pattern's {0} is filled from the table object itself.
     */
    public String getTransactionLabel()
    {
        String msg = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()), 
                                                       TRANSACTION_KEY);
        return MessageFormat.format(msg, new Object[] { this.table });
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
