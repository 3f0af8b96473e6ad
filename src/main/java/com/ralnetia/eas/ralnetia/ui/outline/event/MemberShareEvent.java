/*
 * Records a change to a member's share option as an undoable outline edit. The constructor
 * captures the member's current share as the undo target. It also decides, from the old value, the
 * new value and the member's dimension, whether to set the inherited fRestructure flag.
 * performUndo sends the captured share through Transport and copies it onto the member only if
 * that call succeeds.
 */
package com.ralnetia.eas.ralnetia.ui.outline.event;

import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * User interface event object for setting the share option of a member.
 *
 */

public class MemberShareEvent extends MemberEditEvent {
    private final static String UPDATE_KEY = "MemberShareSet";
    private final static String UNDO_KEY = "MemberShareSetUndo";

    /**
     * The factory path always overwrites these defaults; only the private no-arg constructor
     * leaves them as DATA.
     */
    private Share value = Share.DATA;
    private Share original = Share.DATA;

    public static MemberShareEvent create(Representation r, Member m, Share shareType) {
        return new MemberShareEvent(r,m,shareType);
    }

    private MemberShareEvent() {
        super();
    }

    private MemberShareEvent(Representation r, Member m, Share shareVal) {
        super(r,0,true,false,m);

        value = shareVal;
        // This is read before any change is applied, so it is the value that undo restores.
        original = m.getShare();

        Member stdDimension = r.getOutlineModel().getDimensionFor(m);
        fRestructure = false;
        // If no dimension is found for the member, the edit is always flagged for restructure.
        if (stdDimension == null) {
            fRestructure = true;
        }
        else {
            // shareVal must be non-null here, because equals is called on it.
            if (shareVal.equals(Share.SHARE) || original.equals(Share.SHARE)) {
                fRestructure = true;
            }
            else {
                if (shareVal.equals(Share.DYNCALCSTORE)) {
                    // On a sparse dimension, DATA to DYNCALCSTORE gives true and DYNCALCNOSTORE to
                    // DYNCALCSTORE gives false. On a dense dimension, DATA to DYNCALCSTORE gives
                    // false and DYNCALCNOSTORE to DYNCALCSTORE gives true.
                    fRestructure = ((stdDimension.getDimensionStorageType().equals(DimensionStorageType.SPARSE) &&
                                     !original.equals(Share.DYNCALCNOSTORE)) ||
                                    (stdDimension.getDimensionStorageType().equals(DimensionStorageType.DENSE) &&
                                     original.equals(Share.DYNCALCNOSTORE)));
                }
                else if (shareVal.equals(Share.DYNCALCNOSTORE)) {
                    // Any other target, such as DATA to DATA, leaves the flag false.
                    fRestructure = !original.equals(Share.DYNCALCSTORE);
                }
            }
        }
    }

    public Share getValue() {
        return value;
    }

    public String getTransactionLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UPDATE_KEY),
                                    member.getName(),
                                    value.toString());
    }

    public String getUndoLabel() {
        return MessageFormat.format(ResourceUtilities.getStringSafely(ResourceUtilities.getBundle(EditEvent.class, Locale.getDefault()), UNDO_KEY),
                                    member.getName(),
                                    value.toString());
    }

    public void dispose() {
        // The label methods call value.toString(), so they must run before dispose.
        value = null;
        original = null;

        super.dispose();
    }

    public boolean performUndo() {
        // The member changes only when Transport reports success; the base undo result is returned
        // either way.
        if (Transport.assignMemberShare(representation, member, original)) {
            member.setShare(original);
        }

        return super.performUndo();
    }

}
