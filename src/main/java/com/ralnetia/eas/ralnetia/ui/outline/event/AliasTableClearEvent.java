/*
 * Undo-history event recording that one alias table was cleared, or every alias table when the
 * table is null; the null case changes only which resource label it reports.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class AliasTableClearEvent extends EditEvent
{
    private static final String SINGLE_KEY = "AliasTableCleared";
    private static final String ALL_KEY = "AliasTableAllCleared";

    private AliasTable table = null;

    //
    // static factory.
    //
    public static AliasTableClearEvent create(Representation repr,
                                              AliasTable table)
    {
        return new AliasTableClearEvent(repr, table);
    }

    private AliasTableClearEvent() { ; }

    private AliasTableClearEvent(Representation repr, AliasTable table)
    {
        super(repr, 0, false);

        this.table = table;
    }

    public AliasTable getTable()
    {
        return table;
    }

    /**
     * A non-null table fills {0} with its name. With no table, the all-tables text is returned
     * unformatted, so that pattern takes no arguments.
     */
    public String getTransactionLabel()
    {
        ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

        if (this.table != null)
        {
            String msg = ResourceUtilities.getStringSafely(bundle, SINGLE_KEY);
            return MessageFormat.format(msg, table.getName());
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
