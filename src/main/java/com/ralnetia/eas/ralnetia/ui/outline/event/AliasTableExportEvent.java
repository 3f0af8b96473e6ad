/*
 * Event recording that an alias table was exported, carrying the table and a localized label. It
 * passes true as the fourth constructor flag to EditEvent, where the import event passes false.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public final class AliasTableExportEvent extends EditEvent
{
    private static final String TRANSACTION_KEY = "AliasTableExported";

    private AliasTable table = null;

    //
    // static factory.
    //
    public static AliasTableExportEvent create(Representation repr, AliasTable table)
    {
        return new AliasTableExportEvent(repr, table);
    }

    private AliasTableExportEvent() { ; }

    private AliasTableExportEvent(Representation repr, AliasTable table)
    {
        super(repr, 0, false, true);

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
