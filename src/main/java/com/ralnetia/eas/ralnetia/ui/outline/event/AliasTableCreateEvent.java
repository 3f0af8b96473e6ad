/*
 * Undoable event recording that an alias table was created; its undo deletes that table on the
 * server through Transport before running the base undo.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public final class AliasTableCreateEvent extends EditEvent
{
    private static final String TRANSACTION_KEY = "AliasTableCreated";
    private static final String UNDO_KEY = "AliasTableCreatedUndo";

    private AliasTable table = null;

    // static factory.
    //
    public static AliasTableCreateEvent create(Representation repr, AliasTable table)
    {
        return new AliasTableCreateEvent(repr, table);
    }

    private AliasTableCreateEvent() { }

    private AliasTableCreateEvent(Representation repr, AliasTable table)
    {
        super(repr, 0, true);

        this.table = table;
    }

    public AliasTable getAliasTable()
    {
        return table;
    }

    /**
     * Both labels pass the table object as {0}, so the text shown is whatever MessageFormat
     * produces for that object.
     */
    public String getTransactionLabel()
    {
        String msg = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()), 
                                                       TRANSACTION_KEY);
        return MessageFormat.format(msg, new Object[] { this.table });
    }

    public String getUndoLabel()
    {
        String msg = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()), 
                                                       UNDO_KEY);
        return MessageFormat.format(msg, new Object[] { this.table });
    }

    /**
     * Deletion is skipped when there is no representation, but the base undo still runs and its
     * result is returned.
     */
    public boolean performUndo()
    {
        if (this.representation != null)
        {
            Transport.deleteAliasTable(this.representation, this.table);
        }

        return super.performUndo();
    }

    /**
     * Drops the table reference once the base class has disposed.
     */
    public void dispose()
    {
        super.dispose();

        this.table = null;
    }
}
