/*
 * Records that an alias was set on a dynamic time series member, keeping a MemberAlias constructed
 * from the caller's. Undo asks Transport to delete the member's alias for that alias's table name
 * and then refreshes the outline model's time series. The labels show the member name and the
 * alias table name.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

public class DTSSetAliasEvent extends DTSEvent {

    private static final String UPDATE_KEY = "DTSSetAlias";
    private static final String UNDO_KEY = "DTSSetAliasUndo";

    private MemberAlias alias = null;

    public static DTSSetAliasEvent create( Representation representation,
        DynamicTimeSeries dts, MemberAlias ma ) {
        return new DTSSetAliasEvent( representation, dts, ma );
    }

    protected DTSSetAliasEvent() {}

    protected DTSSetAliasEvent( Representation representation, DynamicTimeSeries dts, MemberAlias ma ) {
        super( representation, true, false, dts );
        alias = new MemberAlias( ma );
    }

    public void dispose() {
        if ( alias != null ) {
            alias = null;
        }
        super.dispose();
    }

    public String getTransactionLabel() {
        // Both labels read the alias, so they have to be requested before dispose clears it.
        return MessageFormat.format( ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class, Locale.getDefault()), UPDATE_KEY),
            dtsName, alias.getTableName() );
    }

    public String getUndoLabel() {
        return MessageFormat.format( ResourceUtilities.getStringSafely( ResourceUtilities.getBundle( EditEvent.class, Locale.getDefault()), UNDO_KEY),
            dtsName, alias.getTableName() );
    }

    public boolean performUndo() {
        // A missing alias, after dispose or from the no-argument constructor, counts as a
        // successful undo and makes no Transport call.
        if ( alias == null ) {
            return true;
        }
        if ( !Transport.deleteDTSMemberAlias( representation,
            dtsName, alias.getTableName() ) ) {
            fUndoable = false;
        }
        // The refresh runs whether or not the delete succeeded. The result is fUndoable, so a
        // failed delete returns false and leaves the event not undoable.
        representation.getOutlineModel().updateDynamicTimeSeries();
        return fUndoable;
    }

}
