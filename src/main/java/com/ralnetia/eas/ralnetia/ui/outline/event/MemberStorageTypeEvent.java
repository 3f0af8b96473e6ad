/*
 * Records a change to a member's dimension storage type as an undoable outline edit. The
 * constructor keeps the requested type and the member's current type, and it always sets
 * fRestructure. The labels combine the member name with the new type. performUndo sends the
 * captured original type through Transport and updates the member only when that succeeds.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * User interface event object for setting the dimension storage type of a member.
 *
 */

public class MemberStorageTypeEvent extends MemberEditEvent {
    private final static String UPDATE_KEY = "MemberDimensionStorageTypeSet";
    private final static String UNDO_KEY = "MemberDimensionStorageTypeSetUndo";

    /**
     * The factory path overwrites both defaults; they remain only after the private no-arg
     * constructor.
     */
    private DimensionStorageType storageType = DimensionStorageType.SPARSE;
    private DimensionStorageType storageOriginal = DimensionStorageType.DENSE;

    public static MemberStorageTypeEvent create(Representation r, Member m, DimensionStorageType type) {
        return new MemberStorageTypeEvent(r,m,type);
    }

    private MemberStorageTypeEvent() {
        super();
    }

    private MemberStorageTypeEvent(Representation r, Member m, DimensionStorageType storageTypeVal) {
        super(r,0,true,false,m);

        storageType = storageTypeVal;
        // This is read at construction, before the edit applies, so it is the value that undo
        // restores.
        storageOriginal = m.getDimensionStorageType();
        // Unlike the share event, every storage type change is flagged, whatever the old or new
        // value.
        fRestructure = true;
    }

    public DimensionStorageType getStorageType() {
        return storageType;
    }

    public DimensionStorageType getOriginalStorageType() {
        return storageOriginal;
    }

    public String getTransactionLabel() {
        // storageType must still be non-null here, so this must not be called after dispose.
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY),
                                    member.getName(),
                                    storageType.toString());
    }

    public String getUndoLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UNDO_KEY),
                                    member.getName(),
                                    storageType.toString());
    }

    public void dispose() {
        storageType = null;
        storageOriginal = null;

        super.dispose();
    }

    public boolean performUndo() {
        // The base undo result is returned whether or not the Transport call succeeded.
        if (Transport.assignMemberStorageType(representation, member, storageOriginal)) {
            member.setDimensionStorageType(storageOriginal);
        }

        return super.performUndo();
    }

}
