/*
 * Event recording that one alias table's contents were copied into another, optionally merged. It
 * exposes both tables and the merge flag, and supplies a localized transaction label.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class AliasTableCopyEvent extends EditEvent
{
    private static final String TRANSACTION_KEY = "AliasTableCopied";

    private AliasTable targetTable = null;
    private AliasTable sourceTable = null;
    /**
     * Exposed through isCopyMerge; the transaction label does not depend on it.
     */
    private boolean merged = false;

    //
    // static factory.
    //
    public static AliasTableCopyEvent create(Representation repr,
                                             AliasTable target,
                                             AliasTable source,
                                             boolean merged)
    {
        return new AliasTableCopyEvent(repr, target, source, merged);
    }

    private AliasTableCopyEvent() { ; }

    private AliasTableCopyEvent(Representation repr,
                                AliasTable target,
                                AliasTable source,
                                boolean merged)
    {
        super(repr, 0, false);

        this.targetTable = target;
        this.sourceTable = source;
        this.merged = merged;
    }

    public AliasTable getSourceTable()
    {
        return this.sourceTable;
    }

    public AliasTable getTargetTable()
    {
        return this.targetTable;
    }

    public boolean isCopyMerge()
    {
        return this.merged;
    }

    /**
     * The pattern gets the source table as {0} and the target as {1}, the reverse of the factory's
     * argument order. Both are formatted from the table objects rather than from their names.
     */
    public String getTransactionLabel()
    {
        ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
        String msg = ResourceUtilities.getStringSafely(bundle, TRANSACTION_KEY);

        return MessageFormat.format(msg, new Object[] { this.sourceTable,
                                                        this.targetTable });
    }

    /**
     * Clears both table references after the base class has disposed; the merge flag is left as it
     * is.
     */
    public void dispose()
    {
        super.dispose();

        this.targetTable = null;
        this.sourceTable = null;
    }
}
