/*
 * Undoable event recording an alias table rename. It holds the old name and the name the table had
 * when the event was created, and its undo renames the table back through Transport.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class AliasTableRenameEvent extends EditEvent
{
    private static final String TRANSACTION_KEY = "AliasTableRenamed";
    private static final String UNDO_KEY = "AliasTableRenamedUndo";

    private AliasTable table = null;
    private String origName = "";
    private String newName = "";

    //
    // static factory.
    //
    public static AliasTableRenameEvent create(Representation repr, AliasTable table, String origName)
    {
        return new AliasTableRenameEvent(repr, table, origName);
    }

    private AliasTableRenameEvent() { ; }

    /**
     * The table must not be null and must already carry its new name, because newName is read from
     * it here. A later rename of the same table does not change the stored newName.
     */
    private AliasTableRenameEvent(Representation repr, AliasTable table, String origName)
    {
        super(repr, 0, true);

        this.table = table;
        this.origName = origName;
        this.newName = table.getName();
    }

    public AliasTable getTable()
    {
        return table;
    }

    public String getOriginalName()
    {
        return this.origName;
    }

    public String getNewName()
    {
        return this.newName;
    }

    /**
     * Both labels fill {0} with the old name and {1} with the new one.
     */
    public String getTransactionLabel()
    {
        String msg = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                                                       TRANSACTION_KEY);
        return MessageFormat.format(msg, new Object[] { this.origName, this.newName });
    }

    public String getUndoLabel()
    {
        String msg = ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(this.getClass(), Locale.getDefault()),
                                                       UNDO_KEY);
        return MessageFormat.format(msg, new Object[] { this.origName, this.newName });
    }

    /**
     * The names are reset to empty strings rather than to null, and the table reference is
     * dropped.
     */
    public void dispose()
    {
        super.dispose();

        this.origName = "";
        this.newName = "";
        this.table = null;
    }

    /**
     * Renames from the stored new name back to the original. When there is no representation, only
     * the base undo runs.
     */
    public boolean performUndo()
    {
        if (this.representation != null)
        {
            Transport.renameAliasTable(this.representation, this.newName, this.origName);
        }

        return super.performUndo();
    }
}
